/*
 * Collects the limits and options of an MRP run in a three-column grid of caption, lower bound and
 * upper bound. The widgets are disposed when the dialog closes, so okPressed copies their values
 * into plain fields before calling super, and the getters read those fields afterwards. Until a
 * successful OK the fields keep their defaults of null, zero or false. Unticked date checks become
 * the open bounds, blank code fields become empty strings, and the two combos are mapped by
 * position to the order-type constants and to the factory list.
 */
package com.pelladex.mrpi.dialogs;

import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.SysFactory;

import java.time.LocalDate;
import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks the parameters of the MRP analysis. The getters give the values confirmed with OK.
 */
public class MRPLaunchDialog extends TitleAreaDialog {

	/**
	 * Open bounds of the due date range: the service sends a year before 1900 as 000000 and year
	 * 9999 as 999999.
	 */
	private static final LocalDate OPEN_START = LocalDate.of(1, 1, 1);
	private static final LocalDate OPEN_END = LocalDate.of(9999, 12, 31);
	/**
	 * Order type filter by position in the combo.
	 */
	private static final int[] ORDER_TYPES = { IOrderService.ALL_ORDERS, IOrderService.REAL_ORDERS, IOrderService.REAL_PREORDERS_ORDERS };

	/**
	 * The caller's list, shown in the factory combo after a leading "no factory" entry, so combo
	 * index i maps to factories.get(i - 1); it is iterated when the area is built, so it must not
	 * be null.
	 */
	private final List<SysFactory> factories;
	/**
	 * Widget references used only while the dialog is open, by the listeners and by okPressed.
	 */
	private Button fromDateOn;
	private DateTime fromDateW;
	private Button toDateOn;
	private DateTime toDateW;
	private Text fromProductT;
	private Text toProductT;
	private Text fromMaterialT;
	private Text toMaterialT;
	private Text fromWhT;
	private Text toWhT;
	private Text fromMatTypeT;
	private Text toMatTypeT;
	private Combo orderTypeC;
	private Combo factoryC;
	private Button onlyOrderedB;
	private Button productsB;

	/**
	 * Copies taken in okPressed; if the dialog is cancelled or OK is refused they stay null, zero
	 * or false.
	 */
	private LocalDate fromDate;
	private LocalDate toDate;
	private String fromProduct;
	private String toProduct;
	private String fromMaterial;
	private String toMaterial;
	private String fromWh;
	private String toWh;
	private String fromMatType;
	private String toMatType;
	private int orderType;
	private SysFactory factory;
	private boolean onlyOrdered;
	private boolean products;

	/**
	 * The list must keep the same order until OK, since okPressed picks the factory by its combo
	 * position.
	 */
	public MRPLaunchDialog(Shell parentShell, List<SysFactory> factories) {
		super(parentShell);
		this.factories = factories;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Set before the initial size is computed, so the message height is counted.
		setTitle("Parametri di analisi MRP");
		setMessage("Indicare i limiti dell'analisi; i campi vuoti non limitano");
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Every row below adds exactly three cells, so a row with a missing or extra cell shifts
		// every later widget into the wrong column.
		container.setLayout(new GridLayout(3, false));

		// Empty cell over the caption column, so "Da" and "A" head the second and third columns.
		new Label(container, SWT.NONE);
		new Label(container, SWT.NONE).setText("Da");
		new Label(container, SWT.NONE).setText("A");

		new Label(container, SWT.NONE).setText("Data consegna");
		// Each check and its DateTime share a two-column composite, so the pair fills a single
		// grid cell.
		Composite cmp = dateArea(container);
		fromDateOn = new Button(cmp, SWT.CHECK);
		fromDateOn.setToolTipText("Senza spunta la data iniziale resta aperta");
		fromDateW = new DateTime(cmp, SWT.DATE | SWT.MEDIUM | SWT.DROP_DOWN);
		cmp = dateArea(container);
		toDateOn = new Button(cmp, SWT.CHECK);
		toDateOn.setToolTipText("Senza spunta la data finale resta aperta");
		toDateW = new DateTime(cmp, SWT.DATE | SWT.MEDIUM | SWT.DROP_DOWN);
		// A date counts only while its check is ticked.
		fromDateW.setEnabled(false);
		toDateW.setEnabled(false);
		// These listeners only keep the enabled state in step; okPressed reads the check buttons
		// themselves to decide whether a date counts.
		fromDateOn.addListener(SWT.Selection, e -> fromDateW.setEnabled(fromDateOn.getSelection()));
		toDateOn.addListener(SWT.Selection, e -> toDateW.setEnabled(toDateOn.getSelection()));

		new Label(container, SWT.NONE).setText("Prodotto");
		// Each codeText call adds one cell, so a caption and two calls fill one row.
		fromProductT = codeText(container);
		toProductT = codeText(container);
		new Label(container, SWT.NONE).setText("Materiale");
		fromMaterialT = codeText(container);
		toMaterialT = codeText(container);
		new Label(container, SWT.NONE).setText("Deposito");
		fromWhT = codeText(container);
		toWhT = codeText(container);
		new Label(container, SWT.NONE).setText("Tipo materiale");
		fromMatTypeT = codeText(container);
		toMatTypeT = codeText(container);

		new Label(container, SWT.NONE).setText("Ordini");
		// The item order must match ORDER_TYPES, because okPressed reads the constant at the
		// selected index; an item without a matching constant would make that lookup fail.
		orderTypeC = new Combo(container, SWT.DROP_DOWN | SWT.READ_ONLY);
		orderTypeC.add("Tutti gli ordini");
		orderTypeC.add("Solo ordini reali");
		orderTypeC.add("Ordini reali e preordini");
		// Selecting an entry up front means getSelectionIndex is never -1 in okPressed, and the
		// read-only style stops the user from clearing it.
		orderTypeC.select(0);
		orderTypeC.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));

		new Label(container, SWT.NONE).setText("Stabilimento");
		factoryC = new Combo(container, SWT.DROP_DOWN | SWT.READ_ONLY);
		// The first entry is no factory; the others follow the list order.
		factoryC.add("Nessuno");
		for (SysFactory f : factories) {
			// Shown as code, " - ", description; for a factory with code 01 the entry starts "01 -
			// ".
			factoryC.add(f.getCode() + " - " + f.getDescription());
		}
		// With index 0 preselected, the default result is no factory.
		factoryC.select(0);
		factoryC.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));

		new Label(container, SWT.NONE).setText("Analisi di");
		cmp = new Composite(container, SWT.NONE);
		cmp.setLayout(new GridLayout(2, false));
		cmp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		// Only productsB is kept, because isProducts reads just this button; the two radios share
		// one composite, so SWT keeps them exclusive, and "Materiali" starts selected.
		productsB = new Button(cmp, SWT.RADIO);
		productsB.setText("Prodotti");
		Button materials = new Button(cmp, SWT.RADIO);
		materials.setText("Materiali");
		materials.setSelection(true);

		// Filler for the caption column, so the check starts in the second column and spans both
		// bound columns.
		new Label(container, SWT.NONE);
		onlyOrderedB = new Button(container, SWT.CHECK);
		onlyOrderedB.setText("Solo articoli con ordini");
		onlyOrderedB.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));

		return container;
	}

	private Composite dateArea(Composite container) {
		Composite cmp = new Composite(container, SWT.NONE);
		GridLayout gl;
		cmp.setLayout(gl = new GridLayout(2, false));
		// Zero margins keep the date pairs aligned with the plain text fields of the other rows.
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		return cmp;
	}

	/**
	 * Codes are typed in capitals, as in the order reference of ManageOrderDialog.
	 */
	private Text codeText(Composite container) {
		Text t = new Text(container, SWT.BORDER);
		GridData gd = new GridData();
		// Fixed width hint, so the field does not grow or shrink with its content.
		gd.widthHint = 150;
		t.setLayoutData(gd);
		// The verify listener rewrites text before it is inserted, so typed, pasted and
		// programmatic text all arrive in capitals; setText("p1") stores "P1".
		t.addVerifyListener(v -> {
			v.text = v.text.toUpperCase();
		});
		return t;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Analisi MRP");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * Validates the date range first; on refusal it returns before copying anything and the dialog
	 * stays open, otherwise every widget value is copied before super.okPressed closes the window.
	 */
	@Override
	protected void okPressed() {
		// SWT DateTime months are 0-based.
		LocalDate from = fromDateOn.getSelection() ? LocalDate.of(fromDateW.getYear(), fromDateW.getMonth() + 1, fromDateW.getDay()) : OPEN_START;
		// An unticked end takes OPEN_START or OPEN_END, so a range that is open on either side
		// always passes the check below.
		LocalDate to = toDateOn.getSelection() ? LocalDate.of(toDateW.getYear(), toDateW.getMonth() + 1, toDateW.getDay()) : OPEN_END;
		// isAfter is strict, so equal dates are accepted; only a start later than the end is
		// refused, such as the 10th of a month to the 1st.
		if (from.isAfter(to)) {
			setErrorMessage("La data consegna iniziale è successiva a quella finale");
			return;
		}
		fromDate = from;
		toDate = to;
		// trim turns a field that holds only blanks into an empty string, the "no limit" case the
		// message describes; the text is already in capitals from codeText.
		fromProduct = fromProductT.getText().trim();
		toProduct = toProductT.getText().trim();
		fromMaterial = fromMaterialT.getText().trim();
		toMaterial = toMaterialT.getText().trim();
		fromWh = fromWhT.getText().trim();
		toWh = toWhT.getText().trim();
		fromMatType = fromMatTypeT.getText().trim();
		toMatType = toMatTypeT.getText().trim();
		// The position selects the constant, so index 2, "Ordini reali e preordini", gives
		// REAL_PREORDERS_ORDERS.
		orderType = ORDER_TYPES[orderTypeC.getSelectionIndex()];
		// Index 0, "Nessuno", gives null; index 2 gives factories.get(1), the second factory in
		// the list.
		factory = factoryC.getSelectionIndex() > 0 ? factories.get(factoryC.getSelectionIndex() - 1) : null;
		onlyOrdered = onlyOrderedB.getSelection();
		products = productsB.getSelection();
		// Called last, so the fields are filled before the widgets are disposed.
		super.okPressed();
	}

	/**
	 * This getter and the ones below return the copies made by okPressed; read them after open has
	 * returned OK.
	 */
	public LocalDate getFromDate() {
		return fromDate;
	}

	public LocalDate getToDate() {
		return toDate;
	}

	public String getFromProduct() {
		return fromProduct;
	}

	public String getToProduct() {
		return toProduct;
	}

	public String getFromMaterial() {
		return fromMaterial;
	}

	public String getToMaterial() {
		return toMaterial;
	}

	public String getFromWh() {
		return fromWh;
	}

	public String getToWh() {
		return toWh;
	}

	public String getFromMatType() {
		return fromMatType;
	}

	public String getToMatType() {
		return toMatType;
	}

	public int getOrderType() {
		return orderType;
	}

	public SysFactory getFactory() {
		return factory;
	}

	public boolean isOnlyOrdered() {
		return onlyOrdered;
	}

	public boolean isProducts() {
		return products;
	}
}
