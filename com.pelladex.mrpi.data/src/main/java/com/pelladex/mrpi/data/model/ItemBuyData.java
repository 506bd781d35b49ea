/*
 * Holds what a buy decision for one MRP item needs: proposed quantity and due date, past
 * purchases, suppliers, two price lists, order registries and warehouses, all filled in by callers
 * through setters. retrievePrice chooses a price for a supplier account, quantity and date. It
 * tries the quantity-band list first, then the plain list, and scales the result by the source
 * item's coeffB.
 */
package com.pelladex.mrpi.data.model;

import com.pelladex.common.utils.DateHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.List;

public class ItemBuyData {
	private BigDecimal proposedQuantity;
	private LocalDate proposedDue;
	private List<BuyData> boughtData;
	private SysAccount lastBoughtSuppl;
	private SysAccount normalSupplier;
	private List<SysItemPrice> prices;
	private List<SysItemPriceQty> pricesQty;
	private SysOrderRegistry orderReg;
	private List<? extends SysOrderRegistry> ordersReg;
	/**
	 * The item these data belong to, fixed at construction; applyCoeff reads its coeffB.
	 */
	private final MRPItem source;
	private List<SysWarehouse> warehouses;

	public ItemBuyData(MRPItem source) {
		this.source = source;
	}

	public BigDecimal getProposedQuantity() {
		return proposedQuantity;
	}

	public void setProposedQuantity(BigDecimal proposedQuantity) {
		this.proposedQuantity = proposedQuantity;
	}

	public LocalDate getProposedDue() {
		return proposedDue;
	}

	public void setProposedDue(LocalDate proposedDue) {
		this.proposedDue = proposedDue;
	}

	public SysAccount getLastBoughtSuppl() {
		return lastBoughtSuppl;
	}

	public void setLastBoughtSuppl(SysAccount lastBoughtSuppl) {
		this.lastBoughtSuppl = lastBoughtSuppl;
	}

	public SysAccount getNormalSupplier() {
		return normalSupplier;
	}

	public void setNormalSupplier(SysAccount normalSupplier) {
		this.normalSupplier = normalSupplier;
	}

	public List<SysItemPrice> getPrices() {
		return prices;
	}

	public void setPrices(List<SysItemPrice> prices) {
		this.prices = prices;
	}

	public SysOrderRegistry getOrderReg() {
		return orderReg;
	}

	public void setOrderReg(SysOrderRegistry orderReg) {
		this.orderReg = orderReg;
	}

	public List< ? extends SysOrderRegistry> getOrdersReg() {
		return ordersReg;
	}

	public void setOrdersReg(List< ? extends SysOrderRegistry> ordersReg) {
		this.ordersReg = ordersReg;
	}

	public List<SysItemPriceQty> getPricesQty() {
		return pricesQty;
	}

	public void setPricesQty(List<SysItemPriceQty> pricesQty) {
		this.pricesQty = pricesQty;
	}

	/**
	 * Both pricesQty and prices must be set first, since each list is iterated when reached. The
	 * date becomes the integer system date used by the price keys, so start and due dates compare
	 * as plain integers.
	 */
	public IPrice retrievePrice(BigDecimal qty, LocalDate date, long account) {
		int sysDate = DateHelper.toSystemDate(date);
		for (final SysItemPriceQty ipq : pricesQty) {
			// A band entry matches when its cust equals the account, it has started, and it has
			// not expired, where a due date of 0 means open-ended. It also needs fromQty <= qty <=
			// toQty, with both bounds inclusive, and the first match in list order wins. For
			// example, qty 50 matches a band from 1 to 100 but not one from 101 to 500.
			if (ipq.getKey().getCust() == account && ipq.getKey().getStartDate() <= sysDate && (ipq.getKey().getDueDate() == 0 || ipq.getKey().getDueDate() >= sysDate)
					&& ipq.getKey().getFromQty().compareTo(qty) <= 0 && ipq.getKey().getToQty().compareTo(qty) >= 0) {
				return applyCoeff(ipq);
			}
		}

		// Ok, no quantity.. return standard:
		for (final SysItemPrice ipq : prices) {
			// Same account and date test, with no quantity condition; again the first match wins.
			if (ipq.getKey().getCust() == account && ipq.getKey().getStartDate() <= sysDate && (ipq.getKey().getDueDate() == 0 || ipq.getKey().getDueDate() >= sysDate)) {
				return applyCoeff(ipq);
			}
		}
		// No entry in either list matched this account, quantity and date.
		return null;
	}

	private IPrice applyCoeff(final IPrice ipq) {
		// With coeffB equal to zero the entry is returned unchanged, which also avoids dividing by
		// zero below; compareTo treats 0.00 as zero too.
		if (source.getCoeffB().compareTo(BigDecimal.ZERO) == 0) {
			return ipq;
		}

		return new IPrice() {
			@Override
			public BigDecimal getPrice() {
				// Divided on each call, to five decimals half-up: price 12 with coeffB 4 gives
				// 3.00000; discounts pass through unchanged.
				return ipq.getPrice().divide(source.getCoeffB(), 5, RoundingMode.HALF_UP);
			}

			@Override
			public BigDecimal getDiscount2() {
				return ipq.getDiscount2();
			}

			@Override
			public BigDecimal getDiscount1() {
				return ipq.getDiscount1();
			}
		};
	}

	public List<BuyData> getBoughtData() {
		return boughtData;
	}

	public void setBoughtData(List<BuyData> boughtData) {
		this.boughtData = boughtData;
	}

	public List<SysWarehouse> getWarehouses() {
		return warehouses;
	}

	public void setWarehouses(List<SysWarehouse> warehouses) {
		this.warehouses = warehouses;
	}
}
