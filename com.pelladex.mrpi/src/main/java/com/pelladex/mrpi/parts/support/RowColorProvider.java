/*
 * Sets row foreground colors by precedence. A non-empty description, which as built only item rows
 * have, gives blue. Otherwise a disabled order gives dark gray and a secondary order gives dark
 * green. The background is 0.
 */
package com.pelladex.mrpi.parts.support;

import com.pelladex.videosupport.ColorProvider;

import java.lang.reflect.Method;

import org.eclipse.swt.SWT;

public class RowColorProvider implements ColorProvider {

	@Override
	public int getBackground(Object element, Method method) {
		return 0;
	}

	@Override
	public int getForeground(Object element, Method method) {
		if (element instanceof MRPFlatItem) {
			MRPFlatItem mitem = (MRPFlatItem)element;
			if (!mitem.getDescription().isEmpty())
				return SWT.COLOR_BLUE;
			if (mitem.isOrder() && mitem.getOrderSource().isDisabled())
				return SWT.COLOR_DARK_GRAY;
			if (mitem.isOrder() && mitem.getOrderSource().isSecondary())
				return SWT.COLOR_DARK_GREEN;
		}
		return 0;
	}

}
