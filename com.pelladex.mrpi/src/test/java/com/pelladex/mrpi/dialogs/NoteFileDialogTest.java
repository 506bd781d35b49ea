/*
 * Builds NoteFileDialog by dependency injection from a context that holds the shell, a recording
 * service, do-nothing proxies for the selection, handler and command services, and the note under
 * the name "actualNote". It waits for the browser editor to load, then checks the note text, the
 * service call and the file table. Pressing OK must then write the edited text and a new
 * modification time back into the same note object.
 */
package com.pelladex.mrpi.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.pelladex.common.webeditor.HTMLEditor;
import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.NoteFileData;
import com.pelladex.mrpi.data.model.SysItemNote;

import java.lang.reflect.Proxy;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

/** The note dialog as the "Note articolo" command builds it (run with xvfb-run). */
class NoteFileDialogTest {

	/**
	 * Depth-first search in child order that returns the first match, or null if there is none.
	 */
	private static <T extends Control> T first(Control c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Composite comp)
			for (Control child : comp.getChildren()) {
				T t = first(child, type);
				if (t != null)
					return t;
			}
		return null;
	}

	@Test
	void okKeepsTheEditedTextAndTimeAndListsTheNoteFiles() {
		Display display = Display.getDefault();
		// The runnable reschedules itself every 100 ms, so display.sleep keeps returning and the
		// deadline below is rechecked even when no other events arrive.
		Runnable wake = new Runnable() { // wakes the loop up while waiting for the page
			public void run() {
				display.timerExec(100, this);
			}
		};
		// The first call starts the chain.
		wake.run();
		SysItemNote note = new SysItemNote();
		note.setCode("M1000");
		note.setNote("vecchia");
		NoteFileData file = new NoteFileData();
		file.setFileName("scheda.pdf");
		List<Object[]> loads = new ArrayList<>();
		// Every method gets the same answer, a mutable list holding the one file, and every
		// argument array is kept in loads.
		IOrderService service = (IOrderService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IOrderService.class }, (p, m, a) -> {
			loads.add(a);
			return new ArrayList<>(List.of(file));
		});
		Shell shell = new Shell(display);
		IEclipseContext context = EclipseContextFactory.create();
		context.set(Shell.class, shell);
		context.set(IOrderService.class, service);
		Class<?>[] services = { ESelectionService.class, EHandlerService.class, ECommandService.class };
		// A single proxy implements all three services and answers every call with null; it is
		// registered under each interface name.
		Object none = Proxy.newProxyInstance(getClass().getClassLoader(), services, (p, m, a) -> null);
		for (Class<?> c : services)
			context.set(c.getName(), none);
		context.set("actualNote", note);
		try {
			NoteFileDialog dialog = ContextInjectionFactory.make(NoteFileDialog.class, context);
			dialog.setBlockOnOpen(false);
			dialog.open();
			HTMLEditor editor = first(dialog.getShell(), HTMLEditor.class);
			boolean[] loaded = { false };
			first(editor, Browser.class).addProgressListener(ProgressListener.completedAdapter(e -> loaded[0] = true));
			// Waits up to 30 seconds for the page to finish loading; past the deadline the loop
			// ends and the assertions run anyway.
			long end = System.currentTimeMillis() + 30_000;
			while (!loaded[0] && System.currentTimeMillis() < end)
				if (!display.readAndDispatch())
					display.sleep();
			assertEquals("vecchia", editor.getText());
			// The first call is expected to receive the note's class name and then its code.
			assertEquals("com.pelladex.mrpi.data.model.SysItemNote", loads.get(0)[0]);
			assertEquals("M1000", loads.get(0)[1]);
			assertEquals("scheda.pdf", first(dialog.getShell(), Table.class).getItem(0).getText(0));

			editor.setText("<b>nuova</b>");
			LocalDateTime before = LocalDateTime.now();
			// The default button is OK, so this confirms the dialog.
			dialog.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event()); // OK
			assertEquals("<b>nuova</b>", note.getNote());
			// The time must not be earlier than the moment just before OK, so it was stamped by
			// OK.
			assertFalse(note.getLastModify().isBefore(before));
		} finally {
			// Disposing the parent shell also disposes the dialog's shell.
			shell.dispose();
		}
	}
}
