// Stand-in for the game's tournament matchmaker server: fills knockout rooms in the in-memory Firebase database.
package com.solvenix.dogefut.stubserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.dogemaster.FirebaseTournamentDao;
import com.solvenix.dogefut.dogemaster.RoomStatus;
import com.solvenix.dogefut.dogemaster.Score;
import com.solvenix.dogefut.dogemaster.ScoresHolder;
import com.solvenix.dogefut.dogemaster.TournamentFirebaseBean;
import com.solvenix.dogefut.dogemaster.TournamentStatus;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.jackpotfirebase.QueuePlayer;
import com.solvenix.dogefut.server.ServerPlayer;
import com.solvenix.dogefut.server.TournamentSimulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Publishes the tournaments under z18 ({name, cardType} by number). A team queued under x18 (one
 * with an unknown card is ignored) waits FILL_DELAY_MS for others of the same tournament; then up
 * to 16 queued teams and bots fill a new room v18/num/room (slots "0".."15"), TournamentSimulator
 * plays it into "s" (30 goals in bracket order), and each queued team gets y18/uid/num =
 * {r: room, s: WAIT_FOR_PLAYERS}. A bot copies the formation of the first queued team and, slot by
 * slot, takes a random card of the same card type and position.
 */
public class TournamentMatchmaker {
    static final long FILL_DELAY_MS = 2000;
    /** The card type of tournaments 1..24, in the order of FirebaseTournamentDao.getTournamentName. */
    private static final String[] CARD_TYPES = {"GOLD", "ANY", "ORANGE", "RED", "ONECLUB", "LEGEND",
            "ONECOUNTRY", "ENGLAND", "GERMANY", "SPAIN", "POLAND", "ITALY", "SPAIN_LEAGUE", "ENGLISH_LEAGUE",
            "GERMAN_LEAGUE", "POLISH_LEAGUE", "TOTS", "ITALY_LEAGUE", "FRENCH_LEAGUE", "DEV", "SBC_FUTTIE",
            "SILVER", "BRONZE", "TOTW"};
    private static TournamentMatchmaker instance;

    private final OpenPackApplication application;
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();
    private final Map<String, QueuePlayer> queue = new LinkedHashMap<>();
    private final Random random = new Random();
    private Map<String, List<Card>> cardsByTypeAndPosition;

    /** Starts the matchmaker once per process. */
    public static synchronized void start(Context context) {
        if (instance == null) {
            instance = new TournamentMatchmaker((OpenPackApplication) context.getApplicationContext());
        }
    }

    private TournamentMatchmaker(OpenPackApplication application) {
        this.application = application;
        for (int i = 0; i < CARD_TYPES.length; i++) {
            TournamentFirebaseBean tournament = new TournamentFirebaseBean();
            tournament.name = FirebaseTournamentDao.getTournamentName(String.valueOf(i + 1));
            tournament.cardType = CARD_TYPES[i];
            root.child("z18").child(String.valueOf(i + 1)).setValue(tournament);
        }
        root.child("x18").addChildEventListener(new ChildListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                QueuePlayer player = snapshot.getValue(QueuePlayer.class);
                for (Integer id : player.players) {
                    if (application.getAppManager().getCardDao().findById(Math.abs(id)) == null) return;
                }
                queue.put(snapshot.getKey(), player);
                fillLater(player.tournamentNum);
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
                queue.remove(snapshot.getKey());
            }
        });
    }

    /** Each queued team sets a timer; the first to run takes every team then waiting. */
    private void fillLater(final int num) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                fill(num);
            }
        }, FILL_DELAY_MS);
    }

    private void fill(int num) {
        Map<String, QueuePlayer> teams = new LinkedHashMap<>();
        for (Map.Entry<String, QueuePlayer> e : queue.entrySet()) {
            if (e.getValue().tournamentNum == num && teams.size() < 16) teams.put(e.getKey(), e.getValue());
        }
        if (teams.isEmpty()) return;
        AppManager appManager = application.getAppManager();
        List<QueuePlayer> slots = new ArrayList<>(teams.values());
        QueuePlayer model = slots.get(0);
        while (slots.size() < 16) slots.add(bot(model, appManager));
        Collections.shuffle(slots, random);

        List<ServerPlayer> serverPlayers = new ArrayList<>();
        Map<String, Object> room = new HashMap<>();
        for (int i = 0; i < slots.size(); i++) {
            QueuePlayer team = slots.get(i);
            ServerPlayer serverPlayer = new ServerPlayer();
            serverPlayer.formation = team.formation;
            serverPlayer.teamName = team.teamName;
            serverPlayer.flagImg = "f_" + team.flag;
            serverPlayer.players = new ArrayList<>();
            for (Integer id : team.players) serverPlayer.players.add(Math.abs(id));
            serverPlayers.add(serverPlayer);
            room.put(String.valueOf(i), team);
        }
        ScoresHolder holder = new TournamentSimulator(appManager.getCardDao(), appManager.getFormationDao(),
                appManager.getClubDao(), appManager.getLeagueDao()).playTournament(serverPlayers);
        List<Score> scores = new ArrayList<>(holder.scores);
        scores.addAll(holder.scores2);
        scores.addAll(holder.scores3);
        scores.add(holder.finalScore);
        List<Integer> goals = new ArrayList<>();
        for (Score score : scores) {
            goals.add(score.goals1);
            goals.add(score.goals2);
        }
        room.put("s", goals);

        DatabaseReference roomRef = root.child("v18").child(String.valueOf(num)).push();
        roomRef.setValue(room);
        for (Map.Entry<String, QueuePlayer> e : teams.entrySet()) {
            RoomStatus status = new RoomStatus();
            status.room = roomRef.getKey();
            status.status = TournamentStatus.WAIT_FOR_PLAYERS.ordinal();
            root.child("y18").child(e.getValue().uid).child(String.valueOf(num)).setValue(status);
            queue.remove(e.getKey());
            root.child("x18").child(e.getKey()).removeValue();
        }
        for (QueuePlayer left : queue.values()) {
            if (left.tournamentNum == num) {
                fill(num);
                break;
            }
        }
    }

    private QueuePlayer bot(QueuePlayer model, AppManager appManager) {
        if (cardsByTypeAndPosition == null) {
            cardsByTypeAndPosition = new HashMap<>();
            for (Card card : appManager.getCardDao().getList()) {
                String key = card.cardType + "/" + card.position;
                if (!cardsByTypeAndPosition.containsKey(key)) cardsByTypeAndPosition.put(key, new ArrayList<Card>());
                cardsByTypeAndPosition.get(key).add(card);
            }
        }
        QueuePlayer bot = new QueuePlayer();
        bot.uid = "bot-" + Long.toHexString(random.nextLong());
        bot.formation = model.formation;
        bot.tournamentNum = model.tournamentNum;
        bot.players = new ArrayList<>();
        Card best = null;
        Set<Integer> used = new HashSet<>();
        for (Integer id : model.players) {
            Card pick = appManager.getCardDao().findById(Math.abs(id));
            List<Card> same = new ArrayList<>(cardsByTypeAndPosition.get(pick.cardType + "/" + pick.position));
            Collections.shuffle(same, random);
            // A squad holds each player once.
            for (Card card : same) {
                if (!used.contains(card.playerId)) {
                    pick = card;
                    break;
                }
            }
            used.add(pick.playerId);
            bot.players.add(pick.id);
            if (best == null || pick.overall > best.overall) best = pick;
        }
        bot.flag = best.nationId;
        bot.teamName = best.getShortName(false) + " XI";
        return bot;
    }
}
