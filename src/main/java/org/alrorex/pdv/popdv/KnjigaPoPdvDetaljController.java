/*
 * Backs the detail form of the POPDV book: it loads the knjige_popdv row selected in the parent
 * frame's grid, inserts, updates and deletes that row, and refreshes the grids afterwards. Typed
 * partner codes and POPDV marks are resolved against the database, and when no exact match exists
 * a picker opens and reports the chosen id back through odabranEnter or odabranEnterKonto. All SQL
 * runs on the one shared connection, and each write ends with an explicit commit or rollback.
 * preDeleteN links beforeDeleteData to afterDeleteData, while jdlg and psd link each picker to the
 * callback that closes it.
 */
package org.alrorex.pdv.popdv;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.knjigepk1.KnjigaPoPdvGridVO;
import org.alrorex.VOObjekti.knjigepk1.KnjigaPoPdvVO;
import org.alrorex.VOObjekti.knjigepk1.KnjigaZaglavljePdvVO;
import org.alrorex.api.DialogSifarnik;
import org.alrorex.api.Konekcija;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.PrikazSifarnikaDokument;
import org.alrorex.sifarnici.oznakapopdv.OznakaPoPdvFrame;
import org.alrorex.sifarnici.partneri.PartneriSkracenoFrame;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.server.QueryUtil;

/**
 * Form controller for the detail panel of the KnjigaPoPdv frame; it reads the grid, header panel
 * and input controls through that frame's getters.
 */
public class KnjigaPoPdvDetaljController extends FormController {

    /**
     * roditeljski frejm koji poziva ovaj controller tj. drugim recima ovde
     * treba roditeljski frejm pridruziti formi koja je stavljena na roditeljski
     * frejm
     */
    private KnjigaPoPdv frame = null;
    // SQL konekcija ka bazu 
    private Connection conn = Konekcija.uzmiKonekciju();
    // primarni kljuc tekuceg objekta
    private int pk = 0;
    /**
     * Index of the grid row that was selected when deletion was requested; afterDeleteData uses it
     * to choose which row to select after the reload.
     */
    private int preDeleteN = 0;
    /**
     * Viewer opened by traziKonto for the POPDV mark picker and closed by odabranEnterKonto.
     */
    private PrikazSifarnikaDokument psd;
    /**
     * Partner picker dialog created in traziSifruPartnera and disposed in odabranEnter.
     */
    private DialogSifarnik jdlg = null;

// vrsim referenciranje na parent frejm da bih podesio kljuc
    public KnjigaPoPdvDetaljController(KnjigaPoPdv frame) {
        this.frame = frame;
    }
    /*
     * This method returns the values used to load the form fields; the pk is taken
     * from the row currently selected in the grid.
     *
     * @param valueObjectClass Class: value object class
     * @return Response: action result code and VO, for action succesfully, or error message, for action failed
     */

    public Response loadData(Class valueObjectClass) {


        Statement stmt = null;
        try {
            // The key comes from the grid selection, so the form always shows the selected grid
            // row; with no selection pk is 0, and if no row has popdv_id 0 the method ends with
            // the "Ne Postoji." error.
            int row = frame.getGrid().getSelectedRow();
            if (row != -1) {
                KnjigaPoPdvGridVO gridVO =
                        (KnjigaPoPdvGridVO) frame.getGrid().getVOListTableModel().
                        getObjectForRow(row);
                pk = gridVO.getPopdvId();
            } else {
                pk = 0;
            }
            stmt = conn.createStatement();
            // Partners and POPDV marks are inner-joined, so a row whose partner or mark is missing
            // is not found; objects are outer-joined, so a row without an object still loads, with
            // getInt giving 0 and getString giving null for the object columns.
            String sql =
                    "SELECT knjige_popdv.popdv_id,knjige_popdv.subjekti_id,knjige_popdv.partneri_id,knjige_popdv.objekti_id,knjige_popdv.dokumenta_id,knjige_popdv.vrstadokumenta_id,knjige_popdv.datumknjizenja,knjige_popdv.brojracuna,knjige_popdv.datumracuna,knjige_popdv.datumplacanja,knjige_popdv.oznaka_popdv_id,knjige_popdv.obrazac_popdv_dok_id,knjige_popdv.naknada,knjige_popdv.osnovica_opsta,knjige_popdv.pdv_opsta,knjige_popdv.osnovica_posebna,knjige_popdv.pdv_posebna,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,oznaka_popdv.naziv,a.sifra_objekta,a.naziv_objekta,knjige_popdv.obrazac_popdv_dok_id,knjige_popdv.nalog_pk1_pdv_id " + "FROM oznaka_popdv, partneri,knjige_popdv LEFT OUTER JOIN  " + "(SELECT objekti.objekti_id, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta " + "FROM objekti ) a ON knjige_popdv.objekti_id = a.objekti_id " + "WHERE knjige_popdv.partneri_id = partneri.partneri_id AND knjige_popdv.oznaka_popdv_id = oznaka_popdv.oznaka_popdv_id " + "AND knjige_popdv.popdv_id = " + pk;
            ResultSet rset = stmt.executeQuery(sql);
            if (rset.next()) {
                KnjigaPoPdvVO vo = new KnjigaPoPdvVO();
                vo.setPopdvId(rset.getInt(1));
                vo.setSubjektiId(rset.getInt(2));
                vo.setPartneriId(rset.getInt(3));
                vo.setObjektiId(rset.getInt(4));
                vo.setDokumentaId(rset.getInt(5));
                vo.setVrstaDokumentaId(rset.getInt(6));
                vo.setDatumKnjizenja(rset.getDate(7));
                vo.setBrojRacuna(rset.getString(8));
                vo.setDatumRacuna(rset.getDate(9));
                vo.setDatumPlacanja(rset.getDate(10));
                vo.setOznakaPoPdvId(rset.getString(11));
                vo.setObrazacPoPdvDokId(rset.getInt(12));
                // Null amounts become BigDecimal.ZERO, so the VO never carries a null naknada,
                // base or VAT value.
                vo.setIznosNaknade(rset.getBigDecimal(13) == null ? BigDecimal.ZERO : rset.getBigDecimal(13));
                vo.setOsnovicaOpsta(rset.getBigDecimal(14) == null ? BigDecimal.ZERO : rset.getBigDecimal(14));
                vo.setPdvOpsta(rset.getBigDecimal(15) == null ? BigDecimal.ZERO : rset.getBigDecimal(15));
                vo.setOsnovicaPosebna(rset.getBigDecimal(16) == null ? BigDecimal.ZERO : rset.getBigDecimal(16));
                vo.setPdvPosebna(rset.getBigDecimal(17) == null ? BigDecimal.ZERO : rset.getBigDecimal(17));
                vo.setPartneriSifra(rset.getString(18));
                vo.setPartneriNaziv(rset.getString(19));
                vo.setPartneriMesto(rset.getString(20));
                vo.setPartneriPib(rset.getString(21));
                vo.setNazivOznake(rset.getString(22));
                vo.setObjektiSifra(rset.getInt(23));
                vo.setObjektiNaziv(rset.getString(24));
                // Column 25 repeats obrazac_popdv_dok_id from column 12, so this writes the same
                // value again.
                vo.setObrazacPoPdvDokId(rset.getInt(25));
                vo.setNalogPk1PdvId(rset.getInt(26));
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

    /**
     * This method is called when the loadData is ended.
     *
     * @param error boolean: true if some error occours during loadData, false
     * otherwise
     */
    public void loadDataCompleted(boolean error) {
    }

    /**
     * Upisuje novi red u knjige_popdv i preuzima dodeljeni kljuc.
     *
     * @param newPersistentObject ValueObject
     * @throws Exception
     * @return Response
     */
    public Response insertRecord(ValueObject newPersistentObject) throws Exception {
        // Maps VO attribute names to knjige_popdv columns for QueryUtil; popdv_id is not mapped,
        // because the key is read from the sequence after the insert.
        Map attribute2dbField = new HashMap();
        attribute2dbField.put("subjektiId", "subjekti_id");
        attribute2dbField.put("partneriId", "partneri_id");
        attribute2dbField.put("objektiId", "objekti_id");
        attribute2dbField.put("dokumentaId", "dokumenta_id");
        attribute2dbField.put("vrstaDokumentaId", "vrstadokumenta_id");
        attribute2dbField.put("datumKnjizenja", "datumknjizenja");
        attribute2dbField.put("brojRacuna", "brojracuna");
        attribute2dbField.put("datumRacuna", "datumracuna");
        attribute2dbField.put("datumPlacanja", "datumplacanja");
        attribute2dbField.put("oznakaPoPdvId", "oznaka_popdv_id");
        attribute2dbField.put("iznosNaknade", "naknada");
        attribute2dbField.put("osnovicaOpsta", "osnovica_opsta");
        attribute2dbField.put("pdvOpsta", "pdv_opsta");
        attribute2dbField.put("osnovicaPosebna", "osnovica_posebna");
        attribute2dbField.put("pdvPosebna", "pdv_posebna");

        // On failure the transaction is rolled back, so nothing from this attempt stays pending on
        // the shared connection.
        Response res = QueryUtil.insertTable(conn, newPersistentObject, "knjige_popdv", attribute2dbField, "Y", "N",
                false);
        if (res.isError()) {
            conn.rollback();
        } else {
            // predajem novi kljuc u VO koga ponovo osvezavam
            KnjigaPoPdvVO vo = (KnjigaPoPdvVO) newPersistentObject;

            // CURRVAL returns the value this session last drew from the sequence, so it must run
            // on the same connection right after the insert; if the insert drew 1042, both the VO
            // and pk become 1042.
            String query = "SELECT CURRVAL('knjige_popdv_popdv_id_seq')";
            try (Statement stmtcur = conn.createStatement()) {
            ResultSet rset = stmtcur.executeQuery(query);
            if (rset.next()) {
                vo.setPopdvId(rset.getInt(1));
                pk = vo.getPopdvId();
            } else {
                return new ErrorResponse("Greska ocitavanja current value...");
            }
            }
            // The commit comes only after the new key has been copied into the VO.
            conn.commit();
        }

        return res;
    }
    /**
     * Menja postojeci red u knjige_popdv.
     *
     * @param oldPersistentObject ValueObject
     * @param persistentObject ValueObject
     * @throws Exception
     * @return Response
     */
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        // Besides popdv_id, used to find the row, only these columns are written; subjekti_id and
        // dokumenta_id are not mapped, so they keep their stored values.
        Map attribute2dbField = new HashMap();
        attribute2dbField.put("popdvId", "popdv_id");
        attribute2dbField.put("partneriId", "partneri_id");
        attribute2dbField.put("objektiId", "objekti_id");
        attribute2dbField.put("vrstaDokumentaId", "vrstadokumenta_id");
        attribute2dbField.put("datumKnjizenja", "datumknjizenja");
        attribute2dbField.put("brojRacuna", "brojracuna");
        attribute2dbField.put("datumRacuna", "datumracuna");
        attribute2dbField.put("datumPlacanja", "datumplacanja");
        attribute2dbField.put("oznakaPoPdvId", "oznaka_popdv_id");
        attribute2dbField.put("iznosNaknade", "naknada");
        attribute2dbField.put("osnovicaOpsta", "osnovica_opsta");
        attribute2dbField.put("pdvOpsta", "pdv_opsta");
        attribute2dbField.put("osnovicaPosebna", "osnovica_posebna");
        attribute2dbField.put("pdvPosebna", "pdv_posebna");

        // The set of key attributes that identifies the row to update: popdv_id alone.
        HashSet pki = new HashSet();
        pki.add("popdvId");

        Response res = QueryUtil.updateTable(conn, pki, oldPersistentObject, persistentObject, "knjige_popdv",
                attribute2dbField, "Y", "N", false);
        // The same rule as insert: roll back on error, otherwise commit at once.
        if (res.isError()) {
            conn.rollback();
        } else {
            conn.commit();
        }

        return res;
    }

    /**
     * Returning true lets the form switch into edit mode, and false cancels the edit.
     */
    public boolean beforeEditData(org.openswing.swing.form.client.Form form) {
        KnjigaPoPdvVO vo = (KnjigaPoPdvVO) form.getVOModel().getValueObject();
        boolean tacno = false;
        // Rows not created from a pk1 nalog or from a document are edited without a question.
        // Linked rows need confirmation, and only the Yes answer lets the edit
        // go ahead.
        if (vo.getNalogPk1PdvId() == 0 && vo.getDokumentaId() == 0) {
            tacno = true;
        } else {
            // Any answer other than YES_OPTION, including closing the dialog, leaves tacno false
            // and blocks the edit.
            int izbor = OptionPane.showConfirmDialog(frame.getFormKnjiga(), "Menjate podatke koji su radjeni\npreko naloga pk1 ili dokumenta\nbolje je promenu izvršiti preko dokumenta\nDa li radite izmene ?", "Izmena podataka", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            if (izbor == JOptionPane.YES_OPTION) {
                tacno = true;
            }
        }
        return tacno;
    }

    public boolean beforeDeleteData(Form form) {
        // The row index must be captured before deletion, while the grid still shows the row.
        preDeleteN = frame.getGrid().getSelectedRow();
        KnjigaPoPdvVO vo = (KnjigaPoPdvVO) form.getVOModel().getValueObject();
        boolean tacno = false;
        // The same rule as beforeEditData: a row linked to a pk1 nalog or a document is deleted
        // only after a Yes answer.
        if (vo.getNalogPk1PdvId() == 0 && vo.getDokumentaId() == 0) {
            tacno = true;
        } else {
            int izbor = OptionPane.showConfirmDialog(frame.getFormKnjiga(), "Brišete podatke koji su radjeni\npreko naloga pk1 ili dokumenta\nbolje je brisanje izvršiti preko dokumenta\nDa li brišete red ?", "Brisanje podataka", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            if (izbor == JOptionPane.YES_OPTION) {
                tacno = true;
            }
        }
        return tacno;

    }

    /**
     * osvezavam donji grid
     */
    public void afterInsertData() {
        // The bottom table is cleared and reloaded so that it reflects the new row, and focus
        // moves to the document number for the next entry.
        frame.getGrid().getBottomTable().clearData();
        frame.getGrid().getBottomTable().reload();
        frame.getBrojDokumenta().requestFocus();
    }

    /**
     * The same bottom-table refresh as after an insert, but focus is not moved.
     */
    public void afterEditData() {
        frame.getGrid().getBottomTable().clearData();
        frame.getGrid().getBottomTable().reload();

    }

    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        // For partner codes an empty value is rejected; any other value goes to an exact lookup,
        // which may open the picker, and the method then returns false.
        if (attributeName.equals("partneriSifra")) {
            System.out.println("promenjen partner");
            System.out.println(oldValue);
            System.out.println(newValue);
            String novaVrednost = (String) newValue;

            if (novaVrednost == null || novaVrednost.length() == 0) {
                return false;
            }

            unesenaSifraPartnera((String) oldValue, (String) newValue);

            return false;
        } else if (attributeName.equals("oznakaPoPdvId")) {
            String novaVrednost = (String) newValue;

            if (novaVrednost == null || novaVrednost.length() == 0) {
                return false;
            }

            unesenaOznaka(novaVrednost);

            return false;
        }
        // All other attributes are accepted without a check.
        return true;
    }

    public Response deleteRecord(ValueObject persistentObject) throws Exception {

        PreparedStatement stmt = null;
        try {
            // Deletes by primary key alone and commits; on success the deleted VO is returned as
            // the response.
            stmt = conn.prepareStatement("delete from knjige_popdv where popdv_id =?");
            KnjigaPoPdvVO vo = (KnjigaPoPdvVO) persistentObject;
            stmt.setInt(1, vo.getPopdvId());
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

    /**
     * Reloads the main grid, then, in a task deferred with invokeLater, picks the row to show from
     * the new row count and preDeleteN.
     */
    public void afterDeleteData() {
        frame.getGrid().clearData();
        frame.getGrid().reloadData();
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                int brojRedova = frame.getGrid().getVOListTableModel().getRowCount();
                // With no rows left, the form goes into insert mode so the next entry can start at
                // once.
                if (brojRedova == 0) {
                    frame.getFormKnjiga().insert();
                    frame.getBrojDokumenta().requestFocus();
                }else if(brojRedova == preDeleteN){
                    frame.getGrid().setRowSelectionInterval(preDeleteN - 1, preDeleteN - 1);
                    frame.getFormKnjiga().executeReload();
                } else if (brojRedova > preDeleteN){
                    frame.getGrid().setRowSelectionInterval(preDeleteN, preDeleteN);
                    frame.getFormKnjiga().executeReload();
                }

            }
        });
    }
    /*
     * This method is invoked when the user click on the button NEW in the FormPanel, after the form has been setted in "insert"
     * mode. It sets the default values: the first object of the subject, the current dates and the subject from the header.
     *
     * @param persistentObject ValueObject: a new value object instance
     */

    public void createPersistentObject(ValueObject persistentObject) {
        // The subject comes from the header panel's VO, so a new row belongs to the subject shown
        // in the header.
        KnjigaZaglavljePdvVO voz = (KnjigaZaglavljePdvVO) frame.getFormZaglavljePanel().getVOModel().getValueObject();
        KnjigaPoPdvVO vo = (KnjigaPoPdvVO) persistentObject;
        // Defaults to the subject's first object by code; the value is 0 when the subject has
        // none.
        vo.setObjektiId(vratiObjekat());
        vo.setDatumKnjizenja(getCurrentJavaSqlDate());
        vo.setDatumRacuna(getCurrentJavaSqlDate());
        vo.setDatumPlacanja(getCurrentJavaSqlDate());
        vo.setSubjektiId(voz.getSubjektiId());
        // The guard avoids selecting index 0 in an empty combo.
        if (frame.getVrstaDokumentaIdCombo().getRowCount() > 0) {
            frame.getVrstaDokumentaIdCombo().setSelectedIndex(0);
        }
    }

    /**
     * Vraca tekuci datum kao java.sql.Date
     * @return
     */
    public static java.sql.Date getCurrentJavaSqlDate() {
        // Built from the current time in milliseconds; a java.sql.Date created this way still
        // carries the time of day.
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }

    /**
     * Vraca prvi objekat (po sifri objekta) subjekta iz zaglavlja
     * @return
     */
    private int vratiObjekat() {
        KnjigaZaglavljePdvVO voz = (KnjigaZaglavljePdvVO) frame.getFormZaglavljePanel().getVOModel().getValueObject();
        int vracenObjekt = 0;
        try {
            // Objects are linked to the subject through their profit centre; ORDER BY
            // objekti_sifra LIMIT 1 picks the lowest code.
            String query =
                    "SELECT objekti.objekti_id " +
                    "FROM objekti, profitni_centri " +
                    "WHERE objekti.profitni_centri_id = profitni_centri.profitni_centri_id " +
                    " AND profitni_centri.subjekti_id = " + voz.getSubjektiId() +
                    " ORDER BY objekti.objekti_sifra LIMIT 1";
            try (Statement stmt = conn.createStatement()) {
            ResultSet rset = stmt.executeQuery(query);
            if (rset.next()) {
                vracenObjekt = rset.getInt(1);
            }
            }
        } catch (SQLException ex) {
            // On an SQL error the stack trace is reported and 0 is returned.
            Exceptions.printStackTrace(ex);
        }
        return vracenObjekt;
    }

    /**
     * Its name is one of the strings handed to PartneriSkracenoFrame in traziSifruPartnera.
     */
    public void setPrimKeySifraPartnera(int iD) {
    }

    /**
     * Tries three exact, case-insensitive matches in turn: partner code, short name, then current
     * account number. The first hit fills the partner fields of the form's VO and shows them, and
     * when all three miss, the picker opens with the typed text.
     */
    public void unesenaSifraPartnera(String staraSifra, String novaSifra) {
        KnjigaPoPdvVO stavkaVO = (KnjigaPoPdvVO) frame.getFormKnjiga().getVOModel().getValueObject();

        PreparedStatement stmt = null;
        String query = null;
        ResultSet rset = null;
        try {
            // Applying upper on both sides makes the match case-insensitive, so a typed "abc"
            // finds the code "ABC".
            query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib " + "FROM partneri " + "WHERE upper(partneri.partneri_sifra) = upper(?)";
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
                query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib " + "FROM partneri " + "WHERE upper(partneri.kratak_naziv) = upper(?)";
                // The previous statement is closed before the variable is reused for the next
                // query.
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
                    // The account number lives in partneri_tekuci and is joined back to partneri
                    // for the partner fields.
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib " + "FROM partneri, partneri_tekuci " + "WHERE partneri.partneri_id = partneri_tekuci.partneri_id " + "AND upper(partneri_tekuci.tekuciracun) = upper(?)";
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
            stmt.close();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Chooses the table, the column and the filter text that the partner picker opens with, then
     * sizes, places and shows the picker dialog.
     */
    public void traziSifruPartnera(String sifra) {
        
        String tabela = null;
        String polje = null;
            // Empty input opens the picker on partner codes with no filter.
            if (sifra.length() == 0) {
                tabela = "partneri";
                polje = "partneri_sifra";
                sifra = "";
            }
            // trazim delimicno poklapanje po sifri, nazivu pa tekucem racunu
            else {
                try {
                    PreparedStatement stmt = null;
                    String query = null;
                    ResultSet rset = null;
                    // In PostgreSQL, ~~ is LIKE, and with upper on both sides the pattern matches
                    // case-insensitively.
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto " + "FROM partneri " + "WHERE upper(partneri.partneri_sifra) ~~ upper(?)";
                    stmt = conn.prepareStatement(query);
                    // The % on both sides turns this into a substring match, so "12" matches the
                    // code "A120".
                    stmt.setString(1, "%" + sifra + "%");
                    rset = stmt.executeQuery();

                    // Only the existence of a match matters here; the rows themselves are not
                    // read, since the picker does its own listing.
                    if (rset.next()) {
                        tabela = "partneri";
                        polje = "partneri_sifra";
                    } else {

                        query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto " + "FROM partneri " + "WHERE upper(partneri.kratak_naziv) ~~ upper(?)";
                        stmt.close();
                        stmt = conn.prepareStatement(query);
                        stmt.setString(1, "%" + sifra + "%");
                        rset = stmt.executeQuery();
                        if (rset.next()) {
                            tabela = "partneri";
                            polje = "kratak_naziv";
                            // Only in the name branch is the filter text upper-cased before it
                            // goes to the picker.
                            sifra = sifra.toUpperCase();

                        } else {
                            query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto " + "FROM partneri, partneri_tekuci " + "WHERE partneri.partneri_id = partneri_tekuci.partneri_id " + "AND upper(partneri_tekuci.tekuciracun) ~~ upper(?)";
                            stmt.close();
                            stmt = conn.prepareStatement(query);
                            stmt.setString(1, "%" + sifra + "%");
                            rset = stmt.executeQuery();
                            if (rset.next()) {
                                tabela = "partneri_tekuci";
                                polje = "tekuciracun";
                            } else {
                                // When no column matches, the picker falls back to partner codes
                                // with an empty filter.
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
        // Focus goes to the partner field before the picker opens.
        frame.getPartneriSifra().requestFocus();
        // The picker receives this controller together with the strings "setPrimKeySifraPartnera"
        // and "odabranEnter", which match methods of this class, plus the filter text, table and
        // column chosen above.
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(KnjigaPoPdvDetaljController.class, this, null, "setPrimKeySifraPartnera", "odabranEnter", sifra, tabela, polje);
        jdlg = new DialogSifarnik(null, true);
        jdlg.setTitle("Ažuriranje partnera");
        jdlg.setPanel(prf);
        jdlg.pack();

        TopComponent win = WindowManager.getDefault().findTopComponent("AlrorexTopComponent");
        TopComponent wins = WindowManager.getDefault().findTopComponent("BrowserTopComponent");
        Rectangle bound = win.getBounds();
        Rectangle bounds = wins.getBounds();
        Rectangle boundss = frame.getGraphicsConfiguration().getBounds();
        Point lokacija = win.getLocationOnScreen();

        Dimension dim;

        int sirina = (int) jdlg.getPreferredSize().getWidth();
        int visina;
        double lokacijaX;
        double lokacijaY;
        // A null or zero POZ_EKR puts the dialog at the right edge of the screen, and any other
        // value puts it over the browser component.
        Integer prikazEkrana = ParametriNadzor.getIntegerVrednost("POZ_EKR");
        if (prikazEkrana != null && prikazEkrana != 0) {
            dim = wins.getSize();
            // With the window at x 0, a main width of 1000, a browser width of 400 and a dialog
            // width of 350, x is 0 + 1000 + 50 = 1050, and the height matches the browser
            // component.
            lokacijaX = lokacija.getX() + bound.getWidth() + (bounds.getWidth() - sirina);
            lokacijaY = lokacija.getY();
            visina = (int) dim.getHeight();
        } else {

            dim = frame.getGraphicsConfiguration().getBounds().getSize();
            // On a screen 1920 wide with a dialog width of 600 and the window at x 0, x is 1320;
            // the height is the screen height minus 125, so 955 on a 1080 screen.
            lokacijaX = lokacija.getX() + (boundss.getWidth() - sirina);
            lokacijaY = lokacija.getY();
            visina = (int) dim.getHeight() - 125;
        }

        jdlg.setSize(sirina, visina);

        jdlg.setLocation((int) lokacijaX, (int) lokacijaY);

        jdlg.setVisible(true);
        jdlg.paint(jdlg.getGraphics());
    }

    /**
     * Picker callback with the chosen partner id: it closes the dialog, reloads that partner and
     * shows its fields; if no partner has that id, the VO is left unchanged.
     */
    public void odabranEnter(int iD) {
        jdlg.dispose();
        Statement stmt;
        try {
            stmt = conn.createStatement();
            KnjigaPoPdvVO vo = (KnjigaPoPdvVO) frame.getFormKnjiga().getVOModel().getValueObject();
            ResultSet rset = stmt.executeQuery("SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib " + "FROM partneri WHERE partneri.partneri_id = " + iD);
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
        // Focus is restored through invokeLater, so it is requested after the current event has
        // been handled.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                frame.getPartneriSifra().requestFocus();
            }
        });
    }

    /**
     * Metoda koja prikazuje podatke Partnera na Frejmu
     */
    private void prikaziPartnera() {
        // The lookups write the partner values straight into the VO, so they are copied into the
        // visible controls here to keep the screen in step.
        KnjigaPoPdvVO stavkaVO = (KnjigaPoPdvVO) frame.getFormKnjiga().getVOModel().getValueObject();
        frame.getPartneriSifra().setValue(stavkaVO.getPartneriSifra());
        frame.getPartneriNaziv().setValue(stavkaVO.getPartneriNaziv());
        frame.getPartneriMesto().setValue(stavkaVO.getPartneriMesto());
        frame.getPartneriPib().setValue(stavkaVO.getPartneriPib());
    }

    public void setPrimKeyOznakaPoPdv(String kontoId) {
    }

    /**
     * Looks up the typed mark by exact, case-sensitive id; on a hit it fills the mark id and name,
     * and on a miss it opens the picker through traziKonto with the typed text.
     */
    public void unesenaOznaka(String novaSifra) {
        KnjigaPoPdvVO stavkaVO = (KnjigaPoPdvVO) frame.getFormKnjiga().getVOModel().getValueObject();

        try {
            String query = "SELECT oznaka_popdv.oznaka_popdv_id,oznaka_popdv.naziv " + "FROM oznaka_popdv " + "WHERE oznaka_popdv.oznaka_popdv_id = ?";
            PreparedStatement stmt = conn.prepareStatement(query);
            stmt.setString(1, novaSifra);
            ResultSet rset = stmt.executeQuery();
            if (rset.next()) {
                stavkaVO.setOznakaPoPdvId(rset.getString(1));
                stavkaVO.setNazivOznake(rset.getString(2));
                prikaziOznakuPoPdv();
            } else {
                this.traziKonto(novaSifra);
            }
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /*
     * Metoda traziKonto se pokrece kada uneta oznaka ne postoji u bazi
     */
    public void traziKonto(String unesenKonto) {
        // Opens the POPDV mark picker with the typed text, naming odabranEnterKonto as the method
        // to call back; psd is kept so that the callback can close the viewer.
        frame.getOznakaObrasca().requestFocus();
        OznakaPoPdvFrame prf = new OznakaPoPdvFrame(KnjigaPoPdvDetaljController.class, this, "odabranEnterKonto", unesenKonto);
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "Oznake POPDV");
    }

    /**
     * Picker callback: it closes the viewer, reloads the mark by id, fills the VO only if the mark
     * exists, and then returns focus to the mark field through invokeLater.
     */
    public void odabranEnterKonto(String iD) {
        psd.skloniPrikazSifarnik();
        PreparedStatement stmt;
        try {
            stmt = conn.prepareStatement("SELECT oznaka_popdv.oznaka_popdv_id,oznaka_popdv.naziv " + "FROM oznaka_popdv WHERE oznaka_popdv.oznaka_popdv_id = ?");
            KnjigaPoPdvVO stavkaVO = (KnjigaPoPdvVO) frame.getFormKnjiga().getVOModel().getValueObject();
            stmt.setString(1, iD);
            ResultSet rset = stmt.executeQuery();
            if (rset.next()) {
                stavkaVO.setOznakaPoPdvId(iD);
                stavkaVO.setNazivOznake(rset.getString(2));
                prikaziOznakuPoPdv();
            }
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                frame.getOznakaObrasca().requestFocus();
            }
        });
    }

    private void prikaziOznakuPoPdv() {
        // Copies the mark id and name from the VO into the form controls after a lookup has set
        // them.
        KnjigaPoPdvVO stavkaVO = (KnjigaPoPdvVO) frame.getFormKnjiga().getVOModel().getValueObject();
        frame.getOznakaObrasca().setValue(stavkaVO.getOznakaPoPdvId());
        frame.getNazivOznake().setValue(stavkaVO.getNazivOznake());
    }
}
