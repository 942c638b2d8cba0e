/*
 * Lists the rows that the database function kontrola_obrazaca_evpdv returns for the frame's
 * subject, lets the user delete them and keeps a sensible row selected. loadData passes a SQL
 * string and an attribute-to-column map to QueryUtil.getQuery, which fills
 * KontrolaObrazacaEvPdvGridVO objects. A delete goes through three steps: beforeDeleteGrid records
 * the selected row in preDeleteN and asks for confirmation, deleteRecords deletes by id from the
 * table named in the selected row and commits or rolls back, and afterDeleteGrid reads preDeleteN
 * to pick the next selection. The one connection taken at construction serves both loading and
 * deleting.
 */
package org.alrorex.pdv.obrasci;

import java.awt.Color;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import org.alrorex.VOObjekti.obrascipopdv.KontrolaObrazacaEvPdvGridVO;
import org.alrorex.api.Konekcija;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.export.java.ExportOptions;
import org.openswing.swing.export.java.GridExportOptions;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.message.send.java.GridParams;
import org.openswing.swing.server.QueryUtil;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.java.GridDataLocator;

public final class KontrolaEVPdvGridController extends GridController implements GridDataLocator {

    private RestauracijaObrazacaEVPDV frame = null;
    /**
     * Fetched once when the controller is built and kept for its lifetime; deleteRecords commits
     * and rolls back on this same connection.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Row index that was selected when the delete was confirmed; afterDeleteGrid compares the
     * remaining row count with it, so beforeDeleteGrid must have run first.
     */
    private int preDeleteN = 0;

    public KontrolaEVPdvGridController(RestauracijaObrazacaEVPDV frame) {
        this.frame = frame;
    }

    @Override
    public void doubleClick(int rowNumber, ValueObject persistentObject) {
        // Selects just the double-clicked row; nothing else happens on double-click.
        frame.getGrid().setRowSelectionInterval(rowNumber, rowNumber);
    }

    @Override
    public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns,
            Class valueObjectType, Map otherGridParams) {
        try {
            String sql = null;

            // The subject id is concatenated into the function call, and each listed column is
            // paired with a VO attribute in the map below.
            sql = "SELECT o_obrazac_evpdv_id,o_id_dokumenta,o_naziv_obrasca,o_datum_knjizenja,o_vrstadokumenta_id,o_opis,o_brojracuna,"
                    + "o_datumracuna,o_osnovica_visa,o_pdv_visa,o_osnovica_niza,o_pdv_niza FROM kontrola_obrazaca_evpdv(" + frame.getIdSubjekta() + ")";

            Map attribute2dbField = new HashMap();
            attribute2dbField.put("obrazacEvpdvId", "o_obrazac_evpdv_id");
            attribute2dbField.put("idDokumenta", "o_id_dokumenta");
            attribute2dbField.put("nazivObrasca", "o_naziv_obrasca");
            attribute2dbField.put("datumKnjizenja", "o_datum_knjizenja");
            attribute2dbField.put("vrstadokumentaId", "o_vrstadokumenta_id");
            attribute2dbField.put("opis", "o_opis");
            attribute2dbField.put("brojRacuna", "o_brojracuna");
            attribute2dbField.put("datumRacuna", "o_datumracuna");
            attribute2dbField.put("osnovicaVisa", "o_osnovica_visa");
            attribute2dbField.put("pdvVisa", "o_pdv_visa");
            attribute2dbField.put("osnovicaNiza", "o_osnovica_niza");
            attribute2dbField.put("pdvNiza", "o_pdv_niza");

            // The empty list means there are no bind values, and "Y" and "N" are the database
            // values read as boolean true and false; filtering, sorting and paging requested by
            // the grid travel in GridParams.
            return QueryUtil.getQuery(
                    conn,
                    sql,
                    new ArrayList(),
                    attribute2dbField,
                    KontrolaObrazacaEvPdvGridVO.class,
                    "Y",
                    "N",
                    new GridParams(
                    action,
                    startIndex,
                    filteredColumns,
                    currentSortedColumns,
                    currentSortedVersusColumns,
                    otherGridParams), false);
        } catch (Exception ex) {
            // Any failure while building or running the query is returned as an ErrorResponse
            // carrying the exception message instead of being thrown.
            return new ErrorResponse(ex.getMessage());
        }
    }

    @Override
    public boolean beforeDeleteGrid(GridControl grid) {

        // Saved before the dialog so afterDeleteGrid still knows where the deleted row was; the VO
        // shown in the dialog comes from this same row.
        preDeleteN = frame.getGrid().getSelectedRow();
        KontrolaObrazacaEvPdvGridVO gridVO = (KontrolaObrazacaEvPdvGridVO) grid.getVOListTableModel().getObjectForRow(preDeleteN);

        boolean tacno = false;

        // Two custom buttons replace yes/no/cancel, and the initial value options[1] makes "NE"
        // the default button.
        Object[] options = {"DA", "NE"};

        int response = JOptionPane.showOptionDialog(null,
                "Brisanje stavke Obrasca EVPDV\nObrazac: " + gridVO.getNazivObrasca() + "\nId Obrasca: " + gridVO.getObrazacEvpdvId() + "\nId Dokumenta: " + gridVO.getIdDokumenta() + "\n",
                "Brisanje stavke EVPDV obrasca", JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[1]);

        // showOptionDialog returns the index of the chosen button, or -1 if the dialog is closed;
        // only index 0 ("DA") lets the deletion proceed, and every other result cancels it.
        switch (response) {
            case 0:
                tacno = true;
                break;
            case 1:
                tacno = false;
                break;
            default:
                tacno = false;
                break;
        }

        return tacno;
    }

    @Override
    public void afterDeleteGrid() {
        int brojRedova = frame.getGrid().getVOListTableModel().getRowCount();
        // The last row is selected first as a fallback, and it stays selected when fewer rows than
        // preDeleteN remain.
        frame.getGrid().setRowSelectionInterval(
                frame.getGrid().getVOListTableModel().getRowCount() - 1,
                frame.getGrid().getVOListTableModel().getRowCount() - 1);
        // Example with the fifth row (index 4) deleted: if 4 rows remain, the deleted row was the
        // last one, so index 3 is selected; if 6 remain, index 4 now holds the row that followed
        // the deleted one and is selected.
        if (brojRedova == preDeleteN) {
            frame.getGrid().setRowSelectionInterval(preDeleteN - 1, preDeleteN - 1);
        } else if (brojRedova > preDeleteN) {
            frame.getGrid().setRowSelectionInterval(preDeleteN, preDeleteN);
        }
    }

    @Override
    public Response deleteRecords(ArrayList persistentObjects) throws Exception {

        // The table name comes from the row selected in the grid, not from each object in
        // persistentObjects, so every id in the list is deleted from that one table.
        KontrolaObrazacaEvPdvGridVO voDel = (KontrolaObrazacaEvPdvGridVO) frame.getGrid().getVOListTableModel().getObjectForRow(frame.getGrid().getSelectedRow());
        PreparedStatement stmt = null;
        try {

            // The table name is concatenated because JDBC placeholders bind values only, not
            // identifiers; the id is the one bound parameter and is reset for each object.
            stmt = conn.prepareStatement("delete from " + voDel.getNazivObrasca() + " WHERE obrazac_evpdv_id = ?");
            KontrolaObrazacaEvPdvGridVO vo = null;
            for (int i = 0; i < persistentObjects.size(); i++) {
                vo = (KontrolaObrazacaEvPdvGridVO) persistentObjects.get(i);
                stmt.setInt(1, vo.getObrazacEvpdvId());

                System.out.println(stmt);

                stmt.execute();
            }
            // One commit after the loop makes the deletes succeed or fail together; on
            // SQLException the rollback below undoes any deletes already run in this call, while
            // other exception types propagate to the caller.
            conn.commit();
            return new VOResponse(true);
        } catch (SQLException ex) {
            conn.rollback();
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                // Closing failures are ignored, so they do not replace the response already
                // chosen.
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
            }
        }
    }

    @Override
    public void loadDataCompleted(boolean error) {
        // After every load, whether successful or not, the first row is selected when there is
        // one; otherwise the selection is set to -1, -1.
        if (frame.getGrid().getVOListTableModel().getRowCount() > 0) {
            //set first record
            frame.getGrid().setRowSelectionInterval(0, 0);
        } else {
            frame.getGrid().setRowSelectionInterval(-1, -1);
        }

        int row = frame.getGrid().getSelectedRow();

    }

    /**
     * Metoda za dohvatanje specifičnih boja ćelija.
     */
    @Override
    public Color getBackgroundColor(int row, String attributedName, Object value) {

        // Only "iznosNaknade" cells are checked: a negative BigDecimal (compareTo returns -1) gets
        // light red, so -0.01 is colored and 0 is not; a null value would make compareTo throw
        // NullPointerException.
        if (attributedName.equals("iznosNaknade")) {
            BigDecimal vrednost = (BigDecimal) value;
            if (vrednost.compareTo(BigDecimal.ZERO) == -1) {
                return new Color(255, 100, 100);
            }
        }
        return super.getBackgroundColor(row, attributedName, value);
    }

    @Override
    public void exportGrid(ExportOptions exportOptions) {
        // The first component's export options are cast to GridExportOptions, and the title puts
        // the subject name on a second line under "Kontrola EVPDV".
        GridExportOptions gridOpts = (GridExportOptions) exportOptions.getComponentsExportOptions().get(0);
        String naslov = "Kontrola EVPDV \n" + frame.getNazivSubjekta();
        gridOpts.setTitle(naslov);
    }
}
