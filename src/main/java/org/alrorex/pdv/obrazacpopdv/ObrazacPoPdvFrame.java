/*
 * Builds the POPDV form screen and wires it to five controllers, each created with this panel. The
 * constructor gets the header form and button panel from the shared zaglavlje helper and adds the
 * e-mail row. It binds each action button to a header-controller or item-controller call. It then
 * builds the items tab: a grid whose locked bottom row getTotalVrednost recomputes from the loaded
 * rows, and an item form that poveziSaGrid links to that grid on obrazacPoPdvTranId. The shared
 * uradjene and kontrola helpers add the done-forms tab and the lock-control tab. The getters
 * expose the controls the controllers read and drive.
 */
package org.alrorex.pdv.obrazacpopdv;

import static org.alrorex.pdv.prijava.PrijavaPdvFrame.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvStavkaGridVO;
import org.alrorex.api.ParametriNadzor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openswing.swing.client.ComboBoxVOControl;
import org.openswing.swing.client.CopyButton;
import org.openswing.swing.client.DateControl;
import org.openswing.swing.client.DeleteButton;
import org.openswing.swing.client.EditButton;
import org.openswing.swing.client.ExportButton;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.client.InsertButton;
import org.openswing.swing.client.LabelControl;
import org.openswing.swing.client.NavigatorBar;
import org.openswing.swing.client.NumericControl;
import org.openswing.swing.client.ReloadButton;
import org.openswing.swing.client.SaveButton;
import org.openswing.swing.client.TextAreaControl;
import org.openswing.swing.client.TextControl;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.columns.client.DecimalColumn;
import org.openswing.swing.table.columns.client.IntegerColumn;
import org.openswing.swing.table.columns.client.TextColumn;
import org.openswing.swing.table.java.GridDataLocator;
import org.openswing.swing.util.java.Consts;

/**
 * Panel for the POPDV form (obrazac_popdv_dok with one obrazac_popdv_tran row per POPDV mark): the
 * header of prijava/PrijavaPdvFrame plus the e-mail, the tabs with the items (grid with a totals row,
 * and the item form), the finished forms and the control of the book rows no locked return holds,
 * and the buttons that fill the form from the book, fill the marks, make, lock and unlock the PP-PDV
 * return and write its XML file. Modelled on prethodnipdv/ObrazacPrethodniPdvFrame, without its
 * e-invoice (SEF) parts.
 */
public class ObrazacPoPdvFrame extends JPanel {

    /**
     * All five controllers are field initializers. They therefore run before the constructor body
     * and receive this panel before any control below is configured or added.
     */
    ObrazacPoPdvDetaljFrameController zaglavljeController = new ObrazacPoPdvDetaljFrameController(this);
    ObrazacPoPdvStavkaGridController controller = new ObrazacPoPdvStavkaGridController(this);
    ObrazacPoPdvPregledGridController pregledController = new ObrazacPoPdvPregledGridController(this);
    ObrazacPoPdvStavkaDetaljFrameController stavkaController = new ObrazacPoPdvStavkaDetaljFrameController(this);
    KontrolaZakljucavanjaGridController zakljucavanjeController = new KontrolaZakljucavanjaGridController(this);
    /**
     * The key attribute set used to link the item form to the grid. Each poveziSaGrid call
     * replaces it with a new set.
     */
    HashSet pkTransakcije;

    private final Form formZaglavlje = new Form();
    private final ComboBoxVOControl subjekt = new ComboBoxVOControl();
    private final NumericControl brojObracuna = new NumericControl();
    private final DateControl prvidatum = new DateControl();
    private final InsertButton insertButton1 = new InsertButton();
    private final JButton napraviOtvoreneStavke = new JButton("Popuni iz knjige");
    private final JButton napraviOtvoreneStavke1 = new JButton("Popuni oznake");
    private final JButton stampa5 = new JButton("Obriši stavke");
    private final JButton napraviPrijavu = new JButton("Prijava PDV");
    private final JButton zakljucaj = new JButton("Zaključaj");
    private final JButton otkljucaj = new JButton("Otključaj");
    private final JButton xmlFajl = new JButton("XML");
    private final JButton prikazUradjene = new JButton("Urađene");

    private final JTabbedPane jTabbedPane1 = new JTabbedPane();
    private final GridControl gridStavke = new GridControl();
    private final NavigatorBar navigatorBar1 = new NavigatorBar();
    private final Form formStavka = new Form();
    private final NavigatorBar navigatorBar2 = new NavigatorBar();
    private final InsertButton insertButton2 = new InsertButton();
    private final TextControl oznakaPoPdvId = new TextControl();
    private final TextAreaControl nazivOznake = new TextAreaControl();
    private final NumericControl oslobodjeno = new NumericControl();
    private final NumericControl ukupnoPdv = new NumericControl();
    private final LabelControl labelPoruka = new LabelControl();
    private final GridControl gridUradjene = new GridControl();
    private final GridControl gridKontrola = new GridControl();

    public ObrazacPoPdvFrame() {
        // The shared zaglavlje helper receives the following: the header controls, tab pane and
        // header controller, the header VO class, and a callback that calls
        // zaglavljeController.izabranBroj. It returns a panel, and the action buttons are placed
        // into it further down through red.
        JPanel dugmad = zaglavlje(this, jTabbedPane1, formZaglavlje, zaglavljeController, "org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvZaglavljeVO",
                subjekt, brojObracuna, prvidatum, insertButton1, () -> zaglavljeController.izabranBroj());
        // The e-mail row is added to the header form after the helper has laid it out, and is
        // bound to elektronskaPosta.
        dodaj(formZaglavlje, labela("E-pošta"), 0, 3, 1);
        dodaj(formZaglavlje, tekst("elektronskaPosta"), 1, 3, 2);
        // The fill, marks, delete, return, lock and unlock buttons all call the header controller.
        // Only XML goes to the item controller. Urađene is handled by the shared prikaziUradjene
        // with the tabs and the done-forms grid.
        napraviOtvoreneStavke.addActionListener(evt -> zaglavljeController.napuniTabelu());
        napraviOtvoreneStavke1.addActionListener(evt -> zaglavljeController.napuniOznakeObrasca());
        stampa5.addActionListener(evt -> zaglavljeController.obrisiStavkeObrasca());
        napraviPrijavu.addActionListener(evt -> zaglavljeController.napuniTabeluPrijave());
        zakljucaj.addActionListener(evt -> zaglavljeController.zakljucajPrijavu());
        otkljucaj.addActionListener(evt -> zaglavljeController.otkljucajPrijavu());
        xmlFajl.addActionListener(evt -> stavkaController.snimiXmlFile());
        prikazUradjene.addActionListener(evt -> prikaziUradjene(jTabbedPane1, gridUradjene));
        red(dugmad, napraviOtvoreneStavke, napraviOtvoreneStavke1, stampa5, napraviPrijavu, zakljucaj, otkljucaj, xmlFajl, prikazUradjene);

        gridStavke.setController(controller);
        gridStavke.setGridDataLocator(controller);
        gridStavke.setOrderWithLoadData(false);
        // One locked row under the item grid holds the totals of its amount columns.
        gridStavke.setLockedRowsOnBottom(1);
        // The bottom locator ignores its paging, filter and sort arguments. It rebuilds the one
        // totals row from the rows now in the item grid's model, so the totals follow whatever was
        // last loaded.
        gridStavke.setBottomGridDataLocator(new GridDataLocator() {
            public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Class valueObjectType, Map otherGridParams) {
                ArrayList rows = getTotalVrednost();
                return new VOListResponse(rows, true, rows.size());
            }
        });
        gridStavke.setBottomGridController(new GridController() {
            // Every cell of the totals row gets the same light grey background and a bold copy of
            // the default font, whatever row or attribute is asked for.
            public Color getBackgroundColor(int row, String attributedName, Object value) {
                return new Color(220, 220, 220);
            }

            public Font getFont(int row, String attributeName, Object value, Font defaultFont) {
                return new Font(defaultFont.getFontName(), Font.BOLD, defaultFont.getSize());
            }
        });
        formStavka.setFormController(stavkaController);

        // Tab 0: the items. The grid's model column 1 is the POPDV mark (read by the item controller).
        EditButton editButton2 = new EditButton();
        SaveButton saveButton2 = new SaveButton();
        DeleteButton deleteButton2 = new DeleteButton();
        ReloadButton reloadButton2 = new ReloadButton();
        ExportButton exportButton1 = new ExportButton();
        // With auto-load off, the grid stays empty until reloadData is called, as the reload
        // button does.
        gridStavke.setAutoLoadData(false);
        gridStavke.setValueObjectClassName("org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvStavkaGridVO");
        gridStavke.setEditButton(editButton2);
        gridStavke.setSaveButton(saveButton2);
        gridStavke.setDeleteButton(deleteButton2);
        gridStavke.setExportButton(exportButton1);
        gridStavke.setNavBar(navigatorBar1);
        // The link is rebuilt before the grid is cleared and reloaded, so the item form follows
        // the fresh rows.
        reloadButton2.addActionListener(evt -> {
            poveziSaGrid();
            gridStavke.clearData();
            gridStavke.reloadData();
        });
        // The key column stays in the model but is hidden. poveziSaGrid matches form and grid on
        // this attribute.
        IntegerColumn tranId = new IntegerColumn();
        kolona(gridStavke, tranId, "obrazacPoPdvTranId", "Id", 40);
        tranId.setColumnVisible(false);
        kolona(gridStavke, new TextColumn(), "oznakaPoPdvId", "Oznaka", 70);
        // iznosi and naslovi are parallel arrays: the attribute at index i gets the heading at
        // index i, both in the grid and in the item form further down. They must keep the same
        // length and order, and getTotalVrednost sums in this same order.
        String[] iznosi = {"oslobodjeno", "osnovicaOpsta", "pdvOpsta", "osnovicaPosebna", "pdvPosebna", "ukupnoOsnovica", "ukupnoPdv"};
        String[] naslovi = {"Naknada / oslobođeno", "Osnovica 20%", "PDV 20%", "Osnovica 10%", "PDV 10%", "Ukupna osnovica", "Ukupan PDV"};
        for (int i = 0; i < iznosi.length; i++) {
            // Each amount column comes from the shared iznos helper and is made editable while the
            // grid is in edit mode.
            DecimalColumn k = iznos();
            k.setEditableOnEdit(true);
            kolona(gridStavke, k, iznosi[i], naslovi[i], 120);
        }

        CopyButton copyButton2 = new CopyButton();
        EditButton editButton3 = new EditButton();
        SaveButton saveButton3 = new SaveButton();
        ReloadButton reloadButton3 = new ReloadButton();
        formStavka.setVOClassName("org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvStavkaVO");
        formStavka.setLayout(new GridBagLayout());
        formStavka.setInsertButton(insertButton2);
        formStavka.setCopyButton(copyButton2);
        formStavka.setEditButton(editButton3);
        formStavka.setSaveButton(saveButton3);
        // When the mouse is released on Insert, the caret goes to the mark, the first field to
        // type.
        insertButton2.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                oznakaPoPdvId.requestFocus();
            }
        });
        // This reload button is never set on the form. Its only action is obustaviPromene, which
        // asks before dropping the edit.
        reloadButton3.addActionListener(evt -> obustaviPromene());
        oznakaPoPdvId.setAttributeName("oznakaPoPdvId");
        oznakaPoPdvId.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                oznakaPoPdvIdKeyReleased(evt);
            }
        });
        nazivOznake.setAttributeName("nazivOznake");
        // The mark name is disabled in both insert and edit mode, so it only shows the bound
        // value.
        nazivOznake.setEnabledOnInsert(false);
        nazivOznake.setEnabledOnEdit(false);
        JButton traziKonto = new JButton(new ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif"))); // NOI18N
        traziKonto.setToolTipText("Traži oznaku POPDV (F2)");
        traziKonto.setFocusable(false);
        traziKonto.setMargin(new Insets(0, 0, 0, 0));
        // The search button makes the same call as F2 in the mark field.
        traziKonto.addActionListener(evt -> stavkaController.unesenaOznaka(""));
        dodaj(formStavka, labela("Oznaka"), 0, 0, 1);
        dodaj(formStavka, oznakaPoPdvId, 1, 0, 1);
        dodaj(formStavka, traziKonto, 2, 0, 1);
        dodaj(formStavka, nazivOznake, 3, 0, 5);
        for (int i = 0; i < iznosi.length; i++) {
            // Index 0 and the last index reuse the oslobodjeno and ukupnoPdv fields, so
            // getIznosNaknade and the Enter listener below can reach them. The five middle amounts
            // get fresh controls that only the form holds.
            NumericControl iznos = i == 0 ? oslobodjeno : i == iznosi.length - 1 ? ukupnoPdv : new NumericControl();
            iznos.setAttributeName(iznosi[i]);
            iznos.setDecimals(2);
            iznos.setGrouping(true);
            // -2.147483647E9 equals minus Integer.MAX_VALUE, so negative amounts down to that
            // value are accepted.
            iznos.setMinValue(-2.147483647E9);
            // The two numbers passed with a label are (i % 4) * 2 and 1 + i / 4, and its field
            // gets one more in the first number. For example, i = 5 (Ukupna osnovica) gives 2, 2
            // for the label and 3, 2 for the field, while i = 0 gives 0, 1 and 1, 1.
            dodaj(formStavka, labela(naslovi[i]), (i % 4) * 2, 1 + i / 4, 1);
            dodaj(formStavka, iznos, (i % 4) * 2 + 1, 1 + i / 4, 1);
        }
        ukupnoPdv.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                // Enter in the last amount saves the item.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    snimiPodatke();
                }
            }
        });
        // Poruka is the idle text. snimiPodatke sets it back, in black, after each successful
        // save.
        labelPoruka.setText("Poruka");
        JPanel stavke = new JPanel(new BorderLayout());
        // The grid's own buttons go above it, and the item-form buttons and the form go in a
        // vertical box below it.
        stavke.add(red(new JPanel(), editButton2, saveButton2, deleteButton2, reloadButton2, exportButton1, navigatorBar1), BorderLayout.NORTH);
        stavke.add(gridStavke, BorderLayout.CENTER);
        JPanel stavkaDole = new JPanel();
        stavkaDole.setLayout(new BoxLayout(stavkaDole, BoxLayout.Y_AXIS));
        JPanel dugmadStavke = red(new JPanel(), insertButton2, copyButton2, editButton3, saveButton3, reloadButton3, navigatorBar2, labelPoruka);
        dugmadStavke.setAlignmentX(LEFT_ALIGNMENT);
        formStavka.setAlignmentX(LEFT_ALIGNMENT);
        stavkaDole.add(dugmadStavke);
        stavkaDole.add(formStavka);
        stavke.add(stavkaDole, BorderLayout.SOUTH);
        jTabbedPane1.addTab("Stavke", stavke);

        // uradjene gets the done-forms grid, the preview controller, its VO class and the
        // obrazacPoPdvDokId attribute. kontrola then adds the lock-control grid with its
        // controller.
        uradjene(jTabbedPane1, gridUradjene, pregledController, "org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvPregledGridVO", "obrazacPoPdvDokId");
        kontrola(jTabbedPane1, gridKontrola, zakljucavanjeController);
        // The item form is linked last, once both the grid and the form are fully configured.
        poveziSaGrid();
    }

    /**
     * At most one branch runs per key event, because each branch tests a different key code.
     */
    private void oznakaPoPdvIdKeyReleased(KeyEvent evt) {
        // Escape drops the edit and shows the selected row again.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            formStavka.setMode(Consts.READONLY);
            // With no rows, the form is left read-only without a reload, since there is no row to
            // show.
            if (gridStavke.getVOListTableModel().getRowCount() > 0) {
                formStavka.reload();
            }
        }
        // F2 opens the mark lookup; Enter or Tab on an empty mark opens it when ENT_SIF is 1.
        if (evt.getKeyCode() == KeyEvent.VK_F2) {
            oznakaPoPdvId.requestFocus();
            stavkaController.unesenaOznaka("");
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_TAB) {
            if (oznakaPoPdvId.getText().length() == 0) {
                Integer odluka = ParametriNadzor.getIntegerVrednost("ENT_SIF");
                oznakaPoPdvId.requestFocus();
                // A missing ENT_SIF value (null) counts as off, and the lookup stays closed. The
                // caret is moved back to the mark either way.
                if (odluka != null && odluka == 1) {
                    stavkaController.unesenaOznaka("");
                }
            }
        }
    }

    private void obustaviPromene() {
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li obustavljate promerne ?", "Prekid ažuriranja",
                NotifyDescriptor.YES_NO_OPTION);
        // On No, nothing changes and the form keeps its mode and values.
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            formStavka.setMode(Consts.READONLY);
            // With rows, the form shows the selected one again; with none, entry restarts at the
            // form's number.
            if (gridStavke.getVOListTableModel().getRowCount() > 0) {
                poveziSaGrid();
                formStavka.reload();
            } else {
                // The whole tab pane is hidden, not just the form, before the header is reopened
                // for edit.
                jTabbedPane1.setVisible(false);
                formZaglavlje.setMode(Consts.EDIT);
                brojObracuna.requestFocus();
            }
        }
    }

    /** Links the item form to the item grid on obrazacPoPdvTranId. */
    public final void poveziSaGrid() {
        // Each call makes a new one-key set. linkGrid also receives navigatorBar2, the navigator
        // in the item form's button row.
        pkTransakcije = new HashSet();
        pkTransakcije.add("obrazacPoPdvTranId");
        formStavka.linkGrid(gridStavke, pkTransakcije, true, true, true, navigatorBar2);
    }

    /** Saves the item; after a new one, the form starts the next item as a copy of it. */
    public void snimiPodatke() {
        // The mode is read before save, because the copy step below must know whether the saved
        // item was a new one.
        int modeForme = formStavka.getMode();
        if (formStavka.save()) {
            if (modeForme == Consts.INSERT) {
                // Only after an insert is the saved item copied into a new one, with focus on the
                // mark. After an edit, the form is left as save left it.
                formStavka.copy();
                oznakaPoPdvId.requestFocus();
            }
            labelPoruka.setText("Poruka");
            labelPoruka.setForeground(Color.black);
        } else {
            // On a failed save a message is shown, and if it is closed with OK the caret returns
            // to the mark.
            NotifyDescriptor d = new NotifyDescriptor.Message("Pogrešan upis\n pokusajte ponovo !!!");
            if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.OK_OPTION) {
                oznakaPoPdvId.requestFocus();
            }
        }
    }

    /** The totals row of the item grid, labelled "Ukupno" in the mark column; null amounts are skipped. */
    private ArrayList getTotalVrednost() {
        // There is one running sum per amount column, in iznosi order: oslobodjeno, base and VAT
        // at 20%, base and VAT at 10%, then the two totals.
        BigDecimal[] ukupno = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (int i = 0; i < gridStavke.getVOListTableModel().getRowCount(); i++) {
            ObrazacPoPdvStavkaGridVO red = (ObrazacPoPdvStavkaGridVO) gridStavke.getVOListTableModel().getObjectForRow(i);
            BigDecimal[] iznosi = {red.getOslobodjeno(), red.getOsnovicaOpsta(), red.getPdvOpsta(), red.getOsnovicaPosebna(),
                red.getPdvPosebna(), red.getUkupnoOsnovica(), red.getUkupnoPdv()};
            for (int j = 0; j < iznosi.length; j++) {
                // Null amounts add nothing. For example, pdvOpsta values of 100.00, null and 25.50
                // sum to 125.50, and an empty grid gives a row of zeros.
                if (iznosi[j] != null) {
                    ukupno[j] = ukupno[j].add(iznosi[j]);
                }
            }
        }
        ObrazacPoPdvStavkaGridVO vo = new ObrazacPoPdvStavkaGridVO();
        // The label goes in the mark column, the only visible text column.
        vo.setOznakaPoPdvId("Ukupno");
        vo.setOslobodjeno(ukupno[0]);
        vo.setOsnovicaOpsta(ukupno[1]);
        vo.setPdvOpsta(ukupno[2]);
        vo.setOsnovicaPosebna(ukupno[3]);
        vo.setPdvPosebna(ukupno[4]);
        vo.setUkupnoOsnovica(ukupno[5]);
        vo.setUkupnoPdv(ukupno[6]);
        ArrayList rows = new ArrayList();
        rows.add(vo);
        return rows;
    }

    public ComboBoxVOControl getSubjektCombo() {
        return subjekt;
    }

    /** The header form; the same instance as getZaglavljeDokumenta. */
    public Form getFormDokumentPanel() {
        // Both header getters exist so callers can use either name. Changing the form here changes
        // what both return.
        return formZaglavlje;
    }

    public Form getZaglavljeDokumenta() {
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

    /** The item grid, with the totals row at the bottom. */
    public GridControl getGrid() {
        return gridStavke;
    }

    public GridControl getGridUradjene() {
        return gridUradjene;
    }

    public InsertButton getInsertDokumenta() {
        return insertButton1;
    }

    public TextAreaControl getNazivOznake() {
        return nazivOznake;
    }

    public TextControl getOznakaObrasca() {
        return oznakaPoPdvId;
    }

    /** The first amount of the item form (the fee or exempt amount). */
    public NumericControl getIznosNaknade() {
        return oslobodjeno;
    }

    public JTabbedPane getJTabbedPane() {
        return jTabbedPane1;
    }

    public LabelControl getLabelPoruka() {
        return labelPoruka;
    }
}
