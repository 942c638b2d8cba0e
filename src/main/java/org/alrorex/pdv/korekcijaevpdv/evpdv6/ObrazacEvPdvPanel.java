/*
 * Builds a Swing panel for entering and correcting one record of the ObrazacEvPdv06NalogVO value
 * object through an OpenSwing Form, whose data work is done by an ObrazacEvPdvDetaljController
 * created with this panel. Building the panel lays out the controls and binds each to a
 * value-object attribute by name. It then sets up the objekt lookup combo for the given subject,
 * puts the form in READONLY mode and queues the first reload on the event thread. Key handlers
 * move focus from field to field on Enter and save from the last amount field. Partner searches go
 * through the controller, and public getters hand the form and its controls to outside code.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv6;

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
 * Apart from the Swing controls, the state that the shown methods read is id, idSubjekt, the
 * objekt combo locator, the controller, and the first-key flags used by the two date fields' key
 * handlers.
 */
public class ObrazacEvPdvPanel extends javax.swing.JPanel {

    /**
     * Field initializers run before either constructor body. So every new panel asks Konekcija for
     * a connection, including one built with the no-argument constructor.
     */
    Connection conn = Konekcija.uzmiKonekciju();    
    SubjektComboDataLocator comboLocatorSub = null; 
    ObjektComboDataLocator comboLocatorObjektStavka = null; 
    /**
     * Created in jBint with a reference to this panel and installed as the form's controller.
     * Every partner-code search started from the panel, by button, F2 or Enter/Tab on an empty
     * code, calls its traziSifruPartnera.
     */
    ObrazacEvPdvDetaljController detaljController = null;
    PdvVrstePartComboDataLocator comboLocatorVrstaPdv = null;
    private int poziv;
    /**
     * First-key flags: 0 means the next key press in the field should first jump to the start of
     * the text, and 1 means that has already happened. The datumRacuna handlers use
     * prviDatumPlacana, and the datumKnjizenja handlers use prviDatumRacuna.
     */
    private int prviDatumKnjizenja = 0; 
    private int prviDatumRacuna = 0; 
    private int prviDatumPlacana = 0; 
    
    /**
     * id starts at 0 and is only replaced by the two-argument constructor, and getIdKnjige returns
     * it. idSubjekt stays null with the no-argument constructor, and that null is what jBint
     * passes to the objekt combo locator.
     */
    Integer id = 0;
    Integer idSubjekt;
    HashSet pkKnjiga;
    
    /**
     * Leaves id at 0 and idSubjekt null, so the objekt combo's locator is given a null subject.
     */
    public ObrazacEvPdvPanel() {
        jBint();
    }
    /**
     * Both values are stored before jBint runs, because jBint passes idSubjekt to the objekt combo
     * locator. Assigning them after the call would leave the locator holding null.
     */
    public ObrazacEvPdvPanel(Integer id, Integer idSubjekt) {
        this.id = id;
        this.idSubjekt = idSubjekt;
        
        jBint();
        
    }   
    /**
     * Shared setup for both constructors. initComponents has to run first, since every later step
     * uses the controls it creates. After it, the steps fill the Notes tab, configure the objekt
     * lookup combo, attach the controller, and trigger the first load.
     */
    private void jBint(){
        initComponents();
        String opisKolona = "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n" +
                            "- - - - - - - - - - - - - \n" +
                            "Kol05 - Promet dobara koja\n" +
                            "        se otpremaju i inostranstvo\n" +
                            "        uključujući povećanje i\n" +
                            "        smanjenje naknade\n" +
                            "- - - - - - - - - - - - - \n" +
                            "Kol06 - Promet dobara koja\n" +
                            "        se otpremaju na teritoriju AP\n" +
                            "        KiM uključujući i povećanje i\n" +
                            "        smanjenje osnovice\n" +
                            "- - - - - - - - - - - - - \n" +
                            "Kol07 - Promet dobara koji se\n" +
                            "        unose u slobodnu carinsku\n" +
                            "        zonu i promet dobara u slobodnoj\n" +
                            "        zoni uključujući i povećanje i\n" +
                            "        smanjenje naknade\n" +
                            "- - - - - - - - - - - - - \n" +
                            "Kol08 - Promet dobara i usluga\n" +
                            "        osim iz kolona 5 do 7 uključujuči\n" +
                            "        i povećanje i smanjenje\n" +
                            "        naknade za taj promet\n" +
                            "- - - - - - - - - - - - - \n" +
                            "Kol09 - Ukupan promet<br>\n" +
                            "        (kol.5+kol.6+kol.7+kol.8)\n" +
                            "- - - - - - - - - - - - - \n" +
                            "Kol10 - Promet dobara i usluga bez naknade\n" +
                            "- - - - - - - - - - - - - \n" +
                            "Kol11 - Naknada ili deo naknade\n" +
                            "        naplaćen pre izvršenog prometa (avans)\n" +
                            "- - - - - - - - - - - - - \n";
                            
        // The text area is empty at this point because initComponents never sets its text, so
        // after this call it holds exactly the column explanation.
        jTextAreaNotes.append(opisKolona);
        // The locator is created and attached to the combo, then given the subject, so its lookups
        // use the idSubjekt passed to the constructor.
        comboLocatorObjektStavka = new ObjektComboDataLocator();
        objektStavka.setComboDataLocator(comboLocatorObjektStavka);
        comboLocatorObjektStavka.setSubjekt(idSubjekt);
        // The combo treats the rows the locator returns as this value-object class, and the
        // attribute names linked below refer to that class's properties.
        objektStavka.setComboValueObjectClassName("org.alrorex.VOObjekti.ObjektiLookupVO");  
         
        // All lookup columns are hidden first, then only objektiSifra and objektiNaziv are made
        // visible, at preferred widths of 40 and 150 pixels.
        objektStavka.setAllColumnVisible(false);
        
        // Each addCombo2ParentLink copies a combo attribute into the form attribute of the same
        // name when an entry is picked. Choosing an objekt therefore fills objektiId, objektiSifra
        // and objektiNaziv of the record. The combo itself is bound to objektiId, as is the
        // read-only dokumentaId8 field in the header rows.
        objektStavka.addCombo2ParentLink("objektiId", "objektiId");
        objektStavka.addCombo2ParentLink("objektiSifra", "objektiSifra");          
        objektStavka.setVisibleColumn("objektiSifra", true); 
        objektStavka.setPreferredWidthColumn("objektiSifra",  40); 
        
        objektStavka.addCombo2ParentLink("objektiNaziv", "objektiNaziv");
        objektStavka.setVisibleColumn("objektiNaziv", true); 
        objektStavka.setPreferredWidthColumn("objektiNaziv",  150); 
        
       // The controller is built only after the combo is configured. It receives this panel,
       // through which it can reach the form and controls via the public getters.
       detaljController = new ObrazacEvPdvDetaljController(this);        
       formKnjiga.setFormController(detaljController);  
       // The form starts read-only until the user presses
       // Edit or a caller changes the mode.
       formKnjiga.setMode(Consts.READONLY);
       // reload is posted to the event queue instead of being called directly, so it runs after
       // the constructor has returned and the whole panel exists. It runs with the READONLY mode
       // set just above.
       SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        formKnjiga.reload();
                    }
                }); 
    } 
    /**
     * These getters give the controller, which receives the panel in jBint, and any other holder
     * of the panel direct access to the form, the objekt combo, its locator and the partner
     * fields.
     */
    public ComboBoxVOControl getObjektComboStavka(){
        return objektStavka;        
    }
     public ObjektComboDataLocator getObjektStavkaComboLocator(){
        return comboLocatorObjektStavka;        
    }
    public Form getFormKnjiga(){
        return formKnjiga;
    }
    
    public TextControl getPartneriSifra(){
        return partneriSifra;
    }
    public TextControl getPartneriNaziv(){
        return partneriNaziv;
    }
    public TextControl getPartneriMesto(){
        return partneriMesto;
    }
    public TextControl getPartneriPib(){
        return partneriPib;
    }
    /**
     * Returns id, which is 0 unless the two-argument constructor set it.
     */
    public Integer getIdKnjige(){
        return id;
    }
    /**
     * The tabs are Detalj-Korekcija at index 0 and Notes at index 1, in the order initComponents
     * adds them.
     */
    public JTabbedPane getTabbePaneDokumenta(){
        return jTabbedPane1;
    }
     /**
      * Returns the editable brojRacuna control, bound to attribute brojRacuna, not the read-only
      * field bound to brojDokumenta.
      */
     public TextControl getBrojDokumenta(){
        return brojRacuna;
    }
   
  /**
   * The panel holding the Edit, Delete, Save and Reload buttons, all four of which are also
   * registered with formKnjiga.
   */
  public JPanel getJPanelDugmad(){
        return jPanelDugmad;
    } 
    /**
     * Creates every control, binds each form control to a value-object attribute through
     * setAttributeName, and places the controls with GridBagLayout inside formKnjiga. Inside the
     * form, rows 0 to 4 hold read-only identifiers, row 5 the objekt combo, and rows 6 and 7 the
     * partner data. The nested jPanel2, with the document fields and amounts, starts at row 8. The
     * tab layout and the notes area are set up last.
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
        labelControl23 = new LabelControl();
        kol05 = new NumericControl();
        labelControl34 = new LabelControl();
        kol06 = new NumericControl();
        labelControl22 = new LabelControl();
        kol07 = new NumericControl();
        labelControl20 = new LabelControl();
        kol08 = new NumericControl();
        labelControlKol09 = new LabelControl();
        kol9 = new NumericControl();
        kol12 = new NumericControl();
        labelControl33 = new LabelControl();
        kol10 = new NumericControl();
        labelControl19 = new LabelControl();
        kol11 = new NumericControl();
        labelControl35 = new LabelControl();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextAreaNotes = new JTextArea();

        // The buttons sit left-aligned with no horizontal or vertical gap between them.
        jPanelDugmad.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        jPanelDugmad.add(editButton2);

        jPanelDugmad.add(deleteButton1);

        jPanelDugmad.add(saveButton2);

        // This listener adds a Yes/No confirmation around the reload. The same button is also
        // handed to formKnjiga below through setReloadButton.
        reloadButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reloadButton3ActionPerformed(evt);
            }
        });
        jPanelDugmad.add(reloadButton3);

        // The form creates, loads and saves records of this value-object class. Each control's
        // attribute name refers to one of its properties.
        formKnjiga.setVOClassName("org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv06NalogVO");
        // Registering the four buttons ties them to the form's delete, edit, reload and save
        // actions.
        formKnjiga.setDeleteButton(deleteButton1);
        formKnjiga.setEditButton(editButton2);
        formKnjiga.setReloadButton(reloadButton3);
        formKnjiga.setSaveButton(saveButton2);
        formKnjiga.setLayout(new GridBagLayout());

        // Required, so the form will not save while it is empty. setCanCopy(false) keeps its value
        // out of the record that copy() starts after an insert, so the partner code is typed again
        // for each new record.
        partneriSifra.setAttributeName("partneriSifra");
        partneriSifra.setCanCopy(false);
        partneriSifra.setRequired(true);
        partneriSifra.setToolTipText("<html>Šifra partnera ili<br>\ndeo naziva<\\html>");
        // Released keys go to partneriSifraKeyReleased, which handles Escape, F2, and Enter or Tab
        // on an empty code.
        partneriSifra.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                partneriSifraKeyReleased(evt);
            }
        });
        // A fresh constraints object is made for each control so settings such as gridwidth or
        // ipadx do not carry over to the next one. Insets(1, 1, 0, 0) leaves one pixel above and
        // to the left of each cell.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(partneriSifra, gridBagConstraints);

        // Spans columns 1 to 7 of row 5. ipadx 150 makes the combo at least its minimum width plus
        // 150 pixels.
        objektStavka.setAttributeName("objektiId");
        objektStavka.setToolTipText("Objekat");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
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

        // The partner naziv, mesto and pib fields are disabled in every mode, including edit and
        // insert. They only show values that come from the loaded record or from the controller.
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

        // The icon is loaded from the classpath. Because setFocusable(false) is set, a click on
        // the button does not take focus away from the field being edited, and the button is
        // skipped by Tab. Its action runs the same partner search as F2 in the šifra field.
        traziArtikal.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif")));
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

        // Rows 0 to 4 hold identifiers of the record and of linked documents as numeric fields
        // that cannot be edited or copied. Placement follows gridx and gridy, not the order of the
        // add calls, so a label may be added far from the field it sits beside.
        labelControl14.setText("dokumId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl14, gridBagConstraints);

        // Shown at column 1 of row 0, to the right of the EvidPdvId label at column 0. The dokumId
        // label at column 2 belongs to dokumentaId at column 3.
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

        // This label sits at column 4 of row 2, beside dokumentaId9, which is bound to subjektiId.
        // The nalogRazgrPdvId label for row 1 is added further down.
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

        // Bound to objektiId like the objekt combo, so it shows the id that picking an objekt
        // writes through addCombo2ParentLink.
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

        // Row 3 pairs the numeric sifraSubjekta with nazivSubjekta, which spans five columns. Row
        // 4 does the same for vrstaDokumentaId and nazivDokumenta.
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

        // Bound to brojDokumenta and shown at column 7 of row 2, after the BrojDokument label. It
        // is read-only, unlike brojRacuna in jPanel2.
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

        // jPanel2 holds the editable document fields. Row 0 has broj, datum knjiženja and datum
        // računa at columns 1, 3 and 5. Row 1 has the description across eight columns. Row 2 has
        // the amount panel.
        jPanel2.setLayout(new GridBagLayout());

        labelControl12.setLabel("Opis knjizenja");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel2.add(labelControl12, gridBagConstraints);

        // Required. Each time the field gains focus its first-key flag is reset, and key presses
        // go through the Home-and-replay handler. Enter on release moves focus to opisKnjizenja.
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

        // Required. Enter on release moves focus to datumKnjizenja, the first hop of the Enter
        // chain. Other keys are left to the text control.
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

        // setMaxCharacters(100) stops input at 100 characters.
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

        // Required. Gaining focus resets prviDatumRacuna, and Enter on release sends focus to
        // datumRacuna. The Enter order is therefore broj računa, datum knjiženja, datum računa,
        // opis.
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

        // jPanel3 arranges the amounts in a grid. Column 1 holds the Viša amounts and column 3 the
        // Niža amounts. Row labels are in column 0 and the Niža labels in column 2.
        jPanel3.setLayout(new GridBagLayout());

        labelControl23.setText("(6.1)Kolona 05");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl23, gridBagConstraints);

        // Every amount field keeps two decimals with thousands grouping and cannot be copied into
        // the next record. The minimum of -2.147483647E9 equals minus Integer.MAX_VALUE, so
        // negative amounts are accepted down to -2,147,483,647.
        kol05.setAttributeName("kol05");
        kol05.setCanCopy(false);
        kol05.setDecimals(2);
        kol05.setGrouping(true);
        kol05.setMinValue(-2.147483647E9);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        jPanel3.add(kol05, gridBagConstraints);

        labelControl34.setText("(6.2)Kolona 06 Viša");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl34, gridBagConstraints);

        // From here on, control names and attribute names differ: kol06 is bound to kol06Visa,
        // kol07 to kol06Niza, kol08 to kol07Visa, kol9 to kol07Niza, kol12 to kol08Visa, kol10 to
        // kol08Niza, and kol11 to kol10. The attribute, not the field name, decides which property
        // a control shows.
        kol06.setAttributeName("kol06Visa");
        kol06.setCanCopy(false);
        kol06.setDecimals(2);
        kol06.setGrouping(true);
        kol06.setMinValue(-2.147483647E9);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        jPanel3.add(kol06, gridBagConstraints);

        labelControl22.setText("Kolona 06 Niža");
        labelControl22.setToolTipText("<html>Oslobođene nabavke<br>\nnisu u PDV</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl22, gridBagConstraints);

        kol07.setAttributeName("kol06Niza");
        kol07.setCanCopy(false);
        kol07.setDecimals(2);
        kol07.setGrouping(true);
        kol07.setMinValue(-2.147483647E9);
        kol07.setToolTipText("<html>Promet dobara koji se<br>\nunose u slobodnu carinsku<br>\nzonu i promet dobara u slobodnoj<br>\nzoni uklju;ujući i povećanje i<br>\nsmanjenje naknade</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        jPanel3.add(kol07, gridBagConstraints);

        labelControl20.setText("(6.3)Kolona 07 Viša");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl20, gridBagConstraints);

        kol08.setAttributeName("kol07Visa");
        kol08.setCanCopy(false);
        kol08.setDecimals(2);
        kol08.setGrouping(true);
        kol08.setMinValue(-2.147483647E9);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        jPanel3.add(kol08, gridBagConstraints);

        labelControlKol09.setText("Kolona 07 Niža");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControlKol09, gridBagConstraints);

        kol9.setAttributeName("kol07Niza");
        kol9.setCanCopy(false);
        kol9.setDecimals(2);
        kol9.setGrouping(true);
        kol9.setMinValue(-2.147483647E9);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        jPanel3.add(kol9, gridBagConstraints);

        kol12.setAttributeName("kol08Visa");
        kol12.setCanCopy(false);
        kol12.setDecimals(2);
        kol12.setGrouping(true);
        kol12.setMinValue(-2.147483647E9);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        jPanel3.add(kol12, gridBagConstraints);

        labelControl33.setText("Kolona 08 Niža");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl33, gridBagConstraints);

        kol10.setAttributeName("kol08Niza");
        kol10.setCanCopy(false);
        kol10.setDecimals(2);
        kol10.setGrouping(true);
        kol10.setMinValue(-2.147483647E9);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        jPanel3.add(kol10, gridBagConstraints);

        labelControl19.setText("(6.6)Kolona 10");
        labelControl19.setToolTipText("<html>Oslobođene nabavke<br>\nnisu u PDV</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl19, gridBagConstraints);

        kol11.setAttributeName("kol10");
        kol11.setCanCopy(false);
        kol11.setDecimals(2);
        kol11.setGrouping(true);
        kol11.setMinValue(-2.147483647E9);
        // Of the seven amount fields, only kol11, bound to attribute kol10, gets a key listener.
        kol11.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                kol11KeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        jPanel3.add(kol11, gridBagConstraints);

        // The label for row 3, column 0, added after the fields of that row. Its grid position
        // puts it beside kol12 (kol08Visa) regardless of code order.
        labelControl35.setText("(6.4)Kolona 08 Viša");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl35, gridBagConstraints);

        // The amount panel goes into row 2 of jPanel2, spanning eight columns and two rows below
        // the description.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        jPanel2.add(jPanel3, gridBagConstraints);

        // jPanel2 starts at row 8 of the form, under partner rows 6 and 7, spanning eight columns
        // and four rows and anchored to the left.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        formKnjiga.add(jPanel2, gridBagConstraints);

        // The first tab stacks the button bar above the form with no gap at the top. Both keep
        // their preferred height. The form keeps its preferred width, while the button bar is held
        // at 144 pixels wide because its minimum and maximum follow that preferred size.
        GroupLayout dokumentLayout = new GroupLayout(dokument);
        dokument.setLayout(dokumentLayout);
        dokumentLayout.setHorizontalGroup(
            dokumentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(dokumentLayout.createSequentialGroup()
                .addGroup(dokumentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(formKnjiga, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanelDugmad, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()
            )
        );
        dokumentLayout.setVerticalGroup(
            dokumentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(dokumentLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanelDugmad, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(formKnjiga, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()
            )
        );

        // Added first, so it becomes tab index 0, the index that getTabbePaneDokumenta callers see
        // for the form.
        jTabbedPane1.addTab("Detalj-Korekcija", dokument);

        // Twenty columns by five rows sets the text area's preferred size. The scroll pane shows
        // whatever part of the column explanation from jBint does not fit.
        jTextAreaNotes.setColumns(20);
        jTextAreaNotes.setRows(5);
        jScrollPane1.setViewportView(jTextAreaNotes);

        // The scroll pane fills the Notes tab, with the default container gaps on all four sides.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1)
                .addContainerGap()
            )
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1)
                .addContainerGap()
            )
        );

        jTabbedPane1.addTab("Notes", jPanel1);

        // The tabbed pane fills this panel, with no gap at the top, bottom or left and a default
        // container gap on the right.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jTabbedPane1)
                .addContainerGap()
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jTabbedPane1)
                .addGap(0, 0, 0)
            )
        );
    }

    /**
     * Acts only when the user answers Yes in the NetBeans confirmation dialog. No, or closing the
     * dialog, leaves the edited values and the current mode untouched.
     */
    private void reloadButton3ActionPerformed(ActionEvent evt) {                                              

        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li obustavljate promerne ?", "Prekid ažuriranja",
                    NotifyDescriptor.YES_NO_OPTION);
            if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
                // The form must go to READONLY mode before reload() so the stored record replaces the
                // edited values. Setting EDIT mode afterwards leaves the user in edit mode on the
                // reloaded data rather than read-only.
                formKnjiga.setMode(Consts.READONLY);
            formKnjiga.reload();
            formKnjiga.setMode(Consts.EDIT);               
        }
             
    }                                             

    /**
     * Opens the partner search through the controller with an empty string argument, the same call
     * F2 makes from the šifra field.
     */
    private void traziArtikalActionPerformed(ActionEvent evt) {                                             
        
       detaljController.traziSifruPartnera("");
    }                                            

    private void brojRacunaKeyReleased(KeyEvent evt) {                                       
        
        // Only Enter is handled, and it is handled on release. Every other key is left to the text
        // control.
        if(evt.getKeyCode()==KeyEvent.VK_ENTER){
            datumKnjizenja.requestFocus();        
        }
    }                                      

    private void partneriSifraKeyReleased(KeyEvent evt) {                                    
         // Escape drops the edit by going to READONLY mode and reloading, the same as a confirmed Reload
         // but without the prompt. Unlike the Reload handler, it leaves the form in READONLY mode.
         if(evt.getKeyCode()==KeyEvent.VK_ESCAPE){
                formKnjiga.setMode(Consts.READONLY);
                formKnjiga.reload();                
             }
             // F2 puts focus on the šifra field first, then opens the partner search through the
             // controller.
             if(evt.getKeyCode()==KeyEvent.VK_F2){
                partneriSifra.requestFocus();
                detaljController.traziSifruPartnera("");
            }
             // Enter or Tab on an empty šifra asks for focus back on the field. The search opens
             // only when the ENT_SIF parameter is 1; a null parameter or any other value leaves
             // just the focus request. A non-empty code is not acted on by this handler.
             if ( (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_TAB) && partneriSifra.getText().length()==0){
                 Integer odluka =  ParametriNadzor.getIntegerVrednost("ENT_SIF");
                    partneriSifra.requestFocus();
                    if (odluka != null && odluka.intValue() == 1 ){
                    detaljController.traziSifruPartnera("");
                }
             }
    }                                   

    /**
     * Each time datumRacuna gains focus, its flag goes back to 0, so the next key press runs the
     * Home-and-replay step again.
     */
    private void datumRacunaFocusGained(FocusEvent evt) {                                        
        prviDatumPlacana = 0;
    }                                       

    private void datumRacunaKeyPressed(KeyEvent evt) {                                       
       // on the first key after focus, jump to the start of the field and repeat the key
       if (prviDatumPlacana == 0 ){
           try {
               // Robot posts native input events that arrive later as new key events. The flag is
               // set to 1 right after posting, so when the replayed key reaches this handler it
               // skips the block. Without that flag, each replay would trigger another one.
               Robot robot = new Robot();
                    robot.keyPress(KeyEvent.VK_HOME);
                    robot.keyRelease(KeyEvent.VK_HOME);
                    // Each key is pressed and then released. The code sent is
                    // the raw key code of the current event, so the modifiers it was typed with
                    // are not carried over.
                    robot.keyPress(evt.getKeyCode());
                    robot.keyRelease(evt.getKeyCode());
                    prviDatumPlacana = 1;
           } catch (AWTException ex) {
               // If a Robot cannot be created, the exception is logged and the flag stays 0. Every
               // later key press in the field then tries again.
               Logger.getLogger(ObrazacEvPdvPanel.class.getName()).log(Level.SEVERE, null, ex);
           }
       }
    }                                      

    private void datumRacunaKeyReleased(KeyEvent evt) {                                      
        
         // Enter moves on to the description field, after both dates.
         if(evt.getKeyCode()==KeyEvent.VK_ENTER){
            opisKnjizenja.requestFocus();        
        }
    }                                     

    /**
     * The datumKnjizenja field resets prviDatumRacuna, the flag its own key-press handler checks.
     */
    private void datumKnjizenjaFocusGained(FocusEvent evt) {                                        
        prviDatumRacuna = 0;
    }                                       

    private void datumKnjizenjaKeyPressed(KeyEvent evt) {                                       
        // on the first key after focus, jump to the start of the field and repeat the key
        if (prviDatumRacuna == 0 ){
           try {
               // Same steps as in datumRacunaKeyPressed, guarded here by prviDatumRacuna. Setting
               // it to 1 before the replayed key arrives stops that key from being replayed again.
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

    private void datumKnjizenjaKeyReleased(KeyEvent evt) {                                      
       // Enter moves focus to datumRacuna, the next date in the chain.
       if(evt.getKeyCode()==KeyEvent.VK_ENTER){
            datumRacuna.requestFocus();        
        }
    }                                     
    /**
     * Enter in the last amount field saves and, in INSERT mode, starts the next record. This ends the
     * Enter chain that starts at brojRacuna.
     */
    private void kol11KeyReleased(KeyEvent evt) {                                  
        
        if(evt.getKeyCode()==KeyEvent.VK_ENTER){
           snimiPodatkeStavka();
            
        }
    }                                 
    
    /**
     * Only makes the button bar and the form visible. Loading data is left to the form's reload.
     */
    public void napuniTabelu(){
        jPanelDugmad.setVisible(true);
        formKnjiga.setVisible(true);
    }
    /**
     * Saves the current record through formKnjiga. After a save in INSERT mode, it starts a new record
     * pre-filled by copy() and puts focus back on the objekt combo. If the save fails, it shows a
     * message and returns focus to the same combo, so the user can correct the entry and retry
     * with Enter from the last amount.
     */
    public void snimiPodatkeStavka(){
        // The mode is read before save() so the branch below depends on the mode the record was
        // entered in, whatever mode save() leaves the form in. In EDIT mode a successful save ends
        // here, without starting a new record.
        int modeForme = formKnjiga.getMode();
        if(formKnjiga.save()){
            if (modeForme == Consts.INSERT){
                // copy() carries over the values of controls whose canCopy is left on, such as
                // broj računa, the dates, the description and the objekt. It does not carry over
                // those set to false: the identifiers, all amounts and the partner šifra. The
                // objekt combo is the first editable control in the form.
                formKnjiga.copy();
                objektStavka.requestFocus();
            }
        } else {
            OptionPane.showMessageDialog(this,"Pogrešan upis\n pokusajte ponovo !!!\n", "AisPmm (greška)",JOptionPane.INFORMATION_MESSAGE);
            objektStavka.requestFocus();                
        }
    }
  
    
    /**
     * Controls created in initComponents. Many are named by position rather than content, so the
     * attribute name set on each one is the guide to what it shows.
     */
    private JPanel dokument;
    private DeleteButton deleteButton1;
    private EditButton editButton2;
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
    private NumericControl kol12;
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
    private LabelControl labelControl35;
    private LabelControl labelControl9;
    private LabelControl labelControlKol09;
    private TextControl brojRacuna;
    private ComboBoxVOControl objektStavka;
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
     * The OpenSwing form that holds the record's data and mode and runs save, reload, copy and
     * delete for every control bound to it.
     */
    private Form formKnjiga;
    private NumericControl obrazacEvPdvId;
    private NumericControl dokumentaId;
    private NumericControl dokumentaId1;
    private NumericControl dokumentaId2;
    private NumericControl dokumentaId3;
    private NumericControl dokumentaId4;
    private NumericControl dokumentaId5;
    private NumericControl dokumentaId6;
    private NumericControl dokumentaId7;
    private NumericControl dokumentaId8;
    private NumericControl dokumentaId9;
    /**
     * The two required date fields of jPanel2, each with its own first-key flag and Enter hop.
     */
    private DateControl datumKnjizenja;
    private DateControl datumRacuna;
    private NumericControl dokumentaId10;
    private NumericControl dokumentaId11;
    
}
