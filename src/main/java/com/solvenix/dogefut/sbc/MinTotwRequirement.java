/*
 * Requires at least a configured number of TOTW cards of any tier among the eleven squad slots,
 * and shows that number in the requirement text.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class MinTotwRequirement implements SBCRequirement {
    private int totw;

    public MinTotwRequirement(int totw) {
        this.totw = totw;
    }

    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_totw, totw);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        int totwCount = 0;
        for (int i = 0; i < 11; ++i) {
            SBCard card = squadBuilder.getCardAt(i);
            // Only the three TOTW tiers count, so a MOVEMBER card does not help here. Empty slots
            // are skipped.
            if (card != null && (card.getCardType() == CardType.TOTW_BRONZE ||
                    card.getCardType() == CardType.TOTW_SILVER ||
                    card.getCardType() == CardType.TOTW_GOLD)) {
                ++totwCount;
            }
        }
        // The comparison is inclusive: with totw 2, two or three TOTW cards pass and one fails.
        return totwCount >= totw;
    }
}
