package mobi.evnevik.android.cm.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Abstraction of HTTP post.
 */
public final class HttpPoster {

	/**
	 * Body of the most recent response, shared across all calls; each post replaces it, so the
	 * caller must read it before posting again.
	 */
	public static InputStream responseStream;
	
	/**
	 * Posts data to a given URL 
	 * 
	 * @param url the target URL
	 * @param dataFields the data fields.
	 * @param charSet the character set used to encode the data fields
	 * @return the HTTP status code of the response
	 */
	public static int postForm(String url, 
			List dataFields, 
			String charSet) throws IOException {
		BasicHttpParams httpParams = new BasicHttpParams();
		// Thirty seconds each for connecting and for waiting between reads; either timeout
		// surfaces as an IOException.
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);

		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity( new UrlEncodedFormEntity(dataFields, charSet) );
		
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		
		HttpResponse response = httpClient.execute(httpPost);
		HttpEntity responseEntity = response.getEntity();
		responseStream = responseEntity.getContent();
		
		// Any status code is returned without checks, and non-2xx responses still replace
		// responseStream.
		return response.getStatusLine().getStatusCode();
	}

}
