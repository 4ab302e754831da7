/*
 * Passes when the squad builder's team rating reaches a configured minimum, which is also shown in
 * the requirement text.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class MinTeamRatingRequirement implements SBCRequirement {
    private int minRating;

    public MinTeamRatingRequirement(int minRating) {
        this.minRating = minRating;
    }

    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_team_rating, minRating);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        // The rating is computed by the squad builder. The test is inclusive, so a rating equal to
        // minRating passes.
        return squadBuilder.getTeamRating() >= minRating;
    }
}
