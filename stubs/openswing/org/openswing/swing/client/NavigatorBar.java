/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

import java.awt.FlowLayout;
import javax.swing.JPanel;

/** First/previous/next/last buttons that move the selected row of the grid it is bound to. */
public class NavigatorBar extends JPanel {

    private GridControl grid;

    public NavigatorBar() {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        add(button('[', "Prvi red", 0));
        add(button('<', "Prethodni red", 1));
        add(button('>', "Sledeći red", 2));
        add(button(']', "Poslednji red", 3));
    }

    /** Binds the bar to a grid (GridControl.setNavBar, Form.linkGrid). */
    public void setGrid(GridControl grid) {
        this.grid = grid;
    }

    private GenericButton button(char glyph, String toolTip, int move) {
        GenericButton b = new GenericButton(glyph, toolTip);
        b.addActionListener(e -> {
            int count = grid == null ? 0 : grid.getVOListTableModel().getRowCount();
            if (count == 0) {
                return;
            }
            int row = grid.getSelectedRow();
            int target = move == 0 ? 0 : move == 1 ? Math.max(row - 1, 0) : move == 2 ? Math.min(row + 1, count - 1) : count - 1;
            grid.setRowSelectionInterval(target, target);
        });
        return b;
    }
}
