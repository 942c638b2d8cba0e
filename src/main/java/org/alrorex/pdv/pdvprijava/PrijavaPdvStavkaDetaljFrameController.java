/*
 * Backs a form that loads, inserts and updates single rows of prijava_popdv_stavke through
 * OpenSwing's QueryUtil. All of this work runs on one shared JDBC connection, and each write is
 * followed by an explicit commit or rollback. The pk field ties the steps together: the selected
 * grid row sets it before a load, and a successful insert sets it to the new key so the next load
 * shows the new row. The class also exports the header's report to an XML file. snimiXmlFile
 * checks the header and the subject's data, asks for a file name, and hands off to napraviXmlFile.
 * napraviXmlFile builds a DOM from subject columns, stored item amounts and one database function
 * per section, then writes it in windows-1250.
 */
package org.alrorex.pdv.pdvprijava;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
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
 * OpenSwing calls this controller back when it loads, inserts, updates and creates value objects.
 * It reaches the grid, the header panels and the message label only through frame, and it sends
 * every SQL statement through the single conn field.
 */
public class PrijavaPdvStavkaDetaljFrameController extends FormController {

    /**
     * Set once by the constructor. Every method that touches the grid, the header value object or
     * the message label dereferences it without a null check.
     */
    private PrijavaPdvFrame frame = null;
    /**
     * Taken once, when the controller is constructed, and shared by every query and write here.
     * insertRecord and updateRecord finish their work with an explicit commit or rollback on this
     * same connection.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Key of the item row the form works on. It stays 0 until a grid row is selected or an insert
     * succeeds. loadData reuses the last value whenever no grid row is selected.
     */
    private int pk;
    private SifarniciJDialog sjd = new SifarniciJDialog(null, true);
    private PrikazSifarnikaDokument psd;

    /**
     * The field initialisers have already obtained the connection and built the dialog before this
     * body runs, so only frame remains to be set.
     */
    public PrijavaPdvStavkaDetaljFrameController(PrijavaPdvFrame frame) {        
        this.frame = frame;
    }

    /**
     * Builds a SELECT for the row whose prijava_stavke_id equals pk and maps each value-object
     * attribute to a qualified column. It passes both to QueryUtil.getQuery with an empty
     * bind-parameter list. The returned Response carries a PrijavaPdvStavkaVO filled from the
     * result columns.
     */
    public Response loadData(Class valueObjectClass) {
        try {
            // A selected row index of -1 means nothing is selected. pk then keeps its earlier
            // value, so a load after insertRecord shows the row just inserted even though the grid
            // selection is empty.
            int row = frame.getGrid().getSelectedRow();
            if (row != -1) {
                // citamo red iz grida i iz njega visemo pk
                PrijavaPdvStavkaGridVO gridVO = (PrijavaPdvStavkaGridVO) frame.getGrid().getVOListTableModel().getObjectForRow(row);
                // Refreshing pk here, before the query string is built, is what makes the form
                // follow the grid selection.
                pk = gridVO.getPrijavaStavkeId();
            }
            // pk is an int concatenated into the text, so the filter is a plain numeric literal
            // such as prijava_stavke_id = 17.
            String sql =
                    "SELECT prijava_popdv_stavke.prijava_stavke_id,prijava_popdv_stavke.opis,prijava_popdv_stavke.aop_levo,prijava_popdv_stavke.iznos_levo,prijava_popdv_stavke.aop_desno,prijava_popdv_stavke.iznos_desno " +
                    "FROM " +
                    "prijava_popdv_stavke " +
                    "WHERE prijava_popdv_stavke.prijava_stavke_id = " + pk;
            // The keys must match the value object's property names, because QueryUtil uses them
            // to copy result columns into the object. prijavaStavkeId is included so the loaded
            // object carries the key that updateRecord later uses in its WHERE clause.
            Map attribute2dbField = new HashMap();
            attribute2dbField.put("prijavaStavkeId", "prijava_popdv_stavke.prijava_stavke_id");
            attribute2dbField.put("opis", "prijava_popdv_stavke.opis");
            attribute2dbField.put("aopLevo", "prijava_popdv_stavke.aop_levo");
            attribute2dbField.put("iznosLevo", "prijava_popdv_stavke.iznos_levo");
            attribute2dbField.put("aopDesno", "prijava_popdv_stavke.aop_desno");
            attribute2dbField.put("iznosDesno", "prijava_popdv_stavke.iznos_desno");
            return QueryUtil.getQuery(
                    conn,
                    sql,
                    new ArrayList(),
                    attribute2dbField,
                    PrijavaPdvStavkaVO.class,
                    "Y",
                    "N",
                    false);
        } catch (Exception ex) {
            // Any exception is turned into an error response carrying only the exception's message
            // text. That includes a ClassCastException raised when the grid row is not a
            // PrijavaPdvStavkaGridVO.
            return new ErrorResponse(ex.getMessage());
        }
    }

    /**
     * Left empty: nothing has to happen after the form finishes loading.
     */
    public void loadDataCompleted(boolean error) {
    }

    /**
     * Inserts the mapped attributes into prijava_popdv_stavke. prijava_stavke_id is absent from
     * the map, so the database must supply the key, and the CURRVAL query below then reads it
     * back. prijavaId must already be set, which createPersistentObject does when the form creates
     * the new object.
     */
    public Response insertRecord(ValueObject newPersistentObject) throws Exception {
        PrijavaPdvStavkaVO vo = (PrijavaPdvStavkaVO) newPersistentObject;
        Map attribute2dbField = new HashMap();
        attribute2dbField.put("prijavaId", "prijava_id");
        attribute2dbField.put("opis", "opis");
        attribute2dbField.put("aopLevo", "aop_levo");
        attribute2dbField.put("iznosLevo", "iznos_levo");
        attribute2dbField.put("aopDesno", "aop_desno");
        attribute2dbField.put("iznosDesno", "iznos_desno");
        Response res =
                QueryUtil.insertTable(
                conn,
                newPersistentObject,
                "prijava_popdv_stavke",
                attribute2dbField,
                "Y",
                "N",
                false);
        // A failed insert is rolled back at once, so the shared connection holds no half-done work
        // when the error response returns to the form.
        if (res.isError()) {
            conn.rollback();
        } else {
            // In PostgreSQL, CURRVAL returns the value most recently taken from the sequence in
            // this session. That is why it has to run on the same connection as the insert, and
            // before anything else draws from that sequence.
            String query = "SELECT CURRVAL('prijava_popdv_stavke_prijava_stavke_id_seq')";
            try (Statement stmtcur = conn.createStatement()) {
            ResultSet rset = stmtcur.executeQuery(query);
            if (rset.next()) {
                // vo is the same object the form passed in, merely cast, so setting the key here
                // also updates the form's object. Copying it into pk then points the next loadData
                // at the new row.
                vo.setPrijavaStavkeId(rset.getInt(1));
                pk = vo.getPrijavaStavkeId();
            } else {
                // This return happens before the commit below, so the inserted row is not
                // committed on this path.
                return new ErrorResponse("Greska ocitavanja current value...");
            }
            }
            // The commit happens only after the new key has been read, so the insert and the key
            // lookup finish as one unit of work.
            conn.commit();
        }
        return res;
    }

    /**
     * Clears the bottom grid table and then reloads it, so the freshly committed item appears
     * alongside the existing ones rather than being appended to stale rows.
     */
    public void afterInsertData() {
         // staviti reload Grida u bottom tabeli
        frame.getGrid().getBottomTable().clearData();
        frame.getGrid().getBottomTable().reload();
    }    
    
    /**
     * Refreshes the bottom table the same way as after an insert, then moves keyboard focus back
     * to the grid so the user can pick the next item.
     */
    public void afterEditData() {
        // reload grida
        frame.getGrid().getBottomTable().clearData();
        frame.getGrid().getBottomTable().reload();
        // vracanje fokusa na grid 
        frame.getGrid().requestFocus();
    }
    
    /**
     * Updates the mapped columns of prijava_popdv_stavke. QueryUtil compares the old and new value
     * objects and uses pki as the key. prijavaId is not in the map, so an edit cannot move an item
     * to a different header. The result is committed on success and rolled back on error.
     */
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        
        Map attribute2dbField = new HashMap();
        attribute2dbField.put("prijavaStavkeId", "prijava_stavke_id");
        attribute2dbField.put("opis", "opis");
        attribute2dbField.put("aopLevo", "aop_levo");
        attribute2dbField.put("iznosLevo", "iznos_levo");
        attribute2dbField.put("aopDesno", "aop_desno");
        attribute2dbField.put("iznosDesno", "iznos_desno");
        // pki holds attribute names, not column names. QueryUtil turns prijavaStavkeId into its
        // column through attribute2dbField to build the WHERE condition.
        HashSet pki = new HashSet();
        pki.add("prijavaStavkeId");
        Response res =
                QueryUtil.updateTable(
                conn,
                pki,
                oldPersistentObject,
                persistentObject,
                "prijava_popdv_stavke",
                attribute2dbField,
                "Y",
                "N",
                false);
        if (res.isError()) {
            conn.rollback();
        } else {
            conn.commit();
        }
        return res;
    }
    
    /**
     * Returning true accepts every field change, so values are checked only when the database
     * writes them.
     */
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        return true;
    }

    /**
     * Runs when the form creates a new item object. It copies prijavaId from the header value
     * object so that insertRecord's prijava_id column gets a value. It also resets the message
     * label to its default text and black colour. A header value object must already be loaded, or
     * the cast result is null and the next call fails.
     */
    public void createPersistentObject(ValueObject persistentObject) {

        PrijavaPdvZaglavljeVO voz = (PrijavaPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
        // postavljanje novom vo-u id zaglavlja 
        PrijavaPdvStavkaVO vo = (PrijavaPdvStavkaVO)persistentObject;
        // Without this line the prijavaId attribute stays unset and the inserted item is not
        // linked to its header.
        vo.setPrijavaId(voz.getPrijavaId());
        frame.getLabelPoruka().setText("Poruka");
        frame.getLabelPoruka().setForeground(Color.black);
    }

    /**
     * Exports the report shown in the header to XML. It checks four preconditions in order, and
     * each failure shows a message dialog and returns before any file dialog opens. It then
     * proposes a file name, shows a save dialog, normalises the extension, and calls
     * napraviXmlFile. Cancelling the dialog writes nothing.
     */
    public void snimiXmlFile() {
       
        PrijavaPdvZaglavljeVO zaglDokVO = (PrijavaPdvZaglavljeVO) frame.getZaglavljeDokumenta().getVOModel().getValueObject();
        
        // prvo proveriti datum predaje, odgovorno lice, CVP i podatke subjekta
        if(zaglDokVO.getDatumPredaje() == null){ 
            // The submission date is checked first because it is also formatted into the default
            // file name below. napraviXmlFile then writes it as Datum_Prijave.
            NotifyDescriptor d = new NotifyDescriptor.Message("Datum prijave prazan\n");
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);
            return;
        }
        
        // Both null and empty are rejected. napraviXmlFile later calls length() on this value with
        // no null test of its own, so this check is what protects that call.
        if(zaglDokVO.getOdgovornoLice()== null || zaglDokVO.getOdgovornoLice().length()==0){ 
            NotifyDescriptor d = new NotifyDescriptor.Message("Polje odgovorno lice\nmora biti popunjeno");
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);
            return;
        }
        
        // The CVP value becomes the text of the OJ element in the generated document.
        if(zaglDokVO.getCvp()== null || zaglDokVO.getCvp().length()==0){ 
            NotifyDescriptor d = new NotifyDescriptor.Message("Polje CVP\nmora biti popunjeno");
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);
            return;
        }        

        // kontrolaSubjekta returns false only when the subject's row exists and at least one of
        // its ten data columns is null or empty. When no row matches, or the query fails, it
        // returns true and the export continues.
        if(!kontrolaSubjekta(zaglDokVO.getSubjektiId())){
            NotifyDescriptor d = new NotifyDescriptor.Message("Morate popuniti podatke za POPDV\n"
                        + "na Subjektu\n"
                        + "Svi podaci moraju biti popunjemi");
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);
            return;
        }    

        // SnimiFajlXML is constructed modal with no owner. Its getIzbor() returns the JFileChooser
        // used below for the default name, the button text and showSaveDialog.
        SnimiFajlXML sf = new SnimiFajlXML(null, true);
        SimpleDateFormat date_format = new SimpleDateFormat("ddMMyyyy");
        // With the ddMMyyyy pattern, the 7th day of the 3rd month becomes 0703 followed by the
        // four-digit year. A subject code of 42 therefore yields Ppdv_42_0703 plus that year, with
        // no extension.
        String datumPredajeStr = date_format.format(zaglDokVO.getDatumPredaje());       
        String defFajl = "Ppdv_" + zaglDokVO.getSubjektiSifra()+ "_".concat(datumPredajeStr);
        // Only a bare name is preselected. The chooser resolves it against its current directory,
        // and the extension handling below appends .xml because the name has no dot.
        sf.getIzbor().setSelectedFile(new File(defFajl));
        // ovo je samo za promenu naziva save dugmeta u "Sačuvaj"
        sf.getIzbor().setApproveButtonText("Sačuvaj");
        File file = null;
        String imeFajla = null;
        int response = sf.getIzbor().showSaveDialog(null);
        // Only an approved dialog continues. Cancel or close leaves response at another value and
        // the method ends without writing.
        if (response == JFileChooser.APPROVE_OPTION) {
            if (sf.getIzbor().getSelectedFile() != null) {
                String imeFajlao = sf.getIzbor().getSelectedFile().getPath();
                // pocetakImena is the index just after the last separator, so the dots searched
                // for below are in the file name, not in directory names. With no separator,
                // lastIndexOf gives -1 and the search starts at 0.
                int pocetakImena = imeFajlao.lastIndexOf(File.separatorChar) + 1;
                int tackaXml = imeFajlao.indexOf(".xml", pocetakImena);
                int tacka = imeFajlao.indexOf(".", pocetakImena);
                // For a name such as report.xml.bak, everything from the first .xml on is replaced
                // by .xml, giving report.xml. A name with no dot, such as report, becomes
                // report.xml. A name like report.txt or report.XML has a dot but no lowercase
                // .xml, so it is kept unchanged.
                if (tackaXml > 0) {
                    imeFajlao = imeFajlao.substring(0, tackaXml).concat(".xml");
                } else if (tacka == -1) {
                    imeFajlao = imeFajlao.concat(".xml");
                }
                file = new File(imeFajlao);
                imeFajla = imeFajlao;
            }
            
            napraviXmlFile(file);
                      
       }       
    }
    
    /**
     * Builds a map with the connection settings, the report id and the target file name, and
     * starts XmlEvPoPdv.jar as a separate java process with the map's text on its command line. It
     * waits for the process to end, prints whatever its output and error streams hold, and then
     * shows a completion dialog naming the file.
     */
    private void pozoviXmlEvPoPdv(String imeFajla, Integer prijavaid ){
        
        try {
            Map params = new HashMap();
            params.put("driver", Konekcija.uzmiStrDriver());
            params.put("konekcija", Konekcija.uzmiUrl());
            params.put("prijavaid", prijavaid);
            params.put("fajl", imeFajla);
            params.put("user", Konekcija.uzmiKorisnika());
            String strLozinka = String.valueOf(Konekcija.uzmiLozinku());
            params.put("lozinka", strLozinka);
            
            // HashMap.toString produces text of the form {key=value, key=value} in an unspecified
            // order. Runtime.exec with a single string splits it on whitespace, so the jar
            // receives those pieces as separate arguments.
            Process proc = Runtime.getRuntime().exec("java -jar extjar/jarxmlpopdv/XmlEvPoPdv.jar " + params);
            try {
                // The streams are read only after waitFor returns, and available() sizes each
                // buffer to just the bytes readable at that moment.
                proc.waitFor();
                InputStream in = proc.getInputStream();
                InputStream err = proc.getErrorStream();

                byte b[] = new byte[in.available()];
                in.read(b, 0, b.length);                System.out.println(new String(b));

                byte c[] = new byte[err.available()];
                err.read(c, 0, c.length);                System.out.println(new String(c));
                
                System.out.println("Zavrse npoziv XML FAjlo0vi");
                // The completion dialog is shown whenever waitFor returns normally. The process's
                // exit value is not consulted.
                NotifyDescriptor d = new NotifyDescriptor.Message("Završen prenos u XML:\n" + imeFajla);
                d.setTitle("Ais-Pmm poruka za vas");
                DialogDisplayer.getDefault().notify(d);
            } catch (InterruptedException ex) {
                // An interrupted wait is only logged, so the user sees no dialog in that case.
                Logger.getLogger(PrijavaPdvStavkaDetaljFrameController.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (IOException ex) {
            // An IOException, for example when the java command cannot be started, is logged at
            // SEVERE and no dialog is shown.
            Logger.getLogger(PrijavaPdvStavkaDetaljFrameController.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
    
    /**
     * Builds the whole document in memory and then writes it. The root is EPPPDV, holding
     * envelopa, which holds sadrzaj and obracuni. sadrzaj gets header and subject fields plus the
     * stored item amounts. obracuni gets the POPDV1 to POPDV11 sections, each filled from database
     * functions called with the subject id and the header's two dates. Only parser, transformer
     * and SQL exceptions are caught; any other runtime exception leaves the method.
     */
    private void napraviXmlFile(File file){
              
        try {
            // The header is read again here rather than passed in, so the document reflects the
            // header model as it is at the moment of export.
            PrijavaPdvZaglavljeVO zaglDokVO = (PrijavaPdvZaglavljeVO) frame.getZaglavljeDokumenta().getVOModel().getValueObject();
            
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root element
            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("EPPPDV");
            // Both namespace declarations are created as plain attributes whose names contain the
            // xmlns prefix, and their values are written out exactly as given.
            Attr attr = doc.createAttribute("xmlns:xsl");
            attr.setValue("http://w3.org/2001/XMLSchema-instance");
            rootElement.setAttributeNodeNS(attr);
            attr = doc.createAttribute("xmlns:xsd");
            attr.setValue("http://w3.org/2001/XMLSchema");
            rootElement.setAttributeNodeNS(attr);
            doc.appendChild(rootElement);
            // envelopa elements
            Element envelope = doc.createElement("envelopa");
            // The envelope timestamp is the moment of export, formatted as date and time joined by
            // a literal T with whole seconds and no zone offset. Wrapping the Date in a Timestamp
            // keeps the same milliseconds.
            Date date= new Date();
            SimpleDateFormat date_format =  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String timestamp = date_format.format(new Timestamp(date.getTime()));
            attr = doc.createAttribute("timestamp");
            attr.setValue(timestamp);
            envelope.setAttributeNode(attr);   

            attr = doc.createAttribute("nacinPodnosenja");
            attr.setValue("elektronski");
            envelope.setAttributeNode(attr);                        
            
            // envelopa is attached to the root before its children are built. DOM children can be
            // added to an attached node, so the order of these appends only decides element order
            // in the output.
            rootElement.appendChild(envelope);
            
            // Elemens
            Element sadrzaj = doc.createElement("sadrzaj");
            // sadrzaj comes first inside envelopa, and obracuni is appended after it further down,
            // so the output lists the contents before the calculations.
            envelope.appendChild(sadrzaj);

            // Poreska Uprava
            Element oj = doc.createElement("OJ");
            // The CVP was already checked to be non-empty in snimiXmlFile, so OJ always gets text
            // when reached through that path.
            oj.appendChild(doc.createTextNode(zaglDokVO.getCvp()));
            sadrzaj.appendChild(oj);  
            
            // Selects the same columns, in the same order, as kontrolaSubjekta, so the indexes
            // used below mean the same thing in both methods. Index 2 is pib, 3 kratak_naziv, 4
            // mesto, 5 adresa, 6 elektronska_posta, 7 to 9 the poreski_savetnik columns, 10
            // ovlasceno_lice and 11 opstina_pdv.
            String sql = "SELECT subjekti.subjekti_id, subjekti.pib, subjekti.kratak_naziv, subjekti.mesto, subjekti.adresa, subjekti.elektronska_posta, subjekti.poreski_savetnik, subjekti.pibporeski_savetnik, subjekti.jmbgporeski_savetnik, subjekti.ovlasceno_lice, subjekti.opstina_pdv FROM subjekti WHERE subjekti.subjekti_id = "+zaglDokVO.getSubjektiId();
            try (Statement stmt = conn.createStatement()) {
            ResultSet rset = stmt.executeQuery(sql);
            
            // When no subject row matches, none of the elements from PIB through OdgovornoLice are
            // written, and the document continues with the stored item amounts.
            if(rset.next()) {
     
                Element pib = doc.createElement("PIB");
                pib.appendChild(doc.createTextNode(rset.getString(2)));
                sadrzaj.appendChild(pib);                
                
                Element firma = doc.createElement("Firma");
                firma.appendChild(doc.createTextNode(rset.getString(3)));
                sadrzaj.appendChild(firma);  
                
                //ako je uneo opstinu onda iz vo-a ako ne onda iz sifarnika
                if(zaglDokVO.getOpstina() != null && zaglDokVO.getOpstina().length() > 0){ 
                    Element opstina = doc.createElement("Opstina");
                    opstina.appendChild(doc.createTextNode(zaglDokVO.getOpstina()));
                    sadrzaj.appendChild(opstina);  
                }else{ // uzimanje opstine iz subjekata ------------
                    Element opstina = doc.createElement("Opstina");
                    opstina.appendChild(doc.createTextNode(rset.getString(11)));
                    sadrzaj.appendChild(opstina);                   
                }
                
                Element adresa = doc.createElement("Adresa");
                // Adresa is the subject's adresa followed by a comma, a space and its mesto. For
                // example, adresa Main 1 and mesto Town give Main 1, Town.
                String adr = rset.getString(5).concat(", ".concat(rset.getString(4)));
                adresa.appendChild(doc.createTextNode(adr));
                sadrzaj.appendChild(adresa);  
                
                Element odDatum = doc.createElement("Od_Datum");
                // Both period dates are written with their own toString, so the text format
                // follows the value object's date type. The same two values are later placed
                // inside quotes as arguments to each section's database function.
                odDatum.appendChild(doc.createTextNode(zaglDokVO.getPrviDatum().toString()));
                sadrzaj.appendChild(odDatum);  
                
                Element doDatum = doc.createElement("Do_Datum");
                doDatum.appendChild(doc.createTextNode(zaglDokVO.getDrugiDatum().toString()));
                sadrzaj.appendChild(doDatum);   
                
                //ako je uneo email onda iz vo-a ako ne onda iz sifarnika
                if(zaglDokVO.getElektronskaPosta() != null && zaglDokVO.getElektronskaPosta().length() > 0){ 
                    Element email = doc.createElement("ElektronskaPosta");
                    email.appendChild(doc.createTextNode(zaglDokVO.getElektronskaPosta()));
                    sadrzaj.appendChild(email);  
                }else{ // uzimanje email iz subjekata
                    Element email = doc.createElement("ElektronskaPosta");
                    email.appendChild(doc.createTextNode(rset.getString(6)));
                    sadrzaj.appendChild(email);                                       
                }

                // The three tax-advisor values are always taken from the subject row and have no
                // header override.
                Element poreskiSavetnik = doc.createElement("PoreskiSavetnik");
                poreskiSavetnik.appendChild(doc.createTextNode(rset.getString(7))); 
                sadrzaj.appendChild(poreskiSavetnik);                        
                
                Element pibPporeskiSavetnik = doc.createElement("PIBPoreskiSavetnik");
                pibPporeskiSavetnik.appendChild(doc.createTextNode(rset.getString(8))); 
                sadrzaj.appendChild(pibPporeskiSavetnik);                         
 
                Element jmbgPporeskiSavetnik = doc.createElement("JMBGPoreskiSavetnik");
                jmbgPporeskiSavetnik.appendChild(doc.createTextNode(rset.getString(9))); 
                sadrzaj.appendChild(jmbgPporeskiSavetnik);                         
                
                Element mesto = doc.createElement("Mesto");
                mesto.appendChild(doc.createTextNode(rset.getString(4))); 
                sadrzaj.appendChild(mesto);

                // Unlike the file name, which uses ddMMyyyy, this element uses the date value's
                // own toString form.
                Element datumPrijave = doc.createElement("Datum_Prijave");
                datumPrijave.appendChild(doc.createTextNode(zaglDokVO.getDatumPredaje().toString())); 
                sadrzaj.appendChild(datumPrijave);  
                
                //ako je uneo odgovrno lice onda iz vo-a ako ne onda iz sifarnika
                if(zaglDokVO.getOdgovornoLice().length() > 0){ 
                    Element odgovornoLice = doc.createElement("OdgovornoLice");
                    odgovornoLice.appendChild(doc.createTextNode(zaglDokVO.getOdgovornoLice()));
                    sadrzaj.appendChild(odgovornoLice);
                }else{ // uzimanje ovlascenog lica iz subjekata
                    Element odgovornoLice = doc.createElement("OdgovornoLice");
                    odgovornoLice.appendChild(doc.createTextNode(rset.getString(10)));
                    sadrzaj.appendChild(odgovornoLice);                                          
                }
                                
            }
            }
            
            // Reads every stored item of this header by prijava_id, in whatever order the database
            // returns them. Each non-empty aop code becomes an element named Iznos_ plus the code,
            // holding its amount.
            String sqlpdv = "SELECT prijava_popdv_stavke.prijava_stavke_id,prijava_popdv_stavke.aop_levo,prijava_popdv_stavke.iznos_levo,prijava_popdv_stavke.aop_desno,prijava_popdv_stavke.iznos_desno " +
                    "FROM " +
                    "prijava_popdv_stavke " +
                    "WHERE prijava_popdv_stavke.prijava_id = " + zaglDokVO.getPrijavaId();
            try (Statement stmtpdv = conn.createStatement()) {
            ResultSet rsetpdv = stmtpdv.executeQuery(sqlpdv);
               
            while(rsetpdv.next()) {
                // An empty aop_levo skips the left side of that row only. The right side is tested
                // on its own, so a row can add zero, one or two elements.
                if(rsetpdv.getString(2).length() > 0){                
                    String iznosAopLevo = "Iznos_"+ rsetpdv.getString(2);
                    Element iznoslevo = doc.createElement(iznosAopLevo);
                    // setScale(0, ROUND_UP) rounds away from zero to a whole number. For example,
                    // code 001 with amount 1234.01 becomes <Iznos_001>1235</Iznos_001>, and
                    // -1234.01 becomes -1235. An amount that is already whole is unchanged.
                    iznoslevo.appendChild(doc.createTextNode(rsetpdv.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    sadrzaj.appendChild(iznoslevo);
                }
                if(rsetpdv.getString(4).length() > 0){                
                    String iznosAopDesno = "Iznos_"+ rsetpdv.getString(4);
                    Element iznosdesno = doc.createElement(iznosAopDesno);
                    iznosdesno.appendChild(doc.createTextNode(rsetpdv.getBigDecimal(5).setScale(0, BigDecimal.ROUND_UP).toString()));
                    sadrzaj.appendChild(iznosdesno);
                }
            }
            }
            
            // TipPodnosioca and PeriodPOB are placed after the item amounts, using each value's
            // toString, so both must be non-null on the header.
            Element tipPodnosioca = doc.createElement("TipPodnosioca");
            String tipPodnosiocastr = zaglDokVO.getTipPodnosioca().toString();
            tipPodnosioca.appendChild(doc.createTextNode(tipPodnosiocastr));
            sadrzaj.appendChild(tipPodnosioca);          
            
            Element periodPOB = doc.createElement("PeriodPOB");
            String periodPOBstr = zaglDokVO.getPeriodPOB().toString();
            periodPOB.appendChild(doc.createTextNode(periodPOBstr));
            sadrzaj.appendChild(periodPOB);             
            
            // Elemens
            Element obracuni = doc.createElement("obracuni");
            envelope.appendChild(obracuni);
            
            // POPDV1
            Statement stmtpdvobracuni = conn.createStatement();
            Element popdv1 = doc.createElement("POPDV1");   
            // Each section function takes the subject id and the two header dates as quoted text,
            // and returns rows whose first column is a code and whose later columns are amounts.
            // Columns are read by position, so the selected column names only have to exist in the
            // function's result.
            String sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_vrednost_oznake "
                    + "FROM obrazac_evpdv1_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            ResultSet rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                // Zero amounts, including 0.00, are left out of the document, so a section only
                // lists codes that carry a value.
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    // Dots are removed from the code to form the element name. For example, code
                    // 1.1 with value 99.2 becomes <Iznos_11>100</Iznos_11>.
                    String iznosAopLevo = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "");
                    Element iznoslevo = doc.createElement(iznosAopLevo);
                    iznoslevo.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv1.appendChild(iznoslevo);                    
                }
            }            
            // The section is appended even when every row was skipped, so an empty POPDV1 element
            // still appears.
            obracuni.appendChild(popdv1); 
            System.out.println("zavrseno 1");
 
            // POPDV2 follows the same one-amount pattern as POPDV1, with one element per non-zero
            // row named from the code with its dots removed.
            Element popdv2 = doc.createElement("POPDV2"); 
            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_vrednost_oznake "
                    + "FROM obrazac_evpdv02_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String iznosAopLevo = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "");
                    Element iznoslevo = doc.createElement(iznosAopLevo);
                    iznoslevo.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv2.appendChild(iznoslevo);                    
                }
            }            
            obracuni.appendChild(popdv2);     
            System.out.println("zavrseno 2");
            
            // POPDV3 rows carry four amounts. Each non-zero one gets its own element, with a
            // suffix of 1 to 4 after the code in column order. For example, code 3.2 yields
            // Iznos_321, Iznos_322, Iznos_323 and Iznos_324.
            Element popdv3 = doc.createElement("POPDV3"); 
            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_osnovica_visa,o_pdv_visa,o_osnovica_niza,o_pdv_niza "
                    + "FROM obrazac_evpdv03_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosOsnovicaVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("1");
                    Element iznosOsnovicaVisa = doc.createElement(strIznosOsnovicaVisa);
                    iznosOsnovicaVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv3.appendChild(iznosOsnovicaVisa);                     
                }
                if(rsetpdvobracuni.getBigDecimal(4).doubleValue() != 0){
                    String strIznosPdvVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("2");
                    Element iznosPdvVisa = doc.createElement(strIznosPdvVisa);
                    iznosPdvVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(4).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv3.appendChild(iznosPdvVisa);                   
                }
                if(rsetpdvobracuni.getBigDecimal(5).doubleValue() != 0){
                    String strIznosOsnovicaNiza = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("3");
                    Element iznosOsnovicaNiza = doc.createElement(strIznosOsnovicaNiza);
                    iznosOsnovicaNiza.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(5).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv3.appendChild(iznosOsnovicaNiza);                     
                }
                if(rsetpdvobracuni.getBigDecimal(6).doubleValue() != 0){
                    String strIznosPdvNiza = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("4");
                    Element iznosPdvNiza = doc.createElement(strIznosPdvNiza);
                    iznosPdvNiza.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(6).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv3.appendChild(iznosPdvNiza);                      
                }
            }            
            obracuni.appendChild(popdv3);    
            System.out.println("zavrseno 3");
            
            // POPDV3a rows carry two amounts, which get suffixes 1 and 2 after the dot-free code.
            // Each is skipped when zero.
            Element popdv3a = doc.createElement("POPDV3a"); 
            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_pdv_visa,o_pdv_niza "
                    + "FROM obrazac_evpdv03a_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosPdvVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("1");
                    Element iznosPdvVisa = doc.createElement(strIznosPdvVisa);
                    iznosPdvVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv3a.appendChild(iznosPdvVisa);   
                }
                if(rsetpdvobracuni.getBigDecimal(4).doubleValue() != 0){
                    String strIznosPdvNiza = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("2");
                    Element iznosPdvNiza = doc.createElement(strIznosPdvNiza);
                    iznosPdvNiza.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(4).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv3a.appendChild(iznosPdvNiza);   
                }
            }            
            obracuni.appendChild(popdv3a);          
            System.out.println("zavrseno 3a");


            // POPDV4 collects rows from two functions into this one element, and it is appended to
            // obracuni only after both have been read.
            Element popdv4 = doc.createElement("POPDV4"); 
            // prvo 4.1
            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_osnovica,o_pdv "
                    + "FROM obrazac_evpdv041_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                // For the first function, column 3 is o_osnovica and column 4 is o_pdv, whatever
                // the local variable names suggest. They get suffixes 1 and 2.
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosPdvVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("1");
                    Element iznosPdvVisa = doc.createElement(strIznosPdvVisa);
                    iznosPdvVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv4.appendChild(iznosPdvVisa);                    
                }
                if(rsetpdvobracuni.getBigDecimal(4).doubleValue() != 0){
                    String strIznosPdvNiza = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("2");
                    Element iznosPdvNiza = doc.createElement(strIznosPdvNiza);
                    iznosPdvNiza.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(4).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv4.appendChild(iznosPdvNiza);                                       
                }
            }  
            System.out.println("zavrseno 4.1");
            
            // onda 4.2            
            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_osnovica_visa,o_pdv_visa,o_osnovica_niza,o_pdv_niza "
                    + "FROM obrazac_evpdv042_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosOsnovicaVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("1");
                    Element iznosOsnovicaVisa = doc.createElement(strIznosOsnovicaVisa);
                    iznosOsnovicaVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv4.appendChild(iznosOsnovicaVisa);                    
                }
                if(rsetpdvobracuni.getBigDecimal(4).doubleValue() != 0){
                    String strIznosPdvVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("2");
                    Element iznosPdvVisa = doc.createElement(strIznosPdvVisa);
                    iznosPdvVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(4).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv4.appendChild(iznosPdvVisa);                     
                }
                if(rsetpdvobracuni.getBigDecimal(5).doubleValue() != 0){
                    String strIznosOsnovicaNiza = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("3");
                    Element iznosOsnovicaNiza = doc.createElement(strIznosOsnovicaNiza);
                    iznosOsnovicaNiza.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(5).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv4.appendChild(iznosOsnovicaNiza);                    
                }
                if(rsetpdvobracuni.getBigDecimal(6).doubleValue() != 0){
                    String strIznosPdvNiza = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("4");
                    Element iznosPdvNiza = doc.createElement(strIznosPdvNiza);
                    iznosPdvNiza.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(6).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv4.appendChild(iznosPdvNiza);                     
                }
            }              
            System.out.println("zavrseno 4.2");
            
            obracuni.appendChild(popdv4);  
            
            // POPDV5 uses the single-amount pattern, with no suffix after the dot-free code.
            Element popdv5 = doc.createElement("POPDV5");    

            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_vrednost_oznake "
                    + "FROM obrazac_evpdv05_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String iznosAopLevo = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "");
                    Element iznoslevo = doc.createElement(iznosAopLevo);
                    iznoslevo.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv5.appendChild(iznoslevo);                    
                }
            }            
            obracuni.appendChild(popdv5);   
            System.out.println("zavrseno 5");
            
            // POPDV6 is filled from four functions in turn, and is appended to obracuni only after
            // the last of them.
            Element popdv6 = doc.createElement("POPDV6");    

            // The first POPDV6 function returns one amount, o_oslobodjeno, written without a
            // suffix.
            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_oslobodjeno "
                    + "FROM obrazac_evpdv061_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosOslobodjeno = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "");
                    Element iznosOslobodjeno = doc.createElement(strIznosOslobodjeno);
                    iznosOslobodjeno.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv6.appendChild(iznosOslobodjeno);                       
                }
            }          
            
            // The second POPDV6 function returns two amounts per row, written with suffixes 1 and
            // 2.
            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_osnovica_visa,o_osnovica_niza "
                    + "FROM obrazac_evpdv062_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosOsnovicaVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("1");
                    Element iznosOsnovicaVisa = doc.createElement(strIznosOsnovicaVisa);
                    iznosOsnovicaVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv6.appendChild(iznosOsnovicaVisa);                    
                }
                if(rsetpdvobracuni.getBigDecimal(4).doubleValue() != 0){
                    String strIznosPdvVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("2");
                    Element iznosPdvVisa = doc.createElement(strIznosPdvVisa);
                    iznosPdvVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(4).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv6.appendChild(iznosPdvVisa);
                }
            }   
            
            // The third POPDV6 function returns one total, written without a suffix.
            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_ukupna_osnovica "
                    + "FROM obrazac_evpdv063_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosOsnovicaVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "");
                    Element iznosOsnovicaVisa = doc.createElement(strIznosOsnovicaVisa);
                    iznosOsnovicaVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv6.appendChild(iznosOsnovicaVisa);                    
                }
            }      
            
            // The fourth POPDV6 function also returns one total without a suffix. Its elements are
            // appended after those of the three earlier functions.
            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_ukupan_pdv "
                    + "FROM obrazac_evpdv064_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosOsnovicaVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "");
                    Element iznosOsnovicaVisa = doc.createElement(strIznosOsnovicaVisa);
                    iznosOsnovicaVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv6.appendChild(iznosOsnovicaVisa);                    
                }
            }              
            
            obracuni.appendChild(popdv6);
            System.out.println("zavrseno 6");
            // POPDV7 rows carry o_osnovica and o_pdv, written as the dot-free code followed by
            // suffix 1 or 2.
            Element popdv7 = doc.createElement("POPDV7");    

            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_osnovica,o_pdv "
                    + "FROM obrazac_evpdv07_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosPdvVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("1");
                    Element iznosPdvVisa = doc.createElement(strIznosPdvVisa);
                    iznosPdvVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv7.appendChild(iznosPdvVisa);   
                }
                if(rsetpdvobracuni.getBigDecimal(4).doubleValue() != 0){
                    String strIznosPdvNiza = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("2");
                    Element iznosPdvNiza = doc.createElement(strIznosPdvNiza);
                    iznosPdvNiza.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(4).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv7.appendChild(iznosPdvNiza);   
                }
            }            
            obracuni.appendChild(popdv7); 
            System.out.println("zavrseno 7");
            // POPDV8 is built from seven functions, read one after another into this single
            // element. It is appended to obracuni only after the last of them.
            Element popdv8 = doc.createElement("POPDV8");    

            // The 08a function has four amounts per row and uses suffixes 1 to 4, as in POPDV3.
            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_osnovica_visa,o_pdv_visa,o_osnovica_niza,o_pdv_niza "
                    + "FROM obrazac_evpdv08a_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosOsnovicaVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("1");
                    Element iznosOsnovicaVisa = doc.createElement(strIznosOsnovicaVisa);
                    iznosOsnovicaVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv8.appendChild(iznosOsnovicaVisa);                    
                }
                if(rsetpdvobracuni.getBigDecimal(4).doubleValue() != 0){
                    String strIznosPdvVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("2");
                    Element iznosPdvVisa = doc.createElement(strIznosPdvVisa);
                    iznosPdvVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(4).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv8.appendChild(iznosPdvVisa);                     
                }
                if(rsetpdvobracuni.getBigDecimal(5).doubleValue() != 0){
                    String strIznosOsnovicaNiza = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("3");
                    Element iznosOsnovicaNiza = doc.createElement(strIznosOsnovicaNiza);
                    iznosOsnovicaNiza.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(5).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv8.appendChild(iznosOsnovicaNiza);                    
                }
                if(rsetpdvobracuni.getBigDecimal(6).doubleValue() != 0){
                    String strIznosPdvNiza = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("4");
                    Element iznosPdvNiza = doc.createElement(strIznosPdvNiza);
                    iznosPdvNiza.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(6).setScale(0, BigDecimal.ROUND_UP).toString()));                   
                    popdv8.appendChild(iznosPdvNiza);                     
                }
            }
            System.out.println("zavrseno 8a");
            
            // The 08b function has two base amounts per row, written with suffixes 1 and 2.
            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_osnovica_visa,o_osnovica_niza "
                    + "FROM obrazac_evpdv08b_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosPdvVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("1");
                    Element iznosPdvVisa = doc.createElement(strIznosPdvVisa);
                    iznosPdvVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv8.appendChild(iznosPdvVisa);   
                }
                if(rsetpdvobracuni.getBigDecimal(4).doubleValue() != 0){
                    String strIznosPdvNiza = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("2");
                    Element iznosPdvNiza = doc.createElement(strIznosPdvNiza);
                    iznosPdvNiza.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(4).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv8.appendChild(iznosPdvNiza);                     
                }
            }
            System.out.println("zavrseno 8b");
            
            // The 08v function has a single amount, written without a suffix.
            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_osnovica "
                    + "FROM obrazac_evpdv08v_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosPdvVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "");
                    Element iznosPdvVisa = doc.createElement(strIznosPdvVisa);
                    iznosPdvVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv8.appendChild(iznosPdvVisa);   
                }
            }
            System.out.println("zavrseno 8v");
            
            // The 08g function has two amounts per row, written with suffixes 1 and 2.
            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_osnovica_visa,o_osnovica_niza "
                    + "FROM obrazac_evpdv08g_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosPdvVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("1");
                    Element iznosPdvVisa = doc.createElement(strIznosPdvVisa);
                    iznosPdvVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv8.appendChild(iznosPdvVisa);   
                }
                if(rsetpdvobracuni.getBigDecimal(4).doubleValue() != 0){
                    String strIznosPdvNiza = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "").concat("2");
                    Element iznosPdvNiza = doc.createElement(strIznosPdvNiza);
                    iznosPdvNiza.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(4).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv8.appendChild(iznosPdvNiza);   
                }
            }            
            System.out.println("zavrseno 8g");
            
            // The 08d function has a single amount without a suffix.
            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_osnovica "
                    + "FROM obrazac_evpdv08d_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosPdvVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "");
                    Element iznosPdvVisa = doc.createElement(strIznosPdvVisa);
                    iznosPdvVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv8.appendChild(iznosPdvVisa);   
                }
            }     
            System.out.println("zavrseno 8d");
            
            // The 08dj function names its columns with a k_ prefix. Because they are read by
            // position, the code and amount still come from columns 1 and 3.
            sqlobracuni = "SELECT k_oznaka,k_opis_oznake,k_iznos_oznaka "
                    + "FROM obrazac_evpdv08dj_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosPdvVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "");
                    Element iznosPdvVisa = doc.createElement(strIznosPdvVisa);
                    iznosPdvVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv8.appendChild(iznosPdvVisa);   
                }
            }   
            System.out.println("zavrseno 8dj");
            
            // The 08e function adds the last single-amount elements to POPDV8 before the element
            // is attached below.
            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_vrednost_oznake "
                    + "FROM obrazac_evpdv08e_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosPdvVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "");
                    Element iznosPdvVisa = doc.createElement(strIznosPdvVisa);
                    iznosPdvVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv8.appendChild(iznosPdvVisa);   
                }
            }               
            
            obracuni.appendChild(popdv8);
            System.out.println("zavrseno 8e");
            // POPDV9's function uses l_ column names, which are again read by position with the
            // same single-amount rule.
            Element popdv9 = doc.createElement("POPDV9");    

            sqlobracuni = "SELECT l_oznaka,l_opis_oznake,l_iznos_oznaka "
                    + "FROM obrazac_evpdv09_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosPdvVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "");
                    Element iznosPdvVisa = doc.createElement(strIznosPdvVisa);
                    iznosPdvVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv9.appendChild(iznosPdvVisa);   
                }
            }            
            
            obracuni.appendChild(popdv9);  
            System.out.println("zavrseno 9");
            
            // POPDV9a uses the single-amount pattern with no suffix.
            Element popdv9a = doc.createElement("POPDV9a");    

            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_iznos_oznaka "
                    + "FROM obrazac_evpdv09a_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosPdvVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "");
                    Element iznosPdvVisa = doc.createElement(strIznosPdvVisa);
                    iznosPdvVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv9a.appendChild(iznosPdvVisa);   
                }
            }            
            
            obracuni.appendChild(popdv9a);              
            System.out.println("zavrseno 9a");
            
            // POPDV10 selects a mix of l_ and o_ columns, but only positions 1 and 3 are used.
            Element popdv10 = doc.createElement("POPDV10");    

            sqlobracuni = "SELECT l_oznaka,o_opis_oznake,l_iznos_oznaka "
                    + "FROM obrazac_evpdv10_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosPdvVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "");
                    Element iznosPdvVisa = doc.createElement(strIznosPdvVisa);
                    iznosPdvVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv10.appendChild(iznosPdvVisa);   
                }
            }            
            
            obracuni.appendChild(popdv10);           
            System.out.println("zavrseno 10");
        
            // POPDV11 is the last section, and it uses the single-amount pattern.
            Element popdv11 = doc.createElement("POPDV11");    

            sqlobracuni = "SELECT o_oznaka,o_opis_oznake,o_vrednost_oznake "
                    + "FROM obrazac_evpdv11_popdv("+zaglDokVO.getSubjektiId()+",'"
                    +zaglDokVO.getPrviDatum()+"','"+zaglDokVO.getDrugiDatum()+"')";
            stmtpdvobracuni.close();
            stmtpdvobracuni = conn.createStatement();
            rsetpdvobracuni = stmtpdvobracuni.executeQuery(sqlobracuni);
            while(rsetpdvobracuni.next()) {
                if(rsetpdvobracuni.getBigDecimal(3).doubleValue() != 0){
                    String strIznosPdvVisa = "Iznos_" + rsetpdvobracuni.getString(1).replace(".", "");
                    Element iznosPdvVisa = doc.createElement(strIznosPdvVisa);
                    iznosPdvVisa.appendChild(doc.createTextNode(rsetpdvobracuni.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
                    popdv11.appendChild(iznosPdvVisa);   
                }
            }          
            
            obracuni.appendChild(popdv11);     
            System.out.println("zavrseno 11");
            // This closes the statement of the final section. Each earlier one was closed just
            // before the next was created.
            stmtpdvobracuni.close();
            
            // write the content into xml file
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "windows-1250");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes"); 
            DOMSource source = new DOMSource(doc);

            StreamResult result = new StreamResult(file);                 
            // Nothing is written to disk before this call, so an exception raised earlier leaves
            // no new file behind.
            transformer.transform(source, result);
            
            // The success dialog is reached only after the transform returns without an exception.
            NotifyDescriptor d = new NotifyDescriptor.Message("Završen prenos u XML:\n" + file.getPath());
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);
            
        } catch (ParserConfigurationException | TransformerException pce) {
            // The platform's Exceptions helper reports parser and transformer failures. The
            // success dialog is skipped, so the user sees that report instead.
            Exceptions.printStackTrace(pce);

        } catch (SQLException ex) {
            // An SQL failure in any query stops the export at that point, before the file is
            // written.
            Exceptions.printStackTrace(ex);
        }
    }
    
    /**
     * Reports whether the subject row has all ten data columns filled. All ten are tested without
     * an early exit, so the result is false if any one is null or empty.
     */
    private boolean kontrolaSubjekta(int idSubjekta) {
        boolean tacno = true;
        try {
            // The column list matches the subject query in napraviXmlFile, and every column
            // checked here is written there. A subject that passes therefore yields text for each
            // of those elements.
            String sql = "SELECT subjekti.subjekti_id, subjekti.pib, subjekti.kratak_naziv, subjekti.mesto, subjekti.adresa, subjekti.elektronska_posta, subjekti.poreski_savetnik, subjekti.pibporeski_savetnik, subjekti.jmbgporeski_savetnik, subjekti.ovlasceno_lice, subjekti.opstina_pdv FROM subjekti WHERE subjekti.subjekti_id = "+idSubjekta;
            try (Statement stmt = conn.createStatement()) {
            ResultSet rset = stmt.executeQuery(sql);
            
            // When no row matches the id, none of the tests run and tacno keeps its starting value
            // of true.
            if(rset.next()) {
                if(rset.getString(2) == null || rset.getString(2).length() == 0){ 
                    tacno = false;  
                }
                if(rset.getString(3) == null || rset.getString(3).length() == 0){ 
                    tacno = false;  
                }
                if(rset.getString(4) == null || rset.getString(4).length() == 0){ 
                    tacno = false;  
                }
                if(rset.getString(5) == null || rset.getString(5).length() == 0){ 
                    tacno = false;  
                }
                if(rset.getString(6) == null || rset.getString(6).length() == 0){ 
                    tacno = false;  
                }
                if(rset.getString(7) == null || rset.getString(7).length() == 0){ 
                    tacno = false;  
                }
                if(rset.getString(8) == null || rset.getString(8).length() == 0){ 
                    tacno = false;  
                }
                if(rset.getString(9) == null || rset.getString(9).length() == 0){ 
                    tacno = false;  
                }
                if(rset.getString(10) == null || rset.getString(10).length() == 0){ 
                    tacno = false;  
                }
                if(rset.getString(11) == null || rset.getString(11).length() == 0){ 
                    tacno = false;  
                }                                                               
            }
            }
        } catch (SQLException ex) {
            // A failing query is only reported. The method then returns whatever tacno held at
            // that point, which is true if the failure came before any test.
            Exceptions.printStackTrace(ex);
         }            
        return tacno;
    }
}
