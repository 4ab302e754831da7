/*
 * Shows a list of JackpotRoom as rows with the room name, current and maximum players, and a
 * rating band label. Each row has a join control that hands its room to
 * FirebaseActivity.tryToEnterRoom. getInterval builds the band label and, being public and static,
 * needs no adapter instance.
 */
package com.solvenix.dogefut.jackpotfirebase;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut.R;

import java.util.List;

public class JackpotRoomAdapter extends BaseAdapter {


    private FirebaseActivity activity;
    private List<JackpotRoom> rooms;

    public JackpotRoomAdapter(FirebaseActivity activity, List<JackpotRoom> rooms) {
        this.activity = activity;
        this.rooms = rooms;
    }


    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position gets the same id, the current room count.
        return rooms.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewGroup relativeLayout;
        if (convertView == null) {
            relativeLayout = (ViewGroup) LayoutInflater.from(
                    activity).inflate(
                    R.layout.jackpot_room_item_layout, parent, false);
        } else {
            relativeLayout = (ViewGroup) convertView;
        }

        // Final so the click listener below captures this row's room. Setting the listener on
        // every bind replaces one left on a recycled view.
        final JackpotRoom room = rooms.get(position);

        TextView serverNameTextView = relativeLayout.findViewById(R.id.server_name);
        serverNameTextView.setText("#" + room.name);

        TextView roomPlayersCountTextView = relativeLayout.findViewById(R.id.room_players_count);
        roomPlayersCountTextView.setText(room.players + "/" + room.maxPlayers);

        String scInterval = getInterval(activity, room.minSc, room.maxSc);

        TextView scCountTextView = relativeLayout.findViewById(R.id.sc_count);
        scCountTextView.setText(scInterval);

        TextView joinButton = relativeLayout.findViewById(R.id.room_join_button);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.tryToEnterRoom(room);
            }
        });
        return relativeLayout;
    }

    /**
     * Maps a rating range to a label, testing in this order. (0, 0) gives "Inform". A max of 99
     * gives "Gold" when the min is 75, otherwise the min plus "+", so (80, 99) gives "80+". A max
     * of 74 gives "Silver" and 64 gives "Bronze", whatever the min. Any other range gives, for
     * example, "65-70 OVR". Either bound null gives an empty string.
     */
    public static String getInterval(Activity activity, Integer minSc, Integer maxSc){
        String scInterval = "";
        if(minSc!=null && maxSc!=null) {
            if(maxSc==0 && minSc == 0){
                scInterval = "Inform";
            } else if(maxSc == 99){
                if(minSc==75){
                    scInterval = "Gold";
                }else{
                    scInterval = minSc + "+";
                }
            } else if(maxSc==74){
                scInterval = "Silver";
            } else if(maxSc==64){
                scInterval = "Bronze";
            }else{
                scInterval = minSc + "-" + maxSc + " OVR";
            }
        }
        return scInterval;
    }

}
