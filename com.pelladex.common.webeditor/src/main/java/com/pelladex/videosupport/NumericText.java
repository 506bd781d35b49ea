package com.pelladex.videosupport;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * A numeric field: a Text in the parent that accepts at most {@code digits} digits, of which
 * {@code scale} after the decimal comma (a typed point becomes a comma).
 */
public class NumericText {

	private final Text text;
	private final int scale;
	private final Pattern accepted;
	private boolean setting;

	public NumericText(Composite parent, int style, int digits, int scale) {
		this.scale = scale;
		this.accepted = Pattern.compile(scale > 0 ? "\\d{0," + (digits - scale) + "}(,\\d{0," + scale + "})?" : "\\d{0," + digits + "}");
		this.text = new Text(parent, style | SWT.RIGHT);
		text.addVerifyListener(e -> {
			if (setting)
				return;
			e.text = e.text.replace('.', ',');
			String old = text.getText();
			e.doit = accepted.matcher(old.substring(0, e.start) + e.text + old.substring(e.end)).matches();
		});
	}

	/**
	 * The value at the field's scale; zero when the field holds no digit.
	 */
	public BigDecimal getValue() {
		String s = text.getText().replace(',', '.');
		if (!s.matches(".*\\d.*"))
			return BigDecimal.ZERO.setScale(scale);
		return new BigDecimal(s).setScale(scale, RoundingMode.HALF_UP);
	}

	/**
	 * Shows the value rounded to the field's scale; null empties the field.
	 */
	public void setValue(BigDecimal value) {
		setting = true;
		try {
			text.setText(value == null ? "" : value.setScale(scale, RoundingMode.HALF_UP).toPlainString().replace('.', ','));
		} finally {
			setting = false;
		}
	}

	public Text getInnerText() {
		return text;
	}

	public void addListener(int eventType, Listener listener) {
		text.addListener(eventType, listener);
	}

	public void setLayoutData(Object layoutData) {
		text.setLayoutData(layoutData);
	}

	public boolean setFocus() {
		return text.setFocus();
	}
}
