/*
 * Finds each of NormalMediaActivity's seven bound views by resource ID in the given source, casts
 * it to the field's type and stores it in the matching field. Each lookup passes a label naming
 * the field it fills. unbind sets all seven back to null.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterfork.ButterFork.Finder;
import butterfork.ButterFork.ViewBinder;

import com.valvatec.applock.R;

public class NormalMediaActivity$$ViewBinder implements ViewBinder<NormalMediaActivity> {
  /**
   * Each field is filled by a findRequiredView lookup followed by castView with the same resource
   * ID.
   */
  @Override public void bind(Finder finder, final NormalMediaActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_gridview, "field 'photoGridView'");
    target.photoGridView = finder.castView(view, R.id.photo_gridview, "field 'photoGridView'");

    view = finder.findRequiredView(source, R.id.toolbar_editphoto, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_editphoto, "field 'toolbar'");

    view = finder.findRequiredView(source, R.id.toolbar_bootom, "field 'toolbarHide'");
    target.toolbarHide = finder.castView(view, R.id.toolbar_bootom, "field 'toolbarHide'");

    view = finder.findRequiredView(source, R.id.select_all, "field 'buttonSelectall'");
    target.buttonSelectall = finder.castView(view, R.id.select_all, "field 'buttonSelectall'");

    view = finder.findRequiredView(source, R.id.action, "field 'hideAction'");
    target.hideAction = finder.castView(view, R.id.action, "field 'hideAction'");

    view = finder.findRequiredView(source, R.id.no_foldername_information, "field 'noFolders'");
    target.noFolders = finder.castView(view, R.id.no_foldername_information, "field 'noFolders'");

    view = finder.findRequiredView(source, R.id.empty_lin, "field 'emptyLin'");
    target.emptyLin = finder.castView(view, R.id.empty_lin, "field 'emptyLin'");
  }

  /**
   * Clears every field that bind assigned, so the activity keeps no references to the views.
   */
  @Override public void unbind(NormalMediaActivity target) {
    target.photoGridView = null;
    target.toolbar = null;
    target.toolbarHide = null;
    target.buttonSelectall = null;
    target.hideAction = null;
    target.noFolders = null;
    target.emptyLin = null;
  }
}
