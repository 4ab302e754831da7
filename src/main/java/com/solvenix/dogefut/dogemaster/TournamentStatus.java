/*
 * Named tournament states, listed in order from READY_TO_ADD to FINISHED.
 */
package com.solvenix.dogefut.dogemaster;

public enum TournamentStatus{
    READY_TO_ADD, WAIT_FOR_PLAYERS, WATCHED1, WATCHED2, WATCHED3, FINISHED
}
