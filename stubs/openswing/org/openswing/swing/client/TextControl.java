/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/** A one-line text input bound to a String attribute. */
public class TextControl extends BaseInputControl {

    private int maxCharacters;

    public TextControl() {
        super(new JTextField(10), null);
        JTextField field = (JTextField) editor;
        field.addActionListener(e -> commit());
        passTabToKeyListeners();
        ((AbstractDocument) field.getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
                replace(fb, offset, 0, text, attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
                if (text != null && maxCharacters > 0) {
                    int room = maxCharacters - (fb.getDocument().getLength() - length);
                    text = text.substring(0, Math.max(0, Math.min(room, text.length())));
                }
                fb.replace(offset, length, text, attrs);
            }
        });
    }

    public void setMaxCharacters(int maxCharacters) {
        this.maxCharacters = maxCharacters;
    }

    public String getText() {
        return ((JTextField) editor).getText();
    }

    @Override
    protected void display(Object value) {
        ((JTextField) editor).setText(value == null ? "" : value.toString());
    }

    @Override
    public Object getTypedValue() {
        String s = getText();
        return s.isEmpty() ? null : s;
    }
}
