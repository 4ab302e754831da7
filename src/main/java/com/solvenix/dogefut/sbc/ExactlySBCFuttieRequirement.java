/*
 * Checks that all eleven squad slots hold a card typed SBC, SBC premium, futtie or pink, and
 * supplies the localized requirement text.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class ExactlySBCFuttieRequirement implements SBCRequirement {
    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_exactly_futties_sbc);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        int totwCount = 0;
        for (int i = 0; i < 11; ++i) {
            SBCard card = squadBuilder.getCardAt(i);
            // Any mix of these four types counts toward the total. A null slot or any other type
            // leaves the count short of 11, so the squad fails.
            if (card != null && (card.getCardType() == CardType.SBC ||
                    card.getCardType() == CardType.SBC_PREMIUM ||
                    card.getCardType() == CardType.FUTTIE ||
                    card.getCardType() == CardType.PINK )) {
                ++totwCount;
            }
        }
        return totwCount == 11;
    }
}
