/*
 * Plays out a simulated football match between the player's squad and an opponent, then records
 * the outcome and offers a next step that depends on the simulation kind. On first creation it
 * either starts at once with both squads and a tournament seed, or asks MatchSimulationManager to
 * find an opponent through a real-time multiplayer room and starts when its listener fires.
 * showDraw then runs a timed sequence on the main thread: the opponent's formation first, both
 * teams' stats and chances at 4 s, and from 7 s a minute-by-minute replay of a result computed
 * once from the seed. Views are looked up through the stored container, and onStop cancels every
 * pending handler and leaves the room.
 */
package com.solvenix.dogefut.match;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.missions.MissionManager;
import com.solvenix.dogefut.missions.missions.PlayFriendlyMatchMission;
import com.solvenix.dogefut.missions.missions.WinDraftMission;
import com.solvenix.dogefut.missions.missions.WinFriendlyMatchMission;
import com.solvenix.dogefut.missions.missions.WinTournamentMission;
import com.solvenix.dogefut.mycases.RewardDialogCreator;
import com.solvenix.dogefut.squadbuilder.DrawView;
import com.solvenix.dogefut.squadbuilder.FormationInfo;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SquadBuilderHelper;
import com.solvenix.dogefut.utils.ActivityUtils;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;

import java.util.List;
import java.util.Random;

public class MatchFragment extends Fragment {

    /**
     * Real time for one match minute, so a 90-minute match replays in about 9 s and one with extra
     * time (120 minutes) in about 12 s, plus the extra-time banner.
     */
    private static final int MINUTE_DURATION = 100; //msec
    /**
     * Kept from onCreateView because showSquad and the 4 s step of showDraw inflate layouts
     * outside the view-creation callback.
     */
    private LayoutInflater inflater;
    private AppManager appManager;
    /**
     * Parent passed to onCreateView; nearly every later findViewById goes through it rather than
     * through the fragment's own view.
     */
    private ViewGroup container;
    private MainActivity mainActivity;
    /**
     * Layout currently placed inside mainView: first a formation, then the chances summary.
     * clearFormationView removes whichever one is there.
     */
    private ViewGroup formationView;
    /**
     * Built in startMatch and read by showDraw and calcAndHandleMatchScore, so it must be set
     * before either runs.
     */
    private MatchSimulation matchSimulation;

    /**
     * Match clock advanced by the replay runnable; addGoal reads it to label each goal.
     */
    private int minute = 0;
    /**
     * The R.id.main group found through container; showSquad and simulateMatch assign it, and
     * addGoal and extraTimeAnimation size their text from its height.
     */
    private ViewGroup mainView;
    /**
     * Running scores shown during replay; finishMatch compares them to pick the win or loss
     * branch.
     */
    private int myScore = 0;
    private int opponentScore = 0;
    /**
     * Three handlers drive the replay ticks, the 4 s chances step and the 7 s replay start; onStop
     * clears all three.
     */
    private Handler handler1;
    private Handler handler2;
    private Handler handler3;
    /**
     * Root view inflated here; onStop passes it to ActivityUtils.unbindDrawables.
     */
    private ViewGroup mainFragmentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored so later steps can look views up in the parent; the application's AppManager is
        // also read through this container's context.
        this.container = container;
        this.inflater = inflater;
        mainFragmentView = (ViewGroup) inflater.inflate(R.layout.match_simulation_layout, container, false);
        this.appManager =((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        this.mainActivity = ((MainActivity)getActivity());
        return mainFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A match starts only on first creation; after a state restore nothing is restarted here.
        if (savedInstanceState == null) {
            MatchSquad matchSquad = mainActivity.matchSquad;
            // Tournament matches already know both squads and take their seed from the current
            // tournament for this pair of team names; every other kind first has to find an
            // opponent online.
            if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.DOGE_CHAMPIONS) {
                startMatch(mainActivity.matchSquad, mainActivity.matchSquad2,
                        mainActivity.firebaseTournamentDao.getCurrentTournament().getSeed(mainActivity.matchSquad.teamName, mainActivity.matchSquad2.teamName));
            } else {
                this.startQuickGame(matchSquad);
            }

        }
    }

    /**
     * Runs the pre-match sequence and schedules the replay. The result is computed right away in
     * calcAndHandleMatchScore, so draft and challenge state is stored before any replay is shown.
     * Timeline: opponent formation now, stats and chances at 4000 ms, replay start at 7000 ms,
     * first minute tick 100 ms after that.
     */
    public void showDraw(final int seed) {
        // Hides the waiting layout that stays up while the opponent is being found.
        container.findViewById(R.id.waiting_layout).setVisibility(View.GONE);


        // Avatars are loaded as square bitmaps of this dimension.
        final int width = (int) getResources().getDimension(R.dimen.match_avatar_width_height);
        final int height = width;

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);

        // A remote avatar URL wins over a local flag image; with neither set, the avatar view is
        // left unchanged.
        if (matchSimulation.getMyTeam().avatarUrl != null) {
            Glide.with(mainActivity).load(matchSimulation.getMyTeam().avatarUrl).asBitmap().fitCenter().into(new SimpleTarget<Bitmap>(width, height) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    // Glide delivers the bitmap later, so the view is looked up again and checked
                    // for null, as the layout may be gone by then.
                    ImageView imageView = (ImageView) container.findViewById(R.id.my_avatar);
                    if(imageView!=null) {
                        imageView.setImageBitmap(resource);
                    }
                }
            });
        } else if(matchSimulation.getMyTeam().localImgUrl!=null) {
            ImageView imageView = (ImageView) container.findViewById(R.id.my_avatar);
            imageView.setImageDrawable(activityUtils.getPngFlag(matchSimulation.getMyTeam().localImgUrl));
        }

        if (matchSimulation.getOpponentTeam().avatarUrl != null) {
            Glide.with(mainActivity).load(matchSimulation.getOpponentTeam().avatarUrl).asBitmap().fitCenter().into(new SimpleTarget<Bitmap>(width, height) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    ImageView imageView = (ImageView) container.findViewById(R.id.second_avatar);
                    if(imageView!=null) {
                        imageView.setImageBitmap(resource);
                    }
                }
            });
        } else if (matchSimulation.getOpponentTeam().localImgUrl!= null) {
            ImageView imageView = (ImageView) container.findViewById(R.id.second_avatar);
            imageView.setImageDrawable(activityUtils.getPngFlag(matchSimulation.getOpponentTeam().localImgUrl));
        }

        // Reward button and lose text are hidden until finishMatch decides which one to show.
        View rewardButton = container.findViewById(R.id.reward_button);
        rewardButton.setVisibility(View.GONE);
        View loseTextView = container.findViewById(R.id.lose_textview);
        loseTextView.setVisibility(View.GONE);

        ((TextView) container.findViewById(R.id.team_name_view)).setText(getString(R.string.opponent_team, matchSimulation.getOpponentTeam().teamName));

        // The opponent's formation is drawn first; the 4 s step replaces it.
        showSquad(matchSimulation.getOpponentTeam());
        handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            public void run() {
                // Removes the opponent formation and its link lines before the summary layout is
                // added to mainView.
                clearFormationView();
                container.findViewById(R.id.team_name_view_layout).setVisibility(View.GONE);


                formationView = (ViewGroup) inflater.inflate(R.layout.match_simulation_chances_layout, null);
                mainView.addView(formationView);

                showDraftStats(matchSimulation.getMyTeam(), (ViewGroup) formationView.findViewById(R.id.summary_part_1));
                showDraftStats(matchSimulation.getOpponentTeam(), (ViewGroup) formationView.findViewById(R.id.summary_part_2));

                // Each chance is computed from the two squad scores in turn, once from each side,
                // so the two texts describe the same match from opposite teams.
                String chance1 = MatchResultOracle.getChance(matchSimulation.getMyTeam().squadBuilder.getScore(), matchSimulation.getOpponentTeam().squadBuilder.getScore());
                String chance2 = MatchResultOracle.getChance(matchSimulation.getOpponentTeam().squadBuilder.getScore(), matchSimulation.getMyTeam().squadBuilder.getScore());

                ((TextView)formationView.findViewById(R.id.chance1_view)).setText(String.format(getString(R.string.your_team_chance),
                        chance1));
                ((TextView)formationView.findViewById(R.id.chance2_view)).setText(String.format(getString(R.string.opponent_chance),
                        matchSimulation.getOpponentTeam().teamName,
                        chance2));


            }
        }, 4000);
        // Computed outside the delayed runnables so both the state updates and the replay use one
        // fixed result.
        final MatchScorersOracle.MatchResultWithScorers matchResult = calcAndHandleMatchScore(seed);


        handler3 = new Handler();
        handler3.postDelayed(new Runnable() {
            public void run() {
                // Clears the chances summary, which at this point is held in formationView.
                clearFormationView();

                container.findViewById(R.id.match_score_view).setVisibility(View.VISIBLE);


                simulateMatch(matchResult);

            }
        }, 7000);


    }

    /**
     * Builds a Random from the seed, so for a given seed the sequence of draws repeats. Tournament
     * matches take the score from the current tournament along with which team is listed first;
     * every other kind lets MatchScorersOracle draw the result and then records draft or challenge
     * state at once. Tournament state is written only later in finishMatch.
     */
    private MatchScorersOracle.MatchResultWithScorers calcAndHandleMatchScore(int seed) {
        Random random = new Random(seed);
        final MatchScorersOracle.MatchResultWithScorers matchResult;

        if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.DOGE_CHAMPIONS) {
            matchResult = MatchScorersOracle.getMatchResultWithScores(random, matchSimulation
                    , mainActivity.firebaseTournamentDao.getCurrentTournament().getNextScore(),
                    mainActivity.firebaseTournamentDao.getCurrentTournament().isMyTeamFirstInNextMatch());

        } else {
            matchResult = MatchScorersOracle.getGoogleGamesSimulationMatchResult(random, matchSimulation);
            // Kinds other than DRAFT and FUT_CHALLENGE store nothing here; their missions and
            // rewards are handled in finishMatch.
            if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.DRAFT) {
                setupDraftScore(matchResult);
            } else if(mainActivity.currentSimulationKind == MainActivity.SimulationKind.FUT_CHALLENGE){

                setupFutChallengeScore(matchResult);
            }
        }

        return matchResult;
    }

    /**
     * Fills one stats panel. Total is chemistry plus rating, and the total bar shows half of it:
     * chemistry 80 and rating 84 give a total of 164 and a bar at 82.
     */
    private void showDraftStats(TeamSquad teamSquad, ViewGroup scoreDialogView) {
        int rating = teamSquad.squadBuilder.getTeamRating();
        int teamChemistry = teamSquad.squadBuilder.getTeamChemistry();

        ((TextView) scoreDialogView.findViewById(R.id.team_chemistry_num)).setText(String.valueOf(teamChemistry));
        ((TextView) scoreDialogView.findViewById(R.id.team_rating_num)).setText(String.valueOf(rating));
        ((TextView) scoreDialogView.findViewById(R.id.total_rating_num)).setText(String.valueOf(teamChemistry + rating));

        ((ProgressBar) scoreDialogView.findViewById(R.id.chemistry_progress_bar)).setProgress(teamChemistry);
        ((ProgressBar) scoreDialogView.findViewById(R.id.total_rating_progress_bar)).setProgress((teamChemistry + rating) / 2);

        // Each of the five stars is updated from the rating against its own index.
        SquadBuilderHelper.updateStar(scoreDialogView.findViewById(R.id.star_1), 1, rating);
        SquadBuilderHelper.updateStar(scoreDialogView.findViewById(R.id.star_2), 2, rating);
        SquadBuilderHelper.updateStar(scoreDialogView.findViewById(R.id.star_3), 3, rating);
        SquadBuilderHelper.updateStar(scoreDialogView.findViewById(R.id.star_4), 4, rating);
        SquadBuilderHelper.updateStar(scoreDialogView.findViewById(R.id.star_5), 5, rating);
    }

    /**
     * Replays the precomputed result one minute per MINUTE_DURATION. The runnable reposts itself
     * until minute 90; with extra time it stops at 90 to play the banner, which posts it again,
     * and it then runs to 120 before finishMatch. Scores are reset first because they are counted
     * up from the goals seen during replay.
     */
    private void simulateMatch(final MatchScorersOracle.MatchResultWithScorers matchResult) {

        mainView = (ViewGroup) container.findViewById(R.id.main);
        container.findViewById(R.id.match_score_view).setVisibility(View.VISIBLE);
        container.findViewById(R.id.team_name_view_layout).setVisibility(View.GONE);

        minute = 0;
        myScore = 0;
        opponentScore = 0;
        // Read once up front; the same flag decides both the pause at 90 and the stop at 120.
        final boolean extraTime = matchResult.hasExtraTime();

        handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            public void run() {
                minute++;

                ((TextView) container.findViewById(R.id.minute_view)).setText(String.valueOf(minute) + "'");

                // Goals are looked up by minute number; null means no goal in that minute for that
                // side.
                SBCard myGoal = matchResult.myGoals.get(minute);
                SBCard opponentGoal = matchResult.opponentGoals.get(minute);

                boolean goal = false;

                // Both sides may score in the same minute, so the two checks are independent and
                // can both raise the flag.
                if (myGoal != null) {
                    addGoal(myGoal, true);
                    myScore++;
                    goal = true;
                }

                if (opponentGoal != null) {
                    addGoal(opponentGoal, false);
                    opponentScore++;
                    goal = true;
                }

                // The score text is only rewritten on minutes with a goal.
                if (goal) {
                    ((TextView) container.findViewById(R.id.score_view)).setText(myScore + ":" + opponentScore);
                }


                // Minutes 1 to 89 always schedule the next tick; minute 90 is handled below.
                if (minute < 90) {
                    handler1.postDelayed(this, MINUTE_DURATION);
                } else {
                    if (extraTime) {
                        // At exactly 90 the next tick is not posted here; extraTimeAnimation posts
                        // it once the banner has zoomed in.
                        if (minute == 90) {
                            extraTimeAnimation(handler1, this);
                        } else if (minute < 120) {
                            handler1.postDelayed(this, MINUTE_DURATION);
                        } else {
                            finishMatch(matchResult);
                        }
                    } else {
                        finishMatch(matchResult);
                    }
                }
            }
        }, MINUTE_DURATION);
    }


    /**
     * Shows an animated extra-time banner over mainView and resumes the replay afterwards. Text
     * size is a twelfth of mainView's height, so a 1200 px view gives 100 px text.
     */
    private void extraTimeAnimation(final Handler handler, final Runnable runnable) {
        final TextView textView = new TextView(mainActivity);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.extra_time);
        textView.setAllCaps(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainView.getHeight() / 12);
        // Starts invisible; the alpha animator fades it in.
        textView.setAlpha(0);
        textView.setTextColor(Color.WHITE);
        mainView.addView(textView);


        final AnimatorSet animatorSet = new AnimatorSet();

        Animator zoomIn = ObjectAnimator.ofFloat(textView, "scaleX", 0.45f, 1);
        Animator zoomOut = ObjectAnimator.ofFloat(textView, "scaleY", 0.45f, 1);
        Animator alphaIn = ObjectAnimator.ofFloat(textView, "alpha", 0, 1);

        animatorSet.playTogether(zoomIn, zoomOut, alphaIn);
        animatorSet.setDuration(1000);

        final AnimatorSet animatorSet2 = new AnimatorSet();

        Animator alphaOut = ObjectAnimator.ofFloat(textView, "alpha", 1, 0);
        alphaOut.setDuration(700);

        // Sequence: 1000 ms zoom and fade in together, then 700 ms fade out.
        animatorSet2.playSequentially(animatorSet, alphaOut);

        // The listener is on the first set only, so the clock resumes 100 ms after the zoom-in
        // ends while the fade-out is still playing.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips the repost once the fragment is no longer added, as the replay would
                // otherwise touch views after the fragment has left.
                if (isAdded()) {
                    handler.postDelayed(runnable, MINUTE_DURATION);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animatorSet2.start();
    }

    /**
     * Runs once the last minute has been replayed. Tournament matches store their round result
     * here; every other kind counts a played match for the mission, then picks a button or text by
     * kind and by outcome. A draw counts as a loss, since only a strictly higher score wins.
     */
    private void finishMatch(MatchScorersOracle.MatchResultWithScorers matchResult) {
        Button draftButton = (Button) container.findViewById(R.id.draft_button);

        if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.DOGE_CHAMPIONS) {
            setupTournamentScore(matchResult);
        } else {
            MissionManager.increaseMissionCount(appManager.getStateService(), PlayFriendlyMatchMission.class);
            if (myScore > opponentScore) {
                // A challenge win offers a button to the tournament screen; a draft win offers one
                // to the draft prize progress.
                if(mainActivity.currentSimulationKind == MainActivity.SimulationKind.FUT_CHALLENGE) {
                    draftButton.setVisibility(View.VISIBLE);
                    draftButton.setText(R.string.you_win);

                    draftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mainActivity.gotoDogeChampions();
                        }
                    });
                } else if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.DRAFT) {
                    draftButton.setVisibility(View.VISIBLE);
                    draftButton.setText(R.string.you_win);

                    draftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mainActivity.gotoDraftPrizeProgress();
                        }
                    });
                } else {
                    // A win of any other kind counts a win for the mission, stores a "red" case
                    // right away and shows a button that opens the reward dialog for it.
                    MissionManager.increaseMissionCount(appManager.getStateService(), WinFriendlyMatchMission.class);
                    View rewardButton = container.findViewById(R.id.reward_button);
                    rewardButton.setVisibility(View.VISIBLE);
                    appManager.getMyCardsDao(mainActivity).insertCase("red");

                    rewardButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RewardDialogCreator rewardDialogCreator = new RewardDialogCreator(mainActivity, appManager);
                            rewardDialogCreator.showRewardDialog(null, "red", null, true);
                        }
                    });
                }
            } else {
                // A draft loss still shows the button with reward text; both other kinds show the
                // lose text.
                if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.DRAFT) {
                    draftButton.setVisibility(View.VISIBLE);
                    draftButton.setText(R.string.get_your_reward);
                } else if (mainActivity.currentSimulationKind == MainActivity.SimulationKind.FUT_CHALLENGE) {
                    View loseTextView = container.findViewById(R.id.lose_textview);
                    loseTextView.setVisibility(View.VISIBLE);
                } else {
                    View loseTextView = container.findViewById(R.id.lose_textview);
                    loseTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Counts a challenge win or loss in StateService; a draw is stored as a loss.
     */
    private void setupFutChallengeScore(MatchScorersOracle.MatchResultWithScorers matchResult) {
        StateService stateService = appManager.getStateService();


        boolean win = matchResult.getMyGoalsCount() > matchResult.getOpponentGoalsCount();

        if (win) {
            stateService.increaseFutChampionsWins();
        } else {
            stateService.increaseFutChampionsLoses();
        }
    }

    /**
     * Adds this match's goals to the stored draft totals, then uses the size of the stored list as
     * the number of matches played, this one included. The draft ends on the first non-win or
     * after the fourth match.
     */
    private void setupDraftScore(MatchScorersOracle.MatchResultWithScorers matchResult) {
        StateService stateService = appManager.getStateService();
        stateService.addMyDraftGoals(matchResult.getMyGoalsCount());
        stateService.addDraftOpponentGoals(matchResult.getOpponentGoalsCount());

        int played = stateService.getDraftMyGoals().size();

        boolean win = matchResult.getMyGoalsCount() > matchResult.getOpponentGoalsCount();

        // Example: losing the second match gives played 2 and prizes for 1 win; winning the fourth
        // gives prizes for 4 wins and the draft-winner rewards.
        if (!win || played == 4) {
            // draft finished, prize stage
            stateService.setDraftState(3);

            PrizeGenerator prizeGenerator = new PrizeGenerator(played - (win ? 0 : 1));
            List<String> packCodes = prizeGenerator.getPrizesPacks();


            stateService.setDraftPrize1(packCodes.get(0));
            stateService.setDraftPrize2(packCodes.get(1));
            stateService.setDraftPrize3(packCodes.get(2));

            if (played == 4 && win) {
                mainActivity.unlockAchievements(R.string.achievement_draft_winner);
                MissionManager.increaseMissionCount(appManager.getStateService(), WinDraftMission.class);
            }
        }
    }

    /**
     * Reads the round before advancing it, so currentRound is this match's round. The tournament
     * ends on the first non-win or after a win in round 3, with prizes for currentRound plus one
     * when this match was won: a loss in round 2 gives 2, a win in round 3 gives 4.
     */
    private void setupTournamentScore(MatchScorersOracle.MatchResultWithScorers matchResult) {
        int currentRound = mainActivity.firebaseTournamentDao.getCurrentTournament().getCurrentRound();

        mainActivity.firebaseTournamentDao.increaseCurrentRound();

        boolean win = matchResult.getMyGoalsCount() > matchResult.getOpponentGoalsCount();

        StateService stateService = appManager.getStateService();

        if (!win || currentRound == 3) {
            int winningMatches = currentRound +  (win ? 1 : 0);

            PrizeGenerator prizeGenerator = new PrizeGenerator(winningMatches);
            List<String> packCodes = prizeGenerator.getTournamentPrizesPacks(mainActivity.firebaseTournamentDao.getCurrentTournament().getActiveTournament().num);

            mainActivity.firebaseTournamentDao.setPrizes(packCodes);

            // Each prize pack is both stored on the tournament and added to the player's cases.
            for(String code : packCodes) {
                appManager.getMyCardsDao(mainActivity).insertCase(code);
            }

            // Only a win in the final round raises the trophy count, counts the tournament mission
            // and unlocks the challenge mode.
            if (currentRound == 3 && win) {
                mainActivity.firebaseTournamentDao.increaseTrophyCounter();
                MissionManager.increaseMissionCount(appManager.getStateService(), WinTournamentMission.class);
                mainActivity.getStateService().setFutChampionsLocked(false);
            }
        }
    }


    /**
     * Adds one goal line to the goals list: minute and scorer name, white text sized at a
     * twentieth of mainView's height. The opponent's goals are pushed right by gravity, so the two
     * teams read as two columns.
     */
    private void addGoal(SBCard myGoal, boolean isLeft) {
        int height = mainView.getHeight();

        TextView textView = new TextView(mainActivity);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 20);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!isLeft) {
            layoutParams.gravity = Gravity.RIGHT;
        }

        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.WHITE);
        textView.setText(minute + "' " + myGoal.getPlayerName());

        ((ViewGroup) container.findViewById(R.id.goals_view)).addView(textView);

    }



    /**
     * Draws a team's formation in mainView with fading in. The layout is picked from the formation
     * map by the team's formation name; any previous formationView is removed first.
     */
    public void showSquad(final TeamSquad team) {

        this.mainView = (ViewGroup) container.findViewById(R.id.main);

        final SquadBuilderHelper squadBuilderHelper = new SquadBuilderHelper(mainActivity, container, appManager, inflater, false);

        final FormationInfo formationInfo = (FormationInfo) SquadBuilderHelper.getFormationMap().get(team.formation.name);

        if (formationView != null) {
            clearFormationView();
        }
        formationView = (ViewGroup) inflater.inflate(formationInfo.getLayoutId(), null);
        // Both the formation and the link layer fade in over 2000 ms.
        Animator fadeFormationAnimator = ObjectAnimator.ofFloat(formationView, "alpha", 0f, 1f);
        fadeFormationAnimator.setDuration(2000);
        fadeFormationAnimator.start();

        DrawView drawView = (DrawView) container.findViewById(R.id.links_view);

        Animator fadeDrawAnimator = ObjectAnimator.ofFloat(drawView, "alpha", 0f, 1f);
        fadeDrawAnimator.setDuration(2000);
        fadeDrawAnimator.start();

        mainView.addView(formationView);

        // Cards are placed in a later main-thread pass, after formationView has been added to
        // mainView. The click listener is empty, so cards shown here do nothing when tapped.
        mainView.post(new Runnable() {
            @Override
            public void run() {
                squadBuilderHelper.changeFormation(team.formation.name, formationView, new SquadBuilderHelper.CardOnClickListener() {
                    @Override
                    public void cardClicked(int position) {
                    }
                }, team.squadBuilder.getMatchIds(), true);
            }
        });

    }

    /**
     * Removes the current formationView and clears the DrawView links, then redraws it so link
     * lines from that formation do not stay on screen.
     */
    private void clearFormationView() {
        DrawView drawView = (DrawView) container.findViewById(R.id.links_view);
        mainView.removeView(formationView);
        drawView.setLinks(null);
        drawView.invalidate();
    }

    /**
     * Starts online opponent matching for the given squad. The listener checks isAdded because the
     * room can report a start after the fragment has left.
     */
    public void startQuickGame(final MatchSquad theSquad) {
        MatchSimulationManager.OnMatchStartedListener onMatchStartedListener = new MatchSimulationManager.OnMatchStartedListener() {
            @Override
            public void startMatch(final MatchSquad matchSquad, final MatchSquad matchSquad2, final int seed) {
                if(isAdded()) {
                    MatchFragment.this.startMatch(matchSquad, matchSquad2, seed);
                }
            }
        };

        Log.i("smok", "start Quick game");

        MatchSimulationManager mMatchManager;


        // Auto-match asks for exactly one other player, with an exclusive-bit mask of 0.
        int minAutoMatchPlayers = 1;
        int maxAutoMatchPlayers = 1;
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers,maxAutoMatchPlayers, 0);

        // The manager acts as room-update, message and status listener for the room being built.
        mMatchManager = new MatchSimulationManager(mainActivity, theSquad, onMatchStartedListener);

        // create room:
        RoomConfig.Builder builder = RoomConfig.builder(mMatchManager);
        builder.setMessageReceivedListener(mMatchManager);
        builder.setRoomStatusUpdateListener(mMatchManager);
        builder.setVariant(getGameVariant());
        builder.setAutoMatchCriteria(autoMatchCriteria);

        // Stored on the activity so onStop can leave the room later.
        mainActivity.matchManager = mMatchManager;

        Games.RealTimeMultiplayer.create(mainActivity.mGoogleApiClient, builder.build());
    }

    /**
     * DRAFT and FUT_CHALLENGE each get their own variant; every other kind uses the SB match
     * variant, so only players of the same kind are matched together.
     */
    private int getGameVariant() {
        return mainActivity.currentSimulationKind == MainActivity.SimulationKind.DRAFT ? MatchSimulationManager.VARIANT_DRAFT_MATCH :
                mainActivity.currentSimulationKind == MainActivity.SimulationKind.FUT_CHALLENGE ? MatchSimulationManager.VARIANT_FUT_CHAMPIONS_MATCH :
                MatchSimulationManager.VARIANT_SB_MATCH;
    }

    /**
     * Builds the simulation from both squads using the app's card, formation, club and league
     * data. If the opponent squad is incomplete a toast is shown and no match starts.
     */
    private void startMatch(MatchSquad theSquad, MatchSquad opponentSquad, int seed) {
        matchSimulation = new MatchSimulation(appManager.getCardDao(), appManager.getFormationDao(), appManager.getClubDao(), appManager.getLeagueDao(), theSquad, opponentSquad);

        if(!matchSimulation.getOpponentTeam().squadBuilder.isSquadComplete()) {
            Toast.makeText(mainActivity, R.string.unknown_skin_upgrade, Toast.LENGTH_LONG).show();
        } else {

            Log.i("smok", "Start!!!");

            showDraw(seed);
        }



    }

    /**
     * Cancels every scheduled tick and delayed step so no runnable touches views after stopping,
     * leaves the room if one was opened, then unbinds drawables from the fragment's view tree.
     */
    @Override
    public void onStop() {
        if(handler1 !=null) {
            handler1.removeCallbacksAndMessages(null);
        }
        if(handler2 !=null) {
            handler2.removeCallbacksAndMessages(null);
        }
        if(handler3 !=null) {
            handler3.removeCallbacksAndMessages(null);
        }
        if(mainActivity.matchManager!=null) {
            mainActivity.matchManager.leaveGameRoom();
            mainActivity.matchManager = null;
        }
        ActivityUtils.unbindDrawables(mainFragmentView);

        super.onStop();
    }
}
