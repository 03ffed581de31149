/*
 * Builds one of three media pages (a video grid, an image list or a music list) from the page type
 * passed in its arguments, filling it from the shared lists in MediaContent and opening a player
 * or folder picker on click. onCreate reads the type and hands this fragment's Handler to Utils
 * and MediaFragment; search-finished messages sent to it re-read the list size and rebuild the
 * matching adapter. The image case also starts a short burst of repeated refreshes. The views,
 * adapters, sizes and context are static, so every instance shares them and the last page created
 * overwrites them. The context is never assigned in this class, so it must be set before any view
 * is created or clicked.
 */
package com.zalmevik.hishare.MultiMedia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hishare.Fragment.MediaFragment;
import com.zalmevik.hishare.MultiMedia.ImageManage.ImageAdapter;
import com.zalmevik.hishare.MultiMedia.ImageManage.Utils;
import com.zalmevik.hishare.MultiMedia.MusicPlayer.MusicAdapter;
import com.zalmevik.hishare.MultiMedia.MusicPlayer.MusicPlayerAcitivity;
import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.MultiMedia.VideoPlayer.VideoAdapter;
import com.zalmevik.hishare.MultiMedia.VideoPlayer.VideoPlayerActivity;
import com.zalmevik.hishare.Utils.Util;
import com.zalmevik.hishare.setting.PicDirectoryActivity;
import com.zalmevik.multiscreen.Utils.Log;
import com.zalmevik.hishare.hall.R;

@SuppressLint("HandlerLeak")
public class MultiMediaFragment extends Fragment {

	private static final String TAG = "MultiMediaFragment";

	/**
	 * Page type taken from the arguments and matched against MediaFragment's VP_VIDEO, VP_IMAGE
	 * and VP_MUSIC in onCreateView.
	 */
	private int type;

	private int defaultType = -1;

	public static GridView videolist = null;
	public static ListView imagelist = null;
	public static ListView musiclist = null;

	public static ImageAdapter adapter_image = null;
	public static VideoAdapter adapter_video = null;
	public static MusicAdapter adapter_music = null;

	public static Context context = null;

	private View view = null;

	private ImageView random_button;
	private TextView random_text;
	private RelativeLayout random;
	private ImageView sequence_button;
	private TextView sequence_text;
	private RelativeLayout sequence;
	private RelativeLayout changeFolder;

	/**
	 * Start at -1 until a page or a search-finished message reads the real list size.
	 */
	public static int size_video = -1;
	public static int size_image = -1;
	public static int size_music = -1;

	public static int video_ui_count = 0;
	public static int image_ui_count = 0;

	/**
	 * False after the random control is tapped and true after the sequence control is tapped.
	 */
	public static boolean music_push_type = false;

	/**
	 * The type goes into the arguments bundle under "number", where onCreate reads it back.
	 */
	public static MultiMediaFragment newInstance(final int type) {
		MultiMediaFragment newFragment = new MultiMediaFragment();

		// Supply the page type as an argument.
		Bundle bundle = new Bundle();
		bundle.putInt("number", type);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "MultiMediaFragment————onCreate");
		Bundle bun = getArguments();
		// Without arguments the type becomes -1, which matches no case, so onCreateView returns
		// null.
		type = bun != null ? bun.getInt("number") : defaultType;
		// Registering the handler here, before any view exists, means a search-finished message
		// can arrive while the static list views are still null; the handler catches that and logs
		// it.
		Utils.setHandler(myHandler);
		MediaFragment.setHandler(myHandler);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		Log.d(TAG, "MultiMediaFragment————onCreateView");

		switch (type) {

		// video page
		case MediaFragment.VP_VIDEO:
			// Each page records its own index in MediaViewPager: 1 for video, 0 for images, 2 for
			// music.
			MediaContent.MediaViewPager = 1;
			view = inflater.inflate(com.zalmevik.hishare.hall.R.layout.mediacnt_viewpager1, container,
					false);

			videolist = (GridView) view.findViewById(com.zalmevik.hishare.hall.R.id.video_list);
			videolist.requestFocus();

			try {
				// An empty shared list is reloaded from the array saved under "videoList". If this
				// throws, size_video keeps its previous value, which is -1 before any load.
				MultiMediaFragment.size_video = MediaContent.videoList.size();
				if (MultiMediaFragment.size_video == 0) {
					Util.loadVideoArray(context, MediaContent.videoList,
							"videoList");
					MultiMediaFragment.size_video = MediaContent.videoList
							.size();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			adapter_video = new VideoAdapter(size_video, context);
			videolist.setAdapter(adapter_video);
			videolist
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View itemView, int position, long arg3) {

							// Clicks are ignored while MediaContent.flag_deleteFile is set.
							if (!MediaContent.flag_deleteFile) {
								MediaContent.VideoPosition = position;
								if (position >= 0) {

									// Playing media is released before the player activity starts;
									// the player reads the chosen item from
									// MediaContent.VideoPosition, set just above.
									MediaFragment.releaseMedia();

									Intent mIntent = new Intent();

									Log.d(TAG, String.valueOf(context));
									mIntent.setClass(context,
											VideoPlayerActivity.class);
									// FLAG_ACTIVITY_NEW_TASK is needed because the shared static
									// context is not guaranteed to be an Activity.
									mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(mIntent);

								}

							}
						}
					});

			break;
		// image page
		case MediaFragment.VP_IMAGE:
			MediaContent.MediaViewPager = 0;
			view = inflater.inflate(com.zalmevik.hishare.hall.R.layout.mediacnt_viewpager2, container,
					false);
			imagelist = (ListView) view.findViewById(com.zalmevik.hishare.hall.R.id.image_list);

			changeFolder = (RelativeLayout) view
					.findViewById(com.zalmevik.hishare.hall.R.id.changeFile);

			imagelist.setFocusable(false);

			try {
				MultiMediaFragment.size_image = MediaContent.imageList.size();
				if (MultiMediaFragment.size_image == 0) {
					Util.loadImageArray(context, MediaContent.imageList,
							"imageList");
					MultiMediaFragment.size_image = MediaContent.imageList
							.size();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// When this returns false, the image count is forced to 0, so the adapter gets no
			// rows, and a toast replaces any one already showing.
			if (!Util.getAllPicPathFromSdcard(context)) {
				MultiMediaFragment.size_image = 0;
				Util.dismissToast();
				Util.onShowToast(context,
						Util.getString(R.string.image_size_info));
			}

			// Images are laid out three to a row, so the row count rounds up: 6 images give 2
			// rows, and 7 images give 7 / 3 + 1 = 3 rows.
			if (MultiMediaFragment.size_image % 3 == 0) {
				adapter_image = new ImageAdapter(
						MultiMediaFragment.size_image / 3, context);
			} else {
				adapter_image = new ImageAdapter(
						MultiMediaFragment.size_image / 3 + 1, context);
			}
			imagelist.setAdapter(adapter_image);

			changeFolder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Log.i(TAG, "context: " + context);
					intent.setClass(context, PicDirectoryActivity.class);
					context.startActivity(intent);

				}
			});

			break;
		// music page
		case MediaFragment.VP_MUSIC:
			MediaContent.MediaViewPager = 2;
			view = inflater.inflate(com.zalmevik.hishare.hall.R.layout.mediacnt_viewpager3, container,
					false);

			random = (RelativeLayout) view.findViewById(com.zalmevik.hishare.hall.R.id.random);
			sequence = (RelativeLayout) view.findViewById(com.zalmevik.hishare.hall.R.id.sequence);
			random_button = (ImageView) view.findViewById(com.zalmevik.hishare.hall.R.id.random_button);
			sequence_button = (ImageView) view
					.findViewById(com.zalmevik.hishare.hall.R.id.sequence_button);
			random_text = (TextView) view.findViewById(com.zalmevik.hishare.hall.R.id.random_text);
			sequence_text = (TextView) view.findViewById(com.zalmevik.hishare.hall.R.id.sequence_text);
			musiclist = (ListView) view.findViewById(com.zalmevik.hishare.hall.R.id.music_list);

			musiclist.setItemsCanFocus(true);
			musiclist.setClickable(true);
			musiclist.setFocusable(true);
			try {
				MultiMediaFragment.size_music = MediaContent.musicList.size();
				if (MultiMediaFragment.size_music == 0) {
					Util.loadMusicArray(context, MediaContent.musicList,
							"musicList");
					MultiMediaFragment.size_music = MediaContent.musicList
							.size();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Highlights the random icon and text, resets the sequence control, and clears
			// music_push_type; the sequence handler below does the mirror image and sets it.
			random.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					random_button
							.setBackgroundResource(com.zalmevik.hishare.hall.R.drawable.random_down);
					random_text.setTextColor(context.getResources().getColor(
							com.zalmevik.hishare.hall.R.color.music_down));
					sequence_button
							.setBackgroundResource(com.zalmevik.hishare.hall.R.drawable.sequence_normal);
					sequence_text.setTextColor(context.getResources()
							.getColor(com.zalmevik.hishare.hall.R.color.menu_item));
					music_push_type = false;

				}
			});

			sequence.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					random_button
							.setBackgroundResource(com.zalmevik.hishare.hall.R.drawable.random_normal);
					random_text.setTextColor(context.getResources().getColor(
							com.zalmevik.hishare.hall.R.color.menu_item));
					sequence_button
							.setBackgroundResource(com.zalmevik.hishare.hall.R.drawable.sequence_down);
					sequence_text.setTextColor(context.getResources().getColor(
							com.zalmevik.hishare.hall.R.color.music_down));
					music_push_type = true;
					Log.i(TAG, "sequence: " + Math.random() * 10);
				}
			});

			// The adapter is sized from size_music, which stays -1 if the load above threw before
			// the first read.
			adapter_music = new MusicAdapter(size_music, context);
			musiclist.setAdapter(adapter_music);
			musiclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long arg3) {
					if (!MediaContent.flag_deleteFile) {

						MediaFragment.releaseMedia();

						// MusicPosition is set after the release call and before the player
						// starts, so the player sees the tapped row.
						MediaContent.MusicPosition = position;
						Intent mIntent = new Intent();
						mIntent.setClass(context,
								MusicPlayerAcitivity.class);
						mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(mIntent);
					}
				}
			});

			break;
		default:
			break;
		}

		return view;
	}

	/**
	 * The handler is created during construction, so it runs on that thread's looper.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// image search finished
			case MediaContent.ImageSearch_Finished:

				try {

					MultiMediaFragment.size_image = MediaContent.imageList
							.size();

					if (MultiMediaFragment.size_image % 3 == 0) {
						adapter_image = new ImageAdapter(
								MultiMediaFragment.size_image / 3, context);
					} else {
						adapter_image = new ImageAdapter(
								MultiMediaFragment.size_image / 3 + 1, context);
					}
					imagelist.setAdapter(adapter_image);

					Log.d(TAG, "MediaContent.ImageSearch_Finished");

					myHandler.sendEmptyMessageDelayed(MediaFragment.IMAGE_UI,
							100);

				} catch (Exception e) {
					Log.e(TAG, "ImageSearch_Finished: " + e.toString());
				}

				break;
			// video search finished
			case MediaContent.VideoSearch_Finished:
				// Replaces the video adapter with one sized to the finished list. Unlike the image
				// case, no refresh burst is started here.
				try {
					MultiMediaFragment.size_video = MediaContent.videoList
							.size();

					adapter_video = new VideoAdapter(
							MultiMediaFragment.size_video, context);
					videolist.setAdapter(adapter_video);

					Log.d(TAG, "MediaContent.VideoSearch_Finished");

				} catch (Exception e) {
					Log.e(TAG, "VideoSearch_Finished: " + e.toString());
				}
				break;

			// music search finished
			case MediaContent.MusicSearch_Finished:

				try {
					MultiMediaFragment.size_music = MediaContent.musicList
							.size();
					adapter_music = new MusicAdapter(
							MultiMediaFragment.size_music, context);
					musiclist.setAdapter(adapter_music);
					Log.d(TAG, "MediaContent.MusicSearch_Finished");

				} catch (Exception e) {
					Log.e(TAG, "MusicSearch_Finished: " + e.toString());
				}

				break;
			// refresh the video list repeatedly, ten passes in all
			case MediaFragment.VIDEO_UI:
				video_ui_count++;

				adapter_video.notifyDataSetChanged();

				myHandler.sendEmptyMessageDelayed(MediaFragment.VIDEO_UI, 50);
				Log.i(TAG, "VIDEO_UI++");
				if (video_ui_count >= 10) {
					video_ui_count = 0;
					myHandler.removeMessages(MediaFragment.VIDEO_UI);
				}

				break;

			// refresh the image list repeatedly, ten passes in all
			case MediaFragment.IMAGE_UI:

				// Works like VIDEO_UI: ten notifies 50 ms apart, counted in the static
				// image_ui_count.
				image_ui_count++;

				adapter_image.notifyDataSetChanged();

				myHandler.sendEmptyMessageDelayed(MediaFragment.IMAGE_UI, 50);
				Log.i(TAG, "IMAGE_UI++");
				if (image_ui_count >= 10) {
					image_ui_count = 0;
					myHandler.removeMessages(MediaFragment.IMAGE_UI);

					Log.i(TAG, "removeMessages----IMAGE_UI");
				}
				break;

			// release
			case MediaFragment.RELEASE:

				// Resets the purge timer of the image adapter's Utils instance; this needs
				// adapter_image to exist, so the image page or an image search must have run
				// first.
				adapter_image.getUtils().resetPurgeTimer();

				Log.v(TAG, "adapter_image---RELEASE");

				break;

			// A message with code 100 only shows the video size info toast.
			case 100:

				Util.onShowToast(context, Util.getString(R.string.video_size_info));

				break;

			default:
				break;
			}
		}
	};

}
