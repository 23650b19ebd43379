/*
 * Handles the next button by opening SetupPasswordActivity with the ft_s flag set and the integer
 * 2 under the first key of Configure.extraKeys.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.view.View;

import com.valvatec.data.Configure;

class FirstOpenActivity$1 implements View.OnClickListener {
    final FirstOpenActivity activity;

    FirstOpenActivity$1(FirstOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), SetupPasswordActivity.class)
                .putExtra("ft_s", true).putExtra(Configure.extraKeys[0], 2);
        activity.startActivity(intent);
    }
}
