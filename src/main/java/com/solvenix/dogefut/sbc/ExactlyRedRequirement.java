/*
 * Checks that each of the squad builder's eleven slots, indices 0 to 10, holds a red card (bronze,
 * silver or gold), and supplies the localized requirement text.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class ExactlyRedRequirement implements SBCRequirement {
    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_exactly_red_players);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        int totwCount = 0;
        // An empty slot is not counted, so one empty position keeps the count below 11.
        for (int i = 0; i < 11; ++i) {
            SBCard card = squadBuilder.getCardAt(i);
            if (card != null && (card.getCardType() == CardType.RED_BRONZE ||
                    card.getCardType() == CardType.RED_SILVER ||
                    card.getCardType() == CardType.RED_GOLD)) {
                ++totwCount;
            }
        }
        // Ten red cards plus one gold card gives 10, which fails.
        return totwCount == 11;
    }
}
