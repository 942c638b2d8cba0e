/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.table.columns.client;

import javax.swing.SwingConstants;

/** A grid column showing text. */
public class TextColumn extends Column {

    public TextColumn() {
        super(SwingConstants.LEFT);
    }
}
