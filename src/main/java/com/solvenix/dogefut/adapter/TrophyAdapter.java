/*
 * Shows Trophy entries as cells from the tournament_thropy_elem layout, each with a background
 * image and a name. The image comes from the "tournaments" asset folder through a per-call
 * ActivityUtils. A count above 1 is shown as a prefix on the name. A recycled cell is refilled
 * instead of being inflated again.
 */
package com.solvenix.dogefut.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class TrophyAdapter extends BaseAdapter {
    private List<Trophy> trophies;

    private Activity activity;
    private LayoutInflater inflater;

    public TrophyAdapter(List<Trophy> trophies, Activity activity, LayoutInflater inflater) {
        this.trophies = trophies;
        this.activity = activity;
        this.inflater = inflater;
    }

    /**
     * One cell per trophy; an empty list shows nothing.
     */
    public int getCount() {
        return trophies.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup relativeLayout;
        if (convertView == null) {  // if it's not recycled, initialize some attributes
            relativeLayout = (ViewGroup) inflater.inflate(R.layout.tournament_thropy_elem, parent, false);
        } else {
            relativeLayout = (ViewGroup) convertView;
        }

        ActivityUtils activityUtils = new ActivityUtils(activity);
        Trophy trophy = trophies.get(position);

        // The image is set as the view's background rather than as image content.
        relativeLayout.findViewById(R.id.tournament_image).setBackgroundDrawable(activityUtils.getPngImageFromAsset("tournaments", trophy.trophyFile));
        ((TextView) relativeLayout.findViewById(R.id.tournament_name)).setText((trophy.cnt > 1 ? trophy.cnt + "x " : "") + trophy.trophyName);

        return relativeLayout;
    }
}
