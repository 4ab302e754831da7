/*
 * Requires the number of TOTW cards (bronze, silver or gold) in the eleven squad slots to equal a
 * configured count, and puts that count into the requirement text.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class ExactlyTotwRequirement implements SBCRequirement {
    /**
     * Target count, compared for equality rather than as a minimum.
     */
    private int totw;

    public ExactlyTotwRequirement(int totw) {
        this.totw = totw;
    }

    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_exactly_totw, totw);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        int totwCount = 0;
        for (int i = 0; i < 11; ++i) {
            SBCard card = squadBuilder.getCardAt(i);
            if (card != null && (card.getCardType() == CardType.TOTW_BRONZE ||
                    card.getCardType() == CardType.TOTW_SILVER ||
                    card.getCardType() == CardType.TOTW_GOLD)) {
                ++totwCount;
            }
        }
        // With totw 2, three TOTW cards fail just as one does. With totw 0, any squad with no TOTW
        // cards passes, even an empty one.
        return totwCount == totw;
    }
}
