/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import org.openswing.swing.export.java.ExportOptions;
import org.openswing.swing.export.java.GridExportOptions;
import org.openswing.swing.form.client.VOModel;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.message.send.java.FilterWhereClause;
import org.openswing.swing.table.client.BottomTable;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.client.VOListTableModel;
import org.openswing.swing.table.columns.client.ButtonColumn;
import org.openswing.swing.table.columns.client.Column;
import org.openswing.swing.table.java.GridDataLocator;
import org.openswing.swing.util.java.Consts;

/**
 * A table of value objects (one per row) loaded through a GridDataLocator, with the columns added
 * to getColumnContainer(), optional locked rows at the bottom (totals) with their own locator,
 * and the controller's callbacks for selection, double click, colours, edit, delete and export.
 */
public class GridControl extends JPanel {

    private final List<Column> columns = new ArrayList<>();
    private final JPanel columnContainer = new JPanel();
    private final VOListTableModel model = new VOListTableModel(columns);
    private final DefaultTableColumnModel columnModel = new DefaultTableColumnModel();
    private final JTable table = new JTable(model, columnModel);
    private final BottomTable bottom = new BottomTable(columns, columnModel);
    private final JScrollPane bottomScroll = new JScrollPane(bottom.getTable(),
            JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    private GridController controller = new GridController();
    private GridController bottomController = new GridController();
    private GridDataLocator locator;
    private String valueObjectClassName;
    private boolean autoLoadData = true;
    private boolean autoLoaded;
    private boolean orderWithLoadData = true;
    private int lockedRowsOnBottom;
    private int mode = Consts.READONLY;
    private List oldRows;
    private Map filters = new HashMap();
    private final ArrayList sortColumns = new ArrayList();
    private final ArrayList sortVersus = new ArrayList();
    private int lastRow = -1;
    private boolean quiet;
    private AbstractButton editButton, saveButton, deleteButton, reloadButton, filterButton, exportButton;

    public GridControl() {
        super(new BorderLayout());
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setFillsViewportHeight(true);
        JScrollPane scroll = new JScrollPane(table);
        add(scroll, BorderLayout.CENTER);
        bottomScroll.setVisible(false);
        add(bottomScroll, BorderLayout.SOUTH);
        scroll.getViewport().addChangeListener(e -> bottomScroll.getViewport().setViewPosition(
                new Point(scroll.getViewport().getViewPosition().x, 0)));
        columnContainer.addContainerListener(new ContainerListener() {
            public void componentAdded(ContainerEvent e) {
                buildColumns();
            }

            public void componentRemoved(ContainerEvent e) {
                buildColumns();
            }
        });
        table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && !quiet && table.getSelectedRow() != lastRow) {
                lastRow = table.getSelectedRow();
                controller.rowChanged(lastRow);
            }
        });
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                int col = table.columnAtPoint(e.getPoint());
                if (row < 0 || col < 0) {
                    return;
                }
                Column c = columns.get(table.convertColumnIndexToModel(col));
                if (c instanceof ButtonColumn) {
                    ((ButtonColumn) c).fireClicked(row);
                } else if (e.getClickCount() == 2) {
                    controller.doubleClick(row, model.getObjectForRow(row));
                }
            }
        });
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int col = table.columnAtPoint(e.getPoint());
                if (col >= 0 && mode == Consts.READONLY) {
                    sortBy(columns.get(table.convertColumnIndexToModel(col)));
                }
            }
        });
        refreshButtons();
    }

    public void setController(GridController controller) {
        this.controller = controller == null ? new GridController() : controller;
    }

    public void setGridDataLocator(GridDataLocator locator) {
        this.locator = locator;
    }

    public void setValueObjectClassName(String valueObjectClassName) {
        this.valueObjectClassName = valueObjectClassName;
    }

    public void setAutoLoadData(boolean autoLoadData) {
        this.autoLoadData = autoLoadData;
    }

    /** false: a header click sorts the loaded rows; true: it loads them again with the sort. */
    public void setOrderWithLoadData(boolean orderWithLoadData) {
        this.orderWithLoadData = orderWithLoadData;
    }

    public void setLockedRowsOnBottom(int rows) {
        lockedRowsOnBottom = rows;
        int h = Math.max(rows, 1) * bottom.getTable().getRowHeight() + 3;
        bottomScroll.setPreferredSize(new Dimension(10, h));
    }

    public void setBottomGridDataLocator(GridDataLocator bottomLocator) {
        bottom.setGridDataLocator(bottomLocator, valueObjectClass());
        bottomScroll.setVisible(bottomLocator != null);
        if (lockedRowsOnBottom == 0) {
            setLockedRowsOnBottom(1);
        }
    }

    public void setBottomGridController(GridController bottomController) {
        this.bottomController = bottomController == null ? new GridController() : bottomController;
    }

    /** The columns are added here in display order. */
    public Container getColumnContainer() {
        return columnContainer;
    }

    public VOListTableModel getVOListTableModel() {
        return model;
    }

    /** The locked bottom rows (a table with no rows when no bottom locator was set). */
    public BottomTable getBottomTable() {
        return bottom;
    }

    public int getSelectedRow() {
        return table.getSelectedRow();
    }

    /** Selects rows; -1 (or an empty grid) clears the selection, a row past the end selects the last one. */
    public void setRowSelectionInterval(int first, int last) {
        onEdt(() -> {
            int n = model.getRowCount();
            if (first < 0 || n == 0) {
                table.clearSelection();
            } else {
                int r = Math.min(first, n - 1);
                table.setRowSelectionInterval(r, Math.min(Math.max(last, r), n - 1));
                table.scrollRectToVisible(table.getCellRect(r, 0, true));
            }
        });
    }

    /** Empties the grid and its locked bottom rows. */
    public void clearData() {
        onEdt(() -> {
            setRows(null);
            bottom.clearData();
        });
    }

    /** Loads the rows through the locator, then the bottom rows, then calls loadDataCompleted. */
    public void reloadData() {
        onEdt(() -> {
            setMode(Consts.READONLY);
            boolean ok = fetch();
            bottom.reload();
            controller.loadDataCompleted(!ok);
        });
    }

    /** Loads the rows again and selects the one whose pk attributes equal those of vo (after a form save). */
    public void reloadAndSelect(Set pkAttributes, Object vo) {
        onEdt(() -> {
            int before = lastRow;
            quiet = true;
            try {
                fetch();
                for (int i = 0; i < model.getRowCount() && pkAttributes != null; i++) {
                    boolean match = true;
                    for (Object a : pkAttributes) {
                        match = match && same(VOModel.read(model.getObjectForRow(i), (String) a), VOModel.read(vo, (String) a));
                    }
                    if (match) {
                        table.setRowSelectionInterval(i, i);
                        break;
                    }
                }
                lastRow = table.getSelectedRow();
            } finally {
                quiet = false;
            }
            bottom.reload();
            if (lastRow != before) {
                controller.rowChanged(lastRow);
            }
        });
    }

    /** READONLY ends grid editing and puts back the values the rows had before it. */
    public void setMode(int newMode) {
        if (newMode == Consts.READONLY && mode == Consts.EDIT) {
            if (table.isEditing()) {
                table.getCellEditor().cancelCellEditing();
            }
            int row = table.getSelectedRow();
            setRows(oldRows);
            quietSelect(row);
        }
        if (newMode != Consts.EDIT) {
            model.setEditing(false);
            oldRows = null;
        }
        mode = newMode;
        refreshButtons();
    }

    public void setNavBar(NavigatorBar navBar) {
        navBar.setGrid(this);
    }

    public void setEditButton(AbstractButton button) {
        editButton = bind(button, () -> {
            int row = getSelectedRow();
            if (mode == Consts.READONLY && row >= 0 && controller.beforeEditGrid(this)) {
                oldRows = new ArrayList();
                for (Object vo : model.getRows()) {
                    oldRows.add(copyOf((ValueObject) vo));
                }
                model.setEditing(true);
                mode = Consts.EDIT;
                refreshButtons();
            }
        });
    }

    public void setSaveButton(AbstractButton button) {
        saveButton = bind(button, this::saveEdits);
    }

    public void setDeleteButton(AbstractButton button) {
        deleteButton = bind(button, this::deleteSelected);
    }

    public void setReloadButton(AbstractButton button) {
        reloadButton = bind(button, () -> {
            clearData();
            reloadData();
        });
    }

    public void setFilterButton(AbstractButton button) {
        filterButton = bind(button, this::editFilters);
    }

    public void setExportButton(AbstractButton button) {
        exportButton = bind(button, this::export);
    }

    @Override
    public void requestFocus() {
        table.requestFocus();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (autoLoadData && !autoLoaded) {
            autoLoaded = true;
            SwingUtilities.invokeLater(this::reloadData);
        }
    }

    private void saveEdits() {
        if (mode != Consts.EDIT || table.isEditing() && !table.getCellEditor().stopCellEditing()) {
            return;
        }
        int[] changed = model.getChangedRows();
        if (changed.length > 0) {
            ArrayList olds = new ArrayList();
            ArrayList news = new ArrayList();
            for (int r : changed) {
                olds.add(oldRows.get(r));
                news.add(model.getObjectForRow(r));
            }
            Response res;
            try {
                res = controller.updateRecords(changed, olds, news);
            } catch (Exception ex) {
                res = new ErrorResponse(ex.getMessage());
            }
            if (res == null || res.isError()) {
                showError(res);
                return;
            }
        }
        model.setEditing(false);
        oldRows = null;
        mode = Consts.READONLY;
        refreshButtons();
        if (changed.length > 0) {
            controller.afterEditGrid(this);
        }
    }

    private void deleteSelected() {
        int row = getSelectedRow();
        if (mode != Consts.READONLY || row < 0 || !controller.beforeDeleteGrid(this)) {
            return;
        }
        ArrayList vos = new ArrayList();
        vos.add(model.getObjectForRow(row));
        Response res;
        try {
            res = controller.deleteRecords(vos);
        } catch (Exception ex) {
            res = new ErrorResponse(ex.getMessage());
        }
        if (res == null || res.isError()) {
            showError(res);
            return;
        }
        quiet = true;
        try {
            model.removeRow(row);
            table.clearSelection();
            lastRow = -1;
        } finally {
            quiet = false;
        }
        bottom.reload();
        controller.afterDeleteGrid();
    }

    /** Asks for the filter of each filterable column (text: contains; others: from/to) and loads again. */
    private void editFilters() {
        List<Column> filterable = new ArrayList<>();
        JPanel panel = new JPanel(new GridLayout(0, 3, 4, 2));
        List<JTextField[]> fields = new ArrayList<>();
        for (Column c : columns) {
            if (c.isColumnFilterable()) {
                FilterWhereClause[] old = (FilterWhereClause[]) filters.get(c.getColumnName());
                JTextField[] f = {new JTextField(shown(c, old, 0), 10), new JTextField(shown(c, old, 1), 10)};
                f[1].setEnabled(c.getFilterType() != String.class);
                panel.add(new JLabel(c.getHeaderColumnName()));
                panel.add(f[0]);
                panel.add(f[1]);
                filterable.add(c);
                fields.add(f);
            }
        }
        if (filterable.isEmpty() || JOptionPane.showConfirmDialog(this, panel, "Filter (od / do, tekst: sadrži)",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        Map m = new HashMap();
        try {
            for (int i = 0; i < filterable.size(); i++) {
                Column c = filterable.get(i);
                String a = c.getColumnName();
                String from = fields.get(i)[0].getText().trim();
                String to = fields.get(i)[1].getText().trim();
                FilterWhereClause[] w = new FilterWhereClause[2];
                if (c.getFilterType() == String.class) {
                    w[0] = from.isEmpty() ? null : new FilterWhereClause(a, "like", from);
                } else if (!from.isEmpty() && from.equals(to)) {
                    w[0] = new FilterWhereClause(a, "=", VOModel.convert(from, c.getFilterType()));
                } else {
                    w[0] = from.isEmpty() ? null : new FilterWhereClause(a, ">=", VOModel.convert(from, c.getFilterType()));
                    w[1] = to.isEmpty() ? null : new FilterWhereClause(a, "<=", VOModel.convert(to, c.getFilterType()));
                }
                if (w[0] != null || w[1] != null) {
                    m.put(a, w);
                }
            }
        } catch (RuntimeException ex) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        filters = m;
        clearData();
        reloadData();
    }

    private static String shown(Column c, FilterWhereClause[] w, int i) {
        if (w == null) {
            return "";
        }
        FilterWhereClause f = i == 1 && w[1] == null && w[0] != null && "=".equals(w[0].getOperator()) ? w[0] : w[i];
        return f == null ? "" : c.getFilterType() == String.class ? String.valueOf(f.getValue()) : c.format(f.getValue());
    }

    /** exportGrid sets the title; the visible columns and rows are written to a CSV file. */
    private void export() {
        ExportOptions opts = new ExportOptions();
        GridExportOptions gridOpts = new GridExportOptions();
        opts.getComponentsExportOptions().add(gridOpts);
        controller.exportGrid(opts);
        // The file written is always a semicolon-separated CSV. OpenSwing's grid export instead
        // lets the user pick a format such as XLS or PDF. This stub offers no format choice and
        // reads only the title from the options that exportGrid filled.
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File("export.csv"));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            writeCsv(chooser.getSelectedFile(), gridOpts.getTitle());
        } catch (Exception ex) {
            showError(new ErrorResponse(ex.toString()));
        }
    }

    /** The title lines, then the visible columns' headers and the rows, separated by ';'. */
    private void writeCsv(File file, String title) throws java.io.IOException {
        try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8.name())) {
            out.print('\uFEFF');
            if (title != null) {
                for (String line : title.split("\n")) {
                    out.println(csv(line.trim()));
                }
            }
            List<Column> shown = new ArrayList<>();
            for (Column c : columns) {
                if (c.isColumnVisible()) {
                    shown.add(c);
                }
            }
            List<String> cells = new ArrayList<>();
            for (Column c : shown) {
                cells.add(csv(c.getHeaderColumnName()));
            }
            out.println(String.join(";", cells));
            for (int r = 0; r < model.getRowCount(); r++) {
                cells.clear();
                for (Column c : shown) {
                    cells.add(csv(c.format(VOModel.read(model.getObjectForRow(r), c.getColumnName()))));
                }
                out.println(String.join(";", cells));
            }
        }
    }

    private static String csv(String s) {
        return s.matches("(?s).*[;\"\n].*") ? "\"" + s.replace("\"", "\"\"") + "\"" : s;
    }

    /** A header click: ascending, then descending, then unsorted. */
    private void sortBy(Column c) {
        if (!c.isColumnSortable()) {
            return;
        }
        String attr = c.getColumnName();
        String versus = sortColumns.contains(attr) ? ("ASC".equals(sortVersus.get(0)) ? "DESC" : null) : "ASC";
        sortColumns.clear();
        sortVersus.clear();
        if (versus != null) {
            sortColumns.add(attr);
            sortVersus.add(versus);
        }
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn tc = columnModel.getColumn(i);
            Column col = columns.get(tc.getModelIndex());
            tc.setHeaderValue(col.getHeaderColumnName() + (col == c && versus != null ? ("ASC".equals(versus) ? " \u25b2" : " \u25bc") : ""));
        }
        table.getTableHeader().repaint();
        if (orderWithLoadData) {
            reloadData();
        } else if (versus != null) {
            Object selected = getSelectedRow() < 0 ? null : model.getObjectForRow(getSelectedRow());
            List rows = new ArrayList(model.getRows());
            sort(rows);
            setRows(rows);
            quietSelect(rows.indexOf(selected));
        }
    }

    private void sort(List rows) {
        if (sortColumns.isEmpty()) {
            return;
        }
        String attr = (String) sortColumns.get(0);
        int sign = "DESC".equals(sortVersus.get(0)) ? -1 : 1;
        rows.sort((x, y) -> {
            Object a = VOModel.read(x, attr);
            Object b = VOModel.read(y, attr);
            if (a == null || b == null) {
                return a == b ? 0 : a == null ? 1 : -1;
            }
            if (a instanceof Number && b instanceof Number) {
                return sign * new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
            }
            return sign * (a instanceof Comparable && a.getClass() == b.getClass()
                    ? ((Comparable) a).compareTo(b) : a.toString().compareTo(b.toString()));
        });
    }

    /** Runs the locator; false on an error (the grid is then empty). */
    private boolean fetch() {
        if (locator == null) {
            return true;
        }
        Response res;
        try {
            res = locator.loadData(0, 0, filters, sortColumns, sortVersus, valueObjectClass(), new HashMap());
        } catch (RuntimeException ex) {
            res = new ErrorResponse(ex.toString());
        }
        if (!(res instanceof VOListResponse)) {
            Logger.getLogger(GridControl.class.getName()).warning(String.valueOf(res));
            setRows(null);
            return false;
        }
        List rows = new ArrayList(((VOListResponse) res).getRows());
        sort(rows);
        setRows(rows);
        return true;
    }

    /** Replaces the rows without reporting the selection that the table drops. */
    private void setRows(List rows) {
        quiet = true;
        try {
            model.setRows(rows);
            lastRow = -1;
        } finally {
            quiet = false;
        }
    }

    private void quietSelect(int row) {
        if (row >= 0 && row < model.getRowCount()) {
            quiet = true;
            try {
                table.setRowSelectionInterval(row, row);
                lastRow = row;
            } finally {
                quiet = false;
            }
        }
    }

    private void buildColumns() {
        columns.clear();
        for (Component c : columnContainer.getComponents()) {
            if (c instanceof Column) {
                columns.add((Column) c);
            }
        }
        while (columnModel.getColumnCount() > 0) {
            columnModel.removeColumn(columnModel.getColumn(0));
        }
        for (int i = 0; i < columns.size(); i++) {
            Column c = columns.get(i);
            if (c.isColumnVisible()) {
                TableColumn tc = new TableColumn(i, c.getPreferredWidth(), new Renderer(), new Editor(c));
                tc.setHeaderValue(c.getHeaderColumnName());
                columnModel.addColumn(tc);
            }
        }
        model.fireTableStructureChanged();
        bottom.getVOListTableModel().fireTableStructureChanged();
    }

    private void refreshButtons() {
        boolean view = mode == Consts.READONLY;
        for (AbstractButton b : new AbstractButton[]{editButton, deleteButton, reloadButton, filterButton, exportButton}) {
            if (b != null) {
                b.setEnabled(view);
            }
        }
        if (saveButton != null) {
            saveButton.setEnabled(!view);
        }
    }

    private AbstractButton bind(AbstractButton button, Runnable action) {
        button.addActionListener(e -> action.run());
        SwingUtilities.invokeLater(this::refreshButtons);
        return button;
    }

    private Class valueObjectClass() {
        try {
            return valueObjectClassName == null ? null : Class.forName(valueObjectClassName);
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static ValueObject copyOf(ValueObject vo) {
        try {
            return (ValueObject) vo.clone();
        } catch (CloneNotSupportedException ex) {
            return vo;
        }
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
        }
        return Objects.equals(a, b);
    }

    private void showError(Response res) {
        String msg = res instanceof ErrorResponse ? ((ErrorResponse) res).getErrorMessage() : null;
        OptionPane.showMessageDialog(this, msg == null ? "Greška" : msg, "Greška", JOptionPane.ERROR_MESSAGE);
    }

    private static void onEdt(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        } catch (java.lang.reflect.InvocationTargetException ex) {
            throw new IllegalStateException(ex.getCause());
        }
    }

    /** Shows a cell as its column formats it, in the controller's colour and font. */
    private class Renderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row, int col) {
            Column c = columns.get(t.convertColumnIndexToModel(col));
            super.getTableCellRendererComponent(t, c.format(value), selected, focus, row, col);
            setHorizontalAlignment(c.getTextAlignment());
            GridController ctrl = t == table ? controller : bottomController;
            Color bg = null;
            Font font = null;
            try {
                bg = ctrl.getBackgroundColor(row, c.getColumnName(), value);
            } catch (RuntimeException ex) {
                // a colour rule that cannot read this value leaves the default
            }
            try {
                font = ctrl.getFont(row, c.getColumnName(), value, t.getFont());
            } catch (RuntimeException ex) {
                // likewise for the font
            }
            if (!selected) {
                setBackground(bg != null ? bg : t.getBackground());
            }
            setFont(font != null ? font : t.getFont());
            return this;
        }
    }

    /** Edits a cell as text; the typed value must convert to the attribute's type. */
    private class Editor extends DefaultCellEditor {

        private final Column column;

        Editor(Column column) {
            super(new JTextField());
            this.column = column;
            ((JTextField) getComponent()).setHorizontalAlignment(column.getTextAlignment());
        }

        /**
         * DefaultCellEditor.stopCellEditing always ends editing and returns true. This override
         * beeps and returns false, keeping the editor open, when the typed text does not convert
         * to the attribute's type. saveEdits then stops without saving, because its call to
         * stopCellEditing fails.
         */
        @Override
        public boolean stopCellEditing() {
            try {
                VOModel.convert(getCellEditorValue(), VOModel.typeOf(valueObjectClass(), column.getColumnName()));
            } catch (RuntimeException ex) {
                Toolkit.getDefaultToolkit().beep();
                return false;
            }
            return super.stopCellEditing();
        }
    }
}
