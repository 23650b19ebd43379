/*
 * Plays the help hint when the help button is clicked: the click-effect image blinks by animating
 * its alpha, and a nested listener shapes the later runs and hides the image afterwards.
 */
package com.valvatec.lock.views.views;

import android.animation.ObjectAnimator;
import android.view.View;

class FingerPrintFakeCover$3 implements View.OnClickListener {  
	  
	 FingerPrintFakeCover$3(FingerPrintFakeCover owner) {  
	  cover = owner;  
	  }  
	    public void onClick(View view) {  
	  // A visible effect means a hint is already running, so repeated clicks do not stack
	  // animators.
	  if(this.cover.clickEffect.getVisibility() != View.VISIBLE) {  
	      this.cover.clickEffect.setVisibility(View.VISIBLE);  
	      ObjectAnimator animator = ObjectAnimator.ofFloat(this.cover.clickEffect, "alpha", new float[] {
	              1f,
	              0f
	      });  
	      animator.addListener(new FingerPrintFakeCover$3$1(this, animator));  
	      // Three repeats give four runs of 1000 ms, which is 4000 ms in total.
	      animator.setRepeatCount(3);  
	      animator.setDuration(1000);  
	      animator.start();  
	  }  
	  
	    }  
	    final FingerPrintFakeCover cover;  
	  }
