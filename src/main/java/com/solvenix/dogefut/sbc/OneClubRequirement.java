/*
 * Requires all eleven squad slots to be filled with cards that share a single club id, and
 * supplies the localized requirement text.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

import java.util.HashSet;
import java.util.Set;

public class OneClubRequirement implements SBCRequirement {
    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_one_club);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        Set<Integer> clubs = new HashSet<>();
        for (int i = 0; i < 11; ++i) {
            SBCard card = squadBuilder.getCardAt(i);
            // Any empty slot fails the check at once, so a partly filled squad from one club does
            // not pass.
            if (card == null) {
                return false;
            }
            else {
                clubs.add(card.getClubId());
            }
        }
        // The set removes duplicate ids, so eleven cards from one club leave one entry. A second
        // club makes the size 2.
        return clubs.size() == 1;
    }
}
