/*
 * Contract for one mission goal: its display text and target count.
 */
package com.solvenix.dogefut.missions;

import com.solvenix.dogefut.app.MainActivity;

public interface MissionRequirement {

    String getRequirementText(MainActivity activity);

    int getCount();
}
