/*
 * Builds a Swing panel for viewing and editing one line bound to the value object class
 * ObrazacEvPdv08eNalogVO through an OpenSwing Form. Identifier, subject, document, object and
 * partner fields sit on top, with the invoice number, dates and description below, and six value
 * columns kol05 to kol10 in a nested panel. Both constructors call jBint, which builds the
 * controls and wires the object combo to a locator filtered by the subject id. jBint also hands
 * the form to an ObrazacEvPdvDetaljController created with this panel, and schedules the first
 * reload. Key listeners carry focus along the invoice number, posting date, invoice date and
 * description, and Enter in the kol10 field saves through snimiPodatkeStavka. A second tab shows
 * fixed help text for the value columns, and getters expose the form, combo, partner fields and
 * button panel.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv8e;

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
 * Holds both the layout and the behaviour of the line editor. Every control is a field created in
 * initComponents, so none exists until a constructor has run jBint. The panel and its controller
 * are created together in jBint and neither is replaced afterwards.
 */
public class ObrazacEvPdvPanel extends JPanel {

    /**
     * Requested from Konekcija when the instance is created. Field initializers run before either
     * constructor body, so this happens before id and idSubjekt are assigned.
     */
    Connection conn = Konekcija.uzmiKonekciju();
    SubjektComboDataLocator comboLocatorSub = null;
    ObjektComboDataLocator comboLocatorObjektStavka = null;
    /**
     * Created in jBint with this panel as argument and installed as formKnjiga's controller. The
     * search button, F2 and the empty-code Enter/Tab path all call its traziSifruPartnera with an
     * empty string.
     */
    ObrazacEvPdvDetaljController detaljController = null;
    PdvVrstePartComboDataLocator comboLocatorVrstaPdv = null;
    private int poziv;
    private int prviDatumKnjizenja = 0;
    /**
     * Flag used by the datumKnjizenja field handlers. Focus gain sets it to 0, and the first key
     * press sets it to 1 after replaying Home plus that key.
     */
    private int prviDatumRacuna = 0;
    /**
     * Flag used by the datumRacuna field handlers. It is reset to 0 on focus gain and set to 1
     * once the first key press has been replayed after Home.
     */
    private int prviDatumPlacana = 0;
    /**
     * Stays 0 with the no-arg constructor; the two-argument constructor overwrites it before jBint
     * runs. getIdKnjige returns it unchanged.
     */
    Integer id = 0;
    /**
     * Stays null with the no-arg constructor. jBint passes whatever it holds to the object combo's
     * locator, so it must be assigned before jBint runs.
     */
    Integer idSubjekt;
    HashSet pkKnjiga;

    /**
     * Leaves id at 0 and idSubjekt null, so the object combo locator is given a null subject.
     */
    public ObrazacEvPdvPanel() {
        jBint();
    }

    /**
     * Both ids are stored before jBint because jBint reads idSubjekt when it configures the object
     * combo locator. Calling jBint first would pass null instead.
     */
    public ObrazacEvPdvPanel(Integer id, Integer idSubjekt) {
        this.id = id;
        this.idSubjekt = idSubjekt;
        jBint();
    }

    /**
     * Finishes construction in a fixed order. Components come first, because every control field
     * is null before initComponents. Then the notes text, the object combo, the controller and the
     * read-only mode are set, and a deferred reload comes last.
     */
    private void jBint() {
        initComponents();
        // Fixed help text for the Notes tab. Each block pairs a column name used by the kol
        // controls with its description, and dashed lines separate the blocks.
        String opisKolona = "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n"
                + "- - - - - - - - - - - - - \n"  
                + "Kol05 - Ukupno obračunati PDV za promet nabavljenih dobara i usluga za koji je poreski dužnik obveznik PDV \n"
                + "        isporučilac dobara odnosno pružalac usluga, a koji se može odbiti kao prethodni porez\n"
                + "        (Obrazac EVPDV 8a kol.12 za iznos PDV koji se ne može odbiti kao prethodni porez)\n"
                + "        Naknada / vrednost\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol06 - Ukupno obračunati PDV za promet nabavljenih dobara i usluga za koji poreski dužnik obveznik PDV\n"
                + "        - primalac dobara odnosno odnosno usluga, a koji se može odbiti kao prethodni porez\n"
                + "        (Obrazac EV PDV 3a kol.11 umanjen za iynos PDV koji se može odbiti kao prethodni porez)\n"
                + "        Naknada / vrednost\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol07 - Ispravka odbitka - povećanje prethodnog poreza, osim po osnovu izmene osnovice za promet dobara\n"
                + "        i usluga po osnovu uvoza dobara\n"
                + "        Naknada / vrednost\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol08 - Ispravka odbitka - smanjenje prethodnog poreza, osim po osnovu izmene osnovice za promet dobara\n"
                + "        i usluga\n"
                + "        Naknada / vrednost\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol09 - Ukupn0 obračunati PDV za promet dobara i usluga koji se može odbiti kao prethodni porez\n"
                + "        (Kol.5+Kol.6+Kol.7+Kol.8)\n"
                + "        Naknada / vrednost\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol10 - Ukupn0 obračunati PDV za promet dobara i usluga koji se može odbiti kao prethodni porez\n"
                + "        uvećan za iznos koji se ne može umanjiti obračunati PDV\n"
                + "        (Iznos iz kol. 9 umanjen za prethodni PDV koji se ne može odbiti)\n"
                + "        Naknada / vrednost\n"
                + "- - - - - - - - - - - - - \n"
                ;
        
        // append adds after any existing text. The area was only just created in initComponents
        // and is empty, so the Notes tab shows this string exactly once per panel.
        jTextAreaNotes.append(opisKolona);
        // The locator is attached to the combo before setSubjekt, so the combo and this field
        // refer to the same object, whose subject value comes from idSubjekt.
        comboLocatorObjektStavka = new ObjektComboDataLocator();
        objektStavka.setComboDataLocator(comboLocatorObjektStavka);
        comboLocatorObjektStavka.setSubjekt(idSubjekt);
        // Combo rows are ObjektiLookupVO objects. All their columns start hidden; only sifra and
        // naziv are made visible below, at preferred widths of 40 and 150.
        objektStavka.setComboValueObjectClassName("org.alrorex.VOObjekti.ObjektiLookupVO");
        objektStavka.setAllColumnVisible(false);
        // Each link copies one attribute of the chosen ObjektiLookupVO into the same-named
        // attribute of the form's value object. Picking an object therefore fills objektiId,
        // objektiSifra and objektiNaziv. objektiId is also displayed by the read-only dokumentaId8
        // field.
        objektStavka.addCombo2ParentLink("objektiId", "objektiId");
        objektStavka.addCombo2ParentLink("objektiSifra", "objektiSifra");
        objektStavka.setVisibleColumn("objektiSifra", true);
        objektStavka.setPreferredWidthColumn("objektiSifra", 40);
        objektStavka.addCombo2ParentLink("objektiNaziv", "objektiNaziv");
        objektStavka.setVisibleColumn("objektiNaziv", true);
        objektStavka.setPreferredWidthColumn("objektiNaziv", 150);
        // The controller is created only after initComponents, because it receives this panel,
        // whose control fields must already exist.
        detaljController = new ObrazacEvPdvDetaljController(this);
        formKnjiga.setFormController(detaljController);
        // The form starts read-only. Editing begins only when the mode is changed later, for
        // example through the edit button bound to the form, or a confirmed reload, which leaves
        // the form in EDIT.
        formKnjiga.setMode(Consts.READONLY);
        // The first reload is posted to the event queue instead of run here. It therefore happens
        // after the constructor has returned, with the controller and the read-only mode already
        // in place.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                formKnjiga.reload();
            }
        });
    }

    /**
     * Returns the same combo that jBint wired to comboLocatorObjektStavka. Changing its locator or
     * links from outside affects the object field of this form.
     */
    public ComboBoxVOControl getObjektComboStavka() {
        return objektStavka;
    }

    /**
     * Returns the locator instance attached to the object combo in jBint, the one whose subject
     * was set from idSubjekt.
     */
    public ObjektComboDataLocator getObjektStavkaComboLocator() {
        return comboLocatorObjektStavka;
    }

    /**
     * Returns the form bound to ObrazacEvPdv08eNalogVO. The handlers in this class drive the same
     * instance between READONLY and EDIT and call its reload and save.
     */
    public Form getFormKnjiga() {
        return formKnjiga;
    }

    /**
     * Partner code field, bound to partneriSifra and required. Its key listener drives the partner
     * search.
     */
    public TextControl getPartneriSifra() {
        return partneriSifra;
    }

    /**
     * The partner name, place and PIB fields are disabled for viewing, editing and inserting.
     * Their content therefore comes only from the loaded value object or from code, never from
     * typing.
     */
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
     * Returns the id passed to the two-argument constructor, or 0 after the no-arg one.
     */
    public Integer getIdKnjige() {
        return id;
    }

    /**
     * The tabbed pane holds two tabs, in this order: Detalj-Korekcija with the form and buttons,
     * and Notes with the column help.
     */
    public JTabbedPane getTabbePaneDokumenta() {
        return jTabbedPane1;
    }

    /**
     * Returns the control bound to attribute brojRacuna. The control bound to brojDokumenta is
     * partneriPib1, which no getter returns.
     */
    public TextControl getBrojDokumenta() {
        return brojRacuna;
    }

    /**
     * Panel holding the edit, delete, save and reload buttons in a left-aligned flow with no gaps.
     */
    public JPanel getJPanelDugmad() {
        return jPanelDugmad;
    }

    /**
     * Creates every control and binds each to a value-object attribute through setAttributeName.
     * It places them with GridBagLayout inside formKnjiga, jPanel2 and jPanel3. The form goes
     * under the button panel in the first tab, and the notes area fills the second tab.
     */
    @SuppressWarnings({"Generated Code", "Generated Code"})
    private void initComponents() {//GEN-BEGIN:initComponents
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
        labelControl33 = new LabelControl();
        kol05 = new NumericControl();
        labelControl35 = new LabelControl();
        kol06 = new NumericControl();
        kol07 = new NumericControl();
        kol08 = new NumericControl();
        labelControlKol09 = new LabelControl();
        kol6 = new NumericControl();
        labelControl34 = new LabelControl();
        kol7 = new NumericControl();
        labelControlKol08 = new LabelControl();
        labelControlKol07 = new LabelControl();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextAreaNotes = new JTextArea();

        // Zero horizontal and vertical gaps keep the four buttons touching, inside the preferred
        // width of 144 that the dokument layout gives this panel.
        jPanelDugmad.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        jPanelDugmad.add(editButton2);

        jPanelDugmad.add(deleteButton1);

        jPanelDugmad.add(saveButton2);

        // Besides its registration with the form below, the reload button gets its own listener.
        // That listener asks for confirmation before abandoning changes.
        reloadButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reloadButton3ActionPerformed(evt);
            }
        });

        jPanelDugmad.add(reloadButton3);

        // Binding the four buttons to the form lets OpenSwing enable and disable them by form
        // mode. The value object class named here is the one whose attributes the setAttributeName
        // calls below refer to.
        formKnjiga.setVOClassName("org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv08eNalogVO");
        formKnjiga.setDeleteButton(deleteButton1);
        formKnjiga.setEditButton(editButton2);
        formKnjiga.setReloadButton(reloadButton3);
        formKnjiga.setSaveButton(saveButton2);
        // Grid of formKnjiga, by row: 0 to 2 hold id fields as label/value pairs across columns 0
        // to 7, 3 the subject, 4 the document type, 5 the object combo, 6 and 7 the partner, and
        // from 8 the nested jPanel2.
        formKnjiga.setLayout(new GridBagLayout());

        // Required and excluded from copy, so the record that formKnjiga.copy() starts after an
        // insert has an empty partner code.
        partneriSifra.setAttributeName("partneriSifra");
        partneriSifra.setCanCopy(false);
        partneriSifra.setRequired(true);
        partneriSifra.setToolTipText("<html>Šifra partnera ili<br>\ndeo naziva<\\html>");
        partneriSifra.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                partneriSifraKeyReleased(evt);
            }
        });

        // One variable is reused for every component's constraints. Each block assigns a fresh
        // instance, so settings such as gridwidth or ipadx do not carry over to the next
        // component.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(partneriSifra, gridBagConstraints);

        objektStavka.setAttributeName("objektiId");
        objektStavka.setToolTipText("Objekat");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // ipadx widens the combo by 150 pixels beyond its minimum, and gridwidth 7 lets it span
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

        // The icon is loaded from the classpath path given. The button is not focusable, so
        // clicking it does not take keyboard focus away from the field being edited.
        traziArtikal.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif"))); // NOI18N
        traziArtikal.setToolTipText("<html>Traži artikal<br>\ninicijalno po šifri<br>\nartikla</html>");
        traziArtikal.setAlignmentY(0.0F);
        traziArtikal.setFocusable(false);
        traziArtikal.setMargin(new Insets(0, 0, 0, 0));
        traziArtikal.setPreferredSize(new Dimension(18, 18));
        // Opens the partner search with an empty string rather than the current code, the same
        // call F2 makes in the partner code field.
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

        // The id fields in rows 0 to 2 are disabled in every mode and excluded from copy; they
        // only display keys from the loaded value object. Labels match fields by grid position,
        // not declaration order: labelControl25 and labelControl26 sit in row 2 beside subjektiId
        // and brojDokumenta.
        labelControl14.setText("dokumId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl14, gridBagConstraints);

        // Key of the line itself, shown in row 0, column 1, after the EvidPdvId label.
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

        // Second control bound to objektiId, read-only. It shows the same key that the
        // objektStavka combo writes through its parent link.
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

        labelControl29.setText("nalogRazgrPdvId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl29, gridBagConstraints);

        // Bound to sifraSubjekta and shown in row 3, before the subject name bound to
        // nazivSubjekta.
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

        // Document type id in row 4, beside the document name bound to nazivDokumenta.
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

        // Displays brojDokumenta in row 2, column 7, next to the BrojDokument label.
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

        // jPanel2 groups the invoice data. Row 0 holds broj racuna, datum knjizenja and datum
        // racuna in columns 1, 3 and 5, each with a label before it. Row 1 holds the description
        // across eight columns, and row 2 the value-column panel.
        jPanel2.setLayout(new GridBagLayout());

        labelControl12.setLabel("Opis knjizenja");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel2.add(labelControl12, gridBagConstraints);

        // Required. Its focus and key-press listeners use prviDatumPlacana for the first-key
        // replay, and Enter moves focus to opisKnjizenja.
        datumRacuna.setAttributeName("datumRacuna");
        datumRacuna.setRequired(true);
        datumRacuna.setTextAlignment(SwingConstants.CENTER);
        datumRacuna.setToolTipText("<html>Datum raćuna ili<br>\ndokumenta na osnovu koga je<br>\nizvršeno knjiženje</html>");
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

        // Required. Enter moves focus to datumKnjizenja, the first step of the keyboard path
        // through the invoice fields.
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

        // Input is capped at 100 characters, matching the limit stated in its tooltip.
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

        // Required. Its listeners use prviDatumRacuna for the first-key replay, and Enter moves
        // focus to datumRacuna.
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

        // jPanel3 stacks the six value columns, one per row, each with its label in column 0. The
        // order is kol05, kol06, kol07, kol08, then kol09 and kol10 in the controls named kol6 and
        // kol7.
        jPanel3.setLayout(new GridBagLayout());

        labelControl33.setText("(8e.1)Kolona 05");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl33, gridBagConstraints);

        // Two decimals with grouping separators, and excluded from copy. The minimum of
        // -2.147483647E9 equals minus Integer.MAX_VALUE, so negative amounts down to
        // -2,147,483,647.00 are accepted. The other value columns repeat these settings.
        kol05.setAttributeName("kol05");
        kol05.setCanCopy(false);
        kol05.setDecimals(2);
        kol05.setGrouping(true);
        kol05.setMinValue(-2.147483647E9);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        jPanel3.add(kol05, gridBagConstraints);

        labelControl35.setText("(8e.2)Kolona 06");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl35, gridBagConstraints);

        kol06.setAttributeName("kol06");
        kol06.setCanCopy(false);
        kol06.setDecimals(2);
        kol06.setGrouping(true);
        kol06.setMinValue(-2.147483647E9);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        jPanel3.add(kol06, gridBagConstraints);

        kol07.setAttributeName("kol07");
        kol07.setCanCopy(false);
        kol07.setDecimals(2);
        kol07.setGrouping(true);
        kol07.setMinValue(-2.147483647E9);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        jPanel3.add(kol07, gridBagConstraints);

        kol08.setAttributeName("kol08");
        kol08.setCanCopy(false);
        kol08.setDecimals(2);
        kol08.setGrouping(true);
        kol08.setMinValue(-2.147483647E9);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        jPanel3.add(kol08, gridBagConstraints);

        labelControlKol09.setText("(8e.5)Kolona 09");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControlKol09, gridBagConstraints);

        // kol6 is bound to kol09 and is disabled in edit and insert mode, so the user cannot type
        // into it; it shows whatever the form loads for kol09. The notes text describes kol09 as
        // the sum of columns 5 to 8.
        kol6.setAttributeName("kol09");
        kol6.setCanCopy(false);
        kol6.setDecimals(2);
        kol6.setEnabledOnEdit(false);
        kol6.setEnabledOnInsert(false);
        kol6.setGrouping(true);
        kol6.setMinValue(-2.147483647E9);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        jPanel3.add(kol6, gridBagConstraints);

        labelControl34.setText("(8e.6)Kolona 10");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl34, gridBagConstraints);

        // kol7 is bound to kol10 and stays editable. It is the last value field, and Enter in it
        // saves the line through snimiPodatkeStavka.
        kol7.setAttributeName("kol10");
        kol7.setCanCopy(false);
        kol7.setDecimals(2);
        kol7.setGrouping(true);
        kol7.setMinValue(-2.147483647E9);
        kol7.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                kol7KeyReleased(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        jPanel3.add(kol7, gridBagConstraints);

        labelControlKol08.setText("(8e.4)Kolona 08");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControlKol08, gridBagConstraints);

        labelControlKol07.setText("(8e.3)Kolona 07");
        labelControlKol07.setToolTipText("<html>Oslobođene nabavke<br>\nnisu u PDV</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControlKol07, gridBagConstraints);

        // The value panel spans eight columns and two rows of jPanel2 from row 2, anchored to the
        // line start.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        jPanel2.add(jPanel3, gridBagConstraints);

        // jPanel2 enters formKnjiga at row 8, spanning eight columns and four rows below the
        // partner rows, anchored west.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        formKnjiga.add(jPanel2, gridBagConstraints);

        // Vertically the button panel sits at the top with no gap, followed by formKnjiga after a
        // related gap. Horizontally both are left-aligned at preferred size, the buttons at 144
        // pixels.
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

        // Added first, so this is tab index 0 and the one shown when the panel appears.
        jTabbedPane1.addTab("Detalj-Korekcija", dokument);

        // Twenty columns and five rows only set the preferred size. The scroll pane fills the
        // Notes tab inside default container gaps on every side.
        jTextAreaNotes.setColumns(20);
        jTextAreaNotes.setRows(5);
        jScrollPane1.setViewportView(jTextAreaNotes);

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

        // The tabbed pane fills this panel, with no gap at the top, left or bottom and a default
        // container gap on the right.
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
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Asks through the platform dialog whether to abandon changes. On yes, the form is switched to
     * READONLY, reloaded, and then put into EDIT, so the user continues editing the reloaded
     * record. Answering no or closing the dialog returns anything other than YES_OPTION and leaves
     * the form as it was.
     */
    private void reloadButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reloadButton3ActionPerformed
        NotifyDescriptor d = new NotifyDescriptor.Confirmation(
                "Da li obustavljate promerne ?",
                "Prekid ažuriranja", JOptionPane.YES_NO_OPTION );
        if ( DialogDisplayer.getDefault().notify(d)
                == NotifyDescriptor.YES_OPTION) {
            formKnjiga.setMode(Consts.READONLY);
            formKnjiga.reload();
            formKnjiga.setMode(Consts.EDIT);
        }

    }//GEN-LAST:event_reloadButton3ActionPerformed

    /**
     * Ignores the event and calls the controller's partner search with an empty string.
     */
    private void traziArtikalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_traziArtikalActionPerformed
        detaljController.traziSifruPartnera("");
    }//GEN-LAST:event_traziArtikalActionPerformed

    /**
     * Only Enter moves on; other keys, including Tab, are left to normal focus handling.
     */
    private void brojRacunaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_brojRacunaKeyReleased
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            datumKnjizenja.requestFocus();
        }
    }//GEN-LAST:event_brojRacunaKeyReleased

    /**
     * Runs three independent checks on every released key in the partner code field. They are
     * separate ifs with no early return, so only the key code decides which one acts.
     */
    private void partneriSifraKeyReleased(KeyEvent evt) {//GEN-FIRST:event_partneriSifraKeyReleased
        // Escape abandons edits without asking: the form is switched to READONLY and reloaded. The
        // reload button, by contrast, asks first and returns to EDIT.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            formKnjiga.setMode(Consts.READONLY);
            formKnjiga.reload();
        }
        // F2 keeps focus in this field and opens the partner search, whatever text is already
        // typed.
        if (evt.getKeyCode() == KeyEvent.VK_F2) {
            partneriSifra.requestFocus();
            detaljController.traziSifruPartnera("");
        }
        // prazna sifra na ENTER/TAB otvara pretragu ako je parametar ENT_SIF ukljucen
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_TAB)
                && partneriSifra.getText().length() == 0) {
            // The parameter is read again on every such key. Focus is pulled back to the empty
            // field whatever the parameter holds, and a null value or any value other than 1 does
            // nothing more. Example: ENT_SIF = 1 plus Tab on an empty code opens the search, while
            // ENT_SIF = 0 only keeps focus here.
            Integer odluka = ParametriNadzor.getIntegerVrednost("ENT_SIF");
            partneriSifra.requestFocus();
            if (odluka != null && odluka == 1) {
                detaljController.traziSifruPartnera("");
            }
        }
    }//GEN-LAST:event_partneriSifraKeyReleased

    /**
     * Gaining focus rearms the first-key replay for this field by clearing prviDatumPlacana.
     */
    private void datumRacunaFocusGained(FocusEvent evt) {//GEN-FIRST:event_datumRacunaFocusGained
        prviDatumPlacana = 0;
    }//GEN-LAST:event_datumRacunaFocusGained

    /**
     * On the first key press after focus, a new Robot injects Home and then the same key code as
     * fresh system events, and the flag is set so later presses in the same visit pass through.
     * The original event is not consumed and is still processed. If the Robot cannot be created,
     * the error is logged at SEVERE and the flag stays 0, so the next press tries again.
     */
    private void datumRacunaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_datumRacunaKeyPressed
        if (prviDatumPlacana == 0) {
            try {
                Robot robot = new Robot();
                robot.keyPress(KeyEvent.VK_HOME);
                robot.keyRelease(KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                prviDatumPlacana = 1;
            } catch (AWTException ex) {
                Logger.getLogger(ObrazacEvPdvPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }//GEN-LAST:event_datumRacunaKeyPressed

    private void datumRacunaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_datumRacunaKeyReleased
        // Enter moves on to opisKnjizenja, which ends the path broj racuna, datum knjizenja, datum
        // racuna, opis.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            opisKnjizenja.requestFocus();
        }
    }//GEN-LAST:event_datumRacunaKeyReleased

    /**
     * Clears prviDatumRacuna, the flag that the datumKnjizenja key-press handler checks.
     */
    private void datumKnjizenjaFocusGained(FocusEvent evt) {//GEN-FIRST:event_datumKnjizenjaFocusGained
        prviDatumRacuna = 0;
    }//GEN-LAST:event_datumKnjizenjaFocusGained

    /**
     * Same replay as for datumRacuna, but keyed on prviDatumRacuna. The first press after focus
     * sends Home plus the key through a new Robot, and later presses pass unchanged until focus is
     * gained again.
     */
    private void datumKnjizenjaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_datumKnjizenjaKeyPressed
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
    }//GEN-LAST:event_datumKnjizenjaKeyPressed

    /**
     * Enter goes on to datumRacuna, the date field to its right in column 5.
     */
    private void datumKnjizenjaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_datumKnjizenjaKeyReleased
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            datumRacuna.requestFocus();
        }
    }//GEN-LAST:event_datumKnjizenjaKeyReleased

    /**
     * Enter in the kol10 field saves at once, so the keyboard path can finish a line without the
     * save button.
     */
    private void kol7KeyReleased(KeyEvent evt) {//GEN-FIRST:event_kol7KeyReleased
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            snimiPodatkeStavka();
        }
    }//GEN-LAST:event_kol7KeyReleased
    // Variables declaration - do not modify//GEN-BEGIN:variables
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
    /**
     * The single OpenSwing form of this panel. The controller, the four buttons and every
     * attribute-bound control are attached to it.
     */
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
    /**
     * Bound to attribute kol09 in initComponents and not editable by the user.
     */
    private NumericControl kol6;
    /**
     * Bound to attribute kol10; carries the key listener that saves on Enter.
     */
    private NumericControl kol7;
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
    private LabelControl labelControl33;
    private LabelControl labelControl34;
    private LabelControl labelControl35;
    private LabelControl labelControl9;
    private LabelControl labelControlKol07;
    private LabelControl labelControlKol08;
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
    // End of variables declaration//GEN-END:variables

     public void napuniTabelu() {

        // Only makes the button panel and the form visible. It loads nothing; data comes from the
        // form's reload.
        jPanelDugmad.setVisible(true);
        formKnjiga.setVisible(true);

    }
    

    /**
     * Saves the form. After a successful insert it prepares the next line, and after a failure it
     * shows a message and returns focus to the object combo.
     */
    public void snimiPodatkeStavka() {
        // The mode is read before save because the insert check must use the mode in effect when
        // saving was requested, not whatever mode save leaves behind.
        int modeForme = formKnjiga.getMode();
        if (formKnjiga.save()) {
            // Only a successful insert continues. copy() starts a new record from the saved one,
            // leaving out the controls marked not copyable: the partner code, the id fields and
            // every value column. Focus then goes to the object combo to begin that record. A
            // successful save in edit mode does nothing further.
            if (modeForme == Consts.INSERT) {
                formKnjiga.copy();
                objektStavka.requestFocus();
            }
        } else {
            // The message dialog is modal on this panel. After it closes, focus goes to the object
            // combo so the user can correct the line.
            OptionPane.showMessageDialog(this, "Pogrešan upis\n pokusajte ponovo !!!\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
            objektStavka.requestFocus();
        }
    }
}
