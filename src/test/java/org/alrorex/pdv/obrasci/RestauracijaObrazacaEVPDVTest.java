/*
 * Drives the EV PDV restoration and control screen end to end against a live database. Before each
 * test, unesi inserts a test subject with partners and five document types, each with its own
 * posting mode, plus one document per type dated today. It also adds VAT book and ledger rows, a
 * form 2 row, and a form 8e row whose document was deleted, then commits, builds the screen
 * through Pokretanje and selects the subject. After each test, obrisi closes all windows and
 * deletes that data by its markers. The tests click buttons, read the tables they produce, answer
 * option panes and check committed results through a separate connection, and the helpers rely on
 * cekaj treating null as "keep waiting".
 */
package org.alrorex.pdv.obrasci;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.alrorex.VOObjekti.obrascipopdv.KontrolaObrazacaEvPdvGridVO;
import org.alrorex.api.Konekcija;
import org.alrorex.start.Pokretanje;
import org.alrorex.tabele.IzvestajiTabela;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openswing.swing.client.GridControl;

/**
 * The EV PDV restoration screen as the start creates it, on one test subject's documents dated today: a sale, a
 * purchase, a cash purchase and two statements paying a farmer, a form 2 row the sale does not give, and a form 8e
 * row in a return that does not exist whose document is gone.
 */
public class RestauracijaObrazacaEVPDVTest {

    /**
     * Shared by setup, teardown and the redovi helper; commit and rollback are called on it, which
     * JDBC allows only with auto-commit off.
     */
    private static final Connection CONN = Konekcija.uzmiKonekciju();
    /**
     * ISO text of today's date, used both to bind dates through Date.valueOf and inside the
     * expected cell text.
     */
    private static final String DANAS = LocalDate.now().toString();
    private final Map<String, Integer> dok = new HashMap<>();
    private final Map<String, Integer> vd = new HashMap<>();
    /**
     * siroce holds the id of the form 8e row whose document was deleted.
     */
    private int subjekt, siroce;
    private JPanel ekran;

    @Before
    public void unesi() throws Exception {
        Pokretanje.init();
        subjekt = id("INSERT INTO subjekti (subjekti_sifra, kratak_naziv) VALUES (13901, 'Test restauracija') RETURNING subjekti_id");
        int kupac = id("INSERT INTO partneri (partneri_sifra, kratak_naziv) VALUES ('R13-K', 'Kupac R13') RETURNING partneri_id");
        int farmer = id("INSERT INTO partneri (partneri_sifra, kratak_naziv) VALUES ('R13-P', 'Poljoprivrednik R13') RETURNING partneri_id");
        id("INSERT INTO kooperanti (partneri_id) VALUES (?) RETURNING kooperanti_id", farmer);
        // Each pair is a letter and the posting mode stored for its type; the names "R13 X" and
        // numbers "X-13" it yields are what obrisi matches with LIKE.
        String[][] vrste = {{"F", "knjizi_evpdv_izlaz"}, {"U", "knjizi_evpdv_ulaz"}, {"B", "knjizi_evpdv_blagajna"},
                            {"I", "knjizi_evpdv_izvod"}, {"P", "knjizi_evpdv_izvod_pk1"}};
        for (String[] v : vrste) {
            vd.put(v[0], id("INSERT INTO vrstadokumenta (naziv, knjizi_evpdv) VALUES (?, ?) RETURNING vrstadokumenta_id", "R13 " + v[0], v[1]));
            dok.put(v[0], id("INSERT INTO dokumenta (broj, vrstadokumenta_id, datum) VALUES (?, ?, ?) RETURNING dokumenta_id",
                    v[0] + "-13", vd.get(v[0]), Date.valueOf(DANAS)));
        }
        // Shared SELECT tail for both VAT books. It copies the document's id and type, its date as
        // booking and invoice date, and its number as invoice number. It sets vrsta to 'T13' for
        // obrisi, binds five amounts, and returns a row so id can read it.
        String knjiga = " SELECT ?, ?, dokumenta_id, vrstadokumenta_id, datum, broj, datum, 'T13', ?, ?, ?, ?, ? FROM dokumenta WHERE dokumenta_id = ? RETURNING 1";
        // The sale in the output book: kol 7, 8, 9, 12 and 13 are 170, 50, 0, 100 and 20.
        id("INSERT INTO knjige_pdvi (subjekti_id, partneri_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, vrsta,"
                + " kol_07, kol_08, kol_09, kol_12, kol_13)" + knjiga, subjekt, kupac, 170, 50, 0, 100, 20, dok.get("F"));
        String pdvu = "INSERT INTO knjige_pdvu (subjekti_id, partneri_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, vrsta,"
                + " kol_13, osnovica_visa, pdv_visa, osnovica_niza, pdv_niza)" + knjiga;
        // The purchase has kol 13 20 and a higher-rate base of 100 with VAT 20. The cash purchase
        // below, with partner 0, has kol 13 1 and a lower-rate base of 10 with VAT 1.
        id(pdvu, subjekt, kupac, 20, 100, 20, 0, 0, dok.get("U"));
        id(pdvu, subjekt, 0, 1, 0, 0, 10, 1, dok.get("B"));
        id("INSERT INTO konta VALUES ('43513', 'Dobavljači R13') RETURNING 1");
        String gk = "INSERT INTO knjige_glavna (subjekti_id, dokumenta_id, konto_id, partneri_id, datumknjizenja, duguje) VALUES (?, ?, '43513', ?, ?, ?) RETURNING 1";
        id(gk, subjekt, dok.get("I"), farmer, Date.valueOf(DANAS), 1080);
        id(gk, subjekt, dok.get("P"), farmer, Date.valueOf(DANAS), 540);
        // A form 2 row with kol 8 = 7 on the sale, which the books do not give; restoration is
        // expected to drop it.
        id("INSERT INTO obrazac_evpdv02 (subjekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, kol_08)"
                + " SELECT ?, dokumenta_id, vrstadokumenta_id, datum, 7 FROM dokumenta WHERE dokumenta_id = ? RETURNING 1", subjekt, dok.get("F"));
        // Inserting and deleting a document yields an id that no document has; DELETE with
        // RETURNING 1 gives the row that id needs.
        int nestao = id("INSERT INTO dokumenta (broj) VALUES ('X-13') RETURNING dokumenta_id");
        id("DELETE FROM dokumenta WHERE dokumenta_id = ? RETURNING 1", nestao);
        siroce = id("INSERT INTO obrazac_evpdv08e (subjekti_id, dokumenta_id, datumknjizenja, prijava_id, kol_05) VALUES (?, ?, ?, 9913, 5)"
                + " RETURNING obrazac_evpdv_id", subjekt, nestao, Date.valueOf(DANAS));
        // Committed so that other connections, such as the one procitaj opens, see the rows.
        CONN.commit();
        ekran = Pokretanje.napravi("Restauracija i kontrola obrazaca EV PDV");
        JComboBox<?> subjekti = polje(ekran, "jComboBox1");
        // Polls the subject combo until the test subject is listed, returning its index, or null
        // to keep waiting.
        int i = cekaj(() -> {
            for (int k = 0; k < subjekti.getItemCount(); k++) {
                if ("13901 [Test restauracija]".equals(subjekti.getItemAt(k))) {
                    return k;
                }
            }
            return null;
        });
        // The selection is made on the event thread and returns once its listeners finish.
        SwingUtilities.invokeAndWait(() -> subjekti.setSelectedIndex(i));
    }

    @After
    public void obrisi() throws Exception {
        // Disposes every window on the event thread, including dialogs a failed test left open.
        for (Window w : Window.getWindows()) {
            SwingUtilities.invokeAndWait(w::dispose);
        }
        // Drops anything left uncommitted on the shared connection before the deletes.
        CONN.rollback();
        // Each form table that obrasci_evpdv_stavke names for the subject is cleared of the
        // subject's rows, so restored rows are removed too.
        for (String t : redovi("SELECT DISTINCT naziv_obrasca FROM obrasci_evpdv_stavke WHERE subjekti_id = ?", subjekt)) {
            id("DELETE FROM " + t + " WHERE subjekti_id = ? RETURNING 1", subjekt);
        }
        // Data-modifying CTEs delete from several tables in one statement. Ledger, book, document
        // and cooperant rows go first; the account, document types, partners and subject follow in
        // the second statement. Each statement ends in SELECT 1 so id gets a row.
        id("WITH a AS (DELETE FROM knjige_glavna WHERE konto_id = '43513'), b AS (DELETE FROM knjige_pdvi WHERE vrsta = 'T13'),"
                + " c AS (DELETE FROM knjige_pdvu WHERE vrsta = 'T13'), d AS (DELETE FROM dokumenta WHERE broj LIKE '_-13'),"
                + " e AS (DELETE FROM kooperanti WHERE partneri_id IN (SELECT partneri_id FROM partneri WHERE partneri_sifra LIKE 'R13-_'))"
                + " SELECT 1");
        id("WITH a AS (DELETE FROM konta WHERE konto_id = '43513'), b AS (DELETE FROM vrstadokumenta WHERE naziv LIKE 'R13 _'),"
                + " c AS (DELETE FROM partneri WHERE partneri_sifra LIKE 'R13-_'), d AS (DELETE FROM subjekti WHERE subjekti_id = ?) SELECT 1", subjekt);
        CONN.commit();
    }

    @Test
    public void preglediIKontroleDokumenata() throws Exception {
        // Every list begins with the subject's code and name.
        String s = "13901;Test restauracija;";
        // One row per test document type, led by the sale's type and its posting mode.
        List<String> tipovi = tabela("jButton4", 0, s);
        assertEquals(5, tipovi.size());
        assertTrue(tipovi.get(0), tipovi.get(0).startsWith(s + vd.get("F") + ";R13 F;knjizi_evpdv_izlaz;Izlazni računi"));
        assertEquals(5, tabela("jButton15", 0, s).size());
        // The four documents other than the sale, in the order B, I, P, U, each with two empty
        // cells that the join prints as null.
        assertEquals(Arrays.asList(s + "null;null;" + vd.get("B") + ";R13 B;B-13;" + DANAS, s + "null;null;" + vd.get("I") + ";R13 I;I-13;" + DANAS,
                s + "null;null;" + vd.get("P") + ";R13 P;P-13;" + DANAS, s + "null;null;" + vd.get("U") + ";R13 U;U-13;" + DANAS),
                tabela("jButton12", 1, s));
        // Each farmer statement lists its debit, with 0.00 beside it.
        assertEquals(Arrays.asList(s + vd.get("I") + ";R13 I;R13-P;Poljoprivrednik R13;I-13;" + DANAS + ";1080.00;0.00"), tabela("jButton13", 2, s));
        assertEquals(Arrays.asList(s + vd.get("P") + ";R13 P;R13-P;Poljoprivrednik R13;P-13;" + DANAS + ";540.00;0.00"), tabela("jButton16", 2, s));
        // The cash purchase's lower-rate base 10 and VAT 1 follow two zero higher-rate amounts.
        assertEquals(Arrays.asList(s + "null;null;" + vd.get("B") + ";R13 B;B-13;" + DANAS + ";0.00;0.00;10.00;1.00"), tabela("jButton14", 3, s));

        // Control rows begin with the document's id, number, date and type, then two null cells.
        String f = dok.get("F") + ";F-13;" + DANAS + ";" + vd.get("F") + ";null;null;";
        // Each control row sets a book sum beside the matching form sum and a verdict. The sale's
        // 50 has no form 1 row, and below it the form 2 row's 7 has no book behind it.
        assertEquals(Arrays.asList(f + "PDVI kol 8+10;50.00;EVPDV1 kol 9;0;Nema u EVPDV1"), tabela("jButton17", 0, f));
        assertEquals(Arrays.asList(f + "PDVI kol 9+11;0;EVPDV2 kol 9;7;Nema u knjizi PDVI"), tabela("jButton21", 0, f));
        // 120 is the sale's kol 12 of 100 plus kol 13 of 20, with no form 3 row yet.
        assertEquals(Arrays.asList(f + "PDVI kol 12+13;120.00;EVPDV3 viša stopa;0;Nema u EVPDV3"), tabela("jButton18", 0, f));
        // Kol 13 + 15 gives 20 + 0 = 20, reported against field AOP 103 with 20.00.
        assertEquals(Arrays.asList(f + "PDVI kol 13+15;20.00;EVPDV3 PDV kol 5-13;0;AOP 103;20.00"), tabela("jButton20", 0, f));
        // Three rows hold ";PDVU"; only the purchase's is checked here, 20 against no form 8e
        // amount.
        List<String> aop108 = tabela("jButton19", 0, ";PDVU");
        assertEquals(3, aop108.size());
        assertTrue(aop108.toString(), aop108.contains(dok.get("U") + ";U-13;" + DANAS + ";" + vd.get("U") + ";null;null;PDVU kol 13-16-18;20.00;EVPDV8e kol 5-8;0;AOP 108;20.00"));
        // Only the sale's form 2 row matches ";EVPDV".
        assertEquals(Arrays.asList(dok.get("F") + ";EVPDV02;null;null;" + vd.get("F") + ";R13 F;F-13;" + DANAS + ";" + DANAS), tabela("jButton22", 0, ";EVPDV"));

        // Both lists show only the orphan 8e row with its return 9913; afterwards a fresh
        // connection reads its return id as 0, so the change was committed.
        assertEquals(Arrays.asList("obrazac_evpdv08e;9913"), tabela("jButton24", 0, "obrazac_"));
        assertEquals(Arrays.asList("obrazac_evpdv08e;9913"), tabela("jButton25", 0, "obrazac_"));
        assertEquals(Arrays.asList("0"), procitaj("SELECT prijava_id FROM obrazac_evpdv08e WHERE obrazac_evpdv_id = ?", siroce));

        // a form 3 row with only lower-rate amounts is no AOP 003 difference
        id("INSERT INTO obrazac_evpdv03 (subjekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, kol_05_osn_niza, kol_05_pdv_niza)"
                + " SELECT ?, dokumenta_id, vrstadokumenta_id, datum, 500, 50 FROM dokumenta WHERE dokumenta_id = ? RETURNING 1", subjekt, dok.get("U"));
        CONN.commit();
        assertEquals(Arrays.asList(), tabela("jButton18", 0, ";U-13;"));
    }

    @Test
    public void kontrolnaTabelaBriseStavkuObrasca() throws Exception {
        // The control grid then holds one row, the orphan 8e row.
        klik(ekran, "jButton23");
        GridControl grid = polje(ekran, "gridKontrolaEvpdv");
        assertEquals(1, grid.getVOListTableModel().getRowCount());
        KontrolaObrazacaEvPdvGridVO vo = (KontrolaObrazacaEvPdvGridVO) grid.getVOListTableModel().getObjectForRow(0);
        assertEquals("obrazac_evpdv08e", vo.getNazivObrasca());
        assertEquals(siroce, vo.getObrazacEvpdvId());
        AbstractButton brisi = polje(ekran, "deleteButton2");
        // invokeLater, since the click waits on a confirmation that odgovori answers with "DA";
        // the confirmation's message must name the row's id.
        SwingUtilities.invokeLater(brisi::doClick);
        assertTrue(odgovori("DA").contains("Id Obrasca: " + siroce));
        // The grid reloads empty, and a fresh connection finds the row gone.
        cekaj(() -> grid.getVOListTableModel().getRowCount() == 0 ? true : null);
        assertEquals(Arrays.asList("0"), procitaj("SELECT count(*) FROM obrazac_evpdv08e WHERE obrazac_evpdv_id = ?", siroce));
    }

    @Test
    public void restauracijaKnjiziDokumenteUObrasce() throws Exception {
        AbstractButton dugme = polje(ekran, "jButton1");
        SwingUtilities.invokeLater(dugme::doClick);
        // Confirms the restoration prompt; the processing panel is then looked for in any showing
        // window.
        odgovori("Da");
        ObradiViseDokumenataPanel p = cekaj(() -> {
            for (Window w : Window.getWindows()) {
                ObradiViseDokumenataPanel n = w.isShowing() ? nadji(ObradiViseDokumenataPanel.class, w) : null;
                if (n != null) {
                    return n;
                }
            }
            return null;
        });
        JLabel zavrseno = polje(p, "labelZavrseno");
        // Lists the restored form lines as form name, document number and four amounts, with "-"
        // for the row whose document is gone.
        String stavke = "SELECT f.naziv_obrasca || ';' || coalesce(d.broj, '-') || ';' || osnovica_visa || ';' || pdv_visa || ';' || osnovica_niza"
                + " || ';' || pdv_niza FROM obrasci_evpdv_stavke f LEFT JOIN dokumenta d USING (dokumenta_id) WHERE subjekti_id = ? ORDER BY f.naziv_obrasca, d.broj";

        // the documents: the sale, the purchase and the cash purchase, in date order; form 2 loses the row no book gives
        SwingUtilities.invokeLater(((AbstractButton) polje(p, "jButton1"))::doClick);
        // Two panes are answered, and the message of the second starts with the count of documents
        // chosen.
        odgovori(JOptionPane.YES_OPTION);
        assertTrue(odgovori(JOptionPane.YES_OPTION).startsWith("Broj odabranih dokumenata:3"));
        // The label's last number shows the batch ended on B-13.
        cekaj(() -> zavrseno.getText().equals("Završeno poslednji broj: B-13") ? true : null);
        // The sale gives form 1 (50) and form 3 (100, 20), and the purchase and cash purchase give
        // form 8a amounts and form 8e amounts 20 and 1. The orphan 8e row stays with 5, and the
        // form 2 row is gone.
        assertEquals(Arrays.asList("obrazac_evpdv03;F-13;100.00;20.00;0.00;0.00", "obrazac_evpdv08a;B-13;0.00;0.00;10.00;1.00",
                "obrazac_evpdv08a;U-13;100.00;20.00;0.00;0.00", "obrazac_evpdv08e;B-13;0;1.00;0;0",
                "obrazac_evpdv08e;U-13;0;20.00;0;0", "obrazac_evpdv08e;-;0;5;0;0", "obrazac_evpdv1;F-13;50.00;0;0;0"), procitaj(stavke, subjekt));

        // the farmer statements of both bookkeepings, with the right to deduct: form 7 gets the value paid and the 8 % compensation
        SwingUtilities.invokeLater(((AbstractButton) polje(p, "jButton3"))::doClick);
        odgovori(JOptionPane.YES_OPTION);
        assertTrue(odgovori(JOptionPane.YES_OPTION).startsWith("Broj odabranih dokumenata:2"));
        cekaj(() -> zavrseno.getText().equals("Završeno poslednji broj: P-13") ? true : null);
        // 1080 = 1000 + 80, where 80 is 8 % of 1000; likewise 540 = 500 + 40.
        assertEquals(Arrays.asList("1000.00;80.00;80.00", "500.00;40.00;40.00"),
                procitaj("SELECT kol_06 || ';' || kol_07 || ';' || kol_08 FROM obrazac_evpdv07 WHERE subjekti_id = ? ORDER BY kol_06 DESC", subjekt));
    }

    /**
     * Clicks a list button and gives the rows of the table it puts in the tab that contain the text.
     * The button's thread hands the fill to the event thread, which alone puts the table in the tab.
     */
    private List<String> tabela(String dugme, int tab, String sadrzi) throws Exception {
        JTabbedPane tp = polje(ekran, "jTabbedPane1");
        // The tab's current component is kept so the new table can be told from the old one.
        Component pre = tp.getComponentAt(tab);
        // The listener writes here on whatever thread adds to the pane while the test thread
        // reads.
        List<Boolean> naEdt = new CopyOnWriteArrayList<>();
        ContainerAdapter dodato = new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent e) {
                naEdt.add(SwingUtilities.isEventDispatchThread());
            }
        };
        tp.addContainerListener(dodato);
        klik(ekran, dugme);
        // Waits for a new IzvestajiTabela in the tab, returning null until then.
        IzvestajiTabela it = cekaj(() -> tp.getComponentAt(tab) instanceof IzvestajiTabela && tp.getComponentAt(tab) != pre
                ? (IzvestajiTabela) tp.getComponentAt(tab) : null);
        // Removed so later calls do not record into this call's list.
        tp.removeContainerListener(dodato);
        // Each addition seen must have run on the event thread; an empty list also passes.
        assertFalse(dugme + " " + naEdt, naEdt.contains(false));
        JTable t = nadji(JTable.class, it);
        List<String> l = new ArrayList<>();
        for (int r = 0; r < t.getRowCount(); r++) {
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < t.getColumnCount(); k++) {
                // append writes a null cell as "null", which is why expected rows carry null.
                sb.append(k == 0 ? "" : ";").append(t.getValueAt(r, k));
            }
            // Only rows whose joined text holds the given text are returned.
            if (sb.toString().contains(sadrzi)) {
                l.add(sb.toString());
            }
        }
        return l;
    }

    /** Answers the option pane that is shown next and gives its message. */
    private static String odgovori(Object odgovor) throws Exception {
        // Polls every showing window for an option pane.
        JOptionPane op = cekaj(() -> {
            for (Window w : Window.getWindows()) {
                JOptionPane n = w.isShowing() ? nadji(JOptionPane.class, w) : null;
                if (n != null) {
                    return n;
                }
            }
            return null;
        });
        // The message is read before answering, while the pane is still there.
        String poruka = String.valueOf(op.getMessage());
        // The answer must equal what the pane compares against: the option's text where the pane
        // has its own options ("Da", "DA"), or YES_OPTION for the standard buttons.
        SwingUtilities.invokeAndWait(() -> op.setValue(odgovor));
        // Waits for the pane to close so the next call does not find the same pane.
        cekaj(() -> op.isShowing() ? null : true);
        return poruka;
    }

    private static void klik(Object panel, String dugme) throws Exception {
        AbstractButton b = polje(panel, dugme);
        // The click runs on the event thread and returns once its listeners finish; work they hand
        // to another thread may still be running.
        SwingUtilities.invokeAndWait(b::doClick);
    }

    @SuppressWarnings("unchecked")
    private static <T> T polje(Object panel, String ime) throws ReflectiveOperationException {
        // getDeclaredField searches only the panel's own class, not its superclasses, and
        // setAccessible opens private fields. The cast is unchecked, so a wrong type fails where
        // the value is used.
        Field f = panel.getClass().getDeclaredField(ime);
        f.setAccessible(true);
        return (T) f.get(panel);
    }

    private static <T> T nadji(Class<T> klasa, Container c) {
        for (Component k : c.getComponents()) {
            // Searches depth first in component order; the first match, whether the component
            // itself or one inside a child container, wins.
            T t = klasa.isInstance(k) ? klasa.cast(k) : k instanceof Container ? nadji(klasa, (Container) k) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static <T> T cekaj(Supplier<T> uslov) throws InterruptedException {
        // Up to 300 tries 100 ms apart, about 30 s in all. Any non-null result ends the wait, so a
        // Boolean false counts as done, which is why conditions here give true or null.
        for (int i = 0; i < 300; i++) {
            T t = uslov.get();
            if (t != null) {
                return t;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("isteklo vreme čekanja");
    }

    private static int id(String sql, Object... v) throws SQLException {
        // Parses the first column of the first row, so the statement must return at least one row;
        // hence RETURNING 1 on plain inserts and deletes.
        return Integer.parseInt(redovi(sql, v).get(0));
    }

    private static List<String> redovi(String sql, Object... v) throws SQLException {
        return redovi(CONN, sql, v);
    }

    /** Reads through a connection of its own, so it sees only what the screen committed. */
    private static List<String> procitaj(String sql, Object... v) throws SQLException {
        // Opens a new connection on each call, closed by the try block.
        try (Connection c = DriverManager.getConnection(Konekcija.uzmiUrl(), Konekcija.uzmiKorisnika(), new String(Konekcija.uzmiLozinku()))) {
            return redovi(c, sql, v);
        }
    }

    private static List<String> redovi(Connection c, String sql, Object... v) throws SQLException {
        try (PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < v.length; i++) {
                // Parameters bind in order, starting from index 1.
                st.setObject(i + 1, v[i]);
            }
            List<String> l = new ArrayList<>();
            ResultSet rs = st.executeQuery();
            while (rs.next()) {
                // Only the first column is read, as text.
                l.add(rs.getString(1));
            }
            return l;
        }
    }
}
