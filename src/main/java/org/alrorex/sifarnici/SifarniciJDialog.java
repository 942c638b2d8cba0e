package org.alrorex.sifarnici;

import java.awt.Component;
import java.awt.Frame;
import javax.swing.JDialog;

/**
 * Dialog with two slots, left and right, for lookup panels. Putting the same panel into both
 * slots leaves it in the one set last.
 */
public class SifarniciJDialog extends JDialog {

    public SifarniciJDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        jSplitPane1 = new javax.swing.JSplitPane();
        jSplitPane1.setLeftComponent(null);
        jSplitPane1.setRightComponent(null);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);
    }

    public void setLevo(Component levo) {
        if (jSplitPane1.getRightComponent() == levo) {
            jSplitPane1.setRightComponent(null);
        }
        jSplitPane1.setLeftComponent(levo);
    }

    public void setDesno(Component desno) {
        if (jSplitPane1.getLeftComponent() == desno) {
            jSplitPane1.setLeftComponent(null);
        }
        jSplitPane1.setRightComponent(desno);
    }

    // Variables declaration - do not modify
    private javax.swing.JSplitPane jSplitPane1;
    // End of variables declaration
}
