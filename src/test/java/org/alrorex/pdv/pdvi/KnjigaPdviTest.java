/*
 * Drives the output VAT book screen against the database through the KnjigaEkran helper k, which
 * holds the connection and the ids of the test subject, partner, object and document type. Setup
 * inserts two rows for that subject and commits them: a manual row with document 0, kind "P" and
 * kol_07 100.00, and a row of document 7 with kind "F" and kol_07 -30.00. Each test opens the
 * screen by its title and waits for the grid to load. It then works the detail form's button
 * panel, the grid's own buttons or dialogs, and checks the screen's models and the knjige_pdvi
 * table by SQL. k.obrisi runs after every test.
 */
package org.alrorex.pdv.pdvi;

import static org.alrorex.pdv.pdvi.KnjigaEkran.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JOptionPane;
import org.alrorex.VOObjekti.knjigepk1.KnjigaPdviGridVO;
import org.alrorex.VOObjekti.knjigepk1.KnjigaPdviVO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openswing.swing.client.CopyButton;
import org.openswing.swing.client.DeleteButton;
import org.openswing.swing.client.EditButton;
import org.openswing.swing.client.ExportButton;
import org.openswing.swing.client.FilterButton;
import org.openswing.swing.client.InsertButton;
import org.openswing.swing.client.NumericControl;
import org.openswing.swing.client.ReloadButton;
import org.openswing.swing.client.SaveButton;
import org.openswing.swing.util.java.Consts;

/**
 * The output VAT book screen as the start makes it: the book with its totals, the detail of a
 * row, entries through the detail form and the grid, the confirmation for rows of a document, the
 * grid's filter, reload and export, and the partner lookup by name or bank account.
 */
public class KnjigaPdviTest {

    /**
     * Menu title that k.otvori uses to find and open the screen.
     */
    static final String EKRAN = "Knjiga PDVI (unos izlaznih računa)";
    private KnjigaEkran k;
    /**
     * pdvi_id values of the two seeded rows; tests compare them with the form's pdviId to tell
     * which row the detail form shows.
     */
    private int rucni, izDokumenta;

    @Before
    public void pripremi() throws Exception {
        k = new KnjigaEkran();
        rucni = red(0, "P", "100.00");
        izDokumenta = red(7, "F", "-30.00");
        k.conn.commit();
    }

    @After
    public void obrisi() throws Exception {
        k.obrisi();
    }

    /**
     * Inserts one knjige_pdvi row for the test subject, partner, object and document type, and
     * returns its pdvi_id read from RETURNING by k.id. The invoice number is "R-" plus the kind,
     * so the seeded rows are "R-P" and "R-F"; the filter test searches for "R-F".
     */
    private int red(int dokument, String vrsta, String kol07) throws Exception {
        return k.id("INSERT INTO knjige_pdvi (subjekti_id, partneri_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja,"
                + " brojracuna, datumracuna, vrsta, kol_07, kol_12, kol_13) VALUES (" + k.subjekt + ", " + k.partner + ", " + k.objekat
                + ", " + dokument + ", " + k.vd + ", '" + DATUM + "', 'R-" + vrsta + "', '" + DATUM + "', '" + vrsta + "', " + kol07
                + ", 0, 0) RETURNING pdvi_id");
    }

    /**
     * Opens the screen by its title and waits through ucitaj until its grid has loaded, so callers
     * can read rows and totals at once.
     */
    private KnjigaPdvi prikazi() throws Exception {
        KnjigaPdvi s = (KnjigaPdvi) k.otvori(EKRAN);
        ucitaj(s, s.getGrid());
        return s;
    }

    /**
     * The value object behind the detail form, which is the grid row the form currently shows.
     */
    private static KnjigaPdviVO forma(KnjigaPdvi s) {
        return (KnjigaPdviVO) s.getFormKnjiga().getVOModel().getValueObject();
    }

    @Test
    public void knjigaSaZbirnimRedomIDetaljemReda() throws Exception {
        KnjigaPdvi s = prikazi();
        assertEquals(2, s.getGrid().getVOListTableModel().getRowCount());
        KnjigaPdviGridVO zbir = (KnjigaPdviGridVO) s.getGrid().getBottomTable().getVOListTableModel().getObjectForRow(0);
        assertEquals("Ukupno", zbir.getPartneriNaziv());
        // The bottom table's single row holds the totals: 100.00 plus -30.00 gives 70.00.
        // compareTo is used because BigDecimal.equals also compares scale.
        assertEquals(0, new BigDecimal("70.00").compareTo(zbir.getKol07()));
        // On load the form follows the first grid row, the manual one, so its partner code is
        // PARTNER.
        assertEquals(rucni, forma(s).getPdviId());
        assertEquals(PARTNER, s.getPartneriSifra().getText());

        naEdt(() -> {
            s.getGrid().setRowSelectionInterval(1, 1);
            return null;
        });
        // The selection is changed on the event thread; the wait lets the detail form follow it
        // before the asserts.
        sacekaj();
        assertEquals(izDokumenta, forma(s).getPdviId());
        // a fiscal ("F") row shows its object in place of the partner
        assertEquals("" + k.objektSifra, s.getPartneriSifra().getText());
        assertEquals("TEST OBJEKAT", s.getPartneriNaziv().getText());
    }

    @Test
    public void unosKopijaIzmenaIBrisanjeKrozFormu() throws Exception {
        KnjigaPdvi s = prikazi();
        // editing the fiscal row of a document: asked first, and its partner code stays locked
        naEdt(() -> {
            s.getGrid().setRowSelectionInterval(1, 1);
            return null;
        });
        // Editing the document's row first asks a question; YES lets the form enter EDIT.
        klikni(nadji(s.getJPanelDugmad(), EditButton.class, 0));
        odgovori(JOptionPane.YES_OPTION);
        assertEquals(Consts.EDIT, s.getFormKnjiga().getMode());
        assertFalse(s.getPartneriSifra().getComponent(0).isEnabled());
        // Reload asks before it drops the edit; YES returns the form to READONLY.
        klikni(nadji(s.getJPanelDugmad(), ReloadButton.class, 0));
        odgovori(JOptionPane.YES_OPTION);
        assertEquals(Consts.READONLY, s.getFormKnjiga().getMode());

        klikni(nadji(s.getJPanelDugmad(), InsertButton.class, 0));
        assertEquals(Consts.INSERT, s.getFormKnjiga().getMode());
        // A new entry takes its object and subject from the screen's current choice, which is the
        // test subject set up by k.
        assertEquals(k.objekat, forma(s).getObjektiId());
        assertEquals(k.subjekt, forma(s).getSubjektiId());
        izaberi(s.getVrstaPdv(), "P");
        izaberi(s.getVrstaDokumentaIdCombo(), k.vd);
        // Typing a partner code looks up the partner and fills both its id and its name.
        upisi(s.getPartneriSifra(), "tk10-p");
        assertEquals(k.partner, forma(s).getPartneriId());
        assertEquals("TEST KNJIGA DESET", s.getPartneriNaziv().getText());
        upisi(s.getBrojDokumenta(), "T-1");
        NumericControl kol07 = kontrola(s, NumericControl.class, "kol07");
        upisi(kol07, "240");
        klikni(nadji(s.getJPanelDugmad(), SaveButton.class, 0));
        // Shared tail of the checks below; the invoice number singles out the row within the test
        // subject.
        String uslov = " FROM knjige_pdvi WHERE subjekti_id = " + k.subjekt + " AND brojracuna = ";
        // One concatenated string checks the stored amount at scale 2, the partner, the object and
        // the kind together.
        assertEquals("240.00 " + k.partner + " " + k.objekat + " P", k.vrednost("SELECT kol_07 || ' ' || partneri_id || ' ' || objekti_id || ' ' || vrsta" + uslov + "'T-1'"));

        // The copy keeps the amount 240, so only the new invoice number has to be typed before
        // saving.
        klikni(nadji(s.getJPanelDugmad(), CopyButton.class, 0));
        upisi(s.getBrojDokumenta(), "T-2");
        klikni(nadji(s.getJPanelDugmad(), SaveButton.class, 0));
        assertEquals("240.00", k.vrednost("SELECT kol_07" + uslov + "'T-2'"));
        assertEquals("T-2", forma(s).getBrojRacuna());

        klikni(nadji(s.getJPanelDugmad(), EditButton.class, 0));
        assertEquals(Consts.EDIT, s.getFormKnjiga().getMode());
        // On a manual row the partner code stays editable, unlike on the document's row.
        assertTrue(s.getPartneriSifra().getComponent(0).isEnabled());
        upisi(kol07, "300");
        klikni(nadji(s.getJPanelDugmad(), SaveButton.class, 0));
        assertEquals("300.00", k.vrednost("SELECT kol_07" + uslov + "'T-2'"));

        klikni(nadji(s.getJPanelDugmad(), DeleteButton.class, 0));
        sacekaj();
        assertNull(k.vrednost("SELECT kol_07" + uslov + "'T-2'"));
        // Two seeded rows plus T-1 leave 3 rows after T-2 is deleted.
        assertEquals(3, s.getGrid().getVOListTableModel().getRowCount());
    }

    @Test
    public void iznosiIzmenjeniUGriduIPotvrdaZaRedIzDokumenta() throws Exception {
        KnjigaPdvi s = prikazi();
        // the first edit and delete buttons are those of the grid
        klikni(nadji(s, EditButton.class, 0));
        naEdt(() -> {
            // Model column 6 holds kol_07, as the SQL check after saving shows. The new total is
            // 150 plus -30, which is 120.
            s.getGrid().getVOListTableModel().setValueAt(new BigDecimal("150"), 0, 6);
            return null;
        });
        klikni(nadji(s, SaveButton.class, 0));
        assertEquals("150.00", k.vrednost("SELECT kol_07 FROM knjige_pdvi WHERE pdvi_id = " + rucni));
        KnjigaPdviGridVO zbir = (KnjigaPdviGridVO) s.getGrid().getBottomTable().getVOListTableModel().getObjectForRow(0);
        assertEquals(0, new BigDecimal("120.00").compareTo(zbir.getKol07()));

        naEdt(() -> {
            s.getGrid().setRowSelectionInterval(1, 1);
            return null;
        });
        klikni(nadji(s, EditButton.class, 0));
        // With NO the document's row stays locked: its kol_07 cell cannot be edited. Deleting it
        // still asks, and YES removes it.
        odgovori(JOptionPane.NO_OPTION);
        assertFalse(s.getGrid().getVOListTableModel().isCellEditable(1, 6));
        klikni(nadji(s, DeleteButton.class, 0));
        odgovori(JOptionPane.YES_OPTION);
        assertNull(k.vrednost("SELECT pdvi_id FROM knjige_pdvi WHERE pdvi_id = " + izDokumenta));
    }

    @Test
    public void filterOsvezavanjeIIzvoz() throws Exception {
        KnjigaPdvi s = prikazi();
        klikni(nadji(s, FilterButton.class, 0));
        // The filter dialog's content is a JOptionPane; its labels and fields are searched inside
        // it.
        JOptionPane filter = nadji(dijalog(), JOptionPane.class, 0);
        naEdt(() -> {
            // Walks the labels by index until the one for the invoice-number column.
            for (int i = 0;; i++) {
                JLabel kolona = nadji(filter, JLabel.class, i);
                if ("Broj računa".equals(kolona.getText())) {
                    // the column's "from" field follows its label
                    List<Component> polja = Arrays.asList(kolona.getParent().getComponents());
                    ((JTextField) polja.get(polja.indexOf(kolona) + 1)).setText("R-F");
                    // Setting the value closes the option pane as if OK had been pressed, which
                    // applies the filter.
                    filter.setValue(JOptionPane.OK_OPTION);
                    return null;
                }
            }
        });
        sacekaj();
        // Only "R-F" matches, so the single row left is the document's row.
        assertEquals(1, s.getGrid().getVOListTableModel().getRowCount());
        assertEquals(izDokumenta, forma(s).getPdviId());

        // A second "R-F" row is committed behind the screen. Reload shows 2 rows, not 3, which
        // proves the filter is kept across the reload.
        red(0, "F", "10.00");
        k.conn.commit();
        klikni(nadji(s, ReloadButton.class, 0));
        assertEquals(2, s.getGrid().getVOListTableModel().getRowCount());

        // Export writes to the file picked in its chooser; the file is then read as UTF-8 and
        // checked for the title, the subject's name and the -30.00 amount.
        File csv = File.createTempFile("knjiga", ".csv");
        klikni(nadji(s, ExportButton.class, 0));
        JFileChooser izbor = nadji(dijalog(), JFileChooser.class, 0);
        naEdt(() -> {
            izbor.setSelectedFile(csv);
            izbor.approveSelection();
            return null;
        });
        sacekaj();
        String tekst = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        csv.delete();
        assertTrue(tekst, tekst.contains("Knjiga Pdvi Izlazni racuni") && tekst.contains("TEST KNJIGE") && tekst.contains("-30.00"));
    }

    @Test
    public void partnerPoNazivuIliTekucemRacunu() throws Exception {
        KnjigaPdvi s = prikazi();
        klikni(nadji(s.getJPanelDugmad(), InsertButton.class, 0));
        upisi(s.getPartneriSifra(), "Test Knjiga Deset");
        assertEquals(k.partner, forma(s).getPartneriId());
        // Resets the id so that the bank-account lookup below must set it again; otherwise the
        // first lookup would satisfy the assert.
        forma(s).setPartneriId(0);
        // A bank account also finds the partner, and fills its tax number.
        upisi(s.getPartneriSifra(), "160-1010-10");
        assertEquals(k.partner, forma(s).getPartneriId());
        assertEquals("101010101", s.getPartneriPib().getText());
    }
}
