package com.jalladex.act;

import base.util.DisplayUtil;

final class BuyDimens {
	final BuyActivity activity;
	int width;
	int height;
	int smallWidth;
	int smallHeight;
	int topMargin;
	int buttonWidth;
	int buttonHeight;
	int bottomMargin;
	int sideMargin;

	BuyDimens(BuyActivity a) {
		activity = a;
		width = DisplayUtil.dpToPx(activity, 250f);
		height = DisplayUtil.dpToPx(activity, 280f);
		smallWidth = DisplayUtil.dpToPx(activity, 75f);
		smallHeight = DisplayUtil.dpToPx(activity, 61f);
		topMargin = DisplayUtil.dpToPx(activity, 33f);
		buttonWidth = DisplayUtil.dpToPx(activity, 81f);
		buttonHeight = DisplayUtil.dpToPx(activity, 36f);
		bottomMargin = DisplayUtil.dpToPx(activity, 45f);
		sideMargin = DisplayUtil.dpToPx(activity, 5f);
	}
}
