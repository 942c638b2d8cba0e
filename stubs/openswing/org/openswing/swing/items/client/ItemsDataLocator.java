/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.items.client;

import org.openswing.swing.message.receive.java.Response;

/** Supplies the items of a combo: a VOListResponse of lookup value objects, or an ErrorResponse. */
public abstract class ItemsDataLocator {

    public abstract Response loadData(Class valueObjectType);
}
