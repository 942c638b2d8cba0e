/*
 * Builds the correction form for one evpdv11 record. The constructor gives KorekcijaPanel the two
 * ids, creates the detail controller and then calls jBint with the value-object class name, a help
 * text and that controller. iznosi lays out the three amount fields, and traziPartnera hands
 * partner lookup to the same controller. The controller is created before jBint, so jBint receives
 * a live instance rather than null.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv11;

import org.alrorex.pdv.korekcijaevpdv.KorekcijaPanel;
import org.openswing.swing.client.NumericControl;

/**
 * The correction panel (KorekcijaPanel) of one obrazac_evpdv11 row, opened in the K-Korekcija tab of
 * obrasci/ObrazacEVPdv11, bound to ObrazacEvPdv11NalogVO.
 */
public class ObrazacEvPdvPanel extends KorekcijaPanel {

    /**
     * Field initializers run only after super(...) returns, so this field is null for the whole of
     * KorekcijaPanel's constructor and is set just after it.
     */
    ObrazacEvPdvDetaljController detaljController = null;

    public ObrazacEvPdvPanel(Integer id, Integer idSubjekt) {
        super(id, idSubjekt);
        detaljController = new ObrazacEvPdvDetaljController(this);
        jBint("org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv11NalogVO", "Obja\u0161njenje Vrednosnih kolona kod knji\u017eenja naloga\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol04 - Osnov za smanjenje odnosno pove\u0107anje naknade i obra\u010dunatog PDV\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol05 - Promet dobara i usluga van republike\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol06 - Prenos celokupne odnosno dela imovine u skladu sa \u010dlanom 6, stav 1. ta\u010dka 1) Zakona\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol07 - Promet dobara i usluga iz \u010dlana 6. Zakona osim iz kolone 6\n"
                + "- - - - - - - - - - - - - \n", detaljController);
    }

    @Override
    protected void iznosi() {
        // Each call passes the property name, a short label, a longer description and two numbers.
        // Here the first number steps 0, 2, 4 and all three fields share 9.
        iznos("kol05", "(11.1)Kolona 05", "Promet dobara i usluga van Republike", 0, 9);
        iznos("kol06", "(11.2)Kolona 06", "Prenos celokupne odnosno dela imovine", 2, 9);
        NumericControl kol07 = iznos("kol07", "(11.3)Kolona 07", "Promet dobara i usluga iz člana 6. Zakona osim iz kolone 6", 4, 9);
        // Enter in the last amount saves the record.
        naEnter(kol07, null, true);
    }

    @Override
    protected void traziPartnera() {
        // Depends on detaljController, which the constructor assigns after the super call.
        detaljController.traziSifruPartnera("");
    }
}
