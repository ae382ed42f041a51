/*
 * Displays a product's technical specification as HTML in a WebView and reports the screen to
 * Google Analytics. onCreateView finds the WebView, gets the tracker and reads the saved cookie
 * and token. onActivityCreated then resolves the product nid, loads the stored node JSON for it
 * and renders its technical-specification field. onStart and onStop report to Analytics unless the
 * tracker id is "0". The image helpers work on files under the external "Features/Images"
 * directory: they check whether a file decodes, download and save it, or turn it into a base64
 * data URI.
 */
package in.garmevo.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.imagedownload.ImageDownloader;
import in.garmevo.app.procategory.ProductCategoryIds;
import in.garmevo.app.util.GoogleAnalyticsApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Right side fragment in the two fragment view one which gives the technical
 * specification of the selected products
 */
public class ProductDetailsRightFragment extends Fragment {

	/**
	 * Static, so every instance shares the last values read from preferences; the image download
	 * sends them with each request.
	 */
	private static String cookie;
	private static String token;
	private String nid;
	/**
	 * Static and filled in onCreateView, which runs before onStart and onStop, the methods that
	 * compare it with "0".
	 */
	private static String trackerId;
	private static String nodeJsonResponseString;
	private ArrayList<String> webImageList = new ArrayList<String>();
	private ArrayList<String> webImageNameList = new ArrayList<String>();
	/**
	 * Filled by downloadLogicFromBody: webImage holds each src value and webImageName the matching
	 * file name.
	 */
	public static String[] webImage;
	public static String[] webImageName;
	WebView getProductDetailsTechSpec;
	SharedPreferences sharedPreferences;
	Tracker tracker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// On any exception the method returns a null view, and fields assigned later in this block
		// stay unset.
		try {

			view = inflater.inflate(R.layout.product_details_right_fragment,
					container, false);

			trackerId = getResources().getString(R.string.tracker_id);
			tracker = ((GoogleAnalyticsApplication) getActivity()
					.getApplication())
					.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

			getProductDetailsTechSpec = (WebView) view
					.findViewById(R.id.getSecondFragment);

			trackerId = getResources().getString(R.string.tracker_id);
			tracker = ((GoogleAnalyticsApplication) getActivity()
					.getApplication())
					.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
			// Missing keys give empty strings, which are then sent to the downloader as they are.
			sharedPreferences = getActivity().getSharedPreferences(
					"garmevo_login_check", Context.MODE_PRIVATE);
			cookie = sharedPreferences.getString("Cookie", "");
			token = sharedPreferences.getString("token", "");
		} catch (Exception e) {
			e.printStackTrace();
			view = null;
		}

		return view;

	}

	@Override
	public void onStart() {
		super.onStart();
		// A tracker id of "0" turns off both screen reporting here and the stop report. Otherwise
		// a nid of 42 sends the screen name "Product Key Points Page(42)".
		if (!trackerId.equals("0")) {
			GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
			tracker.setScreenName("Product Key Points Page(" + nid + ")");
			tracker.send(new HitBuilders.AppViewBuilder().build());

		}

	}

	@Override
	public void onStop() {
		super.onStop();
		if (!trackerId.equals("0")) {
			GoogleAnalytics.getInstance(getActivity())
					.reportActivityStop(getActivity());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SandiskDatabaseHandler db;
		db = new SandiskDatabaseHandler(getActivity());
		// The pager builds this page without arguments, so the product then comes from the host
		// activity's intent.
		nid = getArguments() != null ? getArguments().getString("nid") : getActivity().getIntent().getStringExtra("nid");
		// Reads the node JSON cached in the local database for this nid rather than fetching it
		// from the network.
		nodeJsonResponseString = db.getProductNodeResponse(nid);
		String getTechSpec = ProductCategoryIds
				.parseJSONResponseToGetNodeFieldValue(
						nodeJsonResponseString,
						"field_technical_specifications", "und", "safe_value");

		// An empty field shows a plain fallback message instead of a blank page.
		if (!getTechSpec.isEmpty()) {
			getProductDetailsTechSpec.loadDataWithBaseURL("", getTechSpec,
					"text/html", "UTF-8", "");
		} else {
			getProductDetailsTechSpec.loadDataWithBaseURL("",
					"Technical Specification not found", "text/html", "UTF-8",
					"");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Arguments are kept so the nid survives re-creation, because onActivityCreated reads it from
	 * there.
	 */
	static ProductDetailsRightFragment newInstance(Bundle bundle) {

		ProductDetailsRightFragment rightFragment = new ProductDetailsRightFragment();
		rightFragment.setArguments(bundle);
		// Each page reads its own nid again in onActivityCreated.
		rightFragment.nid = bundle.getString("nid");
		return rightFragment;

	}

	/**
	 * Precondition: the file must decode. Check with alreadyDownload first, or image is null and
	 * compress throws. The bitmap is re-encoded as PNG and Base64.DEFAULT breaks the text into
	 * lines. Attribute text follows the data URI.
	 */
	public String imagePath(String imgName) {
		String imageToBeReturned = "";
		File dir = new File(this.getActivity().getExternalFilesDir("Features"),
				"/Images");
		Bitmap image = BitmapFactory
				.decodeFile(dir + "/" + imgName);

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] byteArray = stream.toByteArray();
		String imgageBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);

		imageToBeReturned = "data:image/png;base64,"
				+ imgageBase64
				+ "\" width=\"auto\" height=\"auto\"" + "\"";
		return imageToBeReturned;
	}

	/**
	 * Returns true only when the file exists and decodes as a bitmap. A corrupt file counts as not
	 * downloaded.
	 */
	public boolean alreadyDownload(String imgName) {
		boolean dld = false;
		File dir = new File(this.getActivity().getExternalFilesDir("Features"),
				"/Images");
		Bitmap image = BitmapFactory
				.decodeFile(dir + "/" + imgName);

		if (image == null) {
			dld = false;
		} else {
			dld = true;
		}

		return dld;

	}

	/**
	 * Downloads using the shared cookie and token plus the screen density, then saves to the same
	 * directory the check reads.
	 */
	public void downloadUserProfileImages(String imgName, String imgUrl,
			String density) {
		System.gc();
		Bitmap userimage = ImageDownloader.getBitmapFromURLProduct(imgUrl,
				cookie, token, density);
		File dir = new File(this.getActivity().getExternalFilesDir("Features"),
				"/Images");
		StoreImagesInDevice saveInDevice = new StoreImagesInDevice();
		saveInDevice.saveExternalPrivateStorage(dir, imgName, userimage);

	}

	// Downloads the images referenced in the HTML body; images already stored
	// on the device are inlined as base64 data.
	private String downloadLogicFromBody(String body_data) {

		int i, j = 0;
		int k = 0;
		// Captures each src attribute value, non-greedy up to the next quote, in document order.
		Pattern pattern = Pattern.compile(Pattern.quote("src=\"") + "(.*?)"
				+ Pattern.quote("\""));
		Matcher matcher = pattern.matcher(body_data);
		while (matcher.find()) {
			String match = matcher.group(1);
			webImageList.add(match);
			k++;
		}

		webImage = webImageList.toArray(new String[0]);

		for (i = 0; i < webImage.length; i++) {
			// Collects the text between "icons/" and the next dot, so ".../icons/wifi.png" adds
			// "wifi".
			pattern = Pattern.compile(Pattern.quote("icons/") + "(.*?)"
					+ Pattern.quote("."));
			matcher = pattern.matcher(webImage[i]);

			while (matcher.find()) {
				String match = matcher.group(1);
				webImageNameList.add(match);

				j++;
			}
		}
		webImageName = webImageList.toArray(new String[0]);
		for (int p = 0; p < webImageName.length; p++) {
			webImageName[p] = webImageName[p].replace('/', '_');
		}

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		// A density of 2.0 is passed as the string "2.0".
		float density = displaymetrics.density;
		String dens = String.valueOf(density);
		for (i = 0; i < webImage.length; i++) {
			// A missing image is only downloaded and its URL stays in the body. An image already
			// on disk is replaced by its data URI.
			if (alreadyDownload(webImageName[i]) == false) {
				downloadUserProfileImages(webImageName[i], webImage[i], dens);
			} else {
				String path = imagePath(webImageName[i]);

				body_data = body_data.replace(webImage[i], path);
			}
		}
		return body_data;
	}
}
