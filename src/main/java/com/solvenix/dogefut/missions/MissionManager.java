/*
 * Defines the fixed set of missions and routes progress events to them. getMissions builds new
 * Mission objects on every call, in a fixed order that MissionFragment uses as its grid order,
 * with the dev mission placed first only when requested. increaseCount finds the current mission
 * by the code StateService holds. It then takes the first requirement whose class matches the
 * event's class and adds to the counter of that slot. With no current mission, or for a class the
 * current mission lacks, nothing changes.
 */
package com.solvenix.dogefut.missions;

import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.missions.missions.CollectAllStPatricksPlayers;
import com.solvenix.dogefut.missions.missions.CollectProCardsMission;
import com.solvenix.dogefut.missions.missions.FinishSBCMission;
import com.solvenix.dogefut.missions.missions.MinesweeperMission;
import com.solvenix.dogefut.missions.missions.OpenPackMission;
import com.solvenix.dogefut.missions.missions.PlayFriendlyMatchMission;
import com.solvenix.dogefut.missions.missions.PlayJackpotWithCardsMission;
import com.solvenix.dogefut.missions.missions.PlayJackpotWithSCMission;
import com.solvenix.dogefut.missions.missions.RouletteGreenMission;
import com.solvenix.dogefut.missions.missions.UpgraderMission;
import com.solvenix.dogefut.missions.missions.WinDraftMission;
import com.solvenix.dogefut.missions.missions.WinFriendlyMatchMission;
import com.solvenix.dogefut.missions.missions.WinJackpotWithCardsMission;
import com.solvenix.dogefut.missions.missions.WinJackpotWithSCMission;
import com.solvenix.dogefut.missions.missions.WinTournamentMission;

import java.util.ArrayList;
import java.util.List;

public class MissionManager {

    /**
     * The dev mission is included only with withDev (the DEVPRO code).
     */
    public List<Mission> getMissions(boolean withDev) {
        List<Mission> missions = new ArrayList<>();

        if (withDev) {
            addDevMission(missions);
        }
        addFiveDragonsMission(missions);
        addGrizmannMission(missions);
        addHummelsMission(missions);
        addBakambuMission(missions);
        addSusoMission(missions);
        addMercadoMission(missions);
        addAkinfewaMission(missions);
        addAsoroMission(missions);
        addMayerMission(missions);
        addMajaMission(missions);

        return missions;
    }

    private Mission addMajaMission(List<Mission> missions) {
        Mission mission = new Mission();

        // StateService matches the current and finished missions by these codes, so each code must
        // be unique and must stay unchanged.
        mission.code = "m_maja";
        mission.rewardPlayerId = 30691;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(100));
        mission.missionItems.add(new PlayJackpotWithCardsMission(25));
        // MinesweeperMission takes no count argument; its target comes from its own getCount.
        mission.missionItems.add(new MinesweeperMission());
        missions.add(mission);
        return mission;
    }


    private Mission addBakambuMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_bakambu";
        mission.rewardPlayerId = 31923;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(180));
        mission.missionItems.add(new WinTournamentMission(2));
        mission.missionItems.add(new UpgraderMission(60));
        missions.add(mission);
        return mission;
    }

    private Mission addMercadoMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_mercado";
        mission.rewardPlayerId = 31922;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(150));
        mission.missionItems.add(new WinTournamentMission(1));
        mission.missionItems.add(new WinFriendlyMatchMission(5));
        missions.add(mission);
        return mission;
    }

    private Mission addMayerMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_meyler";
        mission.rewardPlayerId = 30829;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(150));
        mission.missionItems.add(new PlayJackpotWithCardsMission(40));
        mission.missionItems.add(new CollectAllStPatricksPlayers());
        missions.add(mission);
        return mission;
    }

    private Mission addAsoroMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_asoro";
        mission.rewardPlayerId = 30690;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(150));
        mission.missionItems.add(new PlayJackpotWithSCMission(25));
        mission.missionItems.add(new PlayFriendlyMatchMission(25));
        missions.add(mission);
        return mission;
    }

    private Mission addAkinfewaMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_akin";
        mission.rewardPlayerId = 30687;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(150));
        mission.missionItems.add(new RouletteGreenMission(3));
        mission.missionItems.add(new PlayJackpotWithCardsMission(35));
        missions.add(mission);
        return mission;
    }

    private Mission addSusoMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_suso";
        mission.rewardPlayerId = 30688;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(200));
        mission.missionItems.add(new UpgraderMission(50));
        mission.missionItems.add(new PlayFriendlyMatchMission(30));
        missions.add(mission);
        return mission;
    }

    private Mission addHummelsMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_hummels";
        mission.rewardPlayerId = 30686;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(250));
        mission.missionItems.add(new WinJackpotWithSCMission(15));
        mission.missionItems.add(new WinJackpotWithCardsMission(15));
        missions.add(mission);
        return mission;
    }

    private Mission addDevMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_dev";
        // MissionFragment special-cases reward id 30000: activating this mission seeds the third
        // counter with the number of missions already finished.
        mission.rewardPlayerId = 30000;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(500));
        mission.missionItems.add(new WinTournamentMission(7));
        mission.missionItems.add(new CollectProCardsMission(9));
        missions.add(mission);
        return mission;
    }

    private Mission addFiveDragonsMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_fd";
        // MissionFragment special-cases reward id 43885: activating this mission seeds the third
        // counter with the number of finished SBCs, which its FinishSBCMission(63) slot then
        // counts up from.
        mission.rewardPlayerId = 43885;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(200));
        mission.missionItems.add(new WinFriendlyMatchMission(10));
        mission.missionItems.add(new FinishSBCMission(63));
        missions.add(mission);
        return mission;
    }

    private Mission addGrizmannMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_grizmann";
        mission.rewardPlayerId = 30685;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(250));
        mission.missionItems.add(new WinDraftMission());
        mission.missionItems.add(new WinFriendlyMatchMission(15));
        missions.add(mission);
        return mission;
    }

    /**
     * Shortcut for a single event: adds 1 to the matching counter of the current mission and
     * persists it.
     */
    public static void increaseMissionCount(StateService stateService, Class missionClass) {
        MissionManager missionManager = new MissionManager();
        missionManager.increaseCount(stateService, missionClass, 1, true);
    }

    public void increaseCount(StateService stateService, Class missionClass, int howMany, boolean persist) {
        String currentMissionCode = stateService.getCurrentMission();
        Mission mission = getCurrentMission(currentMissionCode);

        if (mission != null) {
            // Example: with m_maja current, PlayJackpotWithCardsMission gives index 1, so counter
            // 2 rises by howMany, while OpenPackMission gives index 0 and counter 1.
            int idx = getRequirementIndex(mission, missionClass);

            if (idx != -1) {
                // Only slots 0 to 2 have counters, so the switch drops a match at any later index.
                switch (idx) {
                    case 0:
                        stateService.setMissionCnt1(stateService.getMissionCnt1() + howMany, persist);
                        break;
                    case 1:
                        stateService.setMissionCnt2(stateService.getMissionCnt2() + howMany, persist);
                        break;
                    case 2:
                        stateService.setMissionCnt3(stateService.getMissionCnt3() + howMany, persist);
                        break;
                }
            }
        }
    }

    private int getRequirementIndex(Mission mission, Class missionClass) {
        int idx = 0;
        for (MissionRequirement requirement : mission.missionItems) {
            // isAssignableFrom matches the class itself or any subclass, and the first match wins,
            // so if two requirements share a class only the earlier one is counted.
            if (missionClass.isAssignableFrom(requirement.getClass())) {
                return idx;
            }
            idx++;
        }

        return -1;
    }

    private Mission getCurrentMission(String currentMissionCode) {
        Mission currentMission = null;
        // The dev mission is always included in this lookup, so its progress is counted even when
        // the grid does not list it.
        List<Mission> missions = getMissions(true);
        for (Mission mission : missions) {

            // A null stored code matches no mission, because equals(null) is false, so the method
            // returns null and no counter changes.
            if (mission.code.equals(currentMissionCode)) {
                currentMission = mission;
                break;
            }
        }
        return currentMission;
    }
}
