package org.alrorex.sifarnici.partneri;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import javax.swing.JTable;
import org.alrorex.api.Konekcija;
import static org.junit.Assert.*;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The partner picker as a controller opens it: filtered on the typed code, a double-click hands
 * the chosen partneri_id to the controller's odabranEnter. The test is the controller.
 */
public class PartneriSkracenoFrameTest {

    private final Connection conn = Konekcija.uzmiKonekciju();
    private int partnerId;
    private int odabran;

    public void setPrimKeySifraPartnera(int id) {
    }

    public void odabranEnter(int id) {
        odabran = id;
    }

    @Before
    public void unesiPartnera() throws Exception {
        PreparedStatement st = conn.prepareStatement("INSERT INTO partneri (partneri_sifra, kratak_naziv, mesto, pib)"
                + " VALUES ('TPSF-77', 'TEST PARTNER PSF', 'Beograd', '100000077') RETURNING partneri_id");
        ResultSet rs = st.executeQuery();
        rs.next();
        partnerId = rs.getInt(1);
        conn.commit();
    }

    @After
    public void obrisiPartnera() throws Exception {
        conn.rollback();
        conn.createStatement().executeUpdate("DELETE FROM partneri WHERE partneri_id = " + partnerId);
        conn.commit();
    }

    @Test
    public void dvoklikVracaOdabranogPartnera() {
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(PartneriSkracenoFrameTest.class, this, null,
                "setPrimKeySifraPartnera", "odabranEnter", "tpsf-7", "partneri", "partneri_sifra");
        JTable t = nadji(prf);
        assertEquals(1, t.getRowCount());
        Rectangle r = t.getCellRect(0, 2, true);
        t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 2, false));
        assertEquals(partnerId, odabran);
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
}
