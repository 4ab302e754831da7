/*
 * Requirement that only shows the text from the string resource id it was built with. isFulfilled
 * always returns true, so it never blocks a squad by itself.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;
import com.solvenix.dogefut.utils.ActivityUtils;

public class ComplexSBCRequirement implements SBCRequirement {

    private int stringId;

    public ComplexSBCRequirement(int stringId) {
        this.stringId = stringId;
    }

    @Override
    public String getRequirementText(MainActivity activity) {
        new ActivityUtils(activity);
        return activity.getString(stringId);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder) {
        return true;
    }
}
