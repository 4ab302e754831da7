package com.solvenix.dogefut.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.game.RankInfo;

import java.util.List;

/**
 * Shows rank entries as grid cells with the rank number and a have/all count, using text only and
 * no images. A recycled cell is refilled; otherwise grid_view_rank_elem is inflated. getItem and
 * getItemId return null and 0 for every position.
 */
public class RankAdapter extends BaseAdapter {
    private Context mContext;
    private List<RankInfo> ranks;
    private Activity activity;
    private LayoutInflater inflater;

    public RankAdapter(Context c, List<RankInfo> ranks, Activity activity, LayoutInflater inflater) {
        mContext = c;
        this.ranks = ranks;
        this.activity = activity;
        this.inflater = inflater;
    }

    /**
     * One cell per rank entry.
     */
    public int getCount() {
        return ranks.size();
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
            relativeLayout = (ViewGroup) inflater.inflate(R.layout.grid_view_rank_elem, parent, false);
        } else {
            relativeLayout = (ViewGroup) convertView;
        }

        // The rank is turned into text with String.valueOf, and the counts are joined as
        // "have/all", for example "4/12".
        RankInfo rankInfo = ranks.get(position);
        ((TextView) relativeLayout.findViewById(R.id.rank)).setText(String.valueOf(rankInfo.rank));
        ((TextView) relativeLayout.findViewById(R.id.result)).setText(rankInfo.have + "/" + rankInfo.all);
        return relativeLayout;
    }
}
