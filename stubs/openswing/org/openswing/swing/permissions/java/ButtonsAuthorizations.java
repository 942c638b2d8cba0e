/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.permissions.java;

/** Button rights per function. The project never hands the result on, so every button stays allowed. */
public class ButtonsAuthorizations {

    public void addButtonAuthorization(String functionId, boolean insert, boolean edit, boolean delete) {
    }
}
