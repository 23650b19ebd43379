package com.valvatec.lock.views.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvatec.data.Preference;
import com.valvatec.data.events.lock.UnlockEvent;
import com.valvatec.lock.view.LockPatternView;
import com.valvatec.lock.view.MyFrameLayout;

import org.simple.eventbus.EventBus;

import java.util.List;

/**
 * Pattern unlock page: the drawn pattern is checked against the stored one (config string 2). A
 * match posts UnlockEvent; a wrong pattern is shown in red, counted by the page's ForbiddenView
 * and cleared after 500 ms.
 */
public class PatternFragment extends ThemeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyFrameLayout page = createPage("graph_view", container);
        // Kept here because UnlockView replaces the page tag after this call.
        final ForbiddenView forbiddenView = (ForbiddenView) page.getTag();
        page.findViewWithTag("passwd_cancel").setVisibility(View.GONE);
        final LockPatternView patternView = (LockPatternView) page.findViewWithTag("lpv_lock");
        patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List pattern) {
            }

            @Override
            public void onPatternDetected(List pattern) {
                if (Preference.getConfigString(2).equals(LockPatternUtils.serialize(pattern))) {
                    forbiddenView.reset();
                    patternView.clearPattern();
                    EventBus.getDefault().post(new UnlockEvent(true));
                } else {
                    forbiddenView.recordAttempt();
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    patternView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            patternView.clearPattern();
                        }
                    }, 500);
                }
            }
        });
        return page;
    }
}
