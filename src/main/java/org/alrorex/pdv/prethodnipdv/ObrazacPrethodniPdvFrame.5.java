package org.alrorex.pdv.prethodnipdv;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.Timer;
import org.alrorex.VOObjekti.partneri.PregledPrethodniPdvCsvGridVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.PostaviTimer;
import org.alrorex.api.WaitDialog;
import org.alrorex.tabele.IzvestajiTabela;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Cancellable;
import org.openide.util.Exceptions;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.form.client.Form;

public class ObrazacPrethodniPdvFrame extends JPanel {

    Connection conn = Konekcija.uzmiKonekciju();

    private GridControl gridAnalitika;
    IzvestajiTabela iztTabela;
    private JLabel brojac;
    private Form formPorudzbinaDok;
    private JTabbedPane jTabbedPane1;
    private JLabel vreme;

    /**
     * Sends a status update for each grid row with a non-zero identifier, pausing between calls,
     * while showing elapsed time and a row counter.
     */
    private void obradiStatus(){
       int brojRedova = gridAnalitika.getVOListTableModel().getRowCount();
       Object obj;
       Integer intSleepPrethodniCsv =ParametriNadzor.getIntegerVrednost("SLEEP_PRTH");
               // A value of -1 from the parameter falls back to an 800 ms pause.
               if(intSleepPrethodniCsv==-1) intSleepPrethodniCsv=800;
       PregledPrethodniPdvCsvGridVO pom;
       NumberFormat formatter = NumberFormat.getNumberInstance();
       formatter.setMinimumIntegerDigits(2);
       long start = System.currentTimeMillis();
       vreme.setForeground(Color.red);
       vreme.setFont (new Font("Tahoma", Font.PLAIN, 12));
       Timer tim=new Timer(1000,new ActionListener(){
       @Override
       public void actionPerformed(ActionEvent e) {
            long temp = System.currentTimeMillis();
            // Whole minutes and leftover seconds since start; for example 125000 ms elapsed gives
            // 2 and 5, shown as "02:05".
            int still = (int)((temp - start) / (1000 * 60));
            int yet = (int)(((temp - start) % (1000 * 60)) / 1000);
            vreme.setText("  " + formatter.format(still) + ":" + formatter.format(yet));
          }
        });
        // A zero initial delay makes the elapsed time appear at once.
        tim.setInitialDelay(0);
        tim.start();
        brojac.setForeground(Color.red);
        brojac.setFont (new Font("Tahoma", Font.PLAIN, 12));
        WaitDialog.setPoruka("Obradjujem SEF");
        WaitDialog.showDialog();
        for (int i = 0; i < brojRedova; i++) {
            brojac.setText("   "+intSleepPrethodniCsv+ "ms Obradjen red :"+i);
            obj=gridAnalitika.getVOListTableModel().
            getObjectForRow(i);
            pom = (PregledPrethodniPdvCsvGridVO)obj;
            Integer invoiceId = pom.getIdentifikator();

            // Rows with identifier 0 get no status call and no pause.
            if (invoiceId != 0){
                try {
                    updateStatusLastModifiedHttpClient(invoiceId);
                    // The pause paces the calls and comes only after a row that was sent.
                    Thread.sleep(intSleepPrethodniCsv);
                } catch (InterruptedException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }
        WaitDialog.hideDialog();
        tim.stop();
        // The grid is reloaded only after every row has been handled.
        gridAnalitika.clearData();
        gridAnalitika.reloadData();
    }

    /**
     * Requires a chosen label and an existing analytics function for it, asks for confirmation,
     * then fills the table on a separate thread.
     */
    private void napuniAnalitikuOznaka(){
            ObrazacPrethodniPdvZaglavljeVO voZagl = (ObrazacPrethodniPdvZaglavljeVO)formPorudzbinaDok.getVOModel().getValueObject();
            System.out.println(voZagl.getOznakaPrethodniPdvId());
            if(voZagl.getOznakaPrethodniPdvId()==null){
                JOptionPane.showMessageDialog(null,"Morate odabrati oznaku ptethodnog pdv");
                return;
            }
            // Dots are removed to build the function name, so "8a.1" becomes
            // prethodni_pdv_analitika_8a1; vratiNazivProcedure builds the same name and the two
            // must stay in step.
            String strZaProceduru=voZagl.getOznakaPrethodniPdvId().replace(".", "");
            String strFunkcija="prethodni_pdv_analitika_"+strZaProceduru;
            Boolean imaProceduru=vratiNazivProcedure(voZagl.getOznakaPrethodniPdvId());
            if (!imaProceduru) { // procedura za oznaku ne postoji
                JOptionPane.showMessageDialog(null,"<html><font color=\"red\" size=5>Procedura: "+strFunkcija+"\n<html><font color=\"red\" size=5>ne postoji oznaka je zbirna !!!");
            }else{//postoji oznaka pa pokreni proceduru za punjenje analitike

                int intIzborProc = JOptionPane.showConfirmDialog(null, "<html><font color=\"green\" size=5>Procedura: "+strFunkcija+"\n<html><font color=\"green\" size=5>Izvršavan proceduru ?");
                // Yes is 0, while No and Cancel are positive, so those two stop here.
                if(intIzborProc>0)return;
                Runnable run=new Runnable() { //tredjing
                    @Override
                    public void run()  {
                        Cancellable clb=new Cancellable() {
                            public boolean cancel() {
                                throw new UnsupportedOperationException("Not supported yet.");
                            }
                        };

                        ProgressHandle p=ProgressHandleFactory.createSystemHandle("Lager lista sa rezarvacijom, Очитавам податке из базе",clb);
                        p.start();
                        StatusDisplayer.getDefault().setStatusText("Lager lista sa rezervacijom...");
                        napuniTabelu(strFunkcija);
                        p.finish();

                    }
                 };
                 Thread t= new Thread(run);
                 t.start();
            }
    }

    private boolean vratiNazivProcedure(String strOznaka) {
        String sql="";
        Boolean imaProceduru=false;
       String strZaProceduru=strOznaka.replace(".","");
       String strFunkcija="prethodni_pdv_analitika_"+strZaProceduru;
        try {
            // Matches by name only, so any function with that name in any schema counts.
            sql="SELECT * FROM pg_proc WHERE proname = ?";
            PreparedStatement st=conn.prepareStatement(sql);
            st.setString(1, strFunkcija);
            ResultSet rs=st.executeQuery();
            if(rs.next())imaProceduru=true;
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        return imaProceduru;
    }

    private void napuniTabelu(String strFunkcija) {
        PostaviTimer pst = new PostaviTimer();
            pst.postaviTimer();
            ObrazacPrethodniPdvZaglavljeVO voZagl = (ObrazacPrethodniPdvZaglavljeVO)formPorudzbinaDok.getVOModel().getValueObject();
            // Tab index 5 must already exist in jTabbedPane1.
            jTabbedPane1.setTitleAt(5,"<html><font color=\"green\">5.Analitika ["+voZagl.getOznakaPrethodniPdvId()+"]");
            jTabbedPane1.setComponentAt(5, pst.getPoruka());
            jTabbedPane1.setSelectedIndex(5);
            // The function is called with the subject id and the two dates as literals; the name
            // is quoted as an identifier and the dates have single quotes doubled.
            String query =" select o_id_vrstadokumenta       as \"VD\","
                    + "o_broj_dokumenta          as \"brDok\","
                    + "o_datum_dokumenta         as \"datDok\","
                    + "o_sifra_objekta           as \"Obj\","
                    + "o_sifra_partnera          as \"SifPrt\","
                    + "o_naziv_partnera          as \"NazPart\","
                    + "o_broj_racuna             as \"BrRac\","
                    + "o_datum_knjizenja         as \"DatKni\","
                    + "o_datum_racuna            as \"DatRac\","
                    + "o_osn_visa                as \"OsnVisa\","
                    + "o_pdv_visa                as \"PdvVisa\","
                    + "o_osn_niza                as \"OsnNiza\","
                    + "o_pdv_niza                as \"PdvNiza\","
                    + "o_knjiga                  as \"Knjiga\","
                    + "o_oznaka_prethodni        as \"Oznaka\""
                    +" from "+navodnikIdentifikator(strFunkcija)+"("
                    + voZagl.getSubjektiId()+",'"    //id subjekta
                    + navodnikLiteral(voZagl.getPrviDatum())+"','"    //od datuma
                    + navodnikLiteral(voZagl.getDrugiDatum())+"') ORDER BY o_id_vrstadokumenta, o_datum_dokumenta ,o_broj_dokumenta";
            // Fifteen entries, one per selected column in query order; they must stay aligned if
            // columns are added, removed or reordered.
            Boolean[] zbir = new Boolean[]{false,false,false,false,true,false,false,false,false,true,true,true,true,false,false};
            String[] razlika = new String[]{"","","","","","","","",  "",  "",  "",  "",    "",    "",    ""};
            String zaglavlje="Analitika Oznake prethodni "+voZagl.getOznakaPrethodniPdvId()+"\n"+" Od datuma: "+voZagl.getPrviDatum()+" do: "+voZagl.getDrugiDatum();
            // The key is the first column.
            int[] pozicijaPkey=new int[1];
                  pozicijaPkey[0]=0;
            String[] klasaDetalj=new String[1];
                     klasaDetalj[0]="";
            String jasperFile="";
            String xslFile="xsl/LagerListaCistoJTable.xls";
            StatusDisplayer.getDefault().setStatusText("Kreiram klasu za tabelu");
            iztTabela=new IzvestajiTabela(query,zaglavlje,ObrazacPrethodniPdvFrame.class,ObrazacPrethodniPdvFrame.this,zbir,razlika,pozicijaPkey,klasaDetalj,jasperFile,xslFile);
            jTabbedPane1.setComponentAt(5, iztTabela);
            pst.zaustaviTimer();
            StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    private static String navodnikIdentifikator(String naziv) {
        // Embedded double quotes are doubled, so a"b becomes "a""b".
        return "\"" + naziv.replace("\"", "\"\"") + "\"";
    }

    private static String navodnikLiteral(Object vrednost) {
        // Single quotes are doubled, so O'Neil becomes O''Neil; the caller adds the outer quotes,
        // and null becomes the text null.
        return String.valueOf(vrednost).replace("'", "''");
    }
}
