package com.valvatec.lock.views.views;

import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valvatec.data.Preference;
import com.valvatec.data.events.lock.UnlockEvent;
import com.valvatec.lock.view.MyFrameLayout;
import com.valvatec.lock.view.PasswdDot;

import org.simple.eventbus.EventBus;

/**
 * PIN unlock page: PasswdDot checks the keyed digits against the stored PIN (config string 1),
 * shakes and counts a wrong PIN on the page's ForbiddenView, and reports a match, which posts
 * UnlockEvent.
 */
public class PasswordFragment extends ThemeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyFrameLayout page = createPage("passwd", container);
        final PasswdDot passwdDot = (PasswdDot) page.findViewWithTag("passwd_dot_id");
        // Kept here because UnlockView replaces the page tag after this call.
        passwdDot.forbiddenView = (ForbiddenView) page.getTag();
        page.findViewWithTag("use_pattern").setVisibility(View.INVISIBLE);
        passwdDot.setCheckListener(new PasswdDot.ICheckListener() {
            @Override
            public void onPasswordMatched(String password) {
                EventBus.getDefault().post(new UnlockEvent(true));
                // The lock overlay keeps this page, so the next show starts from empty dots.
                passwdDot.reset();
            }
        });

        View.OnClickListener keyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preference.isVibrateOn())
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if ("backspace".equals(v.getTag()))
                    passwdDot.deleteChar();
                else
                    passwdDot.setNumber(((Button) v).getText().charAt(0));
            }
        };
        page.findViewWithTag("backspace").setOnClickListener(keyListener);
        for (int i = 0; i < 10; i++)
            page.findViewWithTag("button" + i).setOnClickListener(keyListener);
        return page;
    }
}
