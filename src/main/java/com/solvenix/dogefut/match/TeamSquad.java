/*
 * Plain holder grouping a squad builder, formation, team name and two image URL strings for one
 * team.
 */
package com.solvenix.dogefut.match;

import com.solvenix.dogefut.squadbuilder.SBFormation;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class TeamSquad {
    public SquadBuilder squadBuilder;
    public SBFormation formation;
    public String teamName;
    public String localImgUrl;
    public String avatarUrl;
}
