/*
 * Mission requirement whose target is given to the constructor; both methods read the public count
 * field, so new CollectProCardsMission(3) returns 3 from getCount and formats 3 into its text.
 */
package com.solvenix.dogefut.missions.missions;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.missions.MissionRequirement;

public class CollectProCardsMission implements MissionRequirement {

    public int count;

    public CollectProCardsMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity mainActivity) {
        return mainActivity.getString(R.string.mission_collect_pro_cards, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
