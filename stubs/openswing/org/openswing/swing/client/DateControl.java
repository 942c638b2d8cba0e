/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * A date input typed over a dd.MM.yyyy mask (dd.MM.yy without the century). Its value is a
 * java.sql.Date. It also works outside a Form (getDate/setDate).
 */
public class DateControl extends BaseInputControl {

    private String pattern = "dd.MM.yyyy";

    public DateControl() {
        super(new JFormattedTextField(), null);
        JFormattedTextField field = (JFormattedTextField) editor;
        field.setColumns(8);
        field.setFocusLostBehavior(JFormattedTextField.PERSIST);
        field.addActionListener(e -> commit());
        // Typing starts at the first position of the mask.
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                field.setCaretPosition(0);
            }
        });
        setShowCentury(true);
    }

    public void setShowCentury(boolean showCentury) {
        Object shown = getTypedDate();
        pattern = showCentury ? "dd.MM.yyyy" : "dd.MM.yy";
        try {
            MaskFormatter mask = new MaskFormatter(pattern.replaceAll("[dMy]", "#"));
            mask.setPlaceholderCharacter('_');
            ((JFormattedTextField) editor).setFormatterFactory(new DefaultFormatterFactory(mask));
        } catch (ParseException ex) {
            throw new IllegalStateException(ex);
        }
        setValue(shown);
    }

    public void setTextAlignment(int alignment) {
        ((JFormattedTextField) editor).setHorizontalAlignment(alignment);
    }

    /** The date typed, or null when the field is empty or not a valid date. */
    public Date getDate() {
        return getTypedDate();
    }

    public void setDate(Date date) {
        setValue(date);
    }

    @Override
    protected void display(Object value) {
        ((JFormattedTextField) editor).setValue(value instanceof Date ? new SimpleDateFormat(pattern).format((Date) value) : null);
    }

    @Override
    public Object getTypedValue() {
        String text = ((JFormattedTextField) editor).getText();
        if (!text.matches(".*\\d.*")) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        try {
            return new java.sql.Date(f.parse(text).getTime());
        } catch (ParseException ex) {
            throw new IllegalArgumentException(text);
        }
    }

    private Date getTypedDate() {
        try {
            return (Date) getTypedValue();
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
}
