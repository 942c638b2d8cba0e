/*
 * Tests what forms 7 and 8a add, using their own subject 97012 with an e-mail, an adviser's JMBG
 * and a phone contact, farmer A with a kooperanti row, bare farmer B, four form 7 rows and one
 * form 8a row. All of this is written once for the class and deleted in a single batch at the end,
 * followed by disposing every window. The local otvori opens a screen like EvPdvPodaci.otvori but
 * picks this subject. The OPPSS tests save through the file chooser into the temp folder, and then
 * read the written XML or check that no file was written. The test without an e-mail clears the
 * subject's e-mail and restores it in finally, so the other tests see it whatever the order.
 */
package org.alrorex.pdv.obrasci;

import java.awt.Window;
import java.io.File;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilderFactory;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.pdv.korekcijaevpdv.evpdv8a.ObrazacEvPdvPanel;
import org.alrorex.start.Pokretanje;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openswing.swing.client.NumericControl;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.util.java.Consts;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import static org.alrorex.pdv.obrasci.EvPdvPodaci.*;
import static org.junit.Assert.*;

/**
 * What forms 7 and 8a have beyond the other forms: form 7's farmers' turnover and the OPPSS file
 * made from it, form 8a's detail and its correction panel. Farmer A has a valid JMBG and all the
 * farmer data, farmer B none of it.
 */
public class ObrasciEVPdv7i8aTest {

    /**
     * The subject's item in the combo box is its code followed by its short name in brackets.
     */
    private static final String STAVKA = "97012 [TEST EVPDV7 SUBJEKT]";
    private static int s, farmerA, farmerB, vd, dok, red8a;

    @BeforeClass
    public static void unesiRedove() throws Exception {
        Pokretanje.init();
        s = id("INSERT INTO subjekti (subjekti_sifra, kratak_naziv, pib, elektronska_posta, jmbgporeski_savetnik)"
                + " VALUES (97012, 'TEST EVPDV7 SUBJEKT', '197012', 'evpdv7@test.rs', '0101990710008') RETURNING subjekti_id");
        // RETURNING 1 lets id() run the insert as a query.
        id("INSERT INTO subjekti_kontakti (subjekti_id, tip, kontakt) VALUES (" + s + ", 'T', '011970120') RETURNING 1");
        farmerA = id("INSERT INTO partneri (partneri_sifra, kratak_naziv, adresa, mesto, pib) VALUES ('TEVP7-A', 'TEVP7 FARMER A', 'Selo 1', 'Inđija', '1970121') RETURNING partneri_id");
        farmerB = id("INSERT INTO partneri (partneri_sifra, kratak_naziv) VALUES ('TEVP7-B', 'TEVP7 FARMER B') RETURNING partneri_id");
        // Only farmer A gets a kooperanti row, with JMBG, municipality, farm number and phone;
        // farmer B has none.
        id("INSERT INTO kooperanti (partneri_id, maticnibroj, opstina, broj_gazdinstva, telefon) VALUES (" + farmerA
                + ", '0101990710008', 'Inđija', '701234567890', '0641970120') RETURNING 1");
        vd = id("INSERT INTO vrstadokumenta (naziv) VALUES ('TEST VD EVPDV7') RETURNING vrstadokumenta_id");
        dok = id("INSERT INTO dokumenta (broj, vrstadokumenta_id) VALUES ('TEVP7-1', " + vd + ") RETURNING dokumenta_id");
        // A's January rows have kol_06 = 100.40 + 50 = 150.40 and kol_07 = 8.03 + 4 = 12.03, which
        // add up to 162.43; B has 30.60 + 2.45 = 33.05. A's February row, with 1000, must not
        // appear in these sums.
        String kolone = "INSERT INTO obrazac_evpdv07 (subjekti_id, partneri_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, kol_05, kol_06, kol_07) VALUES ";
        // January 2024; A's February row lies outside the period asked for.
        id(kolone + "(" + s + ", " + farmerA + ", " + dok + ", " + vd + ", '2024-01-05', 100.40, 100.40, 8.03),"
                + "(" + s + ", " + farmerA + ", " + dok + ", " + vd + ", '2024-01-20', 0, 50, 4),"
                + "(" + s + ", " + farmerB + ", " + dok + ", " + vd + ", '2024-01-31', 0, 30.60, 2.45),"
                + "(" + s + ", " + farmerA + ", " + dok + ", " + vd + ", '2024-02-01', 0, 1000, 80) RETURNING 1");
        String d = "'" + ParametriNadzor.getPocetniJavaSqlDate() + "'";
        // The 8a row has kol_05 at 100 and 20, kol_06 at 50 and 5, and kol_11_pdv_visa = 3, the
        // values the detail and totals checks below are built on.
        red8a = id("INSERT INTO obrazac_evpdv08a (subjekti_id, partneri_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, datumracuna,"
                + " kol_05_osn_visa, kol_05_pdv_visa, kol_06_osn_niza, kol_06_pdv_niza, kol_11_pdv_visa) VALUES (" + s + ", " + farmerA + ", " + dok + ", " + vd
                + ", " + d + ", 'R-8A', " + d + ", 100, 20, 50, 5, 3) RETURNING obrazac_evpdv_id");
        conn.commit();
    }

    @AfterClass
    public static void obrisiRedove() throws Exception {
        conn.rollback();
        // One call runs several statements joined by semicolons, deleting the form rows,
        // kooperanti and contacts before the partners and the subject they reference.
        conn.createStatement().executeUpdate("DELETE FROM obrazac_evpdv07 WHERE subjekti_id = " + s + "; DELETE FROM obrazac_evpdv08a WHERE subjekti_id = " + s
                + "; DELETE FROM kooperanti WHERE partneri_id = " + farmerA + "; DELETE FROM dokumenta WHERE dokumenta_id = " + dok
                + "; DELETE FROM vrstadokumenta WHERE vrstadokumenta_id = " + vd + "; DELETE FROM partneri WHERE partneri_id IN (" + farmerA + ", " + farmerB
                + "); DELETE FROM subjekti_kontakti WHERE subjekti_id = " + s + "; DELETE FROM subjekti WHERE subjekti_id = " + s);
        conn.commit();
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    private static Object otvori(String naziv) {
        Object e = Pokretanje.napravi(naziv);
        JComboBox subjekti = (JComboBox) polje(e, "jComboBox1");
        // Waits up to 20 seconds for tab 0's JTextArea and for this subject's item before
        // selecting it.
        cekaj(() -> tab(e, 0) instanceof JTextArea && indeks(subjekti, STAVKA) >= 0);
        subjekti.setSelectedIndex(indeks(subjekti, STAVKA));
        return e;
    }

    private static JDialog dijalog(Class<?> sadrzi) {
        for (Window w : Window.getWindows()) {
            // Returns the first showing JDialog that contains a component of the given class; with
            // JComponent, any showing Swing dialog matches.
            if (w instanceof JDialog && w.isShowing() && nadji(w, sadrzi) != null) {
                return (JDialog) w;
            }
        }
        return null;
    }

    private static String xml(Element e, String ime) {
        // Takes the first element with that tag anywhere below e; a missing tag makes item(0) null
        // and the call throws.
        return e.getElementsByTagName(ime).item(0).getTextContent();
    }

    /**
     * Button "4" lists each farmer's January turnover; the bills button writes the OPPSS file
     * from it for the period on the screen, with the fallbacks for farmer B's missing data.
     */
    @Test
    public void prometPoljoprivrednikaIOppssXml() throws Exception {
        Object e = otvori("Obrazac EV PDV 7");
        // The period is typed as dd.MM.yy text on the event thread before the button reads it.
        SwingUtilities.invokeAndWait(() -> {
            ((JFormattedTextField) polje(e, "jFormattedTextField1")).setText("01.01.24");
            ((JFormattedTextField) polje(e, "jFormattedTextField2")).setText("31.01.24");
        });
        SwingUtilities.invokeAndWait(((JButton) polje(e, "jButton13"))::doClick);
        // The turnover table appears in tab 3 later, so the test waits for it.
        cekaj(() -> tab(e, 3) instanceof org.alrorex.tabele.IzvestajiTabela);
        List<String> r = redovi(tab(e, 3));
        // The first column is matched with \d+ because its id depends on the database.
        assertTrue(r.toString(), r.get(0).matches("\\d+\\|TEVP7 FARMER A\\|Selo 1\\|\\|Inđija\\|0101990710008\\|true\\|Inđija\\|701234567890\\|\\|0641970120\\|150.40\\|12.03\\|162.43"));
        // Farmer B has null in the first column, empty farmer data and false in the seventh
        // column.
        assertEquals("null|TEVP7 FARMER B|||||false|||||30.60|2.45|33.05", r.get(1));

        // The name has no extension, and the test then looks for the same path with .xml added.
        File f = new File(System.getProperty("java.io.tmpdir"), "oppss_test_97012");
        File xml = new File(f.getPath() + ".xml");
        // An old file is deleted first so it cannot pass the checks below.
        xml.delete();
        SwingUtilities.invokeAndWait(((JButton) polje(e, "jButton14"))::doClick);
        cekaj(() -> dijalog(JFileChooser.class) != null);
        JFileChooser fc = nadji(dijalog(JFileChooser.class), JFileChooser.class);
        // The suggested name is built from the end of the period: 31.01.24 gives "OPPSS_310124".
        assertEquals("OPPSS_310124", fc.getSelectedFile().getName());
        SwingUtilities.invokeAndWait(() -> {
            fc.setSelectedFile(f);
            fc.approveSelection();
        });
        // The notice "Završen prenos u XML" comes once the file is written.
        cekaj(() -> dijalog(JComponent.class) != null && dijalog(JFileChooser.class) == null);
        JDialog kraj = dijalog(JComponent.class);
        StringBuilder poruka = new StringBuilder();
        sve(kraj, JLabel.class).forEach(l -> poruka.append(l.getText()));
        sve(kraj, JTextComponent.class).forEach(t -> poruka.append(t.getText()));
        // The notice is read from both labels and text components, and it must name the path with
        // .xml added.
        assertTrue(poruka.toString(), poruka.toString().contains(xml.getPath()));
        SwingUtilities.invokeAndWait(kraj::dispose);

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
        Element root = doc.getDocumentElement();
        assertEquals("OPPSS", root.getTagName());
        assertEquals("http://pid.purs.gov.rs", root.getAttribute("xmlns"));
        assertEquals("2024", xml(root, "PoreskiPeriod"));
        assertEquals("197012", xml(root, "PIBJMBG"));
        assertEquals("evpdv7@test.rs", xml(root, "EPostaPodnosioca"));
        assertEquals("011970120", xml(root, "TelefonPodnosioca"));
        assertEquals("0101990710008", xml(root, "JMBGPodnosioca"));
        assertEquals(2, doc.getElementsByTagName("PodaciOPrometu").getLength());
        Element a = (Element) doc.getElementsByTagName("PodaciOPrometu").item(0);
        Element b = (Element) doc.getElementsByTagName("PodaciOPrometu").item(1);
        // PodaciOPrometu elements are direct children of the root.
        assertEquals(root, a.getParentNode());
        // Farmer A's 150.40 is written as 150, and the period's bounds carry a +01:00 offset.
        assertEquals("1|0101990710008|TEVP7 FARMER A|Inđija|Selo 1|0641970120|701234567890|150|2024-01-01T00:00:00+01:00|2024-01-31T00:00:00+01:00",
                String.join("|", xml(a, "RedniBroj"), xml(a, "IdentifikatorIzvrsiocaPrometa"), xml(a, "ImePrezimeNaziv"), xml(a, "OpstinaPrebivalista"),
                        xml(a, "Adresa"), xml(a, "Telefon"), xml(a, "BrojPoljoprivrednogGazdinstva"), xml(a, "IznosPrometa"), xml(a, "DatumOd"), xml(a, "DatumDo")));
        // Farmer B's missing identifier, phone and farm number are written as fixed filler values,
        // and 30.60 is written as 31.
        assertEquals("2|1234567890123|00000000|0000000000|TEVP7 FARMER B|31", String.join("|", xml(b, "RedniBroj"), xml(b, "IdentifikatorIzvrsiocaPrometa"),
                xml(b, "Telefon"), xml(b, "BrojPoljoprivrednogGazdinstva"), xml(b, "NazivPoljoprivrednogGazdinstva"), xml(b, "IznosPrometa")));
        xml.delete();
    }

    /** A subject without an e-mail gets that one warning, and no OPPSS file is written. */
    @Test
    public void oppssBezEmailaSubjekta() throws Exception {
        // The UPDATE ends in RETURNING 1 so that id() can run it, and it is committed before the
        // screen loads the subject.
        id("UPDATE subjekti SET elektronska_posta = NULL WHERE subjekti_id = " + s + " RETURNING 1");
        conn.commit();
        try {
            Object e = otvori("Obrazac EV PDV 7");
            File f = new File(System.getProperty("java.io.tmpdir"), "oppss_test_97012_bez_emaila");
            File xml = new File(f.getPath() + ".xml");
            xml.delete();
            SwingUtilities.invokeAndWait(((JButton) polje(e, "jButton14"))::doClick);
            cekaj(() -> dijalog(JFileChooser.class) != null);
            JFileChooser fc = nadji(dijalog(JFileChooser.class), JFileChooser.class);
            SwingUtilities.invokeAndWait(() -> {
                fc.setSelectedFile(f);
                fc.approveSelection();
            });
            cekaj(() -> dijalog(JOptionPane.class) != null);
            JDialog upozorenje = dijalog(JOptionPane.class);
            assertEquals("Morete uneti email na subjektu", nadji(upozorenje, JOptionPane.class).getMessage());
            SwingUtilities.invokeAndWait(upozorenje::dispose);
            // After a second, no dialog may be showing, so the warning is the only message.
            Thread.sleep(1000);
            assertNull(dijalog(JComponent.class));
            assertFalse(xml.exists());
        } finally {
            // The e-mail is restored even when the test fails, so the OPPSS export test still
            // finds it.
            id("UPDATE subjekti SET elektronska_posta = 'evpdv7@test.rs' WHERE subjekti_id = " + s + " RETURNING 1");
            conn.commit();
        }
    }

    /**
     * The table shows the totals of columns 10 and 12, D the whole row, and K the 8a correction
     * panel, whose saved change reaches the table's row and its totals.
     */
    @Test
    public void detaljIKorekcijaObrasca8a() throws Exception {
        // The screen is cast to its class so napuniTabelu can be called without reflection.
        ObrazacEVPdv8a e = (ObrazacEVPdv8a) otvori("Obrazac EV PDV 8a");
        e.napuniTabelu();
        // The totals of column 12 are 23 (20 + 3) at the higher rate and 5 at the lower rate; 100
        // and 50 are the bases.
        assertTrue(redovi(tab(e, 0)).get(0), redovi(tab(e, 0)).get(0).endsWith("|TEVP7 FARMER A|0|0|50|5|100|50|23|5|null|D|N|K"));
        dvoklik(e, red8a, "D");
        String d = detalj(tab(e, 2));
        assertTrue(d, d.contains("TEVP7 FARMER A\n") && d.contains("R-8A\n") && d.contains("\n100\n20\n0\n0\n0\n0\n50\n5\n") && d.endsWith("\n100\n50\n0\n3\n0\n0\n23\n5\n"));

        // Pressing K opens the 8a correction panel in tab 4.
        dvoklik(e, red8a, "K");
        ObrazacEvPdvPanel k = (ObrazacEvPdvPanel) tab(e, 4);
        cekaj(() -> "TEVP7-A".equals(k.getPartneriSifra().getText()));
        assertEquals("Inđija", k.getPartneriMesto().getText());
        Form f = k.getFormKnjiga();
        // The control is found by its attribute name among all numeric controls of the panel.
        NumericControl kol11PdvNiza = sve(k, NumericControl.class).stream().filter(n -> "kol11PdvNiza".equals(n.getAttributeName())).findFirst().get();
        SwingUtilities.invokeAndWait(() -> {
            // Mode change, typing and save all run on the event thread, and save must return true.
            f.setMode(Consts.EDIT);
            nadji(kol11PdvNiza, JTextField.class).setText("4");
            assertTrue(f.save());
        });
        // The cast to int makes the stored amount read as "4".
        assertEquals("4", tekst("SELECT kol_11_pdv_niza::int FROM obrazac_evpdv08a WHERE obrazac_evpdv_id = " + red8a));
        e.napuniTabelu();
        // After refilling, the lower-rate total is 5 + 4 = 9.00.
        assertTrue(redovi(tab(e, 0)).get(0), redovi(tab(e, 0)).get(0).endsWith("|50|5|100|50|23|9.00|null|D|N|K"));
    }
}
