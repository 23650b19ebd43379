package com.valvatec.lock.misc;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device-admin component (manifest: BIND_DEVICE_ADMIN, policies in @xml/dev). While it
 * is an active admin the app cannot be uninstalled; the screens only ask DevicePolicyManager
 * whether it is active, request it (ACTION_ADD_DEVICE_ADMIN) or remove it before uninstalling.
 */
public class DAM extends DeviceAdminReceiver {
}
