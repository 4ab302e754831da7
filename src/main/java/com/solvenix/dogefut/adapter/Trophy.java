/*
 * Holds a trophy's image file and display name, plus a count that TrophyAdapter shows as an "Nx "
 * prefix when it is above 1.
 */
package com.solvenix.dogefut.adapter;

public class Trophy {
    public String trophyFile;
    public String trophyName;
    public int cnt;

    public Trophy(String trophyFile, String trophyName, int cnt) {
        this.cnt = cnt;
        this.trophyFile = trophyFile;
        this.trophyName = trophyName;
    }
}
