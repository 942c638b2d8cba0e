/*
 * Swing panel that browses and prints a VAT ledger kept in knjige_pdvi and in database functions
 * over it. Four cascading combo boxes choose subject, document type, partner and vrsta, and four
 * masked fields hold a booking-date interval and an invoice-date interval. jBinit builds the
 * controls and loads the subject list on the event thread from a helper thread; after that,
 * changing a higher combo refills every combo below it, and the selectuj flags keep the item
 * listeners quiet while a refill is in progress. Each numbered button starts a new thread that
 * copies the current selections into shared fields, builds SQL or JasperReports parameters from
 * them, and either puts an IzvestajiTabela or IzvestajiDetalj into a fixed tab of jTabbedPane1 or
 * opens a printed report. The lists idSubjekt, idVrstaDokumenta and idPartner stay index-aligned
 * with their combos, and the id 0 at the head of the document-type and partner lists means no
 * filter in the queries that test it.
 */
package org.alrorex.pdv;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Dimension;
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
import javax.swing.JTextField;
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
import org.alrorex.api.RetreiveFileStream;
import org.alrorex.sifarnici.SelectujDialog;
import org.alrorex.sifarnici.SifarniciJDialog;
import org.alrorex.sifarnici.TraziSifarnikIzvestaji;
import org.alrorex.tabele.IzvestajiDetalj;
import org.alrorex.tabele.IzvestajiTabela;
import org.openide.awt.StatusDisplayer;

/**
 * All selection state lives in instance fields: subjektId, vrstaId, vrstaDokumentaId, partnerId
 * and the four date strings are rewritten by each loader from the live combos and date fields just
 * before it builds its query, so they hold the values of the last run rather than the current
 * on-screen selection.
 */
public class PdvKnjigaIzlaz extends JPanel {
 
    /**
     * Holds the IzvestajiTabela that the most recent table loader put into tab 0 or tab 1; every
     * such loader replaces it with a new instance rather than reusing the old one.
     */
    IzvestajiTabela iztTabela;
    /**
     * Holds the table shown in the N-Nalog tab, index 3; prikaziNalog builds a new one on every
     * call from the key stored in primKeyDetalj.
     */
    IzvestajiTabela iztTabelaKartica;
    /**
     * Shared by the two recap loaders, which place it in tab 1, and by prikaziDetalj, which places
     * it in tab 2; whichever of them ran last owns the reference.
     */
    IzvestajiDetalj iztDetalj;
    /**
     * Header text built by the last loader from the combo captions and the date texts;
     * prikaziDetalj reuses it unchanged and prikaziNalog appends to it, so the detail and journal
     * tabs carry the header of the most recent table.
     */
    private String zaglavlje;
    /**
     * Gate for the subject listener: napuniSubjekte sets it to 0 before clearing and refilling
     * jComboBox1 and to 1 afterwards, so the item events that clearing and adding fire are ignored
     * until the list is complete.
     */
    private int selectujSubjekt = 0;
    /**
     * Gate for jComboBox2's listener; it starts at 0 and is closed while document types and
     * partners are refilled, then reopened, so a refill of jComboBox2 never re-enters the cascade
     * from inside itself.
     */
    private int selectujVrstuDokumenta;
    /**
     * Gate for jComboBox3's listener, closed during any partner refill and reopened once the
     * partner and vrsta combos are consistent again.
     */
    private int selectujPartner;
    /**
     * Ids of the current subject, partner and document type as last chosen; the listeners use them
     * as filter arguments when refilling the combos further down the cascade.
     */
    private int izabranSubjekt  = 0;
    private int izabranPartner  = 0;
    private int izabranaVrstaDokumenta;
    private String upitDetalj;
    private String upitKartica;
    private String upitNalog;
    /**
     * Key received through setPrimKey and concatenated into the detail and journal queries; it
     * stays 0 until setPrimKey is first called.
     */
    private int primKeyDetalj;
    private int subjektId;
    private String vrstaId;
    private int vrstaDokumentaId;
    private int partnerId;
    /**
     * Screen bounds of the search dialog's graphics configuration, taken each time the partner
     * search is opened and used only to center that dialog.
     */
    public Rectangle bounds;
    /**
     * Text copied straight from the masked date fields in their eight-character dd.MM.yy form and
     * pasted, quoted, into queries and headers.
     */
    private String pocetniDatum;
    private String krajnjiDatum;
    private String pocetniDatumRacun;
    private String krajnjiDatumRacun;
    /**
     * Parallel to jComboBox1: position i holds the subjekti_id of the combo item at index i, which
     * is how a selected index is turned into an id.
     */
    private ArrayList<Integer> idSubjekt       = new ArrayList<Integer>();
    private ArrayList<Integer> idVrsta         = new ArrayList<Integer>();
    /**
     * Parallel to jComboBox2; after each fill position 0 holds 0 for the Sva Dokumenta entry and
     * the rest hold document-type ids in combo order.
     */
    private ArrayList<Integer> idVrstaDokumenta= new ArrayList<Integer>();
    /**
     * Parallel to jComboBox3; after each fill position 0 holds 0 for the Svi Partneri entry,
     * followed by partner ids in the same order as the names in the combo.
     */
    private ArrayList<Integer> idPartner       = new ArrayList<Integer>();
    /**
     * Two-digit day, month and year separated by dots, the same shape as the ##.##.## mask, so a
     * formatted date is eight characters and fills the mask with no placeholder left.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yy");
    ProgressMonitor pbar;
    JPanel jpl = new JPanel();
    static int counter = 0;
    /**
     * Start from the bounds returned by ParametriNadzor; the print methods overwrite them with
     * dates parsed from the fields and pass them as report parameters.
     */
    private Date prviDatum;
    private Date drugiDatum;
    private Date prviDatumRacun;
    private Date drugiDatumRacun;
    SelectujDialog seld = new SelectujDialog(null, true);
    /**
     * Dialog created once with the panel and reused for every partner search;
     * jButton3ActionPerformed resizes, repositions and refills it each time.
     */
    SifarniciJDialog sjd = new SifarniciJDialog(null,true);
    /**
     * Last key delivered by the partner search through setPrimKeyPartneri.
     */
    private int primKeyArtikal;

    /**
     * Placeholder texts for the four tabs before any data is loaded; only the first one is shown
     * again later, after the subject list loads.
     */
    String praznostr1 = "Ovde će biti prikazan\ntabela knjige izlaznih računa\nizborom tabele 1\n- - - - - - - - -\n";
    String praznostr2 = "Ovde će biti prikazano \nrekapitulacija kjnige izlaznih računa\nizborom tabele 2\n- - - - - - - - -\n";
    String praznostr3 = "Ovde će biti prikazan\ndetalj knjige izlaznih računa\nduplim klikom na D \n- - - - - - - - -\n";
    String praznostr4 = "Ovde će biti prikazan\nnalog ya kniiženje\nduplim klikom na N \n- - - - - - - - -\n";
        
    /**
     * Initial components of tabs 0 to 3; loaders swap them out with setComponentAt, and
     * napuniSubjekte is the only code that puts tabela1 back.
     */
    JTextArea tabela1 = new JTextArea(praznostr1);
    JTextArea tabela2 = new JTextArea(praznostr2);
    JTextArea tabela3 = new JTextArea(praznostr3);
    JTextArea  tabela4 = new JTextArea(praznostr4);


    /**
     * All setup is done in jBinit; the subject list is filled through a separate thread, so the
     * combos may still be empty when the constructor returns.
     */
    public PdvKnjigaIzlaz() {
        jBinit();
    }
   
    /**
     * Sets Enter as an extra forward focus key, builds the components, loads the configured
     * default range into the four masked date fields, adds the four placeholder tabs, and finally
     * starts the subject load.
     */
    private void jBinit()
    {
            pbar = new ProgressMonitor(null, "Otvaranje Tabele",
                                  "Inicijalizacija . . .", 0, 100);
        // The current forward keys are copied and Enter is added, so Enter moves to the next field
        // while the existing keys such as Tab keep working; setFocusTraversalKeys then installs
        // the whole new set.
        Set<AWTKeyStroke> forwardKeys = getFocusTraversalKeys(
                KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS );
        Set<AWTKeyStroke> newForwardKeys = new HashSet<AWTKeyStroke>(forwardKeys);
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        setFocusTraversalKeys(
                KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                newForwardKeys );
        // Components must exist before the date fields and tabs below are configured, so
        // initComponents runs first.
        initComponents();

        // Both intervals start from the same configured bounds: fields 1 and 3 receive the start
        // date and fields 2 and 4 the end date.
        prviDatum = ParametriNadzor.uzmiPocetniDatum();
        prviDatumRacun = ParametriNadzor.uzmiPocetniDatum();
        drugiDatum = ParametriNadzor.uzmiKrajnjiDatum();
        drugiDatumRacun = ParametriNadzor.uzmiKrajnjiDatum();
        // Formatted with SDF, each text is exactly eight characters and fills all six digit slots
        // of the mask.
        String datePoc = SDF.format(prviDatum);
        String dateKra = SDF.format(drugiDatum); 
        // Declared outside the try so the factories below can use them; if a constructor threw,
        // the formatters not yet created would stay null and be handed to the factories as null.
        MaskFormatter mf1 = null; 
        MaskFormatter mf2 = null;
        MaskFormatter mf3 = null; 
        MaskFormatter mf4 = null;
        try {
            // In the mask each # accepts one digit and the dots are fixed, '_' marks an empty
            // digit slot, and overwrite mode makes typing replace characters in place rather than
            // shift the rest of the text.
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
            Logger.getLogger(PdvKnjigaIzlaz.class.getName()).log(Level.SEVERE, null, ex);
        }
            // Each field gets its own formatter factory, the default date text and KontrolaDatuma
            // as input verifier; only jFormattedTextField1 also has listeners that rewrite its
            // value from KontrolaDatuma.getDatum().
            DefaultFormatterFactory dfcp1 = new DefaultFormatterFactory(mf1);
            jFormattedTextField1.setFormatterFactory(dfcp1);
            jFormattedTextField1.setText(datePoc);
            jFormattedTextField1.selectAll();
            jFormattedTextField1.setInputVerifier(new KontrolaDatuma());

            DefaultFormatterFactory dfcp3 = new DefaultFormatterFactory(mf3);
            jFormattedTextField3.setFormatterFactory(dfcp3); 
            jFormattedTextField3.setText(datePoc); 
            jFormattedTextField3.selectAll();
            jFormattedTextField3.setInputVerifier(new KontrolaDatuma());

            DefaultFormatterFactory dfcp2 = new DefaultFormatterFactory(mf2);
            jFormattedTextField2.setFormatterFactory(dfcp2);
            jFormattedTextField2.setText(dateKra);
            jFormattedTextField2.selectAll();
            jFormattedTextField2.setInputVerifier(new KontrolaDatuma());

            DefaultFormatterFactory dfcp4 = new DefaultFormatterFactory(mf4);
            jFormattedTextField4.setFormatterFactory(dfcp4);  
            jFormattedTextField4.setText(dateKra); 
            jFormattedTextField4.selectAll();
            jFormattedTextField4.setInputVerifier(new KontrolaDatuma());

            // The order of addTab fixes the indices used everywhere else: tab 0 and tab 1 are
            // written by the table and recap loaders, tab 2 by prikaziDetalj and tab 3 by
            // prikaziNalog.
            jTabbedPane1.addTab("1.Knjige PDVI", tabela1);
            jTabbedPane1.addTab("2.Rekapitulacija", tabela2);
            jTabbedPane1.addTab("D-Detalj", tabela3);
            jTabbedPane1.addTab("N-Nalog", tabela4);

            // subjekti se pune na niti dogadjaja, iz posebne niti
            Runnable run = new  Runnable() {
                @Override
                public void run(){
                org.openide.util.Cancellable clb = new  org.openide.util.Cancellable(){
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet."); 
                    }
                };

                // The helper thread owns the NetBeans progress handle and blocks while
                // napuniSubjekte runs on the event thread, so the indicator is visible for exactly
                // the duration of the subject load.
                org.netbeans.api.progress.ProgressHandle p =
                org.netbeans.api.progress.ProgressHandleFactory.createHandle("\u041e\u010ditavam podatke", clb);
                p.start();
                org.openide.awt.StatusDisplayer.getDefault().setStatusText("Subjekti...");

                try {
                    // invokeAndWait makes this thread wait until napuniSubjekte has finished on
                    // the event thread; an exception thrown inside it arrives here wrapped in
                    // InvocationTargetException and is only logged.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            napuniSubjekte();
                        }
                    });
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(PdvKnjigaIzlaz.class.getName()).log(Level.SEVERE, null, ex);
                }
                       
                // Reached both after a normal load and after a logged failure, so the progress
                // indicator closes in either case.
                p.finish();
                }
            };
            // A plain thread is used so the constructor returns without waiting for the subject
            // query.
            java.lang.Thread t = new Thread(run);
            t.start();
    }
    
    /**
     * Creates every component, wires each listener to a named handler method, and lays out two
     * rows of controls above the tabbed pane inside jPanel1, which becomes this panel's only
     * child.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jComboBox1 = new JComboBox<>();
        jComboBox6 = new JComboBox<>();
        jFormattedTextField1 = new JFormattedTextField();
        jFormattedTextField2 = new JFormattedTextField();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jTabbedPane1 = new JTabbedPane();
        jButton3 = new JButton();
        jComboBox2 = new JComboBox<>();
        jComboBox3 = new JComboBox<>();
        jFormattedTextField3 = new JFormattedTextField();
        jFormattedTextField4 = new JFormattedTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jButton4 = new JButton();
        jLabelVremeKonta = new JLabel();
        jButton5 = new JButton();
        jButton6 = new JButton();
        jButton7 = new JButton();
        jButton8 = new JButton();
        jButton9 = new JButton();
        jButton10 = new JButton();
        jButton11 = new JButton();
        jButton12 = new JButton();
        jButton13 = new JButton();
        
        GroupLayout jPanel1Layout;
        
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        
        // Subject changes start the full cascade in jComboBox1ItemStateChanged; the handler acts
        // only on SELECTED events and only while its gate is open.
        jComboBox1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });
        
        
        jFormattedTextField1.setHorizontalAlignment(JTextField.CENTER);
        // Only the first date field reacts to Enter and to focus loss; both handlers overwrite its
        // content from KontrolaDatuma.getDatum().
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
        jFormattedTextField2.setHorizontalAlignment(JTextField.CENTER);
        
        // Buttons come in pairs sharing a number: the table2.gif button shows a table or recap and
        // the Print.gif button with the same number prints with the same filters, e.g. jButton1
        // and jButton2 for the book over both intervals.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton1.setText("1");
        jButton1.setToolTipText("<html>Pregled knjige<br>\n" +
            "za interval datuma<br>\n" +
            "knjiženja i datuma<br>\n" +
            "računa</html>");
        jButton1.setMargin(new Insets(2, 2, 2, 2));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        
        jButton2.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton2.setText("1");
        jButton2.setToolTipText("<html>Štampa knjige<br>\n" +
            "za interval datuma<br>\n" +
            "knjiženja i datuma<br>\n" +
            "računa</html>");
        jButton2.setMargin(new Insets(2, 2, 2, 2));
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stampaLista(evt);
            }
        });
        
        // Opens the partner search; the chosen partner comes back through setPrimKeyPartneri and
        // is selected in jComboBox3.
        jButton3.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/trazi.gif"))); // NOI18N
        jButton3.setToolTipText("Traži Artikal");
        jButton3.setMargin(new Insets(0, 0, 0, 0));
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        
        // A document-type change refills partners and vrste, and a partner change refills only
        // vrste, so each combo reloads just the ones below it.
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
        
        jFormattedTextField3.setHorizontalAlignment(JTextField.CENTER);
        jFormattedTextField4.setHorizontalAlignment(JTextField.CENTER);

        jLabel1.setFont(new Font("Tahoma", 1, 11));
        jLabel1.setText("DatKnjizenja");

        jLabel2.setFont(new Font("Tahoma", 1, 11));
        jLabel2.setText("DatRacuna");

        // Button 2 shows the recap of sums over both intervals in tab 1.
        jButton4.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton4.setText("2");
        jButton4.setToolTipText("<html>Rekapitulacija knjige<br>\n" +
            "za interval datuma<br>\n" +
            "knjiženja i datuma<br>\n" +
            "računa</html>");
        jButton4.setMargin(new Insets(2, 2, 2, 2));
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jLabelVremeKonta.setText("Vreme");
        
        // Print button 2 runs stampaZakon, the legal-form book over both the booking and the
        // invoice interval.
        jButton5.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton5.setText("2");
        jButton5.setToolTipText("<html>Knjiga zakonska forma<br>\n" +
            "za interval datuma<br>\n" +
            "knjiženja i datuma<br>\n" +
            "računa</html>");
        jButton5.setMargin(new Insets(2, 2, 2, 2));
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5stampaLista(evt);
            }
        });
        
        // Button 3 shows the book filtered by booking interval only, in tab 0.
        jButton6.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton6.setText("3");
        jButton6.setToolTipText("<html>Pregled knjige<br>\n" +
            "za interval datuma<br>\n" +
            "knjiženja</html>");
        jButton6.setMargin(new Insets(2, 2, 2, 2));
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
       
        // Button 4 shows the recap of sums filtered by booking interval only, in tab 1.
        jButton7.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton7.setText("4");
        jButton7.setToolTipText("<html>Rekapitulacija knjige<br>\n" +
            "za interval datuma<br>\n" +
            "knjiženja</html>");
        jButton7.setMargin(new Insets(2, 2, 2, 2));
        jButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
       
        // Print button 3 runs stampaKnjizenje, which passes only the booking interval to its
        // report.
        jButton8.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton8.setText("3");
        jButton8.setToolTipText("<html>Štampa knjige<br>\n" +
            "za interval datuma<br>\n" +
            "knjiženja</html>");
        jButton8.setMargin(new Insets(2, 2, 2, 2));
        jButton8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton8stampaLista(evt);
            }
        });
        
        // Print button 4 runs stampaZakonKnjizenje, the legal-form book over the booking interval
        // only.
        jButton9.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton9.setText("4");
        jButton9.setToolTipText("<html>Knjiga zakonska forma<br>\n" +
            "za interval datuma<br>\n" +
            "knjiženja</html>");
        jButton9.setMargin(new Insets(2, 2, 2, 2));
        jButton9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton9stampaLista(evt);
            }
        });        

        // Button 5 lists, in tab 0, the row amounts next to the account postings returned by
        // kontiranje_osnovice_pdvi.
        jButton10.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton10.setText("5");
        jButton10.setToolTipText("<html>Kontrola knjiženja<br>\n" +
            "osnovica knjiuge pdvi <br>\n" +
            "glavne knjige</html>");
        jButton10.setMargin(new Insets(2, 2, 2, 2));
        jButton10.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton10ActionPerformed(evt);
            }
        });  

        // Button 6 is the variant of button 5 that calls kontiranje_osnovice_pdvi_razlika and adds
        // a RazOsnov column.
        jButton11.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton11.setText("6");
        jButton11.setToolTipText("<html>Kontrola knjiženja<br>\n" +
            "osnovica knjiuge pdvi <br>\n" +
            "glavne knjige samo razlicito</html>");
        jButton11.setMargin(new Insets(2, 2, 2, 2));
        jButton11.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton11ActionPerformed(evt);
            }
        });  
        
        // Button 7 shows column sums per document type in tab 1.
        jButton12.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton12.setText("7");
        jButton12.setToolTipText("<html>Rekapitulacija kolona<br>\n" +
            "knjige za interval datuma knjiženja<br>\n" +
            "po vrstama dokumenta</html>");
        jButton12.setMargin(new Insets(2, 2, 2, 2));
        jButton12.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });  

        // Button 8 shows, in tab 0, documents whose amount and customer debit differ.
        jButton13.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton13.setText("8");
        jButton13.setToolTipText("<html>Kontrola dokumenta i<br>\n" +
            "kupci glavna knjiga</html>");
        jButton13.setMargin(new Insets(2, 2, 2, 2));
        jButton13.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton13ActionPerformed(evt);
            }
        });  
        
        
        // Horizontally the tabbed pane spans the full width, 941 px by default and growing without
        // limit, and beneath it in the same group sit two rows: the upper one holds combos 1, 2
        // and 3 (219, 217 and 220 px), the search button, the clock label and buttons 3, 4, 5 and
        // 6; the lower one holds the vrsta combo, both date pairs and the remaining buttons, all
        // with zero gaps.
        jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 941, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 219, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, 217, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jButton3)
                                .addGap(0, 0, 0)
                                .addComponent(jLabelVremeKonta)
                                .addGap(0, 0, 0)
                                .addComponent(jButton6)
                                .addGap(0, 0, 0)
                                .addComponent(jButton7)
                                .addGap(0, 0, 0)
                                .addComponent(jButton10)
                                .addGap(0, 0, 0)
                                .addComponent(jButton11))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jComboBox6, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jLabel1)
                                .addGap(0, 0, 0)
                                .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jFormattedTextField2, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jLabel2)
                                .addGap(0, 0, 0)
                                .addComponent(jFormattedTextField3, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jFormattedTextField4, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jButton1)
                                .addGap(0, 0, 0)
                                .addComponent(jButton4)
                                .addGap(0, 0, 0)
                                .addComponent(jButton2)
                                .addGap(0, 0, 0)
                                .addComponent(jButton5)
                                .addGap(0, 0, 0)
                                .addComponent(jButton8)
                                .addGap(0, 0, 0)
                                .addComponent(jButton9)
                                .addGap(0, 0, 0)
                                .addComponent(jButton12)
                                .addGap(0, 0, 0)
                                .addComponent(jButton13)))
                        .addContainerGap())))
        );
        // Vertically the upper row comes first, then the lower row, then the tabbed pane, which
        // starts at 270 px and takes all remaining height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)    
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelVremeKonta)
                        .addComponent(jButton6)
                        .addComponent(jButton7)
                        .addComponent(jButton10)
                        .addComponent(jButton11)
                        ))
                            
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jComboBox6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1)
                        .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jFormattedTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2)
                        .addComponent(jFormattedTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jFormattedTextField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        )
                    .addComponent(jButton1)
                    .addComponent(jButton4)
                    .addComponent(jButton2)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButton5)
                        .addComponent(jButton8)
                        .addComponent(jButton9)
                        .addComponent(jButton12)
                        .addComponent(jButton13)
                        )    
                    )
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
                .addGap(0, 0, 0))
            );
        
        // jPanel1 is the only component added to this panel, so all controls live inside its
        // GroupLayout.
        this.add(jPanel1);

    }
    
    /**
     * Runs napuniTabelu on a new thread under a NetBeans progress handle, leaving the event thread
     * free while the database call runs.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        
         Runnable run = new  Runnable() {
                @Override
                public void run(){
                org.openide.util.Cancellable clb = new  org.openide.util.Cancellable(){
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet."); 
                    }
                };

                org.netbeans.api.progress.ProgressHandle p =
                org.netbeans.api.progress.ProgressHandleFactory.createHandle("Knjige pdvi, "
                        + "\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                org.openide.awt.StatusDisplayer.getDefault().setStatusText("Knjige pdvi...");

                try {
                    // The finally around the loader closes the progress handle even when the load
                    // throws, so a failed query does not leave the indicator running.
                    napuniTabelu();
                } finally {
                    p.finish();
                }
                }
            }; 
            java.lang.Thread t = new Thread(run);
            t.start();
        
    }
  
    /**
     * Fired on Enter: replaces the field's value with the Date returned by
     * KontrolaDatuma.getDatum().
     */
    private void jFormatedTextField1actionPerformed(ActionEvent evt) {
        
        jFormattedTextField1.setValue(KontrolaDatuma.getDatum());

    }
    /**
     * On focus loss the same date is formatted with SDF and written back as text, so the field
     * shows it in dd.MM.yy form whatever was typed.
     */
    private void jFormattedTextField1LostFocus(FocusEvent evt) {

        String novidat = SDF.format(KontrolaDatuma.getDatum());
        jFormattedTextField1.setText(novidat);

    } 
    
    /**
     * Print counterpart of table 1: stampa runs on a new thread and the progress handle is
     * finished in finally.
     */
    private void stampaLista(ActionEvent evt){
            Runnable run = new  Runnable() {
                @Override
                public void run(){
                org.openide.util.Cancellable clb = new  org.openide.util.Cancellable(){
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet."); 
                    }
                };

                org.netbeans.api.progress.ProgressHandle p =
                org.netbeans.api.progress.ProgressHandleFactory.createHandle("Knjiga pdvu, "
                        + "\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                org.openide.awt.StatusDisplayer.getDefault().setStatusText("Knjiga pdvu...");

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
     * Cascade on subject change: the lower gates close first so the refills below do not call back
     * into jComboBox2StateChanged or jComboBox3stateChanges; document types, partners and vrste
     * are then refilled in dependency order, each reset to its first entry, and the gates reopen
     * last.
     */
    private void jComboBox1ItemStateChanged(ItemEvent evt) {
         if(selectujSubjekt==1 && evt.getStateChange()== ItemEvent.SELECTED)
         {
            // The combo index is mapped to an id through the parallel list idSubjekt.
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
            selectujVrstuDokumenta = 0;
            selectujPartner = 0;
            napuniVrstuDokumenta(izabranSubjekt);
            // Index 0 is Sva Dokumenta with id 0, so the partner refill that follows covers every
            // document type of the new subject.
            jComboBox2.setSelectedIndex(0); 
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            // Index 0 is Svi Partneri with id 0, so the vrsta refill covers all partners of the
            // subject.
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex()); 
            napuniVrstu(izabranSubjekt,izabranaVrstaDokumenta,izabranPartner);
            // Index 0 of jComboBox6 is always 0 [Sve Vrste] after napuniVrstu, so the vrsta filter
            // is reset to no filter.
            jComboBox6.setSelectedIndex(0);
            selectujVrstuDokumenta = 1;           
            selectujPartner = 1;           
         } 
       
    }

    /**
     * Builds a search panel over partneri that is given this panel and the method name
     * setPrimKeyPartneri, then shows it in the shared dialog sjd sized to the panel's preferred
     * size.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        TraziSifarnikIzvestaji tsf = new TraziSifarnikIzvestaji("partneri", "", "",
                PdvKnjigaIzlaz.class, this,"setPrimKeyPartneri");
        sjd.setTitle("Partneri");
        int sirina = tsf.getPreferredSize().width;
        int visina = tsf.getPreferredSize().height;
        sjd.setSize(new Dimension(sirina,visina));
        bounds = sjd.getGraphicsConfiguration().getBounds();
        // Centers the dialog on its screen bounds; for a 1920 by 1080 screen and a 600 by 400
        // panel the location is 960 - 300 = 660 and 540 - 200 = 340.
        sjd.setLocation((int)bounds.getWidth()/2-sirina/2, (int)bounds.getHeight()/2-visina/2);
        sjd.setLevo(tsf);
        sjd.setDesno(tsf);
        sjd.setVisible(true);
}

    /**
     * With the partner gate closed, refills partners for the new document type, resets to Svi
     * Partneri with id 0, refills vrste and reopens the gate; the subject stays as chosen.
     */
    private void jComboBox2StateChanged(ItemEvent evt) {
        if(selectujVrstuDokumenta==1 && evt.getStateChange()== ItemEvent.SELECTED)
         {
            selectujPartner = 0;
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex()); 
            napuniVrstu(izabranSubjekt,izabranaVrstaDokumenta,izabranPartner);
            jComboBox6.setSelectedIndex(0);
            selectujPartner = 1;           
         } 
       
    }

    /**
     * Only the vrsta list depends on the partner, so that is all this refills; the document-type
     * id comes from the last accepted jComboBox2 selection.
     */
    private void jComboBox3stateChanges(ItemEvent evt) {
        if(selectujPartner==1 && evt.getStateChange()== ItemEvent.SELECTED)
         {
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex()); 
            napuniVrstu(izabranSubjekt,izabranaVrstaDokumenta,izabranPartner);
         } 
       
    }

    /**
     * Same threading pattern as jButton1ActionPerformed, running napuniTabelu2 so the recap over
     * both intervals lands in tab 1.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {
    
         Runnable run = new  Runnable() {
                @Override
                public void run(){
                org.openide.util.Cancellable clb = new  org.openide.util.Cancellable(){
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet."); 
                    }
                };

                org.netbeans.api.progress.ProgressHandle p =
                org.netbeans.api.progress.ProgressHandleFactory.createHandle("Knjiga pdvi, "
                        + "\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                org.openide.awt.StatusDisplayer.getDefault().setStatusText("Knjiga pdvi...");

                try {
                    napuniTabelu2();
                } finally {
                    p.finish();
                }
                }
            };

            java.lang.Thread t = new Thread(run);
            t.start();
    } 

    /**
     * Runs stampaZakon on a new thread; the progress handle is finished in finally whether or not
     * printing succeeds.
     */
    private void jButton5stampaLista(ActionEvent evt){
            Runnable run = new  Runnable() {
                @Override
                public void run(){
                org.openide.util.Cancellable clb = new  org.openide.util.Cancellable(){
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet."); 
                    }
                };

                org.netbeans.api.progress.ProgressHandle p =
                org.netbeans.api.progress.ProgressHandleFactory.createHandle("Knjiga pdvu, "
                        + "\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                org.openide.awt.StatusDisplayer.getDefault().setStatusText("Knjiga pdvu...");

                try {
                    stampaZakon();
                } finally {
                    p.finish();
                }
                }
            };  
            Thread t = new Thread(run);
            t.start();
    }
   
    /**
     * Runs napuniTabeluKnjizenje, the booking-interval-only book, on a new thread under its own
     * progress handle.
     */
    private void jButton6ActionPerformed(ActionEvent evt) {
    
         Runnable run = new  Runnable() {
                @Override
                public void run(){
                org.openide.util.Cancellable clb = new  org.openide.util.Cancellable(){
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet."); 
                    }
                };

                org.netbeans.api.progress.ProgressHandle p =
                org.netbeans.api.progress.ProgressHandleFactory.createHandle("Knjige pdvi, "
                        + "\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                org.openide.awt.StatusDisplayer.getDefault().setStatusText("Knjige pdvi...");

                try {
                    napuniTabeluKnjizenje();
                } finally {
                    p.finish();
                }
                }
            };
            java.lang.Thread t = new Thread(run);
            t.start();
    }
 
    /**
     * Runs napuniTabelu2Knjizenje, the booking-interval-only recap, on a new thread.
     */
    private void jButton7ActionPerformed(ActionEvent evt) {
    
         Runnable run = new  Runnable() {
                @Override
                public void run(){
                org.openide.util.Cancellable clb = new  org.openide.util.Cancellable(){
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet."); 
                    }
                };

                org.netbeans.api.progress.ProgressHandle p =
                org.netbeans.api.progress.ProgressHandleFactory.createHandle("Knjiga pdvi, "
                        + "\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                org.openide.awt.StatusDisplayer.getDefault().setStatusText("Knjiga pdvi...");

                try {
                    napuniTabelu2Knjizenje();
                } finally {
                    p.finish();
                }
                }
            };

            java.lang.Thread t = new Thread(run);
            t.start();
    } 

    /**
     * Runs stampaKnjizenje on a new thread, closing the progress handle in finally.
     */
    private void jButton8stampaLista(ActionEvent evt){
            Runnable run = new  Runnable() {
                @Override
                public void run(){
                org.openide.util.Cancellable clb = new  org.openide.util.Cancellable(){
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet."); 
                    }
                };

                org.netbeans.api.progress.ProgressHandle p =
                org.netbeans.api.progress.ProgressHandleFactory.createHandle("Knjiga pdvu, "
                        + "\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                org.openide.awt.StatusDisplayer.getDefault().setStatusText("Knjiga pdvu...");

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
     * Runs stampaZakonKnjizenje on a new thread, closing the progress handle in finally.
     */
    private void jButton9stampaLista(ActionEvent evt){
            Runnable run = new  Runnable() {
                @Override
                public void run(){
                org.openide.util.Cancellable clb = new  org.openide.util.Cancellable(){
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet."); 
                    }
                };

                org.netbeans.api.progress.ProgressHandle p =
                org.netbeans.api.progress.ProgressHandleFactory.createHandle("Knjiga pdvu, "
                        + "\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                org.openide.awt.StatusDisplayer.getDefault().setStatusText("Knjiga pdvu...");

                try {
                    stampaZakonKnjizenje();
                } finally {
                    p.finish();
                }
                }
            };
            Thread t = new Thread(run);
            t.start();
    }
    

    /**
     * Runs napuniTabeluKontrolaOsnovice on a new thread under its own progress handle.
     */
    private void jButton10ActionPerformed(ActionEvent evt) {
    
         Runnable run = new  Runnable() {
                @Override
                public void run(){
                org.openide.util.Cancellable clb = new  org.openide.util.Cancellable(){
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet."); 
                    }
                };

                org.netbeans.api.progress.ProgressHandle p =
                org.netbeans.api.progress.ProgressHandleFactory.createHandle("Knjiga pdvi, "
                        + "\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                org.openide.awt.StatusDisplayer.getDefault().setStatusText("Knjiga pdvi...");

                try {
                    napuniTabeluKontrolaOsnovice();
                } finally {
                    p.finish();
                }
                }
            };
            java.lang.Thread t = new Thread(run);
            t.start();
    }  

    /**
     * Runs napuniTabeluKontrolaOsnoviceRazlika on a new thread under its own progress handle.
     */
    private void jButton11ActionPerformed(ActionEvent evt) {
    
         Runnable run = new  Runnable() {
                @Override
                public void run(){
                org.openide.util.Cancellable clb = new  org.openide.util.Cancellable(){
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet."); 
                    }
                };

                org.netbeans.api.progress.ProgressHandle p =
                org.netbeans.api.progress.ProgressHandleFactory.createHandle("Knjiga pdvi, "
                        + "\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                org.openide.awt.StatusDisplayer.getDefault().setStatusText("Knjiga pdvi...");

                try {
                    napuniTabeluKontrolaOsnoviceRazlika();
                } finally {
                    p.finish();
                }
                }
            };
            java.lang.Thread t = new Thread(run);
            t.start();
    } 

    /**
     * Runs napuniTabeluSumaVd on a new thread; its result replaces whatever recap tab 1 held.
     */
    private void jButton12ActionPerformed(ActionEvent evt) {
    
         Runnable run = new  Runnable() {
                @Override
                public void run(){
                org.openide.util.Cancellable clb = new  org.openide.util.Cancellable(){
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet."); 
                    }
                };

                org.netbeans.api.progress.ProgressHandle p =
                org.netbeans.api.progress.ProgressHandleFactory.createHandle("Knjiga pdvi, "
                        + "\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                org.openide.awt.StatusDisplayer.getDefault().setStatusText("Knjiga pdvi...");

                try {
                    napuniTabeluSumaVd();
                } finally {
                    p.finish();
                }
                }
            };
            java.lang.Thread t = new Thread(run);
            t.start();
    } 

    /**
     * Runs napuniTabelu8Knjizeno on a new thread; its result replaces whatever table tab 0 held.
     */
    private void jButton13ActionPerformed(ActionEvent evt) {
    
         Runnable run = new  Runnable() {
                @Override
                public void run(){
                org.openide.util.Cancellable clb = new  org.openide.util.Cancellable(){
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet."); 
                    }
                };

                org.netbeans.api.progress.ProgressHandle p =
                org.netbeans.api.progress.ProgressHandleFactory.createHandle("Knjiga pdvi, "
                        + "\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                org.openide.awt.StatusDisplayer.getDefault().setStatusText("Knjiga pdvi...");

                try {
                    napuniTabelu8Knjizeno();
                } finally {
                    p.finish();
                }
                }
            };
            java.lang.Thread t = new Thread(run);
            t.start();
    } 

    /**
     * Reads the live selections into the shared fields, calls the database function
     * knjiga_pdvi_java with subject, document type, partner, vrsta and both date intervals, and
     * replaces tab 0 with an IzvestajiTabela over the rows ordered by booking date and then id.
     */
    public void napuniTabelu(){ // na osnovu selektovanih select-a

        StatusDisplayer.getDefault().setStatusText("Knjiga pdvu - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        // Title, waiting component and tab switch come before the query, so tab 0 shows the
        // PostaviTimer message while the table is being built.
        jTabbedPane1.setTitleAt(0, "1.Knjiga_pdvi[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);
            
        // Each id is looked up by combo index in its parallel list; with an empty combo the index
        // is -1 and get throws an IndexOutOfBoundsException.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        // vrstaId is the combo text up to the first " [": "0 [Sve Vrste]" gives "0", and an entry
        // built as code + " [" + opis + "]" gives back the code.
        vrstaId = jComboBox6.getSelectedItem().toString().
            substring(0, jComboBox6.getSelectedItem().toString().indexOf(" ["));
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        // Dates are passed as the raw eight-character field text inside single quotes, so the
        // database function receives them as string literals.
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        pocetniDatumRacun = jFormattedTextField3.getText();
        krajnjiDatumRacun = jFormattedTextField4.getText();
        // Eighteen columns are selected, the last two aliased D and N, matching the eighteen
        // entries of zbir and razlika below.
        String query = "SELECT "
                + "o_pdvi_id     as \"Id\","
                + " o_dokumenta_id      as \"iDD\","
                + " o_vrstadokumenta_id as \"VP\","
                + " o_datumknjizenja    as \"DatKni\","
                + " o_brojracuna        as \"BrojRac\","
                + " o_datumracuna       as \"DatRac\","
                + " o_part_kratak_naziv as \"Naziv Partnera\","
                + " o_kol_07            as \"Naknada\","
                + " o_kol_12            as \"OsnVisa\","
                + " o_kol_13            as \"PdvVisa\","
                + " o_kol_14            as \"OsnNiza\","
                + " o_kol_15            as \"PdvNiza\","
                + " o_kontrola          as \"Kont\","
                + " o_objekti_sifra     as \"Obj\","
                + " o_region            as \"Reg\","
                + " o_sales_invoice_id  as \"SalId\","
                + " o_detalj            as \"D\","
                + " o_nalog             as \"N\""   
                + " FROM knjiga_pdvi_java(" + subjektId
                + "," + vrstaDokumentaId + "," + partnerId 
                + ",'" + vrstaId
                + "','" + pocetniDatum + "','" + krajnjiDatum
                + "','" + pocetniDatumRacun + "','" + krajnjiDatumRacun
                + "') ORDER BY o_datumknjizenja, o_pdvi_id "; 
            
        // One Boolean per query column, handed to IzvestajiTabela unchanged; positions 6 through
        // 12 are set true and all others false.
        Boolean zbir[] = new Boolean[18];
        for(int i = 0;i<zbir.length;i++)
            zbir[i] = false; 
        zbir[6] = true;
        zbir[7] = true;
        zbir[8] = true;
        zbir[9] = true;
        zbir[10] = true;
        zbir[11] = true;
        zbir[12] = true;
        
        // Every entry stays an empty string here; prikaziNalog is the only method that fills one
        // in.
        String razlika[] = new String[18]; // razlika kolona 
        for(int i = 0;i<razlika.length;i++)
            razlika[i] = ""; 
        
        // The header lists every filter caption and both intervals on separate lines; it is also
        // kept in zaglavlje for later use by prikaziDetalj and prikaziNalog.
        zaglavlje = "Knjiga Pdvi " + jComboBox1.getSelectedItem()
                + "\nDokument: "+jComboBox2.getSelectedItem() + " -  Partner: " + jComboBox3.getSelectedItem()
                + "\n   Vrste: " + jComboBox6.getSelectedItem() 
                + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum + " -  Period računa: "
                + pocetniDatumRacun + "-" + krajnjiDatumRacun;
        
        // 99 is larger than any column index of this eighteen-column query.
        int[] pozicijaPkey  = {99}; // nema detalja ni nalonga se ne prikazuje 
        String[] klasaDetalj    = {""};
        // Template and spreadsheet paths handed to IzvestajiTabela; the same pair is used by the
        // booking-only book and by the table of button 8.
        String jasperFile  = "report/templates/pdv/KnjigaPdvIzlazJTable.jrxml";
        String xslFile = "xsl/KnjigaPdvIzlaz.xls";
        iztTabela = new IzvestajiTabela(query,zaglavlje,PdvKnjigaIzlaz.class, this, zbir,razlika,
                pozicijaPkey,klasaDetalj,jasperFile,xslFile);
        // Swapping the waiting component for the finished table completes the tab update before
        // the timer is stopped.
        jTabbedPane1.setComponentAt(0,iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
        
    }

    /**
     * Lists the subject's documents in the booking interval from kontrola_efaktura_kupac_subjekt,
     * keeping rows where o_vredstavke and o_duguje differ and o_duguje is not zero; with 1200 and
     * 1000 the row stays with Razlika 200, while 1000 and 1000 or a debit of 0 drop it.
     */
    public void napuniTabelu8Knjizeno(){ // na osnovu selektovanih select-a

        StatusDisplayer.getDefault().setStatusText("Knjiga pdvi - tabela");
        
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(0, "1.Knjiga_pdi[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);
            
        // Only subjektId, pocetniDatum and krajnjiDatum reach this query; the other values read
        // here feed the header.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaId = jComboBox6.getSelectedItem().toString().
            substring(0, jComboBox6.getSelectedItem().toString().indexOf(" ["));
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        pocetniDatumRacun = jFormattedTextField3.getText();
        krajnjiDatumRacun = jFormattedTextField4.getText();
        String query = "" 
                + "SELECT o_dokumenta_id     as \"Id\","                    
                + " o_vrstadok_id            as \"VD\","                    
                + " o_partneri_id            as \"IdPart\","                    
                + " o_objekti_sifra          as \"Objekat\","
                + " o_sifrap                 as \"Sifra\","
                + " o_nazivp                 as \"Naziv\","
                + " o_mestop                 as \"Mesto\","
                + " o_brojdok                as \"BrojDok\","
                + " o_datum                  as \"Datum\","
                + " o_vredstavke             as \"Vrednost\","
                + " o_duguje                 as \"Kupac\","
                + " (o_vredstavke-o_duguje)  as \"Razlika\","
                + " o_valuta                 as \"Valura\","
                + " o_invoice_id             as \"InvoiceId\","
                + " o_sales_invoice_id       as \"SalesInvoiceId\""                    
                + " FROM kontrola_efaktura_kupac_subjekt(" + subjektId
                + ",'" + pocetniDatum +  "','" + krajnjiDatum
                + "') WHERE o_vredstavke <> o_duguje AND o_duguje <> 0"
                + " ORDER BY o_datum, o_brojdok "  ;          
        
        // Prints the finished SQL to standard output before the table is built.
        System.out.println(query);
        // Fifteen flags for the fifteen selected columns; positions 5, 9, 10 and 11 are set true.
        Boolean zbir[] = new Boolean[15];
        for(int i = 0;i<zbir.length;i++)
            zbir[i] = false; 
        zbir[5] = true;
        zbir[9] = true;
        zbir[10] = true;
        zbir[11] = true;
        
        String razlika[] = new String[15]; // razlika kolona 
        for(int i = 0;i<razlika.length;i++)
            razlika[i] = ""; 
            
        // The header names every selection and both intervals, in the same layout as the book
        // header.
        zaglavlje = "Kontrola Pdvi " + jComboBox1.getSelectedItem()
                + "\nDokument: "+jComboBox2.getSelectedItem() + " -  Partner: " + jComboBox3.getSelectedItem()
                + "\n   Vrste: " + jComboBox6.getSelectedItem() 
                + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum + " -  Period računa: "
                + pocetniDatumRacun + "-" + krajnjiDatumRacun;
        
        int[] pozicijaPkey  = {99}; // nema detalja ni nalonga se ne prikazuje 
        String[] klasaDetalj    = {""};
        String jasperFile  = "report/templates/pdv/KnjigaPdvIzlazJTable.jrxml";
        String xslFile = "xsl/KnjigaPdvIzlaz.xls";
        iztTabela = new IzvestajiTabela(query,zaglavlje,PdvKnjigaIzlaz.class, this, zbir,razlika,
                pozicijaPkey,klasaDetalj,jasperFile,xslFile);
        jTabbedPane1.setComponentAt(0,iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
        
    }
    /**
     * Same columns and table setup as napuniTabelu, but knjiga_pdvi_knjizenje receives only the
     * booking interval and the header leaves out the invoice period.
     */
    public void napuniTabeluKnjizenje(){ // na osnovu selektovanih select-a
        StatusDisplayer.getDefault().setStatusText("Knjiga pdvu - tabela");
        
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(0, "1.Knjiga_pdvi[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);
            
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaId = jComboBox6.getSelectedItem().toString().
            substring(0, jComboBox6.getSelectedItem().toString().indexOf(" ["));
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        pocetniDatumRacun = jFormattedTextField3.getText();
        krajnjiDatumRacun = jFormattedTextField4.getText();
        
        // The function call has one date pair fewer than in napuniTabelu; the column list is
        // identical, so the eighteen-entry flag arrays still fit.
        String query = "SELECT "
                + "o_pdvi_id     as \"Id\","
                + " o_dokumenta_id      as \"iDD\","
                + " o_vrstadokumenta_id as \"VP\","
                + " o_datumknjizenja    as \"DatKni\","
                + " o_brojracuna        as \"BrojRac\","
                + " o_datumracuna       as \"DatRac\","
                + " o_part_kratak_naziv as \"Naziv Partnera\","
                + " o_kol_07            as \"Naknada\","
                + " o_kol_12            as \"OsnVisa\","
                + " o_kol_13            as \"PdvVisa\","
                + " o_kol_14            as \"OsnNiza\","
                + " o_kol_15            as \"PdvNiza\","
                + " o_kontrola          as \"Kont\","
                + " o_objekti_sifra     as \"Obj\","
                + " o_region            as \"Reg\","
                + " o_sales_invoice_id  as \"SalId\","
                + " o_detalj            as \"D\","
                + " o_nalog             as \"N\""   
                + " FROM knjiga_pdvi_knjizenje(" + subjektId
                + "," + vrstaDokumentaId + "," + partnerId 
                + ",'" + vrstaId
                + "','" + pocetniDatum + "','" + krajnjiDatum 
                + "') ORDER BY o_datumknjizenja, o_pdvi_id";
            
        
        Boolean zbir[] = new Boolean[18];
        for(int i = 0;i<zbir.length;i++)
            zbir[i] = false; 
        zbir[6] = true;
        zbir[7] = true;
        zbir[8] = true;
        zbir[9] = true;
        zbir[10] = true;
        zbir[11] = true;
        zbir[12] = true;
        
        String razlika[] = new String[18]; // razlika kolona 
        for(int i = 0;i<razlika.length;i++)
            razlika[i] = ""; 
        
        zaglavlje = "Knjiga Pdvi " + jComboBox1.getSelectedItem()
                + "\nDokument: "+jComboBox2.getSelectedItem() + " -  Partner: " + jComboBox3.getSelectedItem()
                + "\n   Vrste: " + jComboBox6.getSelectedItem() 
                + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;
        
        int[] pozicijaPkey  = {99}; // nema detalja ni nalonga se ne prikazuje 
        String[] klasaDetalj    = {""};
        String jasperFile  = "report/templates/pdv/KnjigaPdvIzlazJTable.jrxml";
        String xslFile = "xsl/KnjigaPdvIzlaz.xls";
        iztTabela = new IzvestajiTabela(query,zaglavlje,PdvKnjigaIzlaz.class, this, zbir,razlika,
                pozicijaPkey,klasaDetalj,jasperFile,xslFile);
        jTabbedPane1.setComponentAt(0,iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
        
    }

    /**
     * Sums the VAT columns of knjige_pdvi straight into a single row for the chosen filters and
     * both intervals, and shows it in tab 1 through IzvestajiDetalj.
     */
    public void napuniTabelu2(){ // na osnovu selektovanih select-a
    
        StatusDisplayer.getDefault().setStatusText("Rekapitulacija - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(1, "2.Rekapitulacija [" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);
            
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaId = jComboBox6.getSelectedItem().toString().
            substring(0, jComboBox6.getSelectedItem().toString().indexOf(" ["));
        // Each optional filter is written as (column = id OR id = 0): with id 0 the text becomes
        // (knjige_pdvi.vrstadokumenta_id = 0 OR 0 = 0), true for every row, so 0 means no filter;
        // vrsta uses the same test on strings, '0' = '0'.
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        // BETWEEN includes both ends, so rows on the first and last day of each interval are
        // counted.
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        pocetniDatumRacun = jFormattedTextField3.getText();
        krajnjiDatumRacun = jFormattedTextField4.getText();
        
        // Kol16 and Kol17 are sums of row-wise additions: a row with kol_08 100, kol_10 0, kol_11
        // 50, kol_12 1000 and kol_14 200 adds 1350 to Kol16 and 1300 to Kol17; a row with a NULL
        // in any added column adds nothing to that total, and with no matching rows every sum is
        // NULL.
        String query = "SELECT  "
                + "sum(kol_07) as \"Ukupna Naknada (Kol07)\", "
                + "sum(kol_08) as \"Oslobodjen promet sa odbitkom (Kol08)\", "
                + "sum(kol_09)  as \"Oslobodjen promet bez odbitka (Kol09)\", "
                + "sum(kol_10) as \"Inostranstvo pravo na PDV (Kol10)\", "
                + "sum(kol_11) as \"Inostranstvo bez prava na PDV (Kol11)\", "
                + "sum(kol_12) as \"Osnovica Visa Stopa (Kol12)\", "
                + "sum(kol_13) as \"PDV Visa Stopa (Kol13)\", "
                + "sum(kol_14) as \"Osnovica Niza Stopa (Kol14)\", "
                + "sum(kol_15) as \"PDV Niza Stopa (Kol15)\", "
                + "sum(kol_08+kol_11+kol_12+kol_14) as \"Ukupan Promet (Kol16)\", "
                + "sum(kol_08+kol_10+kol_12+kol_14) as \"Promet sa Odbitkom (Kol17)\" "
                + "FROM knjige_pdvi WHERE knjige_pdvi.subjekti_id = " + subjektId
                + " AND (knjige_pdvi.vrstadokumenta_id = " + vrstaDokumentaId 
                + " OR " + vrstaDokumentaId + " = 0) AND (knjige_pdvi.vrsta = '" + vrstaId                            
                + "' OR '" + vrstaId + "' = '0') AND (knjige_pdvi.partneri_id = " + partnerId 
                + " OR " + partnerId + " = 0) AND knjige_pdvi.datumknjizenja BETWEEN '" + pocetniDatum
                + "' AND '" + krajnjiDatum + "' AND knjige_pdvi.datumracuna BETWEEN '" 
                + pocetniDatumRacun + "' AND '" + krajnjiDatumRacun + "'" ; 
    
        // Header for the recap: subject name, booking interval and invoice interval on separate
        // lines.
        zaglavlje = "Knjige Pdvi:" + jComboBox1.getSelectedItem().toString() + 
                "\nKnjiženje: " + pocetniDatum + "-" + krajnjiDatum + "\nRačun: " 
                + pocetniDatumRacun + "-" + krajnjiDatumRacun + "\n" ;
        // The query and header go to IzvestajiDetalj, which replaces the waiting component in tab
        // 1.
        iztDetalj = new IzvestajiDetalj(query, zaglavlje, PdvKnjigaIzlaz.class , this);
        jTabbedPane1.setComponentAt(1, iztDetalj);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
        
    }

    /**
     * Same sums as napuniTabelu2 with the same filters, but without the invoice-date condition, so
     * only the booking interval limits the rows.
     */
    public void napuniTabelu2Knjizenje(){ // na osnovu selektovanih select-a
        StatusDisplayer.getDefault().setStatusText("Rekapitulacija - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(1, "2.Rekapitulacija [" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);
            
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaId = jComboBox6.getSelectedItem().toString().
            substring(0, jComboBox6.getSelectedItem().toString().indexOf(" ["));
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        pocetniDatumRacun = jFormattedTextField3.getText();
        krajnjiDatumRacun = jFormattedTextField4.getText();
        
        String query = "SELECT  "
                + "sum(kol_07) as \"Ukupna Naknada (Kol07)\", "
                + "sum(kol_08) as \"Oslobodjen promet sa odbitkom (Kol08)\", "
                + "sum(kol_09)  as \"Oslobodjen promet bez odbitka (Kol09)\", "
                + "sum(kol_10) as \"Inostranstvo pravo na PDV (Kol10)\", "
                + "sum(kol_11) as \"Inostranstvo bez prava na PDV (Kol11)\", "
                + "sum(kol_12) as \"Osnovica Visa Stopa (Kol12)\", "
                + "sum(kol_13) as \"PDV Visa Stopa (Kol13)\", "
                + "sum(kol_14) as \"Osnovica Niza Stopa (Kol14)\", "
                + "sum(kol_15) as \"PDV Niza Stopa (Kol15)\", "
                + "sum(kol_08+kol_11+kol_12+kol_14) as \"Ukupan Promet (Kol16)\", "
                + "sum(kol_08+kol_10+kol_12+kol_14) as \"Promet sa Odbitkom (Kol17)\" "
                + "FROM knjige_pdvi WHERE knjige_pdvi.subjekti_id = " + subjektId
                + " AND (knjige_pdvi.vrstadokumenta_id = " + vrstaDokumentaId 
                + " OR " + vrstaDokumentaId + " = 0) AND (knjige_pdvi.vrsta = '" + vrstaId                            
                + "' OR '" + vrstaId + "' = '0') AND (knjige_pdvi.partneri_id = " + partnerId 
                + " OR " + partnerId + " = 0) AND knjige_pdvi.datumknjizenja BETWEEN '" + pocetniDatum
                + "' AND '" + krajnjiDatum + "'"; 
    
        // Header shows the subject and the booking interval only.
        zaglavlje = "Knjige Pdvi:" + jComboBox1.getSelectedItem().toString() + 
                "\nPeriod: " + pocetniDatum + "-" + krajnjiDatum;
        iztDetalj = new IzvestajiDetalj(query, zaglavlje, PdvKnjigaIzlaz.class , this);
        jTabbedPane1.setComponentAt(1, iztDetalj);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
        
    }

    /**
     * Calls kontiranje_osnovice_pdvi with the subject, document-type, partner, vrsta and
     * booking-interval filters and lists each row's Naknada, OsnVisa and OsnNiza beside Konto,
     * Duguje, Potrazuje and Razlika as the function returns them, in tab 0.
     */
    public void napuniTabeluKontrolaOsnovice(){ // na osnovu selektovanih select-a
        StatusDisplayer.getDefault().setStatusText("Kontrola osnovice");
        
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(0, "1.Kontrola osnovice[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);
            
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaId = jComboBox6.getSelectedItem().toString().
            substring(0, jComboBox6.getSelectedItem().toString().indexOf(" ["));
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        pocetniDatumRacun = jFormattedTextField3.getText();
        krajnjiDatumRacun = jFormattedTextField4.getText();

        String query = "SELECT "
                + "o_pdvi_id     as \"Id\","
                + " o_dokumenta_id      as \"iDD\","
                + " o_vrstadokumenta_id as \"VP\","
                + " o_datumknjizenja    as \"DatKni\","
                + " o_brojracuna        as \"BrojRac\","
                + " o_datumracuna       as \"DatRac\","
                + " o_kol_07            as \"Naknada\","
                + " o_kol_12            as \"OsnVisa\","
                + " o_kol_14            as \"OsnNiza\","
                + " o_konto_id          as \"Konto\","
                + " o_duguje            as \"Duguje\","
                + " o_potrazuje         as \"Potrazuje\","
                + " o_razlika           as \"Razlika\","                                    
                + " o_nalog             as \"N\""   
                + " FROM kontiranje_osnovice_pdvi(" + subjektId
                + "," + vrstaDokumentaId + "," + partnerId 
                + ",'" + vrstaId
                + "','" + pocetniDatum + "','" + krajnjiDatum 
                + "') ORDER BY o_datumknjizenja, o_pdvi_id";

        // Fourteen flags for the fourteen selected columns; positions 6, 7, 8, 10, 11 and 12 are
        // true and position 9, Konto in the column order, is left false.
        Boolean zbir[] = new Boolean[14];
        for(int i = 0;i<zbir.length;i++)
            zbir[i] = false; 
        zbir[6] = true;
        zbir[7] = true;
        zbir[8] = true;
        zbir[10] = true;
        zbir[11] = true;
        zbir[12] = true;

        String razlika[] = new String[14]; // razlika kolona 
        for(int i = 0;i<razlika.length;i++)
            razlika[i] = ""; 
      
        zaglavlje = "Kontrola osnovice Pdvi " + jComboBox1.getSelectedItem()
                + "\nDokument: "+jComboBox2.getSelectedItem() + " -  Partner: " + jComboBox3.getSelectedItem()
                + "\n   Vrste: " + jComboBox6.getSelectedItem() 
                + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum ;

        int[] pozicijaPkey  = {99}; // nema detalja ni nalonga se ne prikazuje 
        String[] klasaDetalj    = {""};
        // Uses its own report template for the control table but the same spreadsheet file as the
        // book.
        String jasperFile  = "report/templates/pdv/KontiranjeOsnovicePdviJTable.jrxml";
        String xslFile = "xsl/KnjigaPdvIzlaz.xls";
        iztTabela = new IzvestajiTabela(query,zaglavlje,PdvKnjigaIzlaz.class, this, zbir,razlika,
                pozicijaPkey,klasaDetalj,jasperFile,xslFile);
        jTabbedPane1.setComponentAt(0,iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
        
    }

    /**
     * Same as napuniTabeluKontrolaOsnovice but calls kontiranje_osnovice_pdvi_razlika, which adds
     * the RazOsnov column.
     */
    public void napuniTabeluKontrolaOsnoviceRazlika(){ // na osnovu selektovanih select-a
        StatusDisplayer.getDefault().setStatusText("Kontrola osnovice");
        
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(0, "1.Kontrola osnovice[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);
            
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaId = jComboBox6.getSelectedItem().toString().
            substring(0, jComboBox6.getSelectedItem().toString().indexOf(" ["));
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        pocetniDatumRacun = jFormattedTextField3.getText();
        krajnjiDatumRacun = jFormattedTextField4.getText();

        String query = "SELECT "
                + "o_pdvi_id     as \"Id\","
                + " o_dokumenta_id      as \"iDD\","
                + " o_vrstadokumenta_id as \"VP\","
                + " o_datumknjizenja    as \"DatKni\","
                + " o_brojracuna        as \"BrojRac\","
                + " o_datumracuna       as \"DatRac\","
                + " o_kol_07            as \"Naknada\","
                + " o_kol_12            as \"OsnVisa\","
                + " o_kol_14            as \"OsnNiza\","
                + " o_konto_id          as \"Konto\","
                + " o_duguje            as \"Duguje\","
                + " o_potrazuje         as \"Potrazuje\","
                + " o_razlika           as \"Razlika\","                                    
                + " o_razlika_osnovice  as \"RazOsnov\","                                    
                + " o_nalog             as \"N\""   
                + " FROM kontiranje_osnovice_pdvi_razlika(" + subjektId
                + "," + vrstaDokumentaId + "," + partnerId 
                + ",'" + vrstaId
                + "','" + pocetniDatum + "','" + krajnjiDatum 
                + "') ORDER BY o_datumknjizenja, o_pdvi_id";

        // Fifteen columns now, so the arrays grow by one and position 13, RazOsnov, is flagged as
        // well.
        Boolean zbir[] = new Boolean[15];
        for(int i = 0;i<zbir.length;i++)
            zbir[i] = false; 
        zbir[6] = true;
        zbir[7] = true;
        zbir[8] = true;
        zbir[10] = true;
        zbir[11] = true;
        zbir[12] = true;
        zbir[13] = true;

        String razlika[] = new String[15]; // razlika kolona 
        for(int i = 0;i<razlika.length;i++)
            razlika[i] = ""; 
      
        zaglavlje = "Kontrola osnovice Pdvi razlika" + jComboBox1.getSelectedItem()
                + "\nDokument: "+jComboBox2.getSelectedItem() + " -  Partner: " + jComboBox3.getSelectedItem()
                + "\n   Vrste: " + jComboBox6.getSelectedItem() 
                + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum ;

        int[] pozicijaPkey  = {99}; // nema detalja ni nalonga se ne prikazuje 
        String[] klasaDetalj    = {""};
        String jasperFile  = "report/templates/pdv/KontiranjeOsnovicePdviJTable.jrxml";
        String xslFile = "xsl/KnjigaPdvIzlaz.xls";
        iztTabela = new IzvestajiTabela(query,zaglavlje,PdvKnjigaIzlaz.class, this, zbir,razlika,
                pozicijaPkey,klasaDetalj,jasperFile,xslFile);
        jTabbedPane1.setComponentAt(0,iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
        
    }

    /**
     * Sums kol_07 through kol_15 per document type over the subject's booking interval and shows
     * one row per type in tab 1.
     */
    public void napuniTabeluSumaVd(){ // na osnovu selektovanih select-a
    
        StatusDisplayer.getDefault().setStatusText("Rekapitulacija - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(1, "2.Rekapitulacija [" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);
            
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaId = jComboBox6.getSelectedItem().toString().
            substring(0, jComboBox6.getSelectedItem().toString().indexOf(" ["));
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        pocetniDatumRacun = jFormattedTextField3.getText();
        krajnjiDatumRacun = jFormattedTextField4.getText();
        
        // The inner select groups the subject's rows in the booking interval by vrstadokumenta_id
        // and sums each column; the outer select joins vrstadokumenta for the name, so a group
        // whose id has no vrstadokumenta row is left out; two rows of type 10 with kol_12 100 and
        // 50 give one row VD 10 with KOL12 150.
        String query = "SELECT a.vrstadokumenta_id as \"VD\", vrstadokumenta.naziv      as \"Naziv\","
                + " a.kol07                   as \"KOL07\","
                + " a.kol08                   as \"KOL08\","
                + " a.kol09                   as \"KOL09\","
                + " a.kol10                   as \"KOL10\","
                + " a.kol11                   as \"KOL11\","
                + " a.kol12                   as \"KOL12\","    
                + " a.kol13                   as \"KOL13\","                
                + " a.kol14                   as \"KOL14\","                
                + " a.kol15                   as \"KOL15\"" 
                + " FROM ( SELECT knjige_pdvi.vrstadokumenta_id,"
                + " sum(knjige_pdvi.kol_07) as kol07,"
                + " sum(knjige_pdvi.kol_08) as kol08,"
                + " sum(knjige_pdvi.kol_09) as kol09,"
                + " sum(knjige_pdvi.kol_10) as kol10,"
                + " sum(knjige_pdvi.kol_11) as kol11,"
                + " sum(knjige_pdvi.kol_12) as kol12,"
                + " sum(knjige_pdvi.kol_13) as kol13,"
                + " sum(knjige_pdvi.kol_14) as kol14,"
                + " sum(knjige_pdvi.kol_15) as kol15"
                + " FROM knjige_pdvi WHERE knjige_pdvi.subjekti_id = " + subjektId
                + " AND knjige_pdvi.datumknjizenja BETWEEN '" + pocetniDatum
                + "' AND '" + krajnjiDatum + "' "
                + "GROUP BY knjige_pdvi.vrstadokumenta_id "
                + "ORDER BY knjige_pdvi.vrstadokumenta_id )a, vrstadokumenta "
                + "WHERE a.vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id "
                + "ORDER BY a.vrstadokumenta_id";
    
        // Eleven columns, VD, Naziv and nine sums; every position except 0 is flagged.
        Boolean zbir[] = new Boolean[11];
        for(int i = 0;i<zbir.length;i++)
            zbir[i] = false; 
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
        String razlika[] = new String[11]; // razlika kolona 
        for(int i = 0;i<razlika.length;i++)
            razlika[i] = ""; 
      
        zaglavlje = "Knjiga pdvi dokumenta" + jComboBox1.getSelectedItem()
                + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum ; 

        int[] pozicijaPkey  = {99}; // nema detalja ni nalonga se ne prikazuje 
        String[] klasaDetalj    = {""};
        String jasperFile  = "report/templates/pdv/RekapitulacijaPdviDokumentaJTable.jrxml";
        String xslFile = "xsl/RekapitulacijaPdviDokumenta.xls";
        iztTabela = new IzvestajiTabela(query,zaglavlje, PdvKnjigaIzlaz.class, this, zbir,razlika,
                pozicijaPkey,klasaDetalj,jasperFile,xslFile);
        // Unlike the other recap loaders this one puts an IzvestajiTabela into tab 1 and keeps it
        // in iztTabela.
        jTabbedPane1.setComponentAt(1,iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
        
    }

    /**
     * Called from jBinit through invokeAndWait; refills the subject combo, then runs the whole
     * cascade once so every lower combo matches the first subject, with tab 0 showing the waiting
     * component meanwhile.
     */
    public void napuniSubjekte(){
            
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(0,null);
        jTabbedPane1.setComponentAt(0,pst.getPoruka());
        // The gate closes before removeAllItems, so the item events from clearing and refilling
        // jComboBox1 are ignored.
        selectujSubjekt   = 0;
        jComboBox1.removeAllItems();
        idSubjekt.clear();
        String upit;
        String korisnik = null;
        // A count of 0 from brojReferentSubjekt for the logged-in user selects all subjects
        // returned by get_uniq_subjekt_pdvi(); otherwise the list is limited to subjects linked
        // through referenti_subjekti to the referent whose naziv equals the user name, bound as
        // the single parameter.
        if(OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika()) == 0 )
        {
            upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv "
                + "FROM subjekti  WHERE subjekti.subjekti_id IN  (SELECT * FROM  get_uniq_subjekt_pdvi()) "
                + "ORDER BY naziv";
        }
        else
        {
            korisnik = Konekcija.uzmiKorisnika();
            upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, "
                + "subjekti.kratak_naziv as naziv FROM subjekti, referenti_subjekti, referenti "
                + " WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id AND referenti.referenti_id = referenti_subjekti.referenti_id "
                + "AND referenti.naziv = ? AND subjekti.subjekti_id IN "
                + " (SELECT * FROM  get_uniq_subjekt_pdvi()) ORDER BY subjekti.subjekti_sifra";
        } 
        ResultSet rest;
        try (PreparedStatement ps = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
            // Only the second query has a placeholder, so the user name is bound only when
            // korisnik was set.
            if (korisnik != null) {
                ps.setString(1, korisnik);
            }
            rest = ps.executeQuery();
            // nema stays 0 when no row arrives; then one entry Nema subjekta.. with id 0 keeps
            // list and combo aligned and non-empty, so the index lookups below succeed.
            int nema = 0;
            while(rest.next())
            {
               nema = 1;
               idSubjekt.add(rest.getInt("subjekti_id")) ;
               jComboBox1.addItem(rest.getString("naziv"));
            }
            if (nema == 0) {
                idSubjekt.add(0);
                jComboBox1.addItem("Nema subjekta..");
            }
            // The gate opens only after setSelectedIndex, so this selection does not trigger
            // jComboBox1ItemStateChanged; the cascade below is run directly with the lower gates
            // still closed.
            jComboBox1.setSelectedIndex(0);
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
            selectujSubjekt = 1; 
            selectujVrstuDokumenta = 0;
            selectujPartner        = 0;
            napuniVrstuDokumenta(izabranSubjekt);
            jComboBox2.setSelectedIndex(0);
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            napuniPartnere(izabranSubjekt,izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            napuniVrstu(izabranSubjekt,izabranaVrstaDokumenta,izabranPartner);
            selectujVrstuDokumenta = 1;
            selectujPartner = 1;
        } catch (SQLException ex) {
            Logger.getLogger(PdvKnjigaIzlaz.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Greška pri učitavanju subjekata:\n" + ex.getMessage());
        }
        pst.zaustaviTimer();
        // Puts the placeholder text area back in tab 0 once the waiting component is no longer
        // needed.
        jTabbedPane1.setComponentAt(0,tabela1);
    }
    
    /**
     * Refills jComboBox6 with the vrsta codes that occur in knjige_pdvi for the subject, with
     * document-type and partner filters where 0 means any. The first entry is always 0 [Sve
     * Vrste]; each row adds code [opis], and when no row matches a second entry 0 [Nema Vrsta]
     * follows. Every entry contains " [", which the loaders rely on to cut out the code.
     */
    public void napuniVrstu(int subjektId,int vrstaDokumentaId,int partnerId){
            
        jComboBox6.removeAllItems();
        jComboBox6.addItem("0 [Sve Vrste]");
        idVrsta.clear();
        
        String upit  = "SELECT pdv_vrsta_partnera.vrsta, pdv_vrsta_partnera.opis "
             + "FROM pdv_vrsta_partnera "
             + "WHERE pdv_vrsta_partnera.vrsta IN (SELECT DISTINCT knjige_pdvi.vrsta "
             + "FROM knjige_pdvi WHERE knjige_pdvi.subjekti_id = " + subjektId
             + " AND (knjige_pdvi.vrstadokumenta_id = " + vrstaDokumentaId + " OR "
             + vrstaDokumentaId + " = 0) AND (knjige_pdvi.partneri_id = " 
             + partnerId + " OR " + partnerId + " = 0)) ORDER BY pdv_vrsta_partnera.vrsta"; 
        ResultSet rest;
        // Closing the Statement at the end of the try also closes its ResultSet.
        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            rest = st.executeQuery(upit);
            int imaslog = 0;
            while(rest.next())
               {    
                // concat builds " [opis]" and appends it to the code, giving the code [opis] form
                // the loaders parse.
                jComboBox6.addItem(rest.getString("vrsta") + " [".concat(rest.getString("opis").concat("]")));
                imaslog = 1;
               }
            if(imaslog==0)
               {
                idVrsta.add(0);
                jComboBox6.addItem("0 [Nema Vrsta]");
               }
        } catch (SQLException ex) {
            Logger.getLogger(PdvKnjigaIzlaz.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Rebuilds jComboBox2 and idVrstaDokumenta together: index 0 is Sva Dokumenta with id 0,
     * followed by one entry per document type present in knjige_pdvi for the subject, ordered by
     * id and shown as id [naziv]. Each row adds one element to both, keeping index i of the combo
     * matched to element i of the list; if the query fails only the first entry remains.
     */
    public void napuniVrstuDokumenta(int subjektId){
            
        idVrstaDokumenta.clear();
        jComboBox2.removeAllItems();
        
        idVrstaDokumenta.add(0);
        jComboBox2.addItem("Sva Dokumenta");

        String upit = "SELECT vrstadokumenta.vrstadokumenta_id, vrstadokumenta.naziv "
            + "FROM vrstadokumenta "
            + "WHERE vrstadokumenta.vrstadokumenta_id IN  (SELECT DISTINCT knjige_pdvi.vrstadokumenta_id "
            + "FROM knjige_pdvi "
            + "WHERE knjige_pdvi.subjekti_id = " + subjektId + " ) ORDER BY vrstadokumenta.vrstadokumenta_id"; 
        ResultSet rest;
        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            rest = st.executeQuery(upit);
            while(rest.next())
               {    
                idVrstaDokumenta.add(rest.getInt("vrstadokumenta_id")) ;
                jComboBox2.addItem(rest.getInt("vrstadokumenta_id") 
                            + " [".concat(rest.getString("naziv").concat("]")));
               }
        } catch (SQLException ex) {
            Logger.getLogger(PdvKnjigaIzlaz.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Rebuilds jComboBox3 and idPartner in step: index 0 is Svi Partneri with id 0, then every
     * partner that has rows for the subject and the document type (0 meaning any type), sorted by
     * kratak_naziv.
     */
    public void napuniPartnere(int subjektId,int vrstaDokumentaId){
            
        idPartner.clear();
        jComboBox3.removeAllItems();
        idPartner.add(0);
        jComboBox3.addItem("Svi Partneri");
        String upit = "SELECT partneri.partneri_id, partneri.kratak_naziv "
            + "FROM partneri "
            + "WHERE partneri.partneri_id IN  (SELECT DISTINCT knjige_pdvi.partneri_id "
            + "FROM knjige_pdvi "
            + "WHERE knjige_pdvi.subjekti_id = " + subjektId + " AND (knjige_pdvi.vrstadokumenta_id = "
            + vrstaDokumentaId + " OR " + vrstaDokumentaId + " = 0)) ORDER BY partneri.kratak_naziv"; 
        ResultSet rest;
        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            rest = st.executeQuery(upit);
            while(rest.next())
               {    
                idPartner.add(rest.getInt("partneri_id")) ;
                jComboBox3.addItem(rest.getString("kratak_naziv"));
               }
        } catch (SQLException ex) {
            Logger.getLogger(PdvKnjigaIzlaz.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds the journal query for the key last stored by setPrimKey and keeps a copy in
     * upitNalog; the key is concatenated directly into nalog_prikaz_java(...).
     */
    public String getUpitNalog(){ // upit za nalog 
        upitNalog = "SELECT o_broj                 as \"Broj\","
                + "o_vrstadokumenta_id    as \"VD\","
                + "o_naziv_dokumenta      as \"Naziv VD\","
                + "o_konto                as \"Konto\","
                + "o_naziv_konta          as \"Naziv Konta\","
                + "o_datumknjizenja       as \"Datum\","
                + "o_opis                 as \"Opis\","
                + "o_duguje               as \"Duguje\","
                + "o_potrazuje            as \"Potražuje\","
                + "o_saldo                as \"Saldo\" FROM nalog_prikaz_java("
                + primKeyDetalj + ")"; 
    return upitNalog; 
    } 
 
    /**
     * Fills tab 3 with an IzvestajiTabela over the journal for primKeyDetalj, titled with that
     * key; setPrimKey has to be called first or the query uses 0.
     */
    public void prikaziNalog(){
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        StatusDisplayer.getDefault().setStatusText("Nalog - tabela");
        jTabbedPane1.setComponentAt(3, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(3);
 
        // Ten flags for the ten journal columns; positions 6 through 9 are true.
        Boolean zbir[] = new Boolean[10];
        for(int i = 0;i<zbir.length;i++)
            zbir[i] = false; 
        zbir[6] = true;
        zbir[7] = true;
        zbir[8] = true;
        zbir[9] = true;
        String razlika[] = new String[10]; // razlika kolona 
        for(int i = 0;i<razlika.length;i++)
            razlika[i] = ""; 

        // 9 is the position of Saldo in the query's column order, and "7,8" names positions 7 and
        // 8, which are Duguje and Potražuje.
        razlika[9]  = "7,8"; 
        int[] pozicijaPkey  = {99};
        String[] klasaDetalj    = {""};
        String jasperFile  = "report/templates/pdv/NalogPdvJTable.jrxml";
        String xslFile = "xsl/NalogPdv.xls";
        // If no table has been built yet, zaglavlje is still null and string concatenation makes
        // the header begin with the text null.
        String zaglavljeNaloga = zaglavlje + " Nalog Glavne knjige"; 
        iztTabelaKartica = new IzvestajiTabela(getUpitNalog(), zaglavljeNaloga, PdvKnjigaIzlaz.class, 
                this, zbir,razlika,pozicijaPkey,klasaDetalj,jasperFile,xslFile);
        jTabbedPane1.setTitleAt(3, "N-Nalog [" + primKeyDetalj + "]");
        jTabbedPane1.setComponentAt(3,iztTabelaKartica);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
        
    }
    
    /**
     * Builds a 34-column query over knjiga_pdvi_detalj_java for the current primKeyDetalj,
     * returning subject data, partner data, document identifiers and kol_07 to kol_15; the aliases
     * Adresa, PostBroj, Mesto and Pib occur twice, once for the subject and once for the partner.
     */
    public String getUpitDetalj(){ // upit za detalj
        
       upitDetalj = "SELECT o_subjekti_id   as \"Id Subjekt\","
            + " o_sifra               as \"Sifra Subjekta\","
            + " o_kratak_naziv        as \"Naziv Subjekta\","
            + " o_adresa              as \"Adresa\","
            + " o_postbroj            as \"PostBroj\","
            + " o_mesto               as \"Mesto\","
            + " o_pib                 as \"Pib\","
            + " o_partneri_id         as \"Id Partner\","
            + " o_part_sifra          as \"Sifra Partnera\","
            + " o_part_kratak_naziv   as \"Naziv Partnera\","
            + " o_part_adresa         as \"Adresa\","
            + " o_part_postanski_broj as \"PostBroj\","
            + " o_part_mesto          as \"Mesto\","
            + " o_part_pib            as \"Pib\","
            + " o_objekti_id          as \"Id Objekt\","
            + " o_pdvi_id             as \"Id Pdvi\","
            + " o_dokumenta_id        as \"Id Dokumenta\","
            + " o_broj                as \"Broj Dokumenta\","
            + " o_vrstadokumenta_id   as \"Id Vrsta dokumenta\","
            + " o_naziv_dokumenta     as \"Naziv Dokumenta\","
            + " o_vrsta               as \"Tip Dokumenta\","
            + " o_naziv_tipa          as \"Naziv Tipa\","
            + " o_datumknjizenja      as \"Datum Knjizenja\","
            +" o_brojracuna          as \"Broj Racuna\","
            +" o_datumracuna         as \"Datum Racuna\","
            +" o_kol_07              as \"Ukupna Naknada (Kol07)\","
            +" o_kol_08              as \"Oslobodhen promet sa odbitkom (Kol08)\","
            +" o_kol_09              as \"Oslobodjen promet bez odbitka (Kol09)\","
            +" o_kol_10              as \"Inostranstvo pravo na PDV (Kol10)\","
            +" o_kol_11              as \"Inostranstvo bez prava na PDV (Kol11)\","
            +" o_kol_12              as \"Osnovica Visa Stopa (Kol12)\","
            +" o_kol_13              as \"PDV Visa Stopa (Kol13)\","
            +" o_kol_14              as \"Osnovica Niza Stopa (Kol14)\","
            +" o_kol_15              as \"PDV Niza Stopa (Kol15)\""
            + " FROM knjiga_pdvi_detalj_java("+primKeyDetalj+")";

        return upitDetalj; 
   }

    /**
     * Public entry that stores the key for prikaziDetalj and prikaziNalog; both read it at call
     * time, so it must be set before either runs.
     */
    public void setPrimKey(int primKey){
        primKeyDetalj = primKey;
    }

    /**
     * Fills tab 2 with an IzvestajiDetalj over getUpitDetalj() for the current key, reusing the
     * header of the last table, and selects that tab.
     */
    public void prikaziDetalj(){
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(2, pst.getPoruka());
        jTabbedPane1.setTitleAt(2, "Detalj [" + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(2);
        iztDetalj = new IzvestajiDetalj(getUpitDetalj(), zaglavlje, PdvKnjigaIzlaz.class , this);
        jTabbedPane1.setComponentAt(2, iztDetalj);
        pst.zaustaviTimer();
    } 

    /**
     * Callback named in jButton3ActionPerformed: stores the key, selects the matching partner if
     * it is in the current list, otherwise shows a message, and in both cases disposes the window
     * that SwingUtilities.windowForComponent returns for sjd.
     */
    public void setPrimKeyPartneri(int primkey){
       primKeyArtikal = primkey;
       // indexOf boxes primkey and compares by value, returning the first matching position;
       // position 0 holds 0 for Svi Partneri, so a key of 0 selects that entry.
       if( idPartner.indexOf(primkey) != -1 )
       {
            // With the partner gate open, a changed selection refills the vrsta combo through
            // jComboBox3stateChanges.
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
       }
       else
       {
            JOptionPane.showMessageDialog(null,"Partner nije u Listi:");
       }
       SwingUtilities.windowForComponent(sjd).dispose();
    }
    
   
    /**
     * Prints the book over both intervals: starts a one-second clock in jLabelVremeKonta, compiles
     * KnjigaPdvIzlaz.jrxml, fills it with the current selections and both date pairs over the
     * application connection, and shows the result in a JRViewer through PogledStampaJasper.
     */
    public void stampa(){
        try {
            // At least two integer digits pad the clock: 75,000 ms elapsed gives minutes 1 and
            // seconds 15, shown as 01:15.
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            // The label turns red for the run and is not reset afterwards, so it keeps the last
            // elapsed time in red.
            jLabelVremeKonta.setForeground(Color.red);   
            jLabelVremeKonta.setFont(new Font("Tahoma", 0, 12));  
            Timer tim;
            ActionListener taskPerformer = new ActionListener(){
                 public void actionPerformed(ActionEvent e){
                     // Poziva se svake Sekunde 
                     long temp   = System.currentTimeMillis();
                     int minutes = (int)((temp - start)/60000);
                     int seconds = (int)(((temp - start) % 60000)/1000);
                     jLabelVremeKonta.setText(format.format(minutes) + ":" +  format.format(seconds));
                 }
            };
            // The Swing timer fires every 1000 ms, the first time at once because the initial
            // delay is 0, so the label starts at 00:00.
            tim = new Timer(1000,taskPerformer);
            tim.setInitialDelay(0);
            tim.start(); 

            // The template stream is closed by try-with-resources; the finally of this inner try
            // stops the clock on success and on every exception, including parse and report errors
            // that pass on to the outer catches.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/pdv/KnjigaPdvIzlaz.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // Parsing the field text with the same dd.MM.yy pattern turns it back into Date values
            // for the report; a field still showing only placeholders, __.__.__, fails to parse
            // and ends in the ParseException branch with a message.
            prviDatum        = df.parse(jFormattedTextField1.getText());
            drugiDatum       = df.parse(jFormattedTextField2.getText());
            prviDatumRacun  = df.parse(jFormattedTextField3.getText());
            drugiDatumRacun = df.parse(jFormattedTextField4.getText());

            Map<String, Object> params = new HashMap<>();
            
            // Map keys are matched by name to the parameters declared in the template; the ids and
            // the vrsta code are derived from the combos exactly as in the table loaders.
            params.put("subjekt",idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta",idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner",idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("vrsta",jComboBox6.getSelectedItem().toString().
                    substring(0,jComboBox6.getSelectedItem().toString().indexOf(" [")));
            params.put("prvidatum",prviDatum);
            params.put("drugidatum",drugiDatum);
            params.put("prvidatumracun",prviDatumRacun);
            params.put("drugidatumracun",drugiDatumRacun);
            // Directory strings for subreports and logos, obtained from
            // RetreiveFileStream.getSubReport and passed to the template as SUBREPORT_DIR and
            // LOGO_DIR.
            String subreport = RetreiveFileStream.getSubReport("report/templates/subreport/");
            params.put("SUBREPORT_DIR", subreport); 
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir); 
            
            // The JRXML is compiled on every print and then filled using the connection from
            // Konekcija, so the report's own query runs against the same database as the tables.
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, 
                    Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");   
            } catch (IOException ex) {
                Logger.getLogger(PdvKnjigaIzlaz.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException ex) {
            Logger.getLogger(PdvKnjigaIzlaz.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(PdvKnjigaIzlaz.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }
    
        
    /**
     * Same flow as stampa with KnjigaPdvIzlazKnjizenje.jrxml, but only the booking dates are
     * parsed and passed; prviDatumRacun and drugiDatumRacun keep their earlier values and are not
     * put into the map.
     */
    public void stampaKnjizenje(){
        try {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);   
            jLabelVremeKonta.setFont(new Font("Tahoma", 0, 12));  
            Timer tim;
            // Same elapsed-time clock as in stampa, updated every second in jLabelVremeKonta.
            ActionListener taskPerformer = new ActionListener(){
                 public void actionPerformed(ActionEvent e){
                     // Poziva se svake Sekunde 
                     long temp   = System.currentTimeMillis();
                     int minutes = (int)((temp - start)/60000);
                     int seconds = (int)(((temp - start) % 60000)/1000);
                     jLabelVremeKonta.setText(format.format(minutes) + ":" +  format.format(seconds));
                 }
            };
            tim = new Timer(1000,taskPerformer);
            tim.setInitialDelay(0);
            tim.start(); 

            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/pdv/KnjigaPdvIzlazKnjizenje.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            prviDatum        = df.parse(jFormattedTextField1.getText());
            drugiDatum       = df.parse(jFormattedTextField2.getText());

            Map<String, Object> params = new HashMap<>();
            
            params.put("subjekt",idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta",idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner",idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("vrsta",jComboBox6.getSelectedItem().toString().
                    substring(0,jComboBox6.getSelectedItem().toString().indexOf(" [")));
            params.put("prvidatum",prviDatum);
            params.put("drugidatum",drugiDatum);
            String subreport = RetreiveFileStream.getSubReport("report/templates/subreport/");
            params.put("SUBREPORT_DIR", subreport); 
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir); 
            
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, 
                    Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");   
            } catch (IOException ex) {
                Logger.getLogger(PdvKnjigaIzlaz.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException | ParseException ex) {
            Logger.getLogger(PdvKnjigaIzlaz.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } 
    }
        
   /**
    * Same flow and parameters as stampa, both date pairs included, with the template
    * KnjigaPdvIzlazZakon.jrxml.
    */
   public void stampaZakon(){
        try {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);   
            jLabelVremeKonta.setFont(new Font("Tahoma", 0, 12));  
            Timer tim;
            ActionListener taskPerformer = new ActionListener(){
                 public void actionPerformed(ActionEvent e){
                     // Poziva se svake Sekunde 
                     long temp   = System.currentTimeMillis();
                     int minutes = (int)((temp - start)/60000);
                     int seconds = (int)(((temp - start) % 60000)/1000);
                     jLabelVremeKonta.setText(format.format(minutes) + ":" +  format.format(seconds));
                 }
            };
            tim = new Timer(1000,taskPerformer);
            tim.setInitialDelay(0);
            tim.start(); 

            // The inner finally stops the clock for this template as well, whatever ends the fill.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/pdv/KnjigaPdvIzlazZakon.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            prviDatum        = df.parse(jFormattedTextField1.getText());
            drugiDatum       = df.parse(jFormattedTextField2.getText());
            prviDatumRacun  = df.parse(jFormattedTextField3.getText());
            drugiDatumRacun = df.parse(jFormattedTextField4.getText());

            Map<String, Object> params = new HashMap<>();
            
            params.put("subjekt",idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta",idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner",idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("vrsta",jComboBox6.getSelectedItem().toString().
                    substring(0,jComboBox6.getSelectedItem().toString().indexOf(" [")));
            params.put("prvidatum",prviDatum);
            params.put("drugidatum",drugiDatum);
            params.put("prvidatumracun",prviDatumRacun);
            params.put("drugidatumracun",drugiDatumRacun);
            String subreport = RetreiveFileStream.getSubReport("report/templates/subreport/");
            params.put("SUBREPORT_DIR", subreport); 
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir); 
            
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, 
                    Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");   
            } catch (IOException ex) {
                Logger.getLogger(PdvKnjigaIzlaz.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException ex) {
            Logger.getLogger(PdvKnjigaIzlaz.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(PdvKnjigaIzlaz.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }
      
    /**
     * Same flow as stampaKnjizenje, booking interval only, with the template
     * KnjigaPdvIzlazZakonKnjizenje.jrxml.
     */
    public void stampaZakonKnjizenje(){
        try {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);   
            jLabelVremeKonta.setFont(new Font("Tahoma", 0, 12));  
            Timer tim;
            ActionListener taskPerformer = new ActionListener(){
                 public void actionPerformed(ActionEvent e){
                     // Poziva se svake Sekunde 
                     long temp   = System.currentTimeMillis();
                     int minutes = (int)((temp - start)/60000);
                     int seconds = (int)(((temp - start) % 60000)/1000);
                     jLabelVremeKonta.setText(format.format(minutes) + ":" +  format.format(seconds));
                 }
            };
            tim = new Timer(1000,taskPerformer);
            tim.setInitialDelay(0);
            tim.start(); 

            // Only the two booking dates are parsed here; the invoice fields are not read.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/pdv/KnjigaPdvIzlazZakonKnjizenje.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            prviDatum       = df.parse(jFormattedTextField1.getText());
            drugiDatum      = df.parse(jFormattedTextField2.getText());

            Map<String, Object> params = new HashMap<>();
            
            params.put("subjekt",idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta",idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner",idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("vrsta",jComboBox6.getSelectedItem().toString().
                    substring(0,jComboBox6.getSelectedItem().toString().indexOf(" [")));
            params.put("prvidatum",prviDatum);
            params.put("drugidatum",drugiDatum);
            String subreport = RetreiveFileStream.getSubReport("report/templates/subreport/");
            params.put("SUBREPORT_DIR", subreport); 
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir); 
            
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, 
                    Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");   
            } catch (IOException ex) {
                Logger.getLogger(PdvKnjigaIzlaz.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException | ParseException ex) {
            Logger.getLogger(PdvKnjigaIzlaz.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } 
    }

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton1;
    private JButton jButton10;
    private JButton jButton11;
    private JButton jButton12;
    private JButton jButton13;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JButton jButton7;
    private JButton jButton8;
    private JButton jButton9;
    /**
     * Subject combo; its items are index-aligned with idSubjekt.
     */
    private JComboBox jComboBox1;
    /**
     * Document-type combo shown as id [naziv], index-aligned with idVrstaDokumenta.
     */
    private JComboBox jComboBox2;
    /**
     * Partner combo of short names, index-aligned with idPartner.
     */
    private JComboBox jComboBox3;
    /**
     * Vrsta combo holding entries of the form code [opis]; the loaders and print methods read the
     * code from the text before " [".
     */
    private JComboBox jComboBox6;
    /**
     * Fields 1 and 2 are the booking interval and fields 3 and 4 the invoice interval, start
     * before end in each pair.
     */
    private JFormattedTextField jFormattedTextField1;
    private JFormattedTextField jFormattedTextField2;
    private JFormattedTextField jFormattedTextField3;
    private JFormattedTextField jFormattedTextField4;
    private JLabel jLabel1;
    private JLabel jLabel2;
    /**
     * Shows the elapsed time of a print run, updated by the Swing timer in the print methods.
     */
    private JLabel jLabelVremeKonta;
    private JPanel jPanel1;
    /**
     * Holds the four tabs in the fixed order table, recap, detail, journal that all loaders write
     * to by index.
     */
    private JTabbedPane jTabbedPane1;
    // End of variables declaration//GEN-END:variables
}
