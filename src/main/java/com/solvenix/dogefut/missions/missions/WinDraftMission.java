/*
 * Mission requirement with no parameters: its text is one fixed localized string from the
 * activity, and its target count is 1 for every instance.
 */
package com.solvenix.dogefut.missions.missions;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.missions.MissionRequirement;

public class WinDraftMission implements MissionRequirement {
    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.mission_draft);
    }

    @Override
    public int getCount() {
        return 1;
    }
}
