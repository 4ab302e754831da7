/*
 * Builds an AlertDialog around the inflated dialog_info view, puts the text into it, and wires the
 * layout's own OK button to dismiss the dialog. The builder is given no buttons, so that button is
 * the only way provided to close it.
 */
package com.solvenix.dogefut.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvenix.dogefut.R;

public class DialogUtils {

    /**
     * The dialog_info layout with the text and an OK button that closes it.
     */
    public static void showDialogInfo(Activity activity, String infoText) {
        // Inflated with no parent, so the layout attributes of the XML root are not applied here.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_info, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(dialogView);
        ((TextView) dialogView.findViewById(R.id.info_text)).setText(infoText);
        dialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is final so that this listener can reach it and dismiss it.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
