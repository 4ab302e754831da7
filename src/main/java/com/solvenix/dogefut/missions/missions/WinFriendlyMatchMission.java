/*
 * Mission requirement whose target is given to the constructor; both methods read the public count
 * field, so new WinFriendlyMatchMission(2) returns 2 and formats 2 into its localized text.
 */
package com.solvenix.dogefut.missions.missions;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.missions.MissionRequirement;

public class WinFriendlyMatchMission implements MissionRequirement {

    public int count;

    public WinFriendlyMatchMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.mission_win_friendly_match, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
