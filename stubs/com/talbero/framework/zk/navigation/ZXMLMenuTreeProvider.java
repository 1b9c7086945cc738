// Stand-in for the host platform's ZXMLMenuTreeProvider: the menu bar's menus read from a module's XML on the classpath
// (<menubar> holding <menu navigation="ID"/> elements in order).
package com.talbero.framework.zk.navigation;

import com.talbero.framework.ulc.server.application.menu.IMenuTreeProvider;
import com.talbero.framework.ulc.server.application.navigation.NavigationId;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;

public class ZXMLMenuTreeProvider implements IMenuTreeProvider {

	private final String _path;
	private List<NavigationId> _menuIds;

	public ZXMLMenuTreeProvider(String inPath) {
		_path = inPath;
	}

	public synchronized List<NavigationId> getMenuIds() {
		if (_menuIds == null) {
			List<NavigationId> ids = new ArrayList<NavigationId>();
			try (InputStream in = ZXMLMenuTreeProvider.class.getClassLoader().getResourceAsStream(_path)) {
				if (in == null) {
					throw new IllegalStateException("no menu XML " + _path + " on the classpath");
				}
				NodeList menus = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("menu");
				for (int i = 0; i < menus.getLength(); i++) {
					ids.add(NavigationId.getInstance(((Element) menus.item(i)).getAttribute("navigation")));
				}
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException("can not read menu XML " + _path, e);
			}
			_menuIds = ids;
		}
		return _menuIds;
	}
}
