/*
 * Holds one tournament offered in the list: its room, card image, squad requirement, allowed card
 * types, status, name and number.
 */
package com.solvenix.dogefut.dogemaster;

import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.sbc.SBCRequirement;

import java.util.List;

public class ActiveTournament {
    public String room;
    public String cardImg;
    public SBCRequirement requirement;
    public List<CardType> allowedCards;
    public TournamentStatus status = TournamentStatus.READY_TO_ADD;
    public String name;
    public int num;

}
