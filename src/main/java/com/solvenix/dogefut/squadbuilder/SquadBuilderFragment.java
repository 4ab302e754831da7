/*
 * Runs the squad-building screen. The user fills the card slots of a formation layout, swaps
 * cards, clears slots, and uses a slide-up menu to save, load, restart or submit to leaderboards.
 * onCreateView inflates the layout and fetches services, and onViewCreated finds the views. show()
 * runs once after the first layout pass, wires every control and loads the stored formation. The
 * current squad lives in the SquadBuilder returned by SquadBuilderHelper.changeFormation, and each
 * edit is written back through StateService under getSBCPrefix(). When the activity carries an
 * sbcChallange, the play and leaderboard controls give way to a requirements dialog that can
 * consume the squad for a reward or start a tournament.
 */
package com.solvenix.dogefut.squadbuilder;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.adapter.CardTypeSquadAdapter;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.cards.CardGridFiller;
import com.solvenix.dogefut.dogemaster.FirebaseTournamentDao;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.match.MatchSquad;
import com.solvenix.dogefut.missions.MissionManager;
import com.solvenix.dogefut.missions.missions.FinishSBCMission;
import com.solvenix.dogefut.mycases.RewardDialogCreator;
import com.solvenix.dogefut.sbc.SBCRequirement;
import com.solvenix.dogefut.sbc.SquadBuilderChallange;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class SquadBuilderFragment extends Fragment {
    private ViewGroup container;
    private StateService stateService;
    private View showMenuButton;
    private ImageView removeButton;
    private ViewGroup mainView;
    private View viewDraft;
    private LayoutInflater inflater;
    private View formationView;
    private AppManager appManager;
    private SquadBuilder squadBuilder;
    private SquadBuilderHelper squadBuilderHelper;
    /**
     * Formation name to layout info, filled in show() from SquadBuilderHelper. Insertion order is
     * kept, and that order becomes the order of the formation popup.
     */
    private LinkedHashMap<String, FormationInfo> formationMap = new LinkedHashMap<>();
    /**
     * Slot index of the card chosen for a swap or removal, or -1 when no card is chosen.
     * onCardClicked and trashClicked both read it and reset it.
     */
    private int prevIndex = -1;
    /**
     * True while the menu slide animation runs, so slideMenu ignores taps until onAnimationEnd
     * clears it.
     */
    private boolean menuSliding = false;
    /**
     * Starts true because show() shifts the draft menu below its resting place by its own height.
     * Each finished slide flips it.
     */
    private boolean menuHidden = true;
    private MainActivity mainActivity;
    private View playButtonText;
    private ImageView playButton;
    /**
     * The dialog most recently passed to registerDialog, kept so onPause can dismiss it. Its
     * dismiss listener sets it back to null.
     */
    private AlertDialog currentDialog;

    /**
     * Storage key prefix supplied by the activity. Every squad and formation read or write in this
     * fragment passes it, so the stored squad depends on what the activity returns.
     */
    public String getSBCPrefix() {
        return mainActivity.getSBCPrefix();
    }

    /**
     * Keeps the parent container and the inflater for later use. Most later view lookups go
     * through container, not through the returned view. The application context is cast to
     * OpenPackApplication to reach the AppManager and its StateService.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;

        this.mainView = (ViewGroup) inflater.inflate(R.layout.squad_builder_layout, container, false);

        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        this.appManager = application.getAppManager();
        this.stateService = appManager.getStateService();
        this.mainActivity = (MainActivity) getActivity();

        return mainView;
    }

    /**
     * Looks up the shared buttons through the parent container. The full setup in show() is
     * scheduled only when there is no saved state. The global layout listener removes itself
     * before calling show(), so show() runs once, after the views have real sizes.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showMenuButton = container.findViewById(R.id.show_menu);
        removeButton = (ImageView) container.findViewById(R.id.remove_button);
        playButton = (ImageView) container.findViewById(R.id.play_button);
        playButtonText = container.findViewById(R.id.play_button_text);
        viewDraft = container.findViewById(R.id.menu_draft);

        if(savedInstanceState == null) {
            mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ActivityUtils.removeGlobalLayoutListener(mainView, this);
                    show();
                }
            });
        }
    }

    /**
     * Reassigns mainView to the R.id.main child, which is where formation layouts are added and
     * removed. In challenge mode it hides the leaderboard and load entries and shows a
     * requirements button. Otherwise it wires the leaderboards and the play button, then schedules
     * the menu offset and the formation load.
     */
    private void show() {
        squadBuilderHelper = new SquadBuilderHelper(mainActivity, container, appManager, inflater, false);

        mainView = (ViewGroup) container.findViewById(R.id.main);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trashClicked();
            }
        });

        if (mainActivity.sbcChallange != null) {
            container.findViewById(R.id.leaderboard_without_legend).setVisibility(View.GONE);
            container.findViewById(R.id.leaderboard_with_legend).setVisibility(View.GONE);
            container.findViewById(R.id.draft_menu_load).setVisibility(View.GONE);
        } else {
            // Each leaderboard entry first toggles the menu closed, then submits the current
            // score, then opens the matching leaderboard.
            container.findViewById(R.id.leaderboard_without_legend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slideMenu();
                    submitSquad();
                    mainActivity.showBestSquadWithoutLegendsLeaderboard();
                }
            });
            container.findViewById(R.id.leaderboard_with_legend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slideMenu();
                    submitSquad();
                    mainActivity.showBestSquadLeaderboard();
                }
            });
            container.findViewById(R.id.draft_menu_load).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSavedSquadsDialog();
                }
            });
        }
        container.findViewById(R.id.draft_menu_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogSquadName();
            }
        });
        container.findViewById(R.id.draft_menu_restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRestartDialog();
            }
        });

        // Knockout and FUT Champions challenges share the champ image and the tournament dialog.
        // Every other challenge gets the checksbc image and the plain requirements dialog.
        if (mainActivity.sbcChallange != null) {
            ActivityUtils activityUtils = new ActivityUtils(mainActivity);

            ImageView sbcButton = (ImageView) container.findViewById(R.id.sbc_button);
            sbcButton.setVisibility(View.VISIBLE);
            Drawable drawable;
            if(mainActivity.sbcChallange.isKnockoutChallange()) {
                drawable = activityUtils.getPngImageFromAsset("misc", "champ");
                sbcButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showKnockoutRequirementsDialog(mainActivity.sbcChallange);
                    }
                });
            } else if(mainActivity.sbcChallange.isFutChampionsChallenge()){
                drawable = activityUtils.getPngImageFromAsset("misc", "champ");
                sbcButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showKnockoutRequirementsDialog(mainActivity.sbcChallange);
                    }
                });
            }else {
                drawable = activityUtils.getPngImageFromAsset("misc", "checksbc");
                sbcButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSBCRequirementsDialog(mainActivity.sbcChallange);
                    }
                });
            }
            sbcButton.setImageDrawable(drawable);
        } else {
            // Only reachable outside challenge mode. playMatch is passed futChallenge false, so
            // the simulation kind becomes SQUAD_BUILDER.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SquadBuilderFragment.playMatch(false, squadBuilder, mainActivity);
                }
            });
        }


        formationMap = SquadBuilderHelper.getFormationMap();


        showMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideMenu();
            }
        });

        final Button formationViewButton = (Button) container.findViewById(R.id.menu_button);


        // Posted so getHeight() returns the measured height. Moving the menu down by that height
        // hides it, which matches menuHidden starting true.
        viewDraft.post(new Runnable() {
            @Override
            public void run() {
                viewDraft.setTranslationY(viewDraft.getTranslationY() + viewDraft.getHeight());

            }
        });

        // If the challenge forbids formation changes, its fixed formation is used and the button
        // only shows a toast. Otherwise the stored formation is used and the button opens the
        // formation popup. The stored squad of inventory ids is then bound to the chosen layout.
        mainView.post(new Runnable() {
            @Override
            public void run() {
                String formation;

                if (mainActivity.sbcChallange != null && !mainActivity.sbcChallange.canChangeFormation()) {
                    formation = mainActivity.sbcChallange.formation;
                    formationViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mainActivity.getApplicationContext(), R.string.cant_change_formation, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    formation = stateService.getSquadFormation(getSBCPrefix());
                    createFormationPopup(formationViewButton);
                }
                // Fallback when no formation has been stored yet.
                if (formation == null)
                    formation = "3-4-1-2";
                formationViewButton.setText(formation);
                changeFormation(formation, formationMap.get(formation), appManager.getStateService().getMySquad(getSBCPrefix()));
            }
        });
    }

    /**
     * Static so that the static knockout dialog can start a FUT Champions match too. If the player
     * is signed in, it builds a MatchSquad on the activity from the builder's formation name,
     * match ids and the player's name and icon, sets the simulation kind from futChallenge, and
     * starts the simulation. If the player is not signed in, it only shows the connect dialog.
     */
    private static void playMatch(boolean futChallenge, SquadBuilder squadBuilder, MainActivity mainActivity) {
        StateService stateService = mainActivity.getStateService();

        if (mainActivity.isSignInToGoogleGame()) {
            mainActivity.matchSquad = new MatchSquad();
            mainActivity.matchSquad.avatarUrl = stateService.getImageIconUrl();
            mainActivity.matchSquad.formation = squadBuilder.getFormation().name;
            mainActivity.matchSquad.teamName = stateService.getDisplayPlayerName();
            mainActivity.matchSquad.players = squadBuilder.getMatchIds();
            mainActivity.currentSimulationKind = futChallenge? MainActivity.SimulationKind.FUT_CHALLENGE : MainActivity.SimulationKind.SQUAD_BUILDER;
            mainActivity.onClickSimulation(null);

            // The coach achievement unlocks only when the squad score is at least 192 at the
            // moment the match starts.
            if (squadBuilder.getScore() >= 192) {
                mainActivity.unlockAchievements(R.string.achievement_coach);
            }
        } else {
            mainActivity.showGooglePlayConnectDialog();
        }
    }

    /**
     * prevIndex is cleared before anything else, so a second tap on the trash button does nothing.
     * The card view is removed from its parent and from the builder, the squad is saved, and an
     * empty placeholder is created at the same index so the slot can be filled again.
     */
    private void trashClicked() {
        if (prevIndex != -1) {
            int index = prevIndex;
            prevIndex = -1;
            ViewGroup childView = squadBuilderHelper.getCardViewAtIndex(index, formationView);
            hideRemoveButton();

            if (childView != null) {
                childView.clearAnimation();

                ViewGroup parent = (ViewGroup) childView.getParent();
                parent.removeView(childView);
                squadBuilder.removeCard(index);
                saveMySquad();

                squadBuilderHelper.createEmptyCard(index, formationView);

                squadBuilderHelper.updateSquadViews(formationView);
                // A squad with an empty slot can no longer play, so the play button is hidden.
                // Challenge mode never shows it.
                if (mainActivity.sbcChallange == null) {
                    hidePlayButton();
                }
            }
        }

    }

    private void hidePlayButton() {
        playButton.setVisibility(View.GONE);
        playButtonText.setVisibility(View.GONE);
    }

    /**
     * Handles three cases. Tapping the chosen slot again deselects it. With nothing chosen, a
     * filled slot becomes chosen (it blinks and the trash button appears), while an empty slot
     * opens the card picker filtered by that slot's position. With another slot chosen, the two
     * card views trade parents and the builder swaps them, so the target may be an empty
     * placeholder.
     */
    private synchronized void onCardClicked(int idx) {
        ViewGroup childView = squadBuilderHelper.getCardViewAtIndex(idx, formationView);

        if (prevIndex == idx) {
            if (childView != null)
                childView.clearAnimation();
            hideRemoveButton();
            prevIndex = -1;
        } else if (prevIndex == -1) {
            if (squadBuilder.hasCardAtIndex(idx)) {
                prevIndex = idx;

                Animation blinkanimation = squadBuilderHelper.createBlinkAnimation();
                childView.startAnimation(blinkanimation);

                showRemoveButton();
            } else {
                // The position name comes from the formation's positionsNames at this slot, and
                // the slot index is passed on so the picked card can be placed in this slot.
                String stdPos = squadBuilder.getFormation().positionsNames.get(idx);
                mainActivity.setSquadBuilderPositionFilter(stdPos);
                mainActivity.gotoMyCards(true, idx);
            }
        } else {
            hideRemoveButton();

            Log.i("sb", "swap, idx:" + idx + " , chosenIndex:" + prevIndex);
            ViewGroup prevView = squadBuilderHelper.getCardViewAtIndex(prevIndex, formationView);
            if (prevView != null)
                prevView.clearAnimation();

            // Example: slot 3 is chosen and slot 7 is tapped. Slot 7's view moves into slot 3's
            // container and the other way round, swapCards(7, 3) updates the model, the squad is
            // saved, and prevIndex returns to -1.
            ViewGroup parent1 = (ViewGroup) childView.getParent();
            ViewGroup parent2 = (ViewGroup) prevView.getParent();
            parent1.removeView(childView);
            parent2.removeView(prevView);
            parent1.addView(prevView);
            parent2.addView(childView);

            squadBuilder.swapCards(idx, prevIndex);
            saveMySquad();
            squadBuilderHelper.updateSquadViews(formationView);
            prevIndex = -1;
        }
    }

    /**
     * The trash button and the menu button share one spot, so exactly one of them is visible at a
     * time.
     */
    private void hideRemoveButton() {
        removeButton.setVisibility(View.GONE);
        showMenuButton.setVisibility(View.VISIBLE);
    }

    private void showRemoveButton() {
        removeButton.setVisibility(View.VISIBLE);
        showMenuButton.setVisibility(View.GONE);
    }

    /**
     * Persists the builder's inventory ids under the current prefix. This list is what
     * changeFormation receives on the next load.
     */
    private void saveMySquad() {
        stateService.setMySquad(getSBCPrefix(), squadBuilder.getInventoryIds());
    }

    /**
     * Every squad is submitted to the overall leaderboard. The board without legends also gets the
     * score only when the squad contains no legend card.
     */
    private void submitSquad() {
        if (!squadBuilder.hasLegend()) {
            //submit only squads without legends
            mainActivity.submitScore(getString(R.string.leaderboard_best_squad_without_legends), squadBuilder.getScore());
        }
        mainActivity.submitScore(getString(R.string.leaderboard_best_squad), squadBuilder.getScore());
    }

    /**
     * Rebuilds the popup on each click from formationMap's keys. Each entry's item id is its list
     * index, and that index turns the clicked item back into a formation name. Choosing a
     * formation reloads the stored squad into it and relabels the button.
     */
    public void createFormationPopup(final Button chooseSpecialButton) {
        chooseSpecialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mainActivity, chooseSpecialButton);
                Menu menu = popup.getMenu();

                final List<String> formationList = new ArrayList<>(formationMap.keySet());

                for (int i = 0; i < formationList.size(); i++) {
                    menu.addSubMenu(Menu.NONE, i, i, formationList.get(i));
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        String name = formationList.get(item.getItemId());
                        changeFormation(name, formationMap.get(name), appManager.getStateService().getMySquad(getSBCPrefix()));
                        chooseSpecialButton.setText(name);
                        return true;
                    }
                });

                popup.show();
            }
        });
    }

    /**
     * Drops the old formation layout and inflates the new one into mainView. The formation is
     * stored unless a challenge fixes it. The cards are bound to the new layout in a posted
     * runnable, after the added view has gone through layout. squadBuilder is replaced there, so
     * it is not ready until that runnable has run.
     */
    private void changeFormation(final String formation, FormationInfo formationInfo, final List<Integer> squad) {
        if (formationView != null) {
            mainView.removeView(formationView);
        }

        if (mainActivity.sbcChallange == null || mainActivity.sbcChallange.canChangeFormation())
            stateService.setSquadFormation(getSBCPrefix(), formation);

        formationView = inflater.inflate(formationInfo.getLayoutId(), null);
        mainView.addView(formationView);

        mainView.post(new Runnable() {
            @Override
            public void run() {
                squadBuilder = squadBuilderHelper.changeFormation(formation, formationView, new SquadBuilderHelper.CardOnClickListener() {
                    @Override
                    public void cardClicked(int index) {
                        onCardClicked(index);
                    }
                }, squad, false);

                // The play button appears only for a complete squad outside challenge mode.
                if (squadBuilder.isSquadComplete() && mainActivity.sbcChallange == null) {
                    showPlayButton();
                }
            }
        });

    }

    /**
     * The ball image is loaded from assets only the first time the button is shown. Later calls
     * only change visibility.
     */
    private void showPlayButton() {
        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        if(playButton.getDrawable() == null) {
            Drawable drawable = activityUtils.getPngImageFromAsset("misc", "ball");
            playButton.setImageDrawable(drawable);
        }
        playButton.setVisibility(View.VISIBLE);
        playButtonText.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the draft menu. Nothing happens when the fragment is detached or a slide is already
     * running. Hidden gives direction -1, so with a 300 px menu both the menu and the menu button
     * move up by 300. A visible menu moves down by 300. The end listener sits on the button's
     * animation, and it flips menuHidden and swaps the expand and collapse icon.
     */
    private void slideMenu() {
        if (isAdded() && !menuSliding) {

            final View view = this.viewDraft;
            menuSliding = true;
            int directionSign = menuHidden ? -1 : 1;
            int translation = directionSign * view.getHeight();

            int duration = 500;
            view.animate().translationYBy(translation)
                    .setDuration(duration)
                    .start();

            showMenuButton.animate().translationYBy(translation)
                    .setDuration(duration)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            view.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            menuSliding = false;
                            menuHidden = !menuHidden;

                            ImageView settingsImage = (ImageView) container.findViewById(R.id.collapse_expand_image_menu);
                            if (settingsImage != null) {
                                settingsImage.setImageResource(menuHidden ? R.drawable.ic_expand : R.drawable.ic_collapse);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
        }
    }

    /**
     * Toggles the menu, then asks for confirmation. On OK it stores eleven zeros, one per slot
     * (finishSBC treats 0 as an empty slot), and reopens the squad builder with the same challenge
     * so the screen reloads empty.
     */
    private void showRestartDialog() {
        slideMenu();
        View scoreDialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_decision, null);
        ((TextView) scoreDialogView.findViewById(R.id.decision_text)).setText(R.string.would_you_like_to_restart_squad);

        AlertDialog.Builder scoreDialogBuilder = new AlertDialog.Builder(mainActivity);
        final AlertDialog scoreDialog = scoreDialogBuilder.create();
        scoreDialog.setView(scoreDialogView);
        registerDialog(scoreDialog);
        scoreDialog.show();
        scoreDialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateService.setMySquad(getSBCPrefix(), Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
                mainActivity.gotoSquadBuilder(mainActivity.sbcChallange);
                scoreDialog.dismiss();
            }
        });
        scoreDialogView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
            }
        });
    }

    /**
     * Records the dialog so onPause can dismiss it, and clears the field when the dialog closes.
     */
    private void registerDialog(AlertDialog scoreDialog) {
        currentDialog = scoreDialog;
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                currentDialog = null;
            }
        });
    }


    /**
     * Lists saved squads from SavedSquadDao. With none saved, only an info dialog appears. Loading
     * stores the saved formation and cards under the current prefix, then reopens the squad
     * builder so show() reads them again. Deleting removes the row, notifies the adapter and
     * closes the dialog.
     */
    private void showSavedSquadsDialog() {
        slideMenu();
        final SavedSquadDao savedSquadDao = new SavedSquadDao(mainActivity, appManager.getCardDao());

        final List<SavedSquadDao.SavedSquad> savedSquads = savedSquadDao.getSavedSquads();
        if (savedSquads.isEmpty()) {
            showDialogInfo(getString(R.string.no_saved_squad));
        } else {
            final LayoutInflater inflater = LayoutInflater.from(mainActivity);
            View scoreDialogView = inflater.inflate(R.layout.dialog_saved_drafts, null);

            AlertDialog.Builder scoreDialogBuilder = new AlertDialog.Builder(mainActivity);

            final AlertDialog scoreDialog = scoreDialogBuilder.create();
            scoreDialog.setView(scoreDialogView);
            registerDialog(scoreDialog);
            scoreDialog.show();
            scoreDialogView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scoreDialog.dismiss();
                }
            });

            // Looked up through the dialog after show(), once the custom view has been installed.
            GridView gridview = (GridView) scoreDialog.findViewById(R.id.gridview);

            final SavedSquadAdapter adapter = new SavedSquadAdapter(getContext(), savedSquads, inflater);
            adapter.setClickListeners(new SavedSquadAdapter.ButtonClickListener() {
                @Override
                public void click(SavedSquadDao.SavedSquad savedSquad) {
                    stateService.setSquadFormation(getSBCPrefix(), savedSquad.formation);
                    stateService.setMySquad(getSBCPrefix(), savedSquad.cards);
                    mainActivity.gotoSquadBuilder(mainActivity.sbcChallange);

                    scoreDialog.dismiss();
                }
            }, new SavedSquadAdapter.ButtonClickListener() {
                @Override
                public void click(SavedSquadDao.SavedSquad savedSquad) {
                    savedSquadDao.removeSavedSquad(savedSquad.id);
                    adapter.notifyDataSetChanged();
                    scoreDialog.dismiss();
                }
            });
            gridview.setAdapter(adapter);
        }


    }

    private void showDialogInfo(String infoText) {
        slideMenu();
        View scoreDialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_info, null);

        AlertDialog.Builder scoreDialogBuilder = new AlertDialog.Builder(mainActivity);

        final AlertDialog scoreDialog = scoreDialogBuilder.create();
        scoreDialog.setView(scoreDialogView);
        ((TextView) scoreDialogView.findViewById(R.id.info_text)).setText(infoText);
        scoreDialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
            }
        });
        registerDialog(scoreDialog);

        scoreDialog.show();
    }

    /**
     * Offers a save name that defaults to the current date and time, abbreviated and without the
     * year. On OK it stores the name with the squad's score, inventory ids and formation name.
     */
    private void showDialogSquadName() {
        View scoreDialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_squad_builder_name, null);

        AlertDialog.Builder scoreDialogBuilder = new AlertDialog.Builder(mainActivity);

        final AlertDialog scoreDialog = scoreDialogBuilder.create();
        scoreDialog.setView(scoreDialogView);
        final EditText editText = (EditText) scoreDialogView.findViewById(R.id.edit_text_field);

        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL;

        String dateStr = DateUtils.formatDateTime(mainActivity, new Date().getTime(), flags);
        editText.setText(dateStr);

        scoreDialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavedSquadDao savedSquadDao = new SavedSquadDao(mainActivity, appManager.getCardDao());
                savedSquadDao.saveSquad(editText.getText().toString(), squadBuilder.getScore(), squadBuilder.getInventoryIds(), squadBuilder.getFormation().name);
                scoreDialog.dismiss();
            }
        });
        scoreDialogView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
            }
        });

        registerDialog(scoreDialog);

        scoreDialog.show();
    }

    /**
     * Shows the challenge requirements with a check against each one that the squad meets. The
     * reward area shows the reward player's card when rewardPlayerId is set, and the challenge's
     * flag image otherwise. The reward button stays visible only when every requirement is met.
     */
    public void showSBCRequirementsDialog(final SquadBuilderChallange challange) {
        View scoreDialogView = LayoutInflater.from(mainActivity).inflate(R.layout.sbc_requirements_layout, null);

        AlertDialog.Builder scoreDialogBuilder = new AlertDialog.Builder(mainActivity);

        final AlertDialog scoreDialog = scoreDialogBuilder.create();
        scoreDialog.setView(scoreDialogView);
        final CardService cardService = mainActivity.getAppManager().getCardService();

        final ViewGroup viewGroup = (ViewGroup) scoreDialogView.findViewById(R.id.reward_sbc_card);
        final Card card;
        if (challange.rewardPlayerId != null) {
            int width = (int) mainActivity.getResources().getDimension(R.dimen.sbc_card_width);
            int height = (int) mainActivity.getResources().getDimension(R.dimen.sbc_card_height);

            card = mainActivity.getAppManager().getCardDao().findById(challange.rewardPlayerId);
            CardGridFiller.showInView(cardService, this, viewGroup, card, width, height);
        } else {
            card = null;
            viewGroup.setBackgroundResource(challange.flagResId);
        }

        boolean done = fillRequiments(squadBuilder, mainActivity, challange, scoreDialogView);

        scoreDialogView.findViewById(R.id.show_sbc).setVisibility(View.GONE);
        scoreDialogView.findViewById(R.id.continue_sbc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
            }
        });
        View rewardSbcView = scoreDialogView.findViewById(R.id.reward_sbc);
        if (!done) {
            rewardSbcView.setVisibility(View.GONE);
        }
        rewardSbcView.setOnClickListener(new View.OnClickListener() {
            // Guards against opening the confirmation twice. It is reset on cancel, so the user
            // can try again. The confirmation can't be dismissed by tapping outside it.
            boolean clicked = false;

            @Override
            public void onClick(View v) {
                if (!clicked) {
                    clicked = true;
                    new AlertDialog.Builder(mainActivity)
                            .setTitle(R.string.would_you_like_finish_sbc)
                            .setMessage(R.string.sbc_massage)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    scoreDialog.dismiss();
                                    finishSBC(card, cardService, challange);

                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    scoreDialog.dismiss();
                                    clicked = false;
                                }
                            })
                            .setCancelable(false).show();
                }
            }
        });

        registerDialog(scoreDialog);
        scoreDialog.show();
    }

    /**
     * Navigates to the SBC screen, then grants the reward: either the reward player is added to
     * inventory and displayed, or a pack (the challenge's own, else "sbc") is inserted and the
     * reward dialog is shown. Every non-zero inventory id in the squad is then removed from
     * inventory, so the submitted cards are consumed.
     */
    private void finishSBC(Card card, CardService cardService, SquadBuilderChallange challange) {
        mainActivity.gotoSBC();

        if (challange.rewardPlayerId != null) {

            cardService.addToInventory(challange.rewardPlayerId);
            CardGridFiller.showCardInDialog(cardService, this, container, card);
            Toast.makeText(mainActivity.getApplicationContext(), R.string.new_sbc_card, Toast.LENGTH_SHORT).show();

        } else {
            String pack;
            if (challange.pack != null) {
                pack = challange.pack;
            } else {
                pack = "sbc";
            }
            appManager.getMyCardsDao(mainActivity).insertCase(pack);

            RewardDialogCreator rewardDialogCreator = new RewardDialogCreator(mainActivity, appManager);
            rewardDialogCreator.showRewardDialog(null, pack, null, false);
        }

        for (Integer inventoryId : squadBuilder.getInventoryIds()) {
            if (inventoryId != 0) {
                InventoryCard inventoryCard = cardService.getInventoryCard(inventoryId);
                cardService.removeFromInventory(inventoryCard);
            }
        }
        // Reusable challenges are never marked finished. The mission counter rises only for
        // non-reusable challenges that reward a player.
        if (!challange.reusable) {
            stateService.finishSBC(challange.code);
            if (challange.rewardPlayerId != null) {
                MissionManager.increaseMissionCount(appManager.getStateService(), FinishSBCMission.class);
            }
        }

        mainActivity.showToolbar();
    }

    /**
     * Wraps the static builder and registers the resulting dialog so onPause can close it.
     */
    public void showKnockoutRequirementsDialog(SquadBuilderChallange challange) {
        AlertDialog dialog = showKnockoutRequirementsDialog(squadBuilder, mainActivity, challange);

        registerDialog(dialog);
    }

    /**
     * Static so it works from a SquadBuilder and activity alone. FUT Champions relabels the play
     * button for an online match and uses the FUT Champions title. Any other challenge shows its
     * tournament name. The grid of allowed card types is hidden when allowedCards is null, and the
     * play button stays hidden until every requirement is met.
     */
    public static AlertDialog showKnockoutRequirementsDialog(final SquadBuilder squadBuilder, final MainActivity mainActivity, final SquadBuilderChallange challange) {
        final LayoutInflater inflater = LayoutInflater.from(mainActivity);

        View scoreDialogView = inflater.inflate(R.layout.tournament_start_layout, null);

        AlertDialog.Builder scoreDialogBuilder = new AlertDialog.Builder(mainActivity);

        final AlertDialog scoreDialog = scoreDialogBuilder.create();
        scoreDialog.setView(scoreDialogView);

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        ImageView tournamentCardView = (ImageView) scoreDialogView.findViewById(R.id.tournament_image);

        tournamentCardView.setImageDrawable(activityUtils.getPngImageFromAsset("tournaments", challange.tournamentCardImg));

        GridView gridView = (GridView) scoreDialogView.findViewById(R.id.gridview);
        TextView tournamentNameView = (TextView) scoreDialogView.findViewById(R.id.tournament_name);
        if(challange.isFutChampionsChallenge())  {
            ((Button) scoreDialogView.findViewById(R.id.play_button)).setText(R.string.match_online);
            tournamentNameView.setText(R.string.fut_champions);
        } else {
            tournamentNameView.setText(challange.tournamentName);
        }

        if (challange.allowedCards != null) {
            gridView.setAdapter(new CardTypeSquadAdapter(challange.allowedCards, mainActivity, inflater));
        } else {
            gridView.setVisibility(View.GONE);
        }

        boolean done = fillRequiments(squadBuilder, mainActivity, challange, scoreDialogView);

        scoreDialogView.findViewById(R.id.continue_sbc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
            }
        });

        final View playButton = scoreDialogView.findViewById(R.id.play_button);
        final View progressView = scoreDialogView.findViewById(R.id.progress_layout);
        final View startView = scoreDialogView.findViewById(R.id.start_layout);

        if (!done) {
            playButton.setVisibility(View.GONE);
        } else {
            playButton.setOnClickListener(new View.OnClickListener() {
                // Set once and never reset, so each dialog can start at most one match or
                // tournament request.
                boolean clicked = false;

                @Override
                public void onClick(View v) {
                    if (!clicked) {
                        clicked = true;

                        if(challange.isFutChampionsChallenge()) {
                            playMatch(true, squadBuilder, mainActivity);
                        } else {
                            // For tournaments, the start layout is swapped for a progress view
                            // while the start request runs. Success opens the tournament screen.
                            // Failure shows a toast naming either an unfinished previous
                            // tournament or a timeout, then closes the dialog.
                            startView.setVisibility(View.GONE);
                            progressView.setVisibility(View.VISIBLE);

                            final FirebaseTournamentDao.StartTournamentTask startTournamentTask = mainActivity.firebaseTournamentDao.startTournament(challange.tournamentNum, new FirebaseTournamentDao.StartTournamentCallBack() {
                                @Override
                                public void onStartTournament(String room) {
                                    mainActivity.gotoTournament();
                                }

                                @Override
                                public void onFailedToStartTournament(FailedReason failedReason) {
                                    if (failedReason == FailedReason.NOT_FINISHED) {
                                        Toast.makeText(mainActivity.getApplicationContext(), R.string.previous_tournament_not_finished, Toast.LENGTH_SHORT).show();
                                        scoreDialog.dismiss();
                                    } else {
                                        Toast.makeText(mainActivity.getApplicationContext(), R.string.server_timeout, Toast.LENGTH_SHORT).show();
                                        scoreDialog.dismiss();
                                    }
                                }
                            }, squadBuilder, mainActivity.getAppManager().getStateService().getFlagOrDefault());

                            // Closing the dialog cancels the pending start, so a late success does
                            // not navigate after the user has left.
                            scoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    startTournamentTask.cancelWork();
                                }
                            });
                        }
                    }
                }
            });
        }

        scoreDialog.show();
        return scoreDialog;
    }

    /**
     * Fills up to seven fixed requirement rows and returns true only if every shown requirement is
     * fulfilled. Rows past the requirement count are hidden, and any requirement beyond the
     * seventh is neither shown nor checked. A null squadBuilder counts as unmet. Example: with
     * three requirements of which two are met, rows 4 to 7 are hidden and the result is false.
     * With zero requirements the result is true.
     */
    private static boolean fillRequiments(SquadBuilder squadBuilder, MainActivity mainActivity, SquadBuilderChallange challange, View scoreDialogView) {
        boolean done = true;
        int[] reqViews = new int[]{R.id.req1, R.id.req2, R.id.req3, R.id.req4, R.id.req5, R.id.req6, R.id.req7};

        for (int i = 0; i < reqViews.length; i++) {
            ViewGroup view = (ViewGroup) scoreDialogView.findViewById(reqViews[i]);

            if (challange.requirements.size() <= i) {
                view.setVisibility(View.GONE);
            } else {
                SBCRequirement sbcRequirement = challange.requirements.get(i);

                ((TextView) view.findViewById(R.id.item_txt)).setText(sbcRequirement.getRequirementText(mainActivity));

                if (squadBuilder != null && sbcRequirement.isFulfilled(squadBuilder)) {
                    ((ImageView) view.findViewById(R.id.item_checkbox)).setImageResource(R.drawable.checkbox);
                } else {
                    done = false;
                }
            }
        }
        return done;
    }

    /**
     * Closes any tracked dialog when the fragment pauses. Dismissing it also runs registerDialog's
     * listener, which clears currentDialog.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }

    /**
     * Releases the drawables under mainView before the view hierarchy is torn down.
     */
    @Override
    public void onDestroyView() {
        ActivityUtils.unbindDrawables(mainView);
        super.onDestroyView();
    }
}
