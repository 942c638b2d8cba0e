/*
 * Opens the given component in a new window titled naslov. The window is built on the Swing event
 * thread, so callers on any thread can use it.
 */
package org.alrorex.api;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Shows a report viewer in its own window; callable from any thread. */
public class PogledStampaJasper {

    public void pogledStampa(Component pregled, String naslov) {
        SwingUtilities.invokeLater(() -> {
            JFrame prozor = new JFrame(naslov);
            prozor.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            prozor.getContentPane().add(pregled);
            Dimension ekran = Toolkit.getDefaultToolkit().getScreenSize();
            // The window takes four fifths of the screen each way, e.g. 1536 by 864 on a 1920 by
            // 1080 screen, and is then centred.
            prozor.setSize(ekran.width * 4 / 5, ekran.height * 4 / 5);
            prozor.setLocationRelativeTo(null);
            prozor.setVisible(true);
        });
    }
}
