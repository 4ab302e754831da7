/*
 * Holds a tournament's name and card type as two plain strings.
 */
package com.solvenix.dogefut.dogemaster;

public class TournamentFirebaseBean {
    public String name;
    public String cardType;
}
