package com.solvenix.dogefut.jackpotfirebase;

/**
 * One staked card of a jackpot room as stored in the Firebase database. The client pushes its
 * cards to the room's transaction node, closing each batch with a record of item id 0. The dealer
 * copies the accepted cards to the skins node with their creation time, and ends the round there
 * with a victor record whose uid is the winner and whose seed drives the draw.
 */
public class JackpotSkin {
    private String uid;
    private int itemId;
    private int id;
    private String photo;
    private String name;
    private boolean victor;
    private long seed;
    private Long creationDateLong;

    /**
     * Firebase needs a public no-argument constructor to build records it reads.
     */
    public JackpotSkin() {
    }

    /**
     * A record with item id 0 closes a batch on the transaction node.
     */
    public JackpotSkin(String uid, int itemId) {
        this.uid = uid;
        this.itemId = itemId;
    }

    /**
     * Each getter and setter pair names a stored key, so renaming one changes the database field.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** The card id. */
    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /** The inventory id of the card on its owner's device. */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The owner's picture URL, or null. */
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /** The owner's display name. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVictor() {
        return victor;
    }

    public void setVictor(boolean victor) {
        this.victor = victor;
    }

    public long getSeed() {
        return seed;
    }

    public void setSeed(long seed) {
        this.seed = seed;
    }

    /** Server time in ms when the dealer accepted the record; null until then. */
    public Long getCreationDateLong() {
        return creationDateLong;
    }

    public void setCreationDateLong(Long creationDateLong) {
        this.creationDateLong = creationDateLong;
    }
}
