/*
 * Builds a Swing panel for checking and restoring POPDV form data for one subject over a date
 * range. After construction, a worker thread hands napuniSubjekte to the event thread. That method
 * fills the subject combo in step with idSubjekt, then the document-type combo in step with
 * idVrstaDokumenta, and every later action reads ids through the combos' selected indexes. Each
 * report button starts a thread that runs one napuniTabela* method on the event thread, which puts
 * an IzvestajiTabela into a tab. Button 1 opens a restore dialog for the chosen subject and
 * document type, and an OpenSwing grid on the Kontrola tab loads only when asked.
 */
package org.alrorex.pdv.obrasci;

import java.awt.FlowLayout;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ProgressMonitor;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import org.alrorex.api.Konekcija;
import org.alrorex.api.KontrolaDatuma;
import org.alrorex.api.OvlascenjaSubjektiObjektiVd;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.PostaviTimer;
import org.alrorex.api.PrikazSifarnikaDokument;
import org.alrorex.sifarnici.SelectujDialog;
import org.alrorex.sifarnici.SifarniciJDialog;
import org.alrorex.tabele.IzvestajiDetalj;
import org.alrorex.tabele.IzvestajiTabela;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Cancellable;
import org.openswing.swing.client.DeleteButton;
import org.openswing.swing.client.ExportButton;
import org.openswing.swing.client.FilterButton;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.client.NavigatorBar;
import org.openswing.swing.client.ReloadButton;
import org.openswing.swing.table.columns.client.DateColumn;
import org.openswing.swing.table.columns.client.DecimalColumn;
import org.openswing.swing.table.columns.client.IntegerColumn;
import org.openswing.swing.table.columns.client.TextColumn;

/**
 * Once jBinit has run, the tab pane holds five tabs. Index 0 is tabela1, indexes 1 to 3 are
 * tabela2 to tabela4, and index 4 is the Kontrola grid panel. Report methods address tabs by these
 * fixed indexes, so adding, removing or reordering a tab changes which report lands where. Several
 * control reports reuse index 0 and rename it, so its title shows whichever report ran last.
 */
public class RestauracijaObrazacaEVPDV extends JPanel {

    // Deklaracija globalnih promenljivih
    IzvestajiTabela iztTabela, iztTabelaKartica;
    IzvestajiDetalj iztDetalj;
    /**
     * Header text for the current report, rebuilt by every napuniTabela* method from a fixed label
     * plus the selected subject's combo text, and then handed to IzvestajiTabela.
     */
    private String zaglavlje;
    /**
     * Guard for the subject combo listener. It stays 0 while napuniSubjekte clears and refills the
     * combo, so selection events fired by removeAllItems and addItem are ignored, and it becomes 1
     * only after both lists are complete.
     */
    private int selectujSubjekt = 0;
    /**
     * Same kind of guard for the document-type combo. While it is 0, jComboBox2StateChanged does
     * nothing, which keeps napuniVrstuDokumenta's clear-and-refill from reading idVrstaDokumenta
     * while it is half built.
     */
    private int selectujVrstuDokumenta, selectujPartner;
    /**
     * Database id of the subject chosen in jComboBox1, set at the end of the first load and on
     * each later selection.
     */
    private int izabranSubjekt = 0;
    private int izabranPartner = 0;
    /**
     * Id of the chosen document type, where 0 means the "0-Sva Dokumenta" entry that
     * napuniVrstuDokumenta always puts first.
     */
    private int izabranaVrstaDokumenta;
    private String upitDetalj, upitKartica, upitNalog;
    private int primKeyDetalj;
    /**
     * Overwritten from the subject combo by each report method and by obradaViseDokumenata just
     * before use, so it only holds the value used by the last action.
     */
    private int subjektId;
    private String vrstaId;
    /**
     * Document-type id passed on to the restore dialog by obradaViseDokumenata, taken from
     * idVrstaDokumenta at the combo's index.
     */
    private int vrstaDokumentaId;
    private int partnerId;
    public Rectangle bounds;
    /**
     * Raw text of the two date fields, copied just before a query is built. getText returns the
     * text as shown, so an unfinished entry keeps its '_' placeholders.
     */
    private String pocetniDatum, krajnjiDatum;
    private PrikazSifarnikaDokument psd;
    private int primKeyPartner;
    /**
     * Serves the Kontrola grid as both grid controller and data locator, and is created in jBinit
     * with this panel as its argument.
     */
    KontrolaEVPdvGridController controller = null;
    /**
     * Index i in this list holds the subjekti_id of item i in jComboBox1. napuniSubjekte fills
     * both together, so they must always have the same length and order. Each instance of this
     * panel has its own list.
     */
    private ArrayList<Integer> idSubjekt = new ArrayList<Integer>(); // Lista subjekata
    private static ArrayList<Integer> idVrsta = new ArrayList<Integer>();
    /**
     * Parallel to the items of jComboBox2. Index 0 always holds 0 for "0-Sva Dokumenta", and
     * database rows follow in the order they were read.
     */
    private ArrayList<Integer> idVrstaDokumenta = new ArrayList<Integer>(); // Lista vrsta dokumenata
    private static ArrayList<Integer> idPartner = new ArrayList<Integer>(); // Lista partnera
    /**
     * Produces text such as two-digit day, month and year separated by dots, eight characters in
     * all. That matches the "##.##.##" masks, so formatted dates fit the fields exactly.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yy");
    ProgressMonitor pbar;
    JPanel jpl = new JPanel();
    static int counter = 0;
    private Date prviDatum;
    private Date drugiDatum;
    SelectujDialog seld = new SelectujDialog(null, true);
    SifarniciJDialog sjd = new SifarniciJDialog(null, true);
    private int primKeyArtikal;
    /**
     * Placeholder texts for the four report tabs, shown in tabs 0 to 3 until a report replaces
     * them.
     */
    String praznostr1 = "Ovde će biti prikazan\npregled vrsta dokumenata koji ulaze u EVPDV\nizborom tabele 1\n- - - - - - - - -\n";
    String praznostr2 = "Ovde će biti prikazano \npregled dokumenata koji nisu usli u EVPDV\nizborom tabele 2\n- - - - - - - - -\n";
    String praznostr3 = "Ovde će biti prikazano \npregled izvoda plaćanje poljoprivredniku\nizborom tabele 4\n- - - - - - - - -\n";
    String praznostr4 = "Ovde će biti prikazano \npregled blagajnu sa PDV?om\nizborom tabele 4\n- - - - - - - - -\n";
    /**
     * Placeholder component for tab 0. napuniSubjekte puts it back after showing its load timer
     * there.
     */
    JTextArea tabela1 = new JTextArea(praznostr1);
    JTextArea tabela2 = new JTextArea(praznostr2);
    JTextArea tabela3 = new JTextArea(praznostr3);
    JTextArea tabela4 = new JTextArea(praznostr4);

    /**
     * All setup is done in jBinit. The combos are still empty when the constructor returns,
     * because subjects load later, handed from a separate thread to the event thread.
     */
    public RestauracijaObrazacaEVPDV() {

        jBinit();
    }

    /**
     * Order matters. The traversal keys are set first, initComponents must create the widgets
     * before they are configured, the date fields and tabs come next, the grid is wired, and only
     * then does the thread that fills the subjects start.
     */
    private void jBinit() {
        // Enter radi kao Tab
        Set forwardKeys = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        // getFocusTraversalKeys returns an unmodifiable set, so a copy is extended with Enter and
        // set back. Tab keeps working because the original keys stay in the copy.
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        // Set on the panel, so descendants that do not define their own forward keys also move
        // focus on Enter.
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);
        // initComponents adds the Kontrola panel as a tab at index 0. The addTab calls below run
        // after it, and they decide the final tab order.
        initComponents();
        //Postavljanje datuma u FormatedTextField za pocetni datum
        prviDatum = ParametriNadzor.uzmiPocetniDatum();
        drugiDatum = ParametriNadzor.uzmiKrajnjiDatum();
        String datePoc = SDF.format(prviDatum);
        String dateKra = SDF.format(drugiDatum);

        MaskFormatter mf1 = null;
        MaskFormatter mf2 = null;
        MaskFormatter mf3 = null;
        MaskFormatter mf4 = null;
        try {
            // Each '#' accepts one digit, and the dots are fixed. The '_' placeholder marks
            // unfilled digits, and overwrite mode makes typing replace characters in place instead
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
            Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The factory wraps the mask, so the field parses and shows text through it. The date text
        // set next must fit the mask or the formatter will not accept it.
        DefaultFormatterFactory dfcp1 = new DefaultFormatterFactory(mf1);
        jFormattedTextField1.setFormatterFactory(dfcp1);
        jFormattedTextField1.setText(datePoc);
        // Selecting all text after the date is set leaves the whole value highlighted when the
        // field gets focus.
        jFormattedTextField1.selectAll();
        // Both date fields get their own KontrolaDatuma verifier. The listeners on the first field
        // read KontrolaDatuma.getDatum, a static getter on the same class.
        jFormattedTextField1.setInputVerifier(new KontrolaDatuma());

        DefaultFormatterFactory dfcp2 = new DefaultFormatterFactory(mf2);
        jFormattedTextField2.setFormatterFactory(dfcp2);
        jFormattedTextField2.setText(dateKra);
        jFormattedTextField2.selectAll();
        jFormattedTextField2.setInputVerifier(new KontrolaDatuma());
        // These four calls place the placeholder text areas at indexes 0 to 3, ahead of the
        // Kontrola panel.
        jTabbedPane1.addTab("2.Pregled za PoPdv", tabela1);
        jTabbedPane1.addTab("3.Pregled nisu u EVPDV", tabela2);
        jTabbedPane1.addTab("4.Izvod poljoprivrednik", tabela3);
        jTabbedPane1.addTab("5.Blagajna PDV", tabela4);
        // jPanelKontrola is already in the pane from initComponents. JTabbedPane removes a
        // component's old tab when it is added again, so the panel ends up as a single tab at
        // index 4 titled "6.Kontrola", which jButton23 relies on.
        jTabbedPane1.addTab("6.Kontrola", jPanelKontrola);

        // The panel passes itself in. Its public getters getGrid, getIdSubjekta and
        // getNazivSubjekta expose the grid and the current subject.
        controller = new KontrolaEVPdvGridController(this);
        gridKontrolaEvpdv.setController(controller);
        gridKontrolaEvpdv.setGridDataLocator(controller);
        // With autoLoadData off, set in initComponents, the grid stays empty until jButton23 or
        // the reload button calls reloadData.
        gridKontrolaEvpdv.setOrderWithLoadData(false);

        /*
         * Očitavanje subjekata koje koristi korisnik u posebnoj niti
         */
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createHandle("\u041e\u010ditavam podatke", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Subjekti...");
                try {
                    // The worker blocks until napuniSubjekte finishes on the event thread. The
                    // database reads therefore run on the event thread, and the worker only frames
                    // them with the progress handle.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            napuniSubjekte();
                        }
                    });
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
                }

                // Runs after invokeAndWait returns or after its exception is logged, so the handle
                // is finished in both cases.
                p.finish();
            }
        };
        Thread t = new Thread(run);

        t.start();

    }//end jBinit

    /**
     * Returns the Kontrola grid so the object holding the panel can reach the grid it feeds.
     */
    public GridControl getGrid() {
        return gridKontrolaEvpdv;
    }

    /**
     * Precondition: call it only after napuniSubjekte has filled the combo. With no selection the
     * index is -1, and ArrayList.get throws IndexOutOfBoundsException.
     */
    public int getIdSubjekta() {
        return idSubjekt.get(jComboBox1.getSelectedIndex());
    }

    /**
     * Returns the combo text, built as code plus name in brackets, for example "12 [ABC]". With no
     * selection, getSelectedItem is null and toString throws.
     */
    public String getNazivSubjekta() {
        return jComboBox1.getSelectedItem().toString();
    }

    /**
     * Creates the widgets, attaches each listener to a private handler, sets up the grid's columns
     * and toolbar, and lays out the top rows and the tab pane. Only the first date field gets
     * action and focus listeners.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jComboBox1 = new JComboBox<>();
        jFormattedTextField1 = new JFormattedTextField();
        jFormattedTextField2 = new JFormattedTextField();
        jButton1 = new JButton();
        jTabbedPane1 = new JTabbedPane();
        jPanelKontrola = new JPanel();
        jPanel2 = new JPanel();
        filterButton2 = new FilterButton();
        reloadButton2 = new ReloadButton();
        exportButton1 = new ExportButton();
        deleteButton2 = new DeleteButton();
        navigatorBar1 = new NavigatorBar();
        gridKontrolaEvpdv = new GridControl();
        integerColumn1 = new IntegerColumn();
        dateColumn1 = new DateColumn();
        textColumn3 = new TextColumn();
        dateColumn2 = new DateColumn();
        textColumn2 = new TextColumn();
        decimalColumn6 = new DecimalColumn();
        decimalColumn7 = new DecimalColumn();
        decimalColumn8 = new DecimalColumn();
        decimalColumn9 = new DecimalColumn();
        integerColumn4 = new IntegerColumn();
        textColumn4 = new TextColumn();
        integerColumn2 = new IntegerColumn();
        jComboBox2 = new JComboBox<>();
        jLabel1 = new JLabel();
        jButton4 = new JButton();
        jLabelVremeKonta = new JLabel();
        jButton12 = new JButton();
        jButton13 = new JButton();
        jButton14 = new JButton();
        jButton15 = new JButton();
        jButton16 = new JButton();
        jButton17 = new JButton();
        jButton18 = new JButton();
        jButton19 = new JButton();
        jButton20 = new JButton();
        jButton21 = new JButton();
        jButton22 = new JButton();
        jButton23 = new JButton();
        jButton24 = new JButton();
        jButton25 = new JButton();

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        // Every selection change goes to jComboBox1ItemStateChanged, which uses the
        // selectujSubjekt guard to ignore events raised while the combo is being filled.
        jComboBox1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });

        jFormattedTextField1.setHorizontalAlignment(SwingConstants.CENTER);
        // Pressing Enter in the first date field replaces its value with the date KontrolaDatuma
        // currently holds.
        jFormattedTextField1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jFormatedTextField1actionPerformed(evt);
            }
        });
        // On focus loss, the first date field's text is rewritten from the same KontrolaDatuma
        // date, formatted with SDF.
        jFormattedTextField1.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jFormattedTextField1LostFocus(evt);
            }
        });

        jFormattedTextField2.setHorizontalAlignment(SwingConstants.CENTER);

        // Icons are loaded from the classpath. If a resource is missing, getResource returns null
        // and the ImageIcon constructor throws, so the panel cannot be built.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/bills.gif")));
        jButton1.setText("1");
        jButton1.setToolTipText("<html>Restauracija<br>\nObrazaca POPDV</html>");
        jButton1.setMargin(new Insets(0, 0, 0, 0));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // Left-aligned flow with no gaps, so the filter, reload, export, delete and navigator
        // controls sit edge to edge above the grid.
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        jPanel2.add(filterButton2);

        // The reload button also gets its own listener, so reloadButton2ActionPerformed runs
        // alongside the grid's handling of the same button.
        reloadButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reloadButton2ActionPerformed(evt);
            }
        });

        jPanel2.add(reloadButton2);

        jPanel2.add(exportButton1);

        jPanel2.add(deleteButton2);

        jPanel2.add(navigatorBar1);

        // Autoload is off, so creating the grid runs no query. Data only arrives through the
        // explicit clearData and reloadData calls in the two handlers.
        gridKontrolaEvpdv.setAutoLoadData(false);
        gridKontrolaEvpdv.setDeleteButton(deleteButton2);
        gridKontrolaEvpdv.setExportButton(exportButton1);
        gridKontrolaEvpdv.setFilterButton(filterButton2);
        gridKontrolaEvpdv.setNavBar(navigatorBar1);
        gridKontrolaEvpdv.setReloadButton(reloadButton2);
        // Each column's columnName must be a property of this value-object class, because
        // OpenSwing binds grid columns to value-object attributes by name.
        gridKontrolaEvpdv.setValueObjectClassName("org.alrorex.VOObjekti.obrascipopdv.KontrolaObrazacaEvPdvGridVO");

        // The Id and IdDok columns are neither filterable nor sortable. The other columns set both
        // flags.
        integerColumn1.setColumnName("obrazacEvpdvId");
        integerColumn1.setHeaderColumnName("Id");
        integerColumn1.setPreferredWidth(70);
        gridKontrolaEvpdv.getColumnContainer().add(integerColumn1);

        dateColumn1.setColumnFilterable(true);
        dateColumn1.setColumnName("datumKnjizenja");
        dateColumn1.setColumnSortable(true);
        dateColumn1.setHeaderColumnName("Datum");
        dateColumn1.setPreferredWidth(80);
        gridKontrolaEvpdv.getColumnContainer().add(dateColumn1);

        textColumn3.setColumnFilterable(true);
        textColumn3.setColumnName("brojRacuna");
        textColumn3.setColumnSortable(true);
        textColumn3.setHeaderColumnName("Broj računa");
        gridKontrolaEvpdv.getColumnContainer().add(textColumn3);

        dateColumn2.setColumnFilterable(true);
        dateColumn2.setColumnName("datumRacuna");
        dateColumn2.setColumnSortable(true);
        dateColumn2.setHeaderColumnName("Datum RN");
        dateColumn2.setPreferredWidth(80);
        gridKontrolaEvpdv.getColumnContainer().add(dateColumn2);

        textColumn2.setColumnFilterable(true);
        textColumn2.setColumnName("nazivObrasca");
        textColumn2.setColumnSortable(true);
        textColumn2.setHeaderColumnName("Obrazac");
        textColumn2.setPreferredWidth(130);
        gridKontrolaEvpdv.getColumnContainer().add(textColumn2);

        // The four amount columns show two decimals with digit grouping and become editable when
        // the grid is in edit mode.
        decimalColumn6.setColumnFilterable(true);
        decimalColumn6.setColumnName("osnovicaVisa");
        decimalColumn6.setColumnSortable(true);
        decimalColumn6.setDecimals(2);
        decimalColumn6.setEditableOnEdit(true);
        decimalColumn6.setGrouping(true);
        decimalColumn6.setHeaderColumnName("Osnovica visa");
        gridKontrolaEvpdv.getColumnContainer().add(decimalColumn6);

        decimalColumn7.setColumnFilterable(true);
        decimalColumn7.setColumnName("pdvVisa");
        decimalColumn7.setColumnSortable(true);
        decimalColumn7.setDecimals(2);
        decimalColumn7.setEditableOnEdit(true);
        decimalColumn7.setGrouping(true);
        decimalColumn7.setHeaderColumnName("Pdv visa");
        gridKontrolaEvpdv.getColumnContainer().add(decimalColumn7);

        decimalColumn8.setColumnFilterable(true);
        decimalColumn8.setColumnName("osnovicaNiza");
        decimalColumn8.setColumnSortable(true);
        decimalColumn8.setDecimals(2);
        decimalColumn8.setEditableOnEdit(true);
        decimalColumn8.setGrouping(true);
        decimalColumn8.setHeaderColumnName("Osnov niza");
        gridKontrolaEvpdv.getColumnContainer().add(decimalColumn8);

        decimalColumn9.setColumnFilterable(true);
        decimalColumn9.setColumnName("pdvNiza");
        decimalColumn9.setColumnSortable(true);
        decimalColumn9.setDecimals(2);
        decimalColumn9.setEditableOnEdit(true);
        decimalColumn9.setGrouping(true);
        decimalColumn9.setHeaderColumnName("PDV niza");
        gridKontrolaEvpdv.getColumnContainer().add(decimalColumn9);

        integerColumn4.setColumnFilterable(true);
        integerColumn4.setColumnName("vrstadokumentaId");
        integerColumn4.setColumnSortable(true);
        integerColumn4.setHeaderColumnName("VD");
        integerColumn4.setPreferredWidth(30);
        integerColumn4.setTextAlignment(SwingConstants.CENTER);
        gridKontrolaEvpdv.getColumnContainer().add(integerColumn4);

        textColumn4.setColumnFilterable(true);
        textColumn4.setColumnName("opis");
        textColumn4.setColumnSortable(true);
        textColumn4.setHeaderColumnName("Opis");
        textColumn4.setPreferredWidth(150);
        textColumn4.setTextAlignment(SwingConstants.CENTER);
        gridKontrolaEvpdv.getColumnContainer().add(textColumn4);

        integerColumn2.setColumnName("idDokumenta");
        integerColumn2.setHeaderColumnName("IdDok");
        integerColumn2.setPreferredWidth(70);
        gridKontrolaEvpdv.getColumnContainer().add(integerColumn2);

        // The toolbar strip is held at 399 pixels, and the grid at a preferred 1168-pixel width.
        // Vertically, the grid grows from 193 pixels to fill the tab.
        GroupLayout jPanelKontrolaLayout = new GroupLayout(jPanelKontrola);
        jPanelKontrola.setLayout(jPanelKontrolaLayout);
        jPanelKontrolaLayout.setHorizontalGroup(
                jPanelKontrolaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelKontrolaLayout.createSequentialGroup()
                .addGroup(jPanelKontrolaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 399, GroupLayout.PREFERRED_SIZE)
                .addComponent(gridKontrolaEvpdv, GroupLayout.PREFERRED_SIZE, 1168, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelKontrolaLayout.setVerticalGroup(
                jPanelKontrolaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelKontrolaLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(gridKontrolaEvpdv, GroupLayout.DEFAULT_SIZE, 193, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jTabbedPane1.addTab("Kontrola", jPanelKontrola);

        // Changes in the document-type combo go to jComboBox2StateChanged, which only records the
        // chosen id.
        jComboBox2.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBox2StateChanged(evt);
            }
        });

        jLabel1.setFont(new Font("Tahoma", 1, 11));
        jLabel1.setText("DatKnjizenja");

        jButton4.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton4.setText("2");
        // Button labelled "2" leads to napuniTabeluKnjiziPoPdvSvi. The number in each button's
        // text, not its field name, tells the user which report it is.
        jButton4.setToolTipText("<html>Pregled dokumenata<br>\nza koje treba pustiti<br>\nrestauraciju zbog<br>\nnovog pravilnika o PDV_u<br>\npo subjektima</html> ");
        jButton4.setMargin(new Insets(0, 0, 0, 0));
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jLabelVremeKonta.setText("Vreme");

        jButton12.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton12.setText("3");
        jButton12.setToolTipText("<html>Pregled dokumenata<br>\nkoji nisu ušli u obrasce<br>\nnovog pravilnika o PDV_u</html> ");
        jButton12.setMargin(new Insets(0, 0, 0, 0));
        jButton12.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });

        jButton13.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton13.setText("4");
        jButton13.setToolTipText("<html>Pregled izvoda<br>\nplaćanje poljoprivredniku<br>\nDvojno knjigovodstvo</html> ");
        jButton13.setMargin(new Insets(0, 0, 0, 0));
        jButton13.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton13ActionPerformed(evt);
            }
        });

        jButton14.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton14.setText("5");
        jButton14.setToolTipText("<html>Pregled blagajna<br>\nsa PDV_om</html> ");
        jButton14.setMargin(new Insets(0, 0, 0, 0));
        jButton14.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton14ActionPerformed(evt);
            }
        });

        // Button labelled "7" leads to napuniTabeluKnjiziPoPdv, which fills the same tab 0 as
        // button 2 but with object columns added.
        jButton15.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton15.setText("7");
        jButton15.setToolTipText("<html>Pregled dokumenata<br>\nza koje treba pustiti<br>\nrestauraciju zbog<br>\nnovog pravilnika o PDV_u<br>\npo subjektima i objektima</html> ");
        jButton15.setMargin(new Insets(0, 0, 0, 0));
        jButton15.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton15ActionPerformed(evt);
            }
        });

        jButton16.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton16.setText("6");
        jButton16.setToolTipText("<html>Pregled izvoda<br>\nplaćanje poljoprivredniku<br>\nprosto knjigovodstvo</html> ");
        jButton16.setMargin(new Insets(0, 0, 0, 0));
        jButton16.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton16ActionPerformed(evt);
            }
        });

        jButton17.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton17.setText("8");
        // Button labelled "8" runs the AOP 001 control. Buttons 9 and 10 mirror it for 002 and
        // 003.
        jButton17.setToolTipText("<html>Kontrola Kol 08, Kol10<br>\nda li ima u EVPDV1<br>\ni kontra dali EVPDV1 ima u <br>\nknjige_pdvi za AOP 001<br>\nprijave PDV</html> ");
        jButton17.setMargin(new Insets(0, 0, 0, 0));
        jButton17.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton17ActionPerformed(evt);
            }
        });

        jButton18.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton18.setText("10");
        jButton18.setToolTipText("<html>Kontrola kol12 i kol13<br>\nda li ima u EVPDV3<br>\ni kontra dali EVPDV3 ima u <br>\nknjige_pdvi za AOP 003<br>\nprijave PDV</html> ");
        jButton18.setMargin(new Insets(0, 0, 0, 0));
        jButton18.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton18ActionPerformed(evt);
            }
        });

        jButton19.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton19.setText("12");
        jButton19.setToolTipText("<html>Kontrola kol13-kol16-kol18<br>\nknjige_pdvu<br>\nrazlika sa EVPDV8e<br>\nkol05+kol06+kol07+kol08 <br>\nAOP 108<br>\nprijave PDV</html> ");
        jButton19.setMargin(new Insets(0, 0, 0, 0));
        jButton19.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton19ActionPerformed(evt);
            }
        });

        jButton20.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton20.setText("11");
        jButton20.setToolTipText("<html>Kontrola kol13+kol15<br>\nknjige_pdvi<br>\nrazlika sa EVPDV3<br>\nkol05 do kol13 <br>\nAOP 103<br>\nprijave PDV</html> ");
        jButton20.setMargin(new Insets(0, 0, 0, 0));
        jButton20.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton20ActionPerformed(evt);
            }
        });

        jButton21.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton21.setText("9");
        jButton21.setToolTipText("<html>Kontrola Kol09, Kol11<br>\nda li ima u EVPDV2<br>\ni kontra dali EVPDV2 ima u <br>\nknjige_pdvi za AOP 002<br>\nprijave PDV</html> ");
        jButton21.setMargin(new Insets(0, 0, 0, 0));
        jButton21.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton21ActionPerformed(evt);
            }
        });

        jButton22.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton22.setText("13");
        jButton22.setToolTipText("<html>Kontrola dali ima dokumenata<br>\nkoji nisu usli u zaključanu<br>\nprijavu POPDV<br>\nza odabran interval<br>\ndatuma</html> ");
        jButton22.setMargin(new Insets(0, 0, 0, 0));
        jButton22.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton22ActionPerformed(evt);
            }
        });

        jButton23.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton23.setText("14");
        jButton23.setToolTipText("<html>Kontrola dali ima stavki<br>\nu obrascima POPDV<br>\nkoji su obuhvaceni prijavom<br>\nali ih nema u pregledu obrazaca<br>\ngreska prilikom ispravke dokumenata</html> ");
        jButton23.setMargin(new Insets(0, 0, 0, 0));
        jButton23.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton23ActionPerformed(evt);
            }
        });

        jButton24.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton24.setText("15");
        jButton24.setToolTipText("<html>Kontrola dali visi prijavaid<br>\nkod obrazaca i prijave<br>\nza odabran interval<br>\ndatuma<br>\npregled</html> ");
        jButton24.setMargin(new Insets(0, 0, 0, 0));
        jButton24.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton24ActionPerformed(evt);
            }
        });

        jButton25.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton25.setText("16");
        jButton25.setToolTipText("<html>Kontrola dali visi prijavaid<br>\nkod obrazaca i prijave<br>\nza odabran interval<br>\ndatuma<br>\nanuliraj prijavaid</html> ");
        jButton25.setMargin(new Insets(0, 0, 0, 0));
        jButton25.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton25ActionPerformed(evt);
            }
        });

        // The horizontal order of buttons follows their labels 1 to 16, not their field names. For
        // example, jButton16 ("6") comes before jButton15 ("7"), and jButton21 ("9") before
        // jButton18 ("10").
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jTabbedPane1)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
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
                .addComponent(jButton13)
                .addGap(0, 0, 0)
                .addComponent(jButton14)
                .addGap(0, 0, 0)
                .addComponent(jButton16)
                .addGap(0, 0, 0)
                .addComponent(jButton15)
                .addGap(0, 0, 0)
                .addComponent(jButton17)
                .addGap(0, 0, 0)
                .addComponent(jButton21)
                .addGap(0, 0, 0)
                .addComponent(jButton18)
                .addGap(0, 0, 0)
                .addComponent(jButton20)
                .addGap(0, 0, 0)
                .addComponent(jButton19)
                .addGap(0, 0, 0)
                .addComponent(jButton22)
                .addGap(0, 0, 0)
                .addComponent(jButton23)
                .addGap(0, 0, 0)
                .addComponent(jButton24)
                .addGap(0, 0, 0)
                .addComponent(jButton25)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelVremeKonta))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Three vertical rows: the two combos, then the date fields with the button strip and time
        // label, then the tab pane, which takes the rest of the height.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jFormattedTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addComponent(jButton1)
                .addComponent(jButton4)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButton12)
                .addComponent(jButton13)
                .addComponent(jButton14)
                .addComponent(jButton16)
                .addComponent(jButton15)
                .addComponent(jButton17)
                .addComponent(jButton18)
                .addComponent(jButton19)
                .addComponent(jButton20)
                .addComponent(jButton21)
                .addComponent(jButton22)
                .addComponent(jLabelVremeKonta)
                .addComponent(jButton23)
                .addComponent(jButton24)
                .addComponent(jButton25)))
                .addComponent(jTabbedPane1)
                .addGap(0, 0, 0))
        );

        add(jPanel1);

    }//GEN-END:initComponents

    /**
     * Asks for confirmation before starting the restore. showOptionDialog returns the index of the
     * chosen option, so "Da" gives 0, which equals YES_OPTION. "Ne", the default focus, gives 1,
     * and closing the window gives -1, so nothing happens in those cases.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        Object[] options = {"Da", "Ne"};
        int izbor = JOptionPane.showOptionDialog(this, "Restauracija je samo za \n"
                + "period 01.07.2018 ako je radjeno\n"
                + "pre instalacije programa novi POPDV\n"
                + "ili ako vrsite korekciju\n"
                + "na svoju ruku\n", "Restauracija POPDV",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
        if (izbor == JOptionPane.YES_OPTION) {
            obradaViseDokumenata();
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Enter sets the field's value to the date KontrolaDatuma holds, so the value, not just the
     * text, reflects the verified date.
     */
    private void jFormatedTextField1actionPerformed(ActionEvent evt) {//GEN-FIRST:event_jFormatedTextField1actionPerformed

        jFormattedTextField1.setValue(KontrolaDatuma.getDatum());

    }//GEN-LAST:event_jFormatedTextField1actionPerformed

    /**
     * Rewrites the text from KontrolaDatuma's date in SDF form. The focus-lost path sets text,
     * while the Enter path sets the value.
     */
    private void jFormattedTextField1LostFocus(FocusEvent evt) {//GEN-FIRST:event_jFormattedTextField1LostFocus
        String novidat = SDF.format(KontrolaDatuma.getDatum());
        jFormattedTextField1.setText(novidat);

    }//GEN-LAST:event_jFormattedTextField1LostFocus

    /**
     * Reacts only to SELECTED events after the first load. A new subject refills the document-type
     * list and resets its choice to index 0, id 0.
     */
    private void jComboBox1ItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jComboBox1ItemStateChanged
        if (selectujSubjekt == 1) {
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
                selectujVrstuDokumenta = 0;
                selectujPartner = 0;
                // The document-type guard is dropped while the list is rebuilt, so the events
                // fired by removeAllItems, addItem and setSelectedIndex(0) do not re-enter
                // jComboBox2StateChanged.
                napuniVrstuDokumenta(izabranSubjekt);
                jComboBox2.setSelectedIndex(0);
                izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
                selectujVrstuDokumenta = 1;
                selectujPartner = 1;
            }
        }
    }//GEN-LAST:event_jComboBox1ItemStateChanged

    /**
     * Records the chosen document-type id by reading the parallel list at the combo's index. The
     * guard keeps this off while napuniVrstuDokumenta is rebuilding the list.
     */
    private void jComboBox2StateChanged(ItemEvent evt) {//GEN-FIRST:event_jComboBox2StateChanged
        if (selectujVrstuDokumenta == 1) {
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                selectujPartner = 0;
                izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
                selectujPartner = 1;
            }
        }

    }//GEN-LAST:event_jComboBox2StateChanged

    /**
     * Button "2". Fills tab 0 from pregled_tip_ulazi_popdv_svi for the date range. Each click
     * starts its own thread, which hands the fill to the event thread. Two clicks run two queries
     * one after the other that both replace the same tab, and the later click's stays shown.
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
                ProgressHandle p = ProgressHandleFactory.createHandle("\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Odabran prikaz tabele");
                try {
                    // The lambda is the task handed to the event thread. The finally block
                    // finishes the progress handle even if the fill fails or the wait is
                    // interrupted.
                    SwingUtilities.invokeAndWait(() -> napuniTabeluKnjiziPoPdvSvi());
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);

        t.start();
    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * Button labelled "3": same thread pattern as button 2, but it fills tab 1 through
     * napuniTabeluNemaUPoPdv, and its progress handle is created as a system handle.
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
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Odabran prikaz tabele");
                try {
                    SwingUtilities.invokeAndWait(() -> napuniTabeluNemaUPoPdv());
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);

        t.start();
    }//GEN-LAST:event_jButton12ActionPerformed

    /**
     * Button labelled "4" fills tab 2 with napuniTabeluIzvodPoljop. Button "6" fills the same tab,
     * so whichever ran last stays shown.
     */
    private void jButton13ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton13ActionPerformed
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Odabran prikaz tabele");
                try {
                    SwingUtilities.invokeAndWait(() -> napuniTabeluIzvodPoljop());
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);

        t.start();
    }//GEN-LAST:event_jButton13ActionPerformed

    /**
     * Button labelled "5" fills tab 3 with napuniTabeluBlagajnaPdv.
     */
    private void jButton14ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton14ActionPerformed
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Odabran prikaz tabele");
                try {
                    SwingUtilities.invokeAndWait(() -> napuniTabeluBlagajnaPdv());
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);

        t.start();
    }//GEN-LAST:event_jButton14ActionPerformed

    /**
     * Button labelled "7" uses createHandle like buttons 2 and the initial load, while the other
     * report buttons use createSystemHandle.
     */
    private void jButton15ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton15ActionPerformed
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createHandle("\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Odabran prikaz tabele");
                try {
                    SwingUtilities.invokeAndWait(() -> napuniTabeluKnjiziPoPdv());
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);

        t.start();
    }//GEN-LAST:event_jButton15ActionPerformed

    /**
     * Button labelled "6" runs napuniTabeluIzvodPoljopPk1 into tab 2, replacing any result button
     * 4 left there.
     */
    private void jButton16ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton16ActionPerformed
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Odabran prikaz tabele");
                try {
                    SwingUtilities.invokeAndWait(() -> napuniTabeluIzvodPoljopPk1());
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);

        t.start();
    }//GEN-LAST:event_jButton16ActionPerformed

    /**
     * Button labelled "8" puts the AOP 001 control into tab 0 and retitles that tab.
     */
    private void jButton17ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton17ActionPerformed
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Odabran prikaz tabele");
                try {
                    SwingUtilities.invokeAndWait(() -> napuniTabeluKontrola001());
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);

        t.start();
    }//GEN-LAST:event_jButton17ActionPerformed

    /**
     * Button labelled "10" puts the AOP 003 control into tab 0.
     */
    private void jButton18ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton18ActionPerformed
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Odabran prikaz tabele");
                try {
                    SwingUtilities.invokeAndWait(() -> napuniTabeluKontrola003());
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);

        t.start();
    }//GEN-LAST:event_jButton18ActionPerformed

    /**
     * Button labelled "12" puts the AOP 108 difference into tab 0.
     */
    private void jButton19ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton19ActionPerformed
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Odabran prikaz tabele");
                try {
                    SwingUtilities.invokeAndWait(() -> napuniTabeluRazlika108());
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);

        t.start();
    }//GEN-LAST:event_jButton19ActionPerformed

    /**
     * Button labelled "11" puts the 103 difference, read through kontrola_aop_003_razlika, into
     * tab 0.
     */
    private void jButton20ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton20ActionPerformed
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Odabran prikaz tabele");
                try {
                    SwingUtilities.invokeAndWait(() -> napuniTabeluRazlika003());
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);

        t.start();
    }//GEN-LAST:event_jButton20ActionPerformed

    /**
     * Button labelled "9" puts the AOP 002 control into tab 0.
     */
    private void jButton21ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton21ActionPerformed
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Odabran prikaz tabele");
                try {
                    SwingUtilities.invokeAndWait(() -> napuniTabeluKontrola002());
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);

        t.start();
    }//GEN-LAST:event_jButton21ActionPerformed

    /**
     * Button labelled "13" lists documents from kontrola_ne_zakljucanih_dokumenata into tab 0.
     */
    private void jButton22ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton22ActionPerformed
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Odabran prikaz tabele");
                try {
                    SwingUtilities.invokeAndWait(() -> napuniTabeluKontrolaZakljucani());
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);

        t.start();
    }//GEN-LAST:event_jButton22ActionPerformed

    /**
     * Button labelled "14" works on the event thread directly. It selects index 4, the Kontrola
     * panel, and empties the grid before asking it to reload through its data locator.
     */
    private void jButton23ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton23ActionPerformed
        jTabbedPane1.setSelectedIndex(4);
        gridKontrolaEvpdv.clearData();  // Najbitnija linija za osvezavanje
        gridKontrolaEvpdv.reloadData();
    }//GEN-LAST:event_jButton23ActionPerformed

    /**
     * Does the same refresh as button 14 but leaves the selected tab unchanged.
     */
    private void reloadButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reloadButton2ActionPerformed
        gridKontrolaEvpdv.clearData();  // Najbitnija linija za osvezavanje
        gridKontrolaEvpdv.reloadData();
    }//GEN-LAST:event_reloadButton2ActionPerformed

    /**
     * Button labelled "15" calls the prijava_id check with indikator 0, which only lists the
     * results.
     */
    private void jButton24ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton24ActionPerformed
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Odabran prikaz tabele");
                try {
                    SwingUtilities.invokeAndWait(() -> napuniTabeluKontrolaVisePregled(0)); // samo pregled
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);

        t.start();
    }//GEN-LAST:event_jButton24ActionPerformed

    /**
     * Button labelled "16" calls the same check with indikator 1, and
     * napuniTabeluKontrolaVisePregled then commits the connection.
     */
    private void jButton25ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton25ActionPerformed
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Odabran prikaz tabele");
                try {
                    SwingUtilities.invokeAndWait(() -> napuniTabeluKontrolaVisePregled(1)); // anuliranje
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);

        t.start();
    }//GEN-LAST:event_jButton25ActionPerformed

    /**
     * All napuniTabela* methods follow the same steps. Show a timer message in the target tab,
     * read the subject and the two dates, build the query text, wrap it in an IzvestajiTabela, put
     * that into the tab and stop the timer. The thread started by their button runs them on the
     * event thread.
     */
    private synchronized void napuniTabeluKnjiziPoPdv() {
        // Returns before any tab changes when no subject is selected, for example before
        // napuniSubjekte has run. Without this check, idSubjekt.get(-1) would throw.
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        PostaviTimer pst = new PostaviTimer();

        pst.postaviTimer();
        // The previous component is detached first, and then the timer's message component takes
        // the tab until the table is ready.
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setTitleAt(0, "2.Pregled za PoPdv");
        jTabbedPane1.setSelectedIndex(0);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        // Eight aliased columns. The function receives only the two date texts, so the chosen
        // subject appears only in zaglavlje.
        String query = "SELECT o_subjekti_sifra as \"SifSub\","
                + "o_kratak_naziv as \"NazSub\","
                + "o_objekti_sifra as \"SifObj\","
                + "o_naziv_objekta as \"NazObj\","
                + "o_vrstadokumenta_id as \"VD\","
                + "o_naziv_dokumenta as \"NazVD\","
                + "o_tip_dokumenta as \"TipD\","
                + "o_opis_tipa as \"Opis\" "
                + "FROM pregled_tip_ulazi_popdv('" + pocetniDatum + "','" + krajnjiDatum + "')";
        zaglavlje = "Pregled dokumenata POPDV: "
                + jComboBox1.getSelectedItem();
        // zbir and razlika are sized to the column count, one entry per selected column, here 8.
        // All flags stay false and all strings stay empty.
        Boolean[] zbir = new Boolean[8];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        String[] razlika = new String[8];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        int[] pozicijaPkey = {99};// Pozicija Primarnog Klucna u red. podacima(ResultSet) koji su selekt int-ovi
        String[] klasaDetalj = {""};// Naziv klaze za prikaz detaljnih podataka
        String jasperFile = "report/templates/finansije/PregledDokumenataPoPdvJTable.jrxml";// Fajl za opsti izvestaj
        String xslFile = "xsl/PregledDokumenataPoPdvJTable.xls"; // Fajl za opsti izvestaj sa EXCEL-a
        StatusDisplayer.getDefault().setStatusText("Kreiram klasu za tabelu");
        iztTabela = new IzvestajiTabela(
                query, zaglavlje, RestauracijaObrazacaEVPDV.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
    }

    /**
     * Same steps as the other napuniTabela* methods, but the target is tab 1, and the result lists
     * numbered and dated documents, also for the date range only.
     */
    private synchronized void napuniTabeluNemaUPoPdv() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        PostaviTimer pst = new PostaviTimer();

        pst.postaviTimer();
        jTabbedPane1.setComponentAt(1, null);
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setTitleAt(1, "3.Pregled nisu u EVPDV");
        jTabbedPane1.setSelectedIndex(1);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        String query = "SELECT o_subjekti_sifra as \"SifSub\","
                + "o_kratak_naziv as \"NazSub\","
                + "o_objekti_sifra as \"SifObj\","
                + "o_naziv_objekta as \"NazObj\","
                + "o_vrstadokumenta_id as \"VD\","
                + "o_naziv_dokumenta as \"NazVD\","
                + "o_broj as \"Broj\","
                + "o_datum as \"Datum\" "
                + "FROM pregled_tip_nisu_usli_popdv('" + pocetniDatum + "','" + krajnjiDatum + "')";
        zaglavlje = "Pregled nisu u POPDV: "
                + jComboBox1.getSelectedItem();
        Boolean[] zbir = new Boolean[8];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        String[] razlika = new String[8];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        int[] pozicijaPkey = {99};// Pozicija Primarnog Klucna u red. podacima(ResultSet) koji su selekt int-ovi
        String[] klasaDetalj = {""};// Naziv klaze za prikaz detaljnih podataka
        String jasperFile = "report/templates/finansije/PregledNisuUPoPdvJTable.jrxml";// Fajl za opsti izvestaj
        String xslFile = "xsl/PregledNisuUPoPdvJTable.xls"; // Fajl za opsti izvestaj sa EXCEL-a
        StatusDisplayer.getDefault().setStatusText("Kreiram klasu za tabelu");
        iztTabela = new IzvestajiTabela(
                query, zaglavlje, RestauracijaObrazacaEVPDV.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(1, iztTabela);
        pst.zaustaviTimer();
    }

    /**
     * Target is tab 2. The query and the report files are shared with napuniTabeluIzvodPoljopPk1,
     * and the two differ only in the database function they call.
     */
    private synchronized void napuniTabeluIzvodPoljop() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        PostaviTimer pst = new PostaviTimer();

        pst.postaviTimer();
        jTabbedPane1.setComponentAt(2, null);
        jTabbedPane1.setComponentAt(2, pst.getPoruka());
        jTabbedPane1.setTitleAt(2, "4.Izvod poljoprivrednik");
        jTabbedPane1.setSelectedIndex(2);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        String query = "SELECT o_subjekti_sifra as \"SifSub\","
                + "o_kratak_naziv as \"NazSub\","
                + "o_vrstadokumenta_id as \"VD\","
                + "o_naziv_dokumenta as \"NazVD\","
                + "o_sifra_partnera as \"SifPar\","
                + "o_naziv_partnera as \"NazPar\","
                + "o_broj as \"Broj\","
                + "o_datum as \"Datum\","
                + "o_duguje as \"Duguje\","
                + "o_potrazuje as \"Potrazuje\" "
                + "FROM pregled_izvod_poljoprivrednik('" + pocetniDatum + "','" + krajnjiDatum + "')";
        zaglavlje = "Pregled izvod poljoprivrednik: "
                + jComboBox1.getSelectedItem();
        Boolean[] zbir = new Boolean[10];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        // Counting from 0 in this SELECT, the true flags sit on NazPar, Duguje and Potrazuje.
        zbir[5] = true;
        zbir[8] = true;
        zbir[9] = true;
        String[] razlika = new String[10];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        int[] pozicijaPkey = {99};// Pozicija Primarnog Klucna u red. podacima(ResultSet) koji su selekt int-ovi
        String[] klasaDetalj = {""};// Naziv klaze za prikaz detaljnih podataka
        String jasperFile = "report/templates/finansije/IzvodPoljoprivrednikJTable.jrxml";// Fajl za opsti izvestaj
        String xslFile = "xsl/IzvodPoljoprivrednikJTable.xls"; // Fajl za opsti izvestaj sa EXCEL-a
        StatusDisplayer.getDefault().setStatusText("Kreiram klasu za tabelu");
        iztTabela = new IzvestajiTabela(
                query, zaglavlje, RestauracijaObrazacaEVPDV.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(2, iztTabela);
        pst.zaustaviTimer();
    }

    /**
     * Twin of napuniTabeluIzvodPoljop, calling pregled_izvod_pk1_poljoprivrednik instead. Header,
     * title, flags and templates are the same.
     */
    private synchronized void napuniTabeluIzvodPoljopPk1() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        PostaviTimer pst = new PostaviTimer();

        pst.postaviTimer();
        jTabbedPane1.setComponentAt(2, null);
        jTabbedPane1.setComponentAt(2, pst.getPoruka());
        jTabbedPane1.setTitleAt(2, "4.Izvod poljoprivrednik");
        jTabbedPane1.setSelectedIndex(2);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        String query = "SELECT o_subjekti_sifra as \"SifSub\","
                + "o_kratak_naziv as \"NazSub\","
                + "o_vrstadokumenta_id as \"VD\","
                + "o_naziv_dokumenta as \"NazVD\","
                + "o_sifra_partnera as \"SifPar\","
                + "o_naziv_partnera as \"NazPar\","
                + "o_broj as \"Broj\","
                + "o_datum as \"Datum\","
                + "o_duguje as \"Duguje\","
                + "o_potrazuje as \"Potrazuje\" "
                + "FROM pregled_izvod_pk1_poljoprivrednik('" + pocetniDatum + "','" + krajnjiDatum + "')";
        zaglavlje = "Pregled izvod poljoprivrednik: "
                + jComboBox1.getSelectedItem();
        Boolean[] zbir = new Boolean[10];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        zbir[5] = true;
        zbir[8] = true;
        zbir[9] = true;
        String[] razlika = new String[10];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        int[] pozicijaPkey = {99};// Pozicija Primarnog Klucna u red. podacima(ResultSet) koji su selekt int-ovi
        String[] klasaDetalj = {""};// Naziv klaze za prikaz detaljnih podataka
        String jasperFile = "report/templates/finansije/IzvodPoljoprivrednikJTable.jrxml";// Fajl za opsti izvestaj
        String xslFile = "xsl/IzvodPoljoprivrednikJTable.xls"; // Fajl za opsti izvestaj sa EXCEL-a
        StatusDisplayer.getDefault().setStatusText("Kreiram klasu za tabelu");
        iztTabela = new IzvestajiTabela(
                query, zaglavlje, RestauracijaObrazacaEVPDV.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(2, iztTabela);
        pst.zaustaviTimer();
    }

    /**
     * Target is tab 3, with twelve columns from pregled_blagajna_pdv for the date range.
     */
    private synchronized void napuniTabeluBlagajnaPdv() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        PostaviTimer pst = new PostaviTimer();

        pst.postaviTimer();
        jTabbedPane1.setComponentAt(3, null);
        jTabbedPane1.setComponentAt(3, pst.getPoruka());
        jTabbedPane1.setTitleAt(3, "5.Blagajna PDV");
        jTabbedPane1.setSelectedIndex(3);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        String query = "SELECT o_subjekti_sifra as \"SifSub\","
                + "o_kratak_naziv as \"NazSub\","
                + "o_objekti_sifra as \"SifObj\","
                + "o_naziv_objekta as \"NazObj\","
                + "o_vrstadokumenta_id as \"VD\","
                + "o_naziv_dokumenta as \"NazVD\","
                + "o_broj as \"Broj\","
                + "o_datum as \"Datum\","
                + "o_osnovica_pdv_visa as \"OsnVisa\","
                + "o_iznos_pdv_visa as \"PdvVisa\","
                + "o_osnovica_pdv_niza as \"OsnNiza\","
                + "o_iznos_pdv_niza as \"PdvNiza\" "
                + "FROM pregled_blagajna_pdv('" + pocetniDatum + "','" + krajnjiDatum + "')";
        zaglavlje = "Pregled blagajna PDV: "
                + jComboBox1.getSelectedItem();
        Boolean[] zbir = new Boolean[12];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        // In this SELECT, positions 5, 8 and 9 are NazVD, OsnVisa and PdvVisa. OsnNiza and PdvNiza
        // sit at 10 and 11.
        zbir[5] = true;
        zbir[8] = true;
        zbir[9] = true;
        String[] razlika = new String[12];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        int[] pozicijaPkey = {99};// Pozicija Primarnog Klucna u red. podacima(ResultSet) koji su selekt int-ovi
        String[] klasaDetalj = {""};// Naziv klaze za prikaz detaljnih podataka
        String jasperFile = "report/templates/finansije/BlagajnaPdvJTable.jrxml";// Fajl za opsti izvestaj
        String xslFile = "xsl/BlagajnaPdvJTable.xls"; // Fajl za opsti izvestaj sa EXCEL-a
        StatusDisplayer.getDefault().setStatusText("Kreiram klasu za tabelu");
        iztTabela = new IzvestajiTabela(
                query, zaglavlje, RestauracijaObrazacaEVPDV.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(3, iztTabela);
        pst.zaustaviTimer();
    }

    /**
     * Like napuniTabeluKnjiziPoPdv but without the two object columns. It calls
     * pregled_tip_ulazi_popdv_svi, has six columns and uses its own report templates.
     */
    private synchronized void napuniTabeluKnjiziPoPdvSvi() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        PostaviTimer pst = new PostaviTimer();

        pst.postaviTimer();
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setTitleAt(0, "2.Pregled za PoPdv");
        jTabbedPane1.setSelectedIndex(0);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        String query = "SELECT o_subjekti_sifra as \"SifSub\","
                + "o_kratak_naziv as \"NazSub\","
                + "o_vrstadokumenta_id as \"VD\","
                + "o_naziv_dokumenta as \"NazVD\","
                + "o_tip_dokumenta as \"TipD\","
                + "o_opis_tipa as \"Opis\" "
                + "FROM pregled_tip_ulazi_popdv_svi('" + pocetniDatum + "','" + krajnjiDatum + "')";
        zaglavlje = "Pregled dokumenata POPDV: "
                + jComboBox1.getSelectedItem();
        // zbir has six entries, one per selected column, while razlika keeps eight empty entries.
        Boolean[] zbir = new Boolean[6];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        String[] razlika = new String[8];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        int[] pozicijaPkey = {99};// Pozicija Primarnog Klucna u red. podacima(ResultSet) koji su selekt int-ovi
        String[] klasaDetalj = {""};// Naziv klaze za prikaz detaljnih podataka
        String jasperFile = "report/templates/finansije/PregledDokumenataPoPdvSviJTable.jrxml";// Fajl za opsti izvestaj
        String xslFile = "xsl/PregledDokumenataPoPdvSviJTable.xls"; // Fajl za opsti izvestaj sa EXCEL-a
        StatusDisplayer.getDefault().setStatusText("Kreiram klasu za tabelu");
        iztTabela = new IzvestajiTabela(
                query, zaglavlje, RestauracijaObrazacaEVPDV.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
    }

    /**
     * The control reports pass subjektId as well as the dates. For subject id 7, the FROM clause
     * reads kontrola_aop_001(7,'<start>','<end>') with the two field texts in place of the
     * angle-bracket parts.
     */
    private synchronized void napuniTabeluKontrola001() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        PostaviTimer pst = new PostaviTimer();

        pst.postaviTimer();
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setTitleAt(0, "8.Kontrola 001");
        jTabbedPane1.setSelectedIndex(0);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        String query = "SELECT o_dokumenta_id as \"IDD\","
                + "o_broj_dokumenta      as \"Broj\","
                + "o_datum               as \"Datum\","
                + "o_vrstadokumenta_id   as \"VD\","
                + "o_objekti_sifra       as \"SifOb\","
                + "o_naziv_objekta       as \"NazObj\","
                + "o_opis_kolone1        as \"OpKol1\","
                + "o_iznos_kolone1       as \"IznKol1\","
                + "o_opis_kolone2        as \"OpKol2\","
                + "o_iznos_kolone2       as \"IznKol2\","
                + "o_opis_knjige         as \"Opis\" "
                + "FROM kontrola_aop_001(" + subjektId + ",'" + pocetniDatum + "','" + krajnjiDatum + "')";
        zaglavlje = "Kontrola AOP 001: "
                + jComboBox1.getSelectedItem();
        Boolean[] zbir = new Boolean[11];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        // Positions 5, 7 and 9 of the eleven columns are NazObj, IznKol1 and IznKol2.
        zbir[5] = true;
        zbir[7] = true;
        zbir[9] = true;
        String[] razlika = new String[11];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        int[] pozicijaPkey = {99};// Pozicija Primarnog Klucna u red. podacima(ResultSet) koji su selekt int-ovi
        String[] klasaDetalj = {""};// Naziv klaze za prikaz detaljnih podataka
        String jasperFile = "report/templates/finansije/KontrolaAop001JTable.jrxml";// Fajl za opsti izvestaj
        String xslFile = "xsl/KontrolaAop001JTable.xls"; // Fajl za opsti izvestaj sa EXCEL-a
        StatusDisplayer.getDefault().setStatusText("Kreiram klasu za tabelu");
        iztTabela = new IzvestajiTabela(
                query, zaglavlje, RestauracijaObrazacaEVPDV.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
    }

    /**
     * Identical to the 001 control apart from the function kontrola_aop_002, the tab title, the
     * header and the templates.
     */
    private synchronized void napuniTabeluKontrola002() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        PostaviTimer pst = new PostaviTimer();

        pst.postaviTimer();
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setTitleAt(0, "9.Kontrola 002");
        jTabbedPane1.setSelectedIndex(0);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        String query = "SELECT o_dokumenta_id as \"IDD\","
                + "o_broj_dokumenta      as \"Broj\","
                + "o_datum               as \"Datum\","
                + "o_vrstadokumenta_id   as \"VD\","
                + "o_objekti_sifra       as \"SifOb\","
                + "o_naziv_objekta       as \"NazObj\","
                + "o_opis_kolone1        as \"OpKol1\","
                + "o_iznos_kolone1       as \"IznKol1\","
                + "o_opis_kolone2        as \"OpKol2\","
                + "o_iznos_kolone2       as \"IznKol2\","
                + "o_opis_knjige         as \"Opis\" "
                + "FROM kontrola_aop_002(" + subjektId + ",'" + pocetniDatum + "','" + krajnjiDatum + "')";
        zaglavlje = "Kontrola AOP 002: "
                + jComboBox1.getSelectedItem();
        Boolean[] zbir = new Boolean[11];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        zbir[5] = true;
        zbir[7] = true;
        zbir[9] = true;
        String[] razlika = new String[11];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        int[] pozicijaPkey = {99};// Pozicija Primarnog Klucna u red. podacima(ResultSet) koji su selekt int-ovi
        String[] klasaDetalj = {""};// Naziv klaze za prikaz detaljnih podataka
        String jasperFile = "report/templates/finansije/KontrolaAop002JTable.jrxml";// Fajl za opsti izvestaj
        String xslFile = "xsl/KontrolaAop002JTable.xls"; // Fajl za opsti izvestaj sa EXCEL-a
        StatusDisplayer.getDefault().setStatusText("Kreiram klasu za tabelu");
        iztTabela = new IzvestajiTabela(
                query, zaglavlje, RestauracijaObrazacaEVPDV.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
    }

    /**
     * Identical to the 001 control apart from kontrola_aop_003, the header and the templates. Its
     * tab title reads "8.Kontrola 003".
     */
    private synchronized void napuniTabeluKontrola003() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        PostaviTimer pst = new PostaviTimer();

        pst.postaviTimer();
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setTitleAt(0, "8.Kontrola 003");
        jTabbedPane1.setSelectedIndex(0);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        String query = "SELECT o_dokumenta_id as \"IDD\","
                + "o_broj_dokumenta      as \"Broj\","
                + "o_datum               as \"Datum\","
                + "o_vrstadokumenta_id   as \"VD\","
                + "o_objekti_sifra       as \"SifOb\","
                + "o_naziv_objekta       as \"NazObj\","
                + "o_opis_kolone1        as \"OpKol1\","
                + "o_iznos_kolone1       as \"IznKol1\","
                + "o_opis_kolone2        as \"OpKol2\","
                + "o_iznos_kolone2       as \"IznKol2\","
                + "o_opis_knjige         as \"Opis\" "
                + "FROM kontrola_aop_003(" + subjektId + ",'" + pocetniDatum + "','" + krajnjiDatum + "')";
        zaglavlje = "Kontrola AOP 003: "
                + jComboBox1.getSelectedItem();
        Boolean[] zbir = new Boolean[11];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        zbir[5] = true;
        zbir[7] = true;
        zbir[9] = true;
        String[] razlika = new String[11];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        int[] pozicijaPkey = {99};// Pozicija Primarnog Klucna u red. podacima(ResultSet) koji su selekt int-ovi
        String[] klasaDetalj = {""};// Naziv klaze za prikaz detaljnih podataka
        String jasperFile = "report/templates/finansije/KontrolaAop003JTable.jrxml";// Fajl za opsti izvestaj
        String xslFile = "xsl/KontrolaAop003JTable.xls"; // Fajl za opsti izvestaj sa EXCEL-a
        StatusDisplayer.getDefault().setStatusText("Kreiram klasu za tabelu");
        iztTabela = new IzvestajiTabela(
                query, zaglavlje, RestauracijaObrazacaEVPDV.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
    }

    /**
     * Adds a twelfth column, Razlika, at position 11, and flags it along with positions 5, 7 and
     * 9.
     */
    private synchronized void napuniTabeluRazlika003() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        PostaviTimer pst = new PostaviTimer();

        pst.postaviTimer();
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setTitleAt(0, "9.Razlika 103");
        jTabbedPane1.setSelectedIndex(0);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        String query = "SELECT o_dokumenta_id as \"IDD\","
                + "o_broj_dokumenta      as \"Broj\","
                + "o_datum               as \"Datum\","
                + "o_vrstadokumenta_id   as \"VD\","
                + "o_objekti_sifra       as \"SifOb\","
                + "o_naziv_objekta       as \"NazObj\","
                + "o_opis_kolone1        as \"OpKol1\","
                + "o_iznos_kolone1       as \"IznKol1\","
                + "o_opis_kolone2        as \"OpKol2\","
                + "o_iznos_kolone2       as \"IznKol2\","
                + "o_opis_knjige         as \"Opis\","
                + "o_razlika             as \"Razlika\" "
                + "FROM kontrola_aop_003_razlika(" + subjektId + ",'" + pocetniDatum + "','" + krajnjiDatum + "')";
        zaglavlje = "Razlika AOP 103: "
                + jComboBox1.getSelectedItem();
        Boolean[] zbir = new Boolean[12];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        zbir[5] = true;
        zbir[7] = true;
        zbir[9] = true;
        zbir[11] = true;
        String[] razlika = new String[12];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        int[] pozicijaPkey = {99};// Pozicija Primarnog Klucna u red. podacima(ResultSet) koji su selekt int-ovi
        String[] klasaDetalj = {""};// Naziv klaze za prikaz detaljnih podataka
        String jasperFile = "report/templates/finansije/RazlikaAop103JTable.jrxml";// Fajl za opsti izvestaj
        String xslFile = "xsl/RazlikaAop103JTable.xls"; // Fajl za opsti izvestaj sa EXCEL-a
        StatusDisplayer.getDefault().setStatusText("Kreiram klasu za tabelu");
        iztTabela = new IzvestajiTabela(
                query, zaglavlje, RestauracijaObrazacaEVPDV.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
    }

    /**
     * Same shape as napuniTabeluRazlika003, reading kontrola_aop_108_razlika and titling tab 0
     * "9.Razlika 108".
     */
    private synchronized void napuniTabeluRazlika108() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        PostaviTimer pst = new PostaviTimer();

        pst.postaviTimer();
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setTitleAt(0, "9.Razlika 108");
        jTabbedPane1.setSelectedIndex(0);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        String query = "SELECT o_dokumenta_id as \"IDD\","
                + "o_broj_dokumenta      as \"Broj\","
                + "o_datum               as \"Datum\","
                + "o_vrstadokumenta_id   as \"VD\","
                + "o_objekti_sifra       as \"SifOb\","
                + "o_naziv_objekta       as \"NazObj\","
                + "o_opis_kolone1        as \"OpKol1\","
                + "o_iznos_kolone1       as \"IznKol1\","
                + "o_opis_kolone2        as \"OpKol2\","
                + "o_iznos_kolone2       as \"IznKol2\","
                + "o_opis_knjige         as \"Opis\","
                + "o_razlika             as \"Razlika\" "
                + "FROM kontrola_aop_108_razlika(" + subjektId + ",'" + pocetniDatum + "','" + krajnjiDatum + "')";
        zaglavlje = "Razlika AOP 108: "
                + jComboBox1.getSelectedItem();
        Boolean[] zbir = new Boolean[12];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        zbir[5] = true;
        zbir[7] = true;
        zbir[9] = true;
        zbir[11] = true;
        String[] razlika = new String[12];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        int[] pozicijaPkey = {99};// Pozicija Primarnog Klucna u red. podacima(ResultSet) koji su selekt int-ovi
        String[] klasaDetalj = {""};// Naziv klaze za prikaz detaljnih podataka
        String jasperFile = "report/templates/finansije/RazlikaAop108JTable.jrxml";// Fajl za opsti izvestaj
        String xslFile = "xsl/RazlikaAop108JTable.xls"; // Fajl za opsti izvestaj sa EXCEL-a
        StatusDisplayer.getDefault().setStatusText("Kreiram klasu za tabelu");
        iztTabela = new IzvestajiTabela(
                query, zaglavlje, RestauracijaObrazacaEVPDV.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
    }

    /**
     * Nine columns from kontrola_ne_zakljucanih_dokumenata for the subject and date range, with no
     * flags set.
     */
    private synchronized void napuniTabeluKontrolaZakljucani() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        PostaviTimer pst = new PostaviTimer();

        pst.postaviTimer();
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setTitleAt(0, "13.Nisu zakljucani");
        jTabbedPane1.setSelectedIndex(0);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        String query = "SELECT o_dokumenta_id as \"IDD\","
                + "o_oznaka_knjige      as \"Obrazac\","
                + "o_sifra_objekta      as \"Objekat\","
                + "o_naziv_objekta      as \"NazObj\","
                + "o_vrstadokumenta_id  as \"VD\","
                + "o_naziv_dokumenta    as \"NazDok\","
                + "o_broj               as \"Broj\","
                + "o_datumknjizenja     as \"Datkni\","
                + "o_dokumenta_datum    as \"DatDok\" "
                + "FROM kontrola_ne_zakljucanih_dokumenata(" + subjektId + ",'" + pocetniDatum + "','" + krajnjiDatum + "')";
        zaglavlje = "Nisu zaključani dokumenti: "
                + jComboBox1.getSelectedItem();
        Boolean[] zbir = new Boolean[9];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        String[] razlika = new String[9];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        int[] pozicijaPkey = {99};// Pozicija Primarnog Klucna u red. podacima(ResultSet) koji su selekt int-ovi
        String[] klasaDetalj = {""};// Naziv klaze za prikaz detaljnih podataka
        String jasperFile = "report/templates/finansije/KontrolaZakljucaniJTable.jrxml";// Fajl za opsti izvestaj
        String xslFile = "xsl/KontrolaZakljucaniJTable.xls"; // Fajl za opsti izvestaj sa EXCEL-a
        StatusDisplayer.getDefault().setStatusText("Kreiram klasu za tabelu");
        iztTabela = new IzvestajiTabela(
                query, zaglavlje, RestauracijaObrazacaEVPDV.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
    }

    /**
     * indikator goes into the database call as the second argument. Button 15 passes 0, and button
     * 16 passes 1. With subject 7 and indikator 1, the call is
     * kontrola_prijava_id_visi(7,1,'<start>','<end>').
     */
    private synchronized void napuniTabeluKontrolaVisePregled(int indikator) {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        PostaviTimer pst = new PostaviTimer();

        pst.postaviTimer();
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setTitleAt(0, "15.Vise zakljucani");
        jTabbedPane1.setSelectedIndex(0);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        String query = "SELECT naziv_obrasca  as \"Baziv obrasca\","
                + "o_prijava_id          as \"Id prijave\" "
                + "FROM kontrola_prijava_id_visi(" + subjektId + "," + indikator + ",'" + pocetniDatum + "','" + krajnjiDatum + "')";
        zaglavlje = "Kontrola vise zakljucani: "
                + jComboBox1.getSelectedItem();
        Boolean[] zbir = new Boolean[2];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        String[] razlika = new String[2];// Pomocni niz radi uklanjanja pravi zbir
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        int[] pozicijaPkey = {99};// Pozicija Primarnog Klucna u red. podacima(ResultSet) koji su selekt int-ovi
        String[] klasaDetalj = {""};// Naziv klaze za prikaz detaljnih podataka
        String jasperFile = "report/templates/finansije/KontrolaPrijavaIdJTable.jrxml";// Fajl za opsti izvestaj
        String xslFile = "xsl/KontrolaZakljucaniJTable.xls"; // Fajl za opsti izvestaj sa EXCEL-a
        StatusDisplayer.getDefault().setStatusText("Kreiram klasu za tabelu");
        iztTabela = new IzvestajiTabela(
                query, zaglavlje, RestauracijaObrazacaEVPDV.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        // The commit comes after the IzvestajiTabela is built from the query and only when
        // indikator is 1. If it fails, the error is logged and shown, and the table still goes
        // into the tab.
        if (indikator == 1) {
            try {
                Konekcija.uzmiKonekciju().commit();
            } catch (SQLException ex) {
                Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(null, "Anuliranje prijava_id nije sačuvano:\n" + ex.getMessage());
            }
        }
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
    }

    /**
     * Called only from button 1 after "Da". It reads both combos without checking their indexes,
     * so the subject and document-type lists must already be filled.
     */
    private void obradaViseDokumenata() {
        // Obrada slanja podataka da se regenerisu dokumenta
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        String nazivSubjekta = jComboBox1.getSelectedItem().toString();
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        String nazivDokumenta = jComboBox2.getSelectedItem().toString();
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        // The restore panel receives the ids and display names but not the dates read just above.
        ObradiViseDokumenataPanel prf = new ObradiViseDokumenataPanel(subjektId, nazivSubjekta, vrstaDokumentaId, nazivDokumenta);
        psd = new PrikazSifarnikaDokument();
        // The panel is shown in a centred dialog whose title ends with the chosen document-type
        // text.
        psd.prikazSredinaDialog(prf, "Restauracija EVPDV -" + nazivDokumenta);
    }

    /**
     * Runs on the event thread, handed over from the thread started in jBinit. It rebuilds the
     * subject combo and idSubjekt together, then the document types, and finally returns tabela1
     * to tab 0.
     */
    private void napuniSubjekte() {

        PostaviTimer pst = new PostaviTimer();

        pst.postaviTimer();
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());

        // The guard is cleared before the combo is emptied, so removeAllItems and each addItem do
        // not trigger the subject handler while idSubjekt is only partly rebuilt.
        selectujSubjekt = 0;
        jComboBox1.removeAllItems();
        idSubjekt.clear();
        // Prvo se uzimaju id i Sifre svih subjekata koji odgovaraju konkretnom korisniku

        String upit;
        boolean poReferentu = false;
        // A user linked to no subject as a referent gets every subject. Otherwise only subjects
        // joined to the referent whose naziv equals the user name are listed, both ordered by
        // subject code.
        if (OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika()) == 0) {
            upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv "
                    + "FROM subjekti "
                    + " ORDER BY subjekti.subjekti_sifra ";
        } else {
            upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv "
                    + "FROM subjekti, referenti_subjekti, referenti  "
                    + "WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id "
                    + "AND referenti.referenti_id = referenti_subjekti.referenti_id "
                    + "AND referenti.naziv = ? "
                    + "ORDER BY subjekti.subjekti_sifra ";
            poReferentu = true;
        }
        // try-with-resources closes the statement, and closing a JDBC statement also closes its
        // open result set.
        try (PreparedStatement pstm = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
            // Napuni komboBox sa subjektima i indeks subjekta ide u listu subjekata
            if (poReferentu) {
                // The user name is bound to the single placeholder only in the referent query. The
                // other query has no parameter to bind.
                pstm.setString(1, String.valueOf(Konekcija.uzmiKorisnika()));
            }
            ResultSet rest = pstm.executeQuery();

            while (rest.next()) {
                // The id is added before the item, so when addItem selects the first entry,
                // idSubjekt already holds the matching id.
                idSubjekt.add(rest.getInt("subjekti_id"));
                // Code 12 with name "ABC" becomes "12 [ABC]". getNazivSubjekta returns this same
                // text.
                String strSubjekt = rest.getInt("sifra_subjekta") + " [".concat(rest.getString("naziv").concat("]"));
                jComboBox1.addItem(strSubjekt);
            }
            // From here on the code relies on at least one subject row. The first subject is
            // chosen, its document types are loaded under the closed guard, and both guards open
            // only at the end.
            jComboBox1.setSelectedIndex(0);
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
            selectujSubjekt = 1;
            selectujVrstuDokumenta = 0;
            selectujPartner = 0;
            napuniVrstuDokumenta(izabranSubjekt);
            jComboBox2.setSelectedIndex(0);
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            selectujVrstuDokumenta = 1;
            selectujPartner = 1;
        } catch (SQLException ex) {
            Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Greška pri učitavanju subjekata:\n" + ex.getMessage());
        }

        // Stopping the timer and restoring tabela1 also happen after an SQLException, because the
        // catch only logs and shows the error.
        pst.zaustaviTimer();
        jTabbedPane1.setComponentAt(0, tabela1);
    }

    /**
     * The query takes no argument, so the subjektId parameter does not change the list and every
     * subject gets the same document types.
     */
    private void napuniVrstuDokumenta(int subjektId) {

        idVrstaDokumenta.clear();
        jComboBox2.removeAllItems();
        // The "0-Sva Dokumenta" entry goes in first, in step with id 0, so index 0 is valid even
        // when the query returns nothing or fails.
        idVrstaDokumenta.add(0);
        jComboBox2.addItem("0-Sva Dokumenta");

        String upit = "SELECT o_id_vrstadokumenta, o_naziv_dokumenta FROM rest_id_vrstadokumenta()";

        // The statement is closed by try-with-resources, and its result set is closed with it.
        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            // Napuni komboBox sa Idjevima dokumenata i indeks dokumenta ide u listu dokumenata
            ResultSet rest = st.executeQuery("SELECT o_id_vrstadokumenta, o_naziv_dokumenta FROM rest_id_vrstadokumenta()");

            while (rest.next()) {
                idVrstaDokumenta.add(rest.getInt("o_id_vrstadokumenta"));
                // Document type id 5 named "XYZ" appears as "5 [XYZ]", at the same index as the 5
                // added to idVrstaDokumenta.
                jComboBox2.addItem(rest.getInt("o_id_vrstadokumenta") + " [".concat(rest.getString("o_naziv_dokumenta").concat("]")));
            }

        } catch (SQLException ex) {
            // On an SQL error only the log entry is written, and the list keeps the "0-Sva
            // Dokumenta" entry plus any rows read before the failure.
            Logger.getLogger(RestauracijaObrazacaEVPDV.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DateColumn dateColumn1;
    private DateColumn dateColumn2;
    private DecimalColumn decimalColumn6;
    private DecimalColumn decimalColumn7;
    private DecimalColumn decimalColumn8;
    private DecimalColumn decimalColumn9;
    private DeleteButton deleteButton2;
    private ExportButton exportButton1;
    private FilterButton filterButton2;
    /**
     * The Kontrola grid. Its toolbar buttons are attached in initComponents, and it loads only
     * through reloadData.
     */
    private GridControl gridKontrolaEvpdv;
    private IntegerColumn integerColumn1;
    private IntegerColumn integerColumn2;
    private IntegerColumn integerColumn4;
    private JButton jButton1;
    private JButton jButton12;
    private JButton jButton13;
    private JButton jButton14;
    private JButton jButton15;
    private JButton jButton16;
    private JButton jButton17;
    private JButton jButton18;
    private JButton jButton19;
    private JButton jButton20;
    private JButton jButton21;
    private JButton jButton22;
    private JButton jButton23;
    private JButton jButton24;
    private JButton jButton25;
    private JButton jButton4;
    /**
     * Subject combo whose items line up index by index with idSubjekt, and jComboBox2 likewise
     * with idVrstaDokumenta.
     */
    private JComboBox jComboBox1;
    private JComboBox jComboBox2;
    /**
     * The two date fields whose text the reports send to the database as typed, with the mask from
     * jBinit.
     */
    private JFormattedTextField jFormattedTextField1;
    private JFormattedTextField jFormattedTextField2;
    private JLabel jLabel1;
    private JLabel jLabelVremeKonta;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanelKontrola;
    /**
     * Five tabs after jBinit, reached by fixed indexes 0 to 4 in the report methods and in
     * jButton23.
     */
    private JTabbedPane jTabbedPane1;
    private NavigatorBar navigatorBar1;
    private ReloadButton reloadButton2;
    private TextColumn textColumn2;
    private TextColumn textColumn3;
    private TextColumn textColumn4;
    // End of variables declaration//GEN-END:variables
}
