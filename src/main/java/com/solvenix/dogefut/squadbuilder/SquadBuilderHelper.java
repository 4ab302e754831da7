/*
 * Builds and refreshes the squad builder screen: it turns a list of inventory ids or card ids into
 * a SquadBuilder, fills each slot of a formation layout with an inflated card view, labels the
 * pitch positions and draws the team ratings, stars and chemistry links. changeFormation is the
 * main entry and stores the squadBuilder field, which updateSquadViews, drawLinks,
 * getPositionColor, createEmptyCard and addAndCreateCard all read, so one of the create methods
 * must run before them. Work that needs view sizes is posted to the views so it runs after layout
 * has measured them. Slot index i is shared across posViews, cardViews and the SquadBuilder.
 */
package com.solvenix.dogefut.squadbuilder;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.AppManagerHelper;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.cards.PackViewFactory;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SquadBuilderHelper {

    /**
     * Set by changeFormation on each card slot; index is the slot's position in cardViews, from 0
     * to 22.
     */
    public interface CardOnClickListener {
        public void cardClicked(int index);
    }

    /**
     * Ids of the 11 pitch position views; index i is squad index i and position number i + 1,
     * which is why drawLinks subtracts 1.
     */
    private static final int[] posViews = new int[]{R.id.pos_1, R.id.pos_2, R.id.pos_3, R.id.pos_4, R.id.pos_5, R.id.pos_6, R.id.pos_7, R.id.pos_8, R.id.pos_9, R.id.pos_10, R.id.pos_11};
    /**
     * Ids of the 23 card slots; indices 0 to 10 match posViews and are the only ones given a
     * chemistry value in changeFormation and addAndCreateCard.
     */
    private static final int[] cardViews = new int[]{R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5, R.id.card_6,
            R.id.card_7, R.id.card_8, R.id.card_9, R.id.card_10, R.id.card_11
            , R.id.card_12, R.id.card_13, R.id.card_14, R.id.card_15, R.id.card_16,
            R.id.card_17, R.id.card_18, R.id.card_19, R.id.card_20, R.id.card_21, R.id.card_22, R.id.card_23
    };

    private CardService cardService;
    /**
     * Replaced by each createSquad, createSquadDraft or changeFormation call; it is null until one
     * of them runs.
     */
    private SquadBuilder squadBuilder;
    private LayoutInflater inflater;
    private MainActivity mainActivity;
    private ViewGroup container;
    /**
     * Passed unchanged to each new SquadBuilder.
     */
    private boolean useBench;
    /**
     * Overlay that draws the link lines; drawLinks gives it new lines and invalidates it.
     */
    private DrawView drawView;
    private final TextView chemRatingView;
    private final TextView overallRatingView;
    private final View star1View;
    private final View star2View;
    private final View star3View;
    private final View star4View;
    private final View star5View;
    /**
     * Both progress views may be absent from the layout; drawChemistryAndOverall only resizes the
     * bar when both were found.
     */
    private final View progressViewBackground;
    private final View progressView;
    private AppManager appManager;

    /**
     * Looks up every header view once, so container must already hold the inflated layout; an id
     * it lacks leaves that field null.
     */
    public SquadBuilderHelper(MainActivity mainActivity, ViewGroup container, AppManager appManager, LayoutInflater inflater, boolean useBench) {
        this.appManager = appManager;
        this.inflater = inflater;
        this.mainActivity = mainActivity;
        this.container = container;
        cardService = appManager.getCardService();
        this.useBench = useBench;

        drawView = (DrawView) container.findViewById(R.id.links_view);
        chemRatingView = (TextView) container.findViewById(R.id.chem_rating);
        overallRatingView = (TextView) container.findViewById(R.id.overall_rating);
        star1View = container.findViewById(R.id.star1);
        star2View = container.findViewById(R.id.star2);
        star3View = container.findViewById(R.id.star3);
        star4View = container.findViewById(R.id.star4);
        star5View = container.findViewById(R.id.star5);
        progressViewBackground = container.findViewById(R.id.my_progress_view_background);
        progressView = container.findViewById(R.id.my_progress_view);

    }

    /**
     * Builds the outline of an empty card slot as a filled shape with a stroked outline layered on
     * top. Example with width 90 and height 120: strokeVal is 4, x is 11 + 4 + 4 = 19, so the top
     * runs from (19,4) to (71,4), the sides step out at y 20 and run to y 96, and the point sits
     * at (45,115).
     */
    public Drawable createCardDrawable(int width, int height) {
        Log.i("sb","widht"+width+"height"+height);
        // Stroke is height / 30, clamped to 1 so views under 30 pixels tall still get an outline.
        int strokeVal = height / 30;
        if (strokeVal == 0) {
            strokeVal = 1;
        }
        Path path = new Path();

        // The top corners are cut in by width / 8 plus two strokes, giving the slanted shoulders.
        int x = width/8 + strokeVal;
        x+=strokeVal;
        path.moveTo(x, strokeVal);
        path.lineTo(width - x, strokeVal);
        path.lineTo(width - strokeVal, height / 6);
        path.lineTo(width - strokeVal, height - height/5);
        path.lineTo(width / 2, height - 1 - strokeVal);
        path.lineTo(strokeVal, height - height/5);
        path.lineTo(strokeVal, height / 6);

        path.close();
        // The standard size equals the requested size, so the path coordinates map one to one onto
        // the drawable bounds.
        PathShape shape = new PathShape(path, (float) width, (float) height);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(Color.parseColor("#336182"));

        // Same shape again, but stroked only; as layer 1 it is drawn above the fill.
        ShapeDrawable drawable2 = new ShapeDrawable(shape);
        drawable2.getPaint().setColor(Color.parseColor("#D4AF37"));
        drawable2.getPaint().setStyle(Paint.Style.STROKE);
        drawable2.getPaint().setAntiAlias(true);
        drawable2.getPaint().setStrokeWidth(strokeVal);

        Drawable[] drawables = {drawable, drawable2};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, 0, 0, 0, 0);
        return layerDrawable;
    }

    /**
     * Builds the badge behind each position label: notched top, pointed bottom. Example with width
     * 60 and height 40: strokeVal is 2 and the points are (2,2), (30,8), (58,2), (58,32), (30,38)
     * and (0,32), with a 4 pixel stroke (height / 10).
     */
    public Drawable createPosDrawable(int width, int height) {
        Path path = new Path();
        int strokeVal = height / 20;
        if (strokeVal == 0) {
            strokeVal = 1;
        }
        path.moveTo(strokeVal, strokeVal);
        path.lineTo(width / 2, height / 5);
        path.lineTo(width - strokeVal, strokeVal);
        path.lineTo(width - strokeVal, height * 4 / 5);
        path.lineTo(width / 2, height - strokeVal);
        path.lineTo(0, height * 4 / 5);

        path.close();
        PathShape shape = new PathShape(path, (float) width, (float) height);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(Color.BLACK);

        ShapeDrawable drawable2 = new ShapeDrawable(shape);
        drawable2.getPaint().setColor(Color.GRAY);
        drawable2.getPaint().setStyle(Paint.Style.STROKE);
        drawable2.getPaint().setAntiAlias(true);
        drawable2.getPaint().setStrokeWidth(height / 10);

        Drawable[] drawables = {drawable, drawable2};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, 1, 0, 0, 0);
        return layerDrawable;
    }

    /**
     * Each list entry is an inventory id and its list index is the slot index; ids with no
     * inventory card leave that slot empty but still advance i, so later cards keep their slots.
     */
    public SquadBuilder createSquad(SBFormation sbFormation, List<Integer> mySquad) {
        squadBuilder = new SquadBuilder(sbFormation, useBench);
        int i = 0;
        for (Integer cardInventoryId : mySquad) {
            InventoryCard card = cardService.getInventoryCard(cardInventoryId);
            if (card != null) {
                SBCard sbCard = cardToSBCard(card.card, card.inventoryId);
                squadBuilder.putCard(i, sbCard);
            }
            i++;
        }
        return squadBuilder;
    }

    /**
     * Same as createSquad, but entries are card ids found through the card DAO; cards get
     * inventory id 0 and always show the true name.
     */
    public SquadBuilder createSquadDraft(SBFormation sbFormation, List<Integer> mySquad) {
        squadBuilder = new SquadBuilder(sbFormation, useBench);
        int i = 0;
        for (Integer cardId : mySquad) {
            Card card = cardService.getCardDao().findById(cardId);
            if (card != null) {
                SBCard sbCard = cardToSBCard(appManager, card, 0,true);
                squadBuilder.putCard(i, sbCard);
            }
            i++;
        }
        return squadBuilder;
    }

    public static SBCard cardToSBCard(AppManager appManager, Card card, int inventoryId,boolean forceTrueName) {
        // The true name is used when forced or when the card service reports it for this player.
        boolean hasTrueName = forceTrueName || appManager.getCardService().hasTrueName(card.playerId);
        return AppManagerHelper.cardToSBCard(appManager.getClubDao(),
                appManager.getLeagueDao(), card, inventoryId, hasTrueName);
    }

    public SBCard cardToSBCard(Card card, int inventoryId) {
        return cardToSBCard(appManager,card,inventoryId,false);
    }

    /**
     * Maps the SquadBuilder colour index for a position: 0 is red, 1 and 2 are yellow, any other
     * value is green.
     */
    public int getPositionColor(int idx) {
        int posColor = squadBuilder.getPosColorIndex(idx);
        int color;
        if (posColor == 0) {
            color = Color.RED;
        } else if (posColor == 1) {
            color = Color.YELLOW;
        } else if (posColor == 2) {
            color = Color.YELLOW;
        } else {
            color = Color.GREEN;
        }
        return color;
    }

    /**
     * A new map on each call; LinkedHashMap keeps insertion order, so callers iterate the
     * formations in the listed order, grouped by number of defenders. Keys with a "(n)" suffix are
     * separate layouts for the same shape.
     */
    public static LinkedHashMap<String, FormationInfo> getFormationMap() {
        LinkedHashMap<String, FormationInfo> map = new LinkedHashMap<>();
        map.put("3-4-1-2", new FormationInfo(R.layout.sb_layout_3412, R.drawable.formation_3412));
        map.put("3-4-2-1", new FormationInfo(R.layout.sb_layout_3421, R.drawable.formation_3421));
        map.put("3-4-3", new FormationInfo(R.layout.sb_layout_343, R.drawable.formation_343));
        map.put("3-5-2", new FormationInfo(R.layout.sb_layout_352, R.drawable.formation_352));

        map.put("4-1-2-1-2", new FormationInfo(R.layout.sb_layout_41212, R.drawable.formation_41212));
        map.put("4-1-2-1-2 (2)", new FormationInfo(R.layout.sb_layout_41212_2, R.drawable.formation_412122));
        map.put("4-1-4-1", new FormationInfo(R.layout.sb_layout_4141, R.drawable.formation_4141));
        map.put("4-2-2-2", new FormationInfo(R.layout.sb_layout_4222, R.drawable.formation_4222));
        map.put("4-2-3-1", new FormationInfo(R.layout.sb_layout_4231, R.drawable.formation_4231));
        map.put("4-2-3-1 (2)", new FormationInfo(R.layout.sb_layout_4231_2, R.drawable.formation_42312));
        map.put("4-3-1-2", new FormationInfo(R.layout.sb_layout_4312, R.drawable.formation_4312));
        map.put("4-3-2-1", new FormationInfo(R.layout.sb_layout_4321, R.drawable.formation_4321));
        map.put("4-3-3", new FormationInfo(R.layout.sb_layout_433, R.drawable.formation_433));
        map.put("4-3-3 (2)", new FormationInfo(R.layout.sb_layout_433_2, R.drawable.formation_4332));
        map.put("4-3-3 (3)", new FormationInfo(R.layout.sb_layout_433_3, R.drawable.formation_4333));
        map.put("4-3-3 (4)", new FormationInfo(R.layout.sb_layout_433_4, R.drawable.formation_4334));
        map.put("4-3-3 (5)", new FormationInfo(R.layout.sb_layout_433_5, R.drawable.formation_4335));
        map.put("4-4-1-1", new FormationInfo(R.layout.sb_layout_4411, R.drawable.formation_4411));
        map.put("4-4-2", new FormationInfo(R.layout.sb_layout_442, R.drawable.formation_442));
        map.put("4-4-2 (2)", new FormationInfo(R.layout.sb_layout_442_2, R.drawable.formation_4422));
        map.put("4-5-1", new FormationInfo(R.layout.sb_layout_451, R.drawable.formation_451));
        map.put("4-5-1 (2)", new FormationInfo(R.layout.sb_layout_451_2, R.drawable.formation_4512));

        map.put("5-2-1-2", new FormationInfo(R.layout.sb_layout_5212, R.drawable.formation_5212));
        map.put("5-2-2-1", new FormationInfo(R.layout.sb_layout_5221, R.drawable.formation_5221));
        map.put("5-3-2", new FormationInfo(R.layout.sb_layout_532, R.drawable.formation_532));

        return map;
    }


    /**
     * Gathers each link once: when position 2 lists 5 and position 5 lists 2, only CardLink(2,5)
     * is kept by the lower-number test. Position numbers are 1-based and become 0-based indices
     * for posViews and getLinkChemistry. Line ends sit at view centres taken from getX/getY, so
     * the views must be laid out or every line collapses to their origin.
     */
    public void drawLinks(View formationView) {
        final List<CardLink> cardLinks = new ArrayList<>();
        for (SBPosition pos : squadBuilder.getFormation().positions) {
            for (int nextPosNum : pos.links) {
                if (pos.positionNum < nextPosNum) {
                    cardLinks.add(new CardLink(pos.positionNum, nextPosNum));
                }
            }
        }
        final List<CardLine> links = new ArrayList<>();
        for (CardLink cardLink : cardLinks) {
            int fromPos = cardLink.fromPos - 1;
            int toPos = cardLink.toPos - 1;
            View viewFrom = formationView.findViewById(posViews[fromPos]);
            View viewTo = formationView.findViewById(posViews[toPos]);
            // Chemistry 0 is red, 1 yellow, 2 or more green.
            int chemistry = squadBuilder.getLinkChemistry(fromPos, toPos);
            CardLine cardLine = new CardLine();
            if (chemistry == 0) {
                cardLine.color = Color.RED;
            } else if (chemistry == 1) {
                cardLine.color = Color.YELLOW;
            } else if (chemistry == 2) {
                cardLine.color = Color.GREEN;
            } else {
                cardLine.color = Color.GREEN;
            }
            cardLine.x1 = (int) viewFrom.getX() + viewFrom.getWidth() / 2;
            cardLine.x2 = (int) viewTo.getX() + viewFrom.getWidth() / 2;
            cardLine.y1 = (int) viewFrom.getY() + viewFrom.getHeight() / 2;
            cardLine.y2 = (int) viewTo.getY() + viewFrom.getHeight() / 2;
            links.add(cardLine);
        }
        // Hands over the whole list and invalidates so the overlay redraws with it.
        drawView.setLinks(links);
        drawView.invalidate();
    }

    /**
     * Inflates one card without attaching it to container; the caller adds it. A null card gives
     * an empty slot with a drawn outline, and a null value leaves the chemistry text as the layout
     * set it.
     */
    public ViewGroup createCardView(SBCard cardInSquad, Integer value,
                                    LayoutInflater inflater, ViewGroup container) {
        final ViewGroup cardView = (ViewGroup) inflater.inflate(
                R.layout.sb_card, container, false);

        TextView name = (TextView) cardView.findViewById(R.id.name);
        TextView leagueTeam = (TextView) cardView.findViewById(R.id.league);
        TextView team = (TextView) cardView.findViewById(R.id.club);
        TextView position = (TextView) cardView.findViewById(R.id.position);
        TextView chemistry = (TextView) cardView.findViewById(R.id.chemistry);
        TextView rating = (TextView) cardView.findViewById(R.id.rating);
        final ImageView imageView = (ImageView) cardView.findViewById(R.id.face);
        final ImageView nation = (ImageView) cardView.findViewById(R.id.nation);
        final ImageView card_color = (ImageView) cardView.findViewById(R.id.card_color);
        if (cardInSquad != null) {
            String playerName = cardInSquad.getPlayerName();
            name.setText(playerName);


            String posCard = cardInSquad.getPosition();
            // Text and name colours are all chosen from the card type.
            int colorCardType = PackViewFactory.getColorForCardType(cardInSquad.getCardType());
            int colorCardOverall = PackViewFactory.getColorForCardOverallAndPostion(cardInSquad.getCardType());

            leagueTeam.setText(cardInSquad.getLeagueCode());
            leagueTeam.setTextColor(colorCardOverall);
            team.setText(cardInSquad.getClubCode());
            team.setTextColor(colorCardOverall);
            position.setText(String.valueOf(posCard));
            position.setTextColor(colorCardOverall);
            if (value != null) {
                chemistry.setText(String.valueOf(value));
            }
            int color = PackViewFactory.getColorForCardName(cardInSquad.getCardType());
            chemistry.setTextColor(color);
            rating.setText(String.valueOf(cardInSquad.getOverall()));
            rating.setTextColor(colorCardOverall);

            // Face and flag images are loaded by name, "p_" plus the player id and "f_" plus the
            // nation id.
            ActivityUtils activityUtils = new ActivityUtils(mainActivity);
            imageView.setImageDrawable(activityUtils.getPngPlayerImageFromAsset("p_" + cardInSquad.getPlayerId(),
                    cardInSquad.getCardType()));
            nation.setImageDrawable(activityUtils.getPngFlag("f_" + cardInSquad.getNationId()));
            name.setTextColor(color);

            card_color.setImageDrawable(activityUtils.getPngSquadBuilderCard(Card.getCardFileName(cardInSquad.getCardType())));
        } else {
            // Empty slot: draw the card outline once the view has been measured
            card_color.post(new Runnable() {
                @Override
                public void run() {
                    // This inner runnable is run at once below, so the drawable is still built
                    // inside the posted pass after measurement.
                    java.lang.Runnable runnable = new java.lang.Runnable() {
                        @Override
                        public void run() {
                    Drawable drawable = createCardDrawable(card_color.getWidth(),card_color.getHeight());
                    card_color.setBackgroundDrawable(drawable);
                        }
                    };
                    runnable.run();

                }
            });

        }
        return cardView;
    }

    /**
     * Picks the image for star num from the team rating; star 1 is always on and a num outside 1
     * to 5 stays off. Example with rating 72: star 2 on (over 61), star 3 on (over 65), star 4
     * half (70 to 73), star 5 off (under 77).
     */
    public static void updateStar(View starView, int num, int rating) {
        int res = R.drawable.star_off;
        if (num == 1) {
            res = R.drawable.star_on;
        } else if (num == 2) {
            if (rating < 60) {
                res = R.drawable.star_off;
            } else if (rating <= 61) {
                res = R.drawable.star_half;
            } else {
                res = R.drawable.star_on;
            }
        } else if (num == 3) {
            if (rating < 64) {
                res = R.drawable.star_off;
            } else if (rating <= 65) {
                res = R.drawable.star_half;
            } else {
                res = R.drawable.star_on;
            }
        } else if (num == 4) {
            if (rating < 70) {
                res = R.drawable.star_off;
            } else if (rating <= 73) {
                res = R.drawable.star_half;
            } else {
                res = R.drawable.star_on;
            }
        } else if (num == 5) {
            if (rating < 77) {
                res = R.drawable.star_off;
            } else if (rating <= 80) {
                res = R.drawable.star_half;
            } else {
                res = R.drawable.star_on;
            }
        }
        starView.setBackgroundResource(res);
    }


    /**
     * Refreshes everything after the squad changes: ratings are posted, links are drawn at once
     * and card chemistry texts are rewritten, so the formation views must already be laid out.
     */
    public void updateSquadViews(View formationView) {
        updateChemistryAndStars();
        drawLinks(formationView);
        updateCardsChemistry();
    }

    /**
     * Covers only the 11 pitch slots and looks them up in container. Slots without a card keep
     * their old chemistry text.
     */
    private void updateCardsChemistry() {
        for (int i = 0; i < 11; i++) {
            final ViewGroup cardViewGroup = container.findViewById(cardViews[i]);
            final TextView chemistryView = (TextView) cardViewGroup.findViewById(R.id.chemistry);
            if (chemistryView != null) {
                if (squadBuilder.hasCardAtIndex(i)) {
                    chemistryView.setText(String.valueOf(squadBuilder.getPlayerChemistry(i)));
                }
            }
        }
        for (int i = 0; i < 11; i++) {
            ViewGroup posViewGroup = container.findViewById(posViews[i]);
            // Child 0 is the label added by initPosView, so that must have run first.
            TextView posView = (TextView) posViewGroup.getChildAt(0);
            posView.setTextColor(getPositionColor(i));
        }
    }

    /**
     * Adds a new label on each call; its text size is 40% of the slot height in pixels, so a 50
     * pixel slot gives 20 pixel text. The name comes from the formation's positionsNames at the
     * same index.
     */
    private void initPosView(final int idx, final Drawable posFinal, final ViewGroup posViewGroup) {
        final TextView textView = new TextView(mainActivity);
        textView.setGravity(Gravity.CENTER);
        int color = getPositionColor(idx);
        textView.setTextColor(color);
        final String stdPos = squadBuilder.getFormation().positionsNames.get(idx);
        textView.setText(stdPos);
        textView.setBackgroundDrawable(posFinal);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, posViewGroup.getHeight() * 0.4f);
        posViewGroup.addView(textView);
    }

    private void drawChemistryAndOverall(int chemistryRat, final int rating) {
        chemRatingView.setText(String.valueOf(chemistryRat));
        overallRatingView.setText(String.valueOf(rating));
        updateStar(star1View, 1, rating);
        updateStar(star2View, 2, rating);
        updateStar(star3View, 3, rating);
        updateStar(star4View, 4, rating);
        updateStar(star5View, 5, rating);

        if (progressViewBackground != null && progressView != null) {
            // Multiplying before dividing keeps integer precision: a 300 pixel background and
            // chemistry 75 give a 225 pixel bar.
            int width = progressViewBackground.getWidth() * chemistryRat / 100;
            progressView.getLayoutParams().width = width;
            // Setting the layout params again requests a new layout so the width change takes
            // effect.
            progressView.setLayoutParams(progressView.getLayoutParams());
        }
    }

    /**
     * Ratings are read now but drawn in a post on the progress view, so the background width is
     * measured first. When the container has no my_progress_view, the texts and stars are not
     * updated either.
     */
    private void updateChemistryAndStars() {
        final int rating = squadBuilder.getTeamRating();
        final int chemistryRat = squadBuilder.getTeamChemistry();
        View progressView = container.findViewById(R.id.my_progress_view);
        if (progressView != null) progressView.post(new java.lang.Runnable() {
            @Override
            public void run() {
                drawChemistryAndOverall(chemistryRat, rating);
            }
        });
    }

    /**
     * Loads the formation by name, rebuilds the squad from card ids when useCardId is true or from
     * inventory ids otherwise, then rebinds all 23 card slots and the 11 position labels. The
     * position badge size is read from the first position view at once, so formationView must be
     * laid out, and one drawable is shared by all labels.
     */
    public SquadBuilder changeFormation(final String formation, final View formationView,
                                     final CardOnClickListener cardOnClickListener,
                                     final List<Integer> squad, boolean useCardId) {
        final SBFormation sbFormation = appManager.getFormationDao().get(formation);
        if (useCardId) {
            squadBuilder = createSquadDraft(sbFormation, squad);
        } else {
            squadBuilder = createSquad(sbFormation, squad);
        }


        Log.i("sb", "Team chem: " + squadBuilder.getTeamChemistry());

        updateChemistryAndStars();

        ViewGroup posView = (ViewGroup) formationView.findViewById(posViews[0]);

        final Drawable posDrawable = createPosDrawable(posView.getWidth(), posView.getHeight());


        for (int idx0 = 0; idx0 < cardViews.length; idx0++) {
            final int index = idx0;
            int cardViewId = cardViews[idx0];
            final ViewGroup cardView = formationView.findViewById(cardViewId);
            // Card slots missing from this layout are skipped; position views for the first 11
            // indices are looked up without that check.
            if (cardView != null) {
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cardOnClickListener.cardClicked(index);
                    }
                });

                // Posted so the card is built after layout; removeAllViews drops the card from the
                // previous formation.
                cardView.post(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        SBCard cardInSquad = squadBuilder.getCardAt(index);
                        Integer value = null;
                        if (index < 11) {
                            value = squadBuilder.getPlayerChemistry(index);
                        }
                        ViewGroup cardViewAdded = createCardView(cardInSquad, value, inflater, cardView);
                        cardView.removeAllViews();
                        cardView.addView(cardViewAdded);
                    }
                });

            }

            // Position labels exist only for the first 11 slots.
            if (idx0 < posViews.length) {
                final int posViewId = posViews[idx0];
                final ViewGroup posViewGroup = (ViewGroup) formationView.findViewById(posViewId);
                posViewGroup.post(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        initPosView(index, posDrawable, posViewGroup);
                    }
                });
            }
        }

        // Posted after the card and label posts so the link lines use laid-out position
        // coordinates.
        drawView.post(new java.lang.Runnable() {
            @Override
            public void run() {
                drawLinks(formationView);
            }
        });

        return squadBuilder;
    }

    /**
     * Renders whatever the squad holds at index, an outline when it is null, and adds it without
     * clearing the slot first.
     */
    public void createEmptyCard(final int index, View formationView) {
        int cardViewId = cardViews[index];
        final ViewGroup cardView = formationView.findViewById(cardViewId);

        SBCard cardInSquad = squadBuilder.getCardAt(index);
        Integer value = squadBuilder.getPlayerChemistry(index);
        ViewGroup cardViewAdded = createCardView(cardInSquad, value, inflater, cardView);
        cardView.addView(cardViewAdded);
    }

    /**
     * Shows sbCard in the slot, replacing its contents; the chemistry number comes from the squad
     * at index and is left null for slots 11 and above.
     */
    public void addAndCreateCard(final int index, View formationView, SBCard sbCard) {
        int cardViewId = cardViews[index];
        final ViewGroup cardView = formationView.findViewById(cardViewId);
        Integer value = null;
        if (index < 11) {
            value = squadBuilder.getPlayerChemistry(index);
        }
        cardView.removeAllViews();
        ViewGroup cardViewAdded = createCardView(sbCard, value, inflater, cardView);
        cardView.addView(cardViewAdded);
    }

    /**
     * Returns the card view placed by createCardView, or null when the slot has no children.
     */
    public ViewGroup getCardViewAtIndex(int index, View formationView) {
        ViewGroup cardViewGroup = formationView.findViewById(cardViews[index]);
        return (ViewGroup) cardViewGroup.getChildAt(0);
    }

    /**
     * One fade out and back takes a second; it never ends on its own, so the caller must cancel or
     * clear it.
     */
    public Animation createBlinkAnimation() {
        Animation blinkanimation = new AlphaAnimation(1, 0.3f); // Change alpha from fully visible to 30%
        blinkanimation.setDuration(500); // duration - half a second
        blinkanimation.setInterpolator(new LinearInterpolator()); // constant rate
        blinkanimation.setRepeatCount(Animation.INFINITE); // Repeat animation
        blinkanimation.setRepeatMode(Animation.REVERSE);
        return blinkanimation;
    }
}
