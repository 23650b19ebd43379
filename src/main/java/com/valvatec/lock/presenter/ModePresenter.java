/*
 * Lists modes and switches the active one through ModeAPI, and adds or removes a home-screen
 * shortcut that opens SwitchModeActivity for a mode. reload shows the loading state and requests
 * the modes; the tagged reply stores the list and current mode and shows them. The shortcut
 * broadcasts use the stored context, so they need attach first.
 */
package com.valvatec.lock.presenter;

import android.content.Context;
import android.content.Intent;

import com.valvatec.applock.R;
import com.valvatec.data.events.lock.GetModesEvent;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.views.activities.SwitchModeActivity;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

public class ModePresenter extends Presenter {
    ModeUIController uiController;
    ArrayList modes;
    ModeEntity currentMode;

    public ModePresenter(ModeUIController uiController) {
        this.uiController = uiController;
    }

    @Override
    public void attach(Context context) {
        super.attach(context);
    }

    @Override
    public void detach() {
        uiController = null;
        super.detach();
    }

    public void reload() {
        this.uiController.onShow();

        ModeAPI.getInstance().requestModes();
    }

    @Subscriber(tag = "_g_m_e_")
    public void onReceiveModes(GetModesEvent event) {
        modes = event.modes;
        currentMode = event.mode;

        uiController.onDismiss();
        uiController.showModes(modes);
    }

    /**
     * Every mode is passed to removeMode in turn, then the list is requested again to show the
     * result.
     */
    public void deleteModes(ModeEntity... toDelete) {
        for (ModeEntity mode : toDelete) {
            ModeAPI.getInstance().removeMode(mode);
        }

        reload();
    }

    /**
     * Shows the cached list again with the new current mode instead of requesting the modes; modes
     * stays null until a mode reply arrives.
     */
    public void selectMode(ModeEntity mode) {
        ModeAPI.getInstance().switchMode(mode);

        currentMode = mode;

        uiController.showModes(modes);
    }

    /**
     * Builds the same target intent as removeShortcut, with the same action, class, category and
     * both extras, so the two describe one shortcut.
     */
    public void addShortcut(ModeEntity mode) {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // A duplicate value of false asks the launcher not to add a second shortcut with this
        // name.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, mode.name);
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.mode_shortcut);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        Intent intent = new Intent(Intent.ACTION_SYNC);
        intent.setClass(context, SwitchModeActivity.class);
        intent.addCategory(Intent.CATEGORY_DEFAULT).putExtra("profileName", mode.name).putExtra("action", 2);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(shortcut);
    }

    public void removeShortcut(ModeEntity mode) {
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, mode.name);
        Intent originIntent = new Intent(context, SwitchModeActivity.class)
            .setAction(Intent.ACTION_SYNC)
            .addCategory(Intent.CATEGORY_DEFAULT)
            .putExtra("profileName", mode.name)
            .putExtra("action", 2);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, originIntent);
        context.sendBroadcast(shortcut);
    }
}
