package com.valvatec.common;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Static helpers shared by the app: small files, sizes, dialog windows, outside pages (store, web,
 * mail, share) and permission checks. Intents get FLAG_ACTIVITY_NEW_TASK, because several callers
 * hold a service or application context (the lock overlay).
 */
public class Utils {

    /** Nothing to prepare: every helper takes the Context it needs. */
    public static void init() {
    }

    /** Analytics stay off in debuggable (development) builds. */
    public static boolean isTrackingEnabled(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /** Replaces the file with the text (UTF-8); false if it could not be written. */
    public static boolean writeFile(File file, String content) {
        try {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(content.getBytes("UTF-8"));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The whole file as text (UTF-8), or null when it is missing or unreadable. */
    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * A dialog built on a context that is no activity (the lock overlay runs in a service) has no
     * window token to attach to, so it is shown as an overlay window instead.
     */
    public static void setupDialogWindow(Window window) {
        if (findActivity(window.getContext()) == null) {
            window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    /** The store page of this app (rating). */
    public static void openMarket(Context context) {
        openMarket(context, context.getPackageName());
    }

    /**
     * A full link (as the server may send) opens as it is; a package name opens its store page,
     * in the store app if there is one, else on the web.
     */
    public static void openMarket(Context context, String target) {
        if (target.contains("://")) {
            openUrl(context, target);
        } else if (!start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target)))) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + target);
        }
    }

    public static void openUrl(Context context, String url) {
        if (url != null && url.length() > 0) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * A theme entry is "package" or "package&extra": an installed theme app is launched, any other
     * opens its store page (the extra rides along as a query parameter).
     */
    public static void openTheme(Context context, String theme) {
        String packageName = theme.contains("&") ? theme.substring(0, theme.indexOf('&')) : theme;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null || !start(context, launch)) {
            openMarket(context, theme);
        }
    }

    public static void sendEmail(Context context, String address) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null)));
    }

    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, title));
    }

    /** Shows the soft keyboard for the view, or hides it (view null) from the context's activity. */
    public static void toggleSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else if (findActivity(context) != null) {
            imm.hideSoftInputFromWindow(findActivity(context).getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /** Usage access (needed to learn the foreground app from API 21) is granted. */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * On MIUI before API 21, drawing over other apps is an app op (24, hidden then) that the user
     * grants in the MIUI permission editor; other makers need nothing.
     */
    public static boolean hasXiaomiPermission(Context context) {
        if (!"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        try {
            Object ops = context.getSystemService(Context.APP_OPS_SERVICE);
            Object mode = ops.getClass().getMethod("checkOp", int.class, int.class, String.class)
                    .invoke(ops, 24, Process.myUid(), context.getPackageName());
            return (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    /** The MIUI permission editor for this app, or the system's app details page. */
    public static void openPermissionSettings(Context context) {
        Intent miui = new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", context.getPackageName());
        if (!start(context, miui)) {
            start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName())));
        }
    }

    private static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
