/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.export.java;

import java.util.ArrayList;
import java.util.List;

/** What an export writes: one options object per exported component (element 0 = the grid). */
public class ExportOptions {

    private final List componentsExportOptions = new ArrayList();

    public List getComponentsExportOptions() {
        return componentsExportOptions;
    }
}
