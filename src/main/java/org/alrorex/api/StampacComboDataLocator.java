package org.alrorex.api;

import java.util.ArrayList;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import org.openswing.swing.items.client.ItemsDataLocator;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;

/** Items of a printer combo (attribute naziv): the printers this machine knows. */
public class StampacComboDataLocator extends ItemsDataLocator {

    @Override
    public Response loadData(Class valueObjectType) {
        ArrayList lista = new ArrayList();
        try {
            for (PrintService stampac : PrintServiceLookup.lookupPrintServices(null, null)) {
                Object vo = valueObjectType.getDeclaredConstructor().newInstance();
                valueObjectType.getMethod("setNaziv", String.class).invoke(vo, stampac.getName());
                lista.add(vo);
            }
        } catch (ReflectiveOperationException ex) {
            return new ErrorResponse(ex.toString());
        }
        return new VOListResponse(lista, false, lista.size());
    }
}
