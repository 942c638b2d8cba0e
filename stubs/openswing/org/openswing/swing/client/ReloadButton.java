/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

/** Loads the bound form or grid again. */
public class ReloadButton extends GenericButton {

    public ReloadButton() {
        super('r', "reload");
    }
}
