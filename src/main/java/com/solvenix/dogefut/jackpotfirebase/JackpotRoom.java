/*
 * Plain data holder for one jackpot room listing: its name, occupancy, rating range and limits.
 */
package com.solvenix.dogefut.jackpotfirebase;

public class JackpotRoom {
    public String name;
    public int players;
    public int maxPlayers;
    public int minSc;
    public int maxSc;
    public int maxSkins;
    public int maxSkinsPerUser;
    public int countDownSec;


}
