/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.util.java;

/** Modes of forms and grids. */
public class Consts {

    public static final int READONLY = 0;
    public static final int INSERT = 1;
    public static final int EDIT = 2;
}
