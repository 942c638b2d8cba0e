/*
 * Loads, edits and deletes one row of the obrazac_evpdv08a table for an OpenSwing form owned by an
 * ObrazacEvPdvPanel, and resolves the partner typed into that form. loadData reads the row whose
 * obrazac_evpdv_id the panel supplies, joined with partner, subject, document type, document and
 * an optional object, into an ObrazacEvPdv08aNalogVO; updateRecord and deleteRecord write back by
 * the same id and commit on the shared connection. A typed partner goes from validateControl to
 * unesenaSifraPartnera, which tries exact matches and otherwise calls traziSifruPartnera to open a
 * lookup window whose choice returns through odabranEnter. Each successful partner path copies
 * values into the form's current value object and then calls prikaziPartnera to show them.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv8a;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv08aNalogVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.PrikazSifarnikaDokument;
import org.alrorex.sifarnici.partneri.PartneriSkracenoFrame;
import org.openide.util.Exceptions;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.util.java.Consts;

public class ObrazacEvPdvDetaljController extends FormController {

    private ObrazacEvPdvPanel frame = null;
    /**
     * One connection taken when the controller is built and used by every method below;
     * updateRecord and deleteRecord call commit on it themselves.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Refreshed from frame.getIdKnjige() at the start of each loadData and placed into the query
     * text.
     */
    private int pk = 0;
    private int preDeleteN = 0;
    /**
     * Set by traziSifruPartnera and closed by odabranEnter, so odabranEnter expects a lookup
     * window to have been opened first.
     */
    private PrikazSifarnikaDokument psd;

    public ObrazacEvPdvDetaljController(ObrazacEvPdvPanel frame) {
        this.frame = frame;
    }

    @Override
    public Response loadData(Class valueObjectClass) {
        Statement stmt = null;
        try {
            // The id is read on every load, so reloading after the panel moves to another record
            // picks up the new id.
            pk = frame.getIdKnjige();
            stmt = conn.createStatement();
            // Dokumenta, subjekti, vrstadokumenta and partneri are inner-joined through the WHERE
            // clause, so a row lacking a match in any of them loads nothing and yields "Ne
            // Postoji."; only objekti is left-joined, so an empty objekti_id still loads. The
            // getters below read by position 1 to 52, so the column order here must not change;
            // obrazac_popdv_dok_id appears twice, at positions 10 and 42.
            String sql = "SELECT obrazac_evpdv08a.obrazac_evpdv_id,obrazac_evpdv08a.subjekti_id,"
                    + "obrazac_evpdv08a.partneri_id,obrazac_evpdv08a.objekti_id,obrazac_evpdv08a.dokumenta_id,"
                    + "obrazac_evpdv08a.vrstadokumenta_id,obrazac_evpdv08a.datumknjizenja,obrazac_evpdv08a.brojracuna,"
                    + "obrazac_evpdv08a.datumracuna,obrazac_evpdv08a.obrazac_popdv_dok_id,obrazac_evpdv08a.kol_05_osn_visa,"
                    + "obrazac_evpdv08a.kol_05_pdv_visa,obrazac_evpdv08a.kol_05_osn_niza,obrazac_evpdv08a.kol_05_pdv_niza,"
                    + "obrazac_evpdv08a.kol_06_osn_visa,obrazac_evpdv08a.kol_06_pdv_visa,obrazac_evpdv08a.kol_06_osn_niza,"
                    + "obrazac_evpdv08a.kol_06_pdv_niza,obrazac_evpdv08a.kol_07_osn_visa,obrazac_evpdv08a.kol_07_pdv_visa,"
                    + "obrazac_evpdv08a.kol_07_osn_niza,obrazac_evpdv08a.kol_07_pdv_niza,obrazac_evpdv08a.kol_08_osn_visa,"
                    + "obrazac_evpdv08a.kol_08_pdv_visa,obrazac_evpdv08a.kol_08_osn_niza,obrazac_evpdv08a.kol_08_pdv_niza,"
                    + "obrazac_evpdv08a.kol_09_osn_visa,obrazac_evpdv08a.kol_09_pdv_visa,obrazac_evpdv08a.kol_09_osn_niza,"
                    + "obrazac_evpdv08a.kol_09_pdv_niza,obrazac_evpdv08a.kol_11_osn_visa,obrazac_evpdv08a.kol_11_pdv_visa,"
                    + "obrazac_evpdv08a.kol_11_osn_niza,obrazac_evpdv08a.kol_11_pdv_niza,partneri.partneri_sifra,"
                    + "partneri.kratak_naziv,partneri.mesto,partneri.pib,a.sifra_objekta,a.naziv_objekta,obrazac_evpdv08a.opis,"
                    + "obrazac_evpdv08a.obrazac_popdv_dok_id,obrazac_evpdv08a.nalog_pk1_pdv_id,obrazac_evpdv08a.nalog_pdv_id,"
                    + "obrazac_evpdv08a.nalog_blagajna_id,obrazac_evpdv08a.nalog_razgr_pdv_id,obrazac_evpdv08a.nalog_opsti_id,"
                    + "obrazac_evpdv08a.prijava_id,subjekti.subjekti_sifra,subjekti.kratak_naziv,vrstadokumenta.naziv,dokumenta.broj "
                    + "FROM dokumenta, subjekti, vrstadokumenta,partneri,obrazac_evpdv08a "
                    + "LEFT OUTER JOIN  "
                    + "(SELECT objekti.objekti_id, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta "
                    + "FROM objekti ) a ON obrazac_evpdv08a.objekti_id = a.objekti_id "
                    + "WHERE obrazac_evpdv08a.partneri_id = partneri.partneri_id AND subjekti.subjekti_id = "
                    + "obrazac_evpdv08a.subjekti_id AND "
                    + "vrstadokumenta.vrstadokumenta_id = obrazac_evpdv08a.vrstadokumenta_id AND "
                    + "dokumenta.dokumenta_id = obrazac_evpdv08a.dokumenta_id AND "
                    + "obrazac_evpdv08a.obrazac_evpdv_id = " + pk;
            ResultSet rset = stmt.executeQuery(sql);
            // Only the first row is read; the id is compared by equality, so one row is expected.
            if (rset.next()) {

                ObrazacEvPdv08aNalogVO vo = new ObrazacEvPdv08aNalogVO();
                vo.setObrazacEvPdvId(rset.getInt(1));
                vo.setSubjektiId(rset.getInt(2));
                vo.setPartneriId(rset.getInt(3));
                vo.setObjektiId(rset.getInt(4));
                vo.setDokumentaId(rset.getInt(5));
                vo.setVrstaDokumentaId(rset.getInt(6));
                vo.setDatumKnjizenja(rset.getDate(7));
                vo.setBrojRacuna(rset.getString(8));
                vo.setDatumRacuna(rset.getDate(9));
                vo.setObrazacPoPdvDokId(rset.getInt(10));
                // Positions 11 to 34 are amounts in groups of four per column number (osn visa,
                // pdv visa, osn niza, pdv niza); an SQL NULL becomes BigDecimal.ZERO so the form
                // shows 0 instead of an empty field.
                vo.setKol05OsnVisa(rset.getBigDecimal(11) == null ? BigDecimal.ZERO : rset.getBigDecimal(11));
                vo.setKol05PdvVisa(rset.getBigDecimal(12) == null ? BigDecimal.ZERO : rset.getBigDecimal(12));
                vo.setKol05OsnNiza(rset.getBigDecimal(13) == null ? BigDecimal.ZERO : rset.getBigDecimal(13));
                vo.setKol05PdvNiza(rset.getBigDecimal(14) == null ? BigDecimal.ZERO : rset.getBigDecimal(14));
                vo.setKol06OsnVisa(rset.getBigDecimal(15) == null ? BigDecimal.ZERO : rset.getBigDecimal(15));
                vo.setKol06PdvVisa(rset.getBigDecimal(16) == null ? BigDecimal.ZERO : rset.getBigDecimal(16));
                vo.setKol06OsnNiza(rset.getBigDecimal(17) == null ? BigDecimal.ZERO : rset.getBigDecimal(17));
                vo.setKol06PdvNiza(rset.getBigDecimal(18) == null ? BigDecimal.ZERO : rset.getBigDecimal(18));
                vo.setKol07OsnVisa(rset.getBigDecimal(19) == null ? BigDecimal.ZERO : rset.getBigDecimal(19));
                vo.setKol07PdvVisa(rset.getBigDecimal(20) == null ? BigDecimal.ZERO : rset.getBigDecimal(20));
                vo.setKol07OsnNiza(rset.getBigDecimal(21) == null ? BigDecimal.ZERO : rset.getBigDecimal(21));
                vo.setKol07PdvNiza(rset.getBigDecimal(22) == null ? BigDecimal.ZERO : rset.getBigDecimal(22));
                vo.setKol08OsnVisa(rset.getBigDecimal(23) == null ? BigDecimal.ZERO : rset.getBigDecimal(23));
                vo.setKol08PdvVisa(rset.getBigDecimal(24) == null ? BigDecimal.ZERO : rset.getBigDecimal(24));
                vo.setKol08OsnNiza(rset.getBigDecimal(25) == null ? BigDecimal.ZERO : rset.getBigDecimal(25));
                vo.setKol08PdvNiza(rset.getBigDecimal(26) == null ? BigDecimal.ZERO : rset.getBigDecimal(26));
                vo.setKol09OsnVisa(rset.getBigDecimal(27) == null ? BigDecimal.ZERO : rset.getBigDecimal(27));
                vo.setKol09PdvVisa(rset.getBigDecimal(28) == null ? BigDecimal.ZERO : rset.getBigDecimal(28));
                vo.setKol09OsnNiza(rset.getBigDecimal(29) == null ? BigDecimal.ZERO : rset.getBigDecimal(29));
                vo.setKol09PdvNiza(rset.getBigDecimal(30) == null ? BigDecimal.ZERO : rset.getBigDecimal(30));
                vo.setKol11OsnVisa(rset.getBigDecimal(31) == null ? BigDecimal.ZERO : rset.getBigDecimal(31));
                vo.setKol11PdvVisa(rset.getBigDecimal(32) == null ? BigDecimal.ZERO : rset.getBigDecimal(32));
                vo.setKol11OsnNiza(rset.getBigDecimal(33) == null ? BigDecimal.ZERO : rset.getBigDecimal(33));
                vo.setKol11PdvNiza(rset.getBigDecimal(34) == null ? BigDecimal.ZERO : rset.getBigDecimal(34));
                // Positions 35 to 38 come from partneri.
                vo.setPartneriSifra(rset.getString(35));
                vo.setPartneriNaziv(rset.getString(36));
                vo.setPartneriMesto(rset.getString(37));
                vo.setPartneriPib(rset.getString(38));
                // Positions 39 and 40 come from the left-joined objekti subquery; with no object,
                // getInt returns 0 and getString returns null.
                vo.setObjektiSifra(rset.getInt(39));
                vo.setObjektiNaziv(rset.getString(40));
                vo.setOpisKnjizenja(rset.getString(41));
                // Position 42 repeats obrazac_popdv_dok_id, so this setter receives the same value
                // as position 10.
                vo.setObrazacPopdvDokId(rset.getInt(42));
                vo.setNalogPk1PdvId(rset.getInt(43));
                vo.setNalogPdvId(rset.getInt(44));
                vo.setNalogBlagajnaId(rset.getInt(45));
                vo.setNalogRazgrPdvId(rset.getInt(46));
                vo.setNalogOpstiId(rset.getInt(47));
                vo.setPrijavaId(rset.getInt(48));
                // Positions 49 to 52 come from subjekti, vrstadokumenta and dokumenta in that
                // order.
                vo.setSifraSubjekta(rset.getInt(49));
                vo.setNazivSubjekta(rset.getString(50));
                vo.setNazivDokumenta(rset.getString(51));
                vo.setBrojDokumenta(rset.getString(52));
               
                return new VOResponse(vo);
            } else {
                return new ErrorResponse("Ne Postoji.");
            }
        } catch (SQLException ex) {
            // SQL failures are returned as an ErrorResponse carrying the driver's message instead
            // of being thrown to the form.
            return new ErrorResponse(ex.getMessage());
        } finally {
            // Closing the statement also closes its result set under JDBC; a failure while closing
            // is ignored.
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex2) {
            }
        }
    }

    @Override
    public void loadDataCompleted(boolean error) {
        ObrazacEvPdv08aNalogVO vo = (ObrazacEvPdv08aNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
    }

    @Override
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            // Only partner, object, both dates, invoice number, the 24 amounts and the description
            // are written; subject, document, document type and the nalog ids keep their stored
            // values. The 31 placeholders are bound by position, with the key last.
            stmt = conn.prepareStatement("update obrazac_evpdv08a set partneri_id=?,objekti_id=?,"
                    + "datumknjizenja=?,brojracuna=?,"
                    + "datumracuna=?,"
                    + "kol_05_osn_visa=?,"
                    + "kol_05_pdv_visa=?,"
                    + "kol_05_osn_niza=?,"
                    + "kol_05_pdv_niza=?,"
                    + "kol_06_osn_visa=?,"
                    + "kol_06_pdv_visa=?,"
                    + "kol_06_osn_niza=?,"
                    + "kol_06_pdv_niza=?,"
                    + "kol_07_osn_visa=?,"
                    + "kol_07_pdv_visa=?,"
                    + "kol_07_osn_niza=?,"
                    + "kol_07_pdv_niza=?,"
                    + "kol_08_osn_visa=?,"
                    + "kol_08_pdv_visa=?,"
                    + "kol_08_osn_niza=?,"
                    + "kol_08_pdv_niza=?,"
                    + "kol_09_osn_visa=?,"
                    + "kol_09_pdv_visa=?,"
                    + "kol_09_osn_niza=?,"
                    + "kol_09_pdv_niza=?,"
                    + "kol_11_osn_visa=?,"
                    + "kol_11_pdv_visa=?,"
                    + "kol_11_osn_niza=?,"
                    + "kol_11_pdv_niza=?,"
                    + "opis=? where obrazac_evpdv_id = ?");
            // The form hands back the value object it holds, so the cast depends on the form being
            // loaded through loadData.
            ObrazacEvPdv08aNalogVO vo = (ObrazacEvPdv08aNalogVO) persistentObject;
            stmt.setInt(1, vo.getPartneriId());
            stmt.setInt(2, vo.getObjektiId());
            stmt.setDate(3, vo.getDatumKnjizenja());
            stmt.setString(4, vo.getBrojRacuna());
            stmt.setDate(5, vo.getDatumRacuna());
            // Null amounts are written as zero, matching how loadData turns NULL into zero on the
            // way in.
            stmt.setBigDecimal(6, vo.getKol05OsnVisa() == null ? BigDecimal.ZERO : vo.getKol05OsnVisa());
            stmt.setBigDecimal(7, vo.getKol05PdvVisa() == null ? BigDecimal.ZERO : vo.getKol05PdvVisa());
            stmt.setBigDecimal(8, vo.getKol05OsnNiza() == null ? BigDecimal.ZERO : vo.getKol05OsnNiza());
            stmt.setBigDecimal(9, vo.getKol05PdvNiza() == null ? BigDecimal.ZERO : vo.getKol05PdvNiza());
            stmt.setBigDecimal(10, vo.getKol06OsnVisa() == null ? BigDecimal.ZERO : vo.getKol06OsnVisa());
            stmt.setBigDecimal(11, vo.getKol06PdvVisa() == null ? BigDecimal.ZERO : vo.getKol06PdvVisa());
            stmt.setBigDecimal(12, vo.getKol06OsnNiza() == null ? BigDecimal.ZERO : vo.getKol06OsnNiza());
            stmt.setBigDecimal(13, vo.getKol06PdvNiza() == null ? BigDecimal.ZERO : vo.getKol06PdvNiza());
            stmt.setBigDecimal(14, vo.getKol07OsnVisa() == null ? BigDecimal.ZERO : vo.getKol07OsnVisa());
            stmt.setBigDecimal(15, vo.getKol07PdvVisa() == null ? BigDecimal.ZERO : vo.getKol07PdvVisa());
            stmt.setBigDecimal(16, vo.getKol07OsnNiza() == null ? BigDecimal.ZERO : vo.getKol07OsnNiza());
            stmt.setBigDecimal(17, vo.getKol07PdvNiza() == null ? BigDecimal.ZERO : vo.getKol07PdvNiza());
            stmt.setBigDecimal(18, vo.getKol08OsnVisa() == null ? BigDecimal.ZERO : vo.getKol08OsnVisa());
            stmt.setBigDecimal(19, vo.getKol08PdvVisa() == null ? BigDecimal.ZERO : vo.getKol08PdvVisa());
            stmt.setBigDecimal(20, vo.getKol08OsnNiza() == null ? BigDecimal.ZERO : vo.getKol08OsnNiza());
            stmt.setBigDecimal(21, vo.getKol08PdvNiza() == null ? BigDecimal.ZERO : vo.getKol08PdvNiza());
            stmt.setBigDecimal(22, vo.getKol09OsnVisa() == null ? BigDecimal.ZERO : vo.getKol09OsnVisa());
            stmt.setBigDecimal(23, vo.getKol09PdvVisa() == null ? BigDecimal.ZERO : vo.getKol09PdvVisa());
            stmt.setBigDecimal(24, vo.getKol09OsnNiza() == null ? BigDecimal.ZERO : vo.getKol09OsnNiza());
            stmt.setBigDecimal(25, vo.getKol09PdvNiza() == null ? BigDecimal.ZERO : vo.getKol09PdvNiza());
            stmt.setBigDecimal(26, vo.getKol11OsnVisa() == null ? BigDecimal.ZERO : vo.getKol11OsnVisa());
            stmt.setBigDecimal(27, vo.getKol11PdvVisa() == null ? BigDecimal.ZERO : vo.getKol11PdvVisa());
            stmt.setBigDecimal(28, vo.getKol11OsnNiza()== null ? BigDecimal.ZERO : vo.getKol11OsnNiza());
            stmt.setBigDecimal(29, vo.getKol11PdvNiza() == null ? BigDecimal.ZERO : vo.getKol11PdvNiza());
            stmt.setString(30, vo.getOpisKnjizenja());
            
            
            // The last placeholder is the WHERE key; a row that no longer exists is updated zero
            // times and raises no error here.
            stmt.setInt(31, vo.getObrazacEvPdvId());
            stmt.execute();
            conn.commit();
            // The same object the form passed in is returned, so the form keeps its edited values.
            return new VOResponse(vo);
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            // The update is committed in the try before the response. This commit runs whether the
            // update succeeded or threw. Any failure while closing or in this commit is swallowed
            // here.
            try {
                if (stmt != null) {
                    stmt.close();
                }
                conn.commit();
            } catch (SQLException ex2) {
            }
        }
    }

    @Override
    public boolean beforeEditData(Form form) {
        // Editing is always allowed.
        return true;
    }

    @Override
    public boolean beforeDeleteData(Form form) {
        // Deletion is always allowed.
        return true;
    }

    @Override
    public void afterEditData() {
    }

    @Override
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        // Only partneriSifra is intercepted; every other attribute passes validation unchanged.
        if (attributeName.equals("partneriSifra")) {

            String novaVrednost = (String) newValue;

            // A non-empty entry runs the partner lookup, which writes the value object and the
            // panel fields itself; false is returned in both branches, so the form never takes the
            // typed text by its own binding.
            if (novaVrednost != null && novaVrednost.length() != 0) {

                unesenaSifraPartnera((String) oldValue, (String) newValue);

                return false;
            } else {

                // A null or empty entry runs no lookup and also returns false.
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Deletes by obrazac_evpdv_id and commits before the response and again in the finally block,
     * the same way updateRecord does.
     */
    @Override
    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        // The row is removed by obrazac_evpdv_id alone; a missing row deletes nothing and still
        // returns success.
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("delete from obrazac_evpdv08a where obrazac_evpdv_id =?");
            ObrazacEvPdv08aNalogVO vo = (ObrazacEvPdv08aNalogVO) persistentObject;
            stmt.setInt(1, vo.getObrazacEvPdvId());
            stmt.execute();
            conn.commit();

            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                }
            });

            // The deleted object is returned so the form can run afterDeleteData.
            return new VOResponse(vo);
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                conn.commit();
            } catch (SQLException ex2) {
            }
        }
    }

    @Override
    public void afterDeleteData() {


        
        //brise stavku iz obrasca
        frame.getFormKnjiga().getVOModel().setValueObject(new ObrazacEvPdv08aNalogVO());
        // After the blank value object replaces the deleted one, pull refreshes every bound
        // control from it, so the deleted row's values leave the screen.
        frame.getFormKnjiga().pull();

        // The user is told to refresh the list with button 1, and the form is then set read-only
        // so the blank object cannot be edited or saved.
        OptionPane.showMessageDialog(frame.getFormKnjiga(), "Obrisali ste stavku, osvežite obrazac\nDugme(Tablica) broj 1 !!!\n", "Ais (poruka)", JOptionPane.INFORMATION_MESSAGE);
        frame.getFormKnjiga().setMode(Consts.READONLY);

    }

    // vraca tekuci datum kao java.sql.Date
    public static java.sql.Date getCurrentJavaSqlDate() {
        // The java.sql.Date is built from the current millisecond count, so it still carries the
        // time of day even though it prints as a date.
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }

    /**
     * Named by string in the PartneriSkracenoFrame constructor as one of the two callbacks; its
     * body is empty.
     */
    public void setPrimKeySifraPartnera(int iD) {
    }

    /**
     * Tries three exact, case-insensitive matches in order: partner code, short name, then an
     * account number in partneri_tekuci. The first hit copies id, code, name, place and PIB into
     * the form's value object and shows them; the sixth column, vrsta, is selected but not read
     * here. For example, typing "abc" matches a partner whose code is "ABC" in the first query. If
     * all three miss, traziSifruPartnera receives the same text.
     */
    public void unesenaSifraPartnera(String staraSifra, String novaSifra) {
        // This is the form's own model object, so setting fields on it changes what the form will
        // save without calling setValueObject.
        ObrazacEvPdv08aNalogVO stavkaVO =
                (ObrazacEvPdv08aNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();

        try {
            String query = "SELECT partneri.partneri_id," +
                    "partneri.partneri_sifra," +
                    "partneri.kratak_naziv," +
                    "partneri.mesto," +
                    "partneri.pib," +
                    "partneri.vrsta " +
                    "FROM partneri " +
                    "WHERE upper(partneri.partneri_sifra) = upper(?)";

            PreparedStatement stmt = conn.prepareStatement(query);
            stmt.setString(1, novaSifra);
            ResultSet rset = stmt.executeQuery();

            // Only the first row is used; with no ORDER BY, when several partners share a value,
            // whichever the database returns first wins.
            if (rset.next()) {
                stavkaVO.setPartneriId(rset.getInt(1));
                stavkaVO.setPartneriSifra(rset.getString(2));
                stavkaVO.setPartneriNaziv(rset.getString(3));
                stavkaVO.setPartneriMesto(rset.getString(4));
                stavkaVO.setPartneriPib(rset.getString(5));

                prikaziPartnera();
            } else {
                query = "SELECT partneri.partneri_id," +
                        "partneri.partneri_sifra," +
                        "partneri.kratak_naziv," +
                        "partneri.mesto," +
                        "partneri.pib," +
                        "partneri.vrsta " +
                        "FROM partneri " +
                        "WHERE upper(partneri.kratak_naziv) = upper(?)";

                // The previous result set and statement are closed before the variables are reused
                // for the next query.
                rset.close();
                stmt.close();
                stmt = conn.prepareStatement(query);
                stmt.setString(1, novaSifra);
                rset = stmt.executeQuery();

                if (rset.next()) {
                    stavkaVO.setPartneriId(rset.getInt(1));
                    stavkaVO.setPartneriSifra(rset.getString(2));
                    stavkaVO.setPartneriNaziv(rset.getString(3));
                    stavkaVO.setPartneriMesto(rset.getString(4));
                    stavkaVO.setPartneriPib(rset.getString(5));

                    prikaziPartnera();
                } else {
                    query = "SELECT partneri.partneri_id," +
                            "partneri.partneri_sifra," +
                            "partneri.kratak_naziv," +
                            "partneri.mesto," +
                            "partneri.pib," +
                            "partneri.vrsta " +
                            "FROM partneri, partneri_tekuci " +
                            "WHERE partneri.partneri_id = partneri_tekuci.partneri_id " +
                            "AND upper(partneri_tekuci.tekuciracun) = upper(?)";

                    rset.close();
                    stmt.close();
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, novaSifra);
                    rset = stmt.executeQuery();

                    if (rset.next()) {
                        stavkaVO.setPartneriId(rset.getInt(1));
                        stavkaVO.setPartneriSifra(rset.getString(2));
                        stavkaVO.setPartneriNaziv(rset.getString(3));
                        stavkaVO.setPartneriMesto(rset.getString(4));
                        stavkaVO.setPartneriPib(rset.getString(5));

                        prikaziPartnera();
                    } else {
                        // The lookup window is opened while this result set is still open; it is
                        // closed once control returns here.
                        traziSifruPartnera(novaSifra);
                    }
                }
            }
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            // Errors are only printed through the NetBeans Exceptions utility; the form keeps
            // whatever values it had.
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Chooses the table, column and filter text with which the partner lookup window opens, then
     * opens it. Searches use PostgreSQL's ~~ (LIKE) with the text wrapped in %, so any partial
     * match counts, in order: code, short name, account number. For example "pek" finds no code,
     * then the short-name query compares against upper("%pek%") = "%PEK%", matches a name such as
     * "PEKARA", and the window opens on kratak_naziv with "PEK". If nothing matches, it opens on
     * partneri_sifra with an empty filter. The argument must not be null, since length() is called
     * on it.
     */
    public void traziSifruPartnera(String sifra) {

        String tabela = null, polje = null;

        // Empty text skips every query and opens the window on partner code with no filter.
        if (sifra.length() == 0) {
            tabela = "partneri";
            polje = "partneri_sifra";
            sifra = "";

        } else {
            try {
                String query = "SELECT partneri.partneri_id," +
                        "partneri.partneri_sifra," +
                        "partneri.kratak_naziv," +
                        "partneri.mesto " +
                        "FROM partneri " +
                        "WHERE partneri.partneri_sifra ~~ ?";

                PreparedStatement stmt = conn.prepareStatement(query);
                // The % wildcards on both sides make this a contains-match; the code column is
                // compared as stored, so the match is case-sensitive.
                stmt.setString(1, "%" + sifra + "%");
                ResultSet rset = stmt.executeQuery();

                if (rset.next()) {
                    tabela = "partneri";
                    polje = "partneri_sifra";
                } else {
                    // Only the pattern is upper-cased, not the column, so the pattern matches only
                    // where the stored name holds the text in capitals.
                    query = "SELECT partneri.partneri_id," +
                            "partneri.partneri_sifra," +
                            "partneri.kratak_naziv," +
                            "partneri.mesto " +
                            "FROM partneri " +
                            "WHERE partneri.kratak_naziv ~~ upper(?)";

                    rset.close();
                    stmt.close();
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, "%" + sifra + "%");
                    rset = stmt.executeQuery();

                    if (rset.next()) {
                        tabela = "partneri";
                        polje = "kratak_naziv";
                        // The filter text is upper-cased so the window searches with the same form
                        // that matched here.
                        sifra = sifra.toUpperCase();
                    } else {
                        query = "SELECT partneri.partneri_id," +
                                "partneri.partneri_sifra," +
                                "partneri.kratak_naziv," +
                                "partneri.mesto " +
                                "FROM partneri, partneri_tekuci " +
                                "WHERE partneri.partneri_id = partneri_tekuci.partneri_id " +
                                "AND partneri_tekuci.tekuciracun ~~ ?";

                        rset.close();
                        stmt.close();
                        stmt = conn.prepareStatement(query);
                        stmt.setString(1, "%" + sifra + "%");
                        rset = stmt.executeQuery();

                        if (rset.next()) {
                            // Account matches open the window on partneri_tekuci and its
                            // tekuciracun column.
                            tabela = "partneri_tekuci";
                            polje = "tekuciracun";
                        } else {
                            // No match anywhere: fall back to the code column with an empty
                            // filter.
                            tabela = "partneri";
                            polje = "partneri_sifra";
                            sifra = "";
                        }
                    }
                }
                rset.close();
                stmt.close();
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        // Focus returns to the partner code field before the window is shown.
        frame.getPartneriSifra().requestFocus();

        // The window is given this controller, the names of the two callback methods and the
        // initial filter, table and column chosen above; odabranEnter receives the chosen
        // partner's id.
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEvPdvDetaljController.class, this,
                        null, "setPrimKeySifraPartnera", "odabranEnter", sifra, tabela, polje);
        // A new display object replaces any earlier one in psd, so odabranEnter closes the most
        // recent window.
        psd = new PrikazSifarnikaDokument();

        psd.prikaziSifarnik(frame, prf, "Ažuriranje partnera");
    }

    /**
     * Closes the lookup window, reloads the chosen partner by id and copies code, name, place and
     * PIB into the form's value object before showing them. If the id no longer exists, nothing in
     * the form changes.
     */
    public void odabranEnter(int iD) {
        // ovde stize id partnera odabranog u sifarniku
        psd.skloniPrikazSifarnik();

        try {
            Statement stmt = conn.createStatement();

            ObrazacEvPdv08aNalogVO vo = (
                    ObrazacEvPdv08aNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
            // The id is an int, so it is appended to the query text directly.
            ResultSet rset = stmt.executeQuery("SELECT partneri.partneri_id," +
                    "partneri.partneri_sifra," +
                    "partneri.kratak_naziv," +
                    "partneri.mesto," +
                    "partneri.pib," +
                    "partneri.vrsta " +
                    "FROM partneri " +
                    "WHERE partneri.partneri_id = " + iD);
            if (rset.next()) {
                // The id comes from the parameter; the other four values come from the row.
                vo.setPartneriId(iD);
                vo.setPartneriSifra(rset.getString(2));
                vo.setPartneriNaziv(rset.getString(3));
                vo.setPartneriMesto(rset.getString(4));
                vo.setPartneriPib(rset.getString(5));

                prikaziPartnera();
            }
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }

        // The focus request is queued on the event thread so it runs after the events raised by
        // closing the window, which could otherwise take focus away again.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                frame.getPartneriSifra().requestFocus();
            }
        });
    }

    /**
     * Copies the partner values from the form's value object into the four panel controls
     * directly; no pull is done, so other controls keep what they show, and the partner id is not
     * displayed.
     */
    private void prikaziPartnera() {
        ObrazacEvPdv08aNalogVO stavkaVO =
                (ObrazacEvPdv08aNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
        frame.getPartneriSifra().setValue(stavkaVO.getPartneriSifra());
        frame.getPartneriNaziv().setValue(stavkaVO.getPartneriNaziv());
        frame.getPartneriMesto().setValue(stavkaVO.getPartneriMesto());
        frame.getPartneriPib().setValue(stavkaVO.getPartneriPib());
    }

}
