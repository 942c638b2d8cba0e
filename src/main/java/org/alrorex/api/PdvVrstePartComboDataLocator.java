/*
 * Supplies an OpenSwing combo with every row of pdv_vrsta_partnera, mapped to the attributes vrsta
 * and opis and read over the shared Konekcija connection.
 */
package org.alrorex.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.openswing.swing.items.client.ItemsDataLocator;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.server.QueryUtil;

/** Items of a combo of the partners' VAT kinds (attributes vrsta and opis): every row of pdv_vrsta_partnera. */
public class PdvVrstePartComboDataLocator extends ItemsDataLocator {

    @Override
    public Response loadData(Class valueObjectType) {
        Map attribute2dbField = new HashMap();
        attribute2dbField.put("vrsta", "pdv_vrsta_partnera.vrsta");
        attribute2dbField.put("opis", "pdv_vrsta_partnera.opis");
        // Sorts first by ulaz_izlaz, a column that is not selected, then by vrsta. The rows are
        // therefore grouped by ulaz_izlaz before their own order.
        String upit = "SELECT pdv_vrsta_partnera.vrsta,pdv_vrsta_partnera.opis FROM pdv_vrsta_partnera "
                + "ORDER BY pdv_vrsta_partnera.ulaz_izlaz,pdv_vrsta_partnera.vrsta";
        return QueryUtil.getQuery(Konekcija.uzmiKonekciju(), upit, new ArrayList(), attribute2dbField, valueObjectType, "Y", "N", null, false);
    }
}
