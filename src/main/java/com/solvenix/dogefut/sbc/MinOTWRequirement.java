/*
 * Requires at least a configured number of OTW cards among the eleven squad slots, and shows that
 * number in the requirement text.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class MinOTWRequirement implements SBCRequirement {
    private int otws;

    public MinOTWRequirement(int otws) {
        this.otws = otws;
    }

    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_otw, otws);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        int otwCount = 0;
        for (int i = 0; i < 11; ++i) {
            SBCard card = squadBuilder.getCardAt(i);
            // Only the single OTW type counts; empty slots are skipped.
            if (card != null && card.getCardType() == CardType.OTW) {
                ++otwCount;
            }
        }
        // The comparison is inclusive: with otws 2, two or more OTW cards pass and one fails. An
        // otws of 0 passes any squad.
        return otwCount >= otws;
    }
}
