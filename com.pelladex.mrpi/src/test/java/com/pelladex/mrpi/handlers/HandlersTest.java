/*
 * Runs the quit and Excel export handlers against real SWT shells, with workbench services
 * replaced by dynamic proxies. Proxies made by stub log each method name into the shared calls
 * list, which the quit test compares. answer queues a button press on the next visible dialog so
 * that the handler's blocking confirmation returns. The export test finds the newest export file
 * in the temp directory and reads it back with POI.
 */
package com.pelladex.mrpi.handlers;

import com.pelladex.mrpi.Widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.mrpi.parts.support.IExportablePart;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Runs the File menu handlers under a display (run with xvfb-run).
 */
class HandlersTest {

	private final Display display = Display.getDefault();
	private final List<String> calls = new ArrayList<>();

	/**
	 * Every boolean method returns true and every other method returns result. The name of each
	 * call is appended to calls, so an assertion sees exactly which methods the handler touched.
	 */
	private <T> T stub(Class<T> type, Object result) {
		return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			calls.add(m.getName());
			return m.getReturnType() == boolean.class ? Boolean.TRUE : result;
		}));
	}

	/** Presses the button with the given id on the message box that opens next. */
	private void answer(int id) {
		// The asyncExec body runs only when the event loop dispatches, as the open dialog does, so
		// answer must be called before execute. Shells are chosen by having a JFace Dialog as data
		// and by being visible.
		display.asyncExec(() -> Arrays.stream(display.getShells()).filter(s -> s.getData() instanceof Dialog && s.isVisible()).forEach(s -> Widgets.press(s, id)));
	}

	@Test
	void quitClosesTheWorkbenchOnlyWhenConfirmed() {
		Shell shell = new Shell(display);
		IWorkbench workbench = stub(IWorkbench.class, null);
		// Button id 1 declines, so no workbench method is called. Id 0 then confirms, and close is
		// the only call recorded.
		answer(1);
		new QuitHandler().execute(workbench, shell);
		assertEquals(List.of(), calls);
		answer(0);
		new QuitHandler().execute(workbench, shell);
		assertEquals(List.of("close"), calls);
		shell.dispose();
	}

	@Test
	void exportWritesTheActivePartContentToASpreadsheet() throws Exception {
		IExportablePart exportable = () -> new String[][] { { "Articolo", "Ordine" }, { "A1", "OF - 2026 - 5" } };
		// The part proxy returns the exportable from every non-boolean getter, and the part
		// service returns the part, so whichever getter the handler uses yields the content.
		MPart part = stub(MPart.class, exportable);
		EPartService partService = stub(EPartService.class, part);
		// Subtracting a second keeps a file written within a coarse timestamp tick above the
		// cutoff.
		long start = System.currentTimeMillis() - 1000;
		new ExportExcelHandler().execute(new Shell(display), partService);

		// get throws when no matching file was modified since start, which fails the test.
		File written = Arrays.stream(new File(System.getProperty("java.io.tmpdir")).listFiles((d, n) -> n.startsWith("export") && n.endsWith(".xlsx")))
				.filter(f -> f.lastModified() >= start).max(Comparator.comparingLong(File::lastModified)).get();
		try (XSSFWorkbook wb = new XSSFWorkbook(written)) {
			Sheet sheet = wb.getSheetAt(0);
			assertEquals("Articolo", sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("OF - 2026 - 5", sheet.getRow(1).getCell(1).getStringCellValue());
		}
		written.delete();
	}
}
