/*
 * Shows and edits one ObrazacEvPdv08vNalogVO record in an OpenSwing Form, with a second tab of
 * fixed notes that explain value columns 05 to 08. The constructors store the record id and
 * subject id, then jBint builds every control, sets up the object combo for the subject, attaches
 * an ObrazacEvPdvDetaljController to the form and queues the first reload on the Swing event
 * thread. Key listeners move focus from bill number to booking date, invoice date and description.
 * Enter in column 07 saves through snimiPodatkeStavka, which copies the record after an insert so
 * the next one can be entered. Public getters give other code the form, the object combo, the
 * partner fields and the button row.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv8v;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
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
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.client.TextControl;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.util.java.Consts;

/**
 * The panel's state falls into three groups: ids passed to the constructor, the flags that the
 * date handlers share with their focus handlers, and the Swing and OpenSwing controls created in
 * initComponents and declared at the bottom.
 */
public class ObrazacEvPdvPanel extends JPanel {
    
    Connection conn = Konekcija.uzmiKonekciju();
    SubjektComboDataLocator comboLocatorSub = null;
    ObjektComboDataLocator comboLocatorObjektStavka = null;
    /**
     * Created in jBint with this panel as its argument and installed as the form controller. The
     * search button, F2, and Enter or Tab on an empty partner code all call its
     * traziSifruPartnera, so it must exist before any of those events reach the panel.
     */
    ObrazacEvPdvDetaljController detaljController = null;
    PdvVrstePartComboDataLocator comboLocatorVrstaPdv = null;
    private int poziv;
    private int prviDatumKnjizenja = 0;
    /**
     * Set to 0 whenever datumKnjizenja gains focus and to 1 once that field's key-press handler
     * has replayed the first key with Robot. While it is 1, later presses in that field pass
     * untouched until focus leaves and returns.
     */
    private int prviDatumRacuna = 0;
    /**
     * Plays the same role for datumRacuna: cleared on focus gained, set to 1 once the first key
     * press in that field has been replayed through Robot.
     */
    private int prviDatumPlacana = 0;
    /**
     * Returned as is by getIdKnjige; it stays 0 when the no-argument constructor is used.
     */
    Integer id = 0;
    /**
     * Passed to the object combo's data locator in jBint. It is null after the no-argument
     * constructor, and the locator receives that null unchanged.
     */
    Integer idSubjekt;
    HashSet pkKnjiga;
    
    /**
     * Builds the panel with id 0 and no subject id; otherwise the setup is the same as in the
     * other constructor.
     */
    public ObrazacEvPdvPanel() {
        jBint();
    }
    
    /**
     * Both ids are stored before jBint runs, because jBint hands idSubjekt to the object combo's
     * locator. Setting them afterwards would leave the locator holding null.
     */
    public ObrazacEvPdvPanel(Integer id,Integer idSubjekt){
          this.id=id;
          this.idSubjekt=idSubjekt;
          jBint();
    }

    /**
     * The order matters. initComponents must run first because it creates jTextAreaNotes,
     * objektStavka and formKnjiga, which every later line uses and which are null until then. The
     * controller is built only once the controls exist, and the first reload is queued last.
     */
    private void jBint() {
      initComponents();
          // Fixed explanatory text for the Notes tab, describing value columns Kol05 to Kol08 and
          // giving Kol08 as the sum of columns 5, 6 and 7. append adds it after the area's current
          // content, which is empty right after initComponents.
          String opisKolona="Objašnjenje Vrednosnih kolona kod knjiženja naloga\n" 
                  + "- - - - - - - - - - - - - \n"
                  + "Kol05 - Prenos celokupne odnosno dela imovine u skladu sa članom 6. stav.1 tačka. 1)\n"
                  + "        Zakona sa ili bez naknade ili kao ulog, uključujući i povećanje, odnosno smanjenje naknade za taj prenos\n"
                  + "        Naknada / vrednost\n"
                  + "- - - - - - - - - - - - - \n"
                  + "Kol06 - Dobra i usluge uz naknadu, osim iz kolone 5, uključujući i povećanje, odnosno smanjenje te naknade\n"
                  + "        Naknada / vrednost\n"
                  + "- - - - - - - - - - - - - \n"
                  + "Kol07 - Dobra i usluge bez naknade osim iz kolone 6\n"
                  + "        Naknada / vrednost\n"
                  + "- - - - - - - - - - - - - \n"
                  + "Kol08 - Ukupna naknada odnosno vrednost nabavljenih dobara i usluga (kol.5+kol.6+kol.7)\n"
                  + "        Naknada / vrednost\n"
                  + "- - - - - - - - - - - - - \n";
          jTextAreaNotes.append(opisKolona);
          
          
              // A fresh locator is attached to the combo and then given idSubjekt, so the combo's
              // lookups go through a locator that carries this panel's subject id.
              comboLocatorObjektStavka = new ObjektComboDataLocator();    
              objektStavka.setComboDataLocator(comboLocatorObjektStavka);
              comboLocatorObjektStavka.setSubjekt(idSubjekt);
              objektStavka.setComboValueObjectClassName("org.alrorex.VOObjekti.ObjektiLookupVO");
              // All lookup columns are hidden first, and then only objektiSifra (40 px) and
              // objektiNaziv (150 px) are made visible. Each addCombo2ParentLink copies the named
              // lookup attribute into the same-named attribute of the form's value object when a
              // row is chosen, so picking an object fills objektiId, objektiSifra and objektiNaziv
              // together.
              objektStavka.setAllColumnVisible(false);
              objektStavka.addCombo2ParentLink("objektiId", "objektiId");
              objektStavka.addCombo2ParentLink("objektiSifra", "objektiSifra");
              objektStavka.setVisibleColumn("objektiSifra", true);
              objektStavka.setPreferredWidthColumn("objektiSifra", 40);
              objektStavka.addCombo2ParentLink("objektiNaziv", "objektiNaziv");
              objektStavka.setVisibleColumn("objektiNaziv", true);
              objektStavka.setPreferredWidthColumn("objektiNaziv", 150);
              
        // The controller is created only after initComponents, so by the time it receives this
        // panel, every control that the public getters return already exists.
        detaljController = new ObrazacEvPdvDetaljController(this);
        formKnjiga.setFormController(detaljController);
        // The form starts read-only, so the user must press the edit button registered with it in
        // initComponents before changing anything.
        formKnjiga.setMode(Consts.READONLY);
        
        // The reload is queued on the Swing event thread instead of being run directly. It
        // therefore never runs inside this constructor, and it runs on the thread Swing components
        // require. It fetches the data through the controller installed just above.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                formKnjiga.reload();
            }
        });
    }

    /**
     * These accessors hand the panel's live controls and ids to code outside the panel, so any
     * change made through them appears on screen directly.
     */
    public ComboBoxVOControl getObjektComboStavka() {
        return objektStavka;
    }
    public ObjektComboDataLocator getObjektStavkaComboLocator() {
        return comboLocatorObjektStavka;
    }
    
    public Form getFormKnjiga() {
        return formKnjiga;
    }

    /**
     * Of the four partner controls, only partneriSifra accepts input; the name, place and PIB
     * controls are disabled in every form mode.
     */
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
    public Integer getIdKnjige(){
        return id;
    }

    /**
     * Returns the outer tab pane that holds the Detalj-Korekcija and Notes tabs.
     */
    public JTabbedPane getTabbePaneDokumenta() {
        return jTabbedPane1;
    }

    /**
     * Returns the control bound to attribute brojRacuna. The control bound to brojDokumenta is
     * partneriPib1, not this one.
     */
    public TextControl getBrojDokumenta() {
        return brojRacuna;
    }

    /**
     * Returns the row holding the edit, delete, save and reload buttons; napuniTabelu makes it
     * visible.
     */
    public JPanel getJPanelDugmad() {
        return jPanelDugmad;
    }
    
    
    /**
     * Creates every control, binds each data control to a property of ObrazacEvPdv08vNalogVO
     * through setAttributeName, and lays them out. formKnjiga uses a grid whose rows 0 to 4 show
     * read-only ids and names, row 5 the object combo, rows 6 and 7 the partner, and row 8 a
     * nested panel with the booking fields and the four amount columns.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jTabbedPane1 = new javax.swing.JTabbedPane();
        dokument = new javax.swing.JPanel();
        jPanelDugmad = new javax.swing.JPanel();
        editButton2 = new org.openswing.swing.client.EditButton();
        deleteButton1 = new org.openswing.swing.client.DeleteButton();
        saveButton2 = new org.openswing.swing.client.SaveButton();
        reloadButton3 = new org.openswing.swing.client.ReloadButton();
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
        labelControl34 = new org.openswing.swing.client.LabelControl();
        kol06 = new org.openswing.swing.client.NumericControl();
        labelControlKol07 = new org.openswing.swing.client.LabelControl();
        kol07 = new org.openswing.swing.client.NumericControl();
        labelControlKol08 = new org.openswing.swing.client.LabelControl();
        kol08 = new org.openswing.swing.client.NumericControl();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextAreaNotes = new javax.swing.JTextArea();
        // The buttons sit flush left with no gaps. Only reload gets an extra listener of its own;
        // the other three are simply added here and registered with the form further down.
        jPanelDugmad.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        jPanelDugmad.add(editButton2);

        jPanelDugmad.add(deleteButton1);

        jPanelDugmad.add(saveButton2);

        // Apart from being registered with the form below, the reload button also runs
        // reloadButton3ActionPerformed, which asks for confirmation before discarding edits.
        reloadButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reloadButton3ActionPerformed(evt);
            }
        });

        jPanelDugmad.add(reloadButton3);

        // Registering the four buttons with the form lets OpenSwing enable or disable them
        // according to the form's mode and run the matching form action when one is pressed.
        formKnjiga.setVOClassName("org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv08vNalogVO");
        formKnjiga.setDeleteButton(deleteButton1);
        formKnjiga.setEditButton(editButton2);
        formKnjiga.setReloadButton(reloadButton3);
        formKnjiga.setSaveButton(saveButton2);
        formKnjiga.setLayout(new java.awt.GridBagLayout());

        // The field is required, so the form refuses to save with an empty partner code. Because
        // canCopy is false, a copy made after an insert starts with this field blank, and the next
        // record needs a partner code typed again.
        partneriSifra.setAttributeName("partneriSifra");
        partneriSifra.setCanCopy(false);
        partneriSifra.setRequired(true);
        partneriSifra.setToolTipText("<html>Šifra partnera ili<br>\ndeo naziva<\\html>");
        // Key releases here drive the Escape, F2 and Enter/Tab handling in
        // partneriSifraKeyReleased.
        partneriSifra.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                partneriSifraKeyReleased(evt);
            }
        });

        // The partner code sits at column 1 of row 6, the search button at column 2, and the
        // read-only name spans five columns starting at column 3.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(partneriSifra, gridBagConstraints1);

        // The combo writes objektiId. dokumentaId8 in row 2 is bound to the same attribute and
        // only displays it.
        objektStavka.setAttributeName("objektiId");
        objektStavka.setToolTipText("Objekat");
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 5;
        gridBagConstraints2.gridwidth = 7;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.ipadx = 150;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints2.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(objektStavka, gridBagConstraints2);

        labelControl11.setLabel("Objekt");
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 5;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints3.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl11, gridBagConstraints3);

        labelControl17.setLabel("Šifra");
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 6;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints4.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl17, gridBagConstraints4);

        // Name, place and PIB are switched off by setEnabled together with both enabledOn flags,
        // so they stay disabled in read-only, edit and insert mode alike and only show what the
        // value object holds.
        partneriNaziv.setAttributeName("partneriNaziv");
        partneriNaziv.setEnabled(false);
        partneriNaziv.setEnabledOnEdit(false);
        partneriNaziv.setEnabledOnInsert(false);
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 3;
        gridBagConstraints5.gridy = 6;
        gridBagConstraints5.gridwidth = 5;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints5.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(partneriNaziv, gridBagConstraints5);

        // This 18x18 button cannot take focus, so pressing Tab in the partner code moves past it.
        // Clicking it runs traziArtikalActionPerformed.
        traziArtikal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif")));
        traziArtikal.setToolTipText("<html>Traži artikal<br>\ninicijalno po šifri<br>\nartikla</html>");
        traziArtikal.setAlignmentY(0.0F);
        traziArtikal.setFocusable(false);
        traziArtikal.setMargin(new java.awt.Insets(0, 0, 0, 0));
        traziArtikal.setPreferredSize(new java.awt.Dimension(18, 18));
        traziArtikal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                traziArtikalActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 2;
        gridBagConstraints6.gridy = 6;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.LINE_START;
        formKnjiga.add(traziArtikal, gridBagConstraints6);

        partneriMesto.setAttributeName("partneriMesto");
        partneriMesto.setEnabled(false);
        partneriMesto.setEnabledOnEdit(false);
        partneriMesto.setEnabledOnInsert(false);
        partneriMesto.setToolTipText("<html>Mesto partnera</html>");
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 3;
        gridBagConstraints7.gridy = 7;
        gridBagConstraints7.gridwidth = 3;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints7.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(partneriMesto, gridBagConstraints7);

        partneriPib.setAttributeName("partneriPib");
        partneriPib.setEnabled(false);
        partneriPib.setEnabledOnEdit(false);
        partneriPib.setEnabledOnInsert(false);
        partneriPib.setToolTipText("<html>Pib partnera</html>");
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 6;
        gridBagConstraints8.gridy = 7;
        gridBagConstraints8.gridwidth = 2;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints8.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(partneriPib, gridBagConstraints8);

        // Rows 0 to 2 hold label and field pairs for internal ids. Labels sit at columns 0, 2, 4
        // and 6, each with its disabled field in the odd column to its right. The label code below
        // does not follow grid order.
        labelControl14.setText("dokumId");
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 2;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints9.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl14, gridBagConstraints9);

        // canCopy is false on every id control, so form.copy() leaves them empty and a copied
        // record does not carry over the previous record's keys.
        obrazacEvPdvId.setAttributeName("obrazacEvPdvId");
        obrazacEvPdvId.setCanCopy(false);
        obrazacEvPdvId.setEnabled(false);
        obrazacEvPdvId.setEnabledOnEdit(false);
        obrazacEvPdvId.setEnabledOnInsert(false);
        obrazacEvPdvId.setToolTipText("<html>Id stavke obrasca</html>");
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(obrazacEvPdvId, gridBagConstraints10);

        dokumentaId.setAttributeName("dokumentaId");
        dokumentaId.setCanCopy(false);
        dokumentaId.setEnabled(false);
        dokumentaId.setEnabledOnEdit(false);
        dokumentaId.setEnabledOnInsert(false);
        dokumentaId.setToolTipText("<html>Id Dokumenta</html>");
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 3;
        gridBagConstraints11.gridy = 0;
        gridBagConstraints11.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId, gridBagConstraints11);

        labelControl15.setText("EvidPdvId");
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 0;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints12.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl15, gridBagConstraints12);

        dokumentaId1.setAttributeName("obrazacPopdvDokId");
        dokumentaId1.setCanCopy(false);
        dokumentaId1.setEnabled(false);
        dokumentaId1.setEnabledOnEdit(false);
        dokumentaId1.setEnabledOnInsert(false);
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 5;
        gridBagConstraints13.gridy = 0;
        gridBagConstraints13.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId1, gridBagConstraints13);

        labelControl16.setText("obrazacPopdvDokId");
        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 4;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints14.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl16, gridBagConstraints14);

        dokumentaId2.setAttributeName("nalogPk1PdvId");
        dokumentaId2.setCanCopy(false);
        dokumentaId2.setEnabled(false);
        dokumentaId2.setEnabledOnEdit(false);
        dokumentaId2.setEnabledOnInsert(false);
        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 7;
        gridBagConstraints15.gridy = 0;
        gridBagConstraints15.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId2, gridBagConstraints15);

        labelControl18.setText("nalogPk1PdvId");
        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 6;
        gridBagConstraints16.gridy = 0;
        gridBagConstraints16.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints16.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl18, gridBagConstraints16);

        dokumentaId3.setAttributeName("nalogPdvId");
        dokumentaId3.setCanCopy(false);
        dokumentaId3.setEnabled(false);
        dokumentaId3.setEnabledOnEdit(false);
        dokumentaId3.setEnabledOnInsert(false);
        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = 1;
        gridBagConstraints17.gridy = 1;
        gridBagConstraints17.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId3, gridBagConstraints17);

        labelControl21.setText("nalogPdvId");
        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 1;
        gridBagConstraints18.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints18.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl21, gridBagConstraints18);

        dokumentaId4.setAttributeName("nalogBlagajnaId");
        dokumentaId4.setCanCopy(false);
        dokumentaId4.setEnabled(false);
        dokumentaId4.setEnabledOnEdit(false);
        dokumentaId4.setEnabledOnInsert(false);
        java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.gridx = 3;
        gridBagConstraints19.gridy = 1;
        gridBagConstraints19.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId4, gridBagConstraints19);

        labelControl24.setText("nalogBlagajnaId");
        java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();
        gridBagConstraints20.gridx = 2;
        gridBagConstraints20.gridy = 1;
        gridBagConstraints20.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints20.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl24, gridBagConstraints20);

        dokumentaId5.setAttributeName("nalogRazgrPdvId");
        dokumentaId5.setCanCopy(false);
        dokumentaId5.setEnabled(false);
        dokumentaId5.setEnabledOnEdit(false);
        dokumentaId5.setEnabledOnInsert(false);
        java.awt.GridBagConstraints gridBagConstraints21 = new java.awt.GridBagConstraints();
        gridBagConstraints21.gridx = 5;
        gridBagConstraints21.gridy = 1;
        gridBagConstraints21.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId5, gridBagConstraints21);

        // This label sits at (4,2) and belongs to dokumentaId9, the subjektiId field added further
        // down at (5,2).
        labelControl25.setText("subjektiId");
        java.awt.GridBagConstraints gridBagConstraints22 = new java.awt.GridBagConstraints();
        gridBagConstraints22.gridx = 4;
        gridBagConstraints22.gridy = 2;
        gridBagConstraints22.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints22.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl25, gridBagConstraints22);

        dokumentaId6.setAttributeName("nalogOpstiId");
        dokumentaId6.setCanCopy(false);
        dokumentaId6.setEnabled(false);
        dokumentaId6.setEnabledOnEdit(false);
        dokumentaId6.setEnabledOnInsert(false);
        java.awt.GridBagConstraints gridBagConstraints23 = new java.awt.GridBagConstraints();
        gridBagConstraints23.gridx = 7;
        gridBagConstraints23.gridy = 1;
        gridBagConstraints23.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId6, gridBagConstraints23);

        // This label sits at (6,2), beside partneriPib1 at (7,2), which is bound to brojDokumenta.
        labelControl26.setText("BrojDokument");
        java.awt.GridBagConstraints gridBagConstraints24 = new java.awt.GridBagConstraints();
        gridBagConstraints24.gridx = 6;
        gridBagConstraints24.gridy = 2;
        gridBagConstraints24.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints24.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl26, gridBagConstraints24);

        dokumentaId7.setAttributeName("prijavaId");
        dokumentaId7.setCanCopy(false);
        dokumentaId7.setEnabled(false);
        dokumentaId7.setEnabledOnEdit(false);
        dokumentaId7.setEnabledOnInsert(false);
        java.awt.GridBagConstraints gridBagConstraints25 = new java.awt.GridBagConstraints();
        gridBagConstraints25.gridx = 1;
        gridBagConstraints25.gridy = 2;
        gridBagConstraints25.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId7, gridBagConstraints25);

        labelControl27.setText("prijavaId");
        java.awt.GridBagConstraints gridBagConstraints26 = new java.awt.GridBagConstraints();
        gridBagConstraints26.gridx = 0;
        gridBagConstraints26.gridy = 2;
        gridBagConstraints26.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints26.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl27, gridBagConstraints26);

        dokumentaId8.setAttributeName("objektiId");
        dokumentaId8.setCanCopy(false);
        dokumentaId8.setEnabled(false);
        dokumentaId8.setEnabledOnEdit(false);
        dokumentaId8.setEnabledOnInsert(false);
        java.awt.GridBagConstraints gridBagConstraints27 = new java.awt.GridBagConstraints();
        gridBagConstraints27.gridx = 3;
        gridBagConstraints27.gridy = 2;
        gridBagConstraints27.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId8, gridBagConstraints27);

        labelControl28.setText("objektiId");
        java.awt.GridBagConstraints gridBagConstraints28 = new java.awt.GridBagConstraints();
        gridBagConstraints28.gridx = 2;
        gridBagConstraints28.gridy = 2;
        gridBagConstraints28.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints28.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl28, gridBagConstraints28);

        dokumentaId9.setAttributeName("subjektiId");
        dokumentaId9.setCanCopy(false);
        dokumentaId9.setEnabled(false);
        dokumentaId9.setEnabledOnEdit(false);
        dokumentaId9.setEnabledOnInsert(false);
        java.awt.GridBagConstraints gridBagConstraints29 = new java.awt.GridBagConstraints();
        gridBagConstraints29.gridx = 5;
        gridBagConstraints29.gridy = 2;
        gridBagConstraints29.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId9, gridBagConstraints29);

        // This label sits at (4,1) and belongs to dokumentaId5 at (5,1), which is bound to
        // nalogRazgrPdvId.
        labelControl29.setText("nalogRazgrPdvId");
        java.awt.GridBagConstraints gridBagConstraints30 = new java.awt.GridBagConstraints();
        gridBagConstraints30.gridx = 4;
        gridBagConstraints30.gridy = 1;
        gridBagConstraints30.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints30.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl29, gridBagConstraints30);

        // Row 3 shows the subject: its code in a numeric control at column 1 and its name spanning
        // five columns from column 2. Row 4 does the same for the document type id and name.
        dokumentaId10.setAttributeName("sifraSubjekta");
        dokumentaId10.setCanCopy(false);
        dokumentaId10.setEnabled(false);
        dokumentaId10.setEnabledOnEdit(false);
        dokumentaId10.setEnabledOnInsert(false);
        dokumentaId10.setToolTipText("<html>Id Dokumenta</html>");
        java.awt.GridBagConstraints gridBagConstraints31 = new java.awt.GridBagConstraints();
        gridBagConstraints31.gridx = 1;
        gridBagConstraints31.gridy = 3;
        gridBagConstraints31.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId10, gridBagConstraints31);

        labelControl30.setText("Subjekt");
        java.awt.GridBagConstraints gridBagConstraints32 = new java.awt.GridBagConstraints();
        gridBagConstraints32.gridx = 0;
        gridBagConstraints32.gridy = 3;
        gridBagConstraints32.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints32.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl30, gridBagConstraints32);

        partneriNaziv1.setAttributeName("nazivSubjekta");
        partneriNaziv1.setEnabled(false);
        partneriNaziv1.setEnabledOnEdit(false);
        partneriNaziv1.setEnabledOnInsert(false);
        java.awt.GridBagConstraints gridBagConstraints33 = new java.awt.GridBagConstraints();
        gridBagConstraints33.gridx = 2;
        gridBagConstraints33.gridy = 3;
        gridBagConstraints33.gridwidth = 5;
        gridBagConstraints33.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints33.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints33.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(partneriNaziv1, gridBagConstraints33);

        dokumentaId11.setAttributeName("vrstaDokumentaId");
        dokumentaId11.setCanCopy(false);
        dokumentaId11.setEnabled(false);
        dokumentaId11.setEnabledOnEdit(false);
        dokumentaId11.setEnabledOnInsert(false);
        dokumentaId11.setToolTipText("<html>Id Dokumenta</html>");
        java.awt.GridBagConstraints gridBagConstraints34 = new java.awt.GridBagConstraints();
        gridBagConstraints34.gridx = 1;
        gridBagConstraints34.gridy = 4;
        gridBagConstraints34.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(dokumentaId11, gridBagConstraints34);

        partneriNaziv2.setAttributeName("nazivDokumenta");
        partneriNaziv2.setEnabled(false);
        partneriNaziv2.setEnabledOnEdit(false);
        partneriNaziv2.setEnabledOnInsert(false);
        java.awt.GridBagConstraints gridBagConstraints35 = new java.awt.GridBagConstraints();
        gridBagConstraints35.gridx = 2;
        gridBagConstraints35.gridy = 4;
        gridBagConstraints35.gridwidth = 5;
        gridBagConstraints35.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints35.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints35.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(partneriNaziv2, gridBagConstraints35);

        labelControl31.setText("VD");
        java.awt.GridBagConstraints gridBagConstraints36 = new java.awt.GridBagConstraints();
        gridBagConstraints36.gridx = 0;
        gridBagConstraints36.gridy = 4;
        gridBagConstraints36.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints36.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl31, gridBagConstraints36);

        // Bound to brojDokumenta and read-only; it fills the last column of row 2 next to its
        // BrojDokument label.
        partneriPib1.setAttributeName("brojDokumenta");
        partneriPib1.setEnabled(false);
        partneriPib1.setEnabledOnEdit(false);
        partneriPib1.setEnabledOnInsert(false);
        partneriPib1.setToolTipText("<html>Pib partnera</html>");
        java.awt.GridBagConstraints gridBagConstraints37 = new java.awt.GridBagConstraints();
        gridBagConstraints37.gridx = 7;
        gridBagConstraints37.gridy = 2;
        gridBagConstraints37.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints37.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints37.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(partneriPib1, gridBagConstraints37);

        // This label sits at (6,1) and belongs to dokumentaId6 at (7,1), which is bound to
        // nalogOpstiId.
        labelControl32.setText("nalogOpstiId");
        java.awt.GridBagConstraints gridBagConstraints38 = new java.awt.GridBagConstraints();
        gridBagConstraints38.gridx = 6;
        gridBagConstraints38.gridy = 1;
        gridBagConstraints38.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints38.insets = new java.awt.Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl32, gridBagConstraints38);

        // jPanel2 is a nested grid. Row 0 holds bill number, booking date and invoice date with
        // their labels, row 1 the description spanning eight columns, and rows 2 and 3 the amounts
        // panel jPanel3.
        jPanel2.setLayout(new java.awt.GridBagLayout());

        labelControl12.setLabel("Opis knjizenja");
        java.awt.GridBagConstraints gridBagConstraints39 = new java.awt.GridBagConstraints();
        gridBagConstraints39.gridx = 0;
        gridBagConstraints39.gridy = 1;
        gridBagConstraints39.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel2.add(labelControl12, gridBagConstraints39);

        // Both dates and the bill number are required, so the form will not save while any of them
        // is empty.
        datumRacuna.setAttributeName("datumRacuna");
        datumRacuna.setRequired(true);
        datumRacuna.setTextAlignment(SwingConstants.CENTER);
        datumRacuna.setToolTipText("<html>Datum raćuna ili<br>\ndokumenta na osnovu koga je<br>\nizvršeno knjiženje</html>");
        // Gaining focus clears prviDatumPlacana, which re-arms the one-time Robot replay for this
        // field.
        datumRacuna.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                datumRacunaFocusGained(evt);
            }
        });
        // keyPressed performs the one-time Robot replay, and keyReleased handles Enter.
        datumRacuna.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                datumRacunaKeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt) {
                datumRacunaKeyReleased(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints40 = new java.awt.GridBagConstraints();
        gridBagConstraints40.gridx = 5;
        gridBagConstraints40.gridy = 0;
        gridBagConstraints40.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints40.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints40.insets = new java.awt.Insets(1, 1, 0, 0);
        jPanel2.add(datumRacuna, gridBagConstraints40);

        labelControl9.setText("Datum Racuna");
        java.awt.GridBagConstraints gridBagConstraints41 = new java.awt.GridBagConstraints();
        gridBagConstraints41.gridx = 4;
        gridBagConstraints41.gridy = 0;
        gridBagConstraints41.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel2.add(labelControl9, gridBagConstraints41);

        labelControl13.setText("Datum knjizenja");
        java.awt.GridBagConstraints gridBagConstraints42 = new java.awt.GridBagConstraints();
        gridBagConstraints42.gridx = 2;
        gridBagConstraints42.gridy = 0;
        gridBagConstraints42.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel2.add(labelControl13, gridBagConstraints42);

        labelControl10.setText("Broj Racuna");
        java.awt.GridBagConstraints gridBagConstraints43 = new java.awt.GridBagConstraints();
        gridBagConstraints43.gridx = 0;
        gridBagConstraints43.gridy = 0;
        gridBagConstraints43.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints43.insets = new java.awt.Insets(1, 1, 0, 0);
        jPanel2.add(labelControl10, gridBagConstraints43);

        brojRacuna.setAttributeName("brojRacuna");
        brojRacuna.setRequired(true);
        brojRacuna.setToolTipText("<html>Broj računa ili<br>\ndokumenta za knjiženje</html>");
        brojRacuna.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                brojRacunaKeyReleased(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints44 = new java.awt.GridBagConstraints();
        gridBagConstraints44.gridx = 1;
        gridBagConstraints44.gridy = 0;
        gridBagConstraints44.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints44.insets = new java.awt.Insets(1, 1, 0, 0);
        jPanel2.add(brojRacuna, gridBagConstraints44);

        opisKnjizenja.setAttributeName("opisKnjizenja");
        // The description is capped at 100 characters, matching its tooltip.
        opisKnjizenja.setMaxCharacters(100);
        opisKnjizenja.setToolTipText("<html>Opsi knjiženja<br>\ndo 100 karaktera</html>");
        java.awt.GridBagConstraints gridBagConstraints45 = new java.awt.GridBagConstraints();
        gridBagConstraints45.gridx = 1;
        gridBagConstraints45.gridy = 1;
        gridBagConstraints45.gridwidth = 8;
        gridBagConstraints45.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints45.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints45.insets = new java.awt.Insets(1, 1, 0, 0);
        jPanel2.add(opisKnjizenja, gridBagConstraints45);

        // Wired like datumRacuna, except that its own flag is prviDatumRacuna; Enter here moves
        // focus on to the invoice date.
        datumKnjizenja.setAttributeName("datumKnjizenja");
        datumKnjizenja.setRequired(true);
        datumKnjizenja.setTextAlignment(SwingConstants.CENTER);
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

        java.awt.GridBagConstraints gridBagConstraints46 = new java.awt.GridBagConstraints();
        gridBagConstraints46.gridx = 3;
        gridBagConstraints46.gridy = 0;
        gridBagConstraints46.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints46.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints46.insets = new java.awt.Insets(1, 1, 0, 0);
        jPanel2.add(datumKnjizenja, gridBagConstraints46);

        // jPanel3 stacks the four amount columns, Kol05 to Kol08, in rows 0 to 3, with the label
        // at column 0 and the field at column 1.
        jPanel3.setLayout(new java.awt.GridBagLayout());

        labelControl23.setText("(8v.1)Kolona 05");
        java.awt.GridBagConstraints gridBagConstraints47 = new java.awt.GridBagConstraints();
        gridBagConstraints47.gridx = 0;
        gridBagConstraints47.gridy = 0;
        gridBagConstraints47.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel3.add(labelControl23, gridBagConstraints47);

        // Amounts use two decimals with thousands grouping. The minimum of -2.147483647E9 lets
        // negative values, such as decreases, be entered down to -2,147,483,647.
        kol05.setAttributeName("kol05");
        kol05.setCanCopy(false);
        kol05.setDecimals(2);
        kol05.setGrouping(true);
        kol05.setMinValue(-2.147483647E9);
        kol05.setToolTipText("<html>Promet dobara koja<br>\nse otpremaju i inostranstvo<br>\nuključujući povećanje i<br>\nsmanjenje naknade</html>");
        java.awt.GridBagConstraints gridBagConstraints48 = new java.awt.GridBagConstraints();
        gridBagConstraints48.gridx = 1;
        gridBagConstraints48.gridy = 0;
        jPanel3.add(kol05, gridBagConstraints48);

        labelControl34.setText("(8v.2)Kolona 06");
        java.awt.GridBagConstraints gridBagConstraints49 = new java.awt.GridBagConstraints();
        gridBagConstraints49.gridx = 0;
        gridBagConstraints49.gridy = 1;
        gridBagConstraints49.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel3.add(labelControl34, gridBagConstraints49);

        kol06.setAttributeName("kol06");
        kol06.setCanCopy(false);
        kol06.setDecimals(2);
        kol06.setGrouping(true);
        kol06.setMinValue(-2.147483647E9);
        kol06.setToolTipText("<html>Promet dobara koja<br>\nset otpremaju na teritoriju AP<br>\nKiM uključujući i povećanje i<br>\nsmanjenje osnovice</html>");
        java.awt.GridBagConstraints gridBagConstraints50 = new java.awt.GridBagConstraints();
        gridBagConstraints50.gridx = 1;
        gridBagConstraints50.gridy = 1;
        jPanel3.add(kol06, gridBagConstraints50);

        labelControlKol07.setText("(8v.3)Kolona 07");
        labelControlKol07.setToolTipText("<html>Oslobođene nabavke<br>\nnisu u PDV</html>");
        java.awt.GridBagConstraints gridBagConstraints51 = new java.awt.GridBagConstraints();
        gridBagConstraints51.gridx = 0;
        gridBagConstraints51.gridy = 2;
        gridBagConstraints51.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel3.add(labelControlKol07, gridBagConstraints51);

        kol07.setAttributeName("kol07");
        kol07.setCanCopy(false);
        kol07.setDecimals(2);
        kol07.setGrouping(true);
        kol07.setMinValue(-2.147483647E9);
        kol07.setToolTipText("<html>Promet dobara koji se<br>\nunose u slobodnu carinsku<br>\nzonu i promet dobara u slobodnoj<br>\nzoni uklju;ujući i povećanje i<br>\nsmanjenje naknade</html>");
        // Column 07 is the last amount the user can type into, and Enter here triggers the save.
        kol07.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                kol07KeyReleased(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints52 = new java.awt.GridBagConstraints();
        gridBagConstraints52.gridx = 1;
        gridBagConstraints52.gridy = 2;
        jPanel3.add(kol07, gridBagConstraints52);

        labelControlKol08.setText("(8v.4)Kolona 08");
        java.awt.GridBagConstraints gridBagConstraints53 = new java.awt.GridBagConstraints();
        gridBagConstraints53.gridx = 0;
        gridBagConstraints53.gridy = 3;
        gridBagConstraints53.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel3.add(labelControlKol08, gridBagConstraints53);

        // Disabled on both edit and insert, so the user never types into column 08; it shows
        // whatever value the bound value object carries.
        kol08.setAttributeName("kol08");
        kol08.setCanCopy(false);
        kol08.setDecimals(2);
        kol08.setEnabledOnEdit(false);
        kol08.setEnabledOnInsert(false);
        kol08.setGrouping(true);
        kol08.setMinValue(-2.147483647E9);
        java.awt.GridBagConstraints gridBagConstraints54 = new java.awt.GridBagConstraints();
        gridBagConstraints54.gridx = 1;
        gridBagConstraints54.gridy = 3;
        jPanel3.add(kol08, gridBagConstraints54);

        // The amounts panel goes into jPanel2 at row 2, spanning eight columns and two rows and
        // aligned to the left.
        java.awt.GridBagConstraints gridBagConstraints55 = new java.awt.GridBagConstraints();
        gridBagConstraints55.gridx = 0;
        gridBagConstraints55.gridy = 2;
        gridBagConstraints55.gridwidth = 8;
        gridBagConstraints55.gridheight = 2;
        gridBagConstraints55.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel2.add(jPanel3, gridBagConstraints55);

        // jPanel2 sits in formKnjiga at row 8, below the partner rows, spanning eight columns and
        // four rows.
        java.awt.GridBagConstraints gridBagConstraints56 = new java.awt.GridBagConstraints();
        gridBagConstraints56.gridx = 0;
        gridBagConstraints56.gridy = 8;
        gridBagConstraints56.gridwidth = 8;
        gridBagConstraints56.gridheight = 4;
        gridBagConstraints56.anchor = java.awt.GridBagConstraints.WEST;
        formKnjiga.add(jPanel2, gridBagConstraints56);

        // The Detalj-Korekcija tab stacks the button row above the form, both at preferred size;
        // the button row gets a preferred width of 144.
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
        jTabbedPane1.addTab("Detalj-Korekcija", dokument);

        // The Notes tab shows jTextAreaNotes in a scroll pane with a preferred size of 20 columns
        // by 5 rows; its text is added in jBint.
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

        // The tab pane fills the panel with no gap on the left, top or bottom and a standard
        // container gap on the right.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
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
    }//GEN-END:initComponents

    /**
     * Asks for confirmation. On Yes the form switches to READONLY and reloads, which drops unsaved
     * changes. On No, or if the dialog is closed, nothing changes.
     */
    private void reloadButton3ActionPerformed(ActionEvent evt) {
          NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li obustavljate promerne ?",
        "Prekid ažuriranja", NotifyDescriptor.YES_NO_OPTION);
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            formKnjiga.setMode(Consts.READONLY);
            formKnjiga.reload();
            // The form returns to EDIT so the user can keep editing the fresh data. Without this
            // call it would stay read-only and the edit button would be needed again.
            formKnjiga.setMode(Consts.EDIT);
        }
    }

    /**
     * Whatever the button's name says, a click calls the controller's partner search with an empty
     * argument, the same call F2 makes.
     */
    private void traziArtikalActionPerformed(java.awt.event.ActionEvent evt) {
        detaljController.traziSifruPartnera("");
    }

    /**
     * Enter here starts the focus chain: bill number, then booking date, then invoice date, then
     * description.
     */
    private void brojRacunaKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            datumKnjizenja.requestFocus();
        }
    }

    /**
     * The three checks are separate ifs, but each tests a different key code, so at most one
     * branch runs per key release. Escape switches to READONLY and reloads, discarding edits
     * without the confirmation the reload button asks for.
     */
    private void partneriSifraKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            formKnjiga.setMode(Consts.READONLY);
            formKnjiga.reload();
        }
        // F2 keeps focus on the code field and calls the controller's partner search.
        if (evt.getKeyCode() == KeyEvent.VK_F2) {
            partneriSifra.requestFocus();
            detaljController.traziSifruPartnera("");
        }
        // Enter or Tab on an empty code reads parameter ENT_SIF. The null check comes first, so
        // unboxing cannot fail, and only the value 1 runs the search; any other value just returns
        // focus to the field. Example: with the field empty, ENT_SIF set to 1 and Enter pressed,
        // the search is called. With "123" typed, this branch does nothing.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_TAB) {
            if (partneriSifra.getText().length() == 0) {
                Integer odluka = ParametriNadzor.getIntegerVrednost("ENT_SIF");
                partneriSifra.requestFocus();
                if (odluka != null && odluka == 1) {
                    detaljController.traziSifruPartnera("");
                }
            }
        }
    }

    /**
     * Clears prviDatumPlacana, so the next key pressed in datumRacuna is replayed once through
     * Robot.
     */
    private void datumRacunaFocusGained(java.awt.event.FocusEvent evt) {
        prviDatumPlacana = 0;
    }

    /**
     * On the first key press after focus, posts Home followed by the same key again. Trace:
     * gaining focus sets the flag to 0; the user presses 5; the handler posts Home and 5 and sets
     * the flag to 1; the posted 5 arrives here as a new keyPressed, finds 1, and passes through
     * without another replay.
     */
    private void datumRacunaKeyPressed(java.awt.event.KeyEvent evt) {
        if (prviDatumPlacana == 0) {
            Robot robot;
            try {
                robot = new Robot();
                // Robot posts real input events, so they are queued after the current event and
                // arrive after this handler returns. Each key is pressed and then released.
                robot.keyPress(KeyEvent.VK_HOME);
                robot.keyRelease(KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                // The flag is set only after all four key events have been posted. If the Robot
                // cannot be created, this line is skipped and the flag stays 0, so the next key
                // press tries again.
                prviDatumPlacana = 1;
            } catch (AWTException ex) {
                Logger.getLogger(ObrazacEvPdvPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Enter moves on to the description, the end of the focus chain.
     */
    private void datumRacunaKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            opisKnjizenja.requestFocus();
        }
    }

    /**
     * Clears prviDatumRacuna, the flag this field's key-press handler checks, which re-arms the
     * one-time replay.
     */
    private void datumKnjizenjaFocusGained(java.awt.event.FocusEvent evt) {
        prviDatumRacuna = 0;
    }

    /**
     * The same one-time replay of Home and then the key as for datumRacuna, guarded here by
     * prviDatumRacuna.
     */
    private void datumKnjizenjaKeyPressed(java.awt.event.KeyEvent evt) {
        if (prviDatumRacuna == 0) {
            Robot robot;
            try {
                robot = new Robot();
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
     * Enter moves on to the invoice date.
     */
    private void datumKnjizenjaKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            datumRacuna.requestFocus();
        }
    }

    /**
     * Only Enter triggers the save; other keys in column 07 are handled by the control alone.
     */
    private void kol07KeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            snimiPodatkeStavka();
        }
    }
    
    
     /**
      * Only makes the button row and the form visible; no data is loaded here.
      */
     public void napuniTabelu() {

        jPanelDugmad.setVisible(true);
        formKnjiga.setVisible(true);

    }
     
      /**
       * Saves the current record and prepares the form for the next entry. Focus ends on the
       * object combo whether the save succeeds or fails, except after a successful edit, which
       * ends without a further step.
       */
      public void snimiPodatkeStavka() {
        // The mode is read before save because a successful save can change the form's mode, and
        // the INSERT check below must see the mode the user saved from.
        int modeForme = formKnjiga.getMode();
        if (formKnjiga.save()) {
            if (modeForme == Consts.INSERT) {
                // After a successful insert, copy starts a new insert pre-filled from the saved
                // values. Fields marked canCopy false are left empty: the ids, the partner code
                // and the four amounts.
                formKnjiga.copy();
                objektStavka.requestFocus();
            }

        } else {
            // A failed save shows this message and puts focus back on the object combo so the user
            // can correct the entry.
            OptionPane.showMessageDialog(this, "Pogrešan upis\n pokusajte ponovo !!!\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
            objektStavka.requestFocus();
        }

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private org.openswing.swing.client.TextControl brojRacuna;
    private org.openswing.swing.client.DateControl datumKnjizenja;
    private org.openswing.swing.client.DateControl datumRacuna;
    private org.openswing.swing.client.DeleteButton deleteButton1;
    private javax.swing.JPanel dokument;
    /**
     * dokumentaId to dokumentaId11 share a generated name but are bound to different attributes,
     * so go by setAttributeName in initComponents. For example, dokumentaId9 shows subjektiId and
     * dokumentaId10 shows sifraSubjekta.
     */
    private org.openswing.swing.client.NumericControl dokumentaId;
    private org.openswing.swing.client.NumericControl dokumentaId1;
    private org.openswing.swing.client.NumericControl dokumentaId10;
    private org.openswing.swing.client.NumericControl dokumentaId11;
    private org.openswing.swing.client.NumericControl dokumentaId2;
    private org.openswing.swing.client.NumericControl dokumentaId3;
    private org.openswing.swing.client.NumericControl dokumentaId4;
    private org.openswing.swing.client.NumericControl dokumentaId5;
    private org.openswing.swing.client.NumericControl dokumentaId6;
    private org.openswing.swing.client.NumericControl dokumentaId7;
    private org.openswing.swing.client.NumericControl dokumentaId8;
    private org.openswing.swing.client.NumericControl dokumentaId9;
    private org.openswing.swing.client.EditButton editButton2;
    /**
     * The OpenSwing form that all data controls are bound to; its mode (READONLY, EDIT or INSERT)
     * decides which controls accept input.
     */
    private org.openswing.swing.form.client.Form formKnjiga;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanelDugmad;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    /**
     * Holds only the fixed column notes added in jBint.
     */
    private javax.swing.JTextArea jTextAreaNotes;
    private org.openswing.swing.client.NumericControl kol05;
    private org.openswing.swing.client.NumericControl kol06;
    private org.openswing.swing.client.NumericControl kol07;
    /**
     * Never editable by the user; see its setup in initComponents.
     */
    private org.openswing.swing.client.NumericControl kol08;
    private org.openswing.swing.client.LabelControl labelControl10;
    private org.openswing.swing.client.LabelControl labelControl11;
    private org.openswing.swing.client.LabelControl labelControl12;
    private org.openswing.swing.client.LabelControl labelControl13;
    private org.openswing.swing.client.LabelControl labelControl14;
    private org.openswing.swing.client.LabelControl labelControl15;
    private org.openswing.swing.client.LabelControl labelControl16;
    private org.openswing.swing.client.LabelControl labelControl17;
    private org.openswing.swing.client.LabelControl labelControl18;
    private org.openswing.swing.client.LabelControl labelControl21;
    private org.openswing.swing.client.LabelControl labelControl23;
    private org.openswing.swing.client.LabelControl labelControl24;
    private org.openswing.swing.client.LabelControl labelControl25;
    private org.openswing.swing.client.LabelControl labelControl26;
    private org.openswing.swing.client.LabelControl labelControl27;
    private org.openswing.swing.client.LabelControl labelControl28;
    private org.openswing.swing.client.LabelControl labelControl29;
    private org.openswing.swing.client.LabelControl labelControl30;
    private org.openswing.swing.client.LabelControl labelControl31;
    private org.openswing.swing.client.LabelControl labelControl32;
    private org.openswing.swing.client.LabelControl labelControl34;
    private org.openswing.swing.client.LabelControl labelControl9;
    private org.openswing.swing.client.LabelControl labelControlKol07;
    private org.openswing.swing.client.LabelControl labelControlKol08;
    /**
     * Receives focus after every save attempt in snimiPodatkeStavka except a successful edit.
     */
    private org.openswing.swing.client.ComboBoxVOControl objektStavka;
    private org.openswing.swing.client.NumericControl obrazacEvPdvId;
    private org.openswing.swing.client.TextControl opisKnjizenja;
    private org.openswing.swing.client.TextControl partneriMesto;
    private org.openswing.swing.client.TextControl partneriNaziv;
    /**
     * partneriNaziv1 and partneriNaziv2 show nazivSubjekta and nazivDokumenta, not partner data.
     */
    private org.openswing.swing.client.TextControl partneriNaziv1;
    private org.openswing.swing.client.TextControl partneriNaziv2;
    private org.openswing.swing.client.TextControl partneriPib;
    /**
     * partneriPib1 shows brojDokumenta, not a PIB.
     */
    private org.openswing.swing.client.TextControl partneriPib1;
    private org.openswing.swing.client.TextControl partneriSifra;
    private org.openswing.swing.client.ReloadButton reloadButton3;
    private org.openswing.swing.client.SaveButton saveButton2;
    /**
     * Clicking this button calls the partner search; see traziArtikalActionPerformed.
     */
    private javax.swing.JButton traziArtikal;
    // End of variables declaration//GEN-END:variables
    
}
