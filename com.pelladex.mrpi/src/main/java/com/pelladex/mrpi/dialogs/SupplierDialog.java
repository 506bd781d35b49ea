/*
 * Lets the user pick one supplier from a list passed in by the caller, with a search field above
 * the table. The field's text is given to ATableBuilder as a lambda, and each key release
 * refreshes the viewer so the current text is read again. Selecting a row stores it in supplier,
 * and double-clicking stores it and presses OK. okPressed will not close the dialog while nothing
 * is selected, and getAccount returns the choice afterwards.
 */
package com.pelladex.mrpi.dialogs;

import com.pelladex.mrpi.data.model.SysAccount;
import com.pelladex.videosupport.ATableBuilder;

import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SupplierDialog extends TitleAreaDialog {

	/**
	 * Current choice. It becomes null when the selection is emptied, because getFirstElement
	 * returns null for an empty selection.
	 */
	private SysAccount supplier;
	private final List<SysAccount> suppliers;

	public SupplierDialog(Shell parentShell, List<SysAccount> suppliers) {
		super(parentShell);
		this.suppliers = suppliers;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(1, false);
		container.setLayout(layout);

		buildBody(container);

		return container;
	}

	private void buildBody(Composite container) {
		Text filterText = new Text(container, SWT.BORDER | SWT.SEARCH);
		filterText.setMessage("Indicare il testo da cercare");
		filterText.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));

		Composite tableArea = new Composite(container, SWT.NONE);
		tableArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		TableColumnLayout tl = new TableColumnLayout();
		tableArea.setLayout(tl);

		TableViewer toolViewer = new TableViewer(tableArea, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		toolViewer.getTable().setHeaderVisible(true);
		toolViewer.getTable().setLinesVisible(true);

		toolViewer.setContentProvider(ArrayContentProvider.getInstance());
		try {
			ATableBuilder.get(toolViewer, () -> filterText.getText(), null, SysAccount.class, null).init();
		} catch (Exception e) {
			setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
			// On a builder error the message appears in the title area and the method returns. The
			// table is left without input or listeners, so supplier stays null and okPressed keeps
			// showing the selection error.
			return;
		}

		filterText.addListener(SWT.KeyUp, event -> {
			toolViewer.refresh();
		});
		toolViewer.setInput(suppliers);
		toolViewer.addSelectionChangedListener(event -> {
			supplier = (SysAccount) event.getStructuredSelection().getFirstElement();
		});
		toolViewer.addDoubleClickListener(event -> {
			supplier = (SysAccount) toolViewer.getStructuredSelection().getFirstElement();
			okPressed();
		});
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Selezione fornitore");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		// With nothing selected, the error is shown in the title area and the dialog stays open.
		if (supplier == null) {
			setErrorMessage("Occorre selezionare il fornitore");
			return;
		}
		super.okPressed();
	}

	public SysAccount getAccount() {
		return supplier;
	}
}
