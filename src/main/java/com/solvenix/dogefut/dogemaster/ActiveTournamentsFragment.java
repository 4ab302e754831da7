/*
 * Shows the list of active tournaments with the player's flag, and shows a connecting view while
 * that list is being fetched. When the view is first built, showDraw sets up the flag and the
 * buttons, then calls refreshGrid. refreshGrid shows the tournaments that the activity's
 * FirebaseTournamentDao already holds, or else logs in and retrieves the list before showing it.
 * The grid rows come from a TournamentAdapter over the DAO's active tournaments list. onCreateView
 * must run first, because it stores the container, inflater and activity that the later methods
 * read.
 */
package com.solvenix.dogefut.dogemaster;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class ActiveTournamentsFragment extends Fragment {
    private ViewGroup container;
    private View connectingLayoutView;
    private View tournamentLayoutView;
    private LayoutInflater inflater;
    private GridView gridView;
    private MainActivity mainActivity;
    private AppManager appManager;
    private ViewGroup mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept because showDraw and refreshGrid look up their views in this container, not in
        // mainView.
        this.container = container;
        this.inflater = inflater;
        this.mainView = (ViewGroup) inflater.inflate(R.layout.tournaments_list_layout, container, false);

        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        appManager = application.getAppManager();
        mainActivity = (MainActivity)getActivity();


        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only a fresh creation draws the screen here; when a saved state exists, showDraw is not
        // called.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        final ImageView flagImage = (ImageView) container.findViewById(R.id.flag_image);
        Button flagButton = (Button) container.findViewById(R.id.flag_button);
        // The flag number becomes part of an asset name: flag 12 loads the drawable named f_12.
        int flag = mainActivity.getStateService().getFlagOrDefault();
        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        Drawable drawable = activityUtils.getPngFlag("f_" + flag);
        flagImage.setImageDrawable(drawable);

        flagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.gotoChooseFlag();
            }
        });


        gridView = (GridView) container.findViewById(R.id.gridview);

        tournamentLayoutView = container.findViewById(R.id.tournament_layout);
        connectingLayoutView = container.findViewById(R.id.connecting_server_layout);

        container.findViewById(R.id.tournament_cups).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.gotoTournamentThropy();
            }
        });


        // refreshGrid reads gridView and both layout views found above, so it has to stay after
        // these lookups.
        refreshGrid();


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()

        {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
            }
        });
    }


    /**
     * Public entry point for other classes; it does exactly what refreshGrid does.
     */
    public void refreshTournaments() {
        refreshGrid();
    }

    public void refreshGrid() {
        // When tournaments are already loaded, no network call is made. Otherwise the connecting
        // view covers the grid until the fetch ends.
        if (mainActivity.firebaseTournamentDao.hasActiveTournaments()) {
            showGrid();
        } else {
            connectingLayoutView.setVisibility(View.VISIBLE);
            tournamentLayoutView.setVisibility(View.GONE);

            final FirebaseTournamentDao firebaseTournamentDao = mainActivity.firebaseTournamentDao;
            // Login comes first, and the tournament list is retrieved only after a login succeeds.
            firebaseTournamentDao.login(mainActivity.getStateService().getPlayerId(),
                    mainActivity.getStateService().getDisplayPlayerName(),
                    new FirebaseTournamentDao.LoginCallBack() {
                        @Override
                        public void onLogin(boolean success) {
                            if (success) {
                                firebaseTournamentDao.retrieveTournamentsList(new FirebaseTournamentDao.RetrieveTournamentsCallBack() {
                                    @Override
                                    public void onRetrieveTournaments(List<ActiveTournament> tournaments) {
                                        // The callback can arrive after the fragment has been
                                        // removed; isAdded keeps it from touching views or showing
                                        // dialogs then.
                                        if (isAdded()) {
                                            // A null list and an empty list get different
                                            // messages, but showGrid runs in both cases. So once
                                            // any result arrives, the connecting view is replaced.
                                            if (tournaments == null) {
                                                showAlertDialog(R.string.server_down_tournament);
                                            } else if (tournaments.size() == 0) {
                                                showAlertDialog(R.string.please_update_app_tournaments);
                                            }
                                            showGrid();
                                        }
                                    }
                                });


                            } else {
                                // When login fails, only a toast appears and the connecting view
                                // stays on screen.
                                Toast.makeText(mainActivity, R.string.gamehelper_sign_in_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void showAlertDialog(int stringId) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(mainActivity);
        dlgAlert.setTitle(R.string.error);
        dlgAlert.setMessage(stringId);
        dlgAlert.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        AlertDialog alertDialog = dlgAlert.create();
        // Any exception thrown by show is caught here, and the dialog is simply not shown.
        try {
            alertDialog.show();
        } catch (Exception ex) {

        }
    }


    private void showGrid() {
        connectingLayoutView.setVisibility(View.GONE);
        tournamentLayoutView.setVisibility(View.VISIBLE);

        // A new adapter is built on each call, so the grid reflects the DAO's list as it stands at
        // that moment.
        gridView.setAdapter(new TournamentAdapter(mainActivity.firebaseTournamentDao.getActiveTournamentsList(), mainActivity, inflater));
    }


    @Override
    public void onDestroyView() {
        // Unbinding also takes out the child views, so it waits for the view's end: a screen that
        // was only stopped comes back as it was.
        ActivityUtils.unbindDrawables(mainView);
        super.onDestroyView();
    }


}
