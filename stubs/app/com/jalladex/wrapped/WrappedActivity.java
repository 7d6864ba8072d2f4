package com.jalladex.wrapped;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the wrapped app's main screen, which is not part of this code:
 * MainActivity starts it (the launcher setting names it) and the banner and the buy screen show over it.
 */
public class WrappedActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("The wrapped app's main screen (stand-in)");
		text.setGravity(Gravity.CENTER);
		setContentView(text);
	}
}
