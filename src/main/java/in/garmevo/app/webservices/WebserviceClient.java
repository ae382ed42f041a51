package in.garmevo.app.webservices;

import in.garmevo.app.constant.GarmevoConstant;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Makes one HTTP request for WebserviceGarmevoUtil and WebServicesPitchPerfectUtil and keeps what
 * came back: the status code, the status text and the body. Make a new client for each call.
 */
public class WebserviceClient {

	public enum RequestMethod {
		GET, POST
	}

	/** HTTP status of the last call; 0 when no answer came. */
	private int responseCode;
	/** Status text of the last call ("OK" and the like), or the error when no answer came. */
	private String message = "";
	/** Body of the last call, whatever its status; "" when no answer came. */
	private String response = "";

	public String getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * Sends the request to url with each header as given. Params go in the query string of a
	 * GET and as a UTF-8 form (application/x-www-form-urlencoded) body of a POST; either list may
	 * be null. When the exchange fails, the code is 0, the body "", the message the error, and
	 * the error is thrown on to the caller.
	 */
	public void CallWebservice(RequestMethod method, String url,
			ArrayList<NameValuePair> headers, ArrayList<NameValuePair> params)
			throws Exception {
		HttpRequestBase request;
		switch (method) {
		case GET:
			String query = "";
			if (params != null && !params.isEmpty()) {
				query = (url.contains("?") ? "&" : "?")
						+ URLEncodedUtils.format(params, GarmevoConstant.ENCODING);
			}
			request = new HttpGet(url + query);
			break;
		case POST:
		default:
			HttpPost post = new HttpPost(url);
			if (params != null) {
				post.setEntity(new UrlEncodedFormEntity(params, GarmevoConstant.ENCODING));
			}
			request = post;
			break;
		}
		if (headers != null) {
			for (NameValuePair header : headers) {
				request.addHeader(header.getName(), header.getValue());
			}
		}
		executeRequest(request);
	}

	private void executeRequest(HttpRequestBase request) throws IOException {
		responseCode = 0;
		message = "";
		response = "";
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = client.execute(request);
			responseCode = httpResponse.getStatusLine().getStatusCode();
			String reason = httpResponse.getStatusLine().getReasonPhrase();
			message = reason != null ? reason : "";
			HttpEntity entity = httpResponse.getEntity();
			if (entity != null) {
				response = EntityUtils.toString(entity, GarmevoConstant.ENCODING);
			}
		} catch (IOException e) {
			responseCode = 0;
			message = e.toString();
			response = "";
			throw e;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
