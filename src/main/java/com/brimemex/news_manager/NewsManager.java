/*
 * Fetches a news update counter over SOAP, downloads a news file to local storage, and parses
 * either an XML or a JSON news file into a list of NewsProfile objects, unescaping &lt; and &gt;
 * in each item's content. The static fields newsBehaviour and dbnbHandler are shared state.
 * getNewsCounter or readNewsFile store the behaviour, but only readNewsFile stores the database
 * handler. readXmlFile and readJSONFile read both, so readNewsFile must run before either parser.
 * readJSONFile loads text through getJsonString and uses getDecryptedVersion when the behaviour's
 * encrypted-data flag is "true".
 */
package com.brimemex.news_manager;

import android.util.Log;

import com.brimemex.appbehavior.NewsTocBehaviour;
import com.brimemex.search.Base64;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * NewsManager is a class used to get the news updation count, to read news from network, to
 * create new news files in internal storage of device and to read xml file and convert it to
 * ArrayList of NewsProfiles.
 *
 */
public class NewsManager {
	/**
	 * Set by getNewsCounter or readNewsFile and read by the parsers; whichever call ran last
	 * decides the value used.
	 */
	static NewsTocBehaviour newsBehaviour;
	/**
	 * Replaced on each parse call, so later parses build a new list instead of filling one
	 * returned earlier.
	 */
	static ArrayList<NewsProfile> newsProfiles;
	static NewsDataBaseHandler dbnbHandler;

	/**
	 * Get news updation counter from the web service; returns "0_0" when no
	 * valid response is received.
	 */
	public static String getNewsCounter(int LatestNewsStatus, NewsTocBehaviour newsTocBehaviour) {
		SoapSerializationEnvelope envelope;
		// Returned unchanged when the call throws, the response is null or the body does not hold
		// exactly one property.
		String counter="0_0";
		newsBehaviour=newsTocBehaviour;
		SoapObject request = new SoapObject(newsBehaviour.getNamespace(), newsBehaviour.getGetNewsMethodName());
		request.addProperty("user_counter", LatestNewsStatus);

		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(request);

		try {
			HttpTransportSE androidHttpTransport=new HttpTransportSE(newsBehaviour.getWebserviceUrl());		
				androidHttpTransport.call(newsBehaviour.getSoapActionGetNewsStatus(), envelope);
				Object response = envelope.getResponse();
				if(response!=null){
					SoapObject sa = (SoapObject) envelope.bodyIn;
					if(sa!=null && sa.getPropertyCount() == 1) {
						String value =sa.getProperty(0).toString();
						// Keeps the text between the first '=' and the last ';'; for a property
						// printed as "x=12_0;" the counter becomes "12_0".
						String s=value.substring((value.indexOf("=")+1), value.lastIndexOf(";"));
						counter=s;
					}
				}
		} catch (Exception e) {
			LogCatManager.printLog(e);
		} 
		return counter;
	}

	/**
	 * Only urlLenght 2 downloads; any other value returns without touching storage. The behaviour
	 * and database handler are stored for the parse methods even when nothing is downloaded.
	 */
	public static void readNewsFile(String newsFileLocation,String localFileLocation,int urlLenght, NewsDataBaseHandler dbHandle, NewsTocBehaviour newsTocBehaviour)
	{
		URL url;
		newsBehaviour=newsTocBehaviour;
		dbnbHandler=dbHandle;
		InputStream input=null;
		OutputStream output;
		byte[] buff;
		switch (urlLenght) {
		case 2:
			try  { 
				url= new URL(newsFileLocation);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

				urlConnection.connect();
				// The body is read through url.openStream, a separate request from urlConnection.
				input = new BufferedInputStream(url.openStream());

				final File file = new File(localFileLocation);
				String filename = file.getAbsolutePath();
				// Strips the last path segment to get the parent directory; mkdir creates only
				// that one level, so its own parent must already exist.
				filename = filename.substring(0, filename.lastIndexOf(File.separator));
				File file1 = new File(filename);
				if (!file1.exists()) {
					file1.mkdir();
				}
				File file2 = new File(localFileLocation);
				file2.createNewFile();
				output = new FileOutputStream(localFileLocation);

				// Copies in 1024-byte chunks, writing only the i bytes each read actually
				// returned.
				buff = new byte[1024];
				int i;
				while ((i = input.read(buff)) != -1) 
				{ 
					output.write(buff, 0, i); 
				}	
				output.close();
				input.close();
			} catch(MalformedURLException e) { 
			}
			catch(ConnectTimeoutException e) { 
			}
			catch(IOException e) {
			}

			break; 

		default:
			break;
		}

	}

	public static ArrayList<NewsProfile> readXmlFile(String fileLocation)
	{
		DOMParserManager newsDom;
		// DOMParserManager does the parsing with the stored handler and encrypted-data flag, so
		// both statics must be set beforehand.
		newsDom= new DOMParserManager(fileLocation, dbnbHandler, newsBehaviour.getencryptedData());
		newsProfiles=newsDom.getNewsProfileList();
		for(int i=0; i<newsProfiles.size();i++)
		{
			StringBuilder string = new StringBuilder(newsProfiles.get(i).content);
			// Turns escaped angle brackets back into markup, so "&lt;b&gt;" becomes "<b>" and the
			// content renders as HTML.
			string = string.replace(0, string.length(), string.toString().replaceAll("&lt;", "<"));	
			string = string.replace(0, string.length(), string.toString().replaceAll("&gt;", ">"));
			newsProfiles.get(i).setContent(string.toString());
		}
		return newsProfiles;
	}
	//json
	public static ArrayList<NewsProfile> readJSONFile(String fileLocation)
	{
		File file = new File(fileLocation);
		boolean exists = file.exists();
		if (exists) {
			try {	
				// Starts a fresh list; if a JSONException occurs midway, the items added before it
				// are still returned.
				newsProfiles = new ArrayList<NewsProfile>();
				JSONObject object=new JSONObject(getJsonString(file));   
				JSONArray array = object.getJSONArray("All_News");
				// With the flag set, every field including the id goes through
				// getDecryptedVersion; the id is trimmed before decoding for the database lookups
				// but not for the stored profile.
				if(newsBehaviour.getencryptedData().equalsIgnoreCase("true")){
					for(int i=0;i<array.length();i++){
						JSONObject o=array.getJSONObject(i);
						boolean isvisited= dbnbHandler.isNewsToolVisited(getDecryptedVersion(o.getString("id").trim()));
						boolean remove= dbnbHandler.isNewsToolDeleted(getDecryptedVersion(o.getString("id").trim()));
						// Items marked deleted in the database are skipped, and the visited flag
						// is carried into each kept profile.
						if(!remove){
							newsProfiles.add(new NewsProfile(getDecryptedVersion(o.getString("id")),getDecryptedVersion(o.getString("date")), getDecryptedVersion(o.getString("header")), getDecryptedVersion(o.getString("content")), getDecryptedVersion(o.getString("type")), isvisited));
						}
					}
				}
				else{
					for(int i=0;i<array.length();i++){
						JSONObject o=array.getJSONObject(i);
						boolean isvisited= dbnbHandler.isNewsToolVisited(o.getString("id").trim());
						boolean remove=	dbnbHandler.isNewsToolDeleted(o.getString("id").trim());
						if(!remove){
							newsProfiles.add(new NewsProfile(o.getString("id"), o.getString("date"), o.getString("header"), o.getString("content"), o.getString("type"), isvisited));
						}
					}
				}
				for(int i=0; i<newsProfiles.size();i++)
				{

					StringBuilder string = new StringBuilder(newsProfiles.get(i).content);
					string = string.replace(0, string.length(), string.toString().replaceAll("&lt;", "<"));
					string = string.replace(0, string.length(), string.toString().replaceAll("&gt;", ">"));
					newsProfiles.get(i).setContent(string.toString());
				}
			} catch (JSONException e) {
				LogCatManager.printLog(e);
			} 
		}else{
			// A missing file yields an empty list rather than null.
			newsProfiles = new ArrayList<NewsProfile>();
		}
		return newsProfiles;
	}

	public static String getJsonString(File file)
	{
		String json = null;
		BufferedReader reader = null;

		StringBuilder sb;
		try {
			// Reads line by line with an 8-character buffer and appends "\n" after each line, so
			// non-empty text always ends with a newline.
			reader = new BufferedReader(
					new FileReader(file), 8);
			sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}

			json = sb.toString();
			reader.close();
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}
		// Null when reading fails.
		return(json);
	}
	public static String  getDecryptedVersion(String EncryptedText)
	{
		// Removes every "&minus;" before passing the bytes to Base64.decode.
		EncryptedText=EncryptedText.replace("&minus;", "");
		byte[] result=EncryptedText.getBytes();
		byte[] decodedValue = null;
		try 
		{

			decodedValue = Base64.decode(result);

		} 
		catch (IOException e) 
		{
			LogCatManager.printLog(e);

		}
		return new String(decodedValue);
	}
}
