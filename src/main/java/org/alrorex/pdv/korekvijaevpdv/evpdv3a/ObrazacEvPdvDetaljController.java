/*
 * Loads, edits and deletes one row of the obrazac_evpdv03a table for a form panel, and lets the
 * user pick the partner for that row. loadData reads the row whose id the panel supplies, joined
 * with partner, subject, document type, document and optional objekt data, into an
 * ObrazacEvPdv03aNalogVO. updateRecord and deleteRecord write that row back over the same JDBC
 * connection and commit. When the partner code field is edited, validateControl starts a lookup
 * chain: an exact match by code, then by name, then by bank account, and finally a LIKE search
 * that opens a partner browser whose selection comes back through odabranEnter. Every partner path
 * fills the form's current value object and then copies its partner fields to the panel controls.
 */
package org.alrorex.pdv.korekvijaevpdv.evpdv3a;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv03aNalogVO;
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
 * Form controller for the detail form of one evidence row. All database work goes through the
 * single connection field, and the form's VO model is the shared state between the partner lookup
 * methods.
 */
public class ObrazacEvPdvDetaljController extends FormController
{
    /**
     * Panel that owns the form and the partner controls. It also supplies the id of the row to
     * load.
     */
    private ObrazacEvPdvPanel frame = null;
    /**
     * Taken once when the controller is built and used by every query, update, delete and commit
     * in this class.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Id of the row last requested by loadData. It is refreshed from the panel on every load.
     */
    private int pk = 0;
    private int preDeleteN = 0;
    /**
     * Partner browser display. It is assigned only in traziSifruPartnera, so odabranEnter relies
     * on that call having opened the browser first.
     */
    private PrikazSifarnikaDokument psd;

    public ObrazacEvPdvDetaljController(ObrazacEvPdvPanel frame) {
        this.frame = frame;
    }

    /**
     * Returns a VOResponse holding the loaded row, or an ErrorResponse when no row matches or the
     * query fails.
     */
    public Response loadData(Class valueObjectClass)
    {
        Statement stmt = null;
        try
        {
            // The id is read from the panel on each call, so reloading after the panel changes its
            // id shows the new row.
            pk = frame.getIdKnjige();
            stmt = conn.createStatement();
            // Partner, subject, document type and document use inner joins, so a row missing any
            // of these matches returns nothing and ends in the "Ne Postoji." branch. Objekt uses a
            // left outer join, so a row without an objekt still loads. The trailing numbers mark
            // column positions 1, 11, 21, 31 and 41 for the index-based reads below.
            String sql = "SELECT "
                    + "obrazac_evpdv03a.obrazac_evpdv_id,"//1
                    + "obrazac_evpdv03a.subjekti_id,"
                    + "obrazac_evpdv03a.partneri_id,"
                    + "obrazac_evpdv03a.objekti_id,"
                    + "obrazac_evpdv03a.dokumenta_id,"
                    + "obrazac_evpdv03a.vrstadokumenta_id,"
                    + "obrazac_evpdv03a.datumknjizenja,"
                    + "obrazac_evpdv03a.brojracuna,"
                    + "obrazac_evpdv03a.datumracuna,"
                    + "obrazac_evpdv03a.obrazac_popdv_dok_id,"
                    + "obrazac_evpdv03a.kol_05_pdv_visa,"//11
                    + "obrazac_evpdv03a.kol_05_pdv_niza,"
                    + "obrazac_evpdv03a.kol_06_pdv_visa,"
                    + "obrazac_evpdv03a.kol_06_pdv_niza,"
                    + "obrazac_evpdv03a.kol_07_pdv_visa,"
                    + "obrazac_evpdv03a.kol_07_pdv_niza,"
                    + "obrazac_evpdv03a.kol_08_pdv_visa,"
                    + "obrazac_evpdv03a.kol_08_pdv_niza,"
                    + "obrazac_evpdv03a.kol_09_pdv_visa,"
                    + "obrazac_evpdv03a.kol_09_pdv_niza,"
                    + "obrazac_evpdv03a.kol_10_pdv_visa,"//21
                    + "obrazac_evpdv03a.kol_10_pdv_niza,"
                    + "obrazac_evpdv03a.kol_12_pdv_visa,"
                    + "obrazac_evpdv03a.kol_12_pdv_niza,"
                    + "partneri.partneri_sifra,"
                    + "partneri.kratak_naziv,"
                    + "partneri.mesto,"
                    + "partneri.pib,"
                    + "a.sifra_objekta,"
                    + "a.naziv_objekta,"
                    + "obrazac_evpdv03a.opis,"//31
                    + "obrazac_evpdv03a.obrazac_popdv_dok_id,"
                    + "obrazac_evpdv03a.nalog_pk1_pdv_id,"
                    + "obrazac_evpdv03a.nalog_pdv_id,"
                    + "obrazac_evpdv03a.nalog_blagajna_id,"
                    + "obrazac_evpdv03a.nalog_razgr_pdv_id,"
                    + "obrazac_evpdv03a.nalog_opsti_id,"
                    + "obrazac_evpdv03a.prijava_id,"
                    + "subjekti.subjekti_sifra,"
                    + "subjekti.kratak_naziv,"
                    + "vrstadokumenta.naziv,"//41
                    + "dokumenta.broj "
                    + "FROM "
                    + "dokumenta,"
                    + "subjekti,"
                    + "vrstadokumenta,"
                    + "partneri,"
                    + "obrazac_evpdv03a "
                    + "LEFT OUTER JOIN "
                    + " "
                    + "(SELECT objekti.objekti_id, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta FROM objekti ) a ON obrazac_evpdv03a.objekti_id = a.objekti_id "
                    + " "
                    + "WHERE "
                    + "obrazac_evpdv03a.partneri_id = partneri.partneri_id "
                    + "AND subjekti.subjekti_id = obrazac_evpdv03a.subjekti_id "
                    + "AND vrstadokumenta.vrstadokumenta_id = obrazac_evpdv03a.vrstadokumenta_id "
                    + "AND dokumenta.dokumenta_id = obrazac_evpdv03a.dokumenta_id "
                    + "AND obrazac_evpdv03a.obrazac_evpdv_id = " + pk;
            ResultSet rset = stmt.executeQuery(sql);

            // The id is the primary key of the table, so at most the first row is used.
            if (rset.next())
            {
                ObrazacEvPdv03aNalogVO vo = new ObrazacEvPdv03aNalogVO();
                vo.setObrazacEvPdvId(rset.getInt(1));
                vo.setSubjektiId(rset.getInt(2));
                vo.setPartneriId(rset.getInt(3));
                // JDBC getInt returns 0 for a SQL NULL, so a row without an objekt gets objektiId
                // 0 and, further down, objektiSifra 0.
                vo.setObjektiId(rset.getInt(4));
                vo.setDokumentaId(rset.getInt(5));
                vo.setVrstaDokumentaId(rset.getInt(6));
                vo.setDatumKnjizenja(rset.getDate(7));
                vo.setBrojRacuna(rset.getString(8));
                vo.setDatumRacuna(rset.getDate(9));
                vo.setObrazacPoPdvDokId(rset.getInt(10));
                // Null amounts become zero so that form fields and later arithmetic never see
                // null. For example, a NULL kol_05_pdv_visa loads as 0.
                vo.setKol05PdvVisa(rset.getBigDecimal(11)==null?BigDecimal.ZERO:rset.getBigDecimal(11));
                vo.setKol05PdvNiza(rset.getBigDecimal(12)==null?BigDecimal.ZERO:rset.getBigDecimal(12));
                vo.setKol06PdvVisa(rset.getBigDecimal(13)==null?BigDecimal.ZERO:rset.getBigDecimal(13));
                vo.setKol06PdvNiza(rset.getBigDecimal(14)==null?BigDecimal.ZERO:rset.getBigDecimal(14));
                vo.setKol07PdvVisa(rset.getBigDecimal(15)==null?BigDecimal.ZERO:rset.getBigDecimal(15));
                vo.setKol07PdvNiza(rset.getBigDecimal(16)==null?BigDecimal.ZERO:rset.getBigDecimal(16));
                vo.setKol08PdvVisa(rset.getBigDecimal(17)==null?BigDecimal.ZERO:rset.getBigDecimal(17));
                vo.setKol08PdvNiza(rset.getBigDecimal(18)==null?BigDecimal.ZERO:rset.getBigDecimal(18));
                vo.setKol09PdvVisa(rset.getBigDecimal(19)==null?BigDecimal.ZERO:rset.getBigDecimal(19));
                vo.setKol09PdvNiza(rset.getBigDecimal(20)==null?BigDecimal.ZERO:rset.getBigDecimal(20));
                vo.setKol10PdvVisa(rset.getBigDecimal(21)==null?BigDecimal.ZERO:rset.getBigDecimal(21));
                vo.setKol10PdvNiza(rset.getBigDecimal(22)==null?BigDecimal.ZERO:rset.getBigDecimal(22));
                vo.setKol12PdvVisa(rset.getBigDecimal(23)==null?BigDecimal.ZERO:rset.getBigDecimal(23));
                vo.setKol12PdvNiza(rset.getBigDecimal(24)==null?BigDecimal.ZERO:rset.getBigDecimal(24));
                vo.setPartneriSifra(rset.getString(25));
                vo.setPartneriNaziv(rset.getString(26));
                vo.setPartneriMesto(rset.getString(27));
                vo.setPartneriPib(rset.getString(28));
                vo.setObjektiSifra(rset.getInt(29));
                vo.setObjektiNaziv(rset.getString(30));
                vo.setOpisKnjizenja(rset.getString(31));
                // Column 32 repeats obrazac_popdv_dok_id (also column 10), so both VO properties
                // receive the same value.
                vo.setObrazacPopdvDokId(rset.getInt(32));
                vo.setNalogPk1PdvId(rset.getInt(33));
                vo.setNalogPdvId(rset.getInt(34));
                vo.setNalogBlagajnaId(rset.getInt(35));
                vo.setNalogRazgrPdvId(rset.getInt(36));
                vo.setNalogOpstiId(rset.getInt(37));
                vo.setPrijavaId(rset.getInt(38));
                vo.setSifraSubjekta(rset.getInt(39));
                vo.setNazivSubjekta(rset.getString(40));
                vo.setNazivDokumenta(rset.getString(41));
                vo.setBrojDokumenta(rset.getString(42));

                return new VOResponse(vo);
            }
            else
            {
                return new ErrorResponse(
                        "Ne Postoji.");
            }
        } catch (SQLException ex)
        {
            // SQL failures reach the form as an error message instead of an exception.
            return new ErrorResponse(ex.getMessage());
        } finally
        {
            // The statement is closed even when the query fails. A close failure is ignored so
            // that it cannot replace the response already chosen.
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
            } catch (SQLException e)
            {
            }
        }
    }

    /**
     * Fetches the loaded VO from the form model and does nothing else with it.
     */
    public void loadDataCompleted(boolean error)
    {
        ObrazacEvPdv03aNalogVO vo = (ObrazacEvPdv03aNalogVO)
                frame.getFormKnjiga().getVOModel().getValueObject();
    }

    /**
     * Writes the editable columns of one row, keyed by obrazac_evpdv_id, and returns the same VO
     * on success.
     */
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception
    {
        PreparedStatement stmt = null;
        try
        {
            // Only partner, objekt, the two dates, invoice number, the fourteen amount columns and
            // the description are written. Subject, document, document type and the nalog ids keep
            // their stored values.
            stmt = conn.prepareStatement("update obrazac_evpdv03a set partneri_id=?,objekti_id=?,datumknjizenja=?,brojracuna=?,datumracuna=?,kol_05_pdv_visa=?,kol_05_pdv_niza=?,kol_06_pdv_visa=?,kol_06_pdv_niza=?,kol_07_pdv_visa=?,kol_07_pdv_niza=?,kol_08_pdv_visa=?,kol_08_pdv_niza=?,kol_09_pdv_visa=?,kol_09_pdv_niza=?,kol_10_pdv_visa=?,kol_10_pdv_niza=?,kol_12_pdv_visa=?,kol_12_pdv_niza=?,opis=? where obrazac_evpdv_id = ?");
            // The partner id written here is the one placed in the VO by the partner lookup
            // methods, not the code typed in the control.
            ObrazacEvPdv03aNalogVO vo = (ObrazacEvPdv03aNalogVO) persistentObject;
             //1 partneri_id
            stmt.setInt(1, vo.getPartneriId());
            //2 objekti_id
            stmt.setInt(2, vo.getObjektiId());
            //3 datumknjizenja
            stmt.setDate(3, vo.getDatumKnjizenja());
            //4 brojracuna
            stmt.setString(4, vo.getBrojRacuna());
            //5 datumracuna
            stmt.setDate(5, vo.getDatumRacuna());
            // 6 kol05PdvVisa
            stmt.setBigDecimal(6, vo.getKol05PdvVisa()==null?BigDecimal.ZERO:vo.getKol05PdvVisa());
            // 7 kol05PdvNiza
            stmt.setBigDecimal(7, vo.getKol05PdvNiza()==null?BigDecimal.ZERO:vo.getKol05PdvNiza());
            // 8 kol06PdvVisa
            stmt.setBigDecimal(8, vo.getKol06PdvVisa()==null?BigDecimal.ZERO:vo.getKol06PdvVisa());
            // 9 kol06PdvNiza
            stmt.setBigDecimal(9, vo.getKol06PdvNiza()==null?BigDecimal.ZERO:vo.getKol06PdvNiza());
            //10 kol07PdvVisa
            stmt.setBigDecimal(10, vo.getKol07PdvVisa()==null?BigDecimal.ZERO:vo.getKol07PdvVisa());
            //11 kol07PdvNiza
            stmt.setBigDecimal(11, vo.getKol07PdvNiza()==null?BigDecimal.ZERO:vo.getKol07PdvNiza());
            //12 kol08PdvVisa
            stmt.setBigDecimal(12, vo.getKol08PdvVisa()==null?BigDecimal.ZERO:vo.getKol08PdvVisa());
            //13 kol08PdvNiza
            stmt.setBigDecimal(13, vo.getKol08PdvNiza()==null?BigDecimal.ZERO:vo.getKol08PdvNiza());
            //14 kol09PdvVisa:
            stmt.setBigDecimal(14, vo.getKol09PdvVisa()==null?BigDecimal.ZERO:vo.getKol09PdvVisa());
            //15 kol09PdvNiza
            stmt.setBigDecimal(15, vo.getKol09PdvNiza()==null?BigDecimal.ZERO:vo.getKol09PdvNiza());
            //16 kol10PdvVisa
            stmt.setBigDecimal(16, vo.getKol10PdvVisa()==null?BigDecimal.ZERO:vo.getKol10PdvVisa());
            //17 kol10PdvNiza
            stmt.setBigDecimal(17, vo.getKol10PdvNiza()==null?BigDecimal.ZERO:vo.getKol10PdvNiza());
            //18 kol12PdvVisa
            stmt.setBigDecimal(18, vo.getKol12PdvVisa()==null?BigDecimal.ZERO:vo.getKol12PdvVisa());
            //19 kol12PdvNiza
            stmt.setBigDecimal(19, vo.getKol12PdvNiza()==null?BigDecimal.ZERO:vo.getKol12PdvNiza());
            //20opis
            stmt.setString(20, vo.getOpisKnjizenja());

            //21 obrazac_evpdv_id
            stmt.setInt(21, vo.getObrazacEvPdvId());
            stmt.execute();
            conn.commit();
            return new VOResponse(vo);
        } catch (SQLException ex)
        {
            // A failed update returns the driver's message. The finally block below still closes
            // the statement and calls commit.
            return new ErrorResponse(ex.getMessage());
        } finally
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
                // The update is committed in the try before the response. This commit sits in
                // finally, so it is issued whether or not the update succeeded.
                conn.commit();
            } catch (SQLException e)
            {
            }
        }
    }

    /**
     * Editing is never blocked by this controller.
     */
    public boolean beforeEditData(Form form) {
        return true;
    }

    /**
     * Deleting is never blocked by this controller.
     */
    public boolean beforeDeleteData(Form form) {
        return true;
    }

    public void afterEditData() {
    }

    /**
     * Only the partner code field gets special handling. Every other attribute is accepted as
     * typed.
     */
    public boolean validateControl(String attributeName, Object oldValue, Object newValue)
    {
        if (attributeName.equals("partneriSifra"))
        {
            String novaVrednost = (String) newValue;
            // An empty or cleared code is rejected without any lookup.
            if (novaVrednost == null || novaVrednost.length() == 0)
            {
                return false;
            }
            // The lookup fills the partner fields of the VO and the controls itself. The method
            // then returns false, so the typed value is not reported as accepted; the stored code
            // comes from the lookup result instead.
            unesenaSifraPartnera((String) oldValue, (String) newValue);
            return false;

        }
        
        return true;
    }

    /**
     * Deletes the row by its id, commits, and returns the deleted VO so the form can finish its
     * delete flow.
     */
    public Response deleteRecord(ValueObject persistentObject) throws Exception
    {
        PreparedStatement stmt = null;
        try
        {
            stmt = conn.prepareStatement("delete from obrazac_evpdv03a where obrazac_evpdv_id =?");
            ObrazacEvPdv03aNalogVO vo = (ObrazacEvPdv03aNalogVO) persistentObject;
            stmt.setInt(1, vo.getObrazacEvPdvId());
            stmt.execute();
            conn.commit();
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {

                }
            });
            return new VOResponse(vo);
        } catch (SQLException ex)
        {
            // On failure the error message is returned, and the finally block below still closes
            // the statement and commits.
            return new ErrorResponse(ex.getMessage());
        } finally
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
                // The delete is committed in the try before the response. This commit is issued
                // whether or not the delete succeeded.
                conn.commit();
            } catch (SQLException e)
            {
            }
        }
    }

    /**
     * After a delete the form holds an empty VO and is put into read-only mode, and the user is
     * told to refresh the form from its first button.
     */
    public void afterDeleteData()
    {
        frame.getFormKnjiga().getVOModel().setValueObject(new ObrazacEvPdv03aNalogVO());
        // pull copies the empty VO into the controls, which clears the fields that showed the
        // deleted row.
        frame.getFormKnjiga().pull();
        OptionPane.showMessageDialog(frame.getFormKnjiga(), "Obrisali ste stavku, osvežite obrazac\nDugme(Tablica) broj 1 !!!\n", "Ais (poruka)", JOptionPane.INFORMATION_MESSAGE);
        frame.getFormKnjiga().setMode(Consts.READONLY);
    }

    /**
     * Wraps the current time in milliseconds in a java.sql.Date. The time of day stays inside the
     * millisecond value, although toString shows only the date.
     */
    public static java.sql.Date getCurrentJavaSqlDate()
    {
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }

    /**
     * Its name is passed as a string to PartneriSkracenoFrame in traziSifruPartnera.
     */
    public void setPrimKeySifraPartnera(int iD)
    {

    }

    /**
     * Resolves typed text to one partner by trying three case-insensitive exact matches in order:
     * code, short name, then bank account. The first hit fills the VO and the controls. If none
     * matches, the search browser opens. For example, typing "abc" matches a partner whose code is
     * "ABC" before any name is checked.
     */
    public void unesenaSifraPartnera(String staraSifra, String novaSifra)
    {
        // The VO is the form model's current object, so the setters below change the record that
        // updateRecord will later save.
        ObrazacEvPdv03aNalogVO stavkaVO = (ObrazacEvPdv03aNalogVO)
                frame.getFormKnjiga().getVOModel().getValueObject();


        try
        {
            //probaj po šifri
            String query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE upper(partneri.partneri_sifra) = upper(?)";
            PreparedStatement stmt = conn.prepareStatement(query);
            stmt.setString(1, novaSifra);
            ResultSet rset = stmt.executeQuery();
            if (rset.next())
            {
                // The partner's vrsta column is selected but not read.
                stavkaVO.setPartneriId(rset.getInt(1));
                stavkaVO.setPartneriSifra(rset.getString(2));
                stavkaVO.setPartneriNaziv(rset.getString(3));
                stavkaVO.setPartneriMesto(rset.getString(4));
                stavkaVO.setPartneriPib(rset.getString(5));
                prikaziPartnera();
            }
            else
            {
                //probaj po nazivu
                query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri WHERE upper(partneri.kratak_naziv) = upper(?)";
                // Each fallback closes the previous result set and statement before preparing the
                // next query on the same variables.
                rset.close();
                stmt.close();
                stmt = conn.prepareStatement(query);
                stmt.setString(1, novaSifra);
                rset = stmt.executeQuery();
                if (rset.next())
                {
                    stavkaVO.setPartneriId(rset.getInt(1));
                    stavkaVO.setPartneriSifra(rset.getString(2));
                    stavkaVO.setPartneriNaziv(rset.getString(3));
                    stavkaVO.setPartneriMesto(rset.getString(4));
                    stavkaVO.setPartneriPib(rset.getString(5));
                    prikaziPartnera();
                }
                else
                {
                    //probaj po tekućem
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.vrsta FROM partneri, partneri_tekuci WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND upper(partneri_tekuci.tekuciracun) = upper(?)";
                    rset.close();
                    stmt.close();
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, novaSifra);
                    rset = stmt.executeQuery();
                    if (rset.next())
                    {
                        stavkaVO.setPartneriId(rset.getInt(1));
                        stavkaVO.setPartneriSifra(rset.getString(2));
                        stavkaVO.setPartneriNaziv(rset.getString(3));
                        stavkaVO.setPartneriMesto(rset.getString(4));
                        stavkaVO.setPartneriPib(rset.getString(5));
                        prikaziPartnera();
                    }
                    else
                    {
                        //traži šifru
                        traziSifruPartnera(novaSifra);
                    }
                }
            }
            // These close whichever statement and result set the chain used last.
            rset.close();
            stmt.close();
        } catch (SQLException ex)
        {
            // Lookup failures are only printed. The VO and the controls keep whatever values they
            // had.
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Chooses a table, a column and a filter text for the partner browser, then opens it. Three
     * LIKE searches are tried in order, on code, short name and bank account, each with the text
     * wrapped in % signs. The first one that finds any row decides which table and column the
     * browser filters on.
     */
    public void traziSifruPartnera(String sifra)
    {
        String tabela = null;
        String polje = null;
        // Empty input skips every query and opens the browser on the code column with an empty
        // filter.
        if (sifra.length() == 0)
        {
            // neće se naći
            tabela = "partneri";
            polje = "partneri_sifra";
            sifra = "";

        }
        else
        {
            try
            {
                // ~~ is the PostgreSQL LIKE operator, so for sifra "ab" the pattern "%ab%" matches
                // any code containing "ab". This search is case-sensitive.
                String query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri WHERE partneri.partneri_sifra ~~ ?";

                PreparedStatement stmt = conn.prepareStatement(query);
                stmt.setString(1, "%" + sifra + "%");
                ResultSet rset = stmt.executeQuery();
                if (rset.next())
                {
                    //prikaži gde je pronašao sifru
                    tabela = "partneri";
                    polje = "partneri_sifra";

                }
                else
                {
                    // Here only the pattern is uppercased. For "ab" the pattern becomes "%AB%",
                    // which matches names stored in upper case that contain AB.
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri WHERE partneri.kratak_naziv ~~ upper(?)";
                    rset.close();
                    stmt.close();
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, "%" + sifra + "%");
                    rset = stmt.executeQuery();
                    if (rset.next())
                    {
                        // u šifriku za prikaz u sastoji se od dve tabele u prvoj je naziv partnera iz tabele partneri
                        tabela = "partneri";
                        polje = "kratak_naziv";
                        // The filter passed on to the browser is uppercased to match the way the
                        // name search was run.
                        sifra = sifra.toUpperCase();
                    }
                    else
                    {
                        //da li je u tekucem a nije ni delimičan naziv niti delimična šifra
                        query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri, partneri_tekuci WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND partneri_tekuci.tekuciracun ~~ ?";
                        rset.close();
                        stmt.close();
                        stmt = conn.prepareStatement(query);
                        stmt.setString(1, "%" + sifra + "%");
                        rset = stmt.executeQuery();
                        if (rset.next())
                        {
                            tabela = "partneri_tekuci";
                            polje = "tekuciracun";
                        }
                        else
                        {
                            // When nothing matches, the browser opens on the code column with an
                            // empty filter text.
                            tabela = "partneri";
                            polje = "partneri_sifra";
                            sifra = "";
                        }
                    }
                }
                rset.close();
                stmt.close();
            } catch (SQLException ex)
            {
                // On failure tabela and polje may still be null when the browser is built below.
                Exceptions.printStackTrace(ex);
            }
        }
        // Focus returns to the partner code field before the browser is shown.
        frame.getPartneriSifra().requestFocus();
        // The two method names are passed as strings; odabranEnter is the one this class
        // implements to receive the chosen partner id.
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEvPdvDetaljController.class, this, null,
                "setPrimKeySifraPartnera", "odabranEnter", sifra, tabela, polje);
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "Ažuriranje partnera");
    }

    /**
     * Receives the partner id chosen in the browser. It closes the browser, loads that partner
     * into the form's VO and its controls, and then puts focus back on the code field.
     */
    public void odabranEnter(int iD)
    {
        psd.skloniPrikazSifarnik();
        // posalje se pk partnera. učita se partner po pk i prikaže se u formi
        try
        {
            Statement stmt = conn.createStatement();

            ObrazacEvPdv03aNalogVO vo = (ObrazacEvPdv03aNalogVO)
                    frame.getFormKnjiga().getVOModel().getValueObject();

            // The id comes as an int from the browser and is concatenated directly into the query
            // text.
            ResultSet rset = stmt.executeQuery("SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,"
                    + "partneri.mesto,partneri.pib,partneri.vrsta FROM partneri "
                    + "WHERE partneri.partneri_id = " + iD);
            // If no partner has this id, the VO and the controls are left unchanged.
            if (rset.next())
            {
                // ima ga u šifriku
                vo.setPartneriId(iD);
                vo.setPartneriSifra(rset.getString(2));
                vo.setPartneriNaziv(rset.getString(3));
                vo.setPartneriMesto(rset.getString(4));
                vo.setPartneriPib(rset.getString(5));
                prikaziPartnera();

            }
            rset.close();
            stmt.close();

        } catch (SQLException ex)
        {
            Exceptions.printStackTrace(ex);
        }
        // The focus request is queued with invokeLater, so it runs after the events that are
        // already pending for closing the browser.
        SwingUtilities.invokeLater(new Runnable()
        {

            public void run()
            {
                frame.getPartneriSifra().requestFocus();
            }
        });
    }

    /**
     * Copies code, name, place and PIB from the form's VO into the four partner controls. The
     * partner id is kept only in the VO, and updateRecord writes it from there.
     */
    private void prikaziPartnera() 
    {
        // prikaži partnera u formi
        ObrazacEvPdv03aNalogVO stavkaVO = (ObrazacEvPdv03aNalogVO)
                frame.getFormKnjiga().getVOModel().getValueObject();

        frame.getPartneriSifra().setValue(stavkaVO.getPartneriSifra());
        frame.getPartneriNaziv().setValue(stavkaVO.getPartneriNaziv());
        frame.getPartneriMesto().setValue(stavkaVO.getPartneriMesto());
        frame.getPartneriPib().setValue(stavkaVO.getPartneriPib());

    }
}
