/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

import java.awt.Insets;
import javax.swing.JButton;

/** A toolbar button of a form or grid; the form or grid it is bound to adds the action. */
public class GenericButton extends JButton {

    public GenericButton(String text, String toolTip) {
        super(text);
        setToolTipText(toolTip);
        setMargin(new Insets(1, 2, 1, 2));
        setFont(getFont().deriveFont(11f));
        setFocusable(false);
    }
}
