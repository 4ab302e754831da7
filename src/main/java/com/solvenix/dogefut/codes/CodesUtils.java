/*
 * Holds a fixed table of redeemable game codes and checks a player's entry against it.
 * getGameCodes builds a fresh map keyed by code text on every call. checkCode upper-cases the
 * entry, cuts it at the first X and looks up the remainder. For entries marked private, it also
 * rebuilds the expected full code with generateCode and requires an exact match. Each entry
 * carries either a numeric amount or a text value, depending on which constructor built it.
 */
package com.solvenix.dogefut.codes;

import com.solvenix.dogefut.utils.SimpleHash;

import java.util.HashMap;
import java.util.Map;

public class CodesUtils {

    /**
     * Kinds assigned to entries in the table; nothing in this file branches on them.
     */
    public enum GameCodeKind {SC, SCRATCH, PACK, SPECIAL, MISSION, DEVTOUR, HIDDEN_SBC};

    /**
     * Returns a new HashMap on every call, and checkCode rebuilds it for each check, so a caller's
     * changes never reach later lookups. Keys come from gameCode.code, so a repeated code text
     * would replace the earlier entry. Lookups use the upper-cased text before the first X, so
     * keys must be upper case and free of X to be found.
     */
    public static Map<String, GameCode> getGameCodes() {
        Map<String, GameCode> map = new HashMap<>();
        GameCode gameCode;
        // These entries use the Integer constructor, so value is set and valueStr stays null.
        gameCode = new GameCode("SC67K", GameCodeKind.SC, false, 67000);
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("93KSC", GameCodeKind.SC, false, 93000);
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("KASA94", GameCodeKind.SC, false, 94000);
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("HAJS96", GameCodeKind.SC, false, 96000);
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("97MONEY", GameCodeKind.SC, false, 97000);
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("YT98KSC", GameCodeKind.SC, false, 98000);
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("DOGE99K", GameCodeKind.SC, false, 99000);
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("Y97T", GameCodeKind.SC, false, 97000);
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("98YT", GameCodeKind.SC, false, 98000);
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("YT99", GameCodeKind.SC, false, 99000);
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("100KYT", GameCodeKind.SC, false, 100000);
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("PROFIT101", GameCodeKind.SC, false, 101000);
        map.put(gameCode.code, gameCode);
        // From here on entries use the String constructor, so valueStr is set and value stays
        // null. Several codes share one valueStr; for example, five codes map to "tots1".
        gameCode = new GameCode("ZDRAPMOTM", GameCodeKind.SCRATCH, false, "scratch_motm");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("OTWZDRAP", GameCodeKind.SCRATCH, false, "scratch_otw");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("PACK84", GameCodeKind.PACK, false, "84+");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("STRIKER", GameCodeKind.PACK, false, "attacker");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("GOALPACK", GameCodeKind.PACK, false, "goalkeeper");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("DEPACK", GameCodeKind.PACK, false, "defender");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("LEGEND", GameCodeKind.SCRATCH, false, "scratch_legends");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("REFRESH", GameCodeKind.PACK, false, "ranking_12");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("CHAMPION", GameCodeKind.PACK, false, "champions_all");
        map.put(gameCode.code, gameCode);
        // KO is the only entry built with true. It is accepted only in the install-specific form
        // from generateCode, and plain KO is rejected.
        gameCode = new GameCode("KO", GameCodeKind.SPECIAL, true, "ko");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("INFORM3", GameCodeKind.PACK, false, "inform3");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("TOTW28", GameCodeKind.PACK, false, "totw28");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("TOTW30", GameCodeKind.PACK, false, "totw30");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("BIRTHDAY8", GameCodeKind.PACK, false, "bir");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("TOTKS", GameCodeKind.PACK, false, "totks");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("DEVPRO", GameCodeKind.MISSION, false, "totks");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("32TOTW", GameCodeKind.PACK, false, "totw32");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("INFORM", GameCodeKind.PACK, false, "sbc");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("TOTS1", GameCodeKind.PACK, false, "tots1");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("TOTS2", GameCodeKind.PACK, false, "tots1");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("TTS", GameCodeKind.PACK, false, "tots1");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("TOTZ", GameCodeKind.PACK, false, "tots1");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("TOTS3", GameCodeKind.PACK, false, "tots1");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("3TOTS", GameCodeKind.PACK, false, "tots3p");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("TTS4", GameCodeKind.PACK, false, "tots4p");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("DEVTOUR", GameCodeKind.DEVTOUR, false, "dev");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("87PLUS", GameCodeKind.PACK, false, "87+");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("88PLUS", GameCodeKind.PACK, false, "88+");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("8888", GameCodeKind.PACK, false, "88+");
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("DAVCZO", GameCodeKind.HIDDEN_SBC, false, "davczo");
        map.put(gameCode.code, gameCode);

        gameCode = new GameCode("4TOTS", GameCodeKind.PACK, false, "tots4p");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("88+", GameCodeKind.PACK, false, "88+");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("CHAMP", GameCodeKind.PACK, false, "champions");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("LEGEND2", GameCodeKind.PACK, false, "legend");
        map.put(gameCode.code, gameCode);
        gameCode = new GameCode("LEGEND3", GameCodeKind.SCRATCH, false, "scratch_legends");
        map.put(gameCode.code, gameCode);


        return map;
    }

    /**
     * Exactly one of value and valueStr is assigned by the chosen constructor, and the other stays
     * null.
     */
    public static class GameCode {
        public String code;
        public GameCodeKind gameCodeKind;
        public boolean isPrivate;
        public Integer value;
        public String valueStr;

        GameCode(String code, GameCodeKind gameCodeKind, boolean isPrivate, Integer value) {
            this.code = code;
            this.gameCodeKind = gameCodeKind;
            this.isPrivate = isPrivate;
            this.value = value;
        }

        GameCode(String code, GameCodeKind gameCodeKind, boolean isPrivate, String valueStr) {
            this.code = code;
            this.gameCodeKind = gameCodeKind;
            this.isPrivate = isPrivate;
            this.valueStr = valueStr;
        }
    }

    /**
     * Returns the matching entry or null, and throws if code is null. For example, "pack84" and
     * "PACK84X1" both become "PACK84" and match, since the suffix is checked only for private
     * entries.
     */
    public static GameCode checkCode(String code, String installCode) {

        String upperCode = code.toUpperCase();

        String shortCode = upperCode;

        // Private codes carry an "X" followed by a per-install hash suffix
        int index = shortCode.indexOf("X");

        if (index != -1) {
            shortCode = upperCode.substring(0, index);
        }

        GameCode gameCode = CodesUtils.getGameCodes().get(shortCode);

        if (gameCode != null && gameCode.isPrivate) {
            String codeHash = CodesUtils.generateCode(shortCode, installCode);
            // The whole upper-cased entry is compared, so any extra characters after the
            // five-character suffix make a private code fail.
            if (!codeHash.equals(upperCode)) {
                gameCode = null;
            }
        }

        return gameCode;
    }

    /**
     * Builds code + "X" + the first five characters of SimpleHash.calcHash over code joined with
     * the upper-cased install code, then upper-cases everything. This makes the install code's
     * case irrelevant and lets the result equal checkCode's upper-cased entry. substring(0, 5)
     * throws if the hash is shorter than five characters.
     */
    public static String generateCode(String code, String installCode) {
        String res = code + "X" + SimpleHash.calcHash(code + installCode.toUpperCase()).substring(0, 5);
        return res.toUpperCase();
    }
}
