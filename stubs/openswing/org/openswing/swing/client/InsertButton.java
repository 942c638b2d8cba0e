/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

/** Starts a new record in the form it is bound to. */
public class InsertButton extends GenericButton {

    public InsertButton() {
        super('+', "insert");
    }
}
