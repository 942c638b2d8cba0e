/*
 * Builds the correction form for one evpdv042 record, where every column is split into a
 * higher-rate (Viša) and a lower-rate (Niža) amount. The constructor creates the detail controller
 * before jBint so that jBint gets a non-null instance, together with the value-object class name
 * and help text. iznosi adds eight amount fields, and partner lookup goes through the same
 * controller.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv42;

import org.alrorex.pdv.korekcijaevpdv.KorekcijaPanel;
import org.openswing.swing.client.NumericControl;

/**
 * The correction panel (KorekcijaPanel) of one obrazac_evpdv042 row, opened in the K-Korekcija tab of
 * obrasci/ObrazacEVPdv42, bound to ObrazacEvPdv042NalogVO.
 */
public class ObrazacEvPdvPanel extends KorekcijaPanel {

    /**
     * Assigned only after super(...) returns, so it is still null during KorekcijaPanel's
     * constructor.
     */
    ObrazacEvPdvDetaljController detaljController = null;

    public ObrazacEvPdvPanel(Integer id, Integer idSubjekt) {
        super(id, idSubjekt);
        detaljController = new ObrazacEvPdvDetaljController(this);
        // The help text names each column with a Viša or Niža suffix, matching the Visa/Niza
        // suffixes of the property names used in iznosi.
        jBint("org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv042NalogVO", "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol05Viša - Prodajna cena dobra Viša stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol05Niža - Prodajna cena dobra Niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol06Viša - Nabavna cena dobra Viša stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol06Niža - Nabavna cena dobra Niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol07Viša - Razlika (kolona 5 Viša - kolona 6 Viša)\n"
                + "            Osnovica za PDV Viša stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol07Niža - Razlika (kolona 5 Niža - kolona 6 Niža)\n"
                + "            Osnovica za PDV Niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol08Viša - Obračunati PDV Viša stopa (Kolona 7 Viša X preračunata stopa)\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol08Niža - Obračunati PDV Niža stopa (Kolona 7 Niža X preračunata stopa)\n"
                + "- - - - - - - - - - - - - \n", detaljController);
    }

    @Override
    protected void iznosi() {
        // Columns 05 and 06 take first numbers 0, 2, 4, 6 with 9, and columns 07 and 08 repeat 0,
        // 2, 4, 6 with 10. As a result, each label number from 4.2.1 to 4.2.4 covers one Viša and
        // one Niža field.
        iznos("kol05Visa", "(4.2.1)Kolona 05 Viša", "Prodajna cena dobra viša stopa", 0, 9);
        iznos("kol05Niza", "(4.2.1)Kolona 05 Niža", "Prodajna cena dobra niža stopa", 2, 9);
        iznos("kol06Visa", "(4.2.2)Kolona 06 Viša", "Nabavna cena dobra viša stopa", 4, 9);
        iznos("kol06Niza", "(4.2.2)Kolona 06 Niža", "Nabavna cena dobra niža stopa", 6, 9);
        iznos("kol07Visa", "(4.2.3)Kolona 07 Viša", "Razlika, osnovica za PDV viša stopa", 0, 10);
        iznos("kol07Niza", "(4.2.3)Kolona 07 Niža", "Razlika, osnovica za PDV niža stopa", 2, 10);
        iznos("kol08Visa", "(4.2.4)Kolona 08 Viša", "Obračunati PDV viša stopa", 4, 10);
        // kol08Niza is the eighth and last field, so its control is kept for the Enter handling.
        NumericControl kol08Niza = iznos("kol08Niza", "(4.2.4)Kolona 08 Niža", "Obračunati PDV niža stopa", 6, 10);
        // Enter in the last amount saves the record.
        naEnter(kol08Niza, null, true);
    }

    @Override
    protected void traziPartnera() {
        // Relies on detaljController, set in the constructor.
        detaljController.traziSifruPartnera("");
    }
}
