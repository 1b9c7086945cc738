// Stand-in for the host platform's PDF view servlet (/viewPdf?id=ID&PdfDataSource=BEAN): the PDF bytes of a document
// from the named IPdfDataSource bean.
package com.talbero.host;

import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.printing.IPdfDataSource;

import java.util.LinkedHashMap;
import java.util.Map;

public class ViewPdfServlet {

	private ViewPdfServlet() {
	}

	public static byte[] get(String inUrl) {
		Map<String, String> parms = new LinkedHashMap<String, String>();
		String query = inUrl.indexOf('?') < 0 ? "" : inUrl.substring(inUrl.indexOf('?') + 1);
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			parms.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		IPdfDataSource source = (IPdfDataSource) PortalApplicationContext.getBean(parms.get("PdfDataSource"));
		return source.getPdfByteArray(parms.get("id"));
	}
}
