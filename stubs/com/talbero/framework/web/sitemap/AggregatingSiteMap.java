// Stand-in for the host platform's AggregatingSiteMap: several site maps seen as one.
package com.talbero.framework.web.sitemap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AggregatingSiteMap implements SiteMap, Serializable {

	private final List<SiteMap> _siteMaps = new ArrayList<SiteMap>();

	public void addSiteMap(SiteMap inSiteMap) {
		_siteMaps.add(inSiteMap);
	}

	public Page findPage(String inPageId) {
		for (SiteMap sm : _siteMaps) {
			Page p = sm.findPage(inPageId);
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	public List<Page> getPages() {
		List<Page> pages = new ArrayList<Page>();
		for (SiteMap sm : _siteMaps) {
			pages.addAll(sm.getPages());
		}
		return pages;
	}
}
