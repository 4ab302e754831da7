/*
 * Plain data holder for a named formation and its positions.
 */
package com.solvenix.dogefut.squadbuilder;

import java.util.List;

public class SBFormation {
	public String name;
	public List<SBPosition> positions;
	public List<String> positionsNames;
}
