// Stand-in for the host platform's ZTable: the ZK list box of a table, whose model is a ZTableModel.
package com.talbero.framework.zk.view;

import org.zkoss.zul.Listbox;

public class ZTable extends Listbox {
}
