// Stand-in for the host platform's XmlFileBasedSiteMap: pages read from site-map XML (page elements with id, path,
// securityCode and a title, nested), either from the file its bean names or from elements added to it.
package com.talbero.framework.web.sitemap;

import com.talbero.framework.util.BeanFactoryUtil;
import com.talbero.framework.util.xml.XmlFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class XmlFileBasedSiteMap implements SiteMap, ApplicationContextAware {

	private String _filePath;
	private ApplicationContext _applicationContext;
	private List<Page> _pages;

	public void setFilePath(String inFilePath) {
		_filePath = inFilePath;
	}

	public String getFilePath() {
		return _filePath;
	}

	public void setApplicationContext(ApplicationContext inContext) {
		_applicationContext = inContext;
	}

	public ApplicationContext getApplicationContext() {
		return _applicationContext;
	}

	/** Adds the pages under a site-map root element. */
	public synchronized void addDefinition(Element inRoot) {
		if (_pages == null) {
			_pages = new ArrayList<Page>();
		}
		addPages(inRoot, _pages);
	}

	public synchronized List<Page> getPages() {
		if (_pages == null) {
			_pages = new ArrayList<Page>();
			if (_filePath != null && _applicationContext != null) {
				try (InputStream in = _applicationContext.getResource(BeanFactoryUtil.getClassPathFileName(_filePath)).getInputStream()) {
					addPages(XmlFactory.createBuilder().build(in).getRootElement(), _pages);
				} catch (Exception e) {
					throw new IllegalStateException("cannot read the site map " + _filePath, e);
				}
			}
		}
		return _pages;
	}

	public Page findPage(String inPageId) {
		return find(getPages(), inPageId);
	}

	static Page find(List<Page> inPages, String inPageId) {
		for (Page p : inPages) {
			if (p.getId().equals(inPageId)) {
				return p;
			}
			Page sub = find(p.getPages(), inPageId);
			if (sub != null) {
				return sub;
			}
		}
		return null;
	}

	private static void addPages(Element inParent, List<Page> inOutPages) {
		for (Object o : inParent.getChildren("page")) {
			Element e = (Element) o;
			Page page = new Page(e.getAttributeValue("id"), e.getChildTextTrim("title"), e.getAttributeValue("path"), e.getAttributeValue("securityCode"));
			addPages(e, page.getPages());
			inOutPages.add(page);
		}
	}
}
