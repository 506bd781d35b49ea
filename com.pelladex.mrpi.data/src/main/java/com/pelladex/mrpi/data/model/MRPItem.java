/*
 * Planning record for one item. It holds descriptive data, stock levels, planning parameters,
 * coefficients and the list of its MRP orders. Stock is kept as a total plus a split into primary
 * and secondary parts, and addExcludedStock lowers the total and one part together. addOrder links
 * each order back to this item. isPertinent tells whether the item has anything to plan: orders, a
 * safety stock or a reorder level.
 */
package com.pelladex.mrpi.data.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MRPItem
{
	/**
	 * Full constructor for items read with their stock. The whole warehouse stock goes to the
	 * primary or the secondary part according to primary, and manual is false.
	 */
	public MRPItem(final String code, final String description, final String mu, final String muBuy, final String family, final BigDecimal safetyStock, final BigDecimal sellCoeff,
			final BigDecimal buyCoeff, final BigDecimal whStock, BigDecimal reorderLevel, BigDecimal economicOrder, BigDecimal daysSupply, String cuttingDie, boolean whManaged,
			long normalSupplier, String orderReg, BigDecimal coeffB, BigDecimal coeffS, BigDecimal coeffW, boolean primary)
	{
		this.code = code;
		this.description = description;
		this.mu = mu;
		this.muBuy = muBuy;
		this.family = family;
		this.whStock = whStock;
		// At construction whStock1 + whStock2 equals whStock; for example, stock 80 with primary
		// false gives whStock1 0 and whStock2 80.
		if (primary)
		{
			setWhStock1(whStock);
			setWhStock2(BigDecimal.ZERO);
		}
		else
		{
			setWhStock1(BigDecimal.ZERO);
			setWhStock2(whStock);
		}
		this.reorderLevel = reorderLevel;
		this.safetyStock = safetyStock;
		this.daysSupply = daysSupply;
		this.sellCoeff = sellCoeff;
		this.buyCoeff = buyCoeff;
		this.economicOrder = economicOrder;
		this.cuttingDie = cuttingDie;
		this.whManaged = whManaged;
		this.normalSupplier = normalSupplier;
		this.orderReg = orderReg;
		this.coeffB = coeffB;
		this.coeffS = coeffS;
		this.coeffW = coeffW;
		this.orders = new ArrayList<>();
		setManual(false);
	}
	
	/**
	 * Builds an item from its master data alone. Stock and planning quantities start at zero, the
	 * family is empty, and whManaged and manual are both true.
	 */
	public MRPItem(final SysItem item, final SysItemQtyMult itemMult) {
		this.code = item.getCode();
		this.description = item.getDescription();
		this.mu = item.getMu();
		this.muBuy = item.getMuBuy();
		this.family = "";
		this.whStock = BigDecimal.ZERO;
		this.setWhStock1(BigDecimal.ZERO);
		this.setWhStock2(BigDecimal.ZERO);
		this.reorderLevel = BigDecimal.ZERO;
		this.safetyStock = BigDecimal.ZERO;
		this.daysSupply = BigDecimal.ZERO;
		this.sellCoeff = item.getSellCoeff();
		this.buyCoeff = item.getBuyCoeff();
		this.economicOrder = BigDecimal.ZERO;
		this.cuttingDie = item.getCuttingDie();
		this.whManaged = true;
		this.normalSupplier = item.getNormalSupplier();
		this.orderReg = item.getOrderReg();
		// Without a multiplier record all three coefficients are zero, which makes
		// ItemBuyData.applyCoeff return prices unscaled.
		if (itemMult != null) {
			this.coeffB = itemMult.getCoeffB();
			this.coeffS = itemMult.getCoeffS();
			this.coeffW = itemMult.getCoeffW();
		} else {
			this.coeffB = BigDecimal.ZERO;
			this.coeffS = BigDecimal.ZERO;
			this.coeffW = BigDecimal.ZERO;
		}
		setManual(true);
		this.orders = new ArrayList<>();
	}

	/**
	 * False from the full constructor and true from the master-data constructor; it can be changed
	 * later through setManual.
	 */
	private boolean manual;

	private String code;
	private String description;
	private String mu;
	private String muBuy;
	private String family;
	/**
	 * Total stock, which addExcludedStock keeps equal to whStock1 plus whStock2.
	 */
	private BigDecimal whStock;
	private BigDecimal whStock1;
	private BigDecimal whStock2;
	private BigDecimal reorderLevel;
	private BigDecimal safetyStock;
	private String cuttingDie;
	private BigDecimal daysSupply;
	private BigDecimal sellCoeff;
	private BigDecimal buyCoeff;
	private BigDecimal economicOrder;
	private boolean whManaged;
	/**
	 * Never null after either constructor; getOrders returns this same list, so changes through it
	 * change the item.
	 */
	private List<MRPOrder> orders;
	private long normalSupplier;
	private String orderReg;
	private BigDecimal coeffB;
	private BigDecimal coeffS;
	private BigDecimal coeffW;

	public String getCode()
	{
		return code;
	}

	public void setCode(final String code)
	{
		this.code = code;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(final String description)
	{
		this.description = description;
	}

	public String getMu()
	{
		return mu;
	}

	public void setMu(final String mu)
	{
		this.mu = mu;
	}

	public String getFamily()
	{
		return family;
	}

	public void setFamily(final String family)
	{
		this.family = family;
	}

	public BigDecimal getWhStock()
	{
		return whStock;
	}

	/**
	 * Returns only the primary or secondary part, never the total.
	 */
	public BigDecimal getWhStock(boolean primary)
	{
		if (primary) {
			return whStock1;
		} 
		else {
			return whStock2;
		}
	}
	
	/**
	 * @param whStock the whStock to set
	 */
	public void setWhStock(BigDecimal whStock, boolean primary) {
		// Changes only the chosen part and not whStock, so the caller must also adjust the total
		// to keep it equal to the sum.
		if (primary) {
			this.whStock1 = whStock;
		} else {
			this.whStock2 = whStock;
		}
	}

	/**
	 * Changes only the total, not the two parts.
	 */
	public void setWhStock(final BigDecimal whStock)
	{
		this.whStock = whStock;
	}

	public BigDecimal getReorderLevel()
	{
		return reorderLevel;
	}

	public void setReorderLevel(final BigDecimal reorderLevel)
	{
		this.reorderLevel = reorderLevel;
	}

	public BigDecimal getSafetyStock()
	{
		return safetyStock;
	}

	public void setSafetyStock(final BigDecimal safetyStock)
	{
		this.safetyStock = safetyStock;
	}

	public String getCuttingDie()
	{
		return cuttingDie;
	}

	public void setCuttingDie(final String cuttingDie)
	{
		this.cuttingDie = cuttingDie;
	}

	public BigDecimal getDaysSupply()
	{
		return daysSupply;
	}

	public void setDaysSupply(final BigDecimal daysSupply)
	{
		this.daysSupply = daysSupply;
	}
	
	public BigDecimal getSellCoeff() {
		return sellCoeff;
	}
	
	public void setSellCoeff(final BigDecimal sellCoeff) {
		this.sellCoeff = sellCoeff;
	}
	
	public BigDecimal getBuyCoeff() {
		return buyCoeff;
	}
	
	public void setBuyCoeff(final BigDecimal buyCoeff) {
		this.buyCoeff = buyCoeff;
	}

	public List<MRPOrder> getOrders()
	{
		return orders;
	}

	public void setOrders(final List<MRPOrder> orders)
	{
		this.orders = orders;
	}

	public BigDecimal getEconomicOrder()
	{
		return economicOrder;
	}

	public void setEconomicOrder(final BigDecimal economicOrder)
	{
		this.economicOrder = economicOrder;
	}

	/**
	 * Lowers the total and the chosen part by the same amount, keeping them summed. For example,
	 * with total 100 and whStock1 100, excluding 30 as primary gives 70 and 70, with whStock2
	 * unchanged. Nothing stops a result below zero: excluding 120 gives -20.
	 */
	public void addExcludedStock(final BigDecimal excludedStock, boolean primary)
	{
		whStock = whStock.subtract(excludedStock);
		if (primary) {
			setWhStock1(getWhStock1().subtract(excludedStock));
		} else {
			setWhStock2(getWhStock2().subtract(excludedStock));
		}
	}

	/**
	 * Also sets the order's back-reference to this item, so orders should be added here rather
	 * than straight to the list.
	 */
	public void addOrder(final MRPOrder order)
	{
		orders.add(order);
		order.setItem(this);
	}

	public boolean isWhManaged()
	{
		return whManaged;
	}

	public void setWhManaged(final boolean whManaged)
	{
		this.whManaged = whManaged;
	}

	public boolean isPertinent()
	{
		// False only when there are no orders and both safety stock and reorder level compare
		// equal to zero. For example, no orders, safety stock 0 and reorder level 5 give true.
		return !(orders.isEmpty() && (safetyStock.compareTo(BigDecimal.ZERO) == 0) && (reorderLevel.compareTo(BigDecimal.ZERO) == 0));
	}

	public long getNormalSupplier()
	{
		return normalSupplier;
	}

	public void setNormalSupplier(long normalSupplier)
	{
		this.normalSupplier = normalSupplier;
	}

	public String getOrderReg()
	{
		return orderReg;
	}

	public void setOrderReg(String orderReg)
	{
		this.orderReg = orderReg;
	}

	public BigDecimal getCoeffB()
	{
		return coeffB;
	}

	public void setCoeffB(final BigDecimal coeffB)
	{
		this.coeffB = coeffB;
	}

	public BigDecimal getCoeffS()
	{
		return coeffS;
	}

	public void setCoeffS(final BigDecimal coeffS)
	{
		this.coeffS = coeffS;
	}

	public BigDecimal getCoeffW()
	{
		return coeffW;
	}

	public void setCoeffW(final BigDecimal coeffW)
	{
		this.coeffW = coeffW;
	}

	public String getMuBuy()
	{
		return muBuy;
	}

	public void setMuBuy(String muBuy)
	{
		this.muBuy = muBuy;
	}

	public boolean isManual()
	{
		return manual;
	}

	public void setManual(boolean manual)
	{
		this.manual = manual;
	}

	public BigDecimal getWhStock1()
	{
		return whStock1;
	}

	public void setWhStock1(BigDecimal whStock1)
	{
		this.whStock1 = whStock1;
	}

	public BigDecimal getWhStock2()
	{
		return whStock2;
	}

	public void setWhStock2(BigDecimal whStock2)
	{
		this.whStock2 = whStock2;
	}
	
}
