package org.alrorex.pdv.obrazacpopdv;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.alrorex.start.Pokretanje;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openswing.swing.client.BaseInputControl;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.form.client.VOModel;
import org.openswing.swing.util.java.Consts;

/**
 * The POPDV form screen as the start makes it, on a test subject with POPDV book rows in March
 * 2031: the header, the fill from the book and what follows it (marks, return, XML, lock), the
 * items, the finished forms and the permission check.
 */
public class ObrazacPoPdvFrameTest {

    private static final String OD = "2031-03-01", DO = "2031-03-31";
    private final Connection conn = Konekcija.uzmiKonekciju();
    private int subjekt;
    private String referent;
    private ObrazacPoPdvFrame s;

    @Before
    public void pripremi() throws Exception {
        Pokretanje.init();
        subjekt = broj("INSERT INTO subjekti (subjekti_sifra, kratak_naziv, adresa, mesto, pib, elektronska_posta, opstina_pdv, ovlasceno_lice)"
                + " VALUES (991400, 'TEST POPDV 14', 'Ulica 14', 'Novi Sad', '101400140', 'popdv@test.rs', 'Novi Sad opština', 'Petar Petrović')"
                + " RETURNING subjekti_id");
        izvrsi("INSERT INTO oznaka_popdv VALUES ('T14.1', 'Test oznaka 14 jedan'), ('T14.2', 'Test oznaka 14 dva')");
        String[][] knjiga = {{"1.1", "500", "0", "0"}, {"3.2", "120", "100", "20"}, {"3.2", "60", "50", "10"}, {"8a.2", "240", "200", "40"}};
        for (String[] k : knjiga) {
            izvrsi("INSERT INTO knjige_popdv (subjekti_id, datumknjizenja, datumracuna, oznaka_popdv_id, naknada, osnovica_opsta, pdv_opsta)"
                    + " VALUES (" + subjekt + ", '" + OD + "', '" + OD + "', '" + k[0] + "', " + k[1] + ", " + k[2] + ", " + k[3] + ")");
        }
        referent = vrednost("SELECT prijava_pdv FROM referenti WHERE naziv = '" + Konekcija.uzmiKorisnika() + "'");
        izvrsi("INSERT INTO referenti (naziv, prijava_pdv) VALUES ('" + Konekcija.uzmiKorisnika() + "', 1)"
                + " ON CONFLICT (naziv) DO UPDATE SET prijava_pdv = 1");
        conn.commit();
    }

    @After
    public void obrisi() throws Exception {
        for (Window w : Window.getWindows()) {
            SwingUtilities.invokeAndWait(w::dispose);
        }
        conn.rollback();
        String doks = "SELECT obrazac_popdv_dok_id FROM obrazac_popdv_dok WHERE subjekti_id = " + subjekt;
        izvrsi("DELETE FROM prijava_pdv_stavke WHERE prijava_id IN (SELECT prijava_id FROM prijava_pdv_zaglavlje WHERE subjekti_id = " + subjekt
                + "); DELETE FROM prijava_pdv_zaglavlje WHERE subjekti_id = " + subjekt
                + "; DELETE FROM obrazac_popdv_tran WHERE obrazac_popdv_dok_id IN (" + doks + "); DELETE FROM obrazac_popdv_dok WHERE subjekti_id = " + subjekt
                + "; DELETE FROM knjige_popdv WHERE subjekti_id = " + subjekt + "; DELETE FROM subjekti WHERE subjekti_id = " + subjekt
                + "; DELETE FROM oznaka_popdv WHERE oznaka_popdv_id LIKE 'T14.%'"
                + (referent == null ? "; DELETE FROM referenti WHERE naziv = '" + Konekcija.uzmiKorisnika() + "'"
                        : "; UPDATE referenti SET prijava_pdv = " + referent + " WHERE naziv = '" + Konekcija.uzmiKorisnika() + "'"));
        conn.commit();
    }

    @Test
    public void zaglavljeNovoPoBrojuIzmenaIBrisanje() throws Exception {
        dokument(4, "CVP-A");
        otvori();
        // a subject's new form: its e-mail, municipality, responsible person and the next number
        ObrazacPoPdvZaglavljeVO vo = zaglavlje();
        assertEquals("popdv@test.rs|Novi Sad opština|Petar Petrović|5", vo.getElektronskaPosta() + "|" + vo.getOpstina() + "|"
                + vo.getOdgovornoLice() + "|" + vo.getBrojPrijave());
        upisi(s.getPrviDatum(), "01.03.2031");
        upisi(polje("drugiDatum"), "31.03.2031");
        // Enter in the number saves the new form
        brojIEnter(5);
        assertEquals("5|2031-03-01|2031-03-31|Novi Sad opština|0|0", vrednost("SELECT broj_prijave || '|' || prvi_datum || '|' || drugi_datum"
                + " || '|' || opstina || '|' || povracaj_da || '|' || povracaj_ne FROM obrazac_popdv_dok WHERE subjekti_id = " + subjekt + " AND broj_prijave = 5"));
        assertTrue(s.getJTabbedPane().isVisible());
        // a number that exists opens that form
        klikni(s.getInsertDokumenta());
        izaberiSubjekt();
        brojIEnter(4);
        assertEquals("CVP-A", zaglavlje().getCvp());
        assertEquals(Consts.READONLY, s.getFormDokumentPanel().getMode());
        // edit: the CVP and the refund box
        klikni(dugme(s, "Izmena", 0));
        upisi(polje("cvp"), "CVP-B");
        klikni((AbstractButton) ((Container) polje("povracajDa")).getComponent(0));
        klikni(polje("saveButton1"));
        assertEquals("CVP-B|1|1", vrednost("SELECT cvp || '|' || povracaj_da || '|' || povracaj_ne FROM obrazac_popdv_dok WHERE subjekti_id = "
                + subjekt + " AND broj_prijave = 4"));
        // delete: a new form follows, with the subject and the next number
        klikni(dugme(s, "Brisanje", 0));
        assertNull(vrednost("SELECT cvp FROM obrazac_popdv_dok WHERE subjekti_id = " + subjekt + " AND broj_prijave = 4"));
        assertFalse(s.getJTabbedPane().isVisible());
        assertEquals(Consts.INSERT, s.getFormDokumentPanel().getMode());
        assertEquals(subjekt + "|6", zaglavlje().getSubjektiId() + "|" + zaglavlje().getBrojPrijave());
    }

    @Test
    public void punjenjeIzKnjigeOznakePrijavaXmlIZakljucavanje() throws Exception {
        int dok = dokument(1, "CVP-14");
        otvori();
        brojIEnter(1);
        klikni(polje("napraviOtvoreneStavke"));
        odgovori(0);
        // one row per mark of the period's book rows, and their totals
        assertEquals("1.1;3.2;8a.2", kolona(s.getGrid(), 1));
        assertEquals("Ukupno|920.00|350.00|70.00", zbir("oznakaPoPdvId") + "|" + zbir("oslobodjeno") + "|" + zbir("osnovicaOpsta") + "|" + zbir("pdvOpsta"));
        klikni(polje("napraviOtvoreneStavke1"));
        odgovori(0);
        assertEquals(Integer.parseInt(vrednost("SELECT count(*) FROM oznaka_popdv")), s.getGrid().getVOListTableModel().getRowCount());
        // the return, computed from the form
        klikni(polje("napraviPrijavu"));
        odgovori(0);
        odgovori(0);
        int prijava = zaglavlje().getPrijavaId();
        assertEquals(vrednost("SELECT prijava_id FROM obrazac_popdv_dok WHERE obrazac_popdv_dok_id = " + dok), String.valueOf(prijava));
        // its XML file
        File fajl = File.createTempFile("Ppdv_test", ".xml");
        klikni(polje("xmlFajl"));
        SwingUtilities.invokeAndWait(() -> {
            JFileChooser izbor = nadji(dijalog(), JFileChooser.class);
            izbor.setSelectedFile(fajl);
            izbor.approveSelection();
        });
        odgovori(0);
        String xml = new String(Files.readAllBytes(fajl.toPath()), StandardCharsets.UTF_8);
        fajl.delete();
        assertTrue(xml, xml.matches(".*<EPPPDV xmlns:xsd=\"http://w3.org/2001/XMLSchema\" xmlns:xsl=\"http://w3.org/2001/XMLSchema-instance\">"
                + "<envelopa nacinPodnosenja=\"elektronski\" timestamp=\"\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\"><sadrzaj><OJ>CVP-14</OJ>"
                + "<PIB>101400140</PIB><Firma>TEST POPDV 14</Firma><Opstina>Novi Sad opština</Opstina><Adresa>Ulica 14, Novi Sad</Adresa>"
                + "<Od_Datum>2031-03-01</Od_Datum><Do_Datum>2031-03-31</Do_Datum><Mesto>Novi Sad</Mesto><Datum_Prijave>2031-04-10</Datum_Prijave>"
                + "<OdgovornoLice>Petar Petrović</OdgovornoLice><Iznos_001>500</Iznos_001><Iznos_002>0</Iznos_002><Iznos_003>150</Iznos_003>"
                + "<Iznos_103>30</Iznos_103><Iznos_004>0</Iznos_004><Iznos_104>0</Iznos_104><Iznos_005>650</Iznos_005><Iznos_105>30</Iznos_105>"
                + "<Iznos_006>0</Iznos_006><Iznos_106>0</Iznos_106><Iznos_007>0</Iznos_007><Iznos_107>0</Iznos_107><Iznos_008>200</Iznos_008>"
                + "<Iznos_108>40</Iznos_108><Iznos_009>200</Iznos_009><Iznos_109>40</Iznos_109><Iznos_110>-10</Iznos_110>"
                + "<PovracajDA>false</PovracajDA><PovracajNE>true</PovracajNE></sadrzaj></envelopa></EPPPDV>"));
        // lock and unlock
        klikni(polje("zakljucaj"));
        odgovori(0);
        assertEquals(1, zaglavlje().getZakljucano());
        assertEquals("1", ((BaseInputControl) polje("zakljucano")).getTypedValue().toString());
        klikni(polje("otkljucaj"));
        odgovori(0);
        assertEquals(0, zaglavlje().getZakljucano());
        // delete all items
        klikni(polje("stampa5"));
        odgovori(0);
        assertEquals(0, s.getGrid().getVOListTableModel().getRowCount());
        assertEquals("0", vrednost("SELECT count(*) FROM obrazac_popdv_tran WHERE obrazac_popdv_dok_id = " + dok));
    }

    @Test
    public void bezOvlascenjaNemaPunjenja() throws Exception {
        int dok = dokument(1, "CVP-14");
        izvrsi("UPDATE referenti SET prijava_pdv = 0 WHERE naziv = '" + Konekcija.uzmiKorisnika() + "'");
        conn.commit();
        otvori();
        brojIEnter(1);
        klikni(polje("napraviOtvoreneStavke"));
        assertTrue(tekst(dijalog()).contains("Nemate ovla"));
        odgovori(0);
        assertEquals("0", vrednost("SELECT count(*) FROM obrazac_popdv_tran WHERE obrazac_popdv_dok_id = " + dok));
    }

    @Test
    public void stavkeUnosKopijaDuplaOznakaIzmenaUGriduIBrisanje() throws Exception {
        int dok = dokument(1, "CVP-14");
        // another form already has the mark: that does not make it a duplicate here
        izvrsi("INSERT INTO obrazac_popdv_tran (obrazac_popdv_dok_id, oznaka_popdv_id) VALUES (" + dokument(2, "CVP-2") + ", '3.2')");
        conn.commit();
        otvori();
        brojIEnter(1);
        // a new item with a mark typed in full
        klikni(polje("insertButton2"));
        upisi(s.getOznakaObrasca(), "3.2");
        assertTrue(s.getNazivOznake().getTypedValue().toString().endsWith("3.2"));
        upisi(s.getIznosNaknade(), "120");
        upisi(kontrola("osnovicaOpsta"), "100");
        upisi(kontrola("pdvOpsta"), "20");
        klikni(dugme(tab(0), "Snimanje", 1));
        assertEquals("3.2|120.00|100.00|20.00", vrednost("SELECT oznaka_popdv_id || '|' || oslobodjeno || '|' || osnovica_opsta || '|' || pdv_opsta"
                + " FROM obrazac_popdv_tran WHERE obrazac_popdv_dok_id = " + dok));
        // a copy whose mark is picked from the lookup list
        klikni(dugme(tab(0), "Novi slog kao kopija", 0));
        upisi(s.getOznakaObrasca(), "T14");
        JTable lista = cekaj(() -> nadji(dijalog(), JTable.class));
        assertEquals(2, lista.getRowCount());
        naEdt(() -> {
            Rectangle r = lista.getCellRect(1, 0, true);
            lista.dispatchEvent(new MouseEvent(lista, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 2, false));
            return null;
        });
        sacekaj();
        assertEquals("Test oznaka 14 dva", s.getNazivOznake().getTypedValue());
        klikni(dugme(tab(0), "Snimanje", 1));
        assertEquals("T14.2|120.00|100.00", vrednost("SELECT oznaka_popdv_id || '|' || oslobodjeno || '|' || osnovica_opsta"
                + " FROM obrazac_popdv_tran WHERE obrazac_popdv_dok_id = " + dok + " AND oznaka_popdv_id LIKE 'T%'"));
        assertEquals("240.00", zbir("oslobodjeno"));
        // a mark the form already has: refused, and its row is selected
        klikni(polje("insertButton2"));
        upisi(s.getOznakaObrasca(), "3.2");
        assertTrue(tekst(dijalog()).contains("3.2 postoji"));
        odgovori(0);
        assertEquals("3.2-Dupla oznaka", s.getLabelPoruka().getText());
        assertEquals(Consts.READONLY, s.getFormStavkePanel().getMode());
        assertEquals("3.2", s.getGrid().getVOListTableModel().getValueAt(s.getGrid().getSelectedRow(), 1));
        // editing in the grid writes the fee column
        klikni(dugme(tab(0), "Izmena", 0));
        naEdt(() -> {
            s.getGrid().getVOListTableModel().setValueAt(new BigDecimal("77"), 0, 2);
            return null;
        });
        klikni(dugme(tab(0), "Snimanje", 0));
        assertEquals("77.00", vrednost("SELECT oslobodjeno FROM obrazac_popdv_tran WHERE obrazac_popdv_dok_id = " + dok + " AND oznaka_popdv_id = '3.2'"));
        assertEquals("197.00", zbir("oslobodjeno"));
        // deleting the selected row
        naEdt(() -> {
            s.getGrid().setRowSelectionInterval(1, 1);
            return null;
        });
        klikni(dugme(tab(0), "Brisanje", 0));
        assertEquals("3.2", vrednost("SELECT string_agg(oznaka_popdv_id, ';') FROM obrazac_popdv_tran WHERE obrazac_popdv_dok_id = " + dok));
    }

    @Test
    public void uradjeniObrasciIzborOtvaranjeIBrisanje() throws Exception {
        int prvi = dokument(1, "CVP-1");
        dokument(2, "CVP-2");
        izvrsi("INSERT INTO obrazac_popdv_tran (obrazac_popdv_dok_id, oznaka_popdv_id, oslobodjeno) VALUES (" + prvi + ", '3.2', 5)");
        conn.commit();
        otvori();
        klikni(polje("prikazUradjene"));
        GridControl uradjene = s.getGridUradjene();
        assertEquals(1, s.getJTabbedPane().getSelectedIndex());
        assertEquals("2;1", kolona(uradjene, 1));
        // the first row is shown in the header
        assertEquals("CVP-2", zaglavlje().getCvp());
        // a double click opens the form with its items
        naEdt(() -> {
            uradjene.setRowSelectionInterval(1, 1);
            JTable t = nadji(uradjene, JTable.class);
            Rectangle r = t.getCellRect(1, 0, true);
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 2, false));
            return null;
        });
        sacekaj();
        assertEquals("CVP-1|0", zaglavlje().getCvp() + "|" + s.getJTabbedPane().getSelectedIndex());
        assertEquals("3.2", kolona(s.getGrid(), 1));
        // delete both: the last one leaves a new form
        for (int i = 0; i < 2; i++) {
            klikni(polje("prikazUradjene"));
            naEdt(() -> {
                uradjene.setRowSelectionInterval(0, 0);
                return null;
            });
            klikni(dugme(tab(1), "Brisanje", 0));
        }
        assertEquals("0", vrednost("SELECT count(*) FROM obrazac_popdv_dok WHERE subjekti_id = " + subjekt));
        assertEquals("0", vrednost("SELECT count(*) FROM obrazac_popdv_tran WHERE obrazac_popdv_dok_id = " + prvi));
        assertFalse(s.getJTabbedPane().isVisible());
        assertEquals(Consts.INSERT, s.getFormDokumentPanel().getMode());
    }

    /** A form of the test subject for March 2031, with its number and CVP. */
    private int dokument(int broj, String cvp) throws Exception {
        int id = broj("INSERT INTO obrazac_popdv_dok (broj_prijave, subjekti_id, prvi_datum, drugi_datum, opstina, odgovorno_lice, datum_prijave,"
                + " povracaj_ne, cvp) VALUES (" + broj + ", " + subjekt + ", '" + OD + "', '" + DO + "', 'Novi Sad opština', 'Petar Petrović',"
                + " '2031-04-10', 1, '" + cvp + "') RETURNING obrazac_popdv_dok_id");
        conn.commit();
        return id;
    }

    /** The screen as the start makes it, in a frame, with the test subject chosen. */
    private void otvori() throws Exception {
        s = (ObrazacPoPdvFrame) naEdt(() -> Pokretanje.napravi("Obrazac POPDV"));
        naEdt(() -> {
            JFrame f = new JFrame("Obrazac POPDV");
            f.add(s);
            f.setSize(1200, 800);
            f.setVisible(true);
            return null;
        });
        sacekaj();
        izaberiSubjekt();
    }

    /** Chooses the test subject in the header, as the user does. */
    private void izaberiSubjekt() throws Exception {
        naEdt(() -> {
            for (int i = 0; i < s.getSubjektCombo().getRowCount(); i++) {
                s.getSubjektCombo().setSelectedIndex(i);
                if (zaglavlje().getSubjektiId() == subjekt) {
                    return null;
                }
            }
            throw new AssertionError("nema test subjekta");
        });
        sacekaj();
    }

    private ObrazacPoPdvZaglavljeVO zaglavlje() {
        return (ObrazacPoPdvZaglavljeVO) s.getFormDokumentPanel().getVOModel().getValueObject();
    }

    /** Types the form's number and presses Enter in it. */
    private void brojIEnter(int broj) throws Exception {
        upisi(s.getBrojObracuna(), String.valueOf(broj));
        SwingUtilities.invokeLater(() -> {
            Component c = s.getBrojObracuna().getComponent(0);
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        sacekaj();
    }

    private String zbir(String atribut) {
        Object v = VOModel.read(s.getGrid().getBottomTable().getVOListTableModel().getObjectForRow(0), atribut);
        return v instanceof BigDecimal ? ((BigDecimal) v).setScale(2).toPlainString() : String.valueOf(v);
    }

    private static String kolona(GridControl g, int k) {
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < g.getVOListTableModel().getRowCount(); r++) {
            sb.append(r == 0 ? "" : ";").append(g.getVOListTableModel().getValueAt(r, k));
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private <T> T polje(String ime) throws Exception {
        Field f = ObrazacPoPdvFrame.class.getDeclaredField(ime);
        f.setAccessible(true);
        return (T) f.get(s);
    }

    private Container tab(int i) {
        return (Container) s.getJTabbedPane().getComponentAt(i);
    }

    /** The item form's control bound to the attribute. */
    private BaseInputControl kontrola(String atribut) throws Exception {
        for (int i = 0; i < s.getFormStavkePanel().getComponentCount(); i++) {
            Component c = s.getFormStavkePanel().getComponent(i);
            if (c instanceof BaseInputControl && atribut.equals(((BaseInputControl) c).getAttributeName())) {
                return (BaseInputControl) c;
            }
        }
        throw new AssertionError(atribut);
    }

    /** The n-th button under c whose tooltip starts with the text (any button with a text for ""). */
    private static AbstractButton dugme(Container c, String tooltip, int n) {
        int[] brojac = {n};
        AbstractButton b = trazi(c, tooltip, brojac);
        assertNotNull(tooltip, b);
        return b;
    }

    private static AbstractButton trazi(Container c, String tooltip, int[] brojac) {
        for (Component k : c.getComponents()) {
            String t = k instanceof AbstractButton ? ((AbstractButton) k).getToolTipText() : null;
            boolean ovo = tooltip.isEmpty() ? k instanceof AbstractButton && !((AbstractButton) k).getText().isEmpty() : t != null && t.startsWith(tooltip);
            if (ovo && brojac[0]-- == 0) {
                return (AbstractButton) k;
            }
            AbstractButton b = k instanceof Container ? trazi((Container) k, tooltip, brojac) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    private static <T> T nadji(Container c, Class<T> klasa) {
        for (Component k : c.getComponents()) {
            if (klasa.isInstance(k)) {
                return klasa.cast(k);
            }
            T t = k instanceof Container ? nadji((Container) k, klasa) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static String tekst(Component c) {
        StringBuilder sb = new StringBuilder();
        if (c instanceof javax.swing.JLabel) {
            sb.append(((javax.swing.JLabel) c).getText());
        } else if (c instanceof JTextComponent) {
            sb.append(((JTextComponent) c).getText());
        }
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                sb.append(tekst(k));
            }
        }
        return sb.toString();
    }

    /** The modal dialog showing now. */
    private static JDialog dijalog() {
        try {
            return cekaj(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
        } catch (InterruptedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Answers the modal dialog with its n-th option (0: yes or OK). */
    private static void odgovori(int n) throws Exception {
        JDialog d = dijalog();
        javax.swing.JOptionPane p = nadji(d, javax.swing.JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> {
            if (p != null) {
                p.setValue(p.getOptions() == null ? (Object) n : p.getOptions()[n]);
            } else {
                trazi(d, "", new int[]{n}).doClick();
            }
        });
        cekaj(() -> d.isShowing() ? null : d);
        sacekaj();
    }

    private static <T> T cekaj(Callable<T> uslov) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            try {
                T t = uslov.call();
                if (t != null) {
                    return t;
                }
            } catch (Exception ex) {
                // not yet
            }
            Thread.sleep(100);
        }
        throw new AssertionError("isteklo vreme čekanja");
    }

    private static <T> T naEdt(Callable<T> posao) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> greska = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(posao.call());
            } catch (Exception ex) {
                greska.set(ex);
            }
        });
        if (greska.get() != null) {
            throw greska.get();
        }
        return r.get();
    }

    private static void sacekaj() throws Exception {
        Thread.sleep(200);
        naEdt(() -> null);
    }

    private static void klikni(AbstractButton b) throws Exception {
        SwingUtilities.invokeLater(b::doClick);
        sacekaj();
    }

    /** Types into a control and commits it, as Enter does (a lookup may open a modal dialog). */
    private static void upisi(BaseInputControl c, String tekst) throws Exception {
        SwingUtilities.invokeLater(() -> {
            ((JTextComponent) c.getComponent(0)).setText(tekst);
            c.commit();
        });
        sacekaj();
    }

    private int broj(String sql) throws Exception {
        return Integer.parseInt(vrednost(sql));
    }

    private String vrednost(String sql) throws Exception {
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    private void izvrsi(String sql) throws Exception {
        try (Statement st = conn.createStatement()) {
            st.execute(sql);
        }
    }
}
