package org.alrorex.tabele;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JTable;
import org.alrorex.api.Konekcija;
import static org.junit.Assert.*;
import org.junit.Test;

/**
 * The report table on rows made by a VALUES query; the test itself is the owner called back.
 */
public class IzvestajiTabelaTest {

    private final List<String> pozivi = new ArrayList<>();

    public void setPrimKey(int primKey) {
        pozivi.add("setPrimKey " + primKey);
    }

    public void prikaziDetalj() {
        pozivi.add("D");
    }

    public void prikaziNalog() {
        pozivi.add("N");
    }

    public void prikaziKartica() {
        pozivi.add("K");
    }

    private JTable tabela(String upit, Boolean[] zbir, String[] razlika) {
        return nadji(new IzvestajiTabela(upit, "Naslov\nPeriod", IzvestajiTabelaTest.class, this, zbir, razlika,
                new int[]{99}, new String[]{""}, "", "xsl/Test.xls"));
    }

    static JTable nadji(Container c) {
        for (Component k : c.getComponents()) {
            JTable t = k instanceof JTable ? (JTable) k : k instanceof Container ? nadji((Container) k) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void redZbiraSabiraKoloneIOduzimaRazliku() {
        JTable t = tabela("SELECT * FROM (VALUES (1, 'a', 10.50, 4.00, NULL::numeric), (2, 'b', 2.00, 1.25, NULL))"
                + " v(\"Id\", \"Naziv\", \"Duguje\", \"Potrazuje\", \"Saldo\")",
                new Boolean[]{false, true, true, true, true}, new String[]{"", "", "", "", "2,3"});
        assertEquals("Potrazuje", t.getColumnName(3));
        assertEquals(3, t.getRowCount());
        assertNull(t.getValueAt(2, 0));
        assertEquals("Ukupno: 2", t.getValueAt(2, 1));
        assertEquals(new BigDecimal("12.50"), t.getValueAt(2, 2));
        assertEquals(new BigDecimal("5.25"), t.getValueAt(2, 3));
        assertEquals(new BigDecimal("7.25"), t.getValueAt(2, 4));
    }

    @Test
    public void dvoklikNaDNKPredajeKljucIPozivaVlasnika() {
        JTable t = tabela("SELECT * FROM (VALUES (7, 'x', 'D', 'N', 'K')) v(\"Id\", \"Naziv\", \"D\", \"N\", \"K\")",
                new Boolean[5], new String[5]);
        for (int kolona = 1; kolona < 5; kolona++) {
            Rectangle r = t.getCellRect(0, kolona, true);
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 2, false));
        }
        assertEquals(Arrays.asList("setPrimKey 7", "D", "setPrimKey 7", "N", "setPrimKey 7", "K"), pozivi);
    }

    @Test
    public void neispravanUpitNeOstavljaKonekcijuUPrekinutojTransakciji() throws Exception {
        JTable t = tabela("SELECT * FROM nema_ove_tabele", new Boolean[1], new String[1]);
        assertEquals(0, t.getRowCount());
        ResultSet rs = Konekcija.uzmiKonekciju().createStatement().executeQuery("SELECT 1");
        assertTrue(rs.next());
    }
}
