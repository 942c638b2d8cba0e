/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.table.columns.client;

import javax.swing.JComponent;

/**
 * A grid column, added to GridControl.getColumnContainer() in display order. columnName is the
 * row VO's attribute; the subclasses decide how a value is shown.
 */
public class Column extends JComponent {

    private String columnName;
    private String headerColumnName;
    private int preferredWidth = 100;
    private boolean columnFilterable;
    private boolean columnSortable;
    private boolean columnVisible = true;
    private boolean editableOnEdit;
    private int textAlignment;

    protected Column(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getHeaderColumnName() {
        return headerColumnName == null ? columnName : headerColumnName;
    }

    public void setHeaderColumnName(String headerColumnName) {
        this.headerColumnName = headerColumnName;
    }

    public int getPreferredWidth() {
        return preferredWidth;
    }

    public void setPreferredWidth(int preferredWidth) {
        this.preferredWidth = preferredWidth;
    }

    public boolean isColumnFilterable() {
        return columnFilterable;
    }

    public void setColumnFilterable(boolean columnFilterable) {
        this.columnFilterable = columnFilterable;
    }

    public boolean isColumnSortable() {
        return columnSortable;
    }

    public void setColumnSortable(boolean columnSortable) {
        this.columnSortable = columnSortable;
    }

    public boolean isColumnVisible() {
        return columnVisible;
    }

    public void setColumnVisible(boolean columnVisible) {
        this.columnVisible = columnVisible;
    }

    public boolean isEditableOnEdit() {
        return editableOnEdit;
    }

    public void setEditableOnEdit(boolean editableOnEdit) {
        this.editableOnEdit = editableOnEdit;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    /** The cell text for a value. */
    public String format(Object value) {
        return value == null ? "" : value.toString();
    }

    /** The kind of value a filter on this column compares with: String, Integer, BigDecimal or java.sql.Date. */
    public Class getFilterType() {
        return String.class;
    }
}
