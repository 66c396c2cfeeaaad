/*
 * Runs the news update flow around a stored counter. The counter is kept in a TemporaryDataManager
 * under one key and sent to a SOAP service, and the first '_'-separated number of the reply is
 * read back. isUpdateAvailable only compares that number with 1. updateNews also downloads the
 * news file through RestWebServicesManager, writes it with InternalMemoryManager, and saves the
 * new counter only after the write succeeds, returning a state that matches the three public
 * result constants.
 */
package com.brimemex.news_manager;

import android.content.Context;

import com.brimemex.utils.io.InternalMemoryManager;
import com.brimemex.utils.io.TemporaryDataManager;
import com.brimemex.utils.network.NoDataReceivedException;
import com.brimemex.utils.network.OnSoapResponse;
import com.brimemex.utils.network.RestWebServicesManager;
import com.brimemex.utils.network.SoapWebserviceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.xmlpull.v1.XmlPullParserException;

public class NewsManager1 {

	private static final String CONFIG_NAME = "NewsTool";
	private static String SOAP_ACTION_GET_NEWS_STATUS = "http://news.example/news_tool/EHRA_news_change";
	private static String NAMESPACE = "http://news.example/news_tool/";
	private static String GET_NEWS_METHOD_NAME = "EHRA_news_change";
	private static String WEBSERVICE_URL="http://news.example/news_tool/EHRA_news_change/EHRA_news_change.php";

	private static final String LOCAL_FILE_LOCATION = "";
	private static final String NEWS_FILE_LOCATION = "";
	private static final String USER_COUNTER = "user_counter";
	private static final String UPDATE_COUNTER = "UpdateCounter";
	/**
	 * Result codes of updateNews, which returns the same literal values 1, 2 and 3.
	 */
	public static final int FILE_DOWNLOADED = 1;
	public static final int FILE_NOT_DOWNLOADED = 2;
	public static final int PROTOCOL_EXCEPTION = 3;

	public String AppRootPath = "AndroidTest";

	private Context context;
	private TemporaryDataManager db; 
	SoapWebserviceManager manager;
	private int UpdateCount = 0;

	public NewsManager1(Context context){
		this.context = context;
		// getUpdateNewsCount and SetUpdateNewsCount both use this store under the UPDATE_COUNTER
		// key.
		db = new TemporaryDataManager(context, CONFIG_NAME);
		manager = new SoapWebserviceManager(NAMESPACE);
	}

	public int getUpdateNewsCount(){
		return db.getInt(UPDATE_COUNTER);
	}

	public void SetUpdateNewsCount(int count){
		db.setInt(UPDATE_COUNTER, count);
	}

	public boolean isUpdateAvailable() throws HttpResponseException, IOException, XmlPullParserException{
		int RecentCount = getUpdateNewsCount();
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair(USER_COUNTER, String.valueOf(RecentCount)));
		
		// The callback parses the first '_'-separated field of the reply, so "1_7" gives 1; a null
		// response or body gives null.
		Integer latestCount = (Integer) manager.executeWebservice(WEBSERVICE_URL, GET_NEWS_METHOD_NAME, SOAP_ACTION_GET_NEWS_STATUS, pairs, new OnSoapResponse() {
			
			@Override
			public Object OnResponseComplete(SoapSerializationEnvelope envelope)
					throws SoapFault {
				if(envelope.getResponse() != null) {
					SoapObject sa = (SoapObject) envelope.bodyIn;
					if(sa != null) 
						return Integer.parseInt(((sa.getProperty(0).toString().split("_")[0])));
				}
				return null;
			}
		});
		
		// True only for a non-null count equal to 1; any other number, such as 0 or 2, means no
		// update.
		return latestCount != null && latestCount == 1? true:false;
	}

	public int updateNews() throws IOException, XmlPullParserException{
		int RecentCount = getUpdateNewsCount();
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair(USER_COUNTER, String.valueOf(RecentCount)));
		
		Integer updatedNewsCount = (Integer) manager.executeWebservice(WEBSERVICE_URL, GET_NEWS_METHOD_NAME, SOAP_ACTION_GET_NEWS_STATUS, pairs, new OnSoapResponse() {
			
			@Override
			public Object OnResponseComplete(SoapSerializationEnvelope envelope)
					throws SoapFault {
				if(envelope.getResponse() != null) {
					SoapObject sa = (SoapObject) envelope.bodyIn;
					if(sa != null) {
						int counter = Integer.parseInt(((sa.getProperty(0).toString().split("_")[0])));
						return counter;
					}
				}
				return null;
			}
		});
		
		RestWebServicesManager rest = new RestWebServicesManager(context);
		InternalMemoryManager memManager = new InternalMemoryManager(context);
		// Stays 3 when a ClientProtocolException is caught, becomes 2 on NoDataReceivedException
		// and 1 after a successful write.
		int state = 3;	 /*protocol exception*/
		try {
			memManager.writeToFile(rest.getRemoteFileStream(NEWS_FILE_LOCATION), LOCAL_FILE_LOCATION);
			// The counter is saved only after the file write returns, so a failed download keeps
			// the old counter for the next call.
			if (updatedNewsCount != null)
				this.SetUpdateNewsCount(updatedNewsCount);
			state = 1;
		} catch (ClientProtocolException e) {
		} catch (NoDataReceivedException e) {
			state = 2;
		}
		return state;
	}
	
	public ArrayList<NewsProfile> getDataSource(){
		return null;
	}
	
	/**
	 * Unlike NewsManager.getJsonString, read errors reach the caller instead of producing null.
	 */
	public static String getJsonString(File file) throws IOException
	{
		String json = null;
		BufferedReader reader = null;

		StringBuilder sb;
		reader = new BufferedReader(
				new FileReader(file), 8);
		sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append((line + "\n"));
		}

		json = sb.toString();
		reader.close();
		return(json);
	}


}
