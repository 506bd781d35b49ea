/*
 * Enum of REAL, PREORDER and SIMULATED; its constants compare by identity and sort in declaration
 * order.
 */
package com.pelladex.mrpi.data.model;

public enum OrderWhType {
	REAL, PREORDER, SIMULATED;
}
