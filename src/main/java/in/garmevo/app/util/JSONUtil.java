package in.garmevo.app.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads single values out of the JSON object bodies the server sends.
 */
public class JSONUtil {

	/**
	 * Returns the value of key in the top-level JSON object json, as text: {"result":true} with
	 * key "result" gives "true", a number gives its digits and JSON null gives "null". A body that
	 * is not a JSON object, or has no such key, gives "FALSE", the app's failure value.
	 */
	public static String parseJSONResponse(String json, String key) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			return jsonObject.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "FALSE";
	}
}
