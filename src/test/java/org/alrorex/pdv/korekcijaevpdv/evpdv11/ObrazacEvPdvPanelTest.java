/*
 * Tests the correction panel (K) that the EV PDV form screens open from a row of their table,
 * working on rows that EvPdvPodaci writes once for the whole class. korekcija opens a screen by
 * name, fills its table through reflection, double-clicks K on the row and takes the panel from
 * tab 4. It counts the panel as loaded once the partner code shows partner A's code, so it only
 * works for rows of partner A; redA and noviRed both give such rows. Each Kontrola finds its
 * control by attribute name and types on the event thread. Clicks that open a modal dialog go
 * through invokeLater, so the test thread stays free to answer the dialog.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv11;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.alrorex.sifarnici.partneri.PartneriSkracenoFrame;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openswing.swing.client.BaseInputControl;
import org.openswing.swing.client.DeleteButton;
import org.openswing.swing.client.EditButton;
import org.openswing.swing.client.NumericControl;
import org.openswing.swing.client.ReloadButton;
import org.openswing.swing.client.SaveButton;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.util.java.Consts;
import static org.alrorex.pdv.obrasci.EvPdvPodaci.*;
import static org.junit.Assert.*;

/**
 * The correction panel (K) of form 11 as its screen opens it for partner A's row: load, edit with
 * the partner looked up by code, save, the partner picker, reload and delete; and the panels of
 * forms 4.1, 4.2 and 3a, whose every amount field must reach its column.
 */
public class ObrazacEvPdvPanelTest {

    @BeforeClass
    public static void unesiRedove() throws Exception {
        // The rows are shared by every test. A test that changes or deletes a row it cannot undo
        // works on its own row from noviRed, except the edit test, which changes partner A's form
        // 11 row.
        unesi();
    }

    @AfterClass
    public static void obrisiRedove() throws Exception {
        // Along with the rows, this also disposes every open window, so screens and dialogs from
        // these tests are closed when the class ends.
        obrisi();
    }

    /** Opens the screen and its table, double-clicks K on the row and waits for the panel's load. */
    private static JPanel korekcija(String ekran, int id) throws Exception {
        Object e = otvori(ekran);
        // otvori returns the screen as Object, so its table is filled through a reflective call to
        // napuniTabelu.
        e.getClass().getMethod("napuniTabelu").invoke(e);
        dvoklik(e, id, "K");
        JPanel p = (JPanel) tab(e, 4);
        // cekaj fails the test after 20 seconds if the code of partner A never appears.
        cekaj(() -> "TEVP-A".equals(kontrola(p, "partneriSifra").getValueText()));
        return p;
    }

    private static Form forma(JPanel p) {
        return nadji(p, Form.class);
    }

    private static Kontrola kontrola(JPanel p, String atribut) {
        for (BaseInputControl c : sve(p, BaseInputControl.class)) {
            // The first control in tree order with that attribute wins; an unknown attribute
            // throws IllegalArgumentException naming it.
            if (atribut.equals(c.getAttributeName())) {
                return new Kontrola(c);
            }
        }
        throw new IllegalArgumentException(atribut);
    }

    /** A bound control and the text field the user types in. */
    private static class Kontrola {
        final BaseInputControl c;
        final JTextComponent polje;

        Kontrola(BaseInputControl c) {
            this.c = c;
            // The first text component under the control in depth-first order is the field the
            // user types in; if there is none, the field is null and any read or write through it
            // throws.
            this.polje = nadji(c, JTextComponent.class);
        }

        String getValueText() {
            return polje.getText();
        }

        void upisi(String tekst) throws Exception {
            // Sets only the text, waiting until the event thread has done it; the control's value
            // is not committed here, which is why the edit test calls commit itself after typing
            // the code.
            SwingUtilities.invokeAndWait(() -> polje.setText(tekst));
        }

        /** Enter released in the field (given to its listeners: the focus owner would get a posted one). */
        void enter() throws Exception {
            KeyEvent ev = new KeyEvent(polje, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n');
            SwingUtilities.invokeAndWait(() -> {
                for (java.awt.event.KeyListener l : polje.getKeyListeners()) {
                    // Only keyReleased is called on each listener, with no press or typed event
                    // before it.
                    l.keyReleased(ev);
                }
            });
        }
    }

    private static void klik(JPanel p, Class<? extends AbstractButton> dugme) throws Exception {
        // invokeAndWait returns once the click's handlers have run on the event thread; a click
        // that shows a modal dialog would block here, which is why reload and delete use
        // invokeLater.
        SwingUtilities.invokeAndWait(nadji(p, dugme)::doClick);
    }

    private static Window dijalog() {
        for (Window w : Window.getWindows()) {
            // Returns the first showing Dialog in the order of Window.getWindows(), or null when
            // none is showing.
            if (w instanceof Dialog && w.isShowing()) {
                return w;
            }
        }
        return null;
    }

    /** Answers the message or question of the modal dialog shown with its first button (Yes / OK). */
    private static void odgovoriDa() {
        // Waits until a dialog is showing and has a JButton, so the button found next is not null.
        cekaj(() -> dijalog() != null && nadji(dijalog(), JButton.class) != null);
        SwingUtilities.invokeLater(nadji(dijalog(), JButton.class)::doClick);
        // Returns only once no dialog is showing, so the caller sees the state after the answer.
        cekaj(() -> dijalog() == null);
    }

    /** A form 11 row of partner A with kol 5 = 11. */
    private static int noviRed() throws Exception {
        // kol_05 = 11 is the value the reload test expects back as "11.00" after it types 99 over
        // it.
        int id = id("INSERT INTO obrazac_evpdv11 (subjekti_id, partneri_id, dokumenta_id, vrstadokumenta_id, datumknjizenja, brojracuna, kol_05)"
                + " VALUES (" + subjekt + ", " + partnerA + ", " + dokument + ", " + vd + ", current_date, 'R-N', 11) RETURNING obrazac_evpdv_id");
        // The insert is committed before the screen lists the rows.
        conn.commit();
        return id;
    }

    @Test
    public void izmenaSaPartneromPoSifriISnimanje() throws Exception {
        JPanel p = korekcija("Obrazac EV PDV 11", redA.get("obrazac_evpdv11"));
        assertEquals("TEVP PARTNER A", kontrola(p, "partneriNaziv").getValueText());
        // Row A of form 11 has kol_06 = 12, which the numeric control shows with two decimals as
        // "12.00".
        assertEquals("12.00", ((NumericControl) kontrola(p, "kol06").c).getText());
        klik(p, EditButton.class);
        kontrola(p, "kol06").upisi("25");
        kontrola(p, "brojRacuna").upisi("R-A2");
        Kontrola sifra = kontrola(p, "partneriSifra");
        // The code is typed in lower case, and the lookup still finds partner B, whose name and
        // place are checked next.
        sifra.upisi("tevp-b");
        // Committing the control pushes the typed code into its value, which fills in the
        // partner's name and place.
        SwingUtilities.invokeAndWait(sifra.c::commit);
        assertEquals("TEVP PARTNER B", kontrola(p, "partneriNaziv").getValueText());
        assertEquals("Niš", kontrola(p, "partneriMesto").getValueText());
        klik(p, SaveButton.class);
        assertEquals(Consts.READONLY, forma(p).getMode());
        // The three columns are joined into one string in SQL, so a single comparison covers the
        // amount, the bill number and the partner id.
        assertEquals("25.00|R-A2|" + partnerB, tekst("SELECT kol_06 || '|' || brojracuna || '|' || partneri_id FROM obrazac_evpdv11"
                + " WHERE obrazac_evpdv_id = " + redA.get("obrazac_evpdv11")));
    }

    @Test
    public void izborPartneraIzSifarnika() throws Exception {
        JPanel p = korekcija("Obrazac EV PDV 11", noviRed());
        klik(p, EditButton.class);
        // The picker button is found by its tooltip; String.valueOf turns a missing tooltip into
        // "null", so buttons without a tooltip are skipped instead of throwing. invokeLater is
        // used because the picker opens as a modal dialog.
        SwingUtilities.invokeLater(sve(p, AbstractButton.class).stream()
                .filter(b -> String.valueOf(b.getToolTipText()).contains("Traži partnera")).findFirst().get()::doClick);
        cekaj(() -> dijalog() != null && nadji(dijalog(), PartneriSkracenoFrame.class) != null);
        // The panel's controller is read from a private field, and odabranEnter(partnerB) acts as
        // the choice in the picker; the wait that follows requires the picker to close.
        ObrazacEvPdvDetaljController k = (ObrazacEvPdvDetaljController) polje(p, "detaljController");
        SwingUtilities.invokeAndWait(() -> k.odabranEnter(partnerB));
        cekaj(() -> dijalog() == null);
        assertEquals("TEVP-B", kontrola(p, "partneriSifra").getValueText());
        assertEquals("TEVP PARTNER B", kontrola(p, "partneriNaziv").getValueText());
    }

    @Test
    public void ponovnoUcitavanjeIBrisanje() throws Exception {
        int id = noviRed();
        JPanel p = korekcija("Obrazac EV PDV 11", id);
        klik(p, EditButton.class);
        // 99 is typed but not committed; reload asks for confirmation, and after the answer the
        // field must show the stored 11.00 again while the form stays in EDIT.
        kontrola(p, "kol05").upisi("99");
        SwingUtilities.invokeLater(nadji(p, ReloadButton.class)::doClick);
        odgovoriDa();
        cekaj(() -> "11.00".equals(((NumericControl) kontrola(p, "kol05").c).getText()));
        assertEquals(Consts.EDIT, forma(p).getMode());

        // The form is put back in READONLY before Delete is pressed.
        SwingUtilities.invokeAndWait(() -> forma(p).setMode(Consts.READONLY));
        SwingUtilities.invokeLater(nadji(p, DeleteButton.class)::doClick);
        odgovoriDa();
        // tekst returns null when the query finds no row, so this proves the row is gone from the
        // table.
        assertNull(tekst("SELECT obrazac_evpdv_id FROM obrazac_evpdv11 WHERE obrazac_evpdv_id = " + id));
        // After the delete the panel shows an empty partner code and stays READONLY.
        assertEquals("", kontrola(p, "partneriSifra").getValueText());
        assertEquals(Consts.READONLY, forma(p).getMode());
    }

    /**
     * Every amount of the panel gets the value 101, 102, 103, ... in field order; Enter in the last one
     * saves, and each value must be found in its column (kol05PdvVisa in kol_05_pdv_visa).
     */
    private static void sviIznosiSeSnimaju(String ekran, String tabela) throws Exception {
        JPanel p = korekcija(ekran, redA.get(tabela));
        klik(p, EditButton.class);
        List<String> kolone = new ArrayList<>();
        List<NumericControl> iznosi = new ArrayList<>();
        for (NumericControl n : sve(p, NumericControl.class)) {
            // Only controls whose attribute starts with "kol" count as amounts, and their order is
            // the depth-first order that sve returns.
            if (n.getAttributeName().startsWith("kol")) {
                iznosi.add(n);
                // Example: "kol05PdvVisa" becomes "kol_05PdvVisa" after the first replace,
                // "kol_05_Pdv_Visa" after the second, and "kol_05_pdv_visa" in lower case; "kol11"
                // becomes "kol_11".
                kolone.add(n.getAttributeName().replaceAll("kol(\\d\\d)", "kol_$1").replaceAll("([A-Z])", "_$1").toLowerCase());
            }
        }
        StringBuilder ocekivano = new StringBuilder();
        for (int i = 0; i < iznosi.size(); i++) {
            new Kontrola(iznosi.get(i)).upisi(String.valueOf(i + 101));
            // With three amounts the expected text is "101.00|102.00|103.00", in the same order
            // and with the same separator as the SQL concatenation below.
            ocekivano.append(i == 0 ? "" : "|").append(i + 101).append(".00");
        }
        // Nothing is committed or clicked before Enter, so the save must take the typed texts; the
        // READONLY check shows the save happened.
        new Kontrola(iznosi.get(iznosi.size() - 1)).enter();
        assertEquals(Consts.READONLY, forma(p).getMode());
        // The screen's name is the assertion message, so a failure shows which of the three panels
        // lost a value.
        assertEquals(ekran, ocekivano.toString(), tekst("SELECT " + String.join(" || '|' || ", kolone) + " FROM " + tabela
                + " WHERE obrazac_evpdv_id = " + redA.get(tabela)));
    }

    @Test
    public void paneli41_42_3aSnimajuSveIznose() throws Exception {
        // The three panels run one after another in one test, so the first failure stops the rest.
        sviIznosiSeSnimaju("Obrazac EV PDV 4.1", "obrazac_evpdv041");
        sviIznosiSeSnimaju("Obrazac EV PDV 4.2", "obrazac_evpdv042");
        sviIznosiSeSnimaju("Obrazac EV PDV 3a", "obrazac_evpdv03a");
    }
}
