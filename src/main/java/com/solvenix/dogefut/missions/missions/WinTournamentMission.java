/*
 * Mission requirement whose target is given to the constructor; both methods read the public count
 * field, so new WinTournamentMission(1) returns 1 and formats 1 into its localized text.
 */
package com.solvenix.dogefut.missions.missions;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.missions.MissionRequirement;

public class WinTournamentMission implements MissionRequirement {

    public int count;

    public WinTournamentMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.mission_tournament, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
