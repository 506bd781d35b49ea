/*
 * The six order kinds; on equal due dates MRPOrderComparator gives only SUPPL_ORDER weight 0.
 */
package com.pelladex.mrpi.data.model;

public enum OrderType
{
	CUST_ORDER, SUPPL_ORDER, PROD_PRODUCT_ORDER, PROD_MATERIAL_ORDER, CONTRACT_WORK_PRODUCT_ORDER, CONTRACT_WORK_MATERIAL_ORDER;
}
