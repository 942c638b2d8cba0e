/*
 * Shared test data and screen helpers for the EV PDV form tests. unesi writes one subject with
 * partners A and B, a document type, a document, a profit centre and an object, then one row of
 * partner A in each form table with that table's own amount columns, one more form 1 row of
 * partner B, and an account with a general ledger line, and commits it all. obrisi rolls back any
 * pending work, deletes the same data in reverse dependency order, commits and disposes every
 * window. The static ids set by unesi are what obrisi and the tests use, so unesi must run first.
 * The other helpers drive Swing screens: reflective field access, searching the component tree,
 * polling through the event thread, reading tables, double-clicking rows, and reading the text of
 * a JasperReports viewer.
 */
package org.alrorex.pdv.obrasci;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JRViewer;
import org.alrorex.api.Konekcija;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.start.Pokretanje;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Rows of one test subject in the EV PDV form tables 1, 11, 2, 3, 3a, 4.1 and 4.2 (booked on the
 * first day of the working period), and the means to drive a form screen as the start makes it.
 */
public class EvPdvPodaci {

    /**
     * Every statement in the helpers goes through this one connection, and they commit or roll it
     * back explicitly.
     */
    public static final Connection conn = Konekcija.uzmiKonekciju();
    /**
     * These ids are set by unesi; until then they are 0, and obrisi deletes with whatever values
     * they hold.
     */
    public static int subjekt, partnerA, partnerB, vd, dokument, objekt, profitniCentar;
    /** obrazac_evpdv_id of partner A's row in each table, by table name. */
    public static final java.util.Map<String, Integer> redA = new java.util.HashMap<>();
    /**
     * The entry at index i is paired with iznosi[i] in unesi and gets the row id 9701100 + i.
     */
    public static final String[] TABELE = {"obrazac_evpdv1", "obrazac_evpdv11", "obrazac_evpdv02", "obrazac_evpdv03",
        "obrazac_evpdv03a", "obrazac_evpdv041", "obrazac_evpdv042"};

    public static void unesi() throws SQLException {
        Pokretanje.init();
        subjekt = id("INSERT INTO subjekti (subjekti_sifra, kratak_naziv, mesto, pib) VALUES (97011, 'TEST EVPDV SUBJEKT', 'Beograd', '197011') RETURNING subjekti_id");
        partnerA = id("INSERT INTO partneri (partneri_sifra, kratak_naziv, mesto, pib) VALUES ('TEVP-A', 'TEVP PARTNER A', 'Novi Sad', '1970111') RETURNING partneri_id");
        partnerB = id("INSERT INTO partneri (partneri_sifra, kratak_naziv, mesto, pib) VALUES ('TEVP-B', 'TEVP PARTNER B', 'Niš', '1970112') RETURNING partneri_id");
        vd = id("INSERT INTO vrstadokumenta (naziv) VALUES ('TEST VD EVPDV') RETURNING vrstadokumenta_id");
        dokument = id("INSERT INTO dokumenta (broj, vrstadokumenta_id) VALUES ('TEVP-1', " + vd + ") RETURNING dokumenta_id");
        profitniCentar = id("INSERT INTO profitni_centri (subjekti_id) VALUES (" + subjekt + ") RETURNING profitni_centri_id");
        objekt = id("INSERT INTO objekti (objekti_sifra, naziv, profitni_centri_id) VALUES (97, 'TEST OBJEKAT', " + profitniCentar + ") RETURNING objekti_id");
        String kolone = "subjekti_id, partneri_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, opis";
        // The date goes into the SQL through java.sql.Date.toString(), which gives the quoted
        // yyyy-mm-dd form.
        String d = "'" + ParametriNadzor.getPocetniJavaSqlDate() + "'";
        // Each entry is "columns|values" for the table at the same index. For example, entry 1
        // gives form 11 the values kol_05 = 11, kol_06 = 12 and kol_07 = 13, which is why the
        // panel test expects kol06 to show "12.00".
        String[] iznosi = {
            "kol_05, kol_06, kol_07, kol_08, kol_10, kol_11|100, 0, 20, 30, 0, 7",
            "kol_05, kol_06, kol_07|11, 12, 13",
            "kol_05, kol_06, kol_07, kol_08, kol_10, kol_11|40, 2, 0, 8, 0, 0",
            "kol_05_osn_visa, kol_05_pdv_visa, kol_07_osn_visa, kol_13_pdv_visa|100, 20, 50, 7",
            "kol_05_pdv_visa, kol_06_pdv_niza, kol_12_pdv_visa|20, 4, 3",
            "kol_05, kol_06, kol_07, kol_08|120, 100, 20, 3.33",
            "kol_05_visa, kol_06_visa, kol_07_visa, kol_08_visa|60, 50, 10, 1.67"};
        for (int i = 0; i < TABELE.length; i++) {
            // The bar is escaped because split takes a regular expression, in which an unescaped |
            // means alternation.
            String[] k = iznosi[i].split("\\|");
            // The row's own id differs from its document's, so a drill-down that mixes the two shows it.
            redA.put(TABELE[i], id("INSERT INTO " + TABELE[i] + " (obrazac_evpdv_id, " + kolone + ", " + k[0] + ") VALUES (" + (9701100 + i) + ", " + subjekt + ", " + partnerA + ", "
                    + objekt + ", " + dokument + ", " + vd + ", " + d + ", 'R-A', " + d + ", 'opis A', " + k[1] + ") RETURNING obrazac_evpdv_id"));
        }
        // Partner B's extra form 1 row has objekti_id 0 and kol_06 = 5, and it is not recorded in
        // redA.
        id("INSERT INTO obrazac_evpdv1 (" + kolone + ", kol_06) VALUES (" + subjekt + ", " + partnerB + ", 0, " + dokument + ", " + vd + ", "
                + d + ", 'R-B', " + d + ", 'opis B', 5) RETURNING obrazac_evpdv_id");
        conn.createStatement().executeUpdate("INSERT INTO konta (konto_id, naziv) VALUES ('97011', 'TEST KONTO EVPDV')");
        conn.createStatement().executeUpdate("INSERT INTO knjige_glavna (subjekti_id, dokumenta_id, konto_id, datumknjizenja, opis, duguje)"
                + " VALUES (" + subjekt + ", " + dokument + ", '97011', " + d + ", 'TEST NALOG EVPDV', 155)");
        // Everything is committed in one step. If an insert throws, nothing is committed and the
        // partial work stays on the connection until obrisi rolls it back.
        conn.commit();
    }

    public static void obrisi() throws SQLException {
        // The rollback first drops anything a failed test left uncommitted, so the deletes start
        // from a fresh transaction.
        conn.rollback();
        // The form rows and the ledger line go first, then the rows they reference, in the reverse
        // of the insert order.
        for (String t : TABELE) {
            conn.createStatement().executeUpdate("DELETE FROM " + t + " WHERE subjekti_id = " + subjekt);
        }
        conn.createStatement().executeUpdate("DELETE FROM knjige_glavna WHERE dokumenta_id = " + dokument);
        conn.createStatement().executeUpdate("DELETE FROM konta WHERE konto_id = '97011'");
        conn.createStatement().executeUpdate("DELETE FROM objekti WHERE objekti_id = " + objekt);
        conn.createStatement().executeUpdate("DELETE FROM profitni_centri WHERE profitni_centri_id = " + profitniCentar);
        conn.createStatement().executeUpdate("DELETE FROM dokumenta WHERE dokumenta_id = " + dokument);
        conn.createStatement().executeUpdate("DELETE FROM vrstadokumenta WHERE vrstadokumenta_id = " + vd);
        conn.createStatement().executeUpdate("DELETE FROM partneri WHERE partneri_id IN (" + partnerA + ", " + partnerB + ")");
        conn.createStatement().executeUpdate("DELETE FROM subjekti WHERE subjekti_id = " + subjekt);
        conn.commit();
        // Closes every screen and dialog the tests left open.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /**
     * The statement must return a row, so inserts use RETURNING. The result of next() is not
     * checked, so with no row getInt throws instead of returning a value.
     */
    public static int id(String sql) throws SQLException {
        ResultSet rs = conn.createStatement().executeQuery(sql);
        rs.next();
        return rs.getInt(1);
    }

    public static String tekst(String sql) throws SQLException {
        // Commits first, ending the current transaction before the read. Returns null when there
        // is no row.
        conn.commit();
        ResultSet rs = conn.createStatement().executeQuery(sql);
        return rs.next() ? rs.getString(1) : null;
    }

    /**
     * Opens the screen listed in the start under naziv, waits for its subject load and chooses the
     * test subject, which refills the document type and partner lists.
     */
    public static Object otvori(String naziv) {
        Object ekran = Pokretanje.napravi(naziv);
        JComboBox subjekti = (JComboBox) polje(ekran, "jComboBox1");
        String stavka = "97011 [TEST EVPDV SUBJEKT]";
        // Waits until tab 0 holds a JTextArea and the subject's item is in the combo box; cekaj
        // fails the test after 20 seconds.
        cekaj(() -> tab(ekran, 0) instanceof JTextArea && indeks(subjekti, stavka) >= 0);
        subjekti.setSelectedIndex(indeks(subjekti, stavka));
        return ekran;
    }

    public static int indeks(JComboBox c, String stavka) {
        for (int i = 0; i < c.getItemCount(); i++) {
            // Items are compared with equals, so an item only matches if it equals the given text.
            if (stavka.equals(c.getItemAt(i))) {
                return i;
            }
        }
        return -1;
    }

    public static Component tab(Object ekran, int i) {
        // getComponentAt throws IndexOutOfBoundsException when the pane has fewer tabs.
        return ((JTabbedPane) polje(ekran, "jTabbedPane1")).getComponentAt(i);
    }

    public static Object polje(Object o, String ime) {
        // Walks from the runtime class up through its superclasses, so private fields inherited
        // from a superclass are found; a field in a subclass hides one with the same name higher
        // up.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(ime);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ex) {
                // look in the superclass
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
        throw new IllegalArgumentException(ime);
    }

    public static void cekaj(BooleanSupplier uslov) {
        // The deadline is 20 seconds from the first call.
        long kraj = System.currentTimeMillis() + 20000;
        while (true) {
            try {
                // The empty invokeAndWait lets every event queued before it run first, so the
                // condition sees the effects of earlier invokeLater calls; the condition itself is
                // checked on the calling thread.
                SwingUtilities.invokeAndWait(() -> { });
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            if (uslov.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so the condition always gets a last
            // check before fail throws its AssertionError.
            if (System.currentTimeMillis() > kraj) {
                fail("Uslov nije ispunjen");
            }
            try {
                // Polls every 50 ms, so the 20-second limit allows about 400 checks.
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    public static <T> T nadji(Component c, Class<T> klasa) {
        List<T> l = sve(c, klasa);
        // The result is the first match in depth-first pre-order, where a container comes before
        // its children, or null when there is none.
        return l.isEmpty() ? null : l.get(0);
    }

    public static <T> List<T> sve(Component c, Class<T> klasa) {
        List<T> l = new ArrayList<>();
        // The root component itself is included if it matches.
        if (klasa.isInstance(c)) {
            l.add(klasa.cast(c));
        }
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                l.addAll(sve(k, klasa));
            }
        }
        return l;
    }

    /** The report table shown in a tab: its rows as text, the totals row last. */
    public static List<String> redovi(Component tab) {
        JTable t = nadji(tab, JTable.class);
        assertTrue("u tabu nema tabele", t != null);
        List<String> l = new ArrayList<>();
        for (int r = 0; r < t.getRowCount(); r++) {
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < t.getColumnCount(); k++) {
                // Cells are joined with '|', and a null cell shows as "null"; for example, the 8a
                // row ends in "...|null|D|N|K".
                sb.append(k == 0 ? "" : "|").append(t.getValueAt(r, k));
            }
            l.add(sb.toString());
        }
        return l;
    }

    /** Double-clicks the cell of column kolona (D, N or K) in the row whose Id is id, in the table of tab 0. */
    public static void dvoklik(Object ekran, int id, String kolona) {
        JTable t = nadji(tab(ekran, 0), JTable.class);
        for (int r = 0; r < t.getRowCount(); r++) {
            // The id is boxed as an Integer, so it only matches a column 0 value that is an
            // Integer; otherwise the loop ends in fail.
            if (Integer.valueOf(id).equals(t.getValueAt(r, 0))) {
                // The column is looked up by its identifier; getColumnIndex throws
                // IllegalArgumentException if no column has it.
                java.awt.Rectangle c = t.getCellRect(r, t.getColumnModel().getColumnIndex(kolona), true);
                // A MOUSE_CLICKED event with click count 2, one pixel inside the cell's top-left
                // corner, is given straight to the table's listeners on the calling thread.
                t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, c.x + 1, c.y + 1, 2, false));
                return;
            }
        }
        fail("Nema reda " + id);
    }

    /** The detail form shown in a tab as "label value" lines. */
    public static String detalj(Component tab) {
        StringBuilder sb = new StringBuilder();
        // Only JTextField texts are collected, in tree order, each followed by a newline.
        for (JTextField f : sve(tab, JTextField.class)) {
            sb.append(f.getText()).append('\n');
        }
        return sb.toString();
    }

    /** Waits for the report viewer a print opens, returns the texts of its pages and closes it. */
    public static String stampa(Runnable stampaj) {
        // Every frame is disposed before printing, so the first showing frame with a JRViewer must
        // be the one this print opened.
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
        stampaj.run();
        List<JRViewer> v = new ArrayList<>();
        cekaj(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && nadji(f, JRViewer.class) != null) {
                    // The viewer is kept and its frame disposed on the first match, so v holds
                    // exactly one viewer once cekaj returns.
                    v.add(nadji(f, JRViewer.class));
                    f.dispose();
                    return true;
                }
            }
            return false;
        });
        StringBuilder sb = new StringBuilder();
        // The private jasperPrint field is read from the viewer; the full text of each text
        // element is appended with '|', page after page, so the result ends with '|'.
        for (Object strana : ((JasperPrint) polje(v.get(0), "jasperPrint")).getPages()) {
            for (JRPrintElement e : ((net.sf.jasperreports.engine.JRPrintPage) strana).getElements()) {
                if (e instanceof JRPrintText) {
                    sb.append(((JRPrintText) e).getFullText()).append('|');
                }
            }
        }
        return sb.toString();
    }
}
