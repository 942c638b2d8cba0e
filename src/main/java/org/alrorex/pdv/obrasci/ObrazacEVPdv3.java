/*
 * Builds a Swing panel for browsing and printing EV PDV 3 form data, filtered by subject, document
 * type, partner and a booking-date interval. Three combos hold the filter, each backed by an id
 * list at the same indexes, and the selectuj* flags switch the combo listeners off while a list is
 * rebuilt, so each cascade runs once. Buttons start worker threads that either build table views
 * from the database function obrazac_evpdv03_java into fixed tab indexes, or fill a JasperReports
 * template with the same filter. The detail, nalog and korekcija views read the row key stored by
 * setPrimKey, so that call must come first.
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
import org.alrorex.pdv.korekcijaevpdv.evpdv3.ObrazacEvPdvPanel;
import org.alrorex.sifarnici.SelectujDialog;
import org.alrorex.sifarnici.SifarniciJDialog;
import org.alrorex.sifarnici.partneri.PartneriSkracenoFrame;
import org.alrorex.tabele.IzvestajiDetalj;
import org.alrorex.tabele.IzvestajiTabela;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Cancellable;
import org.openide.util.NbBundle;
import org.openswing.swing.client.OptionPane;

/**
 * Panel whose only child is jPanel1, laid out along one line. All setup runs from the no-argument
 * constructor, and the subject combo fills in only after a background load has finished.
 */
public class ObrazacEVPdv3 extends JPanel {

    /**
     * Holds the IzvestajiTabela built most recently by napuniTabelu, napuniTabeluSumaVd or
     * napuniTabeluSve. The tab 0 and tab 1 builders both assign it, so it refers to whichever of
     * them ran last, which is not necessarily the table now on screen.
     */
    IzvestajiTabela iztTabela;
    /**
     * Assigned only by prikaziNalog, which places the table it builds on tab 3.
     */
    IzvestajiTabela iztTabelaKartica;
    /**
     * Set by napuniTabelu2 for tab 1 and by prikaziDetalj for tab 2; the last of the two to run
     * wins.
     */
    IzvestajiDetalj iztDetalj;
    /**
     * Heading text rebuilt by every table loader. prikaziDetalj and prikaziNalog reuse it, so
     * their headings reflect whichever loader ran last. Until a loader has run it is null, and the
     * string concatenation in prikaziNalog would then start with the text "null".
     */
    private String zaglavlje;
    /**
     * Gate for jComboBox1's listener, holding 0 or 1. It stays 0 until napuniSubjekte has found at
     * least one subject, so the item events fired while the combo is cleared and refilled are
     * ignored.
     */
    private int selectujSubjekt = 0;
    /**
     * Gate for jComboBox2's listener. It is lowered to 0 around every rebuild of the document-type
     * combo and raised again once a valid selection exists.
     */
    private int selectujVrstuDokumenta;
    /**
     * Gate for jComboBox3's listener, handled the same way around every rebuild of the partner
     * combo.
     */
    private int selectujPartner;
    /**
     * Id of the selected subject, kept in step by napuniSubjekte and jComboBox1ItemStateChanged.
     * The loaders read idSubjekt directly, not this field.
     */
    private int izabranSubjekt = 0;
    /**
     * Id of the selected partner. 0 stands for the "Svi Partneri" entry that heads the partner
     * list.
     */
    private int izabranPartner = 0;
    /**
     * Id of the selected document type. 0 stands for the "Sva Dokumenta" entry that heads the
     * list, and it is passed to napuniPartnere to narrow the partners.
     */
    private int izabranaVrstaDokumenta;
    private String upitDetalj;
    private String upitKartica;
    private String upitNalog;
    /**
     * Row key used by the detail, nalog and korekcija views. Only setPrimKey changes it, and it is
     * 0 until that call.
     */
    private int primKeyDetalj;
    /**
     * Subject id used by the last load, copied from idSubjekt at the start of each loader.
     * prikaziKartica overwrites it with subjektIdTabele.
     */
    private int subjektId;
    private String vrstaId;
    /**
     * Document-type and partner ids used by the last load, copied from the id lists by combo
     * index.
     */
    private int vrstaDokumentaId;
    private int partnerId;
    public Rectangle bounds;
    /**
     * Raw text of the two date fields as last read by a loader, including any '_' placeholders. It
     * is spliced unparsed into the function call of each query.
     */
    private String pocetniDatum;
    private String krajnjiDatum;
    /**
     * Created in jButton3ActionPerformed. The matching branch of odabranEnter uses it to close the
     * picker, so that branch needs the picker to have been opened first.
     */
    private PrikazSifarnikaDokument psd;
    /**
     * Last key handed to odabranEnter, stored whether or not that partner is in the list.
     */
    private int primKeyPartner;
    //Subjekt sa kojim je ucitana tabela obrasca
    private int subjektIdTabele;
    /**
     * Each instance of this panel has its own id lists. Each
     * list is kept index-aligned with one combo: idSubjekt with jComboBox1, idVrstaDokumenta with
     * jComboBox2 and idPartner with jComboBox3.
     */
    private ArrayList<Integer> idSubjekt = new ArrayList<Integer>();
    private static ArrayList<Integer> idVrsta = new ArrayList<Integer>();
    private ArrayList<Integer> idVrstaDokumenta = new ArrayList<Integer>();
    private ArrayList<Integer> idPartner = new ArrayList<Integer>();
    /**
     * Pattern dd.MM.yy gives exactly the eight characters that the ##.##.## mask accepts. It
     * formats the starting dates in jBinit and the rewritten text when field 1 loses focus.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yy");
    ProgressMonitor pbar;
    JPanel jpl = new JPanel();
    static int counter = 0;
    /**
     * Both start from ParametriNadzor's dates. Every print method overwrites them with the parsed
     * text of the two fields.
     */
    private Date prviDatum;
    private Date drugiDatum;
    SelectujDialog seld = new SelectujDialog(null, true);
    SifarniciJDialog sjd = new SifarniciJDialog(null, true);
    /**
     * Written by setPrimKeyPartneri with the key it receives.
     */
    private int primKeyArtikal;
    /**
     * Placeholder texts for the tabs until a loader replaces their component. napuniSubjekte puts
     * tabela1 back on tab 0 after each subject load.
     */
    String praznostr1 = "Ovde će biti prikazan\n"
            + "tabela knjige ulaznih računa\n"
            + "izborom tabele 1\n"
            + "- - - - - - - - -\n";
    String praznostr2 = "Ovde će biti prikazano \n"
            + "rekapitulacija kjnige ulaznih računa\n"
            + "izborom tabele 2\n"
            + "- - - - - - - - -\n";
    String praznostr3 = "Ovde će biti prikazan\n"
            + "detalj knjige ulaznih računa\n"
            + "duplim klikom na D \n"
            + "- - - - - - - - -\n";
    String praznostr4 = "Ovde će biti prikazan\n"
            + "nalog za knjiženje\n"
            + "duplim klikom na N \n"
            + "- - - - - - - - -\n";
     String praznostr5 = "Ovde će biti prikazani\n"
            + "podaci za korekciju EVDPDV\n"
            + "duplim klikom na K \n"
            + "- - - - - - - - -\n";

    /**
     * Placeholder areas, one per tab and in tab order. tabela1 is the only one any code puts back
     * after it has been replaced.
     */
    JTextArea tabela1 = new JTextArea(praznostr1);
    JTextArea tabela2 = new JTextArea(praznostr2);
    JTextArea tabela3 = new JTextArea(praznostr3);
    JTextArea tabela4 = new JTextArea(praznostr4);
    JTextArea tabela5 = new JTextArea(praznostr5);
    /**
     * Fixed explanation text for the value columns, shown in the last tab (index 5). No code
     * changes it after construction.
     */
    String opisKolona = "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n"
                         +"- - - - - - - - - - - - - \n"         
                         +"Kol05 - Prvi prenos prava raspolaganja novoizgrađenim građevinskim objektima za koji je\n"
                         +"        poreski dužnik obvezik PDV koji vrši taj promet\n"
                         +"        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
                         +"- - - - - - - - - - - - - \n"         
                         +"Kol06 - Promet za koji je poreski dužnik obveznik PDV koji vrši taj promet osim iz kolone 5\n"
                         +"        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
                         +"- - - - - - - - - - - - - \n"         
                         +"Kol07 - Prenos prava raspolaganja na građevinskim objektima za koji obveznik PDV koji vrši taj promet nije poreski dužnik\n"
                         +"        1.osnovica viša stopa, 2.osnovica niža stopa\n"
                         +"- - - - - - - - - - - - - \n"         
                         +"Kol08 - Promet za koji obveznik PDV koji vrši taj promet nije poreski obveznik osim iz kolone 7\n"
                         +"        1.osnovica viša stopa, 2.osnovica niža stopa\n"
                         +"- - - - - - - - - - - - - \n"         
                         +"Kol09 - Povećanje osnovice odnosno PDV\n"
                         +"        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
                         +"- - - - - - - - - - - - - \n"         
                         +"Kol10 - Smanjenje osnovice odnosno PDV\n"
                         +"        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
                         +"- - - - - - - - - - - - - \n"         
                         +"Kol11 - Promet dobara i usluga bez naknade\n"
                         +"        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
                         +"- - - - - - - - - - - - - \n"         
                         +"Kol12 - Ukupna osnovica i obračunati PDV za promet dobara i usluga (zbir kolona 5 do 11)\n"
                         +"        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
                         +"- - - - - - - - - - - - - \n"         
                         +"Kol13 - Naknada ili deo naknade koji je naplaćen pre izvršenog prometa i PDV obračunat po tom osnovu (avans)\n"
                         +"        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa\n"
                         +"- - - - - - - - - - - - - \n"         
                         +"Kol14 - Ukupno obračunati PDV (kolona 12 + kolona 13)\n"
                         +"        1.pdv viša stopa, 2.pdv niža stopa\n"
                         +"- - - - - - - - - - - - - \n";    
    JTextArea tabela6 = new JTextArea(opisKolona);
    private JButton jButton1;
    private JButton jButton12;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JButton jButton7;
    private JButton jButton8;
    private JButton jButton9;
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
     * When the constructor returns, the subject combo is still empty. It fills on the event thread
     * once the worker started in jBinit has finished.
     */
    public ObrazacEVPdv3() {
        jBinit();
    }

    /**
     * Order matters here. initComponents must run first because it creates the fields configured
     * below, and the tabs are added in a fixed order because other methods address them by index 0
     * to 4.
     */
    private void jBinit() {
        // Enter prelazi na sledece polje kao Tab
        Set forwardKeys =
                getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        // The set returned for the traversal keys can't be changed in place, so Enter is added to
        // a copy, which then replaces the original.
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                newForwardKeys);
        initComponents();
    
        // Starting dates come from ParametriNadzor and are formatted as eight-character text that
        // fits the mask.
        prviDatum = ParametriNadzor.uzmiPocetniDatum();
        drugiDatum = ParametriNadzor.uzmiKrajnjiDatum();
        String datePoc = SDF.format(prviDatum);
        String dateKra = SDF.format(drugiDatum);
        MaskFormatter mf1 = null;
        MaskFormatter mf2 = null;
        MaskFormatter mf3 = null;
        MaskFormatter mf4 = null;
        try {

            // The mask has eight positions: six digits and two fixed dots. '_' marks each unfilled
            // digit, and overwrite mode makes typed digits replace the ones already there instead
            // of shifting them.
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
            Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The formatter factory is installed before setText so the starting date is laid into the
        // mask. selectAll lets the first keystroke replace the whole date, and KontrolaDatuma is
        // asked to check the text before focus may leave.
        DefaultFormatterFactory dfcp1 = new DefaultFormatterFactory(mf1);
        jFormattedTextField1.setFormatterFactory(dfcp1);
        jFormattedTextField1.setText(datePoc);
        jFormattedTextField1.selectAll();
        jFormattedTextField1.setInputVerifier(new KontrolaDatuma());

        // Field 2 gets the same mask and verifier, but none of the action and focus handlers that
        // initComponents attaches to field 1.
        DefaultFormatterFactory dfcp2 = new DefaultFormatterFactory(mf2);
        jFormattedTextField2.setFormatterFactory(dfcp2);
        jFormattedTextField2.setText(dateKra);
        jFormattedTextField2.selectAll();
        jFormattedTextField2.setInputVerifier(new KontrolaDatuma());

        // Tab indexes are fixed by this order: 0 table, 1 recapitulation, 2 detail, 3 nalog, 4
        // korekcija, 5 notes. setTitleAt and setComponentAt elsewhere depend on it.
        jTabbedPane1.addTab("1.Obrayac EV PDV 3", tabela1);
        jTabbedPane1.addTab("2.Rekapitulacija", tabela2);
        jTabbedPane1.addTab("D-Detalj", tabela3);
        jTabbedPane1.addTab("N-Nalog", tabela4);
        jTabbedPane1.addTab("K-Korekcija", tabela5);
        jTabbedPane1.addTab("Notes", tabela6);

        // Subjects are handed from a separate thread to the event thread, so the constructor
        // returns without waiting for the query. The combos fill in when the load completes.
        Runnable run = new Runnable() {

            public void run() {
                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                // The progress handle is shown from the worker thread, and p.finish sits in
                // finally so the indicator ends however the load exits.
                final ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041ečitavam podatke", clb);
                p.start();
                try {
                    StatusDisplayer.getDefault().setStatusText("Subjekti...");
                    try {
                        // invokeAndWait blocks the worker until napuniSubjekte has returned, so
                        // the progress handle closes only after the combos are filled. An
                        // exception thrown inside arrives wrapped in InvocationTargetException and
                        // is only logged.
                        SwingUtilities.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                napuniSubjekte();
                            }
                        });
                    } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                        Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } finally {
                    p.finish();
                }
            }
        };
        // A new thread is started for every panel instance, so each panel loads its own subjects
        // independently.
        Thread t = new Thread(run);

        t.start();


    }

    /**
     * Creates every component and wires each listener to a private handler in this class. jPanel1
     * is laid out with GroupLayout: a first row with the three combos and the search button, a
     * second row with the date label, both fields, the nine action buttons and the time label, and
     * the tabbed pane beneath, taking the remaining height.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jComboBox1 = new JComboBox();
        jFormattedTextField1 = new JFormattedTextField();
        jFormattedTextField2 = new JFormattedTextField();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jTabbedPane1 = new JTabbedPane();
        jButton3 = new JButton();
        jComboBox2 = new JComboBox();
        jComboBox3 = new JComboBox();
        jLabel1 = new JLabel();
        jButton4 = new JButton();
        jLabelVremeKonta = new JLabel();
        jButton7 = new JButton();
        jButton12 = new JButton();
        jButton5 = new JButton();
        jButton6 = new JButton();
        jButton8 = new JButton();
        jButton9 = new JButton();

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        // The combo listeners forward every item event. Each handler itself keeps only SELECTED
        // events and checks its gate, because one change of selection fires both a DESELECTED and
        // a SELECTED event.
        jComboBox1.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });

        jFormattedTextField1.setHorizontalAlignment(SwingConstants.CENTER);
        // Only field 1 reacts to Enter-as-action and to focus loss. Both handlers rewrite its
        // content from KontrolaDatuma's stored date.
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

        // getResource resolves from the classpath root. If a gif is missing it returns null, and
        // the ImageIcon constructor then throws, so the panel can't be built without these images.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton1.setText("1");
        jButton1.setToolTipText("<html>Pregled Obrasca<br>\n" +
            "za interval datuma<br>\n" +
            "knjiženja</html>");

        jButton1.setMargin(new Insets(0, 0, 0, 0));
        // jButton1 loads the table with the selected value columns into tab 0 through
        // napuniTabelu.
        jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton2.setText("1");
        jButton2.setToolTipText("<html>Štampa Obrsca<br>\n" +
            "EV PDV 3 STRANA 1<BR>\n" +
            "za interval datuma<br>\n" +
            "knjiženja</html>");

        jButton2.setMargin(new Insets(0, 0, 0, 0));
        // jButton2 fills report template ObrazacEvPdv31 through stampa.
        jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                stampaLista(evt);
            }
        });

        jButton3.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/trazi.gif"))); // NOI18N
        jButton3.setToolTipText("Traži Artikal");
        jButton3.setMargin(new Insets(0, 0, 0, 0));
        // jButton3 opens the partner picker, whose choice comes back through odabranEnter.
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
        jButton4.setToolTipText("<html>Rekapitulacija obrasca<br>\n" +
            "za interval datuma<br>\n" +
            "knjiženja</html>");

        jButton4.setMargin(new Insets(0, 0, 0, 0));
        // jButton4 loads the single-row totals into tab 1 through napuniTabelu2.
        jButton4.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jLabelVremeKonta.setText("Vreme");

        jButton7.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton7.setText("2");
        jButton7.setToolTipText("<html>Štampa prologa<br>\n" +
            "POPDV3<br>\n" +
            "za interval datuma<br>\n" +
            "knjiženja</html>");

        jButton7.setMargin(new Insets(0, 0, 0, 0));
        // jButton7 fills template ObrazacPoPdv3 through stampaKnjizenje, which ignores the
        // document-type and partner combos.
        jButton7.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton7stampaLista(evt);
            }
        });

        jButton12.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton12.setText("3");
        jButton12.setToolTipText("<html>Rekapitulacija kolona<br>\n" +
            "knjige za interval datuma knjiženja<br>\n" +
            "po vrstama dokumenta</html>");

        jButton12.setMargin(new Insets(0, 0, 0, 0));
        // jButton12 loads the totals grouped by document type into tab 1 through
        // napuniTabeluSumaVd, replacing whatever jButton4 put there.
        jButton12.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });

        jButton5.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton5.setText("3");
        jButton5.setToolTipText("<html>Štampa Obrsca<br>\n" +
            "EV PDV 3 STRANA 2<BR>\n" +
            "za interval datuma<br>\n" +
            "knjiženja</html>");

        jButton5.setMargin(new Insets(0, 0, 0, 0));
        jButton5.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton5stampaLista(evt);
            }
        });

        jButton6.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton6.setText("4");
        jButton6.setToolTipText("<html>Štampa Obrsca<br>\n" +
            "EV PDV 3 STRANA 3<BR>\n" +
            "za interval datuma<br>\n" +
            "knjiženja</html>");

        jButton6.setMargin(new Insets(0, 0, 0, 0));
        jButton6.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton6stampaLista(evt);
            }
        });

        jButton8.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton8.setText("5");
        jButton8.setToolTipText("<html>Štampa Obrsca<br>\n" +
            "EV PDV 3 Skraćena forma<BR>\n" +
            "za interval datuma<br>\n" +
            "knjiženja</html>");

        // The action command comes from the module's resource bundle under this key.
        // jButton8stampaLista does not read it.
        jButton8.setActionCommand(NbBundle.getMessage(ObrazacEVPdv3.class, "ObrazacEVPdv3.jButton8.actionCommand")); // NOI18N
        jButton8.setMargin(new Insets(0, 0, 0, 0));
        jButton8.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton8stampaLista(evt);
            }
        });

        jButton9.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton9.setToolTipText("<html>Pregled Obrasca - sve kolone<br>\n" +
            "za interval datuma<br>\n" +
            "knjiženja</html>");

        // setLabel sets the same text as setText does on the other buttons.
        jButton9.setLabel("4");
        jButton9.setMargin(new Insets(0, 0, 0, 0));
        jButton9.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });

        // The horizontal group stacks the tabbed pane over the two control rows. The tabbed pane's
        // minimum width of 949 follows the combo widths 250, 300 and 350 plus the search button,
        // and every gap is 0.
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
            .addGap(0, 0, 0)
            .addComponent(jButton5)
            .addGap(0, 0, 0)
            .addComponent(jButton6)
            .addGap(0, 0, 0)
            .addComponent(jButton8)
            .addGap(0, 0, 0)
            .addComponent(jButton9)
            .addGap(0, 0, 0)
            .addComponent(jLabelVremeKonta))).addContainerGap()))));

        // In the vertical group the combo row comes first and the date and button row second. The
        // tabbed pane takes all extra height, down from a preferred 167.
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
            .addComponent(jButton8)
            .addComponent(jButton9)))
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE)
            .addGap(0, 0, 0)));

        add(jPanel1);

    }

    /**
     * The load runs on a new worker thread so the event thread stays free. napuniTabelu is
     * synchronized on this panel, so a second click waits for the first load to end instead of
     * interleaving with it; both loads still run.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {


        Runnable run = new Runnable() {

            public void run() {
                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                final ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
                p.start();
                try {
                    StatusDisplayer.getDefault().setStatusText("EVPDV...");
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
     * Enter-as-action sets the field's value from KontrolaDatuma.getDatum rather than from the
     * typed text.
     */
    private void jFormatedTextField1actionPerformed(ActionEvent evt) {
        jFormattedTextField1.setValue(KontrolaDatuma.getDatum());
    }

    /**
     * After field 1 loses focus, its text always becomes KontrolaDatuma's stored date formatted as
     * dd.MM.yy, replacing whatever was typed.
     */
    private void jFormattedTextField1LostFocus(FocusEvent evt) {

        String novidat = SDF.format(KontrolaDatuma.getDatum());
        jFormattedTextField1.setText(novidat);

    }

    /**
     * Printing runs on a worker thread. stampa is not synchronized, so repeated clicks fill and
     * open separate reports in parallel.
     */
    private void stampaLista(ActionEvent evt) {
        Runnable run = new Runnable() {

            public void run() {
                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                final ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
                p.start();
                try {
                    StatusDisplayer.getDefault().setStatusText("EVPDV...");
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
     * Changing the subject rebuilds both dependent combos. The other two gates are lowered during
     * the rebuild so their listeners don't fire on the intermediate selections. Both dependent
     * combos then go to index 0, the "all" entry with id 0, and the gates are raised again.
     */
    private void jComboBox1ItemStateChanged(ItemEvent evt) {
        if (selectujSubjekt == 1 && evt.getStateChange() == ItemEvent.SELECTED) {
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
            selectujVrstuDokumenta = 0;
            selectujPartner = 0;
            napuniVrstuDokumenta(izabranSubjekt);
            // Index 0 always exists, because napuniVrstuDokumenta adds "Sva Dokumenta" before
            // querying, even when the query finds nothing or fails.
            jComboBox2.setSelectedIndex(0);
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            selectujVrstuDokumenta = 1;
            selectujPartner = 1;
        }
    }

    /**
     * The two method names are passed to PartneriSkracenoFrame as text. The compiler doesn't tie
     * them to odabranEnter and setPrimKeyPartner, so renaming either method leaves the string
     * stale. The empty sifra and the partneri/kratak_naziv pair are handed on unchanged.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
//za partner
        String sifra = "";
        String tabela = "partneri";
        String polje = "kratak_naziv";
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(
                ObrazacEVPdv3.class,
                null, this, "setPrimKeyPartner",
                "odabranEnter",
                sifra, tabela, polje);
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(this, prf, "Ažuriranje partnera");
    }

    /**
     * A new document type keeps the subject and rebuilds only the partner list. It is narrowed to
     * partners with rows for that type, or to all of the subject's partners when the type id is 0.
     */
    private void jComboBox2StateChanged(ItemEvent evt) {
        if (selectujVrstuDokumenta == 1 && evt.getStateChange() == ItemEvent.SELECTED) {
            selectujPartner = 0;
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            selectujPartner = 1;
        }
    }

    /**
     * Only izabranPartner changes here. No query runs when the partner changes.
     */
    private void jComboBox3stateChanges(ItemEvent evt) {
        if (selectujPartner == 1 && evt.getStateChange() == ItemEvent.SELECTED) {
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
        }
    }

    /**
     * Runs napuniTabelu2 on a worker thread; it shares the panel lock with the other three table
     * loaders.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {

        Runnable run = new Runnable() {

            public void run() {
                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                final ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
                p.start();
                try {
                    StatusDisplayer.getDefault().setStatusText("EVPDV...");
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
     * Runs stampaKnjizenje on a worker thread.
     */
    private void jButton7stampaLista(ActionEvent evt) {
        Runnable run = new Runnable() {

            public void run() {
                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                final ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
                p.start();
                try {
                    StatusDisplayer.getDefault().setStatusText("EVPDV...");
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
     * Runs napuniTabeluSumaVd on a worker thread. It writes to tab 1, the same tab as jButton4's
     * load.
     */
    private void jButton12ActionPerformed(ActionEvent evt) {

        Runnable run = new Runnable() {

            public void run() {
                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                final ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
                p.start();
                try {
                    StatusDisplayer.getDefault().setStatusText("EVPDV...");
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
     * Runs stampa2 on a worker thread, with template ObrazacEvPdv32.
     */
    private void jButton5stampaLista(ActionEvent evt) {
       Runnable run = new Runnable() {

            public void run() {
                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                final ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
                p.start();
                try {
                    StatusDisplayer.getDefault().setStatusText("EVPDV...");
                    stampa2();
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start();
    }

    /**
     * Runs stampa3 on a worker thread, with template ObrazacEvPdv33.
     */
    private void jButton6stampaLista(ActionEvent evt) {
            Runnable run = new Runnable() {

            public void run() {
                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                final ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
                p.start();
                try {
                    StatusDisplayer.getDefault().setStatusText("EVPDV...");
                    stampa3();
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start();
    }

    /**
     * Runs stampas on a worker thread, with template ObrazacEvPdv3s.
     */
    private void jButton8stampaLista(ActionEvent evt) {
           Runnable run = new Runnable() {

            public void run() {
                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                final ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
                p.start();
                try {
                    StatusDisplayer.getDefault().setStatusText("EVPDV...");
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
     * Runs napuniTabeluSve on a worker thread. It writes to tab 0, replacing a table loaded by
     * jButton1.
     */
    private void jButton9ActionPerformed(ActionEvent evt) {
    Runnable run = new Runnable() {

            public void run() {
                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                final ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041ečitavam podatke iz baze", clb);
                p.start();
                try {
                    StatusDisplayer.getDefault().setStatusText("EVPDV...");
                    napuniTabeluSve();
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start();
    }

    /**
     * Loads the per-document rows for the current filter into tab 0, with only the column 6, 12
     * and 14 values. The tab shows PostaviTimer's message component until the IzvestajiTabela is
     * built, and the timer is stopped afterwards. synchronized makes it wait for any other table
     * loader running on this panel.
     */
    public synchronized void napuniTabelu() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
//iztabela
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(0, "1.EVPDV 3[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);
        // This needs a loaded subject list. With an empty combo, getSelectedIndex is -1 and the
        // method returns at its top. The ids are copied into fields, which keep the last values
        // used.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        // Records the subject of the tab 0 table. prikaziKartica later uses this value, so the
        // korekcija panel follows the loaded table even after the subject combo changes.
        subjektIdTabele = subjektId;
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        // Field text is taken as typed and passed as quoted text to the database function; it is
        // not parsed here as the print methods do.
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();

         // The function gets five arguments: subject, document type, partner, and start and end
         // dates, with 0 in the two id positions when an "all" entry is selected. Rows are sorted
         // by booking date, then by form id, so entries on the same day keep a stable order.
         String query = "SELECT o_obrazac_evpdv_id     as \"Id\", "
                 + "o_dokumenta_id      as \"iDD\", "
                 + "o_vrstadokumenta_id as \"VP\", "
                 + "o_datumknjizenja    as \"DatKni\", "
                 + "o_broj              as \"Broj\", "
                 + "o_brojracuna        as \"BrojRac\", "
                 + "o_datumracuna       as \"DatRac\", "
                 + "o_part_kratak_naziv as \"Naziv Partnera\", "
                 + "o_kol_06_osn_visa   as \"Kol06ov\", "
                 + "o_kol_06_pdv_visa   as \"Kol06pv\", "
                 + "o_kol_06_osn_niza   as \"Kol06on\", "
                 + "o_kol_06_pdv_niza   as \"Kol06pn\", "
                 + "o_kol_12_osn_visa   as \"Kol12ov\", "
                 + "o_kol_12_pdv_visa   as \"Kol12pv\", "
                 + "o_kol_12_osn_niza   as \"Kol12on\", "
                 + "o_kol_12_pdv_niza   as \"Kol12pn\", " 
                 + "o_kol_14_pdv_visa   as \"Kol14pv\", "
                 + "o_kol_14_pdv_niza   as \"Kol14pn\", " 
                 + "o_objekti_sifra     as \"Obj\", "
                 + "o_detalj            as \"D\", "
                 + "o_nalog             as \"N\", "
                 + "o_kartica           as \"K\" "
                 + "FROM obrazac_evpdv03_java(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "') ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";

        // One flag per selected column: the query lists 22 columns, Id at index 0 through K at 21.
        // Indexes 7 to 17 are set, 11 flags in all, and the trailing Obj, D, N and K columns stay
        // false.
        Boolean[] zbir = new Boolean[22];//6 nije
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
        
        // One entry per column, all left empty in this view.
        String[] razlika = new String[22];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }

        // Heading built from the combo labels and the raw date text. prikaziDetalj and
        // prikaziNalog reuse it later.
        zaglavlje = "Obrazac EV PDV 3 " + jComboBox1.getSelectedItem() +
                    "\nDokument: " + jComboBox2.getSelectedItem() +
                    " -  Partner: " + jComboBox3.getSelectedItem() +
                    "\nPeriod knjiženja: " + pocetniDatum +
                    "-" + krajnjiDatum;

        // Single-entry arrays: the key position 99 is higher than any column index in these
        // queries, and the detail class name is empty.
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        // The template and spreadsheet paths are handed to IzvestajiTabela with the query, and
        // this panel is passed in as well.
        String jasperFile = "report/templates/pdv/ObrazacEvPdv3JTable.jrxml";
        String xslFile = "xsl/ObrazacEvPdv3.xls";
        iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv3.class,
                this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    /**
     * Loads one row of column totals for the whole filter into tab 1. Unlike napuniTabelu it does
     * not update subjektIdTabele, so the korekcija view keeps the subject of the last tab 0 load.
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
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();

        // Without a GROUP BY, every sum collapses into a single row, from column 5 through column
        // 14.
        String query = "SELECT  sum(o_kol_05_osn_visa) as \"Kol.5 Osnovica visa\", "
                +"sum(o_kol_05_pdv_visa) as \"Kol.5 Pdv visa\", "
                +"sum(o_kol_05_osn_niza) as \"Kol.5 Osnovica niza\", "
                +"sum(o_kol_05_pdv_niza) as \"Kol.5 Pdv niza\", "
                +"sum(o_kol_06_osn_visa) as \"Kol.6 Osnovica visa\", "
                +"sum(o_kol_06_pdv_visa) as \"Kol.6 Pdv visa\", "
                +"sum(o_kol_06_osn_niza) as \"Kol.6 Osnovica niza\", "
                +"sum(o_kol_06_pdv_niza) as \"Kol.6 Pdv niza\", "
                +"sum(o_kol_07_osn_visa) as \"Kol.7 Osnovica visa\", "
                +"sum(o_kol_07_osn_niza) as \"Kol.7 Osnovica niza\", "
                +"sum(o_kol_08_osn_visa) as \"Kol.8 Osnovica visa\", "
                +"sum(o_kol_08_osn_niza) as \"Kol.8 Osnovica niza\", "
                +"sum(o_kol_09_osn_visa) as \"Kol.9 Osnovica visa\", "
                +"sum(o_kol_09_pdv_visa) as \"Kol.9 Pdv visa\", "
                +"sum(o_kol_09_osn_niza) as \"Kol.9 Osnovica niza\", "
                +"sum(o_kol_09_pdv_niza) as \"Kol.9 Pdv niza\", "
                +"sum(o_kol_10_osn_visa) as \"Kol.10 Osnovica visa\", "
                +"sum(o_kol_10_pdv_visa) as \"Kol.10 Pdv visa\", "
                +"sum(o_kol_10_osn_niza) as \"Kol.10 Osnovica niza\", "
                +"sum(o_kol_10_pdv_niza) as \"Kol.10 Pdv niza\", "
                +"sum(o_kol_11_osn_visa) as \"Kol.11 Osnovica visa\", "
                +"sum(o_kol_11_pdv_visa) as \"Kol.11 Pdv visa\", "
                +"sum(o_kol_11_osn_niza) as \"Kol.11 Osnovica niza\", "
                +"sum(o_kol_11_pdv_niza) as \"Kol.11 Pdv niza\", "
                +"sum(o_kol_12_osn_visa) as \"Kol.12 Osnovica visa\", "
                +"sum(o_kol_12_pdv_visa) as \"Kol.12 Pdv visa\", "
                +"sum(o_kol_12_osn_niza) as \"Kol.12 Osnovica niza\", "
                +"sum(o_kol_12_pdv_niza) as \"Kol.12 Pdv niza\", "
                +"sum(o_kol_13_osn_visa) as \"Kol.13 Osnovica visa\", "
                +"sum(o_kol_13_pdv_visa) as \"Kol.13 Pdv visa\", "
                +"sum(o_kol_13_osn_niza) as \"Kol.13 Osnovica niza\", "       
                +"sum(o_kol_13_pdv_niza) as \"Kol.13 Pdv niza\", "
                +"sum(o_kol_14_pdv_visa) as \"Kol.14 Pdv visa\", "
                +"sum(o_kol_14_pdv_niza) as \"Kol.14 Pdv niza\" "
                +"FROM obrazac_evpdv03_java(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "')";
    
        // toString on the selected item can't meet null here, because the guard at the top already
        // returned when nothing is selected.
        zaglavlje = "Obrazac EV PDV 3:" + jComboBox1.getSelectedItem().toString() + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;

        // The row is shown with IzvestajiDetalj, which takes only the query, heading, class and
        // panel; no flags or templates are passed.
        iztDetalj = new IzvestajiDetalj(query, zaglavlje, ObrazacEVPdv3.class, this);
        jTabbedPane1.setComponentAt(1, iztDetalj);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }
 /**
  * Loads totals grouped by document type into tab 1, replacing what napuniTabelu2 showed, and
  * stores the table in iztTabela. synchronized shares the panel lock with the other loaders.
  */
 public synchronized void  napuniTabeluSumaVd() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
//iztabela
        StatusDisplayer.getDefault().setStatusText("Knjiga pdvu - tabela");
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
     // The inner query sums the columns per document type. The outer query adds the document name
     // by joining vrstadokumenta, so a type id missing from that table drops out of the result.
     // The final ORDER BY sets the row order.
     String query = "SELECT a.o_vrstadokumenta_id as \"VD\", "
             + "vrstadokumenta.naziv as \"Naziv\", "
             + "a.kol05ov       as \"KOL05ov\", "
             + "a.kol05pv       as \"KOL05pv\", "
             + "a.kol05on       as \"KOL05on\", "
             + "a.kol05pn       as \"KOL05pn\", "
             + "a.kol12ov       as \"KOL12ov\", "
             + "a.kol12pv       as \"KOL12pv\", "
             + "a.kol12on       as \"KOL12on\", "
             + "a.kol12pn       as \"KOL12pn\", "
             + "a.kol14pv       as \"KOL14pv\", "
             + "a.kol14pn       as \"KOL14pn\" " 
            + "FROM ( SELECT o_vrstadokumenta_id, "
             + "sum(o_kol_05_osn_visa) as kol05ov, "
             + "sum(o_kol_05_pdv_visa) as kol05pv, "
             + "sum(o_kol_05_osn_niza) as kol05on, "
             + "sum(o_kol_05_pdv_niza) as kol05pn, "
             + "sum(o_kol_12_osn_visa) as kol12ov, "
             + "sum(o_kol_12_pdv_visa) as kol12pv, "
             + "sum(o_kol_12_osn_niza) as kol12on, "
             + "sum(o_kol_12_pdv_niza) as kol12pn, "
             + "sum(o_kol_14_pdv_visa) as kol14pv, "
             + "sum(o_kol_14_pdv_niza) as kol14pn "
             + "FROM obrazac_evpdv03_java(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "') "
             + "GROUP BY o_vrstadokumenta_id ORDER BY o_vrstadokumenta_id )a, vrstadokumenta "
             + "WHERE a.o_vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id "
             + "ORDER BY a.o_vrstadokumenta_id";

        // Twelve columns: VD, Naziv and ten value columns. Indexes 1 to 11 are set, so only VD at
        // index 0 stays false.
        Boolean[] zbir = new Boolean[12];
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
        
        String[] razlika = new String[12];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }

        zaglavlje = "Obrazac EV PDV 3 dokumenta" + jComboBox1.getSelectedItem() + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;

        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        // Template and spreadsheet differ from the tab 0 views, so this layout matches the grouped
        // query's twelve columns.
        String jasperFile = "report/templates/pdv/RekapitulacijaObrazacEvPdv3JTable.jrxml";
        String xslFile = "xsl/RekapitulacijaEvPdv3Dokumenta.xls";
        iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv3.class,
                this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(1, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }
 /**
  * Loads the same rows as napuniTabelu into tab 0, but with every value column from 5 through 14.
  * It also records subjektIdTabele.
  */
 public synchronized void napuniTabeluSve() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
//iztabela
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(0, "1.EVPDV 3[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        subjektIdTabele = subjektId;
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();

        // The column list runs Id through Naziv Partnera at 0 to 7 and value columns at 8 to 41,
        // then Obj, D, N and K at 42 to 45: 46 columns in all.
        String query = "SELECT o_obrazac_evpdv_id     as \"Id\", "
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
                 + "o_kol_07_osn_niza   as \"Kol7On\", " 
                 + "o_kol_08_osn_visa   as \"Kol8Ov\", "             
                 + "o_kol_08_osn_niza   as \"Kol8On\", " 
                 + "o_kol_09_osn_visa   as \"Kol9Ov\", "
                 + "o_kol_09_pdv_visa   as \"Kol9Pv\", "
                 + "o_kol_09_osn_niza   as \"Kol9On\", "
                 + "o_kol_09_pdv_niza   as \"Kol9Pn\", " 
                 + "o_kol_10_osn_visa   as \"Kol10Ov\", "
                 + "o_kol_10_pdv_visa   as \"Kol10Pv\", "
                 + "o_kol_10_osn_niza   as \"Kol10On\", "
                 + "o_kol_10_pdv_niza   as \"Kol10Pn\", "
                 + "o_kol_11_osn_visa   as \"Kol11Ov\", "
                 + "o_kol_11_pdv_visa   as \"Kol11Pv\", "
                 + "o_kol_11_osn_niza   as \"Kol11On\", "
                 + "o_kol_11_pdv_niza   as \"Kol11Pn\", "
                 + "o_kol_12_osn_visa   as \"Kol12Ov\", "
                 + "o_kol_12_pdv_visa   as \"Kol12Pv\", "
                 + "o_kol_12_osn_niza   as \"Kol12On\", "
                 + "o_kol_12_pdv_niza   as \"Kol12Pn\", " 
                 + "o_kol_13_osn_visa   as \"Kol13Ov\", "
                 + "o_kol_13_pdv_visa   as \"Kol13Pv\", "
                 + "o_kol_13_osn_niza   as \"Kol13On\", "
                 + "o_kol_13_pdv_niza   as \"Kol13Pn\", "  
                 + "o_kol_14_pdv_visa   as \"Kol14Pv\", "
                 + "o_kol_14_pdv_niza   as \"Kol14Pn\", "
                 + "o_objekti_sifra     as \"Obj\", "
                 + "o_detalj            as \"D\", "
                 + "o_nalog             as \"N\", "
                 + "o_kartica           as \"K\" "
                 + "FROM obrazac_evpdv03_java(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "') ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";

        // 46 flags, one per column. Indexes 7 to 41 are set, so the run ends at Kol14Pn and the
        // four trailing columns stay false.
        Boolean[] zbir = new Boolean[46];//6 nije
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
        zbir[36] = true;
        zbir[37] = true;
        zbir[38] = true;
        zbir[39] = true;
        zbir[40] = true;
        zbir[41] = true;
     
        String[] razlika = new String[46];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }

        zaglavlje = "Obrazac EV PDV 3 " + jComboBox1.getSelectedItem() +
                    "\nDokument: " + jComboBox2.getSelectedItem() +
                    " -  Partner: " + jComboBox3.getSelectedItem() +
                    "\nPeriod knjiženja: " + pocetniDatum +
                    "-" + krajnjiDatum;

        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile = "report/templates/pdv/ObrazacEvPdv3JTable.jrxml";
        String xslFile = "xsl/ObrazacEvPdv3.xls";
           
        
        iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv3.class,
                this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }


    /**
     * Rebuilds the subject combo and then cascades to document types and partners for the first
     * subject. It runs on the event thread through invokeAndWait from jBinit. While it runs, tab 0
     * shows the timer message, and it always puts tabela1 back at the end.
     */
    public void napuniSubjekte() {

        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        // The component is cleared before the message component is set, and tabela1 is restored
        // afterwards.
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        // The gate is lowered before removeAllItems because clearing and the first addItem each
        // fire item events, which would otherwise start the cascade on a half-filled list.
        selectujSubjekt = 0;
        jComboBox1.removeAllItems();
        idSubjekt.clear();
        String upit;
        // When the call returns 0, the query lists every subject that has rows in obrazac_evpdv03.
        // Otherwise only subjects linked through referenti_subjekti to a referent whose naziv
        // equals the current user are listed. Both lists are sorted by subject code.
        boolean sviSubjekti = OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika()) == 0;
        if (sviSubjekti) {
            upit = "SELECT subjekti.subjekti_id, "
                    + "subjekti.subjekti_sifra as sifra_subjekta, "
                    + "subjekti.kratak_naziv as naziv "
                    + "FROM subjekti "
                    + " WHERE subjekti.subjekti_id IN "
                    + " (SELECT DISTINCT subjekti_id FROM "
                    + " obrazac_evpdv03) ORDER BY subjekti.subjekti_sifra";

        } else {
            upit = "SELECT subjekti.subjekti_id, "
                    + "subjekti.subjekti_sifra as sifra_subjekta, "
                    + "subjekti.kratak_naziv as naziv "
                    + "FROM subjekti, referenti_subjekti, referenti "
                    + " WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id "
                    + "AND referenti.referenti_id = referenti_subjekti.referenti_id "
                    + "AND referenti.naziv = ? "
                    + "AND subjekti.subjekti_id IN "
                    + " (SELECT DISTINCT subjekti_id FROM "
                    + " obrazac_evpdv03) ORDER BY subjekti.subjekti_sifra";
        }
        ResultSet rest;
        // Try-with-resources closes the statement and, with it, its ResultSet under JDBC rules.
        // The connection itself comes from Konekcija and stays open.
        try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
            if (!sviSubjekti) {
                // Only the restricted query has a placeholder, so the user name is bound just in
                // that branch.
                stmt.setString(1, Konekcija.uzmiKorisnika());
            }
            rest = stmt.executeQuery();
            int imaSubjekt = 0;
            while (rest.next()) {

                idSubjekt.add(rest.getInt("subjekti_id"));
                // The label is the code followed by the name in brackets: code 12 with name Firma
                // gives "12 [Firma]". The id goes into idSubjekt at the same index.
                String strSubjekt = rest.getInt("sifra_subjekta") + " [".concat(rest.getString("naziv").concat("]"));
                jComboBox1.addItem(strSubjekt);
                imaSubjekt = 1;
            }
            // With no subjects, the gate stays 0 and the other combos are left as they were. The
            // timer is stopped and tabela1 restored here because the early return skips the lines
            // at the end.
            if (imaSubjekt == 0) {
                JOptionPane.showMessageDialog(null, "Nemate Obrasca EVPDV3");
                pst.zaustaviTimer();
                jTabbedPane1.setComponentAt(0, tabela1);
                return;
            }
            // The gate is still 0 at this point, so selecting index 0 doesn't trigger the
            // listener. The cascade is run directly below instead.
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
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            // The gates rise only after every list holds a valid selection, so later user changes
            // take effect.
            selectujVrstuDokumenta = 1;
            selectujPartner = 1;

        } catch (SQLException ex) {
            // On a database error the combo keeps whatever rows were added before the failure. The
            // end of the method still stops the timer and restores tab 0.
            Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Greška pri učitavanju subjekata:\n" + ex.getMessage());
        }
        pst.zaustaviTimer();
        jTabbedPane1.setComponentAt(0, tabela1);
    }

    /**
     * Rebuilds the document-type combo for one subject. It lists only the types that have
     * obrazac_evpdv03 rows for it, in id order, each labelled as id followed by the name in
     * brackets.
     */
    public void napuniVrstuDokumenta(int subjektId) {
        idVrstaDokumenta.clear();
        jComboBox2.removeAllItems();
        // The "all" entry with id 0 goes in first, so index 0 is valid even when the query returns
        // nothing or fails.
        idVrstaDokumenta.add(0);
        jComboBox2.addItem("Sva Dokumenta");
        ResultSet rest;
        String upit = "SELECT vrstadokumenta.vrstadokumenta_id, "
                + "vrstadokumenta.naziv "
                + "FROM vrstadokumenta "
                + "WHERE vrstadokumenta.vrstadokumenta_id IN "
                + " (SELECT DISTINCT obrazac_evpdv03.vrstadokumenta_id "
                + "FROM obrazac_evpdv03 "
                + "WHERE obrazac_evpdv03.subjekti_id = " + subjektId + " ) "
                + "ORDER BY vrstadokumenta.vrstadokumenta_id";
        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            rest = st.executeQuery(upit);
            while (rest.next()) {
                idVrstaDokumenta.add(rest.getInt("vrstadokumenta_id"));
                jComboBox2.addItem(rest.getInt("vrstadokumenta_id") + " [".concat(rest.getString("naziv").concat("]")));
            }

        } catch (SQLException ex) {
            // A failed query is only logged, and the combo then holds just the "Sva Dokumenta"
            // entry.
            Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Rebuilds the partner combo with the partners that have obrazac_evpdv03 rows for the subject,
     * sorted by kratak_naziv, behind a leading "Svi Partneri" entry with id 0.
     */
    public void napuniPartnere(int subjektId, int vrstaDokumentaId) {
        idPartner.clear();
        jComboBox3.removeAllItems();
        idPartner.add(0);
        jComboBox3.addItem("Svi Partneri");
        ResultSet rest;
        // The OR term widens the filter when the type is 0: with 0 the condition reads
        // "vrstadokumenta_id = 0 OR 0 = 0", which is true for every row, so all of the subject's
        // partners are listed.
        String upit = "SELECT partneri.partneri_id, "
                + "partneri.kratak_naziv "
                + "FROM partneri "
                + "WHERE partneri.partneri_id IN "
                + " (SELECT DISTINCT obrazac_evpdv03.partneri_id "
                + "FROM obrazac_evpdv03 "
                + "WHERE obrazac_evpdv03.subjekti_id = " + subjektId + " "
                + "AND (obrazac_evpdv03.vrstadokumenta_id = " + vrstaDokumentaId + " OR " + vrstaDokumentaId + " = 0)) "
                + "ORDER BY partneri.kratak_naziv";
        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            rest = st.executeQuery(upit);
            while (rest.next()) {
                idPartner.add(rest.getInt("partneri_id"));
                // Only names are shown. Two partners with the same kratak_naziv look alike in the
                // combo but keep their own ids by index in idPartner.
                jComboBox3.addItem(rest.getString("kratak_naziv"));
            }

        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds the query for the nalog view from primKeyDetalj, caches it in upitNalog and returns
     * it, so setPrimKey must run first.
     */
    public String getUpitNalog() {

        upitNalog = "SELECT o_broj                 as \"Broj\","
                   +"o_vrstadokumenta_id    as \"VD\","
                   +"o_naziv_dokumenta      as \"Naziv VD\","
                   +"o_konto                as \"Konto\","
                   +"o_naziv_konta          as \"Naziv Konta\","
                   +"o_datumknjizenja       as \"Datum\","
                   +"o_opis                 as \"Opis\","
                   +"o_duguje               as \"Duguje\","
                   +"o_potrazuje            as \"Potražuje\","
                   +"o_saldo                as \"Saldo\" "
                   +"FROM nalog_prikaz_java(" + primKeyDetalj + ")";
        return upitNalog;

    }

    /**
     * Shows the nalog for the current primKeyDetalj on tab 3, with PostaviTimer's message in place
     * while the table is built.
     */
    public void prikaziNalog() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        StatusDisplayer.getDefault().setStatusText("Nalog - tabela");
        jTabbedPane1.setComponentAt(3, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(3);
        // Ten columns, Broj at 0 through Saldo at 9. Indexes 6 to 9, from Opis to Saldo, are
        // flagged.
        Boolean[] zbir = new Boolean[10];
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        zbir[6] = true;
        zbir[7] = true;
        zbir[8] = true;
        zbir[9] = true;
        
        String[] razlika = new String[10];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        // Only the Saldo column gets an entry, "7,8", naming by position the Duguje and Potražuje
        // columns counted from zero.
        razlika[9] = "7,8";

        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};

        String jasperFile = "report/templates/pdv/NalogPdvJTable.jrxml";
        String xslFile = "xsl/NalogPdv.xls";

        // The heading builds on zaglavlje from the last table load, so it names that load's filter
        // and not necessarily the row's own.
        String zaglavljeNaloga = zaglavlje + " Nalog Glavne knjige";
        iztTabelaKartica = new IzvestajiTabela(getUpitNalog(), zaglavljeNaloga, ObrazacEVPdv3.class,
                this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);

        // The tab title carries the row key, e.g. "N-Nalog [15]" for key 15.
        jTabbedPane1.setTitleAt(3, "N-Nalog [" + primKeyDetalj + "]");
        jTabbedPane1.setComponentAt(3, iztTabelaKartica);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    /**
     * Builds the detail query for primKeyDetalj. Subject, partner and object data are followed by
     * every value column from 5 to 14. The text is cached in upitDetalj and returned.
     */
    public String getUpitDetalj() {
        upitDetalj = "SELECT o_subjekti_id   as \"Id Subjekt\", "
                + "o_sifra               as \"Sifra Subjekta\", "
                + "o_kratak_naziv        as \"Naziv Subjekta\", "
                + "o_adresa              as \"Adresa\", "
                + "o_postbroj            as \"PostBroj\", "
                + "o_mesto               as \"Mesto\", "
                + "o_pib                 as \"Pib\", "
                + "o_partneri_id         as \"Id Partner\", "
                + "o_part_sifra          as \"Sifra Partnera\", "
                + "o_part_kratak_naziv   as \"Naziv Partnera\", "
                + "o_part_adresa         as \"Adresa\", "
                + "o_part_postanski_broj as \"PostBroj\", "
                + "o_part_mesto          as \"Mesto\", "
                + "o_part_pib            as \"Pib\", "
                + "o_objekti_id          as \"Id Objekt\", "
                + "o_objekti_sifra       as \"Sifra objekta\", "
                + "o_objekti_naziv      as \"Naziv objekta\", "
                + "o_obrazac_evpdv_id    as \"Id Obrasca\", "
                + "o_dokumenta_id        as \"Id Dokumenta\", "
                + "o_broj                as \"Broj Dokumenta\", "
                + "o_vrstadokumenta_id   as \"Id Vrsta dokumenta\", "
                + "o_naziv_dokumenta     as \"Naziv Dokumenta\", "
                + "o_opisknjizenja       as \"Opis Knjizenja\", "
                + "o_datumknjizenja      as \"Datum Knjizenja\", "
                + "o_brojracuna          as \"Broj Racuna\", "
                + "o_datumracuna         as \"Datum Racuna\", "
                + "o_kol_05_osn_visa     as \"Kol.5 Osnovica visa\", "
                + "o_kol_05_pdv_visa     as \"Kol.5 Pdv visa\", "
                + "o_kol_05_osn_niza     as \"Kol.5 Osnovica niza\", "
                + "o_kol_05_pdv_niza     as \"Kol.5 Pdv niza\", "
                + "o_kol_06_osn_visa     as \"Kol.6 Osnovica visa\", "
                + "o_kol_06_pdv_visa     as \"Kol.6 Pdv visa\", "
                + "o_kol_06_osn_niza     as \"Kol.6 Osnovica niza\", "
                + "o_kol_06_pdv_niza     as \"Kol.6 Pdv niza\", "
                + "o_kol_07_osn_visa     as \"Kol.7 Osnovica visa\", "
                + "o_kol_07_osn_niza     as \"Kol.7 Osnovica niza\", "
                + "o_kol_08_osn_visa     as \"Kol.8 Osnovica visa\", "
                + "o_kol_08_osn_niza     as \"Kol.8 Osnovica niza\", "
                + "o_kol_09_osn_visa     as \"Kol.9 Osnovica visa\", "
                + "o_kol_09_pdv_visa     as \"Kol.9 Pdv visa\", "                
                + "o_kol_09_osn_niza     as \"Kol.9 Osnovica niza\", "
                + "o_kol_09_pdv_niza     as \"Kol.9 Pdv niza\", "
                + "o_kol_10_osn_visa     as \"Kol.10 Osnovica visa\", "
                + "o_kol_10_pdv_visa     as \"Kol.10 Pdv visa\", "
                + "o_kol_10_osn_niza     as \"Kol.10 Osnovica niza\", "
                + "o_kol_10_pdv_niza     as \"Kol.10 Pdv niza\", "
                + "o_kol_11_osn_visa     as \"Kol.11 Osnovica visa\", "
                + "o_kol_11_pdv_visa     as \"Kol.11 Pdv visa\", "
                + "o_kol_11_osn_niza     as \"Kol.11 Osnovica niza\", "
                + "o_kol_11_pdv_niza     as \"Kol.11 Pdv niza\", "
                + "o_kol_12_osn_visa     as \"Kol.12 Osnovica visa\", "
                + "o_kol_12_pdv_visa     as \"Kol.12 Pdv visa\", "
                + "o_kol_12_osn_niza     as \"Kol.12 Osnovica niza\", "
                + "o_kol_12_pdv_niza     as \"Kol.12 Pdv niza\", "
                + "o_kol_13_osn_visa     as \"Kol.13 Osnovica visa\", "
                + "o_kol_13_pdv_visa     as \"Kol.13 Pdv visa\", "
                + "o_kol_13_osn_niza     as \"Kol.13 Osnovica niza\", "
                + "o_kol_13_pdv_niza     as \"Kol.13 Pdv niza\", "
                + "o_kol_14_pdv_visa     as \"Kol.14 Pdv visa\", "
                + "o_kol_14_pdv_niza     as \"Kol.14 Pdv niza\" "
                + "FROM obrazac_evpdv03_detalj_java(" + primKeyDetalj + ")";
         return upitDetalj;
    }

    /**
     * Stores the row key read by getUpitDetalj, getUpitNalog and prikaziKartica; it has to be
     * called before any of the views that use it.
     */
    public void setPrimKey(int primKey) {
        primKeyDetalj = primKey;
    }

    /**
     * Shows the single detail row for primKeyDetalj on tab 2, using the heading from the last
     * table load.
     */
    public void prikaziDetalj() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(2, pst.getPoruka());
        jTabbedPane1.setTitleAt(2, "Detalj [" + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(2);
        iztDetalj = new IzvestajiDetalj(getUpitDetalj(), zaglavlje, ObrazacEVPdv3.class, this);
        jTabbedPane1.setComponentAt(2, iztDetalj);
        pst.zaustaviTimer();
    }

    /**
     * idPartner.indexOf boxes the key and matches by equals, so an id is found by value. A match
     * selects that combo index, which updates izabranPartner through the listener once the gate is
     * 1. Either way, the window containing sjd is then disposed.
     */
    public void setPrimKeyPartneri(int primkey) {
        primKeyArtikal = primkey;
        if (idPartner.indexOf(primkey) != -1) {
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
        } else {
            JOptionPane.showMessageDialog(null, "Partner nije u Listi:");
        }
        SwingUtilities.windowForComponent(sjd).dispose();
    }


    /**
     * Places an ObrazacEvPdvPanel for the current row on tab 4. It is given subjektIdTabele, the
     * subject of the last tab 0 load, rather than the combo's current subject; before any such
     * load that value is 0.
     */
    public void prikaziKartica() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(4, pst.getPoruka());
     
        jTabbedPane1.setTitleAt(4, "Korekcija [" + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(4);
    
        // The copy overwrites subjektId, so that field no longer shows the filter of the last
        // load.
        subjektId = subjektIdTabele;
        // The korekcija panel gets the detail key and the subject the table was loaded with.
        ObrazacEvPdvPanel evpdvpanel = new ObrazacEvPdvPanel(primKeyDetalj,subjektId);
        jTabbedPane1.setComponentAt(4, evpdvpanel);
        
        pst.zaustaviTimer();

    }

    /**
     * Fills report template ObrazacEvPdv31 with the current filter and opens it in a JRViewer,
     * while jLabelVremeKonta counts the elapsed time. The Swing timer runs from before the
     * template is read until the inner block ends. Read, parse and Jasper failures each end
     * without a report.
     */
    public void stampa() {
        try {
            NumberFormat format = NumberFormat.getNumberInstance();
            // Two minimum integer digits keep each part of the clock at two places, e.g. 5 seconds
            // shows as "05".
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            // Elapsed time is split into minutes and seconds on each tick. After 125000 ms,
            // minutes = 125000 / 60000 = 2 and seconds = (125000 % 60000) / 1000 = 5, shown as
            // "02:05".
            Timer tim = new Timer(1000, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / (60 * 1000));
                    int seconds = (int) (((temp - start) % (60 * 1000)) / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            // A zero initial delay shows "00:00" at once instead of after the first second.
            tim.setInitialDelay(0);
            tim.start();
            // The template stream is closed by try-with-resources once the report has been
            // compiled and filled.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv31.jrxml")) {

            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // The field text is parsed with the same dd.MM.yy pattern. A field still holding '_'
            // placeholders fails here; the ParseException is logged and shown, no report opens. The
            // parser is lenient by default, so a day or month out of range rolls over rather than
            // failing. The two-digit year is placed in SimpleDateFormat's century window around
            // the current time.
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());
            Map<String, Object> params = new HashMap<String, Object>();
            // The ids are read by combo index, so the combos must be filled. With an empty subject
            // combo the index is -1, and ArrayList.get then throws IndexOutOfBoundsException,
            // which none of the catches below handles.
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);
            // The subreport and logo directories are resolved by RetreiveFileStream and handed to
            // the template as parameters.
            String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);

            // The template is compiled from source on every print and filled using the shared
            // connection from Konekcija.
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);

            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                // The timer is stopped on every exit from the inner block. The label keeps the
                // last time it showed.
                tim.stop();
            }
        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }

    /**
     * Same steps as stampa, but with template ObrazacEvPdv32. The parameter names match, so the
     * templates must declare the same ones.
     */
    public void stampa2() {
      try {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            Timer tim = new Timer(1000, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / (60 * 1000));
                    int seconds = (int) (((temp - start) % (60 * 1000)) / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv32.jrxml")) {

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

            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }

   /**
    * Same steps as stampa, with template ObrazacEvPdv33.
    */
   public void stampa3() {
      try {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            Timer tim = new Timer(1000, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / (60 * 1000));
                    int seconds = (int) (((temp - start) % (60 * 1000)) / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv33.jrxml")) {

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

            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }

    /**
     * Same steps as stampa, with template ObrazacEvPdv3s.
     */
    public void stampas() {
      try {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            Timer tim = new Timer(1000, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / (60 * 1000));
                    int seconds = (int) (((temp - start) % (60 * 1000)) / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv3s.jrxml")) {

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

            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }
    
    /**
     * Same timer and error handling as stampa, but template ObrazacPoPdv3 receives only the
     * subject and the two dates. The document-type and partner selections have no effect on it.
     */
    public void stampaKnjizenje() {
      try {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            Timer tim = new Timer(1000, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / (60 * 1000));
                    int seconds = (int) (((temp - start) % (60 * 1000)) / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacPoPdv3.jrxml")) {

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
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv3.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }
    
    /**
     * Receives a partner key from the picker. If idPartner holds that id, the combo is set to its
     * index and the picker is closed; otherwise a message is shown and the picker stays open. A
     * match therefore needs psd to have been assigned in jButton3ActionPerformed.
     */
    public void odabranEnter(int primkey) {
        primKeyPartner = primkey;
        if (idPartner.indexOf(primkey) != -1) {
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
            psd.skloniPrikazSifarnik();
        } else {
            // Shown when the partner has no rows for the current subject and document type, so the
            // current partner selection is kept.
            OptionPane.showMessageDialog(null, "Partner nema promena\n za odabran konto\n za traženi obrazac\n", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Its name is passed as text to PartneriSkracenoFrame in jButton3ActionPerformed, so renaming
     * it would not be caught by the compiler there.
     */
    public void setPrimKeyPartner(int primkey) {
        
    }
  }
