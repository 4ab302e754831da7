/*
 * Contract for one challenge condition: a check against the squad, plus its display text.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

public interface SBCRequirement {
    boolean isFulfilled(SquadBuilder squadBuilder);
    String getRequirementText(MainActivity activity);
}
