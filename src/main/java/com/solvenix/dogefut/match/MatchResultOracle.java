/*
 * Predicts a match from two team ratings. getChance turns the rating gap into a displayed win
 * percentage for the first team, and getScore draws a final score from a given Random. Both index
 * the same chancesWin table by the rating difference. getScore first picks the winner, then a
 * margin from calcGoalDifference and the loser's goals from calcLoserGoals, and the winner's total
 * is their sum, so a draw never comes out.
 */
package com.solvenix.dogefut.match;

import com.solvenix.dogefut.dogemaster.Score;
import com.solvenix.dogefut.utils.RandomCollection;

import java.util.Random;

public class MatchResultOracle {
    /**
     * Win chance in percent for the stronger side, indexed by rating difference; gaps of 20 or
     * more fall outside the table and are treated as certain.
     */
    private static final int[] chancesWin = {50, 52, 54, 56, 59, 62, 66, 70, 73, 76, 79, 82, 85, 88, 92, 94, 96, 98, 98, 99};
    /**
     * Weight of a two-goal margin when the weaker side wins, indexed by rating difference; it
     * falls as the gap grows, so upsets are mostly by one goal.
     */
    private static final int[] chances2GoalsWin2 = {25, 21, 17, 13, 9, 8, 7, 6, 5, 4, 3, 2, 1, 1, 1};
    /**
     * Weight of a two-goal margin when the stronger side wins; it rises with the gap, so lopsided
     * matches end more clearly.
     */
    private static final int[] chances2GoalsWin1 = {25, 27, 29, 32, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85};

    public static String getChance(int rank1, int rank2) {
        int res;
        int diff = Math.abs(rank1 - rank2);
        // Example: ratings 85 and 80 give diff 5 and 62%; with the order swapped, 80 against 85
        // gives 38%.
        if (chancesWin.length <= diff) {
            res = 100;
        } else {
            res = chancesWin[diff];
        }
        int rank;
        if (rank1 > rank2) {
            rank = res;
        } else {
            rank = 100 - res;
        }

        String rankStr;
        // 0 and 100 only arise when the gap is 20 or more, because the table tops out at 99.
        if (rank == 0) {
            rankStr = "<1%";
        } else if (rank == 100) {
            rankStr = ">99%";
        } else {
            rankStr = String.valueOf(rank) + "%";
        }
        return rankStr;
    }

    public static Score getScore(Random rand, int rank1, int rank2) {
        boolean wasSwap;

        // Puts the stronger side in rank1; wasSwap records whether the caller's order was
        // reversed, and equal ratings pick it at random.
        if (rank2 > rank1) {
            int swap = rank1;
            rank1 = rank2;
            rank2 = swap;
            wasSwap = true;
        } else if (rank2 < rank1)
            wasSwap = false;
        else {
            wasSwap = rand.nextBoolean();
        }

        boolean win1 = true;
        int diff = rank1 - rank2;
        // win1 means the stronger side wins: beyond the table it loses 1 time in 1000, otherwise
        // it wins with chancesWin[diff] percent, e.g. at diff 3 it wins when nextInt(100) is below
        // 56.
        if (chancesWin.length <= diff) {
            if (rand.nextInt(1000) == 0)
                win1 = false;
        } else if (rand.nextInt(100) >= chancesWin[diff])
            win1 = false;

        int goaldiff = calcGoalDifference(rand, diff, win1);
        int goal1 = calcLoserGoals(rand);
        int goal2 = goal1 + goaldiff;
        Score res;
        // The larger total becomes the first Score argument exactly when one of wasSwap and win1
        // holds.
        if (wasSwap ^ win1)
            res = new Score(goal2, goal1);
        else
            res = new Score(goal1, goal2);

        return res;
    }

    /**
     * Draws the losing side's goals from weights 10, 80, 5, 0.1 and 0.01 for 0 to 4 goals, so one
     * goal is the usual case and three or four are rare.
     */
    private static int calcLoserGoals(Random rand) {
        RandomCollection<Integer> randomCollection = new RandomCollection<>(rand);
        randomCollection.add(10, 0);
        randomCollection.add(80, 1);
        randomCollection.add(5, 2);
        randomCollection.add(0.1, 3);
        randomCollection.add(0.01, 4);
        return randomCollection.next();
    }

    /**
     * Margins run from 1 to 6 for a favourite's win and 1 to 4 for an upset; base sets the
     * two-goal weight and the rarer margins shrink from it. Example at diff 0 with the favourite
     * winning: base 25 gives weights 75, 25, 6.25, 1.25, 0.25 and 0.125. Gaps past the table reuse
     * its last entry.
     */
    private static int calcGoalDifference(Random rand, int diff, boolean win1) {
        int goaldiff;
        int base;
        if (win1) {
            if (chances2GoalsWin1.length <= diff) {
                base = chances2GoalsWin1[chances2GoalsWin1.length - 1];
            } else {
                base = chances2GoalsWin1[diff];
            }
            RandomCollection<Integer> randomCollection = new RandomCollection<>(rand);
            randomCollection.add(100 - base, 1);
            randomCollection.add(base, 2);
            randomCollection.add(base / 4f, 3);
            randomCollection.add(base / 20f, 4);
            randomCollection.add(base / 100f, 5);
            randomCollection.add(base / 200f, 6);
            goaldiff = randomCollection.next();
        } else {
            if (chances2GoalsWin2.length <= diff) {
                base = chances2GoalsWin2[chances2GoalsWin1.length - 1];
            } else {
                base = chances2GoalsWin2[diff];
            }
            RandomCollection<Integer> randomCollection = new RandomCollection<>(rand);
            randomCollection.add(100 - base, 1);
            randomCollection.add(base, 2);
            randomCollection.add(base / 10f, 3);
            randomCollection.add(base / 100f, 4);
            goaldiff = randomCollection.next();
        }
        return goaldiff;
    }
}
