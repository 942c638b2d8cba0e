package org.alrorex.pdv.korekcijaevpdv;

import java.awt.AWTException;
import java.awt.BorderLayout;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.alrorex.api.ObjektComboDataLocator;
import org.alrorex.api.ParametriNadzor;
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
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.util.java.Consts;

/**
 * What the correction panels of forms 11, 3a, 4.1, 4.2, 8a, 8b and 8g share, built like their siblings
 * korekcijaevpdv/evpdv3, 6, 7 and 8v: an edit panel for one row of the form's table, opened in the K-Korekcija tab
 * of the form's screen, with a form bound to the form's value object on the "Detalj-Korekcija" tab and the
 * explanation of the amount columns on the "Notes" tab. Each form's ObrazacEvPdvDetaljController loads, saves and
 * deletes the row and reaches the controls through the getters below; each form's panel adds its amounts.
 */
public abstract class KorekcijaPanel extends JPanel {

    private ObjektComboDataLocator comboLocatorObjektStavka = null;
    /**
     * Guards the first key press in datumKnjizenja and in datumRacuna. Focus gain resets each to
     * 0; it becomes 1 once the Home-then-key sequence has been posted.
     */
    private int prviDatumKnjizenja = 0;
    private int prviDatumRacuna = 0;
    private final Integer id;
    private final Integer idSubjekt;

    private JTabbedPane jTabbedPane1;
    private JPanel jPanelDugmad;
    private Form formKnjiga;
    private ReloadButton reloadButton3;
    private ComboBoxVOControl objektStavka;
    private TextControl partneriSifra;
    private TextControl partneriNaziv;
    private TextControl partneriMesto;
    private TextControl partneriPib;
    private JButton traziArtikal;
    private TextControl brojRacuna;
    private DateControl datumKnjizenja;
    private DateControl datumRacuna;
    private TextControl opisKnjizenja;
    private JTextArea jTextAreaNotes;

    /**
     * Both values must be assigned before jBint runs, because jBint passes idSubjekt to the objekt
     * combo locator.
     */
    protected KorekcijaPanel(Integer id, Integer idSubjekt) {
        this.id = id;
        this.idSubjekt = idSubjekt;
    }

    /**
     * Builds the panel for the value object class voKlasa under the form's controller, with the
     * explanation of the amounts in the notes.
     */
    protected void jBint(String voKlasa, String objasnjenje, FormController detaljController) {
        initComponents(voKlasa);
        jTextAreaNotes.append(objasnjenje);
        comboLocatorObjektStavka = new ObjektComboDataLocator();
        objektStavka.setComboDataLocator(comboLocatorObjektStavka);
        // Limits the combo to the objects of this subject.
        comboLocatorObjektStavka.setSubjekt(idSubjekt);
        objektStavka.setComboValueObjectClassName("org.alrorex.VOObjekti.ObjektiLookupVO");
        objektStavka.setAllColumnVisible(false);
        objektStavka.addCombo2ParentLink("objektiId", "objektiId");
        objektStavka.addCombo2ParentLink("objektiSifra", "objektiSifra");
        objektStavka.setVisibleColumn("objektiSifra", true);
        objektStavka.setPreferredWidthColumn("objektiSifra", 40);
        objektStavka.addCombo2ParentLink("objektiNaziv", "objektiNaziv");
        objektStavka.setVisibleColumn("objektiNaziv", true);
        objektStavka.setPreferredWidthColumn("objektiNaziv", 150);

        formKnjiga.setFormController(detaljController);
        formKnjiga.setMode(Consts.READONLY);
        // The first load runs on the event thread after the constructor returns.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                formKnjiga.reload();
            }
        });
    }

    /** Adds the form's amounts with iznos from row 9 on; Enter in the last one saves (naEnter). */
    protected abstract void iznosi();

    /** Opens the partner search, initially by code. */
    protected abstract void traziPartnera();

    public Form getFormKnjiga() {
        return formKnjiga;
    }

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
     * Returns the id given to the constructor.
     */
    public Integer getIdKnjige() {
        return id;
    }

    /**
     * Rows 0 to 3 hold the read-only ids, the subject and the document; rows 4 to 6 the object and
     * the partner; row 7 the invoice number and both dates; row 8 the description; the amounts
     * follow from row 9.
     */
    private void initComponents(String voKlasa) {
        jTabbedPane1 = new JTabbedPane();
        jPanelDugmad = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        EditButton editButton2 = new EditButton();
        DeleteButton deleteButton1 = new DeleteButton();
        SaveButton saveButton2 = new SaveButton();
        reloadButton3 = new ReloadButton();
        jPanelDugmad.add(editButton2);
        jPanelDugmad.add(deleteButton1);
        jPanelDugmad.add(saveButton2);
        jPanelDugmad.add(reloadButton3);
        reloadButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reloadButton3ActionPerformed(evt);
            }
        });

        formKnjiga = new Form();
        formKnjiga.setVOClassName(voKlasa);
        formKnjiga.setDeleteButton(deleteButton1);
        formKnjiga.setEditButton(editButton2);
        formKnjiga.setReloadButton(reloadButton3);
        formKnjiga.setSaveButton(saveButton2);
        formKnjiga.setLayout(new GridBagLayout());

        dodaj("Id stavke", samoBroj("obrazacEvPdvId"), 0, 0);
        dodaj("dokumId", samoBroj("dokumentaId"), 2, 0);
        dodaj("obrazacPopdvDokId", samoBroj("obrazacPopdvDokId"), 4, 0);
        dodaj("nalogPk1PdvId", samoBroj("nalogPk1PdvId"), 6, 0);
        dodaj("nalogPdvId", samoBroj("nalogPdvId"), 0, 1);
        dodaj("nalogBlagajnaId", samoBroj("nalogBlagajnaId"), 2, 1);
        dodaj("nalogRazgrPdvId", samoBroj("nalogRazgrPdvId"), 4, 1);
        dodaj("nalogOpstiId", samoBroj("nalogOpstiId"), 6, 1);
        dodaj("prijavaId", samoBroj("prijavaId"), 0, 2);
        dodaj("objektiId", samoBroj("objektiId"), 2, 2);
        dodaj("subjektiId", samoBroj("subjektiId"), 4, 2);
        dodaj("Subjekt", samoBroj("sifraSubjekta"), 0, 3);
        dodaj("", samoTekst("nazivSubjekta"), 2, 3);
        dodaj("VD", samoBroj("vrstaDokumentaId"), 4, 3);
        dodaj("", samoTekst("nazivDokumenta"), 6, 3);
        dodaj("BrojDokument", samoTekst("brojDokumenta"), 0, 4);

        objektStavka = new ComboBoxVOControl();
        objektStavka.setAttributeName("objektiId");
        objektStavka.setToolTipText("Objekat");
        dodaj("Objekt", objektStavka, 2, 4);

        partneriSifra = new TextControl();
        partneriSifra.setAttributeName("partneriSifra");
        // Not copied, so a record started by copy() needs the partner again.
        partneriSifra.setCanCopy(false);
        partneriSifra.setRequired(true);
        partneriSifra.setToolTipText("<html>Šifra partnera ili<br>\ndeo naziva</html>");
        partneriSifra.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                partneriSifraKeyReleased(evt);
            }
        });
        dodaj("Šifra", partneriSifra, 0, 5);
        traziArtikal = new JButton(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif")));
        traziArtikal.setToolTipText("<html>Traži partnera<br>\ninicijalno po šifri</html>");
        traziArtikal.setFocusable(false);
        traziArtikal.setMargin(new Insets(0, 0, 0, 0));
        traziArtikal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                traziPartnera();
            }
        });
        dodaj("", traziArtikal, 2, 5);
        partneriNaziv = samoTekst("partneriNaziv");
        dodaj("Naziv", partneriNaziv, 4, 5);
        partneriMesto = samoTekst("partneriMesto");
        dodaj("Mesto", partneriMesto, 0, 6);
        partneriPib = samoTekst("partneriPib");
        dodaj("Pib", partneriPib, 2, 6);

        brojRacuna = new TextControl();
        brojRacuna.setAttributeName("brojRacuna");
        brojRacuna.setRequired(true);
        brojRacuna.setToolTipText("<html>Broj računa ili<br>\ndokumenta za knjiženje</html>");
        datumKnjizenja = datum("datumKnjizenja", "<html>Datum knjiženja<br>\nodnosno datum prometa</html>");
        datumRacuna = datum("datumRacuna", "<html>Datum računa ili<br>\ndokumenta na osnovu koga je<br>\nizvršeno knjiženje</html>");
        opisKnjizenja = new TextControl();
        opisKnjizenja.setAttributeName("opisKnjizenja");
        opisKnjizenja.setMaxCharacters(100);
        opisKnjizenja.setToolTipText("<html>Opis knjiženja<br>\ndo 100 karaktera</html>");
        // Enter moves brojRacuna -> datumKnjizenja -> datumRacuna -> opisKnjizenja.
        naEnter(brojRacuna, datumKnjizenja, false);
        naEnter(datumKnjizenja, datumRacuna, false);
        naEnter(datumRacuna, opisKnjizenja, false);
        dodaj("Broj Racuna", brojRacuna, 0, 7);
        dodaj("Datum knjizenja", datumKnjizenja, 2, 7);
        dodaj("Datum Racuna", datumRacuna, 4, 7);
        dodaj("Opis knjizenja", opisKnjizenja, 0, 8);

        iznosi();

        JPanel dokument = new JPanel(new BorderLayout());
        dokument.add(jPanelDugmad, BorderLayout.NORTH);
        dokument.add(formKnjiga, BorderLayout.CENTER);
        jTabbedPane1.addTab("Detalj-Korekcija", dokument);
        jTextAreaNotes = new JTextArea(5, 20);
        jTabbedPane1.addTab("Notes", new JScrollPane(jTextAreaNotes));
        setLayout(new BorderLayout());
        add(jTabbedPane1, BorderLayout.CENTER);
    }

    /**
     * Puts a label and its control into the form grid: the label in column x, the control in x+1.
     */
    private void dodaj(String labela, JComponent kontrola, int x, int y) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(1, 1, 0, 0);
        LabelControl l = new LabelControl();
        l.setText(labela);
        formKnjiga.add(l, c);
        c.gridx = x + 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        formKnjiga.add(kontrola, c);
    }

    /**
     * A technical id: disabled in every mode and not copied.
     */
    private NumericControl samoBroj(String atribut) {
        NumericControl n = new NumericControl();
        n.setAttributeName(atribut);
        n.setCanCopy(false);
        n.setEnabled(false);
        n.setEnabledOnEdit(false);
        n.setEnabledOnInsert(false);
        return n;
    }

    /**
     * A display-only text: disabled in every mode, filled from the value object.
     */
    private TextControl samoTekst(String atribut) {
        TextControl t = new TextControl();
        t.setAttributeName(atribut);
        t.setEnabled(false);
        t.setEnabledOnEdit(false);
        t.setEnabledOnInsert(false);
        return t;
    }

    /**
     * An amount: two decimals, grouping, negative values allowed for corrections, not copied.
     */
    protected NumericControl iznos(String atribut, String labela, String opis, int x, int y) {
        NumericControl n = new NumericControl();
        n.setAttributeName(atribut);
        n.setCanCopy(false);
        n.setDecimals(2);
        n.setGrouping(true);
        n.setMinValue(-2.147483647E9);
        n.setToolTipText(opis);
        dodaj(labela, n, x, y);
        return n;
    }

    /**
     * A required date. The first key press after the field gains focus goes through the
     * Home-then-key sequence of datumKeyPressed.
     */
    private DateControl datum(String atribut, String opis) {
        final DateControl d = new DateControl();
        d.setAttributeName(atribut);
        d.setRequired(true);
        d.setTextAlignment(SwingConstants.CENTER);
        d.setToolTipText(opis);
        final boolean knjizenje = atribut.equals("datumKnjizenja");
        d.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                if (knjizenje) {
                    prviDatumKnjizenja = 0;
                } else {
                    prviDatumRacuna = 0;
                }
            }
        });
        d.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                datumKeyPressed(evt, knjizenje);
            }
        });
        return d;
    }

    /**
     * Enter in the control moves focus to the next one, or saves the record when snimi is set.
     */
    protected void naEnter(JComponent kontrola, final JComponent sledeca, final boolean snimi) {
        kontrola.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    if (snimi) {
                        snimiPodatkeStavka();
                    } else {
                        sledeca.requestFocus();
                    }
                }
            }
        });
    }

    /**
     * Discards unsaved changes only after the user confirms.
     */
    private void reloadButton3ActionPerformed(ActionEvent evt) {
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li obustavljate promerne ?",
                "Prekid ažuriranja", NotifyDescriptor.YES_NO_OPTION);
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            formKnjiga.setMode(Consts.READONLY);
            formKnjiga.reload();
            formKnjiga.setMode(Consts.EDIT);
        }
    }

    /**
     * Esc cancels and reloads; F2 opens the partner search; Enter or Tab on an empty code opens it
     * only when ENT_SIF is 1.
     */
    private void partneriSifraKeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            formKnjiga.setMode(Consts.READONLY);
            formKnjiga.reload();
        }
        if (evt.getKeyCode() == KeyEvent.VK_F2) {
            partneriSifra.requestFocus();
            traziPartnera();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_TAB) {
            if (partneriSifra.getText().length() == 0) {
                Integer odluka = ParametriNadzor.getIntegerVrednost("ENT_SIF");
                partneriSifra.requestFocus();
                if (odluka != null && odluka == 1) {
                    traziPartnera();
                }
            }
        }
    }

    /**
     * On the first key press after focus, posts Home followed by the same key, so the caret goes
     * to the start of the date text and the key is typed there.
     */
    private void datumKeyPressed(KeyEvent evt, boolean knjizenje) {
        if ((knjizenje ? prviDatumKnjizenja : prviDatumRacuna) == 0) {
            try {
                Robot robot = new Robot();
                robot.keyPress(KeyEvent.VK_HOME);
                robot.keyRelease(KeyEvent.VK_HOME);
                robot.keyPress(evt.getKeyCode());
                robot.keyRelease(evt.getKeyCode());
                if (knjizenje) {
                    prviDatumKnjizenja = 1;
                } else {
                    prviDatumRacuna = 1;
                }
            } catch (AWTException ex) {
                Logger.getLogger(KorekcijaPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Saves the current record. After a save from insert mode the next record starts as a copy;
     * a failed save shows a message and leaves the form in its mode.
     */
    private void snimiPodatkeStavka() {
        int modeForme = formKnjiga.getMode();
        if (formKnjiga.save()) {
            if (modeForme == Consts.INSERT) {
                formKnjiga.copy();
                objektStavka.requestFocus();
            }
        } else {
            OptionPane.showMessageDialog(this, "Pogrešan upis\n pokusajte ponovo !!!\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
            objektStavka.requestFocus();
        }
    }
}
