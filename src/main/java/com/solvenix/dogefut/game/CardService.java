/*
 * Keeps the player's card inventory in memory, mirrored to InventoryDao, and answers collection,
 * pack and score queries over it. The constructor loads the stored best pack from StateService and
 * the inventory from InventoryDao. Cards are then added through addToInventory, addPlayers or
 * addInventoryCards and removed through removeFromInventory, each of which updates both the
 * myCards map and the DAO. myCards is kept in sortPlayers order (highest price first), and several
 * queries rely on that order. generatePack draws cards through DrawCardService, marks which ones
 * are new, can store them, tracks the highest-priced pack and raises mission counters through
 * MissionManager.
 */
package com.solvenix.dogefut.game;

import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.cases.Case;
import com.solvenix.dogefut.inventory.InventoryDao;
import com.solvenix.dogefut.missions.MissionManager;
import com.solvenix.dogefut.missions.missions.CollectAllStPatricksPlayers;
import com.solvenix.dogefut.missions.missions.CollectProCardsMission;
import com.solvenix.dogefut.missions.missions.OpenPackMission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class CardService {


    /**
     * Number of cards returned by getTop12Players.
     */
    private static final int PACK_COUNT = 12;
    /**
     * Inventory keyed by inventory id; a LinkedHashMap whose iteration order is the sortPlayers
     * order, rebuilt by reSortCards after cards are added.
     */
    private Map<Integer, CardInfo> myCards;
    /**
     * Highest-priced pack stored so far, or null until one exists; loaded from StateService at
     * construction.
     */
    private PackInfo bestPack;
    private StateService stateService;
    /**
     * Player ids whose true name has been revealed, loaded from InventoryDao and extended by
     * updateShowTrueName.
     */
    private Set<Integer> trueNames;
    private Random random;
    /**
     * Replaced on every generatePack call with one built for that call's case.
     */
    private DrawCardService drawCardService;
    private CardDao cardDao;
    private NationDao nationDao;
    private InventoryDao inventoryDao;
    private PriceDao priceDao;
    private ClubDao clubDao;


    /**
     * The fields are assigned before the two cache reads because readPackInfoToCache uses cardDao
     * and stateService, and both reads sort through priceDao.
     */
    public CardService(Random random, CardDao cardDao, StateService stateService,
                       NationDao nationDao, InventoryDao inventoryDao, PriceDao priceDao, ClubDao clubDao){
        this.clubDao = clubDao;
        this.cardDao = cardDao;
        this.stateService = stateService;
        this.nationDao = nationDao;
        this.inventoryDao = inventoryDao;
        this.priceDao = priceDao;
        this.random = random;
        readPackInfoToCache();
        readCardInfoToCache();
    }


    /**
     * Counts inventory entries, so every copy of a duplicated card counts separately.
     */
    public int getPlayersCount(){
        return myCards.size();
    }

    public int getAllCardsCount(){
        return cardDao.getCount();
    }

    /**
     * Always returns a new PackInfo: with no best pack, cards is empty and price is 0. The price
     * is recomputed from current PriceDao values.
     */
    public PackInfo getBestPack() {
        PackInfo packInfo = new PackInfo();

        List<CardInfo> cardInfos = new ArrayList<CardInfo>();
        if (bestPack != null) {
            // do NOT expose internals
            for (CardInfo cardInfo : bestPack.cards) {
                CardInfo cardInfo2 = new CardInfo();
                cardInfo2.card = cardInfo.card;
                cardInfos.add(cardInfo2);
            }
        }

        packInfo.cards = cardInfos;
        packInfo.price = calcNewPackScore(packInfo.cards);
        return packInfo;
    }

    public int getOpenedPackCount() {
        return stateService.getOpenedPackCount();
    }

    /**
     * Builds one CountryInfo per nation in the catalogue: all counts catalogue cards and have
     * counts those whose card id is owned. Sorting puts the highest have first, then orders by
     * name; nations with have 5 and 3 come out in that order, and ties go alphabetical.
     */
    public List<CountryInfo> getCountriesInfo() {
        Map<Integer, CountryInfo> res = new HashMap<Integer, CountryInfo>();
        Set<Integer> myPlayers = getUniqueCardIds();

        for (Card card : cardDao.getList()) {
            CountryInfo countryInfo = res.get(card.nationId);
            if (countryInfo == null) {
                countryInfo = new CountryInfo();
                countryInfo.countryId = card.nationId;
                countryInfo.fileName = card.getFlagFileName();
                // The nation name is looked up only once per nation, when its entry is first
                // created.
                countryInfo.name = nationDao.findByKey(String.valueOf(card.nationId)).name;
                res.put(card.nationId, countryInfo);
            }

            if (myPlayers.contains(card.id)) {
                countryInfo.have++;
            }
            countryInfo.all++;
        }

        List<CountryInfo> list = new ArrayList<CountryInfo>(res.values());
        Collections.sort(list, new Comparator<CountryInfo>() {
            @Override
            public int compare(CountryInfo lhs, CountryInfo rhs) {
                int res = -compareInts(lhs.have, rhs.have);
                if (res == 0) {
                    res = lhs.name.compareTo(rhs.name);
                }
                return res;
            }
        });
        return list;
    }

    /**
     * Same counting as getCountriesInfo, grouped by overall rating and sorted with the highest
     * rating first.
     */
    public List<RankInfo> getRanksInfo() {
        Map<Integer, RankInfo> res = new HashMap<Integer, RankInfo>();
        Set<Integer> myPlayers = getUniqueCardIds();

        for (Card card : cardDao.getList()) {
            RankInfo rankInfo = res.get(card.overall);
            if (rankInfo == null) {
                rankInfo = new RankInfo();
                rankInfo.rank = card.overall;
                res.put(card.overall, rankInfo);
            }

            if (myPlayers.contains(card.id)) {
                rankInfo.have++;
            }
            rankInfo.all++;
        }

        List<RankInfo> list = new ArrayList<RankInfo>(res.values());
        Collections.sort(list, new Comparator<RankInfo>() {
            @Override
            public int compare(RankInfo lhs, RankInfo rhs) {
                return -compareInts(lhs.rank, rhs.rank);
            }
        });
        return list;
    }

    /**
     * Sums the price of every inventory entry, duplicates included, and adds the opened pack
     * count; entries priced 100 and 50 with 3 packs opened give 153.
     */
    public int getScore() {
        return calcPackScorePlayersInfo(myCards.values());
    }

    public List<CardTypeInfo> getCardTypesInfo() {
        // LinkedHashMap keeps the registration order below, which becomes the order of the
        // returned list.
        Map<CardType, CardTypeInfo> res = new LinkedHashMap<CardType, CardTypeInfo>();
        Set<Integer> myPlayers = getUniqueCardIds();

        addCardType(res, CardType.LEGEND);
        addCardType(res, CardType.PRO);
        addCardType(res, CardType.RB);
        addCardType(res, CardType.OTW);
        addCardType(res, CardType.TOTY);
        addCardType(res, CardType.TOTS_GOLD);
        addCardType(res, CardType.HERO);
        addCardType(res, CardType.SBC_PREMIUM);
        addCardType(res, CardType.SBC);
        addCardType(res, CardType.BIR);
        addCardType(res, CardType.POTM);
        addCardType(res, CardType.RED_GOLD);
        addCardType(res, CardType.TOTGS);
        addCardType(res, CardType.MOTM);
        addCardType(res, CardType.ORANGE);
        addCardType(res, CardType.IMOTM);
        addCardType(res, CardType.GREEN);
        addCardType(res, CardType.MOVEMBER);
        addCardType(res, CardType.SCREAM);
        addCardType(res, CardType.FUTTIE);
        addCardType(res, CardType.PINK);
        addCardType(res, CardType.TOTW_GOLD);
        addCardType(res, CardType.RARE_GOLD);
        addCardType(res, CardType.NONRARE_GOLD);
        addCardType(res, CardType.TOTS_SILVER);
        addCardType(res, CardType.RED_SILVER);
        addCardType(res, CardType.TOTW_SILVER);
        addCardType(res, CardType.RARE_SILVER);
        addCardType(res, CardType.NONRARE_SILVER);
        addCardType(res, CardType.TOTS_BRONZE);
        addCardType(res, CardType.RED_BRONZE);
        addCardType(res, CardType.TOTW_BRONZE);
        addCardType(res, CardType.RARE_BRONZE);
        addCardType(res, CardType.NONRARE_BRONZE);


        for (Card card : cardDao.getList()) {
            CardTypeInfo cardTypeInfo = res.get(card.cardType);
            // Cards whose type was not registered above are left out of every count.
            if(cardTypeInfo != null) {
                if (myPlayers.contains(card.id)) {
                    cardTypeInfo.have++;
                }
                cardTypeInfo.all++;
            }
        }
        return new ArrayList<CardTypeInfo>(res.values());
    }

    private void addCardType(Map<CardType, CardTypeInfo> res, CardType cardType) {
        CardTypeInfo value = new CardTypeInfo(cardType, Card.getCardFileName(cardType));
        res.put(cardType, value);
    }

    /**
     * Because myCards iterates highest price first, this takes the most valuable distinct cards;
     * later copies of a card id already taken are skipped. Inventories with fewer than 12 distinct
     * cards give a shorter pack.
     */
    public PackInfo getTop12Players() {
        PackInfo packInfo = new PackInfo();

        Set<Integer> uniques = new HashSet<Integer>();
        List<CardInfo> cardInfos = new ArrayList<CardInfo>();
        int count = 0;
        for (CardInfo cardInfo : myCards.values()) {
            if(uniques.contains(cardInfo.card.id)){
                continue;
            }
            uniques.add(cardInfo.card.id);
            CardInfo cardInfo2 = new CardInfo();
            cardInfo2.card = cardInfo.card;
            cardInfos.add(cardInfo2);
            count++;
            // count above 11 means 12 cards have been taken.
            if(count > PACK_COUNT - 1){
                break;
            }
        }
        packInfo.cards = cardInfos;
        packInfo.price = calcNewPackScore(packInfo.cards);
        return packInfo;
    }

    public long getCardsPrice(List<InventoryCard> cards) {
        long res = 0;
        for(InventoryCard inventoryCard : cards){
            res += getCardPrice(inventoryCard.card);
        }
        return res;
    }

    /**
     * Records the reveal in memory and persists it, so it survives the next load into trueNames.
     */
    public void updateShowTrueName(CardInfo cardInfo) {
        trueNames.add(cardInfo.card.playerId);
        inventoryDao.insertTrueNamePlayer(cardInfo.inventoryCard.card.playerId);
    }

    /**
     * Ids 0, 2, 3 and 4 count as revealed even when absent from trueNames.
     */
    public boolean hasTrueName(int playerId){
        return playerId == 4
                || playerId == 3
                || playerId == 2
                || playerId == 0
                || trueNames.contains(playerId);
    }

    public InventoryCard getInventoryCard(int inventoryId) {
        CardInfo cardInfo = myCards.get(inventoryId);
        return cardInfo != null ? cardInfo.inventoryCard : null;
    }

    /**
     * Returns the inventory id of the first, and so highest-sorted, copy of the card, or null when
     * it is not owned.
     */
    public Integer findCardByCardIdInInventory(int cardId) {
        for (CardInfo card : myCards.values()) {
            if (card.card.id == cardId) {
                return card.inventoryCard.inventoryId;
            }
        }
        return null;
    }

    public static class PackInfo {

        public List<CardInfo> cards;
        public int price;

        /**
         * Assumes cards is non-empty and sorted so index 0 is the top card; an empty list throws
         * IndexOutOfBoundsException.
         */
        public Card getBestCard() {
            return cards.get(0).card;
        }

        /**
         * True when at least one card in the pack was already owned when it was drawn.
         */
        public boolean hasDups() {
            for (CardInfo card : cards) {
                if (!card.isNew) {
                    return true;
                }
            }
            return false;
        }
        public boolean isBest;
    }

    public ClubDao getClubDao(){
        return clubDao;
    }

    /**
     * Returns the club's code, or an empty string for an unknown club id.
     */
    public String getClubForCard(int clubId) {
        Club club = clubDao.findById(clubId);
        return club == null ? "" : club.code;
    }

    public int getBestPackScore() {
        return bestPack != null ? bestPack.price : 0;
    }

    /**
     * Plain sum of card prices; unlike calcPackScorePlayersInfo it does not add the opened pack
     * count.
     */
    public int calcNewPackScore(List<CardInfo> cardInfoList) {
        List<Card> cardList = new ArrayList<Card>();
        for (CardInfo player : cardInfoList) {
            cardList.add(player.card);
        }
        return calcPackScore(cardList);
    }

    /**
     * Used only as the second sort key, so a higher multiplier wins between equally priced cards.
     */
    private int getCardImportance(CardType cardType){
        return priceDao.getCardTypeMultiplier(cardType);
    }

    public int calcPackScorePlayersInfo(Collection<CardInfo> playerList) {
        int res = 0;
        for (CardInfo player : playerList) {
            res += getCardPrice(player.card);
        }
        return res + getOpenedPackCount();
    }

    public int getCardPrice(Card card){
        return priceDao.getCardPrice(card);
    }

    public int calcPackScore(List<Card> cardList) {
        int res = 0;
        for (Card card : cardList) {
            res += getCardPrice(card);
        }
        return res;
    }

    /**
     * Sorts the caller's list in place, so the list passed in is reordered too.
     */
    private PackInfo playerInfoListToPackInfo(List<CardInfo> playerList) {
        PackInfo packInfo = new PackInfo();
        packInfo.cards = playerList;
        sortPlayers(packInfo.cards);
        packInfo.price = calcNewPackScore(packInfo.cards);
        return packInfo;
    }

    /**
     * Card ids not found in the catalogue are dropped by convertPlayerList, so the pack can be
     * shorter than the stored list.
     */
    private PackInfo playerListToPackInfo(List<Integer> playerList) {
        PackInfo packInfo = new PackInfo();


        packInfo.cards = convertPlayerList(playerList);
        sortPlayers(packInfo.cards);
        packInfo.price = calcNewPackScore(packInfo.cards);
        return packInfo;
    }

    private void readPackInfoToCache() {
        List<Integer> bestPackList = stateService.getBestPack();
        // An empty stored list leaves bestPack null, which getBestPackScore reads as 0.
        if (!bestPackList.isEmpty()) {
            bestPack = playerListToPackInfo(bestPackList);
            bestPack.isBest = true;
        }
    }


    /**
     * Returns -1, 0 or 1 without subtracting, so large values cannot overflow; callers negate it
     * to sort descending.
     */
    public static int compareInts(int lhs, int rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    private List<CardInfo> convertPlayerList(List<Integer> pack) {
        List<CardInfo> res = new ArrayList<CardInfo>();
        for (Integer cardId : pack) {
            Card card = cardDao.findById(cardId);
            if (card != null) {
                CardInfo cardInfo = new CardInfo();
                cardInfo.card = card;
                res.add(cardInfo);
            }
        }
        return res;
    }

    /**
     * Filters the inventory in sorted order; each null or false argument turns its filter off.
     * Exclusion works by player id, so listing one inventory id removes every copy and every card
     * version of that player.
     */
    public List<CardInfo> getMyPlayers(boolean pencilFilterOn, Integer countryId, Integer rank, CardType cardType,
                                       Integer leagueId, Integer clubId, String position, boolean favorite,
                                       boolean duplicatesOnly, List<Integer> excludePlayersInventoryId) {
        List<CardInfo> res = new ArrayList<CardInfo>();
        CardInfo lastCardInfo = null;
        List<Integer> excludePlayersId = new ArrayList<Integer>();
        for (Integer invId: excludePlayersInventoryId) {
            CardInfo cardInfo = myCards.get(invId);
            if (cardInfo != null) {
                excludePlayersId.add(cardInfo.card.playerId);
            }
        }

        for (CardInfo cardInfo : myCards.values()) {
            Card card = cardInfo.card;
            // With the pencil filter on, only cards whose true name is still hidden remain.
            if (pencilFilterOn && hasTrueName(card.playerId)) {
                continue;
            }
            if (countryId != null && countryId != card.nationId) {
                continue;
            }
            if (rank != null && rank != card.overall) {
                continue;
            }
            if (cardType != null && !cardType.equals(card.cardType)) {
                continue;
            }
            if (leagueId != null && card.leagueId != leagueId) {
                continue;
            }
            if (clubId != null && card.clubId != clubId) {
                continue;
            }
            if (position != null && !position.equals(card.position)) {
                continue;
            }
            if(favorite && !cardInfo.isFavoirte()){
                continue;
            }

            if (excludePlayersId.contains(card.playerId)) {
                continue;
            }

            // Copies of one card share price, type and id, so the sort places them next to each
            // other; the first passing copy is skipped and each later one is added, so three
            // copies give two results.
            if (duplicatesOnly) {
                if (lastCardInfo != null && lastCardInfo.card.id == cardInfo.card.id) {
                    res.add(cardInfo);
                }
                lastCardInfo = cardInfo;
            } else {
                res.add(cardInfo);
            }
        }
        return res;
    }

    /**
     * Loads every inventory row, sorts them once and fills the map in that order, then loads the
     * revealed player ids.
     */
    private void readCardInfoToCache() {
        List<CardInfo> myCardsList = new ArrayList<CardInfo>();

        for (InventoryCard inventoryCard: inventoryDao.getInventoryList()) {
            Card card = inventoryCard.card;
            CardInfo cardInfo = new CardInfo();
            cardInfo.card = card;
            cardInfo.inventoryCard = inventoryCard;
            myCardsList.add(cardInfo);
        }

        sortPlayers(myCardsList);

        myCards = new LinkedHashMap<Integer, CardInfo>(myCardsList.size());
        for (CardInfo card : myCardsList) {
            myCards.put(card.inventoryCard.inventoryId, card);
        }

        trueNames = inventoryDao.getTrueNamesList();
    }

    /**
     * A LinkedHashMap put appends at the end, so entries added since the last sort are out of
     * order until this rebuild; removals keep the order and need no rebuild.
     */
    private void reSortCards() {
        List<CardInfo> myCardsList = new ArrayList<CardInfo>(myCards.values());
        sortPlayers(myCardsList);

        myCards = new LinkedHashMap<Integer, CardInfo>(myCardsList.size());
        for (CardInfo card : myCardsList) {
            myCards.put(card.inventoryCard.inventoryId, card);
        }
    }

    /**
     * Orders by price descending, then type multiplier descending, then card id ascending; two
     * 500-priced cards with multipliers 3 and 2 put the multiplier 3 card first, and with equal
     * types the lower id comes first.
     */
    private void sortPlayers(List<CardInfo> list) {
        Collections.sort(list, new Comparator<CardInfo>() {
            @Override
            public int compare(CardInfo lhs, CardInfo rhs) {
                int res = -compareInts(getCardPrice(lhs.card), getCardPrice(rhs.card));
                if (res == 0) {
                    res = -compareInts(getCardImportance(lhs.card.cardType),
                            getCardImportance(rhs.card.cardType));
                    if (res == 0) {
                        res = compareInts(lhs.card.id, rhs.card.id);
                    }
                }
                return res;
            }
        });
    }


    /**
     * Draws one pack for the case; with savePackInDb false, nothing is stored and no counter
     * changes.
     */
    public PackInfo generatePack(Case aCase, boolean savePackInDb) {
        List<CardInfo> pack = new ArrayList<CardInfo>();
        List<CardInfo> players = new ArrayList<CardInfo>();


        // Taken before the pack is stored, so isNew reflects ownership before this pack; two
        // copies of an unowned card in one pack are both marked new.
        Set<Integer> statePlayers = getUniqueCardIds();

        drawCardService = new DrawCardService(random, aCase, cardDao.getList());
        List<Card> packInts = drawCardService.generatePack();
        for (Card card : packInts) {
            CardInfo cardInfo = createPlayerInfo(card, statePlayers);
            players.add(cardInfo);
            pack.add(cardInfo);
        }
        sortPlayers(players);
        // Sorts pack in place, while packInts keeps the draw order.
        PackInfo packInfo = playerInfoListToPackInfo(pack);
        if (savePackInDb) {
            addPlayers(pack);
            int bestScore = getBestPackScore();
            // Strictly greater, so a pack equal in price to the best one does not replace it.
            if (packInfo.price > bestScore) {
                packInfo.isBest = true;
                bestPack = packInfo;

                List<Integer> bestPackInts = new ArrayList<Integer>();
                // Ids are stored in draw order; readPackInfoToCache sorts them again when loading.
                for(Card card: packInts){
                    bestPackInts.add(card.id);
                }
                stateService.setBestPack(bestPackInts);
            }

            // Only stored packs raise the opened count, which getScore adds to the score.
            stateService.increaseOpenedPackCount();
            MissionManager.increaseMissionCount(stateService, OpenPackMission.class);
        }
        return packInfo;
    }

    public Set<Integer> getUniqueCardIds() {
        HashSet<Integer> res = new HashSet<Integer>(myCards.size());
        for(CardInfo cardInfo: myCards.values()){
            res.add(cardInfo.card.id);
        }
        return res;
    }

    public CardDao getCardDao() {
        return cardDao;
    }

    public boolean itemExists(int inventoryId) {
        return myCards.containsKey(inventoryId);
    }

    public List<InventoryCard> getInventoryList() {
        List<InventoryCard> res = new ArrayList<InventoryCard>(myCards.size());
        for(CardInfo cardInfo : myCards.values()){
            res.add(cardInfo.inventoryCard);
        }
        return res;
    }


    /**
     * Filters inventory rows for selection; null position or league turns that filter off, and
     * excludedItems holds inventory ids and must not be null. With both rating bounds null, no
     * rating filter applies.
     */
    public List<InventoryCard> getInventoryList(String position, League league, Set<Integer> excludedItems,
                                                Integer minOverall, Integer maxOverall, boolean withoutItemOnSale,
                                                boolean withoutFavorities) {
        List<InventoryCard> res = new ArrayList<InventoryCard>();
        for (CardInfo cardInfo : myCards.values()) {
            Card card = cardInfo.inventoryCard.card;
            if(cardInfo.isFavoirte() && withoutFavorities){
                continue;
            }

            if(cardInfo.isOnSale() && withoutItemOnSale){
                continue;
            }
            if (position != null && !card.position.equals(position)) {
                continue;
            }

            if (league != null && card.leagueId != league.id) {
                continue;
            }

            int inventoryId = cardInfo.inventoryCard.inventoryId;
            if (excludedItems.contains(inventoryId)) {
                continue;
            }

            if (minOverall == null && maxOverall == null) {
                res.add(cardInfo.inventoryCard);
                continue;
            }

            // With both bounds 0, inform cards pass here; any other card passes below only if its
            // overall is 0.
            if (minOverall == 0 && maxOverall == 0 && cardInfo.card.isInform()) {
                res.add(cardInfo.inventoryCard);
                continue;
            }

            if (cardInfo.card.overall >= minOverall && cardInfo.card.overall <= maxOverall) {

                // The 75 to 99 range additionally requires isGold, so an in-range card that isGold
                // rejects is skipped.
                if (minOverall == 75 && maxOverall == 99) {
                    if (cardInfo.card.isGold()) {
                        res.add(cardInfo.inventoryCard);
                    }
                    continue;
                }

                res.add(cardInfo.inventoryCard);
            }
        }
        return res;
    }

    private CardInfo createPlayerInfo(Card card, Set<Integer> stateCards) {
        CardInfo cardInfo = new CardInfo();
        // isNew is true when the card id is not in stateCards; addToInventoryInner passes an empty
        // set, so its entries are always marked new.
        cardInfo.isNew = !stateCards.contains(card.id);
        cardInfo.card = card;
        return cardInfo;
    }

    public void removeFromInventory(InventoryCard inventoryCard) {
        removeFromInventory(inventoryCard.inventoryId);
    }

    public void removeFromInventory(CardInfo cardInfo) {
        removeFromInventory(cardInfo.inventoryCard.inventoryId);
    }

    /**
     * Removal keeps the map's order, so no resort follows.
     */
    public void removeFromInventory(int inventoryId) {
        myCards.remove(inventoryId);
        inventoryDao.removeItem(inventoryId);
    }

    /**
     * Both overloads resort after the single insert so the map stays ordered.
     */
    public int addToInventory(Card card) {
        int inventoryId = addToInventoryInner(card).inventoryId;
        reSortCards();
        return inventoryId;
    }

    public int addToInventory(int cardId) {
        Card card = cardDao.findById(cardId);
        int inventoryId = addToInventoryInner(card).inventoryId;
        reSortCards();
        return inventoryId;
    }

    /**
     * Links the caller's CardInfo to the new InventoryCard; the map holds a separate CardInfo,
     * built in the Card overload, that shares the same InventoryCard.
     */
    private int addToInventoryInner(CardInfo cardInfo) {
        cardInfo.inventoryCard = addToInventoryInner(cardInfo.card);
        return cardInfo.inventoryCard.inventoryId;
    }

    /**
     * The id returned by insertInventory becomes the map key; the new entry is appended unsorted,
     * so callers must run reSortCards afterwards.
     */
    private InventoryCard addToInventoryInner(Card card) {
        CardInfo cardInfo = createPlayerInfo(card, new HashSet<Integer>());
        cardInfo.inventoryCard = new InventoryCard();
        cardInfo.inventoryCard.card = card;
        int inventoryId = inventoryDao.insertInventory(cardInfo.inventoryCard);
        myCards.put(inventoryId, cardInfo);
        // Collecting a PRO card, or the last missing St. Patrick's (GREEN) card, counts for missions.
        if (card.cardType == CardType.PRO) {
            MissionManager.increaseMissionCount(stateService, CollectProCardsMission.class);
        } else if (card.cardType == CardType.GREEN) {
            // Counts are recomputed over the whole catalogue after the put, so the card just added
            // is included.
            for (CardTypeInfo info : getCardTypesInfo()) {
                if (info.card == CardType.GREEN && info.have == info.all) {
                    MissionManager.increaseMissionCount(stateService, CollectAllStPatricksPlayers.class);
                }
            }
        }
        return cardInfo.inventoryCard;
    }


    /**
     * Changes the given object and persists the flag; entries obtained from this service share
     * that object with the map.
     */
    public void updateFavorities(InventoryCard inventoryCard, boolean favorite) {
        inventoryCard.favorite = favorite;
        inventoryDao.updateFavorite(inventoryCard.inventoryId, favorite);
    }

    public void updateOnSale(InventoryCard inventoryCard, boolean onSale) {
        inventoryCard.onSale = onSale;
        inventoryDao.updateOnSale(inventoryCard.inventoryId, onSale);
    }

    /**
     * Sorts once after the whole batch instead of after each card.
     */
    public void addPlayers(List<CardInfo> cards) {
        for(CardInfo card: cards){
            addToInventoryInner(card);
        }
        reSortCards();
    }

    /**
     * Only the card is carried over; each row gets a new InventoryCard and id, so favorite and
     * onSale flags of the given rows are not kept.
     */
    public void addInventoryCards(List<InventoryCard> inventoryCards) {
        for(InventoryCard inventoryCard : inventoryCards){
            CardInfo cardInfo = new CardInfo();
            cardInfo.card = inventoryCard.card;
            addToInventoryInner(cardInfo);

        }
        reSortCards();
    }
}
