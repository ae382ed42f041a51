package in.garmevo.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Small static helpers shared by the screens: the network check, a short toast and a plain alert.
 */
public class GarmevoUtil {

	/**
	 * True only when the device has an active network that is connected. Works with any context
	 * (activity, service or receiver).
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Shows the message as a short toast. Posted to the main thread, so it may be called from
	 * any thread.
	 */
	public static void showAppToast(final Context context, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shows an alert with the given title and message and an OK button that closes it. Only an
	 * activity that is not finishing can hold a dialog; for any other context (the database
	 * handler is also opened from services and receivers) the title is shown as a toast instead.
	 */
	public static void showAlertDialog(final Context context, final String title,
			final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (context instanceof Activity && !((Activity) context).isFinishing()) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
					alertDialog.setTitle(title);
					alertDialog.setMessage(message);
					alertDialog.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
					alertDialog.show();
				} else {
					Toast.makeText(context, title, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
