/*
 * Builds a header form for the subject and two date ranges, a grid of book rows with one locked
 * totals row, and a two-tab detail form that follows the selected grid row.
 * KnjigaPdvuGridController serves as both the grid's controller and its data locator. The grid
 * does not load on its own; the show button or the reload button clears it and loads it again. The
 * detail form is linked to the grid on pdvuId, and that link is rebuilt before a reload from the
 * toolbar and before the form is reloaded after cancelled changes. The totals row is recomputed
 * from whatever rows the grid model holds each time the bottom locator is called.
 */
package org.alrorex.pdv.pdvu;

import static org.alrorex.pdv.pdvi.KnjigaPdvi.prikaz;
import static org.alrorex.pdv.prijava.PrijavaPdvFrame.dodaj;
import static org.alrorex.pdv.prijava.PrijavaPdvFrame.kolona;
import static org.alrorex.pdv.prijava.PrijavaPdvFrame.labela;
import static org.alrorex.pdv.prijava.PrijavaPdvFrame.naEnter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.knjigepk1.KnjigaPdvuGridVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.ObjektComboDataLocator;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.PdvVrstePartComboDataLocator;
import org.alrorex.api.SubjektReferentComboDataLocator;
import org.alrorex.api.VrstaDokumentaSviComboDataLocator;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openswing.swing.client.ComboBoxVOControl;
import org.openswing.swing.client.CopyButton;
import org.openswing.swing.client.DateControl;
import org.openswing.swing.client.DeleteButton;
import org.openswing.swing.client.EditButton;
import org.openswing.swing.client.ExportButton;
import org.openswing.swing.client.FilterButton;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.client.InsertButton;
import org.openswing.swing.client.NavigatorBar;
import org.openswing.swing.client.NumericControl;
import org.openswing.swing.client.ReloadButton;
import org.openswing.swing.client.SaveButton;
import org.openswing.swing.client.TextControl;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.columns.client.DateColumn;
import org.openswing.swing.table.columns.client.DecimalColumn;
import org.openswing.swing.table.columns.client.IntegerColumn;
import org.openswing.swing.table.columns.client.TextColumn;
import org.openswing.swing.table.java.GridDataLocator;
import org.openswing.swing.util.java.Consts;

/**
 * Panel za pregled i unos knjige PDV ulaznih racuna (knjige_pdvu), po uzoru na KnjigaPoPdv.
 */
public class KnjigaPdvu extends JPanel {

    /** Grid columns that hold amounts; they are edited in the grid and summed in the totals row. */
    private static final String[] IZNOSI = {"kol08", "kol11", "kol12", "kol13", "kol14"};

    /**
     * Created in the constructor after the detail controller; the deferred start-up step calls its
     * postaviSubjekt.
     */
    KnjigaPdvuZaglavljeDetaljPanelControllerOld zaglavljeController = null;
    /**
     * Given the logged-in user from Konekcija in the constructor, right after initComponents.
     */
    SubjektReferentComboDataLocator comboLocatorSub = new SubjektReferentComboDataLocator();
    ObjektComboDataLocator comboLocatorObjektStavka = new ObjektComboDataLocator();
    VrstaDokumentaSviComboDataLocator comboLocatorVd = new VrstaDokumentaSviComboDataLocator();
    PdvVrstePartComboDataLocator comboLocatorVrstaPdv = new PdvVrstePartComboDataLocator();
    /**
     * Null until the constructor assigns it after initComponents; initComponents never reads it.
     */
    KnjigaPdvuGridController controller = null;
    /**
     * Read by listeners that initComponents registers (the partner search button and the
     * partner-code keys). They run only on user events, after the constructor has assigned this
     * field.
     */
    KnjigaPdvuDetaljController detaljController = null;
    /**
     * The key attribute set passed to linkGrid; poveziSaGrid replaces it with a new set on each
     * call.
     */
    HashSet pkKnjiga;

    private final Form formZaglavlje = new Form();
    private final ComboBoxVOControl subjekt = new ComboBoxVOControl();
    private final DateControl pocetniDatum = new DateControl();
    private final DateControl krajnjiDatum = new DateControl();
    private final DateControl pocetniDatumRacuna = new DateControl();
    private final DateControl krajnjiDatumRacuna = new DateControl();
    private final JButton prikaziKnjigu = new JButton();
    private final GridControl gridKnjiga = new GridControl();
    private final NavigatorBar navigatorBar1 = new NavigatorBar();
    /**
     * The detail toolbar; napuniTabelu makes it visible together with the detail form.
     */
    private final JPanel jPanelDugmad = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    private final InsertButton insertButton2 = new InsertButton();
    private final ReloadButton reloadButton3 = new ReloadButton();
    private final NavigatorBar navigatorBar2 = new NavigatorBar();
    private final Form formKnjiga = new Form();
    private final JTabbedPane unospodaci = new JTabbedPane();
    private final ComboBoxVOControl objektStavka = new ComboBoxVOControl();
    private final ComboBoxVOControl vrstaDokumentaId = new ComboBoxVOControl();
    private final ComboBoxVOControl vrstaPdv = new ComboBoxVOControl();
    private final TextControl partneriSifra = new TextControl();
    private final TextControl partneriNaziv = new TextControl();
    private final TextControl partneriMesto = new TextControl();
    private final TextControl partneriPib = new TextControl();
    private final TextControl brojRacuna = new TextControl();
    private final DateControl datumKnjizenja = new DateControl();
    private final DateControl datumRacuna = new DateControl();
    private final DateControl datumPlacanja = new DateControl();
    /**
     * The first amount control, kept so that Enter in datumPlacanja can move focus to it on the
     * second tab; it is assigned in the amounts loop when i is 0.
     */
    private NumericControl kol08;

    public KnjigaPdvu() {
        initComponents();
        subjekt.setComboDataLocator(comboLocatorSub);
        comboLocatorSub.setKorisnik(Konekcija.uzmiKorisnika());
        subjekt.setComboValueObjectClassName("org.alrorex.VOObjekti.SubjektiLookupVO");
        // Hides every lookup column first; only kratakNaziv, subjektiSifra and mesto are then made
        // visible, while subjektiId is only copied into the header.
        subjekt.setAllColumnVisible(false);
        // In each link the first name is the lookup row's attribute and the second is the form
        // VO's, so choosing a subject copies these four values into the header.
        subjekt.addCombo2ParentLink("subjektiId", "subjektiId");
        subjekt.addCombo2ParentLink("kratakNaziv", "kratakNaziv");
        subjekt.setVisibleColumn("kratakNaziv", true);
        subjekt.setPreferredWidthColumn("kratakNaziv", 120);
        subjekt.addCombo2ParentLink("subjektiSifra", "subjektiSifra");
        subjekt.setVisibleColumn("subjektiSifra", true);
        subjekt.setPreferredWidthColumn("subjektiSifra", 30);
        subjekt.addCombo2ParentLink("mesto", "mesto");
        subjekt.setVisibleColumn("mesto", true);
        subjekt.setPreferredWidthColumn("mesto", 80);
        objektStavka.setComboDataLocator(comboLocatorObjektStavka);
        objektStavka.setComboValueObjectClassName("org.alrorex.VOObjekti.ObjektiLookupVO");
        objektStavka.setAllColumnVisible(false);
        // objektiId is copied into the detail VO but not shown; the code (width 40) and the name
        // (width 200) are the visible columns.
        objektStavka.addCombo2ParentLink("objektiId", "objektiId");
        objektStavka.addCombo2ParentLink("objektiSifra", "objektiSifra");
        objektStavka.setVisibleColumn("objektiSifra", true);
        objektStavka.setPreferredWidthColumn("objektiSifra", 40);
        objektStavka.addCombo2ParentLink("objektiNaziv", "objektiNaziv");
        objektStavka.setVisibleColumn("objektiNaziv", true);
        objektStavka.setPreferredWidthColumn("objektiNaziv", 200);
        vrstaDokumentaId.setComboDataLocator(comboLocatorVd);
        vrstaDokumentaId.setComboValueObjectClassName("org.alrorex.VOObjekti.VrstaDokumentaLookupVO");
        vrstaDokumentaId.setAllColumnVisible(false);
        // The id is both copied into the form and shown, so the combo shows the number that is
        // stored in vrstaDokumentaId.
        vrstaDokumentaId.addCombo2ParentLink("vrstaDokumentaId", "vrstaDokumentaId");
        vrstaDokumentaId.setVisibleColumn("vrstaDokumentaId", true);
        vrstaDokumentaId.setPreferredWidthColumn("vrstaDokumentaId", 40);
        vrstaDokumentaId.addCombo2ParentLink("nazivDokumenta", "nazivDokumenta");
        vrstaDokumentaId.setVisibleColumn("nazivDokumenta", true);
        vrstaDokumentaId.setPreferredWidthColumn("nazivDokumenta", 150);
        // The VAT kind is stored in vrstaPdv (knjige_pdvu.vrsta); its description is shown next to it.
        vrstaPdv.setComboDataLocator(comboLocatorVrstaPdv);
        vrstaPdv.setComboValueObjectClassName("org.alrorex.VOObjekti.PdvVrstaPartneraLookupVO");
        vrstaPdv.setAllColumnVisible(false);
        // The lookup and VO names differ here: the lookup's vrsta is copied into vrstaPdv and its
        // opis into opisVrstePdv.
        vrstaPdv.addCombo2ParentLink("vrsta", "vrstaPdv");
        vrstaPdv.setVisibleColumn("vrsta", true);
        vrstaPdv.setPreferredWidthColumn("vrsta", 30);
        vrstaPdv.addCombo2ParentLink("opis", "opisVrstePdv");
        vrstaPdv.setVisibleColumn("opis", true);
        vrstaPdv.setPreferredWidthColumn("opis", 150);

        controller = new KnjigaPdvuGridController(this);
        gridKnjiga.setController(controller);
        // The same object answers both for grid events and for loading rows.
        gridKnjiga.setGridDataLocator(controller);
        // Sorting a column is done on the loaded rows rather than by loading the data again.
        gridKnjiga.setOrderWithLoadData(false);
        // One locked row at the bottom holds the totals of the amount columns.
        gridKnjiga.setLockedRowsOnBottom(1);
        gridKnjiga.setBottomGridDataLocator(new GridDataLocator() {
            @Override
            public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns,
                    Class valueObjectType, Map otherGridParams) {
                // All the locator's arguments are ignored. The one totals row is built from the
                // main grid's current model, so it shows the rows loaded at the time the bottom
                // grid is filled.
                ArrayList rows = getTotalsVrednost();
                return new VOListResponse(rows, true, rows.size());
            }
        });
        gridKnjiga.setBottomGridController(new GridController() {
            public Color getBackgroundColor(int row, String attributedName, Object value) {
                // Every cell of the totals row gets the same light grey (220, 220, 220), whatever
                // its row or column.
                return new Color(220, 220, 220);
            }

            public Font getFont(int row, String attributeName, Object value, Font defaultFont) {
                // A bold copy of the default font, with the same face and size.
                return new Font(defaultFont.getFontName(), Font.BOLD, defaultFont.getSize());
            }
        });

        detaljController = new KnjigaPdvuDetaljController(this);
        // The detail controller is created and attached before the header controller; both take
        // this panel.
        formKnjiga.setFormController(detaljController);
        zaglavljeController = new KnjigaPdvuZaglavljeDetaljPanelControllerOld(this);
        formZaglavlje.setFormController(zaglavljeController);
        // The link is made before the first load, so the form follows the grid's selection from
        // the start.
        poveziSaGrid();
        SwingUtilities.invokeLater(new Runnable() { // nakon prikaza forme zaglavlje ide u INSERT mode i postavlja subjekt
            // Runs later on the event thread, after the constructor has returned and both form
            // controllers are in place.
            public void run() {
                formZaglavlje.setMode(Consts.INSERT);
                zaglavljeController.postaviSubjekt();
            }
        });
    }

    public ComboBoxVOControl getSubjektCombo() {
        return subjekt;
    }

    public ComboBoxVOControl getObjektComboStavka() {
        return objektStavka;
    }

    public ObjektComboDataLocator getObjektStavkaComboLocator() {
        return comboLocatorObjektStavka;
    }

    public ComboBoxVOControl getVrstaDokumentaIdCombo() {
        return vrstaDokumentaId;
    }

    public ComboBoxVOControl getVrstaPdv() {
        return vrstaPdv;
    }

    public Form getFormZaglavljePanel() {
        return formZaglavlje;
    }

    public Form getFormKnjiga() {
        return formKnjiga;
    }

    public GridControl getGrid() {
        return gridKnjiga;
    }

    public TextControl getPartneriSifra() {
        return partneriSifra;
    }

    public TextControl getPartneriNaziv() {
        return partneriNaziv;
    }

    public TextControl getPartneriMesto() {
        return partneriMesto;
    }

    public TextControl getPartneriPib() {
        return partneriPib;
    }

    public DateControl getPocetniDatum() {
        return pocetniDatum;
    }

    public DateControl getKrajnjiDatum() {
        return krajnjiDatum;
    }

    public DateControl getPocetniDatumRacuna() {
        return pocetniDatumRacuna;
    }

    public DateControl getKrajnjiDatumRacuna() {
        return krajnjiDatumRacuna;
    }

    public TextControl getBrojDokumenta() {
        return brojRacuna;
    }

    public JPanel getJPanelDugmad() {
        return jPanelDugmad;
    }

    private void initComponents() {
        // Header: subject and the booking (DatumK) and invoice (DatumR) date ranges.
        formZaglavlje.setVOClassName("org.alrorex.VOObjekti.knjigepk1.KnjigaZaglavljePdvVO");
        formZaglavlje.setLayout(new GridBagLayout());
        // Each attribute name binds a control to the KnjigaZaglavljePdvVO property of the same
        // name.
        subjekt.setAttributeName("subjektiId");
        pocetniDatum.setAttributeName("pocetniDatum");
        krajnjiDatum.setAttributeName("krajnjiDatum");
        pocetniDatumRacuna.setAttributeName("pocetniDatumRacuna");
        krajnjiDatumRacuna.setAttributeName("krajnjiDatumRacuna");
        dodaj(formZaglavlje, labela("Subjekt"), 0, 0, 1);
        dodaj(formZaglavlje, subjekt, 1, 0, 5);
        dodaj(formZaglavlje, labela("DatumK"), 0, 1, 1);
        dodaj(formZaglavlje, pocetniDatum, 1, 1, 1);
        dodaj(formZaglavlje, krajnjiDatum, 2, 1, 1);
        dodaj(formZaglavlje, labela("DatumR"), 3, 1, 1);
        dodaj(formZaglavlje, pocetniDatumRacuna, 4, 1, 1);
        dodaj(formZaglavlje, krajnjiDatumRacuna, 5, 1, 1);
        // Enter moves pocetniDatum -> krajnjiDatum -> pocetniDatumRacuna -> krajnjiDatumRacuna -> Prikaži.
        naEnter(pocetniDatum, krajnjiDatum);
        naEnter(krajnjiDatum, pocetniDatumRacuna);
        naEnter(pocetniDatumRacuna, krajnjiDatumRacuna);
        naEnter(krajnjiDatumRacuna, prikaziKnjigu);

        // The icon is read from the classpath at this fixed path while the panel is being built,
        // so the resource must exist there.
        prikaziKnjigu.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/pdvu/document_open1.png"))); // NOI18N
        prikaziKnjigu.setToolTipText("Prikaži selektovano");
        prikaziKnjigu.setMargin(new Insets(0, 0, 0, 0));
        // The click only starts prikaziKnjigu, which moves the loading behind a progress handle.
        prikaziKnjigu.addActionListener(evt -> prikaziKnjigu());
        JPanel zaglavlje = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        zaglavlje.add(formZaglavlje);
        zaglavlje.add(prikaziKnjigu);

        // Grid toolbar and grid.
        EditButton editButton1 = new EditButton();
        DeleteButton deleteButton2 = new DeleteButton();
        SaveButton saveButton1 = new SaveButton();
        FilterButton filterButton2 = new FilterButton();
        ReloadButton reloadButton2 = new ReloadButton();
        ExportButton exportButton1 = new ExportButton();
        JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        for (Component c : new Component[]{editButton1, deleteButton2, saveButton1, filterButton2, reloadButton2, exportButton1, navigatorBar1}) {
            jPanel2.add(c);
        }
        reloadButton2.addActionListener(evt -> {
            // Relinks before clearing and reloading, so the detail form follows the rows that come
            // back. Unlike napuniTabelu, this path does not change the detail panel's visibility.
            poveziSaGrid();
            gridKnjiga.clearData();
            gridKnjiga.reloadData();
        });
        // The grid stays empty until the show button or a reload asks for data.
        gridKnjiga.setAutoLoadData(false);
        gridKnjiga.setDeleteButton(deleteButton2);
        gridKnjiga.setEditButton(editButton1);
        gridKnjiga.setExportButton(exportButton1);
        gridKnjiga.setFilterButton(filterButton2);
        gridKnjiga.setNavBar(navigatorBar1);
        gridKnjiga.setReloadButton(reloadButton2);
        gridKnjiga.setSaveButton(saveButton1);
        gridKnjiga.setValueObjectClassName("org.alrorex.VOObjekti.knjigepk1.KnjigaPdvuGridVO");
        IntegerColumn idKolona = new IntegerColumn();
        idKolona.setColumnName("pdvuId");
        idKolona.setColumnVisible(false);
        idKolona.setHeaderColumnName("Id"); // NOI18N
        // The hidden pdvuId column keeps on each row the key that poveziSaGrid links the detail
        // form on.
        gridKnjiga.getColumnContainer().add(idKolona);
        DateColumn datumKolona = new DateColumn();
        kolona(gridKnjiga, datumKolona, "datumKnjizenja", "Datum", 80);
        TextColumn brojKolona = new TextColumn();
        kolona(gridKnjiga, brojKolona, "brojRacuna", "Broj računa", 120);
        DateColumn datumRnKolona = new DateColumn();
        kolona(gridKnjiga, datumRnKolona, "datumRacuna", "Datum RN", 80);
        TextColumn sifraKolona = new TextColumn();
        kolona(gridKnjiga, sifraKolona, "partneriSifra", "Šifra", 80);
        sifraKolona.setTextAlignment(SwingConstants.RIGHT);
        TextColumn nazivKolona = new TextColumn();
        kolona(gridKnjiga, nazivKolona, "partneriNaziv", "Partner", 160);
        // The titles pair with IZNOSI by index: kol08 is Naknada and kol14 is PDV bez odbitka. A
        // new amount column needs a title here and a slot in getTotalsVrednost's fixed
        // five-element arrays.
        String[] naslovi = {"Naknada", "Osnovica", "Ukupan PDV", "PDV sa odbitkom", "PDV bez odbitka"};
        for (int i = 0; i < IZNOSI.length; i++) {
            DecimalColumn iznos = new DecimalColumn();
            iznos.setDecimals(2);
            iznos.setGrouping(true);
            // The amount columns can be edited in the grid while it is in edit mode.
            iznos.setEditableOnEdit(true);
            kolona(gridKnjiga, iznos, IZNOSI[i], naslovi[i], 110);
        }
        IntegerColumn vdKolona = new IntegerColumn();
        kolona(gridKnjiga, vdKolona, "vrstaDokumentaId", "VD", 30);
        vdKolona.setTextAlignment(SwingConstants.CENTER);
        TextColumn vrstaKolona = new TextColumn();
        kolona(gridKnjiga, vrstaKolona, "vrsta", "Vrs", 40);
        vrstaKolona.setTextAlignment(SwingConstants.CENTER);

        // Detail toolbar and detail form.
        CopyButton copyButton2 = new CopyButton();
        EditButton editButton2 = new EditButton();
        DeleteButton deleteButton1 = new DeleteButton();
        SaveButton saveButton2 = new SaveButton();
        insertButton2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // Only a mouse click moves focus to the object combo; pressing the button from the
                // keyboard does not trigger this listener.
                objektStavka.requestFocus();
            }
        });
        // Besides being the form's reload button, set below, a click also runs obustaviPromene,
        // which asks for confirmation.
        reloadButton3.addActionListener(evt -> obustaviPromene());
        for (Component c : new Component[]{insertButton2, copyButton2, editButton2, deleteButton1, saveButton2, reloadButton3, navigatorBar2}) {
            jPanelDugmad.add(c);
        }
        formKnjiga.setVOClassName("org.alrorex.VOObjekti.knjigepk1.KnjigaPdvuVO");
        formKnjiga.setInsertButton(insertButton2);
        formKnjiga.setCopyButton(copyButton2);
        formKnjiga.setEditButton(editButton2);
        formKnjiga.setDeleteButton(deleteButton1);
        formKnjiga.setSaveButton(saveButton2);
        formKnjiga.setReloadButton(reloadButton3);

        JPanel opste = new JPanel(new GridBagLayout());
        objektStavka.setAttributeName("objektiId");
        objektStavka.setToolTipText("Objekat");
        vrstaDokumentaId.setAttributeName("vrstaDokumentaId");
        vrstaPdv.setAttributeName("vrstaPdv");
        // The VAT kind must be filled in before the detail can be saved.
        vrstaPdv.setRequired(true);
        partneriSifra.setAttributeName("partneriSifra");
        // The key is handled on release, when the field's text already includes the key that was
        // typed.
        partneriSifra.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                partneriSifraKeyReleased(evt);
            }
        });
        prikaz(partneriNaziv, "partneriNaziv");
        prikaz(partneriMesto, "partneriMesto");
        prikaz(partneriPib, "partneriPib");
        brojRacuna.setAttributeName("brojRacuna");
        datumKnjizenja.setAttributeName("datumKnjizenja");
        datumKnjizenja.setTextAlignment(SwingConstants.CENTER);
        datumRacuna.setAttributeName("datumRacuna");
        datumRacuna.setTextAlignment(SwingConstants.CENTER);
        datumPlacanja.setAttributeName("datumPlacanja");
        datumPlacanja.setTextAlignment(SwingConstants.CENTER);
        JButton traziArtikal = new JButton(new ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif"))); // NOI18N
        traziArtikal.setToolTipText("<html>Traži partnera<br>\npo šifri, nazivu ili tekućem računu</html>");
        // Not focusable, so Tab goes from the partner code straight on and a click leaves focus
        // where it was.
        traziArtikal.setFocusable(false);
        traziArtikal.setMargin(new Insets(0, 0, 0, 0));
        // An empty string is passed, so the search starts with no code filled in.
        traziArtikal.addActionListener(evt -> detaljController.traziSifruPartnera(""));
        dodaj(opste, labela("Objekt"), 0, 0, 1);
        dodaj(opste, objektStavka, 1, 0, 4);
        dodaj(opste, labela("VD"), 0, 1, 1);
        dodaj(opste, vrstaDokumentaId, 1, 1, 4);
        dodaj(opste, labela("Šifra"), 0, 2, 1);
        dodaj(opste, partneriSifra, 1, 2, 1);
        dodaj(opste, traziArtikal, 2, 2, 1);
        dodaj(opste, partneriNaziv, 3, 2, 2);
        dodaj(opste, partneriMesto, 1, 3, 3);
        dodaj(opste, partneriPib, 4, 3, 1);
        dodaj(opste, labela("Broj Rn"), 0, 4, 1);
        dodaj(opste, brojRacuna, 1, 4, 2);
        dodaj(opste, labela("Datum"), 3, 4, 1);
        dodaj(opste, datumKnjizenja, 4, 4, 1);
        dodaj(opste, labela("Datum računa"), 5, 4, 1);
        dodaj(opste, datumRacuna, 6, 4, 1);
        dodaj(opste, labela("Datum plaćanja"), 7, 4, 1);
        dodaj(opste, datumPlacanja, 8, 4, 1);
        dodaj(opste, labela("Vrsta PDV"), 5, 0, 1);
        dodaj(opste, vrstaPdv, 6, 0, 1);
        // Ids that are never typed and never copied to a new record.
        String[] idevi = {"pdvuId", "dokumentaId", "nalogPk1PdvId", "prijavaId"};
        for (int i = 0; i < idevi.length; i++) {
            NumericControl id = new NumericControl();
            prikaz(id, idevi[i]);
            id.setCanCopy(false);
            // The index chooses the position: pdvuId gets the arguments (5, 1), dokumentaId (7,
            // 1), nalogPk1PdvId (5, 2) and prijavaId (7, 2). The controls go one step to the right
            // of their labels, beside the Vrsta PDV entry at (5, 0).
            dodaj(opste, labela(idevi[i]), 5 + (i % 2) * 2, 1 + i / 2, 1);
            dodaj(opste, id, 6 + (i % 2) * 2, 1 + i / 2, 1);
        }
        // Enter moves brojRacuna -> datumKnjizenja -> datumRacuna -> datumPlacanja -> the amounts.
        naEnter(brojRacuna, datumKnjizenja);
        naEnter(datumKnjizenja, datumRacuna);
        naEnter(datumRacuna, datumPlacanja);
        unospodaci.addTab("Opšte", opste); // NOI18N

        JPanel vrednosti = new JPanel(new GridBagLayout());
        // kolone and natpisi are parallel arrays of 15 entries that are matched by index; adding
        // an amount means adding to both.
        String[] kolone = {"kol08", "kol09", "kol10", "kol11", "kol12", "kol13", "kol14", "kol15", "kol16", "kol17", "kol18",
            "osnovicaVisa", "pdvVisa", "osnovicaNiza", "pdvNiza"};
        String[] natpisi = {"8 Ukupna naknada", "9 Nabavke bez PDV", "10 Uvoz bez PDV", "11 Osnovica", "12 Ukupan PDV",
            "13 PDV sa pravom odbitka", "14 PDV bez prava odbitka", "15 Osnovica uvoza", "16 PDV pri uvozu",
            "17 Naknada poljoprivredniku", "18 PDV nadoknada", "Osnovica 20%", "PDV 20%", "Osnovica 10%", "PDV 10%"};
        for (int i = 0; i < kolone.length; i++) {
            NumericControl iznos = new NumericControl();
            iznos.setAttributeName(kolone[i]);
            iznos.setDecimals(2);
            iznos.setGrouping(true);
            // The limit of minus 2,147,483,647 lets amounts be negative, for example on a credit
            // note.
            iznos.setMinValue(-2.147483647E9);
            // i / 5 picks the column pair and i % 5 picks the row, giving three pairs of five. For
            // example, i = 7 (kol15) puts its label at (2, 2) and its control at (3, 2).
            dodaj(vrednosti, labela(natpisi[i]), (i / 5) * 2, i % 5, 1);
            dodaj(vrednosti, iznos, (i / 5) * 2 + 1, i % 5, 1);
            if (i == 0) {
                kol08 = iznos;
            }
        }
        datumPlacanja.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                // Completes the Enter chain across tabs. The Vrednosti tab is selected first so
                // that kol08 is showing when it asks for focus.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    unospodaci.setSelectedIndex(1);
                    kol08.requestFocus();
                }
            }
        });
        unospodaci.addTab("Vrednosti", vrednosti); // NOI18N
        formKnjiga.setLayout(new BorderLayout());
        formKnjiga.add(unospodaci, BorderLayout.CENTER);

        JPanel gore = new JPanel();
        gore.setLayout(new BoxLayout(gore, BoxLayout.Y_AXIS));
        gore.add(zaglavlje);
        gore.add(jPanel2);
        JPanel dole = new JPanel();
        dole.setLayout(new BoxLayout(dole, BoxLayout.Y_AXIS));
        dole.add(jPanelDugmad);
        dole.add(formKnjiga);
        // BoxLayout on the Y axis lines up children by their X alignment; setting every one to
        // left keeps the header, toolbars and form flush with the left edge.
        for (JPanel p : new JPanel[]{zaglavlje, jPanel2, jPanelDugmad, formKnjiga}) {
            p.setAlignmentX(LEFT_ALIGNMENT);
        }
        setLayout(new BorderLayout());
        add(gore, BorderLayout.NORTH);
        // The grid is placed in the centre, so it takes all the height the top and bottom blocks
        // leave.
        add(gridKnjiga, BorderLayout.CENTER);
        add(dole, BorderLayout.SOUTH);
    }

    private void partneriSifraKeyReleased(KeyEvent evt) {
        // F1 opens the partner picker; Enter or Tab on an empty code opens it when ENT_SIF is 1.
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            partneriSifra.requestFocus();
            detaljController.traziSifruPartnera("");
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_TAB) {
            // Only an empty code leads to the picker; a typed code is left for the detail
            // controller's own handling.
            if (partneriSifra.getText().length() == 0) {
                // ENT_SIF is read on every such key. A null value or any value other than 1 only
                // puts focus back in the field.
                Integer odluka = ParametriNadzor.getIntegerVrednost("ENT_SIF");
                // Pulls focus back to the code field, so a Tab or Enter on an empty code does not
                // leave it.
                partneriSifra.requestFocus();
                if (odluka != null && odluka == 1) {
                    detaljController.traziSifruPartnera("");
                }
            }
        }
    }

    private void obustaviPromene() {
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li obustavljate promerne ?", "Prekid ažuriranja", NotifyDescriptor.YES_NO_OPTION);
        // Only Yes acts. No, or closing the question, leaves the form in its current mode with the
        // typed changes in it.
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            // The form is made read-only before any reload, so the discarded edit cannot be saved
            // afterwards.
            formKnjiga.setMode(Consts.READONLY);
            // When the grid has rows, the form is relinked and reloaded from the selected row.
            // With no rows, the header returns to edit mode so that a new range can be entered.
            if (gridKnjiga.getVOListTableModel().getRowCount() > 0) {
                poveziSaGrid();
                formKnjiga.reload();
            } else {
                formZaglavlje.setMode(Consts.EDIT);
            }
        }
    }

    /** A new thread starts a progress handle and the book is loaded on the event thread behind it, so the click returns at once. */
    private void prikaziKnjigu() {
        new Thread(() -> {
            ProgressHandle p = ProgressHandleFactory.createHandle("Knjiga PDV ulaznih računa");
            p.start();
            // napuniTabelu touches Swing components, so it is queued on the event thread. The
            // finally block ends the progress handle even if loading throws.
            SwingUtilities.invokeLater(() -> {
                try {
                    napuniTabelu();
                } finally {
                    p.finish();
                }
            });
        }).start();
    }

    /** Links the detail form to the grid on pdvuId, so the form shows the selected row. */
    public final void poveziSaGrid() {
        // A new set is built on each call rather than reused.
        pkKnjiga = new HashSet();
        pkKnjiga.add("pdvuId");
        // navigatorBar2, the detail toolbar's navigator, is passed as the link's navigator bar.
        formKnjiga.linkGrid(gridKnjiga, pkKnjiga, true, true, true, navigatorBar2);
    }

    /** Shows the detail buttons and form and loads the grid again. */
    public void napuniTabelu() {
        // The detail toolbar and form are shown first, then the grid is cleared and loaded again;
        // unlike the toolbar's reload button, this path does not relink the form.
        jPanelDugmad.setVisible(true);
        formKnjiga.setVisible(true);
        gridKnjiga.clearData();
        gridKnjiga.reloadData();
    }

    /** The totals row: the amount columns summed over the loaded rows, null amounts skipped. */
    private ArrayList getTotalsVrednost() {
        // One accumulator per IZNOSI column, in the same order: kol08, kol11, kol12, kol13 and
        // kol14.
        BigDecimal[] ukupno = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (int i = 0; i < gridKnjiga.getVOListTableModel().getRowCount(); i++) {
            KnjigaPdvuGridVO red = (KnjigaPdvuGridVO) gridKnjiga.getVOListTableModel().getObjectForRow(i);
            BigDecimal[] iznosi = {red.getKol08(), red.getKol11(), red.getKol12(), red.getKol13(), red.getKol14()};
            for (int j = 0; j < iznosi.length; j++) {
                // A null amount adds nothing. Rows with kol08 of 100.00, null and 50.25 give a
                // total of 150.25.
                if (iznosi[j] != null) {
                    ukupno[j] = ukupno[j].add(iznosi[j]);
                }
            }
        }
        KnjigaPdvuGridVO vo = new KnjigaPdvuGridVO();
        // Ukupno labels the row in the Partner column; every column other than the five totals is
        // left unset.
        vo.setPartneriNaziv("Ukupno");
        vo.setKol08(ukupno[0]);
        vo.setKol11(ukupno[1]);
        vo.setKol12(ukupno[2]);
        vo.setKol13(ukupno[3]);
        vo.setKol14(ukupno[4]);
        ArrayList rows = new ArrayList();
        // Always a list of exactly one row, even when the grid is empty, in which case all five
        // totals are zero.
        rows.add(vo);
        return rows;
    }
}
