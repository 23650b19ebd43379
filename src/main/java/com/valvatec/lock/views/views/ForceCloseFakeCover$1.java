/*
 * Plays the force-close help hint: the click-effect image is placed at the left of the slide
 * button and animated sideways by the button's width, showing the swipe needed to close.
 */
package com.valvatec.lock.views.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.valvatec.common.Utils;

class ForceCloseFakeCover$1 implements View.OnClickListener { 
    final ForceCloseFakeCover cover;
    final Context context;
    
    ForceCloseFakeCover$1(ForceCloseFakeCover owner, Context context) { 
        
        cover = owner;
        this.context = context;
    } 
    
    @Override
    public void onClick(View view) { 
               // A visible effect means a hint is still running, so the click is ignored.
               if(cover.clickEffect.getVisibility() != View.VISIBLE) { 
                       cover.clickEffect.setVisibility(View.VISIBLE);
                       // The position is computed at click time, so it uses the slide button's
                       // laid-out size and location.
                       cover.clickEffect.setX(cover.slideButton.getX());
                       // This centres the effect vertically on the button, then raises it by 28
                       // dp. For example, with a button 100 px high and an effect 40 px high, the
                       // effect's Y is 30 px below the button's top, minus 28 dp.
                       cover.clickEffect.setY(cover.slideButton.getY() + cover.slideButton.getHeight() / 2 - cover.clickEffect.getHeight() / 2 - Utils.dpToPx(context, 28));
                       // There is only one end value, so translationX animates from its current
                       // value to the button's width over 1500 ms.
                       ObjectAnimator animator = ObjectAnimator.ofFloat(cover.clickEffect, "translationX", new float[] { cover.slideButton.getWidth() });
                       animator.addListener(new ForceCloseFakeCover$1$1(this));
                       animator.setDuration(1500).start();
               }
    } 
    
}
