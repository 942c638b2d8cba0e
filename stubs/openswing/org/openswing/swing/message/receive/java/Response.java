/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.message.receive.java;

/** Result of a data callback. */
public interface Response {

    boolean isError();
}
