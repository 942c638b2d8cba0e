/*
 * Shows and edits one record bound to the value object class ObrazacEvPdv1NalogVO, inside a
 * two-tab Swing panel. The "Detalj-Korekcija" tab holds an OpenSwing Form with its button strip,
 * and the "Notes" tab holds text explaining the amount columns. Each constructor calls jBint,
 * which builds every control in initComponents and then points the object lookup combo at
 * idSubjekt. It then installs an ObrazacEvPdvDetaljController built around this panel as the
 * form's controller and queues a read-only reload. Key listeners move focus with Enter from
 * invoice number to booking date, invoice date and description, and Enter in kol11 saves through
 * snimiPodatkeStavka.
 */
package org.alrorex.pdv.korekcijeevpdv.evpdv1;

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
 * Panel handed to ObrazacEvPdvDetaljController as a whole; the public getters expose the form, the
 * object combo and its locator, the partner fields, the tabbed pane and the button strip to code
 * outside the class.
 */
public class ObrazacEvPdvPanel extends JPanel {
    /**
     * Field initializer, so the connection is fetched once per panel instance, before the
     * constructor body and jBint run.
     */
    Connection conn = Konekcija.uzmiKonekciju();
    SubjektComboDataLocator comboLocatorSub = null;
    /**
     * Created and attached to objektStavka in jBint; getObjektStavkaComboLocator returns this same
     * instance, so a change made through the getter affects the combo's lookups.
     */
    ObjektComboDataLocator comboLocatorObjektStavka = null;
    /**
     * Created in jBint with a reference to this panel and set as formKnjiga's controller; the
     * partner search handlers call traziSifruPartnera on it.
     */
    ObrazacEvPdvDetaljController detaljController = null;
    PdvVrstePartComboDataLocator comboLocatorVrstaPdv = null;
    private int poziv;
    private int prviDatumKnjizenja = 0;
    /**
     * First-key flag for the datumKnjizenja field, not for datumRacuna: 0 after that field gains
     * focus, 1 once the Home-and-replay step has run.
     */
    private int prviDatumRacuna = 0;
    /**
     * First-key flag for the datumRacuna field: reset to 0 by datumRacunaFocusGained and set to 1
     * by datumRacunaKeyPressed after the replay succeeds.
     */
    private int prviDatumPlacana = 0;
    /**
     * Stays 0 when the no-argument constructor is used; getIdKnjige returns it unchanged.
     */
    Integer id = 0;
    /**
     * Null when the no-argument constructor is used, and in that case null is what jBint passes to
     * the object locator's setSubjekt.
     */
    Integer idSubjekt;
    HashSet pkKnjiga;
    private TextControl brojRacuna;
    private DateControl datumKnjizenja;
    private DateControl datumRacuna;
    private DeleteButton deleteButton1;
    private JPanel dokument;
    /**
     * The dokumentaId controls are read-only numeric fields, and their attribute names differ from
     * their field names. For example, dokumentaId1 shows obrazacPopdvDokId, dokumentaId8 shows
     * objektiId and dokumentaId10 shows sifraSubjekta, so check the setAttributeName call before
     * changing one.
     */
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
    private NumericControl kol10;
    private NumericControl kol11;
    /**
     * Bound to the attribute kol09, not kol9, and disabled for edit and insert, so the user never
     * types into it.
     */
    private NumericControl kol9;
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
    private LabelControl labelControl20;
    private LabelControl labelControl21;
    private LabelControl labelControl22;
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
    private LabelControl labelControl33;
    private LabelControl labelControl34;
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
     * Leaves id at 0 and idSubjekt at null before building the panel.
     */
    public ObrazacEvPdvPanel() {
        
        jBint();
    }
    
    /**
     * Stores both values before jBint, because jBint passes idSubjekt to the object locator; a
     * later change to idSubjekt would not reach the locator.
     */
    public ObrazacEvPdvPanel(Integer id, Integer idSubjekt) {
        this.id = id;
        this.idSubjekt = idSubjekt;
        jBint();
    }
    
    /**
     * Order matters here: initComponents must run first, since every control field is null until
     * it does. The locator and controller are attached before the reload is queued, so the first
     * load already goes through ObrazacEvPdvDetaljController.
     */
    private void jBint() {
        initComponents();
        // Column legend shown in the Notes tab, one block per amount column Kol05 to Kol11; it
        // states that Kol09 is the sum of columns 5 through 8.
        String opisKolona = "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol05 - Promet dobara koja\n"
                + "        se otpremaju i inostranstvo\n"
                + "        uključujući povećanje i\n"
                + "        smanjenje naknade\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol06 - Promet dobara koja\n"
                + "        se otpremaju na teritoriju AP\n"
                + "        KiM uključujući i povećanje i\n"
                + "        smanjenje osnovice\n"
                + "- - - - - - - - - - - - - \n"
                + "Kol07 - Promet dobara koji se\n"
                + "        unose u slobodnu carinsku\n"
                + "        zonu i promet dobara u slobodnoj\n"
                + "        zoni uključujući i povećanje i\n"
                + "        smanjenje naknade\n"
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
        // Appends to an area that initComponents has just created, so the legend becomes its whole
        // content.
        jTextAreaNotes.append(opisKolona);
        
        // Marks the Kol09 label in red; its field kol9 is the column the user cannot edit.
        labelControlKol09.setForeground(Color.red);
        
        
        
        comboLocatorObjektStavka = new ObjektComboDataLocator();
        objektStavka.setComboDataLocator(comboLocatorObjektStavka);
        // Hands idSubjekt to the locator that serves the combo's rows; with the no-argument
        // constructor this value is null.
        comboLocatorObjektStavka.setSubjekt(idSubjekt);
        objektStavka.setComboValueObjectClassName("org.alrorex.VOObjekti.ObjektiLookupVO");
        // Hides every column of the lookup first, so only the columns turned back on below,
        // objektiSifra and objektiNaziv, appear in the combo list.
        objektStavka.setAllColumnVisible(false);
        
        // Each combo-to-parent link copies the named attribute of the chosen lookup row into the
        // form's value object under the same name. Choosing an object therefore fills objektiId,
        // objektiSifra and objektiNaziv together.
        objektStavka.addCombo2ParentLink("objektiId", "objektiId");
        objektStavka.addCombo2ParentLink("objektiSifra", "objektiSifra");
        objektStavka.setVisibleColumn("objektiSifra", true);
        objektStavka.setPreferredWidthColumn("objektiSifra", 40);
        objektStavka.addCombo2ParentLink("objektiNaziv", "objektiNaziv");
        objektStavka.setVisibleColumn("objektiNaziv", true);
        objektStavka.setPreferredWidthColumn("objektiNaziv", 150);
        // The controller receives the fully built panel, because initComponents has already run at
        // this point.
        detaljController = new ObrazacEvPdvDetaljController(this);
        formKnjiga.setFormController(detaljController);
        // Starts read-only, so the queued reload shows data without opening it for editing.
        formKnjiga.setMode(Consts.READONLY);
        
        // The reload is queued on the event dispatch thread rather than run inline, so it happens
        // after the current event finishes; when the panel is built on that thread, that means
        // after construction completes.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                formKnjiga.reload();

            }
        });
    }
    
    /**
     * Returns the object lookup combo bound to objektiId.
     */
    public ComboBoxVOControl getObjektComboStavka() {
        return objektStavka;
    }
    
    /**
     * Returns the locator created in jBint; before jBint runs it is null, but both constructors
     * run jBint.
     */
    public ObjektComboDataLocator getObjektStavkaComboLocator() {
        return comboLocatorObjektStavka;
    }
    
    /**
     * Returns the form that owns every bound control and the edit, delete, save and reload
     * buttons.
     */
    public Form getFormKnjiga() {
        return formKnjiga;
    }
    
    /**
     * Returns the required partner code field whose key handler starts partner searches.
     */
    public TextControl getPartneriSifra() {
        return partneriSifra;
    }
    
    /**
     * Returns the partner name field, which is disabled in every form mode.
     */
    public TextControl getPartneriNaziv() {
        return partneriNaziv;
    }
    
    /**
     * Returns the partner place field, which is disabled in every form mode.
     */
    public TextControl getPartneriMesto() {
        return partneriMesto;
    }
    
    /**
     * Returns the control bound to partneriPib, not partneriPib1, which shows brojDokumenta.
     */
    public TextControl getPartneriPib() {
        return partneriPib;
    }
    
    /**
     * Returns the id given to the constructor, or 0 after the no-argument constructor.
     */
    public Integer getIdKnjige() {
        return id;
    }
    
    /**
     * Returns the tab container holding the detail tab first and the Notes tab second.
     */
    public JTabbedPane getTabbePaneDokumenta() {
        return jTabbedPane1;
    }
    
    /**
     * Returns the brojRacuna control bound to attribute brojRacuna; the field showing the
     * attribute brojDokumenta is partneriPib1, a different control.
     */
    public TextControl getBrojDokumenta() {
        return brojRacuna;
    }
    
    /**
     * Returns the strip holding the edit, delete, save and reload buttons.
     */
    public JPanel getJPanelDugmad() {
        return jPanelDugmad;
    }

    /**
     * Builds the whole panel. All controls are created up front, and the nested layouts are then
     * filled. The result is the button strip, formKnjiga (rows 0 to 7 for ids, subject, document,
     * object and partner; row 8 for jPanel2 with the dates, description and jPanel3 amounts), and
     * the Notes tab.
     */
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
        labelControlKol09 = new LabelControl();
        labelControl34 = new LabelControl();
        kol06 = new NumericControl();
        kol11 = new NumericControl();
        labelControl22 = new LabelControl();
        kol10 = new NumericControl();
        kol9 = new NumericControl();
        kol08 = new NumericControl();
        labelControl20 = new LabelControl();
        labelControl33 = new LabelControl();
        labelControl19 = new LabelControl();
        kol07 = new NumericControl();
        labelControl23 = new LabelControl();
        kol05 = new NumericControl();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextAreaNotes = new JTextArea();


        {
            // Left-aligned flow with zero gaps keeps the four buttons packed together from the
            // left edge.
            jPanelDugmad.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            jPanelDugmad.add(editButton2);
            jPanelDugmad.add(deleteButton1);
            jPanelDugmad.add(saveButton2);

            // This listener asks for confirmation before reloading; it is registered in addition
            // to the form's own binding of the same button, set further down.
            reloadButton3.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    reloadButton3ActionPerformed(e);
                }
            });
            jPanelDugmad.add(reloadButton3);
        }

        {
            // Every control's attribute name below must match a property of this value object
            // class for the form to read and write it.
            formKnjiga.setVOClassName("org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv1NalogVO");
            // Binding the four buttons to the form lets the form drive them according to its
            // current mode.
            formKnjiga.setDeleteButton(deleteButton1);
            formKnjiga.setEditButton(editButton2);
            formKnjiga.setReloadButton(reloadButton3);
            formKnjiga.setSaveButton(saveButton2);
            // The grid uses columns 0 to 7: labels sit right-aligned in even columns, and values
            // sit in the column to their right.
            formKnjiga.setLayout(new GridBagLayout());

            partneriSifra.setAttributeName("partneriSifra");
            // Marked not to be copied, so the form's copy after a successful insert in
            // snimiPodatkeStavka is not meant to carry the partner code into the new record.
            partneriSifra.setCanCopy(false);
            // Required, so the form does not accept a save while this field is empty.
            partneriSifra.setRequired(true);
            partneriSifra.setToolTipText("<html>Šifra partnera ili<br>\ndeo naziva<\\html>");
            // Released keys drive Escape (cancel and reload), F2 (search) and Enter or Tab on an
            // empty field (search when the parameter ENT_SIF is 1).
            partneriSifra.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    partneriSifraKeyReleased(e);
                }
            });
            formKnjiga.add(partneriSifra, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 0, 0), 0, 0));

            objektStavka.setAttributeName("objektiId");
            objektStavka.setToolTipText("Objekat");
            // Spans columns 1 to 7 of row 5; the internal padding of 150 widens the combo beyond
            // its preferred width.
            formKnjiga.add(objektStavka, new GridBagConstraints(1, 5, 7, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 0, 0), 150, 0));

            labelControl11.setLabel("Objekt");
            formKnjiga.add(labelControl11, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            labelControl17.setLabel("Šifra");
            formKnjiga.add(labelControl17, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            partneriNaziv.setAttributeName("partneriNaziv");
            // Disabled for view, edit and insert, so the user can never type here and only code or
            // the form fills it.
            partneriNaziv.setEnabled(false);
            partneriNaziv.setEnabledOnEdit(false);
            partneriNaziv.setEnabledOnInsert(false);
            formKnjiga.add(partneriNaziv, new GridBagConstraints(3, 6, 5, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 0, 0), 0, 0));

            // The icon resource must be on the classpath: getResource returns null for a missing
            // path, and ImageIcon fails on a null URL while the panel is being built.
            traziArtikal.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif")));
            traziArtikal.setToolTipText("<html>Traži artikal<br>\ninicijalno po šifri<br>\nartikla</html>");
            traziArtikal.setAlignmentY(0.0F);
            // Not focusable, so a click does not pull focus out of the partner code field and Tab
            // skips the button.
            traziArtikal.setFocusable(false);
            traziArtikal.setMargin(new Insets(0, 0, 0, 0));
            traziArtikal.setPreferredSize(new Dimension(18, 18));
            traziArtikal.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    traziArtikalActionPerformed(e);
                }
            });
            // Column 2 of row 6 puts the search button between the partner code in column 1 and
            // the partner name starting at column 3.
            formKnjiga.add(traziArtikal, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

            partneriMesto.setAttributeName("partneriMesto");
            partneriMesto.setEnabled(false);
            partneriMesto.setEnabledOnEdit(false);
            partneriMesto.setEnabledOnInsert(false);
            partneriMesto.setToolTipText("<html>Mesto partnera</html>");
            // Row 7 pairs the partner place (columns 3 to 5) with the partner PIB (columns 6 and
            // 7) under the partner name.
            formKnjiga.add(partneriMesto, new GridBagConstraints(3, 7, 3, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 0, 0), 0, 0));

            partneriPib.setAttributeName("partneriPib");
            partneriPib.setEnabled(false);
            partneriPib.setEnabledOnEdit(false);
            partneriPib.setEnabledOnInsert(false);
            partneriPib.setToolTipText("<html>Pib partnera</html>");
            formKnjiga.add(partneriPib, new GridBagConstraints(6, 7, 2, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 0, 0), 0, 0));

            // Placement follows the grid coordinates, not the order of the code: this label sits
            // at column 2, row 0, beside dokumentaId in column 3.
            labelControl14.setText("dokumId");
            formKnjiga.add(labelControl14, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            // Key of the record itself; it is disabled in all modes and never copied, so it is
            // only ever filled from loaded or saved data.
            obrazacEvPdvId.setAttributeName("obrazacEvPdvId");
            obrazacEvPdvId.setCanCopy(false);
            obrazacEvPdvId.setEnabled(false);
            obrazacEvPdvId.setEnabledOnEdit(false);
            obrazacEvPdvId.setEnabledOnInsert(false);
            obrazacEvPdvId.setToolTipText("<html>Id stavke obrasca</html>");
            formKnjiga.add(obrazacEvPdvId, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            dokumentaId.setAttributeName("dokumentaId");
            dokumentaId.setCanCopy(false);
            dokumentaId.setEnabled(false);
            dokumentaId.setEnabledOnEdit(false);
            dokumentaId.setEnabledOnInsert(false);
            dokumentaId.setToolTipText("<html>Id Dokumenta</html>");
            formKnjiga.add(dokumentaId, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            labelControl15.setText("EvidPdvId");
            formKnjiga.add(labelControl15, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            // Row 0 continues with obrazacPopdvDokId in column 5 and nalogPk1PdvId in column 7,
            // each with a label to its left.
            dokumentaId1.setAttributeName("obrazacPopdvDokId");
            dokumentaId1.setCanCopy(false);
            dokumentaId1.setEnabled(false);
            dokumentaId1.setEnabledOnEdit(false);
            dokumentaId1.setEnabledOnInsert(false);
            formKnjiga.add(dokumentaId1, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            labelControl16.setText("obrazacPopdvDokId");
            formKnjiga.add(labelControl16, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            dokumentaId2.setAttributeName("nalogPk1PdvId");
            dokumentaId2.setCanCopy(false);
            dokumentaId2.setEnabled(false);
            dokumentaId2.setEnabledOnEdit(false);
            dokumentaId2.setEnabledOnInsert(false);
            formKnjiga.add(dokumentaId2, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            labelControl18.setText("nalogPk1PdvId");
            formKnjiga.add(labelControl18, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            // Row 1 holds four more read-only ids: nalogPdvId, nalogBlagajnaId, nalogRazgrPdvId
            // and nalogOpstiId, in columns 1, 3, 5 and 7.
            dokumentaId3.setAttributeName("nalogPdvId");
            dokumentaId3.setCanCopy(false);
            dokumentaId3.setEnabled(false);
            dokumentaId3.setEnabledOnEdit(false);
            dokumentaId3.setEnabledOnInsert(false);
            formKnjiga.add(dokumentaId3, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            labelControl21.setText("nalogPdvId");
            formKnjiga.add(labelControl21, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            dokumentaId4.setAttributeName("nalogBlagajnaId");
            dokumentaId4.setCanCopy(false);
            dokumentaId4.setEnabled(false);
            dokumentaId4.setEnabledOnEdit(false);
            dokumentaId4.setEnabledOnInsert(false);
            formKnjiga.add(dokumentaId4, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            labelControl24.setText("nalogBlagajnaId");
            formKnjiga.add(labelControl24, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            dokumentaId5.setAttributeName("nalogRazgrPdvId");
            dokumentaId5.setCanCopy(false);
            dokumentaId5.setEnabled(false);
            dokumentaId5.setEnabledOnEdit(false);
            dokumentaId5.setEnabledOnInsert(false);
            formKnjiga.add(dokumentaId5, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            // This label text is subjektiId, and it is placed at column 4 of row 2 beside
            // dokumentaId9, which is bound to subjektiId; its own field name does not match its
            // position.
            labelControl25.setText("subjektiId");
            formKnjiga.add(labelControl25, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            dokumentaId6.setAttributeName("nalogOpstiId");
            dokumentaId6.setCanCopy(false);
            dokumentaId6.setEnabled(false);
            dokumentaId6.setEnabledOnEdit(false);
            dokumentaId6.setEnabledOnInsert(false);
            formKnjiga.add(dokumentaId6, new GridBagConstraints(7, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            // The label BrojDokument sits at column 6 of row 2 beside partneriPib1, which shows
            // brojDokumenta.
            labelControl26.setText("BrojDokument");
            formKnjiga.add(labelControl26, new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            dokumentaId7.setAttributeName("prijavaId");
            dokumentaId7.setCanCopy(false);
            dokumentaId7.setEnabled(false);
            dokumentaId7.setEnabledOnEdit(false);
            dokumentaId7.setEnabledOnInsert(false);
            formKnjiga.add(dokumentaId7, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            labelControl27.setText("prijavaId");
            formKnjiga.add(labelControl27, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            // Bound to objektiId like the objektStavka combo, so this read-only number shows the
            // id of whatever object the combo writes into the value object.
            dokumentaId8.setAttributeName("objektiId");
            dokumentaId8.setCanCopy(false);
            dokumentaId8.setEnabled(false);
            dokumentaId8.setEnabledOnEdit(false);
            dokumentaId8.setEnabledOnInsert(false);
            formKnjiga.add(dokumentaId8, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            labelControl28.setText("objektiId");
            formKnjiga.add(labelControl28, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            dokumentaId9.setAttributeName("subjektiId");
            dokumentaId9.setCanCopy(false);
            dokumentaId9.setEnabled(false);
            dokumentaId9.setEnabledOnEdit(false);
            dokumentaId9.setEnabledOnInsert(false);
            formKnjiga.add(dokumentaId9, new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            // The label nalogRazgrPdvId is placed at column 4 of row 1, next to dokumentaId5,
            // which is bound to that attribute.
            labelControl29.setText("nalogRazgrPdvId");
            formKnjiga.add(labelControl29, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            // Row 3 pairs sifraSubjekta in column 1 with nazivSubjekta across columns 2 to 6; row
            // 4 does the same for vrstaDokumentaId and nazivDokumenta.
            dokumentaId10.setAttributeName("sifraSubjekta");
            dokumentaId10.setCanCopy(false);
            dokumentaId10.setEnabled(false);
            dokumentaId10.setEnabledOnEdit(false);
            dokumentaId10.setEnabledOnInsert(false);
            dokumentaId10.setToolTipText("<html>Id Dokumenta</html>");
            formKnjiga.add(dokumentaId10, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            labelControl30.setText("Subjekt");
            formKnjiga.add(labelControl30, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            partneriNaziv1.setAttributeName("nazivSubjekta");
            partneriNaziv1.setEnabled(false);
            partneriNaziv1.setEnabledOnEdit(false);
            partneriNaziv1.setEnabledOnInsert(false);
            formKnjiga.add(partneriNaziv1, new GridBagConstraints(2, 3, 5, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 0, 0), 0, 0));

            dokumentaId11.setAttributeName("vrstaDokumentaId");
            dokumentaId11.setCanCopy(false);
            dokumentaId11.setEnabled(false);
            dokumentaId11.setEnabledOnEdit(false);
            dokumentaId11.setEnabledOnInsert(false);
            dokumentaId11.setToolTipText("<html>Id Dokumenta</html>");
            formKnjiga.add(dokumentaId11, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            partneriNaziv2.setAttributeName("nazivDokumenta");
            partneriNaziv2.setEnabled(false);
            partneriNaziv2.setEnabledOnEdit(false);
            partneriNaziv2.setEnabledOnInsert(false);
            formKnjiga.add(partneriNaziv2, new GridBagConstraints(2, 4, 5, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 0, 0), 0, 0));

            labelControl31.setText("VD");
            formKnjiga.add(labelControl31, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            // Despite its field name and tooltip, this control displays brojDokumenta, the
            // document number, at column 7 of row 2.
            partneriPib1.setAttributeName("brojDokumenta");
            partneriPib1.setEnabled(false);
            partneriPib1.setEnabledOnEdit(false);
            partneriPib1.setEnabledOnInsert(false);
            partneriPib1.setToolTipText("<html>Pib partnera</html>");
            formKnjiga.add(partneriPib1, new GridBagConstraints(7, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 0, 0), 0, 0));

            labelControl32.setText("nalogOpstiId");
            formKnjiga.add(labelControl32, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            {
                // Inner grid: row 0 has invoice number, booking date and invoice date; row 1 has
                // the description across eight columns; rows 2 and 3 hold the amounts panel.
                jPanel2.setLayout(new GridBagLayout());

                labelControl12.setLabel("Opis knjizenja");
                jPanel2.add(labelControl12, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                datumRacuna.setAttributeName("datumRacuna");
                // Required like brojRacuna and datumKnjizenja, so a save needs all three filled.
                datumRacuna.setRequired(true);
                datumRacuna.setTextAlignment(SwingConstants.CENTER);
                datumRacuna.setToolTipText("<html>Datum raćuna ili<br>\ndokumenta na osnovu koga je<br>\nizvršeno knjiženje</html>");
                // Focus gain resets the first-key flag prviDatumPlacana, and the key listeners
                // then run the Home-and-replay step and the Enter move to the description.
                datumRacuna.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        datumRacunaFocusGained(e);
                    }
                });
                datumRacuna.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        datumRacunaKeyPressed(e);
                    }

                    @Override
                    public void keyReleased(KeyEvent e) {
                        datumRacunaKeyReleased(e);
                    }
                });
                jPanel2.add(datumRacuna, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 0, 0), 0, 0));

                labelControl9.setText("Datum Racuna");
                jPanel2.add(labelControl9, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                labelControl13.setText("Datum knjizenja");
                jPanel2.add(labelControl13, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                labelControl10.setText("Broj Racuna");
                jPanel2.add(labelControl10, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

                brojRacuna.setAttributeName("brojRacuna");
                brojRacuna.setRequired(true);
                brojRacuna.setToolTipText("<html>Broj računa ili<br>\ndokumenta za knjiženje</html>");
                // Enter here moves focus to datumKnjizenja, the first step of the Enter chain
                // through the date fields.
                brojRacuna.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyReleased(KeyEvent e) {
                        brojRacunaKeyReleased(e);
                    }
                });
                jPanel2.add(brojRacuna, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 0, 0), 0, 0));

                opisKnjizenja.setAttributeName("opisKnjizenja");
                // Input is capped at 100 characters, the limit its tooltip states.
                opisKnjizenja.setMaxCharacters(100);
                opisKnjizenja.setToolTipText("<html>Opsi knjiženja<br>\ndo 100 karaktera</html>");
                jPanel2.add(opisKnjizenja, new GridBagConstraints(1, 1, 8, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 0, 0), 0, 0));

                datumKnjizenja.setAttributeName("datumKnjizenja");
                datumKnjizenja.setRequired(true);
                datumKnjizenja.setTextAlignment(SwingConstants.CENTER);
                datumKnjizenja.setToolTipText("<html>Datun knjiženja<br>\nodnosno datum prometa</html>");
                // Focus gain resets prviDatumRacuna, the flag this field's key handler checks, and
                // Enter moves on to datumRacuna.
                datumKnjizenja.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        datumKnjizenjaFocusGained(e);
                    }
                });
                datumKnjizenja.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        datumKnjizenjaKeyPressed(e);
                    }

                    @Override
                    public void keyReleased(KeyEvent e) {
                        datumKnjizenjaKeyReleased(e);
                    }
                });
                jPanel2.add(datumKnjizenja, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 0, 0), 0, 0));

                {
                    // Amounts grid: row 0 holds kol05, kol06, kol07 and kol08 in columns 1, 3, 5
                    // and 7; row 1 holds kol09, kol10 and kol11 in columns 1, 3 and 5, each value
                    // with its label to the left.
                    jPanel3.setLayout(new GridBagLayout());

                    labelControlKol09.setText("(1.5)Kolona 09");
                    jPanel3.add(labelControlKol09, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    labelControl34.setText("(1.2)Kolona 06");
                    jPanel3.add(labelControl34, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    kol06.setAttributeName("kol06");
                    kol06.setCanCopy(false);
                    // Two decimals with grouping separators; the minimum of -2.147483647E9 equals
                    // -(2^31 - 1), so negative amounts down to -2147483647.00 are accepted.
                    kol06.setDecimals(2);
                    kol06.setGrouping(true);
                    kol06.setMinValue(-2.147483647E9);
                    kol06.setToolTipText("<html>Promet dobara koja<br>\nset otpremaju na teritoriju AP<br>\nKiM uključujući i povećanje i<br>\nsmanjenje osnovice</html>");
                    jPanel3.add(kol06, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    kol11.setAttributeName("kol11");
                    kol11.setCanCopy(false);
                    kol11.setDecimals(2);
                    kol11.setGrouping(true);
                    kol11.setMinValue(-2.147483647E9);
                    kol11.setToolTipText("<html>Naknada ili deo naknade<br>\nnaplaćen pre izvršenog<br>\n(avans)</html>");
                    // Enter released in kol11, the last amount in the grid, saves the record
                    // through snimiPodatkeStavka.
                    kol11.addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyReleased(KeyEvent e) {
                            kol11KeyReleased(e);
                        }
                    });
                    jPanel3.add(kol11, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    labelControl22.setText("(1.3)Kolona 07");
                    labelControl22.setToolTipText("<html>Oslobođene nabavke<br>\nnisu u PDV</html>");
                    jPanel3.add(labelControl22, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    kol10.setAttributeName("kol10");
                    kol10.setCanCopy(false);
                    kol10.setDecimals(2);
                    kol10.setGrouping(true);
                    kol10.setMinValue(-2.147483647E9);
                    kol10.setToolTipText("<html>Promet dobara i usluga<br>\nbez naknade</html>");
                    jPanel3.add(kol10, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    kol9.setAttributeName("kol09");
                    kol9.setCanCopy(false);
                    kol9.setDecimals(2);
                    // Disabled on edit and insert, so the total is never typed; the user only sees
                    // the value the value object carries.
                    kol9.setEnabledOnEdit(false);
                    kol9.setEnabledOnInsert(false);
                    kol9.setGrouping(true);
                    kol9.setMinValue(-2.147483647E9);
                    kol9.setToolTipText("<html>Ukupan promet<br>\n(kol.5+kol.6+kol.7+kol.8)</html>");
                    jPanel3.add(kol9, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    kol08.setAttributeName("kol08");
                    kol08.setCanCopy(false);
                    kol08.setDecimals(2);
                    kol08.setGrouping(true);
                    kol08.setMinValue(-2.147483647E9);
                    kol08.setToolTipText("<html>Promet dobara i usluga<br>\nosim iz kolona 5 do 7 uključujuči<br>\ni povećanje i smanjenje<br>\nnaknade ya taj promet</html>");
                    jPanel3.add(kol08, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    labelControl20.setText("(1.4)Kolona 08");
                    jPanel3.add(labelControl20, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    labelControl33.setText("(1.6)Kolona 10");
                    jPanel3.add(labelControl33, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    labelControl19.setText("(1.7)Kolona 11");
                    labelControl19.setToolTipText("<html>Oslobođene nabavke<br>\nnisu u PDV</html>");
                    jPanel3.add(labelControl19, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    kol07.setAttributeName("kol07");
                    kol07.setCanCopy(false);
                    kol07.setDecimals(2);
                    kol07.setGrouping(true);
                    kol07.setMinValue(-2.147483647E9);
                    kol07.setToolTipText("<html>Promet dobara koji se<br>\nunose u slobodnu carinsku<br>\nzonu i promet dobara u slobodnoj<br>\nzoni uklju;ujući i povećanje i<br>\nsmanjenje naknade</html>");
                    jPanel3.add(kol07, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    labelControl23.setText("(1.1)Kolona 05");
                    jPanel3.add(labelControl23, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    kol05.setAttributeName("kol05");
                    kol05.setCanCopy(false);
                    kol05.setDecimals(2);
                    kol05.setGrouping(true);
                    kol05.setMinValue(-2.147483647E9);
                    kol05.setToolTipText("<html>Promet dobara koja<br>\nse otpremaju i inostranstvo<br>\nuključujući povećanje i<br>\nsmanjenje naknade</html>");
                    jPanel3.add(kol05, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                }
                // The amounts panel spans all eight columns and two rows under the description
                // line.
                jPanel2.add(jPanel3, new GridBagConstraints(0, 2, 8, 2, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            }
            // jPanel2 starts at row 8 of the form, below the partner rows, and spans the form's
            // eight columns.
            formKnjiga.add(jPanel2, new GridBagConstraints(0, 8, 8, 4, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }

        {

            // The detail tab stacks the button strip above the form, both left-aligned; the strip
            // is fixed at 144 pixels wide, and the form keeps its preferred size.
            GroupLayout dokumentLayout = new GroupLayout(dokument);
            dokument.setLayout(dokumentLayout);
            dokumentLayout.setHorizontalGroup(
                dokumentLayout.createParallelGroup()
                    .addGroup(dokumentLayout.createSequentialGroup()
                        .addGroup(dokumentLayout.createParallelGroup()
                            .addComponent(formKnjiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jPanelDugmad, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())
            );
            dokumentLayout.setVerticalGroup(
                dokumentLayout.createParallelGroup()
                    .addGroup(dokumentLayout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(jPanelDugmad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(formKnjiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
            );
        }
        jTabbedPane1.addTab("Detalj-Korekcija", dokument);

        {

            {

                // Twenty columns by five rows sets only the preferred size; the scroll pane shows
                // the rest of the legend.
                jTextAreaNotes.setColumns(20);
                jTextAreaNotes.setRows(5);
                jScrollPane1.setViewportView(jTextAreaNotes);
            }

            GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
            jPanel1.setLayout(jPanel1Layout);
            jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup()
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane1)
                        .addContainerGap())
            );
            jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup()
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane1)
                        .addContainerGap())
            );
        }
        jTabbedPane1.addTab("Notes", jPanel1);

        // The tabbed pane fills the panel with no gap on the left, top or bottom and a standard
        // container gap on the right.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(jTabbedPane1)
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(jTabbedPane1)
                    .addGap(0, 0, 0))
        );
    }

    /**
     * Only a Yes answer acts. The form is switched to read-only, reloaded, and then put into edit
     * mode; unsaved changes are dropped, and the form ends in edit mode whichever mode it had
     * before.
     */
    private void reloadButton3ActionPerformed(ActionEvent evt) {
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li obustavljate promerne ?", "Prekid ažuriranja", NotifyDescriptor.YES_NO_OPTION);
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            formKnjiga.setMode(Consts.READONLY);
            formKnjiga.reload();
            formKnjiga.setMode(Consts.EDIT);
        }
    }

    /**
     * An empty string hands the partner search no starting text.
     */
    private void traziArtikalActionPerformed(ActionEvent e) {
        detaljController.traziSifruPartnera("");
    }

    /**
     * Enter moves from the invoice number to the booking date.
     */
    private void brojRacunaKeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            datumKnjizenja.requestFocus();
        }
    }

    /**
     * The three key checks are independent, but a single key code matches at most one of them.
     */
    private void partneriSifraKeyReleased(KeyEvent evt) {
        // Escape cancels entry: read-only mode plus reload replaces whatever was typed with the
        // stored record.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            formKnjiga.setMode(Consts.READONLY);
            formKnjiga.reload();
        }
        // F2 keeps focus on the code field and opens the partner search with no starting text.
        if (evt.getKeyCode() == KeyEvent.VK_F2) {
            partneriSifra.requestFocus();
            detaljController.traziSifruPartnera("");
        }
        // Enter or Tab with text present does nothing here. With the field empty, focus is pulled
        // back to it, and the search opens only when ENT_SIF is 1; for example, ENT_SIF of 1 with
        // an empty field and Enter opens the search.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_TAB) {
            if (partneriSifra.getText().length() == 0) {
                Integer odluka = ParametriNadzor.getIntegerVrednost("ENT_SIF");
                partneriSifra.requestFocus();
                // The null check comes first because comparing a null Integer with 1 would unbox
                // it and throw.
                if (odluka != null && odluka == 1) {
                    detaljController.traziSifruPartnera("");
                }
            }
        }
    }

    /**
     * Every new focus on the invoice date re-arms the first-key replay in datumRacunaKeyPressed.
     */
    private void datumRacunaFocusGained(FocusEvent evt) {
        prviDatumPlacana = 0;
    }

    private void datumRacunaKeyPressed(KeyEvent evt) {
        // on the first key after focus, jump to the start of the field and replay the key
        if (prviDatumPlacana == 0) {
            try {
                Robot robot = new Robot();
                robot.keyPress(KeyEvent.VK_HOME);
                robot.keyRelease(KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                prviDatumPlacana = 1;
            }
            catch (AWTException ex) {
                Logger.getLogger(ObrazacEvPdvPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Enter moves from the invoice date to the description, the end of the Enter chain in jPanel2.
     */
    private void datumRacunaKeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            opisKnjizenja.requestFocus();
        }
    }

    /**
     * Enter in the last amount column saves the record without reaching for the save button.
     */
    private void kol11KeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            snimiPodatkeStavka();
        }
    }

    /**
     * Re-arms the first-key replay for the booking date field; this field's flag is
     * prviDatumRacuna.
     */
    private void datumKnjizenjaFocusGained(FocusEvent evt) {
        prviDatumRacuna = 0;
    }

    private void datumKnjizenjaKeyPressed(KeyEvent evt) {
        // on the first key after focus, jump to the start of the field and replay the key
        if (prviDatumRacuna == 0) {
            try {
                Robot robot = new Robot();
                robot.keyPress(KeyEvent.VK_HOME);
                robot.keyRelease(KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                prviDatumRacuna = 1;
            }
            catch (AWTException ex) {
                Logger.getLogger(ObrazacEvPdvPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Enter moves from the booking date to the invoice date.
     */
    private void datumKnjizenjaKeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            datumRacuna.requestFocus();
        }
    }

    /**
     * Only makes the button strip and the form visible; no data is loaded here.
     */
    public void napuniTabelu() {
        jPanelDugmad.setVisible(true);
        formKnjiga.setVisible(true);
    }

    public void snimiPodatkeStavka() {
        // The mode is read before save, because the branch below must know whether the record was
        // being inserted, whatever mode save leaves the form in.
        int modeForme = formKnjiga.getMode();
        if (formKnjiga.save()) {
            // After a successful insert, copy starts a new record from the saved one and focus
            // goes to the object combo for the next entry. After a successful edit nothing more
            // happens.
            if (modeForme == Consts.INSERT) {
                formKnjiga.copy();
                objektStavka.requestFocus();
            }
        }
        else {
            // On a failed save the form keeps what was typed; an information dialog appears, and
            // focus returns to the object combo so entry can resume.
            OptionPane.showMessageDialog(this, "Pogrešan upis\n pokusajte ponovo !!!\n", "AisPmm (greška)",
                    JOptionPane.INFORMATION_MESSAGE);
            objektStavka.requestFocus();
        }
    }
}
