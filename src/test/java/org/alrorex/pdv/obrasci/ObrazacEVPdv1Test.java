/*
 * Exercises the EV PDV 1 screen on the shared rows that EvPdvPodaci inserts before the class and
 * deletes after it. The tests cover its filter combos, its table and both recaps, its two prints,
 * picking a partner through the partner codebook dialog, and the three double-click actions on a
 * row. Jobs are called directly on the test thread, while the codebook test clicks and
 * double-clicks through the event thread. One test adds its own partner and row, commits them, and
 * removes both in a finally block.
 */
package org.alrorex.pdv.obrasci;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.alrorex.pdv.korekcijeevpdv.evpdv1.ObrazacEvPdvPanel;
import org.alrorex.sifarnici.partneri.PartneriSkracenoFrame;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import static org.alrorex.pdv.obrasci.EvPdvPodaci.*;
import static org.junit.Assert.*;

/**
 * The jobs of the EV PDV 1 screen as the start opens it, on two rows of the test subject
 * (partner A: kol 5, 7, 8, 11 = 100, 20, 30, 7; partner B: kol 6 = 5).
 */
public class ObrazacEVPdv1Test {

    @BeforeClass
    public static void unesiRedove() throws Exception {
        unesi();
    }

    @AfterClass
    public static void obrisiRedove() throws Exception {
        obrisi();
    }

    @Test
    public void filteriTabelaIRekapitulacije() {
        ObrazacEVPdv1 e = (ObrazacEVPdv1) otvori("Obrazac EV PDV 1");
        JComboBox vrste = (JComboBox) polje(e, "jComboBox2");
        JComboBox partneri = (JComboBox) polje(e, "jComboBox3");
        assertEquals("Sva Dokumenta", vrste.getItemAt(0));
        assertEquals(vd + " [TEST VD EVPDV]", vrste.getItemAt(1));
        // Three entries: index 0, which later steps use to drop the partner filter, plus partners
        // A and B.
        assertEquals(3, partneri.getItemCount());

        e.napuniTabelu();
        List<String> r = redovi(tab(e, 0));
        // Partner A's row, partner B's row and the totals row.
        assertEquals(3, r.size());
        String t = String.join("\n", r);
        // Kol 9 sums kol 5 to 8: A's 100 + 0 + 20 + 30 = 150.
        assertTrue(t, t.contains("|TEVP-1|R-A|") && t.contains("|TEVP PARTNER A|100|0|20|30|150|0|7|97|D|N|K\n"));
        // The totals row adds both partners column by column: kol 6 is B's 5, and kol 9 is 150 + 5
        // = 155.
        assertTrue(t, r.get(2).contains("|100|5|20|30|155|0|7|"));

        partneri.setSelectedIndex(indeks(partneri, "TEVP PARTNER B"));
        e.napuniTabelu();
        r = redovi(tab(e, 0));
        // With partner B chosen, only B's row and the totals row remain.
        assertEquals(2, r.size());
        assertTrue(r.get(0), r.get(0).contains("|TEVP PARTNER B|0|5|0|0|5|0|0|"));
        e.napuniTabelu2();
        assertEquals("0\n5\n0\n0\n5\n0\n0\n", detalj(tab(e, 1)));

        // Index 0 removes the partner filter, so the recap again sums both partners.
        partneri.setSelectedIndex(0);
        e.napuniTabelu2();
        assertEquals("100\n5\n20\n30\n155\n0\n7\n", detalj(tab(e, 1)));
        e.napuniTabeluSumaVd();
        r = redovi(tab(e, 1));
        assertEquals(vd + "|TEST VD EVPDV|100|5|20|30|155|0|7", r.get(0));
    }

    /**
     * A second screen opened after a new partner's row is booked keeps its own id lists: the
     * first screen's partner B still reads partner B's rows.
     */
    @Test
    public void dvaOtvorenaEkranaImajuSvojeListe() throws Exception {
        ObrazacEVPdv1 e = (ObrazacEVPdv1) otvori("Obrazac EV PDV 1");
        int partner0 = id("INSERT INTO partneri (partneri_sifra, kratak_naziv, mesto, pib) VALUES ('TEVP-0', 'TEVP PARTNER 0', 'Subotica', '1970110') RETURNING partneri_id");
        // Both the booking date and the invoice date are set to the start date ParametriNadzor
        // gives.
        String d = "'" + org.alrorex.api.ParametriNadzor.getPocetniJavaSqlDate() + "'";
        id("INSERT INTO obrazac_evpdv1 (subjekti_id, partneri_id, objekti_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna, opis, kol_06) VALUES ("
                + subjekt + ", " + partner0 + ", 0, " + dokument + ", " + vd + ", " + d + ", 'R-0', " + d + ", 'opis 0', 1) RETURNING obrazac_evpdv_id");
        conn.commit();
        try {
            // The second screen is opened only for the effect of opening it; the checks run on the
            // first screen, e.
            otvori("Obrazac EV PDV 1");
            JComboBox partneri = (JComboBox) polje(e, "jComboBox3");
            partneri.setSelectedIndex(indeks(partneri, "TEVP PARTNER B"));
            e.napuniTabelu();
            List<String> r = redovi(tab(e, 0));
            assertEquals(2, r.size());
            assertTrue(r.get(0), r.get(0).contains("|TEVP PARTNER B|0|5|0|0|5|0|0|"));
        } finally {
            // Deletes the form row before the partner it names, and commits, whether or not the
            // checks passed.
            conn.createStatement().executeUpdate("DELETE FROM obrazac_evpdv1 WHERE partneri_id = " + partner0);
            conn.createStatement().executeUpdate("DELETE FROM partneri WHERE partneri_id = " + partner0);
            conn.commit();
        }
    }

    @Test
    public void stampaObrascaIPrilogaPoPdv() {
        ObrazacEVPdv1 e = (ObrazacEVPdv1) otvori("Obrazac EV PDV 1");
        JComboBox partneri = (JComboBox) polje(e, "jComboBox3");
        partneri.setSelectedIndex(indeks(partneri, "TEVP PARTNER A"));
        String s = stampa(e::stampa);
        assertTrue(s, s.contains("TEST EVPDV SUBJEKT") && s.contains("|TEVP PARTNER A|100.00|0.00|20.00|30.00|150.00|0.00|7.00|"));
        // The main print follows the partner filter, so partner B is absent.
        assertFalse(s, s.contains("TEVP PARTNER B"));
        // With partner A chosen, the posting print still carries both partners' sums: kol 6 is B's
        // 5.00 and kol 9 is 155.00.
        s = stampa(e::stampaKnjizenje);
        assertTrue(s, s.contains("|1.1|Kolona 5|100.00|1.2|Kolona 6|5.00|") && s.contains("|1.5|Kolona 9|155.00|"));
    }

    @Test
    public void izborPartneraIzSifarnika() throws Exception {
        ObrazacEVPdv1 e = (ObrazacEVPdv1) otvori("Obrazac EV PDV 1");
        // invokeLater leaves the test thread free to poll for the dialog the click opens, even if
        // the dialog keeps the click from returning.
        SwingUtilities.invokeLater(((JButton) polje(e, "jButton3"))::doClick);
        cekaj(() -> dijalog() != null && nadji(dijalog(), PartneriSkracenoFrame.class) != null);
        JTable t = nadji(nadji(dijalog(), PartneriSkracenoFrame.class), JTable.class);
        int red = 0;
        // Scans column 2 from the top; with no row for partner B, getValueAt fails past the last
        // row.
        while (!"TEVP PARTNER B".equals(t.getValueAt(red, 2))) {
            red++;
        }
        Rectangle r = t.getCellRect(red, 2, true);
        // A MOUSE_CLICKED event with click count 2, one pixel inside the cell and dispatched on
        // the event thread, acts as a double-click.
        SwingUtilities.invokeAndWait(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 2, false)));
        // The dialog closing is the sign that the pick was taken into the combo.
        cekaj(() -> dijalog() == null);
        assertEquals("TEVP PARTNER B", ((JComboBox) polje(e, "jComboBox3")).getSelectedItem());
    }

    /**
     * Returns the first showing dialog among all windows, or null when none shows; it is polled
     * both to see the codebook open and to see it close.
     */
    private static Window dijalog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && w.isShowing()) {
                return w;
            }
        }
        return null;
    }

    /** D, N and K double-clicked on a row; N shows the ledger lines of the row's document (its id is not the row's). */
    @Test
    public void detaljNalogIKorekcijaReda() {
        ObrazacEVPdv1 e = (ObrazacEVPdv1) otvori("Obrazac EV PDV 1");
        e.napuniTabelu();
        // D fills the third tab with the row's details, one value per line, including kol 8 to 11
        // as 30, 150, 0 and 7.
        dvoklik(e, redA.get("obrazac_evpdv1"), "D");
        String d = detalj(tab(e, 2));
        assertTrue(d, d.contains("TEVP PARTNER A\n") && d.contains("TEST OBJEKAT\n") && d.contains("opis A\n") && d.contains("\n30\n150\n0\n7\n"));
        // N fills the fourth tab with ledger lines; the first must begin with TEVP-1 and the
        // document type and end with 155.00, 0.00 and 155.00.
        dvoklik(e, redA.get("obrazac_evpdv1"), "N");
        List<String> n = redovi(tab(e, 3));
        assertTrue(n.toString(), n.get(0).startsWith("TEVP-1|" + vd + "|TEST VD EVPDV|97011|TEST KONTO EVPDV|")
                && n.get(0).endsWith("|TEST NALOG EVPDV|155.00|0.00|155.00"));
        dvoklik(e, redA.get("obrazac_evpdv1"), "K");
        ObrazacEvPdvPanel k = (ObrazacEvPdvPanel) tab(e, 4);
        // K puts a correction panel in the fifth tab; its fields are polled until the partner code
        // appears, and only then is the town read.
        cekaj(() -> "TEVP-A".equals(k.getPartneriSifra().getText()));
        assertEquals("Novi Sad", k.getPartneriMesto().getText());
    }
}
