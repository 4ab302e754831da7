/*
 * Drives the on-screen spin for a Roulette. It runs the draw first, renders the fifteen strip
 * slots as square bitmaps, hands them with the pass plan to the GameView animation, and books the
 * coin change at once. Seven seconds later a posted callback adds the winner to the last-draws row
 * and animates a stake label from the bet to the result. It then refreshes the coin menu, marks
 * the roulette as rolled and counts the green mission on a green-stake win. releaseHandler cancels
 * that pending callback.
 */
package com.solvenix.dogefut.roulette;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.draw.GameView;
import com.solvenix.dogefut.missions.MissionManager;
import com.solvenix.dogefut.missions.missions.RouletteGreenMission;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

public class RouletteViewer {

    private MainActivity activity;
    /**
     * Created on each spin and kept so releaseHandler can drop the delayed result callback.
     */
    private Handler handler;

    public RouletteViewer(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Parameters come as red, green, black, while Roulette.go takes black, red, green.
     */
    public void startDrawRoulette(final Roulette roulette, final int redBet, final int greenBet, final int blackBet) {
        GameView moveBox = (GameView) activity.findViewById(R.id.move_box_roulette);
        moveBox.setVisibility(View.VISIBLE);

        final GameView gameView = (GameView) activity.findViewById(R.id.move_box_roulette);

        final Map<Integer, Bitmap> images = new HashMap<Integer, Bitmap>();

        final ActivityUtils activityUtils = new ActivityUtils(activity);

        View fragment = activity.findViewById(R.id.draw_roulette);

        // The measured width sets how many boxes the view spans and where its centre lies, which
        // decides the winning slot.
        int rouletteWidth = fragment.getWidth();
        final int boxWidth = (int) activity.getResources().getDimension(R.dimen.roulette_box_side);

        // Must run before the loop below, which reads the strip that go() rotates.
        roulette.go(rouletteWidth, boxWidth, blackBet, redBet, greenBet);


        // One bitmap per strip position 0 to 14, keyed by that position, the same values
        // getIndexesToShow() holds.
        for(int i=0;i<15;i++) {
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(boxWidth, boxWidth);
            relativeLayout.setLayoutParams(params);

            TextView numberView = new TextView(activity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = (int)activity.getResources().getDimension(R.dimen.margin_top_left_roulette_number);
            layoutParams.setMargins(margin, margin, 0, 0);
            numberView.setLayoutParams(layoutParams);
            numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)activity.getResources().getDimension(R.dimen.roulette_number_textsize));
            numberView.setTypeface(null, Typeface.BOLD);
            numberView.setTextColor(activity.getResources().getColor(R.color.white));

            relativeLayout.addView(numberView);

            int colorId = getColorIdFromColorNumber(roulette.getImageAt(i));
            relativeLayout.setBackgroundColor(activity.getResources().getColor(colorId));

            numberView.setText(String.valueOf(roulette.getNumberAt(i)));

            relativeLayout.measure(boxWidth, boxWidth);
            numberView.layout(0, 0, numberView.getWidth(), numberView.getWidth());

            // Renders the off-screen box into a boxWidth square bitmap.
            Bitmap bitmap = activityUtils.loadBitmapFromView(relativeLayout, boxWidth, boxWidth);

            images.put(i,bitmap);

        }

        // Coins and the played count change as soon as the spin starts, before any animation or
        // the delayed result.
        activity.addRouletteCoins(roulette.getBet(), roulette.getValueWinNetto());
        activity.getStateService().increasePlayedRoulette();

        // Passes the bitmaps, the position sequence and the fractional pass count. The callback
        // forwards tick sound requests to the activity.
        gameView.start(new GameView.TickerPlayer() {
            @Override
            public void startPlayingTick() {
                activity.startPlayingTick();
            }
        }, images, roulette.getIndexesToShow(), roulette.getPassesFloat(), boxWidth, false);

        handler = new Handler();
        // Runs 7000 ms later, and never runs if releaseHandler is called before then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                LinearLayout lastDrawsLayout = (LinearLayout) activity.findViewById(R.id.last_draws);
                ViewGroup mainDrawView = (ViewGroup) activity.findViewById(R.id.screen_roulette);

                float lastDrawsWidth = lastDrawsLayout.getWidth();
                float mainDrawViewWidth = mainDrawView.getWidth();

                // Drops the oldest entry when the row already covers over 80% of the screen width.
                // The check comes before adding, so at most one entry goes per draw.
                if(lastDrawsWidth/mainDrawViewWidth > 0.8f){
                    lastDrawsLayout.removeViewAt(0);
                }

                TextView numberView = new TextView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = (int)activity.getResources().getDimension(R.dimen.margin_top_left_roulette_number);
                layoutParams.setMargins(margin, 0,0,0);
                numberView.setLayoutParams(layoutParams);
                numberView.setGravity(Gravity.CENTER);
                numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)activity.getResources().getDimension(R.dimen.roulette_number_textsize));
                numberView.setText(String.valueOf(roulette.getWinnerNumber()));
                numberView.setTextColor(activity.getResources().getColor(R.color.white));
                numberView.setTypeface(null, Typeface.BOLD);

                int drawableId = getCircleDrawableId(roulette.getWinColor());
                numberView.setBackgroundResource(drawableId);

                lastDrawsLayout.addView(numberView);

                final TextView coinsIncOrDecView;
                int finalValue;
                // Only one label animates: black is chosen when its stake is positive, then green,
                // then red, whatever colour came up.
                if(blackBet > 0){
                    coinsIncOrDecView = (TextView) activity.findViewById(R.id.blackBet);
                }else if(greenBet > 0){
                    coinsIncOrDecView = (TextView) activity.findViewById(R.id.greenBet);
                }else{
                    coinsIncOrDecView = (TextView) activity.findViewById(R.id.redBet);
                }
                // A win shows the net gain, then counts up to the gross payout. Otherwise it counts
                // from the bet down to the net result (minus the bet when no stake won).
                if(roulette.getValueWinNetto() > 0){
                    coinsIncOrDecView.setText("+" + roulette.getValueWinNetto());
                    finalValue = roulette.getValueWinBrutto();
                    coinsIncOrDecView.setTextColor(activity.getResources().getColor(R.color.rouletteGreen));
                }else{
                    coinsIncOrDecView.setText("" + roulette.getValueWinNetto());
                    finalValue = roulette.getValueWinNetto();
                    coinsIncOrDecView.setTextColor(activity.getResources().getColor(R.color.rouletteRed));
                }
                ValueAnimator animator = new ValueAnimator();
                // Example: bet 15 with a black stake of 10 that won gives gross 20, so the label
                // runs 15 to 20. A loss of 15 runs 15 to -15.
                animator.setObjectValues(roulette.getBet(), finalValue);
                animator.setDuration(1000);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        coinsIncOrDecView.setText("" + ((Integer)animation.getAnimatedValue()));
                    }
                });
                animator.start();
                animator.addListener(new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // These steps wait for the count to finish, so the coin menu updates only
                        // after the label settles.
                        activity.updateCoinsMenuItem();
                        activity.setRouletteStateRolled();

                        // The mission counts only a green stake on a green result, not a green
                        // result alone.
                        if(greenBet > 0 && roulette.getWinColor() == 0){
                            MissionManager.increaseMissionCount(activity.getAppManager().getStateService(), RouletteGreenMission.class);
                        }
                    }
                });
            }
        }, 7000L);

    }

    /**
     * Same colour numbering as Roulette: 0 green, 1 black, anything else red.
     */
    private int getCircleDrawableId(int winColor) {
        int resId;
        if(winColor == 0){
            resId =  R.drawable.circle_green;
        }else if(winColor == 1){
            resId = R.drawable.circle_black;
        }else{
            resId = R.drawable.circle_red;
        }
        return resId;
    }

    /**
     * Removes every pending callback on the current handler, so a queued result step is dropped.
     * Calling it twice, or before any spin, does nothing.
     */
    public void releaseHandler() {
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Maps a strip colour number to the box background colour, with the same mapping as
     * getCircleDrawableId.
     */
    private int getColorIdFromColorNumber(int color){
        int colorId;
        if(color == 0){
            colorId = R.color.rouletteGreen;
        }else if(color == 1){
            colorId = R.color.rouletteBlack;
        }else{
            colorId = R.color.rouletteRed;
        }
        return colorId;
    }
}
