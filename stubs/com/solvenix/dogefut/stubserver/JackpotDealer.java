// Stand-in for the game's card-jackpot dealer server: runs the jackpot rooms in the in-memory Firebase database.
package com.solvenix.dogefut.stubserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.jackpot.Jackpot;
import com.solvenix.dogefut.jackpotfirebase.JackpotRoom;
import com.solvenix.dogefut.jackpotfirebase.JackpotSkin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.solvenix.dogefut.jackpotfirebase.FirebaseActivity.COLLECTION;
import static com.solvenix.dogefut.jackpotfirebase.FirebaseActivity.LOBBY;
import static com.solvenix.dogefut.jackpotfirebase.FirebaseActivity.ROOMS_REF;
import static com.solvenix.dogefut.jackpotfirebase.FirebaseActivity.SKINS_CHILD;
import static com.solvenix.dogefut.jackpotfirebase.FirebaseActivity.SKINS_TRANSACTION_CHILD;

/**
 * Lists the rooms under r35 and answers joins under p35/uid with "ok-room" or "ko-reason". A room's
 * round is open while room/c35 holds the round number. Each batch a client pushes to room/t35
 * (ended by a record of item id 0) is checked against the room's limits and copied to room/s35
 * with its creation time. countDownSec after the first card, a victor record names the winner,
 * drawn by staked value with the client's own Jackpot draw, and the room is cleared for the next
 * round.
 */
public class JackpotDealer {
    static final long NEXT_ROUND_DELAY_MS = 10000;
    private static JackpotDealer instance;

    private final OpenPackApplication application;
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, String> lobby = new HashMap<>();
    private final Random random = new Random();

    private static class Room {
        JackpotRoom info = new JackpotRoom();
        long round;
        boolean open;
        List<JackpotSkin> stakes = new ArrayList<>();
        Map<String, List<JackpotSkin>> batches = new HashMap<>();
    }

    /** Starts the dealer once per process; the rooms open at once. */
    public static synchronized void start(Context context) {
        if (instance == null) {
            instance = new JackpotDealer((OpenPackApplication) context.getApplicationContext());
        }
    }

    private JackpotDealer(OpenPackApplication application) {
        this.application = application;
        addRoom("gold", 75, 99);
        addRoom("silver", 65, 74);
        addRoom("bronze", 0, 64);
        root.child(LOBBY).addChildEventListener(new ChildListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                onLobby(snapshot.getKey(), snapshot.getValue(String.class));
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                onLobby(snapshot.getKey(), snapshot.getValue(String.class));
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
                onLobby(snapshot.getKey(), null);
            }
        });
    }

    private void addRoom(String name, int minSc, int maxSc) {
        final Room room = new Room();
        room.info.name = name;
        room.info.maxPlayers = 8;
        room.info.minSc = minSc;
        room.info.maxSc = maxSc;
        room.info.maxSkins = 40;
        room.info.maxSkinsPerUser = 10;
        room.info.countDownSec = 60;
        rooms.put(name, room);
        root.child(ROOMS_REF).child(name).setValue(room.info);
        root.child(name).child(SKINS_TRANSACTION_CHILD).addChildEventListener(new ChildListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                onStake(room, snapshot.getValue(JackpotSkin.class));
            }
        });
        openRound(room);
    }

    private void openRound(Room room) {
        room.round++;
        room.open = true;
        root.child(room.info.name).child(COLLECTION).setValue(room.round);
    }

    /** A value that is not a reply of ours is a join request naming a room. */
    private void onLobby(String uid, String value) {
        if (value == null) {
            lobby.remove(uid);
        } else {
            lobby.put(uid, value);
        }
        if (value != null && !value.startsWith("ok-") && !value.startsWith("ko-")) {
            Room room = rooms.get(value);
            String reply = room == null ? "ko-no such room"
                    : countPlayers(value) >= room.info.maxPlayers ? "ko-room full" : "ok-" + value;
            root.child(LOBBY).child(uid).setValue(reply);
        }
        for (Room room : rooms.values()) {
            int players = countPlayers(room.info.name);
            if (players != room.info.players) {
                room.info.players = players;
                root.child(ROOMS_REF).child(room.info.name).child("players").setValue(players);
            }
        }
    }

    private int countPlayers(String roomName) {
        int res = 0;
        for (String value : lobby.values()) {
            if (value.equals("ok-" + roomName)) res++;
        }
        return res;
    }

    /** Cards wait until their batch's item-0 record; unknown cards and cards over a limit are dropped. */
    private void onStake(final Room room, JackpotSkin skin) {
        List<JackpotSkin> batch = room.batches.get(skin.getUid());
        if (batch == null) {
            batch = new ArrayList<>();
            room.batches.put(skin.getUid(), batch);
        }
        if (skin.getItemId() != 0) {
            batch.add(skin);
            return;
        }
        room.batches.remove(skin.getUid());
        if (!room.open) return;
        for (JackpotSkin card : batch) {
            if (room.stakes.size() >= room.info.maxSkins || countStakes(room, card.getUid()) >= room.info.maxSkinsPerUser) break;
            if (application.getAppManager().getCardDao().findById(card.getItemId()) == null) continue;
            card.setCreationDateLong(System.currentTimeMillis());
            room.stakes.add(card);
            root.child(room.info.name).child(SKINS_CHILD).push().setValue(card);
        }
        if (!room.stakes.isEmpty()) {
            // Every accepted batch sets a timer for the same moment; the first to run draws.
            final long round = room.round;
            long countDown = room.info.countDownSec * 1000L;
            long delay = room.stakes.get(0).getCreationDateLong() + countDown - System.currentTimeMillis();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (room.open && room.round == round) draw(room);
                }
            }, Math.max(0, Math.min(countDown, delay)));
        }
    }

    private int countStakes(Room room, String uid) {
        int res = 0;
        for (JackpotSkin stake : room.stakes) {
            if (stake.getUid().equals(uid)) res++;
        }
        return res;
    }

    /** Players in first-stake order, as the clients list them, each weighted by staked value. */
    private void draw(final Room room) {
        AppManager appManager = application.getAppManager();
        List<String> uids = new ArrayList<>();
        List<Integer> bets = new ArrayList<>();
        for (JackpotSkin stake : room.stakes) {
            if (!uids.contains(stake.getUid())) {
                uids.add(stake.getUid());
                bets.add(0);
            }
            int i = uids.indexOf(stake.getUid());
            Card card = appManager.getCardDao().findById(stake.getItemId());
            bets.set(i, bets.get(i) + appManager.getCardService().getCardPrice(card));
        }
        long seed = random.nextLong();
        // 34 is the length of the client's reel (JackpotOnlineGame).
        JackpotSkin victor = new JackpotSkin(uids.get(new Jackpot(new Random(seed), bets, 34).getWinIndex()), 0);
        victor.setVictor(true);
        victor.setSeed(seed);
        victor.setCreationDateLong(System.currentTimeMillis());
        DatabaseReference roomRef = root.child(room.info.name);
        roomRef.child(SKINS_CHILD).push().setValue(victor);

        room.open = false;
        room.stakes.clear();
        roomRef.child(COLLECTION).removeValue();
        roomRef.child(SKINS_CHILD).removeValue();
        roomRef.child(SKINS_TRANSACTION_CHILD).removeValue();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                openRound(room);
            }
        }, NEXT_ROUND_DELAY_MS);
    }
}
