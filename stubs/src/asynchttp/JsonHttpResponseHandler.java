package asynchttp;

/**
 * Stand-in for the SDK's repackaged copy of android-async-http: hands on to loopj's JsonHttpResponseHandler.
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
}
