/*
 * Draws a list of formations; FormationDrawerImpl picks them at random.
 */
package com.solvenix.dogefut.squadbuilder;

import java.util.List;

public interface FormationDrawer {

	List<SBFormation> drawFormations();
}
