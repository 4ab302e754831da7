/*
 * Grid adapter that draws each mission as its reward card with a status label. The label reads
 * done when StateService has the mission finished and active when it is the current mission;
 * otherwise it is hidden. Cells are recycled, and every call sets the label's visibility, so a
 * reused cell does not keep an earlier mission's label.
 */
package com.solvenix.dogefut.missions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.adapter.CardAdapter;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class MissionsAdapter extends BaseAdapter {

    private MainActivity activity;
    private LayoutInflater inflater;
    private CardService cardService;

    private List<Mission> missions;

    public MissionsAdapter(List<Mission> missions, MainActivity activity, LayoutInflater inflater, CardService cardService) {
        this.cardService = cardService;
        this.missions = missions;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return missions.size();
    }

    /**
     * Returns null; callers look missions up in their own list by position, as MissionFragment
     * does.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup relativeLayout;
        // Reuses the recycled cell when one is given; only a null convertView inflates a new one.
        if (convertView == null) {
            relativeLayout = (ViewGroup) inflater.inflate(R.layout.grid_view_card_elem, parent, false);
        } else {
            relativeLayout = (ViewGroup) convertView;
        }
        ActivityUtils activityUtils = new ActivityUtils(activity);

        Mission mission = missions.get(position);

        // The card is found by reward id and its fields are read below, so every reward id must
        // resolve to a card.
        Card card = cardService.getCardDao().findById(mission.rewardPlayerId);

        CardAdapter.initCardViews(relativeLayout, activityUtils, card, false, false, cardService.hasTrueName(card.playerId), 0, cardService);
        StateService stateService = activity.getAppManager().getStateService();
        TextView doneTextView = (TextView) relativeLayout.findViewById(R.id.done_text_view);

        boolean finished = stateService.isMissionFinished(mission.code);
        boolean missionActive = mission.code.equals(stateService.getCurrentMission());

        // Finished takes priority over active. INVISIBLE rather than GONE keeps the label's space
        // in the layout when it is hidden.
        if (finished) {
            doneTextView.setText(R.string.done);
            doneTextView.setVisibility(View.VISIBLE);
        } else if (missionActive) {
            doneTextView.setText(R.string.active);
            doneTextView.setVisibility(View.VISIBLE);

        } else {
            doneTextView.setVisibility(View.INVISIBLE);
        }

        return relativeLayout;
    }
}
