/*
 * Backs the analytics grid of the prior-VAT frame, which lists the prethodni_pdv_analitika rows
 * for the header document in the frame's document panel. loadData builds the query from the header
 * id, and QueryUtil fills PregledPrethodniPdvCsvGridVO objects. loadDataCompleted sets or clears
 * the icon of tab 3 according to whether rows exist, and getBackgroundColor colours status cells
 * by their value. exportGrid titles exports with the header's short name. After a confirmation,
 * uradiKontrolu calls the database function update_obrazac_prethodni_pdv_sef for the header,
 * commits, reloads the item grid and the control grid, and selects tab 2.
 */
package org.alrorex.pdv.prethodnipdv;

import java.awt.Color;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.alrorex.VOObjekti.partneri.PregledPrethodniPdvCsvGridVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.WaitDialog;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.export.java.ExportOptions;
import org.openswing.swing.export.java.GridExportOptions;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.message.send.java.GridParams;
import org.openswing.swing.server.QueryUtil;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.java.GridDataLocator;

/**
 * Controller za analitika csv vrsta zapisa
 */
public final class PregledPrethodniPdvCsvGridController extends GridController implements GridDataLocator {

    private ObrazacPrethodniPdvFrame frame = null;
    /**
     * Connection obtained when the controller is created; loadData queries through it and
     * uradiKontrolu commits on it.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    private int preDeleteN = 0;

    //Konstruktor kojim se prosledjuje parent frame
    public PregledPrethodniPdvCsvGridController(ObrazacPrethodniPdvFrame frame) {
        // The frame provides the grids, the tabbed pane and the header panel used by every method.
        this.frame = frame;
    }

    //----------------------------------------
    //ACTION NA DUPLI KLIK U GRIDU
    @Override
    public void doubleClick(int rowNumber, ValueObject persistentObject) {
        // Only moves the selection; no form is reloaded here.
        frame.getGridAnalitika().setRowSelectionInterval(rowNumber, rowNumber);
    }

    //----------------------------------------
    //LOAD DATA
    @Override
    public Response loadData(int action,
            int startIndex,
            Map filteredColumns,
            ArrayList currentSortedColumns,
            ArrayList currentSortedVersusColumns,
            Class valueObjectType,
            Map otherGridParams) {

        // Any exception is returned as an ErrorResponse carrying its message.
        try {
            //Poziv vrednosti iz roditeljske freme za zaglavlje id
            ObrazacPrethodniPdvZaglavljeVO vo = (ObrazacPrethodniPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();

            // query za punjenje grida analitike
            String sql =
                    "SELECT prethodni_pdv_analitika.oznaka_prethodnipdv_id," +
                    "prethodni_pdv_analitika.broj_dokumenta," +
                    "prethodni_pdv_analitika.identifikator," +
                    " CASE WHEN length(prethodni_pdv_analitika.last_modified_utc) > 0 THEN prethodni_pdv_analitika.last_modified_utc ELSE prethodni_pdv_analitika.izvor END"+"  as izvor,"+
                    "prethodni_pdv_analitika.status," +
                    "prethodni_pdv_analitika.pib," +
                    "prethodni_pdv_analitika.datum_pdv," +
                    "prethodni_pdv_analitika.datum_obrade," +
                    "prethodni_pdv_analitika.osnovica_opsta," +
                    "prethodni_pdv_analitika.pdv_opsta," +
                    "prethodni_pdv_analitika.osnovica_posebna," +
                    "prethodni_pdv_analitika.pdv_posebna," +
                    "prethodni_pdv_analitika.ukupno_osnovica," +
                    "prethodni_pdv_analitika.ukupno_pdv," +
                    "prethodni_pdv_analitika.iznos_racuna," +
                    "prethodni_pdv_analitika.subjekti_id," +
                    "prethodni_pdv_analitika.obrazac_prethodni_pdv_dok_id" +
                    " FROM prethodni_pdv_analitika WHERE prethodni_pdv_analitika.obrazac_prethodni_pdv_dok_id = " + vo.getObrazacPrethodniPdvDokId() +
                    " ORDER BY prethodni_pdv_analitika.oznaka_prethodnipdv_id";

            // The izvor entry maps to the alias rather than to a table column, because that value
            // comes from the CASE expression.
            Map attribute2dbField = new HashMap();
            attribute2dbField.put("oznakaPrethodnipdvId", "prethodni_pdv_analitika.oznaka_prethodnipdv_id");
            attribute2dbField.put("brojDokumenta", "prethodni_pdv_analitika.broj_dokumenta");
            attribute2dbField.put("identifikator", "prethodni_pdv_analitika.identifikator");
            attribute2dbField.put("izvor", "izvor");
            attribute2dbField.put("status", "prethodni_pdv_analitika.status");
            attribute2dbField.put("pib", "prethodni_pdv_analitika.pib");
            attribute2dbField.put("datumPdv", "prethodni_pdv_analitika.datum_pdv");
            attribute2dbField.put("datumObrade", "prethodni_pdv_analitika.datum_obrade");
            attribute2dbField.put("osnovicaOpsta", "prethodni_pdv_analitika.osnovica_opsta");
            attribute2dbField.put("pdvOpsta", "prethodni_pdv_analitika.pdv_opsta");
            attribute2dbField.put("osnovicaPosebna", "prethodni_pdv_analitika.osnovica_posebna");
            attribute2dbField.put("pdvPosebna", "prethodni_pdv_analitika.pdv_posebna");
            attribute2dbField.put("ukupnoOsnovica", "prethodni_pdv_analitika.ukupno_osnovica");
            attribute2dbField.put("ukupnoPdv", "prethodni_pdv_analitika.ukupno_pdv");
            attribute2dbField.put("iznosRacuna", "prethodni_pdv_analitika.iznos_racuna");
            attribute2dbField.put("subjektiId", "prethodni_pdv_analitika.subjekti_id");
            attribute2dbField.put("obrazacPrethodniPdvDokId", "prethodni_pdv_analitika.obrazac_prethodni_pdv_dok_id");

            // The empty ArrayList passes no bind values, because the header id is already part of
            // the SQL text.
            return QueryUtil.getQuery(
                    conn, // connection to the database
                    sql,
                    new ArrayList(),
                    attribute2dbField,
                    PregledPrethodniPdvCsvGridVO.class, // VO class
                    "Y",
                    "N",
                    new GridParams(action, startIndex, filteredColumns, currentSortedColumns, currentSortedVersusColumns, otherGridParams),
                    false);
        } catch (Exception ex) {
            return new ErrorResponse(ex.getMessage());
        }
    }

    //----------------------------------------
    //LOAD DATA COMPLETED
    @Override
    public void loadDataCompleted(boolean error) {
        // The icon is loaded from the classpath on each completion. Tab index 3 gets it when the
        // grid has rows and loses it when the grid is empty.
        ImageIcon icon = new ImageIcon(getClass().getResource("/org/alrorex/api/images/find.gif"));
        if (frame.getGridAnalitika().getVOListTableModel().getRowCount() > 0) {
            frame.getJTabbedPane().setIconAt(3, icon);
        } else {
            frame.getJTabbedPane().setIconAt(3, null);
        }
    }

    //----------------------------------------
    //OVERRIDE OPENSWING DEFAULT BEHAVIORA
    //ROW CHANGE LISTENER
    @Override
    public void rowChanged(int rowNumber) {
       
    }

    //----------------------------------------
    //PROMENA BOJE CELIJE PREMA VALUE
   @Override
    public Color getBackgroundColor(int row, String attributedName, Object value) {
        // Only the status column with a non-null value is coloured. contentEquals makes each match
        // exact and case-sensitive, and each colour accepts an English or a local label; for
        // example, "Sent" or "Poslato" gives orange (255, 200, 0). Any other value or column gets
        // the superclass colour.
        if (attributedName.equals("status") && value != null) {
            String strCsvGerid = (String) value;//status value
            if (strCsvGerid.contentEquals("Seen") || strCsvGerid.contentEquals("Pregledano")) {
                return new Color(255, 255, 0);//zuta
            } else if (strCsvGerid.contentEquals("Sent") || strCsvGerid.contentEquals("Poslato")) {
                return new Color(255, 200, 0);//narandzasta
            } else if (strCsvGerid.contentEquals("Storno") || strCsvGerid.contentEquals("Stornirano")) {
                return new Color(255, 102, 51);//crveno-narandzasta
            } else if (strCsvGerid.contentEquals("Approved") || strCsvGerid.contentEquals("Prihvaceno")) {
                return new Color(0, 255, 0);//zelena
            }else if (strCsvGerid.contentEquals("Plaćene")) {
                return new Color(0, 255, 255);//cijan
            }
        }
        return super.getBackgroundColor(row, attributedName, value);
    }
       //----------------------------------------
    //PROMENA NASLOVA EXPORA
    @Override
    public void exportGrid(ExportOptions exportOptions) {
        // Takes the first component's export options and casts them to grid options, so this grid
        // must be the first component of the export.
        GridExportOptions gridOpts = (GridExportOptions) exportOptions.getComponentsExportOptions().get(0);
        //Naslov grida
        ObrazacPrethodniPdvZaglavljeVO vo = (ObrazacPrethodniPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        // The title is a fixed heading followed, on a new line, by the header's short name.
        String naslov = "Pregled zbirnih evidencija\n" + vo.getKratakNaziv();
        gridOpts.setTitle(naslov);

    }

    //----------------------------------------
    //KREIRANJE TABELE KONTROLE IZ ANALITIKE
    public void uradiKontrolu() {
        // Nothing is created unless the user answers YES.
        NotifyDescriptor d = new NotifyDescriptor.Confirmation("Da li kreirate tabelu kontrole\n iz analitike ?", "Kreiranje tabele",NotifyDescriptor.YES_NO_OPTION);
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.YES_OPTION) {
            //uhvati VO zaglavlja obrasca
            ObrazacPrethodniPdvZaglavljeVO vo = (ObrazacPrethodniPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
            try {
                //Poziv PG functije
                String upit = "SELECT update_obrazac_prethodni_pdv_sef(" + vo.getObrazacPrethodniPdvDokId() + ")";

                //Izvrsi query
                WaitDialog.setPoruka("Formiram Tabelu");
                WaitDialog.showDialog();
                // The statement is made on the connection returned by Konekcija.uzmiKonekciju() at
                // this point, and try-with-resources closes it.
                try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
                ResultSet rest = stmt.executeQuery(upit);
                rest.close();
                }
                conn.commit();
                WaitDialog.hideDialog();

                //Osvezavanje gridova i setovanje taba
                frame.getGrid().clearData();
                frame.getGrid().reloadData();
                OptionPane.showMessageDialog(null,
                        "Završeno kreiranje\nKontrole\n",
                        "Ais (poruka)",
                        JOptionPane.INFORMATION_MESSAGE);
                frame.getJTabbedPane().setSelectedIndex(2);
                frame.getGridKontrola().clearData();
                frame.getGridKontrola().reloadData();
            } catch (SQLException ex) {
                // On SQLException the wait dialog is hidden and the stack trace is printed; no
                // grid is reloaded and no message is shown.
                WaitDialog.hideDialog();
                Exceptions.printStackTrace(ex);
            } finally {
                try {
                    // The commit runs on the field connection whether the function call succeeded
                    // or threw an SQLException; after a success it was already made in the try.
                    conn.commit();
                } catch (SQLException ex) {
                }
            }
        }
    }
}
