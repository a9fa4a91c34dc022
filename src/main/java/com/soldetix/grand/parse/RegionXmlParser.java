/*
 * Parses a UTF-8 XML stream of RECORD elements into LoginInfo objects using a pull parser. A
 * RECORD start tag begins a new object. Its code, pcode and name child texts fill the token,
 * password and user name. The matching RECORD end tag appends the object to the list. Parser and
 * stream errors propagate to the caller as Throwable.
 */
package com.soldetix.grand.parse;

import android.util.Xml;

import com.soldetix.grand.model.LoginInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class RegionXmlParser {
    public static List<LoginInfo> parseRegions(InputStream is) throws Throwable {

        // Created at START_DOCUMENT, so a document with no RECORD elements returns an empty list.
        List<LoginInfo> regions = null;
        LoginInfo region = null;

        XmlPullParser parser = Xml.newPullParser();// 由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(is, "UTF-8");// 设置输入流 并指明编码方式

        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    regions = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("RECORD".equals(name)) {
                        region = new LoginInfo();
                    }
                    // code, pcode and name tags outside a RECORD are ignored, because region is
                    // null there.
                    if (region != null) {
                        if ("code".equals(name)) {
                            // nextText reads the element's text and moves the parser to its end
                            // tag, so the next loop step continues after this child.
                            region.setToken(parser.nextText());
                        }
                        if ("pcode".equals(name)) {
                            region.setPassword(parser.nextText());
                        }
                        if ("name".equals(name)) {
                            region.setUserName(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("RECORD".equals(parser.getName())) {
                        regions.add(region);
                        region = null;
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return regions;
    }
}
