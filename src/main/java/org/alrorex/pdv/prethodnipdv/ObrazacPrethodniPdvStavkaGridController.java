/*
 * Backs the item grid of the prior-VAT form frame. loadData reads the rows of
 * obrazac_prethodni_pdv_tran that belong to the header document currently held in the frame's
 * document panel. updateRecords and deleteRecords write through the shared connection in conn,
 * committing once after all rows and rolling back on SQLException. loadDataCompleted, rowChanged
 * and doubleClick select a grid row and reload the item form panel. beforeDeleteGrid stores the
 * selected row in preDeleteN so that afterDeleteGrid can choose which row to show once rows are
 * removed. afterEditGrid reloads the grid and its bottom table after an edit is saved.
 */
package org.alrorex.pdv.prethodnipdv;

import java.awt.Color;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvStavkaGridVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvStavkaVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.message.send.java.GridParams;
import org.openswing.swing.server.QueryUtil;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.java.GridDataLocator;
import org.openswing.swing.util.java.Consts;

/**
 * Controler za tabelu stavki obrasca prethodni pdv
 */

public final class ObrazacPrethodniPdvStavkaGridController extends GridController implements GridDataLocator {

    private ObrazacPrethodniPdvFrame frame = null;
    /**
     * Connection is taken once, when the controller is built, and is used by every load, update
     * and delete; the commits and rollbacks here act on it.
     */
    private final Connection conn = Konekcija.uzmiKonekciju();
    private int pkmenu;
    /**
     * Index of the row selected just before a delete; beforeDeleteGrid sets it and afterDeleteGrid
     * reads it. It stays 0 until the first delete.
     */
    private int preDeleteN = 0;

//Konstruktor kojim se prosledjuje parent frame
    public ObrazacPrethodniPdvStavkaGridController(ObrazacPrethodniPdvFrame frame) {
        // The frame gives access to the grid, the header and item form panels and the message
        // label, and every later callback dereferences it.
        this.frame = frame;
    }

    //----------------------------------------
    //ACTION NA DUPLI KLIK U GRIDU
    @Override
    public void doubleClick(int rowNumber, ValueObject persistentObject) {
        // Same sequence as rowChanged, but it runs whatever mode the item form is in and then
        // forces the form to READONLY.
        frame.getGrid().setRowSelectionInterval(rowNumber, rowNumber);
        frame.getFormStavkePanel().setMode(Consts.READONLY);
        frame.getFormStavkePanel().reload();
    }

    //----------------------------------------
    //LOAD DATA
    @Override
    public Response loadData(int action,
            int startIndex,
            Map filteredColumns,
            ArrayList currentSortedColumns,
            ArrayList currentSortedVersusColumns,
            Class valueObjectType,
            Map otherGridParams) {

        // Any exception, such as one thrown while reading the header id, is returned as an
        // ErrorResponse carrying its message instead of being thrown to the grid.
        try {
            //Poziv vrednosti iz roditeljske freme za zaglavlje id
            ObrazacPrethodniPdvZaglavljeVO vo = (ObrazacPrethodniPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
            //Query za punjenje GRID tabele stavkama
            String sql =
                    "SELECT obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id," +
                    "obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id," +
                    "obrazac_prethodni_pdv_tran.osnovica_opsta," +
                    "obrazac_prethodni_pdv_tran.pdv_opsta," +
                    "obrazac_prethodni_pdv_tran.osnovica_posebna," +
                    "obrazac_prethodni_pdv_tran.pdv_posebna," +
                    "obrazac_prethodni_pdv_tran.ukupno_osnovica," +
                    "obrazac_prethodni_pdv_tran.ukupno_pdv" +
                    " FROM obrazac_prethodni_pdv_tran WHERE obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = " + vo.getObrazacPrethodniPdvDokId() +
                    " ORDER BY obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id";

            // Maps each VO property name to its qualified column so that QueryUtil can fill
            // ObrazacPrethodniPdvStavkaGridVO and apply the grid's filters and sorting to those
            // columns.
            Map attribute2dbField = new HashMap();
            attribute2dbField.put("obrazacPrethodniPdvTranId", "obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id");
            attribute2dbField.put("oznakaPrethodniPdvId", "obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id");
            attribute2dbField.put("osnovicaOpsta", "obrazac_prethodni_pdv_tran.osnovica_opsta");
            attribute2dbField.put("pdvOpsta", "obrazac_prethodni_pdv_tran.pdv_opsta");
            attribute2dbField.put("osnovicaPosebna", "obrazac_prethodni_pdv_tran.osnovica_posebna");
            attribute2dbField.put("pdvPosebna", "obrazac_prethodni_pdv_tran.pdv_posebna");
            attribute2dbField.put("ukupnoOsnovica", "obrazac_prethodni_pdv_tran.ukupno_osnovica");
            attribute2dbField.put("ukupnoPdv", "obrazac_prethodni_pdv_tran.ukupno_pdv");

            // The empty ArrayList passes no bind values, because the header id is already part of
            // the SQL text.
            return QueryUtil.getQuery(
                    conn, // connection to the database
                    sql,
                    new ArrayList(),
                    attribute2dbField,
                    ObrazacPrethodniPdvStavkaGridVO.class, // VO class
                    "Y",
                    "N",
                    new GridParams(action, startIndex, filteredColumns, currentSortedColumns, currentSortedVersusColumns, otherGridParams),
                    false);
        } catch (Exception ex) {
            return new ErrorResponse(ex.getMessage());
        }
    }

    //----------------------------------------
    //UPDATE RECORDA
    @Override
    public Response updateRecords(int[] rowNumbers, ArrayList oldPersistentObjects, ArrayList persistentObjects) throws Exception {

        // Declared outside the try so that finally can close it on every path out of the method.
        PreparedStatement stmt = null;
        try {

            //query za udpate stavki
            stmt = conn.prepareStatement(
                    "update obrazac_prethodni_pdv_tran " +
                    "set osnovica_opsta=?, " +
                    "pdv_opsta=?, " +
                    "osnovica_posebna=?, " +
                    "pdv_posebna=?, " +
                    "ukupno_osnovica=?, " +
                    "ukupno_pdv=? " +
                    "where obrazac_prethodni_pdv_tran_id=?");
            //petlja za modifikovane recorde
            for (int i = 0; i < persistentObjects.size(); i++) {
                ObrazacPrethodniPdvStavkaGridVO vo = (ObrazacPrethodniPdvStavkaGridVO) persistentObjects.get(i);
                // A null amount is written as 0, so a cleared cell stores zero rather than SQL
                // NULL; the same holds for the five amounts that follow.
                stmt.setBigDecimal(1, vo.getOsnovicaOpsta() == null ? new BigDecimal(0) : vo.getOsnovicaOpsta());
                stmt.setBigDecimal(2, vo.getPdvOpsta() == null ? new BigDecimal(0) : vo.getPdvOpsta());
                stmt.setBigDecimal(3, vo.getOsnovicaPosebna() == null ? new BigDecimal(0) : vo.getOsnovicaPosebna());
                stmt.setBigDecimal(4, vo.getPdvPosebna() == null ? new BigDecimal(0) : vo.getPdvPosebna());
                stmt.setBigDecimal(5, vo.getUkupnoOsnovica() == null ? new BigDecimal(0) : vo.getUkupnoOsnovica());
                stmt.setBigDecimal(6, vo.getUkupnoPdv() == null ? new BigDecimal(0) : vo.getUkupnoPdv());
                //WHERE klauzula
                stmt.setInt(7, vo.getObrazacPrethodniPdvTranId());
                // Each changed row is written separately. If one row fails, the rows before it
                // have already run, and the catch block rolls them back.
                stmt.execute();
            }
            // Commit runs only after every row has executed. The response returns the edited VOs
            // as they are, with the list size as the count.
            conn.commit();
            return new VOListResponse(persistentObjects, false, persistentObjects.size());
        } catch (SQLException ex) {
            // Only SQLException is caught here. Any other exception leaves through the throws
            // clause after finally closes the statement, and no rollback runs for it.
            conn.rollback();
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                //zatvaranje statementa u svakom slucaju
                if (stmt != null) {
                    stmt.close();
                }
                // Errors from close are not reported.
            } catch (SQLException ex) {
            }
        }
    }

    //----------------------------------------
    //BEFORE DELETE GRID
    @Override
    public boolean beforeDeleteGrid(GridControl grid) {
        // Stores the selected index before the grid removes any rows; returning true lets the
        // delete go ahead.
        preDeleteN = frame.getGrid().getSelectedRow();
        return true;
    }

    //----------------------------------------
    //DELETE RECORDS
    @Override
    public Response deleteRecords(ArrayList persistentObjects) throws Exception {
        PreparedStatement stmt = null;
        try {
            //query za brisanje
            stmt = conn.prepareStatement("delete from obrazac_prethodni_pdv_tran WHERE obrazac_prethodni_pdv_tran_id = ?");

            //petlja za brisane recorde
            for (int i = 0; i < persistentObjects.size(); i++) {
                ObrazacPrethodniPdvStavkaGridVO vo = (ObrazacPrethodniPdvStavkaGridVO) persistentObjects.get(i);
                // Each VO is deleted by its item id. All deletes share the one commit below, and
                // an SQLException rolls back those already run.
                stmt.setInt(1, vo.getObrazacPrethodniPdvTranId());
                stmt.execute();
            }
            conn.commit();
            // VOResponse(true) reports success without returning any data.
            return new VOResponse(true);
        } catch (SQLException ex) {
            //ako hvata SQL exception salje error
            conn.rollback();
            return new ErrorResponse(ex.getMessage());

        } finally {
            //zatvaranje statementa u svakom slucaju
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
            }
        }
    }

    //----------------------------------------
    //AFTER DELETE GRID
    @Override
    public void afterDeleteGrid() {
        // Row count after the deleted rows have left the model.
        int brojRedova = frame.getGrid().getVOListTableModel().getRowCount();
        // Selects the last remaining row as a default before the cases below may move it. For
        // example, with 5 rows and row 4 deleted, brojRedova is 4 and the selection becomes 3.
        frame.getGrid().setRowSelectionInterval(frame.getGrid().getVOListTableModel().getRowCount() - 1, frame.getGrid().getVOListTableModel().getRowCount() - 1);
        //1. Ako je zadnji zapis izbrisan
        if (brojRedova == 0) {
            frame.getFormStavkePanel().getVOModel().setValueObject(new ObrazacPrethodniPdvStavkaVO());
            frame.getFormStavkePanel().pull();
            return;
        }
        //2. Setuj na prethodni koji je bio selektovan po brisanju
        if (brojRedova == preDeleteN) {
            frame.getGrid().setRowSelectionInterval(preDeleteN - 1, preDeleteN - 1);
            frame.getFormStavkePanel().executeReload();
            return;
        }
        //3. Setuj na sledeci ako se uradi brisnje u sredini niza
        if (brojRedova > preDeleteN) {
            frame.getGrid().setRowSelectionInterval(preDeleteN, preDeleteN);
            frame.getFormStavkePanel().executeReload();
        }
    }

    //----------------------------------------
    //LOAD DATA COMPLETED
    //KADA SE UCITA GRID STAVKI SETUJE SE FORMA STAVKI UKOLIKO GRID JE POPUNJEN I U READONLY MODU SA ZADNJIM RECORDOM
    //AKO JE GRID STAVKI PRAZAN I FORMA U READONLY MODU NAPUNI PANEL SA PRAZNIM VO
    @Override
    public void loadDataCompleted(boolean error) {
        ObrazacPrethodniPdvZaglavljeVO vo = (ObrazacPrethodniPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        // Resets the frame's message label to its default text and black colour on every load.
        frame.getLabelPoruka().setText("Poruka");
        frame.getLabelPoruka().setForeground(Color.black);
        // When rows exist, the form is forced to READONLY and the last row is selected and
        // reloaded. Because of the ORDER BY in loadData, that is the item with the highest id.
        if (frame.getGrid().getVOListTableModel().getRowCount() > 0) {
            frame.getFormStavkePanel().setMode(Consts.READONLY);
            frame.getGrid().setRowSelectionInterval(frame.getGrid().getVOListTableModel().getRowCount() - 1, frame.getGrid().getVOListTableModel().getRowCount() - 1);
            frame.getFormStavkePanel().reload();
        } else {
            // When there are no rows, the form is cleared only in READONLY mode; in any other mode
            // it keeps what it holds.
            if (frame.getFormStavkePanel().getMode() == Consts.READONLY) {
                frame.getFormStavkePanel().getVOModel().setValueObject(new ObrazacPrethodniPdvStavkaVO());
                frame.getFormStavkePanel().pull();
            }
        }
    }

    //----------------------------------------
    //OVERRIDE OPENSWING DEFAULT BEHAVIORA
    //AFTER EDIT GRID (za update)
    //KADA SE ZAVRSI EDITOVANJE I SNIMANJE U GRIDU DA SE PONOVO UCITA GRID
    @Override
    public void afterEditGrid(GridControl grid) {
        // Clears and reloads the grid from the database so that it shows the values as stored,
        // then does the same for the bottom table.
        frame.getGrid().clearData();
        frame.getGrid().reloadData();
        frame.getGrid().getBottomTable().clearData();
        frame.getGrid().getBottomTable().reload();
    }

    //----------------------------------------
    //ROW CHANGE LISTENER
    @Override
    public void rowChanged(int rowNumber) {
        // Row -1 means nothing is selected, so nothing is loaded.
        if (rowNumber == -1) {
            return;
        }
        // The form follows the selection only in READONLY mode, so it is not reloaded while it is
        // in another mode.
        if (frame.getFormStavkePanel().getMode() == Consts.READONLY) {
            frame.getGrid().setRowSelectionInterval(rowNumber, rowNumber);
            frame.getFormStavkePanel().reload();
        }
    }
}
