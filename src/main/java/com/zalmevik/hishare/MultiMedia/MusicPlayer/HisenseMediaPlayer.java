/*
 * Static helpers that drive a MediaPlayer the caller owns. setAudioUrl loads a file into the
 * player, start, seekTo, pause and stop act only when the caller passes a state of 1, release
 * frees it, and the two getters read timing. Each method catches and prints exceptions instead of
 * passing them on, apart from the second release inside release's catch. The caller keeps both the
 * player and the state value. It is expected to call setAudioUrl before start or seekTo, and
 * release last.
 */
package com.zalmevik.hishare.MultiMedia.MusicPlayer;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.Util;
import com.zalmevik.hishare.hall.R;

import java.io.IOException;

public class HisenseMediaPlayer 
{
	private static final String TAG = "HisenseMediaPlayer";
	
	/**
	 * Asks the stock music app to pause, then loads filePath synchronously. A failure is printed
	 * and shown to the user as the error toast; the player is then left unprepared.
	 */
	public static void setAudioUrl(Context context, String filePath, MediaPlayer mediaPlayer) {
		try {
			Intent intent = new Intent("com.android.music.musicservicecommand");
			intent.putExtra("command", "pause");
			context.sendBroadcast(intent);
			
			// reset returns the player to the idle state, which setDataSource requires; without it
			// a second call on a player already in use would throw IllegalStateException.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(filePath);		
			// prepare blocks the calling thread until the file is loaded.
			mediaPlayer.prepare();
			Log.i(TAG, "URL----set");
			// Returning here skips the toast, so the toast is reached only after one of the
			// catches has run.
			return;
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Util.showToast(context, R.string.error);
	}

	public static void start(MediaPlayer mediaPlayer, int state) {
		// With a null player, or any state other than 1, the call does nothing.
		if (mediaPlayer != null && state == 1) {
			try {
				mediaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void seekTo(MediaPlayer mediaPlayer, int pos, int state) {
		if (mediaPlayer != null && state == 1) {
			try {
				mediaPlayer.seekTo(pos);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void pause(MediaPlayer mediaPlayer, int state) {
		if (mediaPlayer != null && state == 1) {
			try {
				mediaPlayer.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void stop(MediaPlayer mediaPlayer, int state) {
		if (mediaPlayer != null && state == 1) {
			try {
				mediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * After this the player cannot be used again, so the caller must drop its reference.
	 */
	public static void release(MediaPlayer mediaPlayer) {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
				// stop throws in the idle and error states; the player is released all the same
				mediaPlayer.release();
			}
		}
	}

	/**
	 * Returns 0 when the call throws, for example on a null player, so a 0 cannot be told apart
	 * from a failure.
	 */
	public static int getDuration(MediaPlayer mediaPlayer) {
		int total = 0;
		try {
			total = mediaPlayer.getDuration();
		} catch (Exception e) {
		}
		return total;
	}

	public static int getCurrentPosition(MediaPlayer mediaPlayer) {
		int cur = 0;
		try {
			cur = mediaPlayer.getCurrentPosition();
		} catch (Exception e) {
		}
		return cur;
	}
}
