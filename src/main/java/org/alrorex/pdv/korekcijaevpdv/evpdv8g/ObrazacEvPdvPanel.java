/*
 * Builds the correction form for one evpdv08g record, with higher-rate and lower-rate base amounts
 * for columns 05 to 10. The constructor creates the detail controller first and passes it to jBint
 * with the value-object class name and help text. iznosi adds twelve fields and then locks both
 * column 09 fields against editing in either mode. Partner lookup goes through the same
 * controller.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv8g;

import org.alrorex.pdv.korekcijaevpdv.KorekcijaPanel;
import org.openswing.swing.client.NumericControl;

/**
 * The correction panel (KorekcijaPanel) of one obrazac_evpdv08g row, opened in the K-Korekcija tab of
 * obrasci/ObrazacEVPdv8g, bound to ObrazacEvPdv08gNalogVO.
 */
public class ObrazacEvPdvPanel extends KorekcijaPanel {

    /**
     * Null during KorekcijaPanel's constructor, because field initializers run only after
     * super(...) returns.
     */
    ObrazacEvPdvDetaljController detaljController = null;

    public ObrazacEvPdvPanel(Integer id, Integer idSubjekt) {
        super(id, idSubjekt);
        detaljController = new ObrazacEvPdvDetaljController(this);
        // Unlike the forms where the total column has no field, here both the total column (Kol09)
        // and the advance column (Kol10) are listed and shown.
        jBint("org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv08gNalogVO", "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol05 - Dobra i usluge\n"
                + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol06 - Dobra bez naknade\n"
                + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol07 - Iymena osnovice - povećanje\n"
                + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol08 - Izmena osnovice - smanjenje\n"
                + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol09 - Ukupna osnovica za nabavljena dobra i usluge (kol.5+kol.6+kol.7+kol.8)\n"
                + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol10 - Naknada ili deo naknade koji je plaćen pre izvršenog prometa (avans)\n"
                + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
                + "- - - - - - - - - - - - - \n", detaljController);
    }

    @Override
    protected void iznosi() {
        iznos("kol05OsnVisa", "(8g.1)Kolona 05 Osn viša", "Osnovica viša stopa", 0, 9);
        iznos("kol05OsnNiza", "(8g.1)Kolona 05 Osn niža", "Osnovica niža stopa", 2, 9);
        iznos("kol06OsnVisa", "(8g.2)Kolona 06 Osn viša", "Osnovica viša stopa", 4, 9);
        iznos("kol06OsnNiza", "(8g.2)Kolona 06 Osn niža", "Osnovica niža stopa", 6, 9);
        iznos("kol07OsnVisa", "(8g.3)Kolona 07 Osn viša", "Osnovica viša stopa", 0, 10);
        iznos("kol07OsnNiza", "(8g.3)Kolona 07 Osn niža", "Osnovica niža stopa", 2, 10);
        iznos("kol08OsnVisa", "(8g.4)Kolona 08 Osn viša", "Osnovica viša stopa", 4, 10);
        iznos("kol08OsnNiza", "(8g.4)Kolona 08 Osn niža", "Osnovica niža stopa", 6, 10);
        // The two column 09 controls are kept so they can be locked below. The labels run from
        // 8g.1 to 8g.6 without a gap, because columns 09 and 10 both get fields.
        NumericControl kol09OsnVisa = iznos("kol09OsnVisa", "(8g.5)Kolona 09 Osn viša", "Osnovica viša stopa", 0, 11);
        NumericControl kol09OsnNiza = iznos("kol09OsnNiza", "(8g.5)Kolona 09 Osn niža", "Osnovica niža stopa", 2, 11);
        iznos("kol10OsnVisa", "(8g.6)Kolona 10 Osn viša", "Osnovica viša stopa", 4, 11);
        NumericControl kol10OsnNiza = iznos("kol10OsnNiza", "(8g.6)Kolona 10 Osn niža", "Osnovica niža stopa", 6, 11);
        // Kolona 09 is the total of 5 to 8, computed on load and not saved.
        kol09OsnVisa.setEnabledOnEdit(false);
        // Both flags are set so the field stays locked whether the record is new or existing.
        // Dropping either call would unlock it in that mode.
        kol09OsnVisa.setEnabledOnInsert(false);
        // The lower-rate part gets the same two calls, so both halves of column 09 behave alike.
        kol09OsnNiza.setEnabledOnEdit(false);
        kol09OsnNiza.setEnabledOnInsert(false);
        // Enter in the last amount saves the record.
        naEnter(kol10OsnNiza, null, true);
    }

    @Override
    protected void traziPartnera() {
        // Uses the controller the constructor assigned.
        detaljController.traziSifruPartnera("");
    }
}
