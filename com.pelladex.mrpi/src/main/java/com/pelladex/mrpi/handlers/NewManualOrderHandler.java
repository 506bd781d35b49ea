/*
 * Lets the user pick an item in an ItemDialog, then opens a ManageOrderDialog for a new order on
 * that item. Before opening it, the item's SysItemQtyMult record is looked up by item code and
 * attached to the MRPItem.
 */
package com.pelladex.mrpi.handlers;

import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.MRPItem;
import com.pelladex.mrpi.data.model.SysItemQtyMult;
import com.pelladex.mrpi.dialogs.ItemDialog;
import com.pelladex.mrpi.dialogs.ManageOrderDialog;
import com.pelladex.mrpi.parts.support.MRPFlatItem;

import jakarta.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class NewManualOrderHandler {
	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SELECTION) MRPFlatItem field, IOrderService orderService,
			Shell shell, IEclipseContext context) {
		ItemDialog id = new ItemDialog(shell, orderService);
		// Any result other than OK ends here, so getItem is read only after the user confirmed
		// a choice.
		if (id.open() != Window.OK) {
			return;
		}
		
		// The lookup key is the chosen item's code, and the result may be null when no record
		// exists.
		SysItemQtyMult mult = orderService.find(SysItemQtyMult.class, id.getItem().getCode());
		
		// The multiplier is passed only if it exists and its status is true. A record with status
		// false gives null, just like a missing record.
		MRPItem item = new MRPItem(id.getItem(),
				mult != null && mult.isStatus() ? mult : null);

		ManageOrderDialog newOrder = new ManageOrderDialog(shell, item, orderService, context);
		newOrder.open();

	}
}
