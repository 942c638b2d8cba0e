/*
 * Runs checks against the live database through one connection, covering four things: the
 * parameter lookup, the date verifier's stored date, the per-user subject count and subject combo,
 * and the object combo filtered by subject. Rows are written with the two binding helpers and
 * committed before the locators load, so the locators see them. After each test, obrisi rolls back
 * and deletes every row marked by the names and codes used here: referent names starting with
 * test_api_ and subject and object codes of 990000 and up.
 */
package org.alrorex.api;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.List;
import javax.swing.JTextField;
import org.alrorex.VOObjekti.ObjektiLookupVO;
import org.alrorex.VOObjekti.SubjektiLookupVO;
import org.junit.After;
import org.junit.Test;
import org.openswing.swing.message.receive.java.VOListResponse;

/** The settings, permissions, date check and combo items the screens rest on. */
public class ApiTest {

    /**
     * Each test instance gets this connection. Commits and rollbacks are explicit, and JDBC's
     * rollback throws SQLException in auto-commit mode, so cleanup works only when auto-commit is
     * off.
     */
    private final Connection conn = Konekcija.uzmiKonekciju();

    /**
     * Binds each value in order to parameters 1..n with setObject and runs the statement as an
     * update. The statement is closed even when execution fails.
     */
    private void insert(String sql, Object... v) throws SQLException {
        try (PreparedStatement st = conn.prepareStatement(sql)) {
            for (int i = 0; i < v.length; i++) {
                st.setObject(i + 1, v[i]);
            }
            st.executeUpdate();
        }
    }

    /**
     * Returns the first column of the first row. The result of rs.next() is not checked, so a
     * query with no rows makes getInt throw SQLException instead of returning a value.
     */
    private int id(String sql, Object... v) throws SQLException {
        try (PreparedStatement st = conn.prepareStatement(sql)) {
            for (int i = 0; i < v.length; i++) {
                st.setObject(i + 1, v[i]);
            }
            ResultSet rs = st.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
    }

    @After
    public void obrisi() throws SQLException {
        // Discards whatever a failed test left uncommitted, so the deletes start in a fresh
        // transaction.
        conn.rollback();
        try (Statement st = conn.createStatement()) {
            // Rows are deleted before the rows they point to: links before referents, objects
            // before their profit centres, and profit centres before subjects. The
            // semicolon-joined string runs as several statements in one execute call.
            st.execute("DELETE FROM referenti_subjekti WHERE referenti_id IN (SELECT referenti_id FROM referenti WHERE naziv LIKE 'test_api_%');"
                    + "DELETE FROM referenti WHERE naziv LIKE 'test_api_%';"
                    + "DELETE FROM objekti WHERE objekti_sifra >= 990000;"
                    + "DELETE FROM profitni_centri WHERE subjekti_id IN (SELECT subjekti_id FROM subjekti WHERE subjekti_sifra >= 990000);"
                    + "DELETE FROM subjekti WHERE subjekti_sifra >= 990000");
        }
        // Without this commit the deletes would be lost at the next rollback.
        conn.commit();
    }

    /**
     * Inserts a subject with code sifra and returns its id. PostgreSQL's CURRVAL gives the value
     * this session last drew from the sequence, so it must follow the insert on the same
     * connection.
     */
    private int subjekt(int sifra) throws SQLException {
        insert("INSERT INTO subjekti (subjekti_sifra, kratak_naziv) VALUES (?, ?)", sifra, "Test " + sifra);
        return id("SELECT CURRVAL('subjekti_subjekti_id_seq')");
    }

    @Test
    public void parametriNadzorNullZaNepostojeciKljuc() {
        assertNull(ParametriNadzor.getIntegerVrednost("NEMA_KLJUC"));
        // An unknown key gives null, while SLEEP_PRTH is expected to be configured as -1.
        assertEquals(Integer.valueOf(-1), ParametriNadzor.getIntegerVrednost("SLEEP_PRTH"));
    }

    @Test
    public void kontrolaDatumaPrimaDobarTekstIPamtiGa() {
        KontrolaDatuma kd = new KontrolaDatuma();
        // Text in dd.MM.yy form is accepted, and the parsed day becomes the static date getDatum
        // returns.
        assertTrue(kd.verify(new JTextField("31.07.18")));
        assertEquals("2018-07-31", new SimpleDateFormat("yyyy-MM-dd").format(KontrolaDatuma.getDatum()));
        // An impossible day, the empty mask and trailing characters are each rejected.
        for (String los : new String[]{"31.02.18", "__.__.__", "1.07.18x"}) {
            assertFalse(los, new KontrolaDatuma().verify(new JTextField(los)));
        }
        // After three rejections the stored date is still 31.07.18, so failed checks leave it
        // unchanged.
        assertEquals("31.07.18", new SimpleDateFormat("dd.MM.yy").format(KontrolaDatuma.getDatum()));
    }

    @Test
    public void adminVidiSveSubjekteAReferentSamoSvoje() throws SQLException {
        int s1 = subjekt(990001);
        subjekt(990002);
        insert("INSERT INTO referenti (naziv) VALUES ('test_api_admin')");
        insert("INSERT INTO referenti (naziv) VALUES ('test_api_ref')");
        // CURRVAL here is test_api_ref's id, because it was the last referent inserted. Only that
        // referent is linked, to s1, and test_api_admin gets no link.
        insert("INSERT INTO referenti_subjekti (referenti_id, subjekti_id) VALUES (CURRVAL('referenti_referenti_id_seq'), ?)", s1);
        // The rows are committed so the static count and the locator below can read them.
        conn.commit();

        assertEquals(0, OvlascenjaSubjektiObjektiVd.brojReferentSubjekt("test_api_admin"));
        assertEquals(1, OvlascenjaSubjektiObjektiVd.brojReferentSubjekt("test_api_ref"));

        SubjektReferentComboDataLocator loc = new SubjektReferentComboDataLocator();
        loc.setKorisnik("test_api_ref");
        List<SubjektiLookupVO> ref = ((VOListResponse) loc.loadData(SubjektiLookupVO.class)).getRows();
        assertEquals(1, ref.size());
        assertEquals(Integer.valueOf(s1), ref.get(0).getSubjektiId());
        assertEquals(Integer.valueOf(990001), ref.get(0).getSubjektiSifra());
        loc.setKorisnik("test_api_admin");
        List<SubjektiLookupVO> svi = ((VOListResponse) loc.loadData(SubjektiLookupVO.class)).getRows();
        // A referent with no links gets every subject, and other subjects may already exist, so
        // only a lower bound of the two inserted is checked.
        assertTrue(svi.size() >= 2);
    }

    @Test
    public void objektComboDajeObjekteSubjekta() throws SQLException {
        int s1 = subjekt(990001);
        int s2 = subjekt(990002);
        // Each subject gets a profit centre and two objects, inserted B before A. The codes are
        // 990000 + s*10 + 2 for B and + 1 for A, so s = 7 gives 990072 B and 990071 A, both in the
        // range obrisi deletes.
        for (int s : new int[]{s2, s1}) {
            insert("INSERT INTO profitni_centri (subjekti_id) VALUES (?)", s);
            int pc = id("SELECT CURRVAL('profitni_centri_profitni_centri_id_seq')");
            insert("INSERT INTO objekti (objekti_sifra, naziv, profitni_centri_id) VALUES (?, 'B', ?), (?, 'A', ?)",
                    990000 + s * 10 + 2, pc, 990000 + s * 10 + 1, pc);
        }
        conn.commit();

        ObjektComboDataLocator loc = new ObjektComboDataLocator();
        // With no subject set, the locator returns an empty list rather than all objects.
        assertTrue(((VOListResponse) loc.loadData(ObjektiLookupVO.class)).getRows().isEmpty());
        loc.setSubjekt(s1);
        List<ObjektiLookupVO> obj = ((VOListResponse) loc.loadData(ObjektiLookupVO.class)).getRows();
        // Only s1's two objects come back, and A comes first although it was inserted after B, so
        // the rows are ordered by name or code (here both orders agree).
        assertEquals(2, obj.size());
        assertEquals("A", obj.get(0).getObjektiNaziv());
        assertEquals(Integer.valueOf(990000 + s1 * 10 + 1), obj.get(0).getObjektiSifra());
        assertEquals("B", obj.get(1).getObjektiNaziv());
    }
}
