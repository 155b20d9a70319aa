/*
 * Wraps a received Message and parses its payload as XML during construction, keeping the results
 * in memory for lookup. The root element's attributes go into one map, and each direct child
 * element's name and full text go into another. Text lying directly under the root is joined into
 * a single string. Accessors answer from these and delegate id, topic and payload to the wrapped
 * Message. If the payload fails to parse, the error is logged and the maps stay empty, so every
 * lookup returns null instead of throwing.
 */
package com.amazon.dcp.messaging;

import android.content.Intent;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A message containing a topic, an id and v1 xml payload.
 */
public class TodoV1Message {
    private static final String TAG = TodoV1Message.class.getName();
    /**
     * Maps each root attribute name to its value. It is a HashMap, so insertion order is not kept.
     */
    private Map<String, String> mTodoAttributesMap;
    /**
     * Maps each child element name to its text. When two children share a name, the later one
     * overwrites the earlier one.
     */
    private Map<String, String> mTodoNodesMap;
    private Message mMessage;
    /**
     * Null until parsing finds direct text under the root, and stays null if there is none or
     * parsing fails.
     */
    private String mTextValue;

    //private constructor
    private TodoV1Message(final Message message) {
        //set the messgage field
        mMessage = message;

        //create the hashmaps
        mTodoAttributesMap = new HashMap<String, String>();
        // Both maps must exist before parsePayload runs, because it fills them in place.
        mTodoNodesMap = new HashMap<String, String>();
        mTextValue = null;

        //parse payload and put in memory.
        parsePayload();
    }

    /**
     * Create a TodoV1Message.
     * @param id The id of this message.
     * @param topic The topic of this message in form: <version>.<schema>.<action>
     *        e.g. "V1.device.restart" or "V1.weather.getWeather"
     * @param payload The xml payload
     */
     public TodoV1Message(final String id, final String topic, final byte[] payload) {
        // Parsing happens inside the delegated constructor, and a bad payload is logged rather
        // than thrown, so construction still succeeds.
        this(new Message(id, topic, (byte[]) payload));
    }


    /**
     * Method that constructs the TodoV1Message from the intent,
     * if the topic, id, and payload are set.
     * @param intent the intent carrying the message
     * @return the message, or null if the intent holds no message
     */
    public static TodoV1Message constructMessageFromIntent(Intent intent) {
        TodoV1Message message = null;
        Message baseMsg = Message.constructMessageFromIntent(intent);
        if(baseMsg != null) {
            message = new TodoV1Message(baseMsg);
        }
        return message;
    }

    /**
     * Returns the root todo node contained within the payload being handled.
     * @return todoNode root todoNode
     */
    private Element getTodoRootNodeFromPayload() {
        Element todoRootNode = null;
        byte[] payload = getPayload();
        // Logged as UTF-8 whatever the XML declares. Parsing below uses the raw bytes, so the
        // parser detects the encoding itself.
        Log.i(TAG, new String(payload, Charset.forName("UTF-8")));
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            //do not resolve external entities of the received payload
            try {
                // Turning off external entities stops the parser from fetching or reading
                // resources named inside the received payload.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException pce) {
                // If the parser rejects these features, only a warning is logged and parsing
                // continues with the parser's defaults.
                Log.w(TAG, "Could not disable external entities: " + pce.getMessage());
            }

            //build the doc from the string
            Document doc = factory
                    .newDocumentBuilder()
                    .parse(new ByteArrayInputStream(payload));

            //get the root node.  If any of these parsing steps fail,
            //the error is logged and null is returned.
            todoRootNode = doc.getDocumentElement();
        } catch (ParserConfigurationException pce) {
            Log.e(TAG, "Could not parse xml because of parser configuration issue: "
                    + pce.getMessage());
        } catch (SAXException se) {
            Log.e(TAG, "Could not parse xml because it was invalid: "
                    + se.getMessage());
        } catch (IOException ioe) {
            Log.e(TAG, "Could not parse xml because of an IOException: "
                    + ioe.getMessage());
        }

        // Null whenever any parsing step failed.
        return todoRootNode;
    }

    private void parsePayload() {
        Element todoNode = getTodoRootNodeFromPayload();
        // With no root element, both maps stay empty and the text stays null.
        if (todoNode != null) {
            parseTodoAttributes(todoNode);
            parseTodoNodes(todoNode);
        }
    }

    /**
     * Copies every attribute of the root as name to value. A NamedNodeMap has no defined order,
     * which the map does not need.
     */
    private void parseTodoAttributes(final Element todoNode) {
        NamedNodeMap nodeMap = todoNode.getAttributes();
        for (int i = 0; i < nodeMap.getLength(); i++) {
            Node node = nodeMap.item(i);
            mTodoAttributesMap.put(node.getNodeName(), node.getNodeValue());
        }
    }

    private void parseTodoNodes(final Element todoNode) {
        NodeList todoNodes = todoNode.getChildNodes();
        final StringBuilder textValue = new StringBuilder();
        for (int i = 0; i < todoNodes.getLength(); i++) {
            Node node = todoNodes.item(i);
            // CDATA sections have their own node type, so they are not added here.
            if (node.getNodeType() == Node.TEXT_NODE) {
                textValue.append(node.getTextContent());
            } else if (node.getNodeType() == Node.ELEMENT_NODE) {
                mTodoNodesMap.put(node.getNodeName(), node.getTextContent());
            }
        }
        // An empty builder becomes null, so callers see null rather than "" when there is no
        // direct text.
        mTextValue = (textValue.length() == 0) ? null : textValue.toString();
    }

    /**
     * Returns the attribute on the root todo node contained within the todo node array.
     * @param attributeName Name of the attribute.
     * @return Attribute value or null if the attribute was not found.
     */
    public String getAttribute(final String attributeName) {
        // Names are matched exactly as written in the XML, including case.
        return !mTodoAttributesMap.containsKey(attributeName)
                ? null : mTodoAttributesMap.get(attributeName);
    }

    /**
     * Get all attribute names of the root todo node contained within this message.
     * @return A set containing all attribute names.
     */
    public Set<String> getAttributeNames() {
        // Returns the live key view of the internal map, so removing from it also removes
        // attributes from this message.
        return mTodoAttributesMap.keySet();
    }

    /**
     * Returns the Id.
     * @return The id of this message.
     */
    public String getId() {
        return mMessage.getId();
    }

    /**
     * Returns the key.
     *
     * @return The data object identifier or null if no key was found.
     */
    public String getKey() {
        return getAttribute("key");
    }

    /**
     * Returns the payload.
     * @return The message payload.
     */
    public byte[] getPayload() {
        return mMessage.getPayload();
    }

    /**
     * @return todoNode text value or null if none found
     */
    public String getTextValue() {
        return mTextValue;
    }

    /**
     * Returns the topic.
     * @return The topic of this message.
     */
    public String getTopic() {
        return mMessage.getTopic();
    }

    /**
     * Returns a todoNode named by the identifier.
     * @param nodeName Name of the node.
     * @return Node value or null if the node was not found.
     */
    public String getValue(final String nodeName) {
        // The value is the element's full text content, including the text of nested elements:
        // <a><b>1</b><c>2</c></a> gives "12" for a.
        return !mTodoNodesMap.containsKey(nodeName) ? null : mTodoNodesMap.get(nodeName);
    }

    /**
     * Get all nodes names within this todo node.
     * @return A set containing all node names.
     */
    public Set<String> getValueNames() {
        // Also a live key view of the internal map.
        return mTodoNodesMap.keySet();
    }
}
