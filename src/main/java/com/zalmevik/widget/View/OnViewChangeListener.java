package com.zalmevik.widget.View;

/**
 *  View滑动通知接口
 *
 */
public interface OnViewChangeListener
{
    /**
     * 滑动的View发生改变
     * @param whichScreen 移动到第几个view
     */
    public void OnViewChange(int whichScreen);
}
