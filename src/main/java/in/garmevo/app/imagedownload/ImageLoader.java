package in.garmevo.app.imagedownload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads list thumbnails into ImageViews in the background. Each image is downloaded once into
 * the app's cache folder and kept decoded in a small memory cache. Rows of a list are recycled, so
 * an ImageView gets only the image last asked for it.
 */
public class ImageLoader {

	/** Decoded images kept in memory, least recently used dropped first. */
	private static final int MEMORY_CACHE_SIZE = 40;

	private final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
				@Override
				protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
					return size() > MEMORY_CACHE_SIZE;
				}
			});
	/** The url each ImageView should show now. */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final File cacheDir;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ExecutorService executorService;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
	}

	/**
	 * Shows the image at url in imageView, decoded down to about requiredSize pixels on its
	 * shorter side. From the memory cache it is set at once; otherwise the view is cleared and the
	 * image is set when loaded. A failed load leaves the view empty.
	 */
	public void DisplayImage(String url, ImageView imageView, int requiredSize) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageDrawable(null);
		if (executorService == null) {
			executorService = Executors.newFixedThreadPool(3);
		}
		executorService.submit(new ImageLoad(url, imageView, requiredSize));
	}

	private class ImageLoad implements Runnable {
		private final String url;
		private final ImageView imageView;
		private final int requiredSize;

		ImageLoad(String url, ImageView imageView, int requiredSize) {
			this.url = url;
			this.imageView = imageView;
			this.requiredSize = requiredSize;
		}

		@Override
		public void run() {
			if (!url.equals(imageViews.get(imageView))) {
				return;
			}
			final Bitmap bitmap = getBitmap(url, requiredSize);
			if (bitmap != null) {
				memoryCache.put(url, bitmap);
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (bitmap != null && url.equals(imageViews.get(imageView))) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	/** Decodes the cached file of url, downloading it first when it is not cached yet. */
	private Bitmap getBitmap(String url, int requiredSize) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap bitmap = decodeFile(file, requiredSize);
		if (bitmap != null) {
			return bitmap;
		}
		HttpURLConnection connection = null;
		File part = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			cacheDir.mkdirs();
			// Written under a temporary name and then renamed, so two loads of the same url
			// never leave a half-written file under the url's name.
			part = File.createTempFile("load", null, cacheDir);
			InputStream input = connection.getInputStream();
			OutputStream output = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8 * 1024];
				int count;
				while ((count = input.read(buffer)) != -1) {
					output.write(buffer, 0, count);
				}
			} finally {
				output.close();
				input.close();
			}
			if (!part.renameTo(file)) {
				part.delete();
			}
			bitmap = decodeFile(file, requiredSize);
			if (bitmap == null) {
				file.delete();
			}
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			if (part != null) {
				part.delete();
			}
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Decodes the file, halving the size while both sides stay at least requiredSize, so a large
	 * picture is not held in memory at full size. Null if the file is missing or no image.
	 */
	private static Bitmap decodeFile(File file, int requiredSize) {
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);
		int width = bounds.outWidth;
		int height = bounds.outHeight;
		int scale = 1;
		while (requiredSize > 0 && width / 2 >= requiredSize && height / 2 >= requiredSize) {
			width /= 2;
			height /= 2;
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
