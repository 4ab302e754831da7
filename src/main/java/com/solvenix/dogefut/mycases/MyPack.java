/*
 * Plain holder for one stored pack row: its row id and case code.
 */
package com.solvenix.dogefut.mycases;

public class MyPack {
    public int id;
    public String caseCode;
}
