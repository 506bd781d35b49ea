/*
 * Opens NoteFileDialog for the account of the selected MRP row and saves the note when the user
 * confirms. It is enabled only when a row is selected and its account code is nonzero. An existing
 * SysAccountNote is loaded by that code; if none is found, a new one is created with the code set.
 * The note is put into the context as actualNote for the dialog's constructor. On OK it is passed
 * to orderService.update, and any error is shown with showErrMsg.
 */
package com.pelladex.mrpi.handlers;

import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.SysAccountNote;
import com.pelladex.mrpi.dialogs.NoteFileDialog;
import com.pelladex.mrpi.parts.support.MRPFlatItem;
import com.pelladex.videosupport.APart;

import jakarta.inject.Named;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class AccountNoteHandler extends APart {

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) MRPFlatItem field) {
		if (field != null) {
			if (field.getAccountCode() != 0)
				return true;
		}
		return false;
	}

	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SELECTION) MRPFlatItem field, IOrderService orderService, Shell shell, IEclipseContext context) {
		SysAccountNote note = orderService.find(SysAccountNote.class, field.getAccountCode());
		if (note == null) {
			note = new SysAccountNote();
			note.setCode(field.getAccountCode());
		}
		// When the context has a parent, actualNote is set in the parent rather than in the
		// handler's own context.
		context = loadContext(context);
		context.set("actualNote", note);
		NoteFileDialog noteDialog = ContextInjectionFactory.make(NoteFileDialog.class, context);
		if (noteDialog.open() == Window.OK) {
			try {
				orderService.update(note);
			} catch (Exception e) {
				showErrMsg(e, shell);
			}
			// The dialog is uninjected on both branches, which detaches it from the context it was
			// made with.
			ContextInjectionFactory.uninject(noteDialog, context);
		} else {
			ContextInjectionFactory.uninject(noteDialog, context);
		}
	}

	private IEclipseContext loadContext(IEclipseContext context) {
		if (context.getParent() != null)
			return context.getParent();
		return context;
	}

}
