package com.valvatec.lock.views.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

import com.valvatec.applock.R;

/**
 * Shows an AlertDialog described by a Data. From a context that is not an Activity (the lock
 * overlay, a service) the dialog is drawn over other apps.
 */
public class MessageBox {

    public static class Data {
        public int titleRes;
        public int messageRes;
        /** Used instead of messageRes when set, e.g. for text built from HTML. */
        public CharSequence message;
        public View contentView;
        /** 0 gives "OK". */
        public int positiveTextRes;
        /** 0 gives "Cancel". */
        public int negativeTextRes;
        public int themeRes = R.style.MessageBox;
        /** 2 or more adds a negative button next to the positive one. */
        public int buttonMode;
        /** Bold positive button. */
        public boolean emphasized;
        public boolean cancelable;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnDismissListener dismissListener;
    }

    public static AlertDialog show(Context context, Data data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, data.themeRes);
        if (data.titleRes != 0) {
            builder.setTitle(data.titleRes);
        }
        if (data.message != null) {
            builder.setMessage(data.message);
        } else if (data.messageRes != 0) {
            builder.setMessage(data.messageRes);
        }
        if (data.contentView != null) {
            builder.setView(data.contentView);
        }
        builder.setPositiveButton(data.positiveTextRes != 0 ? data.positiveTextRes : android.R.string.ok,
                data.positiveListener);
        if (data.buttonMode >= 2) {
            builder.setNegativeButton(data.negativeTextRes != 0 ? data.negativeTextRes : android.R.string.cancel,
                    data.negativeListener);
        }
        builder.setCancelable(data.cancelable);
        builder.setOnDismissListener(data.dismissListener);
        AlertDialog dialog = builder.create();
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE);
        }
        dialog.show();
        if (data.emphasized) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(Typeface.DEFAULT_BOLD);
        }
        return dialog;
    }
}
