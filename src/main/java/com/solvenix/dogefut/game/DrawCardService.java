/*
 * Builds random card packs and scratch cards for one case. The constructor filters the full card
 * list down to a pool of non-old cards, by the case's nation, else its league, else all cards. It
 * then sorts that pool into category lists, and a card lands in every list it qualifies for.
 * generatePack and generateScratch both first call drawGuaranteeCards, which fills the case's
 * guaranteed slots from those lists. They then fill the remaining slots: packs pick a category per
 * card by weighted chance, while scratches draw straight from the pool. All randomness comes from
 * the injected Random.
 */
package com.solvenix.dogefut.game;

import com.solvenix.dogefut.cases.Case;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class DrawCardService {

    /**
     * Total cards in a pack, guaranteed cards included; generatePack fills 12 minus the guarantee
     * count at random.
     */
    private static final int PACK_COUNT = 12;
    /**
     * Cards drawn for a scratch before its bonus card, so a scratch returns one more than this
     * when the guarantees fit within it.
     */
    private static final int SCRATCH_COUNT = 3;

    /**
     * Club ids: a non-red card whose clubId is in this list goes into championsCards, which the
     * chlGuarantee slots draw from.
     */
    private static List<Integer> championsTeams = Arrays.asList(
            231, 32, 22,
            23, 21, 45, 48,
            247, 240, 243, 481,
            236, 234, 69, 66, 73,
            1, 95, 10, 18,
            896, 315, 110231, 327, 1871);

    /**
     * Category lists are filled once by the constructor from the filtered pool; a card may sit in
     * several of them, and drawGuaranteeCards and getListForCard draw from them.
     */
    private List<Card> redCards = new ArrayList<>();
    private List<Card> totsCards = new ArrayList<>();
    private List<Card> bronzeCards = new ArrayList<>();
    private List<Card> silverCards = new ArrayList<>();
    private List<Card> goldCards = new ArrayList<>();
    private List<Card> totwCards = new ArrayList<>();
    private List<Card> totw84Cards = new ArrayList<>();
    private List<Card> totyCards = new ArrayList<>();
    private List<Card> greenCards = new ArrayList<>();
    private List<Card> otwCards = new ArrayList<>();
    private List<Card> legendCards = new ArrayList<>();
    private List<Card> motmCards = new ArrayList<>();
    private List<Card> championsCards = new ArrayList<>();
    private List<Card> attackersCards = new ArrayList<>();
    private List<Card> defendersCards = new ArrayList<>();
    private List<Card> midfielderCards = new ArrayList<>();
    private List<Card> goalkeeperCards = new ArrayList<>();
    private List<Card> ratingsRefreshCards = new ArrayList<>();
    private List<Card> lastTotwCards = new ArrayList<>();
    private List<Card> birCards = new ArrayList<>();

    private List<Card> totksCards = new ArrayList<>();

    private List<Card> summerTransferCards = new ArrayList<>();


    /**
     * Single source of randomness for every pick and every weighted roll in this class.
     */
    private Random random;
    private Case aCase;
    /**
     * The pool left after the nation, league and old filters; scratch draws and the rank guarantee
     * use it directly.
     */
    private List<Card> cards;

    public DrawCardService(Random random, Case aCase, List<Card> allCards) {
        this.random = random;
        this.aCase = aCase;

        cards = new ArrayList<>();
        // nationId wins over leagueId, so a case with both set is filtered by nation only.
        if (aCase.nationId != null) {
            for (Card card : allCards) {
                if (aCase.nationId == card.nationId && !card.old) {
                    cards.add(card);
                }
            }
        } else if (aCase.leagueId != null) {
            for (Card card : allCards) {
                if (aCase.leagueId == card.leagueId && !card.old) {
                    cards.add(card);
                }
            }
        } else {
            for (Card card : allCards) {
                if (!card.old) {
                    cards.add(card);
                }
            }
        }

        // Red cards are kept out of the position and champions lists, but they still reach their
        // type lists below, such as redCards.
        for (Card card : cards) {
            if (!card.isRed()) {
                // The position checks are independent ifs, so a card that SquadBuilder reports as
                // more than one position joins each matching list.
                if (card.isGoalkeeper()) {
                    goalkeeperCards.add(card);
                }
                if (SquadBuilder.isMidfielder(card.position)) {
                    midfielderCards.add(card);
                }
                if (SquadBuilder.isDefender(card.position)) {
                    defendersCards.add(card);
                }
                if (SquadBuilder.isForward(card.position)) {
                    attackersCards.add(card);
                }
                if (championsTeams.contains(card.clubId)) {
                    championsCards.add(card);
                }
            }

            if (card.cardType == CardType.NONRARE_BRONZE || card.cardType == CardType.RARE_BRONZE) {
                bronzeCards.add(card);
            }
            if (card.cardType == CardType.NONRARE_SILVER || card.cardType == CardType.RARE_SILVER) {
                silverCards.add(card);
            }
            if (card.cardType == CardType.NONRARE_GOLD || card.cardType == CardType.RARE_GOLD) {
                goldCards.add(card);
            }
            if (card.cardType == CardType.RED_GOLD || card.cardType == CardType.RED_SILVER || card.cardType == CardType.RED_BRONZE) {
                redCards.add(card);
            }
            if (card.cardType == CardType.LEGEND) {
                legendCards.add(card);
            }
            // totwCards is filled through isInform() rather than one card type; it serves the
            // Inform scratch bonus, the totw guarantee and the totw chance.
            if (card.isInform()) {
                totwCards.add(card);
            }
            // Only TOTW_GOLD cards rated 84 or more qualify, so an 83-rated TOTW_GOLD is left out
            // of this list.
            if (card.cardType == CardType.TOTW_GOLD && card.overall >= 84 ) {
                totw84Cards.add(card);
            }
            if (card.cardType == CardType.MOTM || card.cardType == CardType.IMOTM || card.cardType == CardType.ORANGE) {
                motmCards.add(card);
            }
            if (card.cardType == CardType.TOTY) {
                totyCards.add(card);
            }
            if (card.cardType == CardType.GREEN) {
                greenCards.add(card);
            }
            if (card.cardType == CardType.OTW) {
                otwCards.add(card);
            }
            // These lists are selected by inclusive id ranges rather than by card type.
            if (card.id >= 30063 && card.id <= 30446) {
                ratingsRefreshCards.add(card);
            }
            if (card.id >= 32142 && card.id <= 32164) {
                lastTotwCards.add(card);
            }

            if (card.cardType == CardType.TOTS_GOLD) {
                totsCards.add(card);
            }

            if (card.cardType == CardType.BIR) {
                birCards.add(card);
            }

            // A card needs both the TOTGS type and an id of 32000 or more.
            if (card.cardType == CardType.TOTGS && card.id >= 32000) {
                totksCards.add(card);
            }

            // Only plain bronze, silver and gold cards, rare or not, with an id at or above 34072
            // fill the summerTransfer slots.
            if (card.cardType == CardType.NONRARE_BRONZE
            || card.cardType == CardType.NONRARE_SILVER
            || card.cardType == CardType.NONRARE_GOLD
            || card.cardType == CardType.RARE_BRONZE
            || card.cardType == CardType.RARE_SILVER
            || card.cardType == CardType.RARE_GOLD) {
                if (card.id >= 34072) {
                    summerTransferCards.add(card);
                }
            }
        }
    }

    /**
     * Redraws all three cards, guarantees included, until they show at least three distinct card
     * types, unless the case is OTW, MOTM or Legend; it then appends one bonus card. Scratch draws
     * use randomFromList, so unlike packs they can repeat a card and skip the overall-based keep
     * chance.
     */
    public List<Card> generateScratch() {
        List<Card> packInts;
        do {
            boolean otwPack = aCase.name.equals("OTW");
            boolean motmPack = aCase.name.equals("MOTM");
            boolean oneColorPack = motmPack || otwPack || aCase.name.equals("Legend");

            int cardCount = SCRATCH_COUNT;
            packInts = new ArrayList<>();

            // If the guarantees exceed SCRATCH_COUNT, cardCount goes negative, the loop below adds
            // nothing, and the scratch keeps all the guaranteed cards.
            int guaranteeCount = drawGuaranteeCards(aCase, packInts);
            cardCount -= guaranteeCount;

            for (int i = 0; i < cardCount; i++) {
                Card card = randomFromList(cards);
                packInts.add(card);
            }


            // Counts the distinct card types drawn. For example, gold, gold and TOTW_GOLD give 2,
            // so a normal case redraws everything while a one-color case accepts it.
            Set<CardType> cardSet = new HashSet<>();
            for (Card card : packInts) {
                cardSet.add(card.cardType);
            }

            if (cardSet.size() >= 3 || oneColorPack) {
                // The list for the bonus card is chosen by case name: Inform uses totwCards, and
                // Legend, though it counts as one-color, takes its bonus from the whole pool.
                if (aCase.name.equals("Inform")) {
                    packInts.add(randomFromList(totwCards));
                } else if (motmPack) {
                    packInts.add(randomFromList(motmCards));
                } else if (otwPack) {
                    packInts.add(randomFromList(otwCards));
                } else {
                    packInts.add(randomFromList(cards));
                }
                break;
            }

        } while (true);
        return packInts;
    }

    /**
     * Each random slot rolls its own category through getListForCard, so one pack can mix bronze,
     * gold and special cards. drawRandomCard avoids repeats wherever the chosen list still has
     * unused cards.
     */
    public List<Card> generatePack() {
        List<Card> packInts = new ArrayList<>();

        int cardCount = PACK_COUNT;

        int guaranteeCount = drawGuaranteeCards(aCase, packInts);
        cardCount -= guaranteeCount;


        for (int i = 0; i < cardCount; i++) {
            Card card = drawRandomCard(getListForCard(aCase), packInts);
            packInts.add(card);
        }
        return packInts;
    }

    /**
     * Fills the guaranteed slots in the fixed order below, and each draw avoids cards already in
     * the pack, earlier guarantees included. It returns how many cards it added so callers can
     * shrink the random part. A guarantee whose list is empty reaches randomFromList with an empty
     * list.
     */
    private int drawGuaranteeCards(Case aCase, List<Card> packInts) {
        int cardCount = 0;
        for(int i = 0; i < aCase.totksGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(totksCards, packInts);
            packInts.add(card);
        }

        for(int i = 0; i < aCase.birGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(birCards, packInts);
            packInts.add(card);
        }
        for(int i = 0; i < aCase.lastTotwGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(lastTotwCards, packInts);
            packInts.add(card);
        }

        for(int i = 0; i < aCase.totsGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(totsCards, packInts);
            packInts.add(card);
        }

        for(int i = 0; i < aCase.ratingsRefreshGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(ratingsRefreshCards, packInts);
            packInts.add(card);
        }

        for(int i = 0; i < aCase.goalkeeperGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(goalkeeperCards, packInts);
            packInts.add(card);
        }

        for(int i = 0; i < aCase.defenderGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(defendersCards, packInts);
            packInts.add(card);
        }

        for(int i = 0; i < aCase.midfielderGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(midfielderCards, packInts);
            packInts.add(card);
        }

        for(int i = 0; i < aCase.forwardGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(attackersCards, packInts);
            packInts.add(card);
        }

        for(int i = 0; i < aCase.bronzeGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(bronzeCards, packInts);
            packInts.add(card);
        }

        for(int i = 0; i < aCase.goldGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(goldCards, packInts);
            packInts.add(card);
        }

        for(int i = 0; i < aCase.silverGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(silverCards, packInts);
            packInts.add(card);
        }

        for(int i = 0; i < aCase.totwGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(totwCards, packInts);
            packInts.add(card);
        }

        for(int i = 0; i < aCase.totw84Guarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(totw84Cards, packInts);
            packInts.add(card);
        }

        for(int i = 0; i < aCase.chlGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(championsCards, packInts);
            packInts.add(card);
        }
        for(int i = 0; i < aCase.motmGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(motmCards, packInts);
            packInts.add(card);
        }
        for(int i = 0; i < aCase.otwGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(otwCards, packInts);
            packInts.add(card);
        }

        for(int i = 0; i < aCase.redGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(redCards, packInts);
            packInts.add(card);
        }

        for(int i = 0; i < aCase.summerTransfer; i++) {
            cardCount++;
            Card card = drawRandomCard(summerTransferCards, packInts);
            packInts.add(card);
        }

        for(int i = 0; i < aCase.totyGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(totyCards, packInts);
            packInts.add(card);
        }

        for(int i = 0; i < aCase.greenGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(greenCards, packInts);
            packInts.add(card);
        }

        for(int i = 0; i < aCase.legendGuarantee; i++) {
            cardCount++;
            Card card = drawRandomCard(legendCards, packInts);
            packInts.add(card);
        }

        // A set rankGuarantee adds exactly one card, drawn from the non-red pool cards rated at
        // least that value. For example, a rankGuarantee of 85 accepts an 85 but not an 84.
        if (aCase.rankGuarantee != null) {
            List<Card> rankGuaranteeCards = new ArrayList<>();
            for(Card card : cards) {
                if (card.overall >= aCase.rankGuarantee && !card.isRed()) {
                    rankGuaranteeCards.add(card);
                }
            }

            cardCount++;
            Card card = drawRandomCard(rankGuaranteeCards, packInts);
            packInts.add(card);
        }
        return cardCount;
    }

    /**
     * Picks a card from drawList that is not already in the pack (or any card of drawList when every
     * one is already in the pack), keeping it with a chance based
     * on overall: above 95 is 15%, above 90 is 25%, above 85 is 30%, above 80 is 40%, otherwise
     * always. For example, a 92 card survives one pick one time in four.
     */
    private Card drawRandomCard(List<Card> drawList, List<Card> packInts) {
        // This early return is what stops the loop below from spinning forever once every card of
        // the list is already taken.
        if (packInts.containsAll(drawList)) {
            return randomFromList(drawList);
        }
        while (true) {
            Card res = randomFromList(drawList);
            int chance;
            if (res.overall > 95) {
                chance = 15;
            } else if (res.overall > 90) {
                chance = 25;
            } else if (res.overall > 85){
                chance = 30;
            } else if (res.overall > 80){
                chance = 40;
            } else {
                chance = 100;
            }
            // A card already in the pack is rejected before the keep roll, so a repeat never uses
            // up a roll.
            if (packInts.contains(res)) {
                continue;
            }
            // nextInt(100) + 1 ranges from 1 to 100, so a chance of 40 keeps the card on 40 of the
            // 100 values and a chance of 100 always keeps it.
            if (random.nextInt(100) + 1 <= chance) {
                return res;
            }
        }
    }

    /**
     * Picks one category list by a roll out of 1000 over the case's chance fields, in the order
     * bronze, silver, gold, totw, legend, otw, toty, tots. With bronze 600, silver 300 and gold
     * 100, a roll of 750 passes 600 and falls below 900, giving silverCards. When the chances sum
     * to less than 1000, a roll at or above that sum returns an empty list.
     */
    public List<Card> getListForCard(Case aCase) {
        List<Card> drawList = new ArrayList<>();
        // cardLists and chances must stay in the same order, because index i pairs an entry of one
        // with an entry of the other.
        List<Card>[] cardLists = new List[]{bronzeCards, silverCards, goldCards, totwCards, legendCards, otwCards, totyCards, totsCards};

        int [] chances = new int[]{aCase.bronzeChance, aCase.silverChance, aCase.goldChance, aCase.totwChance, aCase.legendChance,
        aCase.otwChance, aCase.totyChance, aCase.totsChance};

        int randValue = random.nextInt(1000);
        int chanceAcc = 0;
        int i = 0;
        for (int chance : chances) {
            chanceAcc += chance;
            if (randValue < chanceAcc) {
                drawList = cardLists[i];
                break;
            }
            i++;
        }
        return drawList;
    }

    /**
     * Uniform pick; drawList must not be empty, since Random.nextInt(0) throws
     * IllegalArgumentException.
     */
    private Card randomFromList(List<Card> drawList) {
        return drawList.get(random.nextInt(drawList.size()));
    }
}
