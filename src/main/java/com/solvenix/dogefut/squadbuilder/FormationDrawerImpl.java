/*
 * Picks five different formations at random from a seeded Random, so the same seed over the same
 * map gives the same five.
 */
package com.solvenix.dogefut.squadbuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class FormationDrawerImpl implements FormationDrawer{
	
	private FormationDao formationDao;
	private Random random;
	
	public FormationDrawerImpl(FormationDao formationDao, int seed){
		this.formationDao = formationDao;
		random = new Random(seed);
	}
	
	public List<SBFormation> drawFormations(){
		Set<String> duplicates = new HashSet<String>();
		List<SBFormation> formations = new ArrayList<SBFormation>();
		// Names are taken from SquadBuilderHelper's formation map and resolved through
		// formationDao.
		List<String> allFormation = new ArrayList<String>(SquadBuilderHelper.getFormationMap().keySet());
	 
		// Keeps drawing until five different names are taken, so the map needs at least five keys;
		// the set skips a name that was already drawn.
		while (formations.size() != 5) {
			String randomFormation = allFormation.get(random.nextInt(allFormation.size()));
			if (duplicates.add(randomFormation)) {
				formations.add(formationDao.get(randomFormation));
			}
		}

		return formations;
	}
}
