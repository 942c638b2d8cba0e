/*
 * Fills a grid on ObrazacPrethodniPdvFrame by calling the database function kontrola_zakljucanih
 * with getSubjektiId, getPrijavaId and getDrugiDatum from the header value object held by the
 * frame's document form. Result rows become KontrolaZakljucavanjaGridVO objects through
 * OpenSwing's QueryUtil, and the connection is committed after every load. Clicks, row changes and
 * load completion do nothing, and rows with a positive "kasni" value are painted light red.
 */
package org.alrorex.pdv.prethodnipdv;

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
 * grid kontroller za kontrolu zakljucavanja
 *
 */
public final class KontrolaZakljucavanjaGridController extends GridController implements GridDataLocator {

    /**
     * Owning frame, whose document form panel must hold a PrijavaPdvZaglavljeVO whenever the grid
     * loads.
     */
    private ObrazacPrethodniPdvFrame frame = null;

    public KontrolaZakljucavanjaGridController(ObrazacPrethodniPdvFrame frame) {
        this.frame = frame;
    }

    @Override
    public void doubleClick(int rowNumber, ValueObject persistentObject) {
        //nothing
    }

    @Override
    public Response loadData(int action,
            int startIndex,
            Map filteredColumns,
            ArrayList currentSortedColumns,
            ArrayList currentSortedVersusColumns,
            Class valueObjectType,
            Map otherGridParams) {
        try {
            PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
            // The three header values are concatenated into the call text, with the date inside
            // single quotes so the function receives it as a string literal.
            String sql = "SELECT o_vrstadokumenta_id,o_naziv,o_broj,o_datum,o_objekti_sifra,o_naknada,o_pdv,o_iz_knjige"
                    + " FROM kontrola_zakljucanih(" + vo.getSubjektiId() + "," + vo.getPrijavaId() + ",'" + vo.getDrugiDatum() + "')";
            // Maps each KontrolaZakljucavanjaGridVO attribute to a function output column, so that
            // QueryUtil can fill the objects from result rows.
            Map attribute2dbField = new HashMap();
            attribute2dbField.put("vrstadokumentaId", "o_vrstadokumenta_id");
            attribute2dbField.put("naziv", "o_naziv");
            attribute2dbField.put("broj", "o_broj");
            attribute2dbField.put("datum", "o_datum");
            attribute2dbField.put("objektiSifra", "o_objekti_sifra");
            attribute2dbField.put("naknada", "o_naknada");
            attribute2dbField.put("pdv", "o_pdv");
            attribute2dbField.put("izKnjige", "o_iz_knjige");
            // The grid's action, start index, filter and sort state travel in GridParams, and "Y"
            // and "N" are given as the stored true and false values.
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
                    otherGridParams),
                    false);
        } catch (Exception ex) {
            // Any failure, including a ClassCastException when the header is of another type,
            // reaches the grid as an error message.
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                // The commit runs after both success and failure, and a failing commit is only
                // logged, so the response returned above is unchanged.
                Konekcija.uzmiKonekciju().commit();
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    @Override
    public void loadDataCompleted(boolean error) {
        //nothing
    }

    @Override
    public void rowChanged(int rowNumber) {
        //nothing
    }

    /**
     * overriding background color
     */
    @Override
    public Color getBackgroundColor(final int row, final String attributedName, final Object value) {
        // For "kasni", a value of 3 returns light red (255, 100, 100), while 0 or a negative value
        // falls through to the default, as does every other attribute.
        if (attributedName.equals("kasni")) {
            int vrednost = (Integer) value;
            if (vrednost > 0) {
                return new Color(255, 100, 100);
            }
        }
        return super.getBackgroundColor(row, attributedName, value);
    }
}
