/*
 * Read-only card data used by squad-building code; SBCardImpl supplies it from constructor values.
 */
package com.solvenix.dogefut.squadbuilder;

import com.solvenix.dogefut.game.CardType;

public interface SBCard {

	int getClubId();

	int getNationId();

	int getOverall();

	String getPosition();

	int getLeagueId();

	int getPlayerId();

	String getPlayerName();

	String getClubCode();

	String getLeagueCode();

	boolean isLegend();

	boolean isLegendChemisty();

	int getInventoryId();

	CardType getCardType();

	int getCardId();
}
