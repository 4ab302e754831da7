/*
 * Mutable pair of two position values, set once through the constructor.
 */
package com.solvenix.dogefut.squadbuilder;

public class CardLink {
    public int fromPos;
    public int toPos;

    public CardLink(int fromPos, int toPos) {
        this.fromPos = fromPos;
        this.toPos = toPos;
    }
}
