/*
 * Maps a champions win count to a rank and three reward case codes through a fixed ladder of
 * twelve tiers, from Bronze 3 up to Elite 1. The result is returned as a plain Reward holder that
 * RankDialogCreator displays and grants.
 */
package com.solvenix.dogefut.champions;

public class RewardsManager {

    /**
     * Thresholds are tested from highest down and the first one met decides, so each band runs
     * from its threshold up to the next. For example, 30 wins fails 34 and 32 but meets 29, giving
     * res 10, rank Elite 3 and prizes allred, 89+ and tots4p. Anything below 2 wins, including
     * zero or negative counts, falls through to Bronze 3.
     */
    public static Reward getRewardForMatches(int wins) {
        String prize1;
        String prize2;
        String prize3;
        String rankName;
        int res;

        if (wins >= 34) {
            res = 12;
            rankName = "Elite 1";
            prize1 = "allred";
            prize2 = "91+";
            prize3 = "tots5p";
        } else if (wins >= 32) {
            res = 11;
            rankName = "Elite 2";
            prize1 = "allred";
            prize2 = "90+";
            prize3 = "tots5p";
        } else if (wins >= 29) {
            res = 10;
            rankName = "Elite 3";
            prize1 = "allred";
            prize2 = "89+";
            prize3 = "tots4p";
        } else if (wins >= 25) {
            res = 9;
            rankName = "Gold 1";
            prize1 = "allred";
            prize2 = "88+";
            prize3 = "tots4p";
        } else if (wins >= 21) {
            res = 8;
            rankName = "Gold 2";
            prize1 = "allred";
            prize2 = "87+";
            prize3 = "tots3p";
        } else if (wins >= 18) {
            res = 7;
            rankName = "Gold 3";
            prize1 = "allred";
            prize2 = "86+";
            prize3 = "tots3p";
        } else if (wins >= 14) {
            res = 6;
            rankName = "Silver 1";
            prize1 = "threered";
            prize2 = "86+";
            prize3 = "tots2p";
        } else if (wins >= 11) {
            res = 5;
            rankName = "Silver 2";
            prize1 = "threered";
            prize2 = "85+";
            prize3 = "tots2p";
        } else if (wins >= 8) {
            res = 4;
            rankName = "Silver 3";
            prize1 = "twored";
            prize2 = "85+";
            prize3 = "tots2p";
        } else if (wins >= 5) {
            res = 3;
            rankName = "Bronze 1";
            prize1 = "twored";
            prize2 = "84+";
            prize3 = "tots1";
        } else if (wins >= 2) {
            res = 2;
            rankName = "Bronze 2";
            prize1 = "red";
            prize2 = "84+";
            prize3 = "tots1";
        } else {
            res = 1;
            rankName = "Bronze 3";
            prize1 = "red";
            prize2 = "83+";
            prize3 = "tots1";
        }
        Reward reward = new Reward();
        // res runs from 1 to 12, so the names go from reward1 to reward12; RankDialogCreator loads
        // the prize image by this name.
        reward.fileName = "reward" + res;
        reward.name = rankName;
        reward.prize1 = prize1;
        reward.prize2 = prize2;
        reward.prize3 = prize3;
        return reward;
    }

    /**
     * The claim button passes prize1, prize2 and prize3 to insertCase in that order.
     */
    public static class Reward {
        public String fileName;
        public String name;
        public String prize1;
        public String prize2;
        public String prize3;
    }
}
