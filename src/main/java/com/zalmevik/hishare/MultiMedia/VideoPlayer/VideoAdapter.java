/*
 * Feeds a list with one row per video, reading each row's title and thumbnail source from the
 * shared MediaContent.videoList by position. The row count comes from the constructor and is never
 * checked against that list. getView recycles rows through a ViewHolder kept as the view's tag and
 * sets the title through setVideoName. It then has display_safety pass a cache path built from the
 * video ID to Utils.loadGridImage for the thumbnail.
 */
package com.zalmevik.hishare.MultiMedia.VideoPlayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hishare.MultiMedia.ImageManage.ImageLoader;
import com.zalmevik.hishare.MultiMedia.ImageManage.Utils;
import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.MultiMedia.UtilClass.MyImageView;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.hall.R;

@SuppressLint("SdCardPath") 
public class VideoAdapter extends BaseAdapter {

	private static final String TAG = "MediaImageAdapter";
	/**
	 * Row count reported to the list. It is fixed at construction, so if videoList later shrinks,
	 * positions past its end are still requested.
	 */
	private int mCount;
	private ImageLoader mImageLoader;
	private Context mContext;
	private final String filePath="/mnt/sdcard/com.zalmevik.allshare/";
	/**
	 * Shared across calls and overwritten by each getView, so it only refers to the row currently
	 * being bound.
	 */
	private ViewHolder viewHolder = null;
	private Utils utils;
	private boolean mBusy = false;
	
	public void setFlagBusy(boolean busy) {
		mBusy = busy;
	}

	public VideoAdapter(int count, Context context) {
		mCount = count;
		mContext = context;
		utils = new Utils();
		// Each adapter gets its own ImageLoader, which getImageLoader hands out.
		mImageLoader = new ImageLoader(context);
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
 
	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the video entry; callers look the entry
		// up in videoList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// A single view type lets any recycled row be reused for any position.
		return 1;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mediacnt_videolist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView1 = (MyImageView) convertView.findViewById(R.id.imageview);
			viewHolder.textView1 = (TextView)convertView.findViewById(R.id.textview);
			// Keeping the holder in the tag spares the findViewById lookups when this row is
			// recycled.
			convertView.setTag(viewHolder);//将ViewHolder存储在View中  
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();//重获取ViewHolder  			
		}
		// Runs on recycled rows too, so a row shows the title of its current position rather than
		// the one it was built for.
		setVideoName(viewHolder.textView1, position);	
		if(!mBusy)
		{
			display_safety(position, 1, viewHolder.imageView1, viewHolder.textView1,false,null);
		}
		else
		{
			display_safety(position, 1, viewHolder.imageView1, viewHolder.textView1,true,null);
		}
		return convertView;
	}

	static class ViewHolder{  
	    MyImageView imageView1;  
	    MyImageView imageView2;
	    TextView textView1;
	    TextView textView2;
	}  
	
	private void setVideoName(TextView mv, int position) {
		try {
			mv.setText(MediaContent.videoList.get(position).title);
		} catch (Exception ex) {
			Log.e(TAG, "setVideoName: " + ex.toString());
		}
	}
	
	private void display_safety(int position, int type, ImageView img, TextView txt,boolean busy,CheckBox cb) {
		// Both views are forced visible on every bind.
		txt.setVisibility(View.VISIBLE);
		img.setVisibility(View.VISIBLE);

	// The cache path is filePath plus the video ID, e.g. ID 42 gives
	// "/mnt/sdcard/com.zalmevik.allshare/42". Unlike setVideoName there is no catch here, so an
	// out-of-range position throws.
	utils.loadGridImage(mContext, this.filePath+String.valueOf(MediaContent.videoList.get(position).ID), img,100,0,MediaContent.videoList.get(position).filePath);
	}
}
