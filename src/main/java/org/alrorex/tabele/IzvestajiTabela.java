package org.alrorex.tabele;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.view.JRViewer;
import org.alrorex.api.Konekcija;
import org.alrorex.api.PogledStampaJasper;
import org.alrorex.api.RetreiveFileStream;
import org.openide.util.Exceptions;

/**
 * Table of a report query: the quoted aliases of upit are the headers, a last row holds the totals
 * of the columns marked in zbir and the differences "a,b" (total of a less total of b) from
 * razlika. A double-click in a column headed D, N or K hands the key of the row to the owner
 * (setPrimKey) and calls its prikaziDetalj, prikaziNalog or prikaziKartica. The shown rows are
 * printed with jasperFile (fields COLUMN_0, COLUMN_1, ..., parameter naslov) and exported to Excel
 * under the name of xslFile.
 */
public class IzvestajiTabela extends JPanel {

    private final Object vlasnik;
    private final String zaglavlje;
    private final String jasperFile;
    private final String xslFile;
    // pozicijaPkey 99 means no key column given: the key is then the "Id" column 0.
    private final int kolonaKljuc;
    private final DefaultTableModel model = new DefaultTableModel() {
        @Override
        public boolean isCellEditable(int red, int kolona) {
            return false;
        }
    };

    public IzvestajiTabela(String upit, String zaglavlje, Class<?> klasa, Object vlasnik, Boolean[] zbir, String[] razlika,
            int[] pozicijaPkey, String[] klasaDetalj, String jasperFile, String xslFile) {
        this.vlasnik = vlasnik;
        this.zaglavlje = zaglavlje;
        this.jasperFile = jasperFile;
        this.xslFile = xslFile;
        this.kolonaKljuc = pozicijaPkey[0] == 99 ? 0 : pozicijaPkey[0];
        initComponents();
        jButton1.setEnabled(jasperFile != null && !jasperFile.isEmpty());
        napuni(upit, zbir, razlika);
    }

    private void initComponents() {
        jTextArea1 = new javax.swing.JTextArea(zaglavlje);
        jButton1 = new javax.swing.JButton("Štampa");
        jButton2 = new javax.swing.JButton("Excel");
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable(model);

        setLayout(new java.awt.BorderLayout());
        jTextArea1.setEditable(false);
        jTextArea1.setOpaque(false);
        jTextArea1.setFont(jTextArea1.getFont().deriveFont(java.awt.Font.BOLD));
        javax.swing.JPanel jPanel1 = new javax.swing.JPanel(new java.awt.BorderLayout());
        javax.swing.JPanel jPanel2 = new javax.swing.JPanel();
        jPanel2.add(jButton1);
        jPanel2.add(jButton2);
        jPanel1.add(jTextArea1, java.awt.BorderLayout.CENTER);
        jPanel1.add(jPanel2, java.awt.BorderLayout.EAST);
        add(jPanel1, java.awt.BorderLayout.NORTH);
        jScrollPane1.setViewportView(jTable1);
        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jButton1.addActionListener(evt -> stampa());
        jButton2.addActionListener(evt -> excel());
        jTable1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    prikazi(jTable1.rowAtPoint(evt.getPoint()), jTable1.columnAtPoint(evt.getPoint()));
                }
            }
        });
    }

    private void napuni(String upit, Boolean[] zbir, String[] razlika) {
        Connection conn = Konekcija.uzmiKonekciju();
        try (Statement stmt = conn.createStatement(); ResultSet rset = stmt.executeQuery(upit)) {
            ResultSetMetaData md = rset.getMetaData();
            int n = md.getColumnCount();
            Vector<String> kolone = new Vector<>();
            for (int i = 1; i <= n; i++) {
                kolone.add(md.getColumnLabel(i));
            }
            BigDecimal[] suma = new BigDecimal[n];
            boolean[] tekst = new boolean[n];
            java.util.Arrays.fill(suma, BigDecimal.ZERO);
            Vector<Vector<Object>> redovi = new Vector<>();
            while (rset.next()) {
                Vector<Object> red = new Vector<>();
                for (int i = 0; i < n; i++) {
                    Object v = rset.getObject(i + 1);
                    red.add(v);
                    if (v instanceof Number) {
                        suma[i] = suma[i].add(new BigDecimal(v.toString()));
                    } else if (v != null) {
                        tekst[i] = true;
                    }
                }
                redovi.add(red);
            }
            // The totals row; a text column marked for summing shows the number of rows.
            Vector<Object> ukupno = new Vector<>(Collections.nCopies(n, null));
            for (int i = 0; i < n; i++) {
                if (i < razlika.length && razlika[i] != null && !razlika[i].isEmpty()) {
                    String[] ab = razlika[i].split(",");
                    ukupno.set(i, suma[Integer.parseInt(ab[0].trim())].subtract(suma[Integer.parseInt(ab[1].trim())]));
                } else if (i < zbir.length && Boolean.TRUE.equals(zbir[i])) {
                    ukupno.set(i, tekst[i] ? "Ukupno: " + redovi.size() : suma[i]);
                }
            }
            if (Collections.frequency(ukupno, null) < n) {
                redovi.add(ukupno);
            }
            model.setDataVector(redovi, kolone);
        } catch (SQLException ex) {
            // The shared connection does not commit by itself: a failed query would leave its
            // transaction aborted for every later statement.
            try {
                conn.rollback();
            } catch (SQLException e) {
                Exceptions.printStackTrace(e);
            }
            jTextArea1.append("\n" + ex.getMessage());
            Exceptions.printStackTrace(ex);
        }
    }

    private void prikazi(int red, int kolona) {
        if (red < 0 || kolona < 0) {
            return;
        }
        String naziv = jTable1.getColumnName(kolona);
        String metoda = "D".equals(naziv) ? "prikaziDetalj" : "N".equals(naziv) ? "prikaziNalog" : "K".equals(naziv) ? "prikaziKartica" : null;
        // the posting order (N) is the document's: its id stands in the "iDD" column where the table has one
        int iDD = model.findColumn("iDD");
        Object kljuc = model.getValueAt(red, "N".equals(naziv) && iDD >= 0 ? iDD : kolonaKljuc);
        if (metoda == null || !(kljuc instanceof Number)) {
            return;
        }
        try {
            vlasnik.getClass().getMethod("setPrimKey", int.class).invoke(vlasnik, ((Number) kljuc).intValue());
            vlasnik.getClass().getMethod(metoda).invoke(vlasnik);
        } catch (ReflectiveOperationException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private void stampa() {
        try {
            JasperReport report = JasperCompileManager.compileReport(RetreiveFileStream.getFileStream(jasperFile));
            Map<String, Object> params = new HashMap<>();
            params.put("naslov", zaglavlje);
            JasperPrint print = JasperFillManager.fillReport(report, params, new JRTableModelDataSource(model));
            new PogledStampaJasper().pogledStampa(new JRViewer(print), "Štampa dokumenta...");
        } catch (JRException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Writes the title and the shown rows as an HTML table, which Excel opens as a sheet.
     */
    private void excel() {
        JFileChooser izbor = new JFileChooser();
        izbor.setApproveButtonText("Sačuvaj");
        izbor.setSelectedFile(new File(new File(xslFile).getName()));
        if (izbor.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try (PrintWriter w = new PrintWriter(izbor.getSelectedFile(), "UTF-8")) {
            w.println("<html><head><meta charset=\"UTF-8\"></head><body><table border=\"1\">");
            w.println("<caption>" + html(zaglavlje).replace("\n", "<br>") + "</caption>");
            w.print("<tr>");
            for (int i = 0; i < model.getColumnCount(); i++) {
                w.print("<th>" + html(model.getColumnName(i)) + "</th>");
            }
            w.println("</tr>");
            for (Vector<?> red : model.getDataVector()) {
                w.print("<tr>");
                for (Object v : red) {
                    w.print("<td>" + html(v) + "</td>");
                }
                w.println("</tr>");
            }
            w.println("</table></body></html>");
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private static String html(Object v) {
        return v == null ? "" : v.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // Variables declaration - do not modify
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JTextArea jTextArea1;
    // End of variables declaration
}
