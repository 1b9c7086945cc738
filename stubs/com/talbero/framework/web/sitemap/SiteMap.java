// Stand-in for the host platform's SiteMap: the pages of the web application by id.
package com.talbero.framework.web.sitemap;

import java.util.List;

public interface SiteMap {

	Page findPage(String inPageId);

	/** The top pages, each with its sub-pages. */
	List<Page> getPages();
}
