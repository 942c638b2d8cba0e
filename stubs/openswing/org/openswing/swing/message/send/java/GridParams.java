/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.message.send.java;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The grid's load request: filters (attribute -> FilterWhereClause[2]) and sort (attributes, "ASC"/"DESC"). */
public class GridParams {

    private final Map filteredColumns;
    private final ArrayList currentSortedColumns;
    private final ArrayList currentSortedVersusColumns;

    /**
     * The action, start index and other grid params are ignored here; OpenSwing's GridParams keeps
     * them and returns them through its getters.
     */
    public GridParams(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns,
            ArrayList currentSortedVersusColumns, Map otherGridParams) {
        this.filteredColumns = filteredColumns == null ? new HashMap() : filteredColumns;
        this.currentSortedColumns = currentSortedColumns == null ? new ArrayList() : currentSortedColumns;
        this.currentSortedVersusColumns = currentSortedVersusColumns == null ? new ArrayList() : currentSortedVersusColumns;
    }

    public Map getFilteredColumns() {
        return filteredColumns;
    }

    public ArrayList getCurrentSortedColumns() {
        return currentSortedColumns;
    }

    public ArrayList getCurrentSortedVersusColumns() {
        return currentSortedVersusColumns;
    }
}
