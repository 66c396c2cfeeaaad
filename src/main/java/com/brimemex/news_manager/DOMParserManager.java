/*
 * Reads a news XML file once, in the constructor, into a list of NewsProfile entries. Each entry
 * is checked against NewsDataBaseHandler: the visited flag is copied into the profile, and entries
 * the database marks as deleted are left out. An encrypted layout (nid elements with Base64
 * children) and a plain layout (Newsdemo elements) are handled by separate branches. Parse and IO
 * errors are only logged, leaving whatever entries were collected.
 */
package com.brimemex.news_manager;

import com.brimemex.search.Base64;
import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DOMParserManager {
	/**
	 * Filled only by parseXml; each call appends to it, so calling parseXml again adds duplicate
	 * entries.
	 */
	private ArrayList<NewsProfile> newsProfileList;
	String file;
	NewsDataBaseHandler dbnbHandler;
	/**
	 * Only the exact string "true" selects the encrypted layout; any other value, including
	 * "TRUE", selects the plain layout, and a null value fails at the equals call.
	 */
	String encrption = "false";

	/** Loads the xml and collects all news that are not deleted */
	public DOMParserManager(String filePath, NewsDataBaseHandler dbHanlder,
            String isEnc) {
		file = filePath;
		dbnbHandler = dbHanlder;
		encrption = isEnc;
		newsProfileList = new ArrayList<NewsProfile>();
		// Parsing xml
		parseXml();

	}

	public void parseXml() {
		File newsFile = new File(file);

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Keep external entities out of the parsed document
		try {
			// When the factory does not support this feature, the fallback only turns off entity
			// expansion.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			dbf.setExpandEntityReferences(false);
		}
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(newsFile);
			doc.getDocumentElement().normalize();
			// In encrypted mode each nid element must contain newsid, date, mainT and news
			// children whose text is Base64.
			if (encrption.equals("true")) {
				NodeList nodeLst = doc.getElementsByTagName("nid");
				for (int temp = 0; temp < nodeLst.getLength(); temp++) {
					Node fstNode = nodeLst.item(temp);
					if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
						Element fstElm = (Element) fstNode;

						String str = getDecryptedVersion(
								fstElm.getElementsByTagName("newsid")
										.item(0).getTextContent());
						// Hyphens and the numeric minus entity are removed after decoding, so a
						// decoded id "ab-c" is looked up as "abc".
						str = str.replace("-", "");
						str = str.replace("&#8722;", "");
						boolean isvisited;

						if (dbnbHandler.isNewsToolVisited(str.trim())) {
							isvisited = true;
						} else
							isvisited = false;

						// Lookups use the trimmed id, but the stored id is not trimmed; every
						// field gets the same decode-and-strip treatment as the id.
						if (!dbnbHandler.isNewsToolDeleted(str.trim())) {
							newsProfileList
									.add(new NewsProfile(
													getDecryptedVersion(fstElm
															.getElementsByTagName("newsid")
															.item(0)
															.getTextContent()).replace(
															"-", "")
															.replace(
																	"&#8722;",
																	""),
													getDecryptedVersion(fstElm
															.getElementsByTagName("date")
															.item(0)
															.getTextContent()).replace(
															"-", "")
															.replace(
																	"&#8722;",
																	""),
													getDecryptedVersion(fstElm
															.getElementsByTagName("mainT")
															.item(0)
															.getTextContent()).replace(
															"-", "")
															.replace(
																	"&#8722;",
																	""),
													getDecryptedVersion(fstElm
															.getElementsByTagName("news")
															.item(0)
															.getTextContent()).replace(
															"-", "")
															.replace(
																	"&#8722;",
																	""), "1",
													isvisited));
						}

					}
				}
			} else {
				// In the plain layout the text is used as-is; each Newsdemo element must contain
				// news_id, upload_date, news_title and news_content children.
				NodeList nodeLst = doc.getElementsByTagName("Newsdemo");
				for (int temp = 0; temp < nodeLst.getLength(); temp++) {
					Node fstNode = nodeLst.item(temp);
					if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
						Element fstElm = (Element) fstNode;
						String news_id = fstElm
								.getElementsByTagName("news_id")
								.item(0).getTextContent();
						boolean isvisited;
						if (dbnbHandler.isNewsToolVisited(news_id.trim())) {
							isvisited = true;
						} else {
							isvisited = false;
						}
						// Only entries not marked deleted are kept, with the visited flag read
						// just above.
						if (!dbnbHandler.isNewsToolDeleted(news_id.trim())) {
							newsProfileList
									.add(new NewsProfile(
													fstElm.getElementsByTagName(
															"news_id")
															.item(0)
															.getTextContent(),
													fstElm.getElementsByTagName(
															"upload_date")
															.item(0)
															.getTextContent(),
													fstElm.getElementsByTagName(
															"news_title")
															.item(0)
															.getTextContent(),
													fstElm.getElementsByTagName(
															"news_content")
															.item(0)
															.getTextContent(),
													"1", isvisited));
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			LogCatManager.printLog(e);
		} catch (SAXException e) {
			LogCatManager.printLog(e);
		} catch (IOException e) {
			LogCatManager.printLog(e);
		}
	}

	public ArrayList<NewsProfile> getNewsProfileList() {
		return newsProfileList;
	}

	/**
	 * Decrypting Base64 encoded string
	 * 
	 * @param encyptedString
	 *            encyptedString
	 * @return decrypted string
	 */
	public static String getDecryptedVersion(String encyptedString) {
		// The "&minus;" entity text is removed before decoding; the remaining text is decoded with
		// the platform default charset.
		byte[] strByte = encyptedString.replace("&minus;", "").getBytes();
		byte[] strByteDecry = null;
		try {
			// On an IOException the error is only logged and strByteDecry stays null.
			strByteDecry = Base64.decode(strByte);
		} catch (IOException e) {
			LogCatManager.printLog(e);
		}
		return new String(strByteDecry);
	}
}
