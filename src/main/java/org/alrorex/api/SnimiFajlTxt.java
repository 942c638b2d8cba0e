package org.alrorex.api;

import java.awt.Frame;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Holds the file chooser for saving a text file; callers use only getIzbor(). */
public class SnimiFajlTxt extends JDialog {

    private final JFileChooser izbor = new JFileChooser();

    public SnimiFajlTxt(Frame parent, boolean modal) {
        super(parent, modal);
        izbor.setFileFilter(new FileNameExtensionFilter("Tekst fajlovi (*.txt)", "txt"));
    }

    public JFileChooser getIzbor() {
        return izbor;
    }
}
