/*
 * Builds the position and league/club filter popups for a filter bar inside container, and keeps
 * that bar's views in step with the current choice. setupFilters wires four buttons: two open
 * popup menus and two clear a filter. Each choice or clear first updates the bar through
 * refreshPosition or refreshLeague, then reports it to the FilterCallBack. The league popup
 * encodes leagues and clubs into menu group and item ids, and its click handler decodes them
 * against the same laguageIds and clubs maps given to the constructor.
 */
package com.solvenix.dogefut.app;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.game.Club;
import com.solvenix.dogefut.game.League;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PopupCreator {

    private Activity activity;
    private Map<Integer, League> laguageIds;
    /**
     * Keyed by league id; the iteration order of each inner map's values sets the club order in
     * the menu and must stay the same until a click is decoded.
     */
    private final Map<Integer, Map<Integer, ClubInfo>> clubs;
    private ViewGroup container;
    // Club menu item ids start at this value to keep them apart from league ids
    private final static int MENU_ITEM_SHIFT = 10000;

    public PopupCreator(Activity activity, Map<Integer, League> laguageIds, Map<Integer, Map<Integer, ClubInfo>> clubs, ViewGroup container) {
        this.activity = activity;
        this.laguageIds = laguageIds;
        this.clubs = clubs;
        this.container = container;
    }

    public void setupFilters(final FilterCallBack filterCallBack) {
        final Button postionFilterButton = (Button) container.findViewById(R.id.choose_position);
        postionFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item's id is its index in this list, which the click handler reads back.
                List<String> positionList = Arrays.asList("GK", "ST", "CF", "CAM", "CDM", "CM", "RM", "LM", "RW", "LW", "RWB", "LWB", "RB", "LB", "CB");
                createFormationPopup(postionFilterButton, positionList, filterCallBack);
            }
        });

        final Button leagueFilterButton = (Button) container.findViewById(R.id.choose_league);
        leagueFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createLeaguePopup(leagueFilterButton, laguageIds, clubs, filterCallBack);
            }
        });

        Button clearPostionFilterButton = (Button) container.findViewById(R.id.clear_position);
        clearPostionFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing passes null both to the view update and to the callback.
                refreshPosition(null);
                filterCallBack.onChangePosition(null);
            }
        });

        Button leaguePostionFilterButton = (Button) container.findViewById(R.id.clear_country_league);
        leaguePostionFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLeague(null, null);
                filterCallBack.onChangeLeague(null, null);
            }
        });
    }

    private void createFormationPopup(Button popupButton, final List<String> positionList, final FilterCallBack filterCallBack) {
        PopupMenu popup = new PopupMenu(activity, popupButton);
        Menu menu = popup.getMenu();
        for (int i = 0; i < positionList.size(); i++) {
            // Id and order are both the index, so "CAM" gets id 3 and is shown fourth.
            menu.addSubMenu(Menu.NONE, i, i, positionList.get(i));
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String position = positionList.get(item.getItemId());
                refreshPosition(position);
                filterCallBack.onChangePosition(position);
                return true;
            }
        });
        popup.show();
    }

    private void createLeaguePopup(Button popupButton, final Map<Integer, League> laguageIds, final Map<Integer, Map<Integer, ClubInfo>> clubs, final FilterCallBack filterCallBack) {
        PopupMenu popup = new PopupMenu(activity, popupButton);
        Menu menu = popup.getMenu();
        // Hidden leagues are skipped; a visible league uses its id as both item id and order, so
        // leagues appear sorted by id.
        for (League league : laguageIds.values()) {
            if(!league.hidden) {
                SubMenu subMenu = menu.addSubMenu(Menu.NONE, league.id, league.id, league.code);
                // A club submenu is built only when the league has at least one club listed.
                if (clubs != null && clubs.get(league.id) != null && clubs.get(league.id).size() > 0) {
                    // The "All" entry uses the league id as its group so the click handler can
                    // find the league again.
                    subMenu.addSubMenu(league.id, MENU_ITEM_SHIFT, 0, activity.getString(R.string.all) + " " + league.code);
                    List<ClubInfo> clubsInfo = new ArrayList<>(clubs.get(league.id).values());
                    if (clubsInfo != null) {
                        for (int j = 0; j < clubsInfo.size(); j++) {
                            ClubInfo clubInfo = clubsInfo.get(j);
                            String name = clubInfo.club.code + " (" + String.valueOf(clubInfo.have) + ")";
                            // Example: for league 5, the club at index 2 gets group 5 and id
                            // 10003, and the "All" entry keeps order 0 so it stays first.
                            subMenu.addSubMenu(league.id, MENU_ITEM_SHIFT + j + 1, j + 1, name);
                        }
                    }
                }
            }
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean shouldClose = true;
                int leagueId = item.getItemId();
                // League ids must stay below MENU_ITEM_SHIFT or they would be read as club
                // entries; a league with clubs returns false so the popup stays open while its
                // submenu shows.
                if (leagueId < MENU_ITEM_SHIFT) {
                    if (clubs != null && clubs.get(leagueId) != null && clubs.get(leagueId).size() > 0) {
                        shouldClose = false;
                    } else {
                        League league = laguageIds.get(leagueId);
                        refreshLeague(league, null);
                        filterCallBack.onChangeLeague(league, null);
                    }
                } else if (leagueId == MENU_ITEM_SHIFT) {
                    leagueId = item.getGroupId();
                    League league = laguageIds.get(leagueId);
                    refreshLeague(league, null);
                    filterCallBack.onChangeLeague(league, null);
                } else if (leagueId > MENU_ITEM_SHIFT) {
                    leagueId = item.getGroupId();
                    League league = laguageIds.get(leagueId);
                    // Reverses the encoding: id 10003 minus 10000 minus 1 gives index 2 in a list
                    // rebuilt from the same inner map's values.
                    Club club = new ArrayList<ClubInfo>(clubs.get(item.getGroupId()).values()).get(item.getItemId() - MENU_ITEM_SHIFT - 1).club;
                    refreshLeague(league, club);
                    filterCallBack.onChangeLeague(league, club);
                }
                return shouldClose;
            }
        });
        popup.show();
    }


    /**
     * A null league resets the bar to show only the choose button; otherwise the flag and clear
     * button are shown, plus the club code when a club is given.
     */
    public void refreshLeague(League league, Club club) {
        ActivityUtils activityUtils = new ActivityUtils(activity);
        TextView chosenClubView = (TextView) container.findViewById(R.id.chosen_club);
        ImageView flagView = (ImageView)container.findViewById(R.id.chosen_flag_league);
        Button chooseCountryButton = (Button) container.findViewById(R.id.choose_league);
        final Button clearCountryButton = (Button) container.findViewById(R.id.clear_country_league);
        if (league != null) {
            // The flag drawable is found by name, so flagId 12 gives "f_12".
            flagView.setImageDrawable(activityUtils.getPngFlag("f_"+league.flagId));
            flagView.setVisibility(View.VISIBLE);
            clearCountryButton.setVisibility(View.VISIBLE);
            chooseCountryButton.setVisibility(View.GONE);
            if (club != null) {
                chosenClubView.setVisibility(View.VISIBLE);
                chosenClubView.setText(club.code);
            } else {
                chosenClubView.setVisibility(View.GONE);
            }
        } else {
            chosenClubView.setVisibility(View.GONE);
            flagView.setVisibility(View.GONE);
            clearCountryButton.setVisibility(View.GONE);
            chooseCountryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null position shows only the choose button; otherwise the text and clear button replace
     * it.
     */
    public void refreshPosition(String position) {
        TextView positionTextView = (TextView) container.findViewById(R.id.chosen_position);
        final Button choosePositonButton = (Button) container.findViewById(R.id.choose_position);
        final Button clearPositionButton = (Button) container.findViewById(R.id.clear_position);
        if (position != null) {
            positionTextView.setText(position);
            positionTextView.setVisibility(View.VISIBLE);
            clearPositionButton.setVisibility(View.VISIBLE);
            choosePositonButton.setVisibility(View.GONE);
        } else {
            positionTextView.setVisibility(View.GONE);
            clearPositionButton.setVisibility(View.GONE);
            choosePositonButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null argument means that filter was cleared.
     */
    public interface FilterCallBack {
        void onChangePosition(String position);

        void onChangeLeague(League league, Club club);
    }

    /**
     * have is shown in parentheses after the club code in the league menu.
     */
    public static class ClubInfo {
        public Club club;
        public int have;
    }
}
