/*
 * Completes the hidden close gesture: a long press that starts within 1000 ms of the armed second
 * tap stops both animations and notifies the close listener, if one is set.
 */
package com.valvatec.lock.views.views;

import android.view.View;

class FingerPrintFakeCover$2 implements View.OnLongClickListener {  FingerPrintFakeCover$2(FingerPrintFakeCover owner) {  
  cover = owner;  }    public boolean onLongClick(View view) {  
  // When tapTime is 0 the difference is the whole clock value, so a long press without an armed
  // tap never closes.
  if(System.currentTimeMillis() - this.cover.tapTime <= 1000) {  
      this.cover.fadeAnimation.cancel();  
      this.cover.scanAnimation.cancel();  
      if(this.cover.closeListener != null) {  
          this.cover.closeListener.onClose(this.cover);  
      }  
  }  
  
  // Disarms on every long press, so each double tap allows only one close attempt.
  this.cover.tapTime = 0;  
  return true;  }  
  final FingerPrintFakeCover cover;
}
