/*
 * Builds one item holding one supplier order and checks that AccountNoteHandler accepts only a
 * flat row built from that order. It refuses both an empty selection and the row built from the
 * item itself.
 */
package com.pelladex.mrpi.handlers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.mrpi.data.model.MRPItem;
import com.pelladex.mrpi.data.model.MRPOrder;
import com.pelladex.mrpi.parts.support.MRPFlatItem;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** "Note fornitore" on the part's rows: only a row with a supplier has a note to open. */
class AccountNoteHandlerTest {

	@Test
	void supplierNoteOnlyOnRowsWithAnAccount() {
		BigDecimal z = BigDecimal.ZERO, one = BigDecimal.ONE;
		MRPItem item = new MRPItem("A1", "Articolo", "PZ", "PZ", "F", z, one, one, BigDecimal.TEN, z, z, one, "", true, 0L, "", z, z, z, true);
		MRPOrder order = new MRPOrder(200004L, "Torneria Neri", "F", "0", "A1", one, z, one, z, z, z, 0, "OF", 26, 1, 1, "S", "N", "", 1, "", "", 0,
				null, null, null, null, "M1", "");
		item.addOrder(order);
		AccountNoteHandler handler = new AccountNoteHandler();

		assertFalse(handler.canExecute(null));
		// A row built from the item alone carries no order, so the handler must refuse it even
		// though the item holds an order with a supplier.
		assertFalse(handler.canExecute(new MRPFlatItem(item)));
		// The row built from the order, whose account is 200004, is the only case that must be
		// accepted.
		assertTrue(handler.canExecute(new MRPFlatItem(order, z, z, z)));
	}
}
