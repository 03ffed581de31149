/*
 * List adapter that shows MediaContent.musicList in reverse order. The row count is fixed when the
 * adapter is built. getView maps each row position to a list index and writes that entry's title
 * and artist into a recycled item view, whose holder is stored in the view's tag.
 */
package com.zalmevik.hishare.MultiMedia.MusicPlayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.hall.R;

public class MusicAdapter extends BaseAdapter {

	static class ViewHolder_TYPE1 {
		TextView textView1;
		TextView textView2;
		TextView textView3;
	}

	static class ViewHolder_TYPE2 {
		TextView textView1;
		TextView textView2;
		TextView textView3;
	}

	/**
	 * Holds the index from the latest getView call and is only meaningful inside that call; if
	 * computing it throws, the previous call's value stays.
	 */
	private int type_pos = 0;

	/**
	 * Set once in the constructor, so later changes to musicList do not change the number of rows.
	 */
	private int mCount;

	private Context mContext;

	public MusicAdapter(int count, Context context) {
		this.mCount = count;
		this.mContext = context;
	}

	public int getCount() {
		return mCount;
	}

	/**
	 * Returns the position itself, not a song entry.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	// Android SDK :BaseAdapter 里面有个方法getViewTypeCount() ,它代表你listItem的种类个数.
	public int getViewTypeCount() {
		return 2;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// Example: with 5 songs, position 0 gives index 4, so the first row shows the last
			// element of the list.
			type_pos = MediaContent.musicList.size() - position - 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		ViewHolder_TYPE1 holder1 = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mediacnt_musiclist_item1, null);

			holder1 = new ViewHolder_TYPE1();
			holder1.textView1 = (TextView) convertView.findViewById(R.id.music_text1);
			holder1.textView2 = (TextView) convertView.findViewById(R.id.music_text2);
			convertView.setTag(holder1);
		} else {
			holder1 = (ViewHolder_TYPE1) convertView.getTag();
		}
		// If the index is out of range the exception is caught, and a recycled view keeps the text
		// of whatever row it showed before.
		try {
			holder1.textView1.setText(MediaContent.musicList.get(type_pos).title);
			holder1.textView2.setText(MediaContent.musicList.get(type_pos).artist);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
