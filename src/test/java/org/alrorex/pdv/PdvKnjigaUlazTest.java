/*
 * Tests the input-VAT book screen, which is opened for Ekran.SUBJEKT after Ekran.upisi() has
 * written the rows; Ekran.obrisi() removes them after each test. The first test presses three
 * buttons in turn: the full book and the shortened book both go to tab 0, and the sum by document
 * type goes to tab 1. A listener on the tabbed pane records the thread behind every tab that is
 * added, so the test can check that each table reached the tabs on the event thread. The second
 * test prints the shortened book and checks the text of the report.
 */
package org.alrorex.pdv;

import static org.junit.Assert.*;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The input-VAT book screen on the rows of Ekran.upisi(). */
public class PdvKnjigaUlazTest {

    private Ekran e;

    @Before
    public void otvori() throws Exception {
        Ekran.upisi();
        // A new screen is built for each test, after that test's rows have been written.
        e = new Ekran("Knjiga PDV ulazni računi", Ekran.SUBJEKT);
    }

    @After
    public void obrisi() throws Exception {
        Ekran.obrisi();
    }

    @Test
    public void knjigaSkracenaKnjigaIZbirPoVrstiDokumenta() throws Exception {
        // The buttons' threads hand the tables to the event thread, which alone puts them in the tabs.
        List<Boolean> naEdt = new CopyOnWriteArrayList<>();
        ((JTabbedPane) e.polje("jTabbedPane1")).addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent ev) {
                // Records one flag for each component added to the tabbed pane; the check at the
                // end of the test needs at least one flag and no false flag.
                naEdt.add(SwingUtilities.isEventDispatchThread());
            }
        });
        e.klik("jButton1");
        List<String> r = Ekran.redovi(e.tabela(0));
        // Only the start and the end of row 0 are fixed below, so the columns in between are not
        // checked.
        assertEquals(2, r.size());
        assertTrue(r.get(0), r.get(0).startsWith(Ekran.pdvu1 + ";" + Ekran.dok1 + ";" + Ekran.vd + ";")
                && r.get(0).endsWith(";T9-1;U-1;" + Ekran.DAN + ";Kupac 990901;120.00;100.00;20.00;20.00;0.00;0.00;null;null;D;N"));

        e.klik("jButton11");
        r = Ekran.redovi(e.tabela(0));
        // The shortened book replaces the table in tab 0, and only the tail of its first row is
        // compared.
        assertTrue(r.get(0), r.get(0).endsWith(";Kupac 990901;160-990901-11;120.00;100.00;20.00;null;D;N"));

        e.klik("jButton12");
        r = Ekran.redovi(e.tabela(1));
        // The summary row in tab 1 is compared in full, including every zero column.
        assertEquals(Ekran.vd + ";Faktura 990901;120.00;0.00;0.00;100.00;20.00;20.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00", r.get(0));
        // An empty list fails this check too, so at least one tab must have been added during the
        // three clicks.
        assertTrue(naEdt.toString(), !naEdt.isEmpty() && !naEdt.contains(false));
    }

    @Test
    public void stampaSkraceneKnjige() throws Exception {
        e.klik("jButton10");
        String s = Ekran.stampa();
        // The printed text holds the report's texts joined by '|', so each field is matched
        // together with its separators.
        assertTrue(s, s.startsWith("Knjiga ulaznih računa (skraćena) " + Ekran.SUBJEKT + "|"));
        assertTrue(s, s.contains("|T9-1|U-1|") && s.contains("|160-990901-11|120.00|100.00|20.00|Ukupno|120.00|"));
    }
}
