/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A multi-line text input bound to a String attribute. */
public class TextAreaControl extends BaseInputControl {

    public TextAreaControl() {
        super(new JTextArea(3, 20), null);
        remove(0);
        add(new JScrollPane(editor));
        ((JTextArea) editor).setLineWrap(true);
        ((JTextArea) editor).setWrapStyleWord(true);
    }

    @Override
    protected void display(Object value) {
        ((JTextArea) editor).setText(value == null ? "" : value.toString());
    }

    @Override
    public Object getTypedValue() {
        String s = ((JTextArea) editor).getText();
        return s.isEmpty() ? null : s;
    }
}
