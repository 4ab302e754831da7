/*
 * Holds the settings of one case: its file and display names, a price kept with a fixed offset,
 * and guarantee and chance counts per card category, most of which default to zero. It also holds
 * optional league, nation and rank values and whether it is a plain case or a scratch card.
 */
package com.solvenix.dogefut.cases;

import com.solvenix.dogefut.utils.AbstractBean;

public class Case extends AbstractBean {
    public String fileName;
    public String name;
    /**
     * Stored shifted down by ANTI_HACK_SEED when set through setAntiHackPrice, so read it only
     * through getPrice.
     */
    private int price;
    public int bronzeGuarantee = 0;
    public int silverGuarantee = 0;
    public int goldGuarantee = 0;
    public int legendGuarantee = 0;
    public int forwardGuarantee = 0;
    public int midfielderGuarantee = 0;
    public int defenderGuarantee = 0;
    public int goalkeeperGuarantee = 0;
    public int redGuarantee = 0;
    public int lastTotwGuarantee = 0;
    public int greenGuarantee = 0;
    public int totwGuarantee = 0;
    public int totw84Guarantee = 0;
    public int otwGuarantee = 0;
    public int summerTransfer = 0;
    public int birGuarantee = 0;
    public Integer rankGuarantee = null;
    public Integer leagueId;
    public Integer nationId;
    public boolean hidden = false;
    public int bronzeChance;
    public int silverChance;
    public int goldChance;
    public int totwChance = 0;
    public int totsChance = 0;
    public int legendChance = 0;
    public int otwChance = 0;
    public int totyGuarantee = 0;
    public int totyChance = 0;
    public int totksGuarantee = 0;
    public int chlGuarantee = 0;
    public int motmGuarantee = 0;
    public CaseType caseType;
    public String textColor = null;
    public int ratingsRefreshGuarantee;
    private final int ANTI_HACK_SEED = 1111;

    public boolean isScratch() {
        return caseType == CaseType.SCRATCH;
    }

    public int totsGuarantee = 0;

    /**
     * Example: setAntiHackPrice(5000) stores 3889, and getPrice adds 1111 back to return 5000.
     */
    public void setAntiHackPrice(int price) {
        this.price = price - ANTI_HACK_SEED;
    }

    public int getPrice() {
        return price + ANTI_HACK_SEED;
    }

    /**
     * Stores the value unshifted, so getPrice returns it plus 1111: after setPrice(5000), getPrice
     * returns 6111.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public enum CaseType {
        CASE, SCRATCH
    }
}
