package com.pelladex.mrpi.dialogs;

import com.pelladex.mrpi.data.EventsConstants;
import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.NoteFileData;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Stores the files dropped on the viewer as attachments of the note identified by clazz and
 * code. The viewer is not touched here: the insert publishes the new row on
 * TOPIC_FILES/FILES/CREATED and the dialog's topic handler adds it to the table.
 */
public class FileDropAdapter extends ViewerDropAdapter {

	private final IOrderService orderService;
	private final String clazz;
	private final String code;

	public FileDropAdapter(Viewer viewer, IOrderService orderService, String clazz, String code) {
		super(viewer);
		this.orderService = orderService;
		this.clazz = clazz;
		this.code = code;
	}

	/**
	 * data is the array of dropped paths that FileTransfer gives. A file that cannot be read or
	 * saved stops the drop with a message; the files before it stay saved.
	 */
	@Override
	public boolean performDrop(Object data) {
		if (!(data instanceof String[] paths))
			return false;
		for (String path : paths) {
			File file = new File(path);
			try {
				NoteFileData fileData = new NoteFileData();
				fileData.setCode(code);
				fileData.setClazz(clazz);
				fileData.setFileName(file.getName());
				fileData.setFileData(Files.readAllBytes(file.toPath()));
				fileData.setBuildDate(LocalDateTime.now());
				orderService.insertSqlserver(fileData, EventsConstants.TOPIC_FILES_CREATED);
			} catch (Exception e) {
				MessageDialog.openError(getViewer().getControl().getShell(), "Errore", "Impossibile allegare il file " + file.getName() + ": " + (e.getMessage() != null ? e.getMessage() : e.toString()));
				return false;
			}
		}
		return true;
	}

	/**
	 * Files may be dropped anywhere on the table, whatever row is under the pointer.
	 */
	@Override
	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		return FileTransfer.getInstance().isSupportedType(transferType);
	}
}
