/*
 * Callbacks an implementer supplies: a category click carrying two strings, and a call that turns
 * an Integer-keyed map of strings into Integer-keyed Bitmaps.
 */
package in.garmevo.app.communication;

import android.graphics.Bitmap;

import java.util.HashMap;

public interface ProductInterface {


    public void clickedProductCategory(String nextFragment,String prodCat);
    public HashMap<Integer, Bitmap> DownloadImages(HashMap<Integer, String> hashMapMayor, String typeOfictures);
}
