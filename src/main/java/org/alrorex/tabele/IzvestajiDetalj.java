/*
 * Runs a query once when the panel is built and lays out every returned row as a read-only form
 * under a bold title. In the form, each column becomes a label holding its alias and a text field
 * holding its value, and a separator goes between records. On a query error, the open transaction
 * is rolled back and the message is added under the title. The constructor must build the
 * components before filling them, because napuni writes into both the grid and the title area.
 */
package org.alrorex.tabele;

import java.awt.GridBagConstraints;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import org.alrorex.api.Konekcija;
import org.openide.util.Exceptions;

/**
 * Shows the rows of upit as a form under the title: one line "alias: value" per column.
 */
public class IzvestajiDetalj extends JPanel {

    public IzvestajiDetalj(String upit, String zaglavlje, Class<?> klasa, Object vlasnik) {
        initComponents(zaglavlje);
        napuni(upit);
    }

    private void initComponents(String zaglavlje) {
        // A JTextArea instead of a label, so a title with several lines and an error message
        // appended later both show. Turning off editing and opacity makes it look like a label.
        jTextArea1 = new javax.swing.JTextArea(zaglavlje);
        jPanel1 = new javax.swing.JPanel(new java.awt.GridBagLayout());
        javax.swing.JPanel jPanel2 = new javax.swing.JPanel(new java.awt.BorderLayout());

        setLayout(new java.awt.BorderLayout());
        jTextArea1.setEditable(false);
        jTextArea1.setOpaque(false);
        jTextArea1.setFont(jTextArea1.getFont().deriveFont(java.awt.Font.BOLD));
        add(jTextArea1, java.awt.BorderLayout.NORTH);
        // Placing the grid at the NORTH of a wrapper panel keeps the lines packed at the top of
        // the scroll area instead of spreading them over its height.
        jPanel2.add(jPanel1, java.awt.BorderLayout.NORTH);
        add(new javax.swing.JScrollPane(jPanel2), java.awt.BorderLayout.CENTER);
    }

    private void napuni(String upit) {
        Connection conn = Konekcija.uzmiKonekciju();
        try (Statement stmt = conn.createStatement(); ResultSet rset = stmt.executeQuery(upit)) {
            ResultSetMetaData md = rset.getMetaData();
            GridBagConstraints c = new GridBagConstraints();
            c.insets = new java.awt.Insets(2, 5, 2, 5);
            c.anchor = GridBagConstraints.WEST;
            int y = 0;
            while (rset.next()) {
                // y is still 0 only before the first record, so no separator goes above it. An
                // empty result adds nothing and leaves only the title.
                if (y > 0) {
                    c.gridx = 0;
                    c.gridy = y++;
                    // The separator spans both the label and value columns. gridwidth goes back to
                    // 1 right after it, and each field sets its own fill.
                    c.gridwidth = 2;
                    c.fill = GridBagConstraints.HORIZONTAL;
                    jPanel1.add(new JSeparator(), c);
                    c.gridwidth = 1;
                }
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    Object v = rset.getObject(i);
                    c.gridx = 0;
                    c.gridy = y++;
                    c.fill = GridBagConstraints.NONE;
                    c.weightx = 0;
                    jPanel1.add(new JLabel(md.getColumnLabel(i) + ":"), c);
                    c.gridx = 1;
                    c.fill = GridBagConstraints.HORIZONTAL;
                    // Only the value column gets weight, so extra width goes to the fields while
                    // the labels keep their natural size.
                    c.weightx = 1;
                    // A SQL NULL is shown as an empty field.
                    JTextField vrednost = new JTextField(v == null ? "" : v.toString());
                    vrednost.setEditable(false);
                    jPanel1.add(vrednost, c);
                }
            }
        } catch (SQLException ex) {
            // As in IzvestajiTabela: end the failed transaction of the shared connection.
            try {
                conn.rollback();
            } catch (SQLException e) {
                Exceptions.printStackTrace(e);
            }
            // The message goes on a new line under the title, so the user sees the failure in the
            // panel itself.
            jTextArea1.append("\n" + ex.getMessage());
            Exceptions.printStackTrace(ex);
        }
    }

    // Variables declaration - do not modify
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextArea jTextArea1;
    // End of variables declaration
}
