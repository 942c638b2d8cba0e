/*
 * Backs the header form of a POPDV document. It loads one obrazac_popdv_dok row joined with its
 * subjekti row into an ObrazacPoPdvZaglavljeVO, and it inserts, updates and deletes such rows. It
 * also runs database functions that fill, mark, convert, lock or unlock the document. All SQL here
 * runs on one connection taken from Konekcija when the controller is built, and each database
 * method here ends by committing it. Choosing a subject fills contact fields and the next return
 * number; izabranBroj then opens the existing document for that subject and number or saves a new
 * one. After a delete, posleDelete carries the deleted header's subject and dates into the next
 * new record.
 */
package org.alrorex.pdv.obrazacpopdv;

import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvStavkaVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.PrikazSifarnikaDokument;
import org.alrorex.sifarnici.SifarniciJDialog;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.util.java.Consts;

/**
 * Form controller for the header panel, reading and writing the panel's value object and
 * refreshing the frame's grids after each change.
 */
public class ObrazacPoPdvDetaljFrameController extends FormController {

    /**
     * Frame whose header panel, item panel, grids and fields are read and refreshed here; only the
     * constructor assigns it.
     */
    private ObrazacPoPdvFrame frame = null;
    /**
     * Taken once when the controller is built and used by the queries and commits below; the
     * function-calling actions instead ask Konekcija for a connection when they create their
     * statement.
     */
    private final Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Subject id of the header being deleted, saved by deleteRecord so createPersistentObject can
     * reuse it in the next new record.
     */
    private int id_subjekt;
    /**
     * First date, second date and submission date of the deleted header, saved by deleteRecord for
     * the same reuse as id_subjekt.
     */
    private java.sql.Date prviDat,drugiDat,datumPrij;
    private int brojPrijave;
    private KeyEvent KeyEvent;
    /**
     * Set to 1 by afterDeleteData and reset to 0 by createPersistentObject, so only the first new
     * record after a delete inherits the saved subject and dates.
     */
    private int posleDelete = 0;
    private final SifarniciJDialog sjd = new SifarniciJDialog(null, true);
    private java.awt.Rectangle bounds;
    private PrikazSifarnikaDokument psd;

    /**
     * Keeps the frame so the framework callbacks below can reach its panels, grids and fields.
     */
    public ObrazacPoPdvDetaljFrameController(ObrazacPoPdvFrame frame){
        this.frame = frame;
    }

    /**
     * Reloads the header by the id held in the panel's current value object, joining subjekti for
     * its code, short name and place. It returns a new filled VO, or an ErrorResponse when no row
     * matches or the query fails.
     */
    @Override
    public Response loadData(Class valueObjectClass) {

        // Only the id of this VO is used; every other value shown afterwards comes from the
        // database row.
        ObrazacPoPdvZaglavljeVO zaglDokVO =
                 (ObrazacPoPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();

        Statement stmt = null;

        try {
            stmt = conn.createStatement();
            // The id is an int joined into the SQL text, so id 42 makes the query end with
            // "obrazac_popdv_dok_id = 42".
            String sql = "SELECT obrazac_popdv_dok.obrazac_popdv_dok_id,"+
                                "obrazac_popdv_dok.broj_prijave,"+
                                "obrazac_popdv_dok.subjekti_id,"+
                                "subjekti.subjekti_sifra,"+
                                "subjekti.kratak_naziv,"+
                                "subjekti.mesto,"+
                                "obrazac_popdv_dok.prvi_datum,"+
                                "obrazac_popdv_dok.drugi_datum,"+
                                "obrazac_popdv_dok.zakljucano,"+
                                "obrazac_popdv_dok.opstina,"+
                                "obrazac_popdv_dok.odgovorno_lice,"+
                                "obrazac_popdv_dok.datum_prijave,"+
                                "obrazac_popdv_dok.povracaj_da,"+
                                "obrazac_popdv_dok.povracaj_ne,"+
                                "obrazac_popdv_dok.cvp,"+
                                "obrazac_popdv_dok.elektronska_posta,"+
                                "obrazac_popdv_dok.prijava_id "+
                        "FROM obrazac_popdv_dok, "+
                                "subjekti "+
                        "WHERE obrazac_popdv_dok.subjekti_id = subjekti.subjekti_id " +
                        "AND obrazac_popdv_dok.obrazac_popdv_dok_id = " +
                                zaglDokVO.getObrazacPoPdvDokId();
            ResultSet rset = stmt.executeQuery(sql);
            // The id matches exactly one document at most; with no match the user gets the "Ne
            // Postoji." error instead of a VO.
            if (rset.next()){
                ObrazacPoPdvZaglavljeVO vo = new ObrazacPoPdvZaglavljeVO();
                vo.setObrazacPoPdvDokId(rset.getInt(1));
                vo.setBrojPrijave(rset.getInt(2));
                vo.setSubjektiId(rset.getInt(3));
                vo.setSubjektiSifra(rset.getInt(4));
                vo.setKratakNaziv(rset.getString(5));
                vo.setMesto(rset.getString(6));
                vo.setPrviDatum(rset.getDate(7));
                vo.setDrugiDatum(rset.getDate(8));
                // getInt returns 0 for SQL NULL, so a NULL zakljucano or prijava_id arrives in the
                // VO as 0.
                vo.setZakljucano(rset.getInt(9) == 0 ? 0 : rset.getInt(9));
                vo.setOpstina(rset.getString(10));
                vo.setOdgovornoLice(rset.getString(11));
                vo.setDatumPredaje(rset.getDate(12));
                // Integer flags become Booleans: 0 or NULL gives FALSE and any other stored value
                // gives TRUE, so 1 or 2 both read as TRUE.
                vo.setPovracajDa(rset.getInt(13) == 0 ? Boolean.FALSE: Boolean.TRUE );
                vo.setPovracajNe(rset.getInt(14) == 0 ? Boolean.FALSE: Boolean.TRUE );
                vo.setCvp(rset.getString(15));
                vo.setElektronskaPosta(rset.getString(16));
                vo.setPrijavaId(rset.getInt(17)==0 ? 0 : rset.getInt(17));
                return new VOResponse(vo);
           } else {
               return new ErrorResponse("Ne Postoji.");
           }
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt != null) stmt.close();
                // Every method commits on the shared connection in finally, on success and on
                // error alike; the writes also commit in their try, so a failing commit is reported.
                conn.commit();
            } catch (SQLException ex) {
            }
        }
    }

    /**
     * Runs after each header load, whether or not it failed, and clears and reloads the item grid
     * so it lists the document now shown.
     */
    public void loadDataCompleted(boolean error) {
        frame.getGrid().clearData();
        frame.getGrid().reloadData();
    }

    /**
     * Inserts a header without its id. It then reads the key with CURRVAL and stores it into the
     * same VO, which is returned so the form keeps the new key for later updates and deletes.
     */
    public Response insertRecord(ValueObject newPersistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("insert into obrazac_popdv_dok(subjekti_id," +
                                                               "broj_prijave," +
                                                               "prvi_datum," +
                                                               "drugi_datum," +
                                                               "zakljucano," +
                                                               "opstina," +
                                                               "odgovorno_lice," +
                                                               "datum_prijave," +
                                                               "povracaj_da," +
                                                               "povracaj_ne," +
                                                               "cvp," +
                                                               "elektronska_posta) " +
                                                    "values(?,?,?,?,?,?,?,?,?,?,?,?)");
            ObrazacPoPdvZaglavljeVO vo = (ObrazacPoPdvZaglavljeVO)newPersistentObject;
            stmt.setInt(1, vo.getSubjektiId());
            stmt.setInt(2, vo.getBrojPrijave());
            stmt.setDate(3, vo.getPrviDatum());
            stmt.setDate(4, vo.getDrugiDatum());
            // zakljucano is written only on insert; updateRecord does not set that column, so
            // editing the header leaves the lock state as stored.
            stmt.setInt(5, vo.getZakljucano() == 0 ? 0 : vo.getZakljucano());
            stmt.setString(6, vo.getOpstina());
            stmt.setString(7, vo.getOdgovornoLice());
            stmt.setDate(8, vo.getDatumPredaje());
            // The flag is compared by identity with Boolean.FALSE: that exact object writes 0, and
            // any other value writes 1. createPersistentObject starts both flags as FALSE, so they
            // store 0 until changed.
            stmt.setInt(9, vo.isPovracajDa() == Boolean.FALSE ? 0 : 1);
            stmt.setInt(10,vo.isPovracajNe()== Boolean.FALSE ? 0 : 1);
            stmt.setString(11, vo.getCvp());
            stmt.setString(12, vo.getElektronskaPosta());

            stmt.execute();

            // CURRVAL gives the value last drawn from the sequence in this session, so it is read
            // on the same connection right after the insert and is not affected by inserts made in
            // other sessions.
            String query = "SELECT CURRVAL('obrazac_popdv_dok_obrazac_popdv_dok_id_seq')";
            try (Statement stmtcur = conn.createStatement()) {
            ResultSet rset = stmtcur.executeQuery(query);
            if (rset.next()) {
                // The new key is put into the VO before the commit and return, so the panel holds
                // the id that loadData and deleteRecord look up.
                vo.setObrazacPoPdvDokId(rset.getInt(1));
                conn.commit();
                return new VOResponse(vo);
            } else {
                return new ErrorResponse("Greska ocitavanja current value...");
            }
            }
           
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt != null) stmt.close();
                conn.commit();
           } catch (SQLException ex) {
           }
        }
    }

    @Override
    public void afterInsertData() {
        frame.getFormDokumentPanel().requestFocus();
    }

    /**
     * Writes every editable header column back to the row matched by obrazac_popdv_dok_id, the
     * last parameter. All values come from the new VO; the old one is not read.
     */
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;

        try {
            stmt = conn.prepareStatement("update obrazac_popdv_dok set subjekti_id=?," +
                                                               "broj_prijave=?," +
                                                               "prvi_datum=?," +
                                                               "drugi_datum=?," +
                                                               "opstina=?," +
                                                               "odgovorno_lice=?," +
                                                               "datum_prijave=?," +
                                                               "povracaj_da=?," +
                                                               "povracaj_ne=?," +
                                                               "cvp=?," +
                                                               "elektronska_posta=? " +
                                                        "where obrazac_popdv_dok_id = ?");
            ObrazacPoPdvZaglavljeVO vo = (ObrazacPoPdvZaglavljeVO)persistentObject;
            stmt.setInt(1, vo.getSubjektiId());
            stmt.setInt(2, vo.getBrojPrijave());
            stmt.setDate(3, vo.getPrviDatum());
            stmt.setDate(4, vo.getDrugiDatum());
            stmt.setString(5, vo.getOpstina());
            stmt.setString(6, vo.getOdgovornoLice());
            stmt.setDate(7, vo.getDatumPredaje());
            // Same identity test as in insertRecord: only Boolean.FALSE stores 0, and anything
            // else stores 1.
            stmt.setInt(8, vo.isPovracajDa() == Boolean.FALSE ? 0 : 1);
            stmt.setInt(9,vo.isPovracajNe()== Boolean.FALSE ? 0 : 1);
            stmt.setString(10, vo.getCvp());
            stmt.setString(11, vo.getElektronskaPosta());
            // The key is taken from the VO, so a header that was never loaded or inserted has no
            // row to match and updates nothing.
            stmt.setInt(12,vo.getObrazacPoPdvDokId());
            stmt.execute();
            conn.commit();

           return  new VOResponse(vo);

        } catch (SQLException ex) {
           return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt != null) stmt.close();
                conn.commit();
            } catch (SQLException ex) {
            }
        }
    }

    @Override
    public void afterEditData() {
    }

    /**
     * Deletes the document's item rows and then its header, committing both together and rolling
     * back when either fails. The VO is read from the header panel, not from the argument.
     */
    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        ObrazacPoPdvZaglavljeVO vo = (ObrazacPoPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
        // The subject and dates are kept before the delete so the record that afterDeleteData
        // starts can reuse them.
        id_subjekt = vo.getSubjektiId();
        prviDat = vo.getPrviDatum();
        drugiDat = vo.getDrugiDatum();
        datumPrij = vo.getDatumPredaje();

        PreparedStatement stmts = null;
        PreparedStatement stmtd = null;

        try {
            // Items go first so no obrazac_popdv_tran rows keep the id of a header that no longer
            // exists.
            stmts = conn.prepareStatement("delete from obrazac_popdv_tran WHERE obrazac_popdv_dok_id = ?");
                    stmts.setInt(1, vo.getObrazacPoPdvDokId());
                    stmts.execute();
            stmtd = conn.prepareStatement("delete from obrazac_popdv_dok WHERE obrazac_popdv_dok_id = ?");
                    stmtd.setInt(1, vo.getObrazacPoPdvDokId());
                    stmtd.execute();
            conn.commit();
            return new VOResponse(true);
        } catch (SQLException ex) {
            // Rolling back undoes an item delete that ran before a failing header delete, so the
            // document stays whole.
            conn.rollback();
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmts != null) stmts.close();
                if (stmtd != null) stmtd.close();
                conn.commit();
            } catch (SQLException ex) {
            }
        }  
    }

    /**
     * Hides the tabs and starts a new header. posleDelete is set before insert() so that
     * createPersistentObject, when it builds the new record, copies the saved subject and dates.
     */
    public void afterDeleteData() {
        frame.getJTabbedPane().setVisible(false);
        posleDelete = 1;
        frame.getFormDokumentPanel().setMode(Consts.READONLY);
        frame.getFormDokumentPanel().insert();
        frame.getPrviDatum().requestFocus();
    }

    /**
     * Reacts to single header edits and always accepts the value, since each path ends in return
     * true. A new subject refills contact fields and the next number; a changed date moves focus
     * to the getOznakaObrasca field.
     */
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        // A null subject, such as a cleared field, skips the lookups, which also keeps null from
        // being unboxed into promenjenSubjekt's int parameter.
        if(attributeName.equals("subjektiId") && newValue != null){
            Integer subjekt = (Integer)newValue;
            promenjenSubjekt(subjekt);
        }
        // The number's old and new values are passed on, but promenjenBrojPrijave takes no action
        // on them.
        if(attributeName.equals("brojPrijave")){
            // Both values are unboxed to int for the call, so a null old or new number throws
            // NullPointerException here.
            promenjenBrojPrijave((Integer)oldValue,(Integer)newValue);
        }

        if(attributeName.equals("prviDatum")){
           frame.getOznakaObrasca().requestFocus();
        }

        if(attributeName.equals("drugiDatum")){
           frame.getOznakaObrasca().requestFocus();
        }

        if(attributeName.equals("datumPredaje")){
            frame.getOznakaObrasca().requestFocus();
         }

        return true;
    }

    /**
     * Fills a new header VO: both refund flags start as FALSE, and the three dates are today's
     * unless a delete has just taken place.
     */
    public void createPersistentObject(ValueObject persistentObject) {
        ObrazacPoPdvZaglavljeVO vo = (ObrazacPoPdvZaglavljeVO) persistentObject;
        vo.setPovracajDa(Boolean.FALSE);
        vo.setPovracajNe(Boolean.FALSE);
        // after a delete, the new record keeps the deleted record's subject and dates
        if (posleDelete == 1) {
            vo.setSubjektiId(id_subjekt);
            vo.setPrviDatum(prviDat);
            vo.setDrugiDatum(drugiDat);
            vo.setDatumPredaje(datumPrij);
            // unesiPostu and maxBroj read the VO from the header panel's model rather than this
            // argument, and pull their fields into the panel.
            unesiPostu(id_subjekt);
            maxBroj(id_subjekt);
            // Reset so that later new records take today's dates again.
            posleDelete = 0;
        } else {
            vo.setPrviDatum(getCurrentJavaSqlDate());
            vo.setDrugiDatum(getCurrentJavaSqlDate());
            vo.setDatumPredaje(getCurrentJavaSqlDate());
        }

    }

    /**
     * Current instant as a java.sql.Date; the milliseconds keep the time of day, but toString
     * prints only yyyy-mm-dd, the text that is quoted into the SQL calls below.
     */
    public static java.sql.Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }

    /**
     * Same instant as a java.sql.Timestamp, whose text keeps the time of day.
     */
    public static java.sql.Timestamp getCurrentJavaSqlTimestamp() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Timestamp(today.getTime());
    }

    /**
     * Order matters: the subject's contact fields are filled first, then the next number is
     * proposed, then focus moves to the first date field.
     */
    public void promenjenSubjekt(int newValue) {
        unesiPostu(newValue);
        maxBroj(newValue);
        frame.getPrviDatum().requestFocus();
    }

    /**
     * Proposes the next return number for a subject as the highest stored broj_prijave plus one
     * and shows it in the panel.
     */
    public void maxBroj(int subjekt) {
        ObrazacPoPdvZaglavljeVO zaglDokVO =
                (ObrazacPoPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();

        try {
            Statement stmt = conn.createStatement();
            ResultSet rset = stmt.executeQuery("SELECT max(obrazac_popdv_dok.broj_prijave) "
                    + "FROM obrazac_popdv_dok "
                    + "WHERE obrazac_popdv_dok.subjekti_id = " + subjekt);
            // MAX without GROUP BY returns one row; with no documents it is NULL, which getInt
            // reads as 0, so the proposal is 1. With numbers 1, 2 and 5 stored it is 6.
            if (rset.next()) {
                zaglDokVO.setBrojPrijave( Integer.valueOf(rset.getInt(1)).intValue()+1);

            } else {
                zaglDokVO.setBrojPrijave( new Integer(0).intValue()+1);
            }
            // pull copies the VO attribute into its bound control so the user sees the proposed
            // number.
            frame.getFormDokumentPanel().pull("brojPrijave");
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            // A failed query is only logged, and the VO keeps whatever number it had before.
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                conn.commit();
            } catch (SQLException ex) {
                 Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Copies elektronska_posta, opstina_pdv and ovlasceno_lice of the subjekti row into the VO's
     * elektronskaPosta, opstina and odgovornoLice, then shows them in the panel.
     */
    public void unesiPostu(int subjekt) {
        ObrazacPoPdvZaglavljeVO zaglDokVO =
                (ObrazacPoPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();

        try {
            Statement stmt = conn.createStatement();
            ResultSet rset = stmt.executeQuery("SELECT subjekti.elektronska_posta,subjekti.opstina_pdv,subjekti.ovlasceno_lice "
                    + "FROM subjekti "
                    + "WHERE subjekti.subjekti_id = " + subjekt );
            // When no subject matches, the VO keeps its previous values, but the three fields are
            // still pulled into the panel.
            if (rset.next()) {
                zaglDokVO.setElektronskaPosta(rset.getString(1));
                zaglDokVO.setOpstina(rset.getString(2));
                zaglDokVO.setOdgovornoLice(rset.getString(3));
            }
            frame.getFormDokumentPanel().pull("elektronskaPosta");
            frame.getFormDokumentPanel().pull("opstina");
            frame.getFormDokumentPanel().pull("odgovornoLice");
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                conn.commit();
            } catch (SQLException ex) {
                 Exceptions.printStackTrace(ex);
            }
        }
    }

    public void promenjenBrojPrijave(int oldValue,int newValue) {
    }

    /**
     * Finds the header for the number typed into getBrojObracuna. If the subject already has a
     * document with that number, it is loaded read-only with its items; otherwise the panel's
     * save() is tried and the item panel is emptied.
     */
    public void izabranBroj(){
        try {
            ObrazacPoPdvZaglavljeVO zaglDokVO =
                       (ObrazacPoPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
            // The text before the first '.' is taken as the return number, e.g. "12.x" gives 12.
            // Without a '.', the whole text is the number. A non-numeric prefix throws
            // NumberFormatException; it is not caught here, since only SQLException is.
            int tacka = frame.getBrojObracuna().getText().indexOf('.');
            String izracunatBroj = tacka < 0 ? frame.getBrojObracuna().getText() : frame.getBrojObracuna().getText().substring(0, tacka);
            
            // The number goes into the VO before the query because the lookup below reads it from
            // there.
            zaglDokVO.setBrojPrijave(Integer.parseInt(izracunatBroj));
            
            // The tabs are shown again here after afterDeleteData hid them.
            frame.getJTabbedPane().setSelectedIndex(0);
            frame.getJTabbedPane().setVisible(true);

            String query = "SELECT obrazac_popdv_dok.obrazac_popdv_dok_id FROM obrazac_popdv_dok " +
                    "WHERE obrazac_popdv_dok.subjekti_id = " + zaglDokVO.getSubjektiId() +
                    " AND obrazac_popdv_dok.broj_prijave = " + zaglDokVO.getBrojPrijave();
            Statement stmt = conn.createStatement();
            ResultSet rset = stmt.executeQuery(query);
            if (rset.next()) {
                // The found id is stored in the VO before reload() because loadData reads the id
                // from the panel's current VO; the item grid is then refreshed for that document.
                frame.getFormDokumentPanel().setMode(Consts.READONLY);
                zaglDokVO.setObrazacPoPdvDokId(rset.getInt(1));

                frame.getFormDokumentPanel().reload();
                frame.getGrid().clearData();
                frame.getGrid().reloadData();
            } else {
                // save() returns false when storing fails; the user then gets a message, and
                // confirming it moves focus back to the first date.
                if (frame.getFormDokumentPanel().save()) {
                    frame.getGrid().clearData();
                    frame.getFormStavkePanel().setMode(Consts.READONLY);
                    // A new empty item VO is pulled so the item panel shows no values left from an
                    // earlier document.
                    frame.getFormStavkePanel().getVOModel().setValueObject(new ObrazacPoPdvStavkaVO());
                    frame.getFormStavkePanel().pull();
                } else {
                    NotifyDescriptor d = new NotifyDescriptor.Message("Pogre\u0161an upis\n pokusajte ponovo !!!");
                    if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.OK_OPTION) {
                        frame.getPrviDatum().requestFocus();
                    }
                }
            }
            stmt.close();

        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * After the rights check and a yes/no confirmation, calls napuni_obrazac_popdv with subject,
     * document id and both dates quoted as yyyy-mm-dd text, showing a wait dialog. It then commits
     * and refreshes the item grid. Declining the confirmation does nothing.
     */
    public void napuniTabelu() {
        if (!ocitajOvlasceneZaPrijavu()) {
            OptionPane.showMessageDialog(null, "Nemate ovla\u0161\u0107enja za\nza izradu obrasca POPDV\n", "AisPmm (poruka)", JOptionPane.ERROR_MESSAGE);
            return;
        }
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li sre\u0111ujete tabelu Obrasca POPDV ?","Sre\u0111ivanje tabele",NotifyDescriptor.YES_NO_OPTION);

        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            ObrazacPoPdvZaglavljeVO vo = (ObrazacPoPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();

            try {

                String upit = "SELECT napuni_obrazac_popdv("+
                        vo.getSubjektiId() + "," +
                        vo.getObrazacPoPdvDokId() +  "," +
                        "'" +vo.getPrviDatum() +  "'," +
                        "'" +vo.getDrugiDatum() +  "'" +
                        ")";
               org.alrorex.api.WaitDialog.setPoruka("Formiram Tabelu");
               org.alrorex.api.WaitDialog.showDialog();
               // The function's result set is opened only to run the call and is closed at once;
               // no value from it is read.
               try (Statement stmt =org.alrorex.api.Konekcija.uzmiKonekciju().createStatement()) {
               ResultSet rest = stmt.executeQuery(upit);
               rest.close();
               }
               conn.commit();
               org.alrorex.api.WaitDialog.hideDialog();
                
            frame.getGrid().clearData();
            frame.getGrid().reloadData();
           } catch (SQLException ex) {
                // The wait dialog is hidden on failure too, so it does not stay open after the
                // error is logged.
                org.alrorex.api.WaitDialog.hideDialog();
                Exceptions.printStackTrace(ex);
            } finally {
                try {
                    conn.commit();
                } catch (SQLException ex) {
                } 
           }

        }
    }

    /**
     * Same flow as napuniTabelu, but passes only the document id, so id 42 builds "SELECT
     * napuni_oznake_obrasca(42)", and it shows its own rights message.
     */
    public void napuniOznakeObrasca() {
        if (!ocitajOvlasceneZaPrijavu()) {
            OptionPane.showMessageDialog(null, "Nemate ovla\u0161\u0107enja za\nza izradu prijave\n", "AisPmm (poruka)", JOptionPane.ERROR_MESSAGE);
            return;
        }
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li punite oznake obrasca POPDV ?","Punjenje oznaka",NotifyDescriptor.YES_NO_OPTION);

        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            ObrazacPoPdvZaglavljeVO vo = (ObrazacPoPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();

            try {

                String upit = "SELECT napuni_oznake_obrasca("+
                        vo.getObrazacPoPdvDokId() +  "" +
                        ")";
               org.alrorex.api.WaitDialog.setPoruka("Formiram Tabelu");
               org.alrorex.api.WaitDialog.showDialog();
               try (Statement stmt =org.alrorex.api.Konekcija.uzmiKonekciju().createStatement()) {
               ResultSet rest = stmt.executeQuery(upit);
               rest.close();
               }
               conn.commit();
               org.alrorex.api.WaitDialog.hideDialog();

            frame.getGrid().clearData();
            frame.getGrid().reloadData();
           } catch (SQLException ex) {
                org.alrorex.api.WaitDialog.hideDialog();
                Exceptions.printStackTrace(ex);
            } finally {
                try {
                    conn.commit();
                } catch (SQLException ex) {
                }
           }

        } 
    }

        /**
         * After confirmation, deletes every item row of the current document and keeps the header.
         * The wait dialog is hidden and the grid reloaded after the finally block, so both happen
         * whether or not the delete worked.
         */
        public void obrisiStavkeObrasca() {
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li Brisete stavke obrasca ?","Brisanje stavki",NotifyDescriptor.YES_NO_OPTION);

        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            org.alrorex.api.WaitDialog.setPoruka("Brisanje stavki...");
            org.alrorex.api.WaitDialog.showDialog();

            ObrazacPoPdvZaglavljeVO vo = (ObrazacPoPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();

            PreparedStatement stmts = null;

            try {
            stmts = conn.prepareStatement("delete from obrazac_popdv_tran WHERE obrazac_popdv_dok_id = ?");
                    stmts.setInt(1, vo.getObrazacPoPdvDokId());
                    stmts.execute();
                    conn.commit();

            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            } finally {
                try {
                    if (stmts != null) stmts.close();
                    conn.commit();
                } catch (SQLException ex) {
                }
            }
            org.alrorex.api.WaitDialog.hideDialog();
            frame.getGrid().clearData();
            frame.getGrid().reloadData();
        }
    }

    /**
     * Calls prijava_pdv_popdv with the current document id after the rights check and
     * confirmation. The completion message appears only when the call succeeds, because a failure
     * goes straight to the catch block.
     */
    public void napuniTabeluPrijave() {
        if (!ocitajOvlasceneZaPrijavu()) {
            OptionPane.showMessageDialog(null, "Nemate ovla\u0161\u0107enja za\nza izradu prijave PDV iz POPDV\n", "AisPmm (poruka)", JOptionPane.ERROR_MESSAGE);
            return;
        }
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li kreirate tabelu za prijavu PDV \n iz obrasca POPDV ?","Kreiranje tabele",NotifyDescriptor.YES_NO_OPTION);

        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            ObrazacPoPdvZaglavljeVO vo = (ObrazacPoPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();

            try {

                String upit = "SELECT prijava_pdv_popdv("+
                        vo.getObrazacPoPdvDokId() +  "" +
                        ")";
               org.alrorex.api.WaitDialog.setPoruka("Formiram Tabelu");
               org.alrorex.api.WaitDialog.showDialog();
               try (Statement stmt =org.alrorex.api.Konekcija.uzmiKonekciju().createStatement()) {
               ResultSet rest = stmt.executeQuery(upit);
               rest.close();
               }
               conn.commit();
               org.alrorex.api.WaitDialog.hideDialog();

            // The header is reloaded for the id of the return just made, and the grid is refreshed
            // before the user is told the PDV return was built.
            frame.getFormDokumentPanel().reload();
            frame.getGrid().clearData();
            frame.getGrid().reloadData();
            OptionPane.showMessageDialog(null, "Zavr\u0161eno kreiranje\nPrijave iz Obrayaca POPDV\n", "Ais (poruka)", JOptionPane.INFORMATION_MESSAGE);
           } catch (SQLException ex) {
                org.alrorex.api.WaitDialog.hideDialog();
                Exceptions.printStackTrace(ex);
            } finally {
                try {
                    conn.commit();
                } catch (SQLException ex) {
                }
           }

        }
    }

    /**
     * Calls zakljucaj_pdv_prijavu with subject, id and the two quoted dates. It then reloads the
     * header, whose zakljucano value comes from loadData, and refreshes getGridUradjene rather
     * than the item grid.
     */
    public void zakljucajPrijavu() {
        if (!ocitajOvlasceneZaPrijavu()) {
            OptionPane.showMessageDialog(null, "Nemate ovla\u0161\u0107enja za\nza zaklju\u010dabanje prijave\n", "AisPmm (poruka)", JOptionPane.ERROR_MESSAGE);
            return;
        }
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li zaklju\u010davate prijavu PDV ?","Zaklju\u010davanje prijave",NotifyDescriptor.YES_NO_OPTION);

        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            ObrazacPoPdvZaglavljeVO vo = (ObrazacPoPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();

            try {

                String upit = "SELECT zakljucaj_pdv_prijavu("+
                        vo.getSubjektiId() + "," +
                        vo.getObrazacPoPdvDokId() +  "," +
                        "'" +vo.getPrviDatum() +  "'," +
                        "'" +vo.getDrugiDatum() +  "'" +
                        ")";
               org.alrorex.api.WaitDialog.setPoruka("Zaklju\u010davam prijavu");
               org.alrorex.api.WaitDialog.showDialog();
               try (Statement stmt =org.alrorex.api.Konekcija.uzmiKonekciju().createStatement()) {
               ResultSet rest = stmt.executeQuery(upit);
               rest.close();
               }
               conn.commit();
               org.alrorex.api.WaitDialog.hideDialog();

            frame.getFormDokumentPanel().reload();
            frame.getGridUradjene().clearData();
            frame.getGridUradjene().reloadData();
           } catch (SQLException ex) {
                org.alrorex.api.WaitDialog.hideDialog();
                Exceptions.printStackTrace(ex);
            } finally {
                try {
                    conn.commit();
                } catch (SQLException ex) {
                }
           }

        }
    }

        /**
         * Mirrors zakljucajPrijavu, calling otkljucaj_pdv_prijavu with the same four arguments and
         * doing the same header and getGridUradjene refresh.
         */
        public void otkljucajPrijavu() {
        if (!ocitajOvlasceneZaPrijavu()) {
            OptionPane.showMessageDialog(null, "Nemate ovla\u0161\u0107enja za\nza otklju\u010dabanje prijave\n", "AisPmm (poruka)", JOptionPane.ERROR_MESSAGE);
            return;
        }
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li otklju\u010davate prijavu PDV ?","Otklju\u010davanje prijave",NotifyDescriptor.YES_NO_OPTION);

        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            ObrazacPoPdvZaglavljeVO vo = (ObrazacPoPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();

            try {

                String upit = "SELECT otkljucaj_pdv_prijavu("+
                        vo.getSubjektiId() + "," +
                        vo.getObrazacPoPdvDokId() +  "," +
                        "'" +vo.getPrviDatum() +  "'," +
                        "'" +vo.getDrugiDatum() +  "'" +
                        ")";
               org.alrorex.api.WaitDialog.setPoruka("Otklju\u010davam prijavu");
               org.alrorex.api.WaitDialog.showDialog();
               try (Statement stmt =org.alrorex.api.Konekcija.uzmiKonekciju().createStatement()) {
               ResultSet rest = stmt.executeQuery(upit);
               rest.close();
               }
               conn.commit();
               org.alrorex.api.WaitDialog.hideDialog();

            frame.getFormDokumentPanel().reload();
            frame.getGridUradjene().clearData();
            frame.getGridUradjene().reloadData();
           } catch (SQLException ex) {
                org.alrorex.api.WaitDialog.hideDialog();
                Exceptions.printStackTrace(ex);
            } finally {
                try {
                    conn.commit();
                } catch (SQLException ex) {
                }
           }

        }
    }


     /**
      * Allows an action only when the referenti row whose naziv equals the current user has
      * prijava_pdv = 1. No row, any other value or an SQL error all give false, so the caller
      * shows its no-rights message.
      */
     private boolean ocitajOvlasceneZaPrijavu() {
        boolean tacno = false;
        try (PreparedStatement stmt = conn.prepareStatement("SELECT referenti.prijava_pdv FROM referenti WHERE referenti.naziv = ?")) {
            // String.valueOf turns a null user into the text "null", which is then matched like
            // any other name.
            stmt.setString(1, String.valueOf(Konekcija.uzmiKorisnika()));
            ResultSet rest = stmt.executeQuery();
            if (rest.next()) {
                // getInt reads NULL as 0, so a NULL prijava_pdv also denies the action.
                if (rest.getInt("prijava_pdv") == 1) {
                    tacno = true;
                } else {
                    tacno = false;
                }
            }
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                conn.commit();
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            }
        } 
        return tacno;
    }

}
