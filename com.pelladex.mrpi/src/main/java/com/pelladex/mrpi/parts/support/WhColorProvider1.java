/*
 * Gives an MRPFlatItem a background from its first stock color as an SWT color constant;
 * everything else, and every foreground, gets 0.
 */
package com.pelladex.mrpi.parts.support;

import com.pelladex.videosupport.ColorProvider;

import java.lang.reflect.Method;

import org.eclipse.swt.SWT;

public class WhColorProvider1 implements ColorProvider {

	@Override
	public int getBackground(Object object, Method meth) {
		if (object instanceof MRPFlatItem) {
			MRPFlatItem item = (MRPFlatItem) object;

			// A switch on a null enum throws NullPointerException, so a null color skips to the 0
			// return.
			if (item.getStockColor1() != null) {
				switch (item.getStockColor1()) {
					case RED:
						return SWT.COLOR_RED;
					case YELLOW:
						return SWT.COLOR_YELLOW;
					case GREEN:
						return SWT.COLOR_GREEN;
					case ORANGE:
						return SWT.COLOR_DARK_YELLOW;
				}
			}
		}

		return 0;
	}

	@Override
	public int getForeground(Object object, Method meth) {
		return 0;
	}
}
