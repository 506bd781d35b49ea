/*
 * Builds a title-area dialog with one tab for each of three lists of MRPFlatItem rows: new,
 * modified and deleted orders. The constructor only stores the lists. When JFace creates the
 * dialog area, each list goes to buildTab, which sizes its table through ATableBuilder from
 * MRPFlatItem and sets the list as input.
 */
package com.pelladex.mrpi.dialogs;

import com.pelladex.mrpi.parts.support.MRPFlatItem;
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
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Shows the new, modified and deleted orders that are about to be sent to the system. OK
 * confirms the sending; the dialog changes nothing.
 */
public class ConfirmOrderDialog extends TitleAreaDialog {

	/**
	 * The lists are kept as passed in, and the tables show their content as it is when the dialog
	 * area is built.
	 */
	private final List<MRPFlatItem> newItems;
	private final List<MRPFlatItem> modItems;
	private final List<MRPFlatItem> delItems;

	public ConfirmOrderDialog(Shell parentShell, List<MRPFlatItem> newItems, List<MRPFlatItem> modItems, List<MRPFlatItem> delItems) {
		super(parentShell);
		this.newItems = newItems;
		this.modItems = modItems;
		this.delItems = delItems;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Set before the initial size is computed, so the message height is counted.
		setTitle("Conferma invio ordini");
		setMessage("Confermare l'invio al sistema delle variazioni elencate");
		// The parent's area hosts the container, and the container, not the area, is returned as
		// the dialog area.
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(new GridLayout(1, false));

		TabFolder folder = new TabFolder(container, SWT.NONE);
		GridData gd;
		folder.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true));
		// The hints of 900 by 300 set the initial size of the tab folder and therefore of the
		// dialog.
		gd.widthHint = 900;
		gd.heightHint = 300;
		buildTab(folder, "Ordini nuovi", newItems);
		buildTab(folder, "Ordini modificati", modItems);
		buildTab(folder, "Ordini cancellati", delItems);

		return container;
	}

	/**
	 * One tab per list; the tab text carries the number of rows.
	 */
	private void buildTab(TabFolder folder, String text, List<MRPFlatItem> items) {
		TabItem tab = new TabItem(folder, SWT.NONE);
		// For example, three new orders give the tab text Ordini nuovi (3).
		tab.setText(text + " (" + items.size() + ")");
		Composite tableArea = new Composite(folder, SWT.NONE);
		// TableColumnLayout lets the column widths follow the composite, with the table as its
		// only child.
		tableArea.setLayout(new TableColumnLayout());
		tab.setControl(tableArea);

		TableViewer toolViewer = new TableViewer(tableArea, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		toolViewer.getTable().setHeaderVisible(true);
		toolViewer.getTable().setLinesVisible(true);
		toolViewer.setContentProvider(ArrayContentProvider.getInstance());
		try {
			// If the builder fails, the tab keeps an empty table and the error shows in the title
			// area. A failure in a later tab replaces the message.
			ATableBuilder.get(toolViewer, null, null, MRPFlatItem.class, null).init();
		} catch (Exception e) {
			setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
			return;
		}
		// ArrayContentProvider accepts the List directly, with one row per element.
		toolViewer.setInput(items);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Conferma ordini");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
}
