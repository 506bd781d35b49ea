/*
 * Drives ManageOrderDialog through both of its constructors with a proxy service whose answers are
 * fixed by method name, and collects the arguments of each buildNewBuyOrder call in built. buyData
 * offers one price for account 200001, an ordinary and an intercompany registry, and two
 * warehouses, so the tests can check what is proposed, the validation messages and the argument
 * array sent on OK. Widgets are found by type and creation order, so the indices used follow the
 * dialog layout.
 */
package com.pelladex.mrpi.dialogs;

import com.pelladex.mrpi.Widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.ItemBuyData;
import com.pelladex.mrpi.data.model.MRPItem;
import com.pelladex.mrpi.data.model.NoteFileData;
import com.pelladex.mrpi.data.model.SysAccount;
import com.pelladex.mrpi.data.model.SysAccountNote;
import com.pelladex.mrpi.data.model.SysItemPrice;
import com.pelladex.mrpi.data.model.SysItemPricePk;
import com.pelladex.mrpi.data.model.SysOrderRegistryCust;
import com.pelladex.mrpi.data.model.SysWarehouse;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** The order dialog of jobs 5-8 and 11 (new order, add to order, intercompany), run with xvfb-run. */
class ManageOrderDialogTest {
	/**
	 * Raw argument arrays of buildNewBuyOrder; the tests read 0 supplier, 1 item, 2 registry, 3
	 * due date, 4 quantity, 11 to 13 the existing order reference, and 14 and 15 the warehouses.
	 */
	private final List<Object[]> built = new ArrayList<>();
	/**
	 * Null unless a test sets it, so find then returns no supplier note.
	 */
	private SysAccountNote supplierNote;
	private final SysWarehouse m1 = wh("M1"), m2 = wh("M2");
	private final SysAccount legnami = account(200001, "Legnami"), sud = account(200003, "Sud intercompany");
	/**
	 * of starts and ends in m1 and is not intercompany; oi starts in m2, ends in m1 and is
	 * intercompany.
	 */
	private final SysOrderRegistryCust of = reg("OF", m1, m1, false), oi = reg("OI", m2, m1, true);
	private final MRPItem item = new MRPItem("A1", "Articolo", "PZ", "PZ", "F", BigDecimal.ZERO, BigDecimal.ONE, BigDecimal.ONE, BigDecimal.TEN,
			BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ONE, "", true, 0L, "", BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, true);

	private final IOrderService service = (IOrderService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IOrderService.class },
			(proxy, method, args) -> switch (method.getName()) {
			case "getItemBuyData" -> buyData();
			case "getIntercompanySupplier" -> sud;
			case "buildNewBuyOrder" -> built.add(args);
			// Only a lookup of SysAccountNote gets an answer; every other class gets null.
			case "find" -> args[0] == SysAccountNote.class ? supplierNote : null;
			// Every note is reported as having one attached file.
			case "loadFiles" -> List.of(new NoteFileData());
			default -> null;
			});

	/**
	 * The field named code is written directly by reflection; if it cannot be found or set, the
	 * test fails with an IllegalStateException.
	 */
	private static SysWarehouse wh(String code) {
		try {
			SysWarehouse w = new SysWarehouse();
			Field f = SysWarehouse.class.getDeclaredField("code");
			f.setAccessible(true);
			f.set(w, code);
			return w;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static SysAccount account(long code, String name) {
		SysAccount a = new SysAccount();
		a.setCode(code);
		a.setCompanyName(name);
		return a;
	}

	private static SysOrderRegistryCust reg(String code, SysWarehouse start, SysWarehouse dest, boolean intercompany) {
		SysOrderRegistryCust r = new SysOrderRegistryCust();
		// The code is set by attribute name through _persistence_set.
		r._persistence_set("code", code);
		r.setCustSup("F");
		r.setStartWh(start);
		r.setDestinationWh(dest);
		r.setOrderIntercompany(intercompany);
		return r;
	}

	/**
	 * A fresh object on each getItemBuyData call; the proposed quantity 12 and the due date three
	 * days ahead are what the tests expect to see in the dialog and in the built order.
	 */
	private ItemBuyData buyData() {
		ItemBuyData d = new ItemBuyData(item);
		SysItemPricePk key = new SysItemPricePk();
		key.setCust(200001);
		SysItemPrice p = new SysItemPrice();
		p.setKey(key);
		p.setPrice(new BigDecimal("25"));
		d.setPrices(List.of(p));
		d.setPricesQty(List.of());
		d.setBoughtData(List.of());
		d.setNormalSupplier(legnami);
		d.setOrderReg(of);
		d.setOrdersReg(List.of(of, oi));
		d.setWarehouses(List.of(m1, m2));
		d.setProposedQuantity(new BigDecimal("12"));
		d.setProposedDue(LocalDate.now().plusDays(3));
		return d;
	}

	private static <T extends Control> List<T> find(ManageOrderDialog d, Class<T> type) {
		return Widgets.find(d.getShell(), type);
	}

	private static void pressOk(ManageOrderDialog d) {
		Widgets.press(d.getShell(), IDialogConstants.OK_ID);
	}

	private static void choose(Combo c, int index) {
		c.select(index);
		c.notifyListeners(SWT.Selection, new Event());
	}

	private ManageOrderDialog open(ManageOrderDialog d) {
		d.setBlockOnOpen(false);
		d.open();
		return d;
	}

	private static Text quantity(ManageOrderDialog d) {
		return find(d, Text.class).get(2); // item note, supplier note, quantity, price, ...
	}

	@Test
	void newOrderIsProposedCheckedAndBuilt() {
		ManageOrderDialog d = open(new ManageOrderDialog(null, item, service, EclipseContextFactory.create()));
		List<Combo> combos = find(d, Combo.class); // registry, start, destination, join
		// The registry, start and destination combos all start at index 0.
		assertEquals(List.of(0, 0, 0), List.of(combos.get(0).getSelectionIndex(), combos.get(1).getSelectionIndex(), combos.get(2).getSelectionIndex()));
		// The texts are checked as displayed, quantity with two decimals and price with five.
		assertEquals("12,00", quantity(d).getText());
		assertEquals("25,00000", find(d, Text.class).get(3).getText());

		quantity(d).setText("0");
		pressOk(d);
		// A zero quantity is refused with the message below, and the dialog stays open.
		assertNotNull(d.getShell(), "zero quantity keeps the dialog open");
		assertEquals("Occorre indicare la quantità da acquistare", d.getErrorMessage());

		quantity(d).setText("8");
		pressOk(d);
		// A null shell means OK closed the window.
		assertNull(d.getShell());
		Object[] a = built.get(0);
		assertEquals(List.of(legnami, item, of, LocalDate.now().plusDays(3)), List.of(a[0], a[1], a[2], a[3]));
		// compareTo ignores scale, so 8 and 8.00 count as equal here, whereas equals would not.
		assertEquals(0, new BigDecimal("8").compareTo((BigDecimal) a[4]));
		assertEquals(List.of("", 0, 0, m1, m1), List.of(a[11], a[12], a[13], a[14], a[15]));
	}

	@Test
	void intercompanyRegistrySwitchesSupplierAndNeedsTwoWarehouses() {
		ManageOrderDialog d = open(new ManageOrderDialog(null, item, service, EclipseContextFactory.create()));
		List<Combo> combos = find(d, Combo.class);
		// Choosing the intercompany registry is expected to show the intercompany supplier and
		// untick the first check button.
		choose(combos.get(0), 1);
		assertEquals(1, find(d, Label.class).stream().filter(l -> "Sud intercompany".equals(l.getText())).count());
		assertFalse(find(d, Button.class).stream().filter(b -> (b.getStyle() & SWT.CHECK) != 0).findFirst().get().getSelection());

		choose(combos.get(1), 0);
		// With the start combo at index 0 the two-warehouse check fails; index 1 then lets the
		// order be built.
		pressOk(d);
		assertEquals("Nel caso di ordini intercompany è sempre necessario indicare due depositi", d.getErrorMessage());
		choose(combos.get(1), 1);
		pressOk(d);
		assertEquals(List.of(sud, oi, m1, m2), List.of(built.get(0)[0], built.get(0)[2], built.get(0)[14], built.get(0)[15]));
	}

	@Test
	void addToOrderKeepsTheOrderPresetAndLocked() {
		// The second constructor takes an existing order reference, supplier, registry and
		// warehouses, and the first three combos must then be disabled.
		ManageOrderDialog d = open(new ManageOrderDialog(null, item, service, "OF", 26, 3, legnami, of, m2, m1, EclipseContextFactory.create()));
		List<Combo> combos = find(d, Combo.class);
		assertTrue(combos.subList(0, 3).stream().noneMatch(Combo::isEnabled));
		pressOk(d);
		Object[] a = built.get(0);
		assertEquals(List.of(legnami, of, "OF", 26, 3, m2, m1), List.of(a[0], a[2], a[11], a[12], a[13], a[14], a[15]));
	}

	@Test
	void supplierNoteWithOnlyFilesShowsGreenAndEmpty() {
		// A supplier note without text, for the normal supplier's code; since loadFiles reports a
		// file, the field is expected to be empty, green and without an error.
		supplierNote = new SysAccountNote();
		supplierNote.setCode(200001);
		ManageOrderDialog d = open(new ManageOrderDialog(null, item, service, EclipseContextFactory.create()));
		Text note = find(d, Text.class).get(1);
		assertEquals("", note.getText());
		assertEquals(note.getDisplay().getSystemColor(SWT.COLOR_GREEN), note.getBackground());
		assertNull(d.getErrorMessage());
	}
}
