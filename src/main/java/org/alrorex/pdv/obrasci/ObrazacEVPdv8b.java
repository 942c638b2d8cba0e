/*
 * Lets a user pick a subject, a document kind, a partner and a booking date range, then shows the
 * matching rows of the obrazac_evpdv08b_java database function in fixed tabs or prints them
 * through Jasper templates. Loading the subjects cascades into the document-kind combo and then
 * the partner combo, and each combo is backed by a parallel id list. Table buttons hand their
 * napuni method from a worker thread to the event thread, while print buttons fill the report on
 * the worker thread itself. The public setPrimKey, prikaziDetalj, prikaziNalog and prikaziKartica
 * methods share one stored row key, so setPrimKey has to be called first.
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
import javax.swing.SwingConstants;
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
import org.alrorex.pdv.korekcijaevpdv.evpdv8b.ObrazacEvPdvPanel;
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
 * EVPDV
 */
public class ObrazacEVPdv8b extends JPanel {
    /**
     * Panel for the EV PDV 8b form. The subject, document kind and partner combos and a booking
     * date range drive queries over obrazac_evpdv08b_java. The results are shown in fixed tabs and
     * printed through Jasper templates, and every button starts a new thread; the tables are filled
     * on the event thread, handed over from it.
     */
    IzvestajiTabela iztTabela;
    /**
     * Set only by prikaziNalog, which shows this table in tab 3.
     */
    IzvestajiTabela iztTabelaKartica;
    /**
     * Shared by napuniTabelu2 (tab 1) and prikaziDetalj (tab 2). Each call replaces the reference,
     * so it points at whichever of the two ran last.
     */
    IzvestajiDetalj iztDetalj;
    /**
     * Header text built by each table load from the combo labels and the cleaned dates.
     * prikaziNalog and prikaziDetalj reuse the last value, so their headers describe the filter of
     * the most recent table load, not the row key they show.
     */
    private String zaglavlje;
    /**
     * Gate flags, 0 or 1, read by the three item listeners. They drop to 0 while a combo is
     * refilled in code, because removeAllItems, addItem and setSelectedIndex fire item events that
     * would otherwise start a nested cascade on half-built lists. They go back to 1 once lists and
     * combos match. selectujSubjekt stays 0 until napuniSubjekte finds at least one subject.
     */
    private int selectujSubjekt = 0;
    private int selectujVrstuDokumenta;
    private int selectujPartner;
    /**
     * Ids of the current combo choices, kept up to date by the listeners and used to drive the
     * cascade. The table loads and prints do not read these fields; they look the ids up again
     * through the combos' selected indices at the moment they run.
     */
    private int izabranSubjekt = 0;
    private int izabranPartner = 0;
    private int izabranaVrstaDokumenta;
    /**
     * Last query strings built by getUpitDetalj and getUpitNalog. Each getter rebuilds its string
     * on every call, so the stored value is only a copy of the latest result.
     */
    private String upitDetalj;
    private String upitKartica;
    private String upitNalog;
    /**
     * Row key for the detail, nalog and korekcija views, set through setPrimKey. It starts at 0,
     * so a display method called before setPrimKey queries with key 0.
     */
    private int primKeyDetalj;
    /**
     * Subject id of the latest table load. prikaziKartica overwrites it with subjektIdTabele
     * before it builds its panel.
     */
    private int subjektId; //private var
    //Subjekt sa kojim je ucitana tabela obrasca
    private int subjektIdTabele;
    private String vrstaId; //private var
    /**
     * Overwritten by every table load with the ids read from the lists at the selected combo
     * indices.
     */
    private int vrstaDokumentaId; //private var
    private int partnerId; //private var
    public Rectangle bounds;
    /**
     * Date bounds as they are put into the queries: the field text after datumZaUpit has removed
     * every character except digits and dots.
     */
    private String pocetniDatum;
    private String krajnjiDatum;
    /**
     * Created anew by jButton3ActionPerformed for each partner lookup. odabranEnter closes the
     * lookup through this instance, so it relies on jButton3 having been pressed first.
     */
    private PrikazSifarnikaDokument psd;
    /**
     * Last partner key passed to odabranEnter.
     */
    private int primKeyPartner;
    /**
     * Each instance of the panel has its own lists. Each list runs
     * parallel to one combo: the id at index i belongs to the item at index i. Every lookup in
     * this class reads an id through getSelectedIndex(), so an item must never be added to a combo
     * without its id being added to the list.
     */
    private ArrayList<Integer> idSubjekt = new ArrayList<Integer>();
    private static ArrayList<Integer> idVrsta = new ArrayList<Integer>();
    /**
     * Index 0 of idVrstaDokumenta and of idPartner is always the id 0, added together with the
     * "Sva Dokumenta" and "Svi Partneri" items. idSubjekt has no such leading entry; its first id
     * belongs to the first real subject.
     */
    private ArrayList<Integer> idVrstaDokumenta = new ArrayList<Integer>();
    private ArrayList<Integer> idPartner = new ArrayList<Integer>();
    /**
     * Day, month and two-digit year separated by dots, the same layout as the ##.##.## mask. It
     * formats the start-up dates and rewrites the first field when that field loses focus. The
     * print methods build their own formatter with the same pattern.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yy");
    ProgressMonitor pbar;
    JPanel jpl = new JPanel();
    static int counter = 0;
    /**
     * The start-up values come from ParametriNadzor. Each print method overwrites both with the
     * dates it parses from the two fields.
     */
    private Date prviDatum;
    private Date drugiDatum;
    SelectujDialog seld = new SelectujDialog(null,true);//predelati u private
    /**
     * Only setPrimKeyPartneri uses sjd: it disposes the window found for it after a partner is
     * chosen.
     */
    SifarniciJDialog sjd = new SifarniciJDialog(null,true);
    private int primKeyArtikal;
    /**
     * Placeholder texts shown in the first five tabs until a load replaces the tab component.
     * napuniSubjekte puts tabela1 back into tab 0 at each exit.
     */
    String praznostr1 = "Ovde će biti prikazan\n"+
                           "tabela knjige ulaznih računa\n" + 
                           "izborom tabele 1\n" + 
                           "- - - - - - - - -\n";
    String praznostr2 = "Ovde će biti prikazano \n" +
                           "rekapitulacija kjnige ulaznih računa\n" + 
                           "izborom tabele 2\n" + 
                           "- - - - - - - - -\n";
    String praznostr3 = "Ovde će biti prikazan\n" + 
                           "detalj knjige ulaznih računa\n" + 
                           "duplim klikom na D \n" + 
                           "- - - - - - - - -\n";
    String praznostr4 = "Ovde će biti prikazan\n" + 
                           "nalog za knjiženje\n" + 
                           "duplim klikom na N \n" + 
                           "- - - - - - - - -\n";
    String praznostr5 = "Ovde će biti prikazani\n" + 
                           "podaci za korekciju EVDPDV\n" + 
                           "duplim klikom na K \n" + 
                           "- - - - - - - - -\n";
    
    /**
     * jBinit adds these areas as tabs in this order. Loads only swap the tab component, so the
     * area objects stay intact and tabela1 can be reinserted.
     */
    JTextArea  tabela1 = new JTextArea(praznostr1);
    JTextArea  tabela2 = new JTextArea(praznostr2);
    JTextArea  tabela3 = new JTextArea(praznostr3);
    JTextArea  tabela4 = new JTextArea(praznostr4);
    JTextArea  tabela5 = new JTextArea(praznostr5);
    /**
     * Fixed help text for the Notes tab. It describes booking columns 5 to 11, each with a
     * higher-rate and a lower-rate base, and defines column 10 as the sum of columns 5 to 9.
     */
    String opisKolona = "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n" +
                        "- - - - - - - - - - - - - \n" +
                        "Kol05 - Prenos prava raspolaganja na građevinskim objektina\n" +
                        "        1.osnovica viša stopa, 2.osnovica niža stopa\n" +
                        "- - - - - - - - - - - - - \n" +
                        "Kol06 - Dobra i usluge osim dobara iz klone 5\n" +
                        "        1.osnovica viša stopa, 2.osnovica niža stopa\n" +
                        "- - - - - - - - - - - - - \n" +
                        "Kol07 - Dobra i usluge bez naknade\n" +
                        "        1.osnovica viša stopa, 2.osnovica niža stopa\n" +
                        "- - - - - - - - - - - - - \n" +
                        "Kol08 - Izmena osnovice za nabavljena dobra i usluge - povećanje\n" +
                        "        1.osnovica viša stopa, 2.osnovica niža stopa\n" +
                        "- - - - - - - - - - - - - \n" +
                        "Kol09 - Izmena osnovice za nabavljena dobra i usluge - smanjenje\n" +
                        "        1.osnovica viša stopa, 2.osnovica niža stopa\n" +
                        "- - - - - - - - - - - - - \n" +
                        "Kol10 - Ukupna osnovica za nabavljena dobra i usluge (kol.5+kol.6+kol.7+kol.8+kol.9)\n" +
                        "        1.osnovica viša stopa, 2.osnovica niža stopa\n"+
                        "- - - - - - - - - - - - - \n" +
                        "Kol11 - Naknada ili deo naknade koji je plaćen pre izvršenog prometa (avans)\n" +
                        "        1.osnovica viša stopa, 2.osnovica niža stopa\n" +
                        "- - - - - - - - - - - - - \n";
    
    JTextArea  tabela6 = new JTextArea(opisKolona);
    
/*=============================================================================================*/
    /** Creates new form EVPDV
     */
    public ObrazacEVPdv8b() {
        jBinit();
    }

    /**
     * Runs once from the constructor. Everything that touches the form fields has to come after
     * initComponents, because that call creates them.
     */
    private void jBinit() {
        // Get forward traversal keys
        Set forwardKeys = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        // Create a copy of the focus traversal keys
        Set newForwardKeys = new HashSet(forwardKeys);
        // Add ENTER key
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        // Set the modified focus traversal key
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);

       
        initComponents();
        prviDatum = ParametriNadzor.uzmiPocetniDatum();
        drugiDatum = ParametriNadzor.uzmiKrajnjiDatum();
        String datePoc = SDF.format(prviDatum);
        String dateKra = SDF.format(drugiDatum);
        MaskFormatter mf1 = null;
        MaskFormatter mf2 = null;
         MaskFormatter mf3 = null;
        MaskFormatter mf4 = null;
        
         try {
            // Each field gets its own MaskFormatter, because a formatter is installed into one
            // field at a time. The '_' placeholder marks positions not yet filled. Overwrite mode
            // makes typing replace the character under the caret instead of shifting the rest of
            // the date.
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
            Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Odabir vrednsti za knjizenja
        DefaultFormatterFactory dfcp1 = new DefaultFormatterFactory(mf1);
        // The start-up date is written only after the mask factory is installed, so it is shown
        // inside the mask.
        jFormattedTextField1.setFormatterFactory(dfcp1);
        jFormattedTextField1.setText(datePoc);
        jFormattedTextField1.selectAll();
        //kontrola unosa datuma- ugradjena metoda
        jFormattedTextField1.setInputVerifier(new KontrolaDatuma());
      
        // Same setup for the end date. This field has no action or focus listener, unlike the
        // first one.
        DefaultFormatterFactory dfcp2 = new DefaultFormatterFactory(mf2);
        jFormattedTextField2.setFormatterFactory(dfcp2);
        jFormattedTextField2.setText(dateKra);
        jFormattedTextField2.selectAll();
        //kontrola unosa datuma- ugradjena metoda
        jFormattedTextField2.setInputVerifier(new KontrolaDatuma());
        
        // The order of these six addTab calls fixes the indices used elsewhere: 0 main table, 1
        // recapitulation, 2 detail, 3 nalog, 4 korekcija, 5 notes. Inserting or reordering a tab
        // would make the setComponentAt calls replace the wrong tab.
        jTabbedPane1.addTab("1.Obrazac EV PDV 8b", tabela1);
        jTabbedPane1.addTab("2.Rekapitulacija", tabela2);
        jTabbedPane1.addTab("D-Detalj", tabela3);
        jTabbedPane1.addTab("N-Nalog", tabela4);
        jTabbedPane1.addTab("K-Korekcija", tabela5);
        jTabbedPane1.addTab("Notes", tabela6);
        
        Runnable run = new Runnable(){
           public void run(){  
               Cancellable clb = new Cancellable(){
                   public boolean cancel() {
                       throw new UnsupportedOperationException("Not supported yet.");
                   }  
               };
               ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041ečitavam podatke", clb);
               p.start();
               StatusDisplayer.getDefault().setStatusText("Subjekti...");  
               try {
                   // napuniSubjekte queries the database and changes combos, so it runs on the
                   // event thread. invokeAndWait keeps this worker waiting, so the progress handle
                   // finishes only after the combos are filled. Exceptions thrown inside arrive
                   // wrapped in InvocationTargetException; they are logged and the handle still
                   // finishes.
                   SwingUtilities.invokeAndWait(new Runnable() {
                       @Override
                       public void run() {
                           napuniSubjekte();
                       }
                   });
               } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                   Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
               }
               p.finish();  
           }
        };
       // Subjects load on the event thread, queued from a separate thread, so the constructor
       // returns before the combos are filled. The progress handle shows the load in the platform
       // status area.
       Thread t = new Thread(run);
       t.start();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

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

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        jComboBox1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });

        jFormattedTextField1.setHorizontalAlignment(SwingConstants.CENTER);
        // Only the first date field reacts to Enter and to losing focus, and both handlers take
        // the date from KontrolaDatuma.getDatum().
        jFormattedTextField1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jFormatedTextField1actionPerformed(evt);
            }
        });
        jFormattedTextField1.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jFormattedTextField1LostFocus(evt);
            }
        });

        jFormattedTextField2.setHorizontalAlignment(SwingConstants.CENTER);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton1.setText("1");
        jButton1.setToolTipText("<html>Pregled Obrasca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton1.setMargin(new Insets(0, 0, 0, 0));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton2.setText("1");
        jButton2.setToolTipText("<html>Štampa Obrsca EV PDV 8b<br>\nza interval datuma<br>\nknjiženja Strana 1</html>");
        jButton2.setMargin(new Insets(0, 0, 0, 0));
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stampaLista(evt);
            }
        });

        jButton3.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/trazi.gif"))); // NOI18N
        jButton3.setToolTipText("Traži Artikal");
        jButton3.setMargin(new Insets(0, 0, 0, 0));
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jComboBox2.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBox2StateChanged(evt);
            }
        });

        jComboBox3.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBox3stateChanges(evt);
            }
        });

        jLabel1.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel1.setText("DatKnjizenja");

        jButton4.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton4.setText("2");
        jButton4.setToolTipText("<html>Rekapitulacija obrasca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton4.setMargin(new Insets(0, 0, 0, 0));
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jLabelVremeKonta.setText("Vreme");

        jButton7.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton7.setText("2");
        jButton7.setToolTipText("<html>Štampa priloga<br>\nPOPDV8b<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton7.setMargin(new Insets(0, 0, 0, 0));
        jButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton7stampaLista(evt);
            }
        });

        jButton12.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton12.setText("3");
        jButton12.setToolTipText("<html>Rekapitulacija kolona<br>\nknjige za interval datuma knjiženja<br>\npo vrstama dokumenta</html>");
        jButton12.setMargin(new Insets(0, 0, 0, 0));
        jButton12.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });

        jButton5.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton5.setText("3");
        jButton5.setToolTipText("<html>Štampa Obrsca EV PDV 8b<br>\nza interval datuma<br>\nknjiženja strana 2</html>");
        jButton5.setMargin(new Insets(0, 0, 0, 0));
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5stampaLista(evt);
            }
        });

        jButton6.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton6.setText("4");
        jButton6.setToolTipText("<html>Štampa Obrsca EV PDV 8b<br>\nza interval datuma<br>\nknjiženja Skraćena verzija</html>");
        jButton6.setMargin(new Insets(0, 0, 0, 0));
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton6stampaLista(evt);
            }
        });

        jButton8.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton8.setText("4");
        jButton8.setToolTipText("<html>Pregled Obrasca - sve kolone<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton8.setMargin(new Insets(0, 0, 0, 0));
        jButton8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });

        // Two rows sit at the top: the combos with the lookup button, then the date fields, the
        // buttons and the elapsed-time label. The tabbed pane below takes all extra height.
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
                    .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 176, Short.MAX_VALUE)
                    .addGap(0, 0, 0))
        );

        add(jPanel1);
    }// </editor-fold>                        
     private void jButton1ActionPerformed(ActionEvent evt){
        // Each click starts a new thread, which runs napuniTabelu on the event thread. napuniTabelu
        // replaces tab 0's content itself when it is done.
        Runnable run = new Runnable(){
           public void run(){  
               Cancellable clb = new Cancellable(){
                   public boolean cancel() {
                       throw new UnsupportedOperationException("Not supported yet.");
                   }  
               };
               ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
               p.start();
               StatusDisplayer.getDefault().setStatusText("EVPDV...");  
               try {
                   // The table is built on the event thread because napuniTabelu creates Swing
                   // components. The finally block ends the progress handle even when the build
                   // fails.
                   SwingUtilities.invokeAndWait(() -> napuniTabelu());
               } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                   Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
               } finally {
                   p.finish();
               }
           }
        };
       Thread t = new Thread(run);
       t.start();
    }
          
    /**
     * On Enter, the first field takes the value returned by KontrolaDatuma.getDatum() and discards
     * what was typed.
     */
    private void jFormatedTextField1actionPerformed(ActionEvent evt) {
        jFormattedTextField1.setValue(KontrolaDatuma.getDatum());
    }

    /**
     * On focus loss the text is rewritten in dd.MM.yy form from KontrolaDatuma.getDatum(). The
     * field then shows that date no matter what was typed.
     */
    private void jFormattedTextField1LostFocus(FocusEvent evt) {
        String novidat = this.SDF.format(KontrolaDatuma.getDatum());
        jFormattedTextField1.setText(novidat);
    }
    /**
     * Print button 1. Unlike the table buttons, stampa runs directly on this worker thread, so
     * compiling and filling the Jasper report do not block the event thread. The finally block
     * ends the progress handle even if stampa throws an unchecked exception.
     */
    private void stampaLista(ActionEvent evt) {
        Runnable run = new Runnable(){
           public void run(){  
               Cancellable clb = new Cancellable(){
                   public boolean cancel() {
                       throw new UnsupportedOperationException("Not supported yet.");
                   }  
               };
               ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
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
    }
    /**
     * Runs for the DESELECTED event of the old item and the SELECTED event of the new one; only
     * SELECTED continues. While napuniSubjekte is still filling the combo, selectujSubjekt is 0
     * and every event is ignored. For example, choosing the third subject reads idSubjekt.get(2),
     * refills the document kinds for it and resets both lower combos to their "all" entries.
     */
    private void jComboBox1ItemStateChanged(ItemEvent evt) {
        if (selectujSubjekt==1){
            if(evt.getStateChange() == ItemEvent.SELECTED){
                izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
                // The lower gates drop before refilling. Otherwise removeAllItems and
                // setSelectedIndex on jComboBox2 and jComboBox3 would fire their listeners, and
                // those would refill the partners again from lists still being rebuilt.
                selectujVrstuDokumenta = 0;
                selectujPartner = 0;
                napuniVrstuDokumenta(izabranSubjekt);
                // Index 0 always exists after napuniVrstuDokumenta, because the "Sva Dokumenta"
                // entry with id 0 is added before the query runs, even when the query fails. The
                // same holds for napuniPartnere and "Svi Partneri".
                jComboBox2.setSelectedIndex(0);
                izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
                napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
                jComboBox3.setSelectedIndex(0);
                izabranPartner  = idPartner.get(jComboBox3.getSelectedIndex());
                // The gates go back to 1 only after both lists and both combos match again.
                selectujVrstuDokumenta = 1;
                selectujPartner = 1;
                }
        }
    }

    /**
     * Opens the partner lookup. The frame receives this panel together with the strings
     * "setPrimKeyPartner" and "odabranEnter", which equal the names of two public methods below,
     * so those methods must keep these names. A fresh PrikazSifarnikaDokument is kept in psd so
     * odabranEnter can close this lookup.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        String sifra = "";
        String tabela = "partneri";
        String polje = "kratak_naziv";
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEVPdv8b.class, null,this,"setPrimKeyPartner","odabranEnter",sifra,tabela,polje);

        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(this,prf,"Ažuriranje partnera");
    }

    /**
     * Same pattern one level down: a new document kind refills only the partners, using the kind
     * id from idVrstaDokumenta at the selected index. The id 0 of "Sva Dokumenta" lists the
     * partners of every kind. The subject comes from izabranSubjekt, which the subject listener
     * and napuniSubjekte keep current.
     */
    private void jComboBox2StateChanged(ItemEvent evt) {                                        
    if (selectujVrstuDokumenta ==1){
            if(evt.getStateChange() == ItemEvent.SELECTED){
                selectujPartner = 0;
                izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
                napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
                jComboBox3.setSelectedIndex(0);
                izabranPartner  = idPartner.get(jComboBox3.getSelectedIndex());
                selectujPartner = 1;
            }
        }
    }              

    /**
     * Only records the partner id. Nothing is reloaded until a table or print button is pressed.
     */
    private void jComboBox3stateChanges(ItemEvent evt) {
        if (selectujPartner ==1){
            if(evt.getStateChange() == ItemEvent.SELECTED){
                izabranPartner  = idPartner.get(jComboBox3.getSelectedIndex());
            }
        }
    }                        

    /**
     * Table button 2 loads the one-row sum recapitulation into tab 1 through napuniTabelu2, run on
     * the event thread.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {
    Runnable run = new Runnable(){
           public void run(){  
               Cancellable clb = new Cancellable(){
                   public boolean cancel() {
                       throw new UnsupportedOperationException("Not supported yet.");
                   }  
               };
               ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
               p.start();
               StatusDisplayer.getDefault().setStatusText("EVPDV...");  
               try {
                   SwingUtilities.invokeAndWait(() -> napuniTabelu2());
               } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                   Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
               } finally {
                   p.finish();
               }
           }
        };
       Thread t = new Thread(run);
       t.start();
    
    }                                       

    /**
     * Print button 2 runs stampaKnjizenje on this worker thread. That report is filtered only by
     * subject and dates.
     */
    private void jButton7stampaLista(ActionEvent evt) {
        Runnable run = new Runnable(){
           public void run(){  
               Cancellable clb = new Cancellable(){
                   public boolean cancel() {
                       throw new UnsupportedOperationException("Not supported yet.");
                   }  
               };
               ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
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
    }                                              

    /**
     * Table button 3 loads per-document-kind totals into tab 1, replacing any recapitulation
     * already there.
     */
    private void jButton12ActionPerformed(ActionEvent evt) {
        Runnable run = new Runnable(){
           public void run(){  
               Cancellable clb = new Cancellable(){
                   public boolean cancel() {
                       throw new UnsupportedOperationException("Not supported yet.");
                   }  
               };
               ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
               p.start();
               StatusDisplayer.getDefault().setStatusText("EVPDV...");  
               try {
                   SwingUtilities.invokeAndWait(() -> napuniTabeluSumaVd());
               } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                   Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
               } finally {
                   p.finish();
               }
           }
        };
       Thread t = new Thread(run);
       t.start();
    }          

    /**
     * Print button 3 runs stampa1, which uses the page-2 template with the same parameters as
     * stampa.
     */
    private void jButton5stampaLista(ActionEvent evt) {                                                    
        Runnable run = new Runnable(){
           public void run(){  
               Cancellable clb = new Cancellable(){
                   public boolean cancel() {
                       throw new UnsupportedOperationException("Not supported yet.");
                   }  
               };
               ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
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
    }      
    /**
     * Print button 4 runs stampas with the shortened template and the same parameters as stampa.
     */
    private void jButton6stampaLista(ActionEvent evt) {
        Runnable run = new Runnable(){
           public void run(){  
               Cancellable clb = new Cancellable(){
                   public boolean cancel() {
                       throw new UnsupportedOperationException("Not supported yet.");
                   }  
               };
               ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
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
    }      
    
    
     /**
      * Table button 4 loads every amount column from 5 to 11 into tab 0 through napuniTabeluSve,
      * replacing the result of table button 1.
      */
     private void jButton8ActionPerformed(ActionEvent evt) {
        Runnable run = new Runnable(){
           public void run(){  
               Cancellable clb = new Cancellable(){
                   public boolean cancel() {
                       throw new UnsupportedOperationException("Not supported yet.");
                   }  
               };
               ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
               p.start();
               StatusDisplayer.getDefault().setStatusText("EVPDV...");  
               try {
                   SwingUtilities.invokeAndWait(() -> napuniTabeluSve());
               } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                   Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
               } finally {
                   p.finish();
               }
           }
        };
       Thread t = new Thread(run);
       t.start();
    }
    
    
/*========================================================================
=========================================================================*/    
    private static String datumZaUpit(String tekst) {
        return tekst == null ? "" : tekst.replaceAll("[^0-9.]", "");
    }

    /**
     * Synchronized on the panel, like the other three table loads. If the subject combo is empty,
     * as after napuniSubjekte found no subjects, it returns without changing anything. Otherwise
     * it shows a timer message in tab 0, reads the ids from the three lists by the selected
     * indices, builds the query and puts an IzvestajiTabela into tab 0.
     */
    public synchronized void napuniTabelu() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        // The tab title embeds the subject label. The label "12 [ABC]" gives the title "1.EVPDV
        // 8b[12 [ABC]]".
        jTabbedPane1.setTitleAt(0,"1.EVPDV 8b["+jComboBox1.getSelectedItem()+"]");
        jTabbedPane1.setComponentAt(0,pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);
        /* Uzimamo podatke iz liste*/

        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());//subjekt sa liste ArrayList-a
        subjektIdTabele = subjektId;
        // Once a subject is loaded, the document-kind and partner combos are never empty, because
        // each starts with its "all" entry, so these get calls always receive an index of 0 or
        // more.
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());//vrsta dokumenta sa liste ArrayList-a
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());//partner sa liste ArrayList-a
        pocetniDatum = datumZaUpit(jFormattedTextField1.getText());
        krajnjiDatum = datumZaUpit(jFormattedTextField2.getText());
            // The function takes its arguments in this order: subject id, document-kind id,
            // partner id, then the two date strings in quotes. A kind or partner id of 0 is what
            // the "all" entries carry. Rows are sorted by booking date and then by form id, so
            // rows with the same date keep a fixed order.
            String query =
                "SELECT o_obrazac_evpdv_id     as \"Id\", " + 
                       "o_dokumenta_id      as \"iDD\", " + 
                       "o_vrstadokumenta_id as \"VP\", " + 
                       "o_datumknjizenja    as \"DatKni\", " +
                       "o_broj              as \"Broj\", " + 
                       "o_brojracuna        as \"BrojRac\", " + 
                       "o_datumracuna       as \"DatRac\", " + 
                       "o_part_kratak_naziv as \"Naziv Partnera\", " + 
                       "o_kol_05_osn_visa   as \"Kol05Ov\", " +
                       "o_kol_05_osn_niza   as \"Kol05On\", " + 
                       "o_kol_06_osn_visa   as \"Kol06Ov\", " + 
                       "o_kol_06_osn_niza   as \"Kol06On\", " + 
                       "o_kol_10_osn_visa   as \"Kol10Ov\", " + 
                       "o_kol_10_osn_niza   as \"Kol10On\", " + 
                       "o_kol_11_osn_visa   as \"Kol11Ov\", " + 
                       "o_kol_11_osn_niza   as \"Kol11On\", " +
                       "o_objekti_sifra     as \"Obj\", " +
                       "o_detalj            as \"D\", " +
                       "o_nalog             as \"N\", " +
                       "o_kartica           as \"K\" " +
                "FROM obrazac_evpdv08b_java(" + subjektId + ","+ vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + 
                        "'," + "'" + krajnjiDatum + "')" + " " +
                "ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";
        
            // One flag per selected column by position, sized to the 20 columns above. Flags 7 to
            // 15 cover Naziv Partnera through Kol11On and the rest stay false. Adding or removing
            // a column means resizing this array and razlika and moving the flags to match.
            Boolean[] zbir = new Boolean[20];
            for (int i = 0; i < zbir.length; i++) {
                zbir[i]=false;
            }
            zbir[7] =  true;
            zbir[8] =  true;
            zbir[9] =  true;
            zbir[10] =  true;
            zbir[11] =  true;
            zbir[12] =  true;
            zbir[13] =  true;
            zbir[14] =  true;
            zbir[15] =  true;
           
            // Same length as zbir, with every entry empty here. prikaziNalog shows an entry that
            // is not empty.
            String[]razlika = new String[20];
            for (int i = 0; i < razlika.length; i++) {
                razlika[i]="";
            }
           // Three header lines: the subject label, then the document and partner labels, then the
           // period in cleaned date form.
           zaglavlje = "Obrazac EV PDV 8b " + jComboBox1.getSelectedItem() + "\nDokument: " + jComboBox2.getSelectedItem() + 
                           " -  Partner: " + jComboBox3.getSelectedItem() + "\nPeriod knjiženja: " + 
                           pocetniDatum+"-"+krajnjiDatum;  
            int[] pozicijaPkey = {99};
            String[] klasaDetalj = {""};
            // The template and spreadsheet paths are handed to IzvestajiTabela. napuniTabeluSve
            // uses the same pair for its wider column set.
            String jasperFile = "report/templates/pdv/ObrazacEvPdv8bJTable.jrxml";
            String xslFile = "xsl/ObrazacEvPdv8b.xls";
            // Replaces the timer message in tab 0. The new table is also kept in iztTabela, which
            // the next call of napuniTabeluSumaVd or napuniTabeluSve overwrites.
            iztTabela = new IzvestajiTabela(query,zaglavlje,ObrazacEVPdv8b.class,this,zbir,razlika,pozicijaPkey,klasaDetalj,jasperFile,xslFile);
            jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
        
    }
    /**
     * Sums the fourteen amount columns over every row the function returns for the current filter.
     * With no GROUP BY the result is a single row, which IzvestajiDetalj shows in tab 1.
     * subjektIdTabele is not changed here.
     */
    public synchronized void napuniTabelu2() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("Rekapitulacija - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(1,"2.Rekapitulacija ["+jComboBox1.getSelectedItem()+"]");
        jTabbedPane1.setComponentAt(1,pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);
        /* Uzimamo podatke iz liste*/

        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());//subjekt sa liste ArrayList-a
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());//vrsta dokumenta sa liste ArrayList-a
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());//partner sa liste ArrayList-a
        pocetniDatum = datumZaUpit(jFormattedTextField1.getText());
        krajnjiDatum = datumZaUpit(jFormattedTextField2.getText());
            String query =
                "SELECT  sum(o_kol_05_osn_visa) as \"Kolona 5 Osnovica viša\", " + 
                        "sum(o_kol_05_osn_niza) as \"Kolona 5 Osnovica Niža\", " + 
                        "sum(o_kol_06_osn_visa) as \"Kolona 6 Osnovica Viša\", " + 
                        "sum(o_kol_06_osn_niza) as \"Kolona 6 Osnovica Niža\", " + 
                        "sum(o_kol_07_osn_visa) as \"Kolona 7 Osnovica  Viša\", " + 
                        "sum(o_kol_07_osn_niza) as \"Kolona 7 Osnovica  Niža\", " + 
                        "sum(o_kol_08_osn_visa) as \"Kolona 8 Osnovica  Viša\", " + 
                        "sum(o_kol_08_osn_niza) as \"Kolona 8 Osnovica  Niža\", " + 
                        "sum(o_kol_09_osn_visa) as \"Kolona 9 Osnovica  Viša\", " + 
                        "sum(o_kol_09_osn_niza) as \"Kolona 9 Osnovica  Niža\", " +
                        "sum(o_kol_10_osn_visa) as \"Kolona 10 Osnovica  Viša\", " + 
                        "sum(o_kol_10_osn_niza) as \"Kolona 10 Osnovica  Niža\", " +
                        "sum(o_kol_11_osn_visa) as \"Kolona 11 Osnovica  Viša\", " + 
                        "sum(o_kol_11_osn_niza) as \"Kolona 11 Osnovica  Niža\" " +
                "FROM obrazac_evpdv08b_java(" + subjektId + ","+ vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + 
                        "'," + "'" + krajnjiDatum + "')" ;
            
            
            
            // The early return on an empty subject combo guarantees that getSelectedItem is not
            // null here, so toString cannot fail.
            zaglavlje = "Obrayac EV PDV 8b:"+jComboBox1.getSelectedItem().toString()+"\nPeriod knjiženja: "+pocetniDatum+"-"+krajnjiDatum;
            iztDetalj = new IzvestajiDetalj(query,zaglavlje,ObrazacEVPdv8b.class,this);
            jTabbedPane1.setComponentAt(1, iztDetalj);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
 }

    /**
     * Totals per document kind. The inner query sums eight amount columns grouped by
     * o_vrstadokumenta_id, and the outer query joins vrstadokumenta to add the name. Because this
     * is an inner join, a kind id missing from vrstadokumenta drops its totals from the result.
     * The table goes into tab 1 and replaces the napuniTabelu2 result.
     */
    public synchronized void napuniTabeluSumaVd() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(1,"2.Rekapitulacija ["+jComboBox1.getSelectedItem()+"]");
        jTabbedPane1.setComponentAt(1,pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);
        /* Uzimamo podatke iz liste*/

        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());//subjekt sa liste ArrayList-a
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());//vrsta dokumenta sa liste ArrayList-a
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());//partner sa liste ArrayList-a
        pocetniDatum = datumZaUpit(jFormattedTextField1.getText());
        krajnjiDatum = datumZaUpit(jFormattedTextField2.getText());
            String query =
               "SELECT a.o_vrstadokumenta_id as \"VD\", " + 
                      "vrstadokumenta.naziv as \"Naziv\", " + 
                      "a.kol05_osn_visa     as \"KOL05Ov\", " + 
                      "a.kol05_osn_niza     as \"KOL05On\", " + 
                      "a.kol06_osn_visa     as \"KOL06Ov\", " + 
                      "a.kol06_osn_niza     as \"KOL06On\", " + 
                      "a.kol10_osn_visa     as \"KOL10Ov\", " + 
                      "a.kol10_osn_niza     as \"KOL10On\", " +
                      "a.kol11_osn_visa     as \"KOL11Ov\", " +
                      "a.kol11_osn_niza     as \"KOL11On\" " +
                "FROM ( " + 
                        "SELECT o_vrstadokumenta_id, " + 
                               "sum(o_kol_05_osn_visa) as kol05_osn_visa, " + 
                               "sum(o_kol_05_osn_niza) as kol05_osn_niza, " + 
                               "sum(o_kol_06_osn_visa) as kol06_osn_visa, " + 
                               "sum(o_kol_06_osn_niza) as kol06_osn_niza, " + 
                               "sum(o_kol_10_osn_visa) as kol10_osn_visa, " + 
                               "sum(o_kol_10_osn_niza) as kol10_osn_niza, " + 
                               "sum(o_kol_11_osn_visa) as kol11_osn_visa, " + 
                               "sum(o_kol_11_osn_niza) as kol11_osn_niza " +
                               
                        "FROM obrazac_evpdv08b_java(" + subjektId + ","+ vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + 
                                         "'," + "'" + krajnjiDatum + "') " + 
                        "GROUP BY o_vrstadokumenta_id " +
                        "ORDER BY o_vrstadokumenta_id " +
                ")a, vrstadokumenta " +
                "WHERE a.o_vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id " +
                "ORDER BY a.o_vrstadokumenta_id";

            // STAVITI KOLONE KOJE ZELIS DA SUMIRAS ZA DETALJ
            Boolean[] zbir = new Boolean[10];
            for (int i = 0; i < zbir.length; i++) {
                zbir[i]=false;
            }
            // Columns by position: 0 VD, 1 Naziv, 2 to 9 the eight amounts. Flags 1 to 9 are set,
            // and position 0 stays false.
            zbir[1] =  true;//"Naziv"          
            zbir[2] =  true;//"KOL05Ov",
            zbir[3] =  true;//"KOL05On",
            zbir[4] =  true;//"KOL06Ov",
            zbir[5] =  true;//"KOL06On",
            zbir[6] =  true;//"KOL10Ov"
            zbir[7] =  true;//"KOL10On"
            zbir[8] =  true;//"KOL11Ov"
            zbir[9] =  true;//"KOL11On"
            String[]razlika = new String[10];
            for (int i = 0; i < razlika.length; i++) {
                razlika[i]="";
            }
           zaglavlje = "Obrazac EV PDV 8b dokumenta" + jComboBox1.getSelectedItem() + 
                           "\nPeriod knjiženja: " + pocetniDatum+"-"+krajnjiDatum;  
            int[] pozicijaPkey = {99};
            String[] klasaDetalj = {""};
            String jasperFile = "report/templates/pdv/RekapitulacijaObrazacEvPdv8bJTable.jrxml";
            String xslFile = "xsl/RekapitulacijaEvPdv8bDokumenta.xls";
            iztTabela = new IzvestajiTabela(query,zaglavlje,ObrazacEVPdv8b.class,this,zbir,razlika,pozicijaPkey,klasaDetalj,jasperFile,xslFile);
            jTabbedPane1.setComponentAt(1, iztTabela);
         pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");

    }

    /**
     * Same flow as napuniTabelu, but it reads all seven column pairs from Kol05 to Kol11. Like
     * napuniTabelu, it also records subjektIdTabele for the korekcija tab.
     */
    public synchronized void napuniTabeluSve() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(0,"1.EVPDV 8b["+jComboBox1.getSelectedItem()+"]");
        jTabbedPane1.setComponentAt(0,pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);
        /* Uzimamo podatke iz liste*/

        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());//subjekt sa liste ArrayList-a
        subjektIdTabele = subjektId;
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());//vrsta dokumenta sa liste ArrayList-a
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());//partner sa liste ArrayList-a
        pocetniDatum = datumZaUpit(jFormattedTextField1.getText());
        krajnjiDatum = datumZaUpit(jFormattedTextField2.getText());
            String query =
                "SELECT o_obrazac_evpdv_id     as \"Id\", " + 
                       "o_dokumenta_id      as \"iDD\", " + 
                       "o_vrstadokumenta_id as \"VP\", " + 
                       "o_datumknjizenja    as \"DatKni\", " +
                       "o_broj              as \"Broj\", " + 
                       "o_brojracuna        as \"BrojRac\", " + 
                       "o_datumracuna       as \"DatRac\", " + 
                       "o_part_kratak_naziv as \"Naziv Partnera\", " + 
                       "o_kol_05_osn_visa   as \"Kol05Ov\", " +
                       "o_kol_05_osn_niza   as \"Kol05On\", " + 
                       "o_kol_06_osn_visa   as \"Kol06Ov\", " + 
                       "o_kol_06_osn_niza   as \"Kol06On\", " + 
                       "o_kol_07_osn_visa   as \"Kol07Ov\", " + 
                       "o_kol_07_osn_niza   as \"Kol07On\", " + 
                       "o_kol_08_osn_visa   as \"Kol08Ov\", " + 
                       "o_kol_08_osn_niza   as \"Kol08On\", " + 
                       "o_kol_09_osn_visa   as \"Kol09Ov\", " + 
                       "o_kol_09_osn_niza   as \"Kol09On\", " + 
                       "o_kol_10_osn_visa   as \"Kol10Ov\", " + 
                       "o_kol_10_osn_niza   as \"Kol10On\", " + 
                       "o_kol_11_osn_visa   as \"Kol11Ov\", " + 
                       "o_kol_11_osn_niza   as \"Kol11On\", " +
                       "o_objekti_sifra     as \"Obj\", " +
                       "o_detalj            as \"D\", " +
                       "o_nalog             as \"N\", " +
                       "o_kartica           as \"K\" " +
                "FROM obrazac_evpdv08b_java(" + subjektId + ","+ vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + 
                        "'," + "'" + krajnjiDatum + "')" + " " +
                "ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";
        
            // The 26 columns are 0 to 7 for identifiers, dates and partner name, 8 to 21 for the
            // fourteen amounts, and 22 to 25 for Obj, D, N and K. Flags 7 to 21 are set.
            Boolean[] zbir = new Boolean[26];
            for (int i = 0; i < zbir.length; i++) {
                zbir[i]=false;
            }
            zbir[7] =  true;
            zbir[8] =  true;
            zbir[9] =  true;
            zbir[10] =  true;
            zbir[11] =  true;
            zbir[12] =  true;
            zbir[13] =  true;
            zbir[14] =  true;
            zbir[15] =  true;
            zbir[16] =  true;
            zbir[17] =  true;
            zbir[18] =  true;
            zbir[19] =  true;
            zbir[20] =  true;
            zbir[21] =  true;
           
            String[]razlika = new String[26];
            for (int i = 0; i < razlika.length; i++) {
                razlika[i]="";
            }
           zaglavlje = "Obrazac EV PDV 8b " + jComboBox1.getSelectedItem() + "\nDokument: " + jComboBox2.getSelectedItem() + 
                           " -  Partner: " + jComboBox3.getSelectedItem() + "\nPeriod knjiženja: " + 
                           pocetniDatum+"-"+krajnjiDatum;  
            int[] pozicijaPkey = {99};
            String[] klasaDetalj = {""};
            String jasperFile = "report/templates/pdv/ObrazacEvPdv8bJTable.jrxml";
            String xslFile = "xsl/ObrazacEvPdv8b.xls";
            iztTabela = new IzvestajiTabela(query,zaglavlje,ObrazacEVPdv8b.class,this,zbir,razlika,pozicijaPkey,klasaDetalj,jasperFile,xslFile);
            jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }


    /*---------------------------------------------------------------------------------------------*/

  //NAPUNI SUBJEKTE
    public void napuniSubjekte(){

        // Fills the subject combo and then, as the subject listener would, the document kinds and
        // partners for the first subject. Tab 0 shows a timer message meanwhile and gets tabela1
        // back at every exit. selectujSubjekt is set to 0 first, so the item events fired by
        // removeAllItems and addItem are ignored.
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(0,null);
        jTabbedPane1.setComponentAt(0,pst.getPoruka());
        selectujSubjekt = 0;
        jComboBox1.removeAllItems();
        idSubjekt.clear();
        String upit;
        // The query depends on what OvlascenjaSubjektiObjektiVd.brojReferentSubjekt returns for
        // the current user. With 0, it lists every subject that has rows in obrazac_evpdv08b. With
        // any other value, it lists only the subjects linked to the referent whose naziv equals
        // the user name. Only the second query has a parameter, hence the poReferentu flag.
        boolean poReferentu = false;
        if(OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika())==0){
            upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv FROM subjekti " + 
                   " WHERE subjekti.subjekti_id IN " + 
                   " (SELECT DISTINCT subjekti_id FROM  obrazac_evpdv08b)" +
                   " ORDER BY subjekti.subjekti_sifra";
        }else{
           poReferentu = true;
           upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv FROM subjekti, referenti_subjekti, referenti " + 
                   " WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id AND referenti.referenti_id = referenti_subjekti.referenti_id AND referenti.naziv = ?" +
                   " AND subjekti.subjekti_id IN " + 
                   " (SELECT DISTINCT subjekti_id FROM  obrazac_evpdv08b)" +
                   " ORDER BY subjekti.subjekti_sifra";
        }
        // try-with-resources closes the statement, and with it its result set, also when a query
        // or a read fails.
        try (PreparedStatement pstm = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
            if (poReferentu) {
                // ime referenta se prosledjuje kao parametar upita
                pstm.setString(1, String.valueOf(Konekcija.uzmiKorisnika()));
            }
            ResultSet rest = pstm.executeQuery();
            int imaSubjekata = 0;
            while (rest.next()) {
                idSubjekt.add(rest.getInt("subjekti_id"));
                // The label is the subject code read as an integer followed by the name in
                // brackets. Code 12 and name ABC give "12 [ABC]".
                String strSubjekt = rest.getInt("sifra_subjekta") + " [".concat(rest.getString("naziv").concat("]"));
                jComboBox1.addItem(strSubjekt);
                imaSubjekata = 1;
            }
            // With no rows the method leaves early. The gates stay 0, so later combo changes do
            // nothing, and the table loads stop at their empty-combo check. The timer is stopped
            // and tabela1 restored here because the lines after the try are skipped.
            if(imaSubjekata == 0){
                JOptionPane.showMessageDialog(null, "Nemate Obrasca EVPDV8b");
                pst.zaustaviTimer();
                jTabbedPane1.setComponentAt(0,tabela1);
                return;
            }
            // Selecting index 0 while the gate is still 0 does not trigger the listener, so the
            // lines below repeat the cascade directly.
            jComboBox1.setSelectedIndex(0);
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
            selectujSubjekt = 1;
            selectujVrstuDokumenta = 0;
            selectujPartner = 0;
            napuniVrstuDokumenta(izabranSubjekt);
            jComboBox2.setSelectedIndex(0);
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner  = idPartner.get(jComboBox3.getSelectedIndex());
            selectujVrstuDokumenta = 1;
            selectujPartner = 1;
        } catch (SQLException ex) {
             Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
             JOptionPane.showMessageDialog(null, "Greška pri učitavanju subjekata:\n" + ex.getMessage());
         }
    pst.zaustaviTimer();
    jTabbedPane1.setComponentAt(0,tabela1);
    }
     /**
      * Rebuilds the id list and the combo together so they stay parallel. The subject id is joined
      * into the SQL text as an int. Only kinds with rows in obrazac_evpdv08b for this subject are
      * listed, sorted by id.
      */
     public void napuniVrstuDokumenta(int subjektId){
        idVrstaDokumenta.clear();
        jComboBox2.removeAllItems();
        // The "all" entry with id 0 comes first and is added before the query, so it stays even
        // when the query fails, and index 0 always exists.
        idVrstaDokumenta.add(0);
        jComboBox2.addItem("Sva Dokumenta");
        String upit =   "SELECT vrstadokumenta.vrstadokumenta_id, vrstadokumenta.naziv " +
                        "FROM vrstadokumenta " + 
                        "WHERE vrstadokumenta.vrstadokumenta_id IN  " + 
                        "(SELECT DISTINCT obrazac_evpdv08b.vrstadokumenta_id " + 
                        "FROM obrazac_evpdv08b " +
                        "WHERE obrazac_evpdv08b.subjekti_id = " + subjektId + " ) " + 
                        "ORDER BY vrstadokumenta.vrstadokumenta_id";
        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = st.executeQuery(upit);
            while(rest.next()){
                idVrstaDokumenta.add(rest.getInt("vrstadokumenta_id"));
                // The label is the kind id followed by the name in brackets. Id 3 and name X give
                // "3 [X]".
                jComboBox2.addItem(rest.getInt("vrstadokumenta_id")+" [".concat(rest.getString("naziv").concat("]")));
            }
        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Lists the partners that have rows for the subject, narrowed to the given document kind
     * unless that kind is 0, and sorts them by short name. The combo shows only the name, so two
     * partners with the same name differ only by their ids in idPartner.
     */
    public void napuniPartnere(int subjektId, int vrstaDokumentaId){
        idPartner.clear();
        jComboBox3.removeAllItems();
        idPartner.add(0);
        jComboBox3.addItem("Svi Partneri");
        // The "OR kind = 0" clause switches the kind test off. With 0 the text reads
        // "vrstadokumenta_id = 0 OR 0 = 0", which is true for every row. With 5 it reads
        // "vrstadokumenta_id = 5 OR 5 = 0", which keeps only kind 5.
        String upit = "SELECT partneri.partneri_id, partneri.kratak_naziv FROM partneri " + 
                       "WHERE partneri.partneri_id IN  (SELECT DISTINCT obrazac_evpdv08b.partneri_id FROM obrazac_evpdv08b WHERE obrazac_evpdv08b.subjekti_id = "+subjektId+"" + 
                       " AND (obrazac_evpdv08b.vrstadokumenta_id = "+vrstaDokumentaId+" OR "+vrstaDokumentaId+" = 0)) ORDER BY partneri.kratak_naziv";
        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = st.executeQuery(upit);
            while(rest.next()){
                idPartner.add(rest.getInt("partneri_id"));
                jComboBox3.addItem(rest.getString("kratak_naziv"));
            }
        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
/*--------------------------------------------------------------------------------------------------*/    
public String getUpitNalog(){
        // Builds the nalog query for the current primKeyDetalj from nalog_prikaz_java, stores it
        // in upitNalog and returns it. The key has to be set through setPrimKey first.
        upitNalog =  "SELECT o_broj                 as \"Broj\"," +
                            "o_vrstadokumenta_id    as \"VD\"," +
                            "o_naziv_dokumenta      as \"Naziv VD\"," +
                            "o_konto                as \"Konto\"," +
                            "o_naziv_konta          as \"Naziv Konta\"," +
                            "o_datumknjizenja       as \"Datum\"," +
                            "o_opis                 as \"Opis\"," + 
                            "o_duguje               as \"Duguje\"," +
                            "o_potrazuje            as \"Potražuje\"," +
                            "o_saldo                as \"Saldo\"" +
                " FROM nalog_prikaz_java("+primKeyDetalj+")";
        return upitNalog;
    }
    public void prikaziNalog(){
        // Shows the nalog for primKeyDetalj in tab 3, with the key in the tab title. The timer
        // message fills the tab while the table is built.
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        StatusDisplayer.getDefault().setStatusText("Nalog - tabela");
        jTabbedPane1.setComponentAt(3,pst.getPoruka());
        jTabbedPane1.setSelectedIndex(3);
            Boolean[] zbir = new Boolean[10];
            for (int i = 0; i < zbir.length; i++) {
                zbir[i]=false;
            } 
            // Columns by position: 0 Broj, 1 VD, 2 Naziv VD, 3 Konto, 4 Naziv Konta, 5 Datum, 6
            // Opis, 7 Duguje, 8 Potražuje, 9 Saldo. Flags 6 to 9 are set.
            zbir[6] =  true;
            zbir[7] =  true;
            zbir[8] =  true;
            zbir[9] =  true;
            String[]razlika = new String[10];
            for (int i = 0; i < razlika.length; i++) {
                razlika[i]="";
            }
            // The entry for position 9, Saldo, names positions 7 and 8, Duguje and Potražuje.
            // Every other entry stays empty.
            razlika[9] = "7,8";
            int[] pozicijaPkey = {99};
            String[] klasaDetalj = {""};
            String jasperFile = "report/templates/pdv/NalogPdvJTable.jrxml";
            String xslFile = "xsl/NalogPdv.xls";
            // The nalog header is the last table header with a fixed suffix added.
            String zaglavljeNaloga = zaglavlje + " Nalog Glavne knjige";
            iztTabelaKartica = new IzvestajiTabela(getUpitNalog(),zaglavljeNaloga,ObrazacEVPdv8b.class,this,zbir,razlika,pozicijaPkey,klasaDetalj,jasperFile,xslFile);
            jTabbedPane1.setTitleAt(3, "N-Nalog [" + primKeyDetalj + "]");
            jTabbedPane1.setComponentAt(3, iztTabelaKartica);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }
/*--------------------------------------------------------------------------------------------------*/ 

    public String getUpitDetalj(){
        // Builds the detail query for primKeyDetalj from obrazac_evpdv08b_detalj_java and stores
        // it in upitDetalj. It returns subject, partner and object data, document data and all
        // fourteen amount columns.
        upitDetalj =  "SELECT o_subjekti_id   as \"Id Subjekt\", " + 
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
                      "o_kol_05_osn_visa     as \"Kolona 5 Osnovica Viša\", " + 
                      "o_kol_05_osn_niza     as \"Kolona 5 Osnovica Niža\", " + 
                      "o_kol_06_osn_visa     as \"Kolona 6 Osnovica Viša\", " + 
                      "o_kol_06_osn_niza     as \"Kolona 6 Osnovica Niža\", " + 
                      "o_kol_07_osn_visa     as \"Kolona 7 Osnovica Viša\", " + 
                      "o_kol_07_osn_niza     as \"Kolona 7 Osnovica Niža\", " + 
                      "o_kol_08_osn_visa     as \"Kolona 8 Osnovica Viša\", " + 
                      "o_kol_08_osn_niza     as \"Kolona 8 Osnovica Niža\", " + 
                      "o_kol_09_osn_visa     as \"Kolona 9 Osnovica Viša\", " + 
                      "o_kol_09_osn_niza     as \"Kolona 9 Osnovica Niža\", " +
                      "o_kol_10_osn_visa     as \"Kolona 10 Osnovica Viša\", " + 
                      "o_kol_10_osn_niza     as \"Kolona 10 Osnovica Niža\", " +
                      "o_kol_11_osn_visa     as \"Kolona 11 Osnovica Viša\", " + 
                      "o_kol_11_osn_niza     as \"Kolona 11 Osnovica Niža\" " +  
                      "FROM obrazac_evpdv08b_detalj_java("+primKeyDetalj+")";
       return upitDetalj;
    }
    public void setPrimKey(int primKey){
        // This one key feeds prikaziDetalj, prikaziNalog and prikaziKartica, which read it when
        // they are called.
        this.primKeyDetalj = primKey;
    }
    public void prikaziDetalj(){
        // Shows the detail row for primKeyDetalj in tab 2 through IzvestajiDetalj, with the header
        // of the last table load. The new component replaces the one kept in iztDetalj.
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(2,pst.getPoruka());
        jTabbedPane1.setTitleAt(2, "Detalj [" + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(2);
        iztDetalj = new IzvestajiDetalj(getUpitDetalj(),zaglavlje,ObrazacEVPdv8b.class,this);
        jTabbedPane1.setComponentAt(2, iztDetalj);
        pst.zaustaviTimer();
 }
    
 /*-------------------------------------------------------------------------------------------------*/
    public void setPrimKeyPartneri(int primkey) {
        // indexOf boxes primkey to Integer and compares by value. If the id is in the list,
        // setSelectedIndex fires the partner listener, which updates izabranPartner while its gate
        // is 1. If the id is missing, a message is shown and the selection stays. The window found
        // for sjd is disposed in both cases.
        primKeyArtikal = primkey;
        if(idPartner.indexOf(primkey) != -1){
        jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));}else{
            JOptionPane.showMessageDialog(null, "Partner nije u Listi:");
        }
        SwingUtilities.windowForComponent(sjd).dispose();
    }

     /**
      * Puts an ObrazacEvPdvPanel for primKeyDetalj and the subject the table was loaded with into
      * tab 4.
      */
     public void prikaziKartica(){
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(4,pst.getPoruka());
        jTabbedPane1.setTitleAt(4, "Korekcija [" + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(4);
        // The subject is the one the table was loaded with, so changing the subject after a table
        // load does not pair the new subject with the old primKeyDetalj.
        subjektId =  subjektIdTabele;
        // A new ObrazacEvPdvPanel is built on each call and replaces the one already in tab 4.
        ObrazacEvPdvPanel evpdvpanel = new ObrazacEvPdvPanel(primKeyDetalj,subjektId);      
        jTabbedPane1.setComponentAt(4, evpdvpanel);
        pst.zaustaviTimer();
 }
 
   /**
    * Prints the main form with the ObrazacEvPdv8b1 template. It starts an elapsed-time display,
    * parses both date fields, fills the parameter map from the current combo selections, then
    * compiles and fills the report over the shared connection and shows it in a viewer. stampa1
    * and stampas follow the same steps with other templates.
    */
   public void stampa() {
     try {
            
         
            final NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            // Elapsed time counts from this moment. After 75 seconds, 75000 ms gives minutes
            // 75000/60000 = 1 and seconds (75000 % 60000)/1000 = 15, shown as "01:15" because of
            // the two-digit minimum.
            final long start = System.currentTimeMillis();
            this.jLabelVremeKonta.setForeground(Color.red);
            this.jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            // A Swing Timer fires on the event thread, so the label is updated there while this
            // worker waits on the report. With an initial delay of 0, "00:00" appears at once.
            Timer tim = new Timer(1000, new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int)((temp - start)/(1000 * 60));
                    int seconds = (int)(((temp - start)%(1000 * 60))/1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();
       
         // The template stream is closed by try-with-resources when the fill ends or fails.
         try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv8b1.jrxml")) {
         
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // The field text must match dd.MM.yy. A field still showing '_' placeholders makes
            // parse throw ParseException, which the outer catch reports in a dialog.
            prviDatum = df.parse(this.jFormattedTextField1.getText());
            drugiDatum = df.parse(this.jFormattedTextField2.getText());
            
            Map<String,Object> params = new HashMap<String,Object>();
            // These keys, and SUBREPORT_DIR and LOGO_DIR below, are the parameter names the
            // template receives. The ids come from the lists at the selected combo indices, with 0
            // for the "all" entries.
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("prvidatum",prviDatum);
            params.put("drugidatum",drugiDatum);
            
           String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
           params.put("SUBREPORT_DIR",subreport);
           String logoDir = RetreiveFileStream.getSubReport("report/logo/");
           params.put("LOGO_DIR",logoDir);

            // The jrxml template is compiled again on every print before it is filled.
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint =  JasperFillManager.fillReport(jasperReport,params,Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint),"Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                // This finally stops the timer before any outer catch shows its dialog. The label
                // keeps the last elapsed value.
                tim.stop();
            }
            
      }catch (JRException ex) {
          // JRException and ParseException are logged and shown to the user, while an IOException
          // from the template stream is only logged.
          Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
          JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
      } catch (ParseException ex) { Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
          JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
     }
}  

    /**
     * Same steps and parameters as stampa, with the ObrazacEvPdv8b2 template.
     */
    public void stampa1() {
     try {
           
         final NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            this.jLabelVremeKonta.setForeground(Color.red);
            this.jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            Timer tim = new Timer(1000, new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int)((temp - start)/(1000 * 60));
                    int seconds = (int)(((temp - start)%(1000 * 60))/1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();
       
         try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv8b2.jrxml")) {

            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            prviDatum = df.parse(this.jFormattedTextField1.getText());
            drugiDatum = df.parse(this.jFormattedTextField2.getText());
            
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("prvidatum",prviDatum);
            params.put("drugidatum",drugiDatum);
            
           String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
           params.put("SUBREPORT_DIR",subreport);
           String logoDir = RetreiveFileStream.getSubReport("report/logo/");
           params.put("LOGO_DIR",logoDir);

            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint =  JasperFillManager.fillReport(jasperReport,params,Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint),"Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
            
      }catch (JRException ex) {
          Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
          JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
      } catch (ParseException ex) { Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
          JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
     }
}

    /**
     * Same steps and parameters as stampa, with the ObrazacEvPdv8bs template.
     */
    public void stampas() {
     try {
          final NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            this.jLabelVremeKonta.setForeground(Color.red);
            this.jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            Timer tim = new Timer(1000, new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int)((temp - start)/(1000 * 60));
                    int seconds = (int)(((temp - start)%(1000 * 60))/1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();
         try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv8bs.jrxml")) {

            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            prviDatum = df.parse(this.jFormattedTextField1.getText());
            drugiDatum = df.parse(this.jFormattedTextField2.getText());
            
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("prvidatum",prviDatum);
            params.put("drugidatum",drugiDatum);
            
           String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
           params.put("SUBREPORT_DIR",subreport);
           String logoDir = RetreiveFileStream.getSubReport("report/logo/");
           params.put("LOGO_DIR",logoDir);

            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint =  JasperFillManager.fillReport(jasperReport,params,Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint),"Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }

      }catch (JRException ex) {
          Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
          JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
      } catch (ParseException ex) { Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
          JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
     }
}

   /**
    * Same steps as stampa with the ObrazacPoPdv8b template. Only the subject and the two dates are
    * passed, so the document-kind and partner choices do not affect this report.
    */
   public void stampaKnjizenje() {
     try {
          final NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            this.jLabelVremeKonta.setForeground(Color.red);
            this.jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            Timer tim = new Timer(1000, new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int)((temp - start)/(1000 * 60));
                    int seconds = (int)(((temp - start)%(1000 * 60))/1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();
       
         try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacPoPdv8b.jrxml")) {

            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            prviDatum = df.parse(this.jFormattedTextField1.getText());
            drugiDatum = df.parse(this.jFormattedTextField2.getText());
            
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("prvidatum",prviDatum);
            params.put("drugidatum",drugiDatum);
            
           String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
           params.put("SUBREPORT_DIR",subreport);
           String logoDir = RetreiveFileStream.getSubReport("report/logo/");
           params.put("LOGO_DIR",logoDir);

            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint =  JasperFillManager.fillReport(jasperReport,params,Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint),"Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }

      }catch (JRException ex) {
          Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
          JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
      } catch (ParseException ex) { Logger.getLogger(ObrazacEVPdv8b.class.getName()).log(Level.SEVERE, null, ex);
          JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
     }
}
   
    // Variables declaration - do not modify                     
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
     * Raw combo types that hold String items: jComboBox1 for subjects, jComboBox2 for document
     * kinds, jComboBox3 for partners. Each index matches the same index in idSubjekt,
     * idVrstaDokumenta and idPartner.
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
   
   
    /**
     * Called with the partner id chosen in the lookup. If the id is in idPartner, it selects that
     * partner, which fires the partner listener, and closes the lookup through psd. Otherwise it
     * shows an information message and leaves the lookup open.
     */
    public void odabranEnter(int primkey) {
	primKeyPartner = primkey;
        if(idPartner.indexOf(primkey) != -1){
        jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
        this.psd.skloniPrikazSifarnik();}
        else{
            OptionPane.showMessageDialog(null, "Partner nema promena\n za odabran konto\n za traženi obrazac\n","AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
        }
    
    }
    public void setPrimKeyPartner(int primkey) {
	
    }
     
}
