/*
 * Fills SetupPasswordActivity's cancel and tip fields by looking each view up by id in source and
 * casting it to the field's type; unbind clears both fields again.
 */
package com.valvatec.lock.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterfork.ButterFork;

import com.valvatec.applock.R;

public class SetupPasswordActivity$$ViewBinder implements ButterFork.ViewBinder<SetupPasswordActivity> {
  @Override
  public void bind(final ButterFork.Finder finder, final SetupPasswordActivity target,
      Object source) {
    target.cancel = finder
        .castView(finder.<View>findRequiredView(source, R.id.passwd_cancel, "field 'cancel'"),
            R.id.passwd_cancel, "field 'cancel'");
    target.tip = finder
        .castView(finder.<View>findRequiredView(source, R.id.tip, "field 'tip'"), R.id.tip,
            "field 'tip'");
  }

  @Override
  public void unbind(SetupPasswordActivity target) {
    // Nulling both fields drops the target's references to the views once it is unbound.
    target.cancel = null;
    target.tip = null;
  }
}
