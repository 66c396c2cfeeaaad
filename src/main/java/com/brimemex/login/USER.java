/*
 * Holds a member's credentials and profile, builds the Base64-encoded login request XML and fills
 * the profile from the service's reply XML. Only the three-argument constructor creates the
 * LoginBehaviour that supplies the request template, so getXmlStringInput needs an instance built
 * that way. StatisticsManager stores the reply with setXmlStringOutput and then calls
 * parseOutputXML, which reads the stored string.
 */
package com.brimemex.login;

import android.content.Context;

import com.brimemex.appbehavior.LoginBehaviour;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.search.Base64;
import com.brimemex.utils.io.LogCatManager;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class USER {

	public String membershipNo;
	public String title;
	public String firstName;
	public String lastName;
	public String email;
	public String password;
	public boolean loginStatus;
	public boolean loginRememebered;
	public String xmlStringInput;
	public String xmlStringOutput;

	private Context context;

	LoginBehaviour loginBehaviour;

	/**
	 * loginBehaviour stays null here, so getXmlStringInput on such an instance throws
	 * NullPointerException.
	 */
	public USER(Context context) {
		this.context = context;
	}

	public USER(String membershipNo, String password, Context context)
			throws ResourceNotFoundOrCorruptException {
		this.context = context;
		this.membershipNo = membershipNo;
		this.password = password;
		this.xmlStringOutput = "";
		loginBehaviour = new LoginBehaviour();
	}

	/**
	 * Both values are escaped so that markup characters in a password cannot alter the template's
	 * structure. The result is Base64-encoded from its platform-default bytes, and the plain XML
	 * stays in xmlStringInput.
	 */
	public String getXmlStringInput() {
		this.xmlStringInput = String.format(
				loginBehaviour.getXmlStringInput(), escapeXml(membershipNo),
				escapeXml(password));
		return Base64.encodeBytes(this.xmlStringInput.getBytes());
	}

	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		// "&" must be replaced first; otherwise the "&" in later entities would be escaped again,
		// so "<" would end up as "&amp;lt;".
		return s.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	public String getXmlStringOutput() {
		return this.xmlStringOutput;
	}

	public void setXmlStringOutput(String outputXml) {
		// Only this exact declaration text is removed; a declaration that carries an encoding
		// attribute is left in place.
		outputXml = outputXml.replace("<?xml version=\"1.0\"?>", "");
		this.xmlStringOutput = outputXml;
	}

	public boolean getLoginStatus() {
		return this.loginStatus;
	}

	public void parseOutputXML() {

		try {

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// reject DTDs where the parser supports it, to keep out external entities
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(this.xmlStringOutput));
			// If a tag is missing, item(0) returns null and getCharacterDataFromElement throws.
			// The catch logs the error, the fields parsed before that tag keep their new values
			// and the later fields stay unchanged.
			Document doc = db.parse(is);

			Element line = (Element) doc.getElementsByTagName("LoginStatus")
					.item(0);
			// parseBoolean ignores case and returns false for anything other than "true".
			this.loginStatus = Boolean
					.parseBoolean(USER.getCharacterDataFromElement(line));

			Element line1 = (Element) doc.getElementsByTagName("MemberNo")
					.item(0);
			this.membershipNo = USER.getCharacterDataFromElement(line1);

			Element line2 = (Element) doc.getElementsByTagName("Title").item(0);
			this.title = USER.getCharacterDataFromElement(line2);

			Element line3 = (Element) doc.getElementsByTagName("FirstName")
					.item(0);
			this.firstName = USER.getCharacterDataFromElement(line3);

			Element line4 = (Element) doc.getElementsByTagName("LastName")
					.item(0);
			this.lastName = USER.getCharacterDataFromElement(line4);

			Element line5 = (Element) doc.getElementsByTagName("Email").item(0);
			this.email = USER.getCharacterDataFromElement(line5);

		} catch (Exception e) {
			LogCatManager.printLog(e);
		}

	}

	/**
	 * Returns the text of the first child only. An empty element has no first child, so it gives
	 * "". A null element throws.
	 */
	public static String getCharacterDataFromElement(Element e) {
		Node child = e.getFirstChild();
		if (child instanceof CharacterData) {
			CharacterData cd = (CharacterData) child;
			return cd.getData();
		}
		return "";
	}

}
