package com.pelladex.mrpi.parts;

import com.pelladex.mrpi.data.EventsConstants;
import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.MRPItem;
import com.pelladex.mrpi.data.model.MRPOrder;
import com.pelladex.mrpi.data.model.MRPOrderComparator;
import com.pelladex.mrpi.data.model.OrderType;
import com.pelladex.mrpi.data.model.SysAccountNote;
import com.pelladex.mrpi.data.model.SysItemNote;
import com.pelladex.mrpi.dialogs.ConfirmOrderDialog;
import com.pelladex.mrpi.dialogs.ItemDialog;
import com.pelladex.mrpi.dialogs.MRPLaunchDialog;
import com.pelladex.mrpi.dialogs.NoteFileDialog;
import com.pelladex.mrpi.dialogs.SupplierDialog;
import com.pelladex.mrpi.parts.support.IExportablePart;
import com.pelladex.mrpi.parts.support.MRPFlatItem;
import com.pelladex.videosupport.APart;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.NumericText;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.Persist;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

/**
 * PART di gestione degli ordini latenti a sistema
 */
public class OrdersPart extends APart implements IExportablePart {

	private TableViewer tableViewer;
	private List<MRPFlatItem> data = new ArrayList<>();
	private List<MRPItem> originalData = new ArrayList<>();

	@Inject
	private MPart part;

	@Inject
	IOrderService orderService;

	@Inject
	private MDirtyable dirtyFlag;

	// filtri
	private Text codeFilter;
	private Text descriptionFilter;
	private NumericText supplierFilter;
	private Text nameFilter;
	private Text familyFilter;
	private Text cuttingFilter;
	private Text orderFilter;

	@Inject
	private EMenuService menuService;

	@Inject
	private ESelectionService selectionService;

	/**
	 * crea il part
	 * 
	 * @param parent
	 * @param prefs
	 */
	@PostConstruct
	public void createComposite(Composite parent, @Preference(nodePath = "com.pelladex.mrpi.order.part") IEclipsePreferences prefs) {

		// compone la part
		parent.setLayout(new GridLayout(1, false));

		// costruisce la parte di intestazione
		buildHead(parent);

		// costruisce la parte di corpo
		buildBody(parent);

		// ripristina le colonne
		restoreLayout(tableViewer, prefs);

	}

	/**
	 * salva lo stato
	 * 
	 * @param prefs
	 */
	@PersistState
	public void storeState(@Preference(nodePath = "com.pelladex.mrpi.order.part") IEclipsePreferences prefs) {

		// se non sono presenti dati esco
		if (tableViewer == null)
			return;

		// altrimenti recupera la struttura delle colonne presenti
		storeLayout(tableViewer, prefs);

		// flush writes the preferences to the backing store; a failure is only printed.
		try {
			// salva il contenuto
			prefs.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}

	}

	/**
	 * costruisce la parte di intestazione
	 * 
	 * @param bar
	 */
	private void buildHead(Composite bar) {

		// area di layout
		Group parent = new Group(bar, SWT.NONE);
		parent.setText("Aggiornamento");
		// Four columns keep the four buttons on one row.
		GridLayout layout = new GridLayout(4, false);
		parent.setLayout(layout);
		parent.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		// pulsanti
		Button reload = new Button(parent, SWT.PUSH);
		reload.setText("\u27F3");
		reload.setToolTipText("Ricarica i dati dal sistema");
		reload.addListener(SWT.Selection, ls -> {

			// conferma
			if (!MessageDialog.openQuestion(bar.getShell(), "Conferma", "Ricaricare gli ordini dal sistema?\nEventuali modifiche non confermate verranno perse"))
				return;

			loadData();

		});

		// applica
		Button apply = new Button(parent, SWT.PUSH);
		apply.setText("\u21E7");
		apply.setToolTipText("Applicare le modifiche al sistema");
		apply.addListener(SWT.Selection, ls -> storeData(true));

		// annotazioni fornitore
		Button suppl = new Button(parent, SWT.PUSH);
		suppl.setText("\u270F");
		suppl.setToolTipText("Annotazioni fornitore");
		suppl.addListener(SWT.Selection, ls -> supplierNote());

		// annotazioni articolo
		Button item = new Button(parent, SWT.PUSH);
		item.setText("\u2699");
		item.setToolTipText("Annotazioni articolo");
		item.addListener(SWT.Selection, ls -> itemNote());

	}

	/**
	 * permette di impostare una nota al fornitore
	 */
	private void supplierNote() {

		// seleziona il codice del fornitore
		SupplierDialog sd = new SupplierDialog(codeFilter.getShell(), orderService.getSuppliers());
		if (sd.open() != Window.OK)
			return;

		// recupera l'eventuale nota per il fornitore selezionato
		SysAccountNote note = orderService.find(SysAccountNote.class, sd.getAccount().getCode());
		// With no stored note, a new one keyed by the supplier code is created. update then saves
		// either case.
		if (note == null) {
			note = new SysAccountNote();
			note.setCode(sd.getAccount().getCode());
		}
		// NoteFileDialog is built from the part context, so the note must be set under
		// "actualNote" before make. It is uninjected on every exit path.
		part.getContext().set("actualNote", note);

		// crea la finestra di dialogo della nota
		NoteFileDialog noteDialog = ContextInjectionFactory.make(NoteFileDialog.class, part.getContext());
		if (noteDialog.open() != Window.OK) {
			ContextInjectionFactory.uninject(noteDialog, part.getContext());
			return;
		}

		// salva la nota
		try {
			orderService.update(note);
		} catch (Exception e) {
			showErrMsg(e, codeFilter.getShell());
		} finally {
			ContextInjectionFactory.uninject(noteDialog, part.getContext());
		}

	}

	/**
	 * permette di impostare una nota ad articolo
	 */
	private void itemNote() {

		// seleziona il codice dell'item
		ItemDialog id = new ItemDialog(codeFilter.getShell(), orderService);
		if (id.open() != Window.OK)
			return;

		// recupera l'eventuale nota per l'articolo selezionato
		SysItemNote note = orderService.find(SysItemNote.class, id.getItem().getCode());
		// With no stored note, a new one keyed by the item code is created, as in supplierNote.
		if (note == null) {
			note = new SysItemNote();
			note.setCode(id.getItem().getCode());
		}
		part.getContext().set("actualNote", note);

		// crea la finestra di dialogo della nota
		NoteFileDialog noteDialog = ContextInjectionFactory.make(NoteFileDialog.class, part.getContext());
		if (noteDialog.open() != Window.OK) {
			ContextInjectionFactory.uninject(noteDialog, part.getContext());
			return;
		}

		// salva la nota
		try {
			orderService.update(note);
		} catch (Exception e) {
			showErrMsg(e, codeFilter.getShell());
		} finally {
			ContextInjectionFactory.uninject(noteDialog, part.getContext());
		}

	}

	/**
	 * applica al sistema gli ordini trovati
	 * 
	 * @param reload indica se successivamente recuperare nuovamente i dati dal sistema
	 */
	private void storeData(boolean reload) {

		// ricerca gli ordini da inviare come delta
		List<MRPFlatItem> newItem = new ArrayList<>();
		List<MRPFlatItem> modItem = new ArrayList<>();
		List<MRPFlatItem> delItem = new ArrayList<>();
		// Deleted records are included here so that deletions reach the confirmation. Only the
		// flat records feed the dialog; syncOrders below receives the whole originalData. The
		// shown list is put back in data, so filter() never shows the deleted records.
		List<MRPFlatItem> shown = data;
		for (MRPFlatItem item : mapItems(originalData, true)) {

			// item solo riga
			if (!item.isOrder() || (item.getOrderSource().isDeletedOrder() && item.getOrderSource().isNewOrder()))
				continue;

			// ordine nuovo
			if (item.getOrderSource().isNewOrder()) {
				newItem.add(item);
				continue;
			}

			// ordine cancellato
			if (item.getOrderSource().isDeletedOrder()) {
				delItem.add(item);
				continue;
			}

			// ordine modificato
			if (item.getOrderSource().isUpdatedOrder()) {
				modItem.add(item);
				continue;
			}

		}
		data = shown;

		// chiede conferma
		ConfirmOrderDialog cod = new ConfirmOrderDialog(tableViewer.getControl().getShell(), newItem, modItem, delItem);
		if (cod.open() != Window.OK)
			return;

		try {
			setBusy();

			// esegue la sincronizzazione verso il sistema
			if (!orderService.syncOrders(originalData)) {
				MessageDialog.openError(tableViewer.getControl().getShell(), "Attenzione", "Si è generato un errore in fase di sincronizzazione con il sistema, verificare il log");
				return;
			}

			// cancella il dirty del part
			dirtyFlag.setDirty(false);

			if (reload) {
				MessageDialog.openInformation(tableViewer.getControl().getShell(), "Conferma", "Ordini sincronizzati correttamente, vengono aggioranti i dati dal sistema");
				loadData();
			}

		} catch (Exception e) {
			showErrMsg(e, tableViewer.getControl().getShell());
		} finally {
			setIdle();
		}

	}

	/**
	 * costruisce il corpo del part
	 */
	private void buildBody(Composite bar) {

		// area di layout
		Group parent = new Group(bar, SWT.NONE);
		parent.setText("Gestione analisi dati MRP");
		// 15 columns hold 7 label/field pairs plus the clear button. The table area below spans
		// all 15 columns.
		GridLayout layout = new GridLayout(15, false);
		parent.setLayout(layout);
		parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// costruisce i filtri
		Listener filterListener = e1 -> {
			// Only Return applies the filters; other traversal keys keep their normal behavior.
			if (e1.detail == SWT.TRAVERSE_RETURN)
				filter();
		};
		// Each filter field is 100 pixels wide and keeps the default height.
		GridDataFactory gdf = GridDataFactory.swtDefaults().hint(100, SWT.DEFAULT);

		// item
		Label lb = new Label(parent, SWT.NONE);
		lb.setText("Articolo");
		codeFilter = new Text(parent, SWT.SEARCH | SWT.BORDER);
		codeFilter.addListener(SWT.Traverse, filterListener);
		gdf.applyTo(codeFilter);

		// descrizione
		lb = new Label(parent, SWT.NONE);
		lb.setText("Descrizione");
		descriptionFilter = new Text(parent, SWT.SEARCH | SWT.BORDER);
		descriptionFilter.addListener(SWT.Traverse, filterListener);
		gdf.applyTo(descriptionFilter);

		// supplier code
		lb = new Label(parent, SWT.NONE);
		lb.setText("Fornitore");
		supplierFilter = new NumericText(parent, SWT.SEARCH | SWT.BORDER, 8, 0);
		supplierFilter.addListener(SWT.Traverse, filterListener);
		gdf.applyTo(supplierFilter.getInnerText());

		// name code
		lb = new Label(parent, SWT.NONE);
		lb.setText("Rag.sociale");
		nameFilter = new Text(parent, SWT.SEARCH | SWT.BORDER);
		nameFilter.addListener(SWT.Traverse, filterListener);
		gdf.applyTo(nameFilter);

		// famiglia
		lb = new Label(parent, SWT.NONE);
		lb.setText("Famiglia");
		familyFilter = new Text(parent, SWT.SEARCH | SWT.BORDER);
		familyFilter.addListener(SWT.Traverse, filterListener);
		gdf.applyTo(familyFilter);

		// line
		lb = new Label(parent, SWT.NONE);
		lb.setText("Linea prodotto");
		cuttingFilter = new Text(parent, SWT.SEARCH | SWT.BORDER);
		cuttingFilter.addListener(SWT.Traverse, filterListener);
		gdf.applyTo(cuttingFilter);

		// order code
		lb = new Label(parent, SWT.NONE);
		lb.setText("Numero ordine");
		orderFilter = new Text(parent, SWT.SEARCH | SWT.BORDER);
		orderFilter.addListener(SWT.Traverse, filterListener);
		gdf.applyTo(orderFilter);

		// cancella i filtri
		Button clrFilter = new Button(parent, SWT.PUSH);
		clrFilter.setToolTipText("Pulisci i filtri");
		clrFilter.setText("\u232B");
		clrFilter.addListener(SWT.Selection, s -> {
			codeFilter.setText("");
			descriptionFilter.setText("");
			supplierFilter.setValue(null);
			nameFilter.setText("");
			familyFilter.setText("");
			cuttingFilter.setText("");
			orderFilter.setText("");
			filter();
		});

		// area di layout
		Composite tableArea = new Composite(parent, SWT.NONE);
		tableArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 15, 1));
		TableColumnLayout tl = new TableColumnLayout();
		tableArea.setLayout(tl);

		// tabella dei prodotti
		tableViewer = new TableViewer(tableArea, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);

		// content provider
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());

		try {

			// inizializza le tabelle
			ATableBuilder.get(tableViewer, null, o -> dirtyFlag.setDirty(true), MRPFlatItem.class, null).init();

			// carica i dati, a finestra principale visibile
			parent.getDisplay().asyncExec(this::loadData);

		} catch (Exception e) {
			// If setup fails, the context menu and selection publishing are not registered.
			showErrMsg(e, tableViewer.getTable().getShell());
			return;
		}

		// attiva il menù contestuale
		menuService.registerContextMenu(tableViewer.getControl(), "com.pelladex.mrpi.popupmenu.0");

		// pubblica la selezione
		registerSelectionService(tableViewer, selectionService);

	}

	/**
	 * applica i filtri correnti al dataset
	 */
	private void filter() {
		try {
			setBusy();
			tableViewer.setInput(applyFilters(data));
		} catch (Exception e) {
			showErrMsg(e, codeFilter.getShell());
		} finally {
			setIdle();
		}
	}

	/**
	 * permette di applicare i filtri alla lista passata
	 * 
	 * @param source
	 * @return
	 */
	private List<MRPFlatItem> applyFilters(List<MRPFlatItem> source) {

		// recupera i filtri
		String codeText = codeFilter.getText();
		String descriptionText = descriptionFilter.getText();
		// A supplier value of 0 means no supplier filter.
		long supplierNo = supplierFilter.getValue().longValue();
		String nameText = nameFilter.getText();
		String familyText = familyFilter.getText();
		String cuttingText = cuttingFilter.getText();
		String orderText = orderFilter.getText();

		// costruisce i pattern del filtro
		Pattern codePattern = buildPattern(codeText);
		Pattern descriptionPattern = buildPattern(descriptionText);
		Pattern namePattern = buildPattern(nameText);
		Pattern familyPattern = buildPattern(familyText);
		Pattern cuttingPattern = buildPattern(cuttingText);
		Pattern orderPattern = buildPattern(orderText);

		// se nessun filtro
		if (codePattern == null && descriptionPattern == null && supplierNo == 0 && namePattern == null && familyPattern == null && cuttingPattern == null && orderPattern == null)
			return source;

		// The order-number filter first collects the item codes that have a matching order. Every
		// row with one of those codes is then kept, so the header row and the item's other orders
		// stay visible.
		Set<String> items = null;

		// se è presente un filtro su order code
		if (orderPattern != null)
			items = source.stream().filter(i -> orderPattern.matcher(i.getSysOrder()).matches()).map(i -> i.getCode()).collect(Collectors.toSet());

		// dato il prefiltraggio, applica i filtri agli ordini mrp
		Set<String> fitems = items;
		return source.stream().filter(i -> {
			if (codePattern != null && !codePattern.matcher(i.getCode()).matches())
				return false;
			if (descriptionPattern != null && !descriptionPattern.matcher(i.getSourceDescription()).matches())
				return false;
			if (supplierNo != 0 && supplierNo != i.getAccountCode())
				return false;
			if (namePattern != null && !namePattern.matcher(i.getAccountName()).matches())
				return false;
			if (familyPattern != null && !familyPattern.matcher(i.getFamily()).matches())
				return false;
			if (cuttingPattern != null && !cuttingPattern.matcher(i.getCuttingDie()).matches())
				return false;
			// aggiunge il filtro dei codici anche se non relativo ai ordini
			if (fitems != null && !fitems.contains(i.getCode()))
				return false;

			return true;
		}).collect(Collectors.toList());

	}

	/**
	 * restituisce il pattern case insensitive
	 * 
	 * @param string
	 * @return
	 */
	private Pattern buildPattern(String string) {
		// Empty text means no filter on that field.
		if (string.isEmpty())
			return null;
		// The typed text is used as a regular expression, wrapped to match anywhere in the value,
		// case-insensitive. "." matches any character, and text that is not a valid regex makes
		// compile throw.
		return Pattern.compile("(?i:.*" + string + ".*)");
	}

	/**
	 * permette di ricaricare i dati mediante la dash di parametri
	 */
	private void loadData() {

		try {

			// lancia il client per impostare i parametri di analisi
			MRPLaunchDialog launchDialog = new MRPLaunchDialog(tableViewer.getTable().getShell(), orderService.getFactories());
			// Cancelling the launch dialog leaves the current data and input unchanged.
			if (launchDialog.open() != Window.OK)
				return;

			// esegue
			setBusy();

			// ottiene i dati dal db
			List<MRPFlatItem> items = mapItems(originalData = sortData(orderService.loadMRPItem(launchDialog.getFromDate(), launchDialog.getToDate(), launchDialog.getFromProduct(),
					launchDialog.getToProduct(), launchDialog.getFromMaterial(), launchDialog.getToMaterial(), launchDialog.getFromWh(), launchDialog.getToWh(), launchDialog.getOrderType(),
					launchDialog.getFactory(), launchDialog.getFromMatType(), launchDialog.getToMatType(), launchDialog.isOnlyOrdered(), launchDialog.isProducts())), false);

			tableViewer.setInput(applyFilters(items));

		} catch (Exception e) {
			showErrMsg(e, tableViewer.getTable().getShell());
		} finally {
			setIdle();
		}
	}

	/**
	 * permette il sort della lista
	 * 
	 * @param items
	 * @return
	 */
	private List<MRPItem> sortData(List<MRPItem> items) {
		MRPOrderComparator comp = new MRPOrderComparator();
		items.forEach(i -> Collections.sort(i.getOrders(), comp));
		return items;
	}

	/**
	 * permette di mappare il dato da sistema in record flat per il client
	 * 
	 * @param sources
	 * @param includeDeleted
	 * @return
	 */
	private List<MRPFlatItem> mapItems(List<MRPItem> sources, boolean includeDeleted) {

		// The returned list is also stored in data, so filter() works on the list from the latest
		// call; storeData puts the shown list back after its call.
		List<MRPFlatItem> outItems = new ArrayList<>();

		// per ogni item
		for (MRPItem source : sources) {

			// conserva il record dell'item (origine della riga)
			MRPFlatItem i;
			// i always points at the last record added for this item. Each order record takes its
			// three stock values from the record before it, so stock flows down the rows in the
			// sorted order sequence.
			outItems.add(i = new MRPFlatItem(source));

			// ordine fornitore con la data limite di confronto (scadenza + 5 giorni)
			class MRPTmp {
				MRPFlatItem item;
				LocalDate limit;

				public MRPTmp(MRPFlatItem item) {
					this.item = item;
					// The comparison limit is the supplier order's due date plus 5 days. For
					// example, an order due 1 March gets a limit of 6 March, and only a later
					// record due 7 March or after closes it.
					limit = item.getDueDate().plus(5L, ChronoUnit.DAYS);
				}
			}

			// un record per ordine
			List<MRPTmp> compareList = new ArrayList<>();
			BigDecimal qty = BigDecimal.ZERO;
			// Orders must already be in comparator order (sortData or the event handlers). The
			// stock chaining and the date checks below depend on that order.
			for (MRPOrder order : source.getOrders()) {

				// se l'ordine è stato cancellato, crea il record solo se richiesto
				if (!order.isDeletedOrder() || includeDeleted) {

					// se è presente uno split
					if (order.isToSplit()) {

						// ciclo e aggiungi i record figli dall'ordine
						for (MRPOrder splOrder : order.getSplittedOrder())
							outItems.add(i = new MRPFlatItem(splOrder, i.getWhStock(), i.getWhStock1(), i.getWhStock2()));

					} else
						// creo un solo item figlio
						outItems.add(i = new MRPFlatItem(order, i.getWhStock(), i.getWhStock1(), i.getWhStock2()));

				}

				// per i soli ordini non cancellati
				if (order.isDeletedOrder())
					continue;

				// carica nella lista i soli ordini fornitore
				if (order.getOrderType() == OrderType.SUPPL_ORDER)
					compareList.add(new MRPTmp(i));

				// d) per ogni source suppl order
				Iterator<MRPTmp> it = compareList.iterator();
				// A supplier order is checked against every later non-deleted record, split
				// children included. It is also checked against itself, but its own due date never
				// exceeds its own limit, so it stays open until a later record passes it.
				while (it.hasNext()) {
					MRPTmp el = it.next();

					// se la data dell'ordine supera la data limite
					if (i.getDueDate().compareTo(el.limit) > 0) {

						// setta il colore di riga nell'ordine sorgente
						el.item.setRowColor(qty);

						// toglie l'item dalla lista
						it.remove();

					}

				}

				// qty is updated only after the checks. An order closed above is therefore colored
				// with the stock of the record before the one that passed its limit.
				qty = i.getWhStock();

			}

			// e) svuota la lista quindi (per tutti: setta colore e toglie l'item)
			BigDecimal fQty = qty;
			// Supplier orders that no later record passed are colored with the stock of the item's
			// last record. If the item has no non-deleted orders, the list is empty and nothing is
			// colored.
			compareList.forEach(e -> e.item.setRowColor(fQty));

		}

		return data = outItems;

	}

	/**
	 * permette di settare il focus automatico
	 */
	@Focus
	public void setFocus() {
		tableViewer.getTable().setFocus();
	}

	/**
	 * salva sull'editor di base
	 */
	@Persist
	public void save() {
		storeData(false);
	}

	/**
	 * permette di sincronizzare le modifiche al modello
	 * 
	 * @param item
	 */
	@Inject
	@Optional
	private void subscribeTopicOrderCreated(@UIEventTopic(EventsConstants.TOPIC_ORDERS_CREATED) MRPItem item) {

		// setta sem dirty
		dirtyFlag.setDirty(true);

		// se richiesto, resetta gli elementi correnti
		if (item != null) {

			// se l'ordine creato è di tipo manuale, lo aggiunge alla lista
			if (item.isManual()) {
				// The orders of a manual item (the new order and its intercompany mirror, if any) go
				// into the existing item with the same code, otherwise the whole item is appended.
				boolean found = false;
				for (MRPItem it : originalData)
					if (item.getCode().equals(it.getCode())) {
						item.getOrders().forEach(it::addOrder);
						Collections.sort(it.getOrders(), new MRPOrderComparator());
						found = true;
						break;
					}

				// a fine ciclo, se non ha trovato l'item lo aggiunge in coda
				if (!found)
					originalData.add(item);
			}

			try {
				setBusy();
				Collections.sort(item.getOrders(), new MRPOrderComparator());
				List<MRPFlatItem> items = mapItems(originalData, false);
				tableViewer.setInput(applyFilters(items));
			} finally {
				setIdle();
			}

		}

	}

	/**
	 * permette di sincronizzare le modifiche al modello
	 * 
	 * @param item
	 */
	@Inject
	@Optional
	private void subscribeTopicOrderUpdated(@UIEventTopic(EventsConstants.TOPIC_ORDERS_UPDATED) MRPItem item) {

		// setta sem dirty
		dirtyFlag.setDirty(true);

		// se richiesto, resetta gli elementi correnti
		if (item != null) {
			try {
				setBusy();
				Collections.sort(item.getOrders(), new MRPOrderComparator());
				List<MRPFlatItem> items = mapItems(originalData, false);
				tableViewer.setInput(applyFilters(items));
			} finally {
				setIdle();
			}
		}

	}

	/**
	 * permette di sincronizzare le modifiche al modello
	 * 
	 * @param item
	 */
	@Inject
	@Optional
	private void subscribeTopicOrderDeleted(@UIEventTopic(EventsConstants.TOPIC_ORDERS_DELETED) MRPItem item) {

		// setta sem dirty
		dirtyFlag.setDirty(true);

		// se richiesto, resetta gli elementi correnti
		if (item != null) {
			try {
				setBusy();
				List<MRPFlatItem> items = mapItems(originalData, false);
				tableViewer.setInput(applyFilters(items));
			} finally {
				setIdle();
			}
		}

	}

	@Override
	public String[][] getContent() {
		if (tableViewer != null) {

			// intestazione
			List<String[]> content = new ArrayList<>();
			// The first row holds the column headers. Then come the rows currently in the table,
			// after filtering.
			int cc = tableViewer.getTable().getColumnCount();
			String[] r = new String[cc];
			content.add(r);
			for (int i = 0; i < r.length; i++)
				r[i] = tableViewer.getTable().getColumn(i).getText();

			// per ogni riga
			for (TableItem ti : tableViewer.getTable().getItems()) {

				// recupera i testi
				r = new String[cc];
				content.add(r);
				for (int i = 0; i < r.length; i++)
					r[i] = ti.getText(i);

			}

			return content.toArray(new String[0][0]);
		}

		// With no table, null is returned instead of an empty array.
		return null;
	}

}
