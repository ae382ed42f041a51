/*
 * Shows a horizontal list of news items that is read from a local database and image folder, and
 * refreshed from the server in the background. When the fragment's activity is created,
 * getOfflineData fills parallel arrays from the database so the list shows at once; NewsTask then
 * fetches news JSON and downloads images off the main thread. On success it deletes, inserts or
 * updates rows and saves one image file per news id, then rereads the local data and rebuilds the
 * adapter. A shared preference flag picks a full "retrieve" on the first run and "news"
 * afterwards, and is cleared only after a successful first fetch.
 */
package in.garmevo.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.NewsDetailsBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.imagedownload.ImageDownloader;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.webservices.WebserviceGarmevoUtil;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NewsFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	public HListView listOfNews;
	/**
	 * The news arrays are filled by getDataFromResponse from the latest server JSON, and newsNid
	 * holds the keys matching whichever attribute was extracted last.
	 */
	private static String[] newsImageUrl;
	private static String[] newsTitle;
	private static String[] newsDetails;
	private static String[] newsNid;
	private static String[] newsDelete;
	private static String flagNid;
	private static String cookie;
	private static String token;
	private static String jsonNewsResponse;
	/**
	 * Parallel arrays rebuilt by getOfflineData, where index i refers to the same database row in
	 * each and in dbImgBitmapNewsURL.
	 */
	private static String[] dbNewsId;
	private static String[] dbNewsTitle;
	private static String[] dbNewsDetails;
	public static Boolean isNewsFirstTime;
	private static String type;
	private static String customValueForScreenSize;
	Typeface textFontProCat;
	DisplayNewsListArrayAdapter adapter;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editSharedPreferences;
	private static HashMap<Integer, String> newsImageBitmapUrls;
	private static HashMap<Integer, Bitmap> imgBitmapUrls;
	private static HashMap<Integer, Bitmap> dbImgBitmapNewsURL;
	ProgressDialog progressBar;
	private static Object json;
	StoreImagesInDevice storeImagesIndevices = new StoreImagesInDevice();

	public int clickedItemId;
	public String clickedItemName;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	Intent intent;
	ArrayList<String> returnsNewsNID = new ArrayList<String>();
	private static String uniqueDeviceId;

	/**
	 * Loads the stored cookie and token that every server and image request reuses; these must be
	 * set before onActivityCreated starts NewsTask.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.home_news_list,
				container, false);
		listOfNews = (HListView) rootView
				.findViewById(R.id.newsHomeListView);

		textFontProCat = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/gotham-book-webfont.ttf");
		sharedPreferences = getActivity().getSharedPreferences(
				"garmevo_login_check", android.content.Context.MODE_PRIVATE);
		cookie = sharedPreferences.getString("Cookie", "");
		token = sharedPreferences.getString("token", "");
		editSharedPreferences = sharedPreferences.edit();
		sandiskDatabaseHandler = new SandiskDatabaseHandler(getActivity());

		return rootView;
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		newsImageBitmapUrls = new HashMap<Integer, String>();
		// The screen-size code and device id are read into static fields here because NewsTask
		// reads them from its background thread.
		customValueForScreenSize = getScreenConfiguration();
		isNewsFirstTime = sharedPreferences.getBoolean(
				"is_news_first_time", true);
		uniqueDeviceId = sharedPreferences.getString(
				"unique_device_id", "");

		if (GarmevoUtil.isOnline(getActivity())) {
			try {
				// A blocking spinner is shown only on the first run, when no local news exists
				// yet; later runs refresh silently behind the cached list.
				if (isNewsFirstTime) {
					try {
						progressBar = new ProgressDialog(getActivity());
						progressBar.setCancelable(false);
						progressBar.setMessage("Please wait...");
						progressBar
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressBar.show();
						new NewsTask().execute();
					} catch (Exception e) {
						if (progressBar != null) {
							progressBar.dismiss();
						}
						ToastUserMessage
								.message(getActivity(),
										"No internet connectivity. Please try again");
					}
				} else {
					new NewsTask().execute();
				}
			} catch (Exception ex) {
				if (progressBar != null) {
					progressBar.dismiss();
				}
				ex.printStackTrace();
			}
		}

		// Runs whether or not the device is online, so the cached list appears at once; NewsTask
		// replaces the adapter once it finishes.
		getOfflineData();
		adapter = new DisplayNewsListArrayAdapter(getActivity(), dbNewsTitle,
				dbImgBitmapNewsURL);
		listOfNews.setAdapter(adapter);
		listOfNews.setHeaderDividersEnabled(true);
		listOfNews.setFooterDividersEnabled(true);
		listOfNews.setOnItemClickListener(this);
	}

	/**
	 * Downloads one bitmap per map entry by looking up keys 0 to size-1, so the map must be keyed
	 * by consecutive indexes from zero. Any exception discards all results and returns null, and
	 * callers treat null as no images.
	 */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Bitmap> DownloadImages(
			HashMap<Integer, String> productCategoryImagePath, String density) {
		try {

			Bitmap bval;
			HashMap<Integer, Bitmap> map = new HashMap<Integer, Bitmap>();

			for (int i = 0; i < productCategoryImagePath.size(); i++) {
				bval = ImageDownloader.getBitmapFromURLProduct(
						productCategoryImagePath.get(i), cookie, token, density);
				map.put(i, bval);
			}
			return map;
		} catch (Exception error) {
			error.printStackTrace();
			try {
				return null;
			} catch (Exception exception) {
				error = exception;
			}
		}
		return null;
	}

	/**
	 * Returns the raw JSON on success or the string "FALSE" as a failure marker, which
	 * onPostExecute checks before touching the database.
	 */
	private class NewsTask extends AsyncTask<String, String, String> {

		protected String doInBackground(String... params) {
			String jsonProductResult = "";
			String responseFlag = "";

			if (isAdded()) {
				String url = getResources().getString(
						R.string.GARMEVO_SERVER_URL);

				// "retrieve" is sent on the first run and "news" on later runs, following the
				// is_news_first_time preference.
				type = isNewsFirstTime ? "retrieve" : "news";
				jsonNewsResponse = WebserviceGarmevoUtil
						.callWebServicesGetNewsList(cookie, token,
								customValueForScreenSize, url, type,
								uniqueDeviceId);
			}

			// The status code is read from a static field that the web service call sets, so it
			// must be read right after that call.
			responseFlag = WebserviceGarmevoUtil.responseMessageCode;

			// get URL of images from json

			try {
				// A body of five characters or fewer counts as empty and is treated like a failed
				// call.
				if (responseFlag.equalsIgnoreCase("200")
						&& (jsonNewsResponse.length() > 5)) {
					newsImageUrl = getDataFromResponse(jsonNewsResponse,
							"uri");
					imgBitmapUrls = null;

					if (newsImageUrl != null && newsImageUrl.length > 0) {

						for (int i = 0; i < newsImageUrl.length; i++) {

							newsImageBitmapUrls.put(i, newsImageUrl[i]);
						}
						String density = sharedPreferences.getString(
								"Density", "0");

						// Image downloads run here on the background thread; onPostExecute only
						// writes the already-decoded bitmaps to files.
						imgBitmapUrls = DownloadImages(newsImageBitmapUrls,
								density);
					}
					jsonProductResult = jsonNewsResponse;
				} else {
					jsonProductResult = "FALSE";
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				jsonProductResult = "FALSE";
			}

			return jsonProductResult;
		}

		protected void onPostExecute(String result) {
			try {
				if (!result.equalsIgnoreCase("FALSE")) {

					// this is used for delete option if news data is delete
					if (!isNewsFirstTime) {
						try {
							newsDelete = getDataFromResponse(
									jsonNewsResponse, "delete");
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						if (newsDelete != null && newsDelete.length > 0) {
							for (int i = 0; i < newsDelete.length; i++) {
								try {
									sandiskDatabaseHandler
											.deleteNewsDetailsData(newsDelete[i]);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}

					// clear the news entries from the notification table
					try {
						sandiskDatabaseHandler
								.truncateNotificationTable("news");
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// The "body" call runs last, so newsNid ends up holding the keys of entries
					// with a non-empty body, and the loop below indexes it.
					newsTitle = getDataFromResponse(result,
							"title");
					newsDetails = getDataFromResponse(result,
							"body");

					if (newsTitle != null && newsDetails != null) {
						
						// Ids already stored decide between insert and update, so a repeated id
						// updates the row rather than adding a duplicate.
						returnsNewsNID = sandiskDatabaseHandler.getNewsNID();

						for (int x = 0; x < newsNid.length; x++) {
							// insert or update news data in table
							if (!returnsNewsNID.contains(newsNid[x])) {
								
								sandiskDatabaseHandler.insertNewsData(
										newsNid[x], newsTitle[x], newsDetails[x]);
							} else {
								sandiskDatabaseHandler.updateNewsData(
										newsNid[x], newsTitle[x], newsDetails[x]);
							}

							// The image is saved under the news id as its file name in
							// Sandisk/NewsImages, the same path getOfflineData decodes from.
							String filename = newsNid[x];

							try {
								File folderDir = new File(getActivity()
										.getExternalFilesDir(
												"Sandisk"),
										"/NewsImages");
								storeImagesIndevices.saveExternalPrivateStorage(
										folderDir, filename,
										imgBitmapUrls == null ? null : imgBitmapUrls.get(x));

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}

					// The first-run flag is cleared only here, after a successful response, so a
					// failed first fetch is retried with "retrieve" next time.
					if (isNewsFirstTime) {
						editSharedPreferences = sharedPreferences.edit();
						editSharedPreferences.putBoolean(
								"is_news_first_time", false);
						editSharedPreferences.commit();
					}
					if (progressBar != null) {
						progressBar.dismiss();
					}

					getOfflineData();
					adapter = new DisplayNewsListArrayAdapter(getActivity(),
							dbNewsTitle, dbImgBitmapNewsURL);
					listOfNews.setAdapter(adapter);

				} else if (progressBar != null) {
					progressBar.dismiss();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Expects a top-level object whose values are objects keyed by news id. For each entry with a
	 * non-empty attributeName value, it collects the value and sets newsNid to the matching keys
	 * in the same order. For example, {"12":{"uri":""},"15":{"uri":"x"}} with "uri" gives ["x"]
	 * and newsNid ["15"]. Entries lacking the attribute or not being objects are skipped, and a
	 * non-object top level returns null.
	 */
	public String[] getDataFromResponse(String jsonNewsResponse,
			String attributeName) {

		String[] attributeValue = null;

		try { // to get data from json string
			json = new JSONTokener(jsonNewsResponse).nextValue();
			if (json instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) json;
				// getting keys from each json object

				Iterator<?> keys = jsonObject.keys();
				List<String> listitems = new ArrayList<String>();
				List<String> nids = new ArrayList<String>();
				while (keys.hasNext()) {
					try {
						String currentKey = String.valueOf(keys.next());
						JSONObject jsonObj = jsonObject
								.getJSONObject(currentKey);
						flagNid = jsonObj.getString(attributeName);
						if (!flagNid.isEmpty()) {
							nids.add(currentKey);
							listitems.add(flagNid);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				String[] imageUrl = listitems.toArray(new String[0]);
				newsNid = nids.toArray(new String[0]);
				return imageUrl;
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		return attributeValue;
	}

	// to get offline data
	@SuppressLint("UseSparseArrays")
	public void getOfflineData() {
		// The ids, titles and details are copied into arrays, and each image is decoded from its
		// saved file. A missing file decodes to null, which onItemClick later treats as "not yet
		// downloaded".
		try {
			List<NewsDetailsBean> selectQueryData = sandiskDatabaseHandler
					.getNewsDetailsData();
			File folderDir = new File(getActivity().getExternalFilesDir(
					"Sandisk"), "/NewsImages");

			dbNewsId = new String[selectQueryData.size()];
			dbNewsTitle = new String[selectQueryData.size()];
			dbNewsDetails = new String[selectQueryData.size()];
			dbImgBitmapNewsURL = new HashMap<Integer, Bitmap>();
			Bitmap bitmap;
			// flag starts at 1, so flag-1 is the zero-based array index, e.g. the third row goes
			// to index 2.
			int flag = 1;
			for (NewsDetailsBean data : selectQueryData) {
				dbNewsId[flag - 1] = data.getNewsId();
				dbNewsTitle[flag - 1] = data.getNewsTitle();
				dbNewsDetails[flag - 1] = data.getNewsDetails();
				bitmap = BitmapFactory.decodeFile(folderDir + "/"
						+ data.getNewsId());
				dbImgBitmapNewsURL.put(flag - 1, bitmap);
				flag++;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		clickedItemName = (String) listOfNews.getItemAtPosition(position);
		// ArrayAdapter's item id equals the position, so this indexes dbNewsDetails and
		// dbImgBitmapNewsURL in step with the list.
		clickedItemId = (int) listOfNews.getItemIdAtPosition(position);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		Bitmap checkImages = dbImgBitmapNewsURL.get(clickedItemId);

		// Opening details needs the image, so entries whose image file was never saved show a
		// message instead.
		if (checkImages != null) {
			// The bitmap is passed to the details activity as PNG bytes in the intent; PNG is
			// lossless, so the quality argument 0 has no effect.
			dbImgBitmapNewsURL.get(clickedItemId).compress(
					Bitmap.CompressFormat.PNG, 0, stream);

			// Here we store the image into a byte array and pass it to the
			// intent

			byte[] byteImageArray = stream.toByteArray();

			intent = new Intent(getActivity(), NewsDetailsActivity.class);
			intent.putExtra("product_name", clickedItemName);
			intent.putExtra("body", dbNewsDetails[clickedItemId]);
			intent.putExtra("image_bitmap", byteImageArray);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

		} else {
			ToastUserMessage
					.message(getActivity(),
							"Please connect to Wi- Fi or Mobile data for first time download the detials of product.");
		}

	}

	/**
	 * Adapter to show news titles and images in the list view
	 */
	public class DisplayNewsListArrayAdapter extends ArrayAdapter<String> {
		HashMap<Integer, Bitmap> newsImgs;
		String[] newsNames;

		Context context;

		DisplayNewsListArrayAdapter(Context c, String[] listCategory,
				HashMap<Integer, Bitmap> imgUrls) {
			super(c, R.layout.home_news_list_single_layout,
					R.id.newsHomeTitle, listCategory);
			this.context = c;
			this.newsImgs = imgUrls;
			this.newsNames = listCategory;
		}

		/**
		 * A new row is inflated on every call, and the image comes from newsImgs by position; a
		 * null bitmap leaves the image view empty.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			View row = inflater.inflate(
					R.layout.home_news_list_single_layout, parent, false);

			ImageView newsImage = (ImageView) row
					.findViewById(R.id.newsImageHomeId);
			Bitmap bitmap = newsImgs.get(position);

			TextView newsName = (TextView) row.findViewById(R.id.newsHomeTitle);
			newsName.setTypeface(textFontProCat);

			newsImage.setImageBitmap(bitmap);
			newsName.setText(newsNames[position]);

			return row;
		}
	}

	/**
	 * Maps the screen-size bucket to the code sent to the server: small gives "2", large and
	 * xlarge give "3", and normal or undefined give "4".
	 */
	public String getScreenConfiguration() {
		int screenSize = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;

		String customValueForScreenSize = "";

		switch (screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			customValueForScreenSize = "2";
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			customValueForScreenSize = "4";
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			customValueForScreenSize = "3";
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			customValueForScreenSize = "3";
			break;
		default:
			customValueForScreenSize = "4";
		}

		return customValueForScreenSize;
	}

}
