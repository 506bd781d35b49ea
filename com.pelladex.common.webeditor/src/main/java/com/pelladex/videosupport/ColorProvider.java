package com.pelladex.videosupport;

import java.lang.reflect.Method;

/**
 * Colors of a table cell as SWT system color ids (SWT.COLOR_*), 0 for the default color.
 */
public interface ColorProvider {

	int getBackground(Object element, Method method);

	int getForeground(Object element, Method method);
}
