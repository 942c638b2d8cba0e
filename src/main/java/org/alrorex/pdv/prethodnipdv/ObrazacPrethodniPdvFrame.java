package org.alrorex.pdv.prethodnipdv;
import java.awt.Color;
import java.awt.Font;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import org.alrorex.api.Konekcija;
import org.alrorex.api.OznakePrethodniComboDataLocator;
import org.alrorex.api.SubjektReferentComboDataLocator;
import org.alrorex.tabele.IzvestajiDetalj;
import org.alrorex.tabele.IzvestajiTabela;
import org.openswing.swing.client.ComboBoxControl;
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
import org.openswing.swing.domains.java.Domain;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.internationalization.java.XMLResourcesFactory;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.permissions.java.ButtonsAuthorizations;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.columns.client.ButtonColumn;
import org.openswing.swing.table.columns.client.DateColumn;
import org.openswing.swing.table.columns.client.DecimalColumn;
import org.openswing.swing.table.columns.client.IntegerColumn;
import org.openswing.swing.table.columns.client.TextColumn;
import org.openswing.swing.table.java.GridDataLocator;
import org.openswing.swing.util.client.ClientSettings;
import org.openswing.swing.util.java.Consts;

/**
 * Panel for the input-VAT form. It holds a document header form, an item form and four grids, each
 * bound to its own controller that receives this panel. All setup runs from the constructor, so
 * the panel is fully wired once it returns.
 */
public class ObrazacPrethodniPdvFrame extends javax.swing.JPanel {

    /**
     * Taken when the field initializers run, before the constructor body, so it is already set
     * when jBint and the controllers run.
     */
    Connection conn = Konekcija.uzmiKonekciju();
    ObrazacPrethodniPdvDetaljFrameController porDokController = null;
    SubjektReferentComboDataLocator comboLocatorSub = null;
    OznakePrethodniComboDataLocator comboLocatorOznakaPrethodni = null;
    ObrazacPrethodniPdvStavkaGridController controller = null;
    ObrazacPrethodniPdvPregledGridController pregledController = null;
    ObrazacPrethodniPdvStavkaDetaljFrameController porudzbinaController = null;
    KontrolaZakljucavanjaGridController zakljucavanjeController = null;
    PregledPrethodniPdvCsvGridController controlleranalitikaSef = null;
    PregledPrethodniPdvCsvKontrolaGridController controllerkontrolaSef = null;
    IzvestajiTabela iztTabela;
    IzvestajiTabela iztTabelaKartica;
    IzvestajiDetalj iztDetalj;
    private int prviPutPrviDatum = 0;
    private int prviPutDrugiDatum = 0;
    private int prviPutDatumPrijave = 0;

    private Domain vrstaObracunaDomain = null;
    private Domain vrstaStatusaDomain = null;
    private Domain vrstaStatusaUlazDomain = null;
    Integer intPrijavaPopdv;
    String strPibSubjekta;
    String strUrlPoreska;
    String strApiKeyPoreska;
    String strUrlPrethodniPdv;
    private static final int BUFFER_SIZE = 4096;
    HashSet pkTransakcije;
    private NumericControl brojObracuna;
    private NumericControl brojObracuna1;
    private NumericControl brojObracuna2;
    private JLabel brojac;
    private ButtonColumn buttonColumn6;
    private ComboBoxControl comboBoxControlVrstaStatusa;
    private ComboBoxControl comboBoxControlVrstaStatusaUlaz;
    private CopyButton copyButton1;
    private CopyButton copyButton2;
    private DateColumn dateColumn1;
    private DateColumn dateColumn3;
    private DateColumn dateColumn4;
    private DateColumn dateColumn5;
    private DateControl datumPredaje;
    private DecimalColumn decimalColumn10;
    private DecimalColumn decimalColumn11;
    private DecimalColumn decimalColumn12;
    private DecimalColumn decimalColumn13;
    private DecimalColumn decimalColumn14;
    private DecimalColumn decimalColumn15;
    private DecimalColumn decimalColumn16;
    private DecimalColumn decimalColumn17;
    private DecimalColumn decimalColumn18;
    private DecimalColumn decimalColumn19;
    private DecimalColumn decimalColumn2;
    private DecimalColumn decimalColumn20;
    private DecimalColumn decimalColumn21;
    private DecimalColumn decimalColumn3;
    private DecimalColumn decimalColumn4;
    private DecimalColumn decimalColumn5;
    private DecimalColumn decimalColumn6;
    private DecimalColumn decimalColumn7;
    private DecimalColumn decimalColumn8;
    private DecimalColumn decimalColumn9;
    private DeleteButton deleteButton1;
    private DeleteButton deleteButton2;
    private DeleteButton deleteButton3;
    private DateControl drugiDatum;
    private EditButton editButton1;
    private EditButton editButton2;
    private EditButton editButton3;
    private ExportButton exportButton1;
    private ExportButton exportButton2;
    private ExportButton exportButton3;
    private ExportButton exportButton4;
    private FilterButton filterButton1;
    private FilterButton filterButton2;
    private FilterButton filterButton3;
    private FilterButton filterButton4;
    private Form formPorudzbina;
    private Form formPorudzbinaDok;
    private GridControl gridAnalitika;
    private GridControl gridKontrola;
    private GridControl gridPorudzbina;
    private GridControl gridPrikazPorudzbine;
    private InsertButton insertButton1;
    private InsertButton insertButton2;
    private IntegerColumn integerColumn1;
    private IntegerColumn integerColumn18;
    private JButton izaberiZbirnuEvidenciju;
    private JButton izaberiZbirnuEvidenciju1;
    private NumericControl iznosDesno1;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea1Kontrola;
    private LabelControl labelControl11;
    private LabelControl labelControl13;
    private LabelControl labelControl14;
    private LabelControl labelControl15;
    private LabelControl labelControl16;
    private LabelControl labelControl17;
    private LabelControl labelControl19;
    private LabelControl labelControl20;
    private LabelControl labelControl21;
    private LabelControl labelControl22;
    private LabelControl labelControl4;
    private LabelControl labelControl5;
    private LabelControl labelControl6;
    private LabelControl labelPoruka;
    private JButton napraviOtvoreneStavke;
    private JButton napraviOtvoreneStavke1;
    private JButton napraviOtvoreneStavke2;
    private JButton napraviOtvoreneStavke3;
    private NavigatorBar navigatorBar1;
    private NavigatorBar navigatorBar2;
    private NavigatorBar navigatorBar3;
    private NavigatorBar navigatorBar4;
    private NavigatorBar navigatorBar5;
    private TextAreaControl nazivOznake;
    private TextControl opstina;
    private NumericControl osnovicaOpsta;
    private NumericControl osnovicaPosebna;
    private TextControl oznakaPoPdvId;
    private ComboBoxVOControl oznakaPrethodniPdvId;
    private NumericControl pdvOpsta;
    private NumericControl pdvPosebna;
    private JButton prikazUradjene;
    private DateControl prvidatum;
    private ReloadButton reloadButton1;
    private ReloadButton reloadButton2;
    private ReloadButton reloadButton3;
    private ReloadButton reloadButton4;
    private ReloadButton reloadButton5;
    private ReloadButton reloadButton6;
    private SaveButton saveButton1;
    private SaveButton saveButton2;
    private SaveButton saveButton4;
    private JButton stampa5;
    private JButton stampa6;
    private JButton stampa7;
    private ComboBoxVOControl subjekt;
    private TextColumn textColumn15;
    private TextColumn textColumn16;
    private TextColumn textColumn17;
    private TextColumn textColumn2;
    private TextColumn textColumn3;
    private TextColumn textColumn34;
    private TextColumn textColumn36;
    private TextColumn textColumn38;
    private TextColumn textColumn39;
    private TextColumn textColumn40;
    private TextControl textControl4;
    private JButton traziKonto;
    private NumericControl ukupnoOsnovica;
    private NumericControl ukupnoPdv;
    private JLabel vreme;
    private JButton xmlFajl;
    private ComboBoxControl zakljucano;
    /**
     * Creates new form ObrazacPrethodniPdvFrame
     */
    
    public ObrazacPrethodniPdvFrame() {
        // All construction work is done in jBint.
        jBint();
    }

    private void jBint() {
    	// Filled with domains keyed by domain id, then handed to the client settings.
    	Hashtable domains = new Hashtable();
    	Hashtable xmlFiles = new Hashtable();
        Properties properties = new Properties();
        ButtonsAuthorizations auth = new ButtonsAuthorizations();
        auth.addButtonAuthorization("F1", true, true, true);

        String noviXmlEn = "xml/Resources_en.xml";
        String noviXmlSr = "xml/Resources_sr.xml";
        // Keys are language codes. Selecting "SR" later picks the Serbian resource file.
        xmlFiles.put("EN", noviXmlEn);
        xmlFiles.put("SR", noviXmlSr);

        // Must stay first among the component calls. Every form, grid and combo used below is
        // created here, and calling them earlier would throw NullPointerException.
        initComponents();
        porDokController = new ObrazacPrethodniPdvDetaljFrameController(this);
        formPorudzbinaDok.setFormController(porDokController);
        formPorudzbinaDok.setMode(Consts.READONLY);

        comboLocatorSub = new SubjektReferentComboDataLocator();
        subjekt.setComboDataLocator(comboLocatorSub);
        // The user is set before any reload. The first reloadItems happens only in the queued task
        // at the end of setup.
        comboLocatorSub.setKorisnik(Konekcija.uzmiKorisnika());
        // Must name a value object that has every attribute linked or shown below.
        subjekt.setComboValueObjectClassName("org.alrorex.VOObjekti.SubjektiLookupVO");
        subjekt.setAllColumnVisible(false);
        // Each link copies the named attribute of the selected SubjektiLookupVO into the attribute
        // of the same name on the form's value object. Renaming either side breaks the copy.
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

        comboLocatorOznakaPrethodni = new OznakePrethodniComboDataLocator();
        oznakaPrethodniPdvId.setComboDataLocator(comboLocatorOznakaPrethodni);
        oznakaPrethodniPdvId.setComboValueObjectClassName("org.alrorex.VOObjekti.OznakaPrethodniPdvLookupVO");
        oznakaPrethodniPdvId.setAllColumnVisible(false);
        // Same rule as for the subject combo: linked attribute names must exist on both the lookup
        // VO and the form VO, spelled exactly as here.
        oznakaPrethodniPdvId.addCombo2ParentLink("oznakaPrethodniPdvId", "oznakaPrethodniPdvId");
        oznakaPrethodniPdvId.setVisibleColumn("oznakaPrethodniPdvId", true);
        oznakaPrethodniPdvId.setPreferredWidthColumn("oznakaPrethodniPdvId", 40);
        oznakaPrethodniPdvId.addCombo2ParentLink("kratakNazivPrethedni", "kratakNazivPrethedni");
        oznakaPrethodniPdvId.setVisibleColumn("kratakNazivPrethedni", true);
        oznakaPrethodniPdvId.setPreferredWidthColumn("kratakNazivPrethedni", 200);

        // One controller serves both as grid controller and as data locator for the item grid.
        controller = new ObrazacPrethodniPdvStavkaGridController(this);
        gridPorudzbina.setController(controller);
        gridPorudzbina.setGridDataLocator(controller);
        // Clicking a column header reorders the rows already loaded instead of calling loadData
        // again.
        gridPorudzbina.setOrderWithLoadData(false);

        // Reserves one fixed row under the item grid for the totals from the locator below.
        gridPorudzbina.setLockedRowsOnBottom(1);
        // Totals come from getTotalVrednost rather than from the main locator. The reported result
        // length is the size of that list.
        gridPorudzbina.setBottomGridDataLocator(new GridDataLocator() {
            public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Class valueObjectType, Map otherGridParams) {
                ArrayList rows = getTotalVrednost();
                return new VOListResponse(rows, true, rows.size());
            }
        });
        gridPorudzbina.setBottomGridController(new GridController() {
            // Every cell of the totals row gets the same light grey, whatever its column or value.
            public Color getBackgroundColor(int row, String attributedName, Object value) {
                return new Color(220, 220, 220);
            }

            public Font getFont(int row, String attributeName, Object value, Font defaultFont) {
                // Names must match the attribute names of the bottom-row value object. A
                // misspelled name just leaves that column in the normal font.
                if (attributeName.equals("iznosNaknade") ||
                        attributeName.equals("osnovicaOpsta") || attributeName.equals("pdvOpsta") ||
                        attributeName.equals("osnovicaPosebna") || attributeName.equals("pdvPosebna") ||
                        attributeName.equals("ukupnoOsnovica") || attributeName.equals("ukupnoPdv")
                ) {
                    // A bold copy of the grid's default font, keeping its name and size.
                    return new Font(defaultFont.getFontName(), Font.BOLD, defaultFont.getSize());
                } else {
                    // Returning null keeps the grid's own font for every column not listed.
                    return null;
                }
            }
        });


        controllerkontrolaSef = new PregledPrethodniPdvCsvKontrolaGridController(this);
        gridKontrola.setController(controllerkontrolaSef);
        gridKontrola.setGridDataLocator(controllerkontrolaSef);
        gridKontrola.setOrderWithLoadData(false);

        // Same totals-row setup as the item grid, with totals from getTotalVrednostKontrola.
        gridKontrola.setLockedRowsOnBottom(1);
        gridKontrola.setBottomGridDataLocator(new GridDataLocator() {
            public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Class valueObjectType, Map otherGridParams) {
                ArrayList rows = getTotalVrednostKontrola();
                return new VOListResponse(rows, true, rows.size());
            }
        });
        gridKontrola.setBottomGridController(new GridController() {
            public Color getBackgroundColor(int row, String attributedName, Object value) {
                return new Color(220, 220, 220);
            }

            public Font getFont(int row, String attributeName, Object value, Font defaultFont) {
                // This list covers both the local amounts and the matching ...Sef amounts, so both
                // sides of the totals row are bold.
                if (attributeName.equals("osnovicaOpsta") || attributeName.equals("pdvOpsta") ||
                        attributeName.equals("osnovicaPosebna") || attributeName.equals("pdvPosebna") ||
                        attributeName.equals("osnovicaOpstaSef") || attributeName.equals("pdvOpstaSef") ||
                        attributeName.equals("osnovicaPosebnaSef") || attributeName.equals("pdvPosebnaSef")
                ) {
                    return new Font(defaultFont.getFontName(), Font.BOLD, defaultFont.getSize());
                } else {
                    return null;
                }
            }
        });

        controlleranalitikaSef = new PregledPrethodniPdvCsvGridController(this);
        gridAnalitika.setController(controlleranalitikaSef);
        gridAnalitika.setGridDataLocator(controlleranalitikaSef);
        gridAnalitika.setOrderWithLoadData(false);

        // Same totals-row setup, with totals from getTotalsVrednost.
        gridAnalitika.setLockedRowsOnBottom(1);
        gridAnalitika.setBottomGridDataLocator(new GridDataLocator() {
            public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Class valueObjectType, Map otherGridParams) {
                ArrayList rows = getTotalsVrednost();
                return new VOListResponse(rows, true, rows.size());
            }
        });
        gridAnalitika.setBottomGridController(new GridController() {
            public Color getBackgroundColor(int row, String attributedName, Object value) {
                return new Color(220, 220, 220);
            }

            public Font getFont(int row, String attributeName, Object value, Font defaultFont) {
                if (attributeName.equals("brojDokumenta") ||
                        attributeName.equals("osnovicaOpsta") || attributeName.equals("pdvOpsta") ||
                        attributeName.equals("osnovicaPosebna") || attributeName.equals("pdvPosebna") ||
                        attributeName.equals("iznosRacuna")
                ) {
                    return new Font(defaultFont.getFontName(), Font.BOLD, defaultFont.getSize());
                } else {
                    return null;
                }
            }
        });



        // The grid of completed entries gets no bottom totals row, unlike the three grids above.
        pregledController = new ObrazacPrethodniPdvPregledGridController(this);

        gridPrikazPorudzbine.setController(pregledController);
        gridPrikazPorudzbine.setGridDataLocator(pregledController);
        gridPrikazPorudzbine.setOrderWithLoadData(false);

        porudzbinaController = new ObrazacPrethodniPdvStavkaDetaljFrameController(this);
        formPorudzbina.setFormController(porudzbinaController);

        // Keys 0 and 1 are the stored lock states. The text is only what the combo shows.
        vrstaObracunaDomain = new Domain("STATUSPRIJAVE");
        vrstaObracunaDomain.addDomainPair(new Integer(0), "0-Nije zaključano");
        vrstaObracunaDomain.addDomainPair(new Integer(1), "1-Zaključano");
        domains.put(vrstaObracunaDomain.getDomainId(), vrstaObracunaDomain);

        // Period range: 0 unknown, 1 monthly, 2 quarterly.
        vrstaStatusaDomain = new Domain("VATPERIODRANGE");
        vrstaStatusaDomain.addDomainPair(new Integer(0), "0-Unknown");
        vrstaStatusaDomain.addDomainPair(new Integer(1), "1-Monthly");
        vrstaStatusaDomain.addDomainPair(new Integer(2), "2-Quarterly");
        domains.put(vrstaStatusaDomain.getDomainId(), vrstaStatusaDomain);

        // Keys 1 to 12 are months, 13 to 16 are quarters and 0 is unknown. For example, 14 is the
        // second quarter.
        vrstaStatusaUlazDomain = new Domain("VATPERIOD");
        vrstaStatusaUlazDomain.addDomainPair(new Integer(0), "0-Unknown");
        vrstaStatusaUlazDomain.addDomainPair(new Integer(1), "1-January");
        vrstaStatusaUlazDomain.addDomainPair(new Integer(2), "2-February");
        vrstaStatusaUlazDomain.addDomainPair(new Integer(3), "3-March");
        vrstaStatusaUlazDomain.addDomainPair(new Integer(4), "4-April");
        vrstaStatusaUlazDomain.addDomainPair(new Integer(5), "5-May");
        vrstaStatusaUlazDomain.addDomainPair(new Integer(6), "6-June");
        vrstaStatusaUlazDomain.addDomainPair(new Integer(7), "7-July");
        vrstaStatusaUlazDomain.addDomainPair(new Integer(8), "8-August");
        vrstaStatusaUlazDomain.addDomainPair(new Integer(9), "9-September");
        vrstaStatusaUlazDomain.addDomainPair(new Integer(10), "10-October");
        vrstaStatusaUlazDomain.addDomainPair(new Integer(11), "11-November");
        vrstaStatusaUlazDomain.addDomainPair(new Integer(12), "12-December");
        vrstaStatusaUlazDomain.addDomainPair(new Integer(13), "13-FirstQuarter");
        vrstaStatusaUlazDomain.addDomainPair(new Integer(14), "14-SecondQuarter");
        vrstaStatusaUlazDomain.addDomainPair(new Integer(15), "15-ThirdQuarter");
        vrstaStatusaUlazDomain.addDomainPair(new Integer(16), "16-FourthQuarter");
        domains.put(vrstaStatusaUlazDomain.getDomainId(), vrstaStatusaUlazDomain);

        // Builds the client settings from the resource files and the domains collected above. The
        // setDomainId calls below look domains up by id, so they must come after this and use the
        // same id strings.
        new ClientSettings(new XMLResourcesFactory(xmlFiles, false), domains);
        ClientSettings.getInstance().setLanguage("SR");

        ClientSettings.getInstance().setLanguage("SR");

        zakljucano.setDomainId("STATUSPRIJAVE");
        comboBoxControlVrstaStatusa.setDomainId("VATPERIODRANGE");
        comboBoxControlVrstaStatusaUlaz.setDomainId("VATPERIOD");

        poveziSaGrid();

        // Queued on the event thread so it runs after the constructor has returned. By then every
        // controller and combo locator is attached.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
            	// The tab pane starts hidden and is not shown again anywhere in this class.
            	jTabbedPane1.setVisible(false);
            	// Switches the header form from the read-only mode set during construction to
            	// insert mode, so the panel opens ready for a new document.
            	formPorudzbinaDok.setMode(Consts.INSERT);
                subjekt.reloadItems();
                // With no subjects loaded nothing is selected. Index 0 exists only when at least
                // one row came back.
                if (subjekt.getRowCount() > 0)
                    subjekt.setSelectedIndex(0);

            }

        });

    }

    public ComboBoxVOControl getSubjektCombo() {
        return subjekt;
    }
    
   
    public ComboBoxVOControl getoznakaPrethodniPdvIdCombo() {
        return oznakaPrethodniPdvId;
    }

    
    public ComboBoxControl getComboBoxControlVrstaStatusaUlaz() {
        return comboBoxControlVrstaStatusaUlaz;
    }
     public ComboBoxControl getComboBoxControlVrstaStatusa() {
        return comboBoxControlVrstaStatusa;
    }

    /**
     * Returns the same header form as getZaglavljeDokumenta.
     */
    public Form getFormDokumentPanel() {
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

    /**
     * The item grid that has the bold totals row at the bottom.
     */
    public GridControl getGrid() {
        return gridPorudzbina;
    }
    
    public GridControl getGridKontrola() {
        return gridKontrola;
    }
    
    public GridControl getGridAnalitika() {
        return gridAnalitika;
    }
    
    
     public GridControl getGridUradjene() {
        return gridPrikazPorudzbine;
    }

     public JButton getUradjene() {
        return prikazUradjene;
    }

     public SaveButton getSaveDokument() {
        return saveButton1;
    }
     public InsertButton getInsertDokumenta() {
        return insertButton1;
    }
      public InsertButton getInsertStavke() {
        return insertButton2;
    }
      public TextAreaControl getNazivOznake() {
        return nazivOznake;
    }
      
      public TextControl getOznakaObrasca() {
        return oznakaPoPdvId;
    }
      /**
       * Returns the pdvOpsta control, not a separate amount field.
       */
      public NumericControl getIznos() {
        return pdvOpsta;
    }
      public NumericControl getOsnovicaOpsta() {
        return osnovicaOpsta;
    }

    public JTabbedPane getJTabbedPane() {
        return jTabbedPane1;
    }

    public LabelControl getLabelPoruka() {
        return labelPoruka;
    }
      
      /**
       * Same instance as getFormDokumentPanel, so changes made through either are shared.
       */
      public Form getZaglavljeDokumenta() {
        return formPorudzbinaDok;
      }
	
}
