/*
 * Drives OrdersPart end to end inside a Shell. Its injected fields are set by reflection, the
 * order service proxy returns two items with their orders, and the model part proxy records the
 * dirty flag. Each test begins with start, which builds the composite and answers the analysis
 * dialog. The tests then act through the part's buttons, filter fields, private topic handlers and
 * save, and read the table back as article and order text. Dialogs are answered by queued presses
 * that run once the part's modal loop dispatches them.
 */
package com.pelladex.mrpi.parts;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.mrpi.Widgets;
import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.MRPItem;
import com.pelladex.mrpi.data.model.MRPOrder;
import com.pelladex.mrpi.parts.support.MRPFlatItem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.internal.preferences.EclipsePreferences;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the orders part under a display (run with xvfb-run): its dialogs are answered with their
 * own buttons, the service is a stand-in that gives two items.
 */
class OrdersPartTest {

	private final Display display = Display.getDefault();
	private Shell shell;
	/**
	 * Not final, because the test without a plan replaces it with a fresh part before calling
	 * start again.
	 */
	private OrdersPart part = new OrdersPart();
	/**
	 * Counts loadMRPItem calls, so a cancelled reload can be shown not to load again.
	 */
	private int loads;
	/**
	 * Backs the model part's isDirty and setDirty, so the effect of save can be read directly.
	 */
	private boolean dirty;

	/**
	 * Only the method named by method returns result. Other boolean methods return false and all
	 * others return null.
	 */
	private static <T> T stub(Class<T> type, String method, Object result) {
		return type.cast(Proxy.newProxyInstance(OrdersPartTest.class.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> m.getName().equals(method) ? result : m.getReturnType() == boolean.class ? false : null));
	}

	private static MRPOrder order(String code, String custSuppl, int num, int qty, int due) {
		return order(code, custSuppl, num, qty, due, null, null);
	}

	/** An order with its MRP start and due dates (8:00 each), or none when null. */
	private static MRPOrder order(String code, String custSuppl, int num, int qty, int due, Date startMrp, Date dueMrp) {
		// Start and due share the same 8:00 time when dates are given. Without a start date both
		// times are null.
		Time time = startMrp == null ? null : Time.valueOf("08:00:00");
		// Registry OC is used for custSuppl C and OF otherwise, and year 26 with num shows in the
		// table as, for example, OF - 2026 - 5.
		return new MRPOrder(7L, "Ditta", custSuppl, "", code, BigDecimal.valueOf(qty), BigDecimal.ZERO, BigDecimal.ONE, BigDecimal.ZERO, BigDecimal.ZERO,
				BigDecimal.ZERO, due, custSuppl.equals("C") ? "OC" : "OF", 26, num, 10, "S", "N", "", 2, "", "", 0, startMrp, time, dueMrp, time, "M1", "");
	}

	private static MRPItem item(String code, int stock, MRPOrder... orders) {
		// stock is the value shown on the item's own row: 10 for A1 and 0 for B2.
		MRPItem i = new MRPItem(code, "Articolo " + code, "PZ", "PZ", "FAM", BigDecimal.ONE, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.valueOf(stock),
				BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ONE, "", true, 0L, "", BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, true);
		Arrays.stream(orders).forEach(i::addOrder);
		return i;
	}

	/** Presses, on the dialog open at that moment, the button of each id in turn (0 is OK or Yes). */
	private void answer(int... ids) {
		// Each id gets its own asyncExec, chained so that the next press waits for another
		// dispatch. This answers two dialogs that open one after the other.
		display.asyncExec(() -> {
			// Disposed shells are skipped because a dialog closed by an earlier press may still be
			// listed.
			for (Shell s : display.getShells())
				if (!s.isDisposed() && s.getData() instanceof Dialog && s.isVisible())
					Widgets.press(s, ids[0]);
			if (ids.length > 1)
				answer(Arrays.copyOfRange(ids, 1, ids.length));
		});
	}

	/**
	 * Writes the private field directly, as injection would, so the part sees its services without
	 * a workbench.
	 */
	private void set(String field, Object value) throws Exception {
		Field f = OrdersPart.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(part, value);
	}

	private void pressButton(String text) {
		// Buttons are matched by label text and fired with a synthetic Selection event. get throws
		// when no button has that text.
		Widgets.find(shell, Button.class).stream().filter(b -> text.equals(b.getText())).findFirst().get().notifyListeners(SWT.Selection, new Event());
	}

	/** Types {@code text} into the filter field {@code field} (0 article ... 6 order) and presses Return. */
	private void filter(int field, String text) {
		// Fields are indexed in the order Widgets.find returns them.
		Text filter = Widgets.find(shell, Text.class).get(field);
		filter.setText(text);
		Event e = new Event();
		// The filter is applied through the Traverse listener with TRAVERSE_RETURN, as a Return
		// key press would do.
		e.detail = SWT.TRAVERSE_RETURN;
		filter.notifyListeners(SWT.Traverse, e);
	}

	private List<String> rows() {
		// Each row reads as column 0 plus a space plus column 8. For example, an order row reads
		// A1 OF - 2026 - 5, and the item's own row reads A1 followed by a space.
		return Arrays.stream(Widgets.find(shell, Table.class).get(0).getItems()).map(i -> i.getText(0) + " " + i.getText(8)).toList();
	}

	@BeforeEach
	void open() throws Exception {
		start(0);
	}

	/** Creates the part as the workbench does; the analysis dialog it opens is answered with {@code launch}. */
	private void start(int launch) throws Exception {
		shell = new Shell(display);
		set("orderService", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IOrderService.class }, (p, m, a) -> {
			if (m.getName().equals("loadMRPItem")) {
				loads++;
				// A1 has stock 10, a supplier order of 30 and a customer order of 4. B2 has stock
				// 0 and a supplier order of 5.
				return new ArrayList<>(List.of(item("A1", 10, order("A1", "F", 5, 30, 260310), order("A1", "C", 3, 4, 260305)),
						item("B2", 0, order("B2", "F", 9, 5, 260301))));
			}
			return m.getName().equals("getFactories") ? List.of() : null;
		}));
		// the part's model element is also its dirty flag
		Object mpart = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { MPart.class }, (p, m, a) -> {
			if (m.getName().equals("setDirty"))
				dirty = (Boolean) a[0];
			// isDirty returns whatever setDirty last recorded. Other boolean methods return false
			// and all others return null.
			return m.getName().equals("isDirty") ? (Object) dirty : m.getReturnType() == boolean.class ? false : null;
		});
		set("dirtyFlag", mpart);
		set("menuService", stub(EMenuService.class, "", null));
		set("selectionService", stub(ESelectionService.class, "", null));
		set("part", mpart);
		// answer is queued after the composite exists, and the loop below dispatches events until
		// none are pending. This lets the analysis dialog open and receive the press.
		part.createComposite(shell, new EclipsePreferences());
		answer(launch);
		while (display.readAndDispatch())
			;
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	@Test
	void okLoadsItemsWithTheirOrdersInDateOrderAndProgressiveStock() {
		// Each item's own row leads its orders, and within A1 the customer order 3 precedes the
		// supplier order 5, following their due values.
		assertEquals(List.of("A1 ", "A1 OC - 2026 - 3", "A1 OF - 2026 - 5", "B2 ", "B2 OF - 2026 - 9"), rows());
		Table table = Widgets.find(shell, Table.class).get(0);
		assertEquals(display.getSystemColor(SWT.COLOR_BLUE), table.getItem(0).getForeground(0));
		// Stock carries from row to row. A1 starts at 10, the customer order of 4 leaves 6, and
		// the supplier order of 30 gives 36. B2 starts at 0, and its order of 5 gives 5.
		assertEquals(List.of(10, 6, 36, 0, 5),
				Arrays.stream(table.getItems()).map(i -> ((MRPFlatItem) i.getData()).getWhStock().intValue()).toList());
	}

	@Test
	void reloadAsksThenCancelInTheAnalysisDialogKeepsTheTable() {
		List<String> before = rows();
		// The first press, 0, confirms the question the button asks. The second, 1, cancels the
		// analysis dialog that follows, so loads stays at the 1 from start.
		answer(0, 1);
		pressButton("\u27F3");
		assertEquals(1, loads);
		assertEquals(before, rows());
	}

	@Test
	void orderFilterKeepsTheWholeItemAndClearShowsAllAgain() {
		// Filtering on one order keeps every row of its item, the item row and the other order
		// included.
		filter(6, "OF - 2026 - 5");
		assertEquals(List.of("A1 ", "A1 OC - 2026 - 3", "A1 OF - 2026 - 5"), rows());
		// the export takes the header and the rows shown
		String[][] content = part.getContent();
		// Four rows: the header plus the three rows shown, with Articolo heading column 0.
		assertEquals(4, content.length);
		assertArrayEquals(new String[] { "Articolo", "A1", "A1", "A1" }, Arrays.stream(content).map(r -> r[0]).toArray());

		pressButton("\u232B");
		// Clearing brings back all five rows of both items.
		assertEquals(5, rows().size());
	}
	/**
	 * Invokes a private method taking one MRPItem by name, which reaches the part's topic handlers
	 * without a broker.
	 */
	private void event(String handler, MRPItem item) throws Exception {
		Method m = OrdersPart.class.getDeclaredMethod(handler, MRPItem.class);
		m.setAccessible(true);
		m.invoke(part, item);
	}

	@Test
	void manualItemInThePlanJoinsWithAllItsOrdersInDateOrder() throws Exception {
		// Two manual orders whose due values fall either side of A1's existing orders are merged
		// into A1. Order 21 comes first and order 20 last, around orders 3 and 5.
		MRPItem manual = item("A1", 0, order("A1", "F", 20, 8, 260312), order("A1", "F", 21, 2, 260301));
		manual.setManual(true);
		event("subscribeTopicOrderCreated", manual);
		assertEquals(List.of("A1 ", "A1 OF - 2026 - 21", "A1 OC - 2026 - 3", "A1 OF - 2026 - 5", "A1 OF - 2026 - 20"), rows().subList(0, 5));
	}

	@Test
	void cancelledApplyKeepsDeletedOrdersHidden() throws Exception {
		Table table = Widgets.find(shell, Table.class).get(0);
		// Row 2 is A1's supplier order OF - 2026 - 5.
		MRPFlatItem row = (MRPFlatItem) table.getItem(2).getData();
		row.getOrderSource().setDeletedOrder(true);
		event("subscribeTopicOrderDeleted", row.getMRPItem());
		// Marking the order deleted and raising the topic removes its row, which leaves four.
		assertEquals(4, rows().size());
		// Cancelling the apply question must not bring the deleted order back. The empty article
		// filter re-runs filtering to show it.
		answer(1);
		pressButton("\u21E7");
		filter(0, "");
		assertEquals(4, rows().size());
	}

	@Test
	void cancelledSaveKeepsTheChangesPending() throws Exception {
		MRPFlatItem row = (MRPFlatItem) Widgets.find(shell, Table.class).get(0).getItem(2).getData();
		row.getOrderSource().setDeletedOrder(true);
		event("subscribeTopicOrderDeleted", row.getMRPItem());
		// Cancelling save's confirmation leaves the dirty flag raised by the deletion still true.
		answer(1);
		part.save();
		assertTrue(dirty);
	}

	@Test
	void withoutAPlanApplyAndFiltersRunAndABadPatternIsReported() throws Exception {
		shell.dispose();
		part = new OrdersPart();
		// Answering 1 cancels the analysis dialog, so the part starts with no plan and an empty
		// table.
		start(1);
		answer(1);
		pressButton("\u21E7");
		assertEquals(List.of(), rows());
		answer(0);
		// An unbalanced parenthesis is an invalid pattern. The dialog reporting it is dismissed
		// with the press queued above, and the table stays empty.
		filter(0, "(");
		assertEquals(List.of(), rows());
	}

	@Test
	void dailyQuantityIsTheOrderSpreadOverItsWorkingDays() {
		// Monday 21 December 2026 to Tuesday is one working day, to Wednesday two
		MRPOrder oneDay = order("C3", "F", 1, 30, 261222, Date.valueOf("2026-12-21"), Date.valueOf("2026-12-22"));
		MRPOrder twoDays = order("C3", "F", 2, 30, 261223, Date.valueOf("2026-12-21"), Date.valueOf("2026-12-23"));
		// Both orders are attached to an item before their rows are built, as in the other tests.
		item("C3", 0, oneDay, twoDays);
		// compareTo ignores BigDecimal scale. Quantity 30 over one working day gives 30, and over
		// two days gives 15.
		assertEquals(0, new BigDecimal("30").compareTo(new MRPFlatItem(oneDay, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO).getDayCommitted()));
		assertEquals(0, new BigDecimal("15").compareTo(new MRPFlatItem(twoDays, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO).getDayCommitted()));
	}
}
