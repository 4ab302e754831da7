/*
 * Holds one team entered in a bracket; Tournament sets myTeam when this entry's uid equals the
 * local uid.
 */
package com.solvenix.dogefut.dogemaster;

import android.graphics.drawable.Drawable;

import java.util.List;

public class ChampionPlayer {
    public String name;

    public List<Integer> players;
    public List<Boolean> playersLoyalty;

    public String flagImg;
    public Drawable logo;

    public String formation;
    public String uid;
    public boolean myTeam;
}
