/*
 * Keeps one user's tournament state in step with Firebase Realtime Database. login stores the uid
 * and signs in anonymously if needed. retrieveTournamentsList loads the tournament definitions
 * into activeTournaments and then overlays the user's room status on them. startTournament checks
 * the previous status, pushes a queue entry and waits for a room entry to appear under the user's
 * rooms node; retrievePlayers then listens to that room for players and scores. The uid from login
 * and currentTournament are shared state: every per-user reference needs login first, and the
 * round, status, player and trophy calls need a current tournament.
 */
package com.solvenix.dogefut.dogemaster;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.solvenix.dogefut.adapter.Trophy;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.jackpotfirebase.QueuePlayer;
import com.solvenix.dogefut.sbc.AnyPlayersRequirement;
import com.solvenix.dogefut.sbc.DEVRequirement;
import com.solvenix.dogefut.sbc.ExactlyBronzeRequirement;
import com.solvenix.dogefut.sbc.ExactlyCountryRequirement;
import com.solvenix.dogefut.sbc.ExactlyGoldRequirement;
import com.solvenix.dogefut.sbc.ExactlyLeagueRequirement;
import com.solvenix.dogefut.sbc.ExactlyLegendRequirement;
import com.solvenix.dogefut.sbc.ExactlyOrangeRequirement;
import com.solvenix.dogefut.sbc.ExactlyRedRequirement;
import com.solvenix.dogefut.sbc.ExactlySBCFuttieRequirement;
import com.solvenix.dogefut.sbc.ExactlySilverRequirement;
import com.solvenix.dogefut.sbc.ExactlyTOTSRequirement;
import com.solvenix.dogefut.sbc.ExactlyTotwRequirement;
import com.solvenix.dogefut.sbc.OneClubRequirement;
import com.solvenix.dogefut.sbc.OneCountryRequirement;
import com.solvenix.dogefut.squadbuilder.SquadBuilder;
import com.solvenix.dogefut.utils.ActivityUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseTournamentDao {
    /**
     * Top-level node names as the code uses them: CURRENT_ROOMS holds room status by uid then
     * tournament number, QUEUE holds pushed join requests, TOURNAMENT holds room contents by
     * tournament number then room key, TOURNAMENT_DEFINITION holds the tournament list and
     * TOURNAMENT_TROPHIES holds win counts by uid then tournament number.
     */
    private static final String CURRENT_ROOMS = "y18";
    private static final String QUEUE = "x18";
    private static final String TOURNAMENT = "v18";
    private static final String TOURNAMENT_DEFINITION = "z18";
    private static final String TOURNAMENT_TROPHIES = "t";

    private static final int TOURNAMENTS_VERSION = 18;
    /**
     * Time in milliseconds after which waitingForRoom stops listening, deletes the queue entry and
     * reports TIMEOUT.
     */
    private static final int WAITING_FOR_ROOM_TIME = 10*1000; //10 sec
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    private String uid;
    private String loginName;
    /**
     * Keyed by tournament number. LinkedHashMap keeps the order in which the definition children
     * were read, and getActiveTournamentsList and the retrieve callback return entries in that
     * order.
     */
    private Map<Integer, ActiveTournament> activeTournaments = new LinkedHashMap<>();
    /**
     * Replaced as a whole by setPrizes, and set to a new empty list whenever waitingForRoom joins
     * a room.
     */
    private List<String> prizes = new ArrayList<>();
    /**
     * The tournament being played. It is null until setCurrentTournament runs or a room is found,
     * and disconnect sets it back to null.
     */
    private Tournament currentTournament;
    private MainActivity mainActivity;

    public FirebaseTournamentDao(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public boolean hasActiveTournaments() {
        return activeTournaments.size()>0;
    }

    /**
     * Builds CURRENT_ROOMS/uid/tournamentNumber/"s". It needs uid from login and a non-null
     * currentTournament, because both are dereferenced here.
     */
    private DatabaseReference getCurrentTournamentStatusRef() {
        DatabaseReference roomsReference = FirebaseDatabase.getInstance().getReference(CURRENT_ROOMS);
        DatabaseReference userReference = roomsReference.child(uid);

        String tournamentKey = String.valueOf(currentTournament.getActiveTournament().num);
        return userReference.child(tournamentKey).child("s");
    }

    /**
     * The round and the status change in memory at once, before the asynchronous write finishes. A
     * failed write is only logged, so local and stored status can then differ.
     */
    public void increaseCurrentRound() {
        currentTournament.increaseCurrentRound();

        // Example: a completed tournament whose round becomes 2 maps to WATCHED2, and the ordinal
        // of WATCHED2 is the integer stored.
        TournamentStatus newStatus = currentRoundToStatus();
        currentTournament.getActiveTournament().status = newStatus;

        DatabaseReference roomsReference = getCurrentTournamentStatusRef();
        roomsReference.setValue(newStatus.ordinal(), new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    Log.i("smok", "not complete listener!!!");
                } else {
                    Log.i("smok", "complete listener!!!");
                }
            }
        });
    }

    @NonNull
    private TournamentStatus currentRoundToStatus() {
        TournamentStatus newStatus;

        if (!currentTournament.isCompleted()) {
            newStatus = TournamentStatus.WAIT_FOR_PLAYERS;
        } else {
            switch (currentTournament.getCurrentRound()) {
                case 1:
                    newStatus = TournamentStatus.WATCHED1;
                    break;
                case 2:
                    newStatus = TournamentStatus.WATCHED2;
                    break;
                case 3:
                    newStatus = TournamentStatus.WATCHED3;
                    break;
                case 4:
                default:
                    newStatus = TournamentStatus.FINISHED;
                    break;
            }
        }
        return newStatus;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show up in
     * getPrizes.
     */
    public void setPrizes(List<String> prizes) {
        this.prizes = prizes;
    }

    /**
     * Empties the map but keeps currentTournament, uid and the auth state, unlike disconnect.
     */
    public void clearTournaments() {
        activeTournaments.clear();
    }

    public Tournament getCurrentTournament() {
        return currentTournament;
    }

    public List<ActiveTournament> getActiveTournamentsList() {
        // A new list, so adding or removing elements does not touch the map. The ActiveTournament
        // objects are the same ones the DAO keeps changing.
        return new ArrayList<>(activeTournaments.values());
    }

    /**
     * A new Tournament is built only when there is none or the number differs. Example: with
     * tournament 5 current, a call with (5, "k2") keeps the existing object and ignores "k2",
     * while (7, "k2") replaces it.
     */
    public void setCurrentTournament(int currentTournament, String roomKey) {
        if(this.currentTournament == null || this.currentTournament.getActiveTournament().num != currentTournament) {
            ActiveTournament activeTournament = activeTournaments.get(currentTournament);
            Log.i("smok", "setCurrentTournament"+roomKey);
            this.currentTournament = new Tournament(activeTournament, uid, roomKey);
        }
    }

    /**
     * uid and name are stored before authentication, and these passed-in values, not the Firebase
     * user, name the per-user paths. If a user is already signed in, onLogin(true) runs
     * synchronously. Otherwise it runs when anonymous sign-in completes, through a listener scoped
     * to mainActivity.
     */
    public void login(String _uid, String _name, final LoginCallBack loginCallBack) {
        this.uid = _uid;
        this.loginName = _name;

        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();

        if (mFirebaseUser == null) {
            mFirebaseAuth.signInAnonymously()
                    .addOnCompleteListener(mainActivity, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (!task.isSuccessful()) {
                                loginCallBack.onLogin(false);
                            } else {
                                loginCallBack.onLogin(true);
                            }

                        }
                    });
        } else {
            loginCallBack.onLogin(true);
        }
    }

    /**
     * Reads TOURNAMENT_TROPHIES/uid once. Each child key is a tournament number and each value a
     * count. The callback gets a list in snapshot child order, which is empty if the node has no
     * children. On cancellation the callback is not invoked.
     */
    public void retrieveTrophies(final RetrieveTrophiesCallBack trophiesCallBack) {
        DatabaseReference trophiesReference = FirebaseDatabase.getInstance().getReference(TOURNAMENT_TROPHIES).child(uid);

        trophiesReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Trophy> trophies = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    String tournamentKey = ds.getKey();

                    int num = ds.getValue(Integer.class);

                    // Example: child "4" with value 3 becomes Trophy("t4", "Red Tournament", 3).
                    Trophy trophy = new Trophy("t"+tournamentKey, getTournamentName(tournamentKey), num);
                    trophies.add(trophy);
                }
                trophiesCallBack.onRetrieveTrophies(trophies);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Maps the keys "1" to "24" to display names. Any other key, such as "0" or "25", returns the
     * empty string.
     */
    public static String getTournamentName(String tournamentKey) {
        String name = "";
        switch (tournamentKey) {
            case "1":
                name = "Gold tournament";
                break;
            case "2":
                name = "Open tournament";
                break;
            case "3":
                name = "MOTM Tournament";
                break;
            case "4":
                name = "Red Tournament";
                break;
            case "5":
                name = "One Club Tournament";
                break;
            case "6":
                name = "Legend Tournament";
                break;
            case "7":
                name = "One Country Tournament";
                break;
            case "8":
                name = "England Tournament";
                break;
            case "9":
                name = "Germany Tournament";
                break;
            case "10":
                name = "Spanish Tournament";
                break;
            case "11":
                name = "Polish Tournament";
                break;
            case "12":
                name = "Italy Tournament";
                break;
            case "13":
                name = "Spanish League Tournament";
                break;
            case "14":
                name = "PL Tournament";
                break;
            case "15":
                name = "German League Tournament";
                break;
            case "16":
                name = "Polish League Tournament";
                break;
            case "17":
                name = "TOTS Tournament";
                break;
            case "18":
                name = "Italy League Tournament";
                break;
            case "19":
                name = "French League Tournament";
                break;
            case "20":
                name = "DEV Tournament";
                break;
            case "21":
                name = "SBC/FUTTIE Tournament";
                break;
            case "22":
                name = "SILVER Tournament";
                break;
            case "23":
                name = "BRONZE Tournament";
                break;
            case "24":
                name = "TOTW Tournament";
                break;
        }
        return name;
    }

    /**
     * Runs two single reads one after the other. First the definitions fill activeTournaments;
     * then CURRENT_ROOMS/uid adds each tournament's room and status, and only after that is the
     * callback given a copy of the values. The map is not cleared first, so a repeated call
     * replaces entries with the same number and keeps all others.
     */
    public void retrieveTournamentsList(final RetrieveTournamentsCallBack retrieveTournamentsCallBack) {
        DatabaseReference roomsReference = FirebaseDatabase.getInstance().getReference(TOURNAMENT_DEFINITION);

        roomsReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    String numKey = child.getKey();
                    // A child keyed "0" ends the read at once. The callback gets null and the
                    // room-status read is skipped, but tournaments put by earlier children stay in
                    // the map.
                    if("0".equals(numKey)) {
                        retrieveTournamentsCallBack.onRetrieveTournaments(null);
                        return;
                    }
                    TournamentFirebaseBean tournamentFirebaseBean = child.getValue(TournamentFirebaseBean.class);

                    ActiveTournament activeTournament = touranamentBeanToActiveTournament(numKey, tournamentFirebaseBean);

                    // Tournament number 20 is added only after the state service reports the code
                    // "DEVTOUR" as used. Every other number is added without a check.
                    int offTournamentNumber = 20;
                    if(activeTournament.num != offTournamentNumber || mainActivity.getStateService().wasCodeUsed("DEVTOUR")) {
                        activeTournaments.put(activeTournament.num, activeTournament);
                    }

                }

                DatabaseReference roomsReference = FirebaseDatabase.getInstance().getReference(CURRENT_ROOMS).child(uid);

                roomsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Each child key is parsed as a tournament number, and a key that is not
                        // numeric throws NumberFormatException. Statuses for numbers missing from
                        // the map, such as a skipped tournament 20, are ignored.
                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            RoomStatus roomStatus = child.getValue(RoomStatus.class);
                            Integer roomNum = Integer.valueOf(child.getKey());

                            ActiveTournament activeTournament = activeTournaments.get(roomNum);
                            if(activeTournament != null) {
                                activeTournament.room = roomStatus.room;
                                // The stored integer is used as an ordinal, so it must be within
                                // TournamentStatus's range. It is read back with the same
                                // declaration order that increaseCurrentRound used to write it.
                                activeTournament.status = TournamentStatus.values()[roomStatus.status];
                            }
                        }
                        retrieveTournamentsCallBack.onRetrieveTournaments(new ArrayList<>(activeTournaments.values()));

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });



            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @NonNull
    private ActiveTournament touranamentBeanToActiveTournament(String numKey, TournamentFirebaseBean tournamentFirebaseBean) {
        ActiveTournament activeTournament = new ActiveTournament();
        activeTournament.name = tournamentFirebaseBean.name;
        activeTournament.num = Integer.valueOf(numKey);
        activeTournament.cardImg = "t"+activeTournament.num;

        String cardType = tournamentFirebaseBean.cardType;
        switch (cardType) {
            case "LEGEND":
                activeTournament.allowedCards = Arrays.asList(CardType.LEGEND);
                activeTournament.requirement = new ExactlyLegendRequirement();
                break;
            case "RED":
                activeTournament.allowedCards = Arrays.asList(CardType.RED_BRONZE, CardType.RED_SILVER, CardType.RED_GOLD);
                activeTournament.requirement = new ExactlyRedRequirement();
                break;
            case "ONECLUB":
                activeTournament.requirement = new OneClubRequirement();
                break;
            case "ONECOUNTRY":
                activeTournament.requirement = new OneCountryRequirement();
                break;
            case "TOTW":
                activeTournament.allowedCards = Arrays.asList(CardType.TOTW_BRONZE, CardType.TOTW_SILVER, CardType.TOTW_GOLD);
                activeTournament.requirement = new ExactlyTotwRequirement(11);
                break;
            case "TOTS":
                activeTournament.allowedCards = Arrays.asList(CardType.TOTS_BRONZE, CardType.TOTS_SILVER, CardType.TOTS_GOLD);
                activeTournament.requirement = new ExactlyTOTSRequirement();
                break;
            case "GOLD":
                // The gold list also admits the red and TOTW gold types, not just the plain and
                // rare gold types.
                activeTournament.allowedCards = Arrays.asList(CardType.NONRARE_GOLD, CardType.RARE_GOLD, CardType.RED_GOLD, CardType.TOTW_GOLD);
                activeTournament.requirement = new ExactlyGoldRequirement();
                break;
            case "SILVER":
                activeTournament.allowedCards = Arrays.asList(CardType.NONRARE_SILVER, CardType.RARE_SILVER);
                activeTournament.requirement = new ExactlySilverRequirement();
                break;
            case "BRONZE":
                activeTournament.allowedCards = Arrays.asList(CardType.NONRARE_BRONZE, CardType.RARE_BRONZE);
                activeTournament.requirement = new ExactlyBronzeRequirement();
                break;
            case "ORANGE":
                activeTournament.allowedCards = Arrays.asList(CardType.IMOTM, CardType.MOTM, CardType.ORANGE);
                activeTournament.requirement = new ExactlyOrangeRequirement();
                break;
            case "SBC_FUTTIE":
                activeTournament.allowedCards = Arrays.asList(CardType.SBC, CardType.SBC_PREMIUM, CardType.FUTTIE, CardType.PINK);
                activeTournament.requirement = new ExactlySBCFuttieRequirement();
                break;
            case "ENGLAND":
                activeTournament.requirement = new ExactlyCountryRequirement(14);
                break;
            case "GERMANY":
                activeTournament.requirement = new ExactlyCountryRequirement(21);
                break;
            case "SPAIN":
                activeTournament.requirement = new ExactlyCountryRequirement(45);
                break;
            case "SPAIN_LEAGUE":
                activeTournament.requirement = new ExactlyLeagueRequirement(2);
                break;
            case "ENGLISH_LEAGUE":
                activeTournament.requirement = new ExactlyLeagueRequirement(1);
                break;
            case "POLISH_LEAGUE":
                activeTournament.requirement = new ExactlyLeagueRequirement(16);
                break;
            case "ITALY_LEAGUE":
                activeTournament.requirement = new ExactlyLeagueRequirement(3);
                break;
            case "FRENCH_LEAGUE":
                activeTournament.requirement = new ExactlyLeagueRequirement(5);
                break;
            case "GERMAN_LEAGUE":
                activeTournament.requirement = new ExactlyLeagueRequirement(4);
                break;
            case "ITALY":
                activeTournament.requirement = new ExactlyCountryRequirement(27);
                break;
            case "POLAND":
                activeTournament.requirement = new ExactlyCountryRequirement(37);
                break;
            case "DEV":
                activeTournament.requirement = new DEVRequirement();
                break;
            default:
                activeTournament.requirement = new AnyPlayersRequirement();
                activeTournament.allowedCards = null;
                break;
        }
        return activeTournament;
    }

    /**
     * Returns at once. The returned task is filled in step by step, with statusRef and its
     * listener now and the queue entry and room listener later, so cancelWork undoes only what has
     * started. One status read decides the path: no entry, or a FINISHED entry, leads to the
     * queue; any other status reports NOT_FINISHED and queues nothing.
     */
    public StartTournamentTask startTournament(final int tournamentNum, final StartTournamentCallBack callBack, SquadBuilder squadBuilder, int flag) {
        Log.i("smok", "start tournament");
        DatabaseReference roomsReference = FirebaseDatabase.getInstance().getReference(QUEUE);

        // The join request carries the squad's formation name, match ids, team name, uid,
        // tournament number and flag. It is written only if the status check lets the user queue.
        final QueuePlayer queuePlayer = new QueuePlayer();
        queuePlayer.formation = squadBuilder.getFormation().name;
        queuePlayer.teamName = loginName;
        queuePlayer.uid = uid;
        queuePlayer.players = squadBuilder.getMatchIds();
        queuePlayer.tournamentNum = tournamentNum;
        queuePlayer.flag = flag;

        final StartTournamentTask startTournamentTask = new StartTournamentTask();


        DatabaseReference roomsReferenceStatus = FirebaseDatabase.getInstance().getReference(CURRENT_ROOMS);
        DatabaseReference userReferenceStatus = roomsReferenceStatus.child(uid);

        // CURRENT_ROOMS/uid/tournamentNumber is the same child that waitingForRoom waits to see
        // added.
        DatabaseReference statusRef = userReferenceStatus.child(String.valueOf(tournamentNum));
        startTournamentTask.statusRef = statusRef;
        ValueEventListener statusListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.i("smok", "on data changed");
                if (dataSnapshot.exists()) {
                    RoomStatus roomStatus = dataSnapshot.getValue(RoomStatus.class);
                    if (roomStatus.status == TournamentStatus.FINISHED.ordinal()) {
                        // The finished entry is deleted before queuing. Otherwise the child
                        // listener in waitingForRoom would report it as an existing child and
                        // start with the old room.
                        statusRef.removeValue();
                        addToQueueAndWaitForRoom();
                    } else {
                        callBack.onFailedToStartTournament(StartTournamentCallBack.FailedReason.NOT_FINISHED);
                    }
                } else {
                    addToQueueAndWaitForRoom();
                }
            }

            // push gives the request a unique key under QUEUE. pushRef goes on the task before
            // waiting, because the room arrival, the timeout and cancelWork all delete the entry
            // through it.
            private void addToQueueAndWaitForRoom() {
                DatabaseReference pushRef = roomsReference.push();
                startTournamentTask.pushRef = pushRef;
                pushRef.setValue(queuePlayer);
                // Has the server delete the request if this client's connection drops while it is
                // still queued.
                pushRef.onDisconnect().removeValue();

                FirebaseTournamentDao.this.waitingForRoom(startTournamentTask, tournamentNum, callBack);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.i("smok", "Start tournament failed: "+databaseError.toString());
            }
        };
        statusRef.addListenerForSingleValueEvent(statusListener);
        startTournamentTask.statusListener = statusListener;

        return startTournamentTask;
    }

    /**
     * Listens on CURRENT_ROOMS/uid and acts only on a child whose key equals the tournament
     * number; additions for other tournaments are ignored. A Handler posts the timeout, and each
     * outcome cancels the other. A found room clears the handler's pending messages, and the
     * timeout detaches the listener, so only one of onStartTournament or TIMEOUT is reported.
     */
    private void waitingForRoom(final StartTournamentTask startTournamentTask, final int tournamentNum, final StartTournamentCallBack callBack) {
        DatabaseReference currentRoomsRef = FirebaseDatabase.getInstance().getReference(CURRENT_ROOMS).child(uid);

        // new Handler() binds to the Looper of the calling thread, which here is the thread
        // running the status callback that led to this method.
        Handler handler = new Handler();

        ChildEventListener childEventListener = currentRoomsRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                String key = String.valueOf(tournamentNum);
                if (key.equals(dataSnapshot.getKey())) {
                    startTournamentTask.pushRef.removeValue();
                    handler.removeCallbacksAndMessages(null);

                    RoomStatus roomStatus = dataSnapshot.getValue(RoomStatus.class);
                    // tournamentNum must already be in activeTournaments, normally loaded by
                    // retrieveTournamentsList, because the entry is dereferenced at once.
                    ActiveTournament tournament = activeTournaments.get(tournamentNum);
                    tournament.status = TournamentStatus.WAIT_FOR_PLAYERS;

                    Log.i("smok", "create new Tournament" + roomStatus.room);
                    // A new Tournament is always built here, even if setCurrentTournament already
                    // holds one with this number, so the room key given by the server is the one
                    // used.
                    currentTournament = new Tournament(tournament, uid, roomStatus.room);
                    activeTournaments.get(tournamentNum).room = roomStatus.room;
                    prizes = new ArrayList<>();
                    currentRoomsRef.removeEventListener(this);
                    callBack.onStartTournament(roomStatus.room);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        startTournamentTask.timeoutHandler = handler;
        startTournamentTask.childEventListener = childEventListener;
        startTournamentTask.currentRoomsRef = currentRoomsRef;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentRoomsRef.removeEventListener(childEventListener);
                startTournamentTask.pushRef.removeValue();
                callBack.onFailedToStartTournament(StartTournamentCallBack.FailedReason.TIMEOUT);
            }
        }, WAITING_FOR_ROOM_TIME);
    }



    /**
     * Needs currentTournament with a room key, and watches TOURNAMENT/tournamentNumber/roomKey.
     * Only onChildAdded does any work, so later changes to a child already seen, including the "s"
     * child, reach no callback. The listener stays attached until RetrievePlayersTask.cancelWork
     * removes it.
     */
    public RetrievePlayersTask retrievePlayers(final RetrievePlayersCallBack retrievePlayersCallBack) {
        final RetrievePlayersTask retrievePlayersTask = new RetrievePlayersTask();
        Log.i("smok", "hook on y18/"+currentTournament.getActiveTournament().num+"/"+currentTournament.getRoomKey());
        DatabaseReference roomsReference = FirebaseDatabase.getInstance().getReference(TOURNAMENT)
                .child(String.valueOf(currentTournament.getActiveTournament().num))
                .child(currentTournament.getRoomKey());

        retrievePlayersTask.roomReference = roomsReference;

        ChildEventListener childEventListener = roomsReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                String key = dataSnapshot.getKey();
                Log.i("smok", "key "+key);
                // Every child except "s" is one player entry whose key is its numeric slot index;
                // a key that is not numeric throws NumberFormatException.
                if(!("s".equals(key))) {
                    QueuePlayer queuePlayer = dataSnapshot.getValue(QueuePlayer.class);
                    ChampionPlayer championPlayer = new ChampionPlayer();
                    championPlayer.formation = queuePlayer.formation;
                    championPlayer.name = queuePlayer.teamName;
                    championPlayer.uid = queuePlayer.uid;
                    Log.i("smok", "name "+championPlayer.name);
                    int index = Integer.valueOf(key);
                    ActivityUtils activityUtils = new ActivityUtils(mainActivity);
                    // Example: flag 7 gives the image name "f_7", which is stored and also used to
                    // look up the drawable.
                    String flagImg = "f_"+queuePlayer.flag;
                    Drawable png_flag = activityUtils.getPngFlag("f_" + queuePlayer.flag);
                    championPlayer.flagImg = flagImg;
                    championPlayer.logo = png_flag;
                    championPlayer.players = new ArrayList<>();
                    championPlayer.playersLoyalty = new ArrayList<>();
                    // A negative id marks a loyal player
                    for (Integer id : queuePlayer.players) {
                        // Example: ids [-12, 40] give loyalty [true, false] and players [12, 40].
                        championPlayer.playersLoyalty.add(id < 0);
                        championPlayer.players.add(Math.abs(id));
                    }
                    // The player is recorded in currentTournament before the callback runs, so the
                    // callback can already read it from there.
                    currentTournament.addPlayer(index, championPlayer);

                    retrievePlayersCallBack.onAddPlayer(index, championPlayer);
                } else {
                    // The "s" child is read as a flat list of integers in child order.
                    List<Integer> scoreInts = new ArrayList<>();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        Integer score = ds.getValue(Integer.class);
                        scoreInts.add(score);
                    }

                    List<Score> scores = new ArrayList<>();
                    // Consecutive values form pairs. Example: [2, 1, 0, 3] gives Score(2, 1) and
                    // Score(0, 3), and with an odd count such as [2, 1, 5] the last value is
                    // dropped, leaving one Score.
                    for(int i = 0; i<scoreInts.size()/2; i++) {
                        scores.add(new Score(scoreInts.get(i*2), scoreInts.get(i*2+1)));
                    }
                    retrievePlayersCallBack.onAddScores(scores);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        retrievePlayersTask.childEventListener = childEventListener;
        return retrievePlayersTask;
    }

    public List<String> getPrizes() {
        return prizes;
    }

    public void increaseTrophyCounter() {
        // Reads, then writes, the count at TOURNAMENT_TROPHIES/uid/tournamentNumber. A missing
        // value becomes 1, and an existing 3 becomes 4.
        DatabaseReference trophiesReference = FirebaseDatabase.getInstance().getReference(TOURNAMENT_TROPHIES).child(uid).child(String.valueOf(currentTournament.getActiveTournament().num));

        trophiesReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                int trophies = 1;
                if(dataSnapshot.exists()) {
                    trophies = dataSnapshot.getValue(Integer.class)+1;
                }
                trophiesReference.setValue(trophies);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Signs out only if login has run. The map is replaced and currentTournament is dropped, while
     * uid, loginName and prizes are left as they were.
     */
    public void disconnect() {
        if(mFirebaseAuth != null) {
            mFirebaseAuth.signOut();
        }
        activeTournaments = new LinkedHashMap<>();
        currentTournament = null;
    }

    public interface RetrieveTrophiesCallBack {
        public void onRetrieveTrophies(List<Trophy> trophies);
    }

    /**
     * startTournament reports through exactly one of these methods, unless the task is cancelled
     * or the status read is cancelled.
     */
    public interface StartTournamentCallBack {

        /**
         * TIMEOUT comes from the room-wait timer. NOT_FINISHED means a stored status other than
         * FINISHED already exists for that tournament.
         */
        enum FailedReason{TIMEOUT, NOT_FINISHED};

        public void onFailedToStartTournament(FailedReason reason);
        public void onStartTournament(String roomKey);
    }

    /**
     * Receives null when the definitions contain a child keyed "0", and otherwise a copy of the
     * merged tournaments.
     */
    public interface RetrieveTournamentsCallBack {
        public void onRetrieveTournaments(List<ActiveTournament> activeTournaments);
    }

    /**
     * onAddPlayer fires once per player child, with its numeric slot index. onAddScores fires when
     * the "s" child is first seen.
     */
    public interface RetrievePlayersCallBack {
        public void onAddPlayer(int index, ChampionPlayer championPlayer);
        public void onAddScores(List<Score> scores);
    }

    public interface LoginCallBack {
        public void onLogin(boolean success);
    }

    /**
     * Holds what startTournament sets up, in the order it is created. cancelWork detaches the
     * status and room listeners, drops the pending timeout and deletes the queue entry. Each
     * handle is checked for null, because cancellation may come before the later steps have set
     * it.
     */
    public static class StartTournamentTask {
        public DatabaseReference statusRef;
        public ValueEventListener statusListener;

        public DatabaseReference pushRef;

        public DatabaseReference currentRoomsRef;
        public ChildEventListener childEventListener;
        public Handler timeoutHandler;

        public void cancelWork() {
            if(statusRef!=null && statusListener!=null) {
                statusRef.removeEventListener(statusListener);
            }
            if(currentRoomsRef!=null && childEventListener!=null) {
                currentRoomsRef.removeEventListener(childEventListener);
            }
            if(timeoutHandler!=null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }
            if(pushRef!=null) {
                pushRef.removeValue();
            }
        }
    }

    /**
     * Holds the room reference and child listener from retrievePlayers. cancelWork detaches the
     * listener, so no more players or scores are delivered.
     */
    public static class RetrievePlayersTask {

        public DatabaseReference roomReference;
        public ChildEventListener childEventListener;

        public void cancelWork() {
            if(roomReference!=null && childEventListener!=null) {
                roomReference.removeEventListener(childEventListener);
            }
        }
    }


}
