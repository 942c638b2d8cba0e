/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.internationalization.java;

import java.util.Hashtable;

/**
 * The translation files per language that the screens name; the replacement's controls carry their own
 * texts, so the files are not read.
 */
public class XMLResourcesFactory {

    public XMLResourcesFactory(Hashtable xmlFiles, boolean flag) {
    }
}
