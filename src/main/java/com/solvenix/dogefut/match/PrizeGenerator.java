/*
 * Maps a count of won matches to a list of prize pack names, with one table for ordinary play and
 * one for tournaments. Both methods read the count stored at construction, and any count above 3,
 * or below 0, falls to the default list.
 */
package com.solvenix.dogefut.match;

import java.util.Arrays;
import java.util.List;

public class PrizeGenerator {

    /**
     * Read on every call, so changing it after construction changes the lists returned.
     */
    public int winningMatches;

    public PrizeGenerator(int winningMatches) {
        this.winningMatches = winningMatches;
    }

    public List<String> getPrizesPacks() {
        // The lists come from Arrays.asList, so they are fixed-size: add or remove throws
        // UnsupportedOperationException.
        List<String> res;
        switch (winningMatches) {
            case 0:
                res = Arrays.asList("silver","tots2", "gold");
                break;
            case 1:
                res = Arrays.asList("red", "toty1", "allgold");
                break;
            case 2:
                res = Arrays.asList("red", "toty1", "83+");
                break;
            case 3:
                res = Arrays.asList("toty2", "threered", "84+");
                break;
            default:
                res = Arrays.asList("tots3p", "90+", "85+");
        }
        return res;
    }

    public List<String> getTournamentPrizesPacks(int idx) {
        List<String> res;
        switch (winningMatches) {
            case 0:
                res = Arrays.asList("red");
                break;
            case 1:
                res = Arrays.asList("twored", "tots2");
                break;
            case 2:
                res = Arrays.asList("threered", "toty1");
                break;
            case 3:
                res = Arrays.asList("threered", "toty2", "84+");
                break;
           default:
               // idx is read only here: with four or more wins, idx 20 gives the first list and
               // any other idx gives the second.
               if (idx==20) {
                   res = Arrays.asList("allred", "toty4", "tots12");
               } else {
                   res = Arrays.asList("allred", "toty3", "tots1");
               }

        }
        return res;
    }
}
