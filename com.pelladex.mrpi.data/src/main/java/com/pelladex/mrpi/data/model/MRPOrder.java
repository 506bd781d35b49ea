package com.pelladex.mrpi.data.model;

import com.pelladex.common.utils.DateHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.sql.Time;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One order row of the plan. The original* values are the system side, in the order's own unit
 * and price; ordered, delivered and price are the plan side that setItem derives from them with
 * the item's coefficients.
 */
public class MRPOrder implements Cloneable {

	@Getter private long accountCode;
	@Getter private String accountName;
	@Getter private String code;
	@Getter private OrderType orderType;

	// lato piano
	@Getter @Setter private BigDecimal ordered;
	private BigDecimal delivered;
	@Getter @Setter private BigDecimal price;

	// lato sistema
	@Getter @Setter private BigDecimal originalOrdered;
	@Getter private BigDecimal originalDelivered;
	@Getter @Setter private BigDecimal originalPrice;

	@Getter @Setter private BigDecimal discount1;
	@Getter @Setter private BigDecimal discount2;
	@Getter @Setter private BigDecimal discount3;
	@Getter @Setter private LocalDate dueDate;
	@Getter private String type;
	@Getter private int year;
	@Getter private int num;
	@Getter private int prg;
	@Getter @Setter private String orderRef;
	@Getter private String productCode;
	@Getter private String productDescription;
	@Getter private LocalDate productDueDate;
	@Getter private Date startDateMrp;
	@Getter private Time startTimeMrp;
	@Getter private Date dueDateMrp;
	@Getter private Time dueTimeMrp;
	@Getter private String destinationWh;
	@Getter private String startWh;
	@Getter private int joinType;
	@Getter private boolean openOrder;
	@Getter private MRPItem mrpItem;

	@Getter private boolean newOrder;
	@Getter @Setter private boolean deletedOrder;
	@Getter @Setter private boolean updatedOrder;
	@Getter @Setter private boolean disabled;
	@Getter @Setter private boolean secondary;
	@Getter @Setter private boolean toSplit;
	@Getter private boolean splitted;
	/**
	 * The mirror order of an intercompany pair.
	 */
	@Getter private boolean intercompany;
	/**
	 * On the main order of an intercompany pair, its mirror.
	 */
	@Getter @Setter private MRPOrder intercompanyOrder;

	/**
	 * Order row read from the system (result mapping MRPOrdersResult). Dates are system dates;
	 * whYn and preorder are read but not kept.
	 */
	public MRPOrder(long accountCode, String accountName, String custSuppl, String external, String code, BigDecimal ordered, BigDecimal delivered,
			BigDecimal price, BigDecimal discount1, BigDecimal discount2, BigDecimal discount3, int dueDate, String type, int year, int num, int prg,
			String whYn, String preorder, String orderRef, int rowType, String productCode, String productDescription, int productDue,
			Date startDateMrp, Time startTimeMrp, Date dueDateMrp, Time dueTimeMrp, String destinationWh, String startWh) {
		this.accountCode = accountCode;
		this.accountName = accountName;
		this.orderType = toOrderType(custSuppl, "1".equals(external), rowType < 4);
		this.code = code;
		this.ordered = this.originalOrdered = ordered;
		this.delivered = this.originalDelivered = delivered;
		this.price = this.originalPrice = price;
		this.discount1 = discount1;
		this.discount2 = discount2;
		this.discount3 = discount3;
		this.dueDate = DateHelper.fromSystemDateToLD(dueDate);
		this.type = type;
		this.year = year;
		this.num = num;
		this.prg = prg;
		this.orderRef = orderRef;
		this.productCode = productCode;
		this.productDescription = productDescription;
		this.productDueDate = DateHelper.fromSystemDateToLD(productDue);
		this.startDateMrp = startDateMrp;
		this.startTimeMrp = startTimeMrp;
		this.dueDateMrp = dueDateMrp;
		this.dueTimeMrp = dueTimeMrp;
		this.destinationWh = destinationWh;
		this.startWh = startWh;
	}

	/**
	 * New order of the plan. The type is the given one (adding to an existing order) or else the
	 * registry code; quantity and price are in the order's unit, as they go to the system.
	 */
	public MRPOrder(SysAccount account, SysOrderRegistry reg, String code, BigDecimal qty, BigDecimal price, BigDecimal disc1, BigDecimal disc2,
			BigDecimal disc3, LocalDate due, String orderRef, int joinType, String type, int year, int num, SysWarehouse destinationWh,
			SysWarehouse startWh, boolean intercompany) {
		updateOrder(account, reg, destinationWh, startWh);
		if (!type.isEmpty())
			this.type = type;
		this.newOrder = true;
		this.intercompany = intercompany;
		this.code = code;
		this.ordered = this.originalOrdered = qty;
		this.delivered = this.originalDelivered = BigDecimal.ZERO;
		this.price = this.originalPrice = price;
		this.discount1 = disc1;
		this.discount2 = disc2;
		this.discount3 = disc3;
		this.dueDate = due;
		this.orderRef = orderRef;
		this.joinType = joinType;
		this.year = year;
		this.num = num;
		this.productCode = "";
		this.productDescription = "";
	}

	/**
	 * C customer, F supplier; P production, external (contract work) or internal. Rows below type
	 * 4 are the product, type 4 the material.
	 */
	private static OrderType toOrderType(String custSuppl, boolean external, boolean product) {
		switch (custSuppl) {
		case "C":
			return OrderType.CUST_ORDER;
		case "F":
			return OrderType.SUPPL_ORDER;
		case "P":
			if (external)
				return product ? OrderType.CONTRACT_WORK_PRODUCT_ORDER : OrderType.CONTRACT_WORK_MATERIAL_ORDER;
			return product ? OrderType.PROD_PRODUCT_ORDER : OrderType.PROD_MATERIAL_ORDER;
		default:
			return null;
		}
	}

	/**
	 * Account, registry (type, order type, open order) and warehouse codes from the dialog's
	 * choices.
	 */
	public void updateOrder(SysAccount account, SysOrderRegistry reg, SysWarehouse destinationWh, SysWarehouse startWh) {
		this.accountCode = account.getCode();
		this.accountName = account.getCompanyName();
		this.type = reg.getCode();
		// registry orders are products; production registries are external ones
		this.orderType = toOrderType(reg.getCustSup(), true, true);
		this.openOrder = "C".equals(reg.getOpenOrder());
		this.destinationWh = destinationWh == null ? "" : destinationWh.getCode();
		this.startWh = startWh == null ? "" : startWh.getCode();
	}

	/**
	 * Attaches the item and derives the plan side: quantities times the buy coefficient for
	 * supplier and contract-work orders, times the sell coefficient for customer orders (unchanged
	 * for production orders or a zero coefficient); the price divided by coeffB at 5 decimals.
	 */
	public void setItem(MRPItem item) {
		this.mrpItem = item;
		BigDecimal coeff = BigDecimal.ZERO;
		if (orderType == OrderType.CUST_ORDER)
			coeff = item.getSellCoeff();
		else if (orderType == OrderType.SUPPL_ORDER || orderType == OrderType.CONTRACT_WORK_PRODUCT_ORDER
				|| orderType == OrderType.CONTRACT_WORK_MATERIAL_ORDER)
			coeff = item.getBuyCoeff();
		if (coeff.compareTo(BigDecimal.ZERO) != 0) {
			ordered = originalOrdered.multiply(coeff);
			delivered = originalDelivered.multiply(coeff);
		} else {
			ordered = originalOrdered;
			delivered = originalDelivered;
		}
		if (item.getCoeffB().compareTo(BigDecimal.ZERO) != 0)
			price = originalPrice.divide(item.getCoeffB(), 5, RoundingMode.HALF_UP);
		else
			price = originalPrice;
	}

	/**
	 * Open plan quantity: negative for demands (customer orders and materials), zero once deleted.
	 */
	public BigDecimal getMRPQty() {
		if (deletedOrder)
			return BigDecimal.ZERO;
		BigDecimal qty = ordered.subtract(delivered);
		if (orderType == OrderType.CUST_ORDER || orderType == OrderType.PROD_MATERIAL_ORDER
				|| orderType == OrderType.CONTRACT_WORK_MATERIAL_ORDER)
			return qty.negate();
		return qty;
	}

	/**
	 * The main order of a live intercompany pair.
	 */
	public boolean isIntercompanyPrimary() {
		return !intercompany && intercompanyOrder != null && !intercompanyOrder.isDeletedOrder();
	}

	/**
	 * One child per working day (Monday to Friday) from the MRP start date to the MRP due date,
	 * end excluded, each due that day with an equal share of the plan quantities at 2 decimals; the
	 * last child takes the remainder. Without both MRP dates or with fewer than two working days,
	 * the order alone.
	 */
	public List<MRPOrder> getSplittedOrder() {
		List<LocalDate> days = new ArrayList<>();
		if (startDateMrp != null && dueDateMrp != null) {
			for (LocalDate d = startDateMrp.toLocalDate(); d.isBefore(dueDateMrp.toLocalDate()); d = d.plusDays(1)) {
				if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY)
					days.add(d);
			}
		}
		if (days.size() < 2)
			return Collections.singletonList(this);

		BigDecimal n = BigDecimal.valueOf(days.size());
		BigDecimal orderedShare = ordered.divide(n, 2, RoundingMode.DOWN);
		BigDecimal deliveredShare = delivered.divide(n, 2, RoundingMode.DOWN);
		List<MRPOrder> children = new ArrayList<>();
		for (int i = 0; i < days.size(); i++) {
			MRPOrder child;
			try {
				child = (MRPOrder) clone();
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
			child.splitted = true;
			child.toSplit = false;
			child.dueDate = days.get(i);
			if (i < days.size() - 1) {
				child.ordered = orderedShare;
				child.delivered = deliveredShare;
			} else {
				BigDecimal before = BigDecimal.valueOf(i);
				child.ordered = ordered.subtract(orderedShare.multiply(before));
				child.delivered = delivered.subtract(deliveredShare.multiply(before));
			}
			children.add(child);
		}
		return children;
	}
}
