package org.alrorex.api;

import java.awt.BorderLayout;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A "please wait" window that never blocks: the long work runs right after showDialog() on the
 * same thread, often the event thread, so the window is painted at once.
 */
public class WaitDialog {

    private static JWindow prozor;
    private static final JLabel poruka = new JLabel("Sačekajte...", SwingConstants.CENTER);

    public static void setPoruka(String tekst) {
        naEdt(() -> poruka.setText(tekst));
    }

    public static void showDialog() {
        naEdt(() -> {
            if (prozor == null) {
                prozor = new JWindow();
                poruka.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
                        BorderFactory.createEmptyBorder(20, 40, 20, 40)));
                prozor.getContentPane().add(poruka, BorderLayout.CENTER);
            }
            prozor.pack();
            prozor.setLocationRelativeTo(null);
            prozor.setAlwaysOnTop(true);
            prozor.setVisible(true);
            ((JComponent) prozor.getContentPane()).paintImmediately(0, 0, prozor.getWidth(), prozor.getHeight());
        });
    }

    /** Hides the window; safe to call when it is not shown. */
    public static void hideDialog() {
        naEdt(() -> {
            if (prozor != null) {
                prozor.setVisible(false);
            }
        });
    }

    private static void naEdt(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
