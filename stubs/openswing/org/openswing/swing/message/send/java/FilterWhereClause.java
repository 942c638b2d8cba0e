/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.message.send.java;

/** One filter condition on a grid column: a SQL operator and a JDBC-bindable value. */
public class FilterWhereClause {

    private final String attributeName;
    private final String operator;
    private final Object value;

    public FilterWhereClause(String attributeName, String operator, Object value) {
        this.attributeName = attributeName;
        this.operator = operator;
        this.value = value;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }
}
