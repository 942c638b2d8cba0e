/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.table.client;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import javax.swing.table.AbstractTableModel;
import org.openswing.swing.form.client.VOModel;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.table.columns.client.Column;

/**
 * A grid's rows: one value object per row; column i is the i-th column added to the grid's column
 * container (hidden ones included) and reads the VO attribute of that column's name.
 */
public class VOListTableModel extends AbstractTableModel {

    private final List<Column> columns;
    private final ArrayList rows = new ArrayList();
    private boolean editing;
    private final TreeSet<Integer> changedRows = new TreeSet<>();

    public VOListTableModel(List<Column> columns) {
        this.columns = columns;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int column) {
        return columns.get(column).getHeaderColumnName();
    }

    public ValueObject getObjectForRow(int row) {
        return (ValueObject) rows.get(row);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return VOModel.read(rows.get(row), columns.get(column).getColumnName());
    }

    /** Writes into the row's VO (converted to the attribute's type) and repaints the cell. */
    @Override
    public void setValueAt(Object value, int row, int column) {
        VOModel.write(rows.get(row), columns.get(column).getColumnName(), value);
        if (editing) {
            changedRows.add(row);
        }
        fireTableCellUpdated(row, column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return editing && columns.get(column).isEditableOnEdit();
    }

    /** Grid edit mode: editableOnEdit cells accept input and changed rows are remembered. */
    public void setEditing(boolean editing) {
        this.editing = editing;
        changedRows.clear();
    }

    public int[] getChangedRows() {
        return changedRows.stream().mapToInt(Integer::intValue).toArray();
    }

    public List getRows() {
        return rows;
    }

    public void setRows(List newRows) {
        rows.clear();
        if (newRows != null) {
            rows.addAll(newRows);
        }
        fireTableDataChanged();
    }

    public void removeRow(int row) {
        rows.remove(row);
        fireTableRowsDeleted(row, row);
    }
}
