/*
 * Loads, inserts, updates and deletes rows of prijava_popdv_zaglavlje, each joined to its subjekti
 * row, through one JDBC connection, and answers the openswing form with a VOResponse or an
 * ErrorResponse. The value object held by the frame's document form panel is the shared state:
 * loadData, deleteRecord, maxBroj and unesiPostu read or fill it, and the pull calls copy changed
 * fields back onto the controls. After a delete, afterDeleteData raises posleDelete and starts an
 * insert, so that createPersistentObject refills the new header with the deleted header's subject
 * and dates. Locking and unlocking first check referenti.prijava_pdv for the current user, then
 * call a database function. Every database method commits in its finally block, so even plain
 * reads end their transaction.
 */
package org.alrorex.pdv.pdvprijava;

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

import org.alrorex.VOObjekti.prijavapdv.PrijavaPdvStavkaVO;
import org.alrorex.VOObjekti.prijavapdv.PrijavaPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.PrikazSifarnikaDokument;
import org.alrorex.api.WaitDialog;
import org.alrorex.sifarnici.SifarniciJDialog;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.util.java.Consts;

public class PrijavaPdvDetaljFrameController extends FormController {

    private PrijavaPdvFrame frame = null;
    /**
     * Taken once, when the controller is built. zakljucajPrijavu and otkljucajPrijavu run their
     * query on a connection fetched again from Konekcija, but they still commit this one.
     */
    private final Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Fields 38 to 41 are filled by deleteRecord and read only by createPersistentObject while
     * posleDelete is 1.
     */
    private int id_subjekt;
    private Date prviDat;
    private Date drugiDat;
    private Date datumPrij;
    private int brojPrijave;
    private KeyEvent KeyEvent;
    /**
     * Set to 1 by afterDeleteData and reset to 0 by the next createPersistentObject, so only one
     * new record is refilled from the deleted header.
     */
    private int posleDelete = 0;
    private final SifarniciJDialog sjd = new SifarniciJDialog(null, true);
    private Rectangle bounds;
    private PrikazSifarnikaDokument psd;

    public PrijavaPdvDetaljFrameController(PrijavaPdvFrame frame) {
        super();
        this.frame = frame;
    }

    /*
     Ucitavanje zaglavlja - dokumenta
     */
    public Response loadData(Class valueObjectClass) {

        PrijavaPdvZaglavljeVO zaglDokVO = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            // This is an inner join on subjekti, so a header whose subjekti_id has no subjekti row
            // yields no row and gives "Ne Postoji.".
            String sql = "SELECT "
                    + "prijava_popdv_zaglavlje.prijava_id,"
                    + "prijava_popdv_zaglavlje.broj_prijave,"
                    + "prijava_popdv_zaglavlje.subjekti_id,"
                    + "subjekti.subjekti_sifra,"
                    + "subjekti.kratak_naziv,"
                    + "subjekti.mesto,"
                    + "prijava_popdv_zaglavlje.prvi_datum,"
                    + "prijava_popdv_zaglavlje.drugi_datum,"
                    + "prijava_popdv_zaglavlje.zakljucano,"
                    + "prijava_popdv_zaglavlje.opstina,"
                    + "prijava_popdv_zaglavlje.odgovorno_lice,"
                    + "prijava_popdv_zaglavlje.datum_prijave,"
                    + "prijava_popdv_zaglavlje.povracaj_da,"
                    + "prijava_popdv_zaglavlje.povracaj_ne,"
                    + "prijava_popdv_zaglavlje.cvp,"
                    + "prijava_popdv_zaglavlje.elektronska_posta,"
                    + "prijava_popdv_zaglavlje.obrazac_popdv_dok_id,"
                    + "prijava_popdv_zaglavlje.tip_podnosioca,"
                    + "prijava_popdv_zaglavlje.period_pob FROM prijava_popdv_zaglavlje, subjekti WHERE prijava_popdv_zaglavlje.subjekti_id = subjekti.subjekti_id AND prijava_popdv_zaglavlje.prijava_id = " + zaglDokVO.getPrijavaId();
            ResultSet rset = stmt.executeQuery(sql);
            if (rset.next()) {
                PrijavaPdvZaglavljeVO vo = new PrijavaPdvZaglavljeVO();
                vo.setPrijavaId(rset.getInt(1));
                vo.setBrojPrijave(rset.getInt(2));
                vo.setSubjektiId(rset.getInt(3));
                vo.setSubjektiSifra(rset.getInt(4));
                vo.setKratakNaziv(rset.getString(5));
                vo.setMesto(rset.getString(6));
                vo.setPrviDatum(rset.getDate(7));
                vo.setDrugiDatum(rset.getDate(8));
                // getInt returns 0 for SQL NULL, so this line, and the same ternaries at 102 to
                // 104, turn NULL into 0 and keep every other value unchanged.
                vo.setZakljucano(rset.getInt(9) == 0 ? 0 : rset.getInt(9));
                vo.setOpstina(rset.getString(10));
                vo.setOdgovornoLice(rset.getString(11));
                vo.setDatumPredaje(rset.getDate(12));
                // Any nonzero value maps to TRUE, for example 2 gives TRUE and 0 gives FALSE;
                // povracaj_ne at 99 is handled the same way.
                vo.setPovracajDa(rset.getInt(13) == 0 ? Boolean.FALSE : Boolean.TRUE);
                vo.setPovracajNe(rset.getInt(14) == 0 ? Boolean.FALSE : Boolean.TRUE);
                vo.setCvp(rset.getString(15));
                vo.setElektronskaPosta(rset.getString(16));
                vo.setObrazacPoPdvDokId(rset.getInt(17) == 0 ? 0 : rset.getInt(17));
                vo.setTipPodnosioca(rset.getInt(18) == 0 ? 0 : rset.getInt(18));
                vo.setPeriodPOB(rset.getInt(19) == 0 ? 0 : rset.getInt(19));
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
                // Commits after the read so that the select does not leave a transaction open on
                // the shared connection.
                conn.commit();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Runs whether or not the load failed. It empties the item grid and queries it again, so the
     * items shown follow the header now on the form.
     */
    public void loadDataCompleted(boolean error) {
        frame.getGrid().clearData();
        frame.getGrid().reloadData();
    }

    public Response insertRecord(ValueObject newPersistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            // prijava_id is not in the column list because the database assigns it from its
            // sequence; obrazac_popdv_dok_id is not written either.
            stmt = conn.prepareStatement(
                    "insert into prijava_popdv_zaglavlje(subjekti_id,broj_prijave,prvi_datum,drugi_datum,zakljucano,opstina,odgovorno_lice,datum_prijave,povracaj_da,povracaj_ne,cvp,elektronska_posta,tip_podnosioca,period_pob) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO) newPersistentObject;
            stmt.setInt(1, vo.getSubjektiId());
            stmt.setInt(2, vo.getBrojPrijave());
            stmt.setDate(3, vo.getPrviDatum());
            stmt.setDate(4, vo.getDrugiDatum());
            stmt.setInt(5, vo.getZakljucano() == 0 ? 0 : vo.getZakljucano());
            stmt.setString(6, vo.getOpstina());
            stmt.setString(7, vo.getOdgovornoLice());
            stmt.setDate(8, vo.getDatumPredaje());
            stmt.setInt(9, vo.isPovracajDa() == Boolean.FALSE ? 0 : new Integer(1));
            stmt.setInt(10, vo.isPovracajNe() == Boolean.FALSE ? 0 : new Integer(1));
            stmt.setString(11, vo.getCvp());
            stmt.setString(12, vo.getElektronskaPosta());
            stmt.setInt(13, vo.getTipPodnosioca());
            stmt.setInt(14, vo.getPeriodPOB());
            stmt.execute();
            // CURRVAL returns the value this session drew last from the sequence, so it has to run
            // on the same connection, right after the insert, to get the new row's id.
            String query = "SELECT CURRVAL('prijava_popdv_zaglavlje_prijava_id_seq')";
            try (Statement stmtcur = conn.createStatement()) {
            ResultSet rset = stmtcur.executeQuery(query);
            if (rset.next()) {
                vo.setPrijavaId(rset.getInt(1));
                conn.commit();
                return new VOResponse(vo);
            } else {
                // The inserted row is not undone here; the commit in finally keeps it, even though
                // the form receives an error.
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
            } catch (SQLException e) {
            }
        }
    }

    public void afterInsertData() {
        frame.getFormDokumentPanel().requestFocus();
    }

    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;

        try {
            // zakljucano is not in the SET list, so saving the form never changes the stored lock
            // flag. A prijava_id that matches no row still returns a VOResponse.
            stmt = conn.prepareStatement(
                    "update prijava_popdv_zaglavlje set subjekti_id=?,broj_prijave=?,prvi_datum=?,drugi_datum=?,opstina=?,odgovorno_lice=?,datum_prijave=?,povracaj_da=?,povracaj_ne=?,cvp=?,elektronska_posta=?,tip_podnosioca=?,period_pob=? where prijava_id = ?");
            PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO) persistentObject;
            stmt.setInt(1, vo.getSubjektiId());
            stmt.setInt(2, vo.getBrojPrijave());
            stmt.setDate(3, vo.getPrviDatum());
            stmt.setDate(4, vo.getDrugiDatum());
            stmt.setString(5, vo.getOpstina());
            stmt.setString(6, vo.getOdgovornoLice());
            stmt.setDate(7, vo.getDatumPredaje());
            stmt.setInt(8, vo.isPovracajDa() == Boolean.FALSE ? 0 : 1);
            stmt.setInt(9, vo.isPovracajNe() == Boolean.FALSE ? 0 : 1);
            stmt.setString(10, vo.getCvp());
            stmt.setString(11, vo.getElektronskaPosta());
            stmt.setInt(12, vo.getTipPodnosioca());
            stmt.setInt(13, vo.getPeriodPOB());
            stmt.setInt(14, vo.getPrijavaId());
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
            } catch (SQLException e) {
            }
        }
    }

    public void afterEditData() {
    }

    @Override
    public boolean beforeDeleteData(Form form) {
        boolean tacno = false;
        PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        if (vo.getZakljucano() == 1) {
            NotifyDescriptor d = new NotifyDescriptor.Message("Prijava zakljucana\n otkljucajte prijavu !!!");
            if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.OK_OPTION) {
                tacno = false;
            }
        } else {
            tacno = true;
        }
        return tacno;
    }

    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        // Works on the form panel's value object, not the argument. Before any SQL runs, it saves
        // the subject and dates so the record created after the delete can reuse them.
        PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        id_subjekt = vo.getSubjektiId();
        prviDat = vo.getPrviDatum();
        drugiDat = vo.getDrugiDatum();
        datumPrij = vo.getDatumPredaje();
        PreparedStatement stmts = null;
        PreparedStatement stmtd = null;
        try {
            // Items are removed before their header, so no item row is left pointing at a
            // prijava_id that is gone. Both deletes share one commit; a failed header delete rolls
            // the item delete back.
            stmts = conn.prepareStatement("delete from prijava_popdv_stavke WHERE prijava_id = ?");
            stmts.setInt(1, vo.getPrijavaId());
            stmts.execute();
            stmtd = conn.prepareStatement("delete from prijava_popdv_zaglavlje WHERE prijava_id = ?");      
            stmtd.setInt(1, vo.getPrijavaId());
            stmtd.execute();
            conn.commit();
            return new VOResponse(true);
        } catch (SQLException ex) {
            // Undoes the item delete when the header delete fails, so the items stay with their
            // header.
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
                conn.commit();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * posleDelete must be 1 before insert(), because the form's insert path calls
     * createPersistentObject, which reads that flag. The tabbed pane stays hidden until
     * izabranBroj shows it again.
     */
    public void afterDeleteData() {
        frame.getJTabbedPane().setVisible(false);
        posleDelete = 1;
        frame.getFormDokumentPanel().setMode(Consts.READONLY);
        frame.getFormDokumentPanel().insert();
        frame.getPrviDatum().requestFocus();
    }

    /**
     * Reacts to edited fields but always returns true, so no value is ever rejected here.
     */
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {

        // Only a non-null subject triggers the lookups, so clearing the field leaves the other
        // fields as they are.
        if (attributeName.equals("subjektiId") && newValue != null) {
            Integer subjekt = ((Integer) newValue);
            promenjenSubjekt(subjekt);
        }
        // Both values are unboxed, so a null old or new number throws NullPointerException before
        // promenjenBrojPrijave is reached.
        if (attributeName.equals("brojPrijave")) {
            promenjenBrojPrijave(((Integer) oldValue).intValue(), ((Integer) newValue).intValue());
        }
        // After any of the three dates changes, focus goes to the getBrojRacuna field.
        if (attributeName.equals("prviDatum")) {
            frame.getBrojRacuna().requestFocus();
        }
        if (attributeName.equals("drugiDatum")) {
            frame.getBrojRacuna().requestFocus();
        }
        if (attributeName.equals("datumPredaje")) {
            frame.getBrojRacuna().requestFocus();
        }

        return true;
    }

    /**
     * Both return flags always start FALSE. After a delete, the saved subject and dates are reused
     * and the contact data and next number are looked up again. Otherwise all three dates become
     * today and no subject is set. Both paths set tipPodnosioca and periodPOB to 1.
     */
    public void createPersistentObject(ValueObject persistentObject) {
        PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO) persistentObject;
        vo.setPovracajDa(Boolean.FALSE);
        vo.setPovracajNe(Boolean.FALSE);
        if (posleDelete == 1) {
            vo.setSubjektiId(id_subjekt);
            vo.setPrviDatum(prviDat);
            vo.setDrugiDatum(drugiDat);
            vo.setDatumPredaje(datumPrij);
            vo.setTipPodnosioca(1);
            vo.setPeriodPOB(1);
            unesiPostu(id_subjekt);
            // maxBroj runs after unesiPostu, and both read the form's current value object, so the
            // new record must already be on the panel.
            maxBroj(id_subjekt);
            posleDelete = 0;
        } else {
            vo.setPrviDatum(getCurrentJavaSqlDate());
            vo.setDrugiDatum(getCurrentJavaSqlDate());
            vo.setDatumPredaje(getCurrentJavaSqlDate());
            vo.setTipPodnosioca(1);
            vo.setPeriodPOB(1);
        }
    }

    /**
     * Built from the current millisecond. java.sql.Date keeps those millis, but its toString
     * prints only the date.
     */
    public static Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }

    /**
     * Unlike getCurrentJavaSqlDate, the Timestamp keeps the time of day as well.
     */
    public static Timestamp getCurrentJavaSqlTimestamp() {
        java.util.Date today = new java.util.Date();
        return new Timestamp(today.getTime());
    }

    /**
     * Fills the contact fields first, then the next return number, and then moves focus to the
     * first date.
     */
    public void promenjenSubjekt(int newValue) {
        unesiPostu(newValue);
        maxBroj(newValue);
        frame.getPrviDatum().requestFocus();
    }

    public void maxBroj(int subjekt) {
        PrijavaPdvZaglavljeVO zaglDokVO = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        try {
            Statement stmt = conn.createStatement();
            // max() over no rows still returns one row holding NULL, which getInt reads as 0. A
            // subject's first header therefore gets number 1, and a subject whose highest number
            // is 7 gets 8.
            ResultSet rset = stmt.executeQuery("SELECT max(prijava_popdv_zaglavlje.broj_prijave) FROM prijava_popdv_zaglavlje WHERE prijava_popdv_zaglavlje.subjekti_id = " + subjekt);
            if (rset.next()) {
                zaglDokVO.setBrojPrijave(Integer.valueOf(rset.getInt(1)) + 1);
            } else {
                zaglDokVO.setBrojPrijave(new Integer(0) + 1);
            }
            // pull copies the new number from the value object onto its control; without it the
            // form would keep showing the old number.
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
     * Copies e-mail, opstina and the ovlasceno_lice column from subjekti into the header. When no
     * subjekti row matches, the old values stay, but the three pulls still run.
     */
    public void unesiPostu(int subjekt) {
        PrijavaPdvZaglavljeVO zaglDokVO = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        try {
            Statement stmt = conn.createStatement();
            ResultSet rset = stmt.executeQuery("SELECT subjekti.elektronska_posta,subjekti.opstina_pdv,subjekti.ovlasceno_lice FROM subjekti WHERE subjekti.subjekti_id = " + subjekt);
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

    public void promenjenBrojPrijave(int oldValue, int newValue) {
    }

    /**
     * Looks up a header by the subject and the typed number. If one exists, the form becomes
     * read-only, takes its id and reloads through loadData, and the item grid reloads. If none
     * exists, the form is saved as a new header through insertRecord, and the item panel gets an
     * empty item object.
     */
    public void izabranBroj() {
        try {
            PrijavaPdvZaglavljeVO zaglDokVO = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
            // Only the part before the '.' is used, so "15.0" gives 15; text without a '.' is used
            // whole.
            int tacka = frame.getBrojObracuna().getText().indexOf('.');
            String izracunatBroj = tacka < 0 ? frame.getBrojObracuna().getText() : frame.getBrojObracuna().getText().substring(0, tacka);
            // Empty or non-numeric text makes parseInt throw NumberFormatException, which the
            // SQLException handler below does not catch.
            zaglDokVO.setBrojPrijave(Integer.parseInt(izracunatBroj));
            frame.getJTabbedPane().setSelectedIndex(0);
            frame.getJTabbedPane().setVisible(true);
            String query = "SELECT prijava_popdv_zaglavlje.prijava_id FROM prijava_popdv_zaglavlje WHERE prijava_popdv_zaglavlje.subjekti_id = " + zaglDokVO.getSubjektiId() + " AND prijava_popdv_zaglavlje.broj_prijave = " + zaglDokVO.getBrojPrijave();
            Statement stmt = conn.createStatement();
            ResultSet rset = stmt.executeQuery(query);
            if (rset.next()) {
                frame.getFormDokumentPanel().setMode(Consts.READONLY);
                zaglDokVO.setPrijavaId(rset.getInt(1));
                frame.getFormDokumentPanel().reload();
                frame.getGrid().clearData();
                frame.getGrid().reloadData();
            } else {
                // save() returns false when the insert fails. The user is then told to try again
                // and focus goes back to the first date.
                if (frame.getFormDokumentPanel().save()) {
                    frame.getGrid().clearData();
                    frame.getFormStavkePanel().setMode(Consts.READONLY);
                    frame.getFormStavkePanel().getVOModel().setValueObject(new PrijavaPdvStavkaVO());
                    frame.getFormStavkePanel().pull();
                } else {
                    NotifyDescriptor d = new NotifyDescriptor.Message("Pogrešan upis\n pokusajte ponovo !!!");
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
     * Runs only for a user whose referenti row allows it, and only after a yes to the
     * confirmation. It then passes subject, header id and both dates to the database function
     * zakljucaj_popdv_prijavu.
     */
    public void zakljucajPrijavu(){
        if (!ocitajOvlasceneZaPrijavu()) {
            OptionPane.showMessageDialog(null, "Nemate ovlašćenja za\n"
                    + "za zaključabanje prijave\n",
                    "AisPmm (poruka)", JOptionPane.ERROR_MESSAGE);
            return;
        }
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li zaključavate prijavu PDV ?",
                "Zaključavanje prijave", NotifyDescriptor.YES_NO_OPTION);
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
            try {
                // The dates are inserted through Date.toString, which gives the yyyy-mm-dd text
                // that the quotes turn into SQL literals.
                String upit = "SELECT zakljucaj_popdv_prijavu("+ vo.getSubjektiId()+"," +vo.getPrijavaId()+",'"+
                        vo.getPrviDatum()+"','"+vo.getDrugiDatum()+"')";
                WaitDialog.setPoruka("Zaključavam PoPDV prijavu");
                WaitDialog.showDialog();
                try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
                ResultSet rest = stmt.executeQuery(upit);
                rest.close();
                }
                conn.commit();
                // The wait dialog is hidden on both the success path and the SQLException path, so
                // it does not stay open after an error.
                WaitDialog.hideDialog();
                // Reloads the header so the form shows the lock state that the database function
                // wrote, then refreshes the grid from getGridUradjene.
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
     * Mirrors zakljucajPrijavu: the same permission check, confirmation and refresh, but it calls
     * otkljucaj_popdv_prijavu instead.
     */
    public void otkljucajPrijavu(){
        if (!ocitajOvlasceneZaPrijavu()) {
            OptionPane.showMessageDialog(null, "Nemate ovlašćenja za\n"
                    + "za otključabanje prijave\n",
                    "AisPmm (poruka)", JOptionPane.ERROR_MESSAGE);
            return;
        }
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li otključavate prijavu PDV ?",
                "Otključavanje prijave", NotifyDescriptor.YES_NO_OPTION);
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
            try {
                String upit = "SELECT otkljucaj_popdv_prijavu("+ vo.getSubjektiId()+"," +vo.getPrijavaId()+",'"+
                        vo.getPrviDatum()+"','"+vo.getDrugiDatum()+"')";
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
     * Matches the logged-in user name against referenti.naziv. It returns true only when the first
     * matching row has prijava_pdv equal to 1; no row, any other value or an SQL error gives
     * false.
     */
    private boolean ocitajOvlasceneZaPrijavu(){
        boolean tacno = false;
        try (PreparedStatement stmt = conn.prepareStatement("SELECT referenti.prijava_pdv FROM referenti WHERE referenti.naziv = ?")) {
            stmt.setString(1, Konekcija.uzmiKorisnika());
            ResultSet rest = stmt.executeQuery();
            if (rest.next() && rest.getInt("prijava_pdv") == 1) {
                tacno = true;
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
