package com.jalladex.act;

import android.content.Intent;
import android.view.View;

final class BuyClickListener implements View.OnClickListener {
	final BuyActivity activity;

	BuyClickListener(BuyActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent(activity.getApplicationContext(),
				MainActivity.class).putExtra("from",
				"fromBuying");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
