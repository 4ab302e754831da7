/*
 * Click handler that writes 10000 into each of the three mission progress counters through the
 * state service and persists each write; MissionFragment compares these counters against the
 * current mission's requirement counts.
 */
package com.solvenix.dogefut.missions;

import android.view.View;

import com.solvenix.dogefut.app.StateService;

class MaxMissionCountsListener implements View.OnClickListener {
    final MissionFragment missionFragment;

    MaxMissionCountsListener(MissionFragment missionFragment) {
        this.missionFragment = missionFragment;
    }

    @Override
    public void onClick(View view) {
        StateService stateService = this.missionFragment.appManager.getStateService();
        stateService.setMissionCnt1(10000, true);
        stateService.setMissionCnt2(10000, true);
        stateService.setMissionCnt3(10000, true);
    }
}
