/*
 * Requirement that at least minPlayers of the 11 slots hold cards whose nation id equals
 * countryId.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;
import com.solvenix.dogefut.utils.ActivityUtils;

public class CountryRequirement implements SBCRequirement {

    private int countryId;
    private String countryCode;
    private int minPlayers;

    public CountryRequirement(int countryId, String countryCode, int minPlayers) {
        this.countryId = countryId;
        this.countryCode = countryCode;
        this.minPlayers = minPlayers;
    }

    @Override
    public String getRequirementText(MainActivity activity) {
        ActivityUtils activityUtils = new ActivityUtils(activity);
        // The country name is a string resource looked up by countryCode, formatted with
        // minPlayers into the text.
        return activity.getString(R.string.req_country_players, activityUtils.getStringResourceByName(countryCode), minPlayers);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        // Empty slots are skipped. With minPlayers 3, three or more matches pass; minPlayers 0
        // always passes.
        int nationPlayer = 0;
        for (int i = 0; i < 11; i++) {
            SBCard sbCard = squadBuilder.getCardAt(i);
            if (sbCard != null && sbCard.getNationId() == countryId) {
                nationPlayer++;
            }
        }
        return nationPlayer >= minPlayers;
    }
}
