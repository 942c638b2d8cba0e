/*
 * Loads, edits and deletes one row of obrazac_evpdv041, chosen by the key the panel supplies, and
 * helps the user pick that row's partner. loadData builds the form's value object from a join with
 * partners, subjects, document types, documents and an optional object; updateRecord and
 * deleteRecord write through the one shared connection and commit it. When the partner code is
 * edited, validateControl hands the text to unesenaSifraPartnera. That method tries exact matches
 * on code, short name and bank account, then falls back to traziSifruPartnera, which opens a
 * partner lookup window. The window calls odabranEnter back by name, which needs the psd field
 * that traziSifruPartnera set; every path ends in prikaziPartnera copying partner values into the
 * panel.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv41;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv041NalogVO;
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

public class ObrazacEvPdvDetaljController extends FormController   {

    /**
     * Panel that supplies the record key, the form and the four partner fields; every method
     * except the static date helper reads through it.
     */
    private ObrazacEvPdvPanel frame = null;
    /**
     * One connection, taken when the controller is built, shared by every query and commit in this
     * class.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Record key, refreshed from the panel on each load and concatenated into the load query.
     */
    private int pk = 0;
    private int preDeleteN = 0;

    //prikaz sifarnika.....
    private PrikazSifarnikaDokument psd;

    public ObrazacEvPdvDetaljController(ObrazacEvPdvPanel frame) {
        this.frame = frame;
    }//constructor




    /**
     * Ucitava stavku obrasca EV PDV 041 za izabrani kljuc.
     */
    public Response loadData(Class valueObjectClass) { Statement stmt = null;

		// The key is reread from the panel on every load, so the form follows the record the panel
		// currently has selected.
		try { pk = frame.getIdKnjige();
        // ---
				stmt = conn.createStatement();

				// Partners, subjects, document types and documents are inner-joined in WHERE, so a
				// row without a match in any of them returns nothing and is reported as missing.
				// Objects come through the LEFT OUTER JOIN, so their columns are NULL when
				// objekti_id has no match. The setters below read by position, and
				// obrazac_popdv_dok_id is selected twice, at positions 10 and 22.
				String sql =
                        "SELECT " +
                        "obrazac_evpdv041.obrazac_evpdv_id," +  //1
                        "obrazac_evpdv041.subjekti_id," +
                        "obrazac_evpdv041.partneri_id," +
                        "obrazac_evpdv041.objekti_id," +
                        "obrazac_evpdv041.dokumenta_id," +
                        "obrazac_evpdv041.vrstadokumenta_id," +
                        "obrazac_evpdv041.datumknjizenja," +
                        "obrazac_evpdv041.brojracuna," +
                        "obrazac_evpdv041.datumracuna," +
                        "obrazac_evpdv041.obrazac_popdv_dok_id," +              //10
                        "obrazac_evpdv041.kol_05," + "obrazac_evpdv041.kol_06," + "obrazac_evpdv041.kol_07," +
                        "obrazac_evpdv041.kol_08," + "partneri.partneri_sifra," + "partneri.kratak_naziv," +
                        "partneri.mesto," + "partneri.pib," + "a.sifra_objekta," + //9
                        "a.naziv_objekta," + "obrazac_evpdv041.opis," + //2
                        "obrazac_evpdv041.obrazac_popdv_dok_id," + //1
                        "obrazac_evpdv041.nalog_pk1_pdv_id," + "obrazac_evpdv041.nalog_pdv_id," + "obrazac_evpdv041.nalog_blagajna_id," +
                        "obrazac_evpdv041.nalog_razgr_pdv_id," + "obrazac_evpdv041.nalog_opsti_id," + "obrazac_evpdv041.prijava_id," +
                        "subjekti.subjekti_sifra," + "subjekti.kratak_naziv," + "vrstadokumenta.naziv," + "dokumenta.broj " + "FROM " +
                        "dokumenta, subjekti, vrstadokumenta,partneri,obrazac_evpdv041 " + "LEFT OUTER JOIN " +
                        " (" +
                        "SELECT objekti.objekti_id, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta " +
                        "FROM " +
                        "objekti " + ") a " +
                        "ON obrazac_evpdv041.objekti_id = a.objekti_id " +                                                    //1 USLOV FOR OUTER JOIN
                        "WHERE " + "obrazac_evpdv041.partneri_id = partneri.partneri_id AND " + "subjekti.subjekti_id = obrazac_evpdv041.subjekti_id AND " +
                        "vrstadokumenta.vrstadokumenta_id = obrazac_evpdv041.vrstadokumenta_id AND " +
                        "dokumenta.dokumenta_id = obrazac_evpdv041.dokumenta_id AND " +
                        "obrazac_evpdv041.obrazac_evpdv_id = " + pk;

                ResultSet rset = stmt.executeQuery(sql);
			    // Only the first row is read; the key is expected to pick out a single record.
			    if ( rset.next() ) {
                    ObrazacEvPdv041NalogVO vo = new ObrazacEvPdv041NalogVO();

                    // JDBC getInt returns 0 for SQL NULL, so any absent id reaches the VO as 0,
                    // not null.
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

                    // NULL amounts become BigDecimal.ZERO, so the form shows 0, not an empty cell;
                    // updateRecord applies the same rule when writing back.
                    vo.setKol05(rset.getBigDecimal(11)==null?BigDecimal.ZERO:rset.getBigDecimal(11));
                    vo.setKol06(rset.getBigDecimal(12)==null?BigDecimal.ZERO:rset.getBigDecimal(12));
                    vo.setKol07(rset.getBigDecimal(13)==null?BigDecimal.ZERO:rset.getBigDecimal(13));
                    vo.setKol08(rset.getBigDecimal(14)==null?BigDecimal.ZERO:rset.getBigDecimal(14));

                    vo.setPartneriSifra(rset.getString(15));
                    vo.setPartneriNaziv(rset.getString(16));
                    vo.setPartneriMesto(rset.getString(17));
                    vo.setPartneriPib(rset.getString(18));
                    // When the outer join finds no object, this reads 0 and the following name
                    // reads null.
                    vo.setObjektiSifra(rset.getInt(19));
                    vo.setObjektiNaziv(rset.getString(20));

                    vo.setOpisKnjizenja(rset.getString(21));

                    // Same column as position 10, fed to a second VO property of a near-identical
                    // name.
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
                        // Also returned when one of the inner-joined rows is absent, not only when
                        // the key itself is unknown.
                        return new ErrorResponse("Ne Postoji.");
                }
			} catch (SQLException ex) { return new ErrorResponse(ex.getMessage()); }
            finally {
                // Closing the statement also closes its result set, so rset needs no separate
                // close.
                try {
						if (stmt != null)
								stmt.close();
					} catch (SQLException e) {}
            }
    } //loadData


    public void loadDataCompleted(boolean error) {
            ObrazacEvPdv041NalogVO vo =
                    (ObrazacEvPdv041NalogVO)frame.getFormKnjiga().getVOModel().getValueObject();
    } // LOAD DATA COMPLETED





    /**
     * Azurira stavku obrasca EV PDV 041 u bazi.
     */
    public Response updateRecord(ValueObject oldPersistentObject,
            ValueObject persistentObject) throws Exception { PreparedStatement stmt = null;
			// Only these ten editable columns are written; subject, document, document type, the
			// nalog ids and prijava_id stay as stored. oldPersistentObject is not consulted.
			try { stmt = conn.prepareStatement(
                        "update obrazac_evpdv041 set partneri_id=?,objekti_id=?,datumknjizenja=?," +
                        "brojracuna=?,datumracuna=?,kol_05=?,kol_06=?," +
                        "kol_07=?,kol_08=?,opis=? where obrazac_evpdv_id = ?");
                        // A value object of another class throws ClassCastException, which is not
                        // caught here and leaves the method because it declares Exception.
                        ObrazacEvPdv041NalogVO vo = (ObrazacEvPdv041NalogVO)persistentObject;
                        stmt.setInt(1, vo.getPartneriId());
                        stmt.setInt(2, vo.getObjektiId());
                        stmt.setDate(3, vo.getDatumKnjizenja());
                        stmt.setString(4, vo.getBrojRacuna());
                        stmt.setDate(5, vo.getDatumRacuna());

                        // NULL amounts are stored as zero. Example: an emptied kol_07 field writes
                        // 0.
                        stmt.setBigDecimal(6, vo.getKol05()==null?BigDecimal.ZERO:vo.getKol05());
                        stmt.setBigDecimal(7, vo.getKol06()==null?BigDecimal.ZERO:vo.getKol06());
                        stmt.setBigDecimal(8, vo.getKol07()==null?BigDecimal.ZERO:vo.getKol07());
                        stmt.setBigDecimal(9, vo.getKol08()==null?BigDecimal.ZERO:vo.getKol08());
                        stmt.setString(10,vo.getOpisKnjizenja());

                        // The key is the last parameter, matching the WHERE placeholder.
                        stmt.setInt(11, vo.getObrazacEvPdvId());
                        stmt.execute();
                        conn.commit();
                    // The same VO is returned, so the form keeps the values the user edited.
                    return new VOResponse(vo);
			} catch (SQLException ex) {
						// The database message goes straight to the form as the error text.
						return new ErrorResponse(ex.getMessage());
			} finally { try {
                        if (stmt != null)
                                stmt.close();
                        // The update is committed in the try before the response. This commit
                        // sits in finally, so it runs after both success and SQLException.
                        // Errors from close or this commit are ignored and the earlier return
                        // value stands.
                        conn.commit();
			} catch (SQLException e) {}
            }
   } // updateRecord





    /**
     *
     * Validates changes the user has made onto a form control.
     *
     * @param attributeName String: form attribute
     * @param oldValue Object: old form attribute value
     * @param newValue Object: new form attribute value
     * @return boolean true if the new value is valid, false otherwise
     */
    public boolean validateControl(String attributeName, Object oldValue,  Object newValue) {
            // Only the partner code gets special handling; every other attribute is accepted
            // unchanged.
            if (attributeName.equals("partneriSifra")) {
                String novaVrednost = (String) newValue;

                // Empty or missing text is rejected before any query runs, so the lookups below
                // always receive non-empty text.
                if (novaVrednost == null || novaVrednost.length() == 0) {
                    return false;
                }
                // The lookup writes partner data into the current VO and the panel fields itself,
                // either right away or later through odabranEnter.
                unesenaSifraPartnera((String)oldValue, (String)newValue);
                // False is returned even after a successful lookup; the value the user sees comes
                // from prikaziPartnera, not from newValue. Example: typing "ab12" can end with the
                // stored code "AB12" displayed.
                return false;
            }
        return true;
    }//validate Control








    /**
     * -------------------        brise vo iz baze !!      --------------------
     */
    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        // Deletes by the key held in the VO; a key with no row deletes nothing and still returns
        // success.
        try { stmt = conn.prepareStatement("delete from obrazac_evpdv041 where obrazac_evpdv_id =?");
            ObrazacEvPdv041NalogVO vo = (ObrazacEvPdv041NalogVO) persistentObject;
            stmt.setInt(1, vo.getObrazacEvPdvId());
            stmt.execute();
            // Commit makes the delete visible before afterDeleteData clears the form.
            conn.commit();

                Runnable command = new Runnable() {

                    @Override
                    public void run() {
                    }//RUN
                };//COMMAND
                SwingUtilities.invokeLater(command);

                return new VOResponse(vo);
        } catch (SQLException ex) {  return new ErrorResponse(ex.getMessage()); }
    finally { try {
                 if (stmt != null)
                        stmt.close();
               // As in updateRecord, the delete is committed in the try before the response,
               // and this commit runs from finally on every path.
               conn.commit();
             } catch (SQLException e) {}
            }
    }//deleteRecord


//    posle obrisanog sloga ide ovo, cisti se formVO !
    @Override
    public void afterDeleteData() {
        // A fresh empty VO plus pull() clears the controls, so the deleted record's values no
        // longer show.
        frame.getFormKnjiga().getVOModel().setValueObject(new ObrazacEvPdv041NalogVO());
        frame.getFormKnjiga().pull();
        // The message tells the user to refresh the form through button 1.
        OptionPane.showMessageDialog(frame.getFormKnjiga(),
			 "Obrisali ste stavku, osvežite obrazac\nDugme(Tablica) broj 1 !!!\n",
			 "Ais (poruka)",
			 JOptionPane.INFORMATION_MESSAGE);

        //PROMENI STANJE FORME U "VIEW" MOD!
        frame.getFormKnjiga().setMode(Consts.READONLY);
    }

    /**
     * Wraps the current time in milliseconds, so the java.sql.Date still carries the time of day
     * inside its value.
     */
    public static Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date();
        return new Date(today.getTime());
	}
    // overridden method
    public boolean beforeEditData(Form mainForm) { return true;}
    /**
     * Deletion is never blocked at this step.
     */
    public boolean beforeDeleteData(Form mainForm) { return true;}
    public void afterEditData() {}//!! AFTER EDIT

    // poziva se iz sifarnika partnera, ne radi nista
    public void setPrimKeySifraPartnera(int iD) {
    }

    // PROVERAVA DA LI JE UNEO LEGITIMNU SIFRU
    //dohvata novaSifra i oldSifra, ispita novaSifra  da li postoji u bazi !?
    //ako ne postoji inicira uslov i sa wild card % (kao u filter sql-u) !!
    public void unesenaSifraPartnera(String staraSifra, String novaSifra) {
    // The form's current VO is changed in place, so a match here becomes part of the record that
    // updateRecord later saves.
    ObrazacEvPdv041NalogVO stavkaVO = (ObrazacEvPdv041NalogVO)frame.getFormKnjiga().getVOModel().getValueObject();
    PreparedStatement stmt = null;
        try {
            // Case-insensitive exact match on the partner code: both sides go through upper().
            String query = "SELECT partneri.partneri_id," +
                            "partneri.partneri_sifra," +
                            "partneri.kratak_naziv," +
                            "partneri.mesto," +
                            "partneri.pib," +
                            "partneri.vrsta " +
                            "FROM partneri " +
                            "WHERE upper(partneri.partneri_sifra) = upper(?)";
        stmt = conn.prepareStatement(query);
        stmt.setString(1, novaSifra);
        ResultSet rset = stmt.executeQuery();
        // Only the first match is used. Example: input "ab12" matches stored code "AB12".
        if (rset.next()) {
            stavkaVO.setPartneriId(rset.getInt(1));
            stavkaVO.setPartneriSifra(rset.getString(2));
            stavkaVO.setPartneriNaziv(rset.getString(3));
            stavkaVO.setPartneriMesto(rset.getString(4));
            stavkaVO.setPartneriPib(rset.getString(5));
            //posalji to u formu...
            prikaziPartnera();
        } else {// provera naziva partnera...
            // Second attempt: the same text compared with the short name, again
            // case-insensitively.
            query = "SELECT partneri.partneri_id," +
                            "partneri.partneri_sifra," +
                            "partneri.kratak_naziv," +
                            "partneri.mesto," +
                            "partneri.pib," +
                            "partneri.vrsta " +
                    "FROM partneri " + "WHERE upper(partneri.kratak_naziv) = upper(?)";
            // The previous statement is closed before the variable is reused, because the finally
            // block closes only the last one.
            stmt.close();
            stmt = conn.prepareStatement(query);
            stmt.setString(1, novaSifra);
            rset = stmt.executeQuery();
            if (rset.next()) { //postoji naziv
                stavkaVO.setPartneriId(rset.getInt(1));
                stavkaVO.setPartneriSifra(rset.getString(2));
                stavkaVO.setPartneriNaziv(rset.getString(3));
                stavkaVO.setPartneriMesto(rset.getString(4));
                stavkaVO.setPartneriPib(rset.getString(5));
                //posalji to u formu...
                prikaziPartnera();
            } else { //Provera tekuca racuna partnera...
                // Third attempt: the text compared with the partner's bank account numbers; a
                // partner with several accounts is found through any one of them.
                query = "SELECT partneri.partneri_id," +
                                "partneri.partneri_sifra," +
                                "partneri.kratak_naziv," +
                                "partneri.mesto," +
                                "partneri.pib," +
                                "partneri.vrsta " +
                        "FROM partneri, partneri_tekuci " + "WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND " +
                                "upper(partneri_tekuci.tekuciracun) = upper(?)";
                stmt.close();
                stmt = conn.prepareStatement(query);
                stmt.setString(1, novaSifra);
                rset = stmt.executeQuery();
                if (rset.next()) { //postoji tekuci racun
                    stavkaVO.setPartneriId(rset.getInt(1));
                    stavkaVO.setPartneriSifra(rset.getString(2));
                    stavkaVO.setPartneriNaziv(rset.getString(3));
                    stavkaVO.setPartneriMesto(rset.getString(4));
                    stavkaVO.setPartneriPib(rset.getString(5));
                    //posalji to u formu...
                    prikaziPartnera();
                } else {// nista nije pronadjeno, otvara se sifarnik
                // No exact match anywhere, so the search falls back to wildcard matching and the
                // lookup window.
                traziSifruPartnera(novaSifra);
                }
            }
        }
    } catch(SQLException ex) {
            // SQL errors are only printed; no window opens, and the VO keeps whatever was set
            // before the failure.
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {}
        }
    }// unesena sifra


//       TRAZI PO SIFRAMA(wildcard) , NAZIVIMA i tekucim racunima
//TRAZI SIFRU PARTNERA...
    public void traziSifruPartnera(String sifra) {
        // Chooses which table and column the lookup window searches and the filter text it starts
        // with.
        String tabela = null;
        String polje = null;
        PreparedStatement stmt = null;
        // Empty text skips all queries and opens the window on partner codes with no filter.
        if (sifra.length() == 0) {
                tabela = "partneri";
                polje = "partneri_sifra";
                sifra = "";
        } else
                try {
                        String query =
                                        "SELECT partneri.partneri_id," +
                                        "partneri.partneri_sifra," +
                                        "partneri.kratak_naziv," +
                                        "partneri.mesto " +
                                        "FROM partneri " + "WHERE partneri.partneri_sifra ~~ ?";
                    stmt = conn.prepareStatement(query);
                    // The text is wrapped in % on both sides for the ~~ pattern match. Example:
                    // "12" becomes "%12%" and matches codes such as "A120".
                    stmt.setString(1, "%" + sifra + "%");
                    ResultSet rset = stmt.executeQuery();
                        if (rset.next()) {
                                tabela = "partneri";
                                polje = "partneri_sifra";
                        } else //naziv
                        {
                                query =
                                                "SELECT partneri.partneri_id," +
                                                "partneri.partneri_sifra," +
                                                "partneri.kratak_naziv," +
                                                "partneri.mesto " +
                                                "FROM partneri " + "WHERE partneri.kratak_naziv ~~ upper(?)";
                            stmt.close();
                            stmt = conn.prepareStatement(query);
                            stmt.setString(1, "%" + sifra + "%");
                            rset = stmt.executeQuery();
                                if (rset.next()) {
                                        tabela = "partneri";
                                // The window filter is uppercased to match the uppercased name
                                // search. Example: "ab" searches "%AB%" and, on a hit, opens on
                                // kratak_naziv with "AB".
                                polje = "kratak_naziv"; sifra = sifra.toUpperCase();
                                } else //tekuciracun partnera
                                {
                                query =
                                                    "SELECT partneri.partneri_id," +
                                                    "partneri.partneri_sifra," +
                                                    "partneri.kratak_naziv," +
                                                    "partneri.mesto " +
                                                    "FROM partneri, partneri_tekuci " +
                                        "WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND " +
                                        "partneri_tekuci.tekuciracun ~~ ?";
                                    stmt.close();
                                    stmt = conn.prepareStatement(query);
                                    stmt.setString(1, "%" + sifra + "%");
                                    rset = stmt.executeQuery();
                                        if (rset.next()) {
                                                // Account hits open the window on the
                                                // partneri_tekuci table instead of partneri.
                                                tabela = "partneri_tekuci";
                                        polje = "tekuciracun";
                                        } else {
                                                tabela = "partneri";
                                                polje = "partneri_sifra";
                                        // Nothing matched, so the filter is cleared and the window
                                        // lists every partner, not an empty set.
                                        sifra = "";
                                        }
                            }
                    }
                } catch (SQLException ex) {
                        // After a printed SQL error the method still goes on to open the window.
                        Exceptions.printStackTrace(ex);
                } finally {
                        try {
                                if (stmt != null)
                                        stmt.close();
                        } catch (SQLException e) {}
                }
        // Focus returns to the partner code field before the lookup window takes over.
        frame.getPartneriSifra().requestFocus();
        // The two callback methods are passed by name as text, so setPrimKeySifraPartnera and
        // odabranEnter must keep these exact names and their int parameter.
        PartneriSkracenoFrame prf =
                new PartneriSkracenoFrame(ObrazacEvPdvDetaljController.class, this, null, "setPrimKeySifraPartnera",
                        "odabranEnter", sifra, tabela, polje);
        // Kept in a field because odabranEnter closes this same window later; odabranEnter
        // therefore depends on this method having run first.
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "Ažuriranje partnera");
    }



    //poziva se iz sifarnika partnera, kad stisne ENTER !!!
    public void odabranEnter(int iD) {
        // Closes the window opened by traziSifruPartnera, using the psd stored there.
        psd.skloniPrikazSifarnik();
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            // The chosen partner goes into the form's current VO, the same object updateRecord
            // later saves.
            ObrazacEvPdv041NalogVO vo = (ObrazacEvPdv041NalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
                // PRIBAVI INFORMACIJE O PARTNERU.
                ResultSet rset =
                        stmt.executeQuery("SELECT partneri.partneri_id," +
                                                "partneri.partneri_sifra," +
                                                "partneri.kratak_naziv," +
                                                "partneri.mesto," +
                                                "partneri.pib," +
                                                "partneri.vrsta " +
                                        "FROM partneri " +
                                        "WHERE partneri.partneri_id = " + iD);
                // An unknown id leaves the VO untouched; focus still returns to the code field.
                if (rset.next()) {
                    // The id comes from the parameter, not the result set; both are the same row's
                    // key.
                    vo.setPartneriId(iD);
                    vo.setPartneriSifra(rset.getString(2));
                    vo.setPartneriNaziv(rset.getString(3));
                    vo.setPartneriMesto(rset.getString(4));
                    vo.setPartneriPib(rset.getString(5));
                    //metoda koja napuni formu vrednostima....
                    prikaziPartnera();
                }
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {}
        }
        // invokeLater runs the focus request after the Swing events already queued, including
        // those from closing the window.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() { frame.getPartneriSifra().requestFocus(); }
        });
    }

    // prikazuje podatke partnera u formi
    private void prikaziPartnera() {
        // Copies the four partner values from the current VO into the panel controls. partneriId
        // is not displayed; it stays in the VO for saving.
        ObrazacEvPdv041NalogVO stavkaVO = (ObrazacEvPdv041NalogVO) frame.getFormKnjiga().getVOModel().getValueObject();
        frame.getPartneriSifra().setValue(stavkaVO.getPartneriSifra());
        frame.getPartneriNaziv().setValue(stavkaVO.getPartneriNaziv());
        frame.getPartneriMesto().setValue(stavkaVO.getPartneriMesto());
        frame.getPartneriPib().setValue(stavkaVO.getPartneriPib());
    }



} // controller
