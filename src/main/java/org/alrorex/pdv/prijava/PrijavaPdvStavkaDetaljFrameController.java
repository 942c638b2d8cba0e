/*
 * Edits single rows of the prijava_pdv_stavke table for the header shown in a PrijavaPdvFrame, and
 * exports that header with all of its rows to an XML file. The form loads the row whose key is in
 * pk. pk comes from the grid selection in loadData, or from the database sequence after an insert.
 * Inserts and updates go through OpenSwing QueryUtil on one shared connection, each followed by an
 * explicit commit or rollback, and the frame's bottom table is then reloaded. snimiXmlFile checks
 * three header fields and asks for a file name; napraviXmlFile then builds a DOM from the header,
 * the subjekti row and the item rows and writes it to that file.
 */
package org.alrorex.pdv.prijava;

import java.awt.Color;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.alrorex.VOObjekti.prijavapdv.PrijavaPdvStavkaGridVO;
import org.alrorex.VOObjekti.prijavapdv.PrijavaPdvStavkaVO;
import org.alrorex.VOObjekti.prijavapdv.PrijavaPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.PrikazSifarnikaDokument;
import org.alrorex.api.SnimiFajlXML;
import org.alrorex.sifarnici.SifarniciJDialog;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.server.QueryUtil;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * OpenSwing form controller that the detail form calls back for loading, saving, creating and
 * validating one item row.
 */
public class PrijavaPdvStavkaDetaljFrameController extends FormController  {
    /**
     * Owner frame; every UI access goes through it, including the grid, the header panels and the
     * message label.
     */
    private PrijavaPdvFrame frame = null;
    /**
     * Taken once when the controller is built and shared by every query; insertRecord and
     * updateRecord end their work with their own commit or rollback on it.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Key of the row the form shows; stays 0 until a grid row is selected or an insert succeeds,
     * and loadData always queries by it.
     */
    private int pk;

    private SifarniciJDialog sjd = new SifarniciJDialog(null, true);
    private PrikazSifarnikaDokument psd;

    /**
     * Only stores the frame; nothing is loaded until the form asks.
     */
    public PrijavaPdvStavkaDetaljFrameController(PrijavaPdvFrame frame) {
        this.frame = frame;
    }


    /**
     * Reads the key of the grid's selected row; with no selection (-1) the previous pk is reused.
     * Any exception becomes an ErrorResponse carrying its message, so the form shows the error
     * instead of failing.
     */
    @Override
    public Response loadData(Class valueObjectClass) {
        try {
            int row = frame.getGrid().getSelectedRow();
            if(row!=-1) {
                PrijavaPdvStavkaGridVO gridVO = (PrijavaPdvStavkaGridVO)frame.getGrid().getVOListTableModel().getObjectForRow(row);
                pk = gridVO.getPrijavaStavkeId();
            }
            
            // pk is an int, so appending it directly yields a plain numeric WHERE clause that
            // matches at most one row by its id.
            String sql =
                    "SELECT " +
                    "prijava_pdv_stavke.prijava_stavke_id"+
                    "," +
                    "prijava_pdv_stavke.opis"+
                    "," +
                    "prijava_pdv_stavke.aop_levo"+
                    "," +
                    "prijava_pdv_stavke.iznos_levo"+
                    "," +
                    "prijava_pdv_stavke.aop_desno"+
                    "," +
                    "prijava_pdv_stavke.iznos_desno"+
                    " FROM " +
                    "prijava_pdv_stavke"+
                    " WHERE " +
                    "prijava_pdv_stavke.prijava_stavke_id = "+pk;
            // Maps each PrijavaPdvStavkaVO attribute to the qualified column in the SELECT so
            // QueryUtil can fill the value object from the result set.
            Map attribute2dbField = new HashMap();
            attribute2dbField.put("prijavaStavkeId","prijava_pdv_stavke.prijava_stavke_id");
            attribute2dbField.put("opis","prijava_pdv_stavke.opis");
            attribute2dbField.put("aopLevo","prijava_pdv_stavke.aop_levo");
            attribute2dbField.put("iznosLevo","prijava_pdv_stavke.iznos_levo");
            attribute2dbField.put("aopDesno","prijava_pdv_stavke.aop_desno");
            attribute2dbField.put("iznosDesno","prijava_pdv_stavke.iznos_desno");



            // No bind parameters are needed because the key is already in the SQL text; the result
            // is a response holding one PrijavaPdvStavkaVO.
            return QueryUtil.getQuery(
                    conn,
                    sql,
                    new ArrayList(), // valori da sostituire ai parametri :param1, :param2, ...
                    attribute2dbField,
                    PrijavaPdvStavkaVO.class, // VO da valorizzare
                    "Y",
                    "N",
                    false
                    );
        } catch (Exception ex) {
            return new ErrorResponse(ex.getMessage());
        }
    }


    @Override
    public void loadDataCompleted(boolean error) {
    }


    /**
     * Inserts the new row and then reads back its generated key. The map leaves out
     * prijavaStavkeId, so the database assigns the key instead of the form.
     */
    @Override
    public Response insertRecord(ValueObject newPersistentObject) throws Exception {        
        PrijavaPdvStavkaVO vo = (PrijavaPdvStavkaVO) newPersistentObject;
        Map attribute2dbField = new HashMap();
        attribute2dbField.put("prijavaId", "prijava_id");
        attribute2dbField.put("opis", "opis");
        attribute2dbField.put("aopLevo", "aop_levo");
        attribute2dbField.put("iznosLevo", "iznos_levo");
        attribute2dbField.put("aopDesno", "aop_desno");
        attribute2dbField.put("iznosDesno", "iznos_desno");

     
        // Only the mapped attributes become columns, so prijava_id comes from the value
        // createPersistentObject set earlier.
        Response res = QueryUtil.insertTable(conn,
                newPersistentObject,
                "prijava_pdv_stavke",
                attribute2dbField,
                "Y",
                "N",
                false
                );
        // A failed insert is rolled back and its error response is returned unchanged.
        if(res.isError()) {
            conn.rollback();
        } else {
            // In PostgreSQL, CURRVAL gives the value this session last drew from the sequence,
            // which here is the key the insert just used.
            String query = "SELECT CURRVAL('prijava_pdv_stavke_prijava_stavke_id_seq')";
            try (Statement stmtcur = conn.createStatement()) {
            ResultSet rset = stmtcur.executeQuery(query);
            // With no row read back, the method returns an error response before reaching the
            // commit below.
            if (!rset.next())
                    return new ErrorResponse("Greska ocitavanja current value...");
            vo.setPrijavaStavkeId(rset.getInt(1));
            }
            // Storing the new key makes the next loadData reload the row just inserted.
            pk = vo.getPrijavaStavkeId();
            conn.commit();
        }
        return res;
    }

    /**
     * Clearing and reloading the bottom table makes the new row appear in the grid.
     */
    @Override
    public void afterInsertData() {
        frame.getGrid().getBottomTable().clearData();
        frame.getGrid().getBottomTable().reload();
    }


    /**
     * Same refresh as after an insert, then focus returns to the grid.
     */
    @Override
    public void afterEditData() {
        frame.getGrid().getBottomTable().clearData();
        frame.getGrid().getBottomTable().reload();
        frame.getGrid().requestFocus();
    }
    
    /**
     * Updates the row whose prijavaStavkeId matches; QueryUtil gets both the old and the new value
     * object together with the key attribute set.
     */
    @Override
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        // prijavaId is not mapped here, so an update never moves a row to another header.
        Map attribute2dbField = new HashMap();
        attribute2dbField.put("prijavaStavkeId","prijava_stavke_id");
        attribute2dbField.put("opis","opis");
        attribute2dbField.put("aopLevo","aop_levo");
        attribute2dbField.put("iznosLevo","iznos_levo");
        attribute2dbField.put("aopDesno","aop_desno");
        attribute2dbField.put("iznosDesno","iznos_desno");

        // The key set names prijavaStavkeId as the only attribute that identifies the row in the
        // WHERE clause.
        HashSet pki = new HashSet();
        pki.add("prijavaStavkeId");

        Response res = QueryUtil.updateTable(
                conn,
                pki,
                oldPersistentObject,
                persistentObject,
                "prijava_pdv_stavke",
                attribute2dbField,
                "Y",
                "N",
                false
                );
        // Each update is committed or rolled back at once, so a failed update leaves no open
        // changes on the shared connection.
        if(res.isError())
            conn.rollback();
        else
            conn.commit();
        return res;
    }
    

    /**
     * Every field change is accepted; no per-field check runs.
     */
    @Override
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        return true;
    }
    

    /**
     * Runs when the form starts a new row. It links the row to the header currently in the
     * document panel and resets the message label to its default text in black.
     */
    @Override
    public void createPersistentObject(ValueObject persistentObject) {
        PrijavaPdvZaglavljeVO voz = (PrijavaPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
        PrijavaPdvStavkaVO vo = (PrijavaPdvStavkaVO)persistentObject;
        // The header's prijavaId becomes the foreign key that insertRecord writes to prijava_id.
        vo.setPrijavaId(voz.getPrijavaId());
        frame.getLabelPoruka().setText("Poruka");
        frame.getLabelPoruka().setForeground(Color.black);
    }
    
     
    /**
     * Checks, in order, the submission date, the responsible person and CVP on the header; the
     * first empty one gets a message and the method stops. It then proposes a file name, lets the
     * user pick a path and passes the resulting File to napraviXmlFile.
     */
    public void snimiXmlFile() {
        PrijavaPdvZaglavljeVO zaglDokVO = (PrijavaPdvZaglavljeVO)frame.getZaglavljeDokumenta().getVOModel().getValueObject();

        if (zaglDokVO.getDatumPredaje()==null) {
            NotifyDescriptor d =
                    new NotifyDescriptor.Message("Datum prijave prazan\n");
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);
            return;
        }
        if(zaglDokVO.getOdgovornoLice().length() <= 0) {
            NotifyDescriptor d =
                    new NotifyDescriptor.Message("Polje odgovorno lice\nmora biti popunjeno");
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);
            return;
        }
        if(zaglDokVO.getCvp().length() <= 0) {
            NotifyDescriptor d =
                    new NotifyDescriptor.Message("Polje CVP\nmora biti popunjeno");
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);
            return;
        }

        SnimiFajlXML sf = new SnimiFajlXML(null,true);
        // The date is written as eight digits, day then month then year, so the proposed name is
        // "Ppdv_", the subject code, "_" and those digits.
        SimpleDateFormat date_format = new SimpleDateFormat("ddMMyyyy");
        String datumPredajeStr = date_format.format(zaglDokVO.getDatumPredaje());
        String defFajl = "Ppdv_"+zaglDokVO.getSubjektiSifra()+"_".concat(datumPredajeStr);
        sf.getIzbor().setSelectedFile(new File(defFajl));
        sf.getIzbor().setApproveButtonText("Sa\u010duvaj");
        File file = null;

        // file stays null unless the user approves a selection, which is what the check below
        // relies on.
        int response = sf.getIzbor().showSaveDialog(null);
        if(response == JFileChooser.APPROVE_OPTION && sf.getIzbor().getSelectedFile()!=null) {
            String imeFajlao = sf.getIzbor().getSelectedFile().getPath();
            // The search runs on the file name after the last separator. "x.xml.bak" is cut back
            // to "x.xml" and "prijava" gets ".xml", also in a directory that has a dot in it.
            // "prijava.txt" keeps its name.
            int pocetakImena = imeFajlao.lastIndexOf(File.separatorChar) + 1;
            int tackaXml = imeFajlao.indexOf(".xml", pocetakImena);
            int tacka = imeFajlao.indexOf(".", pocetakImena);
            if(tackaXml > 0) {
               imeFajlao = imeFajlao.substring(0, tackaXml).concat(".xml");
            } else if(tacka == -1) {
               imeFajlao = imeFajlao.concat(".xml");
            }
            file = new File(imeFajlao);
        } 
        // nothing to write when the dialog was cancelled
        if (file != null) {
            napraviXmlFile(file);
        }
    }
    
    /**
     * Builds the document tree in memory and writes it only at the end. Parser and transformer
     * errors are shown in a dialog. An SQLException is only printed, so neither the file nor the
     * success message is produced.
     */
    private void napraviXmlFile(File file) {
        try {
            PrijavaPdvZaglavljeVO zaglDokVO = (PrijavaPdvZaglavljeVO)frame.getZaglavljeDokumenta().getVOModel().getValueObject();
            

            
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();
            // Root element; the two namespace-style attributes are added as plain attribute nodes
            // created without a namespace.
            Element rootElement = doc.createElement("EPPPDV");
            Attr attr = doc.createAttribute("xmlns:xsl");
            attr.setValue("http://w3.org/2001/XMLSchema-instance");
            rootElement.setAttributeNodeNS(attr);
            attr = doc.createAttribute("xmlns:xsd");
            attr.setValue("http://w3.org/2001/XMLSchema");
            rootElement.setAttributeNodeNS(attr);
            doc.appendChild(rootElement);


            
            // Envelope attributes carry the export time and a fixed submission mode; every data
            // element goes inside sadrzaj.
            Element envelope = doc.createElement("envelopa");
            // The timestamp is the current local time, without zone or milliseconds.
            java.util.Date date = new java.util.Date();
            SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String timestamp = date_format.format(new Timestamp(date.getTime()));
            attr = doc.createAttribute("timestamp");
            attr.setValue(timestamp);
            envelope.setAttributeNode(attr);
            attr = doc.createAttribute("nacinPodnosenja");
            attr.setValue("elektronski");
            envelope.setAttributeNode(attr);
            rootElement.appendChild(envelope);

            Element sadrzaj = doc.createElement("sadrzaj");
            envelope.appendChild(sadrzaj);

            // OJ holds the header's CVP, which snimiXmlFile has already checked is non-empty.
            Element oj = doc.createElement("OJ");
            oj.appendChild(doc.createTextNode(zaglDokVO.getCvp()));
            sadrzaj.appendChild(oj);
            // Reads the subject of the header; columns 2 to 5 are pib, kratak_naziv, mesto and
            // adresa, used by position below.
            String sql = 
                "SELECT "+
                "subjekti.subjekti_id"+
                ", "+
                "subjekti.pib"+
                ", "+
                "subjekti.kratak_naziv"+
                ", "+
                "subjekti.mesto"+
                ", "+
                "subjekti.adresa"+
                " FROM "+
                "subjekti"+
                " WHERE "+
                "subjekti.subjekti_id = "+zaglDokVO.getSubjektiId();   
            try (Statement stmt = conn.createStatement()) {
            ResultSet rset = stmt.executeQuery(sql);
            // Without a matching subject row, every element from PIB through Mesto is left out,
            // and sadrzaj continues with Datum_Prijave.
            if (rset.next()) {
                Element pib  = doc.createElement("PIB");
                pib.appendChild(doc.createTextNode(rset.getString(2)));
                sadrzaj.appendChild(pib);
                Element firma  = doc.createElement("Firma");
                firma.appendChild(doc.createTextNode(rset.getString(3)));
                sadrzaj.appendChild(firma);
                // Opstina takes the header value when that value is non-empty, and otherwise (empty
                // or NULL) the subject's mesto.
                if(zaglDokVO.getOpstina() != null && zaglDokVO.getOpstina().length() > 0 ) {
                    Element opstina  = doc.createElement("Opstina");
                    opstina.appendChild(doc.createTextNode(zaglDokVO.getOpstina()));
                    sadrzaj.appendChild(opstina);
                 } else {
                    Element opstina  = doc.createElement("Opstina");
                    opstina.appendChild(doc.createTextNode(rset.getString(4)));
                    sadrzaj.appendChild(opstina);              
                 }    
                Element adresa  = doc.createElement("Adresa");
                // Joins adresa and mesto, so "Ulica 1" and "Mesto" give "Ulica 1, Mesto". A NULL
                // column is joined as empty text.
                String adr = (rset.getString(5) == null ? "" : rset.getString(5)).concat(", ").concat(rset.getString(4) == null ? "" : rset.getString(4));
                adresa.appendChild(doc.createTextNode(adr));
                sadrzaj.appendChild(adresa);
                Element odDatum  = doc.createElement("Od_Datum");
                odDatum.appendChild(doc.createTextNode(zaglDokVO.getPrviDatum().toString()));
                sadrzaj.appendChild(odDatum);
                Element doDatum  = doc.createElement("Do_Datum");
                doDatum.appendChild(doc.createTextNode(zaglDokVO.getDrugiDatum().toString()));
                sadrzaj.appendChild(doDatum);
                // Mesto always comes from the subject row, even when Opstina was taken from the
                // header.
                Element mesto  = doc.createElement("Mesto");
                mesto.appendChild(doc.createTextNode(rset.getString(4)));
                sadrzaj.appendChild(mesto);
    
            }
            }
            // Elements appear in the file in the order they are appended, so this block follows
            // the subject data and comes before the amounts.
            Element datumPrijave  = doc.createElement("Datum_Prijave");
            datumPrijave.appendChild(doc.createTextNode(zaglDokVO.getDatumPredaje().toString()));
            sadrzaj.appendChild(datumPrijave);
            Element odgovornoLice  = doc.createElement("OdgovornoLice");
            odgovornoLice.appendChild(doc.createTextNode(zaglDokVO.getOdgovornoLice()));
            sadrzaj.appendChild(odgovornoLice);
            // Reads every item row of the header; without ORDER BY, the amount elements follow
            // whatever order the database returns.
            String sqlpdv = 
                "SELECT "+
                "prijava_pdv_stavke.prijava_stavke_id"+
                ","+
     
                "prijava_pdv_stavke.aop_levo"+
                ","+
                "prijava_pdv_stavke.iznos_levo"+
                ","+
                "prijava_pdv_stavke.aop_desno"+
                ","+
                "prijava_pdv_stavke.iznos_desno"+
                " FROM "+
                "prijava_pdv_stavke"+
                " WHERE "+
                "prijava_pdv_stavke.prijava_id = "+zaglDokVO.getPrijavaId();   
            try (Statement stmtpdv = conn.createStatement()) {
            ResultSet rsetpdv = stmtpdv.executeQuery(sqlpdv);
            while (rsetpdv.next()) {
                // A non-empty left AOP code names its own element, so code "101" gives Iznos_101;
                // an empty code skips that side of the row.
                if (rsetpdv.getString(2).length()>0) {
                    String iznosAopLevo = "Iznos_".concat(rsetpdv.getString(2));
                    Element iznoslevo = doc.createElement(iznosAopLevo);
                    // ROUND_UP rounds away from zero to whole units, so 12.01 becomes 13 and
                    // -12.01 becomes -13.
                    iznoslevo.appendChild(doc.createTextNode(rsetpdv.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    sadrzaj.appendChild(iznoslevo);
                }
                // Right side of the same row, handled like the left side with columns 4 and 5.
                if (rsetpdv.getString(4).length()>0) {
                   String iznosAopDesno = "Iznos_".concat(rsetpdv.getString(4));
                    Element iznosdesno = doc.createElement(iznosAopDesno);
                    iznosdesno.appendChild(doc.createTextNode(rsetpdv.getBigDecimal(5).setScale(0, BigDecimal.ROUND_UP).toString()));
                    sadrzaj.appendChild(iznosdesno);
                }
                
            }
            }
            Element povracajDa  = doc.createElement("PovracajDA");
            // Writes "false" only when the flag compares equal to Boolean.FALSE, and "true" in
            // every other case.
            String povracajDAstr = (zaglDokVO.isPovracajDa()==Boolean.FALSE ? "false":"true");
            povracajDa.appendChild(doc.createTextNode(povracajDAstr));
            sadrzaj.appendChild(povracajDa);
            Element povracajNE  = doc.createElement("PovracajNE");
            String povracajNEstr = (zaglDokVO.isPovracajNe()==Boolean.FALSE ? "false":"true");
            povracajNE.appendChild(doc.createTextNode(povracajNEstr));
            sadrzaj.appendChild(povracajNE);
             
             
             
            // write the content into xml file
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            // A default transformer copies the tree as it is, with no extra output properties set.
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(file);

            // The file is created or overwritten only here, after the whole tree has been built.
            transformer.transform(source, result);

            // Shows the full path of the written file.
            NotifyDescriptor d = new NotifyDescriptor.Message("Zavr\u0161en prenos u XML:\n"+file.getPath());
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);
        } catch (ParserConfigurationException | TransformerException e) {
            // Shows the error message from the XML parser or transformer.
            NotifyDescriptor d = new NotifyDescriptor.Message("Gre\u0161ka pri snimanju XML:\n"+e.getMessage(), NotifyDescriptor.ERROR_MESSAGE);
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);
        } catch (SQLException ex) {
            // A database error during either query ends up here; the partly built document is
            // discarded.
            Exceptions.printStackTrace(ex);
        }
    }

     
    
}
