/*
 * Builds the correction form for one evpdv08a record, in which each stored column has four
 * amounts: base and VAT at the higher rate, then base and VAT at the lower rate. The constructor
 * creates the detail controller, then passes it to jBint with the value-object class name and the
 * help text. iznosi adds twenty-four fields, for columns 05 to 09 and 11, and partner lookup goes
 * through the same controller. Columns 10 and 12 appear only in the help text.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv8a;

import org.alrorex.pdv.korekcijaevpdv.KorekcijaPanel;
import org.openswing.swing.client.NumericControl;

/**
 * The correction panel (KorekcijaPanel) of one obrazac_evpdv08a row, opened in the K-Korekcija tab of
 * obrasci/ObrazacEVPdv8a, bound to ObrazacEvPdv08aNalogVO.
 * Columns 10 and 12 are totals the form does not store.
 */
public class ObrazacEvPdvPanel extends KorekcijaPanel {

    /**
     * Its initializer runs after super(...) returns, so it is null throughout KorekcijaPanel's
     * constructor and is set immediately after.
     */
    ObrazacEvPdvDetaljController detaljController = null;

    public ObrazacEvPdvPanel(Integer id, Integer idSubjekt) {
        super(id, idSubjekt);
        detaljController = new ObrazacEvPdvDetaljController(this);
        // The help text numbers the four parts of a column as 1 osnovica viša, 2 pdv viša, 3
        // osnovica niža, 4 pdv niža. iznosi creates them in the same order, with the suffixes
        // OsnVisa, PdvVisa, OsnNiza, PdvNiza.
        jBint("org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv08aNalogVO", "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol05 - Prvi prenos prava raspolaganja novoizgrađenim građevinskim objektima\n"
                + "        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol06 - Dobra i usluge osim dobara iz klone 5\n"
                + "        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol07 - Dobra i usluge bez naknade\n"
                + "        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol08 - Izmena osnovice za nabavljena dobra i usluge i ispravka odbitka ptrethodnog poreza\n"
                + "        na osnovu izmene osnovice - povećanje\n"
                + "        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol09 - Izmena osnovice za nabavljena dobra i usluge i ispravka odbitka prethodnog poreza\n"
                + "        na osnovu izmene osnovice - smanjenje\n"
                + "        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol10 - Ukupna osnovica za nabavljena dobra i usluge (kol.5+kol.6+kol.7+kol.8+kol.9)\n"
                + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol11 - Naknada ili deo naknade koji je plaćen pre izvršenog prometa i PDV po tom osnovu (avans)\n"
                + "        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol12 - Ukupno obračunati PDV od strane obveznika PDV - prethodnog učesnika u prometu\n"
                + "        (kol.5+kol.6+kol.7+kol.8+kol.9+kol.11)\n"
                + "        1.pdv viša stopa, 2.pdv niža stopa\n"
                + "- - - - - - - - - - - - - \n", detaljController);
    }

    @Override
    protected void iznosi() {
        // Each column gets its own second number, with its four parts on first numbers 0, 2, 4, 6.
        // That second number starts at 9 for column 05 and rises by one per column, so column 09
        // ends on 13.
        iznos("kol05OsnVisa", "(8a.1)Kolona 05 Osn viša", "Osnovica viša stopa", 0, 9);
        iznos("kol05PdvVisa", "(8a.1)Kolona 05 Pdv viša", "PDV viša stopa", 2, 9);
        iznos("kol05OsnNiza", "(8a.1)Kolona 05 Osn niža", "Osnovica niža stopa", 4, 9);
        iznos("kol05PdvNiza", "(8a.1)Kolona 05 Pdv niža", "PDV niža stopa", 6, 9);
        iznos("kol06OsnVisa", "(8a.2)Kolona 06 Osn viša", "Osnovica viša stopa", 0, 10);
        iznos("kol06PdvVisa", "(8a.2)Kolona 06 Pdv viša", "PDV viša stopa", 2, 10);
        iznos("kol06OsnNiza", "(8a.2)Kolona 06 Osn niža", "Osnovica niža stopa", 4, 10);
        iznos("kol06PdvNiza", "(8a.2)Kolona 06 Pdv niža", "PDV niža stopa", 6, 10);
        iznos("kol07OsnVisa", "(8a.3)Kolona 07 Osn viša", "Osnovica viša stopa", 0, 11);
        iznos("kol07PdvVisa", "(8a.3)Kolona 07 Pdv viša", "PDV viša stopa", 2, 11);
        iznos("kol07OsnNiza", "(8a.3)Kolona 07 Osn niža", "Osnovica niža stopa", 4, 11);
        iznos("kol07PdvNiza", "(8a.3)Kolona 07 Pdv niža", "PDV niža stopa", 6, 11);
        iznos("kol08OsnVisa", "(8a.4)Kolona 08 Osn viša", "Osnovica viša stopa", 0, 12);
        iznos("kol08PdvVisa", "(8a.4)Kolona 08 Pdv viša", "PDV viša stopa", 2, 12);
        iznos("kol08OsnNiza", "(8a.4)Kolona 08 Osn niža", "Osnovica niža stopa", 4, 12);
        iznos("kol08PdvNiza", "(8a.4)Kolona 08 Pdv niža", "PDV niža stopa", 6, 12);
        iznos("kol09OsnVisa", "(8a.5)Kolona 09 Osn viša", "Osnovica viša stopa", 0, 13);
        iznos("kol09PdvVisa", "(8a.5)Kolona 09 Pdv viša", "PDV viša stopa", 2, 13);
        iznos("kol09OsnNiza", "(8a.5)Kolona 09 Osn niža", "Osnovica niža stopa", 4, 13);
        iznos("kol09PdvNiza", "(8a.5)Kolona 09 Pdv niža", "PDV niža stopa", 6, 13);
        // No field is created for column 10, so the label numbering jumps from 8a.5 to 8a.7.
        // Column 11 takes the next number, 14, right after column 09's 13, and column 12 gets no
        // field either.
        iznos("kol11OsnVisa", "(8a.7)Kolona 11 Osn viša", "Osnovica viša stopa", 0, 14);
        iznos("kol11PdvVisa", "(8a.7)Kolona 11 Pdv viša", "PDV viša stopa", 2, 14);
        iznos("kol11OsnNiza", "(8a.7)Kolona 11 Osn niža", "Osnovica niža stopa", 4, 14);
        // This is the twenty-fourth and last field (five columns of four, plus column 11's four),
        // so its control is kept for the Enter handling.
        NumericControl kol11PdvNiza = iznos("kol11PdvNiza", "(8a.7)Kolona 11 Pdv niža", "PDV niža stopa", 6, 14);
        // Enter in the last amount saves the record.
        naEnter(kol11PdvNiza, null, true);
    }

    @Override
    protected void traziPartnera() {
        // Uses the controller assigned in the constructor.
        detaljController.traziSifruPartnera("");
    }
}
