/*
 * Passes when the squad builder's team chemistry reaches a configured minimum, which is also shown
 * in the requirement text.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class MinTeamChemistryRequirement implements SBCRequirement {
    private int minChemistry;

    public MinTeamChemistryRequirement(int minRating) {
        this.minChemistry = minRating;
    }

    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_chemistry, minChemistry);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        // Chemistry comes from the squad builder itself, and the test is inclusive, so chemistry
        // equal to the minimum passes.
        return squadBuilder.getTeamChemistry() >= minChemistry;
    }
}
