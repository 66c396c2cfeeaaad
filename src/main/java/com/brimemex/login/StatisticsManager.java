/*
 * Sends login and usage statistics to remote services and returns the login result.
 * AuthenticateUser builds a SOAP request from a USER object, posts it to the login service and
 * hands the reply back to that USER to parse. The three log methods and the demo variant each
 * build an HTTP GET URL from a format string supplied by LoginBehaviour, fill it with a random
 * file number and URL-encoded query parameters, and reduce the reply to 1 or 0. The constructor
 * must run first: it loads the SOAP endpoint settings into static fields that AuthenticateUser
 * reads, and creates the LoginBehaviour that the log methods use.
 */
package com.brimemex.login;

import android.app.ProgressDialog;
import android.content.Context;

import com.brimemex.appbehavior.LoginBehaviour;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class StatisticsManager {

	/**
	 * These are static, so all instances share them, and each construction overwrites them with
	 * the values LoginBehaviour returns.
	 */
	private static String NAMESPACE;
	private static String WEBSERVICE_URL;
	private static String AUTHENTICATE_METHOD_NAME;
	private static String SOAP_ACTION_AUTHENTICATE_USER;

	private Context context;
	ProgressDialog progressDialog;

	LoginBehaviour loginBehaviour;

	/**
	 * A ResourceNotFoundOrCorruptException from LoginBehaviour propagates to the caller, so
	 * construction aborts without the endpoint settings loaded.
	 */
	public StatisticsManager(Context context)
			throws ResourceNotFoundOrCorruptException {
		this.context = context;
		loginBehaviour = new LoginBehaviour();
		SOAP_ACTION_AUTHENTICATE_USER = loginBehaviour
				.getSoapActionAuthenticateUser();
		NAMESPACE = loginBehaviour.getNamespace();
		AUTHENTICATE_METHOD_NAME = loginBehaviour.getAuthenticateMethodName();
		WEBSERVICE_URL = loginBehaviour.getloginWebserviceUrl();
	}

	/**
	 * A ResourceNotFoundOrCorruptException from the USER constructor propagates, because it is
	 * thrown before the try block. Past that point the USER is always returned. Its profile fields
	 * are filled only when the call succeeds and the body holds exactly two properties. Any
	 * network or SOAP failure is logged, and the USER comes back with only the given credentials
	 * set.
	 */
	public USER AuthenticateUser(String username, String password)
			throws ResourceNotFoundOrCorruptException {
		SoapObject request = new SoapObject(NAMESPACE, AUTHENTICATE_METHOD_NAME);

		USER associationUser = new USER(username, password, context);

		// The input XML is sent Base64-encoded under xmlDocStringIn. xmlDocStringOut carries the
		// USER's output string, which the constructor set to "".
		request.addProperty("xmlDocStringIn",
				associationUser.getXmlStringInput());
		request.addProperty("xmlDocStringOut",
				associationUser.getXmlStringOutput());

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// dotNet mode changes how ksoap2 qualifies the parameter elements so that they match a
		// .NET service.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					WEBSERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION_AUTHENTICATE_USER, envelope);
			// getResponse serves only as a non-null guard; the data is then read from bodyIn.
			Object response = envelope.getResponse();
			if (response != null) {
				
				SoapObject soapObject = (SoapObject) envelope.bodyIn;
				if (soapObject != null) {
					// A reply with any other property count is ignored, and the USER stays
					// unparsed. The second property, at index 1, is read as the output XML string.
					if (soapObject.getPropertyCount() == 2) {
						
						
						String responseString = soapObject.getProperty(1)
								.toString();
						
						associationUser.setXmlStringOutput(responseString);
						// setXmlStringOutput must run before parseOutputXML, because parsing reads
						// the stored string.
						associationUser.parseOutputXML();
					}
				}
			}
		} catch (Exception e) {

			LogCatManager.printLog(e);
			
		}
				
		return associationUser;
	}

	/**
	 * Returns 1 only when the reply body, after trimming and removing <set> and </set>, is exactly
	 * "1". Any other body, and any exception, gives 0.
	 */
	public int LogUserAuthentication(String appID, String userID,
			String userEmail, String osType, String osVersion, String deviceName,
			String appVersion, String country, String BBID) {
		int result = 0;
		try {
			Random rand = new Random();
			// nextInt(10) yields 0 to 9, so after adding one the file number is 1 to 10 and is
			// substituted into the LoginBehaviour format string; for example, a draw of 4 gives 5.
			int webServfileNumber = rand.nextInt(10);
			webServfileNumber=webServfileNumber + 1;
			String webserviceCall = String.format(
					loginBehaviour.getLoginLogWebserviceUrl(),
					webServfileNumber);
			
			// Each value passes through giveEncodedValueForUrl, so a null becomes an empty value
			// and reserved characters are percent-encoded before being appended.
			webserviceCall+="?app_id="+giveEncodedValueForUrl(appID);
			webserviceCall+="&user_id="+giveEncodedValueForUrl(userID);
			webserviceCall+="&user_email="+giveEncodedValueForUrl(userEmail);
			webserviceCall+="&os="+giveEncodedValueForUrl(osType);
			webserviceCall+="&os_version="+giveEncodedValueForUrl(osVersion);
			webserviceCall+="&device_name="+giveEncodedValueForUrl(deviceName);
			webserviceCall+="&app_version="+giveEncodedValueForUrl(appVersion);
			webserviceCall+="&country="+giveEncodedValueForUrl(country);
			webserviceCall+="&BB_ID="+giveEncodedValueForUrl(BBID);

			HttpClient httpclient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			HttpGet httpGet = new HttpGet(webserviceCall);
			// A new client is created on each call, and only the body is examined, not the HTTP
			// status code.
			HttpResponse response = httpclient.execute(httpGet, localContext);
			HttpEntity entity = response.getEntity();


			InputStream is = entity.getContent();


			// If the response has no entity, getContent throws inside the try and the method
			// returns 0.
			String strResult = convertStreamToString(is);
			
			strResult = strResult.trim();
			// Trimming both before and after tag removal reduces a reply such as " <set> 1 </set>
			// " to "1": the first trim gives "<set> 1 </set>", tag removal gives " 1 ", and the
			// second trim gives "1".
			strResult = strResult.replace("<set>", "");
			strResult = strResult.replace("</set>", "");	
			
			strResult = strResult.trim();
			if(strResult.equals("1")){
				result = 1;
			}
			else{
				result = 0;
			}
			
		} catch (Exception e) {
		}
		
		return result;
	}
	
	/**
	 * Follows LogUserAuthentication step for step, except that the URL format comes from
	 * getDemoLoginLogWebserviceUrl. The parameters, the file-number range of 1 to 10 and the 1/0
	 * result rule are the same.
	 */
	public int DemoLogUserAuthentication(String appID, String userID,
			String userEmail, String osType, String osVersion, String deviceName,
			String appVersion, String country, String BBID) {
		int result = 0;
		try {
			Random rand = new Random();
			int webServfileNumber = rand.nextInt(10);
			webServfileNumber=webServfileNumber + 1;
			
			String webserviceCall = String.format(
					loginBehaviour.getDemoLoginLogWebserviceUrl(),
					webServfileNumber);
			
			webserviceCall+="?app_id="+giveEncodedValueForUrl(appID);
			webserviceCall+="&user_id="+giveEncodedValueForUrl(userID);
			webserviceCall+="&user_email="+giveEncodedValueForUrl(userEmail);
			webserviceCall+="&os="+giveEncodedValueForUrl(osType);
			webserviceCall+="&os_version="+giveEncodedValueForUrl(osVersion);
			webserviceCall+="&device_name="+giveEncodedValueForUrl(deviceName);
			webserviceCall+="&app_version="+giveEncodedValueForUrl(appVersion);
			webserviceCall+="&country="+giveEncodedValueForUrl(country);
			webserviceCall+="&BB_ID="+giveEncodedValueForUrl(BBID);

			
			
			HttpClient httpclient = new DefaultHttpClient();
 			HttpContext localContext = new BasicHttpContext();
			HttpGet httpGet = new HttpGet(webserviceCall);
			HttpResponse response = httpclient.execute(httpGet, localContext);
			HttpEntity entity = response.getEntity();
			
			InputStream is = entity.getContent();

			String strResult = convertStreamToString(is);

			strResult = strResult.trim();
			strResult = strResult.replace("<set>", "");
			strResult = strResult.replace("</set>", "");			

			strResult = strResult.trim();
			if(strResult.equals("1")){
				result = 1;
			}
			else{
				result = 0;
			}
			
		} catch (Exception e) {
		}
		
		return result;
	}
	
	/**
	 * A null becomes empty, and commas are replaced with spaces before UTF-8 URL encoding, which
	 * turns spaces into '+'; for example, "a,b c" becomes "a+b+c". If the encoding call throws,
	 * the assignment never happens, so the original text is returned without comma replacement or
	 * encoding.
	 */
	public static String giveEncodedValueForUrl(String valueText){
		
		if(valueText==null){
			valueText = "";
		}
		
		try {
			valueText =  URLEncoder.encode(valueText.replace(",", " "), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogCatManager.printLog(e);
		}
		
		
		return valueText;
		
	}
	
	/**
	 * Adds guide_id and guide_language to the authentication parameters and uses
	 * getGuidelineLogWebserviceUrl. The file-number range of 1 to 10 and the 1/0 result rule are
	 * the same as in the login methods.
	 */
	public int LogGuidelineDownload(String appID, String guidelineID,
			String userID, String userEmail, String osType, String osVersion,
			String guidelineLanguage, String deviceName, String appVersion,
			String country, String BBID) {

		int result = 0;
		try {

			Random rand = new Random();

			int webServfileNumber = rand.nextInt(10);
			webServfileNumber=webServfileNumber + 1;
			
			String webserviceCall = String.format(
					loginBehaviour.getGuidelineLogWebserviceUrl(),
					webServfileNumber);

			
			webserviceCall+="?guide_id="+giveEncodedValueForUrl(guidelineID);
			webserviceCall+="&app_id="+giveEncodedValueForUrl(appID);
			webserviceCall+="&user_id="+giveEncodedValueForUrl(userID);
			webserviceCall+="&user_email="+giveEncodedValueForUrl(userEmail);
			webserviceCall+="&os="+giveEncodedValueForUrl(osType);
			webserviceCall+="&os_version="+giveEncodedValueForUrl(osVersion);
			webserviceCall+="&guide_language="+giveEncodedValueForUrl(guidelineLanguage);
			webserviceCall+="&device_name="+giveEncodedValueForUrl(deviceName);
			webserviceCall+="&app_version="+giveEncodedValueForUrl(appVersion);
			webserviceCall+="&country="+giveEncodedValueForUrl(country);
			webserviceCall+="&BB_ID="+giveEncodedValueForUrl(BBID);


			HttpClient httpclient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			HttpGet httpGet = new HttpGet(webserviceCall);
			HttpResponse response = httpclient.execute(httpGet, localContext);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();

			String strResult = convertStreamToString(is);

			strResult = strResult.trim();
			strResult = strResult.replace("<set>", "");
			strResult = strResult.replace("</set>", "");			

			strResult = strResult.trim();
			if(strResult.equals("1")){
				result = 1;
			}
			else{
				result = 0;
			}
			
		} catch (Exception e) {
		}

		return result;
	}

	
	/**
	 * Differs from LogGuidelineDownload only in its URL format, which comes from
	 * getFreeGuidelineLogWebserviceUrl, and in its file-number range.
	 */
	public int LogFreeGuidelineDownload(String appID, String guidelineID,
			String userID, String userEmail, String osType, String osVersion,
			String guidelineLanguage, String deviceName, String appVersion,
			String country, String BBID) {

		int result = 0;
		try {

			Random rand = new Random();
			int webServfileNumber = rand.nextInt(10);
			webServfileNumber=webServfileNumber + 1;
			webServfileNumber+=10; // free downloads use file numbers 11 to 20
			
			String webserviceCall = String.format(
					loginBehaviour.getFreeGuidelineLogWebserviceUrl(),
					webServfileNumber);

			
			webserviceCall+="?guide_id="+giveEncodedValueForUrl(guidelineID);
			webserviceCall+="&app_id="+giveEncodedValueForUrl(appID);
			webserviceCall+="&user_id="+giveEncodedValueForUrl(userID);
			webserviceCall+="&user_email="+giveEncodedValueForUrl(userEmail);
			webserviceCall+="&os="+giveEncodedValueForUrl(osType);
			webserviceCall+="&os_version="+giveEncodedValueForUrl(osVersion);
			webserviceCall+="&guide_language="+giveEncodedValueForUrl(guidelineLanguage);
			webserviceCall+="&device_name="+giveEncodedValueForUrl(deviceName);
			webserviceCall+="&app_version="+giveEncodedValueForUrl(appVersion);
			webserviceCall+="&country="+giveEncodedValueForUrl(country);
			webserviceCall+="&BB_ID="+giveEncodedValueForUrl(BBID);


			HttpClient httpclient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			HttpGet httpGet = new HttpGet(webserviceCall);
			HttpResponse response = httpclient.execute(httpGet, localContext);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();

			String strResult = convertStreamToString(is);        
			
			strResult = strResult.trim();
			strResult = strResult.replace("<set>", "");
			strResult = strResult.replace("</set>", "");			

			strResult = strResult.trim();
			if(strResult.equals("1")){
				result = 1;
			}
			else{
				result = 0;
			}
			
		} catch (Exception e) {
		}
		
		return result;
	}

	/**
	 * Reads the whole stream as UTF-8 in 1024-character chunks. The finally block closes the
	 * stream even when reading fails, and the IOException then reaches the caller's catch. A null
	 * stream gives "", which the log methods turn into 0.
	 */
	private static String convertStreamToString(InputStream is)
			throws IOException {
		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is,
						"UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}
			return writer.toString();
		} else {
			return "";
		}
	}

}
