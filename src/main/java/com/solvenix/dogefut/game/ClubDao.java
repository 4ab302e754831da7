/*
 * Indexes a fixed list of clubs by id and rejects duplicate ids. The list passed in is kept and
 * returned as is, and findById gives null for unknown ids.
 */
package com.solvenix.dogefut.game;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubDao {

    private List<Club> clubs;
    private Map<Integer, Club> clubsIds = new HashMap<Integer, Club>();

    public ClubDao(List<Club> clubs) {
        this.clubs = clubs;

        // Map.put returns the previous club for the id, so a repeated id throws and names it.
        for (Club club : clubs) {
            Club clubOld = clubsIds.put(club.id, club);
            if (clubOld != null) {
                throw new RuntimeException("Duplicate:" + clubOld.id);
            }
        }
    }

    public List<Club> getList() {
        return clubs;
    }

    public Club findById(int id) {
        return clubsIds.get(id);
    }

    public int getCount() {
        return clubs.size();
    }
}
