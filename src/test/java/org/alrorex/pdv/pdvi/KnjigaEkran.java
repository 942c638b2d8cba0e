package org.alrorex.pdv.pdvi;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.alrorex.api.Konekcija;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.start.Pokretanje;
import org.openswing.swing.client.BaseInputControl;
import org.openswing.swing.client.ComboBoxVOControl;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.form.client.VOModel;

/**
 * What the tests of the three VAT book screens share: the rows they rest on (a subject with an
 * object, a partner with a bank account, a document type and the VAT kinds) and driving a screen
 * made by the start, on the event thread.
 */
public class KnjigaEkran {

    public static final String PARTNER = "TK10-P";
    public static final java.sql.Date DATUM = ParametriNadzor.getPocetniJavaSqlDate();
    public final Connection conn = Konekcija.uzmiKonekciju();
    public int subjekt, objekat, objektSifra = 991001, partner, vd;
    private final StringBuilder vrste = new StringBuilder();

    /** Inserts the master rows. */
    public KnjigaEkran() throws Exception {
        Pokretanje.init();
        subjekt = id("INSERT INTO subjekti (subjekti_sifra, kratak_naziv) VALUES (991000, 'TEST KNJIGE') RETURNING subjekti_id");
        int centar = id("INSERT INTO profitni_centri (subjekti_id) VALUES (" + subjekt + ") RETURNING profitni_centri_id");
        objekat = id("INSERT INTO objekti (objekti_sifra, naziv, profitni_centri_id) VALUES (" + objektSifra + ", 'TEST OBJEKAT', " + centar + ") RETURNING objekti_id");
        partner = id("INSERT INTO partneri (partneri_sifra, kratak_naziv, mesto, pib) VALUES ('" + PARTNER + "', 'TEST KNJIGA DESET', 'Novi Sad', '101010101') RETURNING partneri_id");
        izvrsi("INSERT INTO partneri_tekuci VALUES (" + partner + ", '160-1010-10')");
        vd = id("INSERT INTO vrstadokumenta (naziv) VALUES ('TEST VD') RETURNING vrstadokumenta_id");
        for (String[] v : new String[][]{{"F", "I"}, {"P", "I"}, {"P", "U"}}) {
            if (vrednost("SELECT vrsta FROM pdv_vrsta_partnera WHERE vrsta = '" + v[0] + "' AND ulaz_izlaz = '" + v[1] + "'") == null) {
                izvrsi("INSERT INTO pdv_vrsta_partnera VALUES ('" + v[0] + "', 'Test " + v[0] + "', '" + v[1] + "')");
                vrste.append("; DELETE FROM pdv_vrsta_partnera WHERE opis = 'Test " + v[0] + "'");
            }
        }
        conn.commit();
    }

    /** Deletes every row of the test subject and partner. */
    public void obrisi() throws Exception {
        conn.rollback();
        izvrsi("DELETE FROM knjige_pdvi WHERE subjekti_id = " + subjekt + "; DELETE FROM knjige_pdvu WHERE subjekti_id = " + subjekt
                + "; DELETE FROM knjige_popdv WHERE subjekti_id = " + subjekt + "; DELETE FROM objekti WHERE objekti_id = " + objekat
                + "; DELETE FROM profitni_centri WHERE subjekti_id = " + subjekt + "; DELETE FROM subjekti WHERE subjekti_id = " + subjekt
                + "; DELETE FROM partneri_tekuci WHERE partneri_id = " + partner + "; DELETE FROM partneri WHERE partneri_id = " + partner
                + "; DELETE FROM vrstadokumenta WHERE vrstadokumenta_id = " + vd + vrste);
        conn.commit();
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    public int id(String sql) throws Exception {
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    public void izvrsi(String sql) throws Exception {
        try (Statement st = conn.createStatement()) {
            st.execute(sql);
        }
    }

    /** The first column of the first row, as a string (null when there is no row). */
    public String vrednost(String sql) throws Exception {
        try (PreparedStatement st = conn.prepareStatement(sql); ResultSet rs = st.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** The screen as the start makes it, shown in a frame, with the test subject chosen in its header. */
    public JPanel otvori(String naziv) throws Exception {
        JPanel ekran = naEdt(() -> Pokretanje.napravi(naziv));
        naEdt(() -> {
            JFrame f = new JFrame(naziv);
            f.add(ekran);
            f.setSize(1100, 750);
            f.setVisible(true);
            return null;
        });
        return pripremi(ekran);
    }

    /** Chooses the test subject in the screen's header. */
    public JPanel pripremi(JPanel ekran) throws Exception {
        sacekaj();
        izaberi(kontrola(ekran, ComboBoxVOControl.class, "subjektiId"), subjekt);
        return ekran;
    }

    /** Chooses the combo item whose key is the value, as the user does. */
    public static void izaberi(ComboBoxVOControl combo, Object vrednost) throws Exception {
        Form forma = (Form) SwingUtilities.getAncestorOfClass(Form.class, combo);
        naEdt(() -> {
            for (int i = 0; i < combo.getRowCount(); i++) {
                combo.setSelectedIndex(i);
                if (vrednost.equals(VOModel.read(forma.getVOModel().getValueObject(), combo.getAttributeName()))) {
                    return null;
                }
            }
            throw new AssertionError(vrednost + " nije u listi");
        });
    }

    public static <T> T naEdt(Callable<T> posao) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> greska = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(posao.call());
            } catch (Exception ex) {
                greska.set(ex);
            }
        });
        if (greska.get() != null) {
            throw greska.get();
        }
        return r.get();
    }

    /** Clicks the screen's "Prikaži" (its button with that tooltip) and waits until the book's rows are in the grid. */
    public static void ucitaj(Container ekran, GridControl grid) throws Exception {
        for (int i = 0;; i++) {
            AbstractButton b = nadji(ekran, AbstractButton.class, i);
            if ("Prikaži selektovano".equals(b.getToolTipText())) {
                klikni(b);
                break;
            }
        }
        for (int i = 0; i < 100 && grid.getVOListTableModel().getRowCount() == 0; i++) {
            Thread.sleep(100);
        }
        sacekaj();
    }

    /** Lets the event thread run what is queued. */
    public static void sacekaj() throws Exception {
        Thread.sleep(100);
        naEdt(() -> null);
    }

    /** Types text into a control and commits it, as the user does with Enter (a lookup may open a modal dialog). */
    public static void upisi(BaseInputControl c, String tekst) throws Exception {
        SwingUtilities.invokeLater(() -> {
            ((JTextComponent) c.getComponent(0)).setText(tekst);
            c.commit();
        });
        sacekaj();
    }

    /** Clicks a button later on the event thread (it may open a modal dialog). */
    public static void klikni(AbstractButton b) throws Exception {
        SwingUtilities.invokeLater(b::doClick);
        sacekaj();
    }

    /** The n-th component of the class, depth first. */
    public static <T> T nadji(Container c, Class<T> klasa, int n) {
        int[] brojac = {n};
        return klasa.cast(trazi(c, klasa, brojac));
    }

    private static Object trazi(Container c, Class<?> klasa, int[] brojac) {
        for (Component k : c.getComponents()) {
            if (klasa.isInstance(k) && brojac[0]-- == 0) {
                return k;
            }
            if (k instanceof Container) {
                Object o = trazi((Container) k, klasa, brojac);
                if (o != null) {
                    return o;
                }
            }
        }
        return null;
    }

    /** The control bound to the attribute. */
    public static <T extends BaseInputControl> T kontrola(Container c, Class<T> klasa, String atribut) {
        for (int i = 0;; i++) {
            T k = nadji(c, klasa, i);
            if (k == null || atribut.equals(k.getAttributeName())) {
                return k;
            }
        }
    }

    /**
     * Waits for a modal question and answers it (JOptionPane.YES_OPTION, NO_OPTION ...): an option
     * pane gets the answer, a NetBeans dialog outside the platform the button in that place.
     */
    public static void odgovori(int odgovor) throws Exception {
        JDialog d = dijalog();
        JOptionPane p = nadji(d, JOptionPane.class, 0);
        SwingUtilities.invokeAndWait(() -> {
            if (p != null) {
                p.setValue(p.getOptions() == null ? (Object) odgovor : p.getOptions()[odgovor]);
            } else {
                nadji(d, AbstractButton.class, odgovor).doClick();
            }
        });
        sacekaj();
    }

    /** The modal dialog showing now (waits up to 10 s). */
    public static JDialog dijalog() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("nema dijaloga");
    }
}
