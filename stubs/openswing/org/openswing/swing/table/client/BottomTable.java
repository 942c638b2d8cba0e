/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.table.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.table.columns.client.Column;
import org.openswing.swing.table.java.GridDataLocator;

/**
 * The rows locked under a grid (the totals row), with the grid's columns. Its rows come from
 * their own locator on reload(); without a locator it stays empty.
 */
public class BottomTable {

    private final VOListTableModel model;
    private final JTable table;
    private GridDataLocator locator;
    private Class valueObjectType;

    public BottomTable(List<Column> columns, TableColumnModel columnModel) {
        model = new VOListTableModel(columns);
        table = new JTable(model, columnModel);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setTableHeader(null);
        table.setFocusable(false);
        table.setRowSelectionAllowed(false);
    }

    public JTable getTable() {
        return table;
    }

    public VOListTableModel getVOListTableModel() {
        return model;
    }

    public void setGridDataLocator(GridDataLocator locator, Class valueObjectType) {
        this.locator = locator;
        this.valueObjectType = valueObjectType;
    }

    public void clearData() {
        model.setRows(null);
    }

    /** Re-runs the bottom locator and shows its rows. */
    public void reload() {
        if (locator == null) {
            return;
        }
        Response res;
        try {
            res = locator.loadData(0, 0, new HashMap(), new ArrayList(), new ArrayList(), valueObjectType, new HashMap());
        } catch (RuntimeException ex) {
            res = new ErrorResponse(ex.toString());
        }
        if (res instanceof VOListResponse) {
            model.setRows(((VOListResponse) res).getRows());
        } else {
            model.setRows(null);
            Logger.getLogger(BottomTable.class.getName()).warning(String.valueOf(res));
        }
    }

    public void executeReload() {
        reload();
    }
}
