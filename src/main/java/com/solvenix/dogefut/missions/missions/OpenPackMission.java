/*
 * Mission requirement whose target is given to the constructor; both methods read the public count
 * field, so new OpenPackMission(5) returns 5 and formats 5 into its localized text.
 */
package com.solvenix.dogefut.missions.missions;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.missions.MissionRequirement;

public class OpenPackMission implements MissionRequirement {

    public int count;

    public OpenPackMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.mission_open, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
