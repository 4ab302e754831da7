/*
 * Mission requirement whose target is given to the constructor; both methods read the public count
 * field, so new WinJackpotWithCardsMission(3) returns 3 and formats 3 into its localized text.
 */
package com.solvenix.dogefut.missions.missions;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.missions.MissionRequirement;

public class WinJackpotWithCardsMission implements MissionRequirement {

    public int count;

    public WinJackpotWithCardsMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.mission_win_jackpot, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
