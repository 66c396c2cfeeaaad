/*
 * Handles the app's file work: backup folders and database copies on external storage, plain-text
 * reads and writes, HTTP downloads, and parsing of bundled or downloaded XML and JSON into list
 * holders. The constructor resolves the backup folder name from settings into backupFolder. The
 * backup-existence check, readFile and createDbBackup_file then build paths from it under the
 * external storage root. The XML and JSON readers fill per-call lists and return them in
 * dataholder or dataholder_gbl, while importAppsListXmlFile returns string arrays laid out as a
 * header, a count and then the items. Most methods catch their own exceptions and signal failure
 * through a return value such as false, -1, null, "error" or a partly filled result.
 */
package com.brimemex.utils.io;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SettingBehaviour;
import com.brimemex.general_surgery_apocketcards.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileManager {

	/**
	 * Folder name under the external storage root that holds the database backup and the backup
	 * XML; set by getBackupFolderName, which the constructor runs, so every path built from it is
	 * ready once construction returns.
	 */
	private String backupFolder = "";
	private final Context					ctxt;
	/**
	 * Holder returned by the last getSearchItemsforPocket call; each call replaces it with a new
	 * instance, so holders returned earlier keep their own lists.
	 */
	dataholder													idxdta;
	ArrayList<String>				names;
	ArrayList<String>				keys;
	/**
	 * Result of getSearchItemsforPocket. A name is added for every dict element, but a target only
	 * for a dict with at least four string elements, so names[i] and targets[i] line up only when
	 * every dict has four or more strings.
	 */
	public static class dataholder {
		ArrayList<String>				names;
		ArrayList<String>				keys;
		ArrayList<String>			 	targets;
		ArrayList<Boolean>			 	indents;
	}
	
	dataholder_gbl idxdta_gbl ;
	
	/**
	 * Result of getSearchgblSearchforPocket; content_gbl[i] and targets_gbl[i] hold the "text" and
	 * "page" values of the same JSON object. Both stay null when the array is empty or its first
	 * object fails to read.
	 */
	public static class dataholder_gbl {
		public ArrayList<String>				content_gbl;
		public ArrayList<String>				targets_gbl;
	}
	
	/**
	 * Scratch lists rebuilt at the start of each parsing call and then handed to the returned
	 * holder.
	 */
	ArrayList<Boolean> indents;
	ArrayList<String> targets;

	ArrayList<String>content_gbl;
	ArrayList<String>targets_gbl;

	/**
	 * getBackupFolderName runs here so that backupFolder is filled before any method that builds a
	 * backup path; a failure there surfaces as the constructor's
	 * ResourceNotFoundOrCorruptException.
	 */
	public FileManager(Context ctx) throws ResourceNotFoundOrCorruptException {

		ctxt = ctx;

		getBackupFolderName();
	}

	/**
	 * This is for creating folder in sdcard for backup and export purpose.
	 */
	public void createFolderOnSdCard() {

		String FilePath = Constants.getResoursePath(ctxt);

		// mkdir creates only the last path component, so the parent of the resource path must
		// already exist; a failed mkdir is not reported.
		File newFolder = new File(FilePath);

		if (!newFolder.exists()) {

			newFolder.mkdir();

		}

	}

	/**
	 * This is for gathering searched items
	 * @return
	 */
	public dataholder getSearchItemsforPocket(int file) {

		keys = new ArrayList<String>();
		names = new ArrayList<String>();
		indents = new ArrayList<Boolean>();
		targets = new ArrayList<String>();
		idxdta = new dataholder();

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(ctxt.getResources().openRawResource(file));
			doc.getDocumentElement().normalize();

			NodeList nodeList = doc.getElementsByTagName("dict");
			for (int s = 0; s < nodeList.getLength(); s++) {

				Node fstNode = nodeList.item(s);

				if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
					Element fstElmnt = (Element) fstNode;
					NodeList fstNmElmntLst = fstElmnt
							.getElementsByTagName("string");
					for (int j = 0; j < fstNmElmntLst.getLength(); j++) {

						Element fstNmElmnt = (Element) fstNmElmntLst.item(j);
						NodeList fstNm = fstNmElmnt.getChildNodes();

						// The index j counts string elements inside the current dict only, so
						// positions 0 and 3 are relative to each dict, not to the whole document.
						switch (j) {

						case 0:

							names.add(fstNm.item(0).getNodeValue());
							break;
						case 3:

							String target =fstNm.item(0).getNodeValue();
							targets.add(target);
							
							break;

						}

					}

				}

			}

			// These assignments run only after the whole document is parsed; any exception skips
			// them, and the returned holder then has null names and targets.
			idxdta.names = names;
			idxdta.targets = targets;
		} catch (Exception e) {
		}

		return idxdta;

	}

	/**
	 * This is for creating folder in sdcard for backup and export purpose.
	 * @param folderName
	 * @return
	 */
	public String createFolderonsdcard(String folderName) {

		Environment.getExternalStorageDirectory();
		File newFolder = new File(folderName);

		if (!newFolder.exists()) {

			newFolder.mkdir();

		}

		return newFolder.getPath();

	}

	/**
	 * This is for checking whether backup database exists or not.
	 * @return
	 * @throws ResourceNotFoundOrCorruptException
	 */
	public boolean isBackupFileexistsOnSd()
			throws ResourceNotFoundOrCorruptException {

		boolean flag;

		// Builds the same root/backupFolder/database_nb_dgk.sqlite path that createDbBackup_file
		// writes, so this reports whether a backup made there is present.
		File f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + backupFolder + File.separator
				+ "database_nb_dgk.sqlite");

		flag = f.exists();

		return flag;

	}

	/**
	 * This is used for creation of backup folder
	 * @return
	 * @throws ResourceNotFoundOrCorruptException
	 */
	public String getBackupFolderName()
			throws ResourceNotFoundOrCorruptException {

		SettingBehaviour common = new SettingBehaviour(ctxt);

		backupFolder = "." + common.getBackUpFolder();

		if (backupFolder.equals("")) {

			backupFolder = ctxt.getString(R.string.backup_folder_name);
		}

		return backupFolder;

	}

	/**
	 * This is for checking whether file is exited on fach folder of sdcard or not
	 * @param fileName
	 * @return
	 */
	public boolean isFachFileexistsOnSd(String fileName) {

		boolean flag;

		// Looks for fileName inside a fixed subfolder of the external storage root.
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/AaP-2012/" + fileName);

		flag = f.exists();

		return flag;

	}

	/**
	 * This is for getting InputStream of the file from server url
	 * @param fileName
	 * @return
	 */
	public InputStream getFileStream(String fileName) {
		InputStream content=null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			HttpGet httpGet = new HttpGet(fileName);

			HttpResponse response = httpClient.execute(httpGet, localContext);
			HttpEntity result = response.getEntity();
			 content = result.getContent();

		} catch (Exception ex) {
			Log.e("ANA", "getfileStream:->error->" + ex.getMessage());
		}

		return content;

	}

	/**
	 * This is for writing apps data to sdcard.
	 * @param fileName(Url of file)
	 * @param from(server,local)
	 * @return
	 */
	public boolean writeTosdCard(String fileName, int from) {

		boolean flag = false;

		try {

			File root = Environment.getExternalStorageDirectory();

			File wrFile = new File(root, "android_app_de_list.xml");

			
			BufferedInputStream bis;

			if (from == 0) {
				
				bis = new BufferedInputStream(ctxt.getResources()
						.openRawResource(R.raw.android_app_list));
				
			} else {
				// If the download fails, getFileStream returns null; the first read on this
				// wrapper then throws, the catch below runs and false is returned.
				bis = new BufferedInputStream(getFileStream(fileName));
			}

			// The buffer starts at 5000 bytes and grows as bytes are appended, so larger inputs
			// are kept whole; the input is copied one byte at a time.
			ByteArrayBuffer baf = new ByteArrayBuffer(5000);

			int current = 0;
			while ((current = bis.read()) != -1) {

				baf.append((byte) current);
			}

			// The output file is opened only after the whole input has been read, so a failed
			// download does not truncate an existing file.
			FileOutputStream fos = new FileOutputStream(wrFile);
			fos.write(baf.toByteArray());

			fos.flush();
			fos.close();
			flag = true;

		} catch (Exception e) {
		}

		return flag;

	}

	/**
	 * This is for deleting files from  sdcard.
	 * @param fileName
	 * @return
	 */
	public boolean delete(String fileName) {
		boolean flag = false;
		File f = new File(fileName);
		if (f.exists()) {
			flag = f.delete();
		}
		return flag;

	}

	/**
	 * This is for creating txtFile for files generated from backup xml
	 * @param fileName
	 * @param contentString
	 */
	public void createTxtFile(String fileName, String contentString) {

		File file = new File(fileName);

		try {
			// A missing file is created first, so opening the input stream does not throw
			// FileNotFoundException for a new file.
			file.createNewFile();
			FileInputStream fis = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(fis);
			DataInputStream dis = new DataInputStream(bis);

			// Opening the FileWriter with append set to false truncates the file, so contentString
			// replaces any earlier content rather than being added to it.
			FileWriter fileWriter = new FileWriter(fileName, false);

			BufferedWriter out = new BufferedWriter(fileWriter);

			out.append(contentString);
			out.flush();
			out.close();
			fis.close();
			bis.close();
			dis.close();

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

	}

	/**
	 * This is for reading backup xml file from the sdcard
	 * @return
	 */
	public String readFile() {

		try {
			FileInputStream fstream = new FileInputStream(Environment
					.getExternalStorageDirectory()
					+ "/"
					+ backupFolder
					+ "/" + backupFolder + ".xml");

			DataInputStream in = new DataInputStream(fstream);

			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine = "";
			String str;
			while ((str = br.readLine()) != null) {

				// readLine strips line ends and none are added back, so the lines "<a>" and "</a>"
				// come back as "<a></a>".
				strLine += str;

			}

			in.close();
			br.close();
			fstream.close();

			return strLine;

		}

		catch (Exception e) {

			System.err.println(e);

		}

		return "error";

	}

	/**
	 * This is for creating backup of Database(Create backup file of database inside sdcard)
	 * @return
	 */
	public int createDbBackup_file() {

		int b = -1;

		try {
			File sd = Environment.getExternalStorageDirectory();

			if (sd.canWrite()) {

				String backupDBPath = backupFolder + File.separator
						+ "database_nb_dgk" + ".sqlite";

				File currentDB = ctxt.getDatabasePath("database_nb_dgk");

				File backFolder = new File(sd, backupFolder);

				if (!backFolder.exists()) {

					backFolder.mkdir();
				}

				File backupDB = new File(sd, backupDBPath);

				if (currentDB.exists()) {

					FileChannel src = new FileInputStream(currentDB)
							.getChannel();
					FileChannel dst = new FileOutputStream(backupDB)
							.getChannel();
					// Transfers the full source size in one call, starting at position 0 of the
					// new output file.
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
					// Only a finished copy returns 1: unwritable storage, a missing database file
					// or an I/O failure return -1.
					b = 1;
				}

			}

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		return b;
	}

	/**
	 * Tells whether user has sd card or not
	 * @return
	 */
	public boolean ishavingSdCard() {

		boolean mExternalStorageWriteable = false;

		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {

			// We can read and write the media
			mExternalStorageWriteable = true;

		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {

			// We can only read the media

		} else {

			// Any other state means the media is not usable
		}

		return mExternalStorageWriteable;

	}

	/**
	 * Cleans the app name for use as a folder name
	 * @return
	 */
	private String getImportExportFolderName() {

		String aabName = ctxt.getString(R.string.app_name);

		aabName = aabName.replaceAll("!", "").replaceAll(",", "_")
				.replaceAll(" ", "_").replaceAll("-", "");

		return aabName;
	}

	/**
	 * Tells whether a file of specified path exists or not
	 * @param fileName
	 * @return
	 */
	public boolean isFileexistsOnSd(String fileName) {

		boolean flag;

		File f = new File(fileName);

		flag = f.exists();

		return flag;

	}

	/**
	 * Reads the data of the element's first child with no fallback, so the first child must be a
	 * text or CDATA node.
	 */
	public static String getCharacterDataFromElement1(Element e) {

		String data;
		Node child = e.getFirstChild();

		if (child instanceof CharacterData) {

			CharacterData cd = (CharacterData) child;
			data = cd.getData();
		} else {

			CharacterData cd = (CharacterData) child;
			data = cd.getData();
		}
		return data;
	}

	/**
	 * Returns "" when the element has no children or its first child is not character data, for
	 * example a nested element; only the first child's text is read.
	 */
	public static String getCharacterDataFromElement(Element e) {
		Node child = e.getFirstChild();
		String data;

		if (child instanceof CharacterData) {
			CharacterData cd = (CharacterData) child;
			data = cd.getData();
		} else {
			data = "";
		}

		return data;
	}

	/**
	 * Reads the Global Search json file and returns it in required form
	 * @param filename
	 * @return
	 */
	public dataholder_gbl getSearchgblSearchforPocket(File filename, int gl,
			String params) {

		content_gbl = new ArrayList<String>();
		targets_gbl = new ArrayList<String>();
		idxdta_gbl = new dataholder_gbl();

		try {
			JSONReader reader = new JSONReader();
			JSONArray jsonArray = reader.readJsonFileToArray(filename);
		
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2;
					jsonObject2 = jsonArray.getJSONObject(i);
					content_gbl.add(jsonObject2.getString("text"));
					targets_gbl.add(jsonObject2.getString("page"));
					// The lists are attached to the holder inside the loop, so an empty array
					// leaves both holder fields null.
					idxdta_gbl.content_gbl=content_gbl;
					idxdta_gbl.targets_gbl=targets_gbl;
					
				}
				
			
			} catch (JSONException | IOException e) {
				LogCatManager.printLog(e);
			}
			
		return idxdta_gbl;

	}

	/**
	 * Reads the JsonString from a file and returns it
	 * @param file
	 * @return
	 */
	public String getJsonString(File file) {

		
		// This stringbuilder reads the JSON
		 String line = null;
		 String result = null;

	
		try {
			// The second argument sets an 8-character read buffer, so the file is read in very
			// small chunks.
			BufferedReader reader = new BufferedReader(new FileReader(file),
	                8);

	        StringBuilder sb = new StringBuilder();
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }

			
			result = sb.toString();
			reader.close();

		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}

		return result;

	}


	/**
	 * Reads the app list xml into string arrays, one per section.
	 * @param fileName
	 * @param from
	 */
	public ArrayList<String[]> importAppsListXmlFile(String fileName, int from){
		
		ArrayList<String[]>toolsData =new ArrayList<String[]>();  

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Keep external entities out of the parsed app list
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc;

			switch (from) {
			case 0:
				doc = db.parse(ctxt.getResources().openRawResource(
						R.raw.android_app_list));
				break;

			case 1:

				File file = new File(fileName);
				doc = db.parse(file);

				break;
			default:
				doc = db.parse(ctxt.getResources().openRawResource(
						R.raw.android_app_list));
			}

			doc.getDocumentElement().normalize();

			// Only a document whose root element is "bbi" is read here. Any other root falls
			// through to a second parse of the bundled resource.
			if (doc.getDocumentElement().getNodeName().equals("bbi")) {

				NodeList nodeList1 = doc
						.getElementsByTagName("allnews");

				Node fstNode = nodeList1.item(0);

				String[] subtoolsData = null;

				int s = 0;

				if (fstNode.getNodeType() == Node.ELEMENT_NODE) {

					Element fstElmnt = (Element) fstNode;
					NodeList fstNmElmntLst1 = fstElmnt
							.getElementsByTagName("news");

					// The news array reserves two slots for the header and the count; for example,
					// 3 news items give 5 slots: "NEWS (3)", "3" and the three texts.
					subtoolsData = new String[fstNmElmntLst1.getLength() + 2];

					subtoolsData[s] = "NEWS (" + fstNmElmntLst1.getLength()
							+ ")";
					s++;

					subtoolsData[s] = String.valueOf(fstNmElmntLst1.getLength());
					s++;

					for (int h = 0; h < fstNmElmntLst1.getLength(); h++) {

						Element fstNmElmnt = (Element) fstNmElmntLst1
								.item(h);
						NodeList fstNm = fstNmElmnt.getChildNodes();
						subtoolsData[s] = fstNm.item(0).getNodeValue();
						s++;

					}

			
				}
				
				
				NodeList nodeList2 = doc
						.getElementsByTagName("allnews_links");

				Node fstNode2 = nodeList2.item(0);
				
				String tempstr;
				if (fstNode2.getNodeType() == Node.ELEMENT_NODE) {

					Element fstElmnt = (Element) fstNode2;
					NodeList fstNmElmntLst1 = fstElmnt
							.getElementsByTagName("news_link");

					for (int h = 0; h < fstNmElmntLst1.getLength(); h++) {

						Element fstNmElmnt = (Element) fstNmElmntLst1
								.item(h);
						NodeList fstNm = fstNmElmnt.getChildNodes();
						// Link h is appended to news item h after a "#", giving "text#link". A
						// link with no matching news item indexes past the array, and the catch
						// returns the sections built so far.
						tempstr=subtoolsData[h+2];
						subtoolsData[h+2]=tempstr + "#"+ fstNm.item(0).getNodeValue();

					}

			
				}
				
				toolsData.add(subtoolsData);

			
				NodeList nodeList = doc.getElementsByTagName("dict");

				for (int s1 = 0; s1 < nodeList.getLength(); s1++) {

					Node fstNode1 = nodeList.item(s1);

					if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {

						Element fstElmnt = (Element) fstNode1;
						NodeList fstNmElmntLst = fstElmnt
								.getElementsByTagName("header");
						Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
						NodeList fstNm = fstNmElmnt.getChildNodes();

						fstNmElmntLst = fstElmnt
								.getElementsByTagName("app");

						String nodeheader = fstNm.item(0).getNodeValue();

						nodeheader = nodeheader + " (" + fstNmElmntLst.getLength()
								+ ")";

						// Each app takes five slots after the header and count; for example, 2
						// apps give 2*5+2 = 12 slots: "Header (2)", "2", then name, price, status,
						// icon and link for each app in order.
						subtoolsData = new String[fstNmElmntLst.getLength()
								* 5 + 2];

						s = 0;

						subtoolsData[s] = nodeheader;
						s++;

						subtoolsData[s] = String.valueOf(fstNmElmntLst.getLength());
						s++;

						for (int k = 0; k < fstNmElmntLst.getLength(); k++) {

							Node fstNode_1 = fstNmElmntLst.item(k);

							if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {
								Element fstElmnt_1 = (Element) fstNode_1;
								NodeList fstNmElmntLst_1 = fstElmnt_1
										.getElementsByTagName("app_name");
								Element fstNmElmnt_1 = (Element) fstNmElmntLst_1
										.item(0);
								NodeList fstNm_1 = fstNmElmnt_1
										.getChildNodes();
								subtoolsData[s] = fstNm_1.item(0).getNodeValue();
								s++;

								fstElmnt_1 = (Element) fstNode_1;
								fstNmElmntLst_1 = fstElmnt_1
										.getElementsByTagName("app_price");
								fstNmElmnt_1 = (Element) fstNmElmntLst_1.item(0);
								fstNm_1 = fstNmElmnt_1.getChildNodes();
								subtoolsData[s] = fstNm_1.item(0).getNodeValue();
								s++;

								fstElmnt_1 = (Element) fstNode_1;
								fstNmElmntLst_1 = fstElmnt_1
										.getElementsByTagName("app_status");
								fstNmElmnt_1 = (Element) fstNmElmntLst_1.item(0);
								fstNm_1 = fstNmElmnt_1.getChildNodes();
								subtoolsData[s] = fstNm_1.item(0).getNodeValue();
								s++;

								fstElmnt_1 = (Element) fstNode_1;
								fstNmElmntLst_1 = fstElmnt_1
										.getElementsByTagName("app_icon");
								fstNmElmnt_1 = (Element) fstNmElmntLst_1.item(0);
								fstNm_1 = fstNmElmnt_1.getChildNodes();
								subtoolsData[s] = fstNm_1.item(0).getNodeValue();
								s++;

								fstElmnt_1 = (Element) fstNode_1;
								fstNmElmntLst_1 = fstElmnt_1
										.getElementsByTagName("app_link");
								fstNmElmnt_1 = (Element) fstNmElmntLst_1.item(0);
								fstNm_1 = fstNmElmnt_1.getChildNodes();
								subtoolsData[s] = fstNm_1.item(0).getNodeValue();
								s++;

							}

						}
						
					}
					// Runs once for every dict node, so each dict adds its own section after the
					// news section.
					toolsData.add(subtoolsData);
					
				}

				return toolsData;
			}

			// Not an app list: fall back to the bundled one
			db = DocumentBuilderFactory.newInstance().newDocumentBuilder();

			// Parses the bundled list with a fresh builder and fills toolsData with the same
			// layout as above. If this root is not "bbi" either, the empty list is returned.
			doc = db.parse(ctxt.getResources().openRawResource(
						R.raw.android_app_list));

			doc.getDocumentElement().normalize();

			if (doc.getDocumentElement().getNodeName().equals("bbi")) {

				NodeList nodeList1 = doc
						.getElementsByTagName("allnews");

				Node fstNode = nodeList1.item(0);

				String[] subtoolsData = null;

				int s = 0;
				if (fstNode.getNodeType() == Node.ELEMENT_NODE) {

					Element fstElmnt = (Element) fstNode;
					NodeList fstNmElmntLst1 = fstElmnt
							.getElementsByTagName("news");

					subtoolsData = new String[fstNmElmntLst1.getLength() + 2];

					subtoolsData[s] = "NEWS (" + fstNmElmntLst1.getLength()
							+ ")";
					s++;

					subtoolsData[s] = String.valueOf(fstNmElmntLst1.getLength());
					s++;

					for (int h = 0; h < fstNmElmntLst1.getLength(); h++) {

						Element fstNmElmnt = (Element) fstNmElmntLst1
								.item(h);
						NodeList fstNm = fstNmElmnt.getChildNodes();
						subtoolsData[s] = fstNm.item(0).getNodeValue();
						s++;

					}

			
				}
				
				
				NodeList nodeList2 = doc
						.getElementsByTagName("allnews_links");

				Node fstNode2 = nodeList2.item(0);
				
				String tempstr;
				if (fstNode2.getNodeType() == Node.ELEMENT_NODE) {

					Element fstElmnt = (Element) fstNode2;
					NodeList fstNmElmntLst1 = fstElmnt
							.getElementsByTagName("news_link");

					for (int h = 0; h < fstNmElmntLst1.getLength(); h++) {

						Element fstNmElmnt = (Element) fstNmElmntLst1
								.item(h);
						NodeList fstNm = fstNmElmnt.getChildNodes();
						tempstr=subtoolsData[h+2];
						subtoolsData[h+2]=tempstr + "#"+ fstNm.item(0).getNodeValue();

					}

			
				}
				
				// Only the news section and then one section per dict are added here, matching the
				// order of the first branch.
				toolsData.add(subtoolsData);

			
				NodeList nodeList = doc.getElementsByTagName("dict");

				for (int s1 = 0; s1 < nodeList.getLength(); s1++) {

					Node fstNode1 = nodeList.item(s1);

					if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {

						Element fstElmnt = (Element) fstNode1;
						NodeList fstNmElmntLst = fstElmnt
								.getElementsByTagName("header");
						Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
						NodeList fstNm = fstNmElmnt.getChildNodes();

						fstNmElmntLst = fstElmnt
								.getElementsByTagName("app");

						String nodeheader = fstNm.item(0).getNodeValue();

						nodeheader = nodeheader + " (" + fstNmElmntLst.getLength()
								+ ")";

						subtoolsData = new String[fstNmElmntLst.getLength()
								* 5 + 2];

						s = 0;

						subtoolsData[s] = nodeheader;
						s++;

						subtoolsData[s] = String.valueOf(fstNmElmntLst.getLength());
						s++;

						for (int k = 0; k < fstNmElmntLst.getLength(); k++) {

							Node fstNode_1 = fstNmElmntLst.item(k);

							if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {
								Element fstElmnt_1 = (Element) fstNode_1;
								NodeList fstNmElmntLst_1 = fstElmnt_1
										.getElementsByTagName("app_name");
								Element fstNmElmnt_1 = (Element) fstNmElmntLst_1
										.item(0);
								NodeList fstNm_1 = fstNmElmnt_1
										.getChildNodes();
								subtoolsData[s] = fstNm_1.item(0).getNodeValue();
								s++;

								fstElmnt_1 = (Element) fstNode_1;
								fstNmElmntLst_1 = fstElmnt_1
										.getElementsByTagName("app_price");
								fstNmElmnt_1 = (Element) fstNmElmntLst_1.item(0);
								fstNm_1 = fstNmElmnt_1.getChildNodes();
								subtoolsData[s] = fstNm_1.item(0).getNodeValue();
								s++;

								fstElmnt_1 = (Element) fstNode_1;
								fstNmElmntLst_1 = fstElmnt_1
										.getElementsByTagName("app_status");
								fstNmElmnt_1 = (Element) fstNmElmntLst_1.item(0);
								fstNm_1 = fstNmElmnt_1.getChildNodes();
								subtoolsData[s] = fstNm_1.item(0).getNodeValue();
								s++;

								fstElmnt_1 = (Element) fstNode_1;
								fstNmElmntLst_1 = fstElmnt_1
										.getElementsByTagName("app_icon");
								fstNmElmnt_1 = (Element) fstNmElmntLst_1.item(0);
								fstNm_1 = fstNmElmnt_1.getChildNodes();
								subtoolsData[s] = fstNm_1.item(0).getNodeValue();
								s++;

								fstElmnt_1 = (Element) fstNode_1;
								fstNmElmntLst_1 = fstElmnt_1
										.getElementsByTagName("app_link");
								fstNmElmnt_1 = (Element) fstNmElmntLst_1.item(0);
								fstNm_1 = fstNmElmnt_1.getChildNodes();
								subtoolsData[s] = fstNm_1.item(0).getNodeValue();
								s++;

							}

						}
						
					}
					toolsData.add(subtoolsData);
					
				}

			}
		}catch(Exception e){
		}
		// Reached after the fallback parse, or after an exception, with whatever sections were
		// added up to that point.
		return toolsData;
	}

}
