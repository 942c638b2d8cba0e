/*
 * Shows the EV PDV 11 form for a chosen subject, document type, partner and booking period, both
 * as tables in a tabbed pane and as Jasper reports. Three combos cascade: picking a subject
 * refills the document types, and picking a document type refills the partners. Parallel id lists
 * turn each combo index into a database id, and flags mute the listeners while combos are
 * refilled. Buttons start background threads that build tab 0 or tab 1 from the database function
 * obrazac_evpdv11_java, or fill a report. Tabs 2 to 4 show the detail, posting order and
 * correction for the key last passed to setPrimKey.
 */
package org.alrorex.pdv.obrasci;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.view.JRViewer;

import org.alrorex.api.Konekcija;
import org.alrorex.api.KontrolaDatuma;
import org.alrorex.api.OvlascenjaSubjektiObjektiVd;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.PogledStampaJasper;
import org.alrorex.api.PostaviTimer;
import org.alrorex.api.PrikazSifarnikaDokument;
import org.alrorex.api.RetreiveFileStream;
import org.alrorex.pdv.korekcijaevpdv.evpdv11.ObrazacEvPdvPanel;
import org.alrorex.sifarnici.SelectujDialog;
import org.alrorex.sifarnici.SifarniciJDialog;
import org.alrorex.sifarnici.partneri.PartneriSkracenoFrame;
import org.alrorex.tabele.IzvestajiDetalj;
import org.alrorex.tabele.IzvestajiTabela;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Cancellable;
import org.openswing.swing.client.OptionPane;

/**
 * Selections and results are kept in fields of this panel. The three table builders are
 * synchronized on the panel, so for one panel only one of them runs at a time, and a second click
 * waits until the running build finishes.
 */
public class ObrazacEVPdv11 extends javax.swing.JPanel
{   
     /**
      * Last table built by napuniTabelu or napuniTabeluSumaVd; each new build replaces the
      * reference.
      */
     IzvestajiTabela iztTabela;
     /**
      * Table built by prikaziNalog for tab 3.
      */
     IzvestajiTabela iztTabelaKartica;
     /**
      * Shared by napuniTabelu2 (tab 1) and prikaziDetalj (tab 2); it refers to whichever of the
      * two ran last.
      */
     IzvestajiDetalj iztDetalj;
     
    /**
     * Heading of the last table built. prikaziNalog appends to it and prikaziDetalj reuses it
     * unchanged, so those views carry the filters of the most recent build, not those of the
     * current combos.
     */
    private String zaglavlje;
    /**
     * Listener gates: a combo listener acts only while its flag is 1. Code that refills combos
     * sets the flags to 0 first, because removeAllItems and addItem fire selection events while
     * the id lists are only half filled. The flags go back to 1 once the cascade is complete.
     */
    private int selectujSubjekt = 0;
    private int selectujVrstuDokumenta;
    private int selectujPartner;
    /**
     * Database ids of the current selections, kept in step by the combo listeners. A value of 0
     * for document type or partner means the leading 'all' entry.
     */
    private int izabranSubjekt = 0;
    private int izabranPartner = 0; 
    private int izabranaVrstaDokumenta;
    private String upitDetalj;
    private String upitKartica;
    private String upitNalog;
    /**
     * Row key from setPrimKey, read by getUpitDetalj, getUpitNalog and prikaziKartica. It is 0
     * until setPrimKey is first called.
     */
    private int primKeyDetalj;
    /**
     * Filter values copied from the combos and date fields each time a table is built. They
     * describe the last query, not necessarily what the screen shows now.
     */
    private int subjektId;
    private String vrstaId;
    private int vrstaDokumentaId;
    private int partnerId;
    public Rectangle bounds;
    /**
     * Date texts taken as typed from the two masked fields and placed between quotes in the SQL,
     * so they reach the database in dd.MM.yy form.
     */
    private String pocetniDatum;
    private String krajnjiDatum;
    /**
     * Lookup display opened by jButton3ActionPerformed. odabranEnter closes it, so odabranEnter
     * relies on the lookup having been opened first.
     */
    private PrikazSifarnikaDokument psd;
    private int primKeyPartner;  
    //Subjekt sa kojim je ucitana tabela obrasca
    private int subjektIdTabele;
    /**
     * These four lists are index-aligned with the three combo boxes: entry i holds the
     * database id of item i. Every refill clears a list together with its combo, and each
     * instance of this panel has its own lists of the combos.
     */
    private ArrayList<Integer> idSubjekt = new ArrayList<Integer>();
    private static  ArrayList<Integer> idVrsta = new ArrayList<Integer>();
    private ArrayList<Integer> idVrstaDokumenta = new ArrayList<Integer>();
    private ArrayList<Integer> idPartner = new ArrayList<Integer>();
    /**
     * Two-digit-year pattern whose eight characters fit the ##.##.## mask slot for slot. It
     * formats the initial dates and the text written when the start field loses focus.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yy");
    ProgressMonitor pbar;
    JPanel jpl = new JPanel();
    static  int counter = 0;
    private Date prviDatum;
    private Date drugiDatum;
     SelectujDialog seld = new SelectujDialog(null, true);
     /**
      * Its window is the one setPrimKeyPartneri disposes of after a choice.
      */
     SifarniciJDialog sjd = new SifarniciJDialog(null, true);
    
    private int primKeyArtikal;
    
    /**
     * Placeholder texts for tabs 0 to 4, shown until a builder replaces that tab's component.
     */
    String praznostr1 = "Ovde \u0107e biti prikazan\n"+ "tabela knjige ulaznih ra\u010duna\n"+ "izborom tabele 1\n- - - - - - - - -\n";
    String praznostr2 = "Ovde \u0107e biti prikazano \n"+ "rekapitulacija kjnige ulaznih ra\u010duna\n"+ "izborom tabele 2\n- - - - - - - - -\n";
    String praznostr3 = "Ovde \u0107e biti prikazan\n"+ "detalj knjige ulaznih ra\u010duna\n"+ "duplim klikom na D \n- - - - - - - - -\n";
    String praznostr4 = "Ovde \u0107e biti prikazan\n"+ "nalog za knji\u017eenje\n"+ "duplim klikom na N \n- - - - - - - - -\n";
    String praznostr5 = "Ovde \u0107e biti prikazani\n"+ "podaci za korekciju EVDPDV\n"+ "duplim klikom na K \n- - - - - - - - -\n";
    
    
    /**
     * One placeholder area per tab. napuniSubjekte puts tabela1 back into tab 0 when its loading
     * message is done.
     */
    JTextArea tabela1 = new JTextArea(praznostr1);
    JTextArea tabela2 = new JTextArea(praznostr2);
    JTextArea tabela3 = new JTextArea(praznostr3);
    JTextArea tabela4 = new JTextArea(praznostr4);
    JTextArea tabela5 = new JTextArea(praznostr5);
    
    /**
     * Explanation of the value columns for the Notes tab, which no method replaces.
     */
    String opisKolona = "Obja\u0161njenje Vrednosnih kolona kod knji\u017eenja naloga\n" +
            "- - - - - - - - - - - - - \n"+
            "Kol04 - Osnov za smanjenje odnosno pove\u0107anje naknade i obra\u010dunatog PDV\n"+
            "- - - - - - - - - - - - - \n"+
            "Kol05 - Promet dobara i usluga van republike\n"+
            "- - - - - - - - - - - - - \n"+
            "Kol06 - Prenos celokupne odnosno dela imovine u skladu sa \u010dlanom 6, stav 1. ta\u010dka 1) Zakona\n"+
            "- - - - - - - - - - - - - \n"+
            "Kol07 - Promet dobara i usluga iz \u010dlana 6. Zakona osim iz kolone 6\n"+
            "- - - - - - - - - - - - - \n";
    JTextArea tabela6 = new JTextArea(opisKolona);
    
    /**
     * All setup runs in jBinit. The constructor returns while subjects are still being loaded on
     * another thread, so the subject combo can be empty for a moment.
     */
    public ObrazacEVPdv11()
    {
        jBinit(); 
    }

    /**
     * Sets up focus keys, components, date masks and tabs, then loads the subjects from a background
     * thread that hands the filling to the event thread.
     */
    private void jBinit()
    {
        //Enter prelazi na sledece polje forme, kao i Tab
        Set forwardKeys = getFocusTraversalKeys(
                    KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        // The stored traversal set cannot be modified, so Enter is added to a copy, which then
        // replaces the stored set.
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        setFocusTraversalKeys(
           KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);
        
        // Must run before the lines below, which use the date fields and the tabbed pane that it
        // creates.
        initComponents();
        /*
         * Postavljanje pocetnog i krajnjeg datuma iz parametara
         */
        prviDatum = ParametriNadzor.uzmiPocetniDatum();
        drugiDatum = ParametriNadzor.uzmiKrajnjiDatum();
        // The initial period comes from ParametriNadzor and is formatted with SDF so that it fits
        // the mask.
        String datePoc = SDF.format(prviDatum);
        String dateKra = SDF.format(drugiDatum);
        MaskFormatter mf1 = null;
        MaskFormatter mf2 = null;
        MaskFormatter mf3 = null;
        MaskFormatter mf4 = null;
        try 
        {
            // Each mask takes six digits in fixed slots, with dots between them. '_' marks empty
            // slots, and overwrite mode replaces the digit under the caret instead of shifting the
            // rest.
            mf1 = new MaskFormatter("##.##.##");
            mf1.setPlaceholderCharacter('_');
            mf1.setOverwriteMode(true);
            mf3 = new MaskFormatter("##.##.##");
            mf3.setPlaceholderCharacter('_');
            mf3.setOverwriteMode(true);
            mf2 = new MaskFormatter("##.##.##");
            mf2.setPlaceholderCharacter('_');
            mf2.setOverwriteMode(true);
            mf4 = new MaskFormatter("##.##.##");
            mf4.setPlaceholderCharacter('_');
            mf4.setOverwriteMode(true);
        } 
        catch (ParseException ex) 
        {
            Logger.getLogger(ObrazacEVPdv11.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The formatter is installed before setText so the text is laid into the mask. selectAll
        // lets the first keystroke replace the whole date, and Swing consults KontrolaDatuma
        // before focus may leave the field.
        DefaultFormatterFactory dfcp1 = new DefaultFormatterFactory(mf1);
        jFormattedTextField1.setFormatterFactory(dfcp1);
        jFormattedTextField1.setText(datePoc);
        jFormattedTextField1.selectAll();
        jFormattedTextField1.setInputVerifier(new KontrolaDatuma());
        DefaultFormatterFactory dfcp2 = new DefaultFormatterFactory(mf2);
        jFormattedTextField2.setFormatterFactory(dfcp2);
        jFormattedTextField2.setText(dateKra);
        jFormattedTextField2.selectAll();
        jFormattedTextField2.setInputVerifier(new KontrolaDatuma());
       
        //postavljanje pocetnog teksta u tabove
       
        jTabbedPane1.addTab("1.Obrazac EV PDV 11", tabela1);
        // These addTab calls fix the indexes used everywhere else: 0 form table, 1 recapitulation,
        // 2 detail, 3 posting order, 4 correction, 5 notes. Reordering or inserting tabs means
        // changing every setComponentAt, setTitleAt and setSelectedIndex call that uses them.
        jTabbedPane1.addTab("2.Rekapitulacija", tabela2);
        jTabbedPane1.addTab("D-Detalj", tabela3);
        jTabbedPane1.addTab("N-Nalog", tabela4);
        jTabbedPane1.addTab("K-Korekcija", tabela5);
        jTabbedPane1.addTab("Notes", tabela6);
        
        // Subjects are loaded from a background thread that hands the filling to the event thread,
        // so the panel can appear before the queries finish.
        Runnable run = new Runnable() {
            
            @Override
            public void run() {
                Cancellable clb = new Cancellable(){

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                    
                };
                // Shows a busy indicator in the NetBeans status area while the subjects are read.
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041e\u010ditavam podatke", clb);//postavljamo meter
                p.start();
                StatusDisplayer.getDefault().setStatusText("Subjekti...");            
                try {
                    // invokeAndWait blocks this thread until napuniSubjekte has finished on the
                    // event thread, so p.finish runs only after the combos are filled. An
                    // interrupt, or an exception thrown inside napuniSubjekte, arrives here and is
                    // logged.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            napuniSubjekte();
                        }
                    });
                } catch (Exception ex) {
                    Logger.getLogger(ObrazacEVPdv11.class.getName()).log(Level.SEVERE, null, ex);
                }
                p.finish();
                
              }
        };
        // Started from the constructor, so loading begins as soon as the panel is created, before
        // it is shown.
        Thread t = new Thread(run);
        t.start();
    }

     /**
      * Creates the widgets, wires each listener to a private handler and places everything in a
      * GroupLayout on jPanel1, which then becomes the only child of this panel.
      */
     private void initComponents() 

    {
       
        jPanel1 = new JPanel();
        jComboBox1 = new JComboBox<String>();
        jFormattedTextField1 = new JFormattedTextField();
        jFormattedTextField2 = new JFormattedTextField();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jTabbedPane1 = new JTabbedPane();     
        jButton3 = new JButton();
        jComboBox2 = new JComboBox<String>();
        jComboBox3 = new JComboBox<String>();
        jLabel1 = new JLabel();
        jButton4 = new JButton();
        jLabelVremeKonta = new JLabel();
        jButton7 = new JButton();
        jButton12 = new JButton();

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        
        // An item listener is called for both DESELECTED and SELECTED when the choice changes. The
        // handler reacts only to SELECTED, so each change triggers a single cascade.
        jComboBox1.addItemListener(new ItemListener() 
        {
            public void itemStateChanged(ItemEvent evt)
            {
                jComboBox1ItemStateChanged(evt);
            }
        });

        jFormattedTextField1.setHorizontalAlignment(JFormattedTextField.CENTER);
        // Enter and loss of focus both replace the start-date text with the date that
        // KontrolaDatuma.getDatum returns.
        jFormattedTextField1.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt)
            {
                jFormatedTextField1actionPerformed(evt);
            }
        });
        jFormattedTextField1.addFocusListener(new FocusAdapter() 
        {
            public void focusLost(FocusEvent evt)
            {
                jFormattedTextField1LostFocus(evt);
            }
        });

        jFormattedTextField2.setHorizontalAlignment(JFormattedTextField.CENTER);

        /*
         * TABELA: Podaci za period
         */
        
        jButton1.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton1.setText("1");
        jButton1.setToolTipText("<html>Pregled Obrasca<br>\n"+"za interval datuma<br>\n"+"knji\u017eenja</html>");
        jButton1.setMargin(new Insets(0, 0, 0, 0));
        // Builds the form table in tab 0 on a background thread.
        jButton1.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        });
        jButton2.setIcon(new ImageIcon
                (getClass().getResource("/org/alrorex/pdv/Print.gif")));// NOI18N
        jButton2.setText("1");
        jButton2.setToolTipText("<html>\u0160tampa Obrsca<br>\n"+"za interval datuma<br>\n"+"knji\u017eenja</html>");
        jButton2.setMargin(new Insets(0, 0, 0, 0));
        // Fills the ObrazacEvPdv11 Jasper report for the current filters.
        jButton2.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                  stampaLista(evt);
            }
        });

        
        
        // Icons are classpath resources. If one is missing, getResource returns null and
        // constructing the ImageIcon fails, so the panel cannot be built. This button opens the
        // partner lookup, and odabranEnter then selects the chosen partner in the third combo.
        jButton3.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/trazi.gif"))); // NOI18N
        jButton3.setToolTipText("Tra\u017ei Artikal");
        jButton3.setMargin(new Insets(0, 0, 0, 0));
        jButton3.addActionListener(new ActionListener()     
        {
            public void actionPerformed(ActionEvent evt) 
            {
                jButton3ActionPerformed(evt);
            }
        });

           // A document-type change refills the partner combo; a partner change only records the
           // id.
           jComboBox2.addItemListener(new ItemListener() 
        {
            public void itemStateChanged(ItemEvent evt)
            {
                jComboBox2StateChanged(evt);
            }
        });

        jComboBox3.addItemListener(new ItemListener() 
        {
            public void itemStateChanged(ItemEvent evt)
            {
                jComboBox3stateChanges(evt);
            }
        });

        // Style value 1 is Font.BOLD.
        jLabel1.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel1.setText("DatKnjizenja");

       /*
         * TABELA: Rekapitulacija
         */
        
        jButton4.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton4.setText("2");
        jButton4.setToolTipText("<html>Rekapitulacija obrasca<br>\n" +"za interval datuma<br>\n"+"knji\u017eenja</html>");
        jButton4.setMargin(new Insets(0, 0, 0, 0));
        
        // Builds the one-row sums of columns 5 to 7 in tab 1.
        jButton4.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                jButton4ActionPerformed(evt);
            }
        });

        // Placeholder text that the print methods overwrite with elapsed minutes and seconds while
        // a report is being filled.
        jLabelVremeKonta.setText("Vreme");

        jButton7.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton7.setText("2");
        jButton7.setToolTipText("<html>\u0160tampa priloga<br>\n" + "POPDV11<br>\n"+"za interval datuma<br>\n"+"knji\u017eenja</html>");
        jButton7.setMargin(new Insets(0, 0, 0, 0));     
         // Prints the POPDV attachment report, which is filtered by subject and dates only.
         jButton7.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                jButton7stampaLista(evt);
            }
        });

        /*
         * TABELA: rekapitulacija suma po vrstama dokumenta
         */
        jButton12.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton12.setText("3");
        jButton12.setToolTipText("<html>Rekapitulacija kolona<br>\n" + 
                                 "knjige za interval datuma knji\u017eenja<br>\n" +
                                 "po vrstama dokumenta</html>");
        jButton12.setMargin(new Insets(0, 0, 0, 0));     
         // Builds per-document-type sums in tab 1, replacing whatever recapitulation is there.
         jButton12.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                jButton12ActionPerformed(evt);
            }
        });
        
    /********************** CREATE PANEL LAYOUT (Compopnent placement) ***********************************************/
        
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        
        jPanel1.setLayout(jPanel1Layout);
           
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 949, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jButton3))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addGap(0, 0, 0)
                                .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jFormattedTextField2, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jButton1)
                                .addGap(0, 0, 0)
                                .addComponent(jButton4)
                                .addGap(0, 0, 0)
                                .addComponent(jButton12)
                                .addGap(0, 0, 0)
                                .addComponent(jButton2)
                                .addGap(0, 0, 0)
                                .addComponent(jButton7)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelVremeKonta)))
                        .addContainerGap()))));
        
            // Vertically come the combo row, then the date and button row aligned on baseline,
            // then the tabbed pane with a preferred height of 236, stretching to take the
            // remaining height.
            jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jFormattedTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButton1)
                    .addComponent(jButton4)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButton2)
                        .addComponent(jButton7)
                        .addComponent(jButton12)
                        .addComponent(jLabelVremeKonta)))
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
                .addGap(0, 0, 0)));

            // jPanel1 is the single child laid out by this panel's BoxLayout.
            add(jPanel1);
    }

     /**
      * Builds tab 0 on a new thread with a NetBeans progress handle. The handle is finished after
      * napuniTabelu returns or fails.
      */
     private void jButton1ActionPerformed(ActionEvent evt)

    {       
         Runnable run = new Runnable() {
            
            @Override
            public void run() {
                Cancellable clb = new Cancellable(){

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                    
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);//postavljamo meter
                p.start();
                StatusDisplayer.getDefault().setStatusText("EVPDV...");            
                try {
                    napuniTabelu();
                } finally {
                    p.finish();
                }
                
              }
        };
        // The click handler returns at once. A second click starts another thread, which waits for
        // the panel lock held by the running napuniTabelu.
        Thread t = new Thread(run);
        t.start();
    }
    
     private void jFormatedTextField1actionPerformed(ActionEvent evt)
    {
        // Enter sets KontrolaDatuma.getDatum's date as the field value.
        jFormattedTextField1.setValue(KontrolaDatuma.getDatum());
    }        

    
    /**
     * On leaving the field, the text is rewritten from KontrolaDatuma.getDatum in dd.MM.yy form,
     * so it matches the mask's shape.
     */
    private void jFormattedTextField1LostFocus(FocusEvent evt)
    {
        String novidat = SDF.format(KontrolaDatuma.getDatum());
        jFormattedTextField1.setText(novidat);
    }

   
    /**
     * Prints the form report on a new thread under a progress handle, in the same pattern as
     * jButton1ActionPerformed.
     */
    private void stampaLista(ActionEvent evt)

    {
         Runnable run = new Runnable() {
           
            @Override
            public void run() {
                Cancellable clb = new Cancellable(){

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }

                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);//postavljamo meter
                p.start();
                StatusDisplayer.getDefault().setStatusText("EVPDV...");
                // The finally block clears the progress handle even when stampa throws an
                // unchecked exception.
                try {
                    stampa();
                } finally {
                    p.finish();
                }

              }
        };
        Thread t = new Thread(run);
        t.start();
    }

 
   /**
    * Cascade after a user picks a subject: first the document types for that subject, then the
    * partners for it across all types, with both combos reset to their 'all' entries.
    */
   private void jComboBox1ItemStateChanged(ItemEvent evt)
{
    // Runs only after napuniSubjekte has raised selectujSubjekt, and only for the newly SELECTED
    // item.
    if (selectujSubjekt == 1 && evt.getStateChange()
            == ItemEvent.SELECTED)
    {
        // The combo index is also the index into idSubjekt, since napuniSubjekte fills both
        // together.
        izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex()
                    ).intValue();
        // Lowering both flags keeps the document-type and partner listeners from running while
        // their combos and lists are rebuilt below.
        selectujVrstuDokumenta = 0;
        selectujPartner = 0;
        napuniVrstuDokumenta(izabranSubjekt);
        // Index 0 always exists because napuniVrstuDokumenta adds 'Sva Dokumenta' before querying.
        // This line therefore picks id 0, meaning no document-type filter.
        jComboBox2.setSelectedIndex(0);
        izabranaVrstaDokumenta
            = idVrstaDokumenta.get(
                    jComboBox2.getSelectedIndex()).intValue();
        // With document type 0, the '= 0' branch of the partner query matches every type, so the
        // partner combo lists all partners of the subject. For example, a subject with two
        // document types yields three document entries, and a partner list covering both types
        // after 'Svi Partneri'.
        napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
        jComboBox3.setSelectedIndex(0);
        izabranPartner = idPartner.get(jComboBox3.getSelectedIndex()
                ).intValue();
        // Raised last, after both combos point at their 'all' entries, so the next user change is
        // handled normally.
        selectujVrstuDokumenta = 1;
        selectujPartner = 1;
    }

}
      
 private void jButton3ActionPerformed(ActionEvent evt)

{
    // Empty search text on the kratak_naziv column of the partneri table. The frame also receives
    // this panel and the names of two of its methods.
    String sifra = "";
    String tabela = "partneri";
    String polje = "kratak_naziv";
    PartneriSkracenoFrame prf = new PartneriSkracenoFrame(
        ObrazacEVPdv11.class, null, this, "setPrimKeyPartner",
        "odabranEnter", sifra, tabela, polje);
    // Kept in psd so that odabranEnter can close this display after a valid choice.
    psd = new PrikazSifarnikaDokument();
    psd.prikaziSifarnik(this, prf, "A\u017euriranje partnera");

}
      
    /**
     * Cascade after a user picks a document type: the partner combo is rebuilt for the current
     * subject and that type.
     */
    private void jComboBox2StateChanged(ItemEvent evt)

    {
        // The gate is 0 while the subject cascade rebuilds this combo, so only user picks reach
        // the body.
        if (selectujVrstuDokumenta == 1
                && evt.getStateChange()
                == ItemEvent.SELECTED) 
        {
            // Partner events are muted while napuniPartnere empties and refills the partner combo.
            selectujPartner = 0;
            izabranaVrstaDokumenta
                    = idVrstaDokumenta.get(
                            jComboBox2.getSelectedIndex()).intValue();
            // For example, picking document type 5 lists only the partners with rows of type 5 for
            // the current subject. izabranPartner then returns to 0, 'Svi Partneri'.
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex()).intValue();
            selectujPartner = 1;
        }
    }

     /**
      * Records the picked partner's id; no other combo depends on it.
      */
     private void jComboBox3stateChanges(ItemEvent evt)

    {
        // Only user picks count. During refills selectujPartner is 0, so the combo's automatic
        // selection of its first item is ignored.
        if (selectujPartner == 1 && evt.getStateChange()
                == ItemEvent.SELECTED)
        {
            izabranPartner
                    = idPartner.get(
                            jComboBox3.getSelectedIndex()).intValue();
        }
    }
     
     /**
      * Starts napuniTabelu2 on a new thread under a progress handle.
      */
     private void jButton4ActionPerformed(ActionEvent evt)

    {
          Runnable run = new Runnable() {
           
            @Override
            public void run() {
                Cancellable clb = new Cancellable(){

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }

                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);//postavljamo meter
                p.start();
                StatusDisplayer.getDefault().setStatusText("EVPDV...");            
                try {
                    // napuniTabelu2 replaces tab 1 with a single row of column sums.
                    napuniTabelu2();
                } finally {
                    p.finish();
                }

              }
        };
        Thread t = new Thread(run);
        t.start();
    }

      
    /**
     * Starts stampaKnjizenje on a new thread under a progress handle.
     */
    private void jButton7stampaLista(ActionEvent evt)
    {
         Runnable run = new Runnable() {
            
            
            @Override
            public void run() {
                Cancellable clb = new Cancellable(){

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                    
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);//postavljamo meter
                p.start();
                StatusDisplayer.getDefault().setStatusText("EVPDV...");            
                try {
                    // stampaKnjizenje uses only the subject and the two dates.
                    stampaKnjizenje();
                } finally {
                    p.finish();
                }
                
              }
        };
        Thread t = new Thread(run);
        t.start();
    }
    
    /**
     * Starts napuniTabeluSumaVd on a new thread under a progress handle.
     */
    private void jButton12ActionPerformed(ActionEvent evt)

    {
          Runnable run = new Runnable() {
            
            
            @Override
            public void run() {
                Cancellable clb = new Cancellable(){

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                    
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);//postavljamo meter
                p.start();
                StatusDisplayer.getDefault().setStatusText("EVPDV...");            
                try {
                    // Fills tab 1, the same tab napuniTabelu2 uses, so tab 1 shows whichever of
                    // the two ran last.
                    napuniTabeluSumaVd();
                } finally {
                    p.finish();
                }
                
              }
        };
        Thread t = new Thread(run);
        t.start();
    }
    
    /**
     * Builds the form table in tab 0 from the current combos and date texts, in this order: title,
     * timer message, ids, query, table. It also records the subject in subjektIdTabele for
     * prikaziKartica.
     */
    public synchronized void napuniTabelu()
    { 
        // Index -1 means the subject combo is empty, for example before napuniSubjekte finishes or
        // when no subject has form rows. In that case nothing is built.
        if (jComboBox1.getSelectedIndex() < 0)
        {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
        PostaviTimer pst = new PostaviTimer();
        // The PostaviTimer message component stands in tab 0 while the table is built and is
        // replaced below.
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(0, "1.EVPDV 11["+jComboBox1.getSelectedItem()+"]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);
        // Each id comes from the list filled alongside its combo, at the same index. A 0 in the
        // document-type or partner list is the 'all' entry.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex()).intValue();
        subjektIdTabele = subjektId;
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex()).intValue();
        partnerId = idPartner.get(jComboBox3.getSelectedIndex()).intValue();
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        // All filters go into obrazac_evpdv11_java. Rows come back ordered by booking date, then
        // by form row id, so rows with equal dates keep a stable order.
        String query = "SELECT o_obrazac_evpdv_id     as \"Id\", o_dokumenta_id      as \"iDD\", o_vrstadokumenta_id as \"VP\", o_datumknjizenja    as \"DatKni\", o_broj              as \"Broj\", o_brojracuna        as \"BrojRac\", o_datumracuna       as \"DatRac\", o_part_kratak_naziv as \"Naziv Partnera\", o_kol_05            as \"Kol05\", o_kol_06            as \"Kol06\", o_kol_07            as \"Kol07\", o_objekti_sifra     as \"Obj\", o_detalj            as \"D\", o_nalog             as \"N\", o_kartica           as \"K\" FROM obrazac_evpdv11_java("+subjektId+","+vrstaDokumentaId+","+partnerId+",'"+pocetniDatum+"','"+krajnjiDatum+"') ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";
       
        /*** Kolone koje se sabiraju, indeksi kolona pocinju od 0 */
        Boolean zbir[] = new Boolean[15]; for (int i = 0; i < zbir.length; i++) {zbir[i] = false;}
        // zbir has one flag per selected column, 15 in all, in the order of the SELECT list from
        // Id at 0 to K at 14.
        zbir[7] = true;
        zbir[8] = true;
        zbir[9] = true;
        zbir[10] = true;
        /***
         * Ova opcija sluzi kada hocemo da nadjemo razliku dve kolone
         */
        String razlika[] = new String[15]; for (int i = 0; i < razlika.length; i++) {razlika[i] = "";}
        // The heading names the chosen subject, document type, partner and period. The detail and
        // posting-order views reuse it later.
        zaglavlje = 
                    "Obrazac EV PDV 11 "+ jComboBox1.getSelectedItem()+
                    "\nDokument: "+ jComboBox2.getSelectedItem() + " -  Partner: "+ jComboBox3.getSelectedItem() +
                    "\nPeriod knji\u017eenja: " + pocetniDatum + "-"+ krajnjiDatum;
        //primary key kolona koju zelimo da krenemo da prepoznajemo
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile = "report/templates/pdv/ObrazacEvPdv11JTable.jrxml";
        String xslFile = "xsl/ObrazacEvPdv11.xls";
        // IzvestajiTabela receives the query, heading, flags, report template and spreadsheet
        // paths, plus this panel and its class.
        iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv11.class, this, zbir, razlika, pozicijaPkey,klasaDetalj,jasperFile,xslFile); 
        // Replacing the component also removes the timer's message from tab 0.
        jTabbedPane1.setComponentAt(0,iztTabela );
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Zavr\u0161eno kreiranje klase za tabelu");
   }
    
    /**
     * Uses the same filters as napuniTabelu, but the query sums columns 5 to 7 over all matching
     * rows. IzvestajiDetalj shows the resulting single row in tab 1. subjektIdTabele is not
     * updated here.
     */
    public synchronized void napuniTabelu2()
    { 
        if (jComboBox1.getSelectedIndex() < 0)
        {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("Rekapitulacija - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(1, "2.Rekapitulacija ["+jComboBox1.getSelectedItem()+"]");
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex()).intValue();
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex()).intValue();
        partnerId = idPartner.get(jComboBox3.getSelectedIndex()).intValue();
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        // With no matching rows, SQL sum still returns one row, holding nulls.
        String query = "SELECT  sum(o_kol_05) as \"Kolona 5\", sum(o_kol_06) as \"Kolona 6\", sum(o_kol_07) as \"Kolona 7\" FROM obrazac_evpdv11_java("+subjektId+","+vrstaDokumentaId+","+partnerId+",'"+pocetniDatum+"','"+krajnjiDatum+"')";
                
        
        zaglavlje = "Obrazac EV PDV 11:"+ jComboBox1.getSelectedItem().toString()+"\n" +
                    "Period knji\u017eenja: " + pocetniDatum + "-"+ krajnjiDatum ;
        iztDetalj = new IzvestajiDetalj(query, zaglavlje, ObrazacEVPdv11.class, this); 
       
        jTabbedPane1.setComponentAt(1,iztDetalj );
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Zavr\u0161eno kreiranje klase za tabelu");
   }
    
    /**
     * Groups the same filtered rows by document type, summing columns 5 to 7, and shows one row
     * per type in tab 1 under the recapitulation title.
     */
    public synchronized void napuniTabeluSumaVd()
    { 
        if (jComboBox1.getSelectedIndex() < 0)
        {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(1, "2.Rekapitulacija ["+jComboBox1.getSelectedItem()+"]");
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex()).intValue();
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex()).intValue();
        partnerId = idPartner.get(jComboBox3.getSelectedIndex()).intValue();
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        // The inner query sums per type. The outer join to vrstadokumenta adds the type name and
        // keeps only types that exist in that table.
        String query = "SELECT a.o_vrstadokumenta_id as \"VD\", vrstadokumenta.naziv as \"Naziv\", a.kol05       as \"KOL05\", a.kol06       as \"KOL06\", a.kol07       as \"KOL07\" FROM ( SELECT o_vrstadokumenta_id, sum(o_kol_05) as kol05, sum(o_kol_06) as kol06, sum(o_kol_07) as kol07 FROM obrazac_evpdv11_java("+subjektId+","+vrstaDokumentaId+","+partnerId+",'"+pocetniDatum+"','"+krajnjiDatum+"') GROUP BY o_vrstadokumenta_id ORDER BY o_vrstadokumenta_id )a, vrstadokumenta WHERE a.o_vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id ORDER BY a.o_vrstadokumenta_id";
                
        
        /*** Kolone koje se sabiraju, indeksi kolona pocinju od 0 */
        Boolean zbir[] = new Boolean[6]; for (int i = 0; i < zbir.length; i++) {zbir[i] = false;}
        zbir[1] = true;
        zbir[2] = true;
        zbir[3] = true;
        zbir[4] = true;
        zbir[5] = true;
        /*** Ova opcija sluzi kada hocemo da nadjemo razliku dve kolone */
        String razlika[] = new String[9]; for (int i = 0; i < razlika.length; i++) {razlika[i] = "";}
        zaglavlje = "Obrazac EV PDV 11 dokumenta"+ jComboBox1.getSelectedItem()+
                    "\nPeriod knji\u017eenja: " + pocetniDatum + "-"+ krajnjiDatum;
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile = "report/templates/pdv/RekapitulacijaObrazacEvPdv11JTable.jrxml";
        String xslFile = "xsl/RekapitulacijaEvPdv11Dokumenta.xls";
        // Also assigns iztTabela, so it no longer refers to the table from napuniTabelu.
        iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv11.class, this, zbir, razlika, pozicijaPkey,klasaDetalj,jasperFile,xslFile); 
       
        jTabbedPane1.setComponentAt(1,iztTabela );
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Zavr\u0161eno kreiranje klase za tabelu");
   }
    
   /**
    * Loads the subjects that have at least one row in obrazac_evpdv11, selects the first one, and
    * cascades into document types and partners. It runs on the event thread, handed over from the
    * background thread started in jBinit.
    */
   public void napuniSubjekte()
   {
       
       // Tab 0 shows the loading message while subjects are read; tabela1 returns at the end.
       PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        // Lowered before removeAllItems so the subject listener ignores the events of emptying and
        // refilling the combo.
        selectujSubjekt = 0;
        jComboBox1.removeAllItems();
        idSubjekt.clear();
        String upit;
        // When brojReferentSubjekt reports a nonzero count for the user, the list is limited to
        // subjects linked to the referent whose naziv equals the user name. Otherwise every
        // subject with rows in obrazac_evpdv11 is listed.
        boolean poReferentu = OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika()) != 0;
        if(!poReferentu)
        {
            upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv FROM subjekti  WHERE subjekti.subjekti_id IN  (SELECT DISTINCT subjekti_id FROM  obrazac_evpdv11) ORDER BY subjekti.subjekti_sifra";
        }
        else
        {   upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv FROM subjekti, referenti_subjekti, referenti  WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id AND referenti.referenti_id = referenti_subjekti.referenti_id AND referenti.naziv = ? AND subjekti.subjekti_id IN  (SELECT DISTINCT subjekti_id FROM  obrazac_evpdv11) ORDER BY subjekti.subjekti_sifra";
        }
        ResultSet rest;
        // try-with-resources closes the statement, and JDBC closes its result set with it.
        try (PreparedStatement ps = Konekcija.uzmiKonekciju().prepareStatement(upit))
        {
            if (poReferentu)
            {
                // The only parameter, which only the referent query has.
                ps.setString(1, String.valueOf(Konekcija.uzmiKorisnika()));
            }
            rest = ps.executeQuery();
            int imaSubjekata = 0;
            while (rest.next())
            {
                idSubjekt.add(rest.getInt("subjekti_id"));
                // The combo text is the code, read as an integer, followed by the short name in
                // brackets; code 12 and name ABC give '12 [ABC]'. The id goes into idSubjekt at
                // the same index.
                String strSubjekt = rest.getInt("sifra_subjekta") + " [".concat((rest.getString("naziv").concat("]")));
                jComboBox1.addItem(strSubjekt);
                imaSubjekata = 1;
            }
            // With no subjects, a message is shown, tab 0 gets its placeholder back and
            // selectujSubjekt stays 0. The subject listener and the table builders therefore stay
            // idle.
            if (imaSubjekata == 0) 
            {
                JOptionPane.showMessageDialog(null, "Nemate Obrasca EVPDV11");
                pst.zaustaviTimer();
                jTabbedPane1.setComponentAt(0, tabela1);
                return ;
            }
            // The same cascade as jComboBox1ItemStateChanged, done here by hand because the flag
            // was still 0 when the first item was added and selected.
            jComboBox1.setSelectedIndex(0);
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex()).intValue();
            // Raised only after the first subject is selected, so the listener's own cascade does
            // not run on top of the one below.
            selectujSubjekt = 1;
            selectujVrstuDokumenta = 0;
            selectujPartner = 0;
            napuniVrstuDokumenta(izabranSubjekt);
            jComboBox2.setSelectedIndex(0);
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex()).intValue();
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex()).intValue();
            selectujVrstuDokumenta = 1;
            selectujPartner = 1;
        } 
        catch (SQLException ex)
        {
            // A failed query leaves the combos as far as they were filled, and the error text is
            // shown to the user.
            Logger.getLogger(ObrazacEVPdv11.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Gre\u0161ka pri u\u010ditavanju subjekata:\n" + ex.getMessage());
        }
        // Reached after success or after an SQLException. The empty-result branch did the same two
        // steps before returning.
        pst.zaustaviTimer();
        jTabbedPane1.setComponentAt(0, tabela1);
   }
    
   /**
    * Refills the document-type combo for one subject. Callers lower selectujVrstuDokumenta first,
    * because this method does not touch the flag.
    */
   public void napuniVrstuDokumenta(int subjektId)
   {
        idVrstaDokumenta.clear();
        jComboBox2.removeAllItems();
        // Entry 0 is always 'Sva Dokumenta' with id 0. It is added before the query, so index 0
        // exists even if the query fails.
        idVrstaDokumenta.add(0);
        jComboBox2.addItem("Sva Dokumenta");
        // Lists only document types that occur in obrazac_evpdv11 for this subject, by ascending
        // id; entries read 'id [name]'.
        String upit = "SELECT vrstadokumenta.vrstadokumenta_id, vrstadokumenta.naziv FROM vrstadokumenta WHERE vrstadokumenta.vrstadokumenta_id IN  (SELECT DISTINCT obrazac_evpdv11.vrstadokumenta_id FROM obrazac_evpdv11 WHERE obrazac_evpdv11.subjekti_id = "+subjektId+" ) ORDER BY vrstadokumenta.vrstadokumenta_id";
        ResultSet rest;
        try (Statement st = Konekcija.uzmiKonekciju().createStatement())
        {
            rest = st.executeQuery(upit);
            while (rest.next())
            {
                idVrstaDokumenta.add(rest.getInt("vrstadokumenta_id"));
                jComboBox2.addItem(rest.getInt("vrstadokumenta_id") + " [".concat((rest.getString("naziv").concat("]"))));
            }
        } catch (SQLException ex) 
        {
            // Errors are only logged; the combo then holds just the 'all' entry.
            Logger.getLogger(ObrazacEVPdv11.class.getName()).log(Level.SEVERE, null, ex);
        }
       
   }
   
   /**
    * Refills the partner combo for a subject and document type. Callers lower selectujPartner
    * first.
    */
   public void napuniPartnere(int subjektId, int vrstaDokumentaId)
   {
        idPartner.clear();
        jComboBox3.removeAllItems();
        // Entry 0 is 'Svi Partneri' with id 0, and it survives a failed query.
        idPartner.add(0);
        jComboBox3.addItem("Svi Partneri");
        // The condition '(vrstadokumenta_id = X OR X = 0)' drops the document-type filter when X
        // is 0. X = 3 keeps partners with rows of type 3, while X = 0 keeps all partners of the
        // subject. Results are sorted by short name, and two partners with the same name still map
        // to their own ids by index.
        String upit = "SELECT partneri.partneri_id, partneri.kratak_naziv FROM partneri WHERE partneri.partneri_id IN  (SELECT DISTINCT obrazac_evpdv11.partneri_id FROM obrazac_evpdv11 WHERE obrazac_evpdv11.subjekti_id = " + subjektId + " AND (obrazac_evpdv11.vrstadokumenta_id = "+vrstaDokumentaId+" OR "+vrstaDokumentaId+" = 0)) ORDER BY partneri.kratak_naziv";
        ResultSet rest;
        try (Statement st = Konekcija.uzmiKonekciju().createStatement())
        {
            rest = st.executeQuery(upit);
            while (rest.next())
            {
                idPartner.add(rest.getInt("partneri_id"));
                jComboBox3.addItem(rest.getString("kratak_naziv"));
            }
        } catch (SQLException ex) 
        {
            Logger.getLogger(ObrazacEVPdv11.class.getName()).log(Level.SEVERE, null, ex);
        }
   }
   
    /**
     * Rebuilds the posting-order query for the current primKeyDetalj on each call and keeps it in
     * upitNalog. Its ten columns run from Broj at 0 to Saldo at 9.
     */
    public String getUpitNalog()
    {
        upitNalog = "SELECT o_broj                 as \"Broj\",o_vrstadokumenta_id    as \"VD\",o_naziv_dokumenta      as \"Naziv VD\",o_konto                as \"Konto\",o_naziv_konta          as \"Naziv Konta\",o_datumknjizenja       as \"Datum\",o_opis                 as \"Opis\",o_duguje               as \"Duguje\",o_potrazuje            as \"Potra\u017euje\",o_saldo                as \"Saldo\" FROM nalog_prikaz_java("+primKeyDetalj+")";
        return upitNalog;
    }
    
    /**
     * Shows the posting order for the row from setPrimKey in tab 3, titled with that key. The
     * heading is the last table's heading plus a suffix.
     */
    public void prikaziNalog()
    {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        StatusDisplayer.getDefault().setStatusText("Nalog - tabela");
        jTabbedPane1.setComponentAt(3, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(3);
        Boolean zbir[] = new Boolean[10]; for (int i = 0; i < zbir.length; i++) {zbir[i] = false;}
        zbir[6] = true;
        zbir[7] = true;
        zbir[8] = true;
        zbir[9] = true;
        String razlika[] = new String[10]; for (int i = 0; i < razlika.length; i++) {razlika[i] = "";}
        // Saldo at index 9 is paired with '7,8', Duguje and Potražuje, the two columns whose
        // difference it holds.
        razlika[9] = "7,8";
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile = "report/templates/pdv/NalogPdvJTable.jrxml";
        String xslFile = "xsl/NalogPdv.xls";
        String zaglavljeNaloga = zaglavlje + " Nalog Glavne knjige";
        iztTabelaKartica = new IzvestajiTabela(getUpitNalog(), zaglavljeNaloga, ObrazacEVPdv11.class, this, zbir, razlika,pozicijaPkey,klasaDetalj,jasperFile,xslFile);
        jTabbedPane1.setTitleAt(3, "N-Nalog [" + primKeyDetalj +"]");
        jTabbedPane1.setComponentAt(3,iztTabelaKartica);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Zavr\u0161eno kreiranje klase za tabelu");
    }
    
    /**
     * Builds the detail query for the current primKeyDetalj. Subject and partner share the
     * captions Adresa, PostBroj, Mesto and Pib.
     */
    public String getUpitDetalj()
   {
       upitDetalj = "SELECT o_subjekti_id   as \"Id Subjekt\", o_sifra               as \"Sifra Subjekta\", o_kratak_naziv        as \"Naziv Subjekta\", o_adresa              as \"Adresa\", o_postbroj            as \"PostBroj\", o_mesto               as \"Mesto\", o_pib                 as \"Pib\", o_partneri_id         as \"Id Partner\", o_part_sifra          as \"Sifra Partnera\", o_part_kratak_naziv   as \"Naziv Partnera\", o_part_adresa         as \"Adresa\", o_part_postanski_broj as \"PostBroj\", o_part_mesto          as \"Mesto\", o_part_pib            as \"Pib\", o_objekti_id          as \"Id Objekt\", o_objekti_sifra       as \"Sifra objekta\", o_objekti_naziv      as \"Naziv objekta\", o_obrazac_evpdv_id    as \"Id Obrasca\", o_dokumenta_id        as \"Id Dokumenta\", o_broj                as \"Broj Dokumenta\", o_vrstadokumenta_id   as \"Id Vrsta dokumenta\", o_naziv_dokumenta     as \"Naziv Dokumenta\", o_opisknjizenja       as \"Opis Knjizenja\", o_datumknjizenja      as \"Datum Knjizenja\", o_brojracuna          as \"Broj Racuna\", o_datumracuna         as \"Datum Racuna\", o_kol_05              as \"Kolona 5\", o_kol_06              as \"Kolona 6\", o_kol_07              as \"Kolona 7\" FROM obrazac_evpdv11_detalj_java(" +primKeyDetalj + ")";
       return upitDetalj; 
   }
   
    /**
     * Postavlja primarni kljuc odabranog reda za prikaz detalja, naloga i korekcije
     */
    public void setPrimKey(int primKey)
    {
         // Only stores the key; no tab is refreshed until prikaziDetalj, prikaziNalog or
         // prikaziKartica runs.
         primKeyDetalj = primKey;
    }

    /**
     * Shows the one-row detail for the key from setPrimKey in tab 2, with the heading of the last
     * table built.
     */
    public void prikaziDetalj()
    {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(2, pst.getPoruka());
        jTabbedPane1.setTitleAt(2, "Detalj ["+primKeyDetalj+"]");
        jTabbedPane1.setSelectedIndex(2);
       iztDetalj = new IzvestajiDetalj(getUpitDetalj(), zaglavlje, ObrazacEVPdv11.class, this);
       jTabbedPane1.setComponentAt(2,iztDetalj );
       pst.zaustaviTimer();
       
    }
    
        /**
         * Selects a partner by database id in the third combo, then disposes of the window found
         * for sjd.
         */
        public void setPrimKeyPartneri(int primkey)
    {
        
        primKeyArtikal = primkey;
        
        // indexOf boxes the int and compares by value, so key 0 matches the 'Svi Partneri' entry.
        if(idPartner.indexOf(primkey) != -1)
        {
            // Selecting fires the partner listener, which records the id when selectujPartner is
            // 1.
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
        }
        else
        {
            JOptionPane.showMessageDialog(null, "Partner nije u Listi:");
        }
        // Runs in both branches, whether or not the partner was found.
        SwingUtilities.windowForComponent(sjd).dispose();
    }
        
        /**
         * Shows the correction panel in tab 4 for the row from setPrimKey and the subject the
         * table was loaded with.
         */
        public void prikaziKartica()
    {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        
        jTabbedPane1.setComponentAt(4, pst.getPoruka());
        jTabbedPane1.setTitleAt(4, "Korekcija ["+primKeyDetalj+"]");
        jTabbedPane1.setSelectedIndex(4);
        
        // The subject is the one used to build the table.
        subjektId = subjektIdTabele;
        // ObrazacEvPdvPanel gets the row key and the subject and replaces the timer message in tab
        // 4. subjektIdTabele is written only by napuniTabelu, so both values are 0 until
        // setPrimKey has been called and a table has been built.
        ObrazacEvPdvPanel evpdvpanel = new ObrazacEvPdvPanel(primKeyDetalj, subjektId);
       jTabbedPane1.setComponentAt(4,evpdvpanel );
       pst.zaustaviTimer();
        
    }
        
    /**
     * Stampa obrasca iz Jasper sablona za izabrani subjekt, vrstu dokumenta,
     * partnera i period knjizenja.
     */
    public void stampa()
    {
        try {
            // Two minimum integer digits make the elapsed time read like 01:05.
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits( 2 );
             long start = System.currentTimeMillis();
              jLabelVremeKonta.setForeground(Color.red);
              jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
               // A Swing Timer runs its action on the event thread once a second. With 75 500 ms
               // elapsed, minutes = 75500 / 60000 = 1 and seconds = 15500 / 1000 = 15, shown as
               // 01:15.
               Timer tim = new Timer(1000, new ActionListener() {
                 @Override
                 public void actionPerformed(ActionEvent e) {
                     long temp = System.currentTimeMillis();
                     int minutes = (int) ((temp - start) / 60000);
                     int seconds = (int) (((temp - start) % 60000) / 1000);
                     jLabelVremeKonta.setText(format.format(minutes) + ":"
                             + format.format(seconds));
                 }
                 });
                 // A zero initial delay shows the time at once. The timer is stopped in the
                 // finally block whatever happens to the report.
                 tim.setInitialDelay(0);
                 tim.start();
            // The template stream is closed by try-with-resources. An IOException from opening or
            // closing it is only logged, with no message to the user.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv11.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // The dates are parsed with the same dd.MM.yy pattern as the mask. Text that does not
            // parse throws ParseException, which is logged and shown to the user, and the report
            // is not shown.
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());
            
            Map<String, Object> params = new HashMap<String, Object>();
            
            // Ids come from the lists at the combo indexes, so 0 passes the 'all' choice for
            // document type and partner.
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);
            
            String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport); 
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);
            // The jrxml template is compiled on every print, then filled over the shared
            // connection and handed to PogledStampaJasper inside a JRViewer.
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "\u0160tampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv11.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv11.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "\u0160tampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv11.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "\u0160tampa nije uspela:\n" + ex.getMessage());
        }
       
    }
    
      /**
       * Same sequence as stampa, but with the ObrazacPoPdv11 template. Only the subject and the
       * two dates become parameters, so the document-type and partner combos do not affect this
       * report.
       */
      public void stampaKnjizenje()
    {
        try {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits( 2 );
             long start = System.currentTimeMillis();
              jLabelVremeKonta.setForeground(Color.red);
              jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
               Timer tim = new Timer(1000, new ActionListener() {
                 @Override
                 public void actionPerformed(ActionEvent e) {
                     long temp = System.currentTimeMillis();
                     int minutes = (int) ((temp - start) / 60000);
                     int seconds = (int) (((temp - start) % 60000) / 1000);
                     jLabelVremeKonta.setText(format.format(minutes) + ":"
                             + format.format(seconds));
                 }
                 });
                 tim.setInitialDelay(0);
                 tim.start();
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacPoPdv11.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());
            
            Map<String, Object> params = new HashMap<String, Object>();
            
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);
            
            String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport); 
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "\u0160tampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv11.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv11.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "\u0160tampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv11.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "\u0160tampa nije uspela:\n" + ex.getMessage());
        }
       
    }
         
    /**
     * Handles a partner chosen in the lookup opened by jButton3ActionPerformed. A partner present
     * in the list is selected and the lookup closes; any other key leaves the lookup open and
     * shows an information message.
     */
    public void odabranEnter(int primkey)
   {
      
       primKeyPartner = primkey;
       
        if (idPartner.indexOf(primkey) != -1) 
        {
            // Fires the partner listener, which updates izabranPartner.
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
            psd.skloniPrikazSifarnik();
        }
        else
        {
            OptionPane.showMessageDialog(null, 
                        "Partner nema promena\n " + "za odabran konto\n " + "za tra\u017eeni obrazac\n",
                        "AisPmm (poruka)",
                        JOptionPane.INFORMATION_MESSAGE);
            
        }
   }
   
    public void setPrimKeyPartner(int primkey)
    {
    }
    
    
    /**
     * Widget fields, all created in initComponents; jBinit and every handler assume it has run.
     */
    private JButton jButton1; 
    private JButton jButton2;
   
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton7;
    private JButton jButton12;
 
    /**
     * These raw combo types hold JComboBox<String> instances. Their items are display texts, and
     * the ids live in the parallel lists.
     */
    private JComboBox jComboBox1;
    private JComboBox jComboBox2;
    private JComboBox jComboBox3;
     private JFormattedTextField jFormattedTextField1;
    private JFormattedTextField jFormattedTextField2;
    private JLabel jLabel1;
    private JLabel jLabelVremeKonta;
   private JPanel jPanel1;

    private JTabbedPane jTabbedPane1;
}
