/*
 * Plain public-field record of one tournament entrant's formation, team, flag and player integers.
 */
package com.solvenix.dogefut.server;

import java.util.List;
import java.util.Set;

public class ServerPlayer {
    public String formation;
    public String teamName;
    public String flagImg;
    public List<Integer> players;
    public Set<Integer> playersLoyalty;
}
