/*
 * Price and two discounts of a price entry; ItemBuyData reads and scales these.
 */
package com.pelladex.mrpi.data.model;

import java.math.BigDecimal;

public interface IPrice {
	public BigDecimal getPrice();
	public BigDecimal getDiscount1();
	public BigDecimal getDiscount2();
}
