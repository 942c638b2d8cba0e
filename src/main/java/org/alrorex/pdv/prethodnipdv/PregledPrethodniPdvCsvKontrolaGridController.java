/*
 * Loads the transaction amounts of one input VAT document into a grid and decorates the frame
 * around it. The document id comes from the value object in the frame's form panel. OpenSwing's
 * QueryUtil runs the query and turns each row into a PregledPrethodniPdvCsvKontrolaGridVO,
 * applying the grid's filters and sorts. After each load, the third tab of the frame gets an icon
 * when the control grid has rows. Negative amounts are painted red, and exports get a two-line
 * title. One connection is taken when the controller is built and is used for every load.
 */
package org.alrorex.pdv.prethodnipdv;

import java.awt.Color;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.alrorex.VOObjekti.partneri.PregledPrethodniPdvCsvKontrolaGridVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.openswing.swing.export.java.ExportOptions;
import org.openswing.swing.export.java.GridExportOptions;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.message.send.java.GridParams;
import org.openswing.swing.server.QueryUtil;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.java.GridDataLocator;

public final class PregledPrethodniPdvCsvKontrolaGridController extends GridController implements GridDataLocator {
    /**
     * Gives access to the form panel holding the header value object, to both grids and to the
     * tabbed pane.
     */
    private ObrazacPrethodniPdvFrame frame = null;
    /**
     * Taken once per controller instance, so every later loadData call reuses this same
     * connection.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    private int preDeleteN = 0;
    
    public PregledPrethodniPdvCsvKontrolaGridController(ObrazacPrethodniPdvFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public void doubleClick(int rowNumber, ValueObject persistentObject) {
        // A double click does nothing but select the same row index in the analytics grid.
        frame.getGridAnalitika().setRowSelectionInterval(rowNumber, rowNumber);
    }

    @Override
    public void rowChanged(int rowNumber) {
    }

    @Override
    public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Class valueObjectType, Map otherGridParams) {
        try { 
            // The form must already hold a header value object, because its document id is the
            // only filter on the rows.
            ObrazacPrethodniPdvZaglavljeVO vo = (ObrazacPrethodniPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
            // Returns the transaction rows of one document, ordered by oznaka id; each amount
            // column has a parallel "_sef" column.
            String sql = "SELECT "+
                            "obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id,obrazac_prethodni_pdv_tran.osnovica_opsta,"+
                            "obrazac_prethodni_pdv_tran.pdv_opsta,obrazac_prethodni_pdv_tran.osnovica_posebna,"+
                            "obrazac_prethodni_pdv_tran.pdv_posebna," +
                            "obrazac_prethodni_pdv_tran.osnovica_opsta_sef,obrazac_prethodni_pdv_tran.pdv_opsta_sef,"+
                            "obrazac_prethodni_pdv_tran.osnovica_posebna_sef,obrazac_prethodni_pdv_tran.pdv_posebna_sef "+ 
                         "FROM obrazac_prethodni_pdv_tran WHERE "+
                            "obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = ? ORDER BY obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id";
            ArrayList values = new ArrayList();
            // Binds the single ? placeholder to the header's document id.
            values.add(vo.getObrazacPrethodniPdvDokId());
            // Maps grid attribute names to qualified columns, so QueryUtil can turn grid filters
            // and sorts into SQL on these columns and fill the value object fields.
            java.util.Map attribute2dbField = new HashMap();
                    
            attribute2dbField.put("oznakaPrethodniPdvId", "obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id");
            attribute2dbField.put("osnovicaOpsta", "obrazac_prethodni_pdv_tran.osnovica_opsta");
            attribute2dbField.put("pdvOpsta", "obrazac_prethodni_pdv_tran.pdv_opsta");
            attribute2dbField.put("osnovicaPosebna", "obrazac_prethodni_pdv_tran.osnovica_posebna");
            attribute2dbField.put("pdvPosebna", "obrazac_prethodni_pdv_tran.pdv_posebna");
            
            attribute2dbField.put("osnovicaOpstaSef", "obrazac_prethodni_pdv_tran.osnovica_opsta_sef");
            attribute2dbField.put("pdvOpstaSef", "obrazac_prethodni_pdv_tran.pdv_opsta_sef");
            attribute2dbField.put("osnovicaPosebnaSef", "obrazac_prethodni_pdv_tran.osnovica_posebna_sef");
            attribute2dbField.put("pdvPosebnaSef", "obrazac_prethodni_pdv_tran.pdv_posebna_sef");
                    
            // "Y" and "N" are passed as the database values for boolean true and false. GridParams
            // carries the grid's paging, filter and sort state for this call.
            return QueryUtil.getQuery(
                    conn,
                    sql,
                    values,
                    attribute2dbField,
                    PregledPrethodniPdvCsvKontrolaGridVO.class,
                    "Y",
                    "N",
                    new GridParams(
                    action,
                    startIndex,
                    filteredColumns,
                    currentSortedColumns,
                    currentSortedVersusColumns,
                    otherGridParams
                    ),false);
                    
        } catch (Exception ex) {
            // Any failure, from the cast or from the query, becomes an ErrorResponse carrying the
            // exception message, so the grid shows the error instead of the call throwing.
            return new ErrorResponse(ex.getMessage());
        }
    }

    @Override
    public void loadDataCompleted(boolean error) {
        // Marks the control tab with an icon when the grid has rows
        ImageIcon icon = new ImageIcon(getClass().getResource("/org/alrorex/api/images/find.gif"));
        // Uses the control grid's row count, not this load's result. With 0 rows the icon on tab
        // index 2 is cleared; with 1 or more it is set.
        if (frame.getGridKontrola().getVOListTableModel().getRowCount() > 0) {
            frame.getJTabbedPane().setIconAt(2, icon);
        } else {
            frame.getJTabbedPane().setIconAt(2, null);
        }
    }
    
    @Override
    public java.awt.Color getBackgroundColor(int row, java.lang.String attributedName,
        java.lang.Object value) {
        java.math.BigDecimal vrednost;
        // Only cells of the attributes vrednost and uplata are checked, and their value is cast to
        // BigDecimal.
        if (attributedName.equals("vrednost") || attributedName.equals("uplata")) {
            vrednost = (java.math.BigDecimal)value;
            // A compareTo result of -1 means the value is below zero. For example, -5.00 gets the
            // red (255,100,100) background, while 0 and positive values keep the default colour.
            if(vrednost.compareTo(BigDecimal.ZERO)==-1)
                return new Color(255,100,100);
        }
        return super.getBackgroundColor(row, attributedName, value);
    }
    
    @Override
    public void exportGrid(ExportOptions exportOptions) {
        // Takes the first component's export options as the grid's options, so the title is set on
        // that component only.
        GridExportOptions gridOpts = (GridExportOptions) exportOptions.getComponentsExportOptions().get(0);
        ObrazacPrethodniPdvZaglavljeVO vo = (ObrazacPrethodniPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        // The title is the fixed text on one line and the header's kratak naziv on the next.
        String naslov = "Pregled zbirnih evidencija"+"\n"+
                vo.getKratakNaziv();
        gridOpts.setTitle(naslov); 
    }
}
