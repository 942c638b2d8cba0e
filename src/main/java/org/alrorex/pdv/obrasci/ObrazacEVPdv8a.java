/*
 * Swing panel for browsing and printing EV PDV 8a form rows. The user picks a subject, a document
 * type and a partner in three chained combos, plus a booking date range; buttons then load rows
 * from the database function obrazac_evpdv08a_java into tabs, or fill Jasper reports from the same
 * selection. Each combo has a parallel id list, so every query reads ids by the combo's selected
 * index. Choosing a subject rebuilds the type and partner lists, and choosing a type rebuilds the
 * partner list, with 0/1 flags muting the listeners during each rebuild. The view and print
 * buttons run their work on new threads, and the detail, ledger and correction tabs need
 * setPrimKey first and reuse the header and subject id left by the last list fill.
 */
package org.alrorex.pdv.obrasci;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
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

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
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
import org.alrorex.pdv.korekcijaevpdv.evpdv8a.ObrazacEvPdvPanel;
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
 * Tabs are addressed by position throughout: 0 list, 1 recapitulation, 2 detail, 3 ledger entry, 4
 * correction, 5 notes, in the order jBinit adds them. Inserting a tab before any of these would
 * shift every index that the fill and show methods pass to setTitleAt, setComponentAt and
 * setSelectedIndex.
 */
public class ObrazacEVPdv8a extends javax.swing.JPanel 
{
  /**
   * Table built by the most recent call of napuniTabelu, napuniTabeluSumaVd or napuniTabeluSve;
   * each call replaces the reference, so it points only at the last one built.
   */
  IzvestajiTabela iztTabela;
  /**
   * Holds the ledger-entry table that prikaziNalog builds for tab 3.
   */
  IzvestajiTabela iztTabelaKartica;
  /**
   * Set both by napuniTabelu2 for tab 1 and by prikaziDetalj for tab 2, so it refers to whichever
   * of the two ran last.
   */
  IzvestajiDetalj iztDetalj;
  /**
   * Header text rebuilt by each fill method from the current combo items and dates; prikaziNalog
   * and prikaziDetalj reuse it as is, so their headers describe the selection of the last fill,
   * not the current combos.
   */
  private String zaglavlje;
  /**
   * Gate for the subject combo listener: 0 while napuniSubjekte clears and refills the combo, 1
   * once loading is done. If no subject is found it stays 0, so the listener never acts.
   */
  private int selectujSubjekt=0;
  /**
   * Gates for the type and partner combo listeners: set to 0 while the code itself rebuilds those
   * combos, so the ItemEvents fired by removeAllItems, addItem and setSelectedIndex are ignored,
   * then back to 1.
   */
  private int selectujVrstuDokumenta;
  private int selectujPartner ;
  /**
   * Database ids of the current combo choices, kept in step by the combo listeners; 0 in the type
   * or partner slot is the id stored for the "Sva Dokumenta" and "Svi Partneri" entries.
   */
  private int izabranSubjekt=0;
  private int izabranaVrstaDokumenta;
  private int izabranPartner=0;
  private String upitDetalj;
  private String upitKartica;
  private String upitNalog;
  /**
   * Key of the chosen form record, written only by setPrimKey and read by getUpitNalog,
   * getUpitDetalj, prikaziKartica and the tab titles.
   */
  private int primKeyDetalj;
  /**
   * Overwritten by every fill method from the subject combo; prikaziKartica puts back
   * subjektIdTabele before using it.
   */
  private int subjektId;
  //Subjekt sa kojim je ucitana tabela obrasca
  private int subjektIdTabele;
  private String vrstaId;
  /**
   * Ids passed to the database function by the last fill; they come from the selected combo
   * indexes at the moment the fill starts.
   */
  private int vrstaDokumentaId;
  private int partnerId;
  public Rectangle bounds;
  /**
   * Raw text of the two date fields as typed in dd.MM.yy form, copied by each fill and placed
   * between quotes in the SQL, so the database receives the text, not a parsed date.
   */
  private String pocetniDatum;
  private String krajnjiDatum;
  /**
   * Lookup display opened by jButton3ActionPerformed; odabranEnter closes it through this field,
   * so it relies on that button having run first.
   */
  private PrikazSifarnikaDokument psd;
  private int primKeyPartner;
  /**
   * These id lists run parallel to the combo boxes: the item at index i of a combo has its
   * database id at index i of the matching list. Every add or clear must therefore be done on both
   * together. Each instance of this panel has its own lists.
   */
  private ArrayList<Integer> idSubjekt=new ArrayList();
  private static ArrayList<Integer> idVrsta=new ArrayList();
  private ArrayList<Integer> idVrstaDokumenta=new ArrayList();
  private ArrayList<Integer> idPartner=new ArrayList();
  /**
   * Two-digit-year pattern that matches the "##.##.##" mask of the date fields; used to show the
   * initial dates and to rewrite field 1 on focus loss.
   */
  private SimpleDateFormat SDF=new SimpleDateFormat("dd.MM.yy");
  ProgressMonitor pbar;
  JPanel jpl=new JPanel();
  static int counter = 0;
  /**
   * Start with the period from ParametriNadzor; the print methods overwrite them with the parsed
   * field text before passing them to the report.
   */
  private Date prviDatum;
  private Date drugiDatum;
  SelectujDialog seld = new SelectujDialog(null,true);
  /**
   * Modal dialog with no owner; setPrimKeyPartneri disposes the window that contains it.
   */
  SifarniciJDialog sjd = new SifarniciJDialog(null,true);
  /**
   * Written by setPrimKeyPartneri with the partner key it receives.
   */
  private int primKeyArtikal;
  /**
   * Placeholder texts shown in tabs 0 to 4 until a fill replaces them; tabela1 is also put back
   * into tab 0 after napuniSubjekte, whether or not subjects were found.
   */
  String praznostr1="Ovde će biti prikazan\ntabela knjige ulaznih računa\nizborom tabele 1\n- - - - - - - - -\n";
  String praznostr2="Ovde će biti prikazano \nrekapitulacija kjnige ulaznih računa\nizborom tabele 2\n- - - - - - - - -\n";
  String praznostr3="Ovde će biti prikazan\ndetalj knjige ulaznih računa\nduplim klikom na D \n- - - - - - - - -\n";
  String praznostr4="Ovde će biti prikazan\nnalog za knjiženje\nduplim klikom na N \n- - - - - - - - -\n";
  String praznostr5="Ovde će biti prikazani\npodaci za korekciju EVDPDV\nduplim klikom na K \n- - - - - - - - -\n";

  
  
  JTextArea tabela1=new JTextArea(praznostr1);
  JTextArea tabela2=new JTextArea(praznostr2);
  JTextArea tabela3=new JTextArea(praznostr3);
  JTextArea tabela4=new JTextArea(praznostr4);
  JTextArea tabela5=new JTextArea(praznostr5);
  
/**
 * Text of the Notes tab. Column numbers match the o_kol_NN fields of the queries, and the numbered
 * items follow the field suffix order osn_visa, pdv_visa, osn_niza, pdv_niza; Kol10 lists only the
 * two bases and Kol12 only the two taxes, as the queries do.
 */
String opisKolona="Objašnjenje Vrednosnih kolona kod knjiženja naloga\n"
+ "- - - - - - - - - - - - - \n"
+ "Kol05 - Prvi prenos prava raspolaganja novoizgrađenim građevinskim objektima\n"
+ "        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
+ "- - - - - - - - - - - - - \n"
+ "Kol06 - Dobra i usluge osim dobara iz klone 5\n"
+ "        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
+ "- - - - - - - - - - - - - \n"
+ "Kol07 - Dobra i usluge bez naknade\n"
+ "        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
+ "- - - - - - - - - - - - - \n"
+ "Kol08 - Izmena osnovice za nabavljena dobra i usluge i ispravka odbitka ptrethodnog poreza\n"
+ "        na osnovu izmene osnovice - povećanje\n"
+ "        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
+ "- - - - - - - - - - - - - \n"
+ "Kol09 - Izmena osnovice za nabavljena dobra i usluge i ispravka odbitka prethodnog poreza\n"
+ "        na osnovu izmene osnovice - smanjenje\n"
+ "        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
+ "- - - - - - - - - - - - - \n"
+ "Kol10 - Ukupna osnovica za nabavljena dobra i usluge (kol.5+kol.6+kol.7+kol.8+kol.9)\n"
+ "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
+ "- - - - - - - - - - - - - \n"
+ "Kol11 - Naknada ili deo naknade koji je plaćen pre izvršenog prometa i PDV po tom osnovu (avans)\n"
+ "        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
+ "- - - - - - - - - - - - - \n"
+ "Kol12 - Ukupno obračunati PDV od strane obveznika PDV - prethodnog učesnika u prometu\n"
+ "        (kol.5+kol.6+kol.7+kol.8+kol.9+kol.11)\n"
+ "        1.pdv viša stopa, 2.pdv niža stopa\n"
+ "- - - - - - - - - - - - - \n";
  
  
  JTextArea tabela6=new JTextArea(opisKolona);



  /** Creates new form ObrazacEVPdv8a */
  public ObrazacEVPdv8a() 
  {
    // All setup lives in jBinit; the subject combo is still empty when the constructor returns.
    jBinit();
  }

  /**This method is called from within the constructor to
   * initialize the form.
   */
  private void jBinit() 
  {
    // Focus traversal id 0 is the forward set (Tab). The current set is copied before Enter is
    // added, because the set Swing returns cannot be changed; with Enter added, pressing Enter
    // moves to the next field.
    Set forwardKeys = getFocusTraversalKeys(0);
    Set newForwardKeys = new HashSet(forwardKeys);
    newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
    setFocusTraversalKeys(0, newForwardKeys);
    // Must run before the date setup below, since it creates jFormattedTextField1,
    // jFormattedTextField2 and jTabbedPane1.
    initComponents();
    prviDatum = ParametriNadzor.uzmiPocetniDatum();
    drugiDatum = ParametriNadzor.uzmiKrajnjiDatum();
    // Formatted with the same dd.MM.yy pattern as the mask, so eight characters fill the mask
    // exactly, e.g. day 05, month 03 and a two-digit year give "05.03.yy" form.
    String datePoc = SDF.format(prviDatum);
    String dateKra = SDF.format(drugiDatum);
    MaskFormatter mf1=null;
    MaskFormatter mf2=null;
    MaskFormatter mf3=null;
    MaskFormatter mf4=null;
    try {
      // Each mask accepts digits only in the # slots, shows '_' in unfilled slots, and overwrites
      // instead of inserting, so typing over a selected date replaces it one digit at a time.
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
    } catch (ParseException ex) {
      // The mask patterns are constant text, so this catch only logs.
      Logger.getLogger(ObrazacEVPdv8a.class.getName()).log(Level.SEVERE, null, ex);
    }

    DefaultFormatterFactory dfcp1 = new DefaultFormatterFactory(mf1);
    jFormattedTextField1.setFormatterFactory(dfcp1);
    // Text is set after the formatter factory, so the mask is in place when the value is shown;
    // selectAll lets the first keystroke start replacing the date.
    jFormattedTextField1.setText(datePoc);
    jFormattedTextField1.selectAll();
    // KontrolaDatuma is the InputVerifier, so it decides whether focus may leave the field; the
    // handlers of field 1 read the date it returns through KontrolaDatuma.getDatum.
    jFormattedTextField1.setInputVerifier(new KontrolaDatuma());

    DefaultFormatterFactory dfcp2 = new DefaultFormatterFactory(mf2);
    jFormattedTextField2.setFormatterFactory(dfcp2);
    jFormattedTextField2.setText(dateKra);
    jFormattedTextField2.selectAll();
    jFormattedTextField2.setInputVerifier(new KontrolaDatuma());
    
    // The order of these six addTab calls fixes the tab indexes 0 to 5 used by every method below.
    jTabbedPane1.addTab("1.Obrazac EV PDV 8a", tabela1);
    jTabbedPane1.addTab("2.Rekapitulacija", tabela2);
    jTabbedPane1.addTab("D-Detalj", tabela3);
    jTabbedPane1.addTab("N-Nalog", tabela4);
    jTabbedPane1.addTab("K-Korekcija", tabela5);
    jTabbedPane1.addTab("Notes", tabela6);
    
        // Subjects are loaded on the event thread, queued from a separate thread, so the
        // constructor returns before the query ends. The combos stay empty until napuniSubjekte
        // finishes.
        Runnable run= new Runnable(){

        public void run() {
           Cancellable clb=  new Cancellable() {
                public boolean cancel() {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
           ProgressHandle p;
           // A system progress handle shows the work in the status area; it is finished after
           // invokeAndWait returns, so it stays visible for the whole subject load.
           p=ProgressHandleFactory.createSystemHandle("\u041e\u010ditavam podatke", clb);
            p.start();
            StatusDisplayer.getDefault().setStatusText("Subjekti...");
            try {
                // invokeAndWait blocks this helper thread until napuniSubjekte has finished on the
                // event thread, which keeps p.finish from running early.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        napuniSubjekte();
                    }
                });
            } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                Logger.getLogger(ObrazacEVPdv8a.class.getName()).log(Level.SEVERE, null, ex);
            }
            p.finish();
            }};
            Thread t= new Thread(run);
            t.start();
  }
    
    
  /**
   * Builds the widgets, wires each listener to a handler method and lays out two rows above the
   * tabbed pane: the three combos with the partner search button, then the date label, two date
   * fields, the eight view and print buttons and the elapsed-time label.
   */
  private void initComponents() {//GEN-BEGIN:initComponents

        jPanel1 = new JPanel();
        jComboBox1 = new JComboBox<>();
        jFormattedTextField1 = new javax.swing.JFormattedTextField();
        jFormattedTextField2 = new javax.swing.JFormattedTextField();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jButton3 = new javax.swing.JButton();
        jComboBox2 = new JComboBox<>();
        jComboBox3 = new JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        jButton4 = new javax.swing.JButton();
        jLabelVremeKonta = new javax.swing.JLabel();
        jButton7 = new javax.swing.JButton();
        jButton12 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

        // An item change fires twice, DESELECTED for the old item and SELECTED for the new, and
        // jComboBox1ItemStateChanged acts only on SELECTED.
        jComboBox1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });

        jFormattedTextField1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // The ActionListener fires when Enter is pressed in the field; the focus listener below
        // covers leaving the field by mouse or Tab.
        jFormattedTextField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jFormatedTextField1actionPerformed(evt);
            }
        });
        jFormattedTextField1.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jFormattedTextField1LostFocus(evt);
            }
        });

        // The second date field has alignment only; it gets no action or focus handler here.
        jFormattedTextField2.setHorizontalAlignment(javax.swing.JTextField.CENTER);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        // Button captions pair up: "1" is the list view (jButton1) and the page-1 print
        // (jButton2), "2" the recapitulation (jButton4) and the POPDV print (jButton7), "3" the
        // per-type sums (jButton12) and the page-2 print (jButton5), "4" the short print
        // (jButton6) and the all-columns list (jButton8).
        jButton1.setText("1");
        jButton1.setToolTipText("<html>Pregled Obrasca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton2.setText("1");
        jButton2.setToolTipText("<html>Štampa Obrsca EVPDV 8a<br>\nza interval datuma<br>\nknjiženja strana 1</html>");
        jButton2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stampaLista(evt);
            }
        });

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/trazi.gif"))); // NOI18N
        jButton3.setToolTipText("Traži Artikal");
        jButton3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jComboBox2.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox2StateChanged(evt);
            }
        });

        jComboBox3.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox3stateChanges(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel1.setText("DatKnjizenja");

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton4.setText("2");
        jButton4.setToolTipText("<html>Rekapitulacija obrasca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton4.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jLabelVremeKonta.setText("Vreme");

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton7.setText("2");
        jButton7.setToolTipText("<html>Štampa priloga<br>\nPOPDV8a<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton7.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7stampaLista(evt);
            }
        });

        jButton12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton12.setText("3");
        jButton12.setToolTipText("<html>Rekapitulacija kolona<br>\nknjige za interval datuma knjiženja<br>\npo vrstama dokumenta</html>");
        jButton12.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton5.setText("3");
        jButton5.setToolTipText("<html>Štampa Obrsca EVPDV 8a<br>\nza interval datuma<br>\nknjiženja strana 2</html>");
        jButton5.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5stampaLista(evt);
            }
        });

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton6.setText("4");
        jButton6.setToolTipText("<html>Štampa Obrsca EVPDV 8a<br>\nza interval datuma<br>\nknjiženja Skraćena verzija</html>");
        jButton6.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6stampaLista(evt);
            }
        });

        jButton8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton8.setText("4");
        jButton8.setToolTipText("<html>Pregled Obrasca - sve kolone<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton8.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // All gaps are 0, so the controls sit edge to edge; the combos have fixed widths of 250,
        // 300 and 350 and only the tabbed pane stretches.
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
                                .addGap(0, 0, 0)
                                .addComponent(jButton5)
                                .addGap(0, 0, 0)
                                .addComponent(jButton6)
                                .addGap(0, 0, 0)
                                .addComponent(jButton8)
                                .addGap(0, 0, 0)
                                .addComponent(jLabelVremeKonta)))
                        .addContainerGap())))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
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
                        .addComponent(jLabelVremeKonta)
                        .addComponent(jButton5)
                        .addComponent(jButton6)
                        .addComponent(jButton8)))
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        // The panel itself holds only jPanel1, in a horizontal BoxLayout.
        add(jPanel1);
    }//GEN-END:initComponents

  private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
  {//GEN-HEADEREND:event_jButton1ActionPerformed
            // Every button uses the same pattern: the fill or print runs on a new thread with a
            // system progress handle, so the panel stays usable while the query runs. Each click
            // starts another thread; the fills are synchronized, so two fills run one by one.
            Runnable run= new Runnable(){

            public void run() {
                Cancellable clb=  new Cancellable() {
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
               ProgressHandle p;
               p=ProgressHandleFactory.createSystemHandle("EVPDV, "
                       + "\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("EVPDV...");
                try {
                    // The finally block finishes the progress handle even when the fill throws,
                    // for example when a combo has no selection and an id list is read at index
                    // -1.
                    napuniTabelu();
                } finally {
                    p.finish();
                }
                }};
                Thread t= new Thread(run);
                t.start();
  }//GEN-LAST:event_jButton1ActionPerformed

  private void jFormatedTextField1actionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jFormatedTextField1actionPerformed
  {//GEN-HEADEREND:event_jFormatedTextField1actionPerformed
    // Replaces the field value with the date KontrolaDatuma returns, so pressing Enter shows that
    // date instead of the raw typed text.
    jFormattedTextField1.setValue(KontrolaDatuma.getDatum());
  }//GEN-LAST:event_jFormatedTextField1actionPerformed



  private void jFormattedTextField1LostFocus(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jFormattedTextField1LostFocus
  {//GEN-HEADEREND:event_jFormattedTextField1LostFocus
    // On focus loss the field text is rewritten from KontrolaDatuma.getDatum through SDF, giving
    // the dd.MM.yy form the mask expects.
    String novidat = SDF.format(KontrolaDatuma.getDatum());
    jFormattedTextField1.setText(novidat);
  }//GEN-LAST:event_jFormattedTextField1LostFocus

  private void stampaLista(java.awt.event.ActionEvent evt)//GEN-FIRST:event_stampaLista
  {//GEN-HEADEREND:event_stampaLista
    // Runs stampa, the page-1 print, on a new thread with a progress handle that is finished in
    // the finally block.
    Runnable run= new Runnable(){

    public void run() {
       Cancellable clb=  new Cancellable() {
            public boolean cancel() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };
       ProgressHandle p;
       p=ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);
        p.start();
        StatusDisplayer.getDefault().setStatusText("EVPDV...");
        try {
            stampa();
        } finally {
            p.finish();
        }
        }};
        Thread t= new Thread(run);
        t.start();
  }//GEN-LAST:event_stampaLista
  
  private void jComboBox1ItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_jComboBox1ItemStateChanged
  {//GEN-HEADEREND:event_jComboBox1ItemStateChanged
    // Both checks are needed: the flag mutes events caused while napuniSubjekte rebuilds the
    // combo, and the state check skips the DESELECTED event of the old item.
    if (selectujSubjekt == 1 && evt.getStateChange() == ItemEvent.SELECTED)
    {
      // The selected index is the position in idSubjekt, since both lists were filled in the same
      // loop; picking the third subject reads idSubjekt.get(2).
      izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
      // Muting the type and partner listeners first keeps the rebuild below from firing
      // jComboBox2StateChanged, which would otherwise reload partners in the middle of the
      // rebuild.
      selectujVrstuDokumenta=0;
      selectujPartner = 0;
      napuniVrstuDokumenta(izabranSubjekt);
      // Index 0 always exists because napuniVrstuDokumenta puts "Sva Dokumenta" with id 0 first,
      // so the partner list is rebuilt for all document types of the new subject.
      jComboBox2.setSelectedIndex(0);
      izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
      napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
      // Index 0 is "Svi Partneri" with id 0, which napuniPartnere adds before querying, so this
      // read cannot miss even when no partner is found.
      jComboBox3.setSelectedIndex(0);
      izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
      // Listeners are switched back on only after both lists and the three chosen ids agree.
      selectujVrstuDokumenta=1;
      selectujPartner = 1;
   }
  }//GEN-LAST:event_jComboBox1ItemStateChanged

  private void jButton3ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton3ActionPerformed
  {//GEN-HEADEREND:event_jButton3ActionPerformed
    String sifra = "";
    // The lookup works on table partneri and field kratak_naziv, starting with an empty code.
    String tabela = "partneri";
    String polje = "kratak_naziv";
    
    // The names of this panel's setPrimKeyPartner and odabranEnter methods are passed as strings,
    // so renaming either method would not be caught by the compiler.
    PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEVPdv8a.class,null, this, "setPrimKeyPartner", "odabranEnter", sifra, tabela, polje);
    // Kept in the psd field so that odabranEnter can close the lookup after a partner is chosen.
    psd = new PrikazSifarnikaDokument(); 
    psd.prikaziSifarnik(this, prf, "Ažuriranje partnera");
  }//GEN-LAST:event_jButton3ActionPerformed

  private void jComboBox2StateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_jComboBox2StateChanged
  {//GEN-HEADEREND:event_jComboBox2StateChanged
    // Active only after a subject load or subject change has set the flag back to 1, and only for
    // the newly selected item.
    if (selectujVrstuDokumenta == 1 && evt.getStateChange() == ItemEvent.SELECTED) 
     {
      selectujPartner=0;
      izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
      // Only the partner list depends on the document type; the subject stays as chosen. Choosing
      // "Sva Dokumenta" gives id 0, and napuniPartnere then lists the partners of every document
      // type of the subject.
      napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
      jComboBox3.setSelectedIndex(0);
      // The rebuilt list starts at "Svi Partneri", so the partner choice resets to id 0 whenever
      // the document type changes.
      izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
      selectujPartner=1;
     } 
  }//GEN-LAST:event_jComboBox2StateChanged

  private void jComboBox3stateChanges(java.awt.event.ItemEvent evt)//GEN-FIRST:event_jComboBox3stateChanges
  {//GEN-HEADEREND:event_jComboBox3stateChanges
    if (selectujPartner == 1  && evt.getStateChange() == ItemEvent.SELECTED) 
      {
      // A partner change only records the id; no list depends on it, so nothing is rebuilt.
      izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());   
      }  
      
  }//GEN-LAST:event_jComboBox3stateChanges

  private void jButton4ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton4ActionPerformed
  {//GEN-HEADEREND:event_jButton4ActionPerformed
            // Runs napuniTabelu2, the one-row sum of all amount columns, on a new thread; it fills
            // tab 1.
            Runnable run= new Runnable(){

            public void run() {
                Cancellable clb=  new Cancellable() {
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
               ProgressHandle p;
               p=ProgressHandleFactory.createSystemHandle("EVPDV, "
                       + "\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("EVPDV...");
                try {
                    napuniTabelu2();
                } finally {
                    p.finish();
                }
                }};
                Thread t= new Thread(run);
                t.start();
  }//GEN-LAST:event_jButton4ActionPerformed

  private void jButton7stampaLista(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton7stampaLista
  {//GEN-HEADEREND:event_jButton7stampaLista
    // Runs stampaKnjizenje, the POPDV print, on a new thread.
    Runnable run= new Runnable(){

    public void run() {
       Cancellable clb=  new Cancellable() {
            public boolean cancel() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };
       ProgressHandle p;
       p=ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);
        p.start();
        StatusDisplayer.getDefault().setStatusText("EVPDV...");
        try {
            stampaKnjizenje();
        } finally {
            p.finish();
        }
        }};
        Thread t= new Thread(run);
        t.start();
  }//GEN-LAST:event_jButton7stampaLista

  private void jButton12ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton12ActionPerformed
  {//GEN-HEADEREND:event_jButton12ActionPerformed
        // Runs napuniTabeluSumaVd on a new thread; it also fills tab 1, replacing whatever the
        // recapitulation button put there.
        Runnable run= new Runnable(){

        public void run() {
           Cancellable clb=  new Cancellable() {
                public boolean cancel() {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
           ProgressHandle p;
           p=ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);
            p.start();
            StatusDisplayer.getDefault().setStatusText("EVPDV...");
            try {
                napuniTabeluSumaVd();
            } finally {
                p.finish();
            }
            }};
            Thread t= new Thread(run);
            t.start();
  }//GEN-LAST:event_jButton12ActionPerformed

  private void jButton5stampaLista(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton5stampaLista
  {//GEN-HEADEREND:event_jButton5stampaLista
    // Runs stampa1, the page-2 print, on a new thread.
    Runnable run= new Runnable(){

    public void run() {
       Cancellable clb=  new Cancellable() {
            public boolean cancel() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };
       ProgressHandle p;
       p=ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);
        p.start();
        StatusDisplayer.getDefault().setStatusText("EVPDV...");
        try {
            stampa1();
        } finally {
            p.finish();
        }
        }};
        Thread t= new Thread(run);
        t.start();
  }//GEN-LAST:event_jButton5stampaLista

  private void jButton6stampaLista(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton6stampaLista
  {//GEN-HEADEREND:event_jButton6stampaLista
    // Runs stampas, the short print, on a new thread.
    Runnable run= new Runnable(){

    public void run() {
       Cancellable clb=  new Cancellable() {
            public boolean cancel() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };
       ProgressHandle p;
       p=ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);
        p.start();
        StatusDisplayer.getDefault().setStatusText("EVPDV...");
        try {
            stampas();
        } finally {
            p.finish();
        }
        }};
        Thread t= new Thread(run);
        t.start();
  }//GEN-LAST:event_jButton6stampaLista

  private void jButton8ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton8ActionPerformed
  {//GEN-HEADEREND:event_jButton8ActionPerformed
        // Runs napuniTabeluSve, the list with every amount column, on a new thread; it fills tab 0
        // like the "1" view button.
        Runnable run= new Runnable(){

        public void run() {
           Cancellable clb=  new Cancellable() {
                public boolean cancel() {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
           ProgressHandle p;
           p=ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);
            p.start();
            StatusDisplayer.getDefault().setStatusText("EVPDV...");
            try {
                napuniTabeluSve();
            } finally {
                p.finish();
            }
            }};
            Thread t= new Thread(run);
            t.start();
  }//GEN-LAST:event_jButton8ActionPerformed

    /**
     * Synchronized on the panel, so fills started by several clicks run one after another rather
     * than at once.
     */
    public synchronized void napuniTabelu()
    {
      // Returns quietly while the subject combo is empty, which is the case before napuniSubjekte
      // finishes or when no subject was found.
      if (jComboBox1.getSelectedIndex() < 0)
      {
        return;
      }
      StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
      PostaviTimer pst = new PostaviTimer();
      // A timer message fills tab 0 while the query runs and is replaced by the finished table
      // below; zaustaviTimer stops it afterwards.
      pst.postaviTimer();
      jTabbedPane1.setTitleAt(0, "1.EVPDV 8a[" + jComboBox1.getSelectedItem() + "]");
      jTabbedPane1.setComponentAt(0, pst.getPoruka());
      jTabbedPane1.setSelectedIndex(0);
      subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
      // Only the list fills record this subject, so the correction tab uses the subject of the
      // last list fill even if a recapitulation ran later.
      subjektIdTabele = subjektId;
      vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
      partnerId = idPartner.get(jComboBox3.getSelectedIndex());
      // Both dates are taken as typed and pasted between quotes into the call below.
      pocetniDatum = jFormattedTextField1.getText();
      krajnjiDatum = jFormattedTextField2.getText();
// Selects 20 columns from the database function with the three ids and the two date texts, sorted
// by booking date and then record id. Id 0 for type or partner is the value of the "all" combo
// entries.
String query = "SELECT "

+ "o_obrazac_evpdv_id     as \"Id\", "
+ "o_dokumenta_id      as \"iDD\", "
+ "o_vrstadokumenta_id as \"VP\", "
+ "o_datumknjizenja    as \"DatKni\", "
+ "o_broj              as \"Broj\", "
+ "o_brojracuna        as \"BrojRac\", "
+ "o_datumracuna       as \"DatRac\", "
+ "o_part_kratak_naziv as \"Naziv Partnera\", "
+ "o_kol_06_osn_visa   as \"Kol06Ov\", "
+ "o_kol_06_pdv_visa   as \"Kol06Pv\", "
+ "o_kol_06_osn_niza   as \"Kol06On\", "
+ "o_kol_06_pdv_niza   as \"Kol06Pn\", "
+ "o_kol_10_osn_visa   as \"Kol10Ov\", "
+ "o_kol_10_osn_niza   as \"Kol10On\", "

+ "o_kol_12_pdv_visa   as \"Kol12Pv\", "
+ "o_kol_12_pdv_niza   as \"Kol12Pn\", "

+ "o_objekti_sifra     as \"Obj\", "
+ "o_detalj            as \"D\", "
+ "o_nalog             as \"N\", "
+ "o_kartica           as \"K\" "

+ "FROM obrazac_evpdv08a_java(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "') "

+ "ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";

// One flag per selected column, 20 in all. Counting the columns from 0, entries 7 to 15 are the
// partner name and the eight amount columns, from Kol06Ov to Kol12Pn.
Boolean[] zbir = new Boolean[20];
for (int i = 0; i < zbir.length; i++)
{
    zbir[i] = false;
}
zbir[7] = true;
zbir[8] = true;
zbir[9] = true;
zbir[10] = true;
zbir[11] = true;
zbir[12] = true;
zbir[13] = true;
zbir[14] = true;
zbir[15] = true;
// One empty text per column, so no column is given a difference rule here, unlike prikaziNalog.
String[] razlika = new String[20];
for (int i = 0; i < razlika.length; i++)
{
    razlika[i] = "";
}
// This header is also what prikaziDetalj and prikaziNalog show later, since they read zaglavlje.
zaglavlje = "Obrazac EV PDV 8a "
          + jComboBox1.getSelectedItem()
          + "\nDokument: "
          + jComboBox2.getSelectedItem()
          + " -  Partner: "
          + jComboBox3.getSelectedItem()
          + "\nPeriod knjiženja: "
          + pocetniDatum
          + "-"
          + krajnjiDatum;
int[] pozicijaPkey =
{
    99
};
String[] klasaDetalj =
{
    ""
};

// The same template and spreadsheet paths are used by napuniTabeluSve.
String jasperFile = "report/templates/pdv/ObrazacEvPdv8aJTable.jrxml";
String xslFile = "xsl/ObrazacEvPdv8a.xls";
      iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv8a.class, this
                                    , zbir
                                    , razlika
                                    , pozicijaPkey
                                    , klasaDetalj
                                    , jasperFile
                                    , xslFile);
      // The finished table replaces the timer message in tab 0.
      jTabbedPane1.setComponentAt(0, iztTabela);
      pst.zaustaviTimer();
      StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");

    }
    
    /**
     * Single-row sum of all 28 amount fields, columns 5 to 12, over the same selection, shown as a
     * detail form in tab 1.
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
      jTabbedPane1.setTitleAt(1, "2.Rekapitulacija [" + jComboBox1.getSelectedItem() + "]");
      jTabbedPane1.setComponentAt(1, pst.getPoruka());
      jTabbedPane1.setSelectedIndex(1);
      // Unlike the list fills, this does not set subjektIdTabele, so the correction tab keeps the
      // subject of the last list fill.
      subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
      vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
      partnerId = idPartner.get(jComboBox3.getSelectedIndex());
      pocetniDatum = jFormattedTextField1.getText();
      krajnjiDatum = jFormattedTextField2.getText();
// Without GROUP BY this yields exactly one row of sums for the selected subject, type, partner and
// period.
String query = "SELECT  "

+ "sum(o_kol_05_osn_visa) as \"Kolona 5 Osnovica viša\", "
+ "sum(o_kol_05_pdv_visa) as \"Kolona 5 PDV Viša\", "
+ "sum(o_kol_05_osn_niza) as \"Kolona 5 Osnovica Niža\", "
+ "sum(o_kol_05_pdv_niza) as \"Kolona 5 PDV Niža\", "

+ "sum(o_kol_06_osn_visa) as \"Kolona 6 Osnovica Viša\", "
+ "sum(o_kol_06_pdv_visa) as \"Kolona 6 Pdv Viša\", "
+ "sum(o_kol_06_osn_niza) as \"Kolona 6 Osnovica Niža\", "
+ "sum(o_kol_06_pdv_niza) as \"Kolona 6 PDV Niža\", "

+ "sum(o_kol_07_osn_visa) as \"Kolona 7 Osnovica  Viša\", "
+ "sum(o_kol_07_pdv_visa) as \"Kolona 7 PDV Viša\", "
+ "sum(o_kol_07_osn_niza) as \"Kolona 7 Osnovica  Niža\", "
+ "sum(o_kol_07_pdv_niza) as \"Kolona 7 PDV Niža\", "

+ "sum(o_kol_08_osn_visa) as \"Kolona 8 Osnovica  Viša\", "
+ "sum(o_kol_08_pdv_visa) as \"Kolona 8 PDV Viša\", "
+ "sum(o_kol_08_osn_niza) as \"Kolona 8 Osnovica  Niža\", "
+ "sum(o_kol_08_pdv_niza) as \"Kolona 8 PDV Niža\", "

+ "sum(o_kol_09_osn_visa) as \"Kolona 9 Osnovica  Viša\", "
+ "sum(o_kol_09_pdv_visa) as \"Kolona 9 PDV Viša\", "
+ "sum(o_kol_09_osn_niza) as \"Kolona 9 Osnovica  Niža\", "
+ "sum(o_kol_09_pdv_niza) as \"Kolona 9 PDV Niža\", "

+ "sum(o_kol_10_osn_visa) as \"Kolona 10 Osnovica  Viša\", "
+ "sum(o_kol_10_osn_niza) as \"Kolona 10 Osnovica  Niža\", "

+ "sum(o_kol_11_osn_visa) as \"Kolona 11 Osnovica  Viša\", "
+ "sum(o_kol_11_pdv_visa) as \"Kolona 11 PDV Viša\", "
+ "sum(o_kol_11_osn_niza) as \"Kolona 11 Osnovica  Niža\", "
+ "sum(o_kol_11_pdv_niza) as \"Kolona 11 PDV Niža\", "

+ "sum(o_kol_12_pdv_visa) as \"Kolona 12 PDV Viša\", "
+ "sum(o_kol_12_pdv_niza) as \"Kolona 12 PDV Niža\" "

+ "FROM obrazac_evpdv08a_java(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "')";
// getSelectedItem is not null here because the early return ensured a subject is selected.
zaglavlje = "Obrayac EV PDV 8a:"
          + jComboBox1.getSelectedItem().toString()
          + "\nPeriod knjiženja: "
          + pocetniDatum
          + "-"
          + krajnjiDatum;
      // Reuses the iztDetalj field, which prikaziDetalj also writes.
      iztDetalj = new IzvestajiDetalj(query, zaglavlje, ObrazacEVPdv8a.class, this);
      jTabbedPane1.setComponentAt(1, iztDetalj);
      pst.zaustaviTimer();
      StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");

    }
    
    /**
     * Sums the eight Kol06, Kol10 and Kol12 amounts per document type and shows one row per type,
     * with its name, in tab 1.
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
      jTabbedPane1.setTitleAt(1, "2.Rekapitulacija [" + jComboBox1.getSelectedItem() + "]");
      jTabbedPane1.setComponentAt(1, pst.getPoruka());
      jTabbedPane1.setSelectedIndex(1);
      subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
      vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
      partnerId = idPartner.get(jComboBox3.getSelectedIndex());
      pocetniDatum = jFormattedTextField1.getText();
      krajnjiDatum = jFormattedTextField2.getText();
// The inner query groups the function rows by document type; the outer join with vrstadokumenta
// adds the type name and keeps only types that have a row there.
String query = "SELECT a.o_vrstadokumenta_id as \"VD\", "
       + "vrstadokumenta.naziv as \"Naziv\", "
+ "a.kol06_osn_visa     as \"KOL06Ov\", "
+ "a.kol06_pdv_visa     as \"KOL06Pv\", "
+ "a.kol06_osn_niza     as \"KOL06On\", "
+ "a.kol06_pdv_niza     as \"KOL06Pn\", "
+ "a.kol10_osn_visa     as \"KOL10Ov\", "
+ "a.kol10_osn_niza     as \"KOL10On\", "
+ "a.kol12_pdv_visa     as \"KOL12Pv\", "
+ "a.kol12_pdv_niza     as \"KOL12Pn\" "
+ "FROM ( "
+ "SELECT o_vrstadokumenta_id, "
+ "sum(o_kol_06_osn_visa) as kol06_osn_visa, "
+ "sum(o_kol_06_pdv_visa) as kol06_pdv_visa, "
+ "sum(o_kol_06_osn_niza) as kol06_osn_niza, "
+ "sum(o_kol_06_pdv_niza) as kol06_pdv_niza, "
+ "sum(o_kol_10_osn_visa) as kol10_osn_visa, "
+ "sum(o_kol_10_osn_niza) as kol10_osn_niza, "
+ "sum(o_kol_12_pdv_visa) as kol12_pdv_visa, "
+ "sum(o_kol_12_pdv_niza) as kol12_pdv_niza "
+ "FROM obrazac_evpdv08a_java(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "') "
+ "GROUP BY o_vrstadokumenta_id "
+ "ORDER BY o_vrstadokumenta_id "
+ ")a, vrstadokumenta "
+ "WHERE a.o_vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id "
+ "ORDER BY a.o_vrstadokumenta_id";


// Ten columns: VD, Naziv and eight amounts. Counting from 0, entries 1 to 9 are flagged, the type
// name and all eight amounts.
Boolean[] zbir = new Boolean[10];
for (int i = 0; i < zbir.length; i++)
{
    zbir[i] = false;
}
zbir[1] = true;
zbir[2] = true;
zbir[3] = true;
zbir[4] = true;
zbir[5] = true;
zbir[6] = true;
zbir[7] = true;
zbir[8] = true;
zbir[9] = true;

String[] razlika = new String[10];
for (int i = 0; i < razlika.length; i++)
{
    razlika[i] = "";
}
zaglavlje = "Obrazac EV PDV 8a dokumenta"
          + jComboBox1.getSelectedItem()
          + "\nPeriod knjiženja: "
          + pocetniDatum
          + "-"
          + krajnjiDatum;
int[] pozicijaPkey =
{
    99
};
String[] klasaDetalj =
{
    ""
};
// This fill has its own template and spreadsheet paths, separate from the row-level list.
String jasperFile = "report/templates/pdv/RekapitulacijaObrazacEvPdv8aJTable.jrxml";
String xslFile = "xsl/RekapitulacijaEvPdv8aDokumenta.xls";
      iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv8a.class, this
                                    , zbir
                                    , razlika
                                    , pozicijaPkey
                                    , klasaDetalj
                                    , jasperFile
                                    , xslFile
                                    );
      jTabbedPane1.setComponentAt(1, iztTabela);
      pst.zaustaviTimer();
      StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");

    }
    
    /**
     * Same flow as napuniTabelu but selecting every amount field, columns 5 to 12, into tab 0.
     */
    public synchronized void napuniTabeluSve()
    {
      if (jComboBox1.getSelectedIndex() < 0)
      {
        return;
      }
      StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
      PostaviTimer pst = new PostaviTimer();
      pst.postaviTimer();
      jTabbedPane1.setTitleAt(0, "1.EVPDV 8a[" + jComboBox1.getSelectedItem() + "]");
      jTabbedPane1.setComponentAt(0, pst.getPoruka());
      jTabbedPane1.setSelectedIndex(0);
      subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
      subjektIdTabele = subjektId;
      vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
      partnerId = idPartner.get(jComboBox3.getSelectedIndex());
      pocetniDatum = jFormattedTextField1.getText();
      krajnjiDatum = jFormattedTextField2.getText();
// 40 columns: eight record fields, 28 amounts (four each for columns 5 to 9 and 11, two each for
// 10 and 12), then Obj, D, N and K.
String query = "SELECT "

+ "o_obrazac_evpdv_id     as \"Id\", "
+ "o_dokumenta_id      as \"iDD\", "
+ "o_vrstadokumenta_id as \"VP\", "
+ "o_datumknjizenja    as \"DatKni\", "
+ "o_broj              as \"Broj\", "
+ "o_brojracuna        as \"BrojRac\", "
+ "o_datumracuna       as \"DatRac\", "
+ "o_part_kratak_naziv as \"Naziv Partnera\", "
+ "o_kol_05_osn_visa   as \"Kol5Ov\", "
+ "o_kol_05_pdv_visa   as \"Kol5Pv\", "
+ "o_kol_05_osn_niza   as \"Kol5On\", "
+ "o_kol_05_pdv_niza   as \"Kol5Pn\", "
+ "o_kol_06_osn_visa   as \"Kol6Ov\", "
+ "o_kol_06_pdv_visa   as \"Kol6Pv\", "
+ "o_kol_06_osn_niza   as \"Kol6On\", "
+ "o_kol_06_pdv_niza   as \"Kol6Pn\", "
+ "o_kol_07_osn_visa   as \"Kol7Ov\", "
+ "o_kol_07_pdv_visa   as \"Kol7Pv\", "
+ "o_kol_07_osn_niza   as \"Kol7On\", "
+ "o_kol_07_pdv_niza   as \"Kol7Pn\", "
+ "o_kol_08_osn_visa   as \"Kol8Ov\", "
+ "o_kol_08_pdv_visa   as \"Kol8Pv\", "
+ "o_kol_08_osn_niza   as \"Kol8On\", "
+ "o_kol_08_pdv_niza   as \"Kol8Pn\", "
+ "o_kol_09_osn_visa   as \"Kol9Ov\", "
+ "o_kol_09_pdv_visa   as \"Kol9Pv\", "
+ "o_kol_09_osn_niza   as \"Kol9On\", "
+ "o_kol_09_pdv_niza   as \"Kol9Pn\", "
+ "o_kol_10_osn_visa   as \"Kol10Ov\", "
+ "o_kol_10_osn_niza   as \"Kol10On\", "
+ "o_kol_11_osn_visa   as \"Kol11Ov\", "
+ "o_kol_11_pdv_visa   as \"Kol11Pv\", "
+ "o_kol_11_osn_niza   as \"Kol11On\", "
+ "o_kol_11_pdv_niza   as \"Kol11Pn\", "
+ "o_kol_12_pdv_visa   as \"Kol12Pv\", "
+ "o_kol_12_pdv_niza   as \"Kol12Pn\", "
+ "o_objekti_sifra     as \"Obj\", "
+ "o_detalj            as \"D\", "
+ "o_nalog             as \"N\", "
+ "o_kartica           as \"K\" "

+ "FROM obrazac_evpdv08a_java(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "') "

+ "ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";

// One flag per column, 40 in all. Counting from 0, entries 7 to 35 are the partner name and the 28
// amount columns, Kol5Ov to Kol12Pn.
Boolean[] zbir = new Boolean[40];
for (int i = 0; i < zbir.length; i++)
{
    zbir[i] = false;
}
zbir[7] = true;
zbir[8] = true;
zbir[9] = true;
zbir[10] = true;
zbir[11] = true;
zbir[12] = true;
zbir[13] = true;
zbir[14] = true;
zbir[15] = true;
zbir[16] = true;
zbir[17] = true;
zbir[18] = true;
zbir[19] = true;
zbir[20] = true;
zbir[21] = true;
zbir[22] = true;
zbir[23] = true;
zbir[24] = true;
zbir[25] = true;
zbir[26] = true;
zbir[27] = true;
zbir[28] = true;
zbir[29] = true;
zbir[30] = true;
zbir[31] = true;
zbir[32] = true;
zbir[33] = true;
zbir[34] = true;
zbir[35] = true;
String[] razlika = new String[40];
for (int i = 0; i < razlika.length; i++)
{
    razlika[i] = "";
}
zaglavlje = "Obrazac EV PDV 8a "
          + jComboBox1.getSelectedItem()
          + "\nDokument: "
          + jComboBox2.getSelectedItem()
          + " -  Partner: "
          + jComboBox3.getSelectedItem()
          + "\nPeriod knjiženja: "
          + pocetniDatum
          + "-"
          + krajnjiDatum;
int[] pozicijaPkey =
{
    99
};
String[] klasaDetalj =
{
    ""
};

// Shares the template and spreadsheet with napuniTabelu, though it selects 40 columns instead of
// 20.
String jasperFile = "report/templates/pdv/ObrazacEvPdv8aJTable.jrxml";
String xslFile = "xsl/ObrazacEvPdv8a.xls";
      iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv8a.class, this
                                    , zbir
                                    , razlika
                                    , pozicijaPkey
                                    , klasaDetalj
                                    , jasperFile
                                    , xslFile);
      jTabbedPane1.setComponentAt(0, iztTabela);
      pst.zaustaviTimer();
      StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");

    }

    /**
     * Fills the subject combo and then sets up the type and partner combos for its first entry;
     * jBinit calls it on the event thread through invokeAndWait.
     */
    public void napuniSubjekte()
    {

      PostaviTimer pst = new PostaviTimer();
      pst.postaviTimer();
      // Tab 0 is emptied and given the timer message while the subjects load; tabela1 is put back
      // at the end on every path.
      jTabbedPane1.setComponentAt(0, null);
      jTabbedPane1.setComponentAt(0, pst.getPoruka());
      // The subject listener is muted before removeAllItems, so the clearing and refilling do not
      // trigger a type and partner reload per item.
      selectujSubjekt=0;
      jComboBox1.removeAllItems();
      idSubjekt.clear();
      String upit;
      boolean poReferentu = false;
      // A user with no referent-subject links sees every subject that has form rows; any other
      // user sees only subjects linked to the referent whose name equals the login name and that
      // also have form rows.
      if(OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika())==0)
      {
    
       upit = "SELECT subjekti.subjekti_id, "
               + "subjekti.subjekti_sifra as sifra_subjekta, "
               + "subjekti.kratak_naziv as naziv "
               + "FROM subjekti "
               + " WHERE subjekti.subjekti_id IN "
               + " (SELECT DISTINCT subjekti_id FROM "
               + " obrazac_evpdv08a) ORDER BY subjekti.subjekti_sifra";
       
      } else {
       poReferentu = true;
       upit = "SELECT subjekti.subjekti_id, "
       + "subjekti.subjekti_sifra as sifra_subjekta, "
       + "subjekti.kratak_naziv as naziv "
       + "FROM subjekti, referenti_subjekti, referenti "
       + " WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id "
       + "AND referenti.referenti_id = referenti_subjekti.referenti_id "
       + "AND referenti.naziv = ? "
       + "AND subjekti.subjekti_id IN "
       + " (SELECT DISTINCT subjekti_id FROM "
       + " obrazac_evpdv08a) ORDER BY subjekti.subjekti_sifra";
      }
      // try-with-resources closes the statement on every path, and the ResultSet is closed with
      // it.
      try (PreparedStatement ps = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
        if (poReferentu)
        {
          // the user name is bound as a parameter instead of being pasted into the SQL
          ps.setString(1, Konekcija.uzmiKorisnika());
        }
        ResultSet rest = ps.executeQuery();
        int imaSubjekata=0;
        while (rest.next())
        {
          idSubjekt.add(rest.getInt("subjekti_id"));
          // Shown as code then bracketed name, e.g. code 12 and name Firma give "12 [Firma]"; the
          // code column is read as an int.
          String strSubjekt = rest.getInt("sifra_subjekta") +
                  " [".concat(rest.getString("naziv").concat("]"));
          jComboBox1.addItem(strSubjekt);
          // A flag instead of a counter: any row sets it to 1.
          imaSubjekata=1;
        }
        if (imaSubjekata == 0)
        {
          // When the query finds nothing, the timer stops, tab 0 gets its placeholder back, and
          // selectujSubjekt stays 0, so the subject listener never acts.
          JOptionPane.showMessageDialog(null,"Nemate Obrasca EVPDV8a");
          pst.zaustaviTimer();
          jTabbedPane1.setComponentAt(0, tabela1);
            return;
        }
        // The same cascade as the subject listener, done here directly because that listener is
        // still muted.
        jComboBox1.setSelectedIndex(0);
        izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
        // The subject listener is enabled only after a subject is selected, so this load does not
        // trigger it a second time.
        selectujSubjekt=1;
        selectujVrstuDokumenta=0;
        selectujPartner = 0;
        napuniVrstuDokumenta(izabranSubjekt);
        jComboBox2.setSelectedIndex(0);
        izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
        jComboBox3.setSelectedIndex(0);
        izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
        selectujVrstuDokumenta=1;
        selectujPartner = 1;
      } catch (SQLException ex) {
        Logger.getLogger(ObrazacEVPdv8a.class.getName()).log(Level.SEVERE, null, ex);
        JOptionPane.showMessageDialog(null, "Greška pri učitavanju subjekata:\n" + ex.getMessage());
      }
      pst.zaustaviTimer();
      jTabbedPane1.setComponentAt(0, tabela1);
    }
    
    /**
     * Rebuilds the type combo and idVrstaDokumenta together for one subject; the parameter hides
     * the subjektId field.
     */
    public void napuniVrstuDokumenta(int subjektId)
    {
      idVrstaDokumenta.clear();
      jComboBox2.removeAllItems();
      // Entry 0 is always "Sva Dokumenta" with id 0, added before the query, so callers can select
      // index 0 even when the query fails or returns nothing. Types 3 and 7 found would give ids
      // [0, 3, 7].
      idVrstaDokumenta.add(0);
      jComboBox2.addItem("Sva Dokumenta");
      // Lists only the document types that have form rows for this subject, ordered by type id;
      // the int id is concatenated into the text.
      String upit = "SELECT vrstadokumenta.vrstadokumenta_id, vrstadokumenta.naziv FROM vrstadokumenta "+
      "WHERE vrstadokumenta.vrstadokumenta_id IN "+
      " (SELECT DISTINCT obrazac_evpdv08a.vrstadokumenta_id FROM obrazac_evpdv08a WHERE obrazac_evpdv08a.subjekti_id = " + subjektId + " ) ORDER BY vrstadokumenta.vrstadokumenta_id";
      try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
        ResultSet rest = st.executeQuery(upit);
        while (rest.next()) {
         idVrstaDokumenta.add(rest.getInt("vrstadokumenta_id"));
          jComboBox2.addItem(rest.getInt("vrstadokumenta_id") + " [".concat(rest.getString("naziv").concat("]")));

        }
      } catch (SQLException ex) {
        Logger.getLogger(ObrazacEVPdv8a.class.getName()).log(Level.SEVERE, null, ex);
      }
     }
    
    /**
     * Rebuilds the partner combo and idPartner together for a subject and document type.
     */
    public void napuniPartnere(int subjektId, int vrstaDokumentaId)
    {
      idPartner.clear();
      jComboBox3.removeAllItems();
      // Entry 0 is always "Svi Partneri" with id 0, so index 0 exists for the listeners and for
      // napuniSubjekte.
      idPartner.add(0);
      jComboBox3.addItem("Svi Partneri");
      // The "type = X OR X = 0" condition drops the type filter for the "Sva Dokumenta" id: with 0
      // it reads "... = 0 OR 0 = 0", which is true for every row. Partners are ordered by name.
      String upit = "SELECT partneri.partneri_id, partneri.kratak_naziv FROM partneri "
      + "WHERE partneri.partneri_id IN "
      + " (SELECT DISTINCT obrazac_evpdv08a.partneri_id FROM obrazac_evpdv08a "
              + "WHERE obrazac_evpdv08a.subjekti_id = " + subjektId 
              + " AND (obrazac_evpdv08a.vrstadokumenta_id = " + vrstaDokumentaId + " OR " + vrstaDokumentaId + " = 0)) ORDER BY partneri.kratak_naziv";
      try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
        ResultSet rest = st.executeQuery(upit);
        while (rest.next()) {
          idPartner.add(rest.getInt("partneri_id"));
          jComboBox3.addItem(rest.getString("kratak_naziv"));
         }
      } catch (SQLException ex) {
        Logger.getLogger(ObrazacEVPdv8a.class.getName()).log(Level.SEVERE, null, ex);
      }
     }
    
    public String getUpitNalog()
    {
     // Builds the ten-column ledger-entry query for primKeyDetalj and also stores it in upitNalog;
     // prikaziNalog's column arrays assume exactly these ten columns in this order.
     upitNalog = "SELECT o_broj                 as \"Broj\","
             + "o_vrstadokumenta_id    as \"VD\","
             + "o_naziv_dokumenta      as \"Naziv VD\","
             + "o_konto                as \"Konto\","
             + "o_naziv_konta          as \"Naziv Konta\","
             + "o_datumknjizenja       as \"Datum\","
             + "o_opis                 as \"Opis\","
             + "o_duguje               as \"Duguje\","
             + "o_potrazuje            as \"Potražuje\","
             + "o_saldo                as \"Saldo\" "
             + "FROM nalog_prikaz_java("+ primKeyDetalj + ")";
     return upitNalog;
    }
    
    /**
     * Shows the ledger entry of the record set through setPrimKey in tab 3; unlike the buttons, it
     * runs on the calling thread.
     */
    public void prikaziNalog()
    {
      PostaviTimer pst = new PostaviTimer();
      pst.postaviTimer();
      StatusDisplayer.getDefault().setStatusText("Nalog - tabela");
      jTabbedPane1.setComponentAt(3, pst.getPoruka());
      jTabbedPane1.setSelectedIndex(3);
           // Counting the ten columns from 0, entries 6 to 9 are Opis, Duguje, Potražuje and
           // Saldo.
           Boolean[] zbir= new Boolean[10];
           for (int i=0; i<zbir.length; i++){zbir[i]=false;};
           zbir[6] = true;
           zbir[7] = true;
           zbir[8] = true;
           zbir[9] = true;
           String[] razlika=new String[10];
           for (int i=0; i<razlika.length; i++){razlika[i]="";};
           // Entry 9 is Saldo, and the text names entries 7 and 8, Duguje and Potražuje, again
           // counting from 0.
           razlika[9] = "7,8";
           int[] pozicijaPkey = new int[1];
           pozicijaPkey[0] = 99;
           String[] klasaDetalj = new String[1];
           klasaDetalj[0] = "";
           String jasperFile = "report/templates/pdv/NalogPdvJTable.jrxml";
           String xslFile = "xsl/NalogPdv.xls";
        // Built on the header of the last fill, so it names that fill's selection.
        String zaglavljeNaloga = zaglavlje + " Nalog Glavne knjige";
      iztTabelaKartica = new  IzvestajiTabela( getUpitNalog(), zaglavljeNaloga, ObrazacEVPdv8a.class, this
       , zbir
       , razlika
       , pozicijaPkey
       , klasaDetalj
       , jasperFile
       , xslFile
       );
      // The title carries the record key, e.g. "N-Nalog [15]" after setPrimKey(15).
      jTabbedPane1.setTitleAt(3, "N-Nalog ["+primKeyDetalj+"]");
      jTabbedPane1.setComponentAt(3, iztTabelaKartica);
      pst.zaustaviTimer();
      StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }
    public String getUpitDetalj()
    {
      // One-record detail query on obrazac_evpdv08a_detalj_java(primKeyDetalj); the result is also
      // stored in upitDetalj.
      upitDetalj = "SELECT o_subjekti_id as \"Id Subjekt\", o_sifra as \"Sifra Subjekta\", o_kratak_naziv as \"Naziv Subjekta\", "
+ "o_adresa as \"Adresa\", o_postbroj as \"PostBroj\", o_mesto as \"Mesto\", o_pib as \"Pib\", "
+ "o_partneri_id as \"Id Partner\", o_part_sifra as \"Sifra Partnera\", o_part_kratak_naziv as \"Naziv Partnera\", "
+ "o_part_adresa as \"Adresa\", o_part_postanski_broj as \"PostBroj\", o_part_mesto as \"Mesto\", o_part_pib as \"Pib\", "
+ "o_objekti_id as \"Id Objekt\", o_objekti_sifra as \"Sifra objekta\", o_objekti_naziv as \"Naziv objekta\", "
+ "o_obrazac_evpdv_id as \"Id Obrasca\", o_dokumenta_id as \"Id Dokumenta\", o_broj as \"Broj Dokumenta\", "
+ "o_vrstadokumenta_id as \"Id Vrsta dokumenta\", o_naziv_dokumenta as \"Naziv Dokumenta\", o_opisknjizenja as \"Opis Knjizenja\", "
+ "o_datumknjizenja as \"Datum Knjizenja\", o_brojracuna as \"Broj Racuna\", o_datumracuna as \"Datum Racuna\", "
+ "o_kol_05_osn_visa as \"Kolona 5 Osnovica Viša\", o_kol_05_pdv_visa as \"Kolona 5 PDV Viša\", "
+ "o_kol_05_osn_niza as \"Kolona 5 Osnovica Niža\", o_kol_05_pdv_niza as \"Kolona 5 PDV Niža\", "
+ "o_kol_06_osn_visa as \"Kolona 6 Osnovica Viša\", o_kol_06_pdv_visa as \"Kolona 6 PDV Viša\", "
+ "o_kol_06_osn_niza as \"Kolona 6 Osnovica Niža\", o_kol_06_pdv_niza as \"Kolona 6 PDV Niža\", "
+ "o_kol_07_osn_visa as \"Kolona 7 Osnovica Viša\", o_kol_07_pdv_visa as \"Kolona 7 PDV Viša\", "
+ "o_kol_07_osn_niza as \"Kolona 7 Osnovica Niža\", o_kol_07_pdv_niza as \"Kolona 7 PDV Niža\", "
+ "o_kol_08_osn_visa as \"Kolona 8 Osnovica Viša\", o_kol_08_pdv_visa as \"Kolona 8 PDV Viša\", "
+ "o_kol_08_osn_niza as \"Kolona 8 Osnovica Niža\", o_kol_08_pdv_niza as \"Kolona 8 PDV Niža\", "
+ "o_kol_09_osn_visa as \"Kolona 9 Osnovica Viša\", o_kol_09_pdv_visa as \"Kolona 9 PDV Viša\", "
+ "o_kol_09_osn_niza as \"Kolona 9 Osnovica Niža\", o_kol_09_pdv_niza as \"Kolona 9 PDV Niža\", "
+ "o_kol_10_osn_visa as \"Kolona 10 Osnovica Viša\", o_kol_10_osn_niza as \"Kolona 10 Osnovica Niža\", "
+ "o_kol_11_osn_visa as \"Kolona 11 Osnovica Viša\", o_kol_11_pdv_visa as \"Kolona 11 PDV Viša\", "
+ "o_kol_11_osn_niza as \"Kolona 11 Osnovica Niža\", o_kol_11_pdv_niza as \"Kolona 11 PDV Niža\", "
+ "o_kol_12_pdv_visa as \"Kolona 12 PDV Viša\", o_kol_12_pdv_niza as \"Kolona 12 PDV Niža\" "
+ "FROM obrazac_evpdv08a_detalj_java(" + primKeyDetalj + ")";
      return upitDetalj;
    }
    
    /**
     * The only writer of primKeyDetalj, so it must be called before prikaziDetalj, prikaziNalog
     * and prikaziKartica, which all read it.
     */
    public void setPrimKey(int primKey)
    {
      this.primKeyDetalj = primKey;
    }
    
    /**
     * Fills tab 2 with the detail of the record set through setPrimKey, titled with its key.
     */
    public void prikaziDetalj()
    {
      PostaviTimer pst = new PostaviTimer();
      pst.postaviTimer();
      jTabbedPane1.setComponentAt(2, pst.getPoruka());
      jTabbedPane1.setTitleAt(2, "Detalj ["+primKeyDetalj+"]");
      jTabbedPane1.setSelectedIndex(2);
      // Replaces the iztDetalj reference that napuniTabelu2 may have set for tab 1; the header is
      // the one left by the last fill.
      iztDetalj = new IzvestajiDetalj(getUpitDetalj(), zaglavlje, ObrazacEVPdv8a.class, this);
      jTabbedPane1.setComponentAt(2, iztDetalj);
      pst.zaustaviTimer();
    }
    
    
    /**
     * Selects a partner given its key: the position in idPartner is the combo index, e.g. ids [0,
     * 15, 42] and key 42 give index 2. The selection fires jComboBox3stateChanges, which records
     * the id while the flag is 1.
     */
    public void setPrimKeyPartneri(int primkey)
    {
        this.primKeyArtikal = primkey;
        if (idPartner.indexOf(primkey) != -1)
        {
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
        } else {
            // A key missing from the current list only shows a message; the combo keeps its
            // selection.
            JOptionPane.showMessageDialog(null,"Partner nije u Listi:");
                  }
        // The window holding sjd is disposed whether or not the partner was found.
        SwingUtilities.windowForComponent(sjd).dispose();

    }
    
    /**
     * Opens the correction panel for the chosen record in tab 4.
     */
    public void prikaziKartica()
    {
      PostaviTimer pst = new PostaviTimer();
      pst.postaviTimer();
      jTabbedPane1.setComponentAt(4, pst.getPoruka());
      jTabbedPane1.setTitleAt(4, "Korekcija ["+primKeyDetalj+"]");
      jTabbedPane1.setSelectedIndex(4);
      // Restored because the recapitulation fills overwrite subjektId without updating
      // subjektIdTabele.
      subjektId = subjektIdTabele;
      // The korekcija panel gets the key of the chosen record and the subject the table was
      // loaded with.
      ObrazacEvPdvPanel evpdvpanel = new ObrazacEvPdvPanel(primKeyDetalj, subjektId);
      jTabbedPane1.setComponentAt(4, evpdvpanel);
      pst.zaustaviTimer();
    }
     /**
      * Page-1 print: compiles the template on each call, fills it with the current selection and
      * dates over the shared connection, and opens it in a viewer.
      */
     public void stampa(){
        try {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2); //Digits on the left
            // The start time is captured once, so each timer tick shows the time since the print
            // began.
            final long start = System.currentTimeMillis();;
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", 0, 12));
            // The Swing Timer fires on the event thread every 1000 ms, starting at once because of
            // setInitialDelay(0), until tim.stop after the viewer opens or a step fails.
            Timer tim = new Timer(1000, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    // Elapsed time as minutes and seconds: 125000 ms gives 125000 / 60000 = 2
                    // minutes and (125000 % 60000) / 1000 = 5 seconds, shown as "02:05" because of
                    // the two-digit minimum.
                    int minutes = (int) (((temp - start) / (1000 * 60)));
                    int seconds = (int) (((temp - start) % (1000 * 60)) / 1000);
                    jLabelVremeKonta.setText((format.format(minutes) + ":" + format.format(seconds)));
                }
            });
            tim.setInitialDelay(0);
            tim.start();
            // The template stream is opened before the dates are parsed, and try-with-resources
            // closes it on every path; a failure to open it is logged only, with no message to the
            // user.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv8a1.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // Parses the field text with the mask pattern and overwrites prviDatum and drugiDatum;
            // text that does not parse as dd.MM.yy throws ParseException, which the outer catch
            // turns into a message after the finally block stops the timer.
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());
            Map<String, Object> params = new HashMap<>();
            // Requires every combo to have a selection, because the selected indexes are used
            // directly as list positions; the type and partner ids are 0 for the "all" entries.
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);
            // Folder paths for the subreports and the logo, resolved by RetreiveFileStream and
            // handed to the report as parameters.
            String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint),
                    "Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv8a.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                // Stops the clock on every path, including when compiling or filling throws.
                tim.stop();
            }

        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv8a.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv8a.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }

	/**
	 * Page-2 print: same flow as stampa, with the ObrazacEvPdv8a2 template.
	 */
	public void stampa1(){
			try {
                            NumberFormat format = NumberFormat.getNumberInstance();
                            format.setMinimumIntegerDigits(2); //Digits on the left
                            final long start = System.currentTimeMillis();;
                            jLabelVremeKonta.setForeground(Color.red);
			    jLabelVremeKonta.setFont(new Font("Tahoma", 0, 12));
                            // Same once-per-second elapsed-time clock as stampa, shown in
                            // jLabelVremeKonta.
                            Timer tim = new Timer(1000, new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        long temp = System.currentTimeMillis();
                                        int minutes = (int) (((temp - start) / (1000 * 60)));
                                        int seconds = (int) (((temp - start) % (1000 * 60)) / 1000);
                                        jLabelVremeKonta.setText((format.format(minutes) + ":" + format.format(seconds)));
                                    }
			    });
                            tim.setInitialDelay(0);
                            tim.start();
				try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv8a2.jrxml")) {
				DateFormat df = new SimpleDateFormat("dd.MM.yy");
				// Same parsing rule as in stampa: text that does not parse as dd.MM.yy ends in the
				// ParseException message.
				prviDatum = df.parse(jFormattedTextField1.getText());
				drugiDatum = df.parse(jFormattedTextField2.getText());
                                Map<String, Object> params = new HashMap<String, Object>();
				params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
				params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
				params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
				params.put("prvidatum", prviDatum);
				params.put("drugidatum", drugiDatum);
				String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
				params.put("SUBREPORT_DIR", subreport);
				String logoDir = RetreiveFileStream.getSubReport("report/logo/");
				params.put("LOGO_DIR", logoDir);
				// The template is compiled from the jrxml on each call before the fill.
				JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
				JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params,Konekcija.uzmiKonekciju());
                                PogledStampaJasper psj = new PogledStampaJasper();
				psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
				} catch (IOException ex) {
					Logger.getLogger(ObrazacEVPdv8a.class.getName()).log(Level.SEVERE, null, ex);
				} finally {
                                // Stops the clock on every path out of the inner try.
                                tim.stop();
				}
			} catch (JRException ex) {
				Logger.getLogger(ObrazacEVPdv8a.class.getName()).log(Level.SEVERE, null, ex);
				JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
			} catch (ParseException ex) {
				Logger.getLogger(ObrazacEVPdv8a.class.getName()).log(Level.SEVERE, null, ex);
				JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
			}
	}
	
	/**
	 * Short print: same flow and parameters as stampa, with the ObrazacEvPdv8as template.
	 */
	public void stampas(){
			try {
                            NumberFormat format = NumberFormat.getNumberInstance();
                            format.setMinimumIntegerDigits(2); //Digits on the left
                            final long start = System.currentTimeMillis();;
                            jLabelVremeKonta.setForeground(Color.red);
			    jLabelVremeKonta.setFont(new Font("Tahoma", 0, 12));
                            Timer tim = new Timer(1000, new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        long temp = System.currentTimeMillis();
                                        int minutes = (int) (((temp - start) / (1000 * 60)));
                                        int seconds = (int) (((temp - start) % (1000 * 60)) / 1000);
                                        jLabelVremeKonta.setText((format.format(minutes) + ":" + format.format(seconds)));
                                    }
			    });
                            tim.setInitialDelay(0);
                            tim.start();
				// Only the template differs from stampa and stampa1; the parameters and error
				// handling are the same.
				try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv8as.jrxml")) {
				DateFormat df = new SimpleDateFormat("dd.MM.yy");
				prviDatum = df.parse(jFormattedTextField1.getText());
				drugiDatum = df.parse(jFormattedTextField2.getText());
                                Map<String, Object> params = new HashMap<String, Object>();
				params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
				params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
				params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
				params.put("prvidatum", prviDatum);
				params.put("drugidatum", drugiDatum);
				String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
				params.put("SUBREPORT_DIR", subreport);
				String logoDir = RetreiveFileStream.getSubReport("report/logo/");
				params.put("LOGO_DIR", logoDir);
				JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
				// Filled over the shared connection with the same subject, type, partner and date
				// parameters.
				JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params,Konekcija.uzmiKonekciju());
                                PogledStampaJasper psj = new PogledStampaJasper();
				psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
				} catch (IOException ex) {
					Logger.getLogger(ObrazacEVPdv8a.class.getName()).log(Level.SEVERE, null, ex);
				} finally {
                                // Stops the clock on every path out of the inner try.
                                tim.stop();
				}
			} catch (JRException ex) {
				Logger.getLogger(ObrazacEVPdv8a.class.getName()).log(Level.SEVERE, null, ex);
				JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
			} catch (ParseException ex) {
				Logger.getLogger(ObrazacEVPdv8a.class.getName()).log(Level.SEVERE, null, ex);
				JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
			}
	}
	
	/**
	 * POPDV print with the ObrazacPoPdv8a template, the same flow as stampa.
	 */
	public void stampaKnjizenje(){
			try {
                            NumberFormat format = NumberFormat.getNumberInstance();
                            format.setMinimumIntegerDigits(2); //Digits on the left
                            final long start = System.currentTimeMillis();;
                            jLabelVremeKonta.setForeground(Color.red);
			    jLabelVremeKonta.setFont(new Font("Tahoma", 0, 12));
                            Timer tim = new Timer(1000, new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        long temp = System.currentTimeMillis();
                                        int minutes = (int) (((temp - start) / (1000 * 60)));
                                        int seconds = (int) (((temp - start) % (1000 * 60)) / 1000);
                                        jLabelVremeKonta.setText((format.format(minutes) + ":" + format.format(seconds)));
                                    }
			    });
                            tim.setInitialDelay(0);
                            tim.start();
				try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacPoPdv8a.jrxml")) {
				DateFormat df = new SimpleDateFormat("dd.MM.yy");
				prviDatum = df.parse(jFormattedTextField1.getText());
				drugiDatum = df.parse(jFormattedTextField2.getText());
                                Map<String, Object> params = new HashMap<>();
				// Only the subject and the two dates are passed; the type and partner combos do
				// not affect this report.
				params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
				params.put("prvidatum", prviDatum);
				params.put("drugidatum", drugiDatum);
				String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
				params.put("SUBREPORT_DIR", subreport);
				String logoDir = RetreiveFileStream.getSubReport("report/logo/");
				params.put("LOGO_DIR", logoDir);
				JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
				JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params,Konekcija.uzmiKonekciju());
                                PogledStampaJasper psj = new PogledStampaJasper();
				psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
				} catch (IOException ex) {
					Logger.getLogger(ObrazacEVPdv8a.class.getName()).log(Level.SEVERE, null, ex);
				} finally {
                                // Stops the clock on every path out of the inner try.
                                tim.stop();
				}
			} catch (JRException ex) {
				Logger.getLogger(ObrazacEVPdv8a.class.getName()).log(Level.SEVERE, null, ex);
				JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
			} catch (ParseException ex) {
				Logger.getLogger(ObrazacEVPdv8a.class.getName()).log(Level.SEVERE, null, ex);
				JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
			}
	}

    /**
     * Called by the partner lookup opened in jButton3ActionPerformed: a key in the current list
     * selects that partner and closes the lookup through psd; otherwise a message is shown and the
     * lookup stays open. The key is stored in primKeyPartner either way.
     */
    public void odabranEnter(int primkey) {
        this.primKeyPartner = primkey;
        if (idPartner.indexOf(primkey) != -1) {
            // Setting the index fires jComboBox3stateChanges, which records the partner id when
            // the listener is active.
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
            psd.skloniPrikazSifarnik();
        } else {
            OptionPane.showMessageDialog(null,"Partner nema promena\n za odabran konto\n za traženi obrazac\n", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
    /**
     * Its name is passed to PartneriSkracenoFrame in jButton3ActionPerformed; calling it changes
     * nothing.
     */
    public void setPrimKeyPartner(int primkey) {}

    

	// Variables declaration - do not modify//GEN-BEGIN:variables
        private JButton jButton1;
        private JButton jButton12;
        private JButton jButton2;
        private JButton jButton3;
        private JButton jButton4;
        private JButton jButton5;
        private JButton jButton6;
        private JButton jButton7;
        private JButton jButton8;
        /**
         * The three combos hold display Strings; the matching ids live in idSubjekt,
         * idVrstaDokumenta and idPartner at the same index.
         */
        private JComboBox jComboBox1;
        private JComboBox jComboBox2;
        private JComboBox jComboBox3;
        /**
         * Date range fields with the "##.##.##" mask, read as raw text by the fills and parsed by
         * the print methods.
         */
        private JFormattedTextField jFormattedTextField1;
        private JFormattedTextField jFormattedTextField2;
        private JLabel jLabel1;
        /**
         * Elapsed-time label written by the print timers.
         */
        private JLabel jLabelVremeKonta;
        private JPanel jPanel1;
        /**
         * Six tabs at fixed positions 0 to 5, set up in jBinit.
         */
        private JTabbedPane jTabbedPane1;
        // End of variables declaration//GEN-END:variables
}
