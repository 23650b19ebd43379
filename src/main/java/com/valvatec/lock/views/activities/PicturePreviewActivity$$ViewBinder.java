/*
 * Binds the select_all image button into the activity's selcetall field when the activity is
 * bound, and sets that field back to null on unbind.
 */
package com.valvatec.lock.views.activities;

import butterfork.ButterFork.Finder;
import butterfork.ButterFork.ViewBinder;

import com.valvatec.applock.R;

public class PicturePreviewActivity$$ViewBinder implements ViewBinder<PicturePreviewActivity> {
  @Override
  public void bind(Finder finder, PicturePreviewActivity target, Object source) {
    target.selcetall = finder.castView(finder.findRequiredView(source, R.id.select_all, "field 'selcetall'"), R.id.select_all, "field 'selcetall'");
  }

  @Override
  public void unbind(PicturePreviewActivity target) {
    target.selcetall = null;
  }
}
