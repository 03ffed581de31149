/*
 * Hosts three media tabs (images, videos and music) in a ViewPager, each a MultiMediaFragment
 * page, with three tab icons kept in step with the selected page. A single Handler, myHandler, is
 * registered with the hosting activity and VService. It receives scan-finished messages that build
 * adapters into MultiMediaFragment's static fields, delete confirmations that rebuild the current
 * tab, short timed refresh bursts, and tab-change messages that show or hide an empty-list toast.
 * Shared state lives in static fields of MultiMediaFragment and MediaContent, which the page
 * listener and handler both update. Pausing or stopping clears the image caches on a background
 * thread.
 */
package com.zalmevik.hishare.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalmevik.hishare.MultiMedia.ImageManage.ImageAdapter;
import com.zalmevik.hishare.MultiMedia.ImageManage.ImageLoader;
import com.zalmevik.hishare.MultiMedia.MultiMediaFragment;
import com.zalmevik.hishare.MultiMedia.MusicPlayer.MusicAdapter;
import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.MultiMedia.Utils.MediaContentInterface;
import com.zalmevik.hishare.MultiMedia.VideoPlayer.VideoAdapter;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.Util;
import com.zalmevik.hishare.hall.HisenseShareActivity;
import com.zalmevik.hishare.hall.VService;
import com.zalmevik.hishare.view.remotefora.MyFragmentPagerAdapter;
import com.zalmevik.hishare.hall.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class MediaFragment extends Fragment {

	private static final String TAG = "MultiMediaMain";
	private Context mContext;
	private View mView;
	/**
	 * Handler supplied by other code through setHandler; releaseMedia posts RELEASE to it only
	 * when one is set.
	 */
	private static Handler MultiMediaMainHandler = null;
	private ViewPager viewPager;
	public static boolean isHishareOn = false;
	private ImageView pager_video;
	private ImageView pager_image;
	private ImageView pager_music;
	/**
	 * Counters for the VIDEO_UI and IMAGE_UI refresh bursts; each returns to 0 after ten
	 * refreshes.
	 */
	private int video_ui_count = 0;
	private int image_ui_count = 0;
	private int music_ui_count = 0;
	private ArrayList<Fragment> fragmentsList;
	
	public static void setHandler(Handler msg) {
		MultiMediaMainHandler = msg;
	}

	/**
	 * BTN_ codes come from tab changes, _UI codes drive refresh bursts, and VP_ codes are passed
	 * to newInstance to choose a page's media type.
	 */
	public static final int BTN_IMAGE_CLICKED = 100;
	public static final int BTN_VIDEO_CLICKED = 101;
	public static final int BTN_MUSIC_CLICKED = 102;
	public static final int VIDEO_UI = 1001;
	public static final int IMAGE_UI = 1002;
	public static final int MUSIC_UI = 1003;
	public static final int VP_VIDEO = 1004;
	public static final int VP_IMAGE = 1005;
	public static final int VP_MUSIC = 1006;
	public static final int RELEASE = 1007;
	public static final int FINISH = 1009;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls and reused. It is detached from any previous
		// parent first, because a view that already has a parent cannot be added to another.
		if (mView == null) {
			mView = inflater.inflate(R.layout.activity_mediacnt, null);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		mContext = getActivity();
		// Stored in a static field before the pages are created.
		MultiMediaFragment.context = mContext;
		initUI();
		return mView;
	}

	private void initUI() {
		viewPager = (ViewPager) mView
				.findViewById(com.zalmevik.hishare.hall.R.id.viewpager_mediacnt);
		((HisenseShareActivity) getActivity()).getSlidingMenu()
				.addIgnoredView(viewPager);
		fragmentsList = new ArrayList<Fragment>();
		Fragment pictureFragment = MultiMediaFragment
				.newInstance(VP_IMAGE);
		Fragment videoFragment = MultiMediaFragment
				.newInstance(VP_VIDEO);
		Fragment musicFragment = MultiMediaFragment
				.newInstance(VP_MUSIC);
		// Add order fixes the page indices: 0 image, 1 video, 2 music. onPageSelected, the tab
		// clicks and Delete_OK's switch all rely on these indices.
		fragmentsList.add(pictureFragment);
		fragmentsList.add(videoFragment);
		fragmentsList.add(musicFragment);
		viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),
				fragmentsList));
		pager_video = (ImageView) mView
				.findViewById(com.zalmevik.hishare.hall.R.id.pager_video);
		pager_image = (ImageView) mView
				.findViewById(com.zalmevik.hishare.hall.R.id.pager_image);
		pager_music = (ImageView) mView
				.findViewById(com.zalmevik.hishare.hall.R.id.pager_music);
		mButtonListener();
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		viewPager.setCurrentItem(0);
		// A limit of 2 keeps all three pages alive while any one is shown.
		viewPager.setOffscreenPageLimit(2);
		// Both the activity and VService post scan and control messages to this handler.
		HisenseShareActivity.setHandler(myHandler);
		VService.setHandler(myHandler);
		// Highlights the image icon by hand to match page 0.
		pager_image.setSelected(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Each case records the index in MediaContent.MediaViewPager, drops any pending delete
			// selection, highlights one icon and posts the matching BTN_ message.
			switch (arg0) {
			case 0:
				MediaContent.MediaViewPager = 0;
				MediaContent.flag_deleteFile = false;
				MediaContent.deletePos.clear();
				pager_video.setSelected(false);
				pager_image.setSelected(true);
				pager_music.setSelected(false);
				myHandler.sendEmptyMessage(BTN_IMAGE_CLICKED);
				break;
			case 1:
				MediaContent.MediaViewPager = 1;
				MediaContent.flag_deleteFile = false;
				MediaContent.deletePos.clear();
				pager_video.setSelected(true);
				pager_image.setSelected(false);
				pager_music.setSelected(false);
				myHandler.sendEmptyMessage(BTN_VIDEO_CLICKED);
				break;
			case 2:
				MediaContent.MediaViewPager = 2;
				MediaContent.flag_deleteFile = false;
				MediaContent.deletePos.clear();
				pager_video.setSelected(false);
				pager_image.setSelected(false);
				pager_music.setSelected(true);
				myHandler.sendEmptyMessage(BTN_MUSIC_CLICKED);
				break;
			}
		}

	}

	private void mButtonListener() {
		// Each tab click also posts its BTN_ message directly, so tapping the tab already shown
		// still gives feedback.
		pager_video.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
				myHandler.sendEmptyMessage(BTN_VIDEO_CLICKED);
			}
		});

		pager_image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
				myHandler.sendEmptyMessage(BTN_IMAGE_CLICKED);
			}
		});

		pager_music.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
				Log.d("coco", "3 click");
				myHandler.sendEmptyMessage(BTN_MUSIC_CLICKED);
			}
		});

	}

	Handler myHandler = new Handler() {
		public void handleMessage(Message message) {
			Log.d("coco", "msg.what=" + message.what);
			switch (message.what) {

			case BTN_IMAGE_CLICKED:
				// The image tab rescans storage for pictures; the video and music tabs check the
				// counts stored when their scans finished.
				if (Util.getAllPicPathFromSdcard(mContext)) {

					Util.dismissToast();
				} else {
					Util.onShowToast(mContext,
							Util.getString(R.string.image_size_info));
				}
				break;
			case BTN_VIDEO_CLICKED:
				if (MultiMediaFragment.size_video == 0) {
					Util.onShowToast(mContext,
							Util.getString(R.string.video_size_info));
				} else {
					Util.dismissToast();
				}
				break;
			case BTN_MUSIC_CLICKED:
				if (MultiMediaFragment.size_music == 0) {
					Util.onShowToast(mContext,
							Util.getString(R.string.music_size_info));
				} else {
					Util.dismissToast();
				}
				break;

			// Refreshes up to ten times at 50 ms intervals: counts 1 to 9 each schedule another
			// message, and at 10 the counter resets and any pending VIDEO_UI is removed.
			case VIDEO_UI:
				video_ui_count++;
				MultiMediaFragment.adapter_video.notifyDataSetChanged();
				if (video_ui_count < 10) {
					myHandler.sendEmptyMessageDelayed(VIDEO_UI, 50);
					Log.i(TAG, "VIDEO_UI++");
				}
				if (video_ui_count >= 10) {
					video_ui_count = 0;
					myHandler.removeMessages(VIDEO_UI);
				}
				break;
			case IMAGE_UI:
				// Reschedules on every pass, then at the tenth removes the message it just queued,
				// so this burst also ends after ten refreshes.
				image_ui_count++;
				MultiMediaFragment.adapter_image.notifyDataSetChanged();
				myHandler.sendEmptyMessageDelayed(IMAGE_UI, 50);
				Log.i(TAG, "IMAGE_UI++");
				if (image_ui_count >= 10) {
					image_ui_count = 0;
					myHandler.removeMessages(IMAGE_UI);
				}
				break;
			case MediaContent.ImageSearch_Finished:
				try {
					MultiMediaFragment.size_image = MediaContent.imageList.size();
					// The image grid shows three per row, so the row count is rounded up: 7 images
					// gives 7/3 = 2 plus 1, which is 3 rows, and 6 images gives 2 rows.
					if (MultiMediaFragment.size_image % 3 == 0) {
						MultiMediaFragment.adapter_image = new ImageAdapter(
								MultiMediaFragment.size_image / 3, mContext);
					} else {
						MultiMediaFragment.adapter_image = new ImageAdapter(
								MultiMediaFragment.size_image / 3 + 1, mContext);
					}
					MultiMediaFragment.imagelist.setAdapter(MultiMediaFragment.adapter_image);
					Log.d(TAG, "MediaContent.ImageSearch_Finished");
					// Starts the IMAGE_UI refresh burst after 100 ms.
					myHandler.sendEmptyMessageDelayed(IMAGE_UI, 100);
				} catch (Exception e) {
					// Any failure while building the adapter is logged and the message is dropped.
					Log.e(TAG, "ImageSearch_Finished: " + e.toString());
				}
				break;
			case MediaContent.VideoSearch_Finished:
				try {
					MultiMediaFragment.size_video = MediaContent.videoList.size();
					// One row per video.
					MultiMediaFragment.adapter_video = new VideoAdapter(
							MultiMediaFragment.size_video, mContext);
					MultiMediaFragment.videolist.setAdapter(MultiMediaFragment.adapter_video);
					Log.d(TAG, "MediaContent.VideoSearch_Finished");
				} catch (Exception e) {
					Log.e(TAG, "VideoSearch_Finished: " + e.toString());
				}
				break;
			case MediaContent.MusicSearch_Finished:
				try {
					MultiMediaFragment.size_music = MediaContent.musicList.size();
					MultiMediaFragment.adapter_music = new MusicAdapter(
							MultiMediaFragment.size_music, mContext);
					MultiMediaFragment.musiclist.setAdapter(MultiMediaFragment.adapter_music);
					Log.d(TAG, "MediaContent.MusicSearch_Finished");
				} catch (Exception e) {
					Log.e(TAG, "MusicSearch_Finished: " + e.toString());
				}
				break;

			case FINISH:
				// finish runs onStop and onDestroy directly.
				finish();
				Log.i(TAG, "FINISH");
				break;

			case MediaContent.Delete_OK:
				// Deletes the selected positions, clears the selection, then rebuilds only the
				// adapter of the tab recorded in MediaViewPager.
				MediaContentInterface.DeleteMediaContent(
						MediaContent.deletePos, mContext);
				MediaContent.flag_deleteFile = false;
				MediaContent.deletePos.clear();
				switch (MediaContent.MediaViewPager) {
				case 1:
					MultiMediaFragment.adapter_video = new VideoAdapter(
							MediaContent.videoList.size(), mContext);
					MultiMediaFragment.adapter_video.notifyDataSetChanged();
					MultiMediaFragment.videolist.setAdapter(MultiMediaFragment.adapter_video);
					if (MediaContent.videoList.size() == 0) {
						// Once the list is empty, removes the stored array under this key.
						Util.RemoveArray(mContext, "videoList");
					}
					break;

				case 0:
					// Uses the same three-per-row rounding as ImageSearch_Finished.
					if (MediaContent.imageList.size() % 3 == 0) {
						MultiMediaFragment.adapter_image = new ImageAdapter(
								MediaContent.imageList.size() / 3, mContext);
					} else {
						MultiMediaFragment.adapter_image = new ImageAdapter(
								MediaContent.imageList.size() / 3 + 1, mContext);
					}
					MultiMediaFragment.adapter_image.notifyDataSetChanged();
					MultiMediaFragment.imagelist.setAdapter(MultiMediaFragment.adapter_image);
					if (MediaContent.imageList.size() == 0) {
						Util.RemoveArray(mContext, "imageList");
					}
					break;

				case 2:
					MultiMediaFragment.adapter_music = new MusicAdapter(MediaContent.musicList.size(),
							mContext);
					MultiMediaFragment.adapter_music.notifyDataSetChanged();
					MultiMediaFragment.musiclist.setAdapter(MultiMediaFragment.adapter_music);
					if (MediaContent.musicList.size() == 0) {
						Util.RemoveArray(mContext, "musicList");
					}
					break;
				}
				break;
			}
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {

		// Clears the video and image loader caches off the main thread. If adapter_video is still
		// null, the exception is caught and the image cache is not cleared either.
		new Thread() {
			public void run() {
				try {
					ImageLoader imageLoader1 = MultiMediaFragment.adapter_video
							.getImageLoader();
					ImageLoader imageLoader2 = MultiMediaFragment.adapter_image
							.getImageLoader();
					if (imageLoader1 != null) {
						imageLoader1.clearCache();
						Log.i(TAG, "onStop---clearCache---video");
					}
					if (imageLoader2 != null) {
						imageLoader2.clearCache();
						Log.i(TAG, "onStop---clearCache---image");
					}
				} catch (Exception e) {
					Log.e(TAG, "onStop: " + e);
				}

			}
		}.start();
		try {
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Requests collection and finalization before the superclass stop.
		System.gc();
		System.runFinalization();
		System.gc();
		Log.i(TAG, "onStop");
		super.onStop();
	}

	@Override
	public void onPause() {

		// Uses the same cache clearing as onStop, without the collection requests.
		new Thread() {
			public void run() {
				try {
					ImageLoader imageLoader1 = MultiMediaFragment.adapter_video
							.getImageLoader();
					ImageLoader imageLoader2 = MultiMediaFragment.adapter_image
							.getImageLoader();
					if (imageLoader1 != null) {
						imageLoader1.clearCache();
						Log.i(TAG, "onPause---clearCache---video");
					}
					if (imageLoader2 != null) {
						imageLoader2.clearCache();
						Log.i(TAG, "onPause---clearCache---image");
					}
				} catch (Exception e) {
					Log.e(TAG, "onPause: " + e);
				}

			}
		}.start();
		Log.i(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Runs this fragment's stop and destroy callbacks directly and prints any exception they
	 * throw.
	 */
	public void finish() {
		Log.i(TAG, "finish");
		try {
			onStop();
			onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts RELEASE to the handler given to setHandler, if any, then requests garbage collection.
	 */
	public static void releaseMedia() {
		if (MultiMediaMainHandler != null) {
			Message mMsg = MultiMediaMainHandler
					.obtainMessage(MediaFragment.RELEASE);
			MultiMediaMainHandler.sendMessage(mMsg);
		}
		System.gc();
		System.runFinalization();
		System.gc();
	}
}
