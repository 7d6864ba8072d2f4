package com.jalladex.act;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import lib.util.PrefStore;

public class BuyActivity extends Activity {

	private PrefStore prefs;

	private BuyDimens dimens;
	private LinearLayout rootLayout;
	private LinearLayout contentLayout;
	private ImageView goldImage;
	private LinearLayout textLayout;
	private TextView line1Text;
	private TextView line2Text;
	private TextView line3Text;
	private LinearLayout buttonLayout;
	ImageButton buyButton;
	private Bitmap backgroundBitmap;

	private BitmapDrawable backgroundDrawable;

	private Bitmap goldBitmap;

	private BitmapDrawable goldDrawable;

	private Bitmap yesBitmap;
	BitmapDrawable yesDrawable;
	private Bitmap yes2Bitmap;
	BitmapDrawable yes2Drawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		prefs = new PrefStore(this, "ad");
		dimens = new BuyDimens(this);
		final Resources res = this.getResources();
		AssetManager assetManager = this.getAssets();
		try {
			backgroundBitmap = BitmapFactory
					.decodeStream(assetManager
							.open("com/common/background.png"));
			backgroundDrawable = new BitmapDrawable(res, backgroundBitmap);

			goldBitmap = BitmapFactory
					.decodeStream(assetManager.open("com/common/gold.png"));
			goldDrawable = new BitmapDrawable(res, goldBitmap);

			yesBitmap = BitmapFactory.decodeStream(assetManager
					.open("com/common/yes.png"));
			yesDrawable = new BitmapDrawable(res, yesBitmap);
			yes2Bitmap = BitmapFactory.decodeStream(assetManager
					.open("com/common/yes2.png"));
			yes2Drawable = new BitmapDrawable(res, yes2Bitmap);

		} catch (Exception e) {
			e.printStackTrace();
		}
		rootLayout = new LinearLayout(this);
		contentLayout = new LinearLayout(this);
		LayoutParams contentParams = new LayoutParams(dimens.width,
				dimens.height);
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundDrawable(backgroundDrawable);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		goldImage = new ImageView(this);
		LayoutParams goldParams = new LayoutParams(dimens.smallWidth,
				dimens.smallHeight);
		goldParams.setMargins(0, dimens.topMargin, 0, 0);
		goldImage.setLayoutParams(goldParams);
		goldImage.setBackgroundDrawable(goldDrawable);
		contentLayout.addView(goldImage);

		textLayout = new LinearLayout(this);
		LayoutParams textParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				1.0f);
		textLayout.setLayoutParams(textParams);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setGravity(Gravity.CENTER);
		line1Text = new TextView(this);
		line2Text = new TextView(this);
		line3Text = new TextView(this);
		line1Text.setText("仅需要" + prefs.getInt("buymaxcoins",0)
				+ "积分，");
		line2Text.setText("即可永久免费使用！");
		line3Text.setText("下载应用免费获取积分？");
		line1Text.setTextSize(15f);
		line2Text.setTextSize(15f);
		line3Text.setTextSize(15f);
		line1Text.setTextColor(Color.rgb(0x63, 0x33, 0x00));
		line2Text.setTextColor(Color.rgb(0x63, 0x33, 0x00));
		line3Text.setTextColor(Color.rgb(0x63, 0x33, 0x00));
		line1Text.setGravity(Gravity.CENTER_HORIZONTAL);
		line2Text.setGravity(Gravity.CENTER_HORIZONTAL);
		line3Text.setGravity(Gravity.CENTER_HORIZONTAL);
		textLayout.addView(line1Text);
		textLayout.addView(line2Text);
		textLayout.addView(line3Text);
		contentLayout.addView(textLayout);

		buttonLayout = new LinearLayout(this);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		LayoutParams buttonParams = new LayoutParams(dimens.buttonWidth,
				dimens.buttonHeight);
		buttonParams.setMargins(dimens.sideMargin, 0, dimens.sideMargin,
				dimens.bottomMargin);

		buyButton = new ImageButton(this);
		buyButton.setBackgroundDrawable(yesDrawable);
		buyButton.setLayoutParams(buttonParams);
		buyButton.setOnTouchListener(new BuyTouchListener(this));
		buyButton.setOnClickListener(new BuyClickListener(this));
		buttonLayout.addView(buyButton);

		contentLayout.addView(buttonLayout);
		rootLayout.addView(contentLayout);
		setContentView(rootLayout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (prefs.getInt("buycoins", 0) >= prefs.getInt(
				"buymaxcoins", 0)) {
			prefs.putBoolean("hasbuy", true);
			finish();
		}
	}
}
