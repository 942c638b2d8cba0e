/*
 * Builds the Swing screen for a VAT return: the constructor creates five controllers, each handed
 * this panel, then calls static builders that lay out the header form, add three tabs in a fixed
 * order (lines, finished returns, control rows) and wire the screen's buttons to controller
 * methods. The builders take every control and controller as arguments instead of reading fields,
 * so they set up whatever instances they are given. The finals are built once, wired by the
 * builders, and handed to the controllers through the getters at the end. The tab pane starts
 * hidden by a deferred step in zaglavlje, and prikaziUradjene shows it again. prikaziUradjene also
 * relies on the tab order set in the constructor.
 */
package org.alrorex.pdv.prijava;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashSet;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.alrorex.api.Konekcija;
import org.alrorex.api.SubjektReferentComboDataLocator;
import org.openswing.swing.client.BaseInputControl;
import org.openswing.swing.client.ComboBoxVOControl;
import org.openswing.swing.client.DateControl;
import org.openswing.swing.client.DeleteButton;
import org.openswing.swing.client.EditButton;
import org.openswing.swing.client.FilterButton;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.client.InsertButton;
import org.openswing.swing.client.LabelControl;
import org.openswing.swing.client.NavigatorBar;
import org.openswing.swing.client.NumericControl;
import org.openswing.swing.client.ReloadButton;
import org.openswing.swing.client.SaveButton;
import org.openswing.swing.client.TextControl;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.table.columns.client.Column;
import org.openswing.swing.table.columns.client.DateColumn;
import org.openswing.swing.table.columns.client.DecimalColumn;
import org.openswing.swing.table.columns.client.IntegerColumn;
import org.openswing.swing.table.columns.client.TextColumn;
import org.openswing.swing.util.java.Consts;

/**
 * Panel for the PP-PDV return (prijava_pdv_zaglavlje with its AOP lines in prijava_pdv_stavke): the
 * header form, and tabs with the lines (grid and line form), the finished returns and the control of
 * the book rows no locked return holds; buttons fill the lines from the books, lock, unlock and write
 * the XML file. Modelled on prethodnipdv/ObrazacPrethodniPdvFrame, without its e-invoice (SEF) parts.
 */
public class PrijavaPdvFrame extends JPanel {

    /**
     * The controllers start as null and are assigned in the constructor; each gets this panel so
     * it can reach the forms, grids and controls through the getters below.
     */
    PrijavaPdvDetaljFrameController zaglavljeController = null;
    PrijavaPdvStavkaGridController controller = null;
    PrijavaPdvPregledGridController pregledController = null;
    PrijavaPdvStavkaDetaljFrameController stavkaController = null;
    KontrolaZakljucavanjaGridController zakljucavanjeController = null;

    /**
     * The controls are created once per panel. The static builders wire them and the getters
     * return these same instances, so the controllers and the layout act on one shared set of
     * components.
     */
    private final Form formZaglavlje = new Form();
    private final ComboBoxVOControl subjekt = new ComboBoxVOControl();
    private final NumericControl brojObracuna = new NumericControl();
    private final DateControl prvidatum = new DateControl();
    private final InsertButton insertButton1 = new InsertButton();
    /**
     * These five buttons only get their listeners in the constructor, where they are also appended
     * to the header's button row.
     */
    private final JButton napraviOtvoreneStavke = new JButton("Popuni iz knjiga");
    private final JButton zakljucaj = new JButton("Zaključaj");
    private final JButton otkljucaj = new JButton("Otključaj");
    private final JButton xmlFajl = new JButton("XML");
    private final JButton prikazUradjene = new JButton("Urađene");
    private final JTabbedPane jTabbedPane1 = new JTabbedPane();
    private final GridControl gridStavke = new GridControl();
    private final Form formStavka = new Form();
    private final NavigatorBar navigatorBar2 = new NavigatorBar();
    private final TextControl opis = new TextControl();
    private final LabelControl labelPoruka = new LabelControl();
    private final GridControl gridUradjene = new GridControl();
    private final GridControl gridKontrola = new GridControl();

    public PrijavaPdvFrame() {
        // The controllers must exist before the builder calls below, because those calls pass them
        // to setFormController, setController and setGridDataLocator; creating them later would
        // hand null to the forms and grids.
        zaglavljeController = new PrijavaPdvDetaljFrameController(this);
        controller = new PrijavaPdvStavkaGridController(this);
        pregledController = new PrijavaPdvPregledGridController(this);
        stavkaController = new PrijavaPdvStavkaDetaljFrameController(this);
        zakljucavanjeController = new KontrolaZakljucavanjaGridController(this);
        // zaglavlje replaces this panel's layout, places the header and tab pane, and returns its
        // button row so that red can append this screen's extra buttons to the same row.
        JPanel dugmad = zaglavlje(this, jTabbedPane1, formZaglavlje, zaglavljeController, "org.alrorex.VOObjekti.prijavapdv.PrijavaPdvZaglavljeVO",
                subjekt, brojObracuna, prvidatum, insertButton1, () -> zaglavljeController.izabranBroj());
        // The lambdas read the controller fields when clicked, not when they are created.
        napraviOtvoreneStavke.addActionListener(evt -> zaglavljeController.napuniTabelu());
        zakljucaj.addActionListener(evt -> zaglavljeController.zakljucajPrijavu());
        otkljucaj.addActionListener(evt -> zaglavljeController.otkljucajPrijavu());
        xmlFajl.addActionListener(evt -> stavkaController.snimiXmlFile());
        // This shows index 1, which is the Urađene tab only because uradjene is called second
        // below, after stavke.
        prikazUradjene.addActionListener(evt -> prikaziUradjene(jTabbedPane1, gridUradjene));
        red(dugmad, napraviOtvoreneStavke, zakljucaj, otkljucaj, xmlFajl, prikazUradjene);

        // The order of these three calls fixes the tab indices: Stavke 0, Urađene 1, Kontrola 2.
        stavke(jTabbedPane1, gridStavke, controller, formStavka, stavkaController, navigatorBar2, opis, labelPoruka);
        // prijavaId is the attribute the hidden id column of the finished-returns grid is bound
        // to.
        uradjene(jTabbedPane1, gridUradjene, pregledController, "org.alrorex.VOObjekti.prijavapdv.PrijavaPdvPregledGridVO", "prijavaId");
        kontrola(jTabbedPane1, gridKontrola, zakljucavanjeController);
    }

    /**
     * Builds the header form of a return on the panel (subject, number, period, submission date,
     * CVP, municipality, responsible person, refund boxes, the lock flag read only) with its buttons
     * above it and the tab pane under it; Enter in the number runs izabranBroj. After the panel is shown
     * the tabs are hidden and the header waits for a new return of the first subject. Returns the
     * button row, for the screen's own buttons.
     */
    public static JPanel zaglavlje(JPanel panel, JTabbedPane tabovi, Form form, org.openswing.swing.form.client.FormController ctl, String voKlasa,
            ComboBoxVOControl subjekt, NumericControl broj, DateControl prvi, InsertButton insert, Runnable izabranBroj) {
        // The form is bound to its value object class and controller before any control is added.
        form.setVOClassName(voKlasa);
        form.setFormController(ctl);
        form.setLayout(new GridBagLayout());
        // The subject combo's data locator receives the user from Konekcija.uzmiKorisnika() before
        // it is attached, so the subject list is loaded in that user's context.
        SubjektReferentComboDataLocator comboLocatorSub = new SubjektReferentComboDataLocator();
        comboLocatorSub.setKorisnik(Konekcija.uzmiKorisnika());
        subjekt.setComboDataLocator(comboLocatorSub);
        subjekt.setComboValueObjectClassName("org.alrorex.VOObjekti.SubjektiLookupVO");
        subjekt.setAllColumnVisible(false);
        // Each link copies a SubjektiLookupVO attribute into the same-named attribute of the
        // header's value object when a subject is chosen, filling subjektiId, kratakNaziv,
        // subjektiSifra and mesto.
        subjekt.addCombo2ParentLink("subjektiId", "subjektiId");
        subjekt.addCombo2ParentLink("kratakNaziv", "kratakNaziv");
        subjekt.addCombo2ParentLink("subjektiSifra", "subjektiSifra");
        subjekt.addCombo2ParentLink("mesto", "mesto");
        // All lookup columns are hidden first and then only the code and short name are shown,
        // with the name widened to 300.
        subjekt.setVisibleColumn("subjektiSifra", true);
        subjekt.setVisibleColumn("kratakNaziv", true);
        subjekt.setPreferredWidthColumn("kratakNaziv", 300);
        subjekt.setAttributeName("subjektiId");
        broj.setAttributeName("brojPrijave");
        broj.setToolTipText("Broj prijave: Enter otvara postojeću ili snima novu");
        prvi.setAttributeName("prviDatum");
        // drugi, predaja and opstina are locals with no getter, so controllers can only reach
        // their values through the form's value object.
        DateControl drugi = datum("drugiDatum");
        DateControl predaja = datum("datumPredaje");
        TextControl opstina = tekst("opstina");
        // The lock flag is disabled in both insert and edit mode, so the form only displays it.
        NumericControl zakljucano = new NumericControl();
        zakljucano.setAttributeName("zakljucano");
        zakljucano.setEnabledOnInsert(false);
        zakljucano.setEnabledOnEdit(false);
        // Arguments are column, row and column span. In row 0, for example, the subject spans
        // columns 1 to 3, the number sits in 5 and the lock flag in 7.
        dodaj(form, labela("Subjekt"), 0, 0, 1);
        dodaj(form, subjekt, 1, 0, 3);
        dodaj(form, labela("Broj"), 4, 0, 1);
        dodaj(form, broj, 5, 0, 1);
        dodaj(form, labela("Zaključano"), 6, 0, 1);
        dodaj(form, zakljucano, 7, 0, 1);
        dodaj(form, labela("Period"), 0, 1, 1);
        dodaj(form, prvi, 1, 1, 1);
        dodaj(form, drugi, 2, 1, 1);
        dodaj(form, labela("Datum prijave"), 4, 1, 1);
        dodaj(form, predaja, 5, 1, 1);
        dodaj(form, labela("CVP"), 6, 1, 1);
        dodaj(form, tekst("cvp"), 7, 1, 1);
        dodaj(form, labela("Opština"), 0, 2, 1);
        dodaj(form, opstina, 1, 2, 2);
        dodaj(form, labela("Odgovorno lice"), 4, 2, 1);
        dodaj(form, tekst("odgovornoLice"), 5, 2, 3);
        // Each check box spans two columns of row 3: DA covers 4 and 5, NE covers 6 and 7.
        dodaj(form, new Potvrda("povracajDa", "Povraćaj DA"), 4, 3, 2);
        dodaj(form, new Potvrda("povracajNe", "Povraćaj NE"), 6, 3, 2);
        // The listener reacts on key release, so one Enter press runs izabranBroj once.
        broj.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    izabranBroj.run();
                }
            }
        });
        // Enter moves focus along prvi, drugi, predaja, opstina. The number field is left out of
        // this chain because its Enter runs izabranBroj instead.
        naEnter(prvi, drugi);
        naEnter(drugi, predaja);
        naEnter(predaja, opstina);
        EditButton edit = new EditButton();
        SaveButton save = new SaveButton();
        DeleteButton delete = new DeleteButton();
        ReloadButton reload = new ReloadButton();
        // The insert button comes from the caller, so the screen keeps its own reference and
        // returns it through getInsertDokumenta.
        form.setInsertButton(insert);
        form.setEditButton(edit);
        form.setSaveButton(save);
        form.setDeleteButton(delete);
        form.setReloadButton(reload);
        // The form starts read only; the deferred block below switches it to insert mode.
        form.setMode(Consts.READONLY);
        JPanel dugmad = red(new JPanel(), insert, edit, save, delete, reload);
        JPanel gore = new JPanel();
        gore.setLayout(new BoxLayout(gore, BoxLayout.Y_AXIS));
        // Both children of the Y_AXIS BoxLayout get left alignment. Mixed X alignments would make
        // BoxLayout offset them against each other.
        dugmad.setAlignmentX(LEFT_ALIGNMENT);
        form.setAlignmentX(LEFT_ALIGNMENT);
        gore.add(dugmad);
        gore.add(form);
        // The caller's layout is replaced: header block north and tab pane centre, which lets the
        // tab pane take the remaining height.
        panel.setLayout(new BorderLayout());
        panel.add(gore, BorderLayout.NORTH);
        panel.add(tabovi, BorderLayout.CENTER);
        // invokeLater queues this on the event thread, so it runs after the constructor has
        // finished adding all three tabs. If the subject list is empty, no subject is selected and
        // the form stays in insert mode with an empty combo.
        SwingUtilities.invokeLater(() -> {
            tabovi.setVisible(false);
            form.setMode(Consts.INSERT);
            subjekt.reloadItems();
            if (subjekt.getRowCount() > 0) {
                subjekt.setSelectedIndex(0);
            }
        });
        // Only the button row is returned, not the header block, so callers can add buttons beside
        // insert, edit, save, delete and reload.
        return dugmad;
    }

    /**
     * Tab 0 of the tab pane, which goes under the header: the AOP lines (grid, editable in place) and
     * the line form tied to it; its first field is opis.
     */
    public static void stavke(JTabbedPane tabovi, GridControl grid, org.openswing.swing.table.client.GridController ctl, Form form,
            org.openswing.swing.form.client.FormController formCtl, NavigatorBar nav, TextControl opis, LabelControl poruka) {
        EditButton editButton2 = new EditButton();
        SaveButton saveButton2 = new SaveButton();
        DeleteButton deleteButton2 = new DeleteButton();
        ReloadButton reloadButton2 = new ReloadButton();
        NavigatorBar navigatorBar1 = new NavigatorBar();
        // The same controller is cast to GridDataLocator, so the object passed as ctl must
        // implement both interfaces or the cast throws while the tab is being built. uradjene and
        // kontrola make the same cast.
        grid.setController(ctl);
        grid.setGridDataLocator((org.openswing.swing.table.java.GridDataLocator) ctl);
        // Nothing loads until reloadData is called, as in prikaziUradjene or through the reload
        // button.
        grid.setAutoLoadData(false);
        grid.setValueObjectClassName("org.alrorex.VOObjekti.prijavapdv.PrijavaPdvStavkaGridVO");
        grid.setEditButton(editButton2);
        grid.setSaveButton(saveButton2);
        grid.setDeleteButton(deleteButton2);
        grid.setReloadButton(reloadButton2);
        grid.setNavBar(navigatorBar1);
        // The id column is kept but hidden because prijavaStavkeId is the key linkGrid uses below.
        IntegerColumn id = new IntegerColumn();
        kolona(grid, id, "prijavaStavkeId", "Id", 40);
        id.setColumnVisible(false);
        kolona(grid, new TextColumn(), "opis", "Opis", 360);
        kolona(grid, new TextColumn(), "aopLevo", "AOP", 50);
        kolona(grid, iznos(), "iznosLevo", "Iznos", 120);
        kolona(grid, new TextColumn(), "aopDesno", "AOP", 50);
        kolona(grid, iznos(), "iznosDesno", "Iznos", 120);
        // This makes every column added by kolona editable in edit mode. The cast requires that
        // only Column objects are placed in the column container.
        for (Object k : grid.getColumnContainer().getComponents()) {
            ((Column) k).setEditableOnEdit(true);
        }

        // The line form gets its own set of buttons, separate from the grid's edit, save, delete
        // and reload set above.
        InsertButton insertButton2 = new InsertButton();
        EditButton editButton3 = new EditButton();
        SaveButton saveButton3 = new SaveButton();
        ReloadButton reloadButton3 = new ReloadButton();
        form.setVOClassName("org.alrorex.VOObjekti.prijavapdv.PrijavaPdvStavkaVO");
        form.setFormController(formCtl);
        form.setLayout(new GridBagLayout());
        form.setInsertButton(insertButton2);
        form.setEditButton(editButton3);
        form.setSaveButton(saveButton3);
        form.setReloadButton(reloadButton3);
        // After insert, focus goes to opis so typing starts in the line's first field.
        insertButton2.addActionListener(evt -> opis.requestFocus());
        // This key set names prijavaStavkeId, the attribute linkGrid uses to tie the line form to
        // the row selected in the grid; nav is the caller's navigator bar.
        HashSet pkTransakcije = new HashSet();
        pkTransakcije.add("prijavaStavkeId");
        form.linkGrid(grid, pkTransakcije, true, true, true, nav);
        opis.setAttributeName("opis");
        // broj allows two decimals with grouping and a minimum of −2,147,483,647, so negative
        // amounts such as −1,250.50 can be entered.
        NumericControl iznosLevo = broj("iznosLevo");
        NumericControl iznosDesno = broj("iznosDesno");
        // opis spans columns 1 to 7. Row 1 places the left AOP and amount in columns 1 and 2 and
        // the right pair in 5 and 6, leaving column 3 empty between them.
        dodaj(form, labela("Opis"), 0, 0, 1);
        dodaj(form, opis, 1, 0, 7);
        dodaj(form, labela("AOP"), 0, 1, 1);
        dodaj(form, tekst("aopLevo"), 1, 1, 1);
        dodaj(form, iznosLevo, 2, 1, 1);
        dodaj(form, labela("AOP"), 4, 1, 1);
        dodaj(form, tekst("aopDesno"), 5, 1, 1);
        dodaj(form, iznosDesno, 6, 1, 1);
        iznosDesno.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                // Enter in the last amount saves the line.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    form.save();
                }
            }
        });
        // The label starts as Poruka; controllers reach it through getLabelPoruka.
        poruka.setText("Poruka");
        JPanel stavke = new JPanel(new BorderLayout());
        // The grid's button row goes north and the line form with its own buttons goes south, so
        // the grid takes the space between them.
        stavke.add(red(new JPanel(), editButton2, saveButton2, deleteButton2, reloadButton2, navigatorBar1), BorderLayout.NORTH);
        stavke.add(grid, BorderLayout.CENTER);
        JPanel dole = new JPanel();
        dole.setLayout(new BoxLayout(dole, BoxLayout.Y_AXIS));
        JPanel dugmad = red(new JPanel(), insertButton2, editButton3, saveButton3, reloadButton3, nav, poruka);
        dugmad.setAlignmentX(LEFT_ALIGNMENT);
        form.setAlignmentX(LEFT_ALIGNMENT);
        dole.add(dugmad);
        dole.add(form);
        stavke.add(dole, BorderLayout.SOUTH);
        tabovi.addTab("Stavke", stavke);
    }

    /** Tab 1: the subject's finished returns (or forms), rows of voKlasa with their id in the attribute id. */
    public static void uradjene(JTabbedPane tabovi, GridControl grid, org.openswing.swing.table.client.GridController ctl, String voKlasa, String id) {
        // This grid gets delete, filter and reload but no edit or save button, so its rows are not
        // edited here.
        DeleteButton deleteButton4 = new DeleteButton();
        FilterButton filterButton4 = new FilterButton();
        ReloadButton reloadButton4 = new ReloadButton();
        NavigatorBar navigatorBar4 = new NavigatorBar();
        grid.setController(ctl);
        grid.setGridDataLocator((org.openswing.swing.table.java.GridDataLocator) ctl);
        grid.setAutoLoadData(false);
        grid.setValueObjectClassName(voKlasa);
        grid.setDeleteButton(deleteButton4);
        grid.setFilterButton(filterButton4);
        grid.setReloadButton(reloadButton4);
        grid.setNavBar(navigatorBar4);
        // The id column is bound to the attribute name the caller passes and is hidden.
        IntegerColumn idKolona = new IntegerColumn();
        kolona(grid, idKolona, id, "Id", 40);
        idKolona.setColumnVisible(false);
        kolona(grid, new IntegerColumn(), "brojPrijave", "Broj", 60);
        kolona(grid, new DateColumn(), "prviDatum", "Od", 90);
        kolona(grid, new DateColumn(), "drugiDatum", "Do", 90);
        // The lock flag is shown as an integer column, like the read-only field in the header.
        kolona(grid, new IntegerColumn(), "zakljucano", "Zaključano", 80);
        JPanel uradjene = new JPanel(new BorderLayout());
        uradjene.add(red(new JPanel(), deleteButton4, filterButton4, reloadButton4, navigatorBar4), BorderLayout.NORTH);
        uradjene.add(grid, BorderLayout.CENTER);
        tabovi.addTab("Urađene", uradjene);
    }

    /** Tab 2: the book rows up to the period's end that no locked return holds. */
    public static void kontrola(JTabbedPane tabovi, GridControl grid, org.openswing.swing.table.client.GridController ctl) {
        // Only a reload button is attached; the grid has no edit, save or delete buttons.
        ReloadButton reloadButton5 = new ReloadButton();
        grid.setController(ctl);
        grid.setGridDataLocator((org.openswing.swing.table.java.GridDataLocator) ctl);
        grid.setAutoLoadData(false);
        grid.setValueObjectClassName("org.alrorex.VOObjekti.prijavapdv.KontrolaZakljucavanjaGridVO");
        grid.setReloadButton(reloadButton5);
        kolona(grid, new IntegerColumn(), "vrstadokumentaId", "VD", 40);
        kolona(grid, new TextColumn(), "naziv", "Vrsta dokumenta", 150);
        kolona(grid, new TextColumn(), "broj", "Broj", 100);
        kolona(grid, new DateColumn(), "datum", "Datum", 90);
        kolona(grid, new IntegerColumn(), "objektiSifra", "Objekat", 60);
        kolona(grid, iznos(), "naknada", "Naknada", 110);
        kolona(grid, iznos(), "pdv", "PDV", 110);
        kolona(grid, new TextColumn(), "izKnjige", "Knjiga", 60);
        JPanel kontrola = new JPanel(new BorderLayout());
        kontrola.add(red(new JPanel(), reloadButton5), BorderLayout.NORTH);
        kontrola.add(grid, BorderLayout.CENTER);
        tabovi.addTab("Kontrola", kontrola);
    }

    /** Shows tab 1 and loads the finished returns. */
    public static void prikaziUradjene(JTabbedPane tabovi, GridControl grid) {
        // This undoes the hiding done in zaglavlje's deferred block. clearData empties the grid
        // first, so reloadData refills it through the controller rather than adding to old rows.
        tabovi.setVisible(true);
        tabovi.setSelectedIndex(1);
        grid.clearData();
        grid.reloadData();
    }

    /**
     * labela, tekst and datum each create one control; tekst and datum also bind it to the given
     * attribute.
     */
    public static LabelControl labela(String tekst) {
        LabelControl l = new LabelControl();
        l.setText(tekst);
        return l;
    }

    public static TextControl tekst(String atribut) {
        TextControl t = new TextControl();
        t.setAttributeName(atribut);
        return t;
    }

    static DateControl datum(String atribut) {
        DateControl d = new DateControl();
        d.setAttributeName(atribut);
        return d;
    }

    /**
     * The minimum is set because amounts may be negative. Decimals and grouping match the iznos
     * grid columns, so a form field and its column show 1,234.50 the same way.
     */
    public static NumericControl broj(String atribut) {
        NumericControl n = new NumericControl();
        n.setAttributeName(atribut);
        n.setDecimals(2);
        n.setGrouping(true);
        n.setMinValue(-2.147483647E9);
        return n;
    }

    /**
     * Two decimals with grouping; no bounds are set on the column.
     */
    public static DecimalColumn iznos() {
        DecimalColumn k = new DecimalColumn();
        k.setDecimals(2);
        k.setGrouping(true);
        return k;
    }

    /**
     * red replaces p's layout with a left-aligned FlowLayout with a 2 pixel horizontal gap and no
     * vertical gap. It returns p so the call can be nested in an add.
     */
    public static JPanel red(JPanel p, Component... komponente) {
        p.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        for (Component c : komponente) {
            p.add(c);
        }
        return p;
    }

    /**
     * The weights stay at their default of zero, so extra width is not spread over the columns.
     * The fill and the 1 pixel top and 2 pixel left insets apply to every cell.
     */
    public static void dodaj(JPanel panel, Component c, int x, int y, int sirina) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = x;
        g.gridy = y;
        g.gridwidth = sirina;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(1, 2, 0, 0);
        panel.add(c, g);
    }

    /**
     * Columns appear in the order kolona is called. Each one is made filterable and sortable and
     * bound to the given attribute.
     */
    public static void kolona(GridControl grid, Column k, String atribut, String naslov, int sirina) {
        k.setColumnName(atribut);
        k.setColumnFilterable(true);
        k.setColumnSortable(true);
        k.setHeaderColumnName(naslov);
        k.setPreferredWidth(sirina);
        grid.getColumnContainer().add(k);
    }

    /**
     * naEnter only moves focus; the value in od is not checked first.
     */
    public static void naEnter(Component od, Component na) {
        od.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    na.requestFocus();
                }
            }
        });
    }

    /**
     * The getters return the same instances the builders wired, so controllers read and change the
     * live controls.
     */
    public ComboBoxVOControl getSubjektCombo() {
        return subjekt;
    }

    /** The header form; the same instance as getZaglavljeDokumenta. */
    public Form getFormDokumentPanel() {
        return formZaglavlje;
    }

    public Form getZaglavljeDokumenta() {
        return formZaglavlje;
    }

    public Form getFormStavkePanel() {
        return formStavka;
    }

    public DateControl getPrviDatum() {
        return prvidatum;
    }

    /**
     * The returned control is bound to brojPrijave in zaglavlje.
     */
    public NumericControl getBrojObracuna() {
        return brojObracuna;
    }

    /** The first field of the line form, where entry goes on after the header. */
    public TextControl getBrojRacuna() {
        return opis;
    }

    /**
     * getGrid returns the lines grid of tab 0, not the finished-returns or control grid.
     */
    public GridControl getGrid() {
        return gridStavke;
    }

    public GridControl getGridUradjene() {
        return gridUradjene;
    }

    public InsertButton getInsertDokumenta() {
        return insertButton1;
    }

    public JTabbedPane getJTabbedPane() {
        return jTabbedPane1;
    }

    public LabelControl getLabelPoruka() {
        return labelPoruka;
    }

    /** A check box bound to a Boolean attribute of the form's value object. */
    public static final class Potvrda extends BaseInputControl {

        /**
         * The check box is the control's editor. Each click calls the inherited chosen().
         */
        public Potvrda(String atribut, String tekst) {
            super(new JCheckBox(tekst), null);
            setAttributeName(atribut);
            ((JCheckBox) editor).addActionListener(e -> chosen());
        }

        /**
         * Only Boolean.TRUE ticks the box; null, FALSE or any other value clears it.
         */
        @Override
        protected void display(Object value) {
            ((JCheckBox) editor).setSelected(Boolean.TRUE.equals(value));
        }

        @Override
        public Object getTypedValue() {
            // isSelected is boxed to a Boolean that is never null, so a box displayed from a null
            // value reads back as FALSE.
            return ((JCheckBox) editor).isSelected();
        }
    }
}
