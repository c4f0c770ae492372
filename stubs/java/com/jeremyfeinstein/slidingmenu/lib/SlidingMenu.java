/*
 * Stand-in for the sliding menu library (a UI library that no registry serves): a layout that
 * takes the activity's content above a menu and slides the content aside to show the menu.
 * See the README.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	/** 菜单在内容的左侧 */
	public static final int LEFT = 0;
	/** 滑开的是Activity的内容，标题栏不动 */
	public static final int SLIDING_CONTENT = 1;
	/** 在内容的任何位置水平滑动都能打开和关闭菜单 */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	public interface OnClosedListener {
		public void onClosed();
	}

	private FrameLayout mBehind;
	private FrameLayout mAbove;
	private boolean mOpen = false;
	private int mTouchModeAbove = 0;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private OnClosedListener mOnClosedListener;

	public SlidingMenu(Activity activity) {
		super(activity);
		mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		mBehind = new FrameLayout(activity);
		mBehind.setVisibility(View.INVISIBLE);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mAbove = new FrameLayout(activity);
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 把Activity的内容移到菜单上方，再把自己放进内容区
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored and the content is always moved, unlike the library, where
		// SLIDING_WINDOW slides the whole window with its title bar.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			mAbove.addView(child);
		}
		content.addView(this);
	}

	/** 只有LEFT一种模式 */
	public void setMode(int mode) {}

	/**
	 * 菜单的宽度为屏幕宽度减去这个偏移
	 */
	public void setBehindOffsetRes(int resId) {
		((LayoutParams) mBehind.getLayoutParams()).rightMargin = getResources()
				.getDimensionPixelSize(resId);
		mBehind.requestLayout();
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setMenu(int res) {
		mBehind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, mBehind);
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mOnClosedListener = listener;
	}

	/**
	 * The menu opens or closes at once with no animation, unlike the library's toggle, which
	 * animates the slide.
	 */
	public void toggle() {
		mOpen = !mOpen;
		mBehind.setVisibility(mOpen ? View.VISIBLE : View.INVISIBLE);
		mAbove.setTranslationX(mOpen ? mBehind.getWidth() : 0);
		if (!mOpen && mOnClosedListener != null) {
			mOnClosedListener.onClosed();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipe(ev);
	}

	/**
	 * 向右滑打开菜单，向左滑关闭菜单
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && isSwipe(ev)
				&& (ev.getX() > mDownX) != mOpen) {
			toggle();
		}
		return mTouchModeAbove == TOUCHMODE_FULLSCREEN;
	}

	private boolean isSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		return mTouchModeAbove == TOUCHMODE_FULLSCREEN && dx > mTouchSlop
				&& dx > Math.abs(ev.getY() - mDownY);
	}
}
