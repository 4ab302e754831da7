/*
 * Groups a bracket's results by round: eight, four and two matches, then the final.
 */
package com.solvenix.dogefut.dogemaster;

import java.util.List;

public class ScoresHolder {
    public List<Score> scores;
    public List<Score> scores2;
    public List<Score> scores3;
    public Score finalScore;
}
