package in.garmevo.app.webservices;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import in.garmevo.app.webservices.WebserviceClient.RequestMethod;

/**
 * webservice client for Pitch Perfect.
 */
public class WebServicesPitchPerfectUtil {

	/**
	 * Holds the HTTP status code, as text, of the most recent call made through any method here
	 * except the customer count call. Every call overwrites it, so callers must read it straight
	 * after the call they care about and before starting another. It is a plain static field with
	 * no synchronisation, so calls made from several threads share this one value.
	 */
	public static String responseMessageCode;
	/**
	 * Only callWebserviceToGetCustomerCount writes this. A customer count call therefore leaves
	 * responseMessageCode holding the code of whatever call ran before it.
	 */
	public static String customerCountMessageCode;

	/**
	 * call customer list webservice to fetch all customer list details.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param isFirstTime
	 *            - fetch the data is first time or from last fetched date.
	 * @param url
	 *            - provide the server url.
	 * @param uniuqeDeviceId
	 *            - provide the device unique id.
	 * @return - return webserver response string which is a result of web
	 *         service request.
	 */
	public static String callWebserviceCustomerList(String cookie,
			String token, String isFirstTime, String url,
			String uniuqeDeviceId) {
		// Each method builds its own header list, parameter list and client. No request state
		// carries over from one call to the next.
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> paramsService = new ArrayList<NameValuePair>();
		String jsonGetCustomerListResponse = "";

		// The base url is joined with no separator, so it must end with a slash. A base ending in
		// "api/" gives "api/customer/retrieve".
		String customerListUrl = url + "customer/retrieve";

		// Every request sends the session cookie and the CSRF token as headers. Both go out as
		// given, with no check for null or empty values.
		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));
		// isFirstTime is sent as a plain string form value, not as a boolean.
		paramsService.add(new BasicNameValuePair("isFirstTime", isFirstTime));
		paramsService.add(new BasicNameValuePair("unique_device_id",
				uniuqeDeviceId));

		WebserviceClient client = new WebserviceClient();
		try {
			// A thrown exception is printed and not rethrown. The method then still reads the
			// message, body and code from the client, so callers see a failed request only through
			// responseMessageCode and whatever body the client holds.
			client.CallWebservice(RequestMethod.POST, customerListUrl,
					headerServices, paramsService);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String message = client.getMessage();
		System.out
				.println("jsonGetCustomerListResponse message :" + message);
		jsonGetCustomerListResponse = client.getResponse();

		int responseCode = client.getResponseCode();
		// The int code is stored as text, so 200 becomes "200". Callers compare strings, not
		// numbers.
		responseMessageCode = (responseCode) + "";

		return jsonGetCustomerListResponse;
	}

	/**
	 * call customer schedule list webservice to fetch the schedule list.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param isFirstTime
	 *            - not sent to the server.
	 * @param url
	 *            - provide the server url.
	 * @return - return webserver response string which is a result of web
	 *         service request.
	 */
	public static String callWebserviceCustomerScheduleList(String cookie,
			String token, String isFirstTime, String url) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		String jsonCustomerScheduleListResponse = "";

		// isFirstTime is accepted here but never added to the request. This endpoint is a GET with
		// no parameters, which is why the call below passes a null parameter list.
		String customerListUrl = url + "schedule_list";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.GET, customerListUrl,
					headerServices, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String message = client.getMessage();
		System.out.println("jsonCustomerScheduleListResponse message :"
				+ message);
		jsonCustomerScheduleListResponse = client.getResponse();
		System.out.println("jsonCustomerScheduleListResponse response :"
				+ jsonCustomerScheduleListResponse);
		int responseCode = client.getResponseCode();
		System.out.println("jsonCustomerScheduleListResponse responseCode :"
				+ responseCode);
		// Overwrites the code left by any earlier call, as every method here except the customer
		// count call does.
		responseMessageCode = (responseCode) + "";

		return jsonCustomerScheduleListResponse;
	}

	/**
	 * call customer pitch list webservice to fetch the pitch list.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the service url.
	 * @return - return webserver response string which is a result of web
	 *         service request.
	 */
	public static String callWebserviceCustomerPitchList(String cookie,
			String token, String url) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		String jsonCustomerPitchListResponse = "";

		// The base url must end with a slash here too: a base ending in "api/" gives
		// "api/pitch_list".
		String customerPitchListUrl = url + "pitch_list";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.GET, customerPitchListUrl,
					headerServices, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String message = client.getMessage();
		System.out.println("jsonCustomerPitchListResponse message :" + message);
		jsonCustomerPitchListResponse = client.getResponse();
		System.out.println("jsonCustomerPitchListResponse response :"
				+ jsonCustomerPitchListResponse);
		int responseCode = client.getResponseCode();
		System.out.println("jsonCustomerPitchListResponse responseCode :"
				+ responseCode);
		responseMessageCode = (responseCode) + "";

		return jsonCustomerPitchListResponse;
	}

	/**
	 * call customer pitch item - activity list webservice to fetch the pitch
	 * item list.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the service url.
	 * @return - return webserver response string which is a result of web
	 *         service request.
	 */
	public static String callWebserviceCustomerPitchItemList(String cookie,
			String token, String url) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		String jsonCustomerPitchItemListResponse = "";

		// A GET with headers only. A base ending in "api/" gives "api/pitch_item_list".
		String customerPitchItemListUrl = url + "pitch_item_list";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.GET,
					customerPitchItemListUrl, headerServices, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String message = client.getMessage();
		System.out.println("jsonCustomerPitchItemListResponse message :"
				+ message);
		jsonCustomerPitchItemListResponse = client.getResponse();
		System.out.println("jsonCustomerPitchItemListResponse response :"
				+ jsonCustomerPitchItemListResponse);
		int responseCode = client.getResponseCode();
		System.out.println("jsonCustomerPitchItemListResponse responseCode :"
				+ responseCode);
		responseMessageCode = (responseCode) + "";

		return jsonCustomerPitchItemListResponse;
	}

	/**
	 * call Question list webservice to fetch all question list details.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the service url.
	 * @return - return webserver response string which is a result of web
	 *         service request.
	 */
	public static String callWebserviceQuestionList(String cookie,
			String token, String url) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		String jsonQuestionListResponse = "";

		// A base ending in "api/" gives "api/audit_questions".
		String qusetionListUrl = url + "audit_questions";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.GET, qusetionListUrl,
					headerServices, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String message = client.getMessage();
		System.out.println("jsonQuestionListResponse message :" + message);
		jsonQuestionListResponse = client.getResponse();
		System.out.println("jsonQuestionListResponse response :"
				+ jsonQuestionListResponse);
		int responseCode = client.getResponseCode();
		System.out.println("jsonQuestionListResponse responseCode :"
				+ responseCode);
		responseMessageCode = (responseCode) + "";

		return jsonQuestionListResponse;
	}

	/**
	 * call webservice To Post Pitch Data To Server data in json format.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the server url.
	 * @param data
	 *            - provide json type of postData.
	 * @return - return webserver response string which is a result of web
	 *         service request.
	 */
	public static String callWebServicesPostPitchDataToServer(String cookie,
			String token, String url, JSONArray data) {

		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> paramsService = new ArrayList<NameValuePair>();
		String jsonQuestionListResponse = "";

		// A base ending in "api/" gives "api/insertcheckin/checkin_detail_insert".
		String sendPitchDataUrl = url + "insertcheckin/checkin_detail_insert";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));

		JSONObject json_head = new JSONObject();
		try {
			json_head.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The array is serialised to JSON text and sent as a single form field named "data". A
		// null array throws NullPointerException here, before any request is made.
		paramsService.add(new BasicNameValuePair("data", data.toString()));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST, sendPitchDataUrl,
					headerServices, paramsService);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String message = client.getMessage();
		System.out.println("PostPitchDataToServer message :" + message);
		jsonQuestionListResponse = client.getResponse();
		System.out.println("PostPitchDataToServer response :"
				+ jsonQuestionListResponse);
		int responseCode = client.getResponseCode();
		System.out.println("PostPitchDataToServer responseCode :"
				+ responseCode);
		// The code is stored even when the call above threw, so callers check it before trusting
		// the returned body.
		responseMessageCode = (responseCode) + "";

		return jsonQuestionListResponse;

	}

	/**
	 * call webservice To get the detailing document list.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the server url.
	 * @return - return webserver response string which is a result of web
	 *         service request.
	 */
	public static String callWebserviceToGetDetailingDocumentList(
			String cookie, String token, String url) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		String jsonDetailingDocumetListResponse = "";

		// A GET with headers only. A base ending in "api/" gives "api/detailing_document".
		String detailingDocumentListUrl = url + "detailing_document";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.GET,
					detailingDocumentListUrl, headerServices, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String message = client.getMessage();
		System.out.println("jsonDetailingDocumetListResponse message :"
				+ message);
		jsonDetailingDocumetListResponse = client.getResponse();
		System.out.println("jsonDetailingDocumetListResponse response :"
				+ jsonDetailingDocumetListResponse);
		int responseCode = client.getResponseCode();
		System.out.println("jsonDetailingDocumetListResponse responseCode :"
				+ responseCode);
		responseMessageCode = (responseCode) + "";
		return jsonDetailingDocumetListResponse;

	}

	/**
	 * call webservice To get KYC Node id of a customer.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the server url.
	 * @param cid
	 *            - provide the customer id appended to the url.
	 * @return - return json string which is a result of web service request.
	 */
	public static String callWebserviceToGetKYCNodeId(String cookie,
			String token, String url, String cid) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		String jsonDetailingDocumetListResponse = "";

		// cid is appended as a raw path segment with no encoding, so it must not contain "/",
		// spaces or other characters that change the path. A cid of "42" gives url + "kyc/42". A
		// null cid is concatenated as the text "null".
		String kycNodeUrl = url + "kyc/" + cid;

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.GET, kycNodeUrl,
					headerServices, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String message = client.getMessage();
		System.out.println("jsonKYCNodeIdResponse message :" + message);
		jsonDetailingDocumetListResponse = client.getResponse();
		System.out.println("jsonKYCNodeIdResponse response :"
				+ jsonDetailingDocumetListResponse);
		int responseCode = client.getResponseCode();
		System.out.println("jsonKYCNodeIdResponse responseCode :"
				+ responseCode);
		responseMessageCode = (responseCode) + "";
		return jsonDetailingDocumetListResponse;

	}

	/**
	 * call webservice To get pitch wizard data.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the server url.
	 * @param isFirstTime
	 *            - fetch the data is first time or from last fetched date.
	 * @param uniqueDeviceId
	 *            - provide the device unique id.
	 * @return - return json string which is a result of web service request.
	 */
	public static String callWebserviceToGetPitchWizardData(String cookie,
			String token, String url, String isFirstTime, String uniqueDeviceId) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> paramServices = new ArrayList<NameValuePair>();
		String pitchWizardDataListResponse = "";

		// This is a POST, unlike the plain list fetches. isFirstTime and unique_device_id travel
		// as form fields in the order they are added.
		String pitchWizardUrl = url + "pitch_wizard/retrieve";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));

		paramServices.add(new BasicNameValuePair("isFirstTime", isFirstTime));
		paramServices.add(new BasicNameValuePair("unique_device_id",
				uniqueDeviceId));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST, pitchWizardUrl,
					headerServices, paramServices);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String message = client.getMessage();
		System.out.println("jsonPitchWizardResponse message :" + message);
		pitchWizardDataListResponse = client.getResponse();
		System.out.println("jsonPitchWizardResponse response :"
				+ pitchWizardDataListResponse);
		int responseCode = client.getResponseCode();
		System.out.println("jsonPitchWizardResponse responseCode :"
				+ responseCode);
		responseMessageCode = (responseCode) + "";

		return pitchWizardDataListResponse;

	}

	/**
	 * call webservice To get Code search data.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the server url.
	 * @param skuValue
	 *            - provide the product sku value to fetch data details.
	 * @return - return json string which is a result of web service request.
	 */
	public static String callWebserviceToGetCodeSearchData(String cookie,
			String token, String url, String skuValue) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> paramServices = new ArrayList<NameValuePair>();
		String codeSearchListResponse = "";
		String codeSearchUrl = url + "sku_code_search/retrieve";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));
		// The sku value is sent as the "sku" form field with no check, so an empty value still
		// produces a request.
		paramServices.add(new BasicNameValuePair("sku", skuValue));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST, codeSearchUrl,
					headerServices, paramServices);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String message = client.getMessage();
		System.out.println("jsonCodeSearchResponse message :" + message);
		codeSearchListResponse = client.getResponse();
		int responseCode = client.getResponseCode();
		System.out.println("jsonCodeSearchResponse responseCode :"
				+ responseCode);
		responseMessageCode = (responseCode) + "";

		return codeSearchListResponse;

	}

	/**
	 * call webservice To get Procedure layer list data.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the server url.
	 * @param procedureEmpty
	 *            - provide data parameter with empty value.
	 * @return - return json string which is a result of web service request
	 */
	public static String callWebserviceToGetProcedureLayerListData(
			String cookie, String token, String url, String procedureEmpty) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> paramServices = new ArrayList<NameValuePair>();
		String procedureLayerListResponse = "";

		String procedureLayerListUrl = url + "procedure_layers/retrieve";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));

		// The "data" field is always sent, carrying procedureEmpty unchanged.
		paramServices.add(new BasicNameValuePair("data", procedureEmpty));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST, procedureLayerListUrl,
					headerServices, paramServices);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String message = client.getMessage();
		System.out.println("jsonProcedureLayerListResponse message :" + message);
		procedureLayerListResponse = client.getResponse();
		System.out.println("jsonProcedureLayerListResponse response :"
				+ procedureLayerListResponse);
		int responseCode = client.getResponseCode();
		System.out.println("jsonProcedureLayerListResponse responseCode :"
				+ responseCode);
		responseMessageCode = (responseCode) + "";

		return procedureLayerListResponse;

	}

	/**
	 * call webservice To get Pending meeting list data.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the server url.
	 * @return - return json string which is a result of web service request.
	 */
	public static String callWebserviceToGetPendingMeetingListData(
			String cookie, String token, String url) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		String pendingMeetingListResponse = "";

		// This requests the same "schedule_list" endpoint, with GET and the same headers, as
		// callWebserviceCustomerScheduleList. The two differ only in what they log.
		String procedureLayerListUrl = url + "schedule_list";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.GET, procedureLayerListUrl,
					headerServices, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String message = client.getMessage();
		System.out.println("jsonPendingMeetingListResponse message :" + message);
		pendingMeetingListResponse = client.getResponse();
		int responseCode = client.getResponseCode();
		System.out.println("jsonPendingMeetingListResponse responseCode :"
				+ responseCode);
		responseMessageCode = (responseCode) + "";

		return pendingMeetingListResponse;

	}

	/**
	 * call webservice To get Surgical KYC list data
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the server url.
	 * @param isFirstTime
	 *            - fetch the data is first time or from last fetched date.
	 * @return - return json string which is a result of web service request
	 */
	public static String callWebserviceToGetSurgicalKYCListData(String cookie,
			String token, String url, String isFirstTime) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> paramServices = new ArrayList<NameValuePair>();
		String surgicalKYCListResponse = "";

		String procedureLayerListUrl = url + "surgical_kyc_data/retrieve";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));

		// Only isFirstTime is sent here; unlike the customer list call, no device id is added.
		paramServices.add(new BasicNameValuePair("isFirstTime", isFirstTime));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST, procedureLayerListUrl,
					headerServices, paramServices);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		surgicalKYCListResponse = client.getResponse();
		int responseCode = client.getResponseCode();
		System.out.println("jsonSurgicalKYCListDataResponse responseCode :"
				+ responseCode);
		responseMessageCode = (responseCode) + "";

		return surgicalKYCListResponse;

	}

	/**
	 * call webservice To get Pending meeting list update data.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the server url.
	 * @param uniqueDeviceId
	 *            - provide the device unique id.
	 * @return - return json string which is a result of web service request
	 */
	public static String callWebserviceToGetPendingMeetingUpdateListData(
			String cookie, String token, String url, String uniqueDeviceId) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> paramServices = new ArrayList<NameValuePair>();
		String pendingMeetingListResponse = "";

		// The only parameter is unique_device_id. A base ending in "api/" gives
		// "api/schedule_update".
		String procedureLayerListUrl = url + "schedule_update";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));
		paramServices.add(new BasicNameValuePair("unique_device_id",
				uniqueDeviceId));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST, procedureLayerListUrl,
					headerServices, paramServices);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		pendingMeetingListResponse = client.getResponse();
		int responseCode = client.getResponseCode();
		responseMessageCode = (responseCode) + "";

		return pendingMeetingListResponse;

	}

	/**
	 * call webservice To get Report - Summarization data.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the server url.
	 * @return - return json string which is a result of web service request
	 */
	public static String callWebserviceToGetReportListData(String cookie,
			String token, String url) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		String pendingMeetingListResponse = "";

		String procedureLayerListUrl = url + "report/retrieve";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));

		WebserviceClient client = new WebserviceClient();
		try {
			// A POST with a null parameter list, so the request carries only the two headers.
			client.CallWebservice(RequestMethod.POST, procedureLayerListUrl,
					headerServices, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		pendingMeetingListResponse = client.getResponse();
		int responseCode = client.getResponseCode();
		responseMessageCode = (responseCode) + "";

		return pendingMeetingListResponse;

	}

	/**
	 * call webservice To get POB Report data.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the server url.
	 * @param isFirstTime
	 *            - provide Boolean string value.
	 * @return - return json string which is a result of web service request
	 */
	public static String callWebserviceToGetPOBReportListData(String cookie,
			String token, String url, String isFirstTime) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> paramServices = new ArrayList<NameValuePair>();
		String pendingMeetingListResponse = "";

		String procedureLayerListUrl = url + "pob_report/retrieve";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));

		// isFirstTime is sent as text, for example "true" or "false".
		paramServices.add(new BasicNameValuePair("isFirstTime", isFirstTime));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST, procedureLayerListUrl,
					headerServices, paramServices);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		pendingMeetingListResponse = client.getResponse();
		int responseCode = client.getResponseCode();
		responseMessageCode = (responseCode) + "";
		System.out.println("POB report response==>>" + pendingMeetingListResponse);
		// responseMessageCode is already set at this point, so this line logs the code of this
		// call.
		System.out.println("POB report response CODEEE==>>" + responseMessageCode);
		return pendingMeetingListResponse;

	}

	/**
	 * call webservice To get Demo Graphic KYC Field Config data.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the server url.
	 * @param uniqueDeviceId
	 *            - provide the mobile unique device id value.
	 * @param isFirstTime
	 *            - fetch the data is first time or from last fetched date.
	 * @return - return json string which is a result of web service request
	 */
	public static String callWebserviceToGetDemoGraphicKYCFieldConfigData(
			String cookie, String token, String url, String uniqueDeviceId,
			String isFirstTime) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> paramServices = new ArrayList<NameValuePair>();
		String configFieldListResponse = "";

		// This POST sends both unique_device_id and isFirstTime, in that order.
		String configFieldUrl = url + "demo_kyc_fields/retrieve";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));

		paramServices.add(new BasicNameValuePair("unique_device_id",
				uniqueDeviceId));
		paramServices.add(new BasicNameValuePair("isFirstTime", isFirstTime));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST, configFieldUrl,
					headerServices, paramServices);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		configFieldListResponse = client.getResponse();
		int responseCode = client.getResponseCode();
		responseMessageCode = (responseCode) + "";

		return configFieldListResponse;

	}

	/**
	 * call webservice To upload Demo Graphic KYC data.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the server url.
	 * @param uniqueDeviceId
	 *            - provide the mobile unique device id value.
	 * @return - return json string which is a result of web service request
	 */
	public static String callWebserviceToUploadDemoGraphicKYCData(
			String cookie, String token, String url, String uniqueDeviceId) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> paramServices = new ArrayList<NameValuePair>();
		String configFieldListResponse = "";

		// This posts to the same "demo_kyc_fields/retrieve" endpoint as
		// callWebserviceToGetDemoGraphicKYCFieldConfigData. The only difference in the request is
		// that isFirstTime is left out.
		String configFieldUrl = url + "demo_kyc_fields/retrieve";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));

		paramServices.add(new BasicNameValuePair("unique_device_id",
				uniqueDeviceId));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST, configFieldUrl,
					headerServices, paramServices);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		configFieldListResponse = client.getResponse();
		int responseCode = client.getResponseCode();
		responseMessageCode = (responseCode) + "";

		return configFieldListResponse;

	}

	/**
	 * call webservice To get Demo Graphic KYC data.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the server url.
	 * @param uniqueDeviceId
	 *            - provide the mobile unique device id value.
	 * @param isFirstTime
	 *            - fetch the data is first time or from last fetched date.
	 * @return - return json string which is a result of web service request
	 */
	public static String callWebserviceToGetDemoGraphicKYCFieldData(
			String cookie, String token, String url, String uniqueDeviceId,
			String isFirstTime) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> paramServices = new ArrayList<NameValuePair>();
		String demoKYCResponse = "";

		// This endpoint differs from the config call: "demographic_kyc_data" here,
		// "demo_kyc_fields" there. A base ending in "api/" gives
		// "api/demographic_kyc_data/retrieve".
		String configFieldUrl = url + "demographic_kyc_data/retrieve";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));

		paramServices.add(new BasicNameValuePair("unique_device_id",
				uniqueDeviceId));
		paramServices.add(new BasicNameValuePair("isFirstTime", isFirstTime));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST, configFieldUrl,
					headerServices, paramServices);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		demoKYCResponse = client.getResponse();
		int responseCode = client.getResponseCode();
		responseMessageCode = (responseCode) + "";

		return demoKYCResponse;

	}

	/**
	 * call webservice To get synergy form data.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the server url.
	 * @param isFirstTime
	 *            - fetch the data is first time or from last fetched date.
	 * @return - return json string which is a result of web service request
	 */
	public static String callWebserviceToGetSynergyForm(String cookie,
			String token, String url, String isFirstTime) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> paramServices = new ArrayList<NameValuePair>();
		String synergyFormResponse = "";

		// A base ending in "api/" gives "api/synergy_form_fields/retrieve". Only isFirstTime is
		// sent.
		String configFieldUrl = url + "synergy_form_fields/retrieve";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));

		paramServices.add(new BasicNameValuePair("isFirstTime", isFirstTime));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST, configFieldUrl,
					headerServices, paramServices);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		synergyFormResponse = client.getResponse();
		int responseCode = client.getResponseCode();
		responseMessageCode = (responseCode) + "";

		return synergyFormResponse;

	}

	/**
	 * call webservice To get Customer Count details.
	 * 
	 * @param cookie
	 *            - provide the user cookies.
	 * @param token
	 *            - provide the server Token.
	 * @param url
	 *            - provide the server url.
	 * @param isFirstTime
	 *            - fetch the data is first time or from last fetched date.
	 * @return - return json string which is a result of web service request
	 */
	public static String callWebserviceToGetCustomerCount(String cookie,
			String token, String url, String isFirstTime) {
		ArrayList<NameValuePair> headerServices = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> paramServices = new ArrayList<NameValuePair>();
		String demoKYCResponse = "";

		String configFieldUrl = url + "customer_count/retrieve";

		headerServices.add(new BasicNameValuePair("Cookie", cookie));
		headerServices.add(new BasicNameValuePair("X-CSRF-Token", token));

		paramServices.add(new BasicNameValuePair("isFirstTime", isFirstTime));

		WebserviceClient client = new WebserviceClient();
		try {
			client.CallWebservice(RequestMethod.POST, configFieldUrl,
					headerServices, paramServices);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		demoKYCResponse = client.getResponse();
		int responseCode = client.getResponseCode();
		// This writes customerCountMessageCode, not responseMessageCode, so callers of this method
		// must check that field. The shared field keeps whatever the previous call stored.
		customerCountMessageCode = (responseCode) + "";

		return demoKYCResponse;

	}

}
