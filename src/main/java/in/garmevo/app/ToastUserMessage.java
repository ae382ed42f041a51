package in.garmevo.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.UUID;

/**
 * Short messages to the user, and the time stamps and ids the screens store with their records.
 */
public class ToastUserMessage {

	/**
	 * Shows the message as a short toast. Posted to the main thread, so it may be called from
	 * any thread.
	 */
	public static void message(final Context context, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** The current time in whole seconds since the epoch, as decimal text. */
	public static String getUnixTime() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** A new unique id on every call. */
	public static String getGUID() {
		return UUID.randomUUID().toString();
	}
}
