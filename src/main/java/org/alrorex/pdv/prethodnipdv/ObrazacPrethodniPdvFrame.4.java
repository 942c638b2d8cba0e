package org.alrorex.pdv.prethodnipdv;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.alrorex.VOObjekti.partneri.PregledPrethodniPdvCsvGridVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.SnimiFajlXML;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.form.client.Form;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ObrazacPrethodniPdvFrame extends javax.swing.JPanel {

    java.sql.Connection conn = Konekcija.uzmiKonekciju();
    Integer intPrijavaPopdv;
    String strPibSubjekta;
    String strUrlPoreska;
    String strApiKeyPoreska;
    String strUrlPrethodniPdv;

    private Form formPorudzbinaDok;
    private GridControl gridAnalitika;
    private javax.swing.JTextArea jTextArea1Kontrola;
    
    
    /**
     * Copies the first row into the fields. With no row, the fields keep their earlier values. SQL
     * errors are swallowed and leave the fields as they were.
     */
    private void ocitajPodatkeZaJson(int idSubjekta) {
        SimpleDateFormat date_format = new SimpleDateFormat("YYYY-MM-dd");
        LocalDateTime now = LocalDateTime.now();
        DateTimeFormatter formatter = DateTimeFormatter
                .ofPattern("HH:mm:ss");

        try {
            String sql = "SELECT subjekti.prijava_pdvpp,subjekti.pib,"
                    + "subjekti.url_poreska as url_poreska,"
                    + "subjekti.api_key_poreska as api_key_poreska,"
                    + "subjekti.url_prethodni_pdv as url_prethodni_pdv "
                    + "FROM dokumenta, subjekti "
                    + "WHERE subjekti.subjekti_id = " + idSubjekta;

            Statement stmt = conn.createStatement();
            ResultSet rset = stmt.executeQuery(sql);
            if (rset.next()) {
                intPrijavaPopdv = rset.getInt(1);
                strPibSubjekta = rset.getString(2);
                strUrlPoreska = rset.getString(3);
                strApiKeyPoreska = rset.getString(4);
                strUrlPrethodniPdv = rset.getString(5);
            }

        } catch (SQLException e) {
        }
    }
    
    // installs a fresh TLS socket factory backed by the default trust store
    private SSLSocketFactory trustAllHosts(HttpsURLConnection connection) {
        // Returns the factory that was replaced. If building the new context fails, the connection
        // keeps its previous factory and only the message is printed.
        SSLSocketFactory oldFactory = connection.getSSLSocketFactory();

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new java.security.SecureRandom());

            SSLSocketFactory newFactory = sc.getSocketFactory();
            connection.setSSLSocketFactory(newFactory);
        } catch (Exception e) {
            System.out.println("Error" + e);
        }

        return oldFactory;
    }
    
    private final TrustManager[] trustAllCerts = new TrustManager[] {
    new X509TrustManager() {

        @Override
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {}

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {}
    }
    };
    
    /**
     * Fetches the invoice XML once only to read a file name from Content-Disposition and offer it
     * in the save dialog. The body of this response is never read; snimiXMLPurchase downloads the
     * same invoice again into the chosen file.
     */
    private void snimiXMLFilePoreskaStatusPurchase() {

        try {

            ObrazacPrethodniPdvZaglavljeVO voZagl = (ObrazacPrethodniPdvZaglavljeVO) formPorudzbinaDok.getVOModel().getValueObject();
            String strUrlPoreska = vratiUrlPoreska(voZagl.getSubjektiId());

            URL url = new URL(strUrlPoreska + "/purchase-invoice/xml");
            int row = gridAnalitika.getSelectedRow();
            PregledPrethodniPdvCsvGridVO vo = (PregledPrethodniPdvCsvGridVO) gridAnalitika.getVOListTableModel().getObjectForRow(row);
            String query = "invoiceId=" + vo.getIdentifikator();

            System.out.println(query);

            URLConnection urlConnection = new URL(url + "?" + query).openConnection();

            // The configured URL must be https. For an http URL this cast throws instead of
            // entering the IOException handler.
            HttpsURLConnection connection = (HttpsURLConnection) urlConnection;
            trustAllHosts(connection);

            String strApiKeySubjekt = vratiApiKeySubjekta(voZagl.getSubjektiId());
            connection.setRequestProperty("ApiKey", strApiKeySubjekt);
            connection.setRequestMethod("GET");
            connection.setDoOutput(true);

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String fileName = "";
                String disposition = connection.getHeaderField("Content-Disposition");

                String contentType = connection.getContentType();
                int contentLength = connection.getContentLength();

                if (disposition != null) {
                    System.out.println("disposition..." + disposition);
                    int index = disposition.indexOf("filename=");
                    int indexXML = disposition.indexOf(".xml");

                    // A header that starts with "filename=" (index 0) is not used, so fileName
                    // stays empty and the default below becomes just "UR_".
                    if ((index > 0)) {
                        // 9 is the length of "filename=", so the name runs from just after it up
                        // to ".xml". This needs ".xml" to appear after "filename=" in the header.
                        System.out.println(disposition.substring(index + 9, indexXML));
                        fileName = disposition.substring(index + 9, indexXML);
                    }
                } else {
                    fileName = "probaXML";
                }

                // Example: a header of attachment; filename="INV/12.xml" gives "INV/12, and after
                // the replacements below the name becomes UR_INV_12.
                String defFajl = "UR_" + fileName;

                defFajl = defFajl.replace(".", "_");
                defFajl = defFajl.replace("/", "_");
                defFajl = defFajl.replace("\"", "");
                System.out.println(defFajl);

                File file = null;
                SnimiFajlXML sf = new SnimiFajlXML(null, true);
                sf.getIzbor().setApproveButtonText("Sačuvaj");
                sf.getIzbor().setSelectedFile(new File(defFajl));
                int response;

                response = sf.getIzbor().showSaveDialog(null);

                if (response == JFileChooser.APPROVE_OPTION) {
                    if (sf.getIzbor().getSelectedFile() != null) {
                        String imeFajlao = sf.getIzbor().getSelectedFile().getPath();
                        // indexOf runs over the whole path, so a dot in a directory name also
                        // counts as "has an extension".
                        int tackaXml = imeFajlao.indexOf(".xml");
                        int tacka = imeFajlao.indexOf(".");

                        // Everything after the first ".xml" is dropped, e.g. C:\out\a.xml.bak
                        // becomes C:\out\a.xml. A path with no dot gets ".xml" appended. A path
                        // with some other dot, e.g. a.txt, is kept as typed.
                        if (tackaXml > 0) {
                            imeFajlao = imeFajlao.substring(0, tackaXml).concat(".xml");
                        } else if (tacka == -1) {
                            imeFajlao = imeFajlao.concat(".xml");
                        }
                        System.out.println(defFajl);

                        file = new File(imeFajlao);
                        snimiXMLPurchase(file, vo.getIdentifikator());
                    }
                }
            }
        } catch (MalformedURLException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        
    }
    
    /**
     * Downloads the invoice XML into file and then extracts the embedded PDF next to it. Any
     * status other than 200 only reports the code, and nothing is written.
     */
    private void snimiXMLPurchase(File file, Integer key) {

            try {
            
                ObrazacPrethodniPdvZaglavljeVO voZagl = (ObrazacPrethodniPdvZaglavljeVO) formPorudzbinaDok.getVOModel().getValueObject();
                String strUrlPoreska = vratiUrlPoreska(voZagl.getSubjektiId());
                
                URL url = new URL(strUrlPoreska + "/purchase-invoice/xml");
                String query = "invoiceId=" + key;

                URLConnection urlConnection = new URL(url + "?" + query).openConnection();

                HttpsURLConnection connection = (HttpsURLConnection) urlConnection;
                trustAllHosts(connection);

                System.out.println(voZagl.getDrugiDatum());
                String strApiKeySubjekt = vratiApiKeySubjekta(voZagl.getSubjektiId());
                connection.setRequestProperty("ApiKey", strApiKeySubjekt);
                connection.setRequestMethod("GET");
                connection.setDoOutput(true);

                int responseCode = connection.getResponseCode();
                System.out.println("responseCode.....");
                System.out.println(responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String fileName = "";
                    String disposition = connection.getHeaderField("Content-Disposition");
                    String contentType = connection.getContentType();
                    int contentLength = connection.getContentLength();

                    if (disposition != null) {
                        // extracts file name from header field
                        int index = disposition.indexOf("filename=");
                        if (index > 0) {
                           fileName = disposition.substring(index);
                        }
                    } else {
                        fileName = "probaXML";
                    }
                    System.out.println("Content-Type = " + contentType);
                    System.out.println("Content-Disposition = " + disposition);
                    System.out.println("Content-Length = " + contentLength);
                    System.out.println("fileName = " + fileName);

                    // opens input stream from the HTTP connection
                    InputStream inputStream = connection.getInputStream();
                    String saveFilePath = file.getPath();

                    // opens an output stream to save into file
                    FileOutputStream outputStream = new FileOutputStream(saveFilePath);

                    // Copies the body in 4096-byte chunks until read returns -1 at end of stream.
                    // An existing file is overwritten.
                    int bytesRead = -1;
                    byte[] buffer = new byte[4096];
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }

                    outputStream.close();
                    inputStream.close();
                    NotifyDescriptor d = new NotifyDescriptor.Message("Završen DownloadXML:\n" + file.getPath());
                    d.setTitle("Ais-Pmm poruka za vas");
                    DialogDisplayer.getDefault().notify(d);
                    System.out.println("File downloaded..................");

                    // The PDF step reads the file just written, so it must run after the output
                    // stream is closed.
                    snimiPdfPurchase(file.getPath());
                } else {
                    NotifyDescriptor d = new NotifyDescriptor.Message("Nije uradjen download XML:\nServer replied HTTP code:" + responseCode);
                    d.setTitle("Ais-Pmm poruka za vas");
                    DialogDisplayer.getDefault().notify(d);
                    System.out.println("No file to download. Server replied HTTP code: " + responseCode);
                }
                connection.disconnect();
            } catch (MalformedURLException ex) {
                Exceptions.printStackTrace(ex);
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        
    }
    
    
    private void snimiPdfPurchase(String imeXmlFajla) {
        try {

            File fXmlFile = new File(imeXmlFajla);
            // replace changes every ".xml" in the path. For example, C:\a\UR_1.xml gives
            // C:\a\UR_1.pdf. A path without ".xml" yields the same name, so the PDF would be
            // written over the XML.
            String imePdfFile = imeXmlFajla.replace(".xml", ".pdf");
            System.out.println("ImeXmlFile..." + imeXmlFajla);
            System.out.println("ImePdfFile,,," + imePdfFile);

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            dbFactory.setNamespaceAware(true);
            // the downloaded document must not pull in external entities
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            org.w3c.dom.Document doc = dBuilder.parse(fXmlFile);

            doc.getDocumentElement().normalize();

            NodeList nListPdf = doc.getDocumentElement().getElementsByTagNameNS("*", "DocumentHeader");

            System.out.println("-----------------------");

            // Each DocumentHeader writes to the same PDF path, so with several headers the last
            // one wins. With none, no PDF is written, but the completion dialog below still
            // appears.
            for (int temp = 0; temp < nListPdf.getLength(); temp++) {

                org.w3c.dom.Node nNode = nListPdf.item(temp);

                if (nNode.getNodeType() == nNode.ELEMENT_NODE) {

                    Element eElement = (Element) nNode;

                    String strMime = getTagValueNS("DocumentPdf", eElement);

                    // When DocumentPdf is missing or empty, strMime is "". That decodes to zero
                    // bytes and produces an empty PDF file.
                    byte[] decodedBytes = Base64.getDecoder().decode(strMime);
                    writeByteArraysToFile(imePdfFile, decodedBytes);
                }
            }

            NotifyDescriptor d = new NotifyDescriptor.Message("Završen Download PDF:\n" + imePdfFile);
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);

        } catch (ParserConfigurationException | SAXException | IOException e) {
        }

    }

    /**
     * Overwrites any existing file. try-with-resources closes the stream even when the write
     * fails.
     */
    private void writeByteArraysToFile(String fileName, byte[] content) throws IOException {

        File file = new File(fileName);
        try (BufferedOutputStream writer = new BufferedOutputStream(new FileOutputStream(file))) {
            writer.write(content);
            writer.flush();
        }
    }
    
    /**
     * Returns "" when the subject has no row, the column is null, or the query fails, so callers
     * never get null.
     */
    private String vratiApiKeySubjekta(int idSubjekta) {
        String apiKeySubjekta = "";
        try {
            String sql = "SELECT subjekti.api_key_poreska FROM subjekti WHERE subjekti.subjekti_id = " + idSubjekta;
            Statement stmt = conn.createStatement();
            ResultSet rset = stmt.executeQuery(sql);
            if (rset.next()) {
                if (rset.getString(1) != null) {
                    apiKeySubjekta = rset.getString(1);
                }
            }
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        return apiKeySubjekta;
    }

    /**
     * Returns "" in the same cases as vratiApiKeySubjekta. An empty base then makes new URL(...)
     * throw MalformedURLException, which the callers catch.
     */
    private String vratiUrlPoreska(int idSubjekta) {
        String urlPoreska = "";
        try {
            String sql = "SELECT subjekti.url_poreska FROM subjekti WHERE subjekti.subjekti_id = " + idSubjekta;
            Statement stmt = conn.createStatement();
            ResultSet rset = stmt.executeQuery(sql);
            if (rset.next()) {
                if (rset.getString(1) != null) {
                    urlPoreska = rset.getString(1);
                }
            }
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        return urlPoreska;
    }
    
    /**
     * Returns the value of the first child node of the first descendant named sTag, in any
     * namespace. Returns "" when the tag is absent or has no children. Text split across several
     * child nodes is only partly read.
     */
    private static String getTagValueNS(String sTag, Element eElement) {
        String strVrednost = "";
        if (eElement.getElementsByTagNameNS("*", sTag).item(0) != null) {
            NodeList nlList = eElement.getElementsByTagNameNS("*", sTag).item(0).getChildNodes();

            if (nlList.getLength() > 0) {
                org.w3c.dom.Node nValue = nlList.item(0);
                strVrednost = nValue.getNodeValue();
            }
        }
        return strVrednost;
    }
    
    /**
     * Reads an invoice's current status from the service and, on 200, stores Status and
     * LastModifiedUtc for that identifikator. Every response is also written to the control text
     * area.
     */
    private void updateStatusLastModifiedHttpClient(Integer invoiceId) {

        try {
            ObrazacPrethodniPdvZaglavljeVO voZagl = (ObrazacPrethodniPdvZaglavljeVO) formPorudzbinaDok.getVOModel().getValueObject();
            String strApiKeySubjekt = vratiApiKeySubjekta(voZagl.getSubjektiId());
            String strUrlPoreska = vratiUrlPoreska(voZagl.getSubjektiId());
            System.out.println(strApiKeySubjekt);
            System.out.println(strUrlPoreska);

            SSLContext sslContext = null;

            try {
                sslContext = SSLContext.getInstance("SSL");

            } catch (NoSuchAlgorithmException ex) {
                Exceptions.printStackTrace(ex);
            }
            try {
                // default trust managers validate the server certificate
                sslContext.init(null, null, new SecureRandom());
            } catch (KeyManagementException ex) {
                Exceptions.printStackTrace(ex);
            }

            HttpClientBuilder builder = HttpClientBuilder.create();

            SSLConnectionSocketFactory sslConnectionFactory = new SSLConnectionSocketFactory(sslContext, SSLConnectionSocketFactory.getDefaultHostnameVerifier());

            builder.setSSLSocketFactory(sslConnectionFactory);

            // Only the https scheme is registered, so an http base URL cannot be connected through
            // this client.
            Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("https", sslConnectionFactory)
                    .build();

            HttpClientConnectionManager ccm = new BasicHttpClientConnectionManager(registry);

            builder.setConnectionManager(ccm);

            CloseableHttpClient httpclient = builder.build();

            String urlHttpGet = strUrlPoreska + "/purchase-invoice?invoiceId=" + invoiceId;

            System.out.println(urlHttpGet);
            HttpGet httpGet = new HttpGet(urlHttpGet);
            httpGet.setHeader("accept", "text/plain");
            // The stored key is trimmed so that stray whitespace in the column does not reach the
            // header.
            httpGet.setHeader("ApiKey", strApiKeySubjekt.trim());

            HttpResponse response = httpclient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            // The body is read before the status is checked so that it can be shown for every
            // response code.
            String responseString = EntityUtils.toString(entity, StandardCharsets.UTF_8);
            StringBuilder responseBuild = null;

            int odgovor = response.getStatusLine().getStatusCode();

            jTextArea1Kontrola.append("InvoiceID: " + invoiceId + "\n");
            jTextArea1Kontrola.append("Response kod = " + odgovor + "\n");
            jTextArea1Kontrola.append("Response message = " + responseString + "\n");
            switch (odgovor) {
                case 200:
// Ako je status 200 onda u objekat preuzmi strStatus i strLastModifiedUtc
                    JSONObject jsonObject = (JSONObject) JSONValue.parse(responseString);
                    System.out.println(jsonObject);
                    String strStatus = (String) jsonObject.get("Status");
                    String strLastModifiedUtc = (String) jsonObject.get("LastModifiedUtc");
                    // The comments are only shown in the text area and are not saved.
                    String strCancelComment = (String) jsonObject.get("CancelComment");
                    String strStornoComment = (String) jsonObject.get("StornoComment");

                    System.out.println("strStatus..." + strStatus);
                    System.out.println("strLastMofify..." + strLastModifiedUtc);

                    jTextArea1Kontrola.append("strStatus = " + strStatus + "\n");
                    jTextArea1Kontrola.append("strLastMofify = " + strLastModifiedUtc + "\n");
                    jTextArea1Kontrola.append("CancelComment = " + strCancelComment + "\n");
                    jTextArea1Kontrola.append("StornoComment = " + strStornoComment + "\n");

                    // Updates every row with this identifikator. If no row matches, nothing
                    // changes and no error is raised.
                    PreparedStatement stmt = conn.prepareStatement("update  prethodni_pdv_analitika set status = ?, last_modified_utc = ? WHERE identifikator = ?");

                    stmt.setString(1, strStatus);
                    stmt.setString(2, strLastModifiedUtc);
                    stmt.setInt(3, invoiceId);
                    stmt.execute();
                    break;
                // A 400 is reported only through the text area above.
                case 400:
                    break;
                case 404:
                    JOptionPane.showMessageDialog(null, "Response Code..." + odgovor + "\nPoruka..." + responseString);
                    break;
                default:
                    String errorString = null;

                    String jsonStringErr = responseString;

                    JSONObject objectErr = (JSONObject) JSONValue.parse(jsonStringErr);
                    // A dialog appears only when the body parses as a JSON object. Otherwise the
                    // response is visible only in the text area.
                    if (objectErr != null) {
                        // Iterate JSON Objects
                        Set<String> keySetErr = objectErr.keySet();
                        for (String key : keySetErr) {
                            Object value = objectErr.get(key);
                            System.out.printf("%s=%s (%s)\n", key, value, value.getClass().getSimpleName());
                            // Any key containing "ErrorCode" matches. If several match, the last
                            // one iterated wins, and JSONObject does not guarantee key order.
                            if ((key.contains("ErrorCode"))) {
                                errorString = value.toString();
                            }
                        }

                        NotifyDescriptor err = new NotifyDescriptor.Message("Greska pri pozivu API:\n Odgovor: " + responseString + "\nGreska:" + errorString);
                        err.setTitle("Ais-Pmm poruka za vas");
                        DialogDisplayer.getDefault().notify(err);
                    }

                    break;
            }
            // The client is closed only on this path. An exception thrown earlier skips this call.
            httpclient.close();
         
                
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
            
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
}
