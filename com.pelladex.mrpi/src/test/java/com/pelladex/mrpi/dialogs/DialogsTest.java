/*
 * Opens each dialog without blocking, sets its widgets directly and fires the listeners they rely
 * on, then presses the dialog's own buttons and checks the return code, the getters or the
 * recorded service calls. The service is a dynamic proxy that appends each call to calls and
 * replies through answer, which a test replaces before opening its dialog. Widgets are found by
 * type, style bits and creation order, so the indices in the tests follow the order in which each
 * dialog builds them.
 */
package com.pelladex.mrpi.dialogs;

import com.pelladex.mrpi.Widgets;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.BuyData;
import com.pelladex.mrpi.data.model.ItemBuyData;
import com.pelladex.mrpi.data.model.MRPItem;
import com.pelladex.mrpi.data.model.NoteFileData;
import com.pelladex.mrpi.data.model.SysAccount;
import com.pelladex.mrpi.data.model.SysFactory;
import com.pelladex.mrpi.data.model.SysItem;
import com.pelladex.mrpi.parts.support.MRPFlatItem;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * Drives the dialogs under a display (run with xvfb-run): widgets are set as a user would, then
 * the dialog's own buttons are pressed.
 */
class DialogsTest {

	/** Calls made on the service, as method name followed by the arguments. */
	private final List<Object[]> calls = new ArrayList<>();
	/** Answers the service calls, given the same array as recorded. */
	private Function<Object[], Object> answer = call -> null;

	/**
	 * Every IOrderService method lands in the handler below, which records the call before
	 * answering it.
	 */
	private final IOrderService service = (IOrderService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IOrderService.class },
			(proxy, method, args) -> {
				// args is null for methods without parameters, so the recorded array then holds
				// only the method name.
				Object[] call = new Object[1 + (args == null ? 0 : args.length)];
				call[0] = method.getName();
				if (args != null)
					System.arraycopy(args, 0, call, 1, args.length);
				calls.add(call);
				// The default answer is null; for a method with a primitive return type the proxy
				// would throw a NullPointerException when unboxing it.
				return answer.apply(call);
			});

	private static <T extends Control> List<T> find(TitleAreaDialog d, Class<T> type) {
		return Widgets.find(d.getShell(), type);
	}

	/**
	 * JFace stores a dialog button's id in its data, which is what Widgets.press matches against.
	 */
	private static void press(TitleAreaDialog d, int id) {
		Widgets.press(d.getShell(), id);
	}

	/**
	 * setSelection alone sends no Selection event, so the listener is notified by hand, which for
	 * instance enables a date field.
	 */
	private static void check(Button b) {
		b.setSelection(true);
		b.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * With blocking off, open returns once the shell is shown, and the test thread can drive the
	 * widgets while the dialog stays open.
	 */
	private static <T extends TitleAreaDialog> T open(T d) {
		d.setBlockOnOpen(false);
		d.open();
		return d;
	}

	private static SysFactory factory(String code) {
		SysFactory f = new SysFactory();
		f.setCode(code);
		f.setDescription("Stabilimento " + code);
		return f;
	}

	private static SysItem item(String code) {
		SysItem i = new SysItem();
		i.setCode(code);
		i.setDescription("Articolo " + code);
		return i;
	}

	/**
	 * Shared item with code A1; the table checks look for that code in the first column.
	 */
	private static MRPItem mrpItem() {
		return new MRPItem("A1", "Articolo", "PZ", "PZ", "F", BigDecimal.ZERO, BigDecimal.ONE, BigDecimal.ONE, BigDecimal.TEN, BigDecimal.ZERO,
				BigDecimal.ZERO, BigDecimal.ONE, "", true, 0L, "", BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, true);
	}

	@Test
	void launchDialogGivesTheChosenParameters() {
		List<SysFactory> factories = List.of(factory("01"), factory("02"));
		MRPLaunchDialog d = open(new MRPLaunchDialog(null, factories));
		// The check buttons in creation order are the start date, the end date and then "Solo
		// articoli con ordini"; the radios have SWT.RADIO, not SWT.CHECK, so the filter drops
		// them.
		List<Button> checks = find(d, Button.class).stream().filter(b -> (b.getStyle() & SWT.CHECK) != 0).toList();
		check(checks.get(0));
		// DateTime months are zero-based, so month 2 here comes back as month 3 from getFromDate.
		find(d, DateTime.class).get(0).setDate(2026, 2, 15);
		// Dropping read-only texts leaves the eight code fields in creation order, so index 0 is
		// the lowest product and index 5 the highest warehouse.
		List<Text> texts = find(d, Text.class).stream().filter(t -> (t.getStyle() & SWT.READ_ONLY) == 0).toList();
		texts.get(0).setText("p1");
		texts.get(5).setText("d9");
		List<Combo> combos = find(d, Combo.class);
		// Combo 0 is the order type and combo 1 the factory; index 2 of the factory combo is the
		// second factory, since index 0 means none.
		combos.get(0).select(2);
		combos.get(1).select(2);
		// Only productsB is ticked, without clearing the materials radio, which is enough because
		// isProducts reads productsB alone.
		check(find(d, Button.class).stream().filter(b -> "Prodotti".equals(b.getText())).findFirst().get());
		press(d, IDialogConstants.OK_ID);

		assertEquals(Window.OK, d.getReturnCode());
		assertEquals(LocalDate.of(2026, 3, 15), d.getFromDate());
		// The end left open is the far bound the service sends as 999999.
		assertEquals(LocalDate.of(9999, 12, 31), d.getToDate());
		assertEquals("P1", d.getFromProduct());
		assertEquals("", d.getToProduct());
		assertEquals("D9", d.getToWh());
		assertEquals(IOrderService.REAL_PREORDERS_ORDERS, d.getOrderType());
		// assertSame requires the very instance taken from the list by position.
		assertSame(factories.get(1), d.getFactory());
		assertEquals(true, d.isProducts());
	}

	@Test
	void launchDialogRefusesStartAfterEnd() {
		MRPLaunchDialog d = open(new MRPLaunchDialog(null, List.of()));
		List<Button> checks = find(d, Button.class).stream().filter(b -> (b.getStyle() & SWT.CHECK) != 0).toList();
		check(checks.get(0));
		// Both ends ticked and the start later than the end is the one case okPressed refuses.
		check(checks.get(1));
		List<DateTime> dates = find(d, DateTime.class);
		dates.get(0).setDate(2026, 4, 10);
		dates.get(1).setDate(2026, 4, 1);
		press(d, IDialogConstants.OK_ID);

		// getShell stays non-null until the window is closed.
		assertNotNull(d.getShell(), "the dialog stays open");
		assertNotNull(d.getErrorMessage());
		// okPressed returned before copying, so every getter still holds its default.
		assertNull(d.getFromDate());
		d.close();
	}

	@Test
	void itemDialogSearchesAndGivesTheChosenItem() {
		// Every call gets the same two items, so the search returns them whatever text is used.
		answer = call -> List.of(item("A1"), item("A2"));
		ItemDialog d = open(new ItemDialog(null, service));
		Text search = find(d, Text.class).stream().filter(t -> (t.getStyle() & SWT.SEARCH) != 0).findFirst().get();
		search.setText("A");
		Event enter = new Event();
		enter.detail = SWT.TRAVERSE_RETURN;
		// setText alone does not search; only a Traverse event with TRAVERSE_RETURN runs the
		// listener.
		search.notifyListeners(SWT.Traverse, enter);
		assertArrayEquals(new Object[] { "getItems", "A" }, calls.get(0));
		Table table = find(d, Table.class).get(0);
		assertEquals(2, table.getItemCount());
		// Table.setSelection fires no event, so a Selection event carrying the row is sent, and
		// the viewer's listener then records the second item.
		table.setSelection(1);
		Event sel = new Event();
		sel.item = table.getItem(1);
		table.notifyListeners(SWT.Selection, sel);
		press(d, IDialogConstants.OK_ID);

		assertEquals(Window.OK, d.getReturnCode());
		assertEquals("A2", d.getItem().getCode());
	}

	@Test
	void itemDialogRefusesOkWithoutChoice() {
		ItemDialog d = open(new ItemDialog(null, service));
		// No search and no selection have taken place, so the item is null and OK is refused.
		press(d, IDialogConstants.OK_ID);

		assertNotNull(d.getShell(), "the dialog stays open");
		assertNotNull(d.getErrorMessage());
		d.close();
	}

	@Test
	void confirmDialogShowsTheThreeLists() {
		MRPItem mi = mrpItem();
		List<MRPFlatItem> one = List.of(new MRPFlatItem(mi));
		List<MRPFlatItem> two = List.of(new MRPFlatItem(mi), new MRPFlatItem(mi));
		// Three lists of sizes one, two and zero; the checks below expect the tabs and tables in
		// that same order.
		ConfirmOrderDialog d = open(new ConfirmOrderDialog(null, one, two, List.of()));
		assertEquals(3, find(d, TabFolder.class).get(0).getItemCount());
		List<Table> tables = find(d, Table.class);
		assertEquals(List.of(1, 2, 0), tables.stream().map(Table::getItemCount).toList());
		assertEquals("A1", tables.get(0).getItem(0).getText(0));
		press(d, IDialogConstants.OK_ID);

		assertEquals(Window.OK, d.getReturnCode());
	}

	@Test
	void droppedFileIsSavedAsNoteFile() throws Exception {
		// The temporary file is removed in the finally block, whatever the outcome.
		Path file = Files.createTempFile("nota", ".txt");
		Files.writeString(file, "contenuto");
		Shell shell = new Shell();
		try {
			FileDropAdapter adapter = new FileDropAdapter(new TableViewer(shell), service, "com.pelladex.mrpi.data.model.SysItemNote", "A1");

			// The drop is expected to make one insertSqlserver call, with the NoteFileData first
			// and the topic string second.
			assertEquals(true, adapter.performDrop(new String[] { file.toString() }));
			Object[] call = calls.get(0);
			assertEquals("insertSqlserver", call[0]);
			assertEquals("TOPIC_FILES/FILES/CREATED", call[2]);
			NoteFileData data = (NoteFileData) call[1];
			assertEquals("A1", data.getCode());
			assertEquals("com.pelladex.mrpi.data.model.SysItemNote", data.getClazz());
			assertEquals(file.getFileName().toString(), data.getFileName());
			assertArrayEquals("contenuto".getBytes(), data.getFileData());
			assertNotNull(data.getBuildDate());
		} finally {
			shell.dispose();
			Files.delete(file);
		}
	}

	@Test
	void pickingAPurchaseRowMakesItsSupplierTheOrderSupplier() {
		MRPItem mi = mrpItem();
		ItemBuyData buyData = new ItemBuyData(mi);
		// The purchase row carries supplier code 7, which the dialog must resolve through find.
		buyData.setBoughtData(List.of(new BuyData(7, "Rossi", 0, BigDecimal.ONE, BigDecimal.TEN)));
		buyData.setOrdersReg(List.of());
		buyData.setWarehouses(List.of());
		SysAccount rossi = new SysAccount();
		rossi.setCode(7);
		rossi.setCompanyName("Rossi Spa");
		answer = call -> switch ((String) call[0]) {
		case "getItemBuyData" -> buyData;
		// The account is returned only for SysAccount.class and a Long key of 7, so a lookup with
		// any other key type finds nothing.
		case "find" -> call[1] == SysAccount.class && Long.valueOf(7).equals(call[2]) ? rossi : null;
		default -> null;
		};
		ManageOrderDialog d = open(new ManageOrderDialog(null, mi, service, EclipseContextFactory.create()));
		Table history = find(d, Table.class).get(0);
		history.setSelection(0);
		Event sel = new Event();
		sel.item = history.getItem(0);
		// As in the item dialog test, the Selection event is sent by hand with the row set.
		history.notifyListeners(SWT.Selection, sel);

		// Exactly one label is expected to show the resolved company name.
		assertEquals(1, find(d, Label.class).stream().filter(l -> "Rossi Spa".equals(l.getText())).count());
		d.close();
	}
}
