package stubserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

/**
 * Stand-in for the news status web service (SOAP 1.1). GetNewsStatus(user_counter) compares the
 * counter the app sent with the server's change counter (stubs/data/news/counter.txt) and answers
 * &lt;return&gt;&lt;counter&gt;flag_counter&lt;/counter&gt;&lt;/return&gt;: flag 1 when the app's copy is
 * out of date (it then downloads news/news.json or news/news.xml, plain files under www), else 0.
 */
class NewsService {

	/** Whether the request is a call of the GetNewsStatus SOAP method. */
	static boolean isStatusCall(String method, String soapAction) {
		return "POST".equals(method) && soapAction != null
				&& soapAction.replace("\"", "").endsWith("GetNewsStatus");
	}

	/** "flag_counter" for the counter the app sent. */
	static String status(File data, String userCounter) throws IOException {
		String counter = new String(Files.readAllBytes(new File(data, "news/counter.txt").toPath()),
				StandardCharsets.UTF_8).trim();
		return (counter.equals(userCounter.trim()) ? "0" : "1") + "_" + counter;
	}

	/** The SOAP answer to a GetNewsStatus request envelope. */
	static byte[] answer(File data, String envelope) throws IOException {
		String userCounter = "";
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Node node = factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(envelope.getBytes(StandardCharsets.UTF_8)))
					.getElementsByTagNameNS("*", "user_counter").item(0);
			userCounter = node == null ? "" : node.getTextContent();
		} catch (Exception e) {
			// an unreadable request counts as an app without news
		}
		String answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<ns1:GetNewsStatusResponse xmlns:ns1=\"urn:NewsService\">"
				+ "<return><counter>" + status(data, userCounter) + "</counter></return>"
				+ "</ns1:GetNewsStatusResponse></soap:Body></soap:Envelope>";
		return answer.getBytes(StandardCharsets.UTF_8);
	}
}
