package org.alrorex.pdv.korekcijaevpdv.evpdv2;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv02NalogVO;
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
 * Controller that contains the application logic.
 * This class receives form events: beforeLoadData, afterLoadData, beforeReload, afterReload, beforeInsertData, afterInsertData,
 * beforeEditData, afterEditData, beforeCopyData, afterCopyData, beforeDeleteData, afterDeleteData,
 * beforePrintData, afterPrintData, runETL, on-change, on-validation.
 */
public class ObrazacEvPdvDetaljController extends FormController {
    private ObrazacEvPdvPanel frame = null;
    /**
     * The connection is taken once when the controller is created and shared by every method in
     * it.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    private int pk = 0;
         private int preDeleteN = 0;
     private PrikazSifarnikaDokument psd;
	/**
	 * Class constructor.
	 */
	public ObrazacEvPdvDetaljController(ObrazacEvPdvPanel frame) {
            this.frame = frame;
	}


    /**
     * Loads the EV PDV record whose id is given by the panel.
     * @param valueObjectClass current value object class
     * @return a VOResponse with the loaded record, or an ErrorResponse if it does not exist or loading failed
     */
    public Response loadData(Class valueObjectClass) {
        Statement stmt = null;
       try {
           // The id is read from the panel on every load, so pk always follows the record the
           // panel currently shows.
           pk=frame.getIdKnjige();
           
           stmt = conn.createStatement();
           
           // Partner, subject, document type and document are inner joins, so a record missing any
           // of them yields no row and "Ne Postoji." Objects are a left join, so an unmatched
           // objekti_id still loads.
           String sql = "SELECT " +
                        "obrazac_evpdv02.obrazac_evpdv_id," +
                        "obrazac_evpdv02.subjekti_id," +
                        "obrazac_evpdv02.partneri_id," +
                        "obrazac_evpdv02.objekti_id," +
                        "obrazac_evpdv02.dokumenta_id," +
                        "obrazac_evpdv02.vrstadokumenta_id," +
                        "obrazac_evpdv02.datumknjizenja," +
                        "obrazac_evpdv02.brojracuna," +
                        "obrazac_evpdv02.datumracuna," +
                        "obrazac_evpdv02.obrazac_popdv_dok_id," +
                        "obrazac_evpdv02.kol_05," +
                        "obrazac_evpdv02.kol_06," +
                        "obrazac_evpdv02.kol_07," +
                        "obrazac_evpdv02.kol_08," +
                        "(obrazac_evpdv02.kol_05+obrazac_evpdv02.kol_06+obrazac_evpdv02.kol_07+obrazac_evpdv02.kol_08) as kol_09," +
                        "obrazac_evpdv02.kol_10," +
                        "obrazac_evpdv02.kol_11," +
                        "partneri.partneri_sifra," +
                        "partneri.kratak_naziv," +
                        "partneri.mesto," +
                        "partneri.pib," +
                        "a.sifra_objekta," +
                        "a.naziv_objekta," +
                        "obrazac_evpdv02.opis," +
                        "obrazac_evpdv02.obrazac_popdv_dok_id," +
                        "obrazac_evpdv02.nalog_pk1_pdv_id," +
                        "obrazac_evpdv02.nalog_pdv_id," +
                        "obrazac_evpdv02.nalog_blagajna_id," +
                        "obrazac_evpdv02.nalog_razgr_pdv_id," +
                        "obrazac_evpdv02.nalog_opsti_id," +
                        "obrazac_evpdv02.prijava_id," +
                        "subjekti.subjekti_sifra," +
                        "subjekti.kratak_naziv," +
                        "vrstadokumenta.naziv," +
                        "dokumenta.broj " +
                        "FROM dokumenta, subjekti, vrstadokumenta,partneri,obrazac_evpdv02 " +
                        "LEFT OUTER JOIN " +
                        " (SELECT objekti.objekti_id, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta FROM objekti ) a " +
                        "ON obrazac_evpdv02.objekti_id = a.objekti_id " +
                        "WHERE obrazac_evpdv02.partneri_id = partneri.partneri_id " +
                        "AND subjekti.subjekti_id = obrazac_evpdv02.subjekti_id " +
                        "AND vrstadokumenta.vrstadokumenta_id = obrazac_evpdv02.vrstadokumenta_id " +
                        "AND dokumenta.dokumenta_id = obrazac_evpdv02.dokumenta_id " +
                        "AND obrazac_evpdv02.obrazac_evpdv_id = "+pk;

           ResultSet rset = stmt.executeQuery(sql);
           // Only the first row is used; the filter is on obrazac_evpdv_id.
           if (rset.next()) {
              ObrazacEvPdv02NalogVO vo = new ObrazacEvPdv02NalogVO();
                // Column indexes follow the SELECT list order exactly. Adding or moving a column
                // shifts every index after it.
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
                // Null amounts are loaded as zero, so the value object never carries a null kol_05
                // to kol_11.
                vo.setKol05(rset.getBigDecimal(11)==null?BigDecimal.ZERO:rset.getBigDecimal(11));
                vo.setKol06(rset.getBigDecimal(12)==null?BigDecimal.ZERO:rset.getBigDecimal(12));
                vo.setKol07(rset.getBigDecimal(13)==null?BigDecimal.ZERO:rset.getBigDecimal(13));
                vo.setKol08(rset.getBigDecimal(14)==null?BigDecimal.ZERO:rset.getBigDecimal(14));
                vo.setKol09(rset.getBigDecimal(15)==null?BigDecimal.ZERO:rset.getBigDecimal(15));
                vo.setKol10(rset.getBigDecimal(16)==null?BigDecimal.ZERO:rset.getBigDecimal(16));
                vo.setKol11(rset.getBigDecimal(17)==null?BigDecimal.ZERO:rset.getBigDecimal(17));
                vo.setPartneriSifra(rset.getString(18));
                vo.setPartneriNaziv(rset.getString(19));
                vo.setPartneriMesto(rset.getString(20));
                vo.setPartneriPib(rset.getString(21));
                // With no matching object the left join gives NULL here, and getInt returns 0 for
                // it.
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
                vo.setSifraSubjekta(rset.getInt(32));
                vo.setNazivSubjekta(rset.getString(33));
                vo.setNazivDokumenta(rset.getString(34));
                vo.setBrojDokumenta(rset.getString(35));
                return new VOResponse(vo);
           } else return new ErrorResponse("Ne Postoji.");
        }
        catch (SQLException ex) {
          return new ErrorResponse(ex.getMessage());
        }
        finally {

         try {
         if (stmt!=null) stmt.close();
         }
         catch (SQLException ex) {  }
       }
    }


    /**
     * This method is called by Form infrastructure, AFTER data loading (only in EDIT mode for a single record, not into GRID).
     * This default behaviour can be changed by developer modifying this callback method,
     * for example to change some value objects attribute values, or perform other operations after data loading.
     * @param error true if an error occurred
     */
    @Override
    public void loadDataCompleted(boolean error) {
        ObrazacEvPdv02NalogVO vo = (ObrazacEvPdv02NalogVO) frame.getFormKnjiga().getVOModel().getValueObject();

        
    }


    /**
     * This method is called by Form infrastructure to update a VO, when Form mode='EDIT'.
     * @param oldPersistentObject current value object
     * @param persistentObject new value object (updated)
     * @return a Response object, either an ErrorResponse object that contains an error message,
     * either a VOResponse that contains the new persistent value object instance.
     * @throws Exception exception to be thrown if any problems occur
     */
    @Override
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        

        try {
           // kol_09 is left out because it is derived on load. Subject, document and document type
           // are not rewritten either, so an edit can only change partner, object, dates, invoice
           // number, amounts and description.
           stmt = conn.prepareStatement("update obrazac_evpdv02 set partneri_id=?,objekti_id=?,datumknjizenja=?,brojracuna=?,datumracuna=?,kol_05=?,kol_06=?,kol_07=?,kol_08=?,kol_10=?,kol_11=?,opis=? where obrazac_evpdv_id = ?");
           ObrazacEvPdv02NalogVO vo = (ObrazacEvPdv02NalogVO) persistentObject;
                stmt.setInt(1, vo.getPartneriId());
                stmt.setInt(2, vo.getObjektiId());
                stmt.setDate(3, vo.getDatumKnjizenja());
                stmt.setString(4, vo.getBrojRacuna());
                stmt.setDate(5, vo.getDatumRacuna());
                // Null amounts are written as zero, matching how they are read in loadData.
                stmt.setBigDecimal(6, vo.getKol05()==null?BigDecimal.ZERO:vo.getKol05());
                stmt.setBigDecimal(7, vo.getKol06()==null?BigDecimal.ZERO:vo.getKol06());
                stmt.setBigDecimal(8, vo.getKol07()==null?BigDecimal.ZERO:vo.getKol07());
                stmt.setBigDecimal(9, vo.getKol08()==null?BigDecimal.ZERO:vo.getKol08());
                stmt.setBigDecimal(10, vo.getKol10()==null?BigDecimal.ZERO:vo.getKol10());
                stmt.setBigDecimal(11, vo.getKol11()==null?BigDecimal.ZERO:vo.getKol11());
                stmt.setString(12, vo.getOpisKnjizenja());
                stmt.setInt(13, vo.getObrazacEvPdvId());
           stmt.execute();
           conn.commit();
           return new VOResponse(vo);
       }
        catch (SQLException ex) {
           return new ErrorResponse(ex.getMessage());
        }
       finally {

        try {
         if (stmt!=null) stmt.close();
         // The update is committed in the try before the response. This commit is in finally,
         // so it runs after a successful update and after an SQLException alike. Any exception
         // from close or this commit is ignored and does not change the response already chosen.
         conn.commit();
          
        }
        catch (SQLException ex) { }
      }
    }
 

   public boolean beforeEditData(Form form) {
        return true;
    }



    /**
     * This method is called by Form infrastructure, BEFORE deleting data (triggered when 'Delete' button is pressed): developer can block/skip deleting operation overriding this method.
     * This method is not called when deleting data in an editable grid, as in such a case the delete operation is neither managed by GridController nor by FormController,
     * as delete event is computed by GridControlPanel.
     *
     * @return true to allow delete operation, false to block/skip deleting operation
     */
   public boolean beforeDeleteData(Form form) {
        return true;
    }



    /**
     * This method is called by Form infrastructure, AFTER the end of data editing operation: duplicate this method to implements
     * the post-edit logic app.
     */
    @Override
    public void afterEditData() {
    }


    /**
     * Called when an input control is edited; a non-empty partner code triggers the partner lookup.
     * @param attributeName changed attribute name
     * @param oldValue old attribute value
     * @param newValue new attribute value
     * @return false for the partner code attribute, true otherwise
     */
    @Override
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {

        // The result for the partner code is always false, even after a successful lookup. The
        // partner fields are filled by unesenaSifraPartnera and prikaziPartnera, not from
        // newValue. Empty input returns before any query is run.
        if (attributeName.equals("partneriSifra")){
            String novaVrednost = (String)newValue;
            if (novaVrednost==null || novaVrednost.length()==0) return false;
           unesenaSifraPartnera((String)oldValue,(String)newValue);
           return false;
        }
        return true;

        
    }


    /**
     * Method called by Form infrastructure to delete a persistent VO, when Form mode='QUERY'.
     * It can be redefined to modify default deleting strategy.
     * @return a Response object, either an ErrorResponse object that contains an error message,
     * either a VOResponse that contains the deleted persistent value object instance.
     */
    @Override
    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;

        try {
           stmt = conn.prepareStatement("delete from obrazac_evpdv02 where obrazac_evpdv_id =?");
           ObrazacEvPdv02NalogVO vo = (ObrazacEvPdv02NalogVO) persistentObject;
                stmt.setInt(1, vo.getObrazacEvPdvId());
           stmt.execute();
           conn.commit();

                SwingUtilities.invokeLater(

                        new Runnable() {

                            @Override
                            public void run() {

                            }

                        }

                );
           return new VOResponse(vo);
       }
        catch (SQLException ex) {
           return new ErrorResponse(ex.getMessage());
        }
      finally {

        try {
         if (stmt!=null) stmt.close();
         // As in updateRecord, the delete is committed in the try before the response. This
         // commit runs in finally whether or not the delete succeeded, and its exceptions are
         // ignored.
         conn.commit();
          
          
        }
        catch (SQLException ex) { }
      }
    }

     @Override
    public void afterDeleteData() {
        // After a delete, the form is cleared by putting in an empty value object and pulling it
        // into the controls.
        frame.getFormKnjiga().getVOModel().setValueObject(new ObrazacEvPdv02NalogVO());
        frame.getFormKnjiga().pull();
        OptionPane.showMessageDialog(frame.getFormKnjiga(),"Obrisali ste stavku, osvežite obrazac\nDugme(Tablica) broj 1 !!!\n","Ais (poruka)", JOptionPane.INFORMATION_MESSAGE);
        frame.getFormKnjiga().setMode(Consts.READONLY);
        
    }
    /**
     * Returns a java.sql.Date built from the current time in milliseconds.
     */
    public static Date getCurrentJavaSqlDate() {
	java.util.Date today = new java.util.Date();
	return new Date(today.getTime());
    }

    public void setPrimKeySifraPartnera(int iD){

    }

    // Looks up the partner by code, then by short name, then by bank account; opens the partner list if none matches.
    public void unesenaSifraPartnera(String staraSifra,String novaSifra){
        
        // The lookup tries three exact, case-insensitive matches in order: partner code, then
        // short name, then bank account. Only the first row of a match is used. If none matches,
        // the partner list is opened.
        ObrazacEvPdv02NalogVO stavkaVO = (ObrazacEvPdv02NalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
        try {
            
            String query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE upper(partneri.partneri_sifra) = upper(?)";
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
                query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE upper(partneri.kratak_naziv) = upper(?)";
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
                }
                else {
                   query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta "
                           + "FROM partneri, partneri_tekuci "
                           + "WHERE partneri.partneri_id = partneri_tekuci.partneri_id "
                           + "AND upper(partneri_tekuci.tekuciracun) = upper(?)";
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
                    }else traziSifruPartnera(novaSifra);



                    
                }
            }
            rset.close();
            stmt.close();


        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }

    }

    // Opens the partner list, filtered on the column that partially matches the entered text.
    public void traziSifruPartnera(String sifra) {
        String tabela=null;
        String polje=null;
        // Empty text skips the queries and opens the full list keyed on partner code. Calls coming
        // from validateControl never get here with empty text.
        if (sifra.length() == 0) {
            tabela = "partneri";
            polje = "partneri_sifra";
            sifra = "";
        } else {
            try {

                // ~~ is the PostgreSQL LIKE operator. The text is wrapped as a substring pattern,
                // so "abc" becomes "%abc%".
                String query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri WHERE partneri.partneri_sifra ~~ ?";
                PreparedStatement stmt = conn.prepareStatement(query);
                stmt.setString(1, "%" + sifra + "%");
                ResultSet rset = stmt.executeQuery();
                if (rset.next()) {
                    tabela = "partneri";
                    polje = "partneri_sifra";
                } else {
                    // Only the parameter is upper-cased here, not the column. For example, "abc"
                    // is compared as "%ABC%", so it matches only names stored in upper case. The
                    // filter passed to the list is upper-cased to match.
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri WHERE partneri.kratak_naziv ~~ upper(?)";
                    rset.close();
                    stmt.close();
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, "%" + sifra + "%");
                    rset = stmt.executeQuery();
                    if (rset.next()) {
                        tabela = "partneri";
                        polje = "kratak_naziv";
                        sifra = sifra.toUpperCase();
                    } else {
                        query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto "
                                + "FROM partneri, partneri_tekuci "
                                + "WHERE partneri.partneri_id = partneri_tekuci.partneri_id "
                                + "AND partneri_tekuci.tekuciracun ~~ ?";
                        rset.close();
                        stmt.close();
                        stmt = conn.prepareStatement(query);
                        stmt.setString(1, "%" + sifra + "%");
                        rset = stmt.executeQuery();
                        if (rset.next()) {
                            tabela = "partneri_tekuci";
                            polje = "tekuciracun";
                        } else {
                            // When no partial match exists in any column, the list opens
                            // unfiltered on partner code.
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
        
          frame.getPartneriSifra().requestFocus();
         // The strings "setPrimKeySifraPartnera" and "odabranEnter" name methods of this class.
         // Renaming either method also requires changing the matching string here.
         PartneriSkracenoFrame prf=new PartneriSkracenoFrame(ObrazacEvPdvDetaljController.class,this,null, "setPrimKeySifraPartnera", "odabranEnter",sifra, tabela,polje);
         // psd is kept in a field because odabranEnter closes the same window later. odabranEnter
         // therefore relies on traziSifruPartnera having run first.
         psd=new PrikazSifarnikaDokument();
         psd.prikaziSifarnik(frame,prf,"Ažuriranje partnera");

    }
        /**
         * Called with the id chosen in the partner list. It closes the list, then loads that
         * partner into the current form record.
         */
        public void odabranEnter(int iD){
        psd.skloniPrikazSifarnik();

        try {
            Statement stmt = conn.createStatement();
            ObrazacEvPdv02NalogVO vo = (ObrazacEvPdv02NalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
            ResultSet rset = stmt.executeQuery("SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE partneri.partneri_id = "+iD);
            if (rset.next()) {
                
                // The id comes from the argument rather than the row; both are the same, since the
                // query filters on it.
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
        
        
        
        
        // The focus request is queued with invokeLater, so it runs after events already pending,
        // such as those from closing the list.
        SwingUtilities.invokeLater(

         new Runnable() {

             @Override
            public void run() {
                frame.getPartneriSifra().requestFocus();
            }

        }

     );

}
         /**
          * Copies the partner fields of the form's value object into the visible controls. Every
          * successful lookup path ends here.
          */
         private void prikaziPartnera() {
        
        ObrazacEvPdv02NalogVO stavkaVO = (ObrazacEvPdv02NalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
        frame.getPartneriSifra().setValue(stavkaVO.getPartneriSifra());
        frame.getPartneriNaziv().setValue(stavkaVO.getPartneriNaziv());
        frame.getPartneriMesto().setValue(stavkaVO.getPartneriMesto());
        frame.getPartneriPib().setValue( stavkaVO.getPartneriPib());

    }
}
