/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.internationalization.java;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Translations per language, read from the XML file named for that language
 * (&lt;resources&gt;&lt;resource key="..."&gt;text&lt;/resource&gt;...&lt;/resources&gt;, path relative to the working directory).
 */
public class XMLResourcesFactory {

    private final Hashtable xmlFiles;

    public XMLResourcesFactory(Hashtable xmlFiles, boolean flag) {
        this.xmlFiles = xmlFiles;
    }

    /** key -> text for the language; empty when the language has no file or the file can't be read. */
    public Map<String, String> getResources(String languageId) {
        Map<String, String> res = new HashMap<>();
        Object path = xmlFiles.get(languageId);
        if (path == null || !new File(path.toString()).isFile()) {
            return res;
        }
        try {
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(path.toString())).getElementsByTagName("resource");
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                res.put(e.getAttribute("key"), e.getTextContent());
            }
        } catch (Exception ex) {
            System.err.println("Resources " + path + ": " + ex);
        }
        return res;
    }
}
