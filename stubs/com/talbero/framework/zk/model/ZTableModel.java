// Stand-in for the host platform's ZTableModel: the rows (value objects) a ZTable shows.
package com.talbero.framework.zk.model;

import org.zkoss.zul.ListModelList;

public class ZTableModel extends ListModelList<Object> {
}
