package com.valvatec.lock.views.views;

import android.animation.Animator;

/**
 * Hides the effect on end or cancel, so the next help tap can start it again.
 */
class ForceCloseFakeCover$1$1 implements Animator.AnimatorListener { 
    final ForceCloseFakeCover$1 cover;
    
    ForceCloseFakeCover$1$1(ForceCloseFakeCover$1 force) { 
        cover = force;
    } 
    
    public void onAnimationStart(Animator animator) {              }
    
    public void onAnimationEnd(Animator animator) { 
               cover.cover.clickEffect.setVisibility(4);
    } 
    
    public void onAnimationCancel(Animator animator) { 
               cover.cover.clickEffect.setVisibility(4);
    } 
    
    public void onAnimationRepeat(Animator animator) { } 
    
}
