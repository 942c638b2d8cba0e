/*
 * Backs the header form and item grids of a VAT return (prijava_pdv_zaglavlje) on one database
 * connection, conn, held for the controller's lifetime. loadData, insertRecord, updateRecord and
 * deleteRecord persist the header from the form's value object, and loadDataCompleted refreshes
 * the item grid after each header load. deleteRecord saves the deleted header's subject and dates
 * in fields, afterDeleteData raises posleDelete and starts a new record, and
 * createPersistentObject then refills those values and asks maxBroj for the next return number.
 * izabranBroj either reopens an existing header for the typed number or saves a new one. The three
 * grid and lock actions first pass ocitajOvlasceneZaPrijavu and then call a database function.
 */
package org.alrorex.pdv.prijava;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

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
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.util.java.Consts;

/**
 * Form controller for a VAT return header (prijava_pdv_zaglavlje) and its items. Every database
 * method ends with conn.commit() in a finally block, so each call is committed on its own on the
 * shared connection, whether or not it failed; the writes also commit in their try, so a failing
 * commit is reported.
 */
public class PrijavaPdvDetaljFrameController extends FormController {

    /**
     * The frame whose form panels, grids and fields every method reads and refreshes; it is set
     * once in the constructor.
     */
    private PrijavaPdvFrame frame = null;
    /**
     * Taken once when the controller is built; every method runs its SQL here and calls commit
     * afterwards.
     */
    private final Connection conn = Konekcija.uzmiKonekciju();
    /**
     * id_subjekt, prviDat, drugiDat and datumPrij are written by deleteRecord and read back by
     * createPersistentObject only while posleDelete is 1.
     */
    private int id_subjekt;
    private Date prviDat;
    private Date drugiDat;
    private Date datumPrij;
    private int brojPrijave;
    private KeyEvent KeyEvent;
    /**
     * A 0/1 flag: afterDeleteData sets it to 1 and createPersistentObject resets it to 0 once it
     * has reused the saved values.
     */
    private int posleDelete = 0;
    private final SifarniciJDialog sjd = new SifarniciJDialog(null, true);
    private Rectangle bounds;
    private PrikazSifarnikaDokument psd;

    public PrijavaPdvDetaljFrameController(PrijavaPdvFrame aThis) {
        frame = aThis;
    }

    /**
     * The key comes from the value object already in the form, not from the argument. A hit
     * returns a new VO filled from columns 1 to 15 in SELECT order. Because of the join on
     * subjekti, a header whose subject row is missing also ends in the "Ne Postoji." error.
     */
    public Response loadData(Class valueObjectClass) {
        PrijavaPdvZaglavljeVO zaglDokVO = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            String sql = "SELECT prijava_pdv_zaglavlje.prijava_id,prijava_pdv_zaglavlje.broj_prijave,prijava_pdv_zaglavlje.subjekti_id,"
                    + "subjekti.subjekti_sifra,subjekti.kratak_naziv,subjekti.mesto,prijava_pdv_zaglavlje.prvi_datum,prijava_pdv_zaglavlje.drugi_datum,"
                    + "prijava_pdv_zaglavlje.zakljucano,prijava_pdv_zaglavlje.opstina,prijava_pdv_zaglavlje.odgovorno_lice,prijava_pdv_zaglavlje.datum_prijave,"
                    + "prijava_pdv_zaglavlje.povracaj_da,prijava_pdv_zaglavlje.povracaj_ne,prijava_pdv_zaglavlje.cvp FROM prijava_pdv_zaglavlje, subjekti "
                    + "WHERE prijava_pdv_zaglavlje.subjekti_id = subjekti.subjekti_id AND prijava_pdv_zaglavlje.prijava_id = " + zaglDokVO.getPrijavaId();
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
                // The result equals the column value either way; an SQL NULL reads as 0 through
                // getInt.
                vo.setZakljucano((rset.getInt(9) == 0) ? 0 : new Integer(rset.getInt(9)));
                vo.setOpstina(rset.getString(10));
                vo.setOdgovornoLice(rset.getString(11));
                vo.setDatumPredaje(rset.getDate(12));
                // Any non-zero value gives TRUE, and 0 or NULL gives FALSE.
                vo.setPovracajDa((rset.getInt(13) == 0) ? Boolean.FALSE : Boolean.TRUE);
                vo.setPovracajNe((rset.getInt(14) == 0) ? Boolean.FALSE : Boolean.TRUE);
                vo.setCvp(rset.getString(15));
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
                // The commit ends the read on the shared connection. Exceptions from close or
                // commit are swallowed.
                conn.commit();
            } catch (SQLException e) {
            }
        }

    }

    /**
     * Runs whether or not the load failed, so the item grid always follows the header now in the
     * form.
     */
    public void loadDataCompleted(boolean error) {
        frame.getGrid().clearData();
        frame.getGrid().reloadData();
    }

    /**
     * Returns the same VO with prijavaId filled in from the sequence, so the form then holds the
     * new key.
     */
    public Response insertRecord(ValueObject newPersistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("insert into prijava_pdv_zaglavlje"
                    + "(subjekti_id,broj_prijave,prvi_datum,drugi_datum,zakljucano,opstina,odgovorno_lice,datum_prijave,"
                    + "povracaj_da,povracaj_ne,cvp)"
                    + " values(?,?,?,?,?,?,?,?,?,?,?)");
            PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO) newPersistentObject;
            stmt.setInt(1, vo.getSubjektiId());
            stmt.setInt(2, vo.getBrojPrijave());
            stmt.setDate(3, vo.getPrviDatum());
            stmt.setDate(4, vo.getDrugiDatum());
            // This stores the same number as getZakljucano in both branches.
            stmt.setInt(5, (vo.getZakljucano() == 0) ? 0 : new Integer(vo.getZakljucano()));
            stmt.setString(6, vo.getOpstina());
            stmt.setString(7, vo.getOdgovornoLice());
            stmt.setDate(8, vo.getDatumPredaje());
            // This is a reference comparison. Only the Boolean.FALSE constant is stored as 0, and
            // null gives 1. loadData and createPersistentObject set these fields from the Boolean
            // constants, so the values round-trip.
            stmt.setInt(9, (vo.isPovracajDa() == Boolean.FALSE) ? (new Integer(0)) : (new Integer(1)));
            stmt.setInt(10, (vo.isPovracajNe() == Boolean.FALSE) ? (new Integer(0)) : (new Integer(1)));
            stmt.setString(11, vo.getCvp());
            stmt.execute();
            // CURRVAL gives the value last drawn from this sequence in the current session, so it
            // must run on conn and only after the insert.
            String query = "SELECT CURRVAL('prijava_pdv_zaglavlje_prijava_id_seq')";
            try (Statement stmtcur = conn.createStatement()) {
            ResultSet rset = stmtcur.executeQuery(query);
            if (rset.next()) {
                vo.setPrijavaId(rset.getInt(1));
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
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Returns keyboard focus to the header panel after a successful insert.
     */
    public void afterInsertData() {
        frame.getFormDokumentPanel().requestFocus();
    }

    /**
     * Keyed by the new VO's prijavaId. The SET list leaves zakljucano as it is stored. An update
     * that matches no row still returns the VO as a success, because the row count is not checked.
     */
    public Response updateRecord(ValueObject oldPersistentObject,
            ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("update prijava_pdv_zaglavlje set subjekti_id=?,broj_prijave=?,prvi_datum=?,drugi_datum=?,opstina=?,odgovorno_lice=?,"
                   + "datum_prijave=?,povracaj_da=?,povracaj_ne=?,cvp=? where prijava_id = ?");
            PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO) persistentObject;
            stmt.setInt(1, vo.getSubjektiId());
            stmt.setInt(2, vo.getBrojPrijave());
            stmt.setDate(3, vo.getPrviDatum());
            stmt.setDate(4, vo.getDrugiDatum());
            stmt.setString(5, vo.getOpstina());
            stmt.setString(6, vo.getOdgovornoLice());
            stmt.setDate(7, vo.getDatumPredaje());
            stmt.setInt(8, (vo.isPovracajDa() == Boolean.FALSE) ? (new Integer(0)) : (new Integer(1)));
            stmt.setInt(9, (vo.isPovracajNe() == Boolean.FALSE) ? (new Integer(0)) : (new Integer(1)));
            stmt.setString(10, vo.getCvp());
            stmt.setInt(11, vo.getPrijavaId());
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

    /**
     * Nothing happens after an edit.
     */
    public void afterEditData() {
    }

    /**
     * Reads the form's value object rather than the argument. Its subject and dates are copied to
     * fields before the delete so the follow-up new record can reuse them.
     */
    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        id_subjekt = vo.getSubjektiId();
        prviDat = vo.getPrviDatum();
        drugiDat = vo.getDrugiDatum();
        datumPrij = vo.getDatumPredaje();
        PreparedStatement stmts = null;
        PreparedStatement stmtd = null;
        try {
            // Items are removed before the header so no stavke row is left with this prijava_id.
            // Both deletes are committed together; when the header delete throws, the item delete
            // is rolled back.
            stmts = conn.prepareStatement("delete from prijava_pdv_stavke WHERE prijava_id = ?");
            stmts.setInt(1, vo.getPrijavaId());
            stmts.execute();
            stmtd = conn.prepareStatement("delete from prijava_pdv_zaglavlje WHERE prijava_id = ?");
            stmtd.setInt(1, vo.getPrijavaId());
            stmtd.execute();
            conn.commit();
            return new VOResponse(true);
        } catch (SQLException ex) {
            // If rollback itself throws, that SQLException leaves the method; the finally block
            // still closes both statements.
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
     * posleDelete must be set before insert(), because the createPersistentObject call for the new
     * record checks it to restore the deleted header's subject and dates. Hiding the tab pane
     * keeps the items out of view until izabranBroj shows it again.
     */
    public void afterDeleteData() {
        frame.getJTabbedPane().setVisible(false);
        posleDelete = 1;
        frame.getFormDokumentPanel().setMode(Consts.READONLY);
        frame.getFormDokumentPanel().insert();
        frame.getPrviDatum().requestFocus();

    }

    /**
     * Always accepts the value; it is used only for side effects. A new subject recomputes the
     * next return number, and each of the three dates moves focus to the number field. For
     * brojPrijave, a null old or new value throws NullPointerException when unboxed to int.
     */
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        if (attributeName.equals("subjektiId") && newValue != null) {
            Integer subjekt = (Integer) newValue;
            promenjenSubjekt(subjekt);
        }
        if (attributeName.equals("brojPrijave")) {
            promenjenBrojPrijave((Integer) oldValue, (Integer) newValue);
        }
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
     * Both refund flags start as the Boolean.FALSE constant. After a delete, the saved subject and
     * dates come back and maxBroj proposes the next number for that subject. Otherwise all three
     * dates are today.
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
            maxBroj(id_subjekt);
            posleDelete = 0;
        } else {
            vo.setPrviDatum(getCurrentJavaSqlDate());
            vo.setDrugiDatum(getCurrentJavaSqlDate());
            vo.setDatumPredaje(getCurrentJavaSqlDate());
        }
    }

    /**
     * Built from the current time in milliseconds; the java.sql.Date keeps those milliseconds as
     * given.
     */
    public static java.sql.Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }

    public static java.sql.Timestamp getCurrentJavaSqlTimestamp() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Timestamp(today.getTime());
    }

    /**
     * The number is recomputed first, and then focus moves to the first date.
     */
    public void promenjenSubjekt(int newValue) {
        maxBroj(newValue);
        frame.getPrviDatum().requestFocus();
    }

    /**
     * Writes MAX(broj_prijave)+1 for the subject into the form's VO; for example, existing numbers
     * 3 and 7 give 8. With no headers for the subject, MAX yields NULL, getInt reads 0, and the
     * number becomes 1.
     */
    public void maxBroj(int subjekt) {
        Statement stmt;
        PrijavaPdvZaglavljeVO zaglDokVO = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        try {
            stmt = conn.createStatement();
            ResultSet rset = stmt.executeQuery("SELECT max(prijava_pdv_zaglavlje.broj_prijave) FROM prijava_pdv_zaglavlje "
                    + "WHERE prijava_pdv_zaglavlje.subjekti_id = " + subjekt);
            if (rset.next()) {
                zaglDokVO.setBrojPrijave(Integer.valueOf(rset.getInt(1)).intValue() + 1);
            } else {
                zaglDokVO.setBrojPrijave(new Integer(0).intValue() + 1);
            }
            // setBrojPrijave changed only the value object, so pull copies the new number into its
            // bound control.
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

    public void promenjenBrojPrijave(int oldValue, int newValue) {
    }

    /**
     * The return number is the text before the first '.', so "15.x" gives 15, or the whole text
     * when it has no '.'. A non-numeric prefix makes parseInt throw NumberFormatException, which is
     * not caught here.
     */
    public void izabranBroj() {
        try {
            PrijavaPdvZaglavljeVO zaglDokVO = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
            int tacka = frame.getBrojObracuna().getText().indexOf('.');
            String izracunatBroj = tacka < 0 ? frame.getBrojObracuna().getText() : frame.getBrojObracuna().getText().substring(0, tacka);
            zaglDokVO.setBrojPrijave(Integer.parseInt(izracunatBroj));
            frame.getJTabbedPane().setSelectedIndex(0);
            frame.getJTabbedPane().setVisible(true);
            // Looks for a header that already has this subject and number.
            String query = "SELECT prijava_pdv_zaglavlje.prijava_id FROM prijava_pdv_zaglavlje "
                    + "WHERE prijava_pdv_zaglavlje.subjekti_id = " + zaglDokVO.getSubjektiId() + " AND prijava_pdv_zaglavlje.broj_prijave = " + zaglDokVO.getBrojPrijave();
            Statement stmt = conn.createStatement();
            ResultSet rset = stmt.executeQuery(query);
            // An existing header is reopened. setPrijavaId must come before reload, because
            // loadData selects by the prijavaId held in the form's VO.
            if (rset.next()) {
                frame.getFormDokumentPanel().setMode(Consts.READONLY);
                zaglDokVO.setPrijavaId(rset.getInt(1));
                frame.getFormDokumentPanel().reload();
                frame.getGrid().clearData();
                frame.getGrid().reloadData();
            } else {
                // No match, so the form is saved. On success, the item grid is emptied and the
                // item panel shows a blank read-only PrijavaPdvStavkaVO. On failure, a message is
                // shown and focus returns to the first date.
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
     * Returns silently if the user declines. The function gets the subject, the header id and both
     * dates as quoted literals; java.sql.Date prints them in yyyy-mm-dd form.
     */
    public void napuniTabelu() {

        if (!ocitajOvlasceneZaPrijavu()) {
            OptionPane.showMessageDialog(null, "Nemate ovlašćenja za\nza izradu prijave\n", "AisPmm (poruka)", JOptionPane.ERROR_MESSAGE);
            return;
        }
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li kreirate tabelu za prijavu PDV ?", "Kreiranje tabele",
                NotifyDescriptor.YES_NO_OPTION);
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
            try {
                String upit = "SELECT prijava_pdv_knjizenje_tabela(" + vo.getSubjektiId() + "," + vo.getPrijavaId() + ",'" + vo.getPrviDatum() + "','" + vo.getDrugiDatum() + "')";
                WaitDialog.setPoruka("Formiram Tabelu");
                WaitDialog.showDialog();
                // The statement is created on Konekcija.uzmiKonekciju(), while the commits that
                // follow are issued on conn.
                try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
                ResultSet rest = stmt.executeQuery(upit);
                rest.close();
                }
                conn.commit();
                // The wait dialog is hidden on both the success path and the SQLException path, so
                // it does not stay open after a database error.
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
     * Same flow as napuniTabelu with zakljucaj_pdv_prijavu. Afterwards the header is reloaded, so
     * a changed zakljucano value shows, and getGridUradjene is refreshed instead of the item grid.
     */
    public void zakljucajPrijavu() {
        if (!ocitajOvlasceneZaPrijavu()) {
            OptionPane.showMessageDialog(null, "Nemate ovlašćenja za\nza zaključabanje prijave\n", "AisPmm (poruka)", JOptionPane.ERROR_MESSAGE);
            return;
        }

        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li zaključavate prijavu PDV ?", "Zaključavanje prijave",
                NotifyDescriptor.YES_NO_OPTION);
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
            try {
                String upit = "SELECT zakljucaj_pdv_prijavu(" + vo.getSubjektiId() + "," + vo.getPrijavaId() + ",'" + vo.getPrviDatum() + "','" + vo.getDrugiDatum() + "')";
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

    /**
     * Mirrors zakljucajPrijavu with otkljucaj_pdv_prijavu, reloading the header and
     * getGridUradjene the same way.
     */
    public void otkljucajPrijavu() {
        if (!ocitajOvlasceneZaPrijavu()) {
            OptionPane.showMessageDialog(null, "Nemate ovlašćenja za\nza otključabanje prijave\n", "AisPmm (poruka)", JOptionPane.ERROR_MESSAGE);
            return;
        }

        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li otključavate prijavu PDV ?", "Otključavanje prijave",
                NotifyDescriptor.YES_NO_OPTION);
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
            try {
                String upit = "SELECT otkljucaj_pdv_prijavu(" + vo.getSubjektiId() + "," + vo.getPrijavaId() + ",'" + vo.getPrviDatum() + "','" + vo.getDrugiDatum() + "')";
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
     * Finds the logged-in user's referenti row by naziv. The result is true only when the first
     * matching row has prijava_pdv equal to 1; no row, any other value, or an SQLException all
     * give false.
     */
    private boolean ocitajOvlasceneZaPrijavu() {
        boolean tacno = false;
        try (PreparedStatement stmt = conn.prepareStatement("SELECT referenti.prijava_pdv FROM referenti WHERE referenti.naziv = ?")) {
            stmt.setString(1, Konekcija.uzmiKorisnika());
            ResultSet rest = stmt.executeQuery();
            if (rest.next()) {
                if (rest.getInt("prijava_pdv") == 1) {
                    tacno = true;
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
