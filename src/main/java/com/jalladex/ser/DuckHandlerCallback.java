/*
 * Drives the second duck image of WS on the main thread. Messages 2 and 3 show it with a frame
 * chosen by dock state, 4 reveals the whole duck layout, and any other code hides the second
 * image. A docked duck always gets the left or mirrored second-frame bitmap, so 2 and 3 differ
 * only when the duck is undocked.
 */
package com.jalladex.ser;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class DuckHandlerCallback implements Handler.Callback {
	final WS service;

	DuckHandlerCallback(WS service) {
		this.service = service;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			if(!this.service.isDocked){
				this.service.secondDuckImage.setImageBitmap(this.service.duck02Bitmap);
				
			}else if(this.service.isDockedLeft){
				this.service.secondDuckImage.setImageBitmap(this.service.duck02Left);
				
			}else{
				this.service.secondDuckImage.setImageBitmap(this.service.duck02Mirror);
			}
			
			this.service.secondDuckImage.setVisibility(View.VISIBLE);
			break;

		case 3:
			if (!this.service.isDocked) {
				this.service.secondDuckImage.setImageBitmap(this.service.duck03Bitmap);
			} else if (this.service.isDockedLeft) {
				this.service.secondDuckImage.setImageBitmap(this.service.duck02Left);
			} else {
				this.service.secondDuckImage.setImageBitmap(this.service.duck02Mirror);
			}
			this.service.secondDuckImage.setVisibility(View.VISIBLE);
			break;

		case 4:
			this.service.duckLayout.setVisibility(View.VISIBLE);
			break;

		default:
			this.service.secondDuckImage.setVisibility(View.INVISIBLE);
			break;
		}
		return false;
	}
}
