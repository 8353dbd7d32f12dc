/*
 * Spin text field whose text is a metric expression. After the base constructor it swaps the plain
 * field for a MetricExpressionTextField and reads and writes numbers through the expression
 * object. getValue parses the text and converts it to the unit of the expression given at
 * construction, so limits and steps stay in that unit. setValue rounds through the formatter and
 * writes the value back into the same expression. Pressing Enter runs validateField, which
 * rewrites the parsed expression into the field or shows the parser's error.
 */
package com.fensanix.gui.swing.control.spinbutton;

import com.fensanix.generic.util.metric.Metric;
import com.fensanix.generic.util.metric.MetricExpression;
import com.fensanix.generic.util.metric.MetricExpressionParserException;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.MetricExpressionTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class MetricExpressionSpinTextField extends DoubleSpinTextField {

	private MetricExpression expression;

	private UIManager uiManager;

	private int unit;

	public MetricExpressionSpinTextField(float minimum, float maximum,
			float step, float value, int digits, MetricExpression expression,
			UIManager uiManager) {
		super(minimum, maximum, step, value, digits);
		this.expression = expression;
		this.uiManager = uiManager;
		installMetricTextField();
	}

	// replaces the plain text field with one that parses metric expressions
	private void installMetricTextField() {
		// The unit is fixed here, and later parses in any other unit are converted to it.
		this.unit = expression.unit;
		remove(textField);
		// The base class's document listener moves from the old document to the new one, so
		// validity colouring keeps working.
		textField.getDocument().removeDocumentListener(this);
		textField = new MetricExpressionTextField(expression);
		// Four columns beyond the fraction digits, so 2 digits gives 6.
		textField.setColumns(digits + 4);
		textField.setHorizontalAlignment(SwingUtilities.RIGHT);
		textField.getDocument().addDocumentListener(this);
		textField.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				validateField();
			}
		});
		textField.addFocusListener(new TextFieldFocusListener(textField));
		add(textField, 0);
	}

	public boolean validateField() {
		try {
			expression = ((MetricExpressionTextField) textField)
					.getMetricExpression();
			((MetricExpressionTextField) textField)
					.setMetricExpression(expression);
			return true;

		} catch (MetricExpressionParserException e1) {
			// The message comes through the UIManager when one was given, otherwise from the
			// field's own getErrorMessage.
			SwingUtil.showError(SwingUtil.findRoot(this), uiManager != null ? ((MetricExpressionTextField) textField)
					.getErrorMessage(e1, uiManager)
					: ((MetricExpressionTextField) textField)
							.getErrorMessage(e1), "");
		}
		return false;
	}

	public Number getValue() {
		Double value = null;
		try {
			expression = ((MetricExpressionTextField) textField)
					.getMetricExpression();
			// Reassigns the shared expression, so getMetricExpression afterwards reflects the last
			// parse.
			if (expression.unit != unit)
				expression = Metric.SOLE_METRIC.convertMetricExpression(
						expression, unit);
			value = new Double(expression.value);
		} catch (MetricExpressionParserException e) {
		}
		return value;
	}

    public void setValue(Number value) {
        double d = value.doubleValue();
        String s = getFormatter().format(d);
		// Round-trips through the formatted string to round the value: with 2 digits, 1.234
		// becomes 1.23 in both the expression and the spin button.
		expression.value = new Double(s);
		((MetricExpressionTextField) textField).setMetricExpression(expression);
		spinButton.setValue(new Double(expression.value));
	}
    

	public MetricExpression getMetricExpression() {
		return expression;
	}
}
