/*
 * Requires all eleven squad slots to hold cards from one configured club, matched by club id,
 * while the requirement text shows the separately supplied team name.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class ExactlyTeamRequirement implements SBCRequirement {
    /**
     * Used only for display; matching relies on clubId alone.
     */
    private String teamName;
    private int clubId;

    public ExactlyTeamRequirement(String teamName, int clubId) {
        this.clubId = clubId;
        this.teamName = teamName;
    }

    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_exactly_team, teamName);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        for (int i = 0; i < 11; ++i) {
            SBCard card = squadBuilder.getCardAt(i);
            // Returns false at the first empty slot or card from another club, so the loop stops
            // early instead of counting.
            if (card == null || card.getClubId() != clubId) {
                return false;
            }
        }
        return true;
    }
}
