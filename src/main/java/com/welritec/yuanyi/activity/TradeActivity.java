/*
 * Shows the transaction-records screen, drawing its content under a transparent status bar and
 * closing when the back view is tapped.
 */
package com.welritec.yuanyi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.dialogs.StatusBarUtils;
import com.welritec.yuanyi.R;
import com.welritec.yuanyi.view.BaseActivity;

/**
 * 交易管理
 */
public class TradeActivity extends BaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade);
		setTitleText("交易记录");

		int statusColor = getResources().getColor(R.color.white);
		Window window = getWindow();

		View decorView = window.getDecorView();
		// These flag changes must come before setStatusBarColor, because the window paints a bar
		// colour only while it draws system bar backgrounds and the translucent flag is clear.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);

		// Only a color resource other than pure white pads the content below the status bar and
		// tints the bar; with white, the layout stays under the transparent bar.
		if (statusColor != Color.WHITE) {
			ViewGroup contentView = getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
			contentView.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
			getWindow().setStatusBarColor(statusColor);
		}
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
