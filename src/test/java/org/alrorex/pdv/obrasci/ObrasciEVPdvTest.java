/*
 * Checks six EV PDV form screens, and a threading rule of a seventh, against rows that the shared
 * EvPdvPodaci helpers insert once before the class and delete once after it. Each of the six form
 * tests goes through proveri. It opens the screen by its title and runs its fill jobs by
 * reflection in a fixed order: table, recap, then recap by document type. It then runs each named
 * print and compares the joined cell text with expected strings. Forms 3 and 3a also fill the
 * table with every column after a further otvori call. The form 8b test adds and removes its own
 * row and watches the tabbed pane to see on which thread the new table arrives.
 */
package org.alrorex.pdv.obrasci;

import java.awt.Component;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import org.alrorex.tabele.IzvestajiTabela;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import static org.alrorex.pdv.obrasci.EvPdvPodaci.*;
import static org.junit.Assert.*;

/**
 * Forms 11, 2, 3, 3a, 4.1 and 4.2 read their own table through their own functions and templates:
 * the table, the recap, the recap by document type and every print of each screen, on partner
 * A's row of the test subject (EvPdvPodaci), including the computed totals columns.
 */
public class ObrasciEVPdvTest {

    @BeforeClass
    public static void unesiRedove() throws Exception {
        // Runs once for the class, so every test reads the same rows; a test that adds rows must
        // remove them itself, as the form 8b test does.
        unesi();
    }

    @AfterClass
    public static void obrisiRedove() throws Exception {
        // Runs once after the last test, whether the tests passed or not.
        obrisi();
    }

    /** Runs a public no-argument job of the screen, as its button's thread does. */
    private static void posao(Object ekran, String metoda) {
        try {
            // getMethod finds only public methods, own or inherited, so each job named here must
            // be public and take no arguments. The job runs on the calling test thread. An
            // exception it throws arrives as InvocationTargetException, which is caught here and
            // rethrown unchecked with the method name.
            ekran.getClass().getMethod(metoda).invoke(ekran);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(metoda, ex);
        }
    }

    /**
     * The screen's table (row of partner A, then totals), recap, recap by document type, and the
     * texts its prints must hold: print method name, then text, in pairs.
     */
    private static void proveri(String naziv, String red, String rekap, String poVd, String... stampe) {
        Object e = otvori(naziv);
        posao(e, "napuniTabelu");
        List<String> r = redovi(tab(e, 0));
        // Exactly two rows: partner A's row, then the totals row.
        assertEquals(naziv, 2, r.size());
        // Partner A's row must name the shared document and document type between cell separators
        // and carry the numbers TEVP-1 and R-A. It must end with the partner, the expected form
        // columns and the fixed trailing cells 97, D, N and K.
        assertTrue(naziv + ": " + r, r.get(0).contains("|" + dokument + "|" + vd + "|") && r.get(0).contains("|TEVP-1|R-A|")
                && r.get(0).endsWith("|TEVP PARTNER A|" + red + "|97|D|N|K"));
        posao(e, "napuniTabelu2");
        // The recap is read from the second tab as one value per line, so "11\n12\n13\n" means
        // three recap values in column order.
        assertEquals(naziv, rekap, detalj(tab(e, 1)));
        posao(e, "napuniTabeluSumaVd");
        // The by-document-type job refills the second tab; its first row must hold the document
        // type, its name and the given sums.
        assertEquals(naziv, vd + "|TEST VD EVPDV|" + poVd, redovi(tab(e, 1)).get(0));
        // Prints come in pairs, the name at an even index and the expected text after it, so the
        // array length must be even; a lone trailing name would index past the end.
        for (int i = 0; i < stampe.length; i += 2) {
            // The loop index changes, so the name is copied into a local the lambda can capture.
            String metoda = stampe[i];
            String s = stampa(() -> posao(e, metoda));
            // Prints show amounts with two decimals, unlike the table, and every print must also
            // carry the subject's name.
            assertTrue(naziv + " " + metoda + ": " + s, s.contains("TEST EVPDV SUBJEKT") && s.contains(stampe[i + 1]));
        }
    }

    @Test
    public void obrazac11() {
        // For form 11 the posting print lists each field as code, column label and amount, three
        // fields in a row.
        proveri("Obrazac EV PDV 11", "11|12|13", "11\n12\n13\n", "11|12|13",
                "stampa", "|TEVP PARTNER A|11.00|12.00|13.00|",
                "stampaKnjizenje", "|11.1|Kolona 5|11.00|11.2|Kolona 6|12.00|11.3|Kolona 7|13.00|");
    }

    @Test
    public void obrazac2() {
        proveri("Obrazac EV PDV 2", "40|2|0|8|50|0|0", "40\n2\n0\n8\n50\n0\n0\n", "40|2|0|8|50|0|0",
                "stampa", "|TEVP PARTNER A|40.00|2.00|0.00|8.00|50.00|0.00|0.00|",
                "stampaKnjizenje", "|2.5|Kolona 9|50.00|");
    }

    /** Kol 12 totals columns 5 to 11 (base 100 + 50, VAT 20), kol 14 the VAT of 12 and 13 (20 + 7). */
    @Test
    public void obrazac3() {
        // The table shows ten columns here, but the recap lists all 34, and the three screen
        // prints split them 12, 12 and 10, with stampa2 holding only zeros. The totals follow the
        // comment above: 150 = 100 + 50 and 27 = 20 + 7.
        proveri("Obrazac EV PDV 3", "0|0|0|0|150|20|0|0|27|0",
                "100\n20\n0\n0\n0\n0\n0\n0\n50\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n150\n20\n0\n0\n0\n7\n0\n0\n27\n0\n",
                "100|20|0|0|150|20|0|0|27|0",
                "stampa", "|TEVP PARTNER A|100.00|20.00|0.00|0.00|0.00|0.00|0.00|0.00|50.00|0.00|0.00|0.00|",
                "stampa2", "|TEVP PARTNER A|0.00|0.00|0.00|0.00|0.00|0.00|0.00|0.00|0.00|0.00|0.00|0.00|",
                "stampa3", "|TEVP PARTNER A|150.00|20.00|0.00|0.00|0.00|7.00|0.00|0.00|27.00|0.00|",
                "stampas", "|3.1|Kolona 5 osnovica viša|100.00|",
                "stampaKnjizenje", "|3.10|Kolona 14 PDV viša|27.00|");
        // After a further otvori call, napuniTabeluSve fills the first tab with every column,
        // unformatted, followed by the same trailing cells as the short table.
        Object e = otvori("Obrazac EV PDV 3");
        posao(e, "napuniTabeluSve");
        String r = redovi(tab(e, 0)).get(0);
        assertTrue(r, r.endsWith("|TEVP PARTNER A|100|20|0|0|0|0|0|0|50|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|150|20|0|0|0|7|0|0|27|0|97|D|N|K"));
    }

    /** Kol 11 totals columns 5 to 10, kol 13 adds kol 12. */
    @Test
    public void obrazac3a() {
        // Kol 13's higher-rate 23 is kol 11's 20 plus kol 12's 3, and the lower rate gives 4 + 0 =
        // 4. The recap's 18 values split 10 and 8 between stampa and stampa1, and the posting
        // print repeats field code 3a.9 for both rates.
        proveri("Obrazac EV PDV 3a", "0|4|0|0|0|0|20|4|23|4",
                "20\n0\n0\n4\n0\n0\n0\n0\n0\n0\n0\n0\n20\n4\n3\n0\n23\n4\n", "20|0|0|4|0|0|20|4|23|4",
                "stampa", "|TEVP PARTNER A|20.00|0.00|0.00|4.00|0.00|0.00|0.00|0.00|0.00|0.00|",
                "stampa1", "|TEVP PARTNER A|0.00|0.00|20.00|4.00|3.00|0.00|23.00|4.00|",
                "stampas", "|3a.9|Kolona 13 PDV viša|23.00|3a.9|Kolona 13 PDV niža|4.00|",
                "stampaKnjizenje", "|3a.7|Kolona 11 PDV viša|20.00|");
        Object e = otvori("Obrazac EV PDV 3a");
        posao(e, "napuniTabeluSve");
        String r = redovi(tab(e, 0)).get(0);
        assertTrue(r, r.endsWith("|TEVP PARTNER A|20|0|0|4|0|0|0|0|0|0|0|0|20|4|3|0|23|4|97|D|N|K"));
    }

    @Test
    public void obrazac41() {
        proveri("Obrazac EV PDV 4.1", "120|100|20|3.33", "120\n100\n20\n3.33\n", "120|100|20|3.33",
                "stampa", "|TEVP PARTNER A|120.00|100.00|20.00|3.33|",
                "stampaKnjizenje", "|4.1.4|Kolona 8|3.33|");
    }

    /** Form 8b's button "1": its thread hands the table to the event thread, which alone puts it in the tab. */
    @Test
    public void obrazac8bTabelaNaEventThreadu() throws Exception {
        // The row is committed so the screen can read it, and the finally block deletes every 8b
        // row of the shared subject even when an assertion fails.
        id("INSERT INTO obrazac_evpdv08b (subjekti_id, partneri_id, dokumenta_id, vrstadokumenta_id, datumknjizenja) VALUES ("
                + subjekt + ", " + partnerA + ", " + dokument + ", " + vd + ", CURRENT_DATE) RETURNING obrazac_evpdv_id");
        conn.commit();
        try {
            Object e = otvori("Obrazac EV PDV 8b");
            // The tab's current component is kept so the wait below can tell a replaced table from
            // the old one.
            Component pre = tab(e, 0);
            // The listener writes to this list on whatever thread adds the component while the
            // test thread reads it, hence a thread-safe list.
            List<Boolean> naEdt = new CopyOnWriteArrayList<>();
            ((JTabbedPane) polje(e, "jTabbedPane1")).addContainerListener(new ContainerAdapter() {
                @Override
                public void componentAdded(ContainerEvent ev) {
                    naEdt.add(SwingUtilities.isEventDispatchThread());
                }
            });
            // The click runs on the event thread and returns once its listeners finish; the job it
            // starts may still be running, so the test then polls for the new table.
            SwingUtilities.invokeAndWait(((JButton) polje(e, "jButton1"))::doClick);
            cekaj(() -> tab(e, 0) instanceof IzvestajiTabela && tab(e, 0) != pre);
            // At least one addition must have been seen, and each one must have happened on the
            // event thread.
            assertTrue(naEdt.toString(), !naEdt.isEmpty() && !naEdt.contains(false));
        } finally {
            conn.createStatement().executeUpdate("DELETE FROM obrazac_evpdv08b WHERE subjekti_id = " + subjekt);
            conn.commit();
        }
    }

    @Test
    public void obrazac42() {
        // The table shows seven columns, while the recap and the by-type row carry eight, with an
        // extra zero in fourth place.
        proveri("Obrazac EV PDV 4.2", "60|0|50|10|0|1.67|0", "60\n0\n50\n0\n10\n0\n1.67\n0\n", "60|0|50|0|10|0|1.67|0",
                "stampa", "|TEVP PARTNER A|60.00|0.00|50.00|0.00|10.00|0.00|1.67|0.00|",
                "stampaKnjizenje", "|4.2.4|Kolona 8 viša stopa|1.67|");
    }
}
