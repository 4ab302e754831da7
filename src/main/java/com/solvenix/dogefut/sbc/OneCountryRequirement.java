/*
 * Requires all eleven squad slots to be filled with cards that share a single nation id, and
 * supplies the localized requirement text.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

import java.util.HashSet;
import java.util.Set;

public class OneCountryRequirement implements SBCRequirement {
    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_one_country);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        Set<Integer> nations = new HashSet<>();
        for (int i = 0; i < 11; ++i) {
            SBCard card = squadBuilder.getCardAt(i);
            // Any empty slot returns false at once, before nations are compared.
            if (card == null) {
                return false;
            }
            else {
                nations.add(card.getNationId());
            }
        }
        // Duplicate nation ids collapse in the set, so size 1 means every card has the same
        // nation. Two nations give size 2 and fail.
        return nations.size() == 1;
    }
}
