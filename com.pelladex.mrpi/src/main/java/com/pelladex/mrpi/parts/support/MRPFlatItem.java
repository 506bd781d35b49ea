/*
 * Flattens MRP items and their orders into table rows. One constructor builds an item row from an
 * MRPItem. The other builds an order row on top of that, rolling the stock totals it is given
 * forward by the order's quantity and spreading that quantity over working days. Both constructors
 * end by computing the days-supply and stock colors that the color providers read, and no setter
 * recomputes them. Annotated getters supply the table columns, while derived getters compute the
 * order label, the under-level shortfall and the net price each time they are called.
 */
package com.pelladex.mrpi.parts.support;

import com.pelladex.common.utils.DateHelper;
import com.pelladex.mrpi.data.model.MRPItem;
import com.pelladex.mrpi.data.model.MRPOrder;
import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;

public class MRPFlatItem {
	
	/**
	 * Highlight levels read by the color providers, which map RED, YELLOW and GREEN to the SWT
	 * colors of the same name and ORANGE to SWT.COLOR_DARK_YELLOW.
	 */
	public static enum Color {
		RED,
		YELLOW,
		GREEN,
		ORANGE
	}
	
	/**
	 * Divisor that turns a percent discount into a fraction in applyDiscount.
	 */
	private final static BigDecimal HUNDRED = new BigDecimal("100");

	private String code;
	private String description;
	private String sourceDescription;
	private String mu;
	private String family;
	/**
	 * Row stock; in order rows it is the stock value passed in plus ordered minus committed.
	 */
	private BigDecimal whStock;
	/**
	 * Filled from item.getWhStock(true), and in order rows moved only when the order is neither
	 * secondary nor intercompany primary.
	 */
	private BigDecimal whStock1;
	/**
	 * Filled from item.getWhStock(false), and in order rows moved only for secondary or
	 * intercompany-primary orders.
	 */
	private BigDecimal whStock2;
	private BigDecimal reorderLevel;
	private BigDecimal safetyStock;
	private String cuttingDie;
	private BigDecimal daysSupply;
	private BigDecimal economicOrder;
	private long accountCode;
	private String accountName;
	/**
	 * In order rows at most one of ordered and committed is non-zero, chosen by the sign of the
	 * order's MRP quantity.
	 */
	private BigDecimal ordered;
	private BigDecimal committed;
	/**
	 * Per-working-day share of the order's quantity, computed once in the order constructor.
	 */
	private BigDecimal dayCommitted;
	private LocalDate dueDate;
	private BigDecimal price;
	/**
	 * Discounts are percents, e.g. 10 for ten percent, since applyDiscount divides them by
	 * HUNDRED.
	 */
	private BigDecimal discount1;
	private BigDecimal discount2;
	private BigDecimal discount3;
	private String productCode;
	private String productDescription;
	/**
	 * End date for computeDayCommetted when dueDateMrp is null.
	 */
	private LocalDate productDueDate;	
	/**
	 * Date joined with time from the order; computeDayCommetted prefers these over dueDate and
	 * productDueDate.
	 */
	private LocalDateTime startDateMrp;
	private LocalDateTime dueDateMrp;
	private String orderRef;
	private String type;
	private int year;
	private int num;
	private int prg;
	private MRPItem source;
	private MRPOrder orderSource;
	/**
	 * Set by computeColors from daysSupply and the three stock values; null when no threshold is
	 * crossed.
	 */
	private Color daysColor;
	private Color stockColor;
	private Color stockColor1;
	private Color stockColor2;
	/**
	 * Stays null until setRowColor is called, because neither constructor sets it.
	 */
	private Color rowColor;
	/**
	 * A daysSupply above TWENTY gives RED, and one above THIRTEEN gives YELLOW.
	 */
	private static final BigDecimal TWENTY = new BigDecimal("20");
	private static final BigDecimal THIRTEEN = new BigDecimal("13");

	/**
	 * Builds an item row: copies the item's master data and sets every order field to zero, empty
	 * or null. It also keeps the description in sourceDescription, because the order constructor
	 * later blanks description. daysSupply, all three stock values, safetyStock and reorderLevel
	 * must be non-null, since computeColors calls compareTo on them.
	 */
	public MRPFlatItem(MRPItem item) {
		this.source = item;
		code = item.getCode();
		description = item.getDescription();
		sourceDescription = description;
		mu = item.getMu();
		family = item.getFamily();
		whStock = item.getWhStock();
		setWhStock1(item.getWhStock(true));
		setWhStock2(item.getWhStock(false));
		reorderLevel = item.getReorderLevel();
		safetyStock = item.getSafetyStock();
		cuttingDie = item.getCuttingDie();
		daysSupply = item.getDaysSupply();
		economicOrder = item.getEconomicOrder();
		accountCode = 0;
		accountName = "";
		ordered = BigDecimal.ZERO;
		committed = BigDecimal.ZERO;
		dayCommitted = BigDecimal.ZERO;
		dueDate = null;
		price = BigDecimal.ZERO;
		discount1 = BigDecimal.ZERO;
		discount2 = BigDecimal.ZERO;
		discount3 = BigDecimal.ZERO;
		orderRef = "";
		productCode = "";
		productDescription = "";
		productDueDate = null;
		type = "";
		year = 0;
		num = 0;
		prg = 0;
		this.startDateMrp = null;
		this.dueDateMrp = null;
		
		computeColors();
	}
	
	public MRPFlatItem(MRPOrder order, BigDecimal prgWhStock, BigDecimal prgWhStock1, BigDecimal prgWhStock2) {
		// Delegating first sets source, the master data and a first round of colors from the
		// item's own stock, and the rest of this constructor overrides what it needs.
		this(order.getMrpItem());
		this.orderSource = order;
		accountCode = order.getAccountCode();
		accountName = order.getAccountName();
		// A negative MRP quantity is stored as a positive committed amount; a zero or positive one
		// goes to ordered.
		if (order.getMRPQty().compareTo(BigDecimal.ZERO) < 0)
			committed = order.getMRPQty().negate();
		else
			ordered = order.getMRPQty();
		dueDate = order.getDueDate();
		price = order.getPrice();
		discount1 = order.getDiscount1();
		discount2 = order.getDiscount2();
		discount3 = order.getDiscount3();
		productCode = order.getProductCode();
		productDueDate = order.getProductDueDate();
		productDescription = order.getProductDescription();
		orderRef = order.getOrderRef();
		type = order.getType();
		year = DateHelper.fromSystemYear(order.getYear());
		num = order.getNum();
		prg = order.getPrg();
		
		// With prgWhStock 40 and an MRP quantity of -15, committed is 15, ordered stays 0, and
		// whStock becomes 25.
		whStock = prgWhStock.add(ordered).subtract(committed); 
		// whStock moves for every order, but only one of the two split stocks moves; the other
		// keeps the value passed in.
		if (order.isSecondary() || order.isIntercompanyPrimary()) {
			whStock2 = prgWhStock2.add(ordered).subtract(committed); 
			whStock1 = prgWhStock1;
		}
		else {
			whStock1 = prgWhStock1.add(ordered).subtract(committed);
			whStock2 = prgWhStock2;
		}
		
		// A blank description makes RowColorProvider skip its blue foreground for order rows; the
		// text stays available in sourceDescription.
		description = "";
		mu = "";
		// Date and time arrive as separate values, so a start is kept only when both are present,
		// joining the date part of one with the time part of the other.
		if (order.getStartDateMrp() != null && order.getStartTimeMrp() != null)
			startDateMrp = order.getStartDateMrp().toLocalDate().atTime(order.getStartTimeMrp().toLocalTime());
		else
			startDateMrp = null;
		if (order.getDueDateMrp() != null && order.getDueTimeMrp() != null)
			dueDateMrp = order.getDueDateMrp().toLocalDate().atTime(order.getDueTimeMrp().toLocalTime());
		else
			dueDateMrp = null;
		
		// Must run after orderSource and all four dates are set, because it reads them.
		dayCommitted = computeDayCommetted(order.getOrdered());
		
		// Runs a second time so the stock colors reflect the order-adjusted totals instead of the
		// item's own stock.
		computeColors();
	}

	/**
	 * Spreads the given quantity, which is the order's own ordered value and not the ordered
	 * field, over the working days between a start and an end date. The start is the MRP start
	 * date if set, else dueDate, and the end is the MRP due date if set, else productDueDate.
	 * Split orders return the quantity as is. Missing dates, or a start not before the end, also
	 * return the whole quantity. From a Monday to the next Monday counts 5 days, so 100 gives
	 * 20.00, and 10 over 3 days gives 3.33.
	 */
	private BigDecimal computeDayCommetted(BigDecimal ordered) {
		
		if (orderSource != null && orderSource.isSplitted())
			return ordered;
		
		// compareTo is used instead of equals, so 0.00 also counts as zero.
		if (ordered.compareTo(BigDecimal.ZERO) == 0)
			return BigDecimal.ZERO;
		
		LocalDate d1 = dueDate;
		LocalDate d2 = productDueDate;
		if (startDateMrp != null)
			d1 = startDateMrp.toLocalDate();
		if (dueDateMrp != null)
			d2 = dueDateMrp.toLocalDate();
		
		if (d1 != null && d2 != null && d1.compareTo(d2) < 0) {
			// working days (Monday to Friday) between the two dates
			int count = 0;
			LocalDate tmpDate = d1;
			// The range is half-open: d1 is counted, d2 is not.
			while (tmpDate.compareTo(d2) < 0) {
				if (tmpDate.getDayOfWeek() != DayOfWeek.SATURDAY && tmpDate.getDayOfWeek() != DayOfWeek.SUNDAY)
					count++;
				tmpDate = tmpDate.plusDays(1);
			}
			
			// Zero or one working day returns the whole quantity, as a single day's share would.
			if (count <= 1)
				return ordered;
			else
				return ordered.divide(new BigDecimal(count), 2, RoundingMode.HALF_EVEN);
		}
		else
			return ordered;
	}

	/**
	 * Each stock check runs top-down and the first match wins: below zero is RED, below
	 * safetyStock is YELLOW, below reorderLevel is GREEN, otherwise null. With safetyStock 10 and
	 * reorderLevel 30, a stock of -1 is RED, 5 is YELLOW, 20 is GREEN and 30 is null. GREEN can
	 * occur only when safetyStock is below reorderLevel.
	 */
	private void computeColors() {
		// The comparisons are strict, so a daysSupply of exactly 20 is YELLOW and exactly 13 is
		// null.
		if (daysSupply.compareTo(TWENTY) > 0)
			daysColor = Color.RED;
		else if (daysSupply.compareTo(THIRTEEN) > 0)
			daysColor = Color.YELLOW;
		else
			daysColor = null;
		
		if (whStock.compareTo(BigDecimal.ZERO) < 0)
			stockColor = Color.RED;
		else if (whStock.compareTo(safetyStock) < 0)
			stockColor = Color.YELLOW;
		else if (whStock.compareTo(reorderLevel) < 0)
			stockColor = Color.GREEN;
		else
			stockColor = null;
		
		if (whStock1.compareTo(BigDecimal.ZERO) < 0)
			stockColor1 = Color.RED;
		else if (whStock1.compareTo(safetyStock) < 0)
			stockColor1 = Color.YELLOW;
		else if (whStock1.compareTo(reorderLevel) < 0)
			stockColor1 = Color.GREEN;
		else
			stockColor1 = null;
		
		if (whStock2.compareTo(BigDecimal.ZERO) < 0)
			stockColor2 = Color.RED;
		else if (whStock2.compareTo(safetyStock) < 0)
			stockColor2 = Color.YELLOW;
		else if (whStock2.compareTo(reorderLevel) < 0)
			stockColor2 = Color.GREEN;
		else
			stockColor2 = null;
		
	}

	/**
	 * RowColorProvider sets the foreground from the description and the order flags, so these
	 * cells are colored by row kind rather than by their own value.
	 */
	@UITableColumn(columnOrder = 1, columnSize = 150, label = "Articolo", sortable = true, colorProvider = RowColorProvider.class, selectable=true)
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	@UITableColumn(columnOrder = 2, columnSize = 350, label = "Descrizione Articolo", sortable = true, colorProvider = RowColorProvider.class, selectable=true)
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	@UITableColumn(columnOrder = 3, columnSize = 30, label = "UM", sortable = true, colorProvider = RowColorProvider.class)
	public String getMu() {
		return mu;
	}
	
	public void setMu(String mu) {
		this.mu = mu;
	}
	
	@UITableColumn(columnOrder = 4, columnSize = 150, label = "Famiglia", sortable = true, colorProvider = RowColorProvider.class)
	public String getFamily() {
		return family;
	}
	
	public void setFamily(String family) {
		this.family = family;
	}

	/**
	 * Empty text cell whose background WhColorProvider draws from stockColor, which is computed
	 * from whStock.
	 */
	@UITableColumn(columnOrder = 16, columnSize = 20, label = " ", colorProvider = WhColorProvider.class)
	public String getFiller()  {
		return "";
	}

	@UITableColumn(columnOrder = 17, columnSize = 100, label = "Giacenza progr.", sortable = true, scale = 2)
	public BigDecimal getWhStock() {
		return whStock;
	}
	
	/**
	 * Does not rerun computeColors, so stockColor keeps the value it had after construction; the
	 * same holds for the other setters.
	 */
	public void setWhStock(BigDecimal whStock) {
		this.whStock = whStock;
	}
	
	@UITableColumn(columnOrder = 5, columnSize = 100, label = "Livello di Riordino", sortable = true, scale = 2, colorProvider = RowColorProvider.class)
	public BigDecimal getReorderLevel() {
		return reorderLevel;
	}
	
	public void setReorderLevel(BigDecimal reorderLevel) {
		this.reorderLevel = reorderLevel;
	}
	
	@UITableColumn(columnOrder = 6, columnSize = 100, label = "Scorta minima", sortable = true, scale = 2, colorProvider = RowColorProvider.class)
	public BigDecimal getSafetyStock() {
		return safetyStock;
	}
	
	public void setSafetyStock(BigDecimal safetyStock) {
		this.safetyStock = safetyStock;
	}
	
	@UITableColumn(columnOrder = 20, columnSize = 150, label = "Linea prodotto", sortable = true, colorProvider = RowColorProvider.class)
	public String getCuttingDie() {
		return cuttingDie;
	}
	
	public void setCuttingDie(String cuttingDie) {
		this.cuttingDie = cuttingDie;
	}
	
	/**
	 * DaysColorProvider paints this cell's background from daysColor.
	 */
	@UITableColumn(columnOrder = 8, columnSize = 70, label = "GG Approvv", sortable = true, scale = 0, colorProvider = DaysColorProvider.class)
	public BigDecimal getDaysSupply() {
		return daysSupply;
	}
	
	public void setDaysSupply(BigDecimal daysSupply) {
		this.daysSupply = daysSupply;
	}
	
	@UITableColumn(columnOrder = 7, columnSize = 100, label = "Lotto economico", sortable = true, scale = 2, colorProvider = RowColorProvider.class)
	public BigDecimal getEconomicOrder() {
		return economicOrder;
	}
	
	public void setEconomicOrder(BigDecimal economicOrder) {
		this.economicOrder = economicOrder;
	}
	
	@UITableColumn(columnOrder = 11, columnSize = 100, label = "Cliente/Fornitore", sortable = true, colorProvider = RowColorProvider.class)
	public long getAccountCode() {
		return accountCode;
	}
	
	public void setAccountCode(long accountCode) {
		this.accountCode = accountCode;
	}
	
	@UITableColumn(columnOrder = 12, columnSize = 250, label = "Ragione sociale", sortable = true, colorProvider = RowColorProvider.class)
	public String getAccountName() {
		return accountName;
	}
	
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	
	@UITableColumn(columnOrder = 14, columnSize = 100, label = "Ordinato", sortable = true, scale = 2, colorProvider = RowColorProvider.class)
	public BigDecimal getOrdered() {
		return ordered;
	}
	
	public void setOrdered(BigDecimal ordered) {
		this.ordered = ordered;
	}
	
	@UITableColumn(columnOrder = 15, columnSize = 100, label = "Impegnato", sortable = true, scale = 2, colorProvider = RowColorProvider.class)
	public BigDecimal getCommitted() {
		return committed;
	}
	
	public void setCommitted(BigDecimal committed) {
		this.committed = committed;
	}
	
	@UITableColumn(columnOrder = 10, columnSize = 100, label = "Data consegna", sortable = true, colorProvider = RowColorProvider.class)
	public LocalDate getDueDate() {
		return dueDate;
	}
	
	public void setDueDate(LocalDate dueDate) {
		this.dueDate = dueDate;
	}
	
	public BigDecimal getPrice() {
		return price;
	}
	
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	
	public BigDecimal getDiscount1() {
		return discount1;
	}
	
	public void setDiscount1(BigDecimal discount1) {
		this.discount1 = discount1;
	}
	
	public BigDecimal getDiscount2() {
		return discount2;
	}
	
	public void setDiscount2(BigDecimal discount2) {
		this.discount2 = discount2;
	}
	
	public BigDecimal getDiscount3() {
		return discount3;
	}
	
	public void setDiscount3(BigDecimal discount3) {
		this.discount3 = discount3;
	}
	
	@UITableColumn(columnOrder = 19, columnSize = 200, label = "Rif.ordine", sortable = true, colorProvider = RowColorProvider.class)
	public String getOrderRef() {
		return orderRef;
	}
	
	public void setOrderRef(String orderRef) {
		this.orderRef = orderRef;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public int getYear() {
		return year;
	}
	
	public void setYear(int year) {
		this.year = year;
	}
	
	public int getNum() {
		return num;
	}
	
	public void setNum(int num) {
		this.num = num;
	}
	
	public int getPrg() {
		return prg;
	}

	public void setPrg(int prg) {
		this.prg = prg;
	}

	public MRPItem getSource() {
		return source;
	}
	
	public void setSource(MRPItem source) {
		this.source = source;
	}
	
	public MRPOrder getOrderSource() {
		return orderSource;
	}
	
	public void setOrderSource(MRPOrder orderSource) {
		this.orderSource = orderSource;
	}

	/**
	 * Builds the order label from type, year and num, e.g. type A, year 5 and num 7 give A - 5 -
	 * 7. Item rows have an empty type and num 0, so they show an empty string.
	 */
	@UITableColumn(columnOrder = 9 , columnSize = 100, label = "Ordine", sortable = true, colorProvider = RowColorProvider.class)
	public String getSysOrder() {
		if (!type.isEmpty() && num != 0)
			return type + " - " + year + " - " + num;
		else
			return "";
	}
	
	/**
	 * Shortfall below the higher of reorderLevel and safetyStock, or zero when the stock reaches
	 * it. With reorderLevel 50, safetyStock 20 and whStock 30, the result is 20; with whStock 60
	 * it is 0. Order rows use their adjusted stock, because this reads getWhStock().
	 */
	@UITableColumn(columnOrder = 18, columnSize = 100, label = "Sottolivello", sortable = true, scale = 2, colorProvider = RowColorProvider.class)
	public BigDecimal getUnderLevelQty() {
		
		BigDecimal ul = BigDecimal.ZERO;
		
		if (reorderLevel.compareTo(safetyStock) > 0)
			ul = getWhStock().subtract(reorderLevel);
		else
			ul = getWhStock().subtract(safetyStock);
		
		if (ul.compareTo(BigDecimal.ZERO) < 0)
			return ul.negate();
			
		return BigDecimal.ZERO;
	}
	
	/**
	 * Applies the three discounts one after another, each to the already discounted price. A price
	 * of 100 with discounts 10 and 5 gives 90.00000 and then 85.50000. If every discount is zero,
	 * the price and its scale stay unchanged.
	 */
	@UITableColumn(columnOrder = 21, columnSize = 100, label = "Prezzo netto", sortable = true, scale = 5, colorProvider = RowColorProvider.class)
	public BigDecimal getNetPrice() {
		
		BigDecimal pr = price;
		pr = applyDiscount(pr, discount1);
		pr = applyDiscount(pr, discount2);
		pr = applyDiscount(pr, discount3);
		return pr;
	}
	
	/**
	 * The fraction is rounded HALF_UP to four decimals, so a discount of 12.345 becomes 0.1235.
	 * The product is then rounded to five decimals.
	 */
	private BigDecimal applyDiscount(BigDecimal amount, BigDecimal discount) {
		if (discount.compareTo(BigDecimal.ZERO) == 0)
			return amount;
		
		return amount
				.multiply(BigDecimal.ONE.subtract(discount.divide(HUNDRED, 4, RoundingMode.HALF_UP)))
				.setScale(5, RoundingMode.HALF_UP);
	}
	
	/**
	 * Both constructors set source, so the orderSource fallback applies only after setSource has
	 * cleared it.
	 */
	public MRPItem getMRPItem() {
		if (source != null)
			return source;
		
		if (orderSource != null)
			return orderSource.getMrpItem();
		
		return null;
	}
	
	/**
	 * True for rows built from an order, or after setOrderSource with a non-null order.
	 * RowColorProvider checks it before it reads the order flags.
	 */
	public boolean isOrder() {
		if (orderSource != null)
			return true;
		else
			return false;
	}

	/**
	 * Compares a quantity with this row's stock and ordered amount: above the stock is RED,
	 * otherwise above ordered is ORANGE, otherwise null. With whStock 10 and ordered 4, a qty of
	 * 12 gives RED, 6 gives ORANGE and 3 gives null.
	 */
	public void setRowColor(BigDecimal qty) {
		if (qty.compareTo(whStock) > 0)
			rowColor = Color.RED;
		else if (qty.compareTo(ordered) > 0)
			rowColor = Color.ORANGE;
		else
			rowColor = null;		
		
	}

	public Color getDaysColor() {
		return daysColor;
	}
	
	public Color getStockColor() {
		return stockColor;
	}
	
	public Color getRowColor() {
		return rowColor;
	}

	/**
	 * Keeps the item description even in order rows, where description is blanked.
	 */
	public String getSourceDescription() {
		return sourceDescription;
	}

	public void setSourceDescription(String sourceDescription) {
		this.sourceDescription = sourceDescription;
	}

	@UITableColumn(columnOrder = 22, columnSize = 150, label = "Prodotto finito", sortable = true, colorProvider = RowColorProvider.class)
	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	@UITableColumn(columnOrder = 23, columnSize = 350, label = "Descrizione prodotto finito", sortable = true, colorProvider = RowColorProvider.class)
	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	@UITableColumn(columnOrder = 24, columnSize = 20, label = " ", colorProvider = WhColorProvider1.class)
	public String getFiller1()  {
		return "";
	}

	@UITableColumn(columnOrder = 25, columnSize = 100, label = "Giac.prg. princ.", sortable = true, scale = 2, colorProvider = RowColorProvider.class)
	public BigDecimal getWhStock1() {
		return whStock1;
	}
	
	public void setWhStock1(BigDecimal whStock) {
		this.whStock1 = whStock;
	}
	
	@UITableColumn(columnOrder = 26, columnSize = 20, label = " ", colorProvider = WhColorProvider2.class)
	public String getFiller2()  {
		return "";
	}

	@UITableColumn(columnOrder = 27, columnSize = 100, label = "Giac.prg. sec.", sortable = true, scale = 2, colorProvider = RowColorProvider.class)
	public BigDecimal getWhStock2() {
		return whStock2;
	}
	
	public void setWhStock2(BigDecimal whStock) {
		this.whStock2 = whStock;
	}
	
	@UITableColumn(columnOrder = 28, columnSize = 100, label = "Data cons.prodotto", sortable = true, colorProvider = RowColorProvider.class)
	public LocalDate getProductDueDate() {
		return productDueDate;
	}
	
	public void setProductDueDate(LocalDate productDueDate) {
		this.productDueDate = productDueDate;
	}
	
	@UITableColumn(columnOrder = 29, columnSize = 100, label = "Impegnato giornaliero", sortable = true, scale = 2, colorProvider = RowColorProvider.class)
	public BigDecimal getDayCommitted() {
		return dayCommitted;
	}
	
	public void setDayCommitted(BigDecimal dayCommitted) {
		this.dayCommitted = dayCommitted;
	}

	public Color getStockColor1() {
		return stockColor1;
	}

	public Color getStockColor2() {
		return stockColor2;
	}
	
	
}
