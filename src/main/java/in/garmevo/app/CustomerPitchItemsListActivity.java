/*
 * Shows the products and detailing documents of one pitch, read from the local database by the
 * pitch id passed in the intent, and lets the user start and end that pitch. Rows live in parallel
 * arrays built by getDataOffline and drawn by the inner ArrayAdapter. Tapping a product opens its
 * details screen; tapping a document opens its local file or queues it with the system
 * DownloadManager. Pitch state is kept in a shared preferences file: a running flag and guid are
 * set on start and cleared on end, and a flag and fid set while a document is open let onResume
 * record when the user returned. Location fixes arrive through a callback into static fields and
 * are copied into the start record.
 */
package in.garmevo.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.CustomerPitchItemListBean;
import in.garmevo.app.POJO.StartPitchBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.imagedownload.ImageLoader;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;
import in.garmevo.app.util.MyLocation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity displays a list of all Products/Detailing Documents that have to be
 * pitched during a pitch including the detailing documents linked to the
 * product.
 */
public class CustomerPitchItemsListActivity extends NavigationDrawerBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	ListView customerPitchItemsList;
	DisplayItemListArrayAdapter displayItemListArrayAdapter;
	/**
	 * Parallel arrays indexed by list position, rebuilt by getDataOffline. Each instance of this
	 * activity keeps its own arrays.
	 */
	private String[] dbentityType, dbfids, dbnids, dbitemNames,dbfilesUrl,dbfileName;
	String itemImageUrls[];
	SandiskDatabaseHandler sandiskDatabaseHandler;
	List<CustomerPitchItemListBean> customerItemListBean;
	TextView customerCategoryType, CustomerName, CustomerAddress1, CustomerAddress2;
	Intent intent;
	public ProgressDialog progressBar;
	Typeface tfNormal, tfBold, tfBlack, tfBoldItalic;
	File folderDir;
	/**
	 * Id returned by the most recent DownloadManager.enqueue call; -1 until a download is queued.
	 */
	private long lastDownload = -1L;
	private DownloadManager downloadManager = null;
	/**
	 * Kept per instance, so a new instance does not overwrite the values held by an older one.
	 */
	private String cookie, token, customerId, contactPersonId, pid,fileName;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editsharedPreferences;
	/**
	 * Static, so every instance shares it; onCreate reloads it from preferences before choosing
	 * which pitch button to show.
	 */
	private static Boolean isPitchAlreadyRunning;
	MyLocation myLocation;
	/**
	 * Static and shared by all instances: null until the location callback fires or start pitch
	 * sets them to 0.0, after which they stay set.
	 */
	private static Double longitude, latitude;
	Button startPitchButton, endPitchButton;
	List<StartPitchBean> startPitchData;
	Tracker t;

	/**
	 * Order matters here: titleSetUp must run before the button visibility check because it
	 * assigns both buttons, and it also sets pid, which getDataOffline needs before the adapter is
	 * built from the arrays it fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_pitch_items_and_products);


		// Navigation Drawer
		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		super.navigationDrawer(mDrawerLayout, mDrawerList, -1);

		// Google Analytics Tracker

		GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
		t = application.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

		// For location services
		myLocation = new MyLocation();
		customerPitchItemsList = (ListView) findViewById(R.id.customerPitchItemsList);
		sharedPreferences = getSharedPreferences("garmevo_login_check", MODE_PRIVATE);
		editsharedPreferences = sharedPreferences.edit();

		cookie = sharedPreferences.getString("Cookie", "");	
		token = sharedPreferences.getString("token", "");

		titleSetUp();

		// check if location service is enabled or not
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The toast appears whenever either provider is off, since the check needs GPS and network
		// both enabled.
		if (!(lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
			GarmevoUtil.showAppToast(this,"Please enable the loacation services before start the pitch");
		}

		MyLocation myLocation = new MyLocation();
		myLocation.getLocation(getApplicationContext(), locationResult);

		// getLocation returns a boolean that is only printed; the fix itself arrives later through
		// locationResult.
		boolean isSetLocation = myLocation.getLocation(getApplicationContext(), locationResult);
		System.out.println("Location is set: "+isSetLocation);

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Background thread that sleeps in 10 ms steps, adding 100 to a counter each step
				// until it reaches 10000: it ends after 100 steps, about one second, or on
				// interrupt, and touches no other state.
				Thread lTimer = new Thread() {
					@Override
					public void run() {
						int lTimer = 0;
						while (lTimer < 10000) {
							try {
								sleep(10);
								lTimer += 100;
							} catch (InterruptedException e) {
								e.printStackTrace();
								break;
							}
						}
					}
				};
				lTimer.start();
			}
		});

		startPitchData = new ArrayList<StartPitchBean>();

		isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);

		// Restores the button state when a pitch started earlier is still marked running in
		// preferences.
		if (isPitchAlreadyRunning) {
			startPitchButton.setVisibility(View.INVISIBLE);
			endPitchButton.setVisibility(View.VISIBLE);
		}

		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);

		customerItemListBean = new ArrayList<CustomerPitchItemListBean>();
		// Product images are read from this folder in onItemClick, one file per product nid.
		folderDir = new File(getExternalFilesDir("Sandisk"), "/images");
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		// Both receivers are unregistered in onDestroy; the registrations must stay paired, or the
		// activity leaks a receiver.
		registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		registerReceiver(onNotificationClick, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));

		getDataOffline(pid);

		displayItemListArrayAdapter = new DisplayItemListArrayAdapter(this, dbitemNames, dbfilesUrl,dbfileName);
		customerPitchItemsList.setAdapter(displayItemListArrayAdapter);
		customerPitchItemsList.setOnItemClickListener(this);

		startPitchButton.setOnClickListener(this);
		endPitchButton.setOnClickListener(this);
	}

	/**
	 * If location services are not enabled then show the dialog box and ask to
	 * enable location services
	 */

	private void isLoationServicesEnable() {
		// Shows the dialog only when there is no longitude yet and GPS and network are not both
		// enabled.
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (longitude == null && longitude == null && (!(lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)))) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL);
			builder.setTitle("Location services disabled");
			builder.setIcon(R.drawable.ic_action_location_icon);
			builder.setMessage("Please enable location service to start/end the pitch.");
			builder.setPositiveButton("Settings", new Dialog.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// Cancel leaves the screen, and because the dialog cannot be cancelled any
					// other way the user must pick one of the two buttons.
					onBackPressed();
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
	}

	/**
	 * Reads every value from the intent extras; customerId, contactPersonId and pid are parsed as
	 * integers later in storeDataLocally.
	 */
	private void titleSetUp() {
		customerCategoryType = (TextView) findViewById(R.id.customerCategoryType);
		CustomerName = (TextView) findViewById(R.id.CustomerName);
		CustomerAddress1 = (TextView) findViewById(R.id.CustomerAddress1);
		CustomerAddress2 = (TextView) findViewById(R.id.CustomerAddress2);
		startPitchButton = (Button) findViewById(R.id.startPitchButton);
		endPitchButton = (Button) findViewById(R.id.endPitchButton);

		// Fonts
		tfNormal = Typeface.createFromAsset(getAssets(), "fonts/gotham-book-webfont.ttf");
		tfBlack = Typeface.createFromAsset(getAssets(), "fonts/gotham-black-webfont.ttf");
		tfBold = Typeface.createFromAsset(getAssets(), "fonts/gotham-bold-webfont.ttf");
		tfBoldItalic = Typeface.createFromAsset(getAssets(), "fonts/gotham-bookitalic-webfont.ttf");

		CustomerName.setTypeface(tfBold);
		customerCategoryType.setTypeface(tfBold);
		CustomerAddress1.setTypeface(tfNormal);
		CustomerAddress2.setTypeface(tfNormal);

		startPitchButton.setTypeface(tfBold);
		endPitchButton.setTypeface(tfBold);

		intent = getIntent();
		customerCategoryType.setText(intent.getStringExtra("cpname"));
		CustomerName.setText(intent.getStringExtra("customer_name"));
		CustomerAddress1.setText(intent.getStringExtra("address_name"));
		CustomerAddress2.setText(intent.getStringExtra("address_data"));
		// These ids become fields so storeDataLocally can build the start record without reading
		// the intent again.
		customerId = intent.getStringExtra("cid");
		contactPersonId = intent.getStringExtra("cpid");
		pid = intent.getStringExtra("pid");
	}

	/**
	 * Fills all six arrays from one query, so index i in every array describes the same row; each
	 * array has exactly as many entries as the query returned.
	 */
	private void getDataOffline(String pid) {

		List<CustomerPitchItemListBean> selectQueryData = sandiskDatabaseHandler.getCustomerPitchItemDataList(pid, "");

		dbitemNames = new String[selectQueryData.size()];
		dbentityType = new String[selectQueryData.size()];
		dbnids = new String[selectQueryData.size()];
		dbfilesUrl = new String[selectQueryData.size()];
		dbfids = new String[selectQueryData.size()];
		dbfileName = new String[selectQueryData.size()];

		// flag starts at 1 and indexes with flag - 1, so the first row lands at index 0.
		int flag = 1;
		for (CustomerPitchItemListBean data : selectQueryData) {
			dbnids[flag - 1] = String.valueOf(data.getNid());
			dbfids[flag - 1] = String.valueOf(data.getFid());
			dbentityType[flag - 1] = data.getEntityType();
			dbitemNames[flag - 1] = data.getItemName();
			dbfilesUrl[flag - 1] = data.getFileUrl();
			// The display name is looked up by fid; the regex dot matches any character, so the
			// test is loose.
			String fileName=sandiskDatabaseHandler.getFileNameByFid(dbfids[flag - 1]);
			// Example: "Brochure.pdf" matches, and the replacement removes ".pdf" and nearby
			// spaces, leaving "Brochure".
			if(fileName.matches(".*\\b.pdf\\b.*")){
				dbfileName[flag-1]=fileName.replaceAll("\\s*\\b.pdf\\b\\s*","");
			}
			else if(fileName.matches(".*\\b.mp4\\b.*")){
				dbfileName[flag-1]=fileName.replaceAll("\\s*\\b.mp4\\b\\s*","");
			}
			flag++;
		}
	}

	// ViewHolder pattern for itemListView
	// defined Array Adapter Class here
	public class DisplayItemListArrayAdapter extends ArrayAdapter<String> {

		Context context;
		String[] itemImages, itemNamesAd,fileNames;
		/**
		 * Built from the adapter context when the adapter is constructed.
		 */
		ImageLoader imageLoader = new ImageLoader(getContext());

		/**
		 * Takes the item names as the adapter's backing data; the URL and file name arrays must be
		 * as long as the name array because getView indexes them by the same position.
		 */
		public DisplayItemListArrayAdapter(Context context, String[] itemNames, String[] itemImagesUl,String[] fileNames) {
			super(context, R.layout.customer_pitch_item_single, R.id.itemName, itemNames);
			this.context = context;
			this.itemImages = itemImagesUl;
			this.itemNamesAd = itemNames;
			this.fileNames=fileNames;
		}

		// defined view holder class here
		private class ViewHolder {
			ImageView itemImagesView;
			TextView itemNamesView,fileNameView;

			/**
			 * Looks up the three row views once per inflated row, so recycled rows skip
			 * findViewById.
			 */
			ViewHolder(View v) {
				itemImagesView = (ImageView) v.findViewById(R.id.itemImageId);
				itemNamesView = (TextView) v.findViewById(R.id.itemName);
				fileNameView = (TextView) v.findViewById(R.id.fileName);
				itemNamesView.setTypeface(tfNormal);
				fileNameView.setTypeface(tfNormal);
			}
		}

		/**
		 * Recycles convertView when possible, reading the holder back from its tag; new rows are
		 * inflated and tagged.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewHolder holder = null;
			if (row == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(R.layout.customer_pitch_item_single, parent, false);
				holder = new ViewHolder(row);
				row.setTag(holder);
			}
			else {
				holder = (ViewHolder) row.getTag();
			}


			// The icon comes from the file URL: a URL containing ".mp4", such as ".../clip.mp4",
			// gets the video icon, and any other, including an empty one, gets the brochure icon.
			if (itemImages[position].matches(".*\\b.mp4\\b.*") && !itemImages[position].isEmpty() ) {
				holder.itemImagesView.setImageResource(R.drawable.product_video);
			} else {
				holder.itemImagesView.setImageResource(R.drawable.product_brochure_pdf);
			}
			// A null file name marks a product row: the top label reads "Product" and the item
			// name moves to the second text view.
			if(fileNames[position] == null){
				holder.itemNamesView.setText("Product");
				holder.fileNameView.setText(itemNamesAd[position]);
			}
			else{
				holder.itemNamesView.setText(itemNamesAd[position]);
				holder.fileNameView.setText(fileNames[position]);
			}
			return row;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ArrayAdapter reports an item's id as its position, so this value indexes the parallel
		// arrays directly.
		int clickedItemId = (int) customerPitchItemsList.getItemIdAtPosition(position);
		String clickedItemName = (String) customerPitchItemsList.getItemAtPosition(position);
		System.out.println("clickedItemId" + clickedItemId);
		System.out.println("clickedItemName" + clickedItemName);
		if (dbentityType[clickedItemId].equalsIgnoreCase("product")) {
			// An empty category id leads to the alert below instead of the details screen.
			String tid = sandiskDatabaseHandler.getProductNodeCategoryTIDS(dbnids[clickedItemId]).trim();

			if (tid != null && !tid.isEmpty()) {
				String productCategoryName = sandiskDatabaseHandler.getProductNodeCategoryNameByTID(tid);

				// The image file is named by nid; if it is missing decodeFile returns null and an
				// empty byte array is passed on.
				Bitmap bitmap = BitmapFactory.decodeFile(folderDir + "/" + dbnids[clickedItemId]);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				if (bitmap != null) {
					// PNG is lossless, so the quality argument 0 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
				}
				byte[] byteImageArray = stream.toByteArray();

				Intent intent = new Intent(this, ProductDetailsActivity.class);
				intent.putExtra("Cookie", cookie);
				intent.putExtra("nid", dbnids[clickedItemId]);
				intent.putExtra("product_name", dbitemNames[clickedItemId]);
				intent.putExtra("value", 2);
				intent.putExtra("product_category_type", productCategoryName);
				intent.putExtra("image_bitmap", byteImageArray);
				intent.putExtra("isFromList", false);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			} else {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL);
				alertDialog.setTitle("");
				alertDialog.setMessage("Please connect to Wi-Fi or Mobile Data for first time data download");
				alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alertDialog.show();
			}

		} else {
			try {
				// A non-numeric fid or nid makes Integer.parseInt throw inside this call, which
				// lands in the catch below.
				downloadFileFromServer(dbfids[clickedItemId], dbfileName[clickedItemId], dbfilesUrl[clickedItemId], dbnids[clickedItemId]);
			} catch (Exception e) {
				e.printStackTrace();
				// Resets the flag so onResume will not record an end time for a document that
				// never opened.
				editsharedPreferences.putBoolean("isDetailingDocumentClicked", false).commit();
				ToastUserMessage.message(this, "Unable to open the document.");
			}
		}
	}

	/**
	 * Runs when MyLocation delivers a fix; it writes the static coordinates and saves them as
	 * strings, so 12.5 is stored as "12.5".
	 */
	public MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {

		@Override
		public void gotLocation(final Location location) {

			longitude = location.getLongitude();
			latitude = location.getLatitude();
			try {
				editsharedPreferences.putString("longitude", "" + String.valueOf(longitude));
				editsharedPreferences.putString("latitude", "" + String.valueOf(latitude));
				editsharedPreferences.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
				// Save failures are reported to the analytics tracker as non-fatal exceptions
				// instead of ending the callback with an error.
				t.send(new HitBuilders.ExceptionBuilder().setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex)).setFatal(false).build());
			}
		}
	};

	/**
	 * Picks the local name from the fid and the URL: fid "42" with a URL containing ".pdf" gives
	 * "42.pdf", and any other URL gives "42.mp4".
	 */
	private void downloadFileFromServer(String fid, String title, String uri,String nid) {
		boolean isPdf=uri.matches(".*\\b.pdf\\b.*");
		
		if(isPdf){
			fileName = fid + ".pdf";
		}
		else {
			fileName = fid + ".mp4";
		}
		// Matches the destination given to the download request below, so a finished download is
		// found and opened on the next tap.
		File file = new File(getExternalFilesDir("PitchDocs/") + "/Files/" + fileName);
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if(isPdf){
				intent.setDataAndType(Uri.fromFile(file), "application/pdf");
			}
			else{
				intent.setDataAndType(Uri.fromFile(file), "video/mp4");
			}
			Boolean isPitchStarted = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
			// While a pitch is running, the open is recorded: the flag and fid let onResume close
			// this tracker entry when the user returns.
			if (isPitchStarted) {
				editsharedPreferences.putBoolean("isDetailingDocumentClicked", true).commit();
				editsharedPreferences.putInt("pitchDetailingDocumentFid", Integer.parseInt(fid)).commit();
				sandiskDatabaseHandler.insertPitchTrackerDetailData(Integer.parseInt(nid), Integer.parseInt(fid), ToastUserMessage.getUnixTime(), "", sharedPreferences.getString("guid", ""), title + " (Detailing Document)");
			}
			startActivity(intent);
		} else {
			if (GarmevoUtil.isOnline(this)) {
				// The request carries the stored session cookie and token as headers; completion
				// is reported through onComplete.
				downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
				Uri Download_Uri = Uri.parse(uri);
				DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
				request.addRequestHeader("Cookie", cookie);
				request.addRequestHeader("X-CSRF-Token", token);
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
				request.setTitle(title);
				request.setDestinationInExternalFilesDir(this, "PitchDocs/Files", fileName);
				// The file was already found absent above, so this check always passes here.
				if (!file.exists()) {
					lastDownload = downloadManager.enqueue(request);
					System.out.println(lastDownload);
					ToastUserMessage.message(this, "Please wait. File is downloading.");
				}
			} else if (!GarmevoUtil.isOnline(this)) {
				ToastUserMessage.message(this, "Please connect to Wi-Fi or Mobile Data for first time data download");
			}
		}

	}

	/**
	 * Unregisters the receivers registered in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(onComplete);
		unregisterReceiver(onNotificationClick);

	}

	/**
	 * Shows the outcome for every completion broadcast this activity receives, looked up by the
	 * download id in the intent.
	 */
	BroadcastReceiver onComplete = new BroadcastReceiver() {
		public void onReceive(Context ctxt, Intent intent) {
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
			Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(id));
			// ok is false when the cursor is null, has no row for the id (for example the default
			// -1), or shows any status other than successful.
			boolean ok = c != null && c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
			if (c != null) {
				c.close();
			}
			Toast.makeText(ctxt, ok ? "File downloaded successfully." : "File download failed.", Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Receives notification-click broadcasts and takes no action; it is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	BroadcastReceiver onNotificationClick = new BroadcastReceiver() {
		public void onReceive(Context ctxt, Intent intent) {}
	};

	@Override
	public void onClick(View v) {
		if (v instanceof Button) {
			if (v.getId() == R.id.startPitchButton) {
				LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// With both providers off, the pitch still starts, with coordinates 0.0, 0.0.
				if (!(lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
					longitude = 0.0;
					latitude = 0.0;
					storeDataLocally();
					endPitchButton.setVisibility(View.VISIBLE);
					startPitchButton.setVisibility(View.INVISIBLE);
				} else {
					if (longitude == null && longitude == null) {
						// With no fix yet, a new request is made but the record is written at once
						// with 0.0, 0.0; a later fix only updates the static fields and
						// preferences.
						MyLocation myLocation = new MyLocation();
						myLocation.getLocation(getApplicationContext(), locationResult);
						longitude = 0.0;
						latitude = 0.0;
						storeDataLocally();
						endPitchButton.setVisibility(View.VISIBLE);
						startPitchButton.setVisibility(View.INVISIBLE);
					} else {
						storeDataLocally();
						endPitchButton.setVisibility(View.VISIBLE);
						startPitchButton.setVisibility(View.INVISIBLE);

					}
				}
			} else if (v.getId() == R.id.endPitchButton) {
				// The guid is read before it is cleared, since updatePitchStartData needs it to
				// find the open record and store the end time.
				editsharedPreferences.putBoolean("isPitchAlreadyRunning", false).commit();
				String guid = sharedPreferences.getString("guid", "");
				sandiskDatabaseHandler.updatePitchStartData(guid, ToastUserMessage.getUnixTime());
				editsharedPreferences.putString("guid", "").commit();			

				endPitchButton.setVisibility(View.INVISIBLE);
				startPitchButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * This method is to store the "start pitch" information locally to save it in app server later
	 */
	private void storeDataLocally() {

		// uid, pid, customerId and contactPersonId must hold numeric text, because each is passed
		// to Integer.parseInt.
		String uid = sharedPreferences.getString("uid", "");
		// A new guid is committed first and read back for the record, so the record and later
		// tracker rows share the same guid.
		editsharedPreferences.putString("guid", ToastUserMessage.getGUID()).commit();
		editsharedPreferences.putBoolean("isPitchAlreadyRunning", true).commit();
		StartPitchBean startPitchBean = new StartPitchBean();
		startPitchBean.setPitchId(Integer.parseInt(pid));
		startPitchBean.setCustomerId(Integer.parseInt(customerId));
		startPitchBean.setCustomerContactPersonid(Integer.parseInt(contactPersonId));
		startPitchBean.setLatitude(String.valueOf(latitude));
		startPitchBean.setLongitude(String.valueOf(longitude));
		startPitchBean.setStartTime(ToastUserMessage.getUnixTime());
		startPitchBean.setGuid(sharedPreferences.getString("guid", ""));
		startPitchBean.setCreatedBy(Integer.parseInt(uid));
		// Clearing first means the insert gets only this one start record.
		startPitchData.clear();
		startPitchData.add(startPitchBean);
		sandiskDatabaseHandler.insertPitchStartData(startPitchData);
		storeDataInPreferencesIfPitchHasAlreadyBeenStarted();

	}

	/**
	 * This method is to store the all the intent data locally if the pitch has already been started
	 */
	private void storeDataInPreferencesIfPitchHasAlreadyBeenStarted() {
		// Copies the pitch's intent extras into preferences under the same keys, so the menu
		// action in onOptionsItemSelected can rebuild this screen's intent later.
		editsharedPreferences.putString("cpname", intent.getStringExtra("cpname"));
		editsharedPreferences.putString("customer_name", intent.getStringExtra("customer_name"));
		editsharedPreferences.putString("name", intent.getStringExtra("name"));
		editsharedPreferences.putString("address_name", intent.getStringExtra("address_name"));
		editsharedPreferences.putString("address_data", intent.getStringExtra("address_data"));
		editsharedPreferences.putString("cid", intent.getStringExtra("cid"));
		editsharedPreferences.putString("cpid", intent.getStringExtra("cpid"));
		editsharedPreferences.putString("pid", intent.getStringExtra("pid"));
		editsharedPreferences.commit();

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Set when a document was opened during a pitch; the tracker entry for that guid and fid
		// then gets its end time.
		Boolean isClickedOnDetailingDocument = sharedPreferences.getBoolean("isDetailingDocumentClicked", false);
		Boolean isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
		if (isClickedOnDetailingDocument && isPitchAlreadyRunning) {
			sandiskDatabaseHandler.updatePitchTrackerDetailData(sharedPreferences.getString("guid", ""), String.valueOf(sharedPreferences.getInt("pitchDetailingDocumentFid", 0)), ToastUserMessage.getUnixTime());
		}
		// The flag is cleared whether or not a pitch is running, so each document open is closed
		// at most once.
		if (isClickedOnDetailingDocument) {
			editsharedPreferences.putBoolean("isDetailingDocumentClicked", false).commit();
		}

		Boolean isStartPitchButtonClicked = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
		// Asks the system to rebuild the options menu.
		invalidateOptionsMenu();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.go_home_menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// When the drawer toggle handles the item, nothing else runs.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
		}
		else if (item.getItemId() == R.id.pitchStratInTraining) {
			Intent intent ;

			// A stored pid means a pitch screen was saved, so this activity is reopened; otherwise
			// the flow starts at CustomerStartProductActivity.
			if (!sharedPreferences.getString("pid", "").isEmpty()) {
				intent = new Intent(this,CustomerPitchItemsListActivity.class);
			}
			else{
				intent = new Intent(this,CustomerStartProductActivity.class);
			}

			intent.putExtra("cpname", sharedPreferences.getString("cpname", ""));
			intent.putExtra("customer_name", sharedPreferences.getString("customer_name", ""));
			intent.putExtra("name", sharedPreferences.getString("name", ""));
			intent.putExtra("address_name", sharedPreferences.getString("address_name", ""));
			intent.putExtra("address_data", sharedPreferences.getString("address_data", ""));
			intent.putExtra("cid", sharedPreferences.getString("cid", ""));
			intent.putExtra("cpid", sharedPreferences.getString("cpid", ""));
			intent.putExtra("pid", sharedPreferences.getString("pid", ""));
			intent.putExtra("targeted_nid", sharedPreferences.getString("targeted_nid", ""));
			// CLEAR_TOP finishes the activities above an existing copy of the target in the task
			// instead of stacking a new one on them.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		else if (item.getItemId() == R.id.goHome) {
			Intent intent = new Intent(this,HomePageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		// Returns true for every item, including ones not matched above.
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// The slide animation is applied after super.onBackPressed.
		super.onBackPressed();
		overridePendingTransition(R.anim.right_in_details, R.anim.right_out_left_in_details);
	}

}
