/*
 * Mission requirement whose target is given to the constructor; both methods read the public count
 * field, so new PlayJackpotWithCardsMission(4) returns 4 and formats 4 into its localized text.
 */
package com.solvenix.dogefut.missions.missions;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.missions.MissionRequirement;

public class PlayJackpotWithCardsMission implements MissionRequirement {

    public int count;

    public PlayJackpotWithCardsMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.mission_jackpot, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
