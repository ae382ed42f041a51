/*
 * Shows a product's name, category type and image at the top of the product view. newInstance
 * copies these values from a bundle into static fields, so the latest call decides what every
 * instance displays. onCreateView inflates the layout, binds the views and applies the two fonts.
 * onActivityCreated then decodes the image bytes and fills the views.
 */
package in.garmevo.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valtalix.garmevo.R;

/**
 * Top fragment of the two fragment view which shows the products information
 * like product image, name, type and ratings
 */
public class ProductDetailsTopFragment extends Fragment {

	/**
	 * These are static, set by newInstance and read in onActivityCreated, so newInstance must run
	 * before the fragment is shown.
	 */
	private static String productName;
	private static String productCategoryTypeName;
	private static int productRating;
	private static Bitmap proImagebmp;
	private static byte[] imgByteArray;
	TextView pType;
	TextView prodName;
	RatingBar ratingOfProd;
	ImageView pImage;
	Typeface textFontProName;
	Typeface textFontProCat;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = null;

		// On any exception, including a missing font asset, the method returns a null view.
		try {

			view = inflater.inflate(R.layout.product_details_top_fragment,
					container, false);
			textFontProName = Typeface.createFromAsset(getActivity()
					.getAssets(), "fonts/gotham-bold-webfont.ttf");
			textFontProCat = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/gotham-book-webfont.ttf");

			pImage = (ImageView) view.findViewById(R.id.pImageId);
			ratingOfProd = (RatingBar) view.findViewById(R.id.pRating);
			prodName = (TextView) view.findViewById(R.id.getPName);
			pType = (TextView) view.findViewById(R.id.pType);
			prodName.setTypeface(textFontProName);
			pType.setTypeface(textFontProCat);

		} catch (Exception e) {
			e.printStackTrace();
			view = null;
		}

		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needs "image_bitmap" to be present in the newInstance bundle. A null array throws here.
		proImagebmp = BitmapFactory.decodeByteArray(imgByteArray, 0,
				imgByteArray.length);
		prodName.setText(productName);
		// Takes the integer stored under "value"; a missing key gives 0.
		ratingOfProd.setRating(productRating);
		// The rating is set but hidden and still takes up its space.
		ratingOfProd.setVisibility(View.INVISIBLE);
		pImage.setImageBitmap(proImagebmp);
		pType.setText(productCategoryTypeName);
	}

	/**
	 * Bundle keys: "product_name", "value", "image_bitmap" and "product_category_type".
	 */
	static ProductDetailsTopFragment newInstance(Bundle bundle) {

		ProductDetailsTopFragment prodsTopFragment = new ProductDetailsTopFragment();
		prodsTopFragment.setArguments(bundle);
		productName = bundle.getString("product_name");
		productRating = bundle.getInt("value");
		imgByteArray = bundle.getByteArray("image_bitmap");
		productCategoryTypeName = bundle.getString("product_category_type");
		return prodsTopFragment;

	}

}
