/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

/** Saves the bound form or grid. */
public class SaveButton extends GenericButton {

    public SaveButton() {
        super('s', "save");
    }
}
