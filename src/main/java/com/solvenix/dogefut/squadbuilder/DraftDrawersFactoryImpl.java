/*
 * Production factory that passes its shared DAOs and the given seed into the real drawer
 * implementations.
 */
package com.solvenix.dogefut.squadbuilder;

import com.solvenix.dogefut.game.CardDao;

public class DraftDrawersFactoryImpl implements DraftDrawersFactory {

    private CardDao cardDao;
    private FormationDao formationDao;

    public DraftDrawersFactoryImpl(CardDao cardDao, FormationDao formationDao) {
        this.cardDao = cardDao;
        this.formationDao = formationDao;
    }

    @Override
    public DraftDrawer createDrawDrawer(int seed, SBFormation formation) {
        // Each call builds a new drawer with empty used-card and used-player sets.
        return new DraftDrawerImpl(seed, cardDao, formation, formationDao);
    }

    @Override
    public FormationDrawer createFormationDrawer(int seed) {
        return new FormationDrawerImpl(formationDao, seed);
    }
}
