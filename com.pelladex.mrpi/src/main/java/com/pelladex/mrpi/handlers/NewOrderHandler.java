/*
 * Opens a ManageOrderDialog for the MRPItem behind the selected flat row. canExecute disables the
 * command when nothing is selected, so execute always gets a non-null row.
 */
package com.pelladex.mrpi.handlers;

import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.MRPItem;
import com.pelladex.mrpi.dialogs.ManageOrderDialog;
import com.pelladex.mrpi.parts.support.MRPFlatItem;

import jakarta.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

public class NewOrderHandler {
	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) MRPFlatItem field) {
		return field != null;
	}

	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SELECTION) MRPFlatItem field, IOrderService orderService,
			Shell shell, IEclipseContext context) {
		// The dialog works on the row's existing MRPItem rather than on a freshly built one.
		MRPItem item = field.getMRPItem();	
	
		ManageOrderDialog newOrder = new ManageOrderDialog(shell, item,orderService, context);
		newOrder.open();

	}
}
