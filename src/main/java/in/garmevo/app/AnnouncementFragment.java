/*
 * Shows the latest announcement heading in a fragment, preferring the copy stored in the local
 * database and refreshing it from the server when online. onActivityCreated reads stored
 * announcement ids, starts AnnouncementTask and shows stored data; the task's onPostExecute parses
 * the response, syncs attachment rows and details into the database, then rereads them through
 * getOfflineData. Parsed and stored values live in static fields, so they are shared by every
 * instance and survive fragment recreation. onClick forwards the database values, not the raw
 * response, to the details screen.
 */
package in.garmevo.app;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.AnnouncementDetailsBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.webservices.WebserviceGarmevoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AnnouncementFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Session values read in onCreateView and sent with every request; missing keys become empty
	 * strings.
	 */
	private static String cookie,token,uniqueDeviceId,jsonAnnouncementResponse;
	/**
	 * Announcement id set by getDataFromResponse or, if still null, by getOfflineData; it keys
	 * both database lookups and the details intent.
	 */
	private static String nid;
	private static String announcementHeading,announcementDetails,announcementCreatedDate;
	private static String dbAnnouncementHeading,dbAnnouncementDetails,dbAnnouncementCreatedDate;
	/**
	 * Attachment urls and file ids filled together by getDataFromResponse, so index i of each
	 * belongs to the same file.
	 */
	private static	String attachements[];
	private static String filesId[];

	/**
	 * Stored announcement ids; getOfflineData takes the last entry as the current announcement.
	 */
	ArrayList<String> returnsAnnouncementNID = new ArrayList<String>();
	ArrayList<String> returnsAnnouncementFilesids = new ArrayList<String>();
	
	SandiskDatabaseHandler sandiskDatabaseHandler;
	SharedPreferences sharedPreferences;
	TextView annoucementHeadingText,annoucementText;
	Typeface tfText,tfTitle;
	private static Object json;
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		View view = null;
		try {
			// Any failure while inflating or loading fonts returns a null view.
			view = inflater.inflate(R.layout.announcement_page, container,
					false);
			annoucementText=(TextView)view.findViewById(R.id.latest);
			annoucementHeadingText=(TextView)view.findViewById(R.id.latestAnnouncementText);
			sharedPreferences=getActivity().getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
			cookie=sharedPreferences.getString("Cookie", "");
			token=sharedPreferences.getString("token", "");
			uniqueDeviceId=sharedPreferences.getString("unique_device_id", "");
			tfText = Typeface.createFromAsset(getActivity().getAssets(), "fonts/gotham-book-webfont.ttf");
			tfTitle = Typeface.createFromAsset(getActivity().getAssets(), "fonts/gotham-bold-webfont.ttf");
			sandiskDatabaseHandler=new SandiskDatabaseHandler(getActivity());
			
		} catch (final Exception ex) {
			ex.printStackTrace();
			view = null;
		}

		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		annoucementText.setTypeface(tfTitle);
		annoucementHeadingText.setTypeface(tfText);
		annoucementText.setText("ANNOUNCEMENT:");
		// Loaded before the network task starts, so onPostExecute can check whether the downloaded
		// id is already stored.
		returnsAnnouncementNID=sandiskDatabaseHandler.getAnnouncementNID();
		if (GarmevoUtil.isOnline(getActivity())) {
			try {
				final AnnouncementTask announcementTask = new AnnouncementTask();
				// Runs asynchronously, so the stored heading below is normally shown first and
				// replaced later by onPostExecute.
				announcementTask.execute();
				if(!returnsAnnouncementNID.isEmpty()) {
					getOfflineData();
					if(!dbAnnouncementHeading.isEmpty()) {
						annoucementHeadingText.setText(dbAnnouncementHeading);
						annoucementText.setOnClickListener(this);
						annoucementHeadingText.setOnClickListener(this);
					}
					else
						annoucementHeadingText.setText("No Announcement found");
				}
				annoucementText.setOnClickListener(this);
				annoucementHeadingText.setOnClickListener(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		else {
			if(returnsAnnouncementNID.isEmpty()) 
				annoucementHeadingText.setText("No Announcement found");
			else {
				getOfflineData();
				if(!dbAnnouncementHeading.isEmpty()) {
					annoucementHeadingText.setText(dbAnnouncementHeading);
					annoucementText.setOnClickListener(this);
					annoucementHeadingText.setOnClickListener(this);
				}
			}
		}
		
	}

	private class AnnouncementTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(final String... params) {
			// A detached fragment cannot reach its resources, so the request is made only while
			// the fragment is added.
			if (AnnouncementFragment.this.isAdded()) {
				final String bshrapServerUrl = getResources().getString(
						R.string.GARMEVO_SERVER_URL);
				final String pageValue="latest";
				final String type = "latest";
				jsonAnnouncementResponse = WebserviceGarmevoUtil
						.callWebServicesGetNewsList(cookie, token, pageValue,bshrapServerUrl,type,uniqueDeviceId);
			}
			
			// The status comes from a static field of WebserviceGarmevoUtil; any code other than
			// 200 yields the "FALSE" sentinel.
			if (WebserviceGarmevoUtil.responseMessageCode
					.equalsIgnoreCase("200")) {
				return jsonAnnouncementResponse;
			} else {
				return "FALSE";
			}
		}


		@Override
		protected void onPostExecute(final String result) {
			try {
				// Nothing changes on "FALSE", leaving any stored heading on screen.
				if(!result.equalsIgnoreCase("FALSE"))
				{
					// Each call reparses the whole response and resets nid, attachements and
					// filesId to the same values.
					announcementHeading=getDataFromResponse(result,"title");
					announcementDetails=getDataFromResponse(result,"body");
					announcementCreatedDate=getDataFromResponse(result,"created_date");
					returnsAnnouncementFilesids=sandiskDatabaseHandler.getAnnouncementURLsFID(nid);
					// Stored file ids are compared position by position with downloaded ones.
					// Stored [f1,f2] and downloaded [f2,f3]: i=0 deletes f1, i=1 keeps f2, and
					// nothing is inserted because the stored list was not empty.
					for (int i = 0; i < filesId.length; i++) {
						if(i < returnsAnnouncementFilesids.size() && !Arrays.asList(filesId).contains(returnsAnnouncementFilesids.get(i))) {
							sandiskDatabaseHandler.deleteAnnouncementUrlsDataFid(returnsAnnouncementFilesids.get(i));
						}
						// Inserts happen only when no file ids were stored for this nid; with
						// stored [] and downloaded [a,b], rows (nid, url of a, a) and (nid, url of
						// b, b) are added.
						if (returnsAnnouncementFilesids.isEmpty() && !returnsAnnouncementFilesids.contains(filesId[i])) {
							long indexValue=sandiskDatabaseHandler.insertAnnouncementUrlData(nid, attachements[i], filesId[i]);
							if(indexValue>0) {
								System.out.println("Announcement Url table Successfully Inserted");
							}
							else {
								System.out.println("Announcement Url table Failed");
							}
						}
					}
					// Details are inserted only for an id not already stored, so existing rows are
					// never updated.
					if(!returnsAnnouncementNID.contains(nid)) {
						long indexValue=sandiskDatabaseHandler.insertAnnouncementDetailsData(nid, announcementHeading, announcementDetails, announcementCreatedDate);
					if(indexValue>0) {
						System.out.println("Sucessfully Announcement Data Inserted");
					}
					}
					// The heading shown always comes back from the database, not straight from the
					// response.
					getOfflineData();
					annoucementHeadingText.setText(dbAnnouncementHeading);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
	
	/**
	 * Expects an object keyed by announcement id whose values hold the requested key and, for
	 * attachments, child objects with a "url". With several ids, nid, the returned value and the
	 * arrays all come from the last id iterated, because the lists are cleared per id. A response
	 * that is not an object leaves every field unchanged and returns null.
	 */
	public String getDataFromResponse(String jsonNewsResponse,String key ) {
		String what=null;
		try {
			json = new JSONTokener(jsonNewsResponse).nextValue();
			if (json instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) json;
				Iterator<?> keys = jsonObject.keys();
				List<String> listitems = new ArrayList<String>();
				List<String> fids = new ArrayList<String>();
				while (keys.hasNext()) {
					nid = String.valueOf(keys.next());
					listitems.clear();
					fids.clear();
					JSONObject jsonObj = jsonObject.getJSONObject(nid);
					what  = jsonObj.getString(key);
					Iterator<?> key1 = jsonObj.keys();
					while (key1.hasNext()) {
						String fid = String.valueOf(key1.next());
						// Only object-valued members count as attachments; plain fields such as
						// "title" are skipped.
						if (jsonObj.get(fid) instanceof JSONObject) {
							String url = jsonObj.getJSONObject(fid).getString("url");
							fids.add(fid);
							listitems.add(url);
						}
					}
				}
				attachements = listitems.toArray(new String[0]);
				filesId = fids.toArray(new String[0]);
			}

		} catch (JSONException jeex) {
			jeex.printStackTrace();
		}
		return what;
	}

	public void getOfflineData() {
		try {
			// Without a parsed id, the last stored id is used; an empty list throws here and is
			// only printed.
			if(nid==null)
				nid=returnsAnnouncementNID.get((returnsAnnouncementNID.size())-1);
			List<AnnouncementDetailsBean> selectQueryData = sandiskDatabaseHandler.getAnnouncementDetailsData(nid);
			// If several rows match, the last one's values are kept.
			for (AnnouncementDetailsBean data : selectQueryData) {
				dbAnnouncementHeading = data.getAnnouncementTitle();
				dbAnnouncementDetails = data.getAnnouncementDetails();
				dbAnnouncementCreatedDate = data.getAnnouncementCreateDate();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(getActivity(),AnnouncementDetailsActivity.class);
		intent.putExtra("nid", nid);
		intent.putExtra("announcement_title", dbAnnouncementHeading);
		intent.putExtra("announcement_details", dbAnnouncementDetails);
		intent.putExtra("created_date", dbAnnouncementCreatedDate);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}

}
