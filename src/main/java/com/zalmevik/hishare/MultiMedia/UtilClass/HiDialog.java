/*
 * A dialog that switches between several panels of one inflated layout: a device list for pushing
 * media, a delete prompt, a no-network notice, a progress bar and a delete note. Callers pick a
 * panel with one of the show methods before or after show(). Tapping a device records it in
 * MediaContent, changes the player screen according to MediaContent.ActivityType, and starts a
 * thread that posts the chosen file to that device through DlnaInterface. If the fallback post
 * returns 1, the dialog's own handler gets Protocol_Close and then Protocol_Start. Protocol_Close
 * clears the protocol flag, shows a failure toast and forwards the message to the static handler
 * given to setHandler.
 */
package com.zalmevik.hishare.MultiMedia.UtilClass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hishare.MultiMedia.MusicPlayer.HisenseMediaPlayer;
import com.zalmevik.hishare.MultiMedia.VideoPlayer.HisenseView;
import com.zalmevik.hishare.MultiMedia.VideoPlayer.VideoPlayerActivity;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.Util;
import com.zalmevik.hishare.hall.HisenseShareActivity;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.hishare.protocol.dlna.CallbackDlna;
import com.zalmevik.hishare.protocol.dlna.InterfaceDlna;
import com.zalmevik.multiscreen.dlna.DlnaInterface;
import com.zalmevik.multiscreen.interfaces.protocol.HppDeviceInterface;

import java.util.ArrayList;

/**
 * Silences the lint warning for the non-static inner Handler held in the handler field.
 */
@SuppressLint("HandlerLeak")
public class HiDialog extends AlertDialog {
	private final String TAG = "HiDialog";
	private Context context;
	private View view;
	private Button cancleButton,okButton;
	private BaseAdapter devicesListAdapter;
	private ListView device_list;
	private Button mNoNetworkBackButton;
	/**
	 * Both stay -1 until showDeviceDialog stores the caller's list size and position; the push
	 * threads read them later as list indexes.
	 */
	private int hiMpos = -1,hiSize = -1;
	/**
	 * Static, so every HiDialog forwards Protocol_Close to the same handler, and the last
	 * setHandler call wins.
	 */
	private static Handler HiDialogHandler = null;
	public static ArrayList<MediaContent.ItemInfo> mDeviceListInfo = new ArrayList<MediaContent.ItemInfo>();
	public static void setHandler(Handler mHandler) {
		HiDialogHandler = mHandler;
	}
	/**
	 * Works whether or not the dialog is shown yet, because view is inflated in the constructor.
	 */
	public void showProgressBar() {
		ProgressBar mProgressBar =(ProgressBar) view.findViewById(R.id.dialog_progressBar);
		mProgressBar.setVisibility(View.VISIBLE);
	}
	
	public void showDialogDelete_Noty(){
		RelativeLayout deleteNotyChoose = (RelativeLayout) view.findViewById(R.id.delete_noty);
		deleteNotyChoose.setVisibility(View.VISIBLE);
	}
	
	public HiDialog(Context context) {
		super(context, R.style.HiDialog);
		// The layout is inflated once, up front, so the show methods can change its panels before
		// onCreate attaches it as the content view.
		view = LayoutInflater.from(context).inflate(R.layout.hidialog, null);
		this.context = context;
	}
	/**
	 * Inside the click listener, handler means the handler parameter. Inside the push threads,
	 * handler means this dialog's field, so the Protocol messages go to the field.
	 */
	public void showDeviceDialog(final int size,final int mPosition,final HiDialog dialog, final Button button, final HisenseView hView,
			final int seek, final VerticalSeekbar soundbar,
			final RelativeLayout rlt1, final RelativeLayout rlt2, final Handler handler, final MediaPlayer mp,final View.OnClickListener mListener) {
		RelativeLayout devicesChoose = (RelativeLayout) view.findViewById(R.id.device_choose);
		devicesChoose.setVisibility(View.VISIBLE);
		device_list = (ListView)view.findViewById(R.id.device_list);
		Button cancle_button = (Button) view.findViewById(R.id.device_cancle);
		hiSize = size;
		hiMpos = mPosition;
		device_list.setFocusable(false);
		// Every method reads MediaContent.deviceList when called, so the count and rows follow the
		// shared list whenever the ListView asks again.
		devicesListAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call, and convertView is ignored; a null name
				// leaves the layout's default text.
				View view = getLayoutInflater().inflate(
						R.layout.listview_devicelist, null);
				TextView dev_textView = (TextView) view
						.findViewById(R.id.dev_textView);
				String NAME=MediaContent.deviceList.get(position).name;
				if(NAME!=null){
					dev_textView.setText(NAME);
					Log.d(TAG, "size: "+NAME);
					Log.i(TAG, "position: "+position);
				}
				
				return view;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return MediaContent.deviceList.get(position);
			}

			@Override
			public int getCount() {
				return MediaContent.deviceList.size();
			}
		};
		device_list.setAdapter(devicesListAdapter);
		device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The chosen device id and name go into shared MediaContent fields before anything
				// else, so later code that reads them sees this pick.
				MediaContent.flag_dlna = true;
				MediaContent.devID = MediaContent.deviceList.get(arg2).id;
				MediaContent.devName = MediaContent.deviceList.get(arg2).name;
				Log.d("ff", "MediaContent.devID=" + MediaContent.devID
						+ "  arg2=" + arg2);
				// Pending messages with what 51 on the caller's handler are dropped before the
				// screen changes.
				handler.removeMessages(51);
				// Only 0, 1 and 2 change the screen and push; any other value just stores the
				// device and closes the dialog.
				switch (MediaContent.ActivityType) {
				case 0: // video
					hView.stopPlayback();
					hView.setVisibility(View.GONE);
					// Local playback stops first, and the caller's seek value goes into
					// InterfaceDlna.Continue_Seek before the push starts.
					InterfaceDlna.Continue_Seek = seek;
					rlt1.setVisibility(View.VISIBLE);
					rlt2.setVisibility(View.VISIBLE);

					// These are static views of VideoPlayerActivity, so that activity must have
					// set them before a video push.
					VideoPlayerActivity.ll_bottom1.setVisibility(View.GONE);
					VideoPlayerActivity.mDlnaPush.setVisibility(View.GONE);
					VideoPlayerActivity.mDlnaExit.setVisibility(View.VISIBLE);
					VideoPlayerActivity.sound_rlt.setVisibility(View.VISIBLE);
					VideoPlayerActivity.pNp_button.setVisibility(View.VISIBLE);

					VideoPlayerActivity.videoplayer_rlt
							.setBackgroundResource(R.drawable.video_background);
					VideoPlayerActivity.mControlsShow = true;
					soundbar.setMax(100);
					dlnaPush_video(arg2, button);
					
					if(HisenseShareActivity.mDataReportManager != null){
						// The report is sent only when the manager exists, with the current time
						// in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
						long currentTime = (System.currentTimeMillis())/1000;
						HisenseShareActivity.mDataReportManager.dataReport_ContentShare(currentTime, 3);
					}
					break;
				case 1: // image
					dlnaPush_image(arg2, button);
					
					if(HisenseShareActivity.mDataReportManager != null){
						long currentTime = (System.currentTimeMillis())/1000;
						HisenseShareActivity.mDataReportManager.dataReport_ContentShare(currentTime, 1);
					}
					
					button.setBackgroundResource(R.drawable.push_down);
					break;
				case 2: // music
					HisenseMediaPlayer.stop(mp, 1);
					rlt1.setVisibility(View.GONE);
					rlt2.setVisibility(View.VISIBLE);
					dlnaPush_music(arg2, button);
					
					if(HisenseShareActivity.mDataReportManager != null){
						long currentTime = (System.currentTimeMillis())/1000;
						HisenseShareActivity.mDataReportManager.dataReport_ContentShare(currentTime, 2);
					}
					
					button.setBackgroundResource(R.drawable.push_down);
					break;
				default:
					break;
				}
				// The dialog closes right after the push thread starts; it does not wait for the
				// result.
				dialog.dismiss();
			}
		});
		// The caller's listener handles cancel, so closing the dialog is up to that listener.
		cancle_button.setOnClickListener(mListener);
	}
	
	/**
	 * Both buttons share one listener, which can tell them apart by comparing the clicked view
	 * with getOkButton() or getCancleButton().
	 */
	public void showDeleteDialog(final View.OnClickListener listener){
		RelativeLayout delete_choose = (RelativeLayout)view.findViewById(R.id.delete_choose);
		delete_choose.setVisibility(View.VISIBLE);
		okButton = (Button)view.findViewById(R.id.delete_ok);
		okButton.setVisibility(View.VISIBLE);
		okButton.setOnClickListener(listener);
		cancleButton = (Button) view.findViewById(R.id.delete_cancel);
		cancleButton.setVisibility(View.VISIBLE);
		cancleButton.setOnClickListener(listener);
	}
	
	/**
	 * tishi becomes the title text and info the body text of the no-network panel.
	 */
	public void showNoNetworkOrDeviceDialog(final View.OnClickListener listener,String tishi,String info){
		RelativeLayout delete_choose = (RelativeLayout)view.findViewById(R.id.dialog_nonetwork);
		delete_choose.setVisibility(View.VISIBLE);
		TextView mtvTitle = (TextView) view.findViewById(R.id.no_network_tishi);
		TextView mtvInfo = (TextView) view.findViewById(R.id.delete_text_nonetwork);
		mtvTitle.setText(tishi);
		mtvInfo.setText(info);
		mNoNetworkBackButton = (Button) view.findViewById(R.id.device_cancle_nonetwork);
		mNoNetworkBackButton.setVisibility(View.VISIBLE);
		mNoNetworkBackButton.setOnClickListener(listener);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on the first show(), which attaches the view that the show methods have already
		// changed.
		setContentView(view);
	}
	
	public Button getOkButton() {
		return okButton;
	}

	public Button getNoNetworkBackButton() {
		return mNoNetworkBackButton;
	}
	public Button getCancleButton() {
		return cancleButton;
	}

	public BaseAdapter getDevicesListAdapter(){
		return devicesListAdapter;
	}
	
	/**
	 * Replaces only the field; the ListView keeps whatever adapter it already has.
	 */
	public void setDevicesListAdapter(BaseAdapter adapter){
		this.devicesListAdapter = adapter;
	}
	
	public ListView getDialogListContent(){
		return device_list;
	}
	public void setDialogListContent(ListView listView){
		this.device_list = listView;
	}
	/**
	 * Does nothing when CallbackDlna.flag_protocol_state is false. The post runs on a new thread.
	 * The file index counts from the end: with hiSize 10 and hiMpos 2 it is 10 - 2 - 1 = 7.
	 */
	private void dlnaPush_video(final int position, final Button button) {
		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					@Override
					public void run() {
						try {
							// The own device's dev_id is compared with the literal text "null".
							// Any exception here, including a bad list index, is only logged.
							if (!DlnaInterface.getOwnDevice().dev_id
									.equals("null")) {
								DlnaInterface.postResource(DlnaInterface
										.getOwnDevice().dev_id,
										MediaContent.deviceList.get(position).id,
										"dlna",
										"dlna",
										"dlna",
										MediaContent.videoList.get(
												hiSize - hiMpos - 1).filePath,
										0, "ABS", "dlna", 0);
							} else {

								Log.i(TAG, "getOwnDevice is null");
								if (DlnaInterface
										.postResource("myDevID",
												MediaContent.deviceList.get(position).id,
												"dlna",
												"dlna",
												"dlna",
												MediaContent.videoList.get(
														hiSize - hiMpos - 1).filePath,
												0, "ABS", "dlna", 0) == 1) {

									// Close is queued before Start, so the handler sees Close
									// first.
									handler.sendEmptyMessage(MediaContent.Protocol_Close);
									handler.sendEmptyMessage(MediaContent.Protocol_Start);
									Log.i(TAG,
											"dlnaPush_video----Protocol_Start");
								}
							}

						} catch (Exception e) {
							Log.e(TAG, "dlnaPush_video: " + e);
						}
						Log.i(TAG, "dlnaPush_video");
					}
				}.start();
			} catch (OutOfMemoryError e) {
				// A failure to create or start the thread, including OutOfMemoryError, is logged,
				// and no push happens.
				Log.e(TAG, "dlnaPush_video: " + e);
			} catch (Exception e) {
				Log.e(TAG, "dlnaPush_video: " + e);
			}
		}
	}

	private void dlnaPush_image(final int position, final Button button) {
		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					@Override
					public void run() {
						try {
							if (!DlnaInterface.getOwnDevice().dev_id
									.equals("null")) {
								// connectToDevice really runs here with the name the click
								// listener stored; its return value is only logged.
								Log.d(TAG, "getOwnDevice: "+HppDeviceInterface.getHppInterface().connectToDevice(MediaContent.devName));
								DlnaInterface.postResource(DlnaInterface
										.getOwnDevice().dev_id,
										MediaContent.deviceList.get(position).id,
										"dlna",
										"dlna",
										"dlna",
										MediaContent.imageList.get(
												hiSize - hiMpos - 1).filePath,
										0, "ABS", "dlna", 0);
							} else {
								Log.i(TAG, "getOwnDevice is null");
								if (DlnaInterface
										.postResource("myDevID",
												MediaContent.deviceList.get(position).id,
												"dlna",
												"dlna",
												"dlna",
												MediaContent.imageList.get(
														hiSize - hiMpos - 1).filePath,
												0, "ABS", "dlna", 0) == 1) {
									handler.sendEmptyMessage(MediaContent.Protocol_Close);
									handler.sendEmptyMessage(MediaContent.Protocol_Start);
									Log.i(TAG,
											"dlnaPush_image----Protocol_Start");
								}
							}
						} catch (Exception e) {
							Log.e(TAG, "dlnaPush_image: " + e);
						}
						Log.i(TAG, "dlnaPush_image");
					}
				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "dlnaPush_image: " + e);
			} catch (Exception e) {
				Log.e(TAG, "dlnaPush_image: " + e);
			}
		}
	}

	/**
	 * Same flow as the video push, but musicList is indexed by hiMpos directly, e.g. hiMpos 2
	 * gives index 2, not counted from the end.
	 */
	private void dlnaPush_music(final int position, final Button button) {
		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					@Override
					public void run() {
						try {
							if (!DlnaInterface.getOwnDevice().dev_id
									.equals("null")) {
								Log.d(TAG,"getOwnDevice: "+DlnaInterface.getOwnDevice().dev_id);
								DlnaInterface.postResource(DlnaInterface
										.getOwnDevice().dev_id,
										MediaContent.deviceList.get(position).id,
										"dlna",
										"dlna",
										"dlna",
										MediaContent.musicList.get(hiMpos).filePath,
										0, "ABS", "dlna", 0);
							} else {

								Log.i(TAG, "getOwnDevice is null");
								if (DlnaInterface
										.postResource("myDevID",
												MediaContent.deviceList.get(position).id,
												"dlna",
												"dlna",
												"dlna",
												MediaContent.musicList.get(hiMpos).filePath,
												0, "ABS", "dlna", 0) == 1) {

									handler.sendEmptyMessage(MediaContent.Protocol_Close);
									handler.sendEmptyMessage(MediaContent.Protocol_Start);
									Log.i(TAG,
											"dlnaPush_music----Protocol_Start");
								}
							}
						}catch (IndexOutOfBoundsException e) {
							Log.e(TAG, "dlnaPush_music: " + e);
						}catch (IllegalArgumentException e) {
							Log.e(TAG, "dlnaPush_music: " + e);
						} catch (OutOfMemoryError e) {
							Log.e(TAG, "dlnaPush_music: " + e);
						} catch (Exception e) {
							Log.e(TAG, "dlnaPush_music: " + e);
						}
						Log.i(TAG, "dlnaPush_music");
					}
				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "dlnaPush_music: " + e);
			} catch (Exception e) {
				Log.e(TAG, "dlnaPush_music: " + e);
			}
		}
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates the dialog. Protocol_Start falls to the default branch and nothing happens.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MediaContent.Protocol_Close: // protocol closed
				Log.d(TAG, "msg is MediaContent.Protocol_Close");
				// Clearing the flag makes every later push method return at once until the flag is
				// set to true again.
				CallbackDlna.flag_protocol_state=false;
				Util.showToastLong(HiDialog.this.context, R.string.push_fail);
				// The message is forwarded only if setHandler was called with a non-null handler.
				if(HiDialogHandler != null){
					Message mMsg1 = HiDialogHandler.obtainMessage(MediaContent.Protocol_Close);
					HiDialogHandler.sendMessage(mMsg1);
					Log.i(TAG, "mMsg1: " + mMsg1);
				}
				break;
			case Util.ShowToast: // show toast
				// Shows the connect_error toast with this dialog's context.
				Log.d(TAG, "msg is CommonUtil.ShowToast");
				Util.showToast(HiDialog.this.context,R.string.connect_error);
				break;
			default:
				break;
			}
		}
	};
}
