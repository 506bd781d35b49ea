/*
 * A table of cases shows that UpdateOrderHandler and DelOrderHandler always agree. Both accept
 * enabled rows whose registry is a SysOrderRegistryCust with custSup F or a SysOrderRegistryProd.
 * Both refuse custSup C, disabled rows, the item's own row and null.
 */
package com.pelladex.mrpi.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelladex.mrpi.data.model.MRPItem;
import com.pelladex.mrpi.data.model.MRPOrder;
import com.pelladex.mrpi.data.model.SysAccount;
import com.pelladex.mrpi.data.model.SysOrderRegistry;
import com.pelladex.mrpi.data.model.SysOrderRegistryCust;
import com.pelladex.mrpi.data.model.SysOrderRegistryProd;
import com.pelladex.mrpi.parts.support.MRPFlatItem;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/**
 * Change order and delete order are offered on supplier and contract-work order rows only.
 */
class OrderHandlersTest {

	/**
	 * One shared item receives every order built by row, so all cases hang on the same item.
	 */
	private final MRPItem item = new MRPItem("A1", "Articolo", "PZ", "PZ", "F", BigDecimal.ZERO, BigDecimal.ONE, BigDecimal.ONE, BigDecimal.TEN,
			BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ONE, "", true, 0L, "", BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, true);

	private MRPFlatItem row(SysOrderRegistry reg, boolean disabled) {
		// Only the registry and the disabled flag vary between cases, and every other constructor
		// argument is the same.
		MRPOrder o = new MRPOrder(new SysAccount(), reg, "A1", BigDecimal.TEN, BigDecimal.ONE, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
				LocalDate.now(), "", 0, "", 0, 0, null, null, false);
		item.addOrder(o);
		o.setDisabled(disabled);
		return new MRPFlatItem(o, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
	}

	private static SysOrderRegistryCust cust(String custSup) {
		SysOrderRegistryCust r = new SysOrderRegistryCust();
		r.setCustSup(custSup);
		return r;
	}

	@Test
	void changeAndDeleteOnlyOnSupplierAndContractWorkOrders() {
		UpdateOrderHandler update = new UpdateOrderHandler();
		DelOrderHandler delete = new DelOrderHandler();
		// Each case pairs a row with the answer both handlers must give.
		Object[][] cases = { { row(cust("F"), false), true }, { row(new SysOrderRegistryProd(), false), true }, { row(cust("C"), false), false },
				{ row(cust("F"), true), false }, { new MRPFlatItem(item), false }, { null, false } };
		for (Object[] c : cases) {
			// Casting null to MRPFlatItem succeeds, so the last case reaches canExecute as a null
			// argument.
			assertEquals(c[1], update.canExecute((MRPFlatItem) c[0]));
			assertEquals(c[1], delete.canExecute((MRPFlatItem) c[0]));
		}
	}
}
