/*
 * CAP menu tree provider that hands its path straight to the ZK XML menu tree provider base class.
 */
package com.talbero.cap.zk.navigation;

import com.talbero.framework.zk.navigation.ZXMLMenuTreeProvider;

public class ZXMLCapMenuTreeProvider extends ZXMLMenuTreeProvider {

	public ZXMLCapMenuTreeProvider(String inPath) {
		super(inPath);
	}
	
	public static String BEAN_ID="zkCapMenuTreeProvider";
}
