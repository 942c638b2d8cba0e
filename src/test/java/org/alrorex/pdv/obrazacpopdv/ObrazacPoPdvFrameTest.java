/*
 * Drives the POPDV form screen through a PrijavaEkran wrapper against a test subject whose POPDV
 * book holds four rows in March 2031. Before each test, setup inserts the subject, two marks with
 * the prefix T14 and the book rows, and keeps the SQL that ovlasti returns. Each test inserts
 * forms with dokument, opens the screen with otvori, and acts through clicks, typed values and
 * answers to modal dialogs. It then checks the database rows, the grids and the header. Teardown
 * closes the screen, rolls back CONN and deletes the test rows, finishing with the SQL kept in
 * referent.
 */
package org.alrorex.pdv.obrazacpopdv;

import static org.alrorex.pdv.prijava.PrijavaEkran.*;
import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.alrorex.VOObjekti.prijavapdv.PrijavaPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.alrorex.pdv.prijava.PrijavaEkran;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.form.client.VOModel;
import org.openswing.swing.util.java.Consts;

/**
 * The POPDV form screen as the start makes it, on a test subject with POPDV book rows in March
 * 2031: the header, the fill from the book and what follows it (marks, return, XML, lock), the
 * items, the finished forms and the permission check.
 */
public class ObrazacPoPdvFrameTest {

    /**
     * OD and DO bound the period: every book row is dated OD, and every form from dokument spans
     * OD to DO.
     */
    private static final String OD = "2031-03-01", DO = "2031-03-31";
    private int subjekt;
    private String referent;
    /**
     * Stays null until otvori runs, so teardown closes the screen only in tests that opened it.
     */
    private PrijavaEkran e;
    private ObrazacPoPdvFrame s;

    @Before
    public void pripremi() throws Exception {
        org.alrorex.start.Pokretanje.init();
        // RETURNING hands back the generated id as the single value that vrednost reads, which is
        // then parsed into an int.
        subjekt = Integer.parseInt(vrednost("INSERT INTO subjekti (subjekti_sifra, kratak_naziv, adresa, mesto, pib, elektronska_posta, opstina_pdv, ovlasceno_lice)"
                + " VALUES (991400, 'TEST POPDV 14', 'Ulica 14', 'Novi Sad', '101400140', 'popdv@test.rs', 'Novi Sad opština', 'Petar Petrović')"
                + " RETURNING subjekti_id"));
        // Both marks share the prefix T14, so typing "T14" into the mark lookup lists exactly
        // these two, and teardown can remove them with LIKE 'T14.%'.
        izvrsi("INSERT INTO oznaka_popdv VALUES ('T14.1', 'Test oznaka 14 jedan'), ('T14.2', 'Test oznaka 14 dva')");
        // Each row is mark, fee, base and VAT. The fees total 500+120+60+240 = 920, the bases
        // 0+100+50+200 = 350 and the VAT 0+20+10+40 = 70, which are the totals the fill test
        // expects.
        String[][] knjiga = {{"1.1", "500", "0", "0"}, {"3.2", "120", "100", "20"}, {"3.2", "60", "50", "10"}, {"8a.2", "240", "200", "40"}};
        for (String[] k : knjiga) {
            izvrsi("INSERT INTO knjige_popdv (subjekti_id, datumknjizenja, datumracuna, oznaka_popdv_id, naknada, osnovica_opsta, pdv_opsta)"
                    + " VALUES (" + subjekt + ", '" + OD + "', '" + OD + "', '" + k[0] + "', " + k[1] + ", " + k[2] + ", " + k[3] + ")");
        }
        // The returned text is run as the last statement of teardown, after the deletes.
        referent = ovlasti();
    }

    @After
    public void obrisi() throws Exception {
        if (e != null) {
            e.zatvori();
        }
        // Drops whatever the screen left open on CONN, so the deletes below do not run inside that
        // transaction.
        CONN.rollback();
        String doks = "SELECT obrazac_popdv_dok_id FROM obrazac_popdv_dok WHERE subjekti_id = " + subjekt;
        // Rows are removed before the rows they point to: return items, return headers, form
        // items, forms, book rows, subject, and finally the T14 marks.
        izvrsi("DELETE FROM prijava_pdv_stavke WHERE prijava_id IN (SELECT prijava_id FROM prijava_pdv_zaglavlje WHERE subjekti_id = " + subjekt
                + "); DELETE FROM prijava_pdv_zaglavlje WHERE subjekti_id = " + subjekt
                + "; DELETE FROM obrazac_popdv_tran WHERE obrazac_popdv_dok_id IN (" + doks + "); DELETE FROM obrazac_popdv_dok WHERE subjekti_id = " + subjekt
                + "; DELETE FROM knjige_popdv WHERE subjekti_id = " + subjekt + "; DELETE FROM subjekti WHERE subjekti_id = " + subjekt
                + "; DELETE FROM oznaka_popdv WHERE oznaka_popdv_id LIKE 'T14.%'; " + referent);
    }

    @Test
    public void zaglavljeNovoPoBrojuIzmenaIBrisanje() throws Exception {
        // Form 4 already exists, so the new form offered next gets number 4 + 1 = 5.
        dokument(4, "CVP-A");
        otvori();
        // a subject's new form: its e-mail, municipality, responsible person and the next number
        PrijavaPdvZaglavljeVO vo = e.zaglavlje();
        assertEquals("popdv@test.rs|Novi Sad opština|Petar Petrović|5", vo.getElektronskaPosta() + "|" + vo.getOpstina() + "|"
                + vo.getOdgovornoLice() + "|" + vo.getBrojPrijave());
        // Enter in the number saves the new form
        e.novaPrijava(5, "prviDatum", "01.03.2031", "drugiDatum", "31.03.2031");
        // Both refund flags of a newly saved form come back as 0.
        assertEquals("5|2031-03-01|2031-03-31|Novi Sad opština|0|0", vrednost("SELECT broj_prijave || '|' || prvi_datum || '|' || drugi_datum"
                + " || '|' || opstina || '|' || povracaj_da || '|' || povracaj_ne FROM obrazac_popdv_dok WHERE subjekti_id = " + subjekt + " AND broj_prijave = 5"));
        assertTrue(s.getJTabbedPane().isVisible());
        // a number that exists opens that form
        klikni(s.getInsertDokumenta());
        e.izaberiSubjekt(subjekt);
        e.novaPrijava(4);
        assertEquals("CVP-A", e.zaglavlje().getCvp());
        assertEquals(Consts.READONLY, s.getFormDokumentPanel().getMode());
        // edit: the CVP and the refund box
        klikni(dugme(s, "Izmena", 0));
        upisi(kontrola(s.getFormDokumentPanel(), "cvp"), "CVP-B");
        // The refund control is a container, and its first child is the box that gets clicked.
        // After saving, povracaj_ne keeps the 1 set by dokument and povracaj_da becomes 1.
        klikni((AbstractButton) ((Container) kontrola(s.getFormDokumentPanel(), "povracajDa")).getComponent(0));
        klikni(dugme(s, "Snimanje", 0));
        assertEquals("CVP-B|1|1", vrednost("SELECT cvp || '|' || povracaj_da || '|' || povracaj_ne FROM obrazac_popdv_dok WHERE subjekti_id = "
                + subjekt + " AND broj_prijave = 4"));
        // delete: a new form follows, with the subject and the next number
        klikni(dugme(s, "Brisanje", 0));
        assertNull(vrednost("SELECT cvp FROM obrazac_popdv_dok WHERE subjekti_id = " + subjekt + " AND broj_prijave = 4"));
        assertFalse(s.getJTabbedPane().isVisible());
        assertEquals(Consts.INSERT, s.getFormDokumentPanel().getMode());
        // Form 5 still exists, so the next number after deleting form 4 is 6.
        assertEquals(subjekt + "|6", e.zaglavlje().getSubjektiId() + "|" + e.zaglavlje().getBrojPrijave());
    }

    @Test
    public void punjenjeIzKnjigeOznakePrijavaXmlIZakljucavanje() throws Exception {
        int dok = dokument(1, "CVP-14");
        otvori();
        e.novaPrijava(1);
        e.klik("napraviOtvoreneStavke");
        // Answers the screen's question with option 0 so the fill goes ahead.
        odgovori(0);
        // one row per mark of the period's book rows, and their totals
        assertEquals("1.1;3.2;8a.2", kolona(s.getGrid(), "oznakaPoPdvId"));
        assertEquals("Ukupno|920.00|350.00|70.00", zbir("oznakaPoPdvId") + "|" + zbir("oslobodjeno") + "|" + zbir("osnovicaOpsta") + "|" + zbir("pdvOpsta"));
        // The second fill gives one row for every mark in oznaka_popdv, the T14 marks included,
        // hence the count query.
        e.klik("napraviOtvoreneStavke1");
        odgovori(0);
        assertEquals(Integer.parseInt(vrednost("SELECT count(*) FROM oznaka_popdv")), s.getGrid().getVOListTableModel().getRowCount());
        // the return, computed from the form
        e.klik("napraviPrijavu");
        odgovori(0);
        odgovori(0);
        int prijava = e.zaglavlje().getPrijavaId();
        // The form row now points at the return that was just built.
        assertEquals(vrednost("SELECT prijava_id FROM obrazac_popdv_dok WHERE obrazac_popdv_dok_id = " + dok), String.valueOf(prijava));
        // its XML file
        String xml = e.xml("UTF-8");
        // The regex tolerates only the varying timestamp. Worked values: Iznos_003 150 = 100+50
        // and Iznos_103 30 = 20+10 from the two 3.2 rows; Iznos_005 650 = 500+150; Iznos_110 -10 =
        // 30-40. Adresa joins address and place, Datum_Prijave comes from dokument, and PovracajNE
        // is true because povracaj_ne is 1.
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
        e.klik("zakljucaj");
        odgovori(0);
        assertEquals(1, e.zaglavlje().getZakljucano());
        assertEquals("1", kontrola(s.getFormDokumentPanel(), "zakljucano").getTypedValue().toString());
        e.klik("otkljucaj");
        odgovori(0);
        assertEquals(0, e.zaglavlje().getZakljucano());
        // delete all items
        e.klik("stampa5");
        odgovori(0);
        assertEquals(0, s.getGrid().getVOListTableModel().getRowCount());
        assertEquals("0", vrednost("SELECT count(*) FROM obrazac_popdv_tran WHERE obrazac_popdv_dok_id = " + dok));
    }

    @Test
    public void xmlNeuspeloSnimanjeISubjekatBezAdrese() throws Exception {
        dokument(1, "CVP-14");
        // With the address set to NULL, the XML check below shows what an empty address turns
        // into.
        izvrsi("UPDATE subjekti SET adresa = NULL WHERE subjekti_id = " + subjekt);
        otvori();
        e.novaPrijava(1);
        // a file that cannot be written: the user is told
        e.klik("xmlFajl");
        JDialog d = dijalog();
        SwingUtilities.invokeAndWait(() -> {
            JFileChooser izbor = nadji(d, JFileChooser.class);
            // The folder nema-foldera-14 is not created anywhere, so writing the file fails and an
            // error message appears.
            izbor.setSelectedFile(new File(System.getProperty("java.io.tmpdir"), "nema-foldera-14/Ppdv.xml"));
            izbor.approveSelection();
        });
        assertTrue(odgovori(0).contains("Greška pri snimanju XML"));
        // a subject without an address: the file is written, with the place alone
        String xml = e.xml("UTF-8");
        // A null address leaves nothing before the comma, so only ", Novi Sad" remains.
        assertTrue(xml, xml.contains("<Adresa>, Novi Sad</Adresa><Od_Datum>2031-03-01</Od_Datum>"));
    }

    @Test
    public void bezOvlascenjaNemaPunjenja() throws Exception {
        int dok = dokument(1, "CVP-14");
        // Takes away the current user's VAT-return permission, so the fill must refuse and write
        // nothing.
        izvrsi("UPDATE referenti SET prijava_pdv = 0 WHERE naziv = '" + Konekcija.uzmiKorisnika() + "'");
        otvori();
        e.novaPrijava(1);
        e.klik("napraviOtvoreneStavke");
        assertTrue(odgovori(0).contains("Nemate ovla"));
        assertEquals("0", vrednost("SELECT count(*) FROM obrazac_popdv_tran WHERE obrazac_popdv_dok_id = " + dok));
    }

    @Test
    public void stavkeUnosKopijaDuplaOznakaIzmenaUGriduIBrisanje() throws Exception {
        int dok = dokument(1, "CVP-14");
        // another form already has the mark: that does not make it a duplicate here
        izvrsi("INSERT INTO obrazac_popdv_tran (obrazac_popdv_dok_id, oznaka_popdv_id) VALUES (" + dokument(2, "CVP-2") + ", '3.2')");
        otvori();
        e.novaPrijava(1);
        // Tab 0 is the items panel, and the item buttons are looked up inside it.
        Container stavke = (Container) s.getJTabbedPane().getComponentAt(0);
        // a new item: a click into the empty mark and Tab open the mark lookup (ENT_SIF 1)
        e.klik("insertButton2");
        // The Robot moves the real mouse, so the field's position on screen is read on the event
        // thread, and the test needs a display.
        Point p = naEdt(() -> s.getOznakaObrasca().getLocationOnScreen());
        Robot robot = new Robot();
        robot.mouseMove(p.x + 5, p.y + 5);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.keyPress(KeyEvent.VK_TAB);
        robot.keyRelease(KeyEvent.VK_TAB);
        // The mark lookup is disposed as soon as it appears: only its opening is being checked.
        JDialog oznake = dijalog();
        naEdt(() -> {
            oznake.dispose();
            return null;
        });
        // its mark typed in full
        upisi(s.getOznakaObrasca(), "3.2");
        assertTrue(s.getNazivOznake().getTypedValue().toString().endsWith("3.2"));
        upisi(s.getIznosNaknade(), "120");
        upisi(kontrola(s.getFormStavkePanel(), "osnovicaOpsta"), "100");
        upisi(kontrola(s.getFormStavkePanel(), "pdvOpsta"), "20");
        klikni(dugme(stavke, "Snimanje", 1));
        assertEquals("3.2|120.00|100.00|20.00", vrednost("SELECT oznaka_popdv_id || '|' || oslobodjeno || '|' || osnovica_opsta || '|' || pdv_opsta"
                + " FROM obrazac_popdv_tran WHERE obrazac_popdv_dok_id = " + dok));
        // a copy whose mark is picked from the lookup list
        klikni(dugme(stavke, "Novi slog kao kopija", 0));
        // "T14" matches two marks, so a list opens instead of a single hit.
        upisi(s.getOznakaObrasca(), "T14");
        JTable lista = cekaj(() -> nadji(dijalog(), JTable.class));
        assertEquals(2, lista.getRowCount());
        naEdt(() -> {
            Rectangle r = lista.getCellRect(1, 0, true);
            // A synthetic click with a count of 2 on row 1 picks T14.2, the second row of the
            // list.
            lista.dispatchEvent(new MouseEvent(lista, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 2, false));
            return null;
        });
        sacekaj();
        assertEquals("Test oznaka 14 dva", s.getNazivOznake().getTypedValue());
        klikni(dugme(stavke, "Snimanje", 1));
        assertEquals("T14.2|120.00|100.00", vrednost("SELECT oznaka_popdv_id || '|' || oslobodjeno || '|' || osnovica_opsta"
                + " FROM obrazac_popdv_tran WHERE obrazac_popdv_dok_id = " + dok + " AND oznaka_popdv_id LIKE 'T%'"));
        // Two items of 120 each give a total of 240.
        assertEquals("240.00", zbir("oslobodjeno"));
        // a mark the form already has: refused, and its row is selected
        e.klik("insertButton2");
        // This 3.2 is already in form 1 itself, unlike the 3.2 in form 2, so this one is refused.
        upisi(s.getOznakaObrasca(), "3.2");
        assertTrue(odgovori(0).contains("3.2 postoji"));
        assertEquals("3.2-Dupla oznaka", s.getLabelPoruka().getText());
        assertEquals(Consts.READONLY, s.getFormStavkePanel().getMode());
        // Column 1 of the item grid holds the mark.
        assertEquals("3.2", s.getGrid().getVOListTableModel().getValueAt(s.getGrid().getSelectedRow(), 1));
        // editing in the grid writes the fee column
        klikni(dugme(stavke, "Izmena", 0));
        naEdt(() -> {
            // Column 2 is the fee column, and row 0 is the 3.2 item. The new total is 77 + 120 =
            // 197.
            s.getGrid().getVOListTableModel().setValueAt(new BigDecimal("77"), 0, 2);
            return null;
        });
        klikni(dugme(stavke, "Snimanje", 0));
        assertEquals("77.00", vrednost("SELECT oslobodjeno FROM obrazac_popdv_tran WHERE obrazac_popdv_dok_id = " + dok + " AND oznaka_popdv_id = '3.2'"));
        assertEquals("197.00", zbir("oslobodjeno"));
        // deleting the selected row
        naEdt(() -> {
            // Row 1 is the T14.2 copy, so only 3.2 remains, with a total of 77.
            s.getGrid().setRowSelectionInterval(1, 1);
            return null;
        });
        klikni(dugme(stavke, "Brisanje", 0));
        assertEquals("3.2", vrednost("SELECT string_agg(oznaka_popdv_id, ';') FROM obrazac_popdv_tran WHERE obrazac_popdv_dok_id = " + dok));
        assertEquals("77.00", zbir("oslobodjeno"));
    }

    @Test
    public void uradjeniObrasciIzborOtvaranjeIBrisanje() throws Exception {
        int prvi = dokument(1, "CVP-1");
        dokument(2, "CVP-2");
        // Gives form 1 a single 3.2 item for the double-click check to find.
        izvrsi("INSERT INTO obrazac_popdv_tran (obrazac_popdv_dok_id, oznaka_popdv_id, oslobodjeno) VALUES (" + prvi + ", '3.2', 5)");
        otvori();
        e.klik("prikazUradjene");
        GridControl uradjene = s.getGridUradjene();
        // Showing the finished forms switches to tab 1, where they are listed with number 2 before
        // number 1.
        assertEquals(1, s.getJTabbedPane().getSelectedIndex());
        assertEquals("2;1", kolona(uradjene, "brojPrijave"));
        // the first row is shown in the header
        assertEquals("CVP-2", e.zaglavlje().getCvp());
        // a double click opens the form with its items
        naEdt(() -> {
            // Row 1 holds form 1. Opening it moves back to tab 0 with its one item.
            uradjene.setRowSelectionInterval(1, 1);
            JTable t = nadji(uradjene, JTable.class);
            Rectangle r = t.getCellRect(1, 0, true);
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 2, false));
            return null;
        });
        sacekaj();
        assertEquals("CVP-1|0", e.zaglavlje().getCvp() + "|" + s.getJTabbedPane().getSelectedIndex());
        assertEquals("3.2", kolona(s.getGrid(), "oznakaPoPdvId"));
        // delete both: the last one leaves a new form
        for (int i = 0; i < 2; i++) {
            e.klik("prikazUradjene");
            naEdt(() -> {
                uradjene.setRowSelectionInterval(0, 0);
                return null;
            });
            klikni(dugme((Container) s.getJTabbedPane().getComponentAt(1), "Brisanje", 0));
        }
        assertEquals("0", vrednost("SELECT count(*) FROM obrazac_popdv_dok WHERE subjekti_id = " + subjekt));
        assertEquals("0", vrednost("SELECT count(*) FROM obrazac_popdv_tran WHERE obrazac_popdv_dok_id = " + prvi));
        assertFalse(s.getJTabbedPane().isVisible());
        assertEquals(Consts.INSERT, s.getFormDokumentPanel().getMode());
    }

    /** A form of the test subject for March 2031, with its number and CVP. */
    private int dokument(int broj, String cvp) throws Exception {
        // Every form is created with povracaj_ne = 1 and report date 2031-04-10, and the call
        // returns the generated id.
        return Integer.parseInt(vrednost("INSERT INTO obrazac_popdv_dok (broj_prijave, subjekti_id, prvi_datum, drugi_datum, opstina, odgovorno_lice,"
                + " datum_prijave, povracaj_ne, cvp) VALUES (" + broj + ", " + subjekt + ", '" + OD + "', '" + DO + "', 'Novi Sad opština', 'Petar Petrović',"
                + " '2031-04-10', 1, '" + cvp + "') RETURNING obrazac_popdv_dok_id"));
    }

    private void otvori() throws Exception {
        // The field s of PrijavaEkran holds the POPDV panel, which the tests drive directly.
        e = new PrijavaEkran("Obrazac POPDV", subjekt);
        s = (ObrazacPoPdvFrame) e.s;
    }

    /** The totals row's value of the attribute. */
    private String zbir(String atribut) {
        // Row 0 of the grid's bottom table is the totals row.
        Object v = VOModel.read(s.getGrid().getBottomTable().getVOListTableModel().getObjectForRow(0), atribut);
        // setScale(2) turns 920 into "920.00". Without a rounding mode, a value with more decimals
        // would throw ArithmeticException. Any other value, such as the "Ukupno" label in the mark
        // column, goes through String.valueOf.
        return v instanceof BigDecimal ? ((BigDecimal) v).setScale(2).toPlainString() : String.valueOf(v);
    }
}
