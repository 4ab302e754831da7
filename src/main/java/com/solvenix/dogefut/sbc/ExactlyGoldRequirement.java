/*
 * Requirement that all 11 slots hold gold cards, counting four gold types: non-rare, rare, TOTW
 * and red gold.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class ExactlyGoldRequirement implements SBCRequirement {

    @Override
    public String getRequirementText(MainActivity activity) {
        return activity.getString(R.string.req_exactly_gold_players);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        // An empty slot or a card of any other type, such as silver, keeps the count below 11, and
        // the check fails.
        int totwCount = 0;
        for (int i = 0; i < 11; i++) {
            SBCard sbCard = squadBuilder.getCardAt(i);
            if (sbCard != null && (sbCard.getCardType() == CardType.NONRARE_GOLD
                    || sbCard.getCardType() == CardType.RARE_GOLD
                    || sbCard.getCardType() == CardType.TOTW_GOLD
                    || sbCard.getCardType() == CardType.RED_GOLD)) {
                totwCount++;
            }
        }
        return totwCount == 11;
    }
}
