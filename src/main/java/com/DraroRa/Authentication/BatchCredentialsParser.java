package com.DraroRa.Authentication;

import com.DraroRa.Identity.Common.XMLParserHelpers;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Turns a batch credentials element into a map from device type to a map of credential name to
 * value.
 */
final public class BatchCredentialsParser {

    //Private constructor to prevent instances from being created.
    private BatchCredentialsParser() {
    }

    /**
     * A null node yields an empty map, never null.
     */
    public static Map<String, Map<String, String>> parseBatchCredentialsResponse(Element parentNode) {

        Map<String, Map<String, String>> batchCredentials = new HashMap<String, Map<String, String>>();
        //Create an empty list to store elements that are referencing other devices type
        List<DeviceCredentialReference> linkedDeviceTypes = new LinkedList<DeviceCredentialReference>();
        if (parentNode != null) {
            NodeList devicesList = parentNode.getChildNodes();
            // iterate through every device in devicesList to find "deviceType" attribute in that device
            //If  found then attribute and respective credentials are injected into the deviceCredentials
            //If "refDeviceType" attribute is found then a reference to other device type is stored in linkedDeviceTypes list
            for (int deviceCounter = 0; deviceCounter < devicesList.getLength(); ++deviceCounter) {
                Node device = devicesList.item(deviceCounter);
                // Text and whitespace nodes between device elements are skipped.
                if (device.getNodeType() == Node.ELEMENT_NODE) {
                    Element deviceElement = (Element) device;
                    // Elements without a deviceType attribute are ignored along with their
                    // children.
                    if (deviceElement.hasAttribute("deviceType")) {
                        String currentdeviceType = deviceElement.getAttribute("deviceType");
                        //Get the deviceCredentials corresponding to the current deviceType
                        Map<String, String> deviceCredentials = null;
                        // A repeated deviceType merges into one map. A later credential with the
                        // same name overwrites the earlier one.
                        if( !batchCredentials.containsKey(currentdeviceType)) {
                            deviceCredentials = new HashMap<String, String>();
                            batchCredentials.put(currentdeviceType, deviceCredentials);
                        } else {
                            deviceCredentials = batchCredentials.get(currentdeviceType);
                        }
                        NodeList deviceCredentialNodeList = device.getChildNodes();
                        // for each credential element in deviceCredentialNodeList, store its text content or a reference to another device type
                        for (int deviceCredentialCounter = 0; deviceCredentialCounter < deviceCredentialNodeList.getLength(); deviceCredentialCounter++) {
                            Node deviceCredentialNode = deviceCredentialNodeList.item(deviceCredentialCounter);
                            if (deviceCredentialNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element devicePrefElement = (Element) deviceCredentialNode;

                                // References are only recorded here. They are resolved after every
                                // device has been read, so they may point to a device type that
                                // appears later.
                                if (devicePrefElement.hasAttribute("refDeviceType")) {
                                    String sourceDeviceType = devicePrefElement.getAttribute("refDeviceType");
                                    linkedDeviceTypes.add(new DeviceCredentialReference(currentdeviceType, deviceCredentialNode.getNodeName(), sourceDeviceType));
                                } else {
                                    String credName = deviceCredentialNode.getNodeName();
                                    String credValue = XMLParserHelpers.getTextContent((Element) deviceCredentialNode);
                                    deviceCredentials.put(credName, credValue);
                                }
                            }
                        }

                    }
                }
            }
            //replace the value of each referenced credential with the source device value
            for (DeviceCredentialReference deviceRef : linkedDeviceTypes) {
                String keyName = deviceRef.getCredentialName();
                String toDeviceType = deviceRef.getTargetDeviceType();
                String fromDeviceType = deviceRef.getSourceDeviceType();
                // The value is copied under the same credential name from the source device type.
                // If the source lacks that name, null is stored. References resolve in document
                // order, so a reference to another reference sees its value only if that one came
                // first.
                batchCredentials.get(toDeviceType).put(keyName, batchCredentials.get(fromDeviceType).get(keyName));
            }
        }
        return batchCredentials;
    }
}
