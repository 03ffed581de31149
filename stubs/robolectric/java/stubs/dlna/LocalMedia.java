// Stand-in for the phone's media decoders. Robolectric's MediaPlayer (ShadowMediaPlayer) plays
// nothing: it must be told the media info (the duration) of each file it is given, as the host's
// part. The start runner and the tests call add() for each song and video on the phone; the DLNA
// shadow reads the same info back as the duration in the metadata of a pushed file.
package stubs.dlna;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class LocalMedia {

	/** A file the local players (MediaPlayer, VideoView) can play: durationMs long, prepares at once. */
	public static void add(String path, int durationMs) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	/** The duration given for path, 0 when none (a photo). */
	public static long duration(String path) {
		ShadowMediaPlayer.MediaInfo info = ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(path));
		return info == null ? 0 : info.duration;
	}
}
