package org.alrorex.pdv.obrazacpopdv;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvStavkaGridVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.SubjektReferentComboDataLocator;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openswing.swing.client.BaseInputControl;
import org.openswing.swing.client.ComboBoxVOControl;
import org.openswing.swing.client.CopyButton;
import org.openswing.swing.client.DateControl;
import org.openswing.swing.client.DeleteButton;
import org.openswing.swing.client.EditButton;
import org.openswing.swing.client.ExportButton;
import org.openswing.swing.client.FilterButton;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.client.InsertButton;
import org.openswing.swing.client.LabelControl;
import org.openswing.swing.client.NavigatorBar;
import org.openswing.swing.client.NumericControl;
import org.openswing.swing.client.ReloadButton;
import org.openswing.swing.client.SaveButton;
import org.openswing.swing.client.TextAreaControl;
import org.openswing.swing.client.TextControl;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.columns.client.Column;
import org.openswing.swing.table.columns.client.DateColumn;
import org.openswing.swing.table.columns.client.DecimalColumn;
import org.openswing.swing.table.columns.client.IntegerColumn;
import org.openswing.swing.table.columns.client.TextColumn;
import org.openswing.swing.table.java.GridDataLocator;
import org.openswing.swing.util.java.Consts;

/**
 * Panel for the POPDV form (obrazac_popdv_dok with one obrazac_popdv_tran row per POPDV mark): the
 * header form, the tabs with the items (grid with a totals row, and the item form), the finished
 * forms and the control of the book rows no locked return holds, and the buttons that fill the form
 * from the book, fill the marks, make, lock and unlock the PP-PDV return and write its XML file.
 * Modelled on prethodnipdv/ObrazacPrethodniPdvFrame, without its e-invoice (SEF) parts.
 */
public class ObrazacPoPdvFrame extends JPanel {

    ObrazacPoPdvDetaljFrameController porDokController = null;
    SubjektReferentComboDataLocator comboLocatorSub = null;
    ObrazacPoPdvStavkaGridController controller = null;
    ObrazacPoPdvPregledGridController pregledController = null;
    ObrazacPoPdvStavkaDetaljFrameController porudzbinaController = null;
    KontrolaZakljucavanjaGridController zakljucavanjeController = null;
    HashSet pkTransakcije;

    private final Form formPorudzbinaDok = new Form();
    private final ComboBoxVOControl subjekt = new ComboBoxVOControl();
    private final NumericControl brojObracuna = new NumericControl();
    private final DateControl prvidatum = new DateControl();
    private final DateControl drugiDatum = new DateControl();
    private final DateControl datumPredaje = new DateControl();
    private final TextControl opstina = new TextControl();
    private final TextControl odgovornoLice = new TextControl();
    private final TextControl elektronskaPosta = new TextControl();
    private final TextControl cvp = new TextControl();
    private final Potvrda povracajDa = new Potvrda("Povraćaj DA");
    private final Potvrda povracajNe = new Potvrda("Povraćaj NE");
    private final NumericControl zakljucano = new NumericControl();
    private final InsertButton insertButton1 = new InsertButton();
    private final SaveButton saveButton1 = new SaveButton();
    private final JButton napraviOtvoreneStavke = new JButton("Popuni iz knjige");
    private final JButton napraviOtvoreneStavke1 = new JButton("Popuni oznake");
    private final JButton stampa5 = new JButton("Obriši stavke");
    private final JButton napraviPrijavu = new JButton("Prijava PDV");
    private final JButton zakljucaj = new JButton("Zaključaj");
    private final JButton otkljucaj = new JButton("Otključaj");
    private final JButton xmlFajl = new JButton("XML");
    private final JButton prikazUradjene = new JButton("Urađene");

    private final JTabbedPane jTabbedPane1 = new JTabbedPane();
    private final GridControl gridPorudzbina = new GridControl();
    private final NavigatorBar navigatorBar1 = new NavigatorBar();
    private final Form formPorudzbina = new Form();
    private final NavigatorBar navigatorBar2 = new NavigatorBar();
    private final InsertButton insertButton2 = new InsertButton();
    private final TextControl oznakaPoPdvId = new TextControl();
    private final TextAreaControl nazivOznake = new TextAreaControl();
    private final NumericControl oslobodjeno = new NumericControl();
    private final NumericControl ukupnoPdv = new NumericControl();
    private final LabelControl labelPoruka = new LabelControl();
    private final GridControl gridPrikazPorudzbine = new GridControl();
    private final GridControl gridKontrola = new GridControl();

    public ObrazacPoPdvFrame() {
        jBint();
    }

    private void jBint() {
        initComponents();
        porDokController = new ObrazacPoPdvDetaljFrameController(this);
        formPorudzbinaDok.setFormController(porDokController);
        formPorudzbinaDok.setMode(Consts.READONLY);

        comboLocatorSub = new SubjektReferentComboDataLocator();
        subjekt.setComboDataLocator(comboLocatorSub);
        comboLocatorSub.setKorisnik(Konekcija.uzmiKorisnika());
        subjekt.setComboValueObjectClassName("org.alrorex.VOObjekti.SubjektiLookupVO");
        subjekt.setAllColumnVisible(false);
        subjekt.addCombo2ParentLink("subjektiId", "subjektiId");
        subjekt.addCombo2ParentLink("kratakNaziv", "kratakNaziv");
        subjekt.setVisibleColumn("kratakNaziv", true);
        subjekt.setPreferredWidthColumn("kratakNaziv", 300);
        subjekt.addCombo2ParentLink("subjektiSifra", "subjektiSifra");
        subjekt.setVisibleColumn("subjektiSifra", true);
        subjekt.setPreferredWidthColumn("subjektiSifra", 30);
        subjekt.addCombo2ParentLink("mesto", "mesto");
        subjekt.setVisibleColumn("mesto", true);
        subjekt.setPreferredWidthColumn("mesto", 100);

        controller = new ObrazacPoPdvStavkaGridController(this);
        gridPorudzbina.setController(controller);
        gridPorudzbina.setGridDataLocator(controller);
        gridPorudzbina.setOrderWithLoadData(false);
        // One locked row under the item grid holds the totals of its amount columns.
        gridPorudzbina.setLockedRowsOnBottom(1);
        gridPorudzbina.setBottomGridDataLocator(new GridDataLocator() {
            public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Class valueObjectType, Map otherGridParams) {
                ArrayList rows = getTotalVrednost();
                return new VOListResponse(rows, true, rows.size());
            }
        });
        gridPorudzbina.setBottomGridController(new GridController() {
            public Color getBackgroundColor(int row, String attributedName, Object value) {
                return new Color(220, 220, 220);
            }

            public Font getFont(int row, String attributeName, Object value, Font defaultFont) {
                return new Font(defaultFont.getFontName(), Font.BOLD, defaultFont.getSize());
            }
        });

        pregledController = new ObrazacPoPdvPregledGridController(this);
        gridPrikazPorudzbine.setController(pregledController);
        gridPrikazPorudzbine.setGridDataLocator(pregledController);
        gridPrikazPorudzbine.setOrderWithLoadData(false);

        zakljucavanjeController = new KontrolaZakljucavanjaGridController(this);
        gridKontrola.setController(zakljucavanjeController);
        gridKontrola.setGridDataLocator(zakljucavanjeController);
        gridKontrola.setOrderWithLoadData(false);

        porudzbinaController = new ObrazacPoPdvStavkaDetaljFrameController(this);
        formPorudzbina.setFormController(porudzbinaController);

        poveziSaGrid();

        // After the panel is shown: the tabs hidden, the header ready for a new form of the first
        // subject.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jTabbedPane1.setVisible(false);
                formPorudzbinaDok.setMode(Consts.INSERT);
                subjekt.reloadItems();
                if (subjekt.getRowCount() > 0) {
                    subjekt.setSelectedIndex(0);
                }
            }
        });
    }

    private void initComponents() {
        // Header form and its buttons.
        formPorudzbinaDok.setVOClassName("org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvZaglavljeVO");
        formPorudzbinaDok.setLayout(new GridBagLayout());
        EditButton editButton1 = new EditButton();
        DeleteButton deleteButton1 = new DeleteButton();
        ReloadButton reloadButton1 = new ReloadButton();
        formPorudzbinaDok.setInsertButton(insertButton1);
        formPorudzbinaDok.setEditButton(editButton1);
        formPorudzbinaDok.setSaveButton(saveButton1);
        formPorudzbinaDok.setDeleteButton(deleteButton1);
        formPorudzbinaDok.setReloadButton(reloadButton1);
        subjekt.setAttributeName("subjektiId");
        brojObracuna.setAttributeName("brojPrijave");
        brojObracuna.setToolTipText("Broj obrasca: Enter otvara postojeći ili snima novi");
        prvidatum.setAttributeName("prviDatum");
        drugiDatum.setAttributeName("drugiDatum");
        datumPredaje.setAttributeName("datumPredaje");
        opstina.setAttributeName("opstina");
        odgovornoLice.setAttributeName("odgovornoLice");
        elektronskaPosta.setAttributeName("elektronskaPosta");
        cvp.setAttributeName("cvp");
        povracajDa.setAttributeName("povracajDa");
        povracajNe.setAttributeName("povracajNe");
        // Set only by the lock and unlock functions.
        zakljucano.setAttributeName("zakljucano");
        zakljucano.setEnabledOnInsert(false);
        zakljucano.setEnabledOnEdit(false);
        dodaj(formPorudzbinaDok, labela("Subjekt"), 0, 0, 1);
        dodaj(formPorudzbinaDok, subjekt, 1, 0, 3);
        dodaj(formPorudzbinaDok, labela("Broj"), 4, 0, 1);
        dodaj(formPorudzbinaDok, brojObracuna, 5, 0, 1);
        dodaj(formPorudzbinaDok, labela("Zaključano"), 6, 0, 1);
        dodaj(formPorudzbinaDok, zakljucano, 7, 0, 1);
        dodaj(formPorudzbinaDok, labela("Period"), 0, 1, 1);
        dodaj(formPorudzbinaDok, prvidatum, 1, 1, 1);
        dodaj(formPorudzbinaDok, drugiDatum, 2, 1, 1);
        dodaj(formPorudzbinaDok, labela("Datum prijave"), 4, 1, 1);
        dodaj(formPorudzbinaDok, datumPredaje, 5, 1, 1);
        dodaj(formPorudzbinaDok, labela("CVP"), 6, 1, 1);
        dodaj(formPorudzbinaDok, cvp, 7, 1, 1);
        dodaj(formPorudzbinaDok, labela("Opština"), 0, 2, 1);
        dodaj(formPorudzbinaDok, opstina, 1, 2, 2);
        dodaj(formPorudzbinaDok, labela("Odgovorno lice"), 4, 2, 1);
        dodaj(formPorudzbinaDok, odgovornoLice, 5, 2, 3);
        dodaj(formPorudzbinaDok, labela("E-pošta"), 0, 3, 1);
        dodaj(formPorudzbinaDok, elektronskaPosta, 1, 3, 2);
        dodaj(formPorudzbinaDok, povracajDa, 4, 3, 2);
        dodaj(formPorudzbinaDok, povracajNe, 6, 3, 2);
        brojObracuna.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                // Enter in the number opens the form with that number, or saves a new one.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    porDokController.izabranBroj();
                }
            }
        });
        naEnter(prvidatum, drugiDatum);
        naEnter(drugiDatum, datumPredaje);
        naEnter(datumPredaje, opstina);
        for (DateControl datum : new DateControl[]{prvidatum, drugiDatum, datumPredaje}) {
            naPocetak(datum);
        }

        napraviOtvoreneStavke.addActionListener(evt -> porDokController.napuniTabelu());
        napraviOtvoreneStavke1.addActionListener(evt -> porDokController.napuniOznakeObrasca());
        stampa5.addActionListener(evt -> porDokController.obrisiStavkeObrasca());
        napraviPrijavu.addActionListener(evt -> porDokController.napuniTabeluPrijave());
        zakljucaj.addActionListener(evt -> porDokController.zakljucajPrijavu());
        otkljucaj.addActionListener(evt -> porDokController.otkljucajPrijavu());
        xmlFajl.addActionListener(evt -> porudzbinaController.snimiXmlFile());
        prikazUradjene.addActionListener(evt -> {
            jTabbedPane1.setVisible(true);
            jTabbedPane1.setSelectedIndex(1);
            gridPrikazPorudzbine.clearData();
            gridPrikazPorudzbine.reloadData();
        });
        JPanel dugmad = red(insertButton1, editButton1, saveButton1, deleteButton1, reloadButton1, napraviOtvoreneStavke,
                napraviOtvoreneStavke1, stampa5, napraviPrijavu, zakljucaj, otkljucaj, xmlFajl, prikazUradjene);

        // Tab 0: the items. The grid's model column 1 is the POPDV mark (read by the item controller).
        EditButton editButton2 = new EditButton();
        SaveButton saveButton2 = new SaveButton();
        DeleteButton deleteButton2 = new DeleteButton();
        ReloadButton reloadButton2 = new ReloadButton();
        ExportButton exportButton1 = new ExportButton();
        gridPorudzbina.setAutoLoadData(false);
        gridPorudzbina.setValueObjectClassName("org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvStavkaGridVO");
        gridPorudzbina.setEditButton(editButton2);
        gridPorudzbina.setSaveButton(saveButton2);
        gridPorudzbina.setDeleteButton(deleteButton2);
        gridPorudzbina.setExportButton(exportButton1);
        gridPorudzbina.setNavBar(navigatorBar1);
        reloadButton2.addActionListener(evt -> {
            poveziSaGrid();
            gridPorudzbina.clearData();
            gridPorudzbina.reloadData();
        });
        IntegerColumn tranId = new IntegerColumn();
        kolona(gridPorudzbina, tranId, "obrazacPoPdvTranId", "Id", 40);
        tranId.setColumnVisible(false);
        kolona(gridPorudzbina, new TextColumn(), "oznakaPoPdvId", "Oznaka", 70);
        String[] iznosi = {"oslobodjeno", "osnovicaOpsta", "pdvOpsta", "osnovicaPosebna", "pdvPosebna", "ukupnoOsnovica", "ukupnoPdv"};
        String[] naslovi = {"Naknada / oslobođeno", "Osnovica 20%", "PDV 20%", "Osnovica 10%", "PDV 10%", "Ukupna osnovica", "Ukupan PDV"};
        for (int i = 0; i < iznosi.length; i++) {
            DecimalColumn iznos = new DecimalColumn();
            iznos.setDecimals(2);
            iznos.setGrouping(true);
            iznos.setEditableOnEdit(true);
            kolona(gridPorudzbina, iznos, iznosi[i], naslovi[i], 120);
        }

        CopyButton copyButton2 = new CopyButton();
        EditButton editButton3 = new EditButton();
        SaveButton saveButton3 = new SaveButton();
        ReloadButton reloadButton3 = new ReloadButton();
        formPorudzbina.setVOClassName("org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvStavkaVO");
        formPorudzbina.setLayout(new GridBagLayout());
        formPorudzbina.setInsertButton(insertButton2);
        formPorudzbina.setCopyButton(copyButton2);
        formPorudzbina.setEditButton(editButton3);
        formPorudzbina.setSaveButton(saveButton3);
        insertButton2.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                oznakaPoPdvId.requestFocus();
            }
        });
        reloadButton3.addActionListener(evt -> obustaviPromene());
        oznakaPoPdvId.setAttributeName("oznakaPoPdvId");
        oznakaPoPdvId.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                oznakaPoPdvIdKeyReleased(evt);
            }
        });
        nazivOznake.setAttributeName("nazivOznake");
        nazivOznake.setEnabledOnInsert(false);
        nazivOznake.setEnabledOnEdit(false);
        JButton traziKonto = new JButton(new ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif"))); // NOI18N
        traziKonto.setToolTipText("Traži oznaku POPDV (F2)");
        traziKonto.setFocusable(false);
        traziKonto.setMargin(new Insets(0, 0, 0, 0));
        traziKonto.addActionListener(evt -> porudzbinaController.unesenaOznaka(""));
        dodaj(formPorudzbina, labela("Oznaka"), 0, 0, 1);
        dodaj(formPorudzbina, oznakaPoPdvId, 1, 0, 1);
        dodaj(formPorudzbina, traziKonto, 2, 0, 1);
        dodaj(formPorudzbina, nazivOznake, 3, 0, 5);
        for (int i = 0; i < iznosi.length; i++) {
            NumericControl iznos = i == 0 ? oslobodjeno : i == iznosi.length - 1 ? ukupnoPdv : new NumericControl();
            iznos.setAttributeName(iznosi[i]);
            iznos.setDecimals(2);
            iznos.setGrouping(true);
            iznos.setMinValue(-2.147483647E9);
            dodaj(formPorudzbina, labela(naslovi[i]), (i % 4) * 2, 1 + i / 4, 1);
            dodaj(formPorudzbina, iznos, (i % 4) * 2 + 1, 1 + i / 4, 1);
        }
        ukupnoPdv.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                // Enter in the last amount saves the item.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    snimiPodatke();
                }
            }
        });
        labelPoruka.setText("Poruka");
        JPanel stavke = new JPanel(new BorderLayout());
        stavke.add(red(editButton2, saveButton2, deleteButton2, reloadButton2, exportButton1, navigatorBar1), BorderLayout.NORTH);
        stavke.add(gridPorudzbina, BorderLayout.CENTER);
        JPanel stavkaDole = new JPanel();
        stavkaDole.setLayout(new BoxLayout(stavkaDole, BoxLayout.Y_AXIS));
        JPanel dugmadStavke = red(insertButton2, copyButton2, editButton3, saveButton3, reloadButton3, navigatorBar2, labelPoruka);
        dugmadStavke.setAlignmentX(LEFT_ALIGNMENT);
        formPorudzbina.setAlignmentX(LEFT_ALIGNMENT);
        stavkaDole.add(dugmadStavke);
        stavkaDole.add(formPorudzbina);
        stavke.add(stavkaDole, BorderLayout.SOUTH);
        jTabbedPane1.addTab("Stavke", stavke);

        // Tab 1: the subject's finished forms.
        DeleteButton deleteButton4 = new DeleteButton();
        FilterButton filterButton4 = new FilterButton();
        ReloadButton reloadButton4 = new ReloadButton();
        NavigatorBar navigatorBar4 = new NavigatorBar();
        gridPrikazPorudzbine.setAutoLoadData(false);
        gridPrikazPorudzbine.setValueObjectClassName("org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvPregledGridVO");
        gridPrikazPorudzbine.setDeleteButton(deleteButton4);
        gridPrikazPorudzbine.setFilterButton(filterButton4);
        gridPrikazPorudzbine.setReloadButton(reloadButton4);
        gridPrikazPorudzbine.setNavBar(navigatorBar4);
        IntegerColumn dokId = new IntegerColumn();
        kolona(gridPrikazPorudzbine, dokId, "obrazacPoPdvDokId", "Id", 40);
        dokId.setColumnVisible(false);
        kolona(gridPrikazPorudzbine, new IntegerColumn(), "brojPrijave", "Broj", 60);
        kolona(gridPrikazPorudzbine, new DateColumn(), "prviDatum", "Od", 90);
        kolona(gridPrikazPorudzbine, new DateColumn(), "drugiDatum", "Do", 90);
        kolona(gridPrikazPorudzbine, new IntegerColumn(), "zakljucano", "Zaključano", 80);
        JPanel uradjene = new JPanel(new BorderLayout());
        uradjene.add(red(deleteButton4, filterButton4, reloadButton4, navigatorBar4), BorderLayout.NORTH);
        uradjene.add(gridPrikazPorudzbine, BorderLayout.CENTER);
        jTabbedPane1.addTab("Urađene", uradjene);

        // Tab 2: the book rows up to the period's end that no locked return holds.
        ReloadButton reloadButton5 = new ReloadButton();
        gridKontrola.setAutoLoadData(false);
        gridKontrola.setValueObjectClassName("org.alrorex.VOObjekti.prijavapdv.KontrolaZakljucavanjaGridVO");
        gridKontrola.setReloadButton(reloadButton5);
        kolona(gridKontrola, new IntegerColumn(), "vrstadokumentaId", "VD", 40);
        kolona(gridKontrola, new TextColumn(), "naziv", "Vrsta dokumenta", 150);
        kolona(gridKontrola, new TextColumn(), "broj", "Broj", 100);
        kolona(gridKontrola, new DateColumn(), "datum", "Datum", 90);
        kolona(gridKontrola, new IntegerColumn(), "objektiSifra", "Objekat", 60);
        for (String[] k : new String[][]{{"naknada", "Naknada"}, {"pdv", "PDV"}}) {
            DecimalColumn iznos = new DecimalColumn();
            iznos.setDecimals(2);
            iznos.setGrouping(true);
            kolona(gridKontrola, iznos, k[0], k[1], 110);
        }
        kolona(gridKontrola, new TextColumn(), "izKnjige", "Knjiga", 60);
        JPanel kontrola = new JPanel(new BorderLayout());
        kontrola.add(red(reloadButton5), BorderLayout.NORTH);
        kontrola.add(gridKontrola, BorderLayout.CENTER);
        jTabbedPane1.addTab("Kontrola", kontrola);

        JPanel gore = new JPanel();
        gore.setLayout(new BoxLayout(gore, BoxLayout.Y_AXIS));
        dugmad.setAlignmentX(LEFT_ALIGNMENT);
        formPorudzbinaDok.setAlignmentX(LEFT_ALIGNMENT);
        gore.add(dugmad);
        gore.add(formPorudzbinaDok);
        setLayout(new BorderLayout());
        add(gore, BorderLayout.NORTH);
        add(jTabbedPane1, BorderLayout.CENTER);
    }

    private static LabelControl labela(String tekst) {
        LabelControl l = new LabelControl();
        l.setText(tekst);
        return l;
    }

    private static JPanel red(Component... komponente) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        for (Component c : komponente) {
            p.add(c);
        }
        return p;
    }

    private static void dodaj(JPanel panel, Component c, int x, int y, int sirina) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = x;
        g.gridy = y;
        g.gridwidth = sirina;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(1, 2, 0, 0);
        panel.add(c, g);
    }

    private static void kolona(GridControl grid, Column k, String atribut, String naslov, int sirina) {
        k.setColumnName(atribut);
        k.setColumnFilterable(true);
        k.setColumnSortable(true);
        k.setHeaderColumnName(naslov);
        k.setPreferredWidth(sirina);
        grid.getColumnContainer().add(k);
    }

    private static void naEnter(Component od, Component na) {
        od.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    na.requestFocus();
                }
            }
        });
    }

    /** The first key pressed after the date field gains focus is typed at the start of the field, wherever it was clicked. */
    private static void naPocetak(DateControl datum) {
        boolean[] prviPut = {true};
        datum.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                prviPut[0] = true;
            }
        });
        datum.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (prviPut[0] && evt.getComponent() instanceof JTextComponent) {
                    ((JTextComponent) evt.getComponent()).setCaretPosition(0);
                    prviPut[0] = false;
                }
            }
        });
    }

    private void oznakaPoPdvIdKeyReleased(KeyEvent evt) {
        // Escape drops the edit and shows the selected row again.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            formPorudzbina.setMode(Consts.READONLY);
            if (gridPorudzbina.getVOListTableModel().getRowCount() > 0) {
                formPorudzbina.reload();
            }
        }
        // F2 opens the mark lookup; Enter or Tab on an empty mark opens it when ENT_SIF is 1.
        if (evt.getKeyCode() == KeyEvent.VK_F2) {
            oznakaPoPdvId.requestFocus();
            porudzbinaController.unesenaOznaka("");
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_TAB) {
            if (oznakaPoPdvId.getText().length() == 0) {
                Integer odluka = ParametriNadzor.getIntegerVrednost("ENT_SIF");
                oznakaPoPdvId.requestFocus();
                if (odluka != null && odluka == 1) {
                    porudzbinaController.unesenaOznaka("");
                }
            }
        }
    }

    private void obustaviPromene() {
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li obustavljate promerne ?", "Prekid ažuriranja",
                NotifyDescriptor.YES_NO_OPTION);
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            formPorudzbina.setMode(Consts.READONLY);
            // With rows, the form shows the selected one again; with none, entry restarts at the
            // form's number.
            if (gridPorudzbina.getVOListTableModel().getRowCount() > 0) {
                poveziSaGrid();
                formPorudzbina.reload();
            } else {
                jTabbedPane1.setVisible(false);
                formPorudzbinaDok.setMode(Consts.EDIT);
                brojObracuna.requestFocus();
            }
        }
    }

    /** Links the item form to the item grid on obrazacPoPdvTranId. */
    public final void poveziSaGrid() {
        pkTransakcije = new HashSet();
        pkTransakcije.add("obrazacPoPdvTranId");
        formPorudzbina.linkGrid(gridPorudzbina, pkTransakcije, true, true, true, navigatorBar2);
    }

    /** Saves the item; after a new one, the form starts the next item as a copy of it. */
    public void snimiPodatke() {
        int modeForme = formPorudzbina.getMode();
        if (formPorudzbina.save()) {
            if (modeForme == Consts.INSERT) {
                formPorudzbina.copy();
                oznakaPoPdvId.requestFocus();
            }
            labelPoruka.setText("Poruka");
            labelPoruka.setForeground(Color.black);
        } else {
            NotifyDescriptor d = new NotifyDescriptor.Message("Pogrešan upis\n pokusajte ponovo !!!");
            if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.OK_OPTION) {
                oznakaPoPdvId.requestFocus();
            }
        }
    }

    /** The totals row of the item grid, labelled "Ukupno" in the mark column; null amounts are skipped. */
    private ArrayList getTotalVrednost() {
        BigDecimal[] ukupno = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (int i = 0; i < gridPorudzbina.getVOListTableModel().getRowCount(); i++) {
            ObrazacPoPdvStavkaGridVO red = (ObrazacPoPdvStavkaGridVO) gridPorudzbina.getVOListTableModel().getObjectForRow(i);
            BigDecimal[] iznosi = {red.getOslobodjeno(), red.getOsnovicaOpsta(), red.getPdvOpsta(), red.getOsnovicaPosebna(),
                red.getPdvPosebna(), red.getUkupnoOsnovica(), red.getUkupnoPdv()};
            for (int j = 0; j < iznosi.length; j++) {
                if (iznosi[j] != null) {
                    ukupno[j] = ukupno[j].add(iznosi[j]);
                }
            }
        }
        ObrazacPoPdvStavkaGridVO vo = new ObrazacPoPdvStavkaGridVO();
        vo.setOznakaPoPdvId("Ukupno");
        vo.setOslobodjeno(ukupno[0]);
        vo.setOsnovicaOpsta(ukupno[1]);
        vo.setPdvOpsta(ukupno[2]);
        vo.setOsnovicaPosebna(ukupno[3]);
        vo.setPdvPosebna(ukupno[4]);
        vo.setUkupnoOsnovica(ukupno[5]);
        vo.setUkupnoPdv(ukupno[6]);
        ArrayList rows = new ArrayList();
        rows.add(vo);
        return rows;
    }

    public ComboBoxVOControl getSubjektCombo() {
        return subjekt;
    }

    /** The header form; the same instance as getZaglavljeDokumenta. */
    public Form getFormDokumentPanel() {
        return formPorudzbinaDok;
    }

    public Form getZaglavljeDokumenta() {
        return formPorudzbinaDok;
    }

    public Form getFormStavkePanel() {
        return formPorudzbina;
    }

    public DateControl getPrviDatum() {
        return prvidatum;
    }

    public NumericControl getBrojObracuna() {
        return brojObracuna;
    }

    /** The item grid, with the totals row at the bottom. */
    public GridControl getGrid() {
        return gridPorudzbina;
    }

    public GridControl getGridUradjene() {
        return gridPrikazPorudzbine;
    }

    public InsertButton getInsertDokumenta() {
        return insertButton1;
    }

    public TextAreaControl getNazivOznake() {
        return nazivOznake;
    }

    public TextControl getOznakaObrasca() {
        return oznakaPoPdvId;
    }

    /** The first amount of the item form (the fee or exempt amount). */
    public NumericControl getIznosNaknade() {
        return oslobodjeno;
    }

    public JTabbedPane getJTabbedPane() {
        return jTabbedPane1;
    }

    public LabelControl getLabelPoruka() {
        return labelPoruka;
    }

    /** A check box bound to a Boolean attribute of the form's value object. */
    private static final class Potvrda extends BaseInputControl {

        Potvrda(String tekst) {
            super(new JCheckBox(tekst), null);
            ((JCheckBox) editor).addActionListener(e -> chosen());
        }

        @Override
        protected void display(Object value) {
            ((JCheckBox) editor).setSelected(Boolean.TRUE.equals(value));
        }

        @Override
        public Object getTypedValue() {
            return ((JCheckBox) editor).isSelected();
        }
    }
}
