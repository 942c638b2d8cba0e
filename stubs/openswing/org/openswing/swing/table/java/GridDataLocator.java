/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.table.java;

import java.util.ArrayList;
import java.util.Map;
import org.openswing.swing.message.receive.java.Response;

/** Supplies a grid's rows. filteredColumns: attribute -> FilterWhereClause[2]. */
public interface GridDataLocator {

    Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns,
            ArrayList currentSortedVersusColumns, Class valueObjectType, Map otherGridParams);
}
