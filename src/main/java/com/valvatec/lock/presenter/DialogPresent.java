/*
 * Shows a feedback dialog from the given context; on submit, it sends the entered text and email
 * as one tracker event and closes.
 */
package com.valvatec.lock.presenter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvatec.applock.R;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;

public class DialogPresent {

    public static void showRateDialog(final Context context) {
        final View view = View.inflate(context, R.layout.scan_result_rate_click, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);

        // The window setup runs on the created dialog before the view is set and the dialog is
        // shown.
        final AlertDialog dialog = builder.create();
        Utils.setupDialogWindow(dialog.getWindow());
        dialog.setView(view);
        dialog.show();
        // Views are looked up in the inflated layout, which the click listener keeps.
        TextView submit = (TextView) view.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) view.findViewById(R.id.content);
                EditText email = (EditText) view.findViewById(R.id.email);
                // What is sent depends on which fields are filled. If both are filled, the email,
                // two spaces and the content are sent. If only one is filled, that field is sent
                // followed by two spaces. If both are empty, nothing is sent, but the dialog still
                // closes.
                if (editText.getText().length() != 0 && email.getText().length() != 0) {
                    TrackerApi.getInstance().sendEventWithValue("差评内容", email.getText().toString() + "  " + editText.getText().toString(), "", 1);
                } else if (editText.getText().length() == 0 && email.getText().length() != 0) {
                    TrackerApi.getInstance().sendEventWithValue("差评内容", email.getText().toString() + "  ", "", 1);
                } else if(editText.getText().length() != 0 && email.getText().length() ==0){
                    TrackerApi.getInstance().sendEventWithValue("差评内容", editText.getText().toString() + "  ", "", 1);
                }
                dialog.cancel();
            }
        });
    }
}
