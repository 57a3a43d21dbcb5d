/*
 * Checks XmlParser: parseXml turns an XML string into a DOM Document whose Row elements come back
 * in order, getTagValue returns a child tag's text, and text that is not XML gives null.
 */
package com.norvebex.clan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

    @Test
    public void readsEveryRowAndGivesEmptyTextForAMissingTag() {
        XmlParser parser = new XmlParser();
        Document doc = parser.parseXml("<Rows><Row><AccountID>A1</AccountID><Balance>10.5</Balance></Row>"
                + "<Row><AccountID>A2</AccountID></Row></Rows>");
        NodeList rows = doc.getElementsByTagName("Row");

        assertEquals(2, rows.getLength());
        assertEquals("A1", parser.getTagValue((Element) rows.item(0), "AccountID"));
        assertEquals("10.5", parser.getTagValue((Element) rows.item(0), "Balance"));
        assertEquals("A2", parser.getTagValue((Element) rows.item(1), "AccountID"));
        // The second row has no Balance tag, and getTagValue is expected to give an empty string
        // rather than null.
        assertEquals("", parser.getTagValue((Element) rows.item(1), "Balance"));
        assertNull(parser.parseXml("Response Tampered"));
    }
}
