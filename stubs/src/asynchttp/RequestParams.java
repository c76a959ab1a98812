package asynchttp;

/**
 * Stand-in for the SDK's repackaged copy of android-async-http: hands on to loopj's RequestParams.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
