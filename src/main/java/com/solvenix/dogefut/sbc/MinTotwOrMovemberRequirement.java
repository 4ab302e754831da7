/*
 * Requires at least a configured number of cards that are either TOTW (any tier) or MOVEMBER among
 * the eleven squad slots, and shows that number in the requirement text.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class MinTotwOrMovemberRequirement implements SBCRequirement {
    private int totw;

    public MinTotwOrMovemberRequirement(int totw) {
        this.totw = totw;
    }

    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_totw_or_move, totw);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        int totwCount = 0;
        for (int i = 0; i < 11; ++i) {
            SBCard card = squadBuilder.getCardAt(i);
            // MOVEMBER cards are counted together with the three TOTW tiers in one shared total.
            if (card != null && (card.getCardType() == CardType.TOTW_BRONZE ||
                    card.getCardType() == CardType.TOTW_SILVER ||
                    card.getCardType() == CardType.TOTW_GOLD ||
                    card.getCardType() == CardType.MOVEMBER
                )) {
                ++totwCount;
            }
        }
        // With totw 3, one TOTW gold and two MOVEMBER cards make 3 and pass. Two TOTW cards alone
        // give 2 and fail.
        return totwCount >= totw;
    }
}
