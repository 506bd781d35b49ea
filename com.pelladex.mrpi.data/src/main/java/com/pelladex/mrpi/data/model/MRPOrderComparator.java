/*
 * Orders MRP orders by due date, and on equal dates by a weight taken from the order type.
 */
package com.pelladex.mrpi.data.model;

import java.util.Comparator;

public class MRPOrderComparator implements Comparator<MRPOrder>
{
	@Override
	public int compare(final MRPOrder o1, final MRPOrder o2)
	{

		final int i = o1.getDueDate().compareTo(o2.getDueDate());
		if (i != 0)
		{
			return i;
		}
		// On equal due dates, lower weight comes first: SUPPL_ORDER (weight 0), then product
		// orders (100), then customer and material orders (1000). The small constants cannot
		// overflow the subtraction.
		return extractValue(o1) - extractValue(o2);
	}

	private int extractValue(final MRPOrder o1)
	{
		if (o1.getOrderType() == OrderType.CUST_ORDER)
		{
			return 1000;
		}
		if (o1.getOrderType() == OrderType.PROD_MATERIAL_ORDER)
		{
			return 1000;
		}
		if (o1.getOrderType() == OrderType.CONTRACT_WORK_MATERIAL_ORDER) {
			return 1000;
		}
		if (o1.getOrderType() == OrderType.PROD_PRODUCT_ORDER)
		{
			return 100;
		}
		if (o1.getOrderType() == OrderType.CONTRACT_WORK_PRODUCT_ORDER)
		{
			return 100;
		}
		return 0;
	}

}
