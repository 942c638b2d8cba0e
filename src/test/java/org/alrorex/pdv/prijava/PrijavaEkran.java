package org.alrorex.pdv.prijava;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.alrorex.VOObjekti.prijavapdv.PrijavaPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.alrorex.start.Pokretanje;
import org.openswing.swing.client.BaseInputControl;
import org.openswing.swing.client.ComboBoxVOControl;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.form.client.Form;

/** A return screen as the start makes it, shown in a frame, and what the tests of both return screens do with it. */
public class PrijavaEkran {

    public static final Connection CONN = Konekcija.uzmiKonekciju();
    public final JPanel s;

    /** Opens the named screen and chooses the subject in its header. */
    public PrijavaEkran(String naziv, int subjekt) throws Exception {
        s = naEdt(() -> Pokretanje.napravi(naziv));
        naEdt(() -> {
            JFrame f = new JFrame(naziv);
            f.add(s);
            f.setSize(1200, 800);
            f.setVisible(true);
            return f;
        });
        sacekaj();
        izaberiSubjekt(subjekt);
    }

    /** Chooses the subject in the header, as the user does. */
    public void izaberiSubjekt(int subjekt) throws Exception {
        ComboBoxVOControl c = polje("subjekt");
        naEdt(() -> {
            for (int i = 0; i < c.getRowCount(); i++) {
                c.setSelectedIndex(i);
                if (zaglavlje().getSubjektiId() == subjekt) {
                    return null;
                }
            }
            throw new AssertionError("nema subjekta " + subjekt);
        });
        sacekaj();
    }

    public void zatvori() throws Exception {
        for (Window w : Window.getWindows()) {
            SwingUtilities.invokeAndWait(w::dispose);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T polje(String ime) throws Exception {
        Field f = s.getClass().getDeclaredField(ime);
        f.setAccessible(true);
        return (T) f.get(s);
    }

    public Form forma(String ime) throws Exception {
        return polje(ime);
    }

    public PrijavaPdvZaglavljeVO zaglavlje() throws Exception {
        return (PrijavaPdvZaglavljeVO) forma("formZaglavlje").getVOModel().getValueObject();
    }

    /** Types the values into the header's controls bound to the attributes, then the number and Enter in it. */
    public void novaPrijava(int broj, String... atributVrednost) throws Exception {
        for (int i = 0; i < atributVrednost.length; i += 2) {
            upisi(kontrola(forma("formZaglavlje"), atributVrednost[i]), atributVrednost[i + 1]);
        }
        BaseInputControl b = polje("brojObracuna");
        upisi(b, String.valueOf(broj));
        SwingUtilities.invokeLater(() -> {
            Component c = b.getComponent(0);
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        sacekaj();
    }

    /** The form's control bound to the attribute, at any depth. */
    public static BaseInputControl kontrola(Container c, String atribut) {
        for (Component k : c.getComponents()) {
            if (k instanceof BaseInputControl && atribut.equals(((BaseInputControl) k).getAttributeName())) {
                return (BaseInputControl) k;
            }
            BaseInputControl b = k instanceof Container ? kontrola((Container) k, atribut) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** Types into a control and commits it, as Enter does (a lookup may open a modal dialog). */
    public static void upisi(BaseInputControl c, String tekst) throws Exception {
        SwingUtilities.invokeLater(() -> {
            ((JTextComponent) c.getComponent(0)).setText(tekst);
            c.commit();
        });
        sacekaj();
    }

    /** Clicks the button named in the screen, leaving the event thread free for the dialogs it opens. */
    public void klik(String dugme) throws Exception {
        klikni(polje(dugme));
    }

    public static void klikni(AbstractButton b) throws Exception {
        SwingUtilities.invokeLater(b::doClick);
        sacekaj();
    }

    /** The n-th button under c whose tooltip starts with the text. */
    public static AbstractButton dugme(Container c, String tooltip, int n) {
        int[] brojac = {n};
        return trazi(c, tooltip, brojac);
    }

    private static AbstractButton trazi(Container c, String tooltip, int[] brojac) {
        for (Component k : c.getComponents()) {
            String t = k instanceof AbstractButton ? ((AbstractButton) k).getToolTipText() : null;
            if (k instanceof AbstractButton && (tooltip.isEmpty() || t != null && t.startsWith(tooltip)) && brojac[0]-- == 0) {
                return (AbstractButton) k;
            }
            AbstractButton b = k instanceof Container ? trazi((Container) k, tooltip, brojac) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** The n-th button under c that shows a text (a dialog's options, not its scroll arrows). */
    private static AbstractButton dugmeSaTekstom(Container c, int[] brojac) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && ((AbstractButton) k).getText() != null && !((AbstractButton) k).getText().isEmpty() && brojac[0]-- == 0) {
                return (AbstractButton) k;
            }
            AbstractButton b = k instanceof Container ? dugmeSaTekstom((Container) k, brojac) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    public static <T> T nadji(Container c, Class<T> klasa) {
        for (Component k : c.getComponents()) {
            if (klasa.isInstance(k)) {
                return klasa.cast(k);
            }
            T t = k instanceof Container ? nadji((Container) k, klasa) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    public static String tekst(Component c) {
        StringBuilder sb = new StringBuilder();
        if (c instanceof javax.swing.JLabel) {
            sb.append(((javax.swing.JLabel) c).getText());
        } else if (c instanceof JTextComponent) {
            sb.append(((JTextComponent) c).getText());
        }
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                sb.append(tekst(k));
            }
        }
        return sb.toString();
    }

    /** The modal dialog showing now. */
    public static JDialog dijalog() throws Exception {
        return cekaj(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                    return (JDialog) w;
                }
            }
            return null;
        });
    }

    /** Answers the modal dialog showing now with its n-th option (0: yes or OK) and returns its text. */
    public static String odgovori(int n) throws Exception {
        JDialog d = dijalog();
        String t = tekst(d);
        JOptionPane p = nadji(d, JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> {
            if (p != null) {
                p.setValue(p.getOptions() == null ? (Object) n : p.getOptions()[n]);
            } else {
                dugmeSaTekstom(d, new int[]{n}).doClick();
            }
        });
        cekaj(() -> d.isShowing() ? null : d);
        sacekaj();
        return t;
    }

    /** Clicks the XML button, saves into a temporary file, closes the message and gives the file's text. */
    public String xml(String charset) throws Exception {
        File fajl = File.createTempFile("Ppdv_test", ".xml");
        klik("xmlFajl");
        JDialog d = dijalog();
        SwingUtilities.invokeAndWait(() -> {
            JFileChooser izbor = nadji(d, JFileChooser.class);
            izbor.setSelectedFile(fajl);
            izbor.approveSelection();
        });
        String poruka = odgovori(0);
        if (!poruka.contains("Završen prenos u XML")) {
            throw new AssertionError(poruka);
        }
        String xml = new String(Files.readAllBytes(fajl.toPath()), Charset.forName(charset));
        fajl.delete();
        return xml;
    }

    /** The values of a grid's model column, joined by ";". */
    public static String kolona(GridControl g, String atribut) {
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < g.getVOListTableModel().getRowCount(); r++) {
            sb.append(r == 0 ? "" : ";").append(org.openswing.swing.form.client.VOModel.read(g.getVOListTableModel().getObjectForRow(r), atribut));
        }
        return sb.toString();
    }

    public static <T> T cekaj(Callable<T> uslov) throws Exception {
        for (int i = 0; i < 100; i++) {
            try {
                T t = uslov.call();
                if (t != null) {
                    return t;
                }
            } catch (RuntimeException ex) {
                // not yet
            }
            Thread.sleep(100);
        }
        throw new AssertionError("isteklo vreme čekanja");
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

    public static void sacekaj() throws Exception {
        Thread.sleep(200);
        naEdt(() -> null);
    }

    /** Runs the statements and commits. */
    public static void izvrsi(String sql) throws Exception {
        try (Statement st = CONN.createStatement()) {
            st.execute(sql);
        }
        CONN.commit();
    }

    /** The first column of the query's first row as text, or null. */
    public static String vrednost(String sql) throws Exception {
        try (Statement st = CONN.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            String v = rs.next() ? rs.getString(1) : null;
            CONN.commit();
            return v;
        }
    }

    /** Gives the user of the connection the right to fill, lock and unlock returns; returns what to run afterwards. */
    public static String ovlasti() throws Exception {
        String korisnik = Konekcija.uzmiKorisnika();
        String bilo = vrednost("SELECT prijava_pdv FROM referenti WHERE naziv = '" + korisnik + "'");
        izvrsi("INSERT INTO referenti (naziv, prijava_pdv) VALUES ('" + korisnik + "', 1) ON CONFLICT (naziv) DO UPDATE SET prijava_pdv = 1");
        return bilo == null ? "DELETE FROM referenti WHERE naziv = '" + korisnik + "'"
                : "UPDATE referenti SET prijava_pdv = " + bilo + " WHERE naziv = '" + korisnik + "'";
    }
}
