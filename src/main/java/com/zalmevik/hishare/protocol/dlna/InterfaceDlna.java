/*
 * Sends DLNA push and playback-control commands to the device whose id is held in
 * MediaContent.devID, running each DlnaInterface call on a newly started thread so the caller is
 * not blocked. Each command method first checks CallbackDlna.flag_protocol_state and does nothing
 * while it is false. The push methods take an index into one of MediaContent's video, image or
 * music lists and, when the post returns 1, store the caller's context in the shared static
 * mContext and message the static handler, which shows toasts with that context. That handler also
 * reacts to Protocol_Close by clearing MediaContent.flag_dlna and forwarding the message to the
 * handler registered through setHandler.
 */
package com.zalmevik.hishare.protocol.dlna;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;

import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.Utils.Util;
import com.zalmevik.multiscreen.dlna.DlnaInterface;
import com.zalmevik.hishare.hall.R;

public class InterfaceDlna {

	private static final String TAG = "InterfaceDlna";
	/**
	 * Set true by Protocol_Play and false by Protocol_Pause in the same call that swaps the button
	 * image, so it follows the last button tap, not the device's reported state.
	 */
	public static boolean Play_Pause = false;
	public static int Continue_Seek = -1;
	private static int counter = 0;
	/**
	 * Written by the push worker threads and read by the handler when it shows a toast, so toasts
	 * use the context of the most recent push that returned 1.
	 */
	private static Context mContext;

	/**
	 * Receives the forwarded Protocol_Close message; it stays null until setHandler is called, and
	 * the handler checks for that before forwarding.
	 */
	private static Handler InterfaceDlnaHandler = null;

	public static void setHandler(final Handler handler) {

		InterfaceDlnaHandler = handler;
	}

	/**
	 * An index outside videoList throws inside the worker thread and is logged by the inner catch;
	 * the outer catches only cover creating and starting the thread.
	 */
	public static void pushVideo(final int index, final Context context) {
		try {
			new Thread() {
				@Override
				public void run() {
					try {
						if (CallbackDlna.flag_protocol_state) {
							int ret = DlnaInterface.postResource("myDevID",
									MediaContent.devID, "dlna", "dlna", "dlna",
									MediaContent.videoList.get(index).filePath, 0, "ABS", "dlna", 0L);
							// Only a return of 1 records the context and has the handler show the
							// push-failed toast; any other value passes silently.
							if (ret == 1) {
							    mContext = context;
								// Posting to the handler moves the toast off this worker thread
								// and onto the thread of the handler's looper.
								handler.sendEmptyMessage(Util.ShowToast);
							}
						}
					} catch (Exception e) {
						Log.e(TAG, "pushVideo: " + e);
					}
					Log.i(TAG, "pushVideo");
				}

			}.start();
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "pushVideo: " + e);
		} catch (Exception e) {
			Log.e(TAG, "pushVideo: " + e);
		}
	}

	/**
	 * Same flow as pushVideo, reading imageList instead; it also logs when the protocol state is
	 * false.
	 */
	public static void pushImage(final int index, final Context context) {
		try {
			new Thread() {
				@Override
				public void run() {
					try {
						if (CallbackDlna.flag_protocol_state) {
							Log.d("coco", "pushImage****");
							int ret = DlnaInterface.postResource("myDevID",
									MediaContent.devID, "dlna", "dlna", "dlna",
									MediaContent.imageList.get(index).filePath, 0, "ABS", "dlna", 0L);
							if (ret == 1) {
							    mContext = context;
								handler.sendEmptyMessage(Util.ShowToast);
							}

						} else {
							Log.d("xx", "false");
						}
					} catch (Exception e) {
						Log.e(TAG, "pushImage: " + e);
					}
					Log.i(TAG, "pushImage");
				}

			}.start();
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "pushImage: " + e);
		} catch (Exception e) {
			Log.e(TAG, "pushImage: " + e);
		}

	}

	/**
	 * Same flow as pushVideo, reading musicList instead.
	 */
	public static void pushMusic(final int index, final Context context) {
		try {
			new Thread() {
				@Override
				public void run() {
					try {
						if (CallbackDlna.flag_protocol_state) {
							int ret = DlnaInterface.postResource("myDevID",
									MediaContent.devID, "dlna", "dlna", "dlna",
									MediaContent.musicList.get(index).filePath, 0, "ABS", "dlna", 0L);
							if (ret == 1) {
							    mContext = context;
								handler.sendEmptyMessage(Util.ShowToast);
							}
						}
					} catch (Exception e) {
						Log.e(TAG, "pushMusic: " + e);
					}
					Log.i(TAG, "pushMusic");
				}

			}.start();
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "pushMusic: " + e);
		} catch (Exception e) {
			Log.e(TAG, "pushMusic: " + e);
		}
	}

	/**
	 * The flag and button image change synchronously on the calling thread before the command
	 * thread starts, so the caller must be on the UI thread, and the button shows pause even if
	 * sendCmd later fails.
	 */
	public static void Protocol_Play(final Button button) {
		if (CallbackDlna.flag_protocol_state) {
			Play_Pause = true;
			button.setBackgroundResource(com.zalmevik.hishare.hall.R.xml.pause_button);
			try {
				new Thread() {
					@Override
					public void run() {
						try {
							DlnaInterface.sendCmd(MediaContent.devID, 1, "dlna",
									"PROTOCOL_PLAY", "");
						} catch (Exception e) {
							Log.e(TAG, "Protocol_Play:" + e);
						}
						Log.i(TAG, "Protocol_Play");
					}
				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_Play:" + e);
			} catch (Exception e) {
				Log.e(TAG, "Protocol_Play:" + e);
			}
		}
	}

	/**
	 * Mirror of Protocol_Play: the flag goes false and the button shows the play image before
	 * PROTOCOL_PAUSE is sent.
	 */
	public static void Protocol_Pause(final Button button) {

		if (CallbackDlna.flag_protocol_state) {
			Play_Pause = false;
			button.setBackgroundResource(com.zalmevik.hishare.hall.R.xml.play_button);
			try {
				new Thread() {
					@Override
					public void run() {
						try {
							DlnaInterface.sendCmd(MediaContent.devID, 1, "dlna",
									"PROTOCOL_PAUSE", "");
						} catch (Exception e) {
							Log.e(TAG, "Protocol_Pause: " + e);
						}
						Log.i(TAG, "Protocol_Pause");
					}

				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_Pause: " + e);
			} catch (Exception e) {
				Log.e(TAG, "Protocol_Pause: " + e);
			}
		}
	}

	/**
	 * prog goes into the payload as a quoted decimal string with no conversion to a time format.
	 */
	public static void Protocol_SetSeek(final int prog) {

		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					@Override
					public void run() {
						// For prog 30 this builds {"unit":"REL_TIME","target":"30"}.
						String Seek = "{" + "\"unit\"" + ":" + "\"REL_TIME\""
								+ "," + "\"target\"" + ":" + "\"" + prog + "\""
								+ "}";
						try {
							DlnaInterface.sendCmd(MediaContent.devID, 1, "dlna",
									"PROTOCOL_SEEK", Seek);
						} catch (Exception e) {
							Log.e(TAG, "Protocol_Seek: " + e);
						}
						Log.i(TAG, "Protocol_Seek: " + Seek);
					}
				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_Seek: " + e);
			} catch (Exception e) {
				Log.e(TAG, "Protocol_Seek: " + e);
			}
		}
	}

	/**
	 * The return value of sendCmd is ignored, and this method returns nothing, so the caller gets
	 * no position from it directly.
	 */
	public static void Protocol_GetCurPos() {

		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					@Override
					public void run() {
						try {
							DlnaInterface.sendCmd(MediaContent.devID, 1, "dlna",
									"PROTOCOL_GET_CurPos", "");
						} catch (Exception e) {
							Log.e(TAG, "Protocol_GetSeek: " + e);
						}
						Log.d(TAG, "Protocol_GetSeek");
					}

				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_GetSeek: " + e);
			} catch (Exception e) {
				Log.e(TAG, "Protocol_GetSeek: " + e);
			}
		}
	}

	/**
	 * Like Protocol_GetCurPos, the return value of sendCmd is discarded here.
	 */
	public static void Protocol_GetDuration() {

		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					@Override
					public void run() {
						try {
							DlnaInterface.sendCmd(MediaContent.devID, 1, "dlna",
									"PROTOCOL_GET_Duration", "");
						} catch (Exception e) {
							Log.e(TAG, "Protocol_GetDuration: " + e);
						}
						Log.d(TAG, "Protocol_GetDuration");
					}
				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_GetDuration: " + e);
			} catch (Exception e) {
				Log.e(TAG, "Protocol_GetDuration: " + e);
			}
		}
	}

	/**
	 * mute is sent as its decimal text, so 1 becomes "1" in the command argument.
	 */
	public static void Protocol_SetMute(final int mute) {

		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					@Override
					public void run() {
						try {
							DlnaInterface.sendCmd(MediaContent.devID, 1, "dlna",
									"PROTOCOL_SET_MUTE", String.valueOf(mute));
						} catch (Exception e) {
							Log.e(TAG, "Protocol_Mute: " + e);
						}
						Log.i(TAG, "Protocol_Mute: " + mute);
					}

				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_Mute: " + e);
			} catch (Exception e) {
				Log.e(TAG, "Protocol_Mute: " + e);
			}
		}
	}

	/**
	 * prog is sent as its decimal text, so 50 becomes "50".
	 */
	public static void Protocol_SetVole(final int prog) {
		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					@Override
					public void run() {
						try {
							DlnaInterface.sendCmd(MediaContent.devID, 1, "dlna",
									"PROTOCOL_SET_VOLE", String.valueOf(prog));
						} catch (Exception e) {
							Log.e(TAG, "Protocol_Vole: " + e);
						}
						Log.i(TAG, "Protocol_Vole: " + prog);
					}
				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_Vole: " + e);
			} catch (Exception e) {
				Log.e(TAG, "Protocol_Vole: " + e);
			}
		}
	}

	public static void Protocol_GetVole() {
		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					@Override
					public void run() {

						try {
							// Of the command methods, only this one checks devID for null before
							// sending; the others pass it to sendCmd as-is.
							if (MediaContent.devID != null) {
								DlnaInterface.sendCmd(MediaContent.devID, 1, "dlna",
										"PROTOCOL_GET_VOLE", "");
								Log.i("coco", "Protocol_GetVole");
							} else {
								Log.i("coco", "Protocol_GetVole: no device!");
							}
						} catch (Exception e) {
							Log.e(TAG, "Protocol_GetVole: " + e);
						}
					}
				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_GetVole: " + e);
			} catch (Exception e) {
				Log.e(TAG, "Protocol_GetVole: " + e);
			}
		}
	}

	public static void Protocol_GetMute() {
		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					@Override
					public void run() {
						try {
							DlnaInterface.sendCmd(MediaContent.devID, 1, "dlna",
									"PROTOCOL_GET_MUTE", "");
						} catch (Exception e) {
							Log.e(TAG, "Protocol_GetMute: " + e);
						}
						Log.i(TAG, "Protocol_GetMute");
					}

				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_GetMute: " + e);
			} catch (Exception e) {
				Log.e(TAG, "Protocol_GetMute: " + e);
			}
		}

	}

	/**
	 * Stop carries an empty argument, like the other get and playback commands.
	 */
	public static void Protocol_Stop() {
		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					@Override
					public void run() {
						try {
							DlnaInterface.sendCmd(MediaContent.devID, 1, "dlna",
									"PROTOCOL_STOP", "");
						} catch (Exception e) {
							Log.e(TAG, "Protocol_Stop: " + e);
						}
						Log.i(TAG, "Protocol_Stop");
					}

				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_Stop: " + e);
			} catch (Exception e) {
				Log.e(TAG, "Protocol_Stop: " + e);
			}
		}

	}

	/**
	 * Sends the same PROTOCOL_STOP command as Protocol_Stop; the two differ only in their log
	 * text.
	 */
	public static void Protocol_Exit() {
		if (CallbackDlna.flag_protocol_state) {
			try {
				new Thread() {
					@Override
					public void run() {
						try {
							DlnaInterface.sendCmd(MediaContent.devID, 1, "dlna",
									"PROTOCOL_STOP", "");
						} catch (Exception e) {
							Log.e(TAG, "Protocol_Exit: " + e);
						}
						Log.i(TAG, "Protocol_Exit");
					}

				}.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Protocol_Exit: " + e);
			} catch (Exception e) {
				Log.e(TAG, "Protocol_Exit: " + e);
			}
		}

	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * first initializes this class, and messages from the worker threads are handled there.
	 */
	static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Marks DLNA as off, shows the long push-failed toast with mContext, then passes the
			// close on to the registered handler.
			case MediaContent.Protocol_Close:
				MediaContent.flag_dlna = false;
				Util.showToastLong(mContext, R.string.push_fail);
				if (InterfaceDlnaHandler != null) {
					// The message is obtained from the target handler with the same what code, so
					// sendMessage delivers it to that handler.
					Message mMsg1 = InterfaceDlna.InterfaceDlnaHandler
							.obtainMessage(MediaContent.Protocol_Close);
					InterfaceDlnaHandler.sendMessage(mMsg1);
					Log.i(TAG, "mMsg1: " + mMsg1);
				}
				break;
			// Sent by the three push methods when postResource returns 1.
			case Util.ShowToast:
				Util.showToast(mContext, R.string.dlna_push_false);
				break;
			}
		}
	};
}
