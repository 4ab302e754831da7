/*
 * Runs one round of a multiplayer jackpot in which each player raises a bet until a countdown
 * ends, then a shared draw picks one winner who takes the pot. The constructor places the blind
 * and fills the player panels. scorePoints and updateScore track bets as they rise, and gameTick
 * submits the local final score with a random seed. When every participant has either finished or
 * left, startDrawIfAllFinished starts startDraw, which seeds a Random with the sum of all seeds so
 * that devices holding the same seeds and bets derive the same result. isAfterFinalScore is the
 * shared latch that turns later taps, leaves and timeouts into no-ops.
 */
package com.solvenix.dogefut.jackpot;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.draw.GameView;
import com.solvenix.dogefut.missions.MissionManager;
import com.solvenix.dogefut.missions.missions.PlayJackpotWithSCMission;
import com.solvenix.dogefut.missions.missions.WinJackpotWithSCMission;
import com.google.android.gms.common.images.ImageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class MultiplayerGame {

    final static String TAG = "smok";
    /**
     * Fixed stake every player starts with: the constructor sets it as the local bet and as each
     * peer's bet, and deducts it from coins in non-bot games.
     */
    public final static int BLIND = 10;

    private Activity activity;
    private MultiplayerGameCallBack callBack;
    private int mScore = 0;
    /**
     * Upper bound for mScore in scorePoints; a raise that would pass it is rejected with a toast.
     */
    private long maxScore;
    private String mMyId;
    private List<SimpleParticipant> participants;
    /**
     * Latch set when the round is decided, cancelled or left; once true, scorePoints,
     * onPlayerLeftRoom and the cancel timeout do nothing.
     */
    private boolean isAfterFinalScore = false;
    /**
     * Latest bet per participant id; the local bet is read from mScore instead, even after
     * finalScore stores it here.
     */
    private Map<String, Integer> mParticipantScore = new HashMap<String, Integer>();
    /**
     * Participants who sent a final score, mapped to their seed; the keys mark a participant as
     * finished and calcSeed sums the values.
     */
    private Map<String, Integer> mFinishedParticipants = new HashMap<String, Integer>();
    private Set<String> mLeftParticipants = new HashSet<String>();
    private Handler handler;
    private Handler handlerCancel;
    /**
     * -1 means no limit; any other value caps mScore in scorePoints and picks the bet buttons in
     * startGame.
     */
    private int coinsLimit = -1;

    private boolean botGame;

    /**
     * Indexed by participant position, in parallel with playerViews, so a round holds at most four
     * participants; startDraw renders these views to bitmaps.
     */
    private int[] hiddenPlayerViews = {
            R.id.hidden_player1,
            R.id.hidden_player2,
            R.id.hidden_player3,
            R.id.hidden_player4
    };

    private int[] playerViews = {
            R.id.player1,
            R.id.player2,
            R.id.player3,
            R.id.player4
    };

    public List<SimpleParticipant> getParticipant() {
        return participants;
    }

    public boolean isBotGame() {
        return botGame;
    }

    public MultiplayerGame(List<SimpleParticipant> participants, Activity activity, MultiplayerGameCallBack callBack,
                           String mMyId, long maxScore, boolean botGame) {
        this.participants = participants;
        this.activity = activity;
        this.callBack = callBack;
        this.mMyId = mMyId;
        this.maxScore = maxScore;
        this.coinsLimit = -1;
        this.botGame = botGame;

        // i ties each participant to the panel at the same index, so the order of the participants
        // list fixes which panel shows whom.
        int i=0;
        for (SimpleParticipant p : participants) {
            // Only peers go into mParticipantScore; the local blind is set just below in mScore.
            if (!p.getParticipantId().equals(mMyId)) {
                mParticipantScore.put(p.getParticipantId(), BLIND);
            }
            loadImageToImageView(p, (ImageView) activity.findViewById(playerViews[i]));
            loadImageToImageView(p, (ImageView) activity.findViewById(hiddenPlayerViews[i]));
            i++;
        }

        // Panels 1 and 2 always show; panels 3 and 4 appear only when there are enough
        // participants.
        activity.findViewById(R.id.player3_panel).setVisibility(participants.size() > 2 ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.player4_panel).setVisibility(participants.size() > 3 ? View.VISIBLE : View.GONE);
        mScore = BLIND;
        updatePeerScoresDisplay();

        // Bot games skip the deduction here because startDrawIfAllFinished takes the whole bet at
        // once.
        if(!botGame) {
            addCoins(-BLIND);
        }
        updateCoinsInfo();
    }


    /**
     * Rejects the raise after the round is decided, after the local player has finished, or when
     * the new total would exceed maxScore or a set coinsLimit. Example: mScore 10, points 10000,
     * maxScore 5000 gives 10010 > 5000, so only a toast is shown.
     */
    public void scorePoints(int points) {
        if (!isAfterFinalScore) {
            if (hasParticipantFinished(mMyId)) {
                Log.i(TAG, "click after finish");

            } else {
                Log.i(TAG, "price points: " + points);
                if (mScore + points > maxScore) {
                    Toast toast = Toast.makeText(activity.getApplicationContext(), R.string.not_enough_coins, Toast.LENGTH_SHORT);
                    toast.show();
                } else if(coinsLimit != -1 && (mScore + points > coinsLimit)) {
                    Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.limit_10000_SC, coinsLimit), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // Non-bot games take coins with each raise, so by the end the deducted total
                    // equals mScore.
                    if(!botGame) {
                        addCoins(-points);
                        updateCoinsInfo();
                    }
                    mScore += points;
                    updatePeerScoresDisplay();
                    // Seed 0 and false mark this as an interim bet rather than a final score.
                    callBack.broadcastScore(mScore, 0, false);
                }

            }
        }
    }

    /**
     * Drops the pending winner dialog and the cancel timeout, then latches the round so later
     * events are ignored.
     */
    public void leaveRoom() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerCancel != null) {
            handlerCancel.removeCallbacksAndMessages(null);
        }
        isAfterFinalScore = true;
    }

    public void onPlayerLeftRoom(String participantId) {
        if (!isAfterFinalScore) {
            mLeftParticipants.add(participantId);

            // Everyone but the local player has gone, so the local player wins by default.
            // Example: 3 participants with 2 left gives 2 + 1 == 3.
            if (mLeftParticipants.size() + 1 == participants.size()) {
                int sum = calcScoreSum();
                Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.opponent_left)+" - "+String.format(activity.getString(R.string.win), sum - mScore) , Toast.LENGTH_SHORT);
                toast.show();
                // Credits the whole sum, which returns the local stake plus the bets that
                // calcScoreSum still counts; the toast shows the gain, sum minus mScore.
                addCoins(sum);
                updateCoinsInfo();
                isAfterFinalScore = true;

                callBack.onGameEnd();
            } else if (startDrawIfAllFinished()) {
                updatePeerScoresDisplay();
            }
        }
    }

    private void updateCoinsInfo() {
        ((MainActivity)activity).updateCoinsMenuItem();
    }

    private void addCoins(int money) {
        ((MainActivity)activity).addCoinsWithStatistic(money);
    }

    /**
     * The 10 button hides only for a limit of exactly MILION outside bot games, the 10000 button
     * hides only for a limit of exactly 10000, and the 100k button shows only for MILION.
     */
    public void startGame() {
        int MILION = 1000000;
        activity.findViewById(R.id.add_button_10).setVisibility((isBotGame() || coinsLimit != MILION ? View.VISIBLE : View.GONE));
        activity.findViewById(R.id.add_button_10000).setVisibility((coinsLimit != 10000 ? View.VISIBLE : View.GONE));
        activity.findViewById(R.id.add_button_100k).setVisibility((coinsLimit == MILION ? View.VISIBLE : View.GONE));
        activity.findViewById(R.id.buttons_panel).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.countdown).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.draw).setVisibility(View.GONE);
    }

    private void resetGameVars() {
        mScore = 0;
        mParticipantScore.clear();
        mFinishedParticipants.clear();
        mLeftParticipants.clear();
    }

    /**
     * A repeated final score from one sender overwrites its bet and seed and still counts as one
     * finished participant, because both maps are keyed by id.
     */
    public void finalScore(String sender, int score, int seed) {
        Log.i(TAG, "My final score: (" + sender + ") " + score);
        mParticipantScore.put(sender, score);
        mFinishedParticipants.put(sender, seed);

        Log.d(TAG, "Finals: " + mFinishedParticipants.keySet());
        Log.d(TAG, "Left: " + mLeftParticipants);
        Log.d(TAG, "All: " + participants.size());

        startDrawIfAllFinished();

        updatePeerScoresDisplay();
    }

    /**
     * Starts the draw once every participant has sent a final score or left; returns whether it
     * started.
     */
    private boolean startDrawIfAllFinished() {
        // A union, so a participant who both finished and left counts once. Example: 4
        // participants, 2 finished and 1 other left gives 3 ≠ 4, so the draw waits.
        Set<String> finalScores = new HashSet<>(mFinishedParticipants.keySet());
        finalScores.addAll(mLeftParticipants);

        if (finalScores.size() != participants.size()) {
            return false;
        }
        isAfterFinalScore = true;
        // Bot games pay the whole local bet here, because the constructor and scorePoints skip
        // deductions for them.
        if(botGame) {
            addCoins(-mScore);
            updateCoinsInfo();
        }
        startDraw();
        return true;
    }

    /**
     * Accepts only increases, and none once the sender has finished, so stale or reordered
     * messages can't lower a bet. Example: stored 30 and incoming 20 is ignored; a missing entry
     * counts as 0.
     */
    public void updateScore(String sender, int score) {
        Log.i(TAG, "update price: " + sender + " " + score);
        Integer previousScore = mParticipantScore.get(sender);
        if (previousScore == null) {
            previousScore = 0;
        }

        if (previousScore < score && !hasParticipantFinished(sender)) {
            mParticipantScore.put(sender, score);
            updatePeerScoresDisplay();
        }
    }

    private boolean hasParticipantFinished(String sender) {
        return mFinishedParticipants.containsKey(sender);
    }

    public void gameTick(int secondsLeft) {
        TextView countdownTextView = (TextView) activity.findViewById(R.id.countdown);

        // At zero or below the local bet is frozen and submitted as final.
        if (secondsLeft <= 0) {
            countdownTextView.setText(R.string.waiting);
            countdownTextView.setTextColor(Color.BLACK);
            activity.findViewById(R.id.buttons_panel).setVisibility(View.INVISIBLE);

            // send to other players and update UI

            int seed = ((MainActivity)activity).rand.nextInt();
            // Recording the local final before broadcasting puts the local seed into calcSeed, and
            // it may start the draw at once if every peer has already finished or left.
            finalScore(mMyId, mScore, seed);
            callBack.broadcastScore(mScore, seed, true);

            // If nothing decides the round within 5000 ms, the round is cancelled and, outside bot
            // games, mScore is refunded, which matches everything deducted through the blind and
            // the raises.
            handlerCancel = new Handler();
            handlerCancel.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if(!isAfterFinalScore) {
                        isAfterFinalScore = true;

                        Toast toast = Toast.makeText(activity.getApplicationContext(), R.string.game_canceled, Toast.LENGTH_SHORT);
                        toast.show();
                        if (!botGame) {
                            addCoins(mScore);
                            updateCoinsInfo();
                        }

                        callBack.onGameEnd();
                    }
                }
            }, 5000);

            return;
        }

        // Color thresholds: 10 or more seconds, 5 to 9, and below 5.
        if (secondsLeft >= 10) {
            countdownTextView.setTextColor(Color.parseColor("#a4c639"));
        } else if(secondsLeft >= 5) {
            countdownTextView.setTextColor(Color.parseColor("#FFA500"));
        } else {
            countdownTextView.setTextColor(Color.RED);
        }
        // Pads to two digits, so 7 becomes "0:07" and 42 becomes "0:42"; the fixed "0:" prefix
        // reads as a clock only below 60 seconds.
        countdownTextView.setText("0:" + (secondsLeft < 10 ? "0" : "") + String.valueOf(secondsLeft));
    }

    /**
     * Peers whose status isn't 2 show 0 and a "left" suffix, which matches their exclusion from
     * calcScoreSum.
     */
    private void updatePeerScoresDisplay() {

        int scoreSum = calcScoreSum();

        int i=0;
        for (SimpleParticipant p : participants) {
            String pid = p.getParticipantId();
            Log.i(TAG, "Pid:" + pid);
            Log.i(TAG, "MyId:" + mMyId);
            if (!pid.equals(mMyId)) {
                // status 2 = joined
                if (p.getStatus() == 2) {
                    Log.i(TAG, "STATUS_JOINED");
                    updateUserInfo(i, getScore(pid), scoreSum, p.getDisplayName());
                } else {
                    Log.i(TAG, "Update user left:" + pid);
                    updateUserInfo(i, 0, scoreSum, p.getDisplayName()+" - left");
                }
            } else {
                updateUserInfo(i, mScore, scoreSum, activity.getString(R.string.me));
            }
            i++;
        }
    }

    /**
     * The pot is mScore plus the bets of peers with status 2. Example: local 30, joined peer 10,
     * peer with another status 50 gives 40.
     */
    private int calcScoreSum() {
        int scoreSum = 0;
        for (SimpleParticipant p : participants) {
            String pid = p.getParticipantId();
            if (!pid.equals(mMyId)) {
                if (p.getStatus() == 2) {
                    scoreSum += getScore(pid);
                }
            } else {
                scoreSum += mScore;
            }
        }
        return scoreSum;
    }

    /**
     * Addition doesn't depend on iteration order, so any device holding the same seeds gets the
     * same sum; int overflow wraps the same way everywhere.
     */
    private int calcSeed() {
        int res = 0;
        for(int seed : mFinishedParticipants.values()) {
            res += seed;
            Log.i(TAG, "Seed"+seed);
        }
        return res;
    }

    private void updateUserInfo(int idx, int score, int scoreSum, String displayName) {
        ((TextView)activity.findViewById(new int[]{R.id.score1, R.id.score2, R.id.score3, R.id.score4}[idx])).setText(formatScore(score));
        ((TextView) activity.findViewById(new int[]{R.id.name1, R.id.name2, R.id.name3, R.id.name4}[idx])).setText(displayName);
        TextView percentView = ((TextView) activity.findViewById(new int[]{R.id.percent1, R.id.percent2, R.id.percent3, R.id.percent4}[idx]));
        // With scoreSum 0 the double division gives NaN for a zero score; the text falls back to
        // "0%" and Math.round gives 0, so the color is red. Example: 30 of 40 gives 75 and the
        // first color.
        double percent = 100.0 * score / scoreSum;
        percentView.setText(scoreSum == 0 ? "0%" : formatPercent(percent));
        int percentInt = (int)Math.round(percent);
        if (percentInt >= 50) {
            percentView.setTextColor(Color.parseColor("#a4c639"));
        } else if(percentInt >= 25){
            percentView.setTextColor(Color.parseColor("#FFA500"));
        } else {
            percentView.setTextColor(Color.RED);
        }
    }

    @NonNull
    public static String formatPercent(double percent) {
        String s;
        if (percent <= 0.5) {
            s = "<1%";
        } else{
            int percentRouded = (int)Math.round(percent);
            if(percentRouded == 100) {
                percentRouded = 99;
            }
            s = String.valueOf(percentRouded) + "%";
        }
        return s;
    }

    /**
     * Negative values display as 0.
     */
    private String formatScore(int i) {
        return String.valueOf(i

                < 0 ? 0 : i);
    }

    /**
     * Unknown ids count as 0.
     */
    private int getScore(String pid) {
        return mParticipantScore.containsKey(pid) ? mParticipantScore.get(pid) : 0;
    }

    private void startDraw() {
        activity.findViewById(R.id.countdown).setVisibility(View.GONE);
        activity.findViewById(R.id.draw).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.move_box).setVisibility(View.VISIBLE);
        final View unlockTextView = activity.findViewById(R.id.unlock_text);
        unlockTextView.setVisibility(View.VISIBLE);
        ((MainActivity)activity).startPlaying();

        GameView gameView = (GameView) activity.findViewById(R.id.move_box);
        final Map<Integer, Bitmap> images = new HashMap<>();
        int NUM_IMAGES = 34;
        int imageIndexes[]= new int[NUM_IMAGES];

        int i;
        Random rand = ((MainActivity)activity).rand;

        // The first ten slots come from the device's own Random, so they can differ between
        // devices; slots 10 to 33 come from the seeded Jackpot.
        for(i=0; i<10; i++) {
            imageIndexes[i] = rand.nextInt(participants.size());
        }

        // This Random is shared by the Jackpot and gameView.start, so the order in which they draw
        // from it is part of what keeps devices in step.
        final Random deterministicRandom = new Random(calcSeed());
        Jackpot jackpot = new Jackpot(deterministicRandom, getPlayersBet(), NUM_IMAGES);

        for(i=10; i<NUM_IMAGES; i++) {
            imageIndexes[i] = jackpot.getPlayerIndexFromRandomValue(i);
        }

        // indexWin is a position in participants, in the same order used for the bets and the
        // images.
        final int indexWin = jackpot.getWinIndex();

        final SimpleParticipant winner = participants.get(indexWin);

        // The winner is credited the whole pot now; the dialog shown later only reports it.
        int sum = calcScoreSum();
        if(mMyId.equals(winner.getParticipantId())) {
            addCoins(sum);
        }

        // Snapshots each hidden player view into a bitmap keyed by participant index for the reel
        // images.
        for (i=0; i < participants.size(); i++) {
            images.put(i, loadBitmapFromView(activity.findViewById(hiddenPlayerViews[i])));
        }

        gameView.start(new GameView.TickerPlayer() {
            @Override
            public void startPlayingTick() {
                ((MainActivity)activity).startPlayingTick();
            }
        }, images, imageIndexes, true, deterministicRandom);

        // The winner dialog appears 7000 ms after the draw starts; leaveRoom cancels it.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                unlockTextView.setVisibility(View.GONE);
                showDialogWin(images.get(indexWin), participants.get(indexWin));
            }
        }, 7000);
    }

    /**
     * One entry per participant in list order: mScore for the local player, the stored bet for
     * peers with status 2, and 0 for the rest, the same values calcScoreSum adds up.
     */
    private List<Integer> getPlayersBet() {
        List<Integer> res = new ArrayList<Integer>();
        int index = 0;
        for (SimpleParticipant p : participants) {
            String pid = p.getParticipantId();
            int val;
            if (!pid.equals(mMyId)) {
                if (p.getStatus() == 2) {
                    val = getScore(pid);
                } else {
                    val = 0;
                }
            } else {
                val = mScore;
            }
            res.add(val);
            index++;
        }
        return  res;
    }

    private AlertDialog showDialogWin(Bitmap bitmap, SimpleParticipant winner) {
        View scoreDialogView = LayoutInflater.from(activity).inflate(R.layout.new_item_layout, null);

        final AlertDialog scoreDialog = new AlertDialog.Builder(activity).create();
        scoreDialog.setView(scoreDialogView);
        Drawable d = new BitmapDrawable(activity.getResources(), bitmap);
        ((ImageView) scoreDialogView.findViewById(R.id.player_image)).setImageDrawable(d);
        TextView whoWonTextView = (TextView) scoreDialogView.findViewById(R.id.who_won);
        TextView winOrLostTextView = (TextView) scoreDialogView.findViewById(R.id.win_or_lost);
        whoWonTextView.setText(String.format(activity.getString(R.string.winner), winner.getDisplayName()));

        // A win shows the others' stakes (example: pot 100, own 30 gives 70) and a loss shows the
        // local bet; the play mission always counts, and the win mission counts only for the
        // winner.
        int sum = calcScoreSum();
        MissionManager.increaseMissionCount(((MainActivity)activity).getStateService(), PlayJackpotWithSCMission.class);
        if(mMyId.equals(winner.getParticipantId())) {
            winOrLostTextView.setText(String.format(activity.getString(R.string.win), sum - mScore));
            MissionManager.increaseMissionCount(((MainActivity)activity).getStateService(), WinJackpotWithSCMission.class);
        } else {
            winOrLostTextView.setText(String.format(activity.getString(R.string.lost), mScore));
        }
        updateCoinsInfo();
        scoreDialogView.findViewById(R.id.buttonContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
            }
        });
        scoreDialog.show();
        return scoreDialog;
    }


    /**
     * Forces the view into a square whose side is the column width dimension, replacing its
     * current bounds, then draws it into an ARGB_8888 bitmap.
     */
    private Bitmap loadBitmapFromView(View v) {
        int width = (int)activity.getResources().getDimension(R.dimen.cases_draw_column_width);
        int height = width;
        Bitmap b = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, width, height);
        v.draw(c);

        return b;
    }

    private void loadImageToImageView(SimpleParticipant p, ImageView imageView) {
        ImageManager imageManager = ImageManager.create(activity.getApplicationContext());
        Log.i("smok", "p.getIconImageUri()) :" + p.getIconImageUri());
        if (p.getParticipantId().equals(mMyId)) {
            if (imageView != null) {
                imageManager.loadImage(
                        imageView, p.getIconImageUri(), R.drawable.doge);
            }
        } else {
            // The placeholder for peers depends on their id, with "CCC" and "DDD" getting their
            // own images; a null view is skipped.
            int catId = R.drawable.cat;
            if ("CCC".equals(p.getParticipantId())) {
                catId = R.drawable.cat2;
            } else if ("DDD".equals(p.getParticipantId())) {
                catId = R.drawable.cat3;
            }

            if (imageView != null) {
                imageManager.loadImage(
                        imageView, p.getIconImageUri(), catId);
            }
        }
    }

    /**
     * Must be set before startGame to change the buttons; scorePoints checks it on every raise.
     */
    public void setCoinsLimit(int coinsLimit) {
        this.coinsLimit = coinsLimit;
    }

    /**
     * onGameEnd fires on a default win and on the timeout cancel; broadcastScore carries seed 0
     * with false for raises, and the real seed with true for the final score.
     */
    public static interface MultiplayerGameCallBack {
        public void onGameEnd();
        public void broadcastScore(int mScore, int seed, boolean isFinalScore);
    }
}
