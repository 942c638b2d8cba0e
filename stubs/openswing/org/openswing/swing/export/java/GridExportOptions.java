/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.export.java;

/** Export options of one grid: its title (may hold line breaks). */
public class GridExportOptions {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
