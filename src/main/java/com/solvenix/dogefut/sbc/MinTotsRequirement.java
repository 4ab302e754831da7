/*
 * Requires at least a configured number of TOTS cards of any tier among the eleven squad slots,
 * and shows that number in the requirement text.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class MinTotsRequirement implements SBCRequirement {
    private int tots;

    public MinTotsRequirement(int totw) {
        this.tots = totw;
    }

    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_tots, tots);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        int totsCount = 0;
        for (int i = 0; i < 11; ++i) {
            SBCard card = squadBuilder.getCardAt(i);
            // Bronze, silver and gold TOTS all count alike. Empty slots and other types are
            // skipped.
            if (card != null && (card.getCardType() == CardType.TOTS_BRONZE ||
                    card.getCardType() == CardType.TOTS_SILVER ||
                    card.getCardType() == CardType.TOTS_GOLD)) {
                ++totsCount;
            }
        }
        // The comparison is inclusive: with tots 2, two or more TOTS cards pass and one fails.
        // Zero passes any squad.
        return totsCount >= tots;
    }
}
