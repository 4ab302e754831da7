/*
 * Requirement that all 11 slots hold cards of the LEGEND type.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class ExactlyLegendRequirement implements SBCRequirement {

    @Override
    public String getRequirementText(MainActivity activity) {
        return activity.getString(R.string.req_exactly_legend_players);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        // Empty slots and other types are not counted, so only a full squad of legends reaches 11.
        int totwCount = 0;
        for (int i = 0; i < 11; i++) {
            SBCard sbCard = squadBuilder.getCardAt(i);
            if (sbCard != null && sbCard.getCardType() == CardType.LEGEND) {
                totwCount++;
            }
        }
        return totwCount == 11;
    }
}
