/*
 * Edits one row of obrazac_evpdv08e in a single-record form. loadData reads the row whose id the
 * panel supplies, joined with its partner, subject, document type, document and an optional
 * object, into a value object. updateRecord and deleteRecord write changes back and commit.
 * Partner entry is resolved in validateControl: the typed text is matched exactly against partner
 * code, short name and then current account. If none match, traziSifruPartnera opens a partner
 * picker seeded by a partial match, and the picker's selection returns through odabranEnter. Every
 * path that finds a partner writes it into the form's current value object, and prikaziPartnera
 * then copies it into the panel's four partner fields.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv8e;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv08eNalogVO;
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

    private ObrazacEvPdvPanel frame = null;
    /**
     * Taken once, when the controller is built, and shared by every query below; updateRecord and
     * deleteRecord call commit on it directly.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Holds the id used by the most recent loadData; nothing else in this class reads it.
     */
    private int pk = 0;
    private int preDeleteN = 0;
    /**
     * Set by traziSifruPartnera when the picker opens and used by odabranEnter to close it, so
     * odabranEnter relies on a picker having been opened first.
     */
    private PrikazSifarnikaDokument psd;

    public ObrazacEvPdvDetaljController(ObrazacEvPdvPanel frame) {
        this.frame = frame;
    }

    @Override
    public Response loadData(Class valueObjectClass) {
        Statement stmt = null;
        try {
            // Read again on every load, so the panel's current id decides which row is shown.
            pk = frame.getIdKnjige();
            stmt = conn.createStatement();
            // kol_09 is not a stored column: the query computes it as kol_05+kol_06+kol_07+kol_08,
            // e.g. 100+20+0+5 gives 125. Under SQL rules a NULL in any of the four makes the sum
            // NULL, which the mapping below turns into zero. Partner, subject, document type and
            // document are inner-joined, so the row loads only if all four exist. The object
            // lookup is a left join, so a row without an object still loads.
            String sql = "SELECT obrazac_evpdv08e.obrazac_evpdv_id,obrazac_evpdv08e.subjekti_id,obrazac_evpdv08e.partneri_id,obrazac_evpdv08e.objekti_id,obrazac_evpdv08e.dokumenta_id,obrazac_evpdv08e.vrstadokumenta_id,obrazac_evpdv08e.datumknjizenja,obrazac_evpdv08e.brojracuna,obrazac_evpdv08e.datumracuna,obrazac_evpdv08e.obrazac_popdv_dok_id,obrazac_evpdv08e.kol_05,obrazac_evpdv08e.kol_06,obrazac_evpdv08e.kol_07,obrazac_evpdv08e.kol_08,(obrazac_evpdv08e.kol_05+obrazac_evpdv08e.kol_06+obrazac_evpdv08e.kol_07+obrazac_evpdv08e.kol_08) as kol_09,obrazac_evpdv08e.kol_10,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,a.sifra_objekta,a.naziv_objekta,obrazac_evpdv08e.opis,obrazac_evpdv08e.obrazac_popdv_dok_id,obrazac_evpdv08e.nalog_pk1_pdv_id,obrazac_evpdv08e.nalog_pdv_id,obrazac_evpdv08e.nalog_blagajna_id,obrazac_evpdv08e.nalog_razgr_pdv_id,obrazac_evpdv08e.nalog_opsti_id,obrazac_evpdv08e.prijava_id,subjekti.subjekti_sifra,subjekti.kratak_naziv,vrstadokumenta.naziv,dokumenta.broj "
                    + "FROM dokumenta, subjekti, vrstadokumenta,partneri,obrazac_evpdv08e LEFT OUTER JOIN  (SELECT objekti.objekti_id, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta "
                    + "FROM objekti ) a ON obrazac_evpdv08e.objekti_id = a.objekti_id "
                    + "WHERE obrazac_evpdv08e.partneri_id = partneri.partneri_id AND subjekti.subjekti_id = obrazac_evpdv08e.subjekti_id AND vrstadokumenta.vrstadokumenta_id = obrazac_evpdv08e.vrstadokumenta_id "
                    + "AND dokumenta.dokumenta_id = obrazac_evpdv08e.dokumenta_id AND obrazac_evpdv08e.obrazac_evpdv_id = " + pk;

            ResultSet rset = stmt.executeQuery(sql);

            // Only the first row is read.
            if (rset.next()) {
                ObrazacEvPdv08eNalogVO vo = new ObrazacEvPdv08eNalogVO();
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
                // NULL amounts become BigDecimal.ZERO, so the form never receives a null amount.
                vo.setKol05(rset.getBigDecimal(11) == null ? BigDecimal.ZERO : rset.getBigDecimal(11));
                vo.setKol06(rset.getBigDecimal(12) == null ? BigDecimal.ZERO : rset.getBigDecimal(12));
                vo.setKol07(rset.getBigDecimal(13) == null ? BigDecimal.ZERO : rset.getBigDecimal(13));
                vo.setKol08(rset.getBigDecimal(14) == null ? BigDecimal.ZERO : rset.getBigDecimal(14));
                vo.setKol09(rset.getBigDecimal(15) == null ? BigDecimal.ZERO : rset.getBigDecimal(15));
                vo.setKol10(rset.getBigDecimal(16) == null ? BigDecimal.ZERO : rset.getBigDecimal(16));
                vo.setPartneriSifra(rset.getString(17));
                vo.setPartneriNaziv(rset.getString(18));
                vo.setPartneriMesto(rset.getString(19));
                vo.setPartneriPib(rset.getString(20));
                // getInt returns 0 for SQL NULL, so a row whose object the left join did not find
                // shows object code 0.
                vo.setObjektiSifra(rset.getInt(21));
                vo.setObjektiNaziv(rset.getString(22));
                vo.setOpisKnjizenja(rset.getString(23));
                // Column 24 selects the same obrazac_popdv_dok_id as column 10; here it goes to
                // the second, differently spelled setter.
                vo.setObrazacPopdvDokId(rset.getInt(24));
                vo.setNalogPk1PdvId(rset.getInt(25));
                vo.setNalogPdvId(rset.getInt(26));
                vo.setNalogBlagajnaId(rset.getInt(27));
                vo.setNalogRazgrPdvId(rset.getInt(28));
                vo.setNalogOpstiId(rset.getInt(29));
                vo.setPrijavaId(rset.getInt(30));
                vo.setSifraSubjekta(rset.getInt(31));
                vo.setNazivSubjekta(rset.getString(32));
                vo.setNazivDokumenta(rset.getString(33));
                vo.setBrojDokumenta(rset.getString(34));
                //return okay
                return new VOResponse(vo);
            } else {
                // Returned both when no row has this id and when one of the inner-joined tables
                // lacks the referenced row.
                return new ErrorResponse("Ne Postoji.");
            }
        } catch (SQLException ex) {
            //return error message
            return new ErrorResponse(ex.getMessage());
        } finally {
            // Closing the statement also closes its result set, as JDBC specifies.
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
                //do nothing
            }
        }

    }

    @Override
    public void loadDataCompleted(boolean error) {
        ObrazacEvPdv08eNalogVO vo = (ObrazacEvPdv08eNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
    }

    @Override
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            // Only partner, object, the two dates, invoice number, the amounts and the description
            // are written. kol_09 is left out because loadData derives it from the other four
            // amounts.
            stmt = conn.prepareStatement("update obrazac_evpdv08e set partneri_id=?,objekti_id=?,datumknjizenja=?,brojracuna=?,datumracuna=?,kol_05=?,kol_06=?,kol_07=?,kol_08=?,kol_10=?,opis=? where obrazac_evpdv_id = ?");
            ObrazacEvPdv08eNalogVO vo = (ObrazacEvPdv08eNalogVO) persistentObject;

            stmt.setInt(1, vo.getPartneriId());
            stmt.setInt(2, vo.getObjektiId());
            stmt.setDate(3, vo.getDatumKnjizenja());
            stmt.setString(4, vo.getBrojRacuna());
            stmt.setDate(5, vo.getDatumRacuna());
            // A null amount is stored as zero rather than NULL, matching how loadData reads it
            // back.
            stmt.setBigDecimal(6, vo.getKol05() == null ? BigDecimal.ZERO : vo.getKol05());
            stmt.setBigDecimal(7, vo.getKol06() == null ? BigDecimal.ZERO : vo.getKol06());
            stmt.setBigDecimal(8, vo.getKol07() == null ? BigDecimal.ZERO : vo.getKol07());
            stmt.setBigDecimal(9, vo.getKol08() == null ? BigDecimal.ZERO : vo.getKol08());
            stmt.setBigDecimal(10, vo.getKol10() == null ? BigDecimal.ZERO : vo.getKol10());
            stmt.setString(11, vo.getOpisKnjizenja());
            // The row key comes from the edited value object, not from pk.
            stmt.setInt(12, vo.getObrazacEvPdvId());
            stmt.execute();
            conn.commit();
            return new VOResponse(vo);
        } catch (SQLException ex) {
            // The database message is passed back to the form as the error text.
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                // The update is committed in the try before the response. This commit runs after the
                // statement is closed, on success and on failure alike. An exception from close or
                // this commit is ignored.
                conn.commit();
            } catch (SQLException e) {
                //do nothing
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

    @Override
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        // Partner code entry triggers a lookup instead of being accepted as typed. The method
        // returns false even after a lookup, so the typed text is not taken as the value; any
        // partner found reaches the controls through prikaziPartnera.
        if (attributeName.equals("partneriSifra")) {
            String novaVrednost = (String) newValue;
            // Blank input is rejected without any lookup or picker.
            if (novaVrednost == null || novaVrednost.length() == 0) {
                return false;
            }
            unesenaSifraPartnera((String) oldValue, (String) newValue);
            return false;
        }
        // Every other attribute is accepted unchanged.
        return true;
    }

    @Override
    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            // The row is chosen by the id carried in the value object.
            stmt = conn.prepareStatement("delete from obrazac_evpdv08e where obrazac_evpdv_id =?");
            ObrazacEvPdv08eNalogVO vo = (ObrazacEvPdv08eNalogVO) persistentObject;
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
                // The delete is committed in the try before the response. As in updateRecord, this
                // commit runs whether or not the delete succeeded.
                conn.commit();
            } catch (SQLException e) {
                //do nothing
            }
        }
    }

    @Override
    public void afterDeleteData() {
        // Swaps in an empty value object so the deleted row's data no longer shows; pull then
        // copies that empty object into the controls.
        frame.getFormKnjiga().getVOModel().setValueObject(new ObrazacEvPdv08eNalogVO());
        frame.getFormKnjiga().pull();
        OptionPane.showMessageDialog(frame.getFormKnjiga(), "Obrisali ste stavku, osvežite obrazac\nDugme(Tablica) broj 1 !!!\n", "Ais (poruka)", JOptionPane.INFORMATION_MESSAGE);
        // Read-only mode keeps the blank record from being edited or saved after the delete.
        frame.getFormKnjiga().setMode(Consts.READONLY);
    }

    /**
     * Builds today's date from the current clock; the java.sql.Date keeps the full millisecond
     * instant, including time of day.
     */
    public static Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }

    /**
     * Named by string as a callback for the partner picker in traziSifruPartnera; its body is
     * empty, so the selection is applied by odabranEnter.
     */
    public void setPrimKeySifraPartnera(int iD) {
    }

    /**
     * Tries three exact, case-insensitive lookups in order: partner code, short name, then current
     * account number. The first hit fills the value object and the controls. For example, typing
     * "abc" finds code "ABC", because both sides are upper-cased. If all three miss, the partial
     * search and picker take over.
     */
    public void unesenaSifraPartnera(String staraSifra, String novaSifra) {
        // Fetched once before the lookups; the setters below change the form model's own object,
        // not a copy made here.
        ObrazacEvPdv08eNalogVO stavkaVO = (ObrazacEvPdv08eNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
        PreparedStatement stmt = null;
        try {
            String query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta "
                    + "FROM partneri "
                    + "WHERE upper(partneri.partneri_sifra) = upper(?)";
            stmt = conn.prepareStatement(query);
            stmt.setString(1, novaSifra);
            ResultSet rset = stmt.executeQuery();
            if (rset.next()) {
                stavkaVO.setPartneriId(rset.getInt(1));
                stavkaVO.setPartneriSifra(rset.getString(2));
                stavkaVO.setPartneriNaziv(rset.getString(3));
                stavkaVO.setPartneriMesto(rset.getString(4));
                stavkaVO.setPartneriPib(rset.getString(5));
                this.prikaziPartnera();
            } else {
                query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta "
                        + "FROM partneri "
                        + "WHERE upper(partneri.kratak_naziv) = upper(?)";
                // The previous statement is closed before the variable is reused, so at most one
                // is open; the finally block closes the last one.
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
                    this.prikaziPartnera();
                } else {
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta "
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
                        this.prikaziPartnera();
                    } else {
                        // No exact match anywhere, so the text becomes the seed for a partial
                        // search and the picker.
                        this.traziSifruPartnera(novaSifra);
                    }
                }
            }
        } catch (SQLException ex) {
            // On a database error the value object is left as it was and no picker opens.
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
                //do nothing
            }
        }
    }

    /**
     * Chooses the table, column and filter text for the picker by probing partial matches in the
     * same order as the exact lookup. ~~ is PostgreSQL's case-sensitive LIKE, wrapped here with %
     * on both sides: "12" matches code "A123". The short-name probe upper-cases the pattern, so
     * "ab" matches only names containing "AB", and the filter sent to the picker is upper-cased to
     * match. If nothing matches, the picker gets partner code as the column and an empty filter.
     */
    public void traziSifruPartnera(String sifra) {
        String tabela = null;
        String polje = null;

        // sifra must not be null. An empty string skips the database probes entirely.
        if (sifra.length() == 0) {
            tabela = "partneri";
            polje = "partneri_sifra";
            sifra = "";
        } else {
            PreparedStatement stmt = null;
            try {
                String query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto "
                        + "FROM partneri "
                        + "WHERE partneri.partneri_sifra ~~ ?";
                stmt = conn.prepareStatement(query);
                stmt.setString(1, "%" + sifra + "%");
                ResultSet rset = stmt.executeQuery();
                if (rset.next()) {
                    tabela = "partneri";
                    polje = "partneri_sifra";
                } else {
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto "
                            + "FROM partneri "
                            + "WHERE partneri.kratak_naziv ~~ upper(?)";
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
                                + "WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND partneri_tekuci.tekuciracun ~~ ?";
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
                // If a probe fails before a case is chosen, tabela and polje stay null and the
                // picker below still opens with them.
                Exceptions.printStackTrace(ex);
            } finally {
                try {
                    if (stmt != null) {
                        stmt.close();
                    }
                } catch (SQLException e) {
                    //do nothing
                }
            }
        }

        // Focus returns to the partner code field before the picker is shown.
        frame.getPartneriSifra().requestFocus();
        // The callback method names are passed as strings, so they must stay in step with the
        // methods of this class.
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEvPdvDetaljController.class, this, null, "setPrimKeySifraPartnera", "odabranEnter", sifra, tabela, polje);
        // Kept in a field so that odabranEnter can close this picker after a selection.
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "Ažuriranje partnera");

    }

    /**
     * Closes the picker first, then loads the chosen partner by id into the value object and the
     * controls. If no partner has that id, the picker is still closed and the value object keeps
     * its old partner.
     */
    public void odabranEnter(int iD) {
        psd.skloniPrikazSifarnik();
        try {
            Statement stmt = conn.createStatement();
            ObrazacEvPdv08eNalogVO vo = (ObrazacEvPdv08eNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
            ResultSet rset = stmt.executeQuery("SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE partneri.partneri_id = " + iD);
            if (rset.next()) {
                // iD is stored directly; it equals column 1 because the query filters on it.
                vo.setPartneriId(iD);
                vo.setPartneriSifra(rset.getString(2));
                vo.setPartneriNaziv(rset.getString(3));
                vo.setPartneriMesto(rset.getString(4));
                vo.setPartneriPib(rset.getString(5));
                this.prikaziPartnera();
            }
            // Closed only when the query succeeds; an exception skips these two calls.
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        // Deferred so the focus request runs after the current event handling, once the picker has
        // been removed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.getPartneriSifra().requestFocus();
            }
        });
    }

    /**
     * Copies code, name, place and tax number from the model's value object into the panel's
     * controls. The partner id is not shown; it stays in the value object, where updateRecord
     * reads it.
     */
    private void prikaziPartnera() {
        ObrazacEvPdv08eNalogVO stavkaVO = (ObrazacEvPdv08eNalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
        frame.getPartneriSifra().setValue(stavkaVO.getPartneriSifra());
        frame.getPartneriNaziv().setValue(stavkaVO.getPartneriNaziv());
        frame.getPartneriMesto().setValue(stavkaVO.getPartneriMesto());
        frame.getPartneriPib().setValue(stavkaVO.getPartneriPib());
    }
}
