package com.valvatec.lock.views.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.valvatec.common.Utils;

class ForceCloseFakeCover$1 implements View.OnClickListener { 
    final ForceCloseFakeCover cover;
    final Context context;
    
    ForceCloseFakeCover$1(ForceCloseFakeCover force, Context context) { 
        
        cover = force;
        this.context = context;
    } 
    
    @Override
    public void onClick(View view) { 
               // Taps while the effect is visible are ignored.
               if(cover.clickEffect.getVisibility() != 0) { 
                       cover.clickEffect.setVisibility(0);
                       cover.clickEffect.setX(cover.slideButton.getX());
                       // Centres the effect vertically on the slide button, then lifts it 28dp.
                       // Both halves use integer division before the float conversion.
                       cover.clickEffect.setY((cover.slideButton.getY() + (((float)(cover.slideButton.getHeight() / 2))) - ((float)(cover.clickEffect.getHeight() / 2))) - ((float)Utils.dpToPx(context, 28)));
                       // Sweeps translationX to the button's width over 1500ms, mimicking a slide.
                       ObjectAnimator animotor = ObjectAnimator.ofFloat(cover.clickEffect, "translationX", new float[] { cover.slideButton.getWidth() });
                       animotor.addListener(new ForceCloseFakeCover$1$1(this));
                       animotor.setDuration(1500).start();
               }
    } 
    
}
