package in.garmevo.app.imagedownload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images for the product, training and news lists. Called on a background thread.
 */
public class ImageDownloader {

	/**
	 * Fetches the image at url with the session's Cookie and X-CSRF-Token headers and decodes it.
	 * density is the screen density stored at login ("2.0" and the like); when it is above zero the
	 * image, taken as drawn for a baseline (160 dpi) screen, is scaled to that density. Returns null
	 * when the request does not answer 200 or the body is not an image.
	 */
	public static Bitmap getBitmapFromURLProduct(String url, String cookie, String token,
			String density) {
		HttpURLConnection connection = null;
		InputStream input = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoInput(true);
			connection.addRequestProperty("Cookie", cookie);
			connection.addRequestProperty("X-CSRF-Token", token);
			connection.connect();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			input = connection.getInputStream();
			BitmapFactory.Options options = new BitmapFactory.Options();
			float screenDensity = parseDensity(density);
			if (screenDensity > 0) {
				options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
				options.inTargetDensity = Math.round(screenDensity * DisplayMetrics.DENSITY_DEFAULT);
				options.inScaled = true;
			}
			return BitmapFactory.decodeStream(input, null, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static float parseDensity(String density) {
		try {
			return Float.parseFloat(density);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
