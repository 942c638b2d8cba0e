/*
 * Builds a Swing panel that shows and edits one entry of a PDV correction form. The entry is
 * edited through an OpenSwing Form bound to ObrazacEvPdv08dNalogVO, and a second tab holds static
 * notes about the amount columns. Either constructor stores the incoming ids and then calls jBint,
 * which builds the controls, wires the object combo to a locator filtered by idSubjekt, hands the
 * form to an ObrazacEvPdvDetaljController created with this panel, and queues the first load in
 * READONLY mode. Key handlers move focus along brojRacuna, datumKnjizenja, datumRacuna and
 * opisKnjizenja, and Enter in kol08 saves through snimiPodatkeStavka, which after an insert copies
 * the record so the next one can be typed. Each date field clears its own flag on focus gain, and
 * on the first key press after that a Robot injects Home and the same key.
 */
package org.alrorex.pdv.korekcijaevpdv.evpdv8d;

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
 * The edited record itself lives in the value object of formKnjiga. The panel's own fields keep
 * the ids passed in, the object combo locator, the controller and the two date-field flags that
 * the key handlers read and write.
 */
public class ObrazacEvPdvPanel extends javax.swing.JPanel {

    Connection conn = Konekcija.uzmiKonekciju();

    SubjektComboDataLocator comboLocatorSub = null;
    /**
     * Locator that feeds the objektStavka drop-down. It is created per panel in jBint, given
     * idSubjekt through setSubjekt, and handed to outside code by getObjektStavkaComboLocator.
     */
    ObjektComboDataLocator comboLocatorObjektStavka = null;
    /**
     * Form controller built in jBint with a reference to this panel. The partner-code key handler
     * and the search button both call its traziSifruPartnera with an empty string.
     */
    ObrazacEvPdvDetaljController detaljController = null;
    PdvVrstePartComboDataLocator comboLocatorVrstaPdv = null;
    private int poziv;
    private int prviDatumKnjizenja = 0;
    /**
     * Flag for the datumKnjizenja field, whatever its name suggests: 0 after
     * datumKnjizenjaFocusGained, 1 once datumKnjizenjaKeyPressed has replayed the first key, so
     * the replay runs once per focus visit.
     */
    private int prviDatumRacuna = 0;
    /**
     * Flag for the datumRacuna field: cleared in datumRacunaFocusGained and set to 1 in
     * datumRacunaKeyPressed after the Robot replay, with the same once-per-visit rule as
     * prviDatumRacuna.
     */
    private int prviDatumPlacana = 0;
    /**
     * Id stored from the idKnj argument and returned unchanged by getIdKnjige; it stays 0 when the
     * no-argument constructor is used.
     */
    Integer id =  0;
    
    /**
     * Subject id from the two-argument constructor, passed to the object combo locator in jBint;
     * with the no-argument constructor it is null and that null is passed on as is.
     */
    Integer idSubjekt ;
    HashSet pkKnjiga;
    
    
    /**
     * Leaves id at 0 and idSubjekt null, so the object combo locator receives a null subject in
     * jBint.
     */
    public ObrazacEvPdvPanel() {
        jBint();
    }

    /**
     * Both fields must be assigned before jBint runs, because jBint reads idSubjekt when it sets
     * up the combo locator; calling jBint first would give the locator null.
     */
    public ObrazacEvPdvPanel(Integer idKnj, Integer idSubj) {
        id = idKnj;
        idSubjekt = idSubj;
        jBint();
    }
    
  

 
 /**
  * Runs once per construction. initComponents must come first because every control used below is
  * created there; the controller is attached before setMode and before the queued reload, so the
  * form has its controller when loading starts.
  */
 private void jBint(){
       
       initComponents();
       
       // Plain help text about columns 05 to 08. It is only shown in the Notes tab; nothing reads
       // it back or uses it in any check or sum.
       String opisKolona=
       "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n- - - - - - - - - - - - - \n"+                       
       "Kol05 - Dobra i usluge nabaljene u Republici od stranih lica koji nisu obveznici PDV - promet za koji ne postoji\n"+
       "        obaveza obračunavanja PDV kao i povećanje odnosno smanjenje naknade\n"+
       "        a za dobra i uskuge uključujući i nabavku bez naknade\n"+ 
       "        Naknada / vrednost\n"+
       "- - - - - - - - - - - - - \n"+
       "Kol06 - Dobra i usluge nabavljene u Republici od lica sa teritorije Republike koja nisu obveznici PDV\n"+
       "        kao i povećanje odnosno smanjenje naknade za ta dobra usluge uključujući nabavku bez naknade\n"+
       "        Naknada / vrednost\n"+
       "- - - - - - - - - - - - - \n"+
       "Kol07 - Dobra i usluge nabavljeni van Republike kao i povećanje odnosno smanjenje naknade za ta dobra i usluge\n" +
       "        uključujući i nabavku bez naknade\n"+
       "        Naknada / vrednost\n"+
       "- - - - - - - - - - - - - \n"+
       "Kol08 - Ukupna osnovica naknada odnosno vrednost"+
               "nabavljenih dobara i usluga\n"+
       "        (Kol.5+Kol.6+Kol.7+Kol.8)\n"+
       "        Naknada / vrednost\n"+
       "- - - - - - - - - - - - - \n";
       
       // The text area is created empty in initComponents, so this text appears exactly once per
       // panel instance.
       jTextAreaNotes.append(opisKolona);


        // A new locator for each panel, so each panel's combo can filter by its own subject.
        // setSubjekt receives idSubjekt, which is null after the no-argument constructor.
        comboLocatorObjektStavka = new ObjektComboDataLocator();
        objektStavka.setComboDataLocator(comboLocatorObjektStavka);
        comboLocatorObjektStavka.setSubjekt(idSubjekt);

        // Combo rows are built as ObjektiLookupVO objects, so every attribute name used in the
        // links and column calls below must be a property of that class.
        objektStavka.setComboValueObjectClassName("org.alrorex.VOObjekti.ObjektiLookupVO");
        // Hides every column first, so only the two made visible below show in the drop-down: the
        // code at 40 px wide and the name at 150 px.
        objektStavka.setAllColumnVisible(false);
        // Each link copies an attribute of the chosen combo row into the same-named attribute of
        // the form's value object. Picking one object therefore fills objektiId, objektiSifra and
        // objektiNaziv together, and the read-only dokumentaId8 field, also bound to objektiId,
        // then shows the chosen id.
        objektStavka.addCombo2ParentLink("objektiId", "objektiId");
        objektStavka.addCombo2ParentLink("objektiSifra", "objektiSifra");
        objektStavka.setVisibleColumn("objektiSifra", true);
        objektStavka.setPreferredWidthColumn("objektiSifra", 40);
        objektStavka.addCombo2ParentLink("objektiNaziv", "objektiNaziv");
        objektStavka.setVisibleColumn("objektiNaziv", true);
        objektStavka.setPreferredWidthColumn("objektiNaziv", 150);

        // The controller is given this panel, whose getters expose the form, the object combo and
        // the partner controls. It is built after the combo setup and before the form is told to
        // use it.
        detaljController = new ObrazacEvPdvDetaljController(this);
        formKnjiga.setFormController(detaljController);
        // Starting in READONLY means no control is editable until the edit button is used or
        // outside code changes the mode.
        formKnjiga.setMode(Consts.READONLY);

        // The first load is queued on the event dispatch thread instead of run inline. The
        // constructor therefore returns before loading starts, and the reload runs on the thread
        // Swing components expect.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                formKnjiga.reload();
            }
        });

        
    }

    /**
     * Exposes the private object combo. Together with getObjektStavkaComboLocator below, outside
     * code can reach both the control and the locator that supplies its rows.
     */
    public ComboBoxVOControl getObjektComboStavka() {
        return objektStavka;
    }

    public ObjektComboDataLocator getObjektStavkaComboLocator() {
        return comboLocatorObjektStavka;
    }

     /**
      * Hands callers the form itself, which gives them access to its mode, reload and save
      * operations from outside this class.
      */
     public Form getFormKnjiga(){
        return formKnjiga;
    }

    /**
     * The four partner getters return the controls bound to partneriSifra, partneriNaziv,
     * partneriMesto and partneriPib. Only partneriSifra is editable; the other three are disabled
     * in every form mode.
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

    /**
     * Returns the id stored from idKnj by the two-argument constructor, or 0 after the no-argument
     * one.
     */
    public Integer getIdKnjige(){
        return id;
    }

    /**
     * Tab pane holding Detalj-Korekcija at index 0 and Notes at index 1, in the order
     * initComponents adds them.
     */
    public JTabbedPane getTabbePaneDokumenta(){
        return jTabbedPane1;
    }
    /**
     * Returns the brojRacuna control, bound to the brojRacuna attribute, not partneriPib1, which
     * is the control bound to brojDokumenta.
     */
    public TextControl getBrojDokumenta(){
        return brojRacuna;
    }
    /**
     * Strip holding the edit, delete, save and reload buttons; napuniTabelu makes it visible
     * together with the form.
     */
    public JPanel getJPanelDugmad(){
        return jPanelDugmad;
    }

    /**
     * Creates every control, binds each input to a value-object attribute through
     * setAttributeName, and arranges them in nested grids and group layouts. It assigns all the
     * private control fields, so none of them may be touched before jBint has called it.
     */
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
        labelControl23 = new LabelControl();
        kol05 = new NumericControl();
        labelControl34 = new LabelControl();
        kol06 = new NumericControl();
        labelControlKol07 = new LabelControl();
        kol07 = new NumericControl();
        labelControlKol08 = new LabelControl();
        kol08 = new NumericControl();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextAreaNotes = new JTextArea();

        // Zero gaps and left alignment pack the four buttons edge to edge; the dokument layout
        // below gives the strip a preferred width of 144.
        jPanelDugmad.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        jPanelDugmad.add(editButton2);

        jPanelDugmad.add(deleteButton1);

        jPanelDugmad.add(saveButton2);

        // Besides this listener, the button is also handed to the form through setReloadButton
        // further down, so the confirmation handler here is not the only thing attached to it.
        reloadButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reloadButton3ActionPerformed(evt);
            }
        });

        jPanelDugmad.add(reloadButton3);

        // The form creates and fills value objects of this class, and every setAttributeName call
        // below names a property of it.
        formKnjiga.setVOClassName("org.alrorex.VOObjekti.obrascipopdv.ObrazacEvPdv08dNalogVO");
        // Registering the four buttons lets the form enable them according to its current mode and
        // run its delete, edit, reload and save operations on click.
        formKnjiga.setDeleteButton(deleteButton1);
        formKnjiga.setEditButton(editButton2);
        formKnjiga.setReloadButton(reloadButton3);
        formKnjiga.setSaveButton(saveButton2);
        // Eight grid columns, 0 to 7: labels mostly sit in even columns aligned to the line end,
        // with their values in the odd column to the right. Rows 0 to 4 hold the read-only ids,
        // row 5 the object, rows 6 and 7 the partner, and row 8 the nested jPanel2.
        formKnjiga.setLayout(new GridBagLayout());

        partneriSifra.setAttributeName("partneriSifra");
        // Excluded from Form.copy, so after an insert the copied record starts with an empty
        // partner code. Because the field is required, the form will not save while it is empty.
        partneriSifra.setCanCopy(false);
        partneriSifra.setRequired(true);
        partneriSifra.setToolTipText("<html>Šifra partnera ili<br>\ndeo naziva<\\html>");
        // Key handling for this field drives the partner search and the escape from editing; see
        // partneriSifraKeyReleased.
        partneriSifra.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                partneriSifraKeyReleased(evt);
            }
        });

        // A fresh GridBagConstraints is built for every component. Reusing one without resetting
        // it would carry gridwidth, fill, ipadx and insets over to the next component.
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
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
        // Spans columns 1 to 7 so the combo covers the full row, and ipadx adds 150 px to its
        // minimum width.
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

        partneriNaziv.setAttributeName("partneriNaziv");
        // Disabled now and also in edit and insert modes, because the form reapplies the enabled
        // state from these flags on every mode change; the field only displays the value-object
        // attribute.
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

        // The leading slash resolves the icon from the classpath root, not from this class's
        // package.
        traziArtikal.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif")));
        traziArtikal.setToolTipText("<html>Traži artikal<br>\ninicijalno po šifri<br>\nartikla</html>");
        traziArtikal.setAlignmentY(0.0F);
        // Not focusable, so keyboard focus moving from the partner code skips this button; it
        // still responds to mouse clicks and calls traziArtikalActionPerformed.
        traziArtikal.setFocusable(false);
        traziArtikal.setMargin(new Insets(0, 0, 0, 0));
        // Fixed 18 by 18 size with zero margin, so the icon button stays small between the partner
        // code and the partner name.
        traziArtikal.setPreferredSize(new Dimension(18, 18));
        traziArtikal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                traziArtikalActionPerformed(evt);
            }
        });

        // Column 2, between partneriSifra in column 1 and partneriNaziv, which starts at column 3.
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

        // Label text and attribute names do not always agree; grid positions, not text, pair each
        // label with its field. This label in column 2 of row 0 sits left of dokumentaId in column
        // 3.
        labelControl14.setText("dokumId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl14, gridBagConstraints);

        obrazacEvPdvId.setAttributeName("obrazacEvPdvId");
        // Id controls are excluded from Form.copy and disabled in every mode, so the copy made by
        // snimiPodatkeStavka after an insert does not carry over the previous record's keys.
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

        // Bound to obrazacPopdvDokId even though the control is named dokumentaId1; each of
        // dokumentaId1 to dokumentaId11 binds the attribute given in its own setAttributeName
        // call.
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

        // Added out of order: this label sits at row 2, column 4, left of dokumentaId9, which is
        // bound to subjektiId. GridBagLayout places by coordinates, so the order of the add calls
        // does not change the layout.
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

        // Pairs with partneriPib1 at row 2, column 7, which shows the brojDokumenta attribute.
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

        // Shows the same objektiId attribute that the object combo writes through its parent link,
        // so after a pick it displays the chosen object's id.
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

        // Label at row 1, column 4, left of dokumentaId5, which is bound to nalogRazgrPdvId.
        labelControl29.setText("nalogRazgrPdvId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl29, gridBagConstraints);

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

        // Display-only name beside the sifraSubjekta value in row 3, spanning columns 2 to 6.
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

        // Display-only name beside the vrstaDokumentaId value in row 4, labelled VD and spanning
        // columns 2 to 6.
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

        // Bound to brojDokumenta despite its name; this is the value labelled BrojDokument in row
        // 2.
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

        // Label at row 1, column 6, for dokumentaId6, which is bound to nalogOpstiId.
        labelControl32.setText("nalogOpstiId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        formKnjiga.add(labelControl32, gridBagConstraints);

        // Nested grid for the entry fields. Row 0 holds brojRacuna, datumKnjizenja and datumRacuna
        // in columns 1, 3 and 5; row 1 holds opisKnjizenja across eight columns; rows 2 and 3 hold
        // the amounts panel.
        jPanel2.setLayout(new GridBagLayout());

        labelControl12.setLabel("Opis knjizenja");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel2.add(labelControl12, gridBagConstraints);

        datumRacuna.setAttributeName("datumRacuna");
        // Required, so the form will not save while it is empty. The listeners below handle the
        // first-key replay and the Enter jump to opisKnjizenja.
        datumRacuna.setRequired(true);
        datumRacuna.setTextAlignment(SwingConstants.CENTER);
        datumRacuna.setToolTipText("<html>Datum raćuna ili<br>\ndokumenta na osnovu koga je<br>\nizvršeno knjiženje</html>");
        // Clearing prviDatumPlacana on every focus gain re-arms the one-time replay in
        // datumRacunaKeyPressed for each visit to this field.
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

        // Required. Enter here moves focus to datumKnjizenja, the first step of the keyboard path
        // through the entry fields.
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

        opisKnjizenja.setAttributeName("opisKnjizenja");
        // At most 100 characters can be entered; unlike the fields around it, this one is not
        // required.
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

        // Required. Its focus listener clears prviDatumRacuna, and its key handlers do the
        // first-key replay and the Enter jump to datumRacuna.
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

        // Two-column grid: each kol label sits in column 0 and its amount in column 1, with rows 0
        // to 3 holding kol05 to kol08.
        jPanel3.setLayout(new GridBagLayout());

        labelControl23.setText("(8d.1)Kolona 05");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl23, gridBagConstraints);

        // Excluded from Form.copy, so each copied record starts without amounts. It shows two
        // decimals with thousands grouping, and the minimum of -2147483647 allows negative
        // amounts, such as -250.00 for a reduction.
        kol05.setAttributeName("kol05");
        kol05.setCanCopy(false);
        kol05.setDecimals(2);
        kol05.setGrouping(true);
        kol05.setMinValue(-2147483647);
        kol05.setToolTipText("<html>Promet dobara koja<br>\nse otpremaju i inostranstvo<br>\nuključujući povećanje i<br>\nsmanjenje naknade</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        jPanel3.add(kol05, gridBagConstraints);

        labelControl34.setText("(8d.2)Kolona 06");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControl34, gridBagConstraints);

        // Same settings as kol05: not copied, two decimals, grouping, and negative values allowed
        // down to -2147483647.
        kol06.setAttributeName("kol06");
        kol06.setCanCopy(false);
        kol06.setDecimals(2);
        kol06.setGrouping(true);
        kol06.setMinValue(-2147483647);
        kol06.setToolTipText("<html>Promet dobara koja<br>\nset otpremaju na teritoriju AP<br>\nKiM uključujući i povećanje i<br>\nsmanjenje osnovice</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        jPanel3.add(kol06, gridBagConstraints);

        labelControlKol07.setText("(8d.3)Kolona 07");
        labelControlKol07.setToolTipText("<html>Oslobođene nabavke<br>\nnisu u PDV</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControlKol07, gridBagConstraints);

        // Same settings as kol05 and kol06, so a reduction can be entered here as a negative
        // amount too.
        kol07.setAttributeName("kol07");
        kol07.setCanCopy(false);
        kol07.setDecimals(2);
        kol07.setGrouping(true);
        kol07.setMinValue(-2147483647);
        kol07.setToolTipText("<html>Promet dobara koji se<br>\nunose u slobodnu carinsku<br>\nzonu i promet dobara u slobodnoj<br>\nzoni uklju;ujući i povećanje i<br>\nsmanjenje naknade</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        jPanel3.add(kol07, gridBagConstraints);

        labelControlKol08.setText("(8d.4)Kolona 08");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        jPanel3.add(labelControlKol08, gridBagConstraints);

        // Same settings as the other amounts, plus a key handler that saves on Enter, which makes
        // kol08 the last stop of the keyboard path.
        kol08.setAttributeName("kol08");
        kol08.setCanCopy(false);
        kol08.setDecimals(2);
        kol08.setGrouping(true);
        kol08.setMinValue(-2147483647);
        kol08.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                kol08KeyReleased(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        jPanel3.add(kol08, gridBagConstraints);

        // jPanel3 fills rows 2 and 3 of jPanel2, below opisKnjizenja, spans all eight columns and
        // is aligned to the line start.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        jPanel2.add(jPanel3, gridBagConstraints);

        // jPanel2 takes row 8 of the form, under the partner rows, spanning its eight columns and
        // four rows.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        formKnjiga.add(jPanel2, gridBagConstraints);

        // The buttons strip comes first, then the form, with no top gap. Both are held at their
        // preferred sizes, so the form does not stretch when the window grows.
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

        // First tab, index 0, which getTabbePaneDokumenta callers see as the editing tab.
        jTabbedPane1.addTab("Detalj-Korekcija", dokument);

        // Twenty columns and five rows only set the preferred size; the scroll pane lets the
        // longer notes text be read in full.
        jTextAreaNotes.setColumns(20);
        jTextAreaNotes.setRows(5);
        jScrollPane1.setViewportView(jTextAreaNotes);

        // The scroll pane fills the Notes tab, with container gaps on every side.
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

        // The tab pane fills this panel in both directions, with no gap at the top, left or bottom
        // and a container gap at the right.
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
    }//GEN-END:initComponents

/**
 * Asks for confirmation first. Any answer other than YES, including closing the dialog, returns
 * without touching the form.
 */
private void reloadButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reloadButton3ActionPerformed
    NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li obustavljate promerne ?",
            "Prekid ažuriranja", NotifyDescriptor.YES_NO_OPTION);
    if (DialogDisplayer.getDefault().notify(d) != NotifyDescriptor.YES_OPTION) {
        return;
    }
    // After confirming, the form goes through READONLY for the reload and ends in EDIT. The user
    // therefore keeps editing, now on freshly loaded values, and discarded changes are not saved.
    formKnjiga.setMode(Consts.READONLY);
    formKnjiga.reload();
    formKnjiga.setMode(Consts.EDIT);

}//GEN-LAST:event_reloadButton3ActionPerformed

/**
 * Opens the partner search through the controller with an empty string, the same call that F2
 * makes in the partner code field.
 */
private void traziArtikalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_traziArtikalActionPerformed
    detaljController.traziSifruPartnera("");
}//GEN-LAST:event_traziArtikalActionPerformed

/**
 * Enter moves to datumKnjizenja; every other key is left to the text control.
 */
private void brojRacunaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_brojRacunaKeyReleased
if ( evt.getKeyCode() == KeyEvent.VK_ENTER){
    datumKnjizenja.requestFocus();
}
}//GEN-LAST:event_brojRacunaKeyReleased

/**
 * ESC abandons the entry by putting the form back in READONLY and reloading, without asking for
 * confirmation the way the reload button does.
 */
private void partneriSifraKeyReleased(KeyEvent evt) {//GEN-FIRST:event_partneriSifraKeyReleased
    if ( evt.getKeyCode() == KeyEvent.VK_ESCAPE){
            formKnjiga.setMode(Consts.READONLY);
            formKnjiga.reload();
    }
    // F2 keeps focus in the partner code field and opens the same search as the button next to it.
    if(evt.getKeyCode() == KeyEvent.VK_F2){
        partneriSifra.requestFocus();
        detaljController.traziSifruPartnera("");
    }
    // On Enter or Tab with an empty code, focus is pulled back to the field, and the search opens
    // only when the ENT_SIF parameter is exactly 1. The null check comes first because comparing a
    // null Integer with 1 would throw NullPointerException on unboxing. A non-empty code gets no
    // special handling here.
    if( evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_TAB){
        if(partneriSifra.getText().length() == 0){
            Integer odluka = ParametriNadzor.getIntegerVrednost("ENT_SIF");
            partneriSifra.requestFocus();
            if(odluka!= null && odluka == 1 ) {
               detaljController.traziSifruPartnera("");
            }
      }
    }
    
}//GEN-LAST:event_partneriSifraKeyReleased

/**
 * Re-arms the replay for datumRacuna; prviDatumPlacana is the flag this field uses.
 */
private void datumRacunaFocusGained(FocusEvent evt) {//GEN-FIRST:event_datumRacunaFocusGained
   prviDatumPlacana=0;
}//GEN-LAST:event_datumRacunaFocusGained

/**
 * On the first key press after focus, a Robot posts Home and then the same key code to the system
 * event queue. The original event is not consumed, so the control still receives it.
 */
private void datumRacunaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_datumRacunaKeyPressed
    if(prviDatumPlacana == 0){
        try {
            Robot robot = new Robot();
            robot.keyPress(KeyEvent.VK_HOME);
            robot.keyRelease(KeyEvent.VK_HOME);
            robot.keyPress(evt.getKeyCode());
            robot.keyRelease(evt.getKeyCode());
            // Set right after posting, while this handler still runs on the event thread, so when
            // the synthetic events come back through this handler the flag is already 1 and they
            // pass without another replay.
            prviDatumPlacana=1;
        } catch (AWTException ex) {
            // Only the Robot constructor throws AWTException. In that case the failure is logged,
            // the flag stays 0, and the next key press tries again.
            Logger.getLogger(ObrazacEvPdvPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}//GEN-LAST:event_datumRacunaKeyPressed

/**
 * Enter jumps to opisKnjizenja, the step after the two date fields.
 */
private void datumRacunaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_datumRacunaKeyReleased
    if ( evt.getKeyCode() == KeyEvent.VK_ENTER ){
        opisKnjizenja.requestFocus();

    }
}//GEN-LAST:event_datumRacunaKeyReleased

/**
 * Re-arms the replay for datumKnjizenja through prviDatumRacuna.
 */
private void datumKnjizenjaFocusGained(FocusEvent evt) {//GEN-FIRST:event_datumKnjizenjaFocusGained
    prviDatumRacuna=0;
}//GEN-LAST:event_datumKnjizenjaFocusGained

/**
 * Same Robot replay as datumRacunaKeyPressed, guarded by prviDatumRacuna; the flag is set after
 * posting Home and the key, for the same reason as there.
 */
private void datumKnjizenjaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_datumKnjizenjaKeyPressed
     if(prviDatumRacuna == 0){
        try {
            Robot robot = new Robot();
            robot.keyPress(KeyEvent.VK_HOME);
            robot.keyRelease(KeyEvent.VK_HOME);
            robot.keyPress(evt.getKeyCode());
            robot.keyRelease(evt.getKeyCode());
            prviDatumRacuna=1;
        } catch (AWTException ex) {
            Logger.getLogger(ObrazacEvPdvPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}//GEN-LAST:event_datumKnjizenjaKeyPressed

/**
 * Enter moves on to datumRacuna, giving the focus order brojRacuna, datumKnjizenja, datumRacuna,
 * opisKnjizenja.
 */
private void datumKnjizenjaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_datumKnjizenjaKeyReleased
    if ( evt.getKeyCode() == KeyEvent.VK_ENTER){
        datumRacuna.requestFocus();
    }
}//GEN-LAST:event_datumKnjizenjaKeyReleased

/**
 * Enter in the last amount saves the entry. It is handled on key release, after the control has
 * already processed the press.
 */
private void kol08KeyReleased(KeyEvent evt) {//GEN-FIRST:event_kol08KeyReleased
   if ( evt.getKeyCode() == KeyEvent.VK_ENTER){
      snimiPodatkeStavka();
   }
    
}//GEN-LAST:event_kol08KeyReleased

/**
 * Metoda poziva sledecke metode: 
 * formKnjiga.setVisible(true);
 * jPanelDugmad.setVisible(true);
 */
  public void napuniTabelu() {
        // Only visibility changes here; no data is loaded or reloaded, and the form's mode stays
        // as it was.
        jPanelDugmad.setVisible(true);
        formKnjiga.setVisible(true);
    }

  /**
   * Called by kol08's Enter handler and public for outside callers. In INSERT, a successful save
   * is followed by copy, which starts a new insert from the saved values while leaving out the
   * controls marked setCanCopy(false), and focus returns to objektStavka. In EDIT, a successful
   * save does nothing further. A failed save in either mode shows a message and focuses
   * objektStavka.
   */
  public void snimiPodatkeStavka() {
        // The mode is read before save because a successful save can change it, and the INSERT
        // check below must see the mode the user saved in.
        int modeForme = formKnjiga.getMode();
        // save returns false when the record is not stored; that takes the else branch, and
        // nothing is copied.
        if (formKnjiga.save()) {
            if (modeForme == Consts.INSERT) {
                formKnjiga.copy();
                objektStavka.requestFocus();
            }
        } else {
            // The dialog is modal with this panel as parent. Afterwards focus goes to
            // objektStavka, the first input of an entry, so the user can correct and try again.
            OptionPane.showMessageDialog(this, "Pogrešan upis\n pokusajte ponovo !!!\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
            objektStavka.requestFocus();
        }
  }

//GEN-BEGIN:variables
    // Variables declaration - do not modify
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
     * Central control: holds the value object being edited, the current mode and the save and
     * reload operations; nearly every input below, including those nested in jPanel2 and jPanel3,
     * is bound to it by attribute name.
     */
    private Form formKnjiga;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanelDugmad;
    private JScrollPane jScrollPane1;
    /**
     * Tab pane returned by getTabbePaneDokumenta; index 0 is Detalj-Korekcija and index 1 is
     * Notes.
     */
    private JTabbedPane jTabbedPane1;
    /**
     * Holds only the column notes appended in jBint; it is not bound to the form.
     */
    private JTextArea jTextAreaNotes;
    /**
     * First of the four amount controls; like kol06 to kol08 it allows negatives and is left out
     * of Form.copy.
     */
    private NumericControl kol05;
    private NumericControl kol06;
    private NumericControl kol07;
    /**
     * Last amount control; Enter here triggers snimiPodatkeStavka.
     */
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
    private LabelControl labelControlKol08;
    /**
     * First input of an entry; focus returns here after a save from INSERT and after a failed
     * save.
     */
    private ComboBoxVOControl objektStavka;
    private NumericControl obrazacEvPdvId;
    private TextControl opisKnjizenja;
    private TextControl partneriMesto;
    private TextControl partneriNaziv;
    private TextControl partneriNaziv1;
    private TextControl partneriNaziv2;
    private TextControl partneriPib;
    private TextControl partneriPib1;
    /**
     * The only editable partner control, required, left out of Form.copy, and wired to the ESC, F2
     * and Enter/Tab handling.
     */
    private TextControl partneriSifra;
    private ReloadButton reloadButton3;
    private SaveButton saveButton2;
    /**
     * Search button beside the partner code despite its name; its handler calls traziSifruPartnera
     * with an empty string.
     */
    private JButton traziArtikal;
    // End of variables declaration//GEN-END:variables

}
