package stubserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Stand-in for the association's sign-in web service and its statistics scripts.
 * AuthenticateUser (SOAP 1.1, .NET style): the request's xmlDocStringIn is Base64 of
 * &lt;LoginRequest&gt;&lt;MemberNo/&gt;&lt;Password/&gt;&lt;/LoginRequest&gt;; the member and password are
 * checked against stubs/data/login/users.json and the answer carries AuthenticateUserResult and
 * xmlDocStringOut (the &lt;LoginResponse&gt; document, LoginStatus false for anyone else).
 * Statistics: the app spreads its log calls over numbered copies of one script
 * (statistics/&lt;name&gt;_&lt;n&gt;.php); all of them answer with the file statistics/&lt;name&gt;.php.
 */
class LoginService {

	private static final Pattern NUMBERED_SCRIPT = Pattern.compile("(/statistics/.+)_\\d+\\.php");

	/** Whether the request is a call of the AuthenticateUser SOAP method. */
	static boolean isAuthenticate(String method, String soapAction) {
		return "POST".equals(method) && soapAction != null
				&& soapAction.replace("\"", "").endsWith("/AuthenticateUser");
	}

	/** The file a numbered statistics script answers with, or null when the path is none. */
	static File statisticsScript(File www, String path) {
		Matcher m = NUMBERED_SCRIPT.matcher(path);
		return m.matches() ? new File(www, m.group(1) + ".php") : null;
	}

	/** The SOAP answer to an AuthenticateUser request envelope. */
	static byte[] authenticate(File data, String envelope) throws IOException {
		String memberNo = "", password = "";
		try {
			String in = text(parse(envelope), "xmlDocStringIn");
			Document request = parse(new String(Base64.getMimeDecoder().decode(in), StandardCharsets.UTF_8));
			memberNo = text(request, "MemberNo");
			password = text(request, "Password");
		} catch (Exception e) {
			// an unreadable request is refused like a wrong password
		}
		JSONObject user = null;
		try {
			JSONArray users = new JSONObject(new String(
					Files.readAllBytes(new File(data, "login/users.json").toPath()), StandardCharsets.UTF_8))
					.getJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				JSONObject u = users.getJSONObject(i);
				if (u.getString("memberNo").equals(memberNo) && u.getString("password").equals(password)) {
					user = u;
				}
			}
		} catch (JSONException e) {
			throw new IOException("stubs/data/login/users.json: " + e.getMessage(), e);
		}
		String out = "<?xml version=\"1.0\"?><LoginResponse><LoginStatus>" + (user != null) + "</LoginStatus>"
				+ "<MemberNo>" + escape(memberNo) + "</MemberNo>"
				+ "<Title>" + field(user, "title") + "</Title>"
				+ "<FirstName>" + field(user, "firstName") + "</FirstName>"
				+ "<LastName>" + field(user, "lastName") + "</LastName>"
				+ "<Email>" + field(user, "email") + "</Email></LoginResponse>";
		String answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<AuthenticateUserResponse xmlns=\"http://login.example/\">"
				+ "<AuthenticateUserResult>" + (user != null) + "</AuthenticateUserResult>"
				+ "<xmlDocStringOut>" + escape(out) + "</xmlDocStringOut>"
				+ "</AuthenticateUserResponse></soap:Body></soap:Envelope>";
		return answer.getBytes(StandardCharsets.UTF_8);
	}

	private static String field(JSONObject user, String key) {
		return user == null ? "" : escape(user.optString(key));
	}

	private static Document parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private static String text(Document document, String localName) {
		Node node = document.getElementsByTagNameNS("*", localName).item(0);
		return node == null ? "" : node.getTextContent();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
