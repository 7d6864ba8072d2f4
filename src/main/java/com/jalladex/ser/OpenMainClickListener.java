/*
 * Opens MainActivity from the floating panel with the extra "from" set to "fromFloating", then
 * hides the panel through message 3.
 */
package com.jalladex.ser;

import android.content.Intent;
import android.view.View;

import com.jalladex.act.MainActivity;

final class OpenMainClickListener implements View.OnClickListener{
	final BWS service;
	
	OpenMainClickListener(BWS service){
		this.service=service;
	}
	
	@Override
	public final void onClick(View v) {
			Intent intent = new Intent(this.service
					.getApplicationContext(), MainActivity.class);
			intent.putExtra("from", "fromFloating");
			// NEW_TASK is required when starting an activity from a Service context. CLEAR_TOP
			// removes the activities above an existing MainActivity instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.service.startActivity(intent);
			this.service.handler.obtainMessage(3).sendToTarget();
	}
}
