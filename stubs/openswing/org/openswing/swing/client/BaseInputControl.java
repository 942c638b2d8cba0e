/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;
import org.openswing.swing.form.client.Form;

/**
 * An input control bound to the attribute attributeName of its Form's value object. User input
 * is committed on Enter and on focus lost (through the form's validateControl); setValue only
 * shows a value. Key and focus listeners, the tooltip and focus requests go to the inner editor.
 */
public abstract class BaseInputControl extends JPanel {

    protected final JComponent editor;
    private String attributeName;
    private boolean required;
    private boolean enabledOnInsert = true;
    private boolean enabledOnEdit = true;
    private boolean canCopy = true;
    private boolean dirty;
    private boolean showing;
    private boolean focusRequested;
    /** Moves the focus on after a Tab that no key listener answered by asking for the focus; kept as the editor's last key listener. */
    private final KeyListener tabMover = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_TAB) {
                focusRequested = false;
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_TAB && !focusRequested && !e.isConsumed()) {
                if (e.isShiftDown()) {
                    editor.transferFocusBackward();
                } else {
                    editor.transferFocus();
                }
            }
        }
    };

    protected BaseInputControl(JComponent editor, JComponent view) {
        super(new BorderLayout());
        this.editor = editor;
        add(view == null ? editor : view, BorderLayout.CENTER);
        editor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (!e.isTemporary()) {
                    commit();
                }
            }
        });
        if (editor instanceof JTextComponent) {
            ((JTextComponent) editor).getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    edited();
                }

                public void removeUpdate(DocumentEvent e) {
                    edited();
                }

                public void changedUpdate(DocumentEvent e) {
                }
            });
        }
    }

    /** Tab reaches the key listeners (Swing would take it for focus traversal first); the focus moves on after them. */
    protected void passTabToKeyListeners() {
        editor.setFocusTraversalKeysEnabled(false);
        editor.addKeyListener(tabMover);
    }

    /** Shows a value (display only: neither the VO nor validateControl is involved). */
    public void setValue(Object value) {
        showing = true;
        try {
            display(value);
        } finally {
            showing = false;
            dirty = false;
        }
    }

    /** Puts a value into the editor. */
    protected abstract void display(Object value);

    /** The value typed or chosen; IllegalArgumentException when the input is not valid. */
    public abstract Object getTypedValue();

    /** Marks a user change, to be committed. */
    protected void edited() {
        if (!showing) {
            dirty = true;
        }
    }

    /** A choice was made (combos): it goes to the form at once, even when made by code. */
    protected void chosen() {
        dirty = true;
        commit();
    }

    /** True while setValue is showing a value. */
    protected boolean isShowingValue() {
        return showing;
    }

    /** Hands a pending user change to the form (validateControl, then the VO). */
    public void commit() {
        Form form = (Form) SwingUtilities.getAncestorOfClass(Form.class, this);
        if (dirty && form != null && attributeName != null) {
            dirty = false;
            form.commitControl(this);
        }
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isEnabledOnInsert() {
        return enabledOnInsert;
    }

    public void setEnabledOnInsert(boolean enabledOnInsert) {
        this.enabledOnInsert = enabledOnInsert;
    }

    public boolean isEnabledOnEdit() {
        return enabledOnEdit;
    }

    public void setEnabledOnEdit(boolean enabledOnEdit) {
        this.enabledOnEdit = enabledOnEdit;
    }

    public boolean isCanCopy() {
        return canCopy;
    }

    public void setCanCopy(boolean canCopy) {
        this.canCopy = canCopy;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (editor != null) {
            editor.setEnabled(enabled);
        }
    }

    @Override
    public void setToolTipText(String text) {
        super.setToolTipText(text);
        if (editor != null) {
            editor.setToolTipText(text);
        }
    }

    @Override
    public synchronized void addKeyListener(KeyListener l) {
        if (editor == null) {
            super.addKeyListener(l);
        } else {
            boolean tab = Arrays.asList(editor.getKeyListeners()).contains(tabMover);
            editor.removeKeyListener(tabMover);
            editor.addKeyListener(l);
            if (tab) {
                editor.addKeyListener(tabMover);
            }
        }
    }

    @Override
    public synchronized void addFocusListener(FocusListener l) {
        if (editor == null) {
            super.addFocusListener(l);
        } else {
            editor.addFocusListener(l);
        }
    }

    @Override
    public void requestFocus() {
        focusRequested = true;
        editor.requestFocus();
    }

    @Override
    public boolean requestFocusInWindow() {
        return editor.requestFocusInWindow();
    }
}
