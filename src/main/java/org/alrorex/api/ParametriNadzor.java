package org.alrorex.api;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

/**
 * The program's settings: integer values of the nadzor table, and the working period, which is
 * the current month.
 */
public class ParametriNadzor {

    /** The value of the nadzor row with this key as an integer; null when the row or value is missing. */
    public static Integer getIntegerVrednost(String sifra) {
        String upit = "SELECT nadzor.nadzor_vrednost FROM nadzor WHERE Upper(nadzor.nadzor_skraceno) = ?";
        try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
            stmt.setString(1, sifra.toUpperCase());
            try (ResultSet rset = stmt.executeQuery()) {
                String vrednost = rset.next() ? rset.getString(1) : null;
                return vrednost == null || vrednost.trim().isEmpty() ? null : Integer.valueOf(vrednost.trim());
            }
        } catch (SQLException | NumberFormatException ex) {
            return null;
        }
    }

    /** First day of the working period. */
    public static Date uzmiPocetniDatum() {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Last day of the working period. */
    public static Date uzmiKrajnjiDatum() {
        Calendar c = Calendar.getInstance();
        c.setTime(uzmiPocetniDatum());
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    public static java.sql.Date getPocetniJavaSqlDate() {
        return new java.sql.Date(uzmiPocetniDatum().getTime());
    }

    public static java.sql.Date getKrajnjiJavaSqlDate() {
        return new java.sql.Date(uzmiKrajnjiDatum().getTime());
    }
}
