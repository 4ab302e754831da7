/*
 * Builds a fresh catalogue of squad building challenges on every call. Each challenge is a
 * SquadBuilderChallange object, and the catalogue is an insertion-ordered map keyed by each
 * challenge's code. getSBCs calls one private add method per challenge. Each add method creates
 * the object, fills its code, reward id, requirement list and optional display fields, and puts it
 * into the map it is given. Group challenges hold a separate child map of leaf challenges; those
 * leaves are reachable only through the group's childSBCs field and never sit in the top-level
 * map. The only inputs are an optional parent challenge, which narrows the result to that group's
 * children, and a flag that adds one extra top-level entry.
 */
package com.solvenix.dogefut.sbc;

import com.solvenix.dogefut.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds no fields, so each result comes only from the two arguments of getSBCs and the literals in
 * the add methods. Nothing carries over from one call to the next, and each call allocates a
 * completely new object graph.
 */
public class SBCManager {


    /**
     * Returns either the full top-level map or, when parentSbc is given, the child map of the
     * top-level entry whose key equals parentSbc.code. Everything is rebuilt before that filter
     * runs, so a narrowed call costs as much as a full one, and changes made to a returned
     * challenge do not carry into the next call. parentSbc.code must be a top-level key from this
     * same call, such as "lacaz" or "torres"; a leaf code like "lacazANG" is not a top-level key,
     * so the lookup finds nothing. A parent with code "torres" yields a two-entry map keyed
     * "torres1" then "torres2".
     */
    public Map<String, SquadBuilderChallange> getSBCs(SquadBuilderChallange parentSbc, boolean wasDavczoActivated) {
        // LinkedHashMap keeps keys in the order they are first put, so the call order below is the
        // iteration order of the result. Putting an existing code again would replace the value
        // but keep its original position. The full map ends with 92 entries, or 93 when the flag
        // adds "davczo".
        Map<String, SquadBuilderChallange> requirements = new LinkedHashMap<>();

        // The two reusable entries, "84" and "gold", are put first and so lead the iteration
        // order.
        addInform84SBC(requirements);
        addGoldenUpgradeSBC(requirements);

        // The "davczo" entry exists only when the flag is true, and then takes the third position.
        // With the flag false, a parentSbc whose code is "davczo" has no match in the map.
        if(wasDavczoActivated)
            addDavczoSBC(requirements);

        // Child maps are filled here and handed to their group builder further down. The group
        // stores a reference to this very map, so the 16 entries keyed "smolovPER" through
        // "smolovPET" are exactly what the "smolov" group exposes.
        Map<String, SquadBuilderChallange> smolovRequirements = new LinkedHashMap<>();
        // Each call passes a short label, a minimum team rating and a numeric id to the shared
        // leaf builder. "PER", 66 and 110234 become code "smolovPER", name "PER", an
        // ExactlyTeamRequirement("PER", 110234), a rating floor of 66 and a chemistry floor of 95.
        addSmolovSBC(smolovRequirements, "PER", 66, 110234);
        addSmolovSBC(smolovRequirements, "MOS", 75, 315);
        addSmolovSBC(smolovRequirements, "MAK", 70, 100766);
        addSmolovSBC(smolovRequirements, "TUL", 64, 110756);
        addSmolovSBC(smolovRequirements, "KRA", 74, 112218);
        addSmolovSBC(smolovRequirements, "SAM", 67, 100764);
        addSmolovSBC(smolovRequirements, "ORE", 66, 112261);
        addSmolovSBC(smolovRequirements, "ROS", 70, 110231);
        addSmolovSBC(smolovRequirements, "TOM", 66, 110233);
        addSmolovSBC(smolovRequirements, "UFA", 67, 110822);
        addSmolovSBC(smolovRequirements, "URA", 66, 111264);
        addSmolovSBC(smolovRequirements, "LOK", 75, 100765);
        addSmolovSBC(smolovRequirements, "KAZ", 73, 110227);
        addSmolovSBC(smolovRequirements, "SPA", 74, 100767);
        addSmolovSBC(smolovRequirements, "TER", 69, 110109);
        addSmolovSBC(smolovRequirements, "PET", 76, 100769);

        // 18 leaves for the "dejong" group, each keyed "dejong" plus its label. The two-letter
        // label "AZ" gives "dejongAZ", since labels are only concatenated and need not be three
        // letters long.
        Map<String, SquadBuilderChallange> deJongRequirements = new LinkedHashMap<>();
        addDeJongSBC(deJongRequirements, "HAA", 67, 650);
        addDeJongSBC(deJongRequirements, "AJA", 74, 245);
        addDeJongSBC(deJongRequirements, "AZ", 71, 1906);
        addDeJongSBC(deJongRequirements, "EXC", 66, 1971);
        addDeJongSBC(deJongRequirements, "GRO", 69, 1915);
        addDeJongSBC(deJongRequirements, "TWE", 67, 1908);
        addDeJongSBC(deJongRequirements, "UTR", 68, 1903);
        addDeJongSBC(deJongRequirements, "FEY", 73, 246);
        addDeJongSBC(deJongRequirements, "EAG", 64, 100632);
        addDeJongSBC(deJongRequirements, "ALM", 67, 100634);
        addDeJongSBC(deJongRequirements, "NIJ", 66, 1910);
        addDeJongSBC(deJongRequirements, "ZWO", 68, 1914);
        addDeJongSBC(deJongRequirements, "EIN", 74, 247);
        addDeJongSBC(deJongRequirements, "KER", 67, 1902);
        addDeJongSBC(deJongRequirements, "HEE", 68, 1913);
        addDeJongSBC(deJongRequirements, "ROT", 65, 100646);
        addDeJongSBC(deJongRequirements, "VIT", 70, 1909);
        addDeJongSBC(deJongRequirements, "WIL", 66, 1907);



        // These calls pass a map instead of three values, so Java resolves them to the
        // two-argument overloads of addSmolovSBC and addDeJongSBC. Those overloads create the
        // parent "smolov" and "dejong" entries in the top-level map rather than more leaves.
        addSmolovSBC(requirements, smolovRequirements);
        addDeJongSBC(requirements, deJongRequirements);
        // The ten "_win" entries come before the plain pink ones. Their rating floors run from 83
        // to 85, while most plain pink entries ask for 75 or 77; chemistry stays at 60 for all of
        // them.
        addAurierWinnerSBC(requirements);
        addJesusWinnerSBC(requirements);
        addMusaWinSBC(requirements);
        addDembeleWinSBC(requirements);
        addFlorenziWinSBC(requirements);
        addSterlingWinSBC(requirements);
        addShawnWinSBC(requirements);
        addSaneWinSBC(requirements);
        addButlandWinSBC(requirements);
        addSmallingWinSBC(requirements);
        // Plain pink entries. addGerardSBC, addLampardSBC, addAlonsoSBC, addLahmSBC, addTottiSBC
        // and addKuytSBC add count requirements on top of rating and chemistry; the rest use only
        // those two.
        addAurierSBC(requirements);
        addClyneSBC(requirements);
        addPeresSBC(requirements);
        addAsensioSBC(requirements);
        addEmboloSBC(requirements);
        addJesusSBC(requirements);
        addGreySBC(requirements);
        addMusaSBC(requirements);
        addYedderSBC(requirements);
        addGueyeSBC(requirements);
        addPinkDembeleSBC(requirements);
        addSanchesSBC(requirements);
        addSissokoSBC(requirements);
        addWilliamsSBC(requirements);
        addFlorenziSBC(requirements);
        addGerardSBC(requirements);
        addLampardSBC(requirements);
        addSterlingSBC(requirements);
        addKonoplankaSBC(requirements);
        addComanSBC(requirements);
        addShawnSBC(requirements);
        addGayaSBC(requirements);
        addRoseSBC(requirements);
        addAlonsoSBC(requirements);
        addLahmSBC(requirements);
        addSaneSBC(requirements);
        addBellarabiSBC(requirements);
        addLucasSBC(requirements);
        addTrapSBC(requirements);
        addBegovicSBC(requirements);
        addButlandSBC(requirements);
        addUmtitiSBC(requirements);
        addSmallingSBC(requirements);
        addBaillySBC(requirements);
        addTottiSBC(requirements);
        addKuytSBC(requirements);

        // 20 leaves for the "lacaz" group, from "lacazANG" to "lacazTOU". Rating floors range from
        // 69 ("NAN", "MET") to 81 ("PAR").
        Map<String, SquadBuilderChallange> lacazetteRequirements = new LinkedHashMap<>();
        addLacSBC(lacazetteRequirements, "ANG", 71, 1530);
        // The label "MON" also appears in the lewy list, but the prefixes keep the keys apart:
        // "lacazMON" here and "lewyMON" there, each in its own child map.
        addLacSBC(lacazetteRequirements, "MON", 75, 69);
        addLacSBC(lacazetteRequirements, "NAN", 69, 1823);
        addLacSBC(lacazetteRequirements, "SAE", 74, 1819);
        addLacSBC(lacazetteRequirements, "DIJ", 70, 110569);
        addLacSBC(lacazetteRequirements, "GUI", 72, 62);
        addLacSBC(lacazetteRequirements, "LOR", 73, 217);
        addLacSBC(lacazetteRequirements, "MET", 69, 68);
        addLacSBC(lacazetteRequirements, "NAT", 71, 71);
        addLacSBC(lacazetteRequirements, "BOR", 73, 59);
        addLacSBC(lacazetteRequirements, "LIL", 74, 65);
        addLacSBC(lacazetteRequirements, "MOT", 72, 70);
        addLacSBC(lacazetteRequirements, "NIC", 74, 72);
        addLacSBC(lacazetteRequirements, "MAR", 72, 219);
        addLacSBC(lacazetteRequirements, "LYO", 77, 66);
        addLacSBC(lacazetteRequirements, "PAR", 81, 73);
        addLacSBC(lacazetteRequirements, "BAS", 71, 58);
        addLacSBC(lacazetteRequirements, "CEA", 72, 210);
        addLacSBC(lacazetteRequirements, "REN", 74, 74);
        addLacSBC(lacazetteRequirements, "TOU", 72, 1809);

        // 18 leaves for the "lewy" group, with floors from 70 to 84; "BAY" at 84 and "DOR" at 83
        // are the highest.
        Map<String, SquadBuilderChallange> lewyRequirements = new LinkedHashMap<>();
        addLewySBC(lewyRequirements, "AUS", 73, 100409);
        addLewySBC(lewyRequirements, "HER", 75, 166);
        addLewySBC(lewyRequirements, "DAR", 70, 110502);
        addLewySBC(lewyRequirements, "FRA", 73, 1824);
        addLewySBC(lewyRequirements, "HOF", 74, 10029);
        addLewySBC(lewyRequirements, "KOL", 74, 31);
        addLewySBC(lewyRequirements, "MAI", 74, 169);
        addLewySBC(lewyRequirements, "LEI", 70, 112172);
        addLewySBC(lewyRequirements, "SCH", 76, 34);
        addLewySBC(lewyRequirements, "WOL", 76, 175);
        addLewySBC(lewyRequirements, "FRE", 70, 25);
        addLewySBC(lewyRequirements, "MON", 75, 23);
        addLewySBC(lewyRequirements, "LEV", 77, 32);
        addLewySBC(lewyRequirements, "ING", 71, 111239);
        addLewySBC(lewyRequirements, "HAM", 73, 28);
        addLewySBC(lewyRequirements, "DOR", 83, 22);
        addLewySBC(lewyRequirements, "WER", 73, 38);
        addLewySBC(lewyRequirements, "BAY", 84, 21);

        // 20 leaves for the "suarez" group. "REA" at 86 and "BAR" at 85 carry the highest floors
        // and "OSA" at 71 the lowest.
        Map<String, SquadBuilderChallange> suarezRequirements = new LinkedHashMap<>();
        addSuarezSBC(suarezRequirements, "BIL", 77, 448);
        addSuarezSBC(suarezRequirements, "ATL", 75, 240);
        addSuarezSBC(suarezRequirements, "OSA", 71, 479);
        addSuarezSBC(suarezRequirements, "LEG", 73, 100888);
        addSuarezSBC(suarezRequirements, "VIG", 75, 450);
        addSuarezSBC(suarezRequirements, "ALA", 73, 463);
        addSuarezSBC(suarezRequirements, "BAR", 85, 241);
        addSuarezSBC(suarezRequirements, "GRA", 73, 110832);
        addSuarezSBC(suarezRequirements, "MAL", 75, 573);
        addSuarezSBC(suarezRequirements, "DEP", 75, 242);
        addSuarezSBC(suarezRequirements, "ESP", 76, 452);
        addSuarezSBC(suarezRequirements, "BET", 76, 449);
        addSuarezSBC(suarezRequirements, "REA", 86, 243);
        addSuarezSBC(suarezRequirements, "SOC", 76, 457);
        addSuarezSBC(suarezRequirements, "GIJ", 74, 459);
        addSuarezSBC(suarezRequirements, "LPA", 75, 472);
        addSuarezSBC(suarezRequirements, "EIB", 74, 467);
        addSuarezSBC(suarezRequirements, "SEV", 80, 481);
        addSuarezSBC(suarezRequirements, "VAL", 77, 461);
        addSuarezSBC(suarezRequirements, "VIL", 78, 483);

        // 20 leaves for the "kane" group, with floors from 71 ("BOU", "BUR") to 80, which five
        // labels share. "LEI" also appears in the lewy list under a different prefix.
        Map<String, SquadBuilderChallange> kaneRequirements = new LinkedHashMap<>();
        addKaneSBC(kaneRequirements, "ARS", 80, 1);
        addKaneSBC(kaneRequirements, "BOU", 71, 1943);
        addKaneSBC(kaneRequirements, "BUR", 71, 1796);
        addKaneSBC(kaneRequirements, "CHE", 80, 5);
        addKaneSBC(kaneRequirements, "CRP", 76, 1799);
        addKaneSBC(kaneRequirements, "EVE", 79, 7);
        addKaneSBC(kaneRequirements, "HUL", 73, 1952);
        addKaneSBC(kaneRequirements, "LEI", 78, 95);
        addKaneSBC(kaneRequirements, "LIV", 80, 9);
        addKaneSBC(kaneRequirements, "CIT", 80, 10);
        addKaneSBC(kaneRequirements, "MUN", 80, 11);
        addKaneSBC(kaneRequirements, "MID", 72, 12);
        addKaneSBC(kaneRequirements, "SOU", 74, 17);
        addKaneSBC(kaneRequirements, "STO", 75, 1806);
        addKaneSBC(kaneRequirements, "SUN", 73, 106);
        addKaneSBC(kaneRequirements, "TOT", 79, 18);
        addKaneSBC(kaneRequirements, "SWE", 73, 1960);
        addKaneSBC(kaneRequirements, "WAT", 74, 1795);
        addKaneSBC(kaneRequirements, "ALB", 72, 109);
        addKaneSBC(kaneRequirements, "WES", 76, 19);

        // 20 leaves for the "higuain" group, with floors from 68 ("CRO") to 82 ("JUV"). "SAM" and
        // "SAS" stay separate keys, "higuainSAM" and "higuainSAS".
        Map<String, SquadBuilderChallange> higuainRequirements = new LinkedHashMap<>();
        addHiguainSBC(higuainRequirements, "ATA", 73, 39);
        addHiguainSBC(higuainRequirements, "BOL", 74, 189);
        addHiguainSBC(higuainRequirements, "CAG", 72, 1842);
        addHiguainSBC(higuainRequirements, "VER", 74, 192);
        addHiguainSBC(higuainRequirements, "CRO", 68, 110734);
        addHiguainSBC(higuainRequirements, "EMP", 72, 1746);
        addHiguainSBC(higuainRequirements, "FIO", 76, 110374);
        addHiguainSBC(higuainRequirements, "GEN", 73, 110556);
        addHiguainSBC(higuainRequirements, "INT", 79, 44);
        addHiguainSBC(higuainRequirements, "JUV", 82, 45);
        addHiguainSBC(higuainRequirements, "LAZ", 76, 46);
        addHiguainSBC(higuainRequirements, "MIL", 77, 47);
        addHiguainSBC(higuainRequirements, "NAP", 79, 48);
        addHiguainSBC(higuainRequirements, "PAL", 71, 1843);
        addHiguainSBC(higuainRequirements, "PES", 70, 200);
        addHiguainSBC(higuainRequirements, "ROM", 79, 52);
        addHiguainSBC(higuainRequirements, "SAM", 73, 1837);
        addHiguainSBC(higuainRequirements, "SAS", 73, 111974);
        addHiguainSBC(higuainRequirements, "TOR", 76, 54);
        addHiguainSBC(higuainRequirements, "UDI", 75, 55);

        // 16 leaves for the "pazdan" group, with floors between 61 and 70. "TER" and "KRA" also
        // occur in the smolov list, but the prefix keeps the keys distinct.
        Map<String, SquadBuilderChallange> pazdanRequirements = new LinkedHashMap<>();
        addPazdanSBC(pazdanRequirements, "ARK", 61, 111082);
        addPazdanSBC(pazdanRequirements, "TER", 61, 112510);
        addPazdanSBC(pazdanRequirements, "CRA", 63, 110747);
        addPazdanSBC(pazdanRequirements, "GOR", 61, 110565);
        addPazdanSBC(pazdanRequirements, "JAG", 63, 110745);
        addPazdanSBC(pazdanRequirements, "KOR", 61, 111083);
        addPazdanSBC(pazdanRequirements, "POZ", 68, 873);
        addPazdanSBC(pazdanRequirements, "GDA", 66, 111091);
        addPazdanSBC(pazdanRequirements, "LEG", 70, 1871);
        addPazdanSBC(pazdanRequirements, "PIA", 65, 111086);
        addPazdanSBC(pazdanRequirements, "POG", 64, 110746);
        addPazdanSBC(pazdanRequirements, "RUC", 61, 874);
        addPazdanSBC(pazdanRequirements, "WRO", 65, 111092);
        addPazdanSBC(pazdanRequirements, "KRA", 64, 1873);
        // The label contains the non-ASCII letter Ł, so the key "pazdanPŁO" only matches a string
        // with that exact character.
        addPazdanSBC(pazdanRequirements, "PŁO", 61, 1569);
        addPazdanSBC(pazdanRequirements, "LUB", 63, 110749);
        
        // These five country groups join the top level in this order, which differs from the order
        // their child maps were built above. Only the put order here decides their position.
        addLacazetteSBC(requirements, lacazetteRequirements);
        addSuarezMainSBC(requirements, suarezRequirements);
        addLewandowskiSBC(requirements, lewyRequirements);
        addHiguainMainSBC(requirements, higuainRequirements);
        addKaneMainSBC(requirements, kaneRequirements);

        // Each of the three special groups has two hand-built children with fixed codes instead of
        // a per-label builder. Each child map is created and passed to its group straight away.
        Map<String, SquadBuilderChallange> torresRequirements = new LinkedHashMap<>();
        // "torres1" sets only rating 88 and chemistry 40; "torres2" adds MinTotwRequirement(6) to
        // the same pair.
        addTorres1SBC(torresRequirements);
        addTorres2SBC(torresRequirements);

        addTorresMainSBC(requirements, torresRequirements);

        Map<String, SquadBuilderChallange> luizRequirements = new LinkedHashMap<>();
        // The luiz children repeat the torres pair: "luiz1" needs rating 88 and chemistry 40, and
        // "luiz2" adds six Totw.
        addLuiz1SBC(luizRequirements);
        addLuiz2SBC(luizRequirements);

        addLuizMainSBC(requirements, luizRequirements);

        Map<String, SquadBuilderChallange> alshaaRequirements = new LinkedHashMap<>();
        // "alshaa1" raises the rating floor to 89, and "alshaa2" lowers the Totw count to 5.
        addAlShaa1SBC(alshaaRequirements);
        addAlShaa2SBC(alshaaRequirements);

        addAlShaaMainSBC(requirements, alshaaRequirements);

        // The "pazdan" group is put after the three special groups, even though its child map was
        // filled before them.
        addPazdanMainSBC(requirements, pazdanRequirements);



        // 33 single challenges, each with a numeric reward id and, unlike every entry above, a
        // non-null formation string. They fill the end of the iteration order.
        addBuffonSBC(requirements);
        addCostaSBC(requirements);
        addPayetSBC(requirements);
        addMullerSBC(requirements);
        addFernandinhoSBC(requirements);
        addMirandaSBC(requirements);
        addBellerínSBC(requirements);
        addPerrinSBC(requirements);
        addInsigneSBC(requirements);
        addVidalSBC(requirements);
        addAlvesSBC(requirements);
        addCanSBC(requirements);
        addWillanSBC(requirements);
        addChadliSBC(requirements);
        addIscoSBC(requirements);
        addDybalaSBC(requirements);
        addToprakSBC(requirements);
        addGameiroSBC(requirements);
        addAlliSBC(requirements);
        addKurzawaSBC(requirements);
        addJuanfranSBC(requirements);
        addMordicSBC(requirements);
        addDembeleSBC(requirements);
        addRashfordSBC(requirements);
        addFekirSBC(requirements);
        addOscarMarcosSBC(requirements);
        addDafoeSBC(requirements);
        addAubameyangSBC(requirements);
        addBentekeSBC(requirements);
        addHamsikSBC(requirements);
        addParoloSBC(requirements);
        addRossiSBC(requirements);
        addRuffierSBC(requirements);

        // With a parent given, only its group's child challenges are returned
        if(parentSbc != null)
            return requirements.get(parentSbc.code).childSBCs;
        else
            return requirements;
    }





    /**
     * Puts the "pink_peres" entry with reward id 45178. Like the other plain pink builders, it
     * asks only for a team rating of at least 75 and chemistry of at least 60, and sets no
     * formation, name or flag.
     */
    private void addPeresSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_peres";
        squadBuilderChallange.rewardPlayerId = 45178;
        squadBuilderChallange.requirements = new ArrayList<>();
        // Requirements stay in the order they are added, rating before chemistry. Each challenge
        // gets its own new ArrayList, so no two challenges share a list.
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        // The map key is read from code at this moment, so code must already be set. Changing code
        // later would not move the entry to a new key.
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Same shape as addPeresSBC, with key "pink_clyne" and reward id 45179. getSBCs inserts this
     * group of three in the order aurier, clyne, peres, which differs from the order of their
     * declarations here.
     */
    private void addClyneSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_clyne";
        squadBuilderChallange.rewardPlayerId = 45179;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_aurier" with reward id 45180. It is a separate entry from "pink_aurier_win", which
     * getSBCs inserts earlier and which needs rating 84 instead of 75.
     */
    private void addAurierSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_aurier";
        squadBuilderChallange.rewardPlayerId = 45180;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_grey", reward id 44774, rating 75 and chemistry 60. Its position in the map comes
     * from the call order in getSBCs, right after "pink_jesus", not from where this method is
     * declared.
     */
    private void addGreySBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_grey";
        squadBuilderChallange.rewardPlayerId = 44774;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_yedder", reward id 44775. Its thresholds match the other plain pink entries, so
     * only the key and reward id set it apart.
     */
    private void addYedderSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_yedder";
        squadBuilderChallange.rewardPlayerId = 44775;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_musa" with reward id 44776. Its winner counterpart "pink_musa_win" uses reward id
     * 44643 and rating 84, and the different keys mean neither overwrites the other.
     */
    private void addMusaSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_musa";
        squadBuilderChallange.rewardPlayerId = 44776;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_embolo", reward id 44640, with floors of 75 rating and 60 chemistry.
     */
    private void addEmboloSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_embolo";
        squadBuilderChallange.rewardPlayerId = 44640;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_asensio", reward id 44641, with the same two floors as the plain pink set.
     */
    private void addAsensioSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_asensio";
        squadBuilderChallange.rewardPlayerId = 44641;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_jesus", reward id 44642. Its winner variant is built separately by
     * addJesusWinnerSBC under "pink_jesus_win".
     */
    private void addJesusSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_jesus";
        squadBuilderChallange.rewardPlayerId = 44642;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_aurier_win", reward id 45034. The winner builders keep chemistry at 60 but raise
     * the rating floor, here to 84, nine points above the plain "pink_aurier".
     */
    private void addAurierWinnerSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_aurier_win";
        squadBuilderChallange.rewardPlayerId = 45034;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(84));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_jesus_win", reward id 45181, needing a rating of at least 84 and chemistry of at
     * least 60.
     */
    private void addJesusWinnerSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_jesus_win";
        squadBuilderChallange.rewardPlayerId = 45181;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(84));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_musa_win", reward id 44643, with a rating floor of 84 and a chemistry floor of 60.
     */
    private void addMusaWinSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_musa_win";
        squadBuilderChallange.rewardPlayerId = 44643;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(84));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_dembele_win", reward id 44773, rating 84 and chemistry 60. "pink_dembele" and the
     * single challenge "dembele" are separate keys, so all three coexist.
     */
    private void addDembeleWinSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_dembele_win";
        squadBuilderChallange.rewardPlayerId = 44773;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(84));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Builds the only challenge whose presence depends on a caller flag: key "davczo", reward id
     * 45000. It pairs a TeamRequirement with the arguments "JUVE", 45 and 11 with a rating floor
     * of 90 and a chemistry floor of 100. 90 is the highest rating floor in the class.
     */
    private void addDavczoSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "davczo";
        squadBuilderChallange.rewardPlayerId = 45000;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new TeamRequirement("JUVE", 45, 11));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(90));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(100));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_sanches", reward id 45621, with floors of 75 rating and 60 chemistry.
     */
    private void addSanchesSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_sanches";
        squadBuilderChallange.rewardPlayerId = 45621;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Builds "pink_dembele" with reward id 45619. The separate method addDembeleSBC builds the
     * single challenge keyed "dembele".
     */
    private void addPinkDembeleSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_dembele";
        squadBuilderChallange.rewardPlayerId = 45619;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_gueye", reward id 45620, rating 75 and chemistry 60.
     */
    private void addGueyeSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_gueye";
        squadBuilderChallange.rewardPlayerId = 45620;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * The key is the short "pink_flor_win", so lookups must use exactly that string rather than a
     * form of the method name. Reward id is 45618, and its rating floor of 85 is the highest among
     * the winner builders.
     */
    private void addFlorenziWinSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_flor_win";
        squadBuilderChallange.rewardPlayerId = 45618;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(85));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }



    /**
     * Key "pink_florenzi", reward id 44580, with floors of 75 and 60.
     */
    private void addFlorenziSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_florenzi";
        squadBuilderChallange.rewardPlayerId = 44580;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_williams", reward id 44579, with the plain pink floors of 75 and 60.
     */
    private void addWilliamsSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_williams";
        squadBuilderChallange.rewardPlayerId = 44579;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_sissoko", reward id 44581, rating 75 and chemistry 60.
     */
    private void addSissokoSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_sissoko";
        squadBuilderChallange.rewardPlayerId = 44581;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_sterling_win", reward id 44380, rating 84 and chemistry 60. The plain
     * "pink_sterling" needs only 77.
     */
    private void addSterlingWinSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_sterling_win";
        squadBuilderChallange.rewardPlayerId = 44380;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(84));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_rose", reward id 44324. This builder and several below use a rating floor of 77
     * instead of 75, with chemistry still at 60.
     */
    private void addRoseSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_rose";
        squadBuilderChallange.rewardPlayerId = 44324;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(77));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_gaya", reward id 44325, rating 77 and chemistry 60.
     */
    private void addGayaSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_gaya";
        squadBuilderChallange.rewardPlayerId = 44325;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(77));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_shawn", reward id 44323, rating 77 and chemistry 60.
     */
    private void addShawnSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_shawn";
        squadBuilderChallange.rewardPlayerId = 44323;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(77));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_shawn_win", reward id 44350. It uses the lowest winner floor of 83, which it
     * shares with the sane and butland winners.
     */
    private void addShawnWinSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_shawn_win";
        squadBuilderChallange.rewardPlayerId = 44350;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(83));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_coman", reward id 44349, with floors of 77 and 60.
     */
    private void addComanSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_coman";
        squadBuilderChallange.rewardPlayerId = 44349;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(77));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * The key is the short "pink_konop", reward id 44348, rating 77 and chemistry 60.
     */
    private void addKonoplankaSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_konop";
        squadBuilderChallange.rewardPlayerId = 44348;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(77));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "pink_sterling", reward id 44347, rating 77 and chemistry 60.
     */
    private void addSterlingSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_sterling";
        squadBuilderChallange.rewardPlayerId = 44347;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(77));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * From here on the pink builders also return the object they put. The map holds that same
     * reference, so any field set on the returned value afterwards shows in the map entry too. Key
     * "pink_butland_win", reward id 43881, rating 83.
     */
    private SquadBuilderChallange addButlandWinSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_butland_win";
        squadBuilderChallange.rewardPlayerId = 43881;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(83));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "pink_smalling_win", reward id 43197, rating 84 and chemistry 60. It returns the stored
     * object.
     */
    private SquadBuilderChallange addSmallingWinSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_smalling_win";
        squadBuilderChallange.rewardPlayerId = 43197;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(84));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * The key is "pink_trapp", spelled with two p's unlike the method name, so that exact string
     * is what lookups need. Reward id 43195, floors 75 and 60.
     */
    private SquadBuilderChallange addTrapSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_trapp";
        squadBuilderChallange.rewardPlayerId = 43195;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "pink_sane_win", reward id 44322, rating 83 and chemistry 60.
     */
    private SquadBuilderChallange addSaneWinSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_sane_win";
        squadBuilderChallange.rewardPlayerId = 44322;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(83));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "pink_sane", reward id 43882, floors 75 and 60. It is eight rating points below its
     * winner variant.
     */
    private SquadBuilderChallange addSaneSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_sane";
        squadBuilderChallange.rewardPlayerId = 43882;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "pink_bellarabi", reward id 43884, floors 75 and 60.
     */
    private SquadBuilderChallange addBellarabiSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_bellarabi";
        squadBuilderChallange.rewardPlayerId = 43884;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "pink_lucas", reward id 43883, rating 75 and chemistry 60.
     */
    private SquadBuilderChallange addLucasSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_lucas";
        squadBuilderChallange.rewardPlayerId = 43883;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "pink_butland", reward id 43196, rating 75 and chemistry 60. Its winner counterpart asks
     * for 83.
     */
    private SquadBuilderChallange addButlandSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_butland";
        squadBuilderChallange.rewardPlayerId = 43196;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "pink_begovic", reward id 43194, floors 75 and 60.
     */
    private SquadBuilderChallange addBegovicSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_begovic";
        squadBuilderChallange.rewardPlayerId = 43194;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(75));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "pink_umtiti", reward id 34076, rating 77 and chemistry 60.
     */
    private SquadBuilderChallange addUmtitiSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_umtiti";
        squadBuilderChallange.rewardPlayerId = 34076;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(77));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "pink_smalling", reward id 34077, rating 77 and chemistry 60. The winner
     * "pink_smalling_win" needs 84.
     */
    private SquadBuilderChallange addSmallingSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_smalling";
        squadBuilderChallange.rewardPlayerId = 34077;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(77));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * The key is "pink_bally", so lookups must use that exact string rather than the spelling in
     * the method name. Reward id 34078, rating 77, chemistry 60.
     */
    private SquadBuilderChallange addBaillySBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_bally";
        squadBuilderChallange.rewardPlayerId = 34078;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(77));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "pink_lampard", reward id 44352. Besides rating 85 and chemistry 70, it adds two count
     * requirements, MinTotwRequirement(1) and MinTotsRequirement(3).
     */
    private SquadBuilderChallange addLampardSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_lampard";
        squadBuilderChallange.rewardPlayerId = 44352;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(85));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(70));
        squadBuilderChallange.requirements.add(new MinTotwRequirement(1));
        squadBuilderChallange.requirements.add(new MinTotsRequirement(3));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "pink_gerard", reward id 44351. Same as "pink_lampard" except the Totw count rises from
     * 1 to 2.
     */
    private SquadBuilderChallange addGerardSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_gerard";
        squadBuilderChallange.rewardPlayerId = 44351;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(85));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(70));
        squadBuilderChallange.requirements.add(new MinTotwRequirement(2));
        squadBuilderChallange.requirements.add(new MinTotsRequirement(3));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "pink_alonso", reward id 43879. It takes the lampard set (rating 85, chemistry 70, Totw
     * 1, Tots 3) and adds MinScreamRequirement(1) as a fifth item.
     */
    private SquadBuilderChallange addAlonsoSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_alonso";
        squadBuilderChallange.rewardPlayerId = 43879;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(85));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(70));
        squadBuilderChallange.requirements.add(new MinTotwRequirement(1));
        squadBuilderChallange.requirements.add(new MinTotsRequirement(3));
        squadBuilderChallange.requirements.add(new MinScreamRequirement(1));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "pink_lahm", reward id 43880. The rating floor drops to 84, and the list gains
     * MinOTWRequirement(1) as its fifth item after the Totw and Tots counts.
     */
    private SquadBuilderChallange addLahmSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_lahm";
        squadBuilderChallange.rewardPlayerId = 43880;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(84));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(70));
        squadBuilderChallange.requirements.add(new MinTotwRequirement(1));
        squadBuilderChallange.requirements.add(new MinTotsRequirement(3));
        squadBuilderChallange.requirements.add(new MinOTWRequirement(1));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "pink_kuyt", reward id 34079, needing rating 85, chemistry 70 and a count of 1 each for
     * Totw, Tots and OTW.
     */
    private SquadBuilderChallange addKuytSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_kuyt";
        squadBuilderChallange.rewardPlayerId = 34079;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(85));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(70));
        squadBuilderChallange.requirements.add(new MinTotwRequirement(1));
        squadBuilderChallange.requirements.add(new MinTotsRequirement(1));
        squadBuilderChallange.requirements.add(new MinOTWRequirement(1));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "pink_totti", reward id 34080, with the strictest pink set: Totw 2, Tots 4, OTW 1,
     * rating 88 and chemistry 70. Unlike the other pink builders, its count requirements come
     * before rating and chemistry in the list.
     */
    private SquadBuilderChallange addTottiSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pink_totti";
        squadBuilderChallange.rewardPlayerId = 34080;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTotwRequirement(2));
        squadBuilderChallange.requirements.add(new MinTotsRequirement(4));
        squadBuilderChallange.requirements.add(new MinOTWRequirement(1));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(88));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(70));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }





    /**
     * First child of the "torres" group, stored under "torres1" in that group's own map rather
     * than at the top level. rewardPlayerId is assigned null, so the field must be a reference
     * type; within the torres group, only the parent entry carries a reward id.
     */
    private void addTorres1SBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "torres1";
        squadBuilderChallange.rewardPlayerId = null;
        // flagResId holds an Android drawable resource id from the generated R class. The child,
        // leaf and reusable builders set it; the pink, group and single builders do not.
        squadBuilderChallange.flagResId = R.drawable.rare_gold;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(88));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(40));
        // Formation is null in every child, leaf and group builder. Only the single challenges at
        // the end of getSBCs set a formation string.
        squadBuilderChallange.formation = null;
        // Children of the special groups get a fixed display name, while country leaves reuse
        // their club label as their name.
        squadBuilderChallange.name = "Rare items";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }


    /**
     * Builds the first entry in the catalogue, key "84", requiring rating 84 and chemistry 30. It
     * has no reward player but names a pack. It is marked reusable, which only this builder and
     * addGoldenUpgradeSBC do.
     */
    private void addInform84SBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "84";
        squadBuilderChallange.rewardPlayerId = null;
        squadBuilderChallange.flagResId = R.drawable.in_form_gold;
        // A hex colour string in "#rrggbb" form. Every builder that uses the in_form_gold drawable
        // sets this same value.
        squadBuilderChallange.textColor = "#d6c263";
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(84));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(30));
        squadBuilderChallange.formation = null;
        squadBuilderChallange.name = "84+ TOTW guarantee";
        squadBuilderChallange.reusable = true;
        // The pack is a plain string. The two reusable entries name different packs: "sbc2" here
        // and "allgold" in the golden upgrade.
        squadBuilderChallange.pack = "sbc2";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Key "gold", second in the catalogue. It has no rating floor and instead uses
     * ExactlyGoldRequirement, which takes no argument, plus chemistry 50. Like "84", it is
     * reusable and has no reward player.
     */
    private void addGoldenUpgradeSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "gold";
        squadBuilderChallange.rewardPlayerId = null;
        squadBuilderChallange.flagResId = R.drawable.rare_gold;
        squadBuilderChallange.requirements = new ArrayList<>();
        // ExactlyGoldRequirement appears in four builders: "gold", "kurzawa", "defoe" and
        // "ruffier". None of them sets a rating floor.
        squadBuilderChallange.requirements.add(new ExactlyGoldRequirement());
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(50));
        squadBuilderChallange.formation = null;
        squadBuilderChallange.reusable = true;
        squadBuilderChallange.pack = "allgold";
        squadBuilderChallange.name = "Golden Upgrade";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Second torres child, "torres2". It keeps the rating 88 and chemistry 40 of "torres1", puts
     * MinTotwRequirement(6) at the head of its list, and uses the in_form_gold drawable with the
     * matching text colour.
     */
    private void addTorres2SBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "torres2";
        squadBuilderChallange.rewardPlayerId = null;
        squadBuilderChallange.flagResId = R.drawable.in_form_gold;
        squadBuilderChallange.textColor = "#d6c263";
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTotwRequirement(6));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(88));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(40));
        squadBuilderChallange.formation = null;
        squadBuilderChallange.name = "Special items";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Child "luiz1" of the "luiz" group, the same as "torres1" in floors, name and drawable:
     * rating 88, chemistry 40, rare_gold, "Rare items".
     */
    private void addLuiz1SBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "luiz1";
        squadBuilderChallange.rewardPlayerId = null;
        squadBuilderChallange.flagResId = R.drawable.rare_gold;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(88));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(40));
        squadBuilderChallange.formation = null;
        squadBuilderChallange.name = "Rare items";


        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Child "luiz2", matching "torres2": six Totw, rating 88, chemistry 40 and the in_form_gold
     * flag.
     */
    private void addLuiz2SBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "luiz2";
        squadBuilderChallange.rewardPlayerId = null;
        squadBuilderChallange.flagResId = R.drawable.in_form_gold;
        squadBuilderChallange.textColor = "#d6c263";
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTotwRequirement(6));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(88));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(40));
        squadBuilderChallange.formation = null;
        squadBuilderChallange.name = "Special items";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Child "alshaa1" of the "alshaa" group. It is the only "Rare items" child with a rating floor
     * of 89 rather than 88.
     */
    private void addAlShaa1SBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "alshaa1";
        squadBuilderChallange.rewardPlayerId = null;
        squadBuilderChallange.flagResId = R.drawable.rare_gold;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(89));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(40));
        squadBuilderChallange.formation = null;
        squadBuilderChallange.name = "Rare items";

        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Child "alshaa2". It keeps rating 88 and chemistry 40 but lowers the Totw count to 5, one
     * below "torres2" and "luiz2".
     */
    private void addAlShaa2SBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "alshaa2";
        squadBuilderChallange.rewardPlayerId = null;
        squadBuilderChallange.flagResId = R.drawable.in_form_gold;
        squadBuilderChallange.textColor = "#d6c263";
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTotwRequirement(5));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(88));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(40));
        squadBuilderChallange.formation = null;
        squadBuilderChallange.name = "Special items";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Shared leaf builder for the "lacaz" group: the code is "lacaz" + club and the name is the
     * club label itself. "PAR", 81 and 73 give key "lacazPAR", ExactlyTeamRequirement("PAR", 73),
     * rating 81 and chemistry 95. Keys must be unique within one child map; calling it twice with
     * the same club would replace the first entry and keep its position.
     */
    private void addLacSBC(Map<String, SquadBuilderChallange> requirements, String club, int rating, int clubId) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "lacaz" + club;
        squadBuilderChallange.rewardPlayerId = null;
        // Every lacaz leaf uses the fra drawable. The other leaf builders differ from this one
        // only in key prefix and drawable; all of them fix chemistry at 95.
        squadBuilderChallange.flagResId = R.drawable.fra;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ExactlyTeamRequirement(club, clubId));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(rating));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(95));
        squadBuilderChallange.name = club;
        squadBuilderChallange.formation = null;
         requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Leaf builder for the "pazdan" group, with the "pazdan" prefix, the pol drawable and
     * chemistry fixed at 95. "LEG", 70 and 1871 give key "pazdanLEG" with a rating floor of 70.
     */
    private void addPazdanSBC(Map<String, SquadBuilderChallange> requirements, String club, int rating, int clubId) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pazdan" + club;
        squadBuilderChallange.rewardPlayerId = null;
        squadBuilderChallange.flagResId = R.drawable.pol;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ExactlyTeamRequirement(club, clubId));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(rating));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(95));
        squadBuilderChallange.name = club;
        squadBuilderChallange.formation = null;
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Four-argument overload that builds one leaf of the "smolov" group with the rus drawable; the
     * two-argument addSmolovSBC further down builds the group itself. "MOS", 75 and 315 give key
     * "smolovMOS".
     */
    private void addSmolovSBC(Map<String, SquadBuilderChallange> requirements, String club, int rating, int clubId) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "smolov" + club;
        squadBuilderChallange.rewardPlayerId = null;
        squadBuilderChallange.flagResId = R.drawable.rus;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ExactlyTeamRequirement(club, clubId));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(rating));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(95));
        squadBuilderChallange.name = club;
        squadBuilderChallange.formation = null;
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Four-argument leaf builder for the "dejong" group with the hol drawable. "EIN", 74 and 247
     * become key "dejongEIN" with ExactlyTeamRequirement("EIN", 247) and rating 74.
     */
    private void addDeJongSBC(Map<String, SquadBuilderChallange> requirements, String club, int rating, int clubId) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "dejong" + club;
        squadBuilderChallange.rewardPlayerId = null;
        squadBuilderChallange.flagResId = R.drawable.hol;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ExactlyTeamRequirement(club, clubId));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(rating));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(95));
        squadBuilderChallange.name = club;
        squadBuilderChallange.formation = null;
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Builds the "lacaz" group entry with reward id 32513 and attaches the child map in childSBCs;
     * getSBCs reads that field when a parent is passed in. Its only requirement is a
     * ComplexSBCRequirement carrying the group_sbc_fra string resource id, with no rating or
     * chemistry floor.
     */
    private SquadBuilderChallange addLacazetteSBC(Map<String, SquadBuilderChallange> requirements, Map<String, SquadBuilderChallange> childSbc) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "lacaz";
        // The map is stored, not copied, so this parent and the map built in getSBCs are one
        // object.
        squadBuilderChallange.childSBCs = childSbc;
        squadBuilderChallange.rewardPlayerId = 32513;
        squadBuilderChallange.requirements = new ArrayList<>();
        // ComplexSBCRequirement receives a string resource id rather than numbers. Every group
        // builder gives its entry exactly this one requirement.
        squadBuilderChallange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_fra));
        squadBuilderChallange.formation = null;
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Two-argument overload that builds the "smolov" group, reward id 45388, with group_sbc_rus as
     * its single requirement. Java tells it apart from the leaf builder of the same name by the
     * number of arguments.
     */
    private SquadBuilderChallange addSmolovSBC(Map<String, SquadBuilderChallange> requirements, Map<String, SquadBuilderChallange> childSbc) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "smolov";
        squadBuilderChallange.childSBCs = childSbc;
        squadBuilderChallange.rewardPlayerId = 45388;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_rus));
        squadBuilderChallange.formation = null;
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Group "dejong", reward id 45389, with a single ComplexSBCRequirement using group_sbc_hol. A
     * parentSbc with code "dejong" returns the 18-entry map passed in here.
     */
    private SquadBuilderChallange addDeJongSBC(Map<String, SquadBuilderChallange> requirements, Map<String, SquadBuilderChallange> childSbc) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "dejong";
        squadBuilderChallange.childSBCs = childSbc;
        squadBuilderChallange.rewardPlayerId = 45389;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_hol));
        squadBuilderChallange.formation = null;
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Leaf builder for the "lewy" group with the ger drawable. "BAY", 84 and 21 give key
     * "lewyBAY", rating 84 and chemistry 95.
     */
    private void addLewySBC(Map<String, SquadBuilderChallange> requirements, String club, int rating, int clubId) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "lewy" + club;
        squadBuilderChallange.rewardPlayerId = null;
        squadBuilderChallange.flagResId = R.drawable.ger;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ExactlyTeamRequirement(club, clubId));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(rating));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(95));
        squadBuilderChallange.name = club;
        squadBuilderChallange.formation = null;
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Builds the "lewy" group with reward id 32141 and requirement group_sbc_ger. The group and
     * its leaves all use the short prefix "lewy" for their keys, even though this builder is named
     * addLewandowskiSBC.
     */
    private SquadBuilderChallange addLewandowskiSBC(Map<String, SquadBuilderChallange> requirements, Map<String, SquadBuilderChallange> childSbc) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "lewy";
        squadBuilderChallange.childSBCs = childSbc;
        squadBuilderChallange.rewardPlayerId = 32141;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_ger));
        squadBuilderChallange.formation = null;
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Leaf builder for the "suarez" group with the spa drawable. "REA", 86 and 243 become
     * "suarezREA", and that floor of 86 is the highest of any leaf in any group.
     */
    private void addSuarezSBC(Map<String, SquadBuilderChallange> requirements, String club, int rating, int clubId) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "suarez" + club;
        squadBuilderChallange.rewardPlayerId = null;
        squadBuilderChallange.flagResId = R.drawable.spa;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ExactlyTeamRequirement(club, clubId));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(rating));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(95));
        squadBuilderChallange.name = club;
        squadBuilderChallange.formation = null;
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Group "suarez", reward id 32208, requirement group_sbc_spa. It is the second of the five
     * country groups inserted together in getSBCs.
     */
    private SquadBuilderChallange addSuarezMainSBC(Map<String, SquadBuilderChallange> requirements, Map<String, SquadBuilderChallange> childSbc) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "suarez";
        squadBuilderChallange.childSBCs = childSbc;
        squadBuilderChallange.rewardPlayerId = 32208;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_spa));
        squadBuilderChallange.formation = null;
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Leaf builder for the "higuain" group with the ita drawable. It sets the drawable before the
     * null reward, which changes nothing since each field is set once. "JUV", 82 and 45 give
     * "higuainJUV".
     */
    private void addHiguainSBC(Map<String, SquadBuilderChallange> requirements, String club, int rating, int clubId) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "higuain" + club;
        squadBuilderChallange.flagResId = R.drawable.ita;
        squadBuilderChallange.rewardPlayerId = null;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ExactlyTeamRequirement(club, clubId));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(rating));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(95));
        squadBuilderChallange.name = club;
        squadBuilderChallange.formation = null;
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Group "higuain", reward id 32206, requirement group_sbc_ita. It is fourth among the country
     * groups.
     */
    private SquadBuilderChallange addHiguainMainSBC(Map<String, SquadBuilderChallange> requirements, Map<String, SquadBuilderChallange> childSbc) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "higuain";
        squadBuilderChallange.childSBCs = childSbc;
        squadBuilderChallange.rewardPlayerId = 32206;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_ita));
        squadBuilderChallange.formation = null;
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Leaf builder for the "kane" group with the eng drawable. "ARS", 80 and 1 become "kaneARS"
     * with ExactlyTeamRequirement("ARS", 1).
     */
    private void addKaneSBC(Map<String, SquadBuilderChallange> requirements, String club, int rating, int clubId) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "kane" + club;
        squadBuilderChallange.flagResId = R.drawable.eng;
        squadBuilderChallange.rewardPlayerId = null;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ExactlyTeamRequirement(club, clubId));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(rating));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(95));
        squadBuilderChallange.name = club;
        squadBuilderChallange.formation = null;
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Group "kane", reward id 32207, requirement group_sbc_eng. It is the last of the five groups
     * inserted together in getSBCs.
     */
    private SquadBuilderChallange addKaneMainSBC(Map<String, SquadBuilderChallange> requirements, Map<String, SquadBuilderChallange> childSbc) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "kane";
        squadBuilderChallange.childSBCs = childSbc;
        squadBuilderChallange.rewardPlayerId = 32207;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_eng));
        squadBuilderChallange.formation = null;
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Group "pazdan", reward id 32746, requirement group_sbc_pol. It receives a 16-entry child map
     * whose keys all start with "pazdan".
     */
    private SquadBuilderChallange addPazdanMainSBC(Map<String, SquadBuilderChallange> requirements, Map<String, SquadBuilderChallange> childSbc) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "pazdan";
        squadBuilderChallange.childSBCs = childSbc;
        squadBuilderChallange.rewardPlayerId = 32746;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_pol));
        squadBuilderChallange.formation = null;
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Group "torres", reward id 32630. Unlike the country groups, it uses the generic group_sbc
     * string, which "luiz" and "alshaa" share.
     */
    private SquadBuilderChallange addTorresMainSBC(Map<String, SquadBuilderChallange> requirements, Map<String, SquadBuilderChallange> childSbc) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "torres";
        squadBuilderChallange.childSBCs = childSbc;
        squadBuilderChallange.rewardPlayerId = 32630;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc));
        squadBuilderChallange.formation = null;
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Group "luiz", reward id 32631, with the generic group_sbc requirement and the two children
     * "luiz1" and "luiz2".
     */
    private SquadBuilderChallange addLuizMainSBC(Map<String, SquadBuilderChallange> requirements, Map<String, SquadBuilderChallange> childSbc) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "luiz";
        squadBuilderChallange.childSBCs = childSbc;
        squadBuilderChallange.rewardPlayerId = 32631;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc));
        squadBuilderChallange.formation = null;
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Group "alshaa", reward id 32632, with the generic group_sbc requirement and the children
     * "alshaa1" and "alshaa2".
     */
    private SquadBuilderChallange addAlShaaMainSBC(Map<String, SquadBuilderChallange> requirements, Map<String, SquadBuilderChallange> childSbc) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "alshaa";
        squadBuilderChallange.childSBCs = childSbc;
        squadBuilderChallange.rewardPlayerId = 32632;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc));
        squadBuilderChallange.formation = null;
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }








    /**
     * Key "buffon", reward id 18496, and the only "3-5-2" formation in the class. Its four
     * requirements are a TeamRequirement with "JUV", 45 and 4, a LeagueRequirement with
     * league_ita, 3 and 11, rating 85 and chemistry 100.
     */
    private SquadBuilderChallange addBuffonSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "buffon";
        squadBuilderChallange.rewardPlayerId = 18496;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new TeamRequirement("JUV", 45, 4));
        // R.string.league_ita is an Android string resource id passed as the first argument.
        // "rossi" passes the same resource and 3, but 2 instead of 11 as the last value.
        squadBuilderChallange.requirements.add(new LeagueRequirement(R.string.league_ita, 3, 11));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(85));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(100));
        squadBuilderChallange.formation = "3-5-2";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * The key is "dcosta", not a form of the method name; reward id 18497. It asks for three
     * Scream items via MinScreamRequirement(3), rating 78 and chemistry 70 in a "4-3-1-2"
     * formation.
     */
    private SquadBuilderChallange addCostaSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "dcosta";
        squadBuilderChallange.rewardPlayerId = 18497;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinScreamRequirement(3));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(78));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(70));
        squadBuilderChallange.formation = "4-3-1-2";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "payet", reward id 18495. Same "4-3-1-2" formation as "dcosta" but with stricter
     * numbers: five Scream, rating 80, chemistry 75.
     */
    private SquadBuilderChallange addPayetSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "payet";
        squadBuilderChallange.rewardPlayerId = 18495;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinScreamRequirement(5));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(80));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(75));
        squadBuilderChallange.formation = "4-3-1-2";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "muller", reward id 18447, needing only rating 85 and chemistry 90 in "4-5-1".
     */
    private SquadBuilderChallange addMullerSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "muller";
        squadBuilderChallange.rewardPlayerId = 18447;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(85));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(90));
        squadBuilderChallange.formation = "4-5-1";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "fernandinho", reward id 18448, needing two Totw, rating 85 and chemistry 70 in "4-2-3-1
     * (2)". The parenthesised suffix is part of the string, so "4-2-3-1 (2)" and "4-2-3-1" are
     * different values.
     */
    private SquadBuilderChallange addFernandinhoSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "fernandinho";
        squadBuilderChallange.rewardPlayerId = 18448;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTotwRequirement(2));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(85));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(70));
        squadBuilderChallange.formation = "4-2-3-1 (2)";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "miranda", reward id 18446, rating 86 and chemistry 75, with formation "4-4-2".
     */
    private SquadBuilderChallange addMirandaSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "miranda";
        squadBuilderChallange.rewardPlayerId = 18446;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(86));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(75));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        // Formation is set after the put, but the map holds the same object, so the stored entry
        // still ends up with "4-4-2". The same holds in the other builders that assign formation
        // after putting.
        squadBuilderChallange.formation = "4-4-2";
        return squadBuilderChallange;
    }


    /**
     * Key "insigne", reward id 18445, needing MinTotwOrMovemberRequirement(1), rating 84 and
     * chemistry 80, with formation "4-4-2" assigned after the put.
     */
    private SquadBuilderChallange addInsigneSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "insigne";
        squadBuilderChallange.rewardPlayerId = 18445;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTotwOrMovemberRequirement(1));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(84));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(80));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        squadBuilderChallange.formation = "4-4-2";
        return squadBuilderChallange;
    }

    /**
     * Key "perrin", reward id 18444, needing two Totw, rating 86 and a chemistry floor of only 50,
     * in "4-3-3 (4)".
     */
    private SquadBuilderChallange addPerrinSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "perrin";
        squadBuilderChallange.rewardPlayerId = 18444;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTotwRequirement(2));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(86));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(50));
        squadBuilderChallange.formation = "4-3-3 (4)";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * The key "bellerín" contains the non-ASCII letter í, so a lookup string must contain that
     * exact character. Reward id 18443, with two Totw, rating 86, chemistry 50 and formation
     * "4-5-1".
     */
    private SquadBuilderChallange addBellerínSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "bellerín";
        squadBuilderChallange.rewardPlayerId = 18443;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTotwRequirement(2));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(86));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(50));
        squadBuilderChallange.formation = "4-5-1";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "can", reward id 18442, rating 85 and chemistry 75. Formation "4-2-2-2", the only one of
     * that shape here, is set after the put.
     */
    private SquadBuilderChallange addCanSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "can";
        squadBuilderChallange.rewardPlayerId = 18442;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(85));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(75));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        squadBuilderChallange.formation = "4-2-2-2";
        return squadBuilderChallange;
    }

    /**
     * Key "alves", reward id 18441, rating 86 and chemistry 75, with formation "4-2-3-1 (2)" set
     * after the put.
     */
    private SquadBuilderChallange addAlvesSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "alves";
        squadBuilderChallange.rewardPlayerId = 18441;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(86));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(75));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        squadBuilderChallange.formation = "4-2-3-1 (2)";
        return squadBuilderChallange;
    }

    /**
     * Key "vidal", reward id 18440, with the longest requirement list in the class, six items.
     * They are exactly three Totw, rating 87, chemistry 100, exactly ten rare, a
     * CountryRequirement with 55, "chile" and 1, and a LeagueRequirement with league_ger, 4 and
     * 11.
     */
    private SquadBuilderChallange addVidalSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "vidal";
        squadBuilderChallange.rewardPlayerId = 18440;
        squadBuilderChallange.requirements = new ArrayList<>();
        // Only three builders use ExactlyTotwRequirement instead of MinTotwRequirement: this one
        // with 3, "defoe" with 1 and "ruffier" with 2.
        squadBuilderChallange.requirements.add(new ExactlyTotwRequirement(3));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(87));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(100));
        // ExactlyRareRequirement appears in four builders: with 10 here and in "kurzawa" and
        // "defoe", and with 9 in "ruffier".
        squadBuilderChallange.requirements.add(new ExactlyRareRequirement(10));
        squadBuilderChallange.requirements.add(new CountryRequirement(55, "chile", 1));
        squadBuilderChallange.requirements.add(new LeagueRequirement(R.string.league_ger, 4, 11));
        squadBuilderChallange.formation = "4-4-2";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "isco", reward id 18439, needing only rating 85 and chemistry 75, in "4-3-3 (2)".
     */
    private SquadBuilderChallange addIscoSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "isco";
        squadBuilderChallange.rewardPlayerId = 18439;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(85));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(75));
        squadBuilderChallange.formation = "4-3-3 (2)";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "chadli", reward id 18438. It has the same three requirements as "insigne" (one
     * Totw-or-Movember, rating 84, chemistry 80) but formation "4-2-3-1 (2)", set after the put.
     */
    private SquadBuilderChallange addChadliSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "chadli";
        squadBuilderChallange.rewardPlayerId = 18438;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTotwOrMovemberRequirement(1));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(84));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(80));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        squadBuilderChallange.formation = "4-2-3-1 (2)";
        return squadBuilderChallange;
    }

    /**
     * Key "willan", reward id 18437, needing one Totw, rating 87 and chemistry 80, in "4-1-4-1".
     */
    private SquadBuilderChallange addWillanSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "willan";
        squadBuilderChallange.rewardPlayerId = 18437;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTotwRequirement(1));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(87));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(80));
        squadBuilderChallange.formation = "4-1-4-1";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "gameiro", reward id 18436, needing one Totw, rating 84 and chemistry 80, in "4-4-2".
     */
    private SquadBuilderChallange addGameiroSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "gameiro";
        squadBuilderChallange.rewardPlayerId = 18436;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTotwRequirement(1));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(84));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(80));
        squadBuilderChallange.formation = "4-4-2";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "toprak", reward id 18435, needing one Totw, rating 84 and chemistry 70, in "4-1-4-1".
     */
    private SquadBuilderChallange addToprakSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "toprak";
        squadBuilderChallange.rewardPlayerId = 18435;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTotwRequirement(1));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(84));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(70));
        squadBuilderChallange.formation = "4-1-4-1";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "dybala", reward id 18434, needing rating 88, full chemistry of 100 and one Totw. Its
     * formation "4-2-3-1 (2)" is set after the put.
     */
    private SquadBuilderChallange addDybalaSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "dybala";
        squadBuilderChallange.rewardPlayerId = 18434;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(88));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(100));
        squadBuilderChallange.requirements.add(new MinTotwRequirement(1));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        squadBuilderChallange.formation = "4-2-3-1 (2)";
        return squadBuilderChallange;
    }

    /**
     * Key "juanfran", reward id 18433, needing rating 84, chemistry 75 and two Totw-or-Movember.
     * Formation "4-3-3" is set after the put; with no suffix it differs from "4-3-3 (2)", "4-3-3
     * (3)" and "4-3-3 (4)" used elsewhere.
     */
    private SquadBuilderChallange addJuanfranSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "juanfran";
        squadBuilderChallange.rewardPlayerId = 18433;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(84));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(75));
        squadBuilderChallange.requirements.add(new MinTotwOrMovemberRequirement(2));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        squadBuilderChallange.formation = "4-3-3";
        return squadBuilderChallange;
    }

    /**
     * Key "kurzawa", reward id 18432. Like "gold", it uses ExactlyGoldRequirement with no rating
     * floor, and adds exactly ten rare, chemistry 75 and one Totw-or-Movember, in "4-3-3 (3)".
     */
    private SquadBuilderChallange addKurzawaSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "kurzawa";
        squadBuilderChallange.rewardPlayerId = 18432;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ExactlyGoldRequirement());
        squadBuilderChallange.requirements.add(new ExactlyRareRequirement(10));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(75));
        squadBuilderChallange.requirements.add(new MinTotwOrMovemberRequirement(1));
        squadBuilderChallange.formation = "4-3-3 (3)";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "alli", reward id 18431, needing rating 85, chemistry 75 and one Scream, in "4-4-2".
     */
    private SquadBuilderChallange addAlliSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "alli";
        squadBuilderChallange.rewardPlayerId = 18431;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(85));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(75));
        squadBuilderChallange.requirements.add(new MinScreamRequirement(1));
        squadBuilderChallange.formation = "4-4-2";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "rashford", reward id 18430, needing rating 86, chemistry 60 and three Totw, in
     * "4-1-4-1".
     */
    private SquadBuilderChallange addRashfordSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "rashford";
        squadBuilderChallange.rewardPlayerId = 18430;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(86));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        squadBuilderChallange.requirements.add(new MinTotwRequirement(3));
        squadBuilderChallange.formation = "4-1-4-1";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "dembele", reward id 18429, separate from "pink_dembele" and "pink_dembele_win". It
     * needs rating 87, chemistry 50 and one Totw, in "4-2-3-1 (2)".
     */
    private SquadBuilderChallange addDembeleSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "dembele";
        squadBuilderChallange.rewardPlayerId = 18429;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(87));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(50));
        squadBuilderChallange.requirements.add(new MinTotwRequirement(1));
        squadBuilderChallange.formation = "4-2-3-1 (2)";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "mordic", reward id 18428, needing rating 88, chemistry 100 and one Totw. Its formation
     * is "4-2-3-1" without the " (2)" suffix that several other entries carry.
     */
    private SquadBuilderChallange addMordicSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "mordic";
        squadBuilderChallange.rewardPlayerId = 18428;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(88));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(100));
        squadBuilderChallange.requirements.add(new MinTotwRequirement(1));
        squadBuilderChallange.formation = "4-2-3-1";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * The key is "defoe", spelled differently from the method name; reward id 18427. Like
     * "kurzawa" it needs exactly gold, exactly ten rare, plus exactly one Totw and chemistry 75,
     * in "4-4-2".
     */
    private SquadBuilderChallange addDafoeSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "defoe";
        squadBuilderChallange.rewardPlayerId = 18427;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ExactlyGoldRequirement());
        squadBuilderChallange.requirements.add(new ExactlyRareRequirement(10));
        squadBuilderChallange.requirements.add(new ExactlyTotwRequirement(1));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(75));
        squadBuilderChallange.formation = "4-4-2";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "oscarmarcos", reward id 18426, needing rating 86, chemistry 60 and two Totw, in
     * "4-2-3-1 (2)".
     */
    private SquadBuilderChallange addOscarMarcosSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "oscarmarcos";
        squadBuilderChallange.rewardPlayerId = 18426;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(86));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(60));
        squadBuilderChallange.requirements.add(new MinTotwRequirement(2));
        squadBuilderChallange.formation = "4-2-3-1 (2)";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "fekir", reward id 18425, needing rating 85, chemistry 70 and four Totw. Four is the
     * largest MinTotwRequirement count among the single challenges.
     */
    private SquadBuilderChallange addFekirSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "fekir";
        squadBuilderChallange.rewardPlayerId = 18425;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(85));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(70));
        squadBuilderChallange.requirements.add(new MinTotwRequirement(4));
        squadBuilderChallange.formation = "4-3-3";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "hamsik", reward id 18424, needing rating 85, chemistry 70 and three Totw, in "4-4-2".
     */
    private SquadBuilderChallange addHamsikSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "hamsik";
        squadBuilderChallange.rewardPlayerId = 18424;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(85));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(70));
        squadBuilderChallange.requirements.add(new MinTotwRequirement(3));
        squadBuilderChallange.formation = "4-4-2";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "benteke", reward id 18423, needing rating 84, chemistry 70 and three Totw-or-Movember,
     * in "4-2-3-1 (2)".
     */
    private SquadBuilderChallange addBentekeSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "benteke";
        squadBuilderChallange.rewardPlayerId = 18423;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(84));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(70));
        squadBuilderChallange.requirements.add(new MinTotwOrMovemberRequirement(3));
        squadBuilderChallange.formation = "4-2-3-1 (2)";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "aubameyang", reward id 18422, with five requirements. They are a CountryRequirement
     * with 115, "gabon" and 1, the same LeagueRequirement arguments as "vidal" (league_ger, 4,
     * 11), one Totw, rating 87 and chemistry 100, in "4-4-2".
     */
    private SquadBuilderChallange addAubameyangSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "aubameyang";
        squadBuilderChallange.rewardPlayerId = 18422;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new CountryRequirement(115, "gabon", 1));
        squadBuilderChallange.requirements.add(new LeagueRequirement(R.string.league_ger, 4, 11));
        squadBuilderChallange.requirements.add(new MinTotwRequirement(1));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(87));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(100));
        squadBuilderChallange.formation = "4-4-2";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "parolo", reward id 18270, needing rating 84, a CountryRequirement with 27, "italy" and
     * 2, three Totw and chemistry 80. Its formation "4-3-3" is set after the put.
     */
    private SquadBuilderChallange addParoloSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "parolo";
        squadBuilderChallange.rewardPlayerId = 18270;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(84));
        squadBuilderChallange.requirements.add(new CountryRequirement(27, "italy", 2));
        squadBuilderChallange.requirements.add(new MinTotwRequirement(3));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(80));
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        squadBuilderChallange.formation = "4-3-3";
        return squadBuilderChallange;
    }

    /**
     * Key "ruffier", reward id 18421, the last entry getSBCs inserts and so the last in iteration
     * order. It needs exactly gold, exactly nine rare and exactly two Totw, plus chemistry 90, in
     * "4-1-4-1". It is the only builder asking for nine rare rather than ten.
     */
    private SquadBuilderChallange addRuffierSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "ruffier";
        squadBuilderChallange.rewardPlayerId = 18421;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new ExactlyGoldRequirement());
        squadBuilderChallange.requirements.add(new ExactlyRareRequirement(9));
        squadBuilderChallange.requirements.add(new ExactlyTotwRequirement(2));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(90));
        squadBuilderChallange.formation = "4-1-4-1";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }

    /**
     * Key "rossi", reward id 18272, second to last in iteration order. It needs rating 84,
     * chemistry 80, a LeagueRequirement with league_ita, 3 and 2, and four Totw-or-Movember, in
     * "4-2-3-1 (2)".
     */
    private SquadBuilderChallange addRossiSBC(Map<String, SquadBuilderChallange> requirements) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "rossi";
        squadBuilderChallange.rewardPlayerId = 18272;
        squadBuilderChallange.requirements = new ArrayList<>();
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(84));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(80));
        squadBuilderChallange.requirements.add(new LeagueRequirement(R.string.league_ita, 3, 2));
        squadBuilderChallange.requirements.add(new MinTotwOrMovemberRequirement(4));
        squadBuilderChallange.formation = "4-2-3-1 (2)";
        requirements.put(squadBuilderChallange.code, squadBuilderChallange);
        return squadBuilderChallange;
    }


}
