/*
 * Backs the detail form of one POPDV item: it loads the obrazac_popdv_tran row picked in the
 * frame's grid, inserts or updates such rows, checks a typed code, and writes a return file in
 * XML. The field pk carries the row id from the grid selection or from an insert into the next
 * loadData. A typed code goes from validateControl to proveraOznakePdv, which rejects codes
 * already in the open document, then to unesenaOznaka, which either fills the form or opens a
 * lookup that ends in odabranEnterKonto. snimiXmlFile checks the header and picks a path before
 * napraviXmlFile builds the document from the header, the subject row and the prijava_pdv_stavke
 * rows.
 */
package org.alrorex.pdv.obrazacpopdv;

import java.awt.Color;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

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

import org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvStavkaGridVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvStavkaVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvZaglavljeVO;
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
import org.openswing.swing.util.java.Consts;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ObrazacPoPdvStavkaDetaljFrameController extends FormController  {
    private ObrazacPoPdvFrame frame = null;
    /**
     * One connection is taken when the controller is built and serves most queries and commits
     * here; proveraOznakePdv and the CURRVAL query in insertRecord call Konekcija.uzmiKonekciju()
     * again instead.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Id of the item row that loadData reads. It starts at 0, is set from the selected grid row or
     * by insertRecord, and keeps its last value when no row is selected.
     */
    private int pk;
    private SifarniciJDialog sjd = new SifarniciJDialog(null,true);
    /**
     * Set only by traziKonto and used by odabranEnterKonto to close the lookup, so
     * odabranEnterKonto relies on traziKonto having run first.
     */
    private PrikazSifarnikaDokument psd;

    public ObrazacPoPdvStavkaDetaljFrameController(ObrazacPoPdvFrame frame) {
        this.frame = frame;
    }

    /**
     * Reads the single item row whose id is pk, joined with oznaka_popdv to get the code's name,
     * and returns it as an ObrazacPoPdvStavkaVO.
     */
    public Response loadData(Class valueObjectClass) {
        try {
            int row = frame.getGrid().getSelectedRow();
            // getSelectedRow gives -1 with no selection, and then pk keeps the id of the last
            // loaded or inserted row.
            if (row != -1) {
            	ObrazacPoPdvStavkaGridVO gridVO = (ObrazacPoPdvStavkaGridVO) frame.getGrid().getVOListTableModel().getObjectForRow(row);
            	pk = gridVO.getObrazacPoPdvTranId();
            }
            // Because the join is an inner join, an item whose code has no row in oznaka_popdv
            // yields no result at all.
            String sql = "SELECT "+
	                     "obrazac_popdv_tran.obrazac_popdv_tran_id,"+
	                     "obrazac_popdv_tran.obrazac_popdv_dok_id,"+
	                     "obrazac_popdv_tran.oznaka_popdv_id,"+
	                     "oznaka_popdv.naziv,"+
	                     "obrazac_popdv_tran.oslobodjeno,"+
	                     "obrazac_popdv_tran.osnovica_opsta,"+
	                     "obrazac_popdv_tran.pdv_opsta,"+
	                     "obrazac_popdv_tran.osnovica_posebna,"+
	                     "obrazac_popdv_tran.pdv_posebna,"+
	                     "obrazac_popdv_tran.ukupno_osnovica,"+
	                     "obrazac_popdv_tran.ukupno_pdv"+
                         " FROM obrazac_popdv_tran, oznaka_popdv"+
                         " WHERE obrazac_popdv_tran.oznaka_popdv_id = oznaka_popdv.oznaka_popdv_id"+
                         " AND obrazac_popdv_tran.obrazac_popdv_tran_id = "+pk;
            // Links each VO attribute to the selected column QueryUtil should copy into it.
            Map attribute2dbField = new HashMap();
            attribute2dbField.put("obrazacPoPdvTranId","obrazac_popdv_tran.obrazac_popdv_tran_id");
            // The document id comes along, so a copy of a loaded item stays in its document.
            attribute2dbField.put("obrazacPoPdvDokId","obrazac_popdv_tran.obrazac_popdv_dok_id");
            attribute2dbField.put("oznakaPoPdvId","obrazac_popdv_tran.oznaka_popdv_id");
            attribute2dbField.put("nazivOznake","oznaka_popdv.naziv");
            attribute2dbField.put("oslobodjeno","obrazac_popdv_tran.oslobodjeno");
            attribute2dbField.put("osnovicaOpsta","obrazac_popdv_tran.osnovica_opsta");
            attribute2dbField.put("pdvOpsta","obrazac_popdv_tran.pdv_opsta");
            attribute2dbField.put("osnovicaPosebna","obrazac_popdv_tran.osnovica_posebna");
            attribute2dbField.put("pdvPosebna","obrazac_popdv_tran.pdv_posebna");
            attribute2dbField.put("ukupnoOsnovica","obrazac_popdv_tran.ukupno_osnovica");
            attribute2dbField.put("ukupnoPdv","obrazac_popdv_tran.ukupno_pdv");
            
            // The parameter list is empty because pk is already part of the SQL text.
            return QueryUtil.getQuery(conn, sql,new ArrayList(),attribute2dbField,ObrazacPoPdvStavkaVO.class,"Y","N",false);
        }catch(Exception ex) {
            // Any failure, including a bad cast or a missing grid, reaches the form only as an
            // ErrorResponse with the exception's message.
            return new ErrorResponse(ex.getMessage());
        }
    }

    public void loadDataCompleted(boolean error) { }

    /**
     * Stores a new item under the document id and code held in the VO. It then reads the sequence
     * to learn the new id, writing it into the VO and into pk so the next loadData reads this row.
     */
    public Response insertRecord(ValueObject newPersistentObject) throws Exception {
        PreparedStatement stmt = null; 

        try {
	        stmt = conn.prepareStatement("insert into obrazac_popdv_tran(obrazac_popdv_dok_id,oznaka_popdv_id,oslobodjeno,osnovica_opsta,pdv_opsta,osnovica_posebna,pdv_posebna,ukupno_osnovica,ukupno_pdv)"+
       	     " values(?,?,?,?,?,?,?,?,?)");

            ObrazacPoPdvStavkaVO vo = (ObrazacPoPdvStavkaVO)newPersistentObject;
            stmt.setInt(1, vo.getObrazacPoPdvDokId());
            stmt.setString(2, vo.getOznakaPoPdvId());
            // Each null amount is stored as 0, so new rows never hold null amounts; for example
            // oslobodjeno null and osnovica_opsta 1000 go in as 0 and 1000.
            stmt.setBigDecimal(3, ((vo.getOslobodjeno()==null) ? new BigDecimal(0) : vo.getOslobodjeno() ));
            stmt.setBigDecimal(4, ((vo.getOsnovicaOpsta()==null) ? new BigDecimal(0) : vo.getOsnovicaOpsta() ));
            stmt.setBigDecimal(5, ((vo.getPdvOpsta()==null) ? new BigDecimal(0) : vo.getPdvOpsta()));
            stmt.setBigDecimal(6, ((vo.getOsnovicaPosebna()==null) ? new BigDecimal(0) : vo.getOsnovicaPosebna() ));
            stmt.setBigDecimal(7, ((vo.getPdvPosebna()==null) ? new BigDecimal(0) : vo.getPdvPosebna() ));
            stmt.setBigDecimal(8, ((vo.getUkupnoOsnovica()==null) ? new BigDecimal(0) : vo.getUkupnoOsnovica() ));
            stmt.setBigDecimal(9, ((vo.getUkupnoPdv()==null) ? new BigDecimal(0) : vo.getUkupnoPdv() ));
            
            stmt.execute();
            
            // id generated for the row just inserted
            String query = "SELECT CURRVAL('obrazac_popdv_tran_obrazac_popdv_tran_id_seq')";
            // CURRVAL reports the value the sequence last produced in the session that runs it, so
            // this query has to share the session of the insert above.
            Statement stmtcur = Konekcija.uzmiKonekciju().createStatement();
            ResultSet rset = stmtcur.executeQuery(query);
            // Both branches commit, so when no value comes back the inserted row stays in place
            // and only the reply lacks its id.
            if (rset.next()){
            	vo.setObrazacPoPdvTranId(rset.getInt(1));
            	pk=vo.getObrazacPoPdvTranId();
            
	            Konekcija.uzmiKonekciju().commit();
	            rset.close();
	            stmtcur.close();
	            return new VOResponse(vo);
            } else {
            	Konekcija.uzmiKonekciju().commit();
	            rset.close();
	            stmtcur.close();
            	return new ErrorResponse("Greska ocitavanja current value...");
            }
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt != null) stmt.close();
                // The finally block commits on conn even after a failed statement, and errors from
                // closing or committing are ignored.
                conn.commit();
            } catch (SQLException e) {}
        }
    }
    
    /**
     * Clears and reloads the grid's bottom table so the new item shows up there.
     */
    public void afterInsertData(){
        frame.getGrid().getBottomTable().clearData();
        frame.getGrid().getBottomTable().reload();
    }    

    /**
     * Same reload as after an insert, then focus goes back to the grid.
     */
    public void afterEditData(){
    	frame.getGrid().getBottomTable().clearData();
        frame.getGrid().getBottomTable().reload();
        frame.getGrid().requestFocus();
    }
    
    
    /**
     * Rewrites the code and all amounts of the row with the VO's tran id. The document id is not
     * changed, and null amounts are stored as 0 as in insertRecord.
     */
    public Response updateRecord(ValueObject oldPersistentObject,ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;

        try {
	        stmt = conn.prepareStatement("update obrazac_popdv_tran set oznaka_popdv_id=?, oslobodjeno=?, osnovica_opsta=?, pdv_opsta=?, osnovica_posebna=?, pdv_posebna=?, ukupno_osnovica=?, ukupno_pdv=? where obrazac_popdv_tran_id = ?");

            ObrazacPoPdvStavkaVO vo = (ObrazacPoPdvStavkaVO)persistentObject;

            stmt.setString(1, vo.getOznakaPoPdvId());
            stmt.setBigDecimal(2, ((vo.getOslobodjeno()==null) ? new BigDecimal(0) : vo.getOslobodjeno() ));
            stmt.setBigDecimal(3, ((vo.getOsnovicaOpsta()==null) ? new BigDecimal(0) : vo.getOsnovicaOpsta() ));
            stmt.setBigDecimal(4, ((vo.getPdvOpsta()==null) ? new BigDecimal(0) : vo.getPdvOpsta()));
            stmt.setBigDecimal(5, ((vo.getOsnovicaPosebna()==null) ? new BigDecimal(0) : vo.getOsnovicaPosebna() ));
            stmt.setBigDecimal(6, ((vo.getPdvPosebna()==null) ? new BigDecimal(0) : vo.getPdvPosebna() ));
            stmt.setBigDecimal(7, ((vo.getUkupnoOsnovica()==null) ? new BigDecimal(0) : vo.getUkupnoOsnovica() ));
            stmt.setBigDecimal(8, ((vo.getUkupnoPdv()==null) ? new BigDecimal(0) : vo.getUkupnoPdv() ));
            // The row is found by the id in the new VO, so that id must be the one loadData put
            // there.
            stmt.setInt(9, vo.getObrazacPoPdvTranId());
                   
            stmt.execute();
            // Commits here and once more in finally.
            conn.commit();

            return new VOResponse(vo);

        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt!=null) {
                    stmt.close();
                }
                conn.commit();
            } catch (SQLException ex1) {
            }
        }
    }


    /**
     * Only oznakaPoPdvId is checked, and for it the result is false in every branch. The form
     * takes the code from unesenaOznaka or odabranEnterKonto, which set it in the VO and show it,
     * rather than from the typed value. Other attributes pass.
     */
    public boolean validateControl(String attributeName,Object oldValue,Object newValue) {
	    if (attributeName.equals("oznakaPoPdvId")) {
	        String novaVrednost = (String) newValue;
	        if(novaVrednost==null || novaVrednost.length()==0){
	        	return false;
			} else {
				// A duplicate stops here; proveraOznakePdv has already shown the message and set
				// the item form read-only.
				if(proveraOznakePdv(novaVrednost)) return false;
				unesenaOznaka(novaVrednost);
				return false;
			}
		}  
    	return true;
	}    
    
	
    
	/**
	 * Ties a new item to the document shown in the header and resets the message label to black
	 * "Poruka", which a duplicate warning turns red.
	 */
	public void createPersistentObject(ValueObject persistentObject) {
        ObrazacPoPdvZaglavljeVO voz = (ObrazacPoPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        ObrazacPoPdvStavkaVO vo = (ObrazacPoPdvStavkaVO)persistentObject;
        vo.setObrazacPoPdvDokId(voz.getObrazacPoPdvDokId());
		frame.getLabelPoruka().setText("Poruka");
        frame.getLabelPoruka().setForeground(Color.black);
	}
	
    /**
     * Each of datumPredaje, odgovornoLice and Cvp must be filled. A missing one shows a message
     * and returns before any file dialog opens, which also means napraviXmlFile never sees those
     * values empty.
     */
    public void snimiXmlFile() {
    	ObrazacPoPdvZaglavljeVO zaglDokVO = (ObrazacPoPdvZaglavljeVO) frame.getZaglavljeDokumenta().getVOModel().getValueObject();
    	if(zaglDokVO.getDatumPredaje()==null) {
    		NotifyDescriptor d = new NotifyDescriptor.Message("Datum prijave prazan\n");
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);
            return;
    	}
    	if(zaglDokVO.getOdgovornoLice()==null || zaglDokVO.getOdgovornoLice().length()<=0) {
    		NotifyDescriptor d = new NotifyDescriptor.Message("Polje odgovorno lice\nmora biti popunjeno");
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);
            return;
    	}
    	if(zaglDokVO.getCvp()==null || zaglDokVO.getCvp().length()<=0) {
    		NotifyDescriptor d = new NotifyDescriptor.Message("Polje CVP\nmora biti popunjeno");
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);
            return;
    	}
        
    	SnimiFajlXML sf = new SnimiFajlXML(null,true);
        SimpleDateFormat date_format = new SimpleDateFormat("ddMMyyyy");
        String datumPredajeStr = date_format.format(zaglDokVO.getDatumPredaje());
        // The default name is "Ppdv_", the subject code, "_" and the eight-digit day-month-year of
        // the submission date; subject code "A1" gives "Ppdv_A1_" followed by those digits.
        String defFajl = "Ppdv_".concat(zaglDokVO.getSubjektiSifra()+"_".concat(datumPredajeStr));
        sf.getIzbor().setSelectedFile(new File(defFajl));
        sf.getIzbor().setApproveButtonText("Sačuvaj"); 
        File file = null;
        int response = sf.getIzbor().showSaveDialog(null);
        // Cancel, or no chosen file, leaves file null so nothing is written.
        if(response==sf.getIzbor().APPROVE_OPTION && sf.getIzbor().getSelectedFile() !=null) {
        	String imeFajlao = sf.getIzbor().getSelectedFile().getPath();
        	// Both searches run on the file name after the last separator, so a dot in a folder name
        	// does not count.
        	int pocetakImena = imeFajlao.lastIndexOf(File.separatorChar) + 1;
        	int tackaXml = imeFajlao.indexOf(".xml", pocetakImena);
        	int tacka = imeFajlao.indexOf(".", pocetakImena);
        	// A name with ".xml" anywhere in it is cut just after it, so "a.xmlx" becomes "a.xml".
        	// A name without a dot gets ".xml", so "a" becomes "a.xml". A name with some other
        	// dot, such as "a.txt", is kept as typed.
        	if(tackaXml>0) {
        		imeFajlao = imeFajlao.substring(0,tackaXml).concat(".xml");
        	} else if(tacka==-1) {
        		imeFajlao = imeFajlao.concat(".xml");
        	}
            file = new File(imeFajlao);
        }
        if(file != null) {
            napraviXmlFile(file);
        }
    }
    /**
     * Builds the DOM with root EPPPDV, an envelopa with timestamp and nacinPodnosenja, and a
     * sadrzaj whose children follow the append order below. It then writes the DOM to file and
     * reports the path. The header VO is read again here, not passed in.
     */
    private void napraviXmlFile(File file) {    
        try {
        	ObrazacPoPdvZaglavljeVO zaglDokVO = (ObrazacPoPdvZaglavljeVO) frame.getZaglavljeDokumenta().getVOModel().getValueObject(); 
        	DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        	DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        	Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("EPPPDV");
                       
                Attr attr = doc.createAttribute("xmlns:xsl");
                attr.setValue("http://w3.org/2001/XMLSchema-instance");
                rootElement.setAttributeNodeNS(attr);
         
                Attr attr1 = doc.createAttribute("xmlns:xsd");
                attr1.setValue("http://w3.org/2001/XMLSchema");
                rootElement.setAttributeNodeNS(attr1);
         
            doc.appendChild(rootElement);

            Element envelope = doc.createElement("envelopa");
                        
                // The timestamp is the moment of writing, to the second and with no time zone.
                Date date = new Date();            
                SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");            
	            String timestamp = date_format.format(new Timestamp(date.getTime()));
                Attr attr2 = doc.createAttribute("timestamp");
                attr2.setValue(timestamp);
                envelope.setAttributeNode(attr2);
                
                Attr attr3 = doc.createAttribute("nacinPodnosenja");
                attr3.setValue("elektronski");
                envelope.setAttributeNode(attr3);
            
            rootElement.appendChild(envelope);

            Element sadrzaj = doc.createElement("sadrzaj");
            envelope.appendChild(sadrzaj);

                Element oj = doc.createElement("OJ");
                // OJ holds the Cvp value, which snimiXmlFile checked to be non-empty.
                oj.appendChild(doc.createTextNode(zaglDokVO.getCvp()));
                sadrzaj.appendChild(oj);
                
                String sql = "SELECT subjekti.subjekti_id, subjekti.pib, subjekti.kratak_naziv, subjekti.mesto, subjekti.adresa FROM subjekti WHERE subjekti.subjekti_id = "+zaglDokVO.getSubjektiId(); 
                try (Statement stmt = conn.createStatement()) {
    	        ResultSet rset = stmt.executeQuery(sql);
    	        // Without a subject row, PIB, Firma, Opstina, Adresa, Od_Datum, Do_Datum and Mesto
    	        // are all left out, while the elements after this block are still written.
    	        if(rset.next()) {            	        
	                Element pib = doc.createElement("PIB");
	                pib.appendChild(doc.createTextNode(rset.getString(2)));
	                sadrzaj.appendChild(pib);
	            
	                Element firma = doc.createElement("Firma");
	                firma.appendChild(doc.createTextNode(rset.getString(3)));
	                sadrzaj.appendChild(firma);
	            
	                // The header's Opstina wins when filled; otherwise the subject's mesto column
	                // is used.
	                if(zaglDokVO.getOpstina()!=null && zaglDokVO.getOpstina().length()>0) {
		                Element opstina = doc.createElement("Opstina");
		                opstina.appendChild(doc.createTextNode(zaglDokVO.getOpstina()));
		                sadrzaj.appendChild(opstina);
	                } else {
	                    Element opstina = doc.createElement("Opstina");
	                    opstina.appendChild(doc.createTextNode(rset.getString(4)));
	                    sadrzaj.appendChild(opstina);
	                }
                
	                Element adresa = doc.createElement("Adresa");
	                // Adresa is "adresa, mesto" with a null part written as empty; adresa null and
	                // mesto "X" give ", X".
	                String adr= (rset.getString(5)==null ? "" : rset.getString(5)).concat(", ").concat(rset.getString(4)==null ? "" : rset.getString(4));
	                adresa.appendChild(doc.createTextNode(adr));
	                sadrzaj.appendChild(adresa);
	            
	                Element odDatum = doc.createElement("Od_Datum");
	                // Both period dates are written as their toString text, like Datum_Prijave
	                // below.
	                odDatum.appendChild(doc.createTextNode(zaglDokVO.getPrviDatum().toString()));
	                sadrzaj.appendChild(odDatum);
	            
	                Element doDatum = doc.createElement("Do_Datum");
	                doDatum.appendChild(doc.createTextNode(zaglDokVO.getDrugiDatum().toString()));
	                sadrzaj.appendChild(doDatum);
            
	                Element mesto = doc.createElement("Mesto");
	                mesto.appendChild(doc.createTextNode(rset.getString(4)));
	                sadrzaj.appendChild(mesto);
            }
                }
            
            Element datumPrijave = doc.createElement("Datum_Prijave");
            datumPrijave.appendChild(doc.createTextNode(zaglDokVO.getDatumPredaje().toString()));
            sadrzaj.appendChild(datumPrijave);
            
            Element odgovornoLice = doc.createElement("OdgovornoLice");
            odgovornoLice.appendChild(doc.createTextNode(zaglDokVO.getOdgovornoLice()));
            sadrzaj.appendChild(odgovornoLice);
            
            // The amounts come from the prijava_pdv_stavke rows of the header's prijavaId, not
            // from the obrazac_popdv_tran items this form edits.
            String sqlpdv = "SELECT prijava_pdv_stavke.prijava_stavke_id,prijava_pdv_stavke.aop_levo,prijava_pdv_stavke.iznos_levo,prijava_pdv_stavke.aop_desno,prijava_pdv_stavke.iznos_desno FROM prijava_pdv_stavke WHERE prijava_pdv_stavke.prijava_id = "+zaglDokVO.getPrijavaId();
            try (Statement stmtpdv = conn.createStatement()) {
            ResultSet rsetpdv = stmtpdv.executeQuery(sqlpdv);
            while(rsetpdv.next()) {
            	// Each row gives up to two elements, named Iznos_ plus the left or right AOP code,
            	// and an empty code skips its side. Amounts are rounded to whole units away from
            	// zero: left code "001" with 1234.10 gives Iznos_001 with 1235, and -1234.10 gives
            	// -1235.
            	if(rsetpdv.getString(2).length()>0) {
	                String iznosAopLevo = "Iznos_".concat(rsetpdv.getString(2));
	                Element iznoslevo = doc.createElement(iznosAopLevo);
	                iznoslevo.appendChild(doc.createTextNode(rsetpdv.getBigDecimal(3).setScale(0, BigDecimal.ROUND_UP).toString()));
	                sadrzaj.appendChild(iznoslevo);
            	}
            	if(rsetpdv.getString(4).length()>0) {
		            String iznosAopDesno = "Iznos_".concat(rsetpdv.getString(4));
		            Element iznosdesno = doc.createElement(iznosAopDesno);
		            iznosdesno.appendChild(doc.createTextNode(rsetpdv.getBigDecimal(5).setScale(0, BigDecimal.ROUND_UP).toString()));
		            sadrzaj.appendChild(iznosdesno);
            	}
            }
            }
                                  
                Element povracajDa = doc.createElement("PovracajDA");
                // Written as "false" when the flag is false and "true" otherwise; PovracajNE below
                // works the same way.
                String povracajDAstr = (zaglDokVO.isPovracajDa()==Boolean.FALSE.booleanValue()) ? "false" : "true";
                povracajDa.appendChild(doc.createTextNode(povracajDAstr));
                sadrzaj.appendChild(povracajDa);

                Element povracajNE = doc.createElement("PovracajNE");
                String povracajNEstr = (zaglDokVO.isPovracajNe()==Boolean.FALSE.booleanValue()) ? "false" : "true";
                povracajNE.appendChild(doc.createTextNode(povracajNEstr));
                sadrzaj.appendChild(povracajNE);

                
	        // A default Transformer copies the DOM to the file as it stands, with no output
	        // properties set.
	        TransformerFactory transformerFactory = TransformerFactory.newInstance();
	        Transformer transformer = transformerFactory.newTransformer();
	        DOMSource source = new DOMSource(doc);
	        StreamResult result = new StreamResult(file);
	        transformer.transform(source, result);
	        
	        NotifyDescriptor d = new NotifyDescriptor.Message("Završen prenos u XML:\n"+file.getPath());
	        d.setTitle("Ais-Pmm poruka za vas");
	        DialogDisplayer.getDefault().notify(d);     
	        
        } catch (ParserConfigurationException | TransformerException pce) {
            NotifyDescriptor d = new NotifyDescriptor.Message("Greška pri snimanju XML:\n"+pce.getMessage(), NotifyDescriptor.ERROR_MESSAGE);
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }    
    }
    
	public void setPrimKeyKontoId(String kontoId) {
	}    

	/**
	 * Looks the typed code up in oznaka_popdv. When found, it stores the id and name in the item
	 * VO and shows them; otherwise it opens the lookup seeded with the typed text.
	 */
	public void unesenaOznaka(String novaSifra) {
		ObrazacPoPdvStavkaVO stavkaVO = (ObrazacPoPdvStavkaVO) frame.getFormStavkePanel().getVOModel().getValueObject();
		try {
            String query = "SELECT oznaka_popdv.oznaka_popdv_id,oznaka_popdv.naziv FROM oznaka_popdv WHERE oznaka_popdv.oznaka_popdv_id = ?";
            PreparedStatement stmt = conn.prepareStatement(query);
            stmt.setString(1, novaSifra);
            ResultSet rset = stmt.executeQuery();
            if (rset.next()) {
            	stavkaVO.setOznakaPoPdvId(rset.getString(1));
				stavkaVO.setNazivOznake(rset.getString(2));
		    	prikaziKonto();
            } else {
            	traziKonto(novaSifra);
            }
	        rset.close();
			stmt.close();
		}
	    catch(SQLException ex){
		    Exceptions.printStackTrace(ex);
	    }
	}
	
   /**
    * Moves focus to the code field and opens the "Oznake POPDV" lookup with the typed text,
    * passing this controller and the name odabranEnterKonto. The lookup display is kept in psd so
    * odabranEnterKonto can close it.
    */
   public void traziKonto(String unesenKonto) {
    	frame.getOznakaObrasca().requestFocus();
    	OznakaPoPdvFrame prf = new OznakaPoPdvFrame(ObrazacPoPdvStavkaDetaljFrameController.class,this,"odabranEnterKonto",unesenKonto);
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf,"Oznake POPDV");
    }    
   
   
	/**
	 * Handles a code picked in the lookup: it closes the lookup, rejects a code already in the
	 * document, and otherwise copies the code and its name into the item VO and the visible
	 * fields. An id not found in oznaka_popdv changes nothing.
	 */
	public void odabranEnterKonto(String id) {
		psd.skloniPrikazSifarnik();
        // On a duplicate it returns before the focus request below.
        if(proveraOznakePdv(id)) return;
        
		try{	        
			PreparedStatement stmt = conn.prepareStatement("SELECT oznaka_popdv.oznaka_popdv_id,oznaka_popdv.naziv FROM oznaka_popdv WHERE oznaka_popdv.oznaka_popdv_id = ?");
			ObrazacPoPdvStavkaVO stavkaVO = (ObrazacPoPdvStavkaVO) frame.getFormStavkePanel().getVOModel().getValueObject();
			stmt.setString(1, id);
    		ResultSet rset = stmt.executeQuery();
    		
            if (rset.next()) {
		        stavkaVO.setOznakaPoPdvId(id);
		        stavkaVO.setNazivOznake(rset.getString(2));
		        prikaziKonto();
            }
            rset.close();
			stmt.close();
	    }
	    catch(SQLException ex){
		    Exceptions.printStackTrace(ex);
	    }
	    // invokeLater runs after the events already queued, so focus is set once the lookup's own
	    // handling is done.
	    SwingUtilities.invokeLater(new Runnable(){
		    public void run(){
			    frame.getOznakaObrasca().requestFocus();
		    }
	    });
	}
    
	/**
	 * Copies the code and name from the item VO into the two visible fields.
	 */
	private void prikaziKonto() {
	    ObrazacPoPdvStavkaVO stavkaVO = (ObrazacPoPdvStavkaVO) frame.getFormStavkePanel().getVOModel().getValueObject();
	    frame.getOznakaObrasca().setValue(stavkaVO.getOznakaPoPdvId());
        frame.getNazivOznake().setValue(stavkaVO.getNazivOznake());
    }
    
	/**
	 * Returns true when the code is already used in the document's rows. In that case it reports
	 * the duplicate, locks the item form and selects the grid row holding that code.
	 */
	private boolean proveraOznakePdv(String sifra) {
    	boolean tacno = false;
        try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement("SELECT obrazac_popdv_tran.oznaka_popdv_id FROM obrazac_popdv_tran WHERE obrazac_popdv_tran.oznaka_popdv_id = ? AND obrazac_popdv_tran.obrazac_popdv_dok_id = ?")) {
			// Only the rows of the document open in the header count.
			stmt.setString(1, sifra);
			// The document id comes from the header form's VO, so the check depends on a header
			// being loaded.
			stmt.setInt(2, ((ObrazacPoPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject()).getObrazacPoPdvDokId());
	        ResultSet rset = stmt.executeQuery();
	        if (rset.next()) {
	            OptionPane.showMessageDialog(frame ,"Oznaka PDv "+sifra+" postoji\n", "AisPmm (greška)",JOptionPane.ERROR_MESSAGE);
				frame.getLabelPoruka().setForeground(Color.red);
    	        frame.getLabelPoruka().setText(sifra+"-Dupla oznaka"); 
	            frame.getFormStavkePanel().setMode(Consts.READONLY);

	            // Column 1 of the grid model is taken to hold the code when searching for the row
	            // to select.
	            int brojRedova = frame.getGrid().getVOListTableModel().getRowCount() ;
	            int selektujRed = -1;
	            for(int i = 0; i<brojRedova; i++) {
	                String nasaoSifru = (String) frame.getGrid().getVOListTableModel().getValueAt(i,1);
	                if(sifra.equals(nasaoSifru)) {
	                    selektujRed=i;
	                    break;
	                }
	            }
                frame.getGrid().setRowSelectionInterval(selektujRed, selektujRed);
	            
	            tacno = true;
	            // Returning here closes the statement through try-with-resources, and JDBC closes
	            // its ResultSet with it.
	            return tacno;
	        }
	        // Every check that finds no duplicate moves focus to the amount field, even when
	        // called from validateControl before the code is known to exist.
	        frame.getIznosNaknade().requestFocus();
	        rset.close();
	        tacno = false;
        }      
        catch(SQLException ex){
                    // An SQL error leaves tacno false, so callers treat the code as not
                    // duplicated.
                    Exceptions.printStackTrace(ex);
        }
	  return tacno; 
	} 
    
}
