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
	 * stringValue is set by each string start tag and cleared after the first text chunk; count is
	 * 1 for a key, 2 for a value, then back to 0.
	 */
	boolean stringValue;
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
			
				// Only the first characters callback after a start tag is stored, so text the
				// parser splits into chunks keeps only its first piece.
				if(count==1)
				{
					keyList.add(new String(ch,start, length));
				}
				else if(count==2)
				{
					valueList.add(new String(ch, start, length));
					count=0;
				}
				stringValue=false;
			
		
		}
		super.characters(ch, start, length);
	}
	 
	 @Override 
	 public void endElement(String uri, String localName, String qName)throws SAXException
	 {
		 super.endElement(uri, localName, qName);
	 }
	 
	 @Override 
	 public void startElement(String uri, String localName,String qName, Attributes attributes)throws SAXException 
	 {
		
		 if (localName.equalsIgnoreCase("string"))
		 {
			  stringValue=true;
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
