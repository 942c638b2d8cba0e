/*
 * The constructor loads the document-type lookup rows once into a combo that shows each as id and
 * name, sets the date control to the date passed in, and lays out two labelled rows above OK and
 * Prekid. Both buttons close the dialog, but only OK sets the confirmation flag. A caller shows
 * the modal dialog and then checks getPotvrda before it reads getVd, getNazivVd and
 * getDatumKnjizenja, which read the controls' state after the dialog has closed. Closing the
 * window any other way leaves the flag at 0.
 */
package org.alrorex.pdv.pdvprijava;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Date;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.alrorex.VOObjekti.VrstaDokumentaLookupVO;
import org.alrorex.api.VrstaDokumentaSviComboDataLocator;
import org.openswing.swing.client.DateControl;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;

/**
 * Asks for the document type and the posting date of the general-ledger order that posts a return
 * (nalog_gk_pdv). The posting date starts at the return's last day; getPotvrda() is 1 after OK.
 */
public class KnjizenjePdvDialog extends JDialog {

    private final JComboBox<Object> vrstaDokumenta = new JComboBox<>();
    private final DateControl datumKnjizenja = new DateControl();
    /**
     * Kept as the fallback for getDatumKnjizenja when the date field is cleared or invalid.
     */
    private final Date drugiDatum;
    /**
     * Stays 0 on Prekid or on a window close; only the OK listener changes it.
     */
    private int potvrda = 0;

    public KnjizenjePdvDialog(Frame parent, boolean modal, java.sql.Date drugiDatum) {
        super(parent, "Knjiženje prijave", modal);
        this.drugiDatum = drugiDatum;
        Response res = new VrstaDokumentaSviComboDataLocator().loadData(VrstaDokumentaLookupVO.class);
        // Any other response leaves the combo empty, so getVd then returns null and getNazivVd
        // returns an empty string.
        if (res instanceof VOListResponse) {
            for (Object vd : ((VOListResponse) res).getRows()) {
                vrstaDokumenta.addItem(vd);
            }
        }
        vrstaDokumenta.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList l, Object v, int i, boolean s, boolean f) {
                VrstaDokumentaLookupVO vd = (VrstaDokumentaLookupVO) v;
                // A type with id 5 and the name Ulazni shows as "5  Ulazni". A null value renders
                // as a single space so the empty row keeps its height.
                return super.getListCellRendererComponent(l, vd == null ? " " : vd.getVrstaDokumentaId() + "  " + vd.getNazivDokumenta(), i, s, f);
            }
        });
        datumKnjizenja.setDate(drugiDatum);
        JButton ok = new JButton("OK");
        JButton prekid = new JButton("Prekid");
        ok.addActionListener(e -> {
            potvrda = 1;
            dispose();
        });
        prekid.addActionListener(e -> dispose());
        JPanel polja = new JPanel(new GridLayout(2, 2, 4, 4));
        polja.add(new JLabel("Vrsta dokumenta"));
        polja.add(vrstaDokumenta);
        polja.add(new JLabel("Datum knjiženja"));
        polja.add(datumKnjizenja);
        JPanel dugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        dugmad.add(ok);
        dugmad.add(prekid);
        getContentPane().add(polja, BorderLayout.CENTER);
        getContentPane().add(dugmad, BorderLayout.SOUTH);
        // Enter anywhere in the dialog presses OK.
        getRootPane().setDefaultButton(ok);
        pack();
    }

    /** 1 when the dialog was closed with OK. */
    public int getPotvrda() {
        return potvrda;
    }

    /** The chosen document type's id, or null when there is none. */
    public Integer getVd() {
        VrstaDokumentaLookupVO vd = (VrstaDokumentaLookupVO) vrstaDokumenta.getSelectedItem();
        return vd == null ? null : vd.getVrstaDokumentaId();
    }

    public String getNazivVd() {
        // Gives an empty string rather than null when nothing is selected, so the caller can put
        // the name straight into text.
        VrstaDokumentaLookupVO vd = (VrstaDokumentaLookupVO) vrstaDokumenta.getSelectedItem();
        return vd == null ? "" : vd.getNazivDokumenta();
    }

    /** The posting date typed, or the return's last day when the field holds no valid date. */
    public Date getDatumKnjizenja() {
        Date d = datumKnjizenja.getDate();
        return d == null ? drugiDatum : d;
    }
}
