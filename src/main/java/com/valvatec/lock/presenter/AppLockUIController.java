/*
 * Adds showApps to UIController; it receives the app list AppLockPresenter loads for a mode.
 */
package com.valvatec.lock.presenter;

import java.util.ArrayList;

public interface AppLockUIController extends UIController {

    void showApps(ArrayList apps);
}
