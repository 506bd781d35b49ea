/*
 * Writes the selected attachment's bytes to a temporary file and opens it with the system's
 * associated program. The command is enabled only while a NoteFileData is selected.
 */
package com.pelladex.mrpi.handlers;

import com.pelladex.mrpi.data.model.NoteFileData;
import com.pelladex.videosupport.APart;

import jakarta.inject.Named;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Shell;

public class ShowFileHandler extends APart {

	@CanExecute
	public boolean canExecute(@Optional @Named(IServiceConstants.ACTIVE_SELECTION) NoteFileData field) {
		return field != null;
	}

	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SELECTION) NoteFileData field, Shell shell) {
		try {

			byte[] data = field.getFileData();
			// The stored file name is used as the suffix, so its extension is kept: "report.pdf"
			// gives a path ending in report.pdf, which decides the program that opens it.
			Path p = Files.createTempFile("tmp", field.getFileName());
			Files.write(p, data);
			Program.launch(p.toString());
		} catch (Exception e) {
			showErrMsg(e, shell);
		}

	}
}
