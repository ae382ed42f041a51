/*
 * Shows a horizontal list of trainings and keeps a local SQLite copy of them in sync with the
 * server. On start the list is built at once from the database and from image files on the device.
 * Online, the Training task downloads the training data and images, writes them to the database
 * and to files, and then starts TrainingTaken. TrainingTaken updates each training's viewed status
 * and rebuilds the list. Tapping an item may first post the user's location to the server and then
 * opens ProductTrainingActivity. Most data lives in static fields, so later runs and fragment
 * instances overwrite earlier values.
 */
package in.garmevo.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.TrainingDetailsBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.imagedownload.ImageDownloader;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.JSONUtil;
import in.garmevo.app.util.MyLocation;
import in.garmevo.app.webservices.WebserviceGarmevoUtil;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Hosts the list and handles item taps. The tap handler reads the db* arrays by list position, so
 * those arrays must stay in the same order as the adapter's rows.
 */
public class TrainingFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Rebuilt in onActivityCreated and again after each successful TrainingTaken run, always over
	 * the current db* arrays.
	 */
	DisplayTrainingListArrayAdapter adapter;
	/**
	 * The session values below are loaded from the "garmevo_login_check" preferences in
	 * onCreateView. They are sent as Cookie and X-CSRF-Token headers and as web service
	 * parameters.
	 */
	private static String token;
	private static String cookie;
	private static String uid;

	/**
	 * Screen-size code from getScreenConfiguration, sent with the trainings request.
	 */
	private static String customValueForScreenSize;

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editSharedPreferences;

	Typeface textFontProCat;

	/**
	 * Downloaded bitmaps keyed by position in trainingImageUrl; null when nothing was downloaded
	 * or the download failed.
	 */
	private static HashMap<Integer, Bitmap> imgBitmapUrls;
	/**
	 * Image URLs keyed 0..n-1, which DownloadImages requires. It is created once per
	 * onActivityCreated and filled by Training.
	 */
	private static HashMap<Integer, String> tainingImageBitmapUrls;
	private static String[] trainingImageUrl;

	private static String[] trainingName;
	private static String[] trainingVideoUrl;
	private static String isSandisk;
	/**
	 * Filled from getItemIdAtPosition; the deferred intent code uses it as an index into the db*
	 * arrays.
	 */
	public int clickedItemId;
	public String clickedItemName;
	public HListView listOfTrainings;

	SandiskDatabaseHandler sandiskDatabaseHandler;
	private static String[] dbtrainingName;
	private static HashMap<Integer, Bitmap> dbImgBitmapTrainingURL;
	private static String[] dbtrainingId;
	private static String[] dbtrainingViewed;
	private static String[] dbtrainingVideoUrl;
	/**
	 * Keys returned for the "delete" attribute; these rows are updated with "0".
	 */
	private static String[] deleteTrainingsNids;
	private static String[] trainingTaken;
	private static String[] trainingDate;
	/**
	 * Written as a side effect of each successful getDataFromResponse call. It holds the JSON keys
	 * whose attribute was non-empty, in the same order as the returned values.
	 */
	private static String[] trainingId;

	ProgressDialog progressBar;
	Intent intent;
	/**
	 * Same value as Context.LOCATION_SERVICE, passed to getSystemService.
	 */
	public final String LOCATION_SERVICE = "location";
	private static Object json;
	private static String jsonTrainingResponse;
	private static String jsonTrainingTakenResponse;

	private static String jsonTrainingTakenResponseStatus = "";
	private String url;
	/**
	 * Read from preferences with a default of true. It becomes false only after a first-time run
	 * has downloaded at least one image.
	 */
	public static Boolean isTrainingFirstTime;
	private static String flagNid;
	/**
	 * "true" or "false", set in Training.doInBackground and checked again in onPostExecute.
	 */
	private static String type;
	/**
	 * Server base URL, used by TrainingTaken, the report downloads and the location post.
	 */
	String urlTrainingTaken;

	/**
	 * Stays null until locationResult receives a fix. String.valueOf then yields "null" in intents
	 * and in location posts.
	 */
	private static Double latitude;
	private static Double longitude;

	/**
	 * Maps nid to status. It is never cleared, so entries from earlier TrainingTaken runs are
	 * written again on later runs.
	 */
	HashMap<String, String> trainingTakenList = new HashMap<String, String>();

	ArrayList<String> returnsTrainingNID = new ArrayList<String>();
	StoreImagesInDevice storeImagesIndevices = new StoreImagesInDevice();
	private static String uniqueDeviceId;

	/**
	 * Bound to the main looper, so posted runnables run on the UI thread.
	 */
	Handler refresh = new Handler(Looper.getMainLooper());
	/**
	 * Whether a tapped training may be opened. Provider checks and onItemClick set it.
	 */
	private boolean flag = false;

	/**
	 * Inflates the list and loads the session values. These must be read before onActivityCreated
	 * starts any web call.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.training_list,
				container, false);
		listOfTrainings = (HListView) rootView
				.findViewById(R.id.traininglistView);
		// Five times the default scroll friction, so a fling travels a shorter distance.
		listOfTrainings
				.setFriction(ViewConfiguration.getScrollFriction() * 5);
		textFontProCat = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/gotham-book-webfont.ttf");
		sharedPreferences = getActivity().getSharedPreferences("garmevo_login_check",
				Context.MODE_PRIVATE);
		cookie = sharedPreferences.getString("Cookie", "");
		token = sharedPreferences.getString("token", "");
		uniqueDeviceId = sharedPreferences.getString("unique_device_id", "");
		uid = sharedPreferences.getString("uid", "");
		sandiskDatabaseHandler = new SandiskDatabaseHandler(getActivity());

		return rootView;
	}

	/**
	 * Starts the network sync, and also fills the list from the database right away whatever the
	 * network state.
	 */
	@SuppressLint("UseSparseArrays")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		customValueForScreenSize = getScreenConfiguration();
		tainingImageBitmapUrls = new HashMap<Integer, String>();

		// On the first run a blocking spinner is shown and the trainings request is sent with type
		// "true".
		isTrainingFirstTime = sharedPreferences.getBoolean(
				"is_training_first_time", true);
		String isCustomer = "";
		if (isAdded()) {
			urlTrainingTaken = getResources().getString(R.string.GARMEVO_SERVER_URL);
			isSandisk = getResources().getString(R.string.is_sandisk);
			isCustomer = getResources().getString(R.string.is_customer);
		}

		// Each call hands locationResult to MyLocation; that is the only path that sets latitude
		// and longitude.
		MyLocation myLocation = new MyLocation();
		myLocation.getLocation(getActivity().getApplicationContext(), locationResult);
		myLocation.getLocation(getActivity().getApplicationContext(), locationResult);
		if(!isTrainingFirstTime){
			Activity activity = getActivity();
             activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Thread lTimer = new Thread() {
			            public void run() {
			              for (int lTimer = 0; lTimer < 10000; lTimer += 100) {
			                try {
			                    sleep(10);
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
         
		}
		
		// Here flag is only ever set to true; onResume recomputes it both ways.
		LocationManager lm = (LocationManager)getActivity().getSystemService(LOCATION_SERVICE);
		
		if(lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			 flag = true;
		}

		// call webservice to fetch the data if internet connection present
		if (GarmevoUtil.isOnline(getActivity())) {

			try {

				// The dialog cannot be cancelled; Training.onPostExecute dismisses it.
				if (isTrainingFirstTime) {
					try {

						progressBar = new ProgressDialog(getActivity());
						progressBar.setCancelable(false);
						progressBar.setMessage("Please wait...");
						progressBar
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressBar.show();
						new Training().execute();
					}

					catch (Exception e) {
						if (progressBar != null) {
							progressBar.dismiss();
						}

						ToastUserMessage.message(getActivity(),
								"No internet connectivity. Please try again");
					}
				} else {
					// On later runs the sync runs quietly, with no dialog.
					new Training().execute();
			
				}

				// calling POB report and meeting report for customers
				if (isCustomer.equalsIgnoreCase("yes")) {

					try{
						//POB report list data 
						Boolean isFirstTimeReportList = sharedPreferences.getBoolean("isFirstTimePOBReportList",
								true);
						// Each report list is fetched only while its preference flag is unset or
						// true.
						if(isFirstTimeReportList){
							System.out.println("POB report fetch.>>>");
							// progressBar is null here unless this is a first run.
							new CustomerPOBReportDownloadAsyncTask().customerPOBReportListInBackground(progressBar, getActivity().getApplicationContext(), cookie, token, urlTrainingTaken, isFirstTimeReportList);
						}
						Boolean isSecondTimeMeetingReportList = sharedPreferences.getBoolean(
								"isSecondTimeCustomerReportList", true);
						if (isSecondTimeMeetingReportList) {
							new CustomerReportListDownloadAsyncTask().customerReportListInBackground(progressBar, getActivity(), cookie, token, urlTrainingTaken, isSecondTimeMeetingReportList, false);
						}
						
					   }catch(Exception e){
						   e.printStackTrace();
					   }
					
				}
			} catch (Exception e) {
				if (progressBar != null) {
					progressBar.dismiss();
				}
				e.printStackTrace();
			}
		}

		// Runs before the network tasks finish, so the first list shows what is already stored.
		// TrainingTaken rebuilds the list once the sync is done.
		getOfflineData();

		adapter = new DisplayTrainingListArrayAdapter(getActivity(),
				dbtrainingName, dbImgBitmapTrainingURL, dbtrainingViewed);

		listOfTrainings.setAdapter(adapter);
		listOfTrainings.setHeaderDividersEnabled(true);
		listOfTrainings.setFooterDividersEnabled(true);
		listOfTrainings.setOnItemClickListener(this);

		System.out.println("latitud....>>>" + latitude);
		System.out.println("longitude....>>>" + longitude);

	}

	/**
	 * Asks for a fresh location and recomputes flag. Coming back from the location settings screen
	 * therefore updates it.
	 */
	public void onResume() {
		super.onResume();
		try {
			System.out.println("on resumeeee");
			MyLocation myLocation = new MyLocation();
			myLocation.getLocation(getActivity().getApplicationContext(),
					locationResult);
			myLocation.getLocation(getActivity().getApplicationContext(),
					locationResult);

			System.out.println("onresume latitud....>>>" + latitude);
			System.out.println("onResume longitude....>>>" + longitude);
			
			LocationManager lm = (LocationManager)getActivity().getSystemService(LOCATION_SERVICE);
			
			// Either provider is enough here. isLoationServicesEnable, by contrast, needs both.
			if(lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
				 flag = true;
			}else{
				flag = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On click on the training lising it call the product training activity
	 * screen
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Nothing happens offline except a toast.
		clickedItemName = (String) listOfTrainings.getItemAtPosition(position);
		clickedItemId = (int) listOfTrainings.getItemIdAtPosition(position);

		if (GarmevoUtil.isOnline(getActivity())) {
			if(isSandisk.equals("yes")){
			// On builds where is_sandisk is "yes", an unviewed training needs location. Its
			// check-in time is posted before it opens. Viewed trainings, and non-sandisk builds,
			// always set flag to true.
			if (!dbtrainingViewed[position].equals("1") && flag == false) {
				isLoationServicesEnable();
			} else if (!dbtrainingViewed[position].equals("1") && flag) {
				// Epoch seconds; for example, 12345678 ms becomes 12345.
				long time = System.currentTimeMillis();
				long time2 = time / 1000;
				sendTrainingLocationToServer(urlTrainingTaken,
						dbtrainingId[position], String.valueOf(latitude),
						String.valueOf(longitude), String.valueOf(time2));
			} else if (dbtrainingViewed[position].equals("1")) {
				flag = true;
			}
			}else{
				flag = true;
			}
			progressBar = new ProgressDialog(getActivity());
			progressBar.setCancelable(false);
			progressBar.setMessage("Please wait...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.show();
			// The nested posts defer building the intent until after this handler returns and the
			// messages queued ahead of it have run. When flag is false the dialog is still shown
			// and then dismissed, and nothing opens.
			refresh.post(new Runnable() {
				public void run() {
					refresh.post(new Runnable() {
						public void run() {
							intent = new Intent(getActivity(),
									ProductTrainingActivity.class);
							intent.putExtra("body",
									dbtrainingVideoUrl[clickedItemId]);
							intent.putExtra("tid", dbtrainingId[clickedItemId]);
							intent.putExtra("latitude",
									String.valueOf(latitude));
							intent.putExtra("longitude",
									String.valueOf(longitude));
							intent.putExtra("taken",
									dbtrainingViewed[clickedItemId]);
							if (isAdded()) {
								intent.putExtra("url", getResources()
										.getString(R.string.GARMEVO_SERVER_URL));
							}
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							if (flag) {
								startActivity(intent);
							}
							progressBar.dismiss();
						}
					});
				}
			});

		} else {
			ToastUserMessage.message(getActivity(), "No internet connection.");
		}
	}

	/**
	 * Sets flag to true only when both GPS and network providers are on. Otherwise it shows a
	 * dialog whose Settings button opens the location settings; flag is left unchanged, so this
	 * tap does not open the training.
	 */
	private void isLoationServicesEnable() {
		LocationManager lm = (LocationManager)getActivity().getSystemService(LOCATION_SERVICE);
		
		if(lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			flag = true;
		}else{
			 AlertDialog.Builder builder = new AlertDialog.Builder(
					 getActivity());
			 builder.setTitle("Location services disabled");
			 builder.setIcon(R.drawable.ic_place_black);
			 builder.setMessage("Please enable the location service to start training");
			 builder.setPositiveButton("Settings",
			 new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialogInterface, int i) {
			      Intent intent = new
			        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			         startActivity(intent);
			    }
			 });
			 builder.setNegativeButton("Cancel",
			 new DialogInterface.OnClickListener() {
			      @Override
			      public void onClick(DialogInterface dialog, int id) {
			      }
			  });
			 
			 builder.show();
		}
		 
	}

	
	/**
	 * Writes the fix into the static coordinates; a null location leaves the previous values in
	 * place.
	 */
	public MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
		@Override
		public void gotLocation(Location location) {
			if (location != null) {
				try {
					longitude = location.getLongitude();
					latitude = location.getLatitude();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * This is the array adapter to display the list of the trainings
	 * with their images
	 */

	public class DisplayTrainingListArrayAdapter extends ArrayAdapter<String> {
		Context context;
		HashMap<Integer, Bitmap> trainingImgs;
		String trainingNames[];
		String trainingViewed[];

		/**
		 * The names array drives the row count; viewed must be at least as long, and images are
		 * looked up by row position.
		 */
		DisplayTrainingListArrayAdapter(Context c, String[] listCategory,
				HashMap<Integer, Bitmap> imgUrls, String[] trainingViewed) {

			super(c, R.layout.home_training_single_layout, R.id.trainingName,
					listCategory);
			context = c;
			this.trainingImgs = imgUrls;
			trainingNames = listCategory;
			this.trainingViewed = trainingViewed;
		}

		/**
		 * Inflates a new row on every call and does not reuse convertView.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			View row = inflater.inflate(R.layout.home_training_single_layout,
					parent, false);
			ImageView productCategoryImage = (ImageView) row
					.findViewById(R.id.trainingImageId);
			// Null when the file was missing or could not be decoded, which leaves the image view
			// empty.
			Bitmap bitmap = trainingImgs.get(position);
			TextView productCategoryName = (TextView) row
					.findViewById(R.id.trainingName);
			// The tick stays visible only for a viewed value of exactly "1".
			if (!trainingViewed[position].equals("1")) {
				ImageView iv = (ImageView) row.findViewById(R.id.trainingTick);
				iv.setVisibility(View.GONE);
			}
			productCategoryName.setTypeface(textFontProCat);
			productCategoryImage.setImageBitmap(bitmap);
			productCategoryName.setText(trainingNames[position]);

			return row;
		}

	}

	/**
	 * This is the class to fetch the data of the trainings in a
	 * background thread.
	 *
	 */

	private class Training extends AsyncTask<String, String, String> {
		/**
		 * Returns the raw trainings JSON, or "FALSE" when the status is not 200, the body is 20
		 * characters or fewer, or processing throws. Images are downloaded here so that
		 * onPostExecute only touches the database and files.
		 */
		@Override
		protected String doInBackground(String... params) {
			String response = "FALSE";

			if (isAdded()) {
				url = getResources().getString(R.string.GARMEVO_SERVER_URL);

				// The server is told whether this is a first-time fetch.
				type = (isTrainingFirstTime) ? "true" : "false";
				jsonTrainingResponse = WebserviceGarmevoUtil
						.callWebServicesGetTrainingsDetails(cookie, uid,
								customValueForScreenSize, token, url, type,
								uniqueDeviceId);

			}
			// responseMessageCode is a static field of WebserviceGarmevoUtil that the call above
			// sets.
			if (WebserviceGarmevoUtil.responseMessageCode
					.equalsIgnoreCase("200")) {
				try {
					if (jsonTrainingResponse.length() > 20) {
						try {
							// This parse also overwrites trainingId, but onPostExecute parses the
							// same text again before reading it.
							trainingImageUrl = getDataFromResponse(
									jsonTrainingResponse, "product", "image");
							imgBitmapUrls = null;
							if (trainingImageUrl.length > 0) {
								// URLs are keyed by position, so bitmap i belongs to the i-th key
								// that has a non-empty image.
								for (int i = 0; i < trainingImageUrl.length; i++) {
									tainingImageBitmapUrls.put(i,
											trainingImageUrl[i]);
								}
								// Density is read from preferences with a default of "0".
								String density = sharedPreferences.getString(
										"Density", "0");

								imgBitmapUrls = DownloadImages(
										tainingImageBitmapUrls, density);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						jsonTrainingResponse = "FALSE";
					}
				} catch (Exception e) {

					jsonTrainingResponse = "FALSE";
					e.printStackTrace();
				}
				response = jsonTrainingResponse;

			}
			return response;
		}

		/**
		 * Marks deleted items, upserts the returned trainings and saves their images, then always
		 * starts TrainingTaken. The progress dialog is dismissed at the end even when this throws.
		 */
		protected void onPostExecute(String result) {

			try {
				if (!result.equalsIgnoreCase("FALSE")) {
					// Deletions are applied only on later runs; a first run has no local rows yet.
					if (!isTrainingFirstTime) {
						try {
							deleteTrainingsNids = getDataFromResponse(
									result, "product", "delete");
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (deleteTrainingsNids != null
								&& deleteTrainingsNids.length > 0) {

							for (int i = 0; i < deleteTrainingsNids.length; i++) {
								try {
									sandiskDatabaseHandler
											.updateTrainingData(
													deleteTrainingsNids[i],
													"0");
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						}
					}

					// Starts as an empty array, so the loops below do nothing when the response
					// has no training names.
					String[] nameIds = new String[0];
					String[] imageIds = null;
					String[] videoIds = null;
					String[] dateIds = null;
					String[] takenIds = null;
					try {

						// Each getDataFromResponse call replaces trainingId, so every xIds array
						// must be captured right after its own call. For example, names from keys
						// 10 and 11 give nameIds [10,11]; if only 10 has a date, dateIds is [10],
						// and valueForId returns "" for 11.
						trainingName = getDataFromResponse(result, "product",
								"training");

						if (trainingName != null && trainingName.length > 0) {
							nameIds = trainingId;
							trainingImageUrl = getDataFromResponse(result,
									"product", "image");
							imageIds = trainingId;

							trainingVideoUrl = getDataFromResponse(result,
									"product", "body");
							videoIds = trainingId;
							trainingDate = getDataFromResponse(result,
									"product", "date");
							dateIds = trainingId;

							trainingTaken = getDataFromResponse(result,
									"product", "taken");
							takenIds = trainingId;

						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// Rows are written only when at least one image was downloaded.
					if (imgBitmapUrls != null && imgBitmapUrls.size() > 0
							&& !imgBitmapUrls.isEmpty()) {
						// The ids already stored decide between insert and update.
						returnsTrainingNID = sandiskDatabaseHandler
								.getTrainingId();

						// trainingName is indexed with nameIds. The other values and the bitmaps
						// are looked up by training id in the keys of their own lookup, and an
						// entry dropped there reads as "".
						for (int i = 0; i < nameIds.length; i++) {
							if (!returnsTrainingNID
									.contains(nameIds[i])) {
								sandiskDatabaseHandler.insertTrainingData(
										nameIds[i], trainingName[i],
										valueForId(dateIds, trainingDate, nameIds[i]),
										valueForId(takenIds, trainingTaken, nameIds[i]),
										valueForId(videoIds, trainingVideoUrl, nameIds[i]), "1");
							} else {
								sandiskDatabaseHandler
										.updateTrainingDetails(
												nameIds[i],
												trainingName[i],
												valueForId(dateIds, trainingDate, nameIds[i]),
												valueForId(takenIds, trainingTaken, nameIds[i]),
												valueForId(videoIds, trainingVideoUrl, nameIds[i]));
							}
							// Each image is saved under its training id, which getOfflineData uses
							// to read it back.
							String filename = nameIds[i];

							File folderDir;
							try {
								folderDir = new File(getActivity()
										.getExternalFilesDir("Sandisk"),
										"/Training");
								// imageIds comes from the same text that doInBackground parsed, so
								// its index matches the key in imgBitmapUrls. An id with no image
								// yields index -1 and a null bitmap.
								storeImagesIndevices.saveExternalPrivateStorage(
										folderDir, filename,
										imgBitmapUrls.get(indexOfId(imageIds, nameIds[i])));

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

					}

					// flag the trainings still returned by the server

					ArrayList<String> serverFetchedNids = new ArrayList<String>();
					// Every stored id that is in nameIds is set back to "1", which undoes a "0"
					// set for it by the delete step above.
					ArrayList<String> returnsTrainingNIDForDelete = new ArrayList<String>();

					returnsTrainingNIDForDelete = sandiskDatabaseHandler
							.getTrainingId();

					serverFetchedNids = new ArrayList<String>(
							Arrays.asList(nameIds));
					for (String i : returnsTrainingNIDForDelete) {
						if (serverFetchedNids.contains(i)) {
							int count = sandiskDatabaseHandler
									.updateTrainingData(i, "1");

							System.out.println("Return Training: " + count);
						}
					}

					// The first-time preference is cleared only after a successful image download,
					// so a failed first run repeats the full fetch with the dialog.
					if (imgBitmapUrls != null && imgBitmapUrls.size() > 0) {
						editSharedPreferences = sharedPreferences.edit();
						if (isTrainingFirstTime) {
							editSharedPreferences.putBoolean(
									"is_training_first_time", false);
							editSharedPreferences.commit();
						}
					}

					// TrainingTaken runs whether or not this response was usable, so viewed status
					// is refreshed in both branches.
					try {
						new TrainingTaken().execute();
					} catch (Exception e) {

						e.printStackTrace();
					}

				} else {

					try {
						new TrainingTaken().execute();
					} catch (Exception e) {

						e.printStackTrace();
					}

				}
				// After a later-run fetch, the "trainings" notification table is emptied.
				if (type.equalsIgnoreCase("false")) {
					sandiskDatabaseHandler.truncateNotificationTable("trainings");
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

			if (progressBar != null) {
				progressBar.dismiss();
			}

		}
	}

	/**
	 * Returns -1 when ids is null or does not contain id; otherwise the first matching position.
	 */
	private static int indexOfId(String[] ids, String id) {
		return (ids == null) ? -1 : Arrays.asList(ids).indexOf(id);
	}

	/**
	 * Returns "" when either array is null, the id is absent, or the index falls outside values.
	 * For example, ids [10,11] with values ["a"] gives "" for 11.
	 */
	private static String valueForId(String[] ids, String[] values, String id) {
		int index = indexOfId(ids, id);
		return (values == null || index < 0 || index >= values.length) ? "" : values[index];
	}

	/**
	 * Returns the non-empty values of attributeName across the child objects of secondParam, and
	 * writes their keys to trainingId in the same order. It returns null and leaves trainingId
	 * unchanged when the text is not a JSON object or lacks secondParam.
	 */
	public String[] getDataFromResponse(String jsonProfileResponse,
			String secondParam, String attributeName) {
		String[] attributeValue = null;

		try {
			json = new JSONTokener(jsonProfileResponse).nextValue();

			if (json instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) json;
				JSONObject jObj = jsonObject.getJSONObject(secondParam);

				@SuppressWarnings({ "unchecked", "rawtypes" })
				Iterator<?> keys = jObj.keys();
				JSONObject jsonObj;
				List<String> listitems = new ArrayList<String>();
				List<String> nids = new ArrayList<String>();
				while (keys.hasNext()) {
					try {
						String currentKey = (String) keys.next();
						jsonObj = jObj.getJSONObject(currentKey);
						// A child that is not an object, or that lacks the attribute, throws
						// inside the loop and is skipped, as is an empty value.
						flagNid = jsonObj.getString(attributeName);

						if (!flagNid.isEmpty()) {
							nids.add(currentKey);
							listitems.add(flagNid);

						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				attributeValue = listitems.toArray(new String[listitems.size()]);
				// Keys and values are added together, so trainingId[i] is the key of
				// attributeValue[i].
				trainingId = nids.toArray(new String[nids.size()]);
			}

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return attributeValue;
	}

	/**
	 * Getting the data from the sqlite database
	 */
	@SuppressLint("UseSparseArrays")
	public void getOfflineData() {
		// Rebuilds every db* array from the stored rows, in the order getTrainingData returns
		// them. An exception leaves the arrays partly filled.
		try {
			List<TrainingDetailsBean> selectQueryData = sandiskDatabaseHandler
					.getTrainingData();

			File folderDir = new File(getActivity()
					.getExternalFilesDir("Sandisk"), "/Training");

			dbtrainingId = new String[selectQueryData.size()];
			dbtrainingName = new String[selectQueryData.size()];
			dbtrainingVideoUrl = new String[selectQueryData.size()];
			dbImgBitmapTrainingURL = new HashMap<Integer, Bitmap>();
			dbtrainingViewed = new String[selectQueryData.size()];
			// A 1-based counter, so flag-1 is the array index; it shadows the field of the same
			// name.
			int flag = 1;
			
				for (TrainingDetailsBean data : selectQueryData) {
					dbtrainingId[flag - 1] = data.getTrainId();
					dbtrainingName[flag - 1] = data.getTrainingName();
					dbtrainingVideoUrl[flag - 1] = data.getTrainingVideoUrl();
					dbtrainingViewed[flag - 1] = data.getTrainingViewed();
					// Reads the file written by Training.onPostExecute; a missing file gives a
					// null bitmap.
					Bitmap bitmap = BitmapFactory.decodeFile(folderDir + "/"
							+ data.getTrainId());
					dbImgBitmapTrainingURL.put(flag - 1, bitmap);
					flag++;
				}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches each image through ImageDownloader with the session headers and density, and stores
	 * the result at the same key.
	 */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Bitmap> DownloadImages(
			HashMap<Integer, String> productCategoryImagePath, String density) {
		try {
			HashMap<Integer, Bitmap> map = new HashMap<Integer, Bitmap>();
			// Reads keys 0..size-1 only, so a map with gaps would lose entries past the gap.
			for (int pos = 0; pos < productCategoryImagePath.size(); pos++) {
				Bitmap bval = ImageDownloader.getBitmapFromURLProduct(
						productCategoryImagePath.get(pos), cookie, token,
						density);
				map.put(pos, bval);
			}
			return map;
		} catch (Exception ex) {
			ex.printStackTrace();
			// One failure discards every bitmap, and Training then sees null and skips saving.
			return null;
		}

	}

	// Screen size
	public String getScreenConfiguration() {
		String size = "";

		// Maps the screen size: large gives "3", normal "4", small "2", value 4 also "3", and
		// anything else "4".
		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		switch (screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			size = "3";
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			size = "4";
			break;
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			size = "2";
			break;
		case 4:
			size = "3";
			break;
		default:
			size = "4";
			break;
		}

		return size;
	}

	// Training taken
	private class TrainingTaken extends AsyncTask<String, String, String> {

		/**
		 * Fetches the viewed status for all trainings; exceptions are swallowed and give an empty
		 * result.
		 */
		@Override
		protected String doInBackground(String... params) {
			String response = "";
			if (isAdded()) {
				// This sets the shared url field, but the request below uses urlTrainingTaken.
				url = getResources().getString(
						R.string.GARMEVO_SERVER_URL);

			}
			String Takentype = "true";

			try {

				jsonTrainingTakenResponse = WebserviceGarmevoUtil
						.callWebServicesGetTrainingTakenDetails(cookie, token,
								Takentype, urlTrainingTaken);
				// responseCodeTraining is a static field of WebserviceGarmevoUtil that the call
				// above sets. A thrown call leaves the previous status in place.
				jsonTrainingTakenResponseStatus = WebserviceGarmevoUtil.responseCodeTraining;

				response = jsonTrainingTakenResponse;
			} catch (Exception e) {

			}

			return response;
		}

		/**
		 * When the status is 200, copies nid→status pairs into the database and rebuilds the list
		 * from it.
		 */
		protected void onPostExecute(String result) {

			try {

				if (jsonTrainingTakenResponseStatus.equalsIgnoreCase("200")) {
					// A body of 6 characters or fewer is not parsed, but entries already in
					// trainingTakenList are still written.
					if (result.length() > 6) {

						JSONArray jsonResult = new JSONArray(
								result);

						for (int i = 0; i < jsonResult.length(); i++) {
							String tid = jsonResult.getJSONObject(i)
									.getString("nid").toString();// tid
							String status = jsonResult.getJSONObject(i)
									.getString("status").toString();// status
							trainingTakenList.put(tid, status);

						}

					}

					// update the viewed status in the internal database
					// from the webservice response

					Set<String> keys = trainingTakenList.keySet();
					for (String key : keys) {

						sandiskDatabaseHandler.updateTrainingViewedData(key,
								trainingTakenList.get(key));
					}
					// The list is refreshed from the database, not from the response, so the rows
					// and their images match the stored state.
					getOfflineData();
					adapter = new DisplayTrainingListArrayAdapter(
							getActivity(), dbtrainingName, dbImgBitmapTrainingURL, dbtrainingViewed);
					listOfTrainings.setAdapter(adapter);

				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}


	/**
	 * Posts a training check-in with the coordinates as strings to the server and only logs the
	 * result.
	 */
	public void sendTrainingLocationToServer(final String url,
			final String tid, final String latitude, final String longitude,
			final String checkin_time) {

		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... unused) {
				String responseMessage = "FALSE";
				HttpClient httpClient = new DefaultHttpClient();
				try {

					// Body shape: {"data":[{"header":{tid, latitude, longitude, checkin_time}}]}.
					JSONObject fullHead = new JSONObject();
					JSONObject jsonhead = new JSONObject();
					jsonhead.put("tid", tid);
					jsonhead.put("latitude", latitude);
					jsonhead.put("longitude", longitude);
					jsonhead.put("checkin_time", checkin_time);

					JSONObject json = new JSONObject();

					json.put("header", jsonhead);

					JSONArray jsonCompleteData = new JSONArray();
					jsonCompleteData.put(json);

					fullHead.put("data", jsonCompleteData);
					HttpPost httpPost = new HttpPost(url
							+ "training_location/insert");
					StringEntity se = new StringEntity(fullHead.toString());
					se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
							"application/json"));

					httpPost.setEntity(se);
					// The same token and cookie headers as the other web calls.
					httpPost.setHeader("X-CSRF-Token", token);
					httpPost.setHeader("Cookie", cookie);
					HttpResponse response = httpClient.execute(httpPost);
					responseMessage = EntityUtils.toString(response.getEntity())
							.trim();

					int responsecode = response.getStatusLine().getStatusCode();
					String postDataResponseStatus = String.valueOf(responsecode);
					String rawResponse = responseMessage;
					// The logged result is the "result" field of the reply; any exception turns it
					// into "FALSE".
					responseMessage = JSONUtil.parseJSONResponse(
							responseMessage, "result");
					System.out.println("Result===>>>" + rawResponse
							+ "rescode===>>" + postDataResponseStatus);

				} catch (Exception ex) {
					responseMessage = "FALSE";
					ex.printStackTrace();
				} finally {
					// Shuts down the connection manager in every case, because a new client is
					// built for each post.
					httpClient.getConnectionManager().shutdown();
				}

				return responseMessage;

			}

			@Override
			protected void onPostExecute(String responseMessage) {
				try {
					if (!responseMessage.equalsIgnoreCase("FALSE")) {
						System.out.println("training location inserted...");
					} else {

						System.out.println("training location not inserted...");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.execute(null, null, null);
	}

}
