/*
 * Renders a sixteen-entry knockout bracket for the activity's current tournament and lets the user
 * claim rewards or start the next match. onCreateView inflates the layout and caches the
 * container, app manager and activity. onViewCreated defers showDraw until the first global
 * layout, so the dots' getX/getY values are measured. showDraw draws a completed tournament at its
 * current round at once; otherwise it draws round 0 and lets a retrieve task stream players and
 * scores in through callbacks. Connector segments are collected as CardLine objects for
 * LinesDrawerView, while score labels are TextViews added to the container and tracked in
 * scoreViews so each redraw and onDestroyView can remove them.
 */
package com.solvenix.dogefut.dogemaster;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.match.MatchSquad;
import com.solvenix.dogefut.mycases.RewardDialogCreator;
import com.solvenix.dogefut.squadbuilder.CardLine;
import com.solvenix.dogefut.utils.ActivityUtils;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.List;

public class TournamentFragment extends Fragment {

    private ViewGroup mainView;
    private AppManager appManager;
    private MainActivity mainActivity;
    /**
     * Parent passed to onCreateView; every findViewById in this class searches it rather than
     * mainView, and score labels are added to it, so lookups only succeed once the inflated layout
     * sits under it.
     */
    private ViewGroup container;

    /**
     * Created only when the winner celebration starts; onPause relies on it being non-null to know
     * emitters exist.
     */
    private Handler particleHandler;
    private LayoutInflater inflater;
    private LinesDrawerView drawView;
    private View waitingLayoutView;
    /**
     * Set only when the tournament is not yet completed; cancelled in onDestroyView so callbacks
     * stop once the view is gone.
     */
    private FirebaseTournamentDao.RetrievePlayersTask retrievePlayersTask;

    /**
     * First-round slot containers indexed by bracket position 0..15; addPlayer and
     * showPlayersLogos index straight into this array, so a position outside that range throws.
     */
    int[] teams = new int[]{R.id.club_1, R.id.club_2, R.id.club_3, R.id.club_4,
            R.id.club_5, R.id.club_6, R.id.club_7, R.id.club_8, R.id.club_9,
            R.id.club_10, R.id.club_11, R.id.club_12, R.id.club_13,
            R.id.club_14, R.id.club_15, R.id.club_16};


    /**
     * Eight second-tier slots, filled from getQuarterFinalPlayerAt once the round is above 0.
     */
    int[] teams2 = new int[]{R.id.dark_club_17, R.id.dark_club_18, R.id.dark_club_19, R.id.dark_club_20,
            R.id.dark_club_21, R.id.dark_club_22, R.id.dark_club_23, R.id.dark_club_24};
    /**
     * Four third-tier slots, filled once the round is above 1; the celebration particles are also
     * fired from these four views.
     */
    int[] teams3 = new int[]{R.id.dark_club_25, R.id.dark_club_26, R.id.dark_club_27, R.id.dark_club_28};
    /**
     * Two slots, filled from getFinalPlayerAt once the round is above 2.
     */
    int[] teams4 = new int[]{R.id.dark_club_29, R.id.dark_club_30};

    /**
     * Every emitter created by the celebration loop, kept so onPause can cancel them; it grows by
     * four on each two-second cycle.
     */
    private List<ParticleSystem> particleSystems = new ArrayList<>();
    /**
     * Score labels currently added to the container, removed before each redraw so labels do not
     * stack.
     */
    private List<View> scoreViews = new ArrayList<>();

    /**
     * Colour for segments not on a winning path; WINCOLOR marks the winner's side.
     */
    private int COLOR = Color.GRAY;
    private int WINCOLOR = Color.BLUE;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        // Inflated with attachToRoot false, as the fragment framework attaches the returned view
        // itself.
        this.mainView = (ViewGroup) inflater.inflate(R.layout.tournament_layout, container, false);

        // The application must be OpenPackApplication and the host MainActivity, or these casts
        // throw.
        final OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();

        appManager = application.getAppManager();
        this.mainActivity = (MainActivity) getActivity();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        drawView = (LinesDrawerView) container.findViewById(R.id.links_view);
        waitingLayoutView = container.findViewById(R.id.waiting_for_players_layout);

        if (savedInstanceState == null) {
            // Positions are read only after layout, since getX/getY return 0 before measurement;
            // this is scheduled only when there is no saved state.
            mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed before drawing so showDraw runs once, even though global layout
                    // fires again when score labels are added.
                    ActivityUtils.removeGlobalLayoutListener(mainView, this);
                    showDraw();
                }
            });
        }
    }

    private void showDraw() {
        container.findViewById(R.id.reward_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the prize list onto three dialog slots: a single prize goes to the middle
                // slot, two fill slots one and two, three fill all; any other size leaves all
                // three null.
                List<String> prizes = mainActivity.firebaseTournamentDao.getPrizes();
                String prize1 = null,prize2 = null,prize3 = null;
                if(prizes.size() == 1) {
                    prize2 = prizes.get(0);
                } else if(prizes.size() == 2) {
                    prize1 = prizes.get(0);
                    prize2 = prizes.get(1);
                } else if(prizes.size() == 3) {
                    prize1 = prizes.get(0);
                    prize2 = prizes.get(1);
                    prize3 = prizes.get(2);
                }

                new RewardDialogCreator(mainActivity, appManager).showRewardDialog(prize1, prize2, prize3, false);
            }
        });

        container.findViewById(R.id.play_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils activityUtils = new ActivityUtils(mainActivity);
                // Without a network the match is not started and only a toast is shown.
                if (!activityUtils.isNetworkAvailable()) {
                    Toast.makeText(mainActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both squads are rebuilt from the tournament's own team and next opponent,
                // copying flag, formation, name and players, before the simulation kind is set and
                // gotoSimulation is called.
                ChampionPlayer championPlayer = mainActivity.firebaseTournamentDao.getCurrentTournament().getMyTeam();
                mainActivity.matchSquad = new MatchSquad();
                mainActivity.matchSquad.localImgUrl = championPlayer.flagImg;
                mainActivity.matchSquad.formation = championPlayer.formation;
                mainActivity.matchSquad.teamName = championPlayer.name;
                mainActivity.matchSquad.players = championPlayer.players;

                ChampionPlayer opponent = mainActivity.firebaseTournamentDao.getCurrentTournament().getNextOpponent();
                mainActivity.matchSquad2 = new MatchSquad();
                mainActivity.matchSquad2.localImgUrl = opponent.flagImg;
                mainActivity.matchSquad2.formation = opponent.formation;
                mainActivity.matchSquad2.teamName = opponent.name;
                mainActivity.matchSquad2.players = opponent.players;

                mainActivity.currentSimulationKind = MainActivity.SimulationKind.DOGE_CHAMPIONS;
                mainActivity.gotoSimulation();

            }
        });

        // Read once and captured by the callbacks below, so later redraws use this same instance.
        final Tournament tournament = mainActivity.firebaseTournamentDao.getCurrentTournament();
        if (tournament.isCompleted()) {
            ChampionPlayer nextOpponent = tournament.getNextOpponent();
            // A pending opponent means the user's team is still in the bracket; otherwise the
            // win/lose banner is shown instead.
            if (nextOpponent != null) {
                showNextOpponentInfo(nextOpponent);

            } else {
                container.findViewById(R.id.win_lose_layout).setVisibility(View.VISIBLE);
                TextView winLoseTextView = (TextView) container.findViewById(R.id.win_lose_text);
                // A win also starts the repeating particle celebration on the third-tier slots.
                if (tournament.isOurTeamWinner()) {
                    //you win!;
                    showParticle();
                    winLoseTextView.setText(R.string.you_win2);
                    winLoseTextView.setAllCaps(true);
                } else {
                    //you lost
                    winLoseTextView.setText(R.string.not_this_time);
                }
            }
            // A completed tournament is drawn at its current round, so winner colours and score
            // labels appear immediately.
            final int round = tournament.getCurrentRound();
            ScoresHolder scoresHolder = tournament.getScoresHolder();
            showLines(scoresHolder, round);
            showPlayersLogos(tournament);
        } else {
            // Kept for the score callback, which redraws the lines with this value.
            final int round = tournament.getCurrentRound();
            container.findViewById(R.id.waiting_for_players_layout).setVisibility(View.VISIBLE);
            ScoresHolder scoresHolder = tournament.getScoresHolder();
            // Round 0 draws every segment grey and adds no score labels while players are still
            // joining.
            showLines(scoresHolder, 0);


            retrievePlayersTask = mainActivity.firebaseTournamentDao.retrievePlayers(new FirebaseTournamentDao.RetrievePlayersCallBack() {
                @Override
                public void onAddPlayer(int position, ChampionPlayer championPlayer) {
                    // Callbacks can arrive after the fragment is detached, so the view is updated
                    // only while isAdded holds.
                    if (isAdded()) {
                        addPlayer(position, championPlayer);
                    }
                }

                @Override
                public void onAddScores(List<Score> score) {
                    if (isAdded()) {
                        // Recomputes the bracket from the received scores, then redraws logos and
                        // lines, shows the next opponent if one exists and hides the waiting
                        // overlay.
                        mainActivity.firebaseTournamentDao.getCurrentTournament().calcTournament(score);
                        showPlayersLogos(tournament);

                        ScoresHolder scoresHolder = tournament.getScoresHolder();
                        showLines(scoresHolder, round);
                        showPlayersLogos(tournament);
                        ChampionPlayer nextOpponent = mainActivity.firebaseTournamentDao.getCurrentTournament().getNextOpponent();
                        if (nextOpponent != null) {
                            showNextOpponentInfo(nextOpponent);
                        }

                        waitingLayoutView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void showParticle() {
        // Bound to the thread that calls showDraw; the runnable reposts itself every 2000 ms until
        // onPause clears the queue.
        particleHandler = new Handler();
        particleHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each cycle fires one burst from each of the four third-tier slots and keeps the
                // emitters for cancellation.
                particleSystems.add(showParticle(R.id.dark_club_25));
                particleSystems.add(showParticle(R.id.dark_club_26));
                particleSystems.add(showParticle(R.id.dark_club_27));
                particleSystems.add(showParticle(R.id.dark_club_28));

                particleHandler.postDelayed(this, 2000);
            }
        });

    }

    private ParticleSystem showParticle(int resId) {

        // Up to 100 particles of star_pink, each living 2000 ms; oneShot then emits 100 of them
        // from the given view.
        ParticleSystem ps = new ParticleSystem(mainActivity, 100, R.drawable.star_pink, 2000);
        ps.setScaleRange(0.7f, 1.3f);
        ps.setSpeedRange(0.1f, 0.25f);
        // A small constant acceleration at angle 90 makes the stars drift as they fade over their
        // last 200 ms.
        ps.setAcceleration(0.0001f, 90);
        ps.setRotationSpeedRange(90, 180);
        ps.setFadeOut(200, new AccelerateInterpolator());
        ps.oneShot(container.findViewById(resId), 100);

        return ps;
    }

    private void showNextOpponentInfo(ChampionPlayer nextOpponent) {
        container.findViewById(R.id.next_opponent_layout).setVisibility(View.VISIBLE);
        ImageView nextOpponentImageView = (ImageView) container.findViewById(R.id.next_opponent);
        nextOpponentImageView.setImageDrawable(nextOpponent.logo);

    }

    /**
     * Each tier is filled only once the round has reached it; for example round 2 fills 16 + 8 + 4
     * = 28 slots and leaves the two final slots untouched.
     */
    private void showPlayersLogos(Tournament tournament) {
        int round = tournament.getCurrentRound();
        for (int i = 0; i < 16; i++) {
            ChampionPlayer player = tournament.getFirstRoundPlayer(i);
            int teamViewId = teams[i];
            putTeamImage(teamViewId, player);
        }
        if (round > 0) {
            for (int i = 0; i < 8; i++) {
                int teamViewId = teams2[i];
                ChampionPlayer player = tournament.getQuarterFinalPlayerAt(i);
                putTeamImage(teamViewId, player);
            }
        }

        if (round > 1) {
            for (int i = 0; i < 4; i++) {
                int teamViewId = teams3[i];
                ChampionPlayer player = tournament.getSemiFinalPlayerAt(i);
                putTeamImage(teamViewId, player);
            }
        }

        if (round > 2) {
            for (int i = 0; i < 2; i++) {
                int teamViewId = teams4[i];
                ChampionPlayer player = tournament.getFinalPlayerAt(i);
                putTeamImage(teamViewId, player);
            }
        }
    }

    private void addPlayer(int position, ChampionPlayer championPlayer) {
        // Fills one first-round slot as a player joins, without touching the later tiers.
        int teamViewId = teams[position];
        putTeamImage(teamViewId, championPlayer);
    }

    private void putTeamImage(int teamViewId, ChampionPlayer player) {
        // A logo replaces everything in the slot, and teams other than the user's are drawn at
        // half opacity so the user's own team stands out; a null player appends an indeterminate
        // progress bar, and children are cleared only when a logo is placed.
        RelativeLayout imageViewContainter = (RelativeLayout) container.findViewById(teamViewId);
        if (player != null) {
            ImageView imageView = new ImageView(mainActivity);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setImageDrawable(player.logo);
            if (!player.myTeam) {
                imageView.setAlpha(0.5f);
            }
            imageViewContainter.removeAllViews();
            imageViewContainter.addView(imageView);
        } else {
            ProgressBar progressBar = new ProgressBar(mainActivity, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(true);
            progressBar.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageViewContainter.addView(progressBar);
        }
    }

    private void showLines(ScoresHolder scoresHolder, int round) {
        // Labels from the previous draw are removed first, as this method runs again each time
        // scores arrive.
        removeScoreViews();
        // First-round matches: two entry dots and the dot where they meet; row i pairs with
        // scoresHolder.scores.get(i).
        int[][] lines = new int[8][];
        lines[0] = new int[]{R.id.start_dot_1, R.id.start_dot_2, R.id.dot_1};
        lines[1] = new int[]{R.id.start_dot_3, R.id.start_dot_4, R.id.dot_2};
        lines[2] = new int[]{R.id.start_dot_5, R.id.start_dot_6, R.id.dot_3};
        lines[3] = new int[]{R.id.start_dot_7, R.id.start_dot_8, R.id.dot_4};

        lines[4] = new int[]{R.id.start_dot_9, R.id.start_dot_10, R.id.dot_5};
        lines[5] = new int[]{R.id.start_dot_11, R.id.start_dot_12, R.id.dot_6};
        lines[6] = new int[]{R.id.start_dot_13, R.id.start_dot_14, R.id.dot_7};
        lines[7] = new int[]{R.id.start_dot_15, R.id.start_dot_16, R.id.dot_8};

        // Connectors as from, to and the lowest round at which they turn WINCOLOR; the third value
        // is a round threshold, not a view id.
        int[][] lines2 = new int[10][];
        lines2[0] = new int[]{R.id.dot_1, R.id.dot_9, 1};
        lines2[1] = new int[]{R.id.dot_2, R.id.dot_10, 1};
        lines2[2] = new int[]{R.id.dot_3, R.id.dot_11, 1};
        lines2[3] = new int[]{R.id.dot_4, R.id.dot_12, 1};

        lines2[4] = new int[]{R.id.dot_5, R.id.dot_13, 1};
        lines2[5] = new int[]{R.id.dot_6, R.id.dot_14, 1};
        lines2[6] = new int[]{R.id.dot_7, R.id.dot_15, 1};
        lines2[7] = new int[]{R.id.dot_8, R.id.dot_16, 1};

        lines2[8] = new int[]{R.id.dot_21, R.id.dot_23, 3};
        lines2[9] = new int[]{R.id.dot_22, R.id.dot_24, 3};

        // Second-stage matches: two dots, the target dot and a dot from the previous stage whose Y
        // bounds the score label; row i pairs with scores2.get(i).
        int[][] lines3 = new int[4][];
        lines3[0] = new int[]{R.id.dot_9, R.id.dot_10, R.id.dot_17, R.id.dot_1};
        lines3[1] = new int[]{R.id.dot_11, R.id.dot_12, R.id.dot_18, R.id.dot_3};
        lines3[2] = new int[]{R.id.dot_13, R.id.dot_14, R.id.dot_19, R.id.dot_5};
        lines3[3] = new int[]{R.id.dot_15, R.id.dot_16, R.id.dot_20, R.id.dot_7};


        // Third-stage matches laid out the same way; row i pairs with scores3.get(i).
        int[][] lines4 = new int[2][];
        lines4[0] = new int[]{R.id.dot_17, R.id.dot_18, R.id.dot_21, R.id.dot_9};
        lines4[1] = new int[]{R.id.dot_19, R.id.dot_20, R.id.dot_22, R.id.dot_13};


        List<CardLine> links = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            int[] line = lines[i];
            View dot1 = container.findViewById(line[0]);
            View dot2 = container.findViewById(line[1]);
            View target = container.findViewById(line[2]);
            boolean showScore = round > 0;
            // -1 means no winner yet, so neither branch of the match is coloured.
            int winIndex = -1;

            if (showScore) {
                Score score = scoresHolder.scores.get(i);
                winIndex = score.getWinnerIndex();
                // The label fills the rectangle from dot1's X to dot2's X and from dot2's Y to the
                // target's Y.
                showScore(score, (int) dot1.getX(), (int) dot2.getY(), (int) dot2.getX(), (int) target.getY());
            }

            // Winner index 0 colours the dot1 branch and index 1 the dot2 branch.
            createLine2(dot1, target, links, winIndex == 0);
            createLine2(dot2, target, links, winIndex == 1);
        }

        for (int[] line : lines2) {
            View dot1 = container.findViewById(line[0]);
            View target = container.findViewById(line[1]);
            int fromRound = line[2];
            // Example: at round 1 rows 0..7 turn WINCOLOR and rows 8..9 stay grey until round 3.
            boolean showScore = round >= fromRound;

            createLine(dot1, target, links, showScore);
        }

        for (int i = 0; i < lines3.length; i++) {
            int[] line = lines3[i];
            View dot1 = container.findViewById(line[0]);
            View dot2 = container.findViewById(line[1]);
            View target = container.findViewById(line[2]);

            View prev = container.findViewById(line[3]);
            boolean showScore = round > 1;
            int winIndex = -1;

            if (showScore) {
                Score score = scoresHolder.scores2.get(i);
                winIndex = score.getWinnerIndex();
                showScore(score, (int) dot1.getX(), (int) dot2.getY(), (int) dot2.getX(), (int) prev.getY());
            }

            // Two segments meeting at the midpoint join the pair, then a vertical drop from dot1's
            // Y reaches the target.
            createLine4(dot1, dot2, links, winIndex == 0, winIndex == 1);
            createLine3((int) dot1.getY(), target, links, showScore);
        }

        for (int i = 0; i < lines4.length; i++) {
            int[] line = lines4[i];
            View dot1 = container.findViewById(line[0]);
            View dot2 = container.findViewById(line[1]);
            View target = container.findViewById(line[2]);
            View prev = container.findViewById(line[3]);
            boolean showScore = round > 2;
            int winIndex = -1;

            if (showScore) {
                Score score = scoresHolder.scores3.get(i);
                winIndex = score.getWinnerIndex();
                showScore(score, (int) dot1.getX(), (int) dot2.getY(), (int) dot2.getX(), (int) prev.getY());
            }

            createLine(dot1, target, links, winIndex == 0);
            createLine(dot2, target, links, winIndex == 1);
        }

        // The final's label appears only after round 3, placed by the dot_17, dot_18 and dot_20
        // positions.
        if (round > 3) {
            View dot1 = container.findViewById(R.id.dot_17);
            View dot2 = container.findViewById(R.id.dot_18);
            View prev = container.findViewById(R.id.dot_20);

            showScore(scoresHolder.finalScore, (int) dot1.getX(), (int) dot2.getY(), (int) dot2.getX(), (int) prev.getY());

        }

        // The whole link list is replaced each call, and invalidate makes LinesDrawerView repaint
        // it.
        drawView.setLinks(links);
        drawView.invalidate();
    }

    private void showScore(Score score, int x1, int y1, int x2, int y2) {
        TextView textView = new TextView(mainActivity);
        // The label is sized to the box between the two points and placed at its top-left corner
        // through margins, so the container's layout must honour RelativeLayout margins.
        int height = Math.abs(y1 - y2);
        int width = Math.abs(x1 - x2);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.setMargins(Math.min(x1, x2), Math.min(y1, y2), 0, 0);

        textView.setLayoutParams(layoutParams);
        String scoreTxt = score.goals1 + ":" + score.goals2;
        // A draw adds the penalty result on a second line in smaller text; for goals 1:1 and
        // penalties 4:3 the text is "1:1\n(4:3)", and a 1200 px container gives 30 px instead of
        // 40 px.
        if (score.goals1 == score.goals2) {
            textView.setText(scoreTxt + "\n(" + score.penalty1 + ":" + score.penalty2 + ")");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, container.getHeight() / 40);
        } else {
            textView.setText(scoreTxt);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, container.getHeight() / 30);
        }
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);

        container.addView(textView);
        scoreViews.add(textView);
    }

    /**
     * Builds an L: a vertical leg at the source's X down to the target's Y, then a horizontal leg
     * to the target; source (100,200) and target (300,260) give (100,200)-(100,260) and
     * (100,260)-(300,260).
     */
    private void createLine2(View source, View target, List<CardLine> links, boolean win) {
        int x1 = (int) source.getX();
        int x2 = (int) target.getX();
        int y1 = (int) source.getY();
        int y2 = (int) target.getY();

        CardLine link2 = new CardLine();
        link2.x1 = x1;
        link2.y1 = y1;
        link2.x2 = x1;
        link2.y2 = y2;
        link2.color = win ? WINCOLOR : COLOR;
        links.add(link2);

        CardLine link = new CardLine();
        link.x1 = x1;
        link.y1 = y2;
        link.x2 = x2;
        link.y2 = y2;
        link.color = win ? WINCOLOR : COLOR;
        links.add(link);

    }

    /**
     * One vertical segment at the target's X, from the given Y to the target's Y.
     */
    private void createLine3(int y1, View target, List<CardLine> links, boolean win) {
        int x2 = (int) target.getX();
        int y2 = (int) target.getY();

        CardLine link = new CardLine();
        link.x1 = x2;
        link.y1 = y1;
        link.x2 = x2;
        link.y2 = y2;
        link.color = win ? WINCOLOR : COLOR;
        links.add(link);
    }

    /**
     * One straight segment from the source's position to the target's position.
     */
    private void createLine(View source, View target, List<CardLine> links, boolean win) {
        int x1 = (int) source.getX();
        int x2 = (int) target.getX();
        int y1 = (int) source.getY();
        int y2 = (int) target.getY();

        CardLine link = new CardLine();
        link.x1 = x1;
        link.y1 = y1;
        link.x2 = x2;
        link.y2 = y2;
        link.color = win ? WINCOLOR : COLOR;
        links.add(link);
    }

    private void createLine4(View source, View source2, List<CardLine> links, boolean win1, boolean win2) {
        int x1 = (int) source.getX();
        int x2 = (int) source2.getX();
        int y1 = (int) source.getY();
        int y2 = (int) source2.getY();

        // Integer division truncates; x1 100 and x2 300 put the meeting point at 200.
        int middlex = x1 + (x2 - x1) / 2;

        // The first half runs from source to the midpoint and the second from the midpoint to
        // source2, each coloured by its own win flag.
        CardLine link = new CardLine();
        link.x1 = x1;
        link.y1 = y1;
        link.x2 = middlex;
        link.y2 = y2;
        link.color = win1 ? WINCOLOR : COLOR;
        links.add(link);

        CardLine link2 = new CardLine();
        link2.x1 = middlex;
        link2.y1 = y1;
        link2.x2 = x2;
        link2.y2 = y2;
        link2.color = win2 ? WINCOLOR : COLOR;
        links.add(link2);
    }

    @Override
    public void onPause() {
        // Only a started celebration has anything to stop: pending reposts are dropped and every
        // emitter is cancelled.
        if (particleHandler != null) {
            particleHandler.removeCallbacksAndMessages(null);
            for (ParticleSystem ps : particleSystems) {
                ps.cancel();
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Stops player and score callbacks and removes score labels once the view is gone. The
        // drawables are unbound only then too, as unbinding also takes out the child views.
        if (retrievePlayersTask != null) {
            retrievePlayersTask.cancelWork();
        }
        removeScoreViews();
        ActivityUtils.unbindDrawables(mainView);
        super.onDestroyView();
    }

    private void removeScoreViews() {
        // Removes each tracked label from the container and empties the list; with no labels it
        // does nothing.
        for (View scoreView : scoreViews) {
            container.removeView(scoreView);
        }
        scoreViews.clear();
    }
}
