/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.form.client;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import org.openswing.swing.message.receive.java.ValueObject;

/**
 * Holds the value object a Form shows. The static helpers read and write a VO attribute through
 * its getter (getX/isX) and setter, converting the value to the setter's type; forms and grids
 * share them.
 */
public class VOModel {

    private ValueObject valueObject;

    public ValueObject getValueObject() {
        return valueObject;
    }

    public void setValueObject(ValueObject valueObject) {
        this.valueObject = valueObject;
    }

    /** The attribute's value, or null when the VO is null or has no such getter. */
    public static Object read(Object vo, String attr) {
        Method g = vo == null ? null : getter(vo.getClass(), attr);
        try {
            return g == null ? null : g.invoke(vo);
        } catch (Exception ex) {
            return null;
        }
    }

    /** Sets the attribute, converting the value to the setter's parameter type. */
    public static void write(Object vo, String attr, Object value) {
        Method s = vo == null ? null : setter(vo.getClass(), attr);
        if (s == null) {
            return;
        }
        try {
            s.invoke(vo, convert(value, s.getParameterTypes()[0]));
        } catch (Exception ex) {
            throw new IllegalArgumentException(attr + ": " + ex.getMessage(), ex);
        }
    }

    /** The attribute's type (the getter's return type), or Object when unknown. */
    public static Class typeOf(Class voClass, String attr) {
        Method g = voClass == null ? null : getter(voClass, attr);
        return g == null ? Object.class : g.getReturnType();
    }

    static Method getter(Class c, String attr) {
        String n = Character.toUpperCase(attr.charAt(0)) + attr.substring(1);
        for (String p : new String[]{"get", "is"}) {
            try {
                return c.getMethod(p + n);
            } catch (NoSuchMethodException ex) {
                // try the next prefix
            }
        }
        return null;
    }

    static Method setter(Class c, String attr) {
        String name = "set" + Character.toUpperCase(attr.charAt(0)) + attr.substring(1);
        Method g = getter(c, attr);
        Method any = null;
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1) {
                if (g != null && m.getParameterTypes()[0] == g.getReturnType()) {
                    return m;
                }
                any = m;
            }
        }
        return any;
    }

    /** Converts a value (often typed text) to the given type; null becomes 0/false for primitives. */
    public static Object convert(Object v, Class t) {
        if (v instanceof String && ((String) v).trim().isEmpty() && t != String.class) {
            v = null;
        }
        if (v == null) {
            if (!t.isPrimitive()) return null;
            if (t == boolean.class) return Boolean.FALSE;
            if (t == char.class) return (char) 0;
            v = 0;
        }
        if (t.isInstance(v)) {
            return v;
        }
        if (t == String.class) {
            return v.toString();
        }
        if (t == Boolean.class || t == boolean.class) {
            String s = v.toString().trim();
            return s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("true") || s.equals("1");
        }
        if (java.util.Date.class.isAssignableFrom(t)) {
            long ms;
            if (v instanceof java.util.Date) {
                ms = ((java.util.Date) v).getTime();
            } else {
                try {
                    ms = new java.text.SimpleDateFormat("dd.MM.yyyy").parse(v.toString().trim()).getTime();
                } catch (java.text.ParseException ex) {
                    ms = java.sql.Date.valueOf(v.toString().trim()).getTime();
                }
            }
            if (t == java.sql.Timestamp.class) return new java.sql.Timestamp(ms);
            if (t == java.util.Date.class) return new java.util.Date(ms);
            return new java.sql.Date(ms);
        }
        BigDecimal n = v instanceof BigDecimal ? (BigDecimal) v
                : v instanceof Number ? new BigDecimal(v.toString()) : new BigDecimal(plainNumber(v.toString()));
        if (t == BigDecimal.class) return n;
        if (t == Integer.class || t == int.class) return n.intValue();
        if (t == Long.class || t == long.class) return n.longValue();
        if (t == Double.class || t == double.class) return n.doubleValue();
        if (t == Float.class || t == float.class) return n.floatValue();
        if (t == Short.class || t == short.class) return n.shortValue();
        if (t == Byte.class || t == byte.class) return n.byteValue();
        return v;
    }

    /** Typed number text to plain form: "1.234,56", "1,234.56" and "1234,56" all give "1234.56". */
    public static String plainNumber(String s) {
        s = s.replace(" ", "").replace("\u00a0", "");
        int dot = s.lastIndexOf('.');
        int comma = s.lastIndexOf(',');
        if (dot >= 0 && comma >= 0) {
            return dot > comma ? s.replace(",", "") : s.replace(".", "").replace(',', '.');
        }
        return s.replace(',', '.');
    }
}
