package org.alrorex.pdv.pdvprijava;

import static org.alrorex.pdv.prijava.PrijavaPdvFrame.*;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.openswing.swing.client.ComboBoxVOControl;
import org.openswing.swing.client.DateControl;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.client.InsertButton;
import org.openswing.swing.client.LabelControl;
import org.openswing.swing.client.NavigatorBar;
import org.openswing.swing.client.NumericControl;
import org.openswing.swing.client.TextControl;
import org.openswing.swing.form.client.Form;

/**
 * Panel for the PP-PDV return with the POPDV sections (prijava_popdv_zaglavlje with its AOP lines in
 * prijava_popdv_stavke): the header of prijava/PrijavaPdvFrame plus the e-mail, the filer kind, the
 * POB period and the POPDV form it came from; the lines, the finished returns, lock and unlock, the
 * XML file and the posting of the return to the general ledger (KnjizenjePdvDialog). Modelled on
 * prethodnipdv/ObrazacPrethodniPdvFrame, without its e-invoice (SEF) parts.
 */
public class PrijavaPdvFrame extends JPanel {

    PrijavaPdvDetaljFrameController zaglavljeController = new PrijavaPdvDetaljFrameController(this);
    PrijavaPdvStavkaGridController controller = new PrijavaPdvStavkaGridController(this);
    PrijavaPdvPregledGridController pregledController = new PrijavaPdvPregledGridController(this);
    PrijavaPdvStavkaDetaljFrameController stavkaController = new PrijavaPdvStavkaDetaljFrameController(this);

    private final Form formZaglavlje = new Form();
    private final ComboBoxVOControl subjekt = new ComboBoxVOControl();
    private final NumericControl brojObracuna = new NumericControl();
    private final DateControl prvidatum = new DateControl();
    private final InsertButton insertButton1 = new InsertButton();
    private final JButton zakljucaj = new JButton("Zaključaj");
    private final JButton otkljucaj = new JButton("Otključaj");
    private final JButton xmlFajl = new JButton("XML");
    private final JButton knjizenje = new JButton("Knjiženje");
    private final JButton prikazUradjene = new JButton("Urađene");
    private final JTabbedPane jTabbedPane1 = new JTabbedPane();
    private final GridControl gridStavke = new GridControl();
    private final Form formStavka = new Form();
    private final TextControl opis = new TextControl();
    private final LabelControl labelPoruka = new LabelControl();
    private final GridControl gridUradjene = new GridControl();

    public PrijavaPdvFrame() {
        JPanel dugmad = zaglavlje(this, jTabbedPane1, formZaglavlje, zaglavljeController, "org.alrorex.VOObjekti.prijavapdv.PrijavaPdvZaglavljeVO",
                subjekt, brojObracuna, prvidatum, insertButton1, () -> zaglavljeController.izabranBroj());
        NumericControl obrazac = broj("obrazacPoPdvDokId");
        obrazac.setEnabledOnInsert(false);
        obrazac.setEnabledOnEdit(false);
        NumericControl tip = broj("tipPodnosioca");
        NumericControl period = broj("periodPOB");
        for (NumericControl n : new NumericControl[]{obrazac, tip, period}) {
            n.setDecimals(0);
        }
        dodaj(formZaglavlje, labela("E-pošta"), 0, 3, 1);
        dodaj(formZaglavlje, tekst("elektronskaPosta"), 1, 3, 2);
        // one row across the header, so its labels widen none of the header's columns
        dodaj(formZaglavlje, red(new JPanel(), labela("Tip podnosioca"), tip, labela("Period POB"), period, labela("Obrazac POPDV"), obrazac), 0, 4, 8);
        zakljucaj.addActionListener(evt -> zaglavljeController.zakljucajPrijavu());
        otkljucaj.addActionListener(evt -> zaglavljeController.otkljucajPrijavu());
        xmlFajl.addActionListener(evt -> stavkaController.snimiXmlFile());
        knjizenje.addActionListener(evt -> controller.knjizenjePrijave());
        prikazUradjene.addActionListener(evt -> prikaziUradjene(jTabbedPane1, gridUradjene));
        red(dugmad, zakljucaj, otkljucaj, xmlFajl, knjizenje, prikazUradjene);
        stavke(jTabbedPane1, gridStavke, controller, formStavka, stavkaController, new NavigatorBar(), opis, labelPoruka);
        uradjene(jTabbedPane1, gridUradjene, pregledController, "org.alrorex.VOObjekti.prijavapdv.PrijavaPdvPregledGridVO", "prijavaId");
    }

    public ComboBoxVOControl getSubjektCombo() {
        return subjekt;
    }

    /** The header form; the same instance as getZaglavljeDokumenta. */
    public Form getFormDokumentPanel() {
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

    /** The first field of the line form, where entry goes on after the header. */
    public TextControl getBrojRacuna() {
        return opis;
    }

    public GridControl getGrid() {
        return gridStavke;
    }

    public GridControl getGridUradjene() {
        return gridUradjene;
    }

    public InsertButton getInsertDokumenta() {
        return insertButton1;
    }

    public JTabbedPane getJTabbedPane() {
        return jTabbedPane1;
    }

    public LabelControl getLabelPoruka() {
        return labelPoruka;
    }
}
