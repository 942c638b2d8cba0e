package org.alrorex.pdv.prethodnipdv;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import org.alrorex.VOObjekti.partneri.PregledPrethodniPdvCsvGridVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvStavkaGridVO;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.WaitDialog;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Cancellable;
import org.openswing.swing.client.DateControl;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.client.LabelControl;
import org.openswing.swing.client.NavigatorBar;
import org.openswing.swing.client.NumericControl;
import org.openswing.swing.client.TextControl;
import org.openswing.swing.form.client.Form;

/**
 * Panel for entering a prior-VAT form: header and item forms linked to grids, SEF CSV analytics,
 * control output, and JSON sending. Enter moves focus through the date fields and confirms entry
 * fields.
 */
public class ObrazacPrethodniPdvFrame extends JPanel {
    

    ObrazacPrethodniPdvDetaljFrameController porDokController = null;
    ObrazacPrethodniPdvStavkaDetaljFrameController porudzbinaController = null;
    PregledPrethodniPdvCsvGridController controlleranalitikaSef = null;
    /**
     * These three flags are 0 until the first key press after focus and 1 afterwards. Each belongs
     * to one date field and is reset by that field's focus handler.
     */
    private int prviPutPrviDatum = 0;
    private int prviPutDrugiDatum = 0;
    private int prviPutDatumPrijave = 0;
    HashSet pkTransakcije;
    private NumericControl brojObracuna;
    private DateControl datumPredaje;
    private DateControl drugiDatum;
    private Form formPorudzbina;
    private Form formPorudzbinaDok;
    private GridControl gridAnalitika;
    private GridControl gridKontrola;
    private GridControl gridPorudzbina;
    private GridControl gridPrikazPorudzbine;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea1Kontrola;
    private LabelControl labelPoruka;
    private NavigatorBar navigatorBar2;
    private TextControl opstina;
    private TextControl oznakaPoPdvId;

    private void reloadButton2ActionPerformed(ActionEvent evt) {                                              
        // The form is rebound to the grid before the grid is cleared and reloaded, so the fresh
        // rows are linked.
        poveziSaGrid();
        gridPorudzbina.clearData();
        gridPorudzbina.reloadData();
        
    }
    private void insertButton2MouseReleased(MouseEvent evt) {                                            
        oznakaPoPdvId.requestFocus();
    }
    private void reloadButton3ActionPerformed(ActionEvent evt) {                                              
    NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li obustavljate promerne ?", "Prekid ažuriranja",
                        NotifyDescriptor.YES_NO_OPTION);
                Object result = DialogDisplayer.getDefault().notify(d);
                if (result == NotifyDescriptor.YES_OPTION) {
                    formPorudzbina.setMode(0);
                    // When the item grid has rows, the form is rebound and reloaded from it. With
                    // no rows, the tabs are hidden and entry restarts at the calculation number.
                    if (gridPorudzbina.getVOListTableModel().getRowCount() > 0) {
                        poveziSaGrid();
                        formPorudzbina.reload();
                    } else {
                        jTabbedPane1.setVisible(false);
                        formPorudzbinaDok.setMode(2);
                        brojObracuna.requestFocus();
                        
                    }
                }
        
    }
    private void prikazUradjeneActionPerformed(ActionEvent evt) {                                               
            // The tabs may be hidden, so they are shown before tab index 1 is selected and its
            // grid reloaded.
            jTabbedPane1.setVisible(true);        
            jTabbedPane1.setSelectedIndex(1);
            gridPrikazPorudzbine.clearData();
            gridPrikazPorudzbine.reloadData();
            
    }
    private void insertButton1ActionPerformed(ActionEvent evt) {                                           
    }
    private void prvidatumFocusGained(FocusEvent evt) {                                      
        prviPutPrviDatum = 0;
    }

    private void prvidatumKeyPressed(KeyEvent evt) {                                           
    // Zero means no key has been pressed since the field gained focus; only that first press gets
    // the HOME treatment.
    if (prviPutPrviDatum == 0) {    
            try {
                // on the first key press move the caret to the start of the field
                Robot robot = new Robot();
                robot.keyPress(KeyEvent.VK_HOME);
                // The original key code is pressed again after HOME so the first typed character
                // lands at the start of the field rather than being lost.
                robot.keyPress(evt.getKeyCode());
                // The flag is set once the key has been re-sent, so that key's own press event
                // skips this block. It is cleared only in prvidatumFocusGained, so each new visit
                // to the field repeats the caret move once.
                prviPutPrviDatum = 1;
            } catch (AWTException ex) {
                Logger.getLogger(ObrazacPrethodniPdvFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
   
    }
    private void prvidatumKeyReleased(KeyEvent evt) {                                           
        // Enter moves focus from the first date field to the second one.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) 
        drugiDatum.requestFocus();
    }

    private void napraviOtvoreneStavkeActionPerformed(ActionEvent evt) {                                                      
        porDokController.napuniTabelu();
        
    }

    private void drugiDatumFocusGained(FocusEvent evt) {                                       
        prviPutDrugiDatum = 0;
    }

    private void drugiDatumKeyPressed(KeyEvent evt) {                                        
        // Same first-key routine as the first date field; the flag is reset in
        // drugiDatumFocusGained.
        if (prviPutDrugiDatum == 0) {    
            try {
                Robot robot = new Robot();
                robot.keyPress(KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                prviPutDrugiDatum = 1;
            } catch (AWTException ex) {
                Logger.getLogger(ObrazacPrethodniPdvFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
   
    }

    private void drugiDatumKeyReleased(KeyEvent evt) {                                        
        // Enter moves focus from the second date field to the submission date.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) 
        datumPredaje.requestFocus();
    }
    private void reloadButton5ActionPerformed(ActionEvent evt) {                                              
        gridKontrola.clearData();
        gridKontrola.reloadData();
    }
    private void xmlFajlActionPerformed(ActionEvent evt) {                                        
        Integer odluka = ParametriNadzor.getIntegerVrednost("PRETH_PDV");
        // Sending is allowed only when the PRETH_PDV parameter is exactly 1. A missing parameter
        // counts as no permission.
        if (odluka != null && odluka == 1) {
            Object[] options = {"<html><font color=\"blue\" size=5>Kompletan<br>obrazac</html>",
                "<html><font color=\"red\" size=5>Koriguj<br>obrazac</html>",
                "<html><font color=\"red\" size=5>Obriši<br>obrazac</html>", "<html><font color=\"black\" size=5>Prekid<br>slanja</html>"};
            int responseIzbor = JOptionPane.showOptionDialog(null,
                    "JSON slanje\n",
                    "Slanje JSON",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[3]);
            // Index 0 builds the complete form (argument 0), index 1 builds a correction (argument
            // 1), and index 2 deletes the sent form. The stop option and a closed dialog (-1) fall
            // through to default.
            switch (responseIzbor) {
                case 0:
                    
                    int responseKreiraj = JOptionPane.showConfirmDialog(null, "<html><font color=\"blue\" size=5>Kreiraj json file<br>za slanje", "Izrada obrasca",
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (responseKreiraj == JOptionPane.YES_OPTION) {
                            porudzbinaController.napraviJsonPrethodniPdv(0);
                    }
                    
                    break;
                case 1:
                    String strKorekcija = "<html><font color=\"blue\" size=5>Korekciju obrasca<br>mozete vršiti do 12 u mesecu<br>" 
                            + "za prethodni mesec ako ste imali izmena<br>na predatom obrascu</html>";
                    int responseKorekcija = JOptionPane.showConfirmDialog(null, strKorekcija, "Korekcija obrasca",
                            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    if (responseKorekcija == JOptionPane.YES_OPTION) {
                            porudzbinaController.napraviJsonPrethodniPdv(1);
                    }                    
                    
                    break;
                case 2:
                    String strBrisanje = "<html><font color=\"red\" size=5>Brisanje obrasca<br>mozete vršiti do 12 u mesecu<br>"
                            + "za prethodni mesec ako imate potrebe da <br>napraviti novi obrazac odnosno ako ste<br>"
                            + "ranije poslali obrazac i zelite da ga zamenite<html>";
                    int responseBrisanje = JOptionPane.showConfirmDialog(null, strBrisanje, "Brisanje obrasca",
                            JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
                    if (responseBrisanje == JOptionPane.YES_OPTION) {
                        porudzbinaController.obrisiPrethodniPoreskaHTTPClient();
                    }
                    break;
                default:
                    break;
            }
            
        } else {
            JOptionPane.showMessageDialog(null, "Nemate ovlašćenje za slanje Prethodni PDv");
        }
    }
    private void datumPredajeFocusGained(FocusEvent evt) {                                       
        prviPutDatumPrijave = 0;
    }

    private void datumPredajeKeyPressed(KeyEvent evt) {                                        
        // Same first-key routine as the first date field; the flag is reset in
        // datumPredajeFocusGained.
        if (prviPutDatumPrijave == 0) {    
            try {
                Robot robot = new Robot();
                robot.keyPress(KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                prviPutDatumPrijave = 1;
            } catch (AWTException ex) {
                Logger.getLogger(ObrazacPrethodniPdvFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
   
    }

    private void datumPredajeKeyReleased(KeyEvent evt) {                                        
        // Enter moves focus from the submission date to the municipality field.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) 
        opstina.requestFocus();
    }
    private void brojObracuna1KeyReleased(KeyEvent evt) {                                          
    }
    private void oznakaPoPdvIdKeyReleased(KeyEvent evt) {                                          
        // Escape ends editing and reloads the form, but only if the grid has a row to show.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            formPorudzbina.setMode(0);
            if (gridPorudzbina.getVOListTableModel().getRowCount() > 0) {
                formPorudzbina.reload();
            }
        }
        // F2 always opens the lookup with an empty search value.
        if (evt.getKeyCode() == KeyEvent.VK_F2) {
            oznakaPoPdvId.requestFocus();
            porudzbinaController.unesenaOznaka("");
        }

        // Enter or Tab on an empty field keeps focus here. The lookup opens only when ENT_SIF is
        // exactly 1.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_TAB) {
                if (oznakaPoPdvId.getText().length() == 0 || oznakaPoPdvId.getText() == null) {
                    Integer odluka = ParametriNadzor.getIntegerVrednost("ENT_SIF");
                    oznakaPoPdvId.requestFocus();
                    if (odluka != null && odluka == 1) {
                        porudzbinaController.unesenaOznaka("");
                    }
                    
            }
        }                
    }
    private void traziKontoActionPerformed(ActionEvent evt) {                                           
        porudzbinaController.unesenaOznaka("");
        
    }
    private void editButton3MouseReleased(MouseEvent evt) {                                          
    }
    private void napraviOtvoreneStavke1ActionPerformed(ActionEvent evt) {                                                       

        porDokController.napuniOznakeObrasca();

        
    }
    private void stampa5ActionPerformed(ActionEvent evt) {                                        
        porDokController.obrisiStavkeObrasca();
    }
    private void ukupnoPdvKeyReleased(KeyEvent evt) {                                   
        // Enter in the total VAT field saves the current row.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            snimiPodatke();
        }
    }                                 
    private void stampa7ActionPerformed(ActionEvent evt) {                                        
        Runnable run = new Runnable() {

            @Override
            public void run() {
                Cancellable clb = new Cancellable() {

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("Pripremam štampu", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Pripremam štampu...");
                stampaObrascaPOPDVTabela();
                p.finish();
            }
        };
        // Printing runs on its own thread so the event thread is not held while the form is
        // prepared.
        Thread t = new Thread(run);
        t.start();
    }
    private void brojObracuna2KeyReleased(KeyEvent evt) {                                          
        
    }
    private void reloadButton6ActionPerformed(ActionEvent evt) {                                              
        gridAnalitika.clearData();
        gridAnalitika.reloadData();
    }

    private void napraviOtvoreneStavke2ActionPerformed(ActionEvent evt) {                                                       
        
                    int izbor = 0;
                    Object[] options = {"<html>Ubaci Status i<br>Last Update</html>", "<html>Prekid<br>ažuriranja</html>"};
                    int response = JOptionPane.showOptionDialog(null,
                            "Ažuriranje statusa\n",
                            "Obrada SEF",
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[0]);
                    // Only the first option sets izbor to 1. The second option and a closed dialog
                    // (-1) leave nothing to run.
                    switch (response) {
                        case 0:
                            izbor = 1;
                            break;
                        case 1:
                            izbor = 2;
                            break;
                    }
                    if (izbor == 1) {
                        Runnable run = new Runnable() {

                            @Override
                            public void run() {
                                Cancellable clb = new Cancellable() {

                                    @Override
                                    public boolean cancel() {
                                        throw new UnsupportedOperationException("Not supported yet.");
                                    }
                                };
                                ProgressHandle p = ProgressHandleFactory.createSystemHandle("Pripremam štampu", clb);
                                p.start();
                                StatusDisplayer.getDefault().setStatusText("Pripremam štampu...");
                                obradiStatus();
                                p.finish();
                            }
                        };
                        Thread t = new Thread(run);
                        t.start();                                

                    }
    }

    private void napraviOtvoreneStavke3ActionPerformed(ActionEvent evt) {                                                       

        controlleranalitikaSef.uradiKontrolu();
    }

    private void stampa6ActionPerformed(ActionEvent evt) {                                        

    }

    private void brojObracunaKeyReleased(KeyEvent evt) {                                         
        // Enter in the calculation number field hands the chosen number to the header controller.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            porDokController.izabranBroj();
        }
    }
    private void izaberiZbirnuEvidencijuActionPerformed(ActionEvent evt) {                                                        
        int response = JOptionPane.showConfirmDialog(null, "Punite tabelu analitika\nsa CSV file SEF ?",
                "CSV file SEF", JOptionPane.YES_NO_CANCEL_OPTION);
        // Only Yes starts the load. No, Cancel and closing the dialog do nothing.
        if (response == JOptionPane.YES_OPTION) {
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    Cancellable clb = new Cancellable() {

                        @Override
                        public boolean cancel() {
                            throw new UnsupportedOperationException("Not supported yet.");
                        }
                    };
                    ProgressHandle p = ProgressHandleFactory.createSystemHandle("Ocitava csv file", clb);
                    p.start();
                    WaitDialog.setPoruka("Ocitavam SEF");
                    WaitDialog.showDialog();
                    StatusDisplayer.getDefault().setStatusText("Odabran CSV file");
                    // The analytics table is emptied and the control text cleared before the CSV
                    // is read, so the new data never mixes with the previous load.
                    brisiTabeluPrethodniPdvAnalitika();                    
                    jTextArea1Kontrola.selectAll();
                    jTextArea1Kontrola.replaceSelection("");
                    // Tab index 3 is selected before the load so it is visible while the CSV is
                    // read, and selected again afterwards once the tabs are shown.
                    jTabbedPane1.setSelectedIndex(3);
                    napuniPrethodniPdvCsv();
                    p.finish();
                    WaitDialog.hideDialog();
                    jTabbedPane1.setVisible(true);
                    jTabbedPane1.setSelectedIndex(3);
                    // The grid is reloaded last so it shows the rows written by
                    // napuniPrethodniPdvCsv.
                    gridAnalitika.clearData();
                    gridAnalitika.reloadData();
                }
            };
            Thread t = new Thread(run);
            t.start();
        }
    }

    private void buttonColumn6ActionPerformed(ActionEvent evt) {                                              

                Object[] options = {"Odobri RN", "Odbaci RN", "Preuzmi XML/PDF"};
                int response = JOptionPane.showOptionDialog(null,
                        "Obrada ulaznog računa\n",
                        "Obrada računa",
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        options[0]);
                switch (response) {
                    case 0:
                        break;

                    case 1:
                        break;
                    case 2:
                        snimiXMLFilePoreskaStatusPurchase();
                        break;
                }

    }

    private void reloadButton4ActionPerformed(ActionEvent evt) {                                              
        gridPrikazPorudzbine.clearData();
        gridPrikazPorudzbine.reloadData();
    }

    private void izaberiZbirnuEvidenciju1ActionPerformed(ActionEvent evt) {                                                         
        int response = JOptionPane.showConfirmDialog(null, "Punite tabelu analitika\nzaodabranu oznaku prethodni PDV?",
                "CSV file SEF", JOptionPane.YES_NO_CANCEL_OPTION);
        // The analytics fill for the chosen mark runs on a separate thread only after Yes.
        if (response == JOptionPane.YES_OPTION) {
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    Cancellable clb = new Cancellable() {

                        @Override
                        public boolean cancel() {
                            throw new UnsupportedOperationException("Not supported yet.");
                        }
                    };
                    ProgressHandle p = ProgressHandleFactory.createSystemHandle("Ocitava csv file", clb);
                    p.start();
                    napuniAnalitikuOznaka();
                    p.finish();
                }
            };
            Thread t = new Thread(run);
            t.start();
        }
    }

    private void insertButton1MousePressed(MouseEvent evt) {                                           
        // insert button of the grid

    }

    private void insertButton1MouseClicked(MouseEvent evt) {                                          
        // insert button of the grid
    }
    /**
     * The form is bound to the grid by the single key attribute obrazacPrethodniPdvTranId, and a
     * new key set is built on every call. Callers bind before reloading the grid or form so the
     * reloaded rows are linked.
     */
    public final void poveziSaGrid() {
        pkTransakcije = new HashSet();
        pkTransakcije.add("obrazacPrethodniPdvTranId");
        formPorudzbina.linkGrid(gridPorudzbina, pkTransakcije, true, true, true, navigatorBar2);
        
    }
    public void snimiPodatke() {
        // The mode is read before save() so the branch below acts on the mode the form had when
        // the row was saved.
        int modeForme = formPorudzbina.getMode();
        if (formPorudzbina.save()) {
            // after saving a new row, prepare the form for the next entry
            if (modeForme == 1) {
                // copy() runs only after an insert, so the next row starts from the saved values
                // and focus returns to the first entry field.
                formPorudzbina.copy();
                oznakaPoPdvId.requestFocus();
            }
            // After a successful save the message label goes back to its default text and black
            // colour.
            labelPoruka.setText("Poruka");
            labelPoruka.setForeground(Color.black);
        } else {
            NotifyDescriptor d = new NotifyDescriptor.Message("Pogrešan upis\n pokusajte ponovo !!!");
            // Focus returns to the entry field only when the message is closed with OK.
            if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.OK_OPTION) {
               oznakaPoPdvId.requestFocus();
            }

        }    
    }
    /**
     * Builds a one-row totals list for the analytics grid, labelled "Ukupno" in the document
     * number column. Null cells are skipped, so an empty grid or an all-null column totals 0.
     * Example: amounts 100.00, null and 50.50 give 150.50, since BigDecimal addition keeps the
     * larger scale.
     */
    private ArrayList getTotalsVrednost() {

        ArrayList rows = new ArrayList();
        PregledPrethodniPdvCsvGridVO vo = new PregledPrethodniPdvCsvGridVO();
        vo.setBrojDokumenta("Ukupno");
        BigDecimal totalOsnovicaOpsta = new BigDecimal(0);
        BigDecimal totalPdvOpsta = new BigDecimal(0);
        BigDecimal totalOsnovicaPosebna = new BigDecimal(0);
        BigDecimal totalPdvPosebna = new BigDecimal(0);
        BigDecimal totalIznosRacuna = new BigDecimal(0);
        
        for (int i = 0; i < gridAnalitika.getVOListTableModel().getRowCount(); i++) {
            PregledPrethodniPdvCsvGridVO testVO = (PregledPrethodniPdvCsvGridVO) gridAnalitika.getVOListTableModel().getObjectForRow(i);
            if (testVO.getOsnovicaOpsta() != null) {
                totalOsnovicaOpsta = totalOsnovicaOpsta.add(testVO.getOsnovicaOpsta());
            }
            if (testVO.getPdvOpsta() != null) {
                totalPdvOpsta = totalPdvOpsta.add(testVO.getPdvOpsta());
            }
            if (testVO.getOsnovicaPosebna() != null) {
                totalOsnovicaPosebna = totalOsnovicaPosebna.add(testVO.getOsnovicaPosebna());
            }
            if (testVO.getPdvPosebna() != null) {
                totalPdvPosebna = totalPdvPosebna.add(testVO.getPdvPosebna());
            }
            if (testVO.getIznosRacuna() != null) {
                totalIznosRacuna = totalIznosRacuna.add(testVO.getIznosRacuna());
            }
        }

        vo.setOsnovicaOpsta(totalOsnovicaOpsta);        
        vo.setPdvOpsta(totalPdvOpsta);
        vo.setOsnovicaPosebna(totalOsnovicaPosebna);
        vo.setPdvPosebna(totalPdvPosebna);
        vo.setIznosRacuna(totalIznosRacuna);

        rows.add(vo);
        return rows;
    }

    /**
     * Builds a one-row totals list for the item grid, labelled "Ukupno" in the mark column. Each
     * column is summed with null cells skipped, so an empty grid gives zeros. The Oslobodjeno
     * column is summed into totalNaknada.
     */
    private ArrayList getTotalVrednost() {

        ArrayList rows = new ArrayList();
        ObrazacPrethodniPdvStavkaGridVO vo = new ObrazacPrethodniPdvStavkaGridVO();
        vo.setOznakaPrethodniPdvId("Ukupno");
        BigDecimal totalNaknada = new BigDecimal(0);
        BigDecimal totalOsnovicaOpsta = new BigDecimal(0);
        BigDecimal totalPdvOpsta = new BigDecimal(0);
        BigDecimal totalOsnovicaPosebna = new BigDecimal(0);
        BigDecimal totalPdvPosebna = new BigDecimal(0);
        BigDecimal totalUkupnoOsnovica = new BigDecimal(0);        
        BigDecimal totalUkupnoPdv = new BigDecimal(0);
        
        for (int i = 0; i < gridPorudzbina.getVOListTableModel().getRowCount(); i++) {
            ObrazacPrethodniPdvStavkaGridVO testVO = (ObrazacPrethodniPdvStavkaGridVO) gridPorudzbina.getVOListTableModel().getObjectForRow(i);
            if (testVO.getOslobodjeno() != null) {
                totalNaknada = totalNaknada.add(testVO.getOslobodjeno());
            }
            if (testVO.getOsnovicaOpsta() != null) {
                totalOsnovicaOpsta = totalOsnovicaOpsta.add(testVO.getOsnovicaOpsta());
            }
            if (testVO.getPdvOpsta() != null) {
                totalPdvOpsta = totalPdvOpsta.add(testVO.getPdvOpsta());
            }
            if (testVO.getOsnovicaPosebna() != null) {
                totalOsnovicaPosebna = totalOsnovicaPosebna.add(testVO.getOsnovicaPosebna());
            }
            if (testVO.getPdvPosebna() != null) {
                totalPdvPosebna = totalPdvPosebna.add(testVO.getPdvPosebna());
            }
            if (testVO.getUkupnoOsnovica()!= null) {
                totalUkupnoOsnovica = totalUkupnoOsnovica.add(testVO.getUkupnoOsnovica());
            }
            if (testVO.getUkupnoPdv()!= null) {
                totalUkupnoPdv = totalUkupnoPdv.add(testVO.getUkupnoPdv());
            }

        }        
        vo.setOslobodjeno(totalNaknada);
        vo.setOsnovicaOpsta(totalOsnovicaOpsta);        
        vo.setPdvOpsta(totalPdvOpsta);
        vo.setOsnovicaPosebna(totalOsnovicaPosebna);
        vo.setPdvPosebna(totalPdvPosebna);
        vo.setUkupnoOsnovica(totalUkupnoOsnovica);
        vo.setUkupnoPdv(totalUkupnoPdv);
        rows.add(vo);
        return rows;
    }

}
