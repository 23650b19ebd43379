/*
 * Runs the lockout countdown: each tick shows the wrong-attempt message with the remaining whole
 * seconds, and when the countdown finishes the message is hidden again.
 */
package com.valvatec.lock.views.views;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatec.applock.R;

class ForbiddenView$1 extends CountDownTimer {  
	  
	       ForbiddenView$1(ForbiddenView view, long millisInFuture, long interval) {  
	    super(millisInFuture, interval);  
	          forbiddenView=view;
	  }  
	  
	    public void onTick(long millisUntilFinished) {  
	  // Integer division rounds down, so 4999 ms left shows as "(4)".
	  int seconds = ((int)(millisUntilFinished / 1000));  
	  ((LinearLayout)forbiddenView.view.findViewById(R.id.wrong_inf_lin)).setLayoutParams(forbiddenView.wrongInfoParams);  
	  ((TextView)forbiddenView.view.findViewById(R.id.wrong_inf)).setVisibility(View.VISIBLE);  
	  ((TextView)forbiddenView.view.findViewById(R.id.count_down)).setText(("(" + seconds) + ")");  
	    }  
	  
	    public void onFinish() {  
	  // Clears the message and makes the overlay non-clickable again, which ends the lockout.
	  forbiddenView.hideLockMessage();  
	    }  
	  final ForbiddenView forbiddenView;
	}
