package in.garmevo.app;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.procategory.ProductCategoryIds;
import in.garmevo.app.util.GoogleAnalyticsApplication;

/**
  * @Description This is the left slide pager to display Description of Product
  */
public class ProductDetailsLeftFragment extends Fragment {
	 WebView properDescriptionResponseTextView;
	/**
	 * nid belongs to each instance and is read from its arguments or its activity's intent, so
	 * every instance shows its own product.
	 */
	private static String nodeJsonResponseString;
	private String nid;
	 Typeface tf;
	 Tracker t;
	 private static String trackerId;



		/**
		 * trackerId and t are set in onCreateView, which runs before onStart.
		 */
		@Override
		public void onStart() {
		    super.onStart();
		    if (!trackerId.equals("0")){
		    GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
		    t.setScreenName("Product Description Page("+nid+")");
		    t.send(new HitBuilders.AppViewBuilder().build());
		    }
		}

		@Override
		public void onStop() {
		    super.onStop();
		    if (!trackerId.equals("0")){
		    GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
		    }
		}
		    
	/**
	 * Any exception here is printed, and null is returned instead of a view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try{
			trackerId=getResources().getString(R.string.tracker_id);
			t = ((GoogleAnalyticsApplication)getActivity().getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		View leftView=inflater.inflate(R.layout.product_details_left_fragment, container,false);
		
		
		trackerId=getResources().getString(R.string.tracker_id);
		t = ((GoogleAnalyticsApplication)getActivity().getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

		properDescriptionResponseTextView=(WebView) leftView.findViewById(R.id.getFirstFragment);
		tf	=Typeface.createFromAsset(getActivity().getAssets(), "fonts/gotham-book-webfont.ttf");
		return leftView;
		}
		catch(Exception e)
		{e.printStackTrace();}
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	
		
		// Reads the product node JSON stored locally under this nid, then takes the description
		// from body / und / safe_value.
		// The pager builds this page without arguments, so the product then comes from the host
		// activity's intent.
		nid=getArguments()!=null ? getArguments().getString("nid") : getActivity().getIntent().getStringExtra("nid");
		nodeJsonResponseString=new SandiskDatabaseHandler(getActivity()).getProductNodeResponse(nid);
		String description=ProductCategoryIds.parseJSONResponseToGetNodeFieldValue(nodeJsonResponseString, "body", "und", "safe_value");
	
		// The description is not trimmed, so whitespace-only HTML is loaded as it is rather than
		// replaced by the placeholder.
		if(!description.isEmpty())
		{
			// Loaded as HTML with an empty base URL, so markup in the stored description is
			// rendered.
			properDescriptionResponseTextView.loadDataWithBaseURL("", description, "text/html", "UTF-8", "");
		
		}else
		{
			properDescriptionResponseTextView.loadDataWithBaseURL("", "Description not found", "text/html", "UTF-8", "");
		}
		
	
	}
	
	/**
	 * Copies "nid" into the new instance's field; onActivityCreated reads it again.
	 */
	static ProductDetailsLeftFragment newInstance (Bundle bundle)
	{
	
		ProductDetailsLeftFragment leftFragment=new ProductDetailsLeftFragment();
			leftFragment.setArguments(bundle);
			leftFragment.nid=bundle.getString("nid");
		return leftFragment;
	}

}
