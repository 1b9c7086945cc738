// Stand-in for the host platform's screen output: the dialogs, message boxes and windows a screen shows are recorded
// here, where CapHost prints them; a confirmation is answered from the queued answers (yes when none is queued).
package com.talbero.host;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Dialogs {

	private static final List<String> SHOWN = new ArrayList<String>();
	private static final LinkedList<Boolean> ANSWERS = new LinkedList<Boolean>();

	private Dialogs() {
	}

	public static synchronized void record(String inText) {
		SHOWN.add(inText);
	}

	/** What was shown since the last take, and forgets it. */
	public static synchronized List<String> take() {
		List<String> list = new ArrayList<String>(SHOWN);
		SHOWN.clear();
		return list;
	}

	/** Queues the user's answer to the next confirmation. */
	public static synchronized void answer(boolean inYes) {
		ANSWERS.add(inYes);
	}

	/** Records the question and gives the user's answer. */
	public static synchronized boolean confirm(String inQuestion) {
		boolean yes = ANSWERS.isEmpty() || ANSWERS.removeFirst();
		record("confirm " + inQuestion + " -> " + (yes ? "yes" : "no"));
		return yes;
	}

	public static synchronized void clear() {
		SHOWN.clear();
		ANSWERS.clear();
	}
}
