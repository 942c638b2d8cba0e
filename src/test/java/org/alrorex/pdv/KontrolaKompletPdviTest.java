/*
 * Runs the screen that checks the output VAT book against the ledger, using the rows from
 * Ekran.upisi(). Each test opens the screen with the test subject, sets the account list and
 * sometimes the dates, clicks a job and compares the rows in the result tab, and Ekran.obrisi
 * removes the rows afterward. dvoklik opens a result row's card or order by sending a synthetic
 * double click.
 */
package org.alrorex.pdv;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The output book against the general ledger on the rows of Ekran.upisi(). */
public class KontrolaKompletPdviTest {

    private Ekran e;

    @Before
    public void otvori() throws Exception {
        Ekran.upisi();
        e = new Ekran("Kontrola PDVI i glavne knjige", Ekran.SUBJEKT);
    }

    @After
    public void obrisi() throws Exception {
        Ekran.obrisi();
    }

    private void konta(String spisak) throws Exception {
        JTextField t = e.polje("spisakKonta");
        SwingUtilities.invokeAndWait(() -> t.setText(spisak));
    }

    private static void dvoklik(JTable t, int red, int kolona) throws Exception {
        // getCellRect with spacing included gives the cell's bounds, and the point one pixel in
        // lies inside the cell. Only a MOUSE_CLICKED event with click count 2 is sent, without
        // press or release, so only mouseClicked listeners react.
        Rectangle r = t.getCellRect(red, kolona, true);
        SwingUtilities.invokeAndWait(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 2, false)));
    }

    @Test
    public void prazneKnjigeBezSubjekta() throws Exception {
        // The rows are deleted before the screen opens, and the constructor must still find and
        // select the "Nema subjekta.." entry, or it fails after the wait limit.
        Ekran.obrisi();
        new Ekran("Kontrola PDVI i glavne knjige", "Nema subjekta..");
    }

    @Test
    public void pdvKnjigeProtivGlavneKnjigePoDatumuRacuna() throws Exception {
        // the second invoice is dated 40 days before it was booked; only the invoice-date range holds it
        java.sql.Date racun = new java.sql.Date(Ekran.DAN.getTime() - 40L * 24 * 3600 * 1000);
        // The long literal keeps the offset of 40 × 86 400 000 = 3 456 000 000 ms from overflowing
        // int.
        Ekran.upis("UPDATE knjige_pdvi SET datumracuna = ? WHERE pdvi_id = ? RETURNING pdvi_id", racun, Ekran.pdvi2);
        // Committed so the screen's query sees the changed invoice date.
        Ekran.CONN.commit();
        String dan = new SimpleDateFormat("dd.MM.yy").format(racun);
        // Both date fields get the same day, a one-day range that holds only the second invoice's
        // date.
        for (String polje : new String[]{"jFormattedTextField3", "jFormattedTextField4"}) {
            JFormattedTextField f = e.polje(polje);
            SwingUtilities.invokeAndWait(() -> f.setText(dan));
        }
        konta("47009");
        e.klik("jButton2");
        List<String> r = Ekran.redovi(e.tabela(1));
        assertEquals(2, r.size());
        // Book VAT 40 against ledger 38 gives 2.00. The date shown is the booking day DAN, not the
        // moved invoice date.
        assertEquals(Ekran.dok2 + ";T9-2;" + Ekran.vd + ";Faktura 990901;" + Ekran.DAN + ";40.00;38.00;2.00;K;N", r.get(0));
    }

    @Test
    public void osnovicaGlavneKnjigeKarticaINalog() throws Exception {
        konta("60409");
        e.klik("jButton3");
        JTable t = e.tabela(2);
        // Base 200 from the book against revenue 192 from the ledger gives 8.00.
        assertEquals(Ekran.dok2 + ";T9-2;" + Ekran.vd + ";Faktura 990901;" + Ekran.DAN + ";200.00;192.00;8.00;K;N", Ekran.redovi(t).get(0));

        // A double click in column 8 puts the book rows of the document in tab 4, and one in
        // column 9 puts its posting order in tab 5.
        dvoklik(t, 0, 8);
        List<String> k = Ekran.redovi(e.tabela(4));
        assertEquals(2, k.size());
        assertTrue(k.get(0), k.get(0).startsWith(Ekran.pdvi2 + ";" + Ekran.dok2 + ";") && k.get(0).endsWith(";R-2;" + Ekran.DAN + ";Kupac 990901;240.00;200.00;40.00;0.00;0.00"));

        dvoklik(t, 0, 9);
        List<String> n = Ekran.redovi(e.tabela(5));
        assertEquals(4, n.size());
        // The third order row is the revenue posting, with credit 192 and balance -192.
        assertTrue(n.get(2), n.get(2).startsWith("T9-2;" + Ekran.vd + ";Faktura 990901;60409;Prihodi test;") && n.get(2).endsWith(";0.00;192.00;-192.00"));
    }

    @Test
    public void prazanSpisakKontaTraziKonta() throws Exception {
        konta("");
        AbstractButton b = e.polje("jButton1");
        // invokeLater lets this thread go on to wait for the message dialog, which is then closed
        // with no action.
        SwingUtilities.invokeLater(b::doClick);
        String poruka = Ekran.dijalog(d -> { });
        assertTrue(poruka, poruka.contains("Morate uneti spisak konta"));
    }
}
