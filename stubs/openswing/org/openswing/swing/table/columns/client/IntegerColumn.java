/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.table.columns.client;

import javax.swing.SwingConstants;

/** A grid column showing whole numbers (ids, codes). */
public class IntegerColumn extends Column {

    public IntegerColumn() {
        super(SwingConstants.RIGHT);
    }

    @Override
    public Class getFilterType() {
        return Integer.class;
    }
}
