/*
 * Loads, updates and deletes one row of obrazac_evpdv07 for an OpenSwing form shown in
 * ObrazacEvPdvPanel, and turns text typed in the partner field into a chosen partner. loadData
 * reads the row id from the panel, joins the row with its document, subject, document type,
 * partner and optional object, and maps the result into an ObrazacEvPdv07NalogVO. validateControl
 * sends edits of partneriSifra to unesenaSifraPartnera, which tries exact lookups and otherwise
 * hands the text to traziSifruPartnera to open a partner picker. Choosing a partner there ends in
 * odabranEnter. Every step uses the one connection field and writes partner data into the form's
 * current value object, which prikaziPartnera then copies onto the panel's controls.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv7;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv07NalogVO;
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

    private ObrazacEvPdvPanel frame = null;
    /**
     * Obtained once when the controller is built; every query, update, delete and commit in this
     * class goes through it.
     */
    private Connection conn=Konekcija.uzmiKonekciju();
    /**
     * Id of the row last requested by loadData, taken from the panel on each load.
     */
    private int pk = 0;
    private int preDeleteN=0;
    /**
     * Set only by traziSifruPartnera when it opens the picker; odabranEnter hides the picker
     * through it, so odabranEnter has to come after a picker was opened.
     */
    private PrikazSifarnikaDokument psd;

    public ObrazacEvPdvDetaljController(ObrazacEvPdvPanel frame) {
        this.frame = frame;
    }

    /**
     * Returns a VOResponse with the filled value object, ErrorResponse "Ne Postoji." when no row
     * has that id, or an ErrorResponse carrying the SQL message.
     */
    public Response loadData(Class valueObjectClass) {
        Statement stmt = null;
        try {
            pk = frame.getIdKnjige();
            stmt = conn.createStatement();
            // The plain joins mean the row loads only if its partner, subject, document type and
            // document all exist. The object is joined with LEFT OUTER JOIN, so a row without an
            // object still loads, with null object columns.
            String sql = "SELECT obrazac_evpdv07.obrazac_evpdv_id,obrazac_evpdv07.subjekti_id,obrazac_evpdv07.partneri_id,obrazac_evpdv07.objekti_id,"
                    + "obrazac_evpdv07.dokumenta_id,obrazac_evpdv07.vrstadokumenta_id,obrazac_evpdv07.datumknjizenja,obrazac_evpdv07.brojracuna,"
                    + "obrazac_evpdv07.datumracuna,obrazac_evpdv07.obrazac_popdv_dok_id,obrazac_evpdv07.kol_05,obrazac_evpdv07.kol_06,"
                    + "obrazac_evpdv07.kol_07,obrazac_evpdv07.kol_08,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,"
                    + "a.sifra_objekta,a.naziv_objekta,obrazac_evpdv07.opis,obrazac_evpdv07.obrazac_popdv_dok_id,obrazac_evpdv07.nalog_pk1_pdv_id,"
                    + "obrazac_evpdv07.nalog_pdv_id,obrazac_evpdv07.nalog_blagajna_id,obrazac_evpdv07.nalog_razgr_pdv_id,obrazac_evpdv07.nalog_opsti_id,"
                    + "obrazac_evpdv07.prijava_id,"
                    + "subjekti.subjekti_sifra,subjekti.kratak_naziv,vrstadokumenta.naziv,dokumenta.broj "
                    + "FROM dokumenta, subjekti, vrstadokumenta,partneri,obrazac_evpdv07 "
                    + "LEFT OUTER JOIN  "
                    + "(SELECT objekti.objekti_id, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta "
                    + "FROM objekti ) a "
                    + "ON obrazac_evpdv07.objekti_id = a.objekti_id "
                    + "WHERE obrazac_evpdv07.partneri_id = partneri.partneri_id "
                    + "AND subjekti.subjekti_id = obrazac_evpdv07.subjekti_id "
                    + "AND vrstadokumenta.vrstadokumenta_id = obrazac_evpdv07.vrstadokumenta_id "
                    + "AND dokumenta.dokumenta_id = obrazac_evpdv07.dokumenta_id "
                    + "AND obrazac_evpdv07.obrazac_evpdv_id = " + pk;

            ResultSet rset = stmt.executeQuery(sql);
            // Only the first row is read, because the WHERE clause pins obrazac_evpdv_id to pk.
            if (rset.next()) {
                ObrazacEvPdv07NalogVO vo = new ObrazacEvPdv07NalogVO();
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
                // Null amounts in kol_05 to kol_08 are shown as zero, the same rule updateRecord
                // uses when writing them back.
                vo.setKol05(rset.getBigDecimal(11)==null? BigDecimal.ZERO:rset.getBigDecimal(11));
                vo.setKol06(rset.getBigDecimal(12)==null? BigDecimal.ZERO:rset.getBigDecimal(12));
                vo.setKol07(rset.getBigDecimal(13)==null? BigDecimal.ZERO:rset.getBigDecimal(13));
                vo.setKol08(rset.getBigDecimal(14)==null? BigDecimal.ZERO:rset.getBigDecimal(14));
                vo.setPartneriSifra(rset.getString(15));
                vo.setPartneriNaziv(rset.getString(16));
                vo.setPartneriMesto(rset.getString(17));
                vo.setPartneriPib(rset.getString(18));
                // Through the outer join, a row with no object gives SQL NULL here, which getInt
                // reads as 0, and getString in the next line reads as null.
                vo.setObjektiSifra(rset.getInt(19));
                vo.setObjektiNaziv(rset.getString(20));
                vo.setOpisKnjizenja(rset.getString(21));
                // Column 22 selects obrazac_popdv_dok_id a second time; column 10 already read it,
                // and each copy goes to a different setter.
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
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }
    }

    public void loadDataCompleted(boolean error) {
        ObrazacEvPdv07NalogVO vo = (ObrazacEvPdv07NalogVO)frame.getFormKnjiga().getVOModel().getValueObject();
    }

    /**
     * Writes back only the fields the form can change: partner, object, the two dates, invoice
     * number, the four amounts and the description. Subject, document and the nalog_ and prijava
     * ids are left untouched. The row is found by the id carried in the value object, not by pk.
     */
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("update obrazac_evpdv07 set partneri_id=?,objekti_id=?,datumknjizenja=?,brojracuna=?,datumracuna=?,kol_05=?,kol_06=?,kol_07=?,kol_08=?,opis=? where obrazac_evpdv_id = ?");
            ObrazacEvPdv07NalogVO vo = (ObrazacEvPdv07NalogVO)persistentObject;
            stmt.setInt(1, vo.getPartneriId());
            stmt.setInt(2, vo.getObjektiId());
            stmt.setDate(3, vo.getDatumKnjizenja());
            stmt.setString(4, vo.getBrojRacuna());
            stmt.setDate(5, vo.getDatumRacuna());
            // Null amounts are stored as zero, so a cleared field saves as 0 rather than NULL.
            stmt.setBigDecimal(6, vo.getKol05()==null ? BigDecimal.ZERO : vo.getKol05());
            stmt.setBigDecimal(7, vo.getKol06()==null ? BigDecimal.ZERO : vo.getKol06());
            stmt.setBigDecimal(8, vo.getKol07()==null ? BigDecimal.ZERO : vo.getKol07());
            stmt.setBigDecimal(9, vo.getKol08()==null ? BigDecimal.ZERO : vo.getKol08());
            stmt.setString(10, vo.getOpisKnjizenja());
            stmt.setInt(11, vo.getObrazacEvPdvId());
            stmt.execute();
            // Committed at once so the change is stored before the form gets its VOResponse.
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

    @Override
    public boolean beforeEditData(Form form) {
        return true;
    }

    /**
     * Deleting is always allowed, with no confirmation in this controller.
     */
    public boolean beforeDeleteData(Form form) {

        return true;
    }
    

    @Override
    public void afterEditData() {
    }


    /**
     * For partneriSifra the method returns false whether or not text was typed, so the form never
     * takes the raw value. A non-empty entry is resolved by unesenaSifraPartnera, which sets the
     * partner fields itself. An empty or null entry is refused without a lookup. Every other
     * attribute is accepted as typed.
     */
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        if (attributeName.equals("partneriSifra")){
            String novaVrednost=(String)newValue;
            if (novaVrednost != null && novaVrednost.length() != 0 ){
                    unesenaSifraPartnera((String)oldValue,(String)newValue);
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Removes the row whose id the value object carries and commits. afterDeleteData then clears
     * the form.
     */
    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("delete from obrazac_evpdv07 where obrazac_evpdv_id =?");
            ObrazacEvPdv07NalogVO vo = (ObrazacEvPdv07NalogVO) persistentObject;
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
                conn.commit();
            } catch (SQLException e) {
            }
        }
    }

    public void afterDeleteData() {
        // ovde postavim u frame.getFormKnjiga() prazan VO i povucem ga
        frame.getFormKnjiga().getVOModel().setValueObject(new ObrazacEvPdv07NalogVO());
        frame.getFormKnjiga().pull();
        // Only the detail form is cleared here, so the message asks the user to refresh the form
        // with button 1 to see the change.
        OptionPane.showMessageDialog(frame.getFormKnjiga(), "Obrisali ste stavku, osvežite obrazac\nDugme(Tablica) broj 1 !!!\n", "Ais (poruka)",JOptionPane.INFORMATION_MESSAGE);
        // Read-only mode keeps the blank value object from being edited or saved as if it were a
        // record.
        frame.getFormKnjiga().setMode(Consts.READONLY);
    }

    /**
     * Builds today's date from the current time in milliseconds; as a java.sql.Date it keeps the
     * full timestamp value.
     */
    public static java.sql.Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }

    /**
     * Its name goes to PartneriSkracenoFrame next to odabranEnter as a callback name; the body
     * does nothing with the id.
     */
    public void setPrimKeySifraPartnera(int iD){
    }

    /**
     * Runs three exact, case-insensitive lookups in order: partner code, short name, then bank
     * account from partneri_tekuci. The first hit stops the chain. For example, typing "abc"
     * matches a code "ABC", because both sides go through upper. Each hit copies id, code, name,
     * place and PIB into the form's value object and shows them. If nothing matches, the same text
     * goes to traziSifruPartnera.
     */
    public void unesenaSifraPartnera(String staraSifra, String novaSifra) {
        ObrazacEvPdv07NalogVO stavkaVO = (ObrazacEvPdv07NalogVO)frame.getFormKnjiga().getVOModel().getValueObject();
        try {
            String query="SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE upper(partneri.partneri_sifra) = upper(?)";
            PreparedStatement stmt=conn.prepareStatement(query);
            stmt.setString(1, novaSifra);
            ResultSet rset=stmt.executeQuery();
            if (rset.next()){
                stavkaVO.setPartneriId(rset.getInt(1));
                stavkaVO.setPartneriSifra(rset.getString(2));
                stavkaVO.setPartneriNaziv(rset.getString(3));
                stavkaVO.setPartneriMesto(rset.getString(4));
                stavkaVO.setPartneriPib(rset.getString(5));
                prikaziPartnera();
            }else{
                query="SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE upper(partneri.kratak_naziv) = upper(?)";
                // The previous statement is closed before stmt is reassigned to the next query.
                stmt.close();
                stmt=conn.prepareStatement(query);
                stmt.setString(1, novaSifra);
                rset=stmt.executeQuery();
                if (rset.next()){
                    stavkaVO.setPartneriId(rset.getInt(1));
                    stavkaVO.setPartneriSifra(rset.getString(2));
                    stavkaVO.setPartneriNaziv(rset.getString(3));
                    stavkaVO.setPartneriMesto(rset.getString(4));
                    stavkaVO.setPartneriPib(rset.getString(5));
                    prikaziPartnera();
                }else{
                    query="SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta "
                            + "FROM partneri, partneri_tekuci "
                            + "WHERE partneri.partneri_id = partneri_tekuci.partneri_id "
                            + "AND upper(partneri_tekuci.tekuciracun) = upper(?)";
                    stmt.close();
                    stmt=conn.prepareStatement(query);
                    stmt.setString(1, novaSifra);
                    rset=stmt.executeQuery();
                    if (rset.next()){
                        stavkaVO.setPartneriId(rset.getInt(1));
                        stavkaVO.setPartneriSifra(rset.getString(2));
                        stavkaVO.setPartneriNaziv(rset.getString(3));
                        stavkaVO.setPartneriMesto(rset.getString(4));
                        stavkaVO.setPartneriPib(rset.getString(5));
                        prikaziPartnera();
                    }else{
                    // No exact match, so the picker opens with the text as a substring filter
                    // instead.
                    traziSifruPartnera(novaSifra);
                    }
                }
            }
            stmt.close();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }

    }

    /**
     * Chooses which table and column the picker should filter on, and with what text, then opens
     * it. Empty text opens the picker on partner codes with no filter. Otherwise substring
     * searches run in the same order as the exact lookups. The first search that finds a row
     * decides the filter. If none find one, the picker falls back to partner codes with an empty
     * filter.
     */
    public void traziSifruPartnera(String sifra) {
        String tabela = null;
        String polje = null;
        if (sifra.length() == 0){
            tabela ="partneri";
            polje = "partneri_sifra";
            sifra = "";
        } else {
            try {
                String query="SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri WHERE partneri.partneri_sifra ~~ ?";
                PreparedStatement stmt=conn.prepareStatement(query);
                // The text is wrapped as %text%, so "12" matches any code containing 12.
                stmt.setString(1, "%"+sifra+"%");
                ResultSet rset=stmt.executeQuery();
                if (rset.next()){
                    tabela = "partneri";
                    polje = "partneri_sifra";
                    } else{
                        // Only the pattern is uppercased, so typing "mar" searches names for
                        // "MAR".
                        query="SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri WHERE partneri.kratak_naziv ~~ upper(?)";
                        stmt.close();
                        stmt=conn.prepareStatement(query);
                        stmt.setString(1, "%"+sifra+"%");
                        rset=stmt.executeQuery();
                        if (rset.next()){
                            tabela = "partneri";
                            polje = "kratak_naziv";
                            // The picker gets the uppercased text too, matching the pattern that
                            // found the row.
                            sifra = sifra.toUpperCase();
                        }else{
                        query="SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto "
                                + "FROM partneri, partneri_tekuci "
                                + "WHERE partneri.partneri_id = partneri_tekuci.partneri_id "
                                + "AND partneri_tekuci.tekuciracun ~~ ?";
                        stmt.close();
                        stmt=conn.prepareStatement(query);
                        stmt.setString(1, "%"+sifra+"%");
                        rset=stmt.executeQuery();
                            if (rset.next()){

                                tabela = "partneri_tekuci";
                                polje = "tekuciracun";
                            }else{
                                tabela = "partneri";
                                polje = "partneri_sifra";
                                    // Nothing matched anywhere, so the text is dropped and the
                                    // picker opens unfiltered.
                                    sifra = "";
                            }
                        }
                   }
                stmt.close();
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            }


        }
        // Focus goes back to the partner field before the picker is shown.
        frame.getPartneriSifra().requestFocus();
        // The two names given as strings are this class's setPrimKeySifraPartnera and
        // odabranEnter. The last three arguments carry the filter text, table and column chosen
        // above.
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEvPdvDetaljController.class, this, null,
                "setPrimKeySifraPartnera", "odabranEnter", sifra, tabela, polje);
        // Kept in the field so odabranEnter can close this same picker.
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "Ažuriranje partnera");

    }
    /**
     * Closes the picker first, then reloads the chosen partner by id and copies code, name, place
     * and PIB into the form's value object. If no partner has that id, the value object stays
     * unchanged.
     */
    public void odabranEnter(int iD) {
        psd.skloniPrikazSifarnik();
        try {
            Statement stmt=conn.createStatement();
            ObrazacEvPdv07NalogVO vo=((ObrazacEvPdv07NalogVO)frame.getFormKnjiga().getVOModel().getValueObject());
            ResultSet rset=stmt.executeQuery("SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE partneri.partneri_id = "+iD);
            if (rset.next()){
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
        // Queued on the event thread so that focus returns to the partner field after the picker
        // has been closed.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              frame.getPartneriSifra().requestFocus();
           }
           });
    }
    /**
     * Copies the value object's partner code, name, place and PIB onto the panel's four controls,
     * so that what the lookups wrote becomes visible. Each lookup path calls it after filling the
     * value object.
     */
    private void prikaziPartnera(){
        ObrazacEvPdv07NalogVO stavkaVO = (ObrazacEvPdv07NalogVO)frame.getFormKnjiga().getVOModel().getValueObject();
        frame.getPartneriSifra().setValue(stavkaVO.getPartneriSifra());
        frame.getPartneriNaziv().setValue(stavkaVO.getPartneriNaziv());
        frame.getPartneriMesto().setValue(stavkaVO.getPartneriMesto());
        frame.getPartneriPib().setValue(stavkaVO.getPartneriPib());
    }



}
