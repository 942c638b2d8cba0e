/*
 * Drives the input-VAT form screen against the database and a SefServer started once for the
 * class. Setup inserts a subject whose tax number, service URLs and API key match that server,
 * plus a partner, a document and four input-book rows. It grants the user the right in referenti
 * and saves the PRETH_PDV setting, and commits it all. Each test makes form headers with dokument,
 * opens the screen with otvori and clicks its private controls, reached by name through polje. It
 * answers the screen's dialogs in order, then reads grids with redovi, reports with stampa, tables
 * with vrednost and the server through sef.evidencije(). obrisi closes all windows, rolls back,
 * deletes the test rows, and restores the setting and the right.
 */
package org.alrorex.pdv.prethodnipdv;

import static org.alrorex.pdv.prijava.PrijavaEkran.*;
import static org.junit.Assert.*;

import efaktura.SefServer;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JRViewer;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.alrorex.start.Pokretanje;
import org.alrorex.tabele.IzvestajiTabela;
import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openswing.swing.client.BaseInputControl;
import org.openswing.swing.client.ComboBoxControl;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.util.java.Consts;

/**
 * The input-VAT form screen as the start makes it, on a test subject with input-book rows in March
 * 2031 and purchase invoices on the e-invoice service stand-in, which the subject's settings point at.
 */
public class ObrazacPrethodniPdvFrameTest {

    /**
     * OD and DO bound the test period. PIB is shared by the subject and the invoices billed to it,
     * and KLJUC is both the server's key and the subject's API key.
     */
    private static final String OD = "2031-03-01", DO = "2031-03-31", PIB = "101600160", KLJUC = "KLJUC-16";
    private static SefServer sef;
    /**
     * One connection for setup, checks and cleanup; every change is committed explicitly.
     */
    private final Connection conn = Konekcija.uzmiKonekciju();
    private int subjekt;
    /**
     * Earlier values of the user's right and of the PRETH_PDV setting, restored by obrisi.
     */
    private String referent, prethPdv;
    private ObrazacPrethodniPdvFrame s;

    @BeforeClass
    public static void pokreniSef() throws Exception {
        sef = SefServer.pokreni(0, KLJUC);
        // Columns: id, type code, VAT date, buyer's tax number, base and VAT at 20 and at 10,
        // status. Invoice 1603 is dated after the period and 1604 is billed to another tax number,
        // so only 1601 and 1602 match the subject's period.
        Object[][] racuni = {{1601, 380, "2031-03-05", PIB, "200", "40", "100", "10", "Seen"},
            {1602, 381, "2031-03-20", PIB, "100", "20", "0", "0", "Approved"},
            {1603, 380, "2031-04-02", PIB, "10", "2", "0", "0", "Seen"}, {1604, 380, "2031-03-07", "999999999", "10", "2", "0", "0", "Seen"}};
        for (Object[] r : racuni) {
            SefServer.Racun racun = new SefServer.Racun();
            racun.id = (Integer) r[0];
            racun.vrsta = (Integer) r[1];
            // The invoice number checked later in the analytics grid and in the downloaded XML.
            racun.broj = "UR-16/" + r[0];
            racun.pibDobavljaca = "111111111";
            racun.datumPdv = LocalDate.parse((String) r[2]);
            racun.pibKupca = (String) r[3];
            racun.osnovica20 = new BigDecimal((String) r[4]);
            racun.pdv20 = new BigDecimal((String) r[5]);
            racun.osnovica10 = new BigDecimal((String) r[6]);
            racun.pdv10 = new BigDecimal((String) r[7]);
            racun.status = (String) r[8];
            sef.dodajRacun(racun);
        }
    }

    @AfterClass
    public static void zaustaviSef() {
        sef.zaustavi();
    }

    @Before
    public void pripremi() throws Exception {
        Pokretanje.init();
        // The subject's URLs take the server's port from sef.port().
        String sefUrl = "https://localhost:" + sef.port();
        subjekt = broj("INSERT INTO subjekti (subjekti_sifra, kratak_naziv, adresa, mesto, pib, elektronska_posta, opstina_pdv, ovlasceno_lice,"
                + " url_poreska, url_prethodni_pdv, api_key_poreska) VALUES (991600, 'TEST PRETHODNI 16', 'Ulica 16', 'Subotica', '" + PIB
                + "', 'preth@test.rs', 'Subotica opština', 'Ana Anić', '" + sefUrl + "/api/publicApi', '" + sefUrl
                + "/api/v1/public-api/vat-deduction-record', '" + KLJUC + "') RETURNING subjekti_id");
        int partner = broj("INSERT INTO partneri (partneri_sifra, kratak_naziv) VALUES ('T16', 'Dobavljač 16') RETURNING partneri_id");
        int dok = broj("INSERT INTO dokumenta (broj, datum) VALUES ('T16-1', '" + OD + "') RETURNING dokumenta_id");
        // a purchase, a credit note, an import and a farmer's purchase
        String[] knjiga = {"300, 50, 50, 0, 0, 0, 0, 200, 40, 100, 10", "-100, -20, -20, 0, 0, 0, 0, -100, -20, 0, 0",
            "0, 0, 100, 500, 100, 0, 0, 500, 100, 0, 0", "0, 0, 80, 0, 0, 1000, 80, 0, 0, 0, 0"};
        // Each string supplies the eleven amounts from kol_11 through pdv_niza. The kind 'T16'
        // tags the rows for the cleanup.
        for (String k : knjiga) {
            izvrsi("INSERT INTO knjige_pdvu (subjekti_id, partneri_id, dokumenta_id, datumknjizenja, brojracuna, datumracuna, vrsta, kol_11, kol_12,"
                    + " kol_13, kol_15, kol_16, kol_17, kol_18, osnovica_visa, pdv_visa, osnovica_niza, pdv_niza) VALUES (" + subjekt + ", " + partner
                    + ", " + dok + ", '" + OD + "', 'R16', '" + OD + "', 'T16', " + k + ")");
        }
        // Null when the user has no referenti row; obrisi then deletes the row instead of
        // restoring it.
        referent = vrednost("SELECT prijava_pdv FROM referenti WHERE naziv = '" + Konekcija.uzmiKorisnika() + "'");
        // Grants the right whether or not the user's row already exists.
        izvrsi("INSERT INTO referenti (naziv, prijava_pdv) VALUES ('" + Konekcija.uzmiKorisnika() + "', 1) ON CONFLICT (naziv) DO UPDATE SET prijava_pdv = 1");
        prethPdv = vrednost("SELECT nadzor_vrednost FROM nadzor WHERE nadzor_skraceno = 'PRETH_PDV'");
        // Committed, so the rollback at the start of obrisi cannot undo the setup.
        conn.commit();
    }

    @After
    public void obrisi() throws Exception {
        // Every window, including dialogs a failed test left open, is disposed on the event thread
        // before the data is removed.
        for (Window w : Window.getWindows()) {
            SwingUtilities.invokeAndWait(w::dispose);
        }
        conn.rollback();
        String doks = "SELECT obrazac_prethodni_pdv_dok_id FROM obrazac_prethodni_pdv_dok WHERE subjekti_id = " + subjekt;
        // Items are deleted through their form ids before the forms. The setting and the user's
        // right are put back last, by restore or by delete depending on referent.
        izvrsi("DELETE FROM prethodni_pdv_analitika WHERE subjekti_id = " + subjekt + "; DELETE FROM obrazac_prethodni_pdv_tran WHERE"
                + " obrazac_prethodni_pdv_dok_id IN (" + doks + "); DELETE FROM obrazac_prethodni_pdv_dok WHERE subjekti_id = " + subjekt
                + "; DELETE FROM knjige_pdvu WHERE vrsta = 'T16'; DELETE FROM dokumenta WHERE broj = 'T16-1'; DELETE FROM partneri WHERE partneri_sifra = 'T16'"
                + "; DELETE FROM subjekti WHERE subjekti_id = " + subjekt + "; UPDATE nadzor SET nadzor_vrednost = '" + prethPdv + "' WHERE nadzor_skraceno = 'PRETH_PDV'"
                + (referent == null ? "; DELETE FROM referenti WHERE naziv = '" + Konekcija.uzmiKorisnika() + "'"
                        : "; UPDATE referenti SET prijava_pdv = " + referent + " WHERE naziv = '" + Konekcija.uzmiKorisnika() + "'"));
        conn.commit();
    }

    @Test
    public void zaglavljeNovoPoBrojuIzmenaIBrisanje() throws Exception {
        // An existing form number 3, so the new form's next number is 4.
        dokument(3);
        otvori();
        // a subject's new form: its e-mail, municipality, responsible person and the next number
        ObrazacPrethodniPdvZaglavljeVO vo = zaglavlje();
        assertEquals("preth@test.rs|Subotica opština|Ana Anić|4", vo.getElektronskaPosta() + "|" + vo.getOpstina() + "|" + vo.getOdgovornoLice()
                + "|" + vo.getBrojPrijave());
        upisi(s.getPrviDatum(), "01.03.2031");
        upisi(polje("drugiDatum"), "31.03.2031");
        // Combo indexes 2 and 13 are stored as the status values 2 and 13, as the check below
        // shows.
        naEdt(() -> {
            ((ComboBoxControl) polje("comboBoxControlVrstaStatusa")).getComboBox().setSelectedIndex(2);
            ((ComboBoxControl) polje("comboBoxControlVrstaStatusaUlaz")).getComboBox().setSelectedIndex(13);
            return null;
        });
        // Enter in the number saves the new form
        brojIEnter(4);
        // id_prethodni_sef is 0 for a form never sent.
        assertEquals("2031-03-01|2031-03-31|Subotica opština|2|13|0", vrednost("SELECT prvi_datum || '|' || drugi_datum || '|' || opstina || '|'"
                + " || vrsta_statusa || '|' || vrsta_statusa_ulaz || '|' || id_prethodni_sef FROM obrazac_prethodni_pdv_dok WHERE subjekti_id = "
                + subjekt + " AND broj_prijave = 4"));
        assertTrue(s.getJTabbedPane().isVisible());
        // a number that exists opens that form; then it is edited and deleted
        klikni(s.getInsertDokumenta());
        izaberiSubjekt();
        brojIEnter(3);
        assertEquals("3|Stara opština", zaglavlje().getBrojPrijave() + "|" + zaglavlje().getOpstina());
        klikni(polje("editButton1"));
        upisi(polje("opstina"), "Nova opština");
        klikni(s.getSaveDokument());
        assertEquals("Nova opština", vrednost("SELECT opstina FROM obrazac_prethodni_pdv_dok WHERE subjekti_id = " + subjekt + " AND broj_prijave = 3"));
        // the header's reload button drops an edit
        klikni(polje("editButton1"));
        upisi(polje("opstina"), "Druga opština");
        klikni(polje("reloadButton1"));
        assertEquals(Consts.READONLY + "|Nova opština", s.getFormDokumentPanel().getMode() + "|" + zaglavlje().getOpstina());
        // Only form 4 remains. The header returns to INSERT with the next number, 4 plus 1, which
        // is 5, and keeps the period start.
        klikni(polje("deleteButton1"));
        assertEquals("4", vrednost("SELECT string_agg(broj_prijave::text, ';') FROM obrazac_prethodni_pdv_dok WHERE subjekti_id = " + subjekt));
        assertEquals(Consts.INSERT, s.getFormDokumentPanel().getMode());
        assertEquals(subjekt + "|5|2031-03-01", zaglavlje().getSubjektiId() + "|" + zaglavlje().getBrojPrijave() + "|" + zaglavlje().getPrviDatum());
    }

    @Test
    public void punjenjeIzKnjigeOznakeStampaIBrisanjeStavki() throws Exception {
        int dok = dokument(1);
        otvori();
        brojIEnter(1);
        // Filling from the book asks twice before it writes the items.
        klikni(polje("napraviOtvoreneStavke"));
        odgovori(0);
        odgovori(0);
        // the book's purchase, credit note, import and farmer's purchase under their marks
        assertEquals("1.2.1 200.00 40.00 100.00 10.00 300.00 50.00;1.2.4 200.00 40.00 100.00 10.00 300.00 50.00;1.2.5 0.00 40.00 0.00 10.00 0.00 50.00;"
                + "1.4.1 100.00 20.00 0.00 0.00 100.00 20.00;1.4.5 100.00 20.00 0.00 0.00 100.00 20.00;3.1 500.00 100.00 0.00 0.00 500.00 100.00;"
                + "3.2 0.00 100.00 0.00 0.00 0.00 100.00;3.3 500.00 100.00 0.00 0.00 500.00 100.00;3.4 0.00 100.00 0.00 0.00 0.00 100.00;"
                + "4.1 0.00 0.00 1000.00 80.00 1000.00 80.00;4.2 0.00 0.00 0.00 80.00 0.00 80.00", redovi(s.getGrid(), 1, 8));
        // Each column's total sums the marks' rows: for the general base, 200 plus 200 plus 100
        // plus 100 plus 500 plus 500 gives 1600.
        assertEquals("Ukupno 1600.00 560.00 1200.00 190.00 2800.00 750.00", redovi(s.getGrid().getBottomTable().getVOListTableModel(), 1, 8));
        // the print of the table and of the record
        klikni(polje("stampa7"));
        // The table print's text starts with the form number, the subject and the period, followed
        // by one row per mark.
        String tabela = stampa();
        assertTrue(tabela, tabela.startsWith("Obrazac prethodni PDV br. 1\nTEST PRETHODNI 16\nPeriod: 01.03.2031 - 31.03.2031|")
                && tabela.contains("|1.2.1|Promet dobara i usluga osim prvog prenosa prava raspolaganja - na osnovu faktura|200.00|40.00|100.00|10.00|300.00|50.00|"));
        // The record print asks once first, and its header adds the tax number and the send state.
        klikni(polje("stampa6"));
        odgovori(0);
        String prijava = stampa();
        assertTrue(prijava, prijava.startsWith("Evidencija prethodnog PDV br. 1\nTEST PRETHODNI 16, PIB 101600160\nPeriod: 01.03.2031 - 31.03.2031\nSEF: nije poslata|")
                && prijava.contains("|4.2|0.00|0.00|0.00|80.00|0.00|0.00|0.00|0.00|"));
        // a zero item for every other mark, then none at all
        klikni(polje("napraviOtvoreneStavke1"));
        odgovori(0);
        // After this fill, the grid holds one row for every mark in oznaka_prethodnipdv.
        assertEquals(vrednost("SELECT count(*) FROM oznaka_prethodnipdv"), String.valueOf(s.getGrid().getVOListTableModel().getRowCount()));
        // The stampa5 button, once confirmed, empties both the grid and the form's items in the
        // table.
        klikni(polje("stampa5"));
        odgovori(0);
        assertEquals(0, s.getGrid().getVOListTableModel().getRowCount());
        assertEquals("0", vrednost("SELECT count(*) FROM obrazac_prethodni_pdv_tran WHERE obrazac_prethodni_pdv_dok_id = " + dok));
    }

    @Test
    public void stavkeUnosDuplaOznakaIzmenaUGriduIBrisanje() throws Exception {
        int dok = dokument(1);
        int drugi = dokument(2);
        // The other form already holds mark 3.1, committed before the screen opens.
        izvrsi("INSERT INTO obrazac_prethodni_pdv_tran (obrazac_prethodni_pdv_dok_id, oznaka_prethodnipdv_id) VALUES (" + drugi + ", '3.1')");
        conn.commit();
        otvori();
        brojIEnter(1);
        // a mark that another form holds is free in this one; Enter in the last amount saves
        klikni(polje("insertButton2"));
        // Typing a mark fills its name.
        upisi(s.getOznakaObrasca(), "3.1");
        assertEquals("PDV plaćen pri uvozu", s.getNazivOznake().getTypedValue());
        upisi(s.getOsnovicaOpsta(), "500");
        upisi(s.getIznos(), "100");
        upisi(polje("ukupnoPdv"), "100");
        // Enter in the total field saves the item.
        enter(polje("ukupnoPdv"));
        assertEquals("3.1|500.00|100.00|100.00", vrednost("SELECT oznaka_prethodnipdv_id || '|' || osnovica_opsta || '|' || pdv_opsta || '|' || ukupno_pdv"
                + " FROM obrazac_prethodni_pdv_tran WHERE obrazac_prethodni_pdv_dok_id = " + dok));
        // the next item starts as a copy; the same mark in a new item is refused and its row selected
        assertEquals("3.1", s.getOznakaObrasca().getTypedValue());
        // A new item starting with 3.1 again is refused. After the message is confirmed, the label
        // names the duplicate and the grid selects the row that already holds it.
        klikni(polje("insertButton2"));
        upisi(s.getOznakaObrasca(), "3.1");
        assertTrue(tekst(dijalog()).contains("3.1 postoji"));
        odgovori(0);
        assertEquals("3.1-Dupla oznaka", s.getLabelPoruka().getText());
        assertEquals("3.1", s.getGrid().getVOListTableModel().getValueAt(s.getGrid().getSelectedRow(), 1));
        // editing in the grid, then deleting the row
        klikni(polje("editButton3"));
        naEdt(() -> {
            // Model column 5 holds pdv_posebna, as the SQL check after saving shows.
            s.getGrid().getVOListTableModel().setValueAt(new BigDecimal("25"), 0, 5);
            return null;
        });
        klikni(polje("saveButton4"));
        assertEquals("25.00", vrednost("SELECT pdv_posebna FROM obrazac_prethodni_pdv_tran WHERE obrazac_prethodni_pdv_dok_id = " + dok));
        // Only the edited column's total changes; the stored total VAT stays 100.
        assertEquals("Ukupno 500.00 100.00 0.00 25.00 0.00 100.00", redovi(s.getGrid().getBottomTable().getVOListTableModel(), 1, 8));
        klikni(polje("deleteButton2"));
        assertEquals("0", vrednost("SELECT count(*) FROM obrazac_prethodni_pdv_tran WHERE obrazac_prethodni_pdv_dok_id = " + dok));
    }

    @Test
    public void uradjeniIzborOtvaranjeIBrisanje() throws Exception {
        int prvi = dokument(1);
        dokument(2);
        izvrsi("INSERT INTO obrazac_prethodni_pdv_tran (obrazac_prethodni_pdv_dok_id, oznaka_prethodnipdv_id, pdv_opsta) VALUES (" + prvi + ", '3.1', 7)");
        conn.commit();
        otvori();
        // The list of finished forms shows the highest number first, and the header shows form 2.
        klikni(s.getUradjene());
        GridControl uradjene = s.getGridUradjene();
        assertEquals("2;1", redovi(uradjene, 0, 1));
        assertEquals(2, zaglavlje().getBrojPrijave());
        naEdt(() -> {
            uradjene.setRowSelectionInterval(1, 1);
            JTable t = nadji(uradjene, JTable.class);
            Rectangle r = t.getCellRect(1, 0, true);
            // A click count of 2 makes this a double click on row 1, which opens form 1 on the
            // first tab with its 3.1 item.
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 2, false));
            return null;
        });
        sacekaj();
        assertEquals("1|0|3.1", zaglavlje().getBrojPrijave() + "|" + s.getJTabbedPane().getSelectedIndex() + "|" + redovi(s.getGrid(), 1, 2));
        // Each pass reopens the list and deletes its top row: form 2 first, then form 1.
        for (int i = 0; i < 2; i++) {
            klikni(s.getUradjene());
            naEdt(() -> {
                uradjene.setRowSelectionInterval(0, 0);
                return null;
            });
            klikni(polje("deleteButton3"));
        }
        // No forms of the subject remain, nor any items of form 1, and the header is back in
        // INSERT.
        assertEquals("0|0", vrednost("SELECT count(*) || '|' || (SELECT count(*) FROM obrazac_prethodni_pdv_tran WHERE obrazac_prethodni_pdv_dok_id = "
                + prvi + ") FROM obrazac_prethodni_pdv_dok WHERE subjekti_id = " + subjekt));
        assertEquals(Consts.INSERT, s.getFormDokumentPanel().getMode());
    }

    @Test
    public void slanjeNaSefKorekcijaOdbijenoPonovnoSlanjeIBrisanje() throws Exception {
        int dok = dokument(1);
        // The database function fills the form's items for the period. The added 2.4.1 item
        // carries 11 to 14 in its four amount columns.
        izvrsi("SELECT napuni_obrazac_prethodni_pdv(" + subjekt + ", " + dok + ", '" + OD + "', '" + DO + "')");
        izvrsi("INSERT INTO obrazac_prethodni_pdv_tran (obrazac_prethodni_pdv_dok_id, oznaka_prethodnipdv_id, osnovica_opsta, pdv_opsta, osnovica_posebna, pdv_posebna)"
                + " VALUES (" + dok + ", '2.4.1', 11, 12, 13, 14)");
        conn.commit();
        otvori();
        // sent with no finished form selected, as a header just made is
        klikni(s.getUradjene());
        naEdt(() -> {
            s.getGridUradjene().setRowSelectionInterval(-1, -1);
            return null;
        });
        posalji(0);
        String id = vrednost("SELECT id_prethodni_sef FROM obrazac_prethodni_pdv_dok WHERE obrazac_prethodni_pdv_dok_id = " + dok);
        // After the send the header holds the service's id, status, record number and period
        // fields.
        assertEquals(id + "|Recorded|03-2031|Monthly|March", vrednost("SELECT id_prethodni_sef || '|' || status_prethodni_pdv || '|'"
                + " || vat_deduction_record_number || '|' || vat_period_range || '|' || vat_period FROM obrazac_prethodni_pdv_dok WHERE subjekti_id = " + subjekt));
        klikni(s.getUradjene());
        // List columns 3 to 5 show the id, the status and the record number.
        assertEquals(id + " Recorded 03-2031", redovi(s.getGridUradjene(), 3, 6));
        // what the service holds: the form's amounts under the EPP's keys
        JSONObject poslato = sef.evidencije().get(Long.valueOf(id));
        // Nested values are read with kljuc. The 20-percent base and VAT come from mark 1.2.1, and
        // 100.00 from the import marks.
        assertEquals("101600160|2031|03-2031|200.00|40.00|10.00|100.00", poslato.get("TaxId") + "|" + poslato.get("year") + "|" + poslato.get("calculationNumber")
                + "|" + kljuc(poslato, "TurnoverAsSupplier", "TurnoverExceptForTransferOfTheRight", "TurnoverAtRateOf20Percent", "Invoice_Base")
                + "|" + kljuc(poslato, "TurnoverAsSupplier", "TurnoverExceptForTransferOfTheRight", "TurnoverAtRateOf20Percent", "Invoice_Vat")
                + "|" + kljuc(poslato, "TurnoverAsSupplier", "TurnoverExceptForTransferOfTheRight", "TurnoverAtRateOf10Percent", "Deduction_Vat")
                + "|" + kljuc(poslato, "VatForImport", "TotalPaidVat"));
        // The 2.4.1 item's 13 and 14 arrive under the recipient keys.
        assertEquals("13.00|14.00", kljuc(poslato, "TurnoverAsRecipient", "DecreaseOfBaseIeVat", "TurnoverAtRateOf10Percent", "InternalInvoiceForeigner_Base")
                + "|" + kljuc(poslato, "TurnoverAsRecipient", "DecreaseOfBaseIeVat", "TurnoverAtRateOf10Percent", "InternalInvoiceVatPayer_Base"));
        // a correction replaces the record under the same id
        izvrsi("UPDATE obrazac_prethodni_pdv_tran SET pdv_opsta = 41 WHERE obrazac_prethodni_pdv_dok_id = " + dok + " AND oznaka_prethodnipdv_id = '1.2.1'");
        conn.commit();
        // Choice 1 sends a correction of the selected form; the service's record under the same id
        // then carries 41.
        posalji(1);
        assertEquals("41.00", kljuc(sef.evidencije().get(Long.valueOf(id)), "TurnoverAsSupplier", "TurnoverExceptForTransferOfTheRight",
                "TurnoverAtRateOf20Percent", "Invoice_Vat"));
        // a second record of the same period is refused, and the form keeps its id
        klikni(polje("xmlFajl"));
        // Four default answers send the form anew; the fifth dialog's text carries the refusal
        // naming the existing id.
        odgovori(0);
        odgovori(0);
        odgovori(0);
        odgovori(0);
        String odbijeno = tekst(dijalog());
        odgovori(0);
        assertTrue(odbijeno, odbijeno.contains("Bad Request") && odbijeno.contains("već postoji: " + id));
        // The service still holds one record.
        assertEquals(1, sef.evidencije().size());
        // delete on the service: the form forgets the id
        klikni(polje("xmlFajl"));
        // Option 2 in the first dialog deletes the record on the service.
        odgovori(2);
        odgovori(0);
        odgovori(0);
        assertTrue(tekst(dijalog()).contains("Uspešno obrisan"));
        odgovori(0);
        assertFalse(sef.evidencije().containsKey(Long.valueOf(id)));
        // The id goes back to 0 and the status to empty, which the list also shows.
        assertEquals("0|", vrednost("SELECT id_prethodni_sef || '|' || status_prethodni_pdv FROM obrazac_prethodni_pdv_dok WHERE subjekti_id = " + subjekt));
        assertEquals("0 ", redovi(s.getGridUradjene(), 3, 5));
    }

    @Test
    public void analitikaSefStatusKontrolaIPreuzimanjeRacuna() throws Exception {
        int dok = dokument(1);
        izvrsi("SELECT napuni_obrazac_prethodni_pdv(" + subjekt + ", " + dok + ", '" + OD + "', '" + DO + "')");
        conn.commit();
        otvori();
        brojIEnter(1);
        // the service's purchase invoices of the subject in March 2031
        klikni(polje("izaberiZbirnuEvidenciju"));
        // Fetching asks once; the rows arrive later, so the grid is polled.
        odgovori(0);
        GridControl analitika = s.getGridAnalitika();
        // Two rows: 1603 falls outside the period and 1604 belongs to another buyer.
        cekaj(() -> analitika.getVOListTableModel().getRowCount() == 2 ? true : null);
        // Columns 0 to 2 hold the mark, number and id; 4 to 6 hold status, supplier and date; 8 to
        // 11 hold the four amounts.
        assertEquals("1.2.1 UR-16/1601 1601;1.4.1 UR-16/1602 1602|Seen 111111111 2031-03-05;Approved 111111111 2031-03-20|200.00 40.00 100.00 10.00;100.00 20.00 0.00 0.00",
                redovi(analitika, 0, 3) + "|" + redovi(analitika, 4, 7) + "|" + redovi(analitika, 8, 12));
        // the status of each invoice, as the service has it now; committed for every session
        sef.promeniStatus(1601, "Approved");
        // Refreshes every invoice's status from the service.
        klikni(polje("napraviOtvoreneStavke2"));
        odgovori(0);
        // A separate connection sees only committed rows, so the status reaching Approved there
        // shows the refresh was committed.
        try (Connection druga = DriverManager.getConnection(Konekcija.uzmiUrl(), Konekcija.uzmiKorisnika(), new String(Konekcija.uzmiLozinku()))) {
            cekaj(() -> vrednost(druga, "SELECT status FROM prethodni_pdv_analitika WHERE identifikator = 1601").equals("Approved") ? true : null);
        }
        // the control: the form's amounts beside the service's
        klikni(polje("napraviOtvoreneStavke3"));
        // The control asks twice, then shows its result on tab 2.
        odgovori(0);
        odgovori(0);
        assertEquals(2, s.getJTabbedPane().getSelectedIndex());
        // Each row shows the form's four amounts, then the service's. 1.2.1 matches, while 1.2.4
        // and 1.2.5 have nothing on the service side.
        assertTrue(redovi(s.getGridKontrola(), 0, 9), redovi(s.getGridKontrola(), 0, 9).contains("1.2.1 200.00 40.00 100.00 10.00 200.00 40.00 100.00 10.00;"
                + "1.2.4 200.00 40.00 100.00 10.00 0.00 0.00 0.00 0.00;1.2.5 0.00 40.00 0.00 10.00 0.00 0.00 0.00 0.00;"
                + "1.4.1 100.00 20.00 0.00 0.00 100.00 20.00 0.00 0.00;"));
        // an invoice's XML, and its PDF beside it
        File xml = File.createTempFile("UR_16", ".xml");
        preuzmiRacun(analitika, xml);
        // The PDF takes the XML's path with ".pdf" in place of ".xml". It is read as ISO-8859-1 so
        // every byte maps to a character.
        File pdf = new File(xml.getPath().replace(".xml", ".pdf"));
        String sadrzaj = new String(Files.readAllBytes(xml.toPath()), "UTF-8") + new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        xml.delete();
        pdf.delete();
        assertTrue(sadrzaj, sadrzaj.contains("<ID>UR-16/1601</ID>") && sadrzaj.contains("%PDF-1.4") && sadrzaj.contains("(Racun UR-16/1601) Tj"));
    }

    @Test
    public void analitikaOznakeIzKnjige() throws Exception {
        dokument(1);
        otvori();
        brojIEnter(1);
        // 1.2.4 comes first, so the analytics tab left open is the one for 1.2.1.
        for (String oznaka : new String[]{"1.2.4", "1.2.1"}) {
            naEdt(() -> {
                // Steps through the combo's indexes until the header's mark matches.
                for (int i = 0; !oznaka.equals(zaglavlje().getOznakaPrethodniPdvId()); i++) {
                    ((org.openswing.swing.client.ComboBoxVOControl) polje("oznakaPrethodniPdvId")).setSelectedIndex(i);
                }
                return null;
            });
            klikni(polje("izaberiZbirnuEvidenciju1"));
            odgovori(0);
            // a total has no analytics of its own
            String poruka = tekst(dijalog());
            // Only 1.2.4 gets the message that names its total table; the message for 1.2.1 lacks
            // it.
            assertEquals(poruka, oznaka.equals("1.2.4"), poruka.contains("prethodni_pdv_analitika_124") && poruka.contains("zbirna"));
            odgovori(0);
        }
        // The analytics tab is built later, so it is polled until tab 5 is an IzvestajiTabela.
        IzvestajiTabela t = cekaj(() -> s.getJTabbedPane().getComponentAt(5) instanceof IzvestajiTabela ? (IzvestajiTabela) s.getJTabbedPane().getComponentAt(5) : null);
        JTable tabela = nadji(t, JTable.class);
        cekaj(() -> tabela.getRowCount() > 0 ? true : null);
        assertTrue(s.getJTabbedPane().getTitleAt(5).contains("5.Analitika [1.2.1]"));
        // The first row comes from the input book: document, kind, partner and invoice number, the
        // four amounts, the source PDVU and the mark.
        assertEquals("T16-1|T16|Dobavljač 16|R16|200.00|40.00|100.00|10.00|PDVU|1.2.1", tabela.getValueAt(0, 1) + "|" + tabela.getValueAt(0, 4) + "|"
                + tabela.getValueAt(0, 5) + "|" + tabela.getValueAt(0, 6) + "|" + tabela.getValueAt(0, 9) + "|" + tabela.getValueAt(0, 10) + "|"
                + tabela.getValueAt(0, 11) + "|" + tabela.getValueAt(0, 12) + "|" + tabela.getValueAt(0, 13) + "|" + tabela.getValueAt(0, 14));
    }

    @Test
    public void bezOvlascenjaNemaPunjenjaNiSlanja() throws Exception {
        int dok = dokument(1);
        // Takes away both the user's right and the PRETH_PDV setting.
        izvrsi("UPDATE referenti SET prijava_pdv = 0 WHERE naziv = '" + Konekcija.uzmiKorisnika() + "'; UPDATE nadzor SET nadzor_vrednost = '0'"
                + " WHERE nadzor_skraceno = 'PRETH_PDV'");
        conn.commit();
        otvori();
        brojIEnter(1);
        // Filling and sending are both refused with the same message.
        klikni(polje("napraviOtvoreneStavke"));
        String poruka = tekst(dijalog());
        assertTrue(poruka, poruka.contains("Nemate ovla"));
        odgovori(0);
        klikni(polje("xmlFajl"));
        poruka = tekst(dijalog());
        assertTrue(poruka, poruka.contains("Nemate ovla"));
        odgovori(0);
        // No items were written, the id stayed 0, and the service received nothing.
        assertEquals("0|0", vrednost("SELECT count(*) || '|' || (SELECT id_prethodni_sef FROM obrazac_prethodni_pdv_dok WHERE obrazac_prethodni_pdv_dok_id = "
                + dok + ") FROM obrazac_prethodni_pdv_tran WHERE obrazac_prethodni_pdv_dok_id = " + dok));
        assertTrue(sef.evidencije().isEmpty());
    }

    /** Sends the open form through the JSON button (0 the complete form, 1 a correction of the selected one); the send ends without an exception. */
    private void posalji(int izbor) throws Exception {
        AbstractButton json = polje("xmlFajl");
        AtomicReference<RuntimeException> greska = new AtomicReference<>();
        // The click runs later on the event thread because it opens modal dialogs that this thread
        // answers. A RuntimeException thrown there is kept and asserted null at the end.
        SwingUtilities.invokeLater(() -> {
            try {
                json.doClick();
            } catch (RuntimeException ex) {
                greska.set(ex);
            }
        });
        // The first answer picks the kind of send; three more confirm, and the fifth dialog
        // reports the result.
        odgovori(izbor);
        odgovori(0);
        odgovori(0);
        odgovori(0);
        assertTrue(tekst(dijalog()).contains(izbor == 0 ? "POSLATO" : "KORIGOVANO"));
        odgovori(0);
        assertNull(greska.get());
    }

    /**
     * Follows the keys through nested JSON objects. A missing last key gives "null", while a
     * missing inner key throws NullPointerException.
     */
    private static String kljuc(JSONObject o, String... put) {
        Object v = o;
        for (String k : put) {
            v = ((JSONObject) v).get(k);
        }
        return String.valueOf(v);
    }

    /** A form of the test subject for March 2031 (monthly), with its number. */
    private int dokument(int broj) throws Exception {
        // Each form made here has 'Stara opština', status values 1 and 3, and the whole period. It
        // is committed so that obrisi's rollback keeps it.
        int id = broj("INSERT INTO obrazac_prethodni_pdv_dok (broj_prijave, subjekti_id, prvi_datum, drugi_datum, opstina, odgovorno_lice, datum_prijave,"
                + " vrsta_statusa, vrsta_statusa_ulaz) VALUES (" + broj + ", " + subjekt + ", '" + OD + "', '" + DO + "', 'Stara opština', 'Ana Anić',"
                + " '2031-04-10', 1, 3) RETURNING obrazac_prethodni_pdv_dok_id");
        conn.commit();
        return id;
    }

    /** The screen as the start makes it, in a frame, with the test subject chosen. */
    private void otvori() throws Exception {
        // The screen is built on the event thread, placed in a 1300 by 800 frame and shown before
        // the subject is chosen.
        s = (ObrazacPrethodniPdvFrame) naEdt(() -> Pokretanje.napravi("Obrazac prethodni PDV"));
        naEdt(() -> {
            JFrame f = new JFrame("Obrazac prethodni PDV");
            f.add(s);
            f.setSize(1300, 800);
            f.setVisible(true);
            return null;
        });
        sacekaj();
        izaberiSubjekt();
    }

    private void izaberiSubjekt() throws Exception {
        naEdt(() -> {
            // Steps through the subject combo's indexes until the header carries the test subject;
            // the subject must be listed.
            for (int i = 0; zaglavlje().getSubjektiId() != subjekt; i++) {
                s.getSubjektCombo().setSelectedIndex(i);
            }
            return null;
        });
        sacekaj();
    }

    /**
     * The header form's value object, which follows the combo and the number field.
     */
    private ObrazacPrethodniPdvZaglavljeVO zaglavlje() {
        return (ObrazacPrethodniPdvZaglavljeVO) s.getFormDokumentPanel().getVOModel().getValueObject();
    }

    private void brojIEnter(int broj) throws Exception {
        // Typing the number and pressing Enter opens the existing form with that number, or saves
        // a new one.
        upisi(s.getBrojObracuna(), String.valueOf(broj));
        enter(s.getBrojObracuna());
    }

    private static void enter(BaseInputControl c) throws Exception {
        SwingUtilities.invokeLater(() -> {
            Component k = c.getComponent(0);
            // A key release of Enter on the control's inner component, which the screen reacts to.
            k.dispatchEvent(new KeyEvent(k, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        sacekaj();
    }

    /** Rows of a grid's model, columns od..do-1 joined by blanks, rows by ";". */
    private static String redovi(GridControl g, int od, int kraj) {
        return redovi(g.getVOListTableModel(), od, kraj);
    }

    /**
     * Joins a model's columns od to kraj-1 with blanks and its rows with ";", so two rows give "a
     * b;c d". An empty model gives "" and a null cell gives "null". setScale(2) has no rounding
     * mode and throws ArithmeticException for a value with nonzero digits beyond two decimals.
     */
    private static String redovi(javax.swing.table.TableModel m, int od, int kraj) {
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < m.getRowCount(); r++) {
            sb.append(r == 0 ? "" : ";");
            for (int k = od; k < kraj; k++) {
                Object v = m.getValueAt(r, k);
                sb.append(k == od ? "" : " ").append(v instanceof BigDecimal ? ((BigDecimal) v).setScale(2).toPlainString() : v);
            }
        }
        return sb.toString();
    }

    /** The texts of the report a print opened in a viewer window, which is then closed. */
    private static String stampa() throws Exception {
        // Polls all showing windows until one holds a JRViewer.
        JRViewer v = cekaj(() -> {
            for (Window w : Window.getWindows()) {
                JRViewer n = w.isShowing() ? nadji(w, JRViewer.class) : null;
                if (n != null) {
                    return n;
                }
            }
            return null;
        });
        // The viewer's private jasperPrint field is read by reflection. Each text element of each
        // page is appended followed by "|".
        Field f = JRViewer.class.getDeclaredField("jasperPrint");
        f.setAccessible(true);
        StringBuilder sb = new StringBuilder();
        for (JRPrintPage p : ((JasperPrint) f.get(v)).getPages()) {
            for (JRPrintElement e : p.getElements()) {
                if (e instanceof JRPrintText) {
                    sb.append(((JRPrintText) e).getFullText()).append('|');
                }
            }
        }
        // The viewer's window is closed so the next print's search does not find it.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(v).dispose());
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private <T> T polje(String ime) throws Exception {
        Field f = ObrazacPrethodniPdvFrame.class.getDeclaredField(ime);
        f.setAccessible(true);
        return (T) f.get(s);
    }

    private int broj(String sql) throws Exception {
        return Integer.parseInt(vrednost(sql));
    }

    private String vrednost(String sql) throws Exception {
        return vrednost(conn, sql);
    }

    /**
     * First column of the first row, or null when there is no row or the value is SQL NULL.
     */
    private static String vrednost(Connection c, String sql) throws Exception {
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /**
     * Callers pass several statements joined by ";" in one string.
     */
    private void izvrsi(String sql) throws Exception {
        try (Statement st = conn.createStatement()) {
            st.execute(sql);
        }
    }

    /** An invoice saved under a name with another extension keeps its XML there, and its PDF goes beside it. */
    @Test
    public void preuzimanjeRacunaPodDrugimNastavkomNePrepisujeXml() throws Exception {
        dokument(1);
        otvori();
        brojIEnter(1);
        klikni(polje("izaberiZbirnuEvidenciju"));
        odgovori(0);
        GridControl analitika = s.getGridAnalitika();
        cekaj(() -> analitika.getVOListTableModel().getRowCount() == 2 ? true : null);
        // A ".txt" name: the XML stays in that file and the PDF goes to the same path with ".pdf"
        // appended.
        File xml = File.createTempFile("UR_16", ".txt");
        File pdf = new File(xml.getPath() + ".pdf");
        String poruka = preuzmiRacun(analitika, xml);
        String sadrzaj = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
        boolean imaPdf = pdf.exists();
        xml.delete();
        pdf.delete();
        assertTrue(poruka + sadrzaj, sadrzaj.contains("<ID>UR-16/1601</ID>") && imaPdf);
    }

    /** A send that cannot reach the service tells the user so, and the form keeps no id. */
    @Test
    public void slanjeBezVezeSaSefomJavljaGresku() throws Exception {
        int dok = dokument(1);
        // Points the subject's record URL to port 1 on the local machine, so the send cannot
        // connect.
        izvrsi("UPDATE subjekti SET url_prethodni_pdv = 'https://localhost:1/api/v1/public-api/vat-deduction-record' WHERE subjekti_id = " + subjekt);
        conn.commit();
        otvori();
        brojIEnter(1);
        AbstractButton json = polje("xmlFajl");
        // Five dialogs follow the click; the last one's text reports the error.
        SwingUtilities.invokeLater(json::doClick);
        odgovori(0);
        odgovori(0);
        odgovori(0);
        odgovori(0);
        String poruka = odgovori(0);
        assertTrue(poruka, poruka.contains("Greška pri slanju"));
        // The failed send leaves the id at 0.
        assertEquals("0", vrednost("SELECT id_prethodni_sef FROM obrazac_prethodni_pdv_dok WHERE obrazac_prethodni_pdv_dok_id = " + dok));
    }

    /**
     * Downloads the first analytics row's invoice through its cell's menu ("Preuzmi XML/PDF") into
     * the file; returns the message that ends the download.
     */
    private String preuzmiRacun(GridControl analitika, File xml) throws Exception {
        // A single click on column 2 of row 0 opens the cell's options. Option 2 picks the
        // download, and the file chooser then takes the given file.
        analitika.setRowSelectionInterval(0, 0);
        SwingUtilities.invokeLater(() -> {
            JTable t = nadji(analitika, JTable.class);
            Rectangle r = t.getCellRect(0, 2, true);
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 1, false));
        });
        sacekaj();
        odgovori(2);
        JDialog izborDijalog = dijalog();
        SwingUtilities.invokeAndWait(() -> {
            JFileChooser izbor = nadji(izborDijalog, JFileChooser.class);
            izbor.setSelectedFile(xml);
            izbor.approveSelection();
        });
        // Two messages end the download; the text of the second is returned.
        odgovori(0);
        return odgovori(0);
    }
}
