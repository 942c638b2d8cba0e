package org.alrorex.api;

import java.awt.Component;
import java.awt.GridBagLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/** A "loading" message with a running count of seconds, shown in a tab while its table is built. */
public class PostaviTimer {

    private final JLabel labela = new JLabel();
    private final JPanel poruka = new JPanel(new GridBagLayout());
    private final Timer timer;
    private int sekundi;

    public PostaviTimer() {
        poruka.add(labela);
        timer = new Timer(1000, e -> prikazi(++sekundi));
        prikazi(0);
    }

    private void prikazi(int s) {
        labela.setText(String.format("Učitavam podatke... %02d:%02d", s / 60, s % 60));
    }

    public void postaviTimer() {
        timer.start();
    }

    /** Stops the count; safe to call more than once. */
    public void zaustaviTimer() {
        timer.stop();
    }

    public Component getPoruka() {
        return poruka;
    }
}
