/*
 * Edits the note of the selected item and saves it when the dialog is confirmed. It loads the
 * SysItemNote by item code, or creates one carrying that code if none exists. The note is then
 * placed in the context as "actualNote", and a NoteFileDialog is built from that context by
 * injection. After the dialog closes, the dialog is uninjected from the same context on both the
 * OK and cancel paths.
 */
package com.pelladex.mrpi.handlers;

import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.SysItemNote;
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
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class NoteHandler extends APart {

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) MRPFlatItem field) {
		return field != null;
	}

	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SELECTION) MRPFlatItem field, IOrderService orderService,
			Shell shell, IEclipseContext context) {

		SysItemNote note = orderService.find(SysItemNote.class, field.getCode());
		if(note == null) {
			note = new SysItemNote();
			note.setCode(field.getCode());
		}
		
		// The note is set on the parent context when there is one, and the dialog is made from
		// this same context so it can receive the value.
		context = loadContext(context);

		context.set("actualNote",note);
		NoteFileDialog noteDialog = ContextInjectionFactory.make(NoteFileDialog.class, context);
		if (noteDialog.open() == Dialog.OK) {
			try {
				// update is called for both found and newly created notes. A failure only shows a
				// message, so the uninject below still runs.
				orderService.update(note);
			} catch (Exception e) {
				showErrMsg(e, shell);
			}
			ContextInjectionFactory.uninject(noteDialog, context);
		} else {
			ContextInjectionFactory.uninject(noteDialog, context);
		}
	}
	
	/**
	 * Returns the parent context, or the context itself when it is already the root.
	 */
	private IEclipseContext loadContext(IEclipseContext context) {
		if(context.getParent() != null) {
			return context.getParent();
		}else {
			return context;
		}
	}
}
