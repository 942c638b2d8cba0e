/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import javax.swing.JTextField;
import org.openswing.swing.form.client.VOModel;

/** A number input (amounts or ids); the form converts the number to the attribute's type. */
public class NumericControl extends BaseInputControl {

    private int decimals;
    private boolean grouping;
    private double minValue;

    public NumericControl() {
        super(new JTextField(8), null);
        JTextField field = (JTextField) editor;
        field.setHorizontalAlignment(JTextField.RIGHT);
        field.addActionListener(e -> commit());
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public void setGrouping(boolean grouping) {
        this.grouping = grouping;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    /** The number typed, in plain form with a '.' and at least one decimal ("12.0", "1234.50"); "" when empty. */
    public String getText() {
        BigDecimal n = (BigDecimal) getTypedValue();
        return n == null ? "" : n.setScale(Math.max(decimals, 1), RoundingMode.HALF_UP).toPlainString();
    }

    @Override
    protected void display(Object value) {
        String text = "";
        if (value instanceof Number) {
            DecimalFormat f = new DecimalFormat();
            f.setGroupingUsed(grouping);
            f.setMinimumFractionDigits(decimals);
            f.setMaximumFractionDigits(decimals);
            text = f.format(new BigDecimal(value.toString()));
        } else if (value != null) {
            text = value.toString();
        }
        ((JTextField) editor).setText(text);
    }

    @Override
    public Object getTypedValue() {
        String s = ((JTextField) editor).getText().trim();
        if (s.isEmpty()) {
            return null;
        }
        BigDecimal n = new BigDecimal(VOModel.plainNumber(s)).setScale(decimals, RoundingMode.HALF_UP);
        if (n.doubleValue() < minValue) {
            throw new IllegalArgumentException(s + " < " + minValue);
        }
        return n;
    }
}
