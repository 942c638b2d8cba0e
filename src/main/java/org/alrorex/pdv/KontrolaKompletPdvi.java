/*
 * Lets a user pick a subject, a posting-date range, an invoice-date range and a comma-separated
 * list of accounts, then runs one of four SQL comparisons between per-document sums in knjige_pdvi
 * and per-document sums in knjige_glavna, and lists only the documents whose two sums differ or
 * have no counterpart. The constructor fills the four date fields from ParametriNadzor and starts
 * a thread that runs napuniSubjekte, which fills jComboBox1 and the parallel id list idSubjekt
 * that every comparison reads by the selected index. Each of the four buttons checks that the
 * account list is not empty and runs its comparison on a new thread. That comparison puts a
 * PostaviTimer message into its fixed tab, then swaps in an IzvestajiTabela and stores its header
 * in zaglavlje. setPrimKey stores a document id that getUpitKartica and getUpitNalog splice into
 * database function calls, and prikaziKartica and prikaziNalog show the results in tabs 4 and 5
 * under headers that extend zaglavlje.
 */
package org.alrorex.pdv;

import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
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
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import org.alrorex.api.Konekcija;
import org.alrorex.api.KontrolaDatuma;
import org.alrorex.api.OvlascenjaSubjektiObjektiVd;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.PostaviTimer;
import org.alrorex.sifarnici.SelectujDialog;
import org.alrorex.sifarnici.SifarniciJDialog;
import org.alrorex.tabele.IzvestajiDetalj;
import org.alrorex.tabele.IzvestajiTabela;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Cancellable;
import org.openide.util.NbBundle;

/**
 * The panel passes itself to every IzvestajiTabela it builds, so the public methods setPrimKey,
 * prikaziKartica and prikaziNalog are reachable from those tables.
 */
public class KontrolaKompletPdvi extends javax.swing.JPanel {

    /**
     * Holds the most recent comparison table; each of the four napuniTabela methods overwrites it,
     * whichever tab it fills.
     */
    IzvestajiTabela iztTabela;
    /**
     * Shared by prikaziKartica and prikaziNalog, so it always refers to whichever detail table was
     * built last.
     */
    IzvestajiTabela iztTabelaKartica;
    IzvestajiDetalj iztDetalj;
    /**
     * Subject id looked up from idSubjekt at the combo's selected index, then concatenated into
     * the knjige_pdvi and knjige_glavna filters.
     */
    private int subjektId;
    /**
     * Set to 0 while the combo is being refilled and to 1 once the refill finishes, inside the
     * event-thread part of napuniSubjekte.
     */
    private int selectujSubjekt = 0;
    /**
     * After a refill this holds the id of the first combo entry, which is 0 when the placeholder
     * entry is the only one.
     */
    private int izabranSubjekt = 0;//id izabranog subjekta
    /**
     * Header of the last comparison run. The detail views append their own title to it directly,
     * so before any comparison has run, Java string concatenation makes their header begin with
     * the text null.
     */
    private String zaglavlje;
    public java.awt.Rectangle bounds;
    /**
     * Both detail queries are cached here by their getters and rebuilt on every call from the
     * current primKeyDetalj.
     */
    private String upitNalog;
    private String upitKartica;
    /**
     * Document id for the detail queries. It stays 0 until setPrimKey is called, and 0 is then
     * passed to both database functions.
     */
    private int primKeyDetalj;
    /**
     * The four date strings are the raw text of the formatted fields, in the dd.MM.yy shape the
     * masks force. They are spliced as quoted literals into the BETWEEN conditions, so the
     * database has to read that text as dates.
     */
    private String pocetniDatum;
    private String krajnjiDatum;
    private String pocetniDatumRacun;
    private String krajnjiDatumRacun;
    /**
     * Parallel to the items of jComboBox1: entry i is the subject id for combo item i. Every
     * comparison depends on the two staying the same length and order.
     */
    private ArrayList<Integer> idSubjekt = new ArrayList();
    /**
     * The pattern gives day, month and a two-digit year separated by dots, so its output fits the
     * ##.##.## masks exactly, eight characters in all.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yy");
    ProgressMonitor pbar;
    JPanel jpl = new JPanel();
    static int counter = 0;
    /**
     * Start and end dates read once from ParametriNadzor at construction. Only prviDatum and
     * drugiDatum are formatted, and they seed both the posting-date range and the invoice-date
     * range.
     */
    private Date prviDatum;
    private Date drugiDatum;
    private Date prviDatumRacun;
    private Date drugiDatumRacun;
    //promenljive za selektovanje subjekta
    SelectujDialog seld = new SelectujDialog(null, true);
    SifarniciJDialog sjd = new SifarniciJDialog(null, true);
    private int primKeyArtikal;
    /**
     * Placeholder texts for the six tabs, shown until a result table replaces a text area.
     */
    String praznostr1 = "Ovde će biti prikazan\ntabela kontrole pdv_a\nknjige izlaznih računa prema\nglavnoj knjizi\nizborom tabele 1\n- - - - - - - - -\n";
    String praznostr2 = "Ovde će biti prikazan\ntabela kontrole pdv_a\nglavne knjige prema\nknjizi izlaznih računa\nizborom tabele 2\n- - - - - - - - -\n";
    String praznostr3 = "Ovde će biti prikazan\ntabela kontrole osnovica\nknjige izlaznih računa prema\nglavnoj knjizi\nizborom tabele 3\n- - - - - - - - -\n";
    String praznostr4 = "Ovde će biti prikazan\ntabela kontrole osnovica\nglavne knjige prema\nknjizi izlaznih računa\nizborom tabele 4\n- - - - - - - - -\n";
    String praznostr5 = "Ovde će biti prikazana\nKartica kontrole\nduplim klikom na K \n- - - - - - - - -\n";
    String praznostr6 = "Ovde će biti prikazan\nnalog za knjiženje\nduplim klikom na N \n- - - - - - - - -\n";
    /**
     * One text area per tab, in the tab order added in the constructor. tabela1 is put back into
     * tab 0 after the subject list has loaded.
     */
    JTextArea tabela1 = new JTextArea(praznostr1);
    JTextArea tabela2 = new JTextArea(praznostr2);
    JTextArea tabela3 = new JTextArea(praznostr3);
    JTextArea tabela4 = new JTextArea(praznostr4);
    JTextArea tabela5 = new JTextArea(praznostr5);
    JTextArea tabela6 = new JTextArea(praznostr6);

    /**
     * Creates new form KontrolaKompletPdvi
     */
    public KontrolaKompletPdvi() {
        //Enter prelazi na sledece polje kao TAB
        Set forwardKeys =
                getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        // getFocusTraversalKeys returns an unmodifiable set, so the keys are copied into a new set
        // before Enter is added.
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(KeyStroke.
                getKeyStroke(KeyEvent.VK_ENTER, 0));
        // With Enter in the forward traversal keys, Enter moves focus to the next component in the
        // same way as Tab.
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                newForwardKeys);
        // initComponents creates every field used below, so it must run before the masks, texts
        // and tabs are set; otherwise these calls would hit null references.
        initComponents();
        //upisivanje početnog i krajnjeg datuma u poljam za datum
        prviDatum = ParametriNadzor.uzmiPocetniDatum();
        prviDatumRacun = ParametriNadzor.uzmiPocetniDatum();
        drugiDatum = ParametriNadzor.uzmiKrajnjiDatum();
        drugiDatumRacun = ParametriNadzor.uzmiKrajnjiDatum();
        //konverzija da bude ispis u formatu dd.MM.yy

        String datePoc = SDF.format(prviDatum);
        // datePoc and dateKra fill both ranges, so the posting-date range and the invoice-date
        // range start out identical.
        String dateKra = SDF.format(drugiDatum);
        //maskiranje ftf
        MaskFormatter mf1 = null;
        MaskFormatter mf2 = null;
        MaskFormatter mf3 = null;
        MaskFormatter mf4 = null;
        // Each field gets its own MaskFormatter. In the pattern ##.##.## each # takes one digit,
        // the underscore shows positions not yet typed, and overwrite mode replaces characters
        // instead of inserting them, so the text keeps its eight-character shape.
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
            // If mask creation fails, the formatters stay null and the factories below are built
            // with a null default formatter, so the fields run without a mask.
            Logger.getLogger(KontrolaKompletPdvi.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The formatter factory is installed before setText so the start text is checked against
        // the mask. selectAll means that the first keystroke replaces the whole date.
        DefaultFormatterFactory dfcp1 = new DefaultFormatterFactory(mf1);
        jFormattedTextField1.setFormatterFactory(dfcp1);
        jFormattedTextField1.setText(datePoc); //postavljanje pocetnog datuma
        jFormattedTextField1.selectAll();
        // Each date field gets its own KontrolaDatuma instance as input verifier.
        jFormattedTextField1.setInputVerifier(new KontrolaDatuma());

        // Fields 3 and 4 carry the invoice-date range, fields 1 and 2 the posting-date range.
        DefaultFormatterFactory dfcp3 = new DefaultFormatterFactory(mf3);
        jFormattedTextField3.setFormatterFactory(dfcp3);
        jFormattedTextField3.setText(datePoc); //postavljanje pocetnog datuma
        jFormattedTextField3.selectAll();
        jFormattedTextField3.setInputVerifier(new KontrolaDatuma());

        DefaultFormatterFactory dfcp2 = new DefaultFormatterFactory(mf2);
        jFormattedTextField2.setFormatterFactory(dfcp2);
        jFormattedTextField2.setText(dateKra); //postavljanje krajnjeg datuma
        jFormattedTextField2.selectAll();
        jFormattedTextField2.setInputVerifier(new KontrolaDatuma());

        DefaultFormatterFactory dfcp4 = new DefaultFormatterFactory(mf4);
        jFormattedTextField4.setFormatterFactory(dfcp4);
        jFormattedTextField4.setText(dateKra); //postavljanje krajnjeg datuma
        jFormattedTextField4.selectAll();
        jFormattedTextField4.setInputVerifier(new KontrolaDatuma());
        //dodeljivanje tabova
        jTabbedPane1.addTab("1.Gk-PDVI-PDV", tabela1);
        // The order of the addTab calls fixes the tab indexes that other methods use as numbers: 0
        // is filled by napuniTabeluGkPdviPdv, 1 by napuniTabeluPdviGkPdv, 2 by
        // napuniTabeluGkPdviOsnovice, 3 by napuniTabeluPdviGkOsnovice, 4 by prikaziKartica and 5
        // by prikaziNalog. Inserting or reordering a tab shifts all of these.
        jTabbedPane1.addTab("2.PDVI-Gk-PDV", tabela2);
        jTabbedPane1.addTab("3.Gk-PDVI-osnovica", tabela3);
        jTabbedPane1.addTab("4.PDVI-Gk-osnovica", tabela4);
          
        jTabbedPane1.addTab("K-KArtica", tabela5);
        jTabbedPane1.addTab("N-Nalog", tabela6);

        // Subjects load off the event thread so construction returns before the database query
        // finishes. napuniSubjekte posts its own Swing changes through invokeLater.
        Runnable run = new Runnable() {

            @Override
            public void run() {
                Cancellable clb = new Cancellable() {

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                // A NetBeans progress handle is shown in the status area while the subject list
                // loads.
                ProgressHandle p = ProgressHandleFactory.createHandle("\u041e\u010ditavam podatke", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Subjekti...");
                try {
                    napuniSubjekte();
                } finally {
                    // finish runs in finally, so the progress indicator closes even if
                    // napuniSubjekte throws.
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start();
    }

    /**
     * This method is called from within the constructor to initialize the
     * form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jComboBox1 = new JComboBox<>();
        jFormattedTextField1 = new JFormattedTextField();
        jFormattedTextField2 = new JFormattedTextField();
        jButton1 = new JButton();
        jTabbedPane1 = new JTabbedPane();
        jFormattedTextField3 = new JFormattedTextField();
        jFormattedTextField4 = new JFormattedTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        spisakKonta = new JTextField();
        jLabel3 = new JLabel();
        jButton3 = new JButton();
        jButton4 = new JButton();
        jButton2 = new JButton();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();

        // The root panel lays out its single child, jPanel1, along the line axis, and jPanel1
        // holds every control.
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        // The combo is left out of focus traversal, so Enter and Tab move only through the date
        // and account fields.
        jComboBox1.setFocusable(false);

        jFormattedTextField1.setHorizontalAlignment(JTextField.CENTER);
        // Only field 1 has action and focus listeners. Both rewrite its contents from
        // KontrolaDatuma.getDatum().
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

        // The icon is loaded from the classpath. If the resource is missing, getResource returns
        // null and the ImageIcon constructor then throws.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton1.setText(NbBundle.getMessage(KontrolaKompletPdvi.class, "KontrolaKompletPdvi.jButton1.text")); // NOI18N
        // The tooltips show the pairing of buttons and comparisons: jButton1 runs PDVI-Gk on the
        // bases, jButton3 Gk-PDVI on the bases, jButton4 Gk-PDVI on PDV and jButton2 PDVI-Gk on
        // PDV.
        jButton1.setToolTipText("PDVI-GK Osnovice");
        jButton1.setFocusable(false);
        jButton1.setMargin(new Insets(2, 2, 2, 2));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jFormattedTextField3.setHorizontalAlignment(JTextField.CENTER);

        jFormattedTextField4.setHorizontalAlignment(JTextField.CENTER);

        jLabel1.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel1.setText("DatKnjizenja");

        jLabel2.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel2.setText("DatRacuna");

        // The account list starts from a bundle text. Every button refuses to run while this field
        // is empty.
        spisakKonta.setText(NbBundle.getMessage(KontrolaKompletPdvi.class, "KontrolaKompletPdvi.spisakKonta.text")); // NOI18N

        jLabel3.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel3.setText("Spisak Konta za kontrolu odvojena zarezima");

        jButton3.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton3.setText(NbBundle.getMessage(KontrolaKompletPdvi.class, "KontrolaKompletPdvi.jButton3.text")); // NOI18N
        jButton3.setToolTipText("Gk-PDVI Osnovice");
        jButton3.setFocusable(false);
        jButton3.setMargin(new Insets(2, 2, 2, 2));
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton4.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton4.setText(NbBundle.getMessage(KontrolaKompletPdvi.class, "KontrolaKompletPdvi.jButton4.text")); // NOI18N
        jButton4.setToolTipText("Gk-PDVI Pdv");
        jButton4.setFocusable(false);
        jButton4.setMargin(new Insets(2, 2, 2, 2));
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jButton2.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton2.setText(NbBundle.getMessage(KontrolaKompletPdvi.class, "KontrolaKompletPdvi.jButton2.text")); // NOI18N
        jButton2.setToolTipText("PDVI-GK Pdv");
        jButton2.setFocusable(false);
        jButton2.setMargin(new Insets(2, 2, 2, 2));
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jLabel4.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel4.setText("Osnovice");

        jLabel5.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel5.setText("PDV");

        // GroupLayout puts the combo, the two date rows and the account field on the left and the
        // two button rows on the right. The tabbed pane sits below and takes all the extra space.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The tabbed pane's preferred width is 649 and its maximum is Short.MAX_VALUE, so it grows
        // when the window is widened.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 649, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 269, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel3))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jLabel2)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jFormattedTextField3, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jFormattedTextField4, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jLabel1)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jFormattedTextField2, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE))))
                            .addComponent(spisakKonta, GroupLayout.PREFERRED_SIZE, 505, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jButton3)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButton1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel4))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jButton4)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButton2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel5)))))
                .addContainerGap())
        );
        // The tabbed pane's preferred height is 244 and it also stretches vertically.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel1)
                                    .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jFormattedTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel2)
                                    .addComponent(jFormattedTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jFormattedTextField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabel4)
                                .addComponent(jButton1)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(spisakKonta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(jButton2)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(jButton3)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jButton4))
                        .addComponent(jLabel5)))
                .addGap(11, 11, 11)
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
                .addContainerGap())
        );

        add(jPanel1);
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Only emptiness is checked. A field holding just spaces or commas passes and produces an
        // IN list that matches no accounts.
        if (spisakKonta.getText().length() > 0) {

            // The query and the table construction run on a new thread so the event thread is not
            // blocked while the database works.
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    Cancellable clb = new Cancellable() {

                        @Override
                        public boolean cancel() {
                            throw new UnsupportedOperationException("Not supported yet.");
                        }
                    };
                    // The progress handle covers the whole napuniTabela call and closes in
                    // finally.
                    ProgressHandle p = ProgressHandleFactory.createHandle("Kontrola pdvi, \u041e\u010ditavam podatke iz baze", clb);
                    p.start();
                    StatusDisplayer.getDefault().setStatusText("Kontrola pdvi...");
                    try {
                        napuniTabeluPdviGkOsnovice();
                    } catch (SQLException ex) {
                        // A SQLException is only logged. The comparison method then exits before
                        // swapping in its table, so the tab keeps the timer message and
                        // zaustaviTimer is not reached.
                        Logger.getLogger(KontrolaKompletPdvi.class.getName()).log(Level.SEVERE, null, ex);
                    } finally {
                        p.finish();
                    }
                }
            };

            Thread t = new Thread(run);
            t.start();
        } else {
            // A message dialog is shown instead of running the comparison.
            NotifyDescriptor d = new NotifyDescriptor.Message("Morate uneti spisak konta");
            DialogDisplayer.getDefault().notify(d);
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jFormatedTextField1actionPerformed(ActionEvent evt) {//GEN-FIRST:event_jFormatedTextField1actionPerformed
        // Pressing Enter in the start posting-date field replaces its value with whatever
        // KontrolaDatuma.getDatum() returns.
        jFormattedTextField1.setValue(KontrolaDatuma.getDatum());

    }//GEN-LAST:event_jFormatedTextField1actionPerformed

    private void jFormattedTextField1LostFocus(FocusEvent evt) {//GEN-FIRST:event_jFormattedTextField1LostFocus
        // When field 1 loses focus, the date from KontrolaDatuma.getDatum() is formatted with SDF
        // and written back as text, so the field always shows the dd.MM.yy form.
        String novidat= SDF.format(KontrolaDatuma.getDatum());
        jFormattedTextField1.setText(novidat);
    }//GEN-LAST:event_jFormattedTextField1LostFocus

    /**
     * Same flow as jButton1, but it runs napuniTabeluGkPdviOsnovice, which fills tab 2.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        if (spisakKonta.getText().length() > 0) {

            Runnable run = new Runnable() {

                @Override
                public void run() {
                    Cancellable clb = new Cancellable() {

                        @Override
                        public boolean cancel() {
                            throw new UnsupportedOperationException("Not supported yet.");
                        }
                    };
                    ProgressHandle p = ProgressHandleFactory.createHandle("Kontrola pdvi, \u041e\u010ditavam podatke iz baze", clb);
                    p.start();
                    StatusDisplayer.getDefault().setStatusText("Kontrola pdvi...");
                    try {
                        napuniTabeluGkPdviOsnovice();
                    } catch (SQLException ex) {
                        Logger.getLogger(KontrolaKompletPdvi.class.getName()).log(Level.SEVERE, null, ex);
                    } finally {
                        p.finish();
                    }
                }
            };

            Thread t = new Thread(run);
            t.start();
        } else {
            NotifyDescriptor d = new NotifyDescriptor.Message("Morate uneti spisak konta");
            DialogDisplayer.getDefault().notify(d);
        }
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Same flow as jButton1, but it runs napuniTabeluGkPdviPdv, which fills tab 0.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        if (spisakKonta.getText().length() > 0) {

            Runnable run = new Runnable() {

                @Override
                public void run() {
                    Cancellable clb = new Cancellable() {

                        @Override
                        public boolean cancel() {
                            throw new UnsupportedOperationException("Not supported yet.");
                        }
                    };
                    ProgressHandle p = ProgressHandleFactory.createHandle("Kontrola pdvi, \u041e\u010ditavam podatke iz baze", clb);
                    p.start();
                    StatusDisplayer.getDefault().setStatusText("Kontrola pdvi...");
                    try {
                        napuniTabeluGkPdviPdv();
                    } catch (SQLException ex) {
                        Logger.getLogger(KontrolaKompletPdvi.class.getName()).log(Level.SEVERE, null, ex);
                    } finally {
                        p.finish();
                    }
                }
            };

            Thread t = new Thread(run);
            t.start();
        } else {
            NotifyDescriptor d = new NotifyDescriptor.Message("Morate uneti spisak konta");
            DialogDisplayer.getDefault().notify(d);
        }
    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * Same flow as jButton1, but it runs napuniTabeluPdviGkPdv, which fills tab 1.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        if (spisakKonta.getText().length() > 0) {

            Runnable run = new Runnable() {

                @Override
                public void run() {
                    Cancellable clb = new Cancellable() {

                        @Override
                        public boolean cancel() {
                            throw new UnsupportedOperationException("Not supported yet.");
                        }
                    };
                    ProgressHandle p = ProgressHandleFactory.createHandle("Kontrola pdvi, \u041e\u010ditavam podatke iz baze", clb);
                    p.start();
                    StatusDisplayer.getDefault().setStatusText("Kontrola pdvi...");
                    try {
                        napuniTabeluPdviGkPdv();
                    } catch (SQLException ex) {
                        Logger.getLogger(KontrolaKompletPdvi.class.getName()).log(Level.SEVERE, null, ex);
                    } finally {
                        p.finish();
                    }
                }
            };

            Thread t = new Thread(run);
            t.start();
        } else {
            NotifyDescriptor d = new NotifyDescriptor.Message("Morate uneti spisak konta");
            DialogDisplayer.getDefault().notify(d);
        }
    }//GEN-LAST:event_jButton2ActionPerformed

    //metoda za puniti tabelu PDVI GK OSNOVICE
    public void napuniTabeluPdviGkOsnovice() throws SQLException {
        // Compares base amounts, starting from knjige_pdvi. Documents that appear only in
        // knjige_glavna are not listed here; napuniTabeluGkPdviOsnovice covers that direction.
        StatusDisplayer.getDefault().setStatusText("Kontrola PDVI-Gk-osnovica - tabela");
        //objekat za prikaz poruke
        PostaviTimer pst = new PostaviTimer();
        // The timer message occupies tab 3 until the finished table replaces it further down.
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(3, "4.PDVI-Gk-osnovica [" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(3, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(3);
        // Requires that napuniSubjekte has already filled idSubjekt. If no item is selected,
        // getSelectedIndex returns -1 and get throws. When only the placeholder is present, the id
        // is 0 and the queries filter on subject 0.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();

        // Turns the account list into a SQL IN list: single quotes are doubled first, then each
        // comma becomes a quote, comma and quote. For example, 201,202 becomes ('201','202').
        // Spaces are kept, so 201, 202 becomes ('201',' 202') and the second entry will not equal
        // 202.
        String realizacija = null;
        //metoda figurisanja sa zarezima u textu
        realizacija = "('" + spisakKonta.getText().replace("'", "''").replaceAll(",", "','") + "')";

        krajnjiDatum = jFormattedTextField2.getText();


        pocetniDatumRacun = jFormattedTextField3.getText();
        krajnjiDatumRacun = jFormattedTextField4.getText();


        // Subquery c sums kol_08 to kol_12 plus kol_14 per document over both date ranges for the
        // subject, and joins dokumenta and vrstadokumenta for number, type and date. Subquery b
        // sums potrazuje minus duguje per document for the listed accounts over the posting range.
        // With a left join, a pdv sum of 1000 against 950 shows Razlika 50, 1000 against 1000 is
        // dropped, and a document with no GK rows has a null difference and is kept.
        String query = "SELECT a.dokumenta_id as \"Id\",a.broj as \"Broj\",a.vrstadokumenta_id as \"VD\",a.naziv as \"Naziv\",a.datum as \"Datum\",a.pdv_knjiga as \"Iznos pdv\",b.suma_gk as \"Iznos gk\",a.pdv_knjiga-b.suma_gk as \"Razlika\",'K' as \"K\",'N' as \"N\" "
                + "FROM (SELECT c.dokumenta_id,dokumenta.broj,dokumenta.vrstadokumenta_id,vrstadokumenta.naziv,dokumenta.datum,c.suma_pdv as pdv_knjiga FROM "
                + "(select knjige_pdvi.dokumenta_id,sum(knjige_pdvi.kol_08+knjige_pdvi.kol_09+knjige_pdvi.kol_10+knjige_pdvi.kol_11+knjige_pdvi.kol_12+knjige_pdvi.kol_14) as suma_pdv "
                + "from knjige_pdvi where knjige_pdvi.datumknjizenja BETWEEN '" + pocetniDatum + "' and '" + krajnjiDatum + "' and knjige_pdvi.datumracuna "
                + "BETWEEN '" + pocetniDatumRacun + "' and '" + krajnjiDatumRacun + "' and knjige_pdvi.subjekti_id = " + subjektId + " group by knjige_pdvi.dokumenta_id "
                + ") c, dokumenta, vrstadokumenta WHERE c.dokumenta_id = dokumenta.dokumenta_id AND dokumenta.vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id"
                + ") a left outer join "
                + "( SELECT knjige_glavna.dokumenta_id, sum(knjige_glavna.potrazuje-knjige_glavna.duguje) as suma_gk FROM knjige_glavna WHERE knjige_glavna.konto_id in "
                + realizacija
                + " and knjige_glavna.subjekti_id = " + subjektId + " and knjige_glavna.datumknjizenja BETWEEN '" + pocetniDatum + "' and '" + krajnjiDatum + "' group by knjige_glavna.dokumenta_id ) b "
                + "on a.dokumenta_id = b.dokumenta_id where a.pdv_knjiga-b.suma_gk <> 0 or (a.pdv_knjiga-b.suma_gk) is null order by a.datum";
        Boolean zbir[] = new Boolean[10];  //kolone koje se sabiraju
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false; //popunjavanje prvobitnom vrednoscu false pre dodele vrednosti
        }
        // The flag array has ten entries, one per selected column. Counted from zero, flags 5, 6
        // and 7 fall on Iznos pdv, Iznos gk and Razlika; flag 3 is also set.
        zbir[3] = true; //kolona koja se sabira
        zbir[5] = true; //kolona koja se sabira
        zbir[6] = true; //kolona koja se sabira
        zbir[7] = true; //za razliku
        // popunjavanje polja za moguće razlike u podacima
        String razlika[] = new String[10];
        //definisanje prave tabele i moguce razlike
        for (int i = 0; i < razlika.length; i++) {
            // An empty string marks a column with no difference rule. Index 7 gets 5,6, which
            // matches Razlika being Iznos pdv minus Iznos gk in the SQL.
            razlika[i] = "";
        }
        //razlika kolona 5 i 6
        razlika[7] = "5,6";
        // Saved in the field so the detail views can build their headers from it. It ends right
        // after the end date with no line break, so the appended detail title follows directly.
        zaglavlje = "Kontrola PDVI - GK Osnovice " + jComboBox1.getSelectedItem() + "\nKonta: " + spisakKonta.getText() + "\nPeriod: " + pocetniDatum + "-" + krajnjiDatum;
        //pozicija primarnog kljuca tj. kolone PK
        int[] pozicijaPkey = new int[]{99}; //prosledjuje se roditelju i uzima id
        //pozicija parent-a tj. roditeljske klase
        String[] klasaDetalj = new String[]{""}; //prosledjuje se roditelju i poziva window
        // All four comparisons use the same report template and spreadsheet file, since they
        // select the same ten column names.
        String jasperFile = "report/templates/pdv/KontrolaPdvKompletJTable.jrxml";
        String xslFile = "xsl/KontrolaPdvKomplet.xls";
        // Built on the worker thread. A SQLException thrown here propagates to the button's
        // runnable, which logs it.
        iztTabela = new IzvestajiTabela(query, zaglavlje, KontrolaKompletPdvi.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        // The same index as the message tab, so the result replaces the timer message in place.
        jTabbedPane1.setComponentAt(3, iztTabela);

        //zaustavljanje brojaca sekundi
        pst.zaustaviTimer();
        // The status text is set only after the table has been placed; it is not reached on an
        // exception.
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    /**
     * Compares PDV amounts, starting from knjige_pdvi. Per document, kol_13 plus kol_15 is
     * compared with only the potrazuje sum on the listed accounts. For example, 200 plus 100
     * against a potrazuje sum of 300 gives 0, and the row is dropped.
     */
    public void napuniTabeluPdviGkPdv() throws SQLException {
        StatusDisplayer.getDefault().setStatusText("Kontrola PDVI-Gk-PDV - tabela");
        //objekat za prikaz poruke
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        // Tab 1 receives both the title, with the selected subject name, and the timer message.
        jTabbedPane1.setTitleAt(1, "2.PDVI-Gk-PDV [" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();

        // The IN list is built exactly as in napuniTabeluPdviGkOsnovice, including the quote
        // doubling.
        String realizacija = null;
        //metoda figurisanja sa zarezima u textu
        realizacija = "('" + spisakKonta.getText().replace("'", "''").replaceAll(",", "','") + "')";

        krajnjiDatum = jFormattedTextField2.getText();


        pocetniDatumRacun = jFormattedTextField3.getText();
        krajnjiDatumRacun = jFormattedTextField4.getText();


        // Apart from the summed columns, the query has the same shape as the base comparison, so
        // the column order and the zbir and razlika settings below are unchanged.
        String query = "SELECT a.dokumenta_id as \"Id\",a.broj as \"Broj\",a.vrstadokumenta_id as \"VD\",a.naziv as \"Naziv\",a.datum as \"Datum\",a.pdv_knjiga as \"Iznos pdv\",b.suma_gk as \"Iznos gk\",a.pdv_knjiga-b.suma_gk as \"Razlika\",'K' as \"K\",'N' as \"N\" "
                + "FROM (SELECT c.dokumenta_id,dokumenta.broj,dokumenta.vrstadokumenta_id,vrstadokumenta.naziv,dokumenta.datum,c.suma_pdv as pdv_knjiga FROM "
                + "(select knjige_pdvi.dokumenta_id,sum(knjige_pdvi.kol_13+knjige_pdvi.kol_15) as suma_pdv "
                + "from knjige_pdvi where knjige_pdvi.datumknjizenja BETWEEN '" + pocetniDatum + "' and '" + krajnjiDatum + "' and knjige_pdvi.datumracuna "
                + "BETWEEN '" + pocetniDatumRacun + "' and '" + krajnjiDatumRacun + "' and knjige_pdvi.subjekti_id = " + subjektId + " group by knjige_pdvi.dokumenta_id "
                + ") c, dokumenta, vrstadokumenta WHERE c.dokumenta_id = dokumenta.dokumenta_id AND dokumenta.vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id"
                + ") a left outer join "
                + "( SELECT knjige_glavna.dokumenta_id, sum(knjige_glavna.potrazuje) as suma_gk FROM knjige_glavna WHERE knjige_glavna.konto_id in "
                + realizacija
                + " and knjige_glavna.subjekti_id = " + subjektId + " and knjige_glavna.datumknjizenja BETWEEN '" + pocetniDatum + "' and '" + krajnjiDatum + "' group by knjige_glavna.dokumenta_id ) b "
                + "on a.dokumenta_id = b.dokumenta_id where a.pdv_knjiga-b.suma_gk <> 0 or (a.pdv_knjiga-b.suma_gk) is null order by a.datum";
        Boolean zbir[] = new Boolean[10];  //kolone koje se sabiraju
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false; //popunjavanje prvobitnom vrednoscu false pre dodele vrednosti
        }
        zbir[3] = true; //kolona koja se sabira
        zbir[5] = true; //kolona koja se sabira
        zbir[6] = true; //kolona koja se sabira
        zbir[7] = true; //za razliku
        // popunjavanje polja za moguće razlike u podacima
        String razlika[] = new String[10];
        //definisanje prave tabele i moguce razlike
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        //razlika kolona 5 i 6
        razlika[7] = "5,6";
        // Overwrites zaglavlje, so the detail views now use this comparison's header.
        zaglavlje = "Kontrola PDVI-GK-PDV " + jComboBox1.getSelectedItem() + "\nKonta: " + spisakKonta.getText() + "\nPeriod: " + pocetniDatum + "-" + krajnjiDatum;
        //pozicija primarnog kljuca tj. kolone PK
        int[] pozicijaPkey = new int[]{99}; //prosledjuje se roditelju i uzima id
        //pozicija parent-a tj. roditeljske klase
        String[] klasaDetalj = new String[]{""}; //prosledjuje se roditelju i poziva window
        String jasperFile = "report/templates/pdv/KontrolaPdvKompletJTable.jrxml";
        String xslFile = "xsl/KontrolaPdvKomplet.xls";
        iztTabela = new IzvestajiTabela(query, zaglavlje, KontrolaKompletPdvi.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        // The table goes into tab 1, replacing the timer message.
        jTabbedPane1.setComponentAt(1, iztTabela);

        //zaustavljanje brojaca sekundi
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    //metoda za puniti tabelu GK PDVI OSNOVICE
    public void napuniTabeluGkPdviOsnovice() throws SQLException {
        // Reverse base comparison that starts from knjige_glavna, so documents with GK postings on
        // the listed accounts but no knjige_pdvi rows in both ranges appear with a null Iznos pdv
        // and a null Razlika.
        StatusDisplayer.getDefault().setStatusText("Kontrola Gk-PDVI-osnovica - tabela");
        //objekat za prikaz poruke
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        // This comparison writes to tab 2: title, message and result.
        jTabbedPane1.setTitleAt(2, "3.Gk-PDVI-osnovica [" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(2, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(2);

        // Same precondition on the combo and idSubjekt as the other comparisons.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();

        // Same construction of the IN list as in the other comparisons.
        String realizacija = null;
        //metoda figurisanja sa zarezima u textu
        realizacija = "('" + spisakKonta.getText().replace("'", "''").replaceAll(",", "','") + "')";

        krajnjiDatum = jFormattedTextField2.getText();


        pocetniDatumRacun = jFormattedTextField3.getText();
        krajnjiDatumRacun = jFormattedTextField4.getText();


        // Subquery c now sums potrazuje minus duguje per document from knjige_glavna, and b sums
        // kol_08 to kol_12 plus kol_14 from knjige_pdvi. Razlika is b minus a, so the same sign
        // convention holds: the PDV book amount minus the GK amount, with the PDV book side still
        // limited by both date ranges.
        String query = "SELECT a.dokumenta_id as \"Id\",a.broj as \"Broj\",a.vrstadokumenta_id as \"VD\",a.naziv as \"Naziv\",a.datum as \"Datum\",b.suma_pdv as \"Iznos pdv\",a.suma_gk as \"Iznos gk\",b.suma_pdv-a.suma_gk as \"Razlika\",'K' as \"K\",'N' as \"N\" "
                + "FROM (SELECT c.dokumenta_id,dokumenta.broj,dokumenta.vrstadokumenta_id,vrstadokumenta.naziv,dokumenta.datum,c.suma_gk as suma_gk FROM "
                + "( SELECT knjige_glavna.dokumenta_id, sum(knjige_glavna.potrazuje-knjige_glavna.duguje) as suma_gk FROM knjige_glavna WHERE knjige_glavna.konto_id in "
                + realizacija
                + " and knjige_glavna.subjekti_id = " + subjektId + " and knjige_glavna.datumknjizenja BETWEEN '" + pocetniDatum + "' and '" + krajnjiDatum + "' group by knjige_glavna.dokumenta_id "
                + ") c, dokumenta, vrstadokumenta WHERE c.dokumenta_id = dokumenta.dokumenta_id AND dokumenta.vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id"
                + ") a left outer join "
                + "(select knjige_pdvi.dokumenta_id,sum(knjige_pdvi.kol_08+knjige_pdvi.kol_09+knjige_pdvi.kol_10+knjige_pdvi.kol_11+knjige_pdvi.kol_12+knjige_pdvi.kol_14) as suma_pdv "
                + "from knjige_pdvi where knjige_pdvi.datumknjizenja BETWEEN '" + pocetniDatum + "' and '" + krajnjiDatum + "' and knjige_pdvi.datumracuna "
                + "BETWEEN '" + pocetniDatumRacun + "' and '" + krajnjiDatumRacun + "' and knjige_pdvi.subjekti_id =" + subjektId + " group by knjige_pdvi.dokumenta_id ) b "
                + "on a.dokumenta_id = b.dokumenta_id where b.suma_pdv-a.suma_gk <> 0 or (b.suma_pdv-a.suma_gk) is null order by a.datum";
        // The flag and difference settings match the other comparisons because the ten output
        // columns keep the same order.
        Boolean zbir[] = new Boolean[10];  //kolone koje se sabiraju
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false; //popunjavanje prvobitnom vrednoscu false pre dodele vrednosti
        }
        zbir[3] = true; //kolona koja se sabira
        zbir[5] = true; //kolona koja se sabira
        zbir[6] = true; //kolona koja se sabira
        zbir[7] = true; //za razliku
        // popunjavanje polja za moguće razlike u podacima
        String razlika[] = new String[10];
        //definisanje prave tabele i moguce razlike
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        //razlika kolona 5 i 6
        razlika[7] = "5,6";
        // The header differs from the other comparisons only in its title text.
        zaglavlje = "GK-PDVI Osnovice za Pdv " + jComboBox1.getSelectedItem() + "\nKonta: " + spisakKonta.getText() + "\nPeriod: " + pocetniDatum + "-" + krajnjiDatum;
        //pozicija primarnog kljuca tj. kolone PK
        int[] pozicijaPkey = new int[]{99}; //prosledjuje se roditelju i uzima id
        //pozicija parent-a tj. roditeljske klase
        String[] klasaDetalj = new String[]{""}; //prosledjuje se roditelju i poziva window
        String jasperFile = "report/templates/pdv/KontrolaPdvKompletJTable.jrxml";
        String xslFile = "xsl/KontrolaPdvKomplet.xls";
        iztTabela = new IzvestajiTabela(query, zaglavlje, KontrolaKompletPdvi.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        // The finished table replaces the timer message in tab 2.
        jTabbedPane1.setComponentAt(2, iztTabela);

        //zaustavljanje brojaca sekundi
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    //metoda za puniti tabelu GK PDVI PDV
    public void napuniTabeluGkPdviPdv() throws SQLException {
        // Reverse PDV comparison that starts from knjige_glavna. It compares the potrazuje sum on
        // the listed accounts with kol_13 plus kol_15 from knjige_pdvi and keeps documents with no
        // knjige_pdvi rows.
        StatusDisplayer.getDefault().setStatusText("Kontrola 1.Gk-PDVI-PDV - tabela");
        //objekat za prikaz poruke
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        // This comparison uses tab 0, the same tab that napuniSubjekte borrows for its loading
        // message.
        jTabbedPane1.setTitleAt(0, "1.Gk-PDVI-PDV [" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);

        // Same precondition on the combo and idSubjekt as the other comparisons.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();

        // Same construction of the IN list as in the other comparisons.
        String realizacija = null;
        //metoda figurisanja sa zarezima u textu
        realizacija = "('" + spisakKonta.getText().replace("'", "''").replaceAll(",", "','") + "')";

        krajnjiDatum = jFormattedTextField2.getText();


        pocetniDatumRacun = jFormattedTextField3.getText();
        krajnjiDatumRacun = jFormattedTextField4.getText();


        // The join direction is the same as in napuniTabeluGkPdviOsnovice; only the summed columns
        // differ on both sides.
        String query = "SELECT a.dokumenta_id as \"Id\",a.broj as \"Broj\",a.vrstadokumenta_id as \"VD\",a.naziv as \"Naziv\",a.datum as \"Datum\",b.suma_pdv as \"Iznos pdv\",a.suma_gk as \"Iznos gk\",b.suma_pdv-a.suma_gk as \"Razlika\",'K' as \"K\",'N' as \"N\" "
                + "FROM (SELECT c.dokumenta_id,dokumenta.broj,dokumenta.vrstadokumenta_id,vrstadokumenta.naziv,dokumenta.datum,c.suma_gk as suma_gk FROM "
                + "( SELECT knjige_glavna.dokumenta_id, sum(knjige_glavna.potrazuje) as suma_gk FROM knjige_glavna WHERE knjige_glavna.konto_id in "
                + realizacija
                + " and knjige_glavna.subjekti_id = " + subjektId + " and knjige_glavna.datumknjizenja BETWEEN '" + pocetniDatum + "' and '" + krajnjiDatum + "' group by knjige_glavna.dokumenta_id "
                + ") c, dokumenta, vrstadokumenta WHERE c.dokumenta_id = dokumenta.dokumenta_id AND dokumenta.vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id"
                + ") a left outer join "
                + "(select knjige_pdvi.dokumenta_id,sum(knjige_pdvi.kol_13+knjige_pdvi.kol_15) as suma_pdv "
                + "from knjige_pdvi where knjige_pdvi.datumknjizenja BETWEEN '" + pocetniDatum + "' and '" + krajnjiDatum + "' and knjige_pdvi.datumracuna "
                + "BETWEEN '" + pocetniDatumRacun + "' and '" + krajnjiDatumRacun + "' and knjige_pdvi.subjekti_id =" + subjektId + " group by knjige_pdvi.dokumenta_id ) b "
                + "on a.dokumenta_id = b.dokumenta_id where b.suma_pdv-a.suma_gk <> 0 or (b.suma_pdv-a.suma_gk) is null order by a.datum";
        // Same ten-column flag and difference settings as the other comparisons.
        Boolean zbir[] = new Boolean[10];  //kolone koje se sabiraju
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false; //popunjavanje prvobitnom vrednoscu false pre dodele vrednosti
        }
        zbir[3] = true; //kolona koja se sabira
        zbir[5] = true; //kolona koja se sabira
        zbir[6] = true; //kolona koja se sabira
        zbir[7] = true; //za razliku
        // popunjavanje polja za moguće razlike u podacima
        String razlika[] = new String[10];
        //definisanje prave tabele i moguce razlike
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        //razlika kolona 5 i 6
        razlika[7] = "5,6";
        // Overwrites zaglavlje for the detail views.
        zaglavlje = "GK-PDVI Pdv " + jComboBox1.getSelectedItem() + "\nKonta: " + spisakKonta.getText() + "\nPeriod: " + pocetniDatum + "-" + krajnjiDatum;
        //pozicija primarnog kljuca tj. kolone PK
        int[] pozicijaPkey = new int[]{99}; //prosledjuje se roditelju i uzima id
        //pozicija parent-a tj. roditeljske klase
        String[] klasaDetalj = new String[]{""}; //prosledjuje se roditelju i poziva window
        String jasperFile = "report/templates/pdv/KontrolaPdvKompletJTable.jrxml";
        String xslFile = "xsl/KontrolaPdvKomplet.xls";
        iztTabela = new IzvestajiTabela(query, zaglavlje, KontrolaKompletPdvi.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        // The finished table replaces the timer message in tab 0.
        jTabbedPane1.setComponentAt(0, iztTabela);

        //zaustavljanje brojaca sekundi
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    //metoda za puniti sektor subjekta iz baze
    public void napuniSubjekte() {
        // Declared final because the two invokeLater runnables below read it.
        final PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        // The message is placed through invokeLater because this method runs on the background
        // thread started by the constructor.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Tab 0 is cleared before the timer message is put in.
                jTabbedPane1.setComponentAt(0, null);
                jTabbedPane1.setComponentAt(0, pst.getPoruka());
            }
        });
        String upit;
        // Decides whether the query gets a bound parameter. It is true only for the restricted
        // query.
        boolean poReferentu = false;
        //korisnik bez dodeljenih subjekata vidi sve
        if (OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika()) == 0) {
            // A user with no assigned subjects sees every subject that has rows in knjige_pdvu or
            // knjige_pdvi, sorted by name.
            upit = "SELECT subjekti.subjekti_id, subjekti.kratak_naziv as naziv, subjekti.subjekti_sifra as sifra, subjekti.mesto "
                    + "FROM subjekti  WHERE subjekti.subjekti_id IN  (SELECT DISTINCT b.subjekti_id FROM "
                    + "( SELECT  DISTINCT knjige_pdvu.subjekti_id FROM knjige_pdvu UNION ALL  SELECT DISTINCT knjige_pdvi.subjekti_id FROM knjige_pdvi ) b)"
                    + " ORDER BY naziv";

        } //obican referent vidi samo svoje subjekte
        else {
            // Otherwise only subjects linked to the current user through referenti_subjekti and
            // referenti are listed, and the user's name is bound as the only parameter.
            upit = "SELECT subjekti.subjekti_id, subjekti.kratak_naziv as naziv, subjekti.subjekti_sifra as sifra, subjekti.mesto "
                    + "FROM subjekti, referenti_subjekti, referenti  WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id "
                    + "AND referenti.referenti_id = referenti_subjekti.referenti_id AND referenti.naziv = ?"
                    + " AND subjekti.subjekti_id IN  (SELECT DISTINCT b.subjekti_id FROM "
                    + "( SELECT  DISTINCT knjige_pdvu.subjekti_id FROM knjige_pdvu UNION ALL  SELECT DISTINCT knjige_pdvi.subjekti_id FROM knjige_pdvi ) b)"
                    + " ORDER BY naziv";
            poReferentu = true;
        }
        // Rows are collected into local lists off the event thread and handed to the UI in one
        // step, so the combo and idSubjekt are never touched from this thread.
        final ArrayList<Integer> ids = new ArrayList<Integer>();
        final ArrayList<String> nazivi = new ArrayList<String>();
        // try-with-resources closes the statement and the result set. The connection from
        // Konekcija is not one of the resources and stays open.
        try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
            // The parameter is bound only for the restricted query, which is the one that contains
            // a ? placeholder.
            if (poReferentu) {
                stmt.setString(1, Konekcija.uzmiKorisnika());
            }
            try (ResultSet rest = stmt.executeQuery()) {
                while (rest.next()) {
                    ids.add(rest.getInt("subjekti_id"));
                    nazivi.add(rest.getString("naziv"));
                }
            }
        } catch (SQLException ex) {
            Logger.getLogger(KontrolaKompletPdvi.class.getName()).log(Level.SEVERE, null, ex);
            // On error the dialog shows the database message. The UI step below still runs with
            // whatever rows were read, possibly none.
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.getMessage(), NotifyDescriptor.ERROR_MESSAGE));
        }

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // The flag stays 0 while the combo and idSubjekt are cleared and refilled, and
                // goes back to 1 at the end.
                selectujSubjekt = 0;
                jComboBox1.removeAllItems(); //isprazni combobox
                idSubjekt.clear();
                // nema stays 0 only when the query returned no rows.
                int nema = 0;
                for (int i = 0; i < ids.size(); i++) {
                    nema = 1;
                    idSubjekt.add(ids.get(i));
                    jComboBox1.addItem(nazivi.get(i));
                }
                if (nema == 0) {
                    // The placeholder item with id 0 keeps the combo and idSubjekt the same length
                    // and never empty, so index 0 below is always valid.
                    idSubjekt.add(0);
                    jComboBox1.addItem("Nema subjekta..");
                }
                jComboBox1.setSelectedIndex(0);
                // Reads the id at the selected index, which is the first subject in name order or
                // the placeholder's 0.
                izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
                selectujSubjekt = 1;
                pst.zaustaviTimer();
                // The loading message in tab 0 is replaced by the original placeholder text area.
                jTabbedPane1.setComponentAt(0, tabela1);
            }
        });
    }

    //metoda za uzimanje primarnog kljuca iz tabele IzvestajiTabela
    public void setPrimKey(int primKey) {
        //ubacivanje PK u primKeyDetalj
        this.primKeyDetalj = primKey;
    }

    //metoda za definisanje upita za detalj tj. tabelu sa karticom
    public String getUpitKartica() {
        // Calls the database function knjiga_pdvi_dokument_java with primKeyDetalj concatenated
        // in. The twelve columns here match the twelve-entry arrays in prikaziKartica.
        upitKartica = "SELECT o_pdvi_id            as \"Id\", "
                + "o_dokumenta_id      as \"iDD\", "
                + "o_vrstadokumenta_id as \"VP\", "
                + "o_datumknjizenja    as \"DatKni\", "
                + "o_brojracuna        as \"BrojRac\", "
                + "o_datumracuna       as \"DatRac\", "
                + "o_part_kratak_naziv as \"Naziv Partnera\", "
                + "o_kol_07            as \"Naknada\", "
                + "o_kol_12            as \"OsnVisa\", "
                + "o_kol_13            as \"PdvVisa\", "
                + "o_kol_14            as \"OsnNiza\", "
                + "o_kol_15            as \"PdvNiza\" "
                + "FROM knjiga_pdvi_dokument_java(" + primKeyDetalj + ")";
        return upitKartica;
    }

    // metoda za prikazati karticu
    public void prikaziKartica() {
        //objekat za prikaz poruke
        PostaviTimer pst = new PostaviTimer();
        // Builds the knjige_pdvi view for the stored document on the calling thread and places it
        // in tab 4.
        pst.postaviTimer();
        StatusDisplayer.getDefault().setStatusText("Kartica - tabela");
        jTabbedPane1.setComponentAt(4, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(4);
        // Counted from zero, flags 7 to 11 fall on Naknada, OsnVisa, PdvVisa, OsnNiza and PdvNiza;
        // flag 6 is also set.
        Boolean zbir[] = new Boolean[12];  //kolone koje se sabiraju
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false; //popunjavanje prvobitnom vrednoscu false pre dodele vrednosti
        }
        zbir[6] = true; //kolona koja se sabira
        zbir[7] = true; //kolona koja se sabira
        zbir[8] = true; //kolona koja se sabira
        zbir[9] = true; //kolona koja se sabira
        zbir[10] = true; //kolona koja se sabira
        zbir[11] = true; //kolona koja se sabira
        // popunjavanje polja za moguće razlike u podacima
        String razlika[] = new String[12];
        //definisanje prave tabele i moguce razlike
        for (int i = 0; i < razlika.length; i++) {
            // No column of this table has a difference rule.
            razlika[i] = "";
        }
        //pozicija primarnog kljuca tj. kolone PK
        int[] pozicijaPkey = new int[]{99}; //prosledjuje se roditelju i uzima id
        //pozicija parent-a tj. roditeljske klase
        String[] klasaDetalj = new String[]{""}; //prosledjuje se roditelju i poziva window
        String jasperFile = "report/templates/pdv/KnjigaPdvIzlazJTable.jrxml";
        String xslFile = "xsl/KnjigaPdvIzlaz.xls";
        //definisanje zaglavlja za karticu
        String zaglavlje1 = null;
        // The title is appended directly after the end date of zaglavlje, with no separator.
        zaglavlje1 = zaglavlje + "Isečak knjige izlaznih računa";
        // getUpitKartica reads primKeyDetalj at this moment, so setPrimKey has to be called before
        // this method.
        iztTabelaKartica = new IzvestajiTabela(getUpitKartica(), zaglavlje1, KontrolaKompletPdvi.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        //promenljiva koja stoji iza naslova tabela
        jTabbedPane1.setTitleAt(4, "K-Kartica [" + primKeyDetalj + "]");
        //dodaj tabelu u panel
        jTabbedPane1.setComponentAt(4, iztTabelaKartica);
        //zaustavljanje brojaca sekundi
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    //metoda za definisanje upita za detalj tj. tabelu sa nalogom
    public String getUpitNalog() {
        // Calls the database function nalog_prikaz_java with primKeyDetalj concatenated in, and
        // returns ten columns from Broj to Saldo.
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
                + "FROM nalog_prikaz_java(" + primKeyDetalj + ")";

        return upitNalog;
    }

    // metoda za prikazati detalj dokumenta
    public void prikaziNalog() {
        //objekat za prikaz poruke
        PostaviTimer pst = new PostaviTimer();
        // Builds the nalog view for the stored document on the calling thread and places it in tab
        // 5.
        pst.postaviTimer();
        StatusDisplayer.getDefault().setStatusText("Nalog - tabela");
        jTabbedPane1.setComponentAt(5, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(5);
        Boolean zbir[] = new Boolean[10];  //kolone koje se sabiraju
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false; //popunjavanje prvobitnom vrednoscu false pre dodele vrednosti
        }
        // Counted from zero, flags 7, 8 and 9 fall on Duguje, Potražuje and Saldo; flag 6 is also
        // set.
        zbir[6] = true; //kolona koja se sabira
        zbir[7] = true; //kolona koja se sabira
        zbir[8] = true; //kolona koja se sabira
        zbir[9] = true; //za razliku
        // popunjavanje polja za moguće razlike u podacima
        String razlika[] = new String[10];
        //definisanje prave tabele i moguce razlike
        for (int i = 0; i < razlika.length; i++) {
            // Index 9 gets 7,8, which pairs Saldo with Duguje and Potražuje.
            razlika[i] = "";
        }
        //razlika kolona 7 i 8
        razlika[9] = "7,8";
        //pozicija primarnog kljuca tj. kolone PK
        int[] pozicijaPkey = new int[]{99}; //prosledjuje se roditelju i uzima id
        //pozicija parent-a tj. roditeljske klase
        String[] klasaDetalj = new String[]{""}; //prosledjuje se roditelju i poziva window
        String jasperFile = "report/templates/pdv/NalogPdvJTable.jrxml";
        String xslFile = "xsl/NalogPdviKontrola.xls";
        //definisanje zaglavlja za nalog
        String zaglavlje1 = null;
        // As with the kartica view, this title is appended directly to the last comparison's
        // header.
        zaglavlje1 = zaglavlje + "Nalog Glavne knjige";
        // The result is stored in iztTabelaKartica, replacing any kartica table held there.
        iztTabelaKartica = new IzvestajiTabela(getUpitNalog(), zaglavlje1, KontrolaKompletPdvi.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        //promenljiva koja stoji iza naslova tabela
        jTabbedPane1.setTitleAt(5, "N-Nalog [" + primKeyDetalj + "]");
        //dodaj tabelu u panel
        jTabbedPane1.setComponentAt(5, iztTabelaKartica);
        //zaustavljanje brojaca sekundi
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    /**
     * Items are subject names. The matching ids live at the same index in idSubjekt.
     */
    private JComboBox jComboBox1;
    private JFormattedTextField jFormattedTextField1;
    private JFormattedTextField jFormattedTextField2;
    private JFormattedTextField jFormattedTextField3;
    private JFormattedTextField jFormattedTextField4;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JTabbedPane jTabbedPane1;
    /**
     * Comma-separated account ids, turned into the IN list of every comparison query.
     */
    private JTextField spisakKonta;
    // End of variables declaration//GEN-END:variables
}
