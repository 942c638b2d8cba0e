/*
 * Shows and edits one row of a VAT-record correction form inside a Swing panel with two tabs. The
 * detail tab holds an OpenSwing Form bound to the value-object class named in initComponents, and
 * the notes tab holds a fixed explanation of the amount columns. Both constructors call jBint,
 * which builds the controls, wires the object combo to its data locator, attaches an
 * ObrazacEvPdvDetaljController to the form and queues the first reload on the event thread. Enter
 * moves focus along a fixed path (invoice number, booking date, invoice date, description), and
 * Enter in the last amount column saves the row through snimiPodatkeStavka, which copies the row
 * for the next entry after a successful insert. Partner lookups go to the controller's
 * traziSifruPartnera, reached from the search button, from F2, or from an empty code confirmed by
 * Enter or Tab.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv2;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import java.sql.Connection;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.alrorex.api.Konekcija;
import org.alrorex.api.ObjektComboDataLocator;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.PdvVrstePartComboDataLocator;
import org.alrorex.api.SubjektComboDataLocator;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openswing.swing.client.ComboBoxVOControl;
import org.openswing.swing.client.DateControl;
import org.openswing.swing.client.DeleteButton;
import org.openswing.swing.client.EditButton;
import org.openswing.swing.client.LabelControl;
import org.openswing.swing.client.NumericControl;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.client.ReloadButton;
import org.openswing.swing.client.SaveButton;
import org.openswing.swing.client.TextControl;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.util.java.Consts;

/**
 * The panel keeps every control as a field and exposes a few through getters; all control fields
 * are created in initComponents, so they are null until jBint has run.
 */
public class ObrazacEvPdvPanel extends JPanel {

    /**
     * Taken once per panel as a field initialiser, which runs before either constructor body.
     */
    Connection conn = Konekcija.uzmiKonekciju();
    SubjektComboDataLocator comboLocatorSub = null;
    ObjektComboDataLocator comboLocatorObjektStavka = null;
    /**
     * Created in jBint with a reference to this panel and installed as the form's controller; the
     * search button and the partner-code key handler call it, and neither can fire before jBint
     * has set it.
     */
    ObrazacEvPdvDetaljController detaljController = null;
    PdvVrstePartComboDataLocator comboLocatorVrstaPdv = null;
    private int poziv;
    private int prviDatumKnjizenja = 0;
    /**
     * First-key guard for the datumKnjizenja field, read and written only by
     * datumKnjizenjaFocusGained and datumKnjizenjaKeyPressed: 0 means the next key press still has
     * to move the caret to the start, 1 means that has been done.
     */
    private int prviDatumRacuna = 0;
    /**
     * The same first-key guard for the datumRacuna field, used only by datumRacunaFocusGained and
     * datumRacunaKeyPressed.
     */
    private int prviDatumPlacana = 0;
    /**
     * Identifier returned by getIdKnjige; stays 0 when the no-argument constructor is used.
     */
    Integer id = 0;
    /**
     * Subject identifier handed to the object combo's locator in jBint; it is null when the
     * no-argument constructor is used, and the locator then receives that null.
     */
    Integer idSubjekt;
    HashSet pkKnjiga;
    private TextControl brojRacuna;
    private DateControl datumKnjizenja;
    private DateControl datumRacuna;
    private DeleteButton deleteButton1;
    private JPanel dokument;
    private NumericControl dokumentaId;
    private NumericControl dokumentaId1;
    private NumericControl dokumentaId10;
    private NumericControl dokumentaId11;
    private NumericControl dokumentaId2;
    private NumericControl dokumentaId3;
    private NumericControl dokumentaId4;
    private NumericControl dokumentaId5;
    private NumericControl dokumentaId6;
    private NumericControl dokumentaId7;
    private NumericControl dokumentaId8;
    private NumericControl dokumentaId9;
    private EditButton editButton2;
    private Form formKnjiga;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanelDugmad;
    private JScrollPane jScrollPane1;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextAreaNotes;
    private NumericControl kol05;
    private NumericControl kol06;
    private NumericControl kol07;
    private NumericControl kol08;
    private NumericControl kol09;
    private NumericControl kol10;
    private NumericControl kol11;
    private LabelControl labelControl10;
    private LabelControl labelControl11;
    private LabelControl labelControl12;
    private LabelControl labelControl13;
    private LabelControl labelControl14;
    private LabelControl labelControl15;
    private LabelControl labelControl16;
    private LabelControl labelControl17;
    private LabelControl labelControl18;
    private LabelControl labelControl21;
    private LabelControl labelControl24;
    private LabelControl labelControl25;
    private LabelControl labelControl26;
    private LabelControl labelControl27;
    private LabelControl labelControl28;
    private LabelControl labelControl29;
    private LabelControl labelControl30;
    private LabelControl labelControl31;
    private LabelControl labelControl32;
    private LabelControl labelControl35;
    private LabelControl labelControl36;
    private LabelControl labelControl37;
    private LabelControl labelControl38;
    private LabelControl labelControl39;
    private LabelControl labelControl40;
    private LabelControl labelControl9;
    private LabelControl labelControlKol09;
    private ComboBoxVOControl objektStavka;
    private NumericControl obrazacEvPdvId;
    private TextControl opisKnjizenja;
    private TextControl partneriMesto;
    private TextControl partneriNaziv;
    private TextControl partneriNaziv1;
    private TextControl partneriNaziv2;
    private TextControl partneriPib;
    private TextControl partneriPib1;
    private TextControl partneriSifra;
    private ReloadButton reloadButton3;
    private SaveButton saveButton2;
    private JButton traziArtikal;

    /**
     * Builds the panel with id 0 and no subject, so the object combo's locator is given a null
     * subject.
     */
    public ObrazacEvPdvPanel() {
        jBint();
    }

    /**
     * Both fields are assigned before jBint runs because jBint passes idSubjekt to the combo
     * locator; calling jBint first would hand it null.
     */
    public ObrazacEvPdvPanel(Integer id, Integer idSubjekt) {
        this.id = id;
        this.idSubjekt = idSubjekt;
        jBint();
    }

    /**
     * Builds and wires the panel in a fixed order. First come the controls, then the notes text
     * and combo settings that need those controls, then the controller, and last the deferred
     * reload, which needs the controller in place.
     */
    private void jBint() {
        // Must come first: every control used below is created here, and the calls that follow
        // would fail on null fields otherwise.
        initComponents();
        // Explanation of the amount columns kol05 to kol11 shown in the Notes tab; the texts match
        // the tooltips set on the numeric controls in initComponents.
        String opisKolona =
                "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol05 - Promet novca i kapitala\n"
                + "        uključujući i smanjenje\n"
                + "        naknade za taj promet\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol06 - Promet zemljišta i davanja\n"
                + "        u zakup zemljišta uključujući\n"
                + "        uključujući i povećanje i smanjenje\n"
                + "        naknade za taj promet\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol07 - Promet objekata\n"
                + "        uključujući povećanje i\n"
                + "        smanjenje za taj promet\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol08 - Promet dobara i usluga\n"
                + "        osim iz kolona 5 do 7 uključujuči\n"
                + "        i povećanje i smanjenje\n"
                + "        naknade za taj promet\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol09 - Ukupan promet<br>\n"
                + "        (kol.5+kol.6+kol.7+kol.8)\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol10 - Promet dobara i usluga bez naknade\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol11 - Naknada ili deo naknade\n"
                + "        naplaćen pre izvršenog prometa (avans)\n"
                + "- - - - - - - - - - - - - \n";
        // append adds to whatever the text area already holds; jBint runs once per panel, so the
        // explanation appears once.
        jTextAreaNotes.append(opisKolona);
        // Marks column 09, the total, in red, matching its read-only control.
        labelControlKol09.setForeground(Color.red);

        // The field keeps the same locator object that is handed to the combo, so later changes
        // made through getObjektStavkaComboLocator act on that one instance.
        comboLocatorObjektStavka = new ObjektComboDataLocator(); //objekti
        objektStavka.setComboDataLocator(comboLocatorObjektStavka);
        // Scopes the object list by subject; with the no-argument constructor this passes null.
        comboLocatorObjektStavka.setSubjekt(idSubjekt);
        // Rows shown in the combo are of this value-object class, and its attribute names are the
        // ones used in the links and column settings below.
        objektStavka.setComboValueObjectClassName("org.alrorex.VOObjekti.ObjektiLookupVO"); //objekti
        // Every column is hidden first, then only the code (width 40) and the name (width 150) are
        // switched on; objektiId stays linked but hidden.
        objektStavka.setAllColumnVisible(false);
        // Each link copies a combo attribute (first argument) into the form attribute named by the
        // second argument when an object is chosen, so choosing a row fills objektiId,
        // objektiSifra and objektiNaziv together. objektiId is also the attribute that the combo
        // itself and the read-only dokumentaId8 field are bound to.
        objektStavka.addCombo2ParentLink("objektiId", "objektiId"); //objekti id iz obrasca, veza za controller
        objektStavka.addCombo2ParentLink("objektiSifra", "objektiSifra");//objekti sifra iz obrasca, veza za controller
        objektStavka.setVisibleColumn("objektiSifra", true);
        objektStavka.setPreferredWidthColumn("objektiSifra", 40);
        objektStavka.addCombo2ParentLink("objektiNaziv", "objektiNaziv");//objekti naziv iz obrasca, veza za controller
        objektStavka.setVisibleColumn("objektiNaziv", true);
        objektStavka.setPreferredWidthColumn("objektiNaziv", 150);

        // The controller is given this panel; it has to exist before setFormController and before
        // the deferred reload, which loads through it.
        detaljController = new ObrazacEvPdvDetaljController(this);
        formKnjiga.setFormController(detaljController);
        // The form starts read-only, so nothing can be typed until its mode is changed, for
        // example by the edit button.
        formKnjiga.setMode(Consts.READONLY);
        // The first reload is queued on the event-dispatch thread instead of running here, so it
        // happens after the constructor returns and after any events already queued, when the
        // panel is fully built.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                formKnjiga.reload();
            }
        });
    }

    /**
     * The combo and its locator are handed out as the same instances the panel uses, so a caller's
     * changes, such as a different subject on the locator, affect this panel's combo directly.
     */
    public ComboBoxVOControl getObjektComboStavka() {
        return objektStavka;
    }

    public ObjektComboDataLocator getObjektStavkaComboLocator() {
        return comboLocatorObjektStavka;
    }

    /**
     * Callers that change this form's mode or reload it act on the same form that the button strip
     * drives.
     */
    public Form getFormKnjiga() {
        return formKnjiga;
    }

    /**
     * Partner code, name, place and PIB controls; the last three are disabled in edit and insert
     * mode as well, so whatever they show comes from the bound value object, not from typing.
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
     * Returns the id field: the value passed to the two-argument constructor, or 0.
     */
    public Integer getIdKnjige() {
        return id;
    }

    /**
     * Returns the tabbed pane holding the Detalj-Korekcija and Notes tabs, in that order.
     */
    public JTabbedPane getTabbePaneDokumenta() {
        return jTabbedPane1;
    }

    /**
     * Returns brojRacuna, the control bound to the attribute brojRacuna; it is not partneriPib1,
     * which is the control bound to brojDokumenta.
     */
    public TextControl getBrojDokumenta() {
        return brojRacuna;
    }

    /**
     * Returns the strip with the edit, delete, save and reload buttons, which sits above the form
     * in the detail tab.
     */
    public JPanel getJPanelDugmad() {
        return jPanelDugmad;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        jTabbedPane1 = new JTabbedPane();
        dokument = new JPanel();
        jPanelDugmad = new JPanel();
        editButton2 = new EditButton();
        deleteButton1 = new DeleteButton();
        saveButton2 = new SaveButton();
        reloadButton3 = new ReloadButton();
        formKnjiga = new Form();
        partneriSifra = new TextControl();
        objektStavka = new ComboBoxVOControl();
        labelControl11 = new LabelControl();
        labelControl17 = new LabelControl();
        partneriNaziv = new TextControl();
        traziArtikal = new JButton();
        partneriMesto = new TextControl();
        partneriPib = new TextControl();
        labelControl14 = new LabelControl();
        obrazacEvPdvId = new NumericControl();
        dokumentaId = new NumericControl();
        labelControl15 = new LabelControl();
        dokumentaId1 = new NumericControl();
        labelControl16 = new LabelControl();
        dokumentaId2 = new NumericControl();
        labelControl18 = new LabelControl();
        dokumentaId3 = new NumericControl();
        labelControl21 = new LabelControl();
        dokumentaId4 = new NumericControl();
        labelControl24 = new LabelControl();
        dokumentaId5 = new NumericControl();
        labelControl25 = new LabelControl();
        dokumentaId6 = new NumericControl();
        labelControl26 = new LabelControl();
        dokumentaId7 = new NumericControl();
        labelControl27 = new LabelControl();
        dokumentaId8 = new NumericControl();
        labelControl28 = new LabelControl();
        dokumentaId9 = new NumericControl();
        labelControl29 = new LabelControl();
        dokumentaId10 = new NumericControl();
        labelControl30 = new LabelControl();
        partneriNaziv1 = new TextControl();
        dokumentaId11 = new NumericControl();
        partneriNaziv2 = new TextControl();
        labelControl31 = new LabelControl();
        partneriPib1 = new TextControl();
        labelControl32 = new LabelControl();
        jPanel2 = new JPanel();
        labelControl12 = new LabelControl();
        datumRacuna = new DateControl();
        labelControl9 = new LabelControl();
        labelControl13 = new LabelControl();
        labelControl10 = new LabelControl();
        brojRacuna = new TextControl();
        opisKnjizenja = new TextControl();
        datumKnjizenja = new DateControl();
        jPanel3 = new JPanel();
        labelControl35 = new LabelControl();
        kol05 = new NumericControl();
        labelControl36 = new LabelControl();
        kol06 = new NumericControl();
        labelControl37 = new LabelControl();
        kol07 = new NumericControl();
        labelControl38 = new LabelControl();
        kol08 = new NumericControl();
        labelControlKol09 = new LabelControl();
        kol09 = new NumericControl();
        labelControl39 = new LabelControl();
        kol10 = new NumericControl();
        labelControl40 = new LabelControl();
        kol11 = new NumericControl();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextAreaNotes = new JTextArea();

        // Left-aligned with no gaps, so the four buttons sit edge to edge in the order they are
        // added.
        jPanelDugmad.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        jPanelDugmad.add(editButton2);
        jPanelDugmad.add(deleteButton1);
        jPanelDugmad.add(saveButton2);

        // The reload button gets this confirmation listener in addition to being registered with
        // the form below through setReloadButton.
        reloadButton3.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                reloadButton3ActionPerformed(evt);
            }
        });
        jPanelDugmad.add(reloadButton3);

        // Every setAttributeName below must name a property of this value-object class, because
        // the form moves data between those properties and the controls by name.
        formKnjiga.setVOClassName("org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv02NalogVO");
        // Registering the buttons hands their actions to the form, which carries out edit, delete,
        // save and reload through its controller.
        formKnjiga.setDeleteButton(deleteButton1);
        formKnjiga.setEditButton(editButton2);
        formKnjiga.setReloadButton(reloadButton3);
        formKnjiga.setSaveButton(saveButton2);
        formKnjiga.setLayout(new GridBagLayout());

        // setCanCopy(false) keeps the partner code out of the row that formKnjiga.copy() prepares
        // after an insert in snimiPodatkeStavka, so each copied entry needs its partner entered
        // again.
        partneriSifra.setAttributeName("partneriSifra");
        partneriSifra.setCanCopy(false);
        partneriSifra.setRequired(true);
        partneriSifra.setToolTipText("<html>Šifra partnera ili<br>\ndeo naziva<\\html>");
        // The handler runs on key release, after the control has processed the key, so the text it
        // checks already includes what was typed.
        partneriSifra.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent evt) {
                partneriSifraKeyReleased(evt);
            }
        });
        // gridBagConstraints is replaced by a fresh object before each add, so no setting from one
        // control carries over to the next.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(partneriSifra, gridBagConstraints);

        // Bound to objektiId, the same attribute as the read-only dokumentaId8 in row 2, so that
        // numeric field shows the id of the object picked here.
        objektStavka.setAttributeName("objektiId");
        objektStavka.setToolTipText("Objekat");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // ipadx adds 150 pixels to the combo's minimum width, and gridwidth 7 spans it across
        // columns 1 to 7.
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(objektStavka, gridBagConstraints);

        labelControl11.setLabel("Objekt");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl11, gridBagConstraints);

        labelControl17.setLabel("Šifra");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl17, gridBagConstraints);

        // Display only: disabled now and kept disabled in edit and insert mode; its value arrives
        // through the bound attribute partneriNaziv.
        partneriNaziv.setAttributeName("partneriNaziv");
        partneriNaziv.setEnabled(false);
        partneriNaziv.setEnabledOnEdit(false);
        partneriNaziv.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(partneriNaziv, gridBagConstraints);

        // The icon is loaded from the classpath; if the resource is absent, getResource returns
        // null, the ImageIcon constructor throws, and the panel cannot be built.
        traziArtikal.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif"))); // NOI18N
        traziArtikal.setToolTipText("<html>Traži artikal<br>\ninicijalno po šifri<br>\nartikla</html>");
        traziArtikal.setAlignmentY(0.0F);
        // Not focusable, so Tab from the partner code never stops on the button, and clicking it
        // leaves focus where it was.
        traziArtikal.setFocusable(false);
        traziArtikal.setMargin(new Insets(0, 0, 0, 0));
        traziArtikal.setPreferredSize(new Dimension(18, 18));
        // The action calls the controller's partner-code search with an empty string, the same
        // call that F2 makes in the code field.
        traziArtikal.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                traziArtikalActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        formKnjiga.add(traziArtikal, gridBagConstraints);

        partneriMesto.setAttributeName("partneriMesto");
        partneriMesto.setEnabled(false);
        partneriMesto.setEnabledOnEdit(false);
        partneriMesto.setEnabledOnInsert(false);
        partneriMesto.setToolTipText("<html>Mesto partnera</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(partneriMesto, gridBagConstraints);

        partneriPib.setAttributeName("partneriPib");
        partneriPib.setEnabled(false);
        partneriPib.setEnabledOnEdit(false);
        partneriPib.setEnabledOnInsert(false);
        partneriPib.setToolTipText("<html>Pib partnera</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(partneriPib, gridBagConstraints);

        // Rows 0 to 4 show technical identifiers, the subject and the document type. Every numeric
        // field there is disabled in all modes and not copyable, so these fields only display what
        // the loaded row holds.
        labelControl14.setText("dokumId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl14, gridBagConstraints);

        // The row's own identifier; it is not copyable, so the row prepared after an insert starts
        // without it.
        obrazacEvPdvId.setAttributeName("obrazacEvPdvId");
        obrazacEvPdvId.setCanCopy(false);
        obrazacEvPdvId.setEnabled(false);
        obrazacEvPdvId.setEnabledOnEdit(false);
        obrazacEvPdvId.setEnabledOnInsert(false);
        obrazacEvPdvId.setToolTipText("<html>Id stavke obrasca</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(obrazacEvPdvId, gridBagConstraints);

        dokumentaId.setAttributeName("dokumentaId");
        dokumentaId.setCanCopy(false);
        dokumentaId.setEnabled(false);
        dokumentaId.setEnabledOnEdit(false);
        dokumentaId.setEnabledOnInsert(false);
        dokumentaId.setToolTipText("<html>Id Dokumenta</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId, gridBagConstraints);

        labelControl15.setText("EvidPdvId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl15, gridBagConstraints);

        dokumentaId1.setAttributeName("obrazacPopdvDokId");
        dokumentaId1.setCanCopy(false);
        dokumentaId1.setEnabled(false);
        dokumentaId1.setEnabledOnEdit(false);
        dokumentaId1.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId1, gridBagConstraints);

        labelControl16.setText("obrazacPopdvDokId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl16, gridBagConstraints);

        dokumentaId2.setAttributeName("nalogPk1PdvId");
        dokumentaId2.setCanCopy(false);
        dokumentaId2.setEnabled(false);
        dokumentaId2.setEnabledOnEdit(false);
        dokumentaId2.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId2, gridBagConstraints);

        labelControl18.setText("nalogPk1PdvId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl18, gridBagConstraints);

        dokumentaId3.setAttributeName("nalogPdvId");
        dokumentaId3.setCanCopy(false);
        dokumentaId3.setEnabled(false);
        dokumentaId3.setEnabledOnEdit(false);
        dokumentaId3.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId3, gridBagConstraints);

        labelControl21.setText("nalogPdvId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl21, gridBagConstraints);

        dokumentaId4.setAttributeName("nalogBlagajnaId");
        dokumentaId4.setCanCopy(false);
        dokumentaId4.setEnabled(false);
        dokumentaId4.setEnabledOnEdit(false);
        dokumentaId4.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId4, gridBagConstraints);

        labelControl24.setText("nalogBlagajnaId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl24, gridBagConstraints);

        dokumentaId5.setAttributeName("nalogRazgrPdvId");
        dokumentaId5.setCanCopy(false);
        dokumentaId5.setEnabled(false);
        dokumentaId5.setEnabledOnEdit(false);
        dokumentaId5.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId5, gridBagConstraints);

        // Declared here but placed at column 4, row 2, beside dokumentaId9, which holds
        // subjektiId; the labels in this block are added out of order, and the grid cells pair
        // them with their fields.
        labelControl25.setText("subjektiId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl25, gridBagConstraints);

        dokumentaId6.setAttributeName("nalogOpstiId");
        dokumentaId6.setCanCopy(false);
        dokumentaId6.setEnabled(false);
        dokumentaId6.setEnabledOnEdit(false);
        dokumentaId6.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId6, gridBagConstraints);

        // Sits at column 6, row 2, beside partneriPib1, the field bound to brojDokumenta.
        labelControl26.setText("BrojDokument");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl26, gridBagConstraints);

        dokumentaId7.setAttributeName("prijavaId");
        dokumentaId7.setCanCopy(false);
        dokumentaId7.setEnabled(false);
        dokumentaId7.setEnabledOnEdit(false);
        dokumentaId7.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId7, gridBagConstraints);

        labelControl27.setText("prijavaId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl27, gridBagConstraints);

        // Shows the objektiId chosen through the combo in row 5; it cannot be edited or copied.
        dokumentaId8.setAttributeName("objektiId");
        dokumentaId8.setCanCopy(false);
        dokumentaId8.setEnabled(false);
        dokumentaId8.setEnabledOnEdit(false);
        dokumentaId8.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId8, gridBagConstraints);

        labelControl28.setText("objektiId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl28, gridBagConstraints);

        dokumentaId9.setAttributeName("subjektiId");
        dokumentaId9.setCanCopy(false);
        dokumentaId9.setEnabled(false);
        dokumentaId9.setEnabledOnEdit(false);
        dokumentaId9.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId9, gridBagConstraints);

        // Placed at column 4, row 1, beside dokumentaId5, which is bound to nalogRazgrPdvId.
        labelControl29.setText("nalogRazgrPdvId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl29, gridBagConstraints);

        // Subject code shown as a number in column 1 of row 3, with the subject name from
        // partneriNaziv1 spanning columns 2 to 6 beside it.
        dokumentaId10.setAttributeName("sifraSubjekta");
        dokumentaId10.setCanCopy(false);
        dokumentaId10.setEnabled(false);
        dokumentaId10.setEnabledOnEdit(false);
        dokumentaId10.setEnabledOnInsert(false);
        dokumentaId10.setToolTipText("<html>Id Dokumenta</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId10, gridBagConstraints);

        labelControl30.setText("Subjekt");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl30, gridBagConstraints);

        partneriNaziv1.setAttributeName("nazivSubjekta");
        partneriNaziv1.setEnabled(false);
        partneriNaziv1.setEnabledOnEdit(false);
        partneriNaziv1.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(partneriNaziv1, gridBagConstraints);

        // Document type id in row 4, with its name from partneriNaziv2 spanning columns 2 to 6.
        dokumentaId11.setAttributeName("vrstaDokumentaId");
        dokumentaId11.setCanCopy(false);
        dokumentaId11.setEnabled(false);
        dokumentaId11.setEnabledOnEdit(false);
        dokumentaId11.setEnabledOnInsert(false);
        dokumentaId11.setToolTipText("<html>Id Dokumenta</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId11, gridBagConstraints);

        partneriNaziv2.setAttributeName("nazivDokumenta");
        partneriNaziv2.setEnabled(false);
        partneriNaziv2.setEnabledOnEdit(false);
        partneriNaziv2.setEnabledOnInsert(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(partneriNaziv2, gridBagConstraints);

        labelControl31.setText("VD");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl31, gridBagConstraints);

        partneriPib1.setAttributeName("brojDokumenta");
        partneriPib1.setEnabled(false);
        partneriPib1.setEnabledOnEdit(false);
        partneriPib1.setEnabledOnInsert(false);
        partneriPib1.setToolTipText("<html>Pib partnera</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(partneriPib1, gridBagConstraints);

        // Placed at column 6, row 1, beside dokumentaId6, which is bound to nalogOpstiId.
        labelControl32.setText("nalogOpstiId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl32, gridBagConstraints);

        // jPanel2 groups the invoice number, the two dates and the description on rows 0 and 1,
        // with the amount panel jPanel3 from row 2 down; jPanel2 itself goes into the form at row
        // 8.
        jPanel2.setLayout(new GridBagLayout());

        labelControl12.setLabel("Opis knjizenja");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel2.add(labelControl12, gridBagConstraints);

        // Required invoice date; its focus and key listeners give it first-key caret handling, and
        // Enter moves on to the description.
        datumRacuna.setAttributeName("datumRacuna");
        datumRacuna.setRequired(true);
        datumRacuna.setTextAlignment(SwingConstants.CENTER);
        datumRacuna.setToolTipText("<html>Datum raćuna ili<br>\ndokumenta na osnovu koga je<br>\nizvršeno knjiženje</html>");
        // Gaining focus re-arms the first-key handling, so each visit to the field gets it once.
        datumRacuna.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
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
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanel2.add(datumRacuna, gridBagConstraints);

        labelControl9.setText("Datum Racuna");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel2.add(labelControl9, gridBagConstraints);

        labelControl13.setText("Datum knjizenja");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel2.add(labelControl13, gridBagConstraints);

        labelControl10.setText("Broj Racuna");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanel2.add(labelControl10, gridBagConstraints);

        // Required invoice number, the first stop of the Enter chain, which continues to
        // datumKnjizenja.
        brojRacuna.setAttributeName("brojRacuna");
        brojRacuna.setRequired(true);
        brojRacuna.setToolTipText("<html>Broj računa ili<br>\ndokumenta za knjiženje</html>");
        brojRacuna.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent evt) {
                brojRacunaKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanel2.add(brojRacuna, gridBagConstraints);

        // Limited to 100 characters; no Enter handler is attached, so the user moves on to the
        // amount columns by other keys or the mouse.
        opisKnjizenja.setAttributeName("opisKnjizenja");
        opisKnjizenja.setMaxCharacters(100);
        opisKnjizenja.setToolTipText("<html>Opsi knjiženja<br>\ndo 100 karaktera</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanel2.add(opisKnjizenja, gridBagConstraints);

        // Required booking date at column 3; Enter moves focus to datumRacuna, the next date field
        // to the right at column 5.
        datumKnjizenja.setAttributeName("datumKnjizenja");
        datumKnjizenja.setRequired(true);
        datumKnjizenja.setTextAlignment(SwingConstants.CENTER);
        datumKnjizenja.setToolTipText("<html>Datun knjiženja<br>\nodnosno datum prometa</html>");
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
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        jPanel2.add(datumKnjizenja, gridBagConstraints);

        // Amounts grid: columns 05 to 08 on row 5 and 09 to 11 on row 6, each label in an even
        // grid column with its field in the next odd one.
        jPanel3.setLayout(new GridBagLayout());

        labelControl35.setLabel("(2.1)Kolona 05");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl35, gridBagConstraints);

        // Two decimals with digit grouping; not copyable, so the row prepared after an insert
        // starts with empty amounts.
        kol05.setAttributeName("kol05");
        kol05.setCanCopy(false);
        kol05.setDecimals(2);
        kol05.setGrouping(true);
        // The lower bound of -2,147,483,647 lets reductions be entered as negative amounts; every
        // amount column gets the same bound.
        kol05.setMinValue(-2.147483647E9);
        kol05.setToolTipText("<html>Promet novca i kapitala<br>\nuključujući i smanjenje<br>\nnaknade za taj promret</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        jPanel3.add(kol05, gridBagConstraints);

        labelControl36.setText("(2.2)Kolona 06");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl36, gridBagConstraints);

        kol06.setAttributeName("kol06");
        kol06.setCanCopy(false);
        kol06.setDecimals(2);
        kol06.setGrouping(true);
        kol06.setMinValue(-2.147483647E9);
        kol06.setToolTipText("<html>Promet zemljišta i davanja<br>\nu zakup zemljišta uključujući<br>\nuključujući i povećanje i smanjenje<br>\nnaknade za taj promet</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        jPanel3.add(kol06, gridBagConstraints);

        labelControl37.setText("(2.3)Kolona 07");
        labelControl37.setToolTipText("<html>Oslobođene nabavke<br>\nnisu u PDV</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl37, gridBagConstraints);

        kol07.setAttributeName("kol07");
        kol07.setCanCopy(false);
        kol07.setDecimals(2);
        kol07.setGrouping(true);
        kol07.setMinValue(-2.147483647E9);
        kol07.setToolTipText("<html>Promet objekata<br>\nuključujući povećanje i<br>\nsmanjenje za taj promet</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 5;
        jPanel3.add(kol07, gridBagConstraints);

        labelControl38.setText("(2.4)Kolona 08");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl38, gridBagConstraints);

        kol08.setAttributeName("kol08");
        kol08.setCanCopy(false);
        kol08.setDecimals(2);
        kol08.setGrouping(true);
        kol08.setMinValue(-2.147483647E9);
        kol08.setToolTipText("<html>Promet dobara i usluga<br>\nosim iz kolona 5 do 7 uključujuči<br>\ni povećanje i smanjenje<br>\nnaknade za taj promet</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 5;
        jPanel3.add(kol08, gridBagConstraints);

        labelControlKol09.setText("(2,5)Kolona 09");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControlKol09, gridBagConstraints);

        // Total column: disabled in edit and insert mode, and nothing in this panel computes it,
        // so it shows whatever the bound kol09 attribute holds.
        kol09.setAttributeName("kol09");
        kol09.setCanCopy(false);
        kol09.setDecimals(2);
        kol09.setEnabledOnEdit(false);
        kol09.setEnabledOnInsert(false);
        kol09.setGrouping(true);
        kol09.setMinValue(-2.147483647E9);
        kol09.setToolTipText("<html>Ukupan promet<br>\n(kol.5+kol.6+kol.7+kol.8)</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        jPanel3.add(kol09, gridBagConstraints);

        labelControl39.setText("(2.6)Kolona 10");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl39, gridBagConstraints);

        kol10.setAttributeName("kol10");
        kol10.setCanCopy(false);
        kol10.setDecimals(2);
        kol10.setGrouping(true);
        kol10.setMinValue(-2.147483647E9);
        kol10.setToolTipText("<html>Promet dobara i usluga<br>\nbez naknade</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        jPanel3.add(kol10, gridBagConstraints);

        labelControl40.setText("(2.7)Kolona 11");
        labelControl40.setToolTipText("<html>Oslobođene nabavke<br>\nnisu u PDV</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl40, gridBagConstraints);

        kol11.setAttributeName("kol11");
        kol11.setCanCopy(false);
        kol11.setDecimals(2);
        kol11.setGrouping(true);
        kol11.setMinValue(-2.147483647E9);
        kol11.setToolTipText("<html>Naknada ili deo naknade<br>\nnaplaćen pre izvršenog<br>\n(avans)</html>");
        // kol11 is the only amount column with a key listener; Enter in it saves the row.
        kol11.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent evt) {
                kol11KeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 6;
        jPanel3.add(kol11, gridBagConstraints);

        // jPanel3 spans all eight columns of jPanel2 and two rows starting at row 2, below the
        // number, dates and description.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.gridheight = 2;
        jPanel2.add(jPanel3, gridBagConstraints);

        // jPanel2 spans eight columns and four rows from row 8 of the form, anchored west, so it
        // starts under the partner rows.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        formKnjiga.add(jPanel2, gridBagConstraints);

        // In the detail tab the button strip comes first and the form below it, both at preferred
        // size; the strip's preferred width in the horizontal group is fixed at 144.
        GroupLayout dokumentLayout = new GroupLayout(dokument);
        dokument.setLayout(dokumentLayout);
        dokumentLayout.setHorizontalGroup(
            dokumentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(dokumentLayout.createSequentialGroup()
                .addGroup(dokumentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(formKnjiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanelDugmad, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Vertically: no gap at the top, then the buttons, a related-component gap, the form, and
        // a container gap at the bottom.
        dokumentLayout.setVerticalGroup(
            dokumentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(dokumentLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanelDugmad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(formKnjiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The detail tab is added first, so it is index 0 and the one selected when the panel is
        // shown; Notes becomes index 1.
        jTabbedPane1.addTab("Detalj-Korekcija", dokument);

        // Twenty columns by five rows set the text area's preferred size inside the scroll pane;
        // longer notes scroll.
        jTextAreaNotes.setColumns(20);
        jTextAreaNotes.setRows(5);
        jScrollPane1.setViewportView(jTextAreaNotes);

        // The scroll pane fills the Notes tab, with default container gaps on every side.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Notes", jPanel1);

        // The tabbed pane fills the whole panel, with zero gaps except a default container gap on
        // the trailing side.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jTabbedPane1)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jTabbedPane1)
                .addGap(0, 0, 0))
        );
    }// </editor-fold>

    /**
     * Only a Yes answer changes anything; No, or closing the dialog, leaves the form and its
     * pending values as they were.
     */
    private void reloadButton3ActionPerformed(ActionEvent evt) {
        // The question goes through the platform DialogDisplayer, whose notify call blocks until
        // the user answers.
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li obustavljate promerne ?",
                "Prekid ažuriranja",
                NotifyDescriptor.YES_NO_OPTION);
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            // READONLY mode makes the reload drop the pending values. The form is then put into
            // EDIT mode, so after a cancel it is in edit mode even if it had been
            // inserting.
            formKnjiga.setMode(Consts.READONLY);
            formKnjiga.reload();
            formKnjiga.setMode(Consts.EDIT);
        }
    }

    /**
     * Search-button handler: forwards to the controller with an empty filter and does not check
     * the current form mode.
     */
    private void traziArtikalActionPerformed(ActionEvent evt) {
        detaljController.traziSifruPartnera("");
    }

    /**
     * Enter in the invoice number moves focus to the booking date; other keys pass through
     * untouched.
     */
    private void brojRacunaKeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == evt.VK_ENTER) {
            datumKnjizenja.requestFocus();
        }
    }

    /**
     * Each released key matches at most one of the three independent checks below.
     */
    private void partneriSifraKeyReleased(KeyEvent evt) {
        // Escape abandons the entry: the form returns to READONLY mode and reloads, dropping unsaved
        // values.
        if (evt.getKeyCode() == evt.VK_ESCAPE) {
            formKnjiga.setMode(Consts.READONLY);
            formKnjiga.reload();
        }
        // F2 keeps focus in the code field and opens the partner search with an empty filter,
        // whatever has been typed.
        if (evt.getKeyCode() == evt.VK_F2) {
            partneriSifra.requestFocus();
            detaljController.traziSifruPartnera("");
        }
        // Enter or Tab only acts here when the code is empty; with text present nothing happens.
        // Example: an empty code with ENT_SIF equal to 1 refocuses the field and opens the search,
        // while ENT_SIF 0 or absent only refocuses the field.
        if ((evt.getKeyCode() == evt.VK_ENTER || evt.getKeyCode() == evt.VK_TAB) && partneriSifra.getText().length() == 0) {
            // ENT_SIF decides whether an empty code opens the search; it is looked up each time
            // this case fires.
            Integer odluka = ParametriNadzor.getIntegerVrednost("ENT_SIF");
            partneriSifra.requestFocus();
            // The null check comes first, so a missing parameter never reaches the unboxing
            // comparison with 1.
            if (odluka != null && odluka == 1) {
                detaljController.traziSifruPartnera("");
            }
        }

    }

    /**
     * Re-arms the first-key handling of datumRacuna each time it gains focus.
     */
    private void datumRacunaFocusGained(FocusEvent evt) {
        prviDatumPlacana = 0;
    }

    /**
     * On the first key press after focus, a Robot sends Home and then the same key again as native
     * events, so the caret is at the start when the repeated key arrives. If the Robot cannot be
     * created, the flag stays 0 and the next key press tries again.
     */
    private void datumRacunaKeyPressed(KeyEvent evt) {
        if (prviDatumPlacana == 0) {
            try {
                // A new Robot is created on each first key; its constructor throws AWTException
                // when the platform does not allow low-level input control.
                Robot robot = new Robot();
                robot.keyPress(KeyEvent.VK_HOME);
                robot.keyRelease(KeyEvent.VK_HOME);
                // Only the key code is replayed, not the character.
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                // Set before the synthetic events are dispatched: they arrive later on the event
                // thread, find the flag at 1 and pass straight through instead of starting another
                // round.
                prviDatumPlacana = 1;
            } catch (AWTException ex) {
                // A failure is only logged; typing continues without the caret move.
                Logger.getLogger(ObrazacEvPdvPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Enter in the invoice date moves focus to the description field.
     */
    private void datumRacunaKeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == evt.VK_ENTER) {
            opisKnjizenja.requestFocus();
        }
    }

    /**
     * Re-arms the first-key handling of datumKnjizenja on every focus gain, through
     * prviDatumRacuna.
     */
    private void datumKnjizenjaFocusGained(FocusEvent evt) {
        prviDatumRacuna = 0;
    }

    /**
     * The same Home-then-repeat handling as datumRacunaKeyPressed, guarded by prviDatumRacuna; a
     * key press with the flag at 1 is left alone.
     */
    private void datumKnjizenjaKeyPressed(KeyEvent evt) {
        if (prviDatumRacuna == 0) {
            try {
                Robot robot = new Robot();
                robot.keyPress(KeyEvent.VK_HOME);
                robot.keyRelease(KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                prviDatumRacuna = 1;
            } catch (AWTException ex) {
                Logger.getLogger(ObrazacEvPdvPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Enter in the booking date moves focus to the invoice date.
     */
    private void datumKnjizenjaKeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == evt.VK_ENTER) {
            datumRacuna.requestFocus();
        }
    }

    /**
     * Reacts on key release, so the save starts only after the Enter key has been let go.
     */
    private void kol11KeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == evt.VK_ENTER) {
            snimiPodatkeStavka();
        }
    }

    /**
     * Makes the button strip and the form visible; it neither reloads nor changes the form's mode.
     */
    public void napuniTabelu() {
        jPanelDugmad.setVisible(true);
        formKnjiga.setVisible(true);
    }

    /**
     * Saves the current row and reports a failure. The mode is read before save(), so the copy
     * after an insert depends on the mode the row was saved from, not on the mode save() leaves
     * behind. After a copy or a failure, focus goes to the object combo, the first editable field
     * of an entry.
     */
    public void snimiPodatkeStavka() {
        int modeForme = formKnjiga.getMode();
        // A false result means the save did not go through; the else branch tells the user and
        // sends focus back to the start of the entry.
        if (formKnjiga.save()) {
            // insert mode: after saving, copy the row for the next entry
            if (modeForme == Consts.INSERT) {
                formKnjiga.copy();
                objektStavka.requestFocus();
            }
        } else {
            // Shown over this panel as an information dialog, not an error dialog.
            OptionPane.showMessageDialog(this, "Pogrešan upis\n pokusajte ponovo !!!\n", "AisPmm (greška)",
                    JOptionPane.INFORMATION_MESSAGE);
            objektStavka.requestFocus();
        }
    }
}
