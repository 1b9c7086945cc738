// Stand-in for the host platform's XMLNavigationTreeProvider: the navigation tree read from a module's XML on the
// classpath (nested <navigation id level text [command]> elements; command names a command bean), which takes
// dynamic nodes for its session.
package com.talbero.framework.ulc.server.application.navigation;

import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.command.ICommand;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;

public class XMLNavigationTreeProvider implements IMutableNavigationTreeProvider {

	private final String _path;
	private INavigation _root;

	public XMLNavigationTreeProvider(String inPath) {
		_path = inPath;
	}

	/** The bean id of the application's session lifecycle listener; none by default. */
	public String getSessionLifecyleListenerBeanIdForApp() {
		return null;
	}

	public synchronized INavigation getRoot() {
		if (_root == null) {
			_root = parse();
		}
		return _root;
	}

	public void addNavigation(IDynamicNavigationTemplate inNode, NavigationId inParentId, AnchorEnum inAnchor, NavigationId inAnchorId) {
		addNavigation(inNode, inParentId, inAnchor, inAnchorId, true);
	}

	public void addNavigation(IDynamicNavigationTemplate inNode, NavigationId inParentId, AnchorEnum inAnchor, NavigationId inAnchorId,
			boolean inRefresh) {
		INavigation parent = getRoot().find(inParentId);
		if (parent == null) {
			throw new IllegalArgumentException("no navigation node " + inParentId + " in " + _path);
		}
		List<INavigation> children = parent.getChildren();
		int at = children.size();
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).getId().equals(inAnchorId)) {
				at = i + 1;
			}
		}
		children.add(at, inNode);
	}

	private INavigation parse() {
		try (InputStream in = XMLNavigationTreeProvider.class.getClassLoader().getResourceAsStream(_path)) {
			if (in == null) {
				throw new IllegalStateException("no navigation XML " + _path + " on the classpath");
			}
			return node(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("can not read navigation XML " + _path, e);
		}
	}

	private static INavigation node(Element inElement) {
		final String command = inElement.getAttribute("command");
		ICommandFactory factory = command.isEmpty() ? null : new ICommandFactory() {
			public ICommand createCommand() {
				return (ICommand) PortalApplicationContext.getBean(command);
			}
		};
		Navigation node = new Navigation(NavigationId.getInstance(inElement.getAttribute("id")), inElement.getAttribute("text"),
				NavigationLevel.valueOf(inElement.getAttribute("level")), factory);
		NodeList children = inElement.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element && "navigation".equals(child.getNodeName())) {
				node.getChildren().add(node((Element) child));
			}
		}
		return node;
	}
}
