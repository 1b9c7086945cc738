// Stand-in for the host platform's ZkUriUiCommand: opens a ZK page by its URI, passing the command's attributes to it
// (a real org.zkoss Include of the page; the stand-in renders no page).
package com.talbero.framework.zk.command;

import com.talbero.framework.presentation.command.AbstractNoUiCommand;

import java.util.Map;

import org.zkoss.zul.Include;

public class ZkUriUiCommand extends AbstractNoUiCommand {

	private String _uri;

	public String getUri() {
		return _uri;
	}

	public void setUri(String inUri) {
		_uri = inUri;
	}

	public Object createComponents(Map<String, Object> inAttributes) {
		Include include = new Include();
		for (Map.Entry<String, Object> attribute : getAttributes().entrySet()) {
			include.setDynamicProperty(attribute.getKey(), attribute.getValue());
		}
		include.setSrc(_uri);
		return include;
	}
}
