/*
 * Serves the item form of one document: it loads, inserts and updates obrazac_prethodni_pdv_tran
 * rows, checks a typed code against oznaka_prethodnipdv and against codes the same document
 * already uses, and exports the document either as an XML file or as nested JSON that it can POST
 * to, or DELETE from, a URL stored on the subject. A typed code passes through validateControl,
 * proveraOznakePdv and unesenaOznaka, which either fills the item or opens a lookup that answers
 * through odabranEnterKonto. Shared state is conn, pk and the subject settings that
 * ocitajPodatkeZaJson fills and the HTTP methods read, so that read must come first.
 */
package org.alrorex.pdv.prethodnipdv;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvPregledGridVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvStavkaGridVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvStavkaVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.PrikazSifarnikaDokument;
import org.alrorex.api.SnimiFajlXML;
import org.alrorex.sifarnici.SifarniciJDialog;
import org.alrorex.sifarnici.oznakapopdv.OznakaPoPdvFrame;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.server.QueryUtil;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Extends the OpenSwing FormController, whose hooks (loadData, insertRecord, updateRecord,
 * createPersistentObject, validateControl and the after-callbacks) the form invokes during load,
 * save and field validation; the remaining public methods are plain entry points that start the
 * XML export, the JSON build and send, the server delete, and the code lookup.
 */
public class ObrazacPrethodniPdvStavkaDetaljFrameController extends FormController {

    /**
     * Set once by the constructor. Every grid, form panel, control and header value object is
     * reached through it, so the methods expect the frame to be fully built before any of them
     * runs.
     */
    private ObrazacPrethodniPdvFrame frame = null;
    /**
     * Fetched once when the controller is built. Most queries and most commits here go through it,
     * while insertRecord's CURRVAL read and commit and proveraOznakePdv's duplicate query ask
     * Konekcija for a connection again.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Key of the item row that loadData fetches. loadData sets it from the selected row of the
     * item grid and insertRecord sets it from the newly generated id; when no row is selected
     * loadData reuses the last value, which starts at 0.
     */
    private int pk;
    /**
     * Subject settings that ocitajPodatkeZaJson fills from one subjekti row; they start as 0 and
     * empty strings. A NULL string column makes its field null, which is why the URL checks test
     * for null as well as for an empty string.
     */
    Integer intPrijavaPopdv = 0;
    String pibSubjekta = "";
    String urlPoreska = "";
    String apiKeyPoreska = "";
    /**
     * urlPrethodniPdv is the base address for both the POST and the DELETE; pibSubjekta goes into
     * the JSON as TaxId, and apiKeyPoreska is sent as the ApiKey header on both requests.
     */
    String urlPrethodniPdv = "";
    private SifarniciJDialog sjd = new SifarniciJDialog(null, true);
    /**
     * Set by traziKonto each time the lookup opens. odabranEnterKonto calls it first to hide the
     * lookup, so that callback only works after a traziKonto call has set this field.
     */
    private PrikazSifarnikaDokument psd;

    public ObrazacPrethodniPdvStavkaDetaljFrameController(ObrazacPrethodniPdvFrame frame) {
        this.frame = frame;
    }

    /**
     * Builds one query for the item whose tran id is pk, joined to the name of its code, and lets
     * QueryUtil turn the result row into an ObrazacPrethodniPdvStavkaVO through the attribute map.
     * Any exception, including a failed cast of the selected grid row, is returned as an
     * ErrorResponse that carries only the exception's message.
     */
    public Response loadData(Class valueObjectClass) {
        try {
            //primary key of the selected grid row
            int row = frame.getGrid().getSelectedRow();
            // -1 means the item grid has no selection; pk then keeps the key from the last load or
            // insert, so the form shows that row again.
            if (row != -1) {

                ObrazacPrethodniPdvStavkaGridVO gridVO = (ObrazacPrethodniPdvStavkaGridVO) frame.getGrid().getVOListTableModel().getObjectForRow(row);
                pk = gridVO.getObrazacPrethodniPdvTranId();
            }
            // The comma join with the id equality drops an item whose oznaka_prethodnipdv_id has
            // no row in oznaka_prethodnipdv, so such an item loads as no result. pk is written
            // into the SQL text rather than bound as a parameter.
            String sql = "SELECT obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id,"
                    + "obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id,"
                    + "oznaka_prethodnipdv.naziv,"
                    + "obrazac_prethodni_pdv_tran.osnovica_opsta,"
                    + "obrazac_prethodni_pdv_tran.pdv_opsta,"
                    + "obrazac_prethodni_pdv_tran.osnovica_posebna,"
                    + "obrazac_prethodni_pdv_tran.pdv_posebna,"
                    + "obrazac_prethodni_pdv_tran.ukupno_osnovica,"
                    + "obrazac_prethodni_pdv_tran.ukupno_pdv "
                    + "FROM obrazac_prethodni_pdv_tran, oznaka_prethodnipdv "
                    + "WHERE obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id = oznaka_prethodnipdv.oznaka_prethodnipdv_id "
                    + "AND obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id = " + pk;
            // Keys are VO property names and values are the selected columns; QueryUtil places
            // each column into the property mapped to it, so renaming a property or a column means
            // editing both the SELECT list and this map.
            Map attribute2dbField = new HashMap();
            attribute2dbField.put("obrazacPrethodniPdvTranId", "obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id");
            attribute2dbField.put("oznakaPrethodniPdvId", "obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id");
            attribute2dbField.put("nazivOznake", "oznaka_prethodnipdv.naziv");
            attribute2dbField.put("osnovicaOpsta", "obrazac_prethodni_pdv_tran.osnovica_opsta");
            attribute2dbField.put("pdvOpsta", "obrazac_prethodni_pdv_tran.pdv_opsta");
            attribute2dbField.put("osnovicaPosebna", "obrazac_prethodni_pdv_tran.osnovica_posebna");
            attribute2dbField.put("pdvPosebna", "obrazac_prethodni_pdv_tran.pdv_posebna");
            attribute2dbField.put("ukupnoOsnovica", "obrazac_prethodni_pdv_tran.ukupno_osnovica");
            attribute2dbField.put("ukupnoPdv", "obrazac_prethodni_pdv_tran.ukupno_pdv");
            // The empty list is the list of bind values; nothing needs binding because pk is
            // already part of the SQL text.
            return QueryUtil.getQuery(conn,
                    sql,
                    new ArrayList(),
                    attribute2dbField,
                    ObrazacPrethodniPdvStavkaVO.class,
                    "Y",
                    "N",
                    false);
        } catch (Exception ex) {
            return new ErrorResponse(ex.getMessage());
        }
    }

    /**
     * Left empty: nothing has to happen after an item loads, whether the load succeeded or failed.
     */
    @Override
    public void loadDataCompleted(boolean error) {
    }

    /**
     * Writes one new item, then reads back the key the id sequence handed out and stores it in the
     * VO and in pk, so a later loadData with no grid selection reads the new row. The document id
     * must already be in the VO, which createPersistentObject arranges. Any SQLException becomes
     * an ErrorResponse with its message; the finally block closes the statement and commits,
     * ignoring a failing close or commit.
     */
    @Override
    public Response insertRecord(ValueObject newPersistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {

            // Column order fixes the parameter positions below: 1 the document id, 2 the code, 3
            // to 8 the six amounts. The tran id is not listed; its value is read back from the
            // sequence after the insert.
            stmt = conn.prepareStatement("insert into obrazac_prethodni_pdv_tran(obrazac_prethodni_pdv_dok_id,oznaka_prethodnipdv_id,osnovica_opsta,pdv_opsta,osnovica_posebna,pdv_posebna,ukupno_osnovica,ukupno_pdv)"
                    + " values(?,?,?,?,?,?,?,?)");

            ObrazacPrethodniPdvStavkaVO vo = (ObrazacPrethodniPdvStavkaVO) newPersistentObject;

            stmt.setInt(1, vo.getObrazacPrethodniPdvDokId());
            stmt.setString(2, vo.getOznakaPrethodniPdvId());
            // A missing amount is stored as 0 instead of NULL: a VO with osnovicaOpsta null and
            // pdvOpsta 20 writes 0 and 20. This keeps the SQL sums in the JSON export, such as
            // pdv_opsta+pdv_posebna, from becoming NULL for rows saved here, since one NULL term
            // makes the whole sum NULL.
            stmt.setBigDecimal(3, (vo.getOsnovicaOpsta() == null ? new BigDecimal(0) : vo.getOsnovicaOpsta()));
            stmt.setBigDecimal(4, (vo.getPdvOpsta() == null ? new BigDecimal(0) : vo.getPdvOpsta()));
            stmt.setBigDecimal(5, (vo.getOsnovicaPosebna() == null ? new BigDecimal(0) : vo.getOsnovicaPosebna()));
            stmt.setBigDecimal(6, (vo.getPdvPosebna() == null ? new BigDecimal(0) : vo.getPdvPosebna()));
            stmt.setBigDecimal(7, (vo.getUkupnoOsnovica() == null ? new BigDecimal(0) : vo.getUkupnoOsnovica()));
            stmt.setBigDecimal(8, (vo.getUkupnoPdv() == null ? new BigDecimal(0) : vo.getUkupnoPdv()));
            stmt.execute();

            // CURRVAL reports the value last drawn from the named sequence in the session that
            // runs it, so this read gives the new row's id when it runs in the same session as the
            // insert above.
            String query = "SELECT CURRVAL('obrazac_prethodni_pdv_tran_obrazac_prethodni_pdv_tran_id_seq')";

            Statement stmtcur = Konekcija.uzmiKonekciju().createStatement();
            ResultSet rset = stmtcur.executeQuery(query);
            // A row means the id was read: it goes into the VO that is returned to the form and
            // into pk, and the insert is committed.
            if (rset.next()) {
                vo.setObrazacPrethodniPdvTranId(rset.getInt(1));
                pk = vo.getObrazacPrethodniPdvTranId();
                Konekcija.uzmiKonekciju().commit();
                //zatvori kursur
                rset.close();
                stmtcur.close();
                return new VOResponse(vo);
            } else {
                Konekcija.uzmiKonekciju().commit();
                //zatvori kursur
                rset.close();
                stmtcur.close();
                return new ErrorResponse("Greska ocitavanja current value...");

            }

        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                // Runs even when the method ended with an SQLException, committing whatever the
                // connection holds at that point; a failure of the close or of this commit is
                // swallowed.
                conn.commit();

            } catch (SQLException ex1) {
            }
        }
    }

    /**
     * Clears and reloads the bottom table of the item grid so the newly inserted row appears;
     * unlike afterEditData it leaves focus where it is.
     */
    @Override
    public void afterInsertData() {

        //refresh panel
        frame.getGrid().getBottomTable().clearData();
        frame.getGrid().getBottomTable().reload();

    }

    /**
     * Same clear-and-reload of the bottom table after an edit, followed by moving focus to the
     * grid so the user can pick the next row.
     */
    @Override
    public void afterEditData() {

        //refresh panel
        frame.getGrid().getBottomTable().clearData();
        frame.getGrid().getBottomTable().reload();
        frame.getGrid().requestFocus();

    }

    /**
     * Rewrites the code and six amounts of the row whose tran id the VO holds; the document id is
     * not part of the update, so an item cannot move to another document here. Nulls become 0 as
     * in insertRecord. It commits right after the update and again in finally, and turns an
     * SQLException into an ErrorResponse with its message.
     */
    @Override
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {

        PreparedStatement stmt = null;

        try {

            // Parameters 1 to 7 follow the SET list in order and parameter 8 is the key in the
            // WHERE clause.
            stmt = conn.prepareStatement("update obrazac_prethodni_pdv_tran set oznaka_prethodnipdv_id=?, osnovica_opsta=?, pdv_opsta=?, osnovica_posebna=?, pdv_posebna=?, ukupno_osnovica=?, ukupno_pdv=?"
                    + " where obrazac_prethodni_pdv_tran_id = ?");

            //referenca na VO klasu
            ObrazacPrethodniPdvStavkaVO vo = (ObrazacPrethodniPdvStavkaVO) persistentObject;

            stmt.setString(1, vo.getOznakaPrethodniPdvId());
            stmt.setBigDecimal(2, (vo.getOsnovicaOpsta() == null ? new BigDecimal(0) : vo.getOsnovicaOpsta()));
            stmt.setBigDecimal(3, (vo.getPdvOpsta() == null ? new BigDecimal(0) : vo.getPdvOpsta()));
            stmt.setBigDecimal(4, (vo.getOsnovicaPosebna() == null ? new BigDecimal(0) : vo.getOsnovicaPosebna()));
            stmt.setBigDecimal(5, (vo.getPdvPosebna() == null ? new BigDecimal(0) : vo.getPdvPosebna()));
            stmt.setBigDecimal(6, (vo.getUkupnoOsnovica() == null ? new BigDecimal(0) : vo.getUkupnoOsnovica()));
            stmt.setBigDecimal(7, (vo.getUkupnoPdv() == null ? new BigDecimal(0) : vo.getUkupnoPdv()));
            stmt.setInt(8, vo.getObrazacPrethodniPdvTranId());
            stmt.execute();
            conn.commit();

            return new VOResponse(vo);

        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                conn.commit();

            } catch (SQLException ex1) {
            }
        }
    }

    /**
     * Only the code attribute gets special handling here; every other attribute is accepted
     * unchanged by returning true.
     */
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        String novaVrednost;
        if (attributeName.equals("oznakaPrethodniPdvId")) {
            novaVrednost = (String) newValue;
            // An empty or null code is refused at once, before any database query is made.
            if (novaVrednost == null || novaVrednost.length() == 0) {
                return false;
            }
            // A code the document already uses is refused; by then proveraOznakePdv has shown the
            // error, marked the label red, locked the item form and selected the matching grid
            // row.
            if (proveraOznakePdv(novaVrednost)) {
                return false;
            }
            // For a free code this branch also returns false; the code and its name reach the VO
            // through unesenaOznaka's setters and prikaziKonto, or later through odabranEnterKonto
            // if the lookup has to open.
            unesenaOznaka(novaVrednost);
            return false;
        }
        return true;
    }

    /**
     * Runs when a new item VO is created. It copies the header's document id into it, which
     * insertRecord binds as parameter 1, and sets the message label back to black text Poruka,
     * clearing any red duplicate warning that proveraOznakePdv left.
     */
    @Override
    public void createPersistentObject(ValueObject persistentObject) {
        //povuci glavo zaglavlje
        ObrazacPrethodniPdvZaglavljeVO voz = (ObrazacPrethodniPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        ObrazacPrethodniPdvStavkaVO vo = (ObrazacPrethodniPdvStavkaVO) persistentObject;
        vo.setObrazacPrethodniPdvDokId(voz.getObrazacPrethodniPdvDokId());
        frame.getLabelPoruka().setText("Poruka");
        frame.getLabelPoruka().setForeground(Color.black);
        
    }
    
    /**
     * Checks that the header has a submission date, a responsible person and a CVP value, lets the
     * user pick a file under a suggested name, settles the extension and hands the file to
     * napraviXmlFile. Each failed check shows its own message and stops; cancelling the file
     * dialog stops without a message.
     */
    public void snimiXmlFile() {
        
        ObrazacPrethodniPdvZaglavljeVO zaglDokVO = (ObrazacPrethodniPdvZaglavljeVO) frame.getZaglavljeDokumenta().getVOModel().getValueObject();

        if (zaglDokVO.getDatumPredaje() == null) {
            NotifyDescriptor d = new NotifyDescriptor.Message("Datum prijave prazan\n");
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);
            return;
        }

        // length() is called directly, so these two checks expect non-null strings; an empty one
        // stops with the message naming the field.
        if (zaglDokVO.getOdgovornoLice().length() <= 0) {
            NotifyDescriptor d = new NotifyDescriptor.Message("Polje odgovorno lice\nmora biti popunjeno");
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);
            return;
        }
        
        if (zaglDokVO.getCvp().length() <= 0) {
            NotifyDescriptor d = new NotifyDescriptor.Message("Polje CVP\nmora biti popunjeno");
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);
            return;
        }

        SnimiFajlXML sf = new SnimiFajlXML(null, true);

        // Definisanje formata za prikaz datuma
        SimpleDateFormat date_format = new SimpleDateFormat("ddMMyyyy");
        //datum prijave pretvori odmah u string
        String datumPredajeStr = date_format.format(zaglDokVO.getDatumPredaje());
        // The suggested name is Ppdv_, the subject code, an underscore and the submission date
        // formatted ddMMyyyy: subject code 17 gives Ppdv_17_ followed by the eight date digits. It
        // carries no extension; the block below adds .xml.
        String defFajl = "Ppdv_" + zaglDokVO.getSubjektiSifra() + "_".concat(datumPredajeStr);
        sf.getIzbor().setSelectedFile(new File(defFajl));
        sf.getIzbor().setApproveButtonText("Sačuvaj");

        File file = null;

        int response = sf.getIzbor().showSaveDialog(null);
        if (response == JFileChooser.APPROVE_OPTION) {
            if (sf.getIzbor().getSelectedFile() != null) {
                String imeFajlao = sf.getIzbor().getSelectedFile().getPath();
                // pocetakImena is the index just after the last path separator, so only dots
                // inside the file name itself are considered, never dots in folder names.
                int pocetakImena = imeFajlao.lastIndexOf(File.separatorChar) + 1;
                int tackaXml = imeFajlao.indexOf(".xml", pocetakImena);
                int tacka = imeFajlao.indexOf(".", pocetakImena);

                // Three cases: a name containing .xml is cut just after it, so report.xml.bak
                // becomes report.xml; a name without any dot gets .xml, so Ppdv_17_x becomes
                // Ppdv_17_x.xml; a name with some other dot, such as report.txt, is kept exactly
                // as typed. The search is case-sensitive, so report.XML falls into the last case.
                if (tackaXml > 0) {
                    imeFajlao = imeFajlao.substring(0, tackaXml).concat(".xml");
                } else if (tacka == -1) {
                    imeFajlao = imeFajlao.concat(".xml");
                }

                file = new File(imeFajlao);
            }

        }

        //no file chosen
        if (file == null) {
            return;
        }

        napraviXmlFile(file);
    }
    
    /**
     * Builds a DOM tree in memory and writes it to the chosen file: root EPPPDV, an envelopa with
     * the current timestamp and a fixed nacinPodnosenja, and a sadrzaj element holding header
     * fields, subject data, one Iznos_ element per filled aop code and the two refund flags.
     * Children appear in the order they are appended. A parser, transformer or SQL failure prints
     * its stack trace and no success notice appears; an SQL failure stops before the file is
     * written.
     */
    private void napraviXmlFile(File file){
        try {
            ObrazacPrethodniPdvZaglavljeVO zaglDokVO = (ObrazacPrethodniPdvZaglavljeVO) frame.getZaglavljeDokumenta().getVOModel().getValueObject();
            
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();

            Element rootElement = doc.createElement("EPPPDV");

            // The two declarations are fixed text values added as attributes of the root; none of
            // the elements below is created in a namespace.
            Attr attr = doc.createAttribute("xmlns:xsl");
            attr.setValue("http://w3.org/2001/XMLSchema-instance");
            rootElement.setAttributeNodeNS(attr);

            attr = doc.createAttribute("xmlns:xsd");
            attr.setValue("http://w3.org/2001/XMLSchema");
            rootElement.setAttributeNodeNS(attr);

            doc.appendChild(rootElement);

            Element envelope = doc.createElement("envelopa");

            // The timestamp is the current local time formatted as yyyy-MM-dd'T'HH:mm:ss, with no
            // zone or fraction of a second; the Timestamp wrapper formats the same instant as the
            // plain date.
            Date date = new Date();
            SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String timestamp = date_format.format(new java.sql.Timestamp(date.getTime()));

            attr = doc.createAttribute("timestamp");
            attr.setValue(timestamp);
            envelope.setAttributeNode(attr);

            attr = doc.createAttribute("nacinPodnosenja");
            attr.setValue("elektronski");
            envelope.setAttributeNode(attr);

            rootElement.appendChild(envelope);
            Element sadrzaj = doc.createElement("sadrzaj");
            envelope.appendChild(sadrzaj);

            // Organizaciona jedinica
            Element oj = doc.createElement("OJ");
            // OJ carries the header's CVP value, which snimiXmlFile has already required to be
            // non-empty.
            oj.appendChild(doc.createTextNode(zaglDokVO.getCvp()));
            sadrzaj.appendChild(oj);

            // Subject data comes from subjekti by the header's subject id. When no row matches,
            // PIB, Firma, Opstina, Adresa, the two period dates and Mesto are all left out, while
            // the elements after this block are still written.
            String sql = "SELECT subjekti.subjekti_id, subjekti.pib, subjekti.kratak_naziv, subjekti.mesto, subjekti.adresa "
                    + "FROM subjekti "
                    + "WHERE subjekti.subjekti_id = " + zaglDokVO.getSubjektiId();
            try (Statement stmt = conn.createStatement()) {
            ResultSet rset = stmt.executeQuery(sql);
            if (rset.next()) {
                Element pib = doc.createElement("PIB");
                pib.appendChild(doc.createTextNode(rset.getString(2)));
                sadrzaj.appendChild(pib);

                Element firma = doc.createElement("Firma");
                firma.appendChild(doc.createTextNode(rset.getString(3)));
                sadrzaj.appendChild(firma);

                // A non-empty Opstina from the header wins; an empty or NULL one falls back to
                // subjekti.mesto (column 4).
                if (zaglDokVO.getOpstina() != null && zaglDokVO.getOpstina().length() > 0) {
                    Element opstina = doc.createElement("Opstina");
                    opstina.appendChild(doc.createTextNode(zaglDokVO.getOpstina()));
                    sadrzaj.appendChild(opstina);
                } else {
                    Element opstina = doc.createElement("Opstina");
                    opstina.appendChild(doc.createTextNode(rset.getString(4)));
                    sadrzaj.appendChild(opstina);
                }
                Element adresa = doc.createElement("Adresa");
                // Adresa is subjekti.adresa, a comma and a space, then subjekti.mesto. A NULL column
                // is joined as empty text.
                String adr = (rset.getString(5) == null ? "" : rset.getString(5)).concat(", ").concat(rset.getString(4) == null ? "" : rset.getString(4));
                adresa.appendChild(doc.createTextNode(adr));
                sadrzaj.appendChild(adresa);

                Element odDatum = doc.createElement("Od_Datum");
                // The period dates are written with the toString of the header's date objects, so
                // their text is whatever that date type prints.
                odDatum.appendChild(doc.createTextNode(zaglDokVO.getPrviDatum().toString()));
                sadrzaj.appendChild(odDatum);

                Element doDatum = doc.createElement("Do_Datum");
                doDatum.appendChild(doc.createTextNode(zaglDokVO.getDrugiDatum().toString()));
                sadrzaj.appendChild(doDatum);

                Element mesto = doc.createElement("Mesto");
                // Mesto is always subjekti.mesto, even when Opstina was taken from the header
                // instead.
                mesto.appendChild(doc.createTextNode(rset.getString(4)));
                sadrzaj.appendChild(mesto);
            }
            }

            Element datumPrijave = doc.createElement("Datum_Prijave");
            // Datum_Prijave uses the submission date that snimiXmlFile checked for null before
            // calling this method.
            datumPrijave.appendChild(doc.createTextNode(zaglDokVO.getDatumPredaje().toString()));
            sadrzaj.appendChild(datumPrijave);

            Element odgovornoLice = doc.createElement("OdgovornoLice");
            odgovornoLice.appendChild(doc.createTextNode(zaglDokVO.getOdgovornoLice()));
            sadrzaj.appendChild(odgovornoLice);

            // Amount lines come from prijava_pdv_stavke rows whose prijava_id equals this header's
            // document id; each row can give one left element and one right element.
            String sqlpdv = "SELECT prijava_pdv_stavke.prijava_stavke_id,prijava_pdv_stavke.aop_levo,prijava_pdv_stavke.iznos_levo,prijava_pdv_stavke.aop_desno,prijava_pdv_stavke.iznos_desno "
                    + "FROM prijava_pdv_stavke "
                    + "WHERE prijava_pdv_stavke.prijava_id = " + zaglDokVO.getObrazacPrethodniPdvDokId();
            try (Statement stmtpdv = conn.createStatement()) {
            ResultSet rsetpdv = stmtpdv.executeQuery(sqlpdv);
            while (rsetpdv.next()) {
                // A row with an empty left aop code gives no left element; otherwise the element
                // name is Iznos_ followed by the code, so code 001 yields Iznos_001. The code must
                // keep the name a valid XML name, or createElement throws a runtime DOMException
                // that the catches here do not handle.
                if (rsetpdv.getString(2).length() > 0) {
                    String iznosAopLevo = "Iznos_".concat(rsetpdv.getString(2));
                    Element iznoslevo = doc.createElement(iznosAopLevo);
                    // Amounts are rounded to whole units away from zero by ROUND_UP: 12.01 becomes
                    // 13, 12.00 stays 12 and -12.01 becomes -13.
                    iznoslevo.appendChild(doc.createTextNode(rsetpdv.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    sadrzaj.appendChild(iznoslevo);
                }
                // The same rule applies to the right-hand code and amount, read from columns 4 and
                // 5.
                if (rsetpdv.getString(4).length() > 0) {
                    String iznosAopDesno = "Iznos_".concat(rsetpdv.getString(4));
                    Element iznosdesno = doc.createElement(iznosAopDesno);
                    iznosdesno.appendChild(doc.createTextNode(rsetpdv.getBigDecimal(5).setScale(0, BigDecimal.ROUND_UP).toString()));
                    sadrzaj.appendChild(iznosdesno);
                }

            }
            }

            Element povracajDa = doc.createElement("PovracajDA");
            // Only the FALSE value writes false; any other answer, null included if the getter
            // returns a Boolean, is written as true. PovracajNE below follows the same rule.
            String povracajDAstr = (zaglDokVO.isPovracajDa() == Boolean.FALSE ? "false" : "true");
            povracajDa.appendChild(doc.createTextNode(povracajDAstr));
            sadrzaj.appendChild(povracajDa);

            Element povracajNE = doc.createElement("PovracajNE");
            String povracajNEstr = (zaglDokVO.isPovracajNe() == Boolean.FALSE ? "false" : "true");
            povracajNE.appendChild(doc.createTextNode(povracajNEstr));
            sadrzaj.appendChild(povracajNE);

            // write the content into xml file
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            // A default Transformer copies the tree as it is; no indentation or encoding is set
            // here, so both follow the transformer's defaults.
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(file);

            transformer.transform(source, result);
            // The success notice is reached only after transform has written the file.
            NotifyDescriptor d = new NotifyDescriptor.Message("Završen prenos u XML:\n" + file.getPath());
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);

        } catch (ParserConfigurationException | TransformerException pce) {
            Exceptions.printStackTrace(pce);
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        
    }

    public void setPrimKeyKontoId(String kontoId) {

    }
    
    /**
     * Looks the typed code up in oznaka_prethodnipdv. On a match it writes the stored id and name
     * into the item form's VO and shows them with prikaziKonto; with no match it opens the lookup
     * through traziKonto, passing the typed text along. An SQLException is printed and the form
     * stays as it was.
     */
    public void unesenaOznaka(String novaSifra) {
        ObrazacPrethodniPdvStavkaVO stavkaVO = (ObrazacPrethodniPdvStavkaVO) frame.getFormStavkePanel().getVOModel().getValueObject();

        try {
            String query = "SELECT oznaka_prethodnipdv.oznaka_prethodnipdv_id,oznaka_prethodnipdv.naziv "
                    + "FROM oznaka_prethodnipdv "
                    + "WHERE oznaka_prethodnipdv.oznaka_prethodnipdv_id = ?";

            PreparedStatement stmt = conn.prepareStatement(query);
            stmt.setString(1, novaSifra);
            ResultSet rset = stmt.executeQuery();

            if (rset.next()) {
                stavkaVO.setOznakaPrethodniPdvId(rset.getString(1));
                stavkaVO.setNazivOznake(rset.getString(2));
                prikaziKonto();
            } else {
                traziKonto(novaSifra);
            }
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    /**
     * Returns focus to the code field, builds an OznakaPoPdvFrame that is given this controller,
     * the method name odabranEnterKonto and the typed text, and shows it through a new
     * PrikazSifarnikaDokument kept in psd so the callback can hide it later. Keep the string equal
     * to the name of the public method below when renaming either.
     */
    public void traziKonto(String unesenKonto) {
        frame.getOznakaObrasca().requestFocus();
        OznakaPoPdvFrame prf = new OznakaPoPdvFrame(ObrazacPrethodniPdvStavkaDetaljFrameController.class,
                this, "odabranEnterKonto", unesenKonto);
        //PrikazSifarnikaDokument
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "Oznake POPDV");
    }
    
    /**
     * Receives the code picked in the lookup. It hides the lookup first, then stops after
     * proveraOznakePdv's warning if the document already uses the code. Otherwise it reads the
     * code's name again and, when the row exists, stores the picked id and name in the VO and
     * shows them; when it does not, nothing changes. Focus is then queued back to the code field.
     */
    public void odabranEnterKonto(String iD) {
        psd.skloniPrikazSifarnik();
        if (proveraOznakePdv(iD)) {
            return;
        }
        try {
            PreparedStatement stmt = conn.prepareStatement("SELECT oznaka_prethodnipdv.oznaka_prethodnipdv_id,oznaka_prethodnipdv.naziv "
                    + "FROM oznaka_prethodnipdv "
                    + "WHERE oznaka_prethodnipdv.oznaka_prethodnipdv_id = ?");
            ObrazacPrethodniPdvStavkaVO stavkaVO = (ObrazacPrethodniPdvStavkaVO) frame.getFormStavkePanel().getVOModel().getValueObject();

            stmt.setString(1, iD);
            ResultSet rset = stmt.executeQuery();
            if (rset.next()) {
                stavkaVO.setOznakaPrethodniPdvId(iD);
                stavkaVO.setNazivOznake(rset.getString(2));
                prikaziKonto();
            }
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        // Queued on the event thread, so it runs after the focus request on osnovicaOpsta that
        // proveraOznakePdv made for a free code; the code field therefore ends up focused. The
        // duplicate path returned above and never reaches this.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                frame.getOznakaObrasca().requestFocus();
            }
        });
    }
    
    /**
     * Copies the VO's code and name into the two visible controls; both callers set the VO just
     * before calling, so the controls show the values that were just stored.
     */
    private void prikaziKonto() {
        ObrazacPrethodniPdvStavkaVO stavkaVO = (ObrazacPrethodniPdvStavkaVO) frame.getFormStavkePanel().getVOModel().getValueObject();
        frame.getOznakaObrasca().setValue(stavkaVO.getOznakaPrethodniPdvId());
        frame.getNazivOznake().setValue(stavkaVO.getNazivOznake());
    }

    /**
     * Returns true when the code is already used by an item of the document in the header. On a
     * match it shows an error, marks the label red, sets the item form to READONLY and selects the
     * matching grid row. When the code is free it moves
     * focus to osnovicaOpsta and returns false.
     */
    private boolean proveraOznakePdv(String sifra) {
        boolean tacno = false;

        try {

            //proveri postojanje sifre
            try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement("SELECT obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id "
                    + "FROM obrazac_prethodni_pdv_tran "
                    + "WHERE obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id = ? AND obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = ?")) {
            stmt.setString(1, sifra);
            // The document id comes from the header in the form panel, so the check is per
            // document: a code used only by another document counts as free.
            stmt.setInt(2, ((ObrazacPrethodniPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject()).getObrazacPrethodniPdvDokId());
            ResultSet rset = stmt.executeQuery();

            if (rset.next()) {
                //postoji ista sifra vec upotrebljena
                OptionPane.showMessageDialog(frame,
                        "Oznaka prethodnog PDv " + sifra + " postoji\n",
                        "AisPmm (greška)", JOptionPane.ERROR_MESSAGE);
                frame.getLabelPoruka().setForeground(Color.red);
                frame.getLabelPoruka().setText(sifra + "-Dupla oznaka");
                
                frame.getFormStavkePanel().setMode(org.openswing.swing.util.java.Consts.READONLY);
                //nadji u gridu i pozicioniraj na red u koji jeveC sifra
                int brojRedova = frame.getGrid().getVOListTableModel().getRowCount();
                int selektujRed = -1;
                String nasaoSifru;
                for (int i = 0; i < brojRedova; i++) {
                    nasaoSifru = (String) frame.getGrid().getVOListTableModel().getValueAt(i, 1);
                    if (sifra.equals(nasaoSifru)) {
                        selektujRed = i;
                        break;
                    }
                }
                frame.getGrid().setRowSelectionInterval(selektujRed, selektujRed);                
                tacno = true;
                return tacno;
            }
            // Reached only when no row matched: focus moves to the first amount field, ready for
            // the next entry.
            frame.getOsnovicaOpsta().requestFocus();

            //zatvori kursur
            rset.close();
            tacno = false;
            }
        } catch (SQLException ex) {
            // On a database error the method falls through to return false, so its callers carry
            // on as if the code were free.
            Exceptions.printStackTrace(ex);
        }

        return tacno;
    }
    
    /**
     * Builds the JSON for the header in the form panel and can POST it. After the user confirms
     * the two period texts, it reads settings from nadzor and subjekti, runs one query per code
     * group of the document's items and nests the values under fixed keys. If nadzor enables it, a
     * pretty-printed copy is saved to a file; a second confirmation sends the compact JSON. izbor
     * passes through to slanjeJsonNaHttpClient. Only SQLException is caught here, and it is
     * logged.
     */
    public void napraviJsonPrethodniPdv(int izbor) {
        
        int intMesec = 0;
        int intPeriod = 0;
        ObrazacPrethodniPdvZaglavljeVO voz = (ObrazacPrethodniPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        // Proveri mesec i period 
        String strVatPeriodRangePrikazi = frame.getComboBoxControlVrstaStatusaUlaz().getComboBox().getItemAt(voz.getVrstaStatusUlaz()).toString();
        String strVatPeriodPrikazi = frame.getComboBoxControlVrstaStatusa().getComboBox().getItemAt(voz.getVrstaStatusa()).toString();
        String strPoruka = "Period: " + strVatPeriodRangePrikazi + "\n"
                + "Rang:   " + strVatPeriodPrikazi + "\n"
                + "Da li ste sigurni ?\n";
        // Any answer other than YES_OPTION (0), including closing the dialog (-1), returns here.
        // The two combo texts shown are the same items that are split below for the JSON.
        int odgovor = JOptionPane.showConfirmDialog(null, strPoruka, "Odluka o mesecu i rangu", JOptionPane.YES_NO_CANCEL_OPTION);
        //proveri odgovor korisnika
        if (odgovor != JOptionPane.YES_OPTION) {
            return;
        }

        try {
            
            SimpleDateFormat formatDatuma = new SimpleDateFormat("YYYY-MM-dd");
            //And then get current time using "now()" method as follows
            LocalDateTime myDateObj = LocalDateTime.now();
            DateTimeFormatter myTimeObj = DateTimeFormatter.ofPattern("HH:mm:ss");
            String formattedTime = myDateObj.format(myTimeObj);
            Date dat = voz.getDrugiDatum();
            Date utilDate = new Date();
            java.sql.Date sqlDate = new java.sql.Date(utilDate.getTime());
            System.out.println("utilDate.." + utilDate);
            System.out.println("sqlDate.." + sqlDate);
            // Characters are taken by position, so the date's text must be in yyyy-MM-dd form as
            // java.sql.Date prints it: characters 0 to 3 give the year, 5 and 6 the month, 8 and 9
            // the day.
            String obradaDatuma = voz.getDrugiDatum().toString();

            System.out.println(obradaDatuma);
            System.out.println(obradaDatuma.substring(0, 4));
            System.out.println(obradaDatuma.substring(5, 7));
            System.out.println(obradaDatuma.substring(8, 10));
            String godina = obradaDatuma.substring(0, 4);
            String mesec = obradaDatuma.substring(5, 7);
            String dan = obradaDatuma.substring(8, 10);

            // The record number is month, a hyphen and year: month 06 of year Y gives 06-Y. The
            // same text is used for VatDeductionRecordNumber and calculationNumber.
            String brojPdvEvidencije = mesec + "-" + godina;
            // Both settings come from nadzor: the folder falls back to an empty string and the
            // save flag to 0 when no row is found or the read fails, so by default no file is
            // written.
            String folderZaJson = vratiFolderZaJson(conn);
            Integer stampaJson = vratiFolderZaJsonStampa(conn);
            //pronadji vezu subjektiId sa URl_poreska_upraveJson
            ocitajPodatkeZaJson(voz.getSubjektiId());

            // The check reads urlPrethodniPdv as ocitajPodatkeZaJson just set it for the header's
            // subject; a subject without url_prethodni_pdv stops here, before any item query runs.
            if (urlPrethodniPdv == null || urlPrethodniPdv.length() <= 0) {
                //ispisi da nemate url za poslati
                JOptionPane.showMessageDialog(null, "Nemate putanju za Prethodni PDv");
                return;
            }

            //period prethoga meseca
            String strVatPeriod = frame.getComboBoxControlVrstaStatusaUlaz().getComboBox().getItemAt(voz.getVrstaStatusUlaz()).toString();
            // Splitting at the hyphen keeps the second piece: text A-B gives B and A-B-C also
            // gives B. A text without a hyphen gives a one-element array, and strVper[1] then
            // throws ArrayIndexOutOfBoundsException, which the SQLException catch does not handle.
            String[] strVper = strVatPeriod.split("-");
            String strVatPeriodJson = strVper[1];
            System.out.println("Meseci: " + strVatPeriodJson);
            // VrstaStatusa's text, split the same way, becomes VatPeriodRange while
            // VrstaStatusaUlaz's becomes VatPeriod, matching the Period and Rang lines of the
            // confirmation dialog.
            String strVatPerRange = frame.getComboBoxControlVrstaStatusa().getComboBox().getItemAt(voz.getVrstaStatusa()).toString();
            String[] strVatRange = strVatPerRange.split("-");
            String strVatPeriodRangeJson = strVatRange[1];
            System.out.println("Range period: " + strVatPeriod);
            
            intMesec = voz.getVrstaStatusUlaz();
            System.out.println("intMesec: " + intMesec);
            intPeriod = voz.getVrstaStatusa();
            System.out.println("intPeriod" + intPeriod);
            
            // json-simple's JSONObject is a HashMap, so the key order in both the file and the
            // posted text follows hashing, not the order of these puts.
            JSONObject prethodniPdvDetails = new JSONObject();
            prethodniPdvDetails.put("VatDeductionRecordNumber", brojPdvEvidencije);
            prethodniPdvDetails.put("year", godina);
            prethodniPdvDetails.put("calculationNumber", brojPdvEvidencije);
            prethodniPdvDetails.put("TaxId", pibSubjekta);
            prethodniPdvDetails.put("VatPeriodRange", strVatPeriodRangeJson);
            prethodniPdvDetails.put("VatPeriod", strVatPeriodJson);

            // Holders for the nested sections; each later group assigns fresh instances to these
            // names before filling them.
            JSONObject turnoverAsSupplier = new JSONObject();
            //Turnover as supplier
            JSONObject firstTransferOfTheRightToDispose = new JSONObject();
            JSONObject turnoverExceptForTransferOfTheRight = new JSONObject();
            JSONObject turnoverAtRateOf20Percent = new JSONObject();
                        JSONObject turnoverAtRateOf10Percent = new JSONObject();
            JSONObject increaseOfBaseIeVat = new JSONObject();
            JSONObject decreaseOfBaseIeVat = new JSONObject();
            JSONObject feePaidBeforeTurnoverIePrepayment = new JSONObject();
            JSONObject decreaseOfPrepayment = new JSONObject();

            
            //turnoverAsSupplier
            //firstTransferOfTheRightToDispose
            String sql = "SELECT obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id,obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id,obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id,obrazac_prethodni_pdv_tran.osnovica_opsta,obrazac_prethodni_pdv_tran.pdv_opsta,obrazac_prethodni_pdv_tran.osnovica_posebna,obrazac_prethodni_pdv_tran.pdv_posebna "
                    + "FROM obrazac_prethodni_pdv_tran "
                    + "WHERE obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = " + voz.getObrazacPrethodniPdvDokId()
                    + " AND obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id LIKE '1.1%' ORDER BY obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id";
            // Each group selects this document's items whose code starts with a prefix, ordered by
            // code. Columns 4 and 5 (osnovica_opsta, pdv_opsta) fill the 20% object and columns 6
            // and 7 (osnovica_posebna, pdv_posebna) the 10% object; each exact code maps to its
            // own key pair and other codes are ignored. A code with no row leaves its keys absent,
            // and values go in as strings, or null for a NULL column.
            Statement stmt = conn.createStatement();
            ResultSet rset = stmt.executeQuery(sql);
            while (rset.next()) {
                // Codes 1.1.1 to 1.1.4 each fill a Base and Vat pair in both rate objects; 1.1.5
                // fills only Deduction_Vat from the two VAT columns. A 1.1.1 row with 1000.00,
                // 200.00, 500.00 and 50.00 sets Invoice_Base 1000.00 and Invoice_Vat 200.00 under
                // the 20% object and 500.00 and 50.00 under the 10% object.
                if (rset.getString(3).equals("1.1.1")) {
                        turnoverAtRateOf20Percent.put("Invoice_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("Invoice_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Invoice_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("Invoice_Vat", rset.getString(7));
                    
                }
                if (rset.getString(3).equals("1.1.2")) {
                    turnoverAtRateOf20Percent.put("FiscalInvoice_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("FiscalInvoice_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("FiscalInvoice_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("FiscalInvoice_Vat", rset.getString(7));
                }
                
                if (rset.getString(3).equals("1.1.3")) {
                    turnoverAtRateOf20Percent.put("OtherInvoice_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("OtherInvoice_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("OtherInvoice_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("OtherInvoice_Vat", rset.getString(7));
                }
                
                if (rset.getString(3).equals("1.1.4")) {
                    turnoverAtRateOf20Percent.put("Total_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("Total_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Total_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("Total_Vat", rset.getString(7));
                }
                
                if (rset.getString(3).equals("1.1.5")) {
                    turnoverAtRateOf20Percent.put("Deduction_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Deduction_Vat", rset.getString(7));
                }
            }//while
            //firstTransferOfTheRightToDispose
                firstTransferOfTheRightToDispose.put("TurnoverAtRateOf20Percent", turnoverAtRateOf20Percent);
                firstTransferOfTheRightToDispose.put("TurnoverAtRateOf10Percent", turnoverAtRateOf10Percent);
            //turnoverAsSupplier
                turnoverAsSupplier.put("FirstTransferOfTheRightToDispose", firstTransferOfTheRightToDispose);
            //turnoverAsSupplier
                prethodniPdvDetails.put("TurnoverAsSupplier", turnoverAsSupplier);
                // Fresh objects are needed because the previous ones are already nested in the
                // tree; clearing and reusing them would also change the section just built.
                turnoverAtRateOf20Percent = new JSONObject();
                turnoverAtRateOf10Percent = new JSONObject();
                turnoverExceptForTransferOfTheRight = new JSONObject();
                sql = "SELECT obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id,obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id,obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id,obrazac_prethodni_pdv_tran.osnovica_opsta,obrazac_prethodni_pdv_tran.pdv_opsta,obrazac_prethodni_pdv_tran.osnovica_posebna,obrazac_prethodni_pdv_tran.pdv_posebna "
                    + "FROM obrazac_prethodni_pdv_tran "
                    + "WHERE obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = " + voz.getObrazacPrethodniPdvDokId()
                    + " AND obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id LIKE '1.2%' ORDER BY obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id";
                // Closing the statement also closes the ResultSet it produced, before the variable
                // is pointed at the next group's statement and result.
                stmt.close();
                stmt = conn.createStatement();
            rset = stmt.executeQuery(sql);
            while (rset.next()) {
                // Group 1.2 uses the same code-to-key pattern as 1.1 and lands under
                // TurnoverExceptForTransferOfTheRight.
                if (rset.getString(3).equals("1.2.1")) {
                        turnoverAtRateOf20Percent.put("Invoice_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("Invoice_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Invoice_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("Invoice_Vat", rset.getString(7));
                    
                }
                if (rset.getString(3).equals("1.2.2")) {
                    turnoverAtRateOf20Percent.put("FiscalInvoice_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("FiscalInvoice_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("FiscalInvoice_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("FiscalInvoice_Vat", rset.getString(7));
                }
                
                if (rset.getString(3).equals("1.2.3")) {
                    turnoverAtRateOf20Percent.put("OtherInvoice_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("OtherInvoice_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("OtherInvoice_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("OtherInvoice_Vat", rset.getString(7));
                }
                
                if (rset.getString(3).equals("1.2.4")) {
                    turnoverAtRateOf20Percent.put("Total_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("Total_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Total_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("Total_Vat", rset.getString(7));
                }
                
                if (rset.getString(3).equals("1.2.5")) {
                    turnoverAtRateOf20Percent.put("Deduction_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Deduction_Vat", rset.getString(7));
                }
                
            }
            turnoverExceptForTransferOfTheRight.put("TurnoverAtRateOf20Percent", turnoverAtRateOf20Percent);
            turnoverExceptForTransferOfTheRight.put("TurnoverAtRateOf10Percent", turnoverAtRateOf10Percent);
            turnoverAsSupplier.put("TurnoverExceptForTransferOfTheRight", turnoverExceptForTransferOfTheRight);
            prethodniPdvDetails.put("TurnoverAsSupplier", turnoverAsSupplier);
            turnoverAtRateOf20Percent = new JSONObject();
                turnoverAtRateOf10Percent = new JSONObject();
                increaseOfBaseIeVat = new JSONObject();
            sql = "SELECT obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id,obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id,obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id,obrazac_prethodni_pdv_tran.osnovica_opsta,obrazac_prethodni_pdv_tran.pdv_opsta,obrazac_prethodni_pdv_tran.osnovica_posebna,obrazac_prethodni_pdv_tran.pdv_posebna "
                    + "FROM obrazac_prethodni_pdv_tran "
                    + "WHERE obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = " + voz.getObrazacPrethodniPdvDokId()
                    + " AND obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id LIKE '1.3%' ORDER BY obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id";
            stmt.close();
            stmt = conn.createStatement();
            rset = stmt.executeQuery(sql);
            while (rset.next()) {
                // Group 1.3 repeats the same pattern and lands under IncreaseOfBaseIeVat.
                if (rset.getString(3).equals("1.3.1")) {
                        turnoverAtRateOf20Percent.put("Invoice_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("Invoice_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Invoice_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("Invoice_Vat", rset.getString(7));
                }
                
                if (rset.getString(3).equals("1.3.2")) {
                    turnoverAtRateOf20Percent.put("FiscalInvoice_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("FiscalInvoice_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("FiscalInvoice_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("FiscalInvoice_Vat", rset.getString(7));
                }
               
                if (rset.getString(3).equals("1.3.3")) {
                    turnoverAtRateOf20Percent.put("OtherInvoice_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("OtherInvoice_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("OtherInvoice_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("OtherInvoice_Vat", rset.getString(7));
                }
                
                if (rset.getString(3).equals("1.3.4")) {
                    turnoverAtRateOf20Percent.put("Total_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("Total_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Total_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("Total_Vat", rset.getString(7));
                }
                
                if (rset.getString(3).equals("1.3.5")) {
                    turnoverAtRateOf20Percent.put("Deduction_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Deduction_Vat", rset.getString(7));
                }
                
            }
            increaseOfBaseIeVat.put("TurnoverAtRateOf20Percent", turnoverAtRateOf20Percent);
            increaseOfBaseIeVat.put("TurnoverAtRateOf10Percent", turnoverAtRateOf10Percent);
            turnoverAsSupplier.put("IncreaseOfBaseIeVat", increaseOfBaseIeVat);
            prethodniPdvDetails.put("TurnoverAsSupplier", turnoverAsSupplier);
            turnoverAtRateOf20Percent = new JSONObject();
                turnoverAtRateOf10Percent = new JSONObject();
                decreaseOfBaseIeVat = new JSONObject();
            sql = "SELECT obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id,obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id,obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id,obrazac_prethodni_pdv_tran.osnovica_opsta,obrazac_prethodni_pdv_tran.pdv_opsta,obrazac_prethodni_pdv_tran.osnovica_posebna,obrazac_prethodni_pdv_tran.pdv_posebna "
                    + "FROM obrazac_prethodni_pdv_tran "
                    + "WHERE obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = " + voz.getObrazacPrethodniPdvDokId()
                    + " AND obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id LIKE '1.4%' ORDER BY obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id";
            stmt.close();
            stmt = conn.createStatement();
            rset = stmt.executeQuery(sql);
            while (rset.next()) {
                // Group 1.4 has no Deduction_Vat line: 1.4.3 and 1.4.4 fill
                // OtherReductionDocuments and OtherDocumentation pairs and 1.4.5 the totals, all
                // nested as DecreaseOfBaseIeVat.
                if (rset.getString(3).equals("1.4.1")) {
                        turnoverAtRateOf20Percent.put("Invoice_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("Invoice_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Invoice_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("Invoice_Vat", rset.getString(7));
                }
                
                if (rset.getString(3).equals("1.4.2")) {
                    turnoverAtRateOf20Percent.put("FiscalInvoice_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("FiscalInvoice_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("FiscalInvoice_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("FiscalInvoice_Vat", rset.getString(7));
                }
                if (rset.getString(3).equals("1.4.3")) {
                    turnoverAtRateOf20Percent.put("OtherReductionDocuments_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("OtherReductionDocuments_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("OtherReductionDocuments_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("OtherReductionDocuments_Vat", rset.getString(7));
                }
                if (rset.getString(3).equals("1.4.4")) {
                    turnoverAtRateOf20Percent.put("OtherDocumentation_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("OtherDocumentation_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("OtherDocumentation_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("OtherDocumentation_Vat", rset.getString(7));
                }
                
                 if (rset.getString(3).equals("1.4.5")) {
                    turnoverAtRateOf20Percent.put("Total_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("Total_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Total_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("Total_Vat", rset.getString(7));
                }
                
            }
            decreaseOfBaseIeVat.put("TurnoverAtRateOf20Percent", turnoverAtRateOf20Percent);
            decreaseOfBaseIeVat.put("TurnoverAtRateOf10Percent", turnoverAtRateOf10Percent);
            turnoverAsSupplier.put("DecreaseOfBaseIeVat", decreaseOfBaseIeVat);
            prethodniPdvDetails.put("TurnoverAsSupplier", turnoverAsSupplier);
            turnoverAtRateOf20Percent = new JSONObject();
                turnoverAtRateOf10Percent = new JSONObject();
                feePaidBeforeTurnoverIePrepayment = new JSONObject();
            sql = "SELECT obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id,obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id,obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id,obrazac_prethodni_pdv_tran.osnovica_opsta,obrazac_prethodni_pdv_tran.pdv_opsta,obrazac_prethodni_pdv_tran.osnovica_posebna,obrazac_prethodni_pdv_tran.pdv_posebna "
                    + "FROM obrazac_prethodni_pdv_tran "
                    + "WHERE obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = " + voz.getObrazacPrethodniPdvDokId()
                    + " AND obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id LIKE '1.5%' ORDER BY obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id";
            stmt.close();
            stmt = conn.createStatement();
            rset = stmt.executeQuery(sql);
            while (rset.next()) {
                if (rset.getString(3).equals("1.5.1")) {
                        turnoverAtRateOf20Percent.put("Invoice_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("Invoice_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Invoice_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("Invoice_Vat", rset.getString(7));
                }

                if (rset.getString(3).equals("1.5.2")) {
                    turnoverAtRateOf20Percent.put("FiscalInvoice_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("FiscalInvoice_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("FiscalInvoice_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("FiscalInvoice_Vat", rset.getString(7));
                }
                
                if (rset.getString(3).equals("1.5.3")) {
                    turnoverAtRateOf20Percent.put("OtherInvoice_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("OtherInvoice_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("OtherInvoice_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("OtherInvoice_Vat", rset.getString(7));
                }
                
                if (rset.getString(3).equals("1.5.4")) {
                    turnoverAtRateOf20Percent.put("Total_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("Total_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Total_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("Total_Vat", rset.getString(7));
                }
                
                if (rset.getString(3).equals("1.5.5")) {
                    turnoverAtRateOf20Percent.put("Deduction_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Deduction_Vat", rset.getString(7));
                }
                
            }
            // For 1.5 the rate objects are keyed PrepaymentForTurnoverAtRateOf20Percent and
            // PrepaymentForTurnoverAtRateOf10Percent rather than TurnoverAtRate, inside
            // FeePaidBeforeTurnoverIePrepayment.
            feePaidBeforeTurnoverIePrepayment.put("PrepaymentForTurnoverAtRateOf20Percent", turnoverAtRateOf20Percent);
            feePaidBeforeTurnoverIePrepayment.put("PrepaymentForTurnoverAtRateOf10Percent", turnoverAtRateOf10Percent);
            turnoverAsSupplier.put("FeePaidBeforeTurnoverIePrepayment", feePaidBeforeTurnoverIePrepayment);
            prethodniPdvDetails.put("TurnoverAsSupplier", turnoverAsSupplier);
            turnoverAtRateOf20Percent = new JSONObject();
                turnoverAtRateOf10Percent = new JSONObject();
                decreaseOfPrepayment = new JSONObject();
            sql = "SELECT obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id,obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id,obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id,obrazac_prethodni_pdv_tran.osnovica_opsta,obrazac_prethodni_pdv_tran.pdv_opsta,obrazac_prethodni_pdv_tran.osnovica_posebna,obrazac_prethodni_pdv_tran.pdv_posebna "
                    + "FROM obrazac_prethodni_pdv_tran "
                    + "WHERE obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = " + voz.getObrazacPrethodniPdvDokId()
                    + " AND obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id LIKE '1.6%' ORDER BY obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id";
            stmt.close();
            stmt = conn.createStatement();
            rset = stmt.executeQuery(sql);
            while (rset.next()) {
                // Group 1.6 follows 1.4's five-line layout with no Deduction_Vat and lands under
                // DecreaseOfPrepayment, with the Prepayment keys used in 1.5.
                if (rset.getString(3).equals("1.6.1")) {
                        turnoverAtRateOf20Percent.put("Invoice_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("Invoice_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Invoice_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("Invoice_Vat", rset.getString(7));
                }

                if (rset.getString(3).equals("1.6.2")) {
                    turnoverAtRateOf20Percent.put("FiscalInvoice_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("FiscalInvoice_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("FiscalInvoice_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("FiscalInvoice_Vat", rset.getString(7));
                }
                if (rset.getString(3).equals("1.6.3")) {
                    turnoverAtRateOf20Percent.put("OtherReductionDocuments_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("OtherReductionDocuments_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("OtherReductionDocuments_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("OtherReductionDocuments_Vat", rset.getString(7));
                }
                if (rset.getString(3).equals("1.6.4")) {
                    turnoverAtRateOf20Percent.put("OtherDocumentation_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("OtherDocumentation_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("OtherDocumentation_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("OtherDocumentation_Vat", rset.getString(7));
                }
               
                if (rset.getString(3).equals("1.6.5")) {
                    turnoverAtRateOf20Percent.put("Total_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("Total_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Total_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("Total_Vat", rset.getString(7));
                }
            }
            decreaseOfPrepayment.put("PrepaymentForTurnoverAtRateOf20Percent", turnoverAtRateOf20Percent);
            decreaseOfPrepayment.put("PrepaymentForTurnoverAtRateOf10Percent", turnoverAtRateOf10Percent);
            turnoverAsSupplier.put("DecreaseOfPrepayment", decreaseOfPrepayment);
            prethodniPdvDetails.put("TurnoverAsSupplier", turnoverAsSupplier);
//                        TurnoverAsRecipient
                        JSONObject turnoverAsRecipient = new JSONObject();
                        JSONObject transferOfTheRightToDispose = new JSONObject();
                          
                         //TransferOfTheRightToDispose
            turnoverAtRateOf20Percent = new JSONObject();
                turnoverAtRateOf10Percent = new JSONObject();
                turnoverAsRecipient = new JSONObject();
                 transferOfTheRightToDispose = new JSONObject();
            sql = "SELECT obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id,obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id,obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id,obrazac_prethodni_pdv_tran.osnovica_opsta,obrazac_prethodni_pdv_tran.pdv_opsta,obrazac_prethodni_pdv_tran.osnovica_posebna,obrazac_prethodni_pdv_tran.pdv_posebna "
                    + "FROM obrazac_prethodni_pdv_tran "
                    + "WHERE obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = " + voz.getObrazacPrethodniPdvDokId()
                    + " AND obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id LIKE '2.1%' ORDER BY obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id";
            stmt.close();
            stmt = conn.createStatement();
            rset = stmt.executeQuery(sql);
            while (rset.next()) {
                // In groups 2.1, 2.2, 2.3 and 2.5, codes ending in .1 and .2 fill
                // InternalInvoiceForeigner and InternalInvoiceVatPayer pairs, .3 the totals and .4
                // only Deduction_Vat from the two VAT columns.
                if (rset.getString(3).equals("2.1.1")) {
                        turnoverAtRateOf20Percent.put("InternalInvoiceForeigner_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("InternalInvoiceForeigner_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("InternalInvoiceForeigner_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("InternalInvoiceForeigner_Vat", rset.getString(7));
                }

                if (rset.getString(3).equals("2.1.2")) {
                    turnoverAtRateOf20Percent.put("InternalInvoiceVatPayer_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("InternalInvoiceVatPayer_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("InternalInvoiceVatPayer_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("InternalInvoiceVatPayer_Vat", rset.getString(7));
                }
                
                if (rset.getString(3).equals("2.1.3")) {
                    turnoverAtRateOf20Percent.put("Total_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("Total_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Total_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("Total_Vat", rset.getString(7));
               }
                
                if (rset.getString(3).equals("2.1.4")) {
                        turnoverAtRateOf20Percent.put("Deduction_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Deduction_Vat", rset.getString(7));
                }
            }
            transferOfTheRightToDispose.put("TurnoverAtRateOf20Percent", turnoverAtRateOf20Percent);
            transferOfTheRightToDispose.put("TurnoverAtRateOf10Percent", turnoverAtRateOf10Percent);
            turnoverAsRecipient.put("TransferOfTheRightToDispose", transferOfTheRightToDispose);
            prethodniPdvDetails.put("TurnoverAsRecipient", turnoverAsRecipient);
            
            turnoverAtRateOf20Percent = new JSONObject();
                turnoverAtRateOf10Percent = new JSONObject();
                turnoverExceptForTransferOfTheRight = new JSONObject();
                sql = "SELECT obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id,obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id,obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id,obrazac_prethodni_pdv_tran.osnovica_opsta,obrazac_prethodni_pdv_tran.pdv_opsta,obrazac_prethodni_pdv_tran.osnovica_posebna,obrazac_prethodni_pdv_tran.pdv_posebna "
                    + "FROM obrazac_prethodni_pdv_tran "
                    + "WHERE obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = " + voz.getObrazacPrethodniPdvDokId()
                    + " AND obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id LIKE '2.2%' ORDER BY obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id";
                stmt.close();
                stmt = conn.createStatement();
            rset = stmt.executeQuery(sql);
            while (rset.next()) {
                if (rset.getString(3).equals("2.2.1")) {
                        turnoverAtRateOf20Percent.put("InternalInvoiceForeigner_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("InternalInvoiceForeigner_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("InternalInvoiceForeigner_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("InternalInvoiceForeigner_Vat", rset.getString(7));
                }

                if (rset.getString(3).equals("2.2.2")) {
                    turnoverAtRateOf20Percent.put("InternalInvoiceVatPayer_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("InternalInvoiceVatPayer_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("InternalInvoiceVatPayer_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("InternalInvoiceVatPayer_Vat", rset.getString(7));
                }
                
                if (rset.getString(3).equals("2.2.3")) {
                    turnoverAtRateOf20Percent.put("Total_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("Total_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Total_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("Total_Vat", rset.getString(7));
               }
                
                if (rset.getString(3).equals("2.2.4")) {
                        turnoverAtRateOf20Percent.put("Deduction_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Deduction_Vat", rset.getString(7));
                }
            }
            turnoverExceptForTransferOfTheRight.put("TurnoverAtRateOf20Percent", turnoverAtRateOf20Percent);
            turnoverExceptForTransferOfTheRight.put("TurnoverAtRateOf10Percent", turnoverAtRateOf10Percent);
            turnoverAsRecipient.put("TurnoverExceptForTransferOfTheRight", turnoverExceptForTransferOfTheRight);
            prethodniPdvDetails.put("TurnoverAsRecipient", turnoverAsRecipient);
            turnoverAtRateOf20Percent = new JSONObject();
                turnoverAtRateOf10Percent = new JSONObject();
                increaseOfBaseIeVat = new JSONObject();
            sql = "SELECT obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id,obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id,obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id,obrazac_prethodni_pdv_tran.osnovica_opsta,obrazac_prethodni_pdv_tran.pdv_opsta,obrazac_prethodni_pdv_tran.osnovica_posebna,obrazac_prethodni_pdv_tran.pdv_posebna "
                    + "FROM obrazac_prethodni_pdv_tran "
                    + "WHERE obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = " + voz.getObrazacPrethodniPdvDokId()
                    + " AND obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id LIKE '2.3%' ORDER BY obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id";
            stmt.close();
            stmt = conn.createStatement();
            rset = stmt.executeQuery(sql);
            while (rset.next()) {
                if (rset.getString(3).equals("2.3.1")) {
                        turnoverAtRateOf20Percent.put("InternalInvoiceForeigner_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("InternalInvoiceForeigner_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("InternalInvoiceForeigner_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("InternalInvoiceForeigner_Vat", rset.getString(7));
                }

                if (rset.getString(3).equals("2.3.2")) {
                    turnoverAtRateOf20Percent.put("InternalInvoiceVatPayer_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("InternalInvoiceVatPayer_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("InternalInvoiceVatPayer_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("InternalInvoiceVatPayer_Vat", rset.getString(7));
                }
                
                if (rset.getString(3).equals("2.3.3")) {
                    turnoverAtRateOf20Percent.put("Total_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("Total_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Total_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("Total_Vat", rset.getString(7));
               }
                
                if (rset.getString(3).equals("2.3.4")) {
                        turnoverAtRateOf20Percent.put("Deduction_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Deduction_Vat", rset.getString(7));
                }
            }
            increaseOfBaseIeVat.put("TurnoverAtRateOf20Percent", turnoverAtRateOf20Percent);
            increaseOfBaseIeVat.put("TurnoverAtRateOf10Percent", turnoverAtRateOf10Percent);
            turnoverAsRecipient.put("IncreaseOfBaseIeVat", increaseOfBaseIeVat);
            prethodniPdvDetails.put("TurnoverAsRecipient", turnoverAsRecipient);
            turnoverAtRateOf20Percent = new JSONObject();
                turnoverAtRateOf10Percent = new JSONObject();
                decreaseOfBaseIeVat = new JSONObject();
            sql = "SELECT obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id,obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id,obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id,obrazac_prethodni_pdv_tran.osnovica_opsta,obrazac_prethodni_pdv_tran.pdv_opsta,obrazac_prethodni_pdv_tran.osnovica_posebna,obrazac_prethodni_pdv_tran.pdv_posebna "
                    + "FROM obrazac_prethodni_pdv_tran "
                    + "WHERE obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = " + voz.getObrazacPrethodniPdvDokId()
                    + " AND obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id LIKE '2.4%' ORDER BY obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id";
            stmt.close();
            stmt = conn.createStatement();
            rset = stmt.executeQuery(sql);
            while (rset.next()) {
                // In 2.4.1 both keys in each rate object end in _Base: column 4 goes to
                // InternalInvoiceForeigner_Base and column 5, pdv_opsta, to
                // InternalInvoiceVatPayer_Base in the 20% object, and columns 6 and 7 likewise in
                // the 10% object.
                if (rset.getString(3).equals("2.4.1")) {
                        turnoverAtRateOf20Percent.put("InternalInvoiceForeigner_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("InternalInvoiceVatPayer_Base", rset.getString(5));
                        turnoverAtRateOf10Percent.put("InternalInvoiceForeigner_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("InternalInvoiceVatPayer_Base", rset.getString(7));
                }

                // 2.4.2 fills only Total_Base from the two base columns and 2.4.3 only
                // ReductionOfDeductibleVat_Vat from the two VAT columns.
                if (rset.getString(3).equals("2.4.2")) {
                    turnoverAtRateOf20Percent.put("Total_Base", rset.getString(4));
                        turnoverAtRateOf10Percent.put("Total_Base", rset.getString(6));
                }
                
                if (rset.getString(3).equals("2.4.3")) {
                        turnoverAtRateOf20Percent.put("ReductionOfDeductibleVat_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("ReductionOfDeductibleVat_Vat", rset.getString(7));
               }
            }
            decreaseOfBaseIeVat.put("TurnoverAtRateOf20Percent", turnoverAtRateOf20Percent);
            decreaseOfBaseIeVat.put("TurnoverAtRateOf10Percent", turnoverAtRateOf10Percent);
            turnoverAsRecipient.put("DecreaseOfBaseIeVat", decreaseOfBaseIeVat);
            prethodniPdvDetails.put("TurnoverAsRecipient", turnoverAsRecipient);
            turnoverAtRateOf20Percent = new JSONObject();
                turnoverAtRateOf10Percent = new JSONObject();
                feePaidBeforeTurnoverIePrepayment = new JSONObject();
            sql = "SELECT obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id,obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id,obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id,obrazac_prethodni_pdv_tran.osnovica_opsta,obrazac_prethodni_pdv_tran.pdv_opsta,obrazac_prethodni_pdv_tran.osnovica_posebna,obrazac_prethodni_pdv_tran.pdv_posebna "
                    + "FROM obrazac_prethodni_pdv_tran "
                    + "WHERE obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = " + voz.getObrazacPrethodniPdvDokId()
                    + " AND obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id LIKE '2.5%' ORDER BY obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id";
            stmt.close();
            stmt = conn.createStatement();
            rset = stmt.executeQuery(sql);
            while (rset.next()) {
                if (rset.getString(3).equals("2.5.1")) {
                        turnoverAtRateOf20Percent.put("InternalInvoiceForeigner_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("InternalInvoiceForeigner_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("InternalInvoiceForeigner_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("InternalInvoiceForeigner_Vat", rset.getString(7));
                }

                if (rset.getString(3).equals("2.5.2")) {
                    turnoverAtRateOf20Percent.put("InternalInvoiceVatPayer_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("InternalInvoiceVatPayer_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("InternalInvoiceVatPayer_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("InternalInvoiceVatPayer_Vat", rset.getString(7));
                }
                
                if (rset.getString(3).equals("2.5.3")) {
                    turnoverAtRateOf20Percent.put("Total_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("Total_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Total_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("Total_Vat", rset.getString(7));
               }
                
                if (rset.getString(3).equals("2.5.4")) {
                        turnoverAtRateOf20Percent.put("Deduction_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("Deduction_Vat", rset.getString(7));
                }
            }
            feePaidBeforeTurnoverIePrepayment.put("PrepaymentForTurnoverAtRateOf20Percent", turnoverAtRateOf20Percent);
            feePaidBeforeTurnoverIePrepayment.put("PrepaymentForTurnoverAtRateOf10Percent", turnoverAtRateOf10Percent);
            turnoverAsRecipient.put("FeePaidBeforeTurnoverIePrepayment", feePaidBeforeTurnoverIePrepayment);
            prethodniPdvDetails.put("TurnoverAsRecipient", turnoverAsRecipient);
            turnoverAtRateOf20Percent = new JSONObject();
                turnoverAtRateOf10Percent = new JSONObject();
                decreaseOfPrepayment = new JSONObject();
                sql = "SELECT obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id,obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id,obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id,obrazac_prethodni_pdv_tran.osnovica_opsta,obrazac_prethodni_pdv_tran.pdv_opsta,obrazac_prethodni_pdv_tran.osnovica_posebna,obrazac_prethodni_pdv_tran.pdv_posebna "
                    + "FROM obrazac_prethodni_pdv_tran "
                    + "WHERE obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = " + voz.getObrazacPrethodniPdvDokId()
                    + " AND obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id LIKE '2.6%' ORDER BY obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id";
                stmt.close();
                stmt = conn.createStatement();
            rset = stmt.executeQuery(sql);
            while (rset.next()) {
                // Group 2.6 repeats the 2.4 layout exactly and lands under DecreaseOfPrepayment
                // with the Prepayment keys.
                if (rset.getString(3).equals("2.6.1")) {
                        turnoverAtRateOf20Percent.put("InternalInvoiceForeigner_Base", rset.getString(4));
                        turnoverAtRateOf20Percent.put("InternalInvoiceVatPayer_Base", rset.getString(5));
                        turnoverAtRateOf10Percent.put("InternalInvoiceForeigner_Base", rset.getString(6));
                        turnoverAtRateOf10Percent.put("InternalInvoiceVatPayer_Base", rset.getString(7));
                }

                if (rset.getString(3).equals("2.6.2")) {
                    turnoverAtRateOf20Percent.put("Total_Base", rset.getString(4));
                        turnoverAtRateOf10Percent.put("Total_Base", rset.getString(6));
                }
                
                if (rset.getString(3).equals("2.6.3")) {
                        turnoverAtRateOf20Percent.put("ReductionOfDeductibleVat_Vat", rset.getString(5));
                        turnoverAtRateOf10Percent.put("ReductionOfDeductibleVat_Vat", rset.getString(7));
               }
            }
            decreaseOfPrepayment.put("PrepaymentForTurnoverAtRateOf20Percent", turnoverAtRateOf20Percent);
            decreaseOfPrepayment.put("PrepaymentForTurnoverAtRateOf10Percent", turnoverAtRateOf10Percent);
            turnoverAsRecipient.put("DecreaseOfPrepayment", decreaseOfPrepayment);
            prethodniPdvDetails.put("TurnoverAsRecipient", turnoverAsRecipient);
            JSONObject vatForImport = new JSONObject();
            // This query adds an eighth column, pdv_opsta plus pdv_posebna. Codes 3.1 and 3.2
            // still put the two VAT columns separately, while 3.3 and 3.4 take the sum: pdv_opsta
            // 200.00 and pdv_posebna 50.00 give 250.00. LIKE '3%' also returns any other code
            // starting with 3, but only these four exact codes are used.
            sql = "SELECT obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id,obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id,obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id,obrazac_prethodni_pdv_tran.osnovica_opsta,obrazac_prethodni_pdv_tran.pdv_opsta,obrazac_prethodni_pdv_tran.osnovica_posebna,obrazac_prethodni_pdv_tran.pdv_posebna,obrazac_prethodni_pdv_tran.pdv_opsta+obrazac_prethodni_pdv_tran.pdv_posebna "
                    + "FROM obrazac_prethodni_pdv_tran "
                    + "WHERE obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = " + voz.getObrazacPrethodniPdvDokId()
                    + " AND obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id LIKE '3%' ORDER BY obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id";
                stmt.close();
                stmt = conn.createStatement();
            rset = stmt.executeQuery(sql);
            while (rset.next()) {
                if (rset.getString(3).equals("3.1")) {
                        vatForImport.put("PaidVatRate20", rset.getString(5));
                        vatForImport.put("PaidVatRate10", rset.getString(7));
                }

                if (rset.getString(3).equals("3.2")) {
                    vatForImport.put("PaidDeductibleVatRate20", rset.getString(5));
                    vatForImport.put("PaidDeductibleVatRate10", rset.getString(7));
                }
                
                if (rset.getString(3).equals("3.3")) {
                    vatForImport.put("TotalPaidVat", rset.getString(8));
            }
                
            if (rset.getString(3).equals("3.4")) {
                vatForImport.put("TotalPaidDeductibleVat", rset.getString(8));
            }
                
            }
            
            prethodniPdvDetails.put("VatForImport", vatForImport);
            // Only column 7, pdv_posebna, is read for codes 4.1 and 4.2; the other amount columns
            // of those rows do not reach the JSON.
            JSONObject vatPaidToFarmer = new JSONObject();
            sql = "SELECT obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id,obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id,obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id,obrazac_prethodni_pdv_tran.osnovica_opsta,obrazac_prethodni_pdv_tran.pdv_opsta,obrazac_prethodni_pdv_tran.osnovica_posebna,obrazac_prethodni_pdv_tran.pdv_posebna "
                    + "FROM obrazac_prethodni_pdv_tran "
                    + "WHERE obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = " + voz.getObrazacPrethodniPdvDokId()
                    + " AND obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id LIKE '4%' ORDER BY obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id";
                stmt.close();
                stmt = conn.createStatement();
            rset = stmt.executeQuery(sql);
            while (rset.next()) {
                if (rset.getString(3).equals("4.1")) {
                        vatPaidToFarmer.put("TotalVatPaidToFarmer", rset.getString(7));
                }

                if (rset.getString(3).equals("4.2")) {
                    vatPaidToFarmer.put("TotalDeductibleVat", rset.getString(7));
                }
                
            }
            
            prethodniPdvDetails.put("VatPaidToFarmer", vatPaidToFarmer);
            JSONObject correctionOfDeductibleVatAsIncrease = new JSONObject();
            JSONObject correctionOfDeductibleVat = new JSONObject();
            // Here column 5 is the sum pdv_opsta plus pdv_posebna, so every 5.1 key carries both
            // VAT amounts together: 30.00 and 12.00 give 42.00. The six codes fill
            // CorrectionOfDeductibleVatAsIncrease.
            sql = "SELECT obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id,obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id,obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id,obrazac_prethodni_pdv_tran.osnovica_opsta,(obrazac_prethodni_pdv_tran.pdv_opsta+obrazac_prethodni_pdv_tran.pdv_posebna),obrazac_prethodni_pdv_tran.osnovica_posebna,obrazac_prethodni_pdv_tran.pdv_posebna "
                    + "FROM obrazac_prethodni_pdv_tran "
                    + "WHERE obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = " + voz.getObrazacPrethodniPdvDokId()
                    + " AND obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id LIKE '5.1%' ORDER BY obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id";
                stmt.close();
                stmt = conn.createStatement();
            rset = stmt.executeQuery(sql);
            while (rset.next()) {
                if (rset.getString(3).equals("5.1.1")) {
                        correctionOfDeductibleVatAsIncrease.put("VatDeductionBasedOnInvoice", rset.getString(5));
                }

                if (rset.getString(3).equals("5.1.2")) {
                    correctionOfDeductibleVatAsIncrease.put("VatDeductionBasedOnEquipmentAndFacilities", rset.getString(5));
                }
                
                if (rset.getString(3).equals("5.1.3")) {
                    correctionOfDeductibleVatAsIncrease.put("VatDeductionBasedOnDecisionOfTaxAuthority", rset.getString(5));
            }
                
                if (rset.getString(3).equals("5.1.4")) {
                   correctionOfDeductibleVatAsIncrease.put("VatDeductionBasedOnIncreaseOfVatDeductionInLastTaxPeriod", rset.getString(5));
                }
                
                if (rset.getString(3).equals("5.1.5")) {
                   correctionOfDeductibleVatAsIncrease.put("VatDeductionBasedOnVatRecord", rset.getString(5));
                }
                
                if (rset.getString(3).equals("5.1.6")) {
                   correctionOfDeductibleVatAsIncrease.put("VatDeductionBasedOnOtherReason", rset.getString(5));
                }
            }//while
            
            correctionOfDeductibleVat.put("CorrectionOfDeductibleVatAsIncrease", correctionOfDeductibleVatAsIncrease);
            prethodniPdvDetails.put("CorrectionOfDeductibleVat", correctionOfDeductibleVat);
            
            JSONObject correctionOfDeductibleVatAsDecrease = new JSONObject();
                
            // In this 5.2 query column 5 is plain pdv_opsta again, not the sum used for 5.1, so
            // pdv_posebna does not reach these keys.
            sql = "SELECT obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_tran_id,obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id,obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id,obrazac_prethodni_pdv_tran.osnovica_opsta,obrazac_prethodni_pdv_tran.pdv_opsta,obrazac_prethodni_pdv_tran.osnovica_posebna,obrazac_prethodni_pdv_tran.pdv_posebna "
                    + "FROM obrazac_prethodni_pdv_tran "
                    + "WHERE obrazac_prethodni_pdv_tran.obrazac_prethodni_pdv_dok_id = " + voz.getObrazacPrethodniPdvDokId()
                    + " AND obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id LIKE '5.2%' ORDER BY obrazac_prethodni_pdv_tran.oznaka_prethodnipdv_id";
                stmt.close();
                stmt = conn.createStatement();
            rset = stmt.executeQuery(sql);
            while (rset.next()) {
                if (rset.getString(3).equals("5.2.1")) {
                        correctionOfDeductibleVatAsDecrease.put("VatDeductionBasedOnEquipmentAndFacilities", rset.getString(5));
                }

                if (rset.getString(3).equals("5.2.2")) {
                    correctionOfDeductibleVatAsDecrease.put("VatDeductionBasedOnDecisionOfTaxAuthority", rset.getString(5));
                }
                
                if (rset.getString(3).equals("5.2.3")) {
                    correctionOfDeductibleVatAsDecrease.put("VatDeductionBasedOnIncreaseOfVatDeductionInLastTaxPeriod", rset.getString(5));
            }
                
                if (rset.getString(3).equals("5.2.4")) {
                   correctionOfDeductibleVatAsDecrease.put("VatDeductionBasedOnDeletionRequestFromVatPayersRegister", rset.getString(5));
                }
                
                if (rset.getString(3).equals("5.2.5")) {
                   correctionOfDeductibleVatAsDecrease.put("VatDeductionBasedOnOtherReason", rset.getString(5));
                }
                                
                    // 5.2.6 and 5.2.7 go directly onto correctionOfDeductibleVat, beside the
                    // increase and decrease objects rather than inside the decrease one.
                    if (rset.getString(3).equals("5.2.6")) {
                        correctionOfDeductibleVat.put("CorrectionOfDeductibleVatBasedOnCustomsAuthority", rset.getString(5));
                }
            
                    if (rset.getString(3).equals("5.2.7")) {
                    correctionOfDeductibleVat.put("CorrectionOfDeductibleVatBasedOnVatPaidToFarmer", rset.getString(5));
            }
                
            }//while
            stmt.close();
            
            // correctionOfDeductibleVat has been in the top level since the 5.1 step; putting it
            // again only replaces the key with the same object, now holding the decrease section
            // too.
            correctionOfDeductibleVat.put("CorrectionOfDeductibleVatAsDecrease", correctionOfDeductibleVatAsDecrease);
            prethodniPdvDetails.put("CorrectionOfDeductibleVat", correctionOfDeductibleVat);
            
            // Jackson writes the JSONObject as an ordinary map, indented by the default pretty
            // printer; that text is only for the file, while the POST sends json-simple's compact
            // toJSONString.
            ObjectMapper mapper = new ObjectMapper();
            
            System.out.println(folderZaJson);
            System.out.println(stampaJson);
            // The file is written only when the folder value is not null and the nadzor flag is
            // exactly 1. An empty folder value passes this test and yields just the separator
            // followed by the file name.
            if (folderZaJson != null && stampaJson == 1) {
                String fajlJsonOutput = folderZaJson + System.getProperty("file.separator") + "prethodni_pdv.json";
                // Each run overwrites prethodni_pdv.json in that folder; a write failure is
                // ignored and the send question still follows.
                try (FileWriter file = new FileWriter(fajlJsonOutput)) {

                    file.write(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(prethodniPdvDetails));
                    file.flush();

                } catch (IOException e) {
                }
            }

            // YES is 0; any other answer, including closing the dialog, ends the method without
            // sending anything.
            int input = JOptionPane.showConfirmDialog(null, "Završeno formiranjeJSON:\nStringa\nDa li saljete JSON\nna sajt poreske uprave\n"
                    + "Putanja:\n"
                    + urlPrethodniPdv, "Ais-Pmm poruka za vas", JOptionPane.YES_NO_CANCEL_OPTION);
            if (input == 0) {
                //salji preko httpclienta                    
                slanjeJsonNaHttpClient(prethodniPdvDetails.toJSONString(),voz.getObrazacPrethodniPdvDokId(),izbor);                
            }

        } catch (SQLException ex) {
            Logger.getLogger(ObrazacPrethodniPdvStavkaDetaljFrameController.class.getName()).log(Level.SEVERE, null, ex);
        } 

    }

    
    /**
     * POSTs the JSON to the subject's URL and acts on the status code. With izbor 1 and a selected
     * row in gridUradjene holding a non-zero server id, the id is appended to the URL. A 200
     * answer is parsed, shown, saved on the document row and copied into the grid; other codes
     * only show messages. It reads urlPrethodniPdv and apiKeyPoreska as ocitajPodatkeZaJson left
     * them.
     */
    private void slanjeJsonNaHttpClient(String jsonString,Integer obrazacPrethodniPdvDokId, Integer izbor) {
        
        // The selected row matters only when izbor is 1; with izbor 1 and no selection the JSON is
        // posted to the plain URL, as for any other izbor.
        int rowGrid = frame.getGridUradjene().getSelectedRow();
        String idPrethodni = "";
        //za proveru ali znaci da je selektovan red u gridu pa ubacuje id u SEF
        // to je id servera idPrethodnoSefValue
        if (izbor == 1 && rowGrid != -1) {

            //pribavi selektovani grid
            ObrazacPrethodniPdvPregledGridVO gridVO = (ObrazacPrethodniPdvPregledGridVO) frame.getGridUradjene().getVOListTableModel().getObjectForRow(rowGrid);
            
            //pribavi id SEF je long integer
            Long idSef = gridVO.getIdPrethodniSef();
            // An id of 0 means the row holds no server id, as the delete leaves it; nothing is
            // sent and a message is shown.
            if (idSef == 0) {
                JOptionPane.showMessageDialog(null, "Nemate id za brisanje !");
                return;
            }
            idPrethodni = idSef.toString();
        }

        try {
            

            // TLS context with the default trust store
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new SecureRandom());

            HttpClientBuilder builder = HttpClientBuilder.create();

            // setup a Socket Factory to create sockets using the
            // security context above
            SSLConnectionSocketFactory sslConnectionFactory = new SSLConnectionSocketFactory(sslContext, SSLConnectionSocketFactory.getDefaultHostnameVerifier());
            // The default hostname verifier checks the server's name against its certificate for
            // every connection made through this factory.
            builder.setSSLSocketFactory(sslConnectionFactory);

            // a custom Registry
            // that refers to our custom socket factory
            Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("https", sslConnectionFactory).build();

            // create a custom ConnectionManager supporting
            // our custom Registry
            HttpClientConnectionManager ccm = new BasicHttpClientConnectionManager(registry);
            // Only https is registered with this manager, so urlPrethodniPdv must be an https
            // address; another scheme fails on execute with an IOException that the catch below
            // shows. The basic manager holds a single connection, enough for the one request made
            // here.
            builder.setConnectionManager(ccm);

            
            // try-with-resources closes the client, and with it the connection manager, once the
            // answer has been handled.
            try (CloseableHttpClient httpclient = builder.build()) {

            //saljem json
            String pojedinacnaPrijavaJson = jsonString;
            String putanja = urlPrethodniPdv;
            // The id is appended after a slash only in the correcting case: base U and server id
            // 123 give U/123.
            if (izbor == 1 && idPrethodni.length() > 0) {
                putanja = putanja + "/" + idPrethodni;
            }
            HttpPost httpPost = new HttpPost(putanja);
            // The body is the compact JSON text; ApiKey carries the subject's key and the server
            // is asked for a plain-text answer.
            httpPost.setHeader("accept", "text/plain");
            httpPost.setHeader("ApiKey", apiKeyPoreska);
            httpPost.setHeader("Content-Type", "application/json");
            StringEntity requestBody = new StringEntity(pojedinacnaPrijavaJson, ContentType.APPLICATION_JSON);
            httpPost.setEntity(requestBody);
            
            // Execute and get the response.
            HttpResponse response = httpclient.execute(httpPost);
            System.out.println("Odgovor je: " + response.getStatusLine().getStatusCode());

            HttpEntity entity = response.getEntity();
            
            // The body is read in full as UTF-8 before the status switch, so every branch below
            // can show it or parse it.
            String responseString = EntityUtils.toString(entity, "UTF-8");

            //opravljeno response code
            int odgovor = response.getStatusLine().getStatusCode();
            System.out.println("odgovor...");
            System.out.println(odgovor);

            StringBuilder responseBuild = null;
            String errorString = null;
            String strPoruka = "";
            long invoiceId = 0;
            long salesInvoiceId = 0;

            //ako je u redu poslato
            switch (odgovor) {

                case 200:
                    System.out.println("Usao u 200");
                    String jsonString200 = responseString;
                    JSONParser parser = new JSONParser();
                    JSONObject jsonObject = (JSONObject) parser.parse(jsonString200);
                    // vraca ID integer
                    Long id = (Long) jsonObject.get("Id");
                    String strStatus = (String) jsonObject.get("Status");
                    String strVatDeductionRecordNumber = (String) jsonObject.get("VatDeductionRecordNumber");
                    String strVatPeriodRange = (String) jsonObject.get("VatPeriodRange");
                    String strVatPeriod = (String) jsonObject.get("VatPeriod");
                    
                    String strKorigovano = "POSLATO...";
                    
                    // KORIGOVANO appears only when the post went to an existing server id;
                    // otherwise the notice says POSLATO.
                    if (izbor == 1 && idPrethodni.length() > 0) {
                        strKorigovano = "KORIGOVANO...";
                    }
                    
                    StringBuilder sb200 = new StringBuilder();
                    sb200.append("<html><font color=\"red\" size=" + 4 + ">");
                    sb200.append("Završen prenos JSON_a na SEF").append("\n");
                    sb200.append("<html><font color=\"red\" size=" + 5 + ">");
                    sb200.append("Vrsta prenosa:").append("\n");
                    sb200.append("<html><font color=\"green\" size=" + 5 + ">");
                    sb200.append(strKorigovano).append("\n");
                    sb200.append("<html><font color=\"green\" size=" + 5 + ">");
                    sb200.append("ID:").append(id).append("\n");
                    sb200.append("<html><font color=\"green\" size=" + 5 + ">");
                    sb200.append("Status: ").append(strStatus).append("\n");
                    sb200.append("<html><font color=\"green\" size=" + 5 + ">");
                    sb200.append("Broj: ").append(strVatDeductionRecordNumber).append("\n");
                    sb200.append("<html><font color=\"green\" size=" + 5 + ">");
                    sb200.append("Period prethodni: : ").append(strVatPeriodRange).append("\n");
                    sb200.append("<html><font color=\"green\" size=" + 5 + ">");
                    sb200.append("Period: ").append(strVatPeriod).append("\n");
                    
                    // After the notice, the Id, Status, record number and both period texts from
                    // the answer are saved on the document row by updateIdPrethodniSef, which
                    // commits.
                    JOptionPane.showMessageDialog(null,
                                sb200.toString(), "jAis poruka za vas", JOptionPane.ERROR_MESSAGE);
                    
                    //snimi id u bazu
                    updateIdPrethodniSef(obrazacPrethodniPdvDokId,id,strStatus,strVatDeductionRecordNumber,strVatPeriodRange, strVatPeriod);
                    //setvalueAt u gridu
                    int row = frame.getGridUradjene().getSelectedRow();
                    // Columns 3, 4 and 5 of the gridUradjene model hold the server id, status and
                    // record number; the delete resets the same indexes. The row is read again
                    // here and the cells are set only when a row is selected, as the delete does;
                    // with none (a header just made) the stored answer shows on the next load.
                    if (row != -1) {
                        frame.getGridUradjene().getVOListTableModel().setValueAt(id, row, 3);
                        frame.getGridUradjene().getVOListTableModel().setValueAt(strStatus, row, 4);
                        frame.getGridUradjene().getVOListTableModel().setValueAt(strVatDeductionRecordNumber, row, 5);
                    }
                    

                    break;
                // The redirect codes here and 401, 405 and 504 below only show the status code and
                // the raw body; nothing is saved and the grid is untouched.
                case 301:
                    //proveri detaljnije
                    strPoruka = "";
                    if (responseString != null) {
                        strPoruka = responseString;
                    }
                    JOptionPane.showMessageDialog(null, "Response Code..." + odgovor + "\nPoruka..." + strPoruka);
                    break;
                case 302:
                    //proveri detaljnije
                    strPoruka = "";
                    if (responseString != null) {
                        strPoruka = responseString;
                    }
                    JOptionPane.showMessageDialog(null, "Response Code..." + odgovor + "\nPoruka..." + strPoruka);
                    break;
                case 307:
                    //Temporary Redirect greska
                    strPoruka = "";
                    if (responseString != null) {
                        strPoruka = responseString;
                    }
                    JOptionPane.showMessageDialog(null, "Response Code..." + odgovor + "\nPoruka..." + strPoruka);
                    break;
                case 400:
                    //Bad request                    
                    //odgovor o greskama
                    String jsonString400 = responseString;
                    // The body is parsed as JSON with detail, instance, type, title and status
                    // fields. In the shown detail every single quote becomes a line break, so a
                    // message naming field 'Amount' shows Amount on its own line.
                    JSONParser parser400 = new JSONParser();
                    JSONObject jsonObject400 = (JSONObject) parser400.parse(jsonString400);
                    if (jsonString400!=null && jsonString400.length()>0) {
                        
                        jsonString400 = responseString;
                        
                        System.out.println(jsonString400);
                        
                        String responsePrikazi400 = (String) jsonObject400.get("detail");
                        responsePrikazi400 = responsePrikazi400.replace("'", "\n");
                        String strOdgovor = "Odgovor..." + odgovor + "\n" + "Pogresan zahtev";
                        String strDetail = (String) jsonObject400.get("detail");
                        String strInstance = (String) jsonObject400.get("instance");
                        String strType = (String) jsonObject400.get("type");
                        String strTitle = (String) jsonObject400.get("title");
                        Long longStatus = (Long) jsonObject400.get("status");

                        StringBuilder sb = new StringBuilder();

                        sb.append("<html><font color=\"red\" size=" + 4 + ">");
                        sb.append("Greška pri prenosu JSON_a na SEF").append("\n");
                        sb.append("<html><font color=\"black\" size=" + 4 + ">");
                        sb.append("Title:").append(strTitle).append("\n");
                        sb.append("<html><font color=\"red\" size=" + 5 + ">");
                        sb.append("Odgovor: ").append(strOdgovor).append("\n");
                        sb.append("<html><font color=\"black\" size=" + 4 + ">");
                        sb.append("Type: ").append(strType).append("\n");
                        sb.append("<html><font color=\"black\" size=" + 4 + ">");
                        sb.append("Status: ").append(longStatus).append("\n");
                        sb.append("<html><font color=\"black\" size=" + 4 + ">");
                        sb.append("Detail: ").append(responsePrikazi400).append("\n");

                        sb.append("<html><font color=\"red\" size=" + 5 + ">");
                        sb.append("Instance: ").append(strInstance).append("\n");

                        JOptionPane.showMessageDialog(null,
                                sb.toString(), "jAis poruka za vas", JOptionPane.ERROR_MESSAGE);

                    } else {
                        //Bad request bez jsona
                        if (responseString != null) {
                            strPoruka = responseString;
                        }
                        JOptionPane.showMessageDialog(null, "Response Code..." + odgovor + "\nPoruka..." + strPoruka);
                        JOptionPane.showMessageDialog(null,
                                "Greska kod slanja upita\nna sajt poreske prave-sistemska greska\nvraca null - ERROR");

                    }

                    break;
                case 401:
                    //Nemate ovlascenje za slanje
                    //proveri detaljnije
                    strPoruka = "";
                    if (responseString != null) {
                        strPoruka = responseString;
                    }
                    JOptionPane.showMessageDialog(null, "Response Code..." + odgovor + "\nPoruka..." + strPoruka);
                    break;
                case 405:
                    //Method Not Allowed
                    //proveri detaljnije
                    strPoruka = "";
                    if (responseString != null) {
                        strPoruka = responseString;
                    }
                    JOptionPane.showMessageDialog(null, "Response Code..." + odgovor + "\nPoruka..." + strPoruka);
                    break;
                // A 500 body is parsed for its Message field, which is the only server text shown
                // besides a fixed prefix.
                case 500:
                    //Internal Server Error
                    String jsonString500 = responseString;
                    System.out.println(jsonString500);
                    JSONParser parser500 = new JSONParser();
                    JSONObject jsonObject500 = (JSONObject) parser500.parse(jsonString500);
                    System.out.println("Message: " + (String) jsonObject500.get("Message"));
                    System.out.println("Response= " + responseString);
                    JOptionPane.showMessageDialog(null,
                            "Greša prenos JSON_a poreska:\n"
                            + " Odgovor: " + (String) jsonObject500.get("Message"),
                            "Ais-Pmm poruka za vas", JOptionPane.ERROR_MESSAGE);

                    break;
                case 504:
                    //Gateway Timeout
                    //proveri detaljnije
                    strPoruka = "";
                    if (responseString != null) {
                        strPoruka = responseString;
                    }
                    JOptionPane.showMessageDialog(null, "Response Code..." + odgovor + "\nPoruka..." + strPoruka);
                    break;

                // Any other status shows its code followed by the raw body.
                default:
                    String respcod = "Response Code..." + odgovor + "\n";

                    if (responseString != null) {
                        respcod = respcod.concat(responseString);
                    }
                    JOptionPane.showMessageDialog(null, respcod);
                    break;
            }
            }

        } catch (NoSuchAlgorithmException | KeyManagementException  ex) {

        } catch (IOException ex) {
            // Connection, TLS and body-read failures are IOExceptions and end here, shown with
            // their message; nothing is saved.
            JOptionPane.showMessageDialog(null, "Greška pri slanju JSON_a:\n" + ex.getMessage(), "Ais-Pmm poruka za vas", JOptionPane.ERROR_MESSAGE);
        } catch (ParseException ex) {
            ex.printStackTrace();

        }
    
    }
    
    /**
     * Asks for confirmation, then sends a DELETE for the server id of the row selected in
     * gridUradjene. A 200 answer whose body is exactly true clears the stored id, status and texts
     * on the document row and in the grid; 400 and 401 answers are parsed and shown, any other
     * code is shown raw.
     */
    public void obrisiPrethodniPoreskaHTTPClient() {
        int odgDialog = JOptionPane.showConfirmDialog(null, "Da li brišete obrazac", "jAis poruka za vas", JOptionPane.YES_NO_CANCEL_OPTION);

        if (odgDialog != 0) {
            return;
        }

        ObrazacPrethodniPdvZaglavljeVO voz = (ObrazacPrethodniPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        
        // The database reset uses the header in the form panel while the server id comes from the
        // selected grid row, so both must refer to the same document.
        Integer obrazacPrethodniPdvDokId = voz.getObrazacPrethodniPdvDokId();
        
        //tag id uzmi iz grida
        //idPrethodniSef
        int row = frame.getGridUradjene().getSelectedRow();
        
        String idPrethodni = "";
        if (row != -1) {

            //pribavi selektovani grid
            ObrazacPrethodniPdvPregledGridVO gridVO = (ObrazacPrethodniPdvPregledGridVO) frame.getGridUradjene().getVOListTableModel().getObjectForRow(row);
            
            //pribavi id SEF je long integer
            Long idSef = gridVO.getIdPrethodniSef();
            // An id of 0 means nothing is stored on the server for this row, so no request is
            // made.
            if (idSef == 0) {
                JOptionPane.showMessageDialog(null, "Nemate id za brisanje !");
                return;
            }
            idPrethodni = idSef.toString();
            //zatim trazi api key i putanju
            ocitajPodatkeZaJson(voz.getSubjektiId());
            // ocitajPodatkeZaJson has just refreshed the URL and key for the header's subject;
            // without a URL the delete stops with a message.
            if (urlPrethodniPdv != null && urlPrethodniPdv.length() > 0) {
                try {
                    SSLContext sslContext = SSLContext.getInstance("SSL");

                    sslContext.init(null, null, new SecureRandom());

                    HttpClientBuilder builder = HttpClientBuilder.create();
                    SSLConnectionSocketFactory sslConnectionFactory = new SSLConnectionSocketFactory(sslContext, SSLConnectionSocketFactory.getDefaultHostnameVerifier());
                    builder.setSSLSocketFactory(sslConnectionFactory);

                    Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("https", sslConnectionFactory).build();

                    HttpClientConnectionManager ccm = new BasicHttpClientConnectionManager(registry);

                    builder.setConnectionManager(ccm);
                    String putanja = urlPrethodniPdv;
                    // The DELETE goes to the base URL, a slash and the server id, for example
                    // U/123, with the subject's ApiKey header.
                    putanja = putanja + "/" + idPrethodni;
                    System.out.println("Putanja za Http\n"+putanja);
                    HttpDelete httpDelete = new HttpDelete(putanja);

                    httpDelete.setHeader("ApiKey", apiKeyPoreska);
                    httpDelete.setHeader("Content-type", "application/json; charset=utf-8");
                    try (CloseableHttpClient httpclient = builder.build()) {
                    HttpResponse response = httpclient.execute(httpDelete);
                    System.out.println("Odgovor je: " + response.getStatusLine().getStatusCode());

                    HttpEntity entity = response.getEntity();
                    System.out.println(entity.getContent());
                    
                    String responseString = EntityUtils.toString(entity, "UTF-8");
                    System.out.println("Odgovor response.....");
                    System.out.println(responseString);

                    int odgovor = response.getStatusLine().getStatusCode();
                    System.out.println("odgovor...");
                    System.out.println(odgovor);
                    switch (odgovor) {
                        // A 200 counts as deleted only when the body is exactly true; any other
                        // 200 body shows nothing and changes nothing.
                        case 200:
                            // Uspesno obrisan prethodni
                            if (responseString.equals("true")) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("<html><font color=\"green\" size=" + 6 + ">");
                                sb.append("Uspešno obrisan prethodni PDV").append("\n");
                                sb.append("<html><font color=\"green\" size=" + 6 + ">");
                                sb.append("ID prethodni: " + idPrethodni).append("\n");

                                // After the notice the document row is reset to id 0 and empty
                                // texts, then cells 3, 4 and 5 of the row selected now are reset,
                                // the same columns the send fills.
                                JOptionPane.showMessageDialog(null, sb.toString(), "jAis poruka za vas", JOptionPane.INFORMATION_MESSAGE);

                                //update idPrethodniSef
                                updateIdPrethodniSef(obrazacPrethodniPdvDokId, 0, "", "", "", "");
                                
                                //setvalueAt u gridu
                                row = frame.getGridUradjene().getSelectedRow();
                                frame.getGridUradjene().getVOListTableModel().setValueAt(0, row, 3);
                                frame.getGridUradjene().getVOListTableModel().setValueAt("", row, 4);
                                frame.getGridUradjene().getVOListTableModel().setValueAt("", row, 5);
                                
                            }
                            break;
                        case 400:
                            // 400 and 401 bodies are parsed as JSON with detail, instance, type,
                            // title and status and shown in one message; unlike the send, detail
                            // is shown unchanged.
                            String jsonString4000 = responseString;
                            System.out.println(jsonString4000);
                            JSONParser parser4000 = new JSONParser();
                            JSONObject jsonObject4000 = (JSONObject) parser4000.parse(jsonString4000);
                            String strOdgovor = "Odgovor..." + odgovor + "\n" + "Pogresan zahtev";
                            String strDetail = (String) jsonObject4000.get("detail");
                            //instance
                            String strInstance = (String) jsonObject4000.get("instance");
                            //type
                            String strType = (String) jsonObject4000.get("type");
                            String strTitle = (String) jsonObject4000.get("title");
                            //status
                            Long longStatus = (Long) jsonObject4000.get("status");

                            StringBuilder sb = new StringBuilder();

                            sb.append("<html><font color=\"red\" size=" + 4 + ">");
                            sb.append("Greška pri brisanju JSON_a sa SEF_a").append("\n");
                            sb.append("<html><font color=\"black\" size=" + 4 + ">");
                            sb.append("Title:").append(strTitle).append("\n");
                            sb.append("<html><font color=\"red\" size=" + 5 + ">");
                            sb.append("Odgovor: ").append(strOdgovor).append("\n");
                            sb.append("<html><font color=\"black\" size=" + 4 + ">");
                            sb.append("Type: ").append(strType).append("\n");
                            sb.append("<html><font color=\"black\" size=" + 4 + ">");
                            sb.append("Status: ").append(longStatus).append("\n");
                            sb.append("<html><font color=\"black\" size=" + 4 + ">");
                            sb.append("Detail: ").append(strDetail).append("\n");

                            sb.append("<html><font color=\"red\" size=" + 5 + ">");
                            sb.append("Instance: ").append(strInstance).append("\n");

                            JOptionPane.showMessageDialog(null,
                                    sb.toString(), "jAis poruka za vas", JOptionPane.ERROR_MESSAGE);
                            break;
                        case 401:
                            String jsonString401 = responseString;
                            System.out.println(jsonString401);
                            JSONParser parser401 = new JSONParser();
                            JSONObject jsonObject401 = (JSONObject) parser401.parse(jsonString401);
                            String strOdgovor401 = "Odgovor..." + odgovor + "\n" + "Pogresan zahtev";
                            String strDetail401 = (String) jsonObject401.get("detail");
                            //instance
                            String strInstance401 = (String) jsonObject401.get("instance");
                            //type
                            String strType401 = (String) jsonObject401.get("type");
                            String strTitle401 = (String) jsonObject401.get("title");
                            //status
                            Long longStatus401 = (Long) jsonObject401.get("status");

                            StringBuilder sb401 = new StringBuilder();

                            sb401.append("<html><font color=\"red\" size=" + 4 + ">");
                            sb401.append("Greška pri brisanju JSON_a sa SEF_a").append("\n");
                            sb401.append("<html><font color=\"black\" size=" + 4 + ">");
                            sb401.append("Title:").append(strTitle401).append("\n");
                            sb401.append("<html><font color=\"red\" size=" + 5 + ">");
                            sb401.append("Odgovor: ").append(strOdgovor401).append("\n");
                            sb401.append("<html><font color=\"black\" size=" + 4 + ">");
                            sb401.append("Type: ").append(strType401).append("\n");
                            sb401.append("<html><font color=\"black\" size=" + 4 + ">");
                            sb401.append("Status: ").append(longStatus401).append("\n");
                            sb401.append("<html><font color=\"black\" size=" + 4 + ">");
                            sb401.append("Detail: ").append(strDetail401).append("\n");

                            sb401.append("<html><font color=\"red\" size=" + 5 + ">");
                            sb401.append("Instance: ").append(strInstance401).append("\n");

                            JOptionPane.showMessageDialog(null,
                                    sb401.toString(), "jAis poruka za vas", JOptionPane.ERROR_MESSAGE);
                            break;
                         default:
                            String respcod = "Response Code..." + odgovor + "\n";

                            if (responseString != null) {
                                respcod = respcod.concat(responseString);
                            }
                            JOptionPane.showMessageDialog(null, respcod);
                            break;   

                    }
                    }

                } catch (IOException ex) {
                    Logger.getLogger(ObrazacPrethodniPdvStavkaDetaljFrameController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (NoSuchAlgorithmException ex) {
                    Logger.getLogger(ObrazacPrethodniPdvStavkaDetaljFrameController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (KeyManagementException ex) {
                    Logger.getLogger(ObrazacPrethodniPdvStavkaDetaljFrameController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ParseException ex) {
                    Exceptions.printStackTrace(ex);
                }

            } else {
                JOptionPane.showMessageDialog(null, "Nemate putanju za Prethodni PDv");
                return;
            }
        } else {
            // With no row selected in gridUradjene nothing is sent; the message speaks of an empty
            // table.
            JOptionPane.showMessageDialog(null, "Tabela je prazna !");
            return;
        }

    }

    /**
     * Reads the JSON folder from nadzor, comparing the upper-cased key with FOLD_JSON. The
     * underscore in a LIKE pattern matches any one character, so any key that differs only in that
     * position also matches. The first row returned wins; no row or an SQLException gives an empty
     * string.
     */
    private static String vratiFolderZaJson(Connection conn) {
        String folderPrilog = "";
        try {
            String sql = "SELECT nadzor.nadzor_vrednost "
                    + "FROM  nadzor "
                    + "WHERE Upper(nadzor.nadzor_skraceno) LIKE 'FOLD_JSON'";
            try (Statement stmt = conn.createStatement()) {
            ResultSet rset = stmt.executeQuery(sql);
            if (rset.next()) {
                folderPrilog = rset.getString(1);
            }
            }
        } catch (SQLException ex) {

        }
        return folderPrilog;
    }
    
    //vraca integer
    private static Integer vratiFolderZaJsonStampa(Connection conn) {
        Integer snimiJson = 0;
        try {
            String sql = "SELECT nadzor.nadzor_vrednost "
                    + "FROM  nadzor "
                    + "WHERE Upper(nadzor.nadzor_skraceno) LIKE 'SNIM_JSON'";
            try (Statement stmt = conn.createStatement()) {
            ResultSet rset = stmt.executeQuery(sql);
            if (rset.next()) {
                snimiJson = rset.getInt(1);
            }
            }
        } catch (SQLException ex) {

        }
        return snimiJson;
    }
    
    /**
     * Loads the five subject settings used by the JSON build, the send and the delete. Callers
     * read the fields right after this call, so it has to run before each request.
     */
    private void ocitajPodatkeZaJson(int idSubjekta) {
            
                    SimpleDateFormat formatDatuma = new SimpleDateFormat("YYYY-MM-dd");
                    //And then get current time using "now()" method as follows
                    LocalDateTime myDateObj = LocalDateTime.now();

                    DateTimeFormatter myTimeObj = DateTimeFormatter.ofPattern("HH:mm:ss");

            try {
                String sql = "SELECT subjekti.prijava_pdvpp,"
                        + "subjekti.pib,"
                        + "subjekti.url_poreska as url_poreska,"
                        + "subjekti.api_key_poreska as api_key_poreska,"
                        + "subjekti.url_prethodni_pdv as url_prethodni_pdv "
                        + "FROM subjekti "
                        + "WHERE subjekti.subjekti_id = " + idSubjekta;
                try (Statement stmt = conn.createStatement()) {
                ResultSet rset = stmt.executeQuery(sql);
                // A missing subject row leaves all five fields as the previous call set them; an
                // SQLException does the same after its stack trace is printed.
                if (rset.next()) {
                    intPrijavaPopdv = rset.getInt(1);
                    pibSubjekta = rset.getString(2);
                    urlPoreska = rset.getString(3);
                    apiKeyPoreska = rset.getString(4);
                    urlPrethodniPdv = rset.getString(5);
            }
                }
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            }

    }
    
    /**
     * Writes the server's answer onto the document row: server id, status, record number and both
     * period texts, keyed by document id. The delete calls it with 0 and empty strings to clear
     * them. An SQLException is shown in a dialog, and the finally block commits either way,
     * ignoring a failing commit.
     */
    private void updateIdPrethodniSef(int idDokumenta,long idPrethodniSef, String strStatus, String strVatDeductionRecordNumber, String strVatPeriodRange, String strVatPeriod) {

        try (PreparedStatement stmt = conn.prepareStatement("update obrazac_prethodni_pdv_dok set id_prethodni_sef= ?, status_prethodni_pdv = ?, vat_deduction_record_number = ?, vat_period_range = ?, vat_period = ? where obrazac_prethodni_pdv_dok.obrazac_prethodni_pdv_dok_id = ?")) {
            stmt.setLong(1, idPrethodniSef);
            stmt.setString(2, strStatus);
            stmt.setString(3, strVatDeductionRecordNumber);
            stmt.setString(4, strVatPeriodRange);
            stmt.setString(5, strVatPeriod);
            stmt.setInt(6, idDokumenta);
            stmt.execute();
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, "Greška pri upisu odgovora u bazu:\n" + ex.getMessage(), "Ais-Pmm poruka za vas", JOptionPane.ERROR_MESSAGE);
        } finally {
            try {
                conn.commit();

            } catch (SQLException ex1) {
            }
        }
        
    }
    
    
}
