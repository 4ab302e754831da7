/*
 * Runs a squad draft on screen. Once the first layout is done, it picks one of three paths: it
 * shows a finished squad read-only, resumes a draft from the stored seed and formation, or starts
 * a new draft with a fresh random seed. The player first picks one of five formations drawn from
 * the seed, then a captain from five cards. After that, tapping an empty slot offers five
 * candidates for that slot, and tapping two filled slots swaps them. Each committed change is
 * written back through the state service. The finish button opens a scoring dialog and an optional
 * save dialog. The squad builder is assigned inside a posted runnable in showFormation, so it
 * exists only after that runnable has run.
 */
package com.solvenix.dogefut.squadbuilder;

import android.animation.Animator;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.Club;
import com.solvenix.dogefut.game.League;
import com.solvenix.dogefut.game.Nation;
import com.solvenix.dogefut.utils.ActivityUtils;
import com.solvenix.dogefut.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class DraftFragment extends Fragment {

    private MainActivity mainActivity;
    private LinkedHashMap<String, FormationInfo> formationMap = new LinkedHashMap<>();
    /**
     * Slot index of the card currently selected and blinking for a swap; -1 means no card is
     * selected.
     */
    private int prevIndex = -1;
    /**
     * True while a bench slide animation runs, so repeated taps cannot stack moves.
     */
    private boolean benchSliding = false;
    /**
     * Starts true because show() pushes the bench below its own height before any slide happens.
     */
    private boolean benchHidden = true;
    private SquadBuilder squadBuilder;
    private SquadBuilderHelper squadBuilderHelper;
    private ViewGroup mainView;
    private LayoutInflater inflater;
    private ViewGroup container;
    private View formationView;
    /**
     * Seed passed to both drawers. The state service reports -1 when no draft has been started.
     */
    private int draftSeed;
    private StateService stateService;
    private FormationDao formationDao;
    private DraftDrawersFactory draftDrawersFactory;
    private DraftDrawer draftDrawer;
    private View finishButton;

    /**
     * True while the five-card picker is open. It blocks slot taps in onCardClicked and gates the
     * pick, long-press and release handlers.
     */
    private boolean isShowingCards = false;
    /**
     * Fade-in animations of the candidate batch on screen now. onAnimationEnd ignores any
     * animation not in this list, so listeners from an earlier batch are never wired.
     */
    private List<Animation> animationList = new ArrayList<>();
    private AppManager appManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        this.mainView = (ViewGroup) inflater.inflate(R.layout.draft_layout, container, false);

        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        this.appManager = (AppManager) application.getAppManager();

        this.stateService = appManager.getStateService();

        this.mainActivity = (MainActivity) getActivity();
        this.formationDao = appManager.getFormationDao();
        // Both drawers come from this factory, with the card and formation DAOs, and are later
        // created from draftSeed.
        this.draftDrawersFactory = new DraftDrawersFactoryImpl(appManager.getCardDao(), formationDao);
        return this.mainView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // show() runs only on a fresh creation, not when the fragment is restored with saved
        // state.
        if (savedInstanceState == null) {
            mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so show() runs once, after views are
                    // measured. This makes view heights such as the bench height below nonzero.
                    ActivityUtils.removeGlobalLayoutListener(mainView, this);
                    show();
                }
            });
        }
    }

    private void show() {
        this.squadBuilderHelper = new SquadBuilderHelper(mainActivity, container, appManager, inflater, true);
        this.formationMap = SquadBuilderHelper.getFormationMap();
        this.finishButton = container.findViewById(R.id.draft_menu_finish);
        // From here on, formation layouts are added to the view with id main inside the container.
        mainView = container.findViewById(R.id.main);
        // Stays hidden until the squad is full. showFormation or a completed pick makes it
        // visible.
        finishButton.setVisibility(View.GONE);
        if (!isReadOnly()) {
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogSummary();
                }
            });
        }

        View view = container.findViewById(R.id.sub_and_res_scrollview);
        // Moves the bench down by its full height so it starts off-screen. slideBench later moves
        // it by the same amount in the other direction.
        view.setTranslationY(view.getTranslationY() + view.getHeight());

        // Read-only is any draft state other than 1, so the saved formation and squad are shown
        // without the picker.
        if (isReadOnly()) {
            showFormation(stateService.getDraftSquadFormation(),
                    stateService.getDraftSquad());
        } else if (stateService.getDraftSeed() != -1) {
            TextView choosePlayer = container.findViewById(R.id.choose_player);
            choosePlayer.setText("CHOOSE A PLAYER");

            this.draftSeed = stateService.getDraftSeed();
            String formation = stateService.getDraftSquadFormation();
            // A stored formation means the formation was already chosen. The draft is redrawn from
            // the same seed and formation, and the saved card list is put back into the slots.
            if (formation != null) {
                SBFormation formationObject = formationDao.get(formation);
                drawDraft(formationObject);
                showFormation(stateService.getDraftSquadFormation(),
                        stateService.getDraftSquad());
            } else {
                // The seed exists but no formation was chosen yet, so the formation chooser is
                // rebuilt from the stored seed.
                container.findViewById(R.id.choose_formation_layout).setVisibility(View.VISIBLE);
                startDraftWithSeed();
            }
        } else {
            container.findViewById(R.id.choose_formation_layout).setVisibility(View.VISIBLE);
            startNewDraft();
        }
    }

    private void saveMySquad() {
        stateService.setDraftSquad(squadBuilder.getDraftCards());
    }

    private void startNewDraft() {
        this.draftSeed = mainActivity.rand.nextInt();
        // The seed is stored before drawing so that a restart resumes with the same seed.
        stateService.setDraftSeed(draftSeed);
        startDraftWithSeed();
    }

    private void startDraftWithSeed() {

        // At least five formations are required, because indices 0 to 4 are read and a shorter
        // list throws IndexOutOfBoundsException.
        List<SBFormation> formations = draftDrawersFactory.createFormationDrawer(draftSeed).drawFormations();
        initDraftWindow(0, formations.get(0), R.id.draft_window_1, R.id.draft_window_formation_1, R.id.draft_option1);
        initDraftWindow(1, formations.get(1), R.id.draft_window_2, R.id.draft_window_formation_2, R.id.draft_option2);
        initDraftWindow(2, formations.get(2), R.id.draft_window_3, R.id.draft_window_formation_3, R.id.draft_option3);
        initDraftWindow(3, formations.get(3), R.id.draft_window_4, R.id.draft_window_formation_4, R.id.draft_option4);
        initDraftWindow(4, formations.get(4), R.id.draft_window_5, R.id.draft_window_formation_5, R.id.draft_option5);

    }

    private void initDraftWindow(int index, final SBFormation formation, int draftWindowId, int formationTextId, int optionId) {
        // The formation name must be a key of formationMap, otherwise the lookup yields null and
        // this line throws.
        container.findViewById(draftWindowId).setBackgroundResource(formationMap.get(formation.name).getFormationPngId());
        ((TextView) container.findViewById(formationTextId)).setText(formation.name);

        View optionView = container.findViewById(optionId);
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The formation is persisted before drawing, so a resume takes the
                // stored-formation branch in show().
                container.findViewById(R.id.choose_formation_layout).setVisibility(View.GONE);
                stateService.setDraftSquadFormation(formation.name);
                // Must come before show5PlayersForDraft, because createAndAddCardView reads cards
                // from draftDrawer.
                drawDraft(formation);

                // Index -1 tells createAndAddCardView to offer the five captains instead of the
                // candidates for one slot.
                int index = -1;
                show5PlayersForDraft(index);
                Toast.makeText(mainActivity.getApplicationContext(), R.string.press_and_hold,
                        Toast.LENGTH_LONG).show();
                // Starts with an empty squad. The squad builder itself is created later, in the
                // runnable that showFormation posts.
                showFormation(formation.name, new ArrayList<Integer>());
            }
        });
    }

    private void drawDraft(SBFormation formation) {
        draftDrawer = draftDrawersFactory.createDrawDrawer(draftSeed, formation);
        draftDrawer.draw();
    }

    /**
     * Builds the five candidate cards, either captains when index is -1 or the draw for slot
     * index. The new batch's animations replace animationList only after all five are built.
     */
    private void show5PlayersForDraft(int index) {
        isShowingCards = true;

        List<Animation> animationListNew = new ArrayList<>();
        animationListNew.add(createAndAddCardView(R.id.draft_player_option1, R.id.draft_card1, R.id.draft_club1, R.id.draft_league1,
                R.id.draft_country1, 1, index));
        animationListNew.add(createAndAddCardView(R.id.draft_player_option2, R.id.draft_card2, R.id.draft_club2, R.id.draft_league2,
                R.id.draft_country2, 2, index));
        animationListNew.add(createAndAddCardView(R.id.draft_player_option3, R.id.draft_card3, R.id.draft_club3, R.id.draft_league3,
                R.id.draft_country3, 3, index));
        animationListNew.add(createAndAddCardView(R.id.draft_player_option4, R.id.draft_card4, R.id.draft_club4, R.id.draft_league4,
                R.id.draft_country4, 4, index));
        animationListNew.add(createAndAddCardView(R.id.draft_player_option5, R.id.draft_card5, R.id.draft_club5, R.id.draft_league5,
                R.id.draft_country5, 5, index));

        animationList = animationListNew;

        container.findViewById(R.id.choose_player_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Fills one of the five picker cells, where position runs from 1 to 5, and returns its fade-in
     * animation. For a captain pick, idx is replaced by the slot the drawer assigns to that
     * captain.
     */
    private Animation createAndAddCardView(int optionId, int draftCardId, int draftClubId, int draftLeagueId,
                                           int draftCountryId, int position, int idx) {
        Card card;
        if (idx == -1) {
            // Example: position 3 takes captains.get(2), and idx becomes getCaptainIndex(2), which
            // is the slot the card will fill.
            card = draftDrawer.getCapitans().get(position - 1);
            idx = draftDrawer.getCaptainIndex(position - 1);
        } else {
            card = draftDrawer.getDrawAtIndex(idx).get(position - 1);
        }

        ViewGroup cardViewContainer = container.findViewById(draftCardId);
        View cardView = squadBuilderHelper.createCardView(SquadBuilderHelper.cardToSBCard(appManager, card, 0, true), null, inflater, cardViewContainer);
        Club club = (Club) appManager.getClubDao().findById(card.clubId);
        League league = (League) appManager.getLeagueDao().findById(card.leagueId);

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        final TextView clubView = (TextView) container.findViewById(draftClubId);
        // A club or league missing from its DAO leaves the label empty instead of failing.
        clubView.setText(club == null ? "" : club.code);
        // Labels stay hidden until this cell's fade-in ends, when onAnimationEnd shows them.
        clubView.setVisibility(View.GONE);
        final TextView leagueView = (TextView) container.findViewById(draftLeagueId);
        leagueView.setText(league == null ? "" : league.code);
        leagueView.setVisibility(View.GONE);

        // The nation must exist for card.nationId, because .name is read from the lookup result
        // directly. The name is treated as a string resource name and resolved below.
        String nationNameId = ((Nation) appManager.getNationDao().findByKey(String.valueOf(card.nationId))).name;
        String nationName = activityUtils.getStringResourceByName(nationNameId);

        final TextView nationView = (TextView) container.findViewById(draftCountryId);
        nationView.setText(nationName);
        nationView.setVisibility(View.GONE);

        cardViewContainer.addView(cardView);

        final int index = idx;
        final Card card1 = card;
        // One AlphaAnimation drives the card and its three labels, so they fade in together.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(300);
        // Staggers the cells by 300 ms each. Position 1 starts at 0 ms, and position 5 starts at
        // 1200 ms and is fully shown at 1500 ms.
        anim.setStartOffset(((position - 1)) * 300);
        // fillAfter keeps the views fully opaque once the fade-in ends.
        anim.setFillAfter(true);
        cardView.startAnimation(anim);
        nationView.startAnimation(anim);
        leagueView.startAnimation(anim);
        clubView.startAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {

            // Set by the long-press handler, so the matching release can undo the preview
            // placement.
            boolean onLongClickStarted = false;

            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skips a batch that was already picked from or replaced. This also covers end
                // callbacks that follow the cancel calls made in the click handler.
                if (!isShowingCards || !animationList.contains(animation)) {
                    return;
                }

                clubView.setVisibility(View.VISIBLE);
                nationView.setVisibility(View.VISIBLE);
                leagueView.setVisibility(View.VISIBLE);

                View optionView = container.findViewById(optionId);

                if (optionView != null) {

                    // A short tap commits this candidate. The flag is cleared first, so later
                    // taps, releases and stale animation ends do nothing.
                    optionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("smok", "onClickListener");

                            if (isShowingCards) {
                                isShowingCards = false;
                                TextView choosePlayer = container.findViewById(R.id.choose_player);
                                choosePlayer.setText("CHOOSE A PLAYER");
                                addCardAtPosition(card1, index);
                                // Persists right after placing, so a resumed draft includes this
                                // pick.
                                saveMySquad();

                                container.findViewById(R.id.choose_player_layout).setVisibility(View.GONE);
                                clearPlayerListLayout();

                                // The finish button appears only once every slot holds a card and
                                // the draft is still editable.
                                if (squadBuilder.hasAllCards() && !isReadOnly()) {
                                    container.findViewById(R.id.draft_menu_finish).setVisibility(View.VISIBLE);
                                }

                                // Stops the fades of this batch that have not finished yet, so
                                // their cells do not keep appearing after the picker is closed.
                                for (Animation animation : animationList) {
                                    animation.cancel();
                                }

                            }
                        }
                    });
                    // Press and hold previews the candidate in its slot and hides the picker.
                    // Nothing is saved here. Returning true consumes the long press.
                    optionView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            onLongClickStarted = true;

                            Log.i("smok", "onLongClick");
                            addCardAtPosition(card1, index);
                            container.findViewById(R.id.choose_player_layout).setVisibility(View.GONE);
                            return true;
                        }
                    });

                    optionView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            Log.i("smok", "onTouch");

                            // Releasing after a long press removes the preview card and reopens
                            // the picker. Returning true consumes that release. In every other
                            // case it returns false, so the normal click and long-click detection
                            // still runs.
                            if (onLongClickStarted && event.getAction() == MotionEvent.ACTION_UP) {
                                onLongClickStarted = false;
                                if (isShowingCards) {
                                    removeCardAtIndex(index);
                                    container.findViewById(R.id.choose_player_layout).setVisibility(View.VISIBLE);

                                    return true;
                                }

                            }
                            return false;
                        }
                    });

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return anim;
    }

    /**
     * Clears one slot. It removes the card view, drops the card from the builder, saves, and puts
     * an empty placeholder back. If there is no card view at that index, nothing changes.
     */
    private void removeCardAtIndex(int index) {
        ViewGroup childView = squadBuilderHelper.getCardViewAtIndex(index, container);
        if (childView != null) {
            childView.clearAnimation();
            ViewGroup parent = (ViewGroup) childView.getParent();
            parent.removeView(childView);

            squadBuilder.removeCard(index);
            saveMySquad();
            squadBuilderHelper.createEmptyCard(index, container);
            squadBuilderHelper.updateSquadViews(container);
        }
    }

    /**
     * Places a card both in the builder and on screen. It does not save, so callers decide whether
     * the placement is persisted.
     */
    private void addCardAtPosition(Card card, int index) {
        SBCard sbCard = SquadBuilderHelper.cardToSBCard(appManager, card, index, true);
        squadBuilder.putCard(index, sbCard);

        squadBuilderHelper.addAndCreateCard(index, container, sbCard);

        squadBuilderHelper.updateSquadViews(container);
    }

    private void clearPlayerListLayout() {
        clearCardView(
                R.id.draft_player_option1, R.id.draft_card1, R.id.draft_club1, R.id.draft_league1, R.id.draft_country1
        );

        clearCardView(
                R.id.draft_player_option2, R.id.draft_card2, R.id.draft_club2, R.id.draft_league2, R.id.draft_country2
        );

        clearCardView(
                R.id.draft_player_option3, R.id.draft_card3, R.id.draft_club3, R.id.draft_league3, R.id.draft_country3
        );

        clearCardView(
                R.id.draft_player_option4, R.id.draft_card4, R.id.draft_club4, R.id.draft_league4, R.id.draft_country4
        );

        clearCardView(
                R.id.draft_player_option5, R.id.draft_card5, R.id.draft_club5, R.id.draft_league5, R.id.draft_country5
        );
    }


    /**
     * Resets one picker cell by clearing its label texts and animations, removing its click
     * listener and removing the card view, so the next batch starts from empty containers.
     */
    private void clearCardView(int optionId, int draftCardId, int draftClubId, int draftLeagueId, int draftCountryId) {
        ViewGroup cardViewContainer = container.findViewById(draftCardId);

        final TextView clubView = (TextView) container.findViewById(draftClubId);
        clubView.setText("");
        clubView.clearAnimation();

        final TextView leagueView = (TextView) container.findViewById(draftLeagueId);
        leagueView.setText("");
        leagueView.clearAnimation();

        final TextView nationView = (TextView) container.findViewById(draftCountryId);
        nationView.setText("");
        nationView.clearAnimation();


        View optionView = container.findViewById(optionId);
        optionView.setOnClickListener(null);
        cardViewContainer.removeAllViews();

    }


    /**
     * Handles a tap on a squad slot. Taps are ignored while the picker is open or the draft is
     * read-only.
     */
    private synchronized void onCardClicked(int idx) {
        if (isShowingCards) {
            return;
        }
        if (isReadOnly()) {
            return;
        }
        if (!squadBuilder.hasCardAtIndex(idx)) {
            // Calling with prevIndex hits the same-index branch of notEmptyCardClicked. That stops
            // the blink and clears the selection before the picker opens for the empty slot.
            if (prevIndex != -1) {
                notEmptyCardClicked(prevIndex);
            }
            show5PlayersForDraft(idx);
            return;

        }


        notEmptyCardClicked(idx);
    }

    /**
     * Runs a two-tap swap. The first tap on a filled slot selects it and makes it blink. Tapping
     * it again deselects it. Tapping another slot swaps the two.
     */
    private synchronized void notEmptyCardClicked(int idx) {
        ViewGroup childView = squadBuilderHelper.getCardViewAtIndex(idx, container);

        if (prevIndex == idx) {
            if (childView != null) {
                childView.clearAnimation();
            }
            prevIndex = -1;
            return;
        }

        if (prevIndex == -1) {
            // Selection happens only when the slot really holds a card, so prevIndex never points
            // at an empty slot.
            if (squadBuilder.hasCardAtIndex(idx)) {
                prevIndex = idx;

                Animation blinkanimation = squadBuilderHelper.createBlinkAnimation();
                childView.startAnimation(blinkanimation);
            }

        } else {
            // Example: tap slot 3 (prevIndex becomes 3 and it blinks), then tap slot 7. The two
            // views trade parents, swapCards(7, 3) swaps them in the builder, the squad is saved
            // and prevIndex goes back to -1.
            ViewGroup prevView = squadBuilderHelper.getCardViewAtIndex(prevIndex, container);

            if (prevView != null) {
                prevView.clearAnimation();
            }
            ViewGroup parent = (ViewGroup) childView.getParent();
            ViewGroup prevParent = (ViewGroup) prevView.getParent();

            // Both views are detached before either is re-added, because a view with a parent
            // cannot be added to another parent.
            parent.removeView(childView);
            prevParent.removeView(prevView);

            parent.addView(prevView);
            prevParent.addView(childView);

            squadBuilder.swapCards(idx, prevIndex);
            saveMySquad();
            squadBuilderHelper.updateSquadViews(container);
            prevIndex = -1;
        }
    }

    /**
     * Replaces the formation layout and rebuilds the squad builder for the given formation and
     * card list. It also wires the bench toggle button.
     */
    public void showFormation(String formation, final List<Integer> squad) {
        if (formationView != null) {
            mainView.removeView(formationView);
        }

        // The formation must be a key of formationMap, otherwise getLayoutId is called on null.
        formationView = inflater.inflate(formationMap.get(formation).getLayoutId(), null);

        mainView.addView(formationView);

        // Posted so the builder is created after the newly added layout has been handled. Until
        // this runs, squadBuilder still holds its previous value, or null.
        mainView.post(new Runnable() {
            @Override
            public void run() {
                squadBuilder = squadBuilderHelper.changeFormation(formation, container, new SquadBuilderHelper.CardOnClickListener() {
                    @Override
                    public void cardClicked(int index) {
                        onCardClicked(index);
                    }
                }, squad, true);

                if (!isReadOnly()) {

                    // When a restored squad is already full, the finish button is shown straight
                    // away.
                    if (squadBuilder.hasAllCards()) {
                        finishButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        container.findViewById(R.id.show_sub_and_res_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideBench();
            }
        });
    }

    private void slideBench() {
        if (isAdded()) {
            final View view = container.findViewById(R.id.sub_and_res_scrollview);
            if (!benchSliding) {
                benchSliding = true;
                // Slides up by the bench height when hidden and down when shown. For example, with
                // a height of 400 the move is -400, and the next slide moves +400.
                int moveY = (benchHidden ? -1 : 1) * view.getHeight();
                int moveTime = 500;

                view.animate().translationYBy(moveY).setDuration(moveTime).start();
                // The toggle button moves along with the bench. Only its animation carries the
                // listener that flips benchHidden and the icon.
                container.findViewById(R.id.show_sub_and_res).animate().translationYBy(moveY).setDuration(moveTime)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                view.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                benchSliding = false;
                                benchHidden = !benchHidden;

                                if (container.findViewById(R.id.collapse_expand_image) != null) {
                                    ((ImageView) container.findViewById(R.id.collapse_expand_image))
                                            .setImageResource(benchHidden ? R.drawable.ic_expand : R.drawable.ic_collapse);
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
    }

    /**
     * Scores a full squad and opens the summary dialog. If the squad is not full, it shows a
     * notice and returns.
     */
    private void showDialogSummary() {

        if (!squadBuilder.hasAllCards()) {
            showDialogInfo(getString(R.string.need_23_players_to_finish_draft));
            return;
        }

        int teamChemistry = squadBuilder.getTeamChemistry();
        int teamRating = squadBuilder.getTeamRating();

        // The submitted score is chemistry plus rating, and a total of 190 or more unlocks the
        // achievement.
        mainActivity.submitScore(mainActivity.getString(R.string.leaderboard_best_draft),
                teamChemistry + teamRating);

        if (teamChemistry + teamRating >= 190) {
            mainActivity.unlockAchievements(R.string.achievement_draft_master);
        }

        View scoreDialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_summary, null);

        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setView(scoreDialogView);
        scoreDialog.show();

        ((TextView) scoreDialogView.findViewById(R.id.team_chemistry_num)).setText(String.valueOf(teamChemistry));
        ((TextView) scoreDialogView.findViewById(R.id.team_rating_num)).setText(String.valueOf(teamRating));
        ((TextView) scoreDialogView.findViewById(R.id.total_rating_num)).setText(String.valueOf(teamChemistry + teamRating));

        ((ProgressBar) scoreDialogView.findViewById(R.id.chemistry_progress_bar)).setProgress(teamChemistry);
        ((ProgressBar) scoreDialogView.findViewById(R.id.total_rating_progress_bar)).setProgress((teamChemistry + teamRating) / 2);

        squadBuilderHelper.updateStar(scoreDialogView.findViewById(R.id.star_2), 2, teamRating);
        squadBuilderHelper.updateStar(scoreDialogView.findViewById(R.id.star_3), 3, teamRating);
        squadBuilderHelper.updateStar(scoreDialogView.findViewById(R.id.star_4), 4, teamRating);
        squadBuilderHelper.updateStar(scoreDialogView.findViewById(R.id.star_5), 5, teamRating);


        scoreDialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons set draft state 2, which makes isReadOnly true for any later
                // show().
                stateService.setDraftState(2);
                scoreDialog.dismiss();
                mainActivity.gotoDraftPrizeProgress();
            }
        });

        scoreDialogView.findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateService.setDraftState(2);
                scoreDialog.dismiss();
                showDialogSquadName();
            }
        });
    }

    /**
     * Asks for a name under which to store the finished squad. The dialog cannot be cancelled, so
     * the user leaves only through its two buttons, and both go on to prize progress.
     */
    private void showDialogSquadName() {
        View scoreDialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_squad_name, null);

        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setCancelable(false);
        scoreDialog.setView(scoreDialogView);
        final EditText editText = (EditText) scoreDialogView.findViewById(R.id.edit_text_field);

        int flags = DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_NO_YEAR
                | DateUtils.FORMAT_ABBREV_ALL;

        // The default name is the current date and time in abbreviated form without the year.
        String defaultName = DateUtils.formatDateTime(mainActivity, (new Date()).getTime(), flags);
        editText.setText(defaultName);

        scoreDialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavedDraftDao dao = new SavedDraftDao(mainActivity, appManager.getCardDao());
                // Saves the typed name together with the builder's score, draft cards and
                // formation name.
                dao.saveDraft(editText.getText().toString(), squadBuilder.getScore(), squadBuilder.getDraftCards(),
                        squadBuilder.getFormation().name);

                scoreDialog.dismiss();
                mainActivity.gotoDraftPrizeProgress();
            }
        });

        scoreDialogView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
                mainActivity.gotoDraftPrizeProgress();
            }
        });

        scoreDialog.show();
    }

    /**
     * Confirms leaving the draft. Confirming goes to the main screen, and cancelling only closes
     * the dialog.
     */
    private AlertDialog showButtonBackDialog() {
        View scoreDialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_decision, null);

        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setView(scoreDialogView);


        scoreDialog.show();
        ((TextView) scoreDialogView.findViewById(R.id.decision_text)).setText(R.string.would_you_to_main_screen);


        scoreDialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.gotoMainScreen();
                scoreDialog.dismiss();
            }
        });

        scoreDialogView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
            }
        });

        return scoreDialog;
    }

    private void showDialogInfo(String infoText) {
        DialogUtils.showDialogInfo(mainActivity, infoText);
    }


    /**
     * Draft state 1 means the draft is editable. Any other value, including 2 set by the summary
     * dialog, makes the screen read-only.
     */
    private boolean isReadOnly() {
        return stateService.getDraftState() != 1;
    }

    public void onBackPressed() {
        showButtonBackDialog();
    }
}
