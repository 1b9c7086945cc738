// Stand-in for the host platform's request runner: builds a business request from CapHost's words and prints the response.
package com.talbero.host;

import com.talbero.argo.ArgoRefField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.CrudResult;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.presentation.printing.IPdfDataSource;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.UserMessage;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BizRequests {

	/** The id field of the container in the query a container id becomes. */
	public static final MetafieldId UNIT_EQ_ID_FULL = MetafieldIdFactory.valueOf("unitPrimaryUe.ueEquipment." + ArgoRefField.EQ_ID_FULL.getFieldId());

	private BizRequests() {
	}

	/**
	 * biz NAME [ctr=ID] [fields=a,b] [heading=a,b] [ufv=KEY] [ufvs=K1,K2] [task=N] [pk=K1,K2] [f.FIELD=VALUE ...] [p.NAME=VALUE ...]
	 * ctr and fields make the "SimpleSavedQuery" DomainQuery on Unit; heading is "_zxh_heading"; ufv / ufvs the UFV_GKEY
	 * parameter (one key, or a list); task, pk and the f. field changes one crud operation; p. any other parameter.
	 */
	public static BizRequest buildRequest(List<String> inArgs) {
		BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
		DomainQuery query = null;
		FieldChanges changes = new FieldChanges();
		String task = null;
		Object[] pks = null;
		for (String arg : inArgs.subList(1, inArgs.size())) {
			int eq = arg.indexOf('=');
			String name = eq < 0 ? arg : arg.substring(0, eq);
			String value = eq < 0 ? "" : arg.substring(eq + 1);
			if ("ctr".equals(name) || "fields".equals(name)) {
				query = query != null ? query : QueryUtils.createDomainQuery("Unit");
				if ("ctr".equals(name)) {
					query.addDqPredicate(PredicateFactory.eq(UNIT_EQ_ID_FULL, value));
				} else {
					for (String field : value.split(",")) {
						query.addDqField(MetafieldIdFactory.valueOf(field));
					}
				}
			} else if ("heading".equals(name)) {
				request.setParameter("_zxh_heading", value.split(","));
			} else if ("ufv".equals(name)) {
				request.setParameter("ufvGkey", (Serializable) HostStore.parseValue(value));
			} else if ("ufvs".equals(name)) {
				request.setParameter("ufvGkey", values(value));
			} else if ("task".equals(name)) {
				task = value;
			} else if ("pk".equals(name)) {
				pks = values(value).toArray();
			} else if (name.startsWith("f.")) {
				changes.setFieldChange(MetafieldIdFactory.valueOf(name.substring(2)), HostStore.parseValue(value));
			} else if (name.startsWith("p.")) {
				request.setParameter(name.substring(2), HostStore.parseValue(value));
			} else {
				throw new IllegalArgumentException("unknown word " + arg);
			}
		}
		if (query != null) {
			request.setParameter("SimpleSavedQuery", query);
		}
		if (task != null) {
			request.addCrudOperation(new CrudOperation("op1", Integer.parseInt(task), null, changes, pks));
		}
		return request;
	}

	private static List<Object> values(String inList) {
		List<Object> list = new ArrayList<Object>();
		for (String v : inList.split(",")) {
			list.add(HostStore.parseValue(v));
		}
		return list;
	}

	/** Runs a business request by name. */
	public static BizResponse biz(List<String> inArgs) {
		return CrudDelegate.executeBizRequest(buildRequest(inArgs), inArgs.get(0));
	}

	public static void runBiz(List<String> inArgs, PrintWriter inOut) {
		print(biz(inArgs), inOut);
	}

	/** pdf DOCKEY [FILE]: the PDF of a gate document through the viewCapPdfDataSource bean. */
	public static void runPdf(List<String> inArgs, PrintWriter inOut) throws Exception {
		IPdfDataSource source = (IPdfDataSource) PortalApplicationContext.getBean("viewCapPdfDataSource");
		byte[] pdf = source.getPdfByteArray(inArgs.get(0));
		if (pdf == null) {
			inOut.println("no PDF");
			return;
		}
		inOut.println("PDF of " + pdf.length + " bytes, starting " + new String(pdf, 0, Math.min(8, pdf.length), StandardCharsets.ISO_8859_1));
		if (inArgs.size() > 1) {
			try (OutputStream file = new FileOutputStream(inArgs.get(1))) {
				file.write(pdf);
			}
			inOut.println("written to " + inArgs.get(1));
		}
	}

	/** Prints a response: its messages (translated), result, rows, crud results and attributes. */
	public static void print(BizResponse inResponse, PrintWriter inOut) {
		MessageTranslator translator = new MessageTranslator();
		for (UserMessage m : inResponse.getMessages()) {
			inOut.println("message " + m.getSeverity() + " " + (m.getMessageKey() == null ? "" : m.getMessageKey() + ": ") + translator.getMessage(m));
		}
		if (inResponse.getResult() != null) {
			inOut.println("result " + inResponse.getResult());
		}
		if (inResponse.getQueryResult() != null) {
			inOut.println("rows " + inResponse.getQueryResult().getTotalResultCount());
			for (Object row : inResponse.getQueryResult().getRetrievedResults()) {
				inOut.println("  " + row);
			}
		}
		for (CrudResult r : inResponse.getCrudResults()) {
			inOut.println(r);
		}
		if (inResponse.getReturnValue() != null) {
			inOut.println("return " + inResponse.getReturnValue());
		}
		for (String name : inResponse.getAttributeNames()) {
			Object value = inResponse.getAttribute(name);
			inOut.println("attribute " + name + " " + (value instanceof ValueObject ? summary((ValueObject) value) : value));
		}
	}

	private static String summary(ValueObject inVao) {
		StringBuilder sb = new StringBuilder(inVao.getEntityName()).append('[').append(inVao.getEntityPrimaryKey()).append("]{");
		String sep = "";
		for (Object o : inVao.getMetafieldIdValueMapCopy().entrySet()) {
			Map.Entry e = (Map.Entry) o;
			Object v = e.getValue();
			sb.append(sep).append(e.getKey()).append('=').append(v instanceof byte[] ? ((byte[]) v).length + " bytes" : v);
			sep = ", ";
		}
		return sb.append('}').toString();
	}
}
