// Stand-in for the host platform's ZMessageBox: a message box with buttons; it is recorded and answered with the button
// queued by answer(key) (the first button when none is queued).
package com.talbero.framework.zk.view;

import com.talbero.host.Dialogs;

import java.util.LinkedList;
import java.util.Map;

public class ZMessageBox {

	private static final LinkedList<Integer> ANSWERS = new LinkedList<Integer>();

	private ZMessageBox() {
	}

	/** Queues the button the user presses in the next message box. */
	public static synchronized void answer(int inButtonKey) {
		ANSWERS.add(inButtonKey);
	}

	/** Shows the box and gives the key of the button pressed. */
	public static synchronized int show(String inMessage, String inTitle, Map<Integer, String> inButtons, String inStyle) throws InterruptedException {
		int pressed = ANSWERS.isEmpty() ? inButtons.keySet().iterator().next() : ANSWERS.removeFirst();
		Dialogs.record("message box " + inTitle + ": " + inMessage + " " + inButtons.values() + " -> " + inButtons.get(pressed));
		return pressed;
	}
}
