/*
 * Lets the player pick a stake and a bomb count before a minesweeper round, storing both on the
 * hosting MainActivity so the game screen can read them. Every stake change goes through
 * minesweeperUpdateBet, which clamps the stake to the fixed limit and to the coin balance from
 * StateService and redraws it. The play button records the bet in StateService and asks the
 * activity to open the game. Views are looked up through the parent container, so the layout must
 * already be attached when initButtons runs.
 */
package com.solvenix.dogefut.minesweeper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.utils.ActivityUtils;

public class MinesweeperBetFragment extends Fragment {
    private ViewGroup container;
    private LayoutInflater inflater;
    private MainActivity mainActivity;
    private ViewGroup mainView;
    private StateService stateService;
    private AppManager appManager;

    /**
     * Set on the first accepted play tap and never reset here, so further taps on this view do
     * nothing.
     */
    private boolean clicked = false;
    private TextView betView;
    private View minex1View;
    private View minex3View;
    private View minex5View;
    private View minex24View;
    private View playButton;
    /**
     * Upper bound for the stake, enforced in minesweeperUpdateBet and minesweeperMax.
     */
    private static final int MINESWEEPER_LIMIT = 1000000;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;

        mainView = (ViewGroup) inflater.inflate(R.layout.minesweeper_bet_layout, container, false);
        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        appManager = application.getAppManager();
        // StateService is resolved here and used by every bet handler, so onCreateView must run
        // before any of them.
        stateService = appManager.getStateService();

        mainActivity = (MainActivity) getActivity();


        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up through the parent container rather than mainView, which works only once the
        // inflated layout has been added to it.
        playButton = container.findViewById(R.id.play_button);

        // Buttons are wired only on a fresh start; on a restored state showDraw is not called, and
        // the listeners and betView stay unset.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        initButtons();
        minesweeperUpdateBet();
    }

    public void initButtons() {
        betView = (TextView) container.findViewById(R.id.bet);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero stake is ignored, and the clicked flag keeps a double tap from recording
                // the bet twice.
                if (!clicked) {
                    if (mainActivity.minesweeperStake > 0) {
                        clicked = true;
                        // Bet and win statistics both get the full stake before the game starts;
                        // MinesweeperFragment later adjusts win coins and coins per pick.
                        stateService.addMinesweeperBetCoins(mainActivity.minesweeperStake);
                        stateService.addMinesweeperWinCoins(mainActivity.minesweeperStake);
                        stateService.increasePlayedMinesweeper();
                        mainActivity.gotoMineSweeper();
                    }
                }
            }
        });

        View mine10 = container.findViewById(R.id.mine_add_10);
        mine10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minesweeperAddBet(10);
            }
        });
        View mine100 = container.findViewById(R.id.mine_add_100);
        mine100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minesweeperAddBet(100);
            }
        });
        View mine1000 = container.findViewById(R.id.mine_add_1000);
        mine1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minesweeperAddBet(1000);
            }
        });
        View mine10000 = container.findViewById(R.id.mine_add_10000);
        mine10000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minesweeperAddBet(10000);
            }
        });

        container.findViewById(R.id.mine_add_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minesweeperClear();
            }
        });
        container.findViewById(R.id.mine_add_last).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minesweeperMax();
            }
        });
        container.findViewById(R.id.mine_add_x2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minesweeperx2();
            }
        });
        container.findViewById(R.id.mine_add_1on2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minesweeper1on2();
            }
        });


        minex1View = container.findViewById(R.id.mine_x1);
        minex3View = container.findViewById(R.id.mine_x3);
        minex5View = container.findViewById(R.id.mine_x5);
        minex24View = container.findViewById(R.id.mine_x24);

        // Painted before wiring so the current activity value shows on entry.
        setColorsForXButtons();

        minex1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.howManyBombs=1;
                setColorsForXButtons();
            }
        });
        minex3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.howManyBombs=3;
                setColorsForXButtons();
            }
        });
        minex5View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.howManyBombs=5;
                setColorsForXButtons();
            }
        });
        minex24View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.howManyBombs=24;
                setColorsForXButtons();
            }
        });
    }

    /**
     * The button matching howManyBombs turns green and the rest red; a value other than 1, 3, 5 or
     * 24 leaves all four red.
     */
    private void setColorsForXButtons() {
        minex1View.setBackgroundResource(mainActivity.howManyBombs ==1 ? R.color.rouletteGreen:R.color.rouletteRed);
        minex3View.setBackgroundResource(mainActivity.howManyBombs ==3 ? R.color.rouletteGreen:R.color.rouletteRed);
        minex5View.setBackgroundResource(mainActivity.howManyBombs ==5 ? R.color.rouletteGreen:R.color.rouletteRed);
        minex24View.setBackgroundResource(mainActivity.howManyBombs ==24 ? R.color.rouletteGreen:R.color.rouletteRed);
    }

    /**
     * Adds without checking first; minesweeperUpdateBet then clamps the sum.
     */
    public void minesweeperAddBet(int addedSc) {
        mainActivity.minesweeperStake += addedSc;
        minesweeperUpdateBet();
    }

    private void minesweeperUpdateBet() {
        // The limit is applied before the balance check, so with 2,000 coins a stake of 1,500,000
        // is first cut to 1,000,000 and then to 2,000, showing both toasts.
        if (mainActivity.minesweeperStake > MINESWEEPER_LIMIT) {
            Toast.makeText(mainActivity.getApplicationContext(), getString(R.string.limit) + " " + MINESWEEPER_LIMIT, Toast.LENGTH_SHORT).show();
            mainActivity.minesweeperStake = MINESWEEPER_LIMIT;
        }
        if (mainActivity.minesweeperStake > stateService.getCoins()) {
            Toast.makeText(mainActivity.getApplicationContext(), getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
            mainActivity.minesweeperStake = (int) stateService.getCoins();
            // A negative balance would give a negative stake, so it is raised to 0.
            if (mainActivity.minesweeperStake < 0) {
                mainActivity.minesweeperStake = 0;
            }
        }
        betView.setText(String.valueOf(mainActivity.minesweeperStake));
    }

    public void minesweeperClear() {
        mainActivity.minesweeperStake = 0;
        minesweeperUpdateBet();
    }

    public void minesweeperMax() {
        // The balance is capped at the limit before being narrowed to int, so larger balances
        // never reach the cast.
        long scLong = stateService.getCoins();
        if (scLong > MINESWEEPER_LIMIT) {
            mainActivity.minesweeperStake = MINESWEEPER_LIMIT;
        } else {
            mainActivity.minesweeperStake = (int) scLong;
        }
        if (mainActivity.minesweeperStake < 0) {
            mainActivity.minesweeperStake = 0;
        }
        minesweeperUpdateBet();
    }

    public void minesweeper1on2() {
        // Integer halving rounds down: 15 becomes 7 and 1 becomes 0.
        mainActivity.minesweeperStake /= 2;
        minesweeperUpdateBet();
    }

    public void minesweeperx2() {
        // Doubling is clamped afterwards: 600,000 becomes 1,200,000 and then 1,000,000 if the
        // balance allows.
        mainActivity.minesweeperStake *= 2;
        minesweeperUpdateBet();
    }

    @Override
    public void onDestroyView() {
        // Drawables are unbound before super releases the view hierarchy.
        ActivityUtils.unbindDrawables(mainView);
        super.onDestroyView();
    }
}
