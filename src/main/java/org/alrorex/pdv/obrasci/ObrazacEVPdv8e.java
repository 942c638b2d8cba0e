/*
 * Lets the user browse EV PDV 8e form data by choosing a subject, a document type, a partner and a
 * booking date range, then load result tables or print reports. The three combo boxes form a
 * cascade: choosing a subject refills the document types for it, and choosing a type refills the
 * partners for that subject and type. Guard flags keep the item listeners quiet while a combo is
 * refilled, and parallel id lists turn each combo position into a database id. Each toolbar button
 * starts its own thread, which builds a query over the obrazac_evpdv08e_java database function
 * from the current combo positions and date texts and puts the resulting table component into a
 * fixed tab. The detail, nalog and correction tabs are filled by public methods that read the row
 * key stored by setPrimKey, so that call has to come first.
 */
package org.alrorex.pdv.obrasci;

import java.awt.Color;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import javax.swing.JOptionPane;
import javax.swing.JPanel;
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
import org.alrorex.pdv.korekcijaevpdv.evpdv8e.ObrazacEvPdvPanel;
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
 * Klasa za pregled obrasca EVPDV 8e
 */
public class ObrazacEVPdv8e extends javax.swing.JPanel {
    /**
     * Holds the last table component built by napuniTabelu (tab 0) or napuniTabeluSumaVd (tab 1);
     * whichever ran last overwrites the other's reference.
     */
    IzvestajiTabela iztTabela;
    /**
     * Table component shown in the N-Nalog tab; prikaziNalog replaces it each time it runs.
     */
    IzvestajiTabela iztTabelaKartica;
    /**
     * Shared by napuniTabelu2 for the recap in tab 1 and by prikaziDetalj for the row detail in
     * tab 2, so it refers to whichever of the two ran last.
     */
    IzvestajiDetalj iztDetalj;
    /**
     * Header text rebuilt by each of the three table loads; prikaziDetalj and prikaziNalog reuse
     * it unchanged, so they show the header of the last table that was loaded.
     */
    private String zaglavlje;
    /**
     * Guard for the subject combo listener: 1 lets it run the cascade, 0 makes it ignore events.
     * It stays 0 while napuniSubjekte clears and refills the combo, because addItem on an empty
     * combo selects that item and fires a SELECTED event while idSubjekt is only partly filled.
     */
    private int selectujSubjekt=0;
    /**
     * Guard for the document type listener, set to 0 while jComboBox2 is cleared and refilled and
     * back to 1 once its list and the partner list are complete.
     */
    private int selectujVrstuDokumenta;
    /**
     * Guard for the partner listener, set to 0 during napuniPartnere so that filling jComboBox3
     * does not read idPartner while it is still growing.
     */
    private int selectujPartner;
    /**
     * Subject id chosen in jComboBox1; the cascade passes it to napuniVrstuDokumenta and
     * napuniPartnere, and jComboBox2's listener reuses it so that changing the type keeps the same
     * subject.
     */
    private int izabranSubjekt=0;
    /**
     * Partner id for jComboBox3's current position, kept in step by the three listeners and
     * napuniSubjekte; 0 is the leading all-partners entry.
     */
    private int izabranPartner=0;
    /**
     * Document type id for jComboBox2's position; 0 stands for the leading Sva Dokumenta entry and
     * is passed as such to napuniPartnere.
     */
    private int izabranaVrstaDokumenta;
    private String upitDetalj;
    private String upitKartica;
    private String upitNalog;
    /**
     * Row key of the form record the report table last pointed at; getUpitDetalj and getUpitNalog
     * insert it into their queries, prikaziKartica hands it to ObrazacEvPdvPanel, and three tab
     * titles show it in brackets.
     */
    private int primKeyDetalj;
    /**
     * Subject id snapshot taken by each table load from jComboBox1; prikaziKartica overwrites it
     * with subjektIdTabele before building the correction panel.
     */
    private int subjektId;
    //Subjekt sa kojim je ucitana tabela obrasca
    private int subjektIdTabele;
    private String vrstaId;
    /**
     * Document type and partner ids snapshotted from the combos at load time; 0 is passed when the
     * leading all entry is selected.
     */
    private int vrstaDokumentaId;
    private int partnerId;
    public Rectangle bounds;
    /**
     * Raw text of the two date fields, in the dd.MM.yy shape the masks enforce, put between single
     * quotes as the last two arguments of the database function call and repeated in the table
     * headers.
     */
    private String pocetniDatum;
    private String krajnjiDatum;
    /**
     * Created when the partner search opens; odabranEnter closes the search view through it, so
     * odabranEnter depends on jButton3ActionPerformed having run first.
     */
    private PrikazSifarnikaDokument psd;
    private int primKeyPartner;
    /**
     * Each instance of this panel has its own id lists. Each list stays
     * index-aligned with its combo box: the id at position i belongs to item i. Any change to one
     * must be mirrored in the other.
     */
    private ArrayList<Integer> idSubjekt=new ArrayList<Integer>();
    private static ArrayList<Integer> idVrsta=new ArrayList<Integer>();
    /**
     * Position 0 always holds 0 for the Sva Dokumenta item, which napuniVrstuDokumenta adds before
     * querying, so jComboBox2 has an index 0 even when the query returns nothing or fails.
     */
    private ArrayList<Integer> idVrstaDokumenta=new ArrayList<Integer>();
    /**
     * Position 0 always holds 0 for the Svi Partneri item, added before the partner query; a real
     * partner id found here gives the combo position to select.
     */
    private ArrayList<Integer> idPartner=new ArrayList<Integer>();
    /**
     * Two-digit year pattern matching the ##.##.## masks, used to put the default dates into the
     * fields and to rewrite the first field when it loses focus.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat ("dd.MM.yy");
    ProgressMonitor pbar;
    JPanel jpl = new JPanel();
    static int counter=0;
    /**
     * Start with the default period from ParametriNadzor; each print run overwrites both with the
     * dates parsed from the two fields.
     */
    private Date prviDatum;
    private Date drugiDatum;
    /**
     * Both modal dialogs are built with every panel and have no owner; setPrimKeyPartneri disposes
     * the window that contains sjd.
     */
    SelectujDialog seld=new SelectujDialog(null, true);
    SifarniciJDialog sjd=new SifarniciJDialog(null, true);
    /**
     * Holds the last partner id passed to setPrimKeyPartneri, whether or not that partner was in
     * the list.
     */
    private int primKeyArtikal;
    
    /**
     * Placeholder text shown in tab 0 until a table is loaded; napuniSubjekte puts tabela1 back
     * into tab 0 after every subject load, replacing any table shown there.
     */
    String praznostr1= "Ovde će biti prikazan\n"
                     +"tabela knjige ulaznih računa\n"
                     +"izborom tabele 1\n"
                     +"- - - - - - - - -\n";
    String praznostr2= "Ovde će biti prikazano \n"
                     +"rekapitulacija kjnige ulaznih računa\n"
                     +"izborom tabele 2\n"
                     +"- - - - - - - - -\n";
    String praznostr3= "Ovde će biti prikazan\n"
                     +"detalj knjige ulaznih računa\n"
                     +"duplim klikom na D \n"
                     +"- - - - - - - - -\n";
    String praznostr4= "Ovde će biti prikazan\n"
                     +"nalog za knjiženje\n"
                     +"duplim klikom na N \n"
                     +"- - - - - - - - -\n";
    String praznostr5= "Ovde će biti prikazani\n"
                     +"podaci za korekciju EVDPDV\n"
                     +"duplim klikom na K \n"
                     +"- - - - - - - - -\n";

    /**
     * Placeholder components for the tabs; setComponentAt replaces the first five with timer
     * messages and report components, while tabela6 with the notes stays for the life of the
     * panel.
     */
    JTextArea tabela1=new JTextArea(praznostr1);
    JTextArea tabela2=new JTextArea(praznostr2);
    JTextArea tabela3=new JTextArea(praznostr3);
    JTextArea tabela4=new JTextArea(praznostr4);
    JTextArea tabela5=new JTextArea(praznostr5);
    /**
     * Help text for the Notes tab that describes the value columns Kol05 to Kol10 returned by the
     * form query; no method changes it.
     */
    String opisKolona="Objašnjenje Vrednosnih kolona kod knjiženja naloga\n"
                +"- - - - - - - - - - - - - \n"
                +"Kol05 - Ukupno obračunati PDV za promet nabavljenih dobara i usluga za koji je poreski dužnik obveznik PDV \n"
                +"        isporučilac dobara odnosno pružalac usluga, a koji se može odbiti kao prethodni porez\n"
                +"        (Obrazac EVPDV 8a kol.12 za iznos PDV koji se ne može odbiti kao prethodni porez)\n"
                +"        Naknada / vrednost\n"
                +"- - - - - - - - - - - - - \n"
                +"Kol06 - Ukupno obračunati PDV za promet nabavljenih dobara i usluga za koji poreski dužnik obveznik PDV\n"
                +"        - primalac dobara odnosno odnosno usluga, a koji se može odbiti kao prethodni porez\n"
                +"        (Obrazac EV PDV 3a kol.11 umanjen za iynos PDV koji se može odbiti kao prethodni porez)\n"
                +"        Naknada / vrednost\n"
                +"- - - - - - - - - - - - - \n"
                +"Kol07 - Ispravka odbitka - povećanje prethodnog poreza, osim po osnovu izmene osnovice za promet dobara\n"
                +"        i usluga po osnovu uvoza dobara\n"
                +"        Naknada / vrednost\n"
                +"- - - - - - - - - - - - - \n"
                +"Kol08 - Ispravka odbitka - smanjenje prethodnog poreza, osim po osnovu izmene osnovice za promet dobara\n"
                +"        i usluga\n"
                +"        Naknada / vrednost\n"
                +"- - - - - - - - - - - - - \n"
                +"Kol09 - Ukupn0 obračunati PDV za promet dobara i usluga koji se može odbiti kao prethodni porez\n"
                +"        (Kol.5+Kol.6+Kol.7+Kol.8)\n" 
                +"        Naknada / vrednost\n"
                +"- - - - - - - - - - - - - \n"
                +"Kol10 - Ukupn0 obračunati PDV za promet dobara i usluga koji se može odbiti kao prethodni porez\n"
                +"        uvećan za iznos koji se ne može umanjiti obračunati PDV\n"
                +"        (Iznos iz kol. 9 umanjen za prethodni PDV koji se ne može odbiti)\n"
                +"        Naknada / vrednost\n"
                +"- - - - - - - - - - - - - \n";

    JTextArea tabela6=new JTextArea(opisKolona);

    /**
     * Builds the widgets, fills in the default dates and starts loading subjects in the
     * background.
     */
    public ObrazacEVPdv8e() {
        jBinit();
    }

    /**
     * Order matters: the focus keys are set first, initComponents must create the fields before
     * any of them are configured, the tabs are added before the subject load writes into tab 0,
     * and the loading thread starts last.
     */
    private void jBinit(){

        //URADI OVU KOMBINACIJU TAB I ENTER
        Set forwardKeys = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        // getFocusTraversalKeys returns an unmodifiable set, so it is copied before Enter is
        // added; afterwards Enter moves focus to the next field the same way Tab does.
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);

        // Every Swing field of the panel is null until this call, so nothing above it may touch
        // them.
        initComponents();
        
        //URADI MASKU ZA FORMATIRANE TEKST BOX
       
        prviDatum=ParametriNadzor.uzmiPocetniDatum();
        drugiDatum=ParametriNadzor.uzmiKrajnjiDatum();
        String datePoc = SDF.format (prviDatum);
        String dateKra = SDF.format (drugiDatum);
        
        MaskFormatter mf1 = null;
        MaskFormatter mf2 = null;
        MaskFormatter mf3 = null;
        MaskFormatter mf4 = null;
        try {
                        // Each mask takes six digits around two fixed dots, shows '_' in the empty
                        // places and overwrites instead of inserting. A formatter is installed
                        // into one field at a time, so each date field needs its own instance.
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
            Logger.getLogger(ObrazacEVPdv8e.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The formatter factory is installed before the text is set so the mask applies to the
        // default date; selectAll marks the whole text, and the KontrolaDatuma verifier is
        // consulted when focus tries to leave the field.
        DefaultFormatterFactory dfcp1 = new DefaultFormatterFactory(mf1);
        jFormattedTextField1.setFormatterFactory(dfcp1);
        jFormattedTextField1.setText(datePoc);
        jFormattedTextField1.selectAll();
        jFormattedTextField1.setInputVerifier(new KontrolaDatuma());

        // The second date field gets the same mask and verifier, but unlike the first it has no
        // Enter or focus-lost handler.
        DefaultFormatterFactory dfcp2 = new DefaultFormatterFactory(mf2);
        jFormattedTextField2.setFormatterFactory(dfcp2);
        jFormattedTextField2.setText(dateKra);
        jFormattedTextField2.selectAll();
        jFormattedTextField2.setInputVerifier(new KontrolaDatuma());

        //URADI ZA DODAVANJE TABELA U PANEL
        jTabbedPane1.addTab("1.Obrazac EV PDV 8e",tabela1);
        jTabbedPane1.addTab("2.Rekapitulacija",tabela2);
        jTabbedPane1.addTab("D-Detalj",tabela3);
        jTabbedPane1.addTab("N-Nalog",tabela4);
        jTabbedPane1.addTab("K-Korekcija",tabela5);
        jTabbedPane1.addTab("Notes",tabela6);

        // Subjects are loaded on the event thread, queued from a separate thread, so the
        // constructor returns without waiting for the database.
        Runnable run = new Runnable() {
            public void run() {
                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };

                // The progress handle shows a running task in the status area; it is finished only
                // after invokeAndWait returns, so it stays visible for the whole subject load.
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041ečitavam podatke", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Subjekti...");
                try {
                    // invokeAndWait blocks this helper thread until napuniSubjekte has finished on
                    // the event thread, so p.finish below follows the end of the load.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            napuniSubjekte();
                        }
                    });
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(ObrazacEVPdv8e.class.getName()).log(Level.SEVERE, null, ex);
                }
                p.finish();
            }
        };
        // A new thread per panel; it ends once the subject load and the progress handle are done.
        Thread t = new Thread(run);
        t.start();

    }


    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jComboBox1 = new javax.swing.JComboBox();
        jFormattedTextField1 = new javax.swing.JFormattedTextField();
        jFormattedTextField2 = new javax.swing.JFormattedTextField();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jButton3 = new javax.swing.JButton();
        jComboBox2 = new javax.swing.JComboBox();
        jComboBox3 = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        jButton4 = new javax.swing.JButton();
        jLabelVremeKonta = new javax.swing.JLabel();
        jButton7 = new javax.swing.JButton();
        jButton12 = new javax.swing.JButton();

        // The panel holds only jPanel1, laid out on a horizontal box axis.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

        // Each combo forwards its item events to a handler that checks its guard flag and the
        // SELECTED state before doing anything.
        jComboBox1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });

        jFormattedTextField1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // Enter in the first date field replaces its value; losing focus rewrites its text in
        // dd.MM.yy form from the same KontrolaDatuma date.
        jFormattedTextField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jFormatedTextField1actionPerformed(evt);
            }
        });
        jFormattedTextField1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jFormattedTextField1LostFocus(evt);
            }
        });

        jFormattedTextField2.setHorizontalAlignment(javax.swing.JTextField.CENTER);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton1.setText("1");
        jButton1.setToolTipText("<html>Pregled Obrasca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Button 1 loads the full form table into tab 0 on a worker thread.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton2.setText("1");
        jButton2.setToolTipText("<html>Štampa Obrsca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // The first print button runs stampa, which uses all three combo filters and both dates.
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stampaLista(evt);
            }
        });

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/trazi.gif"))); // NOI18N
        jButton3.setToolTipText("Traži Artikal");
        jButton3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Opens the partner search; a chosen partner is then selected in jComboBox3 through
        // odabranEnter.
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

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel1.setText("DatKnjizenja");

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton4.setText("2");
        jButton4.setToolTipText("<html>Rekapitulacija obrasca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton4.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Button 2 loads the single-row column totals into tab 1.
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jLabelVremeKonta.setText("Vreme");

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton7.setText("2");
        jButton7.setToolTipText("<html>Štampa priloga<br>\nPOPDV8e<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton7.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // The second print button runs stampaKnjizenje, which uses only the subject and the two
        // dates.
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7stampaLista(evt);
            }
        });

        jButton12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton12.setText("3");
        jButton12.setToolTipText("<html>Rekapitulacija kolona<br>\nknjige za interval datuma knjiženja<br>\npo vrstama dokumenta</html>");
        jButton12.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Button 3 loads the totals grouped by document type, also into tab 1, replacing the recap
        // from button 2.
        jButton12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });

        // Two rows sit above the tabbed pane: the three combos with the search button, then the
        // date label, the two date fields, the five action buttons and the elapsed time label; the
        // tabbed pane takes the remaining space both ways.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 949, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jComboBox1, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jComboBox2, javax.swing.GroupLayout.PREFERRED_SIZE, 300, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jComboBox3, javax.swing.GroupLayout.PREFERRED_SIZE, 350, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jButton3))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addGap(0, 0, 0)
                                .addComponent(jFormattedTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, 76, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jFormattedTextField2, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE)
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
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelVremeKonta)))
                        .addContainerGap())))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jComboBox1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jComboBox2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jComboBox3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButton3, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(jFormattedTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jFormattedTextField2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButton1)
                    .addComponent(jButton4)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButton2)
                        .addComponent(jButton7)
                        .addComponent(jButton12)
                        .addComponent(jLabelVremeKonta)))
                .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        // jPanel1 is the only child of this panel; everything else lives inside it.
        add(jPanel1);
    }// </editor-fold>//GEN-END:initComponents

/**
 * The database work runs on a new thread so the event thread stays free while the query runs; the
 * finally block ends the progress indicator even if napuniTabelu throws.
 */
private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
    Runnable run = new Runnable() {
        public void run() {
            Cancellable clb = new Cancellable() {
                public boolean cancel() {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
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
}

/**
 * Enter sets the field's value to the date KontrolaDatuma currently holds, the same source the
 * focus-lost handler formats.
 */
private void jFormatedTextField1actionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jFormatedTextField1actionPerformed
   //URADI AKCIJU DUGMETA ENTER KAD SE NAĐE NA DATUM
   jFormattedTextField1.setValue(KontrolaDatuma.getDatum());
}//GEN-LAST:event_jFormatedTextField1actionPerformed

/**
 * Formats the date held by KontrolaDatuma with SDF, so the field always shows the two-digit year
 * form after focus leaves.
 */
private void jFormattedTextField1LostFocus(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jFormattedTextField1LostFocus
    String novidat=SDF.format(KontrolaDatuma.getDatum());
   jFormattedTextField1.setText(novidat);
}//GEN-LAST:event_jFormattedTextField1LostFocus

/**
 * Same worker pattern as the table buttons, running stampa with its own progress handle that
 * finishes even when printing throws.
 */
private void stampaLista(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stampaLista
    Runnable run = new Runnable() {
        public void run() {
            Cancellable clb = new Cancellable() {
                public boolean cancel() {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
            p.start();
            StatusDisplayer.getDefault().setStatusText("EVPDV...");
            try {
                stampa();//GEN-LAST:event_stampaLista
            } finally {
                p.finish();
            }
        }
    };
    Thread t = new Thread(run);
    t.start();
}
/**
 * Runs the full cascade on a user's subject choice. Only SELECTED events count, since a change
 * also fires DESELECTED for the old item. Both child guards drop to 0 so the refills below do not
 * trigger the type and partner listeners midway. Example: picking combo position 2 sets
 * izabranSubjekt to idSubjekt.get(2), loads that subject's types, selects Sva Dokumenta (id 0) and
 * loads every partner of the subject.
 */
private void jComboBox1ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBox1ItemStateChanged
    if(selectujSubjekt==1){
        if(evt.getStateChange() == evt.SELECTED){
            izabranSubjekt=idSubjekt.get(jComboBox1.getSelectedIndex());
            selectujVrstuDokumenta=0;
            selectujPartner=0;
            napuniVrstuDokumenta(izabranSubjekt);
            // Index 0 always exists here because napuniVrstuDokumenta adds Sva Dokumenta before
            // its query, so this picks the all-types entry and the partners below are loaded for
            // all types.
            jComboBox2.setSelectedIndex(0);
            izabranaVrstaDokumenta=idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            napuniPartnere(izabranSubjekt,izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner=idPartner.get(jComboBox3.getSelectedIndex());
            // The guards are raised only after both lists match their combos, so later user
            // choices reach the listeners again.
            selectujVrstuDokumenta=1;
            selectujPartner=1;
        }
    }    
}//GEN-LAST:event_jComboBox1ItemStateChanged

/**
 * The partner search is given this panel together with the names of its setPrimKeyPartner and
 * odabranEnter methods; psd is kept in a field because odabranEnter closes the search view through
 * it.
 */
private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
    String sifra="";
    String tabela="partneri";
    String polje="kratak_naziv";
    PartneriSkracenoFrame prf=new PartneriSkracenoFrame(ObrazacEVPdv8e.class,null,this,"setPrimKeyPartner","odabranEnter",sifra,tabela,polje);
    psd=new PrikazSifarnikaDokument();
    psd.prikaziSifarnik(this, prf,"Ažuriranje partnera");
}//GEN-LAST:event_jButton3ActionPerformed

/**
 * A type change refills only the partners, keeping izabranSubjekt; with the partner guard at 0 the
 * refill does not reach jComboBox3's listener, and the first entry, Svi Partneri with id 0, is
 * then selected.
 */
private void jComboBox2StateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBox2StateChanged
    if(selectujVrstuDokumenta==1){
        if(evt.getStateChange() == evt.SELECTED){
            selectujPartner=0;
            izabranaVrstaDokumenta=idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            napuniPartnere(izabranSubjekt,izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner=idPartner.get(jComboBox3.getSelectedIndex());
            selectujPartner=1;
        }
    }
}//GEN-LAST:event_jComboBox2StateChanged

/**
 * Only records the partner id; nothing is reloaded until a button is pressed.
 */
private void jComboBox3stateChanges(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBox3stateChanges
     if(selectujPartner==1){
        if(evt.getStateChange() == evt.SELECTED){
            izabranPartner=idPartner.get(jComboBox3.getSelectedIndex());
        }
    }
}//GEN-LAST:event_jComboBox3stateChanges

/**
 * Runs napuniTabelu2 on its own thread with a progress handle finished in the finally block.
 */
private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
    Runnable run = new Runnable() {
        public void run() {
            Cancellable clb = new Cancellable() {
                public boolean cancel() {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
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
 * Runs stampaKnjizenje on its own thread with a progress handle finished in the finally block.
 */
private void jButton7stampaLista(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lButton7stampaLista
     Runnable run = new Runnable() {
        public void run() {
            Cancellable clb = new Cancellable() {
                public boolean cancel() {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
            p.start();
            StatusDisplayer.getDefault().setStatusText("EVPDV...");
            try {
                stampaKnjizenje();//GEN-LAST:event_lButton7stampaLista
            } finally {
                p.finish();
            }
        }
    };
    Thread t = new Thread(run);
    t.start();
}
/**
 * Runs napuniTabeluSumaVd on its own thread with a progress handle finished in the finally block.
 */
private void jButton12ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton12ActionPerformed
    Runnable run = new Runnable() {
        public void run() {
            Cancellable clb = new Cancellable() {
                public boolean cancel() {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
            ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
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
    t.start();//GEN-LAST:event_jButton12ActionPerformed
}

/**
 * Synchronized on the panel, like napuniTabelu2 and napuniTabeluSumaVd, so repeated button clicks
 * run their loads one after another instead of interleaving field writes and tab changes.
 */
public synchronized void napuniTabelu(){
            if (jComboBox1.getSelectedIndex() < 0) {
                return;
            }

            StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
            // The component from pst.getPoruka occupies tab 0 while the table is built and is
            // replaced by it at the end, after which the timer is stopped.
            PostaviTimer pst=new PostaviTimer();
            pst.postaviTimer();
            jTabbedPane1.setTitleAt(0,"1.EVPDV 8e["+jComboBox1.getSelectedItem()+"]");
            jTabbedPane1.setComponentAt(0,pst.getPoruka());
            jTabbedPane1.setSelectedIndex(0);
            // The ids are read from the combo positions at run time, not from the izabran* fields.
            // An empty subject combo (index -1) returns at the top.
            subjektId=idSubjekt.get(jComboBox1.getSelectedIndex());
            subjektIdTabele=subjektId;
            vrstaDokumentaId=idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            partnerId=idPartner.get(jComboBox3.getSelectedIndex());
            pocetniDatum=jFormattedTextField1.getText();
            krajnjiDatum=jFormattedTextField2.getText();
            // The query selects 18 columns from obrazac_evpdv08e_java, called with subject, type
            // and partner ids followed by the two date texts in quotes; rows are ordered by
            // booking date, then by form id, so equal dates keep a stable order.
            String query="SELECT o_obrazac_evpdv_id     as \"Id\", "
                    + "o_dokumenta_id      as \"iDD\", "
                    + "o_vrstadokumenta_id as \"VP\", "
                    + "o_datumknjizenja    as \"DatKni\", "
                    + "o_broj              as \"Broj\", "
                    + "o_brojracuna        as \"BrojRac\", "
                    + "o_datumracuna       as \"DatRac\", "
                    + "o_part_kratak_naziv as \"Naziv Partnera\", "
                    + "o_kol_05            as \"Kol05\", "
                    + "o_kol_06            as \"Kol06\", "
                    + "o_kol_07            as \"Kol07\", "
                    + "o_kol_08            as \"Kol08\", "
                    + "o_kol_09            as \"Kol09\", "
                    + "o_kol_10            as \"Kol10\", "
                    + "o_objekti_sifra     as \"Obj\", "
                    + "o_detalj            as \"D\", "
                    + "o_nalog             as \"N\", "
                    + "o_kartica           as \"K\" "
                    + "FROM obrazac_evpdv08e_java("
                    + subjektId+","
                    + vrstaDokumentaId+","
                    + partnerId+",'"
                    + pocetniDatum+"','"
                    + krajnjiDatum+"') ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";

         // One Boolean per selected column, 18 in all; positions 7 through 13 are set to true and
         // the array is handed to IzvestajiTabela with the query.
         Boolean zbir[]=new Boolean[18];
         for(int i=0;i < zbir.length;i++){
             zbir[i]=false;
         }
         zbir[7]=true;
         zbir[8]=true;
         zbir[9]=true;
         zbir[10]=true;
         zbir[11]=true;
         zbir[12]=true;
         zbir[13]=true;

         // One empty string per column; this table sets no entry, unlike prikaziNalog.
         String razlika[]=new String[18];
         for(int i=0; i < razlika.length; i++){
             razlika[i]="";
         }

         // The header lists the three combo texts and the period; prikaziDetalj and prikaziNalog
         // reuse it later.
         zaglavlje="Obrazac EV PDV 8e "+jComboBox1.getSelectedItem()
                   +"\nDokument: "+jComboBox2.getSelectedItem()
                   +" -  Partner: "+jComboBox3.getSelectedItem()
                   +"\nPeriod knjiženja: "+pocetniDatum+"-"+krajnjiDatum;

         int pozicijaPkey[]={99};
         String klasaDetalj[]={""};
         // Template and spreadsheet paths passed to IzvestajiTabela together with the query.
         String jasperFile="report/templates/pdv/ObrazacEvPdv8eJTable.jrxml";
         String xslFile="xsl/ObrazacEvPdv8e.xls";

         // The table is built on the calling worker thread and receives this panel and its class.
         iztTabela=new IzvestajiTabela(query,zaglavlje,ObrazacEVPdv8e.class,this,zbir,razlika,pozicijaPkey,klasaDetalj,jasperFile,xslFile);

        // Swapping the table into tab 0 removes the timer message placed there at the start.
        jTabbedPane1.setComponentAt(0, iztTabela);


        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");

     }

/**
 * Runs the same function with the same five arguments but sums Kol05 to Kol10 over every returned
 * row, giving one row of six totals shown through IzvestajiDetalj in tab 1.
 */
public synchronized void napuniTabelu2(){
            if (jComboBox1.getSelectedIndex() < 0) {
                return;
            }

            StatusDisplayer.getDefault().setStatusText("Rekapitulacija - tabela");
            PostaviTimer pst=new PostaviTimer();
            pst.postaviTimer();
            jTabbedPane1.setTitleAt(1,"2.Rekapitulacija ["+jComboBox1.getSelectedItem()+"]");
            jTabbedPane1.setComponentAt(1,pst.getPoruka());
            jTabbedPane1.setSelectedIndex(1);
            // Unlike napuniTabelu, subjektIdTabele is left unchanged here, so the correction panel
            // keeps the subject of the last full table.
            subjektId=idSubjekt.get(jComboBox1.getSelectedIndex());
            vrstaDokumentaId=idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            partnerId=idPartner.get(jComboBox3.getSelectedIndex());
            pocetniDatum=jFormattedTextField1.getText();
            krajnjiDatum=jFormattedTextField2.getText();
            String query="SELECT "
                    +" sum(o_kol_05) as \"Kolona 5\", "
                    +"sum(o_kol_06) as \"Kolona 6\", "
                    +"sum(o_kol_07) as \"Kolona 7\", "
                    +"sum(o_kol_08) as \"Kolona 8\", "
                    +"sum(o_kol_09) as \"Kolona 9\", "
                    +"sum(o_kol_10) as \"Kolona 10\" "
                    +"FROM obrazac_evpdv08e_java("
                    + subjektId+","
                    + vrstaDokumentaId+","
                    + partnerId+",'"
                    + pocetniDatum+"','"
                    + krajnjiDatum+"')";

         
         
         // getSelectedItem cannot be null here because the method returned early when no subject
         // was selected.
         zaglavlje="Obrazac EV PDV 8e:"+jComboBox1.getSelectedItem().toString()
                 + "\nPeriod knjiženja: "+pocetniDatum+"-"+krajnjiDatum;

        iztDetalj=new IzvestajiDetalj(query,zaglavlje,ObrazacEVPdv8e.class,this);
        jTabbedPane1.setComponentAt(1,iztDetalj);


        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");

     }

/**
 * Groups the form rows by document type, sums each value column per type and joins the type name
 * from vrstadokumenta. The join is an inner one, so a type id with no matching vrstadokumenta row
 * is left out of the result. Example: rows of types 3, 3 and 5 give two result rows, 3 and 5, each
 * with its own sums.
 */
public synchronized void napuniTabeluSumaVd(){
            if (jComboBox1.getSelectedIndex() < 0) {
                return;
            }

            StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
            PostaviTimer pst=new PostaviTimer();
            pst.postaviTimer();
            // Uses the same tab and title as napuniTabelu2, so the two recaps replace each other
            // in tab 1.
            jTabbedPane1.setTitleAt(1,"2.Rekapitulacija ["+jComboBox1.getSelectedItem()+"]");
            jTabbedPane1.setComponentAt(1,pst.getPoruka());
            jTabbedPane1.setSelectedIndex(1);
            subjektId=idSubjekt.get(jComboBox1.getSelectedIndex());
            vrstaDokumentaId=idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            partnerId=idPartner.get(jComboBox3.getSelectedIndex());
            pocetniDatum=jFormattedTextField1.getText();
            krajnjiDatum=jFormattedTextField2.getText();
            String query="SELECT "
                         +"a.o_vrstadokumenta_id as \"VD\", "
                         +"vrstadokumenta.naziv as \"Naziv\", "
                         +"a.kol05            as \"KOL05\", "
                         +"a.kol06            as \"KOL06\", "
                         +"a.kol07            as \"KOL07\", "
                         +"a.kol08            as \"KOL08\", "
                         +"a.kol09            as \"KOL09\", "
                         +"a.kol10            as \"KOL10\" "
                         +"FROM "
                         +"( "
                         + "SELECT o_vrstadokumenta_id, "
                         + "sum(o_kol_05) as kol05, "
                         + "sum(o_kol_06) as kol06, "
                         + "sum(o_kol_07) as kol07, "
                         + "sum(o_kol_08) as kol08, "
                         + "sum(o_kol_09) as kol09, "
                         + "sum(o_kol_10) as kol10 "
                         + "FROM obrazac_evpdv08e_java("+ subjektId+","+ vrstaDokumentaId+","+ partnerId+",'"+ pocetniDatum+"','"+ krajnjiDatum+"') "
                         + "GROUP BY o_vrstadokumenta_id "
                         + "ORDER BY o_vrstadokumenta_id "
                         + ")a, "
                         + "vrstadokumenta "
                         + "WHERE a.o_vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id "
                         + "ORDER BY a.o_vrstadokumenta_id";

         

         // One flag per selected column, 8 in all; every position except 0, the VD column, is set
         // to true.
         Boolean zbir[] = new Boolean[8];
         for (int i=0; i < zbir.length; i++){
             zbir[i]= false;
         }
         zbir[1]=true;   // kolona 1
         zbir[2]=true;
         zbir[3]=true;
         zbir[4]=true;
         zbir[5]=true;
         zbir[6]=true;
         zbir[7]=true;

         // Nine empty strings, none set in this method.
         String razlika[] = new String[9];
         for (int i=0; i < razlika.length; i++){
             razlika[i]= "";
         }

         zaglavlje = "Obrazac EV PDV 8e dokumenta"+jComboBox1.getSelectedItem()
                   + "\nPeriod knjiženja: "+pocetniDatum+"-"+krajnjiDatum;

         int pozicijaPkey[]={99};// NEMA PRIMARNOG KEY KOLONA
         String klasaDetalj[]={""};
         String jasperFile = "report/templates/pdv/RekapitulacijaObrazacEvPdv8eJTable.jrxml";
         String xslFile = "xsl/RekapitulacijaEvPdv8eDokumenta.xls";

         iztTabela=new IzvestajiTabela(query,zaglavlje,ObrazacEVPdv8e.class,this,zbir,razlika,pozicijaPkey,klasaDetalj,jasperFile,xslFile);

        jTabbedPane1.setComponentAt(1, iztTabela);


        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");

     }

/**
 * Runs on the event thread. It clears the subject combo and idSubjekt together so positions stay
 * aligned, picks one of two queries depending on whether the user is tied to subjects, and then
 * seeds the whole cascade with the first subject, the all-types entry and the all-partners entry.
 * Both query branches list only subjects that have rows in obrazac_evpdv08e, ordered by subject
 * code.
 */
public void napuniSubjekte(){
        PostaviTimer pst=new PostaviTimer();
        pst.postaviTimer();
        // Tab 0 shows the timer message during the load; the last line of the method puts tabela1
        // back.
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        selectujSubjekt=0;
        jComboBox1.removeAllItems();
        idSubjekt.clear();
        String upit;
        // A nonzero count from brojReferentSubjekt means the logged-in user is linked to subjects,
        // so only those are listed; a count of 0 takes the first branch, which lists every subject
        // with form rows.
        boolean poReferentu = OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika())!=0;
        if(!poReferentu){//ZNAČI ADMIN
            upit="SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv "+
                "FROM subjekti "+
                " WHERE subjekti.subjekti_id IN "+
                " (SELECT DISTINCT subjekti_id FROM  obrazac_evpdv08e) "+
                "ORDER BY subjekti.subjekti_sifra";
        }else{
            upit="SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv "+
                "FROM subjekti, referenti_subjekti, referenti "+
                 " WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id "+
                " AND referenti.referenti_id = referenti_subjekti.referenti_id "+
                " AND referenti.naziv = ? "+
                " AND subjekti.subjekti_id IN "+
                " (SELECT DISTINCT subjekti_id FROM  obrazac_evpdv08e) "+
                "ORDER BY subjekti.subjekti_sifra";
        }
        // The user name is bound as a parameter in the second branch; the first branch has no
        // placeholder, so nothing is bound there. Closing the statement at the end of try also
        // closes its result set.
        try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
            if(poReferentu){
                stmt.setString(1, Konekcija.uzmiKorisnika());
            }
            ResultSet rest = stmt.executeQuery();
            int imaSubjekata=0;
            while (rest.next()) {
                idSubjekt.add(rest.getInt("subjekti_id"));
                // Display text is the integer subject code followed by the short name in brackets;
                // a code of 15 with name Alfa shows as "15 [Alfa]".
                String strSubjekt=rest.getInt("sifra_subjekta")+" [".concat(rest.getString("naziv").concat("]"));
                jComboBox1.addItem(strSubjekt);
                imaSubjekata=1;
            }
            // With no subjects the method returns before the cascade, leaving all three guards at
            // 0 and the combos empty; later button clicks then return at once, since the subject
            // index is -1.
            if(imaSubjekata==0){
            JOptionPane.showMessageDialog(null, "Nemate Obrasca EVPDV8e");
            pst.zaustaviTimer();
            jTabbedPane1.setComponentAt(0, tabela1);
            return;
            }
            // Selecting index 0 while selectujSubjekt is still 0 keeps the subject listener out of
            // it; the cascade is then run by hand in the same order the listener uses.
            jComboBox1.setSelectedIndex(0);
            izabranSubjekt=idSubjekt.get(jComboBox1.getSelectedIndex());
            selectujSubjekt=1;
            selectujVrstuDokumenta=0;
            selectujPartner=0;
            napuniVrstuDokumenta(izabranSubjekt);
            jComboBox2.setSelectedIndex(0);
            izabranaVrstaDokumenta=idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            napuniPartnere(izabranSubjekt,izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner=idPartner.get(jComboBox3.getSelectedIndex());
            selectujVrstuDokumenta=1;
            selectujPartner=1;
         } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv8e.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Greška pri učitavanju subjekata:\n" + ex.getMessage());
         }
        // Reached after a normal load or a caught error; it stops the timer and shows the tab 0
        // placeholder again.
        pst.zaustaviTimer();
        jTabbedPane1.setComponentAt(0, tabela1);
      }

    /**
     * Rebuilds the type combo and idVrstaDokumenta in step, with the all entry first, then the
     * types that occur in obrazac_evpdv08e for the given subject, ordered by type id. Each item
     * reads as "id [name]". The subject id is an int, so it is put into the SQL text directly. On
     * an SQL error only the all entry remains.
     */
    public void napuniVrstuDokumenta(int subjektId){
        idVrstaDokumenta.clear();
        jComboBox2.removeAllItems();
        idVrstaDokumenta.add(0);
        jComboBox2.addItem("Sva Dokumenta");
        String upit = "SELECT vrstadokumenta.vrstadokumenta_id, vrstadokumenta.naziv "+
                        "FROM vrstadokumenta "+
                        "WHERE vrstadokumenta.vrstadokumenta_id IN "+
                        " (SELECT DISTINCT obrazac_evpdv08e.vrstadokumenta_id "+
                        "FROM obrazac_evpdv08e "+
                        "WHERE obrazac_evpdv08e.subjekti_id = "+subjektId+" ) "+
                        "ORDER BY vrstadokumenta.vrstadokumenta_id";

       try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = st.executeQuery(upit);
            while (rest.next()) {
                idVrstaDokumenta.add(rest.getInt("vrstadokumenta_id"));
                jComboBox2.addItem(rest.getInt("vrstadokumenta_id")+" [".concat(rest.getString("naziv").concat("]")));
            }
        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv8e.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Rebuilds the partner combo and idPartner in step, with the all entry first, then the
     * partners with rows for the subject, sorted by short name. The clause OR id = 0 makes a type
     * id of 0 match every type: with 0 it reads "OR 0 = 0", which is always true. Only the short
     * name is shown, so the id list is the only way to tell partners with the same name apart.
     */
    public void napuniPartnere(int subjektId,int vrstaDokumentaId){
        idPartner.clear();
        jComboBox3.removeAllItems();
        idPartner.add(0);
        jComboBox3.addItem("Svi Partneri");
        String upit="SELECT partneri.partneri_id, partneri.kratak_naziv "+
                    "FROM partneri "+
                     "WHERE partneri.partneri_id IN "+
                     " (SELECT DISTINCT obrazac_evpdv08e.partneri_id "+
                    " FROM obrazac_evpdv08e "+
                    " WHERE obrazac_evpdv08e.subjekti_id = "+subjektId+" "+
                    " AND (obrazac_evpdv08e.vrstadokumenta_id = "+vrstaDokumentaId+" "+
                    " OR "+vrstaDokumentaId+" = 0)) "+
                     "ORDER BY partneri.kratak_naziv";
        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest=st.executeQuery(upit);
            while(rest.next()){
                idPartner.add(rest.getInt("partneri_id"));
                jComboBox3.addItem(rest.getString("kratak_naziv"));
            }
        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv8e.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Rebuilds the query from the current primKeyDetalj on each call, selecting ten columns of the
     * nalog_prikaz_java function for that key, and also keeps the text in upitNalog.
     */
    public String getUpitNalog(){
        upitNalog="SELECT o_broj                 as \"Broj\", "
                + "o_vrstadokumenta_id    as \"VD\", "
                + "o_naziv_dokumenta      as \"Naziv VD\", "
                + "o_konto                as \"Konto\", "
                + "o_naziv_konta          as \"Naziv Konta\", "
                + "o_datumknjizenja       as \"Datum\", "
                + "o_opis                 as \"Opis\", "
                + "o_duguje               as \"Duguje\", "
                + "o_potrazuje            as \"Potražuje\", "
                + "o_saldo                as \"Saldo\" "
                + "FROM nalog_prikaz_java("+ primKeyDetalj +")";
        return upitNalog;
    }

    /**
     * Fills tab 3 with the nalog of the row whose key setPrimKey stored; the timer message stays
     * until the table replaces it.
     */
    public void prikaziNalog(){
        PostaviTimer pst=new PostaviTimer();
        pst.postaviTimer();
        StatusDisplayer.getDefault().setStatusText("Nalog - tabela");

        jTabbedPane1.setComponentAt(3,pst.getPoruka());
        jTabbedPane1.setSelectedIndex(3);
        // One flag per nalog column, 10 in all, with positions 6 to 9 set to true.
        Boolean zbir[]=new Boolean[10];
         for(int i=0;i < zbir.length;i++){
             zbir[i]=false;
         }
         zbir[6]=true;
         zbir[7]=true;
         zbir[8]=true;
         zbir[9]=true;

        String razlika[]=new String[10];
        for(int i=0; i < razlika.length; i++){
             razlika[i]="";
         }
        // The only non-empty entry of any razlika array in this panel: position 9, the last of the
        // ten columns, gets the text "7,8".
        razlika[9]="7,8";
        int pozicijaPkey[]={99};// NEMA PRIMARNOG KEY KOLONA
        String klasaDetalj[]={""};

        String jasperFile="report/templates/pdv/NalogPdvJTable.jrxml";
        String xslFile="xsl/NalogPdv.xls";

        // Appends a suffix to the header of the last table load rather than building a new one.
        String zaglavljeNaloga = zaglavlje + " Nalog Glavne knjige";

        iztTabelaKartica=new IzvestajiTabela(getUpitNalog(),
                zaglavljeNaloga,ObrazacEVPdv8e.class,this,zbir,razlika,pozicijaPkey,klasaDetalj,jasperFile,xslFile);

        jTabbedPane1.setTitleAt(3,"N-Nalog ["+primKeyDetalj+"]");
        jTabbedPane1.setComponentAt(3, iztTabelaKartica);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");

    }


    /**
     * Selects 32 columns from obrazac_evpdv08e_detalj_java for the stored key: subject data,
     * partner data, object, document, dates and the six value columns. The labels Adresa,
     * PostBroj, Mesto and Pib appear once for the subject and once for the partner, so only their
     * position tells them apart.
     */
    public String getUpitDetalj(){
        upitDetalj = "SELECT "+
                "o_subjekti_id   as \"Id Subjekt\", "+
                "o_sifra               as \"Sifra Subjekta\", "+
                "o_kratak_naziv        as \"Naziv Subjekta\", "+
                "o_adresa              as \"Adresa\", "+
                "o_postbroj            as \"PostBroj\", "+
                "o_mesto               as \"Mesto\", "+
                "o_pib                 as \"Pib\", "+
                "o_partneri_id         as \"Id Partner\", "+
                "o_part_sifra          as \"Sifra Partnera\", "+
                "o_part_kratak_naziv   as \"Naziv Partnera\", "+
                "o_part_adresa         as \"Adresa\", "+
                "o_part_postanski_broj as \"PostBroj\", "+
                "o_part_mesto          as \"Mesto\", "+
                "o_part_pib            as \"Pib\", "+
                "o_objekti_id          as \"Id Objekt\", "+
                "o_objekti_sifra       as \"Sifra objekta\", "+
                "o_objekti_naziv      as \"Naziv objekta\", "+
                "o_obrazac_evpdv_id    as \"Id Obrasca\", "+
                "o_dokumenta_id        as \"Id Dokumenta\", "+
                "o_broj                as \"Broj Dokumenta\", "+
                "o_vrstadokumenta_id   as \"Id Vrsta dokumenta\", "+
                "o_naziv_dokumenta     as \"Naziv Dokumenta\", "+
                "o_opisknjizenja       as \"Opis Knjizenja\", "+
                "o_datumknjizenja      as \"Datum Knjizenja\", "+
                "o_brojracuna          as \"Broj Racuna\", "+
                "o_datumracuna         as \"Datum Racuna\", "+
                "o_kol_05              as \"Kolona 5\", "+
                "o_kol_06              as \"Kolona 6\", "+
                "o_kol_07              as \"Kolona 7\", "+
                "o_kol_08              as \"Kolona 8\", "+
                "o_kol_09              as \"Kolona 9\", "+
                "o_kol_10              as \"Kolona 10\" "+
                "FROM obrazac_evpdv08e_detalj_java("+primKeyDetalj+")";
        return upitDetalj;
    }

    /**
     * Only stores the key; prikaziDetalj, prikaziNalog and prikaziKartica read it afterwards, so
     * it has to be set before any of them runs.
     */
    public void setPrimKey(int primKey){
         primKeyDetalj=primKey;
    }

    /**
     * Shows the detail of the stored key in tab 2 and titles the tab with that key; the header is
     * the one from the last table load.
     */
    public void prikaziDetalj(){
        PostaviTimer pst=new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(2, pst.getPoruka());
        jTabbedPane1.setTitleAt(2,"Detalj ["+primKeyDetalj+"]");
        jTabbedPane1.setSelectedIndex(2);
        iztDetalj=new IzvestajiDetalj(getUpitDetalj(),zaglavlje,ObrazacEVPdv8e.class,this);
        jTabbedPane1.setComponentAt(2, iztDetalj);
        pst.zaustaviTimer();
    }

    /**
     * The int is boxed for indexOf, so ids are compared by value. Example: with idPartner [0, 42,
     * 7] and primkey 7 the combo moves to index 2 and, when the partner guard is 1, its listener
     * records 7. A key of 0 selects the all-partners entry. The window around sjd is disposed
     * whether or not the partner was found.
     */
    public void setPrimKeyPartneri(int primkey){
          primKeyArtikal=primkey;
          if((idPartner.indexOf(primkey))!=-1){
              jComboBox3.setSelectedIndex((idPartner.indexOf(primkey)));
          }
          else{
            JOptionPane.showMessageDialog(null, "Partner nije u Listi:");
          }
          SwingUtilities.windowForComponent(sjd).dispose();
    }

    /**
     * Same lookup as setPrimKeyPartneri, but the search view is closed through psd only on a
     * match; on a miss the user gets a message and the search stays open for another choice.
     */
    public void odabranEnter(int primkey){
          primKeyPartner=primkey;
          if((idPartner.indexOf(primkey))!=-1){
              jComboBox3.setSelectedIndex((idPartner.indexOf(primkey)));
              psd.skloniPrikazSifarnik();
          }
          else{
            OptionPane.showMessageDialog(null, "Partner nema promena\n za odabran konto\n za traženi obrazac\n", "AisPmm (poruka)",JOptionPane.INFORMATION_MESSAGE);
          }
    }

    public void setPrimKeyPartner(int primkey){
    }

    // U ovom panelu se vrši korekcija Evpdv
    public void prikaziKartica(){
        PostaviTimer pst=new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(4,pst.getPoruka());
        jTabbedPane1.setTitleAt(4,"Korekcija ["+primKeyDetalj+"]");
        jTabbedPane1.setSelectedIndex(4);
        subjektId=subjektIdTabele;
        ObrazacEvPdvPanel evpdvpanel=new ObrazacEvPdvPanel(primKeyDetalj,subjektId);
        jTabbedPane1.setComponentAt(4,evpdvpanel);
        pst.zaustaviTimer();
    }

    /**
     * Runs on a worker thread. A Swing timer refreshes the elapsed time label each second while
     * the report is compiled and filled, and the finally block stops it whatever happens. The
     * field texts are parsed back into dates, and the three ids and two dates become report
     * parameters. A parse or report error is logged and shown to the user; an IOException is only
     * logged.
     */
    public void stampa(){
        try {
            NumberFormat format = NumberFormat.getNumberInstance();
            // Two minimum integer digits pad each part to two places, so the label reads like
            // 01:05.
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", 0, 12));
            Timer tim = new Timer(1000, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    // Whole minutes and the leftover seconds of the elapsed time; 75000 ms gives 1
                    // minute and 15 seconds, shown as 01:15.
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) ((temp - start) % 60000 / 1000);
                    jLabelVremeKonta.setText(format.format(minutes)
                            + ":" + format.format(seconds));
                }
            });
            // A zero initial delay makes the first tick come at once instead of after one second.
            tim.setInitialDelay(0);
            tim.start();
            // The template stream is closed by try-with-resources when compiling and viewing
            // finish or fail.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv8e.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // A field text that does not match dd.MM.yy makes parse throw, which skips the report
            // and ends in the ParseException handler below.
            prviDatum=df.parse(jFormattedTextField1.getText());
            drugiDatum=df.parse(jFormattedTextField2.getText());
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("subjekt",idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta",idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner",idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);
            String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);
            // The template is compiled on every print and filled over the application's shared
            // connection; the viewer gets the finished print.
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj=new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint),"Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv8e.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                // Stopping the timer leaves the last elapsed time on the label.
                tim.stop();
            }
        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv8e.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv8e.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }

    }

    // ovim stampam popisni dokument za sva dokumenta iz verzije 8
    public void stampaKnjizenje(){
        // Same flow as stampa, with the same timer, parsing and error handling, but with a
        // different template and only the subject and the two dates as filter parameters; the type
        // and partner combos do not affect this report.
        try {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", 0, 12));
            Timer tim = new Timer(1000, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) ((temp - start) % 60000 / 1000);
                    jLabelVremeKonta.setText(format.format(minutes)
                            + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacPoPdv8e.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // Both dates are parsed from the fields in the same way as in stampa and stored in
            // prviDatum and drugiDatum.
            prviDatum=df.parse(jFormattedTextField1.getText());
            drugiDatum=df.parse(jFormattedTextField2.getText());
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("subjekt",idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);
            String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj=new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint),"Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv8e.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv8e.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv8e.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }

    }






    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton12;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton7;
    /**
     * Holds the subject display strings; each position lines up with the same position in
     * idSubjekt.
     */
    private javax.swing.JComboBox jComboBox1;
    /**
     * Position 0 is Sva Dokumenta, followed by the types in the order of idVrstaDokumenta.
     */
    private javax.swing.JComboBox jComboBox2;
    /**
     * Position 0 is Svi Partneri, followed by the partners sorted by short name, in the order of
     * idPartner.
     */
    private javax.swing.JComboBox jComboBox3;
    private javax.swing.JFormattedTextField jFormattedTextField1;
    private javax.swing.JFormattedTextField jFormattedTextField2;
    private javax.swing.JLabel jLabel1;
    /**
     * Shows the elapsed time of a running print, in red once a print has started.
     */
    private javax.swing.JLabel jLabelVremeKonta;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTabbedPane jTabbedPane1;
    // End of variables declaration//GEN-END:variables

}
