/*
 * Supplies default values for a new record in the panel that processes several documents.
 */
package org.alrorex.pdv.obrasci;

import java.sql.Connection;
import java.sql.Date;

import org.alrorex.VOObjekti.robadokumenta.ObradaViseDokumenataVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.PrikazSifarnikaDokument;
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.message.receive.java.ValueObject;

/**
 * Kontroler za panel koji obrađuje više dokumenata.
 */
public class ObradiViseDokumenataPanelController extends FormController {

    private ObradiViseDokumenataPanel frame = null;
    private final Connection conn = Konekcija.uzmiKonekciju();
    private PrikazSifarnikaDokument psd;

    public ObradiViseDokumenataPanelController(ObradiViseDokumenataPanel frame) {
        this.frame = frame;
    }

    @Override
    public void createPersistentObject(ValueObject persistentObject) {
        // A new record starts with both dates set to today and pravoOdbitak set to 1.
        ObradaViseDokumenataVO vo = (ObradaViseDokumenataVO) persistentObject;
        vo.setPrviDatum(getCurrentJavaSqlDate());
        vo.setDrugiDatum(getCurrentJavaSqlDate());
        vo.setPravoOdbitak(1);
    }

    /**
     * Vraća današnji datum.
     */
    public static Date getCurrentJavaSqlDate() {
        // The java.sql.Date keeps the current time of day in its milliseconds, although its
        // toString shows only the date.
        java.util.Date today = new java.util.Date();
        return new Date(today.getTime());
    }
}
