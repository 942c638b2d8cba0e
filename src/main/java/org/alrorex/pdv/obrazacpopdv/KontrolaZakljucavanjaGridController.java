/*
 * Fills a grid from the database function kontrola_zakljucanih. The function is called with the
 * subject id, report id and second date taken from the PrijavaPdvZaglavljeVO held by the frame's
 * document form, so that form must hold such a VO before the grid loads. QueryUtil.getQuery maps
 * the returned columns to KontrolaZakljucavanjaGridVO attributes, and the connection is committed
 * after every query, whether it succeeded or not. Double-click, row change and load completion do
 * nothing.
 */
package org.alrorex.pdv.obrazacpopdv;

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

/**
 * Kontroler za prikaz Gridiranog panela koji sadrži informacije o zaključanosti
 * dokumenata u pojedinom obrascu PDV-a.
 */
public final class KontrolaZakljucavanjaGridController extends GridController implements GridDataLocator {

    private ObrazacPoPdvFrame frame = null;

    public KontrolaZakljucavanjaGridController(ObrazacPoPdvFrame frame) {
        this.frame = frame;
    }

    @Override
    public void doubleClick(int rowNumber, ValueObject persistentObject) {
    }

    @Override
    public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns,
            Class valueObjectType, Map otherGridParams) {

        try {

            // A VO of another type throws ClassCastException here, and the catch below turns it
            // into an ErrorResponse.
            PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
            // The ids are inserted unquoted and the date between single quotes, each as its string
            // form.
            String sql = "SELECT o_vrstadokumenta_id,o_naziv,o_broj,o_datum,o_objekti_sifra,o_naknada,o_pdv,o_iz_knjige FROM kontrola_zakljucanih("
                    + vo.getSubjektiId() + "," + vo.getPrijavaId() + ",'" + vo.getDrugiDatum() + "')";

            Map attribute2dbField = new HashMap();
            attribute2dbField.put("vrstadokumentaId", "o_vrstadokumenta_id");
            attribute2dbField.put("naziv", "o_naziv");
            attribute2dbField.put("broj", "o_broj");
            attribute2dbField.put("datum", "o_datum");
            attribute2dbField.put("objektiSifra", "o_objekti_sifra");
            attribute2dbField.put("naknada", "o_naknada");
            attribute2dbField.put("pdv", "o_pdv");
            attribute2dbField.put("izKnjige", "o_iz_knjige");

            // The connection is fetched from Konekcija on each load rather than kept in a field,
            // and no bind values are passed.
            return QueryUtil.getQuery(
                    Konekcija.uzmiKonekciju(),
                    sql,
                    new ArrayList(),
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
                    otherGridParams), false);
        } catch (Exception ex) {
            return new ErrorResponse(ex.getMessage());

        } finally {
            try {
                // Runs after the return value has been computed, on success and on error alike; a
                // failed commit is only printed and does not change the response.
                Konekcija.uzmiKonekciju().commit();
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Metoda za bojenje ćelija prema vrednosti ćelije: ćeliju kolone "kasni"
     * boji crvenom bojom kada je vrednost pozitivna.
     */
    @Override
    public Color getBackgroundColor(int row, String attributedName, Object value) {

        if (attributedName.equals("kasni")) {
            // Unboxing a null value here would throw NullPointerException; a value of 3 is colored
            // red, while 0 and -2 are not.
            int vrednost = (Integer) value;
            if (vrednost > 0) {
                return new Color(255, 100, 100);
            }
        }
        return super.getBackgroundColor(row, attributedName, value);
    }

    @Override
    public void loadDataCompleted(boolean error) {
    }

    @Override
    public void rowChanged(int rowNumber) {
    }
}
