/*
 * Loads, edits and deletes one row of the obrazac_evpdv06 table for a form panel, and resolves the
 * partner typed into that form. Every method shares the one JDBC connection taken when the
 * controller is created, and each write is committed on it explicitly. The form framework calls
 * loadData with the row id read from the panel, then updateRecord or deleteRecord with the edited
 * value object. Typing a partner code goes through validateControl to unesenaSifraPartnera. If no
 * exact match is found, traziSifruPartnera opens a partner picker whose Enter callback,
 * odabranEnter, writes the chosen partner back into the same value object.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv6;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv06NalogVO;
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

/**
 * Title:        ObrazacEvPdvDetaljController
 * Description:  Klasa koja predstavlja kontroler forme detaljnog prikaza stavke obrasca EvPdv06.
 *
 */
public class ObrazacEvPdvDetaljController extends FormController{

    /**
     * Panel that owns the form; it supplies the row id, the value object and the partner input
     * controls that this controller reads and fills.
     */
    private ObrazacEvPdvPanel frame = null;

    /**
     * Obtained once per controller instance and never closed here; the queries, updates, deletes
     * and commits in all methods run on it.
     */
    private java.sql.Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Id of the row last requested by loadData, refreshed from the panel on every load.
     */
    private int pk = 0;
    private int preDeleteN = 0;
    /**
     * Holder of the partner picker window; traziSifruPartnera sets it, and odabranEnter needs it
     * set so it can close that window.
     */
    private PrikazSifarnikaDokument psd;
    
    /**
     * Konstruktor ObrazacEvPdvDetaljController klase.
     * @param frame
     */
    public ObrazacEvPdvDetaljController(ObrazacEvPdvPanel frame){
        this.frame = frame;
    }


    /**
     * Metoda koja ucitava stavku obrasca sa zadatim id-jem knjige.
     * @param valueObjectClass
     * @return Response
     */
    @Override
    public Response loadData(Class valueObjectClass) {
        Statement stmt = null;
        try {
            // The id is read from the panel at call time, so the form shows whatever row the panel
            // currently points to.
            pk = frame.getIdKnjige();
            stmt = conn.createStatement();
            // Inner joins to dokumenta, subjekti, vrstadokumenta and partneri mean a row is
            // returned only when all four references exist. Objekti is outer-joined, so a row
            // without an object still loads, with a null object code and name.
            String sql = "SELECT obrazac_evpdv06.obrazac_evpdv_id," +
                                "obrazac_evpdv06.subjekti_id," +
                                "obrazac_evpdv06.partneri_id," +
                                "obrazac_evpdv06.objekti_id," +
                                "obrazac_evpdv06.dokumenta_id," +
                                "obrazac_evpdv06.vrstadokumenta_id," +
                                "obrazac_evpdv06.datumknjizenja," +
                                "obrazac_evpdv06.brojracuna," +
                                "obrazac_evpdv06.datumracuna," +
                                "obrazac_evpdv06.obrazac_popdv_dok_id," +
                                "obrazac_evpdv06.kol_05," +
                                "obrazac_evpdv06.kol_06_visa," +
                                "obrazac_evpdv06.kol_06_niza," +
                                "obrazac_evpdv06.kol_07_visa," +
                                "obrazac_evpdv06.kol_07_niza," +
                                "obrazac_evpdv06.kol_08_visa," +
                                "obrazac_evpdv06.kol_08_niza," +
                                "obrazac_evpdv06.kol_10," +
                                "partneri.partneri_sifra," +
                                "partneri.kratak_naziv," +
                                "partneri.mesto," +
                                "partneri.pib," +
                                "a.sifra_objekta," +
                                "a.naziv_objekta," +
                                "obrazac_evpdv06.opis," +
                                "obrazac_evpdv06.obrazac_popdv_dok_id," +
                                "obrazac_evpdv06.nalog_pk1_pdv_id," +
                                "obrazac_evpdv06.nalog_pdv_id," +
                                "obrazac_evpdv06.nalog_blagajna_id," +
                                "obrazac_evpdv06.nalog_razgr_pdv_id," +
                                "obrazac_evpdv06.nalog_opsti_id," +
                                "obrazac_evpdv06.prijava_id," +
                                "subjekti.subjekti_sifra," +
                                "subjekti.kratak_naziv," +
                                "vrstadokumenta.naziv," +
                                "dokumenta.broj " +
                        "FROM dokumenta, " +
                            "subjekti, " +
                            "vrstadokumenta," +
                            "partneri," +
                            "obrazac_evpdv06 LEFT OUTER JOIN " +
                                "(SELECT objekti.objekti_id, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta FROM objekti) a " +
                                "ON obrazac_evpdv06.objekti_id = a.objekti_id " +
                        "WHERE obrazac_evpdv06.partneri_id = partneri.partneri_id AND " +
                            "subjekti.subjekti_id = obrazac_evpdv06.subjekti_id AND "+
                            "vrstadokumenta.vrstadokumenta_id = obrazac_evpdv06.vrstadokumenta_id AND "+
                            "dokumenta.dokumenta_id = obrazac_evpdv06.dokumenta_id AND "+
                            "obrazac_evpdv06.obrazac_evpdv_id = "+pk;

            ResultSet rset = stmt.executeQuery(sql);
            // At most the first row is used. With no row the form gets the error text instead of a
            // value object.
            if (rset.next()){
                ObrazacEvPdv06NalogVO vo = new ObrazacEvPdv06NalogVO();

                // Integer columns that are SQL NULL come back from getInt as 0, so a missing
                // object or order id shows as 0 in the value object.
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
                // Each amount column is read twice so that a NULL amount becomes zero. This keeps
                // the form's numeric fields and later arithmetic off null.
                vo.setKol05(rset.getBigDecimal(11)==null?BigDecimal.ZERO:rset.getBigDecimal(11));
                vo.setKol06Visa(rset.getBigDecimal(12)==null?BigDecimal.ZERO:rset.getBigDecimal(12));
                vo.setKol06Niza(rset.getBigDecimal(13)==null?BigDecimal.ZERO:rset.getBigDecimal(13));
                vo.setKol07Visa(rset.getBigDecimal(14)==null?BigDecimal.ZERO:rset.getBigDecimal(14));
                vo.setKol07Niza(rset.getBigDecimal(15)==null?BigDecimal.ZERO:rset.getBigDecimal(15));
                vo.setKol08Visa(rset.getBigDecimal(16)==null?BigDecimal.ZERO:rset.getBigDecimal(16));
                vo.setKol08Niza(rset.getBigDecimal(17)==null?BigDecimal.ZERO:rset.getBigDecimal(17));
                vo.setKol10(rset.getBigDecimal(18)==null?BigDecimal.ZERO:rset.getBigDecimal(18));
                vo.setPartneriSifra(rset.getString(19));
                vo.setPartneriNaziv(rset.getString(20));
                vo.setPartneriMesto(rset.getString(21));
                vo.setPartneriPib(rset.getString(22));
                vo.setObjektiSifra(rset.getInt(23));
                vo.setObjektiNaziv(rset.getString(24));
                vo.setOpisKnjizenja(rset.getString(25));
                // Column 26 selects obrazac_popdv_dok_id again, the same column as position 10.
                // The two differently spelled setters therefore receive the same value.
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
            }
            return new ErrorResponse("Ne Postoji.");
            
        } catch (SQLException ex) {
            // SQL failures are not thrown; the message is handed to the form as an error response.
            return new ErrorResponse(ex.getMessage());
        } finally{
            try {
                // Closing the statement also releases its result set, so rset needs no close of
                // its own.
                if (stmt != null) stmt.close();
            } catch (SQLException ex) {}
        }
    }

    @Override
    public void loadDataCompleted(boolean error) {
        ObrazacEvPdv06NalogVO vo = (ObrazacEvPdv06NalogVO)frame.getFormKnjiga().getVOModel().getValueObject();
    }

    /**
     * Writes back only the editable columns: partner, object, dates, invoice number, the eight
     * amount columns and the description. The subject, document, document type and order ids in
     * the row are left as they were.
     */
    @Override
    public Response updateRecord(ValueObject oldPersistentObject,ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("update obrazac_evpdv06 set "
                                            +"partneri_id=?,"
                                            +"objekti_id=?,"
                                            +"datumknjizenja=?,"
                                            +"brojracuna=?,"
                                            +"datumracuna=?,"
                                            +"kol_05=?,"
                                            +"kol_06_visa=?,"
                                            +"kol_06_niza=?,"
                                            +"kol_07_visa=?,"
                                            +"kol_07_niza=?,"
                                            +"kol_08_visa=?,"
                                            +"kol_08_niza=?,"
                                            +"kol_10=?,"
                                            +"opis=? "
                                        +"where obrazac_evpdv_id = ?");

            // The cast assumes the form's value object class is ObrazacEvPdv06NalogVO, the same
            // class that loadData builds.
            ObrazacEvPdv06NalogVO vo = (ObrazacEvPdv06NalogVO)persistentObject;
            stmt.setInt(1, vo.getPartneriId());
            stmt.setInt(2, vo.getObjektiId());
            stmt.setDate(3, vo.getDatumKnjizenja());
            stmt.setString(4, vo.getBrojRacuna());            
            stmt.setDate(5, vo.getDatumRacuna());
            // Null amounts are stored as zero, mirroring the zero-for-NULL rule used when the row
            // is loaded.
            stmt.setBigDecimal(6, vo.getKol05()==null?BigDecimal.ZERO:vo.getKol05());
            stmt.setBigDecimal(7, vo.getKol06Visa()==null?BigDecimal.ZERO:vo.getKol06Visa());
            stmt.setBigDecimal(8, vo.getKol06Niza()==null?BigDecimal.ZERO:vo.getKol06Niza());
            stmt.setBigDecimal(9, vo.getKol07Visa()==null?BigDecimal.ZERO:vo.getKol07Visa());
            stmt.setBigDecimal(10, vo.getKol07Niza()==null?BigDecimal.ZERO:vo.getKol07Niza());
            stmt.setBigDecimal(11,vo.getKol08Visa()==null?BigDecimal.ZERO:vo.getKol08Visa());
            stmt.setBigDecimal(12, vo.getKol08Niza()==null?BigDecimal.ZERO:vo.getKol08Niza());
            stmt.setBigDecimal(13, vo.getKol10()==null?BigDecimal.ZERO:vo.getKol10());
            stmt.setString(14, vo.getOpisKnjizenja());            
            // The fifteenth parameter is the row's own id in the WHERE clause, so exactly the
            // loaded row is targeted.
            stmt.setInt(15, vo.getObrazacEvPdvId());
            
            stmt.execute();
            conn.commit();
            // The same object that was saved is returned, so the form keeps the values it already
            // shows.
            return new VOResponse(vo);

        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        }finally{
            // The update is committed in the try before the response. This commit follows the
            // close whether or not the update succeeded. A failure of either is not passed to the
            // caller.
            try {
                if (stmt != null) stmt.close();
                conn.commit();
            } catch (SQLException ex1) {
            }
        }
    }

    /**
     * Editing and deleting are always allowed; neither hook inspects the form.
     */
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
     * Kada se unese sifra partnera, trazi se partner po sifri, nazivu ili tekucem racunu.
     * Polje se ne prihvata direktno; vrednosti se postavljaju posle pretrage.
     */
    @Override
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        if (attributeName.equals("partneriSifra")) {
            String novaVrednost = (String) newValue;
            if (novaVrednost==null || novaVrednost.length() == 0) {
                return false;
            } else {
                unesenaSifraPartnera((String)oldValue, (String)newValue);
                return false;
            }
        }
        return true;
    }

    @Override
    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            // Only the obrazac_evpdv06 row is deleted; the partner, document and subject rows it
            // points to are untouched.
            stmt = conn.prepareStatement("delete from obrazac_evpdv06 where obrazac_evpdv_id =?");

            ObrazacEvPdv06NalogVO vo = (ObrazacEvPdv06NalogVO)persistentObject;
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
        }finally{
            // The delete is committed in the try before the response. This commit follows the
            // close whether or not the delete succeeded. A failure of either is not passed to the
            // caller.
            try {
                if (stmt != null) stmt.close();
                conn.commit();
            } catch (SQLException ex1) {
            }
        }
    }

    /**
     * After a delete the form is emptied by replacing its value object with a blank one and
     * pulling it into the controls. The user is told to refresh the list with button 1, and the
     * form is locked read-only so the blank record cannot be edited or saved.
     */
    @Override
    public void afterDeleteData() {
        frame.getFormKnjiga().getVOModel().setValueObject(new ObrazacEvPdv06NalogVO());
        frame.getFormKnjiga().pull();
        OptionPane.showMessageDialog( frame.getFormKnjiga(),"Obrisali ste stavku, osve\u017eite obrazac\nDugme(Tablica) broj 1 !!!\n","Ais (poruka)",JOptionPane.INFORMATION_MESSAGE);
        frame.getFormKnjiga().setMode(Consts.READONLY);
    }


    /**
     * Returns a java.sql.Date built from the current time in milliseconds; the time of day stays
     * in the value, though the date type shows only the day.
     */
    public static Date getCurrentJavaSqlDate()
    {
        java.util.Date today = new java.util.Date();
        return  new Date(today.getTime());
    }

    /**
     * Metoda koja se prosledjuje sifarniku partnera; ne radi nista.
     * @param primKey1 prosledjeni id stavke.
     */
    public void setPrimKeySifraPartnera(int primKey1) {
    }

    /**
     *  Metoda koja pronalazi partnera po sifri, kratkom nazivu ili tekucem racunu.
     *  Ako ga ne pronadje, otvara sifarnik partnera.
     */
    public void unesenaSifraPartnera(String staraSifra, String novaSifra) {
        // The value object is changed in place, which is how the chosen partner reaches
        // updateRecord when the form is saved.
        ObrazacEvPdv06NalogVO stavkaVO = (ObrazacEvPdv06NalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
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
                //trazi po kratkom nazivu
                query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE upper(partneri.kratak_naziv) = upper(?)";
                // The previous statement is closed before the variable is reassigned, so only one
                // open statement is left for the finally block to close.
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
                    //proverava postojanje ove nepronadjene vrednosti u tekucim racunima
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
        } catch (SQLException ex) {
            // A database error is only logged; the field keeps its old value and no picker is
            // opened.
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (stmt != null) stmt.close();
            } catch (SQLException ex) {}
        }
    }

    /**
     * Metoda koja odredjuje polje pretrage za zadatu sifru i otvara sifarnik partnera.
     */
    public void traziSifruPartnera(String sifra) {
        String tabela =null;
        String polje=null;

        /* ukoliko je prazna sifra za partnera, opsta pretraga */
        if (sifra.length() == 0) {
            tabela="partneri";
            polje="partneri_sifra";
            sifra="";
        } else {
            PreparedStatement stmt = null;
            try {
                //Pravimo upit sa ponudjenom sifrom
                String query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri WHERE partneri.partneri_sifra ~~ ?";
                stmt = conn.prepareStatement(query);
                // Only existence matters here: one matching row is enough to pick this column, and
                // the row's values are not read.
                stmt.setString(1, "%" + sifra + "%");
                ResultSet rset = stmt.executeQuery();
                if (rset.next()) {
                    tabela="partneri";
                    polje="partneri_sifra";
                } else {
                    // The pattern is upper-cased in SQL but the column is not, so this finds names
                    // stored in upper case.
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri WHERE partneri.kratak_naziv ~~ upper(?)";
                    stmt.close();
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, "%" + sifra + "%");
                    rset = stmt.executeQuery();
                    if (rset.next()) {
                        tabela="partneri";
                        polje="kratak_naziv";
                        // The search text is upper-cased to match the upper-cased pattern that
                        // just succeeded, so the picker filters the same way.
                        sifra = sifra.toUpperCase();
                    } else {
                        //proverava postojanje kao tekući račun
                        query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri, partneri_tekuci WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND partneri_tekuci.tekuciracun ~~ ?";
                        stmt.close();
                        stmt = conn.prepareStatement(query);
                        stmt.setString(1, "%" + sifra + "%");
                        rset = stmt.executeQuery();
                        if (rset.next()) {
                            tabela="partneri_tekuci";
                            polje="tekuciracun";
                        } else {
                            tabela="partneri";
                            polje="partneri_sifra";
                            sifra="";
                        }
                    }
                }
            } catch (SQLException ex) {
                // After a database error the table and column stay null and the text is unchanged,
                // and the picker is still opened with those values.
                Exceptions.printStackTrace(ex);
            } finally {
                try {
                    if (stmt != null) stmt.close();
                } catch (SQLException ex) {}
            }
        }
        // Focus is put back on the partner code field before the picker window opens.
        frame.getPartneriSifra().requestFocus();
        
        // The controller passes itself with the names of its two callbacks, so the picker can
        // report the selected partner. The text, table and column chosen above set its initial
        // filter.
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEvPdvDetaljController.class, this, null, "setPrimKeySifraPartnera", "odabranEnter", sifra, tabela, polje);
        // Kept in a field because odabranEnter, running later from the picker, must close this
        // same window.
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "Ažuriranje partnera");
    }

    /**
     * Metoda koja se poziva posle pritisnutog entera,posle selektovanog polja u sifarniku partnera.
     * @param iD
     */
    public void odabranEnter(int iD) {
        // The picker is closed before the query, so it goes away even when the lookup fails.
        psd.skloniPrikazSifarnik();
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            
            ObrazacEvPdv06NalogVO vo = (ObrazacEvPdv06NalogVO)frame.getFormKnjiga().getVOModel().getValueObject();
            // The picker supplies an int id, so the query text can only ever hold a number.
            ResultSet rset = stmt.executeQuery("SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE partneri.partneri_id = "+iD);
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
        } finally {
            try {
                if (stmt != null) stmt.close();
            } catch (SQLException ex) {}
        }
        // Focus is requested on a later event-queue turn, after the picker window has been taken
        // down, so the request is not lost to the closing window.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.getPartneriSifra().requestFocus();
            }
        });
    }
    /**
     * Copies the partner code, name, place and tax number from the value object into the panel's
     * controls. These are set directly because the lookup changed the value object while the
     * framework was told to reject the typed code, so nothing else refreshes them.
     */
    private void prikaziPartnera(){
        ObrazacEvPdv06NalogVO stavkaVO = (ObrazacEvPdv06NalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
        frame.getPartneriSifra().setValue(stavkaVO.getPartneriSifra());
        frame.getPartneriNaziv().setValue(stavkaVO.getPartneriNaziv());
        frame.getPartneriMesto().setValue(stavkaVO.getPartneriMesto());
        frame.getPartneriPib().setValue(stavkaVO.getPartneriPib());
    }
        
}
