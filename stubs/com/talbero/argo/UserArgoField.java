// Stand-in for the host platform's UserArgoField: field ids (a dotted id reads through a reference).
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class UserArgoField {

	public static final MetafieldId ARGOUSER_COMPANY_BIZ_UNIT = MetafieldIdFactory.valueOf("argouserCompanyBizUnit");
}
