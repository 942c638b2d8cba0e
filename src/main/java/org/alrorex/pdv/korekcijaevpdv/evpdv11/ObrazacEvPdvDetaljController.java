/*
 * Backs a single-record form for one obrazac_evpdv11 row. loadData reads the row whose id the
 * panel supplies and fills an ObrazacEvPdv11NalogVO, while updateRecord and deleteRecord write it
 * back or remove it by obrazac_evpdv_id and commit on the connection the class holds. Typing a
 * partner code runs a lookup chain: exact matches are tried first, then partial matches choose how
 * a PartneriSkracenoFrame picker opens. The picker's choice comes back through odabranEnter, which
 * fills the partner data into the form. The psd field links the two steps, so traziSifruPartnera
 * must open the picker before odabranEnter can close it.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv11;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv11NalogVO;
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
    /**
     * The panel this controller serves. It supplies the record id, the form with its value object,
     * and the partner controls that prikaziPartnera writes into.
     */
    private ObrazacEvPdvPanel frame = null;
    
    /**
     * One connection is taken when the controller is built and shared by every method. Changes
     * become permanent only through the explicit conn.commit calls in updateRecord and
     * deleteRecord.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Id of the record to load, refreshed from frame.getIdKnjige at the start of each loadData.
     */
    private int pk = 0;
    private int preDeleteN = 0;
    /**
     * Picker display opened by traziSifruPartnera and closed by odabranEnter, so it is non-null
     * only after a picker has been shown.
     */
    private PrikazSifarnikaDokument psd;
    
    public ObrazacEvPdvDetaljController(ObrazacEvPdvPanel frame) {
        this.frame = frame;
    }
    
    /**
     * Partners, subjects, document types and documents are inner-joined, so a row missing any of
     * them is reported as not found. Objekti is left-joined, so a row without an object still
     * loads.
     */
    public Response loadData(Class valueObjectClass) {
        Statement stmt = null;
        try {
            pk = frame.getIdKnjige();
            stmt = conn.createStatement();
            // Result columns are read by position below, so reordering this select list requires
            // renumbering every getter. Columns 10 and 21 are both obrazac_popdv_dok_id.
            String sql = "SELECT obrazac_evpdv11.obrazac_evpdv_id,obrazac_evpdv11.subjekti_id,obrazac_evpdv11.partneri_id,obrazac_evpdv11.objekti_id,obrazac_evpdv11.dokumenta_id,obrazac_evpdv11.vrstadokumenta_id,obrazac_evpdv11.datumknjizenja,obrazac_evpdv11.brojracuna,obrazac_evpdv11.datumracuna,obrazac_evpdv11.obrazac_popdv_dok_id,obrazac_evpdv11.kol_05,obrazac_evpdv11.kol_06,obrazac_evpdv11.kol_07,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,a.sifra_objekta,a.naziv_objekta,obrazac_evpdv11.opis,obrazac_evpdv11.obrazac_popdv_dok_id,obrazac_evpdv11.nalog_pk1_pdv_id,obrazac_evpdv11.nalog_pdv_id,obrazac_evpdv11.nalog_blagajna_id,obrazac_evpdv11.nalog_razgr_pdv_id,obrazac_evpdv11.nalog_opsti_id,obrazac_evpdv11.prijava_id,subjekti.subjekti_sifra,subjekti.kratak_naziv,vrstadokumenta.naziv,dokumenta.broj FROM dokumenta, subjekti, vrstadokumenta,partneri,obrazac_evpdv11 LEFT OUTER JOIN  (SELECT objekti.objekti_id, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta FROM objekti ) a ON obrazac_evpdv11.objekti_id = a.objekti_id WHERE obrazac_evpdv11.partneri_id = partneri.partneri_id AND subjekti.subjekti_id = obrazac_evpdv11.subjekti_id AND vrstadokumenta.vrstadokumenta_id = obrazac_evpdv11.vrstadokumenta_id AND dokumenta.dokumenta_id = obrazac_evpdv11.dokumenta_id AND obrazac_evpdv11.obrazac_evpdv_id = " + pk;
            ResultSet rset = stmt.executeQuery(sql);
            if (rset.next()) {
                ObrazacEvPdv11NalogVO vo = new ObrazacEvPdv11NalogVO();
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
                // Null amounts become zero, so the form shows 0 instead of an empty field. The
                // update writes the same default back.
                vo.setKol05((rset.getBigDecimal(11)==null? BigDecimal.ZERO:rset.getBigDecimal(11)));
                vo.setKol06((rset.getBigDecimal(12)==null? BigDecimal.ZERO:rset.getBigDecimal(12)));
                vo.setKol07((rset.getBigDecimal(13)==null? BigDecimal.ZERO:rset.getBigDecimal(13)));
                vo.setPartneriSifra(rset.getString(14));
                vo.setPartneriNaziv(rset.getString(15));
                vo.setPartneriMesto(rset.getString(16));
                vo.setPartneriPib(rset.getString(17));
                // With no matching object the left join yields NULL, which JDBC getInt reads as 0.
                // The same applies to the other integer ids read here.
                vo.setObjektiSifra(rset.getInt(18));
                vo.setObjektiNaziv(rset.getString(19));
                vo.setOpisKnjizenja(rset.getString(20));
                vo.setObrazacPopdvDokId(rset.getInt(21));
                vo.setNalogPk1PdvId(rset.getInt(22));
                vo.setNalogPdvId(rset.getInt(23));
                vo.setNalogBlagajnaId(rset.getInt(24));
                vo.setNalogRazgrPdvId(rset.getInt(25));
                vo.setNalogOpstiId(rset.getInt(26));
                vo.setPrijavaId(rset.getInt(27));
                vo.setSifraSubjekta(rset.getInt(28));
                vo.setNazivSubjekta(rset.getString(29));
                vo.setNazivDokumenta(rset.getString(30));
                vo.setBrojDokumenta(rset.getString(31));
                
                return new VOResponse(vo);
            } else {
                return new ErrorResponse("Ne Postoji.");
            }
        } catch (SQLException ex) {
            // SQL failures are returned to the form as an error response with the driver's
            // message, not thrown.
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt!=null) stmt.close();
            } catch (SQLException sqlException) {}
        }
    }
    
    public void loadDataCompleted(boolean error) {
        ObrazacEvPdv11NalogVO vo = (ObrazacEvPdv11NalogVO)frame.getFormKnjiga().getVOModel().getValueObject();
    }
    
    /**
     * Only partner, object, the two dates, invoice number, the three amounts and the description
     * are written. Subject, document, document type, order ids and prijava_id keep their stored
     * values.
     */
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt=conn.prepareStatement("update obrazac_evpdv11 set partneri_id=?,objekti_id=?,datumknjizenja=?,brojracuna=?,datumracuna=?,kol_05=?,kol_06=?,kol_07=?,opis=? where obrazac_evpdv_id = ?");
            ObrazacEvPdv11NalogVO vo = (ObrazacEvPdv11NalogVO)persistentObject;            
            stmt.setInt(1, vo.getPartneriId());
            stmt.setInt(2, vo.getObjektiId());
            stmt.setDate(3, vo.getDatumKnjizenja());
            stmt.setString(4, vo.getBrojRacuna());
            stmt.setDate(5, vo.getDatumRacuna());
            stmt.setBigDecimal(6, (vo.getKol05()==null? BigDecimal.ZERO:vo.getKol05()));
            stmt.setBigDecimal(7, (vo.getKol06()==null? BigDecimal.ZERO:vo.getKol06()));
            stmt.setBigDecimal(8, (vo.getKol07()==null? BigDecimal.ZERO:vo.getKol07()));
            stmt.setString(9, vo.getOpisKnjizenja());
            // The key comes from the edited value object, not from pk, so the row updated is the
            // one that object was loaded from.
            stmt.setInt(10, vo.getObrazacEvPdvId());
            stmt.execute();
            conn.commit();

            return new VOResponse(vo);
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt!=null) stmt.close();
                conn.commit();
            } catch (SQLException sqlException) {}
        }
    }
    
    /**
     * Returning true lets editing start with no extra checks. beforeDeleteData below does the same
     * for deletion.
     */
    public boolean beforeEditData(Form form) {
        return true;
    }
    
    public boolean beforeDeleteData(Form form) {
        return true;
    }
    
    public void afterEditData() {
    }
    
    /**
     * For partneriSifra, an empty value is refused. Any other value starts the lookup and then
     * returns false, so the form does not keep the raw typed text; the lookup writes the resolved
     * partner into the value object and controls itself. All other attributes are accepted
     * unchanged.
     */
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        if (attributeName.equals("partneriSifra")) {
            String novaVrednost = (String)newValue;
            if (novaVrednost == null || novaVrednost.length() == 0) {return false;}
            unesenaSifraPartnera((String)oldValue,(String)newValue);
            return false;
        }
        return true;
    }
    
    /**
     * Deletes the single row keyed by the value object's id and commits. The form is then reset by
     * afterDeleteData.
     */
    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt=conn.prepareStatement("delete from obrazac_evpdv11 where obrazac_evpdv_id =?");
            ObrazacEvPdv11NalogVO vo = (ObrazacEvPdv11NalogVO)persistentObject;
            stmt.setInt(1,vo.getObrazacEvPdvId());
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
                if (stmt!=null) stmt.close();
                conn.commit();
            } catch (SQLException sqlException) {}
        }
    }
    
    /**
     * Replaces the model with an empty value object, and pull copies that empty state into the
     * controls. The user is then told to refresh the form before it returns to read-only mode.
     */
    public void afterDeleteData() {
        frame.getFormKnjiga().getVOModel().setValueObject(new ObrazacEvPdv11NalogVO());
        frame.getFormKnjiga().pull();
        OptionPane.showMessageDialog(frame.getFormKnjiga(), "Obrisali ste stavku, osve\u017eite obrazac\nDugme(Tablica) broj 1 !!!\n", "Ais (poruka)",
          JOptionPane.INFORMATION_MESSAGE);
        // back to read-only mode
        frame.getFormKnjiga().setMode(Consts.READONLY);
    }

    /**
     * Builds a java.sql.Date from the current time in milliseconds. The time-of-day part stays
     * inside that millisecond value.
     */
    public static Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }
    
    /**
     * Passed by name to PartneriSkracenoFrame as one of its callbacks. Its body is empty.
     */
    public void setPrimKeySifraPartnera(int ID) {}
    
    // Looks the partner up by code, then by short name, then by bank account; otherwise opens the picker.
    public void unesenaSifraPartnera(String staraSifra, String novaSifra){
        // Each lookup fills the value object the form currently shows, and only the first returned
        // row is used. All three comparisons apply upper() to both sides, so letter case does not
        // matter. For example, "abc" matches a partner whose code is "ABC".
        ObrazacEvPdv11NalogVO stavkaVO = (ObrazacEvPdv11NalogVO)frame.getFormKnjiga().getVOModel().getValueObject();
        PreparedStatement stmt = null;
        try {
            String query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE upper(partneri.partneri_sifra) = upper(?)";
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
                query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE upper(partneri.kratak_naziv) = upper(?)";
                // The previous statement is closed before the variable is reused. The finally
                // block can only close whichever statement it holds last.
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
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri, partneri_tekuci WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND upper(partneri_tekuci.tekuciracun) = upper(?)";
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
                        // No exact code, name or account match was found, so the text goes on to
                        // the partial search and the picker.
                        traziSifruPartnera(novaSifra);
                    }
                }
            }
        } catch (SQLException ex) {
            // On a database error the failure is logged and no picker opens, so the partner fields
            // keep their previous values.
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (stmt!=null) stmt.close();
            } catch (SQLException sqlException) {}
        }
    }

    /**
     * Chooses the table, column and starting filter for the picker. An empty string opens it
     * unfiltered on partner codes. Otherwise `~~` (PostgreSQL LIKE) with %text% is tried on code,
     * then short name, then bank account, and the first search returning any row decides the
     * picker column. For example, "123" with no code or name containing it but an account that
     * does gives partneri_tekuci / tekuciracun with filter "123". The call from
     * unesenaSifraPartnera always passes non-empty text.
     */
    public void traziSifruPartnera(String sifra) {
        String tabela = null;
        String polje = null;
        if (sifra.length()==0) {
            tabela = "partneri";
            polje = "partneri_sifra";
            sifra = "";
        } else {
            PreparedStatement stmt = null;
            try {
                String query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri WHERE partneri.partneri_sifra ~~ ?";
                stmt = conn.prepareStatement(query);
                stmt.setString(1, "%" + sifra + "%");
                ResultSet rset = stmt.executeQuery();
                if (rset.next()) {
                    tabela = "partneri";
                    polje = "partneri_sifra";
                } else {
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri WHERE partneri.kratak_naziv ~~ upper(?)";
                    stmt.close();
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, "%" + sifra + "%");
                    rset = stmt.executeQuery();
                    if (rset.next()) {
                        tabela = "partneri";
                        polje = "kratak_naziv";
                        sifra = sifra.toUpperCase();
                    } else {
                        query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri, partneri_tekuci WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND partneri_tekuci.tekuciracun ~~ ?";
                        stmt.close();
                        stmt = conn.prepareStatement(query);
                        stmt.setString(1, "%" + sifra + "%");
                        rset = stmt.executeQuery();
                        if (rset.next()) {
                            tabela = "partneri_tekuci";
                            polje = "tekuciracun";
                        } else {
                            // Nothing partially matches, so the filter is cleared and the picker
                            // lists all partners by code.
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
                    if (stmt!=null) stmt.close();
                } catch (SQLException sqlException) {}
            }
        }
        // Focus goes back to the code field before the picker is shown.
        frame.getPartneriSifra().requestFocus();
        // The picker receives this controller and the names of its callback methods. odabranEnter,
        // given the chosen partner id, is the one that updates the form.
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEvPdvDetaljController.class, this, null, "setPrimKeySifraPartnera","odabranEnter",sifra,tabela,polje);
        // A new display object is stored each time, so odabranEnter closes the picker most
        // recently opened.
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "A\u017euriranje partnera");
    }

    /**
     * Closes the picker first, then reloads the chosen partner by id. If the id matches no row,
     * the value object and fields stay unchanged.
     */
    public void odabranEnter(int ID) {
        psd.skloniPrikazSifarnik();
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            ObrazacEvPdv11NalogVO vo = (ObrazacEvPdv11NalogVO)frame.getFormKnjiga().getVOModel().getValueObject();
            ResultSet rset = stmt.executeQuery("SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE partneri.partneri_id = " + ID);
            if (rset.next()) {
                // The id is taken from the parameter, which the query has just confirmed exists as
                // partneri_id.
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
        } finally {
            try {
                if (stmt!=null) stmt.close();
            } catch (SQLException sqlException) {}
        }
        // Refocusing is queued on the event thread so it runs after events already pending, such
        // as those from closing the picker.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.getPartneriSifra().requestFocus();
            }
        });
    }

    /**
     * Copies code, name, place and PIB from the value object straight into the panel's controls.
     * This is needed because validateControl returns false, so the form does not apply the change
     * to these fields itself.
     */
    private void prikaziPartnera() {
        ObrazacEvPdv11NalogVO stavkaVO = (ObrazacEvPdv11NalogVO)frame.getFormKnjiga().getVOModel().getValueObject();
        frame.getPartneriSifra().setValue(stavkaVO.getPartneriSifra());
        frame.getPartneriNaziv().setValue(stavkaVO.getPartneriNaziv());
        frame.getPartneriMesto().setValue(stavkaVO.getPartneriMesto());
        frame.getPartneriPib().setValue(stavkaVO.getPartneriPib());
    }
}
