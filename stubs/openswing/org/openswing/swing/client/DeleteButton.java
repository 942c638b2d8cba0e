/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

/** Deletes the current record or the selected grid rows. */
public class DeleteButton extends GenericButton {

    public DeleteButton() {
        super('x', "delete");
    }
}
