/*
 * Collects an order for one customer visit: a date and rows of product code, volume and computed
 * revenue. It then hands the filled rows to CustomerUpdatePOBConfirmActivity. onCreate reads the
 * customer id, submission id and guid from the launching intent and loads the earliest allowed
 * order date from the database record for that guid. It fills the customer header and builds three
 * blank rows. Each row's revenue is recomputed from a database price whenever its code or volume
 * changes. A search screen can fill a row's code through onActivityResult. Submit first runs
 * confirmPob and only then packs the non-empty rows into extras.
 */
package in.garmevo.app;

import android.content.Context;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.CustomerListBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.FontUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CustomerUpdatePOBActivity extends Activity {
	/**
	 * Only read here, to fetch the isPitchAlreadyRunning flag from the login preferences.
	 */
	SharedPreferences sharedPreferences;
	private static Boolean isPitchAlreadyRunning;
	/**
	 * Kept static with submissionId and customerId, so every instance of this activity sees the
	 * values from the most recent onCreate.
	 */
	private static String guid;
	private static  String submissionId;
	public static int position = 0;
	int inc = 0;
	LinearLayout lm;
	/**
	 * Parallel lists: index j in allCodeEds, allVolEds, allRevEds and allSearchEds refers to the
	 * same table row, because addNewCode appends exactly one view to each per row.
	 */
	List<EditText> allCodeEds = new ArrayList<EditText>();
	List<EditText> allVolEds = new ArrayList<EditText>();
	List<TextView> allRevEds = new ArrayList<TextView>();
	List<ImageView> allSearchEds = new ArrayList<ImageView>();
	TableRow.LayoutParams params;
	TableRow.LayoutParams params1;
	TableRow.LayoutParams params2;
	RelativeLayout.LayoutParams editParams;
	TextView todayDate;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	TextView addPOB;

	/**
	 * Static so that the static DatePickerFragment can write the chosen date and the error text
	 * without holding an activity reference.
	 */
	static TextView orderDate;
	static TextView orderError;
	Button submitPob;
	private int year;
	private int month;
	private int day;
	/**
	 * Earliest selectable order date, taken from the guid's call time; DatePickerFragment
	 * multiplies it by 1000, so it is treated as seconds.
	 */
	static long miniDate;
	private static String customerId;
	Tracker t;
	TextView customerCategoryType;
	TextView CustomerName;
	TextView CustomerAddress1;
	TextView CustomerAddress2;
	Typeface tfNormal, tfBold, tfBlack, tfBoldItalic;
	Intent intent;
	RelativeLayout.LayoutParams lp;
	private static String trackerId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_update_pob);

		ViewGroup root = (ViewGroup) findViewById(R.id.container);
		FontUtil.overrideFonts(this, root);

		trackerId = getResources().getString(R.string.tracker_id);
		GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
		t = application.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

		lm = (LinearLayout) findViewById(R.id.pobListId);
		addPOB = (TextView) findViewById(R.id.addpobId);
		todayDate = (TextView) findViewById(R.id.todayDateId);
		orderDate = (TextView) findViewById(R.id.orderDateId);
		orderError = (TextView) findViewById(R.id.orderDateErrorId);
		submitPob = (Button) findViewById(R.id.submitpobId);

		// Pins each row's search icon to the right edge of the code cell.
		lp= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		
		params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.setMargins(5, 5, 5, 5);

		// The volume and revenue cells share params2 with weight 0.5, and the code cell uses
		// params1 with weight 0.4, so the code cell is slightly narrower.
		params2 = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);
		params2.setMargins(3, 3, 3, 3);

		params1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 0.4f);
		params1.setMargins(3, 3, 3, 3);

		editParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		editParams.setMargins(2, 2, 2, 2);

		sharedPreferences = getSharedPreferences(
				"garmevo_login_check", Context.MODE_PRIVATE);
		isPitchAlreadyRunning = sharedPreferences.getBoolean(
				"isPitchAlreadyRunning", false);
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);

		try {
			final Calendar c = Calendar.getInstance();
			// The month is shifted to 1-based and written day-month-year without zero padding, the
			// same shape onDateSet gives orderDate.
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH) + 1;
			day = c.get(Calendar.DAY_OF_MONTH);
			todayDate.setText(new StringBuilder().append(day).append("-")
					.append(month).append("-").append(year));

			intent = getIntent();
			// intent must be assigned here, before titleSetUp and the submit handler read cid from
			// it.
			customerId = intent.getStringExtra("cid");
			submissionId = intent.getStringExtra("submission_id");
			guid = intent.getStringExtra("guid");

			String call_time=sandiskDatabaseHandler.getCallTimeByGuid(guid);
			String.valueOf("Mini Time Dateee==>>"+call_time);

			// Throws if the stored call time is missing or not numeric; the catch below then
			// leaves miniDate at 0.
			miniDate=0;
			miniDate=Long.parseLong(call_time);

		} catch (Exception e) {
			e.printStackTrace();
			t.send(new HitBuilders.ExceptionBuilder()
			.setDescription(
					new StandardExceptionParser(getApplicationContext(), null)
					.getDescription(Thread.currentThread()
							.getName(), e))
							.setFatal(false).build());
		}
		// Runs after the try block so the header is filled even when the call-time lookup fails.
		titleSetUp();
		System.out.print("DAARRRR==>>"+miniDate);
		createPOBList();
		addPOB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				addNewCode();
			}
		});

		orderDate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				try {
					orderError.setText("");
					orderDate.setError(null);
					DialogFragment newFragment = new DatePickerFragment();
					newFragment.show(getFragmentManager(), "datePicker");
				} catch (Exception e) {
					e.printStackTrace();
					t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(
							new StandardExceptionParser(getApplicationContext(), null)
							.getDescription(Thread.currentThread()
									.getName(), e))
									.setFatal(false).build());
				}

			}
		});

		// Only rows with a revenue are copied, and their indices are compacted. If rows 0 and 2
		// are filled, row 0 becomes code0/volume0/revenue0, row 2 becomes code1/volume1/revenue1,
		// and count is 2. Codes are upper-cased to match the price lookup.
		submitPob.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				boolean withoutError = confirmPob();
				if(!withoutError) {
					return;
				}else {
					Intent intent2 = new Intent(CustomerUpdatePOBActivity.this, CustomerUpdatePOBConfirmActivity.class);
					intent2.putExtra("cid", intent.getStringExtra("cid"));
					intent2.putExtra("submission_id", submissionId);
					intent2.putExtra("guid", guid);
					intent2.putExtra("todayDate", todayDate.getText().toString());
					intent2.putExtra("orderDate", orderDate.getText().toString());
					int count=0;
					for (int j = 0; j < allCodeEds.size(); j++) {
						if(!allRevEds.get(j).getText().toString().equals("")) {
							intent2.putExtra("code"+count, allCodeEds.get(j).getText().toString().toUpperCase());
							intent2.putExtra("volume"+count, allVolEds.get(j).getText().toString());
							intent2.putExtra("revenue"+count, allRevEds.get(j).getText().toString());
							count++;
						}
					}
					intent2.putExtra("count", count);
					startActivity(intent2);
				}
			}
		});

	}

	/**
	 * Checks run in order: order date, then row 0, then every row. The first failure sets an error
	 * on the offending view and returns false. Row 0 must have a revenue, which means a known code
	 * and a volume. Any later row whose revenue is blank but whose code is filled is rejected,
	 * while fully empty rows pass and are skipped at submit.
	 */
	private boolean confirmPob() {
		boolean withoutError = true;
		if(orderDate.getText().toString().equals("")) {
			orderDate.setError("Enter date");
			return false;
		}else if(allRevEds.get(0).getText().toString().equals("")) {
			allCodeEds.get(0).setError("Enter code and volume");
			return false;
		}else {
			for (int j = 0; j < allCodeEds.size(); j++) {
				if (allRevEds.get(j).getText().toString().equals("")) {
					if(!allCodeEds.get(j).getText().toString().equals("") || !allRevEds.get(j).getText().toString().equals("")) {
						allCodeEds.get(j).setError("Enter code and volume");
						return false;
					}
				}
			}
			return withoutError;
		}
	}

	/**
	 * The customer id extra is parsed as an int. A missing or non-numeric id throws, is reported
	 * to analytics, and leaves the header blank.
	 */
	private void titleSetUp() {
		try {
			customerCategoryType = (TextView) findViewById(R.id.customerCategoryType);
			CustomerName = (TextView) findViewById(R.id.CustomerName);
			CustomerAddress1 = (TextView) findViewById(R.id.CustomerAddress1);
			CustomerAddress2 = (TextView) findViewById(R.id.CustomerAddress2);
			tfNormal = Typeface.createFromAsset(
					getAssets(),
					"fonts/gotham-book-webfont.ttf");
			tfBlack = Typeface
					.createFromAsset(getAssets(),
							"fonts/gotham-black-webfont.ttf");
			tfBold = Typeface
					.createFromAsset(getAssets(),
							"fonts/gotham-bold-webfont.ttf");
			tfBoldItalic = Typeface.createFromAsset(
					getAssets(),
					"fonts/gotham-bookitalic-webfont.ttf");

			CustomerName.setTypeface(tfBold);
			customerCategoryType.setTypeface(tfBold);
			CustomerAddress1.setTypeface(tfNormal);
			CustomerAddress2.setTypeface(tfNormal);

			List<CustomerListBean> selectQueryDataCustomer = sandiskDatabaseHandler
					.getCustomerDataList(Integer.parseInt(intent
							.getStringExtra("cid")), 0);

			// When the query returns several beans, each overwrites the views, so the last one is
			// shown.
			for (CustomerListBean selectQueryDataChemist : selectQueryDataCustomer) {
				customerCategoryType.setText(selectQueryDataChemist
						.getCustomerPlace());
				CustomerName.setText(selectQueryDataChemist.getCustomerName());
				CustomerAddress1.setText(selectQueryDataChemist
						.getCustomerAddress());
				CustomerAddress2.setText(selectQueryDataChemist
						.getCustomerAddressData());
			}
		} catch (Exception e) {
			e.printStackTrace();
			t.send(new HitBuilders.ExceptionBuilder()
			.setDescription(
					new StandardExceptionParser(getApplicationContext(), null)
					.getDescription(Thread.currentThread()
							.getName(), e))
							.setFatal(false).build());
		}
	}

	/**
	 * Starts the form with three rows; more are added by the add link.
	 */
	public void createPOBList() {
		try {
			for (int i = 0; i < 3; i++) {
				addNewCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
			t.send(new HitBuilders.ExceptionBuilder()
			.setDescription(
					new StandardExceptionParser(getApplicationContext(), null)
					.getDescription(Thread.currentThread()
							.getName(), e))
							.setFatal(false).build());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			try {
				int pos = data.getIntExtra("pos", -1);
				String editTextValue = data.getStringExtra("valueId");
				allCodeEds.get(pos).setText(editTextValue);
			} catch (Exception e) {
				e.printStackTrace();
				t.send(new HitBuilders.ExceptionBuilder()
				.setDescription(
						new StandardExceptionParser(getApplicationContext(), null)
						.getDescription(Thread.currentThread()
								.getName(), e))
								.setFatal(false).build());
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics screen and start/stop reporting are skipped when the tracker id resource is
		// "0".
		if (!trackerId.equals("0")) {
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
			t.setScreenName("Update POB Page");
			t.send(new HitBuilders.AppViewBuilder().build());
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		if (!trackerId.equals("0")) {
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
		}
	}
	
	/**
	 * Builds one row: a code field with a search icon, a volume field and a revenue label. It
	 * appends each to the parallel lists and adds the row to the pobListId layout.
	 */
	private void addNewCode() {
		try {
			final TableRow tableRow = new TableRow(this);
			tableRow.setLayoutParams(params);

			final RelativeLayout rl1 = new RelativeLayout(this);
			rl1.setLayoutParams(params1);
			rl1.setBackgroundResource(R.drawable.list_shape);

			final EditText codeEdit = new EditText(this);
			codeEdit.setGravity(Gravity.CENTER);
			codeEdit.setHint("Enter Code");
			codeEdit.setBackgroundColor(Color.WHITE);
			codeEdit.setLayoutParams(editParams);
			// Caps-characters input matches the upper-casing applied before every price lookup.
			codeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
			rl1.addView(codeEdit);
			allCodeEds.add(codeEdit);

			final ImageView searchIcon = new ImageView(this);
			searchIcon.setBackgroundResource(R.drawable.ic_action_search);
			searchIcon.setLayoutParams(lp);
			allSearchEds.add(searchIcon);
			rl1.addView(searchIcon);

			tableRow.addView(rl1);

			final EditText volume = new EditText(this);
			volume.setGravity(Gravity.CENTER);
			volume.setHint("Volume");
			volume.setLayoutParams(params2);
			volume.setBackgroundResource(R.drawable.list_shape);
			volume.setInputType(InputType.TYPE_CLASS_NUMBER);
			allVolEds.add(volume);
			tableRow.addView(volume);

			final TextView revenue = new TextView(this);
			revenue.setGravity(Gravity.CENTER);
			revenue.setHint("Revenue");
			revenue.setLayoutParams(params2);
			revenue.setBackgroundResource(R.drawable.list_shape);


			volume.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					codeEdit.setError(null);
					if(!s.toString().equals("")) {
						int volume1 = Integer.parseInt(s.toString());
						String price = sandiskDatabaseHandler.getHospitalPriceFromCode(codeEdit.getText().toString().toUpperCase());
						if(!price.equals("")) {
							String rev = String.valueOf(Integer.parseInt(price) * volume1);
							revenue.setText(rev);
						}else {
							volume.setText("");
							codeEdit.setError("Incorrect code");
						}
					}else {
						revenue.setText("");
					}
				}
			});

			codeEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {                }
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					String vol = volume.getText().toString().trim();
					if(!vol.toString().equals("")) {
						int volume2 = Integer.parseInt(vol.toString().trim());
						String price = sandiskDatabaseHandler.getHospitalPriceFromCode(s.toString().toUpperCase().trim());
						if(!price.equals("")) {
							String rev = String.valueOf(Integer.parseInt(price) * volume2);
							revenue.setText(rev);
						}else {
							volume.setText("");
						}
					}else {
						revenue.setText("");
					}
				}
			});

			allRevEds.add(revenue);
			tableRow.addView(revenue);
			lm.addView(tableRow);

			// Read after this row's icon was appended, so index - 1 is this row's position in the
			// parallel lists; the value is captured for the click handler.
			final int index = allSearchEds.size();
			allSearchEds.get(index - 1).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent1 = new Intent(
							CustomerUpdatePOBActivity.this,
							CustomerSKUSearchActivity.class);
					// Sent to the search screen and expected back as pos in onActivityResult.
					intent1.putExtra("pos", (index - 1));
					startActivityForResult(intent1, 0);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			t.send(new HitBuilders.ExceptionBuilder()
			.setDescription(
					new StandardExceptionParser(getApplicationContext(), null)
					.getDescription(Thread.currentThread().getName(), e))
					.setFatal(false).build());
		}
	}

	/**
	 * Date dialog for the order date. It opens on today and blocks dates before miniDate.
	 * onDateSet accepts today or an earlier day, writes it to orderDate, and clears the field with
	 * an error message for any later day.
	 */
	public static class DatePickerFragment extends DialogFragment implements
	DatePickerDialog.OnDateSetListener {
		/**
		 * Today's date as captured when the dialog was created; onDateSet compares the choice
		 * against it.
		 */
		int tyear, tmonth, tday;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar c = Calendar.getInstance();
			tyear = c.get(Calendar.YEAR);
			tmonth = c.get(Calendar.MONTH);
			tday = c.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog dpd=new DatePickerDialog(getActivity(), this, tyear, tmonth,
					tday);
			try {
				// setMinDate takes milliseconds, hence the factor 1000. When miniDate stayed 0,
				// the bound is the epoch, so no practical limit applies.
				dpd.getDatePicker().setMinDate(miniDate*1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dpd;
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Both strings turn the picker's 0-based month into a 1-based one, so the two values
			// are built the same way and can be compared.
			String oDate = String.valueOf(day) + "-" + String.valueOf(month + 1) + "-"
					+ String.valueOf(year);
			String cDate = String.valueOf(tday) + "-" + String.valueOf(tmonth + 1)
					+ "-" + String.valueOf(tyear);
			long orDate = getUnixTimeFromDate(oDate);
			long cuDate = getUnixTimeFromDate(cDate);
			// Both sides are midnight GMT of their day, so choosing today gives equal values and
			// is allowed. If either string fails to parse, it becomes 0.
			if (cuDate >= orDate) {
				orderDate.setText(new StringBuilder().append(day).append("-")
						.append(month+1).append("-").append(year));
			} else {
				orderDate.setText("");
				// The empty error still shows the error icon on the field, and the message goes to
				// orderError.
				orderDate.setError("");
				orderError.setText("Future date not allowed");
			}
		}
	}

	/**
	 * Turns a "d-m-yyyy" string into milliseconds since the epoch at midnight GMT, despite the
	 * name. Day and month values 0 to 9 get a leading zero, so day 5, month 3 and year Y become
	 * "Y0305000000" for the yyyyMMddHHmmss parser. Any parse failure is printed and 0 is returned.
	 */
	private static long getUnixTimeFromDate(String dayMonthYear) {
		String month;
		String day;
		String year;
		long unixTime = 0;
		try {
			String[] parts = dayMonthYear.split("-");

			int checkAddZeroInDate = Integer.parseInt(parts[0]);
			if (checkAddZeroInDate / 10 == 0) {
				day = "0" + parts[0];
			} else {
				day = parts[0];
			}

			int checkAddZeroInMonth = Integer.parseInt(parts[1]);
			if (checkAddZeroInMonth / 10 == 0) {
				month = "0" + parts[1];
			} else {
				month = parts[1];
			}

			year = parts[2];
			DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

			Date date = formatter.parse(year + month + day + "000000");
			unixTime = date.getTime();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return unixTime;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.update_pob, menu);
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after finishing so that the exit animation replaces the default one.
		overridePendingTransition(0,R.anim.right_out_left_in_details);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		if (item.getItemId() == android.R.id.home) {
			// Toolbar home behaves like the back key. Every item, handled or not, reports true.
			super.onBackPressed();
			overridePendingTransition(0, R.anim.right_out_left_in_details);
		}

		return true;
	}

}
