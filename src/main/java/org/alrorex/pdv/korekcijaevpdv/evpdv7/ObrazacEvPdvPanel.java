/*
 * Builds and drives a Swing panel that edits one record of ObrazacEvPdv07NalogVO through an
 * OpenSwing Form. The first tab shows read-only identifier, subject and document fields, then an
 * objekt combo, a partner lookup, the invoice number, two dates, a description and four amounts
 * kol05 to kol08; the second tab holds fixed notes explaining those four columns. Loading and
 * saving go through ObrazacEvPdvDetaljController, which is built with this panel and set as the
 * Form's controller, and the getters let outside code reach the controls and the Form. Both
 * constructors call jBint, which must run initComponents before it configures the combo and the
 * controller, and which defers the first reload with invokeLater. Pressing Enter moves focus from
 * the invoice number through the two dates to the description, and Enter in kol08 saves the row
 * and, after an insert, starts a copy for the next one.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv7;

import java.awt.AWTException;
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
 * The panel keeps little state of its own: the identifiers passed to the constructor, the combo
 * locator and controller built in jBint, and the flags prviDatumPlacana and prviDatumRacuna, which
 * the date fields reset when they gain focus and set after their first key.
 */
public class ObrazacEvPdvPanel extends JPanel {

    /**
     * Obtained from Konekcija.uzmiKonekciju while the panel is being constructed, before either
     * constructor body runs.
     */
    Connection conn = Konekcija.uzmiKonekciju();
    SubjektComboDataLocator comboLocatorSub = null;
    /**
     * Built in jBint and attached to the objekt combo. getObjektStavkaComboLocator returns this
     * same instance, so changes made to it from outside act on the combo's data source.
     */
    ObjektComboDataLocator comboLocatorObjektStavka = null;
    /**
     * Built in jBint with this panel as its argument and installed as the Form's controller. The
     * search button, F2 in the partner code and the empty-code Enter or Tab case all call its
     * traziSifruPartnera with an empty string.
     */
    ObrazacEvPdvDetaljController detaljController = null;
    PdvVrstePartComboDataLocator comboLocatorVrstaPdv = null;
    private int poziv; // za potrebe poziva
    private int prviDatumKnjizenja = 0;
    /**
     * Flag for datumKnjizenja. datumKnjizenjaFocusGained sets it to 0, and
     * datumKnjizenjaKeyPressed sets it to 1 once the first key has been replayed, so the
     * Home-and-replay step runs once per focus.
     */
    private int prviDatumRacuna = 0 ;
    /**
     * Flag for datumRacuna, used the same way by datumRacunaFocusGained and datumRacunaKeyPressed.
     * A value of 0 means the next key press is the first one since focus arrived.
     */
    private int prviDatumPlacana = 0;
    /**
     * Stays 0 when the no-argument constructor is used. The two-argument constructor overwrites
     * it, and getIdKnjige returns it unchanged.
     */
    Integer id = 0;    // id dokumentta ili kopije
    /**
     * Null unless the two-argument constructor sets it. jBint passes it to the objekt combo's data
     * locator.
     */
    Integer idSubjekt;  // id subjekat ili kopije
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
    private LabelControl labelControl10;
    private LabelControl labelControl11;
    private LabelControl labelControl12;
    private LabelControl labelControl13;
    private LabelControl labelControl14;
    private LabelControl labelControl15;
    private LabelControl labelControl16;
    private LabelControl labelControl17;
    private LabelControl labelControl18;
    private LabelControl labelControl20;
    private LabelControl labelControl21;
    private LabelControl labelControl23;
    private LabelControl labelControl24;
    private LabelControl labelControl25;
    private LabelControl labelControl26;
    private LabelControl labelControl27;
    private LabelControl labelControl28;
    private LabelControl labelControl29;
    private LabelControl labelControl30;
    private LabelControl labelControl31;
    private LabelControl labelControl32;
    private LabelControl labelControl34;
    private LabelControl labelControl9;
    private LabelControl labelControlKol07;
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
     * Leaves id at 0 and idSubjekt null, so jBint hands a null subject to the combo locator.
     */
    public ObrazacEvPdvPanel() {
        jBint();
    }

    /**
     * Both values are stored before jBint runs because jBint reads idSubjekt when it sets up the
     * objekt locator. Calling jBint first would pass null instead.
     */
    public ObrazacEvPdvPanel(Integer id,Integer idSubjekt) {
        this.id = id;
        this.idSubjekt = idSubjekt;
        jBint();
    }


    /**
     * Finishes construction in a fixed order: create the controls, configure the notes text, the
     * combo lookup and the form controller on them, then queue the first data load. The form
     * starts in READONLY mode, so nothing can be edited until the mode changes.
     */
    private void jBint() {
        // Must come first, because every control field stays null until initComponents creates it
        // and each later line in this method dereferences one.
        initComponents();
        String opisKolona="Objašnjenje Vrednosnih kolona kod knjiženja naloga\n"+
             "- - - - - - - - - - - - - \nKol05 - Vrednost primljenih dobara i usluga\n"+
             "- - - - - - - - - - - - - \nKol06 - Vrednost plaćenih dobara i usluga\n"+
             "- - - - - - - - - - - - - \nKol07 - Plaćena PDV naknada\n"+
             "- - - - - - - - - - - - - \nKol08 - Plaćena PDV naknada koja se može odbiti kao prethodni porez\n"+
             "- - - - - - - - - - - - - \n";
        // The column explanations go into the text area of the Notes tab. append adds them after
        // the existing text, which is empty on a freshly built area.
        jTextAreaNotes.append(opisKolona);
        // The locator is attached and given the subject before the form's first reload, which is
        // queued at the end of this method.
        comboLocatorObjektStavka = new ObjektComboDataLocator();
        objektStavka.setComboDataLocator(comboLocatorObjektStavka);
        comboLocatorObjektStavka.setSubjekt(idSubjekt);
        // The combo's list rows are of class ObjektiLookupVO, given by its full name.
        objektStavka.setComboValueObjectClassName("org.alrorex.VOObjekti.ObjektiLookupVO");
        // All lookup columns are hidden first, then only objektiSifra and objektiNaziv are turned
        // back on, with preferred widths of 40 and 150.
        objektStavka.setAllColumnVisible(false);
        // Each addCombo2ParentLink copies a lookup attribute into the same-named attribute of the
        // form's value object when an objekt is picked. One choice therefore fills objektiId,
        // objektiSifra and objektiNaziv together.
        objektStavka.addCombo2ParentLink("objektiId", "objektiId");
        objektStavka.addCombo2ParentLink("objektiSifra", "objektiSifra");
        objektStavka.setVisibleColumn("objektiSifra", true);
        objektStavka.setPreferredWidthColumn("objektiSifra", 40);
        objektStavka.addCombo2ParentLink("objektiNaziv", "objektiNaziv");
        objektStavka.setVisibleColumn("objektiNaziv", true);
        objektStavka.setPreferredWidthColumn("objektiNaziv", 150);

        // The controller is given this panel and must exist before setFormController on the next
        // line, so these two lines must keep their order.
        detaljController = new ObrazacEvPdvDetaljController(this);
        formKnjiga.setFormController(detaljController);
        // READONLY is set before the reload is queued, so the first load shows the record without
        // opening it for editing.
        formKnjiga.setMode(Consts.READONLY);
        // invokeLater posts the reload to the event dispatch thread's queue, so it runs after
        // jBint and the constructor have returned, not inside them.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                formKnjiga.reload();
            }


        });

    }

    /**
     * Returns the objekt combo bound to objektiId. snimiPodatkeStavka gives this combo focus after
     * an insert-save and after a failed save.
     */
    public ComboBoxVOControl getObjektComboStavka() {
        return objektStavka;
    }

    /**
     * Returns the locator instance that jBint attached to the objekt combo and gave the subject
     * id.
     */
    public ObjektComboDataLocator getObjektStavkaComboLocator() {
        return comboLocatorObjektStavka;
    }

    /**
     * Returns the Form itself. Outside code can change its mode, reload it or save through it
     * directly, without the confirmation that reloadButton3ActionPerformed asks for.
     */
    public Form getFormKnjiga() {
        return formKnjiga;
    }
    /**
     * The four partner getters return the controls bound to partneriSifra, partneriNaziv,
     * partneriMesto and partneriPib. Of these, only partneriSifra is editable; the other three are
     * disabled in every mode.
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
   * Returns the id given to the constructor, or 0 from the no-argument constructor. It is not read
   * from the form's data.
   */
  public Integer getIdKnjige() {
        return this.id;

    }
    /**
     * Returns the tab pane holding the Detalj-Korekcija and Notes tabs, so outside code can add,
     * remove or select tabs.
     */
    public JTabbedPane getTabbePaneDokumenta() {
        return jTabbedPane1;
    }
    /**
     * Returns the editable, required control bound to the brojRacuna attribute. The read-only
     * brojDokumenta attribute is shown by partneriPib1 instead.
     */
    public TextControl getBrojDokumenta() {
        return brojRacuna;
    }
     /**
      * Returns the row of edit, delete, save and reload buttons that sits above the Form in the
      * first tab.
      */
     public JPanel getJPanelDugmad() {
        return jPanelDugmad;
    }

    /**
     * Creates every control, binds each one to a value-object attribute and lays them out on
     * grids. The Form's own GridBagLayout holds the identifier and partner rows, jPanel2 holds the
     * invoice data, and jPanel3, nested in jPanel2, holds the four amounts. The Form and the
     * button row then go into the first tab, the notes area into the second, and the tab pane
     * fills this panel.
     */
    private void initComponents() {

        // Every component is created before any is configured, so the add and listener calls
        // further down can refer to any of them regardless of order.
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
        labelControl23 = new LabelControl();
        kol05 = new NumericControl();
        labelControl34 = new LabelControl();
        kol06 = new NumericControl();
        labelControlKol07 = new LabelControl();
        kol07 = new NumericControl();
        labelControl20 = new LabelControl();
        kol08 = new NumericControl();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextAreaNotes = new JTextArea();

        // A left-aligned FlowLayout with zero gaps puts the four buttons edge to edge, in the
        // order edit, delete, save, reload.
        jPanelDugmad.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        jPanelDugmad.add(editButton2);
        jPanelDugmad.add(deleteButton1);
        jPanelDugmad.add(saveButton2);

        // Besides being registered with the Form below, the reload button gets this listener,
        // which asks for confirmation before discarding edits.
        reloadButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
              reloadButton3ActionPerformed(evt);
            }
        });
        jPanelDugmad.add(reloadButton3);

        // The Form works on ObrazacEvPdv07NalogVO. Every setAttributeName below, in the Form and
        // in its nested panels, names a property of that class.
        formKnjiga.setVOClassName("org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv07NalogVO");
        // Registering the four buttons with the Form lets it run edit, delete, save and reload
        // itself and enable them according to its current mode.
        formKnjiga.setDeleteButton(deleteButton1);
        formKnjiga.setEditButton(editButton2);
        formKnjiga.setReloadButton(reloadButton3);
        formKnjiga.setSaveButton(saveButton2);
        // The Form's grid is eight columns wide, 0 to 7. Labels mostly sit in even columns and
        // values in odd ones; rows 0 to 7 carry fields, and row 8 holds jPanel2.
        formKnjiga.setLayout(new GridBagLayout());

        // The partner code is the only editable field in the partner block. It is required, and
        // with canCopy off it is left empty in a copy made by Form.copy().
        partneriSifra.setAttributeName("partneriSifra");
        partneriSifra.setCanCopy(false);
        partneriSifra.setRequired(true);
        partneriSifra.setToolTipText("<html>Šifra partnera ili<br>\ndeo naziva<\\html>");
        // The key release, not the key press, drives the Escape, F2 and Enter/Tab handling in
        // partneriSifraKeyReleased.
        partneriSifra.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                partneriSifraKeyReleased(evt);
            }
        });
        // A new GridBagConstraints is made for each component so no setting carries over from the
        // previous one. Insets of 1 at the top and left leave a one-pixel gap between cells.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(partneriSifra, gridBagConstraints);

        // The combo is bound to objektiId, the attribute that its first parent link fills.
        objektStavka.setAttributeName("objektiId");
        objektStavka.setToolTipText("Objekat");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        // The combo spans columns 1 to 7 of row 5 and gets an extra 150 of internal padding on its
        // width.
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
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

        // Name, place and PIB are display-only: disabled now and in both EDIT and INSERT modes, so
        // only code, not the user, can change them.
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

        // The search icon is loaded from the classpath. If the file is missing at that path,
        // getResource returns null and the ImageIcon constructor throws while the panel is being
        // built.
        traziArtikal.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif")));
        traziArtikal.setToolTipText("<html>Traži artikal<br>\ninicijalno po šifri<br>\nartikla</html>");
        traziArtikal.setAlignmentY(0.0F);
        // The button is not focusable, so keyboard traversal skips it. It is reached by mouse,
        // while F2 in the code field opens the same search.
        traziArtikal.setFocusable(false);
        traziArtikal.setMargin(new Insets(0, 0, 0, 0));
        traziArtikal.setPreferredSize(new Dimension(18, 18));
        // The button, F2 in partneriSifra and an empty-code Enter or Tab all end in the same
        // controller call with an empty search text.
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

        // Rows 0 to 2 form a grid of read-only identifier fields, each with its label one column
        // to the left; dokumId here labels the dokumentaId value in column 3.
        labelControl14.setText("dokumId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl14, gridBagConstraints);

        // This and the other numeric id fields turn canCopy off, so a copy made after an
        // insert-save starts without them. They are also disabled in every mode, so the user
        // cannot type into them.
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

        // Labels are not added in the same order as their values; each one lands beside its value
        // only through its grid position. This label, at row 2 column 4, sits next to the
        // subjektiId value in column 5.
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

        // objektiId is bound here as well as to the objekt combo, so both controls display the
        // same value-object attribute.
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

        // This label is placed at row 1 column 4, beside the nalogRazgrPdvId value added earlier
        // in column 5.
        labelControl29.setText("nalogRazgrPdvId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl29, gridBagConstraints);

        // Rows 3 and 4 pair a read-only numeric code in column 1 (sifraSubjekta, then
        // vrstaDokumentaId) with its read-only name spread over columns 2 to 6.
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

        // brojDokumenta sits in column 7 of row 2, next to the BrojDokument label in column 6, and
        // is read-only in every mode.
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

        labelControl32.setText("nalogOpstiId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl32, gridBagConstraints);

        // jPanel2 has its own grid. Row 0 holds the number, the posting date and the invoice date
        // with labels to their left, row 1 holds the description across eight columns, and rows 2
        // and 3 hold jPanel3 with the amounts.
        jPanel2.setLayout(new GridBagLayout());

        labelControl12.setLabel("Opis knjizenja");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel2.add(labelControl12, gridBagConstraints);

        // Required, so the Form treats an empty invoice date as invalid. The listeners below
        // implement the jump to the field start and the Enter step to the description.
        datumRacuna.setAttributeName("datumRacuna");
        datumRacuna.setRequired(true);
        datumRacuna.setTextAlignment(SwingConstants.CENTER);
        datumRacuna.setToolTipText("<html>Datum raćuna ili<br>\ndokumenta na osnovu koga je<br>\nizvršeno knjiženje</html>");
        // focusGained resets the first-key flag, keyPressed replays the first key from the field
        // start, and keyReleased handles Enter. The press and release of one keystroke therefore
        // reach different handlers.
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

        // Entry on the invoice row starts here: releasing Enter moves focus to datumKnjizenja, the
        // first step of the Enter chain.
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

        // At most 100 characters can be typed. No key listener is attached, so Enter here does not
        // move on to the amounts.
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

        // Required posting date. Releasing Enter moves to datumRacuna, and the first key press
        // after focus is replayed from the field start in the same way as for datumRacuna.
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

        // jPanel3 stacks four label-and-amount pairs in rows 0 to 3, with the labels right-aligned
        // in column 0.
        jPanel3.setLayout(new GridBagLayout());

        labelControl23.setText("(7.1)Kolona 05");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl23, gridBagConstraints);

        // Each amount has two decimals and digit grouping. With canCopy off, a copy made after an
        // insert-save starts without these amounts.
        kol05.setAttributeName("kol05");
        kol05.setCanCopy(false);
        kol05.setDecimals(2);
        kol05.setGrouping(true);
        // The minimum is -2147483647, so a negative amount such as -1500.00 passes the control's
        // range check.
        kol05.setMinValue(-2.147483647E9);
        kol05.setToolTipText("<html>Promet dobara koja<br>\nse otpremaju i inostranstvo<br>\nuključujući povećanje i<br>\nsmanjenje naknade</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        jPanel3.add(kol05, gridBagConstraints);

        labelControl34.setText("(7.2)Kolona 06");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl34, gridBagConstraints);

        kol06.setAttributeName("kol06");
        kol06.setCanCopy(false);
        kol06.setDecimals(2);
        kol06.setGrouping(true);
        kol06.setMinValue(-2.147483647E9);
        kol06.setToolTipText("<html>Promet dobara koja<br>\nset otpremaju na teritoriju AP<br>\nKiM uključujući i povećanje i<br>\nsmanjenje osnovice</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        jPanel3.add(kol06, gridBagConstraints);

        labelControlKol07.setText("(7.3)Kolona 07");
        labelControlKol07.setToolTipText("<html>Oslobođene nabavke<br>\nnisu u PDV</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControlKol07, gridBagConstraints);

        kol07.setAttributeName("kol07");
        kol07.setCanCopy(false);
        kol07.setDecimals(2);
        kol07.setGrouping(true);
        kol07.setMinValue(-2.147483647E9);
        kol07.setToolTipText("<html>Promet dobara koji se<br>\nunose u slobodnu carinsku<br>\nzonu i promet dobara u slobodnoj<br>\nzoni uklju;ujući i povećanje i<br>\nsmanjenje naknade</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        jPanel3.add(kol07, gridBagConstraints);

        labelControl20.setText("(7.4)Kolona 08");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl20, gridBagConstraints);

        kol08.setAttributeName("kol08");
        kol08.setCanCopy(false);
        kol08.setDecimals(2);
        kol08.setGrouping(true);
        kol08.setMinValue(-2.147483647E9);
        kol08.setToolTipText("<html>Promet dobara i usluga<br>\nosim iz kolona 5 do 7 uključujuči<br>\ni povećanje i smanjenje<br>\nnaknade ya taj promet</html>");
        // Only kol08 has a key listener. Releasing Enter here saves the row through
        // snimiPodatkeStavka, which makes kol08 the last step of keyboard entry.
        kol08.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                kol08KeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        jPanel3.add(kol08, gridBagConstraints);

        // jPanel3 goes into jPanel2 at row 2, spanning eight columns and two rows, aligned to the
        // left edge.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        jPanel2.add(jPanel3, gridBagConstraints);

        // jPanel2 goes into the Form at row 8, below the partner place and PIB row, spanning all
        // eight columns.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        formKnjiga.add(jPanel2, gridBagConstraints);

        // In the first tab, a GroupLayout stacks the button row above the Form with no top gap.
        // Both are held at their preferred sizes, with the button row's width fixed at 144.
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
        dokumentLayout.setVerticalGroup(
            dokumentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(dokumentLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanelDugmad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(formKnjiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Detalj-Korekcija becomes tab index 0, and Notes is added after it at index 1.
        jTabbedPane1.addTab("Detalj-Korekcija", dokument);

        // Twenty columns and five rows set only the preferred size; the scroll pane lets the notes
        // text grow past it.
        jTextAreaNotes.setColumns(20);
        jTextAreaNotes.setRows(5);
        jScrollPane1.setViewportView(jTextAreaNotes);

        // The scroll pane fills jPanel1 with the default container gaps on all four sides.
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

        // This panel's own layout lets the tab pane grow in both directions, with no gap on the
        // left, top and bottom and a container gap on the right.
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
    }

    /**
     * Answering No or closing the dialog leaves the form and its edits untouched. Only Yes leads
     * to the reload.
     */
    private void reloadButton3ActionPerformed(ActionEvent evt) {
         NotifyDescriptor d =
            new NotifyDescriptor.Confirmation( "Da li obustavljate promerne ?",
                "Prekid ažuriranja",
                JOptionPane.YES_NO_OPTION);
            // DialogDisplayer.notify blocks until the user answers and returns the chosen option,
            // which is compared here with YES_OPTION.
            if( DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
                // The form is switched to READONLY and reloaded, then reopened in EDIT. The result
                // is EDIT whatever the mode was before, including INSERT.
                formKnjiga.setMode(Consts.READONLY);
                formKnjiga.reload();
                formKnjiga.setMode(Consts.EDIT);
            }
    }

    /**
     * Mouse path to the partner search. The empty argument gives the controller no starting text.
     */
    private void traziArtikalActionPerformed(ActionEvent evt) {
        detaljController.traziSifruPartnera("");
    }

    /**
     * Releasing Enter moves focus to the posting date; other keys are left to the control.
     */
    private void brojRacunaKeyReleased(KeyEvent evt) {
      if (evt.getKeyCode()==KeyEvent.VK_ENTER) {
          this.datumKnjizenja.requestFocus();
      }
    }

    /**
     * The three checks are separate ifs, but each tests a different key code, so one key release
     * triggers at most one of them.
     */
    private void partneriSifraKeyReleased(KeyEvent evt) {
       // Escape drops the current entry by returning the form to READONLY and reloading, with no
       // confirmation, unlike the reload button.
       if (evt.getKeyCode()== KeyEvent.VK_ESCAPE) {
           formKnjiga.setMode(Consts.READONLY);
           formKnjiga.reload();
       }
       // F2 first puts focus on the code field, then opens the partner search.
       if (evt.getKeyCode()== KeyEvent.VK_F2) {
            this.partneriSifra.requestFocus();
            detaljController.traziSifruPartnera("");
        }
       // Enter or Tab opens the search only when the code is empty and parameter ENT_SIF equals 1.
       // With a code already typed, nothing happens here.
       if ((evt.getKeyCode()==KeyEvent.VK_ENTER || evt.getKeyCode()==KeyEvent.VK_TAB)&&partneriSifra.getText().length()==0) {
            Integer odluka=ParametriNadzor.getIntegerVrednost("ENT_SIF");
            // Focus is pulled back to the code field whatever the parameter says, so an empty
            // Enter or Tab leaves focus in the field.
            this.partneriSifra.requestFocus();
            // The null test comes first because comparing a null Integer with 1 would unbox it and
            // throw a NullPointerException. Any value other than 1, or no value, opens nothing.
            if (odluka !=null && odluka==1)
                detaljController.traziSifruPartnera("");
       }
    }

    /**
     * Each time the invoice date gains focus, its next key press counts as the first one again.
     */
    private void datumRacunaFocusGained(FocusEvent evt) {
         prviDatumPlacana=0;
    }

    // na prvi taster posle dobijanja fokusa skace na pocetak polja i ponavlja taster
    private void datumRacunaKeyPressed(KeyEvent evt) {
        // Only the first key press after focus is replayed; later presses pass through untouched.
        if (prviDatumPlacana==0) {
            try {
                // Robot queues native key events, and they are dispatched only after this handler
                // returns on the event dispatch thread. Home therefore moves the caret to the
                // start, and then the same key is typed again there. The original press is not
                // consumed, so it still reaches the control as well.
                Robot robot = new Robot();
                robot.keyPress(KeyEvent.VK_HOME);
                robot.keyRelease(KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                // Setting the flag before this handler returns stops the replayed key, which fires
                // keyPressed again, from causing another Home and replay. It is set only if all
                // four Robot calls succeed.
                prviDatumPlacana = 1;
            } catch (AWTException ex) {
                // If a Robot cannot be created, the error is logged and the flag stays 0, so the
                // next key press tries again.
                Logger.getLogger(ObrazacEvPdvPanel.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }

    /**
     * Releasing Enter moves on to the description, the last field of the date chain.
     */
    private void datumRacunaKeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            this.opisKnjizenja.requestFocus();
        }
    }

    /**
     * Same reset as for the invoice date, using prviDatumRacuna.
     */
    private void datumKnjizenjaFocusGained(FocusEvent evt) {
        prviDatumRacuna=0;
    }

    // na prvi taster posle dobijanja fokusa skace na pocetak polja i ponavlja taster
    private void datumKnjizenjaKeyPressed(KeyEvent evt) {
          // Mirrors datumRacunaKeyPressed with prviDatumRacuna as its flag, which again stops the
          // replayed key from being replayed in turn.
          if (prviDatumRacuna==0) {
            try {
                Robot robot = new Robot();
                robot.keyPress(KeyEvent.VK_HOME);
                robot.keyRelease(KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                prviDatumRacuna = 1;
            } catch (AWTException ex) {
                // A failed Robot creation is logged and leaves prviDatumRacuna at 0, so the next
                // press retries.
                Logger.getLogger(ObrazacEvPdvPanel.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }

    /**
     * Releasing Enter moves from the posting date to the invoice date.
     */
    private void datumKnjizenjaKeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            this.datumRacuna.requestFocus();
        }
    }

    /**
     * Releasing Enter in kol08 ends the row; snimiPodatkeStavka decides what follows.
     */
    private void kol08KeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            snimiPodatkeStavka();
        }
    }


     /**
      * Makes the button row and the Form visible. It neither reloads data nor changes the form
      * mode.
      */
     public void napuniTabelu() {
         jPanelDugmad.setVisible(true);
         formKnjiga.setVisible(true);
     }
    /**
     * Saves the current row. After a save from INSERT mode it opens a copy for the next row, and after
     * a failure it reports the error. In every case except a successful save from another mode,
     * focus returns to the objekt combo, so row entry starts there.
     */
    public void snimiPodatkeStavka() {
        // The mode is read before save because the check after it needs to know whether the save
        // came from INSERT.
        int modeForme =formKnjiga.getMode();
        if ((formKnjiga.save())) {
            // Only a save made from INSERT mode goes on to copy. A save from any other mode just ends,
            // leaving the form as save() left it.
            if (modeForme == Consts.INSERT) {
                // copy() starts a new row from the saved one, leaving out the fields marked
                // canCopy false, such as the ids, the partner code and the four amounts.
                formKnjiga.copy();
                this.objektStavka.requestFocus();
            }
        }
        else{
            // The error is shown as an information dialog titled AisPmm (greška). Nothing on the
            // form is changed here, so the entered values stay for correction.
            OptionPane.showMessageDialog(this, "Pogrešan upis\n pokusajte ponovo !!!\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE );
            this.objektStavka.requestFocus();
        }

     }
}
