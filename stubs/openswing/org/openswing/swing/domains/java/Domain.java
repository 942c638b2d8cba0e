/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.domains.java;

import java.util.LinkedHashMap;
import java.util.Map;

/** A named list of code/description pairs, in the order they were added (shown by a ComboBoxControl). */
public class Domain {

    private final String domainId;
    private final Map<Object, String> pairs = new LinkedHashMap<>();

    public Domain(String domainId) {
        this.domainId = domainId;
    }

    public String getDomainId() {
        return domainId;
    }

    public void addDomainPair(Object code, String description) {
        pairs.put(code, description);
    }

    /** Code -> description, in insertion order. */
    public Map<Object, String> getDomainPairs() {
        return pairs;
    }
}
