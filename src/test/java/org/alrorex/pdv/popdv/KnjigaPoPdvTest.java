/*
 * Drives the POPDV book screen through the shared KnjigaEkran helpers. Setup adds two marks
 * sharing the prefix "T10" and one book row under the second mark with fee 120, base 100 and VAT
 * 20, all committed. One test checks the totals row and enters a row whose mark is picked in the
 * list that opens on a partial code. The other opens both prints and waits for their report
 * viewers. After each test, k.obrisi runs and then the two marks are deleted.
 */
package org.alrorex.pdv.popdv;

import static org.alrorex.pdv.pdvi.KnjigaEkran.*;
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import net.sf.jasperreports.view.JRViewer;
import org.alrorex.VOObjekti.knjigepk1.KnjigaPoPdvGridVO;
import org.alrorex.pdv.pdvi.KnjigaEkran;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openswing.swing.client.InsertButton;
import org.openswing.swing.client.NumericControl;
import org.openswing.swing.client.SaveButton;

/**
 * The POPDV book screen as the start makes it, where it differs from the VAT books: the POPDV
 * mark looked up through its picker, the totals row and the two prints.
 */
public class KnjigaPoPdvTest {

    private KnjigaEkran k;

    @Before
    public void pripremi() throws Exception {
        k = new KnjigaEkran();
        k.izvrsi("INSERT INTO oznaka_popdv VALUES ('T10.1', 'Test oznaka jedan'), ('T10.2', 'Test oznaka dva')");
        k.izvrsi("INSERT INTO knjige_popdv (subjekti_id, partneri_id, objekti_id, vrstadokumenta_id, datumknjizenja, brojracuna,"
                + " datumracuna, oznaka_popdv_id, naknada, osnovica_opsta, pdv_opsta) VALUES (" + k.subjekt + ", " + k.partner + ", "
                + k.objekat + ", " + k.vd + ", '" + DATUM + "', 'P-1', '" + DATUM + "', 'T10.2', 120, 100, 20)");
        k.conn.commit();
    }

    @After
    public void obrisi() throws Exception {
        k.obrisi();
        // LIKE matches only the two marks made in setup.
        k.izvrsi("DELETE FROM oznaka_popdv WHERE oznaka_popdv_id LIKE 'T10.%'");
        k.conn.commit();
    }

    private KnjigaPoPdv prikazi() throws Exception {
        KnjigaPoPdv s = (KnjigaPoPdv) k.otvori("Knjiga POPDV");
        ucitaj(s, s.getGrid());
        return s;
    }

    @Test
    public void zbirniRedIUnosSaOznakomIzBiraca() throws Exception {
        KnjigaPoPdv s = prikazi();
        KnjigaPoPdvGridVO zbir = (KnjigaPoPdvGridVO) s.getGrid().getBottomTable().getVOListTableModel().getObjectForRow(0);
        // Column 4 of the totals row carries the label; the fee total is the single row's 120.
        assertEquals("Ukupno", s.getGrid().getBottomTable().getVOListTableModel().getValueAt(0, 4));
        assertEquals(0, new BigDecimal("120").compareTo(zbir.getIznosNaknade()));

        klikni(nadji(s.getJPanelDugmad(), InsertButton.class, 0));
        izaberi(s.getVrstaDokumentaIdCombo(), k.vd);
        upisi(s.getPartneriSifra(), PARTNER);
        upisi(s.getBrojDokumenta(), "P-2");
        // no mark is "T10": the picker opens filtered on it
        upisi(s.getOznakaObrasca(), "T10");
        // The picker lists both marks that start with "T10".
        JTable t = nadji(dijalog(), JTable.class, 0);
        assertEquals(2, t.getRowCount());
        Rectangle r = t.getCellRect(0, 0, true);
        naEdt(() -> {
            // A click count of 2 makes the event a double click on the first row, which picks
            // T10.1 and fills its name.
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 2, false));
            return null;
        });
        sacekaj();
        assertEquals("Test oznaka jedan", s.getNazivOznake().getTypedValue());
        upisi(kontrola(s, NumericControl.class, "iznosNaknade"), "50");
        klikni(nadji(s.getJPanelDugmad(), SaveButton.class, 0));
        // The stored row has the picked mark and the fee of 50.
        assertEquals("T10.1 50.00 " + k.partner, k.vrednost("SELECT oznaka_popdv_id || ' ' || naknada || ' ' || partneri_id"
                + " FROM knjige_popdv WHERE subjekti_id = " + k.subjekt + " AND brojracuna = 'P-2'"));
    }

    @Test
    public void stampaKnjigeIRekapitulacije() throws Exception {
        KnjigaPoPdv s = prikazi();
        // Buttons are found by the start of their tooltip, which is HTML text.
        for (String dugme : new String[]{"<html>Štampa knjige", "<html>Štampa cenovnika"}) {
            // Walks the JButtons by index until one whose tooltip matches.
            for (int i = 0;; i++) {
                JButton b = nadji(s, JButton.class, i);
                if (b.getToolTipText() != null && b.getToolTipText().startsWith(dugme)) {
                    klikni(b);
                    break;
                }
            }
            // The print asks a question first; YES goes on to the report.
            odgovori(JOptionPane.YES_OPTION);
            JRViewer pregled = null;
            // Polls every 100 ms, up to 50 times, all showing frames for one that holds a
            // JRViewer.
            for (int i = 0; i < 50 && pregled == null; i++) {
                Thread.sleep(100);
                for (Frame f : Frame.getFrames()) {
                    pregled = f.isShowing() && nadji(f, JRViewer.class, 0) != null ? nadji(f, JRViewer.class, 0) : pregled;
                }
            }
            assertNotNull(dugme, pregled);
            // The viewer's window is closed so that the next print's search cannot find this
            // viewer again.
            java.awt.Window prozor = javax.swing.SwingUtilities.getWindowAncestor(pregled);
            naEdt(() -> {
                prozor.dispose();
                return null;
            });
        }
    }
}
