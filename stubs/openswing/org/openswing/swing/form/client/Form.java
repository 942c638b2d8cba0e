/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.form.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import org.openswing.swing.client.BaseInputControl;
import org.openswing.swing.client.ComboBoxVOControl;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.client.NavigatorBar;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.util.java.Consts;

/**
 * A panel that shows one value object in the input controls placed in it (at any depth), each
 * bound to the VO attribute of its attributeName. Modes: Consts.READONLY, INSERT and EDIT. The
 * controller loads, creates, saves and deletes the record; the bound buttons run those actions.
 */
public class Form extends JPanel {

    private final VOModel model = new VOModel();
    private String voClassName;
    private FormController controller = new FormController();
    private int mode = Consts.READONLY;
    private ValueObject oldVO;
    private AbstractButton insertButton, copyButton, editButton, deleteButton, saveButton, reloadButton;
    private GridControl linkedGrid;
    private Set linkedPk;

    public void setVOClassName(String voClassName) {
        this.voClassName = voClassName;
        if (model.getValueObject() == null) {
            model.setValueObject(newValueObject());
        }
    }

    public void setFormController(FormController controller) {
        this.controller = controller == null ? new FormController() : controller;
    }

    public VOModel getVOModel() {
        return model;
    }

    public int getMode() {
        return mode;
    }

    /** READONLY keeps the VO (and shows it again), INSERT starts a new record, EDIT keeps a copy of the VO as the old one. */
    public void setMode(int newMode) {
        if (newMode == Consts.INSERT) {
            insert();
            return;
        }
        if (newMode == Consts.EDIT) {
            oldVO = copyOf(model.getValueObject());
        }
        mode = newMode;
        if (mode == Consts.READONLY) {
            pull();
        }
        refreshState();
    }

    /** A new VO of the form's class, filled by createPersistentObject, in INSERT mode. */
    public void insert() {
        ValueObject vo = newValueObject();
        oldVO = model.getValueObject();
        model.setValueObject(vo);
        mode = Consts.INSERT;
        pull();
        refreshState();
        try {
            controller.createPersistentObject(vo);
        } catch (RuntimeException ex) {
            log(ex.toString());
        }
        pull();
    }

    /** A new record in INSERT mode carrying the current values, except those of controls that may not be copied. */
    public void copy() {
        ValueObject vo = copyOf(model.getValueObject());
        if (vo == null) {
            return;
        }
        for (BaseInputControl c : controls()) {
            if (!c.isCanCopy()) {
                VOModel.write(vo, c.getAttributeName(), null);
            }
        }
        oldVO = model.getValueObject();
        model.setValueObject(vo);
        mode = Consts.INSERT;
        pull();
        refreshState();
    }

    /** Loads the record through the controller (the current VO stays until a new one arrives). */
    public void reload() {
        Response res;
        try {
            res = controller.loadData(voClass());
        } catch (RuntimeException ex) {
            res = new ErrorResponse(ex.toString());
        }
        boolean error = res != null && res.isError();
        if (error) {
            log(String.valueOf(res));
        } else if (res instanceof VOResponse && ((VOResponse) res).getVo() instanceof ValueObject) {
            model.setValueObject((ValueObject) ((VOResponse) res).getVo());
            if (mode == Consts.EDIT) {
                oldVO = copyOf(model.getValueObject());
            }
        }
        pull();
        refreshState();
        controller.loadDataCompleted(error);
    }

    public void executeReload() {
        reload();
    }

    /**
     * Commits the controls, checks the required ones and inserts or updates the record by mode.
     * On success the form is READONLY, a linked grid shows the saved row and
     * afterInsertData/afterEditData has run.
     */
    public boolean save() {
        if (mode == Consts.READONLY) {
            return false;
        }
        push();
        ValueObject vo = model.getValueObject();
        for (BaseInputControl c : controls()) {
            Object v = VOModel.read(vo, c.getAttributeName());
            if (c.isRequired() && (v == null || v.toString().trim().isEmpty())) {
                Toolkit.getDefaultToolkit().beep();
                c.requestFocus();
                return false;
            }
        }
        int was = mode;
        Response res;
        try {
            res = was == Consts.INSERT ? controller.insertRecord(vo) : controller.updateRecord(oldVO, vo);
        } catch (Exception ex) {
            res = new ErrorResponse(ex.getMessage());
        }
        if (res == null || res.isError()) {
            showError(res);
            return false;
        }
        if (res instanceof VOResponse && ((VOResponse) res).getVo() instanceof ValueObject) {
            model.setValueObject((ValueObject) ((VOResponse) res).getVo());
        }
        mode = Consts.READONLY;
        oldVO = null;
        pull();
        refreshState();
        if (linkedGrid != null) {
            linkedGrid.reloadAndSelect(linkedPk, model.getValueObject());
        }
        if (was == Consts.INSERT) {
            controller.afterInsertData();
        } else {
            controller.afterEditData();
        }
        return true;
    }

    /** Shows the VO in every bound control. */
    public void pull() {
        for (BaseInputControl c : controls()) {
            c.setValue(VOModel.read(model.getValueObject(), c.getAttributeName()));
        }
    }

    /** Shows one attribute of the VO in the controls bound to it. */
    public void pull(String attributeName) {
        for (BaseInputControl c : controls()) {
            if (c.getAttributeName().equals(attributeName)) {
                c.setValue(VOModel.read(model.getValueObject(), attributeName));
            }
        }
    }

    /** Commits what has been typed into the controls to the VO. */
    public void push() {
        for (BaseInputControl c : controls()) {
            c.commit();
        }
    }

    /**
     * Ties the form to a grid: after a save the grid is read again and the saved row, found by the
     * pk attributes, is selected; the navigator bar moves the grid's selection.
     */
    public void linkGrid(GridControl grid, Set pkAttributes, boolean b1, boolean b2, boolean b3, NavigatorBar navBar) {
        linkedGrid = grid;
        linkedPk = pkAttributes;
        if (navBar != null) {
            navBar.setGrid(grid);
        }
    }

    /**
     * A control's user change: validateControl decides; accepted values go into the VO (a combo
     * also copies its linked attributes), and the controls show the VO again.
     */
    public void commitControl(BaseInputControl control) {
        ValueObject vo = model.getValueObject();
        String attr = control.getAttributeName();
        if (vo == null) {
            return;
        }
        Object newValue;
        try {
            newValue = VOModel.convert(control.getTypedValue(), VOModel.typeOf(vo.getClass(), attr));
        } catch (RuntimeException ex) {
            Toolkit.getDefaultToolkit().beep();
            pull(attr);
            return;
        }
        Object oldValue = VOModel.read(vo, attr);
        if (same(oldValue, newValue)) {
            pull(attr);
            return;
        }
        boolean ok;
        try {
            ok = controller.validateControl(attr, oldValue, newValue);
        } catch (RuntimeException ex) {
            log(ex.toString());
            ok = false;
        }
        List<String> shown = new ArrayList<>();
        shown.add(attr);
        if (ok && model.getValueObject() != null) {
            VOModel.write(model.getValueObject(), attr, newValue);
            if (control instanceof ComboBoxVOControl) {
                shown.addAll(((ComboBoxVOControl) control).copyLinks(model.getValueObject()));
            }
        }
        for (String a : shown) {
            pull(a);
        }
    }

    public void setInsertButton(AbstractButton button) {
        insertButton = button;
        button.addActionListener(e -> {
            if (mode != Consts.EDIT) {
                insert();
            }
        });
    }

    public void setCopyButton(AbstractButton button) {
        copyButton = button;
        button.addActionListener(e -> {
            if (mode == Consts.READONLY) {
                copy();
            }
        });
    }

    public void setEditButton(AbstractButton button) {
        editButton = button;
        button.addActionListener(e -> {
            if (mode == Consts.READONLY && model.getValueObject() != null && controller.beforeEditData(this)) {
                setMode(Consts.EDIT);
            }
        });
    }

    public void setDeleteButton(AbstractButton button) {
        deleteButton = button;
        button.addActionListener(e -> delete());
    }

    public void setSaveButton(AbstractButton button) {
        saveButton = button;
        button.addActionListener(e -> save());
    }

    /**
     * In READONLY the button reloads. While editing or inserting, a screen's own handler on the
     * button asks before the edits are dropped; without one the button cancels: the record as it
     * was before the edit or insert, read again in READONLY.
     */
    public void setReloadButton(AbstractButton button) {
        reloadButton = button;
        button.addActionListener(e -> {
            if (mode == Consts.READONLY) {
                reload();
            } else if (button.getActionListeners().length == 1) {
                if (oldVO != null) {
                    model.setValueObject(oldVO);
                }
                mode = Consts.READONLY;
                oldVO = null;
                reload();
            }
        });
    }

    @Override
    public void addNotify() {
        super.addNotify();
        refreshState();
    }

    private void delete() {
        ValueObject vo = model.getValueObject();
        if (mode != Consts.READONLY || vo == null || !controller.beforeDeleteData(this)) {
            return;
        }
        Response res;
        try {
            res = controller.deleteRecord(vo);
        } catch (Exception ex) {
            res = new ErrorResponse(ex.getMessage());
        }
        if (res == null || res.isError()) {
            showError(res);
            return;
        }
        controller.afterDeleteData();
    }

    /** Enables the controls and buttons for the mode. */
    private void refreshState() {
        for (BaseInputControl c : controls()) {
            c.setEnabled(mode == Consts.INSERT ? c.isEnabledOnInsert() : mode == Consts.EDIT && c.isEnabledOnEdit());
        }
        boolean view = mode == Consts.READONLY;
        boolean hasVO = model.getValueObject() != null;
        enable(insertButton, mode != Consts.EDIT);
        enable(copyButton, view && hasVO);
        enable(editButton, view && hasVO);
        enable(deleteButton, view && hasVO);
        enable(saveButton, !view);
    }

    private static void enable(AbstractButton b, boolean enabled) {
        if (b != null) {
            b.setEnabled(enabled);
        }
    }

    /** The bound controls in the form, at any depth (not those of a nested form). */
    private List<BaseInputControl> controls() {
        List<BaseInputControl> list = new ArrayList<>();
        collect(this, list);
        return list;
    }

    private static void collect(Container parent, List<BaseInputControl> list) {
        for (Component c : parent.getComponents()) {
            if (c instanceof BaseInputControl) {
                if (((BaseInputControl) c).getAttributeName() != null) {
                    list.add((BaseInputControl) c);
                }
            } else if (c instanceof Container && !(c instanceof Form)) {
                collect((Container) c, list);
            }
        }
    }

    private Class voClass() {
        try {
            return voClassName == null ? null : Class.forName(voClassName);
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private ValueObject newValueObject() {
        try {
            return (ValueObject) voClass().getDeclaredConstructor().newInstance();
        } catch (Exception ex) {
            log(voClassName + ": " + ex);
            return null;
        }
    }

    private static ValueObject copyOf(ValueObject vo) {
        try {
            return vo == null ? null : (ValueObject) vo.clone();
        } catch (CloneNotSupportedException ex) {
            return vo;
        }
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof BigDecimal && b instanceof BigDecimal) {
            return ((BigDecimal) a).compareTo((BigDecimal) b) == 0;
        }
        return Objects.equals(a, b);
    }

    private void showError(Response res) {
        String msg = res instanceof ErrorResponse ? ((ErrorResponse) res).getErrorMessage() : null;
        OptionPane.showMessageDialog(this, msg == null ? "Greška" : msg, "Greška", JOptionPane.ERROR_MESSAGE);
    }

    private static void log(String msg) {
        Logger.getLogger(Form.class.getName()).warning(msg);
    }
}
