/*
 * A Swing panel that re-runs the EVPDV postings for one subject and one document type over a date
 * interval taken from a form. Each of the three buttons follows the same steps: check the
 * REST_EVPDV parameter, validate the dates, and ask for confirmation. Each then sets drugiIn to 0,
 * 1 or 2 and calls pripremaRestauracije. That method counts the matching documents through the
 * database function for the chosen mode, asks again, and starts a thread running
 * restauracijaEVPDV. restauracijaEVPDV unposts and reposts each document, drives the progress bar,
 * labels and a clock, then commits or rolls back. drugiIn, brojDokumenata and the form's value
 * object carry the state between these steps, so the count must run before the restoration.
 */
package org.alrorex.pdv.obrasci;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.robadokumenta.ObradaViseDokumenataVO;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Cancellable;
import org.openide.util.Exceptions;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.permissions.java.ButtonsAuthorizations;
import org.openswing.swing.util.client.ClientSettings;
import org.openswing.swing.util.java.Consts;

public class ObradiViseDokumenataPanel extends javax.swing.JPanel {
    
    private ObradiViseDokumenataPanelController panelController = null;

    private org.alrorex.api.StampacComboDataLocator comboLocatorStampac = null;

    /**
     * Subject id set by the constructor; the handlers copy it into the value object, and both
     * queries read it from there.
     */
    private int idSubjekta;
    private String nazivSubjekta;
    /**
     * Document type id, used directly in every query and shown in the confirmation dialogs.
     */
    private int idVrsteDokumenta;
    private String nazivDokumenta;
    private String nazivObjekta;
    /**
     * Document count from the last brojDokumenata call; pripremaRestauracije stops when it is 0,
     * so restauracijaEVPDV only runs with a positive value and its divisions by it are defined.
     */
    private int brojDokumenata;
    /**
     * Document number from the third column of the last row processed, shown in labelZavrseno when
     * the run ends.
     */
    private String zadnjiBroj;
    private org.openswing.swing.domains.java.Domain pravoOdbitakDomain = null;

    /**
     * Mode chosen by the button: 0 for jButton1, 1 for jButton3, 2 for jButton4; it picks the
     * count function, the list function and how many parameters the posting call gets.
     */
    private int drugiIn;
    /**
     * Taken from Konekcija once, when the panel is constructed.
     */
    private java.sql.Connection conn = org.alrorex.api.Konekcija.uzmiKonekciju();

    /** Creates new form ObradiViseDokumenataPanel */
    public ObradiViseDokumenataPanel() {
        jBinit();
    }

    /**
     * The fields are assigned before jBinit because jBinit copies nazivSubjekta and nazivDokumenta
     * into the labels; with the no-argument constructor the labels get null and the ids stay 0.
     */
    public ObradiViseDokumenataPanel(int idSubjekta, String nazivSubjekta, int idVrsteDokumenta, String nazivDokumenta) {
        this.idSubjekta = idSubjekta;
        this.nazivSubjekta = nazivSubjekta;
        this.idVrsteDokumenta = idVrsteDokumenta;
        this.nazivDokumenta = nazivDokumenta;

        jBinit();

    }

    /**
     * Builds the controls, binds the form to panelController, sets up the language resources, and
     * registers the ODBITAK domain used by the pravoOdbitak combo box.
     */
    private void jBinit() {
        java.util.Hashtable domains = new java.util.Hashtable();
        java.util.Hashtable xmlFiles = new java.util.Hashtable();

        java.util.Properties codesProperty = new java.util.Properties();

        ButtonsAuthorizations auth = new ButtonsAuthorizations();
        auth.addButtonAuthorization("F1", true, true, true);

        initComponents();

        // Podešava progressBar
        jProgressBar1.setStringPainted(true);

        // The controller receives this panel and becomes the form's controller, so form events go
        // through it.
        panelController = new ObradiViseDokumenataPanelController(this);
        formObradaViseDokumenata.setFormController(panelController);

        formObradaViseDokumenata.setMode(Consts.READONLY);

        // labela imena subjekta
        labelSubjekt.setText(this.nazivSubjekta);
        // labela naziva dokumenta
        labelVd.setText(this.nazivDokumenta);

        // One resource file per language code; SR is the language selected below.
        String noviXmlEn = "xml/Resources_en.xml";
        String noviXmlSr = "xml/Resources_sr.xml";
        xmlFiles.put("EN", noviXmlEn);
        xmlFiles.put("SR", noviXmlSr);

        // The domains table passed here is the same object that receives the ODBITAK domain a few
        // lines later.
        new ClientSettings(new org.openswing.swing.internationalization.java.XMLResourcesFactory(xmlFiles, false), domains);

        ClientSettings.getInstance().setLanguage("SR");

        // Domen prava na odbitak
        pravoOdbitakDomain = new org.openswing.swing.domains.java.Domain("ODBITAK");
        // Codes 0 and 1 are what vo.getPravoOdbitak() yields for the izvod and PK1 runs; there
        // they are passed as the posting procedure's second parameter.
        pravoOdbitakDomain.addDomainPair(0, "0-Nema pravo");
        pravoOdbitakDomain.addDomainPair(1, "1-Ima pravo");


        domains.put(pravoOdbitakDomain.getDomainId(), pravoOdbitakDomain);

        // The combo box finds its items by this id, so it must equal the id given to the Domain
        // above.
        pravoOdbitak.setDomainId("ODBITAK");

        // INSERT mode lets the user edit the dates and the combo box; the READONLY mode set
        // earlier is only an intermediate state.
        formObradaViseDokumenata.setMode(Consts.INSERT);

        // Applies setMode(Consts.INSERT) again after events already queued on the event dispatch thread have
        // run, so the form ends in that mode after construction.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                formObradaViseDokumenata.setMode(Consts.INSERT);
            }
        });

    }

    /**
     * Returns the form whose value object holds the dates, the subject, the type and pravoOdbitak
     * for all queries.
     */
    public Form getFormObradaViseDokumenata() {
        return formObradaViseDokumenata;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // The form, its three input controls and the status labels are created first and
        // positioned afterwards, inside the form's grid and then the panel's GroupLayout.
        formObradaViseDokumenata = new org.openswing.swing.form.client.Form();
        prviDatum = new org.openswing.swing.client.DateControl();
        drugiDatum = new org.openswing.swing.client.DateControl();
        labelSubjekt = new org.openswing.swing.client.LabelControl();
        labelVd = new org.openswing.swing.client.LabelControl();
        labelControl4 = new org.openswing.swing.client.LabelControl();
        pravoOdbitak = new org.openswing.swing.client.ComboBoxControl();
        labelVd1 = new org.openswing.swing.client.LabelControl();
        jButton1 = new javax.swing.JButton();
        labelObradjeno = new org.openswing.swing.client.LabelControl();
        labelPreskoceno = new org.openswing.swing.client.LabelControl();
        vreme = new org.openswing.swing.client.LabelControl();
        labelZavrseno = new org.openswing.swing.client.LabelControl();
        jProgressBar1 = new javax.swing.JProgressBar();
        labelOdabrano = new javax.swing.JLabel();
        labelUtoku = new javax.swing.JLabel();
        labelFolder = new org.openswing.swing.client.LabelControl();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
//======== formObradaViseDokumenata ========
        {
            // Controls bind to ObradaViseDokumenataVO properties by attribute name: prviDatum,
            // drugiDatum and pravoOdbitak must match that class's properties.
            formObradaViseDokumenata.setVOClassName("org.alrorex.VOObjekti.robadokumenta.ObradaViseDokumenataVO");
            formObradaViseDokumenata.setLayout(new GridBagLayout());

            //---- prviDatum ----
            prviDatum.setAttributeName("prviDatum");
            prviDatum.setTextAlignment(SwingConstants.CENTER);
            // Grid row 8 holds the "Period" label in column 0 and the two date controls in columns
            // 1 and 2.
            formObradaViseDokumenata.add(prviDatum, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            //---- drugiDatum ----
            drugiDatum.setAttributeName("drugiDatum");
            drugiDatum.setTextAlignment(SwingConstants.CENTER);
            formObradaViseDokumenata.add(drugiDatum, new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            //---- labelSubjekt ----
            labelSubjekt.setText("Subjekt");
            formObradaViseDokumenata.add(labelSubjekt, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 0, 0), 0, 0));

            //---- labelVd ----
            labelVd.setText("Vrsta dokumenta");
            formObradaViseDokumenata.add(labelVd, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 0, 0), 0, 0));

            //---- labelControl4 ----
            labelControl4.setText("Period");
            formObradaViseDokumenata.add(labelControl4, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 0, 0));

            //---- pravoOdbitak ----
            pravoOdbitak.setAttributeName("pravoOdbitak");
            // The combo box sits on grid row 3, under its label on row 2, and spans three columns.
            formObradaViseDokumenata.add(pravoOdbitak, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));

            //---- labelVd1 ----
            labelVd1.setText("Poljoprivrednik odbitak");
            formObradaViseDokumenata.add(labelVd1, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 0, 0), 0, 0));

        }

        //---- jButton1 ----
        jButton1.setText("<html>Restauriraj<br> EVPDV</html>");
        // Each button delegates to its handler; the three handlers differ only in the value they
        // give drugiIn.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1ActionPerformed(e);
            }
        });

        //---- labelObradjeno ----
        labelObradjeno.setText("Obrađeno");

        //---- labelPreskoceno ----
        labelPreskoceno.setText("Preskočeno");

        //---- vreme ----
        vreme.setText("Vreme");

        //---- labelZavrseno ----
        labelZavrseno.setText("Završeno");

        //---- labelOdabrano ----
        labelOdabrano.setText("Odabrano");

        //---- labelUtoku ----
        labelUtoku.setText("U toku");

        //---- labelFolder ----
        labelFolder.setLabel("Folder");

        //---- jButton3 ----
        jButton3.setText("<html>Izvod<br> Poljoprivrednik</html>");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton3ActionPerformed(e);
            }
        });

        //---- jButton4 ----
        jButton4.setText("<html>Izvod PK1<br>\nPoljoprivrednik</html>");
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton4ActionPerformed(e);
            }
        });

        // Horizontally, each component sits in its own sequential group; the progress bar is fixed
        // at 461 pixels, and the three buttons and the clock share one row.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(labelZavrseno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(labelPreskoceno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(labelObradjeno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelOdabrano))
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelUtoku))
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(formObradaViseDokumenata, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelFolder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup()
                .addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, 461, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(vreme, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
                );
        // Vertically the order is: form, the button row aligned on baseline, progress bar, then
        // the Odabrano, U toku, Obrađeno, Preskočeno and Završeno labels, and the folder label.
        layout.setVerticalGroup(
                layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(formObradaViseDokumenata, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(vreme, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jButton4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(labelOdabrano)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(labelUtoku)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(labelObradjeno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(labelPreskoceno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(labelZavrseno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(labelFolder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                );
    }// </editor-fold>//GEN-END:initComponents

    /** Pokreće restauraciju EVPDV */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed

        // Provera parametra grupe SISTEM koji govori o obradi rastknjizenih dokumenata 
        Integer odluka = org.alrorex.api.ParametriNadzor.getIntegerVrednost("REST_EVPDV");

        // Only the value 1 lets the run proceed; a missing parameter (null) or any other value
        // shows the message in the else branch.
        if (odluka != null && odluka == 1) {
            // Pushing the form before reading the value object makes the dates checked below those
            // in the controls.
            formObradaViseDokumenata.push();
            ObradaViseDokumenataVO vo = (ObradaViseDokumenataVO) formObradaViseDokumenata.getVOModel().getValueObject();
            // Both ends of the interval are required; if either is null the user is told and
            // nothing changes.
            if (vo.getPrviDatum() == null || vo.getDrugiDatum() == null) {
                OptionPane.showMessageDialog(this, "Morate uneti interval\ndatuma za koji radite restauraciju\nRestauracija EVPDV\n", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // Stores the subject and type in the value object, which brojDokumenata and
            // restauracijaEVPDV read later.
            vo.setSubjektiId(idSubjekta);
            vo.setVrstadokumentaId(idVrsteDokumenta);
            String formatDatuma = "dd-mm-yyyy";
            SimpleDateFormat datumFormat = new SimpleDateFormat(formatDatuma);
            // The pattern gives day, two-digit month and four-digit year separated by dashes, used
            // only in the confirmation text.
            String strPrviDatum = new SimpleDateFormat("dd-MM-yyyy").format(vo.getPrviDatum());
            String strDrugiDatum = new SimpleDateFormat("dd-MM-yyyy").format(vo.getDrugiDatum());

            // Prika odabranih podataka interval datuma
            String odabrano = idSubjekta + "\n" + nazivSubjekta + "\n" + idVrsteDokumenta + "-" + nazivDokumenta + "\nPeriod:\n" + strPrviDatum + "\n" + strDrugiDatum;
            // Two confirmations are needed: this one for the selection, and one in
            // pripremaRestauracije that shows the document count.
            int izbor = OptionPane.showConfirmDialog(this, odabrano + "\nDa li restaurirate EVPDV ?", "Restauracija EVPDV", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            if (izbor == JOptionPane.YES_OPTION) {
                // Mode 0 selects rest_broj_dok for counting and rest_id_dokumenta for the list,
                // and the posting procedure gets one parameter.
                this.drugiIn = 0;
                pripremaRestauracije();
            }


        } else {
            OptionPane.showMessageDialog(this, "U nadzoru nije postavljena\nGrupa SYSTEM promenljiva REST_EVPDV\nRestauracija EVPDV\n", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Same flow as jButton1ActionPerformed, but sets drugiIn to 1, the farmer statement mode.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed

        // Provera parametra grupe SISTEM koji govori o obradi rastknjizenih dokumenata 
        Integer odluka = org.alrorex.api.ParametriNadzor.getIntegerVrednost("REST_EVPDV");

        if (odluka != null && odluka == 1) {
            formObradaViseDokumenata.push();
            ObradaViseDokumenataVO vo = (ObradaViseDokumenataVO) formObradaViseDokumenata.getVOModel().getValueObject();
            if (vo.getPrviDatum() == null || vo.getDrugiDatum() == null) {
                OptionPane.showMessageDialog(this, "Morate uneti interval\ndatuma za koji radite restauraciju\nRestauracija EVPDV\n", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            vo.setSubjektiId(idSubjekta);
            vo.setVrstadokumentaId(idVrsteDokumenta);
            String formatDatuma = "dd-mm-yyyy";
            SimpleDateFormat datumFormat = new SimpleDateFormat(formatDatuma);
            String strPrviDatum = new SimpleDateFormat("dd-MM-yyyy").format(vo.getPrviDatum());
            String strDrugiDatum = new SimpleDateFormat("dd-MM-yyyy").format(vo.getDrugiDatum());

            // Prika odabranih podataka interval datuma
            String odabrano = idSubjekta + "\n" + nazivSubjekta + "\n" + idVrsteDokumenta + "-" + nazivDokumenta + "\nPeriod:\n" + strPrviDatum + "\n" + strDrugiDatum;
            int izbor = OptionPane.showConfirmDialog(this, odabrano + "\nDa li restaurirate EVPDV ?", "Restauracija EVPDV", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            if (izbor == JOptionPane.YES_OPTION) {
                // Mode 1 counts with rest_izvod_broj_dok and lists with rest_id_dokumenta_izvod;
                // posting gets pravoOdbitak as a second parameter.
                this.drugiIn = 1;
                pripremaRestauracije();
            }
        } else {
            OptionPane.showMessageDialog(this, "U nadzoru nije postavljena\nGrupa SYSTEM promenljiva REST_EVPDV\nRestauracija EVPDV\n", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
            return;
        }


    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Same flow again, with drugiIn set to 2 for the PK1 statement.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed

        // Provera parametra grupe SISTEM koji govori o obradi rastknjizenih dokumenata 
        Integer odluka = org.alrorex.api.ParametriNadzor.getIntegerVrednost("REST_EVPDV");

        if (odluka != null && odluka == 1) {
            formObradaViseDokumenata.push();
            ObradaViseDokumenataVO vo = (ObradaViseDokumenataVO) formObradaViseDokumenata.getVOModel().getValueObject();
            if (vo.getPrviDatum() == null || vo.getDrugiDatum() == null) {
                OptionPane.showMessageDialog(this, "Morate uneti interval\ndatuma za koji radite restauraciju\nRestauracija EVPDV\n", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            vo.setSubjektiId(idSubjekta);
            vo.setVrstadokumentaId(idVrsteDokumenta);
            String formatDatuma = "dd-mm-yyyy";
            SimpleDateFormat datumFormat = new SimpleDateFormat(formatDatuma);
            String strPrviDatum = new SimpleDateFormat("dd-MM-yyyy").format(vo.getPrviDatum());
            String strDrugiDatum = new SimpleDateFormat("dd-MM-yyyy").format(vo.getDrugiDatum());

            // Prika odabranih podataka interval datuma
            String odabrano = idSubjekta + "\n" + nazivSubjekta + "\n" + idVrsteDokumenta + "-" + nazivDokumenta + "\nPeriod:\n" + strPrviDatum + "\n" + strDrugiDatum;
            int izbor = OptionPane.showConfirmDialog(this, odabrano + "\nDa li restaurirate EVPDV ?", "Restauracija EVPDV", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            if (izbor == JOptionPane.YES_OPTION) {
                // Mode 2 counts with rest_pk1_broj_dok and shares the izvod list function and
                // two-parameter posting with mode 1.
                this.drugiIn = 2;
                pripremaRestauracije();
            }
        } else {
            OptionPane.showMessageDialog(this, "U nadzoru nije postavljena\nGrupa SYSTEM promenljiva REST_EVPDV\nRestauracija EVPDV\n", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
            return;
        }


    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * Runs on the event dispatch thread: counts the documents, asks for confirmation, then passes
     * the work to a new thread so the dialogs and the panel stay usable during the run.
     */
    private void pripremaRestauracije() {
        // Pre restauracije potrebno je dobiti broj dokumenata 
        brojDokumenata();
        // Provera broja dokumenata
        if (brojDokumenata == 0) {
            // A count of 0 also covers a failed count query, because brojDokumenata resets the
            // count to 0 on SQLException.
            OptionPane.showMessageDialog(null, "Nema dokumenata za \nodabranu vrstu\n" + idVrsteDokumenta + "\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
            return;

        }
        // Korisnik prikažem broj dokumenata
        int izbor = OptionPane.showConfirmDialog(this, "Broj odabranih dokumenata:" + brojDokumenata + "\nDa li restaurirate EVPDV ?", "Restauracija EVPDV", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
        if (izbor == JOptionPane.YES_OPTION) {
            // restauracija se izvodi u posebnoj niti
            Runnable run = new Runnable() {

                // The worker thread reads drugiIn, brojDokumenata and the form's value object as
                // they stood when the thread started.
                public void run() {
                    Cancellable clb = new Cancellable() {

                        public boolean cancel() {
                            throw new UnsupportedOperationException("Not supported yet.");
                        }
                    };
                    // The progress handle is started before the work so the indicator is visible
                    // while it runs, and finished right after it returns or throws.
                    ProgressHandle p = ProgressHandleFactory.createSystemHandle("Štampa dokumenta", clb);
                    // start the progress bar, this must be called before the start of the process
                    // so that the progress dialog is open
                    p.start();
                    // Sets the status bar text once; nothing here resets it when the run ends.
                    StatusDisplayer.getDefault().setStatusText("Štampa dokumenata...");
                    try {
                        restauracijaEVPDV();
                    } finally {
                        p.finish();
                    }
                }
            };
            // The thread is started and not joined, so pripremaRestauracije returns at once.
            Thread t = new Thread(run);
            t.start();

        }
    }

    /**
     * Sets brojDokumenata from the first column of the first row returned by the count function
     * for the current drugiIn; if no row comes back the count is 0.
     */
    private void brojDokumenata() {
        try {
            ObradaViseDokumenataVO vo = (ObradaViseDokumenataVO) formObradaViseDokumenata.getVOModel().getValueObject();


            String query = null;
            // Exactly one of the three tests matches, because drugiIn is only ever set to 0, 1 or
            // 2.
            if (drugiIn == 0) {
                query = "SELECT o_broj_dokumenata FROM rest_broj_dok(" + vo.getSubjektiId() + "," +
                        idVrsteDokumenta + ",'" + vo.getPrviDatum() + "','" + vo.getDrugiDatum() + "')";
            }
            if (drugiIn == 1) {
                query = "SELECT o_broj_dokumenata FROM rest_izvod_broj_dok(" + vo.getSubjektiId() + "," +
                        idVrsteDokumenta + ",'" + vo.getPrviDatum() + "','" + vo.getDrugiDatum() + "')";
            }
            if (drugiIn == 2) {
                query = "SELECT o_broj_dokumenata FROM rest_pk1_broj_dok(" + vo.getSubjektiId() + "," +
                        idVrsteDokumenta + ",'" + vo.getPrviDatum() + "','" + vo.getDrugiDatum() + "')";
            }
            // A new Statement on the connection from Konekcija; it and the result set are closed
            // once the value has been read.
            java.sql.Statement stmt = org.alrorex.api.Konekcija.uzmiKonekciju().createStatement();
            java.sql.ResultSet rset = stmt.executeQuery(query);
            if (rset.next()) {
                this.brojDokumenata = rset.getInt(1);
            } else {
                this.brojDokumenata = 0;
            }
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            // On SQLException the count is reset to zero, which stops the run.
            this.brojDokumenata = 0;
            Exceptions.printStackTrace(ex);
        } // catch

    }

    /**
     * Unposts and reposts every listed document, commits once at the end, and on SQLException
     * rolls back and prints both errors.
     */
    private void restauracijaEVPDV() {
        try {
            // With at least two integer digits, 125000 ms elapsed gives 2 minutes and 5 seconds,
            // shown as " 02:05".
            final java.text.NumberFormat format = java.text.NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            vreme.setForeground(java.awt.Color.red);
            vreme.setFont(new java.awt.Font("Tahoma", 0, 14));
            // The Swing timer fires on the event dispatch thread every 1000 ms; an initial delay
            // of 0 shows " 00:00" at once.
            javax.swing.Timer tim = new javax.swing.Timer(1000, new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) ((temp - start) % 60000 / 1000);
                    vreme.setText(" " + format.format(minutes) + ":" + format.format(seconds));

                }
            });
            tim.setInitialDelay(0);
            tim.start();
            java.sql.Statement stmt = null;
            java.sql.ResultSet rset = null;
            java.sql.CallableStatement call = null;
            try {
            jProgressBar1.setValue(0);


            int ukupniProcenat = 0;
            int umnozak = 1;
            int razlika = 0;
            int procenat;
            // Under 100 documents each row adds a fixed step: 30 documents give procenat 3, and 7
            // give 14.
            if (brojDokumenata < 100) {
                // brojDokumenata is positive here; pripremaRestauracije returns before starting
                // the thread when it is 0.
                procenat = 100 / brojDokumenata;
                razlika = 100 - (procenat * brojDokumenata);
                umnozak = 2;
            } else {
                // 100 or more documents: the bar follows the share of rows done; with 250
                // documents procenat is 2.
                procenat = (brojDokumenata / 100);
                ukupniProcenat = procenat;
            }

            int i = 0;
            String progText = "Odabrano : " + brojDokumenata;
            labelOdabrano.setText(progText);

            /** Kreiranje liste dokumenata */

            ObradaViseDokumenataVO vo = (ObradaViseDokumenataVO) formObradaViseDokumenata.getVOModel().getValueObject();
            String query = null;
            if (drugiIn == 0) {
                query = "SELECT o_id_dokumenta,o_knizi_evpdv,o_broj_dokumenta FROM rest_id_dokumenta(" + vo.getSubjektiId() + "," +
                        idVrsteDokumenta + ",'" + vo.getPrviDatum() + "','" + vo.getDrugiDatum() + "')";
            }
            // Modes 1 and 2 share the same list function; only the count function differs between
            // them.
            if (drugiIn > 0) // Izvod poljoprivrednik
            {
                query = "SELECT o_id_dokumenta,o_knizi_evpdv,o_broj_dokumenta FROM rest_id_dokumenta_izvod(" + vo.getSubjektiId() + "," +
                        idVrsteDokumenta + ",'" + vo.getPrviDatum() + "','" + vo.getDrugiDatum() + "')";
            }
            // Each result row holds the document id, the name of the posting procedure, and the
            // document number.
            stmt = org.alrorex.api.Konekcija.uzmiKonekciju().createStatement();
            rset = stmt.executeQuery(query);
            // Pre početka restarcije moramo rasknjižiti postojeće obrasce EVPDV
            // Dok sve ne obradi
            while (rset.next() == true) {

                // Ažurirati broj koji je u toku obarde
                i++;
                progText = "U toku : " + i;
                labelUtoku.setText(progText);

                // The procedure name is a fixed non-empty string, so this branch runs for every
                // row: each document is unposted by id before any reposting.
                String rasknjiziObrasceEvpdv = "rasknjizi_obrasce_evpdv";
                if (rasknjiziObrasceEvpdv != null && rasknjiziObrasceEvpdv.length() != 0) {
                    call = org.alrorex.api.Konekcija.uzmiKonekciju().prepareCall("{call " + rasknjiziObrasceEvpdv + "(?)}");
                    call.setInt(1, rset.getInt(1));
                    call.executeQuery();
                    call.close();
                }
                // The posting procedure is named by the row itself; if the name is null or empty,
                // the document stays unposted but is still counted.
                String knjiziObrasceEvpdv = rset.getString(2);
                if (knjiziObrasceEvpdv != null && knjiziObrasceEvpdv.length() != 0) {
                    if (drugiIn == 0) {
                        call = org.alrorex.api.Konekcija.uzmiKonekciju().prepareCall("{call " + knjiziObrasceEvpdv + "(?)}");
                        call.setInt(1, rset.getInt(1));
                        call.executeQuery();
                    } else {
                        // For the statement modes the second parameter is the farmer deduction
                        // code chosen in the combo box, 0 or 1.
                        call = org.alrorex.api.Konekcija.uzmiKonekciju().prepareCall("{call " + knjiziObrasceEvpdv + "(?,?)}");
                        call.setInt(1, rset.getInt(1));
                        call.setInt(2, vo.getPravoOdbitak());
                        call.executeQuery();

                    }

                    // Writes the executed call to standard output for each posted document.
                    System.out.println(call);
                    call.close();
                }

                // Large runs set the bar to the share of rows done. Counter step for small runs:
                // ukupniProcenat starts at 0, then grows by procenat after each step.
                if (umnozak == 1) {
                    // The long cast keeps i * 100 from overflowing; with 250 documents, row 125
                    // sets 50.
                    jProgressBar1.setValue((int) ((long) i * 100 / brojDokumenata));
                } else if (i > ukupniProcenat) {
                    int hVal = jProgressBar1.getValue();
                    jProgressBar1.setValue(hVal + 1);
                    ukupniProcenat = ukupniProcenat + procenat;
                }
                zadnjiBroj = rset.getString(3);
                if (umnozak > 1) { // Manje od 100 dokumenata
                    int hVal = jProgressBar1.getValue();
                    // Values above 100 are clamped by the bar's default range model, so larger
                    // steps stop at its maximum of 100.
                    jProgressBar1.setValue(hVal + procenat);
                }

            }
            // Committed only after all rows; a SQLException in any row jumps to the catch, where
            // rollback is called instead.
            org.alrorex.api.Konekcija.uzmiKonekciju().commit();

            progText = "Obrađeno : " + i;
            labelObradjeno.setText(progText);

            progText = "Završeno poslednji broj: " + zadnjiBroj;
            labelZavrseno.setText(progText);
            int hVal = jProgressBar1.getValue();
            // Rounding in the stepped path can end below 100, as with 7 documents reaching 99, so
            // the bar is set to 100 at the end.
            if (hVal < 100) {
                jProgressBar1.setValue(100);
            }
            } finally {
                // The clock stops here, also when a row fails.
                tim.stop();
                // Each resource is closed only if it was created; an exception from a close here
                // also reaches the SQLException catch.
                if (rset != null) {
                    rset.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                if (call != null) {
                    call.close();
                }
            }

        } catch (SQLException ex) {
            // The rollback failure is printed on its own, then the original exception is printed.
            try {
                org.alrorex.api.Konekcija.uzmiKonekciju().rollback();
            } catch (SQLException e) {
                Exceptions.printStackTrace(e);
            }
            Exceptions.printStackTrace(ex);
        } // catch

    }
    // variables declaration
    private org.openswing.swing.client.DateControl prviDatum;
    private org.openswing.swing.client.DateControl drugiDatum;
    private org.openswing.swing.client.LabelControl labelSubjekt;
    private org.openswing.swing.client.LabelControl labelVd;
    private org.openswing.swing.client.LabelControl labelControl4;
    private org.openswing.swing.client.ComboBoxControl pravoOdbitak;
    private org.openswing.swing.client.LabelControl labelVd1;
    private javax.swing.JButton jButton1;
    private org.openswing.swing.client.LabelControl labelObradjeno;
    private org.openswing.swing.client.LabelControl labelPreskoceno;
    /**
     * Elapsed-time label, rewritten every second by the timer in restauracijaEVPDV until the
     * finally block stops it.
     */
    private org.openswing.swing.client.LabelControl vreme;
    private org.openswing.swing.client.LabelControl labelZavrseno;
    /**
     * Uses the bar's default range of 0 to 100; every setValue in restauracijaEVPDV assumes that
     * range.
     */
    private javax.swing.JProgressBar jProgressBar1;
    private javax.swing.JLabel labelOdabrano;
    private javax.swing.JLabel labelUtoku;
    private org.openswing.swing.client.LabelControl labelFolder;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    /**
     * The form whose value object carries the dates, subject, type and pravoOdbitak through all
     * three handlers and both queries.
     */
    private org.openswing.swing.form.client.Form formObradaViseDokumenata;
    // End of variables declaration//GEN-END:variables
}
