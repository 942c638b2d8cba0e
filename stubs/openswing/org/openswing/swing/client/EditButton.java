/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

/** Puts the bound form or grid into edit mode. */
public class EditButton extends GenericButton {

    public EditButton() {
        super('e', "edit");
    }
}
