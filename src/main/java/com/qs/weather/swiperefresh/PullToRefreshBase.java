/*
 * A vertical LinearLayout that holds a zero-height header TextView above a child view that the
 * subclass creates. Dragging down while the child is at its top grows the header. Releasing past
 * mRefreshHeight shows the refreshing label and calls the listener. While mRefreshing is set,
 * neither touch method claims the gesture, and the header stays until onRefreshComplete hides it.
 */
package com.qs.weather.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qs.myweather.R;

/**
 * 下拉刷新的基类：可刷新的视图在顶部时向下拉出头部，拉够距离后松开即进入刷新状态，
 * 通知OnRefreshListener，直到onRefreshComplete
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private TextView mHeader;
	private OnRefreshListener<T> mOnRefreshListener;
	/**
	 * 刷新的超时任务在Timer线程中读取
	 */
	private volatile boolean mRefreshing = false;
	private int mTouchSlop;
	/**
	 * 松开即刷新所需的下拉距离，也是刷新时头部的高度
	 */
	private int mRefreshHeight;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels. On a density-2 screen that is 120 pixels, so the finger must travel 240
		// pixels, because onTouchEvent halves the distance.
		mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setVisibility(View.GONE);
		// Calls super.addView because this class's own addView sends children to the refreshable
		// view; index -1 appends the view.
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 可刷新的视图已在顶部，可以下拉
	 */
	protected abstract boolean isReadyForPull();

	/**
	 * 布局文件中的子视图放进可刷新的视图
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		}
		// Claims the gesture only on a move more than the touch slop downward, while the child is
		// at its top and no refresh is running. mDownY comes from the DOWN event recorded just
		// above.
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing
				&& isReadyForPull() && ev.getY() - mDownY > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		// 下拉距离减半，拉起来有阻力
		int pulled = Math.max(0, (int) (ev.getY() - mDownY) / 2);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// For example, a 250-pixel drag gives pulled 125, which passes a 120-pixel
			// mRefreshHeight, so the release label shows.
			setHeader(pulled, pulled >= mRefreshHeight ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
			break;
		case MotionEvent.ACTION_UP:
			if (pulled >= mRefreshHeight) {
				// Set before the listener is called, so a listener that calls onRefreshComplete at
				// once leaves the state cleared.
				mRefreshing = true;
				setHeader(mRefreshHeight, R.string.pull_to_refresh_refreshing_label);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(this);
				}
				break;
			}
		// A release that falls short has no break and falls through from UP into this case, so it
		// also ends with the header hidden.
		case MotionEvent.ACTION_CANCEL:
			mHeader.setVisibility(View.GONE);
			break;
		}
		return true;
	}

	private void setHeader(int height, int label) {
		mHeader.getLayoutParams().height = height;
		mHeader.setText(label);
		mHeader.setVisibility(View.VISIBLE);
		mHeader.requestLayout();
	}
}
