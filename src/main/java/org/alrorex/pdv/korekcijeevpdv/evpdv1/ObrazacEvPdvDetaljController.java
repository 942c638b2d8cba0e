/*
 * Backs a detail form for one row of obrazac_evpdv1: it loads the row joined with its partner,
 * subject, document type, document and optional object, writes edits back, deletes it, and turns
 * typed partner text into partner fields. The form framework calls loadData once the panel
 * supplies the row id through getIdKnjige, and calls updateRecord or deleteRecord on save or
 * delete; afterDeleteData then clears the form. Partner lookup starts in validateControl, which
 * hands the typed text to unesenaSifraPartnera. Exact matches fill the form's value object
 * directly; otherwise traziSifruPartnera opens a partner picker whose choice comes back through
 * odabranEnter. All database work shares one connection taken when the controller is built.
 */
package org.alrorex.pdv.korekcijeevpdv.evpdv1;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv1NalogVO;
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

public class ObrazacEvPdvDetaljController extends FormController{

    /**
     * The owning panel, which supplies the row id, the form and the four partner input fields that
     * the lookup methods write into.
     */
    private ObrazacEvPdvPanel frame = null;
    /**
     * Shared by every query in this controller and never closed here; update and delete commit on
     * it explicitly.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Id of the current row, read again from the panel on every loadData and used only in that
     * query's WHERE clause.
     */
    private int pk = 0;
    private int preDeleteN = 0;
    
    
    /**
     * The picker window opened by traziSifruPartnera, kept so odabranEnter can close it; it is
     * null until a picker has been shown.
     */
    private PrikazSifarnikaDokument psd;
    
 

    public ObrazacEvPdvDetaljController(ObrazacEvPdvPanel frame) {
        this.frame = frame;
    }

    @Override
    public Response loadData(Class valueObjectClass) {
        Statement stmt = null;
        try {

            // Reading the id here rather than in the constructor lets the same controller reload
            // whichever row the panel currently points at.
            pk = frame.getIdKnjige();

            stmt = conn.createStatement();
            // Inner joins mean a row whose partner, subject, document type or document is missing
            // returns nothing and yields "Ne Postoji."; objekti is outer-joined, so a row with no
            // object still loads. kol_09 is computed here as the sum of kol_05 to kol_08, e.g. 100
            // + 20 + 0 + 5 gives 125, but if any of the four is NULL the SQL sum is NULL and
            // becomes zero below.
            String sql = "SELECT obrazac_evpdv1.obrazac_evpdv_id,obrazac_evpdv1.subjekti_id,obrazac_evpdv1.partneri_id,obrazac_evpdv1.objekti_id,"
                    + "obrazac_evpdv1.dokumenta_id,obrazac_evpdv1.vrstadokumenta_id,obrazac_evpdv1.datumknjizenja,obrazac_evpdv1.brojracuna,"
                    + "obrazac_evpdv1.datumracuna,obrazac_evpdv1.obrazac_popdv_dok_id,obrazac_evpdv1.kol_05,obrazac_evpdv1.kol_06,obrazac_evpdv1.kol_07,"
                    + "obrazac_evpdv1.kol_08,(obrazac_evpdv1.kol_05+obrazac_evpdv1.kol_06+obrazac_evpdv1.kol_07+obrazac_evpdv1.kol_08) as kol_09,"
                    + "obrazac_evpdv1.kol_10,obrazac_evpdv1.kol_11,"
                    + "partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,"
                    + "a.sifra_objekta,a.naziv_objekta,"
                    + "obrazac_evpdv1.opis,"
                    + "obrazac_evpdv1.obrazac_popdv_dok_id,obrazac_evpdv1.nalog_pk1_pdv_id,obrazac_evpdv1.nalog_pdv_id,"
                    + "obrazac_evpdv1.nalog_blagajna_id,obrazac_evpdv1.nalog_razgr_pdv_id,obrazac_evpdv1.nalog_opsti_id,"
                    + "obrazac_evpdv1.prijava_id,"
                    + "subjekti.subjekti_sifra,subjekti.kratak_naziv,vrstadokumenta.naziv,dokumenta.broj "
                    + "FROM dokumenta, subjekti, vrstadokumenta,partneri,obrazac_evpdv1 "
                    + "LEFT OUTER JOIN  (SELECT objekti.objekti_id, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta "
                    + "FROM objekti ) a ON obrazac_evpdv1.objekti_id = a.objekti_id "
                    + "WHERE obrazac_evpdv1.partneri_id = partneri.partneri_id "
                    + "AND subjekti.subjekti_id = obrazac_evpdv1.subjekti_id AND vrstadokumenta.vrstadokumenta_id = obrazac_evpdv1.vrstadokumenta_id "
                    + "AND dokumenta.dokumenta_id = obrazac_evpdv1.dokumenta_id "
                    + "AND obrazac_evpdv1.obrazac_evpdv_id = " + pk;
            
            // Closing the statement in finally also closes this result set, on both the success
            // and the error path.
            ResultSet rset = stmt.executeQuery(sql);

            // Only the first matching row is read.
            if (rset.next()) {
                ObrazacEvPdv1NalogVO vo = new ObrazacEvPdv1NalogVO();

                // Indices follow the select list one to one, so adding or reordering a selected
                // column shifts every later index. getInt returns 0 for a SQL NULL, so absent ids
                // arrive as 0. obrazac_popdv_dok_id is selected twice, at positions 10 and 25, and
                // each copy feeds its own setter.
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
                // NULL amounts become zero so the form always holds a number; the loaded kol_09
                // goes through the same rule.
                vo.setKol05(rset.getBigDecimal(11) == null ? BigDecimal.ZERO:rset.getBigDecimal(11));
                vo.setKol06(rset.getBigDecimal(12) == null ? BigDecimal.ZERO:rset.getBigDecimal(12));
                vo.setKol07(rset.getBigDecimal(13) == null ? BigDecimal.ZERO:rset.getBigDecimal(13));
                vo.setKol08(rset.getBigDecimal(14) == null ? BigDecimal.ZERO:rset.getBigDecimal(14));
                vo.setKol09(rset.getBigDecimal(15) == null ? BigDecimal.ZERO:rset.getBigDecimal(15));
                vo.setKol10(rset.getBigDecimal(16) == null ? BigDecimal.ZERO:rset.getBigDecimal(16));
                vo.setKol11(rset.getBigDecimal(17) == null ? BigDecimal.ZERO:rset.getBigDecimal(17));
                vo.setPartneriSifra(rset.getString(18));
                vo.setPartneriNaziv(rset.getString(19));
                vo.setPartneriMesto(rset.getString(20));
                vo.setPartneriPib(rset.getString(21));    
                // For a row without an object the outer join gives NULL here, which getInt turns
                // into 0.
                vo.setObjektiSifra(rset.getInt(22));
                vo.setObjektiNaziv(rset.getString(23));
                vo.setOpisKnjizenja(rset.getString(24));
                vo.setObrazacPopdvDokId(rset.getInt(25));
                vo.setNalogPk1PdvId(rset.getInt(26));
                vo.setNalogPdvId(rset.getInt(27));
                vo.setNalogBlagajnaId(rset.getInt(28));
                vo.setNalogRazgrPdvId(rset.getInt(29));
                vo.setNalogOpstiId(rset.getInt(30));
                vo.setPrijavaId(rset.getInt(31));
                
                // Positions 32 to 35 come from subjekti, vrstadokumenta and dokumenta.
                vo.setSifraSubjekta(rset.getInt(32));
                vo.setNazivSubjekta(rset.getString(33));
                vo.setNazivDokumenta(rset.getString(34));
                vo.setBrojDokumenta(rset.getString(35));

                return new VOResponse(vo);
                
            } else {
                return new ErrorResponse("Ne Postoji.");
            }

        } catch (SQLException ex) {
            // SQL errors go back to the form as an ErrorResponse carrying the driver's message
            // instead of propagating.
            return new ErrorResponse(ex.getMessage());

        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }

            } catch (SQLException e) {
            }
        }
    }

    @Override
    public void loadDataCompleted(boolean error) {
        ObrazacEvPdv1NalogVO vo = (ObrazacEvPdv1NalogVO)frame.getFormKnjiga().getVOModel().getValueObject();
        
    }
    

    @Override
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;

        try {
            
            
            // Only these twelve columns are written; subject, document, document type, the nalog
            // and prijava ids keep their stored values. kol_09 is not written, since loadData
            // recomputes it from the four amounts.
            stmt = conn.prepareStatement("update obrazac_evpdv1 set partneri_id=?,objekti_id=?,datumknjizenja=?,"
                    + "brojracuna=?,datumracuna=?,"
                    + "kol_05=?,kol_06=?,kol_07=?,kol_08=?,"
                    + "kol_10=?,kol_11=?,opis=? where obrazac_evpdv_id = ?");
            

            ObrazacEvPdv1NalogVO vo = (ObrazacEvPdv1NalogVO) persistentObject;

            // Placeholder order must match the SQL text exactly; parameter 13 is the key used in
            // the WHERE clause.
            stmt.setInt(1, vo.getPartneriId());
            stmt.setInt(2, vo.getObjektiId());
            stmt.setDate(3, vo.getDatumKnjizenja());
            stmt.setString(4, vo.getBrojRacuna());
            stmt.setDate(5, vo.getDatumRacuna());
            // NULL amounts are written as zero, matching how loadData reads them.
            stmt.setBigDecimal(6, vo.getKol05() == null ? BigDecimal.ZERO:vo.getKol05());
            stmt.setBigDecimal(7, vo.getKol06() == null ? BigDecimal.ZERO:vo.getKol06());
            stmt.setBigDecimal(8, vo.getKol07() == null ? BigDecimal.ZERO:vo.getKol07());
            stmt.setBigDecimal(9, vo.getKol08() == null ? BigDecimal.ZERO:vo.getKol08());
            stmt.setBigDecimal(10, vo.getKol10() == null ? BigDecimal.ZERO:vo.getKol10());
            stmt.setBigDecimal(11, vo.getKol11() == null ? BigDecimal.ZERO:vo.getKol11());
            stmt.setString(12, vo.getOpisKnjizenja());
            stmt.setInt(13, vo.getObrazacEvPdvId());
            // The affected row count is not checked, so an id with no row still ends in a
            // VOResponse.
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
                // The update is committed in the try before the response. This commit runs in
                // finally on success and on failure alike. Errors from close or this commit are
                // swallowed, so the returned response reflects only the update and its commit.
                conn.commit();
            } catch (SQLException e) {
            }
        }

    }

 
    /**
     * Both hooks return true unconditionally, so editing and deleting are never blocked by this
     * controller.
     */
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
    
    /**
     * Only partneriSifra is intercepted; every other attribute is accepted. For partneriSifra the
     * result is false in every case, so the typed text is never taken as entered. Null or empty
     * input is rejected without a lookup; otherwise unesenaSifraPartnera resolves the text and
     * writes the partner fields itself.
     */
    @Override
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        if(attributeName.equals("partneriSifra")){
            String novaVrednost = (String)newValue;
            if(novaVrednost == null || novaVrednost.length()==0){
                return false;
            }else unesenaSifraPartnera((String)oldValue,(String)newValue);
            return false;
        }
        
        return true;
    }    

    
    @Override
    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;

        try {
            // Only this row is deleted, and it is committed before the response and again in
            // finally, as in updateRecord.
            stmt = conn.prepareStatement("delete from obrazac_evpdv1 where obrazac_evpdv_id =?");

            ObrazacEvPdv1NalogVO vo = (ObrazacEvPdv1NalogVO) persistentObject;
     
            
            // The key is the only parameter, so at most the rows with this obrazac_evpdv_id are
            // removed.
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
            } catch (SQLException e) {
            }
        }
    }

    @Override
    public void afterDeleteData() {
            // Swapping in an empty value object and pulling it clears every bound field, so the
            // deleted row's values stop showing.
            frame.getFormKnjiga().getVOModel().setValueObject(new ObrazacEvPdv1NalogVO());
             
            frame.getFormKnjiga().pull();
            OptionPane.showMessageDialog(frame.getFormKnjiga(), "Obrisali ste stavku, osvežite obrazac\nDugme(Tablica)"
                    + " broj 1 !!!\n", "Ais (poruka)", JOptionPane.INFORMATION_MESSAGE);

        // Read-only mode follows the message, so the cleared form cannot be edited or saved
        // against the removed id.
        frame.getFormKnjiga().setMode(Consts.READONLY);
    }    
    
    /**
     * Wraps the current system time in milliseconds into a java.sql.Date usable as a JDBC date
     * parameter.
     */
    public static java.sql.Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }

    
    /* PRIKAZ PARTNERA IZ SIFRARNIKA */

    public void setPrimKeySifraPartnera(int iD) {
        
    }
    
    /**
     * Tries three exact, case-insensitive matches in turn: partner code, then short name, then a
     * bank account in partneri_tekuci, stopping at the first that returns a row. For example,
     * typing "abc" matches a partner coded "ABC" on the first query. A hit copies id, code, name,
     * place and PIB into the form's value object and shows them; if several rows match, the first
     * returned is used. Only when all three miss does traziSifruPartnera open the picker with the
     * same text.
     */
    public void unesenaSifraPartnera(String staraSifra, String novaSifra) {
        // Changes go to the form's current value object; prikaziPartnera then copies them into the
        // panel's inputs.
        ObrazacEvPdv1NalogVO stavkaVO = (ObrazacEvPdv1NalogVO)frame.getFormKnjiga().getVOModel().getValueObject();
        
        try {
           
        // za kompletnu sifru

        String query =    "SELECT partneri.partneri_id,partneri.partneri_sifra,"
                + "partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta "
                + "FROM partneri "
                + "WHERE upper(partneri.partneri_sifra) = upper(?)";
        
        // The vrsta column is selected but not read in any of the three branches.
        PreparedStatement stmt = conn.prepareStatement(query);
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
               
              // zatim po tacnom nazivu partnera
              query =    "SELECT partneri.partneri_id,partneri.partneri_sifra,"
                + "partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta "
                + "FROM partneri "
                + "WHERE upper(partneri.kratak_naziv) = upper(?)";
                 // Each earlier statement is closed before the variable is reassigned, so only the
                 // last one is left for the close at the end.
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
             
               // na kraju po tekucem racunu partnera
               query =    "SELECT partneri.partneri_id,partneri.partneri_sifra,"
                + "partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta "
                + "FROM partneri, partneri_tekuci "
                + "WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND upper(partneri_tekuci.tekuciracun) = upper(?)";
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
            
                
             // The picker is opened while the last statement is still open; it is closed just
             // below, after traziSifruPartnera returns.
             traziSifruPartnera(novaSifra);

            }
            }
            }
        stmt.close();
            
        } catch (SQLException ex) {
            // Errors are only logged, so the form keeps whatever partner it showed before.
            Exceptions.printStackTrace(ex);
        }
    }
    
    /**
     * Picks the table, column and starting filter for the partner picker by probing partial
     * matches in order: code, then short name, then bank account, the first probe with any row
     * winning. Example: "12" matching no code or name but an account containing 12 opens the
     * picker on partneri_tekuci.tekuciracun filtered by "12". If nothing matches, it opens on
     * partner codes with an empty filter.
     */
    public void traziSifruPartnera(String sifra){
        String tabela = null, polje = null;
        // Empty input skips every probe and opens the code list unfiltered.
        if (sifra.length() == 0){
            tabela = "partneri"; polje = "partneri_sifra";
            sifra = ""; 
        } else {
            try {
            // delimicno poklapanje sifre
            String query =    "SELECT partneri.partneri_id,partneri.partneri_sifra,"
                + "partneri.kratak_naziv,partneri.mesto "
                + "FROM partneri "
                + "WHERE partneri.partneri_sifra ~~ ?";

            PreparedStatement stmt = conn.prepareStatement(query);
            // The % on both sides turns the ~~ (LIKE) comparison into a contains search.
            stmt.setString(1, "%" + sifra + "%");
            ResultSet rset = stmt.executeQuery();
            if (rset.next()) {
                tabela = "partneri"; polje = "partneri_sifra";
            } else {
                // delimicno poklapanje naziva partnera
                query =    "SELECT partneri.partneri_id,partneri.partneri_sifra,"
                + "partneri.kratak_naziv,partneri.mesto "
                + "FROM partneri "
                + "WHERE partneri.kratak_naziv ~~ upper(?)";
                stmt.close();
                stmt = conn.prepareStatement(query);
                stmt.setString(1, "%" + sifra + "%");
                rset = stmt.executeQuery();
                if (rset.next()) {
                    tabela = "partneri"; polje = "kratak_naziv";
                    // Upper-casing the filter too makes the picker start from the same text that
                    // matched.
                    sifra = sifra.toUpperCase();
                } else {
                    query =    "SELECT partneri.partneri_id,partneri.partneri_sifra,"
                    + "partneri.kratak_naziv,partneri.mesto "
                    + "FROM partneri, partneri_tekuci "
                    + "WHERE partneri.partneri_id = partneri_tekuci.partneri_id "
                    + "AND partneri_tekuci.tekuciracun ~~ ?";
                    stmt.close();
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, "%" + sifra + "%");
                    rset = stmt.executeQuery();
                    if (rset.next()) {
                        tabela = "partneri_tekuci"; polje = "tekuciracun";
                    } else {
                        // No probe matched, so the picker falls back to partner codes with no
                        // filter.
                        tabela = "partneri"; polje = "partneri_sifra";
                        sifra = "";
                    }
                }
            }
            stmt.close();
                
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        }
        // Focus goes back to the code field before the picker opens.
        frame.getPartneriSifra().requestFocus();
        // setPrimKeySifraPartnera and odabranEnter are named here as plain strings matching
        // methods of this class, so renaming either method means changing these strings too.
        PartneriSkracenoFrame prf  = new PartneriSkracenoFrame(ObrazacEvPdvDetaljController.class, this,null,"setPrimKeySifraPartnera", "odabranEnter", sifra, tabela, polje);     
        // A new picker holder replaces the old one each time, so odabranEnter always closes the
        // most recent picker.
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "Ažuriranje partnera");
    }

    /**
     * Receives the chosen partner id, closes the picker, then loads that partner by primary key
     * into the value object and shows it. An id with no row leaves the fields unchanged.
     */
    public void odabranEnter(int iD) {
        psd.skloniPrikazSifarnik();
        try {
        Statement stmt = conn.createStatement();
            ObrazacEvPdv1NalogVO vo =(ObrazacEvPdv1NalogVO)frame.getFormKnjiga().getVOModel().getValueObject();
            ResultSet rset = stmt.executeQuery("SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE partneri.partneri_id = " + iD);

        if (rset.next()) {
            // iD is stored directly; it equals column 1, since the query filters on partneri_id.
            vo.setPartneriId(iD);
            vo.setPartneriSifra(rset.getString(2));
            vo.setPartneriNaziv(rset.getString(3));
            vo.setPartneriMesto(rset.getString(4));
            vo.setPartneriPib(rset.getString(5));
            prikaziPartnera();
        }
        rset.close(); stmt.close();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        // Deferring the focus request lets it run after the current event handling, including
        // closing the picker, has finished.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.getPartneriSifra().requestFocus();
            }
        });

    }
    
    
        /**
         * Copies code, name, place and PIB from the form's value object into the panel's four
         * inputs; the partner id is kept only in the value object.
         */
        private void prikaziPartnera(){
       ObrazacEvPdv1NalogVO stavkaVO =(ObrazacEvPdv1NalogVO)frame.getFormKnjiga().getVOModel().getValueObject();
       frame.getPartneriSifra().setValue(stavkaVO.getPartneriSifra());
       frame.getPartneriNaziv().setValue(stavkaVO.getPartneriNaziv());
       frame.getPartneriMesto().setValue(stavkaVO.getPartneriMesto());
       frame.getPartneriPib().setValue(stavkaVO.getPartneriPib());
    }


    
}
