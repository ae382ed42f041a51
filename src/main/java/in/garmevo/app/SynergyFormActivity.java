/*
 * Builds a seven-section questionnaire from questions stored in the local database, lets the user
 * type answers, and submits them. onCreate fills rowItems with a header row and then question rows
 * for each section, and inflates every row once through SynergyListViewAdapter straight into a
 * LinearLayout. Each answer box writes its text back into its row bean, so uploadData reads
 * answers from the adapter, not from the views. A submission is saved locally with status "0"
 * first; when online it is then posted in the background and marked uploaded on success.
 */
package in.garmevo.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.SynergyFormBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SynergyFormActivity extends NavigationDrawerBaseActivity {

	LinearLayout synergyList;
	SharedPreferences sharedPreferences;
	Button synergyButt;
	String[] qid, type, question;
	Cursor cur;
	List<SynergyFormBean> rowItems;
	SynergyListViewAdapter adapter;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	/**
	 * Read from the launching intent under "cid"; stays null when there are no extras, and is
	 * written into every saved and posted answer.
	 */
	String cid;
	/**
	 * Maps question id to answer; being a field, it keeps entries across repeated submissions, and
	 * a later value for the same id replaces the earlier one.
	 */
	HashMap<String, String> synergyRes = new HashMap<String, String>();

	/**
	 * Token and cookie come from the "garmevo_login_check" preferences in onCreate; being static,
	 * they are shared by every instance and sent as the X-CSRF-Token and Cookie headers.
	 */
	private static String token;
	public static String cookie;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_synergy_form);
		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);

		super.navigationDrawer(mDrawerLayout, mDrawerList, -1);
		synergyList = (LinearLayout) findViewById(R.id.synergyFormList);
		synergyButt = (Button) findViewById(R.id.synergySubmitButton);

		// get the data from bundle.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			cid = extras.getString("cid");
		}

		sharedPreferences = getSharedPreferences("garmevo_login_check",
				MODE_PRIVATE);
		cookie = sharedPreferences.getString("Cookie", "");
		token = sharedPreferences.getString("token", "");
		url = getResources().getString(R.string.GARMEVO_SERVER_URL);
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);

		rowItems = new ArrayList<SynergyFormBean>();
		// Sections 1 to 7 are added in order, so the rows run: section 1 header, its questions,
		// section 2 header, and so on.
		for (int i = 1; i <= 7; i++) {
			synergyFormcreate(i);
		}

		adapter = new SynergyListViewAdapter(SynergyFormActivity.this, rowItems);

		// Rows go into a LinearLayout, not a ListView, so getView runs once per row with no view
		// to recycle, and every row keeps its own EditText and watcher.
		for (int i = 0; i < adapter.getCount(); i++) {

			View v = adapter.getView(i, null, null);
			synergyList.addView(v, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// press the data submit button
		synergyButt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				uploadData();
			}
		});

	}

	/**
	 * Appends one section to rowItems: a header row with the section title and type "1", then one
	 * type "0" row per stored question with its qid and an empty answer. For example, section 2
	 * with three stored questions adds four rows. A type outside 1 to 7 leaves item null and adds
	 * nothing; an exception is only printed, and rows already added stay.
	 */
	public void synergyFormcreate(int type) {

		try {
			String ques_type = "";
			ArrayList<SynergyFormBean> item = null;
			switch (type) {

			case 1:
				ques_type = "Affiliate Information:";
				item = sandiskDatabaseHandler.retrieveSynergyQuestionType("1");
				break;

			case 2:
				ques_type = "Franchise Information:";
				item = sandiskDatabaseHandler.retrieveSynergyQuestionType("2");
				break;

			case 3:
				ques_type = "Compliant Details:";
				item = sandiskDatabaseHandler.retrieveSynergyQuestionType("3");
				break;

			case 4:
				ques_type = "Initial Reporter Information:";
				item = sandiskDatabaseHandler.retrieveSynergyQuestionType("4");
				break;

			case 5:
				ques_type = "Adverse Event or Product Problem Information:";
				item = sandiskDatabaseHandler.retrieveSynergyQuestionType("5");
				break;

			case 6:
				ques_type = "Product Information:";
				item = sandiskDatabaseHandler.retrieveSynergyQuestionType("6");
				break;

			case 7:
				ques_type = "Device Information:";
				item = sandiskDatabaseHandler.retrieveSynergyQuestionType("7");
				break;

			default:

				break;
			}
			if (item != null) {
				SynergyFormBean bean1 = new SynergyFormBean("", ques_type,
						"1", "");
				rowItems.add(bean1);
				for (int i = 0; i < item.size(); i++) {
					SynergyFormBean bean = new SynergyFormBean(item.get(i)
							.getQid(), item.get(i).getQuestion(), "0", "");
					rowItems.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Submits only if at least one question row has a non-empty answer; once that holds, every
	 * question row, blank ones included, goes into synergyRes and the request. Type "1" header
	 * rows are skipped in both passes.
	 */
	public void uploadData() {
		boolean flag = false;

		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				SynergyFormBean info = (SynergyFormBean) adapter.getItem(i);
				if (info.getType().equals("0")) {
					if (!info.getAns().equals("")) {
						flag = true;
						break;
					}
				}
			}
		}

		if (flag) {
			if (adapter != null) {
				for (int i = 0; i < adapter.getCount(); i++) {
					SynergyFormBean info = (SynergyFormBean) adapter.getItem(i);
					if (info.getType().equals("0")) {
						synergyRes.put(info.getQid(), info.getAns());

					}
				}
			}

			try {

				// The array follows HashMap key order, not form order; each element is {cid,
				// ques_id, value}.
				Set<String> keys = synergyRes.keySet();

				JSONArray res = new JSONArray();

				for (String key : keys) {
					System.out.println("Qidd===>>" + key + "||Value====>>>"
							+ synergyRes.get(key));
					JSONObject ob = new JSONObject();
					ob.put("cid", cid);
					ob.put("ques_id", key);
					ob.put("value", synergyRes.get(key));
					res.put(ob);

				}
				// Saved with status "0" before any network attempt, so the answers survive an
				// offline or failed upload.
				sandiskDatabaseHandler.insertSynergyResponse(cid,
						res.toString(), "0");

				if (GarmevoUtil.isOnline(SynergyFormActivity.this)) {
					uploadDataToServer(res);
				} else {
					ToastUserMessage
							.message(SynergyFormActivity.this,
									"Data has been saved and will be uploaded when connection is available.");
					finish();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			ToastUserMessage.message(SynergyFormActivity.this,
					"Please fill the form before submitting.");
		}
	}

	/**
	 * Posts {"data": response} as JSON to the server URL plus "synergy_form_upload/retrieve" on a
	 * background thread. The result is the reply's "result" field, or "FALSE" if any step throws;
	 * anything other than "FALSE" (ignoring case) counts as success and marks the local record for
	 * cid as uploaded.
	 */
	public void uploadDataToServer(final JSONArray response) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... arg0) {
				String result = "FALSE";

				HttpClient httpClient = new DefaultHttpClient();
				try {

					JSONObject jsonHead = new JSONObject();
					jsonHead.put("data", response);

					HttpPost httpPost = new HttpPost(url + "synergy_form_upload/retrieve");
					StringEntity se = new StringEntity(jsonHead.toString());
					se.setContentType(new BasicHeader("Content-Type", "application/json"));
					httpPost.setEntity(se);
					httpPost.setHeader("X-CSRF-Token", token);
					httpPost.setHeader("Cookie", cookie);
					HttpResponse httpResponse = httpClient.execute(httpPost);

					String responseMessage = null;
					responseMessage = EntityUtils.toString(
							httpResponse.getEntity()).trim();
					int responseCode = httpResponse.getStatusLine()
							.getStatusCode();
					String postDataResponseStatus = String.valueOf(responseCode);

					result = JSONUtil.parseJSONResponse(responseMessage,
							"result");

					System.out.println("Result===>>>" + result + "rescode===>>"
							+ postDataResponseStatus);

				} catch (Exception ex) {
					ex.printStackTrace();
					result = "FALSE";
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
				return result;
			}

			@Override
			protected void onPostExecute(String resultObj) {
				if (!resultObj.equalsIgnoreCase("FALSE")) {

					sandiskDatabaseHandler.updateSynergyResponse(cid);
					ToastUserMessage.message(SynergyFormActivity.this,
							"Data has been uploaded successfully.");

				} else {
					ToastUserMessage
							.message(SynergyFormActivity.this,
									"Data has been saved and will be uploaded when connection is available.");

				}
			}

		}.execute(null, null, null);
		// Runs as soon as the task starts, so the activity closes while the post is still running;
		// the outcome toast shows afterwards.
		finish();
	}

	public class SynergyListViewAdapter extends ArrayAdapter<SynergyFormBean> {
		private final Context context;

		public SynergyListViewAdapter(Context context,
				List<SynergyFormBean> values) {
			super(context, R.layout.synergy_form_single_item, values);
			this.context = context;

		}

		/**
		 * Inflates a new row when convertView is null and otherwise reuses its ViewHolder. Header
		 * rows hide the answer box and use the bold font; question rows show it, use the book font
		 * and get a TextWatcher that copies each edit into the row bean.
		 */
		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			final SynergyFormBean rowItem = getItem(pos);
			ViewHolder holder = null;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.synergy_form_single_item, null);
				holder = new ViewHolder();

				holder.synQues = (TextView) convertView
						.findViewById(R.id.synergyQues);

				holder.synAns = (EditText) convertView
						.findViewById(R.id.synergyAnswer);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			if (rowItem.getType().equals("1")) {
				holder.synAns.setVisibility(View.GONE);
				holder.synQues.setTypeface(Typeface.createFromAsset(
						getAssets(), "fonts/gotham-bold-webfont.ttf"));

			} else {
				holder.synQues.setTypeface(Typeface.createFromAsset(
						getAssets(), "fonts/gotham-book-webfont.ttf"));
				holder.synAns.setVisibility(View.VISIBLE);
				// The watcher is added before setText, so the restored answer also passes through
				// afterTextChanged and is written back unchanged.
				holder.synAns.addTextChangedListener(new TextWatcher() {

					@Override
					public void afterTextChanged(Editable arg0) {
						rowItem.setAns(arg0.toString());

					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}

					@Override
					public void onTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}
				});

				holder.synAns.setText(rowItem.getAns());
			}

			holder.synQues.setText(rowItem.getQuestion());

			return convertView;

		}

		/**
		 * Caches a row's two child views so a reused row need not look them up again.
		 */
		private class ViewHolder {

			TextView synQues;
			EditText synAns;

		}

	}

	/**
	 * The settings item is inflated but hidden.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.synergy_form, menu);
		menu.findItem(R.id.action_settings).setVisible(false);
		return true;
	}

	/**
	 * Reports the settings item as handled; any other item goes to the base activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		return itemId == R.id.action_settings || super.onOptionsItemSelected(item);
	}

}
