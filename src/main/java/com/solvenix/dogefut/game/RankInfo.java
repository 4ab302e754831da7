/*
 * Plain holder of three public ints: rank, have and all.
 */
package com.solvenix.dogefut.game;

public class RankInfo {
    public int rank;
    public int have;
    public int all;
}
