/*
 * Shows countries as grid cells with a flag, a localized name and a have/all count; for example,
 * have 5 and all 23 display as "5/23". The name field is a string resource name resolved through
 * ActivityUtils.getStringResourceByName, and fileName picks the flag image. A recycled cell is
 * refilled; otherwise grid_view_flag_elem is inflated.
 */
package com.solvenix.dogefut.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.game.CountryInfo;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class FlagAdapter extends BaseAdapter {
    private Context mContext;
    private List<CountryInfo> countryInfos;
    private Activity activity;
    private LayoutInflater inflater;

    public FlagAdapter(Context c, List<CountryInfo> countryInfos, Activity activity, LayoutInflater inflater) {
        mContext = c;
        this.countryInfos = countryInfos;
        this.activity = activity;
        this.inflater = inflater;
    }

    /**
     * The cell count follows the list size.
     */
    public int getCount() {
        return countryInfos.size();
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
            relativeLayout = (ViewGroup) inflater.inflate(R.layout.grid_view_flag_elem, parent, false);


        } else {
            relativeLayout = (ViewGroup) convertView;
        }

        // Built on each call to supply both the flag drawable and the name string.
        ActivityUtils activityUtils = new ActivityUtils(activity);
        // The position indexes the list directly and must be below getCount().
        CountryInfo countryInfo = countryInfos.get(position);
        ((ImageView) relativeLayout.findViewById(R.id.flag)).setImageDrawable(activityUtils.getPngFlag(countryInfo.fileName));
        ((TextView) relativeLayout.findViewById(R.id.country)).setText(activityUtils.getStringResourceByName(countryInfo.name));
        ((TextView) relativeLayout.findViewById(R.id.result)).setText(countryInfo.have + "/" + countryInfo.all);
        return relativeLayout;
    }
}
