// Stand-in for the host platform's site-map Page: id, title, path, the privileges that open it, its sub-pages.
package com.talbero.framework.web.sitemap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Page implements Serializable {

	private final String _id;
	private final String _title;
	private final String _path;
	private final String _securityCode;
	private final List<Page> _pages = new ArrayList<Page>();

	public Page(String inId, String inTitle, String inPath, String inSecurityCode) {
		_id = inId;
		_title = inTitle;
		_path = inPath;
		_securityCode = inSecurityCode;
	}

	public String getId() {
		return _id;
	}

	/** The title (the site map's titles are plain text, used as the resource key of the name). */
	public String getNameResourceKey() {
		return _title;
	}

	public String getPath() {
		return _path;
	}

	/** The privilege ids that open the page, separated by ";", or null when the page is open to every user. */
	public String getSecurityCode() {
		return _securityCode;
	}

	public List<Page> getPages() {
		return _pages;
	}

	public String toString() {
		return _id;
	}
}
