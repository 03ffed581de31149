// Stand-in helper for the phone's media: registers the MediaStore stand-in provider and puts a
// few small media files into the (Robolectric) external storage folder, for the start runner
// and the tests.
package stubs.media;

import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public final class MediaStandIn {

	private MediaStandIn() {
	}

	/** Registers the provider under the "media" authority. */
	public static MediaStoreProvider register() {
		return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** The external storage folder the phone's files live in. */
	public static File root() {
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * Registers the provider and writes: DCIM/Camera/IMG_0001.jpg, IMG_0002.png, IMG_0003.jpg,
	 * Pictures/Screenshots/shot1.png, Movies/clip1.mp4, Music/song1.mp3 (ID3v1 "Song One" by
	 * "Artist A") and Music/song2.mp3 ("Song Two" by "Artist B").
	 */
	public static MediaStoreProvider install() throws IOException {
		MediaStoreProvider provider = register();
		image("DCIM/Camera/IMG_0001.jpg", "jpg", 64, 48, new Color(200, 40, 40));
		image("DCIM/Camera/IMG_0002.png", "png", 48, 64, new Color(40, 160, 40));
		image("DCIM/Camera/IMG_0003.jpg", "jpg", 64, 64, new Color(40, 40, 200));
		image("Pictures/Screenshots/shot1.png", "png", 32, 56, new Color(220, 200, 40));
		video("Movies/clip1.mp4");
		song("Music/song1.mp3", "Song One", "Artist A", "Album A");
		song("Music/song2.mp3", "Song Two", "Artist B", "Album B");
		return provider;
	}

	/** Writes a solid-colour image file (format "png" or "jpg") under the storage folder. */
	public static File image(String relativePath, String format, int width, int height, Color color)
			throws IOException {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				img.setRGB(x, y, color.getRGB());
			}
		}
		File f = file(relativePath);
		ImageIO.write(img, format, f);
		return f;
	}

	/** Writes a file that starts like an MP4 (ftyp box) under the storage folder. */
	public static File video(String relativePath) throws IOException {
		byte[] box = { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
				'i', 's', 'o', 'm', 'm', 'p', '4', '1' };
		return write(relativePath, box);
	}

	/** Writes a file that is an ID3v1 tag (title, artist, album) after a few bytes of audio. */
	public static File song(String relativePath, String title, String artist, String album) throws IOException {
		byte[] data = new byte[16 + 128];
		byte[] tag = new byte[128];
		tag[0] = 'T';
		tag[1] = 'A';
		tag[2] = 'G';
		put(tag, 3, title);
		put(tag, 33, artist);
		put(tag, 63, album);
		System.arraycopy(tag, 0, data, 16, 128);
		return write(relativePath, data);
	}

	private static void put(byte[] tag, int offset, String value) {
		byte[] b = value.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(b, 0, tag, offset, Math.min(30, b.length));
	}

	private static File file(String relativePath) {
		File f = new File(root(), relativePath);
		f.getParentFile().mkdirs();
		return f;
	}

	private static File write(String relativePath, byte[] data) throws IOException {
		File f = file(relativePath);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
		return f;
	}
}
