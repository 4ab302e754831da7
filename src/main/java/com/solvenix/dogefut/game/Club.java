/*
 * Plain club record, found by id through ClubDao.
 */
package com.solvenix.dogefut.game;

public class Club {

    public int id;
    public String code;
    public int leagueId;

    public Club() {
    }

}
