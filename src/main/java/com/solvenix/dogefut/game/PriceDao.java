/*
 * Prices a card from its overall rating and card type. getCardPrice looks up a base price for the
 * rating and adds a fixed seed. It then scales the sum by a percentage for the card type and
 * divides by 100, dropping any fraction.
 */
package com.solvenix.dogefut.game;

import java.util.Map;

public class PriceDao {

    private final Map<Integer, Integer> prices;
    /**
     * Added to every base price before scaling, so even a base of 0 prices a NONRARE card at
     * 123456.
     */
    public static final int ANTI_HACK_PRICE_SEED = 123456;

    public PriceDao(Map<Integer, Integer> prices) {
        this.prices = prices;
    }

    public int getCardPrice(Card card) {
        return getCardPrice(card.cardType, card.overall);
    }

    /**
     * The rank must be a key in prices, or unboxing the null that get returns throws
     * NullPointerException. For example, a base of 1000 for RARE_GOLD gives (1000 + 123456) * 110
     * / 100 = 13690160 / 100 = 136901, with the .6 dropped.
     */
    public int getCardPrice(CardType cardType, int rank) {
        return (prices.get(rank) + ANTI_HACK_PRICE_SEED) * getCardTypeMultiplier(cardType) / 100;
    }

    /**
     * Returns a percentage: 100 leaves the price unchanged and 170 raises it by 70%. Unlisted
     * types and the plain non-rare ones use 100. Lower TOTW and TOTS tiers get larger multipliers
     * than their gold forms, for example TOTW_BRONZE 300 against TOTW_GOLD 120.
     */
    public int getCardTypeMultiplier(CardType cardType) {
        int multiplier;
        switch (cardType) {
            case RARE_BRONZE:
            case RARE_GOLD:
            case RARE_SILVER:
                multiplier = 110;
                break;
            case NONRARE_BRONZE:
            case NONRARE_GOLD:
            case NONRARE_SILVER:
                multiplier = 100;
                break;
            case TOTS_BRONZE:
                multiplier = 400;
                break;
            case TOTW_BRONZE:
                multiplier = 300;
                break;
            case TOTW_SILVER:
                multiplier = 200;
                break;
            case TOTS_SILVER:
                multiplier = 250;
                break;
            case TOTW_GOLD:
                multiplier = 120;
                break;
            case SCREAM:
                multiplier = 130;
                break;
            case MOVEMBER:
                multiplier = 130;
                break;
            case OTW:
                multiplier = 140;
                break;
            case TOTY:
                multiplier = 150;
                break;
            case TOTS_GOLD:
                multiplier = 160;
                break;
            case HERO:
                multiplier = 150;
                break;
            case MOTM:
                multiplier = 150;
                break;
            case IMOTM:
                multiplier = 150;
                break;
            case ORANGE:
                multiplier = 150;
                break;
            case TOTGS:
            case BIR:
                multiplier = 150;
                break;
            case POTM:
            case RB:
                multiplier = 160;
                break;
            case RED_BRONZE:
            case RED_SILVER:
            case RED_GOLD:
                multiplier = 170;
                break;
            case LEGEND:
                multiplier = 180;
                break;
            case SBC:
                multiplier = 200;
                break;
            case SBC_PREMIUM:
                multiplier = 210;
                break;
            case PRO:
                multiplier = 200;
                break;
            case PINK:
                multiplier = 130;
                break;
            case FUTTIE:
                multiplier = 140;
                break;
            default:
                multiplier = 100;
                break;
        }
        return multiplier;
    }
}
