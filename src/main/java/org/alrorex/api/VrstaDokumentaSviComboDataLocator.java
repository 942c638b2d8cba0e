/*
 * Supplies an OpenSwing combo with every row of vrstadokumenta, mapped to vrstaDokumentaId and
 * nazivDokumenta and ordered by id, over the shared Konekcija connection.
 */
package org.alrorex.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.openswing.swing.items.client.ItemsDataLocator;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.server.QueryUtil;

/** Items of a document-type combo (VrstaDokumentaLookupVO): every document type. */
public class VrstaDokumentaSviComboDataLocator extends ItemsDataLocator {

    @Override
    public Response loadData(Class valueObjectType) {
        Map attribute2dbField = new HashMap();
        attribute2dbField.put("vrstaDokumentaId", "vrstadokumenta.vrstadokumenta_id");
        attribute2dbField.put("nazivDokumenta", "vrstadokumenta.naziv");
        String upit = "SELECT vrstadokumenta.vrstadokumenta_id,vrstadokumenta.naziv FROM vrstadokumenta ORDER BY vrstadokumenta.vrstadokumenta_id";
        // The query has no parameters, so the empty list leaves nothing to bind. Each call of
        // loadData runs the query again.
        return QueryUtil.getQuery(Konekcija.uzmiKonekciju(), upit, new ArrayList(), attribute2dbField, valueObjectType, "Y", "N", null, false);
    }
}
