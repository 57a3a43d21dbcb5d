package com.norvebex.clan.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the XML strings of the server's replies. parseXml gives null when the text is not XML.
 */
public class XmlParser {

    private static final String TAG = XmlParser.class.getSimpleName();

    public Document parseXml(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
            return null;
        }
    }

    /**
     * The text of the first tag of that name inside element, or "" when there is none.
     */
    public String getTagValue(Element element, String tag) {
        NodeList nodes = element.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            return "";
        }
        return nodes.item(0).getTextContent();
    }
}
