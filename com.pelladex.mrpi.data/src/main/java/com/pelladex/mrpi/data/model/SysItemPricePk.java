/*
 * Composite primary key embedded in SysItemPrice. It combines customer, item code and the validity
 * start and end dates, with both dates held as int columns.
 */
package com.pelladex.mrpi.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

@Embeddable
public class SysItemPricePk {
	
	// Cliente
	@Column(name="V1CLI")
	private long cust;

	// Codice articolo
	@Column(name="V1CART")
	private String item;

	// Data di inizio validità
	@Column(name="VDAT11")
	private int startDate;
	
	// Data di fine validità
	@Column(name="VDAT22")
	private int dueDate;

	public SysItemPricePk() {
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

	/**
	 * The ItemPrices query sorts on this value in descending order, so within one customer the
	 * largest start date comes first.
	 */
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

}
