package com.pelladex.videosupport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Builds the columns of a TableViewer from the getters of a bean class annotated with
 * {@link UITableColumn}.
 */
public class ATableBuilder {

	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

	private final TableViewer viewer;
	private final Supplier<String> filterTextSupplier;
	private final Class<?> beanClass;
	private final List<Column> columns = new ArrayList<>();
	private Column sortColumn;
	private boolean ascending;

	/**
	 * One annotated getter and what the table needs of it.
	 */
	private static class Column {
		final Method method;
		final UITableColumn annotation;
		final ColorProvider colorProvider;
		final DecimalFormat decimalFormat;

		Column(Method method, UITableColumn annotation, ColorProvider colorProvider) {
			this.method = method;
			this.annotation = annotation;
			this.colorProvider = colorProvider;
			this.decimalFormat = new DecimalFormat(annotation.scale() > 0 ? "#,##0." + "0".repeat(annotation.scale()) : "#,##0",
					DecimalFormatSymbols.getInstance(Locale.ITALY));
			this.decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		}

		Object value(Object element) {
			try {
				return method.invoke(element);
			} catch (InvocationTargetException e) {
				throw e.getCause() instanceof RuntimeException re ? re : new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}

		String text(Object element) {
			Object value = value(element);
			if (value == null)
				return "";
			if (value instanceof BigDecimal bd)
				return decimalFormat.format(bd);
			if (value instanceof LocalDate ld)
				return ld.format(DATE);
			if (value instanceof LocalDateTime ldt)
				return ldt.format(DATE_TIME);
			return value.toString();
		}
	}

	private ATableBuilder(TableViewer viewer, Supplier<String> filterTextSupplier, Class<?> beanClass) {
		this.viewer = viewer;
		this.filterTextSupplier = filterTextSupplier;
		this.beanClass = beanClass;
	}

	/**
	 * @param viewer             the table to build; its parent may use a TableColumnLayout
	 * @param filterTextSupplier when not null, rows are kept only when one of the filterable
	 *                           columns (all columns if none is filterable) contains its text,
	 *                           ignoring case; {@code viewer.refresh()} applies a new text
	 * @param changeCallback     receives an element changed through the table; the columns built
	 *                           here are read-only, so it is not called
	 * @param beanClass          the class of the rows, with {@link UITableColumn} getters
	 * @param unused             always null for the callers
	 */
	public static ATableBuilder get(TableViewer viewer, Supplier<String> filterTextSupplier, Consumer<Object> changeCallback, Class<?> beanClass,
			Object unused) {
		return new ATableBuilder(viewer, filterTextSupplier, beanClass);
	}

	/**
	 * Creates the columns in columnOrder (ties by getter name), with the sort on header click of
	 * the sortable columns and the filter.
	 */
	public void init() throws ReflectiveOperationException {
		List<Method> methods = new ArrayList<>();
		for (Method m : beanClass.getMethods())
			if (m.isAnnotationPresent(UITableColumn.class) && m.getParameterCount() == 0)
				methods.add(m);
		methods.sort(Comparator.<Method>comparingInt(m -> m.getAnnotation(UITableColumn.class).columnOrder()).thenComparing(Method::getName));

		Composite parent = viewer.getTable().getParent();
		TableColumnLayout layout = parent.getLayout() instanceof TableColumnLayout tl ? tl : null;
		boolean selectable = false;
		for (Method m : methods) {
			UITableColumn a = m.getAnnotation(UITableColumn.class);
			ColorProvider cp = a.colorProvider() == ColorProvider.class ? null : a.colorProvider().getDeclaredConstructor().newInstance();
			Column c = new Column(m, a, cp);
			columns.add(c);

			TableViewerColumn vc = new TableViewerColumn(viewer, SWT.NONE);
			TableColumn tc = vc.getColumn();
			tc.setText(a.label());
			tc.setMoveable(true);
			tc.setResizable(true);
			if (layout != null)
				layout.setColumnData(tc, new ColumnPixelData(a.columnSize()));
			else
				tc.setWidth(a.columnSize());
			vc.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public String getText(Object element) {
					return c.text(element);
				}

				@Override
				public Color getBackground(Object element) {
					return color(c.colorProvider == null ? 0 : c.colorProvider.getBackground(element, c.method));
				}

				@Override
				public Color getForeground(Object element) {
					return color(c.colorProvider == null ? 0 : c.colorProvider.getForeground(element, c.method));
				}
			});
			if (a.sortable())
				tc.addListener(SWT.Selection, e -> sortBy(c, tc));
			if (a.selectable()) {
				vc.setEditingSupport(new SelectableText(c));
				selectable = true;
			}
		}

		if (selectable)
			// the text of a selectable cell opens for copying on double click only
			TableViewerEditor.create(viewer, new ColumnViewerEditorActivationStrategy(viewer) {
				@Override
				protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
					return event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION
							|| event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC;
				}
			}, ColumnViewerEditor.DEFAULT);

		if (filterTextSupplier != null) {
			List<Column> filterColumns = columns.stream().filter(c -> c.annotation.filterable()).toList();
			List<Column> used = filterColumns.isEmpty() ? columns : filterColumns;
			viewer.addFilter(new ViewerFilter() {
				@Override
				public boolean select(Viewer v, Object parentElement, Object element) {
					String text = filterTextSupplier.get();
					if (text == null || text.isEmpty())
						return true;
					String lower = text.toLowerCase();
					return used.stream().anyMatch(c -> c.text(element).toLowerCase().contains(lower));
				}
			});
		}
	}

	private Color color(int id) {
		return id == 0 ? null : viewer.getTable().getDisplay().getSystemColor(id);
	}

	/**
	 * The first click on a header sorts ascending, a further click on the same header reverses.
	 */
	private void sortBy(Column c, TableColumn tc) {
		ascending = sortColumn != c || !ascending;
		sortColumn = c;
		Table table = viewer.getTable();
		table.setSortColumn(tc);
		table.setSortDirection(ascending ? SWT.UP : SWT.DOWN);
		viewer.setComparator(new ViewerComparator() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public int compare(Viewer v, Object e1, Object e2) {
				Object o1 = c.value(e1);
				Object o2 = c.value(e2);
				int r;
				if (o1 == null || o2 == null)
					r = o1 == o2 ? 0 : o1 == null ? -1 : 1;
				else if (o1 instanceof Comparable c1 && o1.getClass() == o2.getClass())
					r = c1.compareTo(o2);
				else
					r = c.text(e1).compareTo(c.text(e2));
				return ascending ? r : -r;
			}
		});
	}

	/**
	 * Opens the cell text in a read-only field, so that it can be selected and copied.
	 */
	private class SelectableText extends EditingSupport {
		private final Column column;
		private final TextCellEditor editor;

		SelectableText(Column column) {
			super(viewer);
			this.column = column;
			this.editor = new TextCellEditor(viewer.getTable(), SWT.READ_ONLY);
		}

		@Override
		protected CellEditor getCellEditor(Object element) {
			return editor;
		}

		@Override
		protected boolean canEdit(Object element) {
			return true;
		}

		@Override
		protected Object getValue(Object element) {
			return column.text(element);
		}

		@Override
		protected void setValue(Object element, Object value) {
			// read-only: nothing changes
		}
	}
}
