/*
 * Builds a named screen through Pokretanje.napravi, reads its private Swing fields by reflection,
 * and polls the interface until a job's output appears. klik records the components in each tab
 * and then clicks, and tabela and detalj wait for a component in a tab that is not the recorded
 * one. The static side shares one connection: upisi writes and commits a fixed subject, partner,
 * documents, VAT book rows and ledger postings, and obrisi rolls back and deletes them. Every wait
 * polls through cekaj and ends in an AssertionError after about 30 seconds.
 */
package org.alrorex.pdv;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JRViewer;
import org.alrorex.api.Konekcija;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.start.Pokretanje;
import org.alrorex.tabele.IzvestajiDetalj;
import org.alrorex.tabele.IzvestajiTabela;

/** A screen as the start creates it, its parts, and the rows a test puts in the database. */
class Ekran {

    /**
     * Shared by all screens and row helpers in this package, with explicit commits and rollbacks.
     */
    static final Connection CONN = Konekcija.uzmiKonekciju();
    /** The working period's first day: the screens' dates start there. */
    static final java.sql.Date DAN = ParametriNadzor.getPocetniJavaSqlDate();

    /**
     * The created screen, held as Object; its fields are reached only through polje by name.
     */
    final Object panel;

    /** Creates the named screen and waits until its subject list holds the subject, then selects it. */
    Ekran(String naziv, String subjekt) throws Exception {
        panel = Pokretanje.napravi(naziv);
        JComboBox<?> subjekti = polje("jComboBox1");
        // Gives the index of the first item equal to subjekt, returning null so that cekaj keeps
        // polling until the list holds it.
        int i = cekaj(() -> {
            for (int k = 0; k < subjekti.getItemCount(); k++) {
                if (subjekt.equals(subjekti.getItemAt(k))) {
                    return k;
                }
            }
            return null;
        });
        // Runs on the event thread and waits, so the selection and the listeners it fires have
        // finished before the constructor returns.
        SwingUtilities.invokeAndWait(() -> subjekti.setSelectedIndex(i));
    }

    @SuppressWarnings("unchecked")
    <T> T polje(String ime) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared by the screen's own class, not inherited
        // ones, and setAccessible allows private fields to be read. The cast is unchecked, so a
        // wrong T fails with ClassCastException at the caller's assignment.
        Field f = panel.getClass().getDeclaredField(ime);
        f.setAccessible(true);
        return (T) f.get(panel);
    }

    /** What the tabs showed before the last job started: a job's result is a new component. */
    private final List<Component> ranije = new ArrayList<>();

    /**
     * Takes a fresh snapshot of each tab's component by index. For a PoreskaUprava screen nothing
     * is recorded and the list stays empty.
     */
    void zapamti() throws ReflectiveOperationException {
        ranije.clear();
        if (panel instanceof PoreskaUprava) {
            return;
        }
        JTabbedPane tp = polje("jTabbedPane1");
        for (int i = 0; i < tp.getTabCount(); i++) {
            ranije.add(tp.getComponentAt(i));
        }
    }

    void klik(String dugme) throws Exception {
        AbstractButton b = polje(dugme);
        // The snapshot must precede the click, or novo could mistake a result the click just
        // produced for an old one.
        zapamti();
        SwingUtilities.invokeAndWait(b::doClick);
    }

    /**
     * Waits until tab index tab holds an instance of klasa that is either beyond the snapshot or a
     * different object from the recorded one. For example, with two tabs recorded, novo(3, …)
     * accepts any instance at index 3, while novo(1, …) needs a new object at index 1.
     */
    private <T> T novo(int tab, Class<T> klasa) throws Exception {
        JTabbedPane tp = polje("jTabbedPane1");
        return cekaj(() -> {
            Component c = tp.getComponentAt(tab);
            return klasa.isInstance(c) && (tab >= ranije.size() || c != ranije.get(tab)) ? klasa.cast(c) : null;
        });
    }

    /** The rows of the report table a job has put in the tab. */
    JTable tabela(int tab) throws Exception {
        // Returns the first JTable found depth-first inside the new report component, or null if
        // there is none.
        return nadji(JTable.class, novo(tab, IzvestajiTabela.class));
    }

    /** The text of the detail a job has put in the tab. */
    String detalj(int tab) throws Exception {
        return tekst(novo(tab, IzvestajiDetalj.class));
    }

    /**
     * Walks the component tree in pre-order. Text components and labels add their text, and tables
     * add name=value for every cell row by row, each piece ending in '|'. A panel holding a label
     * "A" gives "A|".
     */
    static String tekst(Component c) {
        StringBuilder sb = new StringBuilder();
        if (c instanceof javax.swing.text.JTextComponent) {
            sb.append(((javax.swing.text.JTextComponent) c).getText()).append('|');
        } else if (c instanceof javax.swing.JLabel) {
            sb.append(((javax.swing.JLabel) c).getText()).append('|');
        } else if (c instanceof JTable) {
            JTable t = (JTable) c;
            for (int r = 0; r < t.getRowCount(); r++) {
                for (int k = 0; k < t.getColumnCount(); k++) {
                    sb.append(t.getColumnName(k)).append('=').append(t.getValueAt(r, k)).append('|');
                }
            }
        }
        // JTable is also a Container, so its child components are walked after its cells.
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                sb.append(tekst(k));
            }
        }
        return sb.toString();
    }

    /**
     * Checks each child before descending into it and returns the first match in that order, or
     * null.
     */
    static <T> T nadji(Class<T> klasa, Container c) {
        for (Component k : c.getComponents()) {
            if (klasa.isInstance(k)) {
                return klasa.cast(k);
            }
            T t = k instanceof Container ? nadji(klasa, (Container) k) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The texts of the report that a print job opened in a viewer window, which is then closed. */
    static String stampa() throws Exception {
        // Polls every window and takes the first shown one that contains a JRViewer.
        JRViewer v = cekaj(() -> {
            for (Window w : Window.getWindows()) {
                JRViewer n = w.isShowing() ? nadji(JRViewer.class, w) : null;
                if (n != null) {
                    return n;
                }
            }
            return null;
        });
        // The viewer's JasperPrint is read through its declared field jasperPrint by reflection.
        Field f = JRViewer.class.getDeclaredField("jasperPrint");
        f.setAccessible(true);
        StringBuilder sb = new StringBuilder();
        // Only text elements count, collected page by page in element order and each ended by '|'.
        for (JRPrintPage p : ((JasperPrint) f.get(v)).getPages()) {
            for (JRPrintElement e : p.getElements()) {
                if (e instanceof JRPrintText) {
                    sb.append(((JRPrintText) e).getFullText()).append('|');
                }
            }
        }
        // Disposes the viewer's window so a later call does not find the same report again.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(v).dispose());
        return sb.toString();
    }

    /** Waits for a shown dialog, hands it over and closes it; returns its texts. */
    static String dijalog(java.util.function.Consumer<JDialog> radnja) throws Exception {
        // Takes the first shown JDialog. Callers open it with invokeLater, so this thread stays
        // free to poll while the dialog is up.
        JDialog d = cekaj(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        // The text is read before radnja runs, so it is the dialog's content as first shown.
        String t = tekst(d);
        SwingUtilities.invokeAndWait(() -> {
            radnja.accept(d);
            d.dispose();
        });
        return t;
    }

    /**
     * Tries up to 300 times with 100 ms sleeps, about 30 seconds, and returns the first non-null
     * result. The condition runs on the calling thread, not the event thread.
     */
    static <T> T cekaj(Supplier<T> uslov) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            T t = uslov.get();
            if (t != null) {
                return t;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("isteklo vreme čekanja");
    }

    /** Runs an INSERT ... RETURNING or a query and gives the first column of the first row. */
    static int upis(String sql, Object... v) throws SQLException {
        // An INSERT with RETURNING yields a result set, so executeQuery serves both inserts and
        // queries. Where no id exists, RETURNING 1 is used, and for a multi-row insert only the
        // first row's value is returned.
        try (PreparedStatement st = CONN.prepareStatement(sql)) {
            for (int i = 0; i < v.length; i++) {
                st.setObject(i + 1, v[i]);
            }
            ResultSet rs = st.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
    }

    /**
     * Runs one or more semicolon-joined statements, then commits.
     */
    static void izvrsi(String sql) throws SQLException {
        try (java.sql.Statement st = CONN.createStatement()) {
            st.execute(sql);
        }
        CONN.commit();
    }

    /**
     * The constructor selects the subject by this exact text in the subject list.
     */
    static final String SUBJEKT = "Test knjige 990901";
    /**
     * Set by upisi and used in the expected rows. Until upisi runs again they hold the previous
     * run's ids.
     */
    static int subjekt, partner, vd, dok1, dok2, pdvi1, pdvi2, pdvu1;

    /**
     * A subject with two sales invoices in the output book (120 and 240 with VAT 20 and 40), one
     * purchase in the input book (120, VAT 20), and their ledger postings: the second invoice is
     * posted short (customer 230, VAT 38, revenue 192).
     */
    static void upisi() throws SQLException {
        subjekt = upis("INSERT INTO subjekti (subjekti_sifra, kratak_naziv, pib) VALUES (990901, ?, '100200300') RETURNING subjekti_id", SUBJEKT);
        partner = upis("INSERT INTO partneri (partneri_sifra, kratak_naziv, pib) VALUES ('T990901', 'Kupac 990901', '111222333') RETURNING partneri_id");
        // Columns are given by position: the partner id and a current account that obrisi deletes
        // by number.
        upis("INSERT INTO partneri_tekuci VALUES (?, '160-990901-11') RETURNING partneri_id", partner);
        // Kind T9 is written once for 'I' and once for 'U'.
        upis("INSERT INTO pdv_vrsta_partnera VALUES ('T9', 'Test vrsta', 'I'), ('T9', 'Test vrsta', 'U') RETURNING 1");
        vd = upis("INSERT INTO vrstadokumenta (naziv) VALUES ('Faktura 990901') RETURNING vrstadokumenta_id");
        dok1 = upis("INSERT INTO dokumenta (broj, vrstadokumenta_id, datum) VALUES ('T9-1', ?, ?) RETURNING dokumenta_id", vd, DAN);
        dok2 = upis("INSERT INTO dokumenta (broj, vrstadokumenta_id, datum) VALUES ('T9-2', ?, ?) RETURNING dokumenta_id", vd, DAN);
        // kol_07, kol_12 and kol_13 carry total, base and VAT, so the first invoice has 120 = 100
        // + 20 and the second 240 = 200 + 40. The last value is the sales invoice id.
        String pdvi = "INSERT INTO knjige_pdvi (subjekti_id, partneri_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna,"
                + " datumracuna, vrsta, kol_07, kol_12, kol_13, sales_invoice_id) VALUES (?, ?, ?, ?, ?, ?, ?, 'T9', ?, ?, ?, ?) RETURNING pdvi_id";
        pdvi1 = upis(pdvi, subjekt, partner, dok1, vd, DAN, "R-1", DAN, 120, 100, 20, 55);
        pdvi2 = upis(pdvi, subjekt, partner, dok2, vd, DAN, "R-2", DAN, 240, 200, 40, 56);
        pdvu1 = upis("INSERT INTO knjige_pdvu (subjekti_id, partneri_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna,"
                + " datumracuna, vrsta, kol_08, kol_11, kol_12, kol_13) VALUES (?, ?, ?, ?, ?, 'U-1', ?, 'T9', 120, 100, 20, 20) RETURNING pdvu_id",
                subjekt, partner, dok1, vd, DAN, DAN);
        upis("INSERT INTO konta VALUES ('20409', 'Kupci test'), ('47009', 'PDV test'), ('60409', 'Prihodi test') RETURNING 1");
        String gk = "INSERT INTO knjige_glavna (subjekti_id, dokumenta_id, konto_id, datumknjizenja, opis, duguje, potrazuje)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?) RETURNING glavna_id";
        // Each entry holds document, account, debit and credit. Document 1 balances at 120 = 20 +
        // 100. Document 2 has 230 = 38 + 192 against the book's 240, 40 and 200, leaving
        // differences of 10, 2 and 8.
        Object[][] stavke = {{dok1, "20409", 120, 0}, {dok1, "47009", 0, 20}, {dok1, "60409", 0, 100},
                             {dok2, "20409", 230, 0}, {dok2, "47009", 0, 38}, {dok2, "60409", 0, 192}};
        for (Object[] st : stavke) {
            upis(gk, subjekt, st[0], st[1], DAN, "Stavka " + st[1], st[2], st[3]);
        }
        // Committed so the screens' queries see the rows.
        CONN.commit();
    }

    static void obrisi() throws SQLException {
        // After a rollback, rows are deleted before the rows they point to: postings before
        // accounts, book rows before documents, kind and partner, the current account before the
        // partner, and the subject last.
        CONN.rollback();
        izvrsi("DELETE FROM knjige_glavna WHERE konto_id IN ('20409', '47009', '60409');"
                + "DELETE FROM konta WHERE konto_id IN ('20409', '47009', '60409');"
                + "DELETE FROM knjige_pdvi WHERE vrsta = 'T9'; DELETE FROM knjige_pdvu WHERE vrsta = 'T9';"
                + "DELETE FROM pdv_vrsta_partnera WHERE vrsta = 'T9';"
                + "DELETE FROM dokumenta WHERE broj LIKE 'T9-%'; DELETE FROM vrstadokumenta WHERE naziv = 'Faktura 990901';"
                + "DELETE FROM partneri_tekuci WHERE tekuciracun = '160-990901-11'; DELETE FROM partneri WHERE partneri_sifra = 'T990901';"
                + "DELETE FROM subjekti WHERE subjekti_sifra = 990901");
    }

    /** The text of each row of a table, columns joined by ";". */
    static List<String> redovi(JTable t) {
        List<String> l = new ArrayList<>();
        for (int r = 0; r < t.getRowCount(); r++) {
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < t.getColumnCount(); k++) {
                // Each value goes through String.valueOf, so a null cell prints as "null". A row
                // with 1 and "A" gives "1;A", with no trailing separator.
                sb.append(k == 0 ? "" : ";").append(t.getValueAt(r, k));
            }
            l.add(sb.toString());
        }
        return l;
    }
}
