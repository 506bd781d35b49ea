/*
 * JPA entity for table PRZQT00F, where each row holds a price and two discounts for an item, keyed
 * by the composite SysItemPriceQtyPk. The named query loads an item's candidate rows straight from
 * the database, and the loaded entities are held in a soft-weak EclipseLink cache.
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
import org.eclipse.persistence.config.QueryHints;

/**
 * ItemPricesQty binds :item and keeps only rows whose status is true and whose price is not zero.
 * It sorts by customer ascending, then start date descending, so each customer's latest-starting
 * row comes first. The DoNotCheckCache hint makes it read the database instead of the entity
 * cache.
 */
@NamedQueries({
	@NamedQuery(
			name="ItemPricesQty", 
		    query="select i from SysItemPriceQty i where i.key.item=:item and i.status=true and i.price<>0 order by i.key.cust, i.key.startDate desc",
		    hints=@QueryHint(name=QueryHints.CACHE_USAGE, value="DoNotCheckCache")
		    )
})
@Entity
@Table(name="PRZQT00F")
@Cache(type=CacheType.SOFT_WEAK)
public class SysItemPriceQty implements IPrice {
	
	// All six key columns together identify a row, so one item can have several rows that differ
	// by customer, dates or quantity bounds.
	@EmbeddedId
	private SysItemPriceQtyPk key;
	
	// The stored PQSTAT value passes through SystemReverseBooleanConverter before it becomes this
	// flag.
	@Convert(converter = SystemReverseBooleanConverter.class)
	@Column(name="PQSTAT")
	private boolean status;
	
	// Up to 11 digits, 2 of them decimals.
	@Column(name="PQPREZ",precision=11,scale=2)
	private BigDecimal price;
	
	// Precision 5 and scale 2 allow values up to 999.99 for each discount.
	@Column(name="PQSCO1",precision=5,scale=2)
	private BigDecimal discount1;
	
	@Column(name="PQSCO2",precision=5,scale=2)
	private BigDecimal discount2;

	public SysItemPriceQty() {
	    super();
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

	public SysItemPriceQtyPk getKey() {
	    return key;
	}

	public void setKey(SysItemPriceQtyPk key) {
	    this.key = key;
	}
    
}
