/*
 * Holds the cards placed in a squad's slots for one formation and scores the squad. Slots 0 to
 * MAX_PLAYERS-1 are the ones that count for chemistry, rating, score and the 11-id export lists.
 * The slots above them up to ALL_PLAYERS count only for hasAllCards and getDraftCards. A player's
 * chemistry combines two things: link chemistry, which compares club, league, nation and legend
 * flags with the cards in linked slots, and position fit, which looks up the card's own position
 * against the slot's position in changePosChem. Cards are placed with putCard, swapCards and
 * removeCard, and every score is recomputed on demand from the current slots.
 */
package com.solvenix.dogefut.squadbuilder;

import com.solvenix.dogefut.game.CardType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SquadBuilder {
    /**
     * MAX_PLAYERS plus RES_PLAYERS equals ALL_PLAYERS (11 + 12 = 23), the size of the cards array.
     */
    public static final int MAX_PLAYERS = 11;
    public static final int RES_PLAYERS = 12;
    public static final int ALL_PLAYERS = 23;
    /**
     * Rows are indexed by a card's own position and columns by the slot's position, both in the
     * order of the positions list; an exact match such as GK to GK gives 10. getPosColorIndex only
     * maps the values 2, 3, 6, 9 and 10.
     */
    static final int[][] changePosChem = new int[][]{
            {10, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2},//"GK"
            {2, 10, 6, 6, 9, 3, 2, 2, 2, 6, 3, 3, 3, 2, 2, 2, 2, 2},//"RB",
            {2, 6, 10, 6, 3, 3, 6, 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2},
            {2, 6, 6, 10, 3, 9, 2, 2, 2, 3, 6, 3, 3, 2, 2, 2, 2, 2},
            {2, 9, 3, 3, 10, 6, 2, 2, 2, 6, 3, 6, 3, 2, 2, 2, 2, 2},
            {2, 3, 3, 9, 6, 10, 2, 2, 2, 3, 6, 3, 6, 2, 2, 2, 2, 2},
            {2, 2, 6, 2, 2, 2, 10, 9, 3, 3, 3, 2, 2, 3, 2, 2, 2, 2},
            {2, 2, 3, 2, 2, 2, 9, 10, 9, 6, 6, 2, 2, 3, 2, 2, 2, 2},
            {2, 2, 3, 2, 2, 2, 3, 9, 10, 3, 3, 2, 2, 9, 2, 2, 2, 2},
            {2, 6, 3, 3, 6, 3, 3, 6, 3, 10, 6, 9, 3, 3, 6, 3, 2, 2},
            {2, 3, 3, 6, 3, 6, 3, 6, 3, 6, 10, 3, 9, 3, 3, 6, 2, 2},
            {2, 3, 3, 3, 6, 3, 2, 2, 2, 9, 3, 10, 6, 3, 9, 3, 3, 2},
            {2, 3, 3, 3, 3, 6, 2, 2, 2, 3, 9, 6, 10, 3, 3, 9, 3, 2},
            {2, 2, 3, 2, 2, 2, 3, 3, 9, 3, 3, 3, 3, 10, 6, 6, 9, 2},
            {2, 2, 2, 2, 2, 2, 2, 2, 2, 6, 3, 9, 3, 3, 10, 6, 6, 2},
            {2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 6, 3, 9, 3, 6, 10, 6, 2},
            {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 9, 6, 6, 10, 2}};
    private static final List<String> positions = Arrays.asList(new String[]{"GK",
            "RB",
            "CB",
            "LB",
            "RWB",
            "LWB",
            "CDM",
            "CM",
            "CAM",
            "RM",
            "LM",
            "RW",
            "LW",
            "CF",
            "RF",
            "LF",
            "ST"});
    private static final List<String> defenders = Arrays.asList(new String[]{"RB",
            "CB",
            "LB",
            "RWB",
            "LWB"});
    private static final List<String> midfielders = Arrays.asList(new String[]{"CDM",
            "CM",
            "CAM",
            "RM",
            "LM",
            "RW",
            "LW"});
    private static final List<String> forwards = Arrays.asList(new String[]{"CF",
            "RF",
            "LF",
            "ST"});
    /**
     * The row is the link-quality band chosen in getPlayerChemistry (0 weakest, 3 strongest), and
     * the column is the index from getPosColorIndex.
     */
    int[][] positionLink = new int[][]{{0, 1, 2, 3}, {1, 3, 5, 6}, {2, 5, 8, 9}, {2, 5, 9, 10}};
    private SBCard[] cards = new SBCard[ALL_PLAYERS];
    private SBFormation formation;
    private final boolean useBench;

    public SquadBuilder(SBFormation formation, boolean useBench) {
        this.formation = formation;
        this.useBench = useBench;
    }

    public static boolean isDefender(String position) {
        return defenders.contains(position);
    }

    public static boolean isMidfielder(String position) {
        return midfielders.contains(position);
    }

    public static boolean isForward(String position) {
        return forwards.contains(position);
    }

    /**
     * card must not be null. The card is rejected if another slot already holds a card with the
     * same player id; placing it into the slot that already holds that player is allowed, so a
     * card can be replaced in place.
     */
    public boolean putCard(int index, SBCard card) {
        for (int i = 0; i < ALL_PLAYERS; i++) {
            if (i != index && cards[i] != null) {
                if (cards[i].getPlayerId() == card.getPlayerId()) {
                    return false;
                }
            }
        }
        cards[index] = card;
        return true;
    }

    public void swapCards(int index, int index2) {
        SBCard card = cards[index];
        cards[index] = cards[index2];
        cards[index2] = card;
    }

    public void removeCard(int index) {
        cards[index] = null;
    }

    /**
     * Returns 0 for an empty slot and otherwise 1 to 10. Example: three links scoring 2, 1 and 0
     * sum to 3, so qPerLink = 300 / 3 = 100, which falls in band 2; with an exact position match
     * (index 3), positionLink[2][3] = 9, then the +1 step gives 10.
     */
    public int getPlayerChemistry(int index) {
        SBCard card = cards[index];

        int res = 0;
        if (card != null) {

            SBPosition sbPosition = formation.positions.get(index);
            int posColorIndex = getPosColorIndex(index);

            int chemistry = 0;
            // Link entries are slot numbers starting at 1, hence partnerIndex - 1; an empty linked
            // slot adds 0.
            for (int partnerIndex : sbPosition.links) {
                SBCard linkToCard = cards[partnerIndex - 1];
                chemistry += getLinkChemistry(card, linkToCard);
            }
            // Multiplying by 100 before dividing keeps the average per link as an integer percent;
            // each slot's position needs at least one link, or this division by zero throws.
            int qPerLink = chemistry * 100 / sbPosition.links.size();

            if (qPerLink < 30) {
                res = positionLink[0][posColorIndex];
            } else if (qPerLink < 100) {
                res = positionLink[1][posColorIndex];
            } else if (qPerLink <= 160) {
                res = positionLink[2][posColorIndex];
            } else {
                res = positionLink[3][posColorIndex];
            }
            // Adding 1 below 10 keeps every placed card at 1 or more and caps the result at 10,
            // since a table value of 9 becomes 10.
            if (res < 10) {
                res += 1;
            }
        }

        return res;
    }

    /**
     * An empty slot has position chemistry 0, which falls through to index 0, the same as a weak
     * fit of 2 or 3.
     */
    public int getPosColorIndex(int index) {
        int res = 0;
        int posChemistry = getPosChemistry(index);
        if (posChemistry == 2 || posChemistry == 3) {
            res = 0;
        } else if (posChemistry == 6) {
            res = 1;
        } else if (posChemistry == 9) {
            res = 2;
        } else if (posChemistry == 10) {
            res = 3;
        }
        return res;
    }


    private int getPosChemistry(int index) {
        SBCard card = cards[index];
        int res = 0;
        if (card != null) {
            SBPosition sbPosition = formation.positions.get(index);
            res = changePosChem[getPositionIndex(card.getPosition())][getPositionIndex(sbPosition.positionName)];
        }
        return res;
    }

    /**
     * Throws for a position string missing from the positions list, so any card or slot with an
     * unknown position fails chemistry lookups.
     */
    private int getPositionIndex(String position) {
        int res = positions.indexOf(position);
        if (res == -1) {
            throw new RuntimeException("Nie znaleziono pozycji" + position);
        }
        return res;
    }

    /**
     * The eleven starting slots can each give up to 10, so the sum can reach 110 before the cap of
     * 100.
     */
    public int getTeamChemistry() {
        int chemistry = 0;
        for (int i = 0; i < MAX_PLAYERS; i++) {
            chemistry += getPlayerChemistry(i);
        }
        if (chemistry > 100) {
            chemistry = 100;
        }
        return chemistry;
    }

    public int getLinkChemistry(int index, int index2) {
        return getLinkChemistry(cards[index], cards[index2]);
    }

    /**
     * Returns 0 to 3. If either card has the legend chemistry flag, the base is 2 when both have
     * it and 1 when only one does, and a shared nation adds 1. Otherwise one point each is added
     * for a shared league, club and nation.
     */
    private int getLinkChemistry(SBCard card, SBCard card2) {

        int chem = 0;
        if (card != null && card2 != null) {
            if (card.isLegendChemisty() || card2.isLegendChemisty()) {
                chem = (card.isLegendChemisty() == card2.isLegendChemisty()) ? 2 : 1;
                if (card.getNationId() == card2.getNationId()) {
                    chem++;
                }
            } else {
                if (card.getLeagueId() == card2.getLeagueId()) {
                    chem++;
                }
                if (card.getClubId() == card2.getClubId()) {
                    chem++;
                }
                if (card.getNationId() == card2.getNationId()) {
                    chem++;
                }
            }
        }
        return chem;
    }

    public String getPlayerPos(int idx) {
        SBCard card = cards[idx];
        return card == null ? null : card.getPosition();
    }

    public Integer getPlayerNationId(int idx) {
        SBCard card = cards[idx];
        return card == null ? null : Integer.valueOf(card.getNationId());
    }

    public int getPlayerOverall(int idx) {
        SBCard card = cards[idx];
        return card == null ? 0 : card.getOverall();
    }

    public String getClubCode(int idx) {
        SBCard card = cards[idx];
        return card == null ? "" : card.getClubCode();
    }

    public String getLeagueCode(int idx) {
        SBCard card = cards[idx];
        return card == null ? "" : card.getLeagueCode();
    }

    public String getPlayerName(int idx) {
        SBCard card = cards[idx];
        return card == null ? "" : card.getPlayerName();
    }

    /**
     * Empty slots count as overall 0. Example: ten players at 80 and one at 91 give overSum 891
     * and average 81. Only the 91 lies above the average, so cfSum is 10. Then round(901) / 11 =
     * 81.9, and the int cast truncates this to 81.
     */
    public int getTeamRating() {
        int overSum = 0;
        for (int i = 0; i < MAX_PLAYERS; i++) {
            overSum += getPlayerOverall(i);
        }
        double avg = overSum / (double) MAX_PLAYERS;
        double cfSum = 0;
        for (int i = 0; i < MAX_PLAYERS; i++) {
            int ovr = getPlayerOverall(i);
            if (ovr - avg > 0) {
                cfSum += ovr - avg;
            }
        }
        double avgPlusCf = (overSum + cfSum);
        int res = (int) (Math.round(avgPlusCf) / (double) MAX_PLAYERS);
        return res;
    }

    public SBFormation getFormation() {
        return formation;
    }

    public boolean hasCardAtIndex(int idx) {
        return cards[idx] != null;
    }

    public CardType getPlayerCardType(int idx) {
        SBCard card = cards[idx];
        return card == null ? null : card.getCardType();
    }

    /**
     * Lists inventory ids for the eleven starting slots, using 0 for an empty slot.
     */
    public List<Integer> getInventoryIds() {
        List<Integer> res = new ArrayList<>();
        for (int i = 0; i < MAX_PLAYERS; i++) {
            res.add(cards[i] != null ? cards[i].getInventoryId() : 0);
        }
        return res;
    }

    /**
     * Score is team chemistry (0 to 100) plus team rating.
     */
    public int getScore() {
        return getTeamChemistry() + getTeamRating();
    }

    public boolean hasLegend() {
        for (int i = 0; i < MAX_PLAYERS; i++) {
            if (cards[i] != null && cards[i].isLegend()) {
                return true;
            }
        }
        return false;
    }

    public SBCard getCardAt(int idx) {
        return cards[idx];
    }

    /**
     * Returns the positions whose entry in this position's changePosChem row equals 9; a position
     * not in the list makes indexOf return -1, and the array access then throws.
     */
    public static List<String> getAlternatePositions(String position) {
        List<String> res = new ArrayList<>();
        int[] changePositionChem = changePosChem[positions.indexOf(position)];
        for (int i = 0; i < changePositionChem.length; i++) {
            if (changePositionChem[i] == 9) {
                res.add(positions.get(i));
            }
        }
        return res;
    }

    /**
     * Checks all ALL_PLAYERS slots, while isSquadComplete checks only the starting eleven.
     */
    public boolean hasAllCards() {
        for (SBCard card : cards) {
            if (card == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives 23 card ids in slot order with 0 for empty slots, the shape SavedDraftDao.saveDraft
     * writes.
     */
    public List<Integer> getDraftCards() {
        List<Integer> res = new ArrayList<>();
        for (SBCard card : cards) {
            res.add(card == null ? 0 : card.getCardId());
        }
        return res;
    }

    /**
     * Gives card ids for the eleven starting slots only, with 0 for empty slots.
     */
    public List<Integer> getMatchIds() {
        List<Integer> res = new ArrayList<>();
        for (int i = 0; i < MAX_PLAYERS; i++) {
            res.add(cards[i] != null ? cards[i].getCardId() : 0);
        }
        return res;
    }

    public boolean isSquadComplete() {
        for (int i = 0; i < MAX_PLAYERS; i++) {
            if (cards[i] == null) {
                return false;
            }
        }
        return true;
    }
}
