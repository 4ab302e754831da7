/*
 * Holds a match result: goals for each side plus penalty goals, which the two-argument constructor
 * leaves at zero.
 */
package com.solvenix.dogefut.dogemaster;

public class Score {
    public int goals1;
    public int goals2;

    public int penalty1;
    public int penalty2;


    public Score(int goals1, int goals2) {
        this.goals1 = goals1;
        this.goals2 = goals2;
    }

    public Score(int goals1, int goals2, int penalty1, int penalty2) {
        this.goals1 = goals1;
        this.goals2 = goals2;
        this.penalty1 = penalty1;
        this.penalty2 = penalty2;
    }


    /**
     * Returns 0 when the first side wins and 1 when the second side wins. With level goals,
     * penalties decide, and equal penalties go to 1. For example, 2:1 gives 0, and 1:1 with
     * penalties 3:4 gives 1.
     */
    public int getWinnerIndex() {
        int specialValue;
        if (this.goals1 == this.goals2) {
            specialValue = this.penalty1 <= this.penalty2 ? 1 : 0;
        } else {
            specialValue = this.goals1 <= this.goals2 ? 1 : 0;
        }
        return specialValue;
    }


    /**
     * Shows goals only, so a 1:1 match decided on penalties still prints as 1:1.
     */
    @Override
    public String toString() {
        return "" + goals1 + ":" + goals2;
    }
}
