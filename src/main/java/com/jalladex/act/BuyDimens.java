package com.jalladex.act;

import lib.util.DensityUtil;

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
		width = DensityUtil.dipToPx(activity, 250f);
		height = DensityUtil.dipToPx(activity, 280f);
		smallWidth = DensityUtil.dipToPx(activity, 75f);
		smallHeight = DensityUtil.dipToPx(activity, 61f);
		topMargin = DensityUtil.dipToPx(activity, 33f);
		buttonWidth = DensityUtil.dipToPx(activity, 81f);
		buttonHeight = DensityUtil.dipToPx(activity, 36f);
		bottomMargin = DensityUtil.dipToPx(activity, 45f);
		sideMargin = DensityUtil.dipToPx(activity, 5f);
	}
}
