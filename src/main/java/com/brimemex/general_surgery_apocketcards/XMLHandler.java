/*
 * Collects the text of the boolvalid, intseconds and intprofessionid elements from a SAX-parsed
 * response into a string map. startElement raises a flag when one of the recognized tags opens,
 * endElement lowers it, and characters stores any text seen while a flag is up. The flags and the
 * map are shared state between these callbacks. Read the map through getXMLInformation once
 * parsing has finished.
 */
package com.brimemex.general_surgery_apocketcards;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandler extends DefaultHandler{
	
    // ===========================================================
    // Fields
    // ===========================================================

    private boolean in_loginresponse = false;
    private boolean in_boolvalid = false;
    private boolean in_intseconds = false;
    private boolean in_intprofessionid = false;
    
    /**
     * Keys are always the fixed lowercase names "boolvalid", "intseconds" and "intprofessionid",
     * whatever the case of the tags in the input. A key is absent if its element never delivered
     * text.
     */
    private HashMap<String, String> dcInformation = new HashMap<String, String>();

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public HashMap<String, String> getXMLInformation() {
            // Returns the handler's own map, not a copy, so a later parse with the same instance
            // adds to or overwrites what the caller already holds.
            return this.dcInformation;
    }

    // ===========================================================
    // Methods
    // ===========================================================
    @Override
    public void startDocument() throws SAXException {
            // Do nothing
    }

    @Override
    public void endDocument() throws SAXException {
            // Do nothing
    }

    /** Gets be called on opening tags like:
     * <tag>
     * Can provide attribute(s), when xml was like:
     * <tag attribute="attributeValue">*/
    @Override
    public void startElement(String namespaceURI, String localName,
                    String qName, Attributes atts) throws SAXException {
            // Names are compared ignoring case, so <BoolValid> and <boolvalid> raise the same
            // flag. Any other tag leaves every flag unchanged.
            if (localName.equalsIgnoreCase("loginresponse")) 
            {
            	this.in_loginresponse = true;
            } 
            else if (localName.equalsIgnoreCase("boolvalid")) 
            {
            	this.in_boolvalid = true;
            }
            else if (localName.equalsIgnoreCase("intseconds")) 
            {
            	this.in_intseconds = true;
            }
            else if (localName.equalsIgnoreCase("intprofessionid")) 
            {
            	this.in_intprofessionid = true;
            }
    }

    /** Gets be called on closing tags like:
     * </tag> */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
                    throws SAXException {
            // Lowering the flag here keeps text that follows the closing tag, such as whitespace
            // before the next element, from overwriting the stored value.
            if (localName.equalsIgnoreCase("loginresponse")) 
            {
            	this.in_loginresponse= false;
            }
            else if (localName.equalsIgnoreCase("boolvalid")) 
            {
            	this.in_boolvalid = false;
            }
            else if (localName.equalsIgnoreCase("intseconds")) 
            {
            	this.in_intseconds = false;
            }
            else if (localName.equalsIgnoreCase("intprofessionid")) 
            {
            	this.in_intprofessionid = false;
            }
    }

    /** Gets be called on the following structure:
     * <tag>characters</tag> */
    @Override
    public void characters(char[] ch, int start, int length) {
           
            // The three checks are separate ifs, so text inside nested recognized elements is
            // stored under every raised key. Each call replaces the previous value with only this
            // chunk. For example, <intseconds>3600</intseconds> stores "intseconds" -> "3600".
            if(this.in_boolvalid){
            	this.dcInformation.put("boolvalid", new String(ch, start, length));
            }
            if(this.in_intseconds){
            	this.dcInformation.put("intseconds", new String(ch, start, length));
            }
            if(this.in_intprofessionid){
            	this.dcInformation.put("intprofessionid", new String(ch, start, length));
            }
    }
}
