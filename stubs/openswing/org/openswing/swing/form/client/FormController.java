/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.form.client;

import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.ValueObject;

/** Callbacks a Form makes; a screen's controller overrides the ones it needs. */
public class FormController {

    /** Loads the form's record: a VOResponse with the VO, or an ErrorResponse. null = nothing to load. */
    public Response loadData(Class valueObjectClass) {
        return null;
    }

    /** After every loadData, error or not. */
    public void loadDataCompleted(boolean error) {
    }

    /** Fills the defaults of a new record; it is already the form's VO. */
    public void createPersistentObject(ValueObject persistentObject) {
    }

    public Response insertRecord(ValueObject newPersistentObject) throws Exception {
        return new ErrorResponse("Unos nije podržan.");
    }

    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        return new ErrorResponse("Izmena nije podržana.");
    }

    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        return new ErrorResponse("Brisanje nije podržano.");
    }

    /** Before the form goes to edit mode; false stops it. */
    public boolean beforeEditData(Form form) {
        return true;
    }

    /** Before the record is deleted; false stops it. */
    public boolean beforeDeleteData(Form form) {
        return true;
    }

    public void afterInsertData() {
    }

    public void afterEditData() {
    }

    public void afterDeleteData() {
    }

    /** A user change of a bound control (or a combo selection); true lets it into the VO. */
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        return true;
    }
}
