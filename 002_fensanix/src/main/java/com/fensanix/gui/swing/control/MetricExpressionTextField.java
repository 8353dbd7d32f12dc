package com.fensanix.gui.swing.control;

import com.fensanix.generic.util.InvalidArgumentException;
import com.fensanix.generic.util.metric.MetricConstants;
import com.fensanix.generic.util.metric.MetricExpression;
import com.fensanix.generic.util.metric.MetricExpressionParser;
import com.fensanix.generic.util.metric.MetricExpressionParserException;
import com.fensanix.gui.UIManager;

import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.swing.JTable;
import javax.swing.JTextField;

public class MetricExpressionTextField extends JTextField
{
  private DecimalFormat numberFormat = new DecimalFormat();
  /** ordered list of allowed characters */
  private static String allowedChars = "";
  /**
   * Comma-separated abbreviations, used by the malformed-abbreviation message.
   */
  private static String unitList = "";
  // unit of the expression, appended when the entered text has no unit
  private int unit = -1;
  
  protected String initialText = null;

  static
  {
    String abbrs[] = MetricConstants.getUnitAbbreviations();
    for (int i = 0; i < abbrs.length; i++)
    {
      unitList += abbrs[i];
      if (i < abbrs.length - 1)
        unitList += ", ";
    }
    
    abbrs = MetricConstants.getUnitAbbreviations();
    for (int i = 0; i < abbrs.length; i++)
    {
      String abbr = abbrs[i];
      for (int j = 0; j < abbr.length(); j++)
      {
        char c = abbr.charAt(j);
        if (allowedChars.indexOf(c) == -1)
          allowedChars += c;
      }
    }
  }

  private MetricExpression expression;

  public MetricExpressionTextField(MetricExpression expression)
  {
    super("");
    this.expression = expression;
    this.setText(formatValue());
    // This is the text restored by Escape outside a table.
    initialText = getText();
    unit = expression.unit;
  }

  private void applyUnitPattern(String sigUnit)
  {
    // Gives at least one integer digit and one to four decimals, followed by the quoted unit as a
    // literal. For example, 3 with "cm" formats as "3.0 cm".
    String pattern = "#0.0### '" + sigUnit + "'";
    numberFormat.applyPattern(pattern);

    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
    // The separator is always '.', whatever the locale, so typed text and formatted text use the
    // same decimal point.
    dfs.setDecimalSeparator('.');
    numberFormat.setDecimalFormatSymbols(dfs);
  }

  public MetricExpression getMetricExpression() throws
      MetricExpressionParserException
  {
    String value = super.getText();
    value = removeChar(value, ' ');
    // Text without a known unit suffix gets this field's unit. For example, "12 " becomes "12"
    // plus the unit string.
    if (!hasUnitSuffix(value))
    {
      value += MetricConstants.unit2String(unit);
    }
    expression = MetricExpressionParser.parse(value);
    return expression;
  }

  private String formatValue()
  {
    String unit = MetricConstants.unit2String(expression.unit);
    applyUnitPattern(unit);
    return numberFormat.format(expression.value);
  }

  public void setMetricExpression(MetricExpression expression)
  {
    this.expression = expression;
    unit = expression.unit;
    setText(formatValue());
  }

  protected void processKeyEvent(KeyEvent e)
  {
    String text = getText();
    int caret = getCaretPosition();
    char c = e.getKeyChar();
    int code = e.getKeyCode();
    // Only typed characters that keep the text parseable reach JTextField. Any key not matched
    // below is ignored.
    if (c == '-')
    {
      // A minus sign is accepted only at the start, and only once.
      if (caret < 1 && text.indexOf('-') == -1)
        super.processKeyEvent(e);
    }
    else if (c >= '0' && c <= '9')
    {
      int sepIdx = text.indexOf('-');
      // Digits are rejected in front of a minus sign, unless they replace a selection holding it.
      if (sepIdx == -1 || getSelectionEnd() > sepIdx)
      {
        int caretBack = -1;
        for (int i = 1; i < text.length(); i++)
        {
          if (Character.isLetter(text.charAt(i)))
          {
            caretBack = i;
            break;
          }
        }
        // Digits go before the first letter, which starts the unit. Behind it, a digit is accepted
        // only when it replaces a selection.
        if (caretBack == -1 || caret <= caretBack)
        {
          super.processKeyEvent(e);
        }
        else
        {
          // the caret is behind the unit: only accept the digit if it
          // replaces a selection
          int selStart = getSelectionStart();
          int selEnd = getSelectionEnd();
          if (selEnd -selStart > 0)
            super.processKeyEvent(e);
        }
      }
    }
    else if (c == '.')
    {
      // Only one decimal point is accepted in the whole text.
      if (text.indexOf(c) == -1)
        super.processKeyEvent(e);
    }
    else if (allowedChars.indexOf(c) != -1)
    {
      super.processKeyEvent(e);
    }
    else if (c == ' ')
    {
      super.processKeyEvent(e); // spaces are removed before parsing
    }
    else if (code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT ||
             code == KeyEvent.VK_END || code == KeyEvent.VK_HOME ||
             code == KeyEvent.VK_BACK_SPACE || code == KeyEvent.VK_DELETE ||
             c == KeyEvent.VK_BACK_SPACE)
    {
      super.processKeyEvent(e);
    } else if (code == KeyEvent.VK_ESCAPE) {
    	// hide cell editor
    	if (this.getParent() instanceof JTable)
    	{
    		// cancel has to be passed on to the table
    		super.processKeyEvent(e);
    	}
    	else
    	{
    		// restore initial value
    		setText(initialText);
    	}
      
    } else if (code == KeyEvent.VK_ENTER) {
    	// hide cell editor
      super.processKeyEvent(e);
    }
  }

  private boolean hasUnitSuffix(String value)
  {
    String abbrs[] = MetricConstants.getUnitAbbreviations();
    for (int i = 0; i < abbrs.length; i++)
      if (value.endsWith(abbrs[i]))
        return true;
    return false;
  }

  private final String removeChar(String orig, char remove)
  {
    String result = "";
    for (int i = 0; i < orig.length(); i++)
    {
      char nextChar = orig.charAt(i);
      if (nextChar != remove)
        result += nextChar;
    }
    return result;
  }

  /**
   * The exceptions, that are thrown by getMetricExpression() contain all the
   * information necessary to present a message popup, that helps the user
   * correct a syntax error in the entered expression. This method returns the
   * message of the exception, which is not internationalized.
   * @param e a MetricExpressionParserException thrown by the
   *   MetricExpressionParser that is contained also in MetricExpressionTextField.
   *   If e is null, an InvalidArgumentException will be thrown.
   * @return String the message of the thrown exception.
   */
  public String getErrorMessage(MetricExpressionParserException e)
  {
    if (e == null)
      throw new InvalidArgumentException("Argument may not be null.");
    return e.getMessage();
  }

  /**
   * The exceptions, that are thrown by getMetricExpression() contain all the
   * information necessary to present a message popup, that helps the user
   * correct a syntax error in the entered expression. This method returns
   * a reasonably informative message in the language specified by the
   * UIManager argument.
   * @param e a MetricExpressionParserException thrown by the
   *   MetricExpressionParser that is contained also in MetricExpressionTextField.
   * @param uimanager UIManager from which the message text
   *   is taken for this dialog. If uimanager or e is null, or the reason
   *   of e is unknown, an InvalidArgumentException will be thrown.
   * @return String contains an error message that states the
   *   information in the thrown exception in natural language of uimanager
   */
  public String getErrorMessage(MetricExpressionParserException e, UIManager
      uimanager)
  {
    if (uimanager == null || e == null)
      throw new InvalidArgumentException("None of the arguments may be null.");
    int reason = e.getReasonID();
    String expr = e.getExpression();
    // Each known reason ID has its own message key, and the expression is passed as an argument.
    // Any other ID throws.
    switch (reason)
    {
      case 0:
        return uimanager.getText("metricparseerror.nullvalue", new Object[] {expr});
      case 1:
        return uimanager.getText("metricparseerror.invalidvalue", new Object[] {expr});
      case 2:
        return uimanager.getText("metricparseerror.malformedvalue", new Object[] {expr});
      case 3:
        return uimanager.getText("metricparseerror.malformedabbr",
          new Object[] {expr, unitList});
      default: throw new InvalidArgumentException("Unknown reasonID.");
    }
  }

}
