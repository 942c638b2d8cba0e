/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.server;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.message.send.java.FilterWhereClause;
import org.openswing.swing.message.send.java.GridParams;

/**
 * Reads rows into value objects and writes value objects into tables.
 * attribute2dbField maps a value object attribute to a select-list field or a table column;
 * booleans are stored as trueValue/falseValue. Nothing here commits.
 */
public class QueryUtil {

    /** The grid's query: every row, filtered and sorted in memory by the grid's parameters. */
    public static Response getQuery(Connection conn, String sql, ArrayList values, Map attribute2dbField, Class valueObjectClass,
            String trueValue, String falseValue, GridParams gridParams, boolean logQuery) {
        try {
            List rows = select(conn, sql, values, attribute2dbField, valueObjectClass, trueValue, falseValue, logQuery);
            // Unlike OpenSwing, which adds the grid's filters and sort to the SQL and reads one
            // block of rows from the start index, this stub runs the SQL unchanged. It then
            // filters and sorts every row in memory, with Java comparisons and regex matching
            // instead of the database's. It returns all the rows with moreRows false.
            if (gridParams != null) {
                rows = filter(rows, valueObjectClass, gridParams.getFilteredColumns(), trueValue, falseValue);
                sort(rows, valueObjectClass, gridParams.getCurrentSortedColumns(), gridParams.getCurrentSortedVersusColumns());
            }
            return new VOListResponse(rows, false, rows.size());
        } catch (Exception ex) {
            return error(ex);
        }
    }

    /** The form's query: the first row. */
    public static Response getQuery(Connection conn, String sql, ArrayList values, Map attribute2dbField, Class valueObjectClass,
            String trueValue, String falseValue, boolean logQuery) {
        try {
            List rows = select(conn, sql, values, attribute2dbField, valueObjectClass, trueValue, falseValue, logQuery);
            if (rows.isEmpty()) {
                return new ErrorResponse("Nema podataka.");
            }
            return new VOResponse(rows.get(0));
        } catch (Exception ex) {
            return error(ex);
        }
    }

    /** INSERT of the mapped attributes that are not null; returns the same value object. */
    public static Response insertTable(Connection conn, ValueObject vo, String tableName, Map attribute2dbField,
            String trueValue, String falseValue, boolean logQuery) {
        try {
            StringBuilder cols = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            ArrayList vals = new ArrayList();
            for (Iterator it = attribute2dbField.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                Object v = getter(vo.getClass(), (String) e.getKey()).invoke(vo);
                if (v != null) {
                    cols.append(cols.length() == 0 ? "" : ",").append(column((String) e.getValue()));
                    marks.append(marks.length() == 0 ? "?" : ",?");
                    vals.add(dbValue(v, trueValue, falseValue));
                }
            }
            execute(conn, "INSERT INTO " + tableName + "(" + cols + ") VALUES(" + marks + ")", vals, logQuery);
            return new VOResponse(vo);
        } catch (Exception ex) {
            return error(ex);
        }
    }

    /** UPDATE of the mapped non-key attributes of newVO, on the row named by the key attributes. */
    public static Response updateTable(Connection conn, Set pkAttributes, ValueObject oldVO, ValueObject newVO, String tableName,
            Map attribute2dbField, String trueValue, String falseValue, boolean logQuery) {
        try {
            StringBuilder set = new StringBuilder();
            StringBuilder where = new StringBuilder();
            ArrayList setVals = new ArrayList();
            ArrayList whereVals = new ArrayList();
            for (Iterator it = attribute2dbField.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                String col = column((String) e.getValue());
                Method g = getter(newVO.getClass(), (String) e.getKey());
                Object v = g.invoke(newVO);
                if (pkAttributes.contains(e.getKey())) {
                    if (v == null && oldVO != null) {
                        v = getter(oldVO.getClass(), (String) e.getKey()).invoke(oldVO);
                    }
                    where.append(where.length() == 0 ? "" : " AND ").append(col).append("=?");
                    whereVals.add(dbValue(v, trueValue, falseValue));
                } else {
                    set.append(set.length() == 0 ? "" : ",").append(col).append("=?");
                    setVals.add(dbValue(v, trueValue, falseValue));
                }
            }
            if (where.length() == 0) {
                return new ErrorResponse("Nije zadat kljuc za izmenu tabele " + tableName);
            }
            setVals.addAll(whereVals);
            if (execute(conn, "UPDATE " + tableName + " SET " + set + " WHERE " + where, setVals, logQuery) == 0) {
                return new ErrorResponse("Slog ne postoji u tabeli " + tableName);
            }
            return new VOResponse(newVO);
        } catch (Exception ex) {
            return error(ex);
        }
    }

    private static List select(Connection conn, String sql, List values, Map attribute2dbField, Class voClass,
            String trueValue, String falseValue, boolean logQuery) throws Exception {
        log(logQuery, sql, values);
        try (PreparedStatement st = conn.prepareStatement(sql)) {
            bind(st, values);
            try (ResultSet rs = st.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                Map labels = new HashMap();
                for (int i = md.getColumnCount(); i >= 1; i--) {
                    labels.put(md.getColumnLabel(i).toLowerCase(), i);
                }
                ArrayList attrs = new ArrayList();
                ArrayList indexes = new ArrayList();
                ArrayList setters = new ArrayList();
                for (Iterator it = attribute2dbField.entrySet().iterator(); it.hasNext();) {
                    Map.Entry e = (Map.Entry) it.next();
                    Integer idx = (Integer) labels.get(column((String) e.getValue()).toLowerCase());
                    if (idx != null) {
                        attrs.add(e.getKey());
                        indexes.add(idx);
                        setters.add(setter(voClass, (String) e.getKey()));
                    }
                }
                ArrayList rows = new ArrayList();
                while (rs.next()) {
                    Object vo = voClass.getDeclaredConstructor().newInstance();
                    for (int i = 0; i < setters.size(); i++) {
                        Method s = (Method) setters.get(i);
                        Class type = s.getParameterTypes()[0];
                        Object v = convert(rs.getObject((Integer) indexes.get(i)), type, trueValue, falseValue);
                        if (v != null || !type.isPrimitive()) {
                            s.invoke(vo, v);
                        }
                    }
                    rows.add(vo);
                }
                return rows;
            }
        }
    }

    private static int execute(Connection conn, String sql, List values, boolean logQuery) throws Exception {
        log(logQuery, sql, values);
        try (PreparedStatement st = conn.prepareStatement(sql)) {
            bind(st, values);
            return st.executeUpdate();
        }
    }

    private static void bind(PreparedStatement st, List values) throws Exception {
        for (int i = 0; values != null && i < values.size(); i++) {
            st.setObject(i + 1, values.get(i));
        }
    }

    private static void log(boolean logQuery, String sql, List values) {
        if (logQuery) {
            System.out.println(sql + (values == null || values.isEmpty() ? "" : " " + values));
        }
    }

    private static Response error(Exception ex) {
        Throwable t = ex instanceof java.lang.reflect.InvocationTargetException ? ex.getCause() : ex;
        t.printStackTrace();
        return new ErrorResponse(t.getMessage() != null ? t.getMessage() : t.toString());
    }

    /** Column name or label of a field: the part after the last dot. */
    private static String column(String field) {
        return field.substring(field.lastIndexOf('.') + 1).trim();
    }

    private static Object dbValue(Object v, String trueValue, String falseValue) {
        if (v instanceof Boolean) {
            return ((Boolean) v) ? trueValue : falseValue;
        }
        if (v instanceof java.util.Date && !(v instanceof java.sql.Date) && !(v instanceof java.sql.Timestamp)) {
            return new java.sql.Timestamp(((java.util.Date) v).getTime());
        }
        return v;
    }

    private static String cap(String attr) {
        return Character.toUpperCase(attr.charAt(0)) + attr.substring(1);
    }

    private static Method getter(Class c, String attr) throws NoSuchMethodException {
        try {
            return c.getMethod("get" + cap(attr));
        } catch (NoSuchMethodException ex) {
            return c.getMethod("is" + cap(attr));
        }
    }

    private static Method setter(Class c, String attr) throws NoSuchMethodException {
        Method g = getter(c, attr);
        try {
            return c.getMethod("set" + cap(attr), g.getReturnType());
        } catch (NoSuchMethodException ex) {
            for (Method m : c.getMethods()) {
                if (m.getName().equals("set" + cap(attr)) && m.getParameterCount() == 1) {
                    return m;
                }
            }
            throw ex;
        }
    }

    /** Converts a database or filter value to the given type. */
    private static Object convert(Object v, Class type, String trueValue, String falseValue) {
        if (v == null) {
            return null;
        }
        Class t = wrapper(type);
        if (t.isInstance(v)) {
            return v;
        }
        if (t == String.class) {
            return v instanceof Boolean ? ((Boolean) v ? trueValue : falseValue) : v.toString();
        }
        if (t == Boolean.class) {
            if (v instanceof Number) {
                return ((Number) v).intValue() != 0;
            }
            return v.toString().equals(trueValue) || v.toString().equalsIgnoreCase("true");
        }
        if (Number.class.isAssignableFrom(t)) {
            BigDecimal d = v instanceof Boolean ? ((Boolean) v ? BigDecimal.ONE : BigDecimal.ZERO) : new BigDecimal(v.toString().trim());
            if (t == BigDecimal.class) return d;
            if (t == Integer.class) return d.intValue();
            if (t == Long.class) return d.longValue();
            if (t == Double.class) return d.doubleValue();
            if (t == Float.class) return d.floatValue();
            if (t == Short.class) return d.shortValue();
            if (t == Byte.class) return d.byteValue();
            if (t == BigInteger.class) return d.toBigInteger();
        }
        if (java.util.Date.class.isAssignableFrom(t)) {
            long ms;
            if (v instanceof java.util.Date) {
                ms = ((java.util.Date) v).getTime();
            } else if (v instanceof java.time.LocalDate) {
                ms = java.sql.Date.valueOf((java.time.LocalDate) v).getTime();
            } else if (v instanceof java.time.LocalDateTime) {
                ms = java.sql.Timestamp.valueOf((java.time.LocalDateTime) v).getTime();
            } else {
                String s = v.toString().trim();
                ms = s.length() > 10 ? java.sql.Timestamp.valueOf(s).getTime() : java.sql.Date.valueOf(s).getTime();
            }
            if (t == java.sql.Date.class) return new java.sql.Date(ms);
            if (t == java.sql.Timestamp.class) return new java.sql.Timestamp(ms);
            return new java.util.Date(ms);
        }
        if (t == Character.class && v.toString().length() > 0) {
            return v.toString().charAt(0);
        }
        return v;
    }

    private static Class wrapper(Class c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == boolean.class) return Boolean.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }

    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? 1 : -1;
        }
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        }
        if (a instanceof java.util.Date && b instanceof java.util.Date) {
            return Long.compare(((java.util.Date) a).getTime(), ((java.util.Date) b).getTime());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    /** Keeps the rows that meet every condition (attribute -> FilterWhereClause[2], joined with AND). */
    private static List filter(List rows, Class voClass, Map filteredColumns, String trueValue, String falseValue) throws Exception {
        ArrayList out = new ArrayList();
        for (Object vo : rows) {
            boolean ok = true;
            for (Iterator it = filteredColumns.entrySet().iterator(); ok && it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                Method g = getter(voClass, (String) e.getKey());
                Object value = g.invoke(vo);
                for (FilterWhereClause c : (FilterWhereClause[]) e.getValue()) {
                    if (c != null) {
                        String op = c.getOperator().trim().toLowerCase();
                        Object arg = op.endsWith("like") ? c.getValue() : convert(c.getValue(), g.getReturnType(), trueValue, falseValue);
                        ok = ok && matches(value, op, arg, trueValue, falseValue);
                    }
                }
            }
            if (ok) {
                out.add(vo);
            }
        }
        return out;
    }

    private static boolean matches(Object value, String op, Object arg, String trueValue, String falseValue) {
        if (op.equals("is null")) return value == null;
        if (op.equals("is not null")) return value != null;
        if (value == null || arg == null) return false;
        if (op.endsWith("like")) {
            String p = arg.toString();
            p = p.contains("%") || p.contains("_") ? p : "%" + p + "%";
            StringBuilder re = new StringBuilder();
            for (String part : p.split("(?<=[%_])|(?=[%_])")) {
                re.append(part.equals("%") ? ".*" : part.equals("_") ? "." : Pattern.quote(part));
            }
            String s = value instanceof Boolean ? ((Boolean) value ? trueValue : falseValue) : value.toString();
            boolean m = Pattern.compile(re.toString(), op.endsWith("ilike") ? Pattern.CASE_INSENSITIVE | Pattern.DOTALL : Pattern.DOTALL)
                    .matcher(s).matches();
            return op.startsWith("not") ? !m : m;
        }
        int c = compare(value, arg);
        switch (op) {
            case "=": return c == 0;
            case "<>": case "!=": return c != 0;
            case "<": return c < 0;
            case "<=": return c <= 0;
            case ">": return c > 0;
            case ">=": return c >= 0;
            default: throw new IllegalArgumentException("Nepoznat operator filtera: " + op);
        }
    }

    /** Sorts by the given attributes in order, each "ASC" or "DESC"; empty values last. */
    private static void sort(List rows, final Class voClass, final List attrs, final List versus) throws Exception {
        final Method[] getters = new Method[attrs.size()];
        for (int i = 0; i < getters.length; i++) {
            getters[i] = getter(voClass, (String) attrs.get(i));
        }
        Collections.sort(rows, (a, b) -> {
            try {
                for (int i = 0; i < getters.length; i++) {
                    Object x = getters[i].invoke(a);
                    Object y = getters[i].invoke(b);
                    int c = x == null || y == null ? compare(x, y)
                            : (i < versus.size() && "DESC".equalsIgnoreCase(String.valueOf(versus.get(i))) ? -1 : 1) * compare(x, y);
                    if (c != 0) {
                        return c;
                    }
                }
                return 0;
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
    }
}
