/*
 * Immutable SBCard: every value is fixed by the constructor, and the two legend checks are derived
 * from the card type.
 */
package com.solvenix.dogefut.squadbuilder;

import com.solvenix.dogefut.game.CardType;

public class SBCardImpl implements SBCard {
	private int clubId;
	private int nationId;
	private String clubCode;
	private String leagueCode;
	private int leagueId;
	private int overall;
	private String position;
	private int playerId;
	private String playerName;
	private int inventoryId;
	private CardType cardType;
	private int cardId;

	/**
	 * The arguments are not in field order: cardId, inventoryId, playerId, nationId, leagueId,
	 * overall, position, clubId, playerName and cardType come first, and clubCode and leagueCode
	 * come last. Swapping two int arguments still compiles.
	 */
	public SBCardImpl(int cardId,
			int inventoryId,
			int playerId,
					  int nationId,
					  int leagueId,
					  int overall,
					  String position,
					  int clubId,
					  String playerName,
					  CardType cardType, String clubCode, String leagueCode) {
		this.cardId = cardId;
		this.clubCode = clubCode;
		this.leagueCode = leagueCode;
		this.cardType = cardType;
		this.inventoryId = inventoryId;
		this.nationId = nationId;
		this.leagueId = leagueId;
		this.overall = overall;
		this.position = position;
		this.clubId = clubId;
		this.playerName = playerName;
		this.playerId = playerId;
	}

	public String getClubCode() {
		return clubCode;
	}

	public String getLeagueCode() {
		return leagueCode;
	}

	/**
	 * True only for LEGEND cards.
	 */
	@Override
	public boolean isLegend() {
		return cardType == CardType.LEGEND;
	}

	/**
	 * Wider than isLegend: LEGEND and PRO cards both return true, so a PRO card counts here but
	 * not in isLegend.
	 */
	@Override
	public boolean isLegendChemisty() {
		return cardType == CardType.LEGEND || cardType == CardType.PRO;
	}

	@Override
	public int getClubId() {
		return clubId;
	}

	@Override
	public int getNationId() {
		return nationId;
	}

	@Override
	public int getOverall() {
		return overall;
	}

	@Override
	public String getPosition() {
		return position;
	}

	@Override
	public int getLeagueId() {
		return leagueId;
	}

	@Override
	public int getPlayerId() {
		return playerId;
	}

	@Override
	public String getPlayerName() {
		return playerName;
	}

	@Override
	public int getInventoryId() {
		return inventoryId;
	}

	@Override
	public CardType getCardType() {
		return cardType;
	}

	@Override
	public int getCardId() {
		return cardId;
	}
}
