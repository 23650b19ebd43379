/*
 * Listens to the help hint's alpha animation: it hides the click effect when the animation ends or
 * is cancelled, and on the second repeat it swaps the animated values to 1 to 1.
 */
package com.valvatec.lock.views.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

class FingerPrintFakeCover$3$1 implements Animator.AnimatorListener {  FingerPrintFakeCover$3$1(FingerPrintFakeCover$3 clickListener,ObjectAnimator alphaAnimator) {  
     listener = clickListener;  
     animator = alphaAnimator;  
  }    public void onAnimationStart(Animator animation) {             }    public void onAnimationEnd(Animator animation) {  
  // Hiding the effect here lets the help button's visibility check start the hint again on the
  // next click.
  this.listener.cover.clickEffect.setVisibility(View.INVISIBLE);       }    public void onAnimationCancel(Animator animation) {  
  this.listener.cover.clickEffect.setVisibility(View.INVISIBLE);   }    public void onAnimationRepeat(Animator animation) {  
    // With setRepeatCount(3) the animation runs four times, so repeats fire three times. The first
    // two repeats fade from 1 to 0, and this switch makes the last run hold full opacity.
    if(++this.repeatCount == 2) {  
        this.animator.setFloatValues(new float[] {
                1f,
                1f
        });  
    }  
  }  
  int repeatCount;  
  final ObjectAnimator animator;
  final FingerPrintFakeCover$3 listener;
  }
