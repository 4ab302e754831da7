/*
 * Creates the draft drawer and formation drawer for a seed.
 */
package com.solvenix.dogefut.squadbuilder;

public interface DraftDrawersFactory {
    DraftDrawer createDrawDrawer(int seed, SBFormation formation);
    FormationDrawer createFormationDrawer(int seed);
}
