package stubserver;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the DocCheck sign-in service (login.doccheck.com), which can't be had here.
 * GET /code/&lt;country&gt;/&lt;loginId&gt;/&lt;template&gt;/ answers the sign-in page
 * stubs/data/doccheck/login.html; the POST of its form (username, password) is checked against
 * stubs/data/doccheck/users.json and answered with a page that sends the browser on to
 * doccheck://login?result=ok, or doccheck://login?result=failed for anyone else.
 */
class DocCheckService {

	/** Whether the path is the sign-in page of a login id. */
	static boolean isSignIn(String path) {
		return path.matches("/code/[a-z]+/\\d+/[^/]+/");
	}

	static byte[] answer(File data, String method, String form) throws IOException {
		if (!"POST".equals(method)) {
			return Files.readAllBytes(new File(data, "doccheck/login.html").toPath());
		}
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String result = "failed";
		try {
			JSONArray users = new JSONObject(new String(Files.readAllBytes(
					new File(data, "doccheck/users.json").toPath()), StandardCharsets.UTF_8)).getJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				JSONObject user = users.getJSONObject(i);
				if (user.getString("username").equals(fields.get("username"))
						&& user.getString("password").equals(fields.get("password"))) {
					result = "ok";
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		String next = "doccheck://login?result=" + result;
		return ("<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + next + "\"></head><body><a href=\""
				+ next + "\">" + next + "</a></body></html>").getBytes(StandardCharsets.UTF_8);
	}
}
