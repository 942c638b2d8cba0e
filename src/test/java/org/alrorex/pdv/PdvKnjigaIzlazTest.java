/*
 * Runs the output VAT book screen on the rows from Ekran.upisi(). Tests choose a partner and kind,
 * build the book and its recap, run two control jobs that list only differences, open a row's
 * detail and posting order, print the statutory book, and pick a partner through the search
 * dialog. Each result is read from a new component in a given tab, or from the report viewer and
 * dialog texts gathered by Ekran.
 */
package org.alrorex.pdv;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The output-VAT book screen on the rows of Ekran.upisi(). */
public class PdvKnjigaIzlazTest {

    private Ekran e;

    @Before
    public void otvori() throws Exception {
        Ekran.upisi();
        e = new Ekran("Knjiga PDV izlazni računi", Ekran.SUBJEKT);
    }

    @After
    public void obrisi() throws Exception {
        Ekran.obrisi();
    }

    @Test
    public void knjigaPartneraIVrsteSaZbirom() throws Exception {
        JComboBox<?> partneri = e.polje("jComboBox3");
        JComboBox<?> vrste = e.polje("jComboBox6");
        // Index 1 holds the test partner; the test selects that index.
        assertEquals("Kupac 990901", partneri.getItemAt(1));
        SwingUtilities.invokeAndWait(() -> partneri.setSelectedIndex(1));
        // Read after the partner is selected: the kind list shows the test kind in this form.
        assertEquals("T9 [Test vrsta]", vrste.getItemAt(1));
        SwingUtilities.invokeAndWait(() -> vrste.setSelectedIndex(1));
        e.klik("jButton1");
        JTable t = e.tabela(0);
        List<String> r = Ekran.redovi(t);
        // Two invoice rows and a sum row, where column 7 gives 120 + 240 = 360.00.
        assertEquals(3, r.size());
        assertTrue(r.get(0), r.get(0).startsWith(Ekran.pdvi1 + ";" + Ekran.dok1 + ";" + Ekran.vd + ";"));
        assertTrue(r.get(1), r.get(1).contains(";R-2;") && r.get(1).endsWith(";240.00;200.00;40.00;0.00;0.00;0.00;null;null;56;D;N"));
        assertEquals(new BigDecimal("360.00"), t.getValueAt(2, 7));
        // The tab title carries the subject's name.
        assertEquals("1.Knjiga_pdvi[" + Ekran.SUBJEKT + "]", e.<javax.swing.JTabbedPane>polje("jTabbedPane1").getTitleAt(0));

        e.klik("jButton4");
        // The recap is expected to contain the total 360, the base 100 + 200 = 300 and the VAT 20
        // + 40 = 60.
        String rekap = e.detalj(1);
        assertTrue(rekap, rekap.contains("360") && rekap.contains("300") && rekap.contains("60"));
    }

    @Test
    public void kontrolaOsnovicaIEfakturaDajuSamoRazlike() throws Exception {
        e.klik("jButton11");
        List<String> r = Ekran.redovi(e.tabela(0));
        assertEquals(2, r.size());
        // Only the second invoice differs (base 200 against revenue 192, difference 8.00); the
        // first balances at 100 and is absent.
        assertTrue(r.get(0), r.get(0).startsWith(Ekran.pdvi2 + ";") && r.get(0).endsWith(";60409;0.00;192.00;8.00;8.00;N"));

        e.klik("jButton13");
        r = Ekran.redovi(e.tabela(0));
        assertEquals(2, r.size());
        // For the second document, the book total of 240 against the ledger receivable of 230
        // gives 10.00.
        assertTrue(r.get(0), r.get(0).startsWith(Ekran.dok2 + ";") && r.get(0).contains(";T9-2;") && r.get(0).contains(";240.00;230.00;10.00;"));
    }

    @Test
    public void detaljINalogRedaKnjige() throws Exception {
        e.klik("jButton1");
        JTable t = e.tabela(0);
        // A double click on row 1, column 16 puts the detail of the second invoice in tab 2.
        Rectangle d = t.getCellRect(1, 16, true);
        SwingUtilities.invokeAndWait(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, d.x + 1, d.y + 1, 2, false)));
        String detalj = e.detalj(2);
        assertTrue(detalj, detalj.contains("R-2") && detalj.contains("T9-2") && detalj.contains("Test vrsta") && detalj.contains("111222333"));

        // N shows the posting order of the row's document (its iDD)
        PdvKnjigaIzlaz p = (PdvKnjigaIzlaz) e.panel;
        // The key is set directly and prikaziNalog runs on its own thread, so this thread can poll
        // tab 3 for the order.
        p.setPrimKey(Ekran.dok2);
        new Thread(p::prikaziNalog).start();
        List<String> n = Ekran.redovi(e.tabela(3));
        assertEquals(4, n.size());
        // Three postings and a final row; the first is the receivable of 230, and the last sums
        // debit and credit to 230 with balance 0.
        assertTrue(n.get(0), n.get(0).startsWith("T9-2;" + Ekran.vd + ";Faktura 990901;20409;Kupci test;") && n.get(0).endsWith(";230.00;0.00;230.00"));
        assertTrue(n.get(3), n.get(3).endsWith(";230.00;230.00;0.00"));
    }

    @Test
    public void stampaZakonskeKnjige() throws Exception {
        e.klik("jButton5");
        // The print job opens a viewer, whose texts start with the title and subject name and hold
        // the total row 360.00.
        String s = Ekran.stampa();
        assertTrue(s, s.startsWith("Knjiga izdatih računa " + Ekran.SUBJEKT + "|"));
        assertTrue(s, s.contains("|1|") && s.contains("|R-1|") && s.contains("|R-2|") && s.contains("|111222333|"));
        assertTrue(s, s.contains("|Ukupno|360.00|"));
    }

    @Test
    public void pretragaPartneraBiraGaUListi() throws Exception {
        javax.swing.AbstractButton trazi = e.polje("jButton3");
        SwingUtilities.invokeLater(trazi::doClick);
        // The dialog's action sets the partner key as a pick would, and afterward the combo shows
        // that partner.
        Ekran.dijalog(dlg -> ((PdvKnjigaIzlaz) e.panel).setPrimKeyPartneri(Ekran.partner));
        assertEquals("Kupac 990901", e.<JComboBox<?>>polje("jComboBox3").getSelectedItem());
        // opened again, the dialog holds only the new search panel beside its divider
        SwingUtilities.invokeLater(trazi::doClick);
        Ekran.dijalog(dlg -> assertEquals(2, Ekran.nadji(javax.swing.JSplitPane.class, dlg).getComponentCount()));
    }

    @Test
    public void praznaKnjigaBezSubjekta() throws Exception {
        // Same as the ledger check screen: with the rows deleted, the screen must still offer the
        // "Nema subjekta.." entry.
        Ekran.obrisi();
        new Ekran("Knjiga PDV izlazni računi", "Nema subjekta..");
    }
}
