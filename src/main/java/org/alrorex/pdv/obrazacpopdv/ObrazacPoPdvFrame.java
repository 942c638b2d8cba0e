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

    ObrazacPoPdvDetaljFrameController porDokController = new ObrazacPoPdvDetaljFrameController(this);
    ObrazacPoPdvStavkaGridController controller = new ObrazacPoPdvStavkaGridController(this);
    ObrazacPoPdvPregledGridController pregledController = new ObrazacPoPdvPregledGridController(this);
    ObrazacPoPdvStavkaDetaljFrameController porudzbinaController = new ObrazacPoPdvStavkaDetaljFrameController(this);
    KontrolaZakljucavanjaGridController zakljucavanjeController = new KontrolaZakljucavanjaGridController(this);
    HashSet pkTransakcije;

    private final Form formPorudzbinaDok = new Form();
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
    private final GridControl gridPorudzbina = new GridControl();
    private final NavigatorBar navigatorBar1 = new NavigatorBar();
    private final Form formPorudzbina = new Form();
    private final NavigatorBar navigatorBar2 = new NavigatorBar();
    private final InsertButton insertButton2 = new InsertButton();
    private final TextControl oznakaPoPdvId = new TextControl();
    private final TextAreaControl nazivOznake = new TextAreaControl();
    private final NumericControl oslobodjeno = new NumericControl();
    private final NumericControl ukupnoPdv = new NumericControl();
    private final LabelControl labelPoruka = new LabelControl();
    private final GridControl gridPrikazPorudzbine = new GridControl();
    private final GridControl gridKontrola = new GridControl();

    public ObrazacPoPdvFrame() {
        JPanel dugmad = zaglavlje(this, jTabbedPane1, formPorudzbinaDok, porDokController, "org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvZaglavljeVO",
                subjekt, brojObracuna, prvidatum, insertButton1, () -> porDokController.izabranBroj());
        dodaj(formPorudzbinaDok, labela("E-pošta"), 0, 3, 1);
        dodaj(formPorudzbinaDok, tekst("elektronskaPosta"), 1, 3, 2);
        napraviOtvoreneStavke.addActionListener(evt -> porDokController.napuniTabelu());
        napraviOtvoreneStavke1.addActionListener(evt -> porDokController.napuniOznakeObrasca());
        stampa5.addActionListener(evt -> porDokController.obrisiStavkeObrasca());
        napraviPrijavu.addActionListener(evt -> porDokController.napuniTabeluPrijave());
        zakljucaj.addActionListener(evt -> porDokController.zakljucajPrijavu());
        otkljucaj.addActionListener(evt -> porDokController.otkljucajPrijavu());
        xmlFajl.addActionListener(evt -> porudzbinaController.snimiXmlFile());
        prikazUradjene.addActionListener(evt -> prikaziUradjene(jTabbedPane1, gridPrikazPorudzbine));
        red(dugmad, napraviOtvoreneStavke, napraviOtvoreneStavke1, stampa5, napraviPrijavu, zakljucaj, otkljucaj, xmlFajl, prikazUradjene);

        gridPorudzbina.setController(controller);
        gridPorudzbina.setGridDataLocator(controller);
        gridPorudzbina.setOrderWithLoadData(false);
        // One locked row under the item grid holds the totals of its amount columns.
        gridPorudzbina.setLockedRowsOnBottom(1);
        gridPorudzbina.setBottomGridDataLocator(new GridDataLocator() {
            public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Class valueObjectType, Map otherGridParams) {
                ArrayList rows = getTotalVrednost();
                return new VOListResponse(rows, true, rows.size());
            }
        });
        gridPorudzbina.setBottomGridController(new GridController() {
            public Color getBackgroundColor(int row, String attributedName, Object value) {
                return new Color(220, 220, 220);
            }

            public Font getFont(int row, String attributeName, Object value, Font defaultFont) {
                return new Font(defaultFont.getFontName(), Font.BOLD, defaultFont.getSize());
            }
        });
        formPorudzbina.setFormController(porudzbinaController);

        // Tab 0: the items. The grid's model column 1 is the POPDV mark (read by the item controller).
        EditButton editButton2 = new EditButton();
        SaveButton saveButton2 = new SaveButton();
        DeleteButton deleteButton2 = new DeleteButton();
        ReloadButton reloadButton2 = new ReloadButton();
        ExportButton exportButton1 = new ExportButton();
        gridPorudzbina.setAutoLoadData(false);
        gridPorudzbina.setValueObjectClassName("org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvStavkaGridVO");
        gridPorudzbina.setEditButton(editButton2);
        gridPorudzbina.setSaveButton(saveButton2);
        gridPorudzbina.setDeleteButton(deleteButton2);
        gridPorudzbina.setExportButton(exportButton1);
        gridPorudzbina.setNavBar(navigatorBar1);
        reloadButton2.addActionListener(evt -> {
            poveziSaGrid();
            gridPorudzbina.clearData();
            gridPorudzbina.reloadData();
        });
        IntegerColumn tranId = new IntegerColumn();
        kolona(gridPorudzbina, tranId, "obrazacPoPdvTranId", "Id", 40);
        tranId.setColumnVisible(false);
        kolona(gridPorudzbina, new TextColumn(), "oznakaPoPdvId", "Oznaka", 70);
        String[] iznosi = {"oslobodjeno", "osnovicaOpsta", "pdvOpsta", "osnovicaPosebna", "pdvPosebna", "ukupnoOsnovica", "ukupnoPdv"};
        String[] naslovi = {"Naknada / oslobođeno", "Osnovica 20%", "PDV 20%", "Osnovica 10%", "PDV 10%", "Ukupna osnovica", "Ukupan PDV"};
        for (int i = 0; i < iznosi.length; i++) {
            DecimalColumn k = iznos();
            k.setEditableOnEdit(true);
            kolona(gridPorudzbina, k, iznosi[i], naslovi[i], 120);
        }

        CopyButton copyButton2 = new CopyButton();
        EditButton editButton3 = new EditButton();
        SaveButton saveButton3 = new SaveButton();
        ReloadButton reloadButton3 = new ReloadButton();
        formPorudzbina.setVOClassName("org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvStavkaVO");
        formPorudzbina.setLayout(new GridBagLayout());
        formPorudzbina.setInsertButton(insertButton2);
        formPorudzbina.setCopyButton(copyButton2);
        formPorudzbina.setEditButton(editButton3);
        formPorudzbina.setSaveButton(saveButton3);
        insertButton2.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                oznakaPoPdvId.requestFocus();
            }
        });
        reloadButton3.addActionListener(evt -> obustaviPromene());
        oznakaPoPdvId.setAttributeName("oznakaPoPdvId");
        oznakaPoPdvId.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                oznakaPoPdvIdKeyReleased(evt);
            }
        });
        nazivOznake.setAttributeName("nazivOznake");
        nazivOznake.setEnabledOnInsert(false);
        nazivOznake.setEnabledOnEdit(false);
        JButton traziKonto = new JButton(new ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif"))); // NOI18N
        traziKonto.setToolTipText("Traži oznaku POPDV (F2)");
        traziKonto.setFocusable(false);
        traziKonto.setMargin(new Insets(0, 0, 0, 0));
        traziKonto.addActionListener(evt -> porudzbinaController.unesenaOznaka(""));
        dodaj(formPorudzbina, labela("Oznaka"), 0, 0, 1);
        dodaj(formPorudzbina, oznakaPoPdvId, 1, 0, 1);
        dodaj(formPorudzbina, traziKonto, 2, 0, 1);
        dodaj(formPorudzbina, nazivOznake, 3, 0, 5);
        for (int i = 0; i < iznosi.length; i++) {
            NumericControl iznos = i == 0 ? oslobodjeno : i == iznosi.length - 1 ? ukupnoPdv : new NumericControl();
            iznos.setAttributeName(iznosi[i]);
            iznos.setDecimals(2);
            iznos.setGrouping(true);
            iznos.setMinValue(-2.147483647E9);
            dodaj(formPorudzbina, labela(naslovi[i]), (i % 4) * 2, 1 + i / 4, 1);
            dodaj(formPorudzbina, iznos, (i % 4) * 2 + 1, 1 + i / 4, 1);
        }
        ukupnoPdv.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                // Enter in the last amount saves the item.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    snimiPodatke();
                }
            }
        });
        labelPoruka.setText("Poruka");
        JPanel stavke = new JPanel(new BorderLayout());
        stavke.add(red(new JPanel(), editButton2, saveButton2, deleteButton2, reloadButton2, exportButton1, navigatorBar1), BorderLayout.NORTH);
        stavke.add(gridPorudzbina, BorderLayout.CENTER);
        JPanel stavkaDole = new JPanel();
        stavkaDole.setLayout(new BoxLayout(stavkaDole, BoxLayout.Y_AXIS));
        JPanel dugmadStavke = red(new JPanel(), insertButton2, copyButton2, editButton3, saveButton3, reloadButton3, navigatorBar2, labelPoruka);
        dugmadStavke.setAlignmentX(LEFT_ALIGNMENT);
        formPorudzbina.setAlignmentX(LEFT_ALIGNMENT);
        stavkaDole.add(dugmadStavke);
        stavkaDole.add(formPorudzbina);
        stavke.add(stavkaDole, BorderLayout.SOUTH);
        jTabbedPane1.addTab("Stavke", stavke);

        uradjene(jTabbedPane1, gridPrikazPorudzbine, pregledController, "org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvPregledGridVO", "obrazacPoPdvDokId");
        kontrola(jTabbedPane1, gridKontrola, zakljucavanjeController);
        poveziSaGrid();
    }

    private void oznakaPoPdvIdKeyReleased(KeyEvent evt) {
        // Escape drops the edit and shows the selected row again.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            formPorudzbina.setMode(Consts.READONLY);
            if (gridPorudzbina.getVOListTableModel().getRowCount() > 0) {
                formPorudzbina.reload();
            }
        }
        // F2 opens the mark lookup; Enter or Tab on an empty mark opens it when ENT_SIF is 1.
        if (evt.getKeyCode() == KeyEvent.VK_F2) {
            oznakaPoPdvId.requestFocus();
            porudzbinaController.unesenaOznaka("");
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_TAB) {
            if (oznakaPoPdvId.getText().length() == 0) {
                Integer odluka = ParametriNadzor.getIntegerVrednost("ENT_SIF");
                oznakaPoPdvId.requestFocus();
                if (odluka != null && odluka == 1) {
                    porudzbinaController.unesenaOznaka("");
                }
            }
        }
    }

    private void obustaviPromene() {
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li obustavljate promerne ?", "Prekid ažuriranja",
                NotifyDescriptor.YES_NO_OPTION);
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            formPorudzbina.setMode(Consts.READONLY);
            // With rows, the form shows the selected one again; with none, entry restarts at the
            // form's number.
            if (gridPorudzbina.getVOListTableModel().getRowCount() > 0) {
                poveziSaGrid();
                formPorudzbina.reload();
            } else {
                jTabbedPane1.setVisible(false);
                formPorudzbinaDok.setMode(Consts.EDIT);
                brojObracuna.requestFocus();
            }
        }
    }

    /** Links the item form to the item grid on obrazacPoPdvTranId. */
    public final void poveziSaGrid() {
        pkTransakcije = new HashSet();
        pkTransakcije.add("obrazacPoPdvTranId");
        formPorudzbina.linkGrid(gridPorudzbina, pkTransakcije, true, true, true, navigatorBar2);
    }

    /** Saves the item; after a new one, the form starts the next item as a copy of it. */
    public void snimiPodatke() {
        int modeForme = formPorudzbina.getMode();
        if (formPorudzbina.save()) {
            if (modeForme == Consts.INSERT) {
                formPorudzbina.copy();
                oznakaPoPdvId.requestFocus();
            }
            labelPoruka.setText("Poruka");
            labelPoruka.setForeground(Color.black);
        } else {
            NotifyDescriptor d = new NotifyDescriptor.Message("Pogrešan upis\n pokusajte ponovo !!!");
            if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.OK_OPTION) {
                oznakaPoPdvId.requestFocus();
            }
        }
    }

    /** The totals row of the item grid, labelled "Ukupno" in the mark column; null amounts are skipped. */
    private ArrayList getTotalVrednost() {
        BigDecimal[] ukupno = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (int i = 0; i < gridPorudzbina.getVOListTableModel().getRowCount(); i++) {
            ObrazacPoPdvStavkaGridVO red = (ObrazacPoPdvStavkaGridVO) gridPorudzbina.getVOListTableModel().getObjectForRow(i);
            BigDecimal[] iznosi = {red.getOslobodjeno(), red.getOsnovicaOpsta(), red.getPdvOpsta(), red.getOsnovicaPosebna(),
                red.getPdvPosebna(), red.getUkupnoOsnovica(), red.getUkupnoPdv()};
            for (int j = 0; j < iznosi.length; j++) {
                if (iznosi[j] != null) {
                    ukupno[j] = ukupno[j].add(iznosi[j]);
                }
            }
        }
        ObrazacPoPdvStavkaGridVO vo = new ObrazacPoPdvStavkaGridVO();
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
        return formPorudzbinaDok;
    }

    public Form getZaglavljeDokumenta() {
        return formPorudzbinaDok;
    }

    public Form getFormStavkePanel() {
        return formPorudzbina;
    }

    public DateControl getPrviDatum() {
        return prvidatum;
    }

    public NumericControl getBrojObracuna() {
        return brojObracuna;
    }

    /** The item grid, with the totals row at the bottom. */
    public GridControl getGrid() {
        return gridPorudzbina;
    }

    public GridControl getGridUradjene() {
        return gridPrikazPorudzbine;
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
