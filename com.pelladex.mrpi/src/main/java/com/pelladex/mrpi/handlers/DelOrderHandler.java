/*
 * Deletes the supplier or contract-work order of the selected row after a yes/no confirmation. The
 * command is enabled for an order row whose order is not disabled and whose type is SUPPL_ORDER or
 * CONTRACT_WORK_PRODUCT_ORDER. The order is passed to delBuyOrder, and any exception is shown with
 * showErrMsg.
 */
package com.pelladex.mrpi.handlers;

import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.OrderType;
import com.pelladex.mrpi.parts.support.MRPFlatItem;
import com.pelladex.videosupport.APart;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class DelOrderHandler extends APart {

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) MRPFlatItem field) {
		if (field != null) {
			if (field.isOrder() && !field.getOrderSource().isDisabled()) {
				if ( field.getOrderSource().getOrderType() == OrderType.SUPPL_ORDER 
					|| field.getOrderSource().getOrderType() == OrderType.CONTRACT_WORK_PRODUCT_ORDER)
					return true;
			}
		}
		return false;
	}

	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SELECTION) MRPFlatItem field, IOrderService orderService, Shell shell) {
		// Answering no skips the delete entirely.
		if (MessageDialog.openQuestion(shell, "Conferma cancellazione", "Procedere con la cancellazione dell'ordine selezionato")) {
			try {
				orderService.delBuyOrder(field.getOrderSource());
			} catch (Exception e) {
				showErrMsg(e, shell);
			}
		}
	}
}
