/*
 * Checks that all eleven squad slots hold silver cards, rare or non-rare, and supplies the
 * localized requirement text.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class ExactlySilverRequirement implements SBCRequirement {
    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_exactly_silver_players);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        int totwCount = 0;
        for (int i = 0; i < 11; ++i) {
            SBCard card = squadBuilder.getCardAt(i);
            // Only these two types count, so a TOTW_SILVER or TOTS_SILVER card in any slot makes
            // the check fail.
            if (card != null && (card.getCardType() == CardType.NONRARE_SILVER ||
                    card.getCardType() == CardType.RARE_SILVER)) {
                ++totwCount;
            }
        }
        // Ten silvers and one empty slot give 10, which fails.
        return totwCount == 11;
    }
}
