/*
 * Fills MyViewHolder's fields from one card layout and clears them on unbind. Only icon, resolve
 * and desc are required; title, the preview marker, subtitle, the rating controls and the four
 * preview slots use optional lookups, which lets one holder class serve the media, apps, common
 * and rating layouts. A field whose id is missing in a layout stays empty, which is why
 * MyViewHolder checks previewEtc before using it.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterfork.ButterFork.Finder;
import butterfork.ButterFork.ViewBinder;

import com.valvatec.applock.R;
import com.valvatec.lock.views.views.AnimationImageView;

public class ScanResultActivity$MyViewHolder$$ViewBinder implements ViewBinder<ScanResultActivity.MyViewHolder> {
  @Override
  public void bind(Finder finder, final ScanResultActivity.MyViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scan_result_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.scan_result_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.scan_result_resolve, "field 'resolve'");
    // resolve is stored as a plain View, so any kind of view can carry this id.
    target.resolve = view;
    view = finder.findOptionalView(source, R.id.title, null);
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.scan_result_desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.scan_result_desc, "field 'desc'");
    view = finder.findOptionalView(source, R.id.scan_result_preview_etc, null);
    target.previewEtc = view;
    view = finder.findOptionalView(source, R.id.scan_result_subtitle, null);
    target.subTitle = finder.castView(view, R.id.scan_result_subtitle, "field 'subTitle'");
    view = finder.findOptionalView(source, R.id.rate_bad, null);
    target.rateBad = finder.castView(view, R.id.rate_bad, "field 'rateBad'");
    view = finder.findOptionalView(source, R.id.rate_good, null);
    target.rateGood = finder.castView(view, R.id.rate_good, "field 'rateGood'");
    view = finder.findOptionalView(source, R.id.rate_close, null);
    target.rateClose = finder.castView(view, R.id.rate_close, "field 'rateClose'");
    // The four slots are packed in id order 1 to 4, so previews[i] in the adapter refers to the
    // view with id number i + 1.
    target.previews = Finder.arrayOf(finder.<AnimationImageView>findOptionalView(source, R.id.scan_result_preview1, "field 'previews'"), finder.<AnimationImageView>findOptionalView(source, R.id.scan_result_preview2, "field 'previews'"), finder.<AnimationImageView>findOptionalView(source, R.id.scan_result_preview3, "field 'previews'"), finder.<AnimationImageView>findOptionalView(source, R.id.scan_result_preview4, "field 'previews'"));
  }

  @Override
  public void unbind(ScanResultActivity.MyViewHolder target) {
    // Every field set in bind is cleared here, including the preview array as a whole.
    target.icon = null;
    target.resolve = null;
    target.title = null;
    target.desc = null;
    target.previewEtc = null;
    target.subTitle = null;
    target.rateBad = null;
    target.rateGood = null;
    target.rateClose = null;
    target.previews = null;
  }
}
