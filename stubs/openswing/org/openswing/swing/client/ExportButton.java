/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

/** Exports the rows of the bound grid. */
public class ExportButton extends GenericButton {

    public ExportButton() {
        super('o', "export");
    }
}
