/*
 * Extends AbstractDao with a lookup by nation name. When two nations share a name the later one
 * wins, and an unknown name gives null.
 */
package com.solvenix.dogefut.game;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NationDao extends AbstractDao<Nation> {
    private Map<String, Nation> nationMapByName = new HashMap<>();

    public NationDao(List<Nation> nations) {
        super(nations);
        for (final Nation nation : nations) {
            nationMapByName.put(nation.name, nation);
        }
    }

    public Nation findByName(String name) {
        return nationMapByName.get(name);
    }
}
