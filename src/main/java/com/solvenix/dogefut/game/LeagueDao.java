/*
 * Holds leagues as given and indexes them by id in a LinkedHashMap that keeps the list order. The
 * constructor throws a RuntimeException naming the id on the first duplicate id. findById returns
 * null for an unknown id, and getList and getLeaguesIds hand out the stored list and map
 * themselves.
 */
package com.solvenix.dogefut.game;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeagueDao {
    private List<League> leagues;
    private Map<Integer, League> leaguesIds = new LinkedHashMap<>();

    public LeagueDao(List<League> leagues) {
        this.leagues = leagues;
        for (League league : leagues) {
            League leagueOld = leaguesIds.put(league.id, league);
            if (leagueOld != null) {
                throw new RuntimeException("Duplicate:" + leagueOld.id);
            }
        }
    }

    public List<League> getList() {
        return this.leagues;
    }

    public League findById(int id) {
        return leaguesIds.get(id);
    }

    public int getCount() {
        return leagues.size();
    }

    public Map<Integer, League> getLeaguesIds() {
        return leaguesIds;
    }
}
