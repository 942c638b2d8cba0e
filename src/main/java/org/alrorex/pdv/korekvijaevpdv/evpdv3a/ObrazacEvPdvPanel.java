/*
 * Builds the correction panel for one EV PDV 3a row. The constructor creates a detail controller
 * and hands it to the inherited jBint, together with the value-object class name and a help text
 * on columns Kol05 to Kol13. The two overrides, iznosi and traziPartnera, replace the base panel's
 * methods of those names: one supplies the amount fields and the other the partner search.
 */
package org.alrorex.pdv.korekvijaevpdv.evpdv3a;

import org.alrorex.pdv.korekcijaevpdv.KorekcijaPanel;
import org.openswing.swing.client.NumericControl;

/**
 * The correction panel (KorekcijaPanel) of one obrazac_evpdv03a row, opened in the K-Korekcija tab of
 * obrasci/ObrazacEVPdv3a, bound to ObrazacEvPdv03aNalogVO.
 */
public class ObrazacEvPdvPanel extends KorekcijaPanel {

    /**
     * The `= null` initializer runs after super(id, idSubjekt) returns, so the controller is
     * assigned only in the constructor body below.
     */
    ObrazacEvPdvDetaljController detaljController = null;

    public ObrazacEvPdvPanel(Integer id, Integer idSubjekt) {
        super(id, idSubjekt);
        // The controller must exist before jBint, which takes it as its last argument. The
        // controller is built with this panel.
        detaljController = new ObrazacEvPdvDetaljController(this);
        // jBint receives the VO class name, a help text with one block per value column (each
        // split into the higher and lower VAT rate), and the controller.
        jBint("org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv03aNalogVO", "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol05 - PDV za prenos prava raspolaganja na građevinskim objektima za koje\n"
                + "        poreski dužnik obvezik PDV - primalac dobara\n"
                + "        1.pdv viša stopa, 2.pdv niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol06 - PDV za promet dobara i usluga koji u Republici vrši strano lice koje nije obveznik\n"
                + "        PDV, za koji je poreski dužnik obveznik PDV - primalac dobara i usluga\n"
                + "        1.pdv viša stopa, 2.pdv niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol07 - PDV za promet dobara i usluga za koji je poreski dužnik obveznik PDV - primalac\n"
                + "        dobara i usluga osim iz kolone 5 i 6 uključujući i PDV obračunat u skladu sa članom 10 stav 3 zakona\n"
                + "        1.pdv viša stopa, 2.pdv niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol08 - Povećanje obračunatog PDV\n"
                + "        1.pdv viša stopa, 2.pdv niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol09 - Smanjenje obračunatog PDV\n"
                + "        1.pdv viša stopa, 2.pdv niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol10 - PDV za promet dobara i usluga bez naknade\n"
                + "        1.pdv viša stopa, 2.pdv niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol11 - Ukupno obračunati Obračunati PDV za promet dobara (3a.1+3a.2+3a.3+3a.4+3a.5+3a.6)\n"
                + "        1.pdv viša stopa, 2.pdv niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol12 - PDV na osnovu naknade ili dela naknade koji je plaćen pre izvršenog prometa (avans)\n"
                + "        1.pdv viša stopa, 2.pdv niža stopa\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol13 - Ukupan obračunati PDV (3a.7+3a.8)\n"
                + "        1.pdv viša stopa, 2.pdv niža stopa\n"
                + "- - - - - - - - - - - - - \n", detaljController);
    }

    @Override
    protected void iznosi() {
        // There are fourteen calls: Kol05 to Kol10 and Kol12, each with a higher-rate and a
        // lower-rate field. Kol11 and Kol13 get no field here. Each call binds one VO attribute
        // with a caption and a rate label, and returns the NumericControl it makes.
        iznos("kol05PdvVisa", "(3a.1)Kolona 05 Pdv viša", "PDV viša stopa", 0, 9);
        iznos("kol05PdvNiza", "(3a.1)Kolona 05 Pdv niža", "PDV niža stopa", 2, 9);
        iznos("kol06PdvVisa", "(3a.2)Kolona 06 Pdv viša", "PDV viša stopa", 4, 9);
        iznos("kol06PdvNiza", "(3a.2)Kolona 06 Pdv niža", "PDV niža stopa", 6, 9);
        iznos("kol07PdvVisa", "(3a.3)Kolona 07 Pdv viša", "PDV viša stopa", 0, 10);
        iznos("kol07PdvNiza", "(3a.3)Kolona 07 Pdv niža", "PDV niža stopa", 2, 10);
        iznos("kol08PdvVisa", "(3a.4)Kolona 08 Pdv viša", "PDV viša stopa", 4, 10);
        iznos("kol08PdvNiza", "(3a.4)Kolona 08 Pdv niža", "PDV niža stopa", 6, 10);
        iznos("kol09PdvVisa", "(3a.5)Kolona 09 Pdv viša", "PDV viša stopa", 0, 11);
        iznos("kol09PdvNiza", "(3a.5)Kolona 09 Pdv niža", "PDV niža stopa", 2, 11);
        iznos("kol10PdvVisa", "(3a.6)Kolona 10 Pdv viša", "PDV viša stopa", 4, 11);
        iznos("kol10PdvNiza", "(3a.6)Kolona 10 Pdv niža", "PDV niža stopa", 6, 11);
        iznos("kol12PdvVisa", "(3a.8)Kolona 12 Pdv viša", "PDV viša stopa", 0, 12);
        // Only this last control is kept, because it needs the extra Enter handling below.
        NumericControl kol12PdvNiza = iznos("kol12PdvNiza", "(3a.8)Kolona 12 Pdv niža", "PDV niža stopa", 2, 12);
        // Enter in the last amount saves the record.
        naEnter(kol12PdvNiza, null, true);
    }

    @Override
    protected void traziPartnera() {
        // The partner search is passed to the detail controller with an empty string argument.
        detaljController.traziSifruPartnera("");
    }
}
