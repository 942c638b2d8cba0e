/*
 * Supplies the rows of an OpenSwing combo. loadData reads objects joined to profitni_centri,
 * filtered by the subject id set through setSubjekt, over the shared connection from Konekcija.
 * setSubjekt must be called with a non-null id before the combo loads, or the list stays empty.
 */
package org.alrorex.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.openswing.swing.items.client.ItemsDataLocator;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.server.QueryUtil;

/** Items of an object combo (ObjektiLookupVO): the objects of the subject's profit centres. */
public class ObjektComboDataLocator extends ItemsDataLocator {

    private Integer subjekt;

    /** The subject whose objects are listed; none while it is null. */
    public void setSubjekt(Integer subjekt) {
        this.subjekt = subjekt;
    }

    @Override
    public Response loadData(Class valueObjectType) {
        // With no subject yet, this returns an empty list with no more rows and length 0, without
        // touching the database.
        if (subjekt == null) {
            return new VOListResponse(new ArrayList(), false, 0);
        }
        Map attribute2dbField = new HashMap();
        attribute2dbField.put("objektiId", "objekti.objekti_id");
        attribute2dbField.put("objektiSifra", "objekti.objekti_sifra");
        attribute2dbField.put("objektiNaziv", "objekti.naziv");
        // The ? takes subjekt from vrednosti, and the rows come back ordered by objekti_sifra.
        String upit = "SELECT objekti.objekti_id,objekti.objekti_sifra,objekti.naziv FROM objekti, profitni_centri "
                + "WHERE objekti.profitni_centri_id = profitni_centri.profitni_centri_id AND profitni_centri.subjekti_id = ? "
                + "ORDER BY objekti.objekti_sifra";
        ArrayList vrednosti = new ArrayList();
        vrednosti.add(subjekt);
        return QueryUtil.getQuery(Konekcija.uzmiKonekciju(), upit, vrednosti, attribute2dbField, valueObjectType, "Y", "N", null, false);
    }
}
