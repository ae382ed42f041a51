package in.garmevo.app.procategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads columns of values out of the server's JSON list bodies and single field values out of a
 * stored product node.
 */
public class ProductCategoryIds {

	/**
	 * json is a JSON array of objects. Returns the value of key in each object, in array order,
	 * as text (a JSON null gives "null"), so the arrays made for different keys of one body line
	 * up by index. If the body is not such an array, or an object lacks the key, it returns null.
	 */
	public static String[] parseJSONResponseToGetValuesOfKey(String json, String key) {
		try {
			JSONArray jsonArray = new JSONArray(json);
			String[] values = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				values[i] = jsonArray.getJSONObject(i).getString(key);
			}
			return values;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads one value of a product node field: json[field][language][0][key], for example
	 * ("body", "und", "safe_value") gives the body text. Returns "" when any level is missing or
	 * empty (an empty field comes as []), or the body is not a JSON object.
	 */
	public static String parseJSONResponseToGetNodeFieldValue(String json,
			String field, String language, String key) {
		try {
			JSONObject node = new JSONObject(json);
			JSONObject fieldObject = node.optJSONObject(field);
			if (fieldObject == null) {
				return "";
			}
			JSONArray values = fieldObject.optJSONArray(language);
			if (values == null || values.length() == 0) {
				return "";
			}
			JSONObject value = values.optJSONObject(0);
			if (value == null) {
				return "";
			}
			return value.optString(key, "");
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}
}
