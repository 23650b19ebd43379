/*
 * Resets the force-close help hint when its slide animation ends or is cancelled, by hiding the
 * click effect. Repeats need no handling.
 */
package com.valvatec.lock.views.views;

import android.animation.Animator;
import android.view.View;

class ForceCloseFakeCover$1$1 implements Animator.AnimatorListener { 
    final ForceCloseFakeCover$1 clickListener;
    
    ForceCloseFakeCover$1$1(ForceCloseFakeCover$1 listener) { 
        clickListener = listener;
    } 
    
    public void onAnimationStart(Animator animator) {              }
    
    public void onAnimationEnd(Animator animator) { 
               // Hiding the effect lets the help button's visibility check start the hint again on
               // the next click.
               clickListener.cover.clickEffect.setVisibility(View.INVISIBLE);
    } 
    
    public void onAnimationCancel(Animator animator) { 
               clickListener.cover.clickEffect.setVisibility(View.INVISIBLE);
    } 
    
    public void onAnimationRepeat(Animator animator) { } 
    
}
