/*
 * Builds the correction form for one evpdv041 record. The detail controller is created first and
 * passed to jBint with the value-object class name and the column help text. iznosi then adds the
 * four amount fields kol05 to kol08, and partner lookup is delegated to that controller.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv41;

import org.alrorex.pdv.korekcijaevpdv.KorekcijaPanel;
import org.openswing.swing.client.NumericControl;

/**
 * The correction panel (KorekcijaPanel) of one obrazac_evpdv041 row, opened in the K-Korekcija tab of
 * obrasci/ObrazacEVPdv41, bound to ObrazacEvPdv041NalogVO.
 */
public class ObrazacEvPdvPanel extends KorekcijaPanel {

    /**
     * Null while KorekcijaPanel's constructor runs, because this initializer executes only after
     * super(...) returns.
     */
    ObrazacEvPdvDetaljController detaljController = null;

    public ObrazacEvPdvPanel(Integer id, Integer idSubjekt) {
        super(id, idSubjekt);
        detaljController = new ObrazacEvPdvDetaljController(this);
        jBint("org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv041NalogVO", "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n"
                + "- - - - - - - - - - - - - \nKol05 - Naknada koju plaćaju putnici\n"
                + "- - - - - - - - - - - - - \nKol06 - Stvarno troškovi za prethodne turističke usluge\n"
                + "- - - - - - - - - - - - - \nKol07 - Razlika (kol.5 - kol.6)\n"
                + "- - - - - - - - - - - - - \nKol08 - Obračunati PDV (Kolona 6 X preračunata stopa)\n"
                + "- - - - - - - - - - - - - \n", detaljController);
    }

    @Override
    protected void iznosi() {
        iznos("kol05", "(4.1.1)Kolona 05", "Naknada koju plaćaju putnici", 0, 9);
        iznos("kol06", "(4.1.2)Kolona 06", "Stvarni troškovi za prethodne turističke usluge", 2, 9);
        iznos("kol07", "(4.1.3)Kolona 07", "Razlika (kol.5 - kol.6)", 4, 9);
        // The four fields use first numbers 0, 2, 4, 6 with a shared 9. kol08 comes last, which is
        // why its control is kept in a variable.
        NumericControl kol08 = iznos("kol08", "(4.1.4)Kolona 08", "Obračunati PDV", 6, 9);
        // Enter in the last amount saves the record.
        naEnter(kol08, null, true);
    }

    @Override
    protected void traziPartnera() {
        // Uses the controller the constructor created.
        detaljController.traziSifruPartnera("");
    }
}
