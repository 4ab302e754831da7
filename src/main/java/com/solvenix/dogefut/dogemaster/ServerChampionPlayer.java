/*
 * Holds a team entry as the server stores it, with a numeric logo id and an overall rating.
 */
package com.solvenix.dogefut.dogemaster;

import java.util.List;

public class ServerChampionPlayer {
    public String name;
    public int logoId;
    public List<Integer> players;
    public List<Boolean> playersLoyalty;
    public int overall;
    public String formation;
}
