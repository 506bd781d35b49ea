/*
 * Checks that NumericText's verify listener refuses any edit that would break its digits and scale
 * limits, and that getValue and setValue round to the field's scale.
 */
package com.pelladex.videosupport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Needs a display (Xvfb).
 */
class NumericTextTest {

	private final Shell shell = new Shell(Display.getDefault());

	@AfterEach
	void dispose() {
		shell.dispose();
	}

	@Test
	void acceptsOnlyNumbersWithinDigitsAndScale() {
		// like the discount fields: 5 digits, 2 of them decimals
		NumericText field = new NumericText(shell, SWT.BORDER, 5, 2);
		Text inner = field.getInnerText();
		inner.setText("12.5");
		assertEquals("12,5", inner.getText());
		assertEquals(new BigDecimal("12.50"), field.getValue());
		// Each of the next three texts is refused and the field keeps 12,5: four integer digits,
		// three decimals, a letter.
		inner.setText("1234");
		inner.setText("1,234");
		inner.setText("1a");
		assertEquals("12,5", inner.getText());
		inner.setText("");
		assertEquals(0, field.getValue().signum());
	}

	@Test
	void setValueRoundsToScaleAndNullClears() {
		NumericText field = new NumericText(shell, SWT.BORDER, 13, 5);
		// At scale 5 the sixth decimal 2 rounds down, giving 3,14159.
		field.setValue(new BigDecimal("3.141592"));
		assertEquals("3,14159", field.getInnerText().getText());
		assertEquals(new BigDecimal("3.14159"), field.getValue());
		field.setValue(null);
		assertEquals("", field.getInnerText().getText());

		NumericText code = new NumericText(shell, SWT.SEARCH, 8, 0);
		code.getInnerText().setText("4711");
		assertEquals(4711L, code.getValue().longValue());
		// Scale 0 allows no comma, so the edit is refused.
		code.getInnerText().setText("47,1");
		assertEquals("4711", code.getInnerText().getText());
	}
}
