/*
 * Sends blocking HTTP requests to a fixed base URL and returns the response body as a string. Each
 * call builds a fresh client that follows the JVM's default proxy selector. GET appends a query
 * string to the base URL, while POST sends form fields to the same address without the question
 * mark. Both return "" for a 404, null on any exception, and the raw body for every other status.
 */
package com.soldetix.grand.http;

import android.util.Log;

import java.net.ProxySelector;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
	
	private static HttpHelper instance = null;

	public static String baseUrl = "http://www.api.example/rest/json/?";

	/**
	 * relativeUrl must be the query string alone, because baseUrl already ends with "?"; for
	 * example, "a=1&b=2" is appended as is.
	 */
	public String httpGet(String relativeUrl) {	
		String ret = "";
		try {
			//实例化HttpClient对象
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
			// Connect and read timeouts here are 60000 ms, ten times those used by httpPost.
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,  60000);
			
			HttpGet httpGet = new HttpGet(baseUrl + relativeUrl);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			// Every status other than 404, including server errors, yields the response body.
			if (httpResponse.getStatusLine().getStatusCode() != 404)
				ret = EntityUtils.toString(httpResponse.getEntity());	
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		Log.e("tester",ret.toString());
		return ret;
	}

	public String httpPost(List<NameValuePair> nvps) {
		String ret = "";
		
		try {
			//实例化HttpClient对象
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,  6000);
			
			// replace strips every "?" from baseUrl, leaving the bare endpoint, since the fields
			// travel in the body.
			HttpPost httpPost = new HttpPost(baseUrl.replace("?", ""));
			
			// Fields are URL-encoded as UTF-8 form data.
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() != 404)
				ret = EntityUtils.toString(httpResponse.getEntity());			
		}
		catch (Exception e) {
			Log.e("tester", "error.Http_Post:" + e.toString());
			return null;
		}
		Log.e("tester", "ret:" + ret);
		return ret;
	}
	
}
