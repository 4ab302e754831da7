/*
 * Plain data holder for one position in a formation.
 */
package com.solvenix.dogefut.squadbuilder;

import java.util.List;

public class SBPosition {
  public List<Integer> links;
  public String positionName;
  public int positionNum;
}
