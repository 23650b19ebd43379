/*
 * Attaches a CommonFileFragment to the views found in a given source. It looks up each required
 * view by resource id, stores it in the matching fragment field, and sends list item clicks, long
 * clicks and the two bottom-button clicks to the fragment's handler methods. The Object-typed bind
 * and unbind cast their target and delegate to the typed overloads. unbind nulls the same six
 * fields that bind sets.
 */
package com.valvatec.lock.views.views;

import android.view.View;
import android.widget.AdapterView;

import butterfork.ButterFork;
import butterfork.internal.DebouncingOnClickListener;

import com.valvatec.applock.R;

public class CommonFileFragment$$ViewBinder implements ButterFork.ViewBinder {

  /**
   * Casts the target to the fragment before delegating, so a target of any other type fails with
   * ClassCastException.
   */
  @Override
  public void bind(ButterFork.Finder finder, Object target, Object source) {
    bind(finder, (CommonFileFragment) target, source);
  }

  @Override
  public void unbind(Object target) {
    unbind((CommonFileFragment) target);
  }

  public void bind(ButterFork.Finder finder, final CommonFileFragment target, Object
      source) {
    View view;
    // One lookup serves the listView field and both item listeners, so the found view is kept in
    // the local and reused. The description string names those members for the finder's messages.
    view = finder.findRequiredView(source, R.id.common_file_list,
        "field 'listView', method 'onFileListClicked', and method 'onFileListLongClicked'");
    target.listView = finder.castView(view, R.id
        .common_file_list, "field 'listView'");

    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView parent, View itemView, int position, long id
          ) {
        target.onFileListClicked(position, itemView);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView
        .OnItemLongClickListener() {
      @Override public boolean onItemLongClick(AdapterView parent, View itemView, int position, long id
          ) {
        // The fragment's boolean is passed back as the long-click result. onFileListLongClicked
        // always returns true, which consumes the press so no item click also fires for it.
        return target.onFileListLongClicked(position, itemView);
      }
    });

    target.loading = finder.findRequiredView(source, R.id.progressbar,
        "field 'loading'"
    );

    target.emptyTip = finder.findRequiredView(source, R.id
        .common_file_empty_dir, "field 'emptyTip'");

    view = finder.findRequiredView(source, R.id.commontaction,
        "field 'hideButton' and method 'onBottomAction'");
    target.hideButton = finder.castView(view, R.id
        .commontaction, "field 'hideButton'");
    // The hide and select-all buttons both call onBottomAction, which tells them apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View clicked
      ) {
        target.onBottomAction(clicked);
      }
    });

    view = finder.findRequiredView(source, R.id.select_all,
        "field 'selectAll' and method 'onBottomAction'");
    target.selectAll = finder.castView(view, R.id.select_all,
        "field 'selectAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View clicked
      ) {
        target.onBottomAction(clicked);
      }
    });

    target.bottomToolbar = finder.findRequiredView(source, R.id
        .bottom_toolbar, "field 'bottomToolbar'");
  }

  /**
   * Clears exactly the fields bind assigned. The listeners set on the views are left in place.
   */
  public void unbind(CommonFileFragment target) {
    target.listView = null;
    target.loading = null;
    target.emptyTip = null;
    target.hideButton = null;
    target.selectAll = null;
    target.bottomToolbar = null;
  }
}
