/*
 * Maps one row of the VENDIESF table to a price entry that exposes a price and two percentage
 * discounts through IPrice. Each row is identified by a composite key of customer, item and
 * validity dates. The ItemPrices named query returns the active, non-zero prices of a single item.
 */
package com.pelladex.mrpi.data.model;

import com.pelladex.common.db.converters.SystemReverseBooleanConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.QueryHint;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;

@NamedQueries({
		// Rows come grouped by customer, and within each customer the newest start date comes
		// first. The DoNotCheckCache hint sends the query to the database rather than answering it
		// from the SOFT_WEAK entity cache.
		@NamedQuery(name = "ItemPrices", query = "select i from SysItemPrice i where i.key.item=:item and i.status=true and i.price<>0 order by i.key.cust, i.key.startDate desc",
				hints = {@QueryHint(name = "eclipselink.cache-usage", value = "DoNotCheckCache")}),
})
@Entity
@Table(name="VENDIESF")
@Cache(type=CacheType.SOFT_WEAK)
public class SysItemPrice implements IPrice {

	@EmbeddedId
	private SysItemPricePk key;
	
	@Convert(converter = SystemReverseBooleanConverter.class)
	@Column(name="VSTAT")
	private boolean status;
	
	// Precision 11 with scale 2 leaves nine integer digits, so the largest price that fits is
	// 999999999.99.
	@Column(name="V2PFIA", precision = 11, scale = 2)
	private BigDecimal price;
	// Sconto percentuale 1
	@Column(name="VSCO11", precision = 5, scale = 2)
	private BigDecimal discount1;
	// Sconto percentuale 2
	@Column(name="VSCO22", precision = 5, scale = 2)
	private BigDecimal discount2;
	
	public SysItemPrice() {
		super();
	}

	public SysItemPricePk getKey() {
		return key;
	}

	public void setKey(SysItemPricePk key) {
		this.key = key;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	@Override
	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	@Override
	public BigDecimal getDiscount1() {
		return discount1;
	}

	public void setDiscount1(BigDecimal discount1) {
		this.discount1 = discount1;
	}

	@Override
	public BigDecimal getDiscount2() {
		return discount2;
	}

	public void setDiscount2(BigDecimal discount2) {
		this.discount2 = discount2;
	}
}
