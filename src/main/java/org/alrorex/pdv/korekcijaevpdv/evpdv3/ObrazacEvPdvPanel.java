/*
 * Builds a Swing panel for entering and correcting one item of a VAT record form. It has two tabs:
 * the first holds an OpenSwing Form bound to ObrazacEvPdv03NalogVO, with read-only key fields, an
 * object combo, partner fields, invoice data and a grid of amount cells; the second shows fixed
 * text explaining the amount columns. Both constructors run jBint, which builds the controls,
 * configures the object combo, installs an ObrazacEvPdvDetaljController created with this panel
 * and queues the first reload in read-only mode. Key handlers move focus from the invoice number
 * through the two dates to the description, and Enter in the last amount cell calls
 * snimiPodatkeStavka, which saves and, after an insert, starts the next entry. Public getters give
 * the controller and other callers the live controls, the tab pane, the button bar and the stored
 * id.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv3;

import java.sql.Connection;
import java.util.HashSet;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.alrorex.api.Konekcija;
import org.alrorex.api.ObjektComboDataLocator;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.PdvVrstePartComboDataLocator;
import org.alrorex.api.SubjektComboDataLocator;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openswing.swing.client.ComboBoxVOControl;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.client.TextControl;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.util.java.Consts;

/**
 * Panel whose state lives mostly in its Swing controls, plus a few fields: the id and subject
 * passed at construction, the controller built in jBint, and two flags that drive the caret step
 * in the date fields. Its handlers are Swing listener callbacks, and the first reload is posted to
 * the event dispatch thread, so all of them run on that thread.
 */
public class ObrazacEvPdvPanel extends javax.swing.JPanel {
   /**
    * Initialized as a field, so Konekcija.uzmiKonekciju is called once per panel before the body
    * of either constructor, and therefore before jBint, runs.
    */
   Connection conn = Konekcija.uzmiKonekciju();

    SubjektComboDataLocator comboLocatorSub = null;
    ObjektComboDataLocator comboLocatorObjektStavka = null;
    /**
     * Created in jBint with this panel as its argument and installed as formKnjiga's controller.
     * The partner search handlers call traziSifruPartnera on it, so it must exist before any key
     * or button event arrives; that holds because both constructors run jBint.
     */
    ObrazacEvPdvDetaljController detaljController = null;
    PdvVrstePartComboDataLocator comboLocatorVrstaPdv = null;
    private int poziv;
    private int prviDatumKnjizenja = 0;
    /**
     * Caret flag for the datumKnjizenja field, not datumRacuna: that field's focus handler resets
     * it to 0, and its key-press handler sets it to 1 after replaying the first key.
     */
    private int prviDatumRacuna = 0;
    /**
     * Caret flag for the datumRacuna field: reset to 0 each time that field gains focus, and set
     * to 1 once the first key press has been replayed after Home.
     */
    private int prviDatumPlacana = 0;
    /**
     * Document id returned by getIdKnjige; it stays 0 when the no-argument constructor is used.
     */
    Integer id = 0;
    /**
     * Subject handed to the object combo's data locator in jBint; it stays null with the
     * no-argument constructor and is passed on as null in that case.
     */
    Integer idSubjekt;
    HashSet pkKnjiga;
   
    
    /** Creates new form ObrazacEvPdvPanel */
    public ObrazacEvPdvPanel() {
       // Leaves id at 0 and idSubjekt null, then builds the panel exactly as the other constructor
       // does.
       jBint();
    }
    
    /**
     * Both values must be stored before jBint runs, because jBint passes idSubjekt to the combo
     * locator; assigning them after the call would leave the locator holding null.
     */
    public ObrazacEvPdvPanel(Integer id, Integer idSubjekt) {
       this.id = id;
       this.idSubjekt = idSubjekt;
       jBint();
    }
   
    /**
     * Shared setup for both constructors. initComponents must come first, because every control
     * used below, including jTextAreaNotes, objektStavka and formKnjiga, is only created there and
     * would otherwise be null.
     */
    private void jBint(){
        // After this returns, the explanatory text is appended to jTextAreaNotes once per panel.
        // It lists amount columns Kol05 to Kol14 and the order of their sub-fields, which is the
        // same left-to-right cell order used in the amount grid: higher-rate base, higher-rate
        // VAT, lower-rate base, lower-rate VAT.
        initComponents();

        // Sadrzaj Opisnog Polja Notes
        String opisKolona =
                  "Objašnjenje Vrednosnih kolona kod knjiženja naloga"+"\n"
                 +"- - - - - - - - - - - - - "+"\n"
                 +"Kol05 - Prvi prenos prava raspolaganja novoizgrađenim građevinskim objektima za koji je"+"\n"
                 +"        poreski dužnik obvezik PDV koji vrši taj promet"+"\n"
                 +"        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa"+"\n"
                 +"- - - - - - - - - - - - - "+"\n"
                 +"Kol06 - Promet za koji je poreski dužnik obveznik PDV koji vrši taj promet osim iz kolone 5"+"\n"
                 +"        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa"+"\n"
                 +"- - - - - - - - - - - - - "+"\n"
                 +"Kol07 - Prenos prava raspolaganja na građevinskim objektima za koji obveznik PDV koji vrši taj promet nije poreski dužnik"+"\n"
                 +"        1.osnovica viša stopa, 2.osnovica niža stopa"+"\n"
                 +"- - - - - - - - - - - - - "+"\n"
                 +"Kol08 - Promet za koji obveznik PDV koji vrši taj promet nije poreski obveznik osim iz kolone 7"+"\n"
                 +"        1.osnovica viša stopa, 2.osnovica niža stopa"+"\n"
                 +"- - - - - - - - - - - - - "+"\n"
                 +"Kol09 - Povećanje osnovice odnosno PDV"+"\n"
                 +"        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa"+"\n"
                 +"- - - - - - - - - - - - - "+"\n"
                 +"Kol10 - Smanjenje osnovice odnosno PDV"+"\n"
                 +"        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa"+"\n"
                 +"- - - - - - - - - - - - - "+"\n"
                 +"Kol11 - Promet dobara i usluga bez naknade"+"\n"
                 +"        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa"+"\n"
                 +"- - - - - - - - - - - - - "+"\n"
                 +"Kol12 - Ukupna osnovica i obračunati PDV za promet dobara i usluga (zbir kolona 5 do 11)"+"\n"
                 +"        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa"+"\n"
                 +"- - - - - - - - - - - - - "+"\n"
                 +"Kol13 - Naknada ili deo naknade koji je naplaćen pre izvršenog prometa i PDV obračunat po tom osnovu (avans)"+"\n"
                 +"        1.osnovica viša stopa, 2.pdv viša stopa, 3.osnovica niža stopa, 4.pdv niža stopa"+"\n"
                 +"- - - - - - - - - - - - - "+"\n"
                 +"Kol14 - Ukupno obračunati PDV (kolona 12 + kolona 13)"+"\n"
                 +"        1.pdv viša stopa, 2.pdv niža stopa"+"\n"
                 +"- - - - - - - - - - - - - "+"\n";
        // Ubaci Opisno Polje
        jTextAreaNotes.append(opisKolona);
        //********************************Combobox**********************************************/
        comboLocatorObjektStavka = new ObjektComboDataLocator();
        // The combo obtains its rows through this locator. The subject is set on the same locator
        // object immediately afterwards, so it is in place before jBint returns and before the
        // deferred reload runs.
        objektStavka.setComboDataLocator(comboLocatorObjektStavka);
        comboLocatorObjektStavka.setSubjekt(idSubjekt);      
        // The value-object class is given as a string and resolved at run time, so renaming or
        // moving ObjektiLookupVO is not caught by the compiler.
        objektStavka.setComboValueObjectClassName("org.alrorex.VOObjekti.ObjektiLookupVO");
        // Every lookup column starts hidden, so the drop-down shows only the two columns made
        // visible below; a new property on the lookup VO stays hidden until it is enabled here.
        objektStavka.setAllColumnVisible(false);
        // Copies the chosen row's objektiId into the form attribute objektiId. This combo and the
        // read-only dokumentaId8 field are both bound to that attribute, so dokumentaId8 shows the
        // selected id as a number.
        objektStavka.addCombo2ParentLink("objektiId", "objektiId");
        //************************************************/
        objektStavka.addCombo2ParentLink("objektiSifra","objektiSifra");
        // The code column is linked into the parent VO as well, then shown at a preferred width of
        // 40, narrow next to the 150 given to the name column.
        objektStavka.setVisibleColumn("objektiSifra",true); // prikazi kolonu
        objektStavka.setPreferredWidthColumn("objektiSifra", 40);
        //************************************************/
        objektStavka.addCombo2ParentLink("objektiNaziv","objektiNaziv");
        // The name column is linked, shown and given the wider preferred width of the two visible
        // columns.
        objektStavka.setVisibleColumn("objektiNaziv",true); // prikazi kolonu
        objektStavka.setPreferredWidthColumn("objektiNaziv", 150);
        /*********************************************************************************/
        //********************************Detalj Controller********************************/
        detaljController = new ObrazacEvPdvDetaljController(this);
        // The controller is created with this panel before it is installed, so it can reach the
        // controls through the public getters. The Form consults the installed controller when it
        // loads or saves data.
        formKnjiga.setFormController(detaljController);
        // The form starts read-only; the edit button, or code that changes the mode, has to switch
        // it before fields accept input.
        formKnjiga.setMode(Consts.READONLY);
        // The first reload is posted to the event dispatch thread instead of running inline. It
        // therefore happens after the current event finishes, which includes the rest of
        // construction when the panel is built on that thread.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                 // Loads the record through detaljController while the form is still in read-only
                 // mode.
                 formKnjiga.reload();
                }
        });

    }

    /**
     * Returns the combo instance itself, so a caller that changes it changes what this panel
     * shows.
     */
    public ComboBoxVOControl getObjektComboStavka() {
         return objektStavka;
    }

    /**
     * The same locator instance the combo uses, so setting its subject from outside affects the
     * combo's later lookups.
     */
    public ObjektComboDataLocator getObjektStavkaComboLocator() {
         return comboLocatorObjektStavka;
    }

    // Get za API Komponente na formi
    public Form getFormKnjiga() {
        // Exposes the bound form so outside code can change its mode, reload it or save it
        // directly.
        return formKnjiga;
    }
    /**
     * Partner code field. It is required, and it is the field that partneriSifraKeyReleased
     * listens on for Escape, F2, Enter and Tab.
     */
    public TextControl getPartneriSifra() {
         return partneriSifra;
    }
    /**
     * Partner name field; it is disabled in every mode, so it only shows what the form or the
     * controller puts into it.
     */
    public TextControl getPartneriNaziv() {
         return partneriNaziv;
    }
    /**
     * Partner city field, read-only in every mode like the name.
     */
    public TextControl getPartneriMesto() {
         return partneriMesto;
    }

    /**
     * Partner PIB field, read-only in every mode like the name and the city.
     */
    public TextControl getPartneriPib() {
         return partneriPib;
    }
    // Get za API Id Dokumenta
    public Integer getIdKnjige() {
       // Returns 0 unless the two-argument constructor supplied an id.
       return id;
     }
    /**
     * Tab pane with two tabs, added by initComponents in this order: Detalj-Korekcija at index 0
     * and Notes at index 1.
     */
    public JTabbedPane getTabbePaneDokumenta() {
         return jTabbedPane1;
    }

    /**
     * Returns the invoice-number control bound to brojRacuna, not partneriPib1, which is the
     * control bound to brojDokumenta.
     */
    public TextControl getBrojDokumenta() {
         return brojRacuna;
    }
    /**
     * Button bar holding, from left to right, the edit, delete, save and reload buttons.
     */
    public JPanel getJPanelDugmad() {
         return jPanelDugmad;
   }

    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jTabbedPane1 = new javax.swing.JTabbedPane();
        dokument = new javax.swing.JPanel();
        jPanelDugmad = new javax.swing.JPanel();
        editButton2 = new org.openswing.swing.client.EditButton();
        deleteButton1 = new org.openswing.swing.client.DeleteButton();
        saveButton2 = new org.openswing.swing.client.SaveButton();
        reloadButton3 = new org.openswing.swing.client.ReloadButton();
        // All controls are created before any is configured, so the setup below can refer to any
        // of them, for example when registering the buttons on the form.
        formKnjiga = new org.openswing.swing.form.client.Form();
        partneriSifra = new org.openswing.swing.client.TextControl();
        objektStavka = new org.openswing.swing.client.ComboBoxVOControl();
        labelControl11 = new org.openswing.swing.client.LabelControl();
        labelControl17 = new org.openswing.swing.client.LabelControl();
        partneriNaziv = new org.openswing.swing.client.TextControl();
        traziArtikal = new javax.swing.JButton();
        partneriMesto = new org.openswing.swing.client.TextControl();
        partneriPib = new org.openswing.swing.client.TextControl();
        labelControl14 = new org.openswing.swing.client.LabelControl();
        obrazacEvPdvId = new org.openswing.swing.client.NumericControl();
        dokumentaId = new org.openswing.swing.client.NumericControl();
        labelControl15 = new org.openswing.swing.client.LabelControl();
        dokumentaId1 = new org.openswing.swing.client.NumericControl();
        labelControl16 = new org.openswing.swing.client.LabelControl();
        dokumentaId2 = new org.openswing.swing.client.NumericControl();
        labelControl18 = new org.openswing.swing.client.LabelControl();
        dokumentaId3 = new org.openswing.swing.client.NumericControl();
        labelControl21 = new org.openswing.swing.client.LabelControl();
        dokumentaId4 = new org.openswing.swing.client.NumericControl();
        labelControl24 = new org.openswing.swing.client.LabelControl();
        dokumentaId5 = new org.openswing.swing.client.NumericControl();
        labelControl25 = new org.openswing.swing.client.LabelControl();
        dokumentaId6 = new org.openswing.swing.client.NumericControl();
        labelControl26 = new org.openswing.swing.client.LabelControl();
        dokumentaId7 = new org.openswing.swing.client.NumericControl();
        labelControl27 = new org.openswing.swing.client.LabelControl();
        dokumentaId8 = new org.openswing.swing.client.NumericControl();
        labelControl28 = new org.openswing.swing.client.LabelControl();
        dokumentaId9 = new org.openswing.swing.client.NumericControl();
        labelControl29 = new org.openswing.swing.client.LabelControl();
        dokumentaId10 = new org.openswing.swing.client.NumericControl();
        labelControl30 = new org.openswing.swing.client.LabelControl();
        partneriNaziv1 = new org.openswing.swing.client.TextControl();
        dokumentaId11 = new org.openswing.swing.client.NumericControl();
        partneriNaziv2 = new org.openswing.swing.client.TextControl();
        labelControl31 = new org.openswing.swing.client.LabelControl();
        partneriPib1 = new org.openswing.swing.client.TextControl();
        labelControl32 = new org.openswing.swing.client.LabelControl();
        jPanel2 = new javax.swing.JPanel();
        labelControl12 = new org.openswing.swing.client.LabelControl();
        datumRacuna = new org.openswing.swing.client.DateControl();
        labelControl9 = new org.openswing.swing.client.LabelControl();
        labelControl13 = new org.openswing.swing.client.LabelControl();
        labelControl10 = new org.openswing.swing.client.LabelControl();
        brojRacuna = new org.openswing.swing.client.TextControl();
        opisKnjizenja = new org.openswing.swing.client.TextControl();
        datumKnjizenja = new org.openswing.swing.client.DateControl();
        jPanel3 = new javax.swing.JPanel();
        labelControl23 = new org.openswing.swing.client.LabelControl();
        kol05 = new org.openswing.swing.client.NumericControl();
        kol7 = new org.openswing.swing.client.NumericControl();
        kol8 = new org.openswing.swing.client.NumericControl();
        kol6 = new org.openswing.swing.client.NumericControl();
        labelControl34 = new org.openswing.swing.client.LabelControl();
        kol12 = new org.openswing.swing.client.NumericControl();
        kol13 = new org.openswing.swing.client.NumericControl();
        kol14 = new org.openswing.swing.client.NumericControl();
        kol06 = new org.openswing.swing.client.NumericControl();
        labelControl22 = new org.openswing.swing.client.LabelControl();
        kol15 = new org.openswing.swing.client.NumericControl();
        kol07 = new org.openswing.swing.client.NumericControl();
        labelControl20 = new org.openswing.swing.client.LabelControl();
        kol16 = new org.openswing.swing.client.NumericControl();
        kol08 = new org.openswing.swing.client.NumericControl();
        labelControlKol09 = new org.openswing.swing.client.LabelControl();
        kol17 = new org.openswing.swing.client.NumericControl();
        kol18 = new org.openswing.swing.client.NumericControl();
        kol19 = new org.openswing.swing.client.NumericControl();
        kol9 = new org.openswing.swing.client.NumericControl();
        labelControl33 = new org.openswing.swing.client.LabelControl();
        kol20 = new org.openswing.swing.client.NumericControl();
        kol21 = new org.openswing.swing.client.NumericControl();
        kol22 = new org.openswing.swing.client.NumericControl();
        kol10 = new org.openswing.swing.client.NumericControl();
        labelControl41 = new org.openswing.swing.client.LabelControl();
        kol26 = new org.openswing.swing.client.NumericControl();
        kol24 = new org.openswing.swing.client.NumericControl();
        kol25 = new org.openswing.swing.client.NumericControl();
        kol11 = new org.openswing.swing.client.NumericControl();
        labelControl19 = new org.openswing.swing.client.LabelControl();
        kol27 = new org.openswing.swing.client.NumericControl();
        kol28 = new org.openswing.swing.client.NumericControl();
        kol29 = new org.openswing.swing.client.NumericControl();
        kol23 = new org.openswing.swing.client.NumericControl();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextAreaNotes = new javax.swing.JTextArea();
        // Buttons sit left aligned and flush, with no horizontal or vertical gap between them.
        jPanelDugmad.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));
        jPanelDugmad.add(editButton2);
        jPanelDugmad.add(deleteButton1);
        
        jPanelDugmad.add(saveButton2);
        // Besides being registered on the form through setReloadButton below, the reload button
        // gets this listener, which asks for confirmation before reloading.
        reloadButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reloadButton3ActionPerformed(evt);
            }
        });
        
        jPanelDugmad.add(reloadButton3);
        // The bound value-object class is given by name. Every setAttributeName below must match a
        // property of this class, and a rename only shows up at run time.
        formKnjiga.setVOClassName("org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv03NalogVO");
        // The four buttons are registered on the form; apart from reload, none of them has a
        // listener of its own in this panel.
        formKnjiga.setDeleteButton(deleteButton1);
        formKnjiga.setEditButton(editButton2);
        formKnjiga.setReloadButton(reloadButton3);
        formKnjiga.setSaveButton(saveButton2);
        // Grid of formKnjiga: rows 0 to 2 hold label and value pairs for ids, row 3 the subject,
        // row 4 the document type, row 5 the object combo, rows 6 and 7 the partner, and row 8
        // onward the jPanel2 block.
        formKnjiga.setLayout(new java.awt.GridBagLayout());

        partneriSifra.setAttributeName("partneriSifra");
        // The partner code is not carried into the copy made after a save in INSERT mode.
        partneriSifra.setCanCopy(false);
        // Marked required for the form's checks on save. In addition, partneriSifraKeyReleased
        // keeps focus here when Enter or Tab is released on an empty code.
        partneriSifra.setRequired(true);
        partneriSifra.setToolTipText("<html>Šifra partnera ili<br>\ndeo naziva<\\html>");
        // Escape, F2, Enter and Tab are handled on key release, not key press, for this field.
        partneriSifra.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                partneriSifraKeyReleased(evt);
            }
        });
        // A fresh constraints object is made for each control; reusing one without resetting it
        // would carry gridwidth, fill and insets over to the next control.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(partneriSifra, gridBagConstraints);

        // Bound to objektiId, the attribute that the combo link fills from the lookup row and that
        // dokumentaId8 also shows.
        objektStavka.setAttributeName("objektiId");
        objektStavka.setToolTipText("Objekat");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        // Spans seven columns starting at column 1, the full width of the id rows above; ipadx 150
        // widens it beyond its preferred size.
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(objektStavka, gridBagConstraints);

        labelControl11.setLabel("Objekt");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl11, gridBagConstraints);

        labelControl17.setLabel("Šifra");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl17, gridBagConstraints);

        partneriNaziv.setAttributeName("partneriNaziv");
        // Disabled for view, edit and insert alike, so the name is never typed here; it only shows
        // the form's partneriNaziv value.
        partneriNaziv.setEnabled(false);
        partneriNaziv.setEnabledOnEdit(false);
        partneriNaziv.setEnabledOnInsert(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(partneriNaziv, gridBagConstraints);

        // The icon is read from the classpath. If that resource is absent, getResource returns
        // null and the ImageIcon constructor fails, so the panel cannot be built.
        traziArtikal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif")));
        traziArtikal.setToolTipText("<html>Traži artikal<br>\ninicijalno po šifri<br>\nartikla</html>");
        traziArtikal.setAlignmentY(0.0F);
        // Not focusable, so Tab moves from the partner code past this button, and clicking it does
        // not take focus from the field being edited.
        traziArtikal.setFocusable(false);
        traziArtikal.setMargin(new java.awt.Insets(0, 0, 0, 0));
        traziArtikal.setPreferredSize(new java.awt.Dimension(18, 18));
        // A click opens the partner search with an empty filter, the same call that F2 makes in
        // the code field.
        traziArtikal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                traziArtikalActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        // Placed in column 2, between the partner code in column 1 and the name, which starts in
        // column 3.
        formKnjiga.add(traziArtikal, gridBagConstraints);

        partneriMesto.setAttributeName("partneriMesto");
        partneriMesto.setEnabled(false);
        partneriMesto.setEnabledOnEdit(false);
        partneriMesto.setEnabledOnInsert(false);
        partneriMesto.setToolTipText("<html>Mesto partnera</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 7;
        // City spans columns 3 to 5 and PIB spans columns 6 and 7, on the row under the name.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(partneriMesto, gridBagConstraints);

        partneriPib.setAttributeName("partneriPib");
        partneriPib.setEnabled(false);
        partneriPib.setEnabledOnEdit(false);
        partneriPib.setEnabledOnInsert(false);
        partneriPib.setToolTipText("<html>Pib partnera</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(partneriPib, gridBagConstraints);

        // The dokumId label sits in column 2 of row 0 and labels dokumentaId in column 3.
        labelControl14.setText("dokumId");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl14, gridBagConstraints);

        obrazacEvPdvId.setAttributeName("obrazacEvPdvId");
        // setCanCopy(false) keeps this id out of the copy made after an insert, so the next item
        // does not start with the saved item's key. Every read-only id field below does the same.
        obrazacEvPdvId.setCanCopy(false);
        obrazacEvPdvId.setEnabled(false);
        obrazacEvPdvId.setEnabledOnEdit(false);
        obrazacEvPdvId.setEnabledOnInsert(false);
        obrazacEvPdvId.setToolTipText("<html>Id stavke obrasca</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(obrazacEvPdvId, gridBagConstraints);

        dokumentaId.setAttributeName("dokumentaId");
        dokumentaId.setCanCopy(false);
        dokumentaId.setEnabled(false);
        dokumentaId.setEnabledOnEdit(false);
        dokumentaId.setEnabledOnInsert(false);
        dokumentaId.setToolTipText("<html>Id Dokumenta</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId, gridBagConstraints);

        labelControl15.setText("EvidPdvId");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl15, gridBagConstraints);

        // Bound to obrazacPopdvDokId even though the variable is named dokumentaId1; its label is
        // added next, at column 4.
        dokumentaId1.setAttributeName("obrazacPopdvDokId");
        dokumentaId1.setCanCopy(false);
        dokumentaId1.setEnabled(false);
        dokumentaId1.setEnabledOnEdit(false);
        dokumentaId1.setEnabledOnInsert(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId1, gridBagConstraints);

        labelControl16.setText("obrazacPopdvDokId");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl16, gridBagConstraints);

        // Bound to nalogPk1PdvId and labelled by labelControl18 from column 6 of row 0.
        dokumentaId2.setAttributeName("nalogPk1PdvId");
        dokumentaId2.setCanCopy(false);
        dokumentaId2.setEnabled(false);
        dokumentaId2.setEnabledOnEdit(false);
        dokumentaId2.setEnabledOnInsert(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId2, gridBagConstraints);

        labelControl18.setText("nalogPk1PdvId");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl18, gridBagConstraints);

        // Row 1 begins here, with nalogPdvId in column 1.
        dokumentaId3.setAttributeName("nalogPdvId");
        dokumentaId3.setCanCopy(false);
        dokumentaId3.setEnabled(false);
        dokumentaId3.setEnabledOnEdit(false);
        dokumentaId3.setEnabledOnInsert(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId3, gridBagConstraints);

        labelControl21.setText("nalogPdvId");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl21, gridBagConstraints);

        dokumentaId4.setAttributeName("nalogBlagajnaId");
        dokumentaId4.setCanCopy(false);
        dokumentaId4.setEnabled(false);
        dokumentaId4.setEnabledOnEdit(false);
        dokumentaId4.setEnabledOnInsert(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId4, gridBagConstraints);

        labelControl24.setText("nalogBlagajnaId");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl24, gridBagConstraints);

        // The nalogRazgrPdvId value goes in column 5 of row 1. Its label, labelControl29, is added
        // later in the code but at column 4 of the same row, so labels pair with values by grid
        // cell, not by code order.
        dokumentaId5.setAttributeName("nalogRazgrPdvId");
        dokumentaId5.setCanCopy(false);
        dokumentaId5.setEnabled(false);
        dokumentaId5.setEnabledOnEdit(false);
        dokumentaId5.setEnabledOnInsert(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId5, gridBagConstraints);

        // This subjektiId label is placed at column 4 of row 2, next to dokumentaId9 in column 5,
        // which is bound to subjektiId.
        labelControl25.setText("subjektiId");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl25, gridBagConstraints);

        // The nalogOpstiId value sits at column 7 of row 1; labelControl32 labels it from column
        // 6.
        dokumentaId6.setAttributeName("nalogOpstiId");
        dokumentaId6.setCanCopy(false);
        dokumentaId6.setEnabled(false);
        dokumentaId6.setEnabledOnEdit(false);
        dokumentaId6.setEnabledOnInsert(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId6, gridBagConstraints);

        // Labels partneriPib1 in column 7 of row 2, the control bound to brojDokumenta.
        labelControl26.setText("BrojDokument");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl26, gridBagConstraints);

        // prijavaId starts row 2 at column 1.
        dokumentaId7.setAttributeName("prijavaId");
        dokumentaId7.setCanCopy(false);
        dokumentaId7.setEnabled(false);
        dokumentaId7.setEnabledOnEdit(false);
        dokumentaId7.setEnabledOnInsert(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId7, gridBagConstraints);

        labelControl27.setText("prijavaId");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl27, gridBagConstraints);

        // A second, read-only control on objektiId that shows as a number the id selected in the
        // row 5 combo.
        dokumentaId8.setAttributeName("objektiId");
        dokumentaId8.setCanCopy(false);
        dokumentaId8.setEnabled(false);
        dokumentaId8.setEnabledOnEdit(false);
        dokumentaId8.setEnabledOnInsert(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId8, gridBagConstraints);

        labelControl28.setText("objektiId");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl28, gridBagConstraints);

        dokumentaId9.setAttributeName("subjektiId");
        dokumentaId9.setCanCopy(false);
        dokumentaId9.setEnabled(false);
        dokumentaId9.setEnabledOnEdit(false);
        dokumentaId9.setEnabledOnInsert(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId9, gridBagConstraints);

        labelControl29.setText("nalogRazgrPdvId");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl29, gridBagConstraints);

        // Row 3: the subject code bound to sifraSubjekta sits in column 1, and nazivSubjekta spans
        // columns 2 to 6.
        dokumentaId10.setAttributeName("sifraSubjekta");
        dokumentaId10.setCanCopy(false);
        dokumentaId10.setEnabled(false);
        dokumentaId10.setEnabledOnEdit(false);
        dokumentaId10.setEnabledOnInsert(false);
        dokumentaId10.setToolTipText("<html>Id Dokumenta</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId10, gridBagConstraints);

        labelControl30.setText("Subjekt");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl30, gridBagConstraints);

        partneriNaziv1.setAttributeName("nazivSubjekta");
        partneriNaziv1.setEnabled(false);
        partneriNaziv1.setEnabledOnEdit(false);
        partneriNaziv1.setEnabledOnInsert(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(partneriNaziv1, gridBagConstraints);

        // Row 4: the document type id sits in column 1, and nazivDokumenta spans columns 2 to 6;
        // both are read-only.
        dokumentaId11.setAttributeName("vrstaDokumentaId");
        dokumentaId11.setCanCopy(false);
        dokumentaId11.setEnabled(false);
        dokumentaId11.setEnabledOnEdit(false);
        dokumentaId11.setEnabledOnInsert(false);
        dokumentaId11.setToolTipText("<html>Id Dokumenta</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId11, gridBagConstraints);

        partneriNaziv2.setAttributeName("nazivDokumenta");
        partneriNaziv2.setEnabled(false);
        partneriNaziv2.setEnabledOnEdit(false);
        partneriNaziv2.setEnabledOnInsert(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(partneriNaziv2, gridBagConstraints);

        labelControl31.setText("VD");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl31, gridBagConstraints);

        // Bound to brojDokumenta despite the variable name partneriPib1; it shows the document
        // number read-only in column 7 of row 2.
        partneriPib1.setAttributeName("brojDokumenta");
        partneriPib1.setEnabled(false);
        partneriPib1.setEnabledOnEdit(false);
        partneriPib1.setEnabledOnInsert(false);
        partneriPib1.setToolTipText("<html>Pib partnera</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(partneriPib1, gridBagConstraints);

        labelControl32.setText("nalogOpstiId");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl32, gridBagConstraints);

        // jPanel2 holds the invoice number and both dates on row 0, the description on row 1 and
        // the amount grid from row 2 down.
        jPanel2.setLayout(new java.awt.GridBagLayout());

        labelControl12.setLabel("Opis knjizenja");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel2.add(labelControl12, gridBagConstraints);

        datumRacuna.setAttributeName("datumRacuna");
        // Required date. Its key handlers move the caret to the start on the first key and send
        // Enter on to opisKnjizenja.
        datumRacuna.setRequired(true);
        datumRacuna.setTextAlignment(javax.swing.SwingConstants.CENTER);
        datumRacuna.setToolTipText("<html>Datum računa ili<br>\ndokumenta na osnovu koga je<br>\nizvršeno knjiženje</html>");
        // Gaining focus clears prviDatumPlacana, which re-arms the caret step for this field.
        datumRacuna.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                datumRacunaFocusGained(evt);
            }
        });
        datumRacuna.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                datumRacunaKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                datumRacunaKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Row 0 reads left to right, each value after its label: invoice number in column 1,
        // posting date in column 3, invoice date in column 5.
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        jPanel2.add(datumRacuna, gridBagConstraints);

        labelControl9.setText("Datum Racuna");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel2.add(labelControl9, gridBagConstraints);

        labelControl13.setText("Datum knjizenja");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel2.add(labelControl13, gridBagConstraints);

        labelControl10.setText("Broj Racuna");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        jPanel2.add(labelControl10, gridBagConstraints);

        // Required. Enter released here moves focus to datumKnjizenja, the first step of the
        // keyboard path through the invoice fields.
        brojRacuna.setAttributeName("brojRacuna");
        brojRacuna.setRequired(true);
        brojRacuna.setToolTipText("<html>Broj računa ili<br>\ndokumenta za knjiženje</html>");
        brojRacuna.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                brojRacunaKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        jPanel2.add(brojRacuna, gridBagConstraints);

        opisKnjizenja.setAttributeName("opisKnjizenja");
        // Input is capped at 100 characters, as the tooltip says. This field has no Enter handler,
        // so the keyboard path from the date fields ends here.
        opisKnjizenja.setMaxCharacters(100);
        opisKnjizenja.setToolTipText("<html>Opsi knjiženja<br>\ndo 100 karaktera</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // Spans eight columns so the description runs the full width under the number and date
        // fields.
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        jPanel2.add(opisKnjizenja, gridBagConstraints);

        // Posting date. Enter here moves focus to datumRacuna, and its caret flag is
        // prviDatumRacuna.
        datumKnjizenja.setAttributeName("datumKnjizenja");
        datumKnjizenja.setRequired(true);
        datumKnjizenja.setTextAlignment(javax.swing.SwingConstants.CENTER);
        datumKnjizenja.setToolTipText("<html>Datun knjiženja<br>\nodnosno datum prometa</html>");
        datumKnjizenja.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                datumKnjizenjaFocusGained(evt);
            }
        });
        datumKnjizenja.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                datumKnjizenjaKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                datumKnjizenjaKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        jPanel2.add(datumKnjizenja, gridBagConstraints);

        // jPanel3 is the amount grid. It has one row per form column (05, 06, 07, 08, 09, 10, 11
        // and 13, in rows 0 to 7) and up to four cells per row: higher-rate base, higher-rate VAT,
        // lower-rate base and lower-rate VAT, in grid columns 1 to 4.
        jPanel3.setLayout(new java.awt.GridBagLayout());

        labelControl23.setText("(3.1)Kolona 05");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel3.add(labelControl23, gridBagConstraints);

        kol05.setAttributeName("kol05OsnVisa");
        // setCanCopy(false) keeps this amount out of the copy that snimiPodatkeStavka makes after
        // a save in INSERT mode. The same applies to every amount field, so a copied item starts
        // without amounts.
        kol05.setCanCopy(false);
        // Two decimals with digit grouping; every amount cell uses these same settings.
        kol05.setDecimals(2);
        kol05.setGrouping(true);
        // The lower bound is -2147483647, the negative of Integer.MAX_VALUE written as a double,
        // so negative amounts are accepted down to that value; every amount cell uses it.
        kol05.setMinValue(-2.147483647E9);
        kol05.setToolTipText("<html>Osnovica viša stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        jPanel3.add(kol05, gridBagConstraints);

        // kol7 holds the Kol05 higher-rate VAT. Variable numbers do not match form columns, so go
        // by the attribute name.
        kol7.setAttributeName("kol05PdvVisa");
        kol7.setCanCopy(false);
        kol7.setDecimals(2);
        kol7.setGrouping(true);
        kol7.setMinValue(-2.147483647E9);
        kol7.setToolTipText("<html>PDV viša stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        jPanel3.add(kol7, gridBagConstraints);

        kol8.setAttributeName("kol05OsnNiza");
        kol8.setCanCopy(false);
        kol8.setDecimals(2);
        kol8.setGrouping(true);
        kol8.setMinValue(-2.147483647E9);
        kol8.setToolTipText("<html>Osnovica niža stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        jPanel3.add(kol8, gridBagConstraints);

        kol6.setAttributeName("kol05PdvNiza");
        kol6.setCanCopy(false);
        kol6.setDecimals(2);
        kol6.setGrouping(true);
        kol6.setMinValue(-2.147483647E9);
        kol6.setToolTipText("<html>PDV niža stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        jPanel3.add(kol6, gridBagConstraints);

        labelControl34.setText("(3.2)Kolona 06");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel3.add(labelControl34, gridBagConstraints);

        kol12.setAttributeName("kol06OsnVisa");
        kol12.setCanCopy(false);
        kol12.setDecimals(2);
        kol12.setGrouping(true);
        kol12.setMinValue(-2.147483647E9);
        kol12.setToolTipText("<html>Osnovica viša stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        jPanel3.add(kol12, gridBagConstraints);

        kol13.setAttributeName("kol06PdvVisa");
        kol13.setCanCopy(false);
        kol13.setDecimals(2);
        kol13.setGrouping(true);
        kol13.setMinValue(-2.147483647E9);
        kol13.setToolTipText("<html>PDV viša stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        jPanel3.add(kol13, gridBagConstraints);

        kol14.setAttributeName("kol06OsnNiza");
        kol14.setCanCopy(false);
        kol14.setDecimals(2);
        kol14.setGrouping(true);
        kol14.setMinValue(-2.147483647E9);
        kol14.setToolTipText("<html>Osnovica niža stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        jPanel3.add(kol14, gridBagConstraints);

        kol06.setAttributeName("kol06PdvNiza");
        kol06.setCanCopy(false);
        kol06.setDecimals(2);
        kol06.setGrouping(true);
        kol06.setMinValue(-2.147483647E9);
        kol06.setToolTipText("<html>PDV niža stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        jPanel3.add(kol06, gridBagConstraints);

        labelControl22.setText("(3.3)Kolona 07");
        labelControl22.setToolTipText("<html>Oslobođene nabavke<br>\nnisu u PDV</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel3.add(labelControl22, gridBagConstraints);

        // The Kol07 and Kol08 rows have only base cells, in grid columns 1 and 3, leaving VAT
        // columns 2 and 4 empty; the notes likewise list only two sub-fields for these columns.
        kol15.setAttributeName("kol07OsnVisa");
        kol15.setCanCopy(false);
        kol15.setDecimals(2);
        kol15.setGrouping(true);
        kol15.setMinValue(-2.147483647E9);
        kol15.setToolTipText("<html>Osnovica viša stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        jPanel3.add(kol15, gridBagConstraints);

        kol07.setAttributeName("kol07OsnNiza");
        kol07.setCanCopy(false);
        kol07.setDecimals(2);
        kol07.setGrouping(true);
        kol07.setMinValue(-2.147483647E9);
        kol07.setToolTipText("<html>Osnovica niža stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        jPanel3.add(kol07, gridBagConstraints);

        labelControl20.setText("(3.4)Kolona 08");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel3.add(labelControl20, gridBagConstraints);

        kol16.setAttributeName("kol08OsnVisa");
        kol16.setCanCopy(false);
        kol16.setDecimals(2);
        kol16.setGrouping(true);
        kol16.setMinValue(-2.147483647E9);
        kol16.setToolTipText("<html>Osnovica viša stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        jPanel3.add(kol16, gridBagConstraints);

        kol08.setAttributeName("kol08OsnNiza");
        kol08.setCanCopy(false);
        kol08.setDecimals(2);
        kol08.setGrouping(true);
        kol08.setMinValue(-2.147483647E9);
        kol08.setToolTipText("<html>Osnovica niža stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        jPanel3.add(kol08, gridBagConstraints);

        labelControlKol09.setText("(3.5)Kolona 09");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel3.add(labelControlKol09, gridBagConstraints);

        kol17.setAttributeName("kol09OsnVisa");
        kol17.setCanCopy(false);
        kol17.setDecimals(2);
        kol17.setGrouping(true);
        kol17.setMinValue(-2.147483647E9);
        kol17.setToolTipText("<html>Osnovica viša stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        jPanel3.add(kol17, gridBagConstraints);

        kol18.setAttributeName("kol09PdvVisa");
        kol18.setCanCopy(false);
        kol18.setDecimals(2);
        kol18.setGrouping(true);
        kol18.setMinValue(-2.147483647E9);
        kol18.setToolTipText("<html>PDV viša stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        jPanel3.add(kol18, gridBagConstraints);

        kol19.setAttributeName("kol09OsnNiza");
        kol19.setCanCopy(false);
        kol19.setDecimals(2);
        kol19.setGrouping(true);
        kol19.setMinValue(-2.147483647E9);
        kol19.setToolTipText("<html>Osnovica niža stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        jPanel3.add(kol19, gridBagConstraints);

        kol9.setAttributeName("kol09PdvNiza");
        kol9.setCanCopy(false);
        kol9.setDecimals(2);
        kol9.setGrouping(true);
        kol9.setMinValue(-2.147483647E9);
        kol9.setToolTipText("<html>PDV niža stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        jPanel3.add(kol9, gridBagConstraints);

        labelControl33.setText("(3.6)Kolona 10");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel3.add(labelControl33, gridBagConstraints);

        kol20.setAttributeName("kol10OsnVisa");
        kol20.setCanCopy(false);
        kol20.setDecimals(2);
        kol20.setGrouping(true);
        kol20.setMinValue(-2.147483647E9);
        kol20.setToolTipText("<html>Osnovica viša stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        jPanel3.add(kol20, gridBagConstraints);

        kol21.setAttributeName("kol10PdvVisa");
        kol21.setCanCopy(false);
        kol21.setDecimals(2);
        kol21.setGrouping(true);
        kol21.setMinValue(-2.147483647E9);
        kol21.setToolTipText("<html>PDV viša stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        jPanel3.add(kol21, gridBagConstraints);

        kol22.setAttributeName("kol10OsnNiza");
        kol22.setCanCopy(false);
        kol22.setDecimals(2);
        kol22.setGrouping(true);
        kol22.setMinValue(-2.147483647E9);
        kol22.setToolTipText("<html>Osnovica niža stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        jPanel3.add(kol22, gridBagConstraints);

        kol10.setAttributeName("kol10PdvNiza");
        kol10.setCanCopy(false);
        kol10.setDecimals(2);
        kol10.setGrouping(true);
        kol10.setMinValue(-2.147483647E9);
        kol10.setToolTipText("<html>PDV niža stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 5;
        jPanel3.add(kol10, gridBagConstraints);

        labelControl41.setText("(3.7)Kolona 11");
        labelControl41.setToolTipText("<html>Oslobođene nabavke<br>\nnisu u PDV</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel3.add(labelControl41, gridBagConstraints);

        kol26.setAttributeName("kol11OsnVisa");
        kol26.setCanCopy(false);
        kol26.setDecimals(2);
        kol26.setGrouping(true);
        kol26.setMinValue(-2.147483647E9);
        kol26.setToolTipText("<html>Osnovica viša stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        jPanel3.add(kol26, gridBagConstraints);

        kol24.setAttributeName("kol11PdvVisa");
        kol24.setCanCopy(false);
        kol24.setDecimals(2);
        kol24.setGrouping(true);
        kol24.setMinValue(-2.147483647E9);
        kol24.setToolTipText("<html>PDV viša stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        jPanel3.add(kol24, gridBagConstraints);

        kol25.setAttributeName("kol11OsnNiza");
        kol25.setCanCopy(false);
        kol25.setDecimals(2);
        kol25.setGrouping(true);
        kol25.setMinValue(-2.147483647E9);
        kol25.setToolTipText("<html>Osnovica niža stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        jPanel3.add(kol25, gridBagConstraints);

        kol11.setAttributeName("kol11PdvNiza");
        kol11.setCanCopy(false);
        kol11.setDecimals(2);
        kol11.setGrouping(true);
        kol11.setMinValue(-2.147483647E9);
        kol11.setToolTipText("<html>PDV niža stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 6;
        jPanel3.add(kol11, gridBagConstraints);

        // The last row is Kol13, at row 7. The notes describe Kol12 and Kol14 as sums, and the
        // grid has no input cells for them.
        labelControl19.setText("(3.9)Kolona 13");
        labelControl19.setToolTipText("<html>Oslobođene nabavke<br>\nnisu u PDV</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel3.add(labelControl19, gridBagConstraints);

        kol27.setAttributeName("kol13OsnVisa");
        kol27.setCanCopy(false);
        kol27.setDecimals(2);
        kol27.setGrouping(true);
        kol27.setMinValue(-2.147483647E9);
        kol27.setToolTipText("<html>Osnovica viša stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        jPanel3.add(kol27, gridBagConstraints);

        kol28.setAttributeName("kol13PdvVisa");
        kol28.setCanCopy(false);
        kol28.setDecimals(2);
        kol28.setGrouping(true);
        kol28.setMinValue(-2.147483647E9);
        kol28.setToolTipText("<html>PDV viša stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        jPanel3.add(kol28, gridBagConstraints);

        kol29.setAttributeName("kol13OsnNiza");
        kol29.setCanCopy(false);
        kol29.setDecimals(2);
        kol29.setGrouping(true);
        kol29.setMinValue(-2.147483647E9);
        kol29.setToolTipText("<html>Osnovica niža stopa</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 7;
        jPanel3.add(kol29, gridBagConstraints);

        // kol23, bound to kol13PdvNiza, is the bottom-right cell and the only amount field with a
        // key listener: Enter released here saves the item.
        kol23.setAttributeName("kol13PdvNiza");
        kol23.setCanCopy(false);
        kol23.setDecimals(2);
        kol23.setGrouping(true);
        kol23.setMinValue(-2.147483647E9);
        kol23.setToolTipText("<html>PDV niža stopa</html>");
        kol23.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                kol23KeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 7;
        jPanel3.add(kol23, gridBagConstraints);

        // The amount grid sits under the description in jPanel2, spanning eight columns and two
        // rows, aligned to the line start.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel2.add(jPanel3, gridBagConstraints);

        // jPanel2 is placed in formKnjiga at row 8, below the partner rows, so its bound controls
        // are nested inside the same form as the rest.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        formKnjiga.add(jPanel2, gridBagConstraints);

        // Document tab: the button bar sits above the form, both left aligned. The bar's preferred
        // width is fixed at 144, while the form keeps its own preferred size.
        javax.swing.GroupLayout dokumentLayout = new javax.swing.GroupLayout(dokument);
        dokument.setLayout(dokumentLayout);
        dokumentLayout.setHorizontalGroup(
            dokumentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(dokumentLayout.createSequentialGroup()
                .addGroup(dokumentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(formKnjiga, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanelDugmad, javax.swing.GroupLayout.PREFERRED_SIZE, 144, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        dokumentLayout.setVerticalGroup(
            dokumentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(dokumentLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanelDugmad, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(formKnjiga, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // The document tab, index 0.
        jTabbedPane1.addTab("Detalj-Korekcija", dokument);

        // Twenty columns by five rows is only a preferred size; in the Notes tab the scroll pane
        // stretches with the panel and scrolls the longer text appended in jBint.
        jTextAreaNotes.setColumns(20);
        jTextAreaNotes.setRows(5);
        jScrollPane1.setViewportView(jTextAreaNotes);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1)
                .addContainerGap())
        );
        // The Notes tab, index 1, holding only the explanatory text.
        jTabbedPane1.addTab("Notes", jPanel1);

        // The tab pane fills this panel with no gap at the top, left or bottom and a default
        // container gap on the right.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jTabbedPane1)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jTabbedPane1)
                .addGap(0, 0, 0))
        );
    }//GEN-END:initComponents

    /**
     * Asks for confirmation and, on Yes, reloads the record. The form is set read-only, reloaded
     * and then set to edit, so unsaved input is dropped and the reloaded values are open for
     * editing again. On No, or when the dialog is closed, nothing changes.
     */
    private void reloadButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_reloadButton3ActionPerformed
       NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li obustavljate promerne ?", "Prekid ažuriranja", NotifyDescriptor.YES_NO_OPTION);
       if ((DialogDisplayer.getDefault().notify(d)) ==  NotifyDescriptor.YES_OPTION){
          formKnjiga.setMode(Consts.READONLY);
          formKnjiga.reload();
          // Unlike Escape in the partner code field, which leaves the form read-only, this path
          // ends in edit mode.
          formKnjiga.setMode(Consts.EDIT);
       };
    }//GEN-LAST:event_reloadButton3ActionPerformed

    /**
     * Opens the partner search through the controller with an empty filter, as F2 does in the code
     * field.
     */
    private void traziArtikalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_traziArtikalActionPerformed
       detaljController.traziSifruPartnera("");
    }//GEN-LAST:event_traziArtikalActionPerformed

    /**
     * Enter released in the invoice number moves on to the posting date; any other key is left to
     * the control.
     */
    private void brojRacunaKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_brojRacunaKeyReleased
        if(evt.getKeyCode()==evt.VK_ENTER){
           datumKnjizenja.requestFocus();
        }
    }//GEN-LAST:event_brojRacunaKeyReleased

    /**
     * Handles four keys released in the partner code. Escape leaves editing; F2 opens the search;
     * Enter or Tab on an empty code keeps focus here and may open the search, depending on the
     * ENT_SIF parameter. The key codes are distinct, so at most one branch runs per event.
     */
    private void partneriSifraKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_partneriSifraKeyReleased
       if(evt.getKeyCode()==evt.VK_ESCAPE){
           // na escape vraca formu u pregled i osvezava je
           formKnjiga.setMode(Consts.READONLY);
           // Reloading after the switch to read-only discards any input in progress and leaves the
           // form in view mode, so the edit button must be pressed again.
           formKnjiga.reload();
       }
       if(evt.getKeyCode()==evt.VK_F2){
         // Focus is placed on the code field before the search opens.
         partneriSifra.requestFocus();
         detaljController.traziSifruPartnera("");
       }
       if (evt.getKeyCode()==evt.VK_ENTER || evt.getKeyCode()==evt.VK_TAB){
          // Only an empty code is handled here; a non-empty code passes through this handler with
          // no action.
          if (partneriSifra.getText().length()==0){
          // Ako je sifra partnera prazna vrisi   trazenje partnera
          Integer odluka = ParametriNadzor.getIntegerVrednost("ENT_SIF");
          // Ako je odluka null parametar nije zadat
          partneriSifra.requestFocus();
          // Worked cases: with ENT_SIF at 1, Enter on an empty code keeps focus here and opens the
          // search; with any other value, or with no value, focus just stays in the empty field.
          if (odluka != null)
             if (odluka.intValue()==1){
                 // ako je jedinica nakon enter prelazi na trazenje sifre
                detaljController.traziSifruPartnera("");
              }
        }
       }
    }//GEN-LAST:event_partneriSifraKeyReleased

    /**
     * The flag is cleared each time the invoice date gains focus, so the caret step in
     * datumRacunaKeyPressed applies to the first key of every visit, not only the first ever.
     */
    private void datumRacunaFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_datumRacunaFocusGained
      prviDatumPlacana = 0 ;
    }//GEN-LAST:event_datumRacunaFocusGained

    /**
     * On the first key press since focus, a Robot posts a Home press and release, then a press and
     * release of the same key code, as new system input; the original event is not consumed. The
     * flag is set to 1 in the same call, before the Robot's events come back through the event
     * queue, so the replayed press sees 1 and does not trigger another replay.
     */
    private void datumRacunaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_datumRacunaKeyPressed
       // na prvi pritisak tastera kursor se vraca na pocetak polja
       if (prviDatumPlacana == 0){
           try {
                // The Robot constructor throws AWTException when the platform does not allow
                // low-level input control, and always does so when headless. The catch logs the
                // exception and leaves the flag at 0, so the next key press tries again.
                java.awt.Robot robot = new java.awt.Robot();
                robot.keyPress(java.awt.event.KeyEvent.VK_HOME);
                robot.keyRelease(java.awt.event.KeyEvent.VK_HOME);
                // Replays by key code only; these calls add no modifier key of their own.
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                // Reached only after all four Robot calls succeed.
                prviDatumPlacana = 1 ;
            } catch (java.awt.AWTException ex) {
                java.util.logging.Logger.getLogger(ObrazacEvPdvPanel.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
        }
    }//GEN-LAST:event_datumRacunaKeyPressed

    /**
     * Enter released in the invoice date moves focus to the description.
     */
    private void datumRacunaKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_datumRacunaKeyReleased
       if(evt.getKeyCode()==evt.VK_ENTER){
                opisKnjizenja.requestFocus();
          }

    }//GEN-LAST:event_datumRacunaKeyReleased

    /**
     * Re-arms the caret step for the posting date; this field uses prviDatumRacuna, not
     * prviDatumKnjizenja.
     */
    private void datumKnjizenjaFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_datumKnjizenjaFocusGained
       prviDatumRacuna = 0 ;
    }//GEN-LAST:event_datumKnjizenjaFocusGained

    /**
     * Same Home-and-replay step as datumRacunaKeyPressed, guarded by prviDatumRacuna for the
     * posting date field.
     */
    private void datumKnjizenjaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_datumKnjizenjaKeyPressed
       // na prvi pritisak tastera kursor se vraca na pocetak polja
       if (prviDatumRacuna == 0){
           try {
                java.awt.Robot robot = new java.awt.Robot();
                robot.keyPress(java.awt.event.KeyEvent.VK_HOME);
                robot.keyRelease(java.awt.event.KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                // Set only after all four Robot calls succeed; if the Robot cannot be created, the
                // flag stays 0 and the next key press retries.
                prviDatumRacuna = 1 ;
            } catch (java.awt.AWTException ex) {
                java.util.logging.Logger.getLogger(ObrazacEvPdvPanel.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
        }
    }//GEN-LAST:event_datumKnjizenjaKeyPressed

    /**
     * Enter released in the posting date moves focus to the invoice date, the next field in row 0.
     */
    private void datumKnjizenjaKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_datumKnjizenjaKeyReleased
       if(evt.getKeyCode()==evt.VK_ENTER){
           datumRacuna.requestFocus();
       }
    }//GEN-LAST:event_datumKnjizenjaKeyReleased

    /**
     * Enter released in the last amount cell saves the item; saving does not depend on focus
     * leaving the field.
     */
    private void kol23KeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_kol23KeyReleased
        if(evt.getKeyCode()==evt.VK_ENTER){
           snimiPodatkeStavka();
        }
    }//GEN-LAST:event_kol23KeyReleased

    /**
     * Only makes the button bar and the form visible; it reloads nothing and leaves the form's
     * mode unchanged.
     */
    public void napuniTabelu(){
       jPanelDugmad.setVisible(true);
       formKnjiga.setVisible(true);
    }
    /**
     * Saves the current form content and acts on the result. The mode is read before save(), so
     * the branch below depends on the mode the form was in when Enter was pressed, whatever save()
     * does to the mode. On failure a message dialog reports the bad entry, and focus returns to
     * the object combo so the entry can be corrected and saved again.
     */
    public void snimiPodatkeStavka() {
        int modeForme = formKnjiga.getMode();
        // save() returning true means the form stored the data; false leads to the error branch.
        if (formKnjiga.save()){
          // Only after a save in INSERT mode does the form copy the saved row and return focus to the
          // first input, so the next item can be entered straight away. Controls with
          // setCanCopy(false) are not carried into the copy.
          if (modeForme==Consts.INSERT){
              // Of the input fields, the object combo, both dates, the invoice number and the
              // description do not call setCanCopy(false).
              formKnjiga.copy();
              // Focus goes to the object combo so the next item is entered from the top of the
              // input fields.
              objektStavka.requestFocus();
          }
        } else {
             // The error text is shown in a modal dialog with the INFORMATION_MESSAGE style, and
             // focus then returns to the object combo.
             OptionPane.showMessageDialog(this, "Pogrešan upis\n pokusajte ponovo !!!\n", "AisPmm (greška)",javax.swing.JOptionPane.INFORMATION_MESSAGE);
             objektStavka.requestFocus();
        }
    }
    
    // Variables declaration//GEN-BEGIN:variables
    private org.openswing.swing.form.client.Form formKnjiga;
    private org.openswing.swing.client.EditButton editButton2;
    /**
     * Reload button, registered on the form and also wired to reloadButton3ActionPerformed.
     */
    private org.openswing.swing.client.ReloadButton reloadButton3;
    private org.openswing.swing.client.SaveButton saveButton2;
    private org.openswing.swing.client.DeleteButton deleteButton1;
    private org.openswing.swing.client.LabelControl labelControl9;
    private org.openswing.swing.client.LabelControl labelControl10;
    /**
     * Invoice-number control bound to brojRacuna and returned by getBrojDokumenta.
     */
    private org.openswing.swing.client.TextControl brojRacuna;
    private org.openswing.swing.client.LabelControl labelControl11;
    /**
     * Object combo bound to objektiId; focus returns here after a failed save and after an insert
     * is saved.
     */
    private org.openswing.swing.client.ComboBoxVOControl objektStavka;
    private org.openswing.swing.client.LabelControl labelControl12;
    private org.openswing.swing.client.TextControl opisKnjizenja;
    private javax.swing.JButton traziArtikal;
    private org.openswing.swing.client.LabelControl labelControl13;
    /**
     * Invoice date field; its caret flag is prviDatumPlacana.
     */
    private org.openswing.swing.client.DateControl datumRacuna;
    /**
     * Posting date field; its caret flag is prviDatumRacuna.
     */
    private org.openswing.swing.client.DateControl datumKnjizenja;
    private org.openswing.swing.client.NumericControl dokumentaId;
    private org.openswing.swing.client.NumericControl kol06;
    private org.openswing.swing.client.LabelControl labelControl14;
    /**
     * Partner code field, required, with the search shortcuts in partneriSifraKeyReleased.
     */
    private org.openswing.swing.client.TextControl partneriSifra;
    private org.openswing.swing.client.LabelControl labelControl17;
    private org.openswing.swing.client.TextControl partneriNaziv;
    private org.openswing.swing.client.TextControl partneriMesto;
    private org.openswing.swing.client.TextControl partneriPib;
    /**
     * Button bar shown above the form and returned by getJPanelDugmad.
     */
    private javax.swing.JPanel jPanelDugmad;
    private org.openswing.swing.client.LabelControl labelControl15;
    private org.openswing.swing.client.NumericControl dokumentaId1;
    private org.openswing.swing.client.LabelControl labelControl16;
    private org.openswing.swing.client.NumericControl dokumentaId2;
    private org.openswing.swing.client.LabelControl labelControl18;
    private org.openswing.swing.client.NumericControl dokumentaId3;
    private org.openswing.swing.client.LabelControl labelControl21;
    private org.openswing.swing.client.NumericControl dokumentaId4;
    private org.openswing.swing.client.LabelControl labelControl24;
    private org.openswing.swing.client.NumericControl dokumentaId5;
    private org.openswing.swing.client.LabelControl labelControl25;
    private org.openswing.swing.client.NumericControl dokumentaId6;
    private org.openswing.swing.client.LabelControl labelControl26;
    private org.openswing.swing.client.NumericControl dokumentaId7;
    private org.openswing.swing.client.LabelControl labelControl27;
    private org.openswing.swing.client.NumericControl dokumentaId8;
    private org.openswing.swing.client.LabelControl labelControl28;
    private org.openswing.swing.client.NumericControl dokumentaId9;
    private org.openswing.swing.client.LabelControl labelControl29;
    private org.openswing.swing.client.NumericControl dokumentaId10;
    private org.openswing.swing.client.LabelControl labelControl30;
    private org.openswing.swing.client.TextControl partneriNaziv1;
    private org.openswing.swing.client.NumericControl dokumentaId11;
    private org.openswing.swing.client.TextControl partneriNaziv2;
    private org.openswing.swing.client.LabelControl labelControl31;
    private org.openswing.swing.client.TextControl partneriPib1;
    private org.openswing.swing.client.LabelControl labelControl32;
    private org.openswing.swing.client.NumericControl kol05;
    private org.openswing.swing.client.NumericControl kol7;
    private org.openswing.swing.client.NumericControl kol8;
    private org.openswing.swing.client.NumericControl kol6;
    private org.openswing.swing.client.LabelControl labelControl22;
    private org.openswing.swing.client.NumericControl kol12;
    private org.openswing.swing.client.NumericControl kol13;
    private org.openswing.swing.client.NumericControl kol14;
    private org.openswing.swing.client.NumericControl kol15;
    private org.openswing.swing.client.NumericControl kol07;
    private org.openswing.swing.client.LabelControl labelControl33;
    private org.openswing.swing.client.NumericControl kol20;
    private org.openswing.swing.client.NumericControl kol21;
    private org.openswing.swing.client.NumericControl kol22;
    private org.openswing.swing.client.NumericControl kol10;
    private org.openswing.swing.client.LabelControl labelControl34;
    private org.openswing.swing.client.NumericControl kol16;
    private org.openswing.swing.client.NumericControl kol08;
    private org.openswing.swing.client.NumericControl kol17;
    private org.openswing.swing.client.NumericControl kol18;
    private org.openswing.swing.client.NumericControl kol19;
    private org.openswing.swing.client.NumericControl kol9;
    private org.openswing.swing.client.LabelControl labelControl20;
    private org.openswing.swing.client.LabelControl labelControlKol09;
    private org.openswing.swing.client.LabelControl labelControl23;
    private org.openswing.swing.client.NumericControl kol26;
    private org.openswing.swing.client.NumericControl kol24;
    private org.openswing.swing.client.NumericControl kol25;
    private org.openswing.swing.client.NumericControl kol11;
    private org.openswing.swing.client.LabelControl labelControl19;
    private org.openswing.swing.client.NumericControl kol27;
    private org.openswing.swing.client.NumericControl kol28;
    private org.openswing.swing.client.NumericControl kol29;
    /**
     * Bottom-right amount cell, bound to kol13PdvNiza; Enter released here calls
     * snimiPodatkeStavka.
     */
    private org.openswing.swing.client.NumericControl kol23;
    private org.openswing.swing.client.LabelControl labelControl41;
    private org.openswing.swing.client.NumericControl obrazacEvPdvId;
    private javax.swing.JPanel dokument;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    /**
     * Notes text area filled once in jBint with the column explanations.
     */
    private javax.swing.JTextArea jTextAreaNotes;
    // End of variables declaration//GEN-END:variables
        
}
