/*
 * Drives the input VAT book screen through the shared KnjigaEkran helpers. Setup inserts one
 * knjige_pdvu row for the test subject with kol_08 120, kol_11 100 and kol_12 20, and commits it.
 * The test edits two amounts in the grid, then adds an entry through the form with a payment date,
 * checking each result by SQL.
 */
package org.alrorex.pdv.pdvu;

import static org.alrorex.pdv.pdvi.KnjigaEkran.*;
import static org.junit.Assert.*;

import java.math.BigDecimal;
import org.alrorex.VOObjekti.knjigepk1.KnjigaPdvuGridVO;
import org.alrorex.pdv.pdvi.KnjigaEkran;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openswing.swing.client.DateControl;
import org.openswing.swing.client.EditButton;
import org.openswing.swing.client.InsertButton;
import org.openswing.swing.client.NumericControl;
import org.openswing.swing.client.SaveButton;

/**
 * The input VAT book screen as the start makes it, where it differs from the output book: its
 * own amount columns edited in the grid and totalled, and an entry with its payment date.
 */
public class KnjigaPdvuTest {

    private KnjigaEkran k;
    private int red;

    @Before
    public void pripremi() throws Exception {
        k = new KnjigaEkran();
        // Invoice number "U-1"; the entry added by the test uses "U-2".
        red = k.id("INSERT INTO knjige_pdvu (subjekti_id, partneri_id, objekti_id, vrstadokumenta_id, datumknjizenja, brojracuna,"
                + " datumracuna, vrsta, kol_08, kol_11, kol_12) VALUES (" + k.subjekt + ", " + k.partner + ", " + k.objekat + ", " + k.vd
                + ", '" + DATUM + "', 'U-1', '" + DATUM + "', 'P', 120, 100, 20) RETURNING pdvu_id");
        k.conn.commit();
    }

    @After
    public void obrisi() throws Exception {
        k.obrisi();
    }

    @Test
    public void iznosiUGriduIUnosSaDatumomPlacanja() throws Exception {
        KnjigaPdvu s = (KnjigaPdvu) k.otvori("Knjiga PDVU (unos ulaznih računa)");
        ucitaj(s, s.getGrid());
        klikni(nadji(s, EditButton.class, 0));
        naEdt(() -> {
            // Model columns 6 and 7 hold kol_08 and kol_11, as the SQL check after saving shows.
            s.getGrid().getVOListTableModel().setValueAt(new BigDecimal("130"), 0, 6);
            s.getGrid().getVOListTableModel().setValueAt(new BigDecimal("110"), 0, 7);
            return null;
        });
        klikni(nadji(s, SaveButton.class, 0));
        assertEquals("130.00 110.00", k.vrednost("SELECT kol_08 || ' ' || kol_11 FROM knjige_pdvu WHERE pdvu_id = " + red));
        KnjigaPdvuGridVO zbir = (KnjigaPdvuGridVO) s.getGrid().getBottomTable().getVOListTableModel().getObjectForRow(0);
        // With a single row, the kol_08 total equals the new 130.
        assertEquals(0, new BigDecimal("130").compareTo(zbir.getKol08()));

        klikni(nadji(s.getJPanelDugmad(), InsertButton.class, 0));
        izaberi(s.getVrstaPdv(), "P");
        upisi(s.getPartneriSifra(), PARTNER);
        upisi(s.getBrojDokumenta(), "U-2");
        // The date is typed day first with dots and read back from the database year first.
        upisi(kontrola(s, DateControl.class, "datumPlacanja"), "15.01.2024");
        upisi(kontrola(s, NumericControl.class, "kol13"), "40");
        klikni(nadji(s.getJPanelDugmad(), SaveButton.class, 0));
        assertEquals("2024-01-15 40.00 " + k.partner, k.vrednost("SELECT datumplacanja || ' ' || kol_13 || ' ' || partneri_id"
                + " FROM knjige_pdvu WHERE subjekti_id = " + k.subjekt + " AND brojracuna = 'U-2'"));
        // The seeded row plus the new entry.
        assertEquals(2, s.getGrid().getVOListTableModel().getRowCount());
    }
}
