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
	public final void onClick(View paramView) {
			Intent localIntent1 = new Intent(this.service
					.getApplicationContext(), MainActivity.class);
			localIntent1.putExtra("from", "fromFloating");
			localIntent1.setFlags(67108864);
			localIntent1.addFlags(268435456);
			this.service.startActivity(localIntent1);
			this.service.handler.obtainMessage(3).sendToTarget();
	}
}
