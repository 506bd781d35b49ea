/*
 * Adds a manually chosen item to the supplier order of the selected row. It is enabled only for an
 * order row whose order is not disabled and whose type is SUPPL_ORDER. The user first picks an
 * item in ItemDialog. The item is then wrapped in an MRPItem, and ManageOrderDialog opens with the
 * order's type, year and number. It also receives the account, the order registry and both
 * warehouses found through the order service.
 */
package com.pelladex.mrpi.handlers;

import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.MRPItem;
import com.pelladex.mrpi.data.model.OrderType;
import com.pelladex.mrpi.data.model.SysAccount;
import com.pelladex.mrpi.data.model.SysItemQtyMult;
import com.pelladex.mrpi.data.model.SysOrderRegistryCust;
import com.pelladex.mrpi.data.model.SysWarehouse;
import com.pelladex.mrpi.dialogs.ItemDialog;
import com.pelladex.mrpi.dialogs.ManageOrderDialog;
import com.pelladex.mrpi.parts.support.MRPFlatItem;

import jakarta.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class AddManualToOrderHandler {

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) MRPFlatItem field) {
		if (field != null) {
			if (field.isOrder() && !field.getOrderSource().isDisabled() && field.getOrderSource().getOrderType() == OrderType.SUPPL_ORDER) {
				return true;
			}
		}
		return false;
	}

	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SELECTION) MRPFlatItem field, IOrderService orderService, Shell shell, IEclipseContext context) {
		ItemDialog id = new ItemDialog(shell, orderService);
		// If ItemDialog is closed any way other than OK, nothing else happens.
		if ( id.open() != Window.OK )
			return;
		SysItemQtyMult mult = orderService.find(SysItemQtyMult.class, id.getItem().getCode());
		// The quantity multiple is passed only when a record exists for the item code and isStatus
		// is true. A missing record or a false status passes null instead.
		MRPItem item = new MRPItem(id.getItem(), (mult == null || !mult.isStatus()) ? null : mult);
		ManageOrderDialog newOrder = 
				new ManageOrderDialog(shell,
						item, 
						orderService,
						field.getOrderSource().getType(),
						field.getOrderSource().getYear(),
						field.getOrderSource().getNum(),
						orderService.find(SysAccount.class, field.getAccountCode()),
						orderService.find(SysOrderRegistryCust.class, field.getOrderSource().getType()),
						orderService.find(SysWarehouse.class, field.getOrderSource().getDestinationWh()),
						orderService.find(SysWarehouse.class, field.getOrderSource().getStartWh()),
						context);
		newOrder.open();
	}
}
