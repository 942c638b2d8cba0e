/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.client;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import javax.swing.Icon;
import javax.swing.JButton;
import org.openswing.swing.util.client.ClientSettings;

/**
 * A toolbar button of a form or grid, drawn as a small icon with its translated name as the tooltip; the
 * form or grid it is bound to adds the action.
 */
public class GenericButton extends JButton {

    /** key: the resource key of its name, translated by the client settings' language. */
    public GenericButton(char glyph, String key) {
        super(new Glyph(glyph));
        setToolTipText(ClientSettings.getInstance() == null ? key : ClientSettings.getInstance().getResource(key));
        setMargin(new Insets(2, 2, 2, 2));
        setFocusable(false);
    }

    /** Icons drawn with lines: + new, c copy, e edit, x delete, s save, r reload, f filter, o export, arrows < > [ ]. */
    private static final class Glyph implements Icon {

        private final char kind;

        Glyph(char kind) {
            this.kind = kind;
        }

        public int getIconWidth() {
            return 16;
        }

        public int getIconHeight() {
            return 16;
        }

        public void paintIcon(Component c, Graphics g0, int x, int y) {
            Graphics2D g = (Graphics2D) g0.create();
            g.translate(x, y);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setStroke(new BasicStroke(2f));
            g.setColor(!c.isEnabled() ? Color.GRAY : kind == 'x' ? new Color(190, 30, 30) : kind == '+' ? new Color(30, 140, 30) : new Color(40, 70, 140));
            switch (kind) {
                case '+': g.drawLine(8, 2, 8, 14); g.drawLine(2, 8, 14, 8); break;
                case 'c': g.drawRect(2, 2, 8, 9); g.drawRect(6, 5, 8, 9); break;
                case 'e': g.drawLine(3, 13, 13, 3); g.drawLine(2, 14, 5, 14); break;
                case 'x': g.drawLine(3, 3, 13, 13); g.drawLine(13, 3, 3, 13); break;
                case 's': g.drawRect(2, 2, 12, 12); g.fillRect(5, 2, 6, 4); g.drawLine(5, 10, 11, 10); break;
                case 'r': g.drawArc(3, 3, 10, 10, 60, 280); g.drawLine(13, 3, 13, 7); g.drawLine(13, 7, 9, 7); break;
                case 'f': g.drawPolygon(new int[]{2, 14, 9, 9, 7, 7}, new int[]{2, 2, 8, 14, 14, 8}, 6); break;
                case 'o': g.drawRect(2, 6, 8, 8); g.drawLine(6, 10, 14, 2); g.drawLine(9, 2, 14, 2); g.drawLine(14, 2, 14, 7); break;
                default:
                    int d = kind == '<' || kind == '[' ? -1 : 1;
                    g.drawPolyline(new int[]{8 - 3 * d, 8 + 3 * d, 8 - 3 * d}, new int[]{3, 8, 13}, 3);
                    if (kind == '[' || kind == ']') {
                        g.drawLine(8 + 5 * d, 3, 8 + 5 * d, 13);
                    }
            }
            g.dispose();
        }
    }
}
