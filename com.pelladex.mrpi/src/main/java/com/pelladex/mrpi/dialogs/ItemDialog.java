/*
 * Builds a search field above a single-selection table whose columns come from ATableBuilder for
 * SysItem. Pressing Return in the field passes its text to orderService.getItems and shows the
 * result as the table's input. Selecting or double-clicking a row stores that row in the item
 * field, and okPressed checks that field before closing. If the table setup fails, no listeners
 * are added, so item stays null and OK is refused.
 */
package com.pelladex.mrpi.dialogs;

import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.SysItem;
import com.pelladex.videosupport.ATableBuilder;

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

/**
 * Lets the user search an item by code or description and pick one. getItem returns the choice
 * after OK.
 */
public class ItemDialog extends TitleAreaDialog {

	/**
	 * Only the selection and double-click listeners set this field, and each successful search
	 * resets it to null; after OK it is never null.
	 */
	private SysItem item;
	private final IOrderService orderService;

	public ItemDialog(Shell parentShell, IOrderService orderService) {
		super(parentShell);
		this.orderService = orderService;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Set before the initial size is computed, so the message height is counted.
		setTitle("Selezione articolo");
		setMessage("Indicare il testo da cercare e premere invio");
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(1, false);
		container.setLayout(layout);

		buildBody(container);

		return container;
	}

	private void buildBody(Composite container) {
		Text searchText = new Text(container, SWT.BORDER | SWT.SEARCH);
		searchText.setMessage("Indicare il testo da cercare");
		searchText.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));

		Composite tableArea = new Composite(container, SWT.NONE);
		GridData gd;
		tableArea.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true));
		gd.heightHint = 300;
		// TableColumnLayout sizes the table's columns and expects tableArea to hold the table
		// alone, so nothing else is added to it.
		TableColumnLayout tl = new TableColumnLayout();
		tableArea.setLayout(tl);

		TableViewer toolViewer = new TableViewer(tableArea, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		toolViewer.getTable().setHeaderVisible(true);
		toolViewer.getTable().setLinesVisible(true);

		toolViewer.setContentProvider(ArrayContentProvider.getInstance());
		try {
			ATableBuilder.get(toolViewer, null, null, SysItem.class, null).init();
		} catch (Exception e) {
			// As in SupplierDialog: the message goes to the title area, no search is possible and
			// OK keeps being refused.
			setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
			return;
		}

		// Enter runs the search instead of pressing OK; a new search drops the previous choice.
		searchText.addListener(SWT.Traverse, event -> {
			if (event.detail != SWT.TRAVERSE_RETURN)
				return;
			event.doit = false;
			try {
				toolViewer.setInput(orderService.getItems(searchText.getText()));
				// Reached only when getItems succeeds, so a failed search keeps the old rows, the
				// old choice and its own error message.
				item = null;
				setErrorMessage(null);
			} catch (Exception e) {
				setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
			}
		});
		toolViewer.addSelectionChangedListener(event -> {
			// getFirstElement gives null on an empty selection, so clearing the selection also
			// clears item.
			item = (SysItem) event.getStructuredSelection().getFirstElement();
		});
		toolViewer.addDoubleClickListener(event -> {
			// Goes through the overridden okPressed rather than closing directly, so the null
			// check still applies.
			item = (SysItem) toolViewer.getStructuredSelection().getFirstElement();
			okPressed();
		});
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Selezione articolo");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		// Keeps the dialog open with a message in the title area instead of returning OK with
		// nothing chosen.
		if (item == null) {
			setErrorMessage("Occorre selezionare l'articolo");
			return;
		}
		super.okPressed();
	}

	public SysItem getItem() {
		return item;
	}
}
