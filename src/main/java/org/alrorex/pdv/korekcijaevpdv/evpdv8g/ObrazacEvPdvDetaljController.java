/*
 * Backs a Swing form for one obrazac_evpdv08g record as an OpenSwing FormController. loadData
 * reads the row whose id the panel reports, adds partner, subjekt, document and objekt details,
 * and puts it all into an ObrazacEvPdv08gNalogVO. updateRecord and deleteRecord write changes back
 * by obrazac_evpdv_id and commit them. Typing in the partner code field starts a lookup chain:
 * validateControl passes the text to unesenaSifraPartnera, which tries exact matches first. If
 * none match, traziSifruPartnera opens a partner picker, which calls odabranEnter with the chosen
 * id. All methods share one JDBC connection, and the picker holder psd must be set by
 * traziSifruPartnera before odabranEnter runs.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv8g;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv08gNalogVO;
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
 * Every database method here uses the single conn field and calls commit itself after writing.
 */
public class ObrazacEvPdvDetaljController extends FormController {
    // deklarisati frame i okno...
    private ObrazacEvPdvPanel frame = null;
    /**
     * The connection is fetched once, when the controller is constructed, and every query and
     * update in this class reuses it.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Holds the id of the record most recently loaded, copied from the panel at the start of each
     * loadData call.
     */
    private int pk = 0; // primary key
    private int preDeleteN = 0;
    /**
     * Set by traziSifruPartnera when the partner picker opens; odabranEnter uses it to close that
     * picker again.
     */
    private PrikazSifarnikaDokument psd;

    public ObrazacEvPdvDetaljController(ObrazacEvPdvPanel frame) {
        this.frame = frame;
    }

    @Override
    public Response loadData(Class valueObjectClass) {
        Statement stmt = null;
        try {
                // The id comes from the panel on every load, so reloading after the panel changes
                // its id shows the new record.
                pk = frame.getIdKnjige();
                stmt = conn.createStatement();
                // The five tables in FROM are inner-joined, so a record whose partner, subjekt,
                // document type or document row is missing returns no row. objekti is the only
                // outer join, so a missing objekt still returns the row, with sifra_objekta and
                // naziv_objekta as null.
                String sql = "SELECT obrazac_evpdv08g.obrazac_evpdv_id,obrazac_evpdv08g.subjekti_id,obrazac_evpdv08g.partneri_id," +
                        "obrazac_evpdv08g.objekti_id,obrazac_evpdv08g.dokumenta_id,obrazac_evpdv08g.vrstadokumenta_id,obrazac_evpdv08g.datumknjizenja," +
                        "obrazac_evpdv08g.brojracuna,obrazac_evpdv08g.datumracuna,obrazac_evpdv08g.obrazac_popdv_dok_id," +
                        "obrazac_evpdv08g.kol_05_osn_visa,obrazac_evpdv08g.kol_05_osn_niza,obrazac_evpdv08g.kol_06_osn_visa,obrazac_evpdv08g.kol_06_osn_niza," +
                        "obrazac_evpdv08g.kol_07_osn_visa,obrazac_evpdv08g.kol_07_osn_niza,obrazac_evpdv08g.kol_08_osn_visa,obrazac_evpdv08g.kol_08_osn_niza," +
                        "(obrazac_evpdv08g.kol_05_osn_visa+obrazac_evpdv08g.kol_06_osn_visa+obrazac_evpdv08g.kol_07_osn_visa+obrazac_evpdv08g.kol_08_osn_visa) as kol_09_osn_visa," +
                        "(obrazac_evpdv08g.kol_05_osn_niza+obrazac_evpdv08g.kol_06_osn_niza+obrazac_evpdv08g.kol_07_osn_niza+obrazac_evpdv08g.kol_08_osn_niza) as kol_09_osn_niza," +
                        "obrazac_evpdv08g.kol_10_osn_visa,obrazac_evpdv08g.kol_10_osn_niza," +
                        "partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib," +
                        "a.sifra_objekta,a.naziv_objekta," +
                        "obrazac_evpdv08g.opis,obrazac_evpdv08g.obrazac_popdv_dok_id,obrazac_evpdv08g.nalog_pk1_pdv_id,obrazac_evpdv08g.nalog_pdv_id,obrazac_evpdv08g.nalog_blagajna_id,obrazac_evpdv08g.nalog_razgr_pdv_id,obrazac_evpdv08g.nalog_opsti_id,obrazac_evpdv08g.prijava_id," +
                        "subjekti.subjekti_sifra,subjekti.kratak_naziv,vrstadokumenta.naziv,dokumenta.broj " +
                        "FROM dokumenta, subjekti, vrstadokumenta,partneri,obrazac_evpdv08g " +
                        "LEFT OUTER JOIN " +
                        " (SELECT objekti.objekti_id, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta FROM objekti ) a " + 
                        " ON obrazac_evpdv08g.objekti_id = a.objekti_id " +
                        "WHERE obrazac_evpdv08g.partneri_id = partneri.partneri_id " +
                        "AND subjekti.subjekti_id = obrazac_evpdv08g.subjekti_id " +
                        "AND vrstadokumenta.vrstadokumenta_id = obrazac_evpdv08g.vrstadokumenta_id " +
                        "AND dokumenta.dokumenta_id = obrazac_evpdv08g.dokumenta_id " +
                        "AND obrazac_evpdv08g.obrazac_evpdv_id = " + pk;
                ResultSet rset = stmt.executeQuery(sql);
                // Only the first row is read; the WHERE clause fixes obrazac_evpdv_id, so at most
                // one row is expected.
                if (rset.next()) {
                    ObrazacEvPdv08gNalogVO vo = new ObrazacEvPdv08gNalogVO();
                    // For integer columns, JDBC getInt returns 0 when the column is SQL NULL, so
                    // ids such as objekti_id appear as 0 rather than null.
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
                    // Each amount maps SQL NULL to BigDecimal.ZERO, so the form never receives a
                    // null amount.
                    vo.setKol05OsnVisa(rset.getBigDecimal(11)==null?BigDecimal.ZERO:rset.getBigDecimal(11));
                    vo.setKol05OsnNiza(rset.getBigDecimal(12)==null?BigDecimal.ZERO:rset.getBigDecimal(12));
                    vo.setKol06OsnVisa(rset.getBigDecimal(13)==null?BigDecimal.ZERO:rset.getBigDecimal(13));
                    vo.setKol06OsnNiza(rset.getBigDecimal(14)==null?BigDecimal.ZERO:rset.getBigDecimal(14));
                    vo.setKol07OsnVisa(rset.getBigDecimal(15)==null?BigDecimal.ZERO:rset.getBigDecimal(15));
                    vo.setKol07OsnNiza(rset.getBigDecimal(16)==null?BigDecimal.ZERO:rset.getBigDecimal(16));
                    vo.setKol08OsnVisa(rset.getBigDecimal(17)==null?BigDecimal.ZERO:rset.getBigDecimal(17));
                    vo.setKol08OsnNiza(rset.getBigDecimal(18)==null?BigDecimal.ZERO:rset.getBigDecimal(18));
                    // Columns 19 and 20 are sums computed in SQL, not stored values. Example: visa
                    // values 100, 0, 50 and 0 in columns 05 to 08 give 150. If any one addend is
                    // NULL, the SQL sum is NULL and this line stores ZERO.
                    vo.setKol09OsnVisa(rset.getBigDecimal(19)==null?BigDecimal.ZERO:rset.getBigDecimal(19));
                    vo.setKol09OsnNiza(rset.getBigDecimal(20)==null?BigDecimal.ZERO:rset.getBigDecimal(20));
                    vo.setKol10OsnVisa(rset.getBigDecimal(21)==null?BigDecimal.ZERO:rset.getBigDecimal(21));
                    vo.setKol10OsnNiza(rset.getBigDecimal(22)==null?BigDecimal.ZERO:rset.getBigDecimal(22));
                    vo.setPartneriSifra(rset.getString(23));
                    vo.setPartneriNaziv(rset.getString(24));
                    vo.setPartneriMesto(rset.getString(25));
                    vo.setPartneriPib(rset.getString(26));
                    vo.setObjektiSifra(rset.getInt(27));
                    vo.setObjektiNaziv(rset.getString(28));
                    vo.setOpisKnjizenja(rset.getString(29));
                    // Column 30 reads obrazac_popdv_dok_id a second time (it is also column 10)
                    // and sets it through a different setter.
                    vo.setObrazacPopdvDokId(rset.getInt(30));
                    vo.setNalogPk1PdvId(rset.getInt(31));
                    vo.setNalogPdvId(rset.getInt(32));
                    vo.setNalogBlagajnaId(rset.getInt(33));
                    vo.setNalogRazgrPdvId(rset.getInt(34));
                    vo.setNalogOpstiId(rset.getInt(35));
                    vo.setPrijavaId(rset.getInt(36));
                    vo.setSifraSubjekta(rset.getInt(37));
                    vo.setNazivSubjekta(rset.getString(38));
                    vo.setNazivDokumenta(rset.getString(39));
                    vo.setBrojDokumenta(rset.getString(40));
                    return new VOResponse(vo);
                } else {
                    // Reached when the id matches no row or one of the inner joins drops it; the
                    // form receives an error response, not an empty object.
                    return new ErrorResponse("Ne Postoji.");
                }
            } catch (SQLException ex) {
                // A database error is returned to the form as an error response carrying the
                // driver message, not thrown.
                return new ErrorResponse(ex.getMessage());
            } finally {
                try {
                    if (stmt != null) {
                        // Close failures are ignored so that they cannot replace the response
                        // already being returned.
                        stmt.close();
                    }
                } catch (SQLException ex) {
                }
            }
    }

    /**
     * Aktivira se kada se zavrsi ucitavanje podataka.
     */
    @Override
    public void loadDataCompleted(boolean error) {
        ObrazacEvPdv08gNalogVO vo = (ObrazacEvPdv08gNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
    }

    @Override
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
                // The statement writes only the editable columns. The kol_09 values are not stored
                // because loadData derives them from columns 05 to 08. Subjekt, document and
                // document type are left as they are.
                stmt = conn.prepareStatement("update obrazac_evpdv08g set partneri_id=?,objekti_id=?,datumknjizenja=?,brojracuna=?,datumracuna=?," +
                        "kol_05_osn_visa=?,kol_05_osn_niza=?,kol_06_osn_visa=?,kol_06_osn_niza=?,kol_07_osn_visa=?,kol_07_osn_niza=?," +
                        "kol_08_osn_visa=?,kol_08_osn_niza=?,kol_10_osn_visa=?,kol_10_osn_niza=?," +
                        "opis=? where obrazac_evpdv_id = ?");
                // persistentObject is expected to be the ObrazacEvPdv08gNalogVO that loadData
                // produced, so the cast holds for this form.
                ObrazacEvPdv08gNalogVO vo = (ObrazacEvPdv08gNalogVO) persistentObject;
                stmt.setInt(1, vo.getPartneriId());
                stmt.setInt(2, vo.getObjektiId());
                stmt.setDate(3, vo.getDatumKnjizenja());
                stmt.setString(4, vo.getBrojRacuna());
                stmt.setDate(5, vo.getDatumRacuna());
                // A cleared amount field (null) is stored as zero, matching how loadData maps NULL
                // to ZERO on the way back.
                stmt.setBigDecimal(6, vo.getKol05OsnVisa()==null?BigDecimal.ZERO:vo.getKol05OsnVisa());
                stmt.setBigDecimal(7, vo.getKol05OsnNiza()==null?BigDecimal.ZERO:vo.getKol05OsnNiza());
                stmt.setBigDecimal(8, vo.getKol06OsnVisa()==null?BigDecimal.ZERO:vo.getKol06OsnVisa());
                stmt.setBigDecimal(9, vo.getKol06OsnNiza()==null?BigDecimal.ZERO:vo.getKol06OsnNiza());
                stmt.setBigDecimal(10, vo.getKol07OsnVisa()==null?BigDecimal.ZERO:vo.getKol07OsnVisa());
                stmt.setBigDecimal(11, vo.getKol07OsnNiza()==null?BigDecimal.ZERO:vo.getKol07OsnNiza());
                stmt.setBigDecimal(12, vo.getKol08OsnVisa()==null?BigDecimal.ZERO:vo.getKol08OsnVisa());
                stmt.setBigDecimal(13, vo.getKol08OsnNiza()==null?BigDecimal.ZERO:vo.getKol08OsnNiza());
                stmt.setBigDecimal(14, vo.getKol10OsnVisa()==null?BigDecimal.ZERO:vo.getKol10OsnVisa());
                stmt.setBigDecimal(15, vo.getKol10OsnNiza()==null?BigDecimal.ZERO:vo.getKol10OsnNiza());
                stmt.setString(16, vo.getOpisKnjizenja());
                // The row is chosen by the id held in the value object, not by the pk field.
                stmt.setInt(17,vo.getObrazacEvPdvId());
                stmt.execute();
                conn.commit();
                // The same value object is returned, so the form keeps showing exactly what was
                // written.
                return new VOResponse(vo);
            } catch (SQLException ex) {
                return new ErrorResponse(ex.getMessage());
            } finally {
                try {
                    if (stmt != null) {
                        stmt.close();
                    }
                    // The update is committed in the try before the response. This commit sits in
                    // finally, so it runs after the statement is closed on both the success and the
                    // SQLException path. Exceptions from close or this commit are ignored.
                    conn.commit();
                } catch (SQLException ex) {
                }
            }
    }

    @Override
    public boolean beforeEditData(Form form) {
        // Always allows editing, with no extra check before the form switches mode.
        return true;
    }

    @Override
    public boolean beforeDeleteData(Form form) {
            // Always allows deletion; no confirmation is asked at this point.
            return true;
    }

    @Override
    public void afterEditData() {
    }

    @Override
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        // Only partneriSifra receives special handling. Any other attribute passes with true.
        if (attributeName.equals("partneriSifra")) {
            String novaVrednost = (String) newValue;
            // A non-empty entry starts the lookup, which writes the partner into the value object
            // and form fields itself. Both branches report false for this attribute.
            if (novaVrednost != null && novaVrednost.length() != 0) {
                unesenaSifraPartnera((String) oldValue, (String) newValue);
                return false;
            } else {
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
            // Deletes by the id in the value object passed in, and commits right away.
            stmt = conn.prepareStatement("delete from obrazac_evpdv08g where obrazac_evpdv_id =?");
            ObrazacEvPdv08gNalogVO vo = (ObrazacEvPdv08gNalogVO) persistentObject;
            stmt.setInt(1, vo.getObrazacEvPdvId());
            stmt.execute();
            conn.commit();
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                }
            });
            return new VOResponse(vo);
        } catch (SQLException ex) {
            // As in updateRecord, a database error becomes an error response, and the finally
            // block still closes the statement.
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
        // An empty value object replaces the deleted one, and pull pushes those blank values into
        // the form controls.
        frame.getFormKnjiga().getVOModel().setValueObject(new ObrazacEvPdv08gNalogVO() );
        frame.getFormKnjiga().pull();
        OptionPane.showMessageDialog(frame.getFormKnjiga(), "Obrisali ste stavku, osve\u017eite obrazac\nDugme(Tablica) broj 1 !!!\n",
                                "Ais (poruka)", JOptionPane.INFORMATION_MESSAGE);
        // The form is set to read-only so the blank, deleted record cannot be edited or saved.
        frame.getFormKnjiga().setMode(Consts.READONLY); 
    }

    /**
     * Returns the current moment as java.sql.Date, built from the millisecond time of a new
     * java.util.Date.
     */
    public static java.sql.Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }

    /**
     * Its name is passed as a string to PartneriSkracenoFrame in traziSifruPartnera, together with
     * odabranEnter; the body is empty.
     */
    public void setPrimKeySifraPartnera(int iD) {
        
    }
    public void unesenaSifraPartnera(String staraSifra, String novaSifra) {
        // Vrednost upisana u polje sifre obuhvata vise opcija:
        // 1. upisana je puna sifra partnera;
        // 2. upisan je kratak naziv partnera;
        // 3. upisan je tekuci racun partnera;
        // 4. upisan je deo sifre
        String query = "";
        // The lookup fills the value object currently held by the form, so the match becomes part
        // of the record being edited.
        ObrazacEvPdv08gNalogVO stavkaVO = (ObrazacEvPdv08gNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
        PreparedStatement stmt = null;
        try {
            // The first pass compares the whole entry with the partner code, ignoring case through
            // upper on both sides. Example: typing abc finds code ABC.
            query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta " +
                    "FROM partneri " +
                    "WHERE upper(partneri.partneri_sifra) = upper(?)";
            stmt = conn.prepareStatement(query);
            stmt.setString(1, novaSifra);
            ResultSet rset = stmt.executeQuery();
            // Only the first matching row is used; later matches are ignored.
            if (rset.next()) { // Nadjen partner sa tako definisanom sifrom ...
                // upisati podatke o partneru u stavku
                // i pokazati upisane vrednosti na gui.
                stavkaVO.setPartneriId(rset.getInt(1));
                stavkaVO.setPartneriSifra(rset.getString(2));
                stavkaVO.setPartneriNaziv(rset.getString(3));
                stavkaVO.setPartneriMesto(rset.getString(4));
                stavkaVO.setPartneriPib(rset.getString(5));
                prikaziPartnera();
            } else {
                // The second pass compares the whole entry with kratak_naziv, again ignoring case.
                query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta " +
                        "FROM partneri " +
                        "WHERE upper(partneri.kratak_naziv) = upper(?)";
                // The previous statement is closed before the variable is reassigned, so only the
                // last statement is left for the finally block to close.
                stmt.close();
                stmt = conn.prepareStatement(query);
                stmt.setString(1, novaSifra);
                rset = stmt.executeQuery();
                if (rset.next()) { // Nadjen partner sa tako definisanim nazivom ...
                                 // upisati podatke o partneru u stavku
                                 // i pokazati upisane vrednosti na gui.
                    stavkaVO.setPartneriId(rset.getInt(1));
                    stavkaVO.setPartneriSifra(rset.getString(2));
                    stavkaVO.setPartneriNaziv(rset.getString(3));
                    stavkaVO.setPartneriMesto(rset.getString(4));
                    stavkaVO.setPartneriPib(rset.getString(5));
                    prikaziPartnera();
                } else {
                    // Treci uslov je uslovljen da je zadat tekuci racun
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta " +
                            "FROM partneri, partneri_tekuci " +
                                "WHERE partneri.partneri_id = partneri_tekuci.partneri_id " +
                                "AND upper(partneri_tekuci.tekuciracun) = upper(?)";
                    stmt.close();
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, novaSifra);
                    rset = stmt.executeQuery();
                    if (rset.next()) { // Nadjen partner sa tako definisanim tekucim racunom ...
                                     // upisati podatke o partneru u stavku
                                     // i pokazati upisane vrednosti na gui.
                        stavkaVO.setPartneriId(rset.getInt(1));
                        stavkaVO.setPartneriSifra(rset.getString(2));
                        stavkaVO.setPartneriNaziv(rset.getString(3));
                        stavkaVO.setPartneriMesto(rset.getString(4));
                        stavkaVO.setPartneriPib(rset.getString(5));
                        prikaziPartnera();
                    } else {
                       // No exact match in any of the three places, so the entry is handed to the
                       // partner picker for a partial search.
                       traziSifruPartnera(novaSifra);
                    }
                }
            }
        } catch (SQLException ex) {
            // Database errors are only logged; the form keeps whatever partner data it held before
            // the lookup started.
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

    public void traziSifruPartnera(String sifra) {
        String query = "";
        String tabela = null;
        String polje = null;
        // An empty entry skips the queries and opens the picker on the partner code column with no
        // filter.
        if (sifra.length() == 0) {
            tabela = "partneri";
            polje = "partneri_sifra";
            sifra = "";
        } else {
            PreparedStatement stmt = null;
            try {
                // Da li postoji partner u tabeli partneri sa upisanom sifrom
                query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto " +
                        "FROM partneri " +
                        "WHERE partneri.partneri_sifra ~~ ?";
                stmt = conn.prepareStatement(query);
                stmt.setString(1, "%" + sifra + "%");
                ResultSet rset = stmt.executeQuery();
                // At least one code contains the entry, so the picker opens on partner codes
                // filtered by the entry.
                if (rset.next()){ //Vrednost koja se trazi je sadrzana u delu postojece sifre partnera.
                    tabela = "partneri";
                    polje = "partneri_sifra";
                } else {
                    // Da li postoji partner u tabeli partneri koji u svom nazivu ima upisani tekst???
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto " +
                            "FROM partneri " +
                            "WHERE partneri.kratak_naziv ~~ upper(?)";
                    stmt.close();
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, "%" + sifra + "%");
                    rset = stmt.executeQuery();
                    if (rset.next()){
                        tabela = "partneri";
                        polje = "kratak_naziv";
                        // The filter sent to the picker is upper-cased to agree with the match
                        // just made. Example: ab found inside name XABY is sent as AB.
                        sifra = sifra.toUpperCase();
                    } else {
                        // Da li postoji nesto u partneri_tekuci?
                        query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto " +
                                "FROM partneri, partneri_tekuci " +
                                    "WHERE partneri.partneri_id = partneri_tekuci.partneri_id " +
                                    "AND partneri_tekuci.tekuciracun ~~ ?";
                        stmt.close();
                        stmt = conn.prepareStatement(query);
                        stmt.setString(1, "%" + sifra + "%");
                        rset = stmt.executeQuery();
                        if (rset.next()){
                            tabela = "partneri_tekuci";
                            polje = "tekuciracun";
                        } else {
                            // Nothing matched in codes, names or account numbers, so the filter is
                            // cleared and the picker shows partners unfiltered by code.
                            tabela = "partneri";
                            polje = "partneri_sifra";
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
        // Precizirani kriterijumi za pretragu se salju u frejm sifarnika.
        }
        // TRAZIM FOKUS
        frame.getPartneriSifra().requestFocus();
        // The picker gets this controller and two method names as strings. By its use in
        // odabranEnter, the picker reports the selected id through odabranEnter; the sifra, tabela
        // and polje chosen above set its initial filter.
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEvPdvDetaljController.class,this, null, "setPrimKeySifraPartnera", "odabranEnter", sifra,tabela,polje);
        // A new holder is created and stored in psd on every search, so odabranEnter closes the
        // picker that was opened most recently.
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "A\u017euriranje partnera");
    }
    public void odabranEnter(int iD) {
        // The picker is closed first, before the lookup. This needs psd to be set, so
        // traziSifruPartnera must have run before this method is called.
        psd.skloniPrikazSifarnik();
        Statement stmt;
        try {
            stmt = conn.createStatement();
            ObrazacEvPdv08gNalogVO vo = (ObrazacEvPdv08gNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
            // Loads the chosen partner by id. If no row exists, the value object and fields stay
            // unchanged, but the picker is still closed.
            ResultSet rset = stmt.executeQuery("SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta " +
                    "FROM partneri " +
                    "WHERE partneri.partneri_id = " + iD);
            if (rset.next()) {
                // partneriId is taken from the argument, not from column 1; the two are equal
                // because the query filters on that id.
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
            // Errors are logged only; the focus request below still runs.
            Exceptions.printStackTrace(ex);
        }
        // Focus is requested through invokeLater, so it runs after the current event has finished
        // and the picker has been removed.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                frame.getPartneriSifra().requestFocus();
            }
        });
    }
    /**
     * Copies the partner code, name, place and tax number from the form's value object into the
     * visible controls. partneriId has no control and is only stored in the object.
     */
    private void prikaziPartnera() {
        ObrazacEvPdv08gNalogVO stavkaVO = (ObrazacEvPdv08gNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
        frame.getPartneriSifra().setValue(stavkaVO.getPartneriSifra());
        frame.getPartneriNaziv().setValue(stavkaVO.getPartneriNaziv());
        frame.getPartneriMesto().setValue(stavkaVO.getPartneriMesto());
        frame.getPartneriPib().setValue(stavkaVO.getPartneriPib());
    }
}
