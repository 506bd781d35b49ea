/*
 * Declares one method that returns a part's content as a string grid.
 */
package com.pelladex.mrpi.parts.support;

public interface IExportablePart {

	public String[][] getContent();
}
