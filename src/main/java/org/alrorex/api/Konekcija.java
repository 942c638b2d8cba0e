package org.alrorex.api;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * The program's one database connection and its login data, from the settings file
 * alrorex.properties in the working directory (keys driver, url, user, password, folder).
 * Auto-commit is off: the callers commit and roll back themselves.
 */
public class Konekcija {

    private static Properties postavke;
    private static Connection conn;

    /** A value of the settings file, "" when the key is absent. */
    static synchronized String postavka(String kljuc) {
        if (postavke == null) {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream("alrorex.properties")) {
                p.load(in);
            } catch (IOException ex) {
                throw new IllegalStateException("Ne mogu da pročitam alrorex.properties", ex);
            }
            postavke = p;
        }
        return postavke.getProperty(kljuc, "").trim();
    }

    /** The shared connection, opened on the first call and again if it was closed. */
    public static synchronized Connection uzmiKonekciju() {
        try {
            if (conn == null || conn.isClosed()) {
                Class.forName(uzmiStrDriver());
                Connection c = DriverManager.getConnection(uzmiUrl(), uzmiKorisnika(), postavka("password"));
                try (Statement st = c.createStatement()) {
                    st.execute("SET DateStyle = 'ISO, DMY'");
                }
                c.setAutoCommit(false);
                conn = c;
            }
            return conn;
        } catch (SQLException | ClassNotFoundException ex) {
            throw new IllegalStateException("Nema konekcije sa bazom: " + ex.getMessage(), ex);
        }
    }

    /** The login name; referenti.naziv holds the same name. */
    public static String uzmiKorisnika() {
        return postavka("user");
    }

    public static String uzmiStrDriver() {
        return postavka("driver");
    }

    public static String uzmiUrl() {
        return postavka("url");
    }

    public static char[] uzmiLozinku() {
        return postavka("password").toCharArray();
    }
}
