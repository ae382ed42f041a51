package in.garmevo.app;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves downloaded images in the app's private external storage, where the screens later read
 * them with BitmapFactory.decodeFile(dir + "/" + fileName).
 */
public class StoreImagesInDevice {

	/**
	 * Writes bmp as PNG to the file fileName (no extension added) in dir, making dir first if
	 * needed. A null bitmap (a failed download) writes nothing. Errors are printed, not thrown.
	 */
	public void saveExternalPrivateStorage(File dir, String fileName, Bitmap bmp) {
		if (bmp == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			if (!dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(new File(dir, fileName));
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
