/*
 * Drives the detail form for one row of table knjige_pdvi. It loads the row joined with its
 * partner, object, document type and kind descriptions; it inserts, updates and deletes rows; and
 * it fills defaults for a new row. The row to load comes from the grid selection, or from pk when
 * nothing is selected, and insertRecord sets pk from the table's sequence. All database work runs
 * on one connection taken when the controller is built, with an explicit commit or rollback after
 * each write. Typing in the partner code field starts a lookup by code, short name or current
 * account, and opens a partner search dialog on no match; rows of kind F show object data in the
 * partner fields instead.
 */
package org.alrorex.pdv.pdvi;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.alrorex.VOObjekti.knjigepk1.KnjigaPdviGridVO;
import org.alrorex.VOObjekti.knjigepk1.KnjigaPdviVO;
import org.alrorex.VOObjekti.knjigepk1.KnjigaZaglavljePdvVO;
import org.alrorex.api.DialogSifarnik;
import org.alrorex.api.Konekcija;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.sifarnici.partneri.PartneriSkracenoFrame;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.server.QueryUtil;

/**
 * The FormController class is linked to the form: you must specify this class as event controller for the form.
 * All methods are callback method: they are automatically invoked by OpenSwing Framework.
 *
 */
public class KnjigaPdviDetaljController extends FormController {

    /** reference to the gui form used in this case */
    private KnjigaPdvi frame = null;

    /**
     * Fetched once when the controller is built and shared by every query and write here; each
     * write path ends with its own commit or rollback on it.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Id of the knjige_pdvi row that loadData reads when no grid row is selected. It starts at 0,
     * and insertRecord sets it to the new row's id so that a reload after an insert finds that
     * row.
     */
    private int pk = 0;
    /**
     * Grid row index saved by beforeDeleteData so that afterDeleteData can pick the row to select
     * once the grid has reloaded.
     */
    private int preDeleteN = 0;
    /**
     * Partner search dialog opened by traziSifruPartnera and disposed by odabranEnter.
     */
    private DialogSifarnik jdlg = null;

    public KnjigaPdviDetaljController(KnjigaPdvi frame) {
        this.frame = frame;
    }


    /**
     * load data into the form.
     * @param valueObjectClass value object associated to the form; it is passed by the controller GridControl in case the
     * form is used in insert or view-selected-row mode.
     * @return Response a class that implements the Response interface: VOResponse object in case the server-side method
     * successful, ErrorResponse in case an error occours.
     */
    public Response loadData(Class valueObjectClass) {
        // The selected grid row wins. With nothing selected (-1), the last pk is kept, for example
        // the id stored by insertRecord.
        int row = frame.getGrid().getSelectedRow();
        if (row != -1) {
            KnjigaPdviGridVO gridVO = (KnjigaPdviGridVO) frame.getGrid().getVOListTableModel().getObjectForRow(row);
            pk = gridVO.getPdviId();
        }
        System.out.println("Pk..."+pk);
        // The partner is inner-joined through the WHERE clause, so a row whose partneri_id has no
        // partner returns nothing. Object, document type and kind descriptions come from left
        // outer joins and may be null; subquery c only takes kinds whose ulaz_izlaz is 'I'.
        try {
            // assign aliases to tables...
            String sql = "SELECT "+ "knjige_pdvi.pdvi_id"+",knjige_pdvi.subjekti_id"+",knjige_pdvi.partneri_id"+",knjige_pdvi.objekti_id"+",knjige_pdvi.dokumenta_id"+",knjige_pdvi.vrstadokumenta_id"+",knjige_pdvi.datumknjizenja"+",knjige_pdvi.brojracuna"+",knjige_pdvi.datumracuna"+",knjige_pdvi.vrsta"+",knjige_pdvi.prijava_id"+",knjige_pdvi.kol_07"+",knjige_pdvi.kol_08"+",knjige_pdvi.kol_09"+",knjige_pdvi.kol_10"+",knjige_pdvi.kol_11"+",knjige_pdvi.kol_12"+",knjige_pdvi.kol_13"+",knjige_pdvi.kol_14"+",knjige_pdvi.kol_15"+",knjige_pdvi.nalog_pk1_pdv_id"+",partneri.partneri_sifra"+",partneri.kratak_naziv"+",partneri.mesto"+",partneri.pib"+",a.sifra_objekta"+",a.naziv_objekta"+",b.naziv_vd"+",c.opisvrstepdv FROM partneri,knjige_pdvi LEFT OUTER JOIN  (SELECT objekti.objekti_id, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta FROM objekti ) a ON knjige_pdvi.objekti_id = a.objekti_id LEFT OUTER JOIN  (SELECT vrstadokumenta.vrstadokumenta_id, vrstadokumenta.naziv as naziv_vd FROM vrstadokumenta ) b ON knjige_pdvi.vrstadokumenta_id = b.vrstadokumenta_id LEFT OUTER JOIN  (SELECT pdv_vrsta_partnera.vrsta, pdv_vrsta_partnera.opis as opisvrstepdv FROM pdv_vrsta_partnera  WHERE pdv_vrsta_partnera.ulaz_izlaz = 'I' ) c ON knjige_pdvi.vrsta = c.vrsta WHERE knjige_pdvi.partneri_id = partneri.partneri_id AND knjige_pdvi.pdvi_id = "+pk;
            
            // Maps each KnjigaPdviVO attribute to a selected column, including the aliased columns
            // of subqueries a, b and c, so that QueryUtil can fill the value object by attribute
            // name.
            Map attribute2dbField = new HashMap();
            attribute2dbField.put("pdviId", "knjige_pdvi.pdvi_id");
            attribute2dbField.put("subjektiId", "knjige_pdvi.subjekti_id");
            attribute2dbField.put("partneriId", "knjige_pdvi.partneri_id");
            attribute2dbField.put("objektiId", "knjige_pdvi.objekti_id");
            attribute2dbField.put("dokumentaId", "knjige_pdvi.dokumenta_id");
            attribute2dbField.put("vrstaDokumentaId", "knjige_pdvi.vrstadokumenta_id");
            attribute2dbField.put("datumKnjizenja", "knjige_pdvi.datumknjizenja");
            attribute2dbField.put("brojRacuna", "knjige_pdvi.brojracuna");
            attribute2dbField.put("datumRacuna", "knjige_pdvi.datumracuna");
            attribute2dbField.put("vrstaPdv", "knjige_pdvi.vrsta");
            attribute2dbField.put("prijavaId", "knjige_pdvi.prijava_id");
            attribute2dbField.put("kol07", "knjige_pdvi.kol_07");
            attribute2dbField.put("kol08", "knjige_pdvi.kol_08");
            attribute2dbField.put("kol09", "knjige_pdvi.kol_09");
            attribute2dbField.put("kol10", "knjige_pdvi.kol_10");
            attribute2dbField.put("kol11", "knjige_pdvi.kol_11");
            attribute2dbField.put("kol12", "knjige_pdvi.kol_12");
            attribute2dbField.put("kol13", "knjige_pdvi.kol_13");
            attribute2dbField.put("kol14", "knjige_pdvi.kol_14");
            attribute2dbField.put("kol15", "knjige_pdvi.kol_15");
            attribute2dbField.put("nalogPk1PdvId", "knjige_pdvi.nalog_pk1_pdv_id");
            attribute2dbField.put("partneriSifra", "partneri.partneri_sifra");
            attribute2dbField.put("partneriNaziv", "partneri.kratak_naziv");
            attribute2dbField.put("partneriMesto", "partneri.mesto");
            attribute2dbField.put("partneriPib", "partneri.pib");
            attribute2dbField.put("objektiSifra", "a.sifra_objekta");
            attribute2dbField.put("objektiNaziv", "a.naziv_objekta");
            attribute2dbField.put("nazivDokumenta", "b.naziv_vd");
            attribute2dbField.put("opisVrstePdv", "c.opisvrstepdv");
            // Runs the select with an empty bind list and builds a KnjigaPdviVO from the result.
            // Any exception is caught below and returned as an ErrorResponse carrying its message,
            // not thrown.
            return QueryUtil.getQuery(conn, sql, new ArrayList(), attribute2dbField, KnjigaPdviVO.class, "Y", "N", true);

        } catch (Exception ex) {

            return new ErrorResponse(ex.getMessage());
        }

    }
    
    
    @Override
    public void loadDataCompleted(boolean error) {
        // For rows of kind F, the partner values on both the value object and the visible fields
        // are replaced by the object code and name, with place and PIB blanked. Other kinds keep
        // the partner data from the join.
        KnjigaPdviVO vo = (KnjigaPdviVO) frame.getFormKnjiga().getVOModel().getValueObject();
        System.out.println(vo.getVrstaPdv());
        if (vo.getVrstaPdv().equals("F")){
            // The ""+ turns the object code into a String whatever its type.
            vo.setPartneriSifra(""+vo.getObjektiSifra());
            vo.setPartneriNaziv(vo.getObjektiNaziv());
            vo.setPartneriMesto("");
            vo.setPartneriPib("");
            frame.getPartneriSifra().setValue(""+vo.getObjektiSifra());
            frame.getPartneriNaziv().setValue(vo.getObjektiNaziv());
            frame.getPartneriMesto().setValue("");
            frame.getPartneriPib().setValue("");
        }
    }
    
    @Override    
    public Response insertRecord(ValueObject newPersistentObject) throws Exception {
        // The insert map leaves out pdviId, which comes from the knjige_pdvi_pdvi_id_seq sequence.
        // It also leaves out prijavaId and nalogPk1PdvId, so those columns are not written by an
        // insert from this form.
        Map attribute2dbField = new HashMap();
        attribute2dbField.put("subjektiId", "subjekti_id");
        attribute2dbField.put("partneriId", "partneri_id");
        attribute2dbField.put("objektiId", "objekti_id");
        attribute2dbField.put("dokumentaId", "dokumenta_id");
        attribute2dbField.put("vrstaDokumentaId", "vrstadokumenta_id");
        attribute2dbField.put("datumKnjizenja", "datumknjizenja");
        attribute2dbField.put("brojRacuna", "brojracuna");
        attribute2dbField.put("datumRacuna", "datumracuna");
        attribute2dbField.put("vrstaPdv", "vrsta");
        attribute2dbField.put("kol07", "kol_07");
        attribute2dbField.put("kol08", "kol_08");
        attribute2dbField.put("kol09", "kol_09");
        attribute2dbField.put("kol10", "kol_10");
        attribute2dbField.put("kol11", "kol_11");
        attribute2dbField.put("kol12", "kol_12");
        attribute2dbField.put("kol13", "kol_13");
        attribute2dbField.put("kol14", "kol_14");
        attribute2dbField.put("kol15", "kol_15");
        // On error the transaction is rolled back and QueryUtil's error response is returned
        // unchanged.
        Response res = QueryUtil.insertTable(conn,newPersistentObject,"knjige_pdvi",attribute2dbField,"Y","N",true);
            if (res.isError())
                conn.rollback();
            else {
             KnjigaPdviVO vo = (KnjigaPdviVO)newPersistentObject;    
             // CURRVAL returns the value this session last drew from the sequence, which is the id
             // of the row just inserted on this same connection. It is read before the commit.
             String query = "SELECT CURRVAL('knjige_pdvi_pdvi_id_seq')";
             try (Statement stmtcur = conn.createStatement()) {
             ResultSet rset = stmtcur.executeQuery(query);
             // If no row comes back, the method returns an error without committing.
             if (!rset.next())
                return new ErrorResponse("Greska ocitavanja current value...");
             vo.setPdviId(rset.getInt(1));
             }
             // Stored in pk so that a later loadData with no grid selection reloads the new row.
             pk = vo.getPdviId();             
             conn.commit();
            }
        return res;
    }
    
    
    /**
     * update a given record in the database; this method is called after that the user has asked to save a record in edit mode.
     * @param oldPersistentObject value object containing record to update (eventually not initialized, in case of edit
     * form linked to a grid)
     * @param persistentObject value object containing changes performed by user to form data
     * @return Response a class that implements the Response interface: VOResponse object in case the server-side method
     * successful, ErrorResponse in case an error occours.
     */
      @Override
      public Response updateRecord(ValueObject oldPersistentObject,ValueObject persistentObject) throws Exception {
        // The update map holds pdviId as the key but omits subjektiId, dokumentaId, prijavaId and
        // nalogPk1PdvId, so an edit never rewrites those columns.
        Map attribute2dbField = new HashMap();
        attribute2dbField.put("pdviId", "pdvi_id");
        attribute2dbField.put("partneriId", "partneri_id");
        attribute2dbField.put("objektiId", "objekti_id");
        attribute2dbField.put("vrstaDokumentaId", "vrstadokumenta_id");
        attribute2dbField.put("datumKnjizenja", "datumknjizenja");
        attribute2dbField.put("brojRacuna", "brojracuna");
        attribute2dbField.put("datumRacuna", "datumracuna");
        attribute2dbField.put("vrstaPdv", "vrsta");
        attribute2dbField.put("kol07", "kol_07");
        attribute2dbField.put("kol08", "kol_08");
        attribute2dbField.put("kol09", "kol_09");
        attribute2dbField.put("kol10", "kol_10");
        attribute2dbField.put("kol11", "kol_11");
        attribute2dbField.put("kol12", "kol_12");
        attribute2dbField.put("kol13", "kol_13");
        attribute2dbField.put("kol14", "kol_14");
        attribute2dbField.put("kol15", "kol_15");
        // pdviId is the only key attribute; QueryUtil locates the row to update through it.
        HashSet pki = new HashSet();
        pki.add("pdviId");
        Response res = QueryUtil.updateTable(conn,pki,oldPersistentObject,persistentObject,"knjige_pdvi",attribute2dbField,"Y","N",true);
            if (res.isError())
                conn.rollback();
            else
                conn.commit();
        return res;
    }

      @Override
    public boolean beforeEditData(Form form) {
        // A nonzero nalogPk1PdvId or dokumentaId marks a row created through a pk1 order or a
        // document. Editing such a row needs the user to answer yes in a confirmation dialog; a
        // false return cancels the edit.
        KnjigaPdviVO vo = (KnjigaPdviVO) form.getVOModel().getValueObject();
        boolean tacno = false;
        // For vrsta "F" the partner code field holds an object code, so it is locked in edit mode;
        // any other row unlocks it again.
        frame.getPartneriSifra().setEnabledOnEdit(!vo.getVrstaPdv().equals("F"));
        if (vo.getNalogPk1PdvId() == 0 && vo.getDokumentaId() == 0) 
          tacno = true;
          else {
           // Any answer other than YES, including closing the dialog, leaves tacno false.
           int izbor = org.openswing.swing.client.OptionPane.showConfirmDialog(frame.getFormKnjiga(),"Menjate podatke koji su radjeni\npreko naloga pk1 ili dokumenta\nbolje je promenu izvršiti preko dokumenta\nDa li radite izmene ?","Izmena podataka",javax.swing.JOptionPane.YES_NO_OPTION,javax.swing.JOptionPane.INFORMATION_MESSAGE);
           if(izbor == javax.swing.JOptionPane.YES_OPTION)
             tacno = true;
         }
        return tacno;
    }

    /**
     * this metod is called when the user click on the delete button, on the form toolbar: 
     * it receives, as argument, the form panel;
     * please override this method in order to add a runtime control on the form: it you return true, the form will be updated and
     * the grid will be reloaded, otherwise no actions will be performed.
     * NB, Please, don't use this method to delete data (use deleteRecord instead): use this method to add runtime controls on the form status,
     * in order to determine is the delete action has to be performed or not.
     * @param form form panel used in the detail frame
     * @return a boolean value: true to perform the delete action, false otherwise
     */
    public boolean beforeDeleteData(Form form) {
            // Saved before the delete because afterDeleteData clears and reloads the grid, which
            // loses the selection.
            preDeleteN = frame.getGrid().getSelectedRow();
        KnjigaPdviVO vo = (KnjigaPdviVO) form.getVOModel().getValueObject();
        boolean tacno = false;
        // Same rule as for editing: a row linked to an order or a document is deleted only after
        // the user confirms.
        if (vo.getNalogPk1PdvId() == 0 && vo.getDokumentaId() == 0) 
          tacno = true;
          else {
           int izbor = org.openswing.swing.client.OptionPane.showConfirmDialog(frame.getFormKnjiga(),"Brišete podatke koji su radjeni\npreko naloga pk1 ili dokumenta\nbolje je brisanje izvršiti preko dokumenta\nDa li brišete red ?","Brisanje podataka",javax.swing.JOptionPane.YES_NO_OPTION,javax.swing.JOptionPane.INFORMATION_MESSAGE);
           if(izbor == javax.swing.JOptionPane.YES_OPTION)
             tacno = true;
        }
        return tacno;
    }

      /**
       * After a save in insert mode, the grid's bottom table is cleared and reloaded, and focus
       * moves to the document number field for the next entry.
       */
      public void afterInsertData() {
      frame.getGrid().getBottomTable().clearData();
      frame.getGrid().getBottomTable().reload();
      frame.getBrojDokumenta().requestFocus();
      }
    
       /**
        * After an edit, only the bottom table is refreshed; focus is left where it is.
        */
       public void afterEditData() {
      frame.getGrid().getBottomTable().clearData();
      frame.getGrid().getBottomTable().reload();
      
      }       
       /**
     * This method can be overridden by programmer in order to visualize confirm/cancel dialogs to the user:
     * you can use the <code>showConfirmDialog</code> method of the <code>MDIFrame</code> class in order to visualize
     * confirm/cancel dialogs.
     * This method is invoked before attributeName/newValue is validated.
     * @param attributeName attribute to set
     * @param oldValue old attribute value
     * @param newValue new attribute value
     * @return a boolean value: true, if user has not confirmed to update attribute value on server-side, false otherwise 
     */
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        // Only the partner code field is intercepted; every other attribute returns true.
        if (attributeName.equals("partneriSifra")){
        System.out.println("promenjen partner");
        System.out.println(oldValue);
        System.out.println(newValue);   
        String novaVrednost = (String) newValue;
        // For partneriSifra the method returns false on all three paths: null, empty text, and
        // non-empty text after the lookup. The lookup itself writes the partner values into the
        // value object and the fields.
        if(novaVrednost == null)
            return false;
        if (novaVrednost.length() != 0){
        // Example: typing ABC first looks for partner code ABC ignoring case, then a short name
        // ABC, then a current account ABC. Only if all three miss does the search dialog open.
        unesenaSifraPartnera((String)oldValue, (String)newValue);
        return false;
        }
        return false;
        }
        return true;        
    }
    
    /**
     * Deletes by pdvi_id alone through a prepared statement and returns the same value object on
     * success. An SQLException becomes an ErrorResponse with its message.
     */
    public Response deleteRecord(ValueObject persistentObject) throws Exception {

        PreparedStatement stmt = null;
        try  {

            stmt = conn.prepareStatement("delete from knjige_pdvi where pdvi_id =?");
            KnjigaPdviVO vo = (KnjigaPdviVO) persistentObject;
            stmt.setInt(1, vo.getPdviId() );
            stmt.execute();
            conn.commit();

        javax.swing.SwingUtilities.invokeLater(new Runnable() {
        public void run() {
        } });
            return new VOResponse(vo);
        }catch (SQLException ex) {

            return new ErrorResponse(ex.getMessage());
                   
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                // The delete is committed in the try before the response. This commit runs
                // whether the delete succeeded or threw.
                conn.commit();
            } catch (SQLException ex) {
            }
        }
    }
    
    public void afterDeleteData() {
    
     // The selection step is queued with invokeLater, so it runs after events already waiting and
     // reads the row count at that point.
     frame.getGrid().clearData();
     frame.getGrid().reloadData();
                 javax.swing.SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            int brojRedova = frame.getGrid().getVOListTableModel().getRowCount();
            
            // An empty grid switches the form to insert mode and focuses the document number
            // field.
            if(brojRedova == 0){
               frame.getFormKnjiga().insert();
               frame.getBrojDokumenta().requestFocus();
            } else {
                // Example: preDeleteN is 4 in 5 rows and 4 rows remain. That equals preDeleteN, so
                // the deleted row was the last one, and index 3, the new last row, is selected and
                // loaded.
                if(brojRedova == preDeleteN) {
                    frame.getGrid().setRowSelectionInterval(preDeleteN-1, preDeleteN-1);
                    frame.getFormKnjiga().executeReload();
                    return;
                }
                // Example: preDeleteN is 2 in 5 rows and 4 rows remain, which is more than 2.
                // Index 2, the row that followed the deleted one, is selected. When fewer rows
                // remain than preDeleteN, no row is selected.
                if(brojRedova > preDeleteN) {
                    frame.getGrid().setRowSelectionInterval(preDeleteN, preDeleteN);
                    frame.getFormKnjiga().executeReload();
                    return;
                }
            }

        } });   
    
    }
     /**
     * @see org.openswing.swing.form.client.FormController
     * se poziva za popunjavanje podrazumevanih vrednosti na formu prilikom pocetka unosa
     *  overridable
     */

    public void createPersistentObject(ValueObject persistentObject) {
        // Defaults for a new row: the subject from the header form's value object, the object from
        // vratiObjekat, and today for both dates. The document type and kind combos are set to
        // their first entry when they have any rows.
        KnjigaZaglavljePdvVO voz = (KnjigaZaglavljePdvVO) frame.getFormZaglavljePanel().getVOModel().getValueObject();
        KnjigaPdviVO vo = (KnjigaPdviVO) persistentObject;
        vo.setObjektiId(vratiObjekat());
        vo.setDatumKnjizenja(getCurrentJavaSqlDate());
        vo.setDatumRacuna(getCurrentJavaSqlDate());
        vo.setSubjektiId(voz.getSubjektiId());
        if (frame.getVrstaDokumentaIdCombo().getRowCount()> 0)
        frame.getVrstaDokumentaIdCombo().setSelectedIndex(0);
        if (frame.getVrstaPdv().getRowCount()> 0)
        frame.getVrstaPdv().setSelectedIndex(0);
    }
    
    
    /**
     * Built from the current instant in milliseconds, so the time of day stays inside the value.
     */
    public static java.sql.Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());

    }
    
      /**
       * Returns the id of the object with the lowest objekti_sifra among objects whose profit
       * centre belongs to the header's subject. It returns 0 when there is no such object or when
       * the query fails; the failure is only printed.
       */
      private int vratiObjekat(){
         KnjigaZaglavljePdvVO voz = (KnjigaZaglavljePdvVO) frame.getFormZaglavljePanel().getVOModel().getValueObject();
         int vracenObjekt = 0;
         try {
          String query = "SELECT objekti.objekti_id FROM objekti, profitni_centri WHERE objekti.profitni_centri_id = profitni_centri.profitni_centri_id  AND profitni_centri.subjekti_id = "+voz.getSubjektiId()+" ORDER BY objekti.objekti_sifra LIMIT 1";
          try (Statement stmt = conn.createStatement()) {
          ResultSet rset = stmt.executeQuery(query); 
          if (rset.next())
              vracenObjekt = rset.getInt(1);
          }
                  
         }catch (SQLException ex){
             Exceptions.printStackTrace(ex);
         }
       return vracenObjekt;        
     }

    public void setPrimKeySifraPartnera(int id) {
        
    }     

    /**
     * Tries three exact, case-insensitive lookups in order: partner code, short name, then current
     * account number via partneri_tekuci. The first one that finds a row fills partner id, code,
     * name, place and PIB in the form's value object and shows them. If several rows match, the
     * one the database returns first is used; if all three miss, the search dialog opens with the
     * typed text.
     */
    public void unesenaSifraPartnera(String staraSifra, String novaSifra) {
         KnjigaPdviVO stavkaVO = (KnjigaPdviVO) frame.getFormKnjiga().getVOModel().getValueObject();
         PreparedStatement stmt = null;
         String query = null;
         ResultSet rset = null;
      try {
         query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib FROM partneri WHERE upper(partneri.partneri_sifra) = upper(?)";  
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
             query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib FROM partneri WHERE upper(partneri.kratak_naziv) = upper(?)";  
             // Each statement is closed before it is replaced; the last one is closed after the
             // branches.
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
                 query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib FROM partneri, partneri_tekuci WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND upper(partneri_tekuci.tekuciracun) = upper(?)";  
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
                        traziSifruPartnera(novaSifra);
         }}
    }
    stmt.close();
   } catch (SQLException ex) {
       Exceptions.printStackTrace(ex);
   }
}

    /**
     * Chooses the table and column the search dialog filters on by trying substring matches on
     * code, then short name, then current account (~~ is PostgreSQL's LIKE). The first search that
     * finds any row sets tabela and polje. Empty input, or no match at all, opens the dialog on
     * partneri_sifra with an empty filter.
     */
    public void traziSifruPartnera(String sifra) {
        String tabela = null;
        String polje = null;
        if (sifra.length()== 0){
            tabela = "partneri";
            polje = "partneri_sifra";
            sifra = "";
        }
        else {
             try {
                 PreparedStatement stmt = null;
                 String query = null;
                 ResultSet rset = null;
                 query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri WHERE upper(partneri.partneri_sifra) ~~ upper(?)";  
                 stmt = conn.prepareStatement(query);
                 // Example: input 12 is sent as %12%, and with upper on both sides it matches a
                 // code such as a12b.
                 stmt.setString(1, "%"+sifra+"%");
                 rset = stmt.executeQuery();
                 if (rset.next()) {
                     tabela = "partneri";
                     polje = "partneri_sifra";
                 } else {
                         query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri WHERE upper(partneri.kratak_naziv) ~~ upper(?)";  
                         stmt.close();
                         stmt = conn.prepareStatement(query);
                         stmt.setString(1, "%"+sifra+"%");
                         rset = stmt.executeQuery();
                         if (rset.next()) {
                     tabela = "partneri";
                     polje = "kratak_naziv";
                     // For the short-name filter, the text is handed to the dialog in upper case.
                     sifra = sifra.toUpperCase();
                 } else {
                                     query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri, partneri_tekuci WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND upper(partneri_tekuci.tekuciracun) ~~ upper(?)";  
                                     stmt.close();
                                     stmt = conn.prepareStatement(query);
                                     stmt.setString(1, "%"+sifra+"%");
                                     rset = stmt.executeQuery();
                                     if (rset.next()) {
                     tabela = "partneri_tekuci";
                     polje = "tekuciracun";
                 } else {
                                         tabela = "partneri";
                                         polje = "partneri_sifra";
                                         sifra = ""; 
                 }}
                       
          }
                 stmt.close();
          } catch (SQLException ex) {
                    Exceptions.printStackTrace(ex);
          } 
       }//end else
       frame.getPartneriSifra().requestFocus();
       // The panel receives this controller and the names setPrimKeySifraPartnera and odabranEnter
       // as strings, along with the filter text, table and column chosen above. Those names must
       // stay in step with the methods of this class.
       PartneriSkracenoFrame prf = new PartneriSkracenoFrame(KnjigaPdviDetaljController.class, this,null,"setPrimKeySifraPartnera","odabranEnter", sifra, tabela, polje);
       // Built modal and with no owner window.
       jdlg = new DialogSifarnik(null, true);
       jdlg.setTitle("Ažuriranje partnera");
       jdlg.setPanel(prf);
       jdlg.pack();   
       // Both top components are looked up by id; their bounds drive the placement below.
       TopComponent win = WindowManager.getDefault().findTopComponent("AlrorexTopComponent");
       TopComponent wins = WindowManager.getDefault().findTopComponent("BrowserTopComponent");
            Rectangle bound = win.getBounds();
            Rectangle bounds = wins.getBounds();
            Rectangle screenBounds = frame.getGraphicsConfiguration().getBounds();
            Point lokacija = win.getLocationOnScreen();
            int sirina = (int) jdlg.getPreferredSize().getWidth();     
            double lokacijaX;
            double lokacijaY;
            int visina;        
            // With POZ_EKR null or 0, the dialog's right edge sits one screen width to the right
            // of the main window's left edge, and its height is the screen height minus 125. For
            // example, a main window at x 0, a screen 1920 wide and a dialog 600 wide give x 1320.
            // Otherwise the right edge sits at the main window's left edge plus its width plus the
            // browser window's width, and the height is the browser's height.
            Integer prikazEkrana = ParametriNadzor.getIntegerVrednost("POZ_EKR");
        if(prikazEkrana == null || prikazEkrana == 0){
        Dimension dim = frame.getGraphicsConfiguration().getBounds().getSize(); 
        lokacijaX = lokacija.getX()+(screenBounds.getWidth()-sirina);
        lokacijaY=lokacija.getY();
        visina = (int)dim.getHeight()-125;
        }
        else{
        Dimension dim = wins.getSize(); 
        lokacijaX = lokacija.getX()+bound.getWidth()+(bounds.getWidth()-sirina);
        lokacijaY=lokacija.getY();        
        visina = (int)dim.getHeight();      
        }        
       jdlg.setSize(sirina, visina);
       jdlg.setLocation((int)lokacijaX,(int)lokacijaY);
       // The dialog is modal, so this call returns only once it is hidden or disposed, for example
       // by odabranEnter.
       jdlg.setVisible(true);
       jdlg.paint(jdlg.getGraphics());
}

   /**
    * Receives the chosen partner id, closes the dialog and reads that partner. If the partner is
    * found, it writes id, code, name, place and PIB into the form's value object and fields; an id
    * with no partner leaves the form unchanged.
    */
   public void odabranEnter(int id){
         jdlg.dispose();
         Statement stmt = null;
         ResultSet rset = null;
         try {
         stmt = conn.createStatement();
         KnjigaPdviVO vo = (KnjigaPdviVO) frame.getFormKnjiga().getVOModel().getValueObject();
         rset = stmt.executeQuery("SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib FROM partneri WHERE partneri.partneri_id = "+id);
         if (rset.next()) {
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
        // Focus goes back to the partner code field through the event queue, so the request runs
        // after the events already queued, such as those from the dialog closing.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
               frame.getPartneriSifra().requestFocus();
        }});
   }

/**
 * Copies the four partner values from the form's value object into the visible fields, so callers
 * must set the value object first.
 */
private void prikaziPartnera(){
         KnjigaPdviVO stavkaVO = (KnjigaPdviVO) frame.getFormKnjiga().getVOModel().getValueObject();
        frame.getPartneriSifra().setValue(stavkaVO.getPartneriSifra());
        frame.getPartneriNaziv().setValue(stavkaVO.getPartneriNaziv());
        frame.getPartneriMesto().setValue(stavkaVO.getPartneriMesto());
        frame.getPartneriPib().setValue(stavkaVO.getPartneriPib());
}
}
