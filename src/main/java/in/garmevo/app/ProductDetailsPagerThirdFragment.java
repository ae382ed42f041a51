package in.garmevo.app;

import android.content.Context;
import android.content.SharedPreferences;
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
 * @Description This is the slide right pager to display Features of Product
 */
public class ProductDetailsPagerThirdFragment extends Fragment{
	WebView featuresOfTheFragment;
	/**
	 * nid belongs to each instance and is read from its arguments or its activity's intent, so
	 * every instance shows its own product.
	 */
	private static String nodeJsonResponseString;
	private String nid;
	public SharedPreferences sharedPreferences;
	public SharedPreferences.Editor editSharedPreferences;
	 Tracker t;
	 private static String trackerId;

	   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try{
			
		// Any exception here is printed, and null is returned instead of a view.
		View featuresView= inflater.inflate(R.layout.product_details_third_fragment, container,false);
		trackerId=getResources().getString(R.string.tracker_id);
		t = ((GoogleAnalyticsApplication)getActivity().getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		featuresOfTheFragment=(WebView) featuresView.findViewById(R.id.getThirdFragment);
		
		trackerId=getResources().getString(R.string.tracker_id);
		t = ((GoogleAnalyticsApplication)getActivity().getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		return featuresView;
		}
		catch(Exception e)
		{e.printStackTrace();}
		return null;
	}
	
	
	
	
	@Override
	public void onStart() {
	    super.onStart();
	    // A tracker id of "0" disables the screen hit, e.g. "Product Features Page(42)".
	    if (!trackerId.equals("0")){
	    GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	    t.setScreenName("Product Features Page("+nid+")");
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
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		sharedPreferences=getActivity().getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		// Features come from the stored node JSON under field_features / und / safe_value.
		// The pager builds this page without arguments, so the product then comes from the host
		// activity's intent.
		nid=getArguments()!=null ? getArguments().getString("nid") : getActivity().getIntent().getStringExtra("nid");
		nodeJsonResponseString=new SandiskDatabaseHandler(getActivity()).getProductNodeResponse(nid);
		String putFeaturesString=ProductCategoryIds.parseJSONResponseToGetNodeFieldValue(nodeJsonResponseString, "field_features", "und", "safe_value");
		
		// Trimming makes whitespace-only content count as empty, e.g. "  \n" becomes "" and shows
		// "Features not found".
		putFeaturesString=putFeaturesString.trim();
		
		if(!putFeaturesString.isEmpty())
		{
			featuresOfTheFragment.loadDataWithBaseURL("", putFeaturesString, "text/html", "UTF-8", "");
		}else
		{
			featuresOfTheFragment.loadDataWithBaseURL("", "Features not found", "text/html", "UTF-8", "");
		}
	 
		
	}
	
	/**
	 * Copies "nid" into the new instance's field; onActivityCreated reads it again.
	 */
	static ProductDetailsPagerThirdFragment newInstance(Bundle bundle)
	{
		ProductDetailsPagerThirdFragment thirdFragment=new ProductDetailsPagerThirdFragment();
		 thirdFragment.setArguments(bundle);
		 thirdFragment.nid=bundle.getString("nid");
		 return thirdFragment;
	}
	
	

}
