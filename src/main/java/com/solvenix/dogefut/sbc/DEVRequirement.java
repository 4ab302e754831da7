/*
 * Requirement met when any of the 11 squad slots holds the card whose id is 30000.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class DEVRequirement implements SBCRequirement {

    @Override
    public String getRequirementText(MainActivity activity) {
        return activity.getString(R.string.req_dev);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        // Returns at the first match, and empty slots are skipped.
        for (int i = 0; i < 11; i++) {
            SBCard sbCard = squadBuilder.getCardAt(i);
            if (sbCard != null && sbCard.getCardId() == 30000) {
                return true;
            }
        }
        return false;
    }
}
