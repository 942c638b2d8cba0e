/*
 * Backs the detail form for one row of table knjige_pdvu inside a KnjigaPdvu frame. It loads the
 * row whose id is taken from the frame's grid selection, and inserts, updates and deletes rows
 * over one shared JDBC connection, committing or rolling back explicitly. Afterwards it refreshes
 * the grid. The field pk carries the current row id from loadData and insertRecord to later
 * reloads. The field preDeleteN carries the selected grid row from beforeDeleteData to
 * afterDeleteData so a sensible row can be reselected. Typing in the partner code field is caught
 * in validateControl and resolved first by exact lookups, then by a search dialog whose choice
 * returns through odabranEnter.
 */
package org.alrorex.pdv.pdvu;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.knjigepk1.KnjigaPdvuGridVO;
import org.alrorex.VOObjekti.knjigepk1.KnjigaPdvuVO;
import org.alrorex.VOObjekti.knjigepk1.KnjigaZaglavljePdvVO;
import org.alrorex.api.DialogSifarnik;
import org.alrorex.api.Konekcija;
import org.alrorex.api.ParametriNadzor;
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
 * Callbacks here are invoked by the openswing Form that this controller is attached to; they read
 * and write that form's value object and the surrounding KnjigaPdvu frame.
 */
public class KnjigaPdvuDetaljController extends FormController {

    private KnjigaPdvu frame = null;
    /**
     * Every query, insert, update, delete, commit and rollback in this class goes through this one
     * connection, obtained when the controller is constructed.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Id of the row the form shows. It is set from the grid selection in loadData or from the
     * sequence after an insert. It keeps its last value when the grid has no selection, and while
     * it is still 0 the load query asks for pdvu_id = 0.
     */
    private int pk = 0;
    /**
     * afterDeleteData compares this index with the reloaded row count; it is -1 when no grid row
     * was selected.
     */
    private int preDeleteN = 0; //cuvamo selektovani red pre brisanja
    /**
     * Held in a field because odabranEnter, which runs later as a callback from the dialog's
     * panel, must dispose it.
     */
    private DialogSifarnik jdlg = null;

    public KnjigaPdvuDetaljController(KnjigaPdvu frame1) {
        this.frame = frame1;
    }

    @Override
    public Response loadData(Class VOClass) {
        // With no selection (-1) pk is left as it was, so after insertRecord stores the new id the
        // fresh row is what gets loaded.
        int row = frame.getGrid().getSelectedRow();
        if (row != -1) {
            KnjigaPdvuGridVO gridVO = (KnjigaPdvuGridVO) frame.getGrid().getVOListTableModel().getObjectForRow(row);
            pk = gridVO.getPdvuId();
        }
        System.out.println("Pk..." + pk);
        try {

            // partneri is inner-joined, so an entry without a matching partner yields no row.
            // Objects, document kinds and the 'U' rows of pdv_vrsta_partnera are left-joined, so a
            // missing lookup gives null names instead of dropping the row. With pk 57 the filter
            // ends in pdvu_id = 57.
            String sql = "SELECT knjige_pdvu.pdvu_id,knjige_pdvu.subjekti_id,knjige_pdvu.partneri_id,knjige_pdvu.objekti_id,knjige_pdvu.dokumenta_id,knjige_pdvu.vrstadokumenta_id,"
                    + "knjige_pdvu.datumknjizenja,knjige_pdvu.brojracuna,knjige_pdvu.datumracuna,knjige_pdvu.datumplacanja,knjige_pdvu.vrsta,knjige_pdvu.prijava_id,knjige_pdvu.kol_08,"
                    + "knjige_pdvu.kol_09,knjige_pdvu.kol_10,knjige_pdvu.kol_11,knjige_pdvu.kol_12,knjige_pdvu.kol_13,knjige_pdvu.kol_14,knjige_pdvu.kol_15,knjige_pdvu.kol_16,knjige_pdvu.kol_17,"
                    + "knjige_pdvu.kol_18,knjige_pdvu.osnovica_visa,knjige_pdvu.pdv_visa,knjige_pdvu.osnovica_niza,knjige_pdvu.pdv_niza,knjige_pdvu.nalog_pk1_pdv_id,"
                    + "partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,a.sifra_objekta,a.naziv_objekta,b.naziv_vd,c.opisvrstepdv "
                    + "FROM partneri,knjige_pdvu "
                    + "LEFT OUTER JOIN " +
                    " (SELECT objekti.objekti_id, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta FROM objekti ) a ON knjige_pdvu.objekti_id = a.objekti_id "
                    + "LEFT OUTER JOIN " +
                    " (SELECT vrstadokumenta.vrstadokumenta_id, vrstadokumenta.naziv as naziv_vd FROM vrstadokumenta ) b ON knjige_pdvu.vrstadokumenta_id = b.vrstadokumenta_id "
                    + "LEFT OUTER JOIN " +
                    " (SELECT pdv_vrsta_partnera.vrsta, pdv_vrsta_partnera.opis as opisvrstepdv FROM pdv_vrsta_partnera " 
                    + " WHERE pdv_vrsta_partnera.ulaz_izlaz = 'U' ) c ON knjige_pdvu.vrsta = c.vrsta " 
                    +
                    "WHERE knjige_pdvu.partneri_id = partneri.partneri_id AND knjige_pdvu.pdvu_id = " + pk;
            // Keys are KnjigaPdvuVO attribute names and values are the qualified columns selected
            // above; QueryUtil uses this map to copy each column into the matching attribute.
            Map attribute2dbField = new HashMap();
            attribute2dbField.put("pdvuId", "knjige_pdvu.pdvu_id");
            attribute2dbField.put("subjektiId", "knjige_pdvu.subjekti_id");
            attribute2dbField.put("partneriId", "knjige_pdvu.partneri_id");
            attribute2dbField.put("objektiId", "knjige_pdvu.objekti_id");
            attribute2dbField.put("dokumentaId", "knjige_pdvu.dokumenta_id");
            attribute2dbField.put("vrstaDokumentaId", "knjige_pdvu.vrstadokumenta_id");
            attribute2dbField.put("datumKnjizenja", "knjige_pdvu.datumknjizenja");
            attribute2dbField.put("brojRacuna", "knjige_pdvu.brojracuna");
            attribute2dbField.put("datumRacuna", "knjige_pdvu.datumracuna");
            attribute2dbField.put("datumPlacanja", "knjige_pdvu.datumplacanja");
            attribute2dbField.put("vrstaPdv", "knjige_pdvu.vrsta");
            attribute2dbField.put("prijavaId", "knjige_pdvu.prijava_id");
            attribute2dbField.put("kol08", "knjige_pdvu.kol_08");
            attribute2dbField.put("kol09", "knjige_pdvu.kol_09");
            attribute2dbField.put("kol10", "knjige_pdvu.kol_10");
            attribute2dbField.put("kol11", "knjige_pdvu.kol_11");
            attribute2dbField.put("kol12", "knjige_pdvu.kol_12");
            attribute2dbField.put("kol13", "knjige_pdvu.kol_13");
            attribute2dbField.put("kol14", "knjige_pdvu.kol_14");
            attribute2dbField.put("kol15", "knjige_pdvu.kol_15");
            attribute2dbField.put("kol16", "knjige_pdvu.kol_16");
            attribute2dbField.put("kol17", "knjige_pdvu.kol_17");
            attribute2dbField.put("kol18", "knjige_pdvu.kol_18");
            attribute2dbField.put("osnovicaVisa", "knjige_pdvu.osnovica_visa");
            attribute2dbField.put("pdvVisa", "knjige_pdvu.pdv_visa");
            attribute2dbField.put("osnovicaNiza", "knjige_pdvu.osnovica_niza");
            attribute2dbField.put("pdvNiza", "knjige_pdvu.pdv_niza");
            attribute2dbField.put("nalogPk1PdvId", "knjige_pdvu.nalog_pk1_pdv_id");
            attribute2dbField.put("partneriSifra", "partneri.partneri_sifra");
            attribute2dbField.put("partneriNaziv", "partneri.kratak_naziv");
            attribute2dbField.put("partneriMesto", "partneri.mesto");
            attribute2dbField.put("partneriPib", "partneri.pib");
            attribute2dbField.put("objektiSifra", "a.sifra_objekta");
            attribute2dbField.put("objektiNaziv", "a.naziv_objekta");
            attribute2dbField.put("nazivDokumenta", "b.naziv_vd");
            attribute2dbField.put("opisVrstePdv", "c.opisvrstepdv");

            // The empty list means no bound parameters, since pk is already written into the SQL;
            // any exception, database or cast, is turned into an ErrorResponse carrying its
            // message.
            return QueryUtil.getQuery(conn, sql, new ArrayList(), attribute2dbField, KnjigaPdvuVO.class,
                    "Y", "N", true);
        } catch (Exception ex) {
            // problemi u bazi
            return new ErrorResponse(ex.getMessage());
        }

    }

    @Override
    public void loadDataCompleted(boolean error) {
        // nakon ucitavanja
    }

    @Override
    public Response insertRecord(ValueObject newPersistentObject) throws Exception {

        // pdvuId is not mapped, so the key comes from the database sequence. prijavaId,
        // nalogPk1PdvId and the partner display fields are not mapped either, so they are not
        // written on insert.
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
        attribute2dbField.put("vrstaPdv", "vrsta");
        attribute2dbField.put("kol08", "kol_08");
        attribute2dbField.put("kol09", "kol_09");
        attribute2dbField.put("kol10", "kol_10");
        attribute2dbField.put("kol11", "kol_11");
        attribute2dbField.put("kol12", "kol_12");
        attribute2dbField.put("kol13", "kol_13");
        attribute2dbField.put("kol14", "kol_14");
        attribute2dbField.put("kol15", "kol_15");
        attribute2dbField.put("kol16", "kol_16");
        attribute2dbField.put("kol17", "kol_17");
        attribute2dbField.put("kol18", "kol_18");
        attribute2dbField.put("osnovicaVisa", "osnovica_visa");
        attribute2dbField.put("pdvVisa", "pdv_visa");
        attribute2dbField.put("osnovicaNiza", "osnovica_niza");
        attribute2dbField.put("pdvNiza", "pdv_niza");
        Response res = QueryUtil.insertTable(conn, newPersistentObject, "knjige_pdvu",
                attribute2dbField, "Y", "N", true);

        // A failed insert is rolled back so nothing partial stays open on the shared connection.
        if (res.isError()) {
            conn.rollback();
        } else {
            // ok
            KnjigaPdvuVO vo = (KnjigaPdvuVO) newPersistentObject;
            // dohvatanje PK vrednosti

            // pre toga moramo odraditi da se dohvati pk
            String query = "SELECT CURRVAL('knjige_pdvu_pdvu_id_seq')";
            // CURRVAL returns the value the sequence last gave out in this session, so it must run
            // on the same connection as the insert and before the commit. For example, if the
            // insert took 412, vo.setPdvuId(412) follows and pk becomes 412.
            try (Statement stmtcur = conn.createStatement()) {
            ResultSet rset = stmtcur.executeQuery(query);

            if (rset.next()) {
            } else {
                // An empty result returns this error directly, without reaching the commit below.
                return new ErrorResponse("Greska ocitavanja current value...");
            }
            vo.setPdvuId(rset.getInt(1));
            }
            // Keeping the new id in pk lets the next loadData reload this row even when the grid
            // has no selection.
            pk = vo.getPdvuId();

            // The commit comes only after the id has been read back, so the insert and the id
            // lookup finish together.
            conn.commit();
        }

        return res;
    }

    @Override
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {

        // This map includes pdvuId, which pki below marks as the key. subjektiId and dokumentaId
        // are absent, so an update never changes the subject or the linked document.
        Map attribute2dbField = new HashMap();
        attribute2dbField.put("pdvuId", "pdvu_id");
        attribute2dbField.put("partneriId", "partneri_id");
        attribute2dbField.put("objektiId", "objekti_id");
        attribute2dbField.put("vrstaDokumentaId", "vrstadokumenta_id");
        attribute2dbField.put("datumKnjizenja", "datumknjizenja");
        attribute2dbField.put("brojRacuna", "brojracuna");
        attribute2dbField.put("datumRacuna", "datumracuna");
        attribute2dbField.put("datumPlacanja", "datumplacanja");
        attribute2dbField.put("vrstaPdv", "vrsta");
        attribute2dbField.put("kol08", "kol_08");
        attribute2dbField.put("kol09", "kol_09");
        attribute2dbField.put("kol10", "kol_10");
        attribute2dbField.put("kol11", "kol_11");
        attribute2dbField.put("kol12", "kol_12");
        attribute2dbField.put("kol13", "kol_13");
        attribute2dbField.put("kol14", "kol_14");
        attribute2dbField.put("kol15", "kol_15");
        attribute2dbField.put("kol16", "kol_16");
        attribute2dbField.put("kol17", "kol_17");
        attribute2dbField.put("kol18", "kol_18");
        attribute2dbField.put("osnovicaVisa", "osnovica_visa");
        attribute2dbField.put("pdvVisa", "pdv_visa");
        attribute2dbField.put("osnovicaNiza", "osnovica_niza");
        attribute2dbField.put("pdvNiza", "pdv_niza");

        // pki names the attribute that identifies the row; updateTable uses it to locate the
        // record being changed, and the other mapped attributes become the updated columns.
        HashSet pki = new HashSet();
        pki.add("pdvuId");
        Response res = QueryUtil.updateTable(conn, pki, oldPersistentObject, persistentObject, "knjige_pdvu",
                attribute2dbField, "Y", "N",
                true);
        // As with insert, the outcome of the single statement decides between rollback and commit.
        if (res.isError()) {
            conn.rollback();
        } else {
            // ok
            conn.commit();
        }
        return res;
    }
    
    
     /**
      * Returning true lets the form enter edit mode. A row with nalogPk1PdvId and dokumentaId both
      * 0 was entered by hand and is edited without a prompt. Otherwise the user must answer Yes;
      * No or closing the dialog blocks editing. For example, dokumentaId 15 triggers the prompt.
      */
     @Override
    public boolean beforeEditData(Form form) {
        // povratna poruka
        KnjigaPdvuVO vo = (KnjigaPdvuVO) form.getVOModel().getValueObject();
        boolean tacno = false;
        if (vo.getNalogPk1PdvId() == 0 && vo.getDokumentaId() == 0) {
            tacno = true;
        } else {
            int izbor = OptionPane.showConfirmDialog(frame.getFormKnjiga(),
                    "Menjate podatke koji su radjeni\n" +
                    "preko naloga pk1 ili dokumenta\n" +
                    "bolje je promenu izvršiti preko dokumenta\n" +
                    "Da li radite izmene ?", "Izmena podataka", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            if (izbor == JOptionPane.YES_OPTION) {
                tacno = true;
            }
        }

        return tacno;
    }

    @Override
    public boolean beforeDeleteData(Form form) {

        // The selected grid row is stored before the prompt, so it is overwritten even when the
        // user then cancels the delete.
        preDeleteN = frame.getGrid().getSelectedRow();
        // povratna poruka
        KnjigaPdvuVO vo = (KnjigaPdvuVO) form.getVOModel().getValueObject();
        boolean tacno = false;
        // The same rule as beforeEditData applies: only rows not tied to a pk1 order or a document
        // are deleted without confirmation.
        if (vo.getNalogPk1PdvId() == 0 && vo.getDokumentaId() == 0) {
            tacno = true;
        } else {
            int izbor = OptionPane.showConfirmDialog(frame.getFormKnjiga(),
                    "Brišete podatke koji su radjeni\n" +
                    "preko naloga pk1 ili dokumenta\n" +
                    "bolje je brisanje izvršiti preko dokumenta\n" +
                    "Da li brišete red ?", "Brisanje podataka", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            if (izbor == JOptionPane.YES_OPTION) {
                tacno = true;
            }
        }



        return tacno;
    }

    /**
     * The bottom table is cleared and reloaded so the grid shows the new row, and focus moves to
     * the document number field to start the next entry.
     */
    @Override
    public void afterInsertData() {
        frame.getGrid().getBottomTable().clearData();
        frame.getGrid().getBottomTable().reload();
        frame.getBrojDokumenta().requestFocus();
    }
    
    
     @Override
    public void afterEditData() {
        // The grid is refreshed the same way after an edit, but focus stays where it is.
        frame.getGrid().getBottomTable().clearData();
        frame.getGrid().getBottomTable().reload();
    }
    

      /**
       * For partneriSifra this always returns false, so the form does not accept the typed text as
       * the value. Non-empty text is resolved by unesenaSifraPartnera, which writes the partner
       * fields into the value object and controls itself. Empty text changes nothing. Every other
       * attribute is accepted.
       */
      @Override
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {

        // prvo ako je tu obradjivanje sa promene partnera
        if (attributeName.equals("partneriSifra")) {
            // pokrenuo je biranje sifri
            System.out.println("promenjen partner");
            System.out.println(oldValue);
            System.out.println(newValue);
            // newValue is cast to String, so this branch expects the partner code control to
            // deliver text.
            String novaVrednost = (String) newValue;

            if (novaVrednost == null || novaVrednost.length() == 0) {
                // nema ukljucivanja
            } else {
                unesenaSifraPartnera((String) oldValue, (String) newValue);
            }
            // vracamo false da ne bi bio nastavak uredjivanja - posto smo izvrsili
            return false;
        }
          return true;
    }


    
    
    
    
    
    
    
    
       /**
        * The row is deleted by its pdvuId through a bound parameter and committed. The deleted
        * value object is returned in a VOResponse; an SQLException becomes an ErrorResponse with
        * its message.
        */
       @Override
    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("delete from knjige_pdvu where pdvu_id =?");
            KnjigaPdvuVO vo = (KnjigaPdvuVO) persistentObject;
            stmt.setInt(1, vo.getPdvuId());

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
            // The delete is committed in the try before the response. This commit runs after both a
            // successful and a failed delete. Exceptions from close or this commit are dropped.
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
     * The grid is reloaded first, then a row is chosen from preDeleteN. Example: preDeleteN 4 with
     * 5 rows before and 4 after, so the count equals preDeleteN and row 3, the new last row, is
     * selected. With 8 rows before and 7 after, the count exceeds 4 and row 4, the row that
     * followed the deleted one, is selected. Any other count leaves the selection alone.
     */
    @Override
    public void afterDeleteData() {
     frame.getGrid().clearData();
        frame.getGrid().reloadData();

        // Deferred to a later turn of the event thread so the row count is read after the events
        // already queued there.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                int brojRedova = frame.getGrid().getVOListTableModel().getRowCount();                
                if (brojRedova == 0) {                    
                    // An emptied grid puts the form straight into insert mode with focus on the
                    // document number.
                    frame.getFormKnjiga().insert();
                    frame.getBrojDokumenta().requestFocus();
                } else {
                    if (brojRedova == preDeleteN) {                        
                        frame.getGrid().setRowSelectionInterval(preDeleteN - 1, preDeleteN - 1);
                        frame.getFormKnjiga().executeReload();
                    } else if (brojRedova > preDeleteN) {
                        frame.getGrid().setRowSelectionInterval(preDeleteN, preDeleteN);
                        frame.getFormKnjiga().executeReload();
                    }
                }
            }
        });
    }
    
    /**
     * Fills defaults for a new entry. The object is the first object of the header's subject, all
     * three dates are today, and the subject comes from the header value object. Both combo boxes
     * are reset to their first entry when they have rows. It reads the header panel, so the header
     * must hold a subject before a new row is created.
     */
    public void createPersistentObject(ValueObject persistentObject) {
        KnjigaZaglavljePdvVO voz = (KnjigaZaglavljePdvVO) frame.getFormZaglavljePanel().getVOModel().getValueObject();
        KnjigaPdvuVO vo = (KnjigaPdvuVO) persistentObject;
        // mi znamo koga imamo
       vo.setObjektiId(vratiObjekat());
       vo.setDatumKnjizenja(getCurrentJavaSqlDate());
       vo.setDatumRacuna(getCurrentJavaSqlDate());
       vo.setDatumPlacanja(getCurrentJavaSqlDate());
        vo.setSubjektiId(voz.getSubjektiId());
        if (frame.getVrstaDokumentaIdCombo().getRowCount() > 0) {
            frame.getVrstaDokumentaIdCombo().setSelectedIndex(0);
        }
        if (frame.getVrstaPdv().getRowCount() > 0) {
            frame.getVrstaPdv().setSelectedIndex(0);
        }
    }
    
     /**
      * The milliseconds of the current moment, including time of day, are passed to java.sql.Date
      * as they are.
      */
     public static java.sql.Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }
     
       /**
        * Returns the id of the object with the lowest objekti_sifra among objects whose profit
        * center belongs to the header's subject. It returns 0 when there is none or when the query
        * fails; on failure the stack trace is printed.
        */
       private int vratiObjekat() {
        KnjigaZaglavljePdvVO voz = (KnjigaZaglavljePdvVO) frame.getFormZaglavljePanel().getVOModel().getValueObject();
        String query = null;
        int vracenObjekt = 0;
        try {
            // The subject id is an int concatenated into the SQL, and LIMIT 1 after the ORDER BY
            // keeps only the first object by code.
            query = "SELECT objekti.objekti_id "
                    + "FROM objekti, profitni_centri "
                    + "WHERE objekti.profitni_centri_id = profitni_centri.profitni_centri_id "
                    + " AND profitni_centri.subjekti_id = " + voz.getSubjektiId()
                    + " ORDER BY objekti.objekti_sifra LIMIT 1";
            try (Statement stmt = conn.createStatement()) {
            ResultSet rset = stmt.executeQuery(query);
            if (rset.next()) {
                vracenObjekt = rset.getInt(1);
            }
            }
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        return vracenObjekt;
    }

    /**
     * This method's name is passed as a string to PartneriSkracenoFrame in traziSifruPartnera, so
     * a rename must be matched there.
     */
    public void setPrimKeySifraPartnera(int iD) {
    }
    
    // trazi partnera po sifri, nazivu ili tekucem racunu; ako ga nema otvara sifarnik
    public void unesenaSifraPartnera(String staraSifra, String novaSifra) {
        // The three lookups are exact and case-insensitive, run in order: code, short name, then
        // current account. The first one that returns a row wins, and only its first row is read.
        // Example: typed ab12 matches code AB12. Only when all three find nothing does the search
        // dialog open with the typed text. staraSifra takes no part in the lookup.
        KnjigaPdvuVO stavkaVO = (KnjigaPdvuVO) frame.getFormKnjiga().getVOModel().getValueObject();
        PreparedStatement stmt = null;
        String query = null;
        ResultSet rset = null;
        try {

            query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib "
                    + "FROM partneri "
                    + "WHERE upper(partneri.partneri_sifra) = upper(?)";
            // One statement variable is reused; each earlier statement is closed before the next
            // query is prepared, and the last is closed after the chain.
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
                query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib "
                        + "FROM partneri "
                        + "WHERE upper(partneri.kratak_naziv) = upper(?)";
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
                    // tu zelimo da nadjemo broj racuna
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib "
                            + "FROM partneri, partneri_tekuci "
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
                        // With no exact match, the typed text becomes the starting filter of the
                        // search dialog.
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
     * Chooses the table, column and starting text for the partner dialog, then opens and positions
     * it. Contains-matches (~~ is PostgreSQL LIKE) are tried in the order code, short name,
     * current account. The first hit fixes the column; a name hit also uppercases the text. With
     * no hit, or empty input, the dialog opens on partner codes with an empty filter. Example:
     * mark matches a name containing MARK, so the dialog opens on kratak_naziv with MARK.
     */
    public void traziSifruPartnera(String sifra) {
        String tabela = null;
        String polje = null;
        if (sifra.length() == 0) {
            tabela = "partneri";
            polje = "partneri_sifra";
            sifra = "";
        } else {
            // ispitujemo da li tekst odgovara sifri, nazivu ili tekucem racunu
            try {
                PreparedStatement stmt = null;
                String query = null;
                ResultSet rset = null;
                query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto "
                        + "FROM partneri "
                        + "WHERE upper(partneri.partneri_sifra) ~~ upper(?)";
                stmt = conn.prepareStatement(query);
                // Wrapping the text in % makes this a contains-match; any % or _ the user types
                // also acts as a wildcard.
                stmt.setString(1, "%" + sifra + "%");
                rset = stmt.executeQuery();
                if (rset.next()) {
                    tabela = "partneri";
                    polje = "partneri_sifra";
                } else {
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto "
                            + "FROM partneri "
                            + "WHERE upper(partneri.kratak_naziv) ~~ upper(?)";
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
                                + "WHERE partneri.partneri_id = partneri_tekuci.partneri_id "
                                + "AND upper(partneri_tekuci.tekuciracun) ~~ upper(?)";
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
        // Focus is put back on the partner code field before the dialog opens.
        frame.getPartneriSifra().requestFocus();
        // The controller instance and the callback names setPrimKeySifraPartnera and odabranEnter
        // are passed as plain strings, so the compiler does not link them to the methods here and
        // renames must be kept in step.
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(KnjigaPdvuDetaljController.class, this, null, "setPrimKeySifraPartnera", "odabranEnter",
                sifra, tabela, polje);
        jdlg = new DialogSifarnik(null, true);
        jdlg.setTitle("Ažuriranje partnera");
        jdlg.setPanel(prf);
        jdlg.pack(); //moramo da pack-ujemo da bi mogao da izracuna velicinu
        TopComponent win = WindowManager.getDefault().findTopComponent("AlrorexTopComponent");
        TopComponent wins = WindowManager.getDefault().findTopComponent("BrowserTopComponent");
        // moramo da promenimo velicinu i poziciju u zavisnosti od pozicije ekrana
        Rectangle bound = win.getBounds();
        Rectangle bounds = wins.getBounds();
        Rectangle boundss = frame.getGraphicsConfiguration().getBounds();
        Point lokacija = win.getLocationOnScreen();
        int sirina = (int) jdlg.getPreferredSize().getWidth();
        // POZ_EKR chooses the layout. When it is missing or 0, the dialog is pushed to the right
        // edge of the frame's screen width and made 125 pixels shorter than the screen. Example:
        // screen 1920 by 1080 and dialog 600 wide give x = win X + 1320 and height 955. Any other
        // value places it via the two top components.
        Integer prikazEkrana = ParametriNadzor.getIntegerVrednost("POZ_EKR");
        double lokacijaX;
        double lokacijaY;
        int visina;
        if (prikazEkrana == null || prikazEkrana.intValue() == 0) {
            Dimension dim = frame.getGraphicsConfiguration().getBounds().getSize();
            lokacijaX = lokacija.getX() + (boundss.getWidth() - sirina);
            lokacijaY = lokacija.getY();
            visina = (int) dim.getHeight() - 125;
        } else {
            Dimension dim = wins.getSize();
            // The dialog's right edge lines up with the right edge of the browser component.
            // Example: win at x 0 and 300 wide, browser 500 wide, dialog 400 wide gives x = 0 +
            // 300 + 100 = 400, with the browser's height.
            lokacijaX = lokacija.getX() + bound.getWidth() + (bounds.getWidth() - sirina);
            lokacijaY = lokacija.getY();
            visina = (int) dim.getHeight();
        }
        jdlg.setSize(sirina, visina);
        jdlg.setLocation((int) lokacijaX, (int) lokacijaY);
        jdlg.setVisible(true);
        jdlg.paint(jdlg.getGraphics());
    }
 
     
    /**
     * Called back with the chosen partner's id. The dialog is disposed first, then the partner is
     * read by id and copied into the form's value object and controls. If no partner has that id
     * the value object is left unchanged.
     */
    public void odabranEnter(int iD) {  
        jdlg.dispose();
        try {
            // vracamo se na parenta i setujemo polja sa odabranim
            Statement stmt = conn.createStatement();
            KnjigaPdvuVO vo = (KnjigaPdvuVO) frame.getFormKnjiga().getVOModel().getValueObject();
            ResultSet rset = stmt.executeQuery("SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib "
                    + "FROM partneri "
                    + "WHERE partneri.partneri_id = " + iD);
            if (rset.next()) {
                // The id comes from the argument rather than the result set; both are equal
                // because the query filters on it.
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

        // Refocusing is deferred so it happens after the events queued by disposing the dialog.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.getPartneriSifra().requestFocus();
            }
        });
    }
    
    /**
     * Pushes the partner code, name, place and tax id from the form's value object into the four
     * controls, so lookups that only set the value object also become visible on screen.
     */
    private void prikaziPartnera() {
        KnjigaPdvuVO stavkaVO = (KnjigaPdvuVO) frame.getFormKnjiga().getVOModel().getValueObject();
        frame.getPartneriSifra().setValue(stavkaVO.getPartneriSifra());
        frame.getPartneriNaziv().setValue(stavkaVO.getPartneriNaziv());
        frame.getPartneriMesto().setValue(stavkaVO.getPartneriMesto());
        frame.getPartneriPib().setValue(stavkaVO.getPartneriPib());
    }
    
    
}
