/*
 * Builds a Swing panel for browsing and printing knjige_pdvu records, filtered by four cascading
 * combo boxes and two masked date ranges that each table and print action reads at call time. The
 * combos are filled from the database in dependency order, three of them with an index-aligned id
 * list, and the selectuj* flags mute their listeners while code refills them. Table buttons start
 * a worker thread that holds a progress handle and run the builder on the event thread through
 * invokeAndWait; print buttons fill a Jasper template on the worker itself. Tabs 2 and 3 read
 * primKeyDetalj, which setPrimKey must set first.
 */
package org.alrorex.pdv;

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
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Cancellable;

/**
 * All state lives in instance fields. The filter ids and date texts are read again from the combos
 * and fields at the start of every table or print call, so the captured fields below only hold the
 * values of the most recent call and never carry a filter from one view to the next.
 */
public class PdvKnjigaUlaz extends javax.swing.JPanel {

    /**
     * Latest listing components: iztTabela is rebuilt for tab 0 by the listing builders and for
     * tab 1 by napuniTabeluSumaVd, while iztTabelaKartica holds only the posting-order table of
     * tab 3. Each build creates a new object and drops the previous one.
     */
    IzvestajiTabela iztTabela;
    IzvestajiTabela iztTabelaKartica;
    /**
     * Shared by the tab 1 recapitulations and the tab 2 record detail, so it holds whichever of
     * those was built last.
     */
    IzvestajiDetalj iztDetalj;
    /**
     * Header text of the most recent table or recapitulation. prikaziDetalj reuses it unchanged
     * and prikaziNalog appends to it, so both views carry the filter description of whichever view
     * was built before them.
     */
    private String zaglavlje;
    /**
     * Gate flags for the three combo listeners: 0 while code clears and refills a combo, 1 once
     * the combo and its id list agree. Only selectujSubjekt has an explicit initial value; the
     * other two start at 0 by Java default until napuniSubjekte sets them.
     */
    private int selectujSubjekt = 0;
    private int selectujVrstuDokumenta;
    private int selectujPartner;
    /**
     * Ids chosen during the cascade; they feed the next refill step (napuniVrstuDokumenta,
     * napuniPartnere, napuniVrstu), while the table and print methods read the combos directly
     * instead.
     */
    private int izabranSubjekt = 0;
    private int izabranPartner = 0;
    private int izabranaVrstaDokumenta;
    /**
     * Query texts last returned by getUpitDetalj and getUpitNalog; both are rebuilt from
     * primKeyDetalj on every call, so these fields only cache the latest string.
     */
    private String upitDetalj;
    private String upitKartica;
    private String upitNalog;
    /**
     * Key of the record shown in the detail and posting-order tabs; it is 0 until setPrimKey runs,
     * and setPrimKey is its only writer.
     */
    private int primKeyDetalj;
    /**
     * Filter values captured by the latest table builder; each builder overwrites all of them
     * before assembling its query.
     */
    private int subjektId;
    private String vrstaId;
    private int vrstaDokumentaId;
    private int partnerId;
    public Rectangle bounds;
    /**
     * Raw text of the four date fields in dd.MM.yy form, copied into the SQL between single quotes
     * exactly as displayed, including any '_' placeholders left by the mask.
     */
    private String pocetniDatum;
    private String krajnjiDatum;
    private String pocetniDatumRacun;
    private String krajnjiDatumRacun;
    /**
     * Element i is the database id of jComboBox1 item i. When no subject is found it holds a
     * single 0 beside the 'Nema subjekta..' item, so index lookups still succeed.
     */
    private ArrayList<Integer> idSubjekt = new ArrayList<>();
    /**
     * Not aligned with jComboBox6: it only receives a 0 when no vrsta rows exist. Vrsta codes are
     * instead cut out of the combo text wherever they are needed.
     */
    private ArrayList<Integer> idVrsta = new ArrayList<>();
    /**
     * Index-aligned with jComboBox2 and jComboBox3; napuniVrstuDokumenta and napuniPartnere, their
     * only writers, put 0 first, the entry the queries read as no filter.
     */
    private ArrayList<Integer> idVrstaDokumenta = new ArrayList<>();
    private ArrayList<Integer> idPartner = new ArrayList<>();
    /**
     * Day, month and year as two digits each with dots between, eight characters in all, which is
     * exactly the shape the ##.##.## masks accept.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yy");
    ProgressMonitor pbar;
    JPanel jpl = new JPanel();
    static int counter = 0;
    /**
     * Seeded from ParametriNadzor in jBinit, then overwritten by parsing the field texts in each
     * print method before being passed to Jasper.
     */
    private Date prviDatum;
    private Date drugiDatum;
    private Date prviDatumRacun;
    private Date drugiDatumRacun;
    /**
     * Modal dialogs created once with the panel; sjd is reused for every partner search, which
     * sizes and centres it before showing it.
     */
    SelectujDialog seld = new SelectujDialog(null, true);
    SifarniciJDialog sjd = new SifarniciJDialog(null, true);
    /**
     * Last key returned by the partner search; it is stored even when that partner is missing from
     * the current list.
     */
    private int primKeyArtikal;
    /**
     * Placeholder texts shown in the four tabs until a view replaces them.
     */
    String praznostr1 = "Ovde će biti prikazan\ntabela knjige ulaznih računa\n"
            + "izborom tabele 1\n" + "- - - - - - - - -\n";
    String praznostr2 = "Ovde će biti prikazano \nrekapitulacija kjnige ulaznih računa\n"
            + "izborom tabele 2\n" + "- - - - - - - - -\n";
    String praznostr3 = "Ovde će biti prikazan\ndetalj knjige ulaznih računa\n"
            + "duplim klikom na D \n" + "- - - - - - - - -\n";
    String praznostr4 = "Ovde će biti prikazan\nnalog za knjiženje\n"
            + "duplim klikom na N \n" + "- - - - - - - - -\n";

    /**
     * tabela1 is put back into tab 0 at the end of napuniSubjekte, after the loading timer
     * message.
     */
    JTextArea tabela1 = new JTextArea(praznostr1);
    JTextArea tabela2 = new JTextArea(praznostr2);
    JTextArea tabela3 = new JTextArea(praznostr3);
    JTextArea tabela4 = new JTextArea(praznostr4);

    /**
     * All setup happens in jBinit; the combos are filled later on another thread, so the panel
     * appears before its lists are ready.
     */
    public PdvKnjigaUlaz() {
        jBinit();

    }

    /**
     * Order matters: components must exist before formatters are attached, and the four tabs must
     * exist before the worker starts, because napuniSubjekte writes into tab 0 by index.
     */
    private void jBinit() {

        // Sledeci blok koda omogućava da tabforen pređe na sledeću komponentu
        Set forwardKeys = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        // The set returned by getFocusTraversalKeys cannot be modified, so a copy gets plain Enter
        // added; afterwards Enter moves focus forward like Tab.
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);

        initComponents();

        // Booking and invoice ranges start equal, both taken from the same ParametriNadzor start
        // and end dates.
        prviDatum = ParametriNadzor.uzmiPocetniDatum();
        prviDatumRacun = ParametriNadzor.uzmiPocetniDatum();
        drugiDatum = ParametriNadzor.uzmiKrajnjiDatum();
        drugiDatumRacun = ParametriNadzor.uzmiKrajnjiDatum();

        // Only two strings are needed because the invoice fields start with the same dates as the
        // booking fields.
        String datePoc = SDF.format(prviDatum);
        String dateKra = SDF.format(drugiDatum);

        MaskFormatter mf1 = null;
        MaskFormatter mf2 = null;
        MaskFormatter mf3 = null;
        MaskFormatter mf4 = null;
        // '_' marks unfilled positions and overwrite mode makes typing replace characters in
        // place, so the dots stay fixed and the text always keeps eight characters.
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
            // If a mask pattern fails to parse, the remaining mf variables stay null and go into
            // DefaultFormatterFactory unchanged.
            Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The text is set after the formatter is installed so the mask receives it; selectAll lets
        // the first keystroke replace the whole date, and KontrolaDatuma as InputVerifier decides
        // whether focus may leave the field.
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

        // dodavanje tabela zakašnjelim vezivanjem
        jTabbedPane1.addTab("1.Knjige PDVU", tabela1);
        // The order of addTab fixes the indices used everywhere else: 0 listing, 1 recapitulation,
        // 2 detail, 3 posting order. Later code only calls setTitleAt and setComponentAt on these,
        // never adding or removing tabs.
        jTabbedPane1.addTab("2.Rekapitulacija", tabela2);
        jTabbedPane1.addTab("D-Detalj", tabela3);
        jTabbedPane1.addTab("N-Nalog", tabela4);

        // kreiram jednu nit da bih mogao da vrtim progress!!!
        Runnable run = new Runnable() {
            // The worker thread only drives the progress handle; napuniSubjekte runs on the event
            // thread through invokeAndWait, which blocks this thread until loading ends, so
            // p.finish follows the real end of the work.
            public void run() {
                // ovo traje!!!!!!!!!!!!!!!!!!!!!!!!!
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                // The handle is created with a Cancellable and started before the status text is
                // set.
                ProgressHandle p = ProgressHandleFactory.createHandle("\u041e\u010ditavam podatke", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Subjekti...");
                // napuni subjekte
                try {
                    // Database loading and combo filling happen inside this event-thread call, so
                    // the combos are changed on the thread Swing expects.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            napuniSubjekte();
                        }
                    });
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    // invokeAndWait wraps anything thrown by napuniSubjekte in
                    // InvocationTargetException, so it is logged here and p.finish below still
                    // runs.
                    Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
                }
                // ovo je zavrsilo
                p.finish();
            }
        };
        // Started last in jBinit, once fields, formatters and tabs exist; nothing keeps a
        // reference to the thread or waits for it.
        Thread t = new Thread(run);
        t.start();
    }

    /**
     * Creates the controls, sets icons, texts and tooltips, wires each listener to a named handler
     * and lays everything out in jPanel1.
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

        // jPanel1 is the only child added to this panel, so under a LINE_AXIS BoxLayout it takes
        // the whole panel.
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        // jComboBox1 drives the full cascade; jComboBox2 and jComboBox3 drive the lower steps;
        // jComboBox6 has no listener and is only read.
        jComboBox1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });

        // Only the first booking-date field gets action and focus listeners; the other three date
        // fields rely on the mask and the KontrolaDatuma verifier alone.
        jFormattedTextField1.setHorizontalAlignment(JTextField.CENTER);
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

        // jButton1 ('1') builds the listing over both booking and invoice ranges through
        // napuniTabelu on a worker thread.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton1.setText("1");
        jButton1.setToolTipText("<html>Pregled knjige<br>\n"
                + "za interval datuma<br>\n"
                + "knjiženja i datuma<br>\n"
                + "računa</html>");
        jButton1.setMargin(new Insets(0, 0, 0, 0));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // jButton2 prints the listing over both ranges through stampaLista, which calls stampa.
        jButton2.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton2.setText("1");
        jButton2.setToolTipText("<html>\u0160tampa knjige<br>\n"
                + "za interval datuma<br>\n"
                + "knjiženja i datuma<br>\n"
                + "računa</html>");
        jButton2.setMargin(new Insets(0, 0, 0, 0));
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stampaLista(evt);
            }
        });

        // Opens the partner search dialog; the chosen key comes back through setPrimKeyPartneri.
        jButton3.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/trazi.gif"))); // NOI18N
        jButton3.setToolTipText("Tra\u017ei Artikal");
        jButton3.setMargin(new Insets(0, 0, 0, 0));
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        // Changing the document kind rebuilds partners and vrsta, but only while
        // selectujVrstuDokumenta is 1.
        jComboBox2.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBox2StateChanged(evt);
            }
        });

        // Changing the partner rebuilds only the vrsta list, and only while selectujPartner is 1.
        jComboBox3.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBox3stateChanges(evt);
            }
        });

        jFormattedTextField3.setHorizontalAlignment(JTextField.CENTER);

        jFormattedTextField4.setHorizontalAlignment(JTextField.CENTER);

        jLabel1.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel1.setText("DatKnjizenja");

        jLabel2.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel2.setText("DatRacuna");

        // jButton4 ('2') builds the single-row recapitulation over both ranges into tab 1.
        jButton4.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton4.setText("2");
        jButton4.setToolTipText("<html>Rekapitulacija knjige<br>\n"
                + "za interval datuma<br>\n"
                + "knjiženja i datuma<br>\n"
                + "računa</html>");
        jButton4.setMargin(new Insets(0, 0, 0, 0));
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        // jLabelVremeKonta doubles as the elapsed-time display during printing; the print methods
        // turn it red and rewrite its text every second.
        jLabelVremeKonta.setText("Vreme");

        // jButton5 and jButton6 are the booking-range-only counterparts of jButton1 and jButton4;
        // their builders leave the invoice range out of the query.
        jButton5.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton5.setText("3");
        jButton5.setToolTipText("<html>Pregled knjige<br>\n"
                + "za interval datuma<br>\n"
                + "knjiženja</html>");
        jButton5.setMargin(new Insets(0, 0, 0, 0));
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        jButton6.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton6.setText("4");
        jButton6.setToolTipText("<html>Rekapitulacija knjige<br>\n"
                + "za interval datuma<br>\n"
                + "knjiženja</html>");
        jButton6.setMargin(new Insets(0, 0, 0, 0));
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });

        // jButton7, jButton9 and jButton10 print with booking dates only; jButton8, like jButton2,
        // also passes the invoice range.
        jButton7.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton7.setText("2");
        jButton7.setToolTipText("<html>\u0160tampa knjige<br>\n"
                + "za interval datuma<br>\n"
                + "knjiženja</html>");
        jButton7.setMargin(new Insets(0, 0, 0, 0));
        jButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton7stampaLista(evt);
            }
        });

        jButton8.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton8.setText("3");
        jButton8.setToolTipText("<html>\u0160tampa knjige<br>\n"
                + "zakonska forma<br>\n"
                + "za interval datuma<br>\n"
                + "knjiženja i datuma<br>\n"
                + "računa</html>");
        jButton8.setMargin(new Insets(0, 0, 0, 0));
        jButton8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton8stampaLista(evt);
            }
        });

        jButton9.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton9.setText("4");
        jButton9.setToolTipText("<html>\u0160tampa knjige<br>\n"
                + "zakonska<br>\n"
                + "za interval datuma<br>\n"
                + "knjiženja</html>");
        jButton9.setMargin(new Insets(0, 0, 0, 0));
        jButton9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton9stampaLista(evt);
            }
        });

        jButton10.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton10.setText("5");
        jButton10.setToolTipText("<html>\u0160tampa knjige<br>\n"
                + "skraćena zakonska verzija<br>\n"
                + "za interval datuma<br>\n"
                + "knjiženja</html>");
        jButton10.setMargin(new Insets(0, 0, 0, 0));
        jButton10.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton10stampaLista(evt);
            }
        });

        // jButton11 builds the short listing with the tekuci racun column; jButton12 builds totals
        // per document kind into tab 1.
        jButton11.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton11.setText("5");
        jButton11.setToolTipText("<html>Pregled knjige<br>\n"
                + "za interval datuma<br>\n"
                + "knjiženja sa tekućim računima</html>");
        jButton11.setMargin(new Insets(0, 0, 0, 0));
        jButton11.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton11ActionPerformed(evt);
            }
        });

        jButton12.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton12.setText("6");
        jButton12.setToolTipText("<html>Rekapitulacija kolona<br>\n"
                + "knjige za interval datuma knjiženja<br>\n"
                + "po vrstama dokumenta</html>");
        jButton12.setMargin(new Insets(0, 0, 0, 0));
        jButton12.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });

        // Horizontally the tab pane spans the full width and can grow without limit
        // (Short.MAX_VALUE); above it sit two rows of fixed-width combos (219, 217, 220 and 147
        // px) and date fields (73 to 81 px), all with zero gaps.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 873, Short.MAX_VALUE)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(jPanel1Layout.createSequentialGroup()
                                                        .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 219, GroupLayout.PREFERRED_SIZE)
                                                        .addGap(0, 0, 0)
                                                        .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, 217, GroupLayout.PREFERRED_SIZE)
                                                        .addGap(0, 0, 0)
                                                        .addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                                                        .addGap(0, 0, 0)
                                                        .addComponent(jButton3)
                                                        .addGap(0, 0, 0)
                                                        .addComponent(jButton5)
                                                        .addGap(0, 0, 0)
                                                        .addComponent(jButton6)
                                                        .addGap(0, 0, 0)
                                                        .addComponent(jButton11)
                                                        .addGap(0, 0, 0)
                                                        .addComponent(jButton12)
                                                        .addGap(0, 0, 0)
                                                        .addComponent(jLabelVremeKonta))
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
                                                        .addComponent(jButton7)
                                                        .addGap(0, 0, 0)
                                                        .addComponent(jButton8)
                                                        .addGap(0, 0, 0)
                                                        .addComponent(jButton9)
                                                        .addGap(0, 0, 0)
                                                        .addComponent(jButton10)))
                                        .addContainerGap())))
        );
        // Vertically the first row aligns the three combos on their baseline, with the search
        // button kept 21 px tall; the second row aligns combo, labels and date fields, and the tab
        // pane below takes the rest, preferred 267 px.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButton5)
                                        .addComponent(jButton6)
                                        .addComponent(jLabelVremeKonta)
                                        .addComponent(jButton11)
                                        .addComponent(jButton12)))
                        .addGap(0, 0, 0)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jComboBox6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel1)
                                        .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jFormattedTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel2)
                                        .addComponent(jFormattedTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jFormattedTextField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addComponent(jButton1)
                                .addComponent(jButton4)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButton2)
                                        .addComponent(jButton7)
                                        .addComponent(jButton8)
                                        .addComponent(jButton9)
                                        .addComponent(jButton10)))
                        .addGap(0, 0, 0)
                        .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 267, Short.MAX_VALUE)
                        .addContainerGap())
        );

        add(jPanel1);
    }

    /**
     * Builds the both-range listing. The worker owns the progress handle, napuniTabelu runs on the
     * event thread, and finally ends the handle even when invokeAndWait is interrupted or the
     * builder throws.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {

        Runnable run = new Runnable() {
            public void run() {
                // ovo traje!!!!!!!!!!!!!!!!!!!!!!!!!
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createHandle("Knjiga pdvu, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Knjiga pdvu...");
                // napuni je tabelu
                try {
                    // The worker waits here until the table is in tab 0, so the progress bar ends
                    // only after the view is built.
                    SwingUtilities.invokeAndWait(() -> napuniTabelu());
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    // ovo je zavrsilo
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start();

    }

    /**
     * Enter in the first booking-date field sets its value from the date held statically by
     * KontrolaDatuma, the same class installed as its verifier.
     */
    private void jFormatedTextField1actionPerformed(ActionEvent evt) {
        jFormattedTextField1.setValue(KontrolaDatuma.getDatum());
    }

    /**
     * On focus loss the text is rewritten from that same static date in dd.MM.yy form, so the
     * field shows what KontrolaDatuma holds.
     */
    private void jFormattedTextField1LostFocus(FocusEvent evt) {
        String novidat = SDF.format(KontrolaDatuma.getDatum());
        jFormattedTextField1.setText(novidat);
    }

    /**
     * Unlike the table buttons, printing is not sent to the event thread: stampa runs directly on
     * this worker, and the finally block ends the progress handle whether or not stampa throws.
     */
    private void stampaLista(ActionEvent evt) {

        Runnable run = new Runnable() {
            public void run() {
                // ovo traje!!!!!!!!!!!!!!!!!!!!!!!!!
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createHandle("Knjiga pdvu, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Knjiga pdvu...");
                try {
                    stampa();
                } finally {
                    // ovo je zavrsilo
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start();
    }

    /**
     * Acts only on SELECTED events, because a combo change also fires DESELECTED for the old item,
     * and only after napuniSubjekte has opened the gate.
     */
    private void jComboBox1ItemStateChanged(ItemEvent evt) {
        if (selectujSubjekt == 1) {
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                // The combo index maps to the subject id through idSubjekt; the text shown in the
                // combo is never parsed for the id.
                izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
                // Lower gates close before their combos are rebuilt; otherwise removeAllItems and
                // addItem would fire jComboBox2 and jComboBox3 handlers midway, with half-built id
                // lists.
                selectujVrstuDokumenta = 0;
                selectujPartner = 0;
                // Refill order follows the data dependency: document kinds need the subject,
                // partners need subject and kind, vrsta needs all three.
                napuniVrstuDokumenta(izabranSubjekt);
                // Index 0 always exists, since napuniVrstuDokumenta inserts 'Sva Dokumenta' with
                // id 0 before querying, so this call and the get below cannot go out of range.
                jComboBox2.setSelectedIndex(0);
                izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
                napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
                jComboBox3.setSelectedIndex(0);
                izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
                napuniVrstu(izabranSubjekt, izabranaVrstaDokumenta, izabranPartner);
                // jComboBox6 likewise always starts with '0 [Sve Vrste]', so resetting to index 0
                // means no vrsta filter.
                jComboBox6.setSelectedIndex(0);
                // Gates reopen only after every list has been rebuilt, so the user's next change
                // sees consistent lists.
                selectujVrstuDokumenta = 1;
                selectujPartner = 1;
            }

        }

    }

    /**
     * Builds the search panel for the partneri table and shows it in the reused modal dialog,
     * which blocks here until it is closed.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        // The callback is named by the string "setPrimKeyPartneri", which matches the public
        // method of this class; renaming that method means changing this string too.
        TraziSifarnikIzvestaji tsf = new TraziSifarnikIzvestaji("partneri", "", "", PdvKnjigaUlaz.class, this, "setPrimKeyPartneri");

        sjd.setTitle("Partneri");
        int sirina = tsf.getPreferredSize().width;
        int visina = tsf.getPreferredSize().height;
        // The dialog takes the search panel's preferred size.
        sjd.setSize(new Dimension(sirina, visina));
        bounds = sjd.getGraphicsConfiguration().getBounds();
        // Centres the dialog on its screen: a 600 by 400 panel on a 1920 by 1080 screen lands at
        // (960 minus 300, 540 minus 200), that is (660, 340).
        sjd.setLocation((int) bounds.getWidth() / 2 - sirina / 2, (int) bounds.getHeight() / 2 - visina / 2);
        sjd.setLevo(tsf);
        sjd.setDesno(tsf);
        sjd.setVisible(true);

    }

    /**
     * Second cascade level: partners, then vrsta, are rebuilt for the chosen kind, while the
     * subject stays izabranSubjekt from the last subject change.
     */
    private void jComboBox2StateChanged(ItemEvent evt) {

        if (selectujVrstuDokumenta == 1) {

            if (evt.getStateChange() == ItemEvent.SELECTED) {
                selectujPartner = 0;
                // Index 0 maps to id 0, which the partner and vrsta queries turn into no
                // document-kind filter.
                izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
                napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
                // Partner index 0 is 'Svi Partneri' with id 0, so after a kind change the partner
                // filter is reset to all.
                jComboBox3.setSelectedIndex(0);
                izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
                napuniVrstu(izabranSubjekt, izabranaVrstaDokumenta, izabranPartner);
                jComboBox6.setSelectedIndex(0);
                selectujPartner = 1;
            }
        }

    }

    /**
     * Lowest gated level: only vrsta is rebuilt. No reset is needed afterwards because napuniVrstu
     * empties jComboBox6 and adds '0 [Sve Vrste]' first, which the default combo model selects
     * when it is the only item.
     */
    private void jComboBox3stateChanges(ItemEvent evt) {
        if (selectujPartner == 1) {
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
                // The kind comes from izabranaVrstaDokumenta, kept up to date by the subject and
                // kind handlers.
                napuniVrstu(izabranSubjekt, izabranaVrstaDokumenta, izabranPartner);

            }
        }

    }

    /**
     * Builds the both-range recapitulation in tab 1 with the same worker and invokeAndWait pattern
     * as jButton1ActionPerformed.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {

        Runnable run = new Runnable() {
            public void run() {
                // ovo traje!!!!!!!!!!!!!!!!!!!!!!!!!
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createHandle("Knjiga pdvu, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Knjiga pdvu...");
                // napuni je tabelu
                try {
                    SwingUtilities.invokeAndWait(() -> napuniTabelu2());
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    // ovo je zavrsilo
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start();

    }
    /**
     * Fields set up in initComponents. The combos are raw JComboBox, so getSelectedItem returns
     * Object and the builders call toString on it.
     */
    private JButton jButton1;
    private JButton jButton10;
    private JButton jButton11;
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
    private JComboBox jComboBox6;
    private JFormattedTextField jFormattedTextField1;
    private JFormattedTextField jFormattedTextField2;
    private JFormattedTextField jFormattedTextField3;
    private JFormattedTextField jFormattedTextField4;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabelVremeKonta;
    private JPanel jPanel1;
    private JTabbedPane jTabbedPane1;

    /**
     * Booking-range-only listing into tab 0, same thread pattern as jButton1ActionPerformed.
     */
    private void jButton5ActionPerformed(ActionEvent evt) {
        Runnable run = new Runnable() {
            public void run() {
                // ovo traje!!!!!!!!!!!!!!!!!!!!!!!!!
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createHandle("Knjiga pdvu, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Knjiga pdvu...");
                // napuni je tabelu
                try {
                    SwingUtilities.invokeAndWait(() -> napuniTabeluKnjizenje());
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    // ovo je zavrsilo
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start();

    }

    /**
     * Booking-range-only recapitulation into tab 1, same thread pattern.
     */
    private void jButton6ActionPerformed(ActionEvent evt) {
        Runnable run = new Runnable() {
            public void run() {
                // ovo traje!!!!!!!!!!!!!!!!!!!!!!!!!
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createHandle("Knjiga pdvu, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Knjiga pdvu...");
                // napuni je tabelu
                try {
                    SwingUtilities.invokeAndWait(() -> napuniTabelu2Knjizenje());
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    // ovo je zavrsilo
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start();

    }

    /**
     * Prints the booking-range book through stampaKnjizenje directly on the worker thread.
     */
    private void jButton7stampaLista(ActionEvent evt) {
        Runnable run = new Runnable() {
            public void run() {
                // ovo traje!!!!!!!!!!!!!!!!!!!!!!!!!
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createHandle("Knjiga pdvu, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Knjiga pdvu...");
                try {
                    stampaKnjizenje();
                } finally {
                    // ovo je zavrsilo
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start();

    }

    /**
     * Prints through stampaZakon, which uses both ranges, directly on the worker thread.
     */
    private void jButton8stampaLista(ActionEvent evt) {
        Runnable run = new Runnable() {
            public void run() {
                // ovo traje!!!!!!!!!!!!!!!!!!!!!!!!!
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createHandle("Knjiga pdvu, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Knjiga pdvu...");
                try {
                    stampaZakon();
                } finally {
                    // ovo je zavrsilo
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start();

    }

    /**
     * Prints through stampaKnjizenjeZakon, booking range only, directly on the worker thread.
     */
    private void jButton9stampaLista(ActionEvent evt) {
        Runnable run = new Runnable() {
            public void run() {
                // ovo traje!!!!!!!!!!!!!!!!!!!!!!!!!
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createHandle("Knjiga pdvu, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Knjiga pdvu...");
                try {
                    stampaKnjizenjeZakon();
                } finally {
                    // ovo je zavrsilo
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start();

    }

    /**
     * Prints through stampaKnjizenjeSkraceno, booking range only, directly on the worker thread.
     */
    private void jButton10stampaLista(ActionEvent evt) {
        Runnable run = new Runnable() {
            public void run() {
                // ovo traje!!!!!!!!!!!!!!!!!!!!!!!!!
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createHandle("Knjiga pdvu, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Knjiga pdvu...");
                try {
                    stampaKnjizenjeSkraceno();
                } finally {
                    // ovo je zavrsilo
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start();

    }

    /**
     * Short listing with tekuci racun into tab 0 through invokeAndWait.
     */
    private void jButton11ActionPerformed(ActionEvent evt) {
        Runnable run = new Runnable() {
            public void run() {
                // ovo traje!!!!!!!!!!!!!!!!!!!!!!!!!
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createHandle("Knjiga pdvu, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Knjiga pdvu...");
                // napuni je tabelu
                try {
                    SwingUtilities.invokeAndWait(() -> napuniTabeluKnjizenjeSkraceno());
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    // ovo je zavrsilo
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start();

    }

    /**
     * Totals per document kind into tab 1 through invokeAndWait.
     */
    private void jButton12ActionPerformed(ActionEvent evt) {
        Runnable run = new Runnable() {
            public void run() {
                // ovo traje!!!!!!!!!!!!!!!!!!!!!!!!!
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createHandle("Knjiga pdvu, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Knjiga pdvu...");
                // napuni je tabelu
                try {
                    SwingUtilities.invokeAndWait(() -> napuniTabeluSumaVd());
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    // ovo je zavrsilo
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start();

    }

    /**
     * Builds the tab 0 listing over both date ranges. While it runs, tab 0 shows PostaviTimer's
     * message component; the finished IzvestajiTabela replaces it and the timer is stopped
     * afterwards.
     */
    public void napuniTabelu() {
        StatusDisplayer.getDefault().setStatusText("Knjiga pdvu - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        //postavlja tabelu specifično za ovaj izvestaj
        jTabbedPane1.setTitleAt(0, "1.Knjiga_pdvu[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);
        // Filter ids come from the combos at call time through the aligned lists, so they always
        // match what is displayed.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        // The vrsta code is the item text up to ' [': '0 [Sve Vrste]' gives '0'. Every item
        // napuniVrstu adds contains ' [', and text without it would make indexOf return -1 and
        // substring throw.
        vrstaId = jComboBox6.getSelectedItem().toString().substring(0, jComboBox6.getSelectedItem().toString().indexOf(" ["));
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        // The query calls knjiga_pdvu_java with eight arguments: subject, document kind, partner,
        // quoted vrsta, then booking from and to, then invoice from and to. Subject 5 with all
        // other choices left at their first entries gives knjiga_pdvu_java(5,0,0,'0',...). The 18
        // aliases become the table headers in that order.
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        pocetniDatumRacun = jFormattedTextField3.getText();
        krajnjiDatumRacun = jFormattedTextField4.getText();
        // upit
        String query = "SELECT o_pdvu_id     as \"Id\", "
                + "o_dokumenta_id      as \"iDD\", "
                + "o_vrstadokumenta_id as \"VP\", "
                + "o_datumknjizenja    as \"DatKni\", "
                + "o_broj              as \"Broj\", "
                + "o_brojracuna        as \"BrojRac\", "
                + "o_datumracuna       as \"DatRac\", "
                + "o_part_kratak_naziv as \"Naziv Partnera\", "
                + "o_kol_08            as \"Naknada\", "
                + "o_kol_11            as \"Osnovica\", "
                + "o_kol_12            as \"Pdv\", "
                + "o_kol_13            as \"PdvOdb\", "
                + "o_kol_14            as \"PdvNeOdb\", "
                + "o_kontrola          as \"Kont\", "
                + "o_objekti_sifra     as \"Obj\", "
                + "o_purchase_invoice_id as \"PurchId\", "
                + "o_detalj            as \"D\", "
                + "o_nalog             as \"N\" "
                + "FROM knjiga_pdvu_java"
                + "(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'" + vrstaId + "','" + pocetniDatum + "','" + krajnjiDatum + "','" + pocetniDatumRacun + "','" + krajnjiDatumRacun + "') "
                + "ORDER BY o_datumknjizenja, o_pdvu_id";

        // zbir has one flag per result column, 18 for the 18 aliases, all false except positions 7
        // through 13, before it goes to IzvestajiTabela.
        Boolean[] zbir = new Boolean[18];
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

        // razlika also has one entry per column, all empty here; only prikaziNalog puts something
        // in it.
        String[] razlika = new String[18];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }

        //formiranje zaglavlja
        zaglavlje = "Knjiga Pdvu " + jComboBox1.getSelectedItem() + "\nDokument: "
                + jComboBox2.getSelectedItem() + " -  Partner: "
                + jComboBox3.getSelectedItem()
                + "\n   Vrste: " + jComboBox6.getSelectedItem()
                + "\nPeriod knjiženja: "
                + pocetniDatum + "-" + krajnjiDatum
                + " -  Period računa: "
                + pocetniDatumRacun + "-" + krajnjiDatumRacun;

        // 99 znači da je p key nevidljiv u tabeli
        int[] pozicijaPkey = {99};
        // pozicijaPkey holds 99, which the comment above defines as a hidden primary key;
        // klasaDetalj is a single empty name.
        String[] klasaDetalj = {""};

        // Template and spreadsheet paths handed to IzvestajiTabela; the booking-range listing
        // reuses the same two.
        String jasperFile = "report/templates/pdv/KnjigaPdvUlazJTable.jrxml";
        String xslFile = "xsl/KnjigaPdvUlaz.xls";

        iztTabela = new IzvestajiTabela(query, zaglavlje, PdvKnjigaUlaz.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        // The table replaces the timer message in tab 0 before the timer stops.
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Zavr\u0161eno kreiranje klase za tabelu");

    }

    /**
     * Same as napuniTabelu, but the query uses knjiga_pdvu_knjizenje with six arguments, leaving
     * out the invoice range, and the header names only the booking period.
     */
    public void napuniTabeluKnjizenje() {
        StatusDisplayer.getDefault().setStatusText("Knjiga pdvu - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        //postavlja tabelu specifično za ovaj izvestaj
        jTabbedPane1.setTitleAt(0, "1.Knjiga_pdvu[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);

        // Filters are captured from the combos exactly as in napuniTabelu.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaId = jComboBox6.getSelectedItem().toString().substring(0, jComboBox6.getSelectedItem().toString().indexOf(" ["));
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        // Only the booking dates enter the function call: subject, kind, partner, quoted vrsta,
        // booking from, booking to. The same 18 aliases keep the zbir layout and template of
        // napuniTabelu valid.
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        pocetniDatumRacun = jFormattedTextField3.getText();
        krajnjiDatumRacun = jFormattedTextField4.getText();

        // upit
        String query = "SELECT o_pdvu_id     as \"Id\", "
                + "o_dokumenta_id      as \"iDD\", "
                + "o_vrstadokumenta_id as \"VP\", "
                + "o_datumknjizenja    as \"DatKni\", "
                + "o_broj              as \"Broj\", "
                + "o_brojracuna        as \"BrojRac\", "
                + "o_datumracuna       as \"DatRac\", "
                + "o_part_kratak_naziv as \"Naziv Partnera\", "
                + "o_kol_08            as \"Naknada\", "
                + "o_kol_11            as \"Osnovica\", "
                + "o_kol_12            as \"Pdv\", "
                + "o_kol_13            as \"PdvOdb\", "
                + "o_kol_14            as \"PdvNeOdb\", "
                + "o_kontrola          as \"Kont\", "
                + "o_objekti_sifra     as \"Obj\", "
                + "o_purchase_invoice_id as \"PurchId\", "
                + "o_detalj            as \"D\", "
                + "o_nalog             as \"N\" "
                + "FROM knjiga_pdvu_knjizenje"
                + "(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'" + vrstaId + "','" + pocetniDatum + "','" + krajnjiDatum + "') "
                + "ORDER BY o_datumknjizenja, o_pdvu_id";

        // Same 18 flags with positions 7 to 13 set, matching the unchanged alias list.
        Boolean[] zbir = new Boolean[18];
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

        String[] razlika = new String[18];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }

        //formiranje zaglavlja
        zaglavlje = "Knjiga Pdvu " + jComboBox1.getSelectedItem() + "\nDokument: "
                + jComboBox2.getSelectedItem() + " -  Partner: "
                + jComboBox3.getSelectedItem()
                + "\n   Vrste: " + jComboBox6.getSelectedItem()
                + "\nPeriod knjiženja: "
                + pocetniDatum + "-" + krajnjiDatum;

        // 99 znači da je p key nevidljiv u tabeli
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};

        String jasperFile = "report/templates/pdv/KnjigaPdvUlazJTable.jrxml";
        String xslFile = "xsl/KnjigaPdvUlaz.xls";

        iztTabela = new IzvestajiTabela(query, zaglavlje, PdvKnjigaUlaz.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Zavr\u0161eno kreiranje klase za tabelu");

    }

    /**
     * Recapitulation in tab 1: one row of sums taken straight from the knjige_pdvu table, shown by
     * IzvestajiDetalj rather than a listing table.
     */
    public void napuniTabelu2() {
        StatusDisplayer.getDefault().setStatusText("Rekapitulacija - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        //postavlja tabelu specifično za ovaj izvestaj
        jTabbedPane1.setTitleAt(1, "2.Rekapitulacija [" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);
        // The subject is always a hard filter: no 'OR 0' escape applies to it.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaId = jComboBox6.getSelectedItem().toString().substring(0, jComboBox6.getSelectedItem().toString().indexOf(" ["));
        // Each optional filter is written as '(column = value OR value = 0)'. With kind 0 it reads
        // '(knjige_pdvu.vrstadokumenta_id = 0 OR 0 = 0)', true for every row, so 0 means all;
        // vrsta uses the quoted form with '0'.
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        // Both ranges filter with BETWEEN, which includes both ends.
        pocetniDatumRacun = jFormattedTextField3.getText();
        krajnjiDatumRacun = jFormattedTextField4.getText();

        // upit
        String query = "SELECT  sum(kol_08) as \"Ukupna Naknada (Kol08)\", sum(kol_09) as \"Nisu u PDV (Kol09)\", sum(kol_10) as \"Uvoz bez PDV (Kol10)\", "
                + "sum(kol_11) as \"Osnovica (Kol11)\", sum(kol_12) as \"Ukupan PDV (Kol12)\", sum(kol_13) as \"PDV Odbitak (Kol13)\", "
                + "sum(kol_14) as \"PDV Ne Odbitak (Kol14)\", sum(kol_15) as \"Uvoz Osnovica (Kol15)\", sum(kol_16) as \"Uvoz PDV (Kol16)\","
                + " sum(kol_17) as \"Polj.Osnovica(Kol17)\", sum(kol_18) as \"Polj_PDV\","
                + " sum(osnovica_visa) as \"Osnovica Visa\", sum(pdv_visa) as \"PDV Visa\", sum(osnovica_niza) "
                + "as \"Oznovica Niza\", sum(pdv_niza) as \"PDV Niza\" "
                + "FROM knjige_pdvu WHERE "
                + "knjige_pdvu.subjekti_id = " + subjektId
                + " AND (knjige_pdvu.vrstadokumenta_id = " + vrstaDokumentaId + " OR " + vrstaDokumentaId + " = 0)"
                + " AND (knjige_pdvu.vrsta = '" + vrstaId + "' OR '" + vrstaId + "' = '0')"
                + " AND (knjige_pdvu.partneri_id = " + partnerId + " OR " + partnerId + " = 0) "
                + "AND knjige_pdvu.datumknjizenja BETWEEN '" + pocetniDatum + "' AND '" + krajnjiDatum + "' "
                + "AND knjige_pdvu.datumracuna BETWEEN '" + pocetniDatumRacun + "' "
                + "AND '" + krajnjiDatumRacun + "'";

        //formiranje zaglavlja
        zaglavlje = "Knjige Pdvu:" + jComboBox1.getSelectedItem().toString() + "\n"
                + "Period knjiženja: " + pocetniDatum + "-" + krajnjiDatum
                + " -  Period računa: " + pocetniDatumRacun + "-" + krajnjiDatumRacun;

        // iztDetalj is overwritten; this recapitulation and the tab 2 detail share the field.
        iztDetalj = new IzvestajiDetalj(query, zaglavlje, PdvKnjigaUlaz.class, this);
        jTabbedPane1.setComponentAt(1, iztDetalj);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Zavr\u0161eno kreiranje klase za tabelu");

    }

    /**
     * Same sums as napuniTabelu2, filtered by the booking range only, with a header that shows
     * only that period.
     */
    public void napuniTabelu2Knjizenje() {
        StatusDisplayer.getDefault().setStatusText("Rekapitulacija - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        //postavlja tabelu specifično za ovaj izvestaj
        jTabbedPane1.setTitleAt(1, "2.Rekapitulacija [" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);
        // Filters captured from the combos as in the other builders.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaId = jComboBox6.getSelectedItem().toString().substring(0, jComboBox6.getSelectedItem().toString().indexOf(" ["));
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        // The query uses only the booking dates with BETWEEN, so the invoice date has no effect
        // here.
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        pocetniDatumRacun = jFormattedTextField3.getText();
        krajnjiDatumRacun = jFormattedTextField4.getText();

        // upit
        String query = "SELECT  sum(kol_08) as \"Ukupna Naknada (Kol08)\", sum(kol_09) as \"Nisu u PDV (Kol09)\", sum(kol_10) as \"Uvoz bez PDV (Kol10)\", "
                + "sum(kol_11) as \"Osnovica (Kol11)\", sum(kol_12) as \"Ukupan PDV (Kol12)\", sum(kol_13) as \"PDV Odbitak (Kol13)\", "
                + "sum(kol_14) as \"PDV Ne Odbitak (Kol14)\", sum(kol_15) as \"Uvoz Osnovica (Kol15)\", sum(kol_16) as \"Uvoz PDV (Kol16)\","
                + " sum(kol_17) as \"Polj.Osnovica(Kol17)\", sum(kol_18) as \"Polj_PDV\","
                + " sum(osnovica_visa) as \"Osnovica Visa\", sum(pdv_visa) as \"PDV Visa\", sum(osnovica_niza) "
                + "as \"Oznovica Niza\", sum(pdv_niza) as \"PDV Niza\" "
                + "FROM knjige_pdvu WHERE "
                + "knjige_pdvu.subjekti_id = " + subjektId + " "
                + "AND (knjige_pdvu.vrstadokumenta_id = " + vrstaDokumentaId + " OR " + vrstaDokumentaId + " = 0) "
                + "AND (knjige_pdvu.vrsta = '" + vrstaId + "' OR '" + vrstaId + "' = '0') "
                + "AND (knjige_pdvu.partneri_id = " + partnerId + " OR " + partnerId + " = 0) "
                + "AND knjige_pdvu.datumknjizenja BETWEEN '" + pocetniDatum + "' AND '" + krajnjiDatum + "'";

        //formiranje zaglavlja
        zaglavlje = "Knjige Pdvu:" + jComboBox1.getSelectedItem().toString() + "\n"
                + "Period: " + pocetniDatum + "-" + krajnjiDatum;

        // The component goes into tab 1, replacing any earlier recapitulation.
        iztDetalj = new IzvestajiDetalj(query, zaglavlje, PdvKnjigaUlaz.class, this);
        jTabbedPane1.setComponentAt(1, iztDetalj);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Zavr\u0161eno kreiranje klase za tabelu");

    }

    /**
     * Short listing in tab 0: 15 columns including o_tekuci_racun, from knjiga_pdvu_skraceno over
     * the booking range only, with its own Jasper template.
     */
    public void napuniTabeluKnjizenjeSkraceno() {
        StatusDisplayer.getDefault().setStatusText("Knjiga pdvu - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        //postavlja tabelu specifično za ovaj izvestaj
        jTabbedPane1.setTitleAt(0, "1.Knjiga_pdvu[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);

        // Filters captured from the combos as in the other builders.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaId = jComboBox6.getSelectedItem().toString().substring(0, jComboBox6.getSelectedItem().toString().indexOf(" ["));
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        // Function arguments follow the six-argument order of napuniTabeluKnjizenje: subject,
        // kind, partner, quoted vrsta, booking from, booking to.
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        pocetniDatumRacun = jFormattedTextField3.getText();
        krajnjiDatumRacun = jFormattedTextField4.getText();

        // upit
        String query = "SELECT o_pdvu_id     as \"Id\", "
                + "o_dokumenta_id      as \"iDD\", "
                + "o_vrstadokumenta_id as \"VP\", "
                + "o_datumknjizenja    as \"DatKni\", "
                + "o_broj              as \"Broj\", "
                + "o_brojracuna        as \"BrojRac\", "
                + "o_datumracuna       as \"DatRac\", "
                + "o_part_kratak_naziv as \"Naziv Partnera\", "
                + "o_tekuci_racun      as \"Tekuci\", "
                + "o_kol_08            as \"Naknada\", "
                + "o_kol_11            as \"Osnovica\", "
                + "o_kol_12            as \"Pdv\", "
                + "o_objekti_sifra     as \"Obj\", "
                + "o_detalj            as \"D\", "
                + "o_nalog             as \"N\" "
                + "FROM knjiga_pdvu_skraceno"
                + "(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'" + vrstaId + "','" + pocetniDatum + "','" + krajnjiDatum + "') "
                + "ORDER BY o_datumknjizenja, o_pdvu_id";

        // 15 flags for the 15 aliases, positions 8 to 11 set.
        Boolean[] zbir = new Boolean[15];
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        zbir[8] = true;
        zbir[9] = true;
        zbir[10] = true;
        zbir[11] = true;

        String[] razlika = new String[15];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }

        //formiranje zaglavlja
        zaglavlje = "Knjiga Pdvu " + jComboBox1.getSelectedItem() + "\nDokument: "
                + jComboBox2.getSelectedItem() + " -  Partner: "
                + jComboBox3.getSelectedItem()
                + "\n   Vrste: " + jComboBox6.getSelectedItem()
                + "\nPeriod knjiženja: "
                + pocetniDatum + "-" + krajnjiDatum;

        // 99 znači da je p key nevidljiv u tabeli
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};

        // Own Jasper template, but the same spreadsheet path as the full listing.
        String jasperFile = "report/templates/pdv/KnjigaPdvUlazSkracenoJTable.jrxml";
        String xslFile = "xsl/KnjigaPdvUlaz.xls";

        iztTabela = new IzvestajiTabela(query, zaglavlje, PdvKnjigaUlaz.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Zavr\u0161eno kreiranje klase za tabelu");

    }

    /**
     * Totals per document kind in tab 1, built as an IzvestajiTabela rather than an
     * IzvestajiDetalj.
     */
    public void napuniTabeluSumaVd() {
        StatusDisplayer.getDefault().setStatusText("Knjiga pdvu - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        //postavlja tabelu specifično za ovaj izvestaj
        jTabbedPane1.setTitleAt(1, "2.Rekapitulacija [" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);
        // Only the subject and the booking range enter this query; the kind, partner and vrsta
        // choices do not restrict it.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaId = jComboBox6.getSelectedItem().toString().substring(0, jComboBox6.getSelectedItem().toString().indexOf(" ["));
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        pocetniDatumRacun = jFormattedTextField3.getText();
        krajnjiDatumRacun = jFormattedTextField4.getText();

        // The inner query sums each kol column per vrstadokumenta_id and the outer join adds the
        // kind name, giving one row per kind that has a vrstadokumenta row, 15 columns in all.
        String query = "SELECT a.vrstadokumenta_id as \"VD\", vrstadokumenta.naziv as \"Naziv\", a.kol08       as \"KOL08\", a.kol09       as \"KOL09\", a.kol10       as \"KOL10\", a.kol11       as \"KOL11\", a.kol12       as \"KOL12\", a.kol13       as \"KOL13\", a.kol14       as \"KOL14\", a.kol15       as \"KOL15\", a.kol16       as \"KOL16\", a.kol17       as \"KOL17\", a.kol18       as \"KOL18\", a.osn_niza    as \"OSN_NIZA\", a.osn_visa    as \"OSN_VISA\" FROM ( SELECT knjige_pdvu.vrstadokumenta_id, sum(knjige_pdvu.kol_08) as kol08, sum(knjige_pdvu.kol_09) as kol09, sum(knjige_pdvu.kol_10) as kol10, sum(knjige_pdvu.kol_11) as kol11, sum(knjige_pdvu.kol_12) as kol12, sum(knjige_pdvu.kol_13) as kol13, sum(knjige_pdvu.kol_14) as kol14, sum(knjige_pdvu.kol_15) as kol15, sum(knjige_pdvu.kol_16) as kol16, sum(knjige_pdvu.kol_17) as kol17, sum(knjige_pdvu.kol_18) as kol18, sum(knjige_pdvu.osnovica_niza) as osn_niza, sum(knjige_pdvu.osnovica_visa) as osn_visa FROM knjige_pdvu WHERE knjige_pdvu.subjekti_id = "
                + subjektId + " AND knjige_pdvu.datumknjizenja BETWEEN '" + pocetniDatum + "' AND '" + krajnjiDatum + "' GROUP BY knjige_pdvu.vrstadokumenta_id ORDER BY knjige_pdvu.vrstadokumenta_id )a, vrstadokumenta WHERE a.vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id ORDER BY a.vrstadokumenta_id";

        // Position 0 (VD) stays false; positions 1 through 14 are set.
        Boolean[] zbir = new Boolean[15];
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
        zbir[12] = true;
        zbir[13] = true;
        zbir[14] = true;

        String[] razlika = new String[17];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }

        //formiranje zaglavlja
        zaglavlje = "Knjiga Pdvu dokumenta" + jComboBox1.getSelectedItem() + "\n"
                + "Period knjiženja: "
                + pocetniDatum + "-" + krajnjiDatum;

        // 99 znači da je p key nevidljiv u tabeli
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};

        // Own template and spreadsheet for this grouping; the result lands in tab 1, not tab 0.
        String jasperFile = "report/templates/pdv/RekapitulacijaPdvuDokumentaJTable.jrxml";
        String xslFile = "xsl/RekapitulacijaPdviDokumenta.xls";

        iztTabela = new IzvestajiTabela(query, zaglavlje, PdvKnjigaUlaz.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(1, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Zavr\u0161eno kreiranje klase za tabelu");
    }

    /**
     * Loads the subject list and then runs the whole cascade once, so each combo and id list is
     * filled before the user picks anything. It runs on the event thread, called from the jBinit
     * worker; tab 0 shows a timer message meanwhile and tabela1 returns afterwards, even after an
     * SQL error.
     */
    public void napuniSubjekte() {

        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        // Gate closed while clearing, so removeAllItems cannot reach jComboBox1ItemStateChanged
        // with an empty idSubjekt.
        selectujSubjekt = 0;
        jComboBox1.removeAllItems();
        idSubjekt.clear();
        String upit;
        // korisnik se vezuje kao parametar upita samo kada postoje referenti za subjekte
        String korisnik = null;
        // With no subject referents for the current user, every subject returned by
        // get_uniq_subjekt_pdvu is listed, ordered by name; otherwise only the subjects linked to
        // that user through referenti_subjekti, ordered by code.
        if (OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika()) == 0) {
            upit = "SELECT subjekti.subjekti_id, "
                    + "subjekti.subjekti_sifra as sifra_subjekta, "
                    + "subjekti.kratak_naziv as naziv "
                    + "FROM subjekti "
                    + " WHERE subjekti.subjekti_id "
                    + "IN  (SELECT * FROM  get_uniq_subjekt_pdvu()) "
                    + "ORDER BY naziv";
        } else {
            // korisnik becomes non-null only on this branch, which tells the code below to bind
            // it.
            korisnik = Konekcija.uzmiKorisnika();
            upit = "SELECT subjekti.subjekti_id, "
                    + "subjekti.subjekti_sifra as sifra_subjekta, "
                    + "subjekti.kratak_naziv as naziv "
                    + "FROM subjekti, referenti_subjekti, referenti  "
                    + "WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id "
                    + "AND referenti.referenti_id = referenti_subjekti.referenti_id "
                    + "AND referenti.naziv = ? "
                    + "AND subjekti.subjekti_id "
                    + "IN  "
                    + "(SELECT * FROM  get_uniq_subjekt_pdvu()) "
                    + "ORDER BY subjekti.subjekti_sifra";

        }


        System.out.println(upit);
        // The user name fills the single '?' as a bound parameter, and only the second query has
        // one.
        try (PreparedStatement pstmt = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
            if (korisnik != null) {
                pstmt.setString(1, korisnik);
            }
            ResultSet rest = pstmt.executeQuery();
            // nema stays 0 on an empty result; a 'Nema subjekta..' item with id 0 then keeps the
            // combo and idSubjekt non-empty, so setSelectedIndex(0) and get(0) below do not fail.
            int nema = 0;
            while (rest.next()) {
                nema = 1;
                idSubjekt.add(rest.getInt("subjekti_id"));
                jComboBox1.addItem(rest.getString("naziv"));

            }
            if (nema == 0) {
                idSubjekt.add(0);
                jComboBox1.addItem("Nema subjekta..");
            }
            // Selecting here with the gate still closed keeps this first selection from entering
            // the cascade through the listener.
            jComboBox1.setSelectedIndex(0);
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
            // The subject gate opens now, while the lower two stay closed until the inline cascade
            // below has rebuilt their lists.
            selectujSubjekt = 1;
            selectujVrstuDokumenta = 0;
            selectujPartner = 0;
            napuniVrstuDokumenta(izabranSubjekt);
            jComboBox2.setSelectedIndex(0);
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            napuniVrstu(izabranSubjekt, izabranaVrstaDokumenta, izabranPartner);
            selectujVrstuDokumenta = 1;
            selectujPartner = 1;


        } catch (SQLException ex) {
            // On failure the error is logged and shown. The gates stay as they were at that point:
            // if the subject query itself failed, selectujSubjekt stays 0 and later subject
            // changes are ignored.
            Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Greška pri učitavanju subjekata:\n" + ex.getMessage());
        }


        // Reached on success and on failure alike, so the timer always stops and tabela1 replaces
        // its message.
        pst.zaustaviTimer();
        jTabbedPane1.setComponentAt(0, tabela1);
    }

    /**
     * Fills jComboBox6 with the vrsta codes that occur in knjige_pdvu for the given subject, kind
     * and partner, kind or partner 0 meaning any through the 'OR value = 0' clauses. '0 [Sve
     * Vrste]' always comes first; with no rows '0 [Nema Vrsta]' follows it.
     */
    public void napuniVrstu(int subjektId, int vrstaDokumentaId, int partnerId) {
        jComboBox6.removeAllItems();
        jComboBox6.addItem("0 [Sve Vrste]");
        idVrsta.clear();
        String upit = "SELECT pdv_vrsta_partnera.vrsta, pdv_vrsta_partnera.opis FROM pdv_vrsta_partnera WHERE pdv_vrsta_partnera.vrsta IN (SELECT DISTINCT knjige_pdvu.vrsta FROM knjige_pdvu WHERE knjige_pdvu.subjekti_id = "
                + subjektId + " AND (knjige_pdvu.vrstadokumenta_id = " + vrstaDokumentaId + " OR " + vrstaDokumentaId
                + " = 0) AND (knjige_pdvu.partneri_id = " + partnerId + " OR " + partnerId
                + " = 0)) ORDER BY pdv_vrsta_partnera.vrsta";
        // try-with-resources closes the Statement, and closing a JDBC Statement also closes its
        // ResultSet.
        try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = stmt.executeQuery(upit);
            int imaslog = 0;
            while (rest.next()) {
                // A row with vrsta K and opis 'tekst' becomes 'K [tekst]'; the builders and print
                // methods cut it back to 'K' at ' ['.
                jComboBox6.addItem(rest.getString("vrsta") + " [".concat(rest.getString("opis").concat("]")));
                imaslog = 1;
            }
            if (imaslog == 0) {
                idVrsta.add(0);
                jComboBox6.addItem("0 [Nema Vrsta]");
            }

        } catch (SQLException ex) {
            // A failed query is only logged, leaving '0 [Sve Vrste]' as the sole item.
            Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Rebuilds jComboBox2 and idVrstaDokumenta together and index-aligned: 'Sva Dokumenta' with 0
     * first, then each kind that has knjige_pdvu rows for the subject, ordered by id. Items read
     * 'id [naziv]', so kind 12 shows as '12 [naziv]', but lookups use the id list, not the text.
     */
    public void napuniVrstuDokumenta(int subjektId) {
        idVrstaDokumenta.clear();
        jComboBox2.removeAllItems();
        idVrstaDokumenta.add(0);
        jComboBox2.addItem("Sva Dokumenta");
        String upit = "SELECT vrstadokumenta.vrstadokumenta_id, vrstadokumenta.naziv FROM vrstadokumenta WHERE vrstadokumenta.vrstadokumenta_id IN  (SELECT DISTINCT knjige_pdvu.vrstadokumenta_id FROM knjige_pdvu WHERE knjige_pdvu.subjekti_id = "
                + subjektId + " ) ORDER BY vrstadokumenta.vrstadokumenta_id";
        try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = stmt.executeQuery(upit);
            while (rest.next()) {
                idVrstaDokumenta.add(rest.getInt("vrstadokumenta_id"));
                jComboBox2.addItem(rest.getInt("vrstadokumenta_id") + " [".concat(rest.getString("naziv").concat("]")));

            }
        } catch (SQLException ex) {
            // On error the list keeps just the 'all' entry, so index 0 stays valid.
            Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Same scheme for partners: 'Svi Partneri' with 0 first, then each partner that has
     * knjige_pdvu rows for the subject and kind (kind 0 meaning any), ordered by short name. Items
     * show only the name, so the id has to come from idPartner.
     */
    public void napuniPartnere(int subjektId, int vrstaDokumentaId) {
        idPartner.clear();
        jComboBox3.removeAllItems();
        idPartner.add(0);
        jComboBox3.addItem("Svi Partneri");
        String upit = "SELECT partneri.partneri_id, partneri.kratak_naziv FROM partneri WHERE partneri.partneri_id IN  (SELECT DISTINCT knjige_pdvu.partneri_id FROM knjige_pdvu WHERE knjige_pdvu.subjekti_id = "
                + subjektId + " AND (knjige_pdvu.vrstadokumenta_id = " + vrstaDokumentaId + " OR " + vrstaDokumentaId
                + " = 0)) ORDER BY partneri.kratak_naziv";
        try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = stmt.executeQuery(upit);
            while (rest.next()) {
                idPartner.add(rest.getInt("partneri_id"));
                jComboBox3.addItem(rest.getString("kratak_naziv"));

            }
        } catch (SQLException ex) {
            // On error only the 'all' entry remains, so the cascade's setSelectedIndex(0) still
            // succeeds.
            Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Rebuilds the posting-order query from primKeyDetalj on each call, so it follows the latest
     * setPrimKey; with no key set it asks nalog_prikaz_java(0).
     */
    public String getUpitNalog() {
        upitNalog = "SELECT "
                + "o_broj                 as \"Broj\","
                + "o_vrstadokumenta_id    as \"VD\","
                + "o_naziv_dokumenta      as \"Naziv VD\","
                + "o_konto                as \"Konto\","
                + "o_naziv_konta          as \"Naziv Konta\","
                + "o_datumknjizenja       as \"Datum\","
                + "o_opis                 as \"Opis\","
                + "o_duguje               as \"Duguje\","
                + "o_potrazuje            as \"Potražuje\","
                + "o_saldo                as \"Saldo\" "
                + "FROM nalog_prikaz_java("
                + primKeyDetalj
                + ")";
        return upitNalog;
    }

    /**
     * Shows the posting order of primKeyDetalj in tab 3. Nothing in this class calls it, and
     * setPrimKey has to run first for the intended record.
     */
    public void prikaziNalog() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        StatusDisplayer.getDefault().setStatusText("Nalog - tabela");
        jTabbedPane1.setComponentAt(3, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(3);
        // 10 flags for the 10 aliases of getUpitNalog, positions 6 to 9 set.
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
        // The Saldo slot, position 9, carries "7,8", the positions of Duguje and Potražuje in the
        // alias order; every other slot stays empty.
        razlika[9] = "7,8";
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};

        String jasperFile = "report/templates/pdv/NalogPdvJTable.jrxml";
        String xslFile = "xsl/NalogPdv.xls";

        // Extends the last view's header; if nothing was built yet zaglavlje is null, and Java
        // string concatenation writes it as "null".
        String zaglavljeNaloga = zaglavlje + " Nalog Glavne knjige";
        // Kept in iztTabelaKartica, apart from iztTabela, so the listing held in iztTabela is not
        // replaced.
        iztTabelaKartica = new IzvestajiTabela(getUpitNalog(), zaglavljeNaloga, PdvKnjigaUlaz.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        // The tab title carries the key: key 42 gives "N-Nalog [42]".
        jTabbedPane1.setTitleAt(3, "N-Nalog [" + primKeyDetalj + "]");
        jTabbedPane1.setComponentAt(3, iztTabelaKartica);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Zavr\u0161eno kreiranje klase za tabelu");
    }

    /**
     * Detail query for one record: knjiga_pdvu_detalj_java(primKeyDetalj) returns subject,
     * partner, document and every kol column. Adresa, PostBroj, Mesto and Pib appear as aliases
     * twice, once for the subject and once for the partner.
     */
    public String getUpitDetalj() {
        upitDetalj = "SELECT "
                + "o_subjekti_id   as \"Id Subjekt\", "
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
                + "o_pdvu_id             as \"Id Pdvu\", "
                + "o_dokumenta_id        as \"Id Dokumenta\", "
                + "o_broj                as \"Broj Dokumenta\", "
                + "o_vrstadokumenta_id   as \"Id Vrsta dokumenta\", "
                + "o_naziv_dokumenta     as \"Naziv Dokumenta\", "
                + "o_vrsta               as \"Tip Dokumenta\", "
                + "o_naziv_tipa          as \"Naziv Tipa\", "
                + "o_datumknjizenja      as \"Datum Knjizenja\", "
                + "o_brojracuna          as \"Broj Racuna\", "
                + "o_datumracuna         as \"Datum Racuna\", "
                + "o_datumplacanja       as \"Datum Placanja\", "
                + "o_kol_08              as \"Ukupna Naknada (Kol08)\", "
                + "o_kol_09              as \"Nisu u PDV (Kol09)\", "
                + "o_kol_10              as \"Uvoz bez PDV (Kol10)\", "
                + "o_kol_11              as \"Osnovica (Kol11)\", "
                + "o_kol_12              as \"Ukupan PDV (Kol12)\", "
                + "o_kol_13              as \"PDV Odbitak (Kol13)\", "
                + "o_kol_14              as \"PDV Ne Odbitak (Kol14)\", "
                + "o_kol_15              as \"Uvoz Osnovica (Kol15)\", "
                + "o_kol_16              as \"Uvoz PDV (Kol16)\", "
                + "o_kol_17              as \"Polj.Osnovica(Kol17)\", "
                + "o_kol_18              as \"Polj_PDV\", "
                + "o_osnovica_visa       as \"Osnovica Visa\", "
                + "o_pdv_visa            as \"PDV Visa\", "
                + "o_osnovica_niza       as \"Oznovica Niza\", "
                + "o_pdv_niza            as \"PDV Niza\" "
                + "FROM knjiga_pdvu_detalj_java("
                + primKeyDetalj
                + ")";

        return upitDetalj;
    }

    /**
     * Only writer of primKeyDetalj; call it before prikaziDetalj or prikaziNalog.
     */
    public void setPrimKey(int primKey) {
        primKeyDetalj = primKey;
    }

    /**
     * Shows one record's detail in tab 2 under the last view's header; like prikaziNalog, nothing
     * in this class calls it.
     */
    public void prikaziDetalj() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(2, pst.getPoruka());
        // Key 42 titles the tab "Detalj [42]".
        jTabbedPane1.setTitleAt(2, "Detalj [" + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(2);
        // Rebuilds the query through getUpitDetalj, so the current primKeyDetalj is used, and
        // replaces iztDetalj.
        iztDetalj = new IzvestajiDetalj(getUpitDetalj(), zaglavlje, PdvKnjigaUlaz.class, this);
        jTabbedPane1.setComponentAt(2, iztDetalj);
        pst.zaustaviTimer();
    }

    /**
     * Callback from the partner search. The boxed key is found in idPartner by value, so a partner
     * is selected only if the current subject and kind lists contain it; a changed selection fires
     * jComboBox3's handler, which rebuilds vrsta.
     */
    public void setPrimKeyPartneri(int primkey) {
        primKeyArtikal = primkey;
        if (idPartner.indexOf(primkey) != -1) {
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
        } else {
            // Otherwise the combo keeps its selection and a message is shown.
            JOptionPane.showMessageDialog(null, "Partner nije u Listi:");
        }
        // The dialog window is disposed on both paths.
        SwingUtilities.windowForComponent(sjd).dispose();

    }

    /**
     * Prints the book over both ranges: the .jrxml template is compiled on each call, filled
     * through the Konekcija connection with the combo filters and parsed dates, and shown in a
     * JRViewer through PogledStampaJasper. Runs on the worker from stampaLista, while a Swing
     * Timer shows elapsed time.
     */
    public void stampa() {
//metoda za jasper iz snimljenog xml i pozivanje viewera iz inputstreama
        try {

            // PROMENA VEMENA KONTA
            NumberFormat format = NumberFormat.getNumberInstance();
            // Two minimum integer digits zero-pad minutes and seconds.
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(java.awt.Color.red);
            jLabelVremeKonta.setFont(new java.awt.Font("Tahoma", 0, 12));
            // Ticks every second from start: at 125000 ms, 125000 / 60000 gives 2 minutes and
            // 125000 % 60000 / 1000 gives 5 seconds, shown as "02:05".
            Timer tim = new Timer(1000, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) ((temp - start) % 60000 / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            // With no initial delay the first tick comes at once, so the label shows "00:00" right
            // away instead of after a second.
            tim.setInitialDelay(0);
            tim.start();

            // Inner try-with-resources closes the template stream, and its finally stops the timer
            // on every exit, including a JRException or ParseException that then reaches the outer
            // catch.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/pdv/KnjigaPdvUlaz.jrxml")) {

            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // A field still showing '_' placeholders fails to parse and ends the print with a
            // ParseException. SimpleDateFormat is lenient by default, so out-of-range parts roll
            // over: day 32 becomes the first of the next month.
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());

            prviDatumRacun = df.parse(jFormattedTextField3.getText());
            drugiDatumRacun = df.parse(jFormattedTextField4.getText());


            // Parameter names must match those declared in the template; ids come from the aligned
            // lists and the dates are Date objects, not the text the table views insert into SQL.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            // The vrsta code is cut at ' [' the same way as in the table builders.
            params.put("vrsta", jComboBox6.getSelectedItem().toString().substring(0, jComboBox6.getSelectedItem().toString().indexOf(" [")));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);
            params.put("prvidatumracun", prviDatumRacun);
            params.put("drugidatumracun", drugiDatumRacun);

            // Subreport and logo directories are resolved through RetreiveFileStream and passed to
            // the template as SUBREPORT_DIR and LOGO_DIR.
            String subreport = RetreiveFileStream.getSubReport("report/templates/subreport/");
            params.put("SUBREPORT_DIR", subreport);

            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);

            // The template is compiled from the stream on every print and then filled with these
            // params over the shared connection.
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params,
                    Konekcija.uzmiKonekciju());

            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");

            } catch (IOException ex) {
                // An IOException from opening or closing the stream is only logged; the user sees
                // no message, unlike with the outer catches.
                Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }

        } catch (JRException ex) {
            // A failed compile or fill is logged and shown to the user as a dialog.
            Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }

    }

    /**
     * Same steps as stampa with the KnjigaPdvUlazZakon template, passing both booking and invoice
     * ranges.
     */
    public void stampaZakon() {
//metoda za jasper iz snimljenog xml i pozivanje viewera iz inputstreama
        try {

            // PROMENA VEMENA KONTA
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(java.awt.Color.red);
            jLabelVremeKonta.setFont(new java.awt.Font("Tahoma", 0, 12));
            Timer tim = new Timer(1000, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) ((temp - start) % 60000 / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();

            // Template for this variant; the rest follows stampa.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/pdv/KnjigaPdvUlazZakon.jrxml")) {

            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // All four date fields must parse, just as in stampa.
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());

            prviDatumRacun = df.parse(jFormattedTextField3.getText());
            drugiDatumRacun = df.parse(jFormattedTextField4.getText());



            // Same eight parameters as stampa, names unchanged.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));

            params.put("vrsta", jComboBox6.getSelectedItem().toString().substring(0, jComboBox6.getSelectedItem().toString().indexOf(" [")));

            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);
            params.put("prvidatumracun", prviDatumRacun);
            params.put("drugidatumracun", drugiDatumRacun);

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
                Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }

        } catch (JRException ex) {
            Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }

    }

    /**
     * Same steps as stampa with the KnjigaPdvUlazKnjizenje template and the booking range only:
     * the invoice fields are neither parsed nor passed.
     */
    public void stampaKnjizenje() {
//metoda za jasper iz snimljenog xml i pozivanje viewera iz inputstreama
        try {

            // PROMENA VEMENA KONTA
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(java.awt.Color.red);
            jLabelVremeKonta.setFont(new java.awt.Font("Tahoma", 0, 12));
            Timer tim = new Timer(1000, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) ((temp - start) % 60000 / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();

            // Template for the booking-range print.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/pdv/KnjigaPdvUlazKnjizenje.jrxml")) {

            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // Only the two booking fields are parsed, so incomplete invoice fields do not stop
            // this print.
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());


            // Six parameters: the invoice-date keys are absent from this map.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("vrsta", jComboBox6.getSelectedItem().toString().substring(0, jComboBox6.getSelectedItem().toString().indexOf(" [")));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);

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
                Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }

        } catch (JRException ex) {
            Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }

    }

    /**
     * Same steps as stampaKnjizenje with the KnjigaPdvUlazKnjizenjeSkraceno template.
     */
    public void stampaKnjizenjeSkraceno() {
//metoda za jasper iz snimljenog xml i pozivanje viewera iz inputstreama
        try {

            // PROMENA VEMENA KONTA
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(java.awt.Color.red);
            jLabelVremeKonta.setFont(new java.awt.Font("Tahoma", 0, 12));
            Timer tim = new Timer(1000, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) ((temp - start) % 60000 / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();

            // Template for the short booking-range print.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/pdv/KnjigaPdvUlazKnjizenjeSkraceno.jrxml")) {

            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // Only the booking fields are parsed, as in stampaKnjizenje.
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());


            Map<String, Object> params = new HashMap<String, Object>();
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("vrsta", jComboBox6.getSelectedItem().toString().substring(0, jComboBox6.getSelectedItem().toString().indexOf(" [")));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);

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
                Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }

        } catch (JRException ex) {
            Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }

    }

    /**
     * Same steps as stampaKnjizenje with the KnjigaPdvUlazKnjizenjeZakon template.
     */
    public void stampaKnjizenjeZakon() {
//metoda za jasper iz snimljenog xml i pozivanje viewera iz inputstreama
        try {

            // PROMENA VEMENA KONTA
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(java.awt.Color.red);
            jLabelVremeKonta.setFont(new java.awt.Font("Tahoma", 0, 12));
            Timer tim = new Timer(1000, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) ((temp - start) % 60000 / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();

            // Template for this variant; parameters match stampaKnjizenje.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/pdv/KnjigaPdvUlazKnjizenjeZakon.jrxml")) {

            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // Only the two booking fields are parsed here.
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());


            Map<String, Object> params = new HashMap<String, Object>();
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("vrsta", jComboBox6.getSelectedItem().toString().substring(0, jComboBox6.getSelectedItem().toString().indexOf(" [")));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);

            String subreport = RetreiveFileStream.getSubReport("report/templates/subreport/");
            params.put("SUBREPORT_DIR", subreport);

            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);


            // Compile and fill as in stampa; the resulting print opens in a JRViewer.
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params,
                    Konekcija.uzmiKonekciju());


            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");

            } catch (IOException ex) {
                Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }

        } catch (JRException ex) {
            Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(PdvKnjigaUlaz.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }

    }
}
