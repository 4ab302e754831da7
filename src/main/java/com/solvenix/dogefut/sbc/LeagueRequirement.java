/*
 * Requires at least a configured number of the eleven squad slots to hold cards from one league,
 * matched by league id, and words its text differently when all eleven are required.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class LeagueRequirement implements SBCRequirement {

    private int leagueId;
    /**
     * Android string resource id of the league name, resolved each time the text is built.
     */
    private int leagueStrId;
    private int minPlayers;

    public LeagueRequirement(int leagueStrId, int leagueId, int minPlayers) {
        this.leagueId = leagueId;
        this.leagueStrId = leagueStrId;
        this.minPlayers = minPlayers;
    }

    @Override
    public String getRequirementText(MainActivity mainActivity) {
        // The "exactly 11" wording is used only when minPlayers is 11; any other value gets the
        // minimum wording with the count.
        return minPlayers == 11 ? mainActivity.getString(R.string.req_exactly_11_league,
                mainActivity.getString(leagueStrId)) : mainActivity.getString(R.string.req_league_min,
                mainActivity.getString(leagueStrId), minPlayers);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        int players = 0;
        for (int i = 0; i < 11; ++i) {
            SBCard card = squadBuilder.getCardAt(i);
            if (card != null && card.getLeagueId() == leagueId) {
                ++players;
            }
        }
        // With minPlayers 3, four league cards pass. Only 11 slots are counted, so a minPlayers
        // above 11 can never be met.
        return players >= minPlayers;
    }
}
