/*
 * Loads, edits and deletes one row of obrazac_evpdv08v for the form in ObrazacEvPdvPanel, and lets
 * the user pick the row's partner. loadData takes the row id from the panel, joins partner,
 * subject, document type, document and optional object data into an ObrazacEvPdv08vNalogVO, and
 * updateRecord and deleteRecord write changes back with explicit commits. Partner entry is handled
 * in validateControl: unesenaSifraPartnera tries exact matches, and if none is found
 * traziSifruPartnera opens a picker whose callback is odabranEnter. The lookups share the value
 * object held by the panel's form model, and prikaziPartnera copies its partner fields into the
 * panel's input controls.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv8v;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv08vNalogVO;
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
 * Implements the OpenSwing form callbacks with SQL run on a single connection that is taken when
 * the controller is created.
 */
public class ObrazacEvPdvDetaljController extends FormController {

    /**
     * Owning panel; it supplies the row id, the form and its model, and the partner input controls
     * that the lookup methods fill.
     */
    private ObrazacEvPdvPanel frame = null;
    /**
     * Obtained once per controller and reused by every query and update here; changes become
     * permanent through the explicit commit calls.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Id of the row last requested; read again from the panel on every loadData call.
     */
    private int pk = 0;
    private int preDeleteN = 0;
    /**
     * Picker display opened by traziSifruPartnera and kept so that odabranEnter can close it; it
     * stays null until the picker has been opened once.
     */
    private PrikazSifarnikaDokument psd;

    public ObrazacEvPdvDetaljController(ObrazacEvPdvPanel frame) {
        this.frame = frame;
    }

    @Override
    public Response loadData(Class valueObjectClass) {
        Statement stmt = null;
        try {
            // The id is read at load time, so the form shows whichever row the panel currently
            // points to.
            pk = frame.getIdKnjige();
            stmt = conn.createStatement();
            String sql = "SELECT obrazac_evpdv08v.obrazac_evpdv_id,"
                    + "obrazac_evpdv08v.subjekti_id,"
                    + "obrazac_evpdv08v.partneri_id,"
                    + "obrazac_evpdv08v.objekti_id,"
                    + "obrazac_evpdv08v.dokumenta_id,"
                    + "obrazac_evpdv08v.vrstadokumenta_id,"
                    + "obrazac_evpdv08v.datumknjizenja,"
                    + "obrazac_evpdv08v.brojracuna,"
                    + "obrazac_evpdv08v.datumracuna,"
                    + "obrazac_evpdv08v.obrazac_popdv_dok_id,"
                    + "obrazac_evpdv08v.kol_05,"
                    + "obrazac_evpdv08v.kol_06,"
                    + "obrazac_evpdv08v.kol_07,"
                    + "(obrazac_evpdv08v.kol_05+obrazac_evpdv08v.kol_06+obrazac_evpdv08v.kol_07) as kol_08,"
                    + "partneri.partneri_sifra,"
                    + "partneri.kratak_naziv,"
                    + "partneri.mesto,"
                    + "partneri.pib,"
                    + "a.sifra_objekta,"
                    + "a.naziv_objekta,"
                    + "obrazac_evpdv08v.opis,"
                    + "obrazac_evpdv08v.obrazac_popdv_dok_id,"
                    + "obrazac_evpdv08v.nalog_pk1_pdv_id,"
                    + "obrazac_evpdv08v.nalog_pdv_id,"
                    + "obrazac_evpdv08v.nalog_blagajna_id,"
                    + "obrazac_evpdv08v.nalog_razgr_pdv_id,"
                    + "obrazac_evpdv08v.nalog_opsti_id,"
                    + "obrazac_evpdv08v.prijava_id,"
                    + "subjekti.subjekti_sifra,"
                    + "subjekti.kratak_naziv,"
                    + "vrstadokumenta.naziv,"
                    + "dokumenta.broj "
                    + "FROM dokumenta, subjekti, vrstadokumenta,partneri,obrazac_evpdv08v "
                    + "LEFT OUTER JOIN  "
                    + "(SELECT objekti.objekti_id, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta FROM objekti ) a "
                    + "ON obrazac_evpdv08v.objekti_id = a.objekti_id "
                    + "WHERE obrazac_evpdv08v.partneri_id = partneri.partneri_id "
                    + "AND subjekti.subjekti_id = obrazac_evpdv08v.subjekti_id "
                    + "AND vrstadokumenta.vrstadokumenta_id = obrazac_evpdv08v.vrstadokumenta_id "
                    + "AND dokumenta.dokumenta_id = obrazac_evpdv08v.dokumenta_id "
                    + "AND obrazac_evpdv08v.obrazac_evpdv_id = " + pk;
            ResultSet rset = stmt.executeQuery(sql);
            // Only the first row is read; the id condition is expected to match at most one.
            if (rset.next()) {
                ObrazacEvPdv08vNalogVO vo = new ObrazacEvPdv08vNalogVO();
                // Columns are read by position, so the order of these setters must follow the
                // SELECT list exactly. obrazac_popdv_dok_id is selected twice (positions 10 and
                // 22), so both setters receive the same value.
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
                // NULL amounts become zero, so the form never holds a null amount.
                vo.setKol05(rset.getBigDecimal(11) == null ? BigDecimal.ZERO : rset.getBigDecimal(11));
                vo.setKol06(rset.getBigDecimal(12) == null ? BigDecimal.ZERO : rset.getBigDecimal(12));
                vo.setKol07(rset.getBigDecimal(13) == null ? BigDecimal.ZERO : rset.getBigDecimal(13));
                vo.setKol08(rset.getBigDecimal(14) == null ? BigDecimal.ZERO : rset.getBigDecimal(14));
                vo.setPartneriSifra(rset.getString(15));
                vo.setPartneriNaziv(rset.getString(16));
                vo.setPartneriMesto(rset.getString(17));
                vo.setPartneriPib(rset.getString(18));
                // getInt returns 0 for SQL NULL, so when the left join finds no object, the object
                // code is 0 and the object name is null.
                vo.setObjektiSifra(rset.getInt(19));
                vo.setObjektiNaziv(rset.getString(20));
                vo.setOpisKnjizenja(rset.getString(21));
                vo.setObrazacPopdvDokId(rset.getInt(22));
                vo.setNalogPk1PdvId(rset.getInt(23));
                vo.setNalogPdvId(rset.getInt(24));
                vo.setNalogBlagajnaId(rset.getInt(25));
                vo.setNalogRazgrPdvId(rset.getInt(26));
                vo.setNalogOpstiId(rset.getInt(27));
                vo.setPrijavaId(rset.getInt(28));
                vo.setSifraSubjekta(rset.getInt(29));
                vo.setNazivSubjekta(rset.getString(30));
                vo.setNazivDokumenta(rset.getString(31));
                vo.setBrojDokumenta(rset.getString(32));
                return new VOResponse(vo);
            } else {
                // No matching row (or a missing joined row) is reported to the form as an error,
                // not as an empty object.
                return new ErrorResponse("Ne Postoji.");
            }
        } catch (SQLException ex) {
            // The driver's message is passed to the form as the error text.
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                // Closing the statement also closes its result set.
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
            }
        }
    }

    @Override
    public void loadDataCompleted(boolean error) {
        ObrazacEvPdv08vNalogVO vo = (ObrazacEvPdv08vNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
    }

    @Override
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("update obrazac_evpdv08v set partneri_id=?,objekti_id=?,datumknjizenja=?,brojracuna=?,datumracuna=?,kol_05=?,kol_06=?,kol_07=?,opis=? where obrazac_evpdv_id = ?");
            ObrazacEvPdv08vNalogVO vo = (ObrazacEvPdv08vNalogVO) persistentObject;
            stmt.setInt(1, vo.getPartneriId());
            stmt.setInt(2, vo.getObjektiId());
            stmt.setDate(3, vo.getDatumKnjizenja());
            stmt.setString(4, vo.getBrojRacuna());
            stmt.setDate(5, vo.getDatumRacuna());
            // Null amounts are stored as zero, which matches the zero substitution in loadData.
            stmt.setBigDecimal(6, vo.getKol05() == null ? BigDecimal.ZERO : vo.getKol05());
            stmt.setBigDecimal(7, vo.getKol06() == null ? BigDecimal.ZERO : vo.getKol06());
            stmt.setBigDecimal(8, vo.getKol07() == null ? BigDecimal.ZERO : vo.getKol07());
            stmt.setString(9, vo.getOpisKnjizenja());
            stmt.setInt(10, vo.getObrazacEvPdvId());
            stmt.execute();
            conn.commit();
            return new VOResponse(vo);
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                // This commit runs on both the success and the error path; any exception from it
                // or from close is swallowed.
                conn.commit();
            } catch (SQLException ex) {
            }
        }
    }

    @Override
    public boolean beforeEditData(Form form) {
        return true;
    }

    @Override
    public boolean beforeDeleteData(Form form) {
        return true;
    }

    @Override
    public void afterEditData() {
    }

    @Override
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        if (attributeName.equals("partneriSifra")) {
            String novaVrednost = (String) newValue;
            if (novaVrednost == null || novaVrednost.length() == 0) {
                return false;
            } else {
                unesenaSifraPartnera((String) oldValue, (String) newValue);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("delete from obrazac_evpdv08v where obrazac_evpdv_id =?");
            ObrazacEvPdv08vNalogVO vo = (ObrazacEvPdv08vNalogVO) persistentObject;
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
                conn.commit();
            } catch (SQLException ex) {
            }
        }
    }

    @Override
    public void afterDeleteData() {
        frame.getFormKnjiga().getVOModel().setValueObject(new ObrazacEvPdv08vNalogVO());
        frame.getFormKnjiga().pull();
        OptionPane.showMessageDialog(frame.getFormKnjiga(),
                "Obrisali ste stavku, osvežite obrazac\n" + "Dugme(Tablica) broj 1 !!!\n", "Ais (poruka)", JOptionPane.INFORMATION_MESSAGE);
        frame.getFormKnjiga().setMode(Consts.READONLY);
    }

    /**
     * Builds a java.sql.Date from the current millisecond time.
     */
    public static Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date();
        return new Date(today.getTime());
    }

    //PRIKAZ MODALNE TABELE PARTNERI
    public void setPrimKeySifraPartnera(int id) {
        //Primarni kljuc sifraPartnera iz modalne tabele
    }

    /**
     * Tries three exact, case-insensitive matches in order: partner code, short name, then current
     * account number from partneri_tekuci. For example, typed "abc" matches code "ABC" in the
     * first step. The first row of the first query that hits supplies id, code, name, place and
     * PIB to the form's VO, and these are then shown. If all three miss, the typed text is handed
     * to the picker search.
     */
    public void unesenaSifraPartnera(String staraSifra, String novaSifra) {
        ObrazacEvPdv08vNalogVO stavkaVO = (ObrazacEvPdv08vNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
        PreparedStatement stmt = null;
        try {
            String query = "SELECT partneri.partneri_id,"
                    + "partneri.partneri_sifra,"
                    + "partneri.kratak_naziv,"
                    + "partneri.mesto,"
                    + "partneri.pib,"
                    + "partneri.vrsta "
                    + "FROM partneri "
                    + "WHERE upper(partneri.partneri_sifra) = upper(?)";
            stmt = conn.prepareStatement(query);
            stmt.setString(1, novaSifra);
            ResultSet rset = stmt.executeQuery();
            if (rset.next()) {
                stavkaVO.setPartneriId(rset.getInt(1));
                stavkaVO.setPartneriSifra(rset.getString(2));
                stavkaVO.setPartneriNaziv(rset.getString(3));
                stavkaVO.setPartneriMesto(rset.getString(4));
                stavkaVO.setPartneriPib(rset.getString(5));
                prikaziPartnera();
            } else {
                query = "SELECT partneri.partneri_id,"
                        + "partneri.partneri_sifra,"
                        + "partneri.kratak_naziv,"
                        + "partneri.mesto,"
                        + "partneri.pib,"
                        + "partneri.vrsta "
                        + "FROM partneri "
                        + "WHERE upper(partneri.kratak_naziv) = upper(?)";
                // The previous statement is closed before the variable is reassigned; the last one
                // is closed in finally.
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
                    query = "SELECT partneri.partneri_id,"
                            + "partneri.partneri_sifra,"
                            + "partneri.kratak_naziv,"
                            + "partneri.mesto,"
                            + "partneri.pib,"
                            + "partneri.vrsta "
                            + "FROM partneri, partneri_tekuci "
                            + "WHERE partneri.partneri_id = partneri_tekuci.partneri_id "
                            + "AND upper(partneri_tekuci.tekuciracun) = upper(?)";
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
                        // Reached only when no exact match exists; the user then chooses from the
                        // picker and the VO is filled later by odabranEnter.
                        this.traziSifruPartnera(novaSifra);
                    }
                }
            }
        } catch (SQLException ex) {
            // SQL errors are only printed; the VO keeps whatever partner it held before.
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
            }
        }
    }

    /**
     * Chooses the table, column and filter text the picker opens with, then opens it. Empty text
     * opens the full list by partner code. Otherwise the pattern %text% is tried against code,
     * then short name, then current account, and the first column with any hit becomes the
     * picker's search column. If none hits, the picker opens unfiltered by code.
     */
    public void traziSifruPartnera(String sifra) {
        String tabela = null;
        String polje = null;
        if (sifra.length() == 0) {
            tabela = "partneri";
            polje = "partneri_sifra";
            sifra = "";
        } else {
            PreparedStatement stmt = null;
            try {
                String query = "SELECT partneri.partneri_id,"
                        + "partneri.partneri_sifra,"
                        + "partneri.kratak_naziv,"
                        + "partneri.mesto "
                        + "FROM partneri "
                        + "WHERE partneri.partneri_sifra ~~ ?";
                stmt = conn.prepareStatement(query);
                stmt.setString(1, "%" + sifra + "%");
                ResultSet rset = stmt.executeQuery();
                if (rset.next()) {
                    tabela = "partneri";
                    polje = "partneri_sifra";
                } else {
                    query = "SELECT partneri.partneri_id,"
                            + "partneri.partneri_sifra,"
                            + "partneri.kratak_naziv,"
                            + "partneri.mesto "
                            + "FROM partneri "
                            + "WHERE partneri.kratak_naziv ~~ upper(?)";
                    stmt.close();
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, "%" + sifra + "%");
                    rset = stmt.executeQuery();
                    if (rset.next()) {
                        tabela = "partneri";
                        polje = "kratak_naziv";
                        // The filter passed to the picker is upper-cased to match the way the
                        // query just matched.
                        sifra = sifra.toUpperCase();
                    } else {
                        query = "SELECT partneri.partneri_id,"
                                + "partneri.partneri_sifra,"
                                + "partneri.kratak_naziv,"
                                + "partneri.mesto "
                                + "FROM partneri, partneri_tekuci "
                                + "WHERE partneri.partneri_id = partneri_tekuci.partneri_id "
                                + "AND partneri_tekuci.tekuciracun ~~ ?";
                        stmt.close();
                        stmt = conn.prepareStatement(query);
                        stmt.setString(1, "%" + sifra + "%");
                        rset = stmt.executeQuery();
                        if (rset.next()) {
                            tabela = "partneri_tekuci";
                            polje = "tekuciracun";
                        } else {
                            tabela = "partneri";
                            polje = "partneri_sifra";
                            // With no partial match anywhere, the filter is cleared so the picker
                            // shows all partners.
                            sifra = "";
                        }
                    }
                }
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            } finally {
                try {
                    if (stmt != null) {
                        stmt.close();
                    }
                } catch (SQLException ex) {
                }
            }
        }
        // Focus returns to the code field before the picker opens.
        frame.getPartneriSifra().requestFocus();
        // The picker gets this controller and the names of its callbacks setPrimKeySifraPartnera
        // and odabranEnter, together with the chosen filter, table and column.
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEvPdvDetaljController.class, this, null,
                "setPrimKeySifraPartnera", "odabranEnter", sifra, tabela, polje);
        // A new display is created on each call and stored in psd so that odabranEnter can close
        // this one.
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "Ažuriranje partnera");
    }

    /**
     * Callback for a partner chosen in the picker. It closes the picker first, then reloads the
     * partner by id and copies its data into the form's VO and controls. An id with no row leaves
     * the form unchanged.
     */
    public void odabranEnter(int id) {
        psd.skloniPrikazSifarnik();
        try {
            Statement stmt = conn.createStatement();
            ObrazacEvPdv08vNalogVO vo = (ObrazacEvPdv08vNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
            ResultSet rset = stmt.executeQuery("SELECT "
                    + "partneri.partneri_id,"
                    + "partneri.partneri_sifra,"
                    + "partneri.kratak_naziv,"
                    + "partneri.mesto,"
                    + "partneri.pib,"
                    + "partneri.vrsta "
                    + "FROM partneri "
                    + "WHERE partneri.partneri_id = " + id);
            if (rset.next()) {
                // The id argument is used directly; it equals column 1 because the query filters
                // on it.
                vo.setPartneriId(id);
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
        // Focus is requested later on the event thread, after the picker's closing has been
        // processed, so it lands on the partner code field.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.getPartneriSifra().requestFocus();
            }
        });
    }

    /**
     * Copies code, name, place and PIB from the form's VO into the panel controls. The lookups
     * change the VO directly, not through the inputs, so without this step the controls would
     * still show the old partner. partneriId has no control and is not copied.
     */
    private void prikaziPartnera() {
        ObrazacEvPdv08vNalogVO stavkaVO = (ObrazacEvPdv08vNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
        frame.getPartneriSifra().setValue(stavkaVO.getPartneriSifra());
        frame.getPartneriNaziv().setValue(stavkaVO.getPartneriNaziv());
        frame.getPartneriMesto().setValue(stavkaVO.getPartneriMesto());
        frame.getPartneriPib().setValue(stavkaVO.getPartneriPib());
    }
}
