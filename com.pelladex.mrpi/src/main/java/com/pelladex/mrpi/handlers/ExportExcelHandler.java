/*
 * Exports the active part's table to a new Excel workbook and opens it. canExecute and execute
 * both require an active part whose object implements IExportablePart; otherwise execute just
 * returns. The rows from getContent become a single sheet named Dati. That sheet is written to a
 * temporary .xlsx file, which Program.launch passes to the system. setIdle runs in finally, and
 * any exception is shown with showErrMsg.
 */
package com.pelladex.mrpi.handlers;

import com.pelladex.mrpi.parts.support.IExportablePart;
import com.pelladex.videosupport.APart;

import jakarta.inject.Inject;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Shell;

public class ExportExcelHandler extends APart {

	@Inject
	IEventBroker broker;

	@Execute
	public void execute(Shell shell, EPartService partService) {

		try {
			MPart part = partService.getActivePart();
			if (part == null)
				return;
			if (part.getObject() == null)
				return;
			if (!(part.getObject() instanceof IExportablePart))
				return;
			setBusy();
			IExportablePart exportable = (IExportablePart) part.getObject();
			String[][] data = exportable.getContent();
			// try-with-resources closes the workbook after the file is written and launched, and
			// also when an error occurs.
			try (Workbook workbook = new XSSFWorkbook()) {
				Sheet sheet = workbook.createSheet("Dati");
				// Row i of the array becomes sheet row i and element j becomes column j, each as a
				// text cell; rows may differ in length. For example, {{"Code","Qty"},{"A1"}} puts
				// Code in A1, Qty in B1 and the text A1 in cell A2.
				for (int i = 0; i < data.length; i++) {
					Row row = sheet.createRow(i);
					for (int j = 0; j < data[i].length; j++) {
						Cell cell = row.createCell(j);
						cell.setCellValue(data[i][j]);
					}
				}
				// write to a temp file and open it with the system's default application
				// Nothing here deletes the temp file; it is left for the launched application to
				// read.
				Path f = Files.createTempFile("export", ".xlsx");
				try (OutputStream os = Files.newOutputStream(f)) {
					workbook.write(os);
				}
				Program.launch(f.toString());
			}

		} catch (Exception e) {
			showErrMsg(e, shell);
		} finally {
			setIdle();
		}

	}

	@CanExecute
	boolean canExecute(EPartService partService) {
		MPart part = partService.getActivePart();
		if (part == null)
			return false;
		if (part.getObject() == null)
			return false;
		if (!(part.getObject() instanceof IExportablePart))
			return false;
		return true;
	}

}
