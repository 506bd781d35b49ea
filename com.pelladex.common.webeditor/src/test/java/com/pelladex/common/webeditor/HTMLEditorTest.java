/*
 * Checks that HTMLEditor gives back the markup set into it, both when the text is set before its
 * page has loaded and after, pumping the SWT event loop until a progress listener on the editor's
 * first child, taken to be its Browser, reports completion.
 */
package com.pelladex.common.webeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Needs a display (Xvfb) and WebKitGTK.
 */
class HTMLEditorTest {

	/**
	 * Dispatches events, sleeping when none are pending, until done holds or 30 seconds have
	 * passed; the final assertion turns a timeout into a test failure with a message.
	 */
	private static void runUntil(Display display, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30_000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				display.sleep();
		assertTrue(done.getAsBoolean(), "page not loaded in time");
	}

	@Test
	void noteWithQuoteAndLineBreakRoundTrips() {
		Display display = Display.getDefault();
		// wakes the loop up while waiting
		display.timerExec(100, new Runnable() {
			@Override
			public void run() {
				display.timerExec(100, this);
			}
		});
		Shell shell = new Shell(display);
		try {
			shell.setLayout(new FillLayout());
			HTMLEditor editor = new HTMLEditor(shell, SWT.BORDER);
			// A one-element array, because the listener can only change a captured variable
			// through an object.
			boolean[] loaded = { false };
			((Browser) editor.getChildren()[0]).addProgressListener(new ProgressAdapter() {
				@Override
				public void completed(ProgressEvent event) {
					loaded[0] = true;
				}
			});
			shell.setSize(600, 400);
			shell.open();
			// Apostrophe, br tag, accented letter and backslash must all survive the round trip.
			String note = "Consegna dell'ordine<br>entro venerd\u00EC \\ sabato";
			// set before the page has loaded: replayed when loading ends
			editor.setText(note);
			runUntil(display, () -> loaded[0]);
			assertEquals(note, editor.getText());

			// set on the loaded page; a line break of the source is dropped
			editor.setText("l'articolo\n<b>A1</b>");
			assertEquals("l'articolo<b>A1</b>", editor.getText());
		} finally {
			shell.dispose();
		}
	}
}
