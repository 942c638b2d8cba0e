/*
 * Builds the Swing panel for an input-VAT form. It holds a header form and an item form linked to
 * an item grid, plus tabs that list forms already made, compare the form's amounts with the
 * service's, show the service analytics, log the service's answers and show book documents per
 * mark. jBint wires each form and grid to a controller that receives this panel, registers the
 * combo domains in ClientSettings, and queues the switch of the header into insert mode. Toolbar
 * actions either call those controllers or start worker threads. These threads read the subject's
 * service settings from subjekti, call the remote service over HTTPS with an ApiKey header, write
 * or update prethodni_pdv_analitika through the shared connection conn, and reload the grids.
 * Every action keys on the value object currently in the header form, so a saved header with its
 * document id must be on screen before the analytics, status and report actions are used.
 */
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
import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import org.alrorex.VOObjekti.partneri.PregledPrethodniPdvCsvGridVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvStavkaGridVO;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.WaitDialog;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Cancellable;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import javax.net.ssl.HttpsURLConnection;
import javax.swing.Timer;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;
import net.sf.jasperreports.view.JRViewer;
import org.alrorex.VOObjekti.partneri.PregledPrethodniPdvCsvKontrolaGridVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvZaglavljeVO;
import org.alrorex.api.PogledStampaJasper;
import org.alrorex.api.RetreiveFileStream;
import org.openide.util.Exceptions;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Set;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.swing.JFileChooser;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.alrorex.api.SnimiFajlXML;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.alrorex.api.PostaviTimer;

/**
 * Panel for the input-VAT form. It holds a document header form, an item form and four grids, each
 * bound to its own controller that receives this panel. All setup runs from the constructor, so
 * the panel is fully wired once it returns.
 *
 * Panel for entering a prior-VAT form: header and item forms linked to grids, SEF CSV analytics,
 * control output, and JSON sending. Enter moves focus through the date fields and confirms entry
 * fields.
 *
 * Panel for the input-VAT form. It fetches input-VAT analytics from a remote service and stores
 * them per document in prethodni_pdv_analitika. It also sums the control grid and prints the
 * related reports.
 */
public class ObrazacPrethodniPdvFrame extends javax.swing.JPanel {

    /**
     * One connection, taken when the panel is built and shared by every SQL method below,
     * including those that run on worker threads. Those methods end their own writes with explicit
     * commit or rollback calls on it rather than leaving that to the statements.
     */
    Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Header form controller. The toolbar calls it to open a form by number (izabranBroj), fill
     * items from the book (napuniTabelu), add one item per missing mark (napuniOznakeObrasca) and
     * delete the items (obrisiStavkeObrasca).
     */
    ObrazacPrethodniPdvDetaljFrameController zaglavljeController = null;
    SubjektReferentComboDataLocator comboLocatorSub = null;
    OznakePrethodniComboDataLocator comboLocatorOznakaPrethodni = null;
    /**
     * Item grid controller. jBint sets it as both the grid's controller and its data locator, so
     * the same object supplies the rows and receives the grid's edit and delete calls.
     */
    ObrazacPrethodniPdvStavkaGridController controller = null;
    ObrazacPrethodniPdvPregledGridController pregledController = null;
    /**
     * Item form controller. The JSON send calls napraviJsonPrethodniPdv on it, the deletion at the
     * service calls obrisiPrethodniPoreskaHTTPClient, and the mark lookup calls unesenaOznaka with
     * an empty text.
     */
    ObrazacPrethodniPdvStavkaDetaljFrameController stavkaController = null;
    KontrolaZakljucavanjaGridController zakljucavanjeController = null;
    /**
     * Analytics grid controller for tab 3. It loads the rows stored in prethodni_pdv_analitika,
     * and the control button runs its uradiKontrolu.
     */
    PregledPrethodniPdvCsvGridController controlleranalitikaSef = null;
    /**
     * Control grid controller for tab 2. It supplies the rows that set the form's amounts beside
     * the service's amounts for each mark.
     */
    PregledPrethodniPdvCsvKontrolaGridController controllerkontrolaSef = null;
    /**
     * Holds the table last built by napuniTabelu for tab 5. Each run replaces both the reference
     * and the tab's component.
     */
    IzvestajiTabela iztTabela;
    IzvestajiTabela iztTabelaKartica;
    IzvestajiDetalj iztDetalj;
    /**
     * Flags for the caret handling in the date key handlers. focusGained sets a flag to 0 and the
     * first key press sets it to 1, so Home is injected once per visit to the field.
     */
    private int prviPutPrviDatum = 0;
    private int prviPutDrugiDatum = 0;
    private int prviPutDatumPrijave = 0;

    /**
     * Domains built in jBint and registered with ClientSettings. The combos then find them by id
     * through setDomainId.
     */
    private Domain vrstaObracunaDomain = null;
    private Domain vrstaStatusaDomain = null;
    private Domain vrstaStatusaUlazDomain = null;
    /**
     * Filled by ocitajPodatkeZaJson from the subject's row in subjekti. When no row matches, they
     * keep what an earlier call left. napuniPrethodniPdvCsv stops early only when the URL is still
     * null.
     */
    Integer intPrijavaPopdv;
    String strPibSubjekta;
    String strUrlPoreska;
    String strApiKeyPoreska;
    /**
     * napuniPrethodniPdvCsv rewrites this field in place with the analytics path. It therefore
     * holds the rewritten URL until ocitajPodatkeZaJson reads the row again at the start of the
     * next run.
     */
    String strUrlPrethodniPdv;
    private static final int BUFFER_SIZE = 4096;
    /**
     * Attribute names that identify an item row. poveziSaGrid builds a new set holding only
     * obrazacPrethodniPdvTranId on each call and passes it to linkGrid.
     */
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
    private Form formStavka;
    private Form formZaglavlje;
    private GridControl gridAnalitika;
    private GridControl gridKontrola;
    private GridControl gridStavke;
    private GridControl gridUradjene;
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
        // All setup lives in jBint. The header reaches insert mode only when the task that jBint
        // queues on the event thread runs, which is after this constructor has returned.
        jBint();
    }

    private void jBint() {
    	// Domains are collected here by id and handed to ClientSettings below. That registry is
    	// where the status and period combos look them up later.
    	Hashtable domains = new Hashtable();
    	// Maps a language code to its resource file. The setLanguage("SR") call below picks the
    	// second entry for labels and messages.
    	Hashtable xmlFiles = new Hashtable();
        Properties properties = new Properties();
        ButtonsAuthorizations auth = new ButtonsAuthorizations();
        auth.addButtonAuthorization("F1", true, true, true);

        String noviXmlEn = "xml/Resources_en.xml";
        String noviXmlSr = "xml/Resources_sr.xml";
        xmlFiles.put("EN", noviXmlEn);
        xmlFiles.put("SR", noviXmlSr);

        // Must come first. Every form, grid, combo and button used in the wiring below is created
        // in initComponents, and those fields are null until then.
        initComponents();
        // The header form gets its controller and starts read-only. The task queued at the end of
        // jBint switches it to insert mode once the subject list has been loaded.
        zaglavljeController = new ObrazacPrethodniPdvDetaljFrameController(this);
        formZaglavlje.setFormController(zaglavljeController);
        formZaglavlje.setMode(Consts.READONLY);

        // The user from Konekcija is set on the locator before the first load. That load happens
        // only when reloadItems runs inside the task queued at the end of jBint.
        comboLocatorSub = new SubjektReferentComboDataLocator();
        subjekt.setComboDataLocator(comboLocatorSub);
        comboLocatorSub.setKorisnik(Konekcija.uzmiKorisnika());
        // Each addCombo2ParentLink copies a lookup attribute into the header attribute of the same
        // name. Picking a subject therefore also fills subjektiSifra, shown in the read-only field
        // beside the number. Only the three columns made visible appear in the drop-down list.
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

        // The mark lookup copies oznakaPrethodniPdvId into the header. napuniAnalitikuOznaka later
        // reads that value to choose which database function builds tab 5.
        comboLocatorOznakaPrethodni = new OznakePrethodniComboDataLocator();
        oznakaPrethodniPdvId.setComboDataLocator(comboLocatorOznakaPrethodni);
        oznakaPrethodniPdvId.setComboValueObjectClassName("org.alrorex.VOObjekti.OznakaPrethodniPdvLookupVO");
        oznakaPrethodniPdvId.setAllColumnVisible(false);
        oznakaPrethodniPdvId.addCombo2ParentLink("oznakaPrethodniPdvId", "oznakaPrethodniPdvId");
        oznakaPrethodniPdvId.setVisibleColumn("oznakaPrethodniPdvId", true);
        oznakaPrethodniPdvId.setPreferredWidthColumn("oznakaPrethodniPdvId", 40);
        oznakaPrethodniPdvId.addCombo2ParentLink("kratakNazivPrethedni", "kratakNazivPrethedni");
        oznakaPrethodniPdvId.setVisibleColumn("kratakNazivPrethedni", true);
        oznakaPrethodniPdvId.setPreferredWidthColumn("kratakNazivPrethedni", 200);

        // One object answers both as controller and as data locator. The grid asks it for rows and
        // reports its edits to it.
        controller = new ObrazacPrethodniPdvStavkaGridController(this);
        gridStavke.setController(controller);
        gridStavke.setGridDataLocator(controller);
        gridStavke.setOrderWithLoadData(false);

        // The single locked row at the bottom shows totals. Its locator rebuilds them from the
        // rows the top grid model holds when the bottom grid loads, so they match the rows
        // currently fetched.
        gridStavke.setLockedRowsOnBottom(1);
        gridStavke.setBottomGridDataLocator(new GridDataLocator() {
            public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Class valueObjectType, Map otherGridParams) {
                ArrayList rows = getTotalVrednost();
                return new VOListResponse(rows, true, rows.size());
            }
        });
        gridStavke.setBottomGridController(new GridController() {
            // Every cell of the totals row gets the same light gray, which sets it apart from the
            // data rows above it.
            public Color getBackgroundColor(int row, String attributedName, Object value) {
                return new Color(220, 220, 220);
            }

            public Font getFont(int row, String attributeName, Object value, Font defaultFont) {
                // Only the amount attributes of the totals row are bold. Every other attribute,
                // including the Ukupno label column, gets null from this method.
                if (attributeName.equals("iznosNaknade") ||
                        attributeName.equals("osnovicaOpsta") || attributeName.equals("pdvOpsta") ||
                        attributeName.equals("osnovicaPosebna") || attributeName.equals("pdvPosebna") ||
                        attributeName.equals("ukupnoOsnovica") || attributeName.equals("ukupnoPdv")
                ) {
                    return new Font(defaultFont.getFontName(), Font.BOLD, defaultFont.getSize());
                } else {
                    return null;
                }
            }
        });


        // The control grid of tab 2 is wired the same way. It has its own locked totals row, built
        // from its current rows by getTotalVrednostKontrola.
        controllerkontrolaSef = new PregledPrethodniPdvCsvKontrolaGridController(this);
        gridKontrola.setController(controllerkontrolaSef);
        gridKontrola.setGridDataLocator(controllerkontrolaSef);
        gridKontrola.setOrderWithLoadData(false);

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
                // These eight attributes are bold: the four form amounts and their four service
                // counterparts, the same eight columns that getTotalVrednostKontrola sums.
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

        // The analytics grid of tab 3 gets a totals row from getTotalsVrednost. Its data rows come
        // from prethodni_pdv_analitika, the table that napuniPrethodniPdvCsv fills and
        // updateStatusLastModifiedHttpClient updates.
        controlleranalitikaSef = new PregledPrethodniPdvCsvGridController(this);
        gridAnalitika.setController(controlleranalitikaSef);
        gridAnalitika.setGridDataLocator(controlleranalitikaSef);
        gridAnalitika.setOrderWithLoadData(false);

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
                // brojDokumenta is bold as well, because the totals row carries its Ukupno label
                // in that column rather than in the mark column.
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



        // The grid of forms already made has no totals row. It loads only when the Urađene button
        // or its own reload button calls reloadData.
        pregledController = new ObrazacPrethodniPdvPregledGridController(this);

        gridUradjene.setController(pregledController);
        gridUradjene.setGridDataLocator(pregledController);
        gridUradjene.setOrderWithLoadData(false);

        // The item form gets its controller here. poveziSaGrid, called further down, then links it
        // to the item grid.
        stavkaController = new ObrazacPrethodniPdvStavkaDetaljFrameController(this);
        formStavka.setFormController(stavkaController);

        // Codes 0 and 1 of the lock state. The zakljucano combo shows them but is disabled for
        // both editing and inserting.
        vrstaObracunaDomain = new Domain("STATUSPRIJAVE");
        vrstaObracunaDomain.addDomainPair(new Integer(0), "0-Nije zaključano");
        vrstaObracunaDomain.addDomainPair(new Integer(1), "1-Zaključano");
        domains.put(vrstaObracunaDomain.getDomainId(), vrstaObracunaDomain);

        // Codes 0 to 2 of the period range. napuniPrethodniPdvCsv sends the text after the dash,
        // so code 1 gives 1-Monthly and the query value Monthly.
        vrstaStatusaDomain = new Domain("VATPERIODRANGE");
        vrstaStatusaDomain.addDomainPair(new Integer(0), "0-Unknown");
        vrstaStatusaDomain.addDomainPair(new Integer(1), "1-Monthly");
        vrstaStatusaDomain.addDomainPair(new Integer(2), "2-Quarterly");
        domains.put(vrstaStatusaDomain.getDomainId(), vrstaStatusaDomain);

        // Codes 0 to 16 of the period. The word after the dash becomes the VatPeriod query value:
        // code 11 yields 11-November and then November, code 13 yields FirstQuarter. The labels
        // must keep the code, dash, word form for that split to work.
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

        // Building ClientSettings installs the resource factory and the domains together. It must
        // come before the setDomainId calls below, which find each domain by the id registered
        // here.
        new ClientSettings(new XMLResourcesFactory(xmlFiles, false), domains);
        // Selects the SR entry of xmlFiles, so labels and messages come from the Serbian resource
        // file.
        ClientSettings.getInstance().setLanguage("SR");

        ClientSettings.getInstance().setLanguage("SR");

        // Binds each combo to its domain by the ids registered above. The stored header values are
        // those domain codes.
        zakljucano.setDomainId("STATUSPRIJAVE");
        comboBoxControlVrstaStatusa.setDomainId("VATPERIODRANGE");
        comboBoxControlVrstaStatusaUlaz.setDomainId("VATPERIOD");

        // Links the item form to the item grid by the row key, so the form shows the row selected
        // in the grid.
        poveziSaGrid();

        // Queued on the event thread, so it runs after the constructor has returned. The tabs stay
        // hidden until a form is opened, the header enters insert mode, and the subject list is
        // fetched fresh.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
            	jTabbedPane1.setVisible(false);
            	formZaglavlje.setMode(Consts.INSERT);
                subjekt.reloadItems();
                // The first subject is preselected only when the list has rows. Otherwise the
                // selection stays empty and the required subject field must be filled before
                // saving.
                if (subjekt.getRowCount() > 0)
                    subjekt.setSelectedIndex(0);

            }

        });

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel1 = new javax.swing.JPanel();
        formZaglavlje = new org.openswing.swing.form.client.Form();
        labelControl4 = new org.openswing.swing.client.LabelControl();
        subjekt = new org.openswing.swing.client.ComboBoxVOControl();
        labelControl5 = new org.openswing.swing.client.LabelControl();
        brojObracuna = new org.openswing.swing.client.NumericControl();
        brojObracuna1 = new org.openswing.swing.client.NumericControl();
        brojObracuna2 = new org.openswing.swing.client.NumericControl();
        insertButton1 = new org.openswing.swing.client.InsertButton();
        copyButton1 = new org.openswing.swing.client.CopyButton();
        editButton1 = new org.openswing.swing.client.EditButton();
        saveButton1 = new org.openswing.swing.client.SaveButton();
        deleteButton1 = new org.openswing.swing.client.DeleteButton();
        reloadButton1 = new org.openswing.swing.client.ReloadButton();
        labelControl6 = new org.openswing.swing.client.LabelControl();
        prvidatum = new org.openswing.swing.client.DateControl();
        drugiDatum = new org.openswing.swing.client.DateControl();
        labelControl11 = new org.openswing.swing.client.LabelControl();
        datumPredaje = new org.openswing.swing.client.DateControl();
        labelControl13 = new org.openswing.swing.client.LabelControl();
        opstina = new org.openswing.swing.client.TextControl();
        labelControl14 = new org.openswing.swing.client.LabelControl();
        textControl4 = new org.openswing.swing.client.TextControl();
        labelControl15 = new org.openswing.swing.client.LabelControl();
        comboBoxControlVrstaStatusa = new org.openswing.swing.client.ComboBoxControl();
        comboBoxControlVrstaStatusaUlaz = new org.openswing.swing.client.ComboBoxControl();
        labelControl16 = new org.openswing.swing.client.LabelControl();
        zakljucano = new org.openswing.swing.client.ComboBoxControl();
        labelControl17 = new org.openswing.swing.client.LabelControl();
        oznakaPrethodniPdvId = new org.openswing.swing.client.ComboBoxVOControl();
        jPanel3 = new javax.swing.JPanel();
        napraviOtvoreneStavke = new javax.swing.JButton();
        napraviOtvoreneStavke1 = new javax.swing.JButton();
        stampa5 = new javax.swing.JButton();
        stampa7 = new javax.swing.JButton();
        stampa6 = new javax.swing.JButton();
        prikazUradjene = new javax.swing.JButton();
        xmlFajl = new javax.swing.JButton();
        izaberiZbirnuEvidenciju = new javax.swing.JButton();
        napraviOtvoreneStavke2 = new javax.swing.JButton();
        napraviOtvoreneStavke3 = new javax.swing.JButton();
        izaberiZbirnuEvidenciju1 = new javax.swing.JButton();
        brojac = new javax.swing.JLabel();
        vreme = new javax.swing.JLabel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel4 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        editButton3 = new org.openswing.swing.client.EditButton();
        saveButton4 = new org.openswing.swing.client.SaveButton();
        deleteButton2 = new org.openswing.swing.client.DeleteButton();
        reloadButton2 = new org.openswing.swing.client.ReloadButton();
        filterButton1 = new org.openswing.swing.client.FilterButton();
        exportButton1 = new org.openswing.swing.client.ExportButton();
        navigatorBar1 = new org.openswing.swing.client.NavigatorBar();
        gridStavke = new org.openswing.swing.client.GridControl();
        integerColumn1 = new org.openswing.swing.table.columns.client.IntegerColumn();
        textColumn2 = new org.openswing.swing.table.columns.client.TextColumn();
        decimalColumn2 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn3 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn4 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn5 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn6 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn7 = new org.openswing.swing.table.columns.client.DecimalColumn();
        formStavka = new org.openswing.swing.form.client.Form();
        jPanel6 = new javax.swing.JPanel();
        insertButton2 = new org.openswing.swing.client.InsertButton();
        copyButton2 = new org.openswing.swing.client.CopyButton();
        editButton2 = new org.openswing.swing.client.EditButton();
        saveButton2 = new org.openswing.swing.client.SaveButton();
        reloadButton3 = new org.openswing.swing.client.ReloadButton();
        navigatorBar2 = new org.openswing.swing.client.NavigatorBar();
        labelControl19 = new org.openswing.swing.client.LabelControl();
        oznakaPoPdvId = new org.openswing.swing.client.TextControl();
        traziKonto = new javax.swing.JButton();
        nazivOznake = new org.openswing.swing.client.TextAreaControl();
        iznosDesno1 = new org.openswing.swing.client.NumericControl();
        labelControl20 = new org.openswing.swing.client.LabelControl();
        osnovicaOpsta = new org.openswing.swing.client.NumericControl();
        pdvOpsta = new org.openswing.swing.client.NumericControl();
        labelControl21 = new org.openswing.swing.client.LabelControl();
        osnovicaPosebna = new org.openswing.swing.client.NumericControl();
        pdvPosebna = new org.openswing.swing.client.NumericControl();
        labelControl22 = new org.openswing.swing.client.LabelControl();
        ukupnoOsnovica = new org.openswing.swing.client.NumericControl();
        ukupnoPdv = new org.openswing.swing.client.NumericControl();
        labelPoruka = new org.openswing.swing.client.LabelControl();
        jPanel7 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        reloadButton4 = new org.openswing.swing.client.ReloadButton();
        deleteButton3 = new org.openswing.swing.client.DeleteButton();
        filterButton2 = new org.openswing.swing.client.FilterButton();
        exportButton2 = new org.openswing.swing.client.ExportButton();
        navigatorBar3 = new org.openswing.swing.client.NavigatorBar();
        gridUradjene = new org.openswing.swing.client.GridControl();
        integerColumn18 = new org.openswing.swing.table.columns.client.IntegerColumn();
        dateColumn1 = new org.openswing.swing.table.columns.client.DateColumn();
        dateColumn3 = new org.openswing.swing.table.columns.client.DateColumn();
        textColumn3 = new org.openswing.swing.table.columns.client.TextColumn();
        textColumn15 = new org.openswing.swing.table.columns.client.TextColumn();
        textColumn16 = new org.openswing.swing.table.columns.client.TextColumn();
        jPanel9 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        reloadButton5 = new org.openswing.swing.client.ReloadButton();
        filterButton3 = new org.openswing.swing.client.FilterButton();
        exportButton3 = new org.openswing.swing.client.ExportButton();
        navigatorBar4 = new org.openswing.swing.client.NavigatorBar();
        gridKontrola = new org.openswing.swing.client.GridControl();
        textColumn17 = new org.openswing.swing.table.columns.client.TextColumn();
        decimalColumn8 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn9 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn10 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn11 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn12 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn13 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn14 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn15 = new org.openswing.swing.table.columns.client.DecimalColumn();
        jPanel11 = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        reloadButton6 = new org.openswing.swing.client.ReloadButton();
        filterButton4 = new org.openswing.swing.client.FilterButton();
        exportButton4 = new org.openswing.swing.client.ExportButton();
        navigatorBar5 = new org.openswing.swing.client.NavigatorBar();
        gridAnalitika = new org.openswing.swing.client.GridControl();
        textColumn34 = new org.openswing.swing.table.columns.client.TextColumn();
        textColumn36 = new org.openswing.swing.table.columns.client.TextColumn();
        buttonColumn6 = new org.openswing.swing.table.columns.client.ButtonColumn();
        textColumn38 = new org.openswing.swing.table.columns.client.TextColumn();
        textColumn39 = new org.openswing.swing.table.columns.client.TextColumn();
        textColumn40 = new org.openswing.swing.table.columns.client.TextColumn();
        dateColumn4 = new org.openswing.swing.table.columns.client.DateColumn();
        dateColumn5 = new org.openswing.swing.table.columns.client.DateColumn();
        decimalColumn16 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn17 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn18 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn19 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn20 = new org.openswing.swing.table.columns.client.DecimalColumn();
        decimalColumn21 = new org.openswing.swing.table.columns.client.DecimalColumn();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1Kontrola = new javax.swing.JTextArea();
        jPanel2 = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Header of the form: subject, number, period, the SEF period kind and the EPP mark chosen
        // for the analytics by mark.
        formZaglavlje.setVOClassName("org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvZaglavljeVO");
        // The six header buttons are bound to the form, which enables and disables them according
        // to its mode. reloadButton1, placed last with weight 1, takes the rest of the row's
        // width.
        formZaglavlje.setCopyButton(copyButton1);
        formZaglavlje.setDeleteButton(deleteButton1);
        formZaglavlje.setEditButton(editButton1);
        formZaglavlje.setInsertButton(insertButton1);
        formZaglavlje.setReloadButton(reloadButton1);
        formZaglavlje.setSaveButton(saveButton1);
        formZaglavlje.setLayout(new java.awt.GridBagLayout());

        labelControl4.setText("Subjekt"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(labelControl4, gridBagConstraints);

        // subjektiId is the header attribute read below as voZagl.getSubjektiId(). It is a report
        // parameter, the subject column of every inserted analytics row, and the key for reading
        // the subject's service settings and API key.
        subjekt.setAttributeName("subjektiId");
        subjekt.setRequired(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(subjekt, gridBagConstraints);

        labelControl5.setText("Broj"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(labelControl5, gridBagConstraints);

        // Enter here opens the form with this number or saves a new one (izabranBroj).
        brojObracuna.setAttributeName("brojPrijave");
        brojObracuna.setRequired(true);
        brojObracuna.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                brojObracunaKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(brojObracuna, gridBagConstraints);

        // The document id, filled in by saving and never typed. The analytics delete and insert
        // and both reports use it, so a header without it has nothing to key those actions on.
        brojObracuna1.setAttributeName("obrazacPrethodniPdvDokId");
        brojObracuna1.setEnabledOnEdit(false);
        brojObracuna1.setEnabledOnInsert(false);
        brojObracuna1.setToolTipText("Id obrasca");
        brojObracuna1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                brojObracuna1KeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(brojObracuna1, gridBagConstraints);

        // Filled through the subject combo's subjektiSifra link and only displayed, since it is
        // disabled in both edit and insert mode.
        brojObracuna2.setAttributeName("subjektiSifra");
        brojObracuna2.setEnabledOnEdit(false);
        brojObracuna2.setEnabledOnInsert(false);
        brojObracuna2.setToolTipText("Šifra subjekta");
        brojObracuna2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                brojObracuna2KeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(brojObracuna2, gridBagConstraints);

        insertButton1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                insertButton1MouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                insertButton1MousePressed(evt);
            }
        });
        insertButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertButton1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(1, 8, 0, 0);
        formZaglavlje.add(insertButton1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 0;
        formZaglavlje.add(copyButton1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 0;
        formZaglavlje.add(editButton1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 0;
        formZaglavlje.add(saveButton1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 0;
        formZaglavlje.add(deleteButton1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 13;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        formZaglavlje.add(reloadButton1, gridBagConstraints);

        labelControl6.setText("Period od / do"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(labelControl6, gridBagConstraints);

        // Required start of the period. The table report gets it as prvidatum, and napuniTabelu
        // passes its string form to the database function.
        prvidatum.setAttributeName("prviDatum");
        prvidatum.setRequired(true);
        prvidatum.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                prvidatumFocusGained(evt);
            }
        });
        prvidatum.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                prvidatumKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                prvidatumKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(prvidatum, gridBagConstraints);

        // Required end of the period. napuniPrethodniPdvCsv takes the Year query value from its
        // first four digits, and napuniTabelu passes it to the database function as the second
        // date.
        drugiDatum.setAttributeName("drugiDatum");
        drugiDatum.setRequired(true);
        drugiDatum.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                drugiDatumFocusGained(evt);
            }
        });
        drugiDatum.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                drugiDatumKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                drugiDatumKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(drugiDatum, gridBagConstraints);

        labelControl11.setText("Datum predaje"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(labelControl11, gridBagConstraints);

        // The focus and key listeners give the submission date the same one-time Home handling as
        // the two period dates, and Enter moves on to opstina.
        datumPredaje.setAttributeName("datumPredaje");
        datumPredaje.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                datumPredajeFocusGained(evt);
            }
        });
        datumPredaje.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                datumPredajeKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                datumPredajeKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(datumPredaje, gridBagConstraints);

        labelControl13.setText("Opština"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(labelControl13, gridBagConstraints);

        opstina.setAttributeName("opstina");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(opstina, gridBagConstraints);

        labelControl14.setText("Odgovorno lice"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(labelControl14, gridBagConstraints);

        textControl4.setAttributeName("odgovornoLice");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(textControl4, gridBagConstraints);

        labelControl15.setText("Rang / period SEF"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(labelControl15, gridBagConstraints);

        // Both combos are required: the code reads their items by the stored code as an index, so
        // they must hold no blank first item.
        comboBoxControlVrstaStatusa.setAttributeName("vrstaStatusa");
        comboBoxControlVrstaStatusa.setRequired(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(comboBoxControlVrstaStatusa, gridBagConstraints);

        comboBoxControlVrstaStatusaUlaz.setAttributeName("vrstaStatusUlaz");
        comboBoxControlVrstaStatusaUlaz.setRequired(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(comboBoxControlVrstaStatusaUlaz, gridBagConstraints);

        labelControl16.setText("Zaključano"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(labelControl16, gridBagConstraints);

        // The lock state is set by the lock functions only.
        zakljucano.setAttributeName("zakljucano");
        zakljucano.setEnabledOnEdit(false);
        zakljucano.setEnabledOnInsert(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(zakljucano, gridBagConstraints);

        labelControl17.setText("Oznaka"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(labelControl17, gridBagConstraints);

        // Optional while editing the header, but napuniAnalitikuOznaka refuses to run while it is
        // null. Its value, with dots removed, names the database function for tab 5.
        oznakaPrethodniPdvId.setAttributeName("oznakaPrethodniPdvId");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formZaglavlje.add(oznakaPrethodniPdvId, gridBagConstraints);

        jPanel1.add(formZaglavlje, java.awt.BorderLayout.CENTER);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 2));

        // Calls the header controller's napuniTabelu to fill the items from the book. That is a
        // different method from this panel's own napuniTabelu, which fills tab 5.
        napraviOtvoreneStavke.setText("Iz knjige"); // NOI18N
        napraviOtvoreneStavke.setToolTipText("Puni obrazac iz knjige ulaznih računa");
        napraviOtvoreneStavke.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                napraviOtvoreneStavkeActionPerformed(evt);
            }
        });
        jPanel3.add(napraviOtvoreneStavke);

        napraviOtvoreneStavke1.setText("Sve oznake"); // NOI18N
        napraviOtvoreneStavke1.setToolTipText("Dodaje stavku za svaku oznaku koje nema");
        napraviOtvoreneStavke1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                napraviOtvoreneStavke1ActionPerformed(evt);
            }
        });
        jPanel3.add(napraviOtvoreneStavke1);

        // This button deletes the form's items through the header controller's
        // obrisiStavkeObrasca, with no confirmation asked in this handler.
        stampa5.setText("Briši stavke"); // NOI18N
        stampa5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stampa5ActionPerformed(evt);
            }
        });
        jPanel3.add(stampa5);

        // stampa7 prints the table report and stampa6 the form report. Both icons load from the
        // classpath, so a missing Print.gif makes getResource return null and the ImageIcon
        // constructor fail while the panel is being built.
        stampa7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        stampa7.setText("Tabela"); // NOI18N
        stampa7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stampa7ActionPerformed(evt);
            }
        });
        jPanel3.add(stampa7);

        stampa6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        stampa6.setText("Prijava"); // NOI18N
        stampa6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stampa6ActionPerformed(evt);
            }
        });
        jPanel3.add(stampa6);

        prikazUradjene.setText("Urađene"); // NOI18N
        prikazUradjene.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                prikazUradjeneActionPerformed(evt);
            }
        });
        jPanel3.add(prikazUradjene);

        // Offers a full send, a correction or a deletion of the form at the service.
        // xmlFajlActionPerformed first checks the PRETH_PDV parameter.
        xmlFajl.setText("JSON SEF"); // NOI18N
        xmlFajl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                xmlFajlActionPerformed(evt);
            }
        });
        jPanel3.add(xmlFajl);

        // Replaces this document's stored analytics with a fresh download from the service. The
        // work runs on a worker thread under a wait dialog.
        izaberiZbirnuEvidenciju.setText("CSV SEF"); // NOI18N
        izaberiZbirnuEvidenciju.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                izaberiZbirnuEvidencijuActionPerformed(evt);
            }
        });
        jPanel3.add(izaberiZbirnuEvidenciju);

        // Refreshes the status and last change time of each analytics row from the service, one
        // request per row with a pause between requests.
        napraviOtvoreneStavke2.setText("Status SEF"); // NOI18N
        napraviOtvoreneStavke2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                napraviOtvoreneStavke2ActionPerformed(evt);
            }
        });
        jPanel3.add(napraviOtvoreneStavke2);

        // Runs the comparison of form and service amounts through the analytics controller's
        // uradiKontrolu.
        napraviOtvoreneStavke3.setText("Kontrola SEF"); // NOI18N
        napraviOtvoreneStavke3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                napraviOtvoreneStavke3ActionPerformed(evt);
            }
        });
        jPanel3.add(napraviOtvoreneStavke3);

        // Builds tab 5 from the database function named after the mark chosen in the header.
        izaberiZbirnuEvidenciju1.setText("Analitika oznake"); // NOI18N
        izaberiZbirnuEvidenciju1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                izaberiZbirnuEvidenciju1ActionPerformed(evt);
            }
        });
        jPanel3.add(izaberiZbirnuEvidenciju1);
        // brojac and vreme sit at the end of the button row. The print timers and obradiStatus
        // write elapsed time and the row counter into them.
        jPanel3.add(brojac);
        jPanel3.add(vreme);

        jPanel1.add(jPanel3, java.awt.BorderLayout.SOUTH);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        // Tab 0: the items.
        jPanel4.setLayout(new java.awt.BorderLayout());

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        editButton3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                editButton3MouseReleased(evt);
            }
        });
        jPanel5.add(editButton3);
        jPanel5.add(saveButton4);
        jPanel5.add(deleteButton2);

        reloadButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reloadButton2ActionPerformed(evt);
            }
        });
        jPanel5.add(reloadButton2);
        jPanel5.add(filterButton1);
        jPanel5.add(exportButton1);
        jPanel5.add(navigatorBar1);

        jPanel4.add(jPanel5, java.awt.BorderLayout.NORTH);

        // The grid loads only when reloadData is called, for example by this tab's reload button,
        // which also relinks the item form first.
        gridStavke.setAutoLoadData(false);
        gridStavke.setDeleteButton(deleteButton2);
        gridStavke.setEditButton(editButton3);
        gridStavke.setExportButton(exportButton1);
        gridStavke.setFilterButton(filterButton1);
        gridStavke.setNavBar(navigatorBar1);
        gridStavke.setSaveButton(saveButton4);
        // Rows are built as ObrazacPrethodniPdvStavkaGridVO, the class getTotalVrednost casts
        // every row to. A different class here would make the totals row fail with a
        // ClassCastException.
        gridStavke.setValueObjectClassName("org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvStavkaGridVO");

        // Model column 1 must stay the mark: the duplicate check reads it by index.
        integerColumn1.setColumnName("obrazacPrethodniPdvTranId");
        integerColumn1.setColumnVisible(false);
        integerColumn1.setHeaderColumnName("Id"); // NOI18N
        gridStavke.getColumnContainer().add(integerColumn1);

        textColumn2.setColumnFilterable(true);
        textColumn2.setColumnName("oznakaPrethodniPdvId");
        textColumn2.setColumnSortable(true);
        textColumn2.setHeaderColumnName("Oznaka"); // NOI18N
        textColumn2.setPreferredWidth(70);
        gridStavke.getColumnContainer().add(textColumn2);

        decimalColumn2.setColumnName("osnovicaOpsta");
        decimalColumn2.setHeaderColumnName("Osnovica 20%"); // NOI18N
        gridStavke.getColumnContainer().add(decimalColumn2);

        decimalColumn3.setColumnName("pdvOpsta");
        decimalColumn3.setHeaderColumnName("PDV 20%"); // NOI18N
        gridStavke.getColumnContainer().add(decimalColumn3);

        decimalColumn4.setColumnName("osnovicaPosebna");
        decimalColumn4.setHeaderColumnName("Osnovica 10%"); // NOI18N
        gridStavke.getColumnContainer().add(decimalColumn4);

        decimalColumn5.setColumnName("pdvPosebna");
        decimalColumn5.setHeaderColumnName("PDV 10%"); // NOI18N
        gridStavke.getColumnContainer().add(decimalColumn5);

        decimalColumn6.setColumnName("ukupnoOsnovica");
        decimalColumn6.setHeaderColumnName("Ukupno osnovica"); // NOI18N
        gridStavke.getColumnContainer().add(decimalColumn6);

        decimalColumn7.setColumnName("ukupnoPdv");
        decimalColumn7.setHeaderColumnName("Ukupno PDV"); // NOI18N
        gridStavke.getColumnContainer().add(decimalColumn7);

        // All six amount columns get the same settings: two decimals, thousands grouping,
        // filtering and sorting. They are editable when the grid is in edit mode.
        for (org.openswing.swing.table.columns.client.DecimalColumn kolona : new org.openswing.swing.table.columns.client.DecimalColumn[]{
            decimalColumn2, decimalColumn3, decimalColumn4, decimalColumn5, decimalColumn6, decimalColumn7}) {
            kolona.setColumnFilterable(true);
            kolona.setColumnSortable(true);
            kolona.setDecimals(2);
            kolona.setEditableOnEdit(true);
            kolona.setGrouping(true);
        }

        jPanel4.add(gridStavke, java.awt.BorderLayout.CENTER);

        // The item of the selected row.
        formStavka.setVOClassName("org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvStavkaVO");
        // The item form has no delete button bound. Items are removed through the grid's delete
        // button or the Briši stavke button.
        formStavka.setCopyButton(copyButton2);
        formStavka.setEditButton(editButton2);
        formStavka.setInsertButton(insertButton2);
        formStavka.setReloadButton(reloadButton3);
        formStavka.setSaveButton(saveButton2);
        formStavka.setLayout(new java.awt.GridBagLayout());

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        insertButton2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                insertButton2MouseReleased(evt);
            }
        });
        jPanel6.add(insertButton2);
        jPanel6.add(copyButton2);
        jPanel6.add(editButton2);
        jPanel6.add(saveButton2);

        reloadButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reloadButton3ActionPerformed(evt);
            }
        });
        jPanel6.add(reloadButton3);
        jPanel6.add(navigatorBar2);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        formStavka.add(jPanel6, gridBagConstraints);

        labelControl19.setText("Oznaka"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formStavka.add(labelControl19, gridBagConstraints);

        // Bound to the same attribute as the grid's mark column, so the form and the selected row
        // show one value. Escape, F2, Enter and Tab in this field are handled by
        // oznakaPoPdvIdKeyReleased.
        oznakaPoPdvId.setAttributeName("oznakaPrethodniPdvId");
        oznakaPoPdvId.setRequired(true);
        oznakaPoPdvId.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                oznakaPoPdvIdKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formStavka.add(oznakaPoPdvId, gridBagConstraints);

        // The lookup button is not focusable. Tab from the mark therefore moves on to the next
        // field instead of stopping on the button.
        traziKonto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif"))); // NOI18N
        traziKonto.setToolTipText("Oznake (F2)");
        traziKonto.setFocusable(false);
        traziKonto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                traziKontoActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formStavka.add(traziKonto, gridBagConstraints);

        // Filled from the chosen mark and only displayed, since it is disabled in both edit and
        // insert mode.
        nazivOznake.setAttributeName("nazivOznake");
        nazivOznake.setEnabledOnEdit(false);
        nazivOznake.setEnabledOnInsert(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formStavka.add(nazivOznake, gridBagConstraints);

        // Shows the item key, the same attribute poveziSaGrid uses to tie the form to the grid
        // row. It is never typed.
        iznosDesno1.setAttributeName("obrazacPrethodniPdvTranId");
        iznosDesno1.setEnabledOnEdit(false);
        iznosDesno1.setEnabledOnInsert(false);
        iznosDesno1.setToolTipText("Id stavke");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formStavka.add(iznosDesno1, gridBagConstraints);

        labelControl20.setText("Osnovica / PDV 20%"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formStavka.add(labelControl20, gridBagConstraints);

        osnovicaOpsta.setAttributeName("osnovicaOpsta");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formStavka.add(osnovicaOpsta, gridBagConstraints);

        pdvOpsta.setAttributeName("pdvOpsta");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formStavka.add(pdvOpsta, gridBagConstraints);

        labelControl21.setText("Osnovica / PDV 10%"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formStavka.add(labelControl21, gridBagConstraints);

        osnovicaPosebna.setAttributeName("osnovicaPosebna");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formStavka.add(osnovicaPosebna, gridBagConstraints);

        pdvPosebna.setAttributeName("pdvPosebna");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formStavka.add(pdvPosebna, gridBagConstraints);

        labelControl22.setText("Ukupno osnovica / PDV"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formStavka.add(labelControl22, gridBagConstraints);

        ukupnoOsnovica.setAttributeName("ukupnoOsnovica");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formStavka.add(ukupnoOsnovica, gridBagConstraints);

        // Enter in the last amount saves the item (snimiPodatke).
        ukupnoPdv.setAttributeName("ukupnoPdv");
        ukupnoPdv.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                ukupnoPdvKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formStavka.add(ukupnoPdv, gridBagConstraints);

        // The six amount fields share two decimals and grouping, matching the grid's amount
        // columns.
        for (org.openswing.swing.client.NumericControl iznos : new org.openswing.swing.client.NumericControl[]{
            osnovicaOpsta, pdvOpsta, osnovicaPosebna, pdvPosebna, ukupnoOsnovica, ukupnoPdv}) {
            iznos.setDecimals(2);
            iznos.setGrouping(true);
        }

        // Reachable through getLabelPoruka. snimiPodatke resets it to the text Poruka in black
        // after every successful save.
        labelPoruka.setText("Poruka"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(1, 8, 0, 0);
        formStavka.add(labelPoruka, gridBagConstraints);

        jPanel4.add(formStavka, java.awt.BorderLayout.SOUTH);

        // Code elsewhere relies on the tab indices: Urađene selects 1, the CSV fill selects 3, the
        // response log is 4, and napuniTabelu replaces and selects 5.
        jTabbedPane1.addTab("0.Stavke", jPanel4); // NOI18N

        // Tab 1: the forms already made for the subject.
        jPanel7.setLayout(new java.awt.BorderLayout());

        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        reloadButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reloadButton4ActionPerformed(evt);
            }
        });
        jPanel8.add(reloadButton4);
        jPanel8.add(deleteButton3);
        jPanel8.add(filterButton2);
        jPanel8.add(exportButton2);
        jPanel8.add(navigatorBar3);

        jPanel7.add(jPanel8, java.awt.BorderLayout.NORTH);

        // Loaded only by reloadData, from the Urađene button or this tab's reload button. The
        // grid's delete button is bound here as well.
        gridUradjene.setAutoLoadData(false);
        gridUradjene.setDeleteButton(deleteButton3);
        gridUradjene.setExportButton(exportButton2);
        gridUradjene.setFilterButton(filterButton2);
        gridUradjene.setNavBar(navigatorBar3);
        gridUradjene.setValueObjectClassName("org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvPregledGridVO");

        integerColumn18.setColumnFilterable(true);
        integerColumn18.setColumnName("brojPrijave");
        integerColumn18.setColumnSortable(true);
        integerColumn18.setHeaderColumnName("Broj"); // NOI18N
        integerColumn18.setPreferredWidth(60);
        gridUradjene.getColumnContainer().add(integerColumn18);

        dateColumn1.setColumnFilterable(true);
        dateColumn1.setColumnName("prviDatum");
        dateColumn1.setColumnSortable(true);
        dateColumn1.setHeaderColumnName("Od datuma"); // NOI18N
        gridUradjene.getColumnContainer().add(dateColumn1);

        dateColumn3.setColumnFilterable(true);
        dateColumn3.setColumnName("drugiDatum");
        dateColumn3.setColumnSortable(true);
        dateColumn3.setHeaderColumnName("Do datuma"); // NOI18N
        gridUradjene.getColumnContainer().add(dateColumn3);

        // Model columns 3, 4 and 5 hold the service's answer: the send and the delete write them
        // by index.
        textColumn3.setColumnName("idPrethodniSef");
        textColumn3.setHeaderColumnName("Id SEF"); // NOI18N
        textColumn3.setTextAlignment(javax.swing.SwingConstants.RIGHT);
        gridUradjene.getColumnContainer().add(textColumn3);

        textColumn15.setColumnFilterable(true);
        textColumn15.setColumnName("statusPrethodniPdv");
        textColumn15.setColumnSortable(true);
        textColumn15.setHeaderColumnName("Status SEF"); // NOI18N
        gridUradjene.getColumnContainer().add(textColumn15);

        textColumn16.setColumnFilterable(true);
        textColumn16.setColumnName("vatDeductionRecordNumber");
        textColumn16.setColumnSortable(true);
        textColumn16.setHeaderColumnName("Broj evidencije"); // NOI18N
        gridUradjene.getColumnContainer().add(textColumn16);

        jPanel7.add(gridUradjene, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab("1.Urađene", jPanel7); // NOI18N

        // Tab 2: the form's amounts beside those of the service's analytics.
        jPanel9.setLayout(new java.awt.BorderLayout());

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        reloadButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reloadButton5ActionPerformed(evt);
            }
        });
        jPanel10.add(reloadButton5);
        jPanel10.add(filterButton3);
        jPanel10.add(exportButton3);
        jPanel10.add(navigatorBar4);

        jPanel9.add(jPanel10, java.awt.BorderLayout.NORTH);

        // Loaded on demand only. Its locked totals row sums the form side and the service side
        // separately.
        gridKontrola.setAutoLoadData(false);
        gridKontrola.setExportButton(exportButton3);
        gridKontrola.setFilterButton(filterButton3);
        gridKontrola.setNavBar(navigatorBar4);
        // getTotalVrednostKontrola casts every row to PregledPrethodniPdvCsvKontrolaGridVO, so
        // this class name and that cast must stay the same.
        gridKontrola.setValueObjectClassName("org.alrorex.VOObjekti.partneri.PregledPrethodniPdvCsvKontrolaGridVO");

        textColumn17.setColumnFilterable(true);
        textColumn17.setColumnName("oznakaPrethodniPdvId");
        textColumn17.setColumnSortable(true);
        textColumn17.setHeaderColumnName("Oznaka"); // NOI18N
        textColumn17.setPreferredWidth(70);
        gridKontrola.getColumnContainer().add(textColumn17);

        decimalColumn8.setColumnName("osnovicaOpsta");
        decimalColumn8.setHeaderColumnName("Osnovica 20%"); // NOI18N
        gridKontrola.getColumnContainer().add(decimalColumn8);

        decimalColumn9.setColumnName("pdvOpsta");
        decimalColumn9.setHeaderColumnName("PDV 20%"); // NOI18N
        gridKontrola.getColumnContainer().add(decimalColumn9);

        decimalColumn10.setColumnName("osnovicaPosebna");
        decimalColumn10.setHeaderColumnName("Osnovica 10%"); // NOI18N
        gridKontrola.getColumnContainer().add(decimalColumn10);

        decimalColumn11.setColumnName("pdvPosebna");
        decimalColumn11.setHeaderColumnName("PDV 10%"); // NOI18N
        gridKontrola.getColumnContainer().add(decimalColumn11);

        decimalColumn12.setColumnName("osnovicaOpstaSef");
        decimalColumn12.setHeaderColumnName("SEF osnovica 20%"); // NOI18N
        gridKontrola.getColumnContainer().add(decimalColumn12);

        decimalColumn13.setColumnName("pdvOpstaSef");
        decimalColumn13.setHeaderColumnName("SEF PDV 20%"); // NOI18N
        gridKontrola.getColumnContainer().add(decimalColumn13);

        decimalColumn14.setColumnName("osnovicaPosebnaSef");
        decimalColumn14.setHeaderColumnName("SEF osnovica 10%"); // NOI18N
        gridKontrola.getColumnContainer().add(decimalColumn14);

        decimalColumn15.setColumnName("pdvPosebnaSef");
        decimalColumn15.setHeaderColumnName("SEF PDV 10%"); // NOI18N
        gridKontrola.getColumnContainer().add(decimalColumn15);

        jPanel9.add(gridKontrola, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab("2.Kontrola", jPanel9); // NOI18N

        // Tab 3: the service's input-VAT analytics; a click on the invoice id offers its XML and PDF.
        jPanel11.setLayout(new java.awt.BorderLayout());

        jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        reloadButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reloadButton6ActionPerformed(evt);
            }
        });
        jPanel12.add(reloadButton6);
        jPanel12.add(filterButton4);
        jPanel12.add(exportButton4);
        jPanel12.add(navigatorBar5);

        jPanel11.add(jPanel12, java.awt.BorderLayout.NORTH);

        // Loaded on demand: after the CSV fill, after the status refresh, and by this tab's reload
        // button.
        gridAnalitika.setAutoLoadData(false);
        gridAnalitika.setExportButton(exportButton4);
        gridAnalitika.setFilterButton(filterButton4);
        gridAnalitika.setNavBar(navigatorBar5);
        // getTotalsVrednost, obradiStatus and the XML download cast every row to
        // PregledPrethodniPdvCsvGridVO, so this class name must stay in step with them.
        gridAnalitika.setValueObjectClassName("org.alrorex.VOObjekti.partneri.PregledPrethodniPdvCsvGridVO");

        textColumn34.setColumnFilterable(true);
        // The attribute is spelled oznakaPrethodnipdvId here, with a lower-case p, unlike the
        // other grids. The grid resolves it against the value object's property, so the spelling
        // must match exactly.
        textColumn34.setColumnName("oznakaPrethodnipdvId");
        textColumn34.setColumnSortable(true);
        textColumn34.setHeaderColumnName("Oznaka"); // NOI18N
        textColumn34.setPreferredWidth(70);
        gridAnalitika.getColumnContainer().add(textColumn34);

        textColumn36.setColumnFilterable(true);
        textColumn36.setColumnName("brojDokumenta");
        textColumn36.setColumnSortable(true);
        textColumn36.setHeaderColumnName("Broj računa"); // NOI18N
        textColumn36.setPreferredWidth(120);
        gridAnalitika.getColumnContainer().add(textColumn36);

        // Shown as a button per row. A click opens the choice handled by
        // buttonColumn6ActionPerformed, which works on the grid's selected row and takes its
        // identifikator as the invoice id.
        buttonColumn6.setColumnName("identifikator");
        buttonColumn6.setHeaderColumnName("Id SEF"); // NOI18N
        buttonColumn6.setPreferredWidth(80);
        buttonColumn6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonColumn6ActionPerformed(evt);
            }
        });
        gridAnalitika.getColumnContainer().add(buttonColumn6);

        textColumn38.setColumnFilterable(true);
        textColumn38.setColumnName("izvor");
        textColumn38.setColumnSortable(true);
        textColumn38.setHeaderColumnName("Izvor"); // NOI18N
        textColumn38.setPreferredWidth(140);
        gridAnalitika.getColumnContainer().add(textColumn38);

        textColumn39.setColumnFilterable(true);
        textColumn39.setColumnName("status");
        textColumn39.setColumnSortable(true);
        textColumn39.setHeaderColumnName("Status"); // NOI18N
        gridAnalitika.getColumnContainer().add(textColumn39);

        textColumn40.setColumnFilterable(true);
        textColumn40.setColumnName("pib");
        textColumn40.setColumnSortable(true);
        textColumn40.setHeaderColumnName("PIB"); // NOI18N
        gridAnalitika.getColumnContainer().add(textColumn40);

        dateColumn4.setColumnFilterable(true);
        dateColumn4.setColumnName("datumPdv");
        dateColumn4.setColumnSortable(true);
        dateColumn4.setHeaderColumnName("Datum PDV"); // NOI18N
        gridAnalitika.getColumnContainer().add(dateColumn4);

        dateColumn5.setColumnFilterable(true);
        dateColumn5.setColumnName("datumObrade");
        dateColumn5.setColumnSortable(true);
        dateColumn5.setHeaderColumnName("Datum obrade"); // NOI18N
        gridAnalitika.getColumnContainer().add(dateColumn5);

        decimalColumn16.setColumnName("osnovicaOpsta");
        decimalColumn16.setHeaderColumnName("Osnovica 20%"); // NOI18N
        gridAnalitika.getColumnContainer().add(decimalColumn16);

        decimalColumn17.setColumnName("pdvOpsta");
        decimalColumn17.setHeaderColumnName("PDV 20%"); // NOI18N
        gridAnalitika.getColumnContainer().add(decimalColumn17);

        decimalColumn18.setColumnName("osnovicaPosebna");
        decimalColumn18.setHeaderColumnName("Osnovica 10%"); // NOI18N
        gridAnalitika.getColumnContainer().add(decimalColumn18);

        decimalColumn19.setColumnName("pdvPosebna");
        decimalColumn19.setHeaderColumnName("PDV 10%"); // NOI18N
        gridAnalitika.getColumnContainer().add(decimalColumn19);

        decimalColumn20.setColumnName("ukupnoPdv");
        decimalColumn20.setHeaderColumnName("Ukupno PDV"); // NOI18N
        gridAnalitika.getColumnContainer().add(decimalColumn20);

        decimalColumn21.setColumnName("iznosRacuna");
        decimalColumn21.setHeaderColumnName("Iznos računa"); // NOI18N
        gridAnalitika.getColumnContainer().add(decimalColumn21);

        // The fourteen amount columns of tabs 2 and 3 share filtering, sorting, two decimals and
        // grouping. None of them is made editable, unlike the item grid's columns.
        for (org.openswing.swing.table.columns.client.DecimalColumn kolona : new org.openswing.swing.table.columns.client.DecimalColumn[]{
            decimalColumn8, decimalColumn9, decimalColumn10, decimalColumn11, decimalColumn12, decimalColumn13,
            decimalColumn14, decimalColumn15, decimalColumn16, decimalColumn17, decimalColumn18, decimalColumn19,
            decimalColumn20, decimalColumn21}) {
            kolona.setColumnFilterable(true);
            kolona.setColumnSortable(true);
            kolona.setDecimals(2);
            kolona.setGrouping(true);
        }

        jPanel11.add(gridAnalitika, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab("3.Analitika SEF", jPanel11); // NOI18N

        // Tab 4: what the service answered.
        jTextArea1Kontrola.setEditable(false);
        // A read-only log of requests and answers. The CSV fill clears it and then appends to it,
        // and the status refresh appends one block per invoice.
        jTextArea1Kontrola.setColumns(20);
        jTextArea1Kontrola.setRows(5);
        jScrollPane1.setViewportView(jTextArea1Kontrola);

        jTabbedPane1.addTab("4.Odgovori SEF", jScrollPane1); // NOI18N

        // Tab 5: the book documents behind one mark; napuniTabelu puts them here.
        jPanel2.setLayout(new java.awt.BorderLayout());
        // An empty placeholder. napuniTabelu first puts a progress view here and then replaces it
        // with the finished table.
        jTabbedPane1.addTab("5.Analitika", jPanel2); // NOI18N

        add(jTabbedPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The getters expose controls to the controllers, which receive this panel in their
     * constructors and reach the forms, grids and combos through it.
     */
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
     * getFormDokumentPanel and getZaglavljeDokumenta both return the same header form.
     */
    public Form getFormDokumentPanel() {
        return formZaglavlje;
    }

    public Form getFormStavkePanel() {
        return formStavka;
    }

    public DateControl getPrviDatum() {
        return prvidatum;
    }

    public NumericControl getBrojObracuna() {
        return brojObracuna;
    }

    public GridControl getGrid() {
        return gridStavke;
    }
    
    public GridControl getGridKontrola() {
        return gridKontrola;
    }
    
    public GridControl getGridAnalitika() {
        return gridAnalitika;
    }
    
    
     public GridControl getGridUradjene() {
        return gridUradjene;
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
       * Returns the 20% VAT amount control, the field bound to pdvOpsta.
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
      
      public Form getZaglavljeDokumenta() {
        return formZaglavlje;
      }
	

    /**
     * Relinks the item form to the grid first, then empties the grid and fetches its rows again.
     */
    private void reloadButton2ActionPerformed(ActionEvent evt) {                                              
        poveziSaGrid();
        gridStavke.clearData();
        gridStavke.reloadData();
        
    }
    /**
     * Once the insert button is released, focus goes to the mark field so the new item can be
     * typed at once.
     */
    private void insertButton2MouseReleased(MouseEvent evt) {                                            
        oznakaPoPdvId.requestFocus();
    }
    /**
     * Asks before dropping changes. On yes the item form becomes read-only. With rows left it is
     * relinked and reloaded from the grid; with none the tabs are hidden and the header returns to
     * edit mode, with focus on the number field.
     */
    private void reloadButton3ActionPerformed(ActionEvent evt) {                                              
    NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li obustavljate promerne ?", "Prekid ažuriranja",
                        NotifyDescriptor.YES_NO_OPTION);
                Object result = DialogDisplayer.getDefault().notify(d);
                if (result == NotifyDescriptor.YES_OPTION) {
                    formStavka.setMode(Consts.READONLY);
                    if (gridStavke.getVOListTableModel().getRowCount() > 0) {
                        poveziSaGrid();
                        formStavka.reload();
                    } else {
                        jTabbedPane1.setVisible(false);
                        formZaglavlje.setMode(Consts.EDIT);
                        brojObracuna.requestFocus();
                        
                    }
                }
        
    }
    /**
     * Shows the tabs, switches to tab 1 and fetches the list of forms already made again.
     */
    private void prikazUradjeneActionPerformed(ActionEvent evt) {                                               
            jTabbedPane1.setVisible(true);        
            jTabbedPane1.setSelectedIndex(1);
            gridUradjene.clearData();
            gridUradjene.reloadData();
            
    }
    private void insertButton1ActionPerformed(ActionEvent evt) {                                           
    }
    /**
     * Each new visit to the field rearms the one-time Home injection in prvidatumKeyPressed.
     */
    private void prvidatumFocusGained(FocusEvent evt) {                                      
        prviPutPrviDatum = 0;
    }

    /**
     * On the first key press after focus, Robot posts Home and then the same key again. The flag
     * becomes 1 before this handler returns, and the posted events are dispatched on this event
     * thread only afterwards, so the replayed key finds 1 and is not replayed a second time.
     */
    private void prvidatumKeyPressed(KeyEvent evt) {                                           
    if (prviPutPrviDatum == 0) {    
            try {
                // on the first key press move the caret to the start of the field
                Robot robot = new Robot();
                robot.keyPress(KeyEvent.VK_HOME);
                robot.keyRelease(KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                prviPutPrviDatum = 1;
            } catch (AWTException ex) {
                Logger.getLogger(ObrazacPrethodniPdvFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
   
    }
    /**
     * Enter walks through the period fields: first date, then second date, then submission date,
     * then opstina.
     */
    private void prvidatumKeyReleased(KeyEvent evt) {                                           
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) 
        drugiDatum.requestFocus();
    }

    private void napraviOtvoreneStavkeActionPerformed(ActionEvent evt) {                                                      
        zaglavljeController.napuniTabelu();
        
    }

    /**
     * Rearms the one-time Home injection for the second date.
     */
    private void drugiDatumFocusGained(FocusEvent evt) {                                       
        prviPutDrugiDatum = 0;
    }

    /**
     * Same one-time caret handling as prvidatumKeyPressed, using its own flag prviPutDrugiDatum.
     */
    private void drugiDatumKeyPressed(KeyEvent evt) {                                        
        if (prviPutDrugiDatum == 0) {    
            try {
                Robot robot = new Robot();
                robot.keyPress(KeyEvent.VK_HOME);
                robot.keyRelease(KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                prviPutDrugiDatum = 1;
            } catch (AWTException ex) {
                Logger.getLogger(ObrazacPrethodniPdvFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
   
    }

    private void drugiDatumKeyReleased(KeyEvent evt) {                                        
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) 
        datumPredaje.requestFocus();
    }
    private void reloadButton5ActionPerformed(ActionEvent evt) {                                              
        gridKontrola.clearData();
        gridKontrola.reloadData();
    }
    /**
     * Requires the PRETH_PDV parameter to equal 1. Any other value, or a null result, only shows
     * the no-permission message and sends nothing.
     */
    private void xmlFajlActionPerformed(ActionEvent evt) {                                        
        Integer odluka = ParametriNadzor.getIntegerVrednost("PRETH_PDV");
        if (odluka != null && odluka == 1) {
            Object[] options = {"<html><font color=\"blue\" size=5>Kompletan<br>obrazac</html>",
                "<html><font color=\"red\" size=5>Koriguj<br>obrazac</html>",
                "<html><font color=\"red\" size=5>Obriši<br>obrazac</html>", "<html><font color=\"black\" size=5>Prekid<br>slanja</html>"};
            // The options by index are 0 full send, 1 correction, 2 deletion and 3 stop. Closing
            // the dialog returns -1, which, like 3, falls to the default branch and does nothing.
            int responseIzbor = JOptionPane.showOptionDialog(null,
                    "JSON slanje\n",
                    "Slanje JSON",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[3]);
            switch (responseIzbor) {
                case 0:
                    
                    int responseKreiraj = JOptionPane.showConfirmDialog(null, "<html><font color=\"blue\" size=5>Kreiraj json file<br>za slanje", "Izrada obrasca",
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (responseKreiraj == JOptionPane.YES_OPTION) {
                            // The full send passes 0 and the correction branch passes 1 to the
                            // same controller method. Each branch first needs a yes to its own
                            // confirmation dialog.
                            stavkaController.napraviJsonPrethodniPdv(0);
                    }
                    
                    break;
                case 1:
                    String strKorekcija = "<html><font color=\"blue\" size=5>Korekciju obrasca<br>mozete vršiti do 12 u mesecu<br>" 
                            + "za prethodni mesec ako ste imali izmena<br>na predatom obrascu</html>";
                    int responseKorekcija = JOptionPane.showConfirmDialog(null, strKorekcija, "Korekcija obrasca",
                            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    if (responseKorekcija == JOptionPane.YES_OPTION) {
                            stavkaController.napraviJsonPrethodniPdv(1);
                    }                    
                    
                    break;
                case 2:
                    String strBrisanje = "<html><font color=\"red\" size=5>Brisanje obrasca<br>mozete vršiti do 12 u mesecu<br>"
                            + "za prethodni mesec ako imate potrebe da <br>napraviti novi obrazac odnosno ako ste<br>"
                            + "ranije poslali obrazac i zelite da ga zamenite<html>";
                    int responseBrisanje = JOptionPane.showConfirmDialog(null, strBrisanje, "Brisanje obrasca",
                            JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
                    if (responseBrisanje == JOptionPane.YES_OPTION) {
                        // Deletion at the service goes through the item controller's HTTP client
                        // method, and only after the error-styled warning is confirmed.
                        stavkaController.obrisiPrethodniPoreskaHTTPClient();
                    }
                    break;
                default:
                    break;
            }
            
        } else {
            JOptionPane.showMessageDialog(null, "Nemate ovlašćenje za slanje Prethodni PDv");
        }
    }
    private void datumPredajeFocusGained(FocusEvent evt) {                                       
        prviPutDatumPrijave = 0;
    }

    /**
     * Same one-time caret handling for the submission date, using the flag prviPutDatumPrijave.
     */
    private void datumPredajeKeyPressed(KeyEvent evt) {                                        
        if (prviPutDatumPrijave == 0) {    
            try {
                Robot robot = new Robot();
                robot.keyPress(KeyEvent.VK_HOME);
                robot.keyRelease(KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                prviPutDatumPrijave = 1;
            } catch (AWTException ex) {
                Logger.getLogger(ObrazacPrethodniPdvFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
   
    }

    private void datumPredajeKeyReleased(KeyEvent evt) {                                        
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) 
        opstina.requestFocus();
    }
    private void brojObracuna1KeyReleased(KeyEvent evt) {                                          
    }
    /**
     * Escape drops editing and, when rows exist, reloads the form from the selected row. F2 opens
     * the mark lookup. Enter or Tab on an empty mark keeps focus here and opens the lookup only
     * when ENT_SIF is 1.
     */
    private void oznakaPoPdvIdKeyReleased(KeyEvent evt) {                                          
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            formStavka.setMode(Consts.READONLY);
            if (gridStavke.getVOListTableModel().getRowCount() > 0) {
                formStavka.reload();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_F2) {
            oznakaPoPdvId.requestFocus();
            stavkaController.unesenaOznaka("");
        }

        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_TAB) {
                if (oznakaPoPdvId.getText().length() == 0 || oznakaPoPdvId.getText() == null) {
                    Integer odluka = ParametriNadzor.getIntegerVrednost("ENT_SIF");
                    oznakaPoPdvId.requestFocus();
                    if (odluka != null && odluka == 1) {
                        stavkaController.unesenaOznaka("");
                    }
                    
            }
        }                
    }
    /**
     * Opens the same mark lookup as F2 in the mark field, with an empty search text.
     */
    private void traziKontoActionPerformed(ActionEvent evt) {                                           
        stavkaController.unesenaOznaka("");
        
    }
    private void editButton3MouseReleased(MouseEvent evt) {                                          
    }
    private void napraviOtvoreneStavke1ActionPerformed(ActionEvent evt) {                                                       

        zaglavljeController.napuniOznakeObrasca();

        
    }
    private void stampa5ActionPerformed(ActionEvent evt) {                                        
        zaglavljeController.obrisiStavkeObrasca();
    }
    /**
     * Enter in the last amount field saves through snimiPodatke, which after an insert gets the
     * form ready for the next item.
     */
    private void ukupnoPdvKeyReleased(KeyEvent evt) {                                   
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            snimiPodatke();
        }
    }                                 
    /**
     * Compiling and filling the report runs on a new thread. The progress handle is finished in
     * finally, so it ends even when the print throws.
     */
    private void stampa7ActionPerformed(ActionEvent evt) {                                        
        Runnable run = new Runnable() {

            @Override
            public void run() {
                Cancellable clb = new Cancellable() {

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("Pripremam štampu", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Pripremam štampu...");
                try {
                    stampaObrascaPOPDVTabela();
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start();
    }
    private void brojObracuna2KeyReleased(KeyEvent evt) {                                          
        
    }
    private void reloadButton6ActionPerformed(ActionEvent evt) {                                              
        gridAnalitika.clearData();
        gridAnalitika.reloadData();
    }

    /**
     * izbor stays 0 when the dialog is closed. Only the first option starts the refresh; the
     * second sets 2, which also leads to nothing.
     */
    private void napraviOtvoreneStavke2ActionPerformed(ActionEvent evt) {                                                       
        
                    int izbor = 0;
                    Object[] options = {"<html>Ubaci Status i<br>Last Update</html>", "<html>Prekid<br>ažuriranja</html>"};
                    int response = JOptionPane.showOptionDialog(null,
                            "Ažuriranje statusa\n",
                            "Obrada SEF",
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[0]);
                    switch (response) {
                        case 0:
                            izbor = 1;
                            break;
                        case 1:
                            izbor = 2;
                            break;
                    }
                    if (izbor == 1) {
                        // obradiStatus pauses between requests, so it runs on its own thread, with
                        // a progress handle that is finished in finally.
                        Runnable run = new Runnable() {

                            @Override
                            public void run() {
                                Cancellable clb = new Cancellable() {

                                    @Override
                                    public boolean cancel() {
                                        throw new UnsupportedOperationException("Not supported yet.");
                                    }
                                };
                                ProgressHandle p = ProgressHandleFactory.createSystemHandle("Pripremam štampu", clb);
                                p.start();
                                StatusDisplayer.getDefault().setStatusText("Pripremam štampu...");
                                try {
                                    obradiStatus();
                                } finally {
                                    p.finish();
                                }
                            }
                        };
                        Thread t = new Thread(run);
                        t.start();                                

                    }
    }

    private void napraviOtvoreneStavke3ActionPerformed(ActionEvent evt) {                                                       

        // Compares the form with the service analytics through the analytics controller.
        controlleranalitikaSef.uradiKontrolu();
    }

    private void stampa6ActionPerformed(ActionEvent evt) {                                        
        stampaPrijave();
    }

    /**
     * Enter in the number field lets the header controller open the form with that number or start
     * a new one.
     */
    private void brojObracunaKeyReleased(KeyEvent evt) {                                         
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            zaglavljeController.izabranBroj();
        }
    }
    /**
     * Only Yes goes on; No, Cancel and closing the dialog do nothing.
     */
    private void izaberiZbirnuEvidencijuActionPerformed(ActionEvent evt) {                                                        
        int response = JOptionPane.showConfirmDialog(null, "Punite tabelu analitika\nsa CSV file SEF ?",
                "CSV file SEF", JOptionPane.YES_NO_CANCEL_OPTION);
        if (response == JOptionPane.YES_OPTION) {
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    Cancellable clb = new Cancellable() {

                        @Override
                        public boolean cancel() {
                            throw new UnsupportedOperationException("Not supported yet.");
                        }
                    };
                    ProgressHandle p = ProgressHandleFactory.createSystemHandle("Ocitava csv file", clb);
                    p.start();
                    try {
                    // The worker shows the wait dialog, deletes this document's stored analytics,
                    // clears the response log, selects tab 3, then downloads and inserts. The
                    // finally closes the progress handle and the wait dialog even if the download
                    // throws.
                    WaitDialog.setPoruka("Ocitavam SEF");
                    WaitDialog.showDialog();
                    StatusDisplayer.getDefault().setStatusText("Odabran CSV file");
                    brisiTabeluPrethodniPdvAnalitika();                    
                    jTextArea1Kontrola.selectAll();
                    jTextArea1Kontrola.replaceSelection("");
                    jTabbedPane1.setSelectedIndex(3);
                    napuniPrethodniPdvCsv();
                    } finally {
                        p.finish();
                        WaitDialog.hideDialog();
                    }
                    // Reached only when the fill returns normally. The tabs are shown on tab 3 and
                    // the grid is fetched again from the table just written.
                    jTabbedPane1.setVisible(true);
                    jTabbedPane1.setSelectedIndex(3);
                    gridAnalitika.clearData();
                    gridAnalitika.reloadData();
                }
            };
            Thread t = new Thread(run);
            t.start();
        }
    }

    /**
     * Choosing the third option, Preuzmi XML/PDF, downloads the selected row's invoice XML to a
     * chosen file and then writes the PDF embedded in it beside it.
     */
    private void buttonColumn6ActionPerformed(ActionEvent evt) {                                              

                Object[] options = {"Odobri RN", "Odbaci RN", "Preuzmi XML/PDF"};
                int response = JOptionPane.showOptionDialog(null,
                        "Obrada ulaznog računa\n",
                        "Obrada računa",
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        options[0]);
                switch (response) {
                    case 0:
                        break;

                    case 1:
                        break;
                    case 2:
                        snimiXMLFilePoreskaStatusPurchase();
                        break;
                }

    }

    /**
     * Empties the grid of forms already made and fetches it again.
     */
    private void reloadButton4ActionPerformed(ActionEvent evt) {                                              
        gridUradjene.clearData();
        gridUradjene.reloadData();
    }

    /**
     * Confirms, then runs napuniAnalitikuOznaka on a worker thread. That method asks once more
     * before calling the database function and starts yet another thread to build the table.
     */
    private void izaberiZbirnuEvidenciju1ActionPerformed(ActionEvent evt) {                                                         
        int response = JOptionPane.showConfirmDialog(null, "Punite tabelu analitika\nzaodabranu oznaku prethodni PDV?",
                "CSV file SEF", JOptionPane.YES_NO_CANCEL_OPTION);
        if (response == JOptionPane.YES_OPTION) {
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    Cancellable clb = new Cancellable() {

                        @Override
                        public boolean cancel() {
                            throw new UnsupportedOperationException("Not supported yet.");
                        }
                    };
                    ProgressHandle p = ProgressHandleFactory.createSystemHandle("Ocitava csv file", clb);
                    p.start();
                    try {
                        napuniAnalitikuOznaka();
                    } finally {
                        p.finish();
                    }
                }
            };
            Thread t = new Thread(run);
            t.start();
        }
    }

    private void insertButton1MousePressed(MouseEvent evt) {                                           
        // insert button of the grid

    }

    private void insertButton1MouseClicked(MouseEvent evt) {                                          
        // insert button of the grid
    }
    /**
     * Builds a new key set on each call and links formStavka to gridStavke with navigatorBar2, so
     * the form shows the row the grid selects.
     */
    public final void poveziSaGrid() {
        pkTransakcije = new HashSet();
        pkTransakcije.add("obrazacPrethodniPdvTranId");
        formStavka.linkGrid(gridStavke, pkTransakcije, true, true, true, navigatorBar2);
        
    }
    /**
     * The mode is read before save(), so after a successful save the code still knows the form was
     * inserting. copy() then starts a new item from the one just saved, and focus returns to the
     * mark.
     */
    public void snimiPodatke() {
        int modeForme = formStavka.getMode();
        if (formStavka.save()) {
            // after saving a new row, prepare the form for the next entry
            if (modeForme == Consts.INSERT) {
                formStavka.copy();
                oznakaPoPdvId.requestFocus();
            }
            labelPoruka.setText("Poruka");
            labelPoruka.setForeground(Color.black);
        } else {
            // A failed save is reported, and after OK the user is sent back to the mark field to
            // correct the entry.
            NotifyDescriptor d = new NotifyDescriptor.Message("Pogrešan upis\n pokusajte ponovo !!!");
            if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.OK_OPTION) {
               oznakaPoPdvId.requestFocus();
            }

        }    
    }
    /**
     * Builds the single totals row of the analytics grid, labelled Ukupno in brojDokumenta. Null
     * amounts are skipped, so rows with 100.00, null and 50.50 give 150.50, and an empty grid
     * gives zeros.
     */
    private ArrayList getTotalsVrednost() {

        ArrayList rows = new ArrayList();
        PregledPrethodniPdvCsvGridVO vo = new PregledPrethodniPdvCsvGridVO();
        vo.setBrojDokumenta("Ukupno");
        BigDecimal totalOsnovicaOpsta = new BigDecimal(0);
        BigDecimal totalPdvOpsta = new BigDecimal(0);
        BigDecimal totalOsnovicaPosebna = new BigDecimal(0);
        BigDecimal totalPdvPosebna = new BigDecimal(0);
        BigDecimal totalIznosRacuna = new BigDecimal(0);
        
        // Reads the rows from the table model, so the totals cover every row currently fetched
        // into the top grid.
        for (int i = 0; i < gridAnalitika.getVOListTableModel().getRowCount(); i++) {
            PregledPrethodniPdvCsvGridVO testVO = (PregledPrethodniPdvCsvGridVO) gridAnalitika.getVOListTableModel().getObjectForRow(i);
            if (testVO.getOsnovicaOpsta() != null) {
                totalOsnovicaOpsta = totalOsnovicaOpsta.add(testVO.getOsnovicaOpsta());
            }
            if (testVO.getPdvOpsta() != null) {
                totalPdvOpsta = totalPdvOpsta.add(testVO.getPdvOpsta());
            }
            if (testVO.getOsnovicaPosebna() != null) {
                totalOsnovicaPosebna = totalOsnovicaPosebna.add(testVO.getOsnovicaPosebna());
            }
            if (testVO.getPdvPosebna() != null) {
                totalPdvPosebna = totalPdvPosebna.add(testVO.getPdvPosebna());
            }
            if (testVO.getIznosRacuna() != null) {
                totalIznosRacuna = totalIznosRacuna.add(testVO.getIznosRacuna());
            }
        }

        vo.setOsnovicaOpsta(totalOsnovicaOpsta);        
        vo.setPdvOpsta(totalPdvOpsta);
        vo.setOsnovicaPosebna(totalOsnovicaPosebna);
        vo.setPdvPosebna(totalPdvPosebna);
        vo.setIznosRacuna(totalIznosRacuna);

        rows.add(vo);
        return rows;
    }

    /**
     * Builds the totals row of the item grid, labelled Ukupno in the mark column. Each of the
     * seven sums skips nulls. oslobodjeno is summed too, although no column of the grid shows it.
     */
    private ArrayList getTotalVrednost() {

        ArrayList rows = new ArrayList();
        ObrazacPrethodniPdvStavkaGridVO vo = new ObrazacPrethodniPdvStavkaGridVO();
        vo.setOznakaPrethodniPdvId("Ukupno");
        BigDecimal totalNaknada = new BigDecimal(0);
        BigDecimal totalOsnovicaOpsta = new BigDecimal(0);
        BigDecimal totalPdvOpsta = new BigDecimal(0);
        BigDecimal totalOsnovicaPosebna = new BigDecimal(0);
        BigDecimal totalPdvPosebna = new BigDecimal(0);
        BigDecimal totalUkupnoOsnovica = new BigDecimal(0);        
        BigDecimal totalUkupnoPdv = new BigDecimal(0);
        
        // For example, items with ukupnoPdv 200.00 and 50.00 give a total of 250.00. A null on one
        // item adds nothing to that column and does not affect the other sums.
        for (int i = 0; i < gridStavke.getVOListTableModel().getRowCount(); i++) {
            ObrazacPrethodniPdvStavkaGridVO testVO = (ObrazacPrethodniPdvStavkaGridVO) gridStavke.getVOListTableModel().getObjectForRow(i);
            if (testVO.getOslobodjeno() != null) {
                totalNaknada = totalNaknada.add(testVO.getOslobodjeno());
            }
            if (testVO.getOsnovicaOpsta() != null) {
                totalOsnovicaOpsta = totalOsnovicaOpsta.add(testVO.getOsnovicaOpsta());
            }
            if (testVO.getPdvOpsta() != null) {
                totalPdvOpsta = totalPdvOpsta.add(testVO.getPdvOpsta());
            }
            if (testVO.getOsnovicaPosebna() != null) {
                totalOsnovicaPosebna = totalOsnovicaPosebna.add(testVO.getOsnovicaPosebna());
            }
            if (testVO.getPdvPosebna() != null) {
                totalPdvPosebna = totalPdvPosebna.add(testVO.getPdvPosebna());
            }
            if (testVO.getUkupnoOsnovica()!= null) {
                totalUkupnoOsnovica = totalUkupnoOsnovica.add(testVO.getUkupnoOsnovica());
            }
            if (testVO.getUkupnoPdv()!= null) {
                totalUkupnoPdv = totalUkupnoPdv.add(testVO.getUkupnoPdv());
            }

        }        
        vo.setOslobodjeno(totalNaknada);
        vo.setOsnovicaOpsta(totalOsnovicaOpsta);        
        vo.setPdvOpsta(totalPdvOpsta);
        vo.setOsnovicaPosebna(totalOsnovicaPosebna);
        vo.setPdvPosebna(totalPdvPosebna);
        vo.setUkupnoOsnovica(totalUkupnoOsnovica);
        vo.setUkupnoPdv(totalUkupnoPdv);
        rows.add(vo);
        return rows;
    }


    /**
     * Builds the totals row of the control grid, labelled Uk. The form sums and the service sums
     * are kept apart, so the two sides can be read next to each other.
     */
    private ArrayList getTotalVrednostKontrola() {
        ArrayList rows = new ArrayList();
        PregledPrethodniPdvCsvKontrolaGridVO vo = new PregledPrethodniPdvCsvKontrolaGridVO();
        vo.setOznakaPrethodniPdvId("Uk");
        BigDecimal totalOsnovicaOpsta = new BigDecimal(0);
        BigDecimal totalPdvOpsta = new BigDecimal(0);
        BigDecimal totalOsnovicaPosebna = new BigDecimal(0);
        BigDecimal totalPdvPosebna = new BigDecimal(0);

       BigDecimal totalOsnovicaOpstaSef = new BigDecimal(0);
        BigDecimal totalPdvOpstaSef = new BigDecimal(0);
       BigDecimal totalOsnovicaPosebnaSef = new BigDecimal(0);
        BigDecimal totalPdvPosebnaSef = new BigDecimal(0);
       
        // Eight independent sums. A null on one side of a row leaves the matching sum on the other
        // side unaffected.
        for (int i = 0;
                i < gridKontrola.getVOListTableModel().getRowCount();
                i++) {
            PregledPrethodniPdvCsvKontrolaGridVO testVO = (PregledPrethodniPdvCsvKontrolaGridVO) gridKontrola.getVOListTableModel().getObjectForRow(i);
          if(testVO.getOsnovicaOpsta()!=null)
                totalOsnovicaOpsta = totalOsnovicaOpsta.add(testVO.getOsnovicaOpsta());
            if(testVO.getPdvOpsta()!=null)
                totalPdvOpsta = totalPdvOpsta.add(testVO.getPdvOpsta());
            if(testVO.getOsnovicaPosebna()!=null)
                totalOsnovicaPosebna = totalOsnovicaPosebna.add(testVO.getOsnovicaPosebna());
            if(testVO.getPdvPosebna()!=null)
                totalPdvPosebna = totalPdvPosebna.add(testVO.getPdvPosebna());

            if(testVO.getOsnovicaOpstaSef()!=null)
                totalOsnovicaOpstaSef = totalOsnovicaOpstaSef.add(testVO.getOsnovicaOpstaSef());
            if(testVO.getPdvOpstaSef()!=null)
                totalPdvOpstaSef = totalPdvOpstaSef.add(testVO.getPdvOpstaSef());
            if(testVO.getOsnovicaPosebnaSef()!=null)
                totalOsnovicaPosebnaSef = totalOsnovicaPosebnaSef.add(testVO.getOsnovicaPosebnaSef());
            if(testVO.getPdvPosebnaSef()!=null)
                totalPdvPosebnaSef = totalPdvPosebnaSef.add(testVO.getPdvPosebnaSef());
            
        }
        vo.setOsnovicaOpsta(totalOsnovicaOpsta);
        vo.setPdvOpsta(totalPdvOpsta);
        vo.setOsnovicaPosebna(totalOsnovicaPosebna);
        vo.setPdvPosebna(totalPdvPosebna);
        
        vo.setOsnovicaOpstaSef(totalOsnovicaOpstaSef);
        vo.setPdvOpstaSef(totalPdvOpstaSef);
        vo.setOsnovicaPosebnaSef(totalOsnovicaPosebnaSef);
        vo.setPdvPosebnaSef(totalPdvPosebnaSef);
        rows.add(vo);
        return rows;
    }

    
    
 /**
  * Fills the table report for the current subject, date range and document, and shows it in a
  * viewer. The template is compiled anew on every call. The timer is stopped after the viewer
  * call returns, or when the print fails.
  */
 public void stampaObrascaPOPDVTabela() {
        // The parameters come from the header form's current value object, so the document to
        // print must be the one on screen.
        ObrazacPrethodniPdvZaglavljeVO zaglDokVO = (ObrazacPrethodniPdvZaglavljeVO) formZaglavlje.getVOModel().getValueObject();
        
       
        try {
            //Timer showing elapsed time while the report is prepared
                final NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            brojac.setForeground(Color.red);
            brojac.setFont(new Font("Tahoma", 0, 12));
            Timer tim = new Timer(1000, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / (60 * 1000));
                    int seconds = (int) ((temp - start) % (60 * 1000) / 1000);

                    brojac.setText("" + format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();
            //End timer
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/TabelaPrethodniPdv.jrxml")) {
            Map<String, Object> params = new HashMap<String, Object>();
            //PASS PARAMETERS
            params.put("subjekt", zaglDokVO.getSubjektiId());
            params.put("prvidatum",zaglDokVO.getPrviDatum());
            params.put("drugidatum",zaglDokVO.getDrugiDatum());
             params.put("iddokument",zaglDokVO.getObrazacPrethodniPdvDokId());

            String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);

            // The jrxml is compiled again on every call and then filled over the connection
            // Konekcija returns, not through the panel's conn field.
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacPrethodniPdvFrame.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }

        } catch (JRException ex) {
            Logger.getLogger(ObrazacPrethodniPdvFrame.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }
    
       /**
        * Builds the form report for the current document. The user then chooses between a preview
        * viewer and printing straight to the printer.
        */
       public void stampaPrijave() {
        ObrazacPrethodniPdvZaglavljeVO zaglDokVO = (ObrazacPrethodniPdvZaglavljeVO) formZaglavlje.getVOModel().getValueObject();
        
        try {
            //Timer showing elapsed time while the report is prepared
                final NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            brojac.setForeground(Color.red);
            brojac.setFont(new Font("Tahoma", 0, 12));
            Timer tim = new Timer(1000, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / (60 * 1000));
                    int seconds = (int) ((temp - start) % (60 * 1000) / 1000);

                    brojac.setText("" + format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();
            //End timer
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/pdv/PdvPrijavaTabela.jrxml")) {
            JRGzipVirtualizer virtualizer = null;
            try {
                virtualizer = new JRGzipVirtualizer(2);

                Map<String, Object> params = new HashMap<String, Object>();
           //PASS PARAMETERS

       params.put("prijava", zaglDokVO.getObrazacPrethodniPdvDokId());

            

            String subreport = RetreiveFileStream.getSubReport("report/templates/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
                // The timer stops once filling is done, before the dialog waits for the user. The
                // finally stops it again, which a Swing Timer that has already stopped tolerates.
                tim.stop();

                // No prints directly without a print dialog, Yes opens the viewer, and Cancel or
                // closing the dialog prints nothing.
                int response = JOptionPane.showConfirmDialog(null, "Štampate sa pogledom ?", "Odluka pri štampi",
                        JOptionPane.YES_NO_CANCEL_OPTION);
                switch (response) {
                    case JOptionPane.NO_OPTION: {
                        JasperPrintManager.printReport(jasperPrint, false);
                        break;
                    }
                    case JOptionPane.YES_OPTION: {

                        PogledStampaJasper psj = new PogledStampaJasper();
                        psj.pogledStampa(new JRViewer(jasperPrint), "Štampa prijave PDV...");
                        break;
                    }

                }

            } finally {
                if (virtualizer != null) {
                    virtualizer.cleanup();
                }

            }
            } catch (IOException ex) {
                Logger.getLogger(ObrazacPrethodniPdvFrame.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException ex) {
            Logger.getLogger(ObrazacPrethodniPdvFrame.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }
    
/**
 * Removes every stored analytics row of the current document before a new download, with the
 * document id placed in the SQL text. The commit in finally runs whether or not the delete
 * succeeded, and errors on close or commit are ignored.
 */
private void brisiTabeluPrethodniPdvAnalitika() {
        ObrazacPrethodniPdvZaglavljeVO voZagl = (ObrazacPrethodniPdvZaglavljeVO) formZaglavlje.getVOModel().getValueObject();
        PreparedStatement stmt = null;
        try {

            stmt = conn.prepareStatement("delete from prethodni_pdv_analitika "
                    + "WHERE prethodni_pdv_analitika.obrazac_prethodni_pdv_dok_id = " + voZagl.getObrazacPrethodniPdvDokId());
            stmt.execute();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                conn.commit();
            } catch (SQLException e) {
            }
        }
    }

 /**
  * Downloads the input-VAT analytics for the header's subject and period and inserts one
  * prethodni_pdv_analitika row per line of the answer. The caller deletes the document's earlier
  * rows first, so a repeated run replaces them instead of adding duplicates.
  */
 private void napuniPrethodniPdvCsv() {
        ObrazacPrethodniPdvZaglavljeVO voZagl;
       
        try {
            SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
            // Switches to tab 0 while the download runs. The calling worker selects tab 3 again
            // once this method returns.
            jTabbedPane1.setSelectedIndex(0);
            SimpleDateFormat formatterGod = new SimpleDateFormat("dd-MM-YYYY");
             voZagl = (ObrazacPrethodniPdvZaglavljeVO)formZaglavlje.getVOModel().getValueObject();
                    //Reads strPibSubjekta, strApiKeyPoreska and strUrlPrethodniPdv
            ocitajPodatkeZaJson(voZagl.getSubjektiId());
            if (strUrlPrethodniPdv == null) {
                return;
            }
             // Promena linka za analitiku pdva naplata
             strUrlPrethodniPdv = strUrlPrethodniPdv.replace("vat-deduction-record","input-vat/analytics");
             
             
            // The stored URL carries the deduction-record path segment. Replacing that segment
            // with input-vat/analytics gives the analytics address. A URL without the segment is
            // used unchanged.
            String urlGet = strUrlPrethodniPdv;
         
            
            String strTaxId = strPibSubjekta;
            String strYear ="2024";
            String strVatPeriodRange ="Monthly";
            String strVatPeriod ="November";
            String pocDat = formatter.format(voZagl.getPrviDatum());
            pocDat = pocDat+"T00:00:00" ;
            String kraDat = formatter.format(voZagl.getDrugiDatum());
              System.out.println(kraDat);
             // The Year query value is the first four characters of the yyyy-MM-dd text of the end
             // date.
             String strGod = kraDat.substring(0, 4);
              System.out.println(strGod);
            // The combo item at the index equal to the stored code is split at the dash: code 11
            // gives 11-November and so the VatPeriod value November.
            String strVatPeriodR= comboBoxControlVrstaStatusaUlaz.getComboBox().getItemAt(voZagl.getVrstaStatusUlaz()).toString();
            String[] strVper=strVatPeriodR.split("-");
            String strVatPeriodUrl=strVper[1];
             System.out.println(strVatPeriodUrl);
            
            
            // The same split for the range: code 2 gives 2-Quarterly and so the VatPeriodRange
            // value Quarterly.
            String strVatPer= comboBoxControlVrstaStatusa.getComboBox().getItemAt(voZagl.getVrstaStatusa()).toString();
              String[] strVat=strVatPer.split("-");
              String strVatUrl=strVat[1];
             System.out.println(strVatUrl);
          
            kraDat = kraDat+"T23:59:59" ;
            String queryFrom="dateFrom="+pocDat;
            String queryTo="dateTo="+kraDat;
        // The request URL ends in ?TaxId=<tax
        // id>&Year=<year>&VatPeriodRange=<range>&VatPeriod=<period>, the four values shown in the
        // log below.
        urlGet = urlGet+"?TaxId="+strTaxId+"&Year="+strGod+"&VatPeriodRange="+strVatUrl+"&VatPeriod="+strVatPeriodUrl;
         System.out.println(urlGet);
      
        URL obj = new URL(urlGet);
         URLConnection uc1 = obj.openConnection();
         
         // The cast requires the stored URL to use https. The API key travels in the ApiKey
         // request header.
         HttpsURLConnection connection = (HttpsURLConnection) uc1;
         connection.setRequestProperty("ApiKey", strApiKeyPoreska);
        connection.setRequestMethod("GET");
        connection.setDoOutput(true);
         
         connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Cache-Control", "no-cache");

        // getResponseCode sends the request and waits for the answer's status line.
        int responseCode = connection.getResponseCode();
        StringBuilder response =null;
        
            // The grid is emptied, and the URL, the parameters and the answer code are logged in
            // tab 4 whatever the code is. Only 200 leads to parsing, so any other code leaves the
            // just-cleared table empty.
            gridAnalitika.clearData();
            jTextArea1Kontrola.append("URL: "+urlGet+"\n");
            jTextArea1Kontrola.append("TaxId: "+strTaxId+" Godina: "+strGod+"\n");
            jTextArea1Kontrola.append("VatPeriodRange: "+strVatUrl+" VatPeriod: "+strVatPeriodUrl+"\n");
             jTextArea1Kontrola.append("Response kod:"+responseCode+"\n");
             jTextArea1Kontrola.append("Response message:"+connection.getResponseMessage()+"\n");
        if (responseCode == 200) { //success
            try(InputStream inputStream = connection.getInputStream()) {
                byte[] res = new byte[2048];
                int i = 0;
                 response = new StringBuilder();
                // The body is read in chunks of at most 2048 bytes, each appended to one
                // StringBuilder.
                while ((i = inputStream.read(res)) != -1) {
                    response.append(new String(res, 0, i, "UTF-8"));
                }
            }catch (IOException ex) {
                Exceptions.printStackTrace(ex);
                connection.disconnect();
                return;
            }
                String strResponse=response.toString();
                //Obrada Stringa
                String animalsArray[] = strResponse.split("\\r?\\n");
                PreparedStatement stmt = null;
                for (String name : animalsArray) {
                   // skip the header row
                   if(!name.contains("Pozicija")){
                    // Fields are split at every comma and taken by position: 0 mark, 1 invoice
                    // number, 2 id, 3 source, 4 status, 5 tax id, 6 VAT date, 7 processing date,
                    // then 8 and 9 the higher-rate base and VAT and 10 and 11 the lower-rate base
                    // and VAT. Missing trailing fields stay empty strings and extra fields are
                    // ignored.
                    String[] redArray=name.split(",");
                    
                    String strOznaka="";
                    String  strBrojRacuna="";
                    String strIdentifikator="";
                    String strIzvor="";
                    String strStatus="";
                    String strPib="";
                    String strDatumPdv="";
                    String strDatumObrada="";
                    String strOsnovicaVisa="";
                    String strPdvVisa="";
                    String strOsnovicaNiza="";
                    String strPdvNiza="";
                    for(int i=0;i<redArray.length;i++){
                      switch(i) {
                        case 0:
                           strOznaka=redArray[i];
                        break;
                        case 1:
                           strBrojRacuna=redArray[i];
                        break;
                        case 2:
                            strIdentifikator=redArray[i];
                        break;
                        case 3:
                            strIzvor=redArray[i];
                        break;
                        case 4:
                            strStatus=redArray[i];
                        break;
                        case 5:
                            strPib=redArray[i];
                        break;
                        case 6:
                            strDatumPdv=redArray[i];
                        break;
                        case 7:
                            strDatumObrada=redArray[i];
                        break;
                        case 8:
                             strOsnovicaVisa=redArray[i];
                        break;
                        case 9:
                             strPdvVisa=redArray[i];
                        break;
                        case 10:
                            strOsnovicaNiza=redArray[i];
                        break;
                        case 11:
                            strPdvNiza=redArray[i];
                        break;
                        default:
                        break;
                      }
                    }
                    // A statement is prepared for each line and closed in the finally right after
                    // its insert.
                    stmt = conn.prepareStatement("insert into prethodni_pdv_analitika"
                            + "(oznaka_prethodnipdv_id,broj_dokumenta,identifikator,izvor,status,pib,datum_pdv,datum_obrade,osnovica_opsta,pdv_opsta,osnovica_posebna,pdv_posebna,ukupno_osnovica,ukupno_pdv,iznos_racuna,"
                            + "subjekti_id,obrazac_prethodni_pdv_dok_id)"
                            + " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    try {
                    stmt.setString(1, strOznaka);
                    stmt.setString(2, strBrojRacuna);
                    // An empty id is stored as 0. That is the value obradiStatus skips when it
                    // asks the service for statuses.
                    Integer intIdentifikator = 0;
                    if((strIdentifikator!=null)&&(strIdentifikator.length()>0))
                        intIdentifikator = Integer.parseInt(strIdentifikator); 
                    stmt.setInt(3, intIdentifikator);
                    stmt.setString(4, strIzvor);
                    stmt.setString(5, strStatus);
                    stmt.setString(6, strPib);
                    //Konverzija strDatumPdv
                    strDatumPdv =strDatumPdv.substring(0, 10);
                    // Both dates keep only their first ten characters and are parsed as
                    // dd.MM.yyyy, so any time part after the day is dropped. An unparsable date
                    // throws ParseException, which rolls back every line inserted in this run.
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy");
                    Date datePdv = sdf1.parse(strDatumPdv);
                    java.sql.Date sqlDatePdv = new java.sql.Date(datePdv.getTime());
                    stmt.setDate(7, sqlDatePdv);
                    //Konverzija strDatumObrade                    
                    strDatumObrada =strDatumObrada.substring(0, 10);
                    Date dateObrade = sdf1.parse(strDatumObrada);
                    java.sql.Date sqlDateObrade = new java.sql.Date(dateObrade.getTime());
                    stmt.setDate(8, sqlDateObrade);
                    // Each amount defaults to zero when its field is empty. Otherwise the text
                    // must be a plain decimal such as 1234.56 for the BigDecimal constructor.
                    BigDecimal bdOsnovicaVisa = BigDecimal.ZERO;
                   if((strOsnovicaVisa!=null)&&(strOsnovicaVisa.length()>0))
                        bdOsnovicaVisa  = new BigDecimal(strOsnovicaVisa);
                    stmt.setBigDecimal(9, bdOsnovicaVisa);
                    BigDecimal bdPdvVisa = BigDecimal.ZERO;
                    if((strPdvVisa!=null)&&(strPdvVisa.length()>0))
                        bdPdvVisa  = new BigDecimal(strPdvVisa);
                    stmt.setBigDecimal(10, bdPdvVisa);
                    BigDecimal bdOsnovicaNiza = BigDecimal.ZERO;
                    if((strOsnovicaNiza!=null)&&(strOsnovicaNiza.length()>0))
                        bdOsnovicaNiza  = new BigDecimal(strOsnovicaNiza);
                    stmt.setBigDecimal(11, bdOsnovicaNiza);
                    BigDecimal bdPdvNiza = BigDecimal.ZERO;
                    if((strPdvNiza!=null)&&(strPdvNiza.length()>0))
                        bdPdvNiza  = new BigDecimal(strPdvNiza);
                    stmt.setBigDecimal(12,bdPdvNiza);
                    // Derived columns: total base is higher plus lower base, total VAT is higher
                    // plus lower VAT, and the invoice amount is both totals added. Bases 1000 and
                    // 500 with VAT 200 and 50 give 1500, 250 and 1750. The sums are done in double
                    // and converted back through the BigDecimal(double) constructor.
                    Double dbOsnovicaVisa = bdOsnovicaVisa.doubleValue();
                    Double dbPdvVisa = bdPdvVisa.doubleValue();
                    Double dbOsnovicaNiza = bdOsnovicaNiza.doubleValue();
                    Double dbPdvNiza = bdPdvNiza.doubleValue();
                    Double dbUkupnaOsnovica = dbOsnovicaVisa+dbOsnovicaNiza;
                    Double dbUkupanPdv = dbPdvVisa+dbPdvNiza;
                    Double dbIznosRacuna = dbUkupnaOsnovica+dbUkupanPdv;
                    BigDecimal bdUkupnaOsnovica = new BigDecimal(dbUkupnaOsnovica);
                    BigDecimal bdUkupanPdv = new BigDecimal(dbUkupanPdv);
                    BigDecimal bdIznosRacuna = new BigDecimal(dbIznosRacuna);
                    
                    stmt.setBigDecimal(13,bdUkupnaOsnovica);
                    stmt.setBigDecimal(14, bdUkupanPdv);
                    stmt.setBigDecimal(15, bdIznosRacuna);
                    // Every row carries the header's subject and document id. The document id is
                    // the key brisiTabeluPrethodniPdvAnalitika deletes by, and tab 3 is loaded for
                    // this document.
                    stmt.setInt(16, voZagl.getSubjektiId());
                    stmt.setInt(17, voZagl.getObrazacPrethodniPdvDokId());   
                    stmt.execute();
                    } finally {
                        stmt.close();
                    }
                    }
                }
                // All inserted rows are committed together once the loop ends. An exception before
                // this point skips the commit; after an SQLException or ParseException the rows
                // inserted so far are rolled back.
                conn.commit();
                if (stmt != null) {
                    stmt.close();
                }
      
            }
        
           // Reached after a non-200 answer or after all lines were inserted and committed. The
           // read failure above disconnects and returns by itself.
           connection.disconnect();
        } catch (MalformedURLException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        } catch (SQLException ex) {
            try {
                conn.rollback();
            } catch (SQLException e) {
                Exceptions.printStackTrace(e);
            }
            Exceptions.printStackTrace(ex);
        } catch (ParseException ex) {
            try {
                conn.rollback();
            } catch (SQLException e) {
                Exceptions.printStackTrace(e);
            }
            Exceptions.printStackTrace(ex);
        }

}

    /**
     * Copies the first row into the fields. With no row, the fields keep their earlier values. SQL
     * errors are reported and leave the fields as they were.
     */
    private void ocitajPodatkeZaJson(int idSubjekta) {
        SimpleDateFormat date_format = new SimpleDateFormat("YYYY-MM-dd");
        LocalDateTime now = LocalDateTime.now();
        DateTimeFormatter formatter = DateTimeFormatter
                .ofPattern("HH:mm:ss");

        try {
            // The columns are read by position: 1 prijava_pdvpp into intPrijavaPopdv, 2 pib, 3
            // url_poreska, 4 api_key_poreska and 5 url_prethodni_pdv.
            String sql = "SELECT subjekti.prijava_pdvpp,subjekti.pib,"
                    + "subjekti.url_poreska as url_poreska,"
                    + "subjekti.api_key_poreska as api_key_poreska,"
                    + "subjekti.url_prethodni_pdv as url_prethodni_pdv "
                    + "FROM subjekti "
                    + "WHERE subjekti.subjekti_id = " + idSubjekta;

            // try-with-resources closes the statement, which under JDBC also closes its open
            // result set.
            try (Statement stmt = conn.createStatement()) {
            ResultSet rset = stmt.executeQuery(sql);
            if (rset.next()) {
                intPrijavaPopdv = rset.getInt(1);
                strPibSubjekta = rset.getString(2);
                strUrlPoreska = rset.getString(3);
                strApiKeyPoreska = rset.getString(4);
                strUrlPrethodniPdv = rset.getString(5);
            }
            }

        } catch (SQLException e) {
            Exceptions.printStackTrace(e);
        }
    }
    
    // installs a fresh TLS socket factory backed by the default trust store
    private SSLSocketFactory trustAllHosts(HttpsURLConnection connection) {
        // The factory in place before the swap is returned, so a caller could put it back.
        SSLSocketFactory oldFactory = connection.getSSLSocketFactory();

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // init with null key and trust managers uses the platform defaults, so the server
            // certificate is still checked against the default trust store.
            sc.init(null, null, new java.security.SecureRandom());

            SSLSocketFactory newFactory = sc.getSocketFactory();
            connection.setSSLSocketFactory(newFactory);
        } catch (Exception e) {
            System.out.println("Error" + e);
        }

        return oldFactory;
    }
    
    private final TrustManager[] trustAllCerts = new TrustManager[] {
    new X509TrustManager() {

        @Override
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {}

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {}
    }
    };
    
    /**
     * Asks the service once, only to read the file name from Content-Disposition and propose it in
     * a save dialog. The body is fetched again by snimiXMLPurchase after the user has picked a
     * path.
     */
    private void snimiXMLFilePoreskaStatusPurchase() {

        try {

            ObrazacPrethodniPdvZaglavljeVO voZagl = (ObrazacPrethodniPdvZaglavljeVO) formZaglavlje.getVOModel().getValueObject();
            // An empty stored URL makes new URL fail with MalformedURLException, since there is no
            // protocol. That is logged and ends the method.
            String strUrlPoreska = vratiUrlPoreska(voZagl.getSubjektiId());

            URL url = new URL(strUrlPoreska + "/purchase-invoice/xml");
            // Works on the grid's selected row. Its identifikator becomes the invoiceId query
            // value of both requests.
            int row = gridAnalitika.getSelectedRow();
            PregledPrethodniPdvCsvGridVO vo = (PregledPrethodniPdvCsvGridVO) gridAnalitika.getVOListTableModel().getObjectForRow(row);
            String query = "invoiceId=" + vo.getIdentifikator();

            System.out.println(query);

            URLConnection urlConnection = new URL(url + "?" + query).openConnection();

            HttpsURLConnection connection = (HttpsURLConnection) urlConnection;
            trustAllHosts(connection);

            String strApiKeySubjekt = vratiApiKeySubjekta(voZagl.getSubjektiId());
            connection.setRequestProperty("ApiKey", strApiKeySubjekt);
            connection.setRequestMethod("GET");
            connection.setDoOutput(true);

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String fileName = "";
                String disposition = connection.getHeaderField("Content-Disposition");

                String contentType = connection.getContentType();
                int contentLength = connection.getContentLength();

                if (disposition != null) {
                    System.out.println("disposition..." + disposition);
                    // The name is the text between filename= and .xml: attachment;
                    // filename="A/1.xml" gives "A/1, with the opening quote included. A filename=
                    // found at position 0 is not taken, which leaves the name empty.
                    int index = disposition.indexOf("filename=");
                    int indexXML = disposition.indexOf(".xml");

                    if ((index > 0)) {
                        System.out.println(disposition.substring(index + 9, indexXML));
                        fileName = disposition.substring(index + 9, indexXML);
                    }
                } else {
                    fileName = "probaXML";
                }

                String defFajl = "UR_" + fileName;

                // Dots and slashes become underscores and quotes are removed, so the example turns
                // into UR_A_1, a plain file name without path separators.
                defFajl = defFajl.replace(".", "_");
                defFajl = defFajl.replace("/", "_");
                defFajl = defFajl.replace("\"", "");
                System.out.println(defFajl);

                File file = null;
                SnimiFajlXML sf = new SnimiFajlXML(null, true);
                sf.getIzbor().setApproveButtonText("Sačuvaj");
                sf.getIzbor().setSelectedFile(new File(defFajl));
                int response;

                // The user may rename the file. Cancel, or a null selection, ends without
                // downloading anything.
                response = sf.getIzbor().showSaveDialog(null);

                if (response == JFileChooser.APPROVE_OPTION) {
                    if (sf.getIzbor().getSelectedFile() != null) {
                        String imeFajlao = sf.getIzbor().getSelectedFile().getPath();
                        // indexOf runs only over the file name after the last separator, so a
                        // dot in a directory name does not count as "has an extension".
                        int pocetakImena = imeFajlao.lastIndexOf(File.separatorChar) + 1;
                        int tackaXml = imeFajlao.indexOf(".xml", pocetakImena);
                        int tacka = imeFajlao.indexOf(".", pocetakImena);

                        // Three cases: a name containing .xml is cut right after its first .xml,
                        // so UR_A_1.xml.bak becomes UR_A_1.xml; a name with no dot gets .xml
                        // appended; a name with another extension, such as .txt, is kept as it is.
                        if (tackaXml > 0) {
                            imeFajlao = imeFajlao.substring(0, tackaXml).concat(".xml");
                        } else if (tacka == -1) {
                            imeFajlao = imeFajlao.concat(".xml");
                        }
                        System.out.println(defFajl);

                        file = new File(imeFajlao);
                        // The download repeats the request with the same invoice id and writes the
                        // body to the chosen file.
                        snimiXMLPurchase(file, vo.getIdentifikator());
                    }
                }
            }
        } catch (MalformedURLException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        
    }
    
    /**
     * Fetches the invoice XML for the given id and copies the body byte for byte into the file. It
     * then reports the path and extracts the PDF from that file.
     */
    private void snimiXMLPurchase(File file, Integer key) {

            try {
            
                ObrazacPrethodniPdvZaglavljeVO voZagl = (ObrazacPrethodniPdvZaglavljeVO) formZaglavlje.getVOModel().getValueObject();
                String strUrlPoreska = vratiUrlPoreska(voZagl.getSubjektiId());
                
                URL url = new URL(strUrlPoreska + "/purchase-invoice/xml");
                String query = "invoiceId=" + key;

                URLConnection urlConnection = new URL(url + "?" + query).openConnection();

                HttpsURLConnection connection = (HttpsURLConnection) urlConnection;
                trustAllHosts(connection);

                System.out.println(voZagl.getDrugiDatum());
                String strApiKeySubjekt = vratiApiKeySubjekta(voZagl.getSubjektiId());
                connection.setRequestProperty("ApiKey", strApiKeySubjekt);
                connection.setRequestMethod("GET");
                connection.setDoOutput(true);

                int responseCode = connection.getResponseCode();
                System.out.println("responseCode.....");
                System.out.println(responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String fileName = "";
                    String disposition = connection.getHeaderField("Content-Disposition");
                    String contentType = connection.getContentType();
                    int contentLength = connection.getContentLength();

                    // The file name taken from the header is only printed here. The target is the
                    // file the caller passed in.
                    if (disposition != null) {
                        // extracts file name from header field
                        int index = disposition.indexOf("filename=");
                        if (index > 0) {
                           fileName = disposition.substring(index);
                        }
                    } else {
                        fileName = "probaXML";
                    }
                    System.out.println("Content-Type = " + contentType);
                    System.out.println("Content-Disposition = " + disposition);
                    System.out.println("Content-Length = " + contentLength);
                    System.out.println("fileName = " + fileName);

                    // opens input stream from the HTTP connection
                    try (InputStream inputStream = connection.getInputStream()) {
                    // Both streams are closed by their try blocks before the message and the PDF
                    // step, so snimiPdfPurchase reads a complete file.
                    String saveFilePath = file.getPath();

                    // opens an output stream to save into file
                    try (FileOutputStream outputStream = new FileOutputStream(saveFilePath)) {

                    int bytesRead = -1;
                    byte[] buffer = new byte[4096];
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }

                    }
                    }
                    NotifyDescriptor d = new NotifyDescriptor.Message("Završen DownloadXML:\n" + file.getPath());
                    d.setTitle("Ais-Pmm poruka za vas");
                    DialogDisplayer.getDefault().notify(d);
                    System.out.println("File downloaded..................");

                    // Runs only after a 200 answer and a finished copy, with the path of the file
                    // just written.
                    snimiPdfPurchase(file.getPath());
                } else {
                    // Any other code is reported with its number, and nothing is written to the
                    // chosen file.
                    NotifyDescriptor d = new NotifyDescriptor.Message("Nije uradjen download XML:\nServer replied HTTP code:" + responseCode);
                    d.setTitle("Ais-Pmm poruka za vas");
                    DialogDisplayer.getDefault().notify(d);
                    System.out.println("No file to download. Server replied HTTP code: " + responseCode);
                }
                connection.disconnect();
            } catch (MalformedURLException ex) {
                Exceptions.printStackTrace(ex);
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        
    }
    
    
    private void snimiPdfPurchase(String imeXmlFajla) {
        try {

            File fXmlFile = new File(imeXmlFajla);
            // replace changes every ".xml" in the path. For example, C:\a\UR_1.xml gives
            // C:\a\UR_1.pdf. A path without ".xml" gets ".pdf" appended instead.
            String imePdfFile = imeXmlFajla.replace(".xml", ".pdf");
            if (imePdfFile.equals(imeXmlFajla)) {
                imePdfFile = imeXmlFajla.concat(".pdf");
            }
            System.out.println("ImeXmlFile..." + imeXmlFajla);
            System.out.println("ImePdfFile,,," + imePdfFile);

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            dbFactory.setNamespaceAware(true);
            // the downloaded document must not pull in external entities
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            org.w3c.dom.Document doc = dBuilder.parse(fXmlFile);

            doc.getDocumentElement().normalize();

            // DocumentHeader is matched in any namespace. For each one, the base64 text of its
            // DocumentPdf child is decoded and written to the PDF path.
            NodeList nListPdf = doc.getDocumentElement().getElementsByTagNameNS("*", "DocumentHeader");

            System.out.println("-----------------------");

            for (int temp = 0; temp < nListPdf.getLength(); temp++) {

                org.w3c.dom.Node nNode = nListPdf.item(temp);

                if (nNode.getNodeType() == nNode.ELEMENT_NODE) {

                    Element eElement = (Element) nNode;

                    String strMime = getTagValueNS("DocumentPdf", eElement);

                    // Several headers would write the same path in turn, leaving the last one. A
                    // header without DocumentPdf yields an empty string, which decodes to an empty
                    // array and so an empty file.
                    byte[] decodedBytes = Base64.getDecoder().decode(strMime);
                    writeByteArraysToFile(imePdfFile, decodedBytes);
                }
            }

            // The completion message appears even when no DocumentHeader was found and no PDF was
            // written.
            NotifyDescriptor d = new NotifyDescriptor.Message("Završen Download PDF:\n" + imePdfFile);
            d.setTitle("Ais-Pmm poruka za vas");
            DialogDisplayer.getDefault().notify(d);

        } catch (ParserConfigurationException | SAXException | IOException e) {
            Exceptions.printStackTrace(e);
        }

    }

    /**
     * Creates the file or empties an existing one, then writes the whole array. try-with-resources
     * flushes and closes the stream.
     */
    private void writeByteArraysToFile(String fileName, byte[] content) throws IOException {

        File file = new File(fileName);
        try (BufferedOutputStream writer = new BufferedOutputStream(new FileOutputStream(file))) {
            writer.write(content);
            writer.flush();
        }
    }
    
    /**
     * Returns the subject's key, or an empty string when there is no row, the column is null or
     * the query fails. Callers can therefore call trim() on the result without a null check.
     */
    private String vratiApiKeySubjekta(int idSubjekta) {
        String apiKeySubjekta = "";
        try {
            String sql = "SELECT subjekti.api_key_poreska FROM subjekti WHERE subjekti.subjekti_id = " + idSubjekta;
            try (Statement stmt = conn.createStatement()) {
            ResultSet rset = stmt.executeQuery(sql);
            if (rset.next()) {
                if (rset.getString(1) != null) {
                    apiKeySubjekta = rset.getString(1);
                }
            }
            }
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        return apiKeySubjekta;
    }

    /**
     * Same pattern for url_poreska: an empty string for no row, a null column or an SQL error.
     */
    private String vratiUrlPoreska(int idSubjekta) {
        String urlPoreska = "";
        try {
            String sql = "SELECT subjekti.url_poreska FROM subjekti WHERE subjekti.subjekti_id = " + idSubjekta;
            try (Statement stmt = conn.createStatement()) {
            ResultSet rset = stmt.executeQuery(sql);
            if (rset.next()) {
                if (rset.getString(1) != null) {
                    urlPoreska = rset.getString(1);
                }
            }
            }
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        return urlPoreska;
    }
    
    /**
     * Returns the node value of the first child of the first matching descendant, in any
     * namespace. It returns an empty string when the tag is absent or has no children. When that
     * first child is an element rather than text, DOM gives null.
     */
    private static String getTagValueNS(String sTag, Element eElement) {
        String strVrednost = "";
        if (eElement.getElementsByTagNameNS("*", sTag).item(0) != null) {
            NodeList nlList = eElement.getElementsByTagNameNS("*", sTag).item(0).getChildNodes();

            if (nlList.getLength() > 0) {
                org.w3c.dom.Node nValue = nlList.item(0);
                strVrednost = nValue.getNodeValue();
            }
        }
        return strVrednost;
    }
    
    /**
     * Asks the service for one purchase invoice by id. On 200 it stores the invoice's Status and
     * LastModifiedUtc on the analytics rows with that id. The request and the answer are logged in
     * tab 4 before the code is examined.
     */
    private void updateStatusLastModifiedHttpClient(Integer invoiceId) {

        try {
            ObrazacPrethodniPdvZaglavljeVO voZagl = (ObrazacPrethodniPdvZaglavljeVO) formZaglavlje.getVOModel().getValueObject();
            String strApiKeySubjekt = vratiApiKeySubjekta(voZagl.getSubjektiId());
            String strUrlPoreska = vratiUrlPoreska(voZagl.getSubjektiId());
            System.out.println(strApiKeySubjekt);
            System.out.println(strUrlPoreska);

            SSLContext sslContext = null;

            try {
                // init with null managers uses the default key and trust managers, and the default
                // hostname verifier checks the host name.
                sslContext = SSLContext.getInstance("SSL");

            } catch (NoSuchAlgorithmException ex) {
                Exceptions.printStackTrace(ex);
            }
            try {
                // default trust managers validate the server certificate
                sslContext.init(null, null, new SecureRandom());
            } catch (KeyManagementException ex) {
                Exceptions.printStackTrace(ex);
            }

            HttpClientBuilder builder = HttpClientBuilder.create();

            SSLConnectionSocketFactory sslConnectionFactory = new SSLConnectionSocketFactory(sslContext, SSLConnectionSocketFactory.getDefaultHostnameVerifier());

            builder.setSSLSocketFactory(sslConnectionFactory);

            // Only the https scheme is registered, so this connection manager opens https URLs
            // only.
            Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("https", sslConnectionFactory)
                    .build();

            HttpClientConnectionManager ccm = new BasicHttpClientConnectionManager(registry);

            builder.setConnectionManager(ccm);

            try (CloseableHttpClient httpclient = builder.build()) {

            // The invoice id goes into the query string. The API key is trimmed of surrounding
            // whitespace before it becomes the ApiKey header.
            String urlHttpGet = strUrlPoreska + "/purchase-invoice?invoiceId=" + invoiceId;

            System.out.println(urlHttpGet);
            HttpGet httpGet = new HttpGet(urlHttpGet);
            httpGet.setHeader("accept", "text/plain");
            httpGet.setHeader("ApiKey", strApiKeySubjekt.trim());

            HttpResponse response = httpclient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            // The body is read fully as UTF-8 before the status is examined, so it can be logged
            // for every answer.
            String responseString = EntityUtils.toString(entity, StandardCharsets.UTF_8);
            StringBuilder responseBuild = null;

            int odgovor = response.getStatusLine().getStatusCode();

            jTextArea1Kontrola.append("InvoiceID: " + invoiceId + "\n");
            jTextArea1Kontrola.append("Response kod = " + odgovor + "\n");
            jTextArea1Kontrola.append("Response message = " + responseString + "\n");
            switch (odgovor) {
                case 200:
// Ako je status 200 onda u objekat preuzmi strStatus i strLastModifiedUtc
                    JSONObject jsonObject = (JSONObject) JSONValue.parse(responseString);
                    System.out.println(jsonObject);
                    // The four fields are read by exact key. A missing key gives null, which is
                    // then logged, or stored in the case of status and last change time.
                    String strStatus = (String) jsonObject.get("Status");
                    String strLastModifiedUtc = (String) jsonObject.get("LastModifiedUtc");
                    String strCancelComment = (String) jsonObject.get("CancelComment");
                    String strStornoComment = (String) jsonObject.get("StornoComment");

                    System.out.println("strStatus..." + strStatus);
                    System.out.println("strLastMofify..." + strLastModifiedUtc);

                    jTextArea1Kontrola.append("strStatus = " + strStatus + "\n");
                    jTextArea1Kontrola.append("strLastMofify = " + strLastModifiedUtc + "\n");
                    jTextArea1Kontrola.append("CancelComment = " + strCancelComment + "\n");
                    jTextArea1Kontrola.append("StornoComment = " + strStornoComment + "\n");

                    // The update matches identifikator only, so every stored analytics row with
                    // that invoice id gets the status, whatever its document. The commit follows
                    // each invoice.
                    try (PreparedStatement stmt = conn.prepareStatement("update  prethodni_pdv_analitika set status = ?, last_modified_utc = ? WHERE identifikator = ?")) {

                    stmt.setString(1, strStatus);
                    stmt.setString(2, strLastModifiedUtc);
                    stmt.setInt(3, invoiceId);
                    stmt.execute();
                    conn.commit();
                    }
                    break;
                // A 400 answer is only logged in tab 4.
                case 400:
                    break;
                // A 404 answer shows the code and the body in a message dialog.
                case 404:
                    JOptionPane.showMessageDialog(null, "Response Code..." + odgovor + "\nPoruka..." + responseString);
                    break;
                // For other codes, if the body is a JSON object, any key containing ErrorCode
                // supplies the error text, with the last such key iterated winning, and a dialog
                // shows body and error. A body that does not parse gives null from
                // JSONValue.parse, and no dialog appears.
                default:
                    String errorString = null;

                    String jsonStringErr = responseString;

                    JSONObject objectErr = (JSONObject) JSONValue.parse(jsonStringErr);
                    if (objectErr != null) {
                        // Iterate JSON Objects
                        Set<String> keySetErr = objectErr.keySet();
                        for (String key : keySetErr) {
                            Object value = objectErr.get(key);
                            System.out.printf("%s=%s (%s)\n", key, value, value.getClass().getSimpleName());
                            if ((key.contains("ErrorCode"))) {
                                errorString = value.toString();
                            }
                        }

                        NotifyDescriptor err = new NotifyDescriptor.Message("Greska pri pozivu API:\n Odgovor: " + responseString + "\nGreska:" + errorString);
                        err.setTitle("Ais-Pmm poruka za vas");
                        DialogDisplayer.getDefault().notify(err);
                    }

                    break;
            }
            }
         
                
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
            
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    

    /**
     * Walks all rows fetched into the analytics grid and refreshes each row with a non-zero id
     * from the service, one request at a time.
     */
    private void obradiStatus(){
       int brojRedova = gridAnalitika.getVOListTableModel().getRowCount();
       Object obj;
       // The pause between requests comes from SLEEP_PRTH, with -1 meaning 800 ms. With 100 rows
       // at 800 ms, the pauses alone take 80 seconds.
       Integer intSleepPrethodniCsv =ParametriNadzor.getIntegerVrednost("SLEEP_PRTH");
               if(intSleepPrethodniCsv==-1) intSleepPrethodniCsv=800;
       PregledPrethodniPdvCsvGridVO pom;
       NumberFormat formatter = NumberFormat.getNumberInstance();
       formatter.setMinimumIntegerDigits(2);
       long start = System.currentTimeMillis();
       vreme.setForeground(Color.red);
       vreme.setFont (new Font("Tahoma", Font.PLAIN, 12));
       // Elapsed time appears in vreme as minutes:seconds, each padded to two digits.
       Timer tim=new Timer(1000,new ActionListener(){
       @Override
       public void actionPerformed(ActionEvent e) {
            long temp = System.currentTimeMillis();
            int still = (int)((temp - start) / (1000 * 60));
            int yet = (int)(((temp - start) % (1000 * 60)) / 1000);
            vreme.setText("  " + formatter.format(still) + ":" + formatter.format(yet));
          }
        });
        tim.setInitialDelay(0);
        tim.start();
        brojac.setForeground(Color.red);
        brojac.setFont (new Font("Tahoma", Font.PLAIN, 12));
        WaitDialog.setPoruka("Obradjujem SEF");
        WaitDialog.showDialog();
        try {
        for (int i = 0; i < brojRedova; i++) {
            // brojac shows the pause and the index of the row being processed, counted from 0.
            brojac.setText("   "+intSleepPrethodniCsv+ "ms Obradjen red :"+i);
            obj=gridAnalitika.getVOListTableModel().
            getObjectForRow(i);
            pom = (PregledPrethodniPdvCsvGridVO)obj;
            Integer invoiceId = pom.getIdentifikator();

            // Rows stored with id 0, those whose CSV id was empty, are skipped with neither a
            // request nor a pause.
            if (invoiceId != 0){
                try {
                    updateStatusLastModifiedHttpClient(invoiceId);
                    // An interrupted sleep is logged, and the loop goes on with the next row.
                    Thread.sleep(intSleepPrethodniCsv);
                } catch (InterruptedException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }
        } finally {
            // The wait dialog and the timer are closed even if a row throws. The grid reload after
            // them shows the stored statuses.
            WaitDialog.hideDialog();
            tim.stop();
        }
        gridAnalitika.clearData();
        gridAnalitika.reloadData();
    }

    /**
     * Picks the database function for the header's mark. When the function exists and the user
     * agrees, it builds tab 5 from it on a worker thread.
     */
    private void napuniAnalitikuOznaka(){
            ObrazacPrethodniPdvZaglavljeVO voZagl = (ObrazacPrethodniPdvZaglavljeVO)formZaglavlje.getVOModel().getValueObject();
            System.out.println(voZagl.getOznakaPrethodniPdvId());
            if(voZagl.getOznakaPrethodniPdvId()==null){
                JOptionPane.showMessageDialog(null,"Morate odabrati oznaku ptethodnog pdv");
                return;
            }
            // The function name is prethodni_pdv_analitika_ followed by the mark with every dot
            // removed, so mark 8a.2 gives prethodni_pdv_analitika_8a2.
            String strZaProceduru=voZagl.getOznakaPrethodniPdvId().replace(".", "");
            String strFunkcija="prethodni_pdv_analitika_"+strZaProceduru;
            // vratiNazivProcedure derives the same name from the mark again, so both places must
            // keep one naming rule.
            Boolean imaProceduru=vratiNazivProcedure(voZagl.getOznakaPrethodniPdvId());
            if (!imaProceduru) { // procedura za oznaku ne postoji
                // A mark without its own function is reported in red as a summary mark, and
                // nothing runs.
                JOptionPane.showMessageDialog(null,"<html><font color=\"red\" size=5>Procedura: "+strFunkcija+"\n<html><font color=\"red\" size=5>ne postoji oznaka je zbirna !!!");
            }else{//postoji oznaka pa pokreni proceduru za punjenje analitike

                int intIzborProc = JOptionPane.showConfirmDialog(null, "<html><font color=\"green\" size=5>Procedura: "+strFunkcija+"\n<html><font color=\"green\" size=5>Izvršavan proceduru ?");
                // Only Yes goes on; No, Cancel and a closed dialog stop here.
                if(intIzborProc != JOptionPane.YES_OPTION)return;
                Runnable run=new Runnable() { //tredjing
                    @Override
                    public void run()  {
                        Cancellable clb=new Cancellable() {
                            public boolean cancel() {
                                throw new UnsupportedOperationException("Not supported yet.");
                            }
                        };

                        ProgressHandle p=ProgressHandleFactory.createSystemHandle("Lager lista sa rezarvacijom, Очитавам податке из базе",clb);
                        p.start();
                        StatusDisplayer.getDefault().setStatusText("Lager lista sa rezervacijom...");
                        try {
                            // The anonymous class captures strFunkcija, which Java allows because
                            // it is never reassigned.
                            napuniTabelu(strFunkcija);
                        } finally {
                            p.finish();
                        }

                    }
                 };
                 Thread t= new Thread(run);
                 t.start();
            }
    }

    /**
     * Looks up pg_proc by exact name, so a function in any schema and with any argument list
     * counts. The parameter keeps the name out of the SQL text. A query error is logged and
     * treated as no function.
     */
    private boolean vratiNazivProcedure(String strOznaka) {
        String sql="";
        Boolean imaProceduru=false;
       String strZaProceduru=strOznaka.replace(".","");
       String strFunkcija="prethodni_pdv_analitika_"+strZaProceduru;
        try {
            sql="SELECT * FROM pg_proc WHERE proname = ?";
            try (PreparedStatement st=conn.prepareStatement(sql)) {
            st.setString(1, strFunkcija);
            ResultSet rs=st.executeQuery();
            if(rs.next())imaProceduru=true;
            }
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        return imaProceduru;
    }

    /**
     * Shows a progress view in tab 5 and builds a query over the named function for the subject
     * and period. It then replaces the tab with the resulting table.
     */
    private void napuniTabelu(String strFunkcija) {
        PostaviTimer pst = new PostaviTimer();
            pst.postaviTimer();
            ObrazacPrethodniPdvZaglavljeVO voZagl = (ObrazacPrethodniPdvZaglavljeVO)formZaglavlje.getVOModel().getValueObject();
            // The tab title shows the mark in green HTML, and the progress view from PostaviTimer
            // fills the tab until the table is ready.
            jTabbedPane1.setTitleAt(5,"<html><font color=\"green\">5.Analitika ["+voZagl.getOznakaPrethodniPdvId()+"]");
            jTabbedPane1.setComponentAt(5, pst.getPoruka());
            jTabbedPane1.setSelectedIndex(5);
            // The function is called with the subject id and both dates as quoted literals, and it
            // must return the fifteen o_ columns renamed here. Rows come sorted by document kind,
            // date and number.
            String query =" select o_id_vrstadokumenta       as \"VD\","
                    + "o_broj_dokumenta          as \"brDok\","
                    + "o_datum_dokumenta         as \"datDok\","
                    + "o_sifra_objekta           as \"Obj\","
                    + "o_sifra_partnera          as \"SifPrt\","
                    + "o_naziv_partnera          as \"NazPart\","
                    + "o_broj_racuna             as \"BrRac\","
                    + "o_datum_knjizenja         as \"DatKni\","
                    + "o_datum_racuna            as \"DatRac\","
                    + "o_osn_visa                as \"OsnVisa\","
                    + "o_pdv_visa                as \"PdvVisa\","
                    + "o_osn_niza                as \"OsnNiza\","
                    + "o_pdv_niza                as \"PdvNiza\","
                    + "o_knjiga                  as \"Knjiga\","
                    + "o_oznaka_prethodni        as \"Oznaka\""
                    +" from "+navodnikIdentifikator(strFunkcija)+"("
                    + voZagl.getSubjektiId()+",'"    //id subjekta
                    + navodnikLiteral(voZagl.getPrviDatum())+"','"    //od datuma
                    + navodnikLiteral(voZagl.getDrugiDatum())+"') ORDER BY o_id_vrstadokumenta, o_datum_dokumenta ,o_broj_dokumenta";
            // Both arrays have fifteen entries, one per selected column in select order. zbir is
            // true at positions 4 and 9 to 12: SifPrt, OsnVisa, PdvVisa, OsnNiza and PdvNiza.
            Boolean[] zbir = new Boolean[]{false,false,false,false,true,false,false,false,false,true,true,true,true,false,false};
            String[] razlika = new String[]{"","","","","","","","",  "",  "",  "",  "",    "",    "",    ""};
            String zaglavlje="Analitika Oznake prethodni "+voZagl.getOznakaPrethodniPdvId()+"\n"+" Od datuma: "+voZagl.getPrviDatum()+" do: "+voZagl.getDrugiDatum();
            int[] pozicijaPkey=new int[1];
                  pozicijaPkey[0]=0;
            String[] klasaDetalj=new String[1];
                     klasaDetalj[0]="";
            String jasperFile="";
            String xslFile="xsl/LagerListaCistoJTable.xls";
            StatusDisplayer.getDefault().setStatusText("Kreiram klasu za tabelu");
            // IzvestajiTabela receives the query, the heading, this class and this panel, the two
            // arrays, the key position and the xls template path. Once built, it takes the
            // progress view's place in tab 5.
            iztTabela=new IzvestajiTabela(query,zaglavlje,ObrazacPrethodniPdvFrame.class,ObrazacPrethodniPdvFrame.this,zbir,razlika,pozicijaPkey,klasaDetalj,jasperFile,xslFile);
            jTabbedPane1.setComponentAt(5, iztTabela);
            pst.zaustaviTimer();
            StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    /**
     * Wraps the name in double quotes and doubles any inner double quote, so a"b becomes "a""b".
     * PostgreSQL matches a quoted name exactly, case included, just as the pg_proc lookup does.
     */
    private static String navodnikIdentifikator(String naziv) {
        return "\"" + naziv.replace("\"", "\"\"") + "\"";
    }

    /**
     * Returns the value's string form with every single quote doubled, so it's becomes it''s; the
     * caller adds the enclosing quotes. A null value becomes the text null.
     */
    private static String navodnikLiteral(Object vrednost) {
        return String.valueOf(vrednost).replace("'", "''");
    }
}
