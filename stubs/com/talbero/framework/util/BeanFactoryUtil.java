// Stand-in for the host platform's BeanFactoryUtil: a file path of the configuration as a class-path resource name.
package com.talbero.framework.util;

public class BeanFactoryUtil {

	private BeanFactoryUtil() {
	}

	/** "/WEB-INF/x.xml", "x.xml" or "classpath:x.xml" give "classpath:x.xml" (the folder is dropped). */
	public static String getClassPathFileName(String inFilePath) {
		String name = inFilePath.startsWith("classpath:") ? inFilePath.substring("classpath:".length()) : inFilePath;
		name = name.substring(name.lastIndexOf('/') + 1);
		return "classpath:" + name;
	}
}
