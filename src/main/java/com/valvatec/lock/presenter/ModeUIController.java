/*
 * Adds showModes, which receives the mode list ModePresenter loads.
 */
package com.valvatec.lock.presenter;

import java.util.ArrayList;

public interface ModeUIController extends UIController {
    void showModes(ArrayList modes);
}
