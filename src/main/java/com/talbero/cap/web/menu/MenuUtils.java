package com.talbero.cap.web.menu;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Renders a DOM menu tree as makeMenu script calls and serializes DOM nodes to XML text.
 */
public class MenuUtils {

    private static final Logger LOGGER
            = Logger.getLogger(MenuUtils.class);

    /**
     * Only element children count, so an element holding just text or comments is a leaf.
     */
    private static boolean isLeafElementNode(Node inNode) {
        LOGGER.debug("Enter");
        boolean retVal = true;
        Node childNode = null;

        NodeList nodeList = inNode.getChildNodes();
        if (nodeList != null) {
            for (int i = 0; i < nodeList.getLength(); i++) {
                childNode = nodeList.item(i);
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                    LOGGER.debug(" " + childNode.getAttributes().getNamedItem("id"));
                    retVal = false;
                    break;
                }
            }
        }

        LOGGER.debug("Exit");
        return retVal;
    }


    /**
     * Emits one makeMenu call with nine arguments: id, parent id, text, url, three empty strings,
     * imageOn and imageOff. The id attribute must exist; a missing text, url, imageOn or imageOff
     * (a page without a path, the site map's pages have no images) is written as ''. Nodes without
     * an attribute map produce an empty string.
     */
    private static String makeMenuObject(Node inNode) {

        LOGGER.debug("Enter");
        StringBuilder makeMenuBuff = new StringBuilder("");

        // Access attributes inside nodes
        NamedNodeMap attributes = inNode.getAttributes();
        if (attributes == null)
            return makeMenuBuff.toString();

        makeMenuBuff.append(" oNavMenu.makeMenu(");
        // Process the :  oNavMenu.makeMenu('id','parent','text','url','target','hint','align','imageOn','imageOff');
        LOGGER.debug("Node name is  " + inNode.getNodeName());

        // 1. Get Id
        makeMenuBuff.append("'" + attributes.getNamedItem("id").getNodeValue() + "'");

        // 2. Get parent (indirectly)
        if (inNode.getParentNode() != null) {
            // A parent with no attributes, such as the document root element, gets '' so the item
            // is top level. A parent that has attributes but no id throws.
            if (inNode.getParentNode().getAttributes().getLength() > 0)
                makeMenuBuff.append("," + "'" + inNode.getParentNode().getAttributes().getNamedItem("id").getNodeValue() + "'");
            else
                makeMenuBuff.append(",''");
        } else
            makeMenuBuff.append(",''");

        // 3. text
        makeMenuBuff.append(",'" + value(attributes, "text") + "'");
        // 4. url
        makeMenuBuff.append(",'" + value(attributes, "url") + "'");
        // 5. ,'','','' 
        makeMenuBuff.append(",'','','' ");
        // 6. imageOn
        makeMenuBuff.append(",'" + value(attributes, "imageOn") + "'");
        // 7. imageOff
        makeMenuBuff.append(",'" + value(attributes, "imageOff") + "'");

        // 8
        makeMenuBuff.append(")  \r\n");

        LOGGER.debug("makeMenu object " + makeMenuBuff);
        LOGGER.debug("Exit");
        return makeMenuBuff.toString();
    }


    private static String value(NamedNodeMap inAttributes, String inName) {
        Node item = inAttributes.getNamedItem(inName);
        return item == null ? "" : item.getNodeValue();
    }

    /*
     * Depth first recursion: appends a makeMenu call for the element itself, then recurses
     * into every child element that has element children and appends a makeMenu call
     * directly for every leaf child element.
     */

    /**
     * @param inNode - Element of the menu to process
     * @param inMenu - outParameter - Containing string representation of the menu
     */

    private static void processElement(Node inNode, StringBuffer inMenu) {

        LOGGER.debug("Enter");
        Node childNode = null;
        NodeList nodeList = inNode.getChildNodes();

        if (inNode.getNodeType() != Node.ELEMENT_NODE) {
            return;
        }

        // The element's own call always precedes the calls for its children in the output.
        inMenu.append(makeMenuObject(inNode));

        if (nodeList == null)
            return;

        for (int i = 0; i < nodeList.getLength(); i++) {
            childNode = nodeList.item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                // Element node ( Not s attribute node, text etc. )
                if (!isLeafElementNode(childNode)) {
                    processElement(childNode, inMenu);
                } else {
                    inMenu.append(makeMenuObject(childNode));
                }
            }
        }

        LOGGER.debug("Exit");
    }


    public static String generateMenu(Node inMenuDoc) {

        LOGGER.debug("Enter");

        StringBuffer menu = new StringBuffer("");
        // The document's first child is the root element, and its children are the top-level
        // menus.
        Node root = inMenuDoc.getFirstChild(); // Module in the xml menu

        NodeList nodes = root.getChildNodes();
        StringBuilder menuStr = new StringBuilder("");
        for (int i = 0; i < nodes.getLength(); i++) {
            processElement(nodes.item(i), menu);
        }

        menuStr.append(menu.toString());
        LOGGER.debug("Exit");
        return menuStr.toString();

    }

    /**
     * Method getDocumentAsString.
     *
     * @param inNode
     * @param inBuff - outParameter - receives the XML text of the node
     */
    public static void getDocumentAsString(
            Node inNode, StringBuffer inBuff) {
        LOGGER.debug("Enter");
        if (inNode == null) {
            return;
        }

        // Only document and element nodes are written. Text, comments and other node types are
        // dropped, so element text content does not appear in the output.
        int type = inNode.getNodeType();
        switch (type) {
            // print document
            case Node.DOCUMENT_NODE: {
                // This fixed declaration is written whatever encoding the text is later stored in.
                inBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                NodeList children = inNode.getChildNodes();
                for (int iChild = 0; iChild < children.getLength(); iChild++) {
                    getDocumentAsString(children.item(iChild), inBuff);
                }
                break;
            }

            // print element with attributes
            case Node.ELEMENT_NODE: {
                inBuff.append('<');
                inBuff.append(inNode.getNodeName());

                // Sorting by name gives the same attribute order whatever order the DOM map
                // returns.
                Attr[] attrs = sortAttributes(inNode.getAttributes());
                for (int i = 0; i < attrs.length; i++) {
                    Attr attr = attrs[i];
                    inBuff.append(' ');
                    inBuff.append(attr.getNodeName());
                    inBuff.append("=\"");
                    inBuff.append(normalize(attr.getNodeValue()));
                    inBuff.append('"');
                }
                inBuff.append('>');

                NodeList children = inNode.getChildNodes();
                if (children != null) {
                    int len = children.getLength();
                    for (int i = 0; i < len; i++) {
                        getDocumentAsString(children.item(i), inBuff);
                    }
                }

                break;
            }
        }

        // Every element gets an explicit close tag, even when empty, e.g. <menu id="x"></menu>.
        if (type == Node.ELEMENT_NODE) {
            inBuff.append("</");
            inBuff.append(inNode.getNodeName());
            inBuff.append('>');
        }
        LOGGER.debug("Exit");
    }

    /**
     * Returns a sorted list of attributes.
     *
     * @param inAttrs
     * @return Attr[]
     */
    private static Attr[] sortAttributes(NamedNodeMap inAttrs) {
        // Selection sort by String.compareTo, so uppercase names come before lowercase ones, e.g.
        // "URL" before "id". The quadratic cost only matters for large attribute counts.
        if (inAttrs == null || inAttrs.getLength() == 0)
            return new Attr[0];

        // get attribute list
        int len = inAttrs.getLength();
        Attr array[] = new Attr[len];
        for (int i = 0; i < len; i++) {
            array[i] = (Attr) inAttrs.item(i);
        }

        // sort attribute list
        for (int i = 0; i < len - 1; i++) {
            String name = array[i].getNodeName();
            int index = i;
            for (int j = i + 1; j < len; j++) {
                String curName = array[j].getNodeName();
                if (curName.compareTo(name) < 0) {
                    name = curName;
                    index = j;
                }
            }
            if (index != i) {
                Attr temp = array[i];
                array[i] = array[index];
                array[index] = temp;
            }
        }

        return (array);

    }

    /**
     * Normalizes the given string.
     *
     * @param inSymbol
     * @return String
     */
    private static String normalize(String inSymbol) {
        // Escapes the five XML special characters. CR and LF become numeric references, e.g. '\n'
        // becomes "&#10;", so that attribute-value normalization does not turn them into spaces
        // when the text is parsed again. A null value yields an empty string.
        StringBuilder result = new StringBuilder();
        if (inSymbol != null) {
            int len = inSymbol.length();
            for (int i = 0; i < len; i++) {
                char ch = inSymbol.charAt(i);
                switch (ch) {
                    case '<': {
                        result.append("&lt;");
                        break;
                    }
                    case '>': {
                        result.append("&gt;");
                        break;
                    }
                    case '&': {
                        result.append("&amp;");
                        break;
                    }
                    case '"': {
                        result.append("&quot;");
                        break;
                    }
                    case '\'': {
                        result.append("&apos;");
                        break;
                    }
                    case '\r':
                    case '\n': {
                        result.append("&#");
                        result.append(Integer.toString(ch));
                        result.append(';');
                        break;
                    }
                    default: {
                        result.append(ch);
                    }
                }
            }
        }
        return (result.toString());
    }

}
