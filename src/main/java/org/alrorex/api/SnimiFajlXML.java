package org.alrorex.api;

import java.awt.Frame;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Holds the file chooser for saving an XML file; callers use only getIzbor(). */
public class SnimiFajlXML extends JDialog {

    private final JFileChooser izbor = new JFileChooser();

    public SnimiFajlXML(Frame parent, boolean modal) {
        super(parent, modal);
        izbor.setFileFilter(new FileNameExtensionFilter("XML fajlovi (*.xml)", "xml"));
    }

    public JFileChooser getIzbor() {
        return izbor;
    }
}
