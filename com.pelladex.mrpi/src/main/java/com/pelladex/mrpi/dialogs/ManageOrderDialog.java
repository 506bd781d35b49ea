/*
 * Creates a new purchase order for one MRP item, or edits an existing one, inside a JFace
 * title-area dialog. The constructor that is used decides the mode. createDialogArea then loads
 * the item's buy data from the order service and picks a starting supplier. It builds the widgets
 * and fills them either from the existing order or from the buy-data proposals and the defaults
 * passed to the constructor. Listeners on the order registry combo, due date, quantity, purchase
 * history table and supplier search keep the shared supplier, warehouse selections and price in
 * step, and proposePrice looks up a list price. On OK, okPressed sends the work to updateOrder or
 * buildOrder, which check the fields and call the service; the dialog closes only when they return
 * true.
 */
package com.pelladex.mrpi.dialogs;

import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.BuyData;
import com.pelladex.mrpi.data.model.IPrice;
import com.pelladex.mrpi.data.model.ISysNote;
import com.pelladex.mrpi.data.model.ItemBuyData;
import com.pelladex.mrpi.data.model.MRPItem;
import com.pelladex.mrpi.data.model.MRPOrder;
import com.pelladex.mrpi.data.model.OrderType;
import com.pelladex.mrpi.data.model.SysAccount;
import com.pelladex.mrpi.data.model.SysAccountNote;
import com.pelladex.mrpi.data.model.SysItemNote;
import com.pelladex.mrpi.data.model.SysOrderRegistry;
import com.pelladex.mrpi.data.model.SysOrderRegistryCust;
import com.pelladex.mrpi.data.model.SysOrderRegistryProd;
import com.pelladex.mrpi.data.model.SysWarehouse;
import com.pelladex.videosupport.ATableBuilder;
import com.pelladex.videosupport.NumericText;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.LocalDate;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Modal dialog whose fields supplier, buyData, update and updateNew are shared by every listener
 * and by the OK handlers.
 */
public class ManageOrderDialog extends TitleAreaDialog {
	private final MRPItem item;
	private final MRPOrder order;
	private final IOrderService orderService;
	/**
	 * type, year and num are passed through unchanged to buildNewBuyOrder; a non-empty type also
	 * locks the registry and warehouse combos.
	 */
	private final String type;
	private final int year;
	private final int num;
	/**
	 * Stays null until createDialogArea or a listener sets it; buildOrder refuses to continue
	 * while it is null, and proposePrice then finds no price.
	 */
	private SysAccount supplier = null;
	/**
	 * Only used to format the supplier code shown in supplCode.
	 */
	private final NumberFormat supplFormatter = new DecimalFormat("##0,00000");
	private Label supplCode;
	private Label supplDescription;
	private Text itemNote;
	private Text supplNote;
	private ComboViewer orderReg;
	private ComboViewer startWhReg;
	private ComboViewer destinationWhReg;
	private NumericText quantity;
	private NumericText price;
	private Button autoUpdatePrice;
	private NumericText discount1;
	private NumericText discount2;
	private NumericText discount3;
	private DateTime dueDate;
	private Text orderRef;
	/**
	 * Filled at the start of createDialogArea; proposePrice and the history table read it, so both
	 * depend on that load having succeeded.
	 */
	private ItemBuyData buyData;
	/**
	 * Created only in create mode, and read only by buildOrder, which also runs only in create
	 * mode.
	 */
	private Combo join;
	/**
	 * True only when the MRPOrder constructor is used; it selects updateOrder over buildOrder and
	 * turns proposePrice into a no-op.
	 */
	private boolean update;
	/**
	 * Taken from order.isNewOrder(); in edit mode it re-enables supplier search and the combos,
	 * and it is passed to updateBuyOrder.
	 */
	private boolean updateNew = false;
	/**
	 * Notes cached for display; they are replaced after a note is saved in showNote, and supplN is
	 * reloaded each time decodeSupplier runs.
	 */
	private ISysNote itemN;
	private ISysNote supplN;
	/**
	 * Proposed values that are only used in create mode; the edit constructor sets them to null.
	 */
	private SysAccount propAccount;
	private SysOrderRegistryCust propOrder;
	private SysWarehouse propDestinationWh;
	private SysWarehouse propStartWh;
	/**
	 * The parent of the given context when it has one; NoteFileDialog instances are made from it.
	 */
	private IEclipseContext context;
	
	/**
	 * Convenience create-mode constructor that passes an empty type, zero year/num and no
	 * proposals, so the registry and warehouse combos stay editable.
	 */
	public ManageOrderDialog(Shell parentShell, MRPItem item, IOrderService orderService, IEclipseContext context) {
		this(parentShell, item, orderService, "", 0, 0, null, null, null, null, context);
	}

	/**
	 * Edit-mode constructor: the item comes from the order, and the create-only values are
	 * blanked.
	 */
	public ManageOrderDialog(Shell parentShell, MRPOrder order, IOrderService orderService, IEclipseContext context) {	
		super(parentShell);
		this.item = order.getMrpItem();
		this.context = loadContext(context);
		// Runs after item is assigned above, because the note is looked up by the item code.
		this.itemN = orderService.find(SysItemNote.class, item.getCode());
		this.order=order;
		this.orderService = orderService;
		update = true;
		updateNew = order.isNewOrder();
		this.type = "";
		year = 0;
		num = 0;
		propAccount = null;
		propOrder = null;
		propDestinationWh = null;
		propStartWh = null;
	}

	/**
	 * Climbs one level only. A root context is returned as it is, and a grandparent is never
	 * reached.
	 */
	private IEclipseContext loadContext(IEclipseContext cnt) {
		if (cnt.getParent() != null) {
			cnt = cnt.getParent();
		}
		return cnt;
	}

	/**
	 * Create-mode constructor. The proposed account, registry and warehouses, when not null, take
	 * precedence over the buy-data defaults in createDialogArea.
	 */
	public ManageOrderDialog(Shell parentShell, MRPItem item, IOrderService orderService, String type, int year, int num, 
			SysAccount propAccount, SysOrderRegistryCust propOrder, SysWarehouse propDestinationWh, SysWarehouse propStartWh, IEclipseContext context) {
		super(parentShell);
		this.item = item;
		this.context = loadContext(context);
		this.itemN = orderService.find(SysItemNote.class, item.getCode());
		this.order=null;
		this.orderService = orderService;
		update = false;
		updateNew = false;
		this.type = type;
		this.year = year;
		this.num = num;
		this.propAccount = propAccount;
		this.propOrder = propOrder;
		this.propDestinationWh = propDestinationWh;
		this.propStartWh = propStartWh;
	}

	@Override
    public void create() {
        // The title is set after super.create(), because the title area exists only once the
        // dialog has been created.
        super.create();
        setTitle(update ? "Modifica ordine" : "Creazione nuovo ordine");
    }
	
	@Override
	protected Control createDialogArea(Composite parent) {
		// Every step inside the try depends on the buy data. Any exception stops building the
		// form, puts e.toString() in the error area and leaves the later widgets uncreated.
		Composite container = (Composite) super.createDialogArea(parent);
		Composite area = new Composite(container, SWT.NONE);
		area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		area.setLayout(new GridLayout(2, false));
		try {
			buyData = orderService.getItemBuyData(item);
			// Supplier priority: the existing order's account in edit mode, then the proposed
			// account, then the buy data's normal supplier.
			if (update) {
				setSupplier(orderService.find(SysAccount.class, order.getAccountCode()));		
			} else if (propAccount != null) {
				setSupplier(propAccount);		
			} else {
				setSupplier(buyData.getNormalSupplier());		
			}
			Label l = new Label(area, SWT.NONE);
			l.setText("Codice articolo");
			l = new Label(area, SWT.NONE);
			l.setText(item.getCode());	
			l = new Label(area, SWT.NONE);
			l.setText("Descrizione articolo");
			l = new Label(area, SWT.NONE);
			l.setText(item.getDescription());
			Group g = new Group(area, SWT.BORDER);
			g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
			g.setText("Note articolo");
			g.setLayout(new GridLayout(2, false));
			itemNote = new Text(g, SWT.MULTI|SWT.READ_ONLY|SWT.V_SCROLL|SWT.BORDER);
			GridData gd;
			itemNote.setLayoutData(gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false));
			gd.heightHint = 50;
			// Green marks an item note that has text or attached files; a note whose text is null
			// keeps the default background.
			if (itemN != null) {
				itemNote.setText(itemN.getNote() != null ? removeHtml(itemN.getNote()) : "");
				if (itemN.getNote() != null && (!itemN.getNote().isEmpty() || !orderService.loadFiles(SysItemNote.class.getName(), itemN.getId()).isEmpty())) {
					itemNote.setBackground(itemNote.getDisplay().getSystemColor(SWT.COLOR_GREEN));
				}
			}
			Button searchS = new Button(g, SWT.PUSH);
			searchS.setText("\u2315");
			searchS.setToolTipText("Mostra annotazioni");
			searchS.addListener(SWT.Selection, ls -> {
				showNote(true);
			});
			l = new Label(area, SWT.NONE);
			l.setText("Fornitore");
			Composite comp = new Composite(area, SWT.NONE);
			GridLayout gl;
			comp.setLayout(gl=new GridLayout(2, false));
			gl.marginHeight=0;
			comp.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
			supplCode = new Label(comp, SWT.NONE);
			supplCode.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
			Button search = new Button(comp, SWT.PUSH);
			search.setText("\u2315");
			search.setToolTipText("Ricerca fornitore");
			// Supplier search is available when creating, or when editing an order that is still
			// new.
			search.setEnabled(!update || updateNew);
			search.addListener(SWT.Selection, ls -> {
				searchSupplier();
			});
			l = new Label(area, SWT.NONE);
			l.setText("Descrizione fornitore");
			supplDescription = new Label(area, SWT.NONE);
			supplDescription.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
			g = new Group(area, SWT.BORDER);
			g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
			g.setText("Note fornitore");
			g.setLayout(new GridLayout(2, false));
			supplNote = new Text(g, SWT.MULTI|SWT.READ_ONLY|SWT.V_SCROLL|SWT.BORDER);
			supplNote.setLayoutData(gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false));
			gd.heightHint = 50;
			searchS = new Button(g, SWT.PUSH);
			searchS.setText("\u2315");
			searchS.setToolTipText("Mostra annotazioni");
			searchS.addListener(SWT.Selection, ls -> {
				showNote(false);
			});
			// Must run after supplCode, supplDescription and supplNote exist, because it writes to
			// all three.
			decodeSupplier();
						
			Composite cmp = new Composite(area, SWT.NONE);
			cmp.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 2, 1));
			cmp.setLayout(new GridLayout(6, false));
			l = new Label(cmp, SWT.NONE);
			l.setText("Tipo ordine da generare");
			orderReg = new ComboViewer(cmp, SWT.DROP_DOWN | SWT.READ_ONLY);
			orderReg.setContentProvider(ArrayContentProvider.getInstance());
			orderReg.setLabelProvider(new LabelProvider() {

				@Override
				public String getText(Object element) {
					if (element instanceof SysOrderRegistry acc) {
						return acc.getCode() + " - " + acc.getDescription();
					}
					return super.getText(element);
				}

			});
			orderReg.setInput(buyData.getOrdersReg());
			// Editable only in create mode or when editing a new order, and only when no type was
			// given. For example, the short constructor passes "", so the combo is enabled.
			orderReg.getControl().setEnabled((!update || updateNew) && type.equals(""));
			l = new Label(cmp, SWT.NONE);
			l.setText("Deposito di partenza");
			startWhReg = new ComboViewer(cmp, SWT.DROP_DOWN | SWT.READ_ONLY);
			startWhReg.setContentProvider(ArrayContentProvider.getInstance());
			startWhReg.setLabelProvider(new LabelProvider() {

				@Override
				public String getText(Object element) {
					if (element instanceof SysWarehouse acc) {
						return acc.getCode() + " - " + acc.getDescription();
					}
					return super.getText(element);
				}

			});
			startWhReg.setInput(buyData.getWarehouses());
			startWhReg.getControl().setEnabled((!update || updateNew) && type.equals(""));
			l = new Label(cmp, SWT.NONE);
			l.setText("Deposito di destinazione");
			destinationWhReg = new ComboViewer(cmp, SWT.DROP_DOWN | SWT.READ_ONLY);
			destinationWhReg.setContentProvider(ArrayContentProvider.getInstance());
			destinationWhReg.setLabelProvider(new LabelProvider() {

				@Override
				public String getText(Object element) {
					if (element instanceof SysWarehouse acc) {
						return acc.getCode() + " - " + acc.getDescription();
					}
					return super.getText(element);
				}

			});
			destinationWhReg.setInput(buyData.getWarehouses());
			destinationWhReg.getControl().setEnabled((!update || updateNew) && type.equals(""));
			// The join combo exists only when creating, because updateOrder has no use for it.
			if (!update) {
				l = new Label(area, SWT.NONE);
				l.setText("Tipologia d accorpamento");
				join = new Combo(area, SWT.DROP_DOWN | SWT.READ_ONLY);
				join.add("Non accorpare");
				join.add("Accorpare per fornitore");
				join.add("Accorpare per fornitore/linea prodotto");
				join.add("Accorpare per fornitore/articolo");					
			}
			l = new Label(area, SWT.NONE);
			l.setText("Quantità da acquistare in " + item.getMuBuy());
			quantity = new NumericText(area, SWT.BORDER, 9, 2);
			gd = new GridData();
			gd.widthHint = 150;
			quantity.setLayoutData(gd);
			l = new Label(area, SWT.NONE);
			l.setText("Prezzo e sconti");
			comp = new Composite(area, SWT.NONE);
			comp.setLayout(gl=new GridLayout(5, false));
			gl.marginHeight=0;
			comp.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
			price = new NumericText(comp, SWT.BORDER, 13, 5);
			gd = new GridData();
			gd.widthHint = 150;
			price.setLayoutData(gd);
			autoUpdatePrice = new Button(comp, SWT.CHECK);
			autoUpdatePrice.setText("Agg.autom.prezzo");
			autoUpdatePrice.setToolTipText("Aggiornare automaticamente il prezzo al cambio quantità o data");
			// Automatic re-pricing starts on. The registry listener and the intercompany check
			// below turn it off.
			autoUpdatePrice.setSelection(true);
			discount1 = new NumericText(comp, SWT.BORDER, 5, 2);
			gd = new GridData();
			gd.widthHint = 60;
			discount1.setLayoutData(gd);
			discount2 = new NumericText(comp, SWT.BORDER, 5, 2);
			gd = new GridData();
			gd.widthHint = 60;
			discount2.setLayoutData(gd);
			discount3 = new NumericText(comp, SWT.BORDER, 5, 2);
			gd = new GridData();
			gd.widthHint = 60;
			discount3.setLayoutData(gd);
			l = new Label(area, SWT.NONE);
			l.setText("Data consegna");
			dueDate = new DateTime(area, SWT.DATE | SWT.MEDIUM);
			l = new Label(area, SWT.NONE);
			l.setText("Riferimento");
			orderRef = new Text (area, SWT.BORDER);
			gd = new GridData();
			gd.widthHint = 200;
			orderRef.setLayoutData(gd);
			orderRef.setTextLimit(20);
			// Typed or pasted text is turned to upper case before it is inserted; setTextLimit
			// above caps the reference at 20 characters.
			orderRef.addVerifyListener(v -> {
				v.text = v.text.toUpperCase();
			});
			Group hist = new Group(area, SWT.BORDER);
			hist.setLayoutData(gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
			gd.heightHint = 150;
			hist.setText("Dati acquisto");
			buildBoughtTable(hist);
			// Edit mode: every widget is filled from the stored order.
			if (update) {
				SysOrderRegistry registry = null;
				// Contract-work product orders keep their type in the product registry; all other
				// orders look it up in the customer registry.
				if (order.getOrderType() == OrderType.CONTRACT_WORK_PRODUCT_ORDER) {
					orderReg.setSelection(new StructuredSelection(registry = orderService.find(SysOrderRegistryProd.class, order.getType())));
				} else {
					orderReg.setSelection(new StructuredSelection(registry = orderService.find(SysOrderRegistryCust.class, order.getType())));
				}
				startWhReg.setSelection(new StructuredSelection(orderService.find(SysWarehouse.class, order.getStartWh())));
				destinationWhReg.setSelection(new StructuredSelection(orderService.find(SysWarehouse.class, order.getDestinationWh())));
				// Shows only what is still to be received. For example, 100 ordered and 30
				// delivered displays 70, and updateOrder adds the 30 back.
				quantity.setValue(order.getOriginalOrdered().subtract(order.getOriginalDelivered()));
				// SWT DateTime months are zero-based, so June (6) is stored as 5; proposePrice,
				// buildOrder and updateOrder add 1 back.
				dueDate.setDate(order.getDueDate().getYear(), order.getDueDate().getMonthValue()-1, order.getDueDate().getDayOfMonth());
				price.setValue(order.getPrice());
				discount1.setValue(order.getDiscount1());
				discount2.setValue(order.getDiscount2());
				discount3.setValue(order.getDiscount3());
				orderRef.setText(order.getOrderRef());
				// Intercompany orders start with automatic re-pricing off, matching the registry
				// listener.
				if (registry != null && registry.isOrderIntercompany()) {
					autoUpdatePrice.setSelection(false);
				}
			
			} else {
				// Default grouping: items without a cutting die are not joined, and items with one
				// are joined by supplier/product line.
				if (item.getCuttingDie().isEmpty()) {
					join.select(IOrderService.JOIN_NO);
				} else {
					join.select(IOrderService.JOIN_CUTTING_DIE);
				}
				// These initial selections are made before any listener is added below, so they do
				// not reset warehouses or trigger re-pricing.
				if (this.propDestinationWh != null) {
					destinationWhReg.setSelection(new StructuredSelection(this.propDestinationWh));
				}
				if (this.propStartWh != null) {
					startWhReg.setSelection(new StructuredSelection(this.propStartWh));
				}
				if (this.propOrder != null) {
					orderReg.setSelection(new StructuredSelection(this.propOrder));
				}  else if (buyData.getOrderReg() != null) {
					SysOrderRegistry ordreg = buyData.getOrderReg();
					orderReg.setSelection(new StructuredSelection(ordreg));
					if (ordreg != null && ordreg.getStartWh() != null) {
						startWhReg.setSelection(new StructuredSelection(ordreg.getStartWh()));
					}
					if (ordreg != null && ordreg.getDestinationWh() != null) {
						destinationWhReg.setSelection(new StructuredSelection(ordreg.getDestinationWh()));
					}	
				}
				// A proposed quantity or due date that is null leaves the widget at its default
				// value.
				if (buyData.getProposedQuantity() != null) {
					quantity.setValue(buyData.getProposedQuantity());
				}
				if (buyData.getProposedDue() != null) {
					dueDate.setDate(buyData.getProposedDue().getYear(), buyData.getProposedDue().getMonthValue()-1, buyData.getProposedDue().getDayOfMonth());
				}
				// Passing false skips the checkbox check, so the initial price is always looked up
				// once after quantity and date are set.
				proposePrice(false);
			}
			// A registry change copies its warehouses, or clears them when the registry has none.
			// An intercompany registry turns automatic pricing off and, in create mode, switches
			// to the intercompany supplier and re-prices.
			orderReg.addSelectionChangedListener(ls -> {
				StructuredSelection sel = (StructuredSelection) ls.getSelection();
				if (!sel.isEmpty() && ((SysOrderRegistry) sel.getFirstElement()).getStartWh() != null) {
					startWhReg.setSelection(new StructuredSelection(((SysOrderRegistry) sel.getFirstElement()).getStartWh()));
				} else {
					startWhReg.setSelection(new StructuredSelection());
				}
				if (!sel.isEmpty() && ((SysOrderRegistry) sel.getFirstElement()).getDestinationWh() != null) {
					destinationWhReg.setSelection(new StructuredSelection(((SysOrderRegistry) sel.getFirstElement()).getDestinationWh()));
				} else {
					destinationWhReg.setSelection(new StructuredSelection());
				}
				if (((SysOrderRegistry) sel.getFirstElement()).isOrderIntercompany()) {
					autoUpdatePrice.setSelection(false);
					if (!update) {
						setSupplier(orderService.getIntercompanySupplier());
						decodeSupplier();
						proposePrice(false);
					}
				} else {
					autoUpdatePrice.setSelection(true);
				}
				
			});

			// Date and quantity changes re-price with confirm=true, so nothing happens when the
			// auto-update box is unchecked.
			dueDate.addListener(SWT.Selection, ls -> {
				proposePrice(true);
			});
			quantity.addListener(SWT.Modify, ls -> {
				proposePrice(true);
			});

		} catch (Exception e) {
			// A failed load leaves a partly built form whose remaining fields stay null.
			setErrorMessage(e.toString());
		}	
		// The inner area is returned rather than the container created by super.
		return area;
	}

	/**
	 * The item flag picks the item note (via this.item, because the parameter shadows the field)
	 * or the current supplier's note. A missing note is created keyed by code, published as
	 * "actualNote" in the context and edited in an injected NoteFileDialog. On OK the note is
	 * saved and the text refreshed. The dialog is uninjected on both outcomes.
	 */
	private void showNote(boolean item) {
		if (item) {
			SysItemNote note = orderService.find(SysItemNote.class, this.item.getCode());
			if (note == null) {
				note = new SysItemNote();
				note.setCode(this.item.getCode());
			}
			context.set("actualNote", note);
			NoteFileDialog noteDialog = ContextInjectionFactory.make(NoteFileDialog.class, context);
			if (noteDialog.open() == OK) {
				try {
					orderService.update(note);					
					itemN = note;
					// Only the text is refreshed; the background colour set in createDialogArea is
					// left unchanged.
					itemNote.setText(removeHtml(itemN.getNote()));		
				} catch (Exception e) {
					setErrorMessage(e.toString());
					e.printStackTrace();
				}
				ContextInjectionFactory.uninject(noteDialog, context);
			} else {
				ContextInjectionFactory.uninject(noteDialog, context);
			}

		} else {
			// Uses the supplier selected at the time of the click, so the note follows the most
			// recent setSupplier call.
			SysAccountNote note = orderService.find(SysAccountNote.class, supplier.getCode());
			if (note == null) {
				note = new SysAccountNote();
				note.setCode(supplier.getCode());
			}
			context.set("actualNote", note);
			NoteFileDialog noteDialog = ContextInjectionFactory.make(NoteFileDialog.class, context);
			if (noteDialog.open() == OK) {
				try {
					orderService.update(note);					
					supplN = note;
					supplNote.setText(removeHtml(supplN.getNote()));		
					
				} catch (Exception e) {
					setErrorMessage(e.toString());
					e.printStackTrace();
				}
				ContextInjectionFactory.uninject(noteDialog, context);
			} else {
				ContextInjectionFactory.uninject(noteDialog, context);
			}
		}
	}

	/**
	 * Builds the purchase history table with columns generated for BuyData. If the builder throws,
	 * the error is shown and the table gets neither input nor a selection listener.
	 */
	private void buildBoughtTable(Group hist) {
		TableColumnLayout tl = new TableColumnLayout();
		hist.setLayout(tl);
		TableViewer toolViewer = new TableViewer(hist, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		toolViewer.getTable().setHeaderVisible(true);
		toolViewer.getTable().setLinesVisible(true);
		toolViewer.setContentProvider(ArrayContentProvider.getInstance());
		try {
			
			ATableBuilder.get(toolViewer, null,
					null, BuyData.class, null).init();
		} catch (Exception e1) {
			setErrorMessage(e1.getMessage() != null ? e1.getMessage() : e1.toString());
			return;
		}
		toolViewer.setInput(buyData.getBoughtData());
		// Picking a history row makes the row's supplier, found by its code, the supplier. The
		// price is not re-proposed here.
		toolViewer.addSelectionChangedListener(l -> {
			// Assumes a BuyData row is selected, and resolves its supplier code to an account
			// through the service.
			setSupplier(orderService.find(SysAccount.class, ((BuyData) l.getStructuredSelection().getFirstElement()).getSupplier()));
			decodeSupplier();
		});

	}

	/**
	 * Only stores the value; callers must call decodeSupplier to refresh the labels and note.
	 */
	private void setSupplier(SysAccount supplier) {
		this.supplier = supplier;
	}

	private void searchSupplier() {
		// Lists every supplier from the service. Cancelling leaves the current supplier unchanged.
		SupplierDialog sd = new SupplierDialog(getShell(), orderService.getSuppliers());
		if (sd.open() == OK) {
			setSupplier(sd.getAccount());
			decodeSupplier();
			// Re-prices unconditionally, because a new supplier invalidates the previous list
			// price.
			proposePrice(false);
		}
	}

	/**
	 * Does nothing in edit mode. A confirm value of true marks a change-triggered call that
	 * respects the auto-update box. On a hit, the price and the first two discounts come from the
	 * list and the third is zeroed. On a miss, including when there is no supplier, all four are
	 * zeroed and the user is asked to enter them.
	 */
	private void proposePrice(boolean confirm) {
		if (update) {
			return;
		}
		if (confirm && !autoUpdatePrice.getSelection()) {
			return;
		}
		IPrice rtvPrice = null;
		if (supplier != null) {
			// Converts the DateTime back to a LocalDate; for example, a widget month of 0
			// (January) becomes month 1.
			rtvPrice = buyData.retrievePrice(quantity.getValue(), LocalDate.of(dueDate.getYear(), dueDate.getMonth() + 1, dueDate.getDay()), supplier.getCode());
		}
		if (rtvPrice != null) {
			price.setValue(rtvPrice.getPrice());
			discount1.setValue(rtvPrice.getDiscount1());
			discount2.setValue(rtvPrice.getDiscount2());
			discount3.setValue(BigDecimal.ZERO);
			setMessage("Reperito prezzo di listino");
		} else {
			price.setValue(BigDecimal.ZERO);
			discount1.setValue(BigDecimal.ZERO);
			discount2.setValue(BigDecimal.ZERO);
			discount3.setValue(BigDecimal.ZERO);
			setMessage("Impossibile reperire il prezzo di listino, indicarlo manualmente");
		}
	}

	/**
	 * Refreshes the supplier code, name and note from the current supplier. A null supplier clears
	 * everything, and supplN is reloaded on each call, so the note shown always belongs to the
	 * current supplier.
	 */
	private void decodeSupplier() {
		if (supplier == null) {
			supplCode.setText("");
			supplDescription.setText("");
			supplN = null;
			supplNote.setBackground(supplNote.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		} else {
			supplCode.setText(supplFormatter.format(supplier.getCode()));
			supplDescription.setText(supplier.getCompanyName());		
			supplN = orderService.find(SysAccountNote.class, supplier.getCode());
			// Green when the note has non-empty text or at least one attached file; otherwise the
			// default widget background is used.
			if (supplN != null && (supplN.getNote() != null && !supplN.getNote().isEmpty() || !orderService.loadFiles(SysAccountNote.class.getName(), supplN.getId()).isEmpty())) {
				supplNote.setBackground(supplNote.getDisplay().getSystemColor(SWT.COLOR_GREEN));
			} else {
				supplNote.setBackground(supplNote.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
			}	
		}
		if (supplN == null) {
			supplNote.setText("");
		} else {
			supplNote.setText(supplN.getNote() != null ? removeHtml(supplN.getNote()) : "");	
		}
	}
	
	/**
	 * Turns br and bare p tags into newlines, then removes any remaining tag. For example,
	 * "a<br/>b<b>c</b>" becomes "a\nbc". A p tag with attributes is removed without adding a
	 * newline, and null is returned as null.
	 */
	private String removeHtml(String note) {
		if (note == null) {
			return null;
		}
		return note.replaceAll("<br\\s*/?>", "\n").replaceAll("<p\\s*/?>", "\n").replaceAll("<[^>]*>", "");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * Create-mode validation. The first failing check shows a message, focuses the field where
	 * there is one and returns false, which keeps the dialog open. The checks cover the supplier,
	 * the registry, both warehouses, quantity, price and the intercompany warehouse rule; any
	 * service exception is shown through showErr.
	 */
	private boolean buildOrder() {
		try {
			if (supplier == null) {
				setErrorMessage("Occorre indicare il fornitore per continuare");
				return false;
			}
			if (orderReg.getSelection().isEmpty()) {
				setErrorMessage("Occorre indicare il tipo di ordine da creare");
				orderReg.getControl().setFocus();
				return false;
			}
			if (startWhReg.getSelection().isEmpty()) {
				setErrorMessage("Occorre indicare il deposito di partenza");
				startWhReg.getControl().setFocus();
				return false;
			}
			if (destinationWhReg.getSelection().isEmpty()) {
				setErrorMessage("Occorre indicare il deposito di destinazione");
				destinationWhReg.getControl().setFocus();
				return false;
			}
			// Zero and negative quantities are both rejected.
			if (quantity.getValue().compareTo(BigDecimal.ZERO) <= 0) {
				setErrorMessage("Occorre indicare la quantità da acquistare");
				quantity.setFocus();
				return false;
			}
			boolean intercompany = ((SysOrderRegistry) ((StructuredSelection) orderReg.getSelection()).getFirstElement()).isOrderIntercompany();
			// Only an exact zero price is rejected, and it is allowed for intercompany registries.
			if (price.getValue().compareTo(BigDecimal.ZERO) == 0 && !intercompany) {
				setErrorMessage("Occorre indicare il prezzo di acquisto");
				price.setFocus();
				return false;
			}	
			// Intercompany orders need different start and destination warehouses, compared with
			// equals on the selected objects.
			if (intercompany && 
					((StructuredSelection) destinationWhReg.getSelection()).getFirstElement().equals(((StructuredSelection) startWhReg.getSelection()).getFirstElement())) {
				setErrorMessage("Nel caso di ordini intercompany è sempre necessario indicare due depositi");
				return false;
			}
			// Note the argument order: the destination warehouse comes before the start warehouse,
			// and the join value is the combo's selection index.
			orderService.buildNewBuyOrder(
					supplier, 
					item, 
					(SysOrderRegistry) ((StructuredSelection) orderReg.getSelection()).getFirstElement(), 
					LocalDate.of(dueDate.getYear(), dueDate.getMonth() + 1, dueDate.getDay()), 
					quantity.getValue(), 
					price.getValue(), 
					discount1.getValue(), 
					discount2.getValue(), 
					discount3.getValue(), 
					orderRef.getText(), 
					join.getSelectionIndex(),
					type, 
					year, 
					num,
					(SysWarehouse) ((StructuredSelection) destinationWhReg.getSelection()).getFirstElement(), 
					(SysWarehouse) ((StructuredSelection) startWhReg.getSelection()).getFirstElement());
			return true;
		} catch (Exception e) {
			setErrorMessage(showErr(e));
			return false;
		}
	}

	@Override
	protected void okPressed() {
		// super.okPressed() closes the dialog with OK only when the chosen save path succeeds.
		if (update ? updateOrder() : buildOrder()) {
			super.okPressed();
		}
	}

	/**
	 * Edit-mode validation checks only quantity and price. The registry and warehouses come from
	 * the stored order, and this code expects orderReg to hold the selection made in
	 * createDialogArea.
	 */
	private boolean updateOrder() {
		try {
			if (quantity.getValue().compareTo(BigDecimal.ZERO) <= 0) {
				setErrorMessage("Occorre indicare la quantità da acquistare");
				quantity.setFocus();
				return false;
			}
			boolean intercompany = ((SysOrderRegistry) ((StructuredSelection) orderReg.getSelection()).getFirstElement()).isOrderIntercompany();
			if (price.getValue().compareTo(BigDecimal.ZERO) == 0 && !intercompany) {
				setErrorMessage("Occorre indicare il prezzo di acquisto");
				price.setFocus();
				return false;
			}
			// The quantity sent is the full ordered amount: the remaining quantity shown plus what
			// has already been delivered (70 + 30 = 100).
			orderService.updateBuyOrder(
					updateNew,
					supplier, 
					(SysOrderRegistry) ((StructuredSelection) orderReg.getSelection()).getFirstElement(), 					 
					order,
					LocalDate.of(dueDate.getYear(), dueDate.getMonth() + 1, dueDate.getDay()), 
					quantity.getValue().add(order.getOriginalDelivered()), 
					price.getValue(), 
					discount1.getValue(), 
					discount2.getValue(), 
					discount3.getValue(), 
					orderRef.getText(),
					(SysWarehouse) ((StructuredSelection) destinationWhReg.getSelection()).getFirstElement(), 
					(SysWarehouse) ((StructuredSelection) startWhReg.getSelection()).getFirstElement());

			return true;
		} catch (Exception e) {
			setErrorMessage(showErr(e));
			return false;
		}
	}

	/**
	 * Falls back to toString() for exceptions without a message, so the error area never receives
	 * null.
	 */
	private String showErr(Exception e) {
		return e.getMessage() != null ? e.getMessage() : e.toString();
	}
	
}
