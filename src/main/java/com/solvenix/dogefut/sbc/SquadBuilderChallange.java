/*
 * Plain data record for one challenge; a non-null childSBCs map makes it a group whose reward is
 * claimed after all its children are finished.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.game.CardType;

import java.util.List;
import java.util.Map;

public class SquadBuilderChallange {
    public String name;
    public String code;
    public int flagResId;
    /**
     * When null, the challenge shows flagResId instead of a reward card.
     */
    public Integer rewardPlayerId;
    public List<SBCRequirement> requirements;
    public List<CardType> allowedCards;
    /**
     * When null, canChangeFormation is true; otherwise it must name a formation known to
     * FormationDao.
     */
    public String formation;
    public String textColor;
    public String pack;
    public int tournamentNum;
    /**
     * A non-null value marks the challenge as a knockout challenge.
     */
    public String tournamentName;
    public String tournamentCardImg;
    public boolean reusable;
    public boolean futChampionsChallenge;
    public Map<String, SquadBuilderChallange> childSBCs;

    public boolean isKnockoutChallange() {
        return tournamentName != null;
    }

    public boolean isFutChampionsChallenge() {
        return futChampionsChallenge;
    }

    public boolean canChangeFormation() {
        return formation == null;
    }
}
