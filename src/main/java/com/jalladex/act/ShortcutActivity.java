package com.jalladex.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.common.shortcut.ShortcutIntentHandler;
import com.jalladex.rec.TReceiver;

public class ShortcutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Wallpaper_NoTitleBar);
		if (TReceiver.adAction==null) {
			TReceiver.adAction = getPackageName() + ".action.SonOfABitch";
		}
		Intent data = new Intent(TReceiver.adAction);
		data.putExtra("id", getIntent().getStringExtra("id"));
		ShortcutIntentHandler.handleIntent(this, data, new ShortcutFinisher(
			this));
	}

}
