/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

import javax.swing.JLabel;

/** A caption (also used as a status or timer label). */
public class LabelControl extends JLabel {

    public void setLabel(String label) {
        setText(label);
    }
}
