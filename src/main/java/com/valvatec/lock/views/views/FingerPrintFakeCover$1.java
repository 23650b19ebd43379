/*
 * Detects the first half of the hidden close gesture: a tap that comes within 1000 ms of the
 * previous tap is stored in tapTime for the long-press listener, and any other tap restarts the
 * sequence.
 */
package com.valvatec.lock.views.views;

import android.view.View;

class FingerPrintFakeCover$1 implements View.OnClickListener {  FingerPrintFakeCover$1(FingerPrintFakeCover owner) {  
		  cover = owner;  }    public void onClick(View view) {  
		  long now = System.currentTimeMillis();  
		  // tapTime == 0 means no second tap is pending, so a third quick tap starts a new
		  // sequence instead of moving the armed time.
		  if((this.cover.tapTime == 0) && (now - this.cover.lastClickTime <= 1000)) {  
		  
		      this.cover.tapTime = now;  
		  
		      // Returning here leaves lastClickTime at the first tap's time.
		      return;  
		  }  
		  
		  this.cover.lastClickTime = now;  
		  this.cover.tapTime = 0;  } 
		  final FingerPrintFakeCover cover;
}
