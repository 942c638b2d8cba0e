/*
 * Backs a form that edits one row of obrazac_evpdv042, chosen by the id the panel reports.
 * loadData joins that row with its partner, subject, document type, document and optional object
 * into an ObrazacEvPdv042NalogVO. updateRecord writes back the partner, object, dates, invoice
 * number, amount columns and description, and deleteRecord removes the row, each committing on the
 * shared connection. A non-empty partner code typed into the form starts a lookup
 * (unesenaSifraPartnera) by code, short name or account number. When none matches,
 * traziSifruPartnera opens a picker whose choice comes back through odabranEnter, and
 * prikaziPartnera copies the partner values from the VO into the panel's fields.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv42;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv042NalogVO;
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
     * Panel that supplies the record id, the form with its VO model and the partner input controls
     * used throughout.
     */
    private ObrazacEvPdvPanel frame = null;
    /**
     * Single connection taken when the controller is built; every query, update, delete and commit
     * in this class goes through it.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Id of the record last requested by loadData, copied from the panel on each load and
     * concatenated into its SQL.
     */
    private int pk = 0;
    private int preDeleteN = 0;
    /**
     * Picker display created in traziSifruPartnera and closed in odabranEnter, so a selection
     * callback assumes a picker was opened first.
     */
    private PrikazSifarnikaDokument psd;

    public ObrazacEvPdvDetaljController(ObrazacEvPdvPanel frame) {
        this.frame = frame;
    }

    @Override
    public Response loadData(Class valueObjectClass) {
        Statement stmt = null;
        try {
            pk = frame.getIdKnjige();
            stmt = conn.createStatement();
            // Every getter below reads by index, so adding or reordering a selected column shifts
            // all later indexes. obrazac_popdv_dok_id is selected twice, at positions 10 and 26,
            // and both copies are read.
            String sql = "SELECT obrazac_evpdv042.obrazac_evpdv_id,obrazac_evpdv042.subjekti_id,obrazac_evpdv042.partneri_id,obrazac_evpdv042.objekti_id,obrazac_evpdv042.dokumenta_id,obrazac_evpdv042.vrstadokumenta_id,obrazac_evpdv042.datumknjizenja,obrazac_evpdv042.brojracuna,obrazac_evpdv042.datumracuna,obrazac_evpdv042.obrazac_popdv_dok_id,obrazac_evpdv042.kol_05_visa,obrazac_evpdv042.kol_05_niza,obrazac_evpdv042.kol_06_visa,obrazac_evpdv042.kol_06_niza,obrazac_evpdv042.kol_07_visa,obrazac_evpdv042.kol_07_niza,obrazac_evpdv042.kol_08_visa,obrazac_evpdv042.kol_08_niza,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,a.sifra_objekta,a.naziv_objekta,obrazac_evpdv042.opis,obrazac_evpdv042.obrazac_popdv_dok_id,obrazac_evpdv042.nalog_pk1_pdv_id,obrazac_evpdv042.nalog_pdv_id,obrazac_evpdv042.nalog_blagajna_id,obrazac_evpdv042.nalog_razgr_pdv_id,obrazac_evpdv042.nalog_opsti_id,obrazac_evpdv042.prijava_id,subjekti.subjekti_sifra,subjekti.kratak_naziv,vrstadokumenta.naziv,dokumenta.broj FROM dokumenta, subjekti, vrstadokumenta,partneri,obrazac_evpdv042 LEFT OUTER JOIN  "
                    + "(SELECT objekti.objekti_id, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta FROM objekti ) a ON obrazac_evpdv042.objekti_id = a.objekti_id "
                    + "WHERE obrazac_evpdv042.partneri_id = partneri.partneri_id AND subjekti.subjekti_id = obrazac_evpdv042.subjekti_id AND vrstadokumenta.vrstadokumenta_id = obrazac_evpdv042.vrstadokumenta_id AND dokumenta.dokumenta_id = obrazac_evpdv042.dokumenta_id AND obrazac_evpdv042.obrazac_evpdv_id = " + pk;
            
            ResultSet rset = stmt.executeQuery(sql);
            if (rset.next()) {
                ObrazacEvPdv042NalogVO vo = new ObrazacEvPdv042NalogVO();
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

                // A NULL amount column is loaded as zero, so the eight amount fields never reach
                // the form as null; updateRecord applies the same rule on the way back.
                vo.setKol05Visa(rset.getBigDecimal(11) == null ? BigDecimal.ZERO : rset.getBigDecimal(11));
                vo.setKol05Niza(rset.getBigDecimal(12) == null ? BigDecimal.ZERO : rset.getBigDecimal(12));
                vo.setKol06Visa(rset.getBigDecimal(13) == null ? BigDecimal.ZERO : rset.getBigDecimal(13));
                vo.setKol06Niza(rset.getBigDecimal(14) == null ? BigDecimal.ZERO : rset.getBigDecimal(14));
                vo.setKol07Visa(rset.getBigDecimal(15) == null ? BigDecimal.ZERO : rset.getBigDecimal(15));
                vo.setKol07Niza(rset.getBigDecimal(16) == null ? BigDecimal.ZERO : rset.getBigDecimal(16));
                vo.setKol08Visa(rset.getBigDecimal(17) == null ? BigDecimal.ZERO : rset.getBigDecimal(17));
                vo.setKol08Niza(rset.getBigDecimal(18) == null ? BigDecimal.ZERO : rset.getBigDecimal(18));
                
                vo.setPartneriSifra(rset.getString(19));
                vo.setPartneriNaziv(rset.getString(20));
                vo.setPartneriMesto(rset.getString(21));
                vo.setPartneriPib(rset.getString(22));
                // These two columns come from the left join; for a row without an object, getInt
                // yields 0 and getString yields null.
                vo.setObjektiSifra(rset.getInt(23));
                vo.setObjektiNaziv(rset.getString(24));
                vo.setOpisKnjizenja(rset.getString(25));
                vo.setObrazacPopdvDokId(rset.getInt(26));
                vo.setNalogPk1PdvId(rset.getInt(27));
                vo.setNalogPdvId(rset.getInt(28));
                vo.setNalogBlagajnaId(rset.getInt(29));
                vo.setNalogRazgrPdvId(rset.getInt(30));
                vo.setNalogOpstiId(rset.getInt(31));
                vo.setPrijavaId(rset.getInt(32));

                vo.setSifraSubjekta(rset.getInt(33));
                vo.setNazivSubjekta(rset.getString(34));
                vo.setNazivDokumenta(rset.getString(35));
                vo.setBrojDokumenta(rset.getString(36));

                return new VOResponse(vo);
            } else {
                return new ErrorResponse("Ne Postoji.");
            }
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            // Closing the statement also closes the ResultSet it produced; close errors are
            // ignored so they cannot replace the response already chosen.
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
        ObrazacEvPdv042NalogVO vo = (ObrazacEvPdv042NalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
        

    }

    @Override
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("update obrazac_evpdv042 set partneri_id=?,objekti_id=?,datumknjizenja=?,brojracuna=?,datumracuna=?,kol_05_visa=?,kol_05_niza=?,kol_06_visa=?,kol_06_niza=?,kol_07_visa=?,kol_07_niza=?,kol_08_visa=?,kol_08_niza=?,opis=? where obrazac_evpdv_id = ?");
            ObrazacEvPdv042NalogVO vo = (ObrazacEvPdv042NalogVO) persistentObject;
            stmt.setInt(1, vo.getPartneriId());
            stmt.setInt(2, vo.getObjektiId());
            stmt.setDate(3, vo.getDatumKnjizenja());
            stmt.setString(4, vo.getBrojRacuna());
            stmt.setDate(5, vo.getDatumRacuna());
            // Null amounts are stored as zero, mirroring loadData, so a cleared field writes 0
            // rather than NULL.
            stmt.setBigDecimal(6, vo.getKol05Visa() == null ? BigDecimal.ZERO : vo.getKol05Visa());
            stmt.setBigDecimal(7, vo.getKol05Niza() == null ? BigDecimal.ZERO : vo.getKol05Niza());
            stmt.setBigDecimal(8, vo.getKol06Visa() == null ? BigDecimal.ZERO : vo.getKol06Visa());
            stmt.setBigDecimal(9, vo.getKol06Niza() == null ? BigDecimal.ZERO : vo.getKol06Niza());
            stmt.setBigDecimal(10, vo.getKol07Visa() == null ? BigDecimal.ZERO : vo.getKol07Visa());
            stmt.setBigDecimal(11, vo.getKol07Niza() == null ? BigDecimal.ZERO : vo.getKol07Niza());
            stmt.setBigDecimal(12, vo.getKol08Visa() == null ? BigDecimal.ZERO : vo.getKol08Visa());
            stmt.setBigDecimal(13, vo.getKol08Niza() == null ? BigDecimal.ZERO : vo.getKol08Niza()); 
            stmt.setString(14, vo.getOpisKnjizenja());
            stmt.setInt(15, vo.getObrazacEvPdvId());
            // The affected-row count is not read, so an id that matches no row still ends in
            // VOResponse with the submitted VO.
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
                // The update is committed in the try before the response. This commit sits in
                // finally, so it runs whether or not the update threw. Errors from close or this
                // commit are swallowed.
                conn.commit();
            } catch (SQLException ex) {
            }
        }
    }

    @Override
    public boolean beforeEditData(org.openswing.swing.form.client.Form form) {
        // Editing is always allowed; no lock or state check precedes it.
        return true;
    }

    @Override
    public boolean beforeDeleteData(Form form) {
        // Deletion is always allowed without confirmation from this controller.
        return true;
    }

    @Override
    public void afterEditData() {
    }

    @Override
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        if (attributeName.equals("partneriSifra")) {
            String novaVrednost = (String) newValue;
            if (novaVrednost != null && novaVrednost.length() != 0) {
                unesenaSifraPartnera((String) oldValue, (String) newValue);
                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }

    }

    @Override
    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("delete from obrazac_evpdv042 where obrazac_evpdv_id =?");
            ObrazacEvPdv042NalogVO vo = (ObrazacEvPdv042NalogVO) persistentObject;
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
                // The delete is committed in the try before the response. This commit runs
                // whether or not the delete threw, and its own errors are swallowed.
                conn.commit();
            } catch (SQLException ex) {
            }
        }

    }

    @Override
    public void afterDeleteData() {
        frame.getFormKnjiga().getVOModel().setValueObject(new ObrazacEvPdv042NalogVO());
        frame.getFormKnjiga().pull();

        OptionPane.showMessageDialog(frame.getFormKnjiga(), "Obrisali ste stavku, osvežite obrazac\nDugme(Tablica) broj 1 !!!\n", "Ais (poruka)", JOptionPane.INFORMATION_MESSAGE);

        frame.getFormKnjiga().setMode(Consts.READONLY);

    }

    /**
     * Current instant as java.sql.Date; the millisecond value keeps the time of day, only the type
     * is date-only.
     */
    public static java.sql.Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }

    /**
     * Its name is passed as a string to PartneriSkracenoFrame in traziSifruPartnera, so the string
     * and this name must stay in step.
     */
    public void setPrimKeySifraPartnera(int iD) {
    }

    /**
     * Tries three exact, case-insensitive matches in order: partner code, then short name, then an
     * account number in partneri_tekuci. The first query that returns a row fills the VO's partner
     * id, code, name, place and PIB, and shows them via prikaziPartnera. If all three miss, the
     * text goes to traziSifruPartnera to open the picker. Example: text that matches no code or
     * name but equals a stored account number resolves through the third query.
     */
    public void unesenaSifraPartnera(String staraSifra, String novaSifra) {
        ObrazacEvPdv042NalogVO stavkaVO = (ObrazacEvPdv042NalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
        try {
            String query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE upper(partneri.partneri_sifra) = upper(?)";
            PreparedStatement stmt = conn.prepareStatement(query);
            stmt.setString(1, novaSifra);
            ResultSet rset = stmt.executeQuery();
            // Without ORDER BY, when several partners match, whichever row the database returns
            // first is taken.
            if (rset.next()) {
                stavkaVO.setPartneriId(rset.getInt(1));
                stavkaVO.setPartneriSifra(rset.getString(2));
                stavkaVO.setPartneriNaziv(rset.getString(3));
                stavkaVO.setPartneriMesto(rset.getString(4));
                stavkaVO.setPartneriPib(rset.getString(5));
               
                prikaziPartnera();
            } else {
                query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE upper(partneri.kratak_naziv) = upper(?)";
                // The previous statement is closed before the variable is rebound to the next
                // query, so only one stays open at a time.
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

                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri, partneri_tekuci WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND upper(partneri_tekuci.tekuciracun) = upper(?)";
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
            // Closes whichever of the three statements was prepared last; earlier ones were closed
            // before rebinding.
            stmt.close();

        } catch (SQLException ex) {
            // A failed lookup is only logged; the VO and the panel fields keep their previous
            // partner.
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Decides what the picker starts filtered on by running substring LIKE (~~) searches in turn:
     * code, then short name, then account number. The first search with a hit sets the table and
     * column handed to the picker. Empty input, or text with no hit anywhere, opens the picker on
     * partneri_sifra with an empty filter. Example: "12" is searched as "%12%" against codes
     * first.
     */
    public void traziSifruPartnera(String sifra) {

        String tabela = null;
        String polje = null;
        if (sifra.length() == 0) {
            tabela = "partneri";
            polje = "partneri_sifra";
            sifra = "";

        } else {
            try {
                // Case-sensitive substring match on the code; the pattern wraps the text in % on
                // both sides.
                String query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri WHERE partneri.partneri_sifra ~~ ?";
                PreparedStatement stmt = conn.prepareStatement(query);
                stmt.setString(1, "%" + sifra + "%");
                ResultSet rset = stmt.executeQuery();
                if (rset.next()) {
                    tabela = "partneri";
                    polje = "partneri_sifra";
                } else {
                    // Here the pattern is upper-cased before matching, so only names stored in
                    // upper case can match. The picker then gets the upper-cased text to apply the
                    // same filter.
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
                        query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri, partneri_tekuci WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND partneri_tekuci.tekuciracun ~~ ?";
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
                stmt.close();
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        // Focus returns to the code field before the dialog opens, and odabranEnter restores it
        // there after a choice.
        frame.getPartneriSifra().requestFocus();
        // The picker receives this controller and the two callback method names as strings;
        // odabranEnter is later called with the chosen partner's id.
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEvPdvDetaljController.class, this, null, "setPrimKeySifraPartnera", "odabranEnter", sifra, tabela, polje);

        // Kept in the field so odabranEnter can close this same display.
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "Ažuriranje partnera");
    }

    public void odabranEnter(int iD) {
        // The picker is closed before the lookup, so it disappears even if the query fails.
        psd.skloniPrikazSifarnik();
        try {
            Statement stmt = conn.createStatement();
            ObrazacEvPdv042NalogVO vo = (ObrazacEvPdv042NalogVO) frame.getFormKnjiga().getVOModel().getValueObject();

            // Loads the chosen partner by primary key. If the id no longer exists, the VO and
            // fields are left unchanged.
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

        // Deferred to the event queue so the focus request runs after the dialog's closing has
        // been processed, instead of being taken back by it.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                frame.getPartneriSifra().requestFocus();
            }
        });
    }

    /**
     * Writes the VO's partner code, name, place and PIB straight into the panel's input controls,
     * so the new partner shows without a full pull of the form.
     */
    private void prikaziPartnera() {

        ObrazacEvPdv042NalogVO stavkaVO = (ObrazacEvPdv042NalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
        frame.getPartneriSifra().setValue(stavkaVO.getPartneriSifra());
        frame.getPartneriNaziv().setValue(stavkaVO.getPartneriNaziv());
        frame.getPartneriMesto().setValue(stavkaVO.getPartneriMesto());
        frame.getPartneriPib().setValue(stavkaVO.getPartneriPib());

    }
}
