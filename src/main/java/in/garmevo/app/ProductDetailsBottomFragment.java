/*
 * Shows up to two tiles for a product's video, brochure or detailing documents, and opens each as
 * a local file or downloads it first when it is absent. onActivityCreated reads the product's
 * stored node JSON and detailing-document rows from the local database, fills the parallel ddb
 * arrays, picks tile icons into pics for ImageAdapter and registers the download receivers.
 * onItemClick maps a tile to a file. Missing product files first go through getUrlFromServer for
 * their URL, and every download is queued with DownloadManager. While a pitch runs, each view is
 * logged with the pitch guid, and onResume stamps the end time for the last fid.
 */
package in.garmevo.app;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.DetailingDocumentListBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.procategory.ProductCategoryIds;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.webservices.WebserviceGarmevoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Some state is static, so every instance shares it; nid, cookie, productName and the links are
 * kept per instance and read from the host activity's intent.
 */
public class ProductDetailsBottomFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Session cookie, sent as the Cookie header on both the URL lookup and the DownloadManager
	 * requests.
	 */
	private String cookie;
	/**
	 * brochureLink and videoLink hold file ids parsed from the node JSON, not URLs. An empty
	 * string means the product has no such file, and that decides which tiles exist; nid must
	 * parse as an int for the pitch tracker calls.
	 */
	private String nid, url, isWinq, videoLink, brochureLink, productName;
	// Static: ProductDetailsActivity.onBackPressed reads it through a fresh instance.
	private static String guid;
	private static Boolean isClickedItemPdf = false;
	/**
	 * Static, so newInstance sets it for every instance. It is only passed on to
	 * ProductBrochureListActivity.
	 */
	private static Boolean isFromList;
	GridView imageGallery;
	ImageButton imageButton;
	/**
	 * Tile icons, one per gallery column. It stays null when the product has no brochure, video or
	 * detailing document, and then no adapter is set.
	 */
	Integer pics[];
	SharedPreferences sharedPreferences;
	ProgressDialog progressBar;
	/**
	 * X-CSRF-Token read from the login preferences in onCreateView and sent with every request.
	 */
	private static String token;
	/**
	 * Same string as Context.DOWNLOAD_SERVICE, used to look up the DownloadManager.
	 */
	public static final String DOWNLOAD_SERVICE = "download";
	SandiskDatabaseHandler sandiskDatabaseHandler;
	Button brochureList;
	private static String nodeJsonResponseString;
	/**
	 * Boxed and static. It is read from preferences in onActivityCreated, so onItemClick, onResume
	 * and allowBackPressed depend on that step having run first.
	 */
	private static Boolean isPitchAlreadyRunning;
	/**
	 * Id of the download this fragment queued most recently. The value -1 means none, and
	 * onComplete ignores every broadcast until one is set.
	 */
	private long lastDownload = -1L;
	private DownloadManager downloadManager = null;
	/**
	 * Shared by the local-file check and the DownloadManager destination, so each download method
	 * sets it right before both uses.
	 */
	private static String fileName;
	/**
	 * ddnids and the ddb arrays are parallel: index i in each describes the same detailing
	 * document, in the order the database returns the rows.
	 */
	private ArrayList<String> ddnids;
	private String[] ddbNids, ddbFids, ddbPnids, ddbTitle, ddbFilesurl,
			ddbFilesName;
	/**
	 * File id of the last logged view. onResume passes it to updatePitchTrackerDetailData to close
	 * that entry.
	 */
	private static Integer fid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// Any failure during inflation or lookup returns a null view instead of throwing.
		try {
			view = inflater.inflate(R.layout.product_details_bottom_fragment,
					container, false);

			imageGallery = (GridView) view.findViewById(R.id.gallery1);
			imageButton = (ImageButton) view.findViewById(R.id.moreButton);
			brochureList = (Button) view.findViewById(R.id.brochureButton);
			isWinq = getResources().getString(R.string.is_winq);

			brochureList.setTypeface(Typeface.createFromAsset(getActivity()
					.getAssets(), "fonts/gotham-bold-webfont.ttf"));
			brochureList.setText("Documents");
			imageGallery.setVisibility(View.GONE);
			imageButton.setVisibility(View.GONE);
			sandiskDatabaseHandler = new SandiskDatabaseHandler(getActivity());
			sharedPreferences = getActivity().getSharedPreferences(
					"garmevo_login_check", Context.MODE_PRIVATE);
			// Empty string when no token is stored, and that empty value is then sent as the token
			// header.
			token = sharedPreferences.getString("token", "");
		} catch (Exception e) {
			e.printStackTrace();
			view = null;
		}
		return view;
	}

	/**
	 * The arguments are copied into the fields here and again in onActivityCreated; the rest of
	 * the class reads those copies, not getArguments().
	 */
	static ProductDetailsBottomFragment newInstance(Bundle args) {

		ProductDetailsBottomFragment fragment = new ProductDetailsBottomFragment();
		fragment.setArguments(args);

		fragment.cookie = args.getString("Cookie");
		fragment.nid = args.getString("nid");
		// Static field, so this assignment is seen by every instance. getBoolean gives false when
		// the key is absent.
		isFromList = args.getBoolean("isFromList");
		fragment.productName = args.getString("product_name");

		return fragment;
	}

	/**
	 * Opens a popup anchored to the more button. Any item in it starts ProductBrochureListActivity
	 * with the same extras as the Documents button, except isFromList.
	 */
	public void showPopupDetails(View vw) {
		// to show popup using current class instance
		PopupMenu popup = new PopupMenu(getActivity(), imageButton);
		// inflate the menu using PopupMenu's inflater
		popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
		// implement click even on popup.
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {

				Intent productDetailsIntent = new Intent(getActivity(),
						ProductBrochureListActivity.class);
				productDetailsIntent.putExtra("nid", nid);
				productDetailsIntent.putExtra("product_name", productName);
				productDetailsIntent.putExtra("pro_brochure_url", brochureLink);
				// The video file id travels under the key brochure/retrieve.
				productDetailsIntent.putExtra("brochure/retrieve", videoLink);
				startActivity(productDetailsIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				return true;
			}
		});
		// display the popup
		popup.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.shake_on_click);
		view.startAnimation(shakeAnimation);
		// ImageAdapter returns the position as the item id, so clickedItemId is 0 for the left
		// tile and 1 for the right.
		int clickedItemId = (int) imageGallery.getItemIdAtPosition(position);
		// While a pitch runs, tile 0 is logged as Video when a video exists and as Brochure
		// otherwise; tile 1 is logged as Brochure only when both exist. Taps on detailing
		// documents are logged inside downloadFileFromServer instead.
		if (isPitchAlreadyRunning) {
			if (clickedItemId == 0 && !videoLink.isEmpty()) {
				fid = Integer.parseInt(videoLink);
				sandiskDatabaseHandler.insertPitchTrackerDetailData(
						Integer.parseInt(nid),
						fid,
						ToastUserMessage.getUnixTime(),
						"",
						guid,
						"Video");
			} else if (clickedItemId == 0 && !brochureLink.isEmpty()) {
				fid = Integer.parseInt(brochureLink);
				sandiskDatabaseHandler.insertPitchTrackerDetailData(
						Integer.parseInt(nid),
						fid,
						ToastUserMessage.getUnixTime(),
						"",
						guid,
						"Brochure");
			} else if (clickedItemId == 1 && !brochureLink.isEmpty()
					&& !videoLink.isEmpty()) {
				fid = Integer.parseInt(brochureLink);
				sandiskDatabaseHandler.insertPitchTrackerDetailData(
						Integer.parseInt(nid),
						fid,
						ToastUserMessage.getUnixTime(),
						"",
						guid,
						"Brochure");
			}
		}
		// Four layouts are handled: video only, brochure only, both, or neither, with only
		// documents. With one product file, tile 0 is that file and tile 1 is the first detailing
		// document.
		if (brochureLink.isEmpty() && !videoLink.isEmpty()) {
			if (ddnids.size() > 0 && (clickedItemId) == 1) {
				// download detailing documents
				downloadFileFromServer(ddbFids[0], ddbFilesName[0],
						ddbFilesurl[0]);
			} else {
				// Cached product files live under Product/Videos or Product/Brochure in app
				// external storage and are named by nid, e.g. nid 42 gives 42_video.mp4.
				fileName = nid + "_video" + ".mp4";
				File productVideoFile = new File(getActivity()
						.getExternalFilesDir("Product") + "/Videos/" + fileName);
				if (productVideoFile.exists()) {

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(productVideoFile),
							"video/mp4");

					startActivity(intent);
				} else {
					// Not cached yet, so the download URL is fetched. The id 0 makes the reply's
					// video URL the one used.
					getUrlFromServer(url, 0);
				}
			}
		} else if (videoLink.isEmpty() && !brochureLink.isEmpty()) {
			if (ddnids.size() > 0 && (clickedItemId) == 1) {
				// download detailing documents
				downloadFileFromServer(ddbFids[0], ddbFilesName[0],
						ddbFilesurl[0]);
			} else {
				fileName = nid + "_brochure" + ".pdf";
				File productBrochureFile = new File(getActivity()
						.getExternalFilesDir("Product")
						+ "/Brochure/"
						+ fileName);

				if (productBrochureFile.exists()) {

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(productBrochureFile),
							"application/pdf");

					startActivity(intent);
				} else {
					// Passes 1 rather than the tapped position, so the brochure URL is chosen even
					// though the brochure sits on tile 0.
					getUrlFromServer(url, 1);
				}
			}
		} else if (!videoLink.isEmpty() && !brochureLink.isEmpty()) {
			File productFile = null;
			if ((clickedItemId) == 1) {
				fileName = nid + "_brochure" + ".pdf";
				productFile = new File(getActivity().getExternalFilesDir(
						"Product")
						+ "/Brochure/" + fileName);
			} else if ((clickedItemId) == 0) {
				fileName = nid + "_video" + ".mp4";
				productFile = new File(getActivity()
						.getExternalFilesDir("Product") + "/Videos/" + fileName);
			}

			if (productFile.exists() && productFile != null) {
				if ((clickedItemId) == 1) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(productFile),
							"application/pdf");
					startActivity(intent);
				} else if ((clickedItemId) == 0) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(productFile),
							"video/mp4");
					startActivity(intent);
				}
			} else {
				// In this layout, tile position and item id agree: 0 is the video and 1 is the
				// brochure.
				getUrlFromServer(url, clickedItemId);
			}
		} else if (videoLink.isEmpty() && brochureLink.isEmpty()) {
			// Only detailing documents are shown here, so the tile position indexes the ddb arrays
			// directly. At most two such tiles exist.
			downloadFileFromServer(ddbFids[clickedItemId],
					ddbFilesName[clickedItemId], ddbFilesurl[clickedItemId]);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Declared in product_details.xml, so there are no arguments; the host activity's intent
		// holds the same values it passes to newInstance.
		Bundle args = getArguments() != null ? getArguments() : getActivity().getIntent().getExtras();
		if (args != null) {
			cookie = args.getString("Cookie");
			nid = args.getString("nid");
			productName = args.getString("product_name");
		}
		// getResources throws when the fragment is detached, so the server URL is read only while
		// it is attached.
		if (isAdded()) {
			url = getResources().getString(R.string.GARMEVO_SERVER_URL);
		}

		// Node JSON stored for this nid. The brochure and video file ids come from the und fid
		// values of field_brochure and field_product_video.
		nodeJsonResponseString = new SandiskDatabaseHandler(getActivity())
				.getProductNodeResponse(nid);

		isPitchAlreadyRunning = sharedPreferences.getBoolean(
				"isPitchAlreadyRunning", false);

		brochureLink = ProductCategoryIds
				.parseJSONResponseToGetNodeFieldValue(
						nodeJsonResponseString, "field_brochure", "und",
						"fid");

		videoLink = ProductCategoryIds
				.parseJSONResponseToGetNodeFieldValue(
						nodeJsonResponseString, "field_product_video", "und",
						"fid");

		// Must run before the count and icon steps below, which read ddnids and ddbFilesName.
		getAttachmentList();
		// The Documents button is hidden only when there is nothing at all to open.
		if (brochureLink.isEmpty() && videoLink.isEmpty()
				&& ddnids.isEmpty()) {
			brochureList.setVisibility(View.GONE);
		}
		brochureList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent productDetailsIntent = new Intent(getActivity(),
						ProductBrochureListActivity.class);
				productDetailsIntent.putExtra("nid", nid);
				productDetailsIntent.putExtra("product_name", productName);
				productDetailsIntent.putExtra("pro_brochure_url", brochureLink);
				productDetailsIntent.putExtra("brochure/retrieve", videoLink);
				productDetailsIntent.putExtra("isFromList", isFromList);
				startActivity(productDetailsIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent productDetailsIntent = new Intent(getActivity(),
						ProductBrochureListActivity.class);
				productDetailsIntent.putExtra("nid", nid);
				productDetailsIntent.putExtra("product_name", productName);
				productDetailsIntent.putExtra("pro_brochure_url", brochureLink);
				productDetailsIntent.putExtra("brochure/retrieve", videoLink);
				productDetailsIntent.putExtra("isFromList", isFromList);
				startActivity(productDetailsIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

		// Counts every openable item. For example, a brochure plus one document gives 2, which
		// fits in the two tiles, so the more button stays hidden.
		int count = 0 + ddnids.size();
		if (!brochureLink.isEmpty()) {
			count++;
		}
		if (!videoLink.isEmpty()) {
			count++;
		}
		if (count <= 2) {
			imageButton.setVisibility(View.GONE);
		}

		// Icons follow the tile order onItemClick expects: the product file first, then the first
		// detailing document. The document gets a PDF icon when its name matches and a video icon
		// otherwise.
		if (brochureLink.isEmpty() && !videoLink.isEmpty()) {
			pics = new Integer[] { R.drawable.product_video };
			if (ddnids.size() > 0) {
				// The pattern needs pdf after any single character and between word boundaries,
				// e.g. guide.pdf matches and guide.mp4 does not.
				boolean isPdfDD = ddbFilesName[0].matches(".*\\b.pdf\\b.*");
				if (isPdfDD) {
					pics = new Integer[] { R.drawable.product_video,
							R.drawable.product_brochure_pdf };
				} else {
					pics = new Integer[] { R.drawable.product_video,
							R.drawable.product_video };
				}
			}

		} else if (videoLink.isEmpty() && !brochureLink.isEmpty()) {
			pics = new Integer[] { R.drawable.product_brochure_pdf };
			if (ddnids.size() > 0) {
				boolean isPdfDD = ddbFilesName[0].matches(".*\\b.pdf\\b.*");
				if (isPdfDD) {
					pics = new Integer[] { R.drawable.product_brochure_pdf,
							R.drawable.product_brochure_pdf };
				} else {
					pics = new Integer[] { R.drawable.product_brochure_pdf,
							R.drawable.product_video };
				}
			}
		} else if (!brochureLink.isEmpty() && !videoLink.isEmpty()) {
			pics = new Integer[] { R.drawable.product_video,
					R.drawable.product_brochure_pdf };
		}

		if (pics != null) {
			imageGallery.setNumColumns(pics.length);
			imageGallery.setAdapter(new ImageAdapter(getActivity()));
			imageGallery.setOnItemClickListener(this);
		} else if (ddnids.size() > 0) {
			if (ddnids.size() == 1) {
				boolean isPdfDD = ddbFilesName[0].matches(".*\\b.pdf\\b.*");
				if (isPdfDD) {
					pics = new Integer[] { R.drawable.product_brochure_pdf };
				} else {
					pics = new Integer[] { R.drawable.product_video };
				}
			} else if (ddnids.size() > 1) {
				pics = new Integer[2];
				for (int i = 0; i < 2; i++) {
					boolean isPdfDD = ddbFilesName[i]
							.matches(".*\\b.pdf\\b.*");
					if (isPdfDD) {
						pics[i] = R.drawable.product_brochure_pdf;
					} else {
						pics[i] = R.drawable.product_video;
					}
				}
			}
			if (pics != null) {
				imageGallery.setNumColumns(pics.length);
				imageGallery.setAdapter(new ImageAdapter(getActivity()));
				imageGallery.setOnItemClickListener(this);
			}
		}

		// Logs that the product details were opened, with file id 0. It also stores the pitch guid
		// in the static field that allowBackPressed returns.
		if (isPitchAlreadyRunning) {
			guid = sharedPreferences.getString("guid", "");
			sandiskDatabaseHandler.insertPitchTrackerDetailData(
					Integer.parseInt(nid),
					0,
					ToastUserMessage.getUnixTime(),
					"",
					guid,
					"Product Details");
		}

		// Both receivers are registered on the activity context here and unregistered in
		// onDestroy.
		downloadManager = (DownloadManager) getActivity()
				.getSystemService(DOWNLOAD_SERVICE);
		getActivity().registerReceiver(onComplete,
				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		getActivity().registerReceiver(
				onNotificationClick,
				new IntentFilter(
						DownloadManager.ACTION_NOTIFICATION_CLICKED));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(onComplete);
		getActivity().unregisterReceiver(onNotificationClick);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs when the user returns, for example from the viewer app, and stamps the end time on
		// the pitch entry for the last opened file id.
		if (isPitchAlreadyRunning && fid != null) {
			String fidToStopPitch = fid.toString();
			sandiskDatabaseHandler.updatePitchTrackerDetailData(guid,
					fidToStopPitch, ToastUserMessage.getUnixTime());
		}
	}

	/**
	 * Returns the pitch guid while a pitch runs, and the text FALSE otherwise. The local guid
	 * shadows the static field, which is why this.guid is used.
	 */
	public String allowBackPressed() {
		String guid = "FALSE";
		if (isPitchAlreadyRunning) {
			guid = this.guid;
		}
		return guid;
	}

	/**
	 * Rebuilds ddnids and the ddb arrays from the database rows for nid. With no rows all of them
	 * are empty, and callers check ddnids before indexing.
	 */
	private void getAttachmentList() {
		ddnids = new ArrayList<String>();
		List<DetailingDocumentListBean> headerItems = sandiskDatabaseHandler
				.getDetailingDocumnetItemDataList(nid);
		ddbNids = new String[headerItems.size()];
		ddbFids = new String[headerItems.size()];
		ddbPnids = new String[headerItems.size()];
		ddbFilesurl = new String[headerItems.size()];
		ddbTitle = new String[headerItems.size()];
		ddbFilesName = new String[headerItems.size()];
		int flag = 0;
		for (DetailingDocumentListBean data : headerItems) {
			ddnids.add(String.valueOf(data.getDdnid()));
			// flag is the running index shared by all the arrays.
			ddbNids[flag] = String.valueOf(data.getDdnid());
			ddbPnids[flag] = String.valueOf(data.getProdNid());
			ddbFilesurl[flag] = data.getFileUrl();
			ddbTitle[flag] = data.getItemName();
			ddbFids[flag] = String.valueOf(data.getFid());
			ddbFilesName[flag] = data.getFileName();
			flag++;
		}
	}

	/**
	 * Opens a detailing document from PitchDocs/Files when it is already saved, and queues a
	 * download otherwise. The name is the fid plus an extension chosen from the URL, e.g. fid 7
	 * with a .pdf URL gives 7.pdf.
	 */
	private void downloadFileFromServer(String fid, String title, String url) {
		boolean isPdfDD = url.matches(".*\\b.pdf\\b.*");
		if (isPdfDD) {
			fileName = fid + ".pdf";
			isClickedItemPdf = true;
		} else {
			fileName = fid + ".mp4";
		}
		File productFile = new File(getActivity().getExternalFilesDir(
				"PitchDocs/")
				+ "/Files/" + fileName);
		// Only an opened local file is logged to the pitch tracker; queuing a download logs
		// nothing.
		if (productFile.exists()) {
			if (isPitchAlreadyRunning) {
				sandiskDatabaseHandler.insertPitchTrackerDetailData(
						Integer.parseInt(nid),
						Integer.parseInt(fid),
						ToastUserMessage.getUnixTime(),
						"",
						sharedPreferences.getString("guid", ""),
						title + " (Detailing Document)");
				// Stored so that onResume can close this entry.
				this.fid = Integer.parseInt(fid);
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (isPdfDD) {
				intent.setDataAndType(Uri.fromFile(productFile),
						"application/pdf");
			} else {
				intent.setDataAndType(Uri.fromFile(productFile), "video/mp4");
			}
			startActivity(intent);
		} else {
			if (GarmevoUtil.isOnline(getActivity())) {
				downloadManager = (DownloadManager) getActivity()
						.getSystemService(DOWNLOAD_SERVICE);
				Uri Download_Uri = Uri.parse(url);
				DownloadManager.Request request = new DownloadManager.Request(
						Download_Uri);
				request.addRequestHeader("Cookie", cookie);
				request.addRequestHeader("X-CSRF-Token", token);
				request.setAllowedNetworkTypes(
						DownloadManager.Request.NETWORK_WIFI
								| DownloadManager.Request.NETWORK_MOBILE);
				request.setTitle(title);
				// Same folder the existence check above reads, so the next tap finds the finished
				// file and opens it.
				request.setDestinationInExternalFilesDir(getActivity(),
						"PitchDocs/Files", fileName);

				// Each enqueue overwrites lastDownload, so only the most recent download gets a
				// toast from onComplete.
				if (!productFile.exists()) {
					lastDownload = downloadManager.enqueue(request);
				}

			} else if (!GarmevoUtil.isOnline(getActivity())) {
				ToastUserMessage
						.message(
								getActivity(),
								"Please connect to Wi-Fi or Mobile Data for first time data download");
			}
		}

	}

	/**
	 * Opens or downloads the product video (id 0) or brochure (id 1), using the same Product paths
	 * that onItemClick checks. The url comes from getUrlFromServer.
	 */
	private void downloadProductAttachedFileFromServer(String url,
			Integer clickedItemId) {
		File productFile = null;
		if (clickedItemId == 0) {
			fileName = nid + "_video" + ".mp4";
			productFile = new File(getActivity().getExternalFilesDir("Product")
					+ "/Videos/" + fileName);
		} else if (clickedItemId == 1) {
			fileName = nid + "_brochure" + ".pdf";
			productFile = new File(getActivity().getExternalFilesDir("Product")
					+ "/Brochure/" + fileName);
		}

		if (productFile.exists() && productFile != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (clickedItemId == 0) {
				intent.setDataAndType(Uri.fromFile(productFile), "video/mp4");
			} else if (clickedItemId == 1) {
				intent.setDataAndType(Uri.fromFile(productFile),
						"application/pdf");
			}
			startActivity(intent);
		} else {
			if (GarmevoUtil.isOnline(getActivity())) {
				downloadManager = (DownloadManager) getActivity()
						.getSystemService(DOWNLOAD_SERVICE);
				Uri Download_Uri = Uri.parse(url);
				DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
				request.addRequestHeader("Cookie", cookie);
				request.addRequestHeader("X-CSRF-Token", token);
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
						| DownloadManager.Request.NETWORK_MOBILE);
				if (clickedItemId == 0) {
					request.setTitle(productName + "video file downloading");
					request.setDestinationInExternalFilesDir(getActivity(),
							"Product/Videos", fileName);
				} else if (clickedItemId == 1) {
					request.setTitle(productName + "brochure file downloading");
					request.setDestinationInExternalFilesDir(getActivity(),
							"Product/Brochure", fileName);
				}
				if (!productFile.exists()) {
					lastDownload = downloadManager.enqueue(request);
				}
			} else if (!GarmevoUtil.isOnline(getActivity())) {
				ToastUserMessage
						.message(
								getActivity(),
								"Please connect to Wi-Fi or Mobile Data for first time data download");
			}
		}
	}

	/**
	 * Runs the web call off the main thread. Back on the main thread, it picks pro_brochure_url or
	 * prod_video_url from the first array element according to clickedItemId.
	 */
	private void getUrlFromServer(final String url, final Integer clickedItemId) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String responseString;
				try {
					responseString = WebserviceGarmevoUtil
							.callWebServicesToGetTheProductBrochureAndVideo(
									cookie, nid, token, url);
					// The status code is read from a static field on WebserviceGarmevoUtil that the
					// preceding call sets.
					if (!WebserviceGarmevoUtil.responseMessageCode
							.equalsIgnoreCase("200")) {
						// FALSE is the failure marker, and onPostExecute turns it into the
						// download-failed toast.
						responseString = "FALSE";
					}
				} catch (Exception e) {
					e.printStackTrace();
					responseString = "FALSE";
				}

				return responseString;
			}

			@Override
			protected void onPostExecute(String responseString) {
				// The fragment may have been removed while the call ran, and getActivity would
				// then return null.
				if (!isAdded()) {
					return;
				}
				if (!responseString.equalsIgnoreCase("FALSE")) {
					Object json;
					try {
						json = new JSONTokener(responseString).nextValue();

						// A reply that is not a JSON array is ignored without any message.
						if (json instanceof JSONArray) {
							JSONArray dataArray = (JSONArray) json;
							String prodBrochureURL = dataArray
									.getJSONObject(0).getString(
											"pro_brochure_url");
							String prodVideoURL = dataArray.getJSONObject(0)
									.getString("prod_video_url");
							if (clickedItemId == 1) {
								if (!prodBrochureURL.isEmpty()
										&& prodBrochureURL != null) {
									ToastUserMessage
											.message(
													getActivity(),
													"Please wait. File is downloading.");
									downloadProductAttachedFileFromServer(
											prodBrochureURL, clickedItemId);
								}
							} else if (clickedItemId == 0) {
								if (!prodVideoURL.isEmpty()
										&& prodVideoURL != null) {
									ToastUserMessage
											.message(
													getActivity(),
													"Please wait. File is downloading.");

									downloadProductAttachedFileFromServer(
											prodVideoURL, clickedItemId);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					ToastUserMessage
							.message(
									getActivity(),
									"File download has been failed. Please check your connectivity or try again later.");
				}
			}
		}.execute((Void) null, (Void) null, (Void) null);
	}

	/**
	 * Reads the outer pics array on every call, so pics must not change while the gallery shows
	 * it.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context context;

		public ImageAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return pics.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			// onItemClick relies on the position doubling as the id to tell the tiles apart.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new ImageView on each call; convertView is not reused.
			ImageView imageview = new ImageView(context);
			imageview.setImageResource(pics[position]);
			return imageview;
		}
	}

	/**
	 * Acts only on the download this fragment queued, and shows the success toast only when that
	 * download finished successfully.
	 */
	BroadcastReceiver onComplete = new BroadcastReceiver() {

		@Override
		public void onReceive(Context ctxt, Intent intent) {
			if (progressBar != null) {
				progressBar.dismiss();
			}
			long downloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
			if (lastDownload == -1L || downloadId != lastDownload) {
				return; // not the download this fragment queued
			}
			// The status is read back from DownloadManager because the completion broadcast also
			// fires for failed downloads.
			Cursor cursor = downloadManager.query(new DownloadManager.Query()
					.setFilterById(downloadId));
			boolean isSuccessful = cursor != null
					&& cursor.moveToFirst()
					&& cursor.getInt(cursor
							.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
			if (cursor != null) {
				cursor.close();
			}
			if (isSuccessful) {
				ToastUserMessage.message(getActivity(),
						"File downloaded successfully");
			} else {
				ToastUserMessage
						.message(
								getActivity(),
								"File download has been failed. Please check your connectivity or try again later.");
			}
		}
	};

	/**
	 * Registered alongside onComplete, but it takes no action when a notification is clicked.
	 */
	BroadcastReceiver onNotificationClick = new BroadcastReceiver() {

		@Override
		public void onReceive(Context ctxt, Intent intent) {

		}
	};

}
