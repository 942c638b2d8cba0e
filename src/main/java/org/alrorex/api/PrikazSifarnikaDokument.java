package org.alrorex.api;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows a lookup panel in a modal dialog; the panel's callback closes it with
 * skloniPrikazSifarnik().
 */
public class PrikazSifarnikaDokument {

    private JDialog dialog;

    /** The panel at the right edge of the screen, as tall as the screen less 125 pixels. */
    public void prikaziSifarnik(Component parent, JPanel panel, String naslov) {
        napravi(parent, panel, naslov);
        Rectangle ekran = dialog.getGraphicsConfiguration().getBounds();
        int sirina = Math.min(dialog.getWidth(), ekran.width);
        dialog.setBounds(ekran.x + ekran.width - sirina, ekran.y, sirina, ekran.height - 125);
        dialog.setVisible(true);
    }

    /** The panel in the middle of the screen. */
    public void prikazSredinaDialog(JPanel panel, String naslov) {
        napravi(null, panel, naslov);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    /** Hides and disposes the dialog; safe when none is shown. */
    public void skloniPrikazSifarnik() {
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
        }
    }

    private void napravi(Component parent, JPanel panel, String naslov) {
        dialog = new JDialog(parent == null ? null : SwingUtilities.getWindowAncestor(parent), naslov, Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.getContentPane().add(panel);
        dialog.pack();
    }
}
