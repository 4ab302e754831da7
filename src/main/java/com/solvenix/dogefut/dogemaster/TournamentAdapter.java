/*
 * Binds each active tournament to one grid row that shows its image, name, stage text and buttons.
 * The rows read the list passed in at construction, which ActiveTournamentsFragment takes from the
 * DAO. A tournament that can take a team opens the squad builder with a challenge built from that
 * tournament. A tournament already in progress first tells the DAO which tournament is current,
 * then opens the tournament screen. The requirements button shows the same kind of challenge's
 * requirements in a dialog.
 */
package com.solvenix.dogefut.dogemaster;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.sbc.SBCRequirement;
import com.solvenix.dogefut.sbc.SquadBuilderChallange;
import com.solvenix.dogefut.squadbuilder.SquadBuilderFragment;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.Arrays;
import java.util.List;

public class TournamentAdapter extends BaseAdapter {

    private List<ActiveTournament> items;
    private MainActivity mainActivity;
    private LayoutInflater inflater;

    public TournamentAdapter(List<ActiveTournament> items, MainActivity mainActivity, LayoutInflater inflater) {
        this.items = items;
        this.mainActivity = mainActivity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        // The row count follows the list's size on each call, so the list must not be null.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewGroup relativeLayout;

        // Recycled views keep their earlier visibility and listeners. Only one of the add and show
        // buttons is made visible, and the other is hidden.
        if (convertView == null) {
            relativeLayout = (ViewGroup) inflater.inflate(R.layout.tournament_elem_layout, parent, false);
        } else {
            relativeLayout = (ViewGroup) convertView;
        }

        final ActiveTournament activeTournament = items.get(position);

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);

        ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.tournament_image);

        // The image is loaded from the tournaments asset folder, using the card image name.
        imageView.setImageDrawable(activityUtils.getPngImageFromAsset("tournaments", activeTournament.cardImg));

        TextView textViewName = (TextView) relativeLayout.findViewById(R.id.tournament_name);

        textViewName.setText(activeTournament.name);


        TextView statusTextView = (TextView) relativeLayout.findViewById(R.id.status_text);

        String status;
        // Each status selects a string resource for the stage. FINISHED and any status not listed
        // fall back to the add-team text, the same as READY_TO_ADD.
        switch (activeTournament.status) {
            case READY_TO_ADD:
                status = mainActivity.getString(R.string.add_your_team);
                break;
            case WAIT_FOR_PLAYERS:
                status = mainActivity.getString(R.string.final_1_8);
                break;
            case WATCHED1:
                status = mainActivity.getString(R.string.quarterfinal);
                break;
            case WATCHED2:
                status = mainActivity.getString(R.string.semi_final);
                break;
            case WATCHED3:
                status = mainActivity.getString(R.string.final_final);
                break;
            default:
                status = mainActivity.getString(R.string.add_your_team);
                break;
        }
        statusTextView.setText(status);

        View reqTeamButton = relativeLayout.findViewById(R.id.requirements_button);
        // setOnClickListener replaces the previous listener on a recycled row, so each click uses
        // the tournament at this position.
        reqTeamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SquadBuilderChallange sbc = activeTournamentToSBC(activeTournament);

                SquadBuilderFragment.showKnockoutRequirementsDialog(null, mainActivity, sbc);
            }
        });


        // A finished tournament gets the add button and the squad-builder path, just like one
        // ready for a team.
        if (activeTournament.status == TournamentStatus.READY_TO_ADD ||
                activeTournament.status == TournamentStatus.FINISHED) {
            View addTeamButton = relativeLayout.findViewById(R.id.add_team_button);
            addTeamButton.setVisibility(View.VISIBLE);
            relativeLayout.findViewById(R.id.show_button).setVisibility(View.GONE);

            addTeamButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SquadBuilderChallange sbc = activeTournamentToSBC(activeTournament);

                    mainActivity.gotoSquadBuilder(sbc);
                }
            });

        } else {
            TextView showButton = (TextView) relativeLayout.findViewById(R.id.show_button);
            showButton.setVisibility(View.VISIBLE);
            relativeLayout.findViewById(R.id.add_team_button).setVisibility(View.GONE);

            showButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // gotoTournament takes no arguments, so the tournament is first chosen through
                    // the DAO by its number and room.
                    mainActivity.firebaseTournamentDao.setCurrentTournament(activeTournament.num, activeTournament.room);

                    mainActivity.gotoTournament();
                }
            });


        }

        return relativeLayout;
    }

    @NonNull
    private SquadBuilderChallange activeTournamentToSBC(ActiveTournament activeTournament) {
        // Builds a challenge with no formation and no reward. Its code is t followed by the
        // number, so tournament 3 gives t3. The single requirement is wrapped in a fixed-size list
        // from Arrays.asList.
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.formation = null;
        sbc.rewardPlayerId = null;
        sbc.requirements = Arrays.asList(activeTournament.requirement);
        sbc.code = "t" + activeTournament.num;
        sbc.tournamentCardImg = activeTournament.cardImg;
        sbc.allowedCards = activeTournament.allowedCards;
        sbc.tournamentNum = activeTournament.num;
        sbc.tournamentName = activeTournament.name;
        return sbc;
    }
}
