/*
 * Show, dismiss and reset callbacks for a UI component.
 */
package com.valvatec.lock.presenter;

public interface UIController {
    void onShow();

    void onDismiss();

    void onReset();
}
