/*
 * Paints a row's background from its daysColor, mapping each Color to an SWT color constant, with
 * ORANGE drawn as dark yellow. A null color, or any element that is not an MRPFlatItem, yields 0,
 * and the foreground is 0.
 */
package com.pelladex.mrpi.parts.support;

import com.pelladex.videosupport.ColorProvider;

import java.lang.reflect.Method;

import org.eclipse.swt.SWT;

public class DaysColorProvider implements ColorProvider {

	@Override
	public int getBackground(Object element, Method method) {
		if (element instanceof MRPFlatItem) {
			MRPFlatItem mitem = (MRPFlatItem)element;
			if (mitem.getDaysColor() != null) {
				switch (mitem.getDaysColor()) {
				case RED :
					return SWT.COLOR_RED;
				case YELLOW :
					return SWT.COLOR_YELLOW;
				case GREEN :
					return SWT.COLOR_GREEN;
				case ORANGE:
					return SWT.COLOR_DARK_YELLOW;
				default :
					break;
				}
			}
		}
		
		return 0;
	}

	@Override
	public int getForeground(Object element, Method method) {
		return 0;
	}

}
