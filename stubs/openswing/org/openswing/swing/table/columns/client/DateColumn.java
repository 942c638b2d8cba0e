/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.table.columns.client;

import java.text.SimpleDateFormat;
import javax.swing.SwingConstants;

/** A grid column showing dates as dd.MM.yyyy. */
public class DateColumn extends Column {

    public DateColumn() {
        super(SwingConstants.CENTER);
    }

    @Override
    public String format(Object value) {
        return value instanceof java.util.Date ? new SimpleDateFormat("dd.MM.yyyy").format(value) : super.format(value);
    }

    @Override
    public Class getFilterType() {
        return java.sql.Date.class;
    }
}
