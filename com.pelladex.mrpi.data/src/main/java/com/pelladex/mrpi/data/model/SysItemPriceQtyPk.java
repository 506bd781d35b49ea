/*
 * Embeddable composite key for SysItemPriceQty, made of customer, item, a start and end date, and
 * a from/to quantity range.
 */
package com.pelladex.mrpi.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.math.BigDecimal;

@Embeddable
public class SysItemPriceQtyPk {
	
	@Column(name="PQCONT")
	private long cust;
	
	@Column(name="PQART")
	private String item;
	
	/**
	 * Dates are plain ints, so the named query's start date ordering is numeric.
	 */
	@Column(name="PQDAT1")
	private int startDate;
	
	@Column(name="PQDAT2")
	private int dueDate;
	
	/**
	 * Quantity bounds allow 9 digits, 2 of them decimals.
	 */
	@Column(name="PQQTA1",precision=9,scale=2)
	private BigDecimal fromQty;
	
	@Column(name="PQQTA2",precision=9,scale=2)
	private BigDecimal toQty;

	public SysItemPriceQtyPk() {
	    super();
	}

	public long getCust() {
	    return cust;
	}

	public void setCust(long cust) {
	    this.cust = cust;
	}

	public String getItem() {
	    return item;
	}

	public void setItem(String item) {
	    this.item = item;
	}

	public int getStartDate() {
	    return startDate;
	}

	public void setStartDate(int startDate) {
	    this.startDate = startDate;
	}

	public int getDueDate() {
	    return dueDate;
	}

	public void setDueDate(int dueDate) {
	    this.dueDate = dueDate;
	}

	public BigDecimal getToQty() {
	    return toQty;
	}

	public void setToQty(BigDecimal toQty) {
	    this.toQty = toQty;
	}

	public BigDecimal getFromQty() {
	    return fromQty;
	}

	public void setFromQty(BigDecimal fromQty) {
	    this.fromQty = fromQty;
	}
}
