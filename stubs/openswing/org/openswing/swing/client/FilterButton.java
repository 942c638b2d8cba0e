/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

/** Opens the filter of the bound grid. */
public class FilterButton extends GenericButton {

    public FilterButton() {
        super('f', "filter");
    }
}
