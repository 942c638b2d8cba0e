package org.alrorex.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Report templates and other files of the program (report/..., xsl/..., xml/...), by their path
 * relative to the program's folder: the setting "folder" of alrorex.properties, or the working
 * directory when it is empty.
 */
public class RetreiveFileStream {

    private static File fajl(String relPath) {
        String folder = Konekcija.postavka("folder");
        return folder.isEmpty() ? new File(relPath).getAbsoluteFile() : new File(folder, relPath);
    }

    /** The file opened for reading; a class-path resource of that path when there is no such file, else null. */
    public static InputStream getFileStream(String relPath) {
        try {
            return new FileInputStream(fajl(relPath));
        } catch (FileNotFoundException ex) {
            return RetreiveFileStream.class.getResourceAsStream("/" + relPath);
        }
    }

    /** The absolute path of a folder of the program, ending in a separator (templates append file names to it). */
    public static String getSubReport(String relDir) {
        return fajl(relDir).getAbsolutePath() + File.separator;
    }
}
