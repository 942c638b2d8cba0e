/*
 * Drives the VAT return screen through PrijavaEkran against the database. Setup creates a subject
 * with the filer's details and a document type. It adds one EV PDV form 3 row (base 1000, VAT 200)
 * and one form 8e row (120), then calls ovlasti, whose returned SQL obrisi runs last. Each test
 * opens the screen with otvori, which keeps the PrijavaEkran in e and its frame in s. It then
 * checks header and line rows by SQL, the generated XML, and the general-ledger postings. obrisi
 * closes the screen, rolls back, then deletes every row the tests can leave, referencing rows
 * before the rows they point to.
 */
package org.alrorex.pdv.pdvprijava;

import static org.alrorex.pdv.prijava.PrijavaEkran.*;
import static org.junit.Assert.*;

import java.awt.Container;
import java.math.BigDecimal;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import org.alrorex.VOObjekti.VrstaDokumentaLookupVO;
import org.alrorex.pdv.prijava.PrijavaEkran;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openswing.swing.client.DateControl;
import org.openswing.swing.client.GridControl;

/**
 * The PP-PDV return screen with the POPDV sections as the start makes it, on a test subject with
 * rows of EV PDV forms 3 and 8e in June 2032.
 */
public class PrijavaPdvFrameTest {

    /**
     * Ids of the test subject and document type, set in pripremi and used by every query and by
     * the cleanup.
     */
    private int subjekt, vd;
    /**
     * SQL returned by ovlasti; obrisi appends it to its deletes.
     */
    private String referent;
    private PrijavaEkran e;
    private PrijavaPdvFrame s;

    @Before
    public void pripremi() throws Exception {
        org.alrorex.start.Pokretanje.init();
        // The subject supplies the e-mail, municipality, responsible person and tax advisor that
        // the header and the XML take.
        subjekt = Integer.parseInt(vrednost("INSERT INTO subjekti (subjekti_sifra, kratak_naziv, adresa, mesto, pib, elektronska_posta, opstina_pdv,"
                + " ovlasceno_lice, poreski_savetnik, pibporeski_savetnik, jmbgporeski_savetnik) VALUES (991502, 'TEST POPDV PRIJAVA 15', 'Ulica 25',"
                + " 'Niš', '101500250', 'prijava@test.rs', 'Niš opština', 'Marko Marković', 'Savetnik', '102030405', '0101980710000') RETURNING subjekti_id"));
        vd = Integer.parseInt(vrednost("INSERT INTO vrstadokumenta (naziv) VALUES ('Nalog PDV 15') RETURNING vrstadokumenta_id"));
        // Two statements in one string: form 3 carries base 1000 and VAT 200, form 8e carries 120,
        // both dated inside the test period.
        izvrsi("INSERT INTO obrazac_evpdv03 (subjekti_id, datumknjizenja, kol_05_osn_visa, kol_05_pdv_visa) VALUES (" + subjekt + ", '2032-06-10', 1000, 200);"
                + "INSERT INTO obrazac_evpdv08e (subjekti_id, datumknjizenja, kol_05) VALUES (" + subjekt + ", '2032-06-12', 120)");
        referent = ovlasti();
    }

    @After
    public void obrisi() throws Exception {
        if (e != null) {
            e.zatvori();
        }
        // Drops any uncommitted work the test left before the deletes run on the same connection.
        CONN.rollback();
        // Lines are deleted through their header ids before the headers. Postings and documents of
        // the test type go before the type itself, then the form rows, then the subject.
        izvrsi("DELETE FROM prijava_popdv_stavke WHERE prijava_id IN (SELECT prijava_id FROM prijava_popdv_zaglavlje WHERE subjekti_id = " + subjekt
                + "); DELETE FROM prijava_popdv_zaglavlje WHERE subjekti_id = " + subjekt + "; DELETE FROM knjige_glavna WHERE subjekti_id = " + subjekt
                + "; DELETE FROM dokumenta WHERE vrstadokumenta_id = " + vd + "; DELETE FROM vrstadokumenta WHERE vrstadokumenta_id = " + vd
                + "; DELETE FROM obrazac_evpdv03 WHERE subjekti_id = " + subjekt + "; DELETE FROM obrazac_evpdv08e WHERE subjekti_id = " + subjekt
                + "; DELETE FROM subjekti WHERE subjekti_id = " + subjekt + "; " + referent);
    }

    /**
     * Builds the screen for its title and the test subject; s is the frame the tests click on.
     */
    private void otvori() throws Exception {
        e = new PrijavaEkran("Prijava PDV sa POPDV", subjekt);
        s = (PrijavaPdvFrame) e.s;
    }

    /**
     * Adds two lines to a header: "003"/"103" with 1000 and 200, and "004"/"104" with 50 and 5. It
     * returns the header id, so a header INSERT can feed it directly.
     */
    private int stavke(int prijava) throws Exception {
        izvrsi("INSERT INTO prijava_popdv_stavke (prijava_id, opis, aop_levo, iznos_levo, aop_desno, iznos_desno) VALUES (" + prijava
                + ", 'Opšta stopa', '003', 1000, '103', 200), (" + prijava + ", 'Posebna stopa', '004', 50, '104', 5)");
        return prijava;
    }

    @Test
    public void novaPrijavaXmlSaPopdvIKnjizenje() throws Exception {
        otvori();
        // Return number 1, then field-name and value pairs typed into the header.
        e.novaPrijava(1, "prviDatum", "01.06.2032", "drugiDatum", "30.06.2032", "datumPredaje", "10.07.2032", "cvp", "CVP-25");
        // the filer kind and the POB period start at 1; e-mail, municipality and responsible person come from the subject
        assertEquals("1|1|1|prijava@test.rs|Niš opština|Marko Marković|0|0", vrednost("SELECT broj_prijave || '|' || tip_podnosioca || '|' || period_pob"
                + " || '|' || elektronska_posta || '|' || opstina || '|' || odgovorno_lice || '|' || povracaj_da || '|' || povracaj_ne"
                + " FROM prijava_popdv_zaglavlje WHERE subjekti_id = " + subjekt));
        // The lines go in by SQL; clearing and reloading the grid makes the screen pick them up
        // before the XML is built.
        stavke(e.zaglavlje().getPrijavaId());
        naEdt(() -> {
            s.getGrid().clearData();
            s.getGrid().reloadData();
            return null;
        });

        // Whitespace between tags is removed so the asserts can compare flat strings, whatever the
        // indentation.
        String xml = e.xml("windows-1250").replaceAll(">\\s+<", "><");
        assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"windows-1250\""));
        // The address joins street and place, dates come out year first, and each Iznos_ element
        // carries a line's AOP code and amount.
        assertTrue(xml, xml.contains("<sadrzaj><OJ>CVP-25</OJ><PIB>101500250</PIB><Firma>TEST POPDV PRIJAVA 15</Firma><Opstina>Niš opština</Opstina>"
                + "<Adresa>Ulica 25, Niš</Adresa><Od_Datum>2032-06-01</Od_Datum><Do_Datum>2032-06-30</Do_Datum><ElektronskaPosta>prijava@test.rs</ElektronskaPosta>"
                + "<PoreskiSavetnik>Savetnik</PoreskiSavetnik><PIBPoreskiSavetnik>102030405</PIBPoreskiSavetnik><JMBGPoreskiSavetnik>0101980710000</JMBGPoreskiSavetnik>"
                + "<Mesto>Niš</Mesto><Datum_Prijave>2032-07-10</Datum_Prijave><OdgovornoLice>Marko Marković</OdgovornoLice><Iznos_003>1000</Iznos_003>"
                + "<Iznos_103>200</Iznos_103><Iznos_004>50</Iznos_004><Iznos_104>5</Iznos_104><TipPodnosioca>1</TipPodnosioca><PeriodPOB>1</PeriodPOB></sadrzaj>"));
        // the POPDV sections of the period, amounts other than 0 only
        assertTrue(xml, xml.contains("<obracuni><POPDV1/><POPDV2/><POPDV3><Iznos_311>1000</Iznos_311><Iznos_312>200</Iznos_312>"
                + "<Iznos_381>1000</Iznos_381><Iznos_382>200</Iznos_382><Iznos_3102>200</Iznos_3102></POPDV3><POPDV3a/><POPDV4/>"
                + "<POPDV5><Iznos_51>1000</Iznos_51><Iznos_52>200</Iznos_52><Iznos_55>1000</Iznos_55><Iznos_56>200</Iznos_56></POPDV5><POPDV6/><POPDV7/>"
                + "<POPDV8><Iznos_8dj3>120</Iznos_8dj3><Iznos_8e1>120</Iznos_8e1><Iznos_8e5>120</Iznos_8e5></POPDV8><POPDV9/>"
                + "<POPDV9a><Iznos_9a3>120</Iznos_9a3><Iznos_9a4>120</Iznos_9a4></POPDV9a><POPDV10><Iznos_10>80</Iznos_10></POPDV10><POPDV11/></obracuni>"));

        // the posting: document type and date in the dialog, then the confirmation
        e.klik("knjizenje");
        // The posting dialog: the document-type combo is set to the test type by id, leaving the
        // selection alone when no item matches.
        JDialog d = dijalog();
        naEdt(() -> {
            JComboBox<?> vrste = nadji(d, JComboBox.class);
            for (int i = 0; i < vrste.getItemCount(); i++) {
                if (((VrstaDokumentaLookupVO) vrste.getItemAt(i)).getVrstaDokumentaId() == vd) {
                    vrste.setSelectedIndex(i);
                }
            }
            return null;
        });
        upisi(nadji(d, DateControl.class), "05.07.2032");
        // The first answer confirms the dialog. The second returns the confirmation text with the
        // type's name and the date, and the third returns the final message.
        odgovori(0);
        String potvrda = odgovori(0);
        assertTrue(potvrda, potvrda.contains("Naziv VD: Nalog PDV 15") && potvrda.contains("Datun knjiženja: 05-07-2032"));
        assertTrue(odgovori(0).contains("Formiran dokument"));
        // Postings of the test date and type joined with their document, ordered by id. The debit
        // of 200 equals the credits of 120 and 80, and 80 is also POPDV10's amount, 200 less 120.
        assertEquals("PP-PDV 1|2032-07-05|470|200.00|0.00;270|0.00|120.00;479|0.00|80.00", vrednost("SELECT max(d.broj) || '|' || max(d.datum) || '|'"
                + " || string_agg(g.konto_id || '|' || g.duguje || '|' || g.potrazuje, ';' ORDER BY g.glavna_id) FROM knjige_glavna g"
                + " JOIN dokumenta d ON d.dokumenta_id = g.dokumenta_id WHERE g.subjekti_id = " + subjekt + " AND g.datumknjizenja = '2032-07-05'"
                + " AND d.vrstadokumenta_id = " + vd));
    }

    @Test
    public void stavkeZakljucanaSeNeBriseOtkljucanaSeBrise() throws Exception {
        // A header made by SQL with its CVP, plus the two lines from stavke.
        int prijava = stavke(Integer.parseInt(vrednost("INSERT INTO prijava_popdv_zaglavlje (broj_prijave, subjekti_id, prvi_datum, drugi_datum, cvp)"
                + " VALUES (1, " + subjekt + ", '2032-06-01', '2032-06-30', 'CVP-25') RETURNING prijava_id")));
        otvori();
        // Loads the finished return into the header and the line grid.
        e.klik("prikazUradjene");
        assertEquals("CVP-25", e.zaglavlje().getCvp());
        assertEquals("003;004", kolona(s.getGrid(), "aopLevo"));

        // a line's amount changed in the grid, and a line deleted
        Container tab = (Container) s.getJTabbedPane().getComponentAt(0);
        naEdt(() -> {
            s.getJTabbedPane().setSelectedIndex(0);
            return null;
        });
        // Grid edit through the first tab's own button; model column 3 holds the left amount.
        klikni(dugme(tab, "Izmena", 0));
        naEdt(() -> {
            s.getGrid().getVOListTableModel().setValueAt(new BigDecimal("1100"), 0, 3);
            return null;
        });
        klikni(dugme(tab, "Snimanje", 0));
        naEdt(() -> {
            s.getGrid().setRowSelectionInterval(1, 1);
            return null;
        });
        klikni(dugme(tab, "Brisanje", 0));
        // The "003" line now holds 1100; the "004" line was deleted.
        assertEquals("003|1100.00", vrednost("SELECT string_agg(aop_levo || '|' || iznos_levo, ';') FROM prijava_popdv_stavke WHERE prijava_id = " + prijava));

        // locked: neither the header's delete nor the list's removes it
        e.klik("zakljucaj");
        // Confirms the lock; the header's zakljucano then reads 1.
        odgovori(0);
        assertEquals(1, e.zaglavlje().getZakljucano());
        // With the lock on, both the header's delete and the list's delete answer "Prijava
        // zakljucana", and the header row stays.
        klikni(dugme(s, "Brisanje", 0));
        assertTrue(odgovori(0).contains("Prijava zakljucana"));
        e.klik("prikazUradjene");
        // Kept so the unlocked delete below can select the return in the list.
        GridControl uradjene = s.getGridUradjene();
        klikni(dugme((Container) s.getJTabbedPane().getComponentAt(1), "Brisanje", 0));
        assertTrue(odgovori(0).contains("Prijava zakljucana"));
        assertEquals("1", vrednost("SELECT count(*) FROM prijava_popdv_zaglavlje WHERE prijava_id = " + prijava));

        // unlocked: the list's delete removes it with its lines
        e.klik("otkljucaj");
        odgovori(0);
        assertEquals(0, e.zaglavlje().getZakljucano());
        naEdt(() -> {
            uradjene.setRowSelectionInterval(0, 0);
            return null;
        });
        klikni(dugme((Container) s.getJTabbedPane().getComponentAt(1), "Brisanje", 0));
        // Header and lines are both gone after the list's delete.
        assertEquals("0|0", vrednost("SELECT (SELECT count(*) FROM prijava_popdv_zaglavlje WHERE prijava_id = " + prijava
                + ") || '|' || (SELECT count(*) FROM prijava_popdv_stavke WHERE prijava_id = " + prijava + ")"));
    }

    @Test
    public void brisanjeUListiBriseIzabranuPrijavu() throws Exception {
        // Return 1 and return 2 for consecutive periods, each with the two lines from stavke.
        int prva = stavke(Integer.parseInt(vrednost("INSERT INTO prijava_popdv_zaglavlje (broj_prijave, subjekti_id, prvi_datum, drugi_datum)"
                + " VALUES (1, " + subjekt + ", '2032-05-01', '2032-05-31') RETURNING prijava_id")));
        int druga = stavke(Integer.parseInt(vrednost("INSERT INTO prijava_popdv_zaglavlje (broj_prijave, subjekti_id, prvi_datum, drugi_datum)"
                + " VALUES (2, " + subjekt + ", '2032-06-01', '2032-06-30') RETURNING prijava_id")));
        otvori();
        e.klik("prikazUradjene");
        // return 1 chosen in the list (highest number first), then return 2 opened by its number in a new header
        naEdt(() -> {
            // The list shows the highest number first, so row 1 is return 1.
            s.getGridUradjene().setRowSelectionInterval(1, 1);
            return null;
        });
        klikni(s.getInsertDokumenta());
        e.izaberiSubjekt(subjekt);
        // Entering number 2 in a new header opens the existing return 2 instead of making another.
        e.novaPrijava(2);
        assertEquals(druga, e.zaglavlje().getPrijavaId());
        klikni(dugme((Container) s.getJTabbedPane().getComponentAt(1), "Brisanje", 0));
        // The list's delete removes the return selected there, number 1, not the one open in the
        // header: number 2 and its two lines remain.
        assertEquals("2|0|2", vrednost("SELECT (SELECT string_agg(broj_prijave::text, ';') FROM prijava_popdv_zaglavlje WHERE subjekti_id = " + subjekt
                + ") || '|' || (SELECT count(*) FROM prijava_popdv_stavke WHERE prijava_id = " + prva
                + ") || '|' || (SELECT count(*) FROM prijava_popdv_stavke WHERE prijava_id = " + druga + ")"));
    }

    @Test
    public void xmlBezOpstineIEPosteIhUzimaSaSubjekta() throws Exception {
        // The header lacks municipality and e-mail; the XML still carries the subject's values.
        stavke(Integer.parseInt(vrednost("INSERT INTO prijava_popdv_zaglavlje (broj_prijave, subjekti_id, prvi_datum, drugi_datum, datum_prijave, cvp,"
                + " odgovorno_lice) VALUES (1, " + subjekt + ", '2032-06-01', '2032-06-30', '2032-07-10', 'CVP-25', 'Marko Marković') RETURNING prijava_id")));
        otvori();
        e.klik("prikazUradjene");
        String xml = e.xml("windows-1250").replaceAll(">\\s+<", "><");
        assertTrue(xml, xml.contains("<Opstina>Niš opština</Opstina>") && xml.contains("<ElektronskaPosta>prijava@test.rs</ElektronskaPosta>"));
    }
}
