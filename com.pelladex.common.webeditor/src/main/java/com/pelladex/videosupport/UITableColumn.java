package com.pelladex.videosupport;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter as a table column for ATableBuilder.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UITableColumn {

	String label();

	int columnOrder();

	int columnSize() default 100;

	boolean sortable() default false;

	boolean filterable() default false;

	/**
	 * Decimal digits shown for a BigDecimal value.
	 */
	int scale() default 2;

	boolean selectable() default false;

	Class<? extends ColorProvider> colorProvider() default ColorProvider.class;
}
