package org.alrorex.sifarnici;

import java.awt.Frame;
import javax.swing.JDialog;

/**
 * Selection dialog that the screens keep as a field; they use none of its members.
 */
public class SelectujDialog extends JDialog {

    public SelectujDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
