/*
 * Requirement that every one of the 11 slots holds a card whose league id equals leagueId.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class ExactlyLeagueRequirement implements SBCRequirement {

    private final int leagueId;

    public ExactlyLeagueRequirement(int leagueId) {
        this.leagueId = leagueId;
    }

    @Override
    public String getRequirementText(MainActivity activity) {
        int stringResource;
        // Six league ids have text. Any other id throws a RuntimeException when the text is
        // requested, although the object is built without error.
        switch (leagueId) {
            case 2:
                stringResource = R.string.req_league_spain_players;
                break;
            case 3:
                stringResource = R.string.req_league_italy_players;
                break;
            case 4:
                stringResource = R.string.req_league_german_players;
                break;
            case 16:
                stringResource = R.string.req_league_poland_players;
                break;
            case 1:
                stringResource = R.string.req_league_england_players;
                break;
            case 5:
                stringResource = R.string.req_league_french_players;
                break;
            default:
                throw new RuntimeException("Error: wrong countryID" + leagueId);
        }
        return activity.getString(stringResource);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        // Returns false at the first empty slot or card from another league, and true only after
        // all 11 slots match.
        for (int i = 0; i < 11; i++) {
            SBCard sbCard = squadBuilder.getCardAt(i);
            if (sbCard == null || sbCard.getLeagueId() != leagueId) {
                return false;
            }
        }
        return true;
    }
}
