/*
 * Fills a grid on the VAT return frame by calling the database function kontrola_zakljucanih with
 * the subject id, the return id and the second date taken from the form's header value object. The
 * function's o_ output columns are mapped onto KontrolaZakljucavanjaGridVO fields by QueryUtil.
 * After every load, whether it succeeds or fails, the connection returned by Konekcija is
 * committed. Cells of the kasni attribute with a value above zero are painted red.
 */
package org.alrorex.pdv.prijava;

import java.awt.Color;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.alrorex.VOObjekti.prijavapdv.KontrolaZakljucavanjaGridVO;
import org.alrorex.VOObjekti.prijavapdv.PrijavaPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.openide.util.Exceptions;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.message.send.java.GridParams;
import org.openswing.swing.server.QueryUtil;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.java.GridDataLocator;

public final class KontrolaZakljucavanjaGridController extends GridController implements GridDataLocator {
    /**
     * Used to read the header value object from the form panel.
     */
    private PrijavaPdvFrame frame=null;

    public KontrolaZakljucavanjaGridController(PrijavaPdvFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public void doubleClick(int rowNumber, ValueObject persistentObject) {
    }

    @Override
    public void rowChanged(int rowNumber) {
    }

    @Override
    public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Class valueObjectType, Map otherGridParams) {
        try {
            PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
            // Selects from a function with three positional parameters, so the order of the values
            // added below must match its signature.
            String sql = "SELECT o_vrstadokumenta_id,o_naziv,o_broj,o_datum,o_objekti_sifra,o_naknada,o_pdv,o_iz_knjige FROM kontrola_zakljucanih(?,?,?)";
            ArrayList values = new ArrayList();
            // Bound in order: subject id, return id, second date.
            values.add(vo.getSubjektiId());
            values.add(vo.getPrijavaId());
            values.add(vo.getDrugiDatum());
            // Maps grid attributes to the function's output columns, so grid filters and sorts
            // apply to those columns.
            java.util.Map attribute2dbField = new HashMap();
            attribute2dbField.put("vrstadokumentaId","o_vrstadokumenta_id");
            attribute2dbField.put("naziv","o_naziv");
            attribute2dbField.put("broj","o_broj");
            attribute2dbField.put("datum","o_datum");
            attribute2dbField.put("objektiSifra","o_objekti_sifra");
            attribute2dbField.put("naknada","o_naknada");
            attribute2dbField.put("pdv","o_pdv");
            attribute2dbField.put("izKnjige","o_iz_knjige");
            
        // Fetches the connection from Konekcija on each call instead of keeping it in a field.
        return QueryUtil.getQuery(
                Konekcija.uzmiKonekciju(),
                sql,
                values,
                attribute2dbField,
                KontrolaZakljucavanjaGridVO.class,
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
            // The exception message is returned as an ErrorResponse instead of propagating.
            return new ErrorResponse(ex.getMessage());
        } finally {
            // Ends the transaction opened by the query
            try {
                // The finally block runs after either return, so the commit happens on success and
                // on error. If the commit itself fails, the failure is only printed, and the
                // Response already chosen is still returned.
                Konekcija.uzmiKonekciju().commit();
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    @Override
    public void loadDataCompleted(boolean error) {
    }
    
    @Override
    public java.awt.Color getBackgroundColor(int row, java.lang.String attributedName, java.lang.Object value) {
        int vrednost;
        // Only kasni cells are checked, and their value is cast to Integer. For example, 3 gets
        // the red (255,100,100) background, while 0 or a negative value keeps the default.
        if (attributedName.equals("kasni")) {
            vrednost = (Integer)value;
            if(vrednost>0)
                return new Color(255,100,100);
        }
        return super.getBackgroundColor(row, attributedName, value);
    }
}
