/*
 * Shows a resizable dialog to edit one note's HTML text and to manage the files attached to it.
 * The note and the order service arrive through injection, and createDialogArea builds the editor
 * and the attachments table. The table is filled from orderService.loadFiles, keyed by the note's
 * class name and id. Show and delete actions put the clicked row into the selection service and
 * then run a command by id. Dropped files go to a FileDropAdapter, and event-broker topics keep
 * the table's list in step. Pressing OK writes the text and a timestamp back into the note object;
 * storing it is left to the caller.
 */
package com.pelladex.mrpi.dialogs;

import com.pelladex.common.webeditor.HTMLEditor;
import com.pelladex.mrpi.data.EventsConstants;
import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.ISysNote;
import com.pelladex.mrpi.data.model.NoteFileData;
import com.pelladex.videosupport.ATableBuilder;

import jakarta.inject.Inject;
import jakarta.inject.Named;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class NoteFileDialog extends TitleAreaDialog {

	/**
	 * The note being edited; only okPressed changes it, so cancelling leaves it as it was.
	 */
	private ISysNote note;
	private IOrderService orderService;
	private HTMLEditor tNote;
	private TableViewer data;
	/**
	 * Backing list of the table. The same list instance is passed to setInput, so the topic
	 * handlers change it in place and call refresh to redraw. It is replaced by the result of
	 * loadFiles when the table is built.
	 */
	private List<NoteFileData> dataList = new ArrayList<NoteFileData>();

	/**
	 * These services are field-injected, so ContextInjectionFactory.make fills them only after the
	 * constructor has run; they cannot be used inside the constructor.
	 */
	@Inject
	private ESelectionService selectionService;
	@Inject
	private EHandlerService handlerService;
	@Inject
	private ECommandService commandService;

	@Inject
	public NoteFileDialog(Shell parentShell, @Named("actualNote") ISysNote note, IOrderService orderService) {
		super(parentShell);
		this.orderService = orderService;
		this.note = note;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Two columns: the notes label and the editor, then the last-modify label and its value.
		// The attachments group spans both columns underneath.
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		buildBody(container);
		buildTable(container);

		return container;
	}

	private void buildTable(Composite container) {
		Group parent = new Group(container, SWT.NONE);
		parent.setText("File allegati");
		GridData gd;
		parent.setLayoutData(gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		gd.heightHint = 200;
		TableColumnLayout tl = new TableColumnLayout();
		parent.setLayout(tl);

		data = new TableViewer(parent, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		data.getTable().setHeaderVisible(true);
		data.getTable().setLinesVisible(true);

		data.setContentProvider(ArrayContentProvider.getInstance());
		// If the table builder throws, the error is shown and the method returns before loading
		// files. The table then has no rows, no popup, no selection listener, and no double-click
		// or drop support.
		try {
			ATableBuilder.get(data, null, null, NoteFileData.class, null).init();
		} catch (Exception e) {
			MessageDialog.openError(container.getShell(), "Errore", e.getMessage() != null ? e.getMessage() : e.toString());
			return;
		}
		// The same class-name and id pair is passed to the drop adapter below, so loaded and
		// dropped files use one key.
		dataList = orderService.loadFiles(note.getClass().getName(), note.getId());
		data.setInput(dataList);
		buildPopup(data.getTable());
		registerSelectionService(data, selectionService);

		data.addDoubleClickListener(event -> {
			IStructuredSelection selection = data.getStructuredSelection();
			// The row is put into the selection service before the command runs, so it is the
			// active selection when the handler executes.
			selectionService.setSelection(selection.getFirstElement());

			ParameterizedCommand command = commandService.createCommand("com.pelladex.mrpi.command.showfile");
			handlerService.executeHandler(command);
		});
		Transfer[] transfers = new Transfer[] {FileTransfer.getInstance()};
		// Drops accept copied or moved files through FileTransfer only.
		data.addDropSupport(DND.DROP_COPY|DND.DROP_MOVE, transfers, new FileDropAdapter(data, orderService, note.getClass().getName(), note.getId()));
	}

	private void buildPopup(Table table) {
		table.addMouseListener(new MouseListener() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
			}

			@Override
			public void mouseDown(MouseEvent e) {
				// Only button 3, the right mouse button, opens the menu; other buttons return at
				// once.
				if (e.button != 3)
					return;
				Menu menu;
				MenuItem item;
				// A new menu is built on every right click and disposed once it has closed.
				menu = new Menu(table.getShell(), SWT.POP_UP);
				menu.addListener(SWT.Hide, ev -> ev.display.asyncExec(ev.widget::dispose));

				item = new MenuItem(menu, SWT.PUSH);
				item.setText("Visualizza il file");
				item.addListener(SWT.Selection, event -> {
					IStructuredSelection selection = data.getStructuredSelection();
					selectionService.setSelection(selection.getFirstElement());
					ParameterizedCommand command = commandService.createCommand("com.pelladex.mrpi.command.showfile");
					handlerService.executeHandler(command);
				});

				item = new MenuItem(menu, SWT.PUSH);
				item.setText("Cancella il file");
				item.addListener(SWT.Selection, event -> {
					IStructuredSelection selection = data.getStructuredSelection();
					selectionService.setSelection(selection.getFirstElement());
					ParameterizedCommand command = commandService.createCommand("com.pelladex.mrpi.command.deletefile");
					handlerService.executeHandler(command);
				});
				
				// sum the offsets of all parents to place the menu at the click position
				Object o = table;
				// Example, with no other composites between them: a table at (5,18) in a group at
				// (10,40) in a shell at (300,200), clicked at (50,12), gives x = 5+10+300+50 = 365
				// and y = 18+40+200+12 = 270.
				int x = 0, y = 0;
				// The walk stops after the dialog's own shell (a dialog shell's parent is the main
				// shell). The shell's bounds are in display coordinates, which Menu.setLocation expects.
				while ( o != null ) {
					// Table, Group and Shell are all Composite subclasses, so the cast holds at
					// every level of the walk.
					x+=((Composite)o).getBounds().x;
					y+=((Composite)o).getBounds().y;
					o = o instanceof Shell ? null : ((Composite)o).getParent();
				}
				menu.setLocation(e.x + x, e.y + y);
				menu.setVisible(true);
			}

			@Override
			public void mouseUp(MouseEvent e) {
			}
		});
	}

	private void buildBody(Composite container) {
		Label label = new Label(container, SWT.NONE);
		label.setText("Annotazioni");
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

		tNote = new HTMLEditor(container, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = 800;
		gd.heightHint = 400;
		tNote.setLayoutData(gd);
		// A null note text leaves the editor empty, and a null last-modify time leaves the value
		// label blank.
		if (note.getNote() != null)
			tNote.setText(note.getNote());

		label = new Label(container, SWT.NONE);
		label.setText("Ultima modifica");
		label = new Label(container, SWT.NONE);
		if (note.getLastModify() != null)
			label.setText(note.getLastModify().format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.MEDIUM)));
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Annotazioni");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		// The text and the current time are only copied into the note object here; the note itself
		// is not saved by this method.
		note.setNote(tNote.getText());
		note.setLastModify(LocalDateTime.now());
		super.okPressed();
	}

	@Inject
	@Optional
	private void subscribeTopicCreated(@UIEventTopic(EventsConstants.TOPIC_FILES_CREATED) NoteFileData item) {
		if(item != null) {
			dataList.add(item);
			data.refresh();
		}
	}

	@Inject
	@Optional
	private void subscribeTopicDeleted(@UIEventTopic(EventsConstants.TOPIC_FILES_DELETED) NoteFileData item) {
		if(item != null) {
			// remove(Object) drops the first element equal to item, so matching depends on
			// NoteFileData.equals. If nothing matches, the list is unchanged but refresh still
			// runs.
			dataList.remove(item);
			data.refresh();
		}
	}

	/**
	 * Mirrors the viewer selection into the selection service. One element is published as itself
	 * and several as an Object[] array. An empty or non-structured selection is published as null.
	 */
	protected void registerSelectionService(Viewer viewer, ESelectionService selectionService) {
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				if (!selection.isEmpty() && selection instanceof IStructuredSelection) {
					IStructuredSelection ssel = (IStructuredSelection) selection;
					if (ssel.size() == 1) {
						selectionService.setSelection(ssel.getFirstElement());
					} else {
						selectionService.setSelection(ssel.toArray());
					}
				} else {
					selectionService.setSelection(null);
				}
			}
		});
	}

}
