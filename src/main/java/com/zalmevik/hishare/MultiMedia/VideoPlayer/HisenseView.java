package com.zalmevik.hishare.MultiMedia.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video view of the video player (id hView in activity_videoplayer): a VideoView that plays
 * the phone's video; the player drives it with setVideoURI, start, pause, seekTo and
 * stopPlayback and listens for prepared, completion and error.
 */
public class HisenseView extends VideoView {

	public HisenseView(Context context) {
		super(context);
	}

	public HisenseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HisenseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
