/*
 * Bulk-sells inventory cards by colour and reports what such a sale would cover. Both methods walk
 * cardService's inventory in its given order and skip favorite or on-sale entries. An entry counts
 * as a duplicate when the entry directly before it, skipped ones included, has the same card id.
 * removeCards hands each match to a callback that can stop the walk, while getStats only tallies
 * counts and prices.
 */
package com.solvenix.dogefut.game;

import java.util.Arrays;
import java.util.List;

public class MultiSellService {

    private CardService cardService;

    public MultiSellService(CardService cardService) {
        this.cardService = cardService;
    }

    /**
     * Buttons 0, 1 and 2 sell every eligible bronze, silver or gold card; 3, 4 and 5 sell only
     * duplicates of that colour, so the first entry of a run of equal ids stays. Other button
     * numbers sell nothing, and a true return from sellCard ends the walk at once.
     */
    public void removeCards(int buttonNumber, MultiSellCallBack multiSellCallBack) {
        InventoryCard lastCard = null;
        for (InventoryCard card : cardService.getInventoryList()) {
            if (card.favorite || card.onSale) {
                // Skipped entries still become lastCard, so a card placed right after a favorite
                // copy of itself counts as a duplicate.
                lastCard = card;
                continue;
            }

            boolean sell = false;

            if (card.card.isBronze() && buttonNumber == 0) {
                sell = true;
            } else if (card.card.isSilver() && buttonNumber == 1) {
                sell = true;
            } else if (card.card.isGold() && buttonNumber == 2) {
                sell = true;
            }

            if (lastCard != null && lastCard.card.id == card.card.id) {
                if (card.card.isBronze() && buttonNumber == 3) {
                    sell = true;
                } else if (card.card.isSilver() && buttonNumber == 4) {
                    sell = true;
                } else if (card.card.isGold() && buttonNumber == 5) {
                    sell = true;
                }
            }

            if (sell) {
                boolean isCanceled = multiSellCallBack.sellCard(card);
                if (isCanceled) {
                    break;
                }
            }
            // lastCard advances even after a sale, so duplicates are judged by inventory order
            // rather than by what remains.
            lastCard = card;
        }
    }

    /**
     * Returns six entries in order: bronze, silver and gold, then bronze, silver and gold
     * duplicates; statsForAll and statsForDups hold gold cards only.
     */
    public List<MultiSellStats> getStats() {
        MultiSellStats statsForBronze = new MultiSellStats();
        MultiSellStats statsForSilver = new MultiSellStats();
        MultiSellStats statsForAll = new MultiSellStats();

        MultiSellStats statsForBronzeDups = new MultiSellStats();
        MultiSellStats statsForSilverDups = new MultiSellStats();
        MultiSellStats statsForDups = new MultiSellStats();

        InventoryCard lastCard = null;
        for (InventoryCard card : cardService.getInventoryList()) {
            if (card.favorite || card.onSale) {
                lastCard = card;
                continue;
            }
            int cardPrice = cardService.getCardPrice(card.card);
            if (card.card.isBronze()) {
                addStat(statsForBronze, card, cardPrice);
            } else if (card.card.isSilver()) {
                addStat(statsForSilver, card, cardPrice);
            } else if (card.card.isGold()) {
                addStat(statsForAll, card, cardPrice);
            }

            if (lastCard != null && lastCard.card.id == card.card.id) {
                if (card.card.isBronze()) {
                    addStat(statsForBronzeDups, card, cardPrice);
                } else if (card.card.isSilver()) {
                    addStat(statsForSilverDups, card, cardPrice);
                } else if (card.card.isGold()) {
                    addStat(statsForDups, card, cardPrice);
                }
            }

            lastCard = card;
        }

        return Arrays.asList(statsForBronze, statsForSilver, statsForAll, statsForBronzeDups, statsForSilverDups, statsForDups);
    }

    /**
     * bestCard is simply the first card added, with no price comparison, and this helper serves
     * all six stats whatever its parameter is called.
     */
    private void addStat(MultiSellStats statsForBronze, InventoryCard card, int cardPrice) {
        statsForBronze.howManyCards++;
        statsForBronze.howManySc += cardPrice;
        if (statsForBronze.bestCard == null) {
            statsForBronze.bestCard = card;
        }
    }

    public static class MultiSellStats {
        public int howManyCards;
        public long howManySc;
        public InventoryCard bestCard;

        @Override
        public String toString() {
            // Formats as count,total,name(overall), with the text null in the last place when no
            // card was added.
            return howManyCards + "," + howManySc + "," + getBestCardInfo();
        }

        private String getBestCardInfo() {
            return bestCard != null ? (bestCard.card.name + "(" + bestCard.card.overall + ")") : null;
        }
    }

    public interface MultiSellCallBack {
        boolean sellCard(InventoryCard card);
    }
}
