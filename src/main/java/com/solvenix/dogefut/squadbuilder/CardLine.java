/*
 * Plain holder for two coordinate pairs and an integer color value.
 */
package com.solvenix.dogefut.squadbuilder;

public class CardLine {
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public int color;
}
