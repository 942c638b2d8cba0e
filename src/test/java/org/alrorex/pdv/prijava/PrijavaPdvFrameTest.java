/*
 * Drives the PP-PDV return screen against the database: each test opens PrijavaEkran for the
 * subject made in pripremi, works the screen through clicks, grid edits and form input, and then
 * checks both the grids and the rows in the return and book tables. The first test follows one
 * return from its header, through lines built from the books and the lock that ties the book rows
 * to it, to the XML and the unlock. The second checks the XML address when the subject has no
 * town, and the third works on returns inserted straight into the tables. obrisi rolls back and
 * then deletes what was made for the subject.
 */
package org.alrorex.pdv.prijava;

import static org.alrorex.pdv.prijava.PrijavaEkran.*;
import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import javax.swing.JTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.util.java.Consts;

/**
 * The PP-PDV return screen as the start makes it, on a test subject with one sales and one purchase
 * invoice in the books in May 2032.
 */
public class PrijavaPdvFrameTest {

    /**
     * Id of the subject inserted in pripremi; every insert and cleanup query here is scoped to it.
     */
    private int subjekt;
    /**
     * Text returned by ovlasti(), appended to the end of the cleanup batch in obrisi and run with
     * it.
     */
    private String referent;
    private PrijavaEkran e;
    private PrijavaPdvFrame s;

    @Before
    public void pripremi() throws Exception {
        org.alrorex.start.Pokretanje.init();
        subjekt = Integer.parseInt(vrednost("INSERT INTO subjekti (subjekti_sifra, kratak_naziv, adresa, mesto, pib)"
                + " VALUES (991501, 'TEST PRIJAVA 15', 'Ulica 15', 'Beograd', '101500150') RETURNING subjekti_id"));
        // One sales row (knjige_pdvi) and one purchase row (knjige_pdvu), both dated inside May
        // 2032, so both fall into the period the tests' returns cover.
        izvrsi("INSERT INTO knjige_pdvi (subjekti_id, datumknjizenja, brojracuna, vrsta, kol_07, kol_08, kol_12, kol_13)"
                + " VALUES (" + subjekt + ", '2032-05-10', 'R-15', 'T15', 170, 50, 100, 20);"
                + "INSERT INTO knjige_pdvu (subjekti_id, datumknjizenja, brojracuna, vrsta, kol_08, kol_11, kol_12, kol_13)"
                + " VALUES (" + subjekt + ", '2032-05-12', 'U-15', 'T15', 240, 200, 40, 40)");
        referent = ovlasti();
    }

    @After
    public void obrisi() throws Exception {
        // e is still null when a test failed before otvori, so closing is skipped.
        if (e != null) {
            e.zatvori();
        }
        // Rolling back first keeps an open or aborted transaction left by a failing step from
        // blocking the deletes.
        CONN.rollback();
        // Lines are deleted before headers because they are found through their header's subject.
        izvrsi("DELETE FROM prijava_pdv_stavke WHERE prijava_id IN (SELECT prijava_id FROM prijava_pdv_zaglavlje WHERE subjekti_id = " + subjekt + ");"
                + "DELETE FROM prijava_pdv_zaglavlje WHERE subjekti_id = " + subjekt + "; DELETE FROM knjige_pdvi WHERE subjekti_id = " + subjekt
                + "; DELETE FROM knjige_pdvu WHERE subjekti_id = " + subjekt + "; DELETE FROM subjekti WHERE subjekti_id = " + subjekt + "; " + referent);
    }

    private void otvori() throws Exception {
        e = new PrijavaEkran("Prijava PDV (PP-PDV)", subjekt);
        // The frame is needed for its grids, tabbed pane and form panels.
        s = (PrijavaPdvFrame) e.s;
    }

    @Test
    public void novaPrijavaIzKnjigaKontrolaZakljucavanjeIXml() throws Exception {
        otvori();
        // After the return number come field name/value pairs; dates are typed as dd.MM.yyyy and
        // stored as ISO dates, as the next assert shows.
        e.novaPrijava(1, "prviDatum", "01.05.2032", "drugiDatum", "31.05.2032", "datumPredaje", "10.06.2032", "cvp", "CVP-15",
                "opstina", "Vračar", "odgovornoLice", "Ana Anić");
        // a new header never touched the refund boxes: both are off
        assertEquals("1|2032-05-01|2032-05-31|0|0|0", vrednost("SELECT broj_prijave || '|' || prvi_datum || '|' || drugi_datum || '|' || zakljucano"
                + " || '|' || povracaj_da || '|' || povracaj_ne FROM prijava_pdv_zaglavlje WHERE subjekti_id = " + subjekt));
        // Kept to check later that locking stamps this id on both book rows.
        int prijava = e.zaglavlje().getPrijavaId();

        e.klik("napraviOtvoreneStavke");
        odgovori(0);
        // Nine numbered lines, then a tenth line with an empty left code that carries the 110
        // balance in iznosDesno.
        assertEquals("001;002;003;004;005;006;007;008;009;", kolona(s.getGrid(), "aopLevo"));
        // The expected values follow from the setup rows: 001 = 50 and 003 = 100 (tax 20) come
        // from the sales row, and 005 = 50+0+100+0 = 150 with 105 = 20. The purchase row gives 008
        // = 200 (tax 40), so 009 = 200 and 109 = 40. Finally 110 = 105 − 109 = 20 − 40 = −20.
        assertEquals("50.00;0.00;100.00;0.00;150.00;0.00;0.00;200.00;200.00;0.00", kolona(s.getGrid(), "iznosLevo"));
        assertEquals("0.00;0.00;20.00;0.00;20.00;0.00;0.00;40.00;40.00;-20.00", kolona(s.getGrid(), "iznosDesno"));

        // the book rows of the period no locked return holds, before and after the lock
        GridControl kontrola = e.polje("gridKontrola");
        // The control grid is cleared and reloaded on the EDT, through naEdt, so each check sees a
        // fresh load.
        Runnable ucitaj = () -> {
            kontrola.clearData();
            kontrola.reloadData();
        };
        naEdt(() -> {
            ucitaj.run();
            return null;
        });
        // Before the lock, both May book rows are open, one from each book.
        assertEquals("PDVI;PDVU", kolona(kontrola, "izKnjige"));
        assertEquals("R-15;U-15", kolona(kontrola, "broj"));
        e.klik("zakljucaj");
        odgovori(0);
        assertEquals(1, e.zaglavlje().getZakljucano());
        // Locking stamps the return's id on both book rows.
        assertEquals(prijava + "|" + prijava, vrednost("SELECT (SELECT prijava_id FROM knjige_pdvi WHERE subjekti_id = " + subjekt
                + ") || '|' || (SELECT prijava_id FROM knjige_pdvu WHERE subjekti_id = " + subjekt + ")"));
        naEdt(() -> {
            ucitaj.run();
            return null;
        });
        // Once the locked return holds them, the reload shows no open book rows.
        assertEquals("", kolona(kontrola, "izKnjige"));

        String xml = e.xml("UTF-8");
        // The timestamp is matched only by its pattern. Adresa joins adresa and mesto with a
        // comma, amounts drop their decimals, and both refund flags are false, as in the header.
        assertTrue(xml, xml.matches(".*<EPPPDV xmlns:xsd=\"http://w3.org/2001/XMLSchema\" xmlns:xsl=\"http://w3.org/2001/XMLSchema-instance\">"
                + "<envelopa nacinPodnosenja=\"elektronski\" timestamp=\"\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\"><sadrzaj><OJ>CVP-15</OJ>"
                + "<PIB>101500150</PIB><Firma>TEST PRIJAVA 15</Firma><Opstina>Vračar</Opstina><Adresa>Ulica 15, Beograd</Adresa>"
                + "<Od_Datum>2032-05-01</Od_Datum><Do_Datum>2032-05-31</Do_Datum><Mesto>Beograd</Mesto><Datum_Prijave>2032-06-10</Datum_Prijave>"
                + "<OdgovornoLice>Ana Anić</OdgovornoLice><Iznos_001>50</Iznos_001><Iznos_002>0</Iznos_002><Iznos_003>100</Iznos_003>"
                + "<Iznos_103>20</Iznos_103><Iznos_004>0</Iznos_004><Iznos_104>0</Iznos_104><Iznos_005>150</Iznos_005><Iznos_105>20</Iznos_105>"
                + "<Iznos_006>0</Iznos_006><Iznos_106>0</Iznos_106><Iznos_007>0</Iznos_007><Iznos_107>0</Iznos_107><Iznos_008>200</Iznos_008>"
                + "<Iznos_108>40</Iznos_108><Iznos_009>200</Iznos_009><Iznos_109>40</Iznos_109><Iznos_110>-20</Iznos_110>"
                + "<PovracajDA>false</PovracajDA><PovracajNE>false</PovracajNE></sadrzaj></envelopa></EPPPDV>"));

        // Unlocking clears the flag and sets prijava_id on both book rows back to 0.
        e.klik("otkljucaj");
        odgovori(0);
        assertEquals(0, e.zaglavlje().getZakljucano());
        assertEquals("0|0", vrednost("SELECT (SELECT prijava_id FROM knjige_pdvi WHERE subjekti_id = " + subjekt
                + ") || '|' || (SELECT prijava_id FROM knjige_pdvu WHERE subjekti_id = " + subjekt + ")"));
    }

    @Test
    public void xmlSubjektaBezMesta() throws Exception {
        // With no town, Adresa keeps the trailing comma and Mesto becomes an empty element.
        izvrsi("UPDATE subjekti SET mesto = NULL WHERE subjekti_id = " + subjekt);
        otvori();
        e.novaPrijava(1, "prviDatum", "01.05.2032", "drugiDatum", "31.05.2032", "datumPredaje", "10.06.2032", "cvp", "CVP-15",
                "opstina", "Vračar", "odgovornoLice", "Ana Anić");
        String xml = e.xml("UTF-8");
        assertTrue(xml, xml.contains("<Opstina>Vračar</Opstina><Adresa>Ulica 15, </Adresa><Od_Datum>2032-05-01</Od_Datum>"
                + "<Do_Datum>2032-05-31</Do_Datum><Mesto/><Datum_Prijave>2032-06-10</Datum_Prijave>"));
    }

    @Test
    public void uradjeneStavkeIBrisanjePrijave() throws Exception {
        String zaglavlje = "INSERT INTO prijava_pdv_zaglavlje (broj_prijave, subjekti_id, prvi_datum, drugi_datum, opstina, odgovorno_lice, cvp)"
                + " VALUES (%d, " + subjekt + ", '2032-05-01', '2032-05-31', 'Vračar', 'Ana Anić', 'CVP-%d') RETURNING prijava_id";
        // Two headers for the same subject and period, numbered 1 and 2; lines are added only to
        // the first.
        int prva = Integer.parseInt(vrednost(String.format(zaglavlje, 1, 1)));
        vrednost(String.format(zaglavlje, 2, 2));
        izvrsi("INSERT INTO prijava_pdv_stavke (prijava_id, opis, aop_levo, iznos_levo, aop_desno, iznos_desno) VALUES (" + prva
                + ", 'Opšta stopa', '003', 100, '103', 20), (" + prva + ", 'Posebna stopa', '004', 50, '104', 5)");
        otvori();
        e.klik("prikazUradjene");
        GridControl uradjene = s.getGridUradjene();
        // The list shows number 2 before 1, and the header shown on opening is CVP-2, the first
        // row.
        assertEquals("2;1", kolona(uradjene, "brojPrijave"));
        assertEquals("CVP-2", e.zaglavlje().getCvp());
        // a double click opens the return with its lines
        naEdt(() -> {
            // Row 1 is return 1; a click count of 2 makes this a double click, aimed one pixel
            // inside the row's first cell.
            uradjene.setRowSelectionInterval(1, 1);
            JTable t = nadji(uradjene, JTable.class);
            Rectangle r = t.getCellRect(1, 0, true);
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 2, false));
            return null;
        });
        sacekaj();
        // Return 1 is now loaded, with the lines tab (index 0) selected.
        assertEquals("CVP-1|0", e.zaglavlje().getCvp() + "|" + s.getJTabbedPane().getSelectedIndex());
        assertEquals("003;004", kolona(s.getGrid(), "aopLevo"));

        // a line typed into the line form
        Container stavke = (Container) s.getJTabbedPane().getComponentAt(0);
        klikni(dugme(stavke, "Novi slog", 0));
        // Field names of the line form, each with the text typed into it.
        String[][] polja = {{"opis", "Uvoz"}, {"aopLevo", "006"}, {"iznosLevo", "300"}, {"aopDesno", "106"}, {"iznosDesno", "60"}};
        for (String[] p : polja) {
            upisi(kontrola(s.getFormStavkePanel(), p[0]), p[1]);
        }
        klikni(dugme(stavke, "Snimanje", 1));
        // Amounts come back from the table with two decimals.
        assertEquals("Uvoz|006|300.00|106|60.00", vrednost("SELECT opis || '|' || aop_levo || '|' || iznos_levo || '|' || aop_desno || '|' || iznos_desno"
                + " FROM prijava_pdv_stavke WHERE prijava_id = " + prva + " AND aop_levo = '006'"));
        assertEquals("003;004;006", kolona(s.getGrid(), "aopLevo"));

        // an amount changed in the grid
        klikni(dugme(stavke, "Izmena", 0));
        naEdt(() -> {
            s.getGrid().getVOListTableModel().setValueAt(new BigDecimal("120"), 0, 3);
            return null;
        });
        klikni(dugme(stavke, "Snimanje", 0));
        assertEquals("120.00", vrednost("SELECT iznos_levo FROM prijava_pdv_stavke WHERE prijava_id = " + prva + " AND aop_levo = '003'"));

        // a line deleted
        naEdt(() -> {
            s.getGrid().setRowSelectionInterval(1, 1);
            return null;
        });
        klikni(dugme(stavke, "Brisanje", 0));
        assertEquals("003;006", vrednost("SELECT string_agg(aop_levo, ';' ORDER BY aop_levo) FROM prijava_pdv_stavke WHERE prijava_id = " + prva));

        // the header deleted with its lines; a new return of the subject follows
        klikni(dugme(s, "Brisanje", 0));
        assertEquals("0|0", vrednost("SELECT (SELECT count(*) FROM prijava_pdv_zaglavlje WHERE prijava_id = " + prva
                + ") || '|' || (SELECT count(*) FROM prijava_pdv_stavke WHERE prijava_id = " + prva + ")"));
        // The form then waits in insert mode with a new header for the same subject, numbered 3
        // because return 2 still exists.
        assertEquals(Consts.INSERT, s.getFormDokumentPanel().getMode());
        assertEquals(subjekt + "|3", e.zaglavlje().getSubjektiId() + "|" + e.zaglavlje().getBrojPrijave());
    }
}
