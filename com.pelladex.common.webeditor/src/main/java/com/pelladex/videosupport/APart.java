package com.pelladex.videosupport;

import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Base of the parts and handlers: error message, busy cursor, selection publishing and the
 * column layout of a table kept in the preferences.
 */
public abstract class APart {

	private static final String COLUMN_ORDER = "columnOrder";
	private static final String COLUMN_WIDTHS = "columnWidths";

	/**
	 * Shows the message of the exception (its class name when it has none) and prints its trace.
	 */
	protected void showErrMsg(Exception e, Shell shell) {
		e.printStackTrace();
		MessageDialog.openError(shell, "Errore", e.getMessage() != null ? e.getMessage() : e.toString());
	}

	/**
	 * Shows the wait cursor on every shell of the display.
	 */
	protected void setBusy() {
		Display display = Display.getDefault();
		for (Shell shell : display.getShells())
			shell.setCursor(display.getSystemCursor(SWT.CURSOR_WAIT));
	}

	/**
	 * Gives every shell of the display its normal cursor back.
	 */
	protected void setIdle() {
		for (Shell shell : Display.getDefault().getShells())
			shell.setCursor(null);
	}

	/**
	 * Publishes the viewer's selection: one element as itself, several as an array, none as null.
	 */
	protected void registerSelectionService(Viewer viewer, ESelectionService selectionService) {
		viewer.addSelectionChangedListener(event -> {
			if (event.getSelection() instanceof IStructuredSelection ssel && !ssel.isEmpty())
				selectionService.setSelection(ssel.size() == 1 ? ssel.getFirstElement() : ssel.toArray());
			else
				selectionService.setSelection(null);
		});
	}

	/**
	 * Puts the column order and widths of the table into the preferences (flushing is left to
	 * the caller).
	 */
	protected void storeLayout(TableViewer viewer, IEclipsePreferences prefs) {
		Table table = viewer.getTable();
		prefs.put(COLUMN_ORDER, Arrays.stream(table.getColumnOrder()).mapToObj(String::valueOf).collect(Collectors.joining(",")));
		prefs.put(COLUMN_WIDTHS, Arrays.stream(table.getColumns()).map(c -> String.valueOf(c.getWidth())).collect(Collectors.joining(",")));
	}

	/**
	 * Applies the column order and widths stored by storeLayout. Values stored for another number
	 * of columns are ignored, so a table whose columns changed keeps its defaults.
	 */
	protected void restoreLayout(TableViewer viewer, IEclipsePreferences prefs) {
		Table table = viewer.getTable();
		int count = table.getColumnCount();
		int[] order = parse(prefs.get(COLUMN_ORDER, ""));
		if (order.length == count && Arrays.equals(Arrays.stream(order).sorted().toArray(), IntStream.range(0, count).toArray()))
			table.setColumnOrder(order);
		int[] widths = parse(prefs.get(COLUMN_WIDTHS, ""));
		if (widths.length == count) {
			TableColumnLayout layout = table.getParent().getLayout() instanceof TableColumnLayout tl ? tl : null;
			for (int i = 0; i < count; i++) {
				TableColumn column = table.getColumn(i);
				if (layout != null)
					layout.setColumnData(column, new ColumnPixelData(widths[i]));
				column.setWidth(widths[i]);
			}
			table.getParent().layout(true);
		}
	}

	private static int[] parse(String s) {
		try {
			return s.isEmpty() ? new int[0] : Arrays.stream(s.split(",")).mapToInt(Integer::parseInt).toArray();
		} catch (NumberFormatException e) {
			return new int[0];
		}
	}
}
