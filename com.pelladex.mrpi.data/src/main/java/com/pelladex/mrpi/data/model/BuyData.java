/*
 * One past purchase row for display in a sortable table: supplier, company name, document date,
 * quantity and amount. The net price is derived on read rather than stored. The UITableColumn
 * annotations set the labels, column order (1 to 6, with the derived price at 5), widths and
 * decimal scale.
 */
package com.pelladex.mrpi.data.model;

import com.pelladex.common.utils.DateHelper;
import com.pelladex.videosupport.UITableColumn;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;

public class BuyData {
	private long supplier;
	private String companyName;
	private LocalDate date;
	private BigDecimal quantity;
	private BigDecimal amount;

	/**
	 * The date arrives as an integer system date and is converted to LocalDate by DateHelper, so
	 * the getter and setter deal only in LocalDate.
	 */
	public BuyData(long supplier, String companyName, int date, BigDecimal quantity, BigDecimal amount) {
		this.supplier = supplier;
		this.date = DateHelper.fromSystemDateToLD(date);
		this.quantity = quantity;
		this.amount = amount;
		this.companyName = companyName;
	}

	@UITableColumn(label = "Fornitore", columnOrder = 1, columnSize = 100, sortable = true)
	public long getSupplier() {
		return supplier;
	}

	public void setSupplier(long supplier) {
		this.supplier = supplier;
	}

	@UITableColumn(label = "Data doc.", columnOrder = 3, columnSize = 150, sortable = true)
	public LocalDate getDate() {
		return date;
	}

	public void setDate(LocalDate date) {
		this.date = date;
	}

	@UITableColumn(label = "Quantità", columnOrder = 4, columnSize = 100, sortable = true, scale=2)
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	@UITableColumn(label = "Importo", columnOrder = 6, columnSize = 100, sortable = true, scale=2)
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	/**
	 * Computed on every call as amount divided by quantity, to five decimals, half-up: amount 10
	 * and quantity 3 give 3.33333. A zero quantity makes BigDecimal.divide throw
	 * ArithmeticException, and a null field throws NullPointerException.
	 */
	@UITableColumn(label = "Prezzo", columnOrder = 5, columnSize = 100, sortable = true, scale=5)
	public BigDecimal getNetPrice() {
		return amount.divide(quantity, 5, RoundingMode.HALF_UP);
	}

	@UITableColumn(label = "Ragione sociale", columnOrder = 2, columnSize = 300, sortable = true)
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}
