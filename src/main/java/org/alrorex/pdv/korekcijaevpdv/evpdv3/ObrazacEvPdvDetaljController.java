/*
 * Backs the detail form for one obrazac_evpdv03 record. It loads the record, joined with partner,
 * subject, document-type, document and object data, into an ObrazacEvPdv03NalogVO, writes edited
 * fields back and deletes the record, committing explicitly on one shared JDBC connection. The
 * record id is read from the owning ObrazacEvPdvPanel at each load. Typing into the partner code
 * field tries exact case-insensitive matches by code, short name and current-account number. If
 * none matches, a partner picker opens and its choice comes back through odabranEnter, and both
 * paths end by pushing the partner into the form's controls with prikaziPartnera.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv3;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv03NalogVO;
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

/**
 * Extends the OpenSwing FormController, so the form drives this class through its load, update,
 * delete, edit, delete-permission and validation hooks.
 */
public class ObrazacEvPdvDetaljController extends FormController {

    /**
     * Owning panel that supplies the record id, the Form with its value-object model, and the
     * partner controls that prikaziPartnera and the picker use.
     */
    private ObrazacEvPdvPanel frame = null;
    /**
     * One connection, taken when the controller is built and shared by every query, update and
     * delete here; changes are made permanent only by the explicit commit calls.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Id of the record last requested by loadData; it stays 0 until the first load.
     */
    private int pk = 0;
    private int preDeleteN = 0;
    /**
     * Picker display created in traziSifruPartnera and kept here so that odabranEnter can close
     * the same window after a partner is chosen.
     */
    private PrikazSifarnikaDokument psd;

    public ObrazacEvPdvDetaljController(ObrazacEvPdvPanel frame) {
        this.frame = frame;
    }

    public Response loadData(Class valueObjectClass) {
        Statement stmt = null;
        try {
            // Re-reads the id from the panel on every load, so the form always shows the record
            // currently selected in the panel.
            pk = frame.getIdKnjige();
            stmt = conn.createStatement();
            // The comma joins require a matching partner, subject, document type and document row,
            // or no row is returned at all. Objekti is left outer joined, so a record without an
            // object still loads and its object columns come back as SQL NULL. Column 46 reads
            // obrazac_popdv_dok_id again, the same column as position 10.
            String sql = "SELECT obrazac_evpdv03.obrazac_evpdv_id,obrazac_evpdv03.subjekti_id,obrazac_evpdv03.partneri_id,obrazac_evpdv03.objekti_id,obrazac_evpdv03.dokumenta_id,obrazac_evpdv03.vrstadokumenta_id,obrazac_evpdv03.datumknjizenja,obrazac_evpdv03.brojracuna,obrazac_evpdv03.datumracuna,obrazac_evpdv03.obrazac_popdv_dok_id,obrazac_evpdv03.kol_05_osn_visa,obrazac_evpdv03.kol_05_pdv_visa,obrazac_evpdv03.kol_05_osn_niza,obrazac_evpdv03.kol_05_pdv_niza,obrazac_evpdv03.kol_06_osn_visa,obrazac_evpdv03.kol_06_pdv_visa,obrazac_evpdv03.kol_06_osn_niza,obrazac_evpdv03.kol_06_pdv_niza,obrazac_evpdv03.kol_07_osn_visa,obrazac_evpdv03.kol_07_osn_niza,obrazac_evpdv03.kol_08_osn_visa,obrazac_evpdv03.kol_08_osn_niza,obrazac_evpdv03.kol_09_osn_visa,obrazac_evpdv03.kol_09_pdv_visa,obrazac_evpdv03.kol_09_osn_niza,obrazac_evpdv03.kol_09_pdv_niza,obrazac_evpdv03.kol_10_osn_visa,obrazac_evpdv03.kol_10_pdv_visa,obrazac_evpdv03.kol_10_osn_niza,obrazac_evpdv03.kol_10_pdv_niza,obrazac_evpdv03.kol_11_osn_visa,obrazac_evpdv03.kol_11_pdv_visa,obrazac_evpdv03.kol_11_osn_niza,obrazac_evpdv03.kol_11_pdv_niza,obrazac_evpdv03.kol_13_osn_visa,obrazac_evpdv03.kol_13_pdv_visa,obrazac_evpdv03.kol_13_osn_niza,obrazac_evpdv03.kol_13_pdv_niza,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,a.sifra_objekta,a.naziv_objekta,obrazac_evpdv03.opis,obrazac_evpdv03.obrazac_popdv_dok_id,obrazac_evpdv03.nalog_pk1_pdv_id,obrazac_evpdv03.nalog_pdv_id,obrazac_evpdv03.nalog_blagajna_id,obrazac_evpdv03.nalog_razgr_pdv_id,obrazac_evpdv03.nalog_opsti_id,obrazac_evpdv03.prijava_id,subjekti.subjekti_sifra,subjekti.kratak_naziv,vrstadokumenta.naziv,dokumenta.broj FROM dokumenta, subjekti, vrstadokumenta,partneri,obrazac_evpdv03 LEFT OUTER JOIN  (SELECT objekti.objekti_id, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta FROM objekti ) a ON obrazac_evpdv03.objekti_id = a.objekti_id WHERE obrazac_evpdv03.partneri_id = partneri.partneri_id AND subjekti.subjekti_id = obrazac_evpdv03.subjekti_id AND vrstadokumenta.vrstadokumenta_id = obrazac_evpdv03.vrstadokumenta_id AND dokumenta.dokumenta_id = obrazac_evpdv03.dokumenta_id AND obrazac_evpdv03.obrazac_evpdv_id = " + pk;
            ResultSet rset = stmt.executeQuery(sql);
            // Only the first row is used; the id filter should match one record, and an empty
            // result becomes an error response instead of a value object.
            if (rset.next()) {
                ObrazacEvPdv03NalogVO vo = new ObrazacEvPdv03NalogVO();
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
                // Every amount column is read twice, and SQL NULL is replaced by BigDecimal.ZERO,
                // so the value object never carries a null amount; a row with kol_05_osn_visa NULL
                // shows 0.
                vo.setKol05OsnVisa(rset.getBigDecimal(11) == null ? BigDecimal.ZERO : rset.getBigDecimal(11));
                vo.setKol05PdvVisa(rset.getBigDecimal(12) == null ? BigDecimal.ZERO : rset.getBigDecimal(12));
                vo.setKol05OsnNiza(rset.getBigDecimal(13) == null ? BigDecimal.ZERO : rset.getBigDecimal(13));
                vo.setKol05PdvNiza(rset.getBigDecimal(14) == null ? BigDecimal.ZERO : rset.getBigDecimal(14));
                vo.setKol06OsnVisa(rset.getBigDecimal(15) == null ? BigDecimal.ZERO : rset.getBigDecimal(15));
                vo.setKol06PdvVisa(rset.getBigDecimal(16) == null ? BigDecimal.ZERO : rset.getBigDecimal(16));
                vo.setKol06OsnNiza(rset.getBigDecimal(17) == null ? BigDecimal.ZERO : rset.getBigDecimal(17));
                vo.setKol06PdvNiza(rset.getBigDecimal(18) == null ? BigDecimal.ZERO : rset.getBigDecimal(18));
                vo.setKol07OsnVisa(rset.getBigDecimal(19) == null ? BigDecimal.ZERO : rset.getBigDecimal(19));
                vo.setKol07OsnNiza(rset.getBigDecimal(20) == null ? BigDecimal.ZERO : rset.getBigDecimal(20));
                vo.setKol08OsnVisa(rset.getBigDecimal(21) == null ? BigDecimal.ZERO : rset.getBigDecimal(21));
                vo.setKol08OsnNiza(rset.getBigDecimal(22) == null ? BigDecimal.ZERO : rset.getBigDecimal(22));
                vo.setKol09OsnVisa(rset.getBigDecimal(23) == null ? BigDecimal.ZERO : rset.getBigDecimal(23));
                vo.setKol09PdvVisa(rset.getBigDecimal(24) == null ? BigDecimal.ZERO : rset.getBigDecimal(24));
                vo.setKol09OsnNiza(rset.getBigDecimal(25) == null ? BigDecimal.ZERO : rset.getBigDecimal(25));
                vo.setKol09PdvNiza(rset.getBigDecimal(26) == null ? BigDecimal.ZERO : rset.getBigDecimal(26));
                vo.setKol10OsnVisa(rset.getBigDecimal(27) == null ? BigDecimal.ZERO : rset.getBigDecimal(27));
                vo.setKol10PdvVisa(rset.getBigDecimal(28) == null ? BigDecimal.ZERO : rset.getBigDecimal(28));
                vo.setKol10OsnNiza(rset.getBigDecimal(29) == null ? BigDecimal.ZERO : rset.getBigDecimal(29));
                vo.setKol10PdvNiza(rset.getBigDecimal(30) == null ? BigDecimal.ZERO : rset.getBigDecimal(30));
                vo.setKol11OsnVisa(rset.getBigDecimal(31) == null ? BigDecimal.ZERO : rset.getBigDecimal(31));
                vo.setKol11PdvVisa(rset.getBigDecimal(32) == null ? BigDecimal.ZERO : rset.getBigDecimal(32));
                vo.setKol11OsnNiza(rset.getBigDecimal(33) == null ? BigDecimal.ZERO : rset.getBigDecimal(33));
                vo.setKol11PdvNiza(rset.getBigDecimal(34) == null ? BigDecimal.ZERO : rset.getBigDecimal(34));
                vo.setKol13OsnVisa(rset.getBigDecimal(35) == null ? BigDecimal.ZERO : rset.getBigDecimal(35));
                vo.setKol13PdvVisa(rset.getBigDecimal(36) == null ? BigDecimal.ZERO : rset.getBigDecimal(36));
                vo.setKol13OsnNiza(rset.getBigDecimal(37) == null ? BigDecimal.ZERO : rset.getBigDecimal(37));
                vo.setKol13PdvNiza(rset.getBigDecimal(38) == null ? BigDecimal.ZERO : rset.getBigDecimal(38));
                vo.setPartneriSifra(rset.getString(39));
                vo.setPartneriNaziv(rset.getString(40));
                vo.setPartneriMesto(rset.getString(41));
                vo.setPartneriPib(rset.getString(42));
                // With no matching object, the left join gives NULL here, and JDBC getInt returns
                // 0 for SQL NULL, so objektiSifra becomes 0 while objektiNaziv stays null.
                vo.setObjektiSifra(rset.getInt(43));
                vo.setObjektiNaziv(rset.getString(44));
                vo.setOpisKnjizenja(rset.getString(45));
                vo.setObrazacPopdvDokId(rset.getInt(46));
                vo.setNalogPk1PdvId(rset.getInt(47));
                vo.setNalogPdvId(rset.getInt(48));
                vo.setNalogBlagajnaId(rset.getInt(49));
                vo.setNalogRazgrPdvId(rset.getInt(50));
                vo.setNalogOpstiId(rset.getInt(51));
                vo.setPrijavaId(rset.getInt(52));
                vo.setSifraSubjekta(rset.getInt(53));
                vo.setNazivSubjekta(rset.getString(54));
                vo.setNazivDokumenta(rset.getString(55));
                vo.setBrojDokumenta(rset.getString(56));
                return new VOResponse(vo);
            } else {
                return new ErrorResponse("Ne Postoji.");
            }
        } catch (SQLException ex) {
            // SQL failures are turned into an error response carrying the driver message, so the
            // form shows it instead of receiving an exception.
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
            }
        }
    }

    public void loadDataCompleted(boolean error) {
        ObrazacEvPdv03NalogVO vo = (ObrazacEvPdv03NalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
    }

    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            // The SET list has 34 placeholders and the key is the 35th, so the parameter indexes
            // below must follow this exact column order. Subject, document, document type and the
            // nalog and prijava ids are not written here, so editing cannot change them.
            stmt = conn.prepareStatement("update obrazac_evpdv03 set partneri_id=?,objekti_id=?,datumknjizenja=?,brojracuna=?,datumracuna=?,kol_05_osn_visa=?,kol_05_pdv_visa=?,kol_05_osn_niza=?,kol_05_pdv_niza=?,kol_06_osn_visa=?,kol_06_pdv_visa=?,kol_06_osn_niza=?,kol_06_pdv_niza=?,kol_07_osn_visa=?,kol_07_osn_niza=?,kol_08_osn_visa=?,kol_08_osn_niza=?,kol_09_osn_visa=?,kol_09_pdv_visa=?,kol_09_osn_niza=?,kol_09_pdv_niza=?,kol_10_osn_visa=?,kol_10_pdv_visa=?,kol_10_osn_niza=?,kol_10_pdv_niza=?,kol_11_osn_visa=?,kol_11_pdv_visa=?,kol_11_osn_niza=?,kol_11_pdv_niza=?,kol_13_osn_visa=?,kol_13_pdv_visa=?,kol_13_osn_niza=?,kol_13_pdv_niza=?,opis=? where obrazac_evpdv_id = ?");
            ObrazacEvPdv03NalogVO vo = (ObrazacEvPdv03NalogVO) persistentObject;
            // Partner and object ids are primitive ints, so an unset id is written as 0 rather
            // than NULL.
            stmt.setInt(1, vo.getPartneriId());
            stmt.setInt(2, vo.getObjektiId());
            stmt.setDate(3, vo.getDatumKnjizenja());
            stmt.setString(4, vo.getBrojRacuna());
            stmt.setDate(5, vo.getDatumRacuna());
            // Null amounts from the value object are stored as zero, which matches the
            // NULL-to-zero rule that loadData applies when reading.
            stmt.setBigDecimal(6, vo.getKol05OsnVisa() == null ? BigDecimal.ZERO : vo.getKol05OsnVisa());
            stmt.setBigDecimal(7, vo.getKol05PdvVisa() == null ? BigDecimal.ZERO : vo.getKol05PdvVisa());
            stmt.setBigDecimal(8, vo.getKol05OsnNiza() == null ? BigDecimal.ZERO : vo.getKol05OsnNiza());
            stmt.setBigDecimal(9, vo.getKol05PdvNiza() == null ? BigDecimal.ZERO : vo.getKol05PdvNiza());
            stmt.setBigDecimal(10, vo.getKol06OsnVisa() == null ? BigDecimal.ZERO : vo.getKol06OsnVisa());
            stmt.setBigDecimal(11, vo.getKol06PdvVisa() == null ? BigDecimal.ZERO : vo.getKol06PdvVisa());
            stmt.setBigDecimal(12, vo.getKol06OsnNiza() == null ? BigDecimal.ZERO : vo.getKol06OsnNiza());
            stmt.setBigDecimal(13, vo.getKol06PdvNiza() == null ? BigDecimal.ZERO : vo.getKol06PdvNiza());
            stmt.setBigDecimal(14, vo.getKol07OsnVisa() == null ? BigDecimal.ZERO : vo.getKol07OsnVisa());
            stmt.setBigDecimal(15, vo.getKol07OsnNiza() == null ? BigDecimal.ZERO : vo.getKol07OsnNiza());
            stmt.setBigDecimal(16, vo.getKol08OsnVisa() == null ? BigDecimal.ZERO : vo.getKol08OsnVisa());
            stmt.setBigDecimal(17, vo.getKol08OsnNiza() == null ? BigDecimal.ZERO : vo.getKol08OsnNiza());
            stmt.setBigDecimal(18, vo.getKol09OsnVisa() == null ? BigDecimal.ZERO : vo.getKol09OsnVisa());
            stmt.setBigDecimal(19, vo.getKol09PdvVisa() == null ? BigDecimal.ZERO : vo.getKol09PdvVisa());
            stmt.setBigDecimal(20, vo.getKol09OsnNiza() == null ? BigDecimal.ZERO : vo.getKol09OsnNiza());
            stmt.setBigDecimal(21, vo.getKol09PdvNiza() == null ? BigDecimal.ZERO : vo.getKol09PdvNiza());
            stmt.setBigDecimal(22, vo.getKol10OsnVisa() == null ? BigDecimal.ZERO : vo.getKol10OsnVisa());
            stmt.setBigDecimal(23, vo.getKol10PdvVisa() == null ? BigDecimal.ZERO : vo.getKol10PdvVisa());
            stmt.setBigDecimal(24, vo.getKol10OsnNiza() == null ? BigDecimal.ZERO : vo.getKol10OsnNiza());
            stmt.setBigDecimal(25, vo.getKol10PdvNiza() == null ? BigDecimal.ZERO : vo.getKol10PdvNiza());
            stmt.setBigDecimal(26, vo.getKol11OsnVisa() == null ? BigDecimal.ZERO : vo.getKol11OsnVisa());
            stmt.setBigDecimal(27, vo.getKol11PdvVisa() == null ? BigDecimal.ZERO : vo.getKol11PdvVisa());
            stmt.setBigDecimal(28, vo.getKol11OsnNiza() == null ? BigDecimal.ZERO : vo.getKol11OsnNiza());
            stmt.setBigDecimal(29, vo.getKol11PdvNiza() == null ? BigDecimal.ZERO : vo.getKol11PdvNiza());
            stmt.setBigDecimal(30, vo.getKol13OsnVisa() == null ? BigDecimal.ZERO : vo.getKol13OsnVisa());
            stmt.setBigDecimal(31, vo.getKol13PdvVisa() == null ? BigDecimal.ZERO : vo.getKol13PdvVisa());
            stmt.setBigDecimal(32, vo.getKol13OsnNiza() == null ? BigDecimal.ZERO : vo.getKol13OsnNiza());
            stmt.setBigDecimal(33, vo.getKol13PdvNiza() == null ? BigDecimal.ZERO : vo.getKol13PdvNiza());
            stmt.setString(34, vo.getOpisKnjizenja());
            // Rows are matched on the value object's own id, not on the pk field, so this updates
            // the record that was loaded into the form.
            stmt.setInt(35, vo.getObrazacEvPdvId());
            stmt.execute();
            conn.commit();
            // The same value object that was written is returned, and no re-read from the database
            // takes place.
            return new VOResponse(vo);
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                // The update is committed in the try before the response. This commit sits in
                // finally, so it runs after a successful update and also after an SQLException.
                // Any exception from close or this commit is ignored here.
                conn.commit();
            } catch (SQLException ex) {
            }
        }
    }

    /**
     * Allows editing unconditionally, with no lock or state check.
     */
    public boolean beforeEditData(Form form) {
        return true;
    }

    /**
     * Allows deletion unconditionally, with no confirmation or state check.
     */
    public boolean beforeDeleteData(Form form) {
        return true;
    }

    public void afterEditData() {
    }

    /**
     * Only the partner code field gets special handling; all other attributes pass validation
     * unchanged.
     */
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        if (attributeName.equals("partneriSifra")) {
            String novaVrednost = (String) newValue;
            // An empty or null entry skips the lookup, so clearing the field does not open the
            // picker.
            if (novaVrednost != null && novaVrednost.length() != 0) {
                unesenaSifraPartnera((String) oldValue, (String) newValue);
            }
            // Returns false for partneriSifra whether or not the lookup finds a partner. The
            // partner values reach the form through the value object and prikaziPartnera, not
            // through this result.
            return false;
        }
        return true;
    }

    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            // Deletes by the value object's id, and only this obrazac_evpdv03 row is removed by
            // this statement.
            stmt = conn.prepareStatement("delete from obrazac_evpdv03 where obrazac_evpdv_id =?");
            ObrazacEvPdv03NalogVO vo = (ObrazacEvPdv03NalogVO) persistentObject;
            stmt.setInt(1, vo.getObrazacEvPdvId());

            stmt.execute();
            conn.commit();

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                }
            });

            return new VOResponse(vo);
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                // The delete is committed in the try before the response. This commit runs in
                // finally after success or failure of the delete, and close or this commit's
                // errors are ignored.
                conn.commit();
            } catch (SQLException ex) {
            }
        }
    }

    public void afterDeleteData() {
        // After deletion the form is given a fresh, empty value object, and pull refreshes the
        // controls from it, so the deleted data no longer appears.
        frame.getFormKnjiga().getVOModel().setValueObject(new ObrazacEvPdv03NalogVO());
        frame.getFormKnjiga().pull();
        // Tells the user that the item was deleted and that the form has to be refreshed by hand.
        OptionPane.showMessageDialog(frame.getFormKnjiga(), "Obrisali ste stavku, osvežite obrazac\nDugme(Tablica) broj 1 !!!\n", "Ais (poruka)", JOptionPane.INFORMATION_MESSAGE);

        // Puts the form in read-only mode, so the empty object cannot be edited or saved as if it
        // were the deleted record.
        frame.getFormKnjiga().setMode(Consts.READONLY);
    }

    /**
     * Builds today's date from the current time in milliseconds; the java.sql.Date wrapper keeps
     * those milliseconds, time of day included.
     */
    public static java.sql.Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }

    /**
     * Does nothing, but its name is passed to PartneriSkracenoFrame in traziSifruPartnera as a
     * callback method name.
     */
    public void setPrimKeySifraPartnera(int ID) {
    }

    /**
     * Resolves the typed text in three exact, case-insensitive steps: partner code, then short
     * name, then a current-account number from partneri_tekuci. The first step that returns a row
     * fills the form's value object in place and shows the partner. If all three miss, the fuzzy
     * picker opens. For example, typing "abc" matches a partner with code "ABC" in the first step
     * and never reaches the name search.
     */
    public void unesenaSifraPartnera(String staraSifra, String novaSifra) {
        ObrazacEvPdv03NalogVO stavkaVO = (ObrazacEvPdv03NalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
        try {
            String query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE upper(partneri.partneri_sifra)"
                    + " = upper(?)";
            PreparedStatement stmt = conn.prepareStatement(query);
            stmt.setString(1, novaSifra);
            ResultSet rset = stmt.executeQuery();
            // With no ORDER BY, the row taken when several partners match is whichever one the
            // database returns first.
            if (rset.next()) {
                stavkaVO.setPartneriId(rset.getInt(1));
                stavkaVO.setPartneriSifra(rset.getString(2));
                stavkaVO.setPartneriNaziv(rset.getString(3));
                stavkaVO.setPartneriMesto(rset.getString(4));
                stavkaVO.setPartneriPib(rset.getString(5));
                prikaziPartnera();
            } else {
                query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE upper(partneri.kratak_naziv)"
                        + " = upper(?)";
                // The previous statement is closed before the field is reassigned, so each step
                // leaves at most one statement open.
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
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri, "
                            + "partneri_tekuci WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND upper(partneri_tekuci.tekuciracun) = upper(?)";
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
                        // No exact match on any key, so the lookup continues as a partial search
                        // in the picker, starting from the same text.
                        traziSifruPartnera(novaSifra);

                    }
                }
            }
            stmt.close();

        } catch (SQLException ex) {
            // A database error is only printed; the value object keeps whatever partner it had
            // before.
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Chooses the initial filter for the partner picker: which table and field to search and with
     * what text. Each query only tests whether any partial match exists, and its rows are not
     * read. An empty code opens the picker unfiltered on partner code.
     */
    public void traziSifruPartnera(String sifra) {
        String tabela = null;
        String polje = null;
        if (sifra.length() == 0) {
            tabela = "partneri";
            polje = "partneri_sifra";
            sifra = "";
        } else {
            try {
                String query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri"
                        + " WHERE partneri.partneri_sifra ~~ ?";
                PreparedStatement stmt = conn.prepareStatement(query);
                stmt.setString(1, "%" + sifra + "%");
                ResultSet rset = stmt.executeQuery();
                if (rset.next()) {
                    tabela = "partneri";
                    polje = "partneri_sifra";
                } else {
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri"
                            + " WHERE partneri.kratak_naziv ~~ upper(?)";
                    stmt.close();
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, "%" + sifra + "%");
                    rset = stmt.executeQuery();
                    if (rset.next()) {
                        tabela = "partneri";
                        polje = "kratak_naziv";
                        sifra = sifra.toUpperCase();
                    } else {
                        query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri, partneri_tekuci"
                                + " WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND partneri_tekuci.tekuciracun ~~ ?";
                        stmt.close();
                        stmt = conn.prepareStatement(query);
                        stmt.setString(1, "%" + sifra + "%");
                        rset = stmt.executeQuery();
                        if (rset.next()) {
                            // A match on a current-account number switches the picker to the
                            // partneri_tekuci table and its tekuciracun field.
                            tabela = "partneri_tekuci";
                            polje = "tekuciracun";
                        } else {
                            tabela = "partneri";
                            polje = "partneri_sifra";
                            // When nothing matches, the filter text is cleared, so the picker
                            // opens showing all partners by code instead of an empty list.
                            sifra = "";
                        }
                    }
                }
                stmt.close();
            } catch (SQLException sex) {
                // On a database error the search stops, and the picker still opens with the table,
                // field and text set so far, possibly null.
                Exceptions.printStackTrace(sex);
            }
        }
        // Focus returns to the partner code field before the picker appears, so it is ready when
        // the picker closes.
        frame.getPartneriSifra().requestFocus();
        // The picker gets this controller and two method names, setPrimKeySifraPartnera and
        // odabranEnter, which it can call back, together with the filter text, table and field
        // chosen above.
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEvPdvDetaljController.class, this, null, "setPrimKeySifraPartnera", "odabranEnter", sifra, tabela, polje);
        // A new display object is created and stored for each picker, so odabranEnter always
        // closes the most recently opened picker.
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "Ažuriranje partnera");
    }

    /**
     * Called with the id of the chosen partner. It closes the picker through psd first, so
     * traziSifruPartnera must have run before, or psd is still null. The partner is then reloaded
     * by id from the database rather than taken from the picker row.
     */
    public void odabranEnter(int ID) {
        psd.skloniPrikazSifarnik();
        try {
            Statement stmt = conn.createStatement();
            ObrazacEvPdv03NalogVO vo = (ObrazacEvPdv03NalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
            ResultSet rset = stmt.executeQuery("SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE partneri.partneri_id = " + ID);
            // If the id matches no partner, the value object keeps its old partner, although the
            // picker has already been closed.
            if (rset.next()) {
                vo.setPartneriId(ID);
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
        // Focus is requested later on the Swing event queue, so it runs after the current event,
        // the picker close included, has been handled.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                frame.getPartneriSifra().requestFocus();
            }
        });
    }

    /**
     * The lookups change the value object behind the form, so this pushes the partner code, name,
     * place and tax number into their controls directly. The partner id is not shown and stays
     * only in the value object, which updateRecord reads.
     */
    private void prikaziPartnera() {
        ObrazacEvPdv03NalogVO stavkaVO = (ObrazacEvPdv03NalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
        frame.getPartneriSifra().setValue(stavkaVO.getPartneriSifra());
        frame.getPartneriNaziv().setValue(stavkaVO.getPartneriNaziv());
        frame.getPartneriMesto().setValue(stavkaVO.getPartneriMesto());
        frame.getPartneriPib().setValue(stavkaVO.getPartneriPib());
    }
}
