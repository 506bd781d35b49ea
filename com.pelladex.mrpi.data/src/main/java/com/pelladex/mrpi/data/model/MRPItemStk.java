/*
 * Pairs an item code with a warehouse stock quantity. The constructor goes through the setters, so
 * logic added there also runs at construction.
 */
package com.pelladex.mrpi.data.model;

import java.math.BigDecimal;

public class MRPItemStk
{
	private String code;
	private BigDecimal whStock;

	public MRPItemStk(final String code, final BigDecimal whStock)
	{
		this.setCode(code);
		this.setWhStock(whStock);
	}

	public BigDecimal getWhStock()
	{
		return whStock;
	}

	public void setWhStock(final BigDecimal whStock)
	{
		this.whStock = whStock;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(final String code)
	{
		this.code = code;
	}
}
