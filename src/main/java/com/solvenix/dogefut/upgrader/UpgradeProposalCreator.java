/*
 * Picks random upgrade targets for a card from the card list in five price tiers. getProposals
 * prices the card once, and for each tier from 0 to 4 tries a narrow band of price ratios, then a
 * wider fallback band. From a band, one card is drawn at random, and its ratio becomes the
 * multiplier that upgrade turns into a win chance.
 */
package com.solvenix.dogefut.upgrader;

import android.util.Log;

import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardDao;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.game.PriceDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class UpgradeProposalCreator {

    private CardDao itemDao;
    private PriceDao priceDao;
    private Random random;

    public UpgradeProposalCreator(Random random, CardDao itemDao, PriceDao priceDao) {
        this.itemDao = itemDao;
        this.priceDao = priceDao;
        this.random = random;
    }

    /**
     * Keys are tier indexes; a tier with no card in either band is left out, so the map can have
     * gaps or be empty.
     */
    public Map<Integer, UpgradeProposal> getProposals(InventoryCard inventoryItem) {
        Map<Integer, UpgradeProposal> res = new HashMap<>();

        int cash = priceDao.getCardPrice(inventoryItem.card);
        // Example: a card worth 1000 takes tier 0 from cards priced 1400 to 1600, or else from
        // 1250 to 1750.
        createUpgradeProposal(0, res, cash, 140, 160, 125, 175);
        createUpgradeProposal(1, res, cash, 190, 210, 176, 300);
        createUpgradeProposal(2, res, cash, 380, 420, 301, 450);
        createUpgradeProposal(3, res, cash, 480, 520, 451, 600);
        createUpgradeProposal(4, res, cash, 680, 720, 601, 800);
        return res;
    }

    // Intervals are percentages of the current card price; the second interval is tried when the first yields no card.
    private void createUpgradeProposal(int index, Map<Integer, UpgradeProposal> upgradeProposals, int cash,
                                       int intervalFrom, int intervalTo, int intervalFrom2, int intervalTo2) {
        UpgradeProposal upgradeProposal = getUpgradeProposal(cash, intervalFrom, intervalTo);
        if (upgradeProposal == null) {
            upgradeProposal = getUpgradeProposal(cash, intervalFrom2, intervalTo2);
        }
        if (upgradeProposal != null) {
            upgradeProposals.put(index, upgradeProposal);
        }
    }

    private UpgradeProposal getUpgradeProposal(int cash, int intervalFrom, int intervalTo) {
        UpgradeProposal upgradeProposal;
        List<InventoryCard> avileSkins = new ArrayList<>();


        for (Card newCard : itemDao.getList()) {
            if (!newCard.old) {
                int newCardPrice = priceDao.getCardPrice(newCard);

                // Integer division truncates: 1599 against 1000 gives 159. A cash of zero throws
                // ArithmeticException.
                int x = (newCardPrice * 100) / cash;
                if (x >= intervalFrom && x <= intervalTo) {
                    InventoryCard inventoryItem = new InventoryCard();
                    inventoryItem.card = newCard;
                    avileSkins.add(inventoryItem);
                }
            }
        }
        if (avileSkins.size() > 0) {
            InventoryCard newWeapon = avileSkins.get(random.nextInt(avileSkins.size()));
            int newWeaponPrice = priceDao.getCardPrice(newWeapon.card);

            int x = (newWeaponPrice * 100) / cash;
            upgradeProposal = new UpgradeProposal();
            upgradeProposal.proposalItem = newWeapon;
            upgradeProposal.multiplier = x;
        } else {
            upgradeProposal = null;
        }
        return upgradeProposal;
    }

    public boolean upgrade(int multiplier) {
        // With multiplier 150 the chance is about 0.667; nextFloat is in [0, 1), so this succeeds
        // about two times in three. Multipliers of 100 or less always succeed.
        float chance = 100.0f / multiplier;
        Log.i("smok", "chance: " + chance);
        return chance >= random.nextFloat();
    }

    public static class UpgradeProposal {
        public int multiplier;
        public InventoryCard proposalItem;
    }

}
