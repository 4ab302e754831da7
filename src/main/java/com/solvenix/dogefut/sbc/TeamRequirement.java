/*
 * Requirement that is met when enough of the first eleven squad slots hold cards from one club.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class TeamRequirement implements SBCRequirement {

    private String teamName;
    private int clubId;
    private int minPlayers;

    public TeamRequirement(String teamName, int clubId, int minPlayers) {
        this.clubId = clubId;
        this.teamName = teamName;
        this.minPlayers = minPlayers;
    }

    @Override
    public String getRequirementText(MainActivity activity) {
        return activity.getString(R.string.req_team_min, teamName, minPlayers);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        int players = 0;
        // Counts slots 0 to 10 only and skips empty slots. With minPlayers 3 and club cards in
        // slots 0, 4 and 9, the count is 3, so it passes; a minPlayers of 0 always passes.
        for (int i = 0; i < 11; i++) {
            SBCard sbCard = squadBuilder.getCardAt(i);
            if (sbCard != null && sbCard.getClubId() == clubId) {
                players++;
            }
        }
        return players >= minPlayers;
    }
}
