/*
 * Builds a Swing panel for EV PDV 3a data. The user picks a subject, a document type, a partner
 * and a booking-date range, then loads the data into tabs or opens Jasper print previews. Subjects
 * load on a background thread at construction. Each subject choice cascades through
 * napuniVrstuDokumenta and napuniPartnere, which keep three id lists index-aligned with the three
 * combo boxes. Each table or print button starts a worker thread that reads the current selection,
 * queries obrazac_evpdv03a_java or fills a Jasper template, and puts the result into a fixed tab.
 * The row views read primKeyDetalj, so setPrimKey must run before them.
 */
package org.alrorex.pdv.obrasci;

import java.awt.AWTKeyStroke;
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
import javax.swing.GroupLayout.Alignment;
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
import org.alrorex.pdv.korekvijaevpdv.evpdv3a.ObrazacEvPdvPanel;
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

/** Panel za pregled i stampu obrasca EV PDV 3a
 *
 */
public class ObrazacEVPdv3a extends JPanel {
    /** Tabela za prikaz obrasca */
    IzvestajiTabela iztTabela;
    //Tabela za prikaz naloga
    IzvestajiTabela iztTabelaKartica;
    /**
     * Holds the single-row view last built by napuniTabelu2 or prikaziDetalj. Both assign it, so
     * it refers to whichever of them ran last.
     */
    IzvestajiDetalj iztDetalj;
    //Naslov izvestaja
    private String zaglavlje;
    /**
     * Gate flags for the three combo listeners: at 1 a SELECTED event is acted on, at 0 it is
     * ignored. They are lowered while a combo is cleared and refilled. removeAllItems, addItem and
     * setSelectedIndex fire item events, and at that point the combo indexes do not yet match the
     * id lists.
     */
    private int selectujSubjekt = 0;
    private int selectujVrstuDokumenta;
    private int selectujPartner;
    /**
     * These mirror the current combo selections as database ids. For the document type and the
     * partner, 0 is the id paired with the "all" entry at index 0.
     */
    private int izabranSubjekt = 0;
    private int izabranPartner = 0;
    private int izabranaVrstaDokumenta;
    /**
     * upitDetalj and upitNalog keep the SQL text last built by getUpitDetalj and getUpitNalog.
     * Each getter rebuilds its text from primKeyDetalj on every call, so the stored copy is never
     * read ahead of a rebuild.
     */
    private String upitDetalj;
    private String upitKartica;
    private String upitNalog;
    //primKey izabranog reda obrasca
    private int primKeyDetalj;
    //Subjekt
    private int subjektId;
    //Subjekt sa kojim je ucitana tabela obrasca
    private int subjektIdTabele;
    private String vrstaId;
    //Vrsta dokumenata trenutno
    private int vrstaDokumentaId;
    //Partner
    private int partnerId;
    public Rectangle bounds;
    /** Promenljiva za pocetni datum */
    private String pocetniDatum;
    /** Promenljiva za krajnji datum */
    private String krajnjiDatum;
    /**
     * Set in jButton3ActionPerformed when the partner lookup opens. odabranEnter uses it to close
     * that same lookup, which is why it is a field and not a local.
     */
    private PrikazSifarnikaDokument psd;
    private int primKeyPartner;
    /**
     * Id lists run parallel to the combo boxes: the element at index i is the id of combo item i.
     * Every clear and add here must be paired with the matching combo change. Each instance of
     * this panel has its own lists.
     */
    private ArrayList <Integer> idSubjekt = new ArrayList<Integer>();
    private static ArrayList <Integer> idVrsta = new ArrayList<Integer>();
    /**
     * After every fill these two lists start with id 0 at index 0, paired with the "Sva Dokumenta"
     * and "Svi Partneri" entries. So once filled, index 0 is valid even when the database query
     * returns nothing.
     */
    private ArrayList <Integer> idVrstaDokumenta = new ArrayList<Integer>();
    private ArrayList <Integer> idPartner = new ArrayList<Integer>();
    /**
     * The two-digit-year pattern yields exactly eight characters (day, dot, month, dot, year),
     * which fills the ##.##.## mask in both date fields.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yy");
    ProgressMonitor pbar;
    JPanel jpl = new JPanel();
    static int counter = 0;
    /**
     * Start with the ParametriNadzor defaults. Each print method overwrites both with the dates
     * parsed from the two fields.
     */
    private Date prviDatum;
    private Date drugiDatum;
    SelectujDialog seld = new SelectujDialog(null, true);
    /**
     * Used only by setPrimKeyPartneri, which disposes of the window that contains this dialog.
     */
    SifarniciJDialog sjd = new SifarniciJDialog(null, true);
    private int primKeyArtikal;
    /**
     * Placeholder texts shown in the first five tabs until a loader replaces them. They tell the
     * user which button or double-click fills each tab.
     */
    String praznostr1 = "Ovde će biti prikazan\ntabela knjige ulaznih računa\nizborom tabele 1\n- - - - - - - - -\n";
    String praznostr2 = "Ovde će biti prikazano \nrekapitulacija kjnige ulaznih računa\nizborom tabele 2\n- - - - - - - - -\n";
    String praznostr3 = "Ovde će biti prikazan\ndetalj knjige ulaznih računa\nduplim klikom na D \n- - - - - - - - -\n";
    String praznostr4 = "Ovde će biti prikazan\nnalog za knjiženje\nduplim klikom na N \n- - - - - - - - -\n";
    String praznostr5 = "Ovde će biti prikazani\npodaci za korekciju EVDPDV\nduplim klikom na K \n- - - - - - - - -\n";
    /**
     * These text areas sit in tabs 0 to 4 at start. tabela1 is also put back into tab 0 once the
     * subject load finishes or fails.
     */
    JTextArea tabela1 = new JTextArea(praznostr1);
    JTextArea tabela2 = new JTextArea(praznostr2);
    JTextArea tabela3 = new JTextArea(praznostr3);
    JTextArea tabela4 = new JTextArea(praznostr4);
    JTextArea tabela5 = new JTextArea(praznostr5);
    /**
     * Legend for the value columns Kol05 to Kol13, each split into a higher-rate and a lower-rate
     * amount. It is shown as static text in the Notes tab.
     */
    String opisKolona =
"Objašnjenje Vrednosnih kolona kod knjiženja naloga\n"
+ "- - - - - - - - - - - - - \n"
+ "Kol05 - PDV za prenos prava raspolaganja na građevinskim objektima za koje\n"
+ "        poreski dužnik obvezik PDV - primalac dobara\n"
+ "        1.pdv viša stopa, 2.pdv niža stopa\n"
+ "- - - - - - - - - - - - - \n"
+ "Kol06 - PDV za promet dobara i usluga koji u Republici vrši strano lice koje nije obveznik\n"
+ "        PDV, za koji je poreski dužnik obveznik PDV - primalac dobara i usluga\n"
+ "        1.pdv viša stopa, 2.pdv niža stopa\n"
+ "- - - - - - - - - - - - - \n"
+ "Kol07 - PDV za promet dobara i usluga za koji je poreski dužnik obveznik PDV - primalac\n"
+ "        dobara i usluga osim iz kolone 5 i 6 uključujući i PDV obračunat u skladu sa članom 10 stav 3 zakona\n"
+ "        1.pdv viša stopa, 2.pdv niža stopa\n"
+ "- - - - - - - - - - - - - \n"
+ "Kol08 - Povećanje obračunatog PDV\n"
+ "        1.pdv viša stopa, 2.pdv niža stopa\n"
+ "- - - - - - - - - - - - - \n"
+ "Kol09 - Smanjenje obračunatog PDV\n"
+ "        1.pdv viša stopa, 2.pdv niža stopa\n"
+ "- - - - - - - - - - - - - \n"
+ "Kol10 - PDV za promet dobara i usluga bez naknade\n"
+ "        1.pdv viša stopa, 2.pdv niža stopa\n"
+ "- - - - - - - - - - - - - \n"
+ "Kol11 - Ukupno obračunati Obračunati PDV za promet dobara (3a.1+3a.2+3a.3+3a.4+3a.5+3a.6)\n"
+ "        1.pdv viša stopa, 2.pdv niža stopa\n"
+ "- - - - - - - - - - - - - \n"
+ "Kol12 - PDV na osnovu naknade ili dela naknade koji je plaćen pre izvršenog prometa (avans)\n"
+ "        1.pdv viša stopa, 2.pdv niža stopa\n"
+ "- - - - - - - - - - - - - \n"
+ "Kol13 - Ukupan obračunati PDV (3a.7+3a.8)\n"
+ "        1.pdv viša stopa, 2.pdv niža stopa\n"
+ "- - - - - - - - - - - - - \n";        

    /**
     * The only tab component that no method here ever replaces.
     */
    JTextArea tabela6 = new JTextArea(opisKolona);

    /** Konstruktor klase ObrazacEVPdv3a
     */
    public ObrazacEVPdv3a() {
        // All setup runs in jBinit, including the asynchronous subject load, so the combos may
        // still be empty when the constructor returns.
        jBinit();
    }
    //Inicijalizacija komponenti i punjenje subjekata
    private void jBinit() {
      //Podesavanje da enter premesta jedno polje naprijed
      Set <AWTKeyStroke> forwardKeys = getFocusTraversalKeys(
                          KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
      // getFocusTraversalKeys returns an unmodifiable set, so it is copied before Enter is added.
      // The existing forward keys keep working beside Enter.
      Set <AWTKeyStroke> newForwardKeys = new HashSet<AWTKeyStroke>(forwardKeys);
      newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
      setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                             newForwardKeys);
      // Must run first: every later step here uses the components it creates, and the tabs below
      // are added to the pane it builds.
      initComponents();
      // The default period comes from ParametriNadzor and is formatted with SDF, so it matches the
      // mask installed next.
      prviDatum = ParametriNadzor.uzmiPocetniDatum();
      drugiDatum = ParametriNadzor.uzmiKrajnjiDatum();
      String datePoc = SDF.format(prviDatum);
      String dateKra = SDF.format(drugiDatum);
      //Kreiranje formi za inicijalizaciju datuma
      MaskFormatter mf1 =  null;
      MaskFormatter mf2 =  null;
      MaskFormatter mf3 =  null;
      MaskFormatter mf4 =  null;
      // Each mask takes exactly eight characters: two digits each for day, month and year,
      // separated by fixed dots. Unfilled digits show as '_', and typing overwrites instead of
      // inserting. A ParseException here is only logged, and setup continues.
      try {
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
          Logger.getLogger(ObrazacEVPdv3a.class.getName()).log(Level.SEVERE, null, ex);
      }
      DefaultFormatterFactory dfcp1 = new DefaultFormatterFactory(mf1);
      jFormattedTextField1.setFormatterFactory(dfcp1);
      jFormattedTextField1.setText(datePoc);
      jFormattedTextField1.selectAll();
      // KontrolaDatuma becomes the input verifier. Swing consults it before focus may leave the
      // field.
      jFormattedTextField1.setInputVerifier(new KontrolaDatuma());
      
      DefaultFormatterFactory dfcp2 = new DefaultFormatterFactory(mf2);
      jFormattedTextField2.setFormatterFactory(dfcp2);
      jFormattedTextField2.setText(dateKra);
      jFormattedTextField2.selectAll();
      jFormattedTextField2.setInputVerifier(new KontrolaDatuma());

      // The loaders address tabs by position, so this order is fixed: 0 form rows, 1
      // recapitulation, 2 detail, 3 ledger entry, 4 correction, 5 notes. Reordering these calls
      // would make later methods overwrite the wrong tab.
      jTabbedPane1.addTab("1.Obrayac EV PDV 3a",tabela1);
      jTabbedPane1.addTab("2.Rekapitulacija",tabela2);
      jTabbedPane1.addTab("D-Detalj",tabela3);
      jTabbedPane1.addTab("N-Nalog",tabela4);
      jTabbedPane1.addTab("K-Korekcija",tabela5);
      jTabbedPane1.addTab("Notes",tabela6);
      // Subjects are handed from a new thread to the event thread, so construction does not wait
      // on the database. A NetBeans progress handle shows in the status area until napuniSubjekte
      // returns.
      Runnable run = new Runnable() {

        @Override
        public void run() {
            Cancellable clb = new Cancellable() {

                @Override
                public boolean cancel() {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle(
                    "\u041e\u010ditavam podatke", clb);
            p.start();

            StatusDisplayer.getDefault().setStatusText("Subjekti...");
            try {
                // invokeAndWait blocks this worker until napuniSubjekte has finished on the event
                // thread. An exception thrown inside napuniSubjekte arrives here wrapped in
                // InvocationTargetException and is only logged; p.finish still runs afterwards.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        napuniSubjekte();
                    }
                });
            } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                Logger.getLogger(ObrazacEVPdv3a.class.getName()).log(Level.SEVERE, null, ex);
            }
            p.finish();
        }
      };
      // A plain, unnamed thread. Nothing joins it, so jBinit returns while the subject load is
      // still pending.
      Thread t = new Thread(run);
      t.start();
    }

    /**
     * Creates the controls and wires each listener to one handler: combos to the cascade handlers,
     * buttons to a loader or print method, and the first date field to KontrolaDatuma. Only the
     * first date field gets action and focus listeners; the second relies on its mask and verifier
     * alone.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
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
        jButton5 = new JButton();
        jButton6 = new JButton();
        jButton8 = new JButton();

        // The panel holds only jPanel1, laid out along a single axis, so jPanel1 takes the whole
        // area.
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        jComboBox1.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });

        jFormattedTextField1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jFormattedTextField1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jFormatedTextField1actionPerformed(evt);
            }
        });
        jFormattedTextField1.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jFormattedTextField1LostFocus(evt);
            }
        });

        jFormattedTextField2.setHorizontalAlignment(javax.swing.JTextField.CENTER);

        // Buttons are paired by their label. Labels 1 to 4 each have a table-icon button that
        // loads a view and a print-icon button that opens a Jasper preview. Label 1 pairs
        // napuniTabelu with stampa, 2 pairs napuniTabelu2 with stampaKnjizenje, 3 pairs
        // napuniTabeluSumaVd with stampa1, and 4 pairs napuniTabeluSve with stampas.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton1.setText("1");
        jButton1.setToolTipText("<html>Pregled Obrasca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton1.setMargin(new Insets(0, 0, 0, 0));
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton2.setText("1");
        jButton2.setToolTipText("<html>Štampa Obrsca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton2.setMargin(new Insets(0, 0, 0, 0));
        jButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                stampaLista(evt);
            }
        });

        jButton3.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/trazi.gif"))); // NOI18N
        jButton3.setToolTipText("Traži Artikal");
        jButton3.setMargin(new Insets(0, 0, 0, 0));
        // Opens the partner lookup described in jButton3ActionPerformed.
        jButton3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        // The cascade runs downwards only. A subject change refills document types and partners, a
        // document-type change refills partners, and a partner change only records the new id.
        jComboBox2.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jComboBox2StateChanged(evt);
            }
        });

        jComboBox3.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jComboBox3stateChanges(evt);
            }
        });

        jLabel1.setFont(new Font("Tahoma", 1, 11));
        jLabel1.setText("DatKnjizenja");

        jButton4.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton4.setText("2");
        jButton4.setToolTipText("<html>Rekapitulacija obrasca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton4.setMargin(new Insets(0, 0, 0, 0));
        jButton4.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        // Serves as the stopwatch display. Each print method colours it red and updates it once a
        // second while its report is being prepared.
        jLabelVremeKonta.setText("Vreme");

        jButton7.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton7.setText("2");
        jButton7.setToolTipText("<html>Štampa priloga<br>\nPOPDV3a<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton7.setMargin(new Insets(0, 0, 0, 0));
        jButton7.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton7stampaLista(evt);
            }
        });

        jButton12.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton12.setText("3");
        jButton12.setToolTipText("<html>Rekapitulacija kolona<br>\nknjige za interval datuma knjiženja<br>\npo vrstama dokumenta</html>");
        jButton12.setMargin(new Insets(0, 0, 0, 0));
        jButton12.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });

        jButton5.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton5.setText("3");
        jButton5.setToolTipText("<html>Štampa Obrsca<br>\nEV PDV 3a Strana 2<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton5.setMargin(new Insets(0, 0, 0, 0));
        jButton5.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton5stampaLista(evt);
            }
        });

        jButton6.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton6.setText("4");
        jButton6.setToolTipText("<html>Štampa Obrsca<br>\nEV PDV 3a Skraćena verzija<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton6.setMargin(new Insets(0, 0, 0, 0));
        jButton6.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton6stampaLista(evt);
            }
        });

        jButton8.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton8.setText("4");
        jButton8.setToolTipText("<html>Pregled Obrasca - sve kolone<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton8.setMargin(new Insets(0, 0, 0, 0));
        jButton8.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });

        // Two rows of controls sit above the tab pane. The first row has the three combos and the
        // lookup button. The second has the label, two date fields, eight buttons and the
        // stopwatch label. Only the tab pane is given Short.MAX_VALUE, so it takes all extra width
        // and height.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 949, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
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
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jFormattedTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButton1)
                    .addComponent(jButton4)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jButton2)
                        .addComponent(jButton7)
                        .addComponent(jButton12)
                        .addComponent(jLabelVremeKonta)
                        .addComponent(jButton5)
                        .addComponent(jButton6)
                        .addComponent(jButton8)))
                .addGap(0, 0, 0)
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        add(jPanel1);
    }//GEN-END:initComponents

    /**
     * The load runs on a new thread, so the click returns at once. The progress handle is finished
     * in finally, so the status indicator ends even if napuniTabelu throws. Every other table and
     * print button below follows the same pattern with a different method.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
      Runnable run = new Runnable() {

        @Override
        public void run() {
            Cancellable clb = new Cancellable() {

                @Override
                public boolean cancel() {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle(
                    "EVPDV, \u041e\u010ditavam podatke iz baze", clb);
            p.start();

            StatusDisplayer.getDefault().setStatusText("EVPDV...");
            try {
                napuniTabelu();
            } finally {
                p.finish();
            }
        }
      };
      Thread t = new Thread(run);
      t.start();
    }//GEN-LAST:event_jButton1ActionPerformed
    //Akcija na datum iz JFormattedTextField
    private void jFormatedTextField1actionPerformed(ActionEvent evt) {//GEN-FIRST:event_jFormatedTextField1actionPerformed
       // On Enter, the field's value is replaced with the date currently held by KontrolaDatuma.
       jFormattedTextField1.setValue(KontrolaDatuma.getDatum());
    }//GEN-LAST:event_jFormatedTextField1actionPerformed
    //Slika datuma u formatu dd.mm.yy prilikom izlaska iz contola
    private void jFormattedTextField1LostFocus(FocusEvent evt) {//GEN-FIRST:event_jFormattedTextField1LostFocus
        // When focus leaves, the text is rewritten through SDF. This keeps the eight-character
        // dd.MM.yy form that the queries and the print parsers read from the field.
        String novidat = SDF.format(KontrolaDatuma.getDatum());
        jFormattedTextField1.setText(novidat);
    }//GEN-LAST:event_jFormattedTextField1LostFocus

    /**
     * Runs stampa on a worker thread under a progress handle, like the table buttons.
     */
    private void stampaLista(ActionEvent evt) {//GEN-FIRST:event_stampaListaActionPerformed
      Runnable run = new Runnable() {

        @Override
        public void run() {
            Cancellable clb = new Cancellable() {

                @Override
                public boolean cancel() {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle(
                    "EVPDV, \u041e\u010ditavam podatke iz baze", clb);
            p.start();

            StatusDisplayer.getDefault().setStatusText("EVPDV...");
            try {
                stampa();
            } finally {
                p.finish();
            }
        }
      };
      Thread t = new Thread(run);
      t.start();
    }//GEN-LAST:event_stampaListaActionPerformed

    /**
     * Acts only when the subject gate is open and only on SELECTED. A JComboBox fires DESELECTED
     * for the old item and SELECTED for the new one, so each change is handled once.
     */
    private void jComboBox1ItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jComboBox1ItemStateChanged
        if (selectujSubjekt == 1) {
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                // The combo index is used directly as the idSubjekt index. This holds only because
                // both are filled together, which is why selectujSubjekt stays 0 while
                // napuniSubjekte refills them.
                izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
                //Ponisti partner i vrstu dokumenta
                selectujVrstuDokumenta =  0;
                selectujPartner =  0;
                napuniVrstuDokumenta(izabranSubjekt);
                // Index 0 is always "Sva Dokumenta" with id 0. The partner list built next
                // therefore covers every document type of the new subject.
                jComboBox2.setSelectedIndex(0);
                izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
                napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
                // Index 0 is "Svi Partneri" with id 0, so a new subject starts unfiltered by
                // partner.
                jComboBox3.setSelectedIndex(0);
                izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
                selectujVrstuDokumenta =  1;
                selectujPartner =  1;
            }
        }
    }//GEN-LAST:event_jComboBox1ItemStateChanged
    //Poziv partnera
    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
       //Nacini partnera
       String sifra = "";
       // The lookup receives the partneri table, its kratak_naziv field and an empty search code.
       // It also receives this panel and the method names "setPrimKeyPartner" and "odabranEnter"
       // as strings.
       String tabela ="partneri";
       String polje = "kratak_naziv";
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(
           ObrazacEVPdv3a.class,
           null,this,
           "setPrimKeyPartner",
           "odabranEnter",sifra,tabela,polje);
        psd = new  PrikazSifarnikaDokument();
        // psd is replaced on every click, so odabranEnter closes the most recently opened lookup.
        psd.prikaziSifarnik(this,prf,"Ažuriranje partnera");

    }//GEN-LAST:event_jButton3ActionPerformed

    private void jComboBox2StateChanged(ItemEvent evt) {//GEN-FIRST:event_jComboBox2StateChanged
      // Ignored while napuniSubjekte or the subject handler is refilling this combo, because
      // selectujVrstuDokumenta is 0 then.
      if (selectujVrstuDokumenta == 1) {
          if (evt.getStateChange() == ItemEvent.SELECTED) {
            //Iscitavati promenu vrednosti iz combo boxa
            selectujPartner = 0;
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            // The subject stays izabranSubjekt. Only the partner list is narrowed to the newly
            // chosen document type, or widened again when id 0 is chosen.
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            selectujPartner = 1;
          }
      }
    }//GEN-LAST:event_jComboBox2StateChanged

    private void jComboBox3stateChanges(ItemEvent evt) {//GEN-FIRST:event_jComboBox3stateChanges
      if (selectujPartner == 1) {
          if (evt.getStateChange() == ItemEvent.SELECTED) {
            // Only records the partner id. Nothing reloads until a table or print button is
            // pressed.
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
          }
      }
    }//GEN-LAST:event_jComboBox3stateChanges

    /**
     * Runs napuniTabelu2 on a worker thread with the same progress-handle pattern.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
      Runnable run = new Runnable() {

        @Override
        public void run() {
            Cancellable clb = new Cancellable() {

                @Override
                public boolean cancel() {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle(
                    "EVPDV, \u041e\u010ditavam podatke iz baze", clb);
            p.start();

            StatusDisplayer.getDefault().setStatusText("EVPDV...");
            try {
                napuniTabelu2();
            } finally {
                p.finish();
            }
        }
      };
      Thread t = new Thread(run);
      t.start();
    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * Runs stampaKnjizenje, the print with only subject and date filters, on a worker thread.
     */
    private void jButton7stampaLista(ActionEvent evt) {//GEN-FIRST:event_jButton7stampaLista
      Runnable run = new Runnable() {

        @Override
        public void run() {
            Cancellable clb = new Cancellable() {

                @Override
                public boolean cancel() {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle(
                    "EVPDV, \u041e\u010ditavam podatke iz baze", clb);
            p.start();

            StatusDisplayer.getDefault().setStatusText("EVPDV...");
            try {
                stampaKnjizenje();
            } finally {
                p.finish();
            }
        }
      };
      Thread t = new Thread(run);
      t.start();
    }//GEN-LAST:event_jButton7stampaLista

    /**
     * Runs napuniTabeluSumaVd, the per-document-type recapitulation, on a worker thread.
     */
    private void jButton12ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton12ActionPerformed
      Runnable run = new Runnable() {

        @Override
        public void run() {
            Cancellable clb = new Cancellable() {

                @Override
                public boolean cancel() {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle(
                    "EVPDV, \u041e\u010ditavam podatke iz baze", clb);
            p.start();

            StatusDisplayer.getDefault().setStatusText("EVPDV...");
            try {
                napuniTabeluSumaVd();
            } finally {
                p.finish();
            }
        }
      };
      Thread t = new Thread(run);
      t.start();
    }//GEN-LAST:event_jButton12ActionPerformed

    /**
     * Runs stampa1 on a worker thread.
     */
    private void jButton5stampaLista(ActionEvent evt) {//GEN-FIRST:event_jButton5stampaLista
      Runnable run = new Runnable() {

        @Override
        public void run() {
            Cancellable clb = new Cancellable() {

                @Override
                public boolean cancel() {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle(
                    "EVPDV, \u041e\u010ditavam podatke iz baze", clb);
            p.start();

            StatusDisplayer.getDefault().setStatusText("EVPDV...");
            try {
                stampa1();
            } finally {
                p.finish();
            }
        }
      };
      Thread t = new Thread(run);
      t.start();
    }//GEN-LAST:event_jButton5stampaLista

    /**
     * Runs stampas on a worker thread.
     */
    private void jButton6stampaLista(ActionEvent evt) {//GEN-FIRST:event_jButton6stampaLista
      Runnable run = new Runnable() {

        @Override
        public void run() {
            Cancellable clb = new Cancellable() {

                @Override
                public boolean cancel() {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle(
                    "EVPDV, \u041e\u010ditavam podatke iz baze", clb);
            p.start();

            StatusDisplayer.getDefault().setStatusText("EVPDV...");
            try {
                stampas();
            } finally {
                p.finish();
            }
        }
      };
      Thread t = new Thread(run);
      t.start();
    }//GEN-LAST:event_jButton6stampaLista

    /**
     * Runs napuniTabeluSve, the all-columns row table, on a worker thread.
     */
    private void jButton8ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton8ActionPerformed
      Runnable run = new Runnable() {

        @Override
        public void run() {
            Cancellable clb = new Cancellable() {

                @Override
                public boolean cancel() {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle(
                    "EVPDV, \u041e\u010ditavam podatke iz baze", clb);
            p.start();

            StatusDisplayer.getDefault().setStatusText("EVPDV...");
            try {
                napuniTabeluSve();
            } finally {
                p.finish();
            }
        }
      };
      Thread t = new Thread(run);
      t.start();
    }//GEN-LAST:event_jButton8ActionPerformed

    /**
     * Synchronized on the panel, like napuniTabelu2, napuniTabeluSumaVd and napuniTabeluSve.
     * Repeated clicks on any of these four table buttons therefore run one after another and do
     * not interleave their writes to subjektId, zaglavlje and iztTabela.
     */
    public synchronized void napuniTabelu() {
        // An index of -1 means the subject combo is empty, as after napuniSubjekte found no
        // subjects or failed. Without this return, the idSubjekt lookup below would throw.
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
        // PostaviTimer supplies a waiting component that fills tab 0 while the query runs. It is
        // stopped once the finished table takes its place.
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(0, "1.EVPDV 3a[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);
        //Id-evi izabranih stavki iz combo boxova
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        // The dates are read as raw mask text and placed in quotes in the SQL, so the database
        // parses them in dd.MM.yy form.
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        // Recorded only by the two row-table loaders. prikaziKartica later uses it so the
        // correction view matches the rows on screen, even if the combo has changed since.
        subjektIdTabele = subjektId;
        // One result row per form row, ordered by booking date and then by row id. The call reads
        // like obrazac_evpdv03a_java(5,0,0,'<from>','<to>'), where 0 for document type and partner
        // comes from the "all" entries. The 22 aliases fix the column positions that zbir and
        // razlika below refer to.
        String query = "SELECT o_obrazac_evpdv_id     as \"Id\", " +
                         "o_dokumenta_id      as \"iDD\", " +
                         "o_vrstadokumenta_id as \"VP\", " +
                         "o_datumknjizenja    as \"DatKni\", " +
                         "o_broj              as \"Broj\", " +
                         "o_brojracuna        as \"BrojRac\", " +
                         "o_datumracuna       as \"DatRac\", " +
                         "o_part_kratak_naziv as \"Naziv Partnera\", " +
                         "o_kol_06_pdv_visa   as \"Kol06pv\", " +
                         "o_kol_06_pdv_niza   as \"Kol06pn\", " +
                         "o_kol_07_pdv_visa   as \"Kol07pv\", " +
                         "o_kol_07_pdv_niza   as \"Kol07pn\", " +
                         "o_kol_08_pdv_visa   as \"Kol08pv\", " +
                         "o_kol_08_pdv_niza   as \"Kol08pn\", " +
                         "o_kol_11_pdv_visa   as \"Kol11pv\", " +
                         "o_kol_11_pdv_niza   as \"Kol11pn\", " +
                         "o_kol_13_pdv_visa   as \"Kol13pv\", " +
                         "o_kol_13_pdv_niza   as \"Kol13pn\", " +
                         "o_objekti_sifra     as \"Obj\", " +
                         "o_detalj            as \"D\", " +
                         "o_nalog             as \"N\", " +
                         "o_kartica           as \"K\" " +
                         "FROM obrazac_evpdv03a_java(" +
                         subjektId + "," +
                         vrstaDokumentaId + "," +
                         partnerId + ",'" +
                         pocetniDatum + "','" +
                         krajnjiDatum + "') " +
                         "ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";
        //Stubcasta za zbir
        Boolean[] zbir = new Boolean[22];
        // One flag per selected column, so the length must stay equal to the 22 columns in the
        // query. Indexes 7 to 17 are set to true.
        for (int i = 0; i < zbir.length; i++) {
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
        //Kolona za razlike u tabeli
        String[] razlika = new String[22];     
        // Every entry stays empty, so no column here carries the difference setting that
        // prikaziNalog gives its last column.
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        //Naslov izvestaja
        zaglavlje = "Obrazac EV PDV 3a " + jComboBox1.getSelectedItem() +
                    "\nDokument: " + jComboBox2.getSelectedItem() +
                    " -  Partner: " + jComboBox3.getSelectedItem()+
                    "\nPeriod knjiženja: " + 
                      pocetniDatum + "-" + krajnjiDatum;
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile = "report/templates/pdv/ObrazacEvPdv3aJTable.jrxml";
        String xslFile = "xsl/ObrazacEvPdv3a.xls";
        // IzvestajiTabela receives the SQL text, not a result set, together with the header, the
        // column flags, the Jasper template and the xls path. Assigning the new table to iztTabela
        // replaces any table built by a previous load.
        iztTabela = new IzvestajiTabela(query,zaglavlje,ObrazacEVPdv3a.class,
                this,zbir,razlika,pozicijaPkey, klasaDetalj,jasperFile,xslFile);
        // The table replaces the waiting component in tab 0. The header built above stays in
        // zaglavlje, and prikaziDetalj and prikaziNalog reuse it later.
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }
    /**
     * Uses the same filters and database function as napuniTabelu but collapses every matching row
     * into one row of sums, shown by IzvestajiDetalj in tab 1. It does not touch subjektIdTabele,
     * so the correction view keeps the subject of the last row table.
     */
    public synchronized void napuniTabelu2() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("Rekapitulacija - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(1, "2.Rekapitulacija [" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);
        //Id-evi izabranih stavki iz combo boxova
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        // Eighteen sums, Kol05 to Kol13 each at the higher and lower rate, with no GROUP BY. This
        // always gives exactly one row; when no rows match the filters, SQL sum returns null in
        // every column.
        String query = "SELECT "
                + " sum(o_kol_05_pdv_visa) as \"Kol.5 Pdv visa\", "
                + "sum(o_kol_05_pdv_niza) as \"Kol.5 Pdv niza\", "
                + "sum(o_kol_06_pdv_visa) as \"Kol.6 Pdv visa\", "
                + "sum(o_kol_06_pdv_niza) as \"Kol.6 Pdv niza\", "
                + "sum(o_kol_07_pdv_visa) as \"Kol.7 Pdv visa\", "
                + "sum(o_kol_07_pdv_niza) as \"Kol.7 Pdv niza\", "
                + "sum(o_kol_08_pdv_visa) as \"Kol.8 Pdv visa\", "
                + "sum(o_kol_08_pdv_niza) as \"Kol.8 Pdv niza\", "
                + "sum(o_kol_09_pdv_visa) as \"Kol.9 Pdv visa\", "
                + "sum(o_kol_09_pdv_niza) as \"Kol.9 Pdv niza\", "
                + "sum(o_kol_10_pdv_visa) as \"Kol.10 Pdv visa\", "
                + "sum(o_kol_10_pdv_niza) as \"Kol.10 Pdv niza\", "
                + "sum(o_kol_11_pdv_visa) as \"Kol.11 Pdv visa\", "
                + "sum(o_kol_11_pdv_niza) as \"Kol.11 Pdv niza\", "
                + "sum(o_kol_12_pdv_visa) as \"Kol.12 Pdv visa\", "
                + "sum(o_kol_12_pdv_niza) as \"Kol.12 Pdv niza\", "
                + "sum(o_kol_13_pdv_visa) as \"Kol.13 Pdv visa\", "
                + "sum(o_kol_13_pdv_niza) as \"Kol.13 Pdv niza\" "
                + "FROM obrazac_evpdv03a_java("
                + subjektId + "," 
                + vrstaDokumentaId + "," 
                + partnerId + ",'" 
                + pocetniDatum + "','" 
                + krajnjiDatum + "')";
        //Naslov izvestaja
        zaglavlje = "Obrazac EV PDV 3a:" + jComboBox1.getSelectedItem().toString() +
                     "\nPeriod knjiženja: " +
                      pocetniDatum + "-" + krajnjiDatum;
        // The header names only the subject and the period, unlike the row tables, which also name
        // the document type and partner. Building it also replaces iztDetalj.
        iztDetalj = new IzvestajiDetalj(query,zaglavlje,ObrazacEVPdv3a.class,this);
        jTabbedPane1.setComponentAt(1, iztDetalj);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }
    
    /**
     * Also writes into tab 1, so it and napuniTabelu2 replace each other's output. It shows one
     * summed row per document type instead of one overall row.
     */
    public synchronized void napuniTabeluSumaVd() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("Knjiga pdvu - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(1, "2.Rekapitulacija [" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);
        //Id-evi izabranih stavki iz combo boxova
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        // The inner query groups the function rows by document type and sums ten value columns.
        // The outer join to vrstadokumenta adds the type name, so a type id with no vrstadokumenta
        // row is dropped. For example, rows of types 10, 10 and 20 give two result rows: type 10
        // with the two rows summed, and type 20.
        String query = "SELECT a.o_vrstadokumenta_id as \"VD\", " +
                            "vrstadokumenta.naziv as \"Naziv\", " +
                            "a.kol05pv       as \"KOL05pv\", " +
                            "a.kol05pn       as \"KOL05pn\", " +
                            "a.kol06pv       as \"KOL06pv\", " +
                            "a.kol06pn       as \"KOL06pn\", " +
                            "a.kol07pv       as \"KOL07pv\", " +
                            "a.kol07pn       as \"KOL07pn\", " +
                            "a.kol11pv       as \"KOL11pv\", " +
                            "a.kol11pn       as \"KOL11pn\", " +
                            "a.kol13pv       as \"KOL13pv\", " +
                            "a.kol13pn       as \"KOL13pn\" " +
                         "FROM ( " +
                      "SELECT o_vrstadokumenta_id, " +
                      "sum(o_kol_05_pdv_visa) as kol05pv, " +
                      "sum(o_kol_05_pdv_niza) as kol05pn, " +
                      "sum(o_kol_06_pdv_visa) as kol06pv, " +
                      "sum(o_kol_06_pdv_niza) as kol06pn, " 
                      + "sum(o_kol_07_pdv_visa) as kol07pv, " 
                      + "sum(o_kol_07_pdv_niza) as kol07pn, " 
                      + "sum(o_kol_11_pdv_visa) as kol11pv, " 
                      + "sum(o_kol_11_pdv_niza) as kol11pn, " 
                      + "sum(o_kol_13_pdv_visa) as kol13pv, " 
                      + "sum(o_kol_13_pdv_niza) as kol13pn " 
                        + "FROM obrazac_evpdv03a_java(" 
                        + subjektId + "," 
                        + vrstaDokumentaId + "," 
                        + partnerId + ",'" 
                        + pocetniDatum + "','" 
                        + krajnjiDatum + "') GROUP BY o_vrstadokumenta_id " +
                         "ORDER BY o_vrstadokumenta_id " +
                         ")a, vrstadokumenta " +
                         "WHERE a.o_vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id ORDER BY a.o_vrstadokumenta_id";
        //Stubcasta za zbir
        Boolean[] zbir = new Boolean[12];
        // Twelve flags for the twelve output columns. Every index from 1 to 11 is set, leaving
        // only index 0 (the document-type id) unflagged.
        for (int i = 0; i < zbir.length; i++) {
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
            zbir[10] = true;
            zbir[11] = true;
        //Kolona za razlike u tabeli
        String[] razlika = new String[12];     
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        //Naslov izvestaja
        zaglavlje = "Obrazac EV PDV 3a dokumenta" + jComboBox1.getSelectedItem()
                +  "\nPeriod knjiženja: " 
                + pocetniDatum + "-" + krajnjiDatum;
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile = "report/templates/pdv/RekapitulacijaObrazacEvPdv3aJTable.jrxml";
        String xslFile = "xsl/RekapitulacijaEvPdv3aDokumenta.xls";
        // Assigns iztTabela as napuniTabelu does, so after this runs the field refers to the
        // recapitulation and no longer to the row table in tab 0.
        iztTabela = new IzvestajiTabela(query,zaglavlje,ObrazacEVPdv3a.class,
                this,zbir,razlika,pozicijaPkey, klasaDetalj,jasperFile,xslFile);
        jTabbedPane1.setComponentAt(1, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }
    
    /**
     * Same filters, ordering, template and xls file as napuniTabelu. It differs only in the
     * columns: all nine value columns Kol05 to Kol13 at both rates (18), plus the same 8 leading
     * and 4 trailing columns, for 30 in all.
     */
    public synchronized void napuniTabeluSve() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(0, "1.EVPDV 3a[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);
        //Id-evi izabranih stavki iz combo boxova
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        subjektIdTabele = subjektId;
        String query = "SELECT o_obrazac_evpdv_id     as \"Id\", " +
                         "o_dokumenta_id      as \"iDD\", " +
                         "o_vrstadokumenta_id as \"VP\", " +
                         "o_datumknjizenja    as \"DatKni\", " +
                         "o_broj              as \"Broj\", " +
                         "o_brojracuna        as \"BrojRac\", " +
                         "o_datumracuna       as \"DatRac\", " +
                         "o_part_kratak_naziv as \"Naziv Partnera\", " +
                         "o_kol_05_pdv_visa   as \"Kol05Pv\", " +
                         "o_kol_05_pdv_niza   as \"Kol05Pn\", " +
                         "o_kol_06_pdv_visa   as \"Kol06Pv\", " +
                         "o_kol_06_pdv_niza   as \"Kol06Pn\", " +
                         "o_kol_07_pdv_visa   as \"Kol07Pv\", " +
                         "o_kol_07_pdv_niza   as \"Kol07Pn\", " +
                         "o_kol_08_pdv_visa   as \"Kol08Pv\", " +
                         "o_kol_08_pdv_niza   as \"Kol08Pn\", " +
                         "o_kol_09_pdv_visa   as \"Kol09Pv\", " +
                         "o_kol_09_pdv_niza   as \"Kol09Pn\", " +
                         "o_kol_10_pdv_visa   as \"Kol10Pv\", " +
                         "o_kol_10_pdv_niza   as \"Kol10Pn\", " +
                         "o_kol_11_pdv_visa   as \"Kol11Pv\", " +
                         "o_kol_11_pdv_niza   as \"Kol11Pn\", " +
                         "o_kol_12_pdv_visa   as \"Kol12Pv\", " +
                         "o_kol_12_pdv_niza   as \"Kol12Pn\", " +
                         "o_kol_13_pdv_visa   as \"Kol13Pv\", " +
                         "o_kol_13_pdv_niza   as \"Kol13Pn\", " +
                         "o_objekti_sifra     as \"Obj\", " +
                         "o_detalj            as \"D\", " +
                         "o_nalog             as \"N\", " +
                         "o_kartica           as \"K\" " +
                         "FROM obrazac_evpdv03a_java(" +
                         subjektId + "," +
                         vrstaDokumentaId + "," +
                         partnerId + ",'" +
                         pocetniDatum + "','" +
                         krajnjiDatum + "') " +
                         "ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";
        //Stubcasta za zbir
        Boolean[] zbir = new Boolean[30];
        // Sized to the 30 query columns. Indexes 7 to 25 are set to true.
        for (int i = 0; i < zbir.length; i++) {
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
        //Kolona za razlike u tabeli
        String[] razlika = new String[30];     
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        //Naslov izvestaja
        zaglavlje = "Obrazac EV PDV 3a " + jComboBox1.getSelectedItem() +
                    "\nDokument: " + jComboBox2.getSelectedItem() +
                    " -  Partner: " + jComboBox3.getSelectedItem()+
                    "\nPeriod knjiženja: " + 
                      pocetniDatum + "-" + krajnjiDatum;
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile = "report/templates/pdv/ObrazacEvPdv3aJTable.jrxml";
        String xslFile = "xsl/ObrazacEvPdv3a.xls";
        iztTabela = new IzvestajiTabela(query,zaglavlje,ObrazacEVPdv3a.class,
                this,zbir,razlika,pozicijaPkey, klasaDetalj,jasperFile,xslFile);
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }
    
    /** Puni jComboBox1 subjektima koji imaju obrazac EV PDV 3a
     *
     */
    public void napuniSubjekte() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        // Lowered before removeAllItems, because removing and adding items fires selection events
        // that the subject handler must not act on.
        selectujSubjekt = 0;
        jComboBox1.removeAllItems();
        //Ciscenje ArrayListe
        idSubjekt.clear();
        String upit;
        boolean poReferentu = false;
        // With a count of 0 for the current user, every subject that has rows in obrazac_evpdv03a
        // is listed. Otherwise, only subjects linked through referenti_subjekti to a referent
        // whose naziv equals the user are listed.
        if (OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika()) == 0){
            upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv " +
            "FROM subjekti " +
            " WHERE subjekti.subjekti_id IN " +
            " (SELECT DISTINCT subjekti_id FROM  obrazac_evpdv03a" +
            ") ORDER BY subjekti.subjekti_sifra";        
        } else {
            //Naziv referenta se prosledjuje kao parametar upita
            upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv " +
            "FROM subjekti, referenti_subjekti, referenti " +
            " WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id " +
            "AND referenti.referenti_id = referenti_subjekti.referenti_id " +
            "AND referenti.naziv = ? " +
            "AND subjekti.subjekti_id IN " +
            " (SELECT DISTINCT subjekti_id FROM  obrazac_evpdv03a" +
            ") ORDER BY subjekti.subjekti_sifra";
            poReferentu = true;
        }
        // Try-with-resources closes the statement on every path, including the early return below.
        // Under JDBC, closing a statement also closes its result set.
        try (PreparedStatement pstmt = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
            if (poReferentu) {
                // Only the referent query has a ? placeholder, so the parameter is bound only in
                // that branch.
                pstmt.setString(1, String.valueOf(Konekcija.uzmiKorisnika()));
            }
            ResultSet rest = pstmt.executeQuery();
            int imaSubjekt = 0;
            while (rest.next()) {
                // The id is added before the combo item, so both grow by one per row and stay
                // index-aligned even if a later row fails.
                idSubjekt.add(rest.getInt("subjekti_id"));
                // The label joins the code and the name, for example code 12 and name ABC give "12
                // [ABC]". The id is kept separately in idSubjekt.
                String strSubjekt = rest.getInt("sifra_subjekta") + " [".concat(rest.getString("naziv").concat("]"));
                jComboBox1.addItem(strSubjekt);
                imaSubjekt = 1;
            }
            //Ako nema nista zavrsi unos
            if (imaSubjekt == 0) {
                // With no subjects, the method leaves the gates at 0 and all three combos empty.
                // Every table loader then returns at its index check.
                JOptionPane.showMessageDialog(null, "Nemate Obrasca EVPDV3a");
                pst.zaustaviTimer();
                jTabbedPane1.setComponentAt(0, tabela1);
                return;
            }
            
            // The gate is still 0 here, so this selection does not start the listener cascade; the
            // lines below perform it directly.
            jComboBox1.setSelectedIndex(0);
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
            // The subject gate opens before the children are filled. The child gates stay closed
            // until the partner id has been read, the same sequence the subject handler uses.
            selectujSubjekt =  1;
            //Ponisti partner i vrstu dokumenta
            selectujVrstuDokumenta =  0;
            selectujPartner =  0;
            napuniVrstuDokumenta(izabranSubjekt);
            jComboBox2.setSelectedIndex(0);
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            selectujVrstuDokumenta =  1;
            selectujPartner =  1;
        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv3a.class.getName()).log(Level.SEVERE, null, ex);
            // The failure is logged and also shown. Execution falls through to stop the timer and
            // restore the tab 0 placeholder.
            JOptionPane.showMessageDialog(null, "Greška pri učitavanju subjekata:\n" + ex.getMessage());
        }
        pst.zaustaviTimer();
        // Tab 0 shows tabela1 again after the load, ready for the first table load.
        jTabbedPane1.setComponentAt(0, tabela1);
    }
    //Prikazuje vrstu dokumenta za izabrani subjekt
    public void napuniVrstuDokumenta(int subjektId) {
        //Ciscenje ArrayListe
        idVrstaDokumenta.clear();
        jComboBox2.removeAllItems();
        // Id 0 goes in first, matched by the "Sva Dokumenta" item added next, so index 0 means all
        // document types.
        idVrstaDokumenta.add(0);
        jComboBox2.addItem("Sva Dokumenta");
        // Lists only document types that actually occur in obrazac_evpdv03a for this subject, in
        // id order.
        String upit = "SELECT vrstadokumenta.vrstadokumenta_id, vrstadokumenta.naziv " +
            "FROM vrstadokumenta " +
            "WHERE vrstadokumenta.vrstadokumenta_id " +
            "IN " +
            " (SELECT DISTINCT obrazac_evpdv03a.vrstadokumenta_id " +
            "FROM " +
            "obrazac_evpdv03a " +
            "WHERE obrazac_evpdv03a.subjekti_id = " + subjektId +
            " ) " +
            "ORDER BY vrstadokumenta.vrstadokumenta_id";

         try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
             ResultSet rest = stmt.executeQuery(upit);
             while (rest.next()) {
                 idVrstaDokumenta.add(rest.getInt("vrstadokumenta_id"));
                 // Items read "id [naziv]", for example "10 [Ulazni racun]" for id 10, while the
                 // bare id goes to idVrstaDokumenta at the same index.
                 jComboBox2.addItem(rest.getInt("vrstadokumenta_id")
                         + " [".concat(rest.getString("naziv").concat("]")));
             }
         } catch (SQLException ex) {
             // On failure only the "Sva Dokumenta" entry remains. The list and combo still have
             // one element each, so the index 0 lookups in the callers succeed.
             Logger.getLogger(ObrazacEVPdv3a.class.getName()).log(Level.SEVERE, null, ex);
         }
    }
    //Prikazuje partnere
    public void napuniPartnere(int subjektId, int vrstaDokumentaId) {
        //Ciscenje ArrayListe
        idPartner.clear();
        jComboBox3.removeAllItems();
        // Id 0 comes first, matched by "Svi Partneri", so index 0 means no partner filter.
        idPartner.add(0);
        jComboBox3.addItem("Svi Partneri");
        String upit = "SELECT partneri.partneri_id, partneri.kratak_naziv " +
            "FROM partneri " +
            "WHERE partneri.partneri_id " +
            "IN " +
            " (SELECT DISTINCT obrazac_evpdv03a.partneri_id " +
            "FROM " +
            "obrazac_evpdv03a " +
            "WHERE obrazac_evpdv03a.subjekti_id = " + subjektId +
            " AND (obrazac_evpdv03a.vrstadokumenta_id = " + vrstaDokumentaId +
            " OR " + vrstaDokumentaId + " = 0" + ")" +
            ") " +
            "ORDER BY partneri.kratak_naziv";
        try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = stmt.executeQuery(upit);
            while (rest.next()) {
                idPartner.add(rest.getInt("partneri_id"));
                // Only the short name is shown, sorted by it. Partners with equal short names look
                // alike in the combo, but idPartner still holds their distinct ids.
                jComboBox3.addItem(rest.getString("kratak_naziv"));
            }
        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv3a.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Builds the ledger-entry query for the row key in primKeyDetalj, which is 0 until setPrimKey
     * is called. The ten aliases fix the positions used by zbir and razlika in prikaziNalog.
     */
    public String getUpitNalog(){
        upitNalog =
            "SELECT " +
                "o_broj                 as \"Broj\"," +
                "o_vrstadokumenta_id    as \"VD\"," +
                "o_naziv_dokumenta      as \"Naziv VD\"," +
                "o_konto                as \"Konto\"," +
                "o_naziv_konta          as \"Naziv Konta\"," +
                "o_datumknjizenja       as \"Datum\"," +
                "o_opis                 as \"Opis\"," +
                "o_duguje               as \"Duguje\"," +
                "o_potrazuje            as \"Potražuje\"," +
                "o_saldo                as \"Saldo\"" +
            " FROM nalog_prikaz_java(" + primKeyDetalj + ")";
        return upitNalog;
    }
    /**
     * Fills tab 3 with the ledger entry for primKeyDetalj. It is stored in iztTabelaKartica, so it
     * does not disturb iztTabela. The tab title shows the row key used.
     */
    public void prikaziNalog(){
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        StatusDisplayer.getDefault().setStatusText("Nalog - tabela");
        jTabbedPane1.setComponentAt(3,pst.getPoruka());
        jTabbedPane1.setSelectedIndex(3);
        //Stubcasta za zbir
        Boolean[] zbir = new Boolean[10];
        // Ten flags for the ten columns of getUpitNalog. Indexes 6 to 9 are set to true.
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
            zbir[6] = true;
            zbir[7] = true;
            zbir[8] = true;
            zbir[9] = true;
        //Kolona za razlike u tabeli
        String[] razlika = new String[10];     
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        // Only the last column, index 9, gets a setting. The string "7,8" names the two column
        // indexes it refers to.
        razlika[9] = "7,8";
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile = "report/templates/pdv/NalogPdvJTable.jrxml";
        String xslFile = "xsl/NalogPdv.xls";
        // The heading extends whatever header the last table load left in zaglavlje. Before any
        // load, zaglavlje is null, and the concatenation then starts with "null".
        String zaglavljeNaloga = zaglavlje + " Nalog Glavne knjige";
        iztTabelaKartica = new IzvestajiTabela(getUpitNalog(),zaglavljeNaloga, ObrazacEVPdv3a.class,
         this,zbir,razlika,pozicijaPkey, klasaDetalj,jasperFile,xslFile);
        jTabbedPane1.setTitleAt(3,"N-Nalog [" + primKeyDetalj + "]");
        jTabbedPane1.setComponentAt(3, iztTabelaKartica);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }
    //Upit za detalj izabranog reda obrasca
    public String getUpitDetalj(){
        upitDetalj = 
                "SELECT " +
                "o_subjekti_id   as \"Id Subjekt\", " +
                "o_sifra               as \"Sifra Subjekta\", " +
                "o_kratak_naziv        as \"Naziv Subjekta\", " +
                "o_adresa              as \"Adresa\", " +
                "o_postbroj            as \"PostBroj\", " +
                "o_mesto               as \"Mesto\", " +
                "o_pib                 as \"Pib\", " +

               "o_partneri_id         as \"Id Partner\", " +
                "o_part_sifra          as \"Sifra Partnera\", " +
                "o_part_kratak_naziv   as \"Naziv Partnera\", " +
                "o_part_adresa         as \"Adresa\", " +
                "o_part_postanski_broj as \"PostBroj\", " +
                "o_part_mesto          as \"Mesto\", " +
                "o_part_pib            as \"Pib\", " +

               "o_objekti_id          as \"Id Objekt\", " +
               "o_objekti_sifra       as \"Sifra objekta\", " +
               "o_objekti_naziv      as \"Naziv objekta\", " +

               "o_obrazac_evpdv_id    as \"Id Obrasca\", " +
                 "o_dokumenta_id        as \"Id Dokumenta\", " +
                 "o_broj                as \"Broj Dokumenta\", " +
                 "o_vrstadokumenta_id   as \"Id Vrsta dokumenta\", " +
                 "o_naziv_dokumenta     as \"Naziv Dokumenta\", " +
                 "o_opisknjizenja       as \"Opis Knjizenja\", " +
                 "o_datumknjizenja      as \"Datum Knjizenja\", " +
                 "o_brojracuna          as \"Broj Racuna\", " +
                 "o_datumracuna         as \"Datum Racuna\", " + 
                 "o_kol_05_pdv_visa     as \"Kol.5 Pdv visa\", " +
                 "o_kol_05_pdv_niza     as \"Kol.5 Pdv niza\", " +
                 "o_kol_06_pdv_visa     as \"Kol.6 Pdv visa\", " +
                 "o_kol_06_pdv_niza     as \"Kol.6 Pdv niza\", " +
                 "o_kol_07_pdv_visa     as \"Kol.7 Pdv visa\", " +
                 "o_kol_07_pdv_niza     as \"Kol.7 Pdv niza\", " +
                 "o_kol_08_pdv_visa     as \"Kol.8 Pdv visa\", " +
                 "o_kol_08_pdv_niza     as \"Kol.8 Pdv niza\", " +
                 "o_kol_09_pdv_visa     as \"Kol.9 Pdv visa\", " +
                 "o_kol_09_pdv_niza     as \"Kol.9 Pdv niza\", " +
                 "o_kol_10_pdv_visa     as \"Kol.10 Pdv visa\", " +
                 "o_kol_10_pdv_niza     as \"Kol.10 Pdv niza\", " +
                 "o_kol_11_pdv_visa     as \"Kol.11 Pdv visa\", " +
                 "o_kol_11_pdv_niza     as \"Kol.11 Pdv niza\", " +
                 "o_kol_12_pdv_visa     as \"Kol.12 Pdv visa\", " +
                 "o_kol_12_pdv_niza     as \"Kol.12 Pdv niza\", " +
                 "o_kol_13_pdv_visa     as \"Kol.13 Pdv visa\", " +
                 "o_kol_13_pdv_niza     as \"Kol.13 Pdv niza\"" +
               " FROM obrazac_evpdv03a_detalj_java(" + primKeyDetalj + ")";
        return upitDetalj;
    }
    
    /**
     * prikaziDetalj, prikaziNalog and prikaziKartica all read primKeyDetalj, so this must be
     * called before them. Otherwise they use the default 0 or a stale key.
     */
    public void setPrimKey(int primKey) {
        primKeyDetalj = primKey;
    }
    /**
     * Shows the detail in tab 2 with the shared header zaglavlje. This replaces iztDetalj, which
     * napuniTabelu2 also uses.
     */
    public void prikaziDetalj(){
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(2,pst.getPoruka());
        jTabbedPane1.setTitleAt(2,"Detalj [" + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(2);
        iztDetalj = new IzvestajiDetalj(getUpitDetalj(),zaglavlje, ObrazacEVPdv3a.class,this);
        jTabbedPane1.setComponentAt(2, iztDetalj);
        pst.zaustaviTimer();
    }
    /**
     * Selects the partner with this id when it is in idPartner. indexOf takes an Object, so the
     * int is boxed to an Integer and compared with equals.
     */
    public void setPrimKeyPartneri(int primkey) {
        primKeyArtikal = primkey;
        if (idPartner.indexOf(primkey) != -1)
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
        else
            JOptionPane.showMessageDialog(null, "Partner nije u Listi:");
            SwingUtilities.windowForComponent(sjd).dispose();
    }
    //Prikaz panela za korekciju EV PDV izabranog reda
    public void prikaziKartica(){
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(4,pst.getPoruka());
        jTabbedPane1.setTitleAt(4,"Korekcija [" + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(4);
        // The subject id is the one used when the table rows were loaded.
        subjektId = subjektIdTabele;
        ObrazacEvPdvPanel evpdvpanel = 
                new ObrazacEvPdvPanel(primKeyDetalj,subjektId);
        jTabbedPane1.setComponentAt(4, evpdvpanel);
        pst.zaustaviTimer();
    }

    
    /**
     * Prints the obrazac with the first template, filtered by the same subject, document type,
     * partner and dates as the tables. It shows a running stopwatch while the report is compiled
     * and filled.
     */
    public void stampa() {
        try {
            NumberFormat format = NumberFormat.getNumberInstance();
            // Minimum two integer digits give zero-padded stopwatch parts such as "02:05".
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            // A Swing timer that ticks once a second on the event thread. For example, 125300 ms
            // after start, minutes = 125300 / 60000 = 2 and seconds = (125300 % 60000) / 1000 = 5,
            // so the label reads "02:05".
            final Timer tim = new Timer(1000, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) (((temp - start) % 60000) / 1000);
                    jLabelVremeKonta.setText("" +
                            format.format(minutes) + ":" + format.format(seconds));
                }
            });
            //Start timera za stoperice
            tim.setInitialDelay(0);
            tim.start();
            
            // The template stream is closed by try-with-resources whether compilation succeeds or
            // fails.
            try (InputStream reportTemplate =
                    RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv3a1.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // The fields are parsed with the same dd.MM.yy pattern. A field still holding '_'
            // placeholders throws ParseException, which is logged and shown to the user, and no
            // report is shown. A two-digit year is placed within 80 years before and 20 years after
            // the current date, as SimpleDateFormat does.
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());
            // Fill parameter map.
            Map<String, Object> params = new HashMap<String, Object>();
            // Report parameters take their ids from the parallel lists, exactly as the table
            // loaders do, so the print matches the current combo selection.
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);
            // Both directory parameters are resolved through RetreiveFileStream and given to
            // Jasper as strings.
            String subreport = RetreiveFileStream.getSubReport(
                    "report/templates/obrascievpdv" + "/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            //Dobavljanje logoja iz logo direktorija
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);
            // Compile the Jasper report from .jrxml to .japser
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            // Fill the report using the database connection
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params,
                    Konekcija.uzmiKonekciju());
            // Create the JRViewer and display report.
            PogledStampaJasper psj = new PogledStampaJasper();
            // The stopwatch stops after the viewer call returns or when a step fails.
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                // A failure to read the template is only logged; unlike the failures caught
                // outside, it shows the user no dialog.
                Logger.getLogger(ObrazacEVPdv3a.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
       } catch (JRException ex) {
           // Jasper compile, fill or viewer failures are logged and shown to the user.
           Logger.getLogger(ObrazacEVPdv3a.class.getName()).log(Level.SEVERE, null, ex);
           JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
       } catch (ParseException ex) {
           // Reached when a date field does not parse as dd.MM.yy, for example while it still
           // holds '_' placeholders.
           Logger.getLogger(ObrazacEVPdv3a.class.getName()).log(Level.SEVERE, null, ex);
           JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
       }
    }

    /**
     * Identical in flow and parameters to stampa, but uses the ObrazacEvPdv3a2 template.
     */
    public void stampa1() {
        try {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            // Same stopwatch as in stampa: it counts from the click and ticks once a second.
            final Timer tim = new Timer(1000, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) (((temp - start) % 60000) / 1000);
                    jLabelVremeKonta.setText("" +
                            format.format(minutes) + ":" + format.format(seconds));
                }
            });

            //Start timera za stoperice
            tim.setInitialDelay(0);
            tim.start();
            try (InputStream reportTemplate =
                    RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv3a2.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // Both dates go through the same dd.MM.yy parsing as in stampa, with the same
            // ParseException outcome.
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());
            // Fill parameter map.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);
            String subreport = RetreiveFileStream.getSubReport(
                    "report/templates/obrascievpdv" + "/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            //Dobavljanje logoja iz logo direktorija
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);
            // Compile the Jasper report from .jrxml to .japser
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);

            // Fill the report using the database connection
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params,
                    Konekcija.uzmiKonekciju());

            // Create the JRViewer and display report.
            PogledStampaJasper psj = new PogledStampaJasper();
            // The stopwatch keeps running until this call returns or a step fails.
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv3a.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv3a.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv3a.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }

    /**
     * Identical in flow and parameters to stampa, but uses the ObrazacEvPdv3as template.
     */
    public void stampas() {
        try {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            final Timer tim = new Timer(1000, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) (((temp - start) % 60000) / 1000);
                    jLabelVremeKonta.setText("" +
                            format.format(minutes) + ":" + format.format(seconds));
                }
            });
            //Start timera za stoperice
            tim.setInitialDelay(0);
            tim.start();
            
            try (InputStream reportTemplate =
                    RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv3as.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // Parsed with the same pattern as in stampa. A bad date skips the report and shows a
            // dialog.
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());
            // Fill parameter map.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);
            String subreport = RetreiveFileStream.getSubReport(
                    "report/templates/obrascievpdv" + "/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            //Dobavljanje logoja iz logo direktorija
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);
            // Compile the Jasper report from .jrxml to .japser
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);

            // Fill the report using the database connection
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params,
                    Konekcija.uzmiKonekciju());

            // Create the JRViewer and display report.
            PogledStampaJasper psj = new PogledStampaJasper();
            // The stopwatch stops in the finally below once this call returns.
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv3a.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException ex) {
           Logger.getLogger(ObrazacEVPdv3a.class.getName()).log(Level.SEVERE, null, ex);
           JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
           Logger.getLogger(ObrazacEVPdv3a.class.getName()).log(Level.SEVERE, null, ex);
           JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }

    /**
     * Same stopwatch and flow as stampa, but with the ObrazacPoPdv3a template and a smaller
     * parameter set.
     */
    public void stampaKnjizenje() {
        try {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            final Timer tim = new Timer(1000, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) (((temp - start) % 60000) / 1000);
                    jLabelVremeKonta.setText("" +
                            format.format(minutes) + ":" + format.format(seconds));
                }
            });
            //Start timera za stoperice
            tim.setInitialDelay(0);
            tim.start();
            
            try (InputStream reportTemplate =
                    RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacPoPdv3a.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());
            // Fill parameter map.
            Map<String, Object> params = new HashMap<String, Object>();
            // Only the subject and the two dates are passed. The document-type and partner combos
            // do not narrow this print.
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);
            String subreport = RetreiveFileStream.getSubReport(
                    "report/templates/obrascievpdv" + "/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            //Dobavljanje logoja iz logo direktorija
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);
            // Compile the Jasper report from .jrxml to .japser
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);

            // Fill the report using the database connection
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params,
                    Konekcija.uzmiKonekciju());

            // Create the JRViewer and display report.
            PogledStampaJasper psj = new PogledStampaJasper();
            // The finally below stops the stopwatch once this call returns.
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv3a.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException ex) {
           Logger.getLogger(ObrazacEVPdv3a.class.getName()).log(Level.SEVERE, null, ex);
           JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
           Logger.getLogger(ObrazacEVPdv3a.class.getName()).log(Level.SEVERE, null, ex);
           JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }

    /**
     * Receives a partner id. When that id is in the current partner list, it selects the matching
     * combo index and closes the lookup; otherwise it shows a message and leaves the lookup open.
     */
    public void odabranEnter(int primkey) {
      primKeyPartner = primkey;
      if (idPartner.indexOf(primkey) != -1) {
          // Selecting the index fires the partner handler. That handler updates izabranPartner
          // when selectujPartner is 1.
          jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
          // psd is the lookup opened by the latest jButton3ActionPerformed.
          psd.skloniPrikazSifarnik();
      } else {
          // A partner can be missing from idPartner because the list holds only partners with rows
          // for the chosen subject and document type.
          OptionPane.showMessageDialog(null, "Partner nema promena\n za odabran konto\n za traženi obrazac\n",
          "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
      }        
    }

    /**
     * Has an empty body. Its name is one of the two method names passed to PartneriSkracenoFrame
     * in jButton3ActionPerformed.
     */
    public void setPrimKeyPartner(int primkey) {
    }

    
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
     * Subject, document type and partner combos, in cascade order. Item i of each corresponds to
     * element i of idSubjekt, idVrstaDokumenta and idPartner. They are declared raw but created as
     * JComboBox<String> in initComponents.
     */
    private JComboBox jComboBox1;
    private JComboBox jComboBox2;
    private JComboBox jComboBox3;
    /**
     * Start and end of the booking-date period. Both are masked to dd.MM.yy, and their text goes
     * straight into the queries and the print parsers.
     */
    private JFormattedTextField jFormattedTextField1;
    private JFormattedTextField jFormattedTextField2;
    private JLabel jLabel1;
    private JLabel jLabelVremeKonta;
    private JPanel jPanel1;
    /**
     * Holds six tabs whose positions are fixed by jBinit and addressed by index throughout the
     * class.
     */
    private JTabbedPane jTabbedPane1;
}
