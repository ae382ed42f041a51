/*
 * Wraps each remote endpoint of the app's web service in one static method that sends an HTTP
 * request and hands back the raw response body as a String. Every method follows the same path:
 * build the endpoint URL by appending a fixed path to the caller's base URL, fill header and
 * parameter lists, make a new WebserviceClient, call CallWebservice, then read the message, body
 * and status code back from that client. All but the login call send the session cookie and the
 * CSRF token as headers. Methods never parse the body. The status code is kept in one of two
 * shared static fields, which callers read after the method returns.
 */
package in.garmevo.app.webservices;

import android.util.Log;

import java.util.ArrayList;

import in.garmevo.app.webservices.WebserviceClient.RequestMethod;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This is a class that can be used as a handler for calling webservices with
 * various parameters
 * 
 */
public class WebserviceGarmevoUtil {

	/**
	 * Holds the status code of the most recent callWebServicesGetTrainingTakenDetails call as a
	 * decimal string, and only that method writes it. It stays null until that method has run
	 * once.
	 */
	public static String responseCodeTraining;
	// Get the Message Code of the response from server/internet
	public static String responseMessageCode;

	/**
	 * Logs in by POSTing the username and password as form parameters to "user/login" under the
	 * given base URL. It sends no headers, since no cookie or token exists yet. The body is
	 * returned for the caller to parse, and the status goes to responseMessageCode.
	 */
	public static String callWebserviceLoginUser(String user, String pass,
			String callUrlLogin) {

		String urlGetLoginService = "";
		String messageGetLoginService = "";
		String url = "";
		ArrayList<NameValuePair> paramsGetLoginService = new ArrayList<NameValuePair>();
		url = callUrlLogin;
		// The URL is built by plain concatenation, so the base must end with its own separator: a
		// base ending in "/" gives "<base>/user/login", but a base without one gives
		// "<base>user/login".
		urlGetLoginService = url + "user/login";

		paramsGetLoginService
				.add(new BasicNameValuePair("username", user));
		paramsGetLoginService.add(new BasicNameValuePair("password", pass));

		String response = "";
		WebserviceClient client = new WebserviceClient();
		// Any exception from the request is only printed, and the method goes on to read the
		// client's fields. The caller therefore gets whatever the client holds after a failed
		// call, rather than an exception.
		try {
			client.CallWebservice(RequestMethod.POST, urlGetLoginService, null,
					paramsGetLoginService);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These reads must come after CallWebservice, because the message, body and code are taken
		// from the same client instance that made the request.
		messageGetLoginService = client.getMessage();
		System.out.println("callWebserviceGetUserLogin message :"
				+ messageGetLoginService);

		response = client.getResponse();
		System.out.println("callWebserviceGetUserLogin response :" + response);

		int responseCode = client.getResponseCode();
		System.out.println("callWebserviceGetUserLogin responseCode :"
				+ responseCode);

		// The int code becomes a decimal string, so 200 is stored as "200"; callers compare
		// against string values.
		responseMessageCode = responseCode + "";

		return response;

	}

	/**
	 * Fetches the "settings" endpoint with a GET request. The cookie and CSRF token go in the
	 * headers, and the method passes no body parameters.
	 */
	public static String callWebServicesGetVocabularyList(String cookie,
			String headerModuleMenu, String callUrlModuleMenu) {

		String urlGetModuleMenuVocabularyService = "";
		ArrayList<NameValuePair> headersGetVocabularyService = new ArrayList<NameValuePair>();

		urlGetModuleMenuVocabularyService = callUrlModuleMenu + "settings";

		// The same header pair, a Cookie holding the session value and an X-CSRF-Token holding the
		// headerModuleMenu argument, is built in the same way by every method after login.
		headersGetVocabularyService.add(new BasicNameValuePair("Cookie", cookie));
		headersGetVocabularyService.add(new BasicNameValuePair("X-CSRF-Token",
				headerModuleMenu));

		WebserviceClient client = new WebserviceClient();
		try {
			// GET calls pass null for the parameter list, so the data sent rests only on the URL
			// and the headers.
			client.CallWebservice(RequestMethod.GET,
					urlGetModuleMenuVocabularyService,
					headersGetVocabularyService, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String messageGetVocabularyService = client.getMessage();
		Log.v("Message Code :", messageGetVocabularyService);

		String responseGetVocabularyService = client.getResponse();

		int responseCode = client.getResponseCode();

		System.out
				.println("callWebServicesGetVocabularyList responseCode :"
						+ responseCode);
		
		responseMessageCode = responseCode + "";
		
		return responseGetVocabularyService;

	}

	/**
	 * POSTs to "taxonomy_vocabulary/getTree" with the dataCatId argument sent as form field "vid".
	 * The returned body is the tree for that vocabulary id, passed back as-is.
	 */
	public static String callWebServicesGetProductsCategoryList(String cookie,
			String dataCatId, String headerModuleMenu, String callUrlModuleMenu) {

		String urlGetModuleMenuVocabularyService = "";
		ArrayList<NameValuePair> headersGetPorductsService = new ArrayList<NameValuePair>();

		ArrayList<NameValuePair> paramsGetPorductsService = new ArrayList<NameValuePair>();

		urlGetModuleMenuVocabularyService = callUrlModuleMenu
				+ "taxonomy_vocabulary/getTree";

		headersGetPorductsService.add(new BasicNameValuePair("Cookie", cookie));

		headersGetPorductsService.add(new BasicNameValuePair("X-CSRF-Token",
				headerModuleMenu));

		// The category id goes in the request body here, not in the path as in the GET methods
		// below.
		paramsGetPorductsService.add(new BasicNameValuePair("vid", dataCatId));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST,
					urlGetModuleMenuVocabularyService,
					headersGetPorductsService, paramsGetPorductsService);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String messageGetVocabularyService = client.getMessage();
		Log.v("Message Code :", messageGetVocabularyService);

		String responseGetProductsService = client.getResponse();
		int responseCode = client.getResponseCode();

		System.out.println("callWebServicesGetProductsCategoryList responseCode :"
						+ responseCode);
		
		responseMessageCode = responseCode + "";

		return responseGetProductsService;

	}

	/**
	 * GETs "taxonomy_term/<dataTid>". The term id is placed in the path rather than sent as a
	 * parameter.
	 */
	public static String callWebServicesGetProductsDetails(String cookie,
			String dataTid, String headerModuleMenu, String callUrlModuleMenu) {

		String urlGetProductsDetailsService = "";
		ArrayList<NameValuePair> headersGetPorductDetailsService = new ArrayList<NameValuePair>();

		// For example, dataTid "12" gives "<base>taxonomy_term/12". The id is not encoded, so it
		// must already be safe to use in a URL path.
		urlGetProductsDetailsService = callUrlModuleMenu + "taxonomy_term/"
				+ dataTid;

		headersGetPorductDetailsService
				.add(new BasicNameValuePair("Cookie", cookie));

		headersGetPorductDetailsService.add(new BasicNameValuePair(
				"X-CSRF-Token", headerModuleMenu));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.GET,
					urlGetProductsDetailsService,
					headersGetPorductDetailsService, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String messageGetVocabularyService = client.getMessage();
		Log.v("Message Code :", messageGetVocabularyService);

		String responseGetProductsDetailsService = client.getResponse();

		int responseCode = client.getResponseCode();

		System.out.println("callWebServicesGetProductsDetails responseCode :"
						+ responseCode);
		
		responseMessageCode = responseCode + "";

		return responseGetProductsDetailsService;

	}

	/**
	 * GETs "node/<dataNid>" with the session headers and returns the node body. It logs the
	 * response and code but never reads the client's message.
	 */
	public static String callWebServicesGetSpecificProductsDetails(String cookie,
			String dataNid, String headerModuleMenu, String callUrlModuleMenu) {

		String urlGetProductsDetailsService = "";
		ArrayList<NameValuePair> headersGetPorductDetailsService = new ArrayList<NameValuePair>();

		urlGetProductsDetailsService = callUrlModuleMenu + "node/"
				+ dataNid;

		headersGetPorductDetailsService
				.add(new BasicNameValuePair("Cookie", cookie));

		headersGetPorductDetailsService.add(new BasicNameValuePair(
				"X-CSRF-Token", headerModuleMenu));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.GET,
					urlGetProductsDetailsService,
					headersGetPorductDetailsService, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Unlike the earlier GET methods, this one does not call getMessage, so nothing is sent to
		// Log.v here.
		String responseGetProductsDetailsService = client.getResponse();

		System.out
				.println("callWebServicesGetSpecificProductsDetails response :"
						+ responseGetProductsDetailsService);

		int responseCode = client.getResponseCode();

		System.out
				.println("callWebServicesGetSpecificProductsDetails responseCode :"
						+ responseCode);
		
		responseMessageCode = responseCode + "";

		return responseGetProductsDetailsService;

	}

	/**
	 * GETs a product list whose path carries three caller values in a fixed order: term id,
	 * first-time flag and device id.
	 */
	public static String callWebServicesGetProductsList(String cookie, String dataTid,
			String headerModuleMenu, String callUrlModuleMenu,
			String isFirstTime, String uniqueDeviceId) {

		String urlGetProductsDetailsService = "";
		ArrayList<NameValuePair> headersGetPorductDetailsService = new ArrayList<NameValuePair>();

		// For example, dataTid "12", isFirstTime "1" and uniqueDeviceId "abc" give
		// "<base>products/12/1/abc". Swapping the arguments changes the path the server sees.
		urlGetProductsDetailsService = callUrlModuleMenu + "products/"
				+ dataTid + "/" + isFirstTime + "/" + uniqueDeviceId;

		headersGetPorductDetailsService
				.add(new BasicNameValuePair("Cookie", cookie));

		headersGetPorductDetailsService.add(new BasicNameValuePair(
				"X-CSRF-Token", headerModuleMenu));

		// The device id is sent twice, once in the path and once as a "unique_device_id" header,
		// so both carry the same value.
		headersGetPorductDetailsService.add(new BasicNameValuePair(
				"unique_device_id", uniqueDeviceId));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.GET,
					urlGetProductsDetailsService,
					headersGetPorductDetailsService, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String messageGetVocabularyService = client.getMessage();
		Log.v("Message Code :", messageGetVocabularyService);

		String responseGetProductsDetailsService = client.getResponse();
		
		System.out.println("callWebServicesGetProductsList response :"
				+ responseGetProductsDetailsService);

		int responseCode = client.getResponseCode();

		System.out.println("callWebServicesGetProductsList responseCode :"
				+ responseCode);
		
		responseMessageCode = responseCode + "";

		return responseGetProductsDetailsService;
	}

	/**
	 * POSTs to "image_url/retrieve" with the image URL and a screen-size value as form fields. The
	 * body the server sends back is returned unparsed.
	 */
	public static String callWebServicesGetToGetTheProductCategoryImageUrl(String cookie,
			String dataImageUrl, String customValueForScreenSize,
			String headerModuleMenu, String callUrlModuleMenu) {

		String urlGetProductsDetailsImageUrlService = "";
		ArrayList<NameValuePair> headersGetPorductDetailsService = new ArrayList<NameValuePair>();

		ArrayList<NameValuePair> paramsGetPorductsService = new ArrayList<NameValuePair>();

		urlGetProductsDetailsImageUrlService = callUrlModuleMenu
				+ "image_url/retrieve";

		headersGetPorductDetailsService.add(new BasicNameValuePair("Cookie", cookie));

		headersGetPorductDetailsService.add(new BasicNameValuePair(
				"X-CSRF-Token", headerModuleMenu));

		paramsGetPorductsService
				.add(new BasicNameValuePair("imgurl", dataImageUrl));

		// The screen-size value is passed through as-is under "mobile_size". This method applies
		// no check or default, so an empty string is sent empty.
		paramsGetPorductsService.add(new BasicNameValuePair("mobile_size",
				customValueForScreenSize));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST,
					urlGetProductsDetailsImageUrlService,
					headersGetPorductDetailsService, paramsGetPorductsService);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String responseGetProductsDetailsImageResponse = client.getResponse();

		System.out
				.println("callWebServicesGetToGetTheProductCategoryImageUrl response :"
						+ responseGetProductsDetailsImageResponse);

		int responseCode = client.getResponseCode();

		System.out
				.println("callWebServicesGetToGetTheProductCategoryImageUrl responseCode :"
						+ responseCode);
		
		responseMessageCode = responseCode + "";

		return responseGetProductsDetailsImageResponse;
	}

	/**
	 * POSTs the node id as "nid" to "rating/retrieve" and returns the raw body.
	 */
	public static String callWebServicesGetToGetTheProductRating(String cookie, String dataNid,
			String headerModuleMenu, String callUrlModuleMenu) {

		String urlGetProductsDetailsRatingService = "";
		ArrayList<NameValuePair> headersGetPorductDetailsService = new ArrayList<NameValuePair>();

		ArrayList<NameValuePair> paramsGetPorductsService = new ArrayList<NameValuePair>();

		urlGetProductsDetailsRatingService = callUrlModuleMenu
				+ "rating/retrieve";

		headersGetPorductDetailsService
				.add(new BasicNameValuePair("Cookie", cookie));

		headersGetPorductDetailsService.add(new BasicNameValuePair(
				"X-CSRF-Token", headerModuleMenu));

		// The node id travels in the form body, unlike the node GET above, which puts it in the
		// path.
		paramsGetPorductsService.add(new BasicNameValuePair("nid", dataNid));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST,
					urlGetProductsDetailsRatingService,
					headersGetPorductDetailsService, paramsGetPorductsService);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String responseGetProductsDetailsRatingResponse = client.getResponse();

		System.out
				.println("callWebServicesGetToGetTheProductRating response :"
						+ responseGetProductsDetailsRatingResponse);

		int responseCode = client.getResponseCode();

		System.out
				.println("callWebServicesGetToGetTheProductRating responseCode :"
						+ responseCode);
		
		responseMessageCode = responseCode + "";

		return responseGetProductsDetailsRatingResponse;

	}

	/**
	 * POSTs the node id as "nid" to "brochure/retrieve" and returns the raw body. It is built the
	 * same way as the rating call and differs only in the endpoint path.
	 */
	public static String callWebServicesToGetTheProductBrochureAndVideo(String cookie,
			String dataNid, String headerModuleMenu, String callUrlModuleMenu) {

		String urlGetProductsDetailsBrochureAndVideoURLService = "";
		ArrayList<NameValuePair> headersGetPorductDetailsService = new ArrayList<NameValuePair>();

		ArrayList<NameValuePair> paramsGetPorductsService = new ArrayList<NameValuePair>();

		urlGetProductsDetailsBrochureAndVideoURLService = callUrlModuleMenu
				+ "brochure/retrieve";

		headersGetPorductDetailsService
				.add(new BasicNameValuePair("Cookie", cookie));

		headersGetPorductDetailsService.add(new BasicNameValuePair(
				"X-CSRF-Token", headerModuleMenu));

		paramsGetPorductsService
				.add(new BasicNameValuePair("nid", dataNid));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST,
					urlGetProductsDetailsBrochureAndVideoURLService,
					headersGetPorductDetailsService, paramsGetPorductsService);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String responseGetProductsDetailsBrochureAndVideoURLResponse = client
				.getResponse();

		System.out
				.println("callWebServicesToGetTheProductBrochureAndVideo response :"
						+ responseGetProductsDetailsBrochureAndVideoURLResponse);

		int responseCode = client.getResponseCode();

		System.out
				.println("callWebServicesToGetTheProductBrochureAndVideo responseCode :"
						+ responseCode);
		
		responseMessageCode = responseCode + "";

		return responseGetProductsDetailsBrochureAndVideoURLResponse;

	}

	/**
	 * GETs "user_profile/<dataUid>" with the session headers. For example, uid "7" gives
	 * "<base>user_profile/7".
	 */
	public static String callWebServicesGetUserProfileDetails(String cookie, String dataUid,
			String headerModuleMenu, String callUrlModuleMenu) {

		String urlGetUserProfileDetailsService = "";
		ArrayList<NameValuePair> headersGetUserProfileDetailsService = new ArrayList<NameValuePair>();

		urlGetUserProfileDetailsService = callUrlModuleMenu
				+ "user_profile/" + dataUid;

		headersGetUserProfileDetailsService.add(new BasicNameValuePair("Cookie",
				cookie));

		headersGetUserProfileDetailsService.add(new BasicNameValuePair(
				"X-CSRF-Token", headerModuleMenu));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.GET,
					urlGetUserProfileDetailsService,
					headersGetUserProfileDetailsService, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String responseGetUserProfileDetailsResponse = client.getResponse();

		System.out.println("callWebServicesGetUserProfileDetails response :"
				+ responseGetUserProfileDetailsResponse);

		int responseCode = client.getResponseCode();

		System.out.println("callWebServicesGetUserProfileDetails responseCode :"
						+ responseCode);
		
		responseMessageCode = responseCode + "";

		return responseGetUserProfileDetailsResponse;

	}

	/**
	 * POSTs four form fields to "user_training/retrieve": uid, mobile_size, is_first_time and
	 * unique_device_id. Its status code goes to responseMessageCode, not responseCodeTraining.
	 */
	public static String callWebServicesGetTrainingsDetails(String cookie, String dataUid,
			String customValueForScreenSize, String headerModuleMenu,
			String callUrlModuleMenu, String type, String uniqueDeviceId) {

		String urlGetTrainingDetailsService = "";
		ArrayList<NameValuePair> headersGetTrainingDetailsService = new ArrayList<NameValuePair>();

		ArrayList<NameValuePair> paramsGetTrainingDetailsService = new ArrayList<NameValuePair>();

		urlGetTrainingDetailsService = callUrlModuleMenu
				+ "user_training/retrieve";

		headersGetTrainingDetailsService
				.add(new BasicNameValuePair("Cookie", cookie));

		headersGetTrainingDetailsService.add(new BasicNameValuePair(
				"X-CSRF-Token", headerModuleMenu));

		paramsGetTrainingDetailsService.add(new BasicNameValuePair("uid",
				dataUid));

		paramsGetTrainingDetailsService.add(new BasicNameValuePair(
				"mobile_size", customValueForScreenSize));
		// The "type" argument is what is sent as "is_first_time"; the parameter name differs from
		// the field name.
		paramsGetTrainingDetailsService.add(new BasicNameValuePair(
				"is_first_time", type));

		paramsGetTrainingDetailsService.add(new BasicNameValuePair(
				"unique_device_id", uniqueDeviceId));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST,
					urlGetTrainingDetailsService,
					headersGetTrainingDetailsService,
					paramsGetTrainingDetailsService);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String responseGetTrainingDetailsResponse = client.getResponse();

		System.out.println("callWebServicesGetTrainingsDetails response :"
				+ responseGetTrainingDetailsResponse);

		int responseCode = client.getResponseCode();

		System.out.println("callWebServicesGetTrainingsDetails responseCode :"
				+ responseCode);
		
		responseMessageCode = responseCode + "";

		return responseGetTrainingDetailsResponse;

	}

	/**
	 * POSTs the first-time flag to "training_taken/retrieve". It is the only method here that
	 * stores its status code in responseCodeTraining and leaves responseMessageCode untouched.
	 */
	public static String callWebServicesGetTrainingTakenDetails(String cookie,
			String headerModuleMenu, String type,
			String callUrlModuleMenu) {

		String urlGetTrainingDetailsService = "";
		ArrayList<NameValuePair> headersGetTrainingDetailsService = new ArrayList<NameValuePair>();

		ArrayList<NameValuePair> paramsGetTrainingDetailsService = new ArrayList<NameValuePair>();

		urlGetTrainingDetailsService = callUrlModuleMenu
				+ "training_taken/retrieve";

		headersGetTrainingDetailsService
				.add(new BasicNameValuePair("Cookie", cookie));

		headersGetTrainingDetailsService.add(new BasicNameValuePair(
				"X-CSRF-Token", headerModuleMenu));
		// This endpoint takes the flag under the key "isFirstTime", whereas the training-details
		// call uses "is_first_time". Each key must match what its own endpoint reads.
		paramsGetTrainingDetailsService.add(new BasicNameValuePair(
				"isFirstTime", type));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST,
					urlGetTrainingDetailsService,
					headersGetTrainingDetailsService,
					paramsGetTrainingDetailsService);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String responseGetTrainingDetailsResponse = client.getResponse();

		System.out.println("callWebServicesGetTrainingsDetails response :"
				+ responseGetTrainingDetailsResponse);

		int responseCode = client.getResponseCode();

		System.out.println("callWebServicesGetTrainingsDetails responseCode :"
				+ responseCode);
		
		// Training-taken calls keep their response code apart from the others
		responseCodeTraining = responseCode + "";

		// After this method, callers must read responseCodeTraining. At this point
		// responseMessageCode still holds the code of whatever other call ran last.
		return responseGetTrainingDetailsResponse;

	}

	/**
	 * POSTs to "news/retrieve" with three form fields: nid, mobile_size and unique_device_id. The
	 * raw body is returned.
	 */
	public static String callWebServicesGetNewsList(String cookie,
			String headerModuleMenu, String customValueForScreenSize,
			String callUrlModuleMenu, String type, String uniqueDeviceId) {

		String urlGetNewsListService = "";
		ArrayList<NameValuePair> headersGetNewsListService = new ArrayList<NameValuePair>();

		ArrayList<NameValuePair> paramsGetNewsListService = new ArrayList<NameValuePair>();

		urlGetNewsListService = callUrlModuleMenu + "news/retrieve";

		headersGetNewsListService.add(new BasicNameValuePair("Cookie", cookie));

		headersGetNewsListService.add(new BasicNameValuePair("X-CSRF-Token",
				headerModuleMenu));

		// The "type" argument is sent under the key "nid".
		paramsGetNewsListService.add(new BasicNameValuePair("nid", type));

		paramsGetNewsListService.add(new BasicNameValuePair("mobile_size",
				customValueForScreenSize));

		paramsGetNewsListService.add(new BasicNameValuePair(
				"unique_device_id", uniqueDeviceId));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST, urlGetNewsListService,
					headersGetNewsListService, paramsGetNewsListService);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String responseGetNewsListResponse = client.getResponse();

		System.out.println("callWebServicesGetNewsList response :"
				+ responseGetNewsListResponse);

		int responseCode = client.getResponseCode();

		System.out.println("callWebServicesGetNewsList responseCode :"
				+ responseCode);
		
		responseMessageCode = responseCode + "";

		return responseGetNewsListResponse;

	}

	/**
	 * GETs "session_validate/<dataUid>" with the current cookie and token. The caller judges
	 * whether the session is still valid from responseMessageCode and the body.
	 */
	public static String callWebServicesToValidateSession(String cookie, String dataUid,
			String headerModuleMenu, String callUrlModuleMenu) {

		String urlSessionValidateService = "";
		ArrayList<NameValuePair> headersSessionValidateService = new ArrayList<NameValuePair>();

		// As in the profile call, the uid is appended without a separator of its own, so the base
		// must end with "/".
		urlSessionValidateService = callUrlModuleMenu
				+ "session_validate/" + dataUid;

		headersSessionValidateService.add(new BasicNameValuePair("Cookie",
				cookie));

		headersSessionValidateService.add(new BasicNameValuePair(
				"X-CSRF-Token", headerModuleMenu));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.GET,
					urlSessionValidateService,
					headersSessionValidateService, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String responseGetUserProfileDetailsResponse = client.getResponse();

		System.out.println("callWebServicesToValidateSession response :"
				+ responseGetUserProfileDetailsResponse);

		int responseCode = client.getResponseCode();

		System.out.println("callWebServicesToValidateSession responseCode :"
				+ responseCode);
		
		responseMessageCode = responseCode + "";

		return responseGetUserProfileDetailsResponse;

	}

	/**
	 * Registers a push token by POSTing it to "push_notifications" along with a platform type.
	 */
	public static String callWebServicesTopushNotification(String cookie, String headerModuleMenu,
			String callUrlModuleMenu, String regId) {

		// The platform type is fixed here, so every registration from this method reports the same
		// type whatever the device.
		String androidValue = "android";
		String urlPushNotificationValidation = "";
		ArrayList<NameValuePair> headersPushNotificationService = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> paramsPushNotificationService = new ArrayList<NameValuePair>();

		urlPushNotificationValidation = callUrlModuleMenu + "push_notifications";

		headersPushNotificationService.add(new BasicNameValuePair("Cookie",
				cookie));

		headersPushNotificationService.add(new BasicNameValuePair(
				"X-CSRF-Token", headerModuleMenu));
		// The regId argument is sent as form field "token" exactly as passed. No check is made for
		// null or empty values.
		paramsPushNotificationService.add(new BasicNameValuePair("token",
				regId));
		paramsPushNotificationService.add(new BasicNameValuePair("type",
				androidValue));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST,
					urlPushNotificationValidation,
					headersPushNotificationService,
					paramsPushNotificationService);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String responseGetUserProfileDetailsResponse = client.getResponse();

		System.out.println("callWebServicesTopushNotification response :"
				+ responseGetUserProfileDetailsResponse);

		int responseCode = client.getResponseCode();

		System.out.println("callWebServicesTopushNotification responseCode :"
				+ responseCode);
		
		// As in the other non-training calls, the code stored here replaces whatever the previous
		// call left in responseMessageCode.
		responseMessageCode = responseCode + "";

		return responseGetUserProfileDetailsResponse;

	}

}
