/*
 * Removes the note file that is the active selection once the user confirms. canExecute enables
 * the command only while a NoteFileData is selected, and execute asks a yes/no question before
 * passing that selection and the files-deleted topic to the order service's deleteSqlserver.
 */
package com.pelladex.mrpi.handlers;

import com.pelladex.mrpi.data.EventsConstants;
import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.NoteFileData;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class RemoveFileHandler {
	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) NoteFileData field) {
		// @Optional injects null when no NoteFileData is selected, and returning false then keeps
		// execute from being invoked.
		return field != null;
	}

	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SELECTION) NoteFileData field, Shell shell,
			IOrderService orderService) {
		// Deletion runs only when the user answers yes. The selected row and the topic string go
		// to deleteSqlserver unchanged.
		if (MessageDialog.openQuestion(shell, "Conferma", "Rimuovere il file?")) {
			orderService.deleteSqlserver(field, EventsConstants.TOPIC_FILES_DELETED);

		}

	}
}
