/*
 * Fills IntruderViewHolder's fields from one of its four row layouts (day header, photo, new-photo
 * notice, rating) and clears them on unbind. Every lookup is optional, since each layout holds only
 * some of the seven ids; a field whose id is missing stays empty.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterfork.ButterFork.Finder;
import butterfork.ButterFork.ViewBinder;

import com.valvatec.applock.R;

public class IntruderActivity$IntruderViewHolder$$ViewBinder implements ViewBinder<IntruderActivity.IntruderViewHolder> {
  @Override
  public void bind(Finder finder, final IntruderActivity.IntruderViewHolder target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.intruder_date, null);
    target.date = finder.castView(view, R.id.intruder_date, "field 'date'");
    view = finder.findOptionalView(source, R.id.intruder_image, null);
    target.imageView = finder.castView(view, R.id.intruder_image, "field 'imageView'");
    view = finder.findOptionalView(source, R.id.snackbar_action, null);
    target.action = finder.castView(view, R.id.snackbar_action, "field 'action'");
    view = finder.findOptionalView(source, R.id.snackbar_text, null);
    target.text = finder.castView(view, R.id.snackbar_text, "field 'text'");
    view = finder.findOptionalView(source, R.id.intruder_block_icon_it, null);
    target.blockicon = finder.castView(view, R.id.intruder_block_icon_it, "field 'blockicon'");
    view = finder.findOptionalView(source, R.id.intruder_block_message_it, null);
    target.blockmessage = finder.castView(view, R.id.intruder_block_message_it, "field 'blockmessage'");
    view = finder.findOptionalView(source, R.id.intruder_rate_like, null);
    target.like = finder.castView(view, R.id.intruder_rate_like, "field 'like'");
  }

  @Override
  public void unbind(IntruderActivity.IntruderViewHolder target) {
    target.date = null;
    target.imageView = null;
    target.action = null;
    target.text = null;
    target.blockicon = null;
    target.blockmessage = null;
    target.like = null;
  }
}
