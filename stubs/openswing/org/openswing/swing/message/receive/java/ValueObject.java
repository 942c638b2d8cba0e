/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.message.receive.java;

import java.io.Serializable;

/** Base of the value objects: a bean the framework reads and writes through its getters and setters. */
public class ValueObject implements Serializable, Cloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
