/*
 * Runs a SQL query on the given connection and writes each row to a UTF-8 text file, with no
 * header line. The file is created or overwritten. The statement, result set and writer all close
 * when the method ends, also on an exception.
 */
package org.alrorex.api;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** Writes the result of a query as text: one line per row, the columns joined by the separator. */
public class UpitTxtExporter {

    public void exportTable(Connection conn, String sql, File fajl, String separator) throws IOException, SQLException {
        try (Statement stmt = conn.createStatement();
                ResultSet rset = stmt.executeQuery(sql);
                BufferedWriter out = Files.newBufferedWriter(fajl.toPath(), StandardCharsets.UTF_8)) {
            int kolona = rset.getMetaData().getColumnCount();
            while (rset.next()) {
                StringBuilder red = new StringBuilder();
                for (int i = 1; i <= kolona; i++) {
                    String v = rset.getString(i);
                    // A null column becomes an empty field, and the separator goes only between
                    // columns. For example, the values a, null and c with ";" give a;;c.
                    red.append(i > 1 ? separator : "").append(v == null ? "" : v);
                }
                out.write(red.toString());
                out.newLine();
            }
        }
    }
}
