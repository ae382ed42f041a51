package in.garmevo.lenovowinq;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import in.garmevo.app.AnnouncementListActivity;
import in.garmevo.app.MainActivity;
import in.garmevo.app.POJO.NotificationListBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

/**
 * Handles GCM intents handed over by the wakeful broadcast receiver. Data messages are either
 * "type@nid@title" notices or "text!#..." poison pills.
 */
public class GcmIntentService extends IntentService {
	public static String TAG = "SAMPLE_GCM";
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;
	/**
	 * These statics carry state between steps: onHandleIntent sets type and checkAddNotifications
	 * sets nodeId before sendNotification reads them.
	 */
	private static int nodeId;
	private static String title;
	private static String type;
	private static String nid;
	SandiskDatabaseHandler sandiskDatabaseHandler = new SandiskDatabaseHandler(
			this);
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editSharedPreferences;
	public static boolean IS_FIRST_NOTIFICATION;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		sharedPreferences = this.getSharedPreferences(
				"garmevo_login_check", Context.MODE_PRIVATE);
		editSharedPreferences = sharedPreferences.edit();
		// Defaults to true until a first insert succeeds and stores false.
		IS_FIRST_NOTIFICATION = sharedPreferences.getBoolean(
				"notification_id", true);
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/**
			 * Filter messages based on message type; message types not
			 * handled here are ignored.
			 **/
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				sendNotification("Send error: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				sendNotification("Deleted messages on server: "
						+ extras.toString());
				// If it's a regular GCM message, do some work.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				try {
					// Post notification of received message.
					System.out.println(extras.toString());
					String msg = extras.getString("message");
					Log.v(TAG, msg);

					/**
					 * Checking poison pill and sending the notification
					 **/
					if (msg.contains("@")) {
						// Expects at least three fields, e.g. "info_dispenser@42@Hello" gives type
						// "info_dispenser", nid "42", title "Hello". Fewer fields throw and are
						// caught below.
						String[] str = msg
								.split("@");
						type = str[0].trim();
						nid = str[1].trim();
						title = str[2].trim();
						// An empty title shows nothing and changes no data.
						if (!title.isEmpty()) {
							/**
							 * Will insert the node id in the Local data base
							 * for the first time
							 */
							if (IS_FIRST_NOTIFICATION) {
								NotificationListBean notification = new NotificationListBean();
								notification.setNotificationId(nid);
								notification.setNotificationNodeType(type);
								long insertId = sandiskDatabaseHandler
										.insertNotification(notification);
								// The flag is cleared only after a positive insert id, so a failed
								// insert is tried again on the next message.
								if (insertId > 0) {
									editSharedPreferences.putBoolean(
											"notification_id", false);
									editSharedPreferences.commit();
								}
							}
							/**
							 * checking weather this particular type of
							 * notifications need to be show or not on the basis
							 * of its node id having in database and the node Id
							 * they have send to notify
							 **/
							boolean notify = checkAddNotifications(type, nid);

							System.out.println("Node id " + nodeId);
							System.out.println("notify " + notify);
							System.out.println(notify);
							System.out.println(notify);
							System.out.println("notify " + notify);
							if (notify) { /* Seding the same notification */
								sendNotification(title);
							}
						}
					} else if (msg.contains("!#")) {
						msg = msg.trim();
						String[] strPoison = msg
								.split("!#");
						msg = strPoison[0];
						// Any type other than "info_dispenser" makes the notification open
						// MainActivity.
						type = "Poison";
						// Runs before the notification, so local data and login are gone by the
						// time it is shown.
						poisonPillImplementation();
						sendNotification(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i(TAG, "Received: " + extras.toString());
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		in.garmevo.app.GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	// Put the message into a notification and post it.
	private void sendNotification(String msg) {
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent;
		// The match ignores case. A null type also falls through to MainActivity.
		if ("info_dispenser".equalsIgnoreCase(type)) {
			contentIntent = PendingIntent.getActivity(this, 0, new Intent(this,
					AnnouncementListActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			contentIntent = PendingIntent.getActivity(this, 0, new Intent(this,
					MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.appicon)
				.setContentTitle("Sample Notifier")
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg);
		mBuilder.setAutoCancel(true);

		String uri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
				+ this.getPackageName() + "/" + R.raw.downloadtone;

		Uri soundUri = Uri.parse(uri);
		mBuilder.setSound(soundUri);
		mBuilder.setContentIntent(contentIntent);
		// For error and deleted messages nodeId still holds the last looked-up value, or 0 before
		// any lookup.
		mNotificationManager.notify(nodeId,
				mBuilder.build());
	}

	/**
	 * Looks up the notification's node id in the local database. If it is not
	 * stored yet, it is inserted and true is returned so the notification gets
	 * shown. The node id is kept in nodeId and used as the notification id, so
	 * a notification with the same node id replaces the earlier one.
	 */

	public boolean checkAddNotifications(String nType, String nId) {
		boolean check = false;
		// A result of 0 means the nid is not stored yet.
		nodeId = sandiskDatabaseHandler.getNotificationNid(nId);
		if (nodeId == 0) { /* we have no notfication id */
			check = true;
			NotificationListBean bean = new NotificationListBean();
			bean.setNotificationId(nId);
			bean.setNotificationNodeType(nType);
			sandiskDatabaseHandler.insertNotification(bean);
			// Read again so nodeId holds the stored id for the notification.
			nodeId = sandiskDatabaseHandler.getNotificationNid(nId);
		}
		return check;
	}

	/**
	 * Cancels every notification of this app. Failures are printed, not thrown.
	 */
	public static void clearNotificationManager(Context c) {
		try {
			NotificationManager mNotificationManager = (NotificationManager) c
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancelAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the local database and removes the stored login data, which logs
	 * the user out.
	 */

	private void poisonPillImplementation() {
		sandiskDatabaseHandler.dropDataBasePosionPill(getApplicationContext());
		// The "notification_id" flag is kept, so the first-insert step does not run again after a
		// pill.
		sharedPreferences.edit().remove("token").commit();
		sharedPreferences.edit().remove("uid").commit();
		sharedPreferences.edit().remove("Cookie").commit();
		sharedPreferences.edit().remove("already_login").commit();
		sharedPreferences.edit().remove("rsp_name").commit();
		sharedPreferences.edit().remove("is_first_time_inserting").commit();
	}
}
