/*
 * Builds a report table on a query against a missing table, then checks that the table comes up
 * empty and that the connection still answers a query afterwards.
 */
package org.alrorex.tabele;

import java.awt.Component;
import java.awt.Container;
import java.sql.ResultSet;
import javax.swing.JTable;
import org.alrorex.api.Konekcija;
import static org.junit.Assert.*;
import org.junit.Test;

/**
 * The report table's error path; its totals and its D, N and K columns are run by the screens' tests.
 */
public class IzvestajiTabelaTest {

    /**
     * Depth-first search for the first JTable in the component tree; returns null when there is
     * none.
     */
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
    public void neispravanUpitNeOstavljaKonekcijuUPrekinutojTransakciji() throws Exception {
        JTable t = nadji(new IzvestajiTabela("SELECT * FROM nema_ove_tabele", "Naslov\nPeriod", IzvestajiTabelaTest.class, this,
                new Boolean[1], new String[1], new int[]{99}, new String[]{""}, "", "xsl/Test.xls"));
        assertEquals(0, t.getRowCount());
        // In PostgreSQL a failed statement aborts its transaction, so this query succeeding shows
        // the error left no aborted transaction behind.
        ResultSet rs = Konekcija.uzmiKonekciju().createStatement().executeQuery("SELECT 1");
        assertTrue(rs.next());
    }
}
