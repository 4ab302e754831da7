/*
 * Public fields of a league, which LeagueDao indexes by id.
 */
package com.solvenix.dogefut.game;

public class League {
    public int id;
    public int flagId;
    public boolean hidden;
    public String code;
}
