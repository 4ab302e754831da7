/*
 * Groups the skins bet into a jackpot round by player uid, creating a JackpotPlayer on a uid's
 * first skin and attaching each skin as an InventoryCard whose card is looked up through
 * CardService. Totals, per-player price sums and win chances are recomputed from the players'
 * skins on every call; nothing is cached. myUid marks the local player, both for the my-shortcuts
 * and for picking out the skins that player would collect.
 */
package com.solvenix.dogefut.jackpotfirebase;

import android.graphics.Bitmap;

import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.InventoryCard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JackpotSkinBag {

    /**
     * Insertion-ordered, so indexes and iteration follow the order in which each uid first added a
     * skin.
     */
    private LinkedHashMap<String, JackpotPlayer> players = new LinkedHashMap<>();

    private CardService cardService;

    private String myUid;

    public JackpotSkinBag(CardService cardService, String myUid) {
        this.myUid = myUid;
        this.cardService = cardService;
    }

    /**
     * Copies the values into a new list on each call; an index outside 0 to count minus one throws
     * IndexOutOfBoundsException.
     */
    public JackpotPlayer getPlayerAtIndex(int index) {
        List<JackpotPlayer> playersList = new ArrayList<>(players.values());
        return playersList.get(index);

    }

    public int getPlayersCount() {
        return players.size();
    }

    /**
     * Unknown uids are ignored, so a photo that arrives before the player's first skin is dropped.
     */
    public void setBitmap(String uid, Bitmap bitmap) {
        JackpotPlayer player = players.get(uid);
        if (player != null) {
            players.get(uid).setPhoto(bitmap);
        }

    }

    /**
     * Returns true only when the skin's uid was not yet present, so callers can react to a new
     * participant; a repeated uid just appends the skin to the existing player.
     */
    public boolean add(JackpotSkin jackpotSkin) {
        JackpotPlayer player = players.get(jackpotSkin.getUid());

        boolean isNewPlayer = false;
        if (player == null) {
            isNewPlayer = true;
        }

        if (isNewPlayer) {
            player = new JackpotPlayer();
            player.setDisplayName(jackpotSkin.getName());
            player.setUid(jackpotSkin.getUid());
            players.put(jackpotSkin.getUid(), player);
        }

        InventoryCard inventoryItem = new InventoryCard();
        // The card comes from the DAO by catalog item id, while inventoryId keeps the id of this
        // particular skin.
        Card card = cardService.getCardDao().findById(jackpotSkin.getItemId());
        inventoryItem.inventoryId = jackpotSkin.getId();
        inventoryItem.card = card;
        player.addSkin(inventoryItem);

        return isNewPlayer;
    }

    public int getSkinsCount() {
        int res = 0;
        for (JackpotPlayer player : getJackpotPlayers()) {
            res += player.getSkinsCount();
        }
        return res;
    }

    public long getTotalSC() {
        long price = 0;
        for (JackpotPlayer player : getJackpotPlayers()) {
            price += player.getPriceSum(cardService);
        }
        return price;
    }

    public int getMyItemsPrices() {
        return getPlayerItemsPrices(myUid);
    }

    public int getPlayerItemsPrices(String uid) {
        int res = 0;
        JackpotPlayer jackpotPlayer = players.get(uid);
        if (jackpotPlayer != null) {
            res = jackpotPlayer.getPriceSum(cardService);
        }
        return res;
    }

    public double getMyChance() {
        return getPlayerChance(myUid);

    }

    /**
     * Share of the pot as a percentage; for example a player sum of 100 out of a total of 400
     * gives 25.0. An empty pot returns 0 instead of dividing by zero.
     */
    public double getPlayerChance(String uid) {
        long totalSC = getTotalSC();
        return totalSC == 0 ? 0 : (100.0 * getPlayerItemsPrices(uid)) / totalSC;
    }

    public int getMyItemsCount() {
        return getPlayerItemsCount(myUid);
    }

    public int getPlayerItemsCount(String uid) {
        int res = 0;
        JackpotPlayer jackpotPlayer = players.get(uid);
        if (jackpotPlayer != null) {
            res = jackpotPlayer.getSkinsCount();
        }
        return res;
    }

    public List<JackpotPlayer> getJackpotPlayers() {
        return new ArrayList<>(players.values());
    }

    /**
     * Maps each uid to its price sum, in the same join order as the players map.
     */
    public Map<String, Integer> getParticipantBets() {
        Map<String, Integer> participantBets = new LinkedHashMap<>();

        for (JackpotPlayer player : players.values()) {
            participantBets.put(player.getUid(), player.getPriceSum(cardService));
        }

        return participantBets;
    }

    /**
     * Collects the skins of every other player, i.e. what the local player receives on winning;
     * myUid is the receiver of equals, so it must be non-null.
     */
    public List<InventoryCard> getWinningJackpotSkins() {
        List<InventoryCard> res = new ArrayList<>();

        for (JackpotPlayer player : players.values()) {
            if (!myUid.equals(player.getUid())) {
                res.addAll(player.getSkins());
            }
        }

        return res;
    }

    public List<InventoryCard> getMyItems() {
        JackpotPlayer jackpotPlayer = players.get(myUid);
        return jackpotPlayer != null ? jackpotPlayer.getSkins() : new ArrayList<InventoryCard>();
    }
}
