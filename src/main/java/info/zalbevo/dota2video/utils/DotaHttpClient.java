/*
 * The single static client prefixes every path with the server_url string resource. Responses must
 * be passed to a Handler, since callbacks no longer run on the main thread.
 */
package info.zalbevo.dota2video.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import info.zalbevo.dota2video.BaseApplication;
import info.zalbevo.dota2video.R;

/**
 * One shared client for the content API; each path is put after the server_url setting. The
 * library's main-thread handler holds the response handler only weakly, so a response could be
 * dropped once it is collected: the callbacks run on the request's thread instead, and hand their
 * results to the caller's Handler.
 */
public class DotaHttpClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// In synchronous mode the callbacks run on the request thread. Code in them must not touch
		// views, and should post to a Handler.
		responseHandler.setUseSynchronousMode(true);
		// The path is appended as given. For example, "/api/v1/dota2/categorys/" must start with a
		// slash if server_url does not end with one.
		client.get(BaseApplication.getContext().getString(R.string.server_url)
				+ url, params, responseHandler);
	}
}
