package com.brimemex.guideline_toc;

import android.content.Context;
import android.content.res.Resources;

import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/*
 * Parses a custom XML file; successive string elements are collected alternately as keys and values.
 */

public class GeneralSaxParser extends DefaultHandler
{
	SAXParserFactory saxFactory;
	SAXParser parser;
	
	Context myContext;
	ArrayList<String> keyList;
	ArrayList<String> valueList;
	/**
	 * stringValue is set by each string start tag and cleared at the following end tag; count is
	 * 1 for a key, 2 for a value, then back to 0.
	 */
	boolean stringValue;
	boolean textStarted;
	boolean arrayValue;
	int count;
	
	public ArrayList<String> getKeyList()
	{
		return keyList;		
	}
	 
	 public ArrayList<String> getValueList()
	 {
		 return valueList;
	 }

	/**
	 * Parsing runs synchronously here; the lists are ready once the constructor returns.
	 */
	public GeneralSaxParser(Context context,String filePath)
	{
		myContext=context;
		keyList = new ArrayList<String>();
		valueList = new ArrayList<String>();
		parseXmL(filePath);
		
	}
	
	
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		if(stringValue)
		{
			
				// All characters callbacks up to the end tag are joined into one entry.
				String text = new String(ch, start, length);
				if(count==1)
				{
					if(textStarted) keyList.set(keyList.size()-1, keyList.get(keyList.size()-1)+text);
					else keyList.add(text);
				}
				else if(count==2)
				{
					if(textStarted) valueList.set(valueList.size()-1, valueList.get(valueList.size()-1)+text);
					else valueList.add(text);
				}
				textStarted=true;
			
		
		}
		super.characters(ch, start, length);
	}
	 
	 @Override 
	 public void endElement(String uri, String localName, String qName)throws SAXException
	 {
		 if(stringValue)
		 {
			 // An empty string element still takes its place, so keys and values stay paired.
			 if(!textStarted)
			 {
				 if(count==1) keyList.add("");
				 else if(count==2) valueList.add("");
			 }
			 if(count==2) count=0;
			 stringValue=false;
		 }
		 super.endElement(uri, localName, qName);
	 }
	 
	 @Override 
	 public void startElement(String uri, String localName,String qName, Attributes attributes)throws SAXException 
	 {
		
		 if (localName.equalsIgnoreCase("string") || qName.equalsIgnoreCase("string"))
		 {
			  stringValue=true;
			  textStarted=false;
			  count=count+1;
		 }
	    	  
	     super.startElement(uri, localName, qName, attributes);
	 }

	// external entities are never loaded
	@Override
	public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException
	{
		return new InputSource(new StringReader(""));
	}

	 
	 
	/**
	 * Errors are only logged; the lists keep whatever was read before the failure.
	 */
	private void parseXmL(String xmlFilePath)
	{
		saxFactory = SAXParserFactory.newInstance();	    	
		try {
			parser = saxFactory.newSAXParser();
			File file = new File(xmlFilePath);
			parser.parse(file, this);
			
		} catch (ParserConfigurationException e) {
			LogCatManager.printLog(e);
		} catch (SAXException e) {
			LogCatManager.printLog(e);
		}catch (Resources.NotFoundException e1)
		{
			LogCatManager.printLog(e1);
		}catch(IOException e2)
		{
			LogCatManager.printLog(e2);
			
		}
		
	}
	
	
	
	
	
}
