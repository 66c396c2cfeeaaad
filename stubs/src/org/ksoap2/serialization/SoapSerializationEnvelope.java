// Stand-in for ksoap2-android (not served by any registry): writes the SoapObject set with
// setOutputSoapObject as the body of a SOAP 1.1 envelope (the method element in its namespace;
// with dotNet its children in the same namespace, else unqualified) and reads a response body
// into a SoapObject tree (bodyIn = the response element).
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The content of the response element: null without properties, the property itself when
	 * there is one, else the list of all of them.
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		if (body == null || body.getPropertyCount() == 0) {
			return null;
		}
		if (body.getPropertyCount() == 1) {
			return body.getProperty(0);
		}
		return new ArrayList<Object>(body.propertyValues);
	}

	@Override
	public void write(OutputStream out) throws IOException {
		SoapObject request = (SoapObject) bodyOut;
		Writer w = new OutputStreamWriter(out, "UTF-8");
		w.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		w.write("<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>");
		String prefix = dotNet ? "" : "n0:";
		w.write("<" + prefix + request.name + " xmlns" + (dotNet ? "" : ":n0") + "=\""
				+ escape(request.namespace) + "\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String child = request.propertyNames.get(i);
			Object value = request.getProperty(i);
			// Children get no xsi:type attribute; ksoap2 adds one unless implicitTypes is set.
			w.write("<" + child + ">" + (value == null ? "" : escape(value.toString())) + "</" + child + ">");
		}
		w.write("</" + prefix + request.name + ">");
		w.write("</soap:Body></soap:Envelope>");
		w.flush();
	}

	@Override
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			document = factory.newDocumentBuilder().parse(in);
		} catch (SAXException | ParserConfigurationException e) {
			throw new XmlPullParserException(e.getMessage());
		}
		Element body = firstChildElement(document.getDocumentElement(), "Body");
		Element content = body == null ? null : firstChildElement(body, null);
		if (content == null) {
			throw new XmlPullParserException("no SOAP Body content in the response");
		}
		if (ENV.equals(content.getNamespaceURI()) && "Fault".equals(content.getLocalName())) {
			SoapFault fault = new SoapFault(childText(content, "faultcode"), childText(content, "faultstring"));
			bodyIn = fault;
			throw fault;
		}
		bodyIn = toSoapObject(content);
	}

	private static SoapObject toSoapObject(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Element child : childElements(element)) {
			if (childElements(child).isEmpty()) {
				object.addProperty(child.getLocalName(), child.getTextContent());
			} else {
				object.addProperty(child.getLocalName(), toSoapObject(child));
			}
		}
		return object;
	}

	private static List<Element> childElements(Element element) {
		List<Element> children = new ArrayList<Element>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				children.add((Element) n);
			}
		}
		return children;
	}

	private static Element firstChildElement(Element element, String localName) {
		for (Element child : childElements(element)) {
			if (localName == null || localName.equals(child.getLocalName())) {
				return child;
			}
		}
		return null;
	}

	private static String childText(Element element, String localName) {
		Element child = firstChildElement(element, localName);
		return child == null ? null : child.getTextContent();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
