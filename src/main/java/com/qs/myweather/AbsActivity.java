/*
 * Base activity for screens with a title and back-button header; setHeaderTitle needs initHeader
 * to have run, because mTitle stays null until then.
 */
package com.qs.myweather;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * 带返回按钮和标题的头部(布局header)，子类setContentView之后调用initHeader
 */
public class AbsActivity extends Activity {
	private TextView mTitle;

	protected void initHeader() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void setHeaderTitle(int resId) {
		mTitle.setText(resId);
	}
}
