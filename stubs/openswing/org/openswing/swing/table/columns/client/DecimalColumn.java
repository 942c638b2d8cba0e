/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.table.columns.client;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import javax.swing.SwingConstants;

/** A grid column showing amounts with a fixed number of decimals, optionally grouped. */
public class DecimalColumn extends Column {

    private int decimals;
    private boolean grouping;

    public DecimalColumn() {
        super(SwingConstants.RIGHT);
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public void setGrouping(boolean grouping) {
        this.grouping = grouping;
    }

    @Override
    public String format(Object value) {
        if (!(value instanceof Number)) {
            return super.format(value);
        }
        DecimalFormat f = new DecimalFormat();
        f.setGroupingUsed(grouping);
        f.setMinimumFractionDigits(decimals);
        f.setMaximumFractionDigits(decimals);
        return f.format(new BigDecimal(value.toString()));
    }

    @Override
    public Class getFilterType() {
        return BigDecimal.class;
    }
}
