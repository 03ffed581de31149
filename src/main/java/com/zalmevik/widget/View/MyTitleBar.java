/*
 * Wraps an inflated title-bar layout and keeps direct references to its left and right image
 * buttons, its title text and its clickable title area. Callers configure these through the
 * getters and add getView() to their own screen.
 */
package com.zalmevik.widget.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hishare.hall.R;

public class MyTitleBar {

	private View mView = null;
	private LayoutInflater mInflater = null;

	private LinearLayout mTitleLl;
	private ImageButton mLeftBtn;
	private ImageButton mRightBtn;
	private TextView mTitleTx;

	public MyTitleBar(Context context) {
		mInflater = LayoutInflater.from(context);
		// Inflated with no parent, so the root's layout_ attributes are not turned into layout
		// params. init runs after inflation so that its lookups have a tree to search.
		mView = mInflater.inflate(R.layout.titlebar, null);
		init();
	}

	public View getView() {
		return mView;
	}

	private void init() {
		mLeftBtn = (ImageButton) mView.findViewById(R.id.btn_left);
		mRightBtn = (ImageButton) mView.findViewById(R.id.btn_right);
		mTitleTx = (TextView) mView.findViewById(R.id.title_tx);
		mTitleLl = (LinearLayout) mView.findViewById(R.id.title_ll_click);
	}

	public ImageButton getLeftButton() {
		return mLeftBtn;
	}

	public ImageButton getRightButton() {
		return mRightBtn;
	}

	/**
	 * methodName: setTitle <BR>
	 * description: 设置标题<BR>
	 * 
	 * @param resId
	 *            资源ID
	 */
	public void setTitle(int resId) {
		mTitleTx.setText(resId);
	}

	public TextView getTextView() {
		return mTitleTx;
	}
	
	public LinearLayout getLinearLayout() {
		return mTitleLl;
	}

	/**
	 * Answers only the four cached ids from a switch, without searching the layout. Any other id
	 * returns null, even one inside the title bar.
	 */
	public View findViewById(int id) {
		switch (id) {
		case R.id.btn_left:
			return this.mLeftBtn;
		case R.id.title_tx:
			return this.mTitleTx;
		case R.id.btn_right:
			return this.mRightBtn;
		case R.id.title_ll_click:
			return this.mTitleLl;
		default:
			return null;
		}
	}

}
