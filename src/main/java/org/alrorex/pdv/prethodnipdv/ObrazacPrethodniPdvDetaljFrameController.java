/*
 * Manages one header row of obrazac_prethodni_pdv_dok, joined with subjekti, behind a form panel,
 * and the item grid and actions around it. Every method works on one JDBC connection taken when
 * the controller is built and ends with an explicit commit. A new header is prefilled in one of
 * two ways: with today's dates, or with the subject and dates saved from a header just deleted.
 * Changing the subject fills contact fields and the next report number. The action methods check
 * the user's permission in referenti, call database functions for the current document and then
 * reload the affected grids.
 */
package org.alrorex.pdv.prethodnipdv;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import javax.swing.JOptionPane;

import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvStavkaVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.PrikazSifarnikaDokument;
import org.alrorex.api.WaitDialog;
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
 * The form framework calls the overridden load, insert, update and delete hooks, and the frame's
 * buttons and fields call the public action methods. Every hook reads and writes the value object
 * held by the frame's document form panel.
 */
public class ObrazacPrethodniPdvDetaljFrameController extends FormController {

  private ObrazacPrethodniPdvFrame frame = null;
  /**
   * One connection is shared by all methods and taken once, when the field is initialised. Each
   * method commits on it in a finally block, so no read leaves a transaction open between calls.
   */
  private final Connection conn = Konekcija.uzmiKonekciju();
  /**
   * id_subjekt, prviDat, drugiDat and datumPrij are copied from the header in deleteRecord.
   * createPersistentObject reads them back only while posleDelete is 1.
   */
  private int id_subjekt;
  private Date prviDat;
  private Date drugiDat;
  private Date datumPrij;
  private int brojPrijave;
  private KeyEvent KeyEvent;
  /**
   * afterDeleteData sets this to 1, and createPersistentObject resets it to 0 after reusing the
   * saved values. Any other value means a normal new header.
   */
  private  int posleDelete = 0;
  private final SifarniciJDialog sjd = new SifarniciJDialog(null, true);
  private Rectangle bounds;
  private PrikazSifarnikaDokument psd;
 
    public ObrazacPrethodniPdvDetaljFrameController(ObrazacPrethodniPdvFrame frame) {
       this.frame = frame;
  
    }

    /**
     * The key comes from the value object already in the form panel, not from the argument. The
     * caller must place the document id there before reload, as izabranBroj does. The inner join
     * with subjekti means a header whose subject row is missing is reported as not existing.
     */
    public Response loadData(Class valueObjectClass) {
        ObrazacPrethodniPdvZaglavljeVO zaglDokVO = (ObrazacPrethodniPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            String sql =                     "SELECT " +
                     "obrazac_prethodni_pdv_dok.obrazac_prethodni_pdv_dok_id," +
                     "obrazac_prethodni_pdv_dok.broj_prijave," +
                     "obrazac_prethodni_pdv_dok.subjekti_id," +
                     "subjekti.subjekti_sifra," +
                     "subjekti.kratak_naziv,"+
                     "subjekti.mesto,"+
                     "obrazac_prethodni_pdv_dok.prvi_datum," +
                     "obrazac_prethodni_pdv_dok.drugi_datum," +
                     "obrazac_prethodni_pdv_dok.zakljucano," +
                     "obrazac_prethodni_pdv_dok.opstina," +
                     "obrazac_prethodni_pdv_dok.odgovorno_lice," +
                     "obrazac_prethodni_pdv_dok.datum_prijave," +
                     "obrazac_prethodni_pdv_dok.elektronska_posta," +
                     "obrazac_prethodni_pdv_dok.vrsta_statusa," +
                     "obrazac_prethodni_pdv_dok.vrsta_statusa_ulaz" +
                     " FROM obrazac_prethodni_pdv_dok, subjekti" +
                     " WHERE obrazac_prethodni_pdv_dok.subjekti_id = subjekti.subjekti_id AND " +
                     "obrazac_prethodni_pdv_dok.obrazac_prethodni_pdv_dok_id = "+zaglDokVO.getObrazacPrethodniPdvDokId() ;
            ResultSet rset = stmt.executeQuery(sql);
            if (rset.next()) {
                ObrazacPrethodniPdvZaglavljeVO vo = new ObrazacPrethodniPdvZaglavljeVO();
                vo.setObrazacPrethodniPdvDokId(rset.getInt(1));
                vo.setBrojPrijave(rset.getInt(2));
                vo.setSubjektiId(rset.getInt(3));
                vo.setSubjektiSifra(rset.getInt(4));
                vo.setKratakNaziv(rset.getString(5));
                vo.setMesto(rset.getString(6));
                vo.setPrviDatum(rset.getDate(7));
                vo.setDrugiDatum(rset.getDate(8));
                // Both branches give rset.getInt(9), and JDBC returns 0 for SQL NULL. So a NULL
                // zakljucano is loaded as 0.
                vo.setZakljucano((rset.getInt(9) == 0) ? 0 : rset.getInt(9));
                vo.setOpstina(rset.getString(10));
                vo.setOdgovornoLice(rset.getString(11));
                vo.setDatumPredaje(rset.getDate(12));
                vo.setElektronskaPosta(rset.getString(13));
                // vrsta_statusa and vrsta_statusa_ulaz read as 0 when NULL, because getInt maps
                // NULL to 0.
                vo.setVrstaStatusa(rset.getInt(14));
                vo.setVrstaStatusUlaz(rset.getInt(15));

                return new VOResponse(vo);
             } else {
                return new ErrorResponse("Ne Postoji.");
            }
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                // This commit runs after success and after an SQLException alike. Failures in
                // close or commit are swallowed, so the response already chosen is returned
                // unchanged.
                conn.commit();
            } catch (SQLException ex) {
            }
        }
    }

    /***
     * Metoda koja deluje nakon učitavanja podataka.
     */
    @Override
    public void loadDataCompleted(boolean error) {
        // The item grid is cleared and reloaded whether or not loading failed. On error it is
        // refilled for whatever document id the form still holds.
        frame.getGrid().clearData();
        frame.getGrid().reloadData();
        if (frame.getoznakaPrethodniPdvIdCombo().getRowCount() > 0) {
            frame.getoznakaPrethodniPdvIdCombo().setSelectedIndex(0);
        }
    }

    /**
     * Inserts the header without an id, then reads the generated id from the table's sequence and
     * writes it back into the value object. The form then holds the key the item grid and later
     * updates use.
     */
    public Response insertRecord(ValueObject newPersistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("insert into obrazac_prethodni_pdv_dok(subjekti_id,broj_prijave,prvi_datum,drugi_datum,zakljucano,opstina,odgovorno_lice,datum_prijave,elektronska_posta,vrsta_statusa,vrsta_statusa_ulaz) values(?,?,?,?,?,?,?,?,?,?,?)");
 
            ObrazacPrethodniPdvZaglavljeVO vo = (ObrazacPrethodniPdvZaglavljeVO) newPersistentObject;
            stmt.setInt(1, vo.getSubjektiId());
            stmt.setInt(2, vo.getBrojPrijave());
            stmt.setDate(3, vo.getPrviDatum());
            stmt.setDate(4, vo.getDrugiDatum());
            // Both of these conditional expressions just pass the getter's value through, so a
            // null opstina is written as SQL NULL.
            stmt.setInt(5, ((vo.getZakljucano() == 0)? 0:vo.getZakljucano()));
            stmt.setString(6, ((vo.getOpstina() == null) ? null : vo.getOpstina()));
            stmt.setString(7, vo.getOdgovornoLice());
            stmt.setDate(8, vo.getDatumPredaje());
            stmt.setString(9, vo.getElektronskaPosta());
            stmt.setInt(10, vo.getVrstaStatusa());
            stmt.setInt(11, vo.getVrstaStatusUlaz());
            stmt.execute();
            // uzmi poslednji upisani id od sekvence

            String query = "SELECT CURRVAL('obrazac_prethodni_pdv_dok_obrazac_prethodni_pdv_dok_id_seq')";
            // CURRVAL returns the value most recently taken from that sequence in this session.
            // The query must therefore run on the same connection and after the insert. Run before
            // any nextval in the session, it raises an SQLException, which becomes an
            // ErrorResponse.
            try (Statement stmtcur = conn.createStatement()) {
            ResultSet rset = stmtcur.executeQuery(query);
            if (rset.next()) {
                vo.setObrazacPrethodniPdvDokId(rset.getInt(1));
                // The commit here makes the insert durable before returning; the finally block
                // commits once more, which has nothing left to do on success.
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
                if (stmt != null) {
                    stmt.close();
                }
                conn.commit();
            } catch (SQLException ex) {
            }
        }
    }

    @Override
    public void afterInsertData() {
        // After a save the focus goes back to the document form panel, so keyboard input continues
        // there.
        frame.getFormDokumentPanel().requestFocus();
    }

    @Override
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("update obrazac_prethodni_pdv_dok set subjekti_id=?,broj_prijave=?,prvi_datum=?,drugi_datum=?,opstina=?,odgovorno_lice=?,datum_prijave=?,elektronska_posta=?,zakljucano=?,vrsta_statusa=?,vrsta_statusa_ulaz=? where obrazac_prethodni_pdv_dok_id = ?");

            ObrazacPrethodniPdvZaglavljeVO vo = (ObrazacPrethodniPdvZaglavljeVO) persistentObject;
            stmt.setInt(1, vo.getSubjektiId());
            stmt.setInt(2, vo.getBrojPrijave());
            stmt.setDate(3, vo.getPrviDatum());
            stmt.setDate(4, vo.getDrugiDatum());
            stmt.setString(5, vo.getOpstina());
            stmt.setString(6, vo.getOdgovornoLice());
            stmt.setDate(7, vo.getDatumPredaje());
            stmt.setString(8, vo.getElektronskaPosta());
            stmt.setInt(9, ((vo.getZakljucano() == 0)? 0:vo.getZakljucano()));
            stmt.setInt(10, vo.getVrstaStatusa());
            stmt.setInt(11, vo.getVrstaStatusUlaz());
            stmt.setInt(12, vo.getObrazacPrethodniPdvDokId());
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
                conn.commit();
            } catch (SQLException ex) {
            }
        }
    }

    @Override
    public void afterEditData() {
    }

    /**
     * The argument is ignored and the key is read from the form panel. Subject and dates are
     * copied to fields first, because afterDeleteData immediately starts a new insert that reuses
     * them.
     */
    @Override
    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        // Uzmi KEY iz vo dokumenta.
        ObrazacPrethodniPdvZaglavljeVO vo = (ObrazacPrethodniPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
        id_subjekt = vo.getSubjektiId();
        prviDat = vo.getPrviDatum();
        drugiDat = vo.getDrugiDatum();
        datumPrij = vo.getDatumPredaje();
        PreparedStatement stmts = null;
        PreparedStatement stmtd = null;
        try {
            // brisanje transakcija
            stmts = conn.prepareStatement("delete from obrazac_prethodni_pdv_tran WHERE obrazac_prethodni_pdv_dok_id = ?");
            stmts.setInt(1, vo.getObrazacPrethodniPdvDokId());
            stmts.execute();
            // brisanje dokumenta
            stmtd = conn.prepareStatement("delete from obrazac_prethodni_pdv_dok WHERE obrazac_prethodni_pdv_dok_id = ?");
            stmtd.setInt(1, vo.getObrazacPrethodniPdvDokId());
            stmtd.execute();
            conn.commit();
            return new VOResponse(true);

        } catch (SQLException ex) {
            // If rollback itself throws, that SQLException leaves the method, since the catch does
            // not guard it. The method declares throws Exception.
            conn.rollback();
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmts != null) {
                    stmts.close();
                }
                if (stmtd != null) {
                    stmtd.close();
                }
                // The commit in finally also runs after a failure, but if the item delete
                // succeeded and the document delete then failed, the catch has rolled the items
                // back.
                conn.commit();
            } catch (SQLException ex) {
            }
        }
    }

    /***
     * Metoda poziva se nakon brisanja dokumenta.
     * Kada se brise dokument tada se opet zeli otvoriti novi sa istim podacima.
     */
    @Override
    public void afterDeleteData() {
        // The order is tabs hidden, flag set, then insert(). insert() leads to
        // createPersistentObject, which must see posleDelete as 1 to prefill subject and dates
        // from the deleted header.
        frame.getJTabbedPane().setVisible(false);
        posleDelete = 1;
        // READONLY mode is set before insert() on the form panel.
        frame.getFormDokumentPanel().setMode(Consts.READONLY);
        frame.getFormDokumentPanel().insert();
        frame.getPrviDatum().requestFocus();
    }

    @Override
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        if (attributeName.equals("subjektiId") && newValue != null) {
            Integer subjekt = (Integer) newValue;
            promenjenSubjekt(subjekt.intValue());
        }
        if (attributeName.equals("brojPrijave")) {
            // The Integer values are unboxed into the int parameters, so a null old or new value
            // here throws NullPointerException.
            promenjenBrojPrijave((Integer) oldValue, (Integer) newValue);

        }
        if (attributeName.equals("prviDatum")) {
            frame.getOznakaObrasca().requestFocus();

        }
        if (attributeName.equals("drugiDatum")) {
            frame.getOznakaObrasca().requestFocus();

        }
        if (attributeName.equals("datumPredaje")) {
            frame.getOznakaObrasca().requestFocus();

        }
        return true;
    }

    /**
     * Prepares the value object for a new header. Both combos are reloaded and their first row
     * selected when they have one. Then the header is prefilled from the deleted document or given
     * today's date in all three date fields.
     */
    public void createPersistentObject(ValueObject persistentObject) {
        //Populise polja.
        ObrazacPrethodniPdvZaglavljeVO vo = (ObrazacPrethodniPdvZaglavljeVO) persistentObject;
        frame.getSubjektCombo().reloadItems();
        if (frame.getSubjektCombo().getRowCount() > 0) {
            //setuj defaultni subjekat
            frame.getSubjektCombo().setSelectedIndex(0);
        }
        frame.getoznakaPrethodniPdvIdCombo().reloadItems();
        if (frame.getoznakaPrethodniPdvIdCombo().getRowCount() > 0) {
            frame.getoznakaPrethodniPdvIdCombo().setSelectedIndex(0);
         }

        if (posleDelete == 1) {
            // Example: after deleting subject 5's report 3 for a period, the new header again has
            // subject 5 and the same period. maxBroj then proposes the next free number for
            // subject 5.
            vo.setSubjektiId(id_subjekt);
            vo.setPrviDatum(prviDat);
            vo.setDrugiDatum(drugiDat);
            vo.setDatumPredaje(datumPrij);
            // unesiPostu and maxBroj write into the value object held by the form panel's model,
            // not into vo, and push those fields to the controls.
            unesiPostu(id_subjekt);
            maxBroj(id_subjekt);
            posleDelete = 0;
        } else {
            vo.setPrviDatum(getCurrentJavaSqlDate());
            vo.setDrugiDatum(getCurrentJavaSqlDate());
            vo.setDatumPredaje(getCurrentJavaSqlDate());

        }

    }

    /**
     * Wraps the current time in milliseconds in a java.sql.Date. Its toString prints only the date
     * part, as yyyy-mm-dd.
     */
    public static java.sql.Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date(); // or you may get it from a calendar
        return new java.sql.Date(today.getTime()); // java.sql.Date extends java.util.Date
    }

    /**
     * Same as getCurrentJavaSqlDate but keeps the full time, including fractional seconds, as a
     * Timestamp.
     */
    public static java.sql.Timestamp getCurrentJavaSqlTimestamp() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Timestamp(today.getTime());
    }

    /***
     * Metoda koja se aktivira kada se u kombo boxu promeni izabrani subjekt.
     * U panelu je postavljen combo box subjekata.
     * 
     * @param newValue Novi izabrani subjekat.
     */
    public void promenjenSubjekt(int newValue) {
        //unesi postu, opstinu i odgovorno lice izabranog subjekta.
         unesiPostu(newValue);
         // The number is computed after the contact fields are filled. The focus then moves to the
         // first date field, ready for the period.
         maxBroj(newValue);
        frame.getPrviDatum().requestFocus();
    }

    /***
     * Postavlja sledeci broj prijave za izabrani subjekat.
     */
    public void maxBroj(int subjekt) {
        ObrazacPrethodniPdvZaglavljeVO zaglDokVO = (ObrazacPrethodniPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
        try {
            Statement stmt = conn.createStatement();
            ResultSet rset = stmt.executeQuery("SELECT max(obrazac_prethodni_pdv_dok.broj_prijave) FROM obrazac_prethodni_pdv_dok WHERE obrazac_prethodni_pdv_dok.subjekti_id = " + subjekt);
            if (rset.next()) {
                zaglDokVO.setBrojPrijave(Integer.valueOf(rset.getInt(1)).intValue() + 1);
            } else {
                zaglDokVO.setBrojPrijave(new Integer(0).intValue() + 1);                             
            }
            // pull copies only brojPrijave from the value object into its control, so other fields
            // on screen keep what the user typed.
            frame.getFormDokumentPanel().pull("brojPrijave");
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

    /**
     * Copies elektronska_posta, opstina_pdv and ovlasceno_lice from the subject row into
     * elektronskaPosta, opstina and odgovornoLice. If the subject has no row, the value object
     * keeps its previous values, but the three pulls still run.
     */
    public void unesiPostu(int subjekt) {
        ObrazacPrethodniPdvZaglavljeVO zaglDokVO = (ObrazacPrethodniPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
        try {
            Statement stmt = conn.createStatement();
            String query = "SELECT "+
                    "subjekti.elektronska_posta,"+
                    "subjekti.opstina_pdv,"+
                    "subjekti.ovlasceno_lice "+
                    "FROM subjekti"+
                    " WHERE subjekti.subjekti_id = " + subjekt;
            ResultSet rset = stmt.executeQuery(query);
            if (rset.next()) {
                zaglDokVO.setElektronskaPosta(rset.getString(1));
                // The conditional returns getString(2) in both cases, so a NULL opstina_pdv
                // becomes a null opstina.
                zaglDokVO.setOpstina((rset.getString(2) == null?null:rset.getString(2)));
                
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

    public void promenjenBrojPrijave(int oldValue, int newValue) {
    }

    /**
     * Ucitava postojecu prijavu sa upisanim brojem, a ako je nema cuva novu.
     */
    public void izabranBroj() {
        // Enter in the number field decides between opening the existing document and
        // saving a new one. Only SQLException is caught here.
        try {
                    // The value object is updated in place, so the number parsed below also
                    // becomes the brojPrijave used by save() or reload().
                    ObrazacPrethodniPdvZaglavljeVO zaglDokVO = (ObrazacPrethodniPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();

                // Only the part before the first dot is used, so "12.00" gives 12; text without a
                // dot is used whole. A non-numeric prefix makes parseInt throw
                // NumberFormatException, which is not caught here.
                int tacka = frame.getBrojObracuna().getText().indexOf('.');
                String izracunatBroj = tacka < 0 ? frame.getBrojObracuna().getText() : frame.getBrojObracuna().getText().substring(0, tacka);
                zaglDokVO.setBrojPrijave(Integer.parseInt(izracunatBroj));

                // The first tab is selected and shown before the lookup. It stays visible even
                // when saving a new header fails below.
                frame.getJTabbedPane().setSelectedIndex(0);
                frame.getJTabbedPane().setVisible(true);

                // A header is identified by the pair of subject and report number. Only the first
                // matching row is used if more than one exists.
                String query = "SELECT obrazac_prethodni_pdv_dok.obrazac_prethodni_pdv_dok_id "
                    + "FROM obrazac_prethodni_pdv_dok "
                    + "WHERE obrazac_prethodni_pdv_dok.subjekti_id = "+zaglDokVO.getSubjektiId()+" AND "
                    +"obrazac_prethodni_pdv_dok.broj_prijave = "+zaglDokVO.getBrojPrijave();

                try (Statement stmt = conn.createStatement()) {
                ResultSet rset = stmt.executeQuery(query);
                if (rset.next()) {
                    // The id is set before reload(), because reload runs loadData, which reads the
                    // document id from this same value object.
                    frame.getFormDokumentPanel().setMode(Consts.READONLY);
                    zaglDokVO.setObrazacPrethodniPdvDokId(rset.getInt(1));
                    frame.getFormDokumentPanel().reload();

                    frame.getGrid().clearData();
                    frame.getGrid().reloadData();

                } else {
                    // sacuvaj i nastavi na form
                    if (frame.getFormDokumentPanel().save()) {
                        frame.getGrid().clearData();
                        frame.getFormStavkePanel().setMode(Consts.READONLY);
                        frame.getFormStavkePanel().getVOModel().setValueObject(new ObrazacPrethodniPdvStavkaVO());
                        frame.getFormStavkePanel().pull();
                    } else {
                        NotifyDescriptor d = new NotifyDescriptor.Message("Pogrešan upis\n pokusajte ponovo !!!");
                        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.OK_OPTION) {
                            frame.getPrviDatum().requestFocus();
                        }
                    }
                }
                }

         } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Puni tabelu obrasca funkcijom u bazi za izabrani dokument i period.
     */
    public void napuniTabelu() {
        //proveri koja su ovlascenja
        if (!ocitajOvlasceneZaPrijavu()) {
            OptionPane.showMessageDialog(null, "Nemate ovlašćenja za\nza izradu obrasca POPDV\n", "AisPmm (poruka)", JOptionPane.ERROR_MESSAGE);
            return;
        }
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li sređujete tabelu Obrasca\nPRETHODNI PDV ?", "Sređivanje tabele", NotifyDescriptor.YES_NO_OPTION);
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            ObrazacPrethodniPdvZaglavljeVO vo = (ObrazacPrethodniPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
            try {
                String upit = "SELECT napuni_obrazac_prethodni_pdv(" + vo.getSubjektiId() + "," + vo.getObrazacPrethodniPdvDokId() + ",\'" + vo.getPrviDatum() + "\'," + "\'" + vo.getDrugiDatum() + "\')";
                System.out.println(upit);
                WaitDialog.setPoruka("Formiram Tabelu");
                WaitDialog.showDialog();
                // The statement is created on the connection Konekcija returns at this moment,
                // while the commits below go through the shared field conn.
                try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
                ResultSet rest = stmt.executeQuery(upit);
                rest.close();
                }
                conn.commit();
                WaitDialog.hideDialog();
                // Only this fill shows a completion message. On an SQLException the wait dialog is
                // hidden and only a stack trace is printed, with no message to the user.
                JOptionPane.showMessageDialog(frame, "Zavrseno formiranje");
                frame.getGrid().clearData();
                frame.getGrid().reloadData();
            
            } catch (SQLException ex) {
                WaitDialog.hideDialog();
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
     * Napuni oznake obrasca iz tabele oznaka pdv obrasca.
     */
    public void napuniOznakeObrasca() {
        //proveri koja su ovlascenja
        if (!ocitajOvlasceneZaPrijavu()) {
            OptionPane.showMessageDialog(null, "Nemate ovlašćenja za\nza izradu prijave\n", "AisPmm (poruka)", JOptionPane.ERROR_MESSAGE);
            return;
        }
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li punite oznake obrasca\nPRETHODNI PDV ?", "Punjenje oznaka", NotifyDescriptor.YES_NO_OPTION);
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            ObrazacPrethodniPdvZaglavljeVO vo = (ObrazacPrethodniPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
            try {

                String upit = "SELECT napuni_oznake_obrasca_prethodni(" + vo.getObrazacPrethodniPdvDokId() + ")";
                WaitDialog.setPoruka("Formiram Tabelu");
                WaitDialog.showDialog();
                try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
                ResultSet rest = stmt.executeQuery(upit);
                rest.close();
                }
                conn.commit();
                WaitDialog.hideDialog();

                frame.getGrid().clearData();
                frame.getGrid().reloadData();
            
            } catch (SQLException ex) {
                WaitDialog.hideDialog();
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
     * No permission check runs here. An SQL error is reported, and the wait dialog is hidden and
     * the grid reloaded either way.
     */
    public void obrisiStavkeObrasca() {

        NotifyDescriptor dd = new NotifyDescriptor.Confirmation("Da li Brisete stavke obrasca ?", "Brisanje stavki", NotifyDescriptor.YES_NO_OPTION);
        if (DialogDisplayer.getDefault().notify(dd) == NotifyDescriptor.YES_OPTION) {
            WaitDialog.setPoruka("Brisanje stavki...");
            WaitDialog.showDialog();

            ObrazacPrethodniPdvZaglavljeVO vo = (ObrazacPrethodniPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
            PreparedStatement stmts = null;
            try {
                // brisanje transakcija
                stmts = conn.prepareStatement("delete from obrazac_prethodni_pdv_tran WHERE obrazac_prethodni_pdv_dok_id = ?");
                stmts.setInt(1, vo.getObrazacPrethodniPdvDokId());
                stmts.execute();
                conn.commit();
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            } finally {
                try {
                    if (stmts != null) {
                        stmts.close();
                    }
                    conn.commit();
                } catch (SQLException ex) {
                }
                
            }
            WaitDialog.hideDialog();
            frame.getGrid().clearData();
            frame.getGrid().reloadData();
        }
    }

    /***
     * Metoda koja zakljucava prijavu.
     */
    public void zakljucajPrijavu() {
        //proveri koja su ovlascenja
        if (!ocitajOvlasceneZaPrijavu()) {
            OptionPane.showMessageDialog(null, "Nemate ovlašćenja za\nza zaključabanje prijave\n", "AisPmm (poruka)", JOptionPane.ERROR_MESSAGE);
            return;
        }
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li zaključavate prijavu PDV ?", "Zaključavanje prijave", NotifyDescriptor.YES_NO_OPTION);
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {

            ObrazacPrethodniPdvZaglavljeVO vo = (ObrazacPrethodniPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
            try {

                String upit = "SELECT zakljucaj_pdv_prijavu(" + vo.getSubjektiId() + "," + vo.getObrazacPrethodniPdvDokId() + ",\'" + vo.getPrviDatum() + "\'," + "\'" + vo.getDrugiDatum() + "\')";
                WaitDialog.setPoruka("Zaključavam prijavu");
                WaitDialog.showDialog();
                try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
                ResultSet rest = stmt.executeQuery(upit);
                rest.close();
                }
                conn.commit();
                WaitDialog.hideDialog();

                frame.getFormDokumentPanel().reload();
                frame.getGridUradjene().clearData();
                frame.getGridUradjene().reloadData();
         
            } catch (SQLException ex) {
                WaitDialog.hideDialog();
                Exceptions.printStackTrace(ex);
            } finally {
                try {
                    conn.commit();
                } catch (SQLException ex) {
                }
            }
        }

    }

    /***
     * Metoda koja otkljucava prijavu.
     */
    public void otkljucajPrijavu() {
        //proveri koja su ovlascenja
        if (!ocitajOvlasceneZaPrijavu()) {
            OptionPane.showMessageDialog(null, "Nemate ovlašćenja za\nza otključabanje prijave\n", "AisPmm (poruka)", JOptionPane.ERROR_MESSAGE);
            return;
        }
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li otključavate prijavu PDV ?", "Otključavanje prijave", NotifyDescriptor.YES_NO_OPTION);
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {

            ObrazacPrethodniPdvZaglavljeVO vo = (ObrazacPrethodniPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
            try {

                String upit = "SELECT otkljucaj_pdv_prijavu(" + vo.getSubjektiId() + "," + vo.getObrazacPrethodniPdvDokId() + ",\'" + vo.getPrviDatum() + "\'," + "\'" + vo.getDrugiDatum() + "\')";
                WaitDialog.setPoruka("Otključavam prijavu");
                WaitDialog.showDialog();
                try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
                ResultSet rest = stmt.executeQuery(upit);
                rest.close();
                }
                conn.commit();
                WaitDialog.hideDialog();

                frame.getFormDokumentPanel().reload();
                frame.getGridUradjene().clearData();
                frame.getGridUradjene().reloadData();
             
            } catch (SQLException ex) {
                WaitDialog.hideDialog();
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
     * Returns true only when a referenti row has naziv equal to the current user name and its
     * prijava_pdv is 1. A missing row, any other value or an SQLException all give false.
     * String.valueOf turns a null user into the text "null".
     */
    private boolean ocitajOvlasceneZaPrijavu() {
        boolean tacno = false;
        try {
            String query = "SELECT referenti.prijava_pdv " +
                    "FROM referenti " +
                    "WHERE referenti.naziv = ?";
            try (PreparedStatement stmt = conn.prepareStatement(query)) {
            stmt.setString(1, String.valueOf(Konekcija.uzmiKorisnika()));
            ResultSet rest = stmt.executeQuery();
            if (rest.next()) {

              if  ( rest.getInt("prijava_pdv") == 1)  {
                   tacno = true;
              }
               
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
