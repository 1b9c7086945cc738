/*
 * Keeps in static fields a DOM copy of the application menu built by MenuGenerator, plus a fixed
 * guest menu string; every static getter relies on the constructor having run. Each request
 * deep-clones that menu and marks items the user may not see with remove="y". For users who are
 * not superusers it then deletes the marked nodes. The result is returned as XML, as makeMenu
 * script lines through MenuUtils, or used to prune the site map through MenuGenerator.
 * Constructing another instance replaces the state that all callers share.
 */
package com.talbero.cap.web.menu;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.jdom.output.DOMOutputter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MenuManager {

    private static String guestMenuInHTML;
    private static org.w3c.dom.Document appMenu;
    private static String DELIMS = ";";

    public MenuManager(InputStream inXmlFileStream) {
        StringBuffer strBuff = new StringBuffer("");
        // The guest menu is a single fixed Home entry.
        strBuff.append("  oNavMenu.makeMenu('Home','','Home','http://www.menuhome.example','','','','images/Home.gif','images/Home-o.gif')   \r\n ");

        guestMenuInHTML = strBuff.toString();

        try {
            DOMOutputter outputter = new DOMOutputter();
            appMenu = outputter.output(MenuGenerator.createAppMenuInXMLNew(inXmlFileStream));
            if (appMenu == null){
                LOGGER.debug("appMenu is null");
            }
            else{
                LOGGER.debug("appMenu is not null");
            }

        } catch (Exception e) {
            // Without its menu no user menu can be built, so the failure goes to the caller.
            LOGGER.error("Exception occurred: " + e, e);
            // The failure goes to the caller as an IllegalStateException, so construction does not
            // complete.
            throw new IllegalStateException("The menu could not be read: " + e, e);
        }
    }

    public static String getGuestMenu() {
        return guestMenuInHTML;
    }

    /**
     * The copy into a HashSet collapses duplicates and gives constant-time lookups in
     * hasPrivilege; every element must be a String.
     */
    private static HashSet getPrivilegesAsCollection(Collection inPrivileges) {
        String priv = null;

        HashSet retVal = new HashSet();
        LOGGER.debug("Enter");

        LOGGER.debug(" Privilege in terms as collection : (Is Empty " + inPrivileges.isEmpty());
        Iterator iterate = inPrivileges.iterator();
        while (iterate.hasNext()) {
            priv = (String) (iterate.next());
            LOGGER.debug(" Privilege in terms of string " + priv);
            retVal.add(priv);
        }

        LOGGER.debug("Exit");
        return retVal;
    }

    /**
     * The first child of the cloned document is taken as the "navapp-menu" root. For superusers,
     * nodes are marked but not removed, so their remove="y" attributes stay in the output.
     */
    private static void getUserAsDOM(boolean inIsSuperUser, Node inUserMenu, Collection inPrivileges) {
        // Now cull out the privileges

        LOGGER.debug("Enter");
        HashSet privCollection = getPrivilegesAsCollection(inPrivileges);

        Node root = inUserMenu.getFirstChild();
        getUserMenuBasedOnPrivs(root, privCollection);

        LOGGER.debug(" Inside getUserAsDOM ");
        if (!inIsSuperUser)
            removeUnWantedNodes(root);

        LOGGER.debug(" Final user menu in XML ");
        LOGGER.debug("Exit");

    }

    public static String getUserMenuAsXML(boolean inIsSuperUser, Collection inPrivileges) {
        // Now cull out the privileges
        LOGGER.debug("Enter");
        StringBuffer userMenuInXML = new StringBuffer("");
        // The deep clone keeps the marking and removal away from the shared appMenu.
        Node userMenu = appMenu.cloneNode(true);

        getUserAsDOM(inIsSuperUser, userMenu, inPrivileges);

        MenuUtils.getDocumentAsString(userMenu, userMenuInXML);

        LOGGER.debug("AppMenu : \r\n" + userMenuInXML);
        LOGGER.debug("Exit");
        return userMenuInXML.toString();
    }

    public static String getUserMenu(boolean inIsSuperUser, Collection inPrivileges) {
        LOGGER.debug("Enter");
        String userMenuAsStr = "";
        Node userMenu = appMenu.cloneNode(true);

        getUserAsDOM(inIsSuperUser, userMenu, inPrivileges);
        LOGGER.debug("userMenu - FirstChild element : " + userMenu.getFirstChild());
        userMenuAsStr = MenuUtils.generateMenu(userMenu);
        LOGGER.debug("User Menu in HTML format \r\n" + userMenuAsStr);
        return userMenuAsStr;
    }

    public static String getUserMenuNew(boolean inIsSuperUser, Collection inPrivileges, InputStream inXmlFileStream) {
        LOGGER.debug("Enter");

        Iterator privItr = inPrivileges.iterator();
        // The TreeMap keys sort and deduplicate the privileges before filtering.
        TreeMap map = new TreeMap();
        while (privItr.hasNext()) {
            String privID = (String) privItr.next();
            map.put(privID, privID);
        }

        Node userMenu = appMenu.cloneNode(true);

        getUserAsDOM(inIsSuperUser, userMenu, map.keySet());
        StringBuffer strUserMenu = new StringBuffer();
        MenuUtils.getDocumentAsString(userMenu, strUserMenu);
        // inXmlFileStream must be a readable site map stream; it is parsed again here.
        String strUserSiteMap = MenuGenerator.createUserSiteMapInXML(strUserMenu, inXmlFileStream);
        LOGGER.debug("Final User SiteMap = " + strUserSiteMap);
        return strUserSiteMap;
    }

    /**
     * An absent remove attribute reads as "", so any unmarked child makes this true. Every child
     * is cast to Element.
     */
    private static boolean hasChildNode(Node inNode) {
        Element elm = null;
        boolean retVal = false;
        NodeList nodeList = inNode.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            elm = (Element) nodeList.item(i);
            if (!elm.getAttribute("remove").equalsIgnoreCase("y")) {
                retVal = true;
                break;
            }
        }

        return retVal;
    }

    /**
     * After a removal the live NodeList shifts, so the parent is scanned again from the start. For
     * example, with children [A(y), B(y)], removing A at index 0 moves B to index 0; the recursive
     * call removes B, and the outer loop then ends because its length is 0.
     */
    private static void removeUnWantedNodes(Node inDoc) {
        NodeList nodeList = inDoc.getChildNodes();
        Element node = null;
        Node ptrNode = null;
        NodeList grandChildNodeList = null;

        for (int i = 0; i < nodeList.getLength(); i++) {
            node = (Element) nodeList.item(i);

            if (node.getAttribute("remove").equalsIgnoreCase("y")) {
                ptrNode = node.getParentNode();
                ptrNode.removeChild(node);

                removeUnWantedNodes(ptrNode);
            } else {
                if (node.hasChildNodes()) {
                    removeUnWantedNodes(node);
                }
            }
        }
    }

    /**
     * Nodes that have children and are not marked are descended into. Leaves and already-marked
     * nodes are checked against the privileges, so a parent's own privilege_id is used only by the
     * ancestor loop below.
     */
    private static void getUserMenuBasedOnPrivs(Node inDoc, HashSet inPrivs) {

        NodeList nodeList = inDoc.getChildNodes();
        Element node = null;
        Element ptrNode = null;

        LOGGER.debug("Enter");
        for (int i = 0; i < nodeList.getLength(); i++) {
            node = (Element) nodeList.item(i);
            LOGGER.debug(" Node's privileges " + node.getAttribute("privilege_id"));

            if (node.hasChildNodes() && !node.getAttribute("remove").equalsIgnoreCase("y"))
                getUserMenuBasedOnPrivs(node, inPrivs);
            else {
                // A missing privilege_id gives no tokens, so such a leaf is always marked.
                if (!hasPrivilege(inPrivs, new StringTokenizer(node.getAttribute("privilege_id"), DELIMS))) {

                    if (!node.getAttribute("remove").equalsIgnoreCase("y")) {
                        node.setAttribute("remove", "y");

                        // Walks up while the ancestor has no unmarked child and no privilege of
                        // its own. For example, menu M (privilege_id "A") whose only leaf L needs
                        // "B", with the user holding {C}: L and then M are marked. If the user
                        // holds {A}, M is kept.
                        ptrNode = (Element) node.getParentNode();

                        LOGGER.debug(" Privilege_id " + node.getAttribute("privilege_id"));
                        // Mark ancestors for removal while they have no remaining children and no privilege of their own
                        while (!hasChildNode(ptrNode) && !hasPrivilege(inPrivs, new StringTokenizer(ptrNode.getAttribute("privilege_id"), DELIMS))) {
                            node = ptrNode;
                            // Stops at the document node, so the "navapp-menu" root itself is
                            // never marked.
                            if (node.getParentNode().getNodeType() == Node.ELEMENT_NODE) {
                                ptrNode = (Element) node.getParentNode();
                                node.setAttribute("remove", "y");
                            } else
                                break;
                        }
                    }
                }
            }
        }
        LOGGER.debug("Exit");
    }


    /**
     * True if any ";"-separated token is held. For example, "A;B" with {B} gives true, and a null
     * tokenizer gives false.
     */
    private static boolean hasPrivilege(HashSet inPrivs, StringTokenizer inToken) {
        boolean retVal = false;

        LOGGER.debug("Enter");
        String token = "";
        if (inToken != null) {
            while (inToken.hasMoreTokens()) {
                token = inToken.nextToken();
                LOGGER.debug(" Token : " + token);
                if (inPrivs.contains(token)) {
                    retVal = true;
                    break;
                }
            }
        }

        LOGGER.debug("Exit");
        return retVal;
    }

    private static final Logger LOGGER
            = Logger.getLogger(MenuManager.class);
}
