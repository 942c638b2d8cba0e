/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.table.client;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.export.java.ExportOptions;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.ValueObject;

/** Callbacks a GridControl makes; a screen's controller overrides the ones it needs. */
public class GridController {

    /** After every reloadData. */
    public void loadDataCompleted(boolean error) {
    }

    public void doubleClick(int rowNumber, ValueObject persistentObject) {
    }

    /** The selected row changed (-1 = none). */
    public void rowChanged(int rowNumber) {
    }

    /** A cell's background; null = the grid's default. value is the row VO's raw attribute value. */
    public Color getBackgroundColor(int row, String attributeName, Object value) {
        return null;
    }

    /** A cell's font; null = defaultFont. */
    public Font getFont(int row, String attributeName, Object value, Font defaultFont) {
        return null;
    }

    /** Before the Export button writes the grid; element 0 of the options is the grid's GridExportOptions. */
    public void exportGrid(ExportOptions exportOptions) {
    }

    /** Before the grid goes to edit mode; false stops it. */
    public boolean beforeEditGrid(GridControl grid) {
        return true;
    }

    /** Saves the changed rows (old and new lists aligned by index). */
    public Response updateRecords(int[] rowNumbers, ArrayList oldPersistentObjects, ArrayList persistentObjects) throws Exception {
        return new ErrorResponse("Izmena nije podržana.");
    }

    public void afterEditGrid(GridControl grid) {
    }

    /** Before the selected rows are deleted; false stops it. */
    public boolean beforeDeleteGrid(GridControl grid) {
        return true;
    }

    /** Deletes the selected rows' VOs. */
    public Response deleteRecords(ArrayList persistentObjects) throws Exception {
        return new ErrorResponse("Brisanje nije podržano.");
    }

    /** After the deleted rows have left the grid. */
    public void afterDeleteGrid() {
    }
}
