/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.table.columns.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

/** A grid column drawn as a button; a click on one of its cells notifies the action listeners. */
public class ButtonColumn extends Column {

    private final EventListenerList actionListeners = new EventListenerList();

    public ButtonColumn() {
        super(SwingConstants.CENTER);
    }

    public void addActionListener(ActionListener l) {
        actionListeners.add(ActionListener.class, l);
    }

    /** Called by the grid when a cell of this column is clicked. */
    public void fireClicked(int row) {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(row));
        for (ActionListener l : actionListeners.getListeners(ActionListener.class)) {
            l.actionPerformed(e);
        }
    }
}
