/*
 * Lists a product's downloadable items and opens or downloads each one on tap. The rows are an
 * optional product video, then an optional product brochure PDF, then the detailing documents
 * stored in the local database for the product nid. onCreate reads the intent extras and shared
 * preferences, fills the parallel ddb arrays through getOfflineData, and builds one BrochureItem
 * per row, flagged 1 when its file already exists on external storage. A tap on an item whose file
 * exists opens it with an ACTION_VIEW intent; otherwise a product item first fetches its URL
 * through getUrlFromServer, while a detailing document goes straight to downloadFileFromServer.
 * Each enqueued DownloadManager id is recorded in pendingDownloads and pendingFiles, which
 * onComplete consumes, and while a pitch is running, opened documents are logged to the pitch
 * tracker and closed again in onResume.
 */
package in.garmevo.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.DetailingDocumentListBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;
import in.garmevo.app.webservices.WebserviceGarmevoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class ProductBrochureListActivity extends Activity {

	SandiskDatabaseHandler sandiskDatabaseHandler;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editSharedPreferences;
	Tracker t;

	/**
	 * Read from preferences in onCreate and refreshed in every onResume; it gates pitch tracker
	 * logging and the visibility of the pitch menu item.
	 */
	private static Boolean isPitchAlreadyRunning;

	/**
	 * Sized in onCreate; images holds one drawable id per row, while desc holds detailing document
	 * titles indexed from zero.
	 */
	public static Integer[] images;
	public static String[] desc;

	ListView lv;
	BrochureListViewAdapter ad;
	List<BrochureItem> rowItems;
	ActionBar actionBar;

	BrochureItem clickItem;
	/**
	 * Id of the most recent enqueue, -1 until the first one; onComplete falls back to it when a
	 * broadcast carries no id.
	 */
	private long lastDownload = -1L;
	/**
	 * Keyed by DownloadManager id, with clickItem as it was at enqueue time, so completion marks
	 * the row that was tapped even if later taps replace clickItem.
	 */
	private final Map<Long, BrochureItem> pendingDownloads = new HashMap<Long, BrochureItem>();
	/**
	 * Same keys as pendingDownloads; after completion, the presence of the destination file
	 * decides success or failure.
	 */
	private final Map<Long, File> pendingFiles = new HashMap<Long, File>();
	ProgressDialog progressBar;
	private DownloadManager downloadManager = null;
	private String nid;
	private String productName;
	/**
	 * Static and shared by every open and download path, each of which assigns it before use.
	 */
	private static String fileName;
	private static String url;
	private static String cookie;
	private static String token;
	private String brochureLink;
	private String videoLink;
	/**
	 * Parallel arrays: index k of each one describes the k-th detailing document returned by the
	 * database.
	 */
	private String[] ddbNids;
	private String[] ddbPnids;
	private String[] ddbFilesurl;
	private String[] ddbTitle;
	private String[] ddbFilesName;
	private String[] ddbFids;
	/**
	 * Set when a detailing document is opened during a pitch, so that onResume can close that
	 * tracker entry exactly once.
	 */
	private static String clickedFid = null;
	private static Boolean isFromList;
	private static Boolean isClickedItemPdf = false;
	/**
	 * Filled from the server response in getUrlFromServer just before
	 * downloadProductAttachedFileFromServer reads it as the tracker fid.
	 */
	private static String brochureFid;
	private static String videoFid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details_brochure_list);
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		try{
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
		t = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		Intent intent = getIntent();
		nid = intent.getStringExtra("nid");
		productName = intent.getStringExtra("product_name");
		brochureLink = intent.getStringExtra("pro_brochure_url");
		videoLink = intent.getStringExtra("brochure/retrieve");
		// If the intent has no extras, getExtras returns null, and the exception lands in the
		// catch below, which leaves the list unset.
		isFromList = intent.getExtras().getBoolean("isFromList");

		// Login data and pitch state are shared with other screens through
		// this file.
		sharedPreferences = getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		// The cookie and token read here become the request headers of every download and web
		// service call on this screen.
		isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
		editSharedPreferences = sharedPreferences.edit();
		cookie = sharedPreferences.getString("Cookie", "");
		token = sharedPreferences.getString("token", "");

		// url to get the product brochure and video
		url = getResources().getString(R.string.GARMEVO_SERVER_URL);
		// Must run before the count below, because TOTAL_COUNT starts from ddbNids.length.
		getOfflineData();

		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		// Register receivers for download complete and notification click broadcasts
		registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		// Both receivers are unregistered in onDestroy.
		registerReceiver(onNotificationClick, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));

		// count the total no. of brochure and video with the detailing documents
		int TOTAL_COUNT = ddbNids.length;
		int forCount = 0;

		if (!brochureLink.isEmpty()) {
			TOTAL_COUNT++;
		}
		if (!videoLink.isEmpty()) {
			TOTAL_COUNT++;
		}

		images = new Integer[TOTAL_COUNT];
		desc = new String[TOTAL_COUNT];
		rowItems = new ArrayList<BrochureItem>();

		// product video and brochure items
		if (!videoLink.isEmpty()) {
			// TOTAL_COUNT grows again once per product row after the arrays are sized; the loops
			// below subtract forCount to compensate.
			TOTAL_COUNT++;
			// Product rows come first: the video, then the brochure. A flag of 1 means the file is
			// already stored under Product.
			images[forCount] = R.drawable.product_video;
			String videoFileName = nid + "_video.mp4";
			File file = new File(this.getExternalFilesDir("Product") + "/Videos/" + videoFileName);
			if (!file.exists()) {
				BrochureItem items = new BrochureItem(images[forCount], productName, "PRODUCT",0);
				rowItems.add(items);
			} else {
				BrochureItem items = new BrochureItem(images[forCount], productName, "PRODUCT",1);
				rowItems.add(items);
			}
			forCount++;
		}
		if (!brochureLink.isEmpty()) {
			TOTAL_COUNT++;
			images[forCount] = R.drawable.product_brochure_pdf;
			String brochureFileName = nid + "_brochure.pdf";
			File file = new File(this.getExternalFilesDir("Product") + "/Brochure/" + brochureFileName);
			if (!file.exists()) {
				BrochureItem items = new BrochureItem(images[forCount], productName, "PRODUCT",0);
				rowItems.add(items);
			} else {
				BrochureItem items = new BrochureItem(images[forCount], productName, "PRODUCT",1);
				rowItems.add(items);
			}
			forCount++;
		}

		// detailing document items
		int forCount2 = 0;
		// Runs once per document: with 3 documents and both links, TOTAL_COUNT is 7 and forCount
		// is 2, so i runs from 2 to 4 and fills images[2..4].
		for (int i = forCount; i < TOTAL_COUNT - forCount; i++) {
			// Names containing pdf as a separate word get the PDF icon; every other name gets the
			// video icon.
			boolean checkItems = ddbFilesName[forCount2].matches(".*\\b.pdf\\b.*");
			if (!checkItems) {
				images[i] = R.drawable.product_video;
			} else {
				images[i] = R.drawable.product_brochure_pdf;
			}
			desc[forCount2] = ddbTitle[forCount2];
			forCount2++;
		}
		
		// Second pass over the same documents, building the visible rows and checking the local
		// cache.
		String files = "";
		int fCount = 0;
		forCount2 = 0;
		for (int i = forCount; i < TOTAL_COUNT - forCount; i++) {
			String fileHeadingName = "";
			if (ddbFilesName[fCount].matches(".*\\b.pdf\\b.*")) {
				// Strips the extension and the spaces around it to form the row heading; the
				// cached file is named after the fid plus the extension.
				fileHeadingName = ddbFilesName[fCount].replaceAll("\\s*\\b.pdf\\b\\s*", "");
				files = ddbFids[fCount] + ".pdf";
			} else if (ddbFilesName[fCount].matches(".*\\b.mp4\\b.*")) {
				fileHeadingName = ddbFilesName[fCount].replaceAll("\\s*\\b.mp4\\b\\s*", "");
				files = ddbFids[fCount] + ".mp4";
			}

			// Same folder and name that downloadFileFromServer saves to, so a finished download is
			// found here on the next launch.
			File file = new File(this.getExternalFilesDir("PitchDocs/") + "/Files/" + files);
			if (file.exists()) {
				BrochureItem items_ = new BrochureItem(images[i], fileHeadingName, desc[forCount2],1);
				rowItems.add(items_);
			} else {
				BrochureItem items_ = new BrochureItem(images[i], fileHeadingName, desc[forCount2],0);
				rowItems.add(items_);
			}
			fCount++;
			forCount2++;
		}

		lv = (ListView) findViewById(R.id.brochureList);
		ad = new BrochureListViewAdapter(this, R.layout.product_details_brochure_list_single_layout, rowItems);
		lv.setAdapter(ad);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Kept so that a download enqueued from this tap can record which row to mark when
				// it finishes.
				clickItem = ad.getItem(position);

				// to play video
				if (ad.getItemId(position) == 0 && (!videoLink.isEmpty())) {
					fileName = nid + "_video.mp4";
					File file = new File(getExternalFilesDir("Product") + "/Videos/" + fileName);
					if (file.exists()) {
						Intent i = new Intent("android.intent.action.VIEW");
						i.setDataAndType(Uri.fromFile(file), "video/mp4");
						startActivity(i);
					} else {
						// Argument 0 asks getUrlFromServer for the video URL.
						getUrlFromServer(url, 0);
					}
				} else if (ad.getItemId(position) == 0 && !brochureLink.isEmpty() && videoLink.isEmpty()) {
					// to view pdf
					fileName = nid + "_brochure.pdf";
					File file = new File(getExternalFilesDir("Product") + "/Brochure/" + fileName);
					if (file.exists()) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), "application/pdf");
						startActivity(intent);
					} else {
						// Argument 1 asks getUrlFromServer for the brochure URL.
						getUrlFromServer(url, 1);
					}
				}
				else if (ad.getItemId(position) == 1 && (!videoLink.isEmpty()) && (!brochureLink.isEmpty())) {
					File file = null;
					if (ad.getItemId(position) == 1) {
						fileName = nid + "_brochure.pdf";
						file = new File(getExternalFilesDir("Product") + "/Brochure/" + fileName);
					} else if (ad.getItemId(position) == 0) {
						fileName = nid + "_video.mp4";
						file = new File(getExternalFilesDir("Product") + "/Videos/" + fileName);
					}

					if (file.exists() && file != null) {
						// to view pdf
						if (ad.getItemId(position) == 1) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/pdf");
							startActivity(intent);
						}

						// to play video
						else if (ad.getItemId(position) == 0) {
							Intent i = new Intent("android.intent.action.VIEW");
							i.setDataAndType(Uri.fromFile(file), "video/mp4");
							startActivity(i);
						}
					} else {
						getUrlFromServer(url, (int) ad.getItemId(position));
					}

				} else if (videoLink.isEmpty() && (!brochureLink.isEmpty())) {
					// Only the brochure row precedes the documents, so one is subtracted: item id
					// 3 reads ddb index 2.
					downloadFileFromServer(ddbFids[(int) ad.getItemId(position) - 1],
							ddbFilesName[(int) ad.getItemId(position) - 1], ddbFilesurl[(int) ad.getItemId(position) - 1],
							ddbNids[(int) ad.getItemId(position) - 1]);
				} else if ((!videoLink.isEmpty()) && brochureLink.isEmpty()) {
					downloadFileFromServer(ddbFids[(int) ad.getItemId(position) - 1],
							ddbFilesName[(int) ad.getItemId(position) - 1], ddbFilesurl[(int) ad.getItemId(position) - 1],
							ddbNids[(int) ad.getItemId(position) - 1]);
				} else if ((!videoLink.isEmpty()) && (!brochureLink.isEmpty())) {
					// Two product rows precede the documents, so two are subtracted: item id 2
					// reads ddb index 0.
					downloadFileFromServer(ddbFids[(int) ad.getItemId(position) - 2],
							ddbFilesName[(int) ad.getItemId(position) - 2], ddbFilesurl[(int) ad.getItemId(position) - 2],
							ddbNids[(int) ad.getItemId(position) - 2]);
				} else {
					// No product rows exist, so the item id indexes the ddb arrays directly.
					downloadFileFromServer(ddbFids[(int) ad.getItemId(position)], ddbFilesName[(int) ad.getItemId(position)],
							ddbFilesurl[(int) ad.getItemId(position)], ddbNids[(int) ad.getItemId(position)]);
				}
			}
		});
	}catch (Exception e) {
		e.printStackTrace();
		// Any failure during setup is reported to analytics as a non-fatal exception instead of
		// crashing the screen.
		t.send(new HitBuilders.ExceptionBuilder()
		.setDescription(
				new StandardExceptionParser(getApplicationContext(), null)
				.getDescription(Thread.currentThread().getName(), e))
				.setFatal(false)
				.build());
	}
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.detailing_document_menu, menu);
		// The menu title shows the product name taken from the intent.
		MenuItem customerMenu = menu.findItem(R.id.detailingDocumentPageTitle);
		customerMenu.setTitle(productName);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			// Up navigation behaves like the back key, using the same exit animation.
			super.onBackPressed();
			overridePendingTransition(R.anim.right_in_details, R.anim.right_out_left_in_details);
		} else if (item.getItemId() == R.id.pitchStratInTraining) {

			Intent i;
			// A stored pid leads to the pitch item list; without one, the start product screen
			// opens. Both get the customer context from preferences, with empty strings as
			// defaults.
			if (!sharedPreferences.getString("pid", "").isEmpty()) {
				i = new Intent(this, CustomerPitchItemsListActivity.class);
			} else {
				i = new Intent(this, CustomerStartProductActivity.class);
			}

			i.putExtra("cpname", sharedPreferences.getString("cpname", ""));
			i.putExtra("customer_name", sharedPreferences.getString("customer_name", ""));
			i.putExtra("name", sharedPreferences.getString("name", ""));
			i.putExtra("address_name", sharedPreferences.getString("address_name", ""));
			i.putExtra("address_data", sharedPreferences.getString("address_data", ""));
			i.putExtra("cid", sharedPreferences.getString("cid", ""));
			i.putExtra("cpid", sharedPreferences.getString("cpid", ""));
			i.putExtra("pid", sharedPreferences.getString("pid", ""));
			i.putExtra("targeted_nid", sharedPreferences.getString("targeted_nid", ""));
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.right_in_details, R.anim.right_out_left_in_details);
	}

	private void getOfflineData() {
		// product is with detailing document

		List<DetailingDocumentListBean> ddbData = sandiskDatabaseHandler.getDetailingDocumnetItemDataList(nid);
		// All arrays share the list size; an empty list gives zero-length arrays, so only the
		// product rows appear.
		ddbNids = new String[ddbData.size()];
		ddbFids = new String[ddbData.size()];
		ddbPnids = new String[ddbData.size()];
		ddbFilesurl = new String[ddbData.size()];
		ddbTitle = new String[ddbData.size()];
		ddbFilesName = new String[ddbData.size()];

		int i = 0;

		for (DetailingDocumentListBean data : ddbData) {
			// Numeric ids are stored as strings and parsed back to int when written to the pitch
			// tracker.
			ddbNids[i] = String.valueOf(data.getDdnid());
			ddbPnids[i] = String.valueOf(data.getProdNid());
			ddbFilesurl[i] = data.getFileUrl();
			ddbTitle[i] = data.getItemName();
			ddbFids[i] = String.valueOf(data.getFid());
			ddbFilesName[i] = data.getFileName();
			i++;
		}
	}

	private void downloadFileFromServer(String fid, String title, String fileUri, String docNid) {

		// The type is decided from the URL, not the name; the title loses its extension and is
		// used as the download title and the tracker label.
		boolean checkItem = fileUri.matches(".*\\b.pdf\\b.*");
		if (checkItem) {
			title = title.replaceAll("\\s*\\b.pdf\\b\\s*", "");
			fileName = fid + ".pdf";
			isClickedItemPdf = true;
		} else {
			title = title.replaceAll("\\s*\\b.mp4\\b\\s*", "");
			fileName = fid + ".mp4";
			isClickedItemPdf = false;
		}

		// Either an existing cached file opens at once, or the file downloads when online, or the
		// user sees an offline message.
		File file = new File(this.getExternalFilesDir("PitchDocs/") + "/Files/" + fileName);

		if (file.exists()) {

			// Parses docNid and fid as ints, so non-numeric values throw NumberFormatException;
			// clickedFid lets onResume record when viewing ends.
			if (isPitchAlreadyRunning) {
				sandiskDatabaseHandler.insertPitchTrackerDetailData(Integer.parseInt(docNid), Integer.parseInt(fid),
						ToastUserMessage.getUnixTime(), "", sharedPreferences.getString("guid", ""),
						title +" (Detailing Document)");
				clickedFid = fid;
			}

			final Intent i = new Intent("android.intent.action.VIEW");
			if (checkItem) {
				i.setDataAndType(Uri.fromFile(file), "application/pdf");
			} else {
				i.setDataAndType(Uri.fromFile(file), "video/mp4");
			}
			startActivity(i);

		} else if (GarmevoUtil.isOnline(this)) {

			downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			Uri Download_Uri = Uri.parse(fileUri);
			DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
			// The download carries the session cookie and CSRF token so the server accepts the
			// request.
			request.addRequestHeader("Cookie", cookie);
			request.addRequestHeader("X-CSRF-Token", token);
			request.setAllowedNetworkTypes(
					DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			request.setTitle(title);
			// Destination matches the path checked above, so the next tap on this item opens the
			// file directly.
			request.setDestinationInExternalFilesDir(this, "PitchDocs/Files", fileName);

			if (!file.exists()) {
				lastDownload = downloadManager.enqueue(request);
				// Both maps use the same id so that onComplete can find the row and the file for
				// this download.
				pendingDownloads.put(lastDownload, clickItem);
				pendingFiles.put(lastDownload, file);
			}
		} else if (!GarmevoUtil.isOnline(this)) {
			ToastUserMessage.message(this, "Please connect to Wi-Fi or Mobile Data for first time data download");

		}
	}

	/**
	 * Handles download-complete broadcasts by their download id. The row marked as downloaded is
	 * the one that was clicked when that download was enqueued, and only on success.
	 */
	BroadcastReceiver onComplete = new BroadcastReceiver() {
		public void onReceive(Context ctxt, Intent intent) {

			if(progressBar != null)
			{
				progressBar.dismiss();
			}
			// A broadcast without an id stands for the latest download of this screen.
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, lastDownload);
			// Ids this screen did not enqueue, or has already handled, are ignored.
			if (!pendingDownloads.containsKey(id)) {
				return;
			}
			BrochureItem item = pendingDownloads.remove(id);
			// A failed download leaves no file at its destination.
			File stored = pendingFiles.remove(id);
			if (stored == null || !stored.exists()) {
				ToastUserMessage.message(ProductBrochureListActivity.this, "File download has been failed. Please check your connectivity or try again later.");
				return;
			}
			ToastUserMessage.message(ProductBrochureListActivity.this, "File downloaded successfully");
			try {
				// item may be null if no row was recorded; the catch covers that case.
				item.setFlag(1);
				// Redraws the list so the row shows its downloaded state.
				ad.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				t.send(new HitBuilders.ExceptionBuilder()
				.setDescription(
						new StandardExceptionParser(getApplicationContext(), null)
						.getDescription(Thread.currentThread().getName(), e))
						.setFatal(false)
						.build());
			}
		}
	};

	BroadcastReceiver onNotificationClick = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctxt, Intent intent) {

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registrations in onCreate.
		unregisterReceiver(onComplete);
		unregisterReceiver(onNotificationClick);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Back from the viewer: closes the tracker entry for the opened document with the current
		// time, then clears clickedFid so the update happens only once.
		if (isPitchAlreadyRunning && (clickedFid!=null)) {
			sandiskDatabaseHandler.updatePitchTrackerDetailData(sharedPreferences.getString("guid", ""), clickedFid, ToastUserMessage.getUnixTime());
			clickedFid = null;
			
		}
		
		// Re-reads the pitch state, since another screen may have changed it;
		// invalidateOptionsMenu then triggers onPrepareOptionsMenu.
		isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
		invalidateOptionsMenu();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem pitchStartedMenu = menu.findItem(R.id.pitchStratInTraining);
		// The pitch menu item is visible only while a pitch is running.
		if (!isPitchAlreadyRunning) {
			pitchStartedMenu.setVisible(false);
		} else {
			pitchStartedMenu.setVisible(true);
		}
		return true;
	}

	private void getUrlFromServer(final String url, final Integer clickedItemId) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String responseFromServer = "";
				try {
					// Runs off the main thread. Any response code other than 200, and any
					// exception, turns the result into the sentinel FALSE.
					responseFromServer = WebserviceGarmevoUtil.callWebServicesToGetTheProductBrochureAndVideo(cookie, nid, token, url);
					if (!WebserviceGarmevoUtil.responseMessageCode.equalsIgnoreCase("200")) {
						// error from server
						responseFromServer = "FALSE";
					}
				} catch (Exception e) {
					e.printStackTrace();
					t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(
							new StandardExceptionParser(getApplicationContext(), null)
							.getDescription(Thread.currentThread().getName(), e))
							.setFatal(false)
							.build());
					responseFromServer = "FALSE";
				}

				return responseFromServer;
			}

			@Override
			protected void onPostExecute(String result) {
				// Only a JSON array is used, and only its first object; other JSON values are
				// dropped without a message.
				if (!result.equalsIgnoreCase("FALSE")) {
					try {
						Object json = new JSONTokener(result).nextValue();
						if (json instanceof JSONArray) {

							// if clickedItemId is 0 then for prod video and if 1 then prod brochure
							JSONArray jsonArray = (JSONArray) json;

							String prodBrochureURL = jsonArray.getJSONObject(0).getString("pro_brochure_url");
							String prodVideoURL = jsonArray.getJSONObject(0).getString("prod_video_url");

							// 1 selects the brochure and 0 the video, matching the ids passed from
							// the click listener.
							if (clickedItemId == 1) {
								//prod brochure
								if (!prodBrochureURL.isEmpty() && prodBrochureURL != null) {
									// Stored in a static field before the download call, because
									// downloadProductAttachedFileFromServer reads the fid from
									// there.
									brochureFid = jsonArray.getJSONObject(0).getString("brochure_fid");
									ToastUserMessage.message(ProductBrochureListActivity.this, "Please wait. File is downloading.");
									downloadProductAttachedFileFromServer(prodBrochureURL,clickedItemId);
								}
							} else if (clickedItemId == 0) {
								//prod video
								if (!prodVideoURL.isEmpty() && prodVideoURL != null) {
									videoFid = jsonArray.getJSONObject(0).getString("video_fid");
									ToastUserMessage.message(ProductBrochureListActivity.this, "Please wait. File is downloading.");
									downloadProductAttachedFileFromServer(prodVideoURL,clickedItemId);
								}
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUserMessage.message(ProductBrochureListActivity.this, "File download has been failed. Please check your connectivity or try again later.");
				}

			}

		}.execute((Void) null, null, null);
	}

	// for product brochure and video
	private void downloadProductAttachedFileFromServer(String fileUri, Integer clickedItemId) {

		File file = null;
		String fid = null;
		// The item id picks both the target path and the fid; the paths are the same ones onCreate
		// checks to set row flags.
		if (clickedItemId == 0) {
			fileName = nid + "_video.mp4";
			file = new File(this.getExternalFilesDir("Product") + "/Videos/" + fileName);
			fid = videoFid;
		} else if (clickedItemId == 1) {
			fileName = nid + "_brochure.pdf";
			file = new File(this.getExternalFilesDir("Product") + "/Brochure/" + fileName);
			fid = brochureFid;
		}

		if (file.exists() && file != null) {

			if (isPitchAlreadyRunning) {
				// Logs a product document opened during a pitch, using the product nid and the fid
				// from the server response.
				sandiskDatabaseHandler.insertPitchTrackerDetailData(Integer.parseInt(nid), Integer.parseInt(fid),ToastUserMessage.getUnixTime(), "", sharedPreferences.getString("guid", ""), " (Product Document)");
			}

			final Intent i = new Intent("android.intent.action.VIEW");
			if (clickedItemId == 0) {
				// for video
				i.setDataAndType(Uri.fromFile(file), "video/mp4");
			} else if (clickedItemId == 1) {
				// for pdf
				i.setDataAndType(Uri.fromFile(file), "application/pdf");
			}
			startActivity(i);

		} else if (GarmevoUtil.isOnline(this)) {

			downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			Uri Download_Uri = Uri.parse(fileUri);
			DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
			request.addRequestHeader("Cookie", cookie);
			request.addRequestHeader("X-CSRF-Token", token);
			request.setAllowedNetworkTypes(
					DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			if (clickedItemId == 0) {
				// The download title is the product name followed by the kind of file.
				request.setTitle(productName + "video file downloading");
				request.setDestinationInExternalFilesDir(this, "Product/Videos", fileName);
			} else if (clickedItemId == 1) {
				request.setTitle(productName + "brochure file downloading");
				// Saved where onCreate and the click listener look for the brochure.
				request.setDestinationInExternalFilesDir(this, "Product/Brochure", fileName);
			}
			if (!file.exists()) {
				// Uses the same bookkeeping as downloadFileFromServer, so onComplete handles both
				// kinds of download alike.
				lastDownload = downloadManager.enqueue(request);
				pendingDownloads.put(lastDownload, clickItem);
				pendingFiles.put(lastDownload, file);
			}
		} else if (!GarmevoUtil.isOnline(this)) {
			// Shown when the file is not cached and no network is available.
			ToastUserMessage.message(this, "Please connect to Wi-Fi or Mobile Data for first time data download");
		}
	}

}
