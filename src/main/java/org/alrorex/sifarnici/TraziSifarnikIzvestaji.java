package org.alrorex.sifarnici;

import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;
import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import org.alrorex.api.Konekcija;
import org.openide.util.Exceptions;

/**
 * Search panel over a lookup table: the list shows the rows that contain the typed text, and
 * Enter or a double-click hands the id (column 1) of the chosen row to the owner's method, by
 * name. The owner closes the window that holds the panel.
 */
public class TraziSifarnikIzvestaji extends JPanel {

    private final String upit;
    protected Object vlasnik;
    protected String metodaPk;
    protected String metodaEnter;

    /**
     * Lists every row of tabela whose text contains the search text. The two empty strings the
     * callers pass are not used.
     */
    public TraziSifarnikIzvestaji(String tabela, String kolona, String tekst, Class<?> klasa, Object vlasnik, String metoda) {
        this("SELECT * FROM " + tabela + " t WHERE t::text ILIKE ? ORDER BY 1", "");
        this.vlasnik = vlasnik;
        this.metodaEnter = metoda;
    }

    /**
     * upit has one parameter, the search text wrapped in %; its first column is the id handed on.
     */
    protected TraziSifarnikIzvestaji(String upit, String tekst) {
        this.upit = upit;
        initComponents();
        jTextField1.setText(tekst);
        napuni();
        jTextField1.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                napuni();
            }

            public void removeUpdate(DocumentEvent e) {
                napuni();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    private void initComponents() {
        jLabel1 = new javax.swing.JLabel("Traži:");
        jTextField1 = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();

        setLayout(new java.awt.BorderLayout());
        javax.swing.JPanel jPanel1 = new javax.swing.JPanel(new java.awt.BorderLayout(5, 0));
        jPanel1.add(jLabel1, java.awt.BorderLayout.WEST);
        jPanel1.add(jTextField1, java.awt.BorderLayout.CENTER);
        add(jPanel1, java.awt.BorderLayout.NORTH);

        jTable1.setDefaultEditor(Object.class, null);
        jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jTable1);
        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jTextField1.addActionListener(evt -> odaberi(jTable1.getSelectedRow() < 0 ? 0 : jTable1.getSelectedRow(), metodaEnter));
        jTable1.getSelectionModel().addListSelectionListener(evt -> {
            if (!evt.getValueIsAdjusting()) {
                odaberi(jTable1.getSelectedRow(), metodaPk);
            }
        });
        jTable1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    odaberi(jTable1.rowAtPoint(evt.getPoint()), metodaEnter);
                }
            }
        });
        jTable1.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "odaberi");
        jTable1.getActionMap().put("odaberi", new AbstractAction() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                odaberi(jTable1.getSelectedRow(), metodaEnter);
            }
        });
    }

    private void napuni() {
        try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
            stmt.setString(1, "%" + jTextField1.getText() + "%");
            ResultSet rset = stmt.executeQuery();
            ResultSetMetaData md = rset.getMetaData();
            Vector<String> kolone = new Vector<>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                kolone.add(md.getColumnLabel(i));
            }
            Vector<Vector<Object>> redovi = new Vector<>();
            while (rset.next()) {
                Vector<Object> red = new Vector<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    red.add(rset.getObject(i));
                }
                redovi.add(red);
            }
            jTable1.setModel(new DefaultTableModel(redovi, kolone));
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Calls metoda of the owner with the id of the row: as int when it is a number, else as text.
     */
    private void odaberi(int red, String metoda) {
        if (red < 0 || red >= jTable1.getRowCount() || metoda == null || vlasnik == null) {
            return;
        }
        Object id = jTable1.getModel().getValueAt(jTable1.convertRowIndexToModel(red), 0);
        try {
            if (id instanceof Number) {
                Method m = vlasnik.getClass().getMethod(metoda, int.class);
                m.invoke(vlasnik, ((Number) id).intValue());
            } else {
                Method m = vlasnik.getClass().getMethod(metoda, String.class);
                m.invoke(vlasnik, String.valueOf(id));
            }
        } catch (ReflectiveOperationException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    // Variables declaration - do not modify
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JTextField jTextField1;
    // End of variables declaration
}
