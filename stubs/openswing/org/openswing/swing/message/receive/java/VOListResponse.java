/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.message.receive.java;

import java.util.ArrayList;
import java.util.List;

/** A successful data callback with a list of rows. */
public class VOListResponse implements Response {

    private final List rows;

    public VOListResponse(List rows, boolean moreRows, int resultSetLength) {
        this.rows = rows == null ? new ArrayList() : rows;
    }

    public List getRows() {
        return rows;
    }

    @Override
    public boolean isError() {
        return false;
    }
}
