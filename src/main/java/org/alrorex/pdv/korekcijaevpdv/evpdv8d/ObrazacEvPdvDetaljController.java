/*
 * Backs a single-record form for one row of the obrazac_evpdv08d table: it loads the row with its
 * partner, subject, document type, document and optional object details, saves edits to some of
 * its columns, and deletes it. Partner entry is driven from the partner code control:
 * validateControl hands any non-empty typed value to unesenaSifraPartnera, which tries exact
 * matches, and if none is found traziSifruPartnera opens a partner browser pre-filtered by partial
 * matches. A choice made in that browser comes back through odabranEnter. Every lookup path writes
 * the partner into the form's current value object, and prikaziPartnera then copies it into the
 * visible fields. All SQL goes through the one connection held by the controller, with explicit
 * commits after writes.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv8d;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv08dNalogVO;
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
     * The panel whose form, partner controls and book id this controller reads and writes; it is
     * set once, by the constructor.
     */
    private ObrazacEvPdvPanel frame = null;
    /**
     * Taken once, when the controller is created, and used for every query, update and commit
     * below.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Id of the row shown; it is refreshed from the panel at the start of each loadData and used
     * in that method's WHERE clause.
     */
    private int pk = 0;
    private int preDeleteN = 0;
    /**
     * Created each time traziSifruPartnera opens the partner browser; odabranEnter uses it to
     * close that browser, so odabranEnter must not run before a browser has been opened.
     */
    private PrikazSifarnikaDokument psd;

    public ObrazacEvPdvDetaljController(ObrazacEvPdvPanel frame) {
        this.frame = frame;
    }

    @Override
    public Response loadData(Class valueObjectClass) {
        Statement stmt = null;

        try {
            // Re-read on every load, so the form follows whichever record the panel currently
            // points to.
            pk = frame.getIdKnjige();
            stmt = conn.createStatement();

            // The inner joins mean the row loads only if its partner, subject, document type and
            // document all exist. The object is joined outer, so a row with no matching object
            // still loads, with an object code of 0 and a null name. The column positions here fix
            // the getter indexes used below.
            String sql = "SELECT obrazac_evpdv08d.obrazac_evpdv_id,obrazac_evpdv08d.subjekti_id,obrazac_evpdv08d.partneri_id,"
                    + "obrazac_evpdv08d.objekti_id,obrazac_evpdv08d.dokumenta_id,obrazac_evpdv08d.vrstadokumenta_id,"
                    + "obrazac_evpdv08d.datumknjizenja,obrazac_evpdv08d.brojracuna,obrazac_evpdv08d.datumracuna,"
                    + "obrazac_evpdv08d.obrazac_popdv_dok_id,obrazac_evpdv08d.kol_05,obrazac_evpdv08d.kol_06,"
                    + "obrazac_evpdv08d.kol_07,obrazac_evpdv08d.kol_08,partneri.partneri_sifra,partneri.kratak_naziv,"
                    + "partneri.mesto,partneri.pib,a.sifra_objekta,a.naziv_objekta,obrazac_evpdv08d.opis,"
                    + "obrazac_evpdv08d.obrazac_popdv_dok_id,obrazac_evpdv08d.nalog_pk1_pdv_id,obrazac_evpdv08d.nalog_pdv_id,"
                    + "obrazac_evpdv08d.nalog_blagajna_id,obrazac_evpdv08d.nalog_razgr_pdv_id,obrazac_evpdv08d.nalog_opsti_id,"
                    + "obrazac_evpdv08d.prijava_id,subjekti.subjekti_sifra,subjekti.kratak_naziv,vrstadokumenta.naziv,"
                    + "dokumenta.broj FROM dokumenta, subjekti, vrstadokumenta,partneri,obrazac_evpdv08d LEFT OUTER JOIN "
                    + " (SELECT objekti.objekti_id, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta FROM objekti ) a"
                    + " ON obrazac_evpdv08d.objekti_id = a.objekti_id"
                    + " WHERE obrazac_evpdv08d.partneri_id = partneri.partneri_id"
                    + " AND subjekti.subjekti_id = obrazac_evpdv08d.subjekti_id"
                    + " AND vrstadokumenta.vrstadokumenta_id = obrazac_evpdv08d.vrstadokumenta_id"
                    + " AND dokumenta.dokumenta_id = obrazac_evpdv08d.dokumenta_id "
                    + "AND obrazac_evpdv08d.obrazac_evpdv_id = " + this.pk;

            ResultSet rset = stmt.executeQuery(sql);
            // Only the first row is used; if there is no row, the form gets an ErrorResponse
            // instead.
            if (rset.next()) {
                ObrazacEvPdv08dNalogVO vo = new ObrazacEvPdv08dNalogVO();
                // getInt returns 0 for SQL NULL, so any absent id reaches the value object as 0.
                vo.setObrazacEvPdvId(rset.getInt(1));
                vo.setSubjektiId(rset.getInt(2));
                vo.setPartneriId(rset.getInt(3));
                vo.setObjektiId(rset.getInt(4));
                vo.setDokumentaId(rset.getInt(5));
                vo.setVrstaDokumentaId(rset.getInt(6));
                vo.setDatumKnjizenja(rset.getDate(7));
                vo.setBrojRacuna(rset.getString(8));
                vo.setDatumRacuna(rset.getDate(9));
                // Columns 10 and 22 both select obrazac_popdv_dok_id, so this setter and
                // setObrazacPopdvDokId below receive the same value.
                vo.setObrazacPoPdvDokId(rset.getInt(10));
                // Null amounts become zero, so the four amount fields always hold a number; for
                // example, a NULL kol_05 is shown as 0.
                vo.setKol05(rset.getBigDecimal(11) == null ? BigDecimal.ZERO : rset.getBigDecimal(11));
                vo.setKol06(rset.getBigDecimal(12) == null ? BigDecimal.ZERO : rset.getBigDecimal(12));
                vo.setKol07(rset.getBigDecimal(13) == null ? BigDecimal.ZERO : rset.getBigDecimal(13));
                vo.setKol08(rset.getBigDecimal(14) == null ? BigDecimal.ZERO : rset.getBigDecimal(14));
                vo.setPartneriSifra(rset.getString(15));
                vo.setPartneriNaziv(rset.getString(16));
                vo.setPartneriMesto(rset.getString(17));
                vo.setPartneriPib(rset.getString(18));
                vo.setObjektiSifra(rset.getInt(19));
                vo.setObjektiNaziv(rset.getString(20));
                vo.setOpisKnjizenja(rset.getString(21));
                vo.setObrazacPopdvDokId(rset.getInt(22));
                vo.setNalogPk1PdvId(rset.getInt(23));
                vo.setNalogPdvId(rset.getInt(24));
                vo.setNalogBlagajnaId(rset.getInt(25));
                vo.setNalogRazgrPdvId(rset.getInt(26));
                vo.setNalogOpstiId(rset.getInt(27));
                vo.setPrijavaId(rset.getInt(28));
                vo.setSifraSubjekta(rset.getInt(29));
                vo.setNazivSubjekta(rset.getString(30));
                vo.setNazivDokumenta(rset.getString(31));
                vo.setBrojDokumenta(rset.getString(32));
                return new VOResponse(vo);

            } else {
                return new ErrorResponse("Ne Postoji.");
            }
        } catch (SQLException ex) {
            // SQL errors are returned as an ErrorResponse carrying the driver's message rather
            // than thrown to the form.
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException sQLException) {
            }
        }
    }

    @Override
    public void loadDataCompleted(boolean error) {
        ObrazacEvPdv08dNalogVO vo = (ObrazacEvPdv08dNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
    }

    @Override
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            // Only the partner, the object, the two dates, the invoice number, the four amounts
            // and the description are written. The subject, document, document type and link ids
            // keep their stored values. The row is found by obrazacEvPdvId, so if it no longer
            // exists, zero rows are updated and no error is raised.
            stmt = conn.prepareStatement("update obrazac_evpdv08d set partneri_id=?,objekti_id=?,"
                    + "datumknjizenja=?,brojracuna=?,datumracuna=?,"
                    + "kol_05=?,kol_06=?,kol_07=?,kol_08=?,"
                    + "opis=? where obrazac_evpdv_id = ?");
            ObrazacEvPdv08dNalogVO vo = (ObrazacEvPdv08dNalogVO) persistentObject;
            stmt.setInt(1, vo.getPartneriId());
            stmt.setInt(2, vo.getObjektiId());
            stmt.setDate(3, vo.getDatumKnjizenja());
            stmt.setString(4, vo.getBrojRacuna());
            stmt.setDate(5, vo.getDatumRacuna());
            // Same null-to-zero rule as in loadData, so a cleared amount is stored as 0 rather
            // than NULL.
            stmt.setBigDecimal(6, vo.getKol05() == null ? BigDecimal.ZERO : vo.getKol05());
            stmt.setBigDecimal(7, vo.getKol06() == null ? BigDecimal.ZERO : vo.getKol06());
            stmt.setBigDecimal(8, vo.getKol07() == null ? BigDecimal.ZERO : vo.getKol07());
            stmt.setBigDecimal(9, vo.getKol08() == null ? BigDecimal.ZERO : vo.getKol08());
            stmt.setString(10, vo.getOpisKnjizenja());
            stmt.setInt(11, vo.getObrazacEvPdvId());

            stmt.execute();
            conn.commit();
            // The value object passed in is returned as the saved state; nothing is re-read from
            // the database.
            return new VOResponse(vo);
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                // This commit also runs after a failed update. Exceptions from close or this
                // commit are swallowed and do not change the response already returned.
                conn.commit();
            } catch (SQLException sQLException) {
            }
        }
    }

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
     * For partneriSifra the result is false whether or not the value is empty; a non-empty value
     * first goes through the lookup, which fills the partner fields itself. Every other attribute
     * is accepted unchanged.
     */
    @Override
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        if (attributeName.equals("partneriSifra")) {
            String novaVrednost = (String) newValue;
            // A null or empty code starts no lookup.
            if (novaVrednost == null || novaVrednost.length() == 0) {
            } else {
                unesenaSifraPartnera((String) oldValue, (String) newValue);
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            // Deletes by obrazacEvPdvId alone; if the row is missing, nothing is deleted and a
            // success response is still returned.
            stmt = conn.prepareStatement("delete from obrazac_evpdv08d where obrazac_evpdv_id =?");
            ObrazacEvPdv08dNalogVO vo = (ObrazacEvPdv08dNalogVO) persistentObject;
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
            } catch (SQLException sQLException) {
            }
        }
    }

    @Override
    public void afterDeleteData() {
        // Replacing the value object with an empty one and pulling it clears every control, so the
        // deleted row's data is no longer shown; the form then goes read-only.
        frame.getFormKnjiga().getVOModel().setValueObject(new ObrazacEvPdv08dNalogVO());
        frame.getFormKnjiga().pull();
        OptionPane.showMessageDialog(frame.getFormKnjiga(), "Obrisali ste stavku, osvežite obrazac\nDugme(Tablica) broj 1 !!!\n", "Ais (poruka)", JOptionPane.INFORMATION_MESSAGE);
        frame.getFormKnjiga().setMode(Consts.READONLY);
    }

    /**
     * Builds today's date from the current time in milliseconds; the value keeps the time-of-day
     * part of that instant.
     */
    public static java.sql.Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }

    // Pretraga i azuriranje partnera
    public void setPrimKeySifraPartnera(int iD) {
    }

    /**
     * Tries three exact, case-insensitive matches in order: partner code, then short name, then a
     * bank account in partneri_tekuci. It stops at the first query that finds a row and uses only
     * that row. For example, typed "ab12" matches code "AB12" because both sides go through upper.
     * Only the id, code, name, place and PIB are copied into the form's value object before
     * prikaziPartnera shows them. If nothing matches, the text goes to traziSifruPartnera.
     */
    public void unesenaSifraPartnera(String staraSifra, String novaSifra) {
        ObrazacEvPdv08dNalogVO stavkaVO = (ObrazacEvPdv08dNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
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
                // Each statement is closed before the variable is reassigned, so the finally block
                // only has the last one left to close.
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
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri, partneri_tekuci "
                            + "WHERE partneri.partneri_id = partneri_tekuci.partneri_id "
                            + "AND upper(partneri_tekuci.tekuciracun) = upper(?)";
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
            } catch (SQLException sQLException) {
            }
        }
    }

    /**
     * Chooses the table, column and filter text that the partner browser opens with. Non-empty
     * text is tried as a substring against code, then short name, then bank account, using
     * PostgreSQL ~~ (LIKE) with % added on both sides; the first query that finds any row decides.
     * For example, "123" found in no code or name but inside an account gives tabela
     * partneri_tekuci, polje tekuciracun and filter "123". With no match, or with empty text, the
     * browser opens on partner code with an empty filter. The text must not be null, since its
     * length is read first.
     */
    public void traziSifruPartnera(String sifra) {

        String tabela = null;
        String polje = null;

        if (sifra.length() == 0) {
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
                    // Only the pattern is upper-cased here, not the column, so this matches names
                    // stored in those capital letters; the filter passed on is upper-cased the
                    // same way.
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
                        query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri, partneri_tekuci "
                                + "WHERE partneri.partneri_id = partneri_tekuci.partneri_id "
                                + "AND partneri_tekuci.tekuciracun ~~ ?";
                        stmt.close();
                        stmt = conn.prepareStatement(query);
                        stmt.setString(1, "%" + sifra + "%");
                        rset = stmt.executeQuery();
                        if (rset.next()) {
                            tabela = "partneri_tekuci";
                            polje = "tekuciracun";
                        } else {
                            tabela = "partneri";
                            polje = "partneri_sifra";
                            sifra = "";
                        }
                    }
                }

            } catch (SQLException ex) {
                // On an SQL error the stack trace is logged and the browser still opens; tabela
                // and polje stay null if the first query failed.
                Exceptions.printStackTrace(ex);
            } finally {
                try {
                    if (stmt != null) {
                        stmt.close();
                    }
                } catch (SQLException sQLException) {
                }
            }
        }

        // Focus moves to the code control before the browser is shown.
        frame.getPartneriSifra().requestFocus();
        // The browser receives this controller, the names of setPrimKeySifraPartnera and
        // odabranEnter, and the chosen filter, table and column.
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEvPdvDetaljController.class, this, null, "setPrimKeySifraPartnera", "odabranEnter", sifra, tabela, polje);
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "Ažuriranje partnera");
    }

    /**
     * Closes the browser through psd before anything else, then reloads the partner by id and
     * copies its code, name, place and PIB into the form's value object. If no partner has that
     * id, the value object and the controls are left as they were.
     */
    public void odabranEnter(final int iD) {
        // kada se odabere partner iz sifarnika
        psd.skloniPrikazSifarnik();
        try {
            Statement stmt = conn.createStatement();
            ObrazacEvPdv08dNalogVO vo = (ObrazacEvPdv08dNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
            ResultSet rset = stmt.executeQuery("SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE partneri.partneri_id = " + iD);
            if (rset.next()) {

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

        // The focus request is queued on the event thread, so it runs after the current event,
        // once the browser has closed.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                frame.getPartneriSifra().requestFocus();
            }
        });
    }

    /**
     * Reads the partner from the form's current value object, so callers must set it there first,
     * as each lookup path does; only the four visible partner controls change.
     */
    private void prikaziPartnera() {
        ObrazacEvPdv08dNalogVO stavkaVO = (ObrazacEvPdv08dNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();

        frame.getPartneriSifra().setValue(stavkaVO.getPartneriSifra());
        frame.getPartneriNaziv().setValue(stavkaVO.getPartneriNaziv());
        frame.getPartneriMesto().setValue(stavkaVO.getPartneriMesto());
        frame.getPartneriPib().setValue(stavkaVO.getPartneriPib());

    }
}
