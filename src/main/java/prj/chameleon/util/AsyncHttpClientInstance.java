/*
 * One AsyncHttpClient created at class load and shared by every caller. post hands each request to
 * it, so all requests share its settings, and the handler is called back asynchronously.
 */
package prj.chameleon.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * SDK 内共用的一个 http 客户端
 */
public class AsyncHttpClientInstance {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
		client.post(url, params, handler);
	}
}
