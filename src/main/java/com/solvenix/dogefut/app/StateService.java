/*
 * Keeps the game's persistent player state in one private SharedPreferences file, and mirrors most
 * values in fields so getters answer from memory. readState loads everything and must run before
 * the getters and most mutators, because coins, usedCodes and finishedMissions stay null until
 * then. Each setter or counter updates its field and then writes the same value back with a
 * synchronous commit, so memory and storage agree after every call. Squads, the best pack and
 * draft scores are spread over numbered keys built by the small code helpers. The coin balance
 * passes through AntiHackLong and the mission counters through an XOR with XOR_VALUE before they
 * are stored.
 */
package com.solvenix.dogefut.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.solvenix.dogefut.codes.CodesUtils;
import com.solvenix.dogefut.missions.Mission;
import com.solvenix.dogefut.missions.MissionManager;
import com.solvenix.dogefut.utils.AntiHackLong;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class StateService {

    /**
     * All keys below live in the one file named by PREF_NAME, and each key string is the name on
     * disk, so changing a string leaves values saved under the old one unread.
     */
    private static final String PREF_NAME = "state";
    /**
     * Holds the coin balance as the string returned by AntiHackLong.getEncryptedValue, which
     * readAntiHackLong reads back.
     */
    private static final String PREF_COINS = "save_time";
    private static final String PREF_USER_ID = "userId";
    private static final String PREF_ROOM = "room";
    private static final String PREF_SQUAD = "squad";
    private static final String PREF_LAST_DATE = "bonus_last_date";
    private static final String PREF_PACKS = "bestpack";
    private static final String PREF_FORMATION = "formation";
    private static final String PREF_DRAFT_FORMATION = "draftFormation";
    private static final String PREF_DRAFT_SEED = "draftSeed";
    private static final String PREF_COUNTER = "playedJackpotGames";
    private static final String PREF_COUNTER_JC_CARDS = "playedJackpotCardsGames";
    private static final String PREF_COUNTER_FLIPCOIN = "playedFlipCoinGames";
    private static final String PREF_COUNTER_MINESWEEPER = "playedMinesweeperGames";
    private static final String PREF_COUNTER_ROULETTE = "playedRouletteGames";
    private static final String PREF_COUNTER_CRASH = "crashGames";
    private static final String PREF_BET_MONEY = "betCoins";
    private static final String PREF_WIN_MONEY = "winCoins";
    private static final String PREF_FLIPCOIN_BET_MONEY = "flipcoinBetCoins";
    private static final String PREF_FLIPCOIN_WIN_MONEY = "flipcoinWinCoins";
    private static final String PREF_CRASH_BET_MONEY = "crashGameBetCoins";
    private static final String PREF_CRASH_WIN_MONEY = "crashGameWinCoins";
    private static final String PREF_ROULETTE_BET_MONEY = "rouletteBetCoins";
    private static final String PREF_ROULETTE_WIN_MONEY = "rouletteWinCoins";
    private static final String PREF_MINESWEEPER_BET_MONEY = "minesweeperBetCoins";
    private static final String PREF_MINESWEEPER_WIN_MONEY = "minesweeperWinCoins";
    private static final String PREF_BET_JC_CARDS_MONEY = "betJackpotCoins";
    private static final String PREF_WIN_JC_CARDS_MONEY = "winJackpotCoins";
    private static final String PREF_COUNTER_PACK = "openedPackCount";
    private static final String PREF_DRAFT_STATE = "draftState";
    private static final String PREF_DRAFT_SQUAD = "draftSquad";
    private static final String PREF_DRAFT_MY_GOAL = "draftList1";
    private static final String PREF_DRAFT_OPPONENT_GOAL = "draftList2";
    private static final String PREF_DRAFT_PRIZE1 = "draftPrize1";
    private static final String PREF_DRAFT_PRIZE2 = "draftPrize2";
    private static final String PREF_DRAFT_PRIZE3 = "draftPrize3";
    private static final String PREF_FLAG = "flag3";
    private static final String PREF_FC_WINS = "fcw";
    private static final String PREF_FC_LOSES = "fcl";
    private static final String PREF_FC_LOCKED = "fclck";
    private static final String PREF_RATED = "rated";
    private static final String PREF_PROMO_SHOWN = "promo3";
    private static final String PREF_YOU_TUBE_CLICKED = "you_tube_clicked";
    private static final String PREF_FACEBOOK_CLICKED = "facebook_clicked";
    private static final String PREF_NIGHT_MODE = "night_mode";
    private static final String PREF_CAN_USE_SKINS = "can_use_skins";
    private static final String PREF_SOUND_ON = "soundOn";
    private static final String PREF_LANGUAGE = "language";
    /**
     * These three are key prefixes: a code "x1" is marked by the key "used_x1", "sbc_x1" or
     * "mission_x1". Only the key's presence is ever checked, never its stored value.
     */
    private static final String PREF_USED_CODES = "used_";
    private static final String PREF_FINISHED_SBC = "sbc_";
    private static final String PREF_FINISHED_MISSION = "mission_";
    private static final String PREF_CURRENT_MISSION = "current_mission";
    /**
     * The three mission counter keys hold the count XORed with XOR_VALUE, not the plain count.
     */
    private static final String PREF_MISSION_CNT1 = "mission_cnt1";
    private static final String PREF_MISSION_CNT2 = "mission_cnt2";
    private static final String PREF_MISSION_CNT3 = "mission_cnt3";
    /**
     * Applied on write in saveIntParameterAntiHack and again on read in readIntAntiHack, and XOR
     * undoes itself: count 5 is stored as 5 ^ 0x513 = 1302, and 1302 ^ 0x513 gives back 5.
     */
    private static final int XOR_VALUE = 0x513;

    private String language;
    private String userId;
    private String displayPlayerName;
    private String imageIconUrl;
    private String playerId;
    /**
     * Stays null until readState, so getCoins and addCoins must not run before it.
     */
    private AntiHackLong coins;
    private int room;
    /**
     * Either empty, when no pack was ever saved, or 12 player ids read from the keys bestpack_0 to
     * bestpack_11.
     */
    private List<Integer> bestPack = new ArrayList<>();
    /**
     * Holds the eleven player ids of the squad with the empty prefix. Squads under other prefixes
     * are not cached and are read from storage on each request.
     */
    private List<Integer> mySquad = new ArrayList<>();
    /**
     * Public, so callers can change these lists directly, but such changes reach storage only when
     * a setter below writes them.
     */
    public List<Integer> draftSquad = new ArrayList<>();
    /**
     * Parallel to draftOpponentGoals: entry i of each list holds the two scores of draft match i.
     */
    public List<Integer> draftMyGoals = new ArrayList<>();
    public List<Integer> draftOpponentGoals = new ArrayList<>();
    private final Context context;
    private long betCoins;
    private long winCoins;
    private long crashBetCoins;
    private long crashWinCoins;
    private long flipcoinBetCoins;
    private long flipcoinWinCoins;
    private long rouletteBetCoins;
    private long rouletteWinCoins;
    private long betJackpotCoins;
    private long winJackpotCoins;
    private long minesweeperBetCoins;
    private long minesweeperWinCoins;
    private boolean rated;
    private boolean promoShown;
    private boolean youtubeClicked;
    private boolean facebookClicked;
    private boolean nightMode;
    private boolean canUseSkins;
    private boolean soundOn;
    private int openedPackCount;
    private int playedJackpots;
    private int playedJackpotCardsGames;
    private int playedFlipcoin;
    private int playedMinesweeper;
    private int playedRoulette;
    private int playedCrash;
    private int flag;
    private int futChampionsWins;
    private int futChampionsLoses;
    private boolean futChampionsLocked;

    private String draftSquadFormation;
    private int draftState;
    private int draftSeed;
    private String draftPrize1;
    private String draftPrize2;
    private String draftPrize3;
    /**
     * Cache which known codes and missions are marked done. Both stay null until readState builds
     * them.
     */
    private Set<String> usedCodes;
    private Set<String> finishedMissions;

    private String currentMissionCode;
    /**
     * Held as float but only ever set from ints, and the getters cast the value back to int.
     */
    private float missionCnt1;
    private float missionCnt2;
    private float missionCnt3;

    /**
     * Draft progress values stored under PREF_DRAFT_STATE. An unset key reads as 0, which is
     * DRAFT_NOT_STARTED.
     */
    public static final int DRAFT_NOT_STARTED = 0;
    public static final int DRAFT_STARTED_BUILDING_SQUAD = 1;
    public static final int DRAFT_STARTED_MATCHES = 2;
    public static final int DRAFT_STARTED_PRIZES = 3;
    public static final int DRAFT_PRIZES_GIVEN = 4;

    /**
     * Only keeps the context; nothing is loaded until readState is called.
     */
    public StateService(Context context) {
        this.context = context;
    }

    /**
     * Loads every stored value into the fields and supplies a default for any key never written.
     * The saved language is applied to the resources as soon as it is read.
     */
    public void readState() {
        SharedPreferences sharedPreferences = getSharedPreferences();
        language = sharedPreferences.getString(PREF_LANGUAGE, null);
        if (language != null) {
            setLocaleForApp(language);
        }

        // userId must be set before readAntiHackLong below, because that method builds the coins'
        // AntiHackLong from it. A first run creates a random UUID and saves it at once, so later
        // runs reuse the same id.
        userId = sharedPreferences.getString(PREF_USER_ID, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            saveStringParameter(PREF_USER_ID, userId);
        }
        // A fresh install with no stored balance starts at 1000 coins.
        coins = readAntiHackLong(sharedPreferences, 1000);
        betJackpotCoins = sharedPreferences.getLong(PREF_BET_JC_CARDS_MONEY, 0);
        winJackpotCoins = sharedPreferences.getLong(PREF_WIN_JC_CARDS_MONEY, 0);
        playedJackpotCardsGames = sharedPreferences.getInt(PREF_COUNTER_JC_CARDS, 0);

        flag = sharedPreferences.getInt(PREF_FLAG, 0);
        draftPrize1 = sharedPreferences.getString(PREF_DRAFT_PRIZE1, null);
        draftPrize2 = sharedPreferences.getString(PREF_DRAFT_PRIZE2, null);
        draftPrize3 = sharedPreferences.getString(PREF_DRAFT_PRIZE3, null);
        // Unlike the other flags, the locked state defaults to true; sound also defaults to on.
        futChampionsLocked = sharedPreferences.getBoolean(PREF_FC_LOCKED, true);
        futChampionsWins = sharedPreferences.getInt(PREF_FC_WINS, 0);
        futChampionsLoses = sharedPreferences.getInt(PREF_FC_LOSES, 0);
        room = sharedPreferences.getInt(PREF_ROOM, 0);
        rated = sharedPreferences.getBoolean(PREF_RATED, false);
        promoShown = sharedPreferences.getBoolean(PREF_PROMO_SHOWN, false);
        youtubeClicked = sharedPreferences.getBoolean(PREF_YOU_TUBE_CLICKED, false);
        facebookClicked = sharedPreferences.getBoolean(PREF_FACEBOOK_CLICKED, false);
        nightMode = sharedPreferences.getBoolean(PREF_NIGHT_MODE, false);
        canUseSkins = sharedPreferences.getBoolean(PREF_CAN_USE_SKINS, false);
        soundOn = sharedPreferences.getBoolean(PREF_SOUND_ON, true);

        playedJackpots = getSharedPreferences().getInt(PREF_COUNTER, 0);
        playedRoulette = getSharedPreferences().getInt(PREF_COUNTER_ROULETTE, 0);
        playedFlipcoin = getSharedPreferences().getInt(PREF_COUNTER_FLIPCOIN, 0);
        playedMinesweeper = sharedPreferences.getInt(PREF_COUNTER_MINESWEEPER, 0);
        minesweeperBetCoins = sharedPreferences.getLong(PREF_MINESWEEPER_BET_MONEY, 0);
        minesweeperWinCoins = sharedPreferences.getLong(PREF_MINESWEEPER_WIN_MONEY, 0);

        playedCrash = getSharedPreferences().getInt(PREF_COUNTER_CRASH, 0);
        betCoins = getSharedPreferences().getLong(PREF_BET_MONEY, 0);
        winCoins = getSharedPreferences().getLong(PREF_WIN_MONEY, 0);
        rouletteBetCoins = getSharedPreferences().getLong(PREF_ROULETTE_BET_MONEY, 0);
        rouletteWinCoins = getSharedPreferences().getLong(PREF_ROULETTE_WIN_MONEY, 0);
        flipcoinBetCoins = getSharedPreferences().getLong(PREF_FLIPCOIN_BET_MONEY, 0);
        flipcoinWinCoins = getSharedPreferences().getLong(PREF_FLIPCOIN_WIN_MONEY, 0);

        crashBetCoins = getSharedPreferences().getLong(PREF_CRASH_BET_MONEY, 0);
        crashWinCoins = getSharedPreferences().getLong(PREF_CRASH_WIN_MONEY, 0);

        draftState = sharedPreferences.getInt(PREF_DRAFT_STATE, 0);

        // Reads score pairs from draftList1_i and draftList2_i for i from 0 to 3, stopping at the
        // first slot where either side is missing or -1. clearDraft writes -1 into all four slots,
        // so after a reset no pair is added here.
        draftMyGoals = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            String code1 = getDraftMyGoalsCode(i);
            String code2 = getDraftOpponentGoalsCode(i);
            Integer goals1 = sharedPreferences.getInt(code1, -1);
            Integer goals2 = sharedPreferences.getInt(code2, -1);
            if (goals1 == -1 || goals2 == -1) {
                break;
            } else {
                draftMyGoals.add(goals1);
                draftOpponentGoals.add(goals2);
            }
        }

        bestPack = new ArrayList<>();
        // Whether slot 0 is present decides if all 12 slots are read; any later slot that is
        // missing reads as 0.
        if (sharedPreferences.contains(getPackPlayerCode(0))) {
            for (int i = 0; i < 12; i++) {
                String code = getPackPlayerCode(i);
                int player = sharedPreferences.getInt(code, 0);
                bestPack.add(player);
            }
        }

        // The main squad uses the empty prefix, so its keys are squad_0 to squad_10.
        mySquad = readMySquad("", sharedPreferences);

        draftSquad = new ArrayList<>();
        // A saved draft squad has 23 slots, which clearDraftSquad or setDraftSquad write together.
        // With nothing saved the list gets only 11 zeros, so setDraftCard accepts indexes 0 to 10
        // until one of those two methods runs.
        if (sharedPreferences.contains(getDraftSquadPlayerCode(0))) {
            for (int i = 0; i < 23; i++) {
                String code = getDraftSquadPlayerCode(i);
                int player = sharedPreferences.getInt(code, 0);
                draftSquad.add(player);
            }
        } else {
            for (int i = 0; i < 11; i++) {
                draftSquad.add(0);
            }
        }

        draftSquadFormation = sharedPreferences.getString(PREF_DRAFT_FORMATION, null);
        // -1 marks that no draft seed is set, the same value clearDraft writes.
        draftSeed = sharedPreferences.getInt(PREF_DRAFT_SEED, -1);

        openedPackCount = getSharedPreferences().getInt(PREF_COUNTER_PACK, 0);

        // Only codes listed by CodesUtils.getGameCodes are checked, so a used_ key for any other
        // code stays on disk but is not loaded into usedCodes.
        usedCodes = new HashSet<>();
        for (String code : CodesUtils.getGameCodes().keySet()) {
            if (sharedPreferences.contains(PREF_USED_CODES + code)) {
                usedCodes.add(code);
            }
        }

        // Likewise, only missions returned by MissionManager.getMissions(true) are checked for a
        // mission_ key.
        finishedMissions = new HashSet<>();
        for (Mission mission : new MissionManager().getMissions(true)) {
            String code = mission.code;
            if (sharedPreferences.contains(PREF_FINISHED_MISSION + code)) {
                finishedMissions.add(code);
            }
        }

        // A missing current mission reads as an empty string, not null, and each counter defaults
        // to 0 when it was never written.
        currentMissionCode = sharedPreferences.getString(PREF_CURRENT_MISSION, "");
        missionCnt1 = readIntAntiHack(sharedPreferences, PREF_MISSION_CNT1, 0);
        missionCnt2 = readIntAntiHack(sharedPreferences, PREF_MISSION_CNT2, 0);
        missionCnt3 = readIntAntiHack(sharedPreferences, PREF_MISSION_CNT3, 0);
    }

    /**
     * Builds a fresh 11-entry list from squad<prefix>_0 to squad<prefix>_10 and uses 0 for any
     * missing slot. For example, prefix "2" reads squad2_0 to squad2_10.
     */
    private List<Integer> readMySquad(String prefix, SharedPreferences sharedPreferences) {
        List<Integer> mySquad = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            String code = getSquadPlayerCode(prefix, i);
            int player = sharedPreferences.getInt(code, 0);
            mySquad.add(player);
        }
        return mySquad;
    }

    /**
     * Updates the cached set and writes the marker key, so wasCodeUsed sees the code at once and
     * again after the next readState. Using a code that was already used just rewrites the same
     * key.
     */
    public void useCode(String code) {
        usedCodes.add(code);
        saveIntParameter(PREF_USED_CODES + code, 1);
    }

    public boolean wasCodeUsed(String code) {
        return usedCodes.contains(code);
    }

    /**
     * SBC completion is kept only on disk. No set caches it, so isSBCFinished checks the key on
     * every call.
     */
    public void finishSBC(String code) {
        saveIntParameter(PREF_FINISHED_SBC + code, 1);
    }

    public void finishMission(String code) {
        finishedMissions.add(code);
        saveIntParameter(PREF_FINISHED_MISSION + code, 1);
    }

    public boolean isSBCFinished(String code) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        return sharedPreferences.contains(PREF_FINISHED_SBC + code);
    }

    /**
     * Answers from the set built in readState and extended by finishMission.
     */
    public boolean isMissionFinished(String code) {
        return finishedMissions.contains(code);
    }

    /**
     * Resets draft progress in memory and storage. The state goes back to DRAFT_NOT_STARTED, all
     * four score slots on each side become -1 so readState stops at slot 0, the formation becomes
     * null, the squad gets 23 empty slots and the seed becomes -1. The prize strings are left as
     * they are.
     */
    public void clearDraft() {
        setDraftState(DRAFT_NOT_STARTED);
        saveIntParameter(getDraftMyGoalsCode(0), -1);
        saveIntParameter(getDraftMyGoalsCode(1), -1);
        saveIntParameter(getDraftMyGoalsCode(2), -1);
        saveIntParameter(getDraftMyGoalsCode(3), -1);
        draftMyGoals.clear();
        saveIntParameter(getDraftOpponentGoalsCode(0), -1);
        saveIntParameter(getDraftOpponentGoalsCode(1), -1);
        saveIntParameter(getDraftOpponentGoalsCode(2), -1);
        saveIntParameter(getDraftOpponentGoalsCode(3), -1);
        draftOpponentGoals.clear();
        setDraftSquadFormation(null);
        clearDraftSquad();
        setDraftSeed(-1);
    }

    /**
     * Appends the score at the next free slot, taken from the list size: with two scores recorded
     * it writes draftList1_2. readState reloads only the first four slots, and only those where
     * both sides have a value.
     */
    public void addMyDraftGoals(int goals) {
        saveIntParameter(getDraftMyGoalsCode(draftMyGoals.size()), goals);
        draftMyGoals.add(goals);
    }

    /**
     * Uses the same slot scheme as addMyDraftGoals. readState reloads a slot only when both sides
     * have it, so the two lists need to grow together.
     */
    public void addDraftOpponentGoals(int goals) {
        saveIntParameter(getDraftOpponentGoalsCode(draftOpponentGoals.size()), goals);
        draftOpponentGoals.add(goals);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Integer> getDraftMyGoals() {
        return draftMyGoals;
    }

    public List<Integer> getDraftOpponentGoals() {
        return draftOpponentGoals;
    }

    /**
     * For a null formation, putString(null) acts as removing the key in SharedPreferences, so the
     * key reads back as null.
     */
    public void setDraftSquadFormation(String draftSquadFormation) {
        this.draftSquadFormation = draftSquadFormation;
        saveStringParameter(PREF_DRAFT_FORMATION, draftSquadFormation);
    }

    public String getDraftSquadFormation() {
        return draftSquadFormation;
    }

    public void setDraftSeed(int draftSeed) {
        this.draftSeed = draftSeed;
        saveIntParameter(PREF_DRAFT_SEED, draftSeed);
    }

    public int getDraftSeed() {
        return draftSeed;
    }

    public void increaseFutChampionsWins() {
        futChampionsWins++;
        saveIntParameter(PREF_FC_WINS, futChampionsWins);
    }

    public int getFutChampionsWins() {
        return futChampionsWins;
    }

    public int getFutChampionsLoses() {
        return futChampionsLoses;
    }

    public void increaseFutChampionsLoses() {
        futChampionsLoses++;
        saveIntParameter(PREF_FC_LOSES, futChampionsLoses);
    }

    public void setFutChampionsLocked(boolean locked) {
        this.futChampionsLocked = locked;
        saveBooleanParameter(PREF_FC_LOCKED, futChampionsLocked);
    }

    /**
     * Zeroes both counters in memory and writes them in one commit instead of two.
     */
    public void resetFutChampionsWinsAndLoses() {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        futChampionsWins = futChampionsLoses = 0;
        editor.putInt(PREF_FC_LOSES, 0);
        editor.putInt(PREF_FC_WINS, 0);
        editor.commit();
    }

    public boolean isFutChampionsLocked() {
        return futChampionsLocked;
    }

    /**
     * The key joins the caller's prefix with the formation key, so prefix "main" gives
     * "main_formation". The value is not cached, and getSquadFormation reads it from storage each
     * time.
     */
    public void setSquadFormation(String prefformation, String squadFormation) {
        saveStringParameter(prefformation + "_" + PREF_FORMATION, squadFormation);
    }

    public String getSquadFormation(String prefformation) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        return sharedPreferences.getString(prefformation + "_" + PREF_FORMATION, null);
    }

    /**
     * The empty prefix returns the cached main squad itself. Any other prefix reads a new list
     * from storage on every call, so changes to that list are not saved.
     */
    public List<Integer> getMySquad(String prefix) {
        return "".equals(prefix) ? mySquad : readMySquad(prefix, getSharedPreferences());
    }

    public List<Integer> getDraftSquad() {
        return draftSquad;
    }

    /**
     * Builds an AntiHackLong from the current userId and fills it from the stored string under
     * PREF_COINS, or with defValue when that key is absent. The key is always PREF_COINS; only the
     * default varies.
     */
    public AntiHackLong readAntiHackLong(SharedPreferences sharedPreferences, long defValue) {
        AntiHackLong result = new AntiHackLong(userId);
        if (sharedPreferences.contains(PREF_COINS)) {
            result.setValue(sharedPreferences.getString(PREF_COINS, ""));
        } else {
            result.setValue(defValue);
        }
        return result;
    }

    /**
     * Not cached: it is read from storage on each call and is null when never set.
     */
    public String getLastDay() {
        return getSharedPreferences().getString(PREF_LAST_DATE, null);
    }

    public void setLastDay(String lastDay) {
        saveStringParameter(PREF_LAST_DATE, lastDay);
    }

    public String getUserId() {
        return userId;
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLanguage(String language) {
        this.language = language;
        setLocaleForApp(language);
        saveStringParameter(PREF_LANGUAGE, language);
    }

    /**
     * Each save helper opens its own editor and commits synchronously, so one call is one disk
     * write that has finished when the call returns. The batch methods further down put several
     * keys into a single commit instead.
     */
    private void saveIntParameter(String name, int value) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    private void saveLongParameter(String name, long value) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(name, value);
        editor.commit();
    }

    private void saveSetParameter(String name, Set<String> value) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(name, value);
        editor.commit();
    }

    private void removeKey(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    private void saveStringParameter(String name, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(name, value);
        editor.commit();
    }

    private void saveBooleanParameter(String name, boolean value) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    /**
     * Builds a fresh Configuration that holds only the new locale and pushes it into the context's
     * resources. Resources loaded afterwards use that language.
     */
    public void setLocaleForApp(String language) {
        Locale locale = new Locale(language);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Clamps a negative stored balance to 0, so a true value of -20 is reported as 0.
     */
    public long getCoins() {
        long v = coins.getTrueValue();
        return v < 0 ? 0 : v;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
        saveIntParameter(PREF_ROOM, this.room);
    }

    /**
     * Locked on this, so two additions from different threads cannot both start from the same old
     * balance; this is the only method here that takes the lock. The sum starts from the clamped
     * balance: with 100 coins, adding -150 stores -50, getCoins then reports 0, and a later
     * addCoins(30) stores 30.
     */
    public void addCoins(long add) {
        synchronized (this) {
            coins.setValue(getCoins() + add);
            saveStringParameter(PREF_COINS, coins.getEncryptedValue());
        }
    }

    public void increasePlayedJackpotsWithCards() {
        playedJackpotCardsGames++;
        saveIntParameter(PREF_COUNTER_JC_CARDS, playedJackpotCardsGames);
    }

    public void increasePlayedJackpots() {
        playedJackpots++;
        saveIntParameter(PREF_COUNTER, playedJackpots);
    }

    public void increasePlayedRoulette() {
        playedRoulette++;
        saveIntParameter(PREF_COUNTER_ROULETTE, playedRoulette);
    }

    public void increasePlayedFlipcoin() {
        playedFlipcoin++;
        saveIntParameter(PREF_COUNTER_FLIPCOIN, playedFlipcoin);
    }

    public void increasePlayedCrash() {
        playedCrash++;
        saveIntParameter(PREF_COUNTER_CRASH, playedCrash);
    }

    public int getPlayedFlipcoin() {
        return playedFlipcoin;
    }

    public int getPlayedJackpots() {
        return playedJackpots;
    }

    public int getPlayedRoulette() {
        return playedRoulette;
    }

    public int getPlayedCrash() {
        return playedCrash;
    }

    /**
     * Each add method keeps a running total in a long and persists the new total, so callers pass
     * the amount for one game, not a total.
     */
    public void addRouletteWinCoins(long money) {
        rouletteWinCoins += money;
        saveLongParameter(PREF_ROULETTE_WIN_MONEY, rouletteWinCoins);
    }

    public void addRouletteBetCoins(long money) {
        rouletteBetCoins += money;
        saveLongParameter(PREF_ROULETTE_BET_MONEY, rouletteBetCoins);
    }

    public void addCrashWinCoins(long money) {
        crashWinCoins += money;
        saveLongParameter(PREF_CRASH_WIN_MONEY, crashWinCoins);
    }

    public void addCrashBetCoins(long money) {
        crashBetCoins += money;
        saveLongParameter(PREF_CRASH_BET_MONEY, crashBetCoins);
    }

    public void addFlipcoinWinCoins(long money) {
        flipcoinWinCoins += money;
        saveLongParameter(PREF_FLIPCOIN_WIN_MONEY, flipcoinWinCoins);
    }

    public void addFlipcoinBetCoins(long money) {
        flipcoinBetCoins += money;
        saveLongParameter(PREF_FLIPCOIN_BET_MONEY, flipcoinBetCoins);
    }

    public void addJackpotCardWinCoins(long money) {
        winJackpotCoins += money;
        saveLongParameter(PREF_WIN_JC_CARDS_MONEY, winJackpotCoins);
    }

    public void addJackpotCardBetCoins(long money) {
        betJackpotCoins += money;
        saveLongParameter(PREF_BET_JC_CARDS_MONEY, betJackpotCoins);
    }

    public void addWinCoins(long money) {
        winCoins += money;
        saveLongParameter(PREF_WIN_MONEY, winCoins);
    }

    public void addBetCoins(long money) {
        betCoins += money;
        saveLongParameter(PREF_BET_MONEY, betCoins);
    }

    public long getRouletteBetCoins() {
        return rouletteBetCoins;
    }

    public long getRouletteWinCoins() {
        return rouletteWinCoins;
    }

    public long getCrashBetCoins() {
        return crashBetCoins;
    }

    public long getCrashWinCoins() {
        return crashWinCoins;
    }

    public long getFlipcoinBetCoins() {
        return flipcoinBetCoins;
    }

    public long getFlipcoinWinCoins() {
        return flipcoinWinCoins;
    }

    public long getBetCoins() {
        return betCoins;
    }

    public long getWinCoins() {
        return winCoins;
    }

    public boolean wasRated() {
        return rated;
    }

    public void setWasRated() {
        this.rated = true;
        saveBooleanParameter(PREF_RATED, true);
    }

    public boolean wasFacebookClicked() {
        return facebookClicked;
    }

    public void setFacebookClicked() {
        this.facebookClicked = true;
        saveBooleanParameter(PREF_FACEBOOK_CLICKED, true);
    }

    public boolean wasYoutubeClicked() {
        return youtubeClicked;
    }

    public void setYoutubeClicked() {
        this.youtubeClicked = true;
        saveBooleanParameter(PREF_YOU_TUBE_CLICKED, true);
    }

    public int getFlag() {
        return flag;
    }

    /**
     * A flag of 0 means none was chosen, so the fixed fallback 14 is returned instead.
     */
    public int getFlagOrDefault() {
        return flag == 0 ? 14 : flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
        saveIntParameter(PREF_FLAG, flag);
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        saveBooleanParameter(PREF_NIGHT_MODE, nightMode);
    }

    public boolean isCanUseSkins() {
        return canUseSkins;
    }

    public void setCanUseSkins(boolean canUseSkins) {
        this.canUseSkins = canUseSkins;
        saveBooleanParameter(PREF_CAN_USE_SKINS, canUseSkins);
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
        saveBooleanParameter(PREF_SOUND_ON, soundOn);
    }

    /**
     * Copies the display name, icon URL and player id from the Play Games Player. These live only
     * in memory, so they are null until this runs, including after each restart.
     */
    public void setPlayer(Player currentPlayer) {
        displayPlayerName = currentPlayer.getDisplayName();
        imageIconUrl = currentPlayer.getIconImageUrl();
        playerId = currentPlayer.getPlayerId();
    }

    public String getDisplayPlayerName() {
        return displayPlayerName;
    }

    public String getImageIconUrl() {
        return imageIconUrl;
    }

    public String getPlayerId() {
        return playerId;
    }

    /**
     * Replaces the cached pack with a copy of players and writes slots 0 to 11 in one commit.
     * players must hold at least 12 entries; with fewer, get throws and the commit never happens.
     * Entries past the twelfth stay in memory but are not stored.
     */
    public void setBestPack(List<Integer> players) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        bestPack = new ArrayList<>(players);
        for (int i = 0; i < 12; i++) {
            String code = getPackPlayerCode(i);
            editor.putInt(code, players.get(i));
        }
        editor.commit();
    }

    /**
     * Only the main squad (empty prefix) is cached; other prefixes go to storage alone. players
     * needs at least 11 entries, and all 11 slots go into one commit.
     */
    public void setMySquad(String prefix, List<Integer> players) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if ("".equals(prefix)) {
            mySquad = new ArrayList<>(players);
        }
        for (int i = 0; i < 11; i++) {
            String code = getSquadPlayerCode(prefix, i);
            editor.putInt(code, players.get(i));
        }
        editor.commit();
    }

    /**
     * For the main squad, index must already exist in the cached list (0 to 10), or set throws
     * before anything is written.
     */
    public void setMySquadCard(String prefix, int index, int id) {
        if ("".equals(prefix)) {
            mySquad.set(index, id);
        }
        saveIntParameter(getSquadPlayerCode(prefix, index), id);
    }

    /**
     * Resets memory and storage to 23 zero slots in one commit, so readState's check on slot 0
     * then finds a stored 23-slot squad.
     */
    public void clearDraftSquad() {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        draftSquad = new ArrayList<>();
        for (int i = 0; i < 23; i++) {
            draftSquad.add(0);
            editor.putInt(getDraftSquadPlayerCode(i), 0);
        }
        editor.commit();
    }

    /**
     * Needs at least 23 entries; it keeps a copy of the whole list and stores the first 23.
     */
    public void setDraftSquad(List<Integer> players) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        draftSquad = new ArrayList<>(players);
        for (int i = 0; i < 23; i++) {
            editor.putInt(getDraftSquadPlayerCode(i), players.get(i));
        }
        editor.commit();
    }

    /**
     * Changes one slot in memory and in storage. index must be within the current list size.
     */
    public void setDraftCard(int index, int id) {
        draftSquad.set(index, id);
        saveIntParameter(getDraftSquadPlayerCode(index), id);
    }

    public List<Integer> getBestPack() {
        return bestPack;
    }

    public void increaseOpenedPackCount() {
        openedPackCount++;
        saveIntParameter(PREF_COUNTER_PACK, openedPackCount);
    }

    public int getOpenedPackCount() {
        return openedPackCount;
    }

    public void setDraftState(int draftState) {
        this.draftState = draftState;
        saveIntParameter(PREF_DRAFT_STATE, draftState);
    }

    public int getDraftState() {
        return draftState;
    }

    public void setDraftPrize1(String draftPrize1) {
        this.draftPrize1 = draftPrize1;
        saveStringParameter(PREF_DRAFT_PRIZE1, draftPrize1);
    }

    public String getDraftPrize1() {
        return draftPrize1;
    }

    public void setDraftPrize2(String draftPrize2) {
        this.draftPrize2 = draftPrize2;
        saveStringParameter(PREF_DRAFT_PRIZE2, draftPrize2);
    }

    public String getDraftPrize2() {
        return draftPrize2;
    }

    public void setDraftPrize3(String draftPrize3) {
        this.draftPrize3 = draftPrize3;
        saveStringParameter(PREF_DRAFT_PRIZE3, draftPrize3);
    }

    public String getDraftPrize3() {
        return draftPrize3;
    }

    /**
     * Slot i becomes base + "_" + i, giving bestpack_3, draftSquad_3 or draftList1_3. Squads put
     * the prefix before the underscore, so prefix "" gives squad_3 and prefix "2" gives squad2_3.
     */
    private String getPackPlayerCode(int i) {
        return PREF_PACKS + "_" + i;
    }

    private String getSquadPlayerCode(String prefix, int i) {
        return PREF_SQUAD + prefix + "_" + i;
    }

    private String getDraftSquadPlayerCode(int i) {
        return PREF_DRAFT_SQUAD + "_" + i;
    }

    private String getDraftMyGoalsCode(int i) {
        return PREF_DRAFT_MY_GOAL + "_" + i;
    }

    private String getDraftOpponentGoalsCode(int i) {
        return PREF_DRAFT_OPPONENT_GOAL + "_" + i;
    }

    public int getPlayedJackpotsWithCards() {
        return playedJackpotCardsGames;
    }

    public long getBetCoinsWithCards() {
        return betJackpotCoins;
    }

    public long getWinCoinsWithCards() {
        return winJackpotCoins;
    }

    /**
     * Returns the first five characters of userId, which for a generated id are the first five hex
     * digits of the UUID. readState must have run, and userId must be at least five characters
     * long.
     */
    public String getInstallNumber() {
        return userId.substring(0, 5);
    }

    public boolean wasPromoShown() {
        return promoShown;
    }

    public void promoShown() {
        this.promoShown = true;
        saveBooleanParameter(PREF_PROMO_SHOWN, true);
    }

    public void increasePlayedMinesweeper() {
        playedMinesweeper++;
        saveIntParameter(PREF_COUNTER_MINESWEEPER, playedMinesweeper);
    }

    public int getPlayedMinesweeper() {
        return playedMinesweeper;
    }

    public void addMinesweeperWinCoins(long money) {
        minesweeperWinCoins += money;
        saveLongParameter(PREF_MINESWEEPER_WIN_MONEY, minesweeperWinCoins);
    }

    public void addMinesweeperBetCoins(long money) {
        minesweeperBetCoins += money;
        saveLongParameter(PREF_MINESWEEPER_BET_MONEY, minesweeperBetCoins);
    }

    /**
     * Returns defValue unchanged when the key was never written and otherwise undoes the XOR
     * applied on save. The getInt default is never used, because presence is checked first.
     */
    private int readIntAntiHack(SharedPreferences sharedPreferences, String name, int defValue) {
        int res = defValue;
        if (sharedPreferences.contains(name)) {
            res = sharedPreferences.getInt(name, defValue) ^ XOR_VALUE;
        }
        return res;
    }

    public String getCurrentMission() {
        return currentMissionCode;
    }

    public int getMissionCnt1() {
        return (int) missionCnt1;
    }

    public int getMissionCnt2() {
        return (int) missionCnt2;
    }

    public int getMissionCnt3() {
        return (int) missionCnt3;
    }

    /**
     * Stores the code as plain text; the counters are separate and are not reset here.
     */
    public void setCurrentMissionCode(String code) {
        this.currentMissionCode = code;
        saveStringParameter(PREF_CURRENT_MISSION, code);
    }

    /**
     * With store false only the in-memory count changes, so the next readState brings back the
     * last stored value. With true the count is written XORed with XOR_VALUE.
     */
    public void setMissionCnt1(int count, boolean store) {
        this.missionCnt1 = count;
        if (store)
            saveIntParameterAntiHack(PREF_MISSION_CNT1, count);
    }

    public void setMissionCnt2(int count, boolean store) {
        this.missionCnt2 = count;
        if (store)
            saveIntParameterAntiHack(PREF_MISSION_CNT2, count);
    }

    public void setMissionCnt3(int count, boolean store) {
        this.missionCnt3 = count;
        if (store)
            saveIntParameterAntiHack(PREF_MISSION_CNT3, count);
    }

    /**
     * Counterpart of readIntAntiHack: a counter value written any other way would be misread on
     * load.
     */
    private void saveIntParameterAntiHack(String name, int value) {
        saveIntParameter(name, value ^ XOR_VALUE);
    }
}
