/*
 * Contract for a cover that can be shown and dismissed, with a listener told about close and
 * dismiss events. setOnCloseListener returns the cover, so calls can be chained.
 */
package com.valvatec.lock.views.views;

public interface FakeCover {
	public void show();

	public void dismiss();
    public interface OnCloseListener {
        public void onClose(FakeCover fakeCover);

        public void onDismiss(FakeCover fakeCover);
    }

    public FakeCover setOnCloseListener(OnCloseListener onCloseListener);

}
