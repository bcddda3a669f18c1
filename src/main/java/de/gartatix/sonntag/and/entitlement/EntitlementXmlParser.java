/*
 * Reads the entitlement server's XML answers with Android's pull parser. Both readers start
 * through startDocument, which moves to the root element and throws XmlPullParserException unless
 * that element has the expected name. parseSignIn reads its two attributes from the root itself.
 * parseEntitlements reads on to the end of the document, turning each entitlement element it meets
 * into an Entitlement. Any attribute the element lacks is left null.
 */
package de.gartatix.sonntag.and.entitlement;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the XML answers of the entitlement server.
 */
@Singleton
public class EntitlementXmlParser {

    /**
     * The token and user name of a sign-in.
     */
    public static class SignInAnswer {
        /**
         * Null when the root carries no such attribute.
         */
        public final String token;
        public final String userName;

        SignInAnswer(String token, String userName) {
            this.token = token;
            this.userName = userName;
        }
    }

    @Inject
    public EntitlementXmlParser() {
    }

    /**
     * Reads {@code <signin token="..." userName="..."/>}.
     */
    public SignInAnswer parseSignIn(InputStream in) throws XmlPullParserException, IOException {
        // The root element holds both attributes, so nothing past it is read.
        XmlPullParser parser = startDocument(in, "signin");
        return new SignInAnswer(parser.getAttributeValue(null, "token"), parser.getAttributeValue(null, "userName"));
    }

    /**
     * Reads {@code <entitlements>} holding one {@code <entitlement productId="..." type="..."
     * subscriberId="..." subscriberType="..."/>} for each entitlement.
     */
    public List<Entitlement> parseEntitlements(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = startDocument(in, "entitlements");
        List<Entitlement> entitlements = new ArrayList<Entitlement>();
        // Every event up to the end is visited, so entitlement elements count at any depth and
        // other elements are skipped. An empty root gives an empty list.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "entitlement".equals(parser.getName())) {
                Entitlement entitlement = new Entitlement();
                entitlement.productId = parser.getAttributeValue(null, "productId");
                entitlement.type = parser.getAttributeValue(null, "type");
                entitlement.subscriberId = parser.getAttributeValue(null, "subscriberId");
                entitlement.subscriberType = parser.getAttributeValue(null, "subscriberType");
                entitlements.add(entitlement);
            }
        }
        return entitlements;
    }

    /**
     * A parser standing on the root element, which must have the given name.
     */
    private XmlPullParser startDocument(InputStream in, String rootName) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        // Moves past whitespace to the first tag, and throws if other content comes first.
        parser.nextTag();
        // For example, an answer whose root is named anything but the expected name throws here
        // instead of yielding null fields.
        parser.require(XmlPullParser.START_TAG, null, rootName);
        return parser;
    }
}
