/*
 * Builds Android views in code for the card and pack screens. Each view is placed and sized from a
 * ViewBounds: its x and y become the left and top margins, and its width and height usually become
 * the layout size. Every builder creates a new view on the held activity and returns it
 * unattached, so the caller must add it to a parent. Most builders set
 * RelativeLayout.LayoutParams, but the two button builders set LinearLayout.LayoutParams. Text
 * views take their pixel font size from a fraction of the bounds' height, and three static lookups
 * map a CardType to a text colour.
 */
package com.solvenix.dogefut.cards;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.utils.ActivityUtils;
import com.solvenix.dogefut.view.ViewBounds;

public class PackViewFactory {

    /**
     * Serves as the Context for every view built here and as the source of resources; it is held
     * for the factory's whole lifetime.
     */
    private Activity activity;

    public PackViewFactory(Activity activity) {
        this.activity = activity;
    }

    private Resources getResources() {
        return activity.getResources();
    }

    /**
     * Returns the activity itself, so views built here take the activity's theme rather than the
     * application's.
     */
    private Context getContext() {
        return activity;
    }

    /**
     * Pager label that is centred vertically in a RelativeLayout parent, with height from the
     * bounds. Its width is WRAP_CONTENT when wrapWidth is true and the bounds width otherwise.
     */
    public TextView newScoreTextViewForPager(ViewBounds viewBounds, String text, boolean wrapWidth) {
        TextView res = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wrapWidth?RelativeLayout.LayoutParams.WRAP_CONTENT: viewBounds.width, viewBounds.height);
        params.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        res.setGravity(Gravity.CENTER);
        // Font size is 80% of the bounds height in pixels; for example, a height of 50 gives a
        // 40px font.
        res.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.8));
        res.setLayoutParams(params);
        res.setText(text);
        res.setTypeface(res.getTypeface(), Typeface.BOLD);

        return res;
    }

    /**
     * Score label that wraps its width, takes the bounds height and is centred horizontally. The
     * font is half the height, so a height of 60 gives 30px. It is built on activity directly,
     * which is the same object getContext returns.
     */
    public TextView newScoreTextViewForScore(ViewBounds viewBounds, String text) {
        TextView res = new TextView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, viewBounds.height);
        params.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        res.setGravity(Gravity.CENTER);
        res.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.5));
        res.setLayoutParams(params);
        res.setText(text);
        res.setTypeface(res.getTypeface(), Typeface.BOLD);

        return res;
    }

    /**
     * Like the other score labels, but the caller supplies the one positioning verb passed to
     * addRule(int). The font is 60% of the height.
     */
    public TextView newScoreTextViewForPagerInfo(ViewBounds viewBounds, String text, int rule) {
        TextView res = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, viewBounds.height);
        params.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        params.addRule(rule);
        res.setGravity(Gravity.CENTER);
        res.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.6));
        res.setLayoutParams(params);
        res.setText(text);
        res.setTypeface(res.getTypeface(), Typeface.BOLD);

        return res;
    }

    /**
     * Fixed-size button whose LinearLayout.LayoutParams only suit a LinearLayout parent. The font
     * is a quarter of the height, so a height of 80 gives 20px.
     */
    public Button newSellButton(ViewBounds viewBounds, String text) {
        Button res = new Button(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewBounds.width, viewBounds.height);
        params.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        res.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.25));
        res.setLayoutParams(params);
        res.setText(text);
        res.setBackgroundResource(R.drawable.custom_button_green);
        // The text colour is loaded as a ColorStateList, so it can change with the button's state,
        // such as pressed or disabled.
        res.setTextColor(getResources().getColorStateList(R.drawable.button_text_color));
        // Keeps the caller's casing, since button styles may otherwise draw the label in capitals.
        res.setAllCaps(false);

        return res;
    }

    /**
     * Same styling as newSellButton, but the width wraps the text and the font is 40% of the
     * height, so a longer label widens the button instead of being squeezed.
     */
    public Button newCustomButton(ViewBounds viewBounds, String text) {
        Button res = new Button(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, viewBounds.height);
        params.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        res.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.4));
        res.setLayoutParams(params);
        res.setText(text);
        res.setBackgroundResource(R.drawable.custom_button_green);
        res.setTextColor(getResources().getColorStateList(R.drawable.button_text_color));
        res.setAllCaps(false);

        return res;
    }

    /**
     * Picks the colour with getColorForCardOverallAndPostion and hands it to the int overload.
     */
    public TextView newCardTextViewOverallAndPosition(ViewBounds viewBounds, String text, CardType cardType) {
        return newCardTextView(viewBounds, text, getColorForCardOverallAndPostion(cardType));
    }

    /**
     * Same layout as the overall/position variant, but the colour comes from getColorForCardName.
     */
    public TextView newCardTextView(ViewBounds viewBounds, String text, CardType cardType) {
        return newCardTextView(viewBounds, text, getColorForCardName(cardType));
    }

    /**
     * Colour for a card's name text, chosen by a chain checked top to bottom where the first match
     * wins. A type not listed here falls through to getColorForCardType. For example, PINK stops
     * at its own branch with "#ff87b5", while GREEN matches nothing here and gets "#538740" from
     * getColorForCardType. SCREAM takes the first branch here, even though getColorForCardType
     * maps it to a different string.
     */
    public static int getColorForCardName(CardType cardType) {
        return (cardType == CardType.RB
                || cardType == CardType.TOTGS
                || cardType == CardType.SCREAM
                || cardType == CardType.IMOTM
                || cardType == CardType.ORANGE)?Color.parseColor("#ffffff")
                : cardType == CardType.PINK ? Color.parseColor("#ff87b5")
                : (cardType == CardType.MOVEMBER) ? Color.parseColor("#442916")
                : (cardType == CardType.POTM) ? Color.parseColor("#8537a0")
                : (cardType == CardType.TOTS_GOLD || cardType == CardType.TOTS_SILVER || cardType == CardType.TOTS_BRONZE) ? Color.parseColor("#1f2227")
                : (cardType == CardType.FUTTIE) ? Color.parseColor("#000000")
                : getColorForCardType(cardType);
    }

    /**
     * One string is picked by a ternary chain (first match wins) and then parsed once with
     * Color.parseColor. Any CardType not named, including null, ends at "#433111". PINK and FUTTIE
     * share one value, and both "#ffffff" branches give the same result.
     */
    public static int getColorForCardType(CardType cardType) {
        return Color.parseColor((cardType == CardType.PINK || cardType == CardType.FUTTIE) ?"#ff87b5" :
                (cardType == CardType.GREEN) ? "#538740"
                        : (cardType == CardType.PRO) ? "#68cdcc"
                        : cardType == CardType.SCREAM ? "#e77b19"
                        : cardType == CardType.HERO ? "#775bbd"
                        : cardType == CardType.TOTGS ? "#14388a"
                        :  (cardType == CardType.RB || cardType == CardType.BIR || cardType == CardType.SBC || cardType == CardType.SBC_PREMIUM || cardType == CardType.IMOTM || cardType == CardType.MOVEMBER || cardType == CardType.MOTM || cardType == CardType.POTM || cardType == CardType.ORANGE) ? "#ffffff"
                        : (cardType == CardType.OTW || cardType == CardType.TOTY) ? "#ffffff"
                        : (cardType == CardType.RED_GOLD || cardType == CardType.RED_SILVER || cardType == CardType.RED_BRONZE || cardType == CardType.TOTW_BRONZE || cardType == CardType.TOTW_SILVER || cardType == CardType.TOTW_GOLD) ? "#d6c263"
                        : (cardType == CardType.TOTS_GOLD || cardType == CardType.TOTS_SILVER || cardType == CardType.TOTS_BRONZE) ? "#e7db98"
                        : "#433111");
    }

    /**
     * Colour for overall rating and position text, also first match wins with "#433111" as the
     * default. For example, MOTM and TOTGS give "#14388a", while PRO, PINK and FUTTIE share
     * "#000000".
     */
    public static int getColorForCardOverallAndPostion(CardType cardType) {
        return Color.parseColor(cardType == CardType.TOTS_GOLD || cardType == CardType.TOTS_SILVER || cardType == CardType.TOTS_BRONZE ? "#e7db98"
                : (cardType == CardType.GREEN) ? "#538740"
                : (cardType == CardType.PRO || cardType == CardType.PINK || cardType == CardType.FUTTIE) ? "#000000"
                : (cardType == CardType.IMOTM || cardType == CardType.ORANGE) ? "#7a0600"
                : (cardType == CardType.MOVEMBER) ? "#442916"
                : (cardType == CardType.MOTM || cardType == CardType.TOTGS) ? "#14388a"
                : (cardType == CardType.RB || cardType == CardType.SBC || cardType == CardType.SBC_PREMIUM || cardType == CardType.OTW
                || cardType == CardType.POTM || cardType == CardType.RED_BRONZE || cardType == CardType.RED_SILVER || cardType == CardType.RED_GOLD
                || cardType == CardType.TOTS_GOLD || cardType == CardType.TOTS_SILVER || cardType == CardType.TOTS_BRONZE
                || cardType == CardType.TOTY || cardType == CardType.SCREAM) ? "#ffffff"
                : "#433111");
    }

    /**
     * Fixed width from the bounds, but the height wraps the text. The bounds height only sets the
     * font size (half of it), so a height of 40 gives a 20px font on a view as tall as its text.
     */
    public TextView newCardTextView(ViewBounds viewBounds, String text, int textColor) {
        TextView res = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewBounds.width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        res.setTextColor(textColor);
        res.setGravity(Gravity.CENTER_HORIZONTAL);
        res.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.5));
        res.setLayoutParams(params);
        res.setText(text);
        res.setTypeface(res.getTypeface(), Typeface.BOLD);

        return res;
    }

    /**
     * Attribute text coloured by getColorForCardType rather than by the name or overall lookups.
     */
    public TextView newAttributeTextView(ViewBounds viewBounds, String text, CardType cardType) {
        return newAttributeTextView(viewBounds, text, getColorForCardType(cardType));
    }

    /**
     * Same as the int overload of newCardTextView, except the text is left-aligned within the
     * bounds width.
     */
    public TextView newAttributeTextView(ViewBounds viewBounds, String text, int textColor) {
        TextView res = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewBounds.width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        res.setTextColor(textColor);
        res.setGravity(Gravity.LEFT);
        res.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.5));
        res.setLayoutParams(params);
        res.setText(text);
        res.setTypeface(res.getTypeface(), Typeface.BOLD);

        return res;
    }

    /**
     * Empty image view placed and sized exactly by the bounds; the other two overloads start from
     * it and then fill it.
     */
    public ImageView newImageView(ViewBounds viewBounds) {
        ImageView imageView = new ImageView(getContext());

        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(viewBounds.width, viewBounds.height);
        paramsImage.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        imageView.setLayoutParams(paramsImage);
        return imageView;
    }

    /**
     * Builds the view first so it already has its final params. A new ActivityUtils on the
     * activity then receives the resource id, the view and the bounds' width and height through
     * setScaledBitmapBackground.
     */
    public ImageView newImageView(int resId, ViewBounds viewBounds) {
        ImageView imageView = newImageView(viewBounds);
        ActivityUtils activityUtils = new ActivityUtils(activity);
        activityUtils.setScaledBitmapBackground(getResources(), resId, imageView, viewBounds.width, viewBounds.height);

        return imageView;
    }

    /**
     * Sets the drawable as the image content with setImageDrawable, unlike the resId overload,
     * which goes through ActivityUtils.
     */
    public ImageView newImageView(Drawable drawable, ViewBounds viewBounds) {
        ImageView imageView = newImageView(viewBounds);
        imageView.setImageDrawable(drawable);

        return imageView;
    }

    /**
     * Horizontal scroll container given the exact bounds through setViewBounds.
     */
    public HorizontalScrollView newScrollLock(ViewBounds viewBounds) {
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        setViewBounds(viewBounds, scrollView);
        return scrollView;
    }

    /**
     * Replaces the view's layout params with new RelativeLayout params built from the bounds, so
     * any rules or margins set earlier are lost. These params suit a RelativeLayout parent.
     */
    public void setViewBounds(ViewBounds viewBounds, View view) {
        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(viewBounds.width, viewBounds.height);
        paramsImage.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        view.setLayoutParams(paramsImage);
    }

    /**
     * Wraps both dimensions so the layout grows with its children; only the bounds' x and y are
     * used.
     */
    public RelativeLayout newRelativeLayoutForAtts(ViewBounds viewBounds) {
        RelativeLayout res = new RelativeLayout(getContext());

        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsImage.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        res.setLayoutParams(paramsImage);
        return res;
    }

    public RelativeLayout newRelativeLayoutForCard(ViewBounds viewBounds) {
        RelativeLayout res = new RelativeLayout(getContext());

        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(viewBounds.width, viewBounds.height);
        paramsImage.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        res.setLayoutParams(paramsImage);
        return res;
    }

    /**
     * Fixed-size layout centred in its RelativeLayout parent through CENTER_IN_PARENT, with the
     * bounds margins also set.
     */
    public RelativeLayout newRelativeLayoutForCardContainer(ViewBounds viewBounds) {
        RelativeLayout res = new RelativeLayout(getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewBounds.width, viewBounds.height);
        params.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        res.setLayoutParams(params);


        return res;
    }

    public RelativeLayout newRelativeLayout(ViewBounds viewBounds) {
        RelativeLayout res = new RelativeLayout(getContext());

        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(viewBounds.width, viewBounds.height);
        paramsImage.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        res.setLayoutParams(paramsImage);

        return res;
    }


    /**
     * Fixed-size RelativeLayout centred horizontally in its parent.
     */
    public RelativeLayout newRelativeLayoutForRank(ViewBounds viewBounds) {
        RelativeLayout res = new RelativeLayout(getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewBounds.width, viewBounds.height);
        params.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        res.setLayoutParams(params);
        return res;
    }


    /**
     * The orientation is the caller's LinearLayout.HORIZONTAL or VERTICAL value. The layout itself
     * is placed with RelativeLayout params.
     */
    public LinearLayout newLinearLayout(ViewBounds viewBounds, int orientation) {
        LinearLayout res = new LinearLayout(getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewBounds.width, viewBounds.height);
        params.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        res.setOrientation(orientation);
        res.setLayoutParams(params);


        return res;
    }

    /**
     * Score view with a fixed size and centred text at half the height. No text is set, so the
     * caller fills it in later.
     */
    public TextView newTextViewForScore(ViewBounds viewBounds) {
        TextView res = new TextView(getContext());

        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(viewBounds.width, viewBounds.height);
        paramsImage.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        res.setGravity(Gravity.CENTER);
        res.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.5));
        res.setLayoutParams(paramsImage);

        return res;
    }

    /**
     * Wraps both dimensions and is offset by the bounds. It shows R.string.new_info in a fixed
     * colour literal at half the bounds height, rotated 30 degrees about its centre, the default
     * pivot.
     */
    public TextView newTextViewForNewItem(ViewBounds viewBounds) {
        TextView result = new TextView(getContext());
        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsImage.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        String col = "#FF0000";
        result.setTextColor(Color.parseColor(col));
        result.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.5));
        result.setLayoutParams(paramsImage);
        result.setText(R.string.new_info);
        result.setRotation(30);

        return result;
    }

    /**
     * Message for an empty tab, centred in its RelativeLayout parent with no margins. textSize is
     * applied as pixels, not sp.
     */
    public TextView newTextViewEmptyTab(int textSize, String text) {
        TextView res = new TextView(getContext());
        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsImage.addRule(RelativeLayout.CENTER_IN_PARENT);
        res.setGravity(Gravity.CENTER);
        res.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        res.setText(text);
        res.setLayoutParams(paramsImage);
        return res;
    }

    /**
     * Grey, bold R.string.tap_here hint, centred horizontally and pushed down by offsetY pixels of
     * top margin. textSize is in pixels.
     */
    public TextView createTapHereView(int offsetY, int textSize) {
        TextView tapHereView = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParamsTap = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTap.setMargins(0, offsetY, 0, 0);
        layoutParamsTap.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tapHereView.setLayoutParams(layoutParamsTap);
        tapHereView.setTypeface(tapHereView.getTypeface(), Typeface.BOLD);
        tapHereView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tapHereView.setText(R.string.tap_here);
        tapHereView.setTextColor(Color.GRAY);

        return tapHereView;
    }

}
