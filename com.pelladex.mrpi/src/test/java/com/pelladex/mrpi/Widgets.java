package com.pelladex.mrpi;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * Finds the widgets of a window and presses a dialog's buttons, for the tests.
 */
public final class Widgets {

	private Widgets() {
	}

	public static <T extends Control> List<T> find(Control c, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Composite comp)
			for (Control child : comp.getChildren())
				found.addAll(find(child, type));
		return found;
	}

	/** Presses the buttons with the given dialog button id. */
	public static void press(Control root, int id) {
		for (Button b : find(root, Button.class))
			if (!b.isDisposed() && Integer.valueOf(id).equals(b.getData()))
				b.notifyListeners(SWT.Selection, new Event());
	}
}
