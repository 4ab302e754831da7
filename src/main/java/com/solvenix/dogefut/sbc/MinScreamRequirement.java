/*
 * Requires at least a configured number of SCREAM cards among the eleven squad slots, and shows
 * that number in the requirement text.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class MinScreamRequirement implements SBCRequirement {
    private int scream;

    public MinScreamRequirement(int totw) {
        scream = totw;
    }

    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_scream_players, scream);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        int screamCount = 0;
        for (int i = 0; i < 11; ++i) {
            SBCard card = squadBuilder.getCardAt(i);
            // Empty slots and every type other than SCREAM are skipped.
            if (card != null && card.getCardType() == CardType.SCREAM) {
                ++screamCount;
            }
        }
        // The comparison is inclusive: with scream 3, three SCREAM cards pass and two fail. A
        // value of 0 passes any squad.
        return screamCount >= scream;
    }
}
