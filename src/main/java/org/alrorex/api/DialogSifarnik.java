package org.alrorex.api;

import java.awt.BorderLayout;
import java.awt.Frame;
import javax.swing.JDialog;
import javax.swing.JPanel;

/** A dialog that holds one lookup panel; the caller sizes, places and shows it. */
public class DialogSifarnik extends JDialog {

    public DialogSifarnik(Frame parent, boolean modal) {
        super(parent, modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public void setPanel(JPanel panel) {
        getContentPane().removeAll();
        getContentPane().add(panel, BorderLayout.CENTER);
    }
}
