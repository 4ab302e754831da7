/*
 * Shows the champions screen, either as a locked layout or as a half-ring pie of wins against
 * losses with buttons to play on or to claim the reward. onCreateView picks the layout from the
 * state service's locked flag and fetches the AppManager. onViewCreated then calls showDraw on
 * first creation, and showDraw runs showPie only when the mode is unlocked. showPie wires the
 * buttons and sets up the chart, and setData reads the counts again to fill it. The finish button
 * passes the win count to RankDialogCreator, and the play button sends a freshly built challenge
 * to MainActivity.gotoSquadBuilder.
 */
package com.solvenix.dogefut.champions;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.sbc.AnyPlayersRequirement;
import com.solvenix.dogefut.sbc.SquadBuilderChallange;
import com.solvenix.dogefut.utils.ActivityUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;

public class ChampionsFragment extends Fragment {

    private ViewGroup mainView;
    private ViewGroup container;
    private LayoutInflater inflater;
    private MainActivity mainActivity;
    private PieChart mChart;
    private AppManager appManager;
    /**
     * Placeholder slice size used when no match has been played, so the chart still draws two
     * equal halves; the value formatter prints it as 0.
     */
    private static final int SPECIAL_EMPTY_VALUE = 100;

    /**
     * Inflates one of two layouts from the locked flag, and showDraw checks the same flag before
     * filling the chart. Casting getActivity to MainActivity throws ClassCastException if the host
     * activity is of another type.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;

        mainActivity = (MainActivity) getActivity();
        if (mainActivity.getStateService().isFutChampionsLocked()) {
            mainView = (ViewGroup) inflater.inflate(R.layout.champions_locked_layout, container, false);
        } else {
            mainView = (ViewGroup) inflater.inflate(R.layout.champions_layout, container, false);
        }
        // The AppManager is reached through the application context and kept for the claim dialog.
        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        appManager = application.getAppManager();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only on first creation; when a saved state exists, the chart and listeners are not
        // set up again here.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        if (!mainActivity.getStateService().isFutChampionsLocked()) {
            showPie();
        }
    }

    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString(mainActivity.getString(R.string.bilans));

        return s;
    }

    public void showPie() {
        // Captured as final so the click listeners below keep the counts read when the screen was
        // built, even if the state service changes later.
        final int wins = mainActivity.getStateService().getFutChampionsWins();
        final int loses = mainActivity.getStateService().getFutChampionsLoses();

        View gotoFutSquadButton = mainView.findViewById(R.id.goto_fut_squad);
        View finishFutButton = mainView.findViewById(R.id.finish_fut);
        finishFutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new RankDialogCreator(mainActivity, appManager).showRewardDialog(wins);
            }
        });

        // The play button stays open while fewer than 40 matches are counted: 25 wins and 14
        // losses (39) still show it, while 25 and 15 hide it.
        if (wins + loses < 40) {
            gotoFutSquadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
                    squadBuilderChallange.futChampionsChallenge = true;
                    squadBuilderChallange.code = "fut";
                    squadBuilderChallange.tournamentCardImg = "t0";
                    squadBuilderChallange.requirements = new ArrayList<>();
                    squadBuilderChallange.requirements.add(new AnyPlayersRequirement());
                    mainActivity.gotoSquadBuilder(squadBuilderChallange);
                }
            });
        } else {
            gotoFutSquadButton.setVisibility(View.GONE);
        }

        mChart = (PieChart) mainView.findViewById(R.id.pie);
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setUsePercentValues(false);
        mChart.getDescription().setEnabled(false);
        mChart.setCenterText(generateCenterSpannableText());

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setDrawCenterText(true);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(true);
        // A 180-degree maximum angle with rotation starting at 180 degrees draws a half ring
        // across the top, and the centre text is shifted up by 20 to sit inside it.
        mChart.setMaxAngle(180f);
        mChart.setRotationAngle(180f);
        mChart.setCenterTextOffset(0, -20);

        Legend legend = mChart.getLegend();
        legend.setEnabled(false);

        // Data is set before animateY so the animation has entries to draw.
        setData();

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(12f);
    }

    private void setData() {
        ArrayList<PieEntry> values = new ArrayList<PieEntry>();
        int loses = mainActivity.getStateService().getFutChampionsLoses();
        int wins = mainActivity.getStateService().getFutChampionsWins();
        // A zero total would leave no slices, so two equal placeholders are drawn instead. Any
        // nonzero count uses the real values; for example, 3 wins and 0 losses gives one full
        // slice.
        if (loses == 0 && wins == 0) {
            values.add(new PieEntry(SPECIAL_EMPTY_VALUE, mainActivity.getString(R.string.wins)));
            values.add(new PieEntry(SPECIAL_EMPTY_VALUE, mainActivity.getString(R.string.loses)));
        } else {
            values.add(new PieEntry(wins, mainActivity.getString(R.string.wins)));
            values.add(new PieEntry(loses, mainActivity.getString(R.string.loses)));
        }

        PieDataSet dataSet = new PieDataSet(values, mainActivity.getString(R.string.bilans));
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);

        PieData data = new PieData(dataSet);
        IValueFormatter valueFormatter = new IValueFormatter() {

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Prints counts as whole numbers, so 7.0 becomes "7", and prints the placeholder
                // 100 as "0".
                return value == SPECIAL_EMPTY_VALUE ? "0" : String.valueOf((int) value);
            }
        };
        data.setValueFormatter(valueFormatter);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);
        // invalidate makes the chart redraw at once with the new data.
        mChart.invalidate();
    }

    @Override
    public void onDestroyView() {
        // Unbinding also takes out the child views, so it waits for the view's end: a screen that
        // was only stopped comes back as it was.
        ActivityUtils.unbindDrawables(mainView);
        super.onDestroyView();
    }
}
