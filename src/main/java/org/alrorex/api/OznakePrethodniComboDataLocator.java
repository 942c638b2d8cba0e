/*
 * Supplies an OpenSwing combo with every row of oznaka_prethodnipdv, with no filter and no
 * parameters, through QueryUtil on the shared Konekcija connection.
 */
package org.alrorex.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.openswing.swing.items.client.ItemsDataLocator;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.server.QueryUtil;

/** Items of the input-VAT code combo (OznakaPrethodniPdvLookupVO): every code with its name. */
public class OznakePrethodniComboDataLocator extends ItemsDataLocator {

    @Override
    public Response loadData(Class valueObjectType) {
        // Maps the attributes oznakaPrethodniPdvId and kratakNazivPrethedni to the two selected
        // columns. QueryUtil fills value objects of valueObjectType by these names.
        Map attribute2dbField = new HashMap();
        attribute2dbField.put("oznakaPrethodniPdvId", "oznaka_prethodnipdv.oznaka_prethodnipdv_id");
        attribute2dbField.put("kratakNazivPrethedni", "oznaka_prethodnipdv.naziv");
        String upit = "SELECT oznaka_prethodnipdv.oznaka_prethodnipdv_id,oznaka_prethodnipdv.naziv FROM oznaka_prethodnipdv "
                + "ORDER BY oznaka_prethodnipdv.oznaka_prethodnipdv_id";
        return QueryUtil.getQuery(Konekcija.uzmiKonekciju(), upit, new ArrayList(), attribute2dbField, valueObjectType, "Y", "N", null, false);
    }
}
