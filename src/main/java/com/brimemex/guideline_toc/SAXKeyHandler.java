/*
 * A SAX handler that collects the text of each element named exactly string, in document order,
 * into the list returned by getList. A fresh buffer starts at each string start tag, characters
 * are appended only while inside one, and the end tag adds the joined text, so text split across
 * several callbacks stays one entry.
 */
package com.brimemex.guideline_toc;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAXKeyHandler class is created to parse an XML file in this class I'll store keys(tree node
 * values) in string format
 * 
 */

public class SAXKeyHandler extends DefaultHandler
{

	private StringBuffer Key;
	ArrayList<String> List=new ArrayList<String>();
	private boolean string;

	public SAXKeyHandler()
	{
		string=false;
	}

	@Override
	public InputSource resolveEntity(String publicId, String systemId)throws SAXException, IOException
	{
		// Returns an empty source for any external entity, so none is loaded.
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startElement(String uri, String localNode, String qName, Attributes attr)
	{
		if (qName.equals("string"))
		{
			string = true;								
			Key = new StringBuffer();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		if (qName.equals("string"))
		{
			 string = false;
			 List.add(Key.toString());	
			 				
		}
		
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		
			if (string)
			{		
				 Key.append(new String(ch, start, length));					   	    	   	    	           
			}

		
	}
	 public ArrayList<String> getList()
	 {
		 return List;
	 }
}
