/*
 * Checks that all eleven squad slots hold TOTS cards of any tier (bronze, silver or gold), and
 * supplies the localized requirement text.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class ExactlyTOTSRequirement implements SBCRequirement {
    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_exactly_tots_players);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        int totsCount = 0;
        for (int i = 0; i < 11; ++i) {
            SBCard card = squadBuilder.getCardAt(i);
            // A null slot or any non-TOTS type is not counted.
            if (card != null && (card.getCardType() == CardType.TOTS_BRONZE ||
                    card.getCardType() == CardType.TOTS_SILVER ||
                    card.getCardType() == CardType.TOTS_GOLD)) {
                ++totsCount;
            }
        }
        // Passing needs exactly 11, so one missing or other card fails, e.g. 10 TOTS plus one gold
        // gives 10.
        return totsCount == 11;
    }
}
