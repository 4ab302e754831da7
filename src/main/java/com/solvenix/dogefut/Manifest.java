/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.solvenix.dogefut;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.solvenix.dogefut.permission.C2D_MESSAGE";
  }
}
