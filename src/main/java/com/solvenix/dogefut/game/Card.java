/*
 * Describes one player card and turns its cardType into display details: asset file names,
 * vertical layout offsets and groupings such as in-form, bronze, silver, gold, red and regular.
 * Each type-dependent method switches on or compares cardType, and a switch on a null enum throws
 * NullPointerException, so cardType must be set first. The old flag is not computed here; CardDao
 * sets it while indexing cards by player and club.
 */
package com.solvenix.dogefut.game;

import android.graphics.drawable.Drawable;

import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Card {

    /**
     * Must be unique within a CardDao, which throws on a repeated id and also compares ids to
     * decide which card of a player is newer.
     */
    public int id;
    public String name;
    public int overall;
    public String position;
    /**
     * Shared by every card of the same player; it names the portrait resource and lets CardDao
     * group a player's cards.
     */
    public int playerId;
    public String cleanName;
    public int nationId;
    /**
     * False by default; CardDao sets it to true for cards superseded by a higher-id card at a new
     * club or by a later regular card.
     */
    public boolean old;
    /**
     * Drives every switch and type check below.
     */
    public CardType cardType;
    public int clubId;
    public int leagueId;

    public Map<String, Integer> vals;

    /**
     * Exact, case-sensitive match; a null position gives false rather than throwing.
     */
    public boolean isGoalkeeper() {
        return "GK".equals(position);
    }

    /**
     * For nationId 14 this gives f_14.
     */
    public String getFlagFileName() {
        return "f_" + nationId;
    }

    /**
     * For playerId 250 this gives p_250.
     */
    public String getResId() {
        return "p_" + playerId;
    }

    /**
     * Takes the text after the first space, or the whole name if it has no space, in upper case:
     * Ann Marie Example gives MARIE EXAMPLE. A null name throws.
     */
    public String getShortName(boolean trueName) {
        String res;
        int i = name.indexOf(" ");
        if(i == -1) {
            res = name.toUpperCase();
        } else {
            res = name.substring(i + 1).toUpperCase();
        }

        // Without the true name, the first two letters are replaced by DOGE, so EXAMPLE becomes
        // DOGEAMPLE and AB becomes DOGE. A one-letter result is kept as is, since substring(2)
        // would throw on it.
        if(!trueName && res.length() > 1) {
            res = "DOGE" + res.substring(2);
        }
        return res;
    }

    public Drawable getItemImageFromAsset(ActivityUtils activityUtils) {
        return null;
    }

    public int getDetailsResourceId() {
        return 0;
    }

    /**
     * Vertical offset per card type: 2 for the TOTW types, 5 for LEGEND and MOTM, 3 for the rare
     * types, -5 for the non-rare types, and 1 for the red types and several specials. HERO, TOTY
     * and any type without a case get 0.
     */
    public int getTopOffset() {
        int res = 0;
        switch (cardType) {
            case TOTW_BRONZE:
                res = 2;
                break;
            case TOTW_SILVER:
                res = 2;
                break;
            case TOTW_GOLD:
                res = 2;
                break;
            case LEGEND:
                res = 5;
                break;
            case MOTM:
                res = 5;
                break;
            case MOVEMBER:
                res = 1;
                break;
            case TOTGS:
                res = 1;
                break;
            case POTM:
                res = 1;
                break;
            case SCREAM:
                res = 1;
                break;
            case IMOTM:
                res = 1;
                break;
            case RARE_BRONZE:
                res = 3;
                break;
            case RARE_SILVER:
                res = 3;
                break;
            case RARE_GOLD:
                res = 3;
                break;
            case NONRARE_BRONZE:
                res = -5;
                break;
            case NONRARE_SILVER:
                res = -5;
                break;
            case NONRARE_GOLD:
                res = -5;
                break;
            case RED_GOLD:
            // The three red types fall through to share one offset.
            case RED_SILVER:
            case RED_BRONZE:
                res = 1;
                break;
            case HERO:
                res = 0;
                break;
            case TOTY:
                res = 0;
                break;
        }
        return res;
    }

    /**
     * Offset for the edit layout; only the three non-rare types differ, at -4, and every other
     * type, listed or not, stays 0.
     */
    public int getTopEditOffset() {
        int res = 0;
        switch (cardType) {
            case TOTW_BRONZE:
                res = 0;
                break;
            case TOTW_SILVER:
                res = 0;
                break;
            case TOTW_GOLD:
                res = 0;
                break;
            case LEGEND:
                res = 0;
                break;
            case MOTM:
                res = 0;
                break;
            case MOVEMBER:
                res = 0;
                break;
            case TOTGS:
                res = 0;
                break;
            case POTM:
                res = 0;
                break;
            case SCREAM:
                res = 0;
                break;
            case IMOTM:
                res = 0;
                break;
            case RARE_BRONZE:
                res = 0;
                break;
            case RARE_SILVER:
                res = 0;
                break;
            case RARE_GOLD:
                res = 0;
                break;
            case NONRARE_BRONZE:
                res = -4;
                break;
            case NONRARE_SILVER:
                res = -4;
                break;
            case NONRARE_GOLD:
                res = -4;
                break;
            case RED_GOLD:
            case RED_SILVER:
            case RED_BRONZE:
                res = 0;
                break;
            case HERO:
                res = 0;
                break;
            case TOTY:
                res = 0;
                break;
        }
        return res;
    }

    public String getCardFileName() {
        return getCardFileName(cardType);
    }

    /**
     * Static so a file name can be found for a type without a Card. Any type without a case
     * returns the initial empty string.
     */
    public static String getCardFileName(CardType cardType) {
        String res = "";
        switch (cardType) {
            case TOTW_BRONZE:
                res = "in_form_bronze";
                break;
            case TOTW_SILVER:
                res = "in_form_silver";
                break;
            case TOTW_GOLD:
                res = "in_form_gold";
                break;
            case LEGEND:
                res = "legend";
                break;
            case MOTM:
                res = "motm";
                break;
            case MOVEMBER:
                res = "move";
                break;
            case TOTGS:
                res = "totgs";
                break;
            case POTM:
                res = "potm";
                break;
            case SCREAM:
                res = "scream";
                break;
            case IMOTM:
                res = "imotm";
                break;
            case RARE_BRONZE:
                res = "rare_bronze";
                break;
            case RARE_SILVER:
                res = "rare_silver";
                break;
            case RARE_GOLD:
                res = "rare_gold";
                break;
            case NONRARE_BRONZE:
                res = "nonrare_bronze";
                break;
            case NONRARE_SILVER:
                res = "nonrare_silver";
                break;
            case NONRARE_GOLD:
                res = "nonrare_gold";
                break;
            case RED_GOLD:
                res = "red_gold";
                break;
            case RED_SILVER:
                res = "red_silver";
                break;
            case RED_BRONZE:
                res = "red_bronze";
                break;
            case HERO:
                res = "hero";
                break;
            case TOTY:
                res = "toty";
                break;
            case ORANGE:
                res = "orange";
                break;
            case OTW:
                res = "otw";
                break;
            case TOTS_GOLD:
                res = "tots_gold";
                break;
            case TOTS_SILVER:
                res = "tots_silver";
                break;
            case TOTS_BRONZE:
                res = "tots_bronze";
                break;
            case PRO:
                res = "pro";
                break;
            case SBC:
                res = "sbc";
                break;
            case SBC_PREMIUM:
                res = "sbc_premium";
                break;
            case FUTTIE:
                res = "futtie";
                break;
            case PINK:
                res = "pink";
                break;
            case GREEN:
                res = "green";
                break;
            case BIR:
                res = "bir";
                break;
            case RB:
                res = "rb";
                break;
        }
        return res;
    }

    /**
     * Groups the special cards. It includes HERO, BIR, RB and the TOTS types, but not LEGEND,
     * TOTY, PRO, SBC, SBC_PREMIUM, FUTTIE, PINK, GREEN or the red types.
     */
    public boolean isInform() {
        return cardType == CardType.TOTW_BRONZE
                || cardType == CardType.TOTW_GOLD
                || cardType == CardType.TOTW_SILVER
                || cardType == CardType.OTW
                || cardType == CardType.MOTM
                || cardType == CardType.IMOTM
                || cardType == CardType.ORANGE
                || cardType == CardType.SCREAM
                || cardType == CardType.POTM
                || cardType == CardType.MOVEMBER
                || cardType == CardType.TOTGS
                || cardType == CardType.HERO
                || cardType == CardType.BIR
                || cardType == CardType.RB
                || cardType == CardType.TOTS_BRONZE
                || cardType == CardType.TOTS_GOLD
                || cardType == CardType.TOTS_SILVER;
    }

    /**
     * Only the rare, non-rare and TOTW bronze types count, and RED_BRONZE and TOTS_BRONZE do not;
     * isSilver and isGold follow the same pattern.
     */
    public boolean isBronze() {
        return cardType == CardType.RARE_BRONZE
                || cardType == CardType.NONRARE_BRONZE
                || cardType == CardType.TOTW_BRONZE;
    }

    public boolean isSilver() {
        return cardType == CardType.RARE_SILVER
                || cardType == CardType.NONRARE_SILVER
                || cardType == CardType.TOTW_SILVER;
    }

    public boolean isGold() {
        return cardType == CardType.RARE_GOLD
                || cardType == CardType.NONRARE_GOLD
                || cardType == CardType.TOTW_GOLD;
    }

    public boolean isLegend() {
        return cardType == CardType.LEGEND;
    }
    /**
     * The red types are kept apart from isBronze, isSilver and isGold.
     */
    public boolean isRed() {
        return cardType == CardType.RED_BRONZE
                || cardType == CardType.RED_SILVER
                || cardType == CardType.RED_GOLD;
    }

    /**
     * Only the six rare and non-rare colour types count. CardDao relies on this to mark every
     * earlier regular card of a player old.
     */
    public boolean isRegular() {
        return cardType == CardType.RARE_BRONZE
                || cardType == CardType.NONRARE_BRONZE
                || cardType == CardType.RARE_SILVER
                || cardType == CardType.NONRARE_SILVER
                || cardType == CardType.RARE_GOLD
                || cardType == CardType.NONRARE_GOLD;
    }

    /**
     * Fixed-size list from Arrays.asList: none of its six names can be added or removed, though
     * set() still works on it.
     */
    public final static List<String> attributes = Arrays.asList("pace", "dribbling", "shooting", "defending", "passing", "physical");

    /**
     * Gives the name followed by overall, e.g. Ann Example[85].
     */
    @Override
    public String toString() {
        return name + "[" + overall + "]";
    }
}
