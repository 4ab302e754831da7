/*
 * Counts owned and total catalogue cards per nation for CardService.getCountriesInfo.
 */
package com.solvenix.dogefut.game;

public class CountryInfo {


    public int countryId;
    public String fileName;
    public String name;
    public int have;
    public int all;

}
