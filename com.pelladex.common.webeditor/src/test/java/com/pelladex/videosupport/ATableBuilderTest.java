/*
 * Builds real SWT tables through ATableBuilder from annotated beans declared here and checks
 * column order and widths, cell text and colors, header sorting, the text filter, and APart's
 * storing and restoring of the column layout. Each test calls build, which puts a fresh shell in
 * the shell field, freed after each test.
 */
package com.pelladex.videosupport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.internal.preferences.EclipsePreferences;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Needs a display (Xvfb). 001 cannot see the annotated classes of 002/003, so the rows are a
 * small annotated bean declared here.
 */
class ATableBuilderTest {

	/**
	 * Colors the amount cell red when the row's amount is negative; 0 for other rows and for every
	 * foreground leaves the table's default colors.
	 */
	public static class NegativeRed implements ColorProvider {
		@Override
		public int getBackground(Object element, Method method) {
			return ((Row) element).getAmount().signum() < 0 ? SWT.COLOR_RED : 0;
		}

		@Override
		public int getForeground(Object element, Method method) {
			return 0;
		}
	}

	/**
	 * Its columnOrder values give the column sequence Importo, Codice, Nome, Consegna, Inserito,
	 * which the tests address by index 0 to 4.
	 */
	public static class Row {
		private final String code;
		private final String name;
		private final BigDecimal amount;
		private final LocalDate due;
		private final LocalDateTime built;

		Row(String code, String name, String amount, LocalDate due, LocalDateTime built) {
			this.code = code;
			this.name = name;
			this.amount = new BigDecimal(amount);
			this.due = due;
			this.built = built;
		}

		@UITableColumn(label = "Codice", columnOrder = 2, columnSize = 80, sortable = true, filterable = true)
		public String getCode() {
			return code;
		}

		// same order as getCode: the getter name decides
		@UITableColumn(label = "Nome", columnOrder = 2, columnSize = 120, selectable = true)
		public String getName() {
			return name;
		}

		/**
		 * Scale 3 with the Italian symbols and HALF_UP rounding turns -1234.5675 into -1.234,568:
		 * a point groups thousands, the comma marks decimals and the trailing 5 rounds up.
		 */
		@UITableColumn(label = "Importo", columnOrder = 1, columnSize = 90, sortable = true, scale = 3, colorProvider = NegativeRed.class)
		public BigDecimal getAmount() {
			return amount;
		}

		@UITableColumn(label = "Consegna", columnOrder = 4, sortable = true)
		public LocalDate getDue() {
			return due;
		}

		@UITableColumn(label = "Inserito", columnOrder = 5)
		public LocalDateTime getBuilt() {
			return built;
		}
	}

	/** Same values, no filterable column. */
	public static class PlainRow {
		/**
		 * Neither column is filterable, so the filter falls back to matching both.
		 */
		@UITableColumn(label = "A", columnOrder = 1)
		public String getA() {
			return "alfa";
		}

		@UITableColumn(label = "B", columnOrder = 2)
		public String getB() {
			return "beta";
		}
	}

	private Shell shell;

	/**
	 * The TableColumnLayout makes ATableBuilder set widths as ColumnPixelData, which reach the
	 * columns only when the shell is laid out at the end; a null filter gives a null supplier, so
	 * no ViewerFilter is added.
	 */
	private TableViewer build(Class<?> bean, AtomicReference<String> filter, List<?> rows) throws Exception {
		shell = new Shell(Display.getDefault());
		shell.setSize(800, 400);
		shell.setLayout(new org.eclipse.swt.layout.FillLayout());
		Composite area = new Composite(shell, SWT.NONE);
		area.setLayout(new TableColumnLayout());
		TableViewer viewer = new TableViewer(area, SWT.SINGLE | SWT.FULL_SELECTION);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		ATableBuilder.get(viewer, filter == null ? null : filter::get, null, bean, null).init();
		viewer.setInput(rows);
		shell.layout(true, true);
		return viewer;
	}

	@AfterEach
	void dispose() {
		// Frees only the last shell built; the layout test disposes its earlier ones itself
		// because each build overwrites the field.
		shell.dispose();
	}

	private static String[] column(Table table, int col) {
		return Arrays.stream(table.getItems()).map(i -> i.getText(col)).toArray(String[]::new);
	}

	@Test
	void buildsColumnsWithTextAndColors() throws Exception {
		Table table = build(Row.class, null, List.of(new Row("B1", "Bianchi", "-1234.5675", LocalDate.of(2026, 3, 5), LocalDateTime.of(2026, 1, 2, 8, 30)),
				new Row("A2", null, "7", null, null))).getTable();
		assertArrayEquals(new String[] { "Importo", "Codice", "Nome", "Consegna", "Inserito" },
				Arrays.stream(table.getColumns()).map(c -> c.getText()).toArray(String[]::new));
		assertArrayEquals(new int[] { 90, 80, 120, 100, 100 }, Arrays.stream(table.getColumns()).mapToInt(c -> c.getWidth()).toArray());
		TableItem first = table.getItem(0);
		// Column by column: amount at scale 3, code, name, the date as dd/MM/yyyy and the
		// timestamp as dd/MM/yyyy HH:mm.
		assertArrayEquals(new String[] { "-1.234,568", "B1", "Bianchi", "05/03/2026", "02/01/2026 08:30" },
				new String[] { first.getText(0), first.getText(1), first.getText(2), first.getText(3), first.getText(4) });
		TableItem second = table.getItem(1);
		// 7 is padded to three decimals, while the null name and date show as empty strings.
		assertArrayEquals(new String[] { "7,000", "", "" }, new String[] { second.getText(0), second.getText(2), second.getText(3) });
		assertEquals(Display.getDefault().getSystemColor(SWT.COLOR_RED), first.getBackground(0));
		// A color id of 0 makes the label provider return null, so the positive row keeps the
		// table's own background.
		assertEquals(table.getBackground(), second.getBackground(0));
	}

	@Test
	void headerClickSortsAndReverses() throws Exception {
		Table table = build(Row.class, null, List.of(new Row("B", "", "10", LocalDate.of(2026, 1, 1), null), new Row("C", "", "9", null, null),
				new Row("A", "", "-2", LocalDate.of(2025, 12, 31), null))).getTable();
		// First click on Importo sorts ascending by BigDecimal value: -2 (A), 9 (C), 10 (B);
		// column 1 holds the codes.
		table.getColumn(0).notifyListeners(SWT.Selection, null);
		assertArrayEquals(new String[] { "A", "C", "B" }, column(table, 1));
		assertEquals(SWT.UP, table.getSortDirection());
		table.getColumn(0).notifyListeners(SWT.Selection, null);
		assertArrayEquals(new String[] { "B", "C", "A" }, column(table, 1));
		// another column starts ascending again; a missing date comes first
		table.getColumn(3).notifyListeners(SWT.Selection, null);
		// C has no date and comes first, then A with 2025-12-31 before B with 2026-01-01.
		assertArrayEquals(new String[] { "C", "A", "B" }, column(table, 1));
		assertEquals(table.getColumn(3), table.getSortColumn());
		// "Nome" is not sortable: the order stays
		table.getColumn(2).notifyListeners(SWT.Selection, null);
		assertArrayEquals(new String[] { "C", "A", "B" }, column(table, 1));
	}

	@Test
	void filterLooksAtFilterableColumnsOnly() throws Exception {
		AtomicReference<String> filter = new AtomicReference<>("");
		// Only Codice is filterable, so the second row, whose name is xa, does not match; the text
		// is compared lowercased, so xa finds XA1.
		TableViewer viewer = build(Row.class, filter, List.of(new Row("XA1", "Rossi", "1", null, null), new Row("YB2", "xa", "2", null, null)));
		assertEquals(2, viewer.getTable().getItemCount());
		filter.set("xa");
		// The filter reads the supplier only when the viewer filters again, hence the refresh.
		viewer.refresh();
		assertArrayEquals(new String[] { "XA1" }, column(viewer.getTable(), 1));
	}

	@Test
	void filterWithoutFilterableColumnsLooksAtAll() throws Exception {
		AtomicReference<String> filter = new AtomicReference<>("BET");
		TableViewer viewer = build(PlainRow.class, filter, List.of(new PlainRow()));
		assertEquals(1, viewer.getTable().getItemCount());
		filter.set("gamma");
		viewer.refresh();
		assertEquals(0, viewer.getTable().getItemCount());
	}

	@Test
	void layoutIsStoredAndRestored() throws Exception {
		// APart is abstract, so an empty anonymous subclass gives access to its protected layout
		// methods from this package.
		APart part = new APart() {
		};
		EclipsePreferences prefs = new EclipsePreferences();
		TableViewer viewer = build(Row.class, null, List.of());
		viewer.getTable().setColumnOrder(new int[] { 4, 3, 2, 1, 0 });
		// Column 1 is Codice, so the stored widths become 90,55,120,100,100 and the order
		// 4,3,2,1,0.
		viewer.getTable().getColumn(1).setWidth(55);
		part.storeLayout(viewer, prefs);
		shell.dispose();

		TableViewer restored = build(Row.class, null, List.of());
		// Both stored lists have five entries and the order is a permutation of 0 to 4, so both
		// are applied.
		part.restoreLayout(restored, prefs);
		assertArrayEquals(new int[] { 4, 3, 2, 1, 0 }, restored.getTable().getColumnOrder());
		assertEquals(55, restored.getTable().getColumn(1).getWidth());

		// values of a table with other columns are ignored
		shell.dispose();
		TableViewer plain = build(PlainRow.class, null, List.of());
		part.restoreLayout(plain, prefs);
		// PlainRow has two columns, so the five stored values are skipped and the default order
		// stays.
		assertArrayEquals(new int[] { 0, 1 }, plain.getTable().getColumnOrder());
	}
}
