/*
 * Describes one side of a match: formation, player card ids, name and images.
 */
package com.solvenix.dogefut.match;

import java.util.List;

public class MatchSquad {

    public String avatarUrl;
    public String localImgUrl;
    public List<Integer> players;
    public String formation;
    public String teamName;
}
