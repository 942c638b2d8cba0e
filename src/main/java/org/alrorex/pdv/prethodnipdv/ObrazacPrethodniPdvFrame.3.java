package org.alrorex.pdv.prethodnipdv;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;
import net.sf.jasperreports.view.JRViewer;
import org.alrorex.VOObjekti.partneri.PregledPrethodniPdvCsvKontrolaGridVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.PogledStampaJasper;
import org.alrorex.api.RetreiveFileStream;
import org.openide.util.Exceptions;
import org.openswing.swing.client.ComboBoxControl;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.form.client.Form;

/**
 * Panel for the input-VAT form. It fetches input-VAT analytics from a remote service and stores
 * them per document in prethodni_pdv_analitika. It also sums the control grid and prints the
 * related reports.
 */
public class ObrazacPrethodniPdvFrame extends JPanel {

    Connection conn = Konekcija.uzmiKonekciju();
     
    String strPibSubjekta ;
    String strApiKeyPoreska ;
    String strUrlPrethodniPdv;
    private GridControl gridKontrola;
    private GridControl gridAnalitika;
    private JTextArea jTextArea1Kontrola;
    private JLabel brojac;
    private Form formPorudzbinaDok;
    private JTabbedPane jTabbedPane1;
    private ComboBoxControl comboBoxControlVrstaStatusa;
    private ComboBoxControl comboBoxControlVrstaStatusaUlaz;
   
    

    /**
     * Builds a single summary row labelled "Uk" holding the sums of all eight amount columns over
     * every row of gridKontrola. Null cells are skipped, so an empty grid yields one row of zeros.
     */
    private ArrayList getTotalVrednostKontrola() {
        ArrayList rows = new ArrayList();
        PregledPrethodniPdvCsvKontrolaGridVO vo = new PregledPrethodniPdvCsvKontrolaGridVO();
        vo.setOznakaPrethodniPdvId("Uk");
        BigDecimal totalOsnovicaOpsta = new BigDecimal(0);
        BigDecimal totalPdvOpsta = new BigDecimal(0);
        BigDecimal totalOsnovicaPosebna = new BigDecimal(0);
        BigDecimal totalPdvPosebna = new BigDecimal(0);

       BigDecimal totalOsnovicaOpstaSef = new BigDecimal(0);
        BigDecimal totalPdvOpstaSef = new BigDecimal(0);
       BigDecimal totalOsnovicaPosebnaSef = new BigDecimal(0);
        BigDecimal totalPdvPosebnaSef = new BigDecimal(0);
       
        for (int i = 0;
                i < gridKontrola.getVOListTableModel().getRowCount();
                i++) {
            PregledPrethodniPdvCsvKontrolaGridVO testVO = (PregledPrethodniPdvCsvKontrolaGridVO) gridKontrola.getVOListTableModel().getObjectForRow(i);
          if(testVO.getOsnovicaOpsta()!=null)
                totalOsnovicaOpsta = totalOsnovicaOpsta.add(testVO.getOsnovicaOpsta());
            if(testVO.getPdvOpsta()!=null)
                totalPdvOpsta = totalPdvOpsta.add(testVO.getPdvOpsta());
            if(testVO.getOsnovicaPosebna()!=null)
                totalOsnovicaPosebna = totalOsnovicaPosebna.add(testVO.getOsnovicaPosebna());
            if(testVO.getPdvPosebna()!=null)
                totalPdvPosebna = totalPdvPosebna.add(testVO.getPdvPosebna());

            if(testVO.getOsnovicaOpstaSef()!=null)
                totalOsnovicaOpstaSef = totalOsnovicaOpstaSef.add(testVO.getOsnovicaOpstaSef());
            if(testVO.getPdvOpstaSef()!=null)
                totalPdvOpstaSef = totalPdvOpstaSef.add(testVO.getPdvOpstaSef());
            if(testVO.getOsnovicaPosebnaSef()!=null)
                totalOsnovicaPosebnaSef = totalOsnovicaPosebnaSef.add(testVO.getOsnovicaPosebnaSef());
            if(testVO.getPdvPosebnaSef()!=null)
                totalPdvPosebnaSef = totalPdvPosebnaSef.add(testVO.getPdvPosebnaSef());
            
        }
        vo.setOsnovicaOpsta(totalOsnovicaOpsta);
        vo.setPdvOpsta(totalPdvOpsta);
        vo.setOsnovicaPosebna(totalOsnovicaPosebna);
        vo.setPdvPosebna(totalPdvPosebna);
        
        vo.setOsnovicaOpstaSef(totalOsnovicaOpstaSef);
        vo.setPdvOpstaSef(totalPdvOpstaSef);
        vo.setOsnovicaPosebnaSef(totalOsnovicaPosebnaSef);
        vo.setPdvPosebnaSef(totalPdvPosebnaSef);
        rows.add(vo);
        return rows;
    }

    
    
 /**
  * Fills the table report for the current subject, date range and document, and shows it in a
  * viewer. The template is compiled anew on every call. The timer is stopped only after the viewer
  * call returns.
  */
 public void stampaObrascaPOPDVTabela() {
        ObrazacPrethodniPdvZaglavljeVO zaglDokVO = (ObrazacPrethodniPdvZaglavljeVO) formPorudzbinaDok.getVOModel().getValueObject();
        
       
        try {
            //Timer showing elapsed time while the report is prepared
                final NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            brojac.setForeground(Color.red);
            brojac.setFont(new Font("Tahoma", 0, 12));
            Timer tim = new Timer(1000, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    // Elapsed time is split into whole minutes and seconds. For example, 125000 ms
                    // gives 2 and 5, shown as "02:05" because of the two-digit minimum.
                    int minutes = (int) ((temp - start) / (60 * 1000));
                    int seconds = (int) ((temp - start) % (60 * 1000) / 1000);

                    brojac.setText("" + format.format(minutes) + ":" + format.format(seconds));
                }
            });
            // A zero initial delay makes the label show 00:00 at once instead of after one second.
            tim.setInitialDelay(0);
            tim.start();
            //End timer
            InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/TabelaPrethodniPdv.jrxml");
            Map<String, Object> params = new HashMap<String, Object>();
            //PASS PARAMETERS
            params.put("subjekt", zaglDokVO.getSubjektiId());
            params.put("prvidatum",zaglDokVO.getPrviDatum());
            params.put("drugidatum",zaglDokVO.getDrugiDatum());
             params.put("iddokument",zaglDokVO.getObrazacPrethodniPdvDokId());

            String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);

            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            tim.stop();

        } catch (JRException ex) {
            Logger.getLogger(ObrazacPrethodniPdvFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
       /**
        * Prints the PDV form for the current document, passing only its id as "prijava". After the
        * fill the user chooses: No prints straight away without a print dialog, Yes opens the
        * viewer, and Cancel or closing the dialog prints nothing.
        */
       public void stampaPrijave() {
        ObrazacPrethodniPdvZaglavljeVO zaglDokVO = (ObrazacPrethodniPdvZaglavljeVO) formPorudzbinaDok.getVOModel().getValueObject();
        
        try {
            //Timer showing elapsed time while the report is prepared
                final NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            brojac.setForeground(Color.red);
            brojac.setFont(new Font("Tahoma", 0, 12));
            Timer tim = new Timer(1000, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / (60 * 1000));
                    int seconds = (int) ((temp - start) % (60 * 1000) / 1000);

                    brojac.setText("" + format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();
            //End timer
            InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/pdv/PdvPrijavaTabela.jrxml");
            JRGzipVirtualizer virtualizer = null;
            try {
                virtualizer = new JRGzipVirtualizer(2);

                Map<String, Object> params = new HashMap<String, Object>();
           //PASS PARAMETERS

       params.put("prijava", zaglDokVO.getObrazacPrethodniPdvDokId());

            

            String subreport = RetreiveFileStream.getSubReport("report/templates/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
                tim.stop();

                int response = JOptionPane.showConfirmDialog(null, "Štampate sa pogledom ?", "Odluka pri štampi",
                        JOptionPane.YES_NO_CANCEL_OPTION);
                switch (response) {
                    case JOptionPane.NO_OPTION: {
                        JasperPrintManager.printReport(jasperPrint, false);
                        break;
                    }
                    case JOptionPane.YES_OPTION: {

                        PogledStampaJasper psj = new PogledStampaJasper();
                        psj.pogledStampa(new JRViewer(jasperPrint), "Štampa prijave PDV...");
                        break;
                    }

                }

            } finally {
                // Cleanup runs whether the fill succeeds or throws.
                if (virtualizer != null) {
                    virtualizer.cleanup();
                }

            }
        } catch (JRException ex) {
            Logger.getLogger(ObrazacPrethodniPdvFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
/**
 * Deletes every analytics row of the current document. The commit in finally runs even if the
 * delete failed, and errors from close or commit are silently ignored.
 */
private void brisiTabeluPrethodniPdvAnalitika() {
        ObrazacPrethodniPdvZaglavljeVO voZagl = (ObrazacPrethodniPdvZaglavljeVO) formPorudzbinaDok.getVOModel().getValueObject();
        PreparedStatement stmt = null;
        try {

            stmt = conn.prepareStatement("delete from prethodni_pdv_analitika "
                    + "WHERE prethodni_pdv_analitika.obrazac_prethodni_pdv_dok_id = " + voZagl.getObrazacPrethodniPdvDokId());
            stmt.execute();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                conn.commit();
            } catch (SQLException e) {
            }
        }
    }

 private void napuniPrethodniPdvCsv() {
        ObrazacPrethodniPdvZaglavljeVO voZagl;
       
        try {
            SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
            // Switches to the first tab before loading so the refreshed data is shown.
            jTabbedPane1.setSelectedIndex(0);
            SimpleDateFormat formatterGod = new SimpleDateFormat("dd-MM-YYYY");
             voZagl = (ObrazacPrethodniPdvZaglavljeVO)formPorudzbinaDok.getVOModel().getValueObject();
                    //Reads strPibSubjekta, strApiKeyPoreska and strUrlPrethodniPdv
            ocitajPodatkeZaJson(voZagl.getSubjektiId());
             // Promena linka za analitiku pdva naplata
             strUrlPrethodniPdv = strUrlPrethodniPdv.replace("vat-deduction-record","input-vat/analytics");
             
             
            String urlGet = strUrlPrethodniPdv;
         
            
            String strTaxId = strPibSubjekta;
            String strYear ="2024";
            String strVatPeriodRange ="Monthly";
            String strVatPeriod ="November";
            String pocDat = formatter.format(voZagl.getPrviDatum());
            pocDat = pocDat+"T00:00:00" ;
            String kraDat = formatter.format(voZagl.getDrugiDatum());
              System.out.println(kraDat);
             // The year is the first four characters of the yyyy-MM-dd end date: "2024-11-30"
             // gives "2024".
             String strGod = kraDat.substring(0, 4);
              System.out.println(strGod);
            // The stored VrstaStatusUlaz value is used as a position in the combo list, so the
            // combo's item order must match the stored codes. The text after the first hyphen
            // becomes VatPeriod: an item "X-Y" yields "Y". An item without a hyphen throws
            // ArrayIndexOutOfBoundsException, which is not caught here.
            String strVatPeriodR= comboBoxControlVrstaStatusaUlaz.getComboBox().getItemAt(voZagl.getVrstaStatusUlaz()).toString();
            String[] strVper=strVatPeriodR.split("-");
            String strVatPeriodUrl=strVper[1];
             System.out.println(strVatPeriodUrl);
            
            
            // Same rule as above, using the VrstaStatusa combo. The part after the first hyphen is
            // sent as VatPeriodRange.
            String strVatPer= comboBoxControlVrstaStatusa.getComboBox().getItemAt(voZagl.getVrstaStatusa()).toString();
              String[] strVat=strVatPer.split("-");
              String strVatUrl=strVat[1];
             System.out.println(strVatUrl);
          
            kraDat = kraDat+"T23:59:59" ;
            String queryFrom="dateFrom="+pocDat;
            String queryTo="dateTo="+kraDat;
        // The query carries TaxId, Year, VatPeriodRange and VatPeriod, in that order. The year
        // comes from the end date.
        urlGet = urlGet+"?TaxId="+strTaxId+"&Year="+strGod+"&VatPeriodRange="+strVatUrl+"&VatPeriod="+strVatPeriodUrl;
         System.out.println(urlGet);
      
        URL obj = new URL(urlGet);
         URLConnection uc1 = obj.openConnection();
         
         // The cast requires an https URL. An http URL throws ClassCastException, which none of
         // the catch blocks handle.
         HttpsURLConnection connection = (HttpsURLConnection) uc1;
         connection.setRequestProperty("ApiKey", strApiKeyPoreska);
        connection.setRequestMethod("GET");
        connection.setDoOutput(true);
         
         connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Cache-Control", "no-cache");

        // This call sends the request, so every header must be set before it.
        int responseCode = connection.getResponseCode();
        StringBuilder response =null;
        
            // The grid is cleared and the request is logged before the status check, so a non-200
            // reply still shows its code and message.
            gridAnalitika.clearData();
            jTextArea1Kontrola.append("URL: "+urlGet+"\n");
            jTextArea1Kontrola.append("TaxId: "+strTaxId+" Godina: "+strGod+"\n");
            jTextArea1Kontrola.append("VatPeriodRange: "+strVatUrl+" VatPeriod: "+strVatPeriodUrl+"\n");
             jTextArea1Kontrola.append("Response kod:"+responseCode+"\n");
             jTextArea1Kontrola.append("Response message:"+connection.getResponseMessage()+"\n");
        // Only status 200 stores rows. Any other code leaves prethodni_pdv_analitika unchanged.
        if (responseCode == 200) { //success
            try(InputStream inputStream = connection.getInputStream()) {
                byte[] res = new byte[2048];
                int i = 0;
                 response = new StringBuilder();
                while ((i = inputStream.read(res)) != -1) {
                    response.append(new String(res, 0, i, "UTF-8"));
                }
            }catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
                String strResponse=response.toString();
                //Obrada Stringa
                String animalsArray[] = strResponse.split(System.getProperty("line.separator"));
                PreparedStatement stmt = null;
                for (String name : animalsArray) {
                   // skip the header row
                   if(!name.contains("Pozicija")){
                    // This is a plain comma split. Columns past the twelfth are ignored, and
                    // columns that are absent keep their "" default. Trailing empty fields are
                    // dropped by split, so they also stay "".
                    String[] redArray=name.split(",");
                    
                    String strOznaka="";
                    String  strBrojRacuna="";
                    String strIdentifikator="";
                    String strIzvor="";
                    String strStatus="";
                    String strPib="";
                    String strDatumPdv="";
                    String strDatumObrada="";
                    String strOsnovicaVisa="";
                    String strPdvVisa="";
                    String strOsnovicaNiza="";
                    String strPdvNiza="";
                    // Column order is fixed: label, document number, identifier, source, status,
                    // PIB, VAT date, processing date, then base and VAT for the higher rate, then
                    // base and VAT for the lower rate.
                    for(int i=0;i<redArray.length;i++){
                      switch(i) {
                        case 0:
                           strOznaka=redArray[i];
                        break;
                        case 1:
                           strBrojRacuna=redArray[i];
                        break;
                        case 2:
                            strIdentifikator=redArray[i];
                        break;
                        case 3:
                            strIzvor=redArray[i];
                        break;
                        case 4:
                            strStatus=redArray[i];
                        break;
                        case 5:
                            strPib=redArray[i];
                        break;
                        case 6:
                            strDatumPdv=redArray[i];
                        break;
                        case 7:
                            strDatumObrada=redArray[i];
                        break;
                        case 8:
                             strOsnovicaVisa=redArray[i];
                        break;
                        case 9:
                             strPdvVisa=redArray[i];
                        break;
                        case 10:
                            strOsnovicaNiza=redArray[i];
                        break;
                        case 11:
                            strPdvNiza=redArray[i];
                        break;
                        default:
                        break;
                      }
                    }
                    stmt = conn.prepareStatement("insert into prethodni_pdv_analitika"
                            + "(oznaka_prethodnipdv_id,broj_dokumenta,identifikator,izvor,status,pib,datum_pdv,datum_obrade,osnovica_opsta,pdv_opsta,osnovica_posebna,pdv_posebna,ukupno_osnovica,ukupno_pdv,iznos_racuna,"
                            + "subjekti_id,obrazac_prethodni_pdv_dok_id)"
                            + " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    stmt.setString(1, strOznaka);
                    stmt.setString(2, strBrojRacuna);
                    // An empty identifier is stored as 0. Non-numeric text throws
                    // NumberFormatException, which is not caught here and ends the import.
                    Integer intIdentifikator = 0;
                    if((strIdentifikator!=null)&&(strIdentifikator.length()>0))
                        intIdentifikator = Integer.parseInt(strIdentifikator); 
                    stmt.setInt(3, intIdentifikator);
                    stmt.setString(4, strIzvor);
                    stmt.setString(5, strStatus);
                    stmt.setString(6, strPib);
                    //Konverzija strDatumPdv
                    strDatumPdv =strDatumPdv.substring(0, 10);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy");
                    Date datePdv = sdf1.parse(strDatumPdv);
                    java.sql.Date sqlDatePdv = new java.sql.Date(datePdv.getTime());
                    stmt.setDate(7, sqlDatePdv);
                    //Konverzija strDatumObrade                    
                    strDatumObrada =strDatumObrada.substring(0, 10);
                    Date dateObrade = sdf1.parse(strDatumObrada);
                    java.sql.Date sqlDateObrade = new java.sql.Date(dateObrade.getTime());
                    stmt.setDate(8, sqlDateObrade);
                    // An empty amount field is stored as zero. Text that is not a plain decimal
                    // number throws NumberFormatException.
                    BigDecimal bdOsnovicaVisa = BigDecimal.ZERO;
                   if((strOsnovicaVisa!=null)&&(strOsnovicaVisa.length()>0))
                        bdOsnovicaVisa  = new BigDecimal(strOsnovicaVisa);
                    stmt.setBigDecimal(9, bdOsnovicaVisa);
                    BigDecimal bdPdvVisa = BigDecimal.ZERO;
                    if((strPdvVisa!=null)&&(strPdvVisa.length()>0))
                        bdPdvVisa  = new BigDecimal(strPdvVisa);
                    stmt.setBigDecimal(10, bdPdvVisa);
                    BigDecimal bdOsnovicaNiza = BigDecimal.ZERO;
                    if((strOsnovicaNiza!=null)&&(strOsnovicaNiza.length()>0))
                        bdOsnovicaNiza  = new BigDecimal(strOsnovicaNiza);
                    stmt.setBigDecimal(11, bdOsnovicaNiza);
                    BigDecimal bdPdvNiza = BigDecimal.ZERO;
                    if((strPdvNiza!=null)&&(strPdvNiza.length()>0))
                        bdPdvNiza  = new BigDecimal(strPdvNiza);
                    stmt.setBigDecimal(12,bdPdvNiza);
                    // Columns 13 to 15 hold the base total, the VAT total and their sum. Example:
                    // bases 100 and 50 with VAT 20 and 5 give 150, 25 and 175.
                    Double dbOsnovicaVisa = bdOsnovicaVisa.doubleValue();
                    Double dbPdvVisa = bdPdvVisa.doubleValue();
                    Double dbOsnovicaNiza = bdOsnovicaNiza.doubleValue();
                    Double dbPdvNiza = bdPdvNiza.doubleValue();
                    Double dbUkupnaOsnovica = dbOsnovicaVisa+dbOsnovicaNiza;
                    Double dbUkupanPdv = dbPdvVisa+dbPdvNiza;
                    Double dbIznosRacuna = dbUkupnaOsnovica+dbUkupanPdv;
                    BigDecimal bdUkupnaOsnovica = new BigDecimal(dbUkupnaOsnovica);
                    BigDecimal bdUkupanPdv = new BigDecimal(dbUkupanPdv);
                    BigDecimal bdIznosRacuna = new BigDecimal(dbIznosRacuna);
                    
                    stmt.setBigDecimal(13,bdUkupnaOsnovica);
                    stmt.setBigDecimal(14, bdUkupanPdv);
                    stmt.setBigDecimal(15, bdIznosRacuna);
                    stmt.setInt(16, voZagl.getSubjektiId());
                    stmt.setInt(17, voZagl.getObrazacPrethodniPdvDokId());   
                    stmt.execute();
                    }
                }
                // All inserted rows are committed together once the loop ends. An exception before
                // this point skips both the commit and the statement close.
                conn.commit();
                if (stmt != null) {
                    stmt.close();
                }
      
            }
        
           connection.disconnect();
        } catch (MalformedURLException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        } catch (ParseException ex) {
            Exceptions.printStackTrace(ex);
        }

}
}
