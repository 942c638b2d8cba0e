/*
 * Backs a single-record Swing form for one obrazac_evpdv08b row, using one database connection
 * taken when the controller is built. loadData fetches the row whose id the panel supplies, joined
 * with its partner, subject, document type, document and optional object. updateRecord and
 * deleteRecord write the row back or remove it and commit. Partner entry runs from validateControl
 * to unesenaSifraPartnera, which tries exact matches and otherwise calls traziSifruPartnera to
 * open a lookup window. A pick there calls back into odabranEnter, so psd must be set by
 * traziSifruPartnera first; matches reach the panel through prikaziPartnera.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv8b;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv08bNalogVO;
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
     * Panel that owns the form; it supplies the record id, the form model and the partner field
     * controls this controller reads and writes.
     */
    private ObrazacEvPdvPanel frame = null;
     /**
      * Obtained once per controller and shared by every query here; statements are closed after
      * use but the connection is not, and commits are issued explicitly.
      */
     private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Id of the record to show, refreshed from the panel at each loadData and concatenated into
     * its SELECT.
     */
    private int pk = 0;
    private int preDeleteN = 0;
    /**
     * Display wrapper for the partner lookup window; created in traziSifruPartnera and closed
     * through it in odabranEnter.
     */
    private PrikazSifarnikaDokument psd;
    public ObrazacEvPdvDetaljController(ObrazacEvPdvPanel frame) {
        this.frame = frame;
    }

    /**
     * Builds the form's value object from one joined row; a missing row gives an error response
     * with a short message, and an SQL failure gives its message.
     */
    @Override
    public Response loadData(Class valueObjectClass) {
        Statement stmt = null;

        try {
            pk = frame.getIdKnjige();
            stmt = conn.createStatement();
            // Inner joins with dokumenta, subjekti, vrstadokumenta and partneri mean a row lacking
            // any of those links is not found at all, while objekti is left-joined so the object
            // columns may be NULL. The setters below read by position, so the select list order
            // must stay in step with indexes 1 to 40; obrazac_popdv_dok_id appears twice, at 10
            // and 30.
            String sql = "SELECT obrazac_evpdv08b.obrazac_evpdv_id,obrazac_evpdv08b.subjekti_id,obrazac_evpdv08b.partneri_id,"
                    + "obrazac_evpdv08b.objekti_id,obrazac_evpdv08b.dokumenta_id,obrazac_evpdv08b.vrstadokumenta_id,obrazac_evpdv08b.datumknjizenja,"
                    + "obrazac_evpdv08b.brojracuna,obrazac_evpdv08b.datumracuna,obrazac_evpdv08b.obrazac_popdv_dok_id,obrazac_evpdv08b.kol_05_osn_visa,"
                    + "obrazac_evpdv08b.kol_05_osn_niza,obrazac_evpdv08b.kol_06_osn_visa,obrazac_evpdv08b.kol_06_osn_niza,obrazac_evpdv08b.kol_07_osn_visa,"
                    + "obrazac_evpdv08b.kol_07_osn_niza,obrazac_evpdv08b.kol_08_osn_visa,obrazac_evpdv08b.kol_08_osn_niza,obrazac_evpdv08b.kol_09_osn_visa,"
                    + "obrazac_evpdv08b.kol_09_osn_niza,obrazac_evpdv08b.kol_11_osn_visa,obrazac_evpdv08b.kol_11_osn_niza,partneri.partneri_sifra,"
                    + "partneri.kratak_naziv,partneri.mesto,partneri.pib,a.sifra_objekta,a.naziv_objekta,obrazac_evpdv08b.opis,obrazac_evpdv08b.obrazac_popdv_dok_id,"
                    + "obrazac_evpdv08b.nalog_pk1_pdv_id,obrazac_evpdv08b.nalog_pdv_id,obrazac_evpdv08b.nalog_blagajna_id,"
                    + "obrazac_evpdv08b.nalog_razgr_pdv_id,obrazac_evpdv08b.nalog_opsti_id,obrazac_evpdv08b.prijava_id,"
                    + "subjekti.subjekti_sifra,subjekti.kratak_naziv,vrstadokumenta.naziv,dokumenta.broj FROM dokumenta, subjekti, vrstadokumenta,partneri,obrazac_evpdv08b LEFT OUTER JOIN "
                    + " (SELECT objekti.objekti_id, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta "
                    + "FROM objekti ) a ON obrazac_evpdv08b.objekti_id = a.objekti_id WHERE obrazac_evpdv08b.partneri_id = partneri.partneri_id "
                    + "AND subjekti.subjekti_id = obrazac_evpdv08b.subjekti_id AND vrstadokumenta.vrstadokumenta_id = obrazac_evpdv08b.vrstadokumenta_id "
                    + "AND dokumenta.dokumenta_id = obrazac_evpdv08b.dokumenta_id AND obrazac_evpdv08b.obrazac_evpdv_id = " + pk;

            ResultSet rset = stmt.executeQuery(sql);

            // Only the first row is read.
            if (rset.next()) {
                ObrazacEvPdv08bNalogVO vo = new ObrazacEvPdv08bNalogVO();

                vo.setObrazacEvPdvId(rset.getInt(1));
                vo.setSubjektiId(rset.getInt(2));
                vo.setPartneriId(rset.getInt(3));
                // JDBC getInt returns 0 for SQL NULL, so a record without an object ends up with
                // objektiId 0 rather than null.
                vo.setObjektiId(rset.getInt(4));
                vo.setDokumentaId(rset.getInt(5));
                vo.setVrstaDokumentaId(rset.getInt(6));
                vo.setDatumKnjizenja(rset.getDate(7));
                vo.setBrojRacuna(rset.getString(8));
                vo.setDatumRacuna(rset.getDate(9));
                vo.setObrazacPoPdvDokId(rset.getInt(10));
                // Each NULL amount column is turned into BigDecimal.ZERO, so the form never
                // receives a null amount; updateRecord applies the same rule on the way back.
                vo.setKol05OsnVisa(rset.getBigDecimal(11) == null ? BigDecimal.ZERO : rset.getBigDecimal(11));
                vo.setKol05OsnNiza(rset.getBigDecimal(12) == null ? BigDecimal.ZERO : rset.getBigDecimal(12));
                vo.setKol06OsnVisa(rset.getBigDecimal(13) == null ? BigDecimal.ZERO : rset.getBigDecimal(13));
                vo.setKol06OsnNiza(rset.getBigDecimal(14) == null ? BigDecimal.ZERO : rset.getBigDecimal(14));
                vo.setKol07OsnVisa(rset.getBigDecimal(15) == null ? BigDecimal.ZERO : rset.getBigDecimal(15));
                vo.setKol07OsnNiza(rset.getBigDecimal(16) == null ? BigDecimal.ZERO : rset.getBigDecimal(16));
                vo.setKol08OsnVisa(rset.getBigDecimal(17) == null ? BigDecimal.ZERO : rset.getBigDecimal(17));
                vo.setKol08OsnNiza(rset.getBigDecimal(18) == null ? BigDecimal.ZERO : rset.getBigDecimal(18));
                vo.setKol09OsnVisa(rset.getBigDecimal(19) == null ? BigDecimal.ZERO : rset.getBigDecimal(19));
                vo.setKol09OsnNiza(rset.getBigDecimal(20) == null ? BigDecimal.ZERO : rset.getBigDecimal(20));
                vo.setKol11OsnVisa(rset.getBigDecimal(21) == null ? BigDecimal.ZERO : rset.getBigDecimal(21));
                vo.setKol11OsnNiza(rset.getBigDecimal(22) == null ? BigDecimal.ZERO : rset.getBigDecimal(22));
                vo.setPartneriSifra(rset.getString(23));
                vo.setPartneriNaziv(rset.getString(24));
                vo.setPartneriMesto(rset.getString(25));
                vo.setPartneriPib(rset.getString(26));
                // Comes from the left-joined subquery, so with no matching object it reads as 0
                // and the name below as null.
                vo.setObjektiSifra(rset.getInt(27));
                vo.setObjektiNaziv(rset.getString(28));
                vo.setOpisKnjizenja(rset.getString(29));
                vo.setObrazacPopdvDokId(rset.getInt(30));
                vo.setNalogPk1PdvId(rset.getInt(31));
                vo.setNalogPdvId(rset.getInt(32));
                vo.setNalogBlagajnaId(rset.getInt(33));
                vo.setNalogRazgrPdvId(rset.getInt(34));
                vo.setNalogOpstiId(rset.getInt(35));
                vo.setPrijavaId(rset.getInt(36));
                vo.setSifraSubjekta(rset.getInt(37));
                vo.setNazivSubjekta(rset.getString(38));
                vo.setNazivDokumenta((rset.getString(39)));
                vo.setBrojDokumenta((rset.getString(40)));

                return new VOResponse(vo);
            } else {
                return new ErrorResponse("Ne Postoji.");
            }
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            // Closing the statement also closes the result set it produced, which is why rset is
            // not closed separately.
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
            }
        }

    }

    @Override
    public void loadDataCompleted(boolean error) {
        ObrazacEvPdv08bNalogVO vo = (ObrazacEvPdv08bNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
    }

    /**
     * Writes back the partner, object, both dates, invoice number, the twelve amount columns and
     * the description; subject, document, document type and the linked order and report ids are
     * left as stored.
     */
    @Override
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
                stmt = conn.prepareStatement("update obrazac_evpdv08b set partneri_id=?,objekti_id=?,datumknjizenja=?,"
                        + "brojracuna=?,datumracuna=?,kol_05_osn_visa=?,kol_05_osn_niza=?,kol_06_osn_visa=?,kol_06_osn_niza=?,"
                        + "kol_07_osn_visa=?,kol_07_osn_niza=?,kol_08_osn_visa=?,kol_08_osn_niza=?,kol_09_osn_visa=?,kol_09_osn_niza=?,"
                        + "kol_11_osn_visa=?,kol_11_osn_niza=?,opis=? where obrazac_evpdv_id = ?");

                ObrazacEvPdv08bNalogVO vo = (ObrazacEvPdv08bNalogVO) persistentObject;
                stmt.setInt(1, vo.getPartneriId());
                stmt.setInt(2, vo.getObjektiId());
                stmt.setDate(3, vo.getDatumKnjizenja());
                stmt.setString(4, vo.getBrojRacuna());
                stmt.setDate(5, vo.getDatumRacuna());
                // A null amount in the form is stored as zero, matching how loadData reads NULLs.
                stmt.setBigDecimal(6, vo.getKol05OsnVisa() == null ? BigDecimal.ZERO : vo.getKol05OsnVisa());
                stmt.setBigDecimal(7, vo.getKol05OsnNiza() == null ? BigDecimal.ZERO : vo.getKol05OsnNiza());
                stmt.setBigDecimal(8, vo.getKol06OsnVisa() == null ? BigDecimal.ZERO : vo.getKol06OsnVisa());
                stmt.setBigDecimal(9, vo.getKol06OsnNiza() == null ? BigDecimal.ZERO : vo.getKol06OsnNiza());
                stmt.setBigDecimal(10, vo.getKol07OsnVisa() == null ? BigDecimal.ZERO : vo.getKol07OsnVisa());
                stmt.setBigDecimal(11, vo.getKol07OsnNiza() == null ? BigDecimal.ZERO : vo.getKol07OsnNiza());
                stmt.setBigDecimal(12, vo.getKol08OsnVisa() == null ? BigDecimal.ZERO : vo.getKol08OsnVisa());
                stmt.setBigDecimal(13, vo.getKol08OsnNiza() == null ? BigDecimal.ZERO : vo.getKol08OsnNiza());
                stmt.setBigDecimal(14, vo.getKol09OsnVisa() == null ? BigDecimal.ZERO : vo.getKol09OsnVisa());
                stmt.setBigDecimal(15, vo.getKol09OsnNiza() == null ? BigDecimal.ZERO : vo.getKol09OsnNiza());
                stmt.setBigDecimal(16, vo.getKol11OsnVisa() == null ? BigDecimal.ZERO : vo.getKol11OsnVisa());
                stmt.setBigDecimal(17, vo.getKol11OsnNiza() == null ? BigDecimal.ZERO : vo.getKol11OsnNiza());
                stmt.setString(18, vo.getOpisKnjizenja());

                // The WHERE key comes from the value object, so the record updated is the one that
                // was loaded, not the current pk field.
                stmt.setInt(19, vo.getObrazacEvPdvId());

                stmt.execute();
                conn.commit();

                // The same object is handed back because nothing in the row is recomputed by the
                // database here.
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

    /**
     * Editing is never vetoed by this controller.
     */
    @Override
    public boolean beforeEditData(Form form) {
        return true;
    }

    /**
     * Deleting is likewise never vetoed here.
     */
    @Override
    public boolean beforeDeleteData(Form form) {
        return true;
    }

    @Override
    public void afterEditData() {
    }

    /**
     * Only the partner code field gets special handling; every other attribute is accepted as
     * typed.
     */
    @Override
    public boolean validateControl(
            String attributeName,
            Object oldValue,
            Object newValue) {
        // For partneriSifra the typed value is always rejected: empty input stops at once, and any
        // other input starts the lookup, which fills the model and writes the partner controls
        // itself.
        if (attributeName.equals("partneriSifra")) {
            String novaVrednost = (String) newValue;
            if ((novaVrednost == null) || (novaVrednost.length() == 0)) {
                return false;
            }
            unesenaSifraPartnera((String) oldValue, (String) newValue);
            return false;
        }

        return true;
    }

    /**
     * Removes the row by its id and commits; an SQL failure comes back as an error response with
     * the driver's message.
     */
    @Override
    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("delete from obrazac_evpdv08b where obrazac_evpdv_id =?");
            ObrazacEvPdv08bNalogVO vo = (ObrazacEvPdv08bNalogVO) persistentObject;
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

    /**
     * Clears the form by giving it a fresh empty value object, pulls that into the controls, tells
     * the user to refresh the table view with button 1, and leaves the form read-only.
     */
    @Override
    public void afterDeleteData() {
        frame.getFormKnjiga().getVOModel().setValueObject(new ObrazacEvPdv08bNalogVO());
        frame.getFormKnjiga().pull();
        OptionPane.showMessageDialog(
                frame.getFormKnjiga(),
                "Obrisali ste stavku, osvežite obrazac\nDugme(Tablica) broj 1 !!!\n",
                "Ais (poruka)",
                javax.swing.JOptionPane.INFORMATION_MESSAGE);
        frame.getFormKnjiga().setMode(Consts.READONLY);


    }

    /**
     * Current moment as a java.sql.Date; the millisecond value is kept as is, time of day
     * included.
     */
    public static java.sql.Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }

    public void setPrimKeySifraPartnera(int iD) {
    }

    /**
     * Resolves typed text to one partner by trying three exact, case-insensitive matches in turn:
     * partner code, then short name, then a bank account from partneri_tekuci. For example "ab12"
     * matches a stored code "AB12" because both sides go through upper. The first hit fills the
     * form's value object and the panel fields; if none hits, a search window is opened. With
     * several matching rows the first one the database returns is used, since no ORDER BY is
     * given.
     */
    public void unesenaSifraPartnera(String staraSifra, String novaSifra) {
        ObrazacEvPdv08bNalogVO stavkaVO = (ObrazacEvPdv08bNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
        String query =
                "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri " +
                "WHERE upper(partneri.partneri_sifra) = upper(?)";
        PreparedStatement stmt = null;
        try {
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
                query =
                        "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri " +
                        "WHERE upper(partneri.kratak_naziv) = upper(?)";
                // The previous statement is closed before the variable is reused, since the
                // finally block only closes the last one.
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
                    query =
                            "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri, partneri_tekuci " +
                            "WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND upper(partneri_tekuci.tekuciracun) = upper(?)";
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
                        // No exact match in any of the three places, so the user picks from a list
                        // filtered by the same text.
                        traziSifruPartnera(novaSifra);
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

    /**
     * Chooses which table, column and filter text the partner lookup window opens with, by probing
     * for partial matches in the same order as the exact search: code, short name, bank account.
     * If an SQL error occurs, tabela and polje stay null and the window still opens with them.
     */
    public void traziSifruPartnera(String sifra) {
        String tabela = null, polje = null;
        // Empty input skips the probes and opens the whole list ordered by partner code.
        if (sifra.length() == 0) {
            tabela = "partneri";
            polje = "partneri_sifra";
            sifra = "";
        } else {
            // ~~ is the PostgreSQL LIKE operator; with the pattern wrapped in % signs it matches
            // the text anywhere in the code.
            String query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM " + "partneri" +
                    " WHERE " + "partneri.partneri_sifra" + " ~~ ?";
            PreparedStatement stmt = null;
            try {
                stmt = conn.prepareStatement(query);
                stmt.setString(1, "%" + sifra + "%");
                ResultSet rset = stmt.executeQuery();
                if (rset.next()) {
                    tabela = "partneri";
                    polje = "partneri_sifra";
                } else {
                    // The pattern is uppercased before matching but kratak_naziv is not, so only
                    // names stored with the uppercase form of the text are found; typing "mark"
                    // looks for "%MARK%".
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM " + "partneri" +
                            " WHERE " + "partneri.kratak_naziv" + " ~~ upper(?)";
                    stmt.close();
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, "%" + sifra + "%");
                    rset = stmt.executeQuery();
                    if (rset.next()) {
                        tabela = "partneri";
                        polje = "kratak_naziv";
                        // Uppercased so the filter the window receives matches what the probe just
                        // found.
                        sifra = sifra.toUpperCase();
                    } else {
                        query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri, partneri_tekuci " +
                                "WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND partneri_tekuci.tekuciracun ~~ ?";
                        stmt.close();
                        stmt = conn.prepareStatement(query);
                        stmt.setString(1, "%" + sifra + "%");
                        rset = stmt.executeQuery();
                        if (rset.next()) {
                            tabela = "partneri_tekuci";
                            polje = "tekuciracun";
                        } else {
                            // Nothing matched anywhere, so the filter is cleared and the window
                            // shows the full list by code.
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
        }
        // Focus goes back to the partner code field before the lookup window is shown.
        frame.getPartneriSifra().requestFocus();
        // The callbacks are named as strings, so renaming setPrimKeySifraPartnera or odabranEnter
        // requires changing these strings too.
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEvPdvDetaljController.class, this,
                null, "setPrimKeySifraPartnera", "odabranEnter", sifra, tabela, polje);
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "Ažuriranje partnera");
    }

    /**
     * Callback for a partner picked in the lookup window; it first closes that window, which needs
     * psd set by traziSifruPartnera.
     */
    public void odabranEnter(int iD) {
        psd.skloniPrikazSifarnik();
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            ObrazacEvPdv08bNalogVO vo = (ObrazacEvPdv08bNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
            // The id is concatenated as an int, and a lookup that finds no row leaves the form
            // unchanged.
            ResultSet rset = stmt.executeQuery("SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri " +
                    "WHERE partneri.partneri_id = " + iD);
            if (rset.next()) {
                // The id stored is the one passed in, the same value the query just matched.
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
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
            }
        }
        // Focus is requested on a later event-queue turn, so it is applied after the window
        // closing above has been handled.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                frame.getPartneriSifra().requestFocus();
            }
        });
    }

    /**
     * Copies the partner code, name, place and tax number from the form's value object straight
     * into the panel controls, so they show a partner set by the lookup methods.
     */
    private void prikaziPartnera() {
        ObrazacEvPdv08bNalogVO stavkaVO = (ObrazacEvPdv08bNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
        frame.getPartneriSifra().setValue(stavkaVO.getPartneriSifra());
        frame.getPartneriNaziv().setValue(stavkaVO.getPartneriNaziv());
        frame.getPartneriMesto().setValue(stavkaVO.getPartneriMesto());
        frame.getPartneriPib().setValue(stavkaVO.getPartneriPib());
    }
}
