/*
 * Turns an XML reply into two results. One is a flat map holding the latest text and attribute
 * value for each tag; the other is a list of maps, one per element whose name starts with "l". The
 * class is its own SAX handler: parse resets the results and feeds the text to the callbacks,
 * which fill them in document order. The state field stops a second parse from starting while one
 * is running on this instance.
 */
package app.album;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlResultParser extends DefaultHandler {
    /**
     * The tag whose text is being read; it is null after an end tag.
     */
    private String currentTag;
    /**
     * The text read so far for currentTag.
     */
    private String text;
    private String attrName;
    private String attrValue;
    /**
     * Becomes true at the first list tag and stays true for the rest of the document.
     */
    private boolean inItem = false;
    private ArrayList items = new ArrayList();
    /**
     * Later values for the same key overwrite earlier ones, including values from different list
     * entries.
     */
    private HashMap values = new HashMap();
    private HashMap currentItem = new HashMap();
    /**
     * 2 means idle, and 1 means a document is being parsed.
     */
    private int state = 2;
    
    public ArrayList getItems() {
        return this.items;
    }
    
    public boolean parse(String xml) {
        boolean success = false;
        // Input of ten characters or fewer, such as "<a>x</a>", returns false and keeps the
        // previous results.
        if (this.state == 2 && xml.length() > 10) {
            // New collections are made each time, so lists and maps handed out earlier are not
            // changed by this parse.
            this.items = new ArrayList();
            this.values = new HashMap();
            this.currentItem = new HashMap();
            this.inItem = false;
        
        try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // localName is only filled in by a namespace-aware parser
                factory.setNamespaceAware(true);
                SAXParser parser = factory.newSAXParser();
                XMLReader reader = parser.getXMLReader();
                try {
                    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception ignored) {
                    // the parser does not support these features
                }
                reader.setContentHandler(this);
                reader.parse(new InputSource(new StringReader(xml)));
                // Reached only when the whole document was read without an exception.
                success = true;
            } catch (Exception e) {
                // endDocument never came: the parser is free again for the next parse
                this.state = 2;
            }
        }
        return success;
    }
    
    public HashMap getValues() {
        return this.values;
    }

    public void characters(char[] chars, int start, int length) {
        // a value may come in several chunks (entities, line breaks): they are joined; text
        // after an end tag (whitespace between elements) belongs to no value
        if (this.currentTag == null) {
            return;
        }
        // The joined text is written again after each chunk, so the maps end up holding the full
        // value.
        this.text = this.text + new String(chars, start, length);
        if (this.inItem) {
            this.currentItem.put(this.currentTag, this.text);
        }
        this.values.put(this.currentTag, this.text);
    }

    public void endElement(String uri, String localName, String qName) {
        this.currentTag = null;
    }

    public void endDocument() {
        this.state = 2;
        // The last entry has no following list tag to close it, so it is added here.
        if (this.inItem && this.currentItem.size() > 0) {
            this.items.add(this.currentItem);
        }
    }

    public void startDocument() {
        this.state = 1;
        this.currentItem = new HashMap();
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        this.currentTag = localName;
        this.text = "";
        // a tag starting with "l" opens a new list entry; other tags store their attributes
        if (!this.currentTag.startsWith("l")) {
            for (int i = 0; i < attributes.getLength(); ++i) {
                // Attribute keys are the tag name followed by the attribute name, so <img src="x">
                // stores "imgsrc" = "x".
                this.attrName = this.currentTag+attributes.getQName(i);
                this.attrValue = attributes.getValue(attributes.getQName(i));
                if (this.inItem) {
                    this.currentItem.put(this.attrName, this.attrValue);
                }
                this.values.put(this.attrName, this.attrValue);
            }
            return;
        }
        // A new list tag closes the previous entry, and the list tag's own attributes are not
        // stored. For <r><l><n>a</n></l><l><n>b</n></l></r> the items are {n=a} and {n=b}, and
        // values holds n=b.
        if (this.currentItem.size() > 0) {
            this.items.add(this.currentItem);
        }
        this.currentItem = new HashMap();
        this.inItem = true;
    }
}
