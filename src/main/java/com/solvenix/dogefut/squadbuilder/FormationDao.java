/*
 * Wraps a name-to-formation map: get returns null for an unknown name, and getFormationMap hands
 * out the same map, not a copy.
 */
package com.solvenix.dogefut.squadbuilder;

import java.util.Map;

public class FormationDao {

	private Map<String, SBFormation> formationMap;

	public FormationDao(Map<String, SBFormation> formationMap) {
		this.formationMap = formationMap;
	}

	public SBFormation get(String name) {
		return formationMap.get(name);
	}

	public Map<String, SBFormation> getFormationMap() {
		return formationMap;
	}
}
