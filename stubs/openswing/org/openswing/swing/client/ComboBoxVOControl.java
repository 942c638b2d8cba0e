/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.form.client.VOModel;
import org.openswing.swing.items.client.ItemsDataLocator;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.message.receive.java.ValueObject;

/**
 * A combo of lookup value objects loaded through an ItemsDataLocator. Choosing an item (by the
 * user or by setSelectedIndex) passes the linked lookup attribute of attributeName to the form's
 * validateControl and then copies every linked lookup attribute into the form's VO.
 */
public class ComboBoxVOControl extends BaseInputControl {

    private final JComboBox<Object> combo;
    private ItemsDataLocator locator;
    private String comboValueObjectClassName;
    private final List<String[]> links = new ArrayList<>();
    private final List<String> visibleColumns = new ArrayList<>();
    private final Map<String, Integer> widths = new HashMap<>();
    private boolean allColumnVisible = true;
    private List items;
    private List itemsShown;
    private boolean picking;

    public ComboBoxVOControl() {
        super(new JComboBox<>(), null);
        combo = (JComboBox<Object>) editor;
        combo.setRenderer(new ItemRenderer());
        combo.addActionListener(e -> {
            if (!isShowingValue() && !picking && combo.getSelectedIndex() >= 0) {
                chosen();
            }
        });
    }

    public void setComboDataLocator(ItemsDataLocator locator) {
        this.locator = locator;
        items = null;
    }

    public void setComboValueObjectClassName(String className) {
        this.comboValueObjectClassName = className;
        items = null;
    }

    public void setAllColumnVisible(boolean visible) {
        allColumnVisible = visible;
        visibleColumns.clear();
    }

    public void setVisibleColumn(String lookupAttribute, boolean visible) {
        visibleColumns.remove(lookupAttribute);
        if (visible) {
            visibleColumns.add(lookupAttribute);
        }
    }

    public void setPreferredWidthColumn(String lookupAttribute, int width) {
        widths.put(lookupAttribute, width);
    }

    /** On a choice, the lookup VO's lookupAttribute is copied into the form VO's formAttribute. */
    public void addCombo2ParentLink(String lookupAttribute, String formAttribute) {
        links.add(new String[]{lookupAttribute, formAttribute});
    }

    /** Loads the items again through the locator and shows the form VO's current value. */
    public void reloadItems() {
        items = new ArrayList();
        if (locator != null) {
            Class voClass = null;
            try {
                voClass = comboValueObjectClassName == null ? null : Class.forName(comboValueObjectClassName);
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(ComboBoxVOControl.class.getName()).warning(ex.toString());
            }
            Response res = locator.loadData(voClass);
            if (res instanceof VOListResponse) {
                items.addAll(((VOListResponse) res).getRows());
            } else {
                Logger.getLogger(ComboBoxVOControl.class.getName()).warning(String.valueOf(res));
            }
        }
        Form form = (Form) SwingUtilities.getAncestorOfClass(Form.class, this);
        ValueObject vo = form == null ? null : form.getVOModel().getValueObject();
        Object current = vo == null || getAttributeName() == null ? null : VOModel.read(vo, getAttributeName());
        setValue(current);
    }

    public int getRowCount() {
        return items().size();
    }

    /** Selects an item as if the user had chosen it. */
    public void setSelectedIndex(int index) {
        if (index >= getRowCount()) {
            return;
        }
        picking = true;
        try {
            combo.setSelectedIndex(index);
        } finally {
            picking = false;
        }
        if (index >= 0) {
            chosen();
        }
    }

    /** Copies every linked lookup attribute of the chosen item into vo; returns the form attributes written. */
    public List<String> copyLinks(ValueObject vo) {
        List<String> written = new ArrayList<>();
        Object item = combo.getSelectedItem();
        for (String[] link : links) {
            if (item != null && !link[1].equals(getAttributeName())) {
                VOModel.write(vo, link[1], VOModel.read(item, link[0]));
                written.add(link[1]);
            }
        }
        return written;
    }

    @Override
    protected void display(Object value) {
        List list = items();
        if (itemsShown != list) {
            combo.removeAllItems();
            for (Object item : list) {
                combo.addItem(item);
            }
            itemsShown = list;
        }
        int selected = -1;
        for (int i = 0; i < list.size(); i++) {
            if (value != null && same(value, VOModel.read(list.get(i), keyAttribute()))) {
                selected = i;
            }
        }
        combo.setSelectedIndex(selected);
    }

    @Override
    public Object getTypedValue() {
        Object item = combo.getSelectedItem();
        return item == null ? null : VOModel.read(item, keyAttribute());
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        int w = 28;
        for (String c : shownColumns()) {
            w += widths.getOrDefault(c, 80) + 4;
        }
        return new Dimension(Math.max(d.width, w), d.height);
    }

    private List items() {
        if (items == null) {
            reloadItems();
        }
        return items;
    }

    /** The lookup attribute linked to this control's own attribute. */
    private String keyAttribute() {
        for (String[] link : links) {
            if (link[1].equals(getAttributeName())) {
                return link[0];
            }
        }
        return getAttributeName();
    }

    private List<String> shownColumns() {
        if (!allColumnVisible) {
            return visibleColumns;
        }
        List<String> all = new ArrayList<>();
        for (String[] link : links) {
            all.add(link[0]);
        }
        return all;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new java.math.BigDecimal(a.toString()).compareTo(new java.math.BigDecimal(b.toString())) == 0;
        }
        return a.equals(b);
    }

    /** Shows an item as its visible columns side by side. */
    private class ItemRenderer extends JPanel implements ListCellRenderer<Object> {

        ItemRenderer() {
            super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        }

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object item, int index, boolean selected, boolean focus) {
            removeAll();
            setOpaque(true);
            setBackground(selected ? list.getSelectionBackground() : list.getBackground());
            for (String c : shownColumns()) {
                Object v = item == null ? null : VOModel.read(item, c);
                JLabel label = new JLabel(v == null ? " " : v.toString());
                label.setForeground(selected ? list.getSelectionForeground() : list.getForeground());
                label.setFont(list.getFont());
                label.setPreferredSize(new Dimension(widths.getOrDefault(c, 80), label.getPreferredSize().height));
                add(label);
            }
            return this;
        }
    }
}
