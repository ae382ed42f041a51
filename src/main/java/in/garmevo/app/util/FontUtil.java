package in.garmevo.app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets the app's body font on a whole screen.
 */
public class FontUtil {

	/** The body font, the one most text in the app uses. */
	private static final String BODY_FONT = "fonts/gotham-book-webfont.ttf";

	/**
	 * Walks the view and every view under it and gives each TextView (which includes buttons and
	 * edit texts) the body font.
	 */
	public static void overrideFonts(Context context, View view) {
		overrideFonts(view, Typeface.createFromAsset(context.getAssets(), BODY_FONT));
	}

	private static void overrideFonts(View view, Typeface typeface) {
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				overrideFonts(viewGroup.getChildAt(i), typeface);
			}
		} else if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface);
		}
	}
}
