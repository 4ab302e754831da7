/*
 * Requirement that every one of the 11 slots holds a card whose nation id equals countryId.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public class ExactlyCountryRequirement implements SBCRequirement {

    private final int countryId;

    public ExactlyCountryRequirement(int countryId) {
        this.countryId = countryId;
    }

    @Override
    public String getRequirementText(MainActivity activity) {
        int stringResource;
        // Only the five ids in the switch have text. Any other id throws a RuntimeException when
        // the text is requested, not when the object is built.
        switch (countryId) {
            case 45:
                stringResource = R.string.req_country_spain_players;
                break;
            case 27:
                stringResource = R.string.req_country_italy_players;
                break;
            case 21:
                stringResource = R.string.req_country_german_players;
                break;
            case 37:
                stringResource = R.string.req_country_poland_players;
                break;
            case 14:
                stringResource = R.string.req_country_england_players;
                break;
            default:
                throw new RuntimeException("Error: wrong countryID" + countryId);
        }
        return activity.getString(stringResource);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        // Stops at the first empty slot or card of another nation, so a squad with a free slot
        // never passes. True only after all 11 match.
        for (int i = 0; i < 11; i++) {
            SBCard sbCard = squadBuilder.getCardAt(i);
            if (sbCard == null || sbCard.getNationId() != countryId) {
                return false;
            }
        }
        return true;
    }
}
