/*
 * Supplies an OpenSwing combo with subjects. loadData lists every subject unless korisnik is set
 * and brojReferentSubjekt finds links for it; in that case only the linked subjects are listed.
 * Both queries run on the shared Konekcija connection.
 */
package org.alrorex.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.openswing.swing.items.client.ItemsDataLocator;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.server.QueryUtil;

/** Items of a subject combo (SubjektiLookupVO): every subject. */
public class SubjektComboDataLocator extends ItemsDataLocator {

    /** The referent whose subjects are listed; null, or a referent without links, sees every subject. */
    protected String korisnik;

    @Override
    public Response loadData(Class valueObjectType) {
        Map attribute2dbField = new HashMap();
        attribute2dbField.put("subjektiId", "subjekti.subjekti_id");
        attribute2dbField.put("subjektiSifra", "subjekti.subjekti_sifra");
        attribute2dbField.put("kratakNaziv", "subjekti.kratak_naziv");
        attribute2dbField.put("mesto", "subjekti.mesto");
        ArrayList vrednosti = new ArrayList();
        String upit = "SELECT subjekti.subjekti_id,subjekti.subjekti_sifra,subjekti.kratak_naziv,subjekti.mesto FROM subjekti ";
        // When korisnik is set, each load runs two queries, and the count decides the filter. A
        // count of 0 keeps the full list, so a referent without links sees all subjects.
        if (korisnik != null && OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(korisnik) != 0) {
            upit += ", referenti_subjekti, referenti WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id "
                    + "AND referenti.referenti_id = referenti_subjekti.referenti_id AND referenti.naziv = ? ";
            vrednosti.add(korisnik);
        }
        // The ORDER BY is appended last so that it follows the optional WHERE clause.
        return QueryUtil.getQuery(Konekcija.uzmiKonekciju(), upit + "ORDER BY subjekti.subjekti_sifra", vrednosti,
                attribute2dbField, valueObjectType, "Y", "N", null, false);
    }
}
