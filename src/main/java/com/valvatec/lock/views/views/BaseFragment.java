/*
 * Base fragment whose back-press hook defaults to false; subclasses override it.
 */
package com.valvatec.lock.views.views;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    public boolean handlesBackPress() {
        return false;
    }
}
