/*
 * Supplies grid cells for a list of InventoryObject entries, inflating the cell layout only when
 * no recycled view is passed in. Each cell is filled from the entry's case: a PNG from the "packs"
 * asset folder, the name drawn in the case's text colour, a promotion marker and a price. getCount
 * follows the list size, but getItem and getItemId return placeholders, so InventoryFragment reads
 * entries from its own list by position.
 */
package com.solvenix.dogefut.inventory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class InventoryAdapter extends BaseAdapter {

    private List<InventoryObject> items;
    private Activity activity;
    private LayoutInflater inflater;

    public InventoryAdapter(Context context, List<InventoryObject> items, Activity activity, LayoutInflater inflater) {
        this.items = items;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return items.size();
    }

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

        if (convertView == null) {
            relativeLayout = (ViewGroup) inflater.inflate(R.layout.item_elem_layout_inventory, parent, false);
        } else {
            relativeLayout = (ViewGroup) convertView;
        }

        InventoryObject inventoryObject = items.get(position);

        ActivityUtils activityUtils = new ActivityUtils(activity);

        TextView textViewName = relativeLayout.findViewById(R.id.name);

        ImageView imageTop = relativeLayout
                .findViewById(R.id.item_image);


        imageTop.setImageDrawable(activityUtils.getPngImageFromAsset("packs", inventoryObject.
                inventoryCase.fileName));

        textViewName.setText(inventoryObject.inventoryCase.name);

        TextView priceTextView = relativeLayout.findViewById(R.id.price);

        // The promotion marker shows only for the case code "st". Putting the literal first means
        // a null code hides the marker instead of throwing.
        relativeLayout.findViewById(R.id.price_promotion).setVisibility("st".equals(inventoryObject.
                inventoryCase.code)?View.VISIBLE:View.GONE);
        
        // An entry with myCaseId set shows no price at all.
        if(inventoryObject.myCaseId != null) {
            priceTextView.setVisibility(View.GONE);
        } else {
            priceTextView.setVisibility(View.VISIBLE);

            // Integer division drops the remainder. A price of 2500 shows "2k SC", and any price
            // under 1000, such as 999, gives 0 and shows the free text.
            int priceKb = inventoryObject.inventoryCase.getPrice()/1000;

            if (priceKb != 0) {
                priceTextView.setText(priceKb + "k SC");
            } else {
                priceTextView.setText(R.string.free);
            }
        }

        // Color.parseColor throws IllegalArgumentException if the case's colour string cannot be
        // parsed, so every case needs a valid colour.
        textViewName.setTextColor(Color.parseColor(inventoryObject.inventoryCase.textColor));
        return relativeLayout;
    }
}
