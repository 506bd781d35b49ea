/*
 * Pairs an item code with a stock amount to exclude, of the kind MRPItem.addExcludedStock
 * subtracts from an item's stock.
 */
package com.pelladex.mrpi.data.model;

import java.math.BigDecimal;

public class MRPItemExclusion
{
	private String code;
	private BigDecimal excludedStock;

	public MRPItemExclusion(final String code, final BigDecimal excludedStock)
	{
		this.code = code;
		this.excludedStock = excludedStock;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(final String code)
	{
		this.code = code;
	}

	public BigDecimal getExcludedStock()
	{
		return excludedStock;
	}

	public void setExcludedStock(final BigDecimal excludedStock)
	{
		this.excludedStock = excludedStock;
	}
}
