/*
 * Shows KnjigaPoPdvGridVO rows in an OpenSwing grid, lets the user edit the selected row in a
 * linked detail form, and prints two Jasper reports for the values in a header form. The
 * constructor builds the controls, wires the combo data locators, the grid controller and a
 * one-row bottom grid of column totals, sets the detail and header form controllers, and links the
 * detail form to the grid by the popdvId key. The grid stays empty until prikaziKnjigu is pressed,
 * which reloads it through KnjigaPoPdvGridController on the event thread. Both print actions run
 * on a worker thread that reads the header form's value object, compiles and fills a report
 * template, and shows an elapsed-time counter in vremeStampe. The header and detail date fields
 * share one pattern: a per-field flag, reset when the field gains focus, makes the first key press
 * jump to the start of the field.
 */
package org.alrorex.pdv.popdv;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.view.JRViewer;

import org.alrorex.VOObjekti.knjigepk1.KnjigaPoPdvGridVO;
import org.alrorex.VOObjekti.knjigepk1.KnjigaZaglavljePdvVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.ObjektComboDataLocator;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.PdvVrstePartComboDataLocator;
import org.alrorex.api.PogledStampaJasper;
import org.alrorex.api.RetreiveFileStream;
import org.alrorex.api.SubjektReferentComboDataLocator;
import org.alrorex.api.VrstaDokumentaSviComboDataLocator;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Cancellable;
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
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.client.ReloadButton;
import org.openswing.swing.client.SaveButton;
import org.openswing.swing.client.TextAreaControl;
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
 * Panel za pregled i unos knjige po POPDV, sa stampom knjige i rekapitulacije.
 */
public class KnjigaPoPdv extends javax.swing.JPanel {

    /**
     * Connection taken once when the panel is built. The two report fills below ask Konekcija for
     * a connection again at print time and do not read this field.
     */
    Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Controller of the header form formZaglavlje. The deferred start-up code in the constructor
     * calls postaviSubjekt on whatever instance this field holds when that code runs.
     */
    KnjigaPoPdvZaglavljeDetaljPanelControllerOld zaglavljeController = null;
    /**
     * Locators that feed the combo boxes. comboLocatorSub is given the user from
     * Konekcija.uzmiKorisnika() in the constructor, and comboLocatorObjektStavka is the one handed
     * out by getObjektStavkaComboLocator.
     */
    SubjektReferentComboDataLocator comboLocatorSub = null;
    ObjektComboDataLocator comboLocatorObjekt = null;
    ObjektComboDataLocator comboLocatorObjektStavka = null;
    /**
     * Serves gridKnjiga both as its controller and as its data locator, so row events and every
     * top-grid load go to this one object.
     */
    KnjigaPoPdvGridController controller = null;
    /**
     * Form controller of formKnjiga. The key and button handlers delegate the partner search
     * (traziSifruPartnera) and the POPDV mark search (unesenaOznaka) to it.
     */
    KnjigaPoPdvDetaljController detaljController = null;
    VrstaDokumentaSviComboDataLocator comboLocatorVd = null;
    PdvVrstePartComboDataLocator comboLocatorVrstaPdv = null;
    /**
     * First-key flags, one for each date field. 0 means the next key press in that field is the
     * first since it gained focus, and 1 means the Home-and-replay step has already run. Each
     * focusGained handler sets its flag back to 0, and each keyPressed handler sets it to 1 only
     * after its Robot calls succeed.
     */
    private int prviPocetniDatum = 0;
    private int prviKrajnjiDatum = 0;
    private int prviPocetniDatumRacuna = 0;
    private int prviKrajnjiDatumRacuna = 0;
    private int prviDatumKnjizenja = 0;
    private int prviDatumRacuna = 0;
    private int prviDatumPlacana = 0;
    /**
     * Plain int exposed through setId and getId; it starts at 0.
     */
    int id = 0;
    /**
     * Names of the key attributes passed to linkGrid. poveziSaGrid replaces the set with a new one
     * holding only popdvId each time it runs.
     */
    HashSet pkKnjiga;

    /**
     * Creates new form KnjigaPoPdv
     */
    public KnjigaPoPdv() {
        // initComponents has to run first: every control configured in the rest of the constructor
        // is created there, and each field would still be null before it.
        initComponents();
        zaglavljeController = new KnjigaPoPdvZaglavljeDetaljPanelControllerOld(this);
        formZaglavlje.setFormController(zaglavljeController);
        // The subject combo hides all columns and then shows kratakNaziv, subjektiSifra and mesto
        // at widths 120, 30 and 80. Each addCombo2ParentLink pairs a combo attribute with the
        // same-named attribute of the header form's value object; subjektiId is linked but stays
        // hidden.
        comboLocatorSub = new SubjektReferentComboDataLocator();
        subjekt.setComboDataLocator(comboLocatorSub);
        comboLocatorSub.setKorisnik(Konekcija.uzmiKorisnika());
        subjekt.setComboValueObjectClassName("org.alrorex.VOObjekti.SubjektiLookupVO");
        subjekt.setAllColumnVisible(false);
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
        // The detail form's objekt combo links objektiId without showing it and shows objektiSifra
        // at width 40 and objektiNaziv at width 200.
        comboLocatorObjektStavka = new ObjektComboDataLocator();
        objektStavka.setComboDataLocator(comboLocatorObjektStavka);
        objektStavka.setComboValueObjectClassName("org.alrorex.VOObjekti.ObjektiLookupVO");
        objektStavka.setAllColumnVisible(false);
        objektStavka.addCombo2ParentLink("objektiId", "objektiId");
        objektStavka.addCombo2ParentLink("objektiSifra", "objektiSifra");
        objektStavka.setVisibleColumn("objektiSifra", true);
        objektStavka.setPreferredWidthColumn("objektiSifra", 40);
        objektStavka.addCombo2ParentLink("objektiNaziv", "objektiNaziv");
        objektStavka.setVisibleColumn("objektiNaziv", true);
        objektStavka.setPreferredWidthColumn("objektiNaziv", 200);
        // The document type combo both links and shows vrstaDokumentaId (width 40) and shows
        // nazivDokumenta (width 150). The attribute name matches the form field and the VD grid
        // column defined in initComponents.
        comboLocatorVd = new VrstaDokumentaSviComboDataLocator();
        vrstaDokumentaId.setComboDataLocator(comboLocatorVd);
        vrstaDokumentaId.setComboValueObjectClassName("org.alrorex.VOObjekti.VrstaDokumentaLookupVO");
        vrstaDokumentaId.setAllColumnVisible(false);
        vrstaDokumentaId.addCombo2ParentLink("vrstaDokumentaId", "vrstaDokumentaId");
        vrstaDokumentaId.setVisibleColumn("vrstaDokumentaId", true);
        vrstaDokumentaId.setPreferredWidthColumn("vrstaDokumentaId", 40);
        vrstaDokumentaId.addCombo2ParentLink("nazivDokumenta", "nazivDokumenta");
        vrstaDokumentaId.setVisibleColumn("nazivDokumenta", true);
        vrstaDokumentaId.setPreferredWidthColumn("nazivDokumenta", 150);

        // One controller object is set as both controller and data locator, so a grid reload
        // always asks KnjigaPoPdvGridController for the rows.
        controller = new KnjigaPoPdvGridController(this);
        gridKnjiga.setController(controller);
        gridKnjiga.setGridDataLocator(controller);
        gridKnjiga.setOrderWithLoadData(false);
        // One locked row at the bottom of the grid holds the totals. Its data comes from the
        // bottom locator set next, not from the grid controller.
        gridKnjiga.setLockedRowsOnBottom(1);
        // The bottom locator ignores every argument it is given (action, start index, filters,
        // sort columns, value object type) and always returns the single totals row built by
        // getTotalsVrednost, with a result length of 1.
        gridKnjiga.setBottomGridDataLocator(new GridDataLocator() {
            @Override
            public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns,
                    Class valueObjectType, Map otherGridParams) {
                //loadData method of the bottom grid
                ArrayList rows = getTotalsVrednost();
                return new VOListResponse(rows, true, rows.size());
            }
        });
        // Every cell of the totals row gets the same light grey (220, 220, 220), whatever the row
        // or column.
        gridKnjiga.setBottomGridController(new GridController() {
            public Color getBackgroundColor(int row, String attributedName, Object value) {
                return new Color(220, 220, 220);
            }

            // Only partneriSifra, the column that holds the text Ukupno, and the five amount
            // columns are bold. These names must match the column names in initComponents and the
            // setters called in getTotalsVrednost. All other columns get null instead of a Font.
            public Font getFont(int row, String attributeName, Object value, Font defaultFont) {
                if (attributeName.equals("partneriSifra")|| attributeName.equals("iznosNaknade") ||
                    attributeName.equals("osnovicaOpsta") || attributeName.equals("pdvOpsta") || 
                    attributeName.equals("osnovicaPosebna") || attributeName.equals("pdvPosebna")) {
                    return new Font(defaultFont.getFontName(), Font.BOLD, defaultFont.getSize());
                } else {
                    return null;
                }
            }
        });

        // The detail controller is created after the grid is set up; the key handlers below call
        // it for searches.
        detaljController = new KnjigaPoPdvDetaljController(this);
        formKnjiga.setFormController(detaljController);
        // A new header controller replaces the one created above. The field and formZaglavlje both
        // end up holding this second instance, and it is the one the deferred postaviSubjekt call
        // uses.
        zaglavljeController = new KnjigaPoPdvZaglavljeDetaljPanelControllerOld(this);
        formZaglavlje.setFormController(zaglavljeController);
        // Links the detail form to the grid by popdvId before the panel is shown, so formKnjiga
        // works with the grid's selected row from the first load on.
        poveziSaGrid();
          SwingUtilities.invokeLater(new Runnable() { // nakon prikaza forme zaglavlje ide u INSERT mode i postavlja subjekt
            public void run() {
                // setMode runs before postaviSubjekt, so the subject is filled in while the header
                // form is already in INSERT mode.
                formZaglavlje.setMode(Consts.INSERT);
                zaglavljeController.postaviSubjekt();
            }
        });

    }

    /**
     * Returns the subject combo of the header form.
     */
    public ComboBoxVOControl getSubjektCombo() {
        return subjekt;
    }

    /**
     * Returns the objekt combo on the first tab of the detail form.
     */
    public ComboBoxVOControl getObjektComboStavka() {
        return objektStavka;
    }

    public ObjektComboDataLocator getObjektComboLocator() {
        return comboLocatorObjekt;
    }

    public ObjektComboDataLocator getObjektStavkaComboLocator() {
        return comboLocatorObjektStavka;
    }

    /**
     * Returns the header form; its value object is the one both print methods cast to
     * KnjigaZaglavljePdvVO.
     */
    public Form getFormZaglavljePanel() {
        return formZaglavlje;
    }

    /**
     * Returns the detail form linked to the grid by popdvId.
     */
    public Form getFormKnjiga() {
        return formKnjiga;
    }

    /**
     * Returns the main grid, whose table model getTotalsVrednost reads.
     */
    public GridControl getGrid() {
        return gridKnjiga;
    }
    /**
     * The partner getters return the code field and the three disabled fields for name, place and
     * PIB, so code outside this panel can read or fill them.
     */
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

    /**
     * Despite its name, returns the prikaziKnjigu button, not izaberiCenovnik2.
     */
    public JButton getIzaberiCenovnik() {
        return prikaziKnjigu;
    }

    /**
     * Returns the tabbed pane of the detail form: index 0 is Opšte and index 1 is Vrednosti.
     */
    public JTabbedPane getUnosPodaci() {
        return unospodaci;
    }

    /**
     * The four date getters return the header's two date ranges: pocetniDatum and krajnjiDatum,
     * then pocetniDatumRacuna and krajnjiDatumRacuna.
     */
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

    public ComboBoxVOControl getVrstaDokumentaIdCombo() {
        return vrstaDokumentaId;
    }

    /**
     * Returns the brojRacuna text control.
     */
    public TextControl getBrojDokumenta() {
        return brojRacuna;
    }

    /**
     * Returns the toolbar panel of the detail form.
     */
    public JPanel getJPanelDugmad() {
        return jPanelDugmad;
    }
    /**
     * Returns the text area for the mark's name on the Vrednosti tab.
     */
    public TextAreaControl getNazivOznake() {
        return nazivOznake;
    }
    /**
     * Returns the oznakaPoPdvId control, the required POPDV mark field on the Vrednosti tab.
     */
    public TextControl getOznakaObrasca() {
        return oznakaPoPdvId;
    }
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All controls are created before any is configured, because later listeners and layout
        // code refer to controls that are built further down.
        gridKnjiga = new org.openswing.swing.client.GridControl();
        integerColumn1 = new org.openswing.swing.table.columns.client.IntegerColumn();
        dateColumn1 = new org.openswing.swing.table.columns.client.DateColumn();
        textColumn3 = new org.openswing.swing.table.columns.client.TextColumn();
        dateColumn2 = new org.openswing.swing.table.columns.client.DateColumn();
        textColumn2 = new org.openswing.swing.table.columns.client.TextColumn();
        decimalColumn5 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn6 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn7 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn8 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn9 = new org.openswing.swing.table.columns.client.DecimalColumn();
        integerColumn4 = new org.openswing.swing.table.columns.client.IntegerColumn();
        textColumn4 = new org.openswing.swing.table.columns.client.TextColumn();
        jPanelDugmad = new JPanel();
        insertButton2 = new org.openswing.swing.client.InsertButton();
        copyButton2 = new org.openswing.swing.client.CopyButton();
        editButton2 = new org.openswing.swing.client.EditButton();
        deleteButton1 = new org.openswing.swing.client.DeleteButton();
        saveButton2 = new org.openswing.swing.client.SaveButton();
        reloadButton3 = new org.openswing.swing.client.ReloadButton();
        navigatorBar2 = new org.openswing.swing.client.NavigatorBar();
        formKnjiga = new org.openswing.swing.form.client.Form();
        unospodaci = new JTabbedPane();
        jPanelPrihod = new JPanel();
        partneriSifra = new org.openswing.swing.client.TextControl();
        labelControl9 = new org.openswing.swing.client.LabelControl();
        objektStavka = new org.openswing.swing.client.ComboBoxVOControl();
        datumKnjizenja = new org.openswing.swing.client.DateControl();
        labelControl10 = new org.openswing.swing.client.LabelControl();
        vrstaDokumentaId = new org.openswing.swing.client.ComboBoxVOControl();
        labelControl11 = new org.openswing.swing.client.LabelControl();
        labelControl12 = new org.openswing.swing.client.LabelControl();
        jPanel1 = new JPanel();
        labelControl13 = new org.openswing.swing.client.LabelControl();
        labelControl14 = new org.openswing.swing.client.LabelControl();
        labelControl15 = new org.openswing.swing.client.LabelControl();
        numericControl16 = new org.openswing.swing.client.NumericControl();
        popdvId = new org.openswing.swing.client.NumericControl();
        numericControl19 = new org.openswing.swing.client.NumericControl();
        numericControl20 = new org.openswing.swing.client.NumericControl();
        labelControl16 = new org.openswing.swing.client.LabelControl();
        brojRacuna = new org.openswing.swing.client.TextControl();
        datumPlacanja = new org.openswing.swing.client.DateControl();
        labelControl17 = new org.openswing.swing.client.LabelControl();
        datumRacuna = new org.openswing.swing.client.DateControl();
        labelControl18 = new org.openswing.swing.client.LabelControl();
        partneriNaziv = new org.openswing.swing.client.TextControl();
        labelControl34 = new org.openswing.swing.client.LabelControl();
        traziArtikal = new JButton();
        partneriMesto = new org.openswing.swing.client.TextControl();
        partneriPib = new org.openswing.swing.client.TextControl();
        jPanelRashod = new JPanel();
        labelControl22 = new org.openswing.swing.client.LabelControl();
        oznakaPoPdvId = new org.openswing.swing.client.TextControl();
        traziKonto = new JButton();
        nazivOznake = new org.openswing.swing.client.TextAreaControl();
        jPanel3 = new JPanel();
        kol08 = new org.openswing.swing.client.NumericControl();
        labelControl20 = new org.openswing.swing.client.LabelControl();
        labelControl21 = new org.openswing.swing.client.LabelControl();
        numericControl2 = new org.openswing.swing.client.NumericControl();
        labelControl25 = new org.openswing.swing.client.LabelControl();
        labelControl19 = new org.openswing.swing.client.LabelControl();
        numericControl7 = new org.openswing.swing.client.NumericControl();
        labelControl33 = new org.openswing.swing.client.LabelControl();
        kol9 = new org.openswing.swing.client.NumericControl();
        numericControl3 = new org.openswing.swing.client.NumericControl();
        jPanel2 = new JPanel();
        editButton1 = new org.openswing.swing.client.EditButton();
        deleteButton2 = new org.openswing.swing.client.DeleteButton();
        saveButton1 = new org.openswing.swing.client.SaveButton();
        filterButton2 = new org.openswing.swing.client.FilterButton();
        reloadButton2 = new org.openswing.swing.client.ReloadButton();
        exportButton1 = new org.openswing.swing.client.ExportButton();
        navigatorBar1 = new org.openswing.swing.client.NavigatorBar();
        jPanel4 = new JPanel();
        prikaziKnjigu = new JButton();
        stampaKnjige = new JButton();
        izaberiCenovnik2 = new JButton();
        vremeStampe = new org.openswing.swing.client.LabelControl();
        formZaglavlje = new org.openswing.swing.form.client.Form();
        labelControl1 = new org.openswing.swing.client.LabelControl();
        pocetniDatum = new org.openswing.swing.client.DateControl();
        krajnjiDatum = new org.openswing.swing.client.DateControl();
        labelControl3 = new org.openswing.swing.client.LabelControl();
        pocetniDatumRacuna = new org.openswing.swing.client.DateControl();
        krajnjiDatumRacuna = new org.openswing.swing.client.DateControl();
        labelControl2 = new org.openswing.swing.client.LabelControl();
        subjekt = new org.openswing.swing.client.ComboBoxVOControl();

        // The grid never loads on its own. Rows appear only when napuniTabelu or
        // reloadButton2ActionPerformed clears and reloads it. The grid toolbar buttons are bound
        // next; no insert button is bound to the grid, so new rows are entered through formKnjiga
        // and its insertButton2.
        gridKnjiga.setAutoLoadData(false);
        gridKnjiga.setDeleteButton(deleteButton2);
        gridKnjiga.setEditButton(editButton1);
        gridKnjiga.setExportButton(exportButton1);
        gridKnjiga.setFilterButton(filterButton2);
        gridKnjiga.setNavBar(navigatorBar1);
        gridKnjiga.setReloadButton(reloadButton2);
        gridKnjiga.setSaveButton(saveButton1);
        // Rows are KnjigaPoPdvGridVO objects. getTotalsVrednost casts each model row to this
        // class, so the two must stay the same.
        gridKnjiga.setValueObjectClassName("org.alrorex.VOObjekti.knjigepk1.KnjigaPoPdvGridVO");

        // Hidden key column. popdvId stays in every row object so that linkGrid can match the
        // selected row to formKnjiga by the key named in poveziSaGrid.
        integerColumn1.setColumnName("popdvId");
        integerColumn1.setColumnVisible(false);
        integerColumn1.setHeaderColumnName("Id"); // NOI18N
        integerColumn1.setPreferredWidth(30);
        gridKnjiga.getColumnContainer().add(integerColumn1);

        // The visible columns are filterable and sortable. Each column name is a KnjigaPoPdvGridVO
        // attribute name.
        dateColumn1.setColumnFilterable(true);
        dateColumn1.setColumnName("datumKnjizenja");
        dateColumn1.setColumnSortable(true);
        dateColumn1.setHeaderColumnName("Datum"); // NOI18N
        dateColumn1.setPreferredWidth(80);
        gridKnjiga.getColumnContainer().add(dateColumn1);

        textColumn3.setColumnFilterable(true);
        textColumn3.setColumnName("brojRacuna");
        textColumn3.setColumnSortable(true);
        textColumn3.setHeaderColumnName("Broj računa"); // NOI18N
        textColumn3.setPreferredWidth(120);
        gridKnjiga.getColumnContainer().add(textColumn3);

        dateColumn2.setColumnFilterable(true);
        dateColumn2.setColumnName("datumRacuna");
        dateColumn2.setColumnSortable(true);
        dateColumn2.setHeaderColumnName("Datum RN"); // NOI18N
        dateColumn2.setPreferredWidth(80);
        gridKnjiga.getColumnContainer().add(dateColumn2);

        textColumn2.setColumnFilterable(true);
        textColumn2.setColumnName("partneriSifra");
        textColumn2.setColumnSortable(true);
        textColumn2.setHeaderColumnName("Šifra"); // NOI18N
        textColumn2.setPreferredWidth(80);
        textColumn2.setTextAlignment(SwingConstants.RIGHT);
        gridKnjiga.getColumnContainer().add(textColumn2);

        // The five amount columns show two decimals with grouping and are editable while the grid
        // is in edit mode. These are the columns summed into the totals row and shown bold there.
        decimalColumn5.setColumnFilterable(true);
        decimalColumn5.setColumnName("iznosNaknade");
        decimalColumn5.setColumnSortable(true);
        decimalColumn5.setDecimals(2);
        decimalColumn5.setEditableOnEdit(true);
        decimalColumn5.setGrouping(true);
        decimalColumn5.setHeaderColumnName("Naknada"); // NOI18N
        decimalColumn5.setPreferredWidth(120);
        gridKnjiga.getColumnContainer().add(decimalColumn5);

        decimalColumn6.setColumnFilterable(true);
        decimalColumn6.setColumnName("osnovicaOpsta");
        decimalColumn6.setColumnSortable(true);
        decimalColumn6.setDecimals(2);
        decimalColumn6.setEditableOnEdit(true);
        decimalColumn6.setGrouping(true);
        decimalColumn6.setHeaderColumnName("Osnovica opsta"); // NOI18N
        gridKnjiga.getColumnContainer().add(decimalColumn6);

        decimalColumn7.setColumnFilterable(true);
        decimalColumn7.setColumnName("pdvOpsta");
        decimalColumn7.setColumnSortable(true);
        decimalColumn7.setDecimals(2);
        decimalColumn7.setEditableOnEdit(true);
        decimalColumn7.setGrouping(true);
        decimalColumn7.setHeaderColumnName("Pdv opsta"); // NOI18N
        gridKnjiga.getColumnContainer().add(decimalColumn7);

        decimalColumn8.setColumnFilterable(true);
        decimalColumn8.setColumnName("osnovicaPosebna");
        decimalColumn8.setColumnSortable(true);
        decimalColumn8.setDecimals(2);
        decimalColumn8.setEditableOnEdit(true);
        decimalColumn8.setGrouping(true);
        decimalColumn8.setHeaderColumnName("Osnov Posebna"); // NOI18N
        gridKnjiga.getColumnContainer().add(decimalColumn8);

        decimalColumn9.setColumnFilterable(true);
        decimalColumn9.setColumnName("pdvPosebna");
        decimalColumn9.setColumnSortable(true);
        decimalColumn9.setDecimals(2);
        decimalColumn9.setEditableOnEdit(true);
        decimalColumn9.setGrouping(true);
        decimalColumn9.setHeaderColumnName("PDV posebna"); // NOI18N
        gridKnjiga.getColumnContainer().add(decimalColumn9);

        // Document type code, centered, under the header VD.
        integerColumn4.setColumnFilterable(true);
        integerColumn4.setColumnName("vrstaDokumentaId");
        integerColumn4.setColumnSortable(true);
        integerColumn4.setHeaderColumnName("VD"); // NOI18N
        integerColumn4.setPreferredWidth(30);
        integerColumn4.setTextAlignment(SwingConstants.CENTER);
        gridKnjiga.getColumnContainer().add(integerColumn4);

        // The POPDV mark column, attribute oznakaPoPdvId, centered under the header Vrs.
        textColumn4.setColumnFilterable(true);
        textColumn4.setColumnName("oznakaPoPdvId");
        textColumn4.setColumnSortable(true);
        textColumn4.setHeaderColumnName("Vrs"); // NOI18N
        textColumn4.setPreferredWidth(80);
        textColumn4.setTextAlignment(SwingConstants.CENTER);
        gridKnjiga.getColumnContainer().add(textColumn4);

        // Toolbar of the detail form: insert, copy, edit, delete, save, reload and navigatorBar2,
        // left to right with no gaps.
        jPanelDugmad.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        // Bound as a mouse listener rather than an action listener, so only a mouse click on
        // insert moves focus to objektStavka; activating the button from the keyboard does not run
        // it.
        insertButton2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                insertButton2MouseClicked(evt);
            }
        });
        jPanelDugmad.add(insertButton2);
        jPanelDugmad.add(copyButton2);
        jPanelDugmad.add(editButton2);
        jPanelDugmad.add(deleteButton1);
        jPanelDugmad.add(saveButton2);

        // reloadButton3 is bound to formKnjiga below as its reload button and also gets this
        // listener, which asks for confirmation first.
        reloadButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reloadButton3ActionPerformed(evt);
            }
        });
        jPanelDugmad.add(reloadButton3);
        jPanelDugmad.add(navigatorBar2);

        // The detail form edits KnjigaPoPdvVO, a different class from the grid's
        // KnjigaPoPdvGridVO. The two are tied together only through the popdvId key passed to
        // linkGrid.
        formKnjiga.setVOClassName("org.alrorex.VOObjekti.knjigepk1.KnjigaPoPdvVO");
        formKnjiga.setCopyButton(copyButton2);
        formKnjiga.setDeleteButton(deleteButton1);
        formKnjiga.setEditButton(editButton2);
        formKnjiga.setInsertButton(insertButton2);
        formKnjiga.setReloadButton(reloadButton3);
        formKnjiga.setSaveButton(saveButton2);

        // First tab grid: row 0 holds the objekt combo, row 1 the document type combo, row 2 the
        // partner code, its search button and the partner name, row 3 the place and PIB, and row 4
        // the invoice number and the three dates with their labels. The id panel jPanel1 sits at
        // column 6 across rows 0 and 1.
        jPanelPrihod.setLayout(new GridBagLayout());

        // Key releases on the partner code go to partneriSifraKeyReleased, which handles F1, Enter
        // and Tab.
        partneriSifra.setAttributeName("partneriSifra");
        partneriSifra.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                partneriSifraKeyReleased(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanelPrihod.add(partneriSifra, gridBagConstraints);

        labelControl9.setText("Broj Rn"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanelPrihod.add(labelControl9, gridBagConstraints);

        objektStavka.setAttributeName("objektiId");
        objektStavka.setToolTipText("Objekat");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // ipadx 266 widens the objekt combo well past its preferred width across its five columns.
        gridBagConstraints.ipadx = 266;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanelPrihod.add(objektStavka, gridBagConstraints);

        datumKnjizenja.setAttributeName("datumKnjizenja");
        datumKnjizenja.setTextAlignment(SwingConstants.CENTER);
        // The focus and key listeners make up the first-key pattern: focusGained resets
        // prviDatumKnjizenja, keyPressed runs the Home-and-replay step once, and keyReleased moves
        // focus on when Enter is pressed.
        datumKnjizenja.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                datumKnjizenjaFocusGained(evt);
            }
        });
        datumKnjizenja.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                datumKnjizenjaKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                datumKnjizenjaKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanelPrihod.add(datumKnjizenja, gridBagConstraints);

        labelControl10.setText("Datum plaćanja"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanelPrihod.add(labelControl10, gridBagConstraints);

        vrstaDokumentaId.setAttributeName("vrstaDokumentaId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanelPrihod.add(vrstaDokumentaId, gridBagConstraints);

        labelControl11.setLabel("Objekt"); // NOI18N

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanelPrihod.add(labelControl11, gridBagConstraints);

        labelControl12.setLabel("VD"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanelPrihod.add(labelControl12, gridBagConstraints);

        jPanel1.setLayout(new GridBagLayout());

        // The id panel shows four internal ids with plain labels: dokumentaId and popdvId in row
        // 0, nalogPk1PdvId and obrazacPoPdvDokId in row 1.
        labelControl13.setLabel("nalogpk1pdvid"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanel1.add(labelControl13, gridBagConstraints);

        labelControl14.setText(org.openide.util.NbBundle.getMessage(KnjigaPoPdv.class, "KnjigaPoPdv.labelControl14.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanel1.add(labelControl14, gridBagConstraints);

        labelControl15.setText(org.openide.util.NbBundle.getMessage(KnjigaPoPdv.class, "KnjigaPoPdv.labelControl15.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanel1.add(labelControl15, gridBagConstraints);

        // Each id field is disabled in every mode. setCanCopy(false) marks its value as one the
        // form does not carry over when it copies a record, as it does after an insert in
        // snimiPodatkeStavka.
        numericControl16.setAttributeName("dokumentaId");
        numericControl16.setCanCopy(false);
        numericControl16.setEnabled(false);
        numericControl16.setEnabledOnEdit(false);
        numericControl16.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanel1.add(numericControl16, gridBagConstraints);

        // The key of the detail record, shown read-only. It is the same attribute as the hidden
        // grid column and the key in pkKnjiga.
        popdvId.setAttributeName("popdvId");
        popdvId.setCanCopy(false);
        popdvId.setEnabled(false);
        popdvId.setEnabledOnEdit(false);
        popdvId.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanel1.add(popdvId, gridBagConstraints);

        numericControl19.setAttributeName("nalogPk1PdvId");
        numericControl19.setCanCopy(false);
        numericControl19.setEnabled(false);
        numericControl19.setEnabledOnEdit(false);
        numericControl19.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanel1.add(numericControl19, gridBagConstraints);

        numericControl20.setAttributeName("obrazacPoPdvDokId");
        numericControl20.setCanCopy(false);
        numericControl20.setEnabled(false);
        numericControl20.setEnabledOnEdit(false);
        numericControl20.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanel1.add(numericControl20, gridBagConstraints);

        labelControl16.setLabel("dokumentaId"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanel1.add(labelControl16, gridBagConstraints);

        // The id panel spans four columns and two rows to the right of the combos.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanelPrihod.add(jPanel1, gridBagConstraints);

        // Enter on the invoice number moves focus to datumKnjizenja through brojRacunaKeyReleased.
        brojRacuna.setAttributeName("brojRacuna");
        brojRacuna.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                brojRacunaKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanelPrihod.add(brojRacuna, gridBagConstraints);

        // Payment date field with the same first-key listeners; its Enter handler leaves the first
        // tab.
        datumPlacanja.setAttributeName("datumPlacanja");
        datumPlacanja.setTextAlignment(SwingConstants.CENTER);
        datumPlacanja.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                datumPlacanjaFocusGained(evt);
            }
        });
        datumPlacanja.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                datumPlacanjaKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                datumPlacanjaKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanelPrihod.add(datumPlacanja, gridBagConstraints);

        labelControl17.setLabel("Šifra"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanelPrihod.add(labelControl17, gridBagConstraints);

        // Invoice date field with the same first-key listeners; Enter moves on to datumPlacanja.
        datumRacuna.setAttributeName("datumRacuna");
        datumRacuna.setTextAlignment(SwingConstants.CENTER);
        datumRacuna.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                datumRacunaFocusGained(evt);
            }
        });
        datumRacuna.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                datumRacunaKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                datumRacunaKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanelPrihod.add(datumRacuna, gridBagConstraints);

        labelControl18.setText("Datum računa"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanelPrihod.add(labelControl18, gridBagConstraints);

        // Partner name, place and PIB are disabled in every mode, so they are never typed into
        // here; the partner getters give other code access to them.
        partneriNaziv.setAttributeName("partneriNaziv");
        partneriNaziv.setEnabled(false);
        partneriNaziv.setEnabledOnEdit(false);
        partneriNaziv.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanelPrihod.add(partneriNaziv, gridBagConstraints);

        labelControl34.setLabel("Datum"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanelPrihod.add(labelControl34, gridBagConstraints);

        // Search icon loaded from the classpath. The button is not focusable, so Tab and Enter
        // moves never land on it. A click runs the same partner search as F1 in the code field.
        traziArtikal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif"))); // NOI18N
        traziArtikal.setToolTipText("<html>Traži artikal<br>\ninicijalno po šifri<br>\nartikla</html>");
        traziArtikal.setAlignmentY(0.0F);
        traziArtikal.setFocusable(false);
        traziArtikal.setMargin(new Insets(0, 0, 0, 0));
        traziArtikal.setPreferredSize(new Dimension(18, 18));
        traziArtikal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                traziArtikalActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        jPanelPrihod.add(traziArtikal, gridBagConstraints);

        partneriMesto.setAttributeName("partneriMesto");
        partneriMesto.setEnabled(false);
        partneriMesto.setEnabledOnEdit(false);
        partneriMesto.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanelPrihod.add(partneriMesto, gridBagConstraints);

        partneriPib.setAttributeName("partneriPib");
        partneriPib.setEnabled(false);
        partneriPib.setEnabledOnEdit(false);
        partneriPib.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanelPrihod.add(partneriPib, gridBagConstraints);

        // Tab index 0. snimiPodatkeStavka selects it by index after a successful insert.
        unospodaci.addTab("Opšte", jPanelPrihod); // NOI18N

        jPanelRashod.setLayout(new GridBagLayout());

        labelControl22.setLabel("Oznaka"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        jPanelRashod.add(labelControl22, gridBagConstraints);

        // Required POPDV mark. With setCanCopy(false) its value is not carried into a copied
        // record. Key releases go to oznakaPoPdvIdKeyReleased for Escape, F2, Enter and Tab.
        oznakaPoPdvId.setAttributeName("oznakaPoPdvId");
        oznakaPoPdvId.setCanCopy(false);
        oznakaPoPdvId.setRequired(true);
        oznakaPoPdvId.setToolTipText("<html>Oznaka Obrasca POPDV</html>");
        oznakaPoPdvId.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                oznakaPoPdvIdKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanelRashod.add(oznakaPoPdvId, gridBagConstraints);

        // Same icon and non-focusable setup as traziArtikal. A click runs the same mark search as
        // F2.
        traziKonto.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif"))); // NOI18N
        traziKonto.setToolTipText("<html>Traži konto<br>\npo kontu ili nazivu</html>");
        traziKonto.setAlignmentY(0.0F);
        traziKonto.setFocusable(false);
        traziKonto.setMargin(new Insets(0, 0, 0, 0));
        traziKonto.setPreferredSize(new Dimension(18, 18));
        traziKonto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                traziKontoActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanelRashod.add(traziKonto, gridBagConstraints);

        // Text area for the mark's name. It spans six grid rows, is not enabled on insert or edit,
        // and is reachable through getNazivOznake.
        nazivOznake.setAttributeName("nazivOznake");
        nazivOznake.setCanCopy(false);
        nazivOznake.setEnabledOnEdit(false);
        nazivOznake.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 6;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.ipadx = 200;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanelRashod.add(nazivOznake, gridBagConstraints);

        jPanel3.setLayout(new GridBagLayout());

        // The five amount fields on the Vrednosti tab edit iznosNaknade, osnovicaOpsta, pdvOpsta,
        // pdvPosebna and osnovicaPosebna in rows 0 to 4. Each uses two decimals and grouping, and
        // setMinValue lets it take negative amounts.
        kol08.setAttributeName("iznosNaknade");
        kol08.setDecimals(2);
        kol08.setGrouping(true);
        kol08.setMinValue(-2.147483647E9);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        jPanel3.add(kol08, gridBagConstraints);

        // The labels beside the amounts take their text from the NbBundle resource bundle by key,
        // so the shown wording lives in the bundle file.
        labelControl20.setText(org.openide.util.NbBundle.getMessage(KnjigaPoPdv.class, "KnjigaPoPdv.labelControl20.text")); // NOI18N
        labelControl20.setToolTipText("<html>Uvezena dobra<br>\nbez PDV_a</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl20, gridBagConstraints);

        labelControl21.setText(org.openide.util.NbBundle.getMessage(KnjigaPoPdv.class, "KnjigaPoPdv.labelControl21.text")); // NOI18N
        labelControl21.setToolTipText("<html>Naknada bez<br>\nPDV_a</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl21, gridBagConstraints);

        numericControl2.setAttributeName("pdvOpsta");
        numericControl2.setDecimals(2);
        numericControl2.setGrouping(true);
        numericControl2.setMinValue(-2.147483647E9);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        jPanel3.add(numericControl2, gridBagConstraints);

        labelControl25.setText(org.openide.util.NbBundle.getMessage(KnjigaPoPdv.class, "KnjigaPoPdv.labelControl25.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl25, gridBagConstraints);

        labelControl19.setText(org.openide.util.NbBundle.getMessage(KnjigaPoPdv.class, "KnjigaPoPdv.labelControl19.text")); // NOI18N
        labelControl19.setToolTipText("<html>Oslobođene nabavke<br>\nnisu u PDV</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl19, gridBagConstraints);

        numericControl7.setAttributeName("pdvPosebna");
        numericControl7.setDecimals(2);
        numericControl7.setGrouping(true);
        numericControl7.setMinValue(-2.147483647E9);
        numericControl7.setToolTipText("<html>Ukupna vrednost<br>\nPDV_a kolona 12</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        jPanel3.add(numericControl7, gridBagConstraints);

        labelControl33.setText(org.openide.util.NbBundle.getMessage(KnjigaPoPdv.class, "KnjigaPoPdv.labelControl33.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl33, gridBagConstraints);

        kol9.setAttributeName("osnovicaOpsta");
        kol9.setDecimals(2);
        kol9.setGrouping(true);
        kol9.setMinValue(-2.147483647E9);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        jPanel3.add(kol9, gridBagConstraints);

        numericControl3.setAttributeName("osnovicaPosebna");
        numericControl3.setDecimals(2);
        numericControl3.setGrouping(true);
        numericControl3.setMinValue(-2.147483647E9);
        numericControl3.setToolTipText("<html>Naknada bez PDV<br>\nkolona 11</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        jPanel3.add(numericControl3, gridBagConstraints);

        // The amounts panel sits under the mark field, three columns wide and five rows tall, left
        // of the name area.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        jPanelRashod.add(jPanel3, gridBagConstraints);

        // Tab index 1. datumPlacanjaKeyReleased selects it by index before it moves focus to
        // oznakaPoPdvId.
        unospodaci.addTab("Vrednosti", jPanelRashod); // NOI18N

        // The tabbed pane fills the detail form's width, keeps its preferred height and has no
        // gaps.
        GroupLayout formKnjigaLayout = new GroupLayout(formKnjiga);
        formKnjiga.setLayout(formKnjigaLayout);
        formKnjigaLayout.setHorizontalGroup(
            formKnjigaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(formKnjigaLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(unospodaci)
                .addContainerGap())
        );
        formKnjigaLayout.setVerticalGroup(
            formKnjigaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(formKnjigaLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(unospodaci, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        // Toolbar of the grid: edit, delete, save, filter, reload, export and navigatorBar1, the
        // buttons bound to gridKnjiga above.
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        jPanel2.add(editButton1);
        jPanel2.add(deleteButton2);
        jPanel2.add(saveButton1);
        jPanel2.add(filterButton2);

        // reloadButton2 is bound to the grid by setReloadButton and also gets this listener, which
        // relinks the form before it reloads.
        reloadButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reloadButton2ActionPerformed(evt);
            }
        });
        jPanel2.add(reloadButton2);
        jPanel2.add(exportButton1);
        jPanel2.add(navigatorBar1);

        // Action buttons next to the header: show the grid, print the book, print the recap.
        jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        // Not focusable. krajnjiDatumRacunaKeyReleased still requests focus for it when Enter is
        // pressed on the last header date.
        prikaziKnjigu.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/pdvu/document_open1.png"))); // NOI18N
        prikaziKnjigu.setToolTipText("Prikaži selektovano");
        prikaziKnjigu.setAlignmentY(0.0F);
        prikaziKnjigu.setFocusable(false);
        prikaziKnjigu.setMargin(new Insets(0, 0, 0, 0));
        prikaziKnjigu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                prikaziKnjiguActionPerformed(evt);
            }
        });
        jPanel4.add(prikaziKnjigu);

        // Prints through stampaKnjigeActionPerformed on a worker thread.
        stampaKnjige.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/pdvu/132.gif"))); // NOI18N
        stampaKnjige.setToolTipText("<html>Štampa knjige<html>");
        stampaKnjige.setAlignmentY(0.0F);
        stampaKnjige.setFocusable(false);
        stampaKnjige.setMargin(new Insets(0, 0, 0, 0));
        stampaKnjige.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stampaKnjigeActionPerformed(evt);
            }
        });
        jPanel4.add(stampaKnjige);

        // Whatever its tooltip says, a click runs stampaRekapitulacija through
        // izaberiCenovnik2ActionPerformed.
        izaberiCenovnik2.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/pdvu/132.gif"))); // NOI18N
        izaberiCenovnik2.setToolTipText("<html>Štampa cenovnika za<br>\nodabran objekt, složeno po<br>\nnazivu aerikla<html>");
        izaberiCenovnik2.setAlignmentY(0.0F);
        izaberiCenovnik2.setFocusable(false);
        izaberiCenovnik2.setMargin(new Insets(0, 0, 0, 0));
        izaberiCenovnik2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                izaberiCenovnik2ActionPerformed(evt);
            }
        });
        jPanel4.add(izaberiCenovnik2);

        // Starts with the text vreme; both print methods replace it with an mm:ss counter.
        vremeStampe.setLabel("vreme"); // NOI18N

        // The header form edits a KnjigaZaglavljePdvVO. Both print methods cast the form's value
        // object to this class to read the subject and dates.
        formZaglavlje.setVOClassName("org.alrorex.VOObjekti.knjigepk1.KnjigaZaglavljePdvVO");
        formZaglavlje.setLayout(new GridBagLayout());

        // Header grid: row 0 holds the Subjekt label and the subject combo across five columns;
        // row 1 holds the DatumK label, pocetniDatum, krajnjiDatum, the DatumR label,
        // pocetniDatumRacuna and krajnjiDatumRacuna.
        labelControl1.setLabel("DatumR"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formZaglavlje.add(labelControl1, gridBagConstraints);

        pocetniDatum.setAttributeName("pocetniDatum");
        pocetniDatum.setTextAlignment(SwingConstants.CENTER);
        pocetniDatum.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                pocetniDatumFocusGained(evt);
            }
        });
        pocetniDatum.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                pocetniDatumKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                pocetniDatumKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // ipadx widens each header date field past its preferred width: 30 for the first three, 20
        // for krajnjiDatumRacuna.
        gridBagConstraints.ipadx = 30;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formZaglavlje.add(pocetniDatum, gridBagConstraints);

        krajnjiDatum.setAttributeName("krajnjiDatum");
        krajnjiDatum.setTextAlignment(SwingConstants.CENTER);
        krajnjiDatum.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                krajnjiDatumFocusGained(evt);
            }
        });
        krajnjiDatum.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                krajnjiDatumKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                krajnjiDatumKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 30;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formZaglavlje.add(krajnjiDatum, gridBagConstraints);

        labelControl3.setLabel("Subjekt"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formZaglavlje.add(labelControl3, gridBagConstraints);

        pocetniDatumRacuna.setAttributeName("pocetniDatumRacuna");
        pocetniDatumRacuna.setTextAlignment(SwingConstants.CENTER);
        pocetniDatumRacuna.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                pocetniDatumRacunaFocusGained(evt);
            }
        });
        pocetniDatumRacuna.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                pocetniDatumRacunaKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                pocetniDatumRacunaKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 30;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formZaglavlje.add(pocetniDatumRacuna, gridBagConstraints);

        krajnjiDatumRacuna.setAttributeName("krajnjiDatumRacuna");
        krajnjiDatumRacuna.setTextAlignment(SwingConstants.CENTER);
        krajnjiDatumRacuna.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                krajnjiDatumRacunaFocusGained(evt);
            }
        });
        krajnjiDatumRacuna.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                krajnjiDatumRacunaKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                krajnjiDatumRacunaKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 20;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formZaglavlje.add(krajnjiDatumRacuna, gridBagConstraints);

        labelControl2.setText("DatumK"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formZaglavlje.add(labelControl2, gridBagConstraints);

        // The subject combo is bound to subjektiId; stampaKnjige and stampaRekapitulacija pass
        // that value to the reports.
        subjekt.setAttributeName("subjektiId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formZaglavlje.add(subjekt, gridBagConstraints);

        // Panel layout. The detail toolbar, grid toolbar and grid have fixed widths of 424, 399
        // and 1053; the header, the action buttons and the timer label share one row.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelDugmad, GroupLayout.PREFERRED_SIZE, 424, GroupLayout.PREFERRED_SIZE)
                    .addComponent(formKnjiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(formZaglavlje, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(vremeStampe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 399, GroupLayout.PREFERRED_SIZE)
                    .addComponent(gridKnjiga, GroupLayout.PREFERRED_SIZE, 1053, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Top to bottom: header row, grid toolbar, grid, detail toolbar, detail form. Only the
        // grid can grow, from a preferred height of 149 up to Short.MAX_VALUE, so extra height all
        // goes to it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(vremeStampe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(formZaglavlje, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(gridKnjiga, GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(jPanelDugmad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(formKnjiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only YES changes anything; NO or closing the dialog leaves the mode and data as they were.
     * On YES the form goes read-only first, so the edit is dropped before any reload. With grid
     * rows the grid link is rebuilt and the selected row reloaded; with an empty grid there is no
     * row to show, so the header form goes to EDIT instead.
     */
    private void reloadButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reloadButton3ActionPerformed
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li obustavljate promerne ?", "Prekid ažuriranja", NotifyDescriptor.YES_NO_OPTION);
        Object result = DialogDisplayer.getDefault().notify(d);
        if (result == NotifyDescriptor.YES_OPTION) {
            formKnjiga.setMode(Consts.READONLY);
            if (gridKnjiga.getVOListTableModel().getRowCount() > 0) {
                poveziSaGrid();
                formKnjiga.reload();  // ponovo ucitava podatke selektovanog reda u gridu
            } else {
                formZaglavlje.setMode(Consts.EDIT);

            }
        }
    }//GEN-LAST:event_reloadButton3ActionPerformed

    /**
     * Relinks the detail form, then empties the grid and asks the controller for the rows again,
     * so the rows shown are the ones the controller returns now.
     */
    private void reloadButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reloadButton2ActionPerformed
        poveziSaGrid();
        gridKnjiga.clearData();
        gridKnjiga.reloadData();
    }//GEN-LAST:event_reloadButton2ActionPerformed

    /**
     * A new thread starts a progress handle and hands the grid load to the event thread, so the
     * click handler returns at once.
     */
    private void prikaziKnjiguActionPerformed(ActionEvent evt) {//GEN-FIRST:event_prikaziKnjiguActionPerformed
        Runnable run = new Runnable() {
            public void run() {

                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                // The progress handle is started on the worker thread and finished in finally, so
                // it ends even when the load fails. An exception from napuniTabelu arrives wrapped
                // in InvocationTargetException and is only logged.
                ProgressHandle p = ProgressHandleFactory.createHandle("Otvaram normativ", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Odabran normativ");
                try {
                    // invokeAndWait blocks this worker until napuniTabelu has run on the event
                    // thread, so the progress indicator stays up for the whole reload call.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            napuniTabelu();
                        }
                    });
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(KnjigaPoPdv.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    p.finish();
                }
            }
        };

        // Each click starts a new unnamed thread; clicking again while a load runs starts another
        // one.
        Thread t = new Thread(run);
        t.start();
    }//GEN-LAST:event_prikaziKnjiguActionPerformed

    private void insertButton2MouseClicked(MouseEvent evt) {//GEN-FIRST:event_insertButton2MouseClicked
        objektStavka.requestFocus();

    }//GEN-LAST:event_insertButton2MouseClicked

    /**
     * Runs stampaKnjige on a new thread so the event thread stays free to fire the vremeStampe
     * timer and repaint while the report compiles and fills. The progress handle is finished in
     * finally even if stampaKnjige throws.
     */
    private void stampaKnjigeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stampaKnjigeActionPerformed
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createHandle("KnjigaPk1, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("KnjigaPk1...");
                try {
                    stampaKnjige();
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start();
    }//GEN-LAST:event_stampaKnjigeActionPerformed

    /**
     * Same worker-thread and progress-handle pattern as stampaKnjigeActionPerformed, but it runs
     * stampaRekapitulacija.
     */
    private void izaberiCenovnik2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_izaberiCenovnik2ActionPerformed
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Cancellable clb = new Cancellable() {
                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createHandle("KnjigaPk1, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Knjiga Pk1...");
                try {
                    stampaRekapitulacija();
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start();
    }//GEN-LAST:event_izaberiCenovnik2ActionPerformed

    /**
     * Gaining focus makes the next key press count as the first one again.
     */
    private void datumKnjizenjaFocusGained(FocusEvent evt) {//GEN-FIRST:event_datumKnjizenjaFocusGained
        prviDatumKnjizenja = 0;
    }//GEN-LAST:event_datumKnjizenjaFocusGained


    /**
     * On the first key press since focus, Robot queues a synthetic Home press and release and then
     * the same key code again. The original event is not consumed here, so it still reaches the
     * control; the synthetic keys arrive later on the event thread. The flag is set inside this
     * handler, before they arrive, so the replayed key does not start another round. If Robot
     * cannot be created the flag stays 0 and the next key tries again.
     */
    private void datumKnjizenjaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_datumKnjizenjaKeyPressed
        if (prviDatumKnjizenja == 0) {
            try {
                Robot robot = new Robot();
                robot.keyPress(java.awt.event.KeyEvent.VK_HOME);
                robot.keyRelease(java.awt.event.KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                prviDatumKnjizenja = 1;
            } catch (AWTException ex) {
                Logger.getLogger(KnjigaPoPdv.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }//GEN-LAST:event_datumKnjizenjaKeyPressed

    private void datumKnjizenjaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_datumKnjizenjaKeyReleased
        // Enter moves focus to datumRacuna. In the first tab, Enter moves through
        // brojRacuna, datumKnjizenja, datumRacuna and datumPlacanja, and then to the POPDV mark on
        // the second tab.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            datumRacuna.requestFocus();
        }
    }//GEN-LAST:event_datumKnjizenjaKeyReleased

    private void partneriSifraKeyReleased(KeyEvent evt) {//GEN-FIRST:event_partneriSifraKeyReleased
        // F1 keeps focus on the partner code and opens the partner search with an
        // empty search text.
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            partneriSifra.requestFocus();
            detaljController.traziSifruPartnera("");
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_TAB) {
            // Enter or Tab on an empty code keeps focus on the field. The search opens
            // only when the ENT_SIF parameter is 1, and a missing parameter counts as off. A code
            // that is already filled in is not checked here.
            if (partneriSifra.getText().length() == 0) {
                Integer odluka = ParametriNadzor.getIntegerVrednost("ENT_SIF");
                partneriSifra.requestFocus();
                if (odluka != null && odluka == 1) {
                    detaljController.traziSifruPartnera("");
                }
            }
        }
    }//GEN-LAST:event_partneriSifraKeyReleased

    private void brojRacunaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_brojRacunaKeyReleased
        // Enter moves from the invoice number to the posting date.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            datumKnjizenja.requestFocus();
        }
    }//GEN-LAST:event_brojRacunaKeyReleased

    /**
     * Gaining focus resets prviDatumPlacana, so the next key press runs the first-key step.
     */
    private void datumPlacanjaFocusGained(FocusEvent evt) {//GEN-FIRST:event_datumPlacanjaFocusGained
        prviDatumPlacana = 0;
    }//GEN-LAST:event_datumPlacanjaFocusGained

    /**
     * Same first-key step as datumKnjizenjaKeyPressed, tracked by prviDatumPlacana.
     */
    private void datumPlacanjaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_datumPlacanjaKeyPressed
        if (prviDatumPlacana == 0) {
            try {
                Robot robot = new Robot();
                robot.keyPress(java.awt.event.KeyEvent.VK_HOME);
                robot.keyRelease(java.awt.event.KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                prviDatumPlacana = 1;
            } catch (AWTException ex) {
                Logger.getLogger(KnjigaPoPdv.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }//GEN-LAST:event_datumPlacanjaKeyPressed

    /**
     * The Vrednosti tab is selected before the focus request because a control on a tab that is
     * not selected is not showing and cannot take focus.
     */
    private void datumPlacanjaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_datumPlacanjaKeyReleased
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            unospodaci.setSelectedIndex(1);
            oznakaPoPdvId.requestFocus();
        }
    }//GEN-LAST:event_datumPlacanjaKeyReleased

    /**
     * Gaining focus resets prviDatumRacuna, so the next key press runs the first-key step.
     */
    private void datumRacunaFocusGained(FocusEvent evt) {//GEN-FIRST:event_datumRacunaFocusGained
        prviDatumRacuna = 0;
    }//GEN-LAST:event_datumRacunaFocusGained

    /**
     * Same first-key step as datumKnjizenjaKeyPressed, tracked by prviDatumRacuna.
     */
    private void datumRacunaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_datumRacunaKeyPressed
        if (prviDatumRacuna == 0) {
            try {
                Robot robot = new Robot();
                robot.keyPress(java.awt.event.KeyEvent.VK_HOME);
                robot.keyRelease(java.awt.event.KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                prviDatumRacuna = 1;
            } catch (AWTException ex) {
                Logger.getLogger(KnjigaPoPdv.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }//GEN-LAST:event_datumRacunaKeyPressed

    private void datumRacunaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_datumRacunaKeyReleased
        // Enter moves from the invoice date to the payment date.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            datumPlacanja.requestFocus();
        }
    }//GEN-LAST:event_datumRacunaKeyReleased

    /**
     * Opens the same partner search as F1 in the partner code field, with an empty search text.
     */
    private void traziArtikalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_traziArtikalActionPerformed
        detaljController.traziSifruPartnera("");
    }//GEN-LAST:event_traziArtikalActionPerformed

    /**
     * Gaining focus resets prviPocetniDatum for the first-key step.
     */
    private void pocetniDatumFocusGained(FocusEvent evt) {//GEN-FIRST:event_pocetniDatumFocusGained
        prviPocetniDatum = 0;
    }//GEN-LAST:event_pocetniDatumFocusGained

    /**
     * Same first-key step as datumKnjizenjaKeyPressed, tracked by prviPocetniDatum.
     */
    private void pocetniDatumKeyPressed(KeyEvent evt) {//GEN-FIRST:event_pocetniDatumKeyPressed
        if (prviPocetniDatum == 0) {
            try {
                Robot robot = new Robot();
                robot.keyPress(java.awt.event.KeyEvent.VK_HOME);
                robot.keyRelease(java.awt.event.KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                prviPocetniDatum = 1;
            } catch (AWTException ex) {
                Logger.getLogger(KnjigaPoPdv.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }//GEN-LAST:event_pocetniDatumKeyPressed

    private void pocetniDatumKeyReleased(KeyEvent evt) {//GEN-FIRST:event_pocetniDatumKeyReleased
        // In the header, Enter moves through pocetniDatum, krajnjiDatum, pocetniDatumRacuna
        // and krajnjiDatumRacuna in that order.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            krajnjiDatum.requestFocus();
        }
    }//GEN-LAST:event_pocetniDatumKeyReleased

    /**
     * Gaining focus resets prviKrajnjiDatum for the first-key step.
     */
    private void krajnjiDatumFocusGained(FocusEvent evt) {//GEN-FIRST:event_krajnjiDatumFocusGained
        prviKrajnjiDatum = 0;
    }//GEN-LAST:event_krajnjiDatumFocusGained

    /**
     * Same first-key step as datumKnjizenjaKeyPressed, tracked by prviKrajnjiDatum.
     */
    private void krajnjiDatumKeyPressed(KeyEvent evt) {//GEN-FIRST:event_krajnjiDatumKeyPressed
        if (prviKrajnjiDatum == 0) {
            try {
                Robot robot = new Robot();
                robot.keyPress(java.awt.event.KeyEvent.VK_HOME);
                robot.keyRelease(java.awt.event.KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                prviKrajnjiDatum = 1;
            } catch (AWTException ex) {
                Logger.getLogger(KnjigaPoPdv.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }//GEN-LAST:event_krajnjiDatumKeyPressed

    private void krajnjiDatumKeyReleased(KeyEvent evt) {//GEN-FIRST:event_krajnjiDatumKeyReleased
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            pocetniDatumRacuna.requestFocus();
        }
    }//GEN-LAST:event_krajnjiDatumKeyReleased

    /**
     * Gaining focus resets prviPocetniDatumRacuna for the first-key step.
     */
    private void pocetniDatumRacunaFocusGained(FocusEvent evt) {//GEN-FIRST:event_pocetniDatumRacunaFocusGained
        prviPocetniDatumRacuna = 0;
    }//GEN-LAST:event_pocetniDatumRacunaFocusGained

    /**
     * Same first-key step as datumKnjizenjaKeyPressed, tracked by prviPocetniDatumRacuna.
     */
    private void pocetniDatumRacunaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_pocetniDatumRacunaKeyPressed
        if (prviPocetniDatumRacuna == 0) {
            try {
                Robot robot = new Robot();
                robot.keyPress(java.awt.event.KeyEvent.VK_HOME);
                robot.keyRelease(java.awt.event.KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                prviPocetniDatumRacuna = 1;
            } catch (AWTException ex) {
                Logger.getLogger(KnjigaPoPdv.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }//GEN-LAST:event_pocetniDatumRacunaKeyPressed

    private void pocetniDatumRacunaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_pocetniDatumRacunaKeyReleased
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            krajnjiDatumRacuna.requestFocus();
        }
    }//GEN-LAST:event_pocetniDatumRacunaKeyReleased

    /**
     * Gaining focus resets prviKrajnjiDatumRacuna for the first-key step.
     */
    private void krajnjiDatumRacunaFocusGained(FocusEvent evt) {//GEN-FIRST:event_krajnjiDatumRacunaFocusGained
        prviKrajnjiDatumRacuna = 0;
    }//GEN-LAST:event_krajnjiDatumRacunaFocusGained

    /**
     * Same first-key step as datumKnjizenjaKeyPressed, tracked by prviKrajnjiDatumRacuna.
     */
    private void krajnjiDatumRacunaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_krajnjiDatumRacunaKeyPressed
        if (prviKrajnjiDatumRacuna == 0) {
            try {
                Robot robot = new Robot();
                robot.keyPress(java.awt.event.KeyEvent.VK_HOME);
                robot.keyRelease(java.awt.event.KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                prviKrajnjiDatumRacuna = 1;
            } catch (AWTException ex) {
                Logger.getLogger(KnjigaPoPdv.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }//GEN-LAST:event_krajnjiDatumRacunaKeyPressed

    /**
     * Enter on the last header date ends the header chain at the prikaziKnjigu button.
     */
    private void krajnjiDatumRacunaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_krajnjiDatumRacunaKeyReleased
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            prikaziKnjigu.requestFocus();
        }
    }//GEN-LAST:event_krajnjiDatumRacunaKeyReleased

    private void oznakaPoPdvIdKeyReleased(KeyEvent evt) {//GEN-FIRST:event_oznakaPoPdvIdKeyReleased
        // Dogadjaji komande
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Escape drops the edit, switches the form to read-only and reloads the selected
            // grid row if the grid has any rows.
            formKnjiga.setMode(Consts.READONLY);
            if (gridKnjiga.getVOListTableModel().getRowCount() > 0) {
                formKnjiga.reload();
            }
        }
        // This is a separate if, not an else-if, so after Escape this check still runs, though the
        // same key cannot also be F2. F2 opens the POPDV mark search with an empty text.
        if (evt.getKeyCode() == KeyEvent.VK_F2) {
            oznakaPoPdvId.requestFocus();
            detaljController.unesenaOznaka("");
        } else if ((evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_TAB) && ((oznakaPoPdvId.getText().length() == 0 || oznakaPoPdvId.getText() == null))) {
            // Enter or Tab on an empty mark keeps focus here. The mark search opens only when
            // ENT_SIF is 1, the same rule as the partner code, and a missing parameter counts as
            // off.
            Integer odluka = ParametriNadzor.getIntegerVrednost("ENT_SIF");
            oznakaPoPdvId.requestFocus();
            if (odluka != null && odluka == 1) {
                detaljController.unesenaOznaka("");
            }
        }
    }//GEN-LAST:event_oznakaPoPdvIdKeyReleased

    /**
     * Opens the same POPDV mark search as F2 in oznakaPoPdvId, with an empty search text.
     */
    private void traziKontoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_traziKontoActionPerformed
        detaljController.unesenaOznaka("");
    }//GEN-LAST:event_traziKontoActionPerformed
    /**
     * Links formKnjiga to gridKnjiga with popdvId as the only key attribute and also hands
     * navigatorBar2, the navigator on the detail toolbar, to the link. The constructor and both
     * reload handlers call it. It is final, so a subclass cannot override a method that runs while
     * the constructor is still working.
     */
    public final void poveziSaGrid() {
        pkKnjiga = new HashSet();
        pkKnjiga.add("popdvId");
        formKnjiga.linkGrid(gridKnjiga, pkKnjiga, true, true, true, navigatorBar2);
    }

    /**
     * Expected on the event thread; prikaziKnjigu hands it over with invokeAndWait. It shows the
     * detail toolbar and form, then clears and reloads the grid through the controller. The bottom
     * totals row is built from whatever rows the model holds when the bottom locator is called.
     */
    public void napuniTabelu() {
        jPanelDugmad.setVisible(true);
        formKnjiga.setVisible(true);
        gridKnjiga.clearData();
        gridKnjiga.reloadData();

    }

    /**
     * The mode is read before save, so the branch follows the mode the user saved from and not the
     * mode the form is in afterwards. After a successful insert, copy starts the next record, and
     * focus goes back to the first tab's objekt combo for quick entry. A save from edit mode just
     * returns. A failed save shows an error dialog and moves focus to objektStavka.
     */
    public void snimiPodatkeStavka() {
        int modeForme = formKnjiga.getMode();
        if (formKnjiga.save()) {
            if (modeForme == Consts.INSERT) {
                formKnjiga.copy();
                unospodaci.setSelectedIndex(0);
                objektStavka.requestFocus();
            }
        } else {
            OptionPane.showMessageDialog(this, "Pogrešan upis\n pokusajte ponovo !!!\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
            objektStavka.requestFocus();
        }
    }
    /**
     * Builds the one-row list for the bottom grid: a new KnjigaPoPdvGridVO with partneriSifra set
     * to Ukupno and each of the five amounts summed over the rows in the grid's table model. Null
     * amounts are skipped, so an empty grid or a column of nulls totals 0. For example,
     * iznosNaknade values 100.00, null and 50.5 give 150.50, because BigDecimal addition keeps the
     * larger scale.
     */
    private ArrayList getTotalsVrednost() {
        ArrayList rows = new ArrayList();
        KnjigaPoPdvGridVO vo = new KnjigaPoPdvGridVO();
        vo.setPartneriSifra("Ukupno");
        // Every total starts at a scale-0 zero, so it only gains decimals from the amounts added
        // to it.
        BigDecimal totalNaknada = new BigDecimal(0);
        BigDecimal totalOsnovicaOpsta = new BigDecimal(0);
        BigDecimal totalPdvOpsta = new BigDecimal(0);
        BigDecimal totalOsnovicaPosebna = new BigDecimal(0);
        BigDecimal totalPdvPosebna = new BigDecimal(0);
        for (int i = 0; i < gridKnjiga.getVOListTableModel().getRowCount(); i++) {
            KnjigaPoPdvGridVO testVO = (KnjigaPoPdvGridVO) gridKnjiga.getVOListTableModel().getObjectForRow(i);
            if (testVO.getIznosNaknade()!=null) {
                totalNaknada = totalNaknada.add(testVO.getIznosNaknade());
            }
            if (testVO.getOsnovicaOpsta()!=null){
                totalOsnovicaOpsta = totalOsnovicaOpsta.add(testVO.getOsnovicaOpsta());
        }
            if (testVO.getPdvOpsta()!=null) {
                totalPdvOpsta = totalPdvOpsta.add(testVO.getPdvOpsta());
            }
            if (testVO.getOsnovicaPosebna()!= null) {
                totalOsnovicaPosebna = totalOsnovicaPosebna.add(testVO.getOsnovicaPosebna());
            }
            if (testVO.getPdvPosebna()!=null) {
                totalPdvPosebna = totalPdvPosebna.add(testVO.getPdvPosebna());
            }
        }
        vo.setIznosNaknade(totalNaknada);
        vo.setOsnovicaOpsta(totalOsnovicaOpsta);
        vo.setPdvOpsta(totalPdvOpsta);
        vo.setOsnovicaPosebna(totalOsnovicaPosebna);
        vo.setPdvPosebna(totalPdvPosebna);
        
        rows.add(vo);
        return rows;
    }

    /**
     * Prints the KnjigaPk1.jrxml report for the header's subject and first date range; it is meant
     * to run on the worker thread from stampaKnjigeActionPerformed. In order: read the header
     * value object, start the elapsed-time counter, open and compile the template, fill it from
     * the database, stop the counter, then ask how to print. Only pocetniDatum and krajnjiDatum
     * are passed; the header's invoice date range is not.
     */
    public void stampaKnjige() {

        KnjigaZaglavljePdvVO zaglDokVO = (KnjigaZaglavljePdvVO) formZaglavlje.getVOModel().getValueObject();

        try {

            // The minimum of two integer digits makes the counter read like 01:05 instead of 1:5.
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();

            vremeStampe.setForeground(Color.red);
            vremeStampe.setFont(new java.awt.Font("Tahoma", 0, 12));

            // Ticks every second on the event thread and writes elapsed minutes and seconds. For
            // 75,000 ms elapsed: minutes = 75000 / 60000 = 1, seconds = (75000 % 60000) / 1000 =
            // 15, shown as 01:15. With setInitialDelay(0) the first tick fires at once, so the
            // label shows 00:00 right away.
            Timer tim = new Timer(1000, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    final long temp = System.currentTimeMillis();

                    int minutes = (int) ((temp - start) / (60 * 1000));

                    int seconds = (int) (((temp - start) % (60 * 1000)) / 1000);

                    vremeStampe.setText(format.format(minutes) + ":" + format.format(seconds));

                }
            });

            tim.setInitialDelay(0);
            tim.start();

            // try-with-resources closes the template stream however the block ends. An IOException
            // here is only logged, while a JRException from compile, fill or print goes to the
            // outer catch, which also shows a dialog.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream(
                    "report/templates/knjigepk1/KnjigaPk1.jrxml")) {
            SimpleDateFormat formater = new SimpleDateFormat("dd.MM.yy");
            Map<String, Object> params = new HashMap<String, Object>();

            // The map keys are the report's parameter names: the subject id and the two dates from
            // the header.
            params.put("subjekt", zaglDokVO.getSubjektiId());
            params.put("prvidatum", zaglDokVO.getPocetniDatum());
            params.put("drugidatum", zaglDokVO.getKrajnjiDatum());
            // The subreport and logo folders are passed as path strings that RetreiveFileStream
            // resolves.
            String subreport = RetreiveFileStream.getSubReport("report/templates/knjigepk1/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);
            // The template is compiled from jrxml on every print, and that compile time is
            // included in what the counter shows.
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);

            // The fill runs the report's queries on a connection fetched from Konekcija now, with
            // the parameters above.
            JasperPrint jasperPrint = JasperFillManager
                    .fillReport(jasperReport, params, Konekcija.uzmiKonekciju());

            // Stops the counter as soon as the fill ends, so the label keeps the time spent on
            // compile and fill, not the time the dialog stays open. The finally below stops it
            // again when an exception skips this line.
            tim.stop();

            int response = JOptionPane
                    .showConfirmDialog(null, "Štampate sa pogledom ?", "Odluka pri štampi",
                            JOptionPane.YES_NO_CANCEL_OPTION);
            // Yes opens the report in a viewer window. No sends the report straight to the printer
            // without a print dialog. Cancel or closing the dialog matches no case, and the filled
            // report is dropped.
            switch (response) {
                case JOptionPane.YES_OPTION:
                    PogledStampaJasper psj = new PogledStampaJasper();
                    psj.pogledStampa(new JRViewer(jasperPrint),
                            "Štampa dokumenta...");

                    break;
                case JOptionPane.NO_OPTION:
                    JasperPrintManager.printReport(jasperPrint, false);
                    break;
            }

            } catch (IOException ex) {
                Logger.getLogger(KnjigaPoPdv.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                // Runs on every path through the inner block, so the timer never keeps ticking
                // after a failed compile or fill.
                tim.stop();
            }

        } catch (JRException ex) {
            // JRException from compile, fill or printing is logged and also reported to the user
            // with its message.
            Logger.getLogger(KnjigaPoPdv.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }

    }
        /**
         * Same steps and parameters as stampaKnjige, with the template KnjigaPk1Rekapitular.jrxml.
         * It uses the same subreport and logo folders and the same vremeStampe label, so while
         * both prints run at once, two timers write to that label.
         */
        public void stampaRekapitulacija() {

        KnjigaZaglavljePdvVO zaglDokVO = (KnjigaZaglavljePdvVO) formZaglavlje.getVOModel().getValueObject();

        try {

            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();

            vremeStampe.setForeground(Color.red);
            vremeStampe.setFont(new java.awt.Font("Tahoma", 0, 12));

            Timer tim = new Timer(1000, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    final long temp = System.currentTimeMillis();

                    int minutes = (int) ((temp - start) / (60 * 1000));

                    int seconds = (int) (((temp - start) % (60 * 1000)) / 1000);

                    vremeStampe.setText(format.format(minutes) + ":" + format.format(seconds));

                }
            });

            tim.setInitialDelay(0);
            tim.start();

            // The only difference from stampaKnjige is this template path; the parameters built
            // below are identical.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream(
                    "report/templates/knjigepk1/KnjigaPk1Rekapitular.jrxml")) {
            SimpleDateFormat formater = new SimpleDateFormat("dd.MM.yy");
            Map<String, Object> params = new HashMap<String, Object>();

            params.put("subjekt", zaglDokVO.getSubjektiId());
            params.put("prvidatum", zaglDokVO.getPocetniDatum());
            params.put("drugidatum", zaglDokVO.getKrajnjiDatum());
            String subreport = RetreiveFileStream.getSubReport("report/templates/knjigepk1/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);

            JasperPrint jasperPrint = JasperFillManager
                    .fillReport(jasperReport, params, Konekcija.uzmiKonekciju());

            // Stops the counter right after the fill, as in stampaKnjige, so the label shows only
            // compile and fill time.
            tim.stop();

            int response = JOptionPane
                    .showConfirmDialog(null, "Štampate sa pogledom ?", "Odluka pri štampi",
                            JOptionPane.YES_NO_CANCEL_OPTION);
            // As in stampaKnjige: Yes previews, No prints without a dialog, and Cancel or closing
            // the dialog does nothing.
            switch (response) {
                case JOptionPane.YES_OPTION:
                    PogledStampaJasper psj = new PogledStampaJasper();
                    psj.pogledStampa(new JRViewer(jasperPrint),
                            "Štampa dokumenta...");

                    break;
                case JOptionPane.NO_OPTION:
                    JasperPrintManager.printReport(jasperPrint, false);
                    break;
            }

            } catch (IOException ex) {
                Logger.getLogger(KnjigaPoPdv.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                // Stops the timer on every path, including a failed compile or fill.
                tim.stop();
            }

        } catch (JRException ex) {
            Logger.getLogger(KnjigaPoPdv.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }

    }
 /**
  * Plain setter and getter for id, which starts at 0.
  */
 public void setId(int id) {
        this.id= id;
    }
    public int getId(){
        return id;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private TextControl brojRacuna;
    private CopyButton copyButton2;
    private DateColumn dateColumn1;
    private DateColumn dateColumn2;
    private DateControl datumKnjizenja;
    private DateControl datumPlacanja;
    private DateControl datumRacuna;
    private DecimalColumn decimalColumn5;
    private DecimalColumn decimalColumn6;
    private DecimalColumn decimalColumn7;
    private DecimalColumn decimalColumn8;
    private DecimalColumn decimalColumn9;
    private DeleteButton deleteButton1;
    private DeleteButton deleteButton2;
    private EditButton editButton1;
    private EditButton editButton2;
    private ExportButton exportButton1;
    private FilterButton filterButton2;
    /**
     * The detail form, linked to gridKnjiga by popdvId and driven by detaljController.
     */
    private Form formKnjiga;
    /**
     * The header form, driven by zaglavljeController; its value object holds the subject and dates
     * for the reports.
     */
    private Form formZaglavlje;
    /**
     * The main grid; its bottom locked row holds the totals from getTotalsVrednost.
     */
    private GridControl gridKnjiga;
    private InsertButton insertButton2;
    private IntegerColumn integerColumn1;
    private IntegerColumn integerColumn4;
    private JButton izaberiCenovnik2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanelDugmad;
    private JPanel jPanelPrihod;
    private JPanel jPanelRashod;
    private NumericControl kol08;
    private NumericControl kol9;
    private DateControl krajnjiDatum;
    private DateControl krajnjiDatumRacuna;
    private LabelControl labelControl1;
    private LabelControl labelControl10;
    private LabelControl labelControl11;
    private LabelControl labelControl12;
    private LabelControl labelControl13;
    private LabelControl labelControl14;
    private LabelControl labelControl15;
    private LabelControl labelControl16;
    private LabelControl labelControl17;
    private LabelControl labelControl18;
    private LabelControl labelControl19;
    private LabelControl labelControl2;
    private LabelControl labelControl20;
    private LabelControl labelControl21;
    private LabelControl labelControl22;
    private LabelControl labelControl25;
    private LabelControl labelControl3;
    private LabelControl labelControl33;
    private LabelControl labelControl34;
    private LabelControl labelControl9;
    private NavigatorBar navigatorBar1;
    private NavigatorBar navigatorBar2;
    private TextAreaControl nazivOznake;
    private NumericControl numericControl16;
    private NumericControl numericControl19;
    private NumericControl numericControl2;
    private NumericControl numericControl20;
    private NumericControl numericControl3;
    private NumericControl numericControl7;
    private ComboBoxVOControl objektStavka;
    private TextControl oznakaPoPdvId;
    private TextControl partneriMesto;
    private TextControl partneriNaziv;
    private TextControl partneriPib;
    private TextControl partneriSifra;
    private DateControl pocetniDatum;
    private DateControl pocetniDatumRacuna;
    private NumericControl popdvId;
    /**
     * Action button that runs the grid load; getIzaberiCenovnik returns it.
     */
    private JButton prikaziKnjigu;
    private ReloadButton reloadButton2;
    private ReloadButton reloadButton3;
    private SaveButton saveButton1;
    private SaveButton saveButton2;
    private JButton stampaKnjige;
    private ComboBoxVOControl subjekt;
    private TextColumn textColumn2;
    private TextColumn textColumn3;
    private TextColumn textColumn4;
    private JButton traziArtikal;
    private JButton traziKonto;
    /**
     * Tabbed pane of the detail form; code selects its tabs by index 0 and 1.
     */
    private JTabbedPane unospodaci;
    /**
     * Elapsed-time label written by the print timers.
     */
    private LabelControl vremeStampe;
    private ComboBoxVOControl vrstaDokumentaId;
    // End of variables declaration//GEN-END:variables
}
