/*
 * Opens a ManageOrderDialog on the existing order source of the selected row so that order can be
 * edited. canExecute restricts this to active orders of two types.
 */
package com.pelladex.mrpi.handlers;

import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.OrderType;
import com.pelladex.mrpi.dialogs.ManageOrderDialog;
import com.pelladex.mrpi.parts.support.MRPFlatItem;
import com.pelladex.videosupport.APart;

import jakarta.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

public class UpdateOrderHandler extends APart {
	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) MRPFlatItem field) {
		// Enabled only for an order row whose source is not disabled and whose type is SUPPL_ORDER
		// or CONTRACT_WORK_PRODUCT_ORDER. The null check comes first, so getOrderSource is never
		// called on a missing selection.
		if (field != null && field.isOrder() && !field.getOrderSource().isDisabled() && (field.getOrderSource().getOrderType() == OrderType.SUPPL_ORDER
				|| field.getOrderSource().getOrderType() == OrderType.CONTRACT_WORK_PRODUCT_ORDER)) {
			return true;
		}
		return false;
	}

	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SELECTION) MRPFlatItem field, IOrderService orderService,
			Shell shell, IEclipseContext context) {
		// This constructor takes the order source itself, unlike the new-order handlers, which
		// pass an MRPItem.
		ManageOrderDialog newOrder = new ManageOrderDialog(shell, field.getOrderSource(),orderService, context);
		newOrder.open();

	}
}
