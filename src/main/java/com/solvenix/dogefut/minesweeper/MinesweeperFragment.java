/*
 * Plays one minesweeper round on a grid of 25 field views, using the bomb count and stake the bet
 * screen left on MainActivity. Each tap asks Minesweeper for the result: a safe field credits its
 * reward to the coin balance at once, while a bomb takes back the stake and every reward paid so
 * far. The round ends on a bomb or when every safe field is open, after which taps are ignored and
 * the bombs are shown.
 */
package com.solvenix.dogefut.minesweeper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.missions.MissionManager;
import com.solvenix.dogefut.missions.missions.MinesweeperMission;
import com.solvenix.dogefut.utils.ActivityUtils;

public class MinesweeperFragment extends Fragment {
    private ViewGroup container;
    private LayoutInflater inflater;
    private MainActivity mainActivity;
    private ViewGroup mainView;
    private AppManager appManager;

    private View board;
    private View cashOutButton;

    private Minesweeper minesweeper;
    /**
     * Maps board index 0 to 24, as used by Minesweeper, to the view id of that field.
     */
    private int[] fields = {R.id.field_0, R.id.field_1, R.id.field_2, R.id.field_3, R.id.field_4,
            R.id.field_5, R.id.field_6, R.id.field_7, R.id.field_8, R.id.field_9,
            R.id.field_10, R.id.field_11, R.id.field_12, R.id.field_13, R.id.field_14,
            R.id.field_15, R.id.field_16, R.id.field_17, R.id.field_18, R.id.field_19,
            R.id.field_20, R.id.field_21, R.id.field_22, R.id.field_23, R.id.field_24,
    };
    /**
     * Set on a loss or a cleared board; the click handlers ignore taps once it is true.
     */
    private boolean finish = false;
    /**
     * Sum of rewards already credited to coins this round, needed to take them back on a loss.
     */
    private long wholeReward = 0;

    private TextView bombTextView;
    private TextView nextRewardView;
    private TextView totalStakeView;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;

        mainView = (ViewGroup) inflater.inflate(R.layout.minesweeper_layout, container, false);
        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        appManager = application.getAppManager();

        mainActivity = (MainActivity) getActivity();


        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        board = container.findViewById(R.id.board);
        cashOutButton = container.findViewById(R.id.cash_out_button);
        bombTextView = (TextView) container.findViewById(R.id.bomb_view);
        nextRewardView =  (TextView) container.findViewById(R.id.next_reward);
        totalStakeView = (TextView) container.findViewById(R.id.total_stake);

        int bombCount = mainActivity.howManyBombs;
        bombTextView.setText(String.valueOf(bombCount));
        // A new round is built each time the view is created, reading the activity values at that
        // moment.
        minesweeper = new Minesweeper(bombCount, mainActivity.minesweeperStake, mainActivity.rand);

        if (savedInstanceState == null) {
            showDraw();
        }
    }

    private void showBombs() {
        for (int idx : minesweeper.getBombs()) {
            int resId = fields[idx];
            ViewGroup fieldBombView = (ViewGroup) container.findViewById(resId);
            // Field views not found in the container are skipped.
            if (fieldBombView != null) fieldBombView.setBackgroundResource(R.drawable.bomb);
        }
    }

    private void refreshInfos() {
        totalStakeView.setText(String.valueOf(minesweeper.getTotalStake()));
        nextRewardView.setText(String.valueOf(minesweeper.nextReward()));
    }


    public void showDraw() {
        cashOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rewards are credited as each field opens, so cashing out only refreshes the coin
                // display and returns to the bet screen.
                mainActivity.updateCoinsMenuItem();
                mainActivity.gotoMinesweeperBet();
            }
        });

        refreshInfos();

        for (int i = 0; i < 25; i++) {
            int resId = fields[i];
            final int fieldNum = i;
            ViewGroup fieldView = (ViewGroup) container.findViewById(resId);
            // Each field view's first child is the label that shows its reward.
            final TextView textView = (TextView) fieldView.getChildAt(0);

            fieldView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!finish) {

                        // Already opened fields are skipped, since checkField would pay them
                        // again.
                        if (!minesweeper.wasChecked(fieldNum)) {

                            long reward = minesweeper.checkField(fieldNum);
                            // checkField returns the negated stake on a bomb, which is negative as
                            // long as the stake is above 0.
                            if (reward < 0) {
                                finish = true;
                                // Hiding cash out stops the player leaving through it after a
                                // loss.
                                cashOutButton.setVisibility(View.GONE);
                                // Takes back the original stake plus everything credited so far:
                                // with stake 100 and rewards 13 and 16, wholeReward is 29 and 129
                                // coins are removed.
                                appManager.getStateService().addMinesweeperWinCoins(-mainActivity.minesweeperStake - wholeReward);
                                appManager.getStateService().addCoins(-mainActivity.minesweeperStake - wholeReward);
                                mainActivity.updateCoinsMenuItem();
                                showBombs();

                            } else {
                                wholeReward += reward;
                                textView.setText("+" + String.valueOf(reward));
                                appManager.getStateService().addMinesweeperWinCoins(reward);
                                appManager.getStateService().addCoins(reward);

                                // With no safe field left the round is won: the mission counter
                                // rises once and the bombs are revealed, while cash out stays
                                // available.
                                if (minesweeper.numberOfEmptyFields() == 0) {
                                    finish = true;
                                    MissionManager.increaseMissionCount(appManager.getStateService(), MinesweeperMission.class);
                                    showBombs();
                                }
                            }
                        }
                        // Runs after every tap on an unfinished board, so the shown stake and next
                        // reward track Minesweeper; after a bomb both show 0.
                        refreshInfos();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Drawables are unbound before super releases the views.
        ActivityUtils.unbindDrawables(mainView);
        super.onDestroyView();
    }
}
