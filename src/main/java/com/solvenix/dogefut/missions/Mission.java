/*
 * Data for one mission: its code, its ordered requirements and the card id given as its reward.
 */
package com.solvenix.dogefut.missions;

import java.util.List;

public class Mission {

    public String code;
    public List<MissionRequirement> missionItems;
    int rewardPlayerId;

}
