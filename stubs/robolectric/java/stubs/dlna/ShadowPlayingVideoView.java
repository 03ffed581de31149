// Stand-in for the phone's video playback behind VideoView (the video player's HisenseView).
// Robolectric's VideoView opens no MediaPlayer (no surface is ever created) and only records the
// calls; this shadow plays the video through a MediaPlayer as the device does, so the file's media
// info given with LocalMedia.add (its duration) applies, prepared/completion/error reach the
// view's listeners, and a file without media info fails as an unplayable video does.
package stubs.dlna;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowVideoView;

@Implements(VideoView.class)
public class ShadowPlayingVideoView extends ShadowVideoView {

	@RealObject
	private VideoView view;
	private MediaPlayer player;
	private boolean prepared;
	private boolean playWhenPrepared;

	@Override
	@Implementation
	protected void setVideoURI(Uri uri) {
		super.setVideoURI(uri);
		release();
		final MediaPlayer mp = new MediaPlayer();
		player = mp;
		mp.setOnPreparedListener(p -> {
			prepared = true;
			if (getOnPreparedListener() != null)
				getOnPreparedListener().onPrepared(p);
			if (playWhenPrepared)
				p.start();
		});
		mp.setOnCompletionListener(p -> {
			if (getOnCompletionListener() != null)
				getOnCompletionListener().onCompletion(p);
		});
		mp.setOnErrorListener((p, what, extra) -> getOnErrorListener() != null
				&& getOnErrorListener().onError(p, what, extra));
		try {
			mp.setDataSource(view.getContext(), uri);
			mp.prepareAsync();
		} catch (Exception e) {
			new Handler(Looper.getMainLooper()).post(() -> {
				if (getOnErrorListener() != null)
					getOnErrorListener().onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			});
		}
	}

	private void release() {
		if (player != null)
			player.release();
		player = null;
		prepared = false;
		playWhenPrepared = false;
	}

	@Override
	@Implementation
	protected void start() {
		super.start();
		if (prepared)
			player.start();
		else
			playWhenPrepared = player != null;
	}

	@Override
	@Implementation
	protected void pause() {
		super.pause();
		playWhenPrepared = false;
		if (prepared && player.isPlaying())
			player.pause();
	}

	@Override
	@Implementation
	protected void seekTo(int msec) {
		super.seekTo(msec);
		if (prepared)
			player.seekTo(msec);
	}

	@Override
	@Implementation
	protected void stopPlayback() {
		super.stopPlayback();
		release();
	}

	@Override
	@Implementation
	protected boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	@Override
	@Implementation
	protected int getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	@Override
	@Implementation
	protected int getDuration() {
		return prepared ? player.getDuration() : -1;
	}

	@Implementation
	protected int getBufferPercentage() {
		return prepared ? 100 : 0;
	}
}
