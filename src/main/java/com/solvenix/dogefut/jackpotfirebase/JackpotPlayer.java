/*
 * Holds one jackpot participant's uid, display name, optional photo and bet cards, and exposes
 * them through SimpleParticipant, where the participant id is the uid.
 */
package com.solvenix.dogefut.jackpotfirebase;

import android.graphics.Bitmap;
import android.net.Uri;

import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.jackpot.SimpleParticipant;

import java.util.ArrayList;
import java.util.List;

public class JackpotPlayer implements SimpleParticipant {
    private String uid;
    private String displayName;
    private Bitmap photo;

    private List<InventoryCard> skins = new ArrayList<>();

    public JackpotPlayer() {

    }

    public JackpotPlayer(String uid, String displayName, Bitmap photo) {
        this.uid = uid;
        this.photo = photo;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public int getStatus() {
        // Every player reports the same fixed status value.
        return 2;
    }

    @Override
    public String getParticipantId() {
        return getUid();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public Uri getIconImageUri() {
        // No icon uri is provided; the image is only available as a Bitmap through getPhoto.
        return null;
    }

    /**
     * Returns the internal list itself, so changes made through it affect this player.
     */
    public List<InventoryCard> getSkins() {
        return skins;
    }

    public void addSkin(InventoryCard skin) {
        skins.add(skin);
    }

    /**
     * Adds getCardPrice of each bet card's card; a player with no skins gets 0.
     */
    public int getPriceSum(CardService cardService) {
        int res = 0;
        for(InventoryCard inventoryItem : skins) {
            res += cardService.getCardPrice(inventoryItem.card);
        }
        return res;
    }

    public int getSkinsCount() {
        return skins.size();
    }
}
