/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

/** Starts a new record copied from the current one. */
public class CopyButton extends GenericButton {

    public CopyButton() {
        super('c', "copy");
    }
}
