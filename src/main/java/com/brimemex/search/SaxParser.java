/*
 * Collects key/value string pairs from an XML file by counting <string> elements. The first such
 * element after each reset becomes a key, and the second becomes its value. The constructor
 * creates the lists and parses at once, with this object as the SAX handler. startElement flags
 * and counts each string element, and characters stores the text that follows it. Parse failures
 * are only logged, so callers get whatever pairs were read before the error.
 */
package com.brimemex.search;

import android.content.Context;
import android.content.res.Resources;

import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxParser extends DefaultHandler {
	ArrayList<String> keyList;
	ArrayList<String> valueList;
	Context myContext;
	SAXParserFactory saxFactory;
	SAXParser parser;
	/**
	 * Set by startElement and cleared after the first text chunk, so only that chunk is stored.
	 */
	boolean stringValue;
	/**
	 * Position within the current pair: 1 for key, 2 for value, reset to 0 once the value is
	 * stored.
	 */
	int count;
	boolean arrayValue;
	public ArrayList<String> getKeyList(){
		return keyList;
	}
	public ArrayList<String> getValueList(){
		return valueList;
	}

	public SaxParser(Context ctx,String filePath){
		myContext=ctx;
		keyList= new ArrayList<String>();
		valueList=new ArrayList<String>();
		parseXmL(filePath);

	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	public void characters(char[] ch,int start,int length) throws SAXException {
		
		

			// Example: <string>A</string><string>B</string> gives count 1 and then 2, so A goes to
			// keyList, B goes to valueList, and count returns to 0. Text outside string elements
			// is ignored because stringValue is false.
			if(stringValue){
				if(count==1)
					keyList.add(new String(ch,start,length));
				else if(count==2)
				{
					valueList.add(new String(ch,start,length));
					count=0;
				}
				stringValue=false;
			}
		

		super.characters(ch, start, length);
	}
	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void endElement(String uri,String localName, String qName) throws SAXException {
		super.endElement(uri,localName,qName);


	}





	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		
		// Uses the local name when namespace processing supplies one and the qualified name
		// otherwise; the match ignores case.
		if((localName != null && localName.length() > 0 ? localName : qName).equalsIgnoreCase("string")){
				stringValue=true;
				count++;
		}
		
		super.startElement(uri, localName, qName, attributes);
	}
	private void parseXmL(String filePath)
	{

		saxFactory = SAXParserFactory.newInstance();

		try {

			parser = saxFactory.newSAXParser();
			// do not resolve external entities of the parsed file
			try {
				// Failures to set these features are caught on their own, so parsing still goes
				// ahead.
				parser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				LogCatManager.printLog(e);
			}
			File file = new File(filePath);
			// Parsing is synchronous, so the callbacks fill both lists before the constructor
			// returns.
			parser.parse(file, this);  
		} catch (ParserConfigurationException e) {
			LogCatManager.printLog(e);
		} catch (SAXException e) {
			LogCatManager.printLog(e);
		} catch (Resources.NotFoundException e) {
			
			LogCatManager.printLog(e);
		} catch (IOException e) {
			LogCatManager.printLog(e);
		}

	
	}

}
