/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

import java.util.Map;
import javax.swing.JComboBox;
import org.openswing.swing.domains.java.Domain;
import org.openswing.swing.util.client.ClientSettings;

/**
 * A combo of the code/description pairs of a Domain (looked up by id in ClientSettings), in the
 * domain's order with no blank item. Its value is the chosen code.
 */
public class ComboBoxControl extends BaseInputControl {

    private final JComboBox<Item> combo;
    private String domainId;
    private Domain loaded;
    private boolean filling;

    public ComboBoxControl() {
        super(new JComboBox<Item>(), null);
        combo = (JComboBox<Item>) editor;
        combo.addActionListener(e -> {
            if (!isShowingValue() && !filling && combo.getSelectedIndex() >= 0) {
                chosen();
            }
        });
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
        loaded = null;
        setValue(null);
    }

    /** The combo itself; its items print as the pairs' descriptions. */
    public JComboBox getComboBox() {
        items();
        return combo;
    }

    @Override
    protected void display(Object value) {
        items();
        int selected = -1;
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object code = combo.getItemAt(i).code;
            if (value != null && (code.equals(value) || code.toString().equals(value.toString()))) {
                selected = i;
            }
        }
        combo.setSelectedIndex(selected);
    }

    @Override
    public Object getTypedValue() {
        Item item = (Item) combo.getSelectedItem();
        return item == null ? null : item.code;
    }

    /** Fills the combo once the domain is in the settings (domains may be added after the controls). */
    private void items() {
        Domain domain = domainId == null || ClientSettings.getInstance() == null ? null : ClientSettings.getInstance().getDomain(domainId);
        if (domain == null || domain == loaded) {
            return;
        }
        loaded = domain;
        filling = true;
        try {
            combo.removeAllItems();
            for (Map.Entry<Object, String> pair : domain.getDomainPairs().entrySet()) {
                combo.addItem(new Item(pair.getKey(), pair.getValue()));
            }
            combo.setSelectedIndex(-1);
        } finally {
            filling = false;
        }
    }

    private static final class Item {

        final Object code;
        final String description;

        Item(Object code, String description) {
            this.code = code;
            this.description = description;
        }

        @Override
        public String toString() {
            return description;
        }
    }
}
