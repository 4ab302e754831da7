/*
 * Binds a list of SavedSquad entries to rows of the squads_row layout, showing each squad's name
 * and score. Tapping a row's load or delete button passes that row's squad to the matching
 * callback. The list is kept by reference, so a caller that changes it must tell the adapter the
 * data changed before the list view redraws.
 */
package com.solvenix.dogefut.squadbuilder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut.R;

import java.util.List;

public class SavedSquadAdapter extends BaseAdapter {
    List<SavedSquadDao.SavedSquad> savedSquads;

    private LayoutInflater inflater;
    private ButtonClickListener loadButtonClickListener;
    private ButtonClickListener delButtonClickListener;


    public SavedSquadAdapter(Context c, List<SavedSquadDao.SavedSquad> savedSquads, LayoutInflater inflater) {
        this.savedSquads = savedSquads;
        this.inflater = inflater;
    }

    /**
     * Both listeners must be set before any row button is tapped, since the click handlers call
     * them without a null check.
     */
    public void setClickListeners(ButtonClickListener loadButtonClickListener , ButtonClickListener delButtonClickListener) {
        this.loadButtonClickListener = loadButtonClickListener;
        this.delButtonClickListener = delButtonClickListener;
    }

    public int getCount() {
        return savedSquads.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup linearLayout;

        // A recycled row from convertView is reused, and a new row is inflated only when none is
        // given; attachToRoot false leaves adding the row to parent to the list view.
        if (convertView == null) {
            linearLayout = (ViewGroup) inflater.inflate(R.layout.squads_row, parent, false);
        } else {
            linearLayout = (ViewGroup) convertView;
        }

        final SavedSquadDao.SavedSquad savedSquad = savedSquads.get(position);

        ((TextView) linearLayout.findViewById(R.id.squad_name)).setText(savedSquad.name);

        ((TextView) linearLayout.findViewById(R.id.squad_team_rating)).setText(String.valueOf(savedSquad.score));

        // The listeners are replaced on every bind, so a recycled row reports the squad at its
        // current position and not the one it showed before.
        linearLayout.findViewById(R.id.load_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadButtonClickListener.click(savedSquad);
            }
        });
        linearLayout.findViewById(R.id.del_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delButtonClickListener.click(savedSquad);
            }
        });

        return linearLayout;
    }

    /**
     * Callback that receives the squad whose row button was tapped.
     */
    public interface ButtonClickListener {
        public void click(SavedSquadDao.SavedSquad savedSquad);
    }
}
