// Stands in for the app's backend server (not available): one message code's business logic.
package stubserver;

import com.android.wjh.json.JSONObject;

/**
 * Answers one message code. req is the decrypted request body; the returned object holds
 * returnCode, returnMsg and the reply's own fields (StubServer adds messageCode and requestEnd).
 * Build it with StubServer.ok() / StubServer.fail(code, msg). Runs with the State locked.
 */
public interface Handler {
	JSONObject handle(JSONObject req, State st) throws Exception;
}
