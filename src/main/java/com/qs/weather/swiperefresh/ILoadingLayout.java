package com.qs.weather.swiperefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 *
 * @desc 刷新布局的展示接口
 */
public interface ILoadingLayout {

    /**
     * Set the Typeface for the Text Views in this Layout.
     *
     * @param typeface - Typeface to set
     */
    public void setTextTypeface(Typeface typeface);

    /**
     * Set the drawable used in the loading layout. This is usually an arrow
     * Drawable that is animated based on the users scroll position.
     *
     * @param imageDrawable - Drawable to display
     */
    public void setLoadingDrawable(Drawable imageDrawable);

    /**
     * Sets the label displayed when the user needs to Pull to Refresh
     *
     * @param pullLabel - CharSequence to display
     */
    public void setPullLabel(CharSequence pullLabel);

    /**
     * Sets the label displayed when the user has to Release to Refresh
     *
     * @param releaseLabel - CharSequence to display
     */
    public void setReleaseLabel(CharSequence releaseLabel);

    /**
     * Sets the text displayed while the user is refreshing
     *
     * @param refreshingLabel - CharSequence to display
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * Sets the last updated label displayed when.
     *
     * @param label to display
     */
    void setLastUpdatedLabel(CharSequence label);
}
