/*
 * Builds the correction form for one evpdv08b record, where each stored column holds only a base
 * amount at the higher and lower rate, with no VAT amounts. The constructor creates the detail
 * controller and passes it to jBint with the value-object class name and help text. iznosi adds
 * twelve fields, for columns 05 to 09 and 11, and partner lookup is delegated to that controller.
 * Column 10 appears only in the help text.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv8b;

import org.alrorex.pdv.korekcijaevpdv.KorekcijaPanel;
import org.openswing.swing.client.NumericControl;

/**
 * The correction panel (KorekcijaPanel) of one obrazac_evpdv08b row, opened in the K-Korekcija tab of
 * obrasci/ObrazacEVPdv8b, bound to ObrazacEvPdv08bNalogVO.
 * Column 10 is a total the form does not store.
 */
public class ObrazacEvPdvPanel extends KorekcijaPanel {

    /**
     * Still null while KorekcijaPanel's constructor runs, because this initializer executes only
     * after super(...) returns.
     */
    ObrazacEvPdvDetaljController detaljController = null;

    public ObrazacEvPdvPanel(Integer id, Integer idSubjekt) {
        super(id, idSubjekt);
        detaljController = new ObrazacEvPdvDetaljController(this);
        // Each column lists two parts, 1 osnovica viša then 2 osnovica niža, matching the OsnVisa
        // and OsnNiza property suffixes.
        jBint("org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv08bNalogVO", "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol05 - Prenos prava raspolaganja na građevinskim objektina\n"
                + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol06 - Dobra i usluge osim dobara iz klone 5\n"
                + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol07 - Dobra i usluge bez naknade\n"
                + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol08 - Izmena osnovice za nabavljena dobra i usluge - povećanje\n"
                + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol09 - Izmena osnovice za nabavljena dobra i usluge - smanjenje\n"
                + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol10 - Ukupna osnovica za nabavljena dobra i usluge (kol.5+kol.6+kol.7+kol.8+kol.9)\n"
                + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol11 - Naknada ili deo naknade koji je plaćen pre izvršenog prometa (avans)\n"
                + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
                + "- - - - - - - - - - - - - \n", detaljController);
    }

    @Override
    protected void iznosi() {
        // Two columns share each second number. Column 05 takes 0 and 2 with 9, column 06 takes 4
        // and 6 with 9, and column 07 starts again at 0 with 10.
        iznos("kol05OsnVisa", "(8b.1)Kolona 05 Osn viša", "Osnovica viša stopa", 0, 9);
        iznos("kol05OsnNiza", "(8b.1)Kolona 05 Osn niža", "Osnovica niža stopa", 2, 9);
        iznos("kol06OsnVisa", "(8b.2)Kolona 06 Osn viša", "Osnovica viša stopa", 4, 9);
        iznos("kol06OsnNiza", "(8b.2)Kolona 06 Osn niža", "Osnovica niža stopa", 6, 9);
        iznos("kol07OsnVisa", "(8b.3)Kolona 07 Osn viša", "Osnovica viša stopa", 0, 10);
        iznos("kol07OsnNiza", "(8b.3)Kolona 07 Osn niža", "Osnovica niža stopa", 2, 10);
        iznos("kol08OsnVisa", "(8b.4)Kolona 08 Osn viša", "Osnovica viša stopa", 4, 10);
        iznos("kol08OsnNiza", "(8b.4)Kolona 08 Osn niža", "Osnovica niža stopa", 6, 10);
        iznos("kol09OsnVisa", "(8b.5)Kolona 09 Osn viša", "Osnovica viša stopa", 0, 11);
        iznos("kol09OsnNiza", "(8b.5)Kolona 09 Osn niža", "Osnovica niža stopa", 2, 11);
        // Column 10 has no field, so the label jumps from 8b.5 to 8b.7. Column 11 fills the 4 and
        // 6 slots of 11, next to column 09.
        iznos("kol11OsnVisa", "(8b.7)Kolona 11 Osn viša", "Osnovica viša stopa", 4, 11);
        NumericControl kol11OsnNiza = iznos("kol11OsnNiza", "(8b.7)Kolona 11 Osn niža", "Osnovica niža stopa", 6, 11);
        // Enter in the last amount saves the record.
        naEnter(kol11OsnNiza, null, true);
    }

    @Override
    protected void traziPartnera() {
        // Relies on detaljController being set by the constructor.
        detaljController.traziSifruPartnera("");
    }
}
