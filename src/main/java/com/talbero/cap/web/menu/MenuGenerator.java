/*
 * Turns a site map, a root with nested "page" elements, into a "navapp-menu" document of nested
 * "menu" elements that carry id, text, privilege_id and url. It also takes a user's already
 * filtered menu XML, collects every menu id in it, and strips from a copy of the site map the
 * pages and navBar links whose ids are not among them, returning the result as XML text. Most
 * steps catch their own exceptions, so a bad input gives a partial or empty result instead of an
 * exception.
 */
package com.talbero.cap.web.menu;

import com.talbero.framework.util.CarinaUtils;
import com.talbero.framework.util.xml.XmlFactory;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Builds the application menu document and the user specific site map from the site map configuration.
 */

class MenuGenerator {
    /**
     * @param inXmlFileStream InputStream
     * @return Document
     */
    public static Document createAppMenuInXMLNew (InputStream inXmlFileStream) {

        Document appMenu = null;
        try {

            // The root and document exist before the site map is parsed, so a parse failure still
            // returns a document with an empty "navapp-menu" root.
            Element appMenuroot = new org.jdom.Element("navapp-menu");
            appMenu = new Document(appMenuroot);
            Element siteMaproot = loadSiteMap(inXmlFileStream);

            // When loadSiteMap returned null, the NullPointerException is caught inside
            // attachElementToParentNew and the root stays empty.
            attachElementToParentNew(appMenuroot,siteMaproot);

        }catch ( Exception e ) {
            CarinaUtils.getStackTrace(e);

        }

        return appMenu;
    }

    /**
     * Returns null when the stream cannot be parsed; the failure is logged with its stack trace.
     */
    public static Element loadSiteMap(InputStream inXmlFileStream) {

        Element root = null;
        SAXBuilder builder = XmlFactory.createBuilder();
        try {
            // Parsing reads the stream to its end, so the same stream cannot be parsed a second
            // time.
            Document doc = builder.build(inXmlFileStream);
            root = doc.getRootElement();
        } catch (Exception e) {
            LOGGER.error(CarinaUtils.getStackTrace(e));
        }
        return root;
    }

    private static void hostVersionFilter(Element inParent) {
        List pageList = inParent.getChildren("page");
        for (int i=0; i<pageList.size(); i++) {
            Element ePage = (Element) pageList.get(i);
            hostVersionFilter(ePage);
        }

    }

    /**
     * Mirrors the page hierarchy: each "page" child becomes a "menu" appended to inParentElement,
     * and recursion happens only for pages with child pages. For example, page A holding page B
     * gives menu A holding menu B.
     */
    private static void attachElementToParentNew(Element inParentElement, Element inParentSiteMap) {
        Element elm = null;
        List pages = null;

        try {

            pages = inParentSiteMap.getChildren("page");

            Iterator it = pages.iterator();
            while(it.hasNext()) {
                Element page=(Element)it.next();

                if( page == null) {
                    continue;
                }

                elm = createAnElementNew(page);
                inParentElement.addContent(elm);
                if (!page.getChildren("page").isEmpty())
                    attachElementToParentNew(elm, page);
            }
        } catch (Exception e) {
            CarinaUtils.getStackTrace(e);
        }

    }

    /**
     * Maps page id to id, the title text to text, securityCode to privilege_id and path to url. A
     * page with no id attribute throws inside the try, so an attribute-less "menu" is returned and
     * still attached.
     */
    private static Element createAnElementNew(Element inPage) {

        Element menu = new Element("menu");
        try {
            if (inPage != null ) {
                Attribute attribute = inPage.getAttribute( "id" ) ;
                menu.setAttribute("id",attribute.getValue());

                Element title = inPage.getChild("title");
                if ( title != null ) {
                    menu.setAttribute("text", title.getText());
                }
                attribute = inPage.getAttribute( "securityCode" ) ;
                if ( attribute != null )
                    menu.setAttribute("privilege_id", attribute.getValue());

                attribute = inPage.getAttribute("path");
                if ( attribute != null )
                    menu.setAttribute("url", attribute.getValue());
            }
        }catch ( Exception e ) {
            CarinaUtils.getStackTrace(e);
        }
        return menu;
    }

    /*
     * Parses the user menu and a copy of the site map, then strips from the site map
     * every page and navBar link that is not present in the user menu.
     */
    public static String createUserSiteMapInXML(StringBuffer inUserMenu,InputStream inXmlFileStream) {

        // Stays "" when inUserMenu is null or when either document fails to parse.
        String strSiteMap = "";
        if(inUserMenu == null)
            LOGGER.debug("strUsermenu is null");
        else
            LOGGER.debug("strUsermenu is not null");
        LOGGER.debug("The user menu is :"+inUserMenu);
        try {
            if(inUserMenu!= null){
                StringReader strReader = new StringReader(inUserMenu.toString());
                Document appMenuMap =  new SAXBuilder().build(strReader);
                Document doc = XmlFactory.createBuilder().build(inXmlFileStream);
                // Pruning works on this clone; doc itself is not changed.
                Document usersiteMap=(Document)doc.clone();
                strSiteMap = createuserSiteMap (usersiteMap, appMenuMap);
                LOGGER.debug("userSiteMap from MenuGenerator: "+strSiteMap);
            }
        } catch (Exception inEx) {
            LOGGER.error(CarinaUtils.getStackTrace(inEx));
        }
        return strSiteMap;
    }

    /**
     * Expects the site map root to hold one "page" element whose children are the pages, plus
     * "navBar" elements directly under the root. A missing "page" child throws here and is caught
     * by createUserSiteMapInXML.
     */
    public static String createuserSiteMap (Document inUserSiteMap, Document inAppMenuMap) {
        Element userRoot = inUserSiteMap.getRootElement();
        Element appMenuRoot = inAppMenuMap.getRootElement();

        List navBars = null;
        List pages = null;
        List menus = null;
        String strSiteMap = null;
        Vector appMenuids = new Vector();

        Element allpages = userRoot.getChild("page");
        pages = allpages.getChildren("page");
        navBars = userRoot.getChildren("navBar");
        menus = appMenuRoot.getChildren("menu");

        // Flattens the ids of menus at every depth into appMenuids before any comparison.
        getMenuArray(menus, appMenuids);

        // Only pages below the first top-level "page" are filtered; that top page itself is always
        // kept.
        checkAndRemove(pages, appMenuids);
        checkAndRemoveNavBar (navBars, appMenuids);

        XMLOutputter outputter = new XMLOutputter();

        strSiteMap = outputter.outputString(inUserSiteMap);
        LOGGER.debug("strSiteMap inside createuserSiteMap methodin Generator new: "+strSiteMap);

        return strSiteMap;
    }

    /**
     * A page whose id is listed is kept and its child pages are checked in turn. An unlisted page
     * is removed together with its whole subtree, whose pages are never inspected. A page without
     * an id stops the pass for the remaining siblings.
     */
    public static void checkAndRemove (List inPages, Vector inAppMenuids) {

        String pageid = null;

        try {

            Iterator it = inPages.iterator();
            while(it.hasNext()) {
                Element page=(Element)it.next();
                pageid=page.getAttribute("id").getValue();
                LOGGER.debug("Ids : "+pageid);
                if (!isMenuId(pageid, inAppMenuids)) {
                    // Removing through the iterator keeps the iteration over the live list valid.
                    it.remove();
                    inPages.remove(page);
                }
                else {
                    List subpage = page.getChildren("page");
                    if (!subpage.isEmpty())
                        checkAndRemove(subpage, inAppMenuids);
                }
            }
        } catch (Exception e) {
            CarinaUtils.getStackTrace(e);
        }

    }

    /**
     * Only "link" children are filtered by their pageId. A navBar stays in the output even if all
     * its links are removed.
     */
    public static void checkAndRemoveNavBar (List inNavBars, Vector inAppMenuids) {

        try {
            LOGGER.debug("Inside checkAndRemoveNavBar");
            Iterator it = inNavBars.iterator();
            while(it.hasNext()) {
                LOGGER.debug("Inside checkAndRemoveNavBar outer while");
                Element navbar=(Element)it.next();
                List links = navbar.getChildren("link");
                Iterator itlink = links.iterator();
                while(itlink.hasNext()) {
                    LOGGER.debug("Inside checkAndRemoveNavBar inner while");
                    Element link =(Element)itlink.next();
                    String linkid=link.getAttribute("pageId").getValue();
                    LOGGER.debug("Value of linkID: "+linkid);

                    if (!isMenuId(linkid, inAppMenuids)) {
                        itlink.remove();
                        links.remove(link);
                        LOGGER.debug(link.getAttribute("pageId").getValue()+"is removed");
                    }
                }
            }
        } catch (Exception e) {
            CarinaUtils.getStackTrace(e);
        }

    }

    /**
     * Depth first, a parent's id before its descendants. For example, menu 1 holding menus 2 and 3
     * yields [1, 2, 3]. Duplicate ids are kept.
     */
    public static void getMenuArray(List inMenus, Vector inAppMenuids) {
        Iterator it = inMenus.iterator();
        Element elm = null;
        while(it.hasNext()) {
            elm=(Element)it.next();
            if (elm != null) {
                if ( elm.getChildren() == null || elm.getChildren().isEmpty())
                    inAppMenuids.addElement(elm.getAttribute("id").getValue());
                else {
                    inAppMenuids.addElement(elm.getAttribute("id").getValue());
                    getMenuArray(elm.getChildren(), inAppMenuids );
                }
            }
        }
    }

    /**
     * Linear, case-sensitive scan, so each lookup costs one comparison per collected id.
     */
    public static boolean isMenuId(String inPageid ,Vector inAppMenuids) {

        Iterator it = inAppMenuids.iterator();
        String id = null;

        while (it.hasNext()) {
            id = (String)it.next();
            LOGGER.debug("NavBarID/pageID: "+inPageid);
            LOGGER.debug("appMenuID: "+id);
            if (inPageid.equals(id))
                return true;
        }
        return false;
    }

    private static final Logger LOGGER
            = Logger.getLogger(MenuGenerator.class);
}
